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
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallcontrastModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_UncompletedClosureTodayModel;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen with six line charts. Five of them feed one shared readout built from contrastModels, and
 * closureChart feeds a separate readout built from closureModels.
 */
public class RealTimeBigPlateMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each of these flags becomes true when its chart's highlight is cleared and false when a
     * point on it is picked.
     */
    private boolean firstChartDeselected;
    private boolean secondChartDeselected;
    private boolean thirdChartDeselected;
    private boolean fourthChartDeselected;
    private boolean fifthChartDeselected;
    private LineChart trendChart;
    private XAxis trendXAxis;
    private LineChart centerLineChart2;
    private ArrayList<String> centerLineLabels;
    private XAxis centerLineXAxis;
    private LineChart closureChart;
    private YAxis centerLineLeftAxis;
    private ArrayList<String> closureDates;
    private XAxis closureXAxis;
    private YAxis closureLeftAxis;
    // 涨跌对比
    private List<RTBP_RiseAndFallcontrastModel> contrastModels;
    private List<Integer> integerList;
    /**
     * This Gson target type for the contrast list is built in initRiseFallChart, together with the
     * list itself.
     */
    private Type riseAndFallContrastType;
    private LineChart contrastChart3;
    private List<RTBP_UncompletedClosureTodayModel> closureModels;
    private ArrayList<String> contrastLabels3;
    private Type closureType;
    private XAxis popularXAxis2;
    private YAxis rightLeftAxis;
    private boolean closureChartDeselected;
    private TextView contrastText;
    private List<TextView> contrastTextList;
    private LineChart centerLineChart3;
    private ArrayList<String> centerLabels;
    private XAxis centerXAxis;
    private LineChart bottomLineChart;
    private YAxis centerYAxis;
    private ArrayList<String> bottomLabels;
    private XAxis bottomXAxis;
    private YAxis bottomLeftAxis;
    private LineChart middleLineChart;
    private ArrayList<String> middleLabels;
    private XAxis middleXAxis;
    private YAxis middleLeftAxis;
    private LineChart bottomLineChart2;
    private ArrayList<String> bottomLabels3;
    private XAxis bottomXAxis2;
    private YAxis bottomLeftAxis2;


    /**
     * Sets up centerLineChart2 and also creates contrastModels, centerLineLabels and the Gson
     * type. The listeners of the other four contrast charts read contrastModels when they fire, so
     * this must run before any of those charts can report a selection.
     */
    private void initRiseFallChart(){
        centerLineChart2.setDrawBorders(false);
        centerLineChart2.setBorderColor(Color.parseColor("#2D3945"));
        centerLineChart2.setDescription("");
        centerLineChart2.setDragEnabled(true);
        // Only horizontal zoom is allowed, so the y-range is left to auto-scaling instead of the
        // user's pinch.
        centerLineChart2.setScaleYEnabled(false);
        centerLineChart2.setDoubleTapToZoomEnabled(false);
        centerLineChart2.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        centerLineChart2.setExtraBottomOffset(0.0f);
        // The y-range is recomputed for the visible x-window on every scroll or zoom, but it never
        // goes below the fixed minimum on the left axis.
        centerLineChart2.setAutoScaleMinMaxEnabled(true);
        centerLineChart2.getLegend().setEnabled(false);

        //x轴
        centerLineXAxis = centerLineChart2.getXAxis();
        centerLineXAxis.setDrawLabels(false);
        centerLineXAxis.setDrawAxisLine(true);
        centerLineXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        centerLineXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        centerLineXAxis.setDrawGridLines(false);
        centerLineXAxis.setGridColor(Color.parseColor("#000000"));
        centerLineXAxis.setTextColor(Color.parseColor("#000000"));
        centerLineXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        //左Y轴
        centerLineLeftAxis = centerLineChart2.getAxisLeft();
        // The axis floor is pinned at 0 even with auto-scaling on, so values below zero fall
        // outside the drawn range.
        centerLineLeftAxis.setAxisMinValue(0f);//最小值
        centerLineLeftAxis.setDrawAxisLine(false);
        centerLineLeftAxis.setDrawGridLines(false);
        centerLineLeftAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        centerLineLeftAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        centerLineLeftAxis.setDrawLabels(true);
        centerLineLeftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Forcing the count gives exactly four labels spread evenly from min to max, so label
        // values need not be round numbers.
        centerLineLeftAxis.setLabelCount(4,true);

        // 右Y轴
        centerLineChart2.getAxisRight().setEnabled(false);
        // Dragging stops as soon as the finger lifts, with no fling momentum.
        centerLineChart2.setDragDecelerationEnabled(false);

        centerLineChart2.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                firstChartDeselected = false;
                // The entry's x-index is used as a position in contrastModels, so the chart's
                // entries must be built in the same order and count as that list.
                updateContrastInfo(contrastModels, e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                firstChartDeselected = true;
                // Clearing the selection falls back to the last model. With an empty
                // contrastModels this passes -1 to updateContrastInfo.
                updateContrastInfo(contrastModels, (contrastModels.size() - 1));
            }
        });
        // Returning false leaves the long press unconsumed, so the view's own handling of it still
        // runs.
        centerLineChart2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        // An empty Chart array is passed, so no other chart is handed to this gesture listener.
        centerLineChart2.setOnChartGestureListener(new CoupleChartGestureListener(centerLineChart2, new Chart[0]));

        // data
        centerLineLabels = new ArrayList<>();
        // The listeners read this field each time they fire rather than keeping a copy, so they
        // see whatever list the field holds at that moment.
        contrastModels = new ArrayList<>();
        // The anonymous TypeToken subclass keeps the generic element type at runtime. Gson needs
        // it to produce a list of RTBP_RiseAndFallcontrastModel instead of untyped maps.
        riseAndFallContrastType =new TypeToken<List<RTBP_RiseAndFallcontrastModel>>(){}.getType();
    }
    /**
     * This is the same setup as initRiseFallChart, applied to bottomLineChart2. Its listener
     * reports into the contrast readout, so contrastModels must already exist when it fires.
     */
    private void initFifthChart(){
        bottomLineChart2.setDrawBorders(false);
        bottomLineChart2.setBorderColor(Color.parseColor("#2D3945"));
        bottomLineChart2.setDescription("");
        bottomLineChart2.setDragEnabled(true);
        bottomLineChart2.setScaleYEnabled(false);
        bottomLineChart2.setDoubleTapToZoomEnabled(false);
        bottomLineChart2.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        bottomLineChart2.setExtraBottomOffset(0.0f);
        bottomLineChart2.setAutoScaleMinMaxEnabled(true);
        bottomLineChart2.getLegend().setEnabled(false);
        // x轴
        bottomXAxis2 = bottomLineChart2.getXAxis();
        bottomXAxis2.setDrawLabels(false);
        bottomXAxis2.setDrawAxisLine(true);
        bottomXAxis2.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        bottomXAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
        bottomXAxis2.setDrawGridLines(false);
        bottomXAxis2.setGridColor(Color.parseColor("#000000"));
        bottomXAxis2.setTextColor(Color.parseColor("#000000"));
        bottomXAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);


        //左Y轴
        bottomLeftAxis2 = bottomLineChart2.getAxisLeft();
        bottomLeftAxis2.setAxisMinValue(0f);//最小值
        bottomLeftAxis2.setDrawAxisLine(false);
        bottomLeftAxis2.setDrawGridLines(false);
        bottomLeftAxis2.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        bottomLeftAxis2.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        bottomLeftAxis2.setDrawLabels(true);
        bottomLeftAxis2.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        bottomLeftAxis2.setLabelCount(4,true);

        // 右Y轴
        bottomLineChart2.getAxisRight().setEnabled(false);
        bottomLineChart2.setDragDecelerationEnabled(false);
        bottomLineChart2.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                fifthChartDeselected = false;
                // The x-index must line up with positions in contrastModels, as on
                // centerLineChart2.
                updateContrastInfo(contrastModels, e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                fifthChartDeselected = true;
                // This passes -1 when contrastModels is empty.
                updateContrastInfo(contrastModels, (contrastModels.size() - 1));
            }
        });
        bottomLineChart2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        bottomLineChart2.setOnChartGestureListener(new CoupleChartGestureListener(bottomLineChart2, new Chart[0]));

        // data
        bottomLabels3 = new ArrayList<>();
    }
    /**
     * This is the same setup as initRiseFallChart, applied to contrastChart3. Its listener also
     * feeds the contrast readout from contrastModels.
     */
    private void initThirdChart(){
        contrastChart3.setDrawBorders(false);
        contrastChart3.setBorderColor(Color.parseColor("#2D3945"));
        contrastChart3.setDescription("");
        contrastChart3.setDragEnabled(true);
        contrastChart3.setScaleYEnabled(false);
        contrastChart3.setDoubleTapToZoomEnabled(false);
        contrastChart3.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        contrastChart3.setExtraBottomOffset(0.0f);
        contrastChart3.setAutoScaleMinMaxEnabled(true);

        contrastChart3.getLegend().setEnabled(false);

        popularXAxis2 = contrastChart3.getXAxis();
        popularXAxis2.setDrawLabels(false);
        popularXAxis2.setDrawAxisLine(true);
        popularXAxis2.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        popularXAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
        popularXAxis2.setDrawGridLines(false);
        popularXAxis2.setGridColor(Color.parseColor("#000000"));
        popularXAxis2.setTextColor(Color.parseColor("#000000"));
        popularXAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);


        //左Y轴
        rightLeftAxis = contrastChart3.getAxisLeft();
        rightLeftAxis.setAxisMinValue(0f);//最小值
        rightLeftAxis.setDrawAxisLine(false);
        rightLeftAxis.setDrawGridLines(false);
        rightLeftAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        rightLeftAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        rightLeftAxis.setDrawLabels(true);
        rightLeftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightLeftAxis.setLabelCount(4,true);

        // 右Y轴
        contrastChart3.getAxisRight().setEnabled(false);
        contrastChart3.setDragDecelerationEnabled(false);
        contrastChart3.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                secondChartDeselected = false;
                // The x-index is read as a position in contrastModels.
                updateContrastInfo(contrastModels, e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                firstChartDeselected = true;
                updateContrastInfo(contrastModels, (contrastModels.size() - 1));
            }
        });
        contrastChart3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        contrastChart3.setOnChartGestureListener(new CoupleChartGestureListener(contrastChart3, new Chart[0]));

        // data
        contrastLabels3 = new ArrayList<>();
    }
    /**
     * This is the same setup as initRiseFallChart, applied to bottomLineChart. Its selection also
     * drives the contrast readout.
     */
    private void initFourthChart(){
        bottomLineChart.setDrawBorders(false);
        bottomLineChart.setBorderColor(Color.parseColor("#2D3945"));
        bottomLineChart.setDescription("");
        bottomLineChart.setDragEnabled(true);
        bottomLineChart.setScaleYEnabled(false);
        bottomLineChart.setDoubleTapToZoomEnabled(false);
        bottomLineChart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        bottomLineChart.setExtraBottomOffset(0.0f);
        bottomLineChart.setAutoScaleMinMaxEnabled(true);

        bottomLineChart.getLegend().setEnabled(false);

        // x轴
        bottomXAxis = bottomLineChart.getXAxis();
        bottomXAxis.setDrawLabels(false);
        bottomXAxis.setDrawAxisLine(true);
        bottomXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        bottomXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        bottomXAxis.setDrawGridLines(false);
        bottomXAxis.setGridColor(Color.parseColor("#000000"));
        bottomXAxis.setTextColor(Color.parseColor("#000000"));
        bottomXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);


        //左Y轴
        bottomLeftAxis = bottomLineChart.getAxisLeft();
        bottomLeftAxis.setAxisMinValue(0f);//最小值
        bottomLeftAxis.setDrawAxisLine(false);
        bottomLeftAxis.setDrawGridLines(false);
        bottomLeftAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        bottomLeftAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        bottomLeftAxis.setDrawLabels(true);
        bottomLeftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        bottomLeftAxis.setLabelCount(4,true);

        // 右Y轴
        bottomLineChart.getAxisRight().setEnabled(false);
        bottomLineChart.setDragDecelerationEnabled(false);
        bottomLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                thirdChartDeselected = false;
                // The x-index is read as a position in contrastModels.
                updateContrastInfo(contrastModels, e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                thirdChartDeselected = true;
                // This passes -1 when contrastModels is empty.
                updateContrastInfo(contrastModels, (contrastModels.size() - 1));
            }
        });
        bottomLineChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        bottomLineChart.setOnChartGestureListener(new CoupleChartGestureListener(bottomLineChart, new Chart[0]));

        // data
        bottomLabels = new ArrayList<>();
    }
    /**
     * This is the same setup as initRiseFallChart, applied to middleLineChart. Its selection also
     * drives the contrast readout.
     */
    private void initMiddleChart(){
        middleLineChart.setDrawBorders(false);
        middleLineChart.setBorderColor(Color.parseColor("#2D3945"));
        middleLineChart.setDescription("");
        middleLineChart.setDragEnabled(true);
        middleLineChart.setScaleYEnabled(false);
        middleLineChart.setDoubleTapToZoomEnabled(false);
        middleLineChart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        middleLineChart.setExtraBottomOffset(0.0f);
        middleLineChart.setAutoScaleMinMaxEnabled(true);

        middleLineChart.getLegend().setEnabled(false);

        // x轴
        middleXAxis = middleLineChart.getXAxis();
        middleXAxis.setDrawLabels(false);
        middleXAxis.setDrawAxisLine(true);
        middleXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        middleXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        middleXAxis.setDrawGridLines(false);
        middleXAxis.setGridColor(Color.parseColor("#000000"));
        middleXAxis.setTextColor(Color.parseColor("#000000"));
        middleXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);


        //左Y轴
        middleLeftAxis = middleLineChart.getAxisLeft();
        middleLeftAxis.setAxisMinValue(0f);//最小值
        middleLeftAxis.setDrawAxisLine(false);
        middleLeftAxis.setDrawGridLines(false);
        middleLeftAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        middleLeftAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        middleLeftAxis.setDrawLabels(true);
        middleLeftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        middleLeftAxis.setLabelCount(4,true);

        // 右Y轴
        middleLineChart.getAxisRight().setEnabled(false);
        middleLineChart.setDragDecelerationEnabled(false);
        middleLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                fourthChartDeselected = false;
                // The x-index is read as a position in contrastModels.
                updateContrastInfo(contrastModels, e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                fourthChartDeselected = true;
                // This passes -1 when contrastModels is empty.
                updateContrastInfo(contrastModels, (contrastModels.size() - 1));
            }
        });
        middleLineChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        middleLineChart.setOnChartGestureListener(new CoupleChartGestureListener(middleLineChart, new Chart[0]));

        // data
        middleLabels = new ArrayList<>();
    }
    /**
     * Sets up closureChart and creates closureDates, closureModels and their Gson type. Unlike the
     * other five charts, its listener reads closureModels and reports through updateClosureInfo.
     */
    private void initUncompletedChart(){
        closureChart.setDrawBorders(false);
        closureChart.setBorderColor(Color.parseColor("#2D3945"));
        closureChart.setDescription("");
        closureChart.setDragEnabled(true);
        closureChart.setScaleYEnabled(false);
        closureChart.setDoubleTapToZoomEnabled(false);
        closureChart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        closureChart.setExtraBottomOffset(0.0f);
        closureChart.setAutoScaleMinMaxEnabled(true);
        closureChart.getLegend().setEnabled(false);

        //x轴
        closureXAxis = closureChart.getXAxis();
        closureXAxis.setDrawLabels(false);
        closureXAxis.setDrawAxisLine(true);
        closureXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        closureXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        closureXAxis.setDrawGridLines(false);
        closureXAxis.setGridColor(Color.parseColor("#000000"));
        closureXAxis.setTextColor(Color.parseColor("#000000"));
        closureXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        //左Y轴
        closureLeftAxis = closureChart.getAxisLeft();
        closureLeftAxis.setAxisMinValue(0f);//最小值
        closureLeftAxis.setDrawAxisLine(false);
        closureLeftAxis.setDrawGridLines(false);
        closureLeftAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        closureLeftAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        closureLeftAxis.setDrawLabels(true);
        closureLeftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        closureLeftAxis.setLabelCount(4,true);

        // 右Y轴
        closureChart.getAxisRight().setEnabled(false);
        closureChart.setDragDecelerationEnabled(false);
        closureChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                closureChartDeselected = false;
                // The x-index is used as a position in closureModels, so entries must follow that
                // list's order and count.
                updateClosureInfo(closureModels, e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                closureChartDeselected = true;
                // Clearing the selection falls back to the last closure model. With an empty
                // closureModels this passes -1.
                updateClosureInfo(closureModels, (closureModels.size() - 1));
            }
        });
        closureChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        closureChart.setOnChartGestureListener(new CoupleChartGestureListener(closureChart, new Chart[0]));

        // data
        closureDates = new ArrayList<>();
        // The listener reads this field at event time, so a list assigned to it later is the one
        // it uses.
        closureModels = new ArrayList<>();
        // The anonymous subclass keeps the element type so Gson can build a list of
        // RTBP_UncompletedClosureTodayModel.
        closureType = new TypeToken<List<RTBP_UncompletedClosureTodayModel>>() {
        }.getType();
    }
}
