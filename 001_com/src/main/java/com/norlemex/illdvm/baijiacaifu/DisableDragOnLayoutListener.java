package com.norlemex.illdvm.baijiacaifu;

import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Runs once after the next layout pass: it removes itself first, then blocks dragging of the app
 * bar. activity must be set before this listener is registered.
 */
class DisableDragOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    FireBullActivity activity;

    @Override
    public void onGlobalLayout() {
        activity.appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.setAppBarDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return false;
            }
        });
    }
}
