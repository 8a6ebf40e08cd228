/*
 * A zero X offset starts the line at the x passed in, and an offset of minus half its height
 * centres it on the highlighted value; MyLineChart and MyBarChart call refreshContent on it right
 * after the text markers.
 */
package com.norlemex.illdvm.baijiacaifu.mychart;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * 高亮点处的水平线标记（布局是一条线），从内容区左边画起，没有文字内容。
 */
public class MyHMarkerView extends MarkerView {

    public MyHMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // 一条线，没有要刷新的内容
    }

    @Override
    public int getXOffset(float xpos) {
        return 0;
    }

    @Override
    public int getYOffset(float ypos) {
        return -getHeight() / 2;
    }
}
