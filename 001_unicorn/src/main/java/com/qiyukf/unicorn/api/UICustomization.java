/*
 * Public fields that an app sets to restyle the SDK's buttons, read through UnicornOptions.
 */
package com.qiyukf.unicorn.api;

public class UICustomization {

    /** Colour-list resource id of the buttons' background; 0 keeps the theme colours. */
    public int buttonBackgroundColorList;

    /** Text colour of the buttons; 0 keeps white. */
    public int buttonTextColor;
}
