/*
 * Keeps the app context and options in static fields for the rest of the SDK; both are null until
 * init runs.
 */
package com.qiyukf.unicorn;

import android.content.Context;

import com.qiyukf.unicorn.api.UnicornOptions;

/**
 * The SDK's entry: an app calls init from its Application before it shows any of the SDK's views.
 */
public class Unicorn {

    private static Context context;
    private static UnicornOptions options;

    public static void init(Context context, UnicornOptions options) {
        // The application context is kept rather than an activity, so the static field holds no
        // screen alive.
        Unicorn.context = context.getApplicationContext();
        Unicorn.options = options;
    }

    public static UnicornOptions getOptions() {
        return options;
    }

    /** The app context kept by init, for toasts and storage paths. */
    public static Context getContext() {
        return context;
    }
}
