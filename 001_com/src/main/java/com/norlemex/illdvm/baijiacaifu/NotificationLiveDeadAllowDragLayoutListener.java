/*
 * Runs once, on the first global layout of appBarLayout, and then passes null to setDragCallback3.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.ViewTreeObserver;

class NotificationLiveDeadAllowDragLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    Notification_LiveDeadActivity activity;

    @Override
    public void onGlobalLayout() {
        // Removing itself first stops later layout passes from calling it again.
        this.activity.appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.activity.setDragCallback3(null);
    }
}
