/*
 * A LinearSmoothScroller that aligns its target with the start edge, top or left, in whichever
 * direction the list scrolls; set its target position and hand it to the layout manager's
 * startSmoothScroll.
 */
package com.norlemex.illdvm.baijiacaifu.myRecyclerView;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * 平滑滚动到目标条目，并让它停在列表顶部（而不是刚好露出）。
 */
public class TopSmoothScroller extends LinearSmoothScroller {

    public TopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
