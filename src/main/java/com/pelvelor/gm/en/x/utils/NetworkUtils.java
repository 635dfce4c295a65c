/*
 * Reads the active network through the context Utils holds; getActiveInfo gives null when there is
 * no ConnectivityManager or no active network, and isConnected counts null as offline.
 */
package com.pelvelor.gm.en.x.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    public static NetworkInfo getActiveInfo() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = getActiveInfo();
        return info != null && info.isConnected();
    }
}
