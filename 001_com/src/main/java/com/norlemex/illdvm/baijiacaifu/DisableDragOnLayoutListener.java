/*
 * Keeps an AppBarLayout from being dragged by touch once its layout has settled. Each listener
 * waits for the next global layout of the target activity's appBarLayout, unregisters itself so it
 * fires only once, and then installs a drag callback whose canDrag returns false. The outer class
 * targets FireBullActivity and the nested class targets SearchWealthActivity.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

class DisableDragOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    FireBullActivity activity;

    @Override
    public void onGlobalLayout() {
        // Unregistering comes first so that later layout passes do not install the callback again.
        // The activity field must be assigned before this listener is added, because it is
        // dereferenced here.
        activity.appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.setAppBarDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return false;
            }
        });
    }

    /**
     * description: 布局完成后禁止拖动AppBarLayout
     */
    static class ForSearchWealthActivity implements ViewTreeObserver.OnGlobalLayoutListener {
        SearchWealthActivity activity;

        @Override
        public void onGlobalLayout() {
            activity.appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // Same steps as the outer listener, applied to a SearchWealthActivity's app bar and
            // drag setter.
            activity.setAppBarDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return false;
                }
            });
        }
    }
}
