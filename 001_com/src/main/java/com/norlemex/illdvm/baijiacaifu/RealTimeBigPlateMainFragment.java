/*
 * On creation the fragment binds its views, configures each chart and posts one HTTP request;
 * MyStringCallback then fills the model lists from the answer's data fields and calls the show and
 * update methods that build and bind every chart. Later text handed to messageHandler is parsed as
 * one JSON array per message, and parseResponse passes that array to five handlers that append a
 * point, replace a last point with the same time label, or clear their series. The fields
 * chartMode, riseAndFallTrendIndex and riseAndFallContrastIndex choose which list feeds each text
 * row. A connectivity receiver, registered in onStart and removed in onStop, posts to
 * finishHandler after a loss and a reconnect.
 */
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
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Toast;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.google.gson.Gson;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBPFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBPUntils;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import okhttp3.Call;
import org.json.JSONObject;

/**
 * A fragment of line and bar charts, each with tabs and text rows, fed by JSON arrays that arrive
 * over a WebSocket.
 *
 * Fragment that fills many line charts and one bar chart from model lists. Each show method
 * rebuilds its entry lists, wraps them in data sets and hands the result to its chart. In every
 * chart an entry's x index is the model's position in the list.
 *
 * Keeps several intraday series, each as parallel lists of labels, chart entries and models.
 * Within one series every list must have the same length, because a point's x index is its
 * position in the model list.
 *
 * Hosts several line charts that share one look. Tapping a point shows that point's values, and
 * clearing the highlight falls back to the last point of the same list.
 *
 * Real-time market fragment: parses the server's market data and refreshes the charts and labels.
 */
public class RealTimeBigPlateMainFragment extends BaseWhiteFragment implements View.OnClickListener {

    private BarData distributionData;
    private XAxis redMoneyXAxis3;
    private TextView centerLineText5;
    private ArrayList<String> trendSecondLabels;
    private ArrayList<String> contrastLabels2;
    /**
     * Gson target type for a list of RTBP_UncompletedClosureTodayModel, built in initClosureChart;
     * MyStringCallback passes it with the "data3" text to fill closureModels.
     */
    private Type closureType;
    private ArrayList<String> distributionLabels;
    private YAxis redMoneyYAxis3;
    private TextView centerLineText6;
    private XAxis trendSecondXAxis;
    private XAxis contrastXAxis2;
    private LinearLayout closureInfoLayout;
    /**
     * One model object reused for every distribution update. setupRiseAndFallChart creates it,
     * MyStringCallback fills all its counts from the "data" object, and handleDistributionData
     * then overwrites its fields in place for each live row, so it always holds the most recent
     * values.
     */
    private RTBP_RiseAndFallDistributionModel distributionModel;
    private ArrayList<ILineDataSet> redMoneySets3;
    private TextView centerLineText7;
    private YAxis trendSecondYAxis;
    private YAxis contrastYAxis2;
    /**
     * True while closureChart has no highlighted point; the chart's selection listener sets it.
     * parseClosureJson refreshes the closure text row from the newest model only while it is true,
     * so a point the user tapped keeps showing its own values as live rows arrive.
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
    /**
     * Bound to lineChart_WervikPopular in bindViews and set up by initCenterChart;
     * showCenterLinePopular binds centerLineList to it, and its listener reads values back from
     * that same list.
     */
    private LineChart centerLineChart;
    private ArrayList<Entry> trendSecondSeries1;
    private ArrayList<Entry> contrastRiseEntries2;
    private TextView profitText3;
    private LinearLayout redMoneyTab2Layout;
    private ArrayList<Entry> redMoneyUpSeries3;
    /**
     * X labels of centerLineChart, created in initCenterChart. showCenterLinePopular appends one
     * label per model and passes the list both to the LineData and to the five label views in
     * labelViews.
     */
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
    /**
     * The 120-minute high/low chart. It is the fourth element of redMoneyCharts, the position that
     * chartMode 3 selects in the tab calls of onClick, and updateRedMoneyChart binds highLowModels
     * to it.
     */
    private LineChart redMoneyChart;
    /**
     * Data set list of day1Chart, rebuilt on each call of showDay1HighLow with the two shifted
     * sets first and the two main sets after them.
     */
    private ArrayList<ILineDataSet> centerSets;
    private ArrayList<Entry> trendSecondSeries5;
    private XAxis contrastXAxis3;
    /**
     * Bound to lineChart_ProfitMakingEffect; updateProfitChart draws the SHZSZF and ZRZTGZF lines
     * of profitModels on it.
     */
    private LineChart profitChart;
    private TextView redMoneyTab3Text;
    /**
     * Date labels of the 120-minute series. updateRedMoneyChart appends one per model, and onClick
     * hands the list to the label row under the charts when chartMode becomes 3.
     */
    private ArrayList<String> redMoney120minLabels;
    private LineData centerData;
    private ArrayList<Entry> trendSecondSeries6;
    private YAxis contrastYAxis3;
    /**
     * X labels of profitChart. Its length has to match profitMarkValues, profitLowValues and
     * profitModels, which is why handleProfitData trims the last element of all four together and
     * clears all four together.
     */
    private ArrayList<String> profitEffectLabels;
    private View redMoneyTab3Underline;
    private XAxis redMoneyXAxis;
    private ArrayList<Entry> centerMainEntries;
    private List<RTBP_RiseAndFallTrendModel> trendSecondModels;
    private ArrayList<ILineDataSet> contrastSets3;
    private XAxis profitXAxis;
    private LinearLayout redMoneyTab4Layout;
    /**
     * Left axis of redMoneyChart, set up in setupRedMoneyChart; updateRedMoneyChart gives it a
     * formatter with argument 2, the same as the three day charts.
     */
    private YAxis redMoneyYAxis;
    private ArrayList<Entry> centerAuxEntries;
    private TextView trendCaptionText1;
    private LineData contrastData3;
    private YAxis profitEffectYAxis;
    private TextView redMoneyTab4Text;
    private ArrayList<ILineDataSet> redMoneySets;
    /**
     * Models behind centerLineChart. MyStringCallback replaces the whole list from the "data9"
     * text, and the chart's selection listener reads positions of this list as the x indexes of
     * tapped entries.
     */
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
    /**
     * Tab captions of the high/low count card in chartMode order 0 to 3; onClick passes them to
     * RTBPUntils.highlightTab together with dividerViews and redMoneyCharts, whose elements follow
     * the same order.
     */
    private List<TextView> redMoneyTabTexts;
    private ArrayList<Entry> redMoneyHighValues;
    private LinearLayout centerLineLayout;
    private Type trendType;
    private LineChart contrastChart4;
    /**
     * First profit line (SHZSZF values). It stays null until updateProfitChart runs for the first
     * time, and handleProfitData uses that null to choose a full rebuild instead of appending one
     * point.
     */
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
    /**
     * Models behind profitChart. Created empty in setupProfitEffectChart, replaced by the "data4"
     * list in MyStringCallback, and extended, trimmed or cleared by handleProfitData; positions
     * are the x indexes the chart listener reads back.
     */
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
    /**
     * The four high/low count charts in chartMode order: day1Chart, day2Chart, day3Chart,
     * redMoneyChart.
     */
    private List<LineChart> redMoneyCharts;
    private LinearLayout centerTab2Layout;
    private LinearLayout contrastTab1Layout;
    private LineData contrastData4;
    /**
     * Obtained in bindViews and used by CoupleChartGestureListener.onChartLongPressed, so a long
     * press can vibrate only once bindViews has run.
     */
    private Vibrator vibrator;
    private TextView redMoneyValueText1;
    private Type redMoneyType;
    private TextView centerTab2Text;
    private TextView contrastTab1Text;
    private ArrayList<Entry> contrastRiseEntries4;
    Random random;
    private TextView redMoneyValueText2;
    /**
     * No-data layout of the high/low count card. MyStringCallback shows it when a parsed "data10"
     * list is empty, and each tab case in onClick shows it while hideStockCount is true and hides
     * it otherwise.
     */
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
    /**
     * View inflated in onCreateView. bindViews and the setup methods look up every widget through
     * it, so they can run only after inflation.
     */
    private View rootView;
    private LineChart redMoneyChart1;
    private TextView centerLinePopularText2;
    private TextView trendText4;
    private View contrastTab3Underline;
    private LineData contrastData5;
    private ArrayList<String> redMoneyLabels1;
    private TextView centerLinePopularText3;
    private LinearLayout trendLayout1;
    private LinearLayout contrastTab4Layout;
    private ArrayList<Entry> contrastRiseEntries5;
    /**
     * Milliseconds from requestData, which stores lastTimestamp, to the arrival of the HTTP
     * answer; onResponse computes and prints it.
     */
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
    /**
     * The five label views under centerLineChart2; bindCenterLineChart fills them from
     * centerLineLabels.
     */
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
    private TextView headerText3;
    private LineData redMoneyData2;
    private List<RTBP_CenterLinePopularModel> centerLinePopularModels;
    private ArrayList<Entry> trendFirstSeries1;
    private YAxis contrastYAxis1;
    /**
     * X labels of closureChart. Its length follows closureEntries and closureModels:
     * parseClosureJson removes the last element of all three together and clears all three
     * together.
     */
    private ArrayList<String> closureLabels;
    private mPre pre;
    private ArrayList<Entry> redMoneyHighValues2;
    private Type centerLinePopularType;
    private ArrayList<Entry> trendFirstSeries2;
    private ArrayList<ILineDataSet> contrastSets1;
    /**
     * X axis of closureChart; its labels are turned off, so only the axis line is drawn.
     */
    private XAxis closureTopXAxis;
    private BarChart distributionBarChart;
    private ArrayList<Entry> redMoneyLowValues2;
    private LinearLayout centerLinePopularLayout;
    private ArrayList<Entry> trendFirstSeries3;
    private LineData contrastData1;
    /**
     * Left axis of closureChart, with a minimum of 0 and four forced labels;
     * showUncompletedClosure sets its value formatter with argument 0.
     */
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
    /**
     * Models behind closureChart: replaced by the "data3" list, then extended, trimmed or cleared
     * by parseClosureJson. Entry x indexes equal positions in this list.
     */
    private List<RTBP_UncompletedClosureTodayModel> closureModels;
    private MyNetworkStateChangedReceiver networkReceiver = new MyNetworkStateChangedReceiver();
    // socket worker
    private WebSocketWorker webSocketWorker = null;

