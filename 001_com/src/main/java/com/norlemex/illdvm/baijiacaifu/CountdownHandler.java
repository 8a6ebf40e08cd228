/*
 * Handler that runs a once-per-second countdown for the fragment it holds. Each message adds a
 * second to the elapsed time, recomputes what remains, updates the display and schedules the next
 * message.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class CountdownHandler extends Handler {
     oneFragment owner;

    CountdownHandler(oneFragment owner) {
        this.owner = owner;
    }

    // ticks once per second and refreshes the countdown
    @Override
    public void handleMessage(Message msg) {
        owner.elapsedMillis = owner.elapsedMillis+1000;

        Log.v("TAG", "handleMessage="+owner.countdownSeconds+","+owner.goodsName);
        // Remaining is countdownSeconds in milliseconds minus elapsed time; for example, 60
        // seconds after three ticks gives 57000.
        long remaingTimeMillis = owner.countdownSeconds*1000 - owner.elapsedMillis;

        owner.updateCountdown(remaingTimeMillis);
        owner.tickHandler.sendEmptyMessageDelayed(0, 1000);
        super.handleMessage(msg);
    }
}
