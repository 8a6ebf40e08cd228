/*
 * Reuses all of DragGrid's drag and swap handling and only changes the adapter type the two hooks
 * cast to, so this grid's adapter must be a DragAdapter2.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.norlemex.illdvm.baijiacaifu.adapter.DragAdapter2;

/**
 * 添加常用里可拖动排序的网格：和 DragGrid 一样拖，数据在 DragAdapter2 里。
 */
public class DragGrid2 extends DragGrid {

    public DragGrid2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void moveItem(int from, int to) {
        ((DragAdapter2) getAdapter()).moveItem(from, to);
    }

    @Override
    protected void setHiddenPosition(int position) {
        // Same refresh as the parent's hook, on DragAdapter2's own hiddenPosition.
        DragAdapter2 adapter = (DragAdapter2) getAdapter();
        adapter.hiddenPosition = position;
        adapter.notifyDataSetChanged();
    }
}
