package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norlemex.illdvm.baijiacaifu.custom.MyScrollView;
import com.norlemex.illdvm.baijiacaifu.custom.mPre;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_CenterLinePopularModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_ProfitMakingEffectModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RedMoneyHighLowCountModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallDistributionModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallTrendModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallcontrastModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_UncompletedClosureTodayModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBPUntils;
import com.norlemex.illdvm.baijiacaifu.widget.MyLoading;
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
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBPFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBP_yValueFormatter;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.CaptureUtils;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.TextViewLinesUtils;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.io.File;
import java.io.FileOutputStream;
import okhttp3.Call;
import org.json.JSONObject;

/**
 * Screen that shows several market-breadth charts and the text readouts beside them. Each chart
 * keeps its own label list, entry lists and model list. The list positions stay aligned, so a
 * chart x index can be used directly as an index into the matching model list.
 *
 * Screen with six line charts that are set up the same way. Selecting a point shows the figures at
 * that index. Clearing the selection shows the last element of the chart's list again.
 *
 * Screen with six line charts. Five of them feed one shared readout built from contrastModels, and
 * closureChart feeds a separate readout built from closureModels.
 *
 * Screen of real-time market line charts. Each chart keeps a label list plus Entry lists whose
 * x is the position in that label list.
 *
 * 实时大盘主界面。
 *
 * 大盘人气主页面
 */
