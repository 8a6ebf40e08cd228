/*
 * One-shot layout listener. On the first global layout after it is registered, it unregisters
 * itself from the app bar's tree observer. It then passes setAppBarDragCallback a callback whose
 * canDrag returns false for every app bar.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

 class WervikLevelS1DragLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    WervikLevelS1Activity activity;


    @Override
    public void onGlobalLayout() {
        // Removing itself first keeps later layout passes from installing the callback again.
        activity.appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.setAppBarDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return false;
            }
        });
    }
}
