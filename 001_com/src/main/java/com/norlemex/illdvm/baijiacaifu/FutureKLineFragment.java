/*
 * Draws a list of K-line beans as a candlestick chart with a close line and three moving-average
 * lines, stacked above a volume bar chart. onCreateView inflates the layout once, binds the views,
 * and then runs initCharts. initCharts configures both charts and, when beans were passed in,
 * calls bindKLineData. bindKLineData turns every bean from index 20 onward into one candle, one
 * close point, one volume bar and one point on each MA line, placed at x = bean index - 20. The
 * first 20 beans only supply history for the averages, which addMaPoint builds with averageClose.
 * Each chart's selection listener copies its highlight to the other chart and fills the MA labels
 * and the top info panel for the chosen x.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norlemex.illdvm.baijiacaifu.mpandroid.CandleVolFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.xValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the source beans and the per-x lists built from them. dates, barColors, candleEntries,
 * closeEntries and each MA list get one item per bean from index 20 on, so these lists always have
 * the same length and share the x index.
 */
public class FutureKLineFragment extends BaseFragment {
    private LinearLayout rootView;
    private CombinedChart combinedChart;
    private BarDataSet barDataSet;
    private BarData barData;
    /**
     * X-axis labels, one per shown bar; both charts' data objects are built on this same list.
     */
    private ArrayList<String> dates;
    private XAxis barXAxis;
    private XAxis combinedXAxis;
    private YAxis barYAxis;
    /**
     * One colour per shown bar, used for the volume bars and also for the top info panel
     * background when a bar is selected.
     */
    private List<Integer> barColors;

    private CandleDataSet candleDataSet;
    private ArrayList<CandleEntry> candleEntries;
    private CandleData candleData;
    private List<Integer> candleColors;
    private CombinedData combinedData;

    private LineData lineData;
    private ArrayList<Entry> closeEntries;
    private ArrayList<Entry> ma5Entries;
    private ArrayList<Entry> ma10Entries;
    private ArrayList<Entry> ma20Entries;
    private List<Integer> ma5Colors;
    private List<Integer> ma10Colors;
    private List<Integer> ma20Colors;
    private TextView ma5TextView;
    private TextView ma10TextView;
    private TextView ma20TextView;

    /**
     * Maps each MA key to its period. initCharts fills it before bindKLineData runs, which matters
     * because addMaPoint returns early for any key it cannot find.
     */
    private SparseArray<Integer>  maPeriods = new SparseArray<>();
    private YAxis combinedYAxis;
    private BarChart barChart;
    private TextView beginTimeText;
    private TextView endTimeText;
    private ArrayList<BarEntry> barEntries;
    private Context context2;
    /**
     * Source bars; the bean at index x + 20 backs the point drawn at x.
     */
    private ArrayList<KLineBean> klineBeans;
    private RelativeLayout topInfoLayout;
    private TextView topCloseText;
    private TextView topValue1Text;
    private TextView topValue2Text;


    /**
     * Sums the close of klineBeans from start to end inclusive and divides by num, not by the
     * number of items read. Example: start 20, end 24, num 5 gives the mean of the five closes at
     * 20..24. It reads the field rather than any list passed around, and returns 0 when the field
     * is null.
     */
    private float averageClose(Integer start, Integer end, Integer num) {
        float sum = 0.0f;
        //求得 MAN 日均线
        if (klineBeans != null) {
            for (int x = start; x <= end; x++) {
                sum = sum + klineBeans.get(x).close;
            }
        }
        return sum / num;
    }

