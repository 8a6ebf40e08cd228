/*
 * RecyclerView layout manager that allows vertical scrolling only while scrollEnabled and the base
 * LinearLayoutManager's own check, which depends on orientation, are both true.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NoScrollLinearLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled=true;
    public NoScrollLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    @Override
    public boolean canScrollVertically() {
        return scrollEnabled&&super.canScrollVertically();
    }
}
