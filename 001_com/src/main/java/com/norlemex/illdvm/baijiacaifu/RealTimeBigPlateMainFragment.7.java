package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_CenterLinePopularModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RedMoneyHighLowCountModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallTrendModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallcontrastModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts several line charts that share one look. Tapping a point shows that point's values, and
 * clearing the highlight falls back to the last point of the same list.
 */
public class RealTimeBigPlateMainFragment extends BaseWhiteFragment implements View.OnClickListener {

    private XAxis closureBottomXAxis;
    private YAxis centerRightYAxis;
    private YAxis closureYAxis;

    private XAxis centerTopXAxis;
    private ArrayList<String> centerLabelList;
    private YAxis centerBottomYAxis;

    private TextView headerText;
    private int chartMode;

    private ArrayList<String> cybLabels;
    private LineChart cybChart;
    private XAxis profitTopXAxis;

    private LineChart upDownChart;

    private LineChart day2Chart;
    private ArrayList<String> day2Labels;
    private XAxis redMoneyTopXAxis;
    private YAxis day2Axis;
    private LineChart day3Chart;
    private ArrayList<String> barLabels2;
    private List<RTBP_CenterLinePopularModel> centerLineList2;
    private LinearLayout centerLinePopularNoDataLayout;
    private boolean centerLinePopularInit;
    private TextView centerLinePopularText;

    private YAxis barYAxisLeft;
    private XAxis barXAxis;
    private LinearLayout bottomLayout2;
    private LinearLayout trendLayout;
    private boolean cybTabActive;
    private List<RTBP_RedMoneyHighLowCountModel> redMoneyDay2Models;
    private List<RTBP_RedMoneyHighLowCountModel> countList;
    private List<RTBP_RiseAndFallTrendModel> riseAndFallMonthModels;
    private LineChart profitTrendChart;
    private List<RTBP_RiseAndFallTrendModel> trendList;
    private ArrayList<String> trendLabels;
    private YAxis profitYAxisRight;
    private XAxis profitXAxis;
    private LineChart contrastChart;
    private int riseAndFallTrendIndex;
    private ArrayList<String> monthLabels;
    private boolean redMoneyChecked;
    private boolean countDeselected;
    private boolean centerSelected;
    private boolean riseAndFallTrendMonthInit;
    private boolean chartsEnabled;
    private Type contrastType;
    private ArrayList<Entry> downEntries;
    private List<RTBP_RiseAndFallcontrastModel> contrastList;

    private Type centerLinePopularType;

    private void initRedMoneyChart() {
        // 红钱
        day2Chart.setDrawBorders(false);
        day2Chart.setBorderColor(Color.parseColor("#2D3945"));
        day2Chart.setDescription("");
        day2Chart.setDragEnabled(true);
        // Only horizontal zoom is allowed: pinch stretches the x range, and the next line stops
        // double tap from zooming.
        day2Chart.setScaleYEnabled(false);
        day2Chart.setDoubleTapToZoomEnabled(false);
        day2Chart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        day2Chart.setExtraBottomOffset(0);
        day2Chart.setAutoScaleMinMaxEnabled(true);
        Legend day2Legend = day2Chart.getLegend();
        day2Legend.setEnabled(false);
        redMoneyTopXAxis = day2Chart.getXAxis();
        // X labels are not drawn; day2Labels keeps the label text apart from the chart.
        redMoneyTopXAxis.setDrawLabels(false);
        redMoneyTopXAxis.setDrawAxisLine(true);
        redMoneyTopXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        redMoneyTopXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        redMoneyTopXAxis.setDrawGridLines(false);
        redMoneyTopXAxis.setGridColor(Color.parseColor("#000000"));
        redMoneyTopXAxis.setTextColor(Color.parseColor("#000000"));
        redMoneyTopXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        day2Axis = day2Chart.getAxisLeft();

        // The axis always starts at 0 even with auto-scaling, so negative values fall below the
        // visible area. Only the top follows the data.
        day2Axis.setAxisMinValue(0);
        day2Axis.setDrawAxisLine(false);
        day2Axis.setDrawGridLines(false);
        // The grid color only applies if grid lines are turned on again.
        day2Axis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        day2Axis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        day2Axis.setDrawLabels(true);
        day2Axis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Forces exactly 3 evenly spaced labels from min to max. For example, 0..100 gives 0, 50,
        // 100.
        day2Axis.setLabelCount(3, true);

        YAxis closureRightYAxis = day2Chart.getAxisRight();
        closureRightYAxis.setEnabled(false);

        // Without deceleration the chart stops as soon as the finger lifts, so a fling does not
        // keep scrolling.
        day2Chart.setDragDecelerationEnabled(false);

        day2Chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                // False while a point is picked, true once the readout is back on the last point.
                redMoneyChecked = false;
                // Only mode 1 updates the readout from a tap; in other modes a tap highlights
                // without changing the text. The 1 passed below matches this mode.
                if (chartMode == 1) {
                    // getXIndex is the entry's position in the data set, so redMoneyDay2Models
                    // must be in the same order and length as the plotted entries.
                    showRedMoneyCounts(redMoneyDay2Models, entry.getXIndex(), 1);
                }
            }

