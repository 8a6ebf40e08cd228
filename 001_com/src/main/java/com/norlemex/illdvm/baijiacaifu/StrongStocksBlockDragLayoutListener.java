/*
 * Once the app bar has laid out, unregisters itself and installs a drag callback whose canDrag
 * returns false, so the app bar cannot be dragged.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

class StrongStocksBlockDragLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Must be set before the listener is added, since onGlobalLayout reads its appBarLayout.
     */
    StrongStocksActivity activity;
    // 当AppBarLayout的视图树布局完成后回调
    @Override
    public void onGlobalLayout() {
        // 移除AppBarLayout的全局布局监听器，以免多次执行
        activity.appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        activity.setAppBarDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                // 当此AppBarLayout被拖动时返回false，即禁用拖动。
                return false;
            }
        });
    }
}
