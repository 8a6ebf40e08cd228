/*
 * Reports Home key presses by listening for the system broadcast that closes system dialogs and
 * reading its reason extra. setOnHomePressedListener must run first because it creates the
 * receiver; until then startWatch and stopWatch do nothing. startWatch registers the receiver with
 * the held context and stopWatch unregisters it, so the two calls should be paired.
 */
package com.norlemex.illdvm.baijiacaifu.utils;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class HomeKeyWatcher {

    private Context mContext;
    private IntentFilter mFilter;
    private OnHomePressedListener mListener;
    private InnerRecevier mRecevier;
    public HomeKeyWatcher(Context context){
        mContext = context;
        mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
        // A new receiver is made on every call, and it reads mListener only when a broadcast
        // arrives.
        mRecevier = new InnerRecevier();
    }
    @SuppressLint("WrongConstant")
    public void startWatch() {
        if (mRecevier != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 this overload marks the receiver as exported, so it can receive this
                // broadcast sent by the system.
                mContext.registerReceiver(mRecevier,mFilter, Context.RECEIVER_EXPORTED);
            } else {
                mContext.registerReceiver(mRecevier,mFilter);
            }
        }
    }

    public void stopWatch() {
        if (mRecevier != null) {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // so call this only after startWatch.
            mContext.unregisterReceiver(mRecevier);
        }
    }

    class InnerRecevier extends BroadcastReceiver {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";

        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";


        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null) {
                    if (mListener != null) {
                        // Only the "homekey" reason triggers the callback; "recentapps", any other
                        // reason, a missing reason or a missing listener leads to nothing.
                        if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                            mListener.onHomePressed();
                        } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                            // recent apps key: no action
                        }
                    }
                }
            }
        }

    }

    public interface OnHomePressedListener {
        public void onHomePressed();
    }
}
