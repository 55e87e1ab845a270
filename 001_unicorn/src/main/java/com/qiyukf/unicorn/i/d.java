package com.qiyukf.unicorn.i;

import android.widget.Toast;

import com.qiyukf.unicorn.Unicorn;

public class d {

    /** Shows the string briefly, over whatever screen is up. */
    public static void a(int resId) {
        Toast.makeText(Unicorn.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
