/*
 * On the app bar's next global layout, removes itself so it runs once and clears the drag
 * callback. The activity field must be set before registration.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.ViewTreeObserver;

class AdvancedCloudSearchAllowDragLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    AdvancedCloudSearchActivity activity;

    @Override
    public void onGlobalLayout() {
        activity.appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.setDragCallback(null);
    }
}
