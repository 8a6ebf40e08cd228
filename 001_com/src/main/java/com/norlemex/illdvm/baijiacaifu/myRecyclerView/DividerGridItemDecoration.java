/*
 * Draws grid dividers from the theme's listDivider drawable and reserves room for them.
 * getItemOffsets adds the divider's width on the right and its height at the bottom of each cell,
 * except in the last column and the last row. onDraw paints the lines into exactly that space.
 * Both methods use the same span count and the same last-row and last-column tests, so they must
 * change together. A theme without listDivider makes both methods return at once.
 */
package com.norlemex.illdvm.baijiacaifu.myRecyclerView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格分隔线：每个格子右边和下边画一条主题的 listDivider，最后一列不画右边，最后一行不画下边。
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * Layout managers that are not grids count as one column, so every item falls in the last
     * column and gets no right line.
     */
    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    private boolean isLastColumn(int position, int spanCount) {
        // Positions count from 0 across rows: with 3 spans, positions 2, 5 and 8 end a row.
        return (position + 1) % spanCount == 0;
    }

    private boolean isLastRow(int position, int spanCount, int childCount) {
        // The last row may be partial: 10 items in 3 spans leave 10 % 3 = 1, so the last row
        // starts at 9; 9 items leave 0, so the full last row starts at 6.
        int lastRowStart = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
        return position >= lastRowStart;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int spanCount = getSpanCount(parent);
        // The adapter's full item count, not the number of children on screen, decides the last
        // row, so only the true end of the list loses its bottom line.
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = parent.getChildAdapterPosition(child);
            boolean lastColumn = isLastColumn(position, spanCount);
            // Bottom line, running under the right line as well so the crossings are filled.
            int left = child.getLeft() - params.leftMargin;
            // In the last column the bottom line stops at the cell's edge, since there is no right
            // line there to meet.
            int right = child.getRight() + params.rightMargin + (lastColumn ? 0 : divider.getIntrinsicWidth());
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            if (!isLastRow(position, spanCount, itemCount)) {
                divider.draw(c);
            }
            // Right line.
            int lineTop = child.getTop() - params.topMargin;
            int lineBottom = child.getBottom() + params.bottomMargin;
            int lineLeft = child.getRight() + params.rightMargin;
            divider.setBounds(lineLeft, lineTop, lineLeft + divider.getIntrinsicWidth(), lineBottom);
            if (!lastColumn) {
                divider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int spanCount = getSpanCount(parent);
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Example: with 10 items in 3 spans, position 8 ends a row and gets no right gap, and
        // position 9 is in the last row and gets no bottom gap but keeps its right gap.
        int right = isLastColumn(position, spanCount) ? 0 : divider.getIntrinsicWidth();
        int bottom = isLastRow(position, spanCount, itemCount) ? 0 : divider.getIntrinsicHeight();
        outRect.set(0, 0, right, bottom);
    }
}
