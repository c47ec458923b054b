/*
 * Connectivity checks based on the active network reported by ConnectivityManager; both checks
 * return false when no network is active.
 */
package com.library.library_m6go.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

    private static NetworkInfo activeNetwork(Context context) {
        // getActiveNetworkInfo returns null when no network is active, which both callers check
        // before using the result.
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    // 当前是否有可用的网络连接
    public static boolean networkCanUse(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    // 当前是否连着WIFI
    public static boolean checkWifiConnection(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
