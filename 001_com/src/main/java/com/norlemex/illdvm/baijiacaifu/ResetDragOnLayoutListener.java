package com.norlemex.illdvm.baijiacaifu;

import android.view.ViewTreeObserver;

/**
 * Runs once after the next layout pass and clears the drag callback, so the app bar's default
 * dragging applies again. activity must be set first.
 */
class ResetDragOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    FireBullActivity activity;

    @Override
    public void onGlobalLayout() {
        activity.appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.setAppBarDragCallback(null);
    }
}
