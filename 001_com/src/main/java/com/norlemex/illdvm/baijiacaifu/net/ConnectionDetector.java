/*
 * Wraps ConnectivityManager to answer two yes/no questions about the active network. Both methods
 * return false when the service is missing or there is no active network, and they differ only in
 * asking isConnected or isAvailable.
 */
package com.norlemex.illdvm.baijiacaifu.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检测网络连接
 */
public class ConnectionDetector {

    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    /** True when the active network is connected. */
    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when there is an active network that is available. */
    public boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network can be available yet not connected, so this can return true where isConnected
        // returns false.
        return info != null && info.isAvailable();
    }
}
