package com.qiyukf.unicorn.api;

/** What an app hands to Unicorn.init. */
public class UnicornOptions {

    /** The app's look of the SDK's views; null keeps the SDK's theme. */
    public UICustomization uiCustomization;
}
