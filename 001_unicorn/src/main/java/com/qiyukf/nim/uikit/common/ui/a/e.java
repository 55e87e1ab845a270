package com.qiyukf.nim.uikit.common.ui.a;

import android.app.AlertDialog;
import android.content.Context;

/** A dialog that asks to confirm. */
public class e {

    public interface a {

        void onDialogNegBtnClick();

        void onDialogPosBtnClick();
    }

    public static void a(Context context, String message, String ok, String cancel, boolean cancelable, final a listener) {
        new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(ok, (dialog, which) -> listener.onDialogPosBtnClick())
                .setNegativeButton(cancel, (dialog, which) -> listener.onDialogNegBtnClick())
                .show();
    }
}
