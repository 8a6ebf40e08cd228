/*
 * Volume chart for the minute view. In init, the axes and axis renderers are replaced with
 * MyXAxis, MyYAxis and their renderers. The getters return those types, so callers can set custom
 * labels without casting. setMarker supplies the marker views. highlightValues then passes the
 * highlighted bar's value to the volume marker and refreshes both markers. setHighlightValue lets
 * a linked chart push its highlight here through the same path.
 */
package com.norlemex.illdvm.baijiacaifu.mychart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.norlemex.illdvm.baijiacaifu.model.DataParse;

/**
 * 分时成交量图：X 轴用 MyXAxis（与价格图同样的时间点），Y 轴用 MyYAxis，
 * 高亮时左侧标记显示成交量。
 */
public class MyBarChart extends BarChart {
    private MyBarMarkerView barMarkerView;
    private MyHMarkerView hMarkerView;
    private DataParse minuteData;

    public MyBarChart(Context context) {
        super(context);
    }

    public MyBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        // Each renderer is built after the axis it draws because it takes the new axis object; the
        // X renderer also takes this chart.
        super.init();
        mXAxis = new MyXAxis();
        mAxisLeft = new MyYAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new MyYAxis(YAxis.AxisDependency.RIGHT);
        mXAxisRenderer = new MyXAxisRenderer(mViewPortHandler, (MyXAxis) mXAxis, mLeftAxisTransformer, this);
        mAxisRendererLeft = new MyYAxisRenderer(mViewPortHandler, (MyYAxis) mAxisLeft, mLeftAxisTransformer, "l");
        mAxisRendererRight = new MyYAxisRenderer(mViewPortHandler, (MyYAxis) mAxisRight, mRightAxisTransformer, "r");
    }

    @Override
    public MyXAxis getXAxis() {
        return (MyXAxis) super.getXAxis();
    }

    @Override
    public MyYAxis getAxisLeft() {
        return (MyYAxis) super.getAxisLeft();
    }

    @Override
    public MyYAxis getAxisRight() {
        return (MyYAxis) super.getAxisRight();
    }

    public void setMarker(MyBarMarkerView markerBar, MyHMarkerView markerH, DataParse minuteData) {
        this.barMarkerView = markerBar;
        this.hMarkerView = markerH;
        this.minuteData = minuteData;
    }

    /**
     * 由联动的另一张图设置高亮，不通知本图的监听器。
     */
    public void setHighlightValue(Highlight h) {
        highlightValues(h == null ? null : new Highlight[]{h});
    }

    @Override
    public void highlightValues(Highlight[] highs) {
        super.highlightValues(highs);
        // With no highlight, or before setMarker has supplied the markers, the markers are left
        // untouched; a null array from setHighlightValue has already cleared the highlight in
        // super.
        if (!valuesToHighlight() || barMarkerView == null) {
            return;
        }
        // Only the first highlight is used, and a highlight that matches no entry is ignored.
        Entry e = mData.getEntryForHighlight(highs[0]);
        if (e == null) {
            return;
        }
        barMarkerView.setData(e.getVal());
        barMarkerView.refreshContent(e, highs[0]);
        hMarkerView.refreshContent(e, highs[0]);
    }
}
