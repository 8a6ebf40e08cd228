package com.norlemex.illdvm.baijiacaifu;

import android.view.ViewTreeObserver;

/**
 * description: 布局完成后清除AppBarLayout的拖动回调
 */
class ResetDragOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    SearchWealthActivity activity;
    @Override
    public void onGlobalLayout() {
        // One-shot like DisableDragOnLayoutListener; clearing the callback lifts any drag block
        // set earlier.
        activity.appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.setAppBarDragCallback(null);
    }
}
