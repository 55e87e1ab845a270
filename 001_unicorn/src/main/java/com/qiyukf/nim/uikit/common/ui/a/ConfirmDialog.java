/*
 * Shows a two-button alert and passes the chosen button to the listener. cancelable decides
 * whether the back key may dismiss it without either button, in which case the listener is not
 * called.
 */
package com.qiyukf.nim.uikit.common.ui.a;

import android.app.AlertDialog;
import android.content.Context;

public class ConfirmDialog {

    public interface Listener {

        void onDialogNegBtnClick();

        void onDialogPosBtnClick();
    }

    public static void show(Context context, String message, String ok, String cancel, boolean cancelable, final Listener listener) {
        new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(ok, (dialog, which) -> listener.onDialogPosBtnClick())
                .setNegativeButton(cancel, (dialog, which) -> listener.onDialogNegBtnClick())
                .show();
    }
}
