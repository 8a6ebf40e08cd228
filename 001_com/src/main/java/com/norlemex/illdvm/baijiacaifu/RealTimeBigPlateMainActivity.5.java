package com.norlemex.illdvm.baijiacaifu;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_CenterLinePopularModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_ProfitMakingEffectModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RedMoneyHighLowCountModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallDistributionModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallTrendModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBPFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBPUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBP_yValueFormatter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RealTimeBigPlateMainActivity extends BaseActivity implements View.OnClickListener {

    // 中线人气图
    private LineChart centerLineChart3;
    private XAxis plateXAxis;
    private YAxis centerYAxis;
    private ArrayList<String> centerLabels;
    private ArrayList<ILineDataSet> popularDataSets;
    private LineData popularLineData;
    private ArrayList<Entry> popularEntries1;
    private ArrayList<Entry> popularEntries2;
    private List<RTBP_CenterLinePopularModel> bottomPopularList;
    private Type popularListType;
    private LinearLayout popularLayout;
    private TextView popularText;
    private LinearLayout bottomLayout;
    private TextView bottomText;
    private TextView bottomText2;
    private TextView bottomText3;
    private TextView bottomText4;

    // 赚钱效应图
    private LineChart profitChart;
    private ArrayList<String> profitLabels;
    private YAxis profitAxis;
    private ArrayList<ILineDataSet> bottomDataSets2;
    private LineData bottomData2;
    private ArrayList<Entry> closureEntries3;
    private ArrayList<Entry> popularEntries3;

    // 分时统计图
    private LineChart min120Chart;
    private ArrayList<String> minuteLabels;
    private YAxis redMoneyAxis;
    private ArrayList<ILineDataSet> bottomDataSets;
    private LineData bottomData;
    private ArrayList<Entry> bottomEntries3;
    private ArrayList<Entry> bottomEntries5;
    private ArrayList<Entry> bottomEntries7;
    private ArrayList<Entry> bottomEntries8;

    // 当前选中的统计图类型
    private int errorCount;

    // 1日统计图
    private List<TextView> bottomTextList3;
    private LineChart contrastLineChart;
    private ArrayList<String> day1Dates;
    private YAxis day1Axis;
    private ArrayList<ILineDataSet> day1DataSets;
    private LineData day1LineData;
    private ArrayList<Entry> day1HighEntries;
    private ArrayList<Entry> day1LowEntries;
    private ArrayList<Entry> day1HighOffsetEntries;
    private ArrayList<Entry> day1LowOffsetEntries;

    // 2日统计图
    private LineChart day2Chart;
    private ArrayList<String> day2Dates;
    private YAxis day2Axis;
    private ArrayList<ILineDataSet> day2DataSets;
    private LineData day2LineData;
    private ArrayList<Entry> day2HighEntries;
    private ArrayList<Entry> day2LowEntries;
    private ArrayList<Entry> day2HighOffsetEntries;
    private ArrayList<Entry> day2LowOffsetEntries;

    // 3日统计图
    private LineChart bottomLineChart3;
    private ArrayList<String> bottomLabels4;
    private YAxis day3Axis;
    private ArrayList<ILineDataSet> day3DataSets;
    private LineData contrastData;
    private ArrayList<Entry> contrastEntries;
    private ArrayList<Entry> day3LowEntries;
    private ArrayList<Entry> closureEntries6;
    private ArrayList<Entry> day3LowOffsetEntries;

    // 涨跌分布图
    private BarChart distributionChart;
    private BarDataSet distributionDataSet;
    private List<Integer> barColors;
    private ArrayList<BarEntry> distributionEntries;
    private BarData barData;
    private ArrayList<String> distributionLabels2;

    // 涨跌趋势图
    private List<TextView> highCountMin120Text;
    private LineChart trendChart;
    private ArrayList<String> trendLabels;
    private YAxis trendLeftAxis;
    private ArrayList<ILineDataSet> centerLineDataSets;
    private LineData trendData;
    private ArrayList<Entry> trendEntries1;
    private ArrayList<Entry> trendEntries2;
    private ArrayList<Entry> trendDtEntries;
    private ArrayList<Entry> profitEntries2;
    private ArrayList<Entry> profitEntries5;
    private ArrayList<Entry> profitEntries7;
    private int trendTabIndex;
    private TextView headerText;
    private TextView headerText2;

    // 第二张涨跌趋势图
    private LineChart distributionLineChart;
    private ArrayList<String> distributionLabels;
    private YAxis distributionLeftAxis;
    private ArrayList<ILineDataSet> contrastDataSets;
    private LineData contrastData2;
    private ArrayList<Entry> secondaryTrendEntries1;
    private ArrayList<Entry> secondaryTrendEntries2;
    private ArrayList<Entry> secondaryTrendDtEntries;
    private ArrayList<Entry> secondaryNoLineOffsetEntries;
    private ArrayList<Entry> secondaryLimitUpOffsetEntries;
    private ArrayList<Entry> secondaryLimitDownOffsetEntries;

    /**
     * Sets up the popularity line chart once. The x-axis draws no labels, and only the left y-axis
     * is shown, with its labels drawn inside the plot. This must run before the chart gets data,
     * because the listeners read bottomPopularList, which is created at the end.
     */
    private void setupLineChart() {
        // 图例设置
        centerLineChart3.setDrawBorders(false);
        centerLineChart3.setBorderColor(Color.parseColor("#2D3945"));
        centerLineChart3.setDescription("");
        centerLineChart3.setDragEnabled(true);
        centerLineChart3.setScaleYEnabled(false);
        centerLineChart3.setDoubleTapToZoomEnabled(false);
        centerLineChart3.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        // 调整X轴底部偏移为0
        centerLineChart3.setExtraBottomOffset(0f);
        centerLineChart3.setAutoScaleMinMaxEnabled(true);
        Legend legend = centerLineChart3.getLegend();
        legend.setEnabled(false);
        plateXAxis = centerLineChart3.getXAxis();
        plateXAxis.setDrawLabels(false);
        plateXAxis.setDrawAxisLine(true);
        plateXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        plateXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        plateXAxis.setDrawGridLines(false);
        plateXAxis.setGridColor(Color.parseColor("#000000"));
        plateXAxis.setTextColor(Color.parseColor("#000000"));
        plateXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        centerYAxis = centerLineChart3.getAxisLeft();

        // The minimum stays pinned at 0 even with auto-scaling on, so only the top of the axis
        // follows the visible data.
        centerYAxis.setAxisMinValue(0f); // 从 0 开始
        centerYAxis.setDrawAxisLine(false);
        centerYAxis.setDrawGridLines(false);
        centerYAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        centerYAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        centerYAxis.setDrawLabels(true);

        centerYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART); // 标签绘制在图表内侧

        // Forcing the count gives exactly 4 evenly spaced labels from min to max, instead of
        // rounded steps chosen by the library.
        centerYAxis.setLabelCount(4, true);
        // 右侧Y轴：隐藏
        centerLineChart3.getAxisRight().setEnabled(false);
        centerLineChart3.setDragDecelerationEnabled(false);
        // 添加点击事件监听器
        centerLineChart3.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // 获取选中的数据点索引
                int index = e.getXIndex();
                updateCenterLineInfo(bottomPopularList, index);
            }
            @Override
            public void onNothingSelected() {
                // 无选中时显示最后一条数据
                int lastIndex = bottomPopularList.size() - 1;
                // With an empty list this passes -1 to updateCenterLineInfo.
                updateCenterLineInfo(bottomPopularList, lastIndex);
            }
        });
        // Returning false leaves the long press unconsumed, so the chart's own touch handling
        // still sees it.
        centerLineChart3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        // The empty array couples this chart's gestures to no other chart.
        centerLineChart3.setOnChartGestureListener(new CoupleChartGestureListener(centerLineChart3, new Chart[0]));
        // Fresh lists replace any earlier ones, so data loaded before this call is dropped.
        centerLabels = new ArrayList<>();
        bottomPopularList = new ArrayList<>();
    }
    /**
     * Plots the two profit-effect series against profitLabels. Label i, and entry x-index i in
     * both series, all come from list element i, so every x position lines up across the sets.
     * profitLabels must already exist and is appended to.
     */
    private void showProfitMakingChart(List<RTBP_ProfitMakingEffectModel> list){
        closureEntries3 = new ArrayList<>();
        popularEntries3 = new ArrayList<>();

        profitAxis.setValueFormatter(new RTBP_yValueFormatter(1));

        for (int i = 0; i < list.size(); i++) {

            profitLabels.add(list.get(i).getDisplayTime());
            closureEntries3.add(new Entry(list.get(i).getSHZSZF(), i));    // S上证指数涨幅
            popularEntries3.add(new Entry(list.get(i).getZRZTGZF(), i));  // P昨日涨停个股涨幅
        }

        bottomDataSets2 = new ArrayList<>();

        bottomDataSets2.add(createDataSet("S", closureEntries3));
        bottomDataSets2.add(createDataSet("P", popularEntries3));

        bottomData2 = new LineData(profitLabels, bottomDataSets2);

        profitChart.setData(bottomData2);
        // Equal min and max fix the window at exactly 242 x-values, so pinch zoom cannot change
        // its width.
        profitChart.setVisibleXRange(242,242);
        // After new data is set, the info panel is refreshed with -1 rather than a touched index.
        showProfitMakingEffect(list,-1);
    }
    /**
     * Draws the high and low count lines. Each has a second copy shifted down by a fixed share of
     * that series' maximum, drawn as the outline base beneath it.
     */
    private void showMin120HighLowChart(List<RTBP_RedMoneyHighLowCountModel> list){
        bottomEntries3 =  new ArrayList<>();
        bottomEntries5 = new ArrayList<>();
        redMoneyAxis.setValueFormatter(new RTBP_yValueFormatter(2));

        bottomEntries7 = new ArrayList<>();
        bottomEntries8 = new ArrayList<>();
        // Starting at 0 means an empty list, or one with no positive counts, leaves the shift at
        // 0, so the base line sits on the main line.
        float max_high_limit = 0;
        float min_low_limit = 0;
        for (int i = 0; i < list.size(); i++) {
            max_high_limit = Math.max(list.get(i).getMin120_high_count(), max_high_limit);
            // Despite its name, this holds the largest low count, because Math.max is used here.
            min_low_limit = Math.max(list.get(i).getMin120_low_count(), min_low_limit);
        }

        for (int i = 0; i < list.size(); i++) {
            minuteLabels.add(list.get(i).getDate());
            bottomEntries3.add(new Entry(list.get(i).getMin120_high_count(), i));
            bottomEntries5.add(new Entry(list.get(i).getMin120_low_count(), i));

            // The shift is the same for every point, so the base line runs parallel below the main
            // line. Example: with a largest high count of 50, the shift is 50*0.08 = 4, so a point
            // at 30 is drawn at 26. Low counts use 5% instead.
            bottomEntries7.add(new Entry(list.get(i).getMin120_high_count() - (max_high_limit*0.08f), i));
            bottomEntries8.add(new Entry(list.get(i).getMin120_low_count() - (min_low_limit*0.05f), i));
        }


        bottomDataSets = new ArrayList<>();

        // The base sets are added first so they are drawn before, and so under, the main lines
        // they outline.
        bottomDataSets.add(createDataSet("mUs", bottomEntries7));  // 描边底线
        bottomDataSets.add(createDataSet("mDs", bottomEntries8));
        bottomDataSets.add(createDataSet("mU", bottomEntries3));
        bottomDataSets.add(createDataSet("mD", bottomEntries5));


        bottomData = new LineData(minuteLabels, bottomDataSets);

        min120Chart.setData(bottomData);
        // errorCount holds the selected tab: 0, 1 and 2 are the 1-, 2- and 3-day charts, and 3 is
        // this one. Only the selected chart rewrites the shared info panel.
        if(errorCount == 3){
            showRedMoneyHighLowCount(list,-1,3);
        }
    }
    /**
     * Same scheme as the 120-minute chart, using the 1-day counts, with 8% and 5% shifts for high
     * and low.
     */
    private void showDay1HighLowChart(List<RTBP_RedMoneyHighLowCountModel> list){
        day1HighEntries =  new ArrayList<>();
        day1LowEntries = new ArrayList<>();
        day1Axis.setValueFormatter(new RTBP_yValueFormatter(2));

        day1HighOffsetEntries = new ArrayList<>();
        day1LowOffsetEntries = new ArrayList<>();
        float day1_max_high_limit = 0;
        float day1_min_low_limit = 0;
        for (int i = 0; i < list.size(); i++) {
            day1_max_high_limit = Math.max(list.get(i).getDay1_high_count(), day1_max_high_limit);
            day1_min_low_limit = Math.max(list.get(i).getDay1_low_count(), day1_min_low_limit);
        }

        for (int i = 0; i < list.size(); i++) {
            day1Dates.add(list.get(i).getDate());

            day1HighEntries.add(new Entry(list.get(i).getDay1_high_count(), i));
            day1LowEntries.add(new Entry(list.get(i).getDay1_low_count(), i));

            day1HighOffsetEntries.add(new Entry(list.get(i).getDay1_high_count() - (day1_max_high_limit*0.08f), i));
            day1LowOffsetEntries.add(new Entry(list.get(i).getDay1_low_count() - (day1_min_low_limit*0.05f), i));
        }


        day1DataSets = new ArrayList<>();

        day1DataSets.add(createDataSet("mUs", day1HighOffsetEntries));  // 描边底线
        day1DataSets.add(createDataSet("mDs", day1LowOffsetEntries));
        day1DataSets.add(createDataSet("mU", day1HighEntries));
        day1DataSets.add(createDataSet("mD", day1LowEntries));


        day1LineData = new LineData(day1Dates, day1DataSets);

        contrastLineChart.setData(day1LineData);
        // This chart is tab 0.
        if(errorCount == 0){
            showRedMoneyHighLowCount(list,-1,0);
        }
        // The x-labels for this chart are written into separate TextViews from the same date list,
        // instead of being drawn by the axis.
        RTBPUntils.setXAxisLabels(bottomTextList3, day1Dates, 2);
    }
    /**
     * Same scheme as the 120-minute chart, using the 2-day counts. It refreshes the panel only
     * when tab 1 is selected.
     */
    private void showDay2HighLowChart(List<RTBP_RedMoneyHighLowCountModel> list){
        day2HighEntries =  new ArrayList<>();
        day2LowEntries = new ArrayList<>();
        day2Axis.setValueFormatter(new RTBP_yValueFormatter(2));

        day2HighOffsetEntries = new ArrayList<>();
        day2LowOffsetEntries = new ArrayList<>();
        float day2_max_high_limit = 0;
        float day2_min_low_limit = 0;
        for (int i = 0; i < list.size(); i++) {
            day2_max_high_limit = Math.max(list.get(i).getDay2_high_count(), day2_max_high_limit);
            day2_min_low_limit = Math.max(list.get(i).getDay2_low_count(), day2_min_low_limit);
        }

        for (int i = 0; i < list.size(); i++) {
            day2Dates.add(list.get(i).getDate());
            day2HighEntries.add(new Entry(list.get(i).getDay2_high_count(), i));
            day2LowEntries.add(new Entry(list.get(i).getDay2_low_count(), i));

            day2HighOffsetEntries.add(new Entry(list.get(i).getDay2_high_count() - (day2_max_high_limit*0.08f), i));
            day2LowOffsetEntries.add(new Entry(list.get(i).getDay2_low_count() - (day2_min_low_limit*0.05f), i));
        }


        day2DataSets = new ArrayList<>();

        day2DataSets.add(createDataSet("mUs", day2HighOffsetEntries));  // 描边底线
        day2DataSets.add(createDataSet("mDs", day2LowOffsetEntries));
        day2DataSets.add(createDataSet("mU", day2HighEntries));
        day2DataSets.add(createDataSet("mD", day2LowEntries));


        day2LineData = new LineData(day2Dates, day2DataSets);

        day2Chart.setData(day2LineData);
        if(errorCount == 1){
            showRedMoneyHighLowCount(list,-1,1);
        }
    }
    /**
     * Same scheme as the 120-minute chart, using the 3-day counts. It refreshes the panel only
     * when tab 2 is selected.
     */
    private void showDay3HighLowChart(List<RTBP_RedMoneyHighLowCountModel> list){
        contrastEntries =  new ArrayList<>();
        day3LowEntries = new ArrayList<>();
        day3Axis.setValueFormatter(new RTBP_yValueFormatter(2));

        closureEntries6 = new ArrayList<>();
        day3LowOffsetEntries = new ArrayList<>();
        float day3_max_high_limit = 0;
        float day3_min_low_limit = 0;
        for (int i = 0; i < list.size(); i++) {
            day3_max_high_limit = Math.max(list.get(i).getDay3_high_count(), day3_max_high_limit);
            day3_min_low_limit = Math.max(list.get(i).getDay3_low_count(), day3_min_low_limit);
        }

        for (int i = 0; i < list.size(); i++) {

            bottomLabels4.add(list.get(i).getDate());
            contrastEntries.add(new Entry(list.get(i).getDay3_high_count(), i));
            day3LowEntries.add(new Entry(list.get(i).getDay3_low_count(), i));

            closureEntries6.add(new Entry(list.get(i).getDay3_high_count() - (day3_max_high_limit*0.08f), i));
            day3LowOffsetEntries.add(new Entry(list.get(i).getDay3_low_count() - (day3_min_low_limit*0.05f), i));
        }


        day3DataSets = new ArrayList<>();

        day3DataSets.add(createDataSet("mUs", closureEntries6));  // 描边底线
        day3DataSets.add(createDataSet("mDs", day3LowOffsetEntries));
        day3DataSets.add(createDataSet("mU", contrastEntries));
        day3DataSets.add(createDataSet("mD", day3LowEntries));


        contrastData = new LineData(bottomLabels4, day3DataSets);

        bottomLineChart3.setData(contrastData);
        if(errorCount == 2){
            showRedMoneyHighLowCount(list,-1,2);
        }
    }
    /**
     * Draws an 11-bar histogram. Labels, entries and colors are matched by position 0 to 10, so
     * all three lists must keep the same order and length. distributionLabels2 must already exist
     * and is appended to.
     */
    private void showRiseAndFallDistribution(RTBP_RiseAndFallDistributionModel distributionModel){
        bindDistributionModel(distributionModel);
        // 初始化X轴区间标签
        distributionLabels2.add("跌停");
        distributionLabels2.add(">7");
        distributionLabels2.add("7~5");
        distributionLabels2.add("5~2");
        distributionLabels2.add("2~0");
        distributionLabels2.add("0");
        distributionLabels2.add("0~2");
        distributionLabels2.add("2~5");
        distributionLabels2.add("5~7");
        distributionLabels2.add("7<");
        distributionLabels2.add("涨停");

        // Built in the same left-to-right order as the bars: 5 falling bars, 1 flat bar and 5
        // rising bars, 11 colors in total.
        barColors = new ArrayList<>(); // 用于存储柱状图颜色
        distributionEntries = new ArrayList<>();
        distributionEntries.add(new BarEntry(distributionModel.getDTNum(), 0));     // 跌停
        distributionEntries.add(new BarEntry(distributionModel.getPrtD7Num(), 1));   // >7
        distributionEntries.add(new BarEntry(distributionModel.getPrtD5Num(), 2));   // 7~5
        distributionEntries.add(new BarEntry(distributionModel.getPrtD2Num(), 3));   // 5~2
        distributionEntries.add(new BarEntry(distributionModel.getPrtD0Num(), 4));   // 2~0
        distributionEntries.add(new BarEntry(distributionModel.getPrt0Num(), 5));    // 0
        distributionEntries.add(new BarEntry(distributionModel.getPrtZ0Num(), 6));   // 0~2
        distributionEntries.add(new BarEntry(distributionModel.getPrtZ2Num(), 7));   // 2~5
        distributionEntries.add(new BarEntry(distributionModel.getPrtZ5Num(), 8));   // 5~7
        distributionEntries.add(new BarEntry(distributionModel.getPrtZ7Num(), 9));   // 7<
        distributionEntries.add(new BarEntry(distributionModel.getPrtZTNum(), 10));    // 涨停
        // 左侧：绿色柱子（5个）
        for (int i = 0; i < 5; i++) {
            // Positions 0 to 4 are the falling buckets.
            barColors.add(ContextCompat.getColor(context, R.color.RTBP_GREEN));
        }
        // 中间：平盘柱子（灰色）
        barColors.add(ContextCompat.getColor(context, R.color.RTBP_GRAY));
        // 右侧：红色柱子（5个）
        for (int i = 0; i < 5; i++) {
            barColors.add(ContextCompat.getColor(context, R.color.RTBP_RED));
        }

        // --- 配置柱状图 ---
        distributionDataSet = new BarDataSet(distributionEntries, "");
        // Alpha 255 draws the highlighted bar fully opaque in the highlight color.
        distributionDataSet.setHighlightEnabled(true);
        distributionDataSet.setHighLightAlpha(255);
        distributionDataSet.setHighLightColor(Color.parseColor("#00abec"));
        distributionDataSet.setDrawValues(true);
        distributionDataSet.setValueTextSize(10f);
        // 数值文字颜色与柱子一致
        distributionDataSet.setValueTextColors(barColors);
        distributionDataSet.setValueFormatter(new RTBPFormatter());
        // The same list colors both the bars and the value text above them.
        distributionDataSet.setColors(barColors);

        barData = new BarData(distributionLabels2, distributionDataSet);
        distributionChart.setData(barData);
        // The bars grow upward over 1000 ms.
        distributionChart.animateY(1000);
    }
    /**
     * Draws three count lines. Each has a base copy shifted down by a share of its own maximum: 5%
     * for NoLineZT, 8% for PrtZTNum and 25% for DTNum. It also fills the two header figures from
     * the last element.
     */
    private void showRiseAndFallTrendChart(List<RTBP_RiseAndFallTrendModel> list){
        trendEntries1 = new ArrayList<>();
        trendEntries2 = new ArrayList<>();
        trendDtEntries = new ArrayList<>();
        profitEntries2 = new ArrayList<>();
        profitEntries5 = new ArrayList<>();
        profitEntries7 = new ArrayList<>();
        trendLeftAxis.setValueFormatter(new RTBP_yValueFormatter(0));
        // With an empty list these maxima stay 0, so no shift is applied.
        float max_NoLineZT = 0f;
        float max_PrtZTNum = 0f;
        float max_DTNum = 0f;
        for (int i = 0; i < list.size(); i++) {
            max_NoLineZT = Math.max(list.get(i).getNoLineZT(), max_NoLineZT);
            max_PrtZTNum = Math.max(list.get(i).getPrtZTNum(), max_PrtZTNum);
            max_DTNum = Math.max(list.get(i).getDTNum(), max_DTNum);
        }
        System.out.println("NoLineZT="+max_NoLineZT + "|PrtZTNum="+max_PrtZTNum+"|DTNum="+max_DTNum);

        for (int i = 0; i < list.size(); i++) {
            // 标签 + 三条折线数据
            trendLabels.add(list.get(i).getDisplayTime());
            trendEntries1.add(new Entry(list.get(i).getNoLineZT(), i));
            trendEntries2.add(new Entry(list.get(i).getPrtZTNum(), i));
            trendDtEntries.add(new Entry(list.get(i).getDTNum(), i));

            // 描边底线
            profitEntries2.add(new Entry(list.get(i).getNoLineZT() - (max_NoLineZT*0.05f), i));
            // Example: if the largest PrtZTNum is 25, the shift is 25*0.08 = 2, so a value of 10
            // is drawn at 8 in the base line.
            profitEntries5.add(new Entry(list.get(i).getPrtZTNum() - (max_PrtZTNum*0.08f), i));
            // The 25% share is larger here, so the DTNum base sits further below its line. A
            // maximum of 20 gives a shift of 5.
            profitEntries7.add(new Entry(list.get(i).getDTNum() - (max_DTNum*0.25f), i));

        }


        // The three base sets come before the three main sets, so they are drawn underneath.
        centerLineDataSets = new ArrayList<>();

        centerLineDataSets.add(createDataSet("rfLs", profitEntries2));  // 描边底线
        centerLineDataSets.add(createDataSet("rfUs", profitEntries5));
        centerLineDataSets.add(createDataSet("rfDs", profitEntries7));

        centerLineDataSets.add(createDataSet("rfL", trendEntries1));
        centerLineDataSets.add(createDataSet("rfU", trendEntries2));
        centerLineDataSets.add(createDataSet("rfD", trendDtEntries));



        trendData = new LineData(trendLabels, centerLineDataSets);

        trendChart.setData(trendData);
        // As on the profit chart, equal bounds fix the window at 242 x-values.
        trendChart.setVisibleXRange(242, 242);

        // 设置自适应Y轴
        trendChart.setAutoScaleMinMaxEnabled(true);
        // 刷新图表
        trendChart.notifyDataSetChanged();
        // notifyDataSetChanged makes the chart recompute its ranges for the new data; invalidate
        // then asks for a redraw.
        trendChart.invalidate();

        // trendTabIndex 0 means this chart feeds the shared trend panel; 1 means the secondary
        // chart does.
        if(trendTabIndex == 0){
            showRiseAndFallTrend(list,-1);
        }

        // The headers show the latest point. An empty list shows placeholders, so indexing with
        // size-1 is never reached.
        if(list.size()>0){
            headerText.setText(RTBPUntils.formatChartValue(list.get(list.size()-1).getPrtZTNum(),2));
            headerText2.setText(RTBPUntils.formatChartValue(list.get(list.size()-1).getDTNum(),2));
        }else{
            headerText.setText("--家");
            headerText2.setText("--家");
        }

    }
    /**
     * Same layout as the primary trend chart, with the same labels, sets and order. Here the DTNum
     * base is shifted by 15% of its maximum instead of 25%.
     */
    private void showRiseAndFallTrendChartSecondary(List<RTBP_RiseAndFallTrendModel> list){
        secondaryTrendEntries1 = new ArrayList<>();
        secondaryTrendEntries2 = new ArrayList<>();
        secondaryTrendDtEntries = new ArrayList<>();
        secondaryNoLineOffsetEntries = new ArrayList<>();
        secondaryLimitUpOffsetEntries = new ArrayList<>();
        secondaryLimitDownOffsetEntries = new ArrayList<>();

        distributionLeftAxis.setValueFormatter(new RTBP_yValueFormatter(0));
        float max_NoLineZT = 0f;
        float max_PrtZTNum = 0f;
        float max_DTNum = 0f;
        for (int i = 0; i < list.size(); i++) {
            max_NoLineZT = Math.max(list.get(i).getNoLineZT(), max_NoLineZT);
            max_PrtZTNum = Math.max(list.get(i).getPrtZTNum(), max_PrtZTNum);
            max_DTNum = Math.max(list.get(i).getDTNum(), max_DTNum);
        }
        System.out.println("NoLineZT="+max_NoLineZT + "|PrtZTNum="+max_PrtZTNum+"|DTNum="+max_DTNum);
        for (int i = 0; i < list.size(); i++) {
            // 标签 + 三条折线数据
            distributionLabels.add(list.get(i).getDisplayTime());
            secondaryTrendEntries1.add(new Entry(list.get(i).getNoLineZT(), i));
            secondaryTrendEntries2.add(new Entry(list.get(i).getPrtZTNum(), i));
            secondaryTrendDtEntries.add(new Entry(list.get(i).getDTNum(), i));

            // 描边底线
            secondaryNoLineOffsetEntries.add(new Entry(list.get(i).getNoLineZT() - (max_NoLineZT*0.05f), i));
            secondaryLimitUpOffsetEntries.add(new Entry(list.get(i).getPrtZTNum() - (max_PrtZTNum*0.08f), i));
            // Example: a largest DTNum of 20 gives a shift of 20*0.15 = 3.
            secondaryLimitDownOffsetEntries.add(new Entry(list.get(i).getDTNum() - (max_DTNum*0.15f), i));

        }


        contrastDataSets = new ArrayList<>();

        contrastDataSets.add(createDataSet("rfLs", secondaryNoLineOffsetEntries));  // 描边底线
        contrastDataSets.add(createDataSet("rfUs", secondaryLimitUpOffsetEntries));
        contrastDataSets.add(createDataSet("rfDs", secondaryLimitDownOffsetEntries));

        contrastDataSets.add(createDataSet("rfL", secondaryTrendEntries1));
        contrastDataSets.add(createDataSet("rfU", secondaryTrendEntries2));
        contrastDataSets.add(createDataSet("rfD", secondaryTrendDtEntries));



        contrastData2 = new LineData(distributionLabels, contrastDataSets);

        distributionLineChart.setData(contrastData2);


        // This chart feeds the shared panel only when tab 1 is selected.
        if(trendTabIndex == 1){
            showRiseAndFallTrend(list,-1);
        }

    }
}
