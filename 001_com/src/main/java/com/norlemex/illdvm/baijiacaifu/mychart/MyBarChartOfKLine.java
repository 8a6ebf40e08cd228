/*
 * Bar chart for the volume under a K-line chart. It swaps only the left axis and its renderer for
 * MyYAxis and MyYAxisRenderer; the X axis and right axis stay the charting library's defaults.
 * getAxisLeft returns the custom type so callers can reach its extra settings.
 */
package com.norlemex.illdvm.baijiacaifu.mychart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;

/**
 * K 线下方的成交量图：左侧 Y 轴用 MyYAxis（可只显示最大最小值并替换为自定义文字）。
 */
public class MyBarChartOfKLine extends BarChart {

    public MyBarChartOfKLine(Context context) {
        super(context);
    }

    public MyBarChartOfKLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBarChartOfKLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new MyYAxis(YAxis.AxisDependency.LEFT);
        mAxisRendererLeft = new MyYAxisRenderer(mViewPortHandler, (MyYAxis) mAxisLeft, mLeftAxisTransformer, "l");
    }

    @Override
    public MyYAxis getAxisLeft() {
        return (MyYAxis) super.getAxisLeft();
    }
}