    /**
     * Sets up the volume chart and its selection listener; it only touches views and fields, so it
     * runs before any data is bound.
     */
    private void setupBarChart() {
        barChart.setNoDataText("数据加载中......");   //外部无数据时显示
        //显示边界
        barChart.setDrawBorders(true);
        //设置边界颜色
        barChart.setBorderColor(ContextCompat.getColor(context, R.color.FKSKlineBorderColor));
        //设置右下角无内容描述
        barChart.setDescription("");

        //启用拖拽功能
        barChart.setDragEnabled(true);

        // Drag is switched on above but switched off again further down, and the later call
        // decides. The result is a chart that scales horizontally only and cannot be dragged.
        barChart.setScaleYEnabled(false);
        barChart.setDoubleTapToZoomEnabled(false);

        barChart.getLegend().setEnabled(false);
        /**
         * bar-x
         */
        //使x轴显示在底部
        barXAxis = barChart.getXAxis();
        //不显示label文字
        barXAxis.setDrawLabels(false);
        //不显示x轴
        barXAxis.setDrawAxisLine(false);
        //不显示grid网格线
        barXAxis.setDrawGridLines(false);
        //设置网格线颜色
        barXAxis.setGridColor(ContextCompat.getColor(context, R.color.FKSKlineBorderColor));
        //字体颜色
        barXAxis.setTextColor(ContextCompat.getColor(context, R.color.minute_zhoutv));
        //x轴显示位置
        barXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //x轴label垂直展开数量（以所有barentry的数量为基准，当满足展开数量的interval时展开）
        barXAxis.setLabelsToSkip(5);
        barXAxis.setSpaceBetweenLabels(15);

        /**
         * bar-y
         */
        barYAxis = barChart.getAxisLeft();
        //bar左y轴最小值从0开始
        barYAxis.setAxisMinValue(0f);
        //设置y轴网格线颜色
        barYAxis.setGridColor(ContextCompat.getColor(context, R.color.FKSKlineBorderColor));
        //是否显示y轴
        barYAxis.setDrawAxisLine(false);
        //是否显示y轴刻度线
        barYAxis.setDrawLabels(true);
        //设置字体颜色---透明
        barYAxis.setTextColor(Color.parseColor("#00000000"));
        barYAxis.setDrawLabels(true);
        //label在内部显示
        barYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        //仅保留首尾两个label标签
        barYAxis.setShowOnlyMinMax(true);
        /**
         * bar-right-y
         */
        //不显示右边y轴
        barChart.getAxisRight().setEnabled(false);

        /**
         * bar scale
         */
        //禁止拖动
        barChart.setDragEnabled(false);
        //允许缩放
        barChart.setScaleEnabled(true);
        //设置弹性拖动
        barChart.setDragDecelerationEnabled(false);
        // Selecting a bar copies the highlight to the candle chart and shows the MA values, the
        // markers and the top info panel for that x.
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                combinedChart.highlightValues(new Highlight[]{highlight});
                // xIndex is the position among shown bars, which is also the index into every
                // per-x list.
                ma5TextView.setText(myUntils.formatWithDecimals(ma5Entries.get(entry.getXIndex()).getVal(), 2));
                ma10TextView.setText(myUntils.formatWithDecimals(ma10Entries.get(entry.getXIndex()).getVal(), 2));
                ma20TextView.setText(myUntils.formatWithDecimals(ma20Entries.get(entry.getXIndex()).getVal(), 2));

                //获取图表宽度 用于markerview移动
                barChart.getVisibility();
                // The width of this chart is handed to both markers.
                int width = barChart.getMeasuredWidth();
                combinedChart.highlightValues(new Highlight[]{highlight});
                //设置MarkerView 设置在左上角
                myMarker leftmk = new myMarker(getActivity(), R.layout.fkcombinedmarker, "12345", combinedChart.getRight(), "L",
                        width);
                myMarker topmk = new myMarker(getActivity(), R.layout.combinedmarker, dates.get(entry.getXIndex()), combinedChart.getRight(), "T",
                        width);

                // Markers are always set on the combined chart, even when the bar chart was
                // tapped; the candle at the same x is passed along with them.
                combinedChart.setNewLeftOfTopMarkerView(leftmk, topmk, candleEntries.get(entry.getXIndex()));

                if (topInfoLayout.getVisibility() == View.GONE) {
                    topInfoLayout.setVisibility(View.VISIBLE);
                }

                // The panel takes this bar's colour, so it follows the up/down rule in
                // bindKLineData.
                topInfoLayout.setBackgroundColor(barColors.get(entry.getXIndex()));
                // Here the close is shown through String.valueOf, with no rounding.
                topCloseText.setText(String.valueOf(candleEntries.get(entry.getXIndex()).getClose()));

                // The source bean sits 20 places after the x index. Note text that contains a
                // minus sign is shown as it is, and any other text gets a leading plus, so a note
                // of 3.5 shows as +3.5.
                topValue1Text.setText(klineBeans.get(entry.getXIndex()+20).getNote().contains("-") ? klineBeans.get(entry.getXIndex()+20).getNote() : "+" + klineBeans.get(entry.getXIndex()+20).getNote());
                // Uses the same sign rule and adds a trailing percent sign: a remark of -0.8 shows
                // -0.8% and a remark of 1.25 shows +1.25%.
                topValue2Text.setText(klineBeans.get(entry.getXIndex()+20).getRemark().contains("-") ? klineBeans.get(entry.getXIndex()+20).getRemark() + "%" : "+" + klineBeans.get(entry.getXIndex()+20).getRemark() + "%");
            }

