/*
 * Converts density-independent units to pixels with the system display's density, rounding to the
 * nearest: 10 dip at density 2.75 gives 28 px.
 */
package com.qiyukf.nim.uikit.common.util.screen;

import android.content.res.Resources;

public class ScreenUtil {

    /** A height change beyond this many pixels means the soft keyboard was shown or hidden. */
    public static final int keyboardHeightThreshold = dip2px(100f);

    public static int dip2px(float dipValue) {
        return (int) (dipValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
