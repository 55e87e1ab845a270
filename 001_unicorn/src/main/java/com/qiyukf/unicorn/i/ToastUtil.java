/*
 * Shows a short toast of a string resource through Unicorn.getContext().
 */
package com.qiyukf.unicorn.i;

import android.widget.Toast;

import com.qiyukf.unicorn.Unicorn;

public class ToastUtil {

    public static void show(int resId) {
        Toast.makeText(Unicorn.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