            @Override
            public void onNothingSelected() {
                redMoneyChecked = true;
                // Falls back to the newest point. If redMoneyDay2Models is empty this passes -1,
                // so the list must hold data before a highlight can be cleared.
                showRedMoneyCounts(redMoneyDay2Models, redMoneyDay2Models.size() - 1, 1);
            }
        });
        day2Chart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long press unconsumed, so the chart still receives
                // the touch.
                return false;
            }
        });
        day2Chart.setOnChartGestureListener(new CoupleChartGestureListener(day2Chart, new Chart[0]));
        day2Labels = new ArrayList<>();
        // Starts empty, so until data is added a cleared highlight reaches the -1 case above.
        redMoneyDay2Models = new ArrayList<>();
    }

    private void initRedMoneyCountChart() {
        //红钱新高新低
        day3Chart.setDrawBorders(false);
        day3Chart.setBorderColor(Color.parseColor("#2D3945"));
        day3Chart.setDescription("");
        day3Chart.setDragEnabled(true);
        day3Chart.setScaleYEnabled(false);
        day3Chart.setDoubleTapToZoomEnabled(false);
        day3Chart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        day3Chart.setExtraBottomOffset(0);
        day3Chart.setAutoScaleMinMaxEnabled(true);
        Legend day3Legend = day3Chart.getLegend();
        day3Legend.setEnabled(false);
        barXAxis = day3Chart.getXAxis();
        barXAxis.setDrawLabels(false);
        barXAxis.setDrawAxisLine(true);
        barXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        barXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        barXAxis.setDrawGridLines(false);
        barXAxis.setGridColor(Color.parseColor("#000000"));
        barXAxis.setTextColor(Color.parseColor("#000000"));
        barXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        barYAxisLeft = day3Chart.getAxisLeft();

        barYAxisLeft.setAxisMinValue(0);
        barYAxisLeft.setDrawAxisLine(false);
        barYAxisLeft.setDrawGridLines(false);
        barYAxisLeft.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        barYAxisLeft.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        barYAxisLeft.setDrawLabels(true);
        barYAxisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        barYAxisLeft.setLabelCount(3, true);

        YAxis volumeRightYAxis = day3Chart.getAxisRight();
        volumeRightYAxis.setEnabled(false);

        day3Chart.setDragDecelerationEnabled(false);

        day3Chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                countDeselected = false;
                // Same gate as the red money chart, but for mode 2; the 2 passed below matches it.
                // countList must line up index for index with the plotted entries.
                if (chartMode == 2) {
                    showRedMoneyCounts(countList, entry.getXIndex(), 2);
                }

            }

            @Override
            public void onNothingSelected() {
                countDeselected = true;
                // Uses the last count; an empty countList passes -1 here.
                showRedMoneyCounts(countList, countList.size() - 1, 2);
            }
        });
        day3Chart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
        day3Chart.setOnChartGestureListener(new CoupleChartGestureListener(day3Chart, new Chart[0]));
        barLabels2 = new ArrayList<>();

        countList = new ArrayList<>();
    }

    private void initRiseAndFallTrendChart() {
        profitTrendChart.setDrawBorders(false);
        profitTrendChart.setBorderColor(Color.parseColor("#2D3945"));
        profitTrendChart.setDescription("");
        profitTrendChart.setDragEnabled(true);
        profitTrendChart.setScaleYEnabled(false);
        profitTrendChart.setDoubleTapToZoomEnabled(false);
        profitTrendChart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        profitTrendChart.setExtraBottomOffset(0);
        profitTrendChart.setAutoScaleMinMaxEnabled(true);
        Legend profitTrendLegend = profitTrendChart.getLegend();
        profitTrendLegend.setEnabled(false);
        closureBottomXAxis = profitTrendChart.getXAxis();
        closureBottomXAxis.setDrawLabels(false);
        closureBottomXAxis.setDrawAxisLine(true);
        closureBottomXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        closureBottomXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        closureBottomXAxis.setDrawGridLines(false);
        closureBottomXAxis.setGridColor(Color.parseColor("#000000"));
        closureBottomXAxis.setTextColor(Color.parseColor("#000000"));
        closureBottomXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // Despite its name, this holds the left axis of profitTrendChart; the right axis is turned
        // off below.
        centerRightYAxis = profitTrendChart.getAxisLeft();

        centerRightYAxis.setAxisMinValue(0);
        centerRightYAxis.setDrawAxisLine(false);
        centerRightYAxis.setDrawGridLines(false);
        centerRightYAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        centerRightYAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        centerRightYAxis.setDrawLabels(true);
        centerRightYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Four forced labels split the range in thirds. For example, 0..90 gives 0, 30, 60, 90.
        centerRightYAxis.setLabelCount(4, true);

        YAxis profitTrendRightYAxis = profitTrendChart.getAxisRight();
        profitTrendRightYAxis.setEnabled(false);

        profitTrendChart.setDragDecelerationEnabled(false);

        profitTrendChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                centerSelected = false;
                // 获取选中的x轴
                if (riseAndFallTrendIndex == 0) {
                    showRiseAndFallTrend(trendList, entry.getXIndex());
                }
            }

            @Override
            public void onNothingSelected() {
                centerSelected = true;
                // Uses the last trend entry; an empty trendList passes -1 here.
                showRiseAndFallTrend(trendList, trendList.size() - 1);
            }
        });
        profitTrendChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
        profitTrendChart.setOnChartGestureListener(new CoupleChartGestureListener(profitTrendChart, new Chart[0]));
        trendLabels = new ArrayList<>();
        trendList = new ArrayList<>();
    }

    private void initRiseAndFallTrendSecondChart() {
        //上升，下跌趋势（第二个图表）
        contrastChart.setDrawBorders(false);
        contrastChart.setBorderColor(Color.parseColor("#2D3945"));
        contrastChart.setDescription("");
        contrastChart.setDragEnabled(true);
        contrastChart.setScaleYEnabled(false);
        contrastChart.setDoubleTapToZoomEnabled(false);
        contrastChart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        contrastChart.setExtraBottomOffset(0);
        contrastChart.setAutoScaleMinMaxEnabled(true);
        Legend contrastLegend = contrastChart.getLegend();
        contrastLegend.setEnabled(false);
        profitXAxis = contrastChart.getXAxis();
        profitXAxis.setDrawLabels(false);
        profitXAxis.setDrawAxisLine(true);
        profitXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        profitXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        profitXAxis.setDrawGridLines(false);
        profitXAxis.setGridColor(Color.parseColor("#000000"));
        profitXAxis.setTextColor(Color.parseColor("#000000"));
        profitXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // Despite its name, this holds the left axis of contrastChart.
        profitYAxisRight = contrastChart.getAxisLeft();

        profitYAxisRight.setAxisMinValue(0);
        profitYAxisRight.setDrawAxisLine(false);
        profitYAxisRight.setDrawGridLines(false);
        profitYAxisRight.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        profitYAxisRight.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        profitYAxisRight.setDrawLabels(true);
        profitYAxisRight.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        profitYAxisRight.setLabelCount(4, true);

        YAxis contrastRightYAxis = contrastChart.getAxisRight();
        contrastRightYAxis.setEnabled(false);

        contrastChart.setDragDecelerationEnabled(false);

        contrastChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                // Unlike the other charts, no mode is checked here, so every tap updates the
                // readout.
                riseAndFallTrendMonthInit = false;
                showRiseAndFallTrend(riseAndFallMonthModels, entry.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                riseAndFallTrendMonthInit = true;
                // Uses the last month entry; an empty riseAndFallMonthModels passes -1 here.
                showRiseAndFallTrend(riseAndFallMonthModels, riseAndFallMonthModels.size() - 1);
            }
        });
        contrastChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
        contrastChart.setOnChartGestureListener(new CoupleChartGestureListener(contrastChart, new Chart[0]));
        monthLabels = new ArrayList<>();
        riseAndFallMonthModels = new ArrayList<>();
    }

    private void initRiseAndFallContrastChart() {
        //涨跌对比
        upDownChart.setDrawBorders(false);
        upDownChart.setBorderColor(Color.parseColor("#2D3945"));
        upDownChart.setDescription("");
        upDownChart.setDragEnabled(true);
        upDownChart.setScaleYEnabled(false);
        upDownChart.setDoubleTapToZoomEnabled(false);
        upDownChart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        upDownChart.setExtraBottomOffset(0);
        upDownChart.setAutoScaleMinMaxEnabled(true);
        Legend upDownLegend = upDownChart.getLegend();
        upDownLegend.setEnabled(false);

        // Despite its name, this is the x axis of upDownChart.
        centerTopXAxis = upDownChart.getXAxis();
        centerTopXAxis.setDrawLabels(false);
        centerTopXAxis.setDrawAxisLine(true);
        centerTopXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        centerTopXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        centerTopXAxis.setDrawGridLines(false);
        centerTopXAxis.setGridColor(Color.parseColor("#000000"));
        centerTopXAxis.setTextColor(Color.parseColor("#000000"));
        centerTopXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        centerBottomYAxis = upDownChart.getAxisLeft();

        centerBottomYAxis.setAxisMinValue(0);
        centerBottomYAxis.setDrawAxisLine(false);
        centerBottomYAxis.setDrawGridLines(false);
        centerBottomYAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        centerBottomYAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        centerBottomYAxis.setDrawLabels(true);
        centerBottomYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        centerBottomYAxis.setLabelCount(4, true);

        YAxis upDownRightYAxis = upDownChart.getAxisRight();
        upDownRightYAxis.setEnabled(false);

        upDownChart.setDragDecelerationEnabled(false);

        upDownChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                // Same pattern: false while a point is picked, true after the highlight is
                // cleared.
                chartsEnabled = false;
                showContrast(contrastList, entry.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                chartsEnabled = true;
                // Uses the last contrast entry; an empty contrastList passes -1 here.
                showContrast(contrastList, contrastList.size() - 1);
            }
        });
        upDownChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
        upDownChart.setOnChartGestureListener(new CoupleChartGestureListener(upDownChart, new Chart[0]));
        centerLabelList = new ArrayList<>();
        contrastList = new ArrayList<>();
        // Gson needs a TypeToken to parse a generic list, because
        // List<RTBP_RiseAndFallcontrastModel>.class cannot be written under erasure.
        contrastType = new TypeToken<List<RTBP_RiseAndFallcontrastModel>>() {
        }.getType();
    }

    private void initSimpleLineChart() {
        cybChart.setDrawBorders(false);
        cybChart.setBorderColor(Color.parseColor("#2D3945"));
        cybChart.setDescription("");
        cybChart.setDragEnabled(true);
        cybChart.setScaleYEnabled(false);
        cybChart.setDoubleTapToZoomEnabled(false);
        cybChart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        cybChart.setExtraBottomOffset(0);
        cybChart.setAutoScaleMinMaxEnabled(true);
        Legend cybLegend = cybChart.getLegend();
        cybLegend.setEnabled(false);
        profitTopXAxis = cybChart.getXAxis();
        profitTopXAxis.setDrawLabels(false);
        profitTopXAxis.setDrawAxisLine(true);
        profitTopXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        profitTopXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        profitTopXAxis.setDrawGridLines(false);
        profitTopXAxis.setGridColor(Color.parseColor("#000000"));
        profitTopXAxis.setTextColor(Color.parseColor("#000000"));
        profitTopXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        closureYAxis = cybChart.getAxisLeft();

        closureYAxis.setAxisMinValue(0);
        closureYAxis.setDrawAxisLine(false);
        closureYAxis.setDrawGridLines(false);
        closureYAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        closureYAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        closureYAxis.setDrawLabels(true);
        closureYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        closureYAxis.setLabelCount(4, true);

        YAxis cybRightYAxis = cybChart.getAxisRight();
        cybRightYAxis.setEnabled(false);

        cybChart.setDragDecelerationEnabled(false);

        // This chart reads contrastList, which only initRiseAndFallContrastChart creates. That
        // method must run before this chart is tapped or deselected.
        cybChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                // Same pattern for this chart: false on a pick, true after deselect.
                cybTabActive = false;
                showContrast(contrastList, entry.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                cybTabActive = true;
                showContrast(contrastList, contrastList.size() - 1);
            }
        });
        cybChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
        cybChart.setOnChartGestureListener(new CoupleChartGestureListener(cybChart, new Chart[0]));
        cybLabels = new ArrayList<>();
    }
}
