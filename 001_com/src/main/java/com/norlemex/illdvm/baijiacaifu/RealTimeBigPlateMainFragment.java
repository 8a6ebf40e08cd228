package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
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
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.custom.mPre;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_CenterLinePopularModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_ProfitMakingEffectModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RedMoneyHighLowCountModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallDistributionModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallTrendModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallcontrastModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_UncompletedClosureTodayModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBP_yValueFormatter;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

/**
 * A fragment of line and bar charts, each with tabs and text rows, fed by JSON arrays that arrive
 * over a WebSocket.
 */
public class RealTimeBigPlateMainFragment extends BaseWhiteFragment implements View.OnClickListener {

    private BarData distributionData;
    private XAxis redMoneyXAxis3;
    private TextView centerLineText5;
    private ArrayList<String> trendSecondLabels;
    private ArrayList<String> contrastLabels2;
    private Type closureType;
    private ArrayList<String> distributionLabels;
    private YAxis redMoneyYAxis3;
    private TextView centerLineText6;
    private XAxis trendSecondXAxis;
    private XAxis contrastXAxis2;
    private LinearLayout closureInfoLayout;
    private RTBP_RiseAndFallDistributionModel distributionModel;
    private ArrayList<ILineDataSet> redMoneySets3;
    private TextView centerLineText7;
    private YAxis trendSecondYAxis;
    private YAxis contrastYAxis2;
    /**
     * This is true after the closure chart's selection is cleared and false after a point is
     * picked.
     */
    private boolean closureSelected;
    private LinearLayout redMoneyTab1Layout;
    private LineData redMoneyData3;
    private TextView centerLineText8;
    private ArrayList<ILineDataSet> trendSecondSets;
    private ArrayList<ILineDataSet> contrastSets2;
    private TextView profitText1;
    private TextView redMoneyTab1Text;
    private ArrayList<Entry> redMoneyHighValues3;
    private List<TextView> centerLineTexts;
    private LineData trendSecondData;
    private LineData contrastData2;
    private TextView profitText2;
    private View redMoneyTab1Underline;
    private ArrayList<Entry> redMoneyLowValues3;
    private LineChart centerLineChart;
    private ArrayList<Entry> trendSecondSeries1;
    private ArrayList<Entry> contrastRiseEntries2;
    private TextView profitText3;
    private LinearLayout redMoneyTab2Layout;
    private ArrayList<Entry> redMoneyUpSeries3;
    private ArrayList<String> centerLabels;
    private ArrayList<Entry> trendSecondSeries2;
    private ArrayList<Entry> contrastFallEntries2;
    private TextView profitText4;
    private TextView redMoneyTab2Text;
    private ArrayList<Entry> redMoneyDownSeries3;
    private XAxis centerXAxis;
    private ArrayList<Entry> trendSecondSeries3;
    private LineChart contrastChart3;
    private LinearLayout profitLayout;
    private View redMoneyTab2Underline;
    private List<RTBP_RedMoneyHighLowCountModel> redMoneyModels3;
    private YAxis centerYAxis;
    private ArrayList<Entry> trendSecondSeries4;
    private ArrayList<String> contrastLabels3;
    private LinearLayout profitInfoLayout;
    private LinearLayout redMoneyTab3Layout;
    private LineChart redMoneyChart;
    private ArrayList<ILineDataSet> centerSets;
    private ArrayList<Entry> trendSecondSeries5;
    private XAxis contrastXAxis3;
    private LineChart profitChart;
    private TextView redMoneyTab3Text;
    private ArrayList<String> redMoney120minLabels;
    private LineData centerData;
    private ArrayList<Entry> trendSecondSeries6;
    private YAxis contrastYAxis3;
    private ArrayList<String> profitEffectLabels;
    private View redMoneyTab3Underline;
    private XAxis redMoneyXAxis;
    private ArrayList<Entry> centerMainEntries;
    private List<RTBP_RiseAndFallTrendModel> trendSecondModels;
    private ArrayList<ILineDataSet> contrastSets3;
    private XAxis profitXAxis;
    private LinearLayout redMoneyTab4Layout;
    private YAxis redMoneyYAxis;
    private ArrayList<Entry> centerAuxEntries;
    private TextView trendCaptionText1;
    private LineData contrastData3;
    private YAxis profitEffectYAxis;
    private TextView redMoneyTab4Text;
    private ArrayList<ILineDataSet> redMoneySets;
    private List<RTBP_CenterLinePopularModel> centerLineList;
    private TextView trendCaptionText2;
    private ArrayList<Entry> contrastRiseEntries3;
    private ArrayList<ILineDataSet> profitSets;
    private View redMoneyTab4Underline;
    private LineData redMoneyData;
    private Type centerLineType;
    private List<LineChart> trendCharts;
    private ArrayList<Entry> contrastFallEntries3;
    private LineData profitData;
    private List<TextView> redMoneyTabTexts;
    private ArrayList<Entry> redMoneyHighValues;
    private LinearLayout centerLineLayout;
    private Type trendType;
    private LineChart contrastChart4;
    private ArrayList<Entry> profitMarkValues;
    private List<View> redMoneyTabUnderlines;
    private ArrayList<Entry> redMoneyLowValues;
    private TextView centerLineTitleText;
    private LinearLayout trendContainer;
    private ArrayList<String> contrastLabels4;
    private ArrayList<Entry> profitLowValues;
    private TextView redMoneyInfoText1;
    private ArrayList<Entry> redMoneyUpSeries;
    private LinearLayout centerTab1Layout;
    private boolean trendFirstInit;
    private XAxis contrastXAxis4;
    private List<RTBP_ProfitMakingEffectModel> profitModels;
    private TextView redMoneyInfoText2;
    private ArrayList<Entry> redMoneyDownSeries;
    private TextView centerTab1Text;
    private boolean trendSecondInit;
    private YAxis contrastYAxis4;
    private Type profitType;
    private TextView redMoneyInfoText3;
    private List<RTBP_RedMoneyHighLowCountModel> redMoneyModels;
    private View centerTab1Underline;
    private TextView contrastTitleText;
    private ArrayList<ILineDataSet> contrastSets4;
    private boolean profitSelected;
    private int chartMode;
    private List<LineChart> redMoneyCharts;
    private LinearLayout centerTab2Layout;
    private LinearLayout contrastTab1Layout;
    private LineData contrastData4;
    private Vibrator vibrator;
    private TextView redMoneyValueText1;
    private Type redMoneyType;
    private TextView centerTab2Text;
    private TextView contrastTab1Text;
    private ArrayList<Entry> contrastRiseEntries4;
    Random random;
    private TextView redMoneyValueText2;
    private LinearLayout redMoneyLayout;
    private View centerTab2Underline;
    private View contrastTab1Underline;
    private ArrayList<Entry> contrastFallEntries4;
    private boolean isActive;
    private TextView redMoneyValueText3;
    private boolean redMoneyInit1;
    private List<TextView> centerTabTexts;
    private LinearLayout contrastTab2Layout;
    private LineChart contrastChart5;
    private TextView redMoneyValueText4;
    private boolean redMoneyInit2;
    private List<View> centerTabUnderlines;
    private TextView contrastTab2Text;
    private ArrayList<String> contrastLabels5;
    private TextView redMoneyValueText5;
    private boolean redMoneyInit3;
    private TextView trendText1;
    private View contrastTab2Underline;
    private XAxis contrastXAxis5;
    private boolean redMoneyInit4;
    private TextView trendText2;
    private LinearLayout contrastTab3Layout;
    private YAxis contrastYAxis5;
    private String dateString;
    private List<TextView> redMoneyValueTexts;
    private TextView centerLinePopularText1;
    private TextView trendText3;
    private TextView contrastTab3Text;
    private ArrayList<ILineDataSet> contrastSets5;
    private View rootView;
    private LineChart redMoneyChart1;
    private TextView centerLinePopularText2;
    private TextView trendText4;
    private View contrastTab3Underline;
    private LineData contrastData5;
    long lastTimestamp;
    private ArrayList<String> redMoneyLabels1;
    private TextView centerLinePopularText3;
    private LinearLayout trendLayout1;
    private LinearLayout contrastTab4Layout;
    private ArrayList<Entry> contrastRiseEntries5;
    long elapsedMillis;
    private XAxis redMoneyXAxis1;
    private TextView centerLinePopularText4;
    private LinearLayout trendLayout2;
    private TextView contrastTab4Text;
    private ArrayList<Entry> contrastFallEntries5;
    private YAxis redMoneyYAxis1;
    private TextView centerLinePopularText5;
    private int trendTabIndex;
    private View contrastTab4Underline;
    private List<LineChart> contrastCharts;
    private ArrayList<ILineDataSet> redMoneySets1;
    private TextView centerLinePopularText6;
    private TextView trendValueText1;
    private LinearLayout contrastTab5Layout;
    private LinearLayout contrastLayout;
    private LineData redMoneyData1;
    private TextView centerLinePopularText7;
    private TextView trendValueText2;
    private TextView contrastTab5Text;
    private boolean contrastInit1;
    private ArrayList<Entry> redMoneyHighValues1;
    private TextView centerLinePopularText8;
    private TextView trendValueText3;
    private View contrastTab5Underline;
    private boolean contrastInit2;
    private ArrayList<Entry> redMoneyLowValues1;
    private List<TextView> centerLinePopularTexts;
    private TextView trendValueText4;
    private List<TextView> contrastTabTexts;
    private boolean contrastInit3;
    private ArrayList<Entry> redMoneyUpSeries1;
    private LineChart centerLinePopularChart;
    private TextView trendValueText5;
    private List<View> contrastTabUnderlines;
    private boolean contrastInit4;
    private ArrayList<Entry> redMoneyDownSeries1;
    private ArrayList<String> centerLinePopularLabels;
    private List<TextView> trendValueTexts;
    private int contrastTabIndex;
    private boolean contrastInit5;
    private List<RTBP_RedMoneyHighLowCountModel> redMoneyModels1;
    private XAxis centerLinePopularXAxis;
    private LineChart trendFirstChart;
    private TextView contrastText1;
    private TextView closureText1;
    private LineChart redMoneyChart2;
    private YAxis centerLinePopularYAxis;
    private ArrayList<String> trendFirstLabels;
    private TextView contrastText2;
    private TextView closureText2;
    private ArrayList<String> redMoneyLabels2;
    private ArrayList<ILineDataSet> centerLinePopularSets;
    private XAxis trendFirstXAxis;
    private TextView contrastText3;
    private TextView closureText3;
    private XAxis redMoneyXAxis2;
    private LineData centerLinePopularData;
    private YAxis trendFirstYAxis;
    private LineChart contrastChart1;
    private TextView closureText4;
    private TextView headerText1;
    private YAxis redMoneyYAxis2;
    private ArrayList<Entry> centerLinePopularMainEntries;
    private ArrayList<ILineDataSet> trendFirstSets;
    private ArrayList<String> contrastLabels1;
    private LinearLayout closureLayout;
    private TextView headerText2;
    private ArrayList<ILineDataSet> redMoneySets2;
    private ArrayList<Entry> centerLinePopularAuxEntries;
    private LineData trendFirstData;
    private XAxis contrastXAxis1;
    private LineChart closureChart;
    private TextView headerText3;
    private LineData redMoneyData2;
    private List<RTBP_CenterLinePopularModel> centerLinePopularModels;
    private ArrayList<Entry> trendFirstSeries1;
    private YAxis contrastYAxis1;
    private ArrayList<String> closureLabels;
    private mPre pre;
    private ArrayList<Entry> redMoneyHighValues2;
    private Type centerLinePopularType;
    private ArrayList<Entry> trendFirstSeries2;
    private ArrayList<ILineDataSet> contrastSets1;
    private XAxis closureTopXAxis;
    private BarChart distributionBarChart;
    private ArrayList<Entry> redMoneyLowValues2;
    private LinearLayout centerLinePopularLayout;
    private ArrayList<Entry> trendFirstSeries3;
    private LineData contrastData1;
    private YAxis closureLeftAxis;
    private XAxis distributionXAxis;
    private ArrayList<Entry> redMoneyUpSeries2;
    private boolean centerLinePopularInit;
    private ArrayList<Entry> trendFirstSeries4;
    private ArrayList<Entry> contrastRiseEntries1;
    private ArrayList<ILineDataSet> closureSets;
    private YAxis distributionYAxis;
    private ArrayList<Entry> redMoneyDownSeries2;
    private TextView centerLineText1;
    private ArrayList<Entry> trendFirstSeries5;
    private ArrayList<Entry> contrastFallEntries1;
    private LineData closureData;
    private BarDataSet distributionDataSet;
    private List<RTBP_RedMoneyHighLowCountModel> redMoneyModels2;
    private TextView centerLineText2;
    private ArrayList<Entry> trendFirstSeries6;
    private List<RTBP_RiseAndFallcontrastModel> contrastModels;
    private ArrayList<Entry> closureMainEntries;
    private List<Integer> distributionColors;
    private LineChart redMoneyChart3;
    private TextView centerLineText3;
    private List<RTBP_RiseAndFallTrendModel> trendFirstModels;
    private Type contrastType;
    private ArrayList<Entry> closureAuxEntries;
    private ArrayList<BarEntry> distributionEntries;
    private ArrayList<String> redMoneyLabels3;
    private TextView centerLineText4;
    private LineChart trendSecondChart;
    private LineChart contrastChart2;
    private List<RTBP_UncompletedClosureTodayModel> closureModels;
    private MyNetworkStateChangedReceiver networkReceiver = new MyNetworkStateChangedReceiver();
    /**
     * Reset to 0 by finishHandler when it finds the network disconnected.
     */
    private int networkDownFlag = 0;
    // socket worker
    private WebSocketWorker webSocketWorker = null;

