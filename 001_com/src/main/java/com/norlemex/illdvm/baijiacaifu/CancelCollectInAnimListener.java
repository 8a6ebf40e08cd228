/*
 * Blocks clicks on animatedView while an animation runs. Clickable is turned off at start and back
 * on at end, and repeats change nothing.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.View;
import android.view.animation.Animation;

class CancelCollectInAnimListener
        implements Animation.AnimationListener
{
    View animatedView;

    @Override
    public void onAnimationEnd(Animation animation)
    {
        this.animatedView.setClickable(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        this.animatedView.setClickable(false);
    }
}
