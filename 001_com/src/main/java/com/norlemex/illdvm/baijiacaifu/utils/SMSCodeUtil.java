/*
 * Keeps a code-request countdown going across instances. Each timer tick saves the remaining value
 * and the current clock under keys suffixed by the tag, and a new instance reads both back to work
 * out how much time is left. startTimer starts from the full time, restartTimer resumes from the
 * saved remainder, and each tick goes through a Handler that sets Alive. SharedPreferencesHelper
 * must be constructed before this class is used, because its static store is read here.
 */
package com.norlemex.illdvm.baijiacaifu.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

/**
 * 验证码工具
 */

public class SMSCodeUtil {
    private TimerUtil tUtil;
    private String tag;
    private int time;
    private TextView view;

    private int leave_time;
    private int past_time;
    private static final String LEAVE_KEY = "leave_time";
    private static final String NOW_KEY = "now_time";
    public boolean Alive = true;
    Context mContext;

    public SMSCodeUtil(TextView button, String key, int time, Context mContext) {
        super();
        this.mContext = mContext;
        tag = key;
        long now = System.currentTimeMillis();
        long old = (Long) SharedPreferencesHelper.get(NOW_KEY + tag, 0L);
        // Whole seconds since the last saved tick; a missing timestamp reads as 0 and gives a
        // large value, and a clock that went backwards is clamped to 0.
        past_time = Integer.parseInt("" + (now - old) / 1000L);
        if (past_time < 0) past_time = 0;
        // Saved remainder minus elapsed seconds, e.g. 45 saved and 20 s elapsed gives 25; it may
        // go negative, which restartTimer treats as nothing to resume.
        leave_time = (Integer) SharedPreferencesHelper.get(LEAVE_KEY + tag, 0) - past_time;
        System.out.println("past_time=" + past_time);
        System.out.println("leave_time=" + leave_time);
        this.view = button;
        this.time = time;
    }


    @SuppressLint("HandlerLeak")
    private Handler SMSCodeUtilHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A tick of 0, or a finished timer, marks Alive true; any nonzero running tick marks
            // it false.
            if (msg.what == 0) {
                Alive = true;
            } else {
                Alive = false;
            }
        }
    };


    private void setTimeStart(int time) {
        // Only one timer exists per instance: an existing one is stopped and dropped, then the
        // method calls itself once to build a fresh one.
        if (tUtil == null) {
            tUtil = new TimerUtil(time, 0, new TimerUtil.TimerCallBack() {
                @Override
                public void timerCallBack(int now, boolean isGoing) {
                    System.out.println("now=" + now);
                    if (isGoing) {
                        SMSCodeUtilHandler.sendEmptyMessage(now);
                    } else {
                        SMSCodeUtilHandler.sendEmptyMessage(0);
                    }

                    // The tick value and its wall-clock time are saved on every callback so a
                    // later instance can resume from them.
                    SharedPreferencesHelper.put(LEAVE_KEY + tag, now);
                    SharedPreferencesHelper.put(NOW_KEY + tag, System.currentTimeMillis());
                }
            });
            tUtil.startTimer();
        } else {
            tUtil.stopTimer();
            tUtil = null;
            setTimeStart(time);
        }
    }

    public void restartTimer() {
        if (leave_time > 0) {
            // A remainder above the full length falls back to the stored value, without the
            // elapsed-time adjustment.
            if (leave_time > time) {
                leave_time = (Integer) SharedPreferencesHelper.get(LEAVE_KEY + tag, 0);
            }
            setTimeStart(leave_time);
        }

    }

    public void startTimer() {
        setTimeStart(time);
    }

    public void stopTimer() {
        if (tUtil != null) tUtil.stopTimer();
    }
}
