package com.norlemex.illdvm.baijiacaifu;

import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

/**
 * description: 布局完成后禁止拖动AppBarLayout
 */
class DisableDragOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Must be set before the listener is registered, because onGlobalLayout dereferences it.
     */
    SearchWealthActivity activity;

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so it runs only once, on the first layout pass after
        // registration.
        activity.appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.setAppBarDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return false;
            }
        });
    }
}
