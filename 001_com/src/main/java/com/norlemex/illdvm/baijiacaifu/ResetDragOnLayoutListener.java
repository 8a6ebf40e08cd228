/*
 * Clears a previously installed drag callback on an activity's AppBarLayout after the next layout
 * pass. Each listener unregisters itself so it fires once, then passes null to
 * setAppBarDragCallback, for FireBullActivity or, in the nested class, SearchWealthActivity.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.ViewTreeObserver;

class ResetDragOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    FireBullActivity activity;

    @Override
    public void onGlobalLayout() {
        // The activity field must be assigned before registration, since it is dereferenced here.
        activity.appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.setAppBarDragCallback(null);
    }

    /**
     * description: 布局完成后清除AppBarLayout的拖动回调
     */
    static class ForSearchWealthActivity implements ViewTreeObserver.OnGlobalLayoutListener{
        SearchWealthActivity activity;
        @Override
        public void onGlobalLayout() {
            activity.appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            activity.setAppBarDragCallback(null);
        }
    }
}
