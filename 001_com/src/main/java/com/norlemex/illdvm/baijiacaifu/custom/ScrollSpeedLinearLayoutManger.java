/*
 * Keeps LinearLayoutManager's layout unchanged and only replaces smoothScrollToPosition. That
 * method uses a LinearSmoothScroller whose per-pixel pace comes from MILLISECONDS_PER_INCH and the
 * screen density.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 平滑滚动较慢的 LinearLayoutManager：smoothScrollToPosition 每英寸用时是默认的 3 倍。
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    /** Milliseconds per inch; the default scroller uses 25. */
    private static final float MILLISECONDS_PER_INCH = 75f;

    public ScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel. At 480 dpi this is 75 / 480 ≈ 0.156 ms, so a
                // 960-pixel run is paced at about 150 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        // The target must be set before startSmoothScroll hands the scroller to the RecyclerView.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
