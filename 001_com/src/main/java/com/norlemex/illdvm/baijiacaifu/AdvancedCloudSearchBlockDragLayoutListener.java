/*
 * On the app bar's next global layout, removes itself so it runs once. It then installs a drag
 * callback whose canDrag always returns false, which blocks dragging the app bar directly. The
 * activity field must be set before registration.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

class AdvancedCloudSearchBlockDragLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    AdvancedCloudSearchActivity activity;

    @Override
    public void onGlobalLayout() {
        activity.appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.setDragCallback(new AppBarLayout.Behavior.DragCallback(){
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return false;
            }
        });
    }
}
