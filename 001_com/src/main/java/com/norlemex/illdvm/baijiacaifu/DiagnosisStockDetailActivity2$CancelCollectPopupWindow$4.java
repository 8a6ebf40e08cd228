package com.norlemex.illdvm.baijiacaifu;

import android.view.View;
import android.view.animation.Animation;

class DiagnosisStockDetailActivity2$CancelCollectPopupWindow$4
        implements Animation.AnimationListener
{
    View animatedView;

    @Override
    public void onAnimationEnd(Animation paramAnimation)
    {
        this.animatedView.setClickable(true);
    }

    @Override
    public void onAnimationRepeat(Animation paramAnimation)
    {
    }

    @Override
    public void onAnimationStart(Animation paramAnimation)
    {
        // Same guard: clicks on the animated view are off while the animation runs.
        this.animatedView.setClickable(false);
    }
}