    /**
     * Sets up the closure line chart. It allows horizontal drag and zoom only, hides the legend
     * and X labels, and puts four Y labels inside the plot, starting at zero.
     */
    private void initClosureChart() {
        closureChart.setDrawBorders(false);
        closureChart.setBorderColor(Color.parseColor("#2D3945"));
        closureChart.setDescription("");
        closureChart.setDragEnabled(true);
        // Y scaling is off, so pinch and drag only change the horizontal range.
        closureChart.setScaleYEnabled(false);
        closureChart.setDoubleTapToZoomEnabled(false);
        closureChart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));

        closureChart.setExtraBottomOffset(0.0f);
        // Auto scaling recomputes the Y range from the points currently visible while the user
        // scrolls.
        closureChart.setAutoScaleMinMaxEnabled(true);

        Legend mLegend = closureChart.getLegend();
        mLegend.setEnabled(false);

        closureTopXAxis = closureChart.getXAxis();
        closureTopXAxis.setDrawLabels(false);
        closureTopXAxis.setDrawAxisLine(true);
        closureTopXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        closureTopXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        closureTopXAxis.setDrawGridLines(false);
        closureTopXAxis.setGridColor(Color.parseColor("#000000"));
        closureTopXAxis.setTextColor(Color.parseColor("#000000"));
        closureTopXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        closureLeftAxis = closureChart.getAxisLeft();
        // This keeps the Y axis from starting below zero, even when auto scaling follows the
        // visible data.
        closureLeftAxis.setAxisMinValue(0f);
        closureLeftAxis.setDrawAxisLine(false);
        closureLeftAxis.setDrawGridLines(false);
        closureLeftAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        closureLeftAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));

        closureLeftAxis.setDrawLabels(true);
        //设置Y轴在内
        closureLeftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        //设置标签的个数为4
        closureLeftAxis.setLabelCount(4, true);
        //设置Y轴右侧不显示
        YAxis closureRightYAxis = closureChart.getAxisRight();
        closureRightYAxis.setEnabled(false);

        //这个是禁止拖拽之后松手的惯性滑动
        closureChart.setDragDecelerationEnabled(false);
        // Picking a point shows that index. Clearing the selection goes back to the last model and
        // sets closureSelected to true.
        closureChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                closureSelected = false;
                showClosure(closureModels, e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                closureSelected = true;
                // With an empty closureModels this passes -1 to showClosure.
                showClosure(closureModels, closureModels.size() - 1);
            }
        });

        // Returning false leaves the long press unconsumed, so other touch handling still receives
        // it.
        closureChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        // The empty array couples no other charts to this one's gestures.
        closureChart.setOnChartGestureListener(new CoupleChartGestureListener(closureChart,
                new Chart[]{}));

        // These lists are created here, so they are empty, not null, before the first data
        // arrives.
        closureLabels = new ArrayList<>();
        closureModels = new ArrayList<>();

        // TypeToken keeps the generic element type that a plain Class loses to erasure, so Gson
        // can build a typed list of models.
        closureType = new TypeToken<List<RTBP_UncompletedClosureTodayModel>>() {
        }.getType();
    }


    /**
     * Sets up the center line chart the same way as the closure chart, but its selection listener
     * keeps no selected flag.
     */
    private void initCenterChart() {
        centerLineChart.setDrawBorders(false);
        centerLineChart.setBorderColor(Color.parseColor("#2D3945"));
        centerLineChart.setDescription("");
        centerLineChart.setDragEnabled(true);
        centerLineChart.setScaleYEnabled(false);
        centerLineChart.setDoubleTapToZoomEnabled(false);
        centerLineChart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));

        centerLineChart.setExtraBottomOffset(0.0f);
        centerLineChart.setAutoScaleMinMaxEnabled(true);

        Legend mLegend = centerLineChart.getLegend();
        mLegend.setEnabled(false);

        centerXAxis = centerLineChart.getXAxis();
        centerXAxis.setDrawLabels(false);
        centerXAxis.setDrawAxisLine(true);
        centerXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        centerXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        centerXAxis.setDrawGridLines(false);
        centerXAxis.setGridColor(Color.parseColor("#000000"));
        centerXAxis.setTextColor(Color.parseColor("#000000"));
        centerXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        centerYAxis = centerLineChart.getAxisLeft();
        centerYAxis.setAxisMinValue(0f);
        centerYAxis.setDrawAxisLine(false);
        centerYAxis.setDrawGridLines(false);
        centerYAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        centerYAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));

        centerYAxis.setDrawLabels(true);
        //设置Y轴在内
        centerYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        //设置标签的个数为4
        centerYAxis.setLabelCount(4, true);
        //设置Y轴右侧不显示
        YAxis rightYAxis3 = centerLineChart.getAxisRight();
        rightYAxis3.setEnabled(false);

        //这个是禁止拖拽之后松手的惯性滑动
        centerLineChart.setDragDecelerationEnabled(false);
        centerLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                showCenterLineAlt(centerLineList, e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                // On an empty centerLineList this passes -1 to showCenterLineAlt.
                showCenterLineAlt(centerLineList, centerLineList.size() - 1);
            }
        });

        centerLineChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        centerLineChart.setOnChartGestureListener(new CoupleChartGestureListener(centerLineChart,
                new Chart[]{}));

        centerLabels = new ArrayList<>();
        centerLineList = new ArrayList<>();
    }

    /**
     * Builds the profit chart from the models. It uses two lines, one from getSHZSZF and one from
     * getZRZTGZF, with each model's display time as the X label.
     */
    private void updateProfitChart(List<RTBP_ProfitMakingEffectModel> effectModels) {
        profitMarkValues = new ArrayList<>();
        profitLowValues = new ArrayList<>();
        profitEffectYAxis.setValueFormatter(new RTBP_yValueFormatter(1));

        for (int i = 0; i < effectModels.size(); i++) {
            // Label i and both entries at x index i come from the same model, so the labels and
            // points stay aligned.
            profitEffectLabels.add(effectModels.get(i).getDisplayTime());
            profitMarkValues.add(new Entry(effectModels.get(i).getSHZSZF(), i));
            profitLowValues.add(new Entry(effectModels.get(i).getZRZTGZF(), i));
        }

        profitSets = new ArrayList<>();

        profitSets.add(createLineDataSet("S", profitMarkValues));
        profitSets.add(createLineDataSet("P", profitLowValues));

        profitData = new LineData(profitEffectLabels, profitSets);
        profitChart.setData(profitData);

        // Fixing both the minimum and maximum visible range to 242 pins the viewport to exactly
        // 242 x slots, whatever the data length.
        profitChart.setVisibleXRange(242, 242);
        profitChart.setAutoScaleMinMaxEnabled(true);
        // notifyDataSetChanged recomputes ranges from the new data before invalidate redraws it.
        profitChart.notifyDataSetChanged();
        profitChart.invalidate();
        // This passes -1 instead of an index from the data.
        showProfitMaking(effectModels, -1);
    }

    /**
     * Builds the red money chart. It has four lines: the high and low counts, plus a copy of each
     * shifted down by a fraction of its own maximum.
     */
    private void updateRedMoneyChart(List<RTBP_RedMoneyHighLowCountModel> countModels) {
        redMoneyHighValues = new ArrayList<>();
        redMoneyLowValues = new ArrayList<>();
        redMoneyYAxis.setValueFormatter(new RTBP_yValueFormatter(2));

        redMoneyUpSeries = new ArrayList<>();
        redMoneyDownSeries = new ArrayList<>();

        float max1 = 0;
        float max2 = 0;

        for (int i = 0; i < countModels.size(); i++) {
            max1 = Math.max(countModels.get(i).getMin120_high_count(), max1);
            max2 = Math.max(countModels.get(i).getMin120_low_count(), max2);
        }

        // Both maxima are collected in a first pass because every shifted point depends on the
        // maximum of the whole series, not the running one. For example, with a high-count maximum
        // of 50 and a low-count maximum of 40, each up point drops by 4 (50 × 0.08) and each down
        // point by 2 (40 × 0.05). An empty list leaves both maxima at 0 and adds no entries.
        for (int i = 0; i < countModels.size(); i++) {
            redMoney120minLabels.add(countModels.get(i).getDate());
            // Each entry's x index is its position i, so it lines up with the label appended to
            // redMoney120minLabels on the line above.
            redMoneyHighValues.add(new Entry(countModels.get(i).getMin120_high_count(), i));
            redMoneyLowValues.add(new Entry(countModels.get(i).getMin120_low_count(), i));

            // series shifted below the maximum to sit under the main lines
            redMoneyUpSeries.add(new Entry(countModels.get(i).getMin120_high_count() - max1 * 0.08f, i));
            redMoneyDownSeries.add(new Entry(countModels.get(i).getMin120_low_count() - max2 * 0.05f, i));
        }

        redMoneySets = new ArrayList<>();

        // The shifted series go in first so they take data set indices 0 and 1, and the main lines
        // take 2 and 3. MPAndroidChart draws data sets in list order, so the main lines are
        // painted over the shifted ones.
        redMoneySets.add(createLineDataSet("mUs", redMoneyUpSeries));
        redMoneySets.add(createLineDataSet("mDs", redMoneyDownSeries));

        redMoneySets.add(createLineDataSet("mU", redMoneyHighValues));
        redMoneySets.add(createLineDataSet("mD", redMoneyLowValues));

        redMoneyData = new LineData(redMoney120minLabels, redMoneySets);
        redMoneyChart.setData(redMoneyData);

        // The count texts are refreshed here only when chartMode is 3. In other modes the chart
        // data still changes but the texts are left as they were.
        if (chartMode == 3) {
            showRedMoneyCounts(countModels, -1, 3);
        }
    }

    /**
     * A WebSocket client that forwards every non-empty text frame to the fragment's
     * messageHandler. It does nothing on open or close.
     */
    private class WebSocketWorker extends WebSocketClient {
        RealTimeBigPlateMainFragment fragment;

        protected WebSocketWorker() {
            super(null);
        }

        @Override
        public void onOpen(ServerHandshake serverHandshake) {
        }

        @Override
        public void onMessage(String s) {
            // Empty frames are dropped before a Message is built, so the handler never sees an
            // empty payload.
            if (!s.equals("")) {
                Message message = new Message();
                message.obj = s;
                fragment.messageHandler.sendMessage(message);
            }
        }

        @Override
        public void onClose(int i, String s, boolean b) {
        }

        /**
         * Errors are only logged; nothing here closes or reopens the connection.
         */
        @Override
        public void onError(Exception e) {
            Log.e("Kday", "SocketError:" + e.getMessage());
        }
    }

    /**
     * Socket frames reach this handler instead of the socket thread, so parsing and chart updates
     * run on the thread this Handler was created on.
     */
    Handler messageHandler = new Handler() {

        public void handleMessage(Message msg) {
            String message = msg.obj.toString();
            DataTools.showLog("msgStr=", message);
            // A cheap check for "[" skips frames that cannot hold an array before any JSON parsing
            // is done.
            if (message.contains("[")) {
                // 判断是否是JsonArray类型
                try {
                    // nextValue reads only the first JSON value. Only a top-level array reaches
                    // parseResponse; objects and plain strings are dropped.
                    Object value = new JSONTokener(message).nextValue();
                    if (value instanceof JSONArray) {
                        parseResponse(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * This acts only on what == 1 and only while the network is reported as disconnected.
     */
    Handler finishHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (!isNetworkConnected()) {
                    // The counter is reset before the finish callback runs.
                    networkDownFlag = 0;
                    DiagnosisStockDetailActivity2.Finish2Listener finish2Listener = DiagnosisStockDetailActivity2.finish2Listener;
                    // finish2Listener is a static field that may not be set, so it is checked
                    // before being called.
                    if (finish2Listener != null) {
                        finish2Listener.onFinish2();
                    }
                }
            }
        }
    };

}
