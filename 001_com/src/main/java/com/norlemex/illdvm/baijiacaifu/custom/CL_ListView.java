/*
 * ListView that acts as a nested scrolling child by forwarding every NestedScrollingChild method
 * to a NestedScrollingChildHelper. Nested scrolling is switched on at construction. Parents that
 * support nested scrolling can then react to its scrolls and flings.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class CL_ListView extends ListView implements NestedScrollingChild{
    /**
     * 实现从NestedScrollingChild接口
     *
     * @see "通过代理模式添加粘连嵌套滚动功能"
     */
    private final NestedScrollingChildHelper nestedHelper = new NestedScrollingChildHelper(this);


    /**
     * Only the two-argument constructor exists, the one used when inflating from layout XML.
     */
    public CL_ListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Without this, the helper's dispatch methods return false and no parent receives scroll
        // events.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(final float velocityX, final float velocityY, final boolean consumed) {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(final float velocityX, final float velocityY) {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(final int dx, final int dy, final int[] consumed, final int[] offsetInWindow) {
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(final int dxConsumed, final int dyConsumed, final int dxUnconsumed, final int dyUnconsumed, final int[] offsetInWindow) {
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(final boolean enabled) {
        nestedHelper.setNestedScrollingEnabled(enabled);
    }

    /**
     * Finds a parent that accepts a scroll on the given axes; later dispatch calls go to that
     * parent until stopNestedScroll clears it.
     */
    @Override
    public boolean startNestedScroll(final int axes) {
        return nestedHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedHelper.stopNestedScroll();
    }
}
