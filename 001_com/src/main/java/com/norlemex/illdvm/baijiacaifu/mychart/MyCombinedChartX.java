/*
 * Combined chart for K-lines. In init, the X axis and X renderer are replaced with MyXAxis and
 * MyXAxisRenderer, so labels come from the x-index table set on the axis. getXAxis returns that
 * type for callers. The Y axes keep the library defaults.
 */
package com.norlemex.illdvm.baijiacaifu.mychart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.CombinedChart;

/**
 * K 线组合图：X 轴用 MyXAxis（按指定 x 位置画标签和竖线）。
 */
public class MyCombinedChartX extends CombinedChart {

    public MyCombinedChartX(Context context) {
        super(context);
    }

    public MyCombinedChartX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCombinedChartX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mXAxis = new MyXAxis();
        mXAxisRenderer = new MyXAxisRenderer(mViewPortHandler, (MyXAxis) mXAxis, mLeftAxisTransformer, this);
    }

    @Override
    public MyXAxis getXAxis() {
        return (MyXAxis) super.getXAxis();
    }
}
