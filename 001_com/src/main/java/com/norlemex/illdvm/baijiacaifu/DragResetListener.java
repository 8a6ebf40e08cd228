/*
 * Unregisters itself on the app bar's next global layout, then removes the drag callback so the
 * behavior's default dragging applies again.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.ViewTreeObserver;

class DragResetListener implements ViewTreeObserver.OnGlobalLayoutListener {
    OpportunityRiskActivity activity;

    @Override
    public void onGlobalLayout() {
        activity.appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.setAppBarDragCallback(null);
    }
}