    /**
     * Sets up closureChart: dragging on, y scaling and double-tap zoom off, legend and x labels
     * hidden, left axis from 0 with four forced labels drawn inside, right axis off, no fling
     * after a drag. It also creates closureLabels, closureModels and the Gson type, so it must run
     * before showUncompletedClosure or parseClosureJson use them.
     */
    private void initClosureChart() {
        closureChart.setDrawBorders(false);
        closureChart.setBorderColor(Color.parseColor("#2D3945"));
        closureChart.setDescription("");
        closureChart.setDragEnabled(true);
        closureChart.setScaleYEnabled(false);
        closureChart.setDoubleTapToZoomEnabled(false);
        closureChart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));

        closureChart.setExtraBottomOffset(0.0f);
        // Lets the y range follow the points currently in view rather than the whole series.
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
        // Selection reads closureModels at the tapped x index, which lines up because every
        // closure entry gets its position in that list as x.
        closureChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                closureSelected = false;
                showClosure(closureModels, e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                // Clearing the highlight goes back to the newest model. With an empty list this
                // passes -1, and showClosure checks the size first and blanks the row.
                closureSelected = true;
                showClosure(closureModels, closureModels.size() - 1);
            }
        });

        closureChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        // An empty array gives the listener no other charts; of its callbacks only the long press
        // does anything.
        closureChart.setOnChartGestureListener(new CoupleChartGestureListener(closureChart,
                new Chart[]{}));

        closureLabels = new ArrayList<>();
        closureModels = new ArrayList<>();

        // The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
        // build RTBP_UncompletedClosureTodayModel objects instead of plain maps.
        closureType = new TypeToken<List<RTBP_UncompletedClosureTodayModel>>() {
        }.getType();
    }


    /**
     * Same settings as initClosureChart, applied to centerLineChart. Its listener shows the tapped
     * or newest model of centerLineList through showPopular2, and the method creates centerLabels
     * and centerLineList, the latter replaced later by the "data9" list.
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
                // Reads centerLineList, the list showCenterLinePopular built the entries from, so
                // the x index is a valid position in it.
                showPopular2(centerLineList, e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                // On an empty centerLineList this passes -1 to showPopular2.
                showPopular2(centerLineList, centerLineList.size() - 1);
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
     * Rebuilds the profit chart: SHZSZF as set "S" and ZRZTGZF as set "P", each entry with its
     * list position as x, bound with profitEffectLabels. Both callers pass profitModels. New
     * profitMarkValues and profitLowValues lists are created here, and handleProfitData keeps
     * appending to these through addProfitModel, so after this call they and profitModels grow in
     * step.
     */
    private void updateProfitChart(List<RTBP_ProfitMakingEffectModel> effectModels) {
        profitMarkValues = new ArrayList<>();
        profitLowValues = new ArrayList<>();
        // The formatter argument differs by card: 1 here, 2 for the high/low counts and both
        // popular charts, 0 for the trend, contrast and closure charts.
        profitEffectYAxis.setValueFormatter(new RTBP_yValueFormatter(1));

        for (int i = 0; i < effectModels.size(); i++) {
            profitEffectLabels.add(effectModels.get(i).getDisplayTime());
            // In this chart library version Entry takes the y value first and the x index second.
            profitMarkValues.add(new Entry(effectModels.get(i).getSHZSZF(), i));
            profitLowValues.add(new Entry(effectModels.get(i).getZRZTGZF(), i));
        }

        profitSets = new ArrayList<>();

        profitSets.add(createLineDataSet("S", profitMarkValues));
        profitSets.add(createLineDataSet("P", profitLowValues));

        profitData = new LineData(profitEffectLabels, profitSets);
        profitChart.setData(profitData);

        // Both the minimum and the maximum visible range are 242 x positions, the same pair every
        // intraday chart here is given.
        profitChart.setVisibleXRange(242, 242);
        profitChart.setAutoScaleMinMaxEnabled(true);
        profitChart.notifyDataSetChanged();
        profitChart.invalidate();
        // Index -1 makes showProfitMaking show the newest model.
        showProfitMaking(effectModels, -1);
    }

    /**
     * Builds the 120-minute chart from countModels: the high and low counts as "mU" and "mD", plus
     * shifted copies "mUs" and "mDs" lowered by 8% and 5% of each series maximum. The text row is
     * refreshed only when the 120-minute tab is active.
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
            // Maxima start at 0, so with all counts at or below 0 no shift is applied. Example:
            // highs 50, 40 and 25 give max1 50, and the "mUs" points sit 4 lower (50 × 0.08), at
            // 46, 36 and 21.
            max1 = Math.max(countModels.get(i).getMin120_high_count(), max1);
            max2 = Math.max(countModels.get(i).getMin120_low_count(), max2);
        }

        for (int i = 0; i < countModels.size(); i++) {
            redMoney120minLabels.add(countModels.get(i).getDate());
            redMoneyHighValues.add(new Entry(countModels.get(i).getMin120_high_count(), i));
            redMoneyLowValues.add(new Entry(countModels.get(i).getMin120_low_count(), i));

            // series shifted below the maximum to sit under the main lines
            redMoneyUpSeries.add(new Entry(countModels.get(i).getMin120_high_count() - max1 * 0.08f, i));
            redMoneyDownSeries.add(new Entry(countModels.get(i).getMin120_low_count() - max2 * 0.05f, i));
        }

        // The shifted sets go in first, so the main lines are drawn over them; data set indexes 0
        // and 1 are the shifted sets, 2 and 3 the main ones.
        redMoneySets = new ArrayList<>();

        redMoneySets.add(createLineDataSet("mUs", redMoneyUpSeries));
        redMoneySets.add(createLineDataSet("mDs", redMoneyDownSeries));

        redMoneySets.add(createLineDataSet("mU", redMoneyHighValues));
        redMoneySets.add(createLineDataSet("mD", redMoneyLowValues));

        redMoneyData = new LineData(redMoney120minLabels, redMoneySets);
        redMoneyChart.setData(redMoneyData);

        // Only the 120-minute tab shows these values, so in other modes the text row is left
        // alone.
        if (chartMode == 3) {
            showRedMoneyCounts(countModels, -1, 3);
        }
    }

    /**
     * WebSocket client whose only work is forwarding text frames to messageHandler and logging
     * errors; onOpen and onClose do nothing.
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
            // Empty frames are dropped. Each other frame becomes a Message with the text in obj,
            // so handleMessage can read it back with toString on the thread that owns
            // messageHandler's looper.
            if (!s.equals("")) {
                Message message = new Message();
                message.obj = s;
                fragment.messageHandler.sendMessage(message);
            }
        }

        @Override
        public void onClose(int i, String s, boolean b) {
        }

        @Override
        public void onError(Exception e) {
            Log.e("Kday", "SocketError:" + e.getMessage());
        }
    }

    /**
     * A Handler made with the no-argument constructor uses the looper of the thread that
     * constructs the fragment, so every parse and chart update triggered from the socket runs on
     * that thread rather than on the socket's own thread.
     */
    Handler messageHandler = new Handler() {

        public void handleMessage(Message msg) {
            String message = msg.obj.toString();
            DataTools.showLog("msgStr=", message);
            // Only text containing "[" is tried. JSONTokener.nextValue reads just the first JSON
            // value; the full text reaches parseResponse only when that value is a JSONArray, so
            // objects and bare strings are dropped and malformed text ends in the printed
            // JSONException.
            if (message.contains("[")) {
                // 判断是否是JsonArray类型
                try {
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
     * This acts only on what == 1 and only while the screen is not locked (isAppOnScreen is false).
     */
    Handler finishHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The receiver below sends what 1 only, and only after a connectivity loss followed by
            // a reconnect.
            if (msg.what == 1) {
                if (!isAppOnScreen()) {
                    // flag2 is reset only inside this branch, so when isAppOnScreen returns true
                    // the flag stays 1 and the next reconnect broadcast posts another message.
                    flag2 = 0;
                    // The listener is a static field of DiagnosisStockDetailActivity2 and may be
                    // unset, hence the null check before onFinish2 runs.
                    DiagnosisStockDetailActivity2.Finish2Listener finish2Listener = DiagnosisStockDetailActivity2.finish2Listener;
                    if (finish2Listener != null) {
                        finish2Listener.onFinish2();
                    }
                }
            }
        }
    };
    /**
     * No-data layout of the centerLineChart card; MyStringCallback shows it when the "data9" list
     * is empty and hides it otherwise.
     */
    private LinearLayout chartLayout2;
    private LinearLayout centerRow;

    private TextView riseAndFallTrend2Text;
    private TextView prtZtCountText;
    private TextView dtCountText;
    private TextView centerValue;
    private TextView centerLinePopular5Text;
    private LineChart trendChart;
    private LineChart trend2Chart;
    /**
     * Bound to lineChart_RiseAndFallTrend_month and second in chartList; showRiseAndFallTrend2
     * draws riseAndFallMonthModels on it, and onClick passes index 1 to highlightTab for its tab.
     */
    private LineChart contrastChart;
    private LineChart shChart;
    /**
     * Contrast chart for the SZUPNum and SZDownNum series, third in riseAndFallContrastCharts (tab
     * 2).
     */
    private LineChart szChart;
    /**
     * Contrast chart for the ZXBUPNum and ZXBDownNum series, fourth in riseAndFallContrastCharts
     * (tab 3).
     */
    private LineChart zxbChart;
    /**
     * Contrast chart for the CYBUPNum and CYBDownNum series, fifth in riseAndFallContrastCharts
     * (tab 4).
     */
    private LineChart cybChart;
    /**
     * Day1 high/low chart, first in redMoneyCharts; MyStringCallback binds countList to it through
     * showDay1HighLow.
     */
    private LineChart day1Chart;
    /**
     * Day2 chart, second in redMoneyCharts, built from redMoneyDay2Models by showDay2HighLow.
     */
    private LineChart day2Chart;
    /**
     * Day3 chart, third in redMoneyCharts, built from highLowCountModels by showDay3HighLow.
     */
    private LineChart day3Chart;

    /**
     * Distribution bar chart; setupRiseAndFallChart turns touch off on it.
     */
    private BarChart barChart;

    /**
     * Left axis of cybChart, set up in initSimpleLineChart; showCybContrast gives it formatter
     * argument 0.
     */
    private YAxis closureYAxis;
    private YAxis centerLineYAxis;
    private YAxis trendYAxis;
    private YAxis trend2YAxis;
    private YAxis contrastYAxis;
    private YAxis shYAxis;
    private YAxis szYAxis;
    private YAxis zxbYAxis;
    private YAxis cybYAxis;
    /**
     * Left axis of day1Chart with three forced labels; showDay1HighLow sets its formatter.
     */
    private YAxis day1Axis;
    /**
     * Left axis of day2Chart, set up in initRedMoneyChart and given its formatter in
     * showDay2HighLow.
     */
    private YAxis day2Axis;
    private List<TextView> centerLineTextViews;

    /**
     * X labels of centerLineChart2, appended one per model in bindCenterLineChart.
     */
    private ArrayList<String> centerLineLabels;
    private ArrayList<ILineDataSet> centerLineDataSets;
    private LineData centerLineData;
    private ArrayList<Entry> centerLineEntries;
    private ArrayList<Entry> centerLineSecondEntries;

    /**
     * Date labels of day1Chart. showDay1HighLow appends one per model; onClick passes this list to
     * the label row when chartMode becomes 0.
     */
    private ArrayList<String> closureDates;
    /**
     * Day1 high counts, drawn as set "mU" on day1Chart.
     */
    private ArrayList<Entry> closureHighValues;
    /**
     * Day1 low counts, drawn as set "mD" on day1Chart.
     */
    private ArrayList<Entry> centerHighValues;
    /**
     * Day1 high counts lowered by 8% of their maximum (set "mUs"); the next field holds the low
     * counts lowered by 5% of theirs (set "mDs").
     */
    private ArrayList<Entry> day1UpSmoothEntries;
    private ArrayList<Entry> day1DownSmoothEntries;

    /**
     * Date labels of day2Chart; onClick passes them to the label row when chartMode becomes 1.
     */
    private ArrayList<String> day2Labels;
    private ArrayList<Entry> day2HighEntries;
    private ArrayList<Entry> day2LowEntries;
    private ArrayList<Entry> day2UpSmoothEntries;
    private ArrayList<Entry> day2DownSmoothEntries;
    private ArrayList<ILineDataSet> day2DataSets;
    private LineData day2LineData;
    /**
     * Day3 high counts, set "mU" on day3Chart; the next field holds the Day3 low counts, set "mD".
     */
    private ArrayList<Entry> profitEntries;
    private ArrayList<Entry> profitUpEntries;
    /**
     * Reassigned by both showDay3HighLow (shifted Day3 high counts) and showCenterLinePopular
     * (UpCount values); each call replaces what the other assigned, and the down list below is
     * shared the same way.
     */
    private ArrayList<Entry> centerUpEntries;
    private ArrayList<Entry> centerDownEntries;
    /**
     * Data set list reassigned by both showDay3HighLow and showCenterLinePopular.
     */
    private ArrayList<ILineDataSet> centerLineSets;
    /**
     * LineData of day3Chart, built in showDay3HighLow.
     */
    private LineData closureMirrorData;

    /**
     * Category labels of barChart, appended in showRiseAndFallDistribution; label i names bar i.
     */
    private ArrayList<String> barLabels2;
    /**
     * Bar values of barChart. Created only in showRiseAndFallDistribution; handleDistributionData
     * clears and refills this same list and then notifies the chart, so the HTTP snapshot must
     * have been bound before a live row can update the bars.
     */
    private ArrayList<BarEntry> barEntries;
    private BarDataSet barDataSet;
    private BarData barData;
    /**
     * Colours of the eleven bars, by position: five of RTBP_GREEN, one of RTBP_GRAY, five of
     * RTBP_RED.
     */
    private List<Integer> barColors;
    /**
     * Daily trend series on profitTrendChart: NoLineZT, PrtZTNum and DTNum entries, and their
     * shifted copies drawn as faint lines under them.
     */
    private ArrayList<Entry> trendNoLineEntries;
    private ArrayList<Entry> trendUpEntries;
    private ArrayList<Entry> trendDownEntries;
    private ArrayList<Entry> trendNoLineShadowEntries;
    private ArrayList<Entry> trendUpShadowEntries;
    private ArrayList<Entry> trendDownShadowEntries;
    /**
     * Data sets of profitTrendChart: the three shifted sets first, then the three main sets.
     */
    private ArrayList<ILineDataSet> trendDataSets;
    private LineData trendData;

    private ArrayList<String> trend2Labels;
    /**
     * Monthly trend series on contrastChart, in the same layout as the daily ones; handleTrendData
     * extends the three main lists through addTrendModel2.
     */
    private ArrayList<Entry> trend2NoLineEntries;
    private ArrayList<Entry> trend2UpEntries;
    private ArrayList<Entry> trend2DownEntries;
    private ArrayList<Entry> trend2NoLineShadowEntries;
    private ArrayList<Entry> trend2UpShadowEntries;
    private ArrayList<Entry> trend2DownShadowEntries;
    private ArrayList<ILineDataSet> trend2DataSets;
    private LineData trend2Data;

    private ArrayList<String> contrastLabels;
    /**
     * UPNum entries of upDownChart. Null until showRiseAndFallContrast first runs;
     * parseContrastJson takes that null as the signal for a full rebuild of all five contrast
     * charts.
     */
    private ArrayList<Entry> contrastUpEntries;
    private ArrayList<Entry> contrastDownEntries;
    /**
     * Data sets of upDownChart: "U" in RTBP_RED and "D" in RTBP_GREEN.
     */
    private ArrayList<ILineDataSet> contrastDataSets;
    private LineData contrastData;

    /**
     * Labels and up/down entries for the SHUPNum and SHDownNum fields, drawn on centerMiniChart;
     * shLabels is created by setupFirstChart, the entry lists by showShContrast.
     */
    private ArrayList<String> shLabels;
    private ArrayList<Entry> shUpEntries;
    private ArrayList<Entry> shDownEntries;
    private ArrayList<ILineDataSet> shDataSets;
    private LineData shData;

    /**
     * The SZ series on szChart; szLabels is created by setupSecondChart, the entry lists by
     * showSzContrast.
     */
    private ArrayList<String> szLabels;
    private ArrayList<Entry> szUpEntries;
    private ArrayList<Entry> szDownEntries;
    private ArrayList<ILineDataSet> szDataSets;
    private LineData szData;

    /**
     * The ZXB series on zxbChart; zxbLabels is created by setupThirdChart, the entry lists by
     * showZxbContrast.
     */
    private ArrayList<String> zxbLabels;
    private ArrayList<Entry> zxbUpEntries;
    private ArrayList<Entry> zxbDownEntries;
    private ArrayList<ILineDataSet> zxbDataSets;
    private LineData zxbData;

    /**
     * The CYB series on cybChart; cybLabels is created by initSimpleLineChart, the entry lists by
     * showCybContrast.
     */
    private ArrayList<String> cybLabels;
    private ArrayList<Entry> cybUpEntries;
    private ArrayList<Entry> cybDownEntries;
    private ArrayList<ILineDataSet> cybDataSets;
    private LineData cybData;
    /**
     * ZBNum entries of closureChart, with the shifted copy in the next field. An empty list, not
     * only a null one, makes parseClosureJson rebuild the chart.
     */
    private ArrayList<Entry> closureEntries;
    private ArrayList<Entry> closureShadowEntries;
    private ArrayList<ILineDataSet> closureLineSets;
    private LineData closureLineData;

    private Type listType;
    private TextView riseLabel;
    private TextView centerLabel;
    private LinearLayout closureEmptyLayout;
    private TextView closureLabel;
    private LinearLayout headerLayout;
    private TextView dateLabel;
    private TextView closeLabel;
    /**
     * Five label views under centerLineChart, filled from centerLabels by showCenterLinePopular.
     */
    private List<TextView> labelViews;
    private TextView openLabel;
    private View dividerView;
    private TextView highLabel;
    private LinearLayout chartLayout;
    private TextView lowLabel;
    private TextView redMoneyDay2Text;
    private LinearLayout footerLayout;
    private View redMoneyDay2Underline;
    private LinearLayout bottomLayout;
    private LinearLayout redMoneyDay3Layout;
    private View footerDivider;
    private LinearLayout contentLayout;
    private TextView noteLabel;
    private View emptyView;
    /**
     * The two trend charts, day first and month second, matching riseAndFallTrendIndex 0 and 1 in
     * onClick.
     */
    private List<LineChart> chartList;
    /**
     * Gson target type for trend model lists, used for both "data5" and "data1".
     */
    private Type riseAndFallTrendType;
    /**
     * Underlines of the high/low count tabs, in chartMode order.
     */
    private List<View> dividerViews;
    /**
     * Summary text of the trend card, filled by showRiseAndFallTrend through getSentimentLabel and
     * emptied by setBottomVisibility when the layouts are shown on the day tab.
     */
    private TextView noLineAvgText;
    private LinearLayout riseAndFallTrendLayout;
    private TextView redMoneyTimeText;
    private LinearLayout centerLayout;
    /**
     * True while profitTrendChart has no highlighted point. handleTrendData refreshes the day text
     * row from the newest model only while it is true and the day tab is active.
     */
    private boolean centerSelected;
    private TextView amountLabel;
    private TextView centerHeader;
    /**
     * Month counterpart of centerSelected: true while contrastChart has no highlighted point;
     * handleTrendData checks it on the month tab.
     */
    private boolean riseAndFallTrendMonthInit;
    private TextView lowCountText;
    private View centerDivider;
    private TextView riseAndFallContrastTitle2;
    /**
     * True while profitChart has no highlighted point; handleProfitData refreshes the profit text
     * row only while it is true.
     */
    private boolean profitEffectUnselected;
    private LinearLayout riseAndFallContrastAllLayout;
    private TextView redMoney1Text;
    private TextView riseAndFallContrastAllText;
    private TextView priceLabel;
    private View riseAndFallTrendMonthUnderline;
    private View riseAndFallContrastAllUnderline;
    private TextView redMoney3Text;
    private boolean highLowCountUnselected;
    private List<TextView> riseAndFallTrendTabTexts;
    private LinearLayout riseAndFallContrastHuLayout;
    private TextView profitValue;
    private boolean redMoneyChecked;
    private TextView redMoneyTitle;
    private TextView redMoney5Text;
    private boolean countDeselected;
    private TextView centerTitle;
    private View redMoneyDivider;
    private boolean closureChecked;
    private TextView noLineText;
    private LinearLayout profitRow;
    private String joinGroupMessage;
    private TextView riseAndFallTrendUpText;
    private TextView profitMarkLabel;
    private TextView riseAndFallTrendDownText;
    private View closureDivider;
    private LinearLayout centerFooter;
    private TextView centerDownTextAlt;
    private TextView closureNameLabel;
    private TextView centerLinePopular2Text;
    private View redMoneyBottomDivider;
    /**
     * The five contrast charts in tab order 0 to 4: upDownChart, centerMiniChart, szChart,
     * zxbChart, cybChart.
     */
    private List<LineChart> riseAndFallContrastCharts;
    private TextView centerLinePopular3Text;
    private TextView redMoneyHeader;
    private LinearLayout closureFooter;
    private LinearLayout closureContainer;
    private TextView centerLinePopular4Text;
    private TextView redMoneyTag;
    /**
     * True while upDownChart has no highlighted point. Together with riseAndFallContrastIndex 0 it
     * lets parseContrastJson refresh the contrast text row.
     */
    private boolean chartsEnabled;
    private TextView centerCaption;
    private View closureFooterDivider;
    /**
     * Same role for centerMiniChart and contrast tab 1.
     */
    private boolean firstChartValueFlag;
    private TextView closureCaption;
    private List<TextView> riseAndFallContrastTexts;
    /**
     * Same role for szChart and contrast tab 2.
     */
    private boolean connected2;
    /**
     * Bound to lineChart_CenterLinePopular; bindCenterLineChart draws centerLineList2 on it.
     */
    private LineChart centerLineChart2;
    private TextView redMoneyCaption;
    /**
     * Same role for zxbChart and contrast tab 3.
     */
    private boolean animating;
    /**
     * Five label views under the trend charts; onClick fills them from monthLabels or trendLabels
     * on a tab change.
     */
    private List<TextView> centerValueList;
    /**
     * Same role for cybChart and contrast tab 4.
     */
    private boolean cybTabActive;
    private XAxis centerLineXAxis;
    /**
     * Bound to lineChart_RiseAndFallTrend_day and first in chartList; it carries the daily trend
     * series.
     */
    private LineChart profitTrendChart;
    private TextView contrastTimeText;
    private TextView closeAvgText;
    private YAxis centerLeftYAxis;
    private TextView closureFooterLabel;
    private TextView closeTimeText;
    private ArrayList<ILineDataSet> dataSets;
    private TextView centerFooterLabel;
    private TextView closureZhaNumberText;
    private LineData lineData2;
    private TextView closeRateText;
    private TextView riseAndFallDistributionInfo;
    private ArrayList<Entry> upEntries;
    private LinearLayout centerFooterLayout;
    private TextView closureTitleLabel;
    private ArrayList<Entry> downEntries;
    private TextView statusText;
    private List<RTBP_CenterLinePopularModel> centerLinePopularList;
    private mPre preView;
    private LinearLayout centerLinePopularNoDataLayout;
    private TextView closureDisplayLabel;
    private LineChart centerMiniChart;
    /**
     * Daily trend models behind profitTrendChart: created empty, replaced by the "data1" list,
     * then extended, trimmed or cleared by handleTrendData.
     */
    private List<RTBP_RiseAndFallTrendModel> trendList;
    /**
     * Monthly trend models behind contrastChart, replaced by the "data5" list and extended or
     * trimmed by handleTrendData; the non-"0" branch there does not clear them.
     */
    private List<RTBP_RiseAndFallTrendModel> riseAndFallMonthModels;
    private List<TextView> textViewList;
    private List<View> viewList;
    private LineData lineData;
    private View trendDivider;
    private ArrayList<Entry> profitDownEntries;
    /**
     * X labels of the month chart; handleTrendData compares its last element with the row's
     * converted time to decide whether to replace the last point.
     */
    private ArrayList<String> monthLabels;
    private ArrayList<Entry> trendMarkValues;
    private ArrayList<Entry> trendDownValues;
    private ArrayList<Entry> closureUpValues;
    private TextView dtText;
    private boolean monthTrendSelected;
    /**
     * Set by handleTrendData from each row's flag: false for "0", true otherwise. onClick and the
     * month branch of showRiseAndFallTrend read it to show placeholders and no-data layouts.
     */
    private boolean hideStockCount;
    private boolean allContrastShown;
    private boolean shContrastShown;
    private boolean szContrastShown;
    private boolean zxbContrastShown;
    private boolean cybContrastShown;
    /**
     * 0 for the day trend tab, 1 for the month tab. It decides which list fills the trend text row
     * and whether setBottomVisibility touches riseAndFallTrendLayout.
     */
    private int riseAndFallTrendIndex;
    /**
     * Active contrast tab, 0 to 4, matching the order of riseAndFallContrastCharts and the
     * branches of showContrast.
     */
    private int riseAndFallContrastIndex;

    // --- Containers ---
    private LinearLayout trendLayout;
    private LinearLayout contentLayout2;
    private View coverView;
    private View coverView2;
    private List<TextView> tabTexts;
    private List<View> tabViews;

    // --- Center line popular ---
    private ArrayList<Entry> popularEntries;
    private ArrayList<Entry> popularEntries2;
    private List<RTBP_CenterLinePopularModel> popularModels;
    private List<RTBP_CenterLinePopularModel> popularModels2;

    // --- Profit making effect ---
    private ArrayList<String> profitLabels;
    private ArrayList<Entry> profitShIndexEntries;
    private ArrayList<Entry> profitLimitUpEntries;

    // --- Rise and fall trend ---
    private ArrayList<String> trendLabels;
    private ArrayList<Entry> noLineEntries;
    private ArrayList<Entry> prtZtEntries;
    private ArrayList<Entry> dtEntries;
    private List<RTBP_RiseAndFallTrendModel> trendModels;

    private ArrayList<String> trendLabels2;
    private ArrayList<Entry> noLineEntries2;
    private ArrayList<Entry> prtZtEntries2;
    private ArrayList<Entry> dtEntries2;
    private List<RTBP_RiseAndFallTrendModel> trendModels2;

    // --- Rise and fall contrast ---
    private LineChart upDownChart;

    // --- Uncompleted closure ---
    private LineChart closureChart;

    // --- Text views ---
    private TextView topText;
    private TextView titleText;
    private TextView subtitleText;
    private TextView tipText;
    private TextView hintText;
    private TextView noteText;
    private TextView popularTimeText;
    private TextView popularUpText;
    private TextView popularDownText;
    private TextView popularTimeText2;
    private TextView popularUpText2;
    private TextView popularDownText2;
    private TextView profitSummaryText;
    private TextView profitTimeText;
    private TextView profitShIndexText;
    private TextView profitLimitUpText;
    private TextView redMoneyDateText;
    private TextView redMoneyHighText;
    private TextView redMoneyLowText;
    private TextView trendTimeText;
    private TextView prtZtText;
    private TextView trendTitleText;
    private TextView trendSubtitleText;
    private TextView trendTipText;
    private TextView contrastSummaryText;
    private TextView contrastUpText;
    private TextView contrastDownText;
    private TextView closureSummaryText;
    private TextView closureTimeText;
    private TextView closureCountText;
    private TextView closureRateText;
    /**
     * Date labels of day3Chart; onClick passes them to the label row when chartMode becomes 2.
     */
    private ArrayList<String> barLabels;
    private YAxis riseAndFallYAxis;
    private XAxis bottomXAxis;
    private LinearLayout bottomLayout2;
    private ArrayList<Entry> centerMarkValues;
    private Type profitEffectType;
    /**
     * Models behind centerLineChart2, replaced by the "data8" list; the chart's listener reads it
     * by x index.
     */
    private List<RTBP_CenterLinePopularModel> centerLineList2;
    private TextView closureValueLabel;
    private XAxis profitEffectXAxis;
    private XAxis centerMiniXAxis;
    private XAxis redMoneyBottomXAxis;
    /**
     * Feeds day3Chart through showDay3HighLow; day1Chart's listener and onClick for chartMode 0
     * read it.
     */
    private List<RTBP_RedMoneyHighLowCountModel> highLowCountModels;
    /**
     * Feeds redMoneyChart through updateRedMoneyChart; that chart's listener and onClick for
     * chartMode 3 read it.
     */
    private List<RTBP_RedMoneyHighLowCountModel> highLowModels;

    private XAxis closureBottomXAxis;
    private YAxis centerRightYAxis;

    private XAxis centerTopXAxis;
    private ArrayList<String> centerLabelList;
    private YAxis centerBottomYAxis;

    private TextView headerText;
    private XAxis profitTopXAxis;
    private XAxis redMoneyTopXAxis;
    private TextView centerLinePopularText;

    private YAxis barYAxisLeft;
    private XAxis barXAxis;
    /**
     * Feeds day2Chart through showDay2HighLow; that chart's listener and onClick for chartMode 1
     * read it.
     */
    private List<RTBP_RedMoneyHighLowCountModel> redMoneyDay2Models;
    /**
     * Feeds day1Chart through showDay1HighLow; day3Chart's listener and onClick for chartMode 2
     * read it.
     */
    private List<RTBP_RedMoneyHighLowCountModel> countList;
    private YAxis profitYAxisRight;
    /**
     * Models behind all five contrast charts. Every contrast entry list is indexed by position in
     * this one list, so it has to be appended last (see addContrastModel).
     */
    private List<RTBP_RiseAndFallcontrastModel> contrastList;

    private XAxis firstChartXAxis, thirdChartXAxis, profitBottomXAxis; // 第一个，第三个，第二个图表X坐标轴
    private YAxis firstChartYAxis, thirdChartYAxis, profitBottomYAxis; // 第一个，第三个，第二个图表Y坐标轴


    /**
     * 涨跌对比 (RiseAndFallcontrast)
     */
    private List<View> profitDividers;//条目底部横线
    // 网络状态变化广播
    private MyNetworkStateChangedReceiver receiver =  new MyNetworkStateChangedReceiver();
    /**
     * Set to 1 by MyNetworkStateChangedReceiver on a broadcast with no connectivity; back to 0
     * only in finishHandler, and there only while isAppOnScreen returns false.
     */
    private int flag2 = 0; // 网络是否断开过
    /**
     * Closed and set to null in onDestroy when present.
     */
    private WebSocketWorker mWebSocketWorker = null;

    /**
     * RedMoneyHighLowCount
     */
    private List<TextView> day1TextViews;
    /**
     * 0 to 3 select Day1, Day2, Day3 and 120min. Each show method of the high/low card refreshes
     * the text row only when chartMode equals its own index, and each chart listener reacts to
     * taps only in its own mode.
     */
    private int chartMode = 0; // 当前选中的条目
    private TextView redMoneyDay1Text, redMoneyDay3Text;

    /**
     * RiseAndFallTrend
     */
    private List<View> riseAndFallTrendTabViews; // TAB表分割线
    private TextView noLineAvgText1;

    private View contentView;

    /**
     * Set by requestData just before the request is sent; onResponse subtracts it to get
     * elapsedMillis.
     */
    long lastTimestamp;

    /**
     * Builds day1Chart from the Day1 counts in the same four-set layout as updateRedMoneyChart and
     * fills the five label views from closureDates. The text row changes only when chartMode is 0,
     * and this method also calls invalidate after binding the data.
     */
    private void showDay1HighLow(List<RTBP_RedMoneyHighLowCountModel> models) {
        closureHighValues = new ArrayList<>();
        centerHighValues = new ArrayList<>();
        day1Axis.setValueFormatter(new RTBP_yValueFormatter(2));
        day1UpSmoothEntries = new ArrayList<>();
        day1DownSmoothEntries = new ArrayList<>();
        float centerMax = 0;
        float closureMax = 0;
        for (int i = 0; i < models.size(); i++) {
            // centerMax tracks the high counts and closureMax the low counts. Example: lows 20 and
            // 10 give closureMax 20, so the "mDs" points are 1 lower (20 × 0.05), at 19 and 9.
            centerMax = Math.max(models.get(i).getDay1_high_count(), centerMax);
            closureMax = Math.max(models.get(i).getDay1_low_count(), closureMax);
        }
        for (int i = 0; i < models.size(); i++) {
            closureDates.add(models.get(i).getDate());
            closureHighValues.add(new Entry(models.get(i).getDay1_high_count(), i));
            centerHighValues.add(new Entry(models.get(i).getDay1_low_count(), i));
            // 下跟线数据
            day1UpSmoothEntries.add(new Entry(models.get(i).getDay1_high_count() - centerMax * 0.08f, i));
            day1DownSmoothEntries.add(new Entry(models.get(i).getDay1_low_count() - closureMax * 0.05f, i));
        }
        centerSets = new ArrayList<ILineDataSet>();

        centerSets.add(createLineDataSet("mUs", day1UpSmoothEntries));
        centerSets.add(createLineDataSet("mDs", day1DownSmoothEntries));
        centerSets.add(createLineDataSet("mU", closureHighValues));
        centerSets.add(createLineDataSet("mD", centerHighValues));

        centerData = new LineData(closureDates, centerSets);
        day1Chart.setData(centerData);
        day1Chart.invalidate();
        if (chartMode == 0) {
            showRedMoneyCounts(models, -1, 0);
        }
        RTBPUntils.setXAxisLabels(day1TextViews, closureDates, 2);
    }

    /**
     * Same build as showDay1HighLow for the Day2 counts on day2Chart, with labels in day2Labels;
     * the text row changes only when chartMode is 1.
     */
    private void showDay2HighLow(List<RTBP_RedMoneyHighLowCountModel> models) {
        day2HighEntries = new ArrayList<>();
        day2LowEntries = new ArrayList<>();
        day2Axis.setValueFormatter(new RTBP_yValueFormatter(2));
        day2UpSmoothEntries = new ArrayList<>();
        day2DownSmoothEntries = new ArrayList<>();
        float centerMax = 0;
        float closureMax = 0;
        for (int i = 0; i < models.size(); i++) {
            // Example: Day2 highs 30 and 15 give centerMax 30, so the "mUs" points are 2.4 lower
            // (30 × 0.08), at 27.6 and 12.6.
            centerMax = Math.max(models.get(i).getDay2_high_count(), centerMax);
            closureMax = Math.max(models.get(i).getDay2_low_count(), closureMax);
        }
        for (int i = 0; i < models.size(); i++) {
            day2Labels.add(models.get(i).getDate());
            day2HighEntries.add(new Entry(models.get(i).getDay2_high_count(), i));
            day2LowEntries.add(new Entry(models.get(i).getDay2_low_count(), i));
            // 下跟线数据
            day2UpSmoothEntries.add(new Entry(models.get(i).getDay2_high_count() - centerMax * 0.08f, i));
            day2DownSmoothEntries.add(new Entry(models.get(i).getDay2_low_count() - closureMax * 0.05f, i));
        }
        day2DataSets = new ArrayList<ILineDataSet>();

        day2DataSets.add(createLineDataSet("mUs", day2UpSmoothEntries));
        day2DataSets.add(createLineDataSet("mDs", day2DownSmoothEntries));
        day2DataSets.add(createLineDataSet("mU", day2HighEntries));
        day2DataSets.add(createLineDataSet("mD", day2LowEntries));

        day2LineData = new LineData(day2Labels, day2DataSets);
        day2Chart.setData(day2LineData);
        if (chartMode == 1) {
            showRedMoneyCounts(models, -1, 1);
        }
    }

    /**
     * Same build for the Day3 counts on day3Chart, with labels in barLabels and its left axis
     * barYAxisLeft. It reassigns centerUpEntries, centerDownEntries and centerLineSets, which
     * showCenterLinePopular also assigns; the text row changes only when chartMode is 2.
     */
    private void showDay3HighLow(List<RTBP_RedMoneyHighLowCountModel> models) {
        profitEntries = new ArrayList<>();
        profitUpEntries = new ArrayList<>();
        barYAxisLeft.setValueFormatter(new RTBP_yValueFormatter(2));
        centerUpEntries = new ArrayList<>();
        centerDownEntries = new ArrayList<>();
        float centerMax = 0;
        float closureMax = 0;
        for (int i = 0; i < models.size(); i++) {
            centerMax = Math.max(models.get(i).getDay3_high_count(), centerMax);
            closureMax = Math.max(models.get(i).getDay3_low_count(), closureMax);
        }
        for (int i = 0; i < models.size(); i++) {
            barLabels.add(models.get(i).getDate());
            profitEntries.add(new Entry(models.get(i).getDay3_high_count(), i));
            profitUpEntries.add(new Entry(models.get(i).getDay3_low_count(), i));
            // 下跟线数据
            centerUpEntries.add(new Entry(models.get(i).getDay3_high_count() - centerMax * 0.08f, i));
            centerDownEntries.add(new Entry(models.get(i).getDay3_low_count() - closureMax * 0.05f, i));
        }
        centerLineSets = new ArrayList<ILineDataSet>();

        centerLineSets.add(createLineDataSet("mUs", centerUpEntries));
        centerLineSets.add(createLineDataSet("mDs", centerDownEntries));
        centerLineSets.add(createLineDataSet("mU", profitEntries));
        centerLineSets.add(createLineDataSet("mD", profitUpEntries));

        closureMirrorData = new LineData(barLabels, centerLineSets);
        day3Chart.setData(closureMirrorData);
        if (chartMode == 2) {
            showRedMoneyCounts(models, -1, 2);
        }
    }

    /**
     * Builds the distribution bars from the HTTP snapshot. updateDistribution fills the texts
     * first; bar i then takes bucket i in the order DTNum, PrtD7Num, PrtD5Num, PrtD2Num, PrtD0Num,
     * Prt0Num, PrtZ0Num, PrtZ2Num, PrtZ5Num, PrtZ7Num, PrtZTNum, matching the labels appended just
     * before.
     */
    private void showRiseAndFallDistribution(RTBP_RiseAndFallDistributionModel model) {
        updateDistribution(model);
        barLabels2.add("\u8dcc\u505c");
        barLabels2.add(">7");
        barLabels2.add("7~5");
        barLabels2.add("5~2");
        barLabels2.add("2~0");
        barLabels2.add("0");
        barLabels2.add("0~2");
        barLabels2.add("2~5");
        barLabels2.add("5~7");
        barLabels2.add("7<");
        barLabels2.add("\u6da8\u505c");
        // A new barEntries list is created on each call; handleDistributionData later refills this
        // one in place.
        barColors = new ArrayList<>();
        barEntries = new ArrayList<>();
        barEntries.add(new BarEntry(model.getDTNum(), 0));
        barEntries.add(new BarEntry(model.getPrtD7Num(), 1));
        barEntries.add(new BarEntry(model.getPrtD5Num(), 2));
        barEntries.add(new BarEntry(model.getPrtD2Num(), 3));
        barEntries.add(new BarEntry(model.getPrtD0Num(), 4));
        barEntries.add(new BarEntry(model.getPrt0Num(), 5));
        barEntries.add(new BarEntry(model.getPrtZ0Num(), 6));
        barEntries.add(new BarEntry(model.getPrtZ2Num(), 7));
        barEntries.add(new BarEntry(model.getPrtZ5Num(), 8));
        barEntries.add(new BarEntry(model.getPrtZ7Num(), 9));
        barEntries.add(new BarEntry(model.getPrtZTNum(), 10));
        // 五根下跌柱为绿色，平盘为灰色，五根上涨柱为红色
        for (int i = 0; i < 5; i++) {
            barColors.add(ContextCompat.getColor(context, R.color.RTBP_GREEN));
        }
        barColors.add(ContextCompat.getColor(context, R.color.RTBP_GRAY));
        // Five plus one plus five gives eleven colours, one for each bar by position.
        for (int i = 0; i < 5; i++) {
            barColors.add(ContextCompat.getColor(context, R.color.RTBP_RED));
        }
        barDataSet = new BarDataSet(barEntries, "");
        barDataSet.setHighlightEnabled(true);
        barDataSet.setHighLightAlpha(255);
        barDataSet.setHighLightColor(Color.parseColor("#00abec"));
        barDataSet.setDrawValues(true);
        barDataSet.setValueTextSize(10.0F);
        // Value labels reuse the bar colours, so each number is drawn in its own bar's colour.
        barDataSet.setValueTextColors(barColors);
        barDataSet.setValueFormatter(new RTBPFormatter());
        barDataSet.setColors(barColors);
        barData = new BarData(barLabels2, barDataSet);
        barChart.setData(barData);
        // The bars grow in over 1000 ms each time the snapshot is bound.
        barChart.animateY(1000);
    }

    /**
     * Builds profitTrendChart from daily trend models: NoLineZT, PrtZTNum and DTNum as "rfL",
     * "rfU" and "rfD", each with a copy lowered by 5%, 8% and 25% of that series maximum. It
     * animates over 2000 ms, refreshes the text row only on the day tab, and sets both count texts
     * from the newest model, or to a placeholder string when the list is empty.
     */
    private void showRiseAndFallTrend(List<RTBP_RiseAndFallTrendModel> models) {
        trendNoLineEntries = new ArrayList<>();
        trendUpEntries = new ArrayList<>();
        trendDownEntries = new ArrayList<>();
        trendNoLineShadowEntries = new ArrayList<>();
        trendUpShadowEntries = new ArrayList<>();
        trendDownShadowEntries = new ArrayList<>();
        // centerRightYAxis holds the left axis of profitTrendChart, assigned in
        // initRiseAndFallTrendChart.
        centerRightYAxis.setValueFormatter(new RTBP_yValueFormatter(0));
        float noLineMax = 0;
        float upMax = 0;
        float downMax = 0;
        for (int i = 0; i < models.size(); i++) {
            noLineMax = Math.max(models.get(i).getNoLineZT(), noLineMax);
            upMax = Math.max(models.get(i).getPrtZTNum(), upMax);
            // Example: DTNum values 40, 12 and 0 give downMax 40, so the "rfDs" line runs 10 lower
            // (40 × 0.25), at 30, 2 and -10.
            downMax = Math.max(models.get(i).getDTNum(), downMax);
        }
        for (int i = 0; i < models.size(); i++) {
            trendLabels.add(models.get(i).getDisplayTime());
            trendNoLineEntries.add(new Entry(models.get(i).getNoLineZT(), i));
            trendUpEntries.add(new Entry(models.get(i).getPrtZTNum(), i));
            trendDownEntries.add(new Entry(models.get(i).getDTNum(), i));
            // 下跟线数据
            trendNoLineShadowEntries.add(new Entry(models.get(i).getNoLineZT() - noLineMax * 0.05f, i));
            trendUpShadowEntries.add(new Entry(models.get(i).getPrtZTNum() - upMax * 0.08f, i));
            trendDownShadowEntries.add(new Entry(models.get(i).getDTNum() - downMax * 0.25f, i));
        }
        trendDataSets = new ArrayList<ILineDataSet>();

        trendDataSets.add(createLineDataSet("rfLs", trendNoLineShadowEntries));
        trendDataSets.add(createLineDataSet("rfUs", trendUpShadowEntries));
        trendDataSets.add(createLineDataSet("rfDs", trendDownShadowEntries));
        trendDataSets.add(createLineDataSet("rfL", trendNoLineEntries));
        trendDataSets.add(createLineDataSet("rfU", trendUpEntries));
        trendDataSets.add(createLineDataSet("rfD", trendDownEntries));

        trendData = new LineData(trendLabels, trendDataSets);
        profitTrendChart.setData(trendData);
        profitTrendChart.setVisibleXRange(242.0F, 242.0F);
        profitTrendChart.animateX(2000);
        if (riseAndFallTrendIndex == 0) {
            showRiseAndFallTrend(models, -1);
        }
        // The count texts always use the newest model, whichever point is selected and whichever
        // tab is active.
        if (models.size() > 0) {
            prtZtCountText.setText(RTBPUntils.formatChartValue(models.get(models.size() - 1).getPrtZTNum(), 2));
            dtCountText.setText(RTBPUntils.formatChartValue(models.get(models.size() - 1).getDTNum(), 2));
        } else {
            prtZtCountText.setText("--\u5bb6");
            dtCountText.setText("--\u5bb6");
        }
    }

    /**
     * Month counterpart of showRiseAndFallTrend on contrastChart, with labels in monthLabels and
     * the DTNum shift at 15% instead of 25%. It sets no visible range or animation and refreshes
     * the text row only on the month tab.
     */
    private void showRiseAndFallTrend2(List<RTBP_RiseAndFallTrendModel> models) {
        trend2NoLineEntries = new ArrayList<>();
        trend2UpEntries = new ArrayList<>();
        trend2DownEntries = new ArrayList<>();
        trend2NoLineShadowEntries = new ArrayList<>();
        trend2UpShadowEntries = new ArrayList<>();
        trend2DownShadowEntries = new ArrayList<>();
        profitYAxisRight.setValueFormatter(new RTBP_yValueFormatter(0));
        float noLineMax = 0;
        float upMax = 0;
        float downMax = 0;
        for (int i = 0; i < models.size(); i++) {
            noLineMax = Math.max(models.get(i).getNoLineZT(), noLineMax);
            upMax = Math.max(models.get(i).getPrtZTNum(), upMax);
            downMax = Math.max(models.get(i).getDTNum(), downMax);
        }
        System.out.println("NoLineZT=" + noLineMax + "|PrtZTNum=" + upMax + "|DTNum=" + downMax);
        for (int i = 0; i < models.size(); i++) {
            monthLabels.add(models.get(i).getDisplayTime());
            trend2NoLineEntries.add(new Entry(models.get(i).getNoLineZT(), i));
            trend2UpEntries.add(new Entry(models.get(i).getPrtZTNum(), i));
            trend2DownEntries.add(new Entry(models.get(i).getDTNum(), i));
            // 下跟线数据
            trend2NoLineShadowEntries.add(new Entry(models.get(i).getNoLineZT() - noLineMax * 0.05f, i));
            trend2UpShadowEntries.add(new Entry(models.get(i).getPrtZTNum() - upMax * 0.08f, i));
            // Example: a DTNum maximum of 20 puts every "rfDs" point 3 below its DTNum point (20 ×
            // 0.15).
            trend2DownShadowEntries.add(new Entry(models.get(i).getDTNum() - downMax * 0.15f, i));
        }
        trend2DataSets = new ArrayList<ILineDataSet>();

        trend2DataSets.add(createLineDataSet("rfLs", trend2NoLineShadowEntries));
        trend2DataSets.add(createLineDataSet("rfUs", trend2UpShadowEntries));
        trend2DataSets.add(createLineDataSet("rfDs", trend2DownShadowEntries));
        trend2DataSets.add(createLineDataSet("rfL", trend2NoLineEntries));
        trend2DataSets.add(createLineDataSet("rfU", trend2UpEntries));
        trend2DataSets.add(createLineDataSet("rfD", trend2DownEntries));

        trend2Data = new LineData(monthLabels, trend2DataSets);
        contrastChart.setData(trend2Data);
        if (riseAndFallTrendIndex == 1) {
            showRiseAndFallTrend(models, -1);
        }
    }

    /**
     * Builds upDownChart from UPNum and DownNum as "U" and "D", with labels in centerLabelList,
     * then refreshes the contrast row. Creating contrastUpEntries here is what switches
     * parseContrastJson from full rebuilds to appends.
     */
    private void showRiseAndFallContrast(List<RTBP_RiseAndFallcontrastModel> models) {
        contrastUpEntries = new ArrayList<>();
        contrastDownEntries = new ArrayList<>();
        // centerBottomYAxis holds upDownChart's left axis, assigned in
        // initRiseAndFallContrastChart.
        centerBottomYAxis.setValueFormatter(new RTBP_yValueFormatter(0));
        for (int i = 0; i < models.size(); i++) {
            centerLabelList.add(models.get(i).getDisplayTime());
            contrastUpEntries.add(new Entry(models.get(i).getUPNum(), i));
            contrastDownEntries.add(new Entry(models.get(i).getDownNum(), i));
        }
        contrastDataSets = new ArrayList<ILineDataSet>();
        contrastDataSets.add(createLineDataSet("U", contrastUpEntries));
        contrastDataSets.add(createLineDataSet("D", contrastDownEntries));
        contrastData = new LineData(centerLabelList, contrastDataSets);
        upDownChart.setData(contrastData);
        upDownChart.setVisibleXRange(242.0F, 242.0F);
        upDownChart.setAutoScaleMinMaxEnabled(true);
        upDownChart.notifyDataSetChanged();
        upDownChart.invalidate();
        // showContrast picks its fields by riseAndFallContrastIndex, not by this chart, so the row
        // shows the numbers of the active tab.
        showContrast(models, -1);
    }

    /**
     * Builds cybChart from CYBUPNum and CYBDownNum; closureYAxis is cybChart's left axis.
     */
    private void showCybContrast(List<RTBP_RiseAndFallcontrastModel> models) {
        cybUpEntries = new ArrayList<>();
        cybDownEntries = new ArrayList<>();
        closureYAxis.setValueFormatter(new RTBP_yValueFormatter(0));
        for (int i = 0; i < models.size(); i++) {
            cybLabels.add(models.get(i).getDisplayTime());
            cybUpEntries.add(new Entry(models.get(i).getCYBUPNum(), i));
            cybDownEntries.add(new Entry(models.get(i).getCYBDownNum(), i));
        }
        cybDataSets = new ArrayList<ILineDataSet>();
        cybDataSets.add(createLineDataSet("U", cybUpEntries));
        cybDataSets.add(createLineDataSet("D", cybDownEntries));
        cybData = new LineData(cybLabels, cybDataSets);
        cybChart.setData(cybData);
        cybChart.setVisibleXRange(242.0F, 242.0F);
        showContrast(models, -1);
    }

    /**
     * Builds centerMiniChart from SHUPNum and SHDownNum; firstChartYAxis is its left axis.
     */
    private void showShContrast(List<RTBP_RiseAndFallcontrastModel> models) {
        shUpEntries = new ArrayList<>();
        shDownEntries = new ArrayList<>();
        firstChartYAxis.setValueFormatter(new RTBP_yValueFormatter(0));
        for (int i = 0; i < models.size(); i++) {
            shLabels.add(models.get(i).getDisplayTime());
            shUpEntries.add(new Entry(models.get(i).getSHUPNum(), i));
            shDownEntries.add(new Entry(models.get(i).getSHDownNum(), i));
        }
        shDataSets = new ArrayList<ILineDataSet>();
        shDataSets.add(createLineDataSet("U", shUpEntries));
        shDataSets.add(createLineDataSet("D", shDownEntries));
        shData = new LineData(shLabels, shDataSets);
        centerMiniChart.setData(shData);
        centerMiniChart.setVisibleXRange(242.0F, 242.0F);
        showContrast(models, -1);
    }

    /**
     * Builds szChart from SZUPNum and SZDownNum; profitBottomYAxis is its left axis.
     */
    private void showSzContrast(List<RTBP_RiseAndFallcontrastModel> models) {
        szUpEntries = new ArrayList<>();
        szDownEntries = new ArrayList<>();
        profitBottomYAxis.setValueFormatter(new RTBP_yValueFormatter(0));
        for (int i = 0; i < models.size(); i++) {
            szLabels.add(models.get(i).getDisplayTime());
            szUpEntries.add(new Entry(models.get(i).getSZUPNum(), i));
            szDownEntries.add(new Entry(models.get(i).getSZDownNum(), i));
        }
        szDataSets = new ArrayList<ILineDataSet>();
        szDataSets.add(createLineDataSet("U", szUpEntries));
        szDataSets.add(createLineDataSet("D", szDownEntries));
        szData = new LineData(szLabels, szDataSets);
        szChart.setData(szData);
        szChart.setVisibleXRange(242.0F, 242.0F);
        showContrast(models, -1);
    }

    /**
     * Builds zxbChart from ZXBUPNum and ZXBDownNum; thirdChartYAxis is its left axis.
     */
    private void showZxbContrast(List<RTBP_RiseAndFallcontrastModel> models) {
        zxbUpEntries = new ArrayList<>();
        zxbDownEntries = new ArrayList<>();
        thirdChartYAxis.setValueFormatter(new RTBP_yValueFormatter(0));
        for (int i = 0; i < models.size(); i++) {
            zxbLabels.add(models.get(i).getDisplayTime());
            zxbUpEntries.add(new Entry(models.get(i).getZXBUPNum(), i));
            zxbDownEntries.add(new Entry(models.get(i).getZXBDownNum(), i));
        }
        zxbDataSets = new ArrayList<ILineDataSet>();
        zxbDataSets.add(createLineDataSet("U", zxbUpEntries));
        zxbDataSets.add(createLineDataSet("D", zxbDownEntries));
        zxbData = new LineData(zxbLabels, zxbDataSets);
        zxbChart.setData(zxbData);
        zxbChart.setVisibleXRange(242.0F, 242.0F);
        showContrast(models, -1);
    }

    /**
     * Builds closureChart from ZBNum as "Z" with a copy "Zs" lowered by 5% of the maximum. With no
     * models the chart receives null data and shows its no-data text, while closureEntries stays
     * empty, so parseClosureJson rebuilds from its first row. The text row is then filled from the
     * closureModels field; both callers pass that same list.
     */
    private void showUncompletedClosure(List<RTBP_UncompletedClosureTodayModel> models) {
        closureEntries = new ArrayList<>();
        closureShadowEntries = new ArrayList<>();
        closureLeftAxis.setValueFormatter(new RTBP_yValueFormatter(0));
        float closureMax = 0;
        for (int i = 0; i < models.size(); i++) {
            // Example: ZBNum values 60 and 30 give a maximum of 60, so the "Zs" points sit 3 lower
            // (60 × 0.05), at 57 and 27.
            closureMax = Math.max(models.get(i).getZBNum(), closureMax);
        }
        for (int i = 0; i < models.size(); i++) {
            closureLabels.add(models.get(i).getDisplayTime());
            closureEntries.add(new Entry(models.get(i).getZBNum(), i));
            // 下跟线数据
            closureShadowEntries.add(new Entry(models.get(i).getZBNum() - closureMax * 0.05f, i));
        }
        closureLineSets = new ArrayList<ILineDataSet>();
        closureLineSets.add(createLineDataSet("Zs", closureShadowEntries));
        closureLineSets.add(createLineDataSet("Z", closureEntries));
        closureLineData = new LineData(closureLabels, closureLineSets);
        if (models.size() == 0) {
            closureChart.setData(null);
        } else {
            closureChart.setData(closureLineData);
        }
        closureChart.setVisibleXRange(242.0F, 242.0F);
        closureChart.setAutoScaleMinMaxEnabled(true);
        closureChart.notifyDataSetChanged();
        closureChart.invalidate();
        showClosure(closureModels, -1);
    }

    /**
     * 初始化视图
     */
    private void bindViews() {
        // 振动
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        random = new Random();
        // This Gson instance is the one MyStringCallback uses to read every data field of the
        // answer.
        gson = new Gson();
        // hideStockCount starts false, so tab clicks hide the no-data layouts until a trend row
        // with a flag other than "0" arrives.
        hideStockCount = false;

        joinGroupMessage = "[\"joinGroupRealTime\",[\"RealTime\"]]";

        // ---- 涨跌分布 ----
        riseAndFallDistributionInfo = (TextView) rootView.findViewById(R.id.txt_RiseAndFallDistributionInfo);
        barChart = (BarChart) rootView.findViewById(R.id.barchart_RiseAndFallDistribution);
        closureTitleLabel = (TextView) rootView.findViewById(R.id.txt_RiseAndFallDistribution_up);
        statusText = (TextView) rootView.findViewById(R.id.txt_RiseAndFallDistribution_down);
        preView = (mPre) rootView.findViewById(R.id.myPre);
        // setupRiseAndFallChart looks barChart up again and creates barLabels2 and
        // distributionModel, both needed when the HTTP answer is bound.
        setupRiseAndFallChart();


        // ---- 涨跌停数 ----
        headerLayout = (LinearLayout) rootView.findViewById(R.id.linear_RedMoneyHighLowCount_Day1);
        // Each tab layout routes its clicks to onClick, which tells them apart by view id.
        headerLayout.setOnClickListener(this);
        redMoneyDay1Text = (TextView) rootView.findViewById(R.id.txt_RedMoneyHighLowCount_Day1);
        dividerView = rootView.findViewById(R.id.Underline_RedMoneyHighLowCount_Day1);
        chartLayout = (LinearLayout) rootView.findViewById(R.id.linear_RedMoneyHighLowCount_Day2);
        chartLayout.setOnClickListener(this);
        redMoneyDay2Text = (TextView) rootView.findViewById(R.id.txt_RedMoneyHighLowCount_Day2);
        redMoneyDay2Underline = rootView.findViewById(R.id.Underline_RedMoneyHighLowCount_Day2);
        redMoneyDay3Layout = (LinearLayout) rootView.findViewById(R.id.linear_RedMoneyHighLowCount_Day3);
        redMoneyDay3Layout.setOnClickListener(this);
        redMoneyDay3Text = (TextView) rootView.findViewById(R.id.txt_RedMoneyHighLowCount_Day3);
        footerDivider = rootView.findViewById(R.id.Underline_RedMoneyHighLowCount_Day3);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.liear_RedMoneyHighLowCount_120min);
        contentLayout.setOnClickListener(this);
        noteLabel = (TextView) rootView.findViewById(R.id.txt_RedMoneyHighLowCount_120min);
        emptyView = rootView.findViewById(R.id.Underline_RedMoneyHighLowCount_120min);

        // Captions, underlines and charts of this card are listed in the same order, 0 to 3, that
        // chartMode uses.
        redMoneyTabTexts = new ArrayList<>();
        redMoneyTabTexts.add(redMoneyDay1Text);
        redMoneyTabTexts.add(redMoneyDay2Text);
        redMoneyTabTexts.add(redMoneyDay3Text);
        redMoneyTabTexts.add(noteLabel);

        dividerViews = new ArrayList<>();
        dividerViews.add(dividerView);
        dividerViews.add(redMoneyDay2Underline);
        dividerViews.add(footerDivider);
        dividerViews.add(emptyView);

        redMoneyDateText = (TextView) rootView.findViewById(R.id.txt_RedMoneyHighLowCount_time);

        // The Day1 tab is active at start.
        chartMode = 0;
        redMoneyType = new TypeToken<List<RTBP_RedMoneyHighLowCountModel>>() {
        }.getType();
        redMoneyHighText = (TextView) rootView.findViewById(R.id.txt_RedMoneyHighLowCount_up);
        redMoneyLowText = (TextView) rootView.findViewById(R.id.txt_RedMoneyHighLowCount_down);
        redMoney1Text = (TextView) rootView.findViewById(R.id.txt_RedMoneyHighLowCount_1);
        priceLabel = (TextView) rootView.findViewById(R.id.txt_RedMoneyHighLowCount_2);
        redMoney3Text = (TextView) rootView.findViewById(R.id.txt_RedMoneyHighLowCount_3);
        profitValue = (TextView) rootView.findViewById(R.id.txt_RedMoneyHighLowCount_4);
        redMoney5Text = (TextView) rootView.findViewById(R.id.txt_RedMoneyHighLowCount_5);

        day1TextViews = new ArrayList<>();
        day1TextViews.add(redMoney1Text);
        day1TextViews.add(priceLabel);
        day1TextViews.add(redMoney3Text);
        day1TextViews.add(profitValue);
        day1TextViews.add(redMoney5Text);

        redMoneyLayout = (LinearLayout) rootView.findViewById(R.id.linear_RedMoneyHighLowCount_noData);

        day1Chart = (LineChart) rootView.findViewById(R.id.lineChart_RedMoneyHighLowCount_day1);
        // Every setup call comes right after the lookup of the chart it configures, since it reads
        // that field at once.
        setupHighLowCountChart();
        day2Chart = (LineChart) rootView.findViewById(R.id.lineChart_RedMoneyHighLowCount_day2);
        initRedMoneyChart();
        day3Chart = (LineChart) rootView.findViewById(R.id.lineChart_RedMoneyHighLowCount_day3);
        initRedMoneyCountChart();
        redMoneyChart = (LineChart) rootView.findViewById(R.id.lineChart_RedMoneyHighLowCount_120min);
        setupRedMoneyChart();

        redMoneyCharts = new ArrayList<>();
        redMoneyCharts.add(day1Chart);
        redMoneyCharts.add(day2Chart);
        redMoneyCharts.add(day3Chart);
        redMoneyCharts.add(redMoneyChart);

        // These flags start true, meaning no chart of the card has a highlighted point yet.
        highLowCountUnselected = true;
        redMoneyChecked = true;
        countDeselected = true;

        closureChecked = true;


        // ---- CenterLinePopular ----
        popularTimeText = (TextView) rootView.findViewById(R.id.txt_CenterLinePopular_time);
        popularUpText = (TextView) rootView.findViewById(R.id.txt_CenterLinePopular_up);
        popularDownText = (TextView) rootView.findViewById(R.id.txt_CenterLinePopular_down);
        centerLinePopularType = new TypeToken<List<RTBP_CenterLinePopularModel>>() {
        }.getType();
        centerDownTextAlt = (TextView) rootView.findViewById(R.id.txt_CenterLinePopular_1);
        centerLinePopular2Text = (TextView) rootView.findViewById(R.id.txt_CenterLinePopular_2);
        centerLinePopular3Text = (TextView) rootView.findViewById(R.id.txt_CenterLinePopular_3);
        centerLinePopular4Text = (TextView) rootView.findViewById(R.id.txt_CenterLinePopular_4);
        centerLinePopular5Text = (TextView) rootView.findViewById(R.id.txt_CenterLinePopular_5);

        // Label views under centerLineChart2, filled by bindCenterLineChart.
        centerLinePopularTexts = new ArrayList<>();
        centerLinePopularTexts.add(centerDownTextAlt);
        centerLinePopularTexts.add(centerLinePopular2Text);
        centerLinePopularTexts.add(centerLinePopular3Text);
        centerLinePopularTexts.add(centerLinePopular4Text);
        centerLinePopularTexts.add(centerLinePopular5Text);

        centerLinePopularNoDataLayout = (LinearLayout) rootView.findViewById(R.id.linear_CenterLinePopular_noData);
        centerLineChart2 = (LineChart) rootView.findViewById(R.id.lineChart_CenterLinePopular);
        setupCenterLineChart();
        centerLinePopularInit = true;


        // ---- WervikPopular ----
        popularTimeText2 = (TextView) rootView.findViewById(R.id.txt_WervikPopular_time);
        popularUpText2 = (TextView) rootView.findViewById(R.id.txt_WervikPopular_up);
        popularDownText2 = (TextView) rootView.findViewById(R.id.txt_WervikPopular_down);
        listType = new TypeToken<List<RTBP_CenterLinePopularModel>>() {
        }.getType();
        closureDisplayLabel = (TextView) rootView.findViewById(R.id.txt_WervikPopular_1);
        riseLabel = (TextView) rootView.findViewById(R.id.txt_WervikPopular_2);
        centerLabel = (TextView) rootView.findViewById(R.id.txt_WervikPopular_3);
        closureLabel = (TextView) rootView.findViewById(R.id.txt_WervikPopular_4);
        dateLabel = (TextView) rootView.findViewById(R.id.txt_WervikPopular_5);

        labelViews = new ArrayList<>();
        labelViews.add(closureDisplayLabel);
        labelViews.add(riseLabel);
        labelViews.add(centerLabel);
        labelViews.add(closureLabel);
        labelViews.add(dateLabel);

        chartLayout2 = (LinearLayout) rootView.findViewById(R.id.linear_WervikPopular_noData);
        centerLineChart = (LineChart) rootView.findViewById(R.id.lineChart_WervikPopular);

        // initCenterChart needs centerLineChart, assigned just above.
        initCenterChart();

        // ---- 涨跌平走势 ----
        noLineAvgText = (TextView) rootView.findViewById(R.id.txt_RiseAndFallTrendTitle2);
        centerLayout = (LinearLayout) rootView.findViewById(R.id.linear_RiseAndFallTrend_Day);
        centerLayout.setOnClickListener(this);
        centerHeader = (TextView) rootView.findViewById(R.id.txt_RiseAndFallTrend_Day);
        centerDivider = rootView.findViewById(R.id.Underline_RiseAndFallTrend_Day);
        centerRow = (LinearLayout) rootView.findViewById(R.id.liear_RiseAndFallTrend_Month);
        centerRow.setOnClickListener(this);
        centerValue = (TextView) rootView.findViewById(R.id.txt_RiseAndFallTrend_Month);
        riseAndFallTrendMonthUnderline = rootView.findViewById(R.id.Underline_RiseAndFallTrend_Month);

        // Day tab first, month tab second, as riseAndFallTrendIndex counts them.
        riseAndFallTrendTabTexts = new ArrayList<>();
        riseAndFallTrendTabTexts.add(centerHeader);
        riseAndFallTrendTabTexts.add(centerValue);

        riseAndFallTrendTabViews = new ArrayList<>();
        riseAndFallTrendTabViews.add(centerDivider);
        riseAndFallTrendTabViews.add(riseAndFallTrendMonthUnderline);

        trendTimeText = (TextView) rootView.findViewById(R.id.txt_RiseAndFallTrend_time);
        noLineText = (TextView) rootView.findViewById(R.id.txt_RiseAndFallTrend_level);
        prtZtText = (TextView) rootView.findViewById(R.id.txt_RiseAndFallTrend_up);
        dtText = (TextView) rootView.findViewById(R.id.txt_RiseAndFallTrend_down);
        bottomLayout2 = (LinearLayout) rootView.findViewById(R.id.liear_RiseAndFallTrend_upStop);
        bottomLayout2.setOnClickListener(this);
        trendLayout = (LinearLayout) rootView.findViewById(R.id.linear_RiseAndFallTrend_downStop);
        trendLayout.setOnClickListener(this);
        // The day tab is active at start.
        riseAndFallTrendIndex = 0;
        riseAndFallTrendType = new TypeToken<List<RTBP_RiseAndFallTrendModel>>() {
        }.getType();

        redMoneyHeader = (TextView) rootView.findViewById(R.id.txt_RiseAndFallTrend_1);
        riseAndFallTrend2Text = (TextView) rootView.findViewById(R.id.txt_RiseAndFallTrend_2);
        centerCaption = (TextView) rootView.findViewById(R.id.txt_RiseAndFallTrend_3);
        closureCaption = (TextView) rootView.findViewById(R.id.txt_RiseAndFallTrend_4);
        redMoneyCaption = (TextView) rootView.findViewById(R.id.txt_RiseAndFallTrend_5);

        // The label row under both trend charts; onClick swaps its text between day and month
        // labels.
        centerValueList = new ArrayList<>();
        centerValueList.add(redMoneyHeader);
        centerValueList.add(riseAndFallTrend2Text);
        centerValueList.add(centerCaption);
        centerValueList.add(closureCaption);
        centerValueList.add(redMoneyCaption);

        riseAndFallTrendLayout = (LinearLayout) rootView.findViewById(R.id.linear_RiseAndFallTrend_noData);

        prtZtCountText = (TextView) rootView.findViewById(R.id.txt_RiseAndFallTrend_upStop);
        dtCountText = (TextView) rootView.findViewById(R.id.txt_RiseAndFallTrend_downStop);
        profitTrendChart = (LineChart) rootView.findViewById(R.id.lineChart_RiseAndFallTrend_day);

        initRiseAndFallTrendChart();
        contrastChart = (LineChart) rootView.findViewById(R.id.lineChart_RiseAndFallTrend_month);

        initRiseAndFallTrendSecondChart();

        // chartList order matches riseAndFallTrendIndex: day chart at 0, month chart at 1.
        chartList = new ArrayList<>();
        chartList.add(profitTrendChart);
        chartList.add(contrastChart);

        // Neither trend chart has a highlighted point at start.
        centerSelected = true;
        riseAndFallTrendMonthInit = true;

        // ---- 涨跌平对比 ----
        contrastSummaryText = (TextView) rootView.findViewById(R.id.txt_RiseAndFallcontrastTitle2);
        riseAndFallContrastAllLayout = (LinearLayout) rootView.findViewById(R.id.liear_RiseAndFallcontrast_All);
        riseAndFallContrastAllLayout.setOnClickListener(this);
        riseAndFallContrastAllText = (TextView) rootView.findViewById(R.id.txt_RiseAndFallcontrast_All);
        riseAndFallContrastAllUnderline = rootView.findViewById(R.id.Underline_RiseAndFallcontrast_All);
        riseAndFallContrastHuLayout = (LinearLayout) rootView.findViewById(R.id.liear_RiseAndFallcontrast_Hu);
        riseAndFallContrastHuLayout.setOnClickListener(this);
        redMoneyTitle = (TextView) rootView.findViewById(R.id.txt_RiseAndFallcontrast_Hu);
        redMoneyDivider = rootView.findViewById(R.id.Underline_RiseAndFallcontrast_Hu);
        profitRow = (LinearLayout) rootView.findViewById(R.id.liear_RiseAndFallcontrast_Shen);
        profitRow.setOnClickListener(this);
        profitMarkLabel = (TextView) rootView.findViewById(R.id.txt_RiseAndFallcontrast_Shen);
        closureDivider = rootView.findViewById(R.id.Underline_RiseAndFallcontrast_Shen);
        centerFooter = (LinearLayout) rootView.findViewById(R.id.liear_RiseAndFallcontrast_zhong);
        centerFooter.setOnClickListener(this);
        closureNameLabel = (TextView) rootView.findViewById(R.id.txt_RiseAndFallcontrast_zhong);
        redMoneyBottomDivider = rootView.findViewById(R.id.Underline_RiseAndFallcontrast_zhong);
        closureFooter = (LinearLayout) rootView.findViewById(R.id.liear_RiseAndFallcontrast_Chuang);
        closureFooter.setOnClickListener(this);
        redMoneyTag = (TextView) rootView.findViewById(R.id.txt_RiseAndFallcontrast_Chuang);
        closureFooterDivider = rootView.findViewById(R.id.Underline_RiseAndFallcontrast_Chuang);

        // Captions and underlines follow the contrast tab order 0 to 4.
        riseAndFallContrastTexts = new ArrayList<>();
        riseAndFallContrastTexts.add(riseAndFallContrastAllText);
        riseAndFallContrastTexts.add(redMoneyTitle);
        riseAndFallContrastTexts.add(profitMarkLabel);
        riseAndFallContrastTexts.add(closureNameLabel);
        riseAndFallContrastTexts.add(redMoneyTag);

        profitDividers = new ArrayList<>();
        profitDividers.add(riseAndFallContrastAllUnderline);
        profitDividers.add(redMoneyDivider);
        profitDividers.add(closureDivider);
        profitDividers.add(redMoneyBottomDivider);
        profitDividers.add(closureFooterDivider);

        // The tab at index 0 is active at start.
        riseAndFallContrastIndex = 0;
        contrastTimeText = (TextView) rootView.findViewById(R.id.txt_RiseAndFallcontrast_time);
        contrastUpText = (TextView) rootView.findViewById(R.id.txt_RiseAndFallcontrast_up);
        contrastDownText = (TextView) rootView.findViewById(R.id.txt_RiseAndFallcontrast_down);
        closureContainer = (LinearLayout) rootView.findViewById(R.id.linear_RiseAndFallcontrast_noData);

        upDownChart = (LineChart) rootView.findViewById(R.id.lineChart_RiseAndFallcontrast_all);

        initRiseAndFallContrastChart();
        centerMiniChart = (LineChart) rootView.findViewById(R.id.lineChart_RiseAndFallcontrast_hu);

        setupFirstChart();
        szChart = (LineChart) rootView.findViewById(R.id.lineChart_RiseAndFallcontrast_shen);

        setupSecondChart();
        zxbChart = (LineChart) rootView.findViewById(R.id.lineChart_RiseAndFallcontrast_zhong);

        setupThirdChart();
        cybChart = (LineChart) rootView.findViewById(R.id.lineChart_RiseAndFallcontrast_chuang);

        initSimpleLineChart();
        // Chart order matches riseAndFallContrastIndex and the branches of showContrast.
        riseAndFallContrastCharts = new ArrayList<>();
        riseAndFallContrastCharts.add(upDownChart);
        riseAndFallContrastCharts.add(centerMiniChart);
        riseAndFallContrastCharts.add(szChart);
        riseAndFallContrastCharts.add(zxbChart);
        riseAndFallContrastCharts.add(cybChart);

        // No contrast chart has a highlighted point at start, so live rows may refresh the row on
        // any tab.
        chartsEnabled = true;
        firstChartValueFlag = true;
        connected2 = true;
        animating = true;

        cybTabActive = true;


        // ---- UncompletedClosureToday ----
        closureSummaryText = (TextView) rootView.findViewById(R.id.txt_UncompletedClosureTodayTitle2);
        closureTimeText = (TextView) rootView.findViewById(R.id.txt_UncompletedClosureToday_time);
        closureCountText = (TextView) rootView.findViewById(R.id.txt_UncompletedClosureToday_zhaNumber);
        closureRateText = (TextView) rootView.findViewById(R.id.txt_UncompletedClosureToday_zhalv);
        centerFooterLayout = (LinearLayout) rootView.findViewById(R.id.linear_UncompletedClosureToday_toList);
        centerFooterLayout.setOnClickListener(this);
        closureEmptyLayout = (LinearLayout) rootView.findViewById(R.id.linear_UncompletedClosureToday_noData);
        closureChart = (LineChart) rootView.findViewById(R.id.lineChart_UncompletedClosureToday);
        initClosureChart();
        // closureChart starts with nothing highlighted, so live rows refresh its text row.
        closureSelected = true;


        profitSummaryText = (TextView) rootView.findViewById(R.id.txt_ProfitMakingEffectTitle2);
        profitTimeText = (TextView) rootView.findViewById(R.id.txt_ProfitMakingEffect_time);
        profitShIndexText = (TextView) rootView.findViewById(R.id.txt_ProfitMakingEffect_up);
        profitLimitUpText = (TextView) rootView.findViewById(R.id.txt_ProfitMakingEffect_pre);
        footerLayout = (LinearLayout) rootView.findViewById(R.id.linear_ProfitMakingEffect_toList);
        footerLayout.setOnClickListener(this);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.linear_ProfitMakingEffect_noData);
        profitChart = (LineChart) rootView.findViewById(R.id.lineChart_ProfitMakingEffect);

        setupProfitEffectChart();

        profitEffectUnselected = true;

        // Sent last, after every chart, list and Gson type exists, because MyStringCallback uses
        // all of them once the answer arrives.
        requestData();
    }

    /**
     * Builds centerLineChart from UpCount and DownCount as "mUw" and "mDw", appending one label
     * per model to centerLabels, then shows the newest model through showPopular2 and fills the
     * labels under the chart. It reuses the centerUpEntries, centerDownEntries and centerLineSets
     * fields that showDay3HighLow also assigns.
     */
    private void showCenterLinePopular(List<RTBP_CenterLinePopularModel> models) {
        centerUpEntries = new ArrayList<>();
        centerDownEntries = new ArrayList<>();
        centerYAxis.setValueFormatter(new RTBP_yValueFormatter(2));
        for (int i = 0; i < models.size(); i++) {
            centerLabels.add(models.get(i).getDisplayTime());
            centerUpEntries.add(new Entry(models.get(i).getUpCount(), i));
            centerDownEntries.add(new Entry(models.get(i).getDownCount(), i));
        }

        centerLineSets = new ArrayList<>();
        centerLineSets.add(createLineDataSet("mUw", centerUpEntries));
        centerLineSets.add(createLineDataSet("mDw", centerDownEntries));
        lineData = new LineData(centerLabels, centerLineSets);
        centerLineChart.setData(lineData);
        centerLineChart.notifyDataSetChanged();
        centerLineChart.invalidate();
        showPopular2(models, -1);

        RTBPUntils.setXAxisLabels(labelViews, centerLabels, 1);
    }

    /**
     * Finds the first running process whose name starts with the app's package and returns true
     * only if the keyguard is then in restricted input mode. It returns false when ActivityManager
     * is unavailable, when no process matches, or when the keyguard is not engaged.
     */
    private boolean isAppOnScreen() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (activityManager == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
            if (process.processName.startsWith("com.norlemex.illdvm.baijiacaifu")) {
                // only the lock screen state of the app's first process counts
                if (keyguardManager.inKeyguardRestrictedInputMode()) {
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * @param isVisibility 0 显示 8隐藏
     */
    private void setBottomVisibility(int isVisibility) {
        // Shows (View.VISIBLE) or hides (View.GONE) the no-data layouts of the trend, contrast,
        // closure and profit cards in one call; the trend layout is touched only on the day tab.
        // Several row handlers call it for the same message, so the last call in parseResponse
        // decides the final state.
        if (riseAndFallTrendIndex == 0) {
            riseAndFallTrendLayout.setVisibility(isVisibility);
        }
        closureContainer.setVisibility(isVisibility);

        // Showing the layouts also puts placeholders into both count texts and, on the day tab,
        // empties the trend summary.
        if (isVisibility == View.VISIBLE) {
            prtZtCountText.setText("--家");
            dtCountText.setText("--家");
            if (riseAndFallTrendIndex == 0) {
                noLineAvgText.setText("");
            }
        }

        closureEmptyLayout.setVisibility(isVisibility);
        bottomLayout.setVisibility(isVisibility);
    }

    /**
     * Makes a LineDataSet styled by type plus shared settings: highlight in one colour without the
     * horizontal indicator, no values, no circles, width 1.5, left axis. The shifted keys ("Zs",
     * "rfLs", "rfUs", "rfDs", "mUs", "mDs") get a colour whose alpha byte is 0x0f or 0x15, about
     * 6% or 8% opaque, and no shadow. Any key not listed falls back to RTBP_ORANGE.
     */
    private LineDataSet createLineDataSet(String type, ArrayList<Entry> entries) {
        LineDataSet lineDataSet = new LineDataSet(entries, type + "线");
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        lineDataSet.setHighLightColor(Color.parseColor("#00abec"));

        // Keys are compared exactly and in order, so each key matches one branch at most.
        if (type.equals("S")) {//有阴影
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_RED));
            lineDataSet.setDrawShadow(true);
            lineDataSet.setShadowColor(Color.parseColor("#0fff5151"));
        } else if (type.equals("P")) { //有阴影
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
            lineDataSet.setDrawShadow(true);
            lineDataSet.setShadowColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect_shadow));
        } else if (type.equals("Zs")) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setDrawShadow(false);
            lineDataSet.setColor(Color.parseColor("#0f888888"));
        } else if (type.equals("Z")) { //无阴影
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
            lineDataSet.setDrawShadow(false);
        } else if (type.equals("L")) { //有阴影
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_ORANGE));
            lineDataSet.setDrawShadow(true);
            lineDataSet.setShadowColor(Color.parseColor("#0fff7632"));
        } else if (type.equals("U")) { //红色有阴影
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_RED));
            lineDataSet.setDrawShadow(true);
            lineDataSet.setShadowColor(Color.parseColor("#0fff5151"));
        } else if (type.equals("D")) { //绿色 有阴影
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_GREEN));
            lineDataSet.setDrawShadow(true);
            lineDataSet.setShadowColor(Color.parseColor("#0f00d07e"));
        } else if (type.equals("rfL")) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_ORANGE));
            lineDataSet.setDrawShadow(false);
        } else if (type.equals("rfU")) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_RED));
            lineDataSet.setDrawShadow(false);
        } else if (type.equals("rfD")) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_GREEN));
            lineDataSet.setDrawShadow(false);
        } else if (type.equals("rfLs")) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setDrawShadow(false);
            lineDataSet.setColor(Color.parseColor("#0fff7632"));
        } else if (type.equals("rfUs")) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setDrawShadow(false);
            lineDataSet.setColor(Color.parseColor("#0fff5151"));
        } else if (type.equals("rfDs")) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setDrawShadow(false);
            lineDataSet.setColor(Color.parseColor("#0f00d07e"));
        } else if (type.equals("mUs")) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setDrawShadow(false);
            lineDataSet.setColor(Color.parseColor("#0f5e677e"));
        } else if (type.equals("mDs")) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setDrawShadow(false);
            lineDataSet.setColor(Color.parseColor("#15735d4e"));
        } else if (type.equals("mU")) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setColor(Color.parseColor("#4D75DE"));
            lineDataSet.setDrawShadow(false);
        } else if (type.equals("mD")) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setColor(Color.parseColor("#F28A44"));
            lineDataSet.setDrawShadow(false);
        } else if (type.equals("mUw")) { //有阴影
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setColor(Color.parseColor("#F28A44"));
            lineDataSet.setDrawShadow(true);
            lineDataSet.setShadowColor(Color.parseColor("#15735d4e"));

        } else if (type.equals("mDw")) { //有阴影
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setColor(Color.parseColor("#4D75DE"));
            lineDataSet.setDrawShadow(true);
            lineDataSet.setShadowColor(Color.parseColor("#0f5e677e"));
        } else if (type.equals("D2")) {
            // "D2" and unknown keys skip setMode and keep the data set's default mode.
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_BLUE2));
        } else {
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_ORANGE));
        }

        // These settings apply to every key.
        lineDataSet.setDrawValues(false);
        lineDataSet.setLineWidth(1.5f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        return lineDataSet;
    }

    /**
     * Fills the distribution texts and the mPre view from one model: show_str as the info text,
     * UPNum and DownNum as the two counts, and DownNum, Prt0Num and UPNum as the view's three
     * numbers with green, grey and red ARGB colours, then calls refresh on the view.
     */
    private void updateDistribution(RTBP_RiseAndFallDistributionModel model) {
        // Concatenation with "" turns a null show_str into the text "null" rather than throwing.
        riseAndFallDistributionInfo.setText("" + model.getShow_str());

        closureTitleLabel.setText("" + model.getUPNum());
        statusText.setText("" + model.getDownNum());
        // Integer division: 200 / 10 gives 20 and 150 / 10 gives 15.
        preView.setmInclination(200 / 10);
        preView.setOffset_width(150 / 10);//宽度
        preView.setiColor(0xFF2EBA80);//绿色
        preView.setmColor(0xFFAAAAAA);//灰色
        preView.setoColor(0xFFEA4444);//红色
        // Going through a string turns each int count into a float, for example 1234 into 1234.0.
        preView.setINum(Float.parseFloat("" + model.getDownNum()));
        preView.setmNum(Float.parseFloat("" + model.getPrt0Num()));
        preView.setONum(Float.parseFloat("" + model.getUPNum()));
        preView.refresh();
    }

    /**
     * Applies one live row to the profit series. Position 1 is the time label, 34 the flag, 28 and
     * 29 the SHZSZF and ZRZTGZF values. Flag "0" adds a point, replacing the last one when its
     * label equals the new time; any other flag clears the series and shows the no-data layouts.
     */
    private void handleProfitData(JSONArray o) {
        String displayTime = o.optString(1);
        String first = o.optString(34);
        if ("0".equals(first)) {
            RTBP_ProfitMakingEffectModel model = new RTBP_ProfitMakingEffectModel();
            model.setDisplayTime(displayTime);
            model.setSHZSZF(Float.parseFloat(o.optString(28)));
            model.setZRZTGZF(Float.parseFloat(o.optString(29)));
            // Null means updateProfitChart has never run, for example when the HTTP answer's data7
            // was not "0"; the row then becomes a model of profitModels and the chart is built in
            // full.
            if (profitMarkValues == null) {
                profitModels.add(model);
                updateProfitChart(profitModels);
            } else {
                if (profitEffectLabels.size() > 0) {
                    // Example: with an empty series, rows at times A, A and B leave two points:
                    // the second A replaces the first at x 0 and B lands at x 1.
                    if (profitEffectLabels.get(profitEffectLabels.size() - 1).equals(displayTime)) {
                        profitEffectLabels.remove(profitEffectLabels.size() - 1);
                        profitMarkValues.remove(profitMarkValues.size() - 1);
                        profitLowValues.remove(profitLowValues.size() - 1);
                        profitModels.remove(profitModels.size() - 1);
                    }
                }
                // After trimming, addProfitModel gives the new point an x equal to the current
                // model count, so a replacement keeps its slot.
                addProfitModel(model);
                profitChart.setVisibleXRange(242, 242);
                profitChart.setAutoScaleMinMaxEnabled(true);
                profitChart.notifyDataSetChanged();
                profitChart.invalidate();
                // This hides the no-data layouts of all four cards at once.
                setBottomVisibility(View.GONE);

            }
        } else {
            // The four lists are cleared together, and only when they exist and hold points.
            if (profitMarkValues != null && profitMarkValues.size() > 0) {
                profitEffectLabels.clear();
                profitMarkValues.clear();
                profitLowValues.clear();
                profitModels.clear();
            }
            setBottomVisibility(View.VISIBLE);
        }

        // The text row follows the newest model unless a point of profitChart is highlighted.
        if (profitEffectUnselected) {
            showProfitMaking(profitModels, -1);
        }
    }

    /**
     * Applies one live row to the distribution card. show_str (position 0), Prt0Num (8) and TPNum
     * (16) are always read; the other buckets come from positions 3 to 7 and 9 to 15 when position
     * 33 is "0" and are set to 0 otherwise. The model then refreshes the texts, and the bars are
     * refilled in place.
     */
    private void handleDistributionData(JSONArray o) {
        DataTools.showLog("msgStr=", o + "");

        distributionModel.setShow_str(o.optString(0));
        distributionModel.setPrt0Num(Integer.parseInt(o.optString(8)));
        distributionModel.setTPNum(Integer.parseInt(o.optString(16)));
        String first = o.optString(33);
        // Prt0Num is read from position 8 in both branches, so a zeroed row still shows that
        // bucket in the bars and in the mPre view.
        if ("0".equals(first)) {
            distributionModel.setDTNum(Integer.parseInt(o.optString(3)));
            distributionModel.setPrtD7Num(Integer.parseInt(o.optString(4)));
            distributionModel.setPrtD5Num(Integer.parseInt(o.optString(5)));
            distributionModel.setPrtD2Num(Integer.parseInt(o.optString(6)));
            distributionModel.setPrtD0Num(Integer.parseInt(o.optString(7)));
            distributionModel.setPrtZ0Num(Integer.parseInt(o.optString(9)));
            distributionModel.setPrtZ2Num(Integer.parseInt(o.optString(10)));
            distributionModel.setPrtZ5Num(Integer.parseInt(o.optString(11)));
            distributionModel.setPrtZ7Num(Integer.parseInt(o.optString(12)));
            distributionModel.setPrtZTNum(Integer.parseInt(o.optString(13)));
            distributionModel.setUPNum(Integer.parseInt(o.optString(14)));
            distributionModel.setDownNum(Integer.parseInt(o.optString(15)));
        } else {
            distributionModel.setDTNum(0);
            distributionModel.setPrtD7Num(0);
            distributionModel.setPrtD5Num(0);
            distributionModel.setPrtD2Num(0);
            distributionModel.setPrtD0Num(0);
            distributionModel.setPrtZ0Num(0);
            distributionModel.setPrtZ2Num(0);
            distributionModel.setPrtZ5Num(0);
            distributionModel.setPrtZ7Num(0);
            distributionModel.setPrtZTNum(0);
            distributionModel.setUPNum(0);
            distributionModel.setDownNum(0);
        }
        updateDistribution(distributionModel);

        // Refills the list bound to barChart in the same eleven-slot order as
        // showRiseAndFallDistribution; the list must already exist.
        barEntries.clear();
        barEntries.add(new BarEntry(distributionModel.getDTNum(), 0));
        barEntries.add(new BarEntry(distributionModel.getPrtD7Num(), 1));
        barEntries.add(new BarEntry(distributionModel.getPrtD5Num(), 2));
        barEntries.add(new BarEntry(distributionModel.getPrtD2Num(), 3));
        barEntries.add(new BarEntry(distributionModel.getPrtD0Num(), 4));
        barEntries.add(new BarEntry(distributionModel.getPrt0Num(), 5));
        barEntries.add(new BarEntry(distributionModel.getPrtZ0Num(), 6));
        barEntries.add(new BarEntry(distributionModel.getPrtZ2Num(), 7));
        barEntries.add(new BarEntry(distributionModel.getPrtZ5Num(), 8));
        barEntries.add(new BarEntry(distributionModel.getPrtZ7Num(), 9));
        barEntries.add(new BarEntry(distributionModel.getPrtZTNum(), 10));
        // notifyDataSetChanged makes the chart pick up the new values and invalidate redraws it;
        // the Y animation is not replayed.
        barChart.setAutoScaleMinMaxEnabled(true);
        barChart.notifyDataSetChanged();
        barChart.invalidate();
    }

    /**
     * Applies one live row to both trend series. Day values come from positions 3 (DTNum), 17
     * (NoLineZT) and 13 (PrtZTNum) under the label at 1; month values from 32, 31 and 30 under the
     * label at 2. Flag "0" at position 34 appends or replaces the last point of each series; any
     * other flag sets hideStockCount and clears only the day series.
     */
    private void handleTrendData(JSONArray o) {
        String displayTime = o.optString(1);
        String time = o.optString(2);
        // Slashes become dashes, so "a/b/c" turns into "a-b-c" before it is compared with the last
        // month label.
        time = time.replace("/", "-");

        String first = o.optString(34);
        if ("0".equals(first)) {
            hideStockCount = false;
            RTBP_RiseAndFallTrendModel model = new RTBP_RiseAndFallTrendModel();
            model.setDisplayTime(displayTime);
            model.setDTNum(Integer.parseInt(o.optString(3)));
            model.setNoLineZT(Integer.parseInt(o.optString(17)));
            model.setPrtZTNum(Integer.parseInt(o.optString(13)));

            RTBP_RiseAndFallTrendModel model2 = new RTBP_RiseAndFallTrendModel();
            model2.setDisplayTime(time);
            model2.setDTNum(Integer.parseInt(o.optString(32)));
            model2.setPrtZTNum(Integer.parseInt(o.optString(31)));
            model2.setNoLineZT(Integer.parseInt(o.optString(30)));

            // Null means showRiseAndFallTrend has never run, that is the HTTP answer's data7 was
            // not "0"; the row then becomes the first day model and the chart is built in full.
            if (trendNoLineEntries == null) {
                trendList.add(model);
                showRiseAndFallTrend(trendList);
            } else {
                if (trendLabels.size() > 0) {
                    // A repeated time replaces the last day point: the labels, the three main
                    // entry lists and trendList all drop their last element before addTrendModel
                    // appends.
                    if (trendLabels.get(trendLabels.size() - 1).equals(displayTime)) {
                        trendLabels.remove(trendLabels.size() - 1);
                        trendNoLineEntries.remove(trendNoLineEntries.size() - 1);
                        trendUpEntries.remove(trendUpEntries.size() - 1);
                        trendDownEntries.remove(trendDownEntries.size() - 1);
                        trendList.remove(trendList.size() - 1);
                    }
                }
                addTrendModel(model);
            }

            // trend2NoLineEntries and the other month entry lists are created by
            // showRiseAndFallTrend2, so this branch needs the "data5" list to have been bound
            // first.
            if (monthLabels.size() > 0 && monthLabels.get(monthLabels.size() - 1).equals(time)) {
                monthLabels.remove(monthLabels.size() - 1);
                trend2NoLineEntries.remove(trend2NoLineEntries.size() - 1);
                trend2UpEntries.remove(trend2UpEntries.size() - 1);
                trend2DownEntries.remove(trend2DownEntries.size() - 1);
                riseAndFallMonthModels.remove(riseAndFallMonthModels.size() - 1);
            }

            addTrendModel2(model2);

            profitTrendChart.setVisibleXRange(242, 242);
            profitTrendChart.setAutoScaleMinMaxEnabled(true);
            profitTrendChart.notifyDataSetChanged();
            profitTrendChart.invalidate();

            contrastChart.setAutoScaleMinMaxEnabled(true);
            contrastChart.notifyDataSetChanged();
            contrastChart.invalidate();

            // Hides the no-data layouts of all four cards.
            setBottomVisibility(View.GONE);

        } else {
            hideStockCount = true;
            // Only the day lists are cleared; the month series keeps its points.
            if (trendNoLineEntries != null && trendNoLineEntries.size() > 0) {
                trendList.clear();
                trendLabels.clear();
                trendNoLineEntries.clear();
                trendUpEntries.clear();
                trendDownEntries.clear();
            }
            setBottomVisibility(View.VISIBLE);
        }

        // Tab 0 refreshes from trendList while no day point is highlighted, tab 1 from the month
        // models while no month point is; the count texts follow the newest model of the active
        // tab.
        if (riseAndFallTrendIndex == 0) {
            if (centerSelected) { //是否已经点击到折线图
                showRiseAndFallTrend(trendList, -1);
            }
            if (trendList.size() > 0) {
                prtZtCountText.setText(RTBPUntils.formatChartValue(trendList.get(trendList.size() - 1).getPrtZTNum(), 2));
                dtCountText.setText(RTBPUntils.formatChartValue(trendList.get(trendList.size() - 1).getDTNum(), 2));
            }
        } else {
            if (riseAndFallTrendMonthInit) {
                showRiseAndFallTrend(riseAndFallMonthModels, -1);
            }

            if (riseAndFallMonthModels.size() > 0) {
                prtZtCountText.setText(RTBPUntils.formatChartValue(riseAndFallMonthModels.get(riseAndFallMonthModels.size() - 1).getPrtZTNum(), 2));
                dtCountText.setText(RTBPUntils.formatChartValue(riseAndFallMonthModels.get(riseAndFallMonthModels.size() - 1).getDTNum(), 2));
            }
        }
    }

    // ---------------------------------------------------------------
    //  JSON parsing
    // ---------------------------------------------------------------

    private void parseContrastJson(JSONArray jsonArray) {
        // Position 1 is the time label; positions 14 to 25 carry up/down pairs: 14/15 for all,
        // 18/19 sh, 20/21 sz, 22/23 zxb, 24/25 cyb.
        String time = jsonArray.optString(1);
        // A row whose field 34 is "0" is appended; any other value clears the series.
        if ("0".equals(jsonArray.optString(34))) {
            RTBP_RiseAndFallcontrastModel contrast = new RTBP_RiseAndFallcontrastModel();
            contrast.setDisplayTime(time);
            contrast.setUPNum(Integer.parseInt(jsonArray.optString(14)));
            contrast.setDownNum(Integer.parseInt(jsonArray.optString(15)));
            contrast.setSHUPNum(Integer.parseInt(jsonArray.optString(18)));
            contrast.setSHDownNum(Integer.parseInt(jsonArray.optString(19)));
            contrast.setSZUPNum(Integer.parseInt(jsonArray.optString(20)));
            contrast.setSZDownNum(Integer.parseInt(jsonArray.optString(21)));
            contrast.setZXBUPNum(Integer.parseInt(jsonArray.optString(22)));
            contrast.setZXBDownNum(Integer.parseInt(jsonArray.optString(23)));
            contrast.setCYBUPNum(Integer.parseInt(jsonArray.optString(24)));
            contrast.setCYBDownNum(Integer.parseInt(jsonArray.optString(25)));

            // While contrastUpEntries is null, the row only goes into contrastList and to the show
            // methods. The entry lists are not appended here, so every later row depends on
            // contrastUpEntries having been set.
            if (contrastUpEntries == null) {
                contrastList.add(contrast);
                // showRiseAndFallContrast runs first and creates contrastUpEntries; the four group
                // methods each rebuild their own lists from the same contrastList.
                showRiseAndFallContrast(contrastList);
                showSzContrast(contrastList);
                showShContrast(contrastList);
                showZxbContrast(contrastList);
                showCybContrast(contrastList);
            } else {
                // A row with the same time as the last point replaces it
                if (centerLabelList.size() > 0 && centerLabelList.get(centerLabelList.size() - 1).equals(time)) {
                    // All sixteen lists drop their last element together, and contrastList goes
                    // last, so the replacement keeps the same x index. With 10 points the old last
                    // point sits at x 9; after removal, addContrastModel gives the new one x 9
                    // again.
                    centerLabelList.remove(centerLabelList.size() - 1);
                    contrastUpEntries.remove(contrastUpEntries.size() - 1);
                    contrastDownEntries.remove(contrastDownEntries.size() - 1);
                    shLabels.remove(shLabels.size() - 1);
                    shUpEntries.remove(shUpEntries.size() - 1);
                    shDownEntries.remove(shDownEntries.size() - 1);
                    szLabels.remove(szLabels.size() - 1);
                    szUpEntries.remove(szUpEntries.size() - 1);
                    szDownEntries.remove(szDownEntries.size() - 1);
                    zxbLabels.remove(zxbLabels.size() - 1);
                    zxbUpEntries.remove(zxbUpEntries.size() - 1);
                    zxbDownEntries.remove(zxbDownEntries.size() - 1);
                    cybLabels.remove(cybLabels.size() - 1);
                    cybUpEntries.remove(cybUpEntries.size() - 1);
                    cybDownEntries.remove(cybDownEntries.size() - 1);
                    contrastList.remove(contrastList.size() - 1);
                }
                addContrastModel(contrast);
                // Each chart is notified because its lists were changed in place, then held to 242
                // visible positions and redrawn.
                upDownChart.setVisibleXRange(242f, 242f);
                upDownChart.setAutoScaleMinMaxEnabled(true);
                upDownChart.notifyDataSetChanged();
                upDownChart.invalidate();

                centerMiniChart.setVisibleXRange(242f, 242f);
                centerMiniChart.setAutoScaleMinMaxEnabled(true);
                centerMiniChart.notifyDataSetChanged();
                centerMiniChart.invalidate();

                szChart.setVisibleXRange(242f, 242f);
                szChart.setAutoScaleMinMaxEnabled(true);
                szChart.notifyDataSetChanged();
                szChart.invalidate();

                zxbChart.setVisibleXRange(242f, 242f);
                zxbChart.setAutoScaleMinMaxEnabled(true);
                zxbChart.notifyDataSetChanged();
                zxbChart.invalidate();

                cybChart.setVisibleXRange(242f, 242f);
                cybChart.setAutoScaleMinMaxEnabled(true);
                cybChart.notifyDataSetChanged();
                cybChart.invalidate();
            }
            // Hides the no-data layouts of all four cards.
            setBottomVisibility(View.GONE);
        } else {
            // contrastList is cleared only in this branch, so while contrastUpEntries is null it keeps
            // its rows across a clearing row.
            if (contrastUpEntries != null && contrastUpEntries.size() > 0) {
                centerLabelList.clear();
                contrastUpEntries.clear();
                contrastDownEntries.clear();
                shLabels.clear();
                shUpEntries.clear();
                shDownEntries.clear();
                szLabels.clear();
                szUpEntries.clear();
                szDownEntries.clear();
                zxbLabels.clear();
                zxbUpEntries.clear();
                zxbDownEntries.clear();
                cybLabels.clear();
                cybUpEntries.clear();
                cybDownEntries.clear();
                contrastList.clear();
            }
            setBottomVisibility(View.VISIBLE);
        }
        // Example: on tab 2 with no highlight on szChart (connected2 true), the row shows SZUPNum
        // and SZDownNum of the newest model.
        if ((riseAndFallContrastIndex == 0 && chartsEnabled)
                || (riseAndFallContrastIndex == 1 && firstChartValueFlag)
                || (riseAndFallContrastIndex == 2 && connected2)
                || (riseAndFallContrastIndex == 3 && animating)
                || (riseAndFallContrastIndex == 4 && cybTabActive)) {
            showContrast(contrastList, -1);
        }
    }

    private void parseClosureJson(JSONArray jsonArray) {
        // Positions 26 (ZBNum, an int) and 27 (ZBL, a float) carry the closure values; 1 is the
        // time label and 34 the flag.
        String time = jsonArray.optString(1);
        if ("0".equals(jsonArray.optString(34))) {
            RTBP_UncompletedClosureTodayModel closure = new RTBP_UncompletedClosureTodayModel();
            closure.setDisplayTime(time);
            closure.setZBNum(Integer.parseInt(jsonArray.optString(26)));
            closure.setZBL(Float.parseFloat(jsonArray.optString(27)));
            // An empty series (an answer without closure rows leaves the chart without data) is
            // loaded anew, as a null one is.
            if (closureEntries == null || closureEntries.isEmpty()) {
                closureModels.add(closure);
                showUncompletedClosure(closureModels);
            } else {
                // Example: with points at A and B, a row at B replaces the point at x 1, while a
                // row at C appends one at x 2.
                if (closureLabels.size() > 0 && closureLabels.get(closureLabels.size() - 1).equals(time)) {
                    closureLabels.remove(closureLabels.size() - 1);
                    closureEntries.remove(closureEntries.size() - 1);
                    closureModels.remove(closureModels.size() - 1);
                }
                addClosureModel(closure);
            }
            // Runs on both paths, so even a fresh build is held to 242 positions and redrawn here.
            closureChart.setVisibleXRange(242f, 242f);
            closureChart.setAutoScaleMinMaxEnabled(true);
            closureChart.notifyDataSetChanged();
            closureChart.invalidate();
            setBottomVisibility(View.GONE);
        } else {
            // All three lists are cleared together, and only when they hold points, so they keep
            // the same length.
            if (closureEntries != null && closureEntries.size() > 0) {
                closureLabels.clear();
                closureEntries.clear();
                closureModels.clear();
            }
            setBottomVisibility(View.VISIBLE);
        }
        // The text row follows the newest model unless a point of closureChart is highlighted.
        if (closureSelected) {
            showClosure(closureModels, -1);
        }
    }

    // ---------------------------------------------------------------
    //  Show / update UI
    // ---------------------------------------------------------------

    private void showPopular(List<RTBP_CenterLinePopularModel> models, int index) {
        // Writes the texts of the centerLineChart2 card. Index -1 means the newest model; any
        // other value is used as given and must be a valid position. Counts use formatChartValue
        // mode 3; an empty list blanks all three texts.
        if (models.size() > 0) {
            if (index == -1) {
                index = models.size() - 1;
            }
            popularDownText.setText(RTBPUntils.formatChartValue(models.get(index).getDownCount(), 3));
            popularUpText.setText(RTBPUntils.formatChartValue(models.get(index).getUpCount(), 3));
            popularTimeText.setText(models.get(index).getDisplayTime());
        } else {
            popularDownText.setText("");
            popularUpText.setText("");
            popularTimeText.setText("");
        }
    }

    /**
     * Fills the profit text row. The summary always comes from the newest ZRZTGZF through
     * getSentimentLabel mode 4; time, SHZSZF and ZRZTGZF come from the model at index, -1 meaning
     * the newest. An empty list blanks all four texts.
     */
    private void showProfitMaking(List<RTBP_ProfitMakingEffectModel> models, int index) {
        if (models.size() > 0) {
            profitSummaryText.setText(RTBPUntils.getSentimentLabel(String.valueOf(models.get(models.size() - 1).getZRZTGZF()), 4));
            if (index == -1) {
                index = models.size() - 1;
            }
            profitTimeText.setText(models.get(index).getDisplayTime());
            profitShIndexText.setText(RTBPUntils.formatChartValue(models.get(index).getSHZSZF(), 1));
            profitLimitUpText.setText(RTBPUntils.formatChartValue(models.get(index).getZRZTGZF(), 1));
        } else {
            profitSummaryText.setText("");
            profitTimeText.setText("");
            profitShIndexText.setText("");
            profitLimitUpText.setText("");
        }
    }

    /**
     * Fills the high/low text row from the model at index (-1 = newest). lineIndex selects the
     * getter pair: 0 Day1, 1 Day2, 2 Day3, 3 min120. For instance five models with index -1 and
     * lineIndex 2 read models.get(4).getDay3_low_count() and getDay3_high_count(). An empty list
     * blanks the three texts.
     */
    private void showRedMoneyCounts(List<RTBP_RedMoneyHighLowCountModel> models, int index, int lineIndex) {
        if (models.size() > 0) {
            if (index == -1) {
                index = models.size() - 1;
            }
            String lowCount = null;
            String highCount = null;
            if (lineIndex == 0) {
                lowCount = RTBPUntils.formatChartValue(models.get(index).getDay1_low_count(), 3);
                highCount = RTBPUntils.formatChartValue(models.get(index).getDay1_high_count(), 3);
            } else if (lineIndex == 1) {
                lowCount = RTBPUntils.formatChartValue(models.get(index).getDay2_low_count(), 3);
                highCount = RTBPUntils.formatChartValue(models.get(index).getDay2_high_count(), 3);
            } else if (lineIndex == 2) {
                lowCount = RTBPUntils.formatChartValue(models.get(index).getDay3_low_count(), 3);
                highCount = RTBPUntils.formatChartValue(models.get(index).getDay3_high_count(), 3);
            } else if (lineIndex == 3) {
                lowCount = RTBPUntils.formatChartValue(models.get(index).getMin120_low_count(), 3);
                highCount = RTBPUntils.formatChartValue(models.get(index).getMin120_high_count(), 3);
            }
            redMoneyLowText.setText(lowCount);
            redMoneyHighText.setText(highCount);
            redMoneyDateText.setText(models.get(index).getDate());
        } else {
            redMoneyLowText.setText("");
            redMoneyHighText.setText("");
            redMoneyDateText.setText("");
        }
    }

    /**
     * Appends one model to the profit series. Both entries take x = profitModels.size() before the
     * model is added, so the model must go last: with 3 models the new entries get x 3 and the
     * model lands at position 3.
     */
    private void addProfitModel(RTBP_ProfitMakingEffectModel model) {
        profitEffectLabels.add(model.getDisplayTime());
        profitMarkValues.add(new Entry(model.getSHZSZF(), profitModels.size()));
        profitLowValues.add(new Entry(model.getZRZTGZF(), profitModels.size()));
        profitModels.add(model);
    }

    /**
     * Fills the trend text row from models at index (-1 = newest). The summary uses the newest
     * NoLineZT on the day tab and the average over all points on the month tab; the count texts
     * show the newest PrtZTNum and DTNum, or placeholders on the month tab when hideStockCount is
     * set. An empty list blanks the row.
     */
    private void showRiseAndFallTrend(List<RTBP_RiseAndFallTrendModel> models, int index) {
        if (models.size() > 0) {
            String avgNoLine = String.valueOf(models.get(models.size() - 1).getNoLineZT());
            // On the second tab the summary is the average over all points
            if (riseAndFallTrendIndex == 1) {
                int avgSum = 0;
                for (int i = 0; i < models.size(); i++) {
                    avgSum += models.get(i).getNoLineZT();
                }
                // Integer division truncates: NoLineZT values 3, 4 and 6 sum to 13, and 13 / 3
                // gives 4.
                avgNoLine = String.valueOf(avgSum / models.size());
            }
            noLineAvgText.setText(RTBPUntils.getSentimentLabel(avgNoLine, 1));
            if (index == -1) {
                index = models.size() - 1;
            }
            noLineText.setText(RTBPUntils.formatChartValue(models.get(index).getNoLineZT(), 2));
            dtText.setText(RTBPUntils.formatChartValue(models.get(index).getDTNum(), 2));
            prtZtText.setText(RTBPUntils.formatChartValue(models.get(index).getPrtZTNum(), 2));
            trendTimeText.setText(models.get(index).getDisplayTime());
            if (riseAndFallTrendIndex == 1 && hideStockCount) {
                prtZtCountText.setText("--家");
                dtCountText.setText("--家");
            } else {
                prtZtCountText.setText(RTBPUntils.formatChartValue(models.get(models.size() - 1).getPrtZTNum(), 2));
                dtCountText.setText(RTBPUntils.formatChartValue(models.get(models.size() - 1).getDTNum(), 2));
            }
        } else {
            noLineAvgText.setText("");
            noLineText.setText("");
            dtText.setText("");
            prtZtText.setText("");
            trendTimeText.setText("");
        }
    }

    /**
     * Appends one day model. All three entries take x = trendList.size() before the add, so
     * trendList must be appended last; with 10 models the new point gets x 10.
     */
    private void addTrendModel(RTBP_RiseAndFallTrendModel model) {
        trendLabels.add(model.getDisplayTime());
        trendNoLineEntries.add(new Entry(model.getNoLineZT(), trendList.size()));
        trendUpEntries.add(new Entry(model.getPrtZTNum(), trendList.size()));
        trendDownEntries.add(new Entry(model.getDTNum(), trendList.size()));
        trendList.add(model);
    }

    /**
     * Fills the contrast text row for the active tab. The summary comes from the newest model's up
     * count of that group via getSentimentLabel modes 2, 21, 22, 23 or 24; time, up and down come
     * from the model at index (-1 = newest). A tab index outside 0 to 4 leaves the texts
     * unchanged; an empty list blanks them.
     */
    private void showContrast(List<RTBP_RiseAndFallcontrastModel> models, int index) {
        if (models.size() > 0) {
            if (index == -1) {
                index = models.size() - 1;
            }
            if (riseAndFallContrastIndex == 0) {
                contrastSummaryText.setText(RTBPUntils.getSentimentLabel(String.valueOf(models.get(models.size() - 1).getUPNum()), 2));
                contrastTimeText.setText(models.get(index).getDisplayTime());
                contrastUpText.setText(RTBPUntils.formatChartValue(models.get(index).getUPNum(), 2));
                contrastDownText.setText(RTBPUntils.formatChartValue(models.get(index).getDownNum(), 2));
            } else if (riseAndFallContrastIndex == 1) {
                contrastSummaryText.setText(RTBPUntils.getSentimentLabel(String.valueOf(models.get(models.size() - 1).getSHUPNum()), 21));
                contrastTimeText.setText(models.get(index).getDisplayTime());
                contrastUpText.setText(RTBPUntils.formatChartValue(models.get(index).getSHUPNum(), 2));
                contrastDownText.setText(RTBPUntils.formatChartValue(models.get(index).getSHDownNum(), 2));
            } else if (riseAndFallContrastIndex == 2) {
                contrastSummaryText.setText(RTBPUntils.getSentimentLabel(String.valueOf(models.get(models.size() - 1).getSZUPNum()), 22));
                contrastTimeText.setText(models.get(index).getDisplayTime());
                contrastUpText.setText(RTBPUntils.formatChartValue(models.get(index).getSZUPNum(), 2));
                contrastDownText.setText(RTBPUntils.formatChartValue(models.get(index).getSZDownNum(), 2));
            } else if (riseAndFallContrastIndex == 3) {
                contrastSummaryText.setText(RTBPUntils.getSentimentLabel(String.valueOf(models.get(models.size() - 1).getZXBUPNum()), 23));
                contrastTimeText.setText(models.get(index).getDisplayTime());
                contrastUpText.setText(RTBPUntils.formatChartValue(models.get(index).getZXBUPNum(), 2));
                contrastDownText.setText(RTBPUntils.formatChartValue(models.get(index).getZXBDownNum(), 2));
            } else if (riseAndFallContrastIndex == 4) {
                contrastSummaryText.setText(RTBPUntils.getSentimentLabel(String.valueOf(models.get(models.size() - 1).getCYBUPNum()), 24));
                contrastTimeText.setText(models.get(index).getDisplayTime());
                contrastUpText.setText(RTBPUntils.formatChartValue(models.get(index).getCYBUPNum(), 2));
                contrastDownText.setText(RTBPUntils.formatChartValue(models.get(index).getCYBDownNum(), 2));
            }
        } else {
            contrastSummaryText.setText("");
            contrastTimeText.setText("");
            contrastUpText.setText("");
            contrastDownText.setText("");
        }
    }

    /**
     * Kept apart from the first trend series. Its x indexes count from riseAndFallMonthModels, so each
     * series starts at 0 on its own.
     */
    private void addTrendModel2(RTBP_RiseAndFallTrendModel model) {
        monthLabels.add(model.getDisplayTime());
        // Example: with 20 month models the new entries get x 20, whatever the length of the day
        // series.
        trend2NoLineEntries.add(new Entry(model.getNoLineZT(), riseAndFallMonthModels.size()));
        trend2UpEntries.add(new Entry(model.getPrtZTNum(), riseAndFallMonthModels.size()));
        trend2DownEntries.add(new Entry(model.getDTNum(), riseAndFallMonthModels.size()));
        riseAndFallMonthModels.add(model);
    }

    /**
     * Parses one message into a JSONArray and runs the five row handlers in a fixed order: trend,
     * profit, contrast, closure, distribution. The first four read the same flag at position 34,
     * and parseClosureJson always makes the last setBottomVisibility call. Numeric positions must
     * hold numeric text: parseInt and parseFloat throw NumberFormatException otherwise, and only
     * JSONException is caught here.
     */
    private void parseResponse(String responseJson) {
        try {
            final JSONArray jsonArray = new JSONArray(responseJson);
            handleTrendData(jsonArray);
            handleProfitData(jsonArray);
            parseContrastJson(jsonArray);
            parseClosureJson(jsonArray);
            handleDistributionData(jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one contrast row to all five groups: for each a label and an up and a down entry,
     * fifteen lists in all, then the model itself.
     */
    private void addContrastModel(RTBP_RiseAndFallcontrastModel model) {
        centerLabelList.add(model.getDisplayTime());
        // All ten entries of one row share the same x index, contrastList.size(), so
        // contrastList must be appended last.
        contrastUpEntries.add(new Entry(model.getUPNum(), contrastList.size()));
        contrastDownEntries.add(new Entry(model.getDownNum(), contrastList.size()));
        shLabels.add(model.getDisplayTime());
        shUpEntries.add(new Entry(model.getSHUPNum(), contrastList.size()));
        shDownEntries.add(new Entry(model.getSHDownNum(), contrastList.size()));
        szLabels.add(model.getDisplayTime());
        szUpEntries.add(new Entry(model.getSZUPNum(), contrastList.size()));
        szDownEntries.add(new Entry(model.getSZDownNum(), contrastList.size()));
        zxbLabels.add(model.getDisplayTime());
        zxbUpEntries.add(new Entry(model.getZXBUPNum(), contrastList.size()));
        zxbDownEntries.add(new Entry(model.getZXBDownNum(), contrastList.size()));
        cybLabels.add(model.getDisplayTime());
        cybUpEntries.add(new Entry(model.getCYBUPNum(), contrastList.size()));
        cybDownEntries.add(new Entry(model.getCYBDownNum(), contrastList.size()));
        contrastList.add(model);
    }

    /**
     * Fills the closure text row: the summary from the newest ZBL via getSentimentLabel mode 3,
     * and time, ZBNum (format 2) and ZBL (format 1) from the model at index, -1 meaning the
     * newest. An empty list blanks all four texts.
     */
    private void showClosure(List<RTBP_UncompletedClosureTodayModel> models, int index) {
        if (models.size() > 0) {
            closureSummaryText.setText(RTBPUntils.getSentimentLabel(String.valueOf(models.get(models.size() - 1).getZBL()), 3));
            if (index == -1) {
                index = models.size() - 1;
            }
            closureTimeText.setText(models.get(index).getDisplayTime());
            closureCountText.setText(RTBPUntils.formatChartValue(models.get(index).getZBNum(), 2));
            closureRateText.setText(RTBPUntils.formatChartValue(models.get(index).getZBL(), 1));
        } else {
            closureSummaryText.setText("");
            closureTimeText.setText("");
            closureCountText.setText("");
            closureRateText.setText("");
        }
    }

    /**
     * Appends one closure point with x = closureModels.size(), then the model; with 4 models the
     * point gets x 4.
     */
    private void addClosureModel(RTBP_UncompletedClosureTodayModel model) {
        closureLabels.add(model.getDisplayTime());
        closureEntries.add(new Entry(model.getZBNum(), closureModels.size()));
        closureModels.add(model);
    }

    /**
     * Same as showPopular but for the texts of the centerLineChart card; its listener and
     * showCenterLinePopular call it.
     */
    private void showPopular2(List<RTBP_CenterLinePopularModel> models, int index) {
        if (models.size() > 0) {
            if (index == -1) {
                index = models.size() - 1;
            }
            popularDownText2.setText(RTBPUntils.formatChartValue(models.get(index).getDownCount(), 3));
            popularUpText2.setText(RTBPUntils.formatChartValue(models.get(index).getUpCount(), 3));
            popularTimeText2.setText(models.get(index).getDisplayTime());
        } else {
            popularDownText2.setText("");
            popularUpText2.setText("");
            popularTimeText2.setText("");
        }
    }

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
        bottomXAxis.setLabelsToSkip(0);

        riseAndFallYAxis = barChart.getAxisLeft();
        riseAndFallYAxis.setAxisMinValue(0f); //设置Y轴最小值是0
        riseAndFallYAxis.setDrawGridLines(false);
        riseAndFallYAxis.setGridColor(Color.parseColor("#2D3945"));
        riseAndFallYAxis.setDrawAxisLine(false);
        riseAndFallYAxis.setDrawLabels(false);
        riseAndFallYAxis.setTextColor(Color.parseColor("#ffffff"));
        riseAndFallYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);//Y轴显示到内侧


        barChart.getAxisRight().setEnabled(false);
        barChart.setDragDecelerationEnabled(false);//设为false，拖拽后不继续移动
        // With touch disabled, no tap can highlight a bar.
        barChart.setTouchEnabled(false);// 设置是否可以触摸

        // barLabels2 and distributionModel are created here; showRiseAndFallDistribution and the
        // HTTP callback need both.
        barLabels2 = new ArrayList<>();
        distributionModel = new RTBP_RiseAndFallDistributionModel();
    }

    /**
     * 中位线
     */

    private void setupCenterLineChart() {
        // Applies the shared line chart settings to centerLineChart2; its listener shows the
        // tapped or newest model of centerLineList2 through showPopular and tracks
        // centerLinePopularInit. The method also creates centerLineLabels and centerLineList2, the
        // latter replaced later by the "data8" list.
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
        centerLeftYAxis.setLabelCount(4, true);

        centerLineChart2.getAxisRight().setEnabled(false);//右侧的Y轴不显示
        centerLineChart2.setDragDecelerationEnabled(false);//设为false，拖拽后不继续移动

        centerLineChart2.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                centerLinePopularInit = false;
                showPopular(centerLineList2, e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                centerLinePopularInit = true;
                showPopular(centerLineList2, centerLineList2.size() - 1);
            }
        });


        centerLineChart2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        centerLineChart2.setOnChartGestureListener(new CoupleChartGestureListener(centerLineChart2, new Chart[0]));
        centerLineLabels = new ArrayList<>();
        centerLineList2 = new ArrayList<>();
    }

    /**
     * Builds centerLineChart2 from UpCount and DownCount as "mUw" and "mDw", with one label per
     * model appended to centerLineLabels, then refreshes the texts and fills the label row under
     * the chart.
     */
    private void bindCenterLineChart(List<RTBP_CenterLinePopularModel> data) {
        centerMarkValues = new ArrayList<>();
        downEntries = new ArrayList<>();
        centerLeftYAxis.setValueFormatter(new RTBP_yValueFormatter(2));
        for (int i=0; i < data.size(); i++) {
            centerLineLabels.add(data.get(i).getDisplayTime());
            centerMarkValues.add(new Entry(data.get(i).getUpCount(), i));
            downEntries.add(new Entry(data.get(i).getDownCount(), i));
        }
        dataSets = new ArrayList<>();
        dataSets.add(createLineDataSet("mUw", centerMarkValues));
        dataSets.add(createLineDataSet("mDw", downEntries));
        lineData2 = new LineData(centerLineLabels,dataSets);
        centerLineChart2.setData(lineData2);
        centerLineChart2.notifyDataSetChanged();
        centerLineChart2.invalidate(); //刷新

        // The readout is refreshed with index -1 straight after binding; which point that shows is
        // left to showPopular.
        showPopular(data, -1);
        RTBPUntils.setXAxisLabels(centerLinePopularTexts, centerLineLabels, 1);
    }

    /**
     * 天高天低
     */
    private void setupHighLowCountChart() {

        // Shared settings for day1Chart, but with three forced y labels instead of four; its
        // listener reads highLowCountModels.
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
        day1Axis.setLabelCount(3, true);

        day1Chart.getAxisRight().setEnabled(false);
        day1Chart.setDragDecelerationEnabled(false);//设为false，拖拽后不继续移动

        day1Chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                highLowCountUnselected = false;
                // A tap only updates the readout while chartMode is 0 (Day1). Clearing the
                // selection always resets it to the last model, whatever the mode.
                if (chartMode == 0)
                    showRedMoneyCounts(highLowCountModels, e.getXIndex(), 0);
            }

            @Override
            public void onNothingSelected() {
                highLowCountUnselected = true;
                showRedMoneyCounts(highLowCountModels, highLowCountModels.size() - 1, 0);
            }
        });

        day1Chart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        day1Chart.setOnChartGestureListener(new CoupleChartGestureListener(day1Chart, new Chart[0]));
        // closureDates and highLowCountModels are created here; the HTTP callback later replaces
        // highLowCountModels.
        closureDates = new ArrayList<>();
        highLowCountModels = new ArrayList<>();

    }

    /**
     * 连收连跌
     */

    private void setupRedMoneyChart() {

        // Shared settings for redMoneyChart with three forced y labels; its listener reads
        // highLowModels.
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
                // A tap only updates the readout while chartMode is 3 (120min). Clearing the
                // selection always resets it to the last model in highLowModels.
                if (chartMode == 3)
                    showRedMoneyCounts(highLowModels, e.getXIndex(), 3);
            }

            @Override
            public void onNothingSelected() {
                closureChecked = true;
                showRedMoneyCounts(highLowModels, highLowModels.size() - 1, 3);
            }
        });


        redMoneyChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        redMoneyChart.setOnChartGestureListener(new CoupleChartGestureListener(redMoneyChart, new Chart[0]));
        // redMoney120minLabels and highLowModels are created here; the HTTP callback later
        // replaces highLowModels.
        redMoney120minLabels = new ArrayList<>();
        highLowModels = new ArrayList<>();
    }

    /**
     * 盈利效应
     */
    private void setupProfitEffectChart() {

        // Shared settings for profitChart. Its left axis, unlike the other line charts here, gets
        // no minimum of 0, so values below zero stay in range. The listener reads profitModels.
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

        profitEffectYAxis = profitChart.getAxisLeft();

        profitEffectYAxis.setDrawAxisLine(false); //是否绘制坐标轴的线
        profitEffectYAxis.setDrawGridLines(false);
        profitEffectYAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));//网格线颜色。
        profitEffectYAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        profitEffectYAxis.setDrawLabels(true);
        profitEffectYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);//Y轴显示到内侧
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
        // profitEffectLabels, profitModels and the Gson type for the "data4" list are created
        // here.
        profitEffectLabels = new ArrayList<>();
        profitModels = new ArrayList<>();
        profitEffectType = new TypeToken<List<RTBP_ProfitMakingEffectModel>>() {
        }.getType();
    }

    /**
     * Posts the JSON from buildRealTimeStockRequest as the body to the URL in R.string.new_url2
     * and hands the answer to MyStringCallback. lastTimestamp is set first so the callback can
     * time the round trip; a failure while building or sending is logged and nothing else happens.
     */
    private void requestData() {
        lastTimestamp = System.currentTimeMillis();
        try {
            String request = buildRealTimeStockRequest();
            OkHttpUtils.postString()
                    .url(getResources().getString(R.string.new_url2))
                    .content(request)
                    .build()
                    .execute(new MyStringCallback());
        }catch (Exception e) {
            Log.e("BazhentuList4", "request:" + e.getMessage());
        }
    }

    /**
     * Shared settings for day2Chart with three forced y labels. Taps update the text row only in
     * chartMode 1; clearing the highlight always resets it to the newest Day2 model. It creates
     * day2Labels and redMoneyDay2Models.
     */
    private void initRedMoneyChart() {
        // 红钱
        day2Chart.setDrawBorders(false);
        day2Chart.setBorderColor(Color.parseColor("#2D3945"));
        day2Chart.setDescription("");
        day2Chart.setDragEnabled(true);
        day2Chart.setScaleYEnabled(false);
        day2Chart.setDoubleTapToZoomEnabled(false);
        day2Chart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        day2Chart.setExtraBottomOffset(0);
        day2Chart.setAutoScaleMinMaxEnabled(true);
        Legend day2Legend = day2Chart.getLegend();
        day2Legend.setEnabled(false);
        redMoneyTopXAxis = day2Chart.getXAxis();
        redMoneyTopXAxis.setDrawLabels(false);
        redMoneyTopXAxis.setDrawAxisLine(true);
        redMoneyTopXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        redMoneyTopXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        redMoneyTopXAxis.setDrawGridLines(false);
        redMoneyTopXAxis.setGridColor(Color.parseColor("#000000"));
        redMoneyTopXAxis.setTextColor(Color.parseColor("#000000"));
        redMoneyTopXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        day2Axis = day2Chart.getAxisLeft();

        day2Axis.setAxisMinValue(0);
        day2Axis.setDrawAxisLine(false);
        day2Axis.setDrawGridLines(false);
        day2Axis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        day2Axis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        day2Axis.setDrawLabels(true);
        day2Axis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        day2Axis.setLabelCount(3, true);

        YAxis closureRightYAxis = day2Chart.getAxisRight();
        closureRightYAxis.setEnabled(false);

        day2Chart.setDragDecelerationEnabled(false);

        day2Chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                redMoneyChecked = false;
                if (chartMode == 1) {
                    showRedMoneyCounts(redMoneyDay2Models, entry.getXIndex(), 1);
                }
            }

            @Override
            public void onNothingSelected() {
                redMoneyChecked = true;
                showRedMoneyCounts(redMoneyDay2Models, redMoneyDay2Models.size() - 1, 1);
            }
        });
        day2Chart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
        day2Chart.setOnChartGestureListener(new CoupleChartGestureListener(day2Chart, new Chart[0]));
        day2Labels = new ArrayList<>();
        redMoneyDay2Models = new ArrayList<>();
    }

    /**
     * Shared settings for day3Chart with three forced y labels. Taps update the text row only in
     * chartMode 2, reading countList; clearing resets to its newest model. It creates barLabels
     * and countList.
     */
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
                if (chartMode == 2) {
                    showRedMoneyCounts(countList, entry.getXIndex(), 2);
                }

            }

            @Override
            public void onNothingSelected() {
                countDeselected = true;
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
        barLabels = new ArrayList<>();

        countList = new ArrayList<>();
    }

    /**
     * Shared settings for profitTrendChart with four forced y labels. Taps update the text row
     * only on the day tab; clearing resets it to the newest model of trendList. It creates
     * trendLabels and trendList.
     */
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

        centerRightYAxis = profitTrendChart.getAxisLeft();

        centerRightYAxis.setAxisMinValue(0);
        centerRightYAxis.setDrawAxisLine(false);
        centerRightYAxis.setDrawGridLines(false);
        centerRightYAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        centerRightYAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        centerRightYAxis.setDrawLabels(true);
        centerRightYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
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

    /**
     * Shared settings for the month chart, contrastChart. Taps and clearing both update the text
     * row from riseAndFallMonthModels, with no tab check. It creates monthLabels and
     * riseAndFallMonthModels.
     */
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
                riseAndFallTrendMonthInit = false;
                showRiseAndFallTrend(riseAndFallMonthModels, entry.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                riseAndFallTrendMonthInit = true;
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

    /**
     * Shared settings for upDownChart; its listener sets chartsEnabled and shows the tapped or
     * newest row of contrastList. It creates centerLabelList, contrastList and the Gson type for
     * the "data2" list.
     */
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
                chartsEnabled = false;
                showContrast(contrastList, entry.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                chartsEnabled = true;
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
        contrastType = new TypeToken<List<RTBP_RiseAndFallcontrastModel>>() {
        }.getType();
    }

    /**
     * Shared settings for cybChart; its listener sets cybTabActive and shows the tapped or newest
     * row of contrastList. It creates cybLabels.
     */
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

        cybChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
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

    /**
     * Receives connectivity broadcasts: one with no connectivity sets flag2 to 1, and a later one
     * whose network info is a connected Wi-Fi or mobile network posts message what 1 to
     * finishHandler while flag2 is still 1.
     */
    public class MyNetworkStateChangedReceiver extends BroadcastReceiver{
        private Context context;
        @Override
        public void onReceive(Context receivedContext, Intent intent) {
            String action = intent.getAction();
            context = receivedContext;
            if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                NetworkInfo activeNetworkInfo = (NetworkInfo) intent
                        .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                NetworkInfo otherNetwork = (NetworkInfo) intent
                        .getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
                // EXTRA_NO_CONNECTIVITY defaults to false, so only a broadcast that sets it marks
                // a loss.
                boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);

                //记录网络断开
                if (noConnectivity){
                    flag2 = 1;
                }
                // 断开后重新连上 WiFi 或移动网络时通知 Handler
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    // flag2 stays 1 until finishHandler resets it, so each reconnect broadcast in
                    // between posts again.
                    if (flag2 == 1){
                        Message msg = new Message();
                        msg.what = 1;
                        finishHandler.sendMessage(msg);
                    }
                } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED
                        && flag2 == 1) {
                    Message message = new Message();
                    message.what = 1;
                    finishHandler.sendMessage(message);
                }
            }
        }

    }

    /**
     * 涨跌对比 第一个图表
     */
    private void setupFirstChart() {
        // Shared settings for centerMiniChart, which shows the sh series (contrast tab 1); its
        // listener sets firstChartValueFlag and shows the tapped or newest row of contrastList. It
        // creates shLabels.
        centerMiniChart.setDrawBorders(false);
        centerMiniChart.setBorderColor(Color.parseColor("#2D3945"));
        centerMiniChart.setDescription("");
        centerMiniChart.setDragEnabled(true);
        centerMiniChart.setScaleYEnabled(false);
        centerMiniChart.setDoubleTapToZoomEnabled(false);
        centerMiniChart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        centerMiniChart.setExtraBottomOffset(0);
        centerMiniChart.setAutoScaleMinMaxEnabled(true);
        centerMiniChart.getLegend().setEnabled(false);
        firstChartXAxis = centerMiniChart.getXAxis();
        firstChartXAxis.setDrawLabels(false);
        firstChartXAxis.setDrawAxisLine(true);
        firstChartXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        firstChartXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        firstChartXAxis.setDrawGridLines(false);
        firstChartXAxis.setGridColor(Color.parseColor("#000000"));
        firstChartXAxis.setTextColor(Color.parseColor("#000000"));
        firstChartXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        firstChartYAxis = centerMiniChart.getAxisLeft();        //获取左侧Y轴 来设置部分属性
        firstChartYAxis.setAxisMinValue(0f);//Y轴最小值
        firstChartYAxis.setDrawAxisLine(false);      // 竖线
        firstChartYAxis.setDrawGridLines(false);     // 网格线
        firstChartYAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));     // 网格线
        firstChartYAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        firstChartYAxis.setDrawLabels(true);
        firstChartYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        firstChartYAxis.setLabelCount(4, true); //坐标数量

        centerMiniChart.getAxisRight().setEnabled(false);//不显示右侧Y轴
        centerMiniChart.setDragDecelerationEnabled(false);
        centerMiniChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                firstChartValueFlag = false;
                showContrast(contrastList, entry.getXIndex());

            }

            @Override
            public void onNothingSelected() {
                firstChartValueFlag = true;
                showContrast(contrastList, contrastList.size() - 1);
            }
        });
        centerMiniChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
        centerMiniChart.setOnChartGestureListener(new CoupleChartGestureListener(centerMiniChart, new Chart[0]));       // 图表手势
        shLabels = new ArrayList<>();

    }

    /**
     * 涨跌对比 第二个图表
     */
    private void setupSecondChart() {
        // Shared settings for szChart (contrast tab 2); its listener sets connected2 and shows the
        // tapped or newest row of contrastList. It creates szLabels.
        szChart.setDrawBorders(false);
        szChart.setBorderColor(Color.parseColor("#2D3945"));
        szChart.setDescription("");
        szChart.setDragEnabled(true);
        szChart.setScaleYEnabled(false);
        szChart.setDoubleTapToZoomEnabled(false);
        szChart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        szChart.setExtraBottomOffset(0);
        szChart.setAutoScaleMinMaxEnabled(true);
        szChart.getLegend().setEnabled(false);
        profitBottomXAxis = szChart.getXAxis();
        profitBottomXAxis.setDrawLabels(false);
        profitBottomXAxis.setDrawAxisLine(true);
        profitBottomXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        profitBottomXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        profitBottomXAxis.setDrawGridLines(false);
        profitBottomXAxis.setGridColor(Color.parseColor("#000000"));
        profitBottomXAxis.setTextColor(Color.parseColor("#000000"));
        profitBottomXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        profitBottomYAxis = szChart.getAxisLeft();        //获取左侧Y轴 来设置部分属性
        profitBottomYAxis.setAxisMinValue(0f);//Y轴最小值
        profitBottomYAxis.setDrawAxisLine(false);      // 竖线
        profitBottomYAxis.setDrawGridLines(false);     // 网格线
        profitBottomYAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));     // 网格线
        profitBottomYAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        profitBottomYAxis.setDrawLabels(true);
        profitBottomYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        profitBottomYAxis.setLabelCount(4, true); //坐标数量

        szChart.getAxisRight().setEnabled(false);//不显示右侧Y轴
        szChart.setDragDecelerationEnabled(false);
        szChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                connected2 = false;
                showContrast(contrastList, entry.getXIndex());

            }

            @Override
            public void onNothingSelected() {
                connected2 = true;
                showContrast(contrastList, contrastList.size() - 1);

            }
        });
        szChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
        szChart.setOnChartGestureListener(new CoupleChartGestureListener(szChart, new Chart[0]));       // 图表手势
        szLabels = new ArrayList<>();

    }

    /**
     * 涨跌对比 第三个图表
     */
    private void setupThirdChart() {
        // Shared settings for zxbChart (contrast tab 3); its listener sets animating and shows the
        // tapped or newest row of contrastList. It creates zxbLabels.
        zxbChart.setDrawBorders(false);
        zxbChart.setBorderColor(Color.parseColor("#2D3945"));
        zxbChart.setDescription("");
        zxbChart.setDragEnabled(true);
        zxbChart.setScaleYEnabled(false);
        zxbChart.setDoubleTapToZoomEnabled(false);
        zxbChart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        zxbChart.setExtraBottomOffset(0);
        zxbChart.setAutoScaleMinMaxEnabled(true);
        zxbChart.getLegend().setEnabled(false);
        thirdChartXAxis = zxbChart.getXAxis();
        thirdChartXAxis.setDrawLabels(false);
        thirdChartXAxis.setDrawAxisLine(true);
        thirdChartXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        thirdChartXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        thirdChartXAxis.setDrawGridLines(false);
        thirdChartXAxis.setGridColor(Color.parseColor("#000000"));
        thirdChartXAxis.setTextColor(Color.parseColor("#000000"));
        thirdChartXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        thirdChartYAxis = zxbChart.getAxisLeft();        //获取左侧Y轴 来设置部分属性
        thirdChartYAxis.setAxisMinValue(0f);//Y轴最小值
        thirdChartYAxis.setDrawAxisLine(false);      // 竖线
        thirdChartYAxis.setDrawGridLines(false);     // 网格线
        thirdChartYAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));     // 网格线
        thirdChartYAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        thirdChartYAxis.setDrawLabels(true);
        thirdChartYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        thirdChartYAxis.setLabelCount(4, true); //坐标数量

        zxbChart.getAxisRight().setEnabled(false);//不显示右侧Y轴
        zxbChart.setDragDecelerationEnabled(false);
        zxbChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                animating = false;
                showContrast(contrastList, entry.getXIndex());

            }

            @Override
            public void onNothingSelected() {
                animating = true;
                showContrast(contrastList, contrastList.size() - 1);

            }
        });
        zxbChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
        zxbChart.setOnChartGestureListener(new CoupleChartGestureListener(zxbChart, new Chart[0]));       // 图表手势
        zxbLabels = new ArrayList<>();

    }

    /**
     * startActivity
     *
     * @param mClass
     * @param bundle
     */
    public void openActivity(Class<?> mClass, Bundle bundle) {
        Intent intent = new Intent(context, mClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        this.startActivity(intent);
    }


    /**
     * 构建实时行情请求的 JSON 字符串
     */
    public String buildRealTimeStockRequest() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("action", "getRealTimeStock");
        jo.put("member_id", BaseWhiteFragment.preferences.getString("member_id", "0"));
        jo.put("app_version", MyUtils.getLocalVersion(context.getApplicationContext()));
        return jo.toString();
    }


    /**
     * Dispatches clicks by view id: the list links open RiseAndFallOfTodayActivity with a
     * stock_type code, and the tab links switch chartMode, riseAndFallTrendIndex or
     * riseAndFallContrastIndex. A tab case does nothing when its tab is already active.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.title_left_btn:
                getActivity().finish();
                break;
            // extras is reused across clicks and stock_type is overwritten each time: 2 for the
            // closure list, 3 for the profit list, 1 and 0 for the two trend count links.
            case R.id.linear_UncompletedClosureToday_toList: // 未封板 更多
                extras.putInt("stock_type", 2);
                openActivity(RiseAndFallOfTodayActivity.class, extras);
                break;
            case R.id.linear_ProfitMakingEffect_toList: // 盈利效应 更多
                extras.putInt("stock_type", 3);
                openActivity(RiseAndFallOfTodayActivity.class, extras);
                break;
            case R.id.linear_RiseAndFallTrend_downStop: // 跌停
                extras.putInt("stock_type", 1);
                openActivity(RiseAndFallOfTodayActivity.class, extras);
                break;
            case R.id.liear_RiseAndFallTrend_upStop: // 涨停
                extras.putInt("stock_type", 0);
                openActivity(RiseAndFallOfTodayActivity.class, extras);
                break;
            case R.id.linear_RedMoneyHighLowCount_Day1:
                // A tab change highlights the tab, swaps the label row to that tab's dates, shows
                // the newest model of that tab's list, and shows the no-data layout only while
                // hideStockCount is set.
                if (chartMode != 0) {
                    chartMode = 0;
                    RTBPUntils.highlightTab(context, redMoneyTabTexts, dividerViews, redMoneyCharts, chartMode);
                    RTBPUntils.setXAxisLabels(day1TextViews, closureDates, 2);
                    showRedMoneyCounts(highLowCountModels, -1, chartMode);
                    if (hideStockCount) {
                        redMoneyLayout.setVisibility(View.VISIBLE);
                    } else {
                        redMoneyLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.linear_RedMoneyHighLowCount_Day2:
                if (chartMode != 1) {
                    chartMode = 1;
                    RTBPUntils.highlightTab(context, redMoneyTabTexts, dividerViews, redMoneyCharts, chartMode);
                    System.out.println("linear_RedMoneyHighLowCount_Day2" + chartMode);
                    RTBPUntils.setXAxisLabels(day1TextViews, day2Labels, 2);
                    showRedMoneyCounts(redMoneyDay2Models, -1, chartMode);
                    if (hideStockCount) {
                        redMoneyLayout.setVisibility(View.VISIBLE);
                    } else {
                        redMoneyLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.linear_RedMoneyHighLowCount_Day3:
                if (chartMode != 2) {
                    chartMode = 2;
                    RTBPUntils.highlightTab(context, redMoneyTabTexts, dividerViews, redMoneyCharts, chartMode);
                    RTBPUntils.setXAxisLabels(day1TextViews, barLabels, 2);
                    showRedMoneyCounts(countList, -1, chartMode);
                    if (hideStockCount) {
                        redMoneyLayout.setVisibility(View.VISIBLE);
                    } else {
                        redMoneyLayout.setVisibility(View.GONE);
                    }
                }
                break;

            case R.id.liear_RedMoneyHighLowCount_120min:
                if (chartMode != 3) {
                    chartMode = 3;
                    RTBPUntils.highlightTab(context, redMoneyTabTexts, dividerViews, redMoneyCharts, chartMode);
                    RTBPUntils.setXAxisLabels(day1TextViews, redMoney120minLabels, 2);
                    showRedMoneyCounts(highLowModels, -1, chartMode);
                    if (hideStockCount) {
                        redMoneyLayout.setVisibility(View.VISIBLE);
                    } else {
                        redMoneyLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.liear_RiseAndFallTrend_Month: // 月度
                // Month tab: highlightTab runs before the index changes, and the no-data layout is
                // hidden whatever hideStockCount says.
                if (riseAndFallTrendIndex != 1) {
                    RTBPUntils.highlightTab(context, riseAndFallTrendTabTexts, riseAndFallTrendTabViews, chartList, 1);
                    riseAndFallTrendIndex = 1;
                    RTBPUntils.setXAxisLabels(centerValueList, monthLabels, 1);
                    showRiseAndFallTrend(riseAndFallMonthModels, -1);
                    riseAndFallTrendLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.linear_RiseAndFallTrend_Day: // 日度
                // Day tab: the same sequence with trendLabels and trendList, and the layout
                // follows hideStockCount.
                if (riseAndFallTrendIndex != 0) {
                    RTBPUntils.highlightTab(context, riseAndFallTrendTabTexts, riseAndFallTrendTabViews, chartList, 0);
                    riseAndFallTrendIndex = 0;
                    RTBPUntils.setXAxisLabels(centerValueList, trendLabels, 0);
                    showRiseAndFallTrend(trendList, -1);
                    if (hideStockCount) {
                        riseAndFallTrendLayout.setVisibility(View.VISIBLE);
                    } else {
                        riseAndFallTrendLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.liear_RiseAndFallcontrast_All: // 全部
                // Contrast tabs change only the index and the text row; each chart keeps its data.
                if (riseAndFallContrastIndex != 0) {
                    RTBPUntils.highlightTab(context, riseAndFallContrastTexts, profitDividers, riseAndFallContrastCharts, 0);
                    riseAndFallContrastIndex = 0;
                    showContrast(contrastList, -1);
                }
                break;
            case R.id.liear_RiseAndFallcontrast_Hu: // 沪市
                if (riseAndFallContrastIndex != 1) {
                    RTBPUntils.highlightTab(context, riseAndFallContrastTexts, profitDividers, riseAndFallContrastCharts, 1);
                    riseAndFallContrastIndex = 1;
                    showContrast(contrastList, -1);
                }
                break;

            case R.id.liear_RiseAndFallcontrast_Shen: // 深市
                if (riseAndFallContrastIndex != 2) {
                    RTBPUntils.highlightTab(context, riseAndFallContrastTexts, profitDividers, riseAndFallContrastCharts, 2);
                    riseAndFallContrastIndex = 2;
                    showContrast(contrastList, -1);
                }
                break;
            case R.id.liear_RiseAndFallcontrast_zhong: // 中小板
                if (riseAndFallContrastIndex != 3) {
                    RTBPUntils.highlightTab(context, riseAndFallContrastTexts, profitDividers, riseAndFallContrastCharts, 3);
                    riseAndFallContrastIndex = 3;
                    showContrast(contrastList, -1);
                }
                break;
            case R.id.liear_RiseAndFallcontrast_Chuang: // 创业板
                if (riseAndFallContrastIndex != 4) {
                    RTBPUntils.highlightTab(context, riseAndFallContrastTexts, profitDividers, riseAndFallContrastCharts, 4);
                    riseAndFallContrastIndex = 4;
                    showContrast(contrastList, -1);
                }
                break;
        }
    }

    /**
     * Inflates the layout, stores the activity as context and calls bindViews, which needs both,
     * then makes DiagnosisStockDetailActivity2's static detailFrameLayout visible.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_real_time_big_plate_main, container, false);
        context = getActivity();
        bindViews();
        DiagnosisStockDetailActivity2.detailFrameLayout.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    protected void loadData() {

    }

    /**
     * Closes the socket client if one is set and drops the reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mWebSocketWorker != null){
            mWebSocketWorker.close();
            mWebSocketWorker = null;
        }
    }

    /**
     * Unregisters the receiver registered in onStart, so the two calls pair up across start and
     * stop cycles.
     */
    @Override
    public void onStop() {
        super.onStop();
        context.unregisterReceiver(receiver);
    }

    /**
     * Registers receiver for CONNECTIVITY_ACTION each time the fragment starts; from Android O on,
     * the overload with flags is used and passes RECEIVER_EXPORTED.
     */
    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }

    }

    /**
     * description 长按图表时震动
     */

    class CoupleChartGestureListener implements OnChartGestureListener {

        private Chart chart;
        private Chart[] charts;


        /**
         * Stores the chart and a list of linked charts; every caller here passes an empty array,
         * and of the callbacks below only onChartLongPressed has a body.
         */
        public CoupleChartGestureListener(Chart chart, Chart[] charts) {
            this.chart = chart;
            this.charts = charts;
        }


        @Override
        public void onChartLongPressed(MotionEvent me) {
            // The duration comes from R.string.vibratortime, which must hold an integer number of
            // milliseconds for parseInt.
            vibrator.vibrate(Integer.parseInt(getResources().getString(R.string.vibratortime)));//震动时间

        }

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

        }

        @Override
        public void onChartDoubleTapped(MotionEvent me) {

        }

        @Override
        public void onChartSingleTapped(MotionEvent me) {


        }

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {


        }




        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {


        }
    }

    /**
     * Handles the HTTP answer: on result "0" it binds the distribution, the four high/low charts,
     * both popular charts and the month trend, and, when data7 is "0", also the day trend, the
     * five contrast charts, the closure chart and the profit chart. Otherwise it shows the
     * server's msg as a toast.
     */
    public class MyStringCallback extends StringCallback {

        /**
         * A failed request changes nothing, so each chart keeps its no-data state until live rows
         * arrive.
         */
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {

            try {
                        // Time from requestData to this answer, printed below.
                        elapsedMillis = System.currentTimeMillis() - lastTimestamp;
                        if ("1".equals(preferences.getString("cb_0", "1"))){
                            try {
                                "1".equals(getResources().getString(R.string.keytime));
                            } catch (Exception e){

                            }
                        }
                        System.out.println("涨跌分布耗时："+elapsedMillis);
            }  catch (Exception e){

            }
            try{
                // Result "0" marks success; any other value leads to the toast.
                JSONObject json = new JSONObject(response);
                String code = json.getString("result");
                Log.v("TAG", "json==" + json);
                if ("0".equals(code)) {
                    // "data" holds a JSON object as text; each distribution count is read by name
                    // and parsed with Integer.parseInt.
                    JSONObject json2 = new JSONObject(json.getString("data"));
                            //涨跌分布
                            distributionModel.setShow_str(json2.getString("show_str"));
                            distributionModel.setDTNum(Integer.parseInt(json2.getString("DTNum")));
                            distributionModel.setPrtD7Num(Integer.parseInt(json2.getString("PrtD7Num")));
                            distributionModel.setPrtD5Num(Integer.parseInt(json2.getString("PrtD5Num")));
                            distributionModel.setPrtD2Num(Integer.parseInt(json2.getString("PrtD2Num")));
                            distributionModel.setPrtD0Num(Integer.parseInt(json2.getString("PrtD0Num")));
                            distributionModel.setPrt0Num(Integer.parseInt(json2.getString("Prt0Num")));
                            distributionModel.setPrtZ0Num(Integer.parseInt(json2.getString("PrtZ0Num")));
                            distributionModel.setPrtZ2Num(Integer.parseInt(json2.getString("PrtZ2Num")));
                            distributionModel.setPrtZ5Num(Integer.parseInt(json2.getString("PrtZ5Num")));
                            distributionModel.setPrtZ7Num(Integer.parseInt(json2.getString("PrtZ7Num")));
                            distributionModel.setPrtZTNum(Integer.parseInt(json2.getString("PrtZTNum")));
                            distributionModel.setUPNum(Integer.parseInt(json2.getString("UPNum")));
                            distributionModel.setDownNum(Integer.parseInt(json2.getString("DownNum")));
                            distributionModel.setTPNum(Integer.parseInt(json2.getString("TPNum")));
                            // showRiseAndFallDistribution creates barEntries and binds the bars;
                            // handleDistributionData relies on both.
                            showRiseAndFallDistribution(distributionModel);



                            //红军创新高与创新低家数-first
                            countList = gson.fromJson(json.getString("data10"), redMoneyType);
                            // Each empty list shows the no-data layout and each non-empty one
                            // hides it; the last of the four checks decides its final state.
                            if (countList.size() > 0) {
                                redMoneyLayout.setVisibility(View.GONE);

                                showDay1HighLow(countList);
                            } else {
                                redMoneyLayout.setVisibility(View.VISIBLE);
                            }
                            //红军创新高与创新低家数-second
                            redMoneyDay2Models = gson.fromJson(json.getString("data10"), redMoneyType);
                            if (redMoneyDay2Models.size() > 0) {
                                redMoneyLayout.setVisibility(View.GONE);

                                showDay2HighLow(redMoneyDay2Models);
                            } else {
                                redMoneyLayout.setVisibility(View.VISIBLE);
                            }
                            //红军创新高与创新低家数-third
                            highLowCountModels = gson.fromJson(json.getString("data10"), redMoneyType);
                            if (highLowCountModels.size() > 0) {
                                redMoneyLayout.setVisibility(View.GONE);

                                showDay3HighLow(highLowCountModels);
                            } else {
                                redMoneyLayout.setVisibility(View.VISIBLE);
                            }
                            //红军创新高与创新低家数-全
                            highLowModels = gson.fromJson(json.getString("data10"), redMoneyType);
                            if (highLowModels.size() > 0) {
                                redMoneyLayout.setVisibility(View.GONE);

                                updateRedMoneyChart(highLowModels);
                            } else {
                                redMoneyLayout.setVisibility(View.VISIBLE);
                            }
                            System.out.println("getRealTimeStock8="+json.getString("data8"));
                            //中军热度 (data8)
                            centerLineList2 = gson.fromJson(json.getString("data8"), centerLinePopularType);
                            if (centerLineList2.size() > 0) {
                                centerLinePopularNoDataLayout.setVisibility(View.GONE);

                                bindCenterLineChart(centerLineList2);
                            } else {
                                centerLinePopularNoDataLayout.setVisibility(View.VISIBLE);
                            }




                            System.out.println("getRealTimeStock9="+json.getString("data9"));
                            //中军热度 (data9)
                            centerLineList = gson.fromJson(json.getString("data9"), centerLinePopularType);
                            if (centerLineList.size() > 0) {
                                chartLayout2.setVisibility(View.GONE);
                                showCenterLinePopular(centerLineList);

                            }else{
                                chartLayout2.setVisibility(View.VISIBLE);

                            }



                            // The month trend is bound whatever data7 says, so its entry lists
                            // exist before live rows arrive; a missing "data5" key throws
                            // JSONException and skips everything after it.
                            riseAndFallMonthModels = gson.fromJson(json.getString("data5"), riseAndFallTrendType);
                            showRiseAndFallTrend2(riseAndFallMonthModels);



                            // With data7 other than "0" none of the day, contrast, closure or
                            // profit series is built, so each live handler's null check sends its
                            // first "0" row to a full build.
                            if ("0".equals(json.getString("data7"))) {
                                //涨停跌停
                                trendList = gson.fromJson(json.getString("data1"), riseAndFallTrendType);
                                showRiseAndFallTrend(trendList);
                                //涨跌对比
                                contrastList = gson.fromJson(json.getString("data2"), contrastType);
                                showRiseAndFallContrast(contrastList);
                                showSzContrast(contrastList);
                                showShContrast(contrastList);
                                showZxbContrast(contrastList);
                                showCybContrast(contrastList);


                                //未完成封板
                                closureModels = gson.fromJson(json.getString("data3"), closureType);
                                showUncompletedClosure(closureModels);

                                //赚钱效应
                                profitModels = gson.fromJson(json.getString("data4"), profitEffectType);
                                updateProfitChart(profitModels);

                                // Hides the no-data layouts of the trend, contrast, closure and
                                // profit cards.
                                setBottomVisibility(View.GONE);
                            } else {//清空数据
                                Log.e("MyStringCallback", "行数:1744 清空数据");
                                setBottomVisibility(View.VISIBLE);
                            }

                } else {

                    // Any result other than "0" shows the server's msg text as a long toast and
                    // leaves every chart as it was.
                    Toast.makeText(context, json.getString("msg"), Toast.LENGTH_LONG)
                            .show();

                }
              } catch (Exception e) {
                // A missing key, a bad number or any other exception stops the rest of the
                // callback; charts bound before that point keep their data.
                Log.e("RealTimeBigPlateMain", "try_Error:" + e.getMessage());
            }




        }
    }

}
