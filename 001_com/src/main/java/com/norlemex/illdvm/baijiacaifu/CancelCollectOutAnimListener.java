/*
 * Blocks taps on a view while its animation plays and makes the view clickable again once the
 * animation ends.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.View;
import android.view.animation.Animation;

class CancelCollectOutAnimListener
        implements Animation.AnimationListener
{
    /**
     * Must be set before the animation starts, since both callbacks use it without a null check.
     */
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
