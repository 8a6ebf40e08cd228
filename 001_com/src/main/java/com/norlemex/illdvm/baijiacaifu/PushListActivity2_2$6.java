package com.norlemex.illdvm.baijiacaifu;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Moves view up 50 px while fading it to transparent, both over 500 ms; view must be set before
 * run().
 */
class PushListActivity2_2$6 implements Runnable {
    View view;

    @Override
    public void run() {
        ObjectAnimator btnAnimator = ObjectAnimator.ofFloat(this.view, "translationY", new float[]{0, -50});
        ObjectAnimator textAlphaAnimator = ObjectAnimator.ofFloat(this.view, "alpha", new float[]{1, 0});
        AnimatorSet setAnimator = new AnimatorSet();
        setAnimator.play(btnAnimator).with(textAlphaAnimator);
        setAnimator.setDuration(500);
        setAnimator.start();
    }
}
