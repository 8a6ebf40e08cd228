/*
 * One-shot layout listener. It removes itself after the first global layout and then passes null
 * to setAppBarDragCallback.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.ViewTreeObserver;

 class WervikLevelS1ResetDragListener implements ViewTreeObserver.OnGlobalLayoutListener {
     WervikLevelS1Activity activity;

    @Override
    public void onGlobalLayout() {
        activity. appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        activity.setAppBarDragCallback(null);
    }
}
