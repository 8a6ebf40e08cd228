/*
 * After the app bar's first layout pass, removes itself and calls setAppBarDragCallback(null),
 * restoring default dragging; activity must be assigned first.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.ViewTreeObserver;

class StrongStocksAllowDragLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    StrongStocksActivity activity;
    @Override
    public void onGlobalLayout() {
        activity.appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.setAppBarDragCallback(null);
    }
}
