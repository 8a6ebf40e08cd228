/*
 * Gives every item the same half-gap on all four sides, so two neighbours together leave one full
 * gap between them while the outer edges of the list get only half a gap.
 */
package com.norlemex.illdvm.baijiacaifu.myRecyclerView;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格条目间距：每个条目左右各留一半横向间距，上下各留一半纵向间距。
 */
public class NoteSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;

    /**
     * @param horizontalSpace 相邻两列之间的距离（px）
     * @param verticalSpace   相邻两行之间的距离（px）
     */
    public NoteSpaceItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Integer halves round down: an odd space of 5 px gives 2 px per side, so adjacent items
        // end up 4 px apart.
        outRect.left = horizontalSpace / 2;
        outRect.right = horizontalSpace / 2;
        outRect.top = verticalSpace / 2;
        outRect.bottom = verticalSpace / 2;
    }
}
