/*
 * Shows a small centered loading dialog whose image runs a frame animation, and closes it by
 * itself 30 seconds after show if nothing closes it first. create builds and sizes the dialog and
 * records it in the static instance. show posts timeoutTask, which marks timedOut and sends
 * message code 1 to handler, whose handleMessage calls dismiss. dismiss removes the pending
 * timeout, so no late dismiss fires after the dialog is closed.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.norlemex.illdvm.baijiacaifu.R;

/**
 * 加载进度条
 */
public class MyLoading extends Dialog {
    /**
     * Holds the most recently created loading dialog. onWindowFocusChanged starts the animation on
     * the receiver.
     */
    private static MyLoading instance = null;
    /**
     * shown is set true by show and false by a dismiss that completes; timedOut is only ever set,
     * never cleared.
     */
    boolean shown = false;
    boolean timedOut = false;
    /**
     * Bound to the looper of the thread that builds the dialog; only message code 1 acts, and it
     * dismisses this dialog.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                try {
                    MyLoading.this.dismiss();
                } catch (Exception e) {
                }
            }
        }
    };
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            MyLoading.this.timedOut = true;
            Message m = Message.obtain();
            m.what = 1;
            MyLoading.this.handler.sendMessage(m);
        }
    };
    private Context context = null;

    public MyLoading(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * The window is 300 by 300 pixels at 0.9 alpha; the back key can cancel it but touches outside
     * it cannot.
     */
    public static MyLoading create(Context context) {
        MyLoading mLoading = new MyLoading(context, R.style.ChooseGenderCustomDialog);
        instance = mLoading;
        mLoading.setContentView(R.layout.my_loading_dialog);
        Window window = instance.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = 300;
        layoutParams.height = 300;
        layoutParams.alpha = 0.9f;
        window.setAttributes(layoutParams);
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        instance.setCanceledOnTouchOutside(false);
        instance.setCancelable(true);
        return instance;
    }

    @Override
    public void show() {
        super.show();
        this.shown = true;
        // 30000 ms is 30 seconds; removeCallbacks in dismiss clears every pending post of
        // timeoutTask, so showing twice leaves no stray timeout once dismissed.
        this.handler.postDelayed(this.timeoutTask, 30000L);
    }

    @Override
    public void dismiss() {
        // If super.dismiss throws, the exception is swallowed and shown and the pending timeout
        // stay as they were.
        try {
            super.dismiss();
            this.shown = false;
            Handler handler = this.handler;
            if (handler != null && this.timeoutTask != null) {
                handler.removeCallbacks(this.timeoutTask);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on focus gain and loss alike; it returns early only when no dialog has yet been
        // made through create.
        if (instance == null) {
            return;
        }
        ((AnimationDrawable) ((ImageView) this.findViewById(R.id.loadingImageView)).getBackground()).start();
    }
}
