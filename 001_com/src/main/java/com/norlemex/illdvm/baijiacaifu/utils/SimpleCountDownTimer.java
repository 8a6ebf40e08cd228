/*
 * Shows a countdown in a TextView: CountDownTimer calls onTick about once a second with the time
 * left, which is written as hours, minutes and seconds, and onFinish writes zeros and then calls
 * the optional listener. The setter returns the timer so it can be chained before start().
 */
package com.norlemex.illdvm.baijiacaifu.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时：每秒把剩余时间以 时:分:秒 写进 TextView，结束时通知监听。
 */
public class SimpleCountDownTimer extends CountDownTimer {

    private final TextView textView;
    private OnFinishListener onFinishListener;

    public interface OnFinishListener {
        void onFinish();
    }

    public SimpleCountDownTimer(long millisInFuture, TextView textView) {
        super(millisInFuture, 1000);
        this.textView = textView;
    }

    public SimpleCountDownTimer setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
        return this;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long seconds = millisUntilFinished / 1000;
        // 3725000 ms is 3725 s: 3725 / 3600 = 1, 3725 / 60 % 60 = 2, 3725 % 60 = 5, shown as
        // 01:02:05; hours are not wrapped, so past 99 the field just grows.
        textView.setText(String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    public void onFinish() {
        textView.setText("00:00:00");
        if (onFinishListener != null) {
            onFinishListener.onFinish();
        }
    }
}
