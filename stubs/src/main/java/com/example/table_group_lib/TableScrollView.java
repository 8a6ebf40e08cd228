// Stand-in for com.example.table_group_lib.TableScrollView (the table module not in the tree): the horizontally scrolling column strip of a header or row; the strips of one table scroll together, and each strip reports a tap as a click and tells which column was touched.
package com.example.table_group_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

public class TableScrollView extends HorizontalScrollView {
    private TableGroupLayout table;
    private int clickPosition = -1;
    private float downX;
    private float downY;
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    public TableScrollView(Context context) {
        super(context);
    }

    public TableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The index of the column (child of the strip's row) under the last touch, or -1. */
    public int getClickPosition() {
        return clickPosition;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            clickPosition = columnAt(ev.getX() + getScrollX());
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            clickPosition = columnAt(ev.getX() + getScrollX());
            downX = ev.getX();
            downY = ev.getY();
        }
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP
                && Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
            performClick();
        }
        return handled;
    }

    private int columnAt(float x) {
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) return -1;
        ViewGroup row = (ViewGroup) getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            View column = row.getChildAt(i);
            if (x >= column.getLeft() && x < column.getRight()) return i;
        }
        return -1;
    }

    void setTable(TableGroupLayout table) {
        this.table = table;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (table != null) {
            table.onStripScrolled(this, l);
        }
    }
}
