/*
 * A RecyclerView that scrolls a given item to the start or the centre. Both methods use
 * LinearLayoutManager's offset scrolling when that manager is set, and otherwise fall back to
 * plain scrollToPosition, which only brings the item into view.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向（或纵向）列表：可把某一项移到列表开头或中间。
 */
public class CustomRecycleView extends RecyclerView {

    public CustomRecycleView(Context context) {
        super(context);
    }

    public CustomRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 把第 position 项移到列表开头（放不下时尽量靠前） */
    public void moveToPosition(int position) {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }

    /** 把第 position 项滚到列表中间 */
    public void scrollToPositionCenter(int position) {
        LayoutManager manager = getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            scrollToPosition(position);
            return;
        }
        LinearLayoutManager linearManager = (LinearLayoutManager) manager;
        boolean horizontal = linearManager.getOrientation() == LinearLayoutManager.HORIZONTAL;
        int itemSize = 0;
        // The first attached child stands in for every item's size, so centring is exact only when
        // items are the same size; with no children the offset is half the list.
        View child = getChildAt(0);
        if (child != null) {
            itemSize = horizontal ? child.getWidth() : child.getHeight();
        }
        int size = horizontal ? getWidth() : getHeight();
        // A 1080 px wide list with 200 px items gives (1080 - 200) / 2 = 440, putting the item's
        // start 440 px in; items larger than the list clamp the offset to 0.
        linearManager.scrollToPositionWithOffset(position, Math.max(0, (size - itemSize) / 2));
    }
}
