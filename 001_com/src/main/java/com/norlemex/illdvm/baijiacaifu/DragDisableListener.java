/*
 * One-shot layout listener that, on the app bar's first global layout, unregisters itself and
 * installs a drag callback refusing every drag, so touch cannot drag the app bar.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

class DragDisableListener implements ViewTreeObserver.OnGlobalLayoutListener {
    OpportunityRiskActivity activity;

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
