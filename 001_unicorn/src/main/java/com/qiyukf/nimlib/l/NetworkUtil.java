/*
 * Answers questions about the active network through ConnectivityManager. With no active network,
 * isConnected and isMobile both give false.
 */
package com.qiyukf.nimlib.l;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    private static ConnectivityManager manager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = manager(context).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isMobile(Context context) {
        NetworkInfo info = manager(context).getActiveNetworkInfo();
        // Wi-Fi and other non-mobile types give false even when connected, and a mobile type does
        // not by itself mean connected.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isMetered(Context context) {
        return manager(context).isActiveNetworkMetered();
    }
}
