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
import java.util.List;
import java.util.Timer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * K线图表 Fragment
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
        public void onOpen(ServerHandshake handshakeData) {}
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
    private TextView openText;
    private TextView highText;
    private TextView lowText;
    private TextView closeText;
    private TextView volumeText;
    private TextView amountText;
    private TextView changeText;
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
    private ArrayList<KLineBean> monthBeans;
    private float scaleY = 1.0F;
    private Boolean isLandscape;
    private boolean isLoading;
    private int lastIndex;
    private boolean isTouching = false;
    private float volumeScale = 1.0F;
    private int pageSize = 65;
    private int indexType = 0;
    private int adjustType = 0;  // 0=不复权, 1=前复权, 2=后复权
    private boolean autoRefresh = true;
    private int chartMode = 1;
    private int downChartFlag = 1;
    private int kdjSwitch = 1;
    private int selectedIndex;

    // 图表布局
    private LinearLayout chartLayout;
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
    private List<Integer> candleColors;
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
    private ArrayList<Entry> highEntries;
    private ArrayList<Entry> lowEntries;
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
    private TextView macdValueText;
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
    private TextView flyskyBaoguanText;
    private TextView flyskyHongjinText;
    private TextView flyskyLikuiText;
    private TextView flySky98gText;
    private TextView markerExtraText;
    private TextView return98gValueText;
    private LinearLayout markerExtraLayout;
    private ImageView goldCoinView;
    private ImageView caidaImageView;
    private ImageView barSignView;
    private ImageView diamondSignView;
    private ImageView yuImage7;
    private ImageView yuImage8;
    private ImageView riseSignView;
    private ImageView fallSignView;
    private List<ImageView> signImageViews;
    private TextView signHintText;
    private List<CharacteristicIndexModel> characteristicIndexList;
    private int defaultIndex;

    /** 网络状态变更广播接收器 */
    private MyNetworkStateChangedReceiver networkReceiver = new MyNetworkStateChangedReceiver();
    private int networkChangedFlag = 0;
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
    private RelativeLayout bottomLayout;
    private LinearLayout charactIndexContentLayout;
    private TextView charactIndexTitleText;
    private int initWidth = 70;
    private int initKNumber = 0;
    private int coverPosition = 0;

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
                        applyDefaultIndex(defaultIndex);
                    } else if (adjustType == 1) {
                        applyForwardAdjust();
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
                applyForwardAdjust();
            } else if (adjustType == 2) {
                buildForwardAdjustedData();
            } else {
                // The unadjusted path must be followed by applyDefaultIndex so the indicator
                // selection is reapplied to the newly built data.
                buildChartData(kLineBeans, 0);
                applyDefaultIndex(defaultIndex);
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
}
