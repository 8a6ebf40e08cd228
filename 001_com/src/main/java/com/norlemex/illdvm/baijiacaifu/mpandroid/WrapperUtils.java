/*
 * Helpers for RecyclerView adapters. attachSpanSizeLookup forwards the attach call to an adapter.
 * When the layout manager is a GridLayoutManager, it replaces the manager's span-size lookup with
 * one that asks a callback, which also receives the previous lookup. setFullSpan2 makes an item
 * take the whole row in a staggered grid, and does nothing for other layout params.
 */
package com.norlemex.illdvm.baijiacaifu.mpandroid;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class WrapperUtils {

    /**
     * The callback receives the manager and the lookup that was in place before the swap, so it
     * can read the span count or fall back to the old lookup for any position.
     */
    public interface SpanSizeCallback {
        int getSpanSize2(GridLayoutManager layoutManager,
                         GridLayoutManager.SpanSizeLookup oldLookup, int position);
    }

    /**
     * 绑定adapter和recyclerView,
     * 并为GridLayoutManager设置由callback决定的 getSpanSize
     */
    public static void attachSpanSizeLookup(RecyclerView.Adapter adapter,
                                            RecyclerView recyclerView, final SpanSizeCallback callback) {
        adapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) lm;
            // The old lookup is captured before setSpanSizeLookup replaces it. This way the
            // callback gets the previous lookup rather than the new wrapper, which would call back
            // into itself.
            final GridLayoutManager.SpanSizeLookup oldLookup = layoutManager.getSpanSizeLookup();
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    return callback.getSpanSize2(layoutManager, oldLookup, i);
                }
            });
            layoutManager.setSpanCount(layoutManager.getSpanCount());
        }
    }

    /**
     * 针对 StaggeredGridLayout 瀑布流的
     */
    public static void setFullSpan2(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only StaggeredGridLayoutManager.LayoutParams has a full-span flag. Views with any other
        // params, or with none, are left unchanged.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

}
