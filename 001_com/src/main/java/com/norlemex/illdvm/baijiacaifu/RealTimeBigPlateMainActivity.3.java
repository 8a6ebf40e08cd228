package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RedMoneyHighLowCountModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallTrendModel;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen with six line charts that are set up the same way. Selecting a point shows the figures at
 * that index. Clearing the selection shows the last element of the chart's list again.
 */
public class RealTimeBigPlateMainActivity extends BaseActivity implements View.OnClickListener {

    private boolean isRefreshing;
    private boolean isLoadingShown;
    private boolean isWebSocketReady,isBottomReady;
    private boolean isBottomShown,isMonthTrendUnselected;

    private LineChart trendChart,day2Chart,contrastLineChart,bottomLineChart3,distributionLineChart,popularLineChart3;
    private int trendTabIndex;

    private TextView headerText2,centerUpText,centerDownText;
    private TextView contrastText3,contrastText4,contrastText5,contrastText6;
    private int errorCount;

    private ArrayList<String> trendLabels,day2Dates,barLabels,bottomLabels4,distributionLabels,minuteLabels;

    private List<RTBP_RiseAndFallTrendModel> dayTrendData,monthTrendData;
    private List<RTBP_RedMoneyHighLowCountModel> redMoneyDay2Data,popularRedMoneyList,redMoneyDay1Data,bottomRedMoneyList;

    private List<TextView> highCountMin120Text;
    private List<Integer> highlightIndices;


    private YAxis  trendLeftAxis,day2Axis,barLeftAxis,distributionLeftAxis,bottomLeftAxis3,redMoneyAxis;
    private XAxis contrastXAxis,redMoneyXAxis,barXAxis,distributionXAxis2,bottomXAxis3,redMoneyXAxis3;






    /**
     * Sets up popularLineChart3 and ties its selection to bottomRedMoneyList under the value 3.
     * Running it replaces minuteLabels and bottomRedMoneyList with empty lists, so it must run
     * before any data is loaded into them.
     */
    private void setupRedMoneyChart3() {

        popularLineChart3.setDrawBorders(false);
        popularLineChart3.setBorderColor(Color.parseColor("#2D3945"));
        popularLineChart3.setDescription("");
        popularLineChart3.setDragEnabled(true);
        popularLineChart3.setScaleYEnabled(false);
        popularLineChart3.setDoubleTapToZoomEnabled(false);
        popularLineChart3.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        popularLineChart3.setExtraBottomOffset(0f);
        // Auto min/max rescales the Y axis to the entries in view while dragging. The minimum
        // fixed at 0 below keeps the lower bound there, so only the top follows the data.
        popularLineChart3.setAutoScaleMinMaxEnabled(true);

        popularLineChart3.getLegend().setEnabled(false);

        redMoneyXAxis3 = popularLineChart3.getXAxis();
        redMoneyXAxis3.setDrawLabels(false);
        redMoneyXAxis3.setDrawAxisLine(true);
        redMoneyXAxis3.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        redMoneyXAxis3.setPosition(XAxis.XAxisPosition.BOTTOM);
        redMoneyXAxis3.setDrawGridLines(false);
        redMoneyXAxis3.setGridColor(Color.parseColor("#000000"));
        redMoneyXAxis3.setTextColor(Color.parseColor("#000000"));
        redMoneyXAxis3.setPosition(XAxis.XAxisPosition.BOTTOM);


        redMoneyAxis = popularLineChart3.getAxisLeft();
        redMoneyAxis.setAxisMinValue(0);
        redMoneyAxis.setDrawAxisLine(false);
        redMoneyAxis.setDrawGridLines(false);
        redMoneyAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        redMoneyAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        redMoneyAxis.setDrawLabels(true);
        redMoneyAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Forcing exactly three labels spaces them evenly from 0 to the top. A visible maximum of
        // 80 gives labels at 0, 40 and 80.
        redMoneyAxis.setLabelCount(3, true);
        popularLineChart3.getAxisRight().setEnabled(false);
        // Without deceleration the visible range stops moving as soon as the finger lifts.
        popularLineChart3.setDragDecelerationEnabled(false);

        // The listener reads bottomRedMoneyList and errorCount when it fires, not when it is
        // registered. A list assigned after this point is still the one used.
        popularLineChart3.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

                isLoadingShown = false;
                // Only the value 3 refreshes the figures from this chart, matching the last
                // argument. At other values a selection still clears isLoadingShown.
                if (errorCount == 3) {
                    // The x index is used directly as a list index, so bottomRedMoneyList must
                    // hold its items in the same order as the chart's entries.
                    showRedMoneyHighLowCount(bottomRedMoneyList, e.getXIndex(), 3);
                }


            }

