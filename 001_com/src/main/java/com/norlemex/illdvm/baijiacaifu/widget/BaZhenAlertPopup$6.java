package com.norlemex.illdvm.baijiacaifu.widget;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class BaZhenAlertPopup$6 implements View.OnClickListener {

    RelativeLayout targetLayout;

    Animation animation;
    BaZhenAlertPopup popup;

    @Override
    public void onClick(View v) {
        // Starts the exit animation first.
        targetLayout.startAnimation(animation);

        // Dismisses 500ms later so the animation can play. The Handler posts to the calling
        // thread's looper.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                popup.dismiss();
            }
        }, 500);
    }
}
