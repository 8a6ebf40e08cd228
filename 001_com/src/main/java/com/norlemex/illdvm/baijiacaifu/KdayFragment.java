package com.norlemex.illdvm.baijiacaifu;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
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
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norlemex.baijiacaifu.DaoMaster;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.illdvm.baijiacaifu.adapter.KlineLeftMenuCharacterIsticIndexAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.WaveView;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_MaxHigh;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_MinLow;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_QFlag;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.myEntryData;
import com.github.mikephil.charting.formatter.FillFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.reflect.TypeToken;
import com.jalneno.stocklib.StockIndex;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.mpandroid.ChaIndexInfo;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineDataView;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLinePopWindow;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_bottomDate;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_down;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_flysky_point;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_red_txt;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_up;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_up_txt;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.ShowNoSeeFragmentDialog;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import de.greenrobot.dao.query.Query;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import me.shaohui.bottomdialog.BottomDialog;
import okhttp3.Call;
import org.java_websocket.enums.ReadyState;

/**
 * K线图表 Fragment
 *
 * Fragment that holds parallel chart series (candles, volume, moving averages, MACD, Bollinger
 * bands and per-qzid lines) and updates them in place when a bar is appended.
 *
 * Fragment for the daily K-line chart. Its chart lists are kept index-aligned with the bar list,
 * and each ends with the newest real bar followed by padCount padding copies of it.
 *
 * Hosts the K-line charts and their indicator panels. Picking a point in one chart passes the same
 * Highlight to the others, so every chart must give the same bar the same x index.
 *
 * 展示K线图
 *
 * Hosts a stack of linked charts. A value picked on one chart is mirrored as a highlight on the
 * others, and switchTab changes the indicator shown and the reminder layouts.
 *
 * Day K-line screen: keeps several stacked charts in step, so that selecting a point on one
 * highlights the same x index on the others.
 *
 * The fragment is itself the click listener that initViews2 attaches to several of its views, so
 * all of those clicks arrive in this class's onClick.
 *
 * Fragment with two combined charts. mainChart2 shows candles with line overlays, switched between
 * the moving-average view, the double-gold view and the fly-sky view. mainChart shows the zero
 * line, chi and three band lines. Every view reuses the shared combinedData and combinedData2
 * objects rather than making new ones.
 *
 * 【日线】
 *
 * Shows the price charts, a switchable lower chart and the characteristic index list. Selection
 * state comes from the host, which must be KLineMainActivity.
 *
 * Fragment holding the K-line main chart (MA or BOLL) and its lower charts. It handles indicator
 * tabs, parameter dialogs, button zoom, price-adjustment tabs and the left menu.
 *
 * Day K-line fragment with MA, MACD and KDJ overlays and per-bar characteristic index markers.
 * Indicator settings are reread from preferences each time the fragment is shown.
 *
 * Daily K-line screen. It receives bar data over a WebSocket, keeps one entry list per indicator
 * indexed by bar position, and keeps highlights and value labels on every chart at the same bar.
 */
public class KdayFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 自定义 WebSocket 客户端，收到的推送数据转交 dataHandler 处理。
     */
    private class WebSocketWorker extends WebSocketClient {
        public WebSocketWorker(URI uri) {
            super(uri);
        }

        @Override
        public void onError(Exception ex) {
            // Errors are only logged. Closing and reconnecting are left to the code that owns
            // webSocketWorker.
            Log.e("Kday", "SocketError:" + ex.getMessage());
        }

        @Override
        public void onMessage(String dataStr) {
            // Empty frames are dropped before they reach the handler.
            if (!dataStr.equals("")) {
                // The frame is handed to dataHandler because onMessage runs on the socket's own
                // thread. dataHandler was created with the no-argument Handler constructor, so its
                // messages run on the Looper of the thread that built the fragment, where the
                // chart is touched.
                Message msg = new Message();
                msg.obj = dataStr;
                dataHandler.sendMessage(msg);
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {}

        @Override
        public void onOpen(ServerHandshake handshakeData) {
            send(fqType);//发消息
        }
    }

    private String stockCode;
    private String stockName;
    private String marketType;
    private String periodName;
    private String lastDate;
    String startDate;
    String endDate;
    private LinearLayout quoteLayout;
    private LinearLayout maLayout;

    // K线头部信息
    RelativeLayout headerLayout;
    private TextView lowText;
    private TextView closeText;
    private TextView volumeText;
    private TextView amountText;
    private TextView changeRateText;
    private TextView amplitudeText;
    private TextView turnoverText;
    private TextView timeText;
    private List<TextView> headerTexts;
    private RelativeLayout chartContainer;
    private TextView ma5Text;
    private TextView ma10Text;
    private TextView ma20Text;
    private TextView ma60Text;

    /**
     * Null means there is no live connection. The network handler closes the client and resets
     * this to null.
     */
    private WebSocketWorker webSocketWorker = null;
    private String stockSymbol;
    private DataHelper dataHelper;
    private ArrayList<KLineBean> kLineBeans;
    private ArrayList<KLineBean> weekBeans;
    private float scaleX = 1.0F;
    private float scaleY = 1.0F;
    private Boolean isLandscape;
    private boolean isLoading;
    private int lastIndex;
    private boolean isTouching = false;
    private float volumeScale = 1.0F;
    private boolean autoRefresh = true;
    private int kdjSwitch = 1;
    private int selectedIndex;

    // 图表布局
    private LinearLayout volumeLayout;
    private LinearLayout indicatorLayout;
    private List<View> indicatorViews;
    private LinearLayout menuLayout;
    private TextView menuTitleText;
    private TextView menuCloseText;

    // 复权选择
    private LinearLayout fuquanLayout;
    private TextView noAdjustText;
    private TextView forwardAdjustText;
    private TextView backwardAdjustText;
    private TextView fuquanTitleText;
    private TextView fuquanHintText;
    private RelativeLayout fuquanPanel;

    // 指标菜单
    private TextView indexTitleText;
    private LinearLayout indexMenuLayout;
    private TextView volumeMenuText;
    private TextView macdMenuText;
    private TextView kdjMenuText;
    private LinearLayout volumeMenuLayout;
    private LinearLayout macdMenuLayout;
    private LinearLayout kdjMenuLayout;
    private LinearLayout rsiMenuLayout;
    private LinearLayout bollMenuLayout;
    private LinearLayout wrMenuLayout;
    private LinearLayout biasMenuLayout;
    private LinearLayout cciMenuLayout;
    private LinearLayout dmaMenuLayout;
    private List<View> menuViews;
    private LinearLayout leftMenuLayout;
    private LinearLayout rightMenuLayout;
    private ImageView menuArrowView;
    private List<View> leftMenuViews;
    private LinearLayout popupLayout;
    private PopupWindow popupWindow;

    // 特色指标
    private LinearLayout characteristicLayout;
    private List<KLineCharacteristicIndex> characteristicIndexes;
    private ListView characteristicListView;
    private KlineLeftMenuCharacterIsticIndexAdapter characteristicAdapter;
    private RelativeLayout characteristicPanel;
    private TextView characteristicTitleText;
    private TextView characteristicNameText;
    private TextView characteristicDescText;
    private TextView characteristicDateText;
    private TextView characteristicPriceText;
    private TextView characteristicChangeText;
    private TextView characteristicStateText;
    private TextView characteristicHintText;
    private LinearLayout characteristicInfoLayout;
    List<TextView> titleTexts;
    List<TextView> valueTexts;
    List<TextView> labelTexts;

    // K线图表核心组件
    private CombinedChart mainChart2;
    private XAxis klineXAxis;
    private YAxis klineYAxis;
    private ArrayList<CandleEntry> candleEntries;
    private ArrayList<ILineDataSet> lineDataSets;
    private CandleData candleData;
    private CombinedData combinedData;
    private LineData lineData;
    private CandleDataSet candleDataSet;
    private boolean isChartReady = false;
    private CombinedChart mainChart;
    private XAxis xAxis;
    private YAxis yAxis;
    private LineData lineData2;
    private ArrayList<Entry> ma5Entries;
    private ArrayList<Entry> ma10Entries;
    private CombinedData combinedData2;
    private TextView ma5Value;
    private TextView ma10Value;
    private TextView ma20Value;
    private TextView ma60Value;
    private TextView ma120Value;
    private TextView ma250Value;
    private TextView ma5Label;
    private TextView ma10Label;
    private TextView ma20Label;
    private TextView ma60Label;
    private TextView ma120Label;
    private TextView ma250Label;
    private List<Integer> volumeColors;
    private List<Integer> volumeColors2;
    private List<Integer> lineColors;
    private List<Integer> barColors;
    private List<Integer> maColors;
    private List<Integer> indicatorColors;

    // 波浪加载视图
    private int waveCount;
    private WaveView firstWaveView;
    private TextView firstWaveText;
    private LinearLayout waveLayout;
    private RelativeLayout firstWaveLayout;
    private WaveView secondWaveView;
    private TextView secondWaveText;
    private RelativeLayout secondWaveLayout;
    private WaveView thirdWaveView;
    private TextView thirdWaveText;
    private RelativeLayout thirdWaveLayout;
    private SparseArray<Integer> positionMap = new SparseArray<>();
    private LinearLayout infoBarLayout;
    private TextView infoDateText;
    private TextView infoPriceText;
    private TextView infoChangeText;

    private ArrayList<Entry> ma20Entries;
    private ArrayList<Entry> ma30Entries;
    private ArrayList<Entry> ma60Entries;
    private ArrayList<Entry> ma120Entries;
    private ArrayList<Entry> ma250Entries;
    private ArrayList<Entry> volumeMa5Entries;
    private ArrayList<Entry> volumeMa10Entries;
    private ArrayList<Entry> volumeMa20Entries;
    private ArrayList<Entry> avgEntries;
    Boolean hasTrendLines = Boolean.FALSE;
    private ArrayList<Entry> trendEntries;
    private ArrayList<Entry> supportEntries;
    private ArrayList<Entry> pressureEntries;
    private ArrayList<Entry> upperTrendEntries;
    private ArrayList<Entry> lowerTrendEntries;
    private ArrayList<CandleEntry> candleEntries2;
    private CandleDataSet candleDataSet2;
    private CandleData candleData2;
    Boolean isSecondLoaded = Boolean.FALSE;
    private List<Integer> candleColors2;
    private ArrayList<Entry> closeEntries;
    private ArrayList<Entry> openEntries;
    float priceChangePct = 0.0F;
    boolean bollSwitchEnabled = false;
    private ArrayList<Entry> bollUpEntries;
    private ArrayList<Entry> bollMidEntries;
    private ArrayList<Entry> bollLowEntries;
    private ArrayList<CandleEntry> candleEntries3;
    private CandleDataSet candleDataSet3;
    Boolean isCandleLoaded = Boolean.FALSE;
    private ArrayList<Entry> bollUpperEntries;
    private ArrayList<Entry> bollMiddleEntries;
    private ArrayList<Entry> bollLowerEntries;
    private ArrayList<Entry> bollUpEntries2;
    private ArrayList<Entry> bollMidEntries2;
    private ArrayList<Entry> bollLowEntries2;
    private List<Entry> shortTrendEntries;
    private List<Entry> midTrendEntries;
    private List<Entry> longTrendEntries;
    private List<Entry> signalEntries;
    private List<Entry> markerEntries;
    private List<Integer> upColors;
    private List<Integer> downColors;
    private List<Integer> flatColors;
    private List<Integer> markerColors;
    private List<Integer> signalColors;
    private List<Integer> trendColors;
    private List<Integer> bollColors;
    private List<Integer> maLineColors;
    private List<Integer> volumeLineColors;
    String characteristicState = "0";

    // 成交量图
    private BarChart volumeChart;
    private XAxis volumeXAxis;
    private YAxis volumeYAxis;
    private BarDataSet volumeDataSet;
    private List<Integer> volumeBarColors;
    private ArrayList<BarEntry> volumeEntries;
    private BarData volumeBarData;
    private BarChart volumeChart2;
    private XAxis volumeXAxis2;
    private YAxis volumeYAxis2;
    private BarDataSet volumeDataSet2;
    private List<Integer> volumeBarColors2;
    private ArrayList<BarEntry> volumeEntries2;
    private BarData volumeBarData2;
    private BarChart amountChart;
    private XAxis amountXAxis;
    private YAxis amountYAxis;
    private BarDataSet amountDataSet;
    private List<Integer> amountColors;
    private ArrayList<BarEntry> amountEntries;
    private BarData amountBarData;

    // MACD 副图
    private CombinedChart macdChart;
    private CombinedData macdCombinedData;
    private XAxis macdXAxis;
    private YAxis macdYAxis;
    private BarDataSet macdBarDataSet;
    private List<Integer> macdColors;
    private ArrayList<BarEntry> macdBarEntries;
    private BarData macdBarData;
    /**
     * The MACD periods default to the conventional 12/26/9 short/long/signal values.
     */
    private int macdLongPeriod = 26;
    private int macdShortPeriod = 12;
    private int macdSignalPeriod = 9;
    private ArrayList<ILineDataSet> macdDataSets;
    private LineData macdLineData;
    private ArrayList<Entry> difEntries;
    private ArrayList<Entry> deaEntries;
    private TextView difValueText;
    private TextView deaValueText;

    // KDJ 副图
    private CombinedChart kdjChart;
    private CombinedData kdjCombinedData;
    private XAxis kdjXAxis;
    private YAxis kdjYAxis;
    private BarDataSet kdjBarDataSet;
    private ArrayList<BarEntry> kdjBarEntries;
    private BarData kdjBarData;
    private ArrayList<ILineDataSet> kdjDataSets;
    private LineData kdjLineData;
    /**
     * The KDJ defaults are the conventional 9-bar period with 3-bar smoothing for K and D.
     */
    private int kdjPeriod = 9;
    private int kdjKSmooth = 3;
    private int kdjDSmooth = 3;
    private ArrayList<Entry> kEntries;
    private ArrayList<Entry> dEntries;
    private ArrayList<Entry> jEntries;
    private TextView kdjTitleText;
    private TextView kValueText;
    private TextView dValueText;
    private TextView jValueText;

    // RSI 副图
    private CombinedChart rsiChart;
    private CombinedData rsiCombinedData;
    private XAxis rsiXAxis;
    private YAxis rsiYAxis;
    private BarDataSet rsiBarDataSet;
    private ArrayList<BarEntry> rsiBarEntries;
    private BarData rsiBarData;
    private ArrayList<ILineDataSet> rsiDataSets;
    private LineData rsiLineData;
    private ArrayList<Entry> rsi6Entries;
    private ArrayList<Entry> rsi12Entries;
    private ArrayList<Entry> rsi24Entries;
    private ArrayList<Entry> rsiUpperEntries;
    private ArrayList<Entry> rsiLowerEntries;
    private ArrayList<Entry> rsiMidEntries;
    private ArrayList<Entry> rsiSignalEntries;
    private TextView rsiTitleText;
    private TextView rsi6Text;
    private TextView rsi12Text;
    private TextView rsi24Text;
    private TextView rsiUpperText;
    private TextView rsiLowerText;
    private TextView rsiMidText;

    // BOLL 副图
    private CombinedChart bollChart;
    private CombinedData bollCombinedData;
    private XAxis bollXAxis;
    private YAxis bollYAxis;
    private BarDataSet bollBarDataSet;
    private ArrayList<BarEntry> bollBarEntries;
    private BarData bollBarData;
    private ArrayList<ILineDataSet> bollDataSets;
    private LineData bollLineData;
    private ArrayList<Entry> bollUpperLineEntries;
    private ArrayList<Entry> bollMidLineEntries;
    private ArrayList<Entry> bollLowerLineEntries;
    private ArrayList<Entry> bollCloseEntries;
    private TextView bollTitleText;
    private TextView bollUpperText;
    private TextView bollMidText;
    private TextView bollLowerText;
    private List<Integer> bollUpperColors;
    private List<Integer> bollMidColors;
    private List<Integer> bollLowerColors;

    // WR 副图
    private CombinedChart wrChart;
    private CombinedData wrCombinedData;
    private XAxis wrXAxis;
    private YAxis wrYAxis;
    private BarDataSet wrBarDataSet;
    private ArrayList<BarEntry> wrBarEntries;
    private BarData wrBarData;
    private ArrayList<ILineDataSet> wrDataSets;
    private LineData wrLineData;
    private ArrayList<Entry> wrEntries;
    private ArrayList<Entry> wr2Entries;
    private TextView wrTitleText;
    private TextView wrValueText;

    // 其他指标副图
    private CombinedChart indexChart;
    private CombinedData indexCombinedData;
    private XAxis indexXAxis;
    private YAxis indexYAxis;
    private BarDataSet indexBarDataSet;
    private ArrayList<BarEntry> indexBarEntries;
    private BarData indexBarData;
    private ArrayList<ILineDataSet> indexDataSets;
    private LineData indexLineData;
    private ArrayList<Entry> upperBandEntries;
    private ArrayList<Entry> lowerBandEntries;
    private ArrayList<Entry> midBandEntries;
    private ArrayList<Entry> fastLineEntries;
    private ArrayList<Entry> slowLineEntries;
    private ArrayList<Entry> signalLineEntries;
    private ArrayList<Entry> buyPointEntries;
    private ArrayList<Entry> sellPointEntries;
    private ArrayList<Entry> longLineEntries;
    private ArrayList<Entry> shortLineEntries;
    private ArrayList<Entry> baseLineEntries;
    private ArrayList<Entry> topLineEntries;
    private ArrayList<Entry> bottomLineEntries;

    // 指标计算用数组
    private double[] closePrices;
    private double[] openPrices;
    private double[] highPrices;
    private double[] lowPrices;
    private double[] volumeValues;
    private double[] amountValues;
    private double[] shortEmaValues;
    private double[] longEmaValues;
    private double[] difValues;
    private double[] deaValues;
    private double[] macdValues;
    private double[] rsvValues;
    private double[] kValues;
    private double[] dValues;
    private double[] jValues;
    private double[] averageValues;
    private double[] deviationValues;
    private TextView indexNameText;
    private TextView indexFirstValueText;
    private TextView indexSecondValueText;
    private TextView indexThirdValueText;
    List<Chart> charts;
    private ArrayList<String> dateLabels;

    // 十字线标记
    private RelativeLayout markerLayout;
    private TextView markerDateText;
    private TextView markerPriceText;
    private TextView markerChangeText;
    private LinearLayout flyskyLayout;
    private TextView flySky98gText;
    private TextView markerExtraText;
    private TextView return98gValueText;
    private ImageView goldCoinView;
    private ImageView caidaImageView;
    private ImageView barSignView;
    private ImageView diamondSignView;
    private ImageView riseSignView;
    private ImageView fallSignView;
    private List<ImageView> signImageViews;
    private TextView signHintText;

    /** 网络状态变更广播接收器 */
    private MyNetworkStateChangedReceiver networkReceiver = new MyNetworkStateChangedReceiver();
    private ImageButton menuButton;
    private Animation rotateAnimation;
    private LinearInterpolator linearInterpolator;
    private SQLiteDatabase database;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private Vibrator vibrator;
    private RelativeLayout longPressLayout;
    private TextView longPressDateText;
    RelativeLayout guideLayout;
    TextView guideText;
    private TextView guideCloseText;
    private RelativeLayout shareLayout;
    private boolean isSharing;
    private TextView shareTitleText;
    private TextView shareDateText;
    private TextView sharePriceText;
    private List<Chart> linkedCharts;
    private LinearLayout bottomBarLayout;
    private LinearLayout charactIndexContentLayout;
    private TextView charactIndexTitleText;
    private int initWidth = 70;
    private int initKNumber = 0;

    // 红色经典案例
    private LinearLayout redCaseLayout;
    private RelativeLayout redCasePanel;
    private TextView charactIndexRedText;
    private TextView charactIndexRed2Text;
    private TextView charactIndexStarInfoText;
    private boolean isFirstLoad = false;
    private List<KLineCharacteristicIndex> redCaseIndexes;
    private TextView redCaseText;
    private String extraData;
    private LinearLayout redCaseContentLayout;
    private TextView redCaseTitleText;
    RedClassicCaseFragmentDialog redClassicCaseDialog;
    LinearLayout charLayout;

    /** K线数据回调处理 */
    Handler uiHandler = new Handler() {
        // Handles the K-line response. The raw JSON text is in msg.obj.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String responseStr = msg.obj.toString();
                try {
                    JSONObject responseObj = new JSONObject(responseStr);
                    dataHelper.parseKLines(responseObj, 1);
                    kLineBeans = dataHelper.getKLineBeans();
                    // The adjust type is read again from preferences on every response. Only 0 and
                    // 1 rebuild the chart here. Any other value, including the 999 default when
                    // nothing is stored, leaves the chart as it was, though kLineBeans is still
                    // replaced.
                    adjustType = BaseFragment.sharedPreferences.getInt("FuQuan", 999);
                    // This is read after parseKLines has already replaced the beans. If "data1" is
                    // missing, the JSONException skips the rebuild, the marker setup and
                    // requestKlineData below, so no further request is made from this response.
                    extraData = responseObj.getString("data1");

                    // The unadjusted rebuild needs the fragment to be attached. A response that
                    // arrives after detach is parsed but not drawn.
                    if (adjustType == 0 && KdayFragment.this.isAdded()) {
                        buildChartData(kLineBeans, 0);
                        moveChartsToX(MoveIndex);
                    } else if (adjustType == 1) {
                        preFuQuan();
                    }

                    // Markers are inflated with the context, so they are installed only while one
                    // is present. Both main charts get the max and min markers, and only
                    // mainChart2 gets the flag marker.
                    if (context != null) {
                        mainChart2.setMaxHighMarkerView(new myMarker_MaxHigh(context, R.layout.marker_maxhigh));
                        mainChart2.setMinLowMarkerView(new myMarker_MinLow(context, R.layout.marker_minlow));
                        mainChart.setMaxHighMarkerView(new myMarker_MaxHigh(context, R.layout.marker_maxhigh));
                        mainChart.setMinLowMarkerView(new myMarker_MinLow(context, R.layout.marker_minlow));
                        mainChart2.setQFlagMarderView(new myMarker_QFlag(context, R.layout.marker_qflag));
                    }
                    // The next request is chained from the response handler. It runs only when
                    // parsing succeeded, so a malformed response ends the chain at the catch
                    // below.
                    requestKlineData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Any message other than what == 1 skips parsing but still issues the next request
                // and reinstalls the markers.
                requestKlineData();
                if (context != null) {
                    mainChart2.setMaxHighMarkerView(new myMarker_MaxHigh(context, R.layout.marker_maxhigh));
                    mainChart2.setMinLowMarkerView(new myMarker_MinLow(context, R.layout.marker_minlow));
                    mainChart.setMaxHighMarkerView(new myMarker_MaxHigh(context, R.layout.marker_maxhigh));
                    mainChart.setMinLowMarkerView(new myMarker_MinLow(context, R.layout.marker_minlow));
                    mainChart2.setQFlagMarderView(new myMarker_QFlag(context, R.layout.marker_qflag));
                }
            }
        }
    };

    Timer refreshTimer = new Timer();

    /** 刷新主K线图 */
    private Handler chartRefreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 0 refreshes. notifyDataSetChanged comes before invalidate so
            // MPAndroidChart recalculates its ranges and axes from the changed data before it
            // redraws.
            if (msg.what == 0) {
                mainChart2.notifyDataSetChanged();
                mainChart2.invalidate();
            }
        }
    };

    // 触摸与缩放相关
    float downX = 0.0F;
    float downY = 0.0F;
    float moveX = 0.0F;
    float moveY = 0.0F;
    float upX = 0.0F;
    float upY = 0.0F;
    float swipeThresholdX = 50.0F;
    float swipeThresholdY = 50.0F;
    float maxValue = 0.0F;
    float minValue = 100000.0F;
    float distanceX = 0.0F;
    float distanceY = 0.0F;
    float lastDistance = 0.0F;
    float scaleFactor = 0.0F;
    float lastScaleFactor = 0.0F;

    /** 将 WebSocket 推送的实时行情合并到当前复权方式对应的 K 线数据 */
    Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The check for '[' is a quick first filter. The tokenizer then confirms that the
            // top-level value is an array, so an object body that happens to contain '[' is
            // ignored.
            if (msg.obj.toString().contains("[")) {
                try {
                    if (new JSONTokener(msg.obj.toString()).nextValue() instanceof JSONArray) {
                        // The realtime quote is merged into the list that matches the current
                        // adjust type: 1 into weekBeans, 2 into monthBeans, and anything else into
                        // kLineBeans. The list merged into must be the one the chart was built
                        // from.
                        if (adjustType == 1) {
                            handleRealtimeQuote(msg.obj.toString(), weekBeans);
                        } else if (adjustType == 2) {
                            handleRealtimeQuote(msg.obj.toString(), monthBeans);
                        } else {
                            handleRealtimeQuote(msg.obj.toString(), kLineBeans);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /** 按当前复权方式重绘 K 线 */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message contents are ignored. The redraw depends only on adjustType at the
            // moment the message is handled, so set adjustType before sending.
            if (adjustType == 1) {  // 前复权
                preFuQuan();
            } else if (adjustType == 2) {
                buildForwardAdjustedData();
            } else {
                // The unadjusted path must be followed by moveChartsToX so the charts
                // scroll to the newest bar of the newly built data.
                buildChartData(kLineBeans, 0);
                moveChartsToX(MoveIndex);
            }
        }
    };

    /** 网络变化后断开 WebSocket 并重新加载本地 K 线 */
    Handler networkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only a message with what == 1 arriving while the screen is unlocked is acted on.
            // Otherwise nothing changes, including networkChangedFlag, which is reset to 0 only at
            // the end of this branch.
            if ((msg.what == 1) && !myUntils.isScreenLocked(getActivity())) {
                if (webSocketWorker != null) {
                    // The socket is closed and the field set to null so a later connection starts
                    // from a fresh client. A closed WebSocketClient cannot be reopened.
                    webSocketWorker.close();
                    webSocketWorker = null;
                }
                // Reset to the unadjusted type before reloading, so the reload and any later
                // realtime merges use kLineBeans and not the adjusted lists.
                adjustType = 0;
                if (isAdded()) {
                    loadLocalKLine();
                }
                networkChangedFlag = 0;
            }
        }
    };
	private ArrayList<Entry> overlayEntries;
	private ArrayList<Entry> indicatorEntries;
	private CombinedChart qianKunChart;
	private BarChart volumeBarChart;
	private ArrayList<Entry> auxValues;
	private ArrayList<Entry> trendDownEntries;
	private LineData mainLineData;
	private List<View> chartViews;
	private CombinedChart rzrqChart;
	private String fqType;
	private boolean argumentsLoaded;
	TextView dataText17;
	private TextView dataText19;
	private boolean downChartVisible;
	private TextView dataText26;
	List<TextView> indicatorTexts;
	private TextView statusText;
	private ArrayList<Entry> dataEntries25;
	private ArrayList<Entry> chiEntries2;
	List<Chart> allCharts;
	/**
	 * DEA carried between computeMacdHistogram calls.
	 */
	float deaValue;
	/**
	 * Short EMA of the previous bar, read and written by computeMacdHistogram.
	 */
	float prevSignal2;
	/**
	 * Long EMA of the previous bar, read and written by computeMacdHistogram.
	 */
	float longEmaValue;
	/**
	 * Read by computeSecondMacdHistogram and never written in this class.
	 */
	float secondDeaValue;
	float secondShortEmaValue;
	float secondLongEmaValue;


    /**
     * Candle and volume colors are kept one-to-one with their entry lists; every add or remove on
     * an entry list has a matching one here.
     */
    private List<Integer> candleColors;
    private ArrayList<BarEntry> volumeBars;
    private List<Integer> ma20Colors;
    private List<Integer> ma60Colors;
    private List<Integer> ma120Colors;
    private List<Integer> ma250Colors;

    private ArrayList<BarEntry> macdBarEntries2;
    /**
     * Keyed by nominal period (5, 10, 20, 60, 120, 250); the value is the period actually
     * averaged. An absent key or a 0 value skips that series in appendKLine.
     */
    private SparseArray<Integer> maPeriods = new SparseArray<>();

    private ArrayList<Entry> dataEntries5;
    private ArrayList<Entry> maEntries5;
    private ArrayList<Entry> kdjThirdEntries;
    private ArrayList<Entry> dataEntries6;
    private ArrayList<Entry> dataEntries7;
    private ArrayList<Entry> dataEntries8;
    private ArrayList<Entry> ziWuEntries7;
    private ArrayList<Entry> ziWuEntries8;
    private ArrayList<Entry> ziWuEntries9;
    private ArrayList<Entry> ziWuEntries10;
    private ArrayList<Entry> dataEntries11;
    private ArrayList<Entry> dataEntries10;
    private ArrayList<Entry> ziWuEntries13;

    private ArrayList<Entry> boll20Entries;

    private double[] dataDouble6;
    private double[] dataDouble7;
    private double[] dataDouble8;
    private double[] dataDouble9;
    private double[] dataDouble10;
    private double[] dataDouble11;
    private double[] dataDouble12;
    private double[] dataDouble13;
    private double[] dataDouble14;
    private double[] dataDouble15;
    private double[] volumes;
    private double[] amounts;
    private double[] turnovers;
    private double[] closePrices2;
    private ArrayList<Entry> avgOneEntries;
    private ArrayList<Entry> avgTwoEntries;
    private ArrayList<Entry> avgThreeEntries;
    private ArrayList<BarEntry> dataBarEntries6;
    private ArrayList<Entry> extraEntries;

    private List<Entry> dataList4;
    float lastSignal1;
    float lastSignal2;
    float dataFloat9;
    float dataFloat10;
    private ArrayList<Entry> auxEntries;
    private TextView infoText;
    private ArrayList<CandleEntry> limitUpCandleEntries;
    private double[] ziWuLine1;
    private double[] ziWuLine2;
    private LinearLayout bottomLayout;
    private List<Entry> entryList;
    private double[] ziWuLine3;
    private double[] ziWuLine4;
    private double[] ziWuLine5;
    private double[] ziWuLine6;
    private double[] ziWuLine7;
    private double[] ziWuLine8;
    private double[] ziWuLine9;
    private double[] ziWuLine10;
    private double[] ziWuLine11;
    private double[] ziWuLine12;
    private double[] ziWuLine13;
    private ArrayList<Entry> firstLineEntries;
    private YAxis auxiliaryYAxis;
    private BarChart barChart30;
    private ArrayList<Entry> secondLineEntries;
    private XAxis indicatorBottomXAxis;
    private YAxis indicatorRightYAxis;
    private TextView firstInfoText;
    private TextView secondInfoText;
    private TextView thirdInfoText;
    private TextView fourthInfoText;
    private TextView fifthInfoText;
    private TextView sixthInfoText;
    private TextView seventhInfoText;
    private TextView eighthInfoText;
    private LinearLayout infoLayout;
    private LinearLayout extraInfoLayout;
    private ArrayList<Entry> thirdLineEntries;
    private XAxis dataXAxis6;
    private ArrayList<Entry> fourthLineEntries;
    private XAxis dataXAxis7;
    private YAxis dataYAxis7;
    /**
     * 1 selects weekBeans and 2 selects monthBeans in the helpers that read monthBeans. Any other
     * value reads kLineBeans.
     */
    private int adjustType = 0;
	private SQLiteDatabase database3;
	private DaoMaster daoMaster3;
	private DaoSession daoSession3;
	private TextView headerText;
    private String chartKey;
    String characteristicState2;
    private List<KLineCharacteristicIndex> characteristicIndexList;
    private LinearLayout candleLayout;
    private TextView dateValueText;
    private TextView markerTag;
    private TextView rangeText;
    private List<CharacteristicIndexModel> characteristicIndexList2;
    private TextView bollText2;
    private List<View> chartViews2;
    private LinearLayout layoutC1;
    private ListView indexListView;
    private WaveView waveView;
    private RelativeLayout sideLayout;
    private KlineLeftMenuCharacterIsticIndexAdapter leftMenuAdapter;
    private TextView dataText14;
    private Boolean dragAtStartFlag;
    RelativeLayout dataLayout3;
    private int screenWidth;
    private WaveView macdWaveView;
    private RelativeLayout dataLayout8;
    private TextView dataText24;
    private WaveView kdjWaveView;
    private TextView dataText27;
    private TextView dataText30;
    private TextView dataText31;
    private TextView dataText33;
    private TextView bollText;
    private List<Chart> chartList;
    private LinearLayout dataLayout11;
    List<TextView> dataTextList1;
    private RelativeLayout bottomLayout4;
    List<TextView> dataTextList2;
    private LinearLayout bottomContent;
    List<TextView> dataTextList3;
    private TextView chargeRedbagText;
    private LinearLayout layoutC2;
    private String stockCode2;
    private LinearLayout dataLayout19;
    /**
     * 1 selects the MA tab and 2 the BOLL tab in the side menu handler.
     */
    private int chartMode = 1;
    /**
     * Holds 1 to 8, one value for each sub chart row in the dialog, and is saved under the same
     * key.
     */
    private int downChartFlag = 1;
    Boolean hasCompareLines = Boolean.FALSE;
    private XAxis bottomXAxis;
    private YAxis bottomYAxis;
    private TextView ma120Text;
    private TextView ma250Text;
    private int currentPosition;
    private XAxis dataXAxis4;
    private YAxis dataYAxis4;
    /**
     * switchTab writes this value back to the activity after every switch that gets past its
     * guards.
     */
    private int indexType = 0;
    /**
     * Holds position + 1 of the last case handled by switchTab. It stays 0 until the first switch,
     * so the first tap on any tab counts as a new tab.
     */
    private int coverPosition;
    private LinearLayout bottomLayout2, bottomLayout3;
    private XAxis priceXAxis, indicatorXAxis;
    private YAxis priceYAxis, indicatorYAxis;
    private List<Integer> ma5Colors, ma10Colors;
	private List<ImageView> yuImages;
	private Animation tipsAnimation;
	private TextView titleText, openText, highValueText, lowValueText,
			closeValueText, volValueText, priceDealText, valueBackText,
			priceBackText, fluctuationText, priceRiseRateText;
	private TextView qk1Text, qk2Text, qk3Text, qk4Text, qk5Text, qk6Text,
			qk7Text;
	private TextView rzrq1Text, rzrq2Text, rzrq3Text, rzrq4Text;
	private TextView difText, deaText, macdValueText;
	private TextView zhYuanText, zhFangText;
	private TextView zwx1Text, zwx2Text, zwx3Text, zwx4Text;

	private TextView kdjInfoText, kdjKText, kdjDText, kdjJText;
	private TextView dTimeText, klineTitle2Text, klineTitle3Text,
			klineTitle4Text;
	private ImageButton titleRightButton2;
	private LinearLayout yuImageLayout, maValueLayout, qstdLayout, otherValueLayout, zwxLayout, volume5Layout, volume30Layout, zhfyLayout, doubleGoldLayout;
	private RelativeLayout charactIndexLayout;

	private ImageView yuImage1, yuImage2, yuImage3, yuImage4, yuImage5,
			yuImage6, yuImage7, yuImage8, klineFeiImage;
	private TextView indexText1, indexText2, indexText3, indexText4,
			indexText5, indexText6;
	private TextView stockUpValueText, stockDownValueText, flyskyLikuiText,
			flyskyBaoguanText, flyskyHongjinText, flyskyHmlmlgwText,
			flyskyZhunquelvText;
	private TextView stockH1ValueText, stockH2ValueText, stockH3ValueText;
    private CombinedChart zhfyChart;
    private YAxis dataYAxis5;
    private XAxis dataXAxis5;
    private List<Integer> dataColors8;
    private List<Integer> dataColors10;
    private List<Integer> dataColors12;
    private RelativeLayout flySky98gLayout;
    private ArrayList<Entry> dayEntries;
    private CandleData flySkyCandleData;
    private List<Integer> flySkyColors;
    private ArrayList<Entry> closeMa5Entries;
    private ArrayList<Entry> chiEntries;
    private ArrayList<Entry> closeEma13Entries;
    private TextView extraInfoText;
    private TextView noteText;
    private ArrayList<ILineDataSet> dataSets;
    private LinearLayout indexLayout;
    private LineData subLineData;
    private BarData macdBarData2;
    protected int currentIndex;
    private ArrayList<Entry> extraLineEntries;
    private boolean hasDownChart;
    private LineData dataLineData4;
    private TextView subTitleText;
    private BarDataSet bottomBarDataSet;
    private int kPeriod, dPeriod, kdjN3;
    private boolean characteristicEnabled;
    float maxPrice;
    float minPrice;
    float avgOne;
    float avgTwo;
    float avgThree;
    /**
     * Running product of the gap ratios. It is not reset here; the loop that grows it only runs
     * while monthBeans is empty.
     */
    private float forwardFactor = 1f;
    /**
     * Adjusted bars, built once from kLineBeans and reused on later calls.
     */
    private ArrayList<KLineBean> monthBeans;
    /**
     * Follows downChartFlag only for flags 1 to 3.
     */
    private int dPeriodIndex = 1;
    private CombinedChart kdjChart2;
    private LinearLayout rzrqLayout;
    private RelativeLayout chartContainer2, noDataLayout;
    private TextView stockNameText;
    private LinearLayout macdLayout;
    private LinearLayout klineFeiLayout, mpandroidLayout;
    private LinearLayout qianKunLayout;
    private LinearLayout kdjLayout;
    private LinearLayout bollLayout;
    private LinearLayout chargeRemindingLayout, upChartLayout, downChartTabLayout;
    private ImageView arrowIcon;
    private WaveView waveViewBs;

    private CombinedData mainCombinedData;
    private CombinedChart candleChart;
    private CombinedData combinedDatas;
    private BarDataSet bardataset;
    private int MoveIndex;
    private BarData bardata;
    private LineData linedata;
    private TextView infoTitleText;
    private RelativeLayout rootLayout;
    private CombinedData combinedData4;
    private TextView infoValueText;
    private RelativeLayout loadingLayout;
    private BarDataSet bardataset4;
    private TextView loadingText;
    private BarData bardata4;
    private ArrayList<ILineDataSet> shuju34;
    private LineData linedata4;
    private TextView tipText;

    private float fuJiuValue = 1; //前复权因子

    private int adjType = 0; //  0 不复权 1 前复权
    private SparseArray<Integer> maPeriodSparse = new SparseArray<Integer>();

    private int changLinePeriod;
    private int difLinePeriod;
    private int deaLinePeriod;



    /**
     * Index span visible in the main chart. It is updated after each zoom button tap and compared
     * with 25 and with the bar count minus 10.
     */
    private int pageSize = 65;

    private String klineCacheKey;
    private TextView dataText20;
    private TextView dataText22;

    RedClassicCaseFragmentDialog caseDialog;
    private String klineType;

    private ArrayList<Entry> entries;


    /**
     * Saved in onPause and used in onResume to restore the chart position.
     */
    private int lastVisibleIndex;
    private RelativeLayout dataLayout4, dataLayout9, dataLayout10;
    private TextView dataText12, dataText21, dataText28;
    private TextView bollUpText;
    private TextView boll20Text;
    private TextView bollDnText;
    private ArrayList<Entry> dataEntries22;
    private ArrayList<Entry> maEntries4;
    private ArrayList<Entry> dataEntries23;
    private ArrayList<Entry> dataEntries24;
    private ArrayList<Entry> c5Entries;
    private ArrayList<Entry> d5Entries;
    private ArrayList<Entry> dataEntries21;
    private ArrayList<Entry> entriesK2;
    private ArrayList<BarEntry> bottomBars;
    private ArrayList<Entry> m4Entries;
    private ArrayList<Entry> q4Entries;
    private ArrayList<Entry> macdEntries;
    private ArrayList<BarEntry> barEntriesP3;
    private ArrayList<BarEntry> dataBarEntries7;
    private ArrayList<Entry> dataEntries;
    /**
     * Set to 1 by the receiver when a broadcast reports no connectivity.
     */
    private int networkChangedFlag;
    private TextView headerTitleText, charIndexText1, charIndexText2;

    private TextView scaleBigText, scaleSmallText;

	private void connectWebSocket() {
		// 连接开始
		URI uri;
		try {
			uri = new URI(getResources().getString(R.string.socket_new_url2)); // ws为websocket的请求协议
		} catch (URISyntaxException e) {
			e.printStackTrace();
			uri = null;
		}

		// The worker is created only once. Later calls do nothing while it exists, whatever its
		// state.
		if (webSocketWorker == null) {
			webSocketWorker = new WebSocketWorker(uri);
			// onOpen sends fqType once the handshake succeeds. It is not retried here.
			webSocketWorker.connect();
		}

	}

	/**
	 * 绘制趋势线
	 */
	private void updateTrendLines() {
		// Without date labels there is no K-line yet. This call only loads it and draws no trend
		// lines.
		if (dateLabels == null) {
			loadLocalKLine();//先加载k线
		} else {
			hasTrendLines = true;
			isChartReady = false;
			// Disables the marker on both charts while trend lines are shown.
			mainChart2.setNewMarkerView(null, null, false, 0);//不可点击
			if (mainChart2.getLineData() != null)
				mainChart2.getLineData().clearValues();
			mainChart.setNewMarkerView(null, null, false, 0);//不可点击
			if (mainChart.getLineData() != null)
				mainChart.getLineData().clearValues();

			ArrayList<ILineDataSet> dataSetLines = new ArrayList<>();

			//趋势线
			LineDataSet lineDataset = new LineDataSet(trendDownEntries, "TrendChannelDOWN\u7ebf");
			//辅助值
			LineDataSet auxLineDataSet = new LineDataSet(auxValues, "TrendChannelUP\u7ebf");

			/*****趋势线阴影的属性设置********/
			lineDataset.setAxisDependency(YAxis.AxisDependency.LEFT);
			lineDataset.setColor(Color.YELLOW);//线的颜色
			lineDataset.setDrawCircles(false);
			lineDataset.setLineWidth(1f);
			lineDataset.setCircleRadius(3f);//(原点)圆点的大小
			lineDataset.setFillAlpha(250);
			lineDataset.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.k_shader_color));
			lineDataset.setDrawFilled(true);
			lineDataset.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
			lineDataset.setDrawCircleHole(false);
			lineDataset.setHighLightColor(Color.GREEN);
			lineDataset.setFillFormatter(new FillFormatter() {
				@Override
				public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
					// Fills from the down line to the axis minimum, shading below it.
					return mainChart2.getAxisLeft().getAxisMinimum();
				}
			});
			lineDataset.setHighlightEnabled(false);//设置十字线
			/*****下面的趋势线阴影的属性设置********/
			auxLineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
			auxLineDataSet.setColor(Color.YELLOW);//线的颜色
			auxLineDataSet.setDrawCircles(false);
			auxLineDataSet.setLineWidth(1f);
			auxLineDataSet.setCircleRadius(3f);//(原点)圆点的大小
			auxLineDataSet.setFillAlpha(250);
			auxLineDataSet.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.k2_shader_color));//辅助线下方阴影
			auxLineDataSet.setDrawFilled(true);
			auxLineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
			auxLineDataSet.setDrawCircleHole(false);
			auxLineDataSet.setHighLightColor(Color.GREEN);
			auxLineDataSet.setFillFormatter(new FillFormatter() {
				@Override
				public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
					// Fills from the up line to the axis maximum, shading above it, so the band
					// between the two lines stays clear.
					return mainChart2.getAxisLeft().getAxisMaximum();
				}
			});

			auxLineDataSet.setHighlightEnabled(false);//设置十字线

			// The dataset order fixes the draw order: the two plain lines first, then the shaded
			// trend lines on top.
			dataSetLines.add(createLineDataSet("0", dataEntries25));
			dataSetLines.add(createLineDataSet("chi", chiEntries2));
			dataSetLines.add(lineDataset);
			dataSetLines.add(auxLineDataSet);
			lineData2 = new LineData(dateLabels, dataSetLines);//趋势线
			lineData2.setDrawValues(false);

			// combinedData carries candles and lines for mainChart2, while combinedData2 carries
			// only lines for mainChart.
			combinedData.setData(candleData);
			combinedData.setData(lineData2);//趋势线
			mainChart2.setData(combinedData);//趋势线
			combinedData.notifyDataChanged();

			mainChart2.setAutoScaleMinMaxEnabled(true);
			mainChart2.notifyDataSetChanged();
			mainChart2.invalidate();

			// Reuses the same dataSetLines list as lineData2, so both charts draw the same dataset
			// objects. A change to one dataset shows in both.
			mainLineData = new LineData(dateLabels, dataSetLines);
			mainLineData.setDrawValues(false);
			combinedData2.setData(mainLineData);
			mainChart.setData(combinedData2);
			combinedData2.notifyDataChanged();
			mainChart.setAutoScaleMinMaxEnabled(true);
			mainChart.notifyDataSetChanged();
			mainChart.invalidate();
		}
	}

	private float computeMacdHistogram(float lastPrice, int index) {
		// Each EMA is prev*(N-1)/(N+1) + 2*price/(N+1). The float field comes first, so the
		// division stays in float; computing (macdShortPeriod - 1) / (macdShortPeriod + 1) on its
		// own would be integer division and give 0. Example with N=12, prev=10 and price=13:
		// 10*11/13 + 26/13 = 8.46 + 2.00 = 10.46.
		float shortEmaValue = (prevSignal2 * (macdShortPeriod - 1) / (macdShortPeriod + 1)) + (2 * lastPrice) / (macdShortPeriod + 1);
		float currentLongEma = (longEmaValue * (macdLongPeriod - 1) / (macdLongPeriod + 1)) + (2 * lastPrice) / (macdLongPeriod + 1);
		// 第一根k线时长短EMA都取收盘价
		if (index == 0)
			currentLongEma = lastPrice;
		else {
			// On the first bar both EMAs equal the close, so DIF starts at 0. After that the short
			// EMA replaces the price.
			lastPrice = shortEmaValue;
		}
		// Carries this bar's short and long EMA into the next call.
		prevSignal2 = lastPrice;
		longEmaValue = currentLongEma;
		float diffEma = lastPrice - currentLongEma;
		// DEA is kept in a field and advanced on every call, so this must run once per bar, oldest
		// first. Calling it twice for the same bar moves the state on twice. At index 0 it still
		// blends in whatever deaValue holds, so the fields must be set before a new series starts.
		deaValue = deaValue * (macdSignalPeriod - 1) / (macdSignalPeriod + 1) + 2 * diffEma / (macdSignalPeriod + 1);
		// Appends one entry here and one colour below per call, which keeps difEntries, deaEntries
		// and barColors aligned by bar index.
		difEntries.add(new Entry(diffEma, index));
		deaEntries.add(new Entry(deaValue, index));
		// The bar is 2*(DIF-DEA); for example DIF 0.5 and DEA 0.3 give 0.4, coloured red. A value
		// of exactly 0 falls into the green branch.
		float barValue = 2 * (diffEma - deaValue);
		if (barValue > 0) {
			barColors.add(Color.parseColor("#ea4444"));
		} else {// 否则
			barColors.add(Color.parseColor("#2eba80"));
		}
		return barValue;
	}

	/**
	 * 切换下部区域的指标图表
	 */
	private void switchDownChart(int chartType) {
		// Each chartType n stores downChartFlag n+1, except 8 (volume), which stores 1 and shows
		// index 0. Selecting the chart already visible does nothing.
		switch (chartType) {
			case 1: // MACD
				if (macdChart.getVisibility() == View.GONE) {
					editor.putInt("downChartFlag", 2).commit();
					dataText17.setText("MACD");//代表正在显示MACD指标图
					dataText26.setVisibility(View.GONE);
					KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 1, "");
					macdChart.setAutoScaleMinMaxEnabled(true);
				}
				break;
			case 2: // KDJ
				if (kdjChart2.getVisibility() == View.GONE) {
					editor.putInt("downChartFlag", 3).commit();
					dataText17.setText("KDJ");//代表正在显示KDJ指标图
					dataText26.setVisibility(View.GONE);
					KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 2, "");
					kdjChart2.setAutoScaleMinMaxEnabled(true);
				}
				break;
			case 3: // 乾坤线
				if (qianKunChart.getVisibility() == View.GONE) {
					editor.putInt("downChartFlag", 4).commit();
					dataText17.setText("乾坤线");//代表正在显示乾坤线指标图
					dataText26.setVisibility(View.GONE);
					KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 3, "");
					qianKunChart.setAutoScaleMinMaxEnabled(true);
				}
				break;
			case 4: // 融资融券
				if (rzrqChart.getVisibility() == View.GONE) {
					editor.putInt("downChartFlag", 5).commit();
					dataText17.setText("融资融券");//代表正在显示融资融券指标图
					dataText26.setVisibility(View.GONE);
					KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 4, "");
					rzrqChart.setAutoScaleMinMaxEnabled(true);
				}
				break;
			case 5: // 开盘5分钟成交量
				if (volumeBarChart.getVisibility() == View.GONE) {
					editor.putInt("downChartFlag", 6).commit();
					dataText17.setText("开盘5分钟成交量");//代表正在显示开盘5分钟成交量指标图
					dataText26.setVisibility(View.GONE);
					KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 5, "");
					volumeBarChart.setAutoScaleMinMaxEnabled(true);
				}
				break;
			case 6: // 开盘30分钟成交量
				if (barChart30.getVisibility() == View.GONE) {
					editor.putInt("downChartFlag", 7).commit();
					dataText17.setText("开盘30分钟成交量");//代表正在显示开盘30分钟成交量指标图
					dataText26.setVisibility(View.GONE);
					KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 6, "");
					barChart30.setAutoScaleMinMaxEnabled(true);
				}
				break;
			case 7: // 中华方圆图
				if (zhfyChart.getVisibility() == View.GONE) {
					editor.putInt("downChartFlag", 8).commit();
					dataText17.setText("中华方圆图");//代表正在显示中华方圆图
					dataText26.setVisibility(View.GONE);
					KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 7, "");
					zhfyChart.setAutoScaleMinMaxEnabled(true);
				}
				break;
			case 8: // 成交量
				if (volumeChart.getVisibility() == View.GONE) {
					editor.putInt("downChartFlag", 1).commit();
					dataText17.setText("成交量");//代表正在显示成交量指标图
					// The extra volume label is shown only when HAVE_HIGHLIGHT is set.
					if (sharedPreferences.getBoolean("HAVE_HIGHLIGHT", false)) {
						dataText26.setVisibility(View.VISIBLE);
					} else {
						dataText26.setVisibility(View.GONE);
					}
					KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 0, dataText19.getText().toString());
					volumeChart.setAutoScaleMinMaxEnabled(true);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 只计算，不更新保存的EMA状态
	 */
	private float computeSecondMacdHistogram(float lastPrice, int index) {
		float shortEmaValue = (secondShortEmaValue * (macdShortPeriod - 1) / (macdShortPeriod + 1)) + (2 * lastPrice) / (macdShortPeriod + 1);
		float longEma = (secondLongEmaValue * (macdLongPeriod - 1) / (macdLongPeriod + 1)) + (2 * lastPrice) / (macdLongPeriod + 1);
		if (index == 0) {
			longEma = lastPrice;
		} else {
			lastPrice = shortEmaValue;
		}
		float diffEma = lastPrice - longEma;
		float dea = secondDeaValue * (macdSignalPeriod - 1) / (macdSignalPeriod + 1) + 2 * diffEma / (macdSignalPeriod + 1);
		difEntries.add(new Entry(diffEma, index));
		deaEntries.add(new Entry(dea, index));
		float barValue = 2 * (diffEma - dea);
		if (barValue > 0) {
			barColors.add(Color.parseColor("#ea4444"));
		} else {// 否则
			barColors.add(Color.parseColor("#2eba80"));
		}
		return barValue;
	}

	/**
	 * 请求K线数据
	 */
	private void requestKlineData() {

		try {

			String para = buildKLineRequest();
			// The request body is form data "para=" plus the AES-encrypted parameters, using the
			// key and iv from resources.
			String body = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), para);
			OkHttpUtils
					.postString()
					.mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(body).build()
					.execute(new MyStringCallback());
		} catch (Exception e) {
			// Request setup errors are only logged; no callback runs.
			Log.e("KdayActivity", "request:" + e.getMessage());
		}

	}

	private void handleRealtimeQuote(String result, List<KLineBean> dataList) {
		// With no bars there is nothing to update or compare against.
		if (dataList.size() < 1) {
			return;
		}
		try {

			JSONArray jsonArray = new JSONArray(result);
			// A quote with index 92 set to "1" is ignored completely.
			if ("1".equals(jsonArray.optString(92))) {
				return;
			}
			String dayTime = dataList.get(dataList.size() - 1).getDate();//获得最后一条k线的时间
			String volumeValue2 = String.valueOf(dataList.get(dataList.size() - 1).getVolume());

			// String.valueOf(float) can give scientific notation, e.g. "1.2345678E7". It is turned
			// into plain digits so it can be compared with the quote's volume string at index 13.
			if (volumeValue2.contains("e") || volumeValue2.contains("E"))
				volumeValue2 = myUntils.toPlainString2(volumeValue2);

			// Only acts when index 59 is "0", the quote volume is not "0", and it differs from the
			// last bar's volume. A quote whose volume equals the last bar's is ignored, so nothing
			// is redrawn.
			if (jsonArray.optString(59).equals("0") && !jsonArray.optString(13).equals("0") && !volumeValue2.equals(jsonArray.optString(13))) {

				if (argumentsLoaded && tipsAnimation != null && titleRightButton2 != null) {
					titleRightButton2.startAnimation(tipsAnimation);
				}

				String color = "";// 标题背景颜色
				if (argumentsLoaded) {
					klineTitle2Text.setText(jsonArray.optString(3));
					String addText = "";// +,-
					// Index 6 sets the direction: "0" is up (red, "+"), "1" is down (green, "-"),
					// and anything else is flat, grey by theme with no sign.
					if ("0".equals(jsonArray.optString(6)))// 涨
					{
						addText = "+";
						color = "#ea4444";
					} else if ("1".equals(jsonArray.optString(6))) {// 跌
						addText = "-";
						color = "#10b872";
					} else {// 平
						if (sharedPreferences.getBoolean("isNight", false))
							color = "#1c202f";
						else
							color = "#8a8f99";
						addText = "";
					}

					klineTitle3Text.setText(addText + jsonArray.optString(4));
					// A "--" change is shown as is, without a sign or "%".
					if ("--".equals(jsonArray.optString(5)))
						klineTitle4Text.setText(jsonArray.optString(5));
					else
						klineTitle4Text.setText(addText + jsonArray.optString(5) + "%");

					headerLayout.setBackgroundColor(Color.parseColor(color));
					dTimeText.setText(jsonArray.optString(0));
				}

				if (!volumeValue2.equals(jsonArray.optString(13))) {
					KLineBean lKLineData = new KLineBean();
					lKLineData.setTimeText(jsonArray.optString(59));
					lKLineData.setNameSuffix(jsonArray.optString(60));
					// Index 62 and other numeric fields go through Float.parseFloat. A missing
					// index gives "" from optString, which throws, so the whole update is dropped
					// in the catch below.
					lKLineData.setMa5(Float.parseFloat(jsonArray.optString(65)));
					lKLineData.setMa10(Float.parseFloat(jsonArray.optString(66)));
					lKLineData.setMa20(Float.parseFloat(jsonArray.optString(67)));
					lKLineData.setMa30(Float.parseFloat(jsonArray.optString(68)));
					lKLineData.setMa60(Float.parseFloat(jsonArray.optString(69)));
					lKLineData.setMa120(Float.parseFloat(jsonArray.optString(70)));
					lKLineData.setMa250(Float.parseFloat(jsonArray.optString(71)));
					lKLineData.setAliasCode(jsonArray.optString(72));
					lKLineData.setVolMa5(Float.parseFloat(jsonArray.optString(63)));
					lKLineData.setExtraTag(jsonArray.optString(64));
					lKLineData.setMacdDea(Float.parseFloat(jsonArray.optString(61)));
					lKLineData.setMacdDif(Float.parseFloat(jsonArray.optString(62)));
					lKLineData.setKValue(Float.parseFloat(jsonArray.optString(74)));
					lKLineData.setMacd(Float.parseFloat(jsonArray.optString(73)));
					lKLineData.setExtraInfo(jsonArray.optString(75));

					lKLineData.setDate(jsonArray.optString(61));
					lKLineData.setOpen(Float.parseFloat(jsonArray.optString(8)));
					lKLineData.setClose(Float.parseFloat(jsonArray.optString(3)));
					lKLineData.setHigh(Float.parseFloat(jsonArray.optString(9)));
					lKLineData.setLow(Float.parseFloat(jsonArray.optString(10)));
					lKLineData.setPrevClose(Float.parseFloat(jsonArray.optString(16)));
					lKLineData.setVolume(Float.parseFloat(jsonArray.optString(13)));

					if (!jsonArray.optString(109).equals("0") && !jsonArray.optString(109).equals("1")) {
						candleColors.get(candleColors.size() - 1).intValue();
						Color.parseColor("#ea4444");
					}

					// An index 94 of "0" hides the lower chart area. It becomes INVISIBLE when the
					// volume chart is selected (flag 1) and GONE otherwise, so only the volume
					// case keeps its space.
					if ("0".equals(jsonArray.optString(94))) {
						if (sharedPreferences.getInt("downChartFlag", 1) == 1) {
							volumeLayout.setVisibility(View.INVISIBLE);
						} else {
							volumeLayout.setVisibility(View.GONE);
						}
					} else {
						if (downChartVisible) {
							if (sharedPreferences.getInt("downChartFlag", 1) == 1)
								volumeLayout.setVisibility(View.VISIBLE);
							else
								volumeLayout.setVisibility(View.GONE);
						} else {
							if (sharedPreferences.getInt("downChartFlag", 1) == 1)
								volumeLayout.setVisibility(View.INVISIBLE);
							else
								volumeLayout.setVisibility(View.GONE);
						}
						dataText19.setText(myUntils.formatVolumeHand(Float.valueOf(jsonArray.optString(94))));
					}

					lKLineData.setPeriod("0");
					lKLineData.setPeriodName("0");
					lKLineData.setDayOfWeek("0");
					lKLineData.setCode2("0");
					lKLineData.setTitleText("0");
					lKLineData.setPinyin("0");
					lKLineData.setAlias("0");
					lKLineData.setLabel("0");
					lKLineData.setSubtitle("0");
					lKLineData.setExchange("0");
					lKLineData.setTradeUnit("0");
					lKLineData.setCurrency("0");
					lKLineData.setSector("0");
					lKLineData.setMarket("0");
					lKLineData.setRegion("0");
					lKLineData.setBoard("0");
					lKLineData.setIndexCode("0");
					lKLineData.setIndustryCode("0");
					lKLineData.setTypeCode("0");
					lKLineData.setStockName("0");
					lKLineData.setAmountText("0");
					lKLineData.setPeriodTag("0");
					lKLineData.setYearTag("0");
					lKLineData.setWeekTag("0");
					lKLineData.setRemark("0");
					lKLineData.setNote("");
					lKLineData.setPriceText("0");
					lKLineData.setAmountVal("0");
					lKLineData.setVolumeVal("");
					lKLineData.setMarketCap(jsonArray.optString(94));
					lKLineData.setRateText(jsonArray.optString(5));
					lKLineData.setChangeText(jsonArray.optString(4));
					// If index 14 has no ".", indexOf returns -1 and substring throws. That drops
					// the update the same way.
					lKLineData.setTurnoverText(jsonArray.optString(14).substring(0, jsonArray.optString(14).indexOf(".")));
					lKLineData.setPe("0");
					lKLineData.setPb("");
					lKLineData.setTradingStatus("0");
					lKLineData.setTurnoverRate("0");
					lKLineData.setTotalShares("");

					lKLineData.setSellPrice("0");
					lKLineData.setBuyPrice("");
					lKLineData.setLimitUp("");
					lKLineData.setLimitDown("0");
					lKLineData.setTradeCount("");
					lKLineData.setDateLabel("");
					lKLineData.setTimeLabel("");
					String add = "";
					System.out.println("json====" + jsonArray.optString(55) + "|" + jsonArray.optString(56));

					// Same date as the last bar means the last bar is rebuilt in place. Any other
					// date appends a new bar.
					if (dayTime.equals(jsonArray.optString(61)))//更新最后一根k线
					{
						// Fields the quote does not carry are copied from the existing last bar. A
						// new bar keeps the "0" and "" values set above.
						KLineBean k = dataList.get(dataList.size() - 1);
						lKLineData.setCode(k.getCode());
						lKLineData.setIndustry(k.getIndustry());
						lKLineData.setPeriod(k.getPeriod());
						lKLineData.setPeriodName(k.getPeriodName());
						lKLineData.setDayOfWeek(k.getDayOfWeek());
						lKLineData.setCode2(KLineUntils.nullToZero(k.getCode2()));
						lKLineData.setTitleText(k.getTitleText());
						lKLineData.setPinyin(k.getPinyin());
						lKLineData.setAlias(k.getAlias());
						lKLineData.setLabel(KLineUntils.nullToZero(k.getLabel()));
						lKLineData.setSubtitle(k.getSubtitle());
						lKLineData.setExchange(k.getExchange());
						lKLineData.setTradeUnit(k.getTradeUnit());
						lKLineData.setCurrency(k.getCurrency());
						lKLineData.setSector(k.getSector());
						lKLineData.setMarket(k.getMarket());
						lKLineData.setRegion(k.getRegion());
						lKLineData.setBoard(k.getBoard());
						lKLineData.setIndexCode(k.getIndexCode());
						lKLineData.setIndustryCode(k.getIndustryCode());
						lKLineData.setTypeCode(k.getTypeCode());
						lKLineData.setStockName(k.getStockName());
						lKLineData.setAmountText(k.getAmountText());
						lKLineData.setPeriodTag(k.getPeriodTag());
						lKLineData.setYearTag(k.getYearTag());
						lKLineData.setWeekTag(k.getWeekTag());
						lKLineData.setRemark(k.getRemark());
						lKLineData.setNote(k.getNote());
						lKLineData.setPriceText(k.getPriceText());
						lKLineData.setAmountVal(k.getAmountVal());
						lKLineData.setVolumeVal(k.getVolumeVal());
						lKLineData.setPe(k.getPe());
						lKLineData.setPb(k.getPb());
						lKLineData.setTradingStatus(k.getTradingStatus());
						lKLineData.setTurnoverRate(k.getTurnoverRate());
						lKLineData.setTotalShares(k.getTotalShares());
						lKLineData.setSellPrice(k.getSellPrice());
						lKLineData.setBuyPrice(k.getBuyPrice());
						lKLineData.setLimitUp(k.getLimitUp());
						lKLineData.setLimitDown(k.getLimitDown());
						lKLineData.setTradeCount(k.getTradeCount());
						lKLineData.setDateLabel(k.getDateLabel());
						lKLineData.setTimeLabel(k.getTimeLabel());
						add = jsonArray.optString(109);
						// The rebuilt bar is styled against the bar before it (size-2), so this
						// path needs at least two bars. With one bar it throws and the update is
						// dropped.
						appendKLineBar(lKLineData, dataList, KLineUntils.getTrendColor(add, lKLineData, dataList.get(dataList.size() - 2), candleColors.get(candleColors.size() - 2)));
					} else//增加一根k线
					{
						add = jsonArray.optString(109);
						// A new bar is styled against the current last bar and its colour.
						appendKLine(lKLineData, dataList, KLineUntils.getTrendColor(add, lKLineData, dataList.get(dataList.size() - 1), candleColors.get(candleColors.size() - 1)));
					}
				}
			}
		} catch (Exception e) {
			Log.e("Kday", "\u9519\u8bef\uff1a" + e.getMessage());
		}

	}

    // Replaces the trailing padding entries of every series with the new bar and pads again after it.
    private void appendKLine(KLineBean value, List<KLineBean> list, String position) {
        // Precondition: list and every series touched below already end with exactly getPadCount()
        // padding items. With fewer, remove(size() - 1) reaches index -1 and throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            list.remove(list.size() - 1);
        }

        // The new bar is added getPadCount() + 1 times: once as the real bar and getPadCount()
        // times as new padding. This keeps the padding invariant for the next call.
        for (int i = 0; i < dataHelper.getPadCount() + 1; i++) {
            list.add(value);
        }

        // Index of the last slot. The new bar sits at size - getPadCount(). Example: 10 real bars
        // + 2 pads = 12; after removing 2 and adding 3 there are 13, size = 12, and the new bar is
        // at index 10.
        int size = list.size() - 1;
        int i = 0;
        for (i = 0; i < dataHelper.getPadCount(); i++) {
            dateLabels.remove(dateLabels.size() - 1);
            volumeBars.remove(volumeBars.size() - 1);
            volumeColors.remove(volumeColors.size() - 1);
            candleColors.remove(candleColors.size() - 1);
        }
        // The real bar and its padding share one x index, so the padded slots stack on the new bar
        // instead of extending the axis.
        for (i = 0; i < dataHelper.getPadCount() + 1; i++) {
            dateLabels.add(value.getDate());
            
            volumeBars.add(new BarEntry(
                    value.getVolume(),
                    size - dataHelper.getPadCount(),
                    value.getMarketCap()));
            
            // position is parsed as a color string. Color.parseColor throws
            // IllegalArgumentException if it cannot be parsed, and that happens after the pads
            // were already removed.
            volumeColors.add(Color.parseColor(position));
            
            candleColors.add(Color.parseColor(position));
        }

      
        // These three differ only in VirtualLimitUpK, VirtualLimitUpDraw ("1" on myEntryData2) and
        // DoubleGoldSTICKLINE ("1" on myEntryData3). Everything else is the same.
        myEntryData myEntryData = new myEntryData();
        myEntryData myEntryData2 = new myEntryData();
        myEntryData myEntryData3 = new myEntryData();

        myEntryData.setRedT(value.getCode());
        myEntryData.setRedC(value.getIndustry());
        myEntryData.setZhong("0000");
        myEntryData.setDuan("0000");
        myEntryData.setRedH(0);
        myEntryData.setRedL(0);
        myEntryData.setYu(0);
        myEntryData.setLD(0);
        myEntryData.setBzt(0);
        myEntryData.setQflag("0");
        myEntryData.setVirtualVolume(value.getMarketCap());
        myEntryData.setZhangTing(0);
        myEntryData.setMasterFinance(0);
        myEntryData.setOpportunityRisk(0);
        myEntryData.setTouGu(0);
        myEntryData.setIntradayCloud(0);
        myEntryData.setVirtualLimitUpK("0");
        myEntryData.setVirtualLimitUpDraw("0");
        myEntryData.setDoubleGoldSTICKLINE("0");

        myEntryData2.setRedT(value.getCode());
        myEntryData2.setRedC(value.getIndustry());
        myEntryData2.setZhong("0000");
        myEntryData2.setDuan("0000");
        myEntryData2.setRedH(0);
        myEntryData2.setRedL(0);
        myEntryData2.setYu(0);
        myEntryData2.setLD(0);
        myEntryData2.setBzt(0);
        myEntryData2.setQflag("0");
        myEntryData2.setVirtualVolume(value.getMarketCap());
        myEntryData2.setZhangTing(0);
        myEntryData2.setMasterFinance(0);
        myEntryData2.setOpportunityRisk(0);
        myEntryData2.setTouGu(0);
        myEntryData2.setIntradayCloud(0);
        myEntryData2.setVirtualLimitUpK("1");
        myEntryData2.setVirtualLimitUpDraw("1");
        myEntryData2.setDoubleGoldSTICKLINE("0");
        
        myEntryData3.setRedT(value.getCode());
        myEntryData3.setRedC(value.getIndustry());
        myEntryData3.setZhong("0000");
        myEntryData3.setDuan("0000");
        myEntryData3.setRedH(0);
        myEntryData3.setRedL(0);
        myEntryData3.setYu(0);
        myEntryData3.setLD(0);
        myEntryData3.setBzt(0);
        myEntryData3.setQflag("0");
        myEntryData3.setVirtualVolume(value.getMarketCap());
        myEntryData3.setZhangTing(0);
        myEntryData3.setMasterFinance(0);
        myEntryData3.setOpportunityRisk(0);
        myEntryData3.setTouGu(0);
        myEntryData3.setIntradayCloud(0);
        myEntryData3.setVirtualLimitUpK("0");
        myEntryData3.setVirtualLimitUpDraw("0");
        myEntryData3.setDoubleGoldSTICKLINE("1");
        
        
        // candleEntries3 carries myEntryData and candleEntries carries myEntryData2. Both get the
        // same OHLC and x index.
        for (i = 0; i < dataHelper.getPadCount(); i++) {
            candleEntries3.remove(candleEntries3.size() - 1);
            candleEntries.remove(candleEntries.size() - 1);

        }

        
        for (i = 0; i < dataHelper.getPadCount() + 1; i++) {
            
            candleEntries3.add(new CandleEntry(
                    size - dataHelper.getPadCount(),
                    value.getHigh(),
                    value.getLow(),
                    value.getOpen(),
                    value.getClose(),
                    myEntryData));

            
            
            candleEntries.add(new CandleEntry(
                    size - dataHelper.getPadCount(),
                    value.getHigh(),
                    value.getLow(),
                    value.getOpen(),
                    value.getClose(),
                    myEntryData2));

          
        }

        // 5-period moving average
        if (maPeriods.get(5, 0) != 0) {
            // Only the pad entries are removed, so the earlier MA points stay as computed and only
            // the new bar's point is recalculated.
            int ma5Period = maPeriods.get(5, 0);
            for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                ma5Entries.remove(ma5Entries.size() - 1);
                ma5Colors.remove(ma5Colors.size() - 1);
            }
            // The window ends at the new bar and starts ma5Period - 1 bars earlier. Example:
            // period 5, new bar at 10, window 6..10.
            if (size >= ma5Period - 1) {
                // The x index is the list size after pad removal, which lines up with the new bar
                // when this series held one point per real bar.
                ma5Entries.add(new Entry(
                        averageClose(
                                size - dataHelper.getPadCount() - (ma5Period - 1),
                                size - dataHelper.getPadCount(),
                                ma5Period), ma5Entries.size()));
                // Only the real point gets the visible line color. Padding points use "#00000000",
                // which is fully transparent, so they take up slots without drawing.
                ma5Colors.add(ContextCompat.getColor(context, R.color.k5));

                // size() - 1 - loop stays fixed because each pass adds one entry. Example: with 10
                // entries after the real point, every pad gets x = 10.
                for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                    ma5Entries.add(new Entry(
                            ma5Entries.get(ma5Entries.size() - 1).getVal(),
                            ma5Entries.size() - 1 - loop));
                    ma5Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                // Too few bars for a full window: a transparent placeholder at the open price
                // keeps this list the same length as the candles.
                ma5Entries.add(new Entry(value.getOpen(), size - dataHelper.getPadCount()));
                ma5Colors.add(Color.parseColor("#00000000"));

                for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                    ma5Entries.add(new Entry(value.getOpen(), ma5Entries.size() - 1 - loop));
                    ma5Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        // 10-period moving average
        if (maPeriods.get(10, 0) != 0) {
            int ma10Period = maPeriods.get(10, 0);
            for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                ma10Entries.remove(ma10Entries.size() - 1);
                ma10Colors.remove(ma10Colors.size() - 1);
            }
            if (size >= ma10Period - 1) {
                ma10Entries.add(new Entry(
                        averageClose(
                                size - dataHelper.getPadCount() - (ma10Period - 1),
                                size - dataHelper.getPadCount(),
                                ma10Period), ma10Entries.size()));
                ma10Colors.add(ContextCompat.getColor(context, R.color.k10));

                for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                    ma10Entries.add(new Entry(
                            ma10Entries.get(ma10Entries.size() - 1).getVal(),
                            ma10Entries.size() - 1 - loop));
                    ma10Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                ma10Entries.add(new Entry(value.getOpen(), size - 2));
                ma10Colors.add(Color.parseColor("#00000000"));

                for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                    ma10Entries.add(new Entry(value.getOpen(), ma10Entries.size() - 1 - loop));
                    ma10Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        // 20-period moving average
        if (maPeriods.get(20, 0) != 0) {
            int ma20Period = maPeriods.get(20, 0);
            for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                ma20Entries.remove(ma20Entries.size() - 1);
                ma20Colors.remove(ma20Colors.size() - 1);
            }
            if (size >= ma20Period - 1) {
                ma20Entries.add(new Entry(
                        averageClose(
                                size - dataHelper.getPadCount() - (ma20Period - 1),
                                size - dataHelper.getPadCount(),
                                ma20Period), ma20Entries.size()));
                ma20Colors.add(ContextCompat.getColor(context, R.color.k20));

                for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                    ma20Entries.add(new Entry(
                            ma20Entries.get(ma20Entries.size() - 1).getVal(),
                            ma20Entries.size() - 1 - loop));
                    ma20Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                ma20Entries.add(new Entry(value.getOpen(), size - dataHelper.getPadCount()));
                ma20Colors.add(Color.parseColor("#00000000"));

                for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                    ma20Entries.add(new Entry(value.getOpen(), ma20Entries.size() - 1 - loop));
                    ma20Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        // 60-period moving average
        if (maPeriods.get(60, 0) != 0) {
            int ma60Period = maPeriods.get(60, 0);
            for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                ma60Entries.remove(ma60Entries.size() - 1);
                ma60Colors.remove(ma60Colors.size() - 1);
            }
            if (size >= ma60Period - 1) {
                ma60Entries.add(new Entry(
                        averageClose(
                                size - dataHelper.getPadCount() - (ma60Period - 1),
                                size - dataHelper.getPadCount(),
                                ma60Period), ma60Entries.size()));
                ma60Colors.add(ContextCompat.getColor(context, R.color.k60));

                for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                    ma60Entries.add(new Entry(
                            ma60Entries.get(ma60Entries.size() - 1).getVal(),
                            ma60Entries.size() - 1 - loop));
                    ma60Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                ma60Entries.add(new Entry(value.getOpen(), size - 2));
                ma60Colors.add(Color.parseColor("#00000000"));

                for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                    ma60Entries.add(new Entry(value.getOpen(), ma60Entries.size() - 1 - loop));
                    ma60Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        // 120-period moving average
        if (maPeriods.get(120, 0) != 0) {
            int ma120Period = maPeriods.get(120, 0);
            for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                ma120Entries.remove(ma120Entries.size() - 1);
                ma120Colors.remove(ma120Colors.size() - 1);
            }
            if (size >= ma120Period - 1) {
                ma120Entries.add(new Entry(
                        averageClose(
                                size - 2 - (ma120Period - 1),
                                size - 2,
                                ma120Period), ma120Entries.size()));
                ma120Colors.add(ContextCompat.getColor(context, R.color.k120));

                for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                    ma120Entries.add(new Entry(
                            ma120Entries.get(ma120Entries.size() - 1).getVal(),
                            ma120Entries.size() - 1 - loop));
                    ma120Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                ma120Entries.add(new Entry(value.getOpen(), size - 2));
                ma120Colors.add(Color.parseColor("#00000000"));

                for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                    ma120Entries.add(new Entry(value.getOpen(), ma120Entries.size() - 1 - loop));
                    ma120Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        // 250-period moving average
        if (maPeriods.get(250, 0) != 0) {
            int ma250Period = maPeriods.get(250, 0);
            for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                ma250Entries.remove(ma250Entries.size() - 1);
                ma250Colors.remove(ma250Colors.size() - 1);
            }
            if (size >= ma250Period - 1) {
                ma250Entries.add(new Entry(
                        averageClose(
                                size - 2 - (ma250Period - 1),
                                size - 2,
                                ma250Period), ma250Entries.size()));
                ma250Colors.add(ContextCompat.getColor(context, R.color.k250));

                for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                    ma250Entries.add(new Entry(
                            ma250Entries.get(ma250Entries.size() - 1).getVal(),
                            ma250Entries.size() - 1 - loop));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                ma250Entries.add(new Entry(value.getOpen(), size - 2));
                ma250Colors.add(Color.parseColor("#00000000"));

                for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                    ma250Entries.add(new Entry(value.getOpen(), ma250Entries.size() - 1 - loop));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
        
        // High and low of the new bar go to dataEntries25 and chiEntries2, at the same repeated x
        // index as the candles.
        for (i = 0; i < dataHelper.getPadCount(); i++) {
            dataEntries25.remove(dataEntries25.size() - 1);
            chiEntries2.remove(chiEntries2.size() - 1);

        }

        for (i = 0; i < dataHelper.getPadCount() + 1; i++) {

            dataEntries25.add(new Entry(
                    value.getHigh(),
                    size - dataHelper.getPadCount()));

            chiEntries2.add(new Entry(
                    value.getLow(),
                    size - dataHelper.getPadCount()));

        }


        for (i = 0; i < dataHelper.getPadCount(); i++) {
            macdBarEntries2.remove(macdBarEntries2.size() - 1);
            difEntries.remove(difEntries.size() - 1);
            deaEntries.remove(deaEntries.size() - 1);
        }

        // Only one histogram point is added for the new bar. difEntries and deaEntries get only
        // the pad copies below, and those copy whatever entry is last in each list.
        macdBarEntries2.add(new BarEntry(computeMacdHistogram(value.getClose(),
                size - dataHelper.getPadCount()), macdBarEntries2.size()));

        for (i = 0; i < dataHelper.getPadCount(); i++) {
            macdBarEntries2.add(new BarEntry(macdBarEntries2.get(macdBarEntries2.size() - 1).getVal(),
                    macdBarEntries2.size() - 1 - i));
            difEntries.add(new Entry(difEntries.get(difEntries.size() - 1).getVal(),
                    difEntries.size() - 1 - i));
            deaEntries.add(new Entry(deaEntries.get(deaEntries.size() - 1).getVal(),
                    deaEntries.size() - 1 - i));
        }
        // Copies the current deaValue, prevSignal2 and longEmaValue into the second* fields. This
        // runs after computeMacdHistogram, so moving it above that call would capture the earlier
        // values.
        secondDeaValue = deaValue;
        secondShortEmaValue = prevSignal2;
        secondLongEmaValue = longEmaValue;

        // Bollinger middle band: 20-period average
        for (i = 0; i < dataHelper.getPadCount(); i++) {
            boll20Entries.remove(boll20Entries.size() - 1);
        }
        // Fixed 20-bar window regardless of maPeriods. With the new bar at 10, the window is
        // -9..10. No shorter-history branch exists here, unlike the MA blocks.
        boll20Entries.add(new Entry(
                averageClose(
                        size - dataHelper.getPadCount() - (20 - 1),
                        size - dataHelper.getPadCount(),
                        20),
                size - dataHelper.getPadCount()));
        // Bollinger pads all use the new bar's x index directly, not the size() - 1 - loop form
        // used by the other series.
        for (i = 0; i < dataHelper.getPadCount(); i++) {
            boll20Entries.add(new Entry(
                    boll20Entries.get(boll20Entries.size() - 1).getVal(),
                    size - dataHelper.getPadCount()));
        }



        for (i = 0; i < dataHelper.getPadCount(); i++) {
            bollLowerEntries.remove(bollLowerEntries.size() - 1);
            bollUpperEntries.remove(bollUpperEntries.size() - 1);

        }

        // The middle band is passed in as the mean for the deviation. The bands below are mean ± 2
        // × stdDev over the same 20 bars.
        float stdDev = calcStdDev(
                size - dataHelper.getPadCount() - (20 - 1),
                size - dataHelper.getPadCount(),
                averageClose(
                        size - dataHelper.getPadCount() - (20 - 1),
                        size - dataHelper.getPadCount(),
                        20));

        bollLowerEntries.add(new Entry(
                averageClose(
                        size - dataHelper.getPadCount() - (20 - 1),
                        size - dataHelper.getPadCount(),
                        20) -
                        (2f * stdDev),
                size - dataHelper.getPadCount()));
        bollUpperEntries.add(new Entry(
                averageClose(
                        size - dataHelper.getPadCount() - (20 - 1),
                        size - dataHelper.getPadCount(),
                        20) +
                        (2f * stdDev),
                size - dataHelper.getPadCount()));

        for (i = 0; i < dataHelper.getPadCount(); i++) {
            bollLowerEntries.add(new Entry(
                    bollLowerEntries.get(bollLowerEntries.size() - 1).getVal(), size - dataHelper.getPadCount()));
            bollUpperEntries.add(new Entry(
                    bollUpperEntries.get(bollUpperEntries.size() - 1).getVal(), size - dataHelper.getPadCount()));
        }

        for (i = 0; i < dataHelper.getPadCount(); i++) {
            avgOneEntries.remove(avgOneEntries.size() - 1);
            avgTwoEntries.remove(avgTwoEntries.size() - 1);
            avgThreeEntries.remove(avgThreeEntries.size() - 1);
            dataBarEntries6.remove(dataBarEntries6.size() - 1);
        }

        // addSmoothedPoint takes the new close at the new bar's index. The three avg series are
        // then padded by copying their last values.
        addSmoothedPoint(value.getClose(), size - dataHelper.getPadCount());
        // dataBarEntries6 holds a constant 1.0 bar per slot, including padding.
        dataBarEntries6.add(new BarEntry(1.0f, size - dataHelper.getPadCount()));

        for (i = 0; i < dataHelper.getPadCount(); i++) {
            avgOneEntries.add(new Entry(
                    avgOneEntries.get(avgOneEntries.size() - 1).getVal(),
                    avgOneEntries.size() - 1 - i));
            avgTwoEntries.add(new Entry(
                    avgTwoEntries.get(avgTwoEntries.size() - 1).getVal(),
                    avgTwoEntries.size() - 1 - i));
            avgThreeEntries.add(new Entry(
                    avgThreeEntries.get(avgThreeEntries.size() - 1).getVal(),
                    avgThreeEntries.size() - 1 - i));
            dataBarEntries6.add(new BarEntry(1.0f, dataBarEntries6.size() - 1 - i));
        }

        // Same snapshot pattern as the MACD fields, taken after addSmoothedPoint.
        dataFloat9 = lastSignal1;
        dataFloat10 = lastSignal2;

        // Each array holds one slot per real bar, new bar included. Example: 13 - 2 = 11 slots.
        openPrices = new double[list.size() - dataHelper.getPadCount()];
        closePrices = new double[list.size() - dataHelper.getPadCount()];
        lowPrices = new double[list.size() - dataHelper.getPadCount()];
        closePrices2 = new double[list.size() - dataHelper.getPadCount()];
        volumes = new double[list.size() - dataHelper.getPadCount()];
        amounts = new double[list.size() - dataHelper.getPadCount()];
        turnovers = new double[list.size() - dataHelper.getPadCount()];
        dataDouble6 = new double[list.size() - dataHelper.getPadCount()];
        dataDouble7 = new double[list.size() - dataHelper.getPadCount()];
        dataDouble8 = new double[list.size() - dataHelper.getPadCount()];
        dataDouble9 = new double[list.size() - dataHelper.getPadCount()];
        dataDouble10 = new double[list.size() - dataHelper.getPadCount()];
        dataDouble11 = new double[list.size() - dataHelper.getPadCount()];
        dataDouble12 = new double[list.size() - dataHelper.getPadCount()];
        dataDouble13 = new double[list.size() - dataHelper.getPadCount()];
        dataDouble14 = new double[list.size() - dataHelper.getPadCount()];
        dataDouble15 = new double[list.size() - dataHelper.getPadCount()];

        // The bound is list.size() - 1 - getPadCount(), so filling stops before the last slot of
        // each array.
        for (i = 0; i < list.size() - 1 - dataHelper.getPadCount(); i++) {
            openPrices[i] = list.get(i).getOpen();
            closePrices[i] = list.get(i).getClose();
            lowPrices[i] = list.get(i).getHigh();
            closePrices2[i] = list.get(i).getLow();
        }

        // Each qzid from 1 to 13 gets a fresh StockIndex and its own output array as the last
        // argument. Only the last element of each output is read below.
        StockIndex stockIndex0 = new StockIndex();
        int qzid = 1;
        stockIndex0.CalcZiWuLine(openPrices, closePrices, lowPrices, closePrices2, qzid, volumes);
        StockIndex stockIndex01 = new StockIndex();
        int qzid2 = 2;
        stockIndex01.CalcZiWuLine(openPrices, closePrices, lowPrices, closePrices2, qzid2, amounts);
        StockIndex stockIndex0111 = new StockIndex();
        int qzid3 = 3;
        stockIndex0111.CalcZiWuLine(openPrices, closePrices, lowPrices, closePrices2, qzid3, turnovers);
        StockIndex stockIndex0222 = new StockIndex();
        int qzid4 = 4;
        stockIndex0222.CalcZiWuLine(openPrices, closePrices, lowPrices, closePrices2, qzid4, dataDouble6);

        StockIndex stockIndex01111 = new StockIndex();
        int qzid5 = 5;
        stockIndex01111.CalcZiWuLine(openPrices, closePrices, lowPrices, closePrices2, qzid5, dataDouble7);
        StockIndex stockIndex0444 = new StockIndex();
        int qzid6 = 6;
        stockIndex0444.CalcZiWuLine(openPrices, closePrices, lowPrices, closePrices2, qzid6, dataDouble8);
        StockIndex stockIndex0555 = new StockIndex();
        int qzid7 = 7;
        stockIndex0555.CalcZiWuLine(openPrices, closePrices, lowPrices, closePrices2, qzid7, dataDouble9);
        StockIndex stockIndex06666 = new StockIndex();
        int qzid8 = 8;
        stockIndex06666.CalcZiWuLine(openPrices, closePrices, lowPrices, closePrices2, qzid8, dataDouble10);
        StockIndex stockIndex0666 = new StockIndex();
        int qzid9 = 9;
        stockIndex0666.CalcZiWuLine(openPrices, closePrices, lowPrices, closePrices2, qzid9, dataDouble11);
        StockIndex stockIndex07777 = new StockIndex();
        int qzid10 = 10;
        stockIndex07777.CalcZiWuLine(openPrices, closePrices, lowPrices, closePrices2, qzid10, dataDouble12);
        StockIndex stockIndex0777 = new StockIndex();
        int qzid11 = 11;
        stockIndex0777.CalcZiWuLine(openPrices, closePrices, lowPrices, closePrices2, qzid11, dataDouble13);
        StockIndex stockIndex08888 = new StockIndex();
        int qzid12 = 12;
        stockIndex08888.CalcZiWuLine(openPrices, closePrices, lowPrices, closePrices2, qzid12, dataDouble14);
        StockIndex stockIndex0888 = new StockIndex();
        int qzid13 = 13;
        stockIndex0888.CalcZiWuLine(openPrices, closePrices, lowPrices, closePrices2, qzid13, dataDouble15);


        // The qzid series get their pads removed and then padCount + 1 copies of the newest value,
        // so each ends with getPadCount() pads again.
        for (i = 0; i < dataHelper.getPadCount(); i++) {
            dataEntries5.remove(dataEntries5.size() - 1);
            maEntries5.remove(maEntries5.size() - 1);
            kdjThirdEntries.remove(kdjThirdEntries.size() - 1);
            dataEntries6.remove(dataEntries6.size() - 1);
            dataEntries7.remove(dataEntries7.size() - 1);
            dataEntries8.remove(dataEntries8.size() - 1);
            ziWuEntries7.remove(ziWuEntries7.size() - 1);
            ziWuEntries8.remove(ziWuEntries8.size() - 1);
            ziWuEntries9.remove(ziWuEntries9.size() - 1);
            ziWuEntries10.remove(ziWuEntries10.size() - 1);
            dataEntries10.remove(dataEntries10.size() - 1);
            dataEntries11.remove(dataEntries11.size() - 1);
            ziWuEntries13.remove(ziWuEntries13.size() - 1);
        }
        
        for (i = 0; i < dataHelper.getPadCount() + 1; i++) {

            // Mapping from qzid output to series: 1 to maEntries5, 2 to kdjThirdEntries, 3 to
            // dataEntries5, 4 to 6 to dataEntries6 to dataEntries8, 7 to 10 to ziWuEntries7 to
            // ziWuEntries10, 11 to dataEntries10, 12 to dataEntries11, 13 to ziWuEntries13.
            maEntries5.add(new Entry(
                    (float) volumes[volumes.length - 1],
                    size - dataHelper.getPadCount()));
            kdjThirdEntries.add(new Entry(
                    (float) amounts[amounts.length - 1],
                    size - dataHelper.getPadCount()));
            dataEntries5.add(new Entry(
                    (float) turnovers[turnovers.length - 1],
                    size - dataHelper.getPadCount()));
           
            dataEntries6.add(new Entry(
                    (float) dataDouble6[dataDouble6.length - 1],
                    size - dataHelper.getPadCount()));
            dataEntries7.add(new Entry(
                    (float) dataDouble7[dataDouble7.length - 1],
                    size - dataHelper.getPadCount()));
            dataEntries8.add(new Entry(
                    (float) dataDouble8[dataDouble8.length - 1],
                    size - dataHelper.getPadCount()));
            ziWuEntries7.add(new Entry(
                    (float) dataDouble9[dataDouble9.length - 1],
                    size - dataHelper.getPadCount()));
            ziWuEntries8.add(new Entry(
                    (float) dataDouble10[dataDouble10.length - 1],
                    size - dataHelper.getPadCount()));
            ziWuEntries9.add(new Entry(
                    (float) dataDouble11[dataDouble11.length - 1],
                    size - dataHelper.getPadCount()));
            ziWuEntries10.add(new Entry(
                    (float) dataDouble12[dataDouble12.length - 1],
                    size - dataHelper.getPadCount()));
            dataEntries10.add(new Entry(
                    (float) dataDouble13[dataDouble13.length - 1],
                    size - dataHelper.getPadCount()));
            dataEntries11.add(new Entry(
                    (float) dataDouble14[dataDouble14.length - 1],
                    size - dataHelper.getPadCount()));
            ziWuEntries13.add(new Entry(
                    (float) dataDouble15[dataDouble15.length - 1],
                    size - dataHelper.getPadCount()));

        }

        // Runs only after every series has been brought back to the same padded length, so the
        // charts redraw from consistent lists.
        refreshCharts();

    }

    /**
     * 读取本地数据
     */
    private void loadLocalKLine() {
        // The week and month lists and the helper are replaced before the read starts, so nothing
        // from an earlier load carries over.
        weekBeans = new ArrayList<>();
        monthBeans = new ArrayList<>();
        dataHelper = new DataHelper();

        // The database read runs on a new thread. Its outcome reaches uiHandler as a Message: what
        // = 1 with the cached result string in obj, or what = 2 when no row matched.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // The cached row is looked up through its Request column against this text. It
                // therefore has to be built the same way as the request whose result was stored,
                // including field order, with member_id inserted unquoted.
                String request2 = "{\"action\":\"GetKLine\",\"type\":\"day\",\"SecurityID\":\"" + stockCode
                        + "\",\"member_id\":" + BaseFragment.sharedPreferences.getString("member_id", "") + "}";
                Query<LocalData> dataALL = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(request2)).build();
                Message msg = new Message();
                if (dataALL.list().size() > 0) {
                    String result = ((LocalData) dataALL.list().get(0)).getResult();
                    msg.what = 1;
                    msg.obj = result;
                } else {
                    msg.what = 2;
                }
                uiHandler.sendMessage(msg);
                cursor.close();
            }
        });
        t.start();
    }

    /**
     * Replaces the newest bar with k in every chart list and recomputes the indicators for that
     * one position. kLineBeanList and every chart list must end with the newest real bar followed
     * by padCount padding entries, and the MA, BOLL and padding steps below rely on that tail
     * shape. color is parsed with Color.parseColor and used for both bar color lists.
     */
    private void appendKLineBar(KLineBean k, List<KLineBean> kLineBeanList, String color) {
        int padCount = dataHelper.getPadCount();

        // The price and ZiWuLine arrays hold real bars only, without the padding at the tail of
        // the list. With 105 entries and a pad count of 4 they hold 101 values, and index 100 is
        // the newest bar.
        openPrices = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        closePrices = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        highPrices = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        lowPrices = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        ziWuLine1 = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        ziWuLine2 = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        ziWuLine3 = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        ziWuLine4 = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        ziWuLine5 = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        ziWuLine6 = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        ziWuLine7 = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        ziWuLine8 = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        ziWuLine9 = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        ziWuLine10 = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        ziWuLine11 = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        ziWuLine12 = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        ziWuLine13 = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        Integer noPeriod = 0;

        // The loop bound stops one short of the last real bar, because that slot is filled from k
        // below.
        for (int i = 0; i < kLineBeanList.size() - 1 - dataHelper.getPadCount(); i++) {
            openPrices[i] = kLineBeanList.get(i).getOpen();//开
            closePrices[i] = kLineBeanList.get(i).getClose();//收
            highPrices[i] = kLineBeanList.get(i).getHigh();//高
            lowPrices[i] = kLineBeanList.get(i).getLow();//低
        }

        // Index size - 1 - padCount is the last real bar. Writing k there means the indicators
        // below are computed as if k were already in the series.
        openPrices[kLineBeanList.size() - 1 - dataHelper.getPadCount()] = k.getOpen();//开
        closePrices[kLineBeanList.size() - 1 - dataHelper.getPadCount()] = k.getClose();//收
        highPrices[kLineBeanList.size() - 1 - dataHelper.getPadCount()] = k.getHigh();//高
        lowPrices[kLineBeanList.size() - 1 - dataHelper.getPadCount()] = k.getLow();//低

        new StockIndex();
        // CalcZiWuLine runs for line numbers 1 to 13, each writing into its own array sized to the
        // real bars.
        StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 1, ziWuLine1);
        new StockIndex();
        StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 2, ziWuLine2);
        new StockIndex();
        StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 3, ziWuLine3);
        new StockIndex();
        StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 4, ziWuLine4);
        new StockIndex();
        StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 5, ziWuLine5);
        new StockIndex();
        StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 6, ziWuLine6);
        new StockIndex();
        StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 7, ziWuLine7);
        new StockIndex();
        StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 8, ziWuLine8);
        new StockIndex();
        StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 9, ziWuLine9);
        new StockIndex();
        StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 10, ziWuLine10);
        new StockIndex();
        StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 11, ziWuLine11);
        new StockIndex();
        StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 12, ziWuLine12);
        new StockIndex();
        StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 13, ziWuLine13);

        // replace the last bar and its padding with the new bar
        for (int i = 0; i < padCount + 1; i++) {
            kLineBeanList.remove(kLineBeanList.size() - 1);
        }

        // The padding entries are copies of the newest bar, so every index is the same as before
        // the call.
        for (int i = 0; i < padCount + 1; i++) {
            kLineBeanList.add(k);
        }

        // The removals and adds above leave the list length unchanged, so lastIndex is the last
        // padding slot. lastIndex - padCount is the newest real bar, and the indicator code below
        // uses that difference throughout.
        int lastIndex = kLineBeanList.size() - 1;

        // 做X轴的时间显示
        for (int i = 0; i < padCount + 1; i++) {
            dateLabels.remove(dateLabels.size() - 1);
        }

        for (int i = 0; i < padCount + 1; i++) {
            dateLabels.add(k.getDate());
        }

        for (int i = 0; i < padCount + 1; i++) {
            volumeBars.remove(volumeBars.size() - 1);
        }

        volumeBars.add(new BarEntry(k.getVolume(), volumeBars.size(), k.getMarketCap()));

        for (int i = 0; i < padCount; i++) {
            // Each add grows the list by one, so size() - 1 - i stays at the newest real bar's x
            // index. With the real bar at 100, i = 0 gives 101 - 1 - 0 = 100 and i = 1 gives 102 -
            // 1 - 1 = 100. The padding points stack on that bar and do not extend the axis.
            volumeBars.add(new BarEntry(k.getVolume(), volumeBars.size() - 1 - i, k.getMarketCap()));
        }

        for (int i = 0; i < padCount + 1; i++) {
            candleColors.remove(candleColors.size() - 1);
            volumeColors.remove(volumeColors.size() - 1);
        }

        for (int i = 0; i < padCount + 1; i++) {
            candleColors.add(Color.parseColor(color));
            volumeColors.add(Color.parseColor(color));
        }

        // This is read before the candle entries are removed, so the new entries carry the twinkle
        // ID of the entry they replace.
        String twinkleID = ((myEntryData) candleEntries.get(candleEntries.size() - 1).getData()).getTwinkleID();

        for (int i = 0; i < padCount + 1; i++) {
            candleEntries.remove(candleEntries.size() - 1);
            limitUpCandleEntries.remove(limitUpCandleEntries.size() - 1);
        }

        // The three payloads share every field and differ only in VirtualLimitUpK,
        // VirtualLimitUpDraw and DoubleGoldSTICKLINE: 0/0/0 for data, 1/1/0 for limitUpData and
        // 0/0/1 for doubleGoldData.
        myEntryData data = new myEntryData();
        myEntryData limitUpData = new myEntryData();
        myEntryData doubleGoldData = new myEntryData();
        String zhong = k.getPeriod() + k.getPeriodName() + k.getDayOfWeek() + KLineUntils.nullToZero(k.getCode2());
        String duan = k.getTitleText() + k.getPinyin() + k.getAlias() + KLineUntils.nullToZero(k.getLabel());
        int redH = 0;
        // Subtitle "1" and "2" set separate flags, and any other value leaves both at 0. A null
        // subtitle throws NullPointerException.
        if (k.getSubtitle().equals("1")) {
            redH = 1;
        }
        int redL = 0;
        if (k.getSubtitle().equals("2")) {
            redL = 1;
        }

        // These three treat an empty string as 0. Any other text must parse as an int, or
        // Integer.parseInt throws NumberFormatException.
        int yu = k.getAmountText().equals("") ? 0 : Integer.parseInt(k.getAmountText());
        int ld = k.getRemark().equals("") ? 0 : Integer.parseInt(k.getRemark());
        int bzt = k.getPriceText().equals("") ? 0 : Integer.parseInt(k.getPriceText());
        // These five only short-circuit "0". An empty string or other non-numeric text reaches
        // Integer.parseInt and throws NumberFormatException.
        int intradayCloud = k.getLimitDown().equals("0") ? 0 : Integer.parseInt(k.getLimitDown());
        int masterFinance = k.getTradingStatus().equals("0") ? 0 : Integer.parseInt(k.getTradingStatus());
        int zhangTing = k.getPe().equals("0") ? 0 : Integer.parseInt(k.getPe());
        int touGu = k.getSellPrice().equals("0") ? 0 : Integer.parseInt(k.getSellPrice());
        int opportunityRisk = k.getTurnoverRate().equals("0") ? 0 : Integer.parseInt(k.getTurnoverRate());

        data.setRedT(k.getCode());
        data.setRedC(k.getIndustry());
        data.setZhong(zhong);
        data.setDuan(duan);
        data.setRedH(redH);
        data.setRedL(redL);
        data.setYu(yu);
        data.setLD(ld);
        data.setBzt(bzt);
        data.setIntradayCloud(intradayCloud);
        data.setMasterFinance(masterFinance);
        data.setZhangTing(zhangTing);
        data.setTouGu(touGu);
        data.setOpportunityRisk(opportunityRisk);
        data.setQflag(k.getAmountVal());
        data.setVirtualVolume(k.getMarketCap());
        data.setTwinkleID(twinkleID);
        //拓张线
        data.setVirtualLimitUpK("0");
        data.setVirtualLimitUpDraw("0");
        data.setDoubleGoldSTICKLINE("0");

        limitUpData.setRedT(k.getCode());
        limitUpData.setRedC(k.getIndustry());
        limitUpData.setZhong(zhong);
        limitUpData.setDuan(duan);
        limitUpData.setRedH(redH);
        limitUpData.setRedL(redL);
        limitUpData.setYu(yu);
        limitUpData.setLD(ld);
        limitUpData.setBzt(bzt);
        limitUpData.setIntradayCloud(intradayCloud);
        limitUpData.setMasterFinance(masterFinance);
        limitUpData.setZhangTing(zhangTing);
        limitUpData.setTouGu(touGu);
        limitUpData.setOpportunityRisk(opportunityRisk);
        limitUpData.setQflag(k.getAmountVal());
        limitUpData.setVirtualVolume(k.getMarketCap());
        limitUpData.setTwinkleID(twinkleID);
        //拓张线
        limitUpData.setVirtualLimitUpK("1");
        limitUpData.setVirtualLimitUpDraw("1");
        limitUpData.setDoubleGoldSTICKLINE("0");

        doubleGoldData.setRedT(k.getCode());
        doubleGoldData.setRedC(k.getIndustry());
        doubleGoldData.setZhong(zhong);
        doubleGoldData.setDuan(duan);
        doubleGoldData.setRedH(redH);
        doubleGoldData.setRedL(redL);
        doubleGoldData.setYu(yu);
        doubleGoldData.setLD(ld);
        doubleGoldData.setBzt(bzt);
        doubleGoldData.setIntradayCloud(intradayCloud);
        doubleGoldData.setMasterFinance(masterFinance);
        doubleGoldData.setZhangTing(zhangTing);
        doubleGoldData.setTouGu(touGu);
        doubleGoldData.setOpportunityRisk(opportunityRisk);
        doubleGoldData.setQflag(k.getAmountVal());
        doubleGoldData.setVirtualVolume(k.getMarketCap());
        doubleGoldData.setTwinkleID(twinkleID);
        //拓张线
        doubleGoldData.setVirtualLimitUpK("0");
        doubleGoldData.setVirtualLimitUpDraw("0");
        doubleGoldData.setDoubleGoldSTICKLINE("1");

        // The real candle goes at x = size() after removal, which is the newest real index. All
        // padding candles share the same payload object.
        candleEntries.add(new CandleEntry(candleEntries.size(), k.getHigh(), k.getLow(), k.getOpen(), k.getClose(), data));

        for (int i = 0; i < padCount; i++) {
            candleEntries.add(new CandleEntry(candleEntries.size() - 1 - i, k.getHigh(), k.getLow(), k.getOpen(), k.getClose(), data));
        }

        // limitUpCandleEntries mirrors candleEntries with the limit-up flags set, so the two lists
        // must stay the same length.
        limitUpCandleEntries.add(new CandleEntry(limitUpCandleEntries.size(), k.getHigh(), k.getLow(), k.getOpen(), k.getClose(), limitUpData));

        for (int i = 0; i < padCount; i++) {
            limitUpCandleEntries.add(new CandleEntry(limitUpCandleEntries.size() - 1 - i, k.getHigh(), k.getLow(), k.getOpen(), k.getClose(), limitUpData));
        }

        // 5日移动平均线
        if (maPeriods.get(5, noPeriod).intValue() != 0) {
            int period = maPeriods.get(5, noPeriod).intValue();
            for (int i = 0; i < padCount + 1; i++) {
                ma5Entries.remove(ma5Entries.size() - 1);
                ma5Colors.remove(ma5Colors.size() - 1);
            }

            // The average needs period bars ending at the newest real bar, so it is drawn only
            // once that bar's index reaches period - 1. With period 5 and the newest real bar at
            // 100, closes 96 through 100 are averaged.
            int span = period - 1;
            if (lastIndex >= dataHelper.getPadCount() + span) {
                ma5Entries.add(new Entry(averageClose(lastIndex - dataHelper.getPadCount() - span, lastIndex - dataHelper.getPadCount(), period), ma5Entries.size()));
                ma5Colors.add(ContextCompat.getColor(context, R.color.k5));
                for (int i = 0; i < padCount; i++) {
                    ma5Entries.add(new Entry(ma5Entries.get(ma5Entries.size() - 1).getVal(), ma5Entries.size() - 1 - i));
                    // "#00000000" has zero alpha, so the padding points keep the line's length
                    // without being drawn.
                    ma5Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                // With too few bars, a placeholder at the open price keeps the list aligned with
                // the candles, and the zero-alpha color keeps it from showing.
                ma5Entries.add(new Entry(k.getOpen(), ma5Entries.size()));
                ma5Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma5Entries.add(new Entry(k.getOpen(), ma5Entries.size() - 1 - i));
                    ma5Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        // 10日移动平均线
        if (maPeriods.get(10, noPeriod).intValue() != 0) {
            // These steps match the 5 slot, with this slot's period and color.
            int period = maPeriods.get(10, noPeriod).intValue();
            for (int i = 0; i < padCount + 1; i++) {
                ma10Entries.remove(ma10Entries.size() - 1);
                ma10Colors.remove(ma10Colors.size() - 1);
            }

            int span = period - 1;
            if (lastIndex >= dataHelper.getPadCount() + span) {
                ma10Entries.add(new Entry(averageClose(lastIndex - dataHelper.getPadCount() - span, lastIndex - dataHelper.getPadCount(), period), ma10Entries.size()));
                ma10Colors.add(ContextCompat.getColor(context, R.color.k10));
                for (int i = 0; i < padCount; i++) {
                    ma10Entries.add(new Entry(ma10Entries.get(ma10Entries.size() - 1).getVal(), ma10Entries.size() - 1 - i));
                    ma10Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                ma10Entries.add(new Entry(k.getOpen(), ma10Entries.size()));
                ma10Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma10Entries.add(new Entry(k.getOpen(), ma10Entries.size() - 1 - i));
                    ma10Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        // 20日移动平均线
        if (maPeriods.get(20, noPeriod).intValue() != 0) {
            int period = maPeriods.get(20, noPeriod).intValue();
            for (int i = 0; i < padCount + 1; i++) {
                ma20Entries.remove(ma20Entries.size() - 1);
                ma20Colors.remove(ma20Colors.size() - 1);
            }

            int span = period - 1;
            if (lastIndex >= dataHelper.getPadCount() + span) {
                ma20Entries.add(new Entry(averageClose(lastIndex - dataHelper.getPadCount() - span, lastIndex - dataHelper.getPadCount(), period), ma20Entries.size()));
                ma20Colors.add(ContextCompat.getColor(context, R.color.k20));
                for (int i = 0; i < padCount; i++) {
                    ma20Entries.add(new Entry(ma20Entries.get(ma20Entries.size() - 1).getVal(), ma20Entries.size() - 1 - i));
                    ma20Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                ma20Entries.add(new Entry(k.getOpen(), ma20Entries.size()));
                ma20Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma20Entries.add(new Entry(k.getOpen(), ma20Entries.size() - 1 - i));
                    ma20Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        // 60日移动平均线
        if (maPeriods.get(60, noPeriod).intValue() != 0) {
            int period = maPeriods.get(60, noPeriod).intValue();
            for (int i = 0; i < padCount + 1; i++) {
                ma60Entries.remove(ma60Entries.size() - 1);
                ma60Colors.remove(ma60Colors.size() - 1);
            }

            int span = period - 1;
            if (lastIndex >= dataHelper.getPadCount() + span) {
                ma60Entries.add(new Entry(averageClose(lastIndex - dataHelper.getPadCount() - span, lastIndex - dataHelper.getPadCount(), period), ma60Entries.size()));
                ma60Colors.add(ContextCompat.getColor(context, R.color.k60));
                for (int i = 0; i < padCount; i++) {
                    ma60Entries.add(new Entry(ma60Entries.get(ma60Entries.size() - 1).getVal(), ma60Entries.size() - 1 - i));
                    ma60Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                ma60Entries.add(new Entry(k.getOpen(), ma60Entries.size()));
                ma60Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma60Entries.add(new Entry(k.getOpen(), ma60Entries.size() - 1 - i));
                    ma60Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        // 120日移动平均线
        if (maPeriods.get(120, noPeriod).intValue() != 0) {
            int period = maPeriods.get(120, noPeriod).intValue();
            for (int i = 0; i < padCount + 1; i++) {
                ma120Entries.remove(ma120Entries.size() - 1);
                ma120Colors.remove(ma120Colors.size() - 1);
            }

            int span = period - 1;
            if (lastIndex >= dataHelper.getPadCount() + span) {
                ma120Entries.add(new Entry(averageClose(lastIndex - dataHelper.getPadCount() - span, lastIndex - dataHelper.getPadCount(), period), ma120Entries.size()));
                ma120Colors.add(ContextCompat.getColor(context, R.color.k120));
                for (int i = 0; i < padCount; i++) {
                    ma120Entries.add(new Entry(ma120Entries.get(ma120Entries.size() - 1).getVal(), ma120Entries.size() - 1 - i));
                    ma120Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                ma120Entries.add(new Entry(k.getOpen(), ma120Entries.size()));
                ma120Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma120Entries.add(new Entry(k.getOpen(), ma120Entries.size() - 1 - i));
                    ma120Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        // 250日移动平均线
        if (maPeriods.get(250, noPeriod).intValue() != 0) {
            int period = maPeriods.get(250, noPeriod).intValue();
            for (int i = 0; i < padCount + 1; i++) {
                ma250Entries.remove(ma250Entries.size() - 1);
                ma250Colors.remove(ma250Colors.size() - 1);
            }

            int span = period - 1;
            if (lastIndex >= dataHelper.getPadCount() + span) {
                ma250Entries.add(new Entry(averageClose(lastIndex - dataHelper.getPadCount() - span, lastIndex - dataHelper.getPadCount(), period), ma250Entries.size()));
                ma250Colors.add(ContextCompat.getColor(context, R.color.k250));
                for (int i = 0; i < padCount; i++) {
                    ma250Entries.add(new Entry(ma250Entries.get(ma250Entries.size() - 1).getVal(), ma250Entries.size() - 1 - i));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                ma250Entries.add(new Entry(k.getOpen(), ma250Entries.size()));
                ma250Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma250Entries.add(new Entry(k.getOpen(), ma250Entries.size() - 1 - i));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        for (int i = 0; i < padCount + 1; i++) {
            dataEntries25.remove(dataEntries25.size() - 1);
            chiEntries2.remove(chiEntries2.size() - 1);
        }
        dataEntries25.add(new Entry(k.getHigh(), dataEntries25.size()));
        chiEntries2.add(new Entry(k.getLow(), chiEntries2.size()));

        for (int i = 0; i < padCount; i++) {
            dataEntries25.add(new Entry(k.getHigh(), dataEntries25.size() - 1 - i));
            chiEntries2.add(new Entry(k.getLow(), chiEntries2.size() - 1 - i));
        }

        // BOLL: 20-bar middle line with bands at two standard deviations
        if (lastIndex >= padCount + 19) {
            for (int i = 0; i < padCount + 1; i++) {
                boll20Entries.remove(boll20Entries.size() - 1);
                bollLowerEntries.remove(bollLowerEntries.size() - 1);
                bollUpperEntries.remove(bollUpperEntries.size() - 1);
            }
            boll20Entries.add(new Entry(averageClose(lastIndex - dataHelper.getPadCount() - 19, lastIndex - dataHelper.getPadCount(), 20), boll20Entries.size()));

            float stdDev = calcStdDev(lastIndex - dataHelper.getPadCount() - 19, lastIndex - dataHelper.getPadCount(), averageClose(lastIndex - dataHelper.getPadCount() - 19, lastIndex - dataHelper.getPadCount(), 20));
            // The bands lie two standard deviations either side of the 20-bar mean. For example, a
            // mean of 10.0 with a deviation of 0.25 gives 9.5 and 10.5.
            float av2 = stdDev * 2.0F;
            bollLowerEntries.add(new Entry(averageClose(lastIndex - dataHelper.getPadCount() - 19, lastIndex - dataHelper.getPadCount(), 20) - av2, lastIndex - dataHelper.getPadCount()));
            bollUpperEntries.add(new Entry(averageClose(lastIndex - dataHelper.getPadCount() - 19, lastIndex - dataHelper.getPadCount(), 20) + av2, lastIndex - dataHelper.getPadCount()));

            for (int i = 0; i < padCount; i++) {
                boll20Entries.add(new Entry(boll20Entries.get(boll20Entries.size() - 1).getVal(), boll20Entries.size() - 1 - i));
                // Every band padding point uses the newest real index as x, the same index the
                // middle line's size() - 1 - i arrives at.
                bollLowerEntries.add(new Entry(bollLowerEntries.get(bollLowerEntries.size() - 1).getVal(), lastIndex - dataHelper.getPadCount()));
                bollUpperEntries.add(new Entry(bollUpperEntries.get(bollUpperEntries.size() - 1).getVal(), lastIndex - dataHelper.getPadCount()));
            }
        }

        for (int i = 0; i < padCount + 1; i++) {
            macdBarEntries2.remove(macdBarEntries2.size() - 1);
            difEntries.remove(difEntries.size() - 1);
            deaEntries.remove(deaEntries.size() - 1);
        }
        macdBarEntries2.add(new BarEntry(computeSecondMacdHistogram(k.getClose(), lastIndex - dataHelper.getPadCount()), macdBarEntries2.size()));

        // The padding copies the last dif and dea values. computeSecondMacdHistogram therefore has
        // to leave the new real points at the end of those lists before this loop runs; otherwise
        // the copies come from the previous bar.
        for (int i = 0; i < padCount; i++) {
            macdBarEntries2.add(new BarEntry(macdBarEntries2.get(macdBarEntries2.size() - 1).getVal(), macdBarEntries2.size() - 1 - i));
            difEntries.add(new Entry(difEntries.get(difEntries.size() - 1).getVal(), difEntries.size() - 1 - i));
            deaEntries.add(new Entry(deaEntries.get(deaEntries.size() - 1).getVal(), deaEntries.size() - 1 - i));
        }

        for (int i = 0; i < padCount + 1; i++) {
            avgOneEntries.remove(avgOneEntries.size() - 1);
            avgTwoEntries.remove(avgTwoEntries.size() - 1);
            avgThreeEntries.remove(avgThreeEntries.size() - 1);
            dataBarEntries6.remove(dataBarEntries6.size() - 1);
        }

        // The same holds here: the padding copies the last value of each avg list, so the new real
        // point must already be appended when this call returns.
        addSmoothedPointAlt(k.getClose(), lastIndex - dataHelper.getPadCount());
        dataBarEntries6.add(new BarEntry(1.0F, lastIndex - dataHelper.getPadCount()));
        for (int i = 0; i < padCount; i++) {
            avgOneEntries.add(new Entry(avgOneEntries.get(avgOneEntries.size() - 1).getVal(), avgOneEntries.size() - 1 - i));
            avgTwoEntries.add(new Entry(avgTwoEntries.get(avgTwoEntries.size() - 1).getVal(), avgTwoEntries.size() - 1 - i));
            avgThreeEntries.add(new Entry(avgThreeEntries.get(avgThreeEntries.size() - 1).getVal(), avgThreeEntries.size() - 1 - i));
            dataBarEntries6.add(new BarEntry(1.0F, dataBarEntries6.size() - 1 - i));
        }

        for (int i = 0; i < padCount + 1; i++) {
            dataBarEntries6.remove(dataBarEntries6.size() - 1);
            maEntries5.remove(maEntries5.size() - 1);
            kdjThirdEntries.remove(kdjThirdEntries.size() - 1);
            dataEntries5.remove(dataEntries5.size() - 1);
            dataEntries6.remove(dataEntries6.size() - 1);
            dataEntries7.remove(dataEntries7.size() - 1);
            dataEntries8.remove(dataEntries8.size() - 1);
            ziWuEntries7.remove(ziWuEntries7.size() - 1);
            ziWuEntries8.remove(ziWuEntries8.size() - 1);
            ziWuEntries9.remove(ziWuEntries9.size() - 1);
            ziWuEntries10.remove(ziWuEntries10.size() - 1);
            dataEntries10.remove(dataEntries10.size() - 1);
            dataEntries11.remove(dataEntries11.size() - 1);
            ziWuEntries13.remove(ziWuEntries13.size() - 1);
        }

        dataBarEntries6.add(new BarEntry(1.0F, lastIndex - dataHelper.getPadCount()));
        // Each ZiWuLine array ends at the newest real bar, so its last element is the value for k.
        maEntries5.add(new Entry((float) ziWuLine1[ziWuLine1.length - 1], lastIndex - dataHelper.getPadCount()));
        kdjThirdEntries.add(new Entry((float) ziWuLine2[ziWuLine2.length - 1], lastIndex - dataHelper.getPadCount()));
        dataEntries5.add(new Entry((float) ziWuLine3[ziWuLine3.length - 1], lastIndex - dataHelper.getPadCount()));
        dataEntries6.add(new Entry((float) ziWuLine4[ziWuLine4.length - 1], lastIndex - dataHelper.getPadCount()));
        dataEntries7.add(new Entry((float) ziWuLine5[ziWuLine5.length - 1], lastIndex - dataHelper.getPadCount()));
        dataEntries8.add(new Entry((float) ziWuLine6[ziWuLine6.length - 1], lastIndex - dataHelper.getPadCount()));
        ziWuEntries7.add(new Entry((float) ziWuLine7[ziWuLine7.length - 1], lastIndex - dataHelper.getPadCount()));
        ziWuEntries8.add(new Entry((float) ziWuLine8[ziWuLine8.length - 1], lastIndex - dataHelper.getPadCount()));
        ziWuEntries9.add(new Entry((float) ziWuLine9[ziWuLine9.length - 1], lastIndex - dataHelper.getPadCount()));
        ziWuEntries10.add(new Entry((float) ziWuLine10[ziWuLine10.length - 1], lastIndex - dataHelper.getPadCount()));
        dataEntries10.add(new Entry((float) ziWuLine11[ziWuLine11.length - 1], lastIndex - dataHelper.getPadCount()));
        dataEntries11.add(new Entry((float) ziWuLine12[ziWuLine12.length - 1], lastIndex - dataHelper.getPadCount()));
        ziWuEntries13.add(new Entry((float) ziWuLine13[ziWuLine13.length - 1], lastIndex - dataHelper.getPadCount()));

        for (int i = 0; i < padCount; i++) {
            dataBarEntries6.add(new BarEntry(1.0F, dataBarEntries6.size() - 1 - i));
            maEntries5.add(new Entry((float) ziWuLine1[ziWuLine1.length - 1], maEntries5.size() - 1 - i));
            kdjThirdEntries.add(new Entry((float) ziWuLine2[ziWuLine2.length - 1], kdjThirdEntries.size() - 1 - i));
            dataEntries5.add(new Entry((float) ziWuLine3[ziWuLine3.length - 1], dataEntries5.size() - 1 - i));
            dataEntries6.add(new Entry((float) ziWuLine4[ziWuLine4.length - 1], dataEntries6.size() - 1 - i));
            dataEntries7.add(new Entry((float) ziWuLine5[ziWuLine5.length - 1], dataEntries7.size() - 1 - i));
            dataEntries8.add(new Entry((float) ziWuLine6[ziWuLine6.length - 1], dataEntries8.size() - 1 - i));
            ziWuEntries7.add(new Entry((float) ziWuLine7[ziWuLine7.length - 1], ziWuEntries7.size() - 1 - i));
            ziWuEntries8.add(new Entry((float) ziWuLine8[ziWuLine8.length - 1], ziWuEntries8.size() - 1 - i));
            ziWuEntries9.add(new Entry((float) ziWuLine9[ziWuLine9.length - 1], ziWuEntries9.size() - 1 - i));
            ziWuEntries10.add(new Entry((float) ziWuLine10[ziWuLine10.length - 1], ziWuEntries10.size() - 1 - i));
            dataEntries10.add(new Entry((float) ziWuLine11[ziWuLine11.length - 1], dataEntries10.size() - 1 - i));
            dataEntries11.add(new Entry((float) ziWuLine12[ziWuLine12.length - 1], dataEntries11.size() - 1 - i));
            ziWuEntries13.add(new Entry((float) ziWuLine13[ziWuLine13.length - 1], ziWuEntries13.size() - 1 - i));
        }

        // Both flags are Boolean objects, and unboxing a null one throws NullPointerException. The
        // charts are refreshed only when neither flag is set.
        if (!hasTrendLines && !isChartReady) {
            refreshCharts();
        }
    }

    // True when every close in [start, end] is below the close four bars earlier
    private boolean isDeclining(Integer start, Integer end) {
        // Starts false, so an empty range (start greater than end) returns false and not true.
        boolean declining = false;
        // Needs start of at least 4, because each step reads the bar four places back. A smaller
        // start throws IndexOutOfBoundsException.
        for (int i = start; i <= end; i++) {
            // Only weekly mode has its own list here, so monthly mode (2) compares daily bars.
            boolean shouldDecline = adjustType == 1
                    ? weekBeans.get(i).close < weekBeans.get(i - 4).close
                    : kLineBeans.get(i).close < kLineBeans.get(i - 4).close;
            if (!shouldDecline) {
                return false;
            }
            declining = true;
        }
        return declining;
    }

    // True when every close in [start, end] is above the close four bars earlier
    private boolean isRising(Integer start, Integer end) {
        // Same empty-range rule as isDeclining: if no bar is checked, the result is false.
        boolean rising = false;
        for (int i = start; i <= end; i++) {
            // Same rule as isDeclining: start must be at least 4, and monthly mode reads daily
            // bars.
            boolean shouldRise = adjustType == 1
                    ? weekBeans.get(i).close > weekBeans.get(i - 4).close
                    : kLineBeans.get(i).close > kLineBeans.get(i - 4).close;
            if (!shouldRise) {
                return false;
            }
            rising = true;
        }
        return rising;
    }

    /**
     * Sums the closes over [start, end] and divides by span, not by the bar count. With start 10,
     * end 14 and span 5 this is the five-bar mean. A span that differs from the count scales the
     * result, and a span of 0 gives Infinity or NaN.
     */
    private float averageClose(Integer start, Integer end, Integer span) {
        float sum = 0.0F;
        // Both ends are inclusive, and end must be a valid index in the list chosen by adjustType.
        for (int i = start; i <= end; i++) {
            float value = adjustType == 1
                    ? weekBeans.get(i).close
                    : adjustType == 2
                    ? monthBeans.get(i).close
                    : kLineBeans.get(i).close;
            sum += value;
        }
        return sum / span;
    }

    /**
     * Same inclusive sum and divide-by-span rule as averageClose, applied to volume.
     */
    private float averageVolume(Integer start, Integer end, Integer span) {
        float sum = 0.0F;
        for (int i = start; i <= end; i++) {
            float value = adjustType == 1
                    ? weekBeans.get(i).volume
                    : adjustType == 2
                    ? monthBeans.get(i).volume
                    : kLineBeans.get(i).volume;
            sum += value;
        }
        return sum / span;
    }

    /**
     * Works like averageClose, but only weekly mode has its own list. Monthly mode averages daily
     * highs.
     */
    private float averageHigh(Integer start, Integer end, Integer span) {
        float sum = 0.0F;
        for (int i = start; i <= end; i++) {
            float value = adjustType == 1 ? weekBeans.get(i).high : kLineBeans.get(i).high;
            sum += value;
        }
        return sum / span;
    }

    /**
     * Same as averageHigh, applied to lows.
     */
    private float averageLow(Integer start, Integer end, Integer span) {
        float sum = 0.0F;
        for (int i = start; i <= end; i++) {
            float value = adjustType == 1 ? weekBeans.get(i).low : kLineBeans.get(i).low;
            sum += value;
        }
        return sum / span;
    }

    /**
     * The fly-sky high and low at bar k: the highest high and lowest low of the 144 bars before
     * k; before bar padCount + 144 the high of all bars before k and the low of all bars up to k.
     */
    private float[] flySkyRange(ArrayList<KLineBean> beans, int k) {
        boolean full = k >= dataHelper.getPadCount() + 144;
        float high = 0.0F;
        float low = beans.get(full ? k - 144 : k).getLow();
        for (int j = full ? k - 144 : 0; j < k; j++) {
            high = Math.max(beans.get(j).getHigh(), high);
            low = Math.min(beans.get(j).getLow(), low);
        }
        return new float[]{high, low};
    }

    /**
     * Appends to list the next EMA of period n, (2 value + (n - 1) previous) / (n + 1), seeded
     * with the first value, and returns it.
     */
    private float addEma(ArrayList<Entry> list, float value, int n, int x) {
        float ema = list.isEmpty() ? value : (value * 2.0f + (n - 1) * list.get(list.size() - 1).getVal()) / (n + 1);
        list.add(new Entry(ema, x));
        return ema;
    }

    /**
     * Sends the signal request. The reply is handled by MyStringCallback3.
     */
    private void requestData() {
        try {
            // buildSignalJson runs again for the second builder call, so both values are built
            // from the fragment's state at the time of the call.
            String body = buildSignalJson();
            OkHttpUtils.postString()
                    .url(getResources().getString(R.string.new_url2))
                    .content(body)
                    .tag(buildSignalJson())
                    .build()
                    .execute(new MyStringCallback3());
        } catch (Exception e) {
            // Any failure while building or sending is only printed. No request goes out and the
            // callback never runs.
            e.printStackTrace();
        }
    }

    private void setupMainBarChart(View view) {
        volumeChart = (BarChart) view.findViewById(R.id.aBarchart);
        volumeChart.setDrawBorders(true);
        volumeChart.setBorderWidth(0.5f);
        volumeChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        volumeChart.setDescription("");
        volumeChart.setDragEnabled(true);
        // Zoom is horizontal only. The y range follows the data.
        volumeChart.setScaleYEnabled(false);
        volumeChart.setDoubleTapToZoomEnabled(false);
        volumeChart.setNoDataText("");
        volumeChart.getLegend().setEnabled(false);

        XAxis xAxis = volumeChart.getXAxis();
        dataXAxis7 = xAxis;
        dataXAxis7.setDrawLabels(true);
        dataXAxis7.setDrawAxisLine(false);
        dataXAxis7.setDrawGridLines(true);
        dataXAxis7.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        dataXAxis7.setDrawAxisLine(false);
        dataXAxis7.setTextColor(Color.parseColor("#858D93"));
        dataXAxis7.setPosition(XAxis.XAxisPosition.BOTTOM);
        dataXAxis7.setSpaceBetweenLabels(15);

        YAxis leftYAxis = volumeChart.getAxisLeft();
        dataYAxis7 = leftYAxis;
        // Volume bars start at zero, so bar heights compare directly.
        dataYAxis7.setAxisMinValue(0);
        dataYAxis7.setDrawGridLines(true);
        dataYAxis7.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        dataYAxis7.setDrawAxisLine(false);
        dataYAxis7.setDrawLabels(true);
        dataYAxis7.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        dataYAxis7.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // With force set to true, exactly three labels are drawn, evenly spaced from the axis
        // minimum to its maximum.
        dataYAxis7.setLabelCount(3, true);

        volumeChart.getAxisRight().setEnabled(false);
        volumeChart.setDragDecelerationEnabled(true);
        // Touch is off, so users cannot select on this chart directly. Its highlight is set by the
        // other charts' listeners.
        volumeChart.setTouchEnabled(false);
        volumeChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // This flag stays true until an onNothingSelected callback in one of the charts
                // sets it back to false.
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                // The sibling charts get the same Highlight, so their markers line up at one x
                // index.
                mainChart2.highlightValues(new Highlight[]{h});
                mainChart.highlightValues(new Highlight[]{h});
                macdChart.highlightValues(new Highlight[]{h});
                kdjChart2.highlightValues(new Highlight[]{h});
                kdjChart.highlightValues(new Highlight[]{h});
                qianKunChart.highlightValues(new Highlight[]{h});
                rzrqChart.highlightValues(new Highlight[]{h});
                volumeBarChart.highlightValues(new Highlight[]{h});
                barChart30.highlightValues(new Highlight[]{h});
                zhfyChart.highlightValues(new Highlight[]{h});

                // These updates run after every chart is highlighted, and each one uses the x
                // index of the chosen entry.
                updateHighlight(e.getXIndex(), h);
                updateValues(e.getXIndex());
                showDetailPanel(e.getXIndex(), 1);
                showSelectedMarker(e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                clearHighlightsExcept(3);
                showDetailPanel(0, 2);
                charactIndexLayout.setVisibility(View.GONE);
                dataText26.setVisibility(View.GONE);
            }
        });
        volumeChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    private void setupBarChartThirty(View view) {
        barChart30 = (BarChart) view.findViewById(R.id.aBarchart30);
        barChart30.setNoDataText("");
        barChart30.setDrawBorders(true);
        barChart30.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        barChart30.setDescription("");
        barChart30.setDragEnabled(true);
        barChart30.setScaleYEnabled(false);
        barChart30.setDoubleTapToZoomEnabled(false);
        barChart30.getLegend().setEnabled(false);

        XAxis rightXAxis = barChart30.getXAxis();
        indicatorBottomXAxis = rightXAxis;
        indicatorBottomXAxis.setDrawLabels(true);
        indicatorBottomXAxis.setDrawAxisLine(false);
        indicatorBottomXAxis.setDrawGridLines(true);
        indicatorBottomXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        indicatorBottomXAxis.setTextColor(ContextCompat.getColor(context, R.color.minute_zhoutv));
        indicatorBottomXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Draws one label and then skips 20, so every 21st x value gets a label.
        indicatorBottomXAxis.setLabelsToSkip(20);
        // Keeps the first and last labels inside the chart edges.
        indicatorBottomXAxis.setAvoidFirstLastClipping(true);

        YAxis rightYAxis = barChart30.getAxisLeft();
        indicatorRightYAxis = rightYAxis;
        indicatorRightYAxis.setAxisMinValue(0);
        indicatorRightYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        indicatorRightYAxis.setDrawAxisLine(false);
        indicatorRightYAxis.setDrawLabels(true);
        indicatorRightYAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        indicatorRightYAxis.setDrawLabels(true);
        indicatorRightYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // With force set to true, exactly two labels are drawn, at the minimum and maximum of the
        // axis.
        indicatorRightYAxis.setLabelCount(2, true);

        barChart30.getAxisRight().setEnabled(false);
        barChart30.setDragDecelerationEnabled(true);
        barChart30.setTouchEnabled(false);
        barChart30.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                mainChart2.highlightValues(new Highlight[]{h});
                mainChart.highlightValues(new Highlight[]{h});
                volumeChart.highlightValues(new Highlight[]{h});
                macdChart.highlightValues(new Highlight[]{h});
                kdjChart2.highlightValues(new Highlight[]{h});
                kdjChart.highlightValues(new Highlight[]{h});
                qianKunChart.highlightValues(new Highlight[]{h});
                rzrqChart.highlightValues(new Highlight[]{h});
                volumeBarChart.highlightValues(new Highlight[]{h});
                zhfyChart.highlightValues(new Highlight[]{h});

                updateHighlight(e.getXIndex(), h);
                updateValues(e.getXIndex());
                showDetailPanel(e.getXIndex(), 1);
                // Stops the parent view from taking over the rest of this touch gesture while a
                // bar is selected.
                barChart30.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onNothingSelected() {
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                clearHighlightsExcept(10);
                updateValues(0);
                showDetailPanel(0, 2);
                // Posts true on the showPhl_default channel so its observers react to the cleared
                // selection.
                LiveDataBus.get().with("showPhl_default").setValue(true);
                dataText26.setVisibility(View.GONE);
            }
        });
    }

    private void setupBarChartFive(View view) {
        volumeBarChart = (BarChart) view.findViewById(R.id.aBarchart5);
        volumeBarChart.setNoDataText("");
        volumeBarChart.setDrawBorders(true);
        volumeBarChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        volumeBarChart.setDescription("");
        volumeBarChart.setDragEnabled(true);
        volumeBarChart.setScaleYEnabled(false);
        volumeBarChart.setDoubleTapToZoomEnabled(false);
        volumeBarChart.getLegend().setEnabled(false);

        XAxis rightXAxis = volumeBarChart.getXAxis();
        volumeXAxis = rightXAxis;
        volumeXAxis.setDrawLabels(true);
        volumeXAxis.setDrawAxisLine(false);
        volumeXAxis.setDrawGridLines(true);
        volumeXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        volumeXAxis.setTextColor(ContextCompat.getColor(context, R.color.minute_zhoutv));
        volumeXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        volumeXAxis.setLabelsToSkip(20);
        volumeXAxis.setAvoidFirstLastClipping(true);

        YAxis rightYAxis = volumeBarChart.getAxisLeft();
        volumeYAxis = rightYAxis;
        volumeYAxis.setAxisMinValue(0);
        volumeYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        volumeYAxis.setDrawAxisLine(false);
        volumeYAxis.setDrawLabels(true);
        volumeYAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        volumeYAxis.setDrawLabels(true);
        volumeYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        volumeYAxis.setLabelCount(2, true);

        volumeBarChart.getAxisRight().setEnabled(false);
        volumeBarChart.setDragDecelerationEnabled(true);
        volumeBarChart.setTouchEnabled(false);
        volumeBarChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                mainChart2.highlightValues(new Highlight[]{h});
                mainChart.highlightValues(new Highlight[]{h});
                macdChart.highlightValues(new Highlight[]{h});
                kdjChart2.highlightValues(new Highlight[]{h});
                kdjChart.highlightValues(new Highlight[]{h});
                qianKunChart.highlightValues(new Highlight[]{h});
                rzrqChart.highlightValues(new Highlight[]{h});
                volumeBarChart.highlightValues(new Highlight[]{h});
                barChart30.highlightValues(new Highlight[]{h});
                zhfyChart.highlightValues(new Highlight[]{h});

                updateHighlight(e.getXIndex(), h);
                updateValues(e.getXIndex());
                showDetailPanel(e.getXIndex(), 1);
                // Same as in the thirty chart: the parent must not take over the gesture during a
                // selection.
                volumeBarChart.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onNothingSelected() {
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                clearHighlightsExcept(9);
                updateValues(0);
                showDetailPanel(0, 2);
                // Same signal as in the thirty chart, sent when this chart's selection clears.
                LiveDataBus.get().with("showPhl_default").setValue(true);
                dataText26.setVisibility(View.GONE);
            }
        });
    }

    private void setupCombinedChart(View view) {
        mainChart2 = (CombinedChart) view.findViewById(R.id.aCombinedchart);
        mainChart2.setDrawBorders(true);
        mainChart2.setBorderWidth(0.5f);
        mainChart2.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        mainChart2.setDescription("");
        mainChart2.setDragEnabled(true);
        // Zoom is horizontal only, matching the bar charts below it.
        mainChart2.setScaleYEnabled(false);
        mainChart2.setDoubleTapToZoomEnabled(false);
        mainChart2.setNoDataText("");
        mainChart2.getLegend().setEnabled(false);

        XAxis xAxis = mainChart2.getXAxis();
        dataXAxis6 = xAxis;
        // This chart draws x grid lines but no x labels.
        dataXAxis6.setDrawLabels(false);
        dataXAxis6.setDrawGridLines(true);
        dataXAxis6.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        dataXAxis6.setDrawAxisLine(false);
        dataXAxis6.setTextColor(Color.parseColor("#858D93"));
        dataXAxis6.setPosition(XAxis.XAxisPosition.BOTTOM);
        dataXAxis6.setSpaceBetweenLabels(15);

        YAxis leftAxis = mainChart2.getAxisLeft();
        yAxis = leftAxis;
        yAxis.setDrawGridLines(true);
        yAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawLabels(true);
        yAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // With force set to true, exactly five labels are drawn, evenly spaced over the price
        // range.
        yAxis.setLabelCount(5, true);

        mainChart2.getAxisRight().setEnabled(false);
        mainChart2.setDragDecelerationEnabled(true);
        // Touch stays on for this chart, unlike the bar charts, so a user selection can start
        // here.
        mainChart2.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                mainChart.highlightValues(new Highlight[]{h});
                volumeChart.highlightValues(new Highlight[]{h});
                macdChart.highlightValues(new Highlight[]{h});
                kdjChart2.highlightValues(new Highlight[]{h});
                kdjChart.highlightValues(new Highlight[]{h});
                qianKunChart.highlightValues(new Highlight[]{h});
                rzrqChart.highlightValues(new Highlight[]{h});
                volumeBarChart.highlightValues(new Highlight[]{h});
                barChart30.highlightValues(new Highlight[]{h});
                zhfyChart.highlightValues(new Highlight[]{h});

                updateHighlight(e.getXIndex(), h);
                updateValues(e.getXIndex());
                showSelectedMarker(e.getXIndex());
                showDetailPanel(e.getXIndex(), 1);
            }

            @Override
            public void onNothingSelected() {
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                clearHighlightsExcept(1);
                showDetailPanel(0, 2);
                Log.e("KdayFragment", "\u884c\u6570:1563 kSize:" + kLineBeans.size() + " size:" + weekBeans.size());
                // This uses the third-from-last bar of kLineBeans even when adjustType selects
                // weekly or monthly bars. With fewer than three bars the index is negative.
                updateValues(kLineBeans.size() - 3);
                charactIndexLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                dataText26.setVisibility(View.GONE);
            }
        });
    }

	
	private void initChart(View view) {
		mainChart = (CombinedChart) view.findViewById(R.id.aCandleChart);

		mainChart.setDrawBorders(true);
		mainChart.setBorderWidth(0.5f);
		mainChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
		mainChart.setDescription("");
		mainChart.setDragEnabled(true);
		// Zooming is horizontal only, and double-tap zoom is off, so the price axis is never
		// scaled by gestures.
		mainChart.setScaleYEnabled(false);
		mainChart.setDoubleTapToZoomEnabled(false);
		
		mainChart.setNoDataText("");
		mainChart.getLegend().setEnabled(false);

		xAxis = mainChart.getXAxis();
		xAxis.setDrawLabels(false);
		xAxis.setDrawGridLines(true);
		xAxis.setDrawAxisLine(false);
		xAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
		xAxis.setDrawAxisLine(false);
		xAxis.setTextColor(Color.parseColor("#858D93"));
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

		xAxis.setSpaceBetweenLabels(15);

		klineYAxis = mainChart.getAxisLeft();
		klineYAxis.setDrawGridLines(true);
		klineYAxis.setDrawAxisLine(false);
		klineYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
		klineYAxis.setDrawAxisLine(false);

		klineYAxis.setDrawLabels(true);
		klineYAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
		klineYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
		// Forces exactly five evenly spaced price labels, whatever the visible range.
		klineYAxis.setLabelCount(5, true);

		YAxis rightYAxis = mainChart.getAxisRight();
		// Only the left axis is used; its labels sit inside the plot.
		rightYAxis.setEnabled(false);
		mainChart.setDragDecelerationEnabled(true);

		// Selecting a bar copies the same Highlight to every other chart, so all of them are
		// expected to share this chart's x indexes. Each of those charts, and kLineBeans, must be
		// assigned before the first tap.
		mainChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
				// The flag is written synchronously with commit() before the other charts and
				// panels are updated.
				editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
				// Mirror the selection onto all the other charts
				mainChart2.highlightValues(new Highlight[]{h});
				volumeChart.highlightValues(new Highlight[]{h});
				macdChart.highlightValues(new Highlight[]{h});
				kdjChart2.highlightValues(new Highlight[]{h});
				kdjChart.highlightValues(new Highlight[]{h});
				qianKunChart.highlightValues(new Highlight[]{h});
				rzrqChart.highlightValues(new Highlight[]{h});
				volumeBarChart.highlightValues(new Highlight[]{h});
				barChart30.highlightValues(new Highlight[]{h});
				zhfyChart.highlightValues(new Highlight[]{h});

				updateHighlight(e.getXIndex(), h);

				updateValues(e.getXIndex());
				// The second argument is 1 on selection and 2 when the selection is cleared.
				showDetailPanel(e.getXIndex(), 1);
				showSelectedMarker(e.getXIndex());

			}

			@Override
			public void onNothingSelected() {
				editor.putBoolean("HAVE_HIGHLIGHT",false).commit();
				clearHighlightsExcept(2);
				showDetailPanel(0, 2);
				// With nothing selected, the values fall back to the bar third from the end, e.g.
				// index 97 for 100 beans.
				updateValues(kLineBeans.size() - 3);
				charactIndexLayout.setVisibility(View.GONE);
				dataText26.setVisibility(View.GONE);
			}
		});
	}

	private void initDatabase() {
		// Uses the shared helper for "notes-db" and a writable database, from which this
		// fragment's DAO session is created.
		DaoMaster.DevOpenHelper helper = DaoMaster.DevOpenHelper.getInstance(context, "notes-db", null);
		database3 = helper.getWritableDatabase();
		daoMaster3 = new DaoMaster(database3);
		daoSession3 = daoMaster3.newSession();
	}

    private void initViews(View view) {
        // Stored as eight digits, year then month then day, taken from the device clock when the
        // views are built.
        extraData = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
        downChartVisible = true;
        dragAtStartFlag = true;
        screenWidth = myUntils.getCurrentYear();
        bottomLayout = view.findViewById(R.id.lin_zhedang);
        markerTag = view.findViewById(R.id.tv_singal);
        bottomLayout3 = view.findViewById(R.id.linear_KlineMain);
        bottomLayout2 = view.findViewById(R.id.point_lay);
        initViews2(view);
        loadMaSettings();
        // The MACD periods default to 26, 12 and 9, and the KDJ periods to 9, 3 and 3, when
        // nothing has been saved under these keys.
        macdLongPeriod = sharedPreferences.getInt("MACDLong", 26);
        macdShortPeriod = sharedPreferences.getInt("MACDShort", 12);
        macdSignalPeriod = sharedPreferences.getInt("MACDMID", 9);
        kPeriod = sharedPreferences.getInt("KDJN1", 9);
        dPeriod = sharedPreferences.getInt("KDJN2", 3);
        kdjN3 = sharedPreferences.getInt("KDJN3", 3);
        String param4 = "KDJ" + "(" + kPeriod + "," + dPeriod + "," + kdjN3 + ")";
        // With the stored defaults the label reads "KDJ(9,3,3)".
        kdjInfoText.setText(param4);

        layoutC1 = view.findViewById(R.id.linear_leftSort);
        layoutC1.setOnClickListener(this);
        maLayout = getActivity().findViewById(R.id.linear_zhezhao);
        characteristicIndexes = new ArrayList<>();
        characteristicIndexList = gson.fromJson(sharedPreferences.getString("CharacteristicIndexInfo", ""),
                new TypeToken<List<KLineCharacteristicIndex>>() {
                }.getType());
        // Entries whose index is 9 or 10 are left out of the side menu. Every other entry keeps
        // its stored order, so a row position in the menu is not the same as a position in
        // characteristicIndexList.
        for (KLineCharacteristicIndex characteristicIndex : characteristicIndexList) {
            if (characteristicIndex.getIndex() != 9 && characteristicIndex.getIndex() != 10) {
                characteristicIndexes.add(characteristicIndex);
            }
        }
        // The activity's list is parsed only when it is not the empty string. Otherwise
        // characteristicIndexList2 keeps its previous value.
        if (getActivity() != null && !"".equals(((KLineMainActivity) getActivity()).getCharacteristicIndexList())) {
            characteristicIndexList2 = gson.fromJson(((KLineMainActivity) getActivity()).getCharacteristicIndexList(),
                    new TypeToken<List<CharacteristicIndexModel>>() {
                    }.getType());
        }
        chartContainer2 = view.findViewById(R.id.rl_no_login);
        // Any non-zero isLogin hides the login overlay. Only 0 counts as logged out.
        if (sharedPreferences.getInt("isLogin", 0) != 0) {
            chartContainer2.setVisibility(View.GONE);
        } else {
            chartContainer2.setVisibility(View.VISIBLE);
        }
        chartContainer2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Log.v("TAG", "进入rl_no_login");

                // Login state is read again on tap, since it can change after the overlay was
                // shown. An only_see value of "0" opens the login screen. Any other value shows a
                // dialog that cannot be cancelled.
                if (sharedPreferences.getInt("isLogin", 0) == 0) {
                    if ("0".equals(sharedPreferences.getString("only_see", "0"))) {
                        Intent intent = new Intent(context, MainLoginActivity.class);
                        startActivity(intent);
                    } else {
                        ShowNoSeeFragmentDialog hostFragment = ShowNoSeeFragmentDialog.newInstance(context);
                        hostFragment.setCancelable(false);
                        hostFragment.show(getActivity().getSupportFragmentManager(), "PushSwitch");

                    }

                }
            }
        });
        indexListView = (ListView) view.findViewById(R.id.lv_leftMenu);
        // The adapter is built on characteristicIndexes itself. toggleIndexSelection changes that
        // list in place, which is why notifyDataSetChanged must follow each toggle.
        leftMenuAdapter = new KlineLeftMenuCharacterIsticIndexAdapter(getContext(), characteristicIndexes, 0, stockCode2);
        indexListView.setAdapter(leftMenuAdapter);
        indexListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Log.v("TAG", "1010=" + arg2);
                // For the four listed stock codes, only indexes below 6 can be toggled. A tap on
                // any other row changes no selection and starts no tab switch, but the view
                // selection and scroll below still run.
                if (!stockCode2.equals("999999") && !stockCode2.equals("000000")
                        && !stockCode2.equals("399006") && !stockCode2.equals("399005")) {
                    KLineUntils.toggleIndexSelection(characteristicIndexes, arg2, noDataLayout);

                    leftMenuAdapter.notifyDataSetChanged();
                    switchTab(characteristicIndexes.get(arg2).getIndex());// 点击后切换指标
                } else {
                    if (characteristicIndexes.get(arg2).getIndex() < 6) {
                        KLineUntils.toggleIndexSelection(characteristicIndexes, arg2, noDataLayout);

                        leftMenuAdapter.notifyDataSetChanged();
                        switchTab(characteristicIndexes.get(arg2).getIndex());// 点击后切换指标
                    }
                }
                // The first true flag wins, in this order: trend lines, chart ready, compare mode.
                // If none is set, chartMode 1 selects tab 0 (MA) and chartMode 2 selects tab 1
                // (BOLL). Any other chartMode leaves the indicator views as they are.
                if (hasTrendLines)
                    KLineUntils.showOnlyView(indicatorViews, 2);
                else if (isChartReady)
                    KLineUntils.showOnlyView(indicatorViews, 3);
                else if (hasCompareLines)
                    KLineUntils.showOnlyView(indicatorViews, 4);
                else if (chartMode == 1)
                    KLineUntils.selectTabAndView(getActivity(), dataTextList2, indicatorViews, 0);
                else if (chartMode == 2)
                    KLineUntils.selectTabAndView(getActivity(), dataTextList2, indicatorViews, 1);
                // Scrolls the tapped row to 350 px from the top of the list over 200 ms.
                indexListView.smoothScrollToPositionFromTop(arg2, 350, 200);

                // When is_view is "1", the no-data notice stays hidden even if toggling the index
                // has just shown it.
                if ("1".equals(sharedPreferences.getString("is_view", "0"))) {
                    noDataLayout.setVisibility(View.GONE);
                }
            }
        });
        // indexType is read once here. The red-bag, no-data link and no-data close handlers all
        // use this value.
        if (getActivity() != null) {
            indexType = ((KLineMainActivity) getActivity()).getCharacteristicIndex();
        }
        scaleBigText = view.findViewById(R.id.txt_aScaleBig);
        scaleBigText.setOnClickListener(this);
        scaleSmallText = view.findViewById(R.id.txt_aScaleSmall);
        scaleSmallText.setOnClickListener(this);
        backwardAdjustText = view.findViewById(R.id.txt_afFuQuan);
        backwardAdjustText.setOnClickListener(this);
        // 默认选中
        backwardAdjustText.setTextColor(ContextCompat.getColor(context, R.color.klineCharacterTextColorSel));

        forwardAdjustText = view.findViewById(R.id.txt_aeFuQuan);
        forwardAdjustText.setOnClickListener(this);
        dataText24 = view.findViewById(R.id.txt_noFuQuan);
        dataText24.setOnClickListener(this);
        dataText31 = view.findViewById(R.id.txt_aZWX);
        dataText31.setOnClickListener(this);
        // The order matters: index 0 is no adjustment, 1 is the backward-adjust tab and 2 is the
        // forward-adjust tab. adjustType is passed as this index.
        dataTextList1 = new ArrayList<>();
        dataTextList1.add(dataText24);
        dataTextList1.add(backwardAdjustText);
        dataTextList1.add(forwardAdjustText);

        dataText27 = view.findViewById(R.id.txt_aMA);
        dataText27.setOnClickListener(this);
        dataText27.setTextColor(ContextCompat.getColor(context, R.color.klineCharacterTextColorSel));
        bollText = view.findViewById(R.id.txt_aBoll);
        bollText.setOnClickListener(this);
        // Index 0 is MA and index 1 is BOLL. This matches the tab numbers passed to
        // selectTabAndView in the side menu handler.
        dataTextList2 = new ArrayList<>();
        dataTextList2.add(dataText27);
        dataTextList2.add(bollText);

        dataLayout11 = view.findViewById(R.id.linear_RightMenu);
        dataLayout11.setOnClickListener(this);
        dataTextList3 = new ArrayList<>();
        dataTextList3.add(dataText31);

        dataLayout4 = view.findViewById(R.id.wave_view_img);
        dataText12 = view.findViewById(R.id.wave_view_tv);
        // A stored value of 0 shows the guide wave and 1 hides it. Any other value leaves the
        // layout and text colour as inflated.
        int isKLineFirstLoad = sharedPreferences.getInt("isAPPFirstLoad", 0);
        if (isKLineFirstLoad == 0) {
            dataLayout4.setVisibility(View.VISIBLE);
            dataText12.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
        } else if (isKLineFirstLoad == 1) {
            dataLayout4.setVisibility(View.GONE);
            dataText12.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));

        }
        waveView = view.findViewById(R.id.wave_view);
        // All three guide waves share the same settings: radius from 0.1 up to 35, a 600 ms
        // duration and a speed of 1000.
        waveView.setInitialRadius(0.1F);
        waveView.setMaxRadius(35);
        waveView.setDuration(600);
        waveView.setSpeed(1000);
        waveView.setColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
        waveView.start();

        dataLayout9 = view.findViewById(R.id.wave_view_imgMacd);
        macdWaveView = view.findViewById(R.id.wave_viewMacd);
        dataText21 = view.findViewById(R.id.wave_view_tvMacd);
        int isMACDFirstLoad = sharedPreferences.getInt("isMACDFirstLoad", 0);
        if (
                isMACDFirstLoad == 0) {
            dataLayout9.setVisibility(View.VISIBLE);
            dataText21.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
        } else if (isMACDFirstLoad == 1) {
            dataLayout9.setVisibility(View.GONE);
            dataText21.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
        }
        macdWaveView.setInitialRadius(0.1F);
        macdWaveView.setMaxRadius(35);
        macdWaveView.setDuration(600);
        macdWaveView.setSpeed(1000);
        macdWaveView.setColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
        macdWaveView.start();

        dataLayout10 = view.findViewById(R.id.wave_view_imgKDJ);
        dataText28 = view.findViewById(R.id.wave_view_tvKDJ);
        int isKDJFirstLoad = sharedPreferences.getInt("isKDJFirstLoad", 0);
        if (
                isKDJFirstLoad == 0) {
            dataLayout10.setVisibility(View.VISIBLE);
            dataText28.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
        } else if (isKDJFirstLoad == 1) {
            dataLayout10.setVisibility(View.GONE);
            dataText28.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
        }
        kdjWaveView = view.findViewById(R.id.wave_viewKDJ);
        kdjWaveView.setInitialRadius(0.1F);
        kdjWaveView.setMaxRadius(35);
        kdjWaveView.setDuration(600);
        kdjWaveView.setSpeed(1000);
        kdjWaveView.setColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
        kdjWaveView.start();

        sideLayout = view.findViewById(R.id.rela_stockQFlag);
        dataText14 = view.findViewById(R.id.txt_stockQFlag);
        dataLayout3 = view.findViewById(R.id.rl_futuzhibiao);

        dataText17 = view.findViewById(R.id.tv_futuzhibiao);
        // The default label matches the default downChartFlag of 1, the volume chart.
        dataText17.setText("成交量");
        dataLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                BottomDialog bottomDialog = BottomDialog.create(getActivity().getSupportFragmentManager());
                bottomDialog.setViewListener(new BottomDialog.ViewListener() {

                    @Override
                    public void bindView(View v) {
                        // These locals shadow the fields of the same names. Only the dialog's own
                        // rows are wired here.
                        RelativeLayout dataLayout1 = v.findViewById(R.id.rl_cjl);
                        RelativeLayout dataLayout2 = v.findViewById(R.id.rl_macd);
                        RelativeLayout dataLayout3 = v.findViewById(R.id.rl_kdj);
                        RelativeLayout dataLayout4 = v.findViewById(R.id.rl_qkx);
                        RelativeLayout dataLayout5 = v.findViewById(R.id.rl_rzrq);
                        RelativeLayout dataLayout6 = v.findViewById(R.id.rl_cjl5);
                        RelativeLayout dataLayout7 = v.findViewById(R.id.rl_cjl30);
                        RelativeLayout dataLayout8 = v.findViewById(R.id.rl_zhfyt);
                        RelativeLayout dataLayout9 = v.findViewById(R.id.rl_cancel);
                        // Each row follows the same pattern. It saves downChartFlag 1 to 8, sets
                        // the label, and shows the chart at index flag minus one in allCharts. The
                        // work is done only when that chart is hidden, so picking the chart
                        // already shown just closes the dialog.
                        dataLayout1.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (volumeChart.getVisibility() == View.GONE) {
                                    downChartFlag = 1;
                                    // commit writes synchronously, so the flag read by the
                                    // charLayout handler is already up to date.
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    dataText17.setText("成交量");
                                    // Only the volume chart can show dataText26, and only when
                                    // HAVE_HIGHLIGHT is true. Every other sub chart hides it.
                                    if (sharedPreferences.getBoolean("HAVE_HIGHLIGHT", false) == true) {
                                        dataText26.setVisibility(View.VISIBLE);
                                    } else {
                                        dataText26.setVisibility(View.GONE);
                                    }
                                    // dataText19 is bound further down in initViews. This runs
                                    // only on a tap, by which time it is set.
                                    KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 0, dataText19.getText().toString());
                                    volumeChart.setAutoScaleMinMaxEnabled(true);

                                }
                                // The dialog closes whether or not the sub chart changed.
                                bottomDialog.dismiss();
                            }
                        });
                        dataLayout2.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (macdChart.getVisibility() == View.GONE) {
                                    downChartFlag = 2;
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    dataText17.setText("MACD");
                                    dataText26.setVisibility(View.GONE);
                                    KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 1, "");
                                    macdChart.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        dataLayout3.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (kdjChart2.getVisibility() == View.GONE) {
                                    downChartFlag = 3;
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    dataText17.setText("KDJ");
                                    dataText26.setVisibility(View.GONE);
                                    KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 2, "");
                                    kdjChart2.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        dataLayout4.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (qianKunChart.getVisibility() == View.GONE) {
                                    downChartFlag = 4;
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    dataText17.setText("乾坤线");
                                    dataText26.setVisibility(View.GONE);
                                    KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 3, "");
                                    qianKunChart.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        dataLayout5.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (rzrqChart.getVisibility() == View.GONE) {
                                    downChartFlag = 5;
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    dataText17.setText("融资融券");
                                    dataText26.setVisibility(View.GONE);
                                    KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 4, "");
                                    rzrqChart.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        dataLayout6.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (volumeBarChart.getVisibility() == View.GONE) {
                                    downChartFlag = 6;
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    dataText17.setText("开盘5分钟成交量");
                                    dataText26.setVisibility(View.GONE);
                                    KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 5, "");
                                    volumeBarChart.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        dataLayout7.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (barChart30.getVisibility() == View.GONE) {
                                    downChartFlag = 7;
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    dataText17.setText("开盘30分钟成交量");
                                    dataText26.setVisibility(View.GONE);
                                    KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 6, "");
                                    barChart30.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        dataLayout8.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (zhfyChart.getVisibility() == View.GONE) {
                                    downChartFlag = 8;
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    dataText17.setText("中华方圆图");
                                    dataText26.setVisibility(View.GONE);
                                    KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 7, "");
                                    zhfyChart.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        dataLayout9.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                bottomDialog.dismiss();
                            }
                        });
                    }
                }).setLayoutRes(R.layout.dialog_futuzhibiao_layout).setDimAmount(0.5f).setCancelOutside(true).setTag("BottomDialog")
                        .show();
            }
        });
        dataText19 = view.findViewById(R.id.txt_VirtualVolume);
        dataText26 = view.findViewById(R.id.txt_Volume);
        dataText30 = view.findViewById(R.id.txt_Volume5);
        dataText33 = view.findViewById(R.id.txt_Volume30);

        // The help overlay belongs to the activity, not this fragment's view.
        dataLayout8 = getActivity().findViewById(R.id.rela_kdayhelp);
        dataLayout8.setVisibility(View.GONE);
        // Every chart must be set up before this point. The lists and gesture listeners below take
        // the chart references as they are at that moment.
        setupMainBarChart(view);
        initChart(view);
        setupMacdChart(view);
        setupKdjChart(view);
        setupCombinedChart(view);
        setupZwxChart(view);
        setupQkChart(view);
        setupRzrqChart(view);
        setupBarChartFive(view);
        setupBarChartThirty(view);
        setupZhfyChart(view);
        // The two main charts come first, followed by the sub charts.
        chartList = new ArrayList<>();
        chartList.add(mainChart2);
        chartList.add(mainChart);
        chartList.add(volumeChart);
        chartList.add(macdChart);
        chartList.add(kdjChart2);
        chartList.add(qianKunChart);
        chartList.add(rzrqChart);
        chartList.add(volumeBarChart);
        chartList.add(barChart30);
        chartList.add(zhfyChart);
        // The positions here are the indices used by the sub chart dialog: volume 0, MACD 1, KDJ
        // 2, 乾坤线 3, 融资融券 4, 5-minute volume 5, 30-minute volume 6, 中华方圆图 7. Reordering this list
        // breaks that mapping.
        allCharts = new ArrayList<>();
        allCharts.add(volumeChart);
        allCharts.add(macdChart);
        allCharts.add(kdjChart2);
        allCharts.add(qianKunChart);
        allCharts.add(rzrqChart);
        allCharts.add(volumeBarChart);
        allCharts.add(barChart30);
        allCharts.add(zhfyChart);

        chargeRemindingLayout = view.findViewById(R.id.linear_chargeReminding);
        chargeRemindingLayout.setOnClickListener(this);
        bottomLayout4 = view.findViewById(R.id.linear_chargeReminding_redbag);
        // Taps within 2000 ms of the previous one are ignored.
        bottomLayout4.setOnClickListener(new OnDoubleClickListener(2 * 1000) {

            @Override
            public void onNoDoubleClick(View v) {
                Log.v("TAG", "未订购遮挡层=" + indexType);
                // The signal message is sent only when a context exists and the binder is bound. A
                // JSONException while building it is printed, and requestData still runs.
                try {
                    if (context != null) {
                        if (ApplicationClass.getInstance().mMyBinder != null) {
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildSignalJson());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                requestData();
                // After one accepted tap the red-bag layout is disabled and cannot be tapped
                // again.
                bottomLayout4.setFocusable(false);
                bottomLayout4.setFocusableInTouchMode(false);
                bottomLayout4.setEnabled(false);
            }
        });
        bottomContent = view.findViewById(R.id.ll_cr_rb);
        chargeRedbagText = view.findViewById(R.id.tv_cr_rb);
        dataLayout19 = view.findViewById(R.id.linear_shan);

        if (getActivity() != null) {
            updateChartVisibility();
            refreshCharacteristicIndexes();
        }
        noDataLayout = view.findViewById(R.id.rela_nodataInfo);
        charIndexText1 = view.findViewById(R.id.txt_noDataInfo1);
        amplitudeText = view.findViewById(R.id.txt_noDataInfo2);
        // setFlags replaces the paint's whole flag set rather than adding the underline to it.
        amplitudeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 文本下划线
        amplitudeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The current K-line activity is removed before the activity for indexType is
                // started.
                ApplicationClass.getInstance().removeKlineActivty();
                KLineUntils.startActivityByType(getActivity(), indexType);
            }
        });
        charIndexText2 = view.findViewById(R.id.txt_noDataInfo3);
        dateValueText = view.findViewById(R.id.txt_noDataCloseClick);
        dateValueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Marks indexType in the stored CharacteristicIndexNoData string so the notice
                // stays dismissed for that index.
                String newCharacteristicIndexList = KLineUntils
                        .withFlagAt(indexType, sharedPreferences.getString("CharacteristicIndexNoData", ""));
                editor.putString("CharacteristicIndexNoData", newCharacteristicIndexList).commit();
                noDataLayout.setVisibility(View.GONE);
            }
        });

        // Each chart gets a listener coupled to the other charts, so a drag or zoom on one is
        // applied to the rest. No array includes the chart that owns the listener.
        mainChart2.setOnChartGestureListener(new CoupleChartGestureListener(mainChart2,
                new Chart[]{volumeChart, macdChart, kdjChart2, mainChart, kdjChart, qianKunChart,
                        rzrqChart, volumeBarChart, barChart30, zhfyChart}));
        mainChart.setOnChartGestureListener(new CoupleChartGestureListener(mainChart,
                new Chart[]{volumeChart, macdChart, kdjChart2, mainChart2, kdjChart, qianKunChart,
                        rzrqChart, volumeBarChart, barChart30, zhfyChart}));
        volumeChart.setOnChartGestureListener(new CoupleChartGestureListener(volumeChart,
                new Chart[]{mainChart2, macdChart, kdjChart2, mainChart, kdjChart, qianKunChart,
                        rzrqChart, volumeBarChart, barChart30, zhfyChart}));
        macdChart.setOnChartGestureListener(new CoupleChartGestureListener(macdChart,
                new Chart[]{mainChart2, volumeChart, kdjChart2, mainChart, kdjChart, qianKunChart,
                        rzrqChart, volumeBarChart, barChart30, zhfyChart}));
        kdjChart2.setOnChartGestureListener(new CoupleChartGestureListener(kdjChart2,
                new Chart[]{mainChart2, volumeChart, macdChart, mainChart, kdjChart, qianKunChart,
                        rzrqChart, volumeBarChart, barChart30, zhfyChart}));
        kdjChart.setOnChartGestureListener(new CoupleChartGestureListener(kdjChart,
                new Chart[]{mainChart2, volumeChart, macdChart, mainChart, kdjChart2, qianKunChart,
                        rzrqChart, volumeBarChart, barChart30, zhfyChart}));
        qianKunChart.setOnChartGestureListener(new CoupleChartGestureListener(qianKunChart,
                new Chart[]{mainChart2, macdChart, volumeChart, mainChart, kdjChart2, kdjChart,
                        rzrqChart, volumeBarChart, barChart30, zhfyChart}));
        rzrqChart.setOnChartGestureListener(new CoupleChartGestureListener(rzrqChart,
                new Chart[]{mainChart2, macdChart, volumeChart, mainChart, kdjChart2, kdjChart,
                        qianKunChart, volumeBarChart, barChart30, zhfyChart}));
        volumeBarChart.setOnChartGestureListener(new CoupleChartGestureListener(volumeBarChart,
                new Chart[]{mainChart2, macdChart, volumeChart, kdjChart2, mainChart, qianKunChart,
                        rzrqChart, barChart30, zhfyChart}));
        barChart30.setOnChartGestureListener(new CoupleChartGestureListener(barChart30,
                new Chart[]{mainChart2, macdChart, volumeChart, kdjChart2, mainChart, qianKunChart,
                        volumeBarChart, rzrqChart, zhfyChart}));
        zhfyChart.setOnChartGestureListener(new CoupleChartGestureListener(zhfyChart,
                new Chart[]{mainChart2, macdChart, volumeChart, kdjChart2, mainChart, qianKunChart,
                        volumeBarChart, barChart30, rzrqChart}));

        // 999 is used when no adjustment choice has been saved, and is passed to
        // selectTabWithCharts as it is.
        adjustType = sharedPreferences.getInt("FuQuan", 999);
        KLineUntils.selectTabWithCharts(getActivity(), dataTextList1, chartViews2, chartList, adjustType);
        charLayout = view.findViewById(R.id.linear_char);
        charLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Reads the flag saved by the sub chart dialog, defaulting to 1 (volume) when none
                // is stored.
                switchDownChart(sharedPreferences.getInt("downChartFlag", 1));
            }
        });
    }

    private void setupKdjChart(View v) {
        kdjChart2 = (CombinedChart) v.findViewById(R.id.aLinechart_KDJ);
        kdjChart2.setDrawBorders(true);
        kdjChart2.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        kdjChart2.setDescription("");
        kdjChart2.setDragEnabled(true);
        kdjChart2.setScaleYEnabled(false);
        kdjChart2.setDoubleTapToZoomEnabled(false);
        kdjChart2.setNoDataText("");
        kdjChart2.getLegend().setEnabled(false);

        dataXAxis4 = kdjChart2.getXAxis();
        dataXAxis4.setDrawLabels(true);
        dataXAxis4.setDrawAxisLine(false);
        dataXAxis4.setDrawGridLines(true);
        dataXAxis4.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        dataXAxis4.setTextColor(Color.parseColor("#858D93"));
        dataXAxis4.setPosition(XAxis.XAxisPosition.BOTTOM);
        dataXAxis4.setSpaceBetweenLabels(15);

        dataYAxis4 = kdjChart2.getAxisLeft();
        dataYAxis4.setDrawGridLines(true);
        dataYAxis4.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        dataYAxis4.setDrawAxisLine(false);
        dataYAxis4.setDrawLabels(true);
        dataYAxis4.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        dataYAxis4.setDrawLabels(true);
        dataYAxis4.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // The count is forced, so the left axis always shows exactly three evenly spaced labels
        // from its minimum to its maximum.
        dataYAxis4.setLabelCount(3, true);

        kdjChart2.getAxisRight().setEnabled(false);
        kdjChart2.setDragDecelerationEnabled(true);
        // Touch is turned off after the drag and deceleration settings, so those settings only
        // take effect if touch is enabled again.
        kdjChart2.setTouchEnabled(false);
        // Selecting a value here copies the same Highlight to every other chart field, then
        // refreshes the shared panels from its x index. Adding a chart means adding it to this
        // list and to the one in setupMacdChart; each list leaves out only its own chart.
        kdjChart2.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int h, Highlight highlight) {
                // commit() writes synchronously, so HAVE_HIGHLIGHT is already true when the charts
                // and panels below are updated.
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                mainChart2.highlightValues(new Highlight[]{highlight});
                mainChart.highlightValues(new Highlight[]{highlight});
                volumeChart.highlightValues(new Highlight[]{highlight});
                macdChart.highlightValues(new Highlight[]{highlight});
                kdjChart.highlightValues(new Highlight[]{highlight});
                qianKunChart.highlightValues(new Highlight[]{highlight});
                rzrqChart.highlightValues(new Highlight[]{highlight});
                volumeBarChart.highlightValues(new Highlight[]{highlight});
                barChart30.highlightValues(new Highlight[]{highlight});
                zhfyChart.highlightValues(new Highlight[]{highlight});
                // Charts are highlighted first and the panels are updated after, all from
                // e.getXIndex(). showDetailPanel gets mode 1 here and mode 2 on deselection.
                updateHighlight(e.getXIndex(), highlight);
                updateValues(e.getXIndex());
                showDetailPanel(e.getXIndex(), 1);
                showSelectedMarker(e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                // 更新SharedPreferences状态
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();

                // This chart passes 5 and the MACD chart passes 4; keep each chart's own value
                // when copying this listener.
                clearHighlightsExcept(5);

                // Deselection resets the info panel with index 0 and mode 2, then hides the marker
                // views.
                showDetailPanel(0, 2);

                // 隐藏选中标记
                charactIndexLayout.setVisibility(View.GONE);
                dataText26.setVisibility(View.GONE);
            }
        });

        kdjChart2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * Same setup as setupKdjChart for the MACD pane, with its own axis fields. Its listener
     * highlights every chart except macdChart and passes 4 when clearing.
     */
    private void setupMacdChart(View v) {
        macdChart = (CombinedChart) v.findViewById(R.id.aBarchart_MACD);
        macdChart.setDrawBorders(true);
        macdChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        macdChart.setDescription("");
        macdChart.setDragEnabled(true);
        macdChart.setScaleYEnabled(false);
        macdChart.setDoubleTapToZoomEnabled(false);
        macdChart.setNoDataText("");
        macdChart.getLegend().setEnabled(false);
        bottomXAxis = macdChart.getXAxis();
        bottomXAxis.setDrawLabels(true);
        bottomXAxis.setDrawAxisLine(false);
        bottomXAxis.setDrawGridLines(true);
        bottomXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        bottomXAxis.setTextColor(Color.parseColor("#858D93"));
        bottomXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        bottomXAxis.setSpaceBetweenLabels(15);

        bottomYAxis = macdChart.getAxisLeft();
        bottomYAxis.setDrawGridLines(true);
        bottomYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        bottomYAxis.setDrawAxisLine(false);
        bottomYAxis.setDrawLabels(true);
        bottomYAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        bottomYAxis.setDrawLabels(true);
        bottomYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        bottomYAxis.setLabelCount(3, true);

        macdChart.getAxisRight().setEnabled(false);
        macdChart.setDragDecelerationEnabled(true);
        macdChart.setTouchEnabled(false);
        macdChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int h, Highlight highlight) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                mainChart2.highlightValues(new Highlight[]{highlight});
                mainChart.highlightValues(new Highlight[]{highlight});
                volumeChart.highlightValues(new Highlight[]{highlight});
                kdjChart2.highlightValues(new Highlight[]{highlight});
                kdjChart.highlightValues(new Highlight[]{highlight});
                qianKunChart.highlightValues(new Highlight[]{highlight});
                rzrqChart.highlightValues(new Highlight[]{highlight});
                volumeBarChart.highlightValues(new Highlight[]{highlight});
                barChart30.highlightValues(new Highlight[]{highlight});
                zhfyChart.highlightValues(new Highlight[]{highlight});
                updateHighlight(e.getXIndex(), highlight);
                updateValues(e.getXIndex());
                showDetailPanel(e.getXIndex(), 1);
                showSelectedMarker(e.getXIndex());

            }

            @Override
            public void onNothingSelected() {
                // 更新SharedPreferences状态
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();

                // The value 4 is this chart's own; the KDJ listener passes 5.
                clearHighlightsExcept(4);

                showDetailPanel(0, 2);

                // 隐藏选中标记
                charactIndexLayout.setVisibility(View.GONE);
                dataText26.setVisibility(View.GONE);
            }
        });
        macdChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }


    // Switches to the indicator at the given position; when that indicator is not enabled,
    // toggles the reminder layouts. Afterwards the saved index is restored.
    private void switchTab(int position) {
        // Without dateLabels the method returns before saving anything, so the activity's saved
        // index and coverPosition stay as they were.
        if (dateLabels == null) return;
        // After this check getActivity() is cast to KLineMainActivity throughout; any other host
        // activity would throw ClassCastException.
        if (getActivity() == null) {
            return;
        }
        ((KLineMainActivity) getActivity()).saveCharacteristicIndex(position);
        // The activity's index was saved as position just above and is saved back as indexType
        // after the switch, so refreshSelection and showChargeSurplus run while the activity
        // holds position. Cases are position + 1, so positions 0 to 15 are handled; any other
        // position only does the two saves and leaves coverPosition unchanged.
        switch (position + 1) {
            case 1:
                if (!((KLineMainActivity) getActivity()).isIndex0Enabled())
                {
                    // For a tab whose flag is off, a first tap (coverPosition differs) always
                    // shows the reminder layout and calls showChargeSurplus. A repeat tap on the
                    // same tab toggles the reminder instead, so three taps on position 0 give
                    // VISIBLE, GONE, VISIBLE. Every case below follows this pattern with its own
                    // number.
                    if (coverPosition != 1) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // bottomLayout4 is toggled on its own visibility, not in step with the
                    // reminder layout. A repeat tap hides it if it is shown, and otherwise
                    // shows it through showChargeSurplus.
                    if (coverPosition != 1) {
                        showChargeSurplus();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            showChargeSurplus();
                        }
                    }
                } else {
                    // With the flag on, both layouts are hidden no matter what coverPosition
                    // holds.
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }
                // coverPosition holds position + 1 (here 1). It is written after the visibility
                // checks, because those checks compare against the previous tab.
                coverPosition = 1;
                refreshSelection(position, false);
                break;
            case 2:
                if (!((KLineMainActivity) getActivity()).isIndex1Enabled())
                {
                    if (coverPosition != 2) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    if (coverPosition != 2) {
                        showChargeSurplus();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            showChargeSurplus();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }

                coverPosition = 2;
                refreshSelection(position, false);
                break;
            case 3:
                // Each case reads the flag numbered by position (case 1 reads index 0); this one
                // reads isRed() instead.
                if (!((KLineMainActivity) getActivity()).isRed())
                {
                    if (coverPosition != 3) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (coverPosition != 3) {
                        showChargeSurplus();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            showChargeSurplus();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }
                // The cast needs charactIndexRedText to sit directly in a RelativeLayout. Cases
                // that don't set this margin keep whatever the last case set, so going from
                // position 4 to position 0 leaves the margin set in case 5.
                RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) charactIndexRedText.getLayoutParams();
                // Positions 2, 5 and 6 set this margin to 15; position 4 sets it to 20.
                params3.leftMargin = myUntils.dpToPx(getActivity(), 15);
                charactIndexRedText.setLayoutParams(params3);

                coverPosition = 3;
                refreshSelection(position, false);
                break;
            case 4:
                if (!((KLineMainActivity) getActivity()).isIndex3Enabled())
                {
                    if (coverPosition != 4) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (coverPosition != 4) {
                        showChargeSurplus();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            showChargeSurplus();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }
                coverPosition = 4;
                refreshSelection(position, false);
                break;
            case 5:
                if (!((KLineMainActivity) getActivity()).isIndex4Enabled())
                {
                    if (coverPosition != 5) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (coverPosition != 5) {
                        showChargeSurplus();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            showChargeSurplus();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }
                // Position 4 is the only case that also moves charactIndexRed2Text, and it passes
                // 20 instead of 15 for both margins.
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) charactIndexRedText.getLayoutParams();
                params2.leftMargin = myUntils.dpToPx(getActivity(), 20);
                charactIndexRedText.setLayoutParams(params2);

                RelativeLayout.LayoutParams params21 = (RelativeLayout.LayoutParams) charactIndexRed2Text.getLayoutParams();
                params21.leftMargin = myUntils.dpToPx(getActivity(), 20);
                charactIndexRed2Text.setLayoutParams(params21);
                coverPosition = 5;
                // Only this case passes true to refreshSelection.
                refreshSelection(position, true);
                break;
            case 6:
                if (!((KLineMainActivity) getActivity()).isLd())
                {
                    if (coverPosition != 6) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (coverPosition != 6) {
                        showChargeSurplus();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            showChargeSurplus();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }
                RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) charactIndexRedText.getLayoutParams();
                params5.leftMargin = myUntils.dpToPx(getActivity(), 15);
                charactIndexRedText.setLayoutParams(params5);
                coverPosition = 6;
                refreshSelection(position, false);
                break;
            case 7:
                if (!((KLineMainActivity) getActivity()).isBzt())
                {
                    if (coverPosition != 7) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (coverPosition != 7) {
                        showChargeSurplus();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            showChargeSurplus();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }
                RelativeLayout.LayoutParams params51 = (RelativeLayout.LayoutParams) charactIndexRedText.getLayoutParams();
                params51.leftMargin = myUntils.dpToPx(getActivity(), 15);
                charactIndexRedText.setLayoutParams(params51);
                coverPosition = 7;
                refreshSelection(position, false);
                break;
            case 8:
                if (!((KLineMainActivity) getActivity()).isIndex7Enabled())
                {
                    if (coverPosition != 8) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (coverPosition != 8) {
                        showChargeSurplus();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            showChargeSurplus();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }
                coverPosition = 8;
                refreshSelection(position, false);
                break;
            case 9:
                if (!((KLineMainActivity) getActivity()).isIndex8Enabled())
                {
                    if (coverPosition != 9) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (coverPosition != 9) {
                        showChargeSurplus();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            showChargeSurplus();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }
                coverPosition = 9;
                refreshSelection(position, false);
                break;
            case 10:
                if (!((KLineMainActivity) getActivity()).isIndex9Enabled())
                {
                    if (coverPosition != 10) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (coverPosition != 10) {
                        showChargeSurplus();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            showChargeSurplus();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }
                coverPosition = 10;
                refreshSelection(position, false);
                break;
            case 11:
                if (!((KLineMainActivity) getActivity()).isIndex10Enabled())
                {
                    if (coverPosition != 11) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (coverPosition != 11) {
                        showChargeSurplus();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            showChargeSurplus();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }
                coverPosition = 11;
                refreshSelection(position, false);
                break;
            case 12:
                // From this case on, the flag is read as a field of the activity rather than
                // through a method.
                if (!((KLineMainActivity) getActivity()).index11Enabled)
                {
                    if (coverPosition != 12) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (coverPosition != 12) {
                        showChargeSurplus();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            showChargeSurplus();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }
                coverPosition = 12;
                refreshSelection(position, false);
                break;
            case 13:
                if (!((KLineMainActivity) getActivity()).index12Enabled)
                {
                    if (coverPosition != 13) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (coverPosition != 13) {
                        showChargeSurplus();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            showChargeSurplus();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }
                coverPosition = 13;
                refreshSelection(position, false);
                break;
            case 14:
                if (!((KLineMainActivity) getActivity()).index13Enabled)
                {
                    if (coverPosition != 14) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (coverPosition != 14) {
                        showChargeSurplus();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            showChargeSurplus();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }
                coverPosition = 14;
                refreshSelection(position, false);
                break;
            case 15:
                if (!((KLineMainActivity) getActivity()).index14Enabled)
                {
                    if (coverPosition != 15) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (coverPosition != 15) {
                        showChargeSurplus();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            showChargeSurplus();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }
                coverPosition = 15;
                refreshSelection(position, false);
                break;
            case 16:
                if (!((KLineMainActivity) getActivity()).index15Enabled) {
                    if (coverPosition != 16) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (coverPosition != 16) {
                        showChargeSurplus();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            showChargeSurplus();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }
                coverPosition = 16;
                refreshSelection(position, false);
                break;
        }
        ((KLineMainActivity) getActivity()).saveCharacteristicIndex(indexType);

    }

    private void setupQkChart(View view) {
        // The view must contain aLinechart_QK, or every later call on qianKunChart fails.
        qianKunChart = (CombinedChart) view.findViewById(R.id.aLinechart_QK);
        qianKunChart.setDrawBorders(true);
        qianKunChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        qianKunChart.setDescription("");
        qianKunChart.setDragEnabled(true);
        qianKunChart.setScaleYEnabled(false); // 取消Y轴缩放
        qianKunChart.setDoubleTapToZoomEnabled(false);// 取消双击缩放
        qianKunChart.setNoDataText("");
        Legend mLegend = qianKunChart.getLegend();
        mLegend.setEnabled(false);

        // x轴的配置
        indicatorXAxis = qianKunChart.getXAxis(); // 得到表格的x轴
        indicatorXAxis.setDrawLabels(true);

        indicatorXAxis.setDrawAxisLine(false);// 图表区域的底边线
        indicatorXAxis.setDrawGridLines(true);// 显示网格
        indicatorXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));// 网格线颜色

        indicatorXAxis.setTextColor(Color.parseColor("#858D93"));
        indicatorXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);  //x轴标签的位置

        indicatorXAxis.setSpaceBetweenLabels(15);   //设置间隔显示X轴标签
        // y轴的配置
        indicatorYAxis = qianKunChart.getAxisLeft();
        indicatorYAxis.setDrawGridLines(true);// 设置y轴上的线
        indicatorYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));// 网格线颜色
        indicatorYAxis.setDrawAxisLine(false);// 图表区域的底边线
        indicatorYAxis.setDrawLabels(true);
        indicatorYAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        indicatorYAxis.setDrawLabels(true);
        indicatorYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Setting true forces exactly three evenly spaced Y labels.
        indicatorYAxis.setLabelCount(3, true);
        qianKunChart.getAxisRight().setEnabled(false);
        qianKunChart.setDragDecelerationEnabled(true);

        // With touch off, the drag and deceleration settings above have no effect.
        qianKunChart.setTouchEnabled(false);
        // 添加事件
        qianKunChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onNothingSelected() {
                // commit() writes the flag synchronously, so later reads of HAVE_HIGHLIGHT see it
                // at once.
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                // Each chart passes its own number here: 7 for this one, 8 for rzrqChart.
                clearHighlightsExcept(7);
                showDetailPanel(0, 2);
                charactIndexLayout.setVisibility(View.GONE);
                dataText26.setVisibility(View.GONE);
            }

            @Override
            public void onValueSelected(Entry entry, int dataSetIndex, Highlight hProvider) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                // Mirrors the highlight to every other chart but not to qianKunChart itself, which
                // already shows it.
                Highlight[] high = new Highlight[]{hProvider};
                mainChart2.highlightValues(high);
                mainChart.highlightValues(high);
                volumeChart.highlightValues(high);
                macdChart.highlightValues(high);
                kdjChart2.highlightValues(high);
                kdjChart.highlightValues(high);
                rzrqChart.highlightValues(high);
                volumeBarChart.highlightValues(high);
                barChart30.highlightValues(high);
                zhfyChart.highlightValues(high);
                // The text updates run after all charts are highlighted and use the same x index.
                updateHighlight(entry.getXIndex(), hProvider);
                updateValues(entry.getXIndex());
                showDetailPanel(entry.getXIndex(), 1);
                showSelectedMarker(entry.getXIndex());
            }
        });

        qianKunChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long press unconsumed, so other handlers still
                // receive it.
                return false;
            }
        });
    }

    // 清除高亮并切换K线指标
    private void refreshSelection(int position, boolean isCompareMode) {
        // Clears every chart's highlight and hides the panel before the index changes.
        KLineUntils.clearHighlights(chartList);
        charactIndexLayout.setVisibility(View.GONE);
        charactIndexRedText.setTextSize(11);
        // Calls with (0, 2) as the clear pattern; selection handlers call with (x, 1).
        showDetailPanel(0, 2);
        updateMarkerViews(++position, isCompareMode, indexType != position);
    }

    private void setupRzrqChart(View llayout) {
        rzrqChart = (CombinedChart) llayout.findViewById(R.id.aLinechart_RZRQ);

        //是否显示边界
        rzrqChart.setDrawBorders(true);

        rzrqChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        rzrqChart.setDescription("");
        rzrqChart.setDragEnabled(true);// 设置能否拖动
        rzrqChart.setScaleYEnabled(false); // 取消Y轴缩放
        rzrqChart.setDoubleTapToZoomEnabled(false);// 取消双击缩放

        rzrqChart.setNoDataText("");
        Legend mLegend = rzrqChart.getLegend();
        mLegend.setEnabled(false);

        // x轴的配置
        priceXAxis = rzrqChart.getXAxis();
        priceXAxis.setDrawLabels(true);
        priceXAxis.setDrawAxisLine(false);// 图表区域的底边线
        priceXAxis.setDrawGridLines(true);// 显示网格
        priceXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));// 网格线颜色

        priceXAxis.setTextColor(Color.parseColor("#858D93"));
        priceXAxis.setPosition(XAxis.XAxisPosition.BOTTOM); //x轴标签的位置

        priceXAxis.setSpaceBetweenLabels(15);   //设置间隔显示X轴标签

        // y轴的配置
        priceYAxis = rzrqChart.getAxisLeft();
        priceYAxis.setDrawGridLines(true);// 设置y轴上的线
        priceYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));// 网格线颜色

        priceYAxis.setDrawAxisLine(false);// 图表区域的底边线
        priceYAxis.setDrawLabels(true);
        priceYAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        priceYAxis.setDrawLabels(true);
        priceYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        priceYAxis.setLabelCount(3, true);
        rzrqChart.getAxisRight().setEnabled(false);
        rzrqChart.setDragDecelerationEnabled(true);
        rzrqChart.setTouchEnabled(false);
        // 添加事件
        rzrqChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onNothingSelected() {
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                // Same clearing steps as qianKunChart, using code 8.
                clearHighlightsExcept(8);
                showDetailPanel(0, 2);
                charactIndexLayout.setVisibility(View.GONE);
                dataText26.setVisibility(View.GONE);
            }

            @Override
            public void onValueSelected(Entry entry, int dataSetIndex, Highlight hProvider) {

                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                Highlight[] high = new Highlight[]{hProvider};
                // Same sync list as qianKunChart, with qianKunChart swapped in and rzrqChart left
                // out.
                mainChart2.highlightValues(high);
                mainChart.highlightValues(high);
                volumeChart.highlightValues(high);
                macdChart.highlightValues(high);
                kdjChart2.highlightValues(high);
                kdjChart.highlightValues(high);
                qianKunChart.highlightValues(high);
                volumeBarChart.highlightValues(high);
                barChart30.highlightValues(high);
                zhfyChart.highlightValues(high);

                updateHighlight(entry.getXIndex(), hProvider);
                updateValues(entry.getXIndex());
                showDetailPanel(entry.getXIndex(), 1);
                showSelectedMarker(entry.getXIndex());
            }
        });

        rzrqChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returns false so the long press stays unconsumed.
                return false;
            }
        });


    }

	/**
	 * 初始化kline 布局控件
	 */
	private void initViews2(View v){

		// Precondition: v must be this fragment's inflated root, and the fragment must be attached
		// because later lookups go through getActivity(). Lookups on v search only that subtree. A
		// missing id returns null, so the setOnClickListener calls that follow some lookups would
		// throw NullPointerException. A view whose type differs from its cast throws
		// ClassCastException.
		maValueLayout = (LinearLayout) v.findViewById(R.id.linear_MaValue);
		maValueLayout.setOnClickListener(this);
		otherValueLayout = (LinearLayout) v.findViewById(R.id.linear_otherValue);
		bollLayout = (LinearLayout) v.findViewById(R.id.linear_boll);
		qstdLayout = (LinearLayout) v.findViewById(R.id.linear_stock_qstd);
		stockUpValueText = (TextView) v.findViewById(R.id.txt_stock_upValue);
		stockDownValueText = (TextView) v.findViewById(R.id.txt_stock_downValue);
		flyskyLayout = (LinearLayout) v.findViewById(R.id.linear_stock_flysky);
		flyskyLikuiText = (TextView) v
				.findViewById(R.id.txt_flysky_likuiValue);
		flyskyBaoguanText = (TextView) v
				.findViewById(R.id.txt_flysky_baoguanValue);
		flyskyHongjinText = (TextView) v
				.findViewById(R.id.txt_flysky_hongjinValue);
		flyskyHmlmlgwText = (TextView) v.findViewById(R.id.txt_flysky_hmlmlgwValue);
		flyskyZhunquelvText = (TextView) v
				.findViewById(R.id.txt_flysky_zhunquelvValue);
		flySky98gLayout = (RelativeLayout) v.findViewById(R.id.rl_FlySky98G);
		flySky98gText = (TextView) v.findViewById(R.id.tv_FlySky98G);
		
		
		doubleGoldLayout = (LinearLayout) v.findViewById(R.id.linear_stock_doubleGold);
	
		stockH1ValueText = (TextView) v.findViewById(R.id.txt_stock_H1Value);
		stockH2ValueText = (TextView) v.findViewById(R.id.txt_stock_H2Value);
		stockH3ValueText = (TextView) v.findViewById(R.id.txt_stock_H3Value);
		
		// Each call builds fresh lists and drops any views held from an earlier call. The order of
		// the adds fixes each view's index: five entries, from MA values at 0 to double gold at 4.
		indicatorViews = new ArrayList<View>();
		indicatorViews.add(maValueLayout);
		indicatorViews.add(bollLayout);
		indicatorViews.add(qstdLayout);
		indicatorViews.add(flyskyLayout);
		indicatorViews.add(doubleGoldLayout);
		volumeLayout = (LinearLayout) v.findViewById(R.id.linear_aVolalue);

		kdjLayout = (LinearLayout) v.findViewById(R.id.linear_aKDJValue);
		kdjLayout.setOnClickListener(this);
		macdLayout = (LinearLayout) v.findViewById(R.id.linear_aMACDValue);
		macdLayout.setOnClickListener(this);
		zwxLayout = (LinearLayout) v.findViewById(R.id.linear_aZWXValue);
		qianKunLayout = (LinearLayout) v.findViewById(R.id.linear_aQKValue);
		rzrqLayout = (LinearLayout) v.findViewById(R.id.linear_aRZRQValue);
		volume5Layout = (LinearLayout) v.findViewById(R.id.linear_aVolalue5);
		volume30Layout = (LinearLayout) v.findViewById(R.id.linear_aVolalue30);
		zhfyLayout = (LinearLayout) v.findViewById(R.id.linear_aZHFYValue);

		// Eight entries, with volume at index 0 and zhfy at index 7. Inserting or reordering
		// shifts the index of every later view.
		chartViews = new ArrayList<View>();
		chartViews.add(volumeLayout);
		chartViews.add(macdLayout);
		chartViews.add(kdjLayout);
		chartViews.add(qianKunLayout);
		chartViews.add(rzrqLayout);
		chartViews.add(volume5Layout);
		chartViews.add(volume30Layout);
		chartViews.add(zhfyLayout);

		klineFeiLayout = (LinearLayout) v.findViewById(R.id.linear_klineFei);
		mpandroidLayout = (LinearLayout) v.findViewById(R.id.linear_mpandroid);

		klineFeiImage = (ImageView) v.findViewById(R.id.img_klineFei);
		klineFeiImage.setOnClickListener(this);

		// Only two entries go in here; three more are appended at the end of the method.
		chartViews2 = new ArrayList<View>();
		chartViews2.add(klineFeiLayout);
		chartViews2.add(mpandroidLayout);

		ma5Label = (TextView) v.findViewById(R.id.txt_txtK5);//MA5
		ma10Label = (TextView) v.findViewById(R.id.txt_txtK10);//MA10
		ma20Label = (TextView) v.findViewById(R.id.txt_txtK20);//MA20
		ma60Label = (TextView) v.findViewById(R.id.txt_txtK60);//MA60
		ma120Label = (TextView) v.findViewById(R.id.txt_txtK120);//MA120
		ma250Label = (TextView) v.findViewById(R.id.txt_txtK250);//MA250
		ma5Value = (TextView) v.findViewById(R.id.txt_ak5);
		ma10Value = (TextView) v.findViewById(R.id.txt_ak10);
		ma20Value = (TextView) v.findViewById(R.id.txt_ak20);
		ma60Value = (TextView) v.findViewById(R.id.txt_ak60);
		ma120Value = (TextView) v.findViewById(R.id.txt_ak120);
		ma250Value = (TextView) v.findViewById(R.id.txt_ak250);

		/* BOLL数据*/
		boll20Text = (TextView) v.findViewById(R.id.txt_aboll20);
		bollUpText = (TextView) v.findViewById(R.id.txt_aUP);
		bollDnText = (TextView) v.findViewById(R.id.txt_aDN);
		/* KDJ数据*/
		kdjInfoText = (TextView) v.findViewById(R.id.txt_KDJInfo);
		kdjKText = (TextView) v.findViewById(R.id.txt_aKDJ_K);
		kdjDText = (TextView) v.findViewById(R.id.txt_aKDJ_D);
		kdjJText = (TextView) v.findViewById(R.id.txt_aKDJ_J);
		/* MACD数据*/
		difText = (TextView) v.findViewById(R.id.txt_aDIF);
		deaText = (TextView) v.findViewById(R.id.txt_aDEA);
		macdValueText = (TextView) v.findViewById(R.id.txt_aMACDvalue);
		/* QK数据*/
		qk1Text = (TextView) v.findViewById(R.id.txt_QK1);
		qk2Text = (TextView) v.findViewById(R.id.txt_QK2);
		qk3Text = (TextView) v.findViewById(R.id.txt_QK3);
		qk4Text = (TextView) v.findViewById(R.id.txt_QK4);
		qk5Text = (TextView) v.findViewById(R.id.txt_QK5);
		qk6Text = (TextView) v.findViewById(R.id.txt_QK6);
		qk7Text = (TextView) v.findViewById(R.id.txt_QK7);
		/* 融资融券数据*/
		rzrq1Text = (TextView) v.findViewById(R.id.txt_RZRQ1);
		rzrq2Text = (TextView) v.findViewById(R.id.txt_RZRQ2);
		rzrq3Text = (TextView) v.findViewById(R.id.txt_RZRQ3);
		rzrq4Text = (TextView) v.findViewById(R.id.txt_RZRQ4);
		zhYuanText = (TextView) v.findViewById(R.id.txt_zh_yuan);
		zhFangText = (TextView) v.findViewById(R.id.txt_zh_fang);
		zwx1Text = (TextView) v.findViewById(R.id.txt_aZWX_1);
		zwx2Text = (TextView) v.findViewById(R.id.txt_aZWX_2);
		zwx3Text = (TextView) v.findViewById(R.id.txt_aZWX_3);
		zwx4Text = (TextView) v.findViewById(R.id.txt_aZWX_4);

		// views owned by the hosting activity
		bottomBarLayout = (LinearLayout) getActivity().findViewById(
				R.id.linear_kInfo);
		// A missing id here leaves the field null without any immediate error, because nothing is
		// called on these views in this method.
		indexLayout = (LinearLayout) getActivity().findViewById(
				R.id.linear_kMenu);

		chartContainer = (RelativeLayout) getActivity().findViewById(
				R.id.rl_kechuang);

		titleText = (TextView) getActivity().findViewById(R.id.txt_gData);

		openText = (TextView) getActivity().findViewById(R.id.txt_openValue);
		highValueText = (TextView) getActivity().findViewById(R.id.txt_highValue);
		lowValueText = (TextView) getActivity().findViewById(R.id.txt_lowValue);
		closeValueText = (TextView) getActivity().findViewById(
				R.id.txt_closeValue);
		volValueText = (TextView) getActivity().findViewById(R.id.txt_volValue);
		priceDealText = (TextView) getActivity().findViewById(R.id.txt_priceDeal);
		valueBackText = (TextView) getActivity().findViewById(
				R.id.txt_valueBack);
		priceBackText = (TextView) getActivity().findViewById(
				R.id.txt_priceBack);
		fluctuationText = (TextView) getActivity().findViewById(
				R.id.txt_valueFluctuation);

		priceRiseRateText = (TextView) getActivity().findViewById(
				R.id.txt_valuePriceRiseRate);

		// The order here differs from the field declarations. Fluctuation and rise rate sit at
		// indices 6 and 7, ahead of deal, value back and price back at 8 to 10.
		headerTexts = new ArrayList<TextView>();
		headerTexts.add(titleText);
		headerTexts.add(openText);
		headerTexts.add(highValueText);
		headerTexts.add(lowValueText);
		headerTexts.add(closeValueText);
		headerTexts.add(volValueText);
		headerTexts.add(fluctuationText);
		headerTexts.add(priceRiseRateText);
		headerTexts.add(priceDealText);
		headerTexts.add(valueBackText);
		headerTexts.add(priceBackText);

		headerLayout = (RelativeLayout) getActivity().findViewById(
				R.id.Rela_title);

		dTimeText = (TextView) getActivity().findViewById(
				R.id.txt_KLineMain_dTime);
		klineTitle2Text = (TextView) getActivity().findViewById(
				R.id.txt_KLineMain_Title2);
		klineTitle3Text = (TextView) getActivity().findViewById(
				R.id.txt_KLineMain_Title3);
		klineTitle4Text = (TextView) getActivity().findViewById(
				R.id.txt_KLineMain_Title4);
		titleRightButton2 = (ImageButton) getActivity().findViewById(
				R.id.title_right_btn2);

		// The animation is loaded once per call. The linear interpolator set next replaces any
		// interpolator the animation resource defines, so the motion runs at constant speed.
		tipsAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.tips_once);
		linearInterpolator = new LinearInterpolator();
		tipsAnimation.setInterpolator(linearInterpolator);

		charactIndexLayout = (RelativeLayout) v.findViewById(R.id.linear_CharactIndex);
		charactIndexLayout.setOnClickListener(this);
		charactIndexTitleText = (TextView) v
				.findViewById(R.id.txt_CharactIndexTitle);
		charactIndexRedText = (TextView) v
				.findViewById(R.id.txt_CharactIndexRed);
		charactIndexRed2Text = (TextView) v
				.findViewById(R.id.txt_CharactIndexRed2);
		charactIndexContentLayout = (LinearLayout) v
				.findViewById(R.id.linear_CharactIndexContent);

		indexText1 = (TextView) v.findViewById(R.id.txt_index1);
		indexText2 = (TextView) v.findViewById(R.id.txt_index2);
		indexText3 = (TextView) v.findViewById(R.id.txt_index3);
		indexText4 = (TextView) v.findViewById(R.id.txt_index4);
		indexText5 = (TextView) v.findViewById(R.id.txt_index5);
		indexText6 = (TextView) v.findViewById(R.id.txt_index6);

		yuImageLayout = (LinearLayout) v.findViewById(R.id.linear_yuImage);
		yuImage1 = (ImageView) v.findViewById(R.id.img_yu1);
		yuImage2 = (ImageView) v.findViewById(R.id.img_yu2);
		yuImage3 = (ImageView) v.findViewById(R.id.img_yu3);
		yuImage4 = (ImageView) v.findViewById(R.id.img_yu4);
		yuImage5 = (ImageView) v.findViewById(R.id.img_yu5);
		yuImage6 = (ImageView) v.findViewById(R.id.img_yu6);
		yuImage7 = (ImageView) v.findViewById(R.id.img_yu7);
		yuImage8 = (ImageView) v.findViewById(R.id.img_yu8);

		// Eight images, from yuImage1 at index 0 through yuImage8 at index 7.
		yuImages = new ArrayList<ImageView>();
		yuImages.add(yuImage1);
		yuImages.add(yuImage2);
		yuImages.add(yuImage3);
		yuImages.add(yuImage4);
		yuImages.add(yuImage5);
		yuImages.add(yuImage6);
		yuImages.add(yuImage7);
		yuImages.add(yuImage8);
		
		charactIndexStarInfoText = (TextView) v
				.findViewById(R.id.txt_CharactIndexStarInfo);

		// These adds must stay after bottomBarLayout, indexLayout and charactIndexLayout are
		// assigned, or null would go into the list. The list then holds five views: klineFei,
		// mpandroid and the charact index from v, followed by two views owned by the activity.
		chartViews2.add(charactIndexLayout);
		chartViews2.add(bottomBarLayout);
		chartViews2.add(indexLayout);

	}


    private void setupZhfyChart(View view) {
        zhfyChart = (CombinedChart) view.findViewById(R.id.aLinechart_ZHFY);
        // 设置图表边框
        zhfyChart.setDrawBorders(true);
        zhfyChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        // 设置描述文字
        zhfyChart.setDescription("");
        // 允许拖拽图表
        zhfyChart.setDragEnabled(true);
        // 禁止Y轴缩放
        zhfyChart.setScaleYEnabled(false);
        // Double tap is kept from zooming so this chart stays at the same scale as the others.
        zhfyChart.setDoubleTapToZoomEnabled(false);
        // 无数据时显示的文字
        zhfyChart.setNoDataText("");
        // 隐藏图例
        zhfyChart.getLegend().setEnabled(false);
        // 获取X轴
        dataXAxis5 = zhfyChart.getXAxis();
        dataXAxis5.setDrawLabels(true);
        dataXAxis5.setDrawAxisLine(false);
        dataXAxis5.setDrawGridLines(true);
        dataXAxis5.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        dataXAxis5.setTextColor(Color.parseColor("#858D93"));
        dataXAxis5.setPosition(XAxis.XAxisPosition.BOTTOM);
        dataXAxis5.setSpaceBetweenLabels(15);
        // 获取左边的轴线
        dataYAxis5 = zhfyChart.getAxisLeft();
        dataYAxis5.setDrawGridLines(true);
        dataYAxis5.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));

        dataYAxis5.setDrawAxisLine(false);
        dataYAxis5.setDrawLabels(true);
        dataYAxis5.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        dataYAxis5.setDrawLabels(true);
        dataYAxis5.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Forces exactly three evenly spaced labels, the first and last sitting on the axis
        // minimum and maximum.
        dataYAxis5.setLabelCount(3, true);
        // 隐藏右边的轴线
        zhfyChart.getAxisRight().setEnabled(false);

        zhfyChart.setDragDecelerationEnabled(true);
        //禁止触摸
        zhfyChart.setTouchEnabled(false);

        zhfyChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Written with commit(), so the flag is stored synchronously before the other
                // charts are highlighted.
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                // Mirrors the selection onto every other chart so all panels mark the same bar.
                // This chart is left out because it is the source.
                mainChart2.highlightValues(new Highlight[]{h});
                mainChart.highlightValues(new Highlight[]{h});
                volumeChart.highlightValues(new Highlight[]{h});
                macdChart.highlightValues(new Highlight[]{h});
                kdjChart2.highlightValues(new Highlight[]{h});
                kdjChart.highlightValues(new Highlight[]{h});
                qianKunChart.highlightValues(new Highlight[]{h});
                rzrqChart.highlightValues(new Highlight[]{h});
                volumeBarChart.highlightValues(new Highlight[]{h});
                barChart30.highlightValues(new Highlight[]{h});
                // Runs after all charts hold the highlight, and every update uses the same x index
                // of the selected entry.
                updateHighlight(e.getXIndex(), h);
                updateValues(e.getXIndex());
                showDetailPanel(e.getXIndex(), 1);
                showSelectedMarker(e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                // The argument differs per chart: this one passes 11 and the ZWX chart passes 6.
                clearHighlightsExcept(11);
                showDetailPanel(0, 2);
                charactIndexLayout.setVisibility(View.GONE);
                dataText26.setVisibility(View.GONE);
            }
        });
        /**
         * 处理图表的长按事件
         */
        zhfyChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false so the long press is not consumed and other handling still runs.
                return false;
            }
        });
    }

    /**
     * 设置ZWX指标图表
     */
    private void setupZwxChart(View view) {
        kdjChart = (CombinedChart) view.findViewById(R.id.aLinechart_ZWX);
        // 设置图表边框
        kdjChart.setDrawBorders(true);
        kdjChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        // 设置描述文字
        kdjChart.setDescription("");
        // 允许拖拽图表
        kdjChart.setDragEnabled(true);
        // 禁止Y轴缩放
        kdjChart.setScaleYEnabled(false);
        kdjChart.setDoubleTapToZoomEnabled(false);
        // 无数据时显示的文字
        kdjChart.setNoDataText("");
        // 隐藏图例
        kdjChart.getLegend().setEnabled(false);
        // 获取X轴
        macdXAxis = kdjChart.getXAxis();
        macdXAxis.setDrawLabels(true);
        macdXAxis.setDrawAxisLine(false);
        macdXAxis.setDrawGridLines(true);
        macdXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        macdXAxis.setTextColor(Color.parseColor("#858D93"));
        macdXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        macdXAxis.setSpaceBetweenLabels(15);

        // Fixed reference line at 66 on the left axis, labelled "66" at its top right.
        LimitLine limitLine1 = new LimitLine(66f, "66");
        limitLine1.setLineWidth(1f);

        // Dashes of 10 drawn and 10 skipped, starting at phase 0.
        limitLine1.enableDashedLine(10f, 10f, 0f);
        limitLine1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        limitLine1.setTextSize(10f);
        limitLine1.setTextColor(Color.WHITE);
        // 获取左边的轴线
        macdYAxis = kdjChart.getAxisLeft();

        macdYAxis.setDrawAxisLine(false);
        macdYAxis.setDrawGridLines(true);
        macdYAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        macdYAxis.setDrawLabels(true);

        macdYAxis.addLimitLine(limitLine1);
        macdYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Same forced three-label layout as the ZHFY axis, so the stacked charts line up.
        macdYAxis.setLabelCount(3, true);
        // 隐藏右边的轴线
        kdjChart.getAxisRight().setEnabled(false);

        kdjChart.setDragDecelerationEnabled(true);
        //禁止触摸
        kdjChart.setTouchEnabled(false);

        // Same sync as the ZHFY chart, except this list leaves out kdjChart itself and includes
        // zhfyChart.
        kdjChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                mainChart2.highlightValues(new Highlight[]{h});
                mainChart.highlightValues(new Highlight[]{h});
                volumeChart.highlightValues(new Highlight[]{h});
                macdChart.highlightValues(new Highlight[]{h});
                kdjChart2.highlightValues(new Highlight[]{h});
                qianKunChart.highlightValues(new Highlight[]{h});
                rzrqChart.highlightValues(new Highlight[]{h});
                volumeBarChart.highlightValues(new Highlight[]{h});
                barChart30.highlightValues(new Highlight[]{h});
                zhfyChart.highlightValues(new Highlight[]{h});
                updateHighlight(e.getXIndex(), h);
                updateValues(e.getXIndex());
                showDetailPanel(e.getXIndex(), 1);
                showSelectedMarker(e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                clearHighlightsExcept(6);
                showDetailPanel(0, 2);
                charactIndexLayout.setVisibility(View.GONE);
                dataText26.setVisibility(View.GONE);
            }
        });
        /**
         * 处理图表的长按事件
         */
        kdjChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    /**
     * 充值提醒
     */
    private void showChargeInfo() {
        // The hosting activity must be a KLineMainActivity and the fragment must be attached, or
        // this cast fails.
        String cover = ((KLineMainActivity) getActivity()).getCover();
        if ("1".equals(cover)) {
            // Shows the remaining and total view counts, each "0" if the preference was never
            // stored.
            chargeRedbagText.setText("(" + sharedPreferences.getString("surplus_num", "0") + "/" + sharedPreferences.getString("view_sum", "0") + ")");
            bottomLayout4.setVisibility(View.VISIBLE);
        } else {
            // This only hides the reminder. Nothing in this method shows it again.
            if ("1".equals(sharedPreferences.getString("is_view", "0"))) {
                chargeRemindingLayout.setVisibility(View.GONE);
            }
            bottomLayout4.setVisibility(View.GONE);
        }
    }

    /**
     * 显示查看次数
     */
    private void showChargeSurplus() {
        // Only ever shows the count row. When cover is not "1", the current visibility is left
        // unchanged.
        String cover = ((KLineMainActivity) getActivity()).getCover();
        if ("1".equals(cover)) {
            chargeRedbagText.setText("(" + sharedPreferences.getString("surplus_num", "0") + "/" + sharedPreferences.getString("view_sum", "0") + ")");
            bottomLayout4.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 构造特征索引数据源（最多取最后7根K线）
     */
    private void buildCharacteristicIndexList(int count, ArrayList<KLineBean> kLineBeanList) {
        // Takes at most the last seven bars. A list of six or fewer is used whole. For 10 bars the
        // loop runs over indices 3..9, and an empty list adds nothing.
        int start = 0;
        if (kLineBeanList.size() <= 6) {
            start = kLineBeanList.size();
        } else {
            start = 7;
        }
        // The list is created once and only ever appended to here, so each call adds to whatever
        // earlier calls left behind.
        if (characteristicIndexList2 == null)
            characteristicIndexList2 = new ArrayList<>();
        // Each bar can add up to nine models, one per field that is not "0". A null field also
        // counts as set, because "0".equals(null) is false.
        for (int i = kLineBeanList.size() - start; i < kLineBeanList.size(); i++) {
            // This field and getTitleText both produce CIType 1 with the same date, so a bar with
            // both set adds two identical models.
            if (!"0".equals(kLineBeanList.get(i).getPeriod())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(1);
                characteristicIndexModel.setCIType(1);
                characteristicIndexModel.setKLineDate(kLineBeanList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexList2.add(characteristicIndexModel);
            }
            if (!"0".equals(kLineBeanList.get(i).getTitleText())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(1);
                characteristicIndexModel.setCIType(1);
                characteristicIndexModel.setKLineDate(kLineBeanList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexList2.add(characteristicIndexModel);
            }
            if (!"0".equals(kLineBeanList.get(i).getSubtitle())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(1);
                characteristicIndexModel.setCIType(3);
                characteristicIndexModel.setKLineDate(kLineBeanList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexList2.add(characteristicIndexModel);
            }
            if (!"0".equals(kLineBeanList.get(i).getRemark())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(1);
                characteristicIndexModel.setCIType(6);
                characteristicIndexModel.setKLineDate(kLineBeanList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexList2.add(characteristicIndexModel);
            }

            if (!"0".equals(kLineBeanList.get(i).getPriceText())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(1);
                characteristicIndexModel.setCIType(7);
                characteristicIndexModel.setKLineDate(kLineBeanList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexList2.add(characteristicIndexModel);
            }

            if (!"0".equals(kLineBeanList.get(i).getLimitDown())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(1);
                characteristicIndexModel.setCIType(8);
                characteristicIndexModel.setKLineDate(kLineBeanList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexList2.add(characteristicIndexModel);
            }
            if (!"0".equals(kLineBeanList.get(i).getTradingStatus())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(1);
                characteristicIndexModel.setCIType(9);
                characteristicIndexModel.setKLineDate(kLineBeanList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexList2.add(characteristicIndexModel);
            }
            if (!"0".equals(kLineBeanList.get(i).getSellPrice())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(1);
                characteristicIndexModel.setCIType(11);
                characteristicIndexModel.setKLineDate(kLineBeanList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexList2.add(characteristicIndexModel);
            }
            if (!"0".equals(kLineBeanList.get(i).getTurnoverRate())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(1);
                characteristicIndexModel.setCIType(12);
                characteristicIndexModel.setKLineDate(kLineBeanList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexList2.add(characteristicIndexModel);
            }
            if (!"0".equals(kLineBeanList.get(i).getNameSuffix())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(1);
                characteristicIndexModel.setCIType(13);
                characteristicIndexModel.setKLineDate(kLineBeanList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexList2.add(characteristicIndexModel);
            }
        }
    }


    /**
     * 同步图表移动
     */
    private void moveChartsToX(int position) {
        // Every chart, including the ZHFY one, moves to the same x so the panels stay aligned bar
        // for bar. A chart added later must also be listed here.
        mainChart2.moveViewToX(position);
        mainChart.moveViewToX(position);
        volumeChart.moveViewToX(position);
        macdChart.moveViewToX(position);
        kdjChart2.moveViewToX(position);
        kdjChart.moveViewToX(position);
        qianKunChart.moveViewToX(position);
        rzrqChart.moveViewToX(position);
        volumeBarChart.moveViewToX(position);
        barChart30.moveViewToX(position);
        zhfyChart.moveViewToX(position);
    }

    public static KdayFragment newInstance(String securityId, String symbol, String tColor, String type, String memberId) {
        Bundle bundle = new Bundle();
        bundle.putString("SecurityID", securityId);
        bundle.putString("Symbol", symbol);
        bundle.putString("tColor", tColor);
        bundle.putString("StockType", type);
        bundle.putString("member_id", memberId);
        KdayFragment kdayFragment = new KdayFragment();
        kdayFragment.setArguments(bundle);
        // The request goes out when the instance is created, before the fragment is attached. An
        // empty memberId sends nothing. A null memberId still sends, and org.json drops a key put
        // with a null value.
        if (!"".equals(memberId)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "GetKLine");
                jsonObject.put("type", "day");
                jsonObject.put("SecurityID", securityId);
                jsonObject.put("member_id", memberId);
                jsonObject.put("axis", "Y");
                // With no binder bound yet, the request is skipped without any error.
                if (ApplicationClass.getInstance().mMyBinder != null)
                    ApplicationClass.getInstance().mMyBinder.sendMessage(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return kdayFragment;
    }

    private void cacheLocalData(String line) {
        // This string is the lookup key in LocalData and is matched by exact string equality.
        // Field order, spacing and quoting must stay identical to every other place that builds
        // it. member_id goes in unquoted, as a raw JSON value.
        String request = "{\"action\":\"GetKLine\",\"type\":\"day\",\"SecurityID\":\"" + stockCode2 + "\",\"member_id\":" + sharedPreferences.getString("member_id", "") + "}";
        LocalData local = new LocalData();
        local.setRequest(request);
        local.setResult(line);
        List<LocalData> list = daoSession3.getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(request)).build().list();
        // Works as an upsert. The first row with the same request takes the new result under its
        // id, and other matching rows are left as they are.
        if (list.size() > 0) {
            local.setId(list.get(0).getId());
            daoSession3.getLocalDataDao().update(local);
        } else
            daoSession3.getLocalDataDao().insert(local);
    }

    /**
     * 创建折线数据
     */
    private LineDataSet createLineDataSet(String lineMA, ArrayList<Entry> values) {
        // The label is the given name followed by "线". The legend is hidden on these charts, so
        // the label is not shown.
        LineDataSet lineDataSet = new LineDataSet(values, lineMA + "线");
        // Only "0", "dif", "K" and "ZWX3" draw a highlight. "0" also draws the horizontal
        // indicator, and all other lines never react to selection.
        if (lineMA.equals("0")) {
            lineDataSet.setHighlightEnabled(true);
            lineDataSet.setDrawHorizontalHighlightIndicator(true);
            lineDataSet.setHighLightColor(Color.parseColor("#00abec"));
        } else if (lineMA.equals("dif") || lineMA.equals("K") || lineMA.equals("ZWX3")) {
            lineDataSet.setHighlightEnabled(true);
            lineDataSet.setDrawHorizontalHighlightIndicator(false);
            lineDataSet.setHighLightColor(Color.parseColor("#00abec"));
        } else {
            lineDataSet.setHighlightEnabled(false);
        }
        lineDataSet.setDrawValues(false); // 不在折线图上显示数据
        // "0" and "chi" are drawn fully transparent, so they can carry a highlight without showing
        // a visible line.
        if (lineMA.equals("0") || lineMA.equals("chi")) {
            lineDataSet.setColor(Color.parseColor("#00000000")); // 透明
        } else if (lineMA.equals("5")) {
            // The moving-average lines take one colour per segment from their lists rather than a
            // single colour.
            lineDataSet.setColors(ma5Colors); // 变色的MA5
        } else if (lineMA.equals("dif") || lineMA.equals("K")) {
            lineDataSet.setColor(Color.parseColor("#ffe431"));
        } else if (lineMA.equals("10")) {
            lineDataSet.setColors(ma10Colors); // 变色的MA10

        } else if (lineMA.equals("dea") || lineMA.equals("D") || lineMA.equals("UP")) {
            lineDataSet.setColor(Color.parseColor("#31ccff"));
        } else if (lineMA.equals("20")) {
            lineDataSet.setColors(ma20Colors); // 变色的MA20

        } else if (lineMA.equals("J") || lineMA.equals("LO")) {
            lineDataSet.setColor(Color.parseColor("#f64be4"));
        } else if (lineMA.equals("ZWX1") || lineMA.equals("ZWX5") || lineMA.equals("ZWX9")) {
            lineDataSet.setColor(Color.parseColor("#f64be4"));
        } else if (lineMA.equals("ZWX2") || lineMA.equals("ZWX4") || lineMA.equals("ZWX6") || lineMA.equals("ZWX8") || lineMA.equals("ZWX10") || lineMA.equals("ZWX12")) {
            lineDataSet.setColor(Color.parseColor("#31ccff")); // ZWX的默认颜色
        } else if (lineMA.equals("B20")) {
            lineDataSet.setColor(Color.parseColor("#ffe431"));
        } else if (lineMA.equals("60")) {
            lineDataSet.setColors(ma60Colors); // 变色的MA60

        } else if (lineMA.equals("120")) {
            lineDataSet.setColors(ma120Colors); // 变色的MA120

        } else if (lineMA.equals("250")) {
            lineDataSet.setColors(ma250Colors); // 变色的MA250

        } else if (lineMA.equals("ZWX3")) {
            // The resource colour is read only while the fragment is added. When detached, the ZWX
            // lines keep the library's default colour.
            if (isAdded())
                lineDataSet.setColor(ContextCompat.getColor(context, R.color.k5));
        } else if (lineMA.equals("ZWX13")) {
            if (isAdded())
                lineDataSet.setColor(ContextCompat.getColor(context, R.color.k60));
        } else if (lineMA.equals("ZWX7")) {
            if (isAdded())
                lineDataSet.setColor(ContextCompat.getColor(context, R.color.k20));
        } else if (lineMA.equals("ZWX11")) {
            if (isAdded())
                lineDataSet.setColor(ContextCompat.getColor(context, R.color.k10));
        } else if (lineMA.equals("QK1")) {
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.k5));
        } else if (lineMA.equals("QK2")) {
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.k10));
        } else if (lineMA.equals("QK3")) {
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.k20));
        } else if (lineMA.equals("QK4")) {
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.k60));
        } else if (lineMA.equals("QK5") || lineMA.equals("ZHFY_fang")) {
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.k120));
        } else if (lineMA.equals("QK6") || lineMA.equals("ZHFY_yuan")) {
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.k250));
        } else if (lineMA.equals("QK7")) {
            lineDataSet.setColor(Color.parseColor("#8000f0"));
        } else if (lineMA.equals("RZRQ1")) {
            lineDataSet.setColors(dataColors8);
        } else if (lineMA.equals("RZRQ2")) {
            lineDataSet.setColors(dataColors10);
        } else if (lineMA.equals("RZRQ3")) {
            lineDataSet.setColors(dataColors12);
        } else if (lineMA.equals("RZRQ4")) {
            // Names matching no branch also keep the library's default colour.
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.k60));
        }

        lineDataSet.setLineWidth(1f); // 设置线的宽度
        lineDataSet.setDrawCircles(false); // 不显示数据点的小圆圈
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        return lineDataSet;
    }

    private void showDoubleGoldChart() {
        hasCompareLines = true;
        System.out.println("setDoubleGoldDataCharacteristicIndex=" + indexType);

        if (mainChart2.getLineData() != null) {
            mainChart2.getLineData().clearValues();
        }

        ArrayList<ILineDataSet> dataSets3 = new ArrayList<>();
        LineDataSet lineDataSet;

        ILineDataSet iLineDataSet0 = createLineDataSet("0", dataEntries25);

        lineDataSet = new LineDataSet(closeMa5Entries, "yVals_DataDoubleGoldH1Line线");
        lineDataSet.setDrawValues(false);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setColor(Color.parseColor("#ff9a42"));
        lineDataSet.setHighLightColor(Color.GREEN);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setLineWidth(1f);

        LineDataSet lineDataSet2 = new LineDataSet(chiEntries, "yVals_DataDoubl2GoldH1Line线");
        lineDataSet2.setDrawValues(false);
        lineDataSet2.setCircleRadius(3f);
        lineDataSet2.setColor(Color.parseColor("#ff9a42"));
        lineDataSet2.setHighLightColor(Color.GREEN);
        lineDataSet2.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet2.setLineWidth(1f);

        LineDataSet lineDataSet4 = new LineDataSet(closeEma13Entries, "yVals_DataDoubleGoldH3Line线");
        lineDataSet4.setDrawValues(false);
        lineDataSet4.setCircleRadius(3f);
        lineDataSet4.setColor(Color.parseColor("#ff9a42"));
        lineDataSet4.setHighLightColor(Color.GREEN);
        lineDataSet4.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet4.setLineWidth(1f);

        dataSets3.add(iLineDataSet0);
        dataSets3.add(lineDataSet);
        dataSets3.add(lineDataSet2);
        dataSets3.add(lineDataSet4);

        ArrayList<ICandleDataSet> dataSetsCandle = new ArrayList<>();
        // Both candle sets go into one CandleData. The library draws data sets in list order, so
        // candleDataSet is drawn over candleDataSet2.
        dataSetsCandle.add(candleDataSet2);

        dataSetsCandle.add(candleDataSet);

        // hasCompareLines is set even when there are no labels and nothing is redrawn.
        if (dateLabels != null) {
            lineData2 = new LineData(dateLabels, dataSets3);
            CandleData candleData2 = new CandleData(dateLabels, dataSetsCandle);
            combinedData.setData(candleData2);
            combinedData.setData(lineData2);

            mainChart2.setData(combinedData);
            combinedData.notifyDataChanged();

            mainChart2.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up, indexType), null, true, indexType);

            mainChart2.notifyDataSetChanged();
            mainChart2.invalidate();
        }
    }

    private void showFlySkyChart() {
        if (dateLabels != null) {
            System.out.println("setFlySkyDataCharacteristicIndex=" + indexType);

            isChartReady = true;
            hasTrendLines = false;

            // Clears the old line values before new data is attached, so lines from the previous
            // view do not linger.
            if (mainChart2.getLineData() != null) {
                mainChart2.getLineData().clearValues();
            }

            ArrayList<ILineDataSet> dataSets3 = new ArrayList<>();

            LineDataSet lineDataSet0 = new LineDataSet(bollUpEntries, "yVals_DataFlySkyLine线");

            lineDataSet0.setDrawValues(false);
            lineDataSet0.setCircleRadius(3f);
            lineDataSet0.setColors(flySkyColors);
            lineDataSet0.setHighLightColor(Color.GREEN);
            lineDataSet0.setAxisDependency(YAxis.AxisDependency.LEFT);
            lineDataSet0.setLineWidth(3f);

            ILineDataSet iLineDataSet0 = createLineDataSet("0", dataEntries25);

            dataSets3.add(iLineDataSet0);
            dataSets3.add(lineDataSet0);

            // Show the value label when the third-to-last value is above the visible axis range
            if (dayEntries.get(dayEntries.size() - 3).getVal() > yAxis.getAxisMaximum()) {
                System.out.println("setFlySkyData=VISIBLE");
                flySky98gText.setText(myUntils.formatTwoDecimals(dayEntries.get(dayEntries.size() - 3).getVal()));
                flySky98gLayout.setVisibility(View.VISIBLE);
            } else {
                flySky98gLayout.setVisibility(View.GONE);
            }

            if (dateLabels != null) {
                lineData2 = new LineData(dateLabels, dataSets3);

                // The fly-sky view swaps in its own candle data in place of the regular candles,
                // and refreshIndicatorChart puts candleData back.
                combinedData.setData(flySkyCandleData);
                combinedData.setData(lineData2);

                mainChart2.setData(combinedData);
                combinedData.notifyDataChanged();

                mainChart2.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_flysky, indexType), new myMarker_flysky_point(getActivity(), R.layout.combinedmarker_flysky_point, indexType), true, indexType);

                mainChart2.notifyDataSetChanged();
                mainChart2.invalidate();
            }
        } else {
            // With no date labels there is nothing to draw against, so loading is started instead
            // and the chart is left as it is.
            loadLocalKLine();

        }
    }

    private void updateMaLabel(int itemPosition, int maType) {
        // A slot whose key is missing, or whose stored period is 0, counts as switched off. Its
        // label and value are hidden in the else branch.
        if (maPeriods.get(maType, 0) != 0) {
            int num = maPeriods.get(maType);

            if (maType == 5) {
                ma5Label.setVisibility(View.VISIBLE);
                ma5Label.setText("MA" + num + ":");
                ma5Value.setVisibility(View.VISIBLE);
            } else if (maType == 10) {
                ma10Label.setVisibility(View.VISIBLE);
                ma10Label.setText("MA" + num + ":");
                ma10Value.setVisibility(View.VISIBLE);
            } else if (maType == 20) {
                ma20Label.setVisibility(View.VISIBLE);
                ma20Label.setText("MA" + num + ":");
                ma20Value.setVisibility(View.VISIBLE);
            } else if (maType == 60) {
                ma60Label.setVisibility(View.VISIBLE);
                ma60Label.setText("MA" + num + ":");
                ma60Value.setVisibility(View.VISIBLE);
            } else if (maType == 120) {
                ma120Label.setVisibility(View.VISIBLE);
                ma120Label.setText("MA" + num + ":");
                ma120Value.setVisibility(View.VISIBLE);
            } else if (maType == 250) {
                ma250Label.setVisibility(View.VISIBLE);
                ma250Label.setText("MA" + num + ":");
                ma250Value.setVisibility(View.VISIBLE);
            }

            // itemPosition > num - 2 is the same threshold as itemPosition >= num - 1 in
            // appendMaEntry. A value is shown only where a real average was stored, and earlier
            // bars read "0.00". The size check keeps a position past the built entries from
            // throwing.
            if (itemPosition > num - 2) {
                if (maType == 5) {
                    if (ma5Entries != null && itemPosition < ma5Entries.size()) {
                        ma5Value.setText(myUntils.formatTwoDecimals(ma5Entries.get(itemPosition).getVal()));
                    }
                } else if (maType == 10) {
                    if (ma10Entries != null && itemPosition < ma10Entries.size()) {
                        ma10Value.setText(myUntils.formatTwoDecimals(ma10Entries.get(itemPosition).getVal()));
                    }
                } else if (maType == 20) {
                    if (ma20Entries != null && itemPosition < ma20Entries.size()) {
                        ma20Value.setText(myUntils.formatTwoDecimals(ma20Entries.get(itemPosition).getVal()));
                    }
                } else if (maType == 60) {
                    if (ma60Entries != null && itemPosition < ma60Entries.size()) {
                        ma60Value.setText(myUntils.formatTwoDecimals(ma60Entries.get(itemPosition).getVal()));
                    }
                } else if (maType == 120) {
                    if (ma120Entries != null && itemPosition < ma120Entries.size()) {
                        ma120Value.setText(myUntils.formatTwoDecimals(ma120Entries.get(itemPosition).getVal()));
                    }
                } else if (maType == 250) {
                    if (ma250Entries != null && itemPosition < ma250Entries.size()) {
                        ma250Value.setText(myUntils.formatTwoDecimals(ma250Entries.get(itemPosition).getVal()));
                    }
                }
            } else {
                if (maType == 5) {
                    ma5Value.setText("0.00");
                } else if (maType == 10) {
                    ma10Value.setText("0.00");
                } else if (maType == 20) {
                    ma20Value.setText("0.00");
                } else if (maType == 60) {
                    ma60Value.setText("0.00");
                } else if (maType == 120) {
                    ma120Value.setText("0.00");
                } else if (maType == 250) {
                    ma250Value.setText("0.00");
                }
            }
        } else {
            if (maType == 5) {
                ma5Label.setVisibility(View.GONE);
                ma5Value.setVisibility(View.GONE);
            } else if (maType == 10) {
                ma10Label.setVisibility(View.GONE);
                ma10Value.setVisibility(View.GONE);
            } else if (maType == 20) {
                ma20Label.setVisibility(View.GONE);
                ma20Value.setVisibility(View.GONE);
            } else if (maType == 60) {
                ma60Label.setVisibility(View.GONE);
                ma60Value.setVisibility(View.GONE);
            } else if (maType == 120) {
                ma120Label.setVisibility(View.GONE);
                ma120Value.setVisibility(View.GONE);
            } else if (maType == 250) {
                ma250Label.setVisibility(View.GONE);
                ma250Value.setVisibility(View.GONE);
            }
        }
    }

    private void loadMaSettings() {
        Set<String> set = sharedPreferences.getStringSet("maLine", null);

        if (set != null) {
            // Each entry is "<slot>,<period>"
            for (String a : set) {
                // Each stored entry needs a comma and an integer second field. Otherwise split or
                // Integer.parseInt throws and stops the load. A period of 0 is stored as is, which
                // later turns the slot off. Keys are only ever added here, so slots loaded earlier
                // keep their old periods.
                if (a.split(",")[0].equals("5")) {
                    maPeriods.put(5, Integer.parseInt(a.split(",")[1]));
                }

                if (a.split(",")[0].equals("10")) {
                    maPeriods.put(10, Integer.parseInt(a.split(",")[1]));
                }

                if (a.split(",")[0].equals("20")) {
                    maPeriods.put(20, Integer.parseInt(a.split(",")[1]));
                }

                if (a.split(",")[0].equals("60")) {
                    maPeriods.put(60, Integer.parseInt(a.split(",")[1]));
                }

                if (a.split(",")[0].equals("120")) {
                    maPeriods.put(120, Integer.parseInt(a.split(",")[1]));
                }

                if (a.split(",")[0].equals("250")) {
                    maPeriods.put(250, Integer.parseInt(a.split(",")[1]));
                }

                if ("0".equals(a.split(",")[1])) {

                }
            }
        } else {
            // With nothing saved, only the 5, 10, 20 and 60 slots are on, each with its own number
            // as the period. The 120 and 250 slots stay unset and hidden.
            maPeriods.put(5, 5);
            maPeriods.put(10, 10);
            maPeriods.put(20, 20);
            maPeriods.put(60, 60);
        }

        maValueLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(myUntils.dpToPx(getActivity(), 15f), 0, 0, 0);
        bottomLayout2.setLayoutParams(params);

        // Initial pass at position 0 sets each label's visibility and text. Only a period of 1
        // shows a real value here, since 0 > num - 2 holds only when num is 1. Every other enabled
        // slot shows "0.00".
        updateMaLabel(0, 5);
        updateMaLabel(0, 10);
        updateMaLabel(0, 20);
        updateMaLabel(0, 60);
        updateMaLabel(0, 120);
        updateMaLabel(0, 250);
    }

    // Before enough bars exist for the period, a placeholder value with a transparent color is added
    private void appendMaEntry(int itemPosition, int maType, float val) {
        if (maPeriods.get(maType, 0) != 0) {
            int num = maPeriods.get(maType);
            int calc = num - 1;
            // calc is the index of the first bar that has a full window behind it. For a 20-bar
            // period, calc is 19, so bars 0 to 18 get the transparent placeholder and bar 19 gets
            // the first real average.
            if (itemPosition >= calc) {
                if (maType == 5) {
                    // With a period of 1, calc is 0. The very first bar then takes its own close
                    // instead of an average.
                    if (itemPosition == 0 && num == 1) {
                        ma5Entries.add(new Entry(kLineBeans.get(itemPosition).close, itemPosition));
                    } else {
                        // The last two bars do not get a new average. They repeat the previous
                        // entry's value at x index size - 3. With 100 bars, positions 98 and 99
                        // both add the value last stored, placed at x = 97. This reads the last
                        // list element, so at least one entry must already exist for the slot.
                        if (itemPosition > kLineBeans.size() - 3) {
                            ma5Entries.add(new Entry(ma5Entries.get(ma5Entries.size() - 1).getVal(), kLineBeans.size() - 3));
                        } else {
                            // The average covers the num closes that end at this bar. For a 5-bar
                            // period at position 4, that is averageClose(0, 4, 5) over bars 0 to
                            // 4.
                            ma5Entries.add(new Entry(averageClose(itemPosition - calc, itemPosition, num), itemPosition));
                        }
                    }
                    ma5Colors.add(ContextCompat.getColor(context, R.color.k5));
                } else if (maType == 10) {
                    if (itemPosition == 0 && num == 1) {
                        ma10Entries.add(new Entry(kLineBeans.get(itemPosition).close, itemPosition, itemPosition));
                    } else {
                        if (itemPosition > kLineBeans.size() - 3) {
                            ma10Entries.add(new Entry(ma10Entries.get(ma10Entries.size() - 1).getVal(), kLineBeans.size() - 3));
                        } else {
                            ma10Entries.add(new Entry(averageClose(itemPosition - calc, itemPosition, num), itemPosition));
                        }
                    }
                    ma10Colors.add(ContextCompat.getColor(context, R.color.k10));
                } else if (maType == 20) {
                    if (itemPosition == 0 && num == 1) {
                        ma20Entries.add(new Entry(kLineBeans.get(itemPosition).close, itemPosition, itemPosition));
                    } else {
                        if (itemPosition > kLineBeans.size() - 3) {
                            ma20Entries.add(new Entry(ma20Entries.get(ma20Entries.size() - 1).getVal(), kLineBeans.size() - 3));
                        } else {
                            ma20Entries.add(new Entry(averageClose(itemPosition - calc, itemPosition, num), itemPosition));
                        }
                    }
                    ma20Colors.add(ContextCompat.getColor(context, R.color.k20));
                } else if (maType == 60) {
                    if (itemPosition == 0 && num == 1) {
                        ma60Entries.add(new Entry(kLineBeans.get(itemPosition).close, itemPosition, itemPosition));
                    } else {
                        if (itemPosition > kLineBeans.size() - 3) {
                            ma60Entries.add(new Entry(ma60Entries.get(ma60Entries.size() - 1).getVal(), kLineBeans.size() - 3));
                        } else {
                            ma60Entries.add(new Entry(averageClose(itemPosition - calc, itemPosition, num), itemPosition));
                        }
                    }
                    ma60Colors.add(ContextCompat.getColor(context, R.color.k60));
                } else if (maType == 120) {
                    if (itemPosition == 0 && num == 1) {
                        ma120Entries.add(new Entry(kLineBeans.get(itemPosition).close, itemPosition, itemPosition));
                    } else {
                        if (itemPosition > kLineBeans.size() - 3) {
                            ma120Entries.add(new Entry(ma120Entries.get(ma120Entries.size() - 1).getVal(), kLineBeans.size() - 3));
                        } else {
                            ma120Entries.add(new Entry(averageClose(itemPosition - calc, itemPosition, num), itemPosition));
                        }
                    }
                    ma120Colors.add(ContextCompat.getColor(context, R.color.k120));
                } else if (maType == 250) {
                    if (itemPosition == 0 && num == 1) {
                        ma250Entries.add(new Entry(kLineBeans.get(itemPosition).close, itemPosition, itemPosition));
                    } else {
                        if (itemPosition > kLineBeans.size() - 3) {
                            ma250Entries.add(new Entry(ma250Entries.get(ma250Entries.size() - 1).getVal(), kLineBeans.size() - 3));
                        } else {
                            ma250Entries.add(new Entry(averageClose(itemPosition - calc, itemPosition, num), itemPosition));
                        }
                    }
                    ma250Colors.add(ContextCompat.getColor(context, R.color.k250));
                }
            } else {
                if (maType == 5) {
                    ma5Entries.add(new Entry(val, itemPosition));
                    ma5Colors.add(Color.parseColor("#00000000"));
                } else if (maType == 10) {
                    ma10Entries.add(new Entry(val, itemPosition));
                    ma10Colors.add(Color.parseColor("#00000000"));
                } else if (maType == 20) {
                    ma20Entries.add(new Entry(val, itemPosition));
                    ma20Colors.add(Color.parseColor("#00000000"));
                } else if (maType == 60) {
                    ma60Entries.add(new Entry(val, itemPosition));
                    ma60Colors.add(Color.parseColor("#00000000"));
                } else if (maType == 120) {
                    ma120Entries.add(new Entry(val, itemPosition));
                    ma120Colors.add(Color.parseColor("#00000000"));
                } else if (maType == 250) {
                    ma250Entries.add(new Entry(val, itemPosition));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
    }

    private void refreshIndicatorChart() {
        if (flySky98gLayout.getVisibility() == View.VISIBLE) {
            flySky98gLayout.setVisibility(View.GONE);
        }

        dataSets = new ArrayList<>();

        // The zero line and chi always come first. Each enabled slot then adds one line, so this
        // chart holds between 2 and 8 line sets depending on the settings.
        dataSets.add(createLineDataSet("0", dataEntries25));
        dataSets.add(createLineDataSet("chi", chiEntries2));

        if (maPeriods.get(5, 0) != 0) {
            dataSets.add(createLineDataSet("5", ma5Entries));
        }

        if (maPeriods.get(10, 0) != 0) {
            dataSets.add(createLineDataSet("10", ma10Entries));
        }

        if (maPeriods.get(20, 0) != 0) {
            dataSets.add(createLineDataSet("20", ma20Entries));
        }

        if (maPeriods.get(60, 0) != 0) {
            dataSets.add(createLineDataSet("60", ma60Entries));
        }
        if (maPeriods.get(120, 0) != 0) {
            dataSets.add(createLineDataSet("120", ma120Entries));
        }
        if (maPeriods.get(250, 0) != 0) {
            dataSets.add(createLineDataSet("250", ma250Entries));
        }

        System.out.println("lineSets=" + dataSets.size());
        lineData2 = new LineData(dateLabels, dataSets);

        combinedData.setData(candleData);
        combinedData.setData(lineData2);

        mainChart2.setData(combinedData);
        combinedData.notifyDataChanged();
        // Lets the y axis refit to the bars currently in view while scrolling.
        mainChart2.setAutoScaleMinMaxEnabled(true);
        mainChart2.notifyDataSetChanged();
        mainChart2.invalidate();

        ArrayList<ILineDataSet> dataSets2 = new ArrayList<>();

        // The second chart is rebuilt separately with its own dataset objects. It does not share
        // any line set with mainChart2.
        ILineDataSet iLineDataSet0 = createLineDataSet("0", dataEntries25);
        dataSets2.add(iLineDataSet0);

        dataSets2.add(createLineDataSet("chi", chiEntries2));

        ILineDataSet iLineDataSet2 = createLineDataSet("B20", boll20Entries);
        dataSets2.add(iLineDataSet2);

        ILineDataSet iLineDataSet3 = createLineDataSet("LO", bollLowerEntries);
        dataSets2.add(iLineDataSet3);

        ILineDataSet iLineDataSet4 = createLineDataSet("UP", bollUpperEntries);
        dataSets2.add(iLineDataSet4);

        mainLineData = new LineData(dateLabels, dataSets2);
        combinedData2.setData(mainLineData);

        mainChart.setData(combinedData2);
        combinedData2.notifyDataChanged();
        mainChart.notifyDataSetChanged();
        mainChart.invalidate();


        // These are Boolean objects, so each must hold a value by the time this runs. Unboxing a
        // null one throws NullPointerException. Clearing them ends the fly-sky and double-gold
        // modes that set them.
        if (hasTrendLines) {
            hasTrendLines = false;
        }

        if (isChartReady) {
            isChartReady = false;
        }


        if (hasCompareLines) {
            hasCompareLines = false;
        }
    }

    public String buildSignalJson() throws JSONException {
        JSONObject jsObj0 = new JSONObject();

        jsObj0.put("action", "ViewStockSignal");
        // member_id is sent as "0" when no member is stored.
        jsObj0.put("member_id", sharedPreferences.getString("member_id", "0"));
        // Needs the fragment to be attached; getActivity() returns null otherwise.
        jsObj0.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        jsObj0.put("SecurityID", stockCode2);
        // Besides filling the request, this also stores the title for coverPosition in endDate.
        endDate = getIndexTitle(coverPosition);
        jsObj0.put("position", endDate);
        jsObj0.put("signal", characteristicState);

        return jsObj0.toString();
    }

    /**
     * Adds one point to each of the three smoothed series for bar index. Calls must run in index
     * order from 0, because each point depends on lastSignal1/lastSignal2 and on maxPrice/minPrice
     * left by the previous call. Example with close 11, high 12, low 10, dPeriod 3, kdjN3 3,
     * previous signals 60 and 55: raw 50, avgOne 56.67, avgTwo 55.56, avgThree 58.89.
     */
    public void addSmoothedPoint(float currentPrice, int index) {
        float firstVal = 0;
        // From index kPeriod-1 on, the window is the last kPeriod bars (index-kPeriod+1 through
        // index), and max/min are rebuilt from scratch. Before that, the else branch only widens
        // the max/min carried over from earlier calls.
        if (index > kPeriod - 2){
            maxPrice = 0;
            // This is the starting ceiling for the minimum, so a window whose lows all exceed
            // 100000 keeps minPrice at 100000.
            minPrice = 100000;
            int tempIndex = kPeriod - 1;
            for (int i = index-tempIndex; i <= index; i++) {
                // adjustType 0 reads daily beans and any other value reads weekBeans. Both lists
                // need at least index+1 entries.
                if (adjustType == 0) {
                    float h = kLineBeans.get(i).getHigh();
                    float l = kLineBeans.get(i).getLow();
                    maxPrice = Math.max(maxPrice, h);
                    minPrice = Math.min(minPrice, l);
                } else {
                    float h = weekBeans.get(i).getHigh();
                    float l = weekBeans.get(i).getLow();
                    maxPrice = Math.max(maxPrice, h);
                    minPrice = Math.min(minPrice, l);
                }
            }
        }else {
            if (adjustType == 0) {
                float h = kLineBeans.get(index).getHigh();
                float l = kLineBeans.get(index).getLow();
                maxPrice = Math.max(maxPrice, h);
                minPrice = Math.min(minPrice, l);
            } else {
                float h = weekBeans.get(index).getHigh();
                float l = weekBeans.get(index).getLow();
                maxPrice = Math.max(maxPrice, h);
                minPrice = Math.min(minPrice, l);
            }
        }
        if (index != 0){
            // A flat window (max equals min) leaves the raw value at 0 instead of dividing by
            // zero.
            if (maxPrice != minPrice) {
                firstVal = (currentPrice - minPrice) / (maxPrice - minPrice) * 100;
            }
        }else {
            firstVal = 100;
        }
        // Index 0 seeds both averages with a fixed start value, so the raw value of 100 set above
        // never reaches the output at index 0.
        if (index == 0) {
            avgOne = 55.27f;
        } else {
            avgOne = (firstVal + (dPeriod - 1) * lastSignal1) / dPeriod;
        }
        lastSignal1 = avgOne;
        if (index == 0) {
            avgTwo = 55.27f;
        } else {
            avgTwo = (avgOne + (kdjN3 - 1) * lastSignal2) / kdjN3;
        }
        // The third series is 3·avgOne − 2·avgTwo. It can leave the 0–100 range when the two
        // averages diverge.
        avgThree = 3 * avgOne - 2 * avgTwo;
        lastSignal2 = avgTwo;
        // Entries are appended, so the list position matches index only if the lists were empty
        // when index 0 was added.
        avgOneEntries.add(new Entry(avgOne, index));
        avgTwoEntries.add(new Entry(avgTwo, index));
        avgThreeEntries.add(new Entry(avgThree, index));

    }

    /**
     * Mode 1 shows the header values for bar index, and mode 2 switches back to the bottom bar.
     * Any other mode changes nothing.
     */
    public void showDetailPanel(int index, int mode) {
        if (mode == 1) {
            bottomBarLayout.setVisibility(View.VISIBLE);
            indexLayout.setVisibility(View.GONE);
            // Failures here, such as an index outside the bean lists, are logged and followed by
            // requestKlineData, which loads the K-line again, rather than thrown.
            try {
                if ("1".equals(kLineBeans.get(index).getAmountVal())) {
                    sideLayout.setVisibility(View.VISIBLE);
                    dataText14.setText(kLineBeans.get(index).getVolumeVal());
                } else {
                    sideLayout.setVisibility(View.GONE);
                    dataText14.setText("");
                }
                // With adjustType 2 this still reads weekBeans, while the header below reads
                // monthBeans.
                String downChartType = (adjustType == 0 ? kLineBeans.get(index) : weekBeans.get(index)).getMarketCap();
                // The preference defaults to 1, so the lower chart follows the bar's type unless
                // the flag was stored as something else.
                if (sharedPreferences.getInt("downChartFlag", 1) == 1) {
                    if (downChartType != null) {
                        if (!"0".equals(downChartType)) {
                            hasDownChart = true;
                            volumeLayout.setVisibility(View.VISIBLE);
                        } else {
                            hasDownChart = false;
                            volumeLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // A null type hides the layout but leaves hasDownChart as it was.
                        volumeLayout.setVisibility(View.GONE);
                    }
                }
                if (adjustType == 0) {
                    KLineDataView.bindKLineRow(headerTexts, index, kLineBeans, 0, getActivity());
                } else if (adjustType == 1) {
                    KLineDataView.bindKLineRow(headerTexts, index, weekBeans, 0, getActivity());
                } else if (adjustType == 2) {
                    KLineDataView.bindKLineRow(headerTexts, index, monthBeans, 0, getActivity());
                }
                // The side panel is shown only for type "3".
                if ("3".equals(chartKey)) {
                    chartContainer.setVisibility(View.VISIBLE);
                } else {
                    chartContainer.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Log.e("KdayFragment", "\u884c\u6570:2151 ex:" + e.getMessage());
                requestKlineData();
            }
        } else if (mode == 2) {
            if (indexLayout.getVisibility() == View.GONE) {
                bottomBarLayout.setVisibility(View.GONE);
                indexLayout.setVisibility(View.VISIBLE);
            }
            sideLayout.setVisibility(View.GONE);
            hasDownChart = true;
            // This runs outside the try block, so an empty kLineBeans throws here.
            if (!"0".equals(kLineBeans.get(kLineBeans.size() - 1).getMarketCap())
                    && sharedPreferences.getInt("downChartFlag", 1) == 1) {
                volumeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same calculation as addSmoothedPoint, but it smooths against dataFloat9/dataFloat10.
     * It writes neither those nor lastSignal1/lastSignal2 back, so every call uses the same
     * previous values. The max/min fields it updates are shared with addSmoothedPoint.
     */
    public void addSmoothedPointAlt(float currentPrice, int index) {
        float firstVal = 0;
        if (index > kPeriod - 2){
            maxPrice = 0;
            minPrice = 100000;
            int tempIndex = kPeriod - 1;
            for (int i = index-tempIndex; i <= index; i++) {
                if (adjustType == 0) {
                    float h = kLineBeans.get(i).getHigh();
                    float l = kLineBeans.get(i).getLow();
                    maxPrice = Math.max(maxPrice, h);
                    minPrice = Math.min(minPrice, l);
                } else {
                    float h = weekBeans.get(i).getHigh();
                    float l = weekBeans.get(i).getLow();
                    maxPrice = Math.max(maxPrice, h);
                    minPrice = Math.min(minPrice, l);
                }
            }
        }else {
            if (adjustType == 0) {
                float h = kLineBeans.get(index).getHigh();
                float l = kLineBeans.get(index).getLow();
                maxPrice = Math.max(maxPrice, h);
                minPrice = Math.min(minPrice, l);
            } else {
                float h = weekBeans.get(index).getHigh();
                float l = weekBeans.get(index).getLow();
                maxPrice = Math.max(maxPrice, h);
                minPrice = Math.min(minPrice, l);
            }
        }
        if (index != 0){
            if (maxPrice != minPrice) {
                firstVal = (currentPrice - minPrice) / (maxPrice - minPrice) * 100;
            }
        }else {
            firstVal = 100;
        }
        if (index == 0) {
            avgOne = 55.27f;
        } else {
            avgOne = (firstVal + (dPeriod - 1) * dataFloat9) / dPeriod;
        }
        if (index == 0) {
            avgTwo = 55.27f;
        } else {
            avgTwo = (avgOne + (kdjN3 - 1) * dataFloat10) / kdjN3;
        }
        avgThree = 3 * avgOne - 2 * avgTwo;
        avgOneEntries.add(new Entry(avgOne, index));
        avgTwoEntries.add(new Entry(avgTwo, index));
        avgThreeEntries.add(new Entry(avgThree, index));
    }

    /**
     * Each data object is notified before its chart. MPAndroidChart recomputes data min/max in
     * notifyDataChanged, and the chart's notifyDataSetChanged then reads those values before
     * invalidate redraws.
     */
    public void refreshCharts() {
        candleDataSet.notifyDataSetChanged();
        combinedData.notifyDataChanged();
        mainChart2.notifyDataSetChanged();
        mainChart2.invalidate();

        combinedData2.notifyDataChanged();
        mainChart.notifyDataSetChanged();
        mainChart.invalidate();
        bottomBarDataSet.notifyDataSetChanged();
        volumeBarData.notifyDataChanged();
        volumeChart.setAutoScaleMinMaxEnabled(true);
        volumeChart.notifyDataSetChanged();
        volumeChart.invalidate();
        macdBarDataSet.notifyDataSetChanged();
        macdBarData2.notifyDataChanged();
        macdChart.notifyDataSetChanged();
        macdChart.invalidate();
        dataLineData4.notifyDataChanged();
        kdjChart2.notifyDataSetChanged();
        kdjChart2.invalidate();
        subLineData.notifyDataChanged();
        kdjChart.notifyDataSetChanged();
        kdjChart.invalidate();
    }

    /**
     * Rebuilds the main chart's line sets from the moving averages and updates the MA labels. It
     * replaces combinedData and lineData2, so later refreshes act on the new objects.
     */
    public void refreshMaLines() {

        // adjustType 2 computes nothing here, and the entry lists keep whatever they held before.
        if (adjustType == 0) {
            computeMovingAverages(kLineBeans);
        } else if (adjustType == 1) {
            computeMovingAverages(weekBeans);
        }

        // Set order is fixed: the two auxiliary lines first, then the MA lines in ascending slot
        // order.
        dataSets = new ArrayList<>();
        dataSets.add(createLineDataSet("0", dataEntries25));
        dataSets.add(createLineDataSet("chi", chiEntries2));

        // maPeriods maps a fixed slot (5, 10, 20, 60, 120, 250) to the period to show. A missing
        // key or 0 hides that line and its label.
        if (maPeriods.get(5, 0) != 0) {
            dataSets.add(createLineDataSet("5", ma5Entries));
            ma5Label.setVisibility(View.VISIBLE);
            String text = "MA" + maPeriods.get(5, 0).toString() + ":";
            ma5Label.setText(text);
            ma5Value.setVisibility(View.VISIBLE);
            // The value is shown only once currentIndex has reached the configured period. Before
            // that it reads "0.00". currentIndex must be a valid index into the entry list.
            if ((currentIndex >= maPeriods.get(5, 0))) {
                if (ma5Entries.size() > 0) {
                    ma5Value.setText(com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils.formatTwoDecimals(ma5Entries.get(currentIndex).getVal()));
                }
            } else {
                ma5Value.setText("0.00");
            }
        } else {
            ma5Label.setVisibility(View.GONE);
            ma5Label.setText("0.00");
            ma5Value.setVisibility(View.GONE);
        }
        if (maPeriods.get(10, 0) != 0) {
            dataSets.add(createLineDataSet("10", ma10Entries));
            ma10Label.setVisibility(View.VISIBLE);
            String text = "MA" + maPeriods.get(10, 0).toString() + ":";
            ma10Label.setText(text);
            ma10Value.setVisibility(View.VISIBLE);
            if ((currentIndex >= maPeriods.get(10, 0))) {
                if (ma5Entries.size() > 0) {
                    ma10Value.setText(com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils.formatTwoDecimals(ma10Entries.get(currentIndex).getVal()));
                }
            } else {
                ma10Value.setText("0.00");
            }
        } else {
            ma10Label.setVisibility(View.GONE);
            ma10Label.setText("0.00");
            ma10Value.setVisibility(View.GONE);
        }
        if (maPeriods.get(20, 0) != 0) {
            dataSets.add(createLineDataSet("20", ma20Entries));
            ma20Label.setVisibility(View.VISIBLE);
            String text = "MA" + maPeriods.get(20, 0).toString() + ":";
            ma20Label.setText(text);
            ma20Value.setVisibility(View.VISIBLE);
            if ((currentIndex >= maPeriods.get(20, 0))) {
                if (ma5Entries.size() > 0) {
                    ma20Value.setText(com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils.formatTwoDecimals(ma20Entries.get(currentIndex).getVal()));
                }
            } else {
                ma20Value.setText("0.00");
            }
        } else {
            ma20Label.setVisibility(View.GONE);
            ma20Label.setText("0.00");
            ma20Value.setVisibility(View.GONE);
        }
        if (maPeriods.get(60, 0) != 0) {
            dataSets.add(createLineDataSet("60", ma60Entries));
            ma60Label.setVisibility(View.VISIBLE);
            String text = "MA" + maPeriods.get(60, 0).toString() + ":";
            ma60Label.setText(text);
            ma60Value.setVisibility(View.VISIBLE);
            if ((currentIndex >= maPeriods.get(60, 0))) {
                if (ma5Entries.size() > 0) {
                    ma60Value.setText(com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils.formatTwoDecimals(ma60Entries.get(currentIndex).getVal()));
                }
            } else {
                ma60Value.setText("0.00");
            }
        } else {
            ma60Label.setVisibility(View.GONE);
            ma60Label.setText("0.00");
            ma60Value.setVisibility(View.GONE);
        }
        if (maPeriods.get(120, 0) != 0) {
            dataSets.add(createLineDataSet("120", ma120Entries));
            ma120Label.setVisibility(View.VISIBLE);
            String text = "MA" + maPeriods.get(120, 0).toString() + ":";
            ma120Label.setText(text);
            ma120Value.setVisibility(View.VISIBLE);
            if ((currentIndex >= maPeriods.get(120, 0))) {
                if (ma5Entries.size() > 0) {
                    ma120Value.setText(com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils.formatTwoDecimals(ma120Entries.get(currentIndex).getVal()));
                }
            } else {
                ma120Value.setText("0.00");
            }
        } else {
            ma120Label.setVisibility(View.GONE);
            ma120Label.setText("0.00");
            ma120Value.setVisibility(View.GONE);
        }

        if (maPeriods.get(250, 0) != 0) {
            dataSets.add(createLineDataSet("250", ma250Entries));
            ma250Label.setVisibility(View.VISIBLE);
            String text = "MA" + maPeriods.get(250, 0).toString() + ":";
            ma250Label.setText(text);
            ma250Value.setVisibility(View.VISIBLE);
            if ((currentIndex >= maPeriods.get(250, 0))) {
                if (ma5Entries.size() > 0) {
                    ma250Value.setText(com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils.formatTwoDecimals(ma250Entries.get(currentIndex).getVal()));
                }
            } else {
                ma250Value.setText("0.00");
            }
        } else {
            ma250Label.setVisibility(View.GONE);
            ma250Label.setText("0.00");
            ma250Value.setVisibility(View.GONE);
        }

        // The candle data must already be built, because it is reused unchanged in the new
        // CombinedData.
        combinedData = new CombinedData(dateLabels);
        lineData2 = new LineData(dateLabels, dataSets);
        combinedData.setData(candleData);
        combinedData.setData(lineData2);
        mainChart2.setData(combinedData);
        mainChart2.setAutoScaleMinMaxEnabled(true);
        mainChart2.notifyDataSetChanged();
        mainChart2.invalidate();


        maValueLayout.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Gives bottomLayout2 a 15dp start margin, converted to pixels for the current screen.
        layoutParams.setMargins(com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils.dpToPx(getActivity(), 15.0f), 0, 0, 0);
        bottomLayout2.setLayoutParams(layoutParams);


    }

    /**
     * 更新标记视图（MarkerView），根据不同指标类型设置对应的标注样式
     * 同时处理特征指标信号显示及图表背景色控制
     *
     * @param type 指标类型
     * @param isCompareMode 为true时以背景色标注，不设置标记
     * @param isSelectNewIndex 是否选中新的指标
     */
    public void updateMarkerViews(int type, boolean isCompareMode, boolean isSelectNewIndex) {
        // Without a new selection, indexType falls back to 0 and no indicator is active.
        if (isSelectNewIndex) {
            indexType = type;
        } else {
            indexType = 0;
        }
        // 如果特征指标可用，获取信号状态
        if (characteristicEnabled) {
            // Recomputes the signal display for the active indicator. characteristicState becomes
            // "1" when there is no recent signal and "2" when there is.
            if (indexType != 0) {
                // 更新特征指标可见性和信号类型
                KLineUntils.updateSignalVisibility(indexType, characteristicIndexList, kLineBeans,
                        sharedPreferences.getString("CharacteristicIndexNoData", ""), charIndexText1, charIndexText2, noDataLayout,stockCode2,sharedPreferences.getString("FreeAdmission", ""));
                // 检查是否有最近信号
                if (!KLineUntils.shouldShowEmptySignal(indexType, characteristicIndexList, kLineBeans,
                        sharedPreferences.getString("CharacteristicIndexNoData", ""), charIndexText1, charIndexText2)) {
                    characteristicState = "1";
                } else {
                    characteristicState = "2";
                }
            }
        }
        // In the normal mode the chart background is cleared first, then markers are set by
        // indicator type.
        if (!isCompareMode) {
            // 重置背景色
            mainChart2.setNewCustomBgColor(false, null);
            mainChart.setNewCustomBgColor(false, null);

            if (isSelectNewIndex) {
                // Types 1, 2 and 13 use a down marker as the first marker and an up marker as the
                // second, on both charts.
                if (type == 2 || type == 1) {
                    // These flags are Boolean objects and are unboxed here, so each must be
                    // non-null before this method runs.
                    if (hasTrendLines || isChartReady || hasCompareLines) {
                        refreshIndicatorChart();
                    }
                    mainChart2.setNewMarkerView(new myMarker_down(getActivity(), R.layout.combinedmarker_up, indexType),
                            new myMarker_up(getActivity(), R.layout.combinedmarker_up, indexType), true, indexType);
                    mainChart.setNewMarkerView(new myMarker_down(getActivity(), R.layout.combinedmarker_up, indexType),
                            new myMarker_up(getActivity(), R.layout.combinedmarker_up, indexType), true, indexType);
                } else if (type == 16) {
                    showDoubleGoldChart();
                    // Type 16 sets a marker only on mainChart2, and only after showDoubleGoldChart
                    // has run.
                    mainChart2.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up, indexType), null, true, indexType);
                    System.out.println("\u53cc\u91d1\u64d2\u725b++"+ indexType);
                } else if (type == 4) {
                    // Type 4 sets no marker, so the previous markers stay in place.
                    showFlySkyChart();
                    System.out.println("一飞冲天++");
                } else if (type == 3) {
                    if (hasTrendLines || isChartReady || hasCompareLines) {
                        refreshIndicatorChart();
                    }
                    System.out.println("红色货币++");
                    mainChart2.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up, indexType),
                            new myMarker_red_txt(getActivity(), R.layout.combinedmarker_red_txt, indexType), true, indexType);
                    mainChart.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up, indexType),
                            new myMarker_red_txt(getActivity(), R.layout.combinedmarker_red_txt, indexType), true, indexType);
                } else if (type == 9) {
                    if (hasTrendLines || isChartReady || hasCompareLines) {
                        refreshIndicatorChart();
                    }
                    mainChart2.setNewMarkerView(new myMarker_up_txt(getActivity(), R.layout.combinedmarker_up_txt, indexType), null, true, indexType);
                    mainChart.setNewMarkerView(new myMarker_up_txt(getActivity(), R.layout.combinedmarker_up_txt, indexType), null, true, indexType);

                } else if (type == 15) {
                    // 设置趋势线
                    updateTrendLines();

                } else if (type == 14) {
                    if (hasTrendLines || isChartReady || hasCompareLines) {
                        refreshIndicatorChart();
                    }
                    mainChart2.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up,indexType), null, true, indexType);
                    mainChart.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up, indexType), null, true, indexType);
                } else if (type == 13) {
                    if (hasTrendLines || isChartReady || hasCompareLines) {
                        refreshIndicatorChart();
                    }
                    mainChart2.setNewMarkerView(new myMarker_down(getActivity(), R.layout.combinedmarker_up, indexType),
                            new myMarker_up(getActivity(), R.layout.combinedmarker_up, indexType), true, indexType);
                    mainChart.setNewMarkerView(new myMarker_down(getActivity(), R.layout.combinedmarker_up, indexType),
                            new myMarker_up(getActivity(), R.layout.combinedmarker_up, indexType), true, indexType);
                } else {
                    // 其他指标
                    if (hasTrendLines || isChartReady || hasCompareLines) {
                        refreshIndicatorChart();
                    }

                    mainChart2.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up, indexType), null, true, indexType);
                    mainChart.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up, indexType), null, true, indexType);

                }
            } else {
                // 未选中指标，隐藏MarkerView
                if (hasTrendLines || isChartReady || hasCompareLines) {
                    refreshIndicatorChart();
                }
                mainChart2.setNewMarkerView(null, null, false, 0);
                mainChart.setNewMarkerView(null, null, false, 0);

            }
            // 重绘图表
            mainChart2.invalidate();
            mainChart.invalidate();

        } else {
            // 隐藏MarkerView
            if (isSelectNewIndex) {
                if (hasTrendLines || isChartReady || hasCompareLines) {
                    refreshIndicatorChart();
                }
                mainChart2.setNewMarkerView(null, null, false, 0);
                // The colour is ARGB with alpha 0x33 (51 of 255, about 20%), which tints the
                // background without hiding the candles.
                mainChart2.setNewCustomBgColor(true, "#33" + "ff4433");

                mainChart.setNewMarkerView(null, null, false, 0);
                mainChart.setNewCustomBgColor(true, "#33" + "ff4433");

            } else {
                // Compare mode without a selection clears both the markers and the background tint
                // on both charts.
                mainChart2.setNewMarkerView(null, null, false, 0);
                mainChart.setNewMarkerView(null, null, false, 0);
                mainChart2.setNewCustomBgColor(false, null);
                mainChart.setNewCustomBgColor(false, null);
            }

            mainChart2.invalidate();
            mainChart.invalidate();
        }
    }

    /**
     * 计算标准差（除以20）
     */
    public float calcStdDev(Integer startIndex, Integer endIndex, float pc) {
        float sq_sum = 0.0f;
        // Both bounds are Integer objects unboxed here, so they must be non-null and within the
        // selected bean list.
        for (int i = startIndex; i <= endIndex; i++) {
            // adjustType 1 reads weekly bars, 2 reads monthly bars, and anything else reads daily
            // bars.
            if (adjustType == 1){
                sq_sum += ((weekBeans.get(i).close - pc) * (weekBeans.get(i).close - pc));
            }else if (adjustType == 2){
                sq_sum += ((monthBeans.get(i).close - pc) * (monthBeans.get(i).close - pc));
            }else {
                sq_sum += ((kLineBeans.get(i).close - pc) * (kLineBeans.get(i).close - pc));
            }
        }
        // The double result is turned into a float by way of its string form.
        return Float.parseFloat("" + Math.sqrt(sq_sum / 20.0f));
    }

    /**
     * Maps a characteristic index number to its title. 2, 4 and 14 keep the initial title. 0,
     * negatives and anything above 16 give an empty string. The host activity must be
     * KLineMainActivity, or the casts below throw.
     */
    public String getIndexTitle(int index) {
        String title = "短线信号";
        switch (index) {
            case 1:
                title = "中线信号";
                break;
            case 2:
            case 4:
            case 14:
                break;
            case 3:
                title = "红色货币";
                break;
            case 5:
                title = "域加级别";
                break;
            case 6:
                title = "生死信号";
                break;
            case 7:
                title = "八阵图";
                break;
            case 8:
                title = "盘中云股";
                break;
            case 9:
                title = "金融大师";
                break;
            case 10:
                title = "抓涨停";
                break;
            case 11:
                title = "云股投顾";
                break;
            case 12:
                title = "机会风险";
                break;
            case 13:
                title = "火牛图";
                break;
            case 15:
                // Index 15 keeps the initial title while index14Enabled is false. Otherwise it
                // takes the same result as index 16.
                if (!((KLineMainActivity) getActivity()).index14Enabled) {
                    break;
                }
                // falls through to the check of case 16
            case 16:
                // The title is "双金擒牛" only while index15Enabled is false; otherwise it is empty.
                if (!((KLineMainActivity) getActivity()).index15Enabled) {
                    title = "双金擒牛";
                    break;
                }
                // falls through to the empty title
            default:
                title = "";
                break;
        }
        return title;
    }

    /**
     * Reloads the list from the "CharacteristicIndexInfo" preference and drops items 9 and 10. It
     * builds a fresh adapter, then selects and applies the index the host activity reports.
     */
    public void refreshCharacteristicIndexes() {
        if (characteristicIndexes == null) {
            characteristicIndexes = new ArrayList<>();
        } else {
            characteristicIndexes.clear();
        }
        String characteristicIndexInfo = sharedPreferences.getString("CharacteristicIndexInfo", "");
        List<KLineCharacteristicIndex> characteristicIndexList = gson.fromJson(characteristicIndexInfo, new TypeToken<List<KLineCharacteristicIndex>>() {
        }.getType());
        for (KLineCharacteristicIndex characteristicIndex : characteristicIndexList
        ) {
            if (characteristicIndex.getIndex() != 9 && characteristicIndex.getIndex() != 10) {
                characteristicIndexes.add(characteristicIndex);
            }
        }
        leftMenuAdapter = new KlineLeftMenuCharacterIsticIndexAdapter(getContext(), characteristicIndexes, 0, stockCode2);
        indexListView.setAdapter(leftMenuAdapter);
        int index = ((KLineMainActivity) getActivity()).getCharacteristicIndex();
        // indexType still holds the previous selection here, so the scroll targets the item chosen
        // before. It is skipped while indexType is 0. The scroll is posted so it runs after
        // setAdapter has returned, lasts 350 ms and ends 0 px from the top.
        if (indexType != 0) {
            indexListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    indexListView.smoothScrollToPositionFromTop(KLineUntils.findIndexPosition(characteristicIndexes, indexType), 350, 0);
                }
            }, 10L);
        }
        // This is the activity's index as given, not a list position.
        coverPosition = index;
        int selectPosition = -1;
        if (characteristicIndexes != null && characteristicIndexes.size() > 0) {
            for (int position = 0; position < characteristicIndexes.size(); position++) {
                // The activity's index is one above the item's getIndex: activity index 3 selects
                // the item whose getIndex is 2. selectPosition stays -1 when nothing matches or
                // the list is empty, and is passed on as -1.
                if (characteristicIndexes.get(position).getIndex() == index - 1) {
                    selectPosition = position;
                    break;
                }
            }
        }
        KLineUntils.toggleIndexSelection(characteristicIndexes, selectPosition, noDataLayout);
        // If the alternate layout is showing, the chart layout is brought back in its place.
        if (klineFeiLayout.getVisibility() == View.VISIBLE) {
            mpandroidLayout.setVisibility(View.VISIBLE);
            klineFeiLayout.setVisibility(View.GONE);
        }
        indexType = index;
        // The reminder is hidden first, and each case shows it again only when the host's flag for
        // that index is false. A reminder from the previous selection therefore never stays.
        chargeRemindingLayout.setVisibility(View.GONE);
        // Case n checks the host flag numbered n-1, or isRed, isLd and isBzt for 3, 6 and 7, and
        // passes n to updateMarkerViews. Only 5 passes true as the second argument. Unmatched
        // indexes, including 0, pass 0.
        switch (indexType) {
            case 1:
                if (!((KLineMainActivity) getActivity()).isIndex0Enabled()) {
                    chargeRemindingLayout.setVisibility(View.VISIBLE);
                    showChargeInfo();
                }
                updateMarkerViews(1, false, true);
                break;
            case 2:
                if (!((KLineMainActivity) getActivity()).isIndex1Enabled()) {
                    chargeRemindingLayout.setVisibility(View.VISIBLE);
                    showChargeInfo();
                }
                updateMarkerViews(2, false, true);
                break;
            case 3:
                if (!((KLineMainActivity) getActivity()).isRed()) {
                    chargeRemindingLayout.setVisibility(View.VISIBLE);
                    showChargeInfo();
                }
                updateMarkerViews(3, false, true);
                break;
            case 4:
                if (!((KLineMainActivity) getActivity()).isIndex3Enabled()) {
                    chargeRemindingLayout.setVisibility(View.VISIBLE);
                    showChargeInfo();
                }
                updateMarkerViews(4, false, true);
                break;
            case 5:
                if (!((KLineMainActivity) getActivity()).isIndex4Enabled()) {
                    chargeRemindingLayout.setVisibility(View.VISIBLE);
                    showChargeInfo();
                }
                updateMarkerViews(5, true, true);
                break;
            case 6:
                if (!((KLineMainActivity) getActivity()).isLd()) {
                    chargeRemindingLayout.setVisibility(View.VISIBLE);
                    showChargeInfo();
                }
                updateMarkerViews(6, false, true);
                break;
            case 7:
                // For the four codes listed, cases 7 to 16 do nothing. No reminder is shown and
                // updateMarkerViews is not called, so this method leaves the markers untouched.
                if (!stockCode2.equals("999999") && !stockCode2.equals("000000") && !stockCode2.equals("399006") && !stockCode2.equals("399005")) {
                    if (!((KLineMainActivity) getActivity()).isBzt()) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);
                        showChargeInfo();
                    }
                    updateMarkerViews(7, false, true);
                }
                break;
            case 8:
                if (!stockCode2.equals("999999") && !stockCode2.equals("000000") && !stockCode2.equals("399006") && !stockCode2.equals("399005")) {
                    if (!((KLineMainActivity) getActivity()).isIndex7Enabled()) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);
                        showChargeInfo();
                    }
                    updateMarkerViews(8, false, true);
                }
                break;
            case 9:
                if (!stockCode2.equals("999999") && !stockCode2.equals("000000") && !stockCode2.equals("399006") && !stockCode2.equals("399005")) {
                    if (!((KLineMainActivity) getActivity()).isIndex8Enabled()) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);
                        showChargeInfo();
                    }
                    updateMarkerViews(9, false, true);
                }
                break;
            case 10:
                if (!stockCode2.equals("999999") && !stockCode2.equals("000000") && !stockCode2.equals("399006") && !stockCode2.equals("399005")) {
                    if (!((KLineMainActivity) getActivity()).isIndex9Enabled()) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);
                        showChargeInfo();
                    }
                    updateMarkerViews(10, false, true);
                }
                break;
            case 11:
                if (!stockCode2.equals("999999") && !stockCode2.equals("000000") && !stockCode2.equals("399006") && !stockCode2.equals("399005")) {
                    if (!((KLineMainActivity) getActivity()).isIndex10Enabled()) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);
                        showChargeInfo();
                    }
                    updateMarkerViews(11, false, true);
                }
                break;
            case 12:
                if (!stockCode2.equals("999999") && !stockCode2.equals("000000") && !stockCode2.equals("399006") && !stockCode2.equals("399005")) {
                    if (!((KLineMainActivity) getActivity()).isIndex11Enabled()) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);
                        showChargeInfo();
                    }
                    updateMarkerViews(12, false, true);
                }
                break;
            case 13:
                if (!stockCode2.equals("999999") && !stockCode2.equals("000000") && !stockCode2.equals("399006") && !stockCode2.equals("399005")) {
                    if (!((KLineMainActivity) getActivity()).isIndex12Enabled()) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);
                        showChargeInfo();
                    }
                    updateMarkerViews(13, false, true);
                }
                break;
            case 14:
                if (!stockCode2.equals("999999") && !stockCode2.equals("000000") && !stockCode2.equals("399006") && !stockCode2.equals("399005")) {
                    if (!((KLineMainActivity) getActivity()).isIndex13Enabled()) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);
                        showChargeInfo();
                    }
                    updateMarkerViews(14, false, true);
                }
                break;
            case 15:
                if (!stockCode2.equals("999999") && !stockCode2.equals("000000") && !stockCode2.equals("399006") && !stockCode2.equals("399005")) {
                    if (!((KLineMainActivity) getActivity()).isIndex14Enabled()) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);
                        showChargeInfo();
                    }
                    updateMarkerViews(15, false, true);
                }
                break;

            case 16:
                if (!stockCode2.equals("999999") && !stockCode2.equals("000000") && !stockCode2.equals("399006") && !stockCode2.equals("399005")) {
                    if (!((KLineMainActivity) getActivity()).isIndex15Enabled()) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);
                        showChargeInfo();
                    }
                    updateMarkerViews(16, false, true);
                }
                break;
            default:
                updateMarkerViews(0, false, true);
                break;
        }
    }

    /**
     * Applies the host's upChart choice and the stored downChartFlag. upChart 1 shows mainChart2
     * with maValueLayout, and 2 shows mainChart with bollLayout. Any other value changes neither
     * chart.
     */
    public void updateChartVisibility() {
        if (((KLineMainActivity) getActivity()).getUpChart() == 1) {
            dataText27.setTextColor(ContextCompat.getColor(context, R.color.klineCharacterTextColorSel));
            bollText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
            // The views are swapped only when the target chart is GONE, so a repeated call with
            // the same choice leaves them as they are. The tab colours are still set each time.
            if (mainChart2.getVisibility() == View.GONE) {
                mainChart2.setVisibility(View.VISIBLE);
                mainChart.setVisibility(View.GONE);
                maValueLayout.setVisibility(View.VISIBLE);
                bollLayout.setVisibility(View.GONE);
            }
        } else if (((KLineMainActivity) getActivity()).getUpChart() == 2) {
            dataText27.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
            bollText.setTextColor(ContextCompat.getColor(context, R.color.klineCharacterTextColorSel));
            if (mainChart.getVisibility() == View.GONE) {
                mainChart2.setVisibility(View.GONE);
                mainChart.setVisibility(View.VISIBLE);
                maValueLayout.setVisibility(View.GONE);
                bollLayout.setVisibility(View.VISIBLE);
            }
        }
        // The flag is read from preferences with a default of 1. Values outside 1 to 8 leave the
        // lower chart and its title unchanged. Only 1 to 3 also set dPeriodIndex and recolour the
        // tab text; 4 to 8 leave dPeriodIndex at its last value.
        if (sharedPreferences.getInt("downChartFlag", 1) == 1) {
            downChartFlag = 1;
            dPeriodIndex = 1;
            dataText31.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
            dataText17.setText("成交量");
            // When the target chart is already visible, no other view is touched; only the flag,
            // tab colour and title are updated.
            if (volumeChart.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.VISIBLE);
                macdChart.setVisibility(View.GONE);
                kdjChart2.setVisibility(View.GONE);
                kdjChart.setVisibility(View.GONE);
                qianKunChart.setVisibility(View.GONE);
                rzrqChart.setVisibility(View.GONE);
                volumeBarChart.setVisibility(View.GONE);
                barChart30.setVisibility(View.GONE);
                zhfyChart.setVisibility(View.GONE);
                volumeLayout.setVisibility(View.VISIBLE);
                macdLayout.setVisibility(View.GONE);
                kdjLayout.setVisibility(View.GONE);
                bollLayout.setVisibility(View.GONE);
                qianKunLayout.setVisibility(View.GONE);
                rzrqLayout.setVisibility(View.GONE);
                volume5Layout.setVisibility(View.GONE);
                volume30Layout.setVisibility(View.GONE);
                zhfyLayout.setVisibility(View.GONE);
            }
        } else if (sharedPreferences.getInt("downChartFlag", 1) == 2) {
            downChartFlag = 2;
            dPeriodIndex = 2;
            dataText31.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
            dataText17.setText("MACD");
            if (macdChart.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.GONE);
                macdChart.setVisibility(View.VISIBLE);
                kdjChart2.setVisibility(View.GONE);
                kdjChart.setVisibility(View.GONE);
                qianKunChart.setVisibility(View.GONE);
                rzrqChart.setVisibility(View.GONE);
                volumeBarChart.setVisibility(View.GONE);
                barChart30.setVisibility(View.GONE);
                zhfyChart.setVisibility(View.GONE);
                volumeLayout.setVisibility(View.GONE);
                macdLayout.setVisibility(View.VISIBLE);
                kdjLayout.setVisibility(View.GONE);
                bollLayout.setVisibility(View.GONE);
                qianKunLayout.setVisibility(View.GONE);
                rzrqLayout.setVisibility(View.GONE);
                volume5Layout.setVisibility(View.GONE);
                volume30Layout.setVisibility(View.GONE);
                zhfyLayout.setVisibility(View.GONE);
            }
        } else if (sharedPreferences.getInt("downChartFlag", 1) == 3) {
            downChartFlag = 3;
            dPeriodIndex = 3;
            dataText31.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
            dataText17.setText("KDJ");
            if (kdjChart2.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.GONE);
                macdChart.setVisibility(View.GONE);
                kdjChart2.setVisibility(View.VISIBLE);
                kdjChart.setVisibility(View.GONE);
                qianKunChart.setVisibility(View.GONE);
                rzrqChart.setVisibility(View.GONE);
                volumeBarChart.setVisibility(View.GONE);
                barChart30.setVisibility(View.GONE);
                zhfyChart.setVisibility(View.GONE);
                volumeLayout.setVisibility(View.GONE);
                macdLayout.setVisibility(View.GONE);
                kdjLayout.setVisibility(View.VISIBLE);
                bollLayout.setVisibility(View.GONE);
                qianKunLayout.setVisibility(View.GONE);
                rzrqLayout.setVisibility(View.GONE);
                volume5Layout.setVisibility(View.GONE);
                volume30Layout.setVisibility(View.GONE);
                zhfyLayout.setVisibility(View.GONE);
            }
        }

        // These are separate ifs rather than an else-if chain. At most one matches, because each
        // reads the same stored value.
        if (sharedPreferences.getInt("downChartFlag", 1) == 4) {
            downChartFlag = 4;
            dataText17.setText("乾坤线");
            if (qianKunChart.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.GONE);
                macdChart.setVisibility(View.GONE);
                kdjChart2.setVisibility(View.GONE);
                kdjChart.setVisibility(View.GONE);
                qianKunChart.setVisibility(View.VISIBLE);
                rzrqChart.setVisibility(View.GONE);
                volumeBarChart.setVisibility(View.GONE);
                barChart30.setVisibility(View.GONE);
                zhfyChart.setVisibility(View.GONE);
                volumeLayout.setVisibility(View.GONE);
                macdLayout.setVisibility(View.GONE);
                kdjLayout.setVisibility(View.GONE);
                bollLayout.setVisibility(View.GONE);
                qianKunLayout.setVisibility(View.VISIBLE);
                rzrqLayout.setVisibility(View.GONE);
                volume5Layout.setVisibility(View.GONE);
                volume30Layout.setVisibility(View.GONE);
                zhfyLayout.setVisibility(View.GONE);
            }
        }
        if (sharedPreferences.getInt("downChartFlag", 1) == 5) {
            downChartFlag = 5;
            dataText17.setText("融资融券");
            if (qianKunChart.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.GONE);
                macdChart.setVisibility(View.GONE);
                kdjChart2.setVisibility(View.GONE);
                kdjChart.setVisibility(View.GONE);
                qianKunChart.setVisibility(View.GONE);
                rzrqChart.setVisibility(View.VISIBLE);
                volumeBarChart.setVisibility(View.GONE);
                barChart30.setVisibility(View.GONE);
                zhfyChart.setVisibility(View.GONE);
                volumeLayout.setVisibility(View.GONE);
                macdLayout.setVisibility(View.GONE);
                kdjLayout.setVisibility(View.GONE);
                bollLayout.setVisibility(View.GONE);
                qianKunLayout.setVisibility(View.GONE);
                rzrqLayout.setVisibility(View.VISIBLE);
                volume5Layout.setVisibility(View.GONE);
                volume30Layout.setVisibility(View.GONE);
                zhfyLayout.setVisibility(View.GONE);

            }
        }

        if (sharedPreferences.getInt("downChartFlag", 1) == 6) {
            downChartFlag = 6;
            dataText17.setText("开盘5分成交量");
            if (volumeBarChart.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.GONE);
                macdChart.setVisibility(View.GONE);
                kdjChart2.setVisibility(View.GONE);
                qianKunChart.setVisibility(View.GONE);
                rzrqChart.setVisibility(View.GONE);
                volumeBarChart.setVisibility(View.VISIBLE);
                barChart30.setVisibility(View.GONE);
                zhfyChart.setVisibility(View.GONE);
                volumeLayout.setVisibility(View.GONE);
                macdLayout.setVisibility(View.GONE);
                kdjLayout.setVisibility(View.GONE);
                qianKunLayout.setVisibility(View.GONE);
                rzrqLayout.setVisibility(View.GONE);
                volume5Layout.setVisibility(View.VISIBLE);
                volume30Layout.setVisibility(View.GONE);
                zhfyLayout.setVisibility(View.GONE);
            }
        }

        if (sharedPreferences.getInt("downChartFlag", 1) == 7) {
            downChartFlag = 7;
            dataText17.setText("开盘30分成交量");
            if (barChart30.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.GONE);
                macdChart.setVisibility(View.GONE);
                kdjChart2.setVisibility(View.GONE);
                qianKunChart.setVisibility(View.GONE);
                rzrqChart.setVisibility(View.GONE);
                volumeBarChart.setVisibility(View.GONE);
                barChart30.setVisibility(View.VISIBLE);
                zhfyChart.setVisibility(View.GONE);
                volumeLayout.setVisibility(View.GONE);
                macdLayout.setVisibility(View.GONE);
                kdjLayout.setVisibility(View.GONE);
                qianKunLayout.setVisibility(View.GONE);
                rzrqLayout.setVisibility(View.GONE);
                volume5Layout.setVisibility(View.GONE);
                volume30Layout.setVisibility(View.VISIBLE);
                zhfyLayout.setVisibility(View.GONE);
            }
        }
        if (sharedPreferences.getInt("downChartFlag", 1) == 8) {
            downChartFlag = 8;
            dataText17.setText("中化方圆图");
            if (zhfyLayout.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.GONE);
                macdChart.setVisibility(View.GONE);
                kdjChart2.setVisibility(View.GONE);
                kdjChart.setVisibility(View.GONE);
                qianKunChart.setVisibility(View.GONE);
                rzrqChart.setVisibility(View.GONE);
                volumeBarChart.setVisibility(View.GONE);
                barChart30.setVisibility(View.GONE);
                zhfyChart.setVisibility(View.VISIBLE);
                volumeLayout.setVisibility(View.GONE);
                macdLayout.setVisibility(View.GONE);
                kdjLayout.setVisibility(View.GONE);
                bollLayout.setVisibility(View.GONE);
                qianKunLayout.setVisibility(View.GONE);
                rzrqLayout.setVisibility(View.GONE);
                volume5Layout.setVisibility(View.GONE);
                volume30Layout.setVisibility(View.GONE);
                zhfyLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Clears the highlight on every chart except the one numbered chartIndex: 1 mainChart2, 2
     * mainChart, 3 volumeChart, 4 macdChart, 5 kdjChart2, 6 kdjChart, 7 qianKunChart, 8 rzrqChart,
     * 9 volumeBarChart, 10 barChart30. A number outside that range clears all of them.
     */
    public void clearHighlightsExcept(int chartIndex) {
        if (chartIndex != 1) {
            mainChart2.highlightValues(null);
        }
        if (chartIndex != 2) {
            mainChart.highlightValues(null);
        }
        if (chartIndex != 3) {
            volumeChart.highlightValues(null);
        }
        if (chartIndex != 4) {
            macdChart.highlightValues(null);
        }
        if (chartIndex != 5) {
            kdjChart2.highlightValues(null);
        }
        if (chartIndex != 6) {
            kdjChart.highlightValues(null);
        }
        if (chartIndex != 7) {
            qianKunChart.highlightValues(null);
        }
        if (chartIndex != 8) {
            rzrqChart.highlightValues(null);
        }
        if (chartIndex != 9) {
            volumeBarChart.highlightValues(null);
        }
        if (chartIndex != 10) {
            barChart30.highlightValues(null);
        }
        if (chartIndex != 11) {
            barChart30.highlightValues(null);
        }
    }

    /**
     * Builds every series of the day charts from beans and hands them to the charts: candles,
     * volume, the MA lines, BOLL, MACD, KDJ, the trend channel, fly-sky and double gold, and the
     * thirteen ZiWu lines. DataHelper leaves getPadCount() copies of the newest bar at the end of
     * beans; they are drawn on the newest bar's x, the tail that appendKLine and appendKLineBar
     * replace when a quote arrives. The running MACD and KDJ values start over on every call and
     * are saved for those two methods at the end. chooseIndex is not read, as in the week and
     * portrait versions (KweekFragment.buildChart, StockDetailKLineFragment2.populateCharts),
     * which this is written from together with appendKLine and appendKLineBar.
     */
    private void buildChartData(ArrayList<KLineBean> beans, int chooseIndex) {
        int padCount = dataHelper.getPadCount();
        int lastIndex = beans.size() - 1 - padCount;
        MoveIndex = lastIndex;
        lastSignal1 = 50;
        lastSignal2 = 50;
        maxPrice = 0;
        minPrice = 100000;
        prevSignal2 = 0;
        longEmaValue = 0;
        deaValue = 0;

        dateLabels = new ArrayList<>();
        candleEntries = new ArrayList<>();
        candleEntries3 = new ArrayList<>();
        limitUpCandleEntries = new ArrayList<>();
        candleColors = new ArrayList<>();
        volumeBars = new ArrayList<>();
        volumeColors = new ArrayList<>();
        dataEntries25 = new ArrayList<>();
        chiEntries2 = new ArrayList<>();
        macdBarEntries2 = new ArrayList<>();
        difEntries = new ArrayList<>();
        deaEntries = new ArrayList<>();
        barColors = new ArrayList<>();
        boll20Entries = new ArrayList<>();
        bollUpperEntries = new ArrayList<>();
        bollLowerEntries = new ArrayList<>();
        avgOneEntries = new ArrayList<>();
        avgTwoEntries = new ArrayList<>();
        avgThreeEntries = new ArrayList<>();
        dataBarEntries6 = new ArrayList<>();
        ma5Entries = new ArrayList<>();
        ma10Entries = new ArrayList<>();
        ma20Entries = new ArrayList<>();
        ma60Entries = new ArrayList<>();
        ma120Entries = new ArrayList<>();
        ma250Entries = new ArrayList<>();
        ma5Colors = new ArrayList<>();
        ma10Colors = new ArrayList<>();
        ma20Colors = new ArrayList<>();
        ma60Colors = new ArrayList<>();
        ma120Colors = new ArrayList<>();
        ma250Colors = new ArrayList<>();
        // QK, RZRQ, ZHFY and the 5/30-minute opening volumes come with each bar, as StockDetailKLineFragment2.populateCharts reads them.
        macdBarEntries = new ArrayList<>();
        barEntriesP3 = new ArrayList<>();
        kEntries = new ArrayList<>();
        m4Entries = new ArrayList<>();
        dEntries = new ArrayList<>();
        kdjBarEntries = new ArrayList<>();
        maEntries4 = new ArrayList<>();
        q4Entries = new ArrayList<>();
        macdEntries = new ArrayList<>();
        bottomBars = new ArrayList<>();
        dataEntries21 = new ArrayList<>();
        dataEntries22 = new ArrayList<>();
        dataEntries23 = new ArrayList<>();
        dataEntries24 = new ArrayList<>();
        dataColors8 = new ArrayList<>();
        dataColors10 = new ArrayList<>();
        dataColors12 = new ArrayList<>();
        c5Entries = new ArrayList<>();
        d5Entries = new ArrayList<>();
        dataBarEntries7 = new ArrayList<>();
        // The trend channel (QSTD), fly-sky and double-gold views and their value texts.
        auxValues = new ArrayList<>();
        trendDownEntries = new ArrayList<>();
        bollUpEntries = new ArrayList<>();
        bollMidEntries = new ArrayList<>();
        bollLowEntries = new ArrayList<>();
        entriesK2 = new ArrayList<>();
        dayEntries = new ArrayList<>();
        flySkyColors = new ArrayList<>();
        closeMa5Entries = new ArrayList<>();
        chiEntries = new ArrayList<>();
        closeEma13Entries = new ArrayList<>();
        float flySkyPoint = flySkyRange(beans, lastIndex)[0];
        float dma = 0;
        float dmaEma = 0;
        List<ArrayList<Entry>> rzrqLines = Arrays.asList(dataEntries21, dataEntries22, dataEntries23);
        List<List<Integer>> rzrqColors = Arrays.asList(dataColors8, dataColors10, dataColors12);
        int[] rzrqSpans = {5, 30, 120};
        int[] rzrqColorIds = {R.color.k5, R.color.k10, R.color.k20};

        for (int i = 0; i < beans.size(); i++) {
            KLineBean k = beans.get(i);
            // The padding copies share the newest real bar's x.
            int x = Math.min(i, lastIndex);
            dateLabels.add(k.getDate());

            // Up bars are red and down bars green; a flat bar compares its open with the close
            // before it and otherwise keeps the colour of the bar before.
            int color;
            if (k.getOpen() > k.getClose()) {
                color = Color.parseColor("#2eba80");
            } else if (k.getOpen() < k.getClose()) {
                color = Color.parseColor("#ea4444");
            } else if (i > 0) {
                if (k.getOpen() > beans.get(i - 1).getClose()) {
                    color = Color.parseColor("#ea4444");
                } else if (k.getOpen() < beans.get(i - 1).getClose()) {
                    color = Color.parseColor("#2eba80");
                } else {
                    color = candleColors.get(candleColors.size() - 1);
                }
            } else {
                color = Color.parseColor("#ea4444");
            }
            candleColors.add(color);
            volumeColors.add(color);
            volumeBars.add(new BarEntry(k.getVolume(), x, k.getMarketCap()));

            // The candle payload carries the signal fields read by the markers, the same fields
            // appendKLineBar sets for a quote.
            myEntryData data = new myEntryData();
            myEntryData limitUpData = new myEntryData();
            String zhong = k.getPeriod() + k.getPeriodName() + k.getDayOfWeek() + KLineUntils.nullToZero(k.getCode2());
            String duan = k.getTitleText() + k.getPinyin() + k.getAlias() + KLineUntils.nullToZero(k.getLabel());
            int redH = "1".equals(k.getSubtitle()) ? 1 : 0;
            int redL = "2".equals(k.getSubtitle()) ? 1 : 0;
            int yu = k.getAmountText().equals("") ? 0 : Integer.parseInt(k.getAmountText());
            int ld = k.getRemark().equals("") ? 0 : Integer.parseInt(k.getRemark());
            int bzt = k.getPriceText().equals("") ? 0 : Integer.parseInt(k.getPriceText());
            int intradayCloud = k.getLimitDown().equals("0") ? 0 : Integer.parseInt(k.getLimitDown());
            int masterFinance = k.getTradingStatus().equals("0") ? 0 : Integer.parseInt(k.getTradingStatus());
            int zhangTing = k.getPe().equals("0") ? 0 : Integer.parseInt(k.getPe());
            int touGu = k.getSellPrice().equals("0") ? 0 : Integer.parseInt(k.getSellPrice());
            int opportunityRisk = k.getTurnoverRate().equals("0") ? 0 : Integer.parseInt(k.getTurnoverRate());
            myEntryData[] payloads = {data, limitUpData};
            for (myEntryData payload : payloads) {
                payload.setRedT(k.getCode());
                payload.setRedC(k.getIndustry());
                payload.setZhong(zhong);
                payload.setDuan(duan);
                payload.setRedH(redH);
                payload.setRedL(redL);
                payload.setYu(yu);
                payload.setLD(ld);
                payload.setBzt(bzt);
                payload.setIntradayCloud(intradayCloud);
                payload.setMasterFinance(masterFinance);
                payload.setZhangTing(zhangTing);
                payload.setTouGu(touGu);
                payload.setOpportunityRisk(opportunityRisk);
                payload.setQflag(k.getAmountVal());
                payload.setVirtualVolume(k.getMarketCap());
                payload.setTwinkleID("");
                payload.setDoubleGoldSTICKLINE("0");
            }
            data.setVirtualLimitUpK("0");
            data.setVirtualLimitUpDraw("0");
            limitUpData.setVirtualLimitUpK("1");
            limitUpData.setVirtualLimitUpDraw("1");
            candleEntries.add(new CandleEntry(x, k.getHigh(), k.getLow(), k.getOpen(), k.getClose(), data));
            candleEntries3.add(new CandleEntry(x, k.getHigh(), k.getLow(), k.getOpen(), k.getClose(), data));
            limitUpCandleEntries.add(new CandleEntry(x, k.getHigh(), k.getLow(), k.getOpen(), k.getClose(), limitUpData));

            dataEntries25.add(new Entry(k.getHigh(), x));
            chiEntries2.add(new Entry(k.getLow(), x));

            if (i > lastIndex) {
                macdBarEntries2.add(new BarEntry(macdBarEntries2.get(macdBarEntries2.size() - 1).getVal(), x));
                difEntries.add(new Entry(difEntries.get(difEntries.size() - 1).getVal(), x));
                deaEntries.add(new Entry(deaEntries.get(deaEntries.size() - 1).getVal(), x));
                barColors.add(barColors.get(barColors.size() - 1));
                avgOneEntries.add(new Entry(avgOneEntries.get(avgOneEntries.size() - 1).getVal(), x));
                avgTwoEntries.add(new Entry(avgTwoEntries.get(avgTwoEntries.size() - 1).getVal(), x));
                avgThreeEntries.add(new Entry(avgThreeEntries.get(avgThreeEntries.size() - 1).getVal(), x));
            } else {
                macdBarEntries2.add(new BarEntry(computeMacdHistogram(k.getClose(), i), i));
                addSmoothedPoint(k.getClose(), i);
            }
            dataBarEntries6.add(new BarEntry(1.0f, x));
            macdBarEntries.add(new BarEntry(k.getMacdDif(), x, k.getMarketCap()));
            barEntriesP3.add(new BarEntry(k.getMacdDea(), x, k.getMarketCap()));
            if ("0".equals(k.getAliasCode())) {
                kEntries.add(new Entry(k.getMa5(), x));
                m4Entries.add(new Entry(k.getMa10(), x));
                dEntries.add(new Entry(k.getMa20(), x));
                kdjBarEntries.add(new BarEntry(k.getMa30(), x));
                maEntries4.add(new Entry(k.getMa60(), x));
                q4Entries.add(new Entry(k.getMa120(), x));
                macdEntries.add(new Entry(k.getMa250(), x));
                bottomBars.add(new BarEntry(5.0F, x));
            }
            // RZRQ 1..3 average the margin value over 5, 30 and 120 bars; before a full window 0, transparent.
            for (int line = 0; line < rzrqSpans.length; line++) {
                if (x < rzrqSpans[line] - 1) {
                    rzrqLines.get(line).add(new Entry(0.0F, x));
                    rzrqColors.get(line).add(Color.parseColor("#00000000"));
                    continue;
                }
                if ("0".equals(k.getExtraTag())) {
                    float sum = 0;
                    for (int j = x - rzrqSpans[line] + 1; j <= x; j++) {
                        sum += beans.get(j).getVolMa5();
                    }
                    rzrqLines.get(line).add(new Entry(sum / rzrqSpans[line], x));
                }
                rzrqColors.get(line).add(ContextCompat.getColor(context, rzrqColorIds[line]));
            }
            if ("0".equals(k.getExtraTag())) {
                dataEntries24.add(new Entry(k.getVolMa5(), x));
            }
            if ("0".equals(k.getExtraInfo())) {
                c5Entries.add(new Entry(k.getMacd(), x));
                d5Entries.add(new Entry(k.getKValue(), x));
                dataBarEntries7.add(new BarEntry(5.0F, x));
            }

            // BOLL(20, 2) starts at the twentieth bar.
            if (x >= 19) {
                float mid = averageClose(x - 19, x, 20);
                float stdDev = calcStdDev(x - 19, x, mid);
                boll20Entries.add(new Entry(mid, x));
                bollUpperEntries.add(new Entry(mid + 2f * stdDev, x));
                bollLowerEntries.add(new Entry(mid - 2f * stdDev, x));
            }

            // Trend channel, as StockDetailKLineFragment2.populateCharts: the mean high (up) and
            // low (down) of the last 20 bars, before bar padCount + 19 of all bars so far.
            int from = x < padCount + 19 ? 0 : x - 19;
            auxValues.add(new Entry(averageHigh(from, x, x - from + 1), x));
            trendDownEntries.add(new Entry(averageLow(from, x, x - from + 1), x));
            if (i > lastIndex) {
                for (ArrayList<Entry> list : Arrays.asList(bollUpEntries, bollMidEntries, bollLowEntries, entriesK2, dayEntries, closeMa5Entries, chiEntries, closeEma13Entries)) {
                    list.add(new Entry(list.get(list.size() - 1).getVal(), x));
                }
                flySkyColors.add(flySkyColors.get(flySkyColors.size() - 1));
                continue;
            }
            // Fly-sky, as StockDetailKLineFragment2.populateCharts in day mode: from bar 10 the
            // close is smoothed by its ten-bar efficiency (dma) and the line is the EMA3 of that,
            // red while it rises over 0.1 %, blue while it holds within 0.3 %, else green;
            // baoguan holds the red values, hongjin the red and blue ones, 999 the others.
            // hmlmlgw is the spread of the 144-bar high and low two bars back, in percent of that
            // high; zhunquelv the 144-bar high before the newest bar.
            float[] range = flySkyRange(beans, i < padCount ? i : i - 2);
            entriesK2.add(new Entry(i == 0 ? Float.NaN : (range[0] - range[1]) / range[0] * 100.0F, x));
            dayEntries.add(new Entry(flySkyPoint, x));
            float lastDmaEma = dmaEma;
            if (i >= 10) {
                float volatility = 0.0F;
                for (int a = Math.max(i - 10, 1); a < i; a++) {
                    volatility += Math.abs(beans.get(a).getClose() - beans.get(a - 1).getClose());
                }
                float coefficient = (float) (Math.abs(k.getClose() - beans.get(i - 10).getClose()) / volatility * 0.8);
                float smoothing = coefficient * coefficient;
                dma = i == 10 ? k.getClose() : k.getClose() * smoothing + (1.0F - smoothing) * dma;
                dmaEma = (dma * 2.0F + (i == 10 ? dma : dmaEma)) / 3;
            }
            float emaRatio = dmaEma / (i == 10 ? dmaEma : lastDmaEma);
            flySkyColors.add(Color.parseColor(i < 10 ? "#00000000" : emaRatio > 1.001F ? "#EA4444" : emaRatio > 0.997F ? "#00abec" : "#10b872"));
            bollUpEntries.add(new Entry(i < 10 ? k.getClose() : dmaEma, x));
            bollMidEntries.add(new Entry(i >= 10 && emaRatio > 1.001F ? dmaEma : 999.0F, x));
            bollLowEntries.add(new Entry(i >= 10 && emaRatio > 0.997F ? dmaEma : 999.0F, x));
            // Double gold, as KweekFragment.buildChart: EMA6 and EMA108 of the close, EMA18 of EMA6.
            addEma(chiEntries, addEma(closeMa5Entries, k.getClose(), 6, x), 18, x);
            addEma(closeEma13Entries, k.getClose(), 108, x);
        }
        // The quote path continues the MACD and KDJ from the newest real bar.
        secondDeaValue = deaValue;
        secondShortEmaValue = prevSignal2;
        secondLongEmaValue = longEmaValue;
        dataFloat9 = lastSignal1;
        dataFloat10 = lastSignal2;

        // The thirteen ZiWu lines are computed over the real bars only and padded like the rest.
        openPrices = new double[lastIndex + 1];
        closePrices = new double[lastIndex + 1];
        lowPrices = new double[lastIndex + 1];
        closePrices2 = new double[lastIndex + 1];
        for (int i = 0; i <= lastIndex; i++) {
            openPrices[i] = beans.get(i).getOpen();
            closePrices[i] = beans.get(i).getClose();
            lowPrices[i] = beans.get(i).getHigh();
            closePrices2[i] = beans.get(i).getLow();
        }
        volumes = new double[lastIndex + 1];
        amounts = new double[lastIndex + 1];
        turnovers = new double[lastIndex + 1];
        dataDouble6 = new double[lastIndex + 1];
        dataDouble7 = new double[lastIndex + 1];
        dataDouble8 = new double[lastIndex + 1];
        dataDouble9 = new double[lastIndex + 1];
        dataDouble10 = new double[lastIndex + 1];
        dataDouble11 = new double[lastIndex + 1];
        dataDouble12 = new double[lastIndex + 1];
        dataDouble13 = new double[lastIndex + 1];
        dataDouble14 = new double[lastIndex + 1];
        dataDouble15 = new double[lastIndex + 1];
        double[][] ziWuResults = {volumes, amounts, turnovers, dataDouble6, dataDouble7, dataDouble8,
                dataDouble9, dataDouble10, dataDouble11, dataDouble12, dataDouble13, dataDouble14, dataDouble15};
        maEntries5 = new ArrayList<>();
        kdjThirdEntries = new ArrayList<>();
        dataEntries5 = new ArrayList<>();
        dataEntries6 = new ArrayList<>();
        dataEntries7 = new ArrayList<>();
        dataEntries8 = new ArrayList<>();
        ziWuEntries7 = new ArrayList<>();
        ziWuEntries8 = new ArrayList<>();
        ziWuEntries9 = new ArrayList<>();
        ziWuEntries10 = new ArrayList<>();
        dataEntries10 = new ArrayList<>();
        dataEntries11 = new ArrayList<>();
        ziWuEntries13 = new ArrayList<>();
        List<ArrayList<Entry>> ziWuLines = Arrays.asList(maEntries5, kdjThirdEntries, dataEntries5, dataEntries6,
                dataEntries7, dataEntries8, ziWuEntries7, ziWuEntries8, ziWuEntries9, ziWuEntries10, dataEntries10,
                dataEntries11, ziWuEntries13);
        for (int line = 0; line < ziWuResults.length; line++) {
            new StockIndex().CalcZiWuLine(openPrices, closePrices, lowPrices, closePrices2, line + 1, ziWuResults[line]);
            for (int i = 0; i < beans.size(); i++) {
                ziWuLines.get(line).add(new Entry((float) ziWuResults[line][Math.min(i, lastIndex)], Math.min(i, lastIndex)));
            }
        }

        candleDataSet = new CandleDataSet(candleEntries, "k线");
        candleDataSet2 = new CandleDataSet(limitUpCandleEntries, "k线");
        for (CandleDataSet set : new CandleDataSet[]{candleDataSet, candleDataSet2}) {
            set.setBarSpace(0.16f);
            set.setDrawHorizontalHighlightIndicator(true);
            set.setHighlightEnabled(true);
            set.setHighLightColor(Color.parseColor("#00abec"));
            set.setValueTextSize(10f);
            set.setDrawValues(false);
            set.setDecreasingColor(Color.parseColor("#2eba80"));
            set.setDecreasingPaintStyle(Paint.Style.FILL);
            set.setIncreasingColor(Color.parseColor("#ea4444"));
            set.setIncreasingPaintStyle(Paint.Style.STROKE);
            set.setShadowWidth(1f);
            set.setShadowColorSameAsCandle(true);
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
            set.setColors(candleColors);
        }
        candleData = new CandleData(dateLabels, candleDataSet);
        // The fly-sky view draws the limit-up candles alone (StockDetailKLineFragment2's virtual candles).
        flySkyCandleData = new CandleData(dateLabels, candleDataSet2);
        // The MA lines and the main chart (mainChart2) are built by refreshMaLines.
        computeMovingAverages(beans);
        refreshMaLines();

        ArrayList<ILineDataSet> bollSets = new ArrayList<>();
        bollSets.add(createLineDataSet("0", dataEntries25));
        bollSets.add(createLineDataSet("chi", chiEntries2));
        bollSets.add(createLineDataSet("B20", boll20Entries));
        bollSets.add(createLineDataSet("LO", bollLowerEntries));
        bollSets.add(createLineDataSet("UP", bollUpperEntries));
        mainLineData = new LineData(dateLabels, bollSets);
        combinedData2 = new CombinedData(dateLabels);
        combinedData2.setData(candleData);
        combinedData2.setData(mainLineData);
        mainChart.setData(combinedData2);

        bottomBarDataSet = new BarDataSet(volumeBars, "成交量");
        bottomBarDataSet.setBarSpacePercent(20f);
        bottomBarDataSet.setHighlightEnabled(true);
        bottomBarDataSet.setHighLightAlpha(255);
        bottomBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
        bottomBarDataSet.setDrawValues(false);
        bottomBarDataSet.setColors(volumeColors);
        volumeBarData = new BarData(dateLabels, bottomBarDataSet);
        volumeChart.setData(volumeBarData);

        macdBarDataSet = new BarDataSet(macdBarEntries2, "MACD");
        macdBarDataSet.setBarSpacePercent(30f);
        macdBarDataSet.setHighlightEnabled(true);
        macdBarDataSet.setHighLightAlpha(255);
        macdBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
        macdBarDataSet.setDrawValues(false);
        macdBarDataSet.setColors(barColors);
        macdBarData2 = new BarData(dateLabels, macdBarDataSet);
        macdDataSets = new ArrayList<>();
        macdDataSets.add(createLineDataSet("dif", difEntries));
        macdDataSets.add(createLineDataSet("dea", deaEntries));
        macdLineData = new LineData(dateLabels, macdDataSets);
        macdCombinedData = new CombinedData(dateLabels);
        macdCombinedData.setData(macdBarData2);
        macdCombinedData.setData(macdLineData);
        macdChart.setData(macdCombinedData);

        kdjBarDataSet = new BarDataSet(dataBarEntries6, "KDJ");
        kdjBarDataSet.setBarSpacePercent(80f);
        kdjBarDataSet.setHighlightEnabled(true);
        kdjBarDataSet.setHighLightAlpha(255);
        kdjBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
        kdjBarDataSet.setDrawValues(false);
        kdjBarDataSet.setColor(Color.parseColor("#00000000"));
        kdjBarData = new BarData(dateLabels, kdjBarDataSet);
        kdjDataSets = new ArrayList<>();
        kdjDataSets.add(createLineDataSet("K", avgOneEntries));
        kdjDataSets.add(createLineDataSet("D", avgTwoEntries));
        kdjDataSets.add(createLineDataSet("J", avgThreeEntries));
        dataLineData4 = new LineData(dateLabels, kdjDataSets);
        kdjCombinedData = new CombinedData(dateLabels);
        kdjCombinedData.setData(kdjBarData);
        kdjCombinedData.setData(dataLineData4);
        kdjChart2.setData(kdjCombinedData);

        indexDataSets = new ArrayList<>();
        for (int line = 0; line < ziWuLines.size(); line++) {
            indexDataSets.add(createLineDataSet("ZWX" + (line + 1), ziWuLines.get(line)));
        }
        subLineData = new LineData(dateLabels, indexDataSets);
        indexCombinedData = new CombinedData(dateLabels);
        indexCombinedData.setData(kdjBarData);
        indexCombinedData.setData(subLineData);
        kdjChart.setData(indexCombinedData);

        for (BarLineChartBase<?> chart : new BarLineChartBase<?>[]{mainChart2, mainChart, volumeChart, macdChart, kdjChart2, kdjChart}) {
            chart.setVisibleXRange(30f, 60f);
            chart.setAutoScaleMinMaxEnabled(true);
            chart.notifyDataSetChanged();
            chart.invalidate();
        }
        moveChartsToX(MoveIndex);
    }

    /**
     * Builds price-adjusted copies of kLineBeans into monthBeans and charts them. Both lists must
     * be non-null.
     */
    protected void buildForwardAdjustedData() {
        // monthBeans works as a cache. Once it is filled it is charted directly and the factor is
        // not recomputed. If both lists are empty, nothing is drawn.
        if (monthBeans.size() > 0) {
            buildChartData(monthBeans, 0);
            // The value texts show the last bar.
            updateValues(monthBeans.size() - 1);
        } else {
            if (kLineBeans.size() > 0) {
                for (int i = 0; i < kLineBeans.size(); i++) {
                    // The first bar is added as the same object, not a copy, and without scaling.
                    if (i == 0) {
                        monthBeans.add(kLineBeans.get(i));
                    } else {
                        // A gap between the previous close and this bar's previous close scales all later prices
                        if (kLineBeans.get(i).getPrevClose() != kLineBeans.get(i - 1).getClose()) {
                            // Example: the raw close of the bar before is 10.0 and this bar's
                            // prevClose is 5.0, so the factor goes from 1 to 2. This bar's open,
                            // high, low, close and prevClose are then doubled, and so are those of
                            // every later bar until another gap changes the factor again.
                            forwardFactor = forwardFactor * (kLineBeans.get(i - 1).getClose() / kLineBeans.get(i).getPrevClose());
                        }
                        // Only the price fields are scaled. Moving averages, MACD values, the K
                        // value and volume are copied as they are. The gap test above compares
                        // against the raw close of bar i-1, not its scaled copy.
                        KLineBean kLineBean = new KLineBean();
                        kLineBean.setNameSuffix(kLineBeans.get(i).getNameSuffix());
                        kLineBean.setTimeText(kLineBeans.get(i).getTimeText());
                        kLineBean.setMa5(kLineBeans.get(i).getMa5());
                        kLineBean.setMa10(kLineBeans.get(i).getMa10());
                        kLineBean.setMa20(kLineBeans.get(i).getMa20());
                        kLineBean.setMa30(kLineBeans.get(i).getMa30());
                        kLineBean.setMa60(kLineBeans.get(i).getMa60());
                        kLineBean.setMa120(kLineBeans.get(i).getMa120());
                        kLineBean.setMa250(kLineBeans.get(i).getMa250());
                        kLineBean.setAliasCode(kLineBeans.get(i).getAliasCode());
                        kLineBean.setVolMa5(kLineBeans.get(i).getVolMa5());
                        kLineBean.setExtraTag(kLineBeans.get(i).getExtraTag());
                        kLineBean.setMacdDea(kLineBeans.get(i).getMacdDea());
                        kLineBean.setMacdDif(kLineBeans.get(i).getMacdDif());
                        kLineBean.setKValue(kLineBeans.get(i).getKValue());
                        kLineBean.setMacd(kLineBeans.get(i).getMacd());
                        kLineBean.setExtraInfo(kLineBeans.get(i).getExtraInfo());
                        kLineBean.setCode(kLineBeans.get(i).getCode());
                        kLineBean.setIndustry(kLineBeans.get(i).getIndustry());
                        kLineBean.setClose(kLineBeans.get(i).getClose() * forwardFactor);
                        kLineBean.setDate(kLineBeans.get(i).getDate());
                        kLineBean.setHigh(kLineBeans.get(i).getHigh() * forwardFactor);
                        kLineBean.setLow(kLineBeans.get(i).getLow() * forwardFactor);
                        kLineBean.setOpen(kLineBeans.get(i).getOpen() * forwardFactor);
                        kLineBean.setPrevClose(kLineBeans.get(i).getPrevClose() * forwardFactor);
                        kLineBean.setVolume(kLineBeans.get(i).getVolume());
                        monthBeans.add(kLineBean);
                    }
                }
                if (monthBeans.size() == kLineBeans.size()) {
                    buildChartData(monthBeans, 0);
                    updateValues(monthBeans.size() - 1);
                } else {
                    Log.e("Kay", "preFuQuan:后复权数据出错");
                }
            }
        }
    }

    /**
     * Builds weekBeans, the forward-adjusted (前复权) copy of kLineBeans, and draws it. It
     * requires both lists to be non-null. kLineBeans is never modified: scaled prices go into new
     * beans.
     */
    protected void preFuQuan() {
        // Reset on every call so the factor doesn't keep compounding from an earlier run.
        fuJiuValue = 1;
        // A non-empty weekBeans is reused as it is. It has to be cleared whenever kLineBeans is
        // replaced, or the chart shows the old adjusted data.
        if (weekBeans.size() > 0) {
            // 已有前复权数据 直接绘制图表

            buildChartData(weekBeans, 0);
            moveChartsToX(MoveIndex);
        } else if (kLineBeans.size() > 0) {
            // Walks from the newest bar to the oldest, so the factor built up from later price
            // gaps has already been applied by the time each older bar is scaled.
            for (int i = kLineBeans.size() - 1; i >= 0; i--) {

                // 最后两条和第一条数据直接加入 其余数据按复权因子调整
                    if (i > kLineBeans.size() - 3) {
                    weekBeans.add(kLineBeans.get(i));
                } else if (i == 0) {
                    // Index 0 is handled on its own. This keeps every index that reaches the else
                    // branch at 1 or above, so get(i - 1) below stays in range.
                    weekBeans.add(0, kLineBeans.get(i));
                } else {
                    // Copies every field unchanged except open, high, low, close and prevClose,
                    // which are multiplied by fuJiuValue.
                    KLineBean bean = new KLineBean();
                    //实例化bean的属性
                    bean.setNameSuffix(kLineBeans.get(i).getNameSuffix());
                    bean.setTimeText(kLineBeans.get(i).getTimeText());
                    bean.setMa5(kLineBeans.get(i).getMa5());
                    bean.setMa10(kLineBeans.get(i).getMa10());
                    bean.setMa20(kLineBeans.get(i).getMa20());
                    bean.setMa30(kLineBeans.get(i).getMa30());
                    bean.setMa60(kLineBeans.get(i).getMa60());
                    bean.setMa120(kLineBeans.get(i).getMa120());
                    bean.setMa250(kLineBeans.get(i).getMa250());
                    bean.setAliasCode(kLineBeans.get(i).getAliasCode());
                    bean.setVolMa5(kLineBeans.get(i).getVolMa5());
                    bean.setExtraTag(kLineBeans.get(i).getExtraTag());
                    bean.setMacdDea(kLineBeans.get(i).getMacdDea());
                    bean.setMacdDif(kLineBeans.get(i).getMacdDif());
                    bean.setKValue(kLineBeans.get(i).getKValue());
                    bean.setMacd(kLineBeans.get(i).getMacd());
                    bean.setExtraInfo(kLineBeans.get(i).getExtraInfo());

                    bean.setCode(kLineBeans.get(i).getCode());
                    bean.setIndustry(kLineBeans.get(i).getIndustry());
                    // Scaling uses the factor from before this bar's own gap check. A gap at bar i
                    // only affects bars i - 1 and older.
                    bean.setClose(kLineBeans.get(i).getClose() * fuJiuValue);
                    bean.setDate(kLineBeans.get(i).getDate());
                    bean.setHigh(kLineBeans.get(i).getHigh() * fuJiuValue);
                    bean.setLow(kLineBeans.get(i).getLow() * fuJiuValue);
                    bean.setOpen(kLineBeans.get(i).getOpen() * fuJiuValue);
                    bean.setPrevClose(kLineBeans.get(i).getPrevClose() * fuJiuValue);
                    bean.setVolume(kLineBeans.get(i).getVolume());
                    bean.setPeriod(kLineBeans.get(i).getPeriod());
                    bean.setPeriodName(kLineBeans.get(i).getPeriodName());
                    bean.setDayOfWeek(kLineBeans.get(i).getDayOfWeek());
                    bean.setCode2(KLineUntils.nullToZero(kLineBeans.get(i).getCode2()));
                    bean.setTitleText(kLineBeans.get(i).getTitleText());
                    bean.setPinyin(kLineBeans.get(i).getPinyin());
                    bean.setAlias(kLineBeans.get(i).getAlias());
                    bean.setLabel(KLineUntils.nullToZero(kLineBeans.get(i).getLabel()));
                    bean.setSubtitle(kLineBeans.get(i).getSubtitle());
                    bean.setExchange(kLineBeans.get(i).getExchange());
                    bean.setTradeUnit(kLineBeans.get(i).getTradeUnit());
                    bean.setCurrency(kLineBeans.get(i).getCurrency());
                    bean.setSector(kLineBeans.get(i).getSector());
                    bean.setMarket(kLineBeans.get(i).getMarket());
                    bean.setRegion(kLineBeans.get(i).getRegion());
                    bean.setBoard(kLineBeans.get(i).getBoard());
                    bean.setIndexCode(kLineBeans.get(i).getIndexCode());
                    bean.setIndustryCode(kLineBeans.get(i).getIndustryCode());
                    bean.setTypeCode(kLineBeans.get(i).getTypeCode());
                    bean.setStockName(kLineBeans.get(i).getStockName());
                    bean.setAmountText(kLineBeans.get(i).getAmountText());
                    bean.setPeriodTag(kLineBeans.get(i).getPeriodTag());
                    bean.setYearTag(kLineBeans.get(i).getYearTag());
                    bean.setWeekTag(kLineBeans.get(i).getWeekTag());
                    bean.setRemark(kLineBeans.get(i).getRemark());
                    bean.setNote(kLineBeans.get(i).getNote());
                    bean.setPriceText(kLineBeans.get(i).getPriceText());
                    bean.setAmountVal(kLineBeans.get(i).getAmountVal());
                    bean.setVolumeVal(kLineBeans.get(i).getVolumeVal());
                    bean.setMarketCap(kLineBeans.get(i).getMarketCap());
                    bean.setChangeText(kLineBeans.get(i).getChangeText());
                    bean.setRateText(kLineBeans.get(i).getRateText());
                    bean.setTurnoverText(kLineBeans.get(i).getTurnoverText());
                    bean.setPe(kLineBeans.get(i).getPe());
                    bean.setPb(kLineBeans.get(i).getPb());
                    bean.setTradingStatus(kLineBeans.get(i).getTradingStatus());
                    bean.setTurnoverRate(kLineBeans.get(i).getTurnoverRate());
                    bean.setTotalShares(kLineBeans.get(i).getTotalShares());
                    bean.setSellPrice(kLineBeans.get(i).getSellPrice());
                    bean.setBuyPrice(kLineBeans.get(i).getBuyPrice());
                    bean.setLimitUp(kLineBeans.get(i).getLimitUp());
                    bean.setLimitDown(kLineBeans.get(i).getLimitDown());
                    bean.setTradeCount(kLineBeans.get(i).getTradeCount());
                    bean.setDateLabel(kLineBeans.get(i).getDateLabel());
                    bean.setTimeLabel(kLineBeans.get(i).getTimeLabel());
                    bean.setExtraValue1(kLineBeans.get(i).getExtraValue1());
                    bean.setRemarkA(kLineBeans.get(i).getRemarkA());
// 昨收与前一条收盘不一致时 累乘复权因子
                    if (kLineBeans.get(i).getPrevClose() != kLineBeans.get(i - 1).getClose()) {
                        // Example: prevClose 9.0 after a previous close of 10.0 gives factor ×
                        // 0.9, so an older close of 10.0 is drawn as 9.0.
                        fuJiuValue *= kLineBeans.get(i).getPrevClose() / kLineBeans.get(i - 1).getClose();
                    }
                    // Inserted at the front so it sits before the entries added on later passes,
                    // which are older bars.
                    weekBeans.add(0, bean);
                }
            }


            // 因子计算完成  开始处理复权 图表
            if (weekBeans.size() == kLineBeans.size()) {
                // The list was empty when this branch began and each source bar adds exactly one
                // entry, so a size mismatch means the build went wrong. Nothing is drawn in that
                // case.
                buildChartData(weekBeans, 0);
                moveChartsToX(MoveIndex);
            } else {
                // Logs the failure and leaves the chart as it was.
                Log.e("Kay", "preFuQuan:前复权数据出错");
            }

        }
    }


    /**
     * Recomputes the KDJ sub-chart from the given list, which shadows the field of the same name.
     * dataBarEntries6 must already exist, because it is appended to without a null check.
     */
    public void updateKdj(ArrayList<KLineBean> kLineBeans) {
        if (dataBarEntries6 != null)
            dataBarEntries6.clear();
        if (avgOneEntries != null)
            avgOneEntries.clear();
        if (avgTwoEntries != null)
            avgTwoEntries.clear();
        if (avgThreeEntries != null)
            avgThreeEntries.clear();
        maxPrice = 0;
        minPrice = 100000;
        for (int j = 0; j < kLineBeans.size(); j++) {
            addSmoothedPoint(kLineBeans.get(j).getClose(), j);
            // Each bar gets one bar entry, so every index can be highlighted. The bars are drawn
            // transparent, and only the highlight shows.
            dataBarEntries6.add(new BarEntry(5, j));
        }


        bardataset4 = new BarDataSet(dataBarEntries6, "KDJ");
        // Leaves most of each slot empty, so the highlighted column looks like a thin marker.
        bardataset4.setBarSpacePercent(80);
        bardataset4.setHighlightEnabled(true);
        bardataset4.setHighLightAlpha(255);
        bardataset4.setHighLightColor(Color.parseColor("#00abec"));
        bardataset4.setDrawValues(false);
        bardataset4.setColor(Color.parseColor("#00000000"));//柱子透明 只用于高亮


        //柱状图指定对象，labels和dataset
        bardata4 = new BarData(dateLabels, bardataset4);
        shuju34 = new ArrayList<ILineDataSet>();//折线数据源
        shuju34.add(createLineDataSet("K", avgOneEntries));
        shuju34.add(createLineDataSet("D", avgTwoEntries));
        shuju34.add(createLineDataSet("J", avgThreeEntries));
        // The bar data and the line data share dateLabels, so the x index of each entry must match a
        // label.
        linedata4 = new LineData(dateLabels, shuju34);

        // 组合柱状图与折线图
        combinedData4 = new CombinedData(dateLabels);
        combinedData4.setData(bardata4);
        combinedData4.setData(linedata4);
        kdjChart2.setData(combinedData4);
        kdjChart2.invalidate();

        // 刷新数据
        kdjKText.setText(myUntils.formatTwoDecimals(avgOneEntries.get(avgOneEntries.size() - 1).getVal()));
        kdjDText.setText(myUntils.formatTwoDecimals(avgTwoEntries.get(avgTwoEntries.size() - 1).getVal()));
        kdjJText.setText(myUntils.formatTwoDecimals(avgThreeEntries.get(avgThreeEntries.size() - 1).getVal()));

    }

    /**
     * Recomputes the MACD histogram and its dif and dea lines for the given list. macdBarEntries2 and
     * macdDataSets are used without null checks, so both must already exist.
     */
    public void updateMacd(ArrayList<KLineBean> kLineBeans) {
        if (macdBarEntries2 != null)
            macdBarEntries2.clear();
        if (difEntries != null)
            difEntries.clear();
        if (deaEntries != null)
            deaEntries.clear();
        if (barColors != null)
            barColors.clear();

        deaValue = 0;
        for (int i = 0; i < kLineBeans.size(); i++) {
            float macd = computeMacdHistogram(kLineBeans.get(i).getClose(), i);
            macdBarEntries2.add(new BarEntry(macd, i));
        }


        bardataset = new BarDataSet(macdBarEntries2, "MACD");
        bardataset.setBarSpacePercent(30);
        bardataset.setHighlightEnabled(true);
        bardataset.setHighLightAlpha(255);
        bardataset.setHighLightColor(Color.parseColor("#00abec"));
        bardataset.setDrawValues(false);
        bardataset.setColors(barColors);


        //柱状图指定对象，labels和dataset
        bardata = new BarData(dateLabels, bardataset);
        // Cleared rather than replaced, so the same list object is reused across recomputations.
        macdDataSets.clear();//折线数据源
        macdDataSets.add(createLineDataSet("dif", difEntries));
        macdDataSets.add(createLineDataSet("dea", deaEntries));
        linedata = new LineData(dateLabels, macdDataSets);
        combinedDatas = new CombinedData(dateLabels);
        combinedDatas.setData(bardata);
        combinedDatas.setData(linedata);

        macdChart.setData(combinedDatas);
        macdChart.invalidate();
        /**
         * 刷新macd 数据
         */

        difText.setText(myUntils.formatTwoDecimals(difEntries.get(difEntries.size() - 1).getVal()));
        deaText.setText(myUntils.formatTwoDecimals(deaEntries.get(deaEntries.size() - 1).getVal()));
        macdValueText.setText(myUntils.formatTwoDecimals(macdBarEntries2.get(macdBarEntries2.size() - 1).getVal()));
    }

    /**
     * Rebuilds the 5, 10, 20, 60, 120 and 250 period averages, with one appendMaEntry call per bar
     * and period. The values fed in are open prices.
     */
    protected void computeMovingAverages(ArrayList<KLineBean> kLineBeans) {
        // 计算均线
        if (ma5Entries != null)
            ma5Entries.clear();
        if (ma10Entries != null)
            ma10Entries.clear();
        if (ma20Entries != null)
            ma20Entries.clear();
        if (ma60Entries != null)
            ma60Entries.clear();
        if (ma120Entries != null)
            ma120Entries.clear();
        if (ma250Entries != null)
            ma250Entries.clear();

        // The color lists are cleared together with the entry lists, so both stay one-to-one per
        // bar.
        if (ma5Colors != null)
            ma5Colors.clear();
        if (ma10Colors != null)
            ma10Colors.clear();
        if (ma20Colors != null)
            ma20Colors.clear();
        if (ma60Colors != null)
            ma60Colors.clear();
        if (ma120Colors != null)
            ma120Colors.clear();
        if (ma250Colors != null)
            ma250Colors.clear();


        for (int i = 0; i < kLineBeans.size(); i++) {
            appendMaEntry(i, 5, kLineBeans.get(i).getOpen());
            appendMaEntry(i, 10, kLineBeans.get(i).getOpen());
            appendMaEntry(i, 20, kLineBeans.get(i).getOpen());
            appendMaEntry(i, 60, kLineBeans.get(i).getOpen());
            appendMaEntry(i, 120, kLineBeans.get(i).getOpen());
            appendMaEntry(i, 250, kLineBeans.get(i).getOpen());
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 returns from the parameter dialog. data is read without a null check.
        if (requestCode == 101) {
            /*mk  均线 数据改变 重新计算均线 刷新数据*/
            loadMaSettings();
            refreshMaLines();

            // MACD 参数修改后重新计算
            ArrayList<Integer> mkData = data.getIntegerArrayListExtra("mkLine");
            // The extras are ordered [changLinePeriod, difLinePeriod, deaLinePeriod]. MACD is
            // recomputed only when one of them changed.
            if (!(changLinePeriod == mkData.get(0) && difLinePeriod == mkData.get(1) && deaLinePeriod == mkData.get(2))) {
                changLinePeriod = mkData.get(0);
                difLinePeriod = mkData.get(1);
                deaLinePeriod = mkData.get(2);

                // Redraws whichever list matches the current adjustment mode. Any adjType other
                // than 0 or 1 updates nothing.
                if (adjType == 0) {
                    updateMacd(kLineBeans);
                } else if (adjType == 1) {
                    updateMacd(weekBeans);
                }
            }

            // KDJ 参数修改后重新计算
            ArrayList<Integer> kdjdata = data.getIntegerArrayListExtra("KDJkLine");
            // The extras are ordered [kPeriod, dPeriod, kdjN3]. The label and the lines are
            // refreshed only when one of them changed.
            if (!(kPeriod == kdjdata.get(0) && dPeriod == kdjdata.get(1) && kdjN3 == kdjdata.get(2))) {
                kPeriod = kdjdata.get(0);
                dPeriod = kdjdata.get(1);
                kdjN3 = kdjdata.get(2);
                String temp = "KDJ(" + kPeriod + "," + dPeriod + "," + kdjN3 + ")";
                kdjInfoText.setText(temp);

                if (adjType == 0) {
                    updateKdj(kLineBeans);
                } else if (adjType == 1) {
                    updateKdj(weekBeans);
                }
            }


            // 清除高亮数据
            KLineUntils.clearHighlights(chartList);
            showDetailPanel(0, 2);
            charactIndexLayout.setVisibility(View.GONE);

            // Only clears the dialog reference while the fragment is still attached.
            if (getActivity() != null) {
                ((KLineMainActivity) getActivity()).setParameterDialog(null);
            }
        }

    }

    /**
     * Central click handler. Each case is keyed by view id and several of them persist flags
     * through editor.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Request code 101 with this fragment as target routes the dialog result back here.
            // The dialog is also handed to the activity when one is attached.
            case R.id.linear_MaValue://指标参数设置弹框  点击"MA"标题栏
                KLineParameterFragmentDialog ll = KLineParameterFragmentDialog.newInstance(0);
                ll.setTargetFragment(this, 101);
                ll.show(getFragmentManager(), "MA");//显示参数弹框
                if (getActivity() != null) {
                    ((KLineMainActivity) getActivity()).setParameterDialog(ll);
                }
                // commit() writes synchronously. After this the dataLayout4 hint is hidden and the
                // title is recoloured.
                editor.putInt("isAPPFirstLoad", 1).commit();//不是初次进入
                dataLayout4.setVisibility(View.GONE);
                dataText12.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));     //这个就是点击后指标文字的颜色
                break;
            case R.id.linear_chargeReminding://收费提示
                KLineUntils.openMallWeb(indexType, getActivity(),bundle,"kline");
                break;
            case R.id.img_klineFei:
                String type2 = "1";
                // Maps indexType to the GOODS_TYPE extra: 3 and 4 give "5", 6 gives "3", 7 gives
                // "4", and every other value gives "1".
                switch (indexType) {
                    case 3:
                        type2 = "5"; break;
                    case 4:
                        type2 = "5"; break;
                    case 6:
                        type2 = "3"; break;
                    case 7:
                        type2 = "4"; break;
                    default:
                        type2 = "1"; break;
                }
                startActivity(new Intent(context, SingleProductMallWebActivity.class)
                        .putExtra("GOODS_TYPE",type2));
                break;
            case R.id.linear_CharactIndex://特色指标 点击空白返回
                // Only acts while the highlight panel is showing: hides it, clears highlights
                // except index 0 and resets the info panel.
                if (charactIndexLayout.getVisibility() == View.VISIBLE){
                    charactIndexLayout.setVisibility(View.GONE);
                    clearHighlightsExcept(0);
                    showDetailPanel(0,2);
                }
                break;
            // KDJ and MACD headers hide the same two layouts and recolour the same two texts. They
            // differ only in the dialog index and the stored flag.
            case R.id.linear_aKDJValue:            //判断是否为初次加载指标 参数  点击"KDJ"标题栏

                KLineParameterFragmentDialog kk = KLineParameterFragmentDialog.newInstance(2);
                kk.setTargetFragment(this, 101);

                kk.show(getFragmentManager(), "KDJ");
                if (getActivity() != null) {
                    ((KLineMainActivity) getActivity()).setParameterDialog(kk);
                }

                editor.putInt("isKDJFirstLoad", 1).commit();

                dataLayout9.setVisibility(View.GONE);
                dataLayout10.setVisibility(View.GONE);

                dataText21.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
                dataText28.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));

                break;
            case R.id.linear_aMACDValue:            //判断是否为初次加载指标 参数    点击"MACD"标题栏

                KLineParameterFragmentDialog macd = KLineParameterFragmentDialog.newInstance(1);
                macd.setTargetFragment(this, 101);

                macd.show(getFragmentManager(), "MACD");
                if (getActivity() != null) {
                    ((KLineMainActivity) getActivity()).setParameterDialog(macd);
                }

                editor.putInt("isMACDFirstLoad", 1).commit();//不是初次进入

                dataLayout9.setVisibility(View.GONE);
                dataLayout10.setVisibility(View.GONE);

                dataText21.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
                dataText28.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));

                break;

            case R.id.txt_aBoll://BOLL指标
                // Only switches when the BOLL chart is hidden, so tapping the active tab again
                // does nothing. chartMode 2 goes with mainChart.
                if (mainChart.getVisibility() == View.GONE) {
                    chartMode = 2;
                    mainChart.setVisibility(View.VISIBLE);
                    mainChart2.setVisibility(View.GONE);
                    KLineUntils.selectTabAndView(getActivity(), dataTextList2, indicatorViews, 1);
                    // hasTrendLines, isChartReady and hasCompareLines are boxed Booleans. They must
                    // be non-null here, because unboxing null throws NullPointerException. They
                    // are applied after selectTabAndView.
                    if (hasTrendLines){
                        KLineUntils.showOnlyView(indicatorViews, 2);
                    }
                    if (isChartReady){
                        KLineUntils.showOnlyView(indicatorViews, 3);
                    }
                    if (hasCompareLines){
                        KLineUntils.showOnlyView(indicatorViews, 4);
                    }
                    mainChart.setAutoScaleMinMaxEnabled(true);
                    if(getActivity() != null) {
                        ((KLineMainActivity) getActivity()).setUpChart(2);
                    }
                }
                break;

            case R.id.txt_aMA://MA指标
                // Mirror of the BOLL case: chartMode 1 goes with mainChart2.
                if (mainChart2.getVisibility() == View.GONE) {
                    chartMode = 1;
                    mainChart.setVisibility(View.GONE);
                    mainChart2.setVisibility(View.VISIBLE);
                    KLineUntils.selectTabAndView(getActivity(), dataTextList2, indicatorViews, 0);
                    if (hasTrendLines){
                        KLineUntils.showOnlyView(indicatorViews, 2);
                    }
                    if (isChartReady){
                        KLineUntils.showOnlyView(indicatorViews, 3);
                    }
                    if (hasCompareLines){
                        KLineUntils.showOnlyView(indicatorViews, 4);
                    }
                    mainChart2.setAutoScaleMinMaxEnabled(true);
                    if(getActivity() != null) {
                        ((KLineMainActivity) getActivity()).setUpChart(1);
                    }
                }
                break;

            case R.id.txt_aZWX:

                // Sets both downChartFlag and dPeriodIndex to 4, while passing 3 as the tab index
                // to switchChartViewTabs.
                if (kdjChart.getVisibility() == View.GONE) {
                    downChartFlag = 4;
                    dPeriodIndex = 4;
                    KLineUntils.switchChartViewTabs(getActivity(), allCharts, chartViews, dataTextList3, 3, "");
                    kdjChart.setAutoScaleMinMaxEnabled(true);
                    if(getActivity() != null) {
                        ((KLineMainActivity) getActivity()).setDownChart(4);
                    }
                }
                break;

            case R.id.txt_aScaleBig://缩放(放大)图表，原为，+

                // Both zoom buttons do nothing when 65 or fewer bars are loaded. 65 is also the
                // starting value of pageSize.
                if (kLineBeans.size() <= 65) {
                    return;
                }


                // This check uses pageSize from before this zoom. pageSize is recomputed and
                // checked again below, so the button turns grey as soon as the limit is passed,
                // not on the next tap.
                if (pageSize < 25) { //最多25条
                    scaleBigText.setTextColor(Color.parseColor("#575a63"));
                } else {
                    // Each call scales x by 1.5 with the pivot at the right edge (width, 0), so
                    // the newest bars stay in view. Every chart must get the same factor, or the
                    // panes drift out of step.
                    mainChart2.zoom((float) 1.5, 1, mainChart2.getWidth(), 0f);
                    mainChart.zoom((float) 1.5, 1, mainChart.getWidth(), 0f);
                    volumeChart.zoom((float) 1.5, 1, mainChart2.getWidth(), 0f);
                    macdChart.zoom((float) 1.5, 1, macdChart.getWidth(), 0f);
                    kdjChart2.zoom((float) 1.5, 1, kdjChart2.getWidth(), 0f);
                    kdjChart.zoom((float) 1.5, 1, kdjChart.getWidth(), 0f);
                    qianKunChart.zoom((float) 1.5, 1, qianKunChart.getWidth(), 0f);
                    rzrqChart.zoom((float) 1.5, 1, rzrqChart.getWidth(), 0f);
                    volumeBarChart.zoom((float) 1.5, 1, volumeBarChart.getWidth(), 0f);
                    barChart30.zoom((float) 1.5, 1, barChart30.getWidth(), 0f);
                    zhfyChart.zoom((float) 1.5, 1, zhfyChart.getWidth(), 0f);
                    scaleSmallText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
                }


                if (mainChart2.getVisibility() == View.VISIBLE) {
                    // The visible span is the highest minus the lowest visible index. It is read
                    // from whichever main chart is showing.
                    pageSize = mainChart2.getHighestVisibleXIndex() - mainChart2.getLowestVisibleXIndex();
                } else {
                    pageSize = mainChart.getHighestVisibleXIndex() - mainChart.getLowestVisibleXIndex();
                }


                if (pageSize < 25) { //最多25条
                    scaleBigText.setTextColor(Color.parseColor("#575a63"));
                }


                Log.e("KdayFragment", "onChartScale_initKNumber= " + initKNumber + "/initWidth = " + initWidth + "/ screenVisibleIndexNum = " + pageSize + "/scaleX = " + Float.valueOf(initKNumber).floatValue() / Float.valueOf(pageSize).floatValue());

                // Width scales with initKNumber / pageSize, clamped between 1 and 2.2. With
                // initKNumber 60 and initWidth 300: pageSize 40 gives 1.5 → 450; pageSize 20 gives
                // 3 → capped at 660; pageSize 80 gives 0.75 → 300. A pageSize of 0 divides to
                // Infinity and lands in the 2.2 cap.
                float scaleWidth;  //最大2.2倍宽度
                if (Float.valueOf(initKNumber) / Float.valueOf(pageSize) > 2.2) {
                    scaleWidth = Float.valueOf(initWidth * 2.2F);
                } else if (Float.valueOf(initKNumber) / Float.valueOf(pageSize) < 1.0) { //小于1，就是最少是初始状态
                    scaleWidth = Float.valueOf(initWidth);
                } else { //放大倍数的宽度
                    scaleWidth = Float.valueOf(initKNumber * initWidth) / Float.valueOf(pageSize);
                }


                // scaleWidth is taken as dp. Only layouts that are visible now are resized; hidden
                // ones keep their old width until a later zoom.
                if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                    RelativeLayout.LayoutParams chargeRemindingLayoutParams = (RelativeLayout.LayoutParams) chargeRemindingLayout.getLayoutParams();
                    chargeRemindingLayoutParams.width = myUntils.dpToPx(getActivity(), scaleWidth);
                    chargeRemindingLayout.setLayoutParams(chargeRemindingLayoutParams);
                }

                if (bottomLayout4.getVisibility() == View.VISIBLE) {
                    RelativeLayout.LayoutParams bottomLayout4Params = (RelativeLayout.LayoutParams) bottomLayout4.getLayoutParams();
                    bottomLayout4Params.width = myUntils.dpToPx(getActivity(), scaleWidth);
                    bottomLayout4.setLayoutParams(bottomLayout4Params);

                    RelativeLayout.LayoutParams bottomContentLayoutParams = (RelativeLayout.LayoutParams) bottomContent.getLayoutParams();
                    bottomContentLayoutParams.width = myUntils.dpToPx(getActivity(), scaleWidth);
                    bottomContent.setLayoutParams(bottomContentLayoutParams);
                }
                break;
            case R.id.txt_aScaleSmall://缩放(缩小)图表，原为，-
                // Same guard as zoom-in: with 65 or fewer bars there is nothing to zoom out of.
                if (kLineBeans.size() <= 65) {
                    return;
                }


                // Zoom-out stops once the visible span exceeds the total bar count minus 10.
                if (pageSize > kLineBeans.size() - 10) {
                    scaleSmallText.setTextColor(Color.parseColor("#575a63"));
                } else {
                    // 0.8 is not the inverse of 1.5: one zoom-in followed by one zoom-out leaves a
                    // net factor of 1.5 × 0.8 = 1.2.
                    mainChart2.zoom((float) 0.8, 1, mainChart2.getWidth(), 0f);
                    mainChart.zoom((float) 0.8, 1, mainChart.getWidth(), 0f);
                    volumeChart.zoom((float) 0.8, 1, volumeChart.getWidth(), 0f);
                    macdChart.zoom((float) 0.8, 1, macdChart.getWidth(), 0f);
                    kdjChart2.zoom((float) 0.8, 1, kdjChart2.getWidth(), 0f);
                    kdjChart.zoom((float) 0.8, 1, kdjChart.getWidth(), 0f);
                    qianKunChart.zoom((float) 0.8, 1, qianKunChart.getWidth(), 0f);
                    rzrqChart.zoom((float) 0.8, 1, rzrqChart.getWidth(), 0f);
                    volumeBarChart.zoom((float) 0.8, 1, volumeBarChart.getWidth(), 0f);
                    barChart30.zoom((float) 0.8, 1, barChart30.getWidth(), 0f);
                    zhfyChart.zoom((float) 0.8, 1, zhfyChart.getWidth(), 0f);
                    scaleBigText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
                }


                if (mainChart2.getVisibility() == View.VISIBLE) {
                    pageSize = mainChart2.getHighestVisibleXIndex() - mainChart2.getLowestVisibleXIndex();
                } else {
                    pageSize = mainChart.getHighestVisibleXIndex() - mainChart.getLowestVisibleXIndex();
                }


                if (pageSize > kLineBeans.size() - 10) {
                    scaleSmallText.setTextColor(Color.parseColor("#575a63"));
                }


                Log.e("KdayFragment", "onChartScale_initKNumber= " + initKNumber + "/initWidth = " + initWidth + "/ screenVisibleIndexNum = " + pageSize + "/scaleX = " + Float.valueOf(initKNumber).floatValue() / Float.valueOf(pageSize).floatValue());

                // Same 1-to-2.2 width clamp as in the zoom-in branch.
                float scaleWidth2;
                if (Float.valueOf(initKNumber) / Float.valueOf(pageSize) > 2.2) {
                    scaleWidth2 = Float.valueOf(initWidth * 2.2F);
                } else if (Float.valueOf(initKNumber) / Float.valueOf(pageSize) < 1.0) {
                    scaleWidth2 = Float.valueOf(initWidth);
                } else {
                    scaleWidth2 = Float.valueOf(initKNumber * initWidth) / Float.valueOf(pageSize);
                }


                if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                    RelativeLayout.LayoutParams chargeRemindingLayoutParams = (RelativeLayout.LayoutParams) chargeRemindingLayout.getLayoutParams();
                    chargeRemindingLayoutParams.width = myUntils.dpToPx(getActivity(), scaleWidth2);
                    chargeRemindingLayout.setLayoutParams(chargeRemindingLayoutParams);
                }

                if (bottomLayout4.getVisibility() == View.VISIBLE) {
                    RelativeLayout.LayoutParams bottomLayout4Params = (RelativeLayout.LayoutParams) bottomLayout4.getLayoutParams();
                    bottomLayout4Params.width = myUntils.dpToPx(getActivity(), scaleWidth2);
                    bottomLayout4.setLayoutParams(bottomLayout4Params);

                    RelativeLayout.LayoutParams bottomContentLayoutParams = (RelativeLayout.LayoutParams) bottomContent.getLayoutParams();
                    bottomContentLayoutParams.width = myUntils.dpToPx(getActivity(), scaleWidth2);
                    bottomContent.setLayoutParams(bottomContentLayoutParams);
                }
                break;
            case R.id.linear_leftSort:                                         //点击左上角图标弹出左侧菜单

                maLayout.setVisibility(View.VISIBLE);
                // Alpha 0.6 dims the whole activity window while the left menu is open.
                WindowManager.LayoutParams lp2 = getActivity().getWindow().getAttributes();
                lp2.alpha = 0.6f;   //改变透明度
                getActivity().getWindow().setAttributes(lp2);

                if(getActivity() != null) {
                    ((KLineMainActivity) getActivity()).setPopupOpen(true);//修改状态为已打开状态
                    ((KLineMainActivity) getActivity()).setPopupLayout(maLayout);//设置布局
                    // The sort popup is anchored to headerLayout.
                    KLinePopWindow.showSortPopup(headerLayout, popupWindow, getActivity(), leftMenuAdapter, characteristicIndexes, maLayout);
                }
                break;

            case R.id.linear_RightMenu:

                // Opens the same MA dialog as the MA header. It does not write isAPPFirstLoad or
                // hide the hint.
                KLineParameterFragmentDialog ll3 = KLineParameterFragmentDialog.newInstance(0);
                ll3.setTargetFragment(this, 101);
                ll3.show(getFragmentManager(), "MA");//显示参数弹框
                if (getActivity() != null) {
                    ((KLineMainActivity) getActivity()).setParameterDialog(ll3);
                }
                break;

            // adjustType and the stored "FuQuan" value share the codes 0, 1 and 2. The worker
            // thread only posts a Message whose obj is that code.
            case R.id.txt_afFuQuan://前复权
                adjustType = 1;
                editor.putInt("FuQuan", 1).commit();
                Thread t11 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.obj = 1;
                        refreshHandler.sendMessage(message);
                    }
                });
                t11.start();
                // The tab switch and panel reset run at once on the UI thread, which can be before
                // refreshHandler has handled the posted message.
                KLineUntils.selectTabWithCharts(getActivity(), dataTextList1, chartViews2, chartList, adjustType); //选择它的时候，要把横线投递过去
                //初始化
                showDetailPanel(0, 2);
                charactIndexLayout.setVisibility(View.GONE);
                break;
            // Same steps as the previous case with code 2.
            case R.id.txt_aeFuQuan://后复权
                adjustType = 2;
                editor.putInt("FuQuan", 2).commit();
                Thread t22 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.obj = 2;
                        refreshHandler.sendMessage(message);
                    }
                });
                t22.start();
                KLineUntils.selectTabWithCharts(getActivity(), dataTextList1, chartViews2, chartList, adjustType); //选择它的时候，要把横线投递过去
                //初始化
                showDetailPanel(0, 2);
                charactIndexLayout.setVisibility(View.GONE);
                break;
            // Same steps with code 0.
            case R.id.txt_noFuQuan://不复权
                adjustType = 0;
                editor.putInt("FuQuan", 0).commit();
                Thread t33 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.obj = 0;
                        refreshHandler.sendMessage(message);
                    }
                });
                t33.start();

                KLineUntils.selectTabWithCharts(getActivity(), dataTextList1, chartViews2, chartList, adjustType); //选择它的时候，要把横线投递过去
                //初始化
                showDetailPanel(0, 2);
                charactIndexLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // The LiveData observer is bound to this fragment's lifecycle. It is called only while the
        // fragment is active and is removed on destroy. mainChart2 must already be assigned when
        // the event arrives.
        LiveDataBus.get().with("btn_maCancel", Boolean.class ).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean o) {
                caseDialog = null;
                mainChart2.setTouchEnabled(true);
            }
        });

        //接收从 组件和界面 传递过来的交易代码信息
        BaseBundle bundle = getArguments();
        // Without arguments all codes stay null and argumentsLoaded stays false.
        if (bundle != null) {
            stockCode2 = bundle.getString("SecurityID");
            stockCode = bundle.getString("Symbol");
            klineCacheKey = bundle.getString("tColor");
            chartKey = bundle.getString("StockType");
            // Built by string concatenation, so a null stockCode2 becomes the text null inside the
            // brackets.
            fqType = "[\"joinGroupDetail\",[\""+stockCode2+"\"]]";
            klineType = bundle.getString("member_id");
            argumentsLoaded = true;
        }

        // "vibrator" is the value of Context.VIBRATOR_SERVICE. getActivity() must be attached by
        // onCreate.
        vibrator = (Vibrator)getActivity().getSystemService("vibrator"); //仅仅用来震动的


        // Runs before sharedPreferences and editor are used below.
        initDatabase();
        // Writes only when the stored value differs, avoiding a commit on every creation.
        if(!"2".equals(sharedPreferences.getString("LoginStock",""))){
            editor.putString("LoginStock","2").commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root ignores the layout_ attributes of the XML root. The fragment
        // manager attaches the view to its container.
        return inflater.inflate(R.layout.fragment_kline_1, null);  //fragment_kline_1: 这是总的布局
    }

    @Override //Destroy the fragment than to disconnect the WebSocket.
    public void onDestroy() {
        super.onDestroy();
        refreshTimer.cancel();
        // The worker is stopped and the field is cleared so that a repeated call does not act
        // twice.
        if (webSocketWorker != null) {
            webSocketWorker.close();
            webSocketWorker = null;
        }
        try {
            mainChart2.startAnimation2(true);
            mainChart2.startAnimation(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views must be bound before the local K-line data is loaded into them.
        initViews(view);
        // Local data is loaded only while the fragment is attached to an activity.
        if (isAdded()) {
            loadLocalKLine();
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The overload with a flags argument is used from API 26. Older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(networkReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(networkReceiver, intentFilter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Vibration is cancelled when the fragment stops so it does not continue off screen.
        vibrator.cancel();// 取消震动
        context.unregisterReceiver(networkReceiver); //注销监听
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The request goes out only when the fragment becomes visible. A JSONException while
        // building it is only printed, and the rest of the method still runs.
        if (isAdded() && context != null && ApplicationClass.getInstance().mMyBinder != null && sharedPreferences != null && !hidden) {
            try {
                if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildKLineRequest());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (hidden) {
        } else {
            // A null dateLabels means the K-line data has not been loaded yet. In that case
            // nothing is refreshed and argumentsLoaded is cleared.
            if (dateLabels != null) {

                // 999 is the fallback when no adjust state was stored. It matches neither 0 nor 1
                // in the recompute branches below.
                adjustType = sharedPreferences.getInt("FuQuan", 999);// 从缓存中读取之前的复权状态
                KLineUntils.selectTabWithCharts(getActivity(), dataTextList1, chartViews2, chartList, adjustType);

                if (getActivity() != null) {
                    updateChartVisibility();
                }

                loadMaSettings();
                refreshMaLines();

                if (getActivity() != null) {
                    refreshCharacteristicIndexes();
                }

                if (macdLongPeriod != sharedPreferences.getInt("MACDLong", 26)
                        || macdShortPeriod != sharedPreferences.getInt("MACDShort", 12)
                        || macdSignalPeriod != sharedPreferences.getInt("MACDMID", 9)) {
                    // The fields are updated before the recompute so updateMacd sees the new
                    // periods. The defaults 26, 12 and 9 must match the ones in the comparison
                    // above, or a missing key would trigger a recompute every time.
                    macdLongPeriod = sharedPreferences.getInt("MACDLong", 26);
                    macdShortPeriod = sharedPreferences.getInt("MACDShort", 12);
                    macdSignalPeriod = sharedPreferences.getInt("MACDMID", 9);
                    // Only 0 (kLineBeans) and 1 (weekBeans) trigger a recompute. For any other
                    // adjustType, such as the 999 default when "FuQuan" was never stored, the new
                    // periods are kept but nothing is redrawn. The change will not be detected
                    // again on the next show.
                    if (adjustType == 0) {
                        updateMacd(kLineBeans);
                    } else if (adjustType == 1) {
                        updateMacd(weekBeans);
                    }
                }

                // Same pattern as MACD with defaults 9, 3 and 3. The title is rebuilt from the new
                // values, e.g. "KDJ(9,3,3)", before the lines are recomputed.
                if (kPeriod != sharedPreferences.getInt("KDJN1", 9) || dPeriod != sharedPreferences.getInt("KDJN2", 3)
                        || kdjN3 != sharedPreferences.getInt("KDJN3", 3)) {
                    kPeriod = sharedPreferences.getInt("KDJN1", 9);
                    dPeriod = sharedPreferences.getInt("KDJN2", 3);
                    kdjN3 = sharedPreferences.getInt("KDJN3", 3);
                    String kdjTitle = "KDJ(" + kPeriod + "," + dPeriod + "," + kdjN3 + ")";
                    kdjInfoText.setText(kdjTitle);
                    if (adjustType == 0) {
                        updateKdj(kLineBeans);
                    } else if (adjustType == 1) {
                        updateKdj(weekBeans);
                    }
                }
                // 0 shows dataLayout4 with the normal text color and 1 hides it with the selected
                // color. Any other value leaves both as they were.
                int isAppFirstLoad = sharedPreferences.getInt("isAPPFirstLoad", 0);
                if (isAppFirstLoad == 0) {
                    dataLayout4.setVisibility(View.VISIBLE);
                    dataText12.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));

                } else if (isAppFirstLoad == 1) {
                    dataLayout4.setVisibility(View.GONE);
                    dataText12.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
                }
                // Same rule for the MACD and KDJ setting layouts: 0 shows both, 1 hides both,
                // other values change nothing.
                int isMACDAppFirstLoad = sharedPreferences.getInt("isMACDFirstLoad", 0);
                if (isMACDAppFirstLoad == 0) {
                    dataLayout10.setVisibility(View.VISIBLE);
                    dataLayout9.setVisibility(View.VISIBLE);
                    dataText21.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
                    dataText28.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
                } else if (isMACDAppFirstLoad == 1) {
                    dataLayout10.setVisibility(View.GONE);
                    dataLayout9.setVisibility(View.GONE);
                    dataText21.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
                    dataText28.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
                }

                // This is set only after the indicator settings have been read from preferences on
                // a shown fragment with loaded data.
                argumentsLoaded = true;

                // An empty MA list leaves the label's earlier text unchanged; this applies to each
                // MA label below.
                if (ma5Entries.size() > 0) { // MA
                    // The test is size >= period, written as size > period - 1. With MA20 set to
                    // 20, 19 entries show "0.00" and 20 entries show the last value. A period
                    // missing from maPeriods reads as 0, so the bound becomes -1 and any non-empty
                    // list passes.
                    if (ma5Entries.size() > (maPeriods.get(5, 0) - 1)) {
                        ma5Value.setText(myUntils.formatTwoDecimals(ma5Entries.get(ma5Entries.size() - 1).getVal()));
                    } else {
                        ma5Value.setText("0.00");
                    }
                }
                if (ma10Entries.size() > 0) {
                    if (ma10Entries.size() > (maPeriods.get(10, 0) - 1)) {
                        ma10Value.setText(myUntils.formatTwoDecimals(ma10Entries.get(ma10Entries.size() - 1).getVal()));
                    } else {
                        ma10Value.setText("0.00");
                    }
                }
                if (ma20Entries.size() > 0) {
                    if (ma20Entries.size() > (maPeriods.get(20, 0) - 1)) {
                        ma20Value.setText(myUntils.formatTwoDecimals(ma20Entries.get(ma20Entries.size() - 1).getVal()));
                    } else {
                        ma20Value.setText("0.00");
                    }
                }

                if (ma60Entries.size() > 0) {
                    if (ma60Entries.size() > (maPeriods.get(60, 0) - 1)) {
                        ma60Value.setText(myUntils.formatTwoDecimals(ma60Entries.get(ma60Entries.size() - 1).getVal()));
                    } else {
                        ma60Value.setText("0.00");
                    }
                }
                if (ma120Entries.size() > 0) {
                    if (ma120Entries.size() > (maPeriods.get(120, 0) - 1)) {
                        ma120Value.setText(myUntils.formatTwoDecimals(ma120Entries.get(ma120Entries.size() - 1).getVal()));
                    } else {
                        ma120Value.setText("0.00");
                    }
                }
                if (ma250Entries.size() > 0) {
                    if (ma250Entries.size() > (maPeriods.get(250, 0) - 1)) {
                        ma250Value.setText(myUntils.formatTwoDecimals(ma250Entries.get(ma250Entries.size() - 1).getVal()));
                    } else {
                        ma250Value.setText("0.00");
                    }
                }

            } else {
                argumentsLoaded = false;
            }
        }


    }


    @Override
    public void onPause() {
        super.onPause();
        // The left-most visible bar is saved from whichever chart matches chartMode, so onResume
        // can scroll back to it.
        if (chartMode == 1) {
            if (mainChart2 != null)
                lastVisibleIndex = mainChart2.getLowestVisibleXIndex();
        } else {
            if (mainChart != null)
                lastVisibleIndex = mainChart.getLowestVisibleXIndex();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A nonzero "isLogin" hides chartContainer2. 0 or a missing key shows it.
        if (sharedPreferences.getInt("isLogin", 0) != 0) {
            chartContainer2.setVisibility(View.GONE);
        } else {
            chartContainer2.setVisibility(View.VISIBLE);
        }
        if (kLineBeans != null) {
            // After 200 ms the saved position is restored. If it equals the chart's current
            // left-most index, the newest bar (last date label) is selected instead. This only
            // happens once kLineBeans exists.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (lastVisibleIndex != mainChart2.getLowestVisibleXIndex()) {
                        switchTab(lastVisibleIndex);

                    } else {
                        switchTab(dateLabels.size() - 1);
                    }

                }
            }, 200);

        }
        // Characteristic indexes are refreshed on every resume when attached to an activity,
        // independent of whether K-line data exists.
        if (getActivity() != null)
            refreshCharacteristicIndexes();
    }

    // 显示指标标签
    public void showSelectedMarker(int index) {
        if (indexType != 0) {
            myEntryData entryData = (myEntryData) candleEntries3.get(index).getData();
            // The tag is cleared first so a tag from the previously selected bar does not stay on
            // screen. This matters for cases that do not set a new one.
            bottomLayout.setVisibility(View.GONE);
            markerTag.setText("");
            switch (indexType) {
                case 1:
                    // Dates are stored as yyyyMMdd and shown as yyyy-MM-dd, e.g. 20240105 becomes
                    // 2024-01-05. Cases 1 and 2 differ only in the final mode argument.
                    String date = myUntils.reformatDate(kLineBeans.get(index).getDate(), "yyyyMMdd", "yyyy-MM-dd");
                    ChaIndexInfo.applyEntrySignal(charactIndexLayout, charactIndexTitleText, charactIndexRedText, charactIndexContentLayout,
                            charactIndexRed2Text, yuImageLayout, entryData, date, 1);
                    break;
                case 2:
                    String date2 = myUntils.reformatDate(kLineBeans.get(index).getDate(), "yyyyMMdd", "yyyy-MM-dd");
                    ChaIndexInfo.applyEntrySignal(charactIndexLayout, charactIndexTitleText, charactIndexRedText, charactIndexContentLayout,
                            charactIndexRed2Text, yuImageLayout, entryData, date2, 2);
                    break;
                case 3:
                    // RedH and RedL are checked independently, so both blocks can run for one bar.
                    // When both are nonzero, the RedL block runs second and its red tag and text
                    // replace the blue ones.
                    if (entryData.getRedH() == 0) {
                        charactIndexLayout.setVisibility(View.GONE);
                    } else {
                        charactIndexLayout.setVisibility(View.VISIBLE);
                        charactIndexContentLayout.setVisibility(View.VISIBLE);
                        charactIndexRed2Text.setVisibility(View.GONE);
                        yuImageLayout.setVisibility(View.GONE);
                        Log.v("TAG", "2482=" + kLineBeans.get(index).getCode() + ";" + index);
                        // Signal text and classic case come from weekBeans when adjustType is not
                        // 0. The detail text passed to showRedSignalInfo always comes from
                        // kLineBeans.
                        if (adjustType == 0) {
                            if (!"".equals(kLineBeans.get(index).getCode())) {
                                bottomLayout.setVisibility(View.VISIBLE);
                                markerTag.setText(kLineBeans.get(index).getCode());
                                markerTag.setTextColor(Color.parseColor("#00a0e9"));
                                markerTag.setBackground(getResources().getDrawable(R.drawable.combinedmarker_blue_txtbg));
                            } else {
                                bottomLayout.setVisibility(View.GONE);
                            }

                            if (!"".equals(kLineBeans.get(index).getIndustry())) {
                                // A dialog is created only while caseDialog is null, so repeated
                                // selections do not stack dialogs. Chart touch is disabled while
                                // it is shown. Request code 101 identifies its result to this
                                // fragment.
                                if (caseDialog == null) {
                                    caseDialog = RedClassicCaseFragmentDialog.newInstance(kLineBeans.get(index).getIndustry());
                                    caseDialog.setTargetFragment(KdayFragment.this, 101);
                                    caseDialog.show(getFragmentManager(), "MA");
                                    mainChart2.setTouchEnabled(false);
                                }
                            }
                        } else {
                            if (!"".equals(weekBeans.get(index).getCode())) {
                                bottomLayout.setVisibility(View.VISIBLE);
                                markerTag.setText(weekBeans.get(index).getCode());
                                markerTag.setTextColor(Color.parseColor("#00a0e9"));
                                markerTag.setBackground(getResources().getDrawable(R.drawable.combinedmarker_blue_txtbg));
                            } else {
                                bottomLayout.setVisibility(View.GONE);
                            }

                            if (!"".equals(weekBeans.get(index).getIndustry())) {
                                if (caseDialog == null) {
                                    caseDialog = RedClassicCaseFragmentDialog.newInstance(weekBeans.get(index).getIndustry());
                                    caseDialog.setTargetFragment(KdayFragment.this, 101);
                                    caseDialog.show(getFragmentManager(), "MA");
                                    mainChart2.setTouchEnabled(false);
                                }
                            }
                        }
                        // The first argument is 1 for the RedH signal and 2 for the RedL signal
                        // below.
                        ChaIndexInfo.applyRedChipHighlights(1, charactIndexTitleText, charactIndexRedText, indexText1, indexText2, indexText4, indexText5,
                                indexText6, kLineBeans.get(index).getExchange(), kLineBeans.get(index).getTradeUnit(), kLineBeans.get(index).getCurrency(),
                                kLineBeans.get(index).getSector(), kLineBeans.get(index).getMarket(), kLineBeans.get(index).getRegion(),
                                kLineBeans.get(index).getBoard(), kLineBeans.get(index).getIndexCode(), kLineBeans.get(index).getIndustryCode(),
                                kLineBeans.get(index).getTypeCode(), kLineBeans.get(index).getStockName());
                    }

                    // This runs even when RedH was zero and the panel was hidden above, so a
                    // RedL-only bar still shows the panel.
                    if (entryData.getRedL() != 0) {
                        charactIndexLayout.setVisibility(View.VISIBLE);
                        charactIndexContentLayout.setVisibility(View.VISIBLE);
                        charactIndexRed2Text.setVisibility(View.GONE);
                        yuImageLayout.setVisibility(View.GONE);
                        Log.v("TAG", "2482==" + kLineBeans.get(index).getCode() + ";" + index);
                        if (adjustType == 0) {
                            if (!"".equals(kLineBeans.get(index).getCode())) {
                                bottomLayout.setVisibility(View.VISIBLE);
                                markerTag.setText(kLineBeans.get(index).getCode());
                                markerTag.setTextColor(Color.parseColor("#FF6600"));
                                markerTag.setBackground(getResources().getDrawable(R.drawable.combinedmarker_red_txtbg));
                            } else {
                                bottomLayout.setVisibility(View.GONE);
                            }
                            if (!"".equals(kLineBeans.get(index).getIndustry())) {
                                if (caseDialog == null) {
                                    caseDialog = RedClassicCaseFragmentDialog.newInstance(kLineBeans.get(index).getIndustry());
                                    caseDialog.setTargetFragment(KdayFragment.this, 101);
                                    caseDialog.show(getFragmentManager(), "MA");
                                    mainChart2.setTouchEnabled(false);
                                }
                            }
                        } else {
                            if (!"".equals(weekBeans.get(index).getCode())) {
                                bottomLayout.setVisibility(View.VISIBLE);
                                markerTag.setText(weekBeans.get(index).getCode());
                                markerTag.setTextColor(Color.parseColor("#FF6600"));
                                markerTag.setBackground(getResources().getDrawable(R.drawable.combinedmarker_red_txtbg));
                            } else {
                                bottomLayout.setVisibility(View.GONE);
                            }
                            if (!"".equals(weekBeans.get(index).getIndustry())) {
                                if (caseDialog == null) {
                                    caseDialog = RedClassicCaseFragmentDialog.newInstance(weekBeans.get(index).getIndustry());
                                    caseDialog.setTargetFragment(KdayFragment.this, 101);
                                    caseDialog.show(getFragmentManager(), "MA");
                                    mainChart2.setTouchEnabled(false);
                                }
                            }
                        }
                        ChaIndexInfo.applyRedChipHighlights(2, charactIndexTitleText, charactIndexRedText, indexText1, indexText2, indexText4, indexText5,
                                indexText6, kLineBeans.get(index).getExchange(), kLineBeans.get(index).getTradeUnit(), kLineBeans.get(index).getCurrency(),
                                kLineBeans.get(index).getSector(), kLineBeans.get(index).getMarket(), kLineBeans.get(index).getRegion(),
                                kLineBeans.get(index).getBoard(), kLineBeans.get(index).getIndexCode(), kLineBeans.get(index).getIndustryCode(),
                                kLineBeans.get(index).getTypeCode(), kLineBeans.get(index).getStockName());
                    }
                    break;
                // Unlike the other cases, case 5 has no zero check. The panel is always shown,
                // with the red2 text and extra layout instead of the content layout.
                case 5:
                    charactIndexLayout.setVisibility(View.VISIBLE);
                    charactIndexContentLayout.setVisibility(View.GONE);
                    charactIndexRed2Text.setVisibility(View.VISIBLE);
                    yuImageLayout.setVisibility(View.VISIBLE);

                    ChaIndexInfo.applyRatingStars(getActivity(), entryData.getYu(), charactIndexTitleText, charactIndexRedText,
                            kLineBeans.get(index).getPeriodTag(), kLineBeans.get(index).getYearTag(), kLineBeans.get(index).getWeekTag(),
                            yuImages);
                    break;
                case 6:
                    if (entryData.getLD() == 0) {
                        charactIndexLayout.setVisibility(View.GONE);
                    } else {
                        charactIndexLayout.setVisibility(View.VISIBLE);
                        charactIndexContentLayout.setVisibility(View.GONE);
                        charactIndexRed2Text.setVisibility(View.GONE);
                        yuImageLayout.setVisibility(View.GONE);
                        // "day" selects the daily wording for the volume rating.
                        charactIndexRedText.setText(ChaIndexInfo.buildLifeDeathSignalText(charactIndexTitleText, entryData.getLD(),
                                kLineBeans.get(index).getNote(), "day"));
                    }
                    break;
                case 7:
                    if (entryData.getBzt() == 0) {
                        charactIndexLayout.setVisibility(View.GONE);
                    } else {
                        charactIndexLayout.setVisibility(View.VISIBLE);
                        charactIndexContentLayout.setVisibility(View.GONE);
                        charactIndexRed2Text.setVisibility(View.GONE);
                        yuImageLayout.setVisibility(View.GONE);
                        charactIndexRedText.setText(ChaIndexInfo.applyBaguaStatus(charactIndexTitleText, String.valueOf(entryData.getBzt())));
                    }
                    break;
                case 8:
                    if (entryData.getIntradayCloud() == 0) {
                        charactIndexLayout.setVisibility(View.GONE);
                    } else {
                        charactIndexLayout.setVisibility(View.VISIBLE);
                        charactIndexContentLayout.setVisibility(View.GONE);
                        charactIndexRed2Text.setVisibility(View.GONE);
                        yuImageLayout.setVisibility(View.GONE);
                        // The trade count must be numeric text, because parseInt throws
                        // NumberFormatException otherwise and nothing here catches it.
                        ChaIndexInfo.setPanZhongTitle(charactIndexTitleText, Integer.parseInt(kLineBeans.get(index).getTradeCount()),
                                kLineBeans.get(index).getTimeLabel());

                        charactIndexRedText.setText(kLineBeans.get(index).getDateLabel());
                    }
                    break;
                case 9:
                    if (entryData.getMasterFinance() == 0) {
                        charactIndexLayout.setVisibility(View.GONE);
                    } else {
                        charactIndexLayout.setVisibility(View.VISIBLE);
                        charactIndexContentLayout.setVisibility(View.GONE);
                        charactIndexRed2Text.setVisibility(View.GONE);
                        yuImageLayout.setVisibility(View.GONE);
                        // The trading status must also parse as an integer.
                        ChaIndexInfo.applyStrategy(Integer.parseInt(kLineBeans.get(index).getTradingStatus()), charactIndexTitleText,
                                charactIndexRedText);
                    }
                    break;
                case 10:
                    if (entryData.getZhangTing() == 0) {
                        charactIndexLayout.setVisibility(View.GONE);
                    } else {
                        charactIndexLayout.setVisibility(View.VISIBLE);
                        charactIndexContentLayout.setVisibility(View.GONE);
                        charactIndexRed2Text.setVisibility(View.GONE);
                        yuImageLayout.setVisibility(View.GONE);
                        ChaIndexInfo.setSmartStrategyTitle(charactIndexTitleText);
                        charactIndexRedText.setText(kLineBeans.get(index).getPb());
                    }
                    break;
                case 11:
                    if (entryData.getTouGu() == 0) {
                        charactIndexLayout.setVisibility(View.GONE);
                    } else {
                        charactIndexLayout.setVisibility(View.VISIBLE);
                        charactIndexContentLayout.setVisibility(View.GONE);
                        charactIndexRed2Text.setVisibility(View.GONE);
                        yuImageLayout.setVisibility(View.GONE);
                        ChaIndexInfo.setAdvisorTitle(charactIndexTitleText, kLineBeans.get(index).getBuyPrice());
                        // Each "###" in the text is shown as "+".
                        charactIndexRedText.setText(kLineBeans.get(index).getLimitUp().replace("###", "+"));
                    }
                    break;
                case 12:
                    if (entryData.getOpportunityRisk() == 0) {
                        charactIndexLayout.setVisibility(View.GONE);
                    } else {
                        charactIndexLayout.setVisibility(View.VISIBLE);
                        charactIndexContentLayout.setVisibility(View.GONE);
                        charactIndexRed2Text.setVisibility(View.GONE);
                        yuImageLayout.setVisibility(View.GONE);

                        ChaIndexInfo.setOpportunityRiskLabel(charactIndexTitleText, entryData.getOpportunityRisk());
                        charactIndexRedText.setText(kLineBeans.get(index).getTotalShares());
                    }
                    break;
                // Other values, including 4, leave the panel as the previous selection left it.
                default:
                    break;
            }
        }

        // The check reads the panel's current state, which can remain visible from an earlier
        // selection. commit writes the flag synchronously.
        if (charactIndexLayout.getVisibility() == View.VISIBLE) {
            LiveDataBus.get().with("DIAGNOSIS_YELLOW_POP2").setValue(Boolean.FALSE);
            editor.putBoolean("DIAGNOSIS_YELLOW_POP_ISSHOW", false).commit();
        }

    }



    /**
     * Writes the indicator values of bar currentIndex into the value labels and picks the visible
     * indicator view.
     */
    public void updateValues(int currentIndex) {
        // The order sets precedence: trend lines win over chart-ready, which wins over compare
        // mode. Only when all three are false does chartMode pick tab 0 or 1, and any other
        // chartMode leaves the tabs as they are. These are Boolean objects, so each one tested
        // must be non-null, or unboxing throws outside the try.
        if (hasTrendLines) {
            KLineUntils.showOnlyView(indicatorViews, 2);
        } else if (isChartReady) {
            KLineUntils.showOnlyView(indicatorViews, 3);
        } else if (hasCompareLines) {
            KLineUntils.showOnlyView(indicatorViews, 4);
        } else {
            if (chartMode == 1) {
                KLineUntils.selectTabAndView(getActivity(), dataTextList2, indicatorViews, 0);
            } else if (chartMode == 2) {
                KLineUntils.selectTabAndView(getActivity(), dataTextList2, indicatorViews, 1);
            }
        }
        // Stored before any list lookup, so the field holds the new index even when a lookup below
        // throws.
        this.currentIndex = currentIndex;

        updateMaLabel(currentIndex, 5);
        updateMaLabel(currentIndex, 10);
        updateMaLabel(currentIndex, 20);
        updateMaLabel(currentIndex, 60);
        updateMaLabel(currentIndex, 120);
        updateMaLabel(currentIndex, 250);

        // One try covers every label, so a short or null list stops at the first failing lookup.
        // Labels after it keep their previous text, and the failure is only logged.
        try {
            dataText26.setText(myUntils.formatVolumeHand(volumeBars.get(currentIndex).getVal()));
            dataText30.setText(myUntils.formatVolumeHand((macdBarEntries.get(currentIndex).getVal())));
            dataText33.setText(myUntils.formatVolumeHand(barEntriesP3.get(currentIndex).getVal()));
            // An unset preference counts as 1, so the volume label is visible by default.
            if (sharedPreferences.getInt("downChartFlag", 1) == 1) {
                dataText26.setVisibility(View.VISIBLE);
            } else {
                dataText26.setVisibility(View.GONE);
            }
            boll20Text.setText(myUntils.formatTwoDecimals(boll20Entries.get(currentIndex).getVal()));
            // The upper and lower band lists start 19 bars later than the bar list, so bar n reads
            // element n - 19; at bar 25 that is element 6. Bars 0 to 18 have no band value, and
            // all three labels show "0.00", replacing the value set just above.
            if (currentIndex > 18) {
                //布林带详情
                bollUpText.setText(myUntils.formatTwoDecimals(bollUpperEntries.get(currentIndex - 19).getVal()));
                bollDnText.setText(myUntils.formatTwoDecimals(bollLowerEntries.get(currentIndex - 19).getVal()));
            } else {
                boll20Text.setText("0.00");
                bollUpText.setText("0.00");
                bollDnText.setText("0.00");
            }

            stockUpValueText.setText(myUntils.formatTwoDecimals(auxValues.get(currentIndex).getVal()));
            stockDownValueText.setText(myUntils.formatTwoDecimals(trendDownEntries.get(currentIndex).getVal()));
            flyskyLikuiText.setText(myUntils.formatTwoDecimals(bollUpEntries.get(currentIndex).getVal()));
            // A stored 999 is shown as "-" instead of a number. The test is an exact float
            // compare, so only that exact value is caught.
            String midValStr = bollMidEntries.get(currentIndex).getVal() == 999 ? "-" :
                    myUntils.formatTwoDecimals(bollMidEntries.get(currentIndex).getVal());
            flyskyBaoguanText.setText(midValStr);
            String lowValStr = bollLowEntries.get(currentIndex).getVal() == 999 ? "-" :
                    myUntils.formatTwoDecimals(bollLowEntries.get(currentIndex).getVal());
            flyskyHongjinText.setText(lowValStr);
            flyskyHmlmlgwText.setText(myUntils.formatTwoDecimals(entriesK2.get(currentIndex).getVal()));
            flyskyZhunquelvText.setText(myUntils.formatTwoDecimals(dayEntries.get(currentIndex).getVal()));
            // The off-scale label is only touched when isChartReady is true; otherwise its layout
            // keeps its last visibility. yAxis must be set by then.
            if (isChartReady) {
                // Shown only when the value lies above the top of the axis, where the line itself
                // cannot be seen.
                if (dayEntries.get(currentIndex).getVal() > yAxis.getAxisMaximum()) {
                    flySky98gText.setText(myUntils.formatTwoDecimals(dayEntries.get(currentIndex).getVal()));
                    flySky98gLayout.setVisibility(View.VISIBLE);
                } else {
                    flySky98gLayout.setVisibility(View.GONE);
                }
            }
            stockH1ValueText.setText(myUntils.formatTwoDecimals(closeMa5Entries.get(currentIndex).getVal()));
            stockH2ValueText.setText(myUntils.formatTwoDecimals(chiEntries.get(currentIndex).getVal()));
            stockH3ValueText.setText(myUntils.formatTwoDecimals(closeEma13Entries.get(currentIndex).getVal()));
            kdjKText.setText(myUntils.formatTwoDecimals(avgOneEntries.get(currentIndex).getVal()));
            kdjDText.setText(myUntils.formatTwoDecimals(avgTwoEntries.get(currentIndex).getVal()));
            kdjJText.setText(myUntils.formatTwoDecimals(avgThreeEntries.get(currentIndex).getVal()));
            macdValueText.setText(myUntils.formatTwoDecimals(macdBarEntries2.get(currentIndex).getVal()));
            difText.setText(myUntils.formatTwoDecimals(difEntries.get(currentIndex).getVal()));
            deaText.setText(myUntils.formatTwoDecimals(deaEntries.get(currentIndex).getVal()));
            // At bar 0 the four labels in this branch keep whatever they showed before, and the
            // three MACD labels written just above are overwritten with "0.00".
            if (currentIndex > 0) {
                zwx1Text.setText(myUntils.formatTwoDecimals(dataEntries5.get(currentIndex).getVal()));
                zwx2Text.setText(myUntils.formatTwoDecimals(ziWuEntries13.get(currentIndex).getVal()));
                zwx3Text.setText(myUntils.formatTwoDecimals(ziWuEntries7.get(currentIndex).getVal()));
                zwx4Text.setText(myUntils.formatTwoDecimals(dataEntries10.get(currentIndex).getVal()));
            } else {
                difText.setText("0.00");
                deaText.setText("0.00");
                macdValueText.setText("0.00");
            }
            qk1Text.setText(myUntils.formatTwoDecimals(kEntries.get(currentIndex).getVal()));
            qk2Text.setText(myUntils.formatTwoDecimals(m4Entries.get(currentIndex).getVal()));
            qk3Text.setText(myUntils.formatTwoDecimals(dEntries.get(currentIndex).getVal()));
            qk4Text.setText(myUntils.formatTwoDecimals(kdjBarEntries.get(currentIndex).getVal()));
            qk5Text.setText(myUntils.formatTwoDecimals(maEntries4.get(currentIndex).getVal()));
            qk6Text.setText(myUntils.formatTwoDecimals(q4Entries.get(currentIndex).getVal()));
            qk7Text.setText(myUntils.formatTwoDecimals(macdEntries.get(currentIndex).getVal()));
            // formatUnitNumber takes a string, so the float is turned into text with + "".
            rzrq1Text.setText(myUntils.formatUnitNumber(dataEntries21.get(currentIndex).getVal() + ""));
            rzrq2Text.setText(myUntils.formatUnitNumber(dataEntries22.get(currentIndex).getVal() + ""));
            rzrq3Text.setText(myUntils.formatUnitNumber(dataEntries23.get(currentIndex).getVal() + ""));
            rzrq4Text.setText(myUntils.formatUnitNumber(dataEntries24.get(currentIndex).getVal() + ""));
            zhYuanText.setText(myUntils.formatTwoDecimals(c5Entries.get(currentIndex).getVal()));
            zhFangText.setText(myUntils.formatTwoDecimals(d5Entries.get(currentIndex).getVal()));

        } catch (Exception e) {

            Log.e("Kday", "当长按图表时，MA，MACD，KDJ等值显示出来的数据错误：" + e.getMessage());
        }

    }


    /**
     * Moves the highlight and marker labels on every chart to the same bar. currentIndex must be
     * valid for every entry list and for the bean list chosen by adjustType.
     */
    public void updateHighlight(int currentIndex, Highlight highlight) {

        int width = mainChart.getMeasuredWidth();
        int width2 = mainChart2.getMeasuredWidth();
        int measureWidth;
        // The top marker is sized to whichever main chart is on screen.
        if (mainChart2.getVisibility() == View.VISIBLE) {
            measureWidth = width2;
        } else {
            measureWidth = width;
        }

        // mainChart2 is highlighted here for every adjustType, so the week branch below sets only
        // its marker.
        mainChart2.highlightValues(new Highlight[]{highlight});
        // Daily mode reads kLineBeans and, for the candle, candleEntries when isChartReady is
        // true, else candleEntries3. There is no try here, so a bad index throws to the caller.
        if (adjustType == 0) {
            // Both top markers take their x position from mainChart2, even the one drawn on
            // mainChart.
            mainChart2.setNewLeftOfTopMarkerView(new myMarker(getActivity(), R.layout.combinedmarker,
                    kLineBeans.get(currentIndex).getClose()+"", mainChart2.getRight(), "L", measureWidth), null, isChartReady ? candleEntries.get(currentIndex) : candleEntries3.get(currentIndex));//头部labels


            mainChart.highlightValues(new Highlight[]{highlight});
            mainChart.setNewLeftOfTopMarkerView(new myMarker(getActivity(), R.layout.combinedmarker,
                    kLineBeans.get(currentIndex).getClose()+"", mainChart2.getRight(), "L", measureWidth), null, isChartReady ? candleEntries.get(currentIndex) : candleEntries3.get(currentIndex));

            volumeChart.highlightValues(new Highlight[]{highlight});
            // Dates are stored as yyyyMMdd and shown as yyyy-MM-dd.
            volumeChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                    myUntils.reformatDate(kLineBeans.get(currentIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), volumeBars.get(currentIndex));//底部label
            macdChart.highlightValues(new Highlight[]{highlight});
            macdChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                    myUntils.reformatDate(kLineBeans.get(currentIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), macdBarEntries2.get(currentIndex));
            kdjChart2.highlightValues(new Highlight[]{highlight});
            kdjChart2.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                    myUntils.reformatDate(kLineBeans.get(currentIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), dataBarEntries6.get(currentIndex));
            kdjChart.highlightValues(new Highlight[]{highlight});
            kdjChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                    myUntils.reformatDate(kLineBeans.get(currentIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), dataBarEntries6.get(currentIndex));
            qianKunChart.highlightValues(new Highlight[]{highlight});
            qianKunChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                    myUntils.reformatDate(kLineBeans.get(currentIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), bottomBars.get(currentIndex));


        } else if (adjustType == 1) {


            // Week mode always uses weekBeans and candleEntries3. Any failure is swallowed without
            // a log, and the charts after the failing call keep their old highlight.
            try {

                mainChart2.setNewLeftOfTopMarkerView(new myMarker(getActivity(), R.layout.combinedmarker,
                        weekBeans.get(currentIndex).getClose()+"", mainChart2.getRight(), "L", measureWidth), null, candleEntries3.get(currentIndex));//头部labels
                mainChart.highlightValues(new Highlight[]{highlight});
                mainChart.setNewLeftOfTopMarkerView(new myMarker(getActivity(), R.layout.combinedmarker,
                        weekBeans.get(currentIndex).getClose()+"", mainChart2.getRight(), "L", measureWidth), null, candleEntries3.get(currentIndex));
                volumeChart.highlightValues(new Highlight[]{highlight});
                volumeChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                        myUntils.reformatDate(weekBeans.get(currentIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), volumeBars.get(currentIndex));//底部label
                macdChart.highlightValues(new Highlight[]{highlight});
                macdChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                        myUntils.reformatDate(weekBeans.get(currentIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), macdBarEntries2.get(currentIndex));
                kdjChart2.highlightValues(new Highlight[]{highlight});
                kdjChart2.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                        myUntils.reformatDate(weekBeans.get(currentIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), dataBarEntries6.get(currentIndex));
                kdjChart.highlightValues(new Highlight[]{highlight});
                kdjChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                        myUntils.reformatDate(weekBeans.get(currentIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), dataBarEntries6.get(currentIndex));
                qianKunChart.highlightValues(new Highlight[]{highlight});
                qianKunChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                        myUntils.reformatDate(weekBeans.get(currentIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), bottomBars.get(currentIndex));
            } catch (Exception e) {

            }


        }


        // These three charts are updated for every adjustType, outside any try. The date comes
        // from kLineBeans only when adjustType is 0, and from weekBeans for any other value.
        volumeBarChart.highlightValues(new Highlight[]{highlight});
        volumeBarChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                myUntils.reformatDate((adjustType == 0 ? kLineBeans : weekBeans).get(currentIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), macdBarEntries.get(currentIndex));
        barChart30.highlightValues(new Highlight[]{highlight});
        barChart30.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(),  R.layout.combinedmarker,
                myUntils.reformatDate((adjustType == 0 ? kLineBeans : weekBeans).get(currentIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), barEntriesP3.get(currentIndex));
        zhfyChart.highlightValues(new Highlight[]{highlight});
        zhfyChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                myUntils.reformatDate((adjustType == 0 ? kLineBeans : weekBeans).get(currentIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), dataBarEntries7.get(currentIndex));


    }


    /**
     * Watches connectivity broadcasts and posts message 1 to networkHandler when Wi-Fi or mobile
     * data becomes connected after a disconnect was seen.
     */
    public class MyNetworkStateChangedReceiver extends BroadcastReceiver {

        private Context context;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            this.context = context;
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo info = intent
                        .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                NetworkInfo otherNetwork = intent
                        .getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
                //该值指示网络是否连接。true代表未连接，false代表连接
                boolean noConnectivity = intent.getBooleanExtra(
                        ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

                boolean failover = intent.getBooleanExtra(
                        ConnectivityManager.EXTRA_IS_FAILOVER, false);

                //断网时将网络状态的标志位设为1
                if (noConnectivity) {
                    // This receiver only ever sets the flag to 1, never back, so while it stays 1
                    // every later connected broadcast for Wi-Fi or mobile sends message 1 again.
                    networkChangedFlag = 1;
                }
                // Only a CONNECTED state counts; connecting, disconnected and other network types
                // send nothing.
                if (info.getType() == ConnectivityManager.TYPE_WIFI && info.getState() == NetworkInfo.State.CONNECTED) {
                    if (networkChangedFlag == 1) {
                        //断网后网络已恢复，通知handler
                        Message message = new Message();
                        message.what = 1;
                        networkHandler.sendMessage(message);
                    }
                } else if (
                        info.getType() == ConnectivityManager.TYPE_MOBILE
                                && info.getState() == NetworkInfo.State.CONNECTED) {
                    if (networkChangedFlag == 1) {
                        //断网后网络已恢复，通知handler
                        Message message = new Message();
                        message.what = 1;
                        networkHandler.sendMessage(message);
                    }
                }
            }
        }
    }


    @Override
    protected void loadData() {

    }


    public class MyStringCallback3 extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
        }

        @Override
        public void onResponse(String response, int i) {
            try {

                JSONObject jsonObject5 = new JSONObject(response);
                String result = jsonObject5.getString("result");
                // "0" stores the returned data and hides chargeRemindingLayout and bottomLayout4.
                // "2" only closes the loading dialog. Any other code leaves everything, including
                // the dialog, as it is.
                if ("0".equals(result)) {
                    JSONObject jsonObject7 = new JSONObject(jsonObject5.getString("data"));
                    System.out.println("top=" + jsonObject7);
                    // Each commit() writes synchronously on its own. The dialog below reads
                    // surplus_num back from preferences, so it must be written before the post.
                    editor.putString("cover", jsonObject7.getString("cover")).commit();
                    editor.putString("view_sum", jsonObject7.getString("view_sum")).commit();
                    editor.putString("surplus_num", jsonObject7.getString("surplus_num")).commit();
                    editor.putString("is_view", "1").commit();
                    ((KLineMainActivity) getActivity()).setCover(jsonObject7.getString("cover"));
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);

                    // The preference defaults to true, so the dialog shows unless the flag has
                    // been stored as false.
                    if (sharedPreferences.getBoolean("RedBagOKFragmentDialog", true)) {
                        // A zero delay still defers the dialog until the current message has
                        // finished.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // Falls back to "0" if no count is stored.
                                String surplusNum=sharedPreferences.getString("surplus_num","0");
                                RedBagOKFragmentDialog dialogFragment = RedBagOKFragmentDialog.newInstance(surplusNum, "horizontal",
                                        characteristicState,endDate);
                                // Back presses and outside touches do not close the dialog.
                                dialogFragment.setCancelable(false);
                                dialogFragment.show(getActivity().getSupportFragmentManager(),
                                        "PushSwitch");
                            }
                        }, 0);
                    } else {
                        KLineMainActivity.Finish2Listener finish2Listener = KLineMainActivity.finish2Listener;
                    }
                    loading.dismiss();
                } else if ("2".equals(result)) {
                    loading.dismiss();
                }

            } catch (Exception e) {
                e.printStackTrace();
                loading.dismiss();
            }
        }

    }


    /**
     * 构建获取日K线数据的请求参数，供webSocket请求使用
     */
    public String buildKLineRequest() throws JSONException {
        JSONObject params = new JSONObject();
        params.put("action", "GetKLine");
        params.put("type", "day");
        // A null stockCode2 drops the key, since JSONObject.put removes a name given null.
        params.put("SecurityID", stockCode2);
        // "0" is sent when no member_id is stored.
        params.put("member_id", sharedPreferences.getString("member_id", "0"));
        params.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        params.put("axis", "Y");
        return params.toString();
    }


    /**
     * Counts how many zeros end the list, stopping at the first non-zero from the end: [3, 0, 5,
     * 0, 0] gives 2, an empty list gives 0, and an all-zero list gives its size. Elements must be
     * non-null, since each is unboxed for the compare.
     */
    public int countTrailingZeros(List<Integer> numberList) {
        int count = 0;
        for (int i = numberList.size() - 1; i >= 0; i--) {
            if (numberList.get(i) == 0) {
                count++;
            } else {
                break;
            }
        }
        return count;
    }

    /**
     * Listens for gestures on the primary chart and copies its touch matrix onto every linked
     * chart, so all charts keep the same zoom and scroll position.
     */
    class CoupleChartGestureListener implements OnChartGestureListener {
        private Chart[] linkedCharts;
        private Chart primaryChart;

        public CoupleChartGestureListener(Chart primaryChart, Chart[] linkedCharts) {
            this.primaryChart = primaryChart;
            this.linkedCharts = linkedCharts;
        }

        /**
         * 将主图表的触摸矩阵同步到联动的图表上
         */
        public void syncChartMatrices() {
            // All nine values of the primary touch matrix replace the linked chart's values.
            // Passing true to refresh makes the linked chart redraw at once, so the lower charts
            // do not lag behind the primary chart.
            float[] _vals = new float[9];
            float[] _vals2 = new float[9];
            primaryChart.getViewPortHandler().getMatrixTouch().getValues(_vals);
            for (Chart mChart : linkedCharts) {
                Matrix _matrix = mChart.getViewPortHandler().getMatrixTouch();
                _matrix.getValues(_vals2);
                _vals2[0] = _vals[0];
                _vals2[1] = _vals[1];
                _vals2[2] = _vals[2];
                _vals2[3] = _vals[3];
                _vals2[4] = _vals[4];
                _vals2[5] = _vals[5];
                _vals2[6] = _vals[6];
                _vals2[7] = _vals[7];
                _vals2[8] = _vals[8];
                _matrix.setValues(_vals2);
                mChart.getViewPortHandler().refresh(_matrix, mChart, true);
            }
        }

        @Override
        public void onChartDoubleTapped(MotionEvent me) {
            String isCoupled;
            // The cache key maps to "1", "2" or "0". This value is handed to the detail screen.
            if (klineCacheKey.equals("#10b872")) {
                isCoupled = "1";
            } else if (klineCacheKey.equals("#1c202f")) {
                isCoupled = "2";
            } else {
                isCoupled = "0";
            }
            if (getActivity() != null) {
                JumpActivity.JumpDiagnosisStockDetailActivity(getActivity(), DiagnosisStockDetailActivity2.class, stockCode2, stockCode, isCoupled, 1, ((KLineMainActivity) getActivity()).getCharacteristicIndex(), ((KLineMainActivity) getActivity()).getCharacteristicIndexList(), ((KLineMainActivity) getActivity()).isRedPointVisible());
                // This screen closes after the jump, so Back does not return to it.
                getActivity().finish();
            }
        }

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX,
                                 float velocityY) {
            syncChartMatrices();
        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            if (dragAtStartFlag) {
                int lowestVisibleXIndex = mainChart2.getLowestVisibleXIndex();
                if (lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG && lowestVisibleXIndex == 0) {
                    dragAtStartFlag.booleanValue();
                }
            }
            if (isChartReady) {
                // The flag appears when the axis maximum is below the value at either edge of the
                // visible range. dayEntries must hold at least three entries and cover both
                // visible indices, or get() throws.
                if (yAxis.getAxisMaximum() < dayEntries.get(mainChart2.getLowestVisibleXIndex()).getVal() || yAxis.getAxisMaximum() < dayEntries.get(mainChart2.getHighestVisibleXIndex()).getVal()) {
                    flySky98gText.setText(myUntils.formatTwoDecimals(dayEntries.get(dayEntries.size() - 3).getVal()));
                    flySky98gLayout.setVisibility(View.VISIBLE);
                } else {
                    flySky98gLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            syncChartMatrices();
        }

        @Override
        public void onChartLongPressed(MotionEvent me) {
            syncChartMatrices();
            // The vibration length comes from a string resource. A non-numeric value throws
            // NumberFormatException here.
            vibrator.vibrate(Integer.parseInt(getResources().getString(R.string.vibratortime)));
        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            if (mainChart2.getVisibility() == View.VISIBLE) {
                // This is highest minus lowest visible index, so it counts one candle fewer than
                // are on screen.
                pageSize = mainChart2.getHighestVisibleXIndex() - mainChart2.getLowestVisibleXIndex();
            } else {
                pageSize = mainChart.getHighestVisibleXIndex() - mainChart.getLowestVisibleXIndex();
            }
            // Below 25 visible candles the zoom-in label is greyed. Within 10 of the full series
            // the zoom-out label is greyed.
            if (pageSize < 25) {
                scaleBigText.setTextColor(Color.parseColor("#575a63"));
            } else {
                scaleBigText.setTextColor(ContextCompat.getColor(context,R.color.kmainwhiteandblack));
            }
            if (pageSize > kLineBeans.size() - 10) {
                scaleSmallText.setTextColor(Color.parseColor("#575a63"));
            } else {
                scaleSmallText.setTextColor(ContextCompat.getColor(context,R.color.kmainwhiteandblack));
            }
            Log.e("KdayFragment", "onChartScale_initKNumber= " + initKNumber + "/initWidth = " + initWidth + "/ screenVisibleIndexNum = " + pageSize + "/scaleX = " + Float.valueOf(initKNumber).floatValue() / Float.valueOf(pageSize).floatValue());
            float chartWidth;
            // The width scales with the zoom ratio initKNumber / pageSize and is clamped to
            // between initWidth and 2.2 × initWidth. For example, 65 and 300 with pageSize 40 give
            // a ratio of 1.625 and a width of 487.5. A pageSize of 20 gives 3.25, which is capped
            // at 660. A pageSize of 0 gives Infinity in float division, which also hits the cap.
            if (Float.valueOf(initKNumber).floatValue() / Float.valueOf(pageSize).floatValue() > 2.2) {
                chartWidth = Float.valueOf(initWidth * 2.2f);
            } else if (Float.valueOf(initKNumber).floatValue() / Float.valueOf(pageSize).floatValue() < 1f) {
                chartWidth = Float.valueOf(initWidth);
            } else {
                chartWidth = Float.valueOf(initKNumber * initWidth).floatValue() / Float.valueOf(pageSize).floatValue();
            }
            if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams chargeRemindingParams = (RelativeLayout.LayoutParams) chargeRemindingLayout.getLayoutParams();
                // chartWidth is in dp and is converted to pixels for the layout params.
                chargeRemindingParams.width = myUntils.dpToPx(getActivity(), chartWidth);
                chargeRemindingLayout.setLayoutParams(chargeRemindingParams);
            }
            if (bottomLayout4.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams bottomLayout4Params = (RelativeLayout.LayoutParams) bottomLayout4.getLayoutParams();
                bottomLayout4Params.width = myUntils.dpToPx(getActivity(), chartWidth);
                bottomLayout4.setLayoutParams(bottomLayout4Params);
                RelativeLayout.LayoutParams bottomContentParams = (RelativeLayout.LayoutParams) bottomContent.getLayoutParams();
                bottomContentParams.width = myUntils.dpToPx(getActivity(), chartWidth);
                bottomContent.setLayoutParams(bottomContentParams);
            }
            syncChartMatrices();
        }

        @Override
        public void onChartSingleTapped(MotionEvent me) {
            syncChartMatrices();
        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
            syncChartMatrices();
        }
    }

    /**
     * Errors are ignored, so a failed request leaves the current chart as it was.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
        }

        @Override
        public void onResponse(String response, int i) {
            try {
                // The response is decrypted with the key and IV from resources before JSON
                // parsing. Any decrypt or parse failure lands in the outer catch and is only
                // logged.
                String str = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject json = new JSONObject(str);
                String result = json.getString("result");
                DataTools.showLog("json===", json + "");
                // Both "0" and "2" count as a usable response.
                if ("0".equals(result) || "2".equals(result)) { //网络顺利返回
                    if (json.getString("data") != null) {//K线数据
                        try {
                            if (kLineBeans != null) {
                                kLineBeans.clear();
                            }
                            // getString throws when "data1" is missing. The inner catch then skips
                            // everything below, including caching.
                            extraData = json.getString("data1");
                            dataHelper.parseKLines(json, 1);
                            kLineBeans = dataHelper.getKLineBeans();
                            for (int i1 = 0; i1 < kLineBeans.size(); i1++) {
                                Log.v("TAG", "2909=" + kLineBeans.get(i1).getCode() + ";" + i1);
                            }
                            // The cover is applied before the chart is built, so the chart shows
                            // the covered beans.
                            if ("1".equals(sharedPreferences.getString("cover", ""))) {
                                buildCharacteristicIndexList(coverPosition, kLineBeans);
                            }
                            // An unset FuQuan reads as 999, which matches neither branch, so no
                            // chart is built. Type 0 builds only while the fragment is attached.
                            adjustType = sharedPreferences.getInt("FuQuan", 999);
                            if (adjustType == 0 && isAdded()) {
                                buildChartData(kLineBeans, 0);
                                moveChartsToX(MoveIndex);
                            } else if (adjustType == 1) {
                                preFuQuan();
                            }
                            characteristicEnabled = true;
                            // Index type 0 skips signal handling. Otherwise the state becomes "2"
                            // when a recent signal exists and "1" when none does.
                            if (indexType != 0) {
                                KLineUntils.updateSignalVisibility(indexType, characteristicIndexList, kLineBeans, sharedPreferences.getString("CharacteristicIndexNoData", ""), charIndexText1, charIndexText2, noDataLayout, stockCode2, sharedPreferences.getString("FreeAdmission", ""));
                                if (KLineUntils.shouldShowEmptySignal(indexType, characteristicIndexList, kLineBeans, sharedPreferences.getString("CharacteristicIndexNoData", ""), charIndexText1, charIndexText2)) {
                                    characteristicState = "2";
                                } else {
                                    characteristicState = "1";
                                }
                            }
                            connectWebSocket();
                            // 65 matches the initial pageSize. With that many candles or fewer,
                            // the whole series already fits, so both zoom labels are greyed.
                            if (kLineBeans.size() <= 65) {
                                scaleBigText.setTextColor(Color.parseColor("#575a63"));
                                scaleSmallText.setTextColor(Color.parseColor("#575a63"));
                            } else {
                                scaleBigText.setTextColor(ContextCompat.getColor(context,R.color.kmainwhiteandblack));
                                scaleSmallText.setTextColor(ContextCompat.getColor(context,R.color.kmainwhiteandblack));
                            }
                            // The response is cached only after the whole pipeline above has
                            // finished without throwing.
                            cacheLocalData(json.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Log.e("Kday", "网络加载:" + "数据有误:" + result);
                }
            } catch (Exception e) {
                Log.e("Kday", "try_Error:" + e.getMessage());
            }

        }
    }
}
