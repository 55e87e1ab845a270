/*
 * A TextView inflated from layout through its two-argument constructor; setFileName is final and
 * applies single-line mode and middle ellipsizing on every call, before the name is set.
 */
package com.qiyukf.unicorn.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class FileNameTextView extends TextView {

    public FileNameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows a file's name on one line; a long one loses its middle, so its extension stays in view. */
    public final void setFileName(String name) {
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
        setText(name);
    }
}
