/*
 * Reports whether a network is up from ConnectivityManager's active network: false when the
 * service is missing, there is no active network or it is not connected, true only for a connected
 * one.
 */
package com.norlemex.illdvm.baijiacaifu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络是否可用
 */
public class NetworkAvailable {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
