/*
 * Base of custom input-panel actions, each built from one of three icon and title pairings.
 * Subclasses supply onClick and may override the title colour.
 */
package com.qiyukf.unicorn.api.customization.action;

import android.graphics.Color;

/**
 * An action of the input panel: an icon (a resource or a URI) over a title (a resource or a text),
 * and what a tap does.
 */
public abstract class BaseAction {

    private int iconResId;
    private String iconUri;
    private int titleId;
    private String title;

    /**
     * Whichever pair a constructor does not take stays 0 or null.
     */
    public BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public BaseAction(String iconUri, String title) {
        this.iconUri = iconUri;
        this.title = title;
    }

    public BaseAction(int iconResId, String title) {
        this.iconResId = iconResId;
        this.title = title;
    }

    public abstract void onClick();

    /** The title's colour on the panel. */
    public int getActionFontColor() {
        return Color.DKGRAY;
    }
}