            @Override
            public void onNothingSelected() {
                // Clears the other chart's highlight and hides the top panel again.
                combinedChart.highlightValues(null);
                if (topInfoLayout.getVisibility() == View.VISIBLE) {
                    topInfoLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sets up the candle chart much like the bar chart, but here drag stays on and scaling is off.
     * Its listener copies selections back to the bar chart.
     */
    private void setupCombinedChart() {
        combinedChart.setNoDataText("数据加载中......");   //外部无数据时显示
        //显示边界
        combinedChart.setDrawBorders(true);
        //设置边界宽度和颜色
        combinedChart.setBorderWidth(1f);
        combinedChart.setBorderColor(ContextCompat.getColor(context, R.color.FKSKlineBorderColor));
        //设置右下角无内容描述
        combinedChart.setDescription("");

        //启用拖拽功能
        combinedChart.setDragEnabled(true);

        // Blocks vertical scaling and double-tap zoom; setScaleEnabled(false) below then switches
        // scaling off in both directions.
        combinedChart.setScaleYEnabled(false);
        combinedChart.setDoubleTapToZoomEnabled(false);

        combinedChart.getLegend().setEnabled(false);
        /**
         * combined-x
         */
        //使x轴显示在底部
        combinedXAxis = combinedChart.getXAxis();
        //不显示label文字
        combinedXAxis.setDrawLabels(false);
        //不显示grid网格线
        combinedXAxis.setDrawGridLines(false);
        //设置网格线颜色
        combinedXAxis.setGridColor(ContextCompat.getColor(context, R.color.FKSKlineBorderColor));
        //不显示x轴
        combinedXAxis.setDrawAxisLine(false);
        //字体颜色
        combinedXAxis.setTextColor(ContextCompat.getColor(context, R.color.minute_zhoutv));
        //x轴显示位置
        combinedXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        combinedXAxis.setSpaceBetweenLabels(15);

        /**
         * combined-y
         */
        combinedYAxis = combinedChart.getAxisLeft();
        //combined左y轴不显示label标签--不在内部显示
        combinedYAxis.setDrawLabels(false);
        //设置Y轴网格线显示
        combinedYAxis.setDrawGridLines(true);
        //设置y轴网格线颜色
        combinedYAxis.setGridColor(ContextCompat.getColor(context, R.color.FKSKlineBorderColor));
        //是否显示y轴
        combinedYAxis.setDrawAxisLine(false);
        //是否显示y轴刻度线
        combinedYAxis.setDrawLabels(true);
        //设置字体颜色  透明
        combinedYAxis.setTextColor(Color.parseColor("#00000000"));
        //label在内部显示
        combinedYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Label drawing was switched off above and then back on, and the later call wins. Five
        // evenly spaced labels are therefore drawn inside the chart in transparent text.
        combinedYAxis.setLabelCount(5, true);

        /**
         * combined-right-y
         */
        //不显示右边y轴
        combinedChart.getAxisRight().setEnabled(false);

        /**
         * combined  scale
         */
        combinedChart.setScaleEnabled(false);
        //启用拖拽功能
        combinedChart.setDragEnabled(true);
        //设置弹性拖动
        combinedChart.setDragDecelerationEnabled(false);
        // Mirror of the bar chart's listener; it highlights the bar chart and fills the same
        // labels and panel.
        combinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                barChart.highlightValues(new Highlight[]{highlight});
                ma5TextView.setText(myUntils.formatWithDecimals(ma5Entries.get(entry.getXIndex()).getVal(), 2));
                ma10TextView.setText(myUntils.formatWithDecimals(ma10Entries.get(entry.getXIndex()).getVal(), 2));
                ma20TextView.setText(myUntils.formatWithDecimals(ma20Entries.get(entry.getXIndex()).getVal(), 2));

                //获取图表宽度 用于markerview移动
                combinedChart.getVisibility();
                int width = combinedChart.getMeasuredWidth();
                combinedChart.highlightValues(new Highlight[]{highlight});
                //设置MarkerView 设置在左上角
                myMarker leftmk = new myMarker(getActivity(), R.layout.fkcombinedmarker, "12345", combinedChart.getRight(), "L",
                        width);
                myMarker topmk = new myMarker(getActivity(), R.layout.combinedmarker, dates.get(entry.getXIndex()), combinedChart.getRight(), "T",
                        width);

                combinedChart.setNewLeftOfTopMarkerView(leftmk, topmk, candleEntries.get(entry.getXIndex()));

                if (topInfoLayout.getVisibility() == View.GONE) {
                    topInfoLayout.setVisibility(View.VISIBLE);
                }

                topInfoLayout.setBackgroundColor(barColors.get(entry.getXIndex()));
                // Unlike the bar listener, this one rounds the close to two decimals.
                topCloseText.setText(myUntils.formatWithDecimals(candleEntries.get(entry.getXIndex()).getClose(), 2));
                // Uses the same offset of 20 and the same sign rule as the bar listener.
                topValue1Text.setText(klineBeans.get(entry.getXIndex()+20).getNote().contains("-") ? klineBeans.get(entry.getXIndex()+20).getNote() : "+" + klineBeans.get(entry.getXIndex()+20).getNote());
                topValue2Text.setText(klineBeans.get(entry.getXIndex()+20).getRemark().contains("-") ? klineBeans.get(entry.getXIndex()+20).getRemark() + "%" : "+" + klineBeans.get(entry.getXIndex()+20).getRemark() + "%");

            }

            @Override
            public void onNothingSelected() {
                barChart.highlightValues(null);
                if (topInfoLayout.getVisibility() == View.VISIBLE) {
                    topInfoLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Must run after bindViews, because setup reads the chart views and bindKLineData writes the
     * text views. The period map is filled first. Without beans, the charts keep showing their
     * no-data text.
     */
    private void initCharts() {
        maPeriods.put(5, 5);
        maPeriods.put(10, 10);
        maPeriods.put(20, 20);

        setupCombinedChart();
        setupBarChart();
        if (klineBeans != null) {
            bindKLineData(klineBeans, 0);
        }
    }

    /**
     * Rebuilds every per-x list from scratch and binds them to both charts. The list must hold at
     * least 40 beans, since indices 20 and 39 are read directly for the begin and end time texts.
     * Both setup methods must have run first, because the axis fields are used here.
     */
    private void bindKLineData(ArrayList<KLineBean> kLineBeans, int status) {
        int beginIndex = 20;
        int endIndex = 39;
        //设置时间文字
        beginTimeText.setText(kLineBeans.get(beginIndex).getDate());
        endTimeText.setText(kLineBeans.get(endIndex).getDate());

        // Fresh lists are created on each call, so calling again replaces the earlier data rather
        // than adding to it.
        dates = new ArrayList<>();
        barColors = new ArrayList<>();
        barEntries = new ArrayList<>();
        combinedYAxis.setValueFormatter(new CandleVolFormatter());

        barXAxis.setValueFormatter(new xValueFormatter(kLineBeans.size()));

        //candle相关数据容器
        candleColors = new ArrayList<>();
        candleEntries = new ArrayList<>();
        //折线（曲线） 相关容器
        closeEntries = new ArrayList<>();
        ma5Entries = new ArrayList<>();
        ma10Entries = new ArrayList<>();
        ma20Entries = new ArrayList<>();
        ma5Colors = new ArrayList<>();
        ma10Colors = new ArrayList<>();
        ma20Colors = new ArrayList<>();
        //设置各个数据集相关内容
        for (int i = 0; i < kLineBeans.size(); i++) {
            // Beans 0..19 only feed the averages. From 20 on, x = i - 20, so bean 25 becomes x 5.
            if (i > 19) {
                dates.add(kLineBeans.get(i).getDate());
                barEntries.add(new BarEntry(kLineBeans.get(i).getVolume(), i - 20));
                // Open above close takes the decreasing colour, and open below close takes the
                // increasing colour. Each branch adds the same value to both colour lists, so they
                // stay in step with the entries.
                if (kLineBeans.get(i).getOpen() > kLineBeans.get(i).getClose()) {
                    barColors.add(Color.parseColor("#2eba80"));
                    candleColors.add(Color.parseColor("#2eba80"));
                } else if (kLineBeans.get(i).getOpen() < kLineBeans.get(i).getClose()) {
                    barColors.add(Color.parseColor("#ea4444"));
                    candleColors.add(Color.parseColor("#ea4444"));
                } else {
                    //开盘等于收盘时 与前一日收盘比较
                    if (i > 20) {
                        // When open equals close, and this is not the first shown bar, the open is
                        // compared with the previous bean's close. Higher gives the increasing
                        // colour, lower gives the decreasing colour, and equal repeats the last
                        // colour. Example: open = close = 10 with a previous close of 9.5 gives
                        // the increasing colour.
                        if (kLineBeans.get(i).getOpen() > kLineBeans.get(i - 1).getClose()) {
                            candleColors.add(Color.parseColor("#ea4444"));
                            barColors.add(Color.parseColor("#ea4444"));
                        } else if (kLineBeans.get(i).getOpen() < kLineBeans.get(i - 1).getClose()) {
                            candleColors.add(Color.parseColor("#2eba80"));
                            barColors.add(Color.parseColor("#2eba80"));
                        } else {
                            //沿用上一个颜色
                            candleColors.add(candleColors.get(candleColors.size() - 1));
                            // Repeating the last entry is possible here because i > 20 guarantees
                            // at least one colour was already added.
                            barColors.add(barColors.get(barColors.size() - 1));
                        }
                    } else {
                        // The first shown bar (i = 20) with open equal to close has no earlier
                        // shown colour to compare with, so it takes the decreasing colour.
                        candleColors.add(Color.parseColor("#2eba80"));
                        barColors.add(Color.parseColor("#2eba80"));
                    }
                }

                // Arguments are x, high, low, open, close, and no extra data.
                candleEntries.add(new CandleEntry(i - 20, kLineBeans.get(i).getHigh(), kLineBeans.get(i).getLow(), kLineBeans.get(i).getOpen(), kLineBeans.get(i).getClose(), null));

                closeEntries.add(new Entry(kLineBeans.get(i).getClose(), i - 20));

            }
            // Called for every i, but addMaPoint ignores i below 20. The open price is passed as
            // its fallback value.
            addMaPoint(i, 5, kLineBeans.get(i).getOpen());
            addMaPoint(i, 10, kLineBeans.get(i).getOpen());
            addMaPoint(i, 20, kLineBeans.get(i).getOpen());

        }

        barDataSet = new BarDataSet(barEntries, "成交量");
        barDataSet.setBarSpacePercent(1f);
        //选中的值高亮
        barDataSet.setHighlightEnabled(true);
        barDataSet.setHighLightAlpha(255);
        barDataSet.setHighLightColor(ContextCompat.getColor(context, R.color.highColor));
        barDataSet.setDrawValues(false);//不显示数据值
        // One colour per bar, in the same order as barEntries.
        barDataSet.setColors(barColors);

        // Bar data and combined data share the same dates list, so x positions line up across both
        // charts.
        barData = new BarData(dates, barDataSet);
        barChart.setData(barData);
        // At most 25 x values are visible at once. The combined chart gets the same range below,
        // so both windows cover the same span.
        barChart.setVisibleXRange(0, 25);

        //设置candle dataset
        candleDataSet = new CandleDataSet(candleEntries, "k线");
        //不显示高亮水平指示线
        candleDataSet.setDrawHorizontalHighlightIndicator(false);
        candleDataSet.setHighlightEnabled(true);
        candleDataSet.setHighLightColor(ContextCompat.getColor(context, R.color.highColor));
        //值显示字体大小
        candleDataSet.setValueTextSize(10f);
        candleDataSet.setDrawValues(false);
        //设置阴线（绿色）样式
        candleDataSet.setDecreasingColor(Color.parseColor("#2eba80"));
        candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        //设置阳线（红色）样式
        candleDataSet.setIncreasingColor(Color.parseColor("#ea4444"));
        // Decreasing candles are filled and increasing candles are drawn as outlines only.
        candleDataSet.setIncreasingPaintStyle(Paint.Style.STROKE);
        //设置影线宽度
        candleDataSet.setShadowWidth(1);
        candleDataSet.setShadowColorSameAsCandle(true);
        //最大值最小值有效
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        //设置candle颜色
        candleDataSet.setColors(candleColors);
        // Candle colours come from candleColors, so each candle matches its volume bar.
        candleData = new CandleData(dates, candleDataSet);

        //设置处理折线dataset列表
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        // The close line goes first, then MA5, MA10 and MA20; type 0 selects the close-line
        // styling.
        dataSets.add(createMaDataSet(0, dates, closeEntries));
        dataSets.add(createMaDataSet(5, dates, ma5Entries));
        dataSets.add(createMaDataSet(10, dates, ma10Entries));
        dataSets.add(createMaDataSet(20, dates, ma20Entries));
        //设置combineData
        combinedData = new CombinedData(dates);
        //折线数据集
        lineData = new LineData(dates, dataSets);
        //candle  数据集
        combinedData.setData(candleData);
        // Candle and line data go into one CombinedData, so both are drawn against the same x
        // values and the same left axis.
        combinedData.setData(lineData);

        combinedChart.setData(combinedData);
        combinedChart.setVisibleXRange(0, 25);
        //设置为true后 对应最大值会改变
        combinedChart.setAutoScaleMinMaxEnabled(true);
        // With auto-scaling, the y range is recomputed for the values currently in view as the
        // user moves along the x axis.
        barChart.setAutoScaleMinMaxEnabled(true);

        // The charts recompute from the new data first and are then redrawn by invalidate.
        combinedChart.notifyDataSetChanged();
        barChart.notifyDataSetChanged();
        combinedChart.invalidate();
        barChart.invalidate();
        // Scrolls both charts to the last x, so the newest bars are what the user sees first.
        combinedChart.moveViewToX(dates.size()-1);
        barChart.moveViewToX(dates.size()-1);
        // The labels show the MA values at the sixth point from the end, not the last one. With 60
        // beans there are 40 points, so index 34 is shown; the list needs at least six points.
        ma5TextView.setText(myUntils.formatTwoDecimals(ma5Entries.get(ma5Entries.size() - 6).getVal()));
        ma10TextView.setText(myUntils.formatTwoDecimals(ma10Entries.get(ma10Entries.size() - 6).getVal()));
        ma20TextView.setText(myUntils.formatTwoDecimals(ma20Entries.get(ma20Entries.size() - 6).getVal()));

        combinedChart.setExtraTopOffset(15);
    }

    /**
     * Appends one point to the MA list selected by position, for shown beans only (i > 19),
     * together with that line's colour in the matching colour list. The window is the period beans
     * ending at i. With i starting at 20 and periods of at most 20, the window never starts before
     * index 1.
     */
    private void addMaPoint(int i, int position, float closeValue) {
        if (i > 19) {
            // A key missing from maPeriods yields 0, and nothing is added.
            if (maPeriods.get(position, 0) == 0) {
                return;
            }
            int period = maPeriods.get(position);
            if (i >= period - 1) {
                if (position == 5) {
                    // Example: i = 30 with period 10 averages the closes at 21..30 into a point at
                    // x 10.
                    ma5Entries.add(new Entry(averageClose(i - (period - 1), i, period), i - 20));
                    ma5Colors.add(Color.parseColor("#ffe431"));
                } else if (position == 10) {
                    ma10Entries.add(new Entry(averageClose(i - (period - 1), i, period), i - 20));
                    ma10Colors.add(Color.parseColor("#31ccff"));
                } else if (position == 20) {
                    ma20Entries.add(new Entry(averageClose(i - (period - 1), i, period), i - 20));
                    ma20Colors.add(Color.parseColor("#f64be4"));
                }
            } else {
                if (position == 5) {
                    ma5Entries.add(new Entry(closeValue, i - 20));
                    ma5Colors.add(Color.parseColor("#00000000"));
                } else if (position == 10) {
                    ma10Entries.add(new Entry(closeValue, i - 20));
                    ma10Colors.add(Color.parseColor("#00000000"));
                } else if (position == 20) {
                    ma20Entries.add(new Entry(closeValue, i - 20));
                    ma20Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
    }

    /**
     * 折线type------0表示收盘线，其他表示各个均线
     */
    private LineDataSet createMaDataSet(int type, ArrayList<String> xVals, ArrayList<Entry> entries) {


        // The label is the type followed by the MA suffix, so type 5 gives "5日均线".
        LineDataSet maDataSet = new LineDataSet(entries, type + "日均线");
        // Only the close line can be highlighted, and it draws a vertical indicator only.
        if (type == 0) {
            maDataSet.setHighlightEnabled(true);
            maDataSet.setDrawHorizontalHighlightIndicator(false);
            maDataSet.setHighLightColor(ContextCompat.getColor(context, R.color.highColor));
        } else {
            maDataSet.setHighlightEnabled(false);
        }
        maDataSet.setDrawValues(false);
        //设置收盘线（折线）颜色 为黑色
        if (type == 0) {
            maDataSet.setColor(ContextCompat.getColor(context, R.color.minute_black));
        } else if (type == 5) {
            // MA lines take a per-point colour list that addMaPoint builds in the same order as
            // their entries.
            maDataSet.setColors(ma5Colors);
        } else if (type == 10) {
            maDataSet.setColors(ma10Colors);
        } else if (type == 20) {
            maDataSet.setColors(ma20Colors);
        }
        //设置线宽
        maDataSet.setLineWidth(1f);
        //设置折线（曲线）不显示小点
        maDataSet.setDrawCircles(false);
        //设置最大值 最小值有效
        maDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        return maDataSet;
    }

    /**
     * Chart and MA views come from the fragment's own layout. The top info panel and its texts are
     * looked up in the activity, so the hosting activity's layout must contain those ids;
     * otherwise findViewById returns null and the selection listeners fail when they use them.
     */
    public void bindViews() {
        combinedChart = (CombinedChart) rootView.findViewById(R.id.match_Combinedchart);
        barChart = (BarChart) rootView.findViewById(R.id.match_Barchart);
        beginTimeText = (TextView) rootView.findViewById(R.id.tv_match_begin_time);
        endTimeText = (TextView) rootView.findViewById(R.id.tv_match_end_time);
        ma5TextView = (TextView) rootView.findViewById(R.id.txt_fkfMA5);
        ma10TextView = (TextView) rootView.findViewById(R.id.txt_fkfMA10);
        ma20TextView = (TextView) rootView.findViewById(R.id.txt_fkfMA20);
        topInfoLayout = (RelativeLayout) getActivity().findViewById(R.id.rela_fkTopInfo_f);
        topCloseText = (TextView) getActivity().findViewById(R.id.txt_fkTopClose_f);
        topValue1Text = (TextView) getActivity().findViewById(R.id.txt_fkTopValue1_f);
        topValue2Text = (TextView) getActivity().findViewById(R.id.txt_fkTopValue2_f);
    }

    public void initListeners() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Receives the beans directly. The no-argument constructor below leaves them null, and in that
     * case initCharts skips binding.
     */
    @SuppressLint("ValidFragment")
    public FutureKLineFragment(Context context2, ArrayList<KLineBean> klineBeans) {
        this.context2 = context2;

        this.klineBeans = klineBeans;
    }

    /**
     * Needed by the framework to recreate the fragment; an instance built this way has no beans.
     */
    public FutureKLineFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept between calls, so views are bound and charts are built only
        // once per fragment instance.
        if (rootView == null){
            rootView =  (LinearLayout) inflater.inflate(R.layout.fragment_future_kline, container, false);
            bindViews();
            initListeners();
            initCharts();
        }

        // A reused view may still be attached to its previous parent. Android rejects adding a
        // view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null){
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start applies the light status bar and layout-fullscreen flags to the activity's
        // window.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment is hidden, both highlights are cleared. combinedChart is null until
        // the view exists, and barChart is bound together with it in bindViews, so one null check
        // covers both.
        if (!isVisibleToUser) {
            if (combinedChart != null) {
                combinedChart.highlightValues(null);
                barChart.highlightValues(null);
            }
        }
    }
}
