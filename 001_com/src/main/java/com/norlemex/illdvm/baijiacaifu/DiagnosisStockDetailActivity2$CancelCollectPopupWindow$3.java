package com.norlemex.illdvm.baijiacaifu;

import android.view.View;
import android.view.animation.Animation;

class DiagnosisStockDetailActivity2$CancelCollectPopupWindow$3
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
        // The view takes no clicks from animation start until its end, so taps during the
        // animation are ignored.
        this.animatedView.setClickable(false);
    }
}
