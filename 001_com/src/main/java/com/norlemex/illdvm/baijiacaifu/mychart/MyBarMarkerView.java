/*
 * Marker that prints a whole-number volume. refreshContent ignores the entry it is given and
 * prints the stored value, so the owning chart must call setData before refreshContent; before any
 * setData the marker shows 0.
 */
package com.norlemex.illdvm.baijiacaifu.mychart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.norlemex.illdvm.baijiacaifu.R;

import java.text.DecimalFormat;

/**
 * 成交量图左侧的标记：显示高亮点的成交量。
 * 数值由图表在高亮时用 setData 传入，refreshContent 时显示。
 */
public class MyBarMarkerView extends MarkerView {
    private TextView markerTv;
    private float num;
    /**
     * The pattern "#0" rounds to an integer, so 1234.6 prints as 1235.
     */
    private final DecimalFormat format = new DecimalFormat("#0");

    public MyBarMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        markerTv = (TextView) findViewById(R.id.marker_tv);
    }

    public void setData(float num) {
        this.num = num;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        markerTv.setText(format.format(num));
    }

    @Override
    public int getXOffset(float xpos) {
        // A zero offset keeps the marker's left edge at the x position passed in.
        return 0;
    }

    @Override
    public int getYOffset(float ypos) {
        // 竖直方向以高亮点为中心
        return -getHeight() / 2;
    }
}