            // Falls back to the last element. This path does not check errorCount. With an empty
            // list the index passed is -1.
            @Override
            public void onNothingSelected() {
                isLoadingShown = true;
                showRedMoneyHighLowCount(bottomRedMoneyList, bottomRedMoneyList.size() - 1, 3);
            }
        });

        // Returning false leaves the long press unconsumed.
        popularLineChart3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        // Given an empty Chart array, so no other chart is passed along with this one.
        popularLineChart3.setOnChartGestureListener(new CoupleChartGestureListener(popularLineChart3, new Chart[0]));

        minuteLabels = new ArrayList<>();
        bottomRedMoneyList = new ArrayList<>();


    }
    /**
     * Same setup for bottomLineChart3, tied to redMoneyDay1Data under the value 0. Running it
     * again empties bottomLabels4 and redMoneyDay1Data.
     */
    private void setupRedMoneyChart0() {
        bottomLineChart3.setDrawBorders(false);
        bottomLineChart3.setBorderColor(Color.parseColor("#2D3945"));
        bottomLineChart3.setDescription("");
        bottomLineChart3.setDragEnabled(true);
        bottomLineChart3.setScaleYEnabled(false);
        bottomLineChart3.setDoubleTapToZoomEnabled(false);
        bottomLineChart3.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        bottomLineChart3.setExtraBottomOffset(0f);
        bottomLineChart3.setAutoScaleMinMaxEnabled(true);

        bottomLineChart3.getLegend().setEnabled(false);

        bottomXAxis3 = bottomLineChart3.getXAxis();
        bottomXAxis3.setDrawLabels(false);
        bottomXAxis3.setDrawAxisLine(true);
        bottomXAxis3.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        bottomXAxis3.setPosition(XAxis.XAxisPosition.BOTTOM);
        bottomXAxis3.setDrawGridLines(false);
        bottomXAxis3.setGridColor(Color.parseColor("#000000"));
        bottomXAxis3.setTextColor(Color.parseColor("#000000"));
        bottomXAxis3.setPosition(XAxis.XAxisPosition.BOTTOM);


        bottomLeftAxis3 = bottomLineChart3.getAxisLeft();
        bottomLeftAxis3.setAxisMinValue(0);
        bottomLeftAxis3.setDrawAxisLine(false);
        bottomLeftAxis3.setDrawGridLines(false);
        bottomLeftAxis3.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        bottomLeftAxis3.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        bottomLeftAxis3.setDrawLabels(true);
        bottomLeftAxis3.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        bottomLeftAxis3.setLabelCount(3, true);
        bottomLineChart3.getAxisRight().setEnabled(false);
        bottomLineChart3.setDragDecelerationEnabled(false);

        bottomLineChart3.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

                isWebSocketReady = false;
                // Only the value 0 refreshes the figures from this chart. isWebSocketReady is
                // cleared either way.
                if (errorCount == 0) {
                    showRedMoneyHighLowCount(redMoneyDay1Data, e.getXIndex(), 0);
                }


            }

            // Falls back to the last element without checking errorCount. With an empty
            // redMoneyDay1Data the index passed is -1.
            @Override
            public void onNothingSelected() {
                isWebSocketReady = true;
                showRedMoneyHighLowCount(redMoneyDay1Data, redMoneyDay1Data.size() - 1, 0);
            }
        });

        bottomLineChart3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        bottomLineChart3.setOnChartGestureListener(new CoupleChartGestureListener(bottomLineChart3, new Chart[0]));

        bottomLabels4 = new ArrayList<>();
        redMoneyDay1Data = new ArrayList<>();

    }
    /**
     * Same setup for day2Chart, tied to redMoneyDay2Data under the value 1. Running it again
     * empties day2Dates and redMoneyDay2Data.
     */
    private void setupRedMoneyChart1() {
        day2Chart.setDrawBorders(false);
        day2Chart.setBorderColor(Color.parseColor("#2D3945"));
        day2Chart.setDescription("");
        day2Chart.setDragEnabled(true);
        day2Chart.setScaleYEnabled(false);
        day2Chart.setDoubleTapToZoomEnabled(false);
        day2Chart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        day2Chart.setExtraBottomOffset(0f);
        day2Chart.setAutoScaleMinMaxEnabled(true);

        day2Chart.getLegend().setEnabled(false);

        redMoneyXAxis = day2Chart.getXAxis();
        redMoneyXAxis.setDrawLabels(false);
        redMoneyXAxis.setDrawAxisLine(true);
        redMoneyXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        redMoneyXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        redMoneyXAxis.setDrawGridLines(false);
        redMoneyXAxis.setGridColor(Color.parseColor("#000000"));
        redMoneyXAxis.setTextColor(Color.parseColor("#000000"));
        redMoneyXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);


        day2Axis = day2Chart.getAxisLeft();
        day2Axis.setAxisMinValue(0);
        day2Axis.setDrawAxisLine(false);
        day2Axis.setDrawGridLines(false);
        day2Axis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        day2Axis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        day2Axis.setDrawLabels(true);
        day2Axis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        day2Axis.setLabelCount(3, true);
        day2Chart.getAxisRight().setEnabled(false);
        day2Chart.setDragDecelerationEnabled(false);

        day2Chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

                isRefreshing = false;
                // Only the value 1 refreshes the figures from this chart. isRefreshing is cleared
                // either way.
                if (errorCount == 1) {
                    showRedMoneyHighLowCount(redMoneyDay2Data, e.getXIndex(), 1);
                }


            }

            // Falls back to the last element without checking errorCount. With an empty
            // redMoneyDay2Data the index passed is -1.
            @Override
            public void onNothingSelected() {
                isRefreshing = true;
                showRedMoneyHighLowCount(redMoneyDay2Data, redMoneyDay2Data.size() - 1, 1);
            }
        });

        day2Chart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        day2Chart.setOnChartGestureListener(new CoupleChartGestureListener(day2Chart, new Chart[0]));

        day2Dates = new ArrayList<>();
        redMoneyDay2Data = new ArrayList<>();
    }
    /**
     * Same setup for contrastLineChart, tied to popularRedMoneyList under the value 2. Running it
     * again empties barLabels and popularRedMoneyList.
     */
    private void setupRedMoneyChart2() {
        contrastLineChart.setDrawBorders(false);
        contrastLineChart.setBorderColor(Color.parseColor("#2D3945"));
        contrastLineChart.setDescription("");
        contrastLineChart.setDragEnabled(true);
        contrastLineChart.setScaleYEnabled(false);
        contrastLineChart.setDoubleTapToZoomEnabled(false);
        contrastLineChart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        contrastLineChart.setExtraBottomOffset(0f);
        contrastLineChart.setAutoScaleMinMaxEnabled(true);

        contrastLineChart.getLegend().setEnabled(false);

        barXAxis = contrastLineChart.getXAxis();
        barXAxis.setDrawLabels(false);
        barXAxis.setDrawAxisLine(true);
        barXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        barXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        barXAxis.setDrawGridLines(false);
        barXAxis.setGridColor(Color.parseColor("#000000"));
        barXAxis.setTextColor(Color.parseColor("#000000"));
        barXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);


        barLeftAxis = contrastLineChart.getAxisLeft();
        barLeftAxis.setAxisMinValue(0);
        barLeftAxis.setDrawAxisLine(false);
        barLeftAxis.setDrawGridLines(false);
        barLeftAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        barLeftAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        barLeftAxis.setDrawLabels(true);
        barLeftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        barLeftAxis.setLabelCount(3, true);
        contrastLineChart.getAxisRight().setEnabled(false);
        contrastLineChart.setDragDecelerationEnabled(false);

        contrastLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                isBottomReady = false;
                // Only the value 2 refreshes the figures from this chart. isBottomReady is cleared
                // either way.
                if (errorCount == 2) {
                    showRedMoneyHighLowCount(popularRedMoneyList, e.getXIndex(), 2);
                }

            }

            // Falls back to the last element without checking errorCount. With an empty
            // popularRedMoneyList the index passed is -1.
            @Override
            public void onNothingSelected() {
                isBottomReady = true;
                showRedMoneyHighLowCount(popularRedMoneyList, popularRedMoneyList.size() - 1, 2);
            }
        });

        contrastLineChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        contrastLineChart.setOnChartGestureListener(new CoupleChartGestureListener(contrastLineChart, new Chart[0]));

        barLabels = new ArrayList<>();
        popularRedMoneyList = new ArrayList<>();

    }
    /**
     * Same setup for trendChart, tied to dayTrendData through showRiseAndFallTrend. Running it
     * again empties trendLabels and dayTrendData.
     */
    private void setupRiseFallChart0() {
        trendChart.setDrawBorders(false);
        trendChart.setBorderColor(Color.parseColor("#2D3945"));
        trendChart.setDescription("");
        trendChart.setDragEnabled(true);
        trendChart.setScaleYEnabled(false);
        trendChart.setDoubleTapToZoomEnabled(false);
        trendChart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        trendChart.setExtraBottomOffset(0f);
        trendChart.setAutoScaleMinMaxEnabled(true);

        trendChart.getLegend().setEnabled(false);

        contrastXAxis = trendChart.getXAxis();
        contrastXAxis.setDrawLabels(false);
        contrastXAxis.setDrawAxisLine(true);
        contrastXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        contrastXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        contrastXAxis.setDrawGridLines(false);
        contrastXAxis.setGridColor(Color.parseColor("#000000"));
        contrastXAxis.setTextColor(Color.parseColor("#000000"));
        contrastXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);


        trendLeftAxis = trendChart.getAxisLeft();
        trendLeftAxis.setAxisMinValue(0);
        trendLeftAxis.setDrawAxisLine(false);
        trendLeftAxis.setDrawGridLines(false);
        trendLeftAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        trendLeftAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        trendLeftAxis.setDrawLabels(true);
        trendLeftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Four forced labels split the range into three equal steps. A maximum of 300 gives 0,
        // 100, 200 and 300.
        trendLeftAxis.setLabelCount(4, true);
        trendChart.getAxisRight().setEnabled(false);
        trendChart.setDragDecelerationEnabled(false);

        trendChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                isBottomShown = false;
                // Updates only while trendTabIndex is 0. The x index must line up with
                // dayTrendData's order.
                if (trendTabIndex == 0) {
                    showRiseAndFallTrend(dayTrendData, e.getXIndex());
                }

            }

            // Falls back to the last element without checking trendTabIndex. With an empty
            // dayTrendData the index passed is -1.
            @Override
            public void onNothingSelected() {
                isBottomShown = true;
                showRiseAndFallTrend(dayTrendData, dayTrendData.size() - 1);
            }
        });

        trendChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        trendChart.setOnChartGestureListener(new CoupleChartGestureListener(trendChart, new Chart[0]));

        trendLabels = new ArrayList<>();
        dayTrendData = new ArrayList<>();
    }
    /**
     * Same setup for distributionLineChart with four Y labels, tied to monthTrendData. Running it
     * again empties distributionLabels and monthTrendData.
     */
    private void setupRiseFallChart1() {
        distributionLineChart.setDrawBorders(false);
        distributionLineChart.setBorderColor(Color.parseColor("#2D3945"));
        distributionLineChart.setDescription("");
        distributionLineChart.setDragEnabled(true);
        distributionLineChart.setScaleYEnabled(false);
        distributionLineChart.setDoubleTapToZoomEnabled(false);
        distributionLineChart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        distributionLineChart.setExtraBottomOffset(0f);
        distributionLineChart.setAutoScaleMinMaxEnabled(true);

        distributionLineChart.getLegend().setEnabled(false);

        distributionXAxis2 = distributionLineChart.getXAxis();
        distributionXAxis2.setDrawLabels(false);
        distributionXAxis2.setDrawAxisLine(true);
        distributionXAxis2.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        distributionXAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
        distributionXAxis2.setDrawGridLines(false);
        distributionXAxis2.setGridColor(Color.parseColor("#000000"));
        distributionXAxis2.setTextColor(Color.parseColor("#000000"));
        distributionXAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);


        distributionLeftAxis = distributionLineChart.getAxisLeft();
        distributionLeftAxis.setAxisMinValue(0);
        distributionLeftAxis.setDrawAxisLine(false);
        distributionLeftAxis.setDrawGridLines(false);
        distributionLeftAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        distributionLeftAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        distributionLeftAxis.setDrawLabels(true);
        distributionLeftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        distributionLeftAxis.setLabelCount(4, true);
        distributionLineChart.getAxisRight().setEnabled(false);
        distributionLineChart.setDragDecelerationEnabled(false);

        distributionLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // There is no tab check here, so every selection updates from monthTrendData. Its
                // order must match the chart's entries.
                isMonthTrendUnselected = false;
                showRiseAndFallTrend(monthTrendData, e.getXIndex());
            }

            // Falls back to the last element. With an empty monthTrendData the index passed is -1.
            @Override
            public void onNothingSelected() {
                isMonthTrendUnselected = true;
                showRiseAndFallTrend(monthTrendData, monthTrendData.size() - 1);
            }
        });

        distributionLineChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        distributionLineChart.setOnChartGestureListener(new CoupleChartGestureListener(distributionLineChart, new Chart[0]));

        distributionLabels = new ArrayList<>();
        monthTrendData = new ArrayList<>();
    }

}