public class RealTimeBigPlateMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passes live text from a WebSocket connection to the main thread. onMessage posts each
     * non-empty frame to the activity's uiHandler, onError logs only the exception message, and
     * open and close do nothing. The activity field must be set before the first frame arrives,
     * because onMessage reaches uiHandler through it.
     */
    private class WebSocketWorker extends WebSocketClient {

        /**
         * Back-reference read only by onMessage, to reach uiHandler.
         */
        RealTimeBigPlateMainActivity activity;

        protected WebSocketWorker() {
            // The server URI given to the WebSocketClient constructor is null.
            super(null);
        }

        @Override
        public void onOpen(ServerHandshake serverHandshake) {

        }

        @Override
        public void onClose(int code, String reason, boolean remote) {

        }

        @Override
        public void onError(Exception ex) {
            // The error is only logged; this method neither reconnects nor closes the client.
            Log.e("Kday","SocketError:"+ex.getMessage());
        }

        @Override
        public void onMessage(String message) {
            // Empty frames are dropped here, so uiHandler only ever gets non-empty text.
            if (!message.equals("")) {
                // The client calls back on its own thread, so the raw frame travels in Message.obj
                // and the charts are touched only when uiHandler handles it on its looper.
                Message msg = new Message();
                msg.obj = message;
                activity.uiHandler.sendMessage(msg);
            }
        }
    }

    TextView titleLeftText;
    LinearLayout contentLayout;
    private ImageButton backButton;
    private ImageButton refreshButton;
    MyScrollView scrollView9;
    private TextView distributionTitleText;
    private TextView distributionValueText;
    private TextView distributionTimeText;
    private XAxis distributionXAxis;
    private YAxis distributionYAxis;
    private BarDataSet distributionDataSet;
    private List<Integer> distributionColors;
    private ArrayList<BarEntry> distributionBarEntries;
    private BarData distributionBarData;
    /**
     * Holds the time labels of riseFallMonthChart. setupRiseFallChart1 creates it,
     * showRiseAndFallTrendChartSecondary and addTrendModel append to it, and updateTrendData drops
     * its last entry when a tick repeats the month label.
     */
    private ArrayList<String> distributionLabels;
    private RTBP_RiseAndFallDistributionModel distributionModel;

    private LinearLayout redMoneyDay1Layout;
    private TextView redMoneyDay1Text;
    private View redMoneyDay1Line;
    private LinearLayout redMoneyDay2Layout;
    private TextView redMoneyDay2Text;
    private View redMoneyDay2Line;
    private LinearLayout redMoneyDay3Layout;
    private TextView redMoneyDay3Text;
    private View redMoneyDay3Line;
    private LinearLayout redMoneyMin120Layout;
    private TextView redMoneyMin120Text;
    private View redMoneyMin120Line;
    private List<TextView> redMoneyTabTexts;
    private List<View> redMoneyTabLines;
    private TextView redMoneyTimeText;
    private TextView redMoneyUpText;
    private TextView redMoneyDownText;
    private int redMoneyTabIndex;
    private TextView redMoneyTitleText;
    private TextView redMoneyDescText;
    private TextView redMoneyHighLabel;
    private TextView redMoneyLowLabel;
    private TextView redMoneyTimeLabel;
    private List<TextView> redMoneyTexts;

    private LineChart day1Chart;
    private ArrayList<String> day1Labels;
    private XAxis day1XAxis;
    private YAxis day1YAxis;
    private ArrayList<ILineDataSet> day1DataSets;
    private LineData day1LineData;
    private ArrayList<Entry> day1LowEntries;
    private ArrayList<Entry> day1HighEntries;
    private ArrayList<Entry> day1LowOffsetEntries;
    private ArrayList<Entry> day1HighOffsetEntries;
    private List<RTBP_RedMoneyHighLowCountModel> day1Models;
    private ArrayList<String> day2Labels;
    private XAxis day2XAxis;
    private YAxis day2YAxis;
    private ArrayList<ILineDataSet> day2DataSets;
    private LineData day2LineData;
    private ArrayList<Entry> day2LowEntries;
    private ArrayList<Entry> day2HighEntries;
    private ArrayList<Entry> day2LowOffsetEntries;
    private ArrayList<Entry> day2HighOffsetEntries;
    private List<RTBP_RedMoneyHighLowCountModel> day2Models;

    private LineChart day3Chart;
    private ArrayList<String> day3Labels;
    private XAxis day3XAxis;
    private YAxis day3YAxis;
    private ArrayList<ILineDataSet> day3DataSets;
    private LineData day3LineData;
    private ArrayList<Entry> day3LowEntries;
    private ArrayList<Entry> day3HighEntries;
    private ArrayList<Entry> day3LowOffsetEntries;
    private ArrayList<Entry> day3HighOffsetEntries;
    private List<RTBP_RedMoneyHighLowCountModel> day3Models;
    private ArrayList<String> min120Labels;
    private XAxis min120XAxis;
    private YAxis min120YAxis;
    private ArrayList<ILineDataSet> min120DataSets;
    private LineData min120LineData;
    private ArrayList<Entry> min120LowEntries;
    private ArrayList<Entry> min120HighEntries;
    private ArrayList<Entry> min120LowOffsetEntries;
    private ArrayList<Entry> min120HighOffsetEntries;
    private List<RTBP_RedMoneyHighLowCountModel> min120Models;
    private Type redMoneyType;
    private LinearLayout redMoneyLayout;
    private boolean day1HighlightCleared;
    private boolean day2HighlightCleared;
    private boolean day3HighlightCleared;
    private boolean min120HighlightCleared;

    private TextView centerLineDateText;
    private TextView upCountText;
    private TextView downCountText;
    private TextView centerLineTitleText;
    private TextView centerLineDescText;
    private TextView centerLineUpLabel;
    private TextView centerLineDownLabel;
    private TextView centerLineTimeLabel;
    private List<TextView> centerLineTexts;
    /**
     * Chart with id lineChart_CenterLinePopular. initTrendChart sets it up and showCenterLine
     * fills it once from the HTTP answer; live ticks do not touch it.
     */
    private LineChart centerLineChart;
    /**
     * Time labels of centerLineChart2. loadUpDownData and addContrastModel append to it, and
     * updateContrastData compares a tick's time with its last entry to decide between replacing
     * and appending.
     */
    private ArrayList<String> centerLineLabels;
    private XAxis centerLineXAxis;
    private YAxis centerLineYAxis;
    private ArrayList<ILineDataSet> centerLineDataSets;
    private LineData centerLineData;
    private ArrayList<Entry> centerLineUpEntries;
    private ArrayList<Entry> centerLineDownEntries;
    /**
     * Models behind centerLineChart. MyStringCallback replaces the list with the parsed data8
     * list, and the chart's listeners read the field again on every selection, so they always see
     * the current list.
     */
    private List<RTBP_CenterLinePopularModel> centerLinePopularList;
    private Type centerLineType;
    private LinearLayout centerLineLayout;
    /**
     * true while centerLineChart has no selected point, false while the user inspects one.
     */
    private boolean centerLineLoaded;

    private TextView popularTrendText1;
    private TextView popularTrendText2;
    private TextView popularTrendText3;
    private TextView popularTrendText4;
    private TextView popularTrendText5;
    private TextView popularTrendText6;
    private TextView popularTrendText7;
    private TextView popularTrendText8;
    private List<TextView> popularTrendTexts;
    private LineChart popularTrendChart;
    private ArrayList<String> popularTrendLabels;
    private XAxis popularTrendXAxis;
    private YAxis popularTrendYAxis;
    private ArrayList<ILineDataSet> popularTrendDataSets;
    private LineData popularTrendData;
    private ArrayList<Entry> popularTrendUpEntries;
    private ArrayList<Entry> popularTrendDownEntries;
    private List<RTBP_CenterLinePopularModel> popularTrendList;
    private Type popularTrendType;
    private LinearLayout popularTrendLayout;
    private LinearLayout trendTab1Layout;
    private TextView trendTab1Text;
    private View trendTab1Line;
    private LinearLayout trendTab2Layout;
    private TextView trendTab2Text;
    private View trendTab2Line;
    private List<TextView> trendTabTexts;
    private List<View> trendTabLines;
    private TextView riseFallTimeText;
    private TextView riseFallLevelText;
    private TextView riseFallUpText;
    private TextView riseFallDownText;
    private LinearLayout trendLayout;
    private LinearLayout trendInfoLayout;
    private TextView trendTitleText;
    private TextView trendDescText;
    private TextView trendZtLabel;
    private TextView trendPrtZtLabel;
    private TextView trendDtLabel;
    private List<TextView> trendTexts;
    /**
     * Day view of the rise-and-fall trend, found by id lineChart_RiseAndFallTrend_day and set up
     * by setupRiseFallChart0.
     */
    private LineChart riseFallDayChart;
    /**
     * Labels of riseFallDayChart; label i belongs to the entries with x i in trendEntries1,
     * trendEntries2 and trendDtEntries.
     */
    private ArrayList<String> trendLabels;
    private XAxis trendXAxis;
    private YAxis trendYAxis;
    private ArrayList<ILineDataSet> trendDataSets;
    private LineData trendData;
    /**
     * NoLineZT series of riseFallDayChart. It stays null until showRiseAndFallTrendChart runs, and
     * updateTrendData uses that null as its test for whether the day series has been built yet.
     */
    private ArrayList<Entry> trendEntries1;
    private ArrayList<Entry> trendEntries2;
    private ArrayList<Entry> trendDtEntries;
    private ArrayList<Entry> trendZtOffsetEntries;
    private ArrayList<Entry> trendPrtZtOffsetEntries;
    private ArrayList<Entry> trendDtOffsetEntries;
    /**
     * Models behind riseFallDayChart. Position i matches label i and the entries with x i, which
     * is what lets the listeners and showRiseAndFallTrend index it with a chart x value.
     */
    private List<RTBP_RiseAndFallTrendModel> dayTrendData;
    private LineChart monthTrendChart;
    private ArrayList<String> monthTrendLabels;
    private XAxis monthTrendXAxis;
    private YAxis monthTrendYAxis;
    private ArrayList<ILineDataSet> monthTrendDataSets;
    private LineData monthTrendLineData;
    private ArrayList<Entry> monthZtEntries;
    private ArrayList<Entry> monthPrtZtEntries;
    private ArrayList<Entry> monthDtEntries;
    private ArrayList<Entry> monthZtOffsetEntries;
    private ArrayList<Entry> monthPrtZtOffsetEntries;
    private ArrayList<Entry> monthDtOffsetEntries;
    /**
     * Models behind riseFallMonthChart, kept aligned with distributionLabels and the
     * secondaryTrend entry lists in the same way dayTrendData is kept aligned with the day lists.
     */
    private List<RTBP_RiseAndFallTrendModel> monthTrendData;
    private TextView riseFallUpStopText;
    private TextView riseFallDownStopText;
    private List<LineChart> trendCharts;
    private Type trendType;
    private boolean contrastLoaded;
    private boolean contrastVisible;
    private TextView contrastTitleText;
    private LinearLayout contrastTab1Layout;
    private TextView contrastTab1Text;
    private View contrastTab1Line;
    private LinearLayout contrastTab2Layout;
    private TextView contrastTab2Text;
    private View contrastTab2Line;
    private LinearLayout contrastTab3Layout;
    private TextView contrastTab3Text;
    private View contrastTab3Line;
    private LinearLayout contrastTab4Layout;
    private TextView contrastTab4Text;
    private View contrastTab4Line;
    private LinearLayout contrastTab5Layout;
    private TextView contrastTab5Text;
    private View contrastTab5Line;
    private List<TextView> contrastTabTexts;
    private List<View> contrastTabLines;
    private int contrastTabIndex;
    private TextView contrastTimeText;
    private TextView contrastUpText;
    private TextView contrastDownText;
    private LineChart contrastChart;
    private ArrayList<String> contrastLabels;
    private YAxis contrastYAxis;
    private ArrayList<ILineDataSet> contrastDataSets;
    private LineData contrastData;
    /**
     * Up series of centerLineChart2. It is null until loadUpDownData runs, and updateContrastData
     * treats null as the contrast charts not being loaded yet.
     */
    private ArrayList<Entry> contrastUpEntries;
    private ArrayList<Entry> contrastDownEntries;
    private LineChart contrastChart2;
    /**
     * Labels of contrastChart2, appended and trimmed alongside shUpEntries and shDownEntries.
     */
    private ArrayList<String> contrastLabels2;
    private XAxis contrastXAxis2;
    private YAxis contrastYAxis2;
    private ArrayList<ILineDataSet> contrastDataSets2;
    private LineData contrastData2;
    private ArrayList<Entry> contrastUpEntries2;
    private ArrayList<Entry> contrastDownEntries2;
    private LineChart contrastChart3;
    /**
     * Labels of contrastChart3, kept aligned with szUpEntries and szDownEntries.
     */
    private ArrayList<String> contrastLabels3;
    private XAxis contrastXAxis3;
    private YAxis contrastYAxis3;
    private ArrayList<ILineDataSet> contrastDataSets3;
    private LineData contrastData3;
    private ArrayList<Entry> contrastUpEntries3;
    private ArrayList<Entry> contrastDownEntries3;
    private LineChart contrastChart4;
    private ArrayList<String> contrastLabels4;
    private XAxis contrastXAxis4;
    private YAxis contrastYAxis4;
    private ArrayList<ILineDataSet> contrastDataSets4;
    private LineData contrastData4;
    private ArrayList<Entry> contrastUpEntries4;
    private ArrayList<Entry> contrastDownEntries4;
    private LineChart contrastChart5;
    private ArrayList<String> contrastLabels5;
    private XAxis contrastXAxis5;
    private YAxis contrastYAxis5;
    private ArrayList<ILineDataSet> contrastDataSets5;
    private LineData contrastData5;
    private ArrayList<Entry> contrastUpEntries5;
    private ArrayList<Entry> contrastDownEntries5;
    private List<LineChart> contrastCharts;
    private LinearLayout contrastChartLayout;
    private boolean contrastHighlightCleared1;
    private boolean contrastHighlightCleared2;
    private boolean contrastHighlightCleared3;
    private boolean contrastHighlightCleared4;
    private boolean contrastHighlightCleared5;

    private TextView closureTitleText;
    private TextView closureCountText;
    private TextView closureTimeText;
    private LinearLayout closureLayout;
    /**
     * Chart with id lineChart_UncompletedClosureToday, configured in initUncompletedChart and
     * filled by loadClosureData.
     */
    private LineChart closureChart;
    /**
     * Labels of closureChart. The null-or-empty test in updateUncompletedClosure relies on these,
     * closureEntries and closureModels having the same length.
     */
    private ArrayList<String> closureDates;
    private XAxis closureXAxis;
    private YAxis closureYAxis;
    private ArrayList<ILineDataSet> closureDataSets;
    private LineData closureData;
    /**
     * ZBNum series of closureChart. loadClosureData creates it fresh, and addClosureModel appends
     * to it in place.
     */
    private ArrayList<Entry> closureEntries;
    /**
     * Lowered copy of closureEntries. loadClosureData builds it once per full load, and the
     * per-tick path does not extend it.
     */
    private ArrayList<Entry> closureBaseEntries;
    /**
     * Models behind closureChart; index i matches label i and the entry with x i.
     */
    private List<RTBP_UncompletedClosureTodayModel> closureModels;
    private Type closureType;
    private LinearLayout closurePanelLayout;
    private boolean closureHighlightCleared;
    private TextView contrastText9;
    private TextView popularText;
    private TextView popularText2;
    private LinearLayout profitLayout;
    private LinearLayout profitInfoLayout;
    /**
     * Labels of profitChart, kept aligned with closureEntries3, popularEntries3 and profitModels.
     */
    private ArrayList<String> profitLabels;
    private XAxis profitXAxis;
    private YAxis profitYAxis;
    private ArrayList<ILineDataSet> profitDataSets;
    private LineData profitData;
    private ArrayList<Entry> bottomEntries4;
    private ArrayList<Entry> bottomEntries6;
    /**
     * Models behind profitChart. MyStringCallback replaces it with the parsed data4 list, and each
     * live row is appended or replaces the last one.
     */
    private List<RTBP_ProfitMakingEffectModel> profitModels;
    private Type profitMakingEffectType;
    private boolean profitHighlightCleared;

    private Vibrator vibrator;
    Random random;
    /**
     * Set by updateTrendData from position 34 of each live row: false when that position is "0",
     * true otherwise. While true, showRiseAndFallTrend shows placeholders on the month tab, and
     * tab switches show the red-money and trend no-data layers.
     */
    private boolean isBottomEnabled;
    /**
     * Registered in onStart and unregistered in onStop, so connectivity changes are only seen
     * while the screen is started.
     */
    private MyNetworkStateChangedReceiver networkReceiver = new MyNetworkStateChangedReceiver();
    /**
     * Set to 1 when a broadcast reports no connectivity; closeHandler resets it to 0 when it
     * restarts the screen.
     */
    private int networkDisconnected = 0;

    // socket连接
    private WebSocketWorker webSocketWorker = null;

    /**
     * JSON array text naming a join action and a group, assigned in initViews.
     */
    private String currentTitle;
    /**
     * Created in initViews; MyTask shows it before capturing and dismisses it once the capture has
     * been started.
     */
    public MyLoading loadingDialog;
    private mPre prefs;
    Boolean descExpandedFlag = Boolean.FALSE;

    /**
     * Receives live text on the main thread. Only a top-level JSON array is passed on to
     * parseDataJson; anything else is dropped without notice.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // obj is whatever the sender stored; WebSocketWorker stores the frame text, so
            // toString returns it unchanged.
            String jsonText = message.obj.toString();
            // A quick filter: text without a '[' cannot hold an array, so it skips tokenizing
            // entirely.
            if (jsonText.indexOf("[") > -1) {
                try {
                    // nextValue reads only the first JSON value. A JSONObject or a bare value
                    // fails the instanceof test and is ignored, and malformed text lands in the
                    // catch below, where the message is printed and dropped.
                    Object json = new JSONTokener(jsonText).nextValue();
                    if (json instanceof JSONArray) {
                        parseDataJson(jsonText);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * Drives the share capture. The only message it acts on is what == -1, which the refresh
     * button's click listener sends.
     */
    @SuppressLint("HandlerLeak")
    private Handler scrollHandler = new Handler() {
        public void handleMessage(Message msg) {
            msg.getData().getString("str");
            // Scrolls to the top before capturing, then pauses 500 ms on this handler's thread.
            // The finally block makes sure takeScreenshot runs even if the sleep throws.
            if (msg.what == -1) {
                myscrollview9.fullScroll(View.FOCUS_UP);
                try {
                    Thread.sleep(500L);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    takeScreenshot();
                }
            }
        }
    };

    /**
     * Handles the reconnect signal from MyNetworkStateChangedReceiver. On what == 1 it rebuilds
     * the screen, unless the device is locked. In that case networkDisconnected stays 1, so the
     * next connectivity broadcast tries again.
     */
    Handler closeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                if (!isAppLockedInBackground()) {
                    // The loss flag is cleared first, so a second broadcast arriving during the
                    // restart does not start another one.
                    networkDisconnected = 0;
                    requestRealTimeStock();
                    // The screen is replaced rather than refreshed: this instance finishes without
                    // a transition, and startPage opens a new instance with launchBundle, which
                    // runs initViews and a fresh postRequest.
                    finish();//结束当前的activity的生命周期
                    overridePendingTransition(0, 0);
                    startPage(RealTimeBigPlateMainActivity.class, launchBundle);
                }
            }
        }

        ;
    };
    private TextView trendNoLineZtText;
    private TextView trendZtText;
    private List<TextView> centerLineRankTexts;
    private TextView trendDtText;
    /**
     * Labels of centerLineChart. initTrendChart creates it empty, and showCenterLine appends one
     * label per model.
     */
    private ArrayList<String> labelList;
    private LineChart riseFallTrendChart;
    private ArrayList<String> riseFallTrendLabels;
    private XAxis riseFallTrendXAxis;
    private YAxis riseFallTrendYAxis;
    private ArrayList<Entry> riseEntries;
    private ArrayList<Entry> centerLineEntries;
    private LinearLayout centerLineEmptyLayout;
    private ArrayList<Entry> contrastEntries1;
    private List<Integer> integerList;
    private ArrayList<String> distributionLabels2;
    private ArrayList<Entry> noLineZtEntries;
    /**
     * Up series of contrastChart2, built from SHUPNum; shDownEntries holds the matching SHDownNum
     * series.
     */
    private ArrayList<Entry> shUpEntries;
    private ArrayList<Entry> prtZtEntries;
    private ArrayList<Entry> shDownEntries;
    private ArrayList<Entry> dtEntries;
    private YAxis profitAxis;
    /**
     * Up series of contrastChart3 from SZUPNum, paired with szDownEntries.
     */
    private ArrayList<Entry> szUpEntries;
    private ArrayList<Entry> szDownEntries;
    private ArrayList<String> bottomLabels;
    private TextView contrastLatestText;
    /**
     * Up series of bottomLineChart from ZXBUPNum, paired with zxbDownEntries.
     */
    private ArrayList<Entry> zxbUpEntries;
    private ArrayList<Entry> zxbDownEntries;
    /**
     * Labels of bottomLineChart2, kept aligned with cybUpEntries and cybDownEntries.
     */
    private ArrayList<String> bottomLabels3;
    private TextView trendSummaryText;
    private LinearLayout trendTabLayout;
    /**
     * Up series of bottomLineChart2 from CYBUPNum, paired with cybDownEntries.
     */
    private ArrayList<Entry> cybUpEntries;
    private ArrayList<Entry> cybDownEntries;
    private TextView trendTimeText;

    /**
     * Selection flag of day2Chart: true while it has no selected point. It starts true in
     * initViews.
     */
    private boolean isRefreshing;
    /**
     * Selection flag of redMoney120minChart, with the same meaning as isRefreshing.
     */
    private boolean isLoadingShown;
    /**
     * Selection flags: isWebSocketReady belongs to redMoneyDay1Chart and isBottomReady to
     * redMoneyDay3Chart. Both start true and are set by those charts' listeners.
     */
    private boolean isWebSocketReady,isBottomReady;
    /**
     * isBottomShown is riseFallDayChart's selection flag and isMonthTrendUnselected is
     * riseFallMonthChart's. updateTrendData reads them to decide whether a tick may overwrite the
     * readout.
     */
    private boolean isBottomShown,isMonthTrendUnselected;

    private TextView riseFallRank5Text,wervikUpText,wervikDownText;
    private TextView wervikRank1Text,wervikRank2Text,wervikRank3Text,wervikRank4Text;
    private List<Integer> highlightIndices;


    /**
     * Left axes: trendLeftAxis on riseFallDayChart, day2Axis on day2Chart, barLeftAxis on
     * redMoneyDay3Chart, distributionLeftAxis on riseFallMonthChart, bottomLeftAxis3 on
     * redMoneyDay1Chart and redMoneyAxis on redMoney120minChart. Each gets its value formatter
     * when its chart is filled.
     */
    private YAxis  trendLeftAxis,day2Axis,barLeftAxis,distributionLeftAxis,bottomLeftAxis3,redMoneyAxis;
    /**
     * X axes: contrastXAxis on riseFallDayChart, redMoneyXAxis on day2Chart, barXAxis on
     * redMoneyDay3Chart, distributionXAxis2 on riseFallMonthChart, bottomXAxis3 on
     * redMoneyDay1Chart and redMoneyXAxis3 on redMoney120minChart.
     */
    private XAxis contrastXAxis,redMoneyXAxis,barXAxis,distributionXAxis2,bottomXAxis3,redMoneyXAxis3;
    /**
     * Selection flags of the five contrast charts. updateContrastData pairs them with selectedTab:
     * first is centerLineChart2 (tab 0), fourth is contrastChart2 (tab 1), second is
     * contrastChart3 (tab 2), third is bottomLineChart (tab 3) and fifth is bottomLineChart2 (tab
     * 4).
     */
    private boolean firstChartDeselected;
    private boolean secondChartDeselected;
    private boolean thirdChartDeselected;
    private boolean fourthChartDeselected;
    private boolean fifthChartDeselected;
    /**
     * Contrast chart for tab 0, found by id lineChart_RiseAndFallcontrast_all and set up by
     * initRiseFallChart.
     */
    private LineChart centerLineChart2;
    private YAxis centerLineLeftAxis;
    private YAxis closureLeftAxis;
    // 涨跌对比
    private List<RTBP_RiseAndFallcontrastModel> contrastModels;
    private Type riseAndFallContrastType;
    private XAxis popularXAxis2;
    private YAxis rightLeftAxis;
    /**
     * true while closureChart has no selected point. updateUncompletedClosure refreshes the
     * closure readout only in that state.
     */
    private boolean closureChartDeselected;
    private TextView contrastText;
    private List<TextView> wervikRankTexts;
    /**
     * Labels of wervikChart, created in setupLineChart and filled by loadCenterLineData.
     */
    private ArrayList<String> centerLabels;
    private XAxis centerXAxis;
    /**
     * Contrast chart for tab 3, id lineChart_RiseAndFallcontrast_zhong, set up by initFourthChart.
     */
    private LineChart bottomLineChart;
    private YAxis centerYAxis;
    private XAxis bottomXAxis;
    private YAxis bottomLeftAxis;
    private XAxis middleXAxis;
    private YAxis middleLeftAxis;
    /**
     * Contrast chart for tab 4, id lineChart_RiseAndFallcontrast_chuang, set up by initFifthChart.
     */
    private LineChart bottomLineChart2;
    private XAxis bottomXAxis2;
    private YAxis bottomLeftAxis2;

    // 中线人气图
    private LineChart wervikChart;
    private XAxis plateXAxis;
    private ArrayList<ILineDataSet> popularDataSets;
    private LineData popularLineData;
    private ArrayList<Entry> popularEntries1;
    private ArrayList<Entry> popularEntries2;
    /**
     * Models behind wervikChart, replaced with the parsed data9 list in MyStringCallback and read
     * by wervikChart's listener.
     */
    private List<RTBP_CenterLinePopularModel> bottomPopularList;
    private Type popularListType;
    private LinearLayout popularLayout;
    private LinearLayout redMoney120minLayout;
    private TextView redMoney120minText;

    // 赚钱效应图
    private LineChart profitChart;
    private ArrayList<ILineDataSet> bottomDataSets2;
    private LineData bottomData2;
    /**
     * SHZSZF series of profitChart, with popularEntries3 as its ZRZTGZF partner. A null value here
     * means the profit chart has not been built yet.
     */
    private ArrayList<Entry> closureEntries3;
    private ArrayList<Entry> popularEntries3;

    // 分时统计图
    private LineChart min120Chart;
    /**
     * Labels of redMoney120minChart, created by setupRedMoneyChart3 and filled by
     * showMin120HighLowChart.
     */
    private ArrayList<String> minuteLabels;
    private ArrayList<ILineDataSet> bottomDataSets;
    private LineData bottomData;
    private ArrayList<Entry> bottomEntries3;
    private ArrayList<Entry> bottomEntries5;
    private ArrayList<Entry> bottomEntries7;
    private ArrayList<Entry> bottomEntries8;

    // 当前选中的统计图类型
    private int errorCount;

    // 1日统计图
    private List<TextView> redMoneyRankTexts;
    /**
     * Red-money chart for tab 2, id lineChart_RedMoneyHighLowCount_day3.
     */
    private LineChart redMoneyDay3Chart;
    private ArrayList<String> day1Dates;
    private YAxis day1Axis;

    // 2日统计图
    private LineChart day2Chart;
    /**
     * Labels of day2Chart; onClick also passes them to the axis captions when tab 1 is chosen.
     */
    private ArrayList<String> day2Dates;

    // 3日统计图
    private LineChart redMoneyDay1Chart;
    /**
     * Labels of redMoneyDay1Chart, also used for the axis captions of tab 0.
     */
    private ArrayList<String> bottomLabels4;
    private YAxis day3Axis;
    /**
     * Day3 high-count series of redMoneyDay3Chart; closureEntries6 is its lowered copy.
     */
    private ArrayList<Entry> contrastEntries;
    /**
     * Lowered copy of contrastEntries, drawn beneath it as a faint band.
     */
    private ArrayList<Entry> closureEntries6;

    // 涨跌分布图
    private BarChart distributionChart;
    /**
     * Colours of the eleven distribution bars, in x order: five green, one gray, then five red.
     */
    private List<Integer> barColors;
    private ArrayList<BarEntry> distributionEntries;
    private BarData barData;

    // 涨跌趋势图
    private List<TextView> riseFallRankTexts;
    private ArrayList<Entry> profitEntries2;
    private ArrayList<Entry> profitEntries5;
    private ArrayList<Entry> profitEntries7;
    private TextView riseFallRank4Text;

    // 第二张涨跌趋势图
    private LineChart riseFallMonthChart;
    /**
     * NoLineZT series of riseFallMonthChart. The other secondary lists hold the PrtZTNum, DTNum
     * and lowered series in the same x order.
     */
    private ArrayList<Entry> secondaryTrendEntries1;
    private ArrayList<Entry> secondaryTrendEntries2;
    private ArrayList<Entry> secondaryTrendDtEntries;
    private ArrayList<Entry> secondaryNoLineOffsetEntries;
    private ArrayList<Entry> secondaryLimitUpOffsetEntries;
    private ArrayList<Entry> secondaryLimitDownOffsetEntries;
        private ArrayList<String> mainLabels;
        private LineChart mainChart;
        private XAxis mainXAxis;
        private YAxis mainLeftAxis;
        private YAxis contrastLeftAxis;
        private LineData closureLineData;
        private LineChart shChart;
        private ArrayList<String> shLabels;
        /**
         * No-data layer of the closure panel (id linear_UncompletedClosureToday_noData), toggled
         * by setPanelVisibility.
         */
        private LinearLayout distributionLayout;
        private YAxis shLeftAxis;
        private ArrayList<ILineDataSet> shDataSets;
        private List<TextView> centerTextList;
        private LineData shData;
        private LineChart szChart;
        private ArrayList<String> szLabels;
        private ArrayList<ILineDataSet> centerDataSets;
        private YAxis szLeftAxis;
        private ArrayList<Entry> centerUpEntries;
        private ArrayList<ILineDataSet> szDataSets;
        private ArrayList<Entry> centerDownEntries;
        private LineData szData;
        private ArrayList<Entry> mainEntries;
        private LineChart zxbChart;
        private ArrayList<Entry> profitEntries;
        /**
         * No-data layer of the trend panel. setPanelVisibility changes it only on the day tab, and
         * onClick sets it on tab switches.
         */
        private LinearLayout riseFallEmptyLayout;
        private ArrayList<String> zxbLabels;
        private TextView tabText;
        private YAxis zxbLeftAxis;
        private View riseFallDayUnderline;
        private ArrayList<ILineDataSet> zxbDataSets;
        /**
         * true while profitChart has no selected point. profitMakingEffect refreshes the profit
         * readout only in that state.
         */
        private boolean isBottomVisible;
        private LinearLayout riseFallMonthLayout;
        private LineData zxbData;
        private TextView tabText2;
        private View riseFallMonthUnderline;
        private List<TextView> bottomTextList;
        private LineChart cybChart;
        private List<View> bottomViewList;
        private ArrayList<String> cybLabels;
        private TextView riseFallDayText;
        private YAxis cybLeftAxis;
        private TextView riseFallMonthText;
        private ArrayList<ILineDataSet> cybDataSets;
        private TextView redMoneyRank1Text;
        private LineData cybData;
        /**
         * The mPre view with id myPre. bindDistributionModel gives it the down, flat and up counts
         * and asks it to refresh.
         */
        private mPre indicatorView;
        private LinearLayout wervikEmptyLayout;
        /**
         * No-data layer of the contrast panel (id linear_RiseAndFallcontrast_noData).
         */
        private LinearLayout bottomLayout14;
        /**
         * Whether the distribution description is expanded. bindDistributionModel resets it to
         * false on every call, so each live tick collapses the text again.
         */
        Boolean descExpanded = Boolean.FALSE;

    private LinearLayout listLayout;
    private LinearLayout riseFallDownStopLayout;
    private TextView riseFallRank1Text;
    private ArrayList<Entry> closureEntries4;
    private ArrayList<Entry> closureEntries7;
    private List<TextView> tvTrendIndex;

    //--------------- 涨跌分布 --------------//
    private TextView descText;
    private TextView dateText;
    private List<Integer> highLowCounts;

    //--------------- 红盘 --------------//
    private LinearLayout redMoneyDay1TabLayout;
    private TextView redMoneyDay1TabText;
    private View redMoneyDay1Underline;
    private LinearLayout redMoneyDay2TabLayout;
    private TextView redMoneyDay2TabText;
    private View redMoneyDay2Underline;
    private View redMoneyDay3Underline;
    private View redMoney120minUnderline;
    private Type bottomType3;//红盘数据解析Type
    private TextView redMoneyRank2Text;
    private TextView redMoneyRank3Text;
    private TextView redMoneyRank4Text;
    private TextView redMoneyRank5Text;
    private LinearLayout redMoneyEmptyLayout;
    /**
     * Red-money chart for tab 3, id lineChart_RedMoneyHighLowCount_120min.
     */
    private LineChart redMoney120minChart;
    //红盘人气折线图
    private List<LineChart> redMoneyCharts;
    private boolean isLoading;

    //--------------- 人气中位线 --------------//
    private TextView centerLineTimeText;
    private TextView centerLineUpText;
    private TextView centerLineDownText;
    private TextView centerLineRank1Text;
    private TextView centerLineRank2Text;
    private TextView centerLineRank3Text;
    private TextView centerLineRank4Text;
    private TextView centerLineRank5Text;

    //--------------- WervikPopular --------------//
    private TextView wervikTimeText;
    private Type wervikType;
    private TextView wervikRank5Text;

    //--------------- 涨跌趋势 --------------//
    private TextView riseFallTitleText;
    private LinearLayout riseFallDayLayout;
    private List<TextView> bottomTextList2;
    private List<View> bottomViewList2;
    private LinearLayout riseFallUpStopLayout;
    // 当前选中的Tab索引
    private int trendTabIndex;
    private Type bottomType2;
    private TextView riseFallRank2Text;
    private TextView riseFallRank3Text;
    /**
     * Day and month trend charts in tab order, so index 0 and 1 match trendTabIndex when passed to
     * RTBPUntils.highlightTab.
     */
    private List<LineChart> bottomLineCharts;

    //--------------- 涨跌对比 --------------//
    private TextView bottomText7;
    private LinearLayout bottomLayout6;
    private TextView bottomText10;
    private View bottomView3;
    private LinearLayout bottomLayout8;
    private TextView bottomText14;
    private View bottomView4;
    private LinearLayout bottomLayout9;
    private TextView bottomText21;
    private View bottomView5;
    private LinearLayout bottomLayout11;
    private TextView bottomText26;
    private View bottomView6;
    private LinearLayout bottomLayout13;
    private TextView lowCountDay2Text;
    private View day2Divider;
    private List<View> contrastIndicators;
    /**
     * The five contrast charts in tab order. Index i must match contrastTabTexts and
     * contrastIndicators index i, and selectedTab i.
     */
    private List<LineChart> bottomLineCharts3;

    //--------------- 今日炸板 --------------//
    private TextView closureRateText;
    private boolean closureFlag;

    //--------------- 盈利效应 --------------//
    private TextView contrastText8;
    /**
     * No-data layer of the profit panel (id linear_ProfitMakingEffect_noData).
     */
    private LinearLayout popularLayout2;

	/**
	 * Outer scroll view, found in onCreate. scrollHandler scrolls it, and takeScreenshot and
	 * MyTask capture it.
	 */
	MyScrollView myscrollview9;
	/**
	 * 涨跌对比选中的选项卡
	 */
	private int selectedTab;
	/**
	 * 120分钟的数据
	 */
	private List<RTBP_RedMoneyHighLowCountModel> bottomRedMoneyList;

	private TextView trendText;

	private ImageButton titleLeftButton;

	private List<Integer> integerValues;

	private boolean isLoaded;

	/**
	 * Labels of redMoneyDay3Chart, used for the axis captions of tab 2.
	 */
	private ArrayList<String> barLabels;

    /**
     * Models behind redMoneyDay1Chart. MyStringCallback replaces it with its own parse of data10,
     * so it does not share objects with the other three red-money lists.
     */
    private List<RTBP_RedMoneyHighLowCountModel> redMoneyDay1Data;

    private List<RTBP_RedMoneyHighLowCountModel> redMoneyDay2Data;

    private List<RTBP_RedMoneyHighLowCountModel> popularRedMoneyList;

    /**
     * Gson type for a list of RTBP_RedMoneyHighLowCountModel, used for all four parses of data10.
     */
    private Type redMoneyHighLowType;

    private Type riseAndFallTrendType;

    private Type listType;

    private LineData centerLineData2;

    private TextView infoText;

    private TextView hintText;

    /**
     * Applies one live row to the closure chart. When position 34 is "0", a model is built from
     * positions 1, 26 and 27 and either starts the series or is appended to it. Otherwise the
     * series is emptied and the no-data layers are shown.
     */
    private void updateUncompletedClosure(JSONArray currentData) {
        // Position 1 is the time label; it decides whether this row replaces the last point or
        // adds a new one.
        String dateStr = currentData.optString(1);
        // Position 34 holds a flag; only "0" lets the row through. A missing position yields ""
        // from optString, which counts as not "0".
        if ("0".equals(currentData.optString(34))) {
            RTBP_UncompletedClosureTodayModel model = new RTBP_UncompletedClosureTodayModel();
            model.setDisplayTime(dateStr);
            // parseInt and parseFloat throw NumberFormatException on non-numeric text.
            // parseDataJson only catches JSONException, so such a row stops the remaining
            // updaters.
            model.setZBNum(Integer.parseInt(currentData.optString(26)));
            float zhangbilv = Float.parseFloat(currentData.optString(27));
            model.setZBL(zhangbilv);
            // A null or empty entry list means the chart has no points yet (an answer without
            // closure rows leaves it without data), so the model is added and the whole series is
            // loaded; later ticks go through addClosureModel instead.
            if (closureEntries == null || closureEntries.isEmpty()) {
                closureModels.add(model);
                loadClosureData(closureModels);
            } else {
                // A repeated time label means the row updates the newest minute, so the last
                // label, entry and model are dropped before the new one is appended. Example:
                // labels ending "10:31" and a row at "10:31" keep the length; a row at "10:32"
                // adds one point.
                if (closureDates.size() > 0 && (closureDates.get(closureDates.size() - 1)).equals(dateStr)) {
                    closureDates.remove(closureDates.size() - 1);
                    closureEntries.remove(closureEntries.size() - 1);
                    closureModels.remove(closureModels.size() - 1);
                }
                addClosureModel(model);
            }

            // Keeps the viewport at 242 x positions and rescales Y to the points shown. The entry
            // lists were changed in place, so notifyDataSetChanged must run before invalidate for
            // the new point to be measured and drawn.
            closureChart.setVisibleXRange(242f, 242f);
            closureChart.setAutoScaleMinMaxEnabled(true);
            closureChart.notifyDataSetChanged();
            closureChart.invalidate();

            // Data is present, so the shared no-data layers are hidden.
            setPanelVisibility(View.GONE);
        } else {
            // Points are only cleared when there are some. The lists stay as objects, so the next
            // "0" row sees an empty closureEntries and takes the full-load branch.
            if (closureEntries != null && closureEntries.size() > 0) {
                closureDates.clear();
                closureEntries.clear();
                closureModels.clear();
            }
            setPanelVisibility(View.VISIBLE);
        }

        // 处理高亮数据
        if (closureChartDeselected) {
            // The readout follows the newest model only when the user has nothing selected; a
            // selected point keeps showing its own values.
            updateClosureInfo(closureModels, -1);
        }
    }

    /**
     * Fills the centre-line readout (down count, up count, time) from the model at index,
     * formatting both counts with code 3. An empty list blanks all three texts.
     */
    private void showCenterLinePopular(List<RTBP_CenterLinePopularModel> centerLinePopularList, int index) {
        if (centerLinePopularList.size() > 0) {
            // -1 stands for the newest model. Other values are used as they are, so callers must
            // pass a valid x index.
            if (index == -1) {
                index = centerLinePopularList.size() - 1;
            }
            centerLineDownText.setText(RTBPUntils.formatChartValue(centerLinePopularList.get(index).getDownCount(), 3));
            centerLineUpText.setText(RTBPUntils.formatChartValue(centerLinePopularList.get(index).getUpCount(), 3));
            centerLineTimeText.setText(centerLinePopularList.get(index).getDisplayTime());
        } else {
            centerLineDownText.setText("");
            centerLineUpText.setText("");
            centerLineTimeText.setText("");
        }
    }

    /**
     * Fills the profit readout. The headline always describes the newest model, while the time and
     * the two change values follow index.
     */
    private void showProfitMakingEffect(List<RTBP_ProfitMakingEffectModel> profitModels, int index) {
        if (profitModels.size() > 0) {
            // The sentiment label uses code 4 with the newest ZRZTGZF value, so it does not change
            // when the user selects an older point.
            contrastText8.setText(RTBPUntils.getSentimentLabel(String.valueOf(profitModels.get(profitModels.size() - 1).getZRZTGZF()), 4));
            if (index == -1) {
                index = profitModels.size() - 1;
            }
            contrastText9.setText(profitModels.get(index).getDisplayTime());
            popularText.setText(RTBPUntils.formatChartValue(profitModels.get(index).getSHZSZF(), 1));
            popularText2.setText(RTBPUntils.formatChartValue(profitModels.get(index).getZRZTGZF(), 1));
        } else {
            contrastText8.setText("");
            contrastText9.setText("");
            popularText.setText("");
            popularText2.setText("");
        }
    }

    /**
     * Fills the red-money readout from one model. selectIndex chooses which pair of counts to
     * show: 0 the day1 counts, 1 day2, 2 day3 and 3 min120. The time always comes from getDate.
     */
    private void showRedMoneyHighLowCount(List<RTBP_RedMoneyHighLowCountModel> redMoneyModels, int index, int selectIndex) {
        if (redMoneyModels.size() > 0) {
            if (index == -1) {
                index = redMoneyModels.size() - 1;
            }
            String lowStr = null;
            String highStr = null;
            // For a selectIndex outside 0 to 3, both strings stay null and the two count texts are
            // set to null.
            if (selectIndex == 0) {
                lowStr = RTBPUntils.formatChartValue(redMoneyModels.get(index).getDay1_low_count(), 3);
                highStr = RTBPUntils.formatChartValue(redMoneyModels.get(index).getDay1_high_count(), 3);
            } else if (selectIndex == 1) {
                lowStr = RTBPUntils.formatChartValue(redMoneyModels.get(index).getDay2_low_count(), 3);
                highStr = RTBPUntils.formatChartValue(redMoneyModels.get(index).getDay2_high_count(), 3);
            } else if (selectIndex == 2) {
                lowStr = RTBPUntils.formatChartValue(redMoneyModels.get(index).getDay3_low_count(), 3);
                highStr = RTBPUntils.formatChartValue(redMoneyModels.get(index).getDay3_high_count(), 3);
            } else if (selectIndex == 3) {
                lowStr = RTBPUntils.formatChartValue(redMoneyModels.get(index).getMin120_low_count(), 3);
                highStr = RTBPUntils.formatChartValue(redMoneyModels.get(index).getMin120_high_count(), 3);
            }
            redMoneyDownText.setText(lowStr);
            redMoneyUpText.setText(highStr);
            redMoneyTimeText.setText(redMoneyModels.get(index).getDate());
        } else {
            redMoneyDownText.setText("");
            redMoneyUpText.setText("");
            redMoneyTimeText.setText("");
        }
    }

    /**
     * Appends one live point to profitChart. Both entries take profitModels.size() as x before the
     * model is added. With five models, the new entries get x = 5 and sit beside the label just
     * appended at position 5.
     */
    private void addProfitMakingEffect(RTBP_ProfitMakingEffectModel model) {
        profitLabels.add(model.getDisplayTime());

        // The model must be added last. Adding it first would give these entries x = 6 and break
        // the match between x and list position.
        closureEntries3.add(new Entry(model.getSHZSZF(), profitModels.size()));
        popularEntries3.add(new Entry(model.getZRZTGZF(), profitModels.size()));

        profitModels.add(model);
    }

    /**
     * An index of -1 selects the latest point. An empty list blanks the per-point texts but leaves
     * riseFallUpStopText and riseFallDownStopText as they were.
     */
    private void showRiseAndFallTrend(List<RTBP_RiseAndFallTrendModel> dayTrendData, int index) {
        if (dayTrendData.size() > 0) {
            // The headline source is the newest NoLineZT. On tab 1 it is replaced by the integer
            // mean below.
            String sentimentSource = String.valueOf(dayTrendData.get(dayTrendData.size() - 1).getNoLineZT());
            if (trendTabIndex == 1) {
                // Integer mean of NoLineZT over all points. For example, 10, 15 and 20 give 45 / 3
                // = 15, and 10 and 15 give 25 / 2 = 12 because the division truncates.
                int totalTime = 0;
                for (int i = 0; i < dayTrendData.size(); i++) {
                    totalTime += dayTrendData.get(i).getNoLineZT();
                }
                sentimentSource = String.valueOf(totalTime / dayTrendData.size());
            }
            riseFallTitleText.setText(RTBPUntils.getSentimentLabel(sentimentSource, 1));
            if (index == -1) {
                index = dayTrendData.size() - 1;
            }
            riseFallLevelText.setText(RTBPUntils.formatChartValue(dayTrendData.get(index).getNoLineZT(), 2));
            riseFallDownText.setText(RTBPUntils.formatChartValue(dayTrendData.get(index).getDTNum(), 2));
            riseFallUpText.setText(RTBPUntils.formatChartValue(dayTrendData.get(index).getPrtZTNum(), 2));
            riseFallTimeText.setText(dayTrendData.get(index).getDisplayTime());
            // On the month tab while isBottomEnabled is set, the stop counts show placeholders. In
            // every other case they show the newest point's PrtZTNum and DTNum, whatever index was
            // selected.
            if (trendTabIndex == 1 && isBottomEnabled) {
                riseFallUpStopText.setText("--家");
                riseFallDownStopText.setText("--家");
            } else {
                riseFallUpStopText.setText(RTBPUntils.formatChartValue(dayTrendData.get(dayTrendData.size() - 1).getPrtZTNum(), 2));
                riseFallDownStopText.setText(RTBPUntils.formatChartValue(dayTrendData.get(dayTrendData.size() - 1).getDTNum(), 2));
            }
        } else {
            riseFallTitleText.setText("");
            riseFallLevelText.setText("");
            riseFallDownText.setText("");
            riseFallUpText.setText("");
            riseFallTimeText.setText("");
        }
    }

    /**
     * Appends one live point to the day trend chart. All three entries take dayTrendData.size() as
     * x before the model is added, which keeps x equal to the label's position.
     */
    private void addRiseAndFallTrend(RTBP_RiseAndFallTrendModel model) {
        trendLabels.add(model.getDisplayTime());
        trendEntries1.add(new Entry(model.getNoLineZT(), dayTrendData.size()));
        trendEntries2.add(new Entry(model.getPrtZTNum(), dayTrendData.size()));
        trendDtEntries.add(new Entry(model.getDTNum(), dayTrendData.size()));

        dayTrendData.add(model);
    }

    /**
     * Fills the contrast readout for the tab in selectedTab. The headline always uses the newest
     * model's up count, while time, up and down follow index. An empty list blanks all four texts.
     */
    private void updateContrastInfo(List<RTBP_RiseAndFallcontrastModel> models, int index) {
        if (models.size() > 0) {
            if (index == -1) {
                index = models.size() - 1;
            }
            int sentimentCode;
            // Tabs map to field pairs: 0 UPNum/DownNum, 1 SHUPNum/SHDownNum, 2 SZUPNum/SZDownNum,
            // 3 ZXBUPNum/ZXBDownNum and 4 CYBUPNum/CYBDownNum. Any other value leaves the texts
            // unchanged.
            switch (selectedTab) {
                case 0:
                    sentimentCode = 2;
                    // Each tab passes its own code to getSentimentLabel: 2, 21, 22, 23 or 24.
                    contrastLatestText.setText(RTBPUntils.getSentimentLabel(String.valueOf(models.get(models.size() - 1).getUPNum()), sentimentCode));
                    contrastTimeText.setText(models.get(index).getDisplayTime());
                    contrastUpText.setText(RTBPUntils.formatChartValue(models.get(index).getUPNum(), 2));
                    contrastDownText.setText(RTBPUntils.formatChartValue(models.get(index).getDownNum(), 2));
                    break;
                case 3:
                    sentimentCode = 23;
                    contrastLatestText.setText(RTBPUntils.getSentimentLabel(String.valueOf(models.get(models.size() - 1).getZXBUPNum()), sentimentCode));
                    contrastTimeText.setText(models.get(index).getDisplayTime());
                    contrastUpText.setText(RTBPUntils.formatChartValue(models.get(index).getZXBUPNum(), 2));
                    contrastDownText.setText(RTBPUntils.formatChartValue(models.get(index).getZXBDownNum(), 2));
                    break;
                case 1:
                    sentimentCode = 21;
                    contrastLatestText.setText(RTBPUntils.getSentimentLabel(String.valueOf(models.get(models.size() - 1).getSHUPNum()), sentimentCode));
                    contrastTimeText.setText(models.get(index).getDisplayTime());
                    contrastUpText.setText(RTBPUntils.formatChartValue(models.get(index).getSHUPNum(), 2));
                    contrastDownText.setText(RTBPUntils.formatChartValue(models.get(index).getSHDownNum(), 2));
                    break;
                case 2:
                    sentimentCode = 22;
                    contrastLatestText.setText(RTBPUntils.getSentimentLabel(String.valueOf(models.get(models.size() - 1).getSZUPNum()), sentimentCode));
                    contrastTimeText.setText(models.get(index).getDisplayTime());
                    contrastUpText.setText(RTBPUntils.formatChartValue(models.get(index).getSZUPNum(), 2));
                    contrastDownText.setText(RTBPUntils.formatChartValue(models.get(index).getSZDownNum(), 2));
                    break;
                case 4:
                    sentimentCode = 24;
                    contrastLatestText.setText(RTBPUntils.getSentimentLabel(String.valueOf(models.get(models.size() - 1).getCYBUPNum()), sentimentCode));
                    contrastTimeText.setText(models.get(index).getDisplayTime());
                    contrastUpText.setText(RTBPUntils.formatChartValue(models.get(index).getCYBUPNum(), 2));
                    contrastDownText.setText(RTBPUntils.formatChartValue(models.get(index).getCYBDownNum(), 2));
                    break;
            }
        } else {
            contrastLatestText.setText("");
            contrastTimeText.setText("");
            contrastUpText.setText("");
            contrastDownText.setText("");
        }
    }

    /**
     * Appends one live point to the month trend chart, using monthTrendData.size() as x before the
     * model is added, just as addRiseAndFallTrend does for the day chart.
     */
    private void addTrendModel(RTBP_RiseAndFallTrendModel dayModel) {
        distributionLabels.add(dayModel.getDisplayTime());
        secondaryTrendEntries1.add(new Entry(dayModel.getNoLineZT(), monthTrendData.size()));
        secondaryTrendEntries2.add(new Entry(dayModel.getPrtZTNum(), monthTrendData.size()));
        secondaryTrendDtEntries.add(new Entry(dayModel.getDTNum(), monthTrendData.size()));
        monthTrendData.add(dayModel);
    }

    /**
     * Feeds one live row to the five updaters in a fixed order. A row that is not a valid array is
     * caught here before any of them runs. Each updater calls setPanelVisibility, so the last one
     * to run decides the layers.
     */
    private void parseDataJson(String dataJson) {
        try {
            // 解析数据
            JSONArray jsonArray = new JSONArray(dataJson);
            // Only this updater reads position 33. The others read position 34, and
            // updateTrendData also sets isBottomEnabled from it.
            updateDistributionData(jsonArray);
            updateTrendData(jsonArray);
            updateContrastData(jsonArray);
            updateUncompletedClosure(jsonArray);
            profitMakingEffect(jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one live row to all five contrast charts at once. Every entry uses
     * contrastModels.size() as x before the model is added, so the ten entry lists and five label
     * lists grow together and stay as long as contrastModels.
     */
    private void addContrastModel(RTBP_RiseAndFallcontrastModel model) {
        centerLineLabels.add(model.getDisplayTime());
        contrastUpEntries.add(new Entry(model.getUPNum(), contrastModels.size()));
        contrastDownEntries.add(new Entry(model.getDownNum(), contrastModels.size()));

        contrastLabels2.add(model.getDisplayTime());
        shUpEntries.add(new Entry(model.getSHUPNum(), contrastModels.size()));
        shDownEntries.add(new Entry(model.getSHDownNum(), contrastModels.size()));

        contrastLabels3.add(model.getDisplayTime());
        szUpEntries.add(new Entry(model.getSZUPNum(), contrastModels.size()));
        szDownEntries.add(new Entry(model.getSZDownNum(), contrastModels.size()));

        bottomLabels.add(model.getDisplayTime());
        zxbUpEntries.add(new Entry(model.getZXBUPNum(), contrastModels.size()));
        zxbDownEntries.add(new Entry(model.getZXBDownNum(), contrastModels.size()));

        bottomLabels3.add(model.getDisplayTime());
        cybUpEntries.add(new Entry(model.getCYBUPNum(), contrastModels.size()));
        cybDownEntries.add(new Entry(model.getCYBDownNum(), contrastModels.size()));

        // Added last for the same reason as in addProfitMakingEffect: x must equal the position
        // the model now takes.
        contrastModels.add(model);
    }

    /**
     * Fills the closure readout. closureRateText always describes the newest ZBL (code 3), while
     * time, count and rate follow index.
     */
    private void updateClosureInfo(List<RTBP_UncompletedClosureTodayModel> models, int index) {
        if (models.size() > 0) {
            // The headline ignores index, so it does not change while an older point is selected.
            closureRateText.setText(RTBPUntils.getSentimentLabel(String.valueOf(models.get(models.size() - 1).getZBL()), 3));
            if (index == -1) {
                index = models.size() - 1;
            }
            closureTimeText.setText(models.get(index).getDisplayTime());
            closureCountText.setText(RTBPUntils.formatChartValue(models.get(index).getZBNum(), 2));
            // centerLineDateText is the closure panel's rate view (id
            // txt_UncompletedClosureToday_zhalv, bound in initViews) and shows ZBL with code 1.
            centerLineDateText.setText(RTBPUntils.formatChartValue(models.get(index).getZBL(), 1));
        } else {
            closureRateText.setText("");
            closureTimeText.setText("");
            closureCountText.setText("");
            centerLineDateText.setText("");
        }
    }

    /**
     * Appends one closure point with x = closureModels.size() taken before the add, keeping label,
     * entry and model at the same position.
     */
    private void addClosureModel(RTBP_UncompletedClosureTodayModel model) {
        closureDates.add(model.getDisplayTime());
        closureEntries.add(new Entry(model.getZBNum(), closureModels.size()));
        closureModels.add(model);
    }

    /**
     * Fills the wervik readout from bottomPopularList at index, -1 meaning the newest model. An
     * empty list blanks the three texts.
     */
    private void updateCenterLineInfo(List<RTBP_CenterLinePopularModel> models, int index) {
        if (models.size() > 0) {
            if (index == -1) {
                index = models.size() - 1;
            }
            wervikDownText.setText(RTBPUntils.formatChartValue(models.get(index).getDownCount(), 3));
            wervikUpText.setText(RTBPUntils.formatChartValue(models.get(index).getUpCount(), 3));
            wervikTimeText.setText(models.get(index).getDisplayTime());
        } else {
            wervikDownText.setText("");
            wervikUpText.setText("");
            wervikTimeText.setText("");
        }
    }

    /**
     * Configures the distribution bar chart. Borders and legend are off, the Y axis starts at 0
     * with its labels hidden, and touch is turned off, so this chart never reports a selection. It
     * also creates the label list and the shared distributionModel that the HTTP answer and live
     * rows fill.
     */
    private void initDistributionChart() {
        distributionChart = (BarChart) findViewById(R.id.barchart_RiseAndFallDistribution);
        distributionChart.setDrawBorders(false);
        distributionChart.setBorderWidth(1f);
        distributionChart.setBorderColor(Color.parseColor("#2D3945"));
        distributionChart.setExtraBottomOffset(2f);
        distributionChart.setDescription("");
        distributionChart.setDragEnabled(true);
        distributionChart.setScaleYEnabled(false);
        distributionChart.setDoubleTapToZoomEnabled(false);
        distributionChart.setNoDataText("");
        distributionChart.setAutoScaleMinMaxEnabled(true);
        distributionChart.getLegend().setEnabled(false);

        // 设置X轴属性
        distributionXAxis = distributionChart.getXAxis();
        distributionXAxis.setDrawLabels(true);
        distributionXAxis.setDrawAxisLine(true);
        distributionXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        distributionXAxis.setDrawGridLines(false);
        distributionXAxis.setGridColor(Color.parseColor("#2D3945"));
        distributionXAxis.setTextSize(9);
        distributionXAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_RiseAndFallDistribution_Info_TextColor));
        distributionXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Skipping no labels makes every one of the eleven bucket names show under its bar.
        distributionXAxis.setLabelsToSkip(0);

        // 设置Y轴属性
        distributionYAxis = distributionChart.getAxisLeft();
        // Bars grow from zero, so a bucket count of 0 draws no bar.
        distributionYAxis.setAxisMinValue(0f);
        distributionYAxis.setDrawGridLines(false);
        distributionYAxis.setGridColor(Color.parseColor("#2D3945"));
        distributionYAxis.setDrawAxisLine(false);
        distributionYAxis.setDrawLabels(false);

        distributionYAxis.setTextColor(Color.parseColor("#ffffff"));
        distributionYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        // 禁用右侧Y轴
        YAxis rightYAxis = distributionChart.getAxisRight();
        rightYAxis.setEnabled(false);
        distributionChart.setDragDecelerationEnabled(false); // 关闭滚动停留

        // With touch off, drag and scale settings above have no effect on this chart.
        distributionChart.setTouchEnabled(false);
        // Must run before MyStringCallback and updateDistributionData, which both write into
        // distributionModel and read distributionLabels2.
        distributionLabels2 = new ArrayList<>();
        distributionModel = new RTBP_RiseAndFallDistributionModel();
    }

    /**
     * Builds centerLineChart from the HTTP list. Labels are appended to labelList while the two
     * entry lists start fresh, so x i matches label i only when labelList was empty before. After
     * drawing, it shows the newest readout and fills five axis captions from the labels with code
     * 1.
     */
    private void showCenterLine(List<RTBP_CenterLinePopularModel> models) {
        riseEntries = new ArrayList<>();
        centerLineEntries = new ArrayList<>();

        // trendYAxis is centerLineChart's left axis, set in initTrendChart, here given format code
        // 2.
        trendYAxis.setValueFormatter(new RTBP_yValueFormatter(2));

        for (int i = 0; i < models.size(); i++) {
            // Up counts and down counts become the mUw and mDw styles in createDataSet.
            labelList.add(models.get(i).getDisplayTime());
            riseEntries.add(new Entry(models.get(i).getUpCount(), i));
            centerLineEntries.add(new Entry(models.get(i).getDownCount(), i));
        }

        trendDataSets = new ArrayList<>();
        LineDataSet dataSet = createDataSet("mUw", riseEntries);
        trendDataSets.add(dataSet);
        dataSet = createDataSet("mDw", centerLineEntries);
        trendDataSets.add(dataSet);

        centerLineData = new LineData(labelList, trendDataSets);
        centerLineChart.setData(centerLineData);
        // -1 makes the readout show the newest model right after loading.
        showCenterLinePopular(models, -1);
        // Fills the five caption texts under the chart from labelList, using caption code 1.
        RTBPUntils.setXAxisLabels(centerLineRankTexts, labelList, 1);
    }

    /**
     * Sends the request JSON as the raw POST body to the URL in resource new_url2, and
     * MyStringCallback handles the answer. An exception while building or sending is only logged,
     * so every chart keeps its no-data text.
     */
    private void postRequest() {
        try {
            String requestJson = buildRequestJson();
            // The call is asynchronous; the charts are filled later, when onResponse runs.
            OkHttpUtils
                    .postString()
                    .url(getResources().getString(R.string.new_url2))
                    .content(requestJson)
                    .build()
                    .execute(new  MyStringCallback());
        } catch (Exception e) {
            // A JSONException from buildRequestJson also ends up here, so no request is sent in
            // that case.
            Log.e("BazhentuList4","request:"+e.getMessage());
        }
    }

    /**
     * Configures centerLineChart: no borders or legend, horizontal drag only, hidden X labels and
     * four Y labels inside the plot starting at 0. It also creates labelList and
     * centerLinePopularList, so it must run before MyStringCallback fills them.
     */
    private void initTrendChart() {
        // 基础设置
        centerLineChart.setDrawBorders(false);
        centerLineChart.setBorderColor(Color.parseColor("#2D3945"));

        centerLineChart.setDescription("");
        centerLineChart.setDragEnabled(true);
        centerLineChart.setScaleYEnabled(false);
        centerLineChart.setDoubleTapToZoomEnabled(false);
        // Shown until setData receives data, which covers an empty data8 answer.
        centerLineChart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        centerLineChart.setExtraBottomOffset(0f);
        centerLineChart.setAutoScaleMinMaxEnabled(true);

        Legend legend = centerLineChart.getLegend();
        legend.setEnabled(false);

        // 设置X轴属性
        trendXAxis = centerLineChart.getXAxis();
        trendXAxis.setDrawLabels(false);
        trendXAxis.setDrawAxisLine(true);
        trendXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        trendXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        trendXAxis.setDrawGridLines(false);
        trendXAxis.setGridColor(Color.parseColor("#000000"));//设置网格的颜色
        trendXAxis.setTextColor(Color.parseColor("#000000"));
        trendXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // 设置Y轴属性
        trendYAxis = centerLineChart.getAxisLeft();
        // The Y axis starts at 0, so small counts sit near the bottom rather than filling the
        // height.
        trendYAxis.setAxisMinValue(0f);

        trendYAxis.setDrawAxisLine(false);
        trendYAxis.setDrawGridLines(false);
        trendYAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));//设置网格的颜色
        trendYAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        trendYAxis.setDrawLabels(true);
        trendYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Forces exactly four evenly spaced Y labels between the axis minimum and maximum.
        trendYAxis.setLabelCount(4,true);

        // 禁用右侧Y轴
        YAxis rightYAxis = centerLineChart.getAxisRight();
        rightYAxis.setEnabled(false);
        centerLineChart.setDragDecelerationEnabled(false); // 关闭滚动停留
        // A selection shows the model at the chosen x. Clearing the selection returns to the
        // newest one, and centerLineLoaded records which of these two states the chart is in.
        centerLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                // The entry's x index is the model's position in centerLinePopularList, because
                // showCenterLine uses the loop counter as x.
                centerLineLoaded = false;
                showCenterLinePopular(centerLinePopularList, entry.getXIndex());
            } //当值被选时调用

            @Override
            public void onNothingSelected() {
                // With an empty list, size() - 1 is -1, which showCenterLinePopular does not reach
                // because it blanks the texts first.
                centerLineLoaded = true;
                showCenterLinePopular(centerLinePopularList, centerLinePopularList.size() - 1);
            } //当什么都没被选择 and deselect是最后一个值时调用
        });
        // Returning false reports the long click as not handled.
        centerLineChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });


        // No partner charts are passed, so this listener's only effect is to vibrate on a long
        // press.
        centerLineChart.setOnChartGestureListener(new CoupleChartGestureListener(centerLineChart, new Chart[]{}));//手势监听
        // Created here, after the listeners, so that showCenterLine can append to it later.
        labelList = new ArrayList<>();
        centerLinePopularList = new ArrayList<>();

    }

    /**
     * Configures profitChart the same way as the other line charts, except that its left axis is
     * given no minimum. Negative change values are therefore plotted below zero. It also creates
     * profitLabels, profitModels and the Gson type for data4.
     */
    private void initProfitChart() {

        // 基础设置
        profitChart.setDrawBorders(false);
        profitChart.setBorderColor(Color.parseColor("#2D3945"));

        profitChart.setDescription("");
        profitChart.setDragEnabled(true);
        profitChart.setScaleYEnabled(false);
        profitChart.setDoubleTapToZoomEnabled(false);
        profitChart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        profitChart.setExtraBottomOffset(0f);
        profitChart.setAutoScaleMinMaxEnabled(true);

        Legend legend = profitChart.getLegend();
        legend.setEnabled(false);

        // 设置X轴属性
        profitXAxis = profitChart.getXAxis();
        profitXAxis.setDrawLabels(false);
        profitXAxis.setDrawAxisLine(true);
        profitXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        profitXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        profitXAxis.setDrawGridLines(false);
        profitXAxis.setGridColor(Color.parseColor("#000000"));//设置网格的颜色
        profitXAxis.setTextColor(Color.parseColor("#000000"));
        profitXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // 设置Y轴属性
        profitAxis = profitChart.getAxisLeft();

        // profitAxis is profitChart's left axis; no setAxisMinValue call is made on it, unlike on
        // the other charts.
        profitAxis.setDrawAxisLine(false);
        profitAxis.setDrawGridLines(false);
        profitAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));//设置网格的颜色
        profitAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        profitAxis.setDrawLabels(true);
        profitAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        profitAxis.setLabelCount(4, true);

        // 禁用右侧Y轴
        YAxis rightYAxis = profitChart.getAxisRight();
        rightYAxis.setEnabled(false);
        profitChart.setDragDecelerationEnabled(false); // 关闭滚动停留
        profitChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                // isBottomVisible set to false stops profitMakingEffect from overwriting the
                // readout while a point is selected.
                isBottomVisible = false;
                showProfitMakingEffect(profitModels, entry.getXIndex());
            } //当值被选时调用

            @Override
            public void onNothingSelected() {
                // Clearing the selection returns the readout to the newest point and lets live
                // rows update it again.
                isBottomVisible = true;
                showProfitMakingEffect(profitModels, profitModels.size() - 1);
            } //当什么都没被选择 and deselect是最后一个值时调用
        });
        profitChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });


        profitChart.setOnChartGestureListener(new CoupleChartGestureListener(profitChart, new Chart[]{}));//手势监听
        profitLabels = new ArrayList<>();
        profitModels = new ArrayList<>();
        // Used by MyStringCallback to parse data4 into profit models.
        profitMakingEffectType = new TypeToken<List<RTBP_ProfitMakingEffectModel>>() {
        }.getType();

    }






    /**
     * Sets up redMoney120minChart and ties its selection to bottomRedMoneyList under the value 3.
     * Running it replaces minuteLabels and bottomRedMoneyList with empty lists, so it must run
     * before any data is loaded into them.
     */
    private void setupRedMoneyChart3() {

        redMoney120minChart.setDrawBorders(false);
        redMoney120minChart.setBorderColor(Color.parseColor("#2D3945"));
        redMoney120minChart.setDescription("");
        redMoney120minChart.setDragEnabled(true);
        redMoney120minChart.setScaleYEnabled(false);
        redMoney120minChart.setDoubleTapToZoomEnabled(false);
        redMoney120minChart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        redMoney120minChart.setExtraBottomOffset(0f);
        redMoney120minChart.setAutoScaleMinMaxEnabled(true);

        redMoney120minChart.getLegend().setEnabled(false);

        redMoneyXAxis3 = redMoney120minChart.getXAxis();
        redMoneyXAxis3.setDrawLabels(false);
        redMoneyXAxis3.setDrawAxisLine(true);
        redMoneyXAxis3.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        redMoneyXAxis3.setPosition(XAxis.XAxisPosition.BOTTOM);
        redMoneyXAxis3.setDrawGridLines(false);
        redMoneyXAxis3.setGridColor(Color.parseColor("#000000"));
        redMoneyXAxis3.setTextColor(Color.parseColor("#000000"));
        redMoneyXAxis3.setPosition(XAxis.XAxisPosition.BOTTOM);


        redMoneyAxis = redMoney120minChart.getAxisLeft();
        // Counts start from 0 on this axis, as on the other red-money charts.
        redMoneyAxis.setAxisMinValue(0);
        redMoneyAxis.setDrawAxisLine(false);
        redMoneyAxis.setDrawGridLines(false);
        redMoneyAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        redMoneyAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        redMoneyAxis.setDrawLabels(true);
        redMoneyAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Three forced Y labels, one fewer than on the trend charts.
        redMoneyAxis.setLabelCount(3, true);
        redMoney120minChart.getAxisRight().setEnabled(false);
        redMoney120minChart.setDragDecelerationEnabled(false);

        // The selection updates the readout only while tab 3 is active. onNothingSelected does not
        // check the tab and always writes the min120 fields.
        redMoney120minChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

                isLoadingShown = false;
                // errorCount holds the active red-money tab (0 to 3), set in initViews and
                // onClick.
                if (errorCount == 3) {
                    showRedMoneyHighLowCount(bottomRedMoneyList, e.getXIndex(), 3);
                }


            }

            @Override
            public void onNothingSelected() {
                isLoadingShown = true;
                // With an empty bottomRedMoneyList this passes -1, and showRedMoneyHighLowCount
                // blanks the texts.
                showRedMoneyHighLowCount(bottomRedMoneyList, bottomRedMoneyList.size() - 1, 3);
            }
        });

        redMoney120minChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        // No partner charts; the gesture listener only adds the long-press vibration.
        redMoney120minChart.setOnChartGestureListener(new CoupleChartGestureListener(redMoney120minChart, new Chart[0]));

        // Replacing these lists after data has been loaded would detach the chart's labels from
        // the list used by later captions.
        minuteLabels = new ArrayList<>();
        bottomRedMoneyList = new ArrayList<>();


    }

    /**
     * Same setup for redMoneyDay1Chart, tied to redMoneyDay1Data under the value 0. Running it
     * again empties bottomLabels4 and redMoneyDay1Data.
     */
    private void setupRedMoneyChart0() {
        redMoneyDay1Chart.setDrawBorders(false);
        redMoneyDay1Chart.setBorderColor(Color.parseColor("#2D3945"));
        redMoneyDay1Chart.setDescription("");
        redMoneyDay1Chart.setDragEnabled(true);
        redMoneyDay1Chart.setScaleYEnabled(false);
        redMoneyDay1Chart.setDoubleTapToZoomEnabled(false);
        redMoneyDay1Chart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        redMoneyDay1Chart.setExtraBottomOffset(0f);
        redMoneyDay1Chart.setAutoScaleMinMaxEnabled(true);

        redMoneyDay1Chart.getLegend().setEnabled(false);

        bottomXAxis3 = redMoneyDay1Chart.getXAxis();
        bottomXAxis3.setDrawLabels(false);
        bottomXAxis3.setDrawAxisLine(true);
        bottomXAxis3.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        bottomXAxis3.setPosition(XAxis.XAxisPosition.BOTTOM);
        bottomXAxis3.setDrawGridLines(false);
        bottomXAxis3.setGridColor(Color.parseColor("#000000"));
        bottomXAxis3.setTextColor(Color.parseColor("#000000"));
        bottomXAxis3.setPosition(XAxis.XAxisPosition.BOTTOM);


        bottomLeftAxis3 = redMoneyDay1Chart.getAxisLeft();
        bottomLeftAxis3.setAxisMinValue(0);
        bottomLeftAxis3.setDrawAxisLine(false);
        bottomLeftAxis3.setDrawGridLines(false);
        bottomLeftAxis3.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        bottomLeftAxis3.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        bottomLeftAxis3.setDrawLabels(true);
        bottomLeftAxis3.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        bottomLeftAxis3.setLabelCount(3, true);
        redMoneyDay1Chart.getAxisRight().setEnabled(false);
        redMoneyDay1Chart.setDragDecelerationEnabled(false);

        redMoneyDay1Chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

                isWebSocketReady = false;
                // The readout only changes while tab 0 is shown. The flag is still updated, so a
                // return to tab 0 keeps the state right.
                if (errorCount == 0) {
                    showRedMoneyHighLowCount(redMoneyDay1Data, e.getXIndex(), 0);
                }


            }

            @Override
            public void onNothingSelected() {
                isWebSocketReady = true;
                // Clearing the selection always writes the day1 fields, whatever tab is shown.
                showRedMoneyHighLowCount(redMoneyDay1Data, redMoneyDay1Data.size() - 1, 0);
            }
        });

        redMoneyDay1Chart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        redMoneyDay1Chart.setOnChartGestureListener(new CoupleChartGestureListener(redMoneyDay1Chart, new Chart[0]));

        // MyStringCallback later replaces redMoneyDay1Data with its own parsed list but keeps this
        // bottomLabels4 list, appending to it.
        bottomLabels4 = new ArrayList<>();
        redMoneyDay1Data = new ArrayList<>();

    }

    /**
     * Same setup for day2Chart, tied to redMoneyDay2Data under the value 1, with isRefreshing as
     * its selection flag. Running it again empties day2Dates and redMoneyDay2Data.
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

                // isRefreshing is day2Chart's selection flag; false means a point is selected.
                isRefreshing = false;
                // Only tab 1 shows day2 values, so selections on this chart change the readout
                // only while that tab is active.
                if (errorCount == 1) {
                    showRedMoneyHighLowCount(redMoneyDay2Data, e.getXIndex(), 1);
                }


            }

            @Override
            public void onNothingSelected() {
                isRefreshing = true;
                // As on the other red-money charts, clearing the selection writes the day2 fields
                // without checking the tab.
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

        // day2Dates doubles as the caption source for tab 1 in onClick.
        day2Dates = new ArrayList<>();
        redMoneyDay2Data = new ArrayList<>();
    }

    /**
     * Same setup for redMoneyDay3Chart, tied to popularRedMoneyList under the value 2. Running it
     * again empties barLabels and popularRedMoneyList.
     */
    private void setupRedMoneyChart2() {
        redMoneyDay3Chart.setDrawBorders(false);
        redMoneyDay3Chart.setBorderColor(Color.parseColor("#2D3945"));
        redMoneyDay3Chart.setDescription("");
        redMoneyDay3Chart.setDragEnabled(true);
        redMoneyDay3Chart.setScaleYEnabled(false);
        redMoneyDay3Chart.setDoubleTapToZoomEnabled(false);
        redMoneyDay3Chart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        redMoneyDay3Chart.setExtraBottomOffset(0f);
        redMoneyDay3Chart.setAutoScaleMinMaxEnabled(true);

        redMoneyDay3Chart.getLegend().setEnabled(false);

        barXAxis = redMoneyDay3Chart.getXAxis();
        barXAxis.setDrawLabels(false);
        barXAxis.setDrawAxisLine(true);
        barXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        barXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        barXAxis.setDrawGridLines(false);
        barXAxis.setGridColor(Color.parseColor("#000000"));
        barXAxis.setTextColor(Color.parseColor("#000000"));
        barXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);


        barLeftAxis = redMoneyDay3Chart.getAxisLeft();
        barLeftAxis.setAxisMinValue(0);
        barLeftAxis.setDrawAxisLine(false);
        barLeftAxis.setDrawGridLines(false);
        barLeftAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        barLeftAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        barLeftAxis.setDrawLabels(true);
        barLeftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        barLeftAxis.setLabelCount(3, true);
        redMoneyDay3Chart.getAxisRight().setEnabled(false);
        redMoneyDay3Chart.setDragDecelerationEnabled(false);

        redMoneyDay3Chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // isBottomReady is redMoneyDay3Chart's selection flag.
                isBottomReady = false;
                if (errorCount == 2) {
                    showRedMoneyHighLowCount(popularRedMoneyList, e.getXIndex(), 2);
                }

            }

            @Override
            public void onNothingSelected() {
                isBottomReady = true;
                // Always writes the day3 fields, regardless of errorCount.
                showRedMoneyHighLowCount(popularRedMoneyList, popularRedMoneyList.size() - 1, 2);
            }
        });

        redMoneyDay3Chart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        redMoneyDay3Chart.setOnChartGestureListener(new CoupleChartGestureListener(redMoneyDay3Chart, new Chart[0]));

        barLabels = new ArrayList<>();
        popularRedMoneyList = new ArrayList<>();

    }

    /**
     * Same setup for riseFallDayChart, tied to dayTrendData through showRiseAndFallTrend. Running
     * it again empties trendLabels and dayTrendData.
     */
    private void setupRiseFallChart0() {
        riseFallDayChart.setDrawBorders(false);
        riseFallDayChart.setBorderColor(Color.parseColor("#2D3945"));
        riseFallDayChart.setDescription("");
        riseFallDayChart.setDragEnabled(true);
        riseFallDayChart.setScaleYEnabled(false);
        riseFallDayChart.setDoubleTapToZoomEnabled(false);
        riseFallDayChart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        riseFallDayChart.setExtraBottomOffset(0f);
        riseFallDayChart.setAutoScaleMinMaxEnabled(true);

        riseFallDayChart.getLegend().setEnabled(false);

        contrastXAxis = riseFallDayChart.getXAxis();
        contrastXAxis.setDrawLabels(false);
        contrastXAxis.setDrawAxisLine(true);
        contrastXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        contrastXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        contrastXAxis.setDrawGridLines(false);
        contrastXAxis.setGridColor(Color.parseColor("#000000"));
        contrastXAxis.setTextColor(Color.parseColor("#000000"));
        contrastXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);


        trendLeftAxis = riseFallDayChart.getAxisLeft();
        trendLeftAxis.setAxisMinValue(0);
        trendLeftAxis.setDrawAxisLine(false);
        trendLeftAxis.setDrawGridLines(false);
        trendLeftAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        trendLeftAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        trendLeftAxis.setDrawLabels(true);
        trendLeftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Four forced Y labels on the trend chart, against three on the red-money charts.
        trendLeftAxis.setLabelCount(4, true);
        riseFallDayChart.getAxisRight().setEnabled(false);
        riseFallDayChart.setDragDecelerationEnabled(false);

        riseFallDayChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                isBottomShown = false;
                // The day chart's selection only reaches the readout while the day tab is active,
                // because the readout is shared with the month chart.
                if (trendTabIndex == 0) {
                    showRiseAndFallTrend(dayTrendData, e.getXIndex());
                }

            }

            @Override
            public void onNothingSelected() {
                isBottomShown = true;
                // showRiseAndFallTrend reads trendTabIndex, so on the month tab this call still
                // averages NoLineZT for the headline.
                showRiseAndFallTrend(dayTrendData, dayTrendData.size() - 1);
            }
        });

        riseFallDayChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        riseFallDayChart.setOnChartGestureListener(new CoupleChartGestureListener(riseFallDayChart, new Chart[0]));

        trendLabels = new ArrayList<>();
        dayTrendData = new ArrayList<>();
    }

    /**
     * Same setup for riseFallMonthChart with four Y labels, tied to monthTrendData. Running it
     * again empties distributionLabels and monthTrendData.
     */
    private void setupRiseFallChart1() {
        riseFallMonthChart.setDrawBorders(false);
        riseFallMonthChart.setBorderColor(Color.parseColor("#2D3945"));
        riseFallMonthChart.setDescription("");
        riseFallMonthChart.setDragEnabled(true);
        riseFallMonthChart.setScaleYEnabled(false);
        riseFallMonthChart.setDoubleTapToZoomEnabled(false);
        riseFallMonthChart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        riseFallMonthChart.setExtraBottomOffset(0f);
        riseFallMonthChart.setAutoScaleMinMaxEnabled(true);

        riseFallMonthChart.getLegend().setEnabled(false);

        distributionXAxis2 = riseFallMonthChart.getXAxis();
        distributionXAxis2.setDrawLabels(false);
        distributionXAxis2.setDrawAxisLine(true);
        distributionXAxis2.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        distributionXAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
        distributionXAxis2.setDrawGridLines(false);
        distributionXAxis2.setGridColor(Color.parseColor("#000000"));
        distributionXAxis2.setTextColor(Color.parseColor("#000000"));
        distributionXAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);


        distributionLeftAxis = riseFallMonthChart.getAxisLeft();
        distributionLeftAxis.setAxisMinValue(0);
        distributionLeftAxis.setDrawAxisLine(false);
        distributionLeftAxis.setDrawGridLines(false);
        distributionLeftAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        distributionLeftAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        distributionLeftAxis.setDrawLabels(true);
        distributionLeftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        distributionLeftAxis.setLabelCount(4, true);
        riseFallMonthChart.getAxisRight().setEnabled(false);
        riseFallMonthChart.setDragDecelerationEnabled(false);

        riseFallMonthChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                isMonthTrendUnselected = false;
                // Unlike the day chart, this listener does not check trendTabIndex before writing
                // the shared readout.
                showRiseAndFallTrend(monthTrendData, e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                isMonthTrendUnselected = true;
                // isMonthTrendUnselected set to true lets updateTrendData refresh the month
                // readout again.
                showRiseAndFallTrend(monthTrendData, monthTrendData.size() - 1);
            }
        });

        riseFallMonthChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        riseFallMonthChart.setOnChartGestureListener(new CoupleChartGestureListener(riseFallMonthChart, new Chart[0]));

        distributionLabels = new ArrayList<>();
        monthTrendData = new ArrayList<>();
    }


    /**
     * Configures centerLineChart2, the contrast chart for tab 0. It also creates centerLineLabels,
     * contrastModels and the Gson type for data2, which updateContrastData and MyStringCallback
     * depend on. Its selection flag is firstChartDeselected.
     */
    private void initRiseFallChart(){
        centerLineChart2.setDrawBorders(false);
        centerLineChart2.setBorderColor(Color.parseColor("#2D3945"));
        centerLineChart2.setDescription("");
        centerLineChart2.setDragEnabled(true);
        centerLineChart2.setScaleYEnabled(false);
        centerLineChart2.setDoubleTapToZoomEnabled(false);
        centerLineChart2.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        centerLineChart2.setExtraBottomOffset(0.0f);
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
        centerLineLeftAxis.setAxisMinValue(0f);//最小值
        centerLineLeftAxis.setDrawAxisLine(false);
        centerLineLeftAxis.setDrawGridLines(false);
        centerLineLeftAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        centerLineLeftAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        centerLineLeftAxis.setDrawLabels(true);
        centerLineLeftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        centerLineLeftAxis.setLabelCount(4,true);

        // 右Y轴
        centerLineChart2.getAxisRight().setEnabled(false);
        centerLineChart2.setDragDecelerationEnabled(false);

        centerLineChart2.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // All five contrast charts write the same readout through updateContrastInfo,
                // which picks fields by selectedTab rather than by the chart that was touched.
                firstChartDeselected = false;
                updateContrastInfo(contrastModels, e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                // Clearing the selection re-enables live readout updates for tab 0 in
                // updateContrastData.
                firstChartDeselected = true;
                updateContrastInfo(contrastModels, (contrastModels.size() - 1));
            }
        });
        centerLineChart2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        centerLineChart2.setOnChartGestureListener(new CoupleChartGestureListener(centerLineChart2, new Chart[0]));

        // data
        centerLineLabels = new ArrayList<>();
        // The shared model list for all five contrast charts, so x i on any of them refers to the
        // same model.
        contrastModels = new ArrayList<>();
        // Used by MyStringCallback to parse data2 into contrastModels.
        riseAndFallContrastType =new TypeToken<List<RTBP_RiseAndFallcontrastModel>>(){}.getType();
    }

    /**
     * Configures bottomLineChart2, the contrast chart for tab 4, with fifthChartDeselected as its
     * flag. It only creates its own label list; the shared models come from initRiseFallChart.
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
                // fifthChartDeselected is the flag updateContrastData checks for tab 4.
                fifthChartDeselected = false;
                updateContrastInfo(contrastModels, e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                // The readout fields still come from selectedTab, so this shows the newest CYB
                // values only when tab 4 is active.
                fifthChartDeselected = true;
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
     * Configures contrastChart3, the contrast chart for tab 2, with rightLeftAxis as its left axis
     * and secondChartDeselected as its flag. It creates contrastLabels3.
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
                // secondChartDeselected is the flag updateContrastData checks for tab 2.
                secondChartDeselected = false;
                updateContrastInfo(contrastModels, e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                secondChartDeselected = true;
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
     * Configures bottomLineChart, the contrast chart for tab 3, with thirdChartDeselected as its
     * flag. It creates bottomLabels.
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
                // thirdChartDeselected is the flag updateContrastData checks for tab 3.
                thirdChartDeselected = false;
                updateContrastInfo(contrastModels, e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                thirdChartDeselected = true;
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
     * This is the same setup as initRiseFallChart, applied to contrastChart2. Its selection also
     * drives the contrast readout.
     */
    private void initMiddleChart(){
        contrastChart2.setDrawBorders(false);
        contrastChart2.setBorderColor(Color.parseColor("#2D3945"));
        contrastChart2.setDescription("");
        contrastChart2.setDragEnabled(true);
        contrastChart2.setScaleYEnabled(false);
        contrastChart2.setDoubleTapToZoomEnabled(false);
        contrastChart2.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        contrastChart2.setExtraBottomOffset(0.0f);
        contrastChart2.setAutoScaleMinMaxEnabled(true);

        contrastChart2.getLegend().setEnabled(false);

        // x轴
        middleXAxis = contrastChart2.getXAxis();
        middleXAxis.setDrawLabels(false);
        middleXAxis.setDrawAxisLine(true);
        middleXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        middleXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        middleXAxis.setDrawGridLines(false);
        middleXAxis.setGridColor(Color.parseColor("#000000"));
        middleXAxis.setTextColor(Color.parseColor("#000000"));
        middleXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);


        //左Y轴
        middleLeftAxis = contrastChart2.getAxisLeft();
        middleLeftAxis.setAxisMinValue(0f);//最小值
        middleLeftAxis.setDrawAxisLine(false);
        middleLeftAxis.setDrawGridLines(false);
        middleLeftAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        middleLeftAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        middleLeftAxis.setDrawLabels(true);
        middleLeftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        middleLeftAxis.setLabelCount(4,true);

        // 右Y轴
        contrastChart2.getAxisRight().setEnabled(false);
        contrastChart2.setDragDecelerationEnabled(false);
        contrastChart2.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // fourthChartDeselected is the flag updateContrastData checks for tab 1.
                fourthChartDeselected = false;
                updateContrastInfo(contrastModels, e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                fourthChartDeselected = true;
                updateContrastInfo(contrastModels, (contrastModels.size() - 1));
            }
        });
        contrastChart2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        contrastChart2.setOnChartGestureListener(new CoupleChartGestureListener(contrastChart2, new Chart[0]));

        // data
        contrastLabels2 = new ArrayList<>();
    }

    /**
     * Configures closureChart and creates closureDates, closureModels and the Gson type for data3.
     * closureChartDeselected, set by its listener, decides whether live rows refresh the closure
     * readout.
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
                // The x index is the position in closureModels, because loadClosureData and
                // addClosureModel use list positions as x.
                closureChartDeselected = false;
                updateClosureInfo(closureModels, e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                closureChartDeselected = true;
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
        // MyStringCallback later replaces closureModels with the parsed data3 list, while
        // closureDates stays this same object.
        closureModels = new ArrayList<>();
        closureType = new TypeToken<List<RTBP_UncompletedClosureTodayModel>>() {
        }.getType();
    }

    /**
     * Configures wervikChart and creates centerLabels and bottomPopularList. Its listener keeps no
     * selection flag, and no live update touches this chart.
     */
    private void setupLineChart() {
        // 图例设置
        wervikChart.setDrawBorders(false);
        wervikChart.setBorderColor(Color.parseColor("#2D3945"));
        wervikChart.setDescription("");
        wervikChart.setDragEnabled(true);
        wervikChart.setScaleYEnabled(false);
        wervikChart.setDoubleTapToZoomEnabled(false);
        wervikChart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        // 调整X轴底部偏移为0
        wervikChart.setExtraBottomOffset(0f);
        wervikChart.setAutoScaleMinMaxEnabled(true);
        Legend legend = wervikChart.getLegend();
        legend.setEnabled(false);
        plateXAxis = wervikChart.getXAxis();
        plateXAxis.setDrawLabels(false);
        plateXAxis.setDrawAxisLine(true);
        plateXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        plateXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        plateXAxis.setDrawGridLines(false);
        plateXAxis.setGridColor(Color.parseColor("#000000"));
        plateXAxis.setTextColor(Color.parseColor("#000000"));
        plateXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        centerYAxis = wervikChart.getAxisLeft();

        centerYAxis.setAxisMinValue(0f); // 从 0 开始
        centerYAxis.setDrawAxisLine(false);
        centerYAxis.setDrawGridLines(false);
        centerYAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        centerYAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        centerYAxis.setDrawLabels(true);

        centerYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART); // 标签绘制在图表内侧

        centerYAxis.setLabelCount(4, true);
        // 右侧Y轴：隐藏
        wervikChart.getAxisRight().setEnabled(false);
        wervikChart.setDragDecelerationEnabled(false);
        // 添加点击事件监听器
        wervikChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // 获取选中的数据点索引
                int index = e.getXIndex();
                // The selected x is a position in bottomPopularList, because loadCenterLineData
                // uses the loop counter as x.
                updateCenterLineInfo(bottomPopularList, index);
            }
            @Override
            public void onNothingSelected() {
                // 无选中时显示最后一条数据
                int lastIndex = bottomPopularList.size() - 1;
                // With an empty list this passes -1, which updateCenterLineInfo handles by
                // blanking.
                updateCenterLineInfo(bottomPopularList, lastIndex);
            }
        });
        wervikChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        wervikChart.setOnChartGestureListener(new CoupleChartGestureListener(wervikChart, new Chart[0]));
        // loadCenterLineData appends to centerLabels and replaces nothing, so x matches the label
        // only while this list starts empty.
        centerLabels = new ArrayList<>();
        bottomPopularList = new ArrayList<>();
    }

    /**
     * Builds profitChart from a full list. SHZSZF goes to closureEntries3 and ZRZTGZF to
     * popularEntries3, labels are appended to profitLabels, and the readout then shows the newest
     * point.
     */
    private void showProfitMakingChart(List<RTBP_ProfitMakingEffectModel> list){
        closureEntries3 = new ArrayList<>();
        popularEntries3 = new ArrayList<>();

        // Format code 1 for the profit axis, the same code the readout uses for both change
        // values.
        profitAxis.setValueFormatter(new RTBP_yValueFormatter(1));

        for (int i = 0; i < list.size(); i++) {

            // profitLabels is not cleared first. After a live reset it is already empty, so x i
            // still matches label i.
            profitLabels.add(list.get(i).getDisplayTime());
            closureEntries3.add(new Entry(list.get(i).getSHZSZF(), i));    // S上证指数涨幅
            popularEntries3.add(new Entry(list.get(i).getZRZTGZF(), i));  // P昨日涨停个股涨幅
        }

        bottomDataSets2 = new ArrayList<>();

        bottomDataSets2.add(createDataSet("S", closureEntries3));
        bottomDataSets2.add(createDataSet("P", popularEntries3));

        bottomData2 = new LineData(profitLabels, bottomDataSets2);

        profitChart.setData(bottomData2);
        // Shows up to 242 x positions at once. A shorter series occupies only part of that width.
        profitChart.setVisibleXRange(242,242);
        // -1 selects the newest model for both the headline and the detail texts.
        showProfitMakingEffect(list,-1);
    }

    /**
     * Builds redMoney120minChart with four series: the high and low counts, plus lowered copies
     * drawn beneath them. The readout is refreshed only when tab 3 is active.
     */
    private void showMin120HighLowChart(List<RTBP_RedMoneyHighLowCountModel> list){
        bottomEntries3 =  new ArrayList<>();
        bottomEntries5 = new ArrayList<>();
        // Format code 2 for this axis, matching code 3 used in the readout texts only loosely.
        // Each chart is given its code here.
        redMoneyAxis.setValueFormatter(new RTBP_yValueFormatter(2));

        bottomEntries7 = new ArrayList<>();
        bottomEntries8 = new ArrayList<>();
        // Both limits are the largest value of their series, since each loop step keeps the
        // maximum. With an empty list both stay 0 and no entries are built.
        float max_high_limit = 0;
        float min_low_limit = 0;
        for (int i = 0; i < list.size(); i++) {
            max_high_limit = Math.max(list.get(i).getMin120_high_count(), max_high_limit);
            min_low_limit = Math.max(list.get(i).getMin120_low_count(), min_low_limit);
        }

        // Labels come from getDate, unlike the trend and contrast charts, which use
        // getDisplayTime.
        for (int i = 0; i < list.size(); i++) {
            minuteLabels.add(list.get(i).getDate());
            bottomEntries3.add(new Entry(list.get(i).getMin120_high_count(), i));
            bottomEntries5.add(new Entry(list.get(i).getMin120_low_count(), i));

            // Each lowered copy is the value minus a share of its series maximum. Example: highs
            // peaking at 200 give high − 16 (8%), and lows peaking at 100 give low − 5 (5%).
            bottomEntries7.add(new Entry(list.get(i).getMin120_high_count() - (max_high_limit*0.08f), i));
            bottomEntries8.add(new Entry(list.get(i).getMin120_low_count() - (min_low_limit*0.05f), i));
        }


        // The lowered series are added before the main ones, so they are drawn first and the main
        // lines sit on top.
        bottomDataSets = new ArrayList<>();

        bottomDataSets.add(createDataSet("mUs", bottomEntries7));  // 描边底线
        bottomDataSets.add(createDataSet("mDs", bottomEntries8));
        bottomDataSets.add(createDataSet("mU", bottomEntries3));
        bottomDataSets.add(createDataSet("mD", bottomEntries5));


        bottomData = new LineData(minuteLabels, bottomDataSets);

        redMoney120minChart.setData(bottomData);
        // Only the active tab writes the shared red-money readout, so loading all four charts
        // leaves it showing tab 0.
        if(errorCount == 3){
            showRedMoneyHighLowCount(list,-1,3);
        }
    }

    /**
     * Builds redMoneyDay1Chart the same way as showMin120HighLowChart, using the day1 counts.
     * Since tab 0 is the starting tab, it also fills the five axis captions from bottomLabels4
     * with code 2.
     */
    private void showDay1HighLowChart(List<RTBP_RedMoneyHighLowCountModel> list){
        day1HighEntries =  new ArrayList<>();
        day1LowEntries = new ArrayList<>();
        bottomLeftAxis3.setValueFormatter(new RTBP_yValueFormatter(2));

        day1HighOffsetEntries = new ArrayList<>();
        day1LowOffsetEntries = new ArrayList<>();
        float day1_max_high_limit = 0;
        float day1_min_low_limit = 0;
        for (int i = 0; i < list.size(); i++) {
            day1_max_high_limit = Math.max(list.get(i).getDay1_high_count(), day1_max_high_limit);
            day1_min_low_limit = Math.max(list.get(i).getDay1_low_count(), day1_min_low_limit);
        }

        for (int i = 0; i < list.size(); i++) {
            bottomLabels4.add(list.get(i).getDate());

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


        day1LineData = new LineData(bottomLabels4, day1DataSets);

        redMoneyDay1Chart.setData(day1LineData);
        if(errorCount == 0){
            showRedMoneyHighLowCount(list,-1,0);
        }
        // The captions are filled here regardless of errorCount; the other three red-money loaders
        // leave them alone.
        RTBPUntils.setXAxisLabels(redMoneyRankTexts, bottomLabels4, 2);
    }

    /**
     * Builds day2Chart from the day2 counts, with the same 8% and 5% lowered copies, and refreshes
     * the readout only when tab 1 is active.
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
        // Tab 1 is the only state in which day2 values may appear in the shared readout.
        if(errorCount == 1){
            showRedMoneyHighLowCount(list,-1,1);
        }
    }

    /**
     * Builds redMoneyDay3Chart from the day3 counts, storing the high series in contrastEntries
     * and its lowered copy in closureEntries6.
     */
    private void showDay3HighLowChart(List<RTBP_RedMoneyHighLowCountModel> list){
        contrastEntries =  new ArrayList<>();
        day3LowEntries = new ArrayList<>();
        barLeftAxis.setValueFormatter(new RTBP_yValueFormatter(2));

        closureEntries6 = new ArrayList<>();
        day3LowOffsetEntries = new ArrayList<>();
        float day3_max_high_limit = 0;
        float day3_min_low_limit = 0;
        for (int i = 0; i < list.size(); i++) {
            day3_max_high_limit = Math.max(list.get(i).getDay3_high_count(), day3_max_high_limit);
            day3_min_low_limit = Math.max(list.get(i).getDay3_low_count(), day3_min_low_limit);
        }

        for (int i = 0; i < list.size(); i++) {

            barLabels.add(list.get(i).getDate());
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


        // contrastData is also assigned later by loadUpDownData. redMoneyDay3Chart keeps the
        // LineData passed to setData here, so only the field changes.
        contrastData = new LineData(barLabels, day3DataSets);

        redMoneyDay3Chart.setData(contrastData);
        if(errorCount == 2){
            showRedMoneyHighLowCount(list,-1,2);
        }
    }

    /**
     * Fills the readout and the bar chart from one distribution model. It builds eleven bars at x
     * 0 to 10, one per bucket, coloured green, gray and red in that order, and animates them in.
     */
    private void showRiseAndFallDistribution(RTBP_RiseAndFallDistributionModel distributionModel){
        // Sets the description, up and down counts and the indicator before the bars are built.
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

        // barColors is also used for the value texts, so each bar's number has the bar's colour.
        barColors = new ArrayList<>(); // 用于存储柱状图颜色
        distributionEntries = new ArrayList<>();
        // Bucket order must match the label order above: index 0 the first label, 5 the middle
        // one, 10 the last. updateDistributionData rebuilds this list in the same order.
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
        distributionDataSet.setHighlightEnabled(true);
        distributionDataSet.setHighLightAlpha(255);
        distributionDataSet.setHighLightColor(Color.parseColor("#00abec"));
        distributionDataSet.setDrawValues(true);
        distributionDataSet.setValueTextSize(10f);
        // 数值文字颜色与柱子一致
        distributionDataSet.setValueTextColors(barColors);
        // Formats the number printed above each bar.
        distributionDataSet.setValueFormatter(new RTBPFormatter());
        distributionDataSet.setColors(barColors);

        // The labels pair with the bars by position: label i sits under the bar with x i.
        barData = new BarData(distributionLabels2, distributionDataSet);
        distributionChart.setData(barData);
        // Bars rise from zero over 1000 ms.
        distributionChart.animateY(1000);
    }

    /**
     * Builds riseFallDayChart with three series (NoLineZT, PrtZTNum and DTNum) and a lowered copy
     * of each drawn underneath. It then refreshes the readout if the day tab is active and sets
     * the stop counts from the newest point, or placeholders when the list is empty.
     */
    private void showRiseAndFallTrendChart(List<RTBP_RiseAndFallTrendModel> list){
        trendEntries1 = new ArrayList<>();
        trendEntries2 = new ArrayList<>();
        trendDtEntries = new ArrayList<>();
        profitEntries2 = new ArrayList<>();
        profitEntries5 = new ArrayList<>();
        profitEntries7 = new ArrayList<>();
        // Format code 0 for the trend axis.
        trendLeftAxis.setValueFormatter(new RTBP_yValueFormatter(0));
        // Maxima of the three series, used only to size the lowered copies. Each starts at 0, so
        // an empty list gives offsets of 0.
        float max_NoLineZT = 0f;
        float max_PrtZTNum = 0f;
        float max_DTNum = 0f;
        for (int i = 0; i < list.size(); i++) {
            max_NoLineZT = Math.max(list.get(i).getNoLineZT(), max_NoLineZT);
            max_PrtZTNum = Math.max(list.get(i).getPrtZTNum(), max_PrtZTNum);
            max_DTNum = Math.max(list.get(i).getDTNum(), max_DTNum);
        }
        System.out.println("NoLineZT="+max_NoLineZT + "|PrtZTNum="+max_PrtZTNum+"|DTNum="+max_DTNum);

        // Lowered copies use 5% of the NoLineZT maximum, 8% of PrtZTNum and 25% of DTNum. Example:
        // a DTNum maximum of 40 lowers every DTNum point by 10.
        for (int i = 0; i < list.size(); i++) {
            // 标签 + 三条折线数据
            trendLabels.add(list.get(i).getDisplayTime());
            trendEntries1.add(new Entry(list.get(i).getNoLineZT(), i));
            trendEntries2.add(new Entry(list.get(i).getPrtZTNum(), i));
            trendDtEntries.add(new Entry(list.get(i).getDTNum(), i));

            // 描边底线
            profitEntries2.add(new Entry(list.get(i).getNoLineZT() - (max_NoLineZT*0.05f), i));
            profitEntries5.add(new Entry(list.get(i).getPrtZTNum() - (max_PrtZTNum*0.08f), i));
            profitEntries7.add(new Entry(list.get(i).getDTNum() - (max_DTNum*0.25f), i));

        }


        // The lowered series go first so they are drawn under the main lines.
        centerLineDataSets = new ArrayList<>();

        centerLineDataSets.add(createDataSet("rfLs", profitEntries2));  // 描边底线
        centerLineDataSets.add(createDataSet("rfUs", profitEntries5));
        centerLineDataSets.add(createDataSet("rfDs", profitEntries7));

        centerLineDataSets.add(createDataSet("rfL", trendEntries1));
        centerLineDataSets.add(createDataSet("rfU", trendEntries2));
        centerLineDataSets.add(createDataSet("rfD", trendDtEntries));



        // The LineData takes trendLabels, the same list that addRiseAndFallTrend later extends.
        trendData = new LineData(trendLabels, centerLineDataSets);

        riseFallDayChart.setData(trendData);
        // The day chart shows up to 242 x positions at once; updateTrendData re-applies this after
        // every tick.
        riseFallDayChart.setVisibleXRange(242, 242);

        // 设置自适应Y轴
        riseFallDayChart.setAutoScaleMinMaxEnabled(true);
        // 刷新图表
        riseFallDayChart.notifyDataSetChanged();
        riseFallDayChart.invalidate();

        // The readout is only written while the day tab is active; the stop counts below are set
        // on either tab.
        if(trendTabIndex == 0){
            showRiseAndFallTrend(list,-1);
        }

        // An empty list shows placeholders instead of counts.
        if(list.size()>0){
            riseFallUpStopText.setText(RTBPUntils.formatChartValue(list.get(list.size()-1).getPrtZTNum(),2));
            riseFallDownStopText.setText(RTBPUntils.formatChartValue(list.get(list.size()-1).getDTNum(),2));
        }else{
            riseFallUpStopText.setText("--家");
            riseFallDownStopText.setText("--家");
        }

    }

    /**
     * Builds riseFallMonthChart from the month list, like showRiseAndFallTrendChart but lowering
     * DTNum by 15% instead of 25%. It sets no visible range and refreshes the readout only on tab
     * 1.
     */
    private void showRiseAndFallTrendChartSecondary(List<RTBP_RiseAndFallTrendModel> list){
        secondaryTrendEntries1 = new ArrayList<>();
        secondaryTrendEntries2 = new ArrayList<>();
        secondaryTrendDtEntries = new ArrayList<>();
        secondaryNoLineOffsetEntries = new ArrayList<>();
        secondaryLimitUpOffsetEntries = new ArrayList<>();
        secondaryLimitDownOffsetEntries = new ArrayList<>();

        // Format code 0, as on the day chart.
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
            // Example: a DTNum maximum of 40 lowers every month DTNum point by 6.
            secondaryLimitDownOffsetEntries.add(new Entry(list.get(i).getDTNum() - (max_DTNum*0.15f), i));

        }


        // contrastDataSets is also assigned in loadUpDownData. MyStringCallback calls this method
        // before that one, so the field ends up holding the contrast list; the month chart keeps
        // its own data.
        contrastDataSets = new ArrayList<>();

        contrastDataSets.add(createDataSet("rfLs", secondaryNoLineOffsetEntries));  // 描边底线
        contrastDataSets.add(createDataSet("rfUs", secondaryLimitUpOffsetEntries));
        contrastDataSets.add(createDataSet("rfDs", secondaryLimitDownOffsetEntries));

        contrastDataSets.add(createDataSet("rfL", secondaryTrendEntries1));
        contrastDataSets.add(createDataSet("rfU", secondaryTrendEntries2));
        contrastDataSets.add(createDataSet("rfD", secondaryTrendDtEntries));



        // distributionLabels serves as the month chart's label list.
        contrastData2 = new LineData(distributionLabels, contrastDataSets);

        riseFallMonthChart.setData(contrastData2);


        // Writes the shared readout only when the month tab is active.
        if(trendTabIndex == 1){
            showRiseAndFallTrend(list,-1);
        }

    }

        //涨跌对比
        private void loadUpDownData(List<RTBP_RiseAndFallcontrastModel> models){
            // Rebuilds centerLineChart2 from the whole model list as a red U series (UPNum) and a
            // green D series (DownNum). It then shows the newest values for the active tab.
            contrastUpEntries = new ArrayList<>();
            contrastDownEntries = new ArrayList<>();
            // Format code 0 for all five contrast axes.
            centerLineLeftAxis.setValueFormatter(new RTBP_yValueFormatter(0));
            for (int i = 0; i < models.size(); i++) {
                // Labels are appended while the entry lists start fresh. An entry's x of i matches
                // its label only when centerLineLabels is empty on entry. The same holds for the
                // other load methods.
                centerLineLabels.add(models.get(i).getDisplayTime());
                contrastUpEntries.add(new Entry(models.get(i).getUPNum(), i));
                contrastDownEntries.add(new Entry(models.get(i).getDownNum(), i));
            }
            contrastDataSets = new ArrayList<>();
            contrastDataSets.add(createDataSet("U", contrastUpEntries));
            contrastDataSets.add(createDataSet("D", contrastDownEntries));
            contrastData = new LineData(centerLineLabels, contrastDataSets);
            centerLineChart2.setData(contrastData);
            // The contrast charts all show up to 242 x positions.
            centerLineChart2.setVisibleXRange(242, 242);
            // Each of the five loaders ends with this call. They show the same models and read
            // selectedTab, so the readout ends the same whichever runs last.
            updateContrastInfo(models, -1);
        }

        //涨跌对比-创业板
        private void loadCybData(List<RTBP_RiseAndFallcontrastModel> models){
            // Rebuilds bottomLineChart2 (tab 4) from CYBUPNum and CYBDownNum, appending labels to
            // bottomLabels3.
            cybUpEntries = new ArrayList<>();
            cybDownEntries = new ArrayList<>();
            bottomLeftAxis2.setValueFormatter(new RTBP_yValueFormatter(0));
            for (int i = 0; i < models.size(); i++) {
                bottomLabels3.add(models.get(i).getDisplayTime());
                cybUpEntries.add(new Entry(models.get(i).getCYBUPNum(), i));
                cybDownEntries.add(new Entry(models.get(i).getCYBDownNum(), i));
            }
            cybDataSets = new ArrayList<>();
            cybDataSets.add(createDataSet("U", cybUpEntries));
            cybDataSets.add(createDataSet("D", cybDownEntries));
            cybData = new LineData(bottomLabels3, cybDataSets);
            bottomLineChart2.setData(cybData);
            bottomLineChart2.setVisibleXRange(242, 242);
            updateContrastInfo(models, -1);
        }

        //涨跌对比-上证
        private void loadShData(List<RTBP_RiseAndFallcontrastModel> models){
            // Rebuilds contrastChart2 (tab 1) from SHUPNum and SHDownNum, appending labels to
            // contrastLabels2.
            shUpEntries = new ArrayList<>();
            shDownEntries = new ArrayList<>();
            middleLeftAxis.setValueFormatter(new RTBP_yValueFormatter(0));
            for (int i = 0; i < models.size(); i++) {
                contrastLabels2.add(models.get(i).getDisplayTime());
                shUpEntries.add(new Entry(models.get(i).getSHUPNum(), i));
                shDownEntries.add(new Entry(models.get(i).getSHDownNum(), i));
            }
            shDataSets = new ArrayList<>();
            shDataSets.add(createDataSet("U", shUpEntries));
            shDataSets.add(createDataSet("D", shDownEntries));
            shData = new LineData(contrastLabels2, shDataSets);
            contrastChart2.setData(shData);
            contrastChart2.setVisibleXRange(242, 242);
            updateContrastInfo(models, -1);
        }

        //涨跌对比-深证
        private void loadSzData(List<RTBP_RiseAndFallcontrastModel> models){
            // Rebuilds contrastChart3 (tab 2) from SZUPNum and SZDownNum, appending labels to
            // contrastLabels3.
            szUpEntries = new ArrayList<>();
            szDownEntries = new ArrayList<>();
            rightLeftAxis.setValueFormatter(new RTBP_yValueFormatter(0));
            for (int i = 0; i < models.size(); i++) {
                contrastLabels3.add(models.get(i).getDisplayTime());
                szUpEntries.add(new Entry(models.get(i).getSZUPNum(), i));
                szDownEntries.add(new Entry(models.get(i).getSZDownNum(), i));
            }
            szDataSets = new ArrayList<>();
            szDataSets.add(createDataSet("U", szUpEntries));
            szDataSets.add(createDataSet("D", szDownEntries));
            szData = new LineData(contrastLabels3, szDataSets);
            contrastChart3.setData(szData);
            contrastChart3.setVisibleXRange(242, 242);
            updateContrastInfo(models, -1);
        }

        //涨跌对比-中小板
        private void loadZxbData(List<RTBP_RiseAndFallcontrastModel> models){
            // Rebuilds bottomLineChart (tab 3) from ZXBUPNum and ZXBDownNum, appending labels to
            // bottomLabels.
            zxbUpEntries = new ArrayList<>();
            zxbDownEntries = new ArrayList<>();
            bottomLeftAxis.setValueFormatter(new RTBP_yValueFormatter(0));
            for (int i = 0; i < models.size(); i++) {
                bottomLabels.add(models.get(i).getDisplayTime());
                zxbUpEntries.add(new Entry(models.get(i).getZXBUPNum(), i));
                zxbDownEntries.add(new Entry(models.get(i).getZXBDownNum(), i));
            }
            zxbDataSets = new ArrayList<>();
            zxbDataSets.add(createDataSet("U", zxbUpEntries));
            zxbDataSets.add(createDataSet("D", zxbDownEntries));
            zxbData = new LineData(bottomLabels, zxbDataSets);
            bottomLineChart.setData(zxbData);
            bottomLineChart.setVisibleXRange(242, 242);
            updateContrastInfo(models, -1);
        }

        //未完成封板-默认今日封板
        private void loadClosureData(List<RTBP_UncompletedClosureTodayModel> models){
            // Rebuilds closureChart from a full model list: a ZBNum series plus a copy lowered by
            // 5% of the largest ZBNum, drawn underneath. Example: a maximum of 40 lowers every
            // point by 2.
            closureEntries = new ArrayList<>();
            closureBaseEntries = new ArrayList<>();
            closureLeftAxis.setValueFormatter(new RTBP_yValueFormatter(0));
            // Starts at 0, so an empty list gives a maximum of 0 and no offset.
            float maxValue = 0;
            for (int i = 0; i < models.size(); i++) {
                maxValue = Math.max(models.get(i).getZBNum(), maxValue);
            }
            for (int i = 0; i < models.size(); i++) {
                closureDates.add(models.get(i).getDisplayTime());
                closureEntries.add(new Entry(models.get(i).getZBNum(), i));
                // closureEntries is a new list on every call. Anything appended to the old one
                // afterwards would not reach the chart.
                closureBaseEntries.add(new Entry(models.get(i).getZBNum() - maxValue * 0.05f, i));
            }
            closureDataSets = new ArrayList<>();
            closureDataSets.add(createDataSet("Zs", closureBaseEntries));
            closureDataSets.add(createDataSet("Z", closureEntries));
            closureLineData = new LineData(closureDates, closureDataSets);
           // With no models the chart gets null data and shows its no-data text. closureEntries is
           // then an empty list, so updateUncompletedClosure takes this full-load path again on
           // the next row.
           if(models.size()==0) {
                closureChart.setData(null);
            }else{
                closureChart.setData(closureLineData);
            }
            closureChart.setVisibleXRange(242, 242);
            // Reads the field closureModels rather than the argument. Both callers have just made
            // them the same list.
            updateClosureInfo(closureModels, -1);
        }

        //中线受欢迎度
        private void loadCenterLineData(
                List<RTBP_CenterLinePopularModel> models){
            // Rebuilds wervikChart from the data9 models as mUw (up) and mDw (down) series. It
            // then shows the newest readout and fills the five captions from centerLabels with
            // code 1.
            centerUpEntries = new ArrayList<>();
            centerDownEntries = new ArrayList<>();
            centerYAxis.setValueFormatter(new RTBP_yValueFormatter(2));
            for (int i = 0; i < models.size(); i++) {
                centerLabels.add(models.get(i).getDisplayTime());
                centerUpEntries.add(new Entry(models.get(i).getUpCount(), i));
                centerDownEntries.add(new Entry(models.get(i).getDownCount(), i));
            }
            centerDataSets = new ArrayList<>();
            centerDataSets.add(createDataSet("mUw", centerUpEntries));
            centerDataSets.add(createDataSet("mDw", centerDownEntries));
            centerLineData = new LineData(centerLabels, centerDataSets);
            wervikChart.setData(centerLineData);
            updateCenterLineInfo(models, -1);
            // Captions use the full label list, so they describe the whole series, not the
            // selected point.
            RTBPUntils.setXAxisLabels(wervikRankTexts, centerLabels, 1);
        }

        // 锁屏状态下返回true
        private boolean isAppLockedInBackground() {
            // Returns whether the keyguard is active, checked once a process of this app appears
            // in the running-process list. It returns false when the activity manager is missing
            // or no such process is listed.
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

            // Without an ActivityManager the screen is treated as unlocked, so closeHandler goes
            // ahead with the restart.
            if (activityManager == null) return false;

            // Processes are matched by package-name prefix, so the app's secondary processes also
            // match.
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                // Processes of other apps are skipped.
                if (!appProcess.processName.startsWith("com.norlemex.illdvm.baijiacaifu")) continue;

                // 判断进程是否在前台
                boolean isForeground = appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;

                // 判断是否处于锁屏状态
                boolean isKeyguardLocked = keyguardManager.inKeyguardRestrictedInputMode();

                // The first matching process decides the result, whatever its importance.
                return isKeyguardLocked;
            }

            // No process of this app in the list counts as not locked.
            return false;
        }

        // 设置面板可见性（VISIBLE/GONE）
        private void setPanelVisibility(int visibility) {
            // riseFallEmptyLayout and riseFallTitleText are touched only on trend tab 0.
            if(trendTabIndex==0) {
                riseFallEmptyLayout.setVisibility(visibility);
            }
            // bottomLayout14 is the contrast panel's no-data layer, toggled on every call
            // regardless of the tab.
            bottomLayout14.setVisibility(visibility);
            // The "--家" placeholders are reset only when the panels are shown, not when they are
            // hidden.
            if(visibility==View.VISIBLE){
                riseFallDownStopText.setText("--家");
                riseFallUpStopText.setText("--家");
                if(trendTabIndex==0) {
                    riseFallTitleText.setText("");
                }
            }
            // distributionLayout covers the closure panel and popularLayout2 covers the profit
            // panel. Both follow the same visibility as the contrast layer.
            distributionLayout.setVisibility(visibility);
            popularLayout2.setVisibility(visibility);
        }

        /**
         * Creates a line data set labelled with the key plus a suffix, styled by that key. Most
         * keys get cubic curves. The keys ending in s are the faint lowered copies with
         * near-transparent colours, and U, D, S, P, L, mUw and mDw also draw a shadow.
         */
        private LineDataSet createDataSet(String direction, ArrayList<Entry> entries) {
            // The key becomes part of the data set's label, but the legend is disabled on every
            // chart, so the label never shows.
            LineDataSet dataSet = new LineDataSet(entries, direction+"线");
            dataSet.setHighlightEnabled(true);
            dataSet.setDrawHorizontalHighlightIndicator(false);
            dataSet.setHighLightColor(Color.parseColor("#00abec"));
            // The comparisons use equals on the exact key; keys are case-sensitive and must match
            // one of the branches to get a style.
            if (direction.equals("S")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_RED));
                // 设置阴影效果
                dataSet.setDrawShadow(true);
                dataSet.setShadowColor(Color.parseColor("#0fff5151"));
            }else if (direction.equals("P")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
                // 设置阴影效果
                dataSet.setDrawShadow(true);
                dataSet.setShadowColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect_shadow));
            }else if (direction.equals("Zs")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setDrawShadow(false);
                dataSet.setColor(Color.parseColor("#0f888888"));
            } else if (direction.equals("Z")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
                dataSet.setDrawShadow(false);
            } else if (direction.equals("L")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_ORANGE));
                // 设置阴影效果
                dataSet.setDrawShadow(true);
                dataSet.setShadowColor(Color.parseColor("#0fff7632"));
            }else  if (direction.equals("U")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_RED));
                // 设置阴影效果
                dataSet.setDrawShadow(true);
                dataSet.setShadowColor(Color.parseColor("#0fff5151"));
            } else if (direction.equals("D")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_GREEN));
                // 设置阴影效果
                dataSet.setDrawShadow(true);
                dataSet.setShadowColor(Color.parseColor("#0f00d07e"));

            }else if (direction.equals("rfL")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_ORANGE));
                dataSet.setDrawShadow(false);
            }else  if (direction.equals("rfU")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_RED));
                dataSet.setDrawShadow(false);
            } else if (direction.equals("rfD")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_GREEN));
                dataSet.setDrawShadow(false);
            }else if (direction.equals("rfLs")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setDrawShadow(false);
                dataSet.setColor(Color.parseColor("#0fff7632"));
            } else if (direction.equals("rfUs")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setDrawShadow(false);
                dataSet.setColor(Color.parseColor("#0fff5151"));
            } else if (direction.equals("rfDs")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setDrawShadow(false);
                dataSet.setColor(Color.parseColor("#0f00d07e"));
            }else if (direction.equals("mUs")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setDrawShadow(false);
                dataSet.setColor(Color.parseColor("#0f5e677e"));
            }else if (direction.equals("mDs")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setDrawShadow(false);
                dataSet.setColor(Color.parseColor("#15735d4e"));
            }else if (direction.equals("mU")) {

                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setColor(Color.parseColor("#4D75DE"));
                dataSet.setDrawShadow(false);
            } else if (direction.equals("mD")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setColor(Color.parseColor("#F28A44"));
                dataSet.setDrawShadow(false);
            } else if (direction.equals("mUw")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setColor(Color.parseColor("#F28A44"));
                // 设置阴影效果
                dataSet.setDrawShadow(true);
                dataSet.setShadowColor(Color.parseColor("#15735d4e"));
            } else if (direction.equals("mDw")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setColor(Color.parseColor("#4D75DE"));
                // 设置阴影效果
                dataSet.setDrawShadow(true);
                dataSet.setShadowColor(Color.parseColor("#0f5e677e"));
            }else if (direction.equals("D2")) {
                dataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_BLUE2));
            } else {
                dataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_ORANGE));
            }
            // These settings apply to every key: no value labels, no point circles, 1.5 width, and
            // plotting against the left axis. The right axis is disabled on every chart.
            dataSet.setDrawValues(false);
            dataSet.setLineWidth(1.5f);
            dataSet.setDrawCircles(false);
            dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            return dataSet;
        }

        /**
         * Shows one distribution model in the text area and the indicator. The description is cut
         * to three lines with an expand link, the up and down counts are written, and the
         * indicator gets its fixed angle, offset, colours and three counts before refreshing.
         */
        private void bindDistributionModel(RTBP_RiseAndFallDistributionModel model) {
            // Every call collapses the description again, so a live tick undoes a user's
            // expansion.
            descExpanded = false;
            descText.setText(String.valueOf(model.getShow_str()));
            descText.setMaxLines(3);
            TextViewLinesUtils.toggleEllipsize(context,descText,3,String.valueOf(model.getShow_str()), "  展开", Color.parseColor("#000000"), descExpanded);
            // A new listener replaces the old one on each call, so it always captures the latest
            // model's text.
            descText.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // A click only expands. Once expanded, later clicks redraw the same expanded
                    // text.
                    if(!descExpanded) {
                        descExpanded = true;
                        descText.setMaxLines(Integer.MAX_VALUE);
                    }
                    TextViewLinesUtils.toggleEllipsize(context,descText,3,String.valueOf(model.getShow_str()), "  展开", Color.parseColor("#000000"), descExpanded);
                }
            });
            // The empty-string prefix turns the numbers into text for setText.
            upCountText.setText("" + String.valueOf(model.getUPNum()));
            downCountText.setText("" + String.valueOf(model.getDownNum()));
            // Fixed look of the indicator: inclination 20, offset width 15, then green, grey and
            // red colours for the down, flat and up parts.
            indicatorView.setmInclination(20);

            indicatorView.setOffset_width(15f);
            indicatorView.setiColor(0xFF2EBA80);
            indicatorView.setmColor(0xFFAAAAAA); // 灰色
            indicatorView.setoColor(0xFFEA4444);
            System.out.println("aaaaa="+model.getDownNum()+"|"+model.getPrt0Num()+"|"+model.getUPNum());
            // The three counts are turned into floats through their string form. Example: down
            // 1200, flat 100 and up 3000 become 1200.0, 100.0 and 3000.0.
            indicatorView.setINum(Float.parseFloat(model.getDownNum()+""));
            indicatorView.setmNum(Float.parseFloat(model.getPrt0Num()+""));
            indicatorView.setONum(Float.parseFloat(model.getUPNum()+""));
            // refresh is called last so the indicator draws with all three values set.
            indicatorView.refresh();
        }

        //盈利效应
        private void profitMakingEffect(JSONArray jsonArray){
            // Position 1 is the time label; it decides replace or append, as in the other
            // updaters.
            String label = jsonArray.optString(1);
            // Only a "0" at position 34 adds a point. Other values clear the series and show the
            // no-data layers.
            if("0".equals(jsonArray.optString(34))) {
                RTBP_ProfitMakingEffectModel model = new RTBP_ProfitMakingEffectModel();
                model.setDisplayTime(label);
                // Positions 28 and 29 must parse as floats; otherwise a NumberFormatException ends
                // this row's processing.
                model.setSHZSZF(Float.parseFloat(jsonArray.optString(28)));
                model.setZRZTGZF(Float.parseFloat(jsonArray.optString(29)));
                // A null closureEntries3 is taken as "no chart yet". The row joins profitModels and
                // the whole list is drawn through showProfitMakingChart. Once closureEntries3
                // exists, rows are appended one at a time below.
                if (closureEntries3 == null) {
                    profitModels.add(model);
                    // Draws the whole list, which after a reset holds only this one row.
                    showProfitMakingChart(profitModels);
                } else {
                    //同一时间点的数据替换最后一条
                    if (profitLabels.size() > 0 && profitLabels.get(profitLabels.size() - 1).equals(label)) {
                        // Four lists are trimmed together so label, two entries and model stay
                        // aligned before addProfitMakingEffect appends.
                        profitLabels.remove(profitLabels.size() - 1);
                        closureEntries3.remove(closureEntries3.size() - 1);
                        popularEntries3.remove(popularEntries3.size() - 1);
                        profitModels.remove(profitModels.size() - 1);
                    }
                    addProfitMakingEffect(model);
                    // profitChart is refreshed only on this incremental path; the first-load path
                    // draws through showProfitMakingChart.
                    profitChart.setVisibleXRange(242, 242);
                    profitChart.setAutoScaleMinMaxEnabled(true);  //设置y轴自动缩放
                    profitChart.notifyDataSetChanged();
                    profitChart.invalidate(); //刷新
                    //隐藏面板
                    setPanelVisibility(View.GONE);
                }
            }else {
                // Clearing empties the lists but keeps the objects, so closureEntries3 stays
                // non-null. The next "0" row then takes the incremental branch onto the empty
                // lists.
                if(closureEntries3!=null && closureEntries3.size()>0) {
                    //清空已有数据
                    profitLabels.clear();
                    closureEntries3.clear();
                    popularEntries3.clear();
                    profitModels.clear();
                }
                //显示面板
                setPanelVisibility(View.VISIBLE);
            }
            // The readout follows the newest point only while nothing is selected on profitChart.
            if (isBottomVisible) {
                showProfitMakingEffect(profitModels, -1);
            }
        }

    /**
     * Updates the distribution from one live row. Positions 0, 8 and 16 are always read. The
     * eleven other counts come from positions 3 to 7 and 9 to 15 when position 33 is "0", and are
     * set to 0 otherwise. The bars are then rebuilt in place.
     */
    private void updateDistributionData(JSONArray jsonArray){
        // Example: with position 33 not "0", Prt0Num and TPNum still take this row's values, so
        // the middle bar and the flat part of the indicator keep showing while the rest drop to
        // zero.
        distributionModel.setShow_str(jsonArray.optString(0));
        distributionModel.setPrt0Num(Integer.parseInt(jsonArray.optString(8)));
        distributionModel.setTPNum(Integer.parseInt(jsonArray.optString(16)));
        // Position 33 is the distribution's own flag; the other updaters use 34.
        if("0".equals(jsonArray.optString(33))){
            distributionModel.setDTNum(Integer.parseInt(jsonArray.optString(3)));
            distributionModel.setPrtD7Num(Integer.parseInt(jsonArray.optString(4)));
            distributionModel.setPrtD5Num(Integer.parseInt(jsonArray.optString(5)));
            distributionModel.setPrtD2Num(Integer.parseInt(jsonArray.optString(6)));
            distributionModel.setPrtD0Num(Integer.parseInt(jsonArray.optString(7)));
            distributionModel.setPrtZ0Num(Integer.parseInt(jsonArray.optString(9)));
            distributionModel.setPrtZ2Num(Integer.parseInt(jsonArray.optString(10)));
            distributionModel.setPrtZ5Num(Integer.parseInt(jsonArray.optString(11)));
            distributionModel.setPrtZ7Num(Integer.parseInt(jsonArray.optString(12)));
            distributionModel.setPrtZTNum(Integer.parseInt(jsonArray.optString(13)));
            distributionModel.setUPNum(Integer.parseInt(jsonArray.optString(14)));
            distributionModel.setDownNum(Integer.parseInt(jsonArray.optString(15)));
        }else{
            // Zeroing keeps the bar count at eleven, so the chart shows flat bars instead of
            // losing data.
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
        // Rebinding here also resets the description expansion on every row.
        bindDistributionModel(distributionModel);

        // The list is emptied and refilled in the same order as showRiseAndFallDistribution. It is
        // the list that function gave to the BarDataSet, so that function must have run first.
        distributionEntries.clear();
        distributionEntries.add(new BarEntry(distributionModel.getDTNum(),0));
        distributionEntries.add(new BarEntry(distributionModel.getPrtD7Num(),1));
        distributionEntries.add(new BarEntry(distributionModel.getPrtD5Num(),2));
        distributionEntries.add(new BarEntry(distributionModel.getPrtD2Num(),3));
        distributionEntries.add(new BarEntry(distributionModel.getPrtD0Num(),4));
        distributionEntries.add(new BarEntry(distributionModel.getPrt0Num(),5));
        distributionEntries.add(new BarEntry(distributionModel.getPrtZ0Num(),6));
        distributionEntries.add(new BarEntry(distributionModel.getPrtZ2Num(),7));
        distributionEntries.add(new BarEntry(distributionModel.getPrtZ5Num(),8));
        distributionEntries.add(new BarEntry(distributionModel.getPrtZ7Num(),9));
        distributionEntries.add(new BarEntry(distributionModel.getPrtZTNum(),10));
        // notifyDataSetChanged makes the chart take in the rewritten bar values.
        distributionChart.setAutoScaleMinMaxEnabled(true);
        distributionChart.notifyDataSetChanged();
    }

    /**
     * Updates both trend charts from one live row. When position 34 is "0", a day point from
     * positions 3, 17 and 13 and a month point from 32, 31 and 30 are each appended, or replace
     * the last point if the label repeats. Otherwise the day series is cleared and the no-data
     * layers shown. The readout for the active tab is refreshed afterwards.
     */
    private void updateTrendData(JSONArray jsonArray){

        // Day label from position 1 and month label from position 2.
        String dayTime = jsonArray.optString(1);
        String monthTime = jsonArray.optString(2);
        // The month label is written with '-' instead of '/', so that "a/b" becomes "a-b" before
        // it is compared with the last month label and stored.
        monthTime = monthTime.replace("/","-");

        if("0".equals(jsonArray.optString(34))){
            // isBottomEnabled turns false whenever live data is present, removing the month tab's
            // placeholders and the tab-switch empty layers.
            isBottomEnabled = false;
            RTBP_RiseAndFallTrendModel dayMinDataModel = new RTBP_RiseAndFallTrendModel();
            dayMinDataModel.setDisplayTime(dayTime);
            // Positions 3, 17 and 13 go to DTNum, NoLineZT and PrtZTNum of the day point.
            dayMinDataModel.setDTNum(Integer.parseInt(jsonArray.optString(3)));
            dayMinDataModel.setNoLineZT(Integer.parseInt(jsonArray.optString(17)));
            dayMinDataModel.setPrtZTNum(Integer.parseInt(jsonArray.optString(13)));

            // The month point reads NoLineZT, PrtZTNum and DTNum from positions 30, 31 and 32.
            RTBP_RiseAndFallTrendModel monthMinDataModel = new RTBP_RiseAndFallTrendModel();
            monthMinDataModel.setDisplayTime(monthTime);
            monthMinDataModel.setDTNum(Integer.parseInt(jsonArray.optString(32)));
            monthMinDataModel.setPrtZTNum(Integer.parseInt(jsonArray.optString(31)));
            monthMinDataModel.setNoLineZT(Integer.parseInt(jsonArray.optString(30)));

            // A null trendEntries1 means the day chart was never built, so the full-list method
            // draws it.
            if(trendEntries1 == null){
                dayTrendData.add(dayMinDataModel);
                showRiseAndFallTrendChart(dayTrendData);
            }else{
                //同一时间点的数据先移除再重新添加
                if(trendLabels.size()>0 && trendLabels.get(trendLabels.size()-1).equals(dayTime)){
                    // Five lists are trimmed together so addRiseAndFallTrend appends at the same
                    // position in each.
                    trendLabels.remove(trendLabels.size()-1);
                    trendEntries1.remove(trendEntries1.size()-1);
                    trendEntries2.remove(trendEntries2.size()-1);
                    trendDtEntries.remove(trendDtEntries.size()-1);
                    dayTrendData.remove(dayTrendData.size()-1);
                }

                // x comes from dayTrendData.size(), which now equals the new label's position.
                addRiseAndFallTrend(dayMinDataModel);
            }

            // The month series is replaced or appended with no null check, so it relies on
            // MyStringCallback having already built the month entry lists.
            if(distributionLabels.size()>0 && distributionLabels.get(distributionLabels.size()-1).equals(monthTime)){
                distributionLabels.remove(distributionLabels.size()-1);
                secondaryTrendEntries1.remove(secondaryTrendEntries1.size()-1);
                secondaryTrendEntries2.remove(secondaryTrendEntries2.size()-1);
                secondaryTrendDtEntries.remove(secondaryTrendDtEntries.size()-1);
                monthTrendData.remove(monthTrendData.size()-1);
            }
            // Appends the month point with x = monthTrendData.size() taken before the add.
            addTrendModel(monthMinDataModel);

            // Only the day chart gets a fixed 242-point window; the month chart keeps the default
            // range.
            riseFallDayChart.setVisibleXRange(242f,242f);
            riseFallDayChart.setAutoScaleMinMaxEnabled(true);
            riseFallDayChart.notifyDataSetChanged();
            riseFallDayChart.invalidate();

            // The month chart is rescaled and redrawn from its in-place lists.
            riseFallMonthChart.setAutoScaleMinMaxEnabled(true);
            riseFallMonthChart.notifyDataSetChanged();
            riseFallMonthChart.invalidate();

            // Live trend data is present, so the shared no-data layers are hidden.
            setPanelVisibility(View.GONE);
        }else{
            // No live data: isBottomEnabled set to true makes the month tab show placeholders and
            // the tab switches show the empty layers.
            isBottomEnabled = true;
            // Only the day series is cleared; the month series keeps its points.
            if(trendEntries1 != null && trendEntries1.size() > 0){
                dayTrendData.clear();
                trendLabels.clear();
                trendEntries1.clear();
                trendEntries2.clear();
                trendDtEntries.clear();
            }
            setPanelVisibility(View.VISIBLE);

        }
        // The readout and stop counts follow the active tab. A selected point keeps the readout as
        // it is, but the stop counts always show the newest point.
        if(trendTabIndex == 0){
            if(isBottomShown){
                showRiseAndFallTrend(dayTrendData,-1);
            }
            if(dayTrendData.size() > 0){
                riseFallUpStopText.setText(RTBPUntils.
                        formatChartValue(dayTrendData.get(dayTrendData.size()-1).getPrtZTNum(),2));
                riseFallDownStopText.setText(RTBPUntils.
                        formatChartValue(dayTrendData.get(dayTrendData.size()-1).getDTNum(),2));
            }
        }else{

            // isMonthTrendUnselected set to true means no month point is selected, so the readout
            // may follow the newest month point.
            if(isMonthTrendUnselected){
                showRiseAndFallTrend(monthTrendData,-1);
            }
            // An empty month list leaves the stop texts unchanged.
            if(monthTrendData.size() > 0){
                riseFallUpStopText.setText(RTBPUntils.
                        formatChartValue(monthTrendData.get(monthTrendData.size()-1).getPrtZTNum(),2));
                riseFallDownStopText.setText(RTBPUntils.
                        formatChartValue(monthTrendData.get(monthTrendData.size()-1).getDTNum(),2));
            }
        }
    }

    /**
     * Updates all five contrast charts from one live row. When position 34 is "0", a model is
     * built from positions 14 to 25 and either starts the series through the five loaders or
     * replaces or appends the last point. Otherwise all series are cleared and the no-data layers
     * shown.
     */
    private void updateContrastData(JSONArray jsonArray){
        String dayTime = jsonArray.optString(1);
        // The same position-34 flag as the trend and closure updaters, so these panels show or
        // hide together.
        if("0".equals(jsonArray.optString(34))){
            RTBP_RiseAndFallcontrastModel model = new RTBP_RiseAndFallcontrastModel();
            model.setDisplayTime(dayTime);
            // Positions pair up as up and down counts: 14/15 overall, 18/19 SH, 20/21 SZ, 22/23
            // ZXB and 24/25 CYB.
            model.setUPNum(Integer.parseInt(jsonArray.optString(14)));
            model.setDownNum(Integer.parseInt(jsonArray.optString(15)));
            model.setSHUPNum(Integer.parseInt(jsonArray.optString(18)));
            model.setSHDownNum(Integer.parseInt(jsonArray.optString(19)));
            model.setSZUPNum(Integer.parseInt(jsonArray.optString(20)));
            model.setSZDownNum(Integer.parseInt(jsonArray.optString(21)));
            model.setZXBUPNum(Integer.parseInt(jsonArray.optString(22)));
            model.setZXBDownNum(Integer.parseInt(jsonArray.optString(23)));
            model.setCYBUPNum(Integer.parseInt(jsonArray.optString(24)));
            model.setCYBDownNum(Integer.parseInt(jsonArray.optString(25)));

            // A null contrastUpEntries means the contrast charts were never built, so this row
            // becomes the first model and all five charts are drawn from it.
            if(contrastUpEntries == null){
                contrastModels.add(model);
                loadUpDownData(contrastModels);
                loadSzData(contrastModels);
                loadShData(contrastModels);
                loadZxbData(contrastModels);
                loadCybData(contrastModels);
            }else{
                //同一时间点的数据先移除再重新添加
                if(centerLineLabels.size()>0
                        && centerLineLabels.get(centerLineLabels.size()-1)
                        .equals(dayTime)){
                    // A repeated time drops the last label and both entries on each chart and the
                    // last model (sixteen removals), keeping every list the same length before the
                    // append.
                    centerLineLabels.remove(centerLineLabels.size()-1);
                    contrastUpEntries.remove(contrastUpEntries.size()-1);
                    contrastDownEntries.remove(contrastDownEntries.size()-1);
                    contrastLabels2.remove(contrastLabels2.size()-1);
                    shUpEntries.remove(shUpEntries.size()-1);
                    shDownEntries.remove(shDownEntries.size()-1);
                    contrastLabels3.remove(contrastLabels3.size()-1);
                    szUpEntries.remove(szUpEntries.size()-1);
                    szDownEntries.remove(szDownEntries.size()-1);
                    bottomLabels.remove(bottomLabels.size()-1);
                    zxbUpEntries.remove(zxbUpEntries.size()-1);
                    zxbDownEntries.remove(zxbDownEntries.size()-1);
                    bottomLabels3.remove(bottomLabels3.size()-1);
                    cybUpEntries.remove(cybUpEntries.size()-1);
                    cybDownEntries.remove(cybDownEntries.size()-1);
                    contrastModels.remove(contrastModels.size()-1);
                }
                // Adds one point to all five charts at x = contrastModels.size().
                addContrastModel(model);

                // Each chart's lists were changed in place, so each gets its window, Y rescaling,
                // notify and redraw.
                centerLineChart2.setVisibleXRange(242f,242f);
                centerLineChart2.setAutoScaleMinMaxEnabled(true);
                centerLineChart2.notifyDataSetChanged();
                centerLineChart2.invalidate();


                contrastChart2.setVisibleXRange(242f,242f);
                contrastChart2.setAutoScaleMinMaxEnabled(true);
                contrastChart2.notifyDataSetChanged();
                contrastChart2.invalidate();

                contrastChart3.setVisibleXRange(242f,242f);
                contrastChart3.setAutoScaleMinMaxEnabled(true);
                contrastChart3.notifyDataSetChanged();
                contrastChart3.invalidate();

                bottomLineChart.setVisibleXRange(242f,242f);
                bottomLineChart.setAutoScaleMinMaxEnabled(true);
                bottomLineChart.notifyDataSetChanged();
                bottomLineChart.invalidate();

                bottomLineChart2.setVisibleXRange(242f,242f);
                bottomLineChart2.setAutoScaleMinMaxEnabled(true);
                bottomLineChart2.notifyDataSetChanged();
                bottomLineChart2.invalidate();
            }
            // Hides the contrast, closure and profit no-data layers, and on the day tab the trend
            // one.
            setPanelVisibility(View.GONE);
        }else{
            // Clearing only happens once data exists. Since the lists are kept, later "0" rows
            // append to empty lists instead of reloading.
            if(contrastUpEntries != null && contrastUpEntries.size() > 0){
                centerLineLabels.clear();
                contrastUpEntries.clear();
                contrastDownEntries.clear();
                contrastLabels2.clear();
                shUpEntries.clear();
                shDownEntries.clear();
                contrastLabels3.clear();
                szUpEntries.clear();
                szDownEntries.clear();
                bottomLabels.clear();
                zxbUpEntries.clear();
                zxbDownEntries.clear();
                bottomLabels3.clear();
                cybUpEntries.clear();
                cybDownEntries.clear();
                contrastModels.clear();
            }
            setPanelVisibility(View.VISIBLE);
        }
        // The readout follows the newest model only when the chart for the active tab has no
        // selected point. Each tab checks its own flag, as paired on the flag fields.
        if((selectedTab == 0 && firstChartDeselected)||
                (selectedTab == 1 && fourthChartDeselected) ||
                (selectedTab == 2 && secondChartDeselected) ||
                (selectedTab == 3 && thirdChartDeselected) ||
                (selectedTab == 4 && fifthChartDeselected)){
            // On a cleared series this blanks the readout, because updateContrastInfo sees an
            // empty list.
            updateContrastInfo(contrastModels,-1);
        }
    }



    /**
     * Binds every view, sets up each chart and its lists, sets the starting tabs and flags, and
     * sends the HTTP request last. The setup methods create the lists that MyStringCallback and
     * the live updaters fill, so they must run before postRequest. Every findViewById here needs
     * the layout that initData installs.
     */
    @Override
    public void initViews() {
        // The loading dialog is created up front for MyTask.
        loadingDialog = MyLoading.create(this);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        random = new Random();
        gson = new Gson();
        isBottomEnabled = false;
        // A JSON command text kept in a field.
        currentTitle = "[\"joinGroupRealTime\",[\"RealTime\"]]";

        titleLeftText = (TextView) findViewById(R.id.title_textview_left);
        titleLeftText.setText("市场人气");

        //搜索框
        contentLayout = (LinearLayout) findViewById(R.id.title_ll_search);
        // The search box opens SearchActivity.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SearchActivity.class);
                startActivity(intent);
            }
        });
        //返回按钮
        backButton = (ImageButton) findViewById(R.id.title_left_btn);
        // The back button is handled in onClick, which finishes the activity.
        backButton.setOnClickListener(this);

        //右侧按钮，默认隐藏，3秒内的重复点击被忽略
        refreshButton = (ImageButton) findViewById(R.id.title_right_btn);
        refreshButton.setBackgroundResource(R.drawable.ico_share_salesperson_selector);
        // The share button starts hidden; nothing shown here makes it visible.
        refreshButton.setVisibility(View.GONE);
        // Clicks are accepted at most once per 3000 ms, and an accepted click asks scrollHandler
        // for a capture.
        refreshButton.setOnClickListener(new OnDoubleClickListener(3000) {
            @Override
            public void onNoDoubleClick(View v) {
                // 发送消息
                Message message = Message.obtain();
                // -1 is the only what value scrollHandler acts on.
                message.what = -1;
                Bundle parms = new Bundle();
                message.setData(parms);
                scrollHandler.sendMessage(message);

            }
        });

        //----------------------------- 涨跌分布 ---------------------------//
        descText = (TextView) findViewById(R.id.txt_RiseAndFallDistributionInfo);
        distributionChart = (BarChart) findViewById(R.id.barchart_RiseAndFallDistribution);
        upCountText=(TextView)findViewById(R.id.txt_RiseAndFallDistribution_up);
        downCountText=(TextView)findViewById(R.id.txt_RiseAndFallDistribution_down);

        // The distribution chart is set up before indicatorView is found. bindDistributionModel
        // needs both, but it only runs once data arrives.
        initDistributionChart();

        //----------------------------- 红盘 ---------------------------//
        redMoneyDay1TabLayout=(LinearLayout)findViewById(R.id.linear_RedMoneyHighLowCount_Day1);
        redMoneyDay1TabLayout.setOnClickListener(this);
        redMoneyDay1TabText=(TextView)findViewById(R.id.txt_RedMoneyHighLowCount_Day1);
        redMoneyDay1Underline = findViewById(R.id.Underline_RedMoneyHighLowCount_Day1);
        redMoneyDay2TabLayout=(LinearLayout)findViewById(R.id.linear_RedMoneyHighLowCount_Day2);
        redMoneyDay2TabLayout.setOnClickListener(this);
        redMoneyDay2TabText=(TextView)findViewById(R.id.txt_RedMoneyHighLowCount_Day2);
        redMoneyDay2Underline = findViewById(R.id.Underline_RedMoneyHighLowCount_Day2);
        redMoneyDay3Layout=(LinearLayout)findViewById(R.id.linear_RedMoneyHighLowCount_Day3);
        redMoneyDay3Layout.setOnClickListener(this);
        redMoneyDay3Text=(TextView)findViewById(R.id.txt_RedMoneyHighLowCount_Day3);
        redMoneyDay3Underline = findViewById(R.id.Underline_RedMoneyHighLowCount_Day3);
        redMoney120minLayout =(LinearLayout)findViewById(R.id.liear_RedMoneyHighLowCount_120min);
        redMoney120minLayout.setOnClickListener(this);
        redMoney120minText=(TextView)findViewById(R.id.txt_RedMoneyHighLowCount_120min);
        redMoney120minUnderline = findViewById(R.id.Underline_RedMoneyHighLowCount_120min);

        // Tab texts and underlines in tab order 0 to 3, matching errorCount and redMoneyCharts.
        bottomTextList = new ArrayList<>();
        bottomTextList.add(redMoneyDay1TabText);
        bottomTextList.add(redMoneyDay2TabText);
        bottomTextList.add(redMoneyDay3Text);
        bottomTextList.add(redMoney120minText);

        // Underlines in the same order as bottomTextList.
        bottomViewList = new ArrayList<>();
        bottomViewList.add(redMoneyDay1Underline);
        bottomViewList.add(redMoneyDay2Underline);
        bottomViewList.add(redMoneyDay3Underline);
        bottomViewList.add(redMoney120minUnderline);

        redMoneyTimeText=(TextView)findViewById(R.id.txt_RedMoneyHighLowCount_time);
        // Tab 0 (day1) starts active, which is why showDay1HighLowChart fills the captions.
        errorCount=0;
        // Shared by the four data10 parses in MyStringCallback.
        redMoneyHighLowType = new TypeToken<List<RTBP_RedMoneyHighLowCountModel>>() {}.getType();
        redMoneyUpText=(TextView)findViewById(R.id.txt_RedMoneyHighLowCount_up);
        redMoneyDownText=(TextView)findViewById(R.id.txt_RedMoneyHighLowCount_down);
        redMoneyRank1Text=(TextView)findViewById(R.id.txt_RedMoneyHighLowCount_1);
        redMoneyRank2Text=(TextView)findViewById(R.id.txt_RedMoneyHighLowCount_2);
        redMoneyRank3Text=(TextView)findViewById(R.id.txt_RedMoneyHighLowCount_3);
        redMoneyRank4Text=(TextView)findViewById(R.id.txt_RedMoneyHighLowCount_4);
        redMoneyRank5Text=(TextView)findViewById(R.id.txt_RedMoneyHighLowCount_5);
        // Five caption texts under the red-money charts, refilled whenever the tab changes.
        redMoneyRankTexts = new ArrayList<>();
        redMoneyRankTexts.add(redMoneyRank1Text);
        redMoneyRankTexts.add(redMoneyRank2Text);
        redMoneyRankTexts.add(redMoneyRank3Text);
        redMoneyRankTexts.add(redMoneyRank4Text);
        redMoneyRankTexts.add(redMoneyRank5Text);
        redMoneyEmptyLayout=(LinearLayout)findViewById(R.id.linear_RedMoneyHighLowCount_noData);
        // Each chart must be found before its setup method, which configures it and attaches
        // listeners.
        redMoneyDay1Chart=(LineChart)findViewById(R.id.lineChart_RedMoneyHighLowCount_day1);
        setupRedMoneyChart0();
        day2Chart=(LineChart)findViewById(R.id.lineChart_RedMoneyHighLowCount_day2);
        setupRedMoneyChart1();
        redMoneyDay3Chart=(LineChart)findViewById(R.id.lineChart_RedMoneyHighLowCount_day3);
        setupRedMoneyChart2();
        redMoney120minChart=(LineChart)findViewById(R.id.lineChart_RedMoneyHighLowCount_120min);
        setupRedMoneyChart3();
        // Chart order must match bottomTextList, so that highlightTab can show the chart at
        // errorCount.
        redMoneyCharts = new ArrayList<>();
        redMoneyCharts.add(redMoneyDay1Chart);
        redMoneyCharts.add(day2Chart);
        redMoneyCharts.add(redMoneyDay3Chart);
        redMoneyCharts.add(redMoney120minChart);
        // All four red-money charts start with no selected point.
        isWebSocketReady = true;
        isRefreshing  = true;
        isLoading  = true;
        isLoadingShown= true;
        //----------------------------- 人气中位线 ---------------------------//
        centerLineTimeText = (TextView) findViewById(R.id.txt_CenterLinePopular_time);
        centerLineUpText = (TextView) findViewById(R.id.txt_CenterLinePopular_up);
        centerLineDownText = (TextView) findViewById(R.id.txt_CenterLinePopular_down);
        centerLineType = new TypeToken<List<RTBP_CenterLinePopularModel>>() {}.getType();
        centerLineRank1Text = (TextView) findViewById(R.id.txt_CenterLinePopular_1);
        centerLineRank2Text = (TextView) findViewById(R.id.txt_CenterLinePopular_2);
        centerLineRank3Text = (TextView) findViewById(R.id.txt_CenterLinePopular_3);
        centerLineRank4Text = (TextView) findViewById(R.id.txt_CenterLinePopular_4);
        centerLineRank5Text = (TextView) findViewById(R.id.txt_CenterLinePopular_5);
        // Same five-row layout as redMoneyRankTexts, ordered by id suffix 1 to 5.
        centerLineRankTexts = new ArrayList<>();
        centerLineRankTexts.add(centerLineRank1Text);
        centerLineRankTexts.add(centerLineRank2Text);
        centerLineRankTexts.add(centerLineRank3Text);
        centerLineRankTexts.add(centerLineRank4Text);
        centerLineRankTexts.add(centerLineRank5Text);
        centerLineEmptyLayout=(LinearLayout)findViewById(R.id.linear_CenterLinePopular_noData);
        // Found right before initTrendChart configures it.
        centerLineChart=(LineChart)findViewById(R.id.lineChart_CenterLinePopular);
        initTrendChart();
        // centerLineChart starts with no selection.
        centerLineLoaded = true;
        //----------------------------- WervikPopular ---------------------------//
        wervikTimeText = (TextView) findViewById(R.id.txt_WervikPopular_time);
        wervikUpText = (TextView) findViewById(R.id.txt_WervikPopular_up);
        wervikDownText = (TextView) findViewById(R.id.txt_WervikPopular_down);
        wervikType = new TypeToken<List<RTBP_CenterLinePopularModel>>() {}.getType();
        wervikRank1Text = (TextView) findViewById(R.id.txt_WervikPopular_1);
        wervikRank2Text = (TextView) findViewById(R.id.txt_WervikPopular_2);
        wervikRank3Text = (TextView) findViewById(R.id.txt_WervikPopular_3);
        wervikRank4Text = (TextView) findViewById(R.id.txt_WervikPopular_4);
        wervikRank5Text = (TextView) findViewById(R.id.txt_WervikPopular_5);
        wervikRankTexts = new ArrayList<>();
        wervikRankTexts.add(wervikRank1Text);
        wervikRankTexts.add(wervikRank2Text);
        wervikRankTexts.add(wervikRank3Text);
        wervikRankTexts.add(wervikRank4Text);
        wervikRankTexts.add(wervikRank5Text);
        wervikEmptyLayout = (LinearLayout) findViewById(R.id.linear_WervikPopular_noData);
        // wervikChart is set up by setupLineChart.
        wervikChart = (LineChart) findViewById(R.id.lineChart_WervikPopular);
        setupLineChart();
        //----------------------------- 涨跌趋势 ---------------------------//
        riseFallTitleText = (TextView) findViewById(R.id.txt_RiseAndFallTrendTitle2);
        riseFallDayLayout=(LinearLayout)findViewById(R.id.linear_RiseAndFallTrend_Day);
        riseFallDayLayout.setOnClickListener(this);
        riseFallDayText=(TextView)findViewById(R.id.txt_RiseAndFallTrend_Day);
        riseFallDayUnderline=findViewById(R.id.Underline_RiseAndFallTrend_Day);
        riseFallMonthLayout=(LinearLayout)findViewById(R.id.liear_RiseAndFallTrend_Month);
        riseFallMonthLayout.setOnClickListener(this);
        riseFallMonthText=(TextView)findViewById(R.id.txt_RiseAndFallTrend_Month);
        riseFallMonthUnderline=findViewById(R.id.Underline_RiseAndFallTrend_Month);
        // Day and month tab texts and underlines, index 0 for day and 1 for month, matching
        // trendTabIndex.
        bottomTextList2 = new ArrayList<>();
        bottomTextList2.add(riseFallDayText);
        bottomTextList2.add(riseFallMonthText);
        bottomViewList2 = new ArrayList<>();
        bottomViewList2.add(riseFallDayUnderline);
        bottomViewList2.add(riseFallMonthUnderline);
        riseFallTimeText =(TextView)findViewById(R.id.txt_RiseAndFallTrend_time);
        riseFallLevelText =(TextView)findViewById(R.id.txt_RiseAndFallTrend_level);
        riseFallUpText =(TextView)findViewById(R.id.txt_RiseAndFallTrend_up);
        riseFallDownText =(TextView)findViewById(R.id.txt_RiseAndFallTrend_down);
        riseFallUpStopLayout=(LinearLayout)findViewById(R.id.liear_RiseAndFallTrend_upStop);
        riseFallUpStopLayout.setOnClickListener(this);
        riseFallDownStopLayout=(LinearLayout)findViewById(R.id.linear_RiseAndFallTrend_downStop);
        riseFallDownStopLayout.setOnClickListener(this);
        // The day tab starts active. showRiseAndFallTrendChart then writes the readout and the
        // month loader does not.
        trendTabIndex = 0;
        riseAndFallTrendType = new TypeToken<List<RTBP_RiseAndFallTrendModel>>() {}.getType();
        riseFallRank1Text = (TextView) findViewById(R.id.txt_RiseAndFallTrend_1);
        riseFallRank2Text = (TextView) findViewById(R.id.txt_RiseAndFallTrend_2);
        riseFallRank3Text = (TextView) findViewById(R.id.txt_RiseAndFallTrend_3);
        riseFallRank4Text = (TextView) findViewById(R.id.txt_RiseAndFallTrend_4);
        riseFallRank5Text = (TextView) findViewById(R.id.txt_RiseAndFallTrend_5);
        riseFallRankTexts = new ArrayList<>();
        riseFallRankTexts.add(riseFallRank1Text);
        riseFallRankTexts.add(riseFallRank2Text);
        riseFallRankTexts.add(riseFallRank3Text);
        riseFallRankTexts.add(riseFallRank4Text);
        riseFallRankTexts.add(riseFallRank5Text);
        riseFallEmptyLayout = (LinearLayout) findViewById(R.id.linear_RiseAndFallTrend_noData);
        riseFallUpStopText = (TextView) findViewById(R.id.txt_RiseAndFallTrend_upStop);
        riseFallDownStopText = (TextView) findViewById(R.id.txt_RiseAndFallTrend_downStop);
        // Both trend charts are found and set up before the list that highlightTab uses.
        riseFallDayChart = (LineChart) findViewById(R.id.lineChart_RiseAndFallTrend_day);
        setupRiseFallChart0();
        riseFallMonthChart = (LineChart) findViewById(R.id.lineChart_RiseAndFallTrend_month);
        setupRiseFallChart1();
        // Order matches bottomTextList2: day first, month second.
        bottomLineCharts = new ArrayList<>();
        bottomLineCharts.add(riseFallDayChart);
        bottomLineCharts.add(riseFallMonthChart);
        // The day3 red-money chart and both trend charts start with no selected point.
        isBottomReady = true;
        isBottomShown = true;
        isMonthTrendUnselected = true;
        //----------------------------- 涨跌对比 ---------------------------//
        contrastLatestText = (TextView) findViewById(R.id.txt_RiseAndFallcontrastTitle2);
        bottomLayout6=(LinearLayout)findViewById(R.id.liear_RiseAndFallcontrast_All);
        bottomLayout6.setOnClickListener(this);
        bottomText10=(TextView)findViewById(R.id.txt_RiseAndFallcontrast_All);
        bottomView3=findViewById(R.id.Underline_RiseAndFallcontrast_All);
        bottomLayout8=(LinearLayout)findViewById(R.id.liear_RiseAndFallcontrast_Hu);
        bottomLayout8.setOnClickListener(this);
        bottomText14=(TextView)findViewById(R.id.txt_RiseAndFallcontrast_Hu);
        bottomView4=findViewById(R.id.Underline_RiseAndFallcontrast_Hu);
        bottomLayout9=(LinearLayout)findViewById(R.id.liear_RiseAndFallcontrast_Shen);
        bottomLayout9.setOnClickListener(this);
        bottomText21=(TextView)findViewById(R.id.txt_RiseAndFallcontrast_Shen);
        bottomView5=findViewById(R.id.Underline_RiseAndFallcontrast_Shen);
        bottomLayout11=(LinearLayout)findViewById(R.id.liear_RiseAndFallcontrast_zhong);
        bottomLayout11.setOnClickListener(this);
        bottomText26=(TextView)findViewById(R.id.txt_RiseAndFallcontrast_zhong);
        bottomView6=findViewById(R.id.Underline_RiseAndFallcontrast_zhong);
        bottomLayout13=(LinearLayout)findViewById(R.id.liear_RiseAndFallcontrast_Chuang);
        bottomLayout13.setOnClickListener(this);
        lowCountDay2Text=(TextView)findViewById(R.id.txt_RiseAndFallcontrast_Chuang);
        day2Divider=findViewById(R.id.Underline_RiseAndFallcontrast_Chuang);
        // Contrast tab texts in tab order 0 to 4, the same order as contrastIndicators and
        // bottomLineCharts3.
        contrastTabTexts = new ArrayList<>();
        contrastTabTexts.add(bottomText10);
        contrastTabTexts.add(bottomText14);
        contrastTabTexts.add(bottomText21);
        contrastTabTexts.add(bottomText26);
        contrastTabTexts.add(lowCountDay2Text);
        // Underlines for the five contrast tabs.
        contrastIndicators = new ArrayList<>();
        contrastIndicators.add(bottomView3);
        contrastIndicators.add(bottomView4);
        contrastIndicators.add(bottomView5);
        contrastIndicators.add(bottomView6);
        contrastIndicators.add(day2Divider);
        // The overall tab starts active, so updateContrastInfo shows UPNum and DownNum first.
        selectedTab = 0;
        contrastTimeText=(TextView)findViewById(R.id.txt_RiseAndFallcontrast_time);
        contrastUpText=(TextView)findViewById(R.id.txt_RiseAndFallcontrast_up);
        contrastDownText=(TextView)findViewById(R.id.txt_RiseAndFallcontrast_down);
        // bottomLayout14 is the contrast no-data layer that setPanelVisibility toggles.
        bottomLayout14=(LinearLayout)findViewById(R.id.linear_RiseAndFallcontrast_noData);
        // initRiseFallChart must come first among the contrast setups, because it creates
        // contrastModels, which the other four charts' listeners read.
        centerLineChart2=(LineChart)findViewById(R.id.lineChart_RiseAndFallcontrast_all);
        initRiseFallChart();
        contrastChart2=(LineChart)findViewById(R.id.lineChart_RiseAndFallcontrast_hu);
        initMiddleChart();
        contrastChart3=(LineChart)findViewById(R.id.lineChart_RiseAndFallcontrast_shen);
        initThirdChart();
        bottomLineChart=(LineChart)findViewById(R.id.lineChart_RiseAndFallcontrast_zhong);
        initFourthChart();
        bottomLineChart2=(LineChart)findViewById(R.id.lineChart_RiseAndFallcontrast_chuang);
        initFifthChart();
        // Chart order must match the contrast tab order so that highlightTab shows the right chart
        // for selectedTab.
        bottomLineCharts3 = new ArrayList<>();
        bottomLineCharts3.add(centerLineChart2);
        bottomLineCharts3.add(contrastChart2);
        bottomLineCharts3.add(contrastChart3);
        bottomLineCharts3.add(bottomLineChart);
        bottomLineCharts3.add(bottomLineChart2);
        // All five contrast charts start with no selected point, so live rows update the readout
        // for any tab.
        firstChartDeselected = true;
        fourthChartDeselected = true;
        secondChartDeselected = true;
        thirdChartDeselected = true;
        fifthChartDeselected = true;

        //----------------------------- 今日炸板 ---------------------------//
        closureRateText = (TextView) findViewById(R.id.txt_UncompletedClosureTodayTitle2);
        closureTimeText = (TextView) findViewById(R.id.txt_UncompletedClosureToday_time);
        closureCountText = (TextView) findViewById(R.id.txt_UncompletedClosureToday_zhaNumber);
        centerLineDateText = (TextView) findViewById(R.id.txt_UncompletedClosureToday_zhalv);

        // This layout opens the closure stock list (stock_type 2) in onClick.
        centerLineLayout=(LinearLayout)findViewById(R.id.linear_UncompletedClosureToday_toList);
        centerLineLayout.setOnClickListener(this);
        // The closure panel's no-data layer, shared through setPanelVisibility.
        distributionLayout=(LinearLayout)findViewById(R.id.linear_UncompletedClosureToday_noData);
        closureChart=(LineChart)findViewById(R.id.lineChart_UncompletedClosureToday);
        initUncompletedChart();
        // closureChart starts with no selected point.
        closureChartDeselected = true;
        //----------------------------- 盈利效应 ---------------------------//
        contrastText8 = (TextView) findViewById(R.id.txt_ProfitMakingEffectTitle2);
        contrastText9 = (TextView) findViewById(R.id.txt_ProfitMakingEffect_time);
        popularText = (TextView) findViewById(R.id.txt_ProfitMakingEffect_up);
        popularText2 = (TextView) findViewById(R.id.txt_ProfitMakingEffect_pre);
        // This layout opens the profit stock list (stock_type 3).
        popularLayout = (LinearLayout) findViewById(R.id.linear_ProfitMakingEffect_toList);
        popularLayout.setOnClickListener(this);
        // The profit panel's no-data layer.
        popularLayout2 = (LinearLayout) findViewById(R.id.linear_ProfitMakingEffect_noData);
        profitChart = (LineChart) findViewById(R.id.lineChart_ProfitMakingEffect);
        initProfitChart();

        // profitChart starts with no selected point.
        isBottomVisible = true;

        // Must be found before the HTTP answer arrives, because showRiseAndFallDistribution binds
        // the model to it.
        indicatorView = (mPre) findViewById(R.id.myPre);

        // Sent last, once every list the response handler writes into exists.
        postRequest();
    }

	/**
	 * Installs the screen's layout; every findViewById in initViews and onCreate depends on it.
	 */
	@Override
	public void initData() {
		setContentView(R.layout.activity_real_time_big_plate_main);

	}

	@Override
	public void initListeners() {

	}



	/**
	 * Gesture listener attached to each chart. It stores the chart and a list of partner charts,
	 * but the only gesture it reacts to is a long press, which vibrates the device.
	 */
	class CoupleChartGestureListener implements OnChartGestureListener {

		private Chart chart;
		private Chart[] charts;

		/**
		 * Every caller passes an empty partner array.
		 */
		public CoupleChartGestureListener(Chart chart, Chart[] charts) {
			this.chart = chart;
			this.charts = charts;
		}

		@Override
		public void onChartGestureStart(MotionEvent me,
										ChartTouchListener.ChartGesture lastPerformedGesture) {

		}

		@Override
		public void onChartGestureEnd(MotionEvent me,
									  ChartTouchListener.ChartGesture lastPerformedGesture) {

		}

		@Override
		public void onChartLongPressed(MotionEvent me) {
			// The vibration length is read from string resource vibratortime and parsed as an int
			// number of milliseconds; a non-numeric value throws NumberFormatException.
			vibrator.vibrate(Integer.parseInt(getResources().getString(
					R.string.vibratortime)));
		}

		@Override
		public void onChartDoubleTapped(MotionEvent me) {
		}

		@Override
		public void onChartSingleTapped(MotionEvent me) {
		}

		@Override
		public void onChartFling(MotionEvent me1, MotionEvent me2,
								 float velocityX, float velocityY) {
		}

		@Override
		public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
		}

		@Override
		public void onChartTranslate(MotionEvent me, float dX, float dY) {
		}

	}

	/**
	 * 生成请求Json串
	 *
	 * @throws JSONException
	 */
	public String buildRequestJson() throws JSONException {
		// Builds the request body: action getRealTimeStock, the stored member_id (default "0" when
		// none is saved) and the local app version. postRequest sends it over HTTP, and onResume
		// sends it through the application's binder.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", "getRealTimeStock");
		// preferences comes from the base activity.
		jsonObject.put("member_id", this.preferences.getString("member_id", "0"));
		// The version reported is whatever MyUtils.getLocalVersion returns for this application.
		jsonObject.put("app_version", MyUtils.getLocalVersion(this.getApplicationContext()));
		return jsonObject.toString();
	}

	/**
	 * Cancels OkHttpUtils requests tagged with the request JSON text. Nothing new is sent here,
	 * even though closeHandler calls it before a restart.
	 */
	public void requestRealTimeStock() {
		try {
			// cancelTag matches by tag object; the request text serves as that tag.
			OkHttpUtils.getInstance().cancelTag(buildRequestJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Captures the whole scroll view as a bitmap, writes it as screenshot.png under a screenshot
	 * folder in the app's data directory, and opens ScreenShotLong_Activity with that path. A
	 * failed write is ignored and the path is passed on anyway.
	 */
	void takeScreenshot() {

		// 调用CaptureUtils的截屏方法shotScrollView,根据ScrollView，context截屏
		Bitmap bitmap = CaptureUtils.shotScrollView(context, myscrollview9, 0);
		System.out.print("bitmap.getByteCount=" + bitmap.getByteCount());
		String screenshotPath = null;
		try {
			// The folder sits under /data/data plus the package name, the app's private data
			// directory.
			String screenshotDir = "/data/data/" + getApplicationContext().getPackageName() + "/screenshot";
			screenshotPath = screenshotDir + File.separator + "screenshot.png";
			File file = new File(screenshotPath);
			// Creates the screenshot folder if needed; mkdirs returns false if it already exists,
			// which is fine here.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();

		} catch (Exception e) {
		}

		// The extras go into the shared launchBundle, so they stay in it for later startPage
		// calls.
		launchBundle.putString("click", "1");
		launchBundle.putString("path", screenshotPath);
		launchBundle.putString("orientation", "portrait");
		// Opened without a transition, so the long-screenshot page appears at once.
		Intent intent = new Intent(context, ScreenShotLong_Activity.class);
		if (launchBundle != null) {
			intent.putExtras(launchBundle);
		}
		startActivity(intent);
		// 去除 跳转页面动画
		overridePendingTransition(0, 0);
	}

	/**
	 * Handles back, the red-money, trend and contrast tabs, and the four list links. Each tab case
	 * acts only when the tab changes: it highlights the new tab, shows its chart and refreshes the
	 * captions and readout from the newest point.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.title_left_btn:
				finish();
				break;

			// Example: tapping day2 while errorCount is 0 sets it to 1, shows day2Chart, fills the
			// captions from day2Dates and shows the newest day2 counts. Tapping day2 again does
			// nothing.
			case R.id.linear_RedMoneyHighLowCount_Day1:
				// The guard skips re-highlighting when the tab is already active.
				if (errorCount != 0) {
					errorCount = 0;
					RTBPUntils.highlightTab(this,
							bottomTextList, bottomViewList,
							redMoneyCharts, errorCount);
					// Captions use code 2 for every red-money tab.
					RTBPUntils.setXAxisLabels(redMoneyRankTexts, bottomLabels4, 2);
					showRedMoneyHighLowCount(redMoneyDay1Data, -1, errorCount);
					// On a tab switch, the shared empty layer follows isBottomEnabled from the
					// latest live row rather than whether this tab's list is empty.
					if (isBottomEnabled) {
						redMoneyEmptyLayout.setVisibility(View.VISIBLE);
					} else {
						redMoneyEmptyLayout.setVisibility(View.GONE);
					}
				}
				break;

			// Same steps as tab 0, using day2Chart, day2Dates and redMoneyDay2Data.
			case R.id.linear_RedMoneyHighLowCount_Day2:
				if (errorCount != 1) {
					errorCount = 1;
					RTBPUntils.highlightTab(this,
							bottomTextList, bottomViewList,
							redMoneyCharts, errorCount);
					System.out.println("linear_RedMoneyHighLowCount_Day2"
							+ errorCount);
					// Day2 labels become the captions.
					RTBPUntils.setXAxisLabels(redMoneyRankTexts, day2Dates, 2);
					showRedMoneyHighLowCount(redMoneyDay2Data, -1, errorCount);
					if (isBottomEnabled) {
						redMoneyEmptyLayout.setVisibility(View.VISIBLE);
					} else {
						redMoneyEmptyLayout.setVisibility(View.GONE);
					}
				}
				break;

			// Tab 2 uses redMoneyDay3Chart, barLabels and popularRedMoneyList.
			case R.id.linear_RedMoneyHighLowCount_Day3:
				if (errorCount != 2) {
					errorCount = 2;
					RTBPUntils.highlightTab(this,
							bottomTextList, bottomViewList,
							redMoneyCharts, errorCount);
					RTBPUntils.setXAxisLabels(redMoneyRankTexts, barLabels, 2);
					showRedMoneyHighLowCount(popularRedMoneyList, -1,
							errorCount);
					if (isBottomEnabled) {
						redMoneyEmptyLayout.setVisibility(View.VISIBLE);
					} else {
						redMoneyEmptyLayout.setVisibility(View.GONE);
					}
				}
				break;

			// Tab 3 uses redMoney120minChart, minuteLabels and bottomRedMoneyList.
			case R.id.liear_RedMoneyHighLowCount_120min:
				if (errorCount != 3) {
					errorCount = 3;
					RTBPUntils.highlightTab(this,
							bottomTextList, bottomViewList,
							redMoneyCharts, errorCount);
					RTBPUntils.setXAxisLabels(redMoneyRankTexts, minuteLabels, 2);
					showRedMoneyHighLowCount(bottomRedMoneyList, -1, errorCount);
					if (isBottomEnabled) {
						redMoneyEmptyLayout.setVisibility(View.VISIBLE);
					} else {
						redMoneyEmptyLayout.setVisibility(View.GONE);
					}
				}
				break;

			// Switches the trend panel to the month chart, with captions from the month labels
			// (code 1) and the newest month readout.
			case R.id.liear_RiseAndFallTrend_Month:
				if (trendTabIndex != 1) {
					RTBPUntils.highlightTab(this,
							bottomTextList2, bottomViewList2,
							bottomLineCharts, 1);
					// Must be set before showRiseAndFallTrend, which averages NoLineZT for the
					// headline only when trendTabIndex is 1.
					trendTabIndex = 1;
					// distributionLabels holds the month labels.
					RTBPUntils.setXAxisLabels(riseFallRankTexts, distributionLabels, 1);
					showRiseAndFallTrend(monthTrendData, -1);
					// The month view always hides riseFallEmptyLayout. Only the day view shows it, and
					// only when isBottomEnabled is set.
					riseFallEmptyLayout.setVisibility(View.GONE);
				}
				break;

			// Switches the trend panel to the day chart, with captions from trendLabels (code 0)
			// and the newest day readout.
			case R.id.linear_RiseAndFallTrend_Day:
				if (trendTabIndex != 0) {
					RTBPUntils.highlightTab(this,
							bottomTextList2, bottomViewList2,
							bottomLineCharts, 0);
					// Set before the readout call so the headline uses the newest NoLineZT instead
					// of the mean.
					trendTabIndex = 0;
					// Day captions use code 0, month captions code 1.
					RTBPUntils.setXAxisLabels(riseFallRankTexts, trendLabels, 0);
					showRiseAndFallTrend(dayTrendData, -1);
					// The day tab shows the trend no-data layer whenever the latest live row had
					// no data.
					if (isBottomEnabled) {
						riseFallEmptyLayout.setVisibility(View.VISIBLE);
					} else {
						riseFallEmptyLayout.setVisibility(View.GONE);
					}
				}
				break;

			// The four list links differ only in stock_type: 0 up-stop, 1 down-stop, 2 closure, 3
			// profit.
			case R.id.liear_RiseAndFallTrend_upStop:
				// 涨停股列表
				launchBundle.putInt("stock_type", 0);
				// launchBundle is shared, so stock_type is overwritten on each click and stays in
				// the bundle afterwards.
				startPage(RiseAndFallOfTodayActivity.class, launchBundle);
				break;

			case R.id.linear_RiseAndFallTrend_downStop:
				// 跌停股列表
				launchBundle.putInt("stock_type", 1);
				startPage(RiseAndFallOfTodayActivity.class, launchBundle);
				break;

			// The closure panel's link opens the same list screen with stock_type 2.
			case R.id.linear_UncompletedClosureToday_toList:
				launchBundle.putInt("stock_type", 2);
				startPage(RiseAndFallOfTodayActivity.class, launchBundle);
				break;

			// The profit panel's link uses stock_type 3.
			case R.id.linear_ProfitMakingEffect_toList:
				launchBundle.putInt("stock_type", 3);
				startPage(RiseAndFallOfTodayActivity.class, launchBundle);
				break;

			// Each contrast tab case highlights its chart, then sets selectedTab before
			// updateContrastInfo, which chooses the fields from it.
			case R.id.liear_RiseAndFallcontrast_All:
				if (selectedTab != 0) {
					RTBPUntils.highlightTab(this,
							contrastTabTexts, contrastIndicators,
							bottomLineCharts3, 0);
					// The newest overall counts replace whatever point another chart had selected.
					selectedTab = 0;
					updateContrastInfo(contrastModels, -1);
				}
				break;

			case R.id.liear_RiseAndFallcontrast_Hu:
				if (selectedTab != 1) {
					RTBPUntils.highlightTab(this,
							contrastTabTexts, contrastIndicators,
							bottomLineCharts3, 1);
					selectedTab = 1;
					updateContrastInfo(contrastModels, -1);
				}
				break;

			case R.id.liear_RiseAndFallcontrast_Shen:
				if (selectedTab != 2) {
					RTBPUntils.highlightTab(this,
							contrastTabTexts, contrastIndicators,
							bottomLineCharts3, 2);
					selectedTab = 2;
					updateContrastInfo(contrastModels, -1);
				}
				break;

			case R.id.liear_RiseAndFallcontrast_zhong:
				if (selectedTab != 3) {
					RTBPUntils.highlightTab(this,
							contrastTabTexts, contrastIndicators,
							bottomLineCharts3, 3);
					selectedTab = 3;
					updateContrastInfo(contrastModels, -1);
				}
				break;

			case R.id.liear_RiseAndFallcontrast_Chuang:
				if (selectedTab != 4) {
					RTBPUntils.highlightTab(this,
							contrastTabTexts, contrastIndicators,
							bottomLineCharts3, 4);
					selectedTab = 4;
					updateContrastInfo(contrastModels, -1);
				}
				break;

		}

	}

	/**
	 * Sets the status bar style after the base setup. The light status bar style is used unless
	 * the stored isNight preference is true, and devices from one manufacturer get an extra
	 * status-bar call.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Looked up right after super.onCreate, so the layout must already be installed by then.
		myscrollview9 = (MyScrollView) findViewById(R.id.myscrollview);

		// context is used by the chart setup and the capture helpers.
		context = this;

		// 非夜间模式
		if (!preferences.getBoolean("isNight", false)) {

			// Light status bar icons over a full-screen layout in day mode.
			getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

			// 在小米手机设置黑色字体
			if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
				// setMiuiStatusBarMode with true asks for dark status bar text on these devices.
				setMiuiStatusBarMode(this, true);
			}
			// Forces the non-night theme for the app's AppCompat screens.
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
			System.out.println("白天");

		} else {

			// In night mode only the full-screen layout flag is set, so status bar icons stay
			// light.
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

			if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
				setMiuiStatusBarMode(this, false);
			}

		}
	}

	/**
	 * Watches connectivity broadcasts. A broadcast reporting no connectivity sets
	 * networkDisconnected to 1. A later broadcast whose network is Wi-Fi or mobile and connected
	 * then sends what 1 to closeHandler, which restarts the screen.
	 */
	public class MyNetworkStateChangedReceiver extends BroadcastReceiver {
		private Context context;

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only CONNECTIVITY_ACTION is handled; the filter in onStart registers only that
			// action.
			String action = intent.getAction();
			this.context = context;
			// The network info extra describes the network the broadcast is about.
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				NetworkInfo mobNetInfo = intent
						.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				NetworkInfo otherNetInfo = intent
						.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
				boolean noConn = intent.getBooleanExtra(
						ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
				boolean isFailover = intent.getBooleanExtra(
						ConnectivityManager.EXTRA_IS_FAILOVER, false);
				// The loss flag is only ever set here and only cleared in closeHandler, so one
				// loss leads to one restart once the network is back.
				if (noConn) networkDisconnected = 1;
				// Wi-Fi and mobile are handled the same way; other network types never trigger a
				// restart.
				if (mobNetInfo.getType() == ConnectivityManager.TYPE_WIFI
						&& mobNetInfo.getState() == NetworkInfo.State.CONNECTED
						) {
					// A connected broadcast without an earlier loss does nothing.
					if (networkDisconnected == 1) {
						final Message msg = new Message();
						msg.what = 1;
						closeHandler.sendMessage(msg);
					}
				} else if (mobNetInfo.getType() == ConnectivityManager.TYPE_MOBILE
						&& mobNetInfo.getState() == NetworkInfo.State.CONNECTED) {
					// Same restart signal for a mobile network coming back.
					if (networkDisconnected == 1) {
						final Message msg = new Message();
						msg.what = 1;
						closeHandler.sendMessage(msg);
					}
				}

			}
		}
	}


	/**
	 * Opens another screen with optional extras; a null bundle starts it without extras.
	 */
	@Override
	public void startPage(Class<?> cls, Bundle bd) {
		Intent intent = new Intent(context, cls);

		// putExtras copies the bundle's entries into the intent.
		if (bd != null) {
			intent.putExtras(bd);
		}
		startActivity(intent);
	}


	/**
	 * 异步截屏并跳转到长截图页面
	 */
	private class MyTask extends AsyncTask<String, Integer, String> {

		/**
		 * Set in onPostExecute to the file path written, and passed to the long-screenshot screen.
		 */
		String screenshotPath;

		/**
		 * Must be set before execute, because onPreExecute already reaches the loading dialog
		 * through it.
		 */
		RealTimeBigPlateMainActivity activity;

		@Override
		protected void onPreExecute() {// onPreExecute方法用于在执行后台任务前做一些UI操作
			// Shows the loading dialog on the main thread before the background step.
			activity.loadingDialog.show();
		}

		// doInBackground方法内部执行后台任务,不可在此方法内修改UI
		@Override
		protected String doInBackground(String... params) {
			// The background step posts an empty block and returns null; the capture itself
			// happens in onPostExecute.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

				}
			});
			return null;
		}


		@Override
		protected void onCancelled() {

		}

		@Override
		protected void onProgressUpdate(Integer... progress) {// onProgressUpdate方法用于更新进度信息
			// Progress updates only show the dialog again.
			activity.loadingDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {// onPostExecute方法用于在执行完后台任务后更新UI,显示结果

			// onPostExecute runs on the main thread, so this block runs at once, before the dialog
			// check below. It repeats the steps of takeScreenshot through the activity reference.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// 调用CaptureUtils的截屏方法shotScrollView,根据ScrollView，context截屏
					Bitmap bitmap = CaptureUtils.shotScrollView(activity.context, activity.myscrollview9, 0);
					System.out.print("bitmap.getByteCount=" + bitmap.getByteCount());
					try {
						String screenshotDir = "/data/data/" + activity.getApplicationContext().getPackageName()
								+ "/screenshot";
						screenshotPath = screenshotDir + File.separator + "screenshot.png";
						File file = new File(screenshotPath);
						file.getParentFile().mkdirs();
						FileOutputStream out = new FileOutputStream(file);
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
						out.flush();
						out.close();

					} catch (Exception e) {
					}

					activity.launchBundle.putString("click", "1");
					activity.launchBundle.putString("path", screenshotPath);
					activity.launchBundle.putString("orientation", "portrait");
					Intent intent = new Intent(activity.context, ScreenShotLong_Activity.class);
					if (activity.launchBundle != null) {
						intent.putExtras(activity.launchBundle);
					}
					activity.startActivity(intent);
					// 去除 跳转页面动画
					activity.overridePendingTransition(0, 0);

				}
			});
			// The dialog is dismissed only if it exists and is showing.
			Dialog loadingDialog = activity.loadingDialog;
			if (loadingDialog != null && loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
		}
	}


	/**
	 * Closes the socket client if one exists and clears the field, so nothing is delivered to this
	 * screen afterwards.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With no client assigned, there is nothing to close.
		if (webSocketWorker != null) {
			webSocketWorker.close();
			webSocketWorker = null;
		}
	}

	/**
	 * Unregisters the receiver registered in onStart; the two calls always come in pairs.
	 */
	@Override
	public void onStop() {
		super.onStop();
		// Unregistering in onStop means connectivity changes while the screen is stopped do not
		// trigger a restart.
		unregisterReceiver(networkReceiver);
	}


	/**
	 * On pause, sends the leave request to the application's binder if one exists. JSON errors are
	 * only printed.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (context != null) {
				// mMyBinder may be null; in that case nothing is sent.
				if (ApplicationClass.getInstance().mMyBinder != null) {
					ApplicationClass.getInstance().mMyBinder
							.sendMessage(buildLeaveRequest());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Registers the connectivity receiver whenever the screen starts. On API level O and above it
	 * uses the overload that takes the RECEIVER_EXPORTED flag, and below that the two-argument
	 * form.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// Build.VERSION_CODES.O marks the switch to the three-argument registerReceiver call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			registerReceiver(networkReceiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			registerReceiver(networkReceiver, filter);
		}
	}

	/**
	 * On resume, sends the request JSON through the application's binder if one exists, which
	 * pairs with the leave request sent in onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (context != null) {
				// Skipped when the binder is null, and also when context has not been set yet.
				if (ApplicationClass.getInstance().mMyBinder != null) {
					ApplicationClass.getInstance().mMyBinder
							.sendMessage(buildRequestJson());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * Handles the answer to postRequest. A success fills every chart in turn; any other result
     * shows the server's message as a toast.
     */
    public class MyStringCallback extends StringCallback {
        /**
         * Network failures are ignored, so the charts keep their no-data text.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        /**
         * Parses the answer in a fixed order: distribution, the four red-money charts, centre
         * line, wervik, month trend, then (only when data7 is "0") day trend, contrast, closure
         * and profit. One catch covers everything, so a failure partway keeps the charts already
         * drawn and skips the rest.
         */
        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Only result "0" counts as success.
                if("0".equals(jsonObject.getString("result"))) {
                    // data holds the distribution buckets as strings that parse as ints. A missing
                    // key throws JSONException, which the catch below logs.
                    JSONObject data = new JSONObject(jsonObject.getString("data"));
                    // Every bucket is set here, so showRiseAndFallDistribution sees a complete
                    // model.
                    distributionModel.setShow_str(data.getString("show_str"));
                    distributionModel.setDTNum(Integer.parseInt(data.getString("DTNum")));
                    distributionModel.setPrtD7Num(Integer.parseInt(data.getString("PrtD7Num")));
                    distributionModel.setPrtD5Num(Integer.parseInt(data.getString("PrtD5Num")));
                    distributionModel.setPrtD2Num(Integer.parseInt(data.getString("PrtD2Num")));
                    distributionModel.setPrtD0Num(Integer.parseInt(data.getString("PrtD0Num")));
                    distributionModel.setPrt0Num(Integer.parseInt(data.getString("Prt0Num")));
                    distributionModel.setPrtZ0Num(Integer.parseInt(data.getString("PrtZ0Num")));
                    distributionModel.setPrtZ2Num(Integer.parseInt(data.getString("PrtZ2Num")));
                    distributionModel.setPrtZ5Num(Integer.parseInt(data.getString("PrtZ5Num")));
                    distributionModel.setPrtZ7Num(Integer.parseInt(data.getString("PrtZ7Num")));
                    distributionModel.setPrtZTNum(Integer.parseInt(data.getString("PrtZTNum")));
                    distributionModel.setUPNum(Integer.parseInt(data.getString("UPNum")));
                    distributionModel.setDownNum(Integer.parseInt(data.getString("DownNum")));
                    distributionModel.setTPNum(Integer.parseInt(data.getString("TPNum")));

                    // Draws the bars and builds distributionEntries, which updateDistributionData
                    // later rewrites in place.
                    showRiseAndFallDistribution(distributionModel);

                    // data10 is parsed four times into four separate lists, one per red-money
                    // chart. Each block also sets the shared redMoneyEmptyLayout, so the last
                    // block decides its final state.
                    redMoneyDay1Data = gson.fromJson(jsonObject.getString("data10"), redMoneyHighLowType);
                    if(redMoneyDay1Data.size()>0) {
                        redMoneyEmptyLayout.setVisibility(View.GONE);
                        showDay1HighLowChart(redMoneyDay1Data);
                    }else{
                        redMoneyEmptyLayout.setVisibility(View.VISIBLE);
                    }
                    // A separate parse, so changes to one red-money list never affect another.
                    redMoneyDay2Data = gson.fromJson(jsonObject.getString("data10"), redMoneyHighLowType);
                    if(redMoneyDay2Data.size()>0) {
                        redMoneyEmptyLayout.setVisibility(View.GONE);
                        showDay2HighLowChart(redMoneyDay2Data);
                    }else{
                        redMoneyEmptyLayout.setVisibility(View.VISIBLE);
                    }
                    popularRedMoneyList = gson.fromJson(jsonObject.getString("data10"), redMoneyHighLowType);
                    if(popularRedMoneyList.size()>0) {
                        redMoneyEmptyLayout.setVisibility(View.GONE);
                        showDay3HighLowChart(popularRedMoneyList);
                    }else{
                        redMoneyEmptyLayout.setVisibility(View.VISIBLE);
                    }
                    // The min120 chart gets its own copy of data10 as well.
                    bottomRedMoneyList = gson.fromJson(jsonObject.getString("data10"), redMoneyHighLowType);
                    if(bottomRedMoneyList.size()>0) {
                        redMoneyEmptyLayout.setVisibility(View.GONE);
                        showMin120HighLowChart(bottomRedMoneyList);
                    }else{
                        redMoneyEmptyLayout.setVisibility(View.VISIBLE);
                    }

                    // data8 feeds centerLineChart; an empty list shows its no-data layer instead.
                    centerLinePopularList = gson.fromJson(jsonObject.getString("data8"), centerLineType);
                    if(centerLinePopularList.size()>0){
                        centerLineEmptyLayout.setVisibility(View.GONE);
                        showCenterLine(centerLinePopularList);
                    }else{
                        centerLineEmptyLayout.setVisibility(View.VISIBLE);
                    }

                    // Prints the raw data9 text to standard output before parsing it.
                    System.out.println("getRealTimeStock="+jsonObject.getString("data9"));
                    // data9 is parsed with centerLineType, the same model type wervikType
                    // describes.
                    bottomPopularList = gson.fromJson(jsonObject.getString("data9"), centerLineType);
                    if(bottomPopularList.size()>0){
                        wervikEmptyLayout.setVisibility(View.GONE);
                        loadCenterLineData(bottomPopularList);
                    }else{
                        wervikEmptyLayout.setVisibility(View.VISIBLE);
                    }

                    // The month trend is drawn whether or not data7 is "0", so it exists before
                    // any live row arrives.
                    monthTrendData = gson.fromJson(jsonObject.getString("data5"), riseAndFallTrendType);
                    showRiseAndFallTrendChartSecondary(monthTrendData);

                    // data7 acts as a flag: "0" loads the day-level series and hides the no-data
                    // layers, and any other value shows them.
                    if("0".equals(jsonObject.getString("data7"))) {
                        // Replaces dayTrendData; the listeners read the field on each event, so
                        // they follow the new list.
                        dayTrendData = gson.fromJson(jsonObject.getString("data1"), riseAndFallTrendType);
                        showRiseAndFallTrendChart(dayTrendData);

                        // One model list feeds all five contrast charts, so position i is the same
                        // model on each of them.
                        contrastModels = gson.fromJson(jsonObject.getString("data2"), riseAndFallContrastType);
                        loadUpDownData(contrastModels);
                        loadSzData(contrastModels);
                        loadShData(contrastModels);
                        loadZxbData(contrastModels);
                        loadCybData(contrastModels);

                        // loadClosureData handles an empty list by clearing the chart's data.
                        closureModels = gson.fromJson(jsonObject.getString("data3"), closureType);
                        loadClosureData(closureModels);

                        // showProfitMakingChart also creates closureEntries3, which switches
                        // profitMakingEffect to its per-row path.
                        profitModels = gson.fromJson(jsonObject.getString("data4"), profitMakingEffectType);
                        showProfitMakingChart(profitModels);

                        // Data is present, so the contrast, closure, profit and (on the day tab)
                        // trend no-data layers are hidden.
                        setPanelVisibility(View.GONE);
                    }else{
                        Log.e("MyStringCallback", "行数:1744 "+"清空数据");
                        // Logs a fixed text and shows the no-data layers; the day-level series
                        // stay unloaded until a live "0" row arrives.
                        setPanelVisibility(View.VISIBLE);
                    }

                }else{
                    // A result other than "0" shows the server's msg text as a long toast.
                    Toast.makeText(RealTimeBigPlateMainActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                }
            }catch (Exception e){
                // Catches every exception, including NumberFormatException from the parseInt
                // calls, and only logs it.
                Log.e("RealTimeBigPlateMain", "try_Error:" + e.getMessage());
            }
        }
    }
}
