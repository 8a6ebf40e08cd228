/*
 * Progress dialog with a message text and animated dots that records the currently shown dialog in
 * a static field and arranges to close after 30 seconds through handler and timeoutTask.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.custom.LoadingDots;

public class MyProgressDialog extends Dialog {
    private static MyProgressDialog instance = null;
    private static Typeface typeface;
    boolean shown;
    boolean timedOut;
    public Handler handler;
    Runnable timeoutTask;

    protected MyProgressDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        // instance holds the most recently shown dialog; dismiss clears it only when it is this
        // one, so closing an older dialog keeps a newer one recorded.
        instance = this;
        super.show();
        this.shown = true;
        // handler and timeoutTask must be set before show, since this posts one onto the other.
        this.handler.postDelayed(this.timeoutTask, 30000L);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (instance == this) {
            instance = null;
        }
        this.shown = false;
        Handler handler = this.handler;
        if (handler != null && this.timeoutTask != null) {
            handler.removeCallbacks(this.timeoutTask);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Acts on instance, the latest shown dialog, not necessarily the receiver: applies the
        // static typeface to the message and starts the dots.
        if (instance == null) {
            return;
        }
        ((TextView) instance.findViewById(R.id.id_tv_loadingmsg)).setTypeface(typeface);
        ((LoadingDots) instance.findViewById(R.id.loading_dots)).startAnimation();
    }
}
