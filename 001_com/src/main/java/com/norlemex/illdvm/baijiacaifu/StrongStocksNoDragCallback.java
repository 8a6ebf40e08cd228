/*
 * Drag callback whose canDrag returns false for any AppBarLayout, so a behavior using it blocks
 * dragging the bar itself.
 */
package com.norlemex.illdvm.baijiacaifu;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

// 实现该方法确认是否要禁用当前AppBarLayout的拖动
class StrongStocksNoDragCallback extends AppBarLayout.Behavior.DragCallback {
    @Override
    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
        // 当此AppBarLayout被拖动时返回false，即禁用拖动。
        return false;
    }
}
