/*
 * Minute price chart. In init, MyXAxis and MyYAxis are swapped in with their renderers, and the
 * getters return those types. setMarker must supply the markers and the DataParse holding the
 * minute beans before a highlight can show values. highlightValues then looks up the bean at the
 * highlighted x index. It sends that bean's price to the left marker and its change to the right
 * marker. setHighlightValue lets a linked chart push the same highlight here.
 */
package com.norlemex.illdvm.baijiacaifu.mychart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.norlemex.illdvm.baijiacaifu.model.DataParse;
import com.norlemex.illdvm.baijiacaifu.model.MinutesBean;

/**
 * 分时价格图：X 轴用 MyXAxis（按时间点画标签），两侧 Y 轴用 MyYAxis（按参考值上下着色），
 * 高亮时左侧标记显示价格、右侧标记显示涨幅。
 */
public class MyLineChart extends LineChart {
    private MyLeftMarkerView leftMarkerView;
    private MyRightMarkerView rightMarkerView;
    private MyHMarkerView hMarkerView;
    private DataParse minuteData;

    public MyLineChart(Context context) {
        super(context);
    }

    public MyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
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

    public void setMarker(MyLeftMarkerView markerLeft, MyRightMarkerView markerRight, MyHMarkerView markerH, DataParse minuteData) {
        this.leftMarkerView = markerLeft;
        this.rightMarkerView = markerRight;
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
        // Returns before any lookup when nothing is highlighted or when setMarker has not yet
        // supplied the left marker and the minute data.
        if (!valuesToHighlight() || leftMarkerView == null || minuteData == null) {
            return;
        }
        Highlight h = highs[0];
        Entry e = mData.getEntryForHighlight(h);
        // Beans and chart entries are matched by x index; an index past the end of the bean list
        // leaves the markers showing their previous values.
        if (e == null || minuteData.getDatas() == null || h.getXIndex() >= minuteData.getDatas().size()) {
            return;
        }
        MinutesBean bean = minuteData.getDatas().get(h.getXIndex());
        // The values come from the bean, not the entry, so the markers show cjprice and per even
        // when the plotted y differs from them.
        leftMarkerView.setData(bean.cjprice);
        leftMarkerView.refreshContent(e, h);
        rightMarkerView.setData(bean.per);
        rightMarkerView.refreshContent(e, h);
        hMarkerView.refreshContent(e, h);
    }
}
