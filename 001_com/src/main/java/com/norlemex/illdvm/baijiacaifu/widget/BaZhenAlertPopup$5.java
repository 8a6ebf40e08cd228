package com.norlemex.illdvm.baijiacaifu.widget;

import android.view.View;
import android.view.animation.Animation;

class BaZhenAlertPopup$5 implements Animation.AnimationListener {

    View targetView;

    @Override
    public void onAnimationStart(Animation arg0) {
        // Clicks are disabled while the animation runs. onAnimationEnd turns them back on.
        targetView.setClickable(false);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        targetView.setClickable(true);
    }
}
