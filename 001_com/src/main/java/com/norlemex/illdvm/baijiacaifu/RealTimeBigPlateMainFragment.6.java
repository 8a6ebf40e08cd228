package com.norlemex.illdvm.baijiacaifu;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_CenterLinePopularModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_ProfitMakingEffectModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RedMoneyHighLowCountModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallDistributionModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBPUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBP_yValueFormatter;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RealTimeBigPlateMainFragment extends BaseWhiteFragment implements View.OnClickListener {

    private List<TextView> centerLinePopularTexts;
    private View rootView;
    private BarChart barChart;
    private ArrayList<String> barLabels;
    private YAxis riseAndFallYAxis;
    private XAxis bottomXAxis;
    private LinearLayout bottomLayout2;
    private LineChart centerLineChart2;
    private ArrayList<String> centerLineLabels;
    private ArrayList<Entry> centerMarkValues;
    private ArrayList<Entry> downEntries;
    private YAxis centerLeftYAxis;
    private ArrayList<ILineDataSet> dataSets;
    private LineData lineData2;
    private XAxis centerLineXAxis;
    private boolean centerLinePopularInit;
    private TextView titleText;
    private TextView statusText;
    private TextView dtText;
    long lastTimestamp;
    private Type profitEffectType;
    private List<RTBP_CenterLinePopularModel> centerLineList2;
    private TextView closureValueLabel;
    private LineChart redMoneyChart;
    private ArrayList<String> redMoney120minLabels;
    private ArrayList<String> closureDates;
    private boolean closureChecked;
    private int chartMode;
    private boolean highLowCountUnselected;
    private boolean profitEffectUnselected;
    private LineChart profitChart;
    private ArrayList<String> profitEffectLabels;
    private LineChart day1Chart;
    private XAxis profitEffectXAxis;
    private YAxis profitEffectYAxis;
    private List<RTBP_ProfitMakingEffectModel> profitModels;
    private XAxis centerMiniXAxis;
    private YAxis day1Axis;
    private YAxis redMoneyYAxis;
    private XAxis redMoneyBottomXAxis;
    private RTBP_RiseAndFallDistributionModel distributionModel;
    private List<RTBP_RedMoneyHighLowCountModel> highLowCountModels;
    private LinearLayout centerRow;
    private List<RTBP_RedMoneyHighLowCountModel> highLowModels;

    /**
     * 初始化上中下涨跌家数
     */
    private void setupRiseAndFallChart() {

        barChart = rootView.findViewById(R.id.barchart_RiseAndFallDistribution);
        barChart.setDrawBorders(false);
        barChart.setBorderWidth(1f);
        barChart.setBorderColor(Color.parseColor("#2D3945"));
        barChart.setExtraBottomOffset(2);
        barChart.setDescription("");
        barChart.setDragEnabled(true);//是否可以拖拽.
        barChart.setScaleYEnabled(false);//是否可以缩放 y轴
        barChart.setDoubleTapToZoomEnabled(false);//不能双击缩放
        barChart.setNoDataText("");
        barChart.setAutoScaleMinMaxEnabled(true);
        barChart.getLegend().setEnabled(false);

        bottomXAxis = barChart.getXAxis();
        bottomXAxis.setDrawLabels(true);
        bottomXAxis.setDrawAxisLine(true);
        bottomXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        bottomXAxis.setDrawGridLines(false);
        bottomXAxis.setGridColor(Color.parseColor("#2D3945"));
        bottomXAxis.setTextSize(9);
        bottomXAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_RiseAndFallDistribution_Info_TextColor));
        bottomXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 0 means no x label is skipped, so every bar keeps its label.
        bottomXAxis.setLabelsToSkip(0);

        riseAndFallYAxis = barChart.getAxisLeft();
        // Counts cannot be negative, so the axis is pinned to start at 0.
        riseAndFallYAxis.setAxisMinValue(0f); //设置Y轴最小值是0
        riseAndFallYAxis.setDrawGridLines(false);
        riseAndFallYAxis.setGridColor(Color.parseColor("#2D3945"));
        riseAndFallYAxis.setDrawAxisLine(false);
        riseAndFallYAxis.setDrawLabels(false);
        riseAndFallYAxis.setTextColor(Color.parseColor("#ffffff"));
        riseAndFallYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);//Y轴显示到内侧


        barChart.getAxisRight().setEnabled(false);
        barChart.setDragDecelerationEnabled(false);//设为false，拖拽后不继续移动
        // With touch off, the bar chart takes no drag or selection input, whatever the drag
        // settings above say.
        barChart.setTouchEnabled(false);// 设置是否可以触摸

        barLabels = new ArrayList<>();
        distributionModel = new RTBP_RiseAndFallDistributionModel();
    }

    /**
     * 中位线
     */

    private void setupCenterLineChart() {
        // centerLineChart2 must already be assigned. Unlike setupRiseAndFallChart, this method
        // does not look the view up itself.
        centerLineChart2.setDrawBorders(false);
        centerLineChart2.setBorderColor(Color.parseColor("#2D3945"));//绘制边框颜色
        centerLineChart2.setDescription("");
        centerLineChart2.setDragEnabled(true);//是否可以拖拽.
        centerLineChart2.setScaleYEnabled(false);//是否可以缩放 y轴
        centerLineChart2.setDoubleTapToZoomEnabled(false);//双击缩放
        centerLineChart2.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        centerLineChart2.setExtraBottomOffset(0);
        centerLineChart2.setAutoScaleMinMaxEnabled(true);//设置根据当前显示数据自动调节Y轴最大最小值
        centerLineChart2.getLegend().setEnabled(false);//不显示标识

        centerLineXAxis = centerLineChart2.getXAxis();
        centerLineXAxis.setDrawLabels(false); //不显示刻度值
        centerLineXAxis.setDrawAxisLine(true);
        centerLineXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        centerLineXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        centerLineXAxis.setDrawGridLines(false);
        centerLineXAxis.setGridColor(Color.parseColor("#000000"));
        centerLineXAxis.setTextColor(Color.parseColor("#000000"));
        centerLineXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        centerLeftYAxis = centerLineChart2.getAxisLeft();
        centerLeftYAxis.setAxisMinValue(0f); //设置Y轴最小值是0
        centerLeftYAxis.setDrawAxisLine(false); //是否绘制坐标轴的线
        centerLeftYAxis.setDrawGridLines(false);//是否显示网格线
        centerLeftYAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));//网格线颜色。
        centerLeftYAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        centerLeftYAxis.setDrawLabels(true);
        centerLeftYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);//Y轴显示到内侧
        // true forces exactly 4 evenly spaced labels between the axis minimum and maximum.
        centerLeftYAxis.setLabelCount(4, true);

        centerLineChart2.getAxisRight().setEnabled(false);//右侧的Y轴不显示
        centerLineChart2.setDragDecelerationEnabled(false);//设为false，拖拽后不继续移动

        centerLineChart2.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // The flag is false while the user has picked a point, and true once the selection
                // is cleared.
                centerLinePopularInit = false;
                showCenterLine(centerLineList2, e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                // With nothing selected, the readout goes back to the newest point. An empty list
                // gives index -1 here.
                centerLinePopularInit = true;
                showCenterLine(centerLineList2, centerLineList2.size() - 1);
            }
        });


        // Returning false leaves the long press unconsumed, so it still reaches other handlers.
        centerLineChart2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        // An empty array passes no partner charts to the gesture listener.
        centerLineChart2.setOnChartGestureListener(new CoupleChartGestureListener(centerLineChart2, new Chart[0]));
        centerLineLabels = new ArrayList<>();
        centerLineList2 = new ArrayList<>();
    }

    /**
     * Needs setupCenterLineChart to have run first, because it creates centerLineLabels and
     * centerLeftYAxis. Labels are appended to that list and never cleared here, while the entry
     * lists are rebuilt on every call.
     */
    private void bindCenterLineChart(List<RTBP_CenterLinePopularModel> data) {
        centerMarkValues = new ArrayList<>();
        downEntries = new ArrayList<>();
        // The formatter is set on every bind, before the data is attached.
        centerLeftYAxis.setValueFormatter(new RTBP_yValueFormatter(2));
        for (int i=0; i < data.size(); i++) {
            centerLineLabels.add(data.get(i).getDisplayTime());
            // The second Entry argument is the x index, so entry i lines up with label i. For
            // example, the third model gets index 2 on both lines and sits under its display time.
            centerMarkValues.add(new Entry(data.get(i).getUpCount(), i));
            downEntries.add(new Entry(data.get(i).getDownCount(), i));
        }
        dataSets = new ArrayList<>();
        dataSets.add(createLineDataSet("mUw", centerMarkValues));
        dataSets.add(createLineDataSet("mDw", downEntries));
        // The labels and both data sets must describe the same x positions, so all three are
        // filled in the same loop.
        lineData2 = new LineData(centerLineLabels,dataSets);
        centerLineChart2.setData(lineData2);
        // The chart recomputes its bounds from the new data first, and then invalidate redraws it.
        centerLineChart2.notifyDataSetChanged();
        centerLineChart2.invalidate(); //刷新

        // The readout is refreshed with index -1 straight after binding; which point that shows is
        // left to showCenterLine.
        showCenterLine(data, -1);
        // X-axis labels are switched off on this chart, so the time texts are shown in
        // centerLinePopularTexts instead.
        RTBPUntils.fillLabelTexts(centerLinePopularTexts, centerLineLabels, 1);
    }

    /**
     * 天高天低
     */
    private void setupHighLowCountChart() {

        // day1Chart must already be assigned; this method does not look it up.
        day1Chart.setDrawBorders(false);
        day1Chart.setBorderColor(Color.parseColor("#2D3945"));
        day1Chart.setDescription("");
        day1Chart.setDragEnabled(true);//是否可以拖拽.
        day1Chart.setScaleYEnabled(false);//是否可以缩放 y轴
        day1Chart.setDoubleTapToZoomEnabled(false);//不能双击缩放
        day1Chart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        day1Chart.setExtraBottomOffset(0);
        day1Chart.setAutoScaleMinMaxEnabled(true);//设置根据当前显示数据自动调节Y轴最大最小值
        day1Chart.getLegend().setEnabled(false);//不显示标识

        centerMiniXAxis = day1Chart.getXAxis();


        centerMiniXAxis.setDrawLabels(false);
        centerMiniXAxis.setDrawAxisLine(true);
        centerMiniXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        centerMiniXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        centerMiniXAxis.setDrawGridLines(false);
        centerMiniXAxis.setGridColor(Color.parseColor("#000000"));
        centerMiniXAxis.setTextColor(Color.parseColor("#000000"));
        centerMiniXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        day1Axis = day1Chart.getAxisLeft();

        day1Axis.setAxisMinValue(0f); //设置Y轴最小值是0
        day1Axis.setDrawAxisLine(false); //是否绘制坐标轴的线
        day1Axis.setDrawGridLines(false);
        day1Axis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));//网格线颜色。
        day1Axis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        day1Axis.setDrawLabels(true);
        day1Axis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);//Y轴显示到内侧
        // Forces exactly 3 evenly spaced labels.
        day1Axis.setLabelCount(3, true);

        day1Chart.getAxisRight().setEnabled(false);
        day1Chart.setDragDecelerationEnabled(false);//设为false，拖拽后不继续移动

        day1Chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                highLowCountUnselected = false;
                // A tap only updates the readout while chartMode is 3. Clearing the selection
                // always resets it to the last model, whatever the mode.
                if (chartMode == 3)
                    showRedMoneyCounts(highLowCountModels, e.getXIndex(), 3);
            }

            @Override
            public void onNothingSelected() {
                highLowCountUnselected = true;
                // Uses highLowCountModels; an empty list gives index -1.
                showRedMoneyCounts(highLowCountModels, highLowCountModels.size() - 1, 3);
            }
        });

        day1Chart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        day1Chart.setOnChartGestureListener(new CoupleChartGestureListener(day1Chart, new Chart[0]));
        closureDates = new ArrayList<>();
        // The selection listener above reads highLowCountModels, so it is created here, before any
        // data arrives.
        highLowCountModels = new ArrayList<>();

    }

    /**
     * 连收连跌
     */

    private void setupRedMoneyChart() {

        // redMoneyChart must already be assigned; this method does not look it up.
        redMoneyChart.setDrawBorders(false);
        redMoneyChart.setBorderColor(Color.parseColor("#2D3945"));
        redMoneyChart.setDescription("");
        redMoneyChart.setDragEnabled(true);//是否可以拖拽.
        redMoneyChart.setScaleYEnabled(false);//是否可以缩放 y轴
        redMoneyChart.setDoubleTapToZoomEnabled(false);//不能双击缩放
        redMoneyChart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        redMoneyChart.setExtraBottomOffset(0);
        redMoneyChart.setAutoScaleMinMaxEnabled(true);//设置根据当前显示数据自动调节Y轴最大最小值
        redMoneyChart.getLegend().setEnabled(false);//不显示标识

        redMoneyBottomXAxis = redMoneyChart.getXAxis();
        redMoneyBottomXAxis.setDrawLabels(false);
        redMoneyBottomXAxis.setDrawAxisLine(true);
        redMoneyBottomXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        redMoneyBottomXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        redMoneyBottomXAxis.setDrawGridLines(false);
        redMoneyBottomXAxis.setGridColor(Color.parseColor("#000000"));
        redMoneyBottomXAxis.setTextColor(Color.parseColor("#000000"));
        redMoneyBottomXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        redMoneyYAxis = redMoneyChart.getAxisLeft();

        redMoneyYAxis.setAxisMinValue(0f); //设置Y轴最小值是0
        redMoneyYAxis.setDrawAxisLine(false); //是否绘制坐标轴的线
        redMoneyYAxis.setDrawGridLines(false);
        redMoneyYAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));//网格线颜色。
        redMoneyYAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        redMoneyYAxis.setDrawLabels(true);
        redMoneyYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);//Y轴显示到内侧
        redMoneyYAxis.setLabelCount(3, true);

        redMoneyChart.getAxisRight().setEnabled(false);//右侧的Y轴不显示
        redMoneyChart.setDragDecelerationEnabled(false);//设为false，拖拽后不继续移动

        redMoneyChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                closureChecked = false;
                // A tap only updates the readout while chartMode is 0. Clearing the selection
                // always resets it to the last model in highLowModels.
                if (chartMode == 0)
                    showRedMoneyCounts(highLowModels, e.getXIndex(), 0);
            }

            @Override
            public void onNothingSelected() {
                closureChecked = true;
                // An empty highLowModels gives index -1 here.
                showRedMoneyCounts(highLowModels, highLowModels.size() - 1, 0);
            }
        });


        redMoneyChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        redMoneyChart.setOnChartGestureListener(new CoupleChartGestureListener(redMoneyChart, new Chart[0]));
        redMoney120minLabels = new ArrayList<>();
        // The selection listener above reads highLowModels, so it is created here, before any data
        // arrives.
        highLowModels = new ArrayList<>();
    }

    /**
     * 盈利效应
     */
    private void setupProfitEffectChart() {

        // profitChart must already be assigned; this method does not look it up.
        profitChart.setDrawBorders(false);
        profitChart.setBorderColor(Color.parseColor("#2D3945"));
        profitChart.setDescription("");
        profitChart.setDragEnabled(true);//是否可以拖拽.
        profitChart.setScaleYEnabled(false);//是否可以缩放 y轴
        profitChart.setDoubleTapToZoomEnabled(false);//不能双击缩放
        profitChart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        profitChart.setExtraBottomOffset(0);
        profitChart.setAutoScaleMinMaxEnabled(true);//设置根据当前显示数据自动调节Y轴最大最小值
        profitChart.getLegend().setEnabled(false);//不显示标识

        profitEffectXAxis = profitChart.getXAxis();
        profitEffectXAxis.setDrawLabels(false);
        profitEffectXAxis.setDrawAxisLine(true);
        profitEffectXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        profitEffectXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        profitEffectXAxis.setDrawGridLines(false);
        profitEffectXAxis.setGridColor(Color.parseColor("#000000"));
        profitEffectXAxis.setTextColor(Color.parseColor("#000000"));
        profitEffectXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // No minimum is set on this axis, unlike the count charts, so auto-scaling decides the
        // lower bound.
        profitEffectYAxis = profitChart.getAxisLeft();

        profitEffectYAxis.setDrawAxisLine(false); //是否绘制坐标轴的线
        profitEffectYAxis.setDrawGridLines(false);
        profitEffectYAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));//网格线颜色。
        profitEffectYAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        profitEffectYAxis.setDrawLabels(true);
        profitEffectYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);//Y轴显示到内侧
        // Forces exactly 4 evenly spaced labels.
        profitEffectYAxis.setLabelCount(4, true);

        profitChart.getAxisRight().setEnabled(false);//右侧的Y轴不显示
        profitChart.setDragDecelerationEnabled(false);//设为false，拖拽后不继续移动

        profitChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                profitEffectUnselected = false;
                showProfitMaking(profitModels, e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                profitEffectUnselected = true;
                // An empty profitModels gives index -1 here.
                showProfitMaking(profitModels, profitModels.size() - 1);
            }
        });

        profitChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        profitChart.setOnChartGestureListener(new CoupleChartGestureListener(profitChart, new Chart[0]));
        profitEffectLabels = new ArrayList<>();
        // The selection listener above reads profitModels, so it is created here, before any data
        // arrives.
        profitModels = new ArrayList<>();
        // The anonymous TypeToken subclass keeps the generic element type, which erasure would
        // drop, so Gson can parse a list of RTBP_ProfitMakingEffectModel.
        profitEffectType = new TypeToken<List<RTBP_ProfitMakingEffectModel>>() {
        }.getType();
    }

    private void requestData() {
        // The timestamp is taken before the request is built, so it is updated even when building
        // or sending fails.
        lastTimestamp = System.currentTimeMillis();
        try {
            String request = buildRealTimeStockRequest();
            OkHttpUtils.h()
                    .c(getResources().getString(R.string.new_url2))
                    .e(request)
                    .d()
                    .b(new MyStringCallback());
        }catch (Exception e) {
            Log.e("BazhentuList4", "request:" + e.getMessage());
        }
    }
}
