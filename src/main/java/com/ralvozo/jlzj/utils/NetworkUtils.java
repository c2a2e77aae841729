/*
 * Maps the active network to a code using the connectivity manager's NetworkInfo.
 */
package com.ralvozo.jlzj.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态：-1 无网络，0 移动网络，1 无线网。
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as offline.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        // Other connected types, such as Ethernet, also report -1, the same code as no network.
        return -1;
    }

    public static int getNetworkType(Context context) { return getNetworkState(context); }
}
