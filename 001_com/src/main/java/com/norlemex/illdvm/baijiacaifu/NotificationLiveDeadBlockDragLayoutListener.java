/*
 * Waits for the first global layout of appBarLayout. It then installs a drag callback whose
 * canDrag always returns false, so the app bar cannot be dragged.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

class NotificationLiveDeadBlockDragLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    Notification_LiveDeadActivity activity;

    @Override
    public void onGlobalLayout() {
        // Removed before the callback is installed, so the install happens on the first layout
        // pass only.
        this.activity.appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.activity.setDragCallback3(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return false;
            }
        });
    }
}
