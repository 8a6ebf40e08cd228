package com.norlemex.illdvm.baijiacaifu;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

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
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norlemex.baijiacaifu.DaoMaster;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.illdvm.baijiacaifu.adapter.CharacteristicIndexVAdapter;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mychart.MyBarChartOfKLine;
import com.norlemex.illdvm.baijiacaifu.mychart.MyYAxis;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.widget.CustomRecycleView;
import com.zhy.view.flowlayout.FlowLayout;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.myEntryData;
import com.github.mikephil.charting.formatter.FillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.custom.ScrollSpeedLinearLayoutManger;
import com.norlemex.illdvm.baijiacaifu.custom.Util;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.mpandroid.CandleVolFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.ChaIndexInfo;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.MACDVolFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RZRQVolFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.VolFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_MaxHigh;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_MinLow;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_QFlag;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_V;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_bottomDate;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_down;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_flysky_point;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_red_txt;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_up;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_up_txt;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myYAxisValue;
import com.norlemex.illdvm.baijiacaifu.mpandroid.xValueFormatter;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.ShowNoSeeFragmentDialog;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import de.greenrobot.dao.query.Query;
import java.lang.reflect.Field;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import me.shaohui.bottomdialog.BottomDialog;
import okhttp3.Call;
import org.java_websocket.enums.ReadyState;
import org.json.JSONObject;

/**
 * 股票详情K线图界面
 *
 * Fragment that drives a stack of stock charts sharing one x index, and shows or hides the charge
 * remind and red-bag overlays when a characteristic is picked. The chart setup here builds the
 * RZRQ chart and mirrors its highlight onto the other charts.
 *
 * Fragment that draws the k-line chart and its sub-charts. populateCharts reassigns every series
 * list on each call. State that carries over between calls includes scrollIndex, flySkyPoint (set
 * once through hhvInitialized) and doubleGoldSignal.
 *
 * Draws the K-line main chart as candles plus overlay lines on one CombinedChart. The line sets
 * are swapped per mode (moving averages, flysky, double gold), and MACD values are computed bar by
 * bar.
 *
 * 个股-K线图
 *
 * This fragment keeps candle, volume, MA, baseline and label series in parallel lists, indexed by
 * bar. Every edit must change all of them by the same count.
 *
 * Fragment hosting a stack of K-line charts, all sharing one highlight. Its host activity must be
 * DiagnosisStockDetailActivity2, because loadData and the clear-highlight callbacks cast
 * getActivity() to it.
 *
 * Hosts the main K-line chart and a set of lower indicator charts. showDownChart keeps one of the
 * lower charts visible at a time, together with its own panel. The draw methods refill the entry
 * and colour lists in place rather than replacing them.
 *
 * Characteristic-index panel, switching between adjusted and unadjusted prices,
 * and the highlight markers on the charts.
 *
 * K线
 */
public class StockDetailKLineFragment2 extends BaseWhiteFragment {

    public abstract class SBcartoonListener {
    }

    public abstract class GonePhlListener {
        public abstract void onGone();
    }

    public abstract class ShowPhlListener {
        public abstract void onShow();
    }

    // Receives quote pushes and forwards non-empty messages to the handler
    private class WebSocketWorker extends WebSocketClient {
        /**
         * Constructing the client does not open the connection; connect() has to be called on it
         * separately.
         */
        public WebSocketWorker(URI uri) {
            super(uri);
        }

        @Override
        public void onError(Exception e) {
            // Errors are only logged. Nothing here reconnects or resets socketWorker, and onClose
            // does nothing either.
            Log.e("Kday", "SocketError:" + e.getMessage());
        }

        @Override
        public void onMessage(String text) {
            // Empty frames are dropped, so the handler never has to parse an empty string.
            if (!text.equals("")) {
                Message message = new Message();
                message.obj = text;
                // Hand-off to the Looper that messageHandler was created on, so the K-line lists
                // are changed there and not on the socket's reader thread.
                messageHandler.sendMessage(message);
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            send(joinGroupMessage);
        }
    }

    /**
     * These selection fields are static, so every instance of this fragment in the process reads
     * and writes the same values.
     */
    public static String selectedStockCode;
    public static String selectedStockName;
    public static String selectedMarket;
    public static String selectedType;
    public static String selectedIndexName;
    public static String selectedIndexCode;
    public static String selectedPrice;
    public static boolean fullScreenMode;
    public static boolean indexPanelShown;
    /**
     * The listener types are non-static inner classes, so an object stored here keeps its
     * enclosing fragment reachable for as long as the field is set.
     */
    public static ShowPhlListener phlShowListener;
    public static GonePhlListener gonePhlListener;
    public static SBcartoonListener cartoonListener;

    private LinearLayout rootLayout;
    private String logTag = "StockDetailKLine";
    private String stockCode;
    private String stockName;
    private String exchangeCode;
    private String stockQfNo;
    private String orgCode;
    private String stockInfo;
    private String qstCode;
    private String stockKey;
    private String periodType;
    private List<CharacteristicIndexModel> characteristicIndexes;
    private boolean indexLoaded;
    String dateStr;
    String detailTitle;
    private float barWidth = 2.0f;
    private boolean firstLoad = true;
    private DataHelper dataHelper;
    /**
     * Pushed quotes update only one of these two lists (see messageHandler), so the other can fall
     * behind the live data.
     */
    private ArrayList<KLineBean> adjustedKLineBeans;
    private float adjustFactor = 1.0f;
    private XAxis mainXAxis;
    private YAxis leftAxis;
    private CandleData candleData;
    private CombinedData mainCombinedData;
    private LineData mainLineData;
    private CandleDataSet candleDataSet;
    ArrayList<ILineDataSet> mainLineDataSets;
    private List<Integer> mainLineColors;
    private ArrayList<Entry> ma5Entries;
    private ArrayList<Entry> ma10Entries;
    private ArrayList<Entry> ma10SignalEntries;
    private ArrayList<Entry> ma20Entries;
    private ArrayList<Entry> ma30Entries;
    private ArrayList<Entry> ma60Entries;
    private ArrayList<Entry> ma120Entries;
    private ArrayList<Entry> ma250Entries;
    private List<Integer> ma5Colors;
    private List<Integer> ma10Colors;
    private List<Integer> ma20Colors;
    private List<Integer> ma30Colors;
    private List<Integer> ma60Colors;
    private List<Integer> ma120Colors;
    private ArrayList<Entry> bollLowerEntries;
    Boolean flagA = false;
    private List<Integer> bollUpperColors;
    private List<Integer> bollLowerColors;
    private ArrayList<Entry> ruEntries;
    private ArrayList<Entry> chuEntries;
    private ArrayList<Entry> flySkyEntries;
    private ArrayList<Entry> doubleGoldEntries;
    private ArrayList<Entry> stockInterEntries;
    private ArrayList<CandleEntry> virtualCandleEntries;
    private CandleDataSet virtualCandleDataSet;
    private CandleData virtualCandleData;
    Boolean flagB = false;
    private List<Integer> virtualCandleColors;
    private ArrayList<Entry> moveEntries;
    float zoomLevel = 0.0f;
    boolean flagD = false;
    private ArrayList<Entry> zeroLines;
    private ArrayList<Entry> zyLines;
    private ArrayList<Entry> qkLines;
    private ArrayList<CandleEntry> trendCandleEntries;
    private CandleDataSet trendCandleDataSet;
    Boolean flagC = false;
    private ArrayList<Entry> baseLineEntries;
    private ArrayList<Entry> upperLineEntries;
    private ArrayList<Entry> lowerLineEntries;
    private ArrayList<Entry> signalLineEntries;
    private List<Entry> buyPointEntries;
    private List<Entry> sellPointEntries;
    private List<Entry> holdPointEntries;
    private List<Entry> riseEntries;
    private List<Entry> fallEntries;
    private List<Integer> buyPointColors;
    private List<Integer> sellPointColors;
    private List<Integer> holdPointColors;
    private List<Integer> riseColors;
    private List<Integer> fallColors;
    private List<Integer> emaColors;
    private List<Integer> baseLineColors;
    private List<Integer> midLineColors;
    private List<Integer> signalLineColors;
    String defaultIndex = "0";

    private MyBarChartOfKLine volumeChart;
    private BarDataSet volumeDataSet;
    private List<Integer> volumeColors;
    private BarData volumeData;

    private MyBarChartOfKLine amountBarChart;
    private BarDataSet amountDataSet;
    private List<Integer> amountColors;
    private ArrayList<BarEntry> amountEntries;
    private BarData amountData;

    private MyBarChartOfKLine minute30VolumeChart;
    private BarDataSet minute30DataSet;
    private List<Integer> minute30Colors;
    private ArrayList<BarEntry> minute30Entries;
    private BarData minute30Data;

    private CombinedChart macdChart;
    private CombinedData macdCombinedData;
    private XAxis macdXAxis;
    private YAxis macdYAxis;
    private BarDataSet macdBarDataSet;
    private List<Integer> macdBarColors;
    private ArrayList<BarEntry> macdBarEntries;
    private BarData macdBarData;
    /**
     * 12/26/9 are the conventional MACD periods (fast EMA, slow EMA, signal line).
     */
    private int fastPeriod = 12;
    private ArrayList<ILineDataSet> macdLineDataSets;
    private LineData macdLineData;
    private ArrayList<Entry> difEntries;
    private ArrayList<Entry> deaEntries;
    private TextView difText;
    private TextView deaText;

    private CombinedChart kdjChart;
    private CombinedData kdjCombinedData;
    private XAxis kdjXAxis;
    private YAxis kdjYAxis;
    private BarDataSet kdjBarDataSet;
    private ArrayList<BarEntry> kdjBarEntries;
    private BarData kdjBarData;
    private ArrayList<ILineDataSet> kdjLineDataSets;
    private LineData kdjLineData;
    /**
     * 9/3/3 are the conventional KDJ settings: a 9-bar window and 3-bar smoothing for K and D.
     */
    private int kdjPeriod = 9;
    private int kSmoothing = 3;
    private int dSmoothing = 3;
    private ArrayList<Entry> kEntries;
    private ArrayList<Entry> dEntries;
    private ArrayList<Entry> jEntries;

    private CombinedChart qkChart;
    private CombinedData qkCombinedData;
    private XAxis qkXAxis;
    private YAxis qkYAxis;
    private BarDataSet qkBarDataSet;
    private ArrayList<BarEntry> qkBarEntries;
    private BarData qkBarData;
    private ArrayList<ILineDataSet> qkLineDataSets;
    private LineData qkLineData;
    private ArrayList<Entry> qkLongEntries;
    private ArrayList<Entry> qkShortEntries;
    private ArrayList<Entry> qkMidEntries;
    private ArrayList<Entry> qkUpperEntries;
    private ArrayList<Entry> qkLowerEntries;
    private ArrayList<Entry> qkBaseEntries;
    private ArrayList<Entry> qkSignalEntries;
    private TextView qkTitleText;
    private TextView qkLongText;
    private TextView qkShortText;
    private TextView qkMidText;
    private TextView qkUpperText;
    private TextView qkLowerText;
    private TextView qkBaseText;

    private CombinedChart rzrqChart;
    private CombinedData rzrqCombinedData;
    private XAxis rzrqXAxis;
    private YAxis rzrqYAxis;
    private BarDataSet rzrqBarDataSet;
    private ArrayList<BarEntry> rzrqBarEntries;
    private BarData rzrqBarData;
    private ArrayList<ILineDataSet> rzrqLineDataSets;
    private LineData rzrqLineData;
    private ArrayList<Entry> financingEntries;
    private ArrayList<Entry> securitiesEntries;
    private ArrayList<Entry> balanceEntries;
    private ArrayList<Entry> netBuyEntries;
    private TextView rzrqTitleText;
    private TextView financingText;
    private TextView securitiesText;
    private TextView balanceText;
    private List<Integer> financingColors;
    private List<Integer> securitiesColors;
    private List<Integer> balanceColors;

    private CombinedChart zhfyChart;
    private CombinedData zhfyCombinedData;
    private BarDataSet zhfyBarDataSet;
    private ArrayList<BarEntry> zhfyBarEntries;
    private BarData zhfyBarData;
    private ArrayList<ILineDataSet> zhfyLineDataSets;
    private LineData zhfyLineData;
    private ArrayList<Entry> zhfyUpEntries;
    private ArrayList<Entry> zhfyDownEntries;
    private TextView zhfyTitleText;
    private TextView zhfyValueText;

    private ArrayList<String> xValues;
    private boolean autoRefresh = true;
    /**
     * Starts null, so any use before a connection exists must check for null.
     */
    private WebSocketWorker socketWorker = null;
    private String requestKey;
    private String quoteKey;
    private SQLiteDatabase database;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private FlowLayout indexFlowLayout;
    private LinearLayout quoteLayout;
    private TextView quoteTitleText;
    private TextView quoteValueText;
    private LinearLayout openLayout;
    private TextView openLabel;
    private TextView openValueText;
    private TextView highValueText;
    private TextView lowLabel;
    private RelativeLayout stockQFlagLayout;
    private TextView lowValueText;
    private LinearLayout closeLayout;
    private TextView closeLabel;
    private TextView closeValueText;
    private TextView changeText;
    private LinearLayout volumeLayout;
    private TextView volumeLabel;
    private TextView volumeValueText;
    private LinearLayout amountLayout;
    private TextView amountLabel;
    private TextView amountValueText;
    private LinearLayout turnoverLayout;
    private TextView turnoverLabel;
    private TextView turnoverValueText;
    private LinearLayout amplitudeLayout;
    private TextView amplitudeLabel;
    private TextView amplitudeValueText;
    TextView ma250Text;
    TextView bidText;
    TextView askText;
    TextView dateText;
    TextView h1ValueText;
    TextView h2ValueText;
    TextView h3ValueText;
    TextView likuiValueText;
    TextView baoguanValueText;
    TextView downValueText;
    TextView floatShareText;
    TextView dayRangeText;
    private Long lastRefreshTime;
    private Long lastQuoteId;
    private Vibrator vibrator;
    private ImageView fullscreenImage;
    private TextView redBagText;
    private TextView highlightDateText;
    private TextView highlightPriceText;
    private TextView highlightChangeText;
    private LinearLayout indexRowLayout;
    private TextView hiLabelText;
    private TextView loLabelText;
    private TextView characteristicRedExtraText;
    private ImageView shareImage;
    private ImageView settingsImage;
    private ImageView arrowUpImage;
    private ImageView backImage;
    private ImageView refreshImage;
    private ImageView helpImage;
    private ImageView lockImage;
    private ImageView starImage;
    private List<ImageView> starImages;
    private TextView starInfoText;
    private int starCount;
    RelativeLayout futuIndexAllLayout;
    RelativeLayout futuIndexLayout;
    private TextView stockQFlagText;
    private boolean isHighlighted;
    private TextView noDataTitleText;
    private TextView noDataInfoText;
    private TextView noDataHintText;
    private CustomRecycleView charIndexRecycler;
    private RelativeLayout charIndexLayout;
    private List<KLineCharacteristicIndex> characteristicIndexList;
    private int characteristicIndex = 0;
    private RelativeLayout indexChartContainer;
    private LinearLayout legendLayout;
    private TextView legendText;
    private int upperThreshold = 70;
    private int scrollOffset = 0;
    private int lowerThreshold = 65;
    private RelativeLayout klineLoadingLayout;
    private TextView stockNameText;
    private TextView stockCodeText;
    private boolean hasCharacteristicIndex = false;
    private List<KLineCharacteristicIndex> selectedCharacteristicIndexes;
    private TextView hintText;
    private String selectedDateText;
    private int padCount = 2;
    /**
     * With chartMode 1, a value of 1 routes pushed quotes to adjustedKLineBeans.
     */
    private int fuQuanType = 1;
    private RelativeLayout detailPanel;
    private TextView infoText;
    private LinearLayout bottomPanel;
    private TextView bottomInfoText;
    LinearLayout flowContainer;
    ImageView closeImage;
    private int downChartType = 1;
    private LinearLayout qstdLayout;
    private LinearLayout doubleGoldLayout;
    private LinearLayout ruChuLayout;
    private LinearLayout trendLayout;
    private LinearLayout gapLayout;
    private List<View> tabViews;
    LinearLayout charLayout;
    float touchStartX = 0.0f;
    float touchStartY = 0.0f;
    float touchEndX = 0.0f;
    float touchEndY = 0.0f;
    float minPrice = 0.0f;
    float maxPrice = 0.0f;
    float leftOffset = 50.0f;
    float rightOffset = 50.0f;
    float minVolume = 0.0f;
    float maxVolume = 100000.0f;
    float lastX = 0.0f;
    float lastY = 0.0f;
    float scaleX = 0.0f;
    float scaleY = 0.0f;
    float dragDistance = 0.0f;

    // Parses pushed quote arrays and merges them into the K-line list currently shown
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            try {
                String responseText = message.obj.toString();
                // The tokener reads only the first JSON value, to check its type. The full text is
                // then passed on as is.
                JSONTokener tokener = new JSONTokener(responseText);
                // Only a top-level array is merged. Objects, strings and numbers are dropped
                // without a log.
                if (tokener.nextValue() instanceof JSONArray) {
                    // Only chart mode 1 combined with fuQuanType 1 writes to the adjusted list.
                    // Every other combination writes to the raw klineBeans.
                    if (chartMode == 1) {
                        if (fuQuanType == 1) {
                            applyJsonOverlay(message.obj.toString(), adjustedKLineBeans);
                        } else {
                            applyJsonOverlay(message.obj.toString(), klineBeans);
                        }
                    } else {
                        applyJsonOverlay(message.obj.toString(), klineBeans);
                    }
                }
            } catch (JSONException e) {
                // A malformed frame is printed and dropped. The handler stays usable for later
                // frames.
                e.printStackTrace();
            }
        }
    };

    private int defaultChartCount = 3;
    public static boolean viewsInitialized;
    private ImageView stockInterImage;
    private TextView noDataInfo3Text;
    private CombinedData macdData;
    private TextView qk1Text;
    private TextView qk2Text;
    private List<KLineCharacteristicIndex> allCharacteristicIndexes;
    private TextView qk3Text;
    private RelativeLayout charactIndexLayout;
    private TextView noDataCloseText;
    String argumentsText;
    private BarDataSet macdDataSet;
    private TextView qk4Text;
    private TextView charactIndexTitleText;
    String resultText;
    private List<Integer> macdColors;
    private TextView qk5Text;
    private TextView charactIndexRedText;
    private ArrayList<BarEntry> macdEntries;
    private TextView qk6Text;
    private TextView charactIndexRed2Text;
    private TextView qk7Text;
    private LinearLayout charactIndexContentLayout;
    private RelativeLayout fuQuanLayout;
    private RelativeLayout flySky98GLayout;
    private TextView index1Text;
    private TextView fuQuanText;
    private TextView index2Text;
    private LinearLayout rightMenuLayout;
    private ArrayList<KLineBean> allKLineBeans;
    private TextView index3Text;
    private TextView index4Text;
    private TextView index5Text;
    private TextView index6Text;
    LinearLayout popLayout;
    private LinearLayout ma5Layout;
    private LinearLayout yuImageLayout;
    ImageView closePopImage;
    private TextView ma5NameText;
    private ImageView yuImage1;
    private TextView ma5ValueText;
    private ImageView yuImage2;
    private LinearLayout volumeValueLayout;
    private CombinedData mainData;
    private TextView macdValueText;
    private LinearLayout ma10Layout;
    private ImageView yuImage3;
    private LinearLayout macdValueLayout;
    private TextView ma10NameText;
    private ImageView yuImage4;
    private LinearLayout kdjValueLayout;
    private TextView ma10ValueText;
    private ImageView yuImage5;
    private LinearLayout qkValueLayout;
    private LinearLayout ma20Layout;
    private ImageView yuImage6;
    private LinearLayout rzrqValueLayout;
    private List<Integer> mainColors;
    private TextView rzrq1Text;
    private TextView ma20NameText;
    private ImageView yuImage7;
    private LinearLayout volume5ValueLayout;
    private ArrayList<Entry> lineEntries;
    private BarDataSet kdjDataSet;
    private TextView rzrq2Text;
    private TextView ma20ValueText;
    private ImageView yuImage8;
    private LinearLayout volume30ValueLayout;
    private TextView rzrq3Text;
    private LinearLayout ma60Layout;
    private List<ImageView> yuImages;
    private LinearLayout zhfyValueLayout;
    private TextView rzrq4Text;
    private TextView ma60NameText;
    private TextView charactIndexStarInfoText;
    private List<View> downValueLayouts;
    private TextView ma60ValueText;
    private LinearLayout ma120Layout;
    private TextView ma120NameText;
    private TextView ma120ValueText;
    TextView futuIndexText;
    private LinearLayout ma250Layout;
    private TextView virtualVolumeText;
    private TextView ma250NameText;
    private boolean viewsCreated;
    private TextView ma250ValueText;
    private TextView volumeText;
    private TextView kdjInfoText;
    private TextView kdjKText;
    private TextView kdjDText;
    private TextView kdjJText;
    private RelativeLayout nullTsLayout;
    private RelativeLayout noLoginLayout;
    private XAxis qianKunXAxis;
    private TextView zhYuanText;
    private CharacteristicIndexVAdapter characteristicIndexAdapter;
    private TextView zhFangText;
    List<Chart> downCharts;
    private LinearLayout chargeRemindingLayout;
    private LinearLayout loadingLayout;
    private RelativeLayout chargeRemindingRedBagLayout;
    private LinearLayout redBagLayout;
    private BarDataSet volume5DataSet;
    private LinearLayout characIndexMaskLayout;
    private List<Integer> volume5Colors;
    private TextView netDataLoadTimeText;
    private RelativeLayout noDataInfoLayout;
    private ArrayList<BarEntry> volume5Entries;
    private TextView noDataInfo1Text;
    private BarData volume5BarData;
    private RelativeLayout stockInterLayout;
    private TextView noDataInfo2Text;
    private boolean isFirstLoad = true;
    private int kdjPosition;
    private int downChartFlag;
    private int initialCharacteristicIndex;

	private DaoMaster daoMaster7;
	private DaoSession daoSession7;
	private SQLiteDatabase database7;
	private LineData lineData;
	private BarDataSet barDataSet;
    private TextView priceText;
    private int macdLong = 26;
    private CombinedChart buySellChart;
    /**
     * Last characteristic index handled by applyCharacteristic. Comparing against it tells a
     * repeat pick of the same index apart from a switch to a new one; every case in 1..16
     * overwrites it.
     */
    private int diagnosisFlag;

    private XAxis candleXAxis;
    private YAxis candleYAxis;
    private BarData barData;
    private String stockCode2;
    private int macdMid = 9;

    private LineData lineData3;
    private List<Integer> ma250Colors;
    private List<Integer> rzrqColors1;
    private List<Integer> rzrqColors2;
    private List<Integer> rzrqColors3;
    private ArrayList<Entry> dmaEntries;
    private ArrayList<Entry> qk1Entries, qk2Entries, qk3Entries, qk4Entries, qk5Entries, qk6Entries;
    private ArrayList<Entry> qk7Entries;
    private ArrayList<Entry> dmaRiseEntries, dmaHoldEntries, flySkyRatioEntries, flySkyPointEntries;
    private List<Integer> dmaSignalColors;
    // The fly-sky level, computed once (hhvInitialized) in chart mode 1.
    private float flySkyPoint;
    private boolean hhvInitialized;
    private String doubleGoldSignal = "0";
    private ArrayList<Entry> dmaEmaEntries;
    private ArrayList<Entry> shortEmaEntries;
    private ArrayList<Entry> signalEmaEntries;
    private ArrayList<Entry> longEmaEntries;
    private ArrayList<CandleEntry> doubleGoldCandleEntries;
    private CandleDataSet doubleGoldCandleDataSet;
    private ArrayList<Entry> ema12Entries;
    private ArrayList<Entry> ema26Entries;
    private ArrayList<Entry> diffEntries;
    private ArrayList<Entry> diffSignalEntries;
    private List<Entry> hhv20Entries;
    private List<Entry> llv20Entries;
    private ArrayList<Entry> rzrq1Entries;
    private LineData candleLineData;
    private List<Entry> rsvEntries;
    private ArrayList<Entry> rzrq2Entries;
    private List<Entry> kValueEntries;
    private ArrayList<Entry> rzrq3Entries;
    ArrayList<ILineDataSet> candleLineDataSets;
    private List<Entry> dValueEntries;
    private ArrayList<Entry> rzrq4Entries;
    private List<Integer> candleColors;
    private List<Integer> maBuySignals;
    private List<Integer> macdBuySignals;
    private List<Integer> kdjBuySignals;
    private List<Integer> maSellSignals;
    private List<Integer> macdSellSignals;
    private List<Integer> rzrq1Colors;
    /**
     * The x index every chart scrolls to after a rebuild.
     */
    private int scrollIndex;
    private List<Integer> kdjSellSignals;
    private List<Integer> rzrq2Colors;
    private List<Integer> combinedBuySignals;
    private List<Integer> rzrq3Colors;
    private List<Integer> combinedSellSignals;
    private List<Integer> doubleGoldStates;
    private List<Integer> signalColors;
    private List<Integer> trendColors;
    private TextView tipText;
    private List<Integer> upColors;
    private List<Integer> downColors;
    private List<Integer> flatColors;
    private BarDataSet volumeBarDataSet;
    private List<Integer> markColors;
    private ArrayList<Entry> bandLowerEntries;
    private BarData volumeBarData;
    private ArrayList<Entry> zhfyYuanEntries;
    private ArrayList<Entry> bandUpperEntries;
    private ArrayList<Entry> zhfyFangEntries;
    private List<Integer> bandUpperColors;
    private List<Integer> bandLowerColors;
    private BarDataSet amountBarDataSet;
    private ArrayList<BarEntry> amountBarEntries;
    private BarData amountBarData;
    private BarDataSet minute30BarDataSet;
    private ArrayList<BarEntry> minute30BarEntries;
    private BarData minute30BarData;
    private ArrayList<Entry> dmaLineEntries;
    //加载画布
    private CombinedChart mainChart;
    //蜡烛图和曲线分别加载数据
    private CombinedData combinedData;
    //曲线数据
    private LineData lineData2;
    ArrayList<ILineDataSet> dataSets;
    private ArrayList<ILineDataSet> indicatorDataSets;
    //横坐标数据
    private ArrayList<String> xLabels;
    //蜡烛集合K线
    private BarDataSet barDataSet2;
    // 存储蜡烛的数据
    private ArrayList<KLineBean> klineBeans;
    //均线数值标签
    //websocket请求数据
    private WebSocketWorker webSocketWorker;
    //加入群组
    private String joinGroupMessage;
    private ArrayList<Entry> gapEntries, xjValues, sjValues;
    private List<Integer> gapColors;
    private List<Integer> dLineColors;
    //定义双金叉h3、h1数据
    // MACD 计算中的 DEA、快线 EMA、慢线 EMA
    float downX, downY;
    float emaSlow;
    // The MACD and KDJ state as it stood after the last bar of the last build.
    float macdDif, macdDea, macdBar, kdjK, kdjD;
    private String currentIndexCode;
    private MyYAxis barYAxis;
    private XAxis topQkXAxis;
    private List<Integer> indexList;
    private ArrayList<BarEntry> positiveEntries;
    private ArrayList<BarEntry> negativeEntries;
    private ArrayList<ILineDataSet> auxLineDataSets;

    private ArrayList<ILineDataSet> lineDataSets2;
    private ArrayList<CandleEntry> candleEntries2;
    private ArrayList<BarEntry> barEntries2;
    private ArrayList<Entry> ma5Entries2;
    private BarData barData2;
    /**
     * Keyed by moving-average period (5, 10, 20, 60, 120, 250). A value of 0, or no key at all,
     * means that average is not built.
     */
    private SparseArray<Integer> maPeriods = new SparseArray<>();
    private BarData auxBarData2;
    private MyBarChartOfKLine barChart;
    private TextView textView;
    private YAxis yAxis;
    private String value;

    /**
     * 0 makes loadData do nothing but clear firstLoad. 1 makes the characteristic-index list keep
     * exactly one matching item selected. Any other non-zero value selects only for indexes 3, 6
     * and 16.
     */
    private int chartMode;
    private String periodKey;
    private List<Integer>indexIdList;
    private CombinedData auxCombined;

    private XAxis barXAxis;
    private XAxis uXAxis;
    private MyYAxis vAxis;
    private XAxis bottomAxis;
    private MyYAxis myYAxis;

    private BarData barData3;

    private XAxis indexXAxis;
    private ArrayList<ILineDataSet> indicatorSets;
    private XAxis xAxis;
    private List<Integer> openVolumeColors;
    private TextView lowText;
    /**
     * Non-null once a classic-case dialog has been shown, which blocks any further one.
     */
    RedClassicCaseFragmentDialog classicCaseDialog;
    private TextView titleTextView;
    private List<ImageView> iconImages;
    private List<Integer> valueList;
    private TextView subTitleTextView;
    private TextView openPriceText;
    private LinearLayout flyskyLayout;
    String signalPosition; // 问诊栏位
    private TextView avgText;
    private List<Integer> lineColors;
    private MyBarChartOfKLine auxVolumeChart;
    private String unitText;
    private FlowLayout flowLayout;
    /**
     * These carry state between calculateKdj calls: the previous bar's K and D, and the running
     * high and low of the window.
     */
    float prevK;
    float prevD;
    float highestHigh;
    float lowestLow;
    float kValue;
    float dValue;
    float jValue;
    /**
     * Static, so the value is shared by every instance of this fragment.
     */
    public static boolean chartVisible = false;
    private List<Integer> extraColors1;
    TextView auxLabel;
    TextView midLabel;
    TextView priceLabel;
    TextView outerLabel;
    TextView dateLabel;
    TextView longPressHiddenText;
    TextView afterHoursVolumeTitle;
    TextView afterHoursVolumeText;
    TextView afterHoursAmountTitle;
    TextView afterHoursAmountText;
    private String visiblePeriod;

    public static boolean showPhlFlag;
    String indexDataFlag;
    private List<Integer> barColors;
    private ArrayList<Entry> secondLineEntries;
    private BarDataSet secondBarDataSet;
    private String selectedDate;
    private String stockName2;
    String extraText;

    /**
     * Last load time in milliseconds, as text, for each chart mode 1 to 8. Being static, these are
     * shared by every instance.
     */
    public static String costTimeType1;
    public static String costTimeType2;
    public static String costTimeType3;
    public static String costTimeType4;
    public static String costTimeType5;
    public static String costTimeType6;
    public static String costTimeType7;
    public static String costTimeType8;
    private CombinedData combinedData2;
    private List<Integer> zdygColors, zdygColorsList;
    private ArrayList<Entry> klineEntries;
    private ArrayList<BarEntry> lineDataBar;
    private TextView noteText;
    private int kLineCount;

    private void setupMainChart(View panelViews) {
        mainChart = panelViews.findViewById(R.id.miCombinedchart);
        // An empty string means the chart area shows no placeholder text while it has no data.
        mainChart.setNoDataText("");
        mainChart.setDrawBorders(true);
        mainChart.setBorderWidth(0.5f);
        mainChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        mainChart.setDescription("");
        mainChart.setDragEnabled(true);
        // Touch scaling affects only the time axis; the price axis cannot be stretched by
        // gestures.
        mainChart.setScaleYEnabled(false);
        mainChart.setDoubleTapToZoomEnabled(false);
        mainChart.getLegend().setEnabled(false);
        mainXAxis = mainChart.getXAxis();
        // Dates are not drawn on the price chart, but grid lines still mark x positions. With 20
        // labels skipped, a vertical line falls on every 21st entry: 0, 21, 42 and so on.
        mainXAxis.setDrawLabels(false);
        mainXAxis.setDrawGridLines(true);
        mainXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        mainXAxis.setDrawAxisLine(false);
        mainXAxis.setTextColor(ContextCompat.getColor(context, R.color.minute_zhoutv));
        mainXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        mainXAxis.setLabelsToSkip(20);
        leftAxis = mainChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(true);
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        // Inside labels take no horizontal room, so the candles use the full chart width.
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Forcing the count gives exactly five evenly spaced labels from axis minimum to maximum.
        // For example, a range of 10.00 to 12.00 shows 10.00, 10.50, 11.00, 11.50 and 12.00.
        leftAxis.setLabelCount(5, true);
        // With the right axis disabled, every data set on this chart must be plotted against the
        // left axis.
        mainChart.getAxisRight().setEnabled(false);
        // A fling keeps scrolling after the finger lifts, so visible range callbacks can fire
        // after touch ends.
        mainChart.setDragDecelerationEnabled(true);
        mainChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                System.out.println("Selected: X - " + e.getXIndex() + ", Y - " + e.getVal());

                // This flag gates the cleanup in onNothingSelected. It is set before any sub chart
                // or panel is touched.
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();

                // Mirror the highlight on every sub chart
                volumeChart.highlightValues(new Highlight[]{h});
                macdChart.highlightValues(new Highlight[]{h});
                kdjChart.highlightValues(new Highlight[]{h});
                qkChart.highlightValues(new Highlight[]{h});
                rzrqChart.highlightValues(new Highlight[]{h});
                amountBarChart.highlightValues(new Highlight[]{h});
                minute30VolumeChart.highlightValues(new Highlight[]{h});
                zhfyChart.highlightValues(new Highlight[]{h});

                // Markers, readouts and index values all use the same x index. The sub charts must
                // use the same x indices as the main chart, or the mirrored highlights land on
                // different bars.
                showHighlightMarkers(e.getXIndex(), h);
                showHighlightValues(e.getXIndex(), 1);
                showIndexInfoAt(e.getXIndex());
                updateLongPressInfo(e.getXIndex(), 1);
                Log.v("TAG", "888=" + periodType);
                // Period info is shown only for periodType "3" or "4" in chart mode 1. In every
                // other case the text views are hidden, so stale period text does not remain.
                if (periodType.equals("3") || periodType.equals("4")) {
                    if (chartMode == 1) {
                        showAfterHoursLabels();
                    } else {
                        hideTextViews();
                    }
                } else {
                    hideTextViews();
                }
                // Stops the scrolling parent from taking the gesture, so a drag moves the
                // highlight instead of scrolling the page.
                mainChart.getParent().requestDisallowInterceptTouchEvent(true);
                // This flag is set on every selection. Clearing the highlight below does not reset
                // it.
                editor.putBoolean("IndexValueSelected", true).commit();
            }

            @Override
            public void onNothingSelected() {

                // Cleanup runs only after a highlight was set. Repeated nothing-selected callbacks
                // without a new selection do nothing.
                if (preferences.getBoolean("HAVE_HIGHLIGHT", false)) {

                    clearOtherHighlights(1);

                    // Readouts are reset, and then the host's top data is refreshed. The host must
                    // be a DiagnosisStockDetailActivity2, or the cast throws ClassCastException.
                    showHighlightValues(0, 0);

                    updateLongPressInfo(0, 2);

                    ((DiagnosisStockDetailActivity2) getActivity()).refreshTopData();

                    // Sub charts are cleared before the shared state is reset, so no chart keeps a
                    // crosshair for a bar the panels no longer describe.
                    LiveDataBus.get().with("showPhl_default").setValue(true);

                    charactIndexLayout.setVisibility(View.GONE);
                    bottomPanel.setVisibility(View.GONE);
                    if (classicCaseDialog != null) {
                        classicCaseDialog = null;
                    }

                    // Touch is re-enabled on every clear, whatever its state was before.
                    mainChart.setTouchEnabled(true);

                    // The flag is cleared last. If any earlier step throws, the flag stays set and
                    // the whole cleanup runs again on the next nothing-selected callback.
                    editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                }
            }
        });
    }

    private void initViews(View view) {
        // Set before any view is bound, so it turns true even if binding later fails.
        viewsCreated = true;
        view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_RightMenu)
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("TAG", "\u70b9\u51fb\u4e86\u8bbe\u7f6e");
                KLineParameterFragmentDialog2 dialog = KLineParameterFragmentDialog2.newInstance(0);
                // Request code 101 is how this fragment tells the result of the MA parameter
                // dialog apart from other results.
                dialog.setTargetFragment(StockDetailKLineFragment2.this, 101);
                dialog.show(StockDetailKLineFragment2.this.getFragmentManager(), "MA");
            }
        });
        bottomPanel = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.lin_zhedang);
        lowText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_singal);
        popLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.lin_pop);
        closePopImage = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.close_pop);
        closePopImage.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                popLayout.setVisibility(View.GONE);
                // Closing the pop is persisted, not just hidden for this screen.
                editor.putBoolean("DIAGNOSIS_YELLOW_POP_ISSHOW", false).commit();
            }
        });
        // The observer is tied to this fragment's lifecycle and must be registered before any
        // value is posted on DIAGNOSIS_YELLOW_POP below. The value is unboxed directly, so only
        // TRUE or FALSE may be posted on this key.
        LiveDataBus.get().with("DIAGNOSIS_YELLOW_POP", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean b) {
                Log.v("TAG", "865=" + b + ";" + BaseWhiteFragment.preferences.getBoolean("DIAGNOSIS_YELLOW_POP_ISSHOW", true));
                // The pop shows only when the bus says TRUE and the user has not closed it. Once
                // it is closed at close_pop, the preference stays false and later TRUE values keep
                // it hidden.
                if (b && BaseWhiteFragment.preferences.getBoolean("DIAGNOSIS_YELLOW_POP_ISSHOW", true)) {
                    popLayout.setVisibility(View.VISIBLE);
                } else {
                    popLayout.setVisibility(View.GONE);
                }
            }
        });
        loadingLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_kLoading);
        flowLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_stock_mdMain);
        qstdLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_stock_qstd);
        openPriceText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_upValue);
        downValueText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_downValue);
        flyskyLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_stock_flysky);
        likuiValueText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_flysky_likuiValue);
        baoguanValueText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_flysky_baoguanValue);
        floatShareText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_flysky_hongjinValue);
        dayRangeText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_flysky_hmlmlgwValue);
        avgText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_flysky_zhunquelvValue);
        flySky98GLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rl_FlySky98G);
        bidText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_FlySky98G);
        doubleGoldLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_stock_doubleGold);
        h1ValueText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_H1Value);
        h2ValueText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_H2Value);
        h3ValueText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_H3Value);
        ma5Layout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_stock_md5);
        ma5NameText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_md5Name);
        ma5ValueText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_md5Value);
        // A missing key must read as 0 rather than null, because intValue() on a null Integer
        // would throw. An absent period therefore hides its row, just as a stored 0 does.
        Integer zero = 0;
        if (maPeriods.get(5, zero).intValue() != 0) {
            ma5Layout.setVisibility(View.VISIBLE);
            // The label shows the configured value, not the key. For example, key 5 mapped to 7
            // reads "MA7:".
            ma5NameText.setText("MA" + String.valueOf(maPeriods.get(5)) + ":");
        } else {
            ma5Layout.setVisibility(View.GONE);
        }
        ma10Layout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_stock_md10);
        ma10NameText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_md10Name);
        ma10ValueText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_md10Value);
        if (maPeriods.get(10, zero).intValue() != 0) {
            ma10Layout.setVisibility(View.VISIBLE);
            ma10NameText.setText("MA" + String.valueOf(maPeriods.get(10)) + ":");
        } else {
            ma10Layout.setVisibility(View.GONE);
        }
        ma20Layout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_stock_md20);
        ma20NameText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_md20Name);
        ma20ValueText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_md20Value);
        if (maPeriods.get(20, zero).intValue() != 0) {
            ma20Layout.setVisibility(View.VISIBLE);
            ma20NameText.setText("MA" + String.valueOf(maPeriods.get(20)) + ":");
        } else {
            ma20Layout.setVisibility(View.GONE);
        }
        ma60Layout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_stock_md60);
        ma60NameText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_md60Name);
        ma60ValueText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_md60Value);
        if (maPeriods.get(60, zero).intValue() != 0) {
            ma60Layout.setVisibility(View.VISIBLE);
            ma60NameText.setText("MA" + String.valueOf(maPeriods.get(60)) + ":");
        } else {
            ma60Layout.setVisibility(View.GONE);
        }
        ma120Layout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_stock_md120);
        ma120NameText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_md120Name);
        ma120ValueText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_md120Value);
        if (maPeriods.get(120, zero).intValue() != 0) {
            ma120Layout.setVisibility(View.VISIBLE);
            ma120NameText.setText("MA" + String.valueOf(maPeriods.get(120)) + ":");
        } else {
            ma120Layout.setVisibility(View.GONE);
        }
        ma250Layout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_stock_md250);
        ma250NameText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_md250Name);
        ma250ValueText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stock_md250Value);
        if (maPeriods.get(250, zero).intValue() != 0) {
            ma250Layout.setVisibility(View.VISIBLE);
            ma250NameText.setText("MA" + String.valueOf(maPeriods.get(250)) + ":");
        } else {
            ma250Layout.setVisibility(View.GONE);
        }
        // Header views belong to the hosting activity
        hiLabelText = getActivity().findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_tradeprice);
        openLabel = getActivity().findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_updown);
        infoText = getActivity().findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_updownper);
        amountLabel = getActivity().findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_top1_txt);
        closeLabel = getActivity().findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_top2_txt);
        auxLabel = getActivity().findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_top3_txt);
        midLabel = getActivity().findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_top4_txt);
        priceLabel = getActivity().findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_top5_txt);
        outerLabel = getActivity().findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_top6_txt);
        dateLabel = getActivity().findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_top7);
        longPressHiddenText = getActivity().findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_top7_txt);
        afterHoursVolumeTitle = getActivity().findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_top8);
        afterHoursVolumeText = getActivity().findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_top8_txt);
        afterHoursAmountTitle = getActivity().findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_top9);
        afterHoursAmountText = getActivity().findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_top9_txt);
        charIndexLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rl_charIndex);
        // The strip is 55dp tall. Its top margin is 217dp on long screens and 174dp otherwise, so
        // it sits just under the main chart.
        ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Util.dip2px(context, 55));
        if (MyUtils.getLongScreenProperty(context)) {
            params.setMargins(Util.dip2px(context, 10), Util.dip2px(context, 217), Util.dip2px(context, 10), 0);
        } else {
            params.setMargins(Util.dip2px(context, 10), Util.dip2px(context, 174), Util.dip2px(context, 10), 0);
        }
        charIndexLayout.setLayoutParams(params);
        // The strip starts invisible but keeps its space, so the layout does not shift when it is
        // shown.
        charIndexLayout.setVisibility(View.INVISIBLE);
        charIndexRecycler = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.recy_charIndex);
        nullTsLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rl_null_ts);
        noLoginLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rl_no_login);
        // isLogin 0 means logged out, and only then does the overlay cover the charts.
        if (BaseWhiteFragment.preferences.getInt("isLogin", 0) != 0) {
            noLoginLayout.setVisibility(View.GONE);
        } else {
            noLoginLayout.setVisibility(View.VISIBLE);
        }
        noLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("TAG", "\u8fdb\u5165rl_no_login");
                // The tap is handled only while still logged out. With only_see "0" the login
                // screen opens. Otherwise a non-cancelable dialog is shown instead.
                if (BaseWhiteFragment.preferences.getInt("isLogin", 0) == 0) {
                    if ("0".equals(BaseWhiteFragment.preferences.getString("only_see", "0"))) {
                        StockDetailKLineFragment2.this.startActivity(new Intent(context, MainLoginActivity.class));
                    } else {
                        ShowNoSeeFragmentDialog dialog = ShowNoSeeFragmentDialog.newInstance(context);
                        dialog.setCancelable(false);
                        dialog.show(StockDetailKLineFragment2.this.getActivity().getSupportFragmentManager(),
                                "PushSwitch");
                    }
                }
            }
        });
        ScrollSpeedLinearLayoutManger manger = new ScrollSpeedLinearLayoutManger(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        charIndexRecycler.setLayoutManager(manger);
        characteristicIndexList = new ArrayList<>();
        Log.v("TAG", "CharacteristicIndexInfo=" + BaseWhiteFragment.preferences.getString("CharacteristicIndexInfo", ""));
        // Expects a JSON array of indexes cached under CharacteristicIndexInfo. The result is used
        // directly, without a null check.
        allCharacteristicIndexes = BaseWhiteFragment.gson.fromJson(
                BaseWhiteFragment.preferences.getString("CharacteristicIndexInfo", ""),
                new TypeToken<List<KLineCharacteristicIndex>>() {}.getType());
        System.out.println("nkci_size=" + allCharacteristicIndexes.size());
        // Indexes 9 and 10 are not offered in this list
        for (KLineCharacteristicIndex index : allCharacteristicIndexes) {
            if (index.getIndex() != 10 && index.getIndex() != 9) {
                characteristicIndexList.add(index);
            }
        }
        System.out.println("list_CharacterIndex_size=" + characteristicIndexList.size());
        // The already-owned images are marked only when this fragment was given a list and that
        // list is non-empty. Otherwise every entry keeps its default.
        if (isHighlighted) {
            List<CharacteristicIndexModel> list = characteristicIndexes;
            if (list != null && list.size() > 0) {
                for (int i = 0; i < characteristicIndexList.size(); i++) {
                    for (int i1 = 0; i1 < characteristicIndexes.size(); i1++) {
                        if (characteristicIndexList.get(i).getIndex()
                                == characteristicIndexes.get(i1).getCIType() - 1) {
                            characteristicIndexList.get(i).setVisibleImg(true);
                        }
                    }
                }
            }
        }
        characteristicIndexAdapter = new CharacteristicIndexVAdapter(getActivity(), characteristicIndexList,
                chartMode - 1, stockCode);
        charIndexRecycler.setAdapter(characteristicIndexAdapter);
        // The host must be DiagnosisStockDetailActivity2, because the cast would throw for any
        // other activity. The same cast is repeated in the click handlers.
        characteristicIndex = ((DiagnosisStockDetailActivity2) getActivity()).getCharacteristicIndex();
        // Keeps the index as it was at view creation. characteristicIndex itself may move
        // afterwards.
        initialCharacteristicIndex = characteristicIndex;
        Log.v("TAG", "549===" + characteristicIndex);
        // A nonzero index means an entry is already active when the view opens, so the yellow pop
        // is requested at once.
        if (characteristicIndex != 0) {
            LiveDataBus.get().with("DIAGNOSIS_YELLOW_POP").setValue(Boolean.TRUE);
        }
        // Both branches use the same color, so the background does not depend on chartMode.
        if (chartMode == 1) {
            charIndexRecycler.setBackgroundColor(ContextCompat.getColor(context,
                    com.norlemex.illdvm.baijiacaifu.R.color.kmainLinearLayoutbg));
        } else {
            charIndexRecycler.setBackgroundColor(ContextCompat.getColor(context,
                    com.norlemex.illdvm.baijiacaifu.R.color.kmainLinearLayoutbg));
        }
        characteristicIndexAdapter.setOnItemClickListener(new CharacteristicIndexVAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int i) {
                Log.v("TAG", "959=" + i);
                // The mask, the cover and the no-data info are referenced here but found further
                // down this method. They must stay assigned before the first tap can reach this
                // listener.
                if (characIndexMaskLayout.getVisibility() == View.VISIBLE) {
                    characIndexMaskLayout.setVisibility(View.GONE);
                }
                if (bottomPanel.getVisibility() == View.VISIBLE) {
                    bottomPanel.setVisibility(View.GONE);
                }
                // For chartMode other than 1, only indexes 2, 5 and 15 react to a tap. Taps on any
                // other entry only clear the mask and cover and refresh the adapter, highlights
                // and legends below.
                if (chartMode != 1) {
                    if (characteristicIndexList.get(i).getIndex() == 2
                            || characteristicIndexList.get(i).getIndex() == 5
                            || characteristicIndexList.get(i).getIndex() == 15) {
                        // Only the tapped entry toggles its selection, and every other entry is
                        // deselected, so at most one entry is selected at any time. The yellow-pop
                        // bus gets TRUE when the tapped entry becomes selected and FALSE when it
                        // is cleared.
                        for (int i3 = 0; i3 < characteristicIndexList.size(); i3++) {
                            if (i3 == i) {
                                if (characteristicIndexList.get(i3).isSelected()) {
                                    Log.v("TAG", "959====~");
                                    LiveDataBus.get().with("DIAGNOSIS_YELLOW_POP").setValue(Boolean.FALSE);
                                    characteristicIndexList.get(i3).setSelected(false);
                                    noDataInfoLayout.setVisibility(View.GONE);
                                } else {
                                    Log.v("TAG", "959====~~~~");
                                    LiveDataBus.get().with("DIAGNOSIS_YELLOW_POP").setValue(Boolean.TRUE);
                                    characteristicIndexList.get(i3).setSelected(true);
                                }
                            } else {
                                Log.v("TAG", "959====~~");
                                characteristicIndexList.get(i3).setSelected(false);
                            }
                        }
                        ((DiagnosisStockDetailActivity2) StockDetailKLineFragment2.this.getActivity())
                                .setCharacteristicIndex(characteristicIndex
                                == characteristicIndexList.get(i).getIndex() + 1
                                ? 0 : characteristicIndexList.get(i).getIndex() + 1);
                        applyCharacteristic(characteristicIndexList.get(i).getIndex() + 1);
                        // The second argument is true only when the tapped entry differs from the
                        // one recorded in characteristicIndex. It is read here, in the same
                        // handler that just called applyCharacteristic.
                        updateKLinePeriod(characteristicIndexList.get(i).getIndex(),
                                characteristicIndex != characteristicIndexList.get(i).getIndex() + 1);
                    }
                } else if (!stockCode.equals("999999")
                        && !stockCode.equals("000000")
                        && !stockCode.equals("399006")
                        && !stockCode.equals("399005")) {
                    for (int i3 = 0; i3 < characteristicIndexList.size(); i3++) {
                        if (i3 == i) {
                            if (characteristicIndexList.get(i3).isSelected()) {
                                Log.v("TAG", "959====!");
                                LiveDataBus.get().with("DIAGNOSIS_YELLOW_POP").setValue(Boolean.FALSE);
                                characteristicIndexList.get(i3).setSelected(false);
                                noDataInfoLayout.setVisibility(View.GONE);
                            } else {
                                Log.v("TAG", "959====!!!!");
                                LiveDataBus.get().with("DIAGNOSIS_YELLOW_POP").setValue(Boolean.TRUE);
                                characteristicIndexList.get(i3).setSelected(true);
                            }
                        } else {
                            Log.v("TAG", "959====!!");
                            characteristicIndexList.get(i3).setSelected(false);
                        }
                    }
                    ((DiagnosisStockDetailActivity2) StockDetailKLineFragment2.this.getActivity())
                            .setCharacteristicIndex(characteristicIndex
                            == characteristicIndexList.get(i).getIndex() + 1
                            ? 0 : characteristicIndexList.get(i).getIndex() + 1);
                    applyCharacteristic(characteristicIndexList.get(i).getIndex() + 1);
                    System.out.println("list_CharacterIndex_click= " + characteristicIndexList.get(i).getIndex());
                    updateKLinePeriod(characteristicIndexList.get(i).getIndex(),
                            characteristicIndex != characteristicIndexList.get(i).getIndex() + 1);
                } else if (characteristicIndexList.get(i).getIndex() < 6
                        || characteristicIndexList.get(i).getIndex() > 12) {
                    // Market indexes only support indexes outside 6..12
                    for (int i3 = 0; i3 < characteristicIndexList.size(); i3++) {
                        if (i3 == i) {
                            if (characteristicIndexList.get(i3).isSelected()) {
                                Log.v("TAG", "959====~");
                                LiveDataBus.get().with("DIAGNOSIS_YELLOW_POP").setValue(Boolean.FALSE);
                                characteristicIndexList.get(i3).setSelected(false);
                                noDataInfoLayout.setVisibility(View.GONE);
                            } else {
                                Log.v("TAG", "959====~~~~");
                                LiveDataBus.get().with("DIAGNOSIS_YELLOW_POP").setValue(Boolean.TRUE);
                                characteristicIndexList.get(i3).setSelected(true);
                            }
                        } else {
                            Log.v("TAG", "959====~~");
                            characteristicIndexList.get(i3).setSelected(false);
                        }
                    }
                    ((DiagnosisStockDetailActivity2) StockDetailKLineFragment2.this.getActivity())
                            .setCharacteristicIndex(characteristicIndex
                            == characteristicIndexList.get(i).getIndex() + 1
                            ? 0 : characteristicIndexList.get(i).getIndex() + 1);
                    applyCharacteristic(characteristicIndexList.get(i).getIndex() + 1);
                    updateKLinePeriod(characteristicIndexList.get(i).getIndex(),
                            characteristicIndex != characteristicIndexList.get(i).getIndex() + 1);
                }
                characteristicIndexAdapter.notifyDataSetChanged();
                // Every selection change clears chart highlights and resets both legends, so
                // values from the old index are never left on screen.
                mainChart.highlightValues(null);
                volumeChart.highlightValues(null);
                showHighlightValues(0, 0);
                updateLongPressInfo(0, 2);
                charactIndexLayout.setVisibility(View.GONE);
                // The list is re-centered only when some entry is still selected. Clearing the
                // active entry leaves the scroll position where it is.
                int selectedCount = 0;
                for (int i2 = 0; i2 < characteristicIndexList.size(); i2++) {
                    if (characteristicIndexList.get(i2).isSelected()) {
                        selectedCount++;
                    }
                }
                if (selectedCount > 0) {
                    charIndexRecycler.scrollToPositionCenter(KLineUntils.findIndexPosition(characteristicIndexList,
                            characteristicIndex));
                }
                // When is_view is "1", the no-data info is suppressed after every tap, whichever
                // branch ran.
                if ("1".equals(BaseWhiteFragment.preferences.getString("is_view", "0"))) {
                    noDataInfoLayout.setVisibility(View.GONE);
                }
            }
        });
        // The first call brings the selected entry into range. The second call repositions it at
        // an activity-dependent offset and takes effect last.
        charIndexRecycler.scrollToPosition(KLineUntils.findIndexPosition(characteristicIndexList, characteristicIndex));
        ((ScrollSpeedLinearLayoutManger) charIndexRecycler.getLayoutManager())
                .scrollToPositionWithOffset(KLineUntils.findIndexPosition(characteristicIndexList, characteristicIndex),
                        KLineUntils.computeOffsetX(getActivity()));
        characIndexMaskLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_characIndexMask);
        charIndexRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                super.onScrollStateChanged(recyclerView, i);
                // The first scroll gesture of any kind dismisses the mask and the no-data info.
                // Later scrolls do nothing once the mask is gone.
                if (characIndexMaskLayout.getVisibility() == View.VISIBLE) {
                    characIndexMaskLayout.setVisibility(View.GONE);
                    noDataInfoLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i1) {
                super.onScrolled(recyclerView, i, i1);
            }
        });
        // All nine charts must be created before downCharts and the coupled gesture listeners
        // below take references to them.
        setupMainChart(view);
        setupMiBarChart(view);
        initMacdChart(view);
        initKdjChart(view);
        initQkChart(view);
        initRzrqChart(view);
        setupBarChart5(view);
        setupBarChart30(view);
        initZhfyChart(view);
        // The order of this list is the position passed to switchDownChart (0..7), and it must
        // match downValueLayouts. The persisted downChartFlag is that position + 1. For example,
        // MACD is at position 1 and is saved as flag 2.
        downCharts = new ArrayList<>();
        downCharts.add(volumeChart);
        downCharts.add(macdChart);
        downCharts.add(kdjChart);
        downCharts.add(qkChart);
        downCharts.add(rzrqChart);
        downCharts.add(amountBarChart);
        downCharts.add(minute30VolumeChart);
        downCharts.add(zhfyChart);
        // Every chart forwards its gestures to all the others so they scroll together
        mainChart.setOnChartGestureListener(new CoupleChartGestureListener(mainChart,
                new Chart[]{volumeChart, macdChart, kdjChart, qkChart, rzrqChart, amountBarChart, minute30VolumeChart,
                        zhfyChart}));
        volumeChart.setOnChartGestureListener(new CoupleChartGestureListener(volumeChart,
                new Chart[]{mainChart, macdChart, kdjChart, qkChart, rzrqChart, amountBarChart, minute30VolumeChart,
                        zhfyChart}));
        macdChart.setOnChartGestureListener(new CoupleChartGestureListener(macdChart,
                new Chart[]{mainChart, volumeChart, kdjChart, qkChart, rzrqChart, amountBarChart, minute30VolumeChart,
                        zhfyChart}));
        kdjChart.setOnChartGestureListener(new CoupleChartGestureListener(kdjChart,
                new Chart[]{mainChart, macdChart, volumeChart, qkChart, rzrqChart, amountBarChart, minute30VolumeChart,
                        zhfyChart}));
        qkChart.setOnChartGestureListener(new CoupleChartGestureListener(qkChart,
                new Chart[]{mainChart, macdChart, volumeChart, kdjChart, rzrqChart, amountBarChart, minute30VolumeChart,
                        zhfyChart}));
        rzrqChart.setOnChartGestureListener(new CoupleChartGestureListener(rzrqChart,
                new Chart[]{mainChart, macdChart, volumeChart, kdjChart, qkChart, amountBarChart, minute30VolumeChart,
                        zhfyChart}));
        amountBarChart.setOnChartGestureListener(new CoupleChartGestureListener(amountBarChart,
                new Chart[]{mainChart, macdChart, volumeChart, kdjChart, qkChart, rzrqChart, minute30VolumeChart,
                        zhfyChart}));
        minute30VolumeChart.setOnChartGestureListener(new CoupleChartGestureListener(minute30VolumeChart,
                new Chart[]{mainChart, macdChart, volumeChart, kdjChart, qkChart, amountBarChart, rzrqChart,
                        zhfyChart}));
        zhfyChart.setOnChartGestureListener(new CoupleChartGestureListener(zhfyChart,
                new Chart[]{mainChart, macdChart, volumeChart, kdjChart, qkChart, amountBarChart, minute30VolumeChart,
                        rzrqChart}));
        netDataLoadTimeText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_netDataLoadTime);
        stockInterLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rela_stockInterbtn);
        stockInterImage = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.img_stockInterbtn);
        // With no LoginStock value the single-cross image is used. "1" or any other value uses the
        // two-cross image. chartMode does not change the image in either case.
        if ("".equals(BaseWhiteFragment.preferences.getString("LoginStock", ""))) {
            if (chartMode == 1) {
                stockInterImage.setImageResource(com.norlemex.illdvm.baijiacaifu.R.mipmap.btn_details_cross);
            } else {
                stockInterImage.setImageResource(com.norlemex.illdvm.baijiacaifu.R.mipmap.btn_details_cross);
            }
        } else if ("1".equals(BaseWhiteFragment.preferences.getString("LoginStock", ""))) {
            if (chartMode == 1) {
                stockInterImage.setImageResource(com.norlemex.illdvm.baijiacaifu.R.mipmap.btn_details_twocross);
            } else {
                stockInterImage.setImageResource(com.norlemex.illdvm.baijiacaifu.R.mipmap.btn_details_twocross);
            }
        } else {
            stockInterImage.setImageResource(com.norlemex.illdvm.baijiacaifu.R.mipmap.btn_details_twocross);
        }
        stockInterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All current stock fields and the activity's live characteristic index are handed
                // over, and this activity then finishes. getArguments() must carry
                // CharacteristicIndexList.
                JumpActivity.JumpFromStockDetailToKLineMain(StockDetailKLineFragment2.this.getActivity(),
                        KLineMainActivity.class, stockCode2, chartMode,
                        selectedDate, stockName,
                        stockName2, periodKey,
                        exchangeCode, stockCode,
                        ((DiagnosisStockDetailActivity2) StockDetailKLineFragment2.this.getActivity())
                                .getCharacteristicIndex(),
                        StockDetailKLineFragment2.this.getArguments().getString("CharacteristicIndexList"),
                        isHighlighted, periodType);
                // Finishing comes after the jump, so the new screen replaces this one instead of
                // stacking on it.
                StockDetailKLineFragment2.this.getActivity().finish();
            }
        });
        stockQFlagLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rela_stockQFlag);
        stockQFlagText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_stockQFlag);
        charactIndexLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_CharactIndex);
        charactIndexTitleText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_CharactIndexTitle);
        charactIndexRedText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_CharactIndexRed);
        charactIndexRed2Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_CharactIndexRed2);
        charactIndexContentLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_CharactIndexContent);
        index1Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_index1);
        index2Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_index2);
        index3Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_index3);
        index4Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_index4);
        index5Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_index5);
        index6Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_index6);
        yuImageLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_yuImage);
        yuImage1 = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.img_yu1);
        yuImage2 = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.img_yu2);
        yuImage3 = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.img_yu3);
        yuImage4 = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.img_yu4);
        yuImage5 = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.img_yu5);
        yuImage6 = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.img_yu6);
        yuImage7 = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.img_yu7);
        yuImage8 = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.img_yu8);
        yuImages = new ArrayList<>();
        yuImages.add(yuImage1);
        yuImages.add(yuImage2);
        yuImages.add(yuImage3);
        yuImages.add(yuImage4);
        yuImages.add(yuImage5);
        yuImages.add(yuImage6);
        yuImages.add(yuImage7);
        yuImages.add(yuImage8);
        charactIndexStarInfoText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_CharactIndexStarInfo);
        virtualVolumeText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_VirtualVolume);
        volumeText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_Volume);
        loLabelText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_Volume5);
        hintText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_Volume30);
        kdjInfoText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_KDJInfo);
        kdjKText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_aKDJ_K);
        kdjDText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_aKDJ_D);
        kdjJText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_aKDJ_J);
        difText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_aDIF);
        deaText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_aDEA);
        macdValueText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_aMACDvalue);
        qk1Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_QK1);
        qk2Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_QK2);
        qk3Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_QK3);
        qk4Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_QK4);
        qk5Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_QK5);
        qk6Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_QK6);
        qk7Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_QK7);
        rzrq1Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_RZRQ1);
        rzrq2Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_RZRQ2);
        rzrq3Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_RZRQ3);
        rzrq4Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_RZRQ4);
        zhYuanText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_zh_yuan);
        zhFangText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_zh_fang);
        volumeValueLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_aVolalue);
        macdValueLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_aMACDValue);
        kdjValueLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_aKDJValue);
        qkValueLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_aQKValue);
        rzrqValueLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_aRZRQValue);
        volume5ValueLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_aVolalue5);
        volume30ValueLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_aVolalue30);
        zhfyValueLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_aZHFYValue);
        // Same order as downCharts, so a layout and its chart share one position.
        downValueLayouts = new ArrayList<>();
        downValueLayouts.add(volumeValueLayout);
        downValueLayouts.add(macdValueLayout);
        downValueLayouts.add(kdjValueLayout);
        downValueLayouts.add(qkValueLayout);
        downValueLayouts.add(rzrqValueLayout);
        downValueLayouts.add(volume5ValueLayout);
        downValueLayouts.add(volume30ValueLayout);
        downValueLayouts.add(zhfyValueLayout);
        futuIndexAllLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rl_futuzhibiao_all);
        futuIndexLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rl_futuzhibiao);
        futuIndexText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_futuzhibiao);
        futuIndexText.setText("\u6210\u4ea4\u91cf");
        futuIndexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                BottomDialog bottomDialog = BottomDialog.create(
                        StockDetailKLineFragment2.this.getActivity().getSupportFragmentManager());
                bottomDialog.setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View view2) {
                        View cjlView = view2.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rl_cjl);
                        View macdView = view2.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rl_macd);
                        View kdjView = view2.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rl_kdj);
                        View qkxView = view2.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rl_qkx);
                        View rzrqView = view2.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rl_rzrq);
                        View cjl5View = view2.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rl_cjl5);
                        View cjl30View = view2.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rl_cjl30);
                        View zhfytView = view2.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rl_zhfyt);
                        // With chartMode 1 all eight sub-charts can be chosen. Otherwise only
                        // volume, MACD and KDJ are offered.
                        if (chartMode == 1) {
                            cjlView.setVisibility(View.VISIBLE);
                            macdView.setVisibility(View.VISIBLE);
                            kdjView.setVisibility(View.VISIBLE);
                            qkxView.setVisibility(View.VISIBLE);
                            rzrqView.setVisibility(View.VISIBLE);
                            cjl5View.setVisibility(View.VISIBLE);
                            cjl30View.setVisibility(View.VISIBLE);
                            zhfytView.setVisibility(View.VISIBLE);
                        } else {
                            cjlView.setVisibility(View.VISIBLE);
                            macdView.setVisibility(View.VISIBLE);
                            kdjView.setVisibility(View.VISIBLE);
                            qkxView.setVisibility(View.GONE);
                            rzrqView.setVisibility(View.GONE);
                            cjl5View.setVisibility(View.GONE);
                            cjl30View.setVisibility(View.GONE);
                            zhfytView.setVisibility(View.GONE);
                        }
                        View cancelView = view2.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rl_cancel);
                        cjlView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view12) {
                                // Each choice acts only when its chart is currently hidden.
                                // Picking the chart already shown just closes the dialog. The flag
                                // is committed so that charLayout can restore the same chart
                                // later, defaulting to 1 (volume).
                                if (volumeChart.getVisibility() == View.GONE) {
                                    downChartFlag = 1;
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    futuIndexText.setText("\u6210\u4ea4\u91cf");
                                    // The volume caption is shown only for the volume chart, and
                                    // only while HAVE_HIGHLIGHT is true. Every other chart hides
                                    // it.
                                    if (BaseWhiteFragment.preferences.getBoolean("HAVE_HIGHLIGHT", false)) {
                                        volumeText.setVisibility(View.VISIBLE);
                                    } else {
                                        volumeText.setVisibility(View.GONE);
                                    }
                                    FragmentActivity activity = StockDetailKLineFragment2.this.getActivity();
                                    // Only the volume chart gets virtualVolumeText's current text.
                                    // The other charts pass an empty string.
                                    KLineUntils.switchChartView(activity, downCharts, downValueLayouts, 0,
                                            virtualVolumeText.getText().toString());
                                    volumeChart.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        macdView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view12) {
                                if (macdChart.getVisibility() == View.GONE) {
                                    downChartFlag = 2;
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    futuIndexText.setText("MACD");
                                    volumeText.setVisibility(View.GONE);
                                    FragmentActivity activity = StockDetailKLineFragment2.this.getActivity();
                                    KLineUntils.switchChartView(activity, downCharts, downValueLayouts, 1, "");
                                    macdChart.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        kdjView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view12) {
                                if (kdjChart.getVisibility() == View.GONE) {
                                    downChartFlag = 3;
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    futuIndexText.setText("KDJ");
                                    volumeText.setVisibility(View.GONE);
                                    FragmentActivity activity = StockDetailKLineFragment2.this.getActivity();
                                    KLineUntils.switchChartView(activity, downCharts, downValueLayouts, 2, "");
                                    kdjChart.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        qkxView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view12) {
                                if (qkChart.getVisibility() == View.GONE) {
                                    downChartFlag = 4;
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    futuIndexText.setText("\u4e7e\u5764\u7ebf");
                                    volumeText.setVisibility(View.GONE);
                                    FragmentActivity activity = StockDetailKLineFragment2.this.getActivity();
                                    KLineUntils.switchChartView(activity, downCharts, downValueLayouts, 3, "");
                                    qkChart.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        rzrqView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view12) {
                                if (rzrqChart.getVisibility() == View.GONE) {
                                    downChartFlag = 5;
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    futuIndexText.setText("\u878d\u8d44\u878d\u5238");
                                    volumeText.setVisibility(View.GONE);
                                    FragmentActivity activity = StockDetailKLineFragment2.this.getActivity();
                                    KLineUntils.switchChartView(activity, downCharts, downValueLayouts, 4, "");
                                    rzrqChart.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        cjl5View.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view12) {
                                if (amountBarChart.getVisibility() == View.GONE) {
                                    downChartFlag = 6;
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    futuIndexText.setText("\u5f00\u76d85\u5206\u949f\u6210\u4ea4\u91cf");
                                    volumeText.setVisibility(View.GONE);
                                    FragmentActivity activity = StockDetailKLineFragment2.this.getActivity();
                                    KLineUntils.switchChartView(activity, downCharts, downValueLayouts, 5, "");
                                    amountBarChart.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        cjl30View.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view12) {
                                if (minute30VolumeChart.getVisibility() == View.GONE) {
                                    downChartFlag = 7;
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    futuIndexText.setText("\u5f00\u76d830\u5206\u949f\u6210\u4ea4\u91cf");
                                    volumeText.setVisibility(View.GONE);
                                    FragmentActivity activity = StockDetailKLineFragment2.this.getActivity();
                                    KLineUntils.switchChartView(activity, downCharts, downValueLayouts, 6, "");
                                    minute30VolumeChart.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        zhfytView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view12) {
                                if (zhfyChart.getVisibility() == View.GONE) {
                                    downChartFlag = 8;
                                    editor.putInt("downChartFlag", downChartFlag).commit();
                                    futuIndexText.setText("\u4e2d\u534e\u65b9\u5706\u56fe");
                                    volumeText.setVisibility(View.GONE);
                                    FragmentActivity activity = StockDetailKLineFragment2.this.getActivity();
                                    KLineUntils.switchChartView(activity, downCharts, downValueLayouts, 7, "");
                                    zhfyChart.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        cancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view12) {
                                bottomDialog.dismiss();
                            }
                        });
                    }
                }).setLayoutRes(com.norlemex.illdvm.baijiacaifu.R.layout.dialog_futuzhibiao_layout).setDimAmount(0.5F)
                        .setCancelOutside(true).setTag("BottomDialog").show();
            }
        });
        chargeRemindingLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_chargeReminding);
        // The covering layers match the chart area, at 188dp on long screens and 144dp otherwise.
        // The red bag layer below uses the same sizes.
        ViewGroup.LayoutParams layoutParams = chargeRemindingLayout.getLayoutParams();
        if (MyUtils.getLongScreenProperty(context)) {
            layoutParams.height = Util.dip2px(context, 188);
        } else {
            layoutParams.height = Util.dip2px(context, 144);
        }
        chargeRemindingLayout.setLayoutParams(layoutParams);
        chargeRemindingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("TAG", "\u672a\u8ba2\u8d2d\u906e\u6321\u5c42=" + characteristicIndex);
                KLineUntils.openMallWeb(characteristicIndex, StockDetailKLineFragment2.this.getActivity(),
                        new Bundle(), "kline2");
            }
        });
        chargeRemindingRedBagLayout = view.findViewById(
                com.norlemex.illdvm.baijiacaifu.R.id.linear_chargeReminding_redbag);
        ViewGroup.LayoutParams layoutParams1 = chargeRemindingRedBagLayout.getLayoutParams();
        if (MyUtils.getLongScreenProperty(context)) {
            layoutParams1.height = Util.dip2px(context, 188);
        } else {
            layoutParams1.height = Util.dip2px(context, 144);
        }
        chargeRemindingRedBagLayout.setLayoutParams(layoutParams1);
        // The red bag area disables itself after one accepted tap, so the request is sent at most
        // once per view. Quick repeat taps are filtered by onNoDoubleClick.
        chargeRemindingRedBagLayout.setOnClickListener(new OnDoubleClickListener(2000) {
            @Override
            public void onNoDoubleClick(View view) {
                Log.v("TAG", "\u672a\u8ba2\u8d2d\u906e\u6321\u5c42=" + characteristicIndex);
                try {
                    if (context != null) {
                        ApplicationClass.getInstance();
                        // The request is sent only when the binder exists. receiveRedBag and the
                        // disabling below still run if sending is skipped or building the JSON
                        // fails.
                        if (ApplicationClass.mMyBinder != null) {
                            ApplicationClass.getInstance();
                            ApplicationClass.mMyBinder.sendMessage(buildSignalRequest());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendRequest();
                chargeRemindingRedBagLayout.setFocusable(false);
                chargeRemindingRedBagLayout.setFocusableInTouchMode(false);
                chargeRemindingRedBagLayout.setEnabled(false);
            }
        });
        redBagLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.ll_cr_rb);
        redBagText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.tv_cr_rb);
        noDataInfoLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.rela_nodataInfo);
        // The no-data box is centered horizontally, with a top margin of 170dp on long screens and
        // 128dp otherwise.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        if (MyUtils.getLongScreenProperty(context)) {
            params1.setMargins(Util.dip2px(context, 0), Util.dip2px(context, 170), Util.dip2px(context, 0), 0);
        } else {
            params1.setMargins(Util.dip2px(context, 0), Util.dip2px(context, 128), Util.dip2px(context, 0), 0);
        }
        noDataInfoLayout.setLayoutParams(params1);
        noDataInfo1Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_noDataInfo1);
        noDataInfo2Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_noDataInfo2);
        noDataInfo2Text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        noDataInfo2Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Kline activities are removed before the jump to the charge screen.
                ApplicationClass.getInstance().removeKlineActivty();
                KLineUntils.startActivityByType(StockDetailKLineFragment2.this.getActivity(), characteristicIndex);
            }
        });
        noDataInfo3Text = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_noDataInfo3);
        noDataCloseText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_noDataCloseClick);
        noDataCloseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Any exception is caught before setVisibility runs, so the no-data layout
                    // stays visible when recording the index fails.
                    String noData = KLineUntils.withFlagAt(characteristicIndex,
                            BaseWhiteFragment.preferences.getString("CharacteristicIndexNoData", ""));
                    editor.putString("CharacteristicIndexNoData", noData).commit();
                    noDataInfoLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.print("1195=" + e);
                }
            }
        });
        // 999 stands for an unset preference. Any nonzero value, including 999, gets the second
        // label, and tapping it switches to 0.
        fuQuanType = BaseWhiteFragment.preferences.getInt("FuQuan", 999);
        fuQuanLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_fuquan);
        fuQuanText = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.txt_fuquan);
        // The text is set even though the view stays invisible.
        fuQuanText.setVisibility(View.INVISIBLE);
        if (fuQuanType == 0) {
            fuQuanText.setText("\u4e0d\u590d\u6743");
        } else {
            fuQuanText.setText("\u590d\u6743");
        }
        fuQuanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 0 becomes 1, and every other value becomes 0. For example, an unset 999 switches
                // to 0.
                setFuQuan(chartMode, fuQuanType == 0 ? 1 : 0);
            }
        });
        // This is the same view that got the settings click listener at the start of this method.
        // It is hidden here.
        rightMenuLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_RightMenu);
        rightMenuLayout.setVisibility(View.INVISIBLE);
        charLayout = view.findViewById(com.norlemex.illdvm.baijiacaifu.R.id.linear_char);
        charLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDownChart();
            }
        });
        // Data loads only while an activity is attached. Without one, the views are bound but left
        // empty.
        if (getActivity() != null) {
            loadData();
        }
        // This flag is static and shared by all instances. It is set only after every view above
        // has been bound.
        viewsInitialized = true;
    }


//-----------------------------------界面初始化------------------------------------------
	
//MACD
private void initMacdChart(View view) {
	macdChart = (CombinedChart) view.findViewById(R.id.aBarchart_MACD);
	
	macdChart.setDrawBorders(true);//设置是否画图表边框
	macdChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));//图表边框颜色
	macdChart.setDescription("");//图表的描述信息
	macdChart.setDragEnabled(true);//是否启用图表的拖拽事件
	macdChart.setScaleYEnabled(false);//是否允许Y方向进行缩放
	macdChart.setDoubleTapToZoomEnabled(false);//设置启用/禁用双击缩放
	macdChart.setNoDataText("");//没有数据的时候提示文案
	macdChart.getLegend().setEnabled(false);//隐藏图例

	macdXAxis = macdChart.getXAxis();//获取x轴对象
	macdXAxis.setDrawLabels(true); //是否绘制x轴坐标值，默认true
	macdXAxis.setDrawAxisLine(false); //是否绘制x轴坐标线
	macdXAxis.setDrawGridLines(true);//是否绘制x轴上的网格
	macdXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
	macdXAxis.setTextColor(Color.parseColor("#858D93"));//x坐标轴内容的颜色
	macdXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
	// Draws one label, then skips 20 entries, so labels fall on indices 0, 21, 42 and so on.
	macdXAxis.setLabelsToSkip(20);// 设置k图坐标间隔

	macdYAxis = macdChart.getAxisLeft();//获取左侧y轴对象
	macdYAxis.setDrawGridLines(true);//是否绘制y轴上的格网
	macdYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine)); //坐标网格线颜色
	macdYAxis.setDrawAxisLine(false);//是否绘制y轴轴线
	macdYAxis.setDrawLabels(true);//是否绘制y轴标签
	macdYAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));//y轴坐标轴内容颜色
	macdYAxis.setDrawLabels(true);//是否绘制y轴标签
	macdYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
	// Forces exactly three evenly spaced labels at the minimum, middle and maximum. For a range of
	// -2 to 2 they read -2, 0 and 2.
	macdYAxis.setLabelCount(3, true);// 设置y轴标签数量
	
	macdChart.getAxisRight().setEnabled(false); //是否绘制右侧y轴
	
	macdChart.setDragDecelerationEnabled(true);// 允许图标滑动后由于惯性慢慢停下来
	// With touch off, this chart takes no gestures of its own, so the drag and deceleration
	// settings above have no effect from user input.
	macdChart.setTouchEnabled(false);
	
	macdChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
		@Override
		public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
			// Mirrors a selection in this chart onto every other chart at the same x index, so all
			// panels show one crosshair. This chart is left out because it already holds the
			// highlight. The flag is committed first so that onNothingSelected in any chart knows
			// there is something to clear.
			editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
			mainChart.highlightValues(new Highlight[]{h});
			volumeChart.highlightValues(new Highlight[]{h});
			kdjChart.highlightValues(new Highlight[]{h});
			qkChart.highlightValues(new Highlight[]{h});
			rzrqChart.highlightValues(new Highlight[]{h});
			amountBarChart.highlightValues(new Highlight[]{h});
			minute30VolumeChart.highlightValues(new Highlight[]{h});
			zhfyChart.highlightValues(new Highlight[]{h});
			// The markers, info bar and index labels take the same x index as the mirrored
			// highlight, so their values match the crosshair.
			showHighlightMarkers(e.getXIndex(), h);
        	showHighlightValues(e.getXIndex(),1);
		    updateLongPressInfo(e.getXIndex(),1);
		    showIndexInfoAt(e.getXIndex());
		    editor.putBoolean("IndexValueSelected", true).commit();
		}
		@Override
		public void onNothingSelected() {
			// Several charts share this flag, so the teardown runs only once per selection. commit
			// writes synchronously, so another chart reading the flag right afterwards sees false
			// and does nothing.
			if(preferences.getBoolean("HAVE_HIGHLIGHT", false)){
				editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
				clearOtherHighlights(3);
				updateLongPressInfo(0,2);
				((DiagnosisStockDetailActivity2)getActivity()).refreshTopData();
				charactIndexLayout.setVisibility(View.GONE);
			}
		}
	});
	
	macdChart.setOnLongClickListener(new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			// Returning false leaves the long press unconsumed, so it is passed on to other
			// handling.
			return false;
		}
	});
	
}

//KDJ
private void initKdjChart(View view) {
	kdjChart = (CombinedChart) view.findViewById(R.id.aLinechart_KDJ);
	
	kdjChart.setDrawBorders(true);//设置是否画图表边框
	kdjChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));//图表边框颜色
	kdjChart.setDescription("");//图表的描述信息
	kdjChart.setDragEnabled(true);//是否启用图表的拖拽事件
	kdjChart.setScaleYEnabled(false);//是否允许Y方向进行缩放
	kdjChart.setDoubleTapToZoomEnabled(false);//设置启用/禁用双击缩放
	kdjChart.setNoDataText("");//没有数据的时候提示文案
	kdjChart.getLegend().setEnabled(false);//隐藏图例

	
	kdjXAxis = kdjChart.getXAxis();//获取x轴对象
	kdjXAxis.setDrawLabels(true); //是否绘制x轴坐标值，默认true
	kdjXAxis.setDrawAxisLine(false); //是否绘制x轴坐标线
	kdjXAxis.setDrawGridLines(true);//是否绘制x轴上的网格
	kdjXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
	kdjXAxis.setTextColor(Color.parseColor("#858D93"));//x坐标轴内容的颜色
	kdjXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
	// Same spacing as the MACD axis, so the labels line up across panels: indices 0, 21, 42 and so
	// on.
	kdjXAxis.setLabelsToSkip(20);// 设置k图坐标间隔
	
	kdjYAxis = kdjChart.getAxisLeft();//获取左侧y轴对象
	kdjYAxis.setDrawGridLines(true);//是否绘制y轴上的格网
	kdjYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine)); //坐标网格线颜色
	kdjYAxis.setDrawAxisLine(false);//是否绘制y轴轴线
	kdjYAxis.setDrawLabels(true);//是否绘制y轴标签
	kdjYAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));//y轴坐标轴内容颜色
	kdjYAxis.setDrawLabels(true);//是否绘制y轴标签
	kdjYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
	kdjYAxis.setLabelCount(3, true);// 设置y轴标签数量
	
	kdjChart.getAxisRight().setEnabled(false); //是否绘制右侧y轴
	kdjChart.setDragDecelerationEnabled(true);// 允许图标滑动后由于惯性慢慢停下来
	kdjChart.setTouchEnabled(false);
	
	kdjChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
		@Override
		public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
			// Same mirroring as the MACD chart, skipping only the KDJ chart itself. The flag is
			// committed first for the same reason.
			editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
			mainChart.highlightValues(new Highlight[]{h});
			volumeChart.highlightValues(new Highlight[]{h});
			macdChart.highlightValues(new Highlight[]{h});
			qkChart.highlightValues(new Highlight[]{h});
			rzrqChart.highlightValues(new Highlight[]{h});
			amountBarChart.highlightValues(new Highlight[]{h});
			minute30VolumeChart.highlightValues(new Highlight[]{h});
			zhfyChart.highlightValues(new Highlight[]{h});
			showHighlightMarkers(e.getXIndex(), h);
		    showHighlightValues(e.getXIndex(),1);
		    updateLongPressInfo(e.getXIndex(),1);
		    showIndexInfoAt(e.getXIndex());
		    editor.putBoolean("IndexValueSelected", true).commit();
		}
		@Override
		public void onNothingSelected() {
			// Same shared-flag guard as the MACD chart, so only the first chart to report nothing
			// selected clears the panels.
			if(preferences.getBoolean("HAVE_HIGHLIGHT", false)){
				editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
				clearOtherHighlights(4);
				updateLongPressInfo(0,2);
				((DiagnosisStockDetailActivity2)getActivity()).refreshTopData();
				charactIndexLayout.setVisibility(View.GONE);
			}
		}
	});
	
	kdjChart.setOnLongClickListener(new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			return false;
		}
	});
	
	
}


//QK
private void initQkChart(View view) {
	qkChart = (CombinedChart) view.findViewById(R.id.aLinechart_QK);
	
	qkChart.setDrawBorders(true);//设置是否画图表边框
	qkChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));//图表边框颜色
	qkChart.setDescription("");//图表的描述信息
	qkChart.setDragEnabled(true);//是否启用图表的拖拽事件
	qkChart.setScaleYEnabled(false);//是否允许Y方向进行缩放
	qkChart.setDoubleTapToZoomEnabled(false);//设置启用/禁用双击缩放
	qkChart.setNoDataText("");//没有数据的时候提示文案
	qkChart.getLegend().setEnabled(false);//隐藏图例
	
	qkXAxis = qkChart.getXAxis();//获取x轴对象
	qkXAxis.setDrawLabels(true); //是否绘制x轴坐标值，默认true
	qkXAxis.setDrawAxisLine(false); //是否绘制x轴坐标线
	qkXAxis.setDrawGridLines(true);//是否绘制x轴上的网格
	qkXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
	qkXAxis.setTextColor(Color.parseColor("#858D93"));//x坐标轴内容的颜色
	qkXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
	// Same spacing as the other indicator axes, so the labels line up with them.
	qkXAxis.setLabelsToSkip(20);// 设置k图坐标间隔
	
	qkYAxis = qkChart.getAxisLeft();//获取左侧y轴对象
	qkYAxis.setDrawGridLines(true);//是否绘制y轴上的格网
	qkYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine)); //坐标网格线颜色
	qkYAxis.setDrawAxisLine(false);//是否绘制y轴轴线
	qkYAxis.setDrawLabels(true);//是否绘制y轴标签
	qkYAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));//y轴坐标轴内容颜色
	qkYAxis.setDrawLabels(true);//是否绘制y轴标签
	qkYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
	qkYAxis.setLabelCount(3, true);// 设置y轴标签数量
	qkChart.getAxisRight().setEnabled(false); //是否绘制右侧y轴
	qkChart.setDragDecelerationEnabled(true);// 允许图标滑动后由于惯性慢慢停下来
	qkChart.setTouchEnabled(false);
	
	qkChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
		@Override
		public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
			// Same mirroring as the other charts, skipping only this QK chart.
			editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
			mainChart.highlightValues(new Highlight[]{h});
			volumeChart.highlightValues(new Highlight[]{h});
			macdChart.highlightValues(new Highlight[]{h});
			kdjChart.highlightValues(new Highlight[]{h});
			rzrqChart.highlightValues(new Highlight[]{h});
			amountBarChart.highlightValues(new Highlight[]{h});
			minute30VolumeChart.highlightValues(new Highlight[]{h});
			zhfyChart.highlightValues(new Highlight[]{h});
			showHighlightMarkers(e.getXIndex(), h);
		    showHighlightValues(e.getXIndex(),1);
		    updateLongPressInfo(e.getXIndex(),1);
		    showIndexInfoAt(e.getXIndex());
		    editor.putBoolean("IndexValueSelected", true).commit();
		}
		@Override
		public void onNothingSelected() {
			// Same shared-flag guard, so the teardown runs once however many charts report nothing
			// selected.
			if(preferences.getBoolean("HAVE_HIGHLIGHT", false)){
				editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
				clearOtherHighlights(5);
				updateLongPressInfo(0,2);
				((DiagnosisStockDetailActivity2)getActivity()).refreshTopData();
				charactIndexLayout.setVisibility(View.GONE);
			}
		}
	});
	
	qkChart.setOnLongClickListener(new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			return false;
		}
	});
	
	
}

//initDaoSession
private void initDaoSession() {
		// Opens the notes-db database for writing on the calling thread. The master and session
		// below must be built after this, because both are built on this handle.
		database7 = DaoMaster.DevOpenHelper.getInstance(
				context, "notes-db", null).getWritableDatabase();
		// The session is created from this master, so the master must exist first.
		daoMaster7 = new DaoMaster(database7);
		daoSession7 = daoMaster7.newSession();
}

    /**
     * Applies characteristic 1..16 to the two overlays. Each index is gated by its own boolean
     * preference key; when that key is true, both overlays are hidden. Otherwise a switch to a new
     * index shows the remind layout (unless "is_view" is "1") and calls showCoverIfEnabled. A
     * repeat pick toggles each overlay: a visible one is hidden, a hidden one is shown again under
     * the same rules. Any other index falls through the switch with no effect, and diagnosisFlag
     * keeps its old value.
     */
    private void applyCharacteristic(int characteristicIndex) {
        if (xLabels == null) {
            // 数据尚未就绪，忽略本次调用
            return;
        }
        Log.v("TAG", "4939=" + characteristicIndex + "|preCharacteristicIndex=" + diagnosisFlag);
        boolean showCover = false;
        // Example: after index 3, picking 3 again with the remind visible hides it, and picking 3
        // once more shows it again. Picking 5 after 3 shows it at once (given "is_view" is not
        // "1"), calls showCoverIfEnabled and stores 5.
        switch (characteristicIndex) {
            case 1:
                // When "isZhong" is true, case 1 only hides both overlays. Cases 2 to 16 repeat
                // this block with their own key.
                if (!preferences.getBoolean("isZhong", false)) {
                    // A switch from another index: the remind layout follows "is_view" alone,
                    // whatever it showed before.
                    if (diagnosisFlag != 1) {
                        // "1".equals(...) stays false for a null result, and the default "0" keeps
                        // the remind visible until "is_view" is set to "1".
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Repeat pick of the same index: a visible remind is hidden. A hidden one
                        // is shown again only if "is_view" still allows it, so with "is_view" at
                        // "1" it stays hidden on every pick.
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindingLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindingLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // The red-bag overlay follows the same switch-versus-repeat rule. Showing it
                    // is left to showCoverIfEnabled; it is never set visible directly here.
                    if (diagnosisFlag != 1) {
                        showCoverIfEnabled();
                    } else {
                        if (chargeRemindingRedBagLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingRedBagLayout.setVisibility(View.GONE);
                        } else {
                            showCoverIfEnabled();
                        }
                    }
                } else {
                    // With the gating preference set, both overlays are hidden on every pick,
                    // repeat or not.
                    chargeRemindingLayout.setVisibility(View.GONE);
                    chargeRemindingRedBagLayout.setVisibility(View.GONE);
                }
                // Stored in the hidden-overlay branch as well, so a later pick of the same index
                // counts as a repeat.
                diagnosisFlag = 1;
                break;
            case 2:
                // Case 2 is gated by "isDuan", with the same toggle as case 1.
                if (!preferences.getBoolean("isDuan", false)) {
                    if (diagnosisFlag != 2) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindingLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindingLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (diagnosisFlag != 2) {
                        showCoverIfEnabled();
                    } else {
                        if (chargeRemindingRedBagLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingRedBagLayout.setVisibility(View.GONE);
                        } else {
                            showCoverIfEnabled();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    chargeRemindingRedBagLayout.setVisibility(View.GONE);
                }
                diagnosisFlag = 2;
                break;
            case 3:
                // Case 3 is gated by "isRed".
                if (!preferences.getBoolean("isRed", false)) {
                    if (diagnosisFlag != 3) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindingLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindingLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (diagnosisFlag != 3) {
                        showCoverIfEnabled();
                    } else {
                        if (chargeRemindingRedBagLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingRedBagLayout.setVisibility(View.GONE);
                        } else {
                            showCoverIfEnabled();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    chargeRemindingRedBagLayout.setVisibility(View.GONE);
                }
                diagnosisFlag = 3;
                break;
            case 4:
                // Case 4 is gated by "isFlySky".
                if (!preferences.getBoolean("isFlySky", false)) {
                    System.out.println("preCharacteristicIndex=" + diagnosisFlag);
                    if (diagnosisFlag != 4) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindingLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindingLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (diagnosisFlag != 4) {
                        showCoverIfEnabled();
                    } else {
                        if (chargeRemindingRedBagLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingRedBagLayout.setVisibility(View.GONE);
                        } else {
                            showCoverIfEnabled();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    chargeRemindingRedBagLayout.setVisibility(View.GONE);
                }
                diagnosisFlag = 4;
                break;
            case 5:
                // Case 5 is gated by "isYu".
                if (!preferences.getBoolean("isYu", false)) {
                    if (diagnosisFlag != 5) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindingLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindingLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (diagnosisFlag != 5) {
                        showCoverIfEnabled();
                    } else {
                        if (chargeRemindingRedBagLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingRedBagLayout.setVisibility(View.GONE);
                        } else {
                            showCoverIfEnabled();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    chargeRemindingRedBagLayout.setVisibility(View.GONE);
                }
                diagnosisFlag = 5;
                break;
            case 6:
                // Case 6 differs from the others on a switch: the remind layout can appear only if
                // characteristicIndexList holds an entry whose getIndex() is 5 and that entry is
                // selected. The list must be set before this case runs.
                if (!preferences.getBoolean("isLd", false)) {
                    if (diagnosisFlag != 6) {
                        // Only the first entry with getIndex() == 5 is looked at.
                        for (int i = 0; i < characteristicIndexList.size(); i++) {
                            if (characteristicIndexList.get(i).getIndex() == 5) {
                                if (characteristicIndexList.get(i).isSelected()) {
                                    if ("1".equals(preferences.getString("is_view", "0"))) {
                                        chargeRemindingLayout.setVisibility(View.GONE);
                                    } else {
                                        chargeRemindingLayout.setVisibility(View.VISIBLE);
                                    }
                                    showCover = true;
                                }
                                // The loop stops at that first match whether or not it is
                                // selected, so later duplicates with index 5 are ignored.
                                break;
                            }
                        }
                        // showCover stays false when no entry has index 5 or the match is not
                        // selected; then the remind is forced hidden. When it is true, the remind
                        // still obeys "is_view".
                        if (!showCover) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        }
                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindingLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindingLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // The red-bag overlay in case 6 does not depend on the list check above. It
                    // follows the same rule as the other cases.
                    if (diagnosisFlag != 6) {
                        showCoverIfEnabled();
                    } else {
                        if (chargeRemindingRedBagLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingRedBagLayout.setVisibility(View.GONE);
                        } else {
                            showCoverIfEnabled();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    chargeRemindingRedBagLayout.setVisibility(View.GONE);
                }
                diagnosisFlag = 6;
                break;
            case 7:
                // Case 7 is gated by "isBZT".
                if (!preferences.getBoolean("isBZT", false)) {
                    if (diagnosisFlag != 7) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindingLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindingLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (diagnosisFlag != 7) {
                        showCoverIfEnabled();
                    } else {
                        if (chargeRemindingRedBagLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingRedBagLayout.setVisibility(View.GONE);
                        } else {
                            showCoverIfEnabled();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    chargeRemindingRedBagLayout.setVisibility(View.GONE);
                }
                diagnosisFlag = 7;
                break;
            case 8:
                // Case 8 is gated by "isIntradayCloud".
                if (!preferences.getBoolean("isIntradayCloud", false)) {
                    if (diagnosisFlag != 8) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindingLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindingLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (diagnosisFlag != 8) {
                        showCoverIfEnabled();
                    } else {
                        if (chargeRemindingRedBagLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingRedBagLayout.setVisibility(View.GONE);
                        } else {
                            showCoverIfEnabled();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    chargeRemindingRedBagLayout.setVisibility(View.GONE);
                }
                diagnosisFlag = 8;
                break;
            case 9:
                // Case 9 is gated by "isMasterFinance".
                if (!preferences.getBoolean("isMasterFinance", false)) {
                    if (diagnosisFlag != 9) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindingLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindingLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (diagnosisFlag != 9) {
                        showCoverIfEnabled();
                    } else {
                        if (chargeRemindingRedBagLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingRedBagLayout.setVisibility(View.GONE);
                        } else {
                            showCoverIfEnabled();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    chargeRemindingRedBagLayout.setVisibility(View.GONE);
                }
                diagnosisFlag = 9;
                break;
            case 10:
                // Case 10 is gated by "isZhangTing".
                if (!preferences.getBoolean("isZhangTing", false)) {
                    if (diagnosisFlag != 10) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindingLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindingLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (diagnosisFlag != 10) {
                        showCoverIfEnabled();
                    } else {
                        if (chargeRemindingRedBagLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingRedBagLayout.setVisibility(View.GONE);
                        } else {
                            showCoverIfEnabled();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    chargeRemindingRedBagLayout.setVisibility(View.GONE);
                }
                diagnosisFlag = 10;
                break;
            case 11:
            // Case 11 is gated by "isTouGu".
            if (!preferences.getBoolean("isTouGu", false)) {
                if (diagnosisFlag != 11) {
                    if ("1".equals(preferences.getString("is_view", "0"))) {
                        chargeRemindingLayout.setVisibility(View.GONE);
                    } else {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                        chargeRemindingLayout.setVisibility(View.GONE);
                    } else {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                if (diagnosisFlag != 11) {
                    showCoverIfEnabled();
                } else {
                    if (chargeRemindingRedBagLayout.getVisibility() == View.VISIBLE) {
                        chargeRemindingRedBagLayout.setVisibility(View.GONE);
                    } else {
                        showCoverIfEnabled();
                    }
                }
            } else {
                chargeRemindingLayout.setVisibility(View.GONE);
                chargeRemindingRedBagLayout.setVisibility(View.GONE);
            }
            diagnosisFlag = 11;
            break;
            case 12:
                // Case 12 is gated by "isOpportunityRisk".
                if (!preferences.getBoolean("isOpportunityRisk", false)) {
                    if (diagnosisFlag != 12) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindingLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindingLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (diagnosisFlag != 12) {
                        showCoverIfEnabled();
                    } else {
                        if (chargeRemindingRedBagLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingRedBagLayout.setVisibility(View.GONE);
                        } else {
                            showCoverIfEnabled();
                        }
                    }
                } else {
                    Log.v("TAG", "5151=====");
                    chargeRemindingLayout.setVisibility(View.GONE);
                    chargeRemindingRedBagLayout.setVisibility(View.GONE);
                }
                diagnosisFlag = 12;
                break;
            case 13:
                // Case 13 is gated by "isFire_bull".
                if (!preferences.getBoolean("isFire_bull", false)) {
                    if (diagnosisFlag != 13) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindingLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindingLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (diagnosisFlag != 13) {
                        showCoverIfEnabled();
                    } else {
                        if (chargeRemindingRedBagLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingRedBagLayout.setVisibility(View.GONE);
                        } else {
                            showCoverIfEnabled();
                        }
                    }
                } else {
                    Log.v("TAG", "5151=====");
                    chargeRemindingLayout.setVisibility(View.GONE);
                    chargeRemindingRedBagLayout.setVisibility(View.GONE);
                }
                diagnosisFlag = 13;
                break;
            case 14:
                // Case 14 is gated by "isPush_back".
                if (!preferences.getBoolean("isPush_back", false)) {
                    if (diagnosisFlag != 14) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindingLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindingLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (diagnosisFlag != 14) {
                        showCoverIfEnabled();
                    } else {
                        if (chargeRemindingRedBagLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingRedBagLayout.setVisibility(View.GONE);
                        } else {
                            showCoverIfEnabled();
                        }
                    }
                } else {
                    Log.v("TAG", "5151=====");
                    chargeRemindingLayout.setVisibility(View.GONE);
                    chargeRemindingRedBagLayout.setVisibility(View.GONE);
                }
                diagnosisFlag = 14;
                break;
            case 15:
                // Case 15 is gated by "isTrend_Channel".
                if (!preferences.getBoolean("isTrend_Channel", false)) {
                    if (diagnosisFlag != 15) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindingLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindingLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (diagnosisFlag != 15) {
                        showCoverIfEnabled();
                    } else {
                        if (chargeRemindingRedBagLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingRedBagLayout.setVisibility(View.GONE);
                        } else {
                            showCoverIfEnabled();
                        }
                    }
                } else {
                    Log.v("TAG", "5151=====");
                    chargeRemindingLayout.setVisibility(View.GONE);
                    chargeRemindingRedBagLayout.setVisibility(View.GONE);
                }
                diagnosisFlag = 15;
                break;
            case 16:
                // Case 16 is gated by "isDouble_gold".
                if (!preferences.getBoolean("isDouble_gold", false)) {
                    if (diagnosisFlag != 16) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindingLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindingLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (diagnosisFlag != 16) {
                        showCoverIfEnabled();
                    } else {
                        if (chargeRemindingRedBagLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingRedBagLayout.setVisibility(View.GONE);
                        } else {
                            showCoverIfEnabled();
                        }
                    }
                } else {
                    Log.v("TAG", "5151=====");
                    chargeRemindingLayout.setVisibility(View.GONE);
                    chargeRemindingRedBagLayout.setVisibility(View.GONE);
                }
                diagnosisFlag = 16;
                break;
        }
    }

    /**
     * Sets up the RZRQ chart's look and wires its selection so a highlight here is mirrored on the
     * other charts. The view must contain R.id.aLinechart_RZRQ, or the calls that follow fail on a
     * null chart.
     */
    private void initRzrqChart(View view) {
        rzrqChart = view.findViewById(R.id.aLinechart_RZRQ);
        rzrqChart.setDrawBorders(true);
        rzrqChart.setBorderColor(ContextCompat.getColor(context,R.color.minute_grayLine));
        // An empty description keeps description text from being drawn in the corner.
        rzrqChart.setDescription("");
        rzrqChart.setDragEnabled(true);
        // Only horizontal scaling is allowed, so the x range can line up with the other charts
        // while the y range stays fixed.
        rzrqChart.setScaleYEnabled(false);
        rzrqChart.setDoubleTapToZoomEnabled(false);

        // An empty no-data text leaves the chart blank instead of showing the library's
        // placeholder message before data arrives.
        rzrqChart.setNoDataText("");
        rzrqChart.getLegend().setEnabled(false);
        rzrqXAxis = rzrqChart.getXAxis();
        rzrqXAxis.setDrawLabels(true);
        rzrqXAxis.setDrawAxisLine(false);
        rzrqXAxis.setDrawGridLines(true);
        rzrqXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        rzrqXAxis.setTextColor(Color.parseColor("#858D93"));
        rzrqXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Draws one x label and then skips 20. For example, labels appear at indexes 0, 21 and 42,
        // which keeps date labels from overlapping.
        rzrqXAxis.setLabelsToSkip(20);

        rzrqYAxis = rzrqChart.getAxisLeft();
        rzrqYAxis.setDrawGridLines(true);
        rzrqYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        rzrqYAxis.setDrawAxisLine(false);
        rzrqYAxis.setDrawLabels(true);
        rzrqYAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        rzrqYAxis.setDrawLabels(true);
        // Y labels sit inside the plot area, so the chart needs no left margin and keeps the same
        // width as the charts stacked with it.
        rzrqYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Forces exactly 3 y labels at even spacing, so the labels line up with the grid lines.
        rzrqYAxis.setLabelCount(3, true);
        YAxis rightAxis = rzrqChart.getAxisRight();
        // Only the left axis is used; the right axis is off so it draws no second scale.
        rightAxis.setEnabled(false);
        rzrqChart.setDragDecelerationEnabled(true);
        // Touch is turned off after the drag settings. The chart takes no taps or drags itself,
        // and the drag and deceleration settings only matter if touch is turned back on.
        rzrqChart.setTouchEnabled(false);
        rzrqChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onNothingSelected() {
                // Acts only if a highlight was recorded. Repeated deselects therefore do not clear
                // the other charts or refresh the top data again.
                if (preferences.getBoolean("HAVE_HIGHLIGHT", false)) {
                    // commit() writes the flag at once, so code reading "HAVE_HIGHLIGHT" right
                    // after sees it cleared.
                    editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                    clearOtherHighlights(6);
                    updateLongPressInfo(0, 2);
                    ((DiagnosisStockDetailActivity2) getActivity()).refreshTopData();
                    // The highlight panel is hidden last, after the detail text and top data have
                    // been reset.
                    charactIndexLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // The flag is written before the other charts are highlighted, so
                // onNothingSelected later knows a highlight is there to clear.
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                // The same Highlight is handed to each chart, so all of them mark the same x index
                // as this chart.
                mainChart.highlightValues(new Highlight[]{h});
                volumeChart.highlightValues(new Highlight[]{h});
                macdChart.highlightValues(new Highlight[]{h});
                kdjChart.highlightValues(new Highlight[]{h});
                qkChart.highlightValues(new Highlight[]{h});
                amountBarChart.highlightValues(new Highlight[]{h});
                minute30VolumeChart.highlightValues(new Highlight[]{h});
                zhfyChart.highlightValues(new Highlight[]{h});

                // All four updates below take the entry's x index, which is its position in the
                // shared x range. A highlight on an index the other charts lack finds no entry
                // there.
                showHighlightMarkers(e.getXIndex(), h);
                showHighlightValues(e.getXIndex(), 1);
                updateLongPressInfo(e.getXIndex(), 1);
                showIndexInfoAt(e.getXIndex());
                // Records that an index value was picked, for code that reads "IndexValueSelected"
                // elsewhere.
                editor.putBoolean("IndexValueSelected", true).commit();
            }
        });

        // Returning false leaves the long press unconsumed, so this chart takes no action of its
        // own on it.
        rzrqChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }



    private void initZhfyChart(View view) {
        zhfyChart = view.findViewById(R.id.aLinechart_ZHFY);
        zhfyChart.setDrawBorders(true);
        zhfyChart.setBorderColor(ContextCompat.getColor(context,R.color.minute_grayLine));
        zhfyChart.setDescription("");
        zhfyChart.setDragEnabled(true);// 可拖拽
        zhfyChart.setScaleYEnabled(false);// 不可缩放
        zhfyChart.setDoubleTapToZoomEnabled(false);// 禁止双击放大
        zhfyChart.setNoDataText("");
        zhfyChart.getLegend().setEnabled(false);// 不绘制Legend

        candleXAxis = zhfyChart.getXAxis();
        candleXAxis.setDrawLabels(true);//设置是否绘制标签
        candleXAxis.setDrawAxisLine(false);//不绘制x轴线
        candleXAxis.setDrawGridLines(true);//设置是否绘制网格线
        candleXAxis.setGridColor(ContextCompat.getColor(context,R.color.minute_grayLine));//设置网格线的颜色
        candleXAxis.setTextColor(Color.parseColor("#858D93"));
        candleXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Skipping 20 labels draws one date label every 21 entries, which keeps long series
        // readable.
        candleXAxis.setLabelsToSkip(20);

        candleYAxis = zhfyChart.getAxisLeft();
        candleYAxis.setDrawGridLines(true);//设置是否绘制网格线
        candleYAxis.setGridColor(ContextCompat.getColor(context,R.color.minute_grayLine));//设置网格线的颜色
        candleYAxis.setDrawAxisLine(false);// 不绘制y轴线
        candleYAxis.setDrawLabels(true);//设置是否绘制标签
        candleYAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        candleYAxis.setDrawLabels(true);
        // Labels are drawn inside the plot area, so no horizontal space is reserved for a left
        // axis.
        candleYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Forcing three labels places them exactly at the minimum, the middle and the maximum of
        // the visible range.
        candleYAxis.setLabelCount(3, true);

        YAxis yAxis_R = zhfyChart.getAxisRight();//y轴右侧标签设置
        // The right axis is disabled, so only the left axis sets the value scale.
        yAxis_R.setEnabled(false);//设置是否绘制该轴，false为不绘制

        zhfyChart.setDragDecelerationEnabled(true);//设置拖动结束后是否执行移动惯性
        // With touch off, user gestures on this chart are ignored, including the drag and
        // deceleration settings above, until touch is enabled again.
        zhfyChart.setTouchEnabled(false);//设置是否可以触摸
        zhfyChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                // The flag is committed before the other charts are touched, so onNothingSelected
                // can tell a real highlight from an idle deselect. commit() writes synchronously,
                // so later reads in the same call see the value.
                editor.putBoolean("HAVE_HIGHLIGHT",true).commit();

                // 同步高亮其余图表
                mainChart.highlightValues(new Highlight[]{highlight});
                volumeChart.highlightValues(new Highlight[]{highlight});
                macdChart.highlightValues(new Highlight[]{highlight});
                kdjChart.highlightValues(new Highlight[]{highlight});
                qkChart.highlightValues(new Highlight[]{highlight});
                rzrqChart.highlightValues(new Highlight[]{highlight});
                amountBarChart.highlightValues(new Highlight[]{highlight});
                minute30VolumeChart.highlightValues(new Highlight[]{highlight});

                // Markers are placed from the x index of the selected entry, the same index used
                // for the value panels below.
                showHighlightMarkers(entry.getXIndex(),highlight);

                // Value panels are driven by the selected x index with mode 1; the deselect path
                // resets them with index 0 and mode 2.
                showHighlightValues(entry.getXIndex(),1);
                updateLongPressInfo(entry.getXIndex(),1);
                showIndexInfoAt(entry.getXIndex());

                editor.putBoolean("IndexValueSelected",true).commit();
            }

            @Override
            public void onNothingSelected() {

                // Clears only once per highlight. Repeated nothing-selected callbacks after the
                // flag is reset do nothing, so the top data is not refreshed again.
                if(preferences.getBoolean("HAVE_HIGHLIGHT",false)){
                    editor.putBoolean("HAVE_HIGHLIGHT",false).commit();
                    clearOtherHighlights(9);
                    updateLongPressInfo(0,2);
                    ((DiagnosisStockDetailActivity2)getActivity()).refreshTopData();

                    // The highlight panel is hidden only when a highlight was recorded, matching
                    // the guard above.
                    charactIndexLayout.setVisibility(View.GONE);
                }

            }
        });

        zhfyChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long click unconsumed, so it passes on to other
                // handlers.
                return false;
            }
        });
    }

    /**
     * Shows the red-bag layout with a "(surplus_num/view_sum)" counter, for example "(3/10)", when
     * cover is "1". Otherwise it hides the red-bag layout, and hides the remind layout only when
     * is_view is "1"; in any other state the remind layout is left as it was.
     */
    private void updateCoverState(){

        // The string preferences are compared as "1".equals(...), and missing keys default to "0",
        // so an absent key reads as off.
        if ("1".equals(preferences.getString("cover", "0"))) {
            redBagText.setText("("+preferences.getString("surplus_num", "0")+"/"+preferences.getString("view_sum", "0")+")");
            chargeRemindingRedBagLayout.setVisibility(View.VISIBLE);
        } else {
            if ("1".equals(preferences.getString("is_view", "0"))) {
                chargeRemindingLayout.setVisibility(View.GONE);
            }
            chargeRemindingRedBagLayout.setVisibility(View.GONE);
        }
    }

    private void showCoverIfEnabled() {
        // Same counter text as updateCoverState, but gated on the activity's cached data instead
        // of the cover preference. This method never hides the layout.
        if ("1".equals(((DiagnosisStockDetailActivity2)getActivity()).getCachedData())) {
            redBagText.setText("("+preferences.getString("surplus_num", "0")+"/"+preferences.getString("view_sum", "0")+")");
            chargeRemindingRedBagLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decides whether an indicator group has something to show. Group 1 checks column 59 as its
     * gate and column 13 as its value. Groups 4 to 8 share column 60 as their gate, with values in
     * columns 84, 90, 114, 120 and 126. The gate must equal "0", and the value must be neither "0"
     * nor defaultValue. optString returns an empty string for a missing index, so a short array
     * fails the gate test. defaultValue must not be null, because equals is called on it. Any
     * other group number returns false.
     */
    private boolean shouldShowIndicator(int indicatorGroup, JSONArray indicatorArray, String defaultValue) {
        if (indicatorGroup == 1) {
            return indicatorArray.optString(59).equals("0")
                    && !(indicatorArray.optString(13).equals("0"))
                    && !defaultValue.equals(indicatorArray.optString(13));
        } else if (indicatorGroup == 4) {
            return indicatorArray.optString(60).equals("0")
                    && !(indicatorArray.optString(84).equals("0"))
                    && !defaultValue.equals(indicatorArray.optString(84));
        } else if (indicatorGroup == 5) {
            return indicatorArray.optString(60).equals("0")
                    && !(indicatorArray.optString(90).equals("0"))
                    && !defaultValue.equals(indicatorArray.optString(90));
        } else if (indicatorGroup == 6) {
            return indicatorArray.optString(60).equals("0")
                    && !(indicatorArray.optString(114).equals("0"))
                    && !defaultValue.equals(indicatorArray.optString(114));
        } else if (indicatorGroup == 7) {
            return indicatorArray.optString(60).equals("0")
                    && !(indicatorArray.optString(120).equals("0"))
                    && !defaultValue.equals(indicatorArray.optString(120));
        } else if (indicatorGroup == 8) {
            return indicatorArray.optString(60).equals("0")
                    && !(indicatorArray.optString(126).equals("0"))
                    && !defaultValue.equals(indicatorArray.optString(126));
        }
        return false;
    }

    /**
     * Appends one CharacteristicIndexModel per bar field whose value is not "0", stamped with the
     * current chartMode, that bar's date and child type 0. The list is created on first use and is
     * not cleared here, so a second call on the same bars appends the same models again. A null
     * field fails the "0" check and still produces a model.
     */
    private void buildCharacteristicModels(int indicatorGroup, ArrayList<KLineBean> koldLineList) {
        // 只取最后最多7根K线
        int start = koldLineList.size() - (koldLineList.size() <= 6 ? koldLineList.size() : 7);
        if (characteristicIndexes == null) {
            characteristicIndexes = new ArrayList<>();
        }
        for (int i = start; i < koldLineList.size(); i++) {
            // Each field maps to a fixed CIType, in this order: 1, 2, 3, 6, 7, 8, 9, 11, 12, 13.
            // Types 4, 5 and 10 are never produced by this loop, and a bar can add up to ten
            // models.
            if (!"0".equals(koldLineList.get(i).getPeriod())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(chartMode);
                characteristicIndexModel.setCIType(1);
                characteristicIndexModel.setKLineDate(koldLineList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexes.add(characteristicIndexModel);
            }

            if (!"0".equals(koldLineList.get(i).getTitleText())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(chartMode);
                characteristicIndexModel.setCIType(2);
                characteristicIndexModel.setKLineDate(koldLineList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexes.add(characteristicIndexModel);
            }

            if (!"0".equals(koldLineList.get(i).getSubtitle())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(chartMode);
                characteristicIndexModel.setCIType(3);
                characteristicIndexModel.setKLineDate(koldLineList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexes.add(characteristicIndexModel);
            }

            if (!"0".equals(koldLineList.get(i).getRemark())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(chartMode);
                characteristicIndexModel.setCIType(6);
                characteristicIndexModel.setKLineDate(koldLineList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexes.add(characteristicIndexModel);
            }

            if (!"0".equals(koldLineList.get(i).getPriceText())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(chartMode);
                characteristicIndexModel.setCIType(7);
                characteristicIndexModel.setKLineDate(koldLineList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexes.add(characteristicIndexModel);
            }

            if (!"0".equals(koldLineList.get(i).getLimitDown())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(chartMode);
                characteristicIndexModel.setCIType(8);
                characteristicIndexModel.setKLineDate(koldLineList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexes.add(characteristicIndexModel);
            }

            if (!"0".equals(koldLineList.get(i).getTradingStatus())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(chartMode);
                characteristicIndexModel.setCIType(9);
                characteristicIndexModel.setKLineDate(koldLineList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexes.add(characteristicIndexModel);
            }

            if (!"0".equals(koldLineList.get(i).getSellPrice())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(chartMode);
                characteristicIndexModel.setCIType(11);
                characteristicIndexModel.setKLineDate(koldLineList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexes.add(characteristicIndexModel);
            }

            if (!"0".equals(koldLineList.get(i).getTurnoverRate())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(chartMode);
                characteristicIndexModel.setCIType(12);
                characteristicIndexModel.setKLineDate(koldLineList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexes.add(characteristicIndexModel);
            }

            if (!"0".equals(koldLineList.get(i).getNameSuffix())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(chartMode);
                characteristicIndexModel.setCIType(13);
                characteristicIndexModel.setKLineDate(koldLineList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexes.add(characteristicIndexModel);
            }
        }
    }

    /**
     * Both layouts are hidden first, so a state outside 1 to 16, or a state whose preference flag
     * is already true, leaves both hidden. Inside each case, the remind layout shows only in
     * chartMode 1 and only while is_view is not "1". updateCoverState then decides the red-bag
     * layout.
     */
    private void updateViewVisibility(int indicatorState) {
        chargeRemindingLayout.setVisibility(View.GONE);
        chargeRemindingRedBagLayout.setVisibility(View.GONE);
        switch (indicatorState) {
            case 1:
                if (!preferences.getBoolean("isZhong", false)) {
                    if (chartMode == 1) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                        updateCoverState();
                    } else {
                        chargeRemindingLayout.setVisibility(View.GONE);
                        chargeRemindingRedBagLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case 2:
                if (!preferences.getBoolean("isDuan", false)) {
                    if (chartMode == 1) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                        updateCoverState();
                    } else {
                        chargeRemindingLayout.setVisibility(View.GONE);
                        chargeRemindingRedBagLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case 3:
                if (!preferences.getBoolean("isRed", false)) {
                    if (chartMode == 1) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                        updateCoverState();
                    } else {
                        chargeRemindingLayout.setVisibility(View.GONE);
                        chargeRemindingRedBagLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case 4:
                if (!preferences.getBoolean("isFlySky", false)) {
                    if (chartMode == 1) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                        updateCoverState();
                    } else {
                        chargeRemindingLayout.setVisibility(View.GONE);
                        chargeRemindingRedBagLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case 5:
                if (!preferences.getBoolean("isYu", false)) {
                    if (chartMode == 1) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                        updateCoverState();
                    } else {
                        chargeRemindingLayout.setVisibility(View.GONE);
                        chargeRemindingRedBagLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case 6:
                // Unlike the other cases, case 6 does not check chartMode, so the remind and cover
                // logic runs in every chart mode.
                if (!preferences.getBoolean("isLd", false)) {
                    if ("1".equals(preferences.getString("is_view", "0"))) {
                        chargeRemindingLayout.setVisibility(View.GONE);
                    } else {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);
                    }
                    updateCoverState();
                }
                break;
            case 7:
                // Cases 7 to 15 skip everything for these four codes, leaving both layouts hidden.
                // stockCode2 must be set before these cases run, because equals is called on it.
                if (!(stockCode2.equals("999999")
                        || stockCode2.equals("000000")
                        || stockCode2.equals("399006")
                        || stockCode2.equals("399005"))) {
                    if (!preferences.getBoolean("isBZT", false)) {
                        if (chartMode == 1) {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindingLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindingLayout.setVisibility(View.VISIBLE);
                            }
                            updateCoverState();
                        } else {
                            chargeRemindingLayout.setVisibility(View.GONE);
                            chargeRemindingRedBagLayout.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 8:
                if (!(stockCode2.equals("999999")
                        || stockCode2.equals("000000")
                        || stockCode2.equals("399006")
                        || stockCode2.equals("399005"))) {
                    if (!preferences.getBoolean("isIntradayCloud", false)) {
                        if (chartMode == 1) {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindingLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindingLayout.setVisibility(View.VISIBLE);
                            }
                            updateCoverState();
                        } else {
                            chargeRemindingLayout.setVisibility(View.GONE);
                            chargeRemindingRedBagLayout.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 9:
                if (!(stockCode2.equals("999999")
                        || stockCode2.equals("000000")
                        || stockCode2.equals("399006")
                        || stockCode2.equals("399005"))) {
                    if (!preferences.getBoolean("isMasterFinance", false)) {
                        if (chartMode == 1) {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindingLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindingLayout.setVisibility(View.VISIBLE);
                            }
                            updateCoverState();
                        } else {
                            chargeRemindingLayout.setVisibility(View.GONE);
                            chargeRemindingRedBagLayout.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 10:
                if (!(stockCode2.equals("999999")
                        || stockCode2.equals("000000")
                        || stockCode2.equals("399006")
                        || stockCode2.equals("399005"))) {
                    if (!preferences.getBoolean("isZhangTing", false)) {
                        if (chartMode == 1) {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindingLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindingLayout.setVisibility(View.VISIBLE);
                            }
                            updateCoverState();
                        } else {
                            chargeRemindingLayout.setVisibility(View.GONE);
                            chargeRemindingRedBagLayout.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 11:
                if (!(stockCode2.equals("999999")
                        || stockCode2.equals("000000")
                        || stockCode2.equals("399006")
                        || stockCode2.equals("399005"))) {
                    if (!preferences.getBoolean("isTouGu", false)) {
                        if (chartMode == 1) {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindingLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindingLayout.setVisibility(View.VISIBLE);
                            }
                            updateCoverState();
                        } else {
                            chargeRemindingLayout.setVisibility(View.GONE);
                            chargeRemindingRedBagLayout.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 12:
                if (!(stockCode2.equals("999999")
                        || stockCode2.equals("000000")
                        || stockCode2.equals("399006")
                        || stockCode2.equals("399005"))) {
                    if (!preferences.getBoolean("isOpportunityRisk", false)) {
                        if (chartMode == 1) {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindingLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindingLayout.setVisibility(View.VISIBLE);
                            }
                            updateCoverState();
                        } else {
                            chargeRemindingLayout.setVisibility(View.GONE);
                            chargeRemindingRedBagLayout.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 13:
                if (!(stockCode2.equals("999999")
                        || stockCode2.equals("000000")
                        || stockCode2.equals("399006")
                        || stockCode2.equals("399005"))) {
                    if (!preferences.getBoolean("isFire_bull", false)) {
                        if (chartMode == 1) {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindingLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindingLayout.setVisibility(View.VISIBLE);
                            }
                            updateCoverState();
                        } else {
                            chargeRemindingLayout.setVisibility(View.GONE);
                            chargeRemindingRedBagLayout.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 14:
                if (!(stockCode2.equals("999999")
                        || stockCode2.equals("000000")
                        || stockCode2.equals("399006")
                        || stockCode2.equals("399005"))) {
                    if (!preferences.getBoolean("isPush_back", false)) {
                        if (chartMode == 1) {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindingLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindingLayout.setVisibility(View.VISIBLE);
                            }
                            updateCoverState();
                        } else {
                            chargeRemindingLayout.setVisibility(View.GONE);
                            chargeRemindingRedBagLayout.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 15:
                if (!(stockCode2.equals("999999")
                        || stockCode2.equals("000000")
                        || stockCode2.equals("399006")
                        || stockCode2.equals("399005"))) {
                    if (!preferences.getBoolean("isTrend_Channel", false)) {
                        if (chartMode == 1) {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindingLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindingLayout.setVisibility(View.VISIBLE);
                            }
                            updateCoverState();
                        } else {
                            chargeRemindingLayout.setVisibility(View.GONE);
                            chargeRemindingRedBagLayout.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 16:
                if (!preferences.getBoolean("isDouble_gold", false)) {
                    if (chartMode == 1) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                        updateCoverState();
                    } else {
                        chargeRemindingLayout.setVisibility(View.GONE);
                        chargeRemindingRedBagLayout.setVisibility(View.GONE);
                    }
                }
                break;
        }
        // This runs after the switch, so a logged-out user (isLogin 0) never sees the remind
        // layout whatever the case decided. The red-bag layout is not touched here and can stay
        // visible.
        if (preferences.getInt("isLogin", 0) == 0) {
            chargeRemindingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * kType and isVisibleRedPoint are stored as int and boolean; everything else is stored as a
     * string. mStockType is stored under the key "StockType", so readers must use that key rather
     * than the parameter name.
     */
    public static Fragment newInstance(String SecurityID, int kType, String newValue, String preValue, String preValue2, String SecurityName, String tColor, String nowDTime, String CharacteristicIndexList, boolean isVisibleRedPoint, String mStockType) {
        Fragment fragment = new StockDetailKLineFragment2();
        Bundle args = new Bundle();
        args.putString("SecurityID",SecurityID);
        args.putInt("kType",kType);
        args.putString("newValue",newValue);
        args.putString("preValue",preValue);
        args.putString("preValue2",preValue2);
        args.putString("SecurityName",SecurityName);
        args.putString("tColor",tColor);
        args.putString("nowDTime",nowDTime);
        args.putString("CharacteristicIndexList",CharacteristicIndexList);
        args.putBoolean("isVisibleRedPoint",isVisibleRedPoint);
        args.putString("StockType",mStockType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 缓存数据至对应的数据库
     */
    private void saveLocalData(String data) {
        LocalData localData = new LocalData();
        localData.setRequest(requestKey);
        localData.setResult(data);

        // Looks up existing rows whose request equals requestKey; only the first match is reused.
        List<LocalData> queryList = daoSession7.getLocalDataDao()
                .queryBuilder()
                .where(LocalDataDao.Properties.Request.eq(requestKey)).build().list();
        if (queryList.size() > 0) {
            // Update writes by id, so the stored row's id is copied onto the new object. Without
            // it, the update would not target the existing row.
            localData.setId(queryList.get(0).getId());
            daoSession7.getLocalDataDao().update(localData);
        } else {
            daoSession7.getLocalDataDao().insert(localData);
        }
    }




    /**
     * Builds one line series for the chart; name picks both its highlight behaviour and its color,
     * and the label shown is name followed by "线". Every series gets width 1, no circles, no value
     * labels, and the left axis.
     */
    private LineDataSet createLineDataSet(String name, ArrayList<Entry> values) {
//        获取要加的线的data
        LineDataSet lineDataSet1 = new LineDataSet(values, name + "线");
//        设置高亮
        if (name.equals("0")) {
            lineDataSet1.setHighlightEnabled(true);
            lineDataSet1.setDrawHorizontalHighlightIndicator(true);
            lineDataSet1.setHighLightColor(Color.parseColor("#00abec"));
        } else if (name.equals("dif")||name.equals("K")||name.equals("ZWX3")) {
            lineDataSet1.setHighlightEnabled(true);
            lineDataSet1.setDrawHorizontalHighlightIndicator(false);
            lineDataSet1.setHighLightColor(Color.parseColor("#00abec"));}
        else {
            lineDataSet1.setHighlightEnabled(false);
        }
        lineDataSet1.setDrawValues(false);
        //判断每一条线的名字但加颜色还是渐变色
        if (!name.equals("0") && !name.equals("chi")) {
            if (name.equals("5")) {
                // The MA and RZRQ series take a whole color list instead of a single color.
                lineDataSet1.setColors(ma5Colors);
            } else if (name.equals("dif")||name.equals("K")) {
                lineDataSet1.setColor(Color.parseColor("#ffe431"));
            } else if (name.equals("10")) {
                lineDataSet1.setColors(ma10Colors);
            } else if (name.equals("dea")||name.equals("D")||name.equals("UP")) {
                lineDataSet1.setColor(Color.parseColor("#31ccff"));
            } else if (name.equals("20")) {
                lineDataSet1.setColors(ma20Colors);
            }  else if (name.equals("J")||name.equals("LO")) {
                lineDataSet1.setColor(Color.parseColor("#f64be4"));
            }  else if (name.equals("ZWX1")||name.equals("ZWX5")||name.equals("ZWX9")) {
                lineDataSet1.setColor(Color.parseColor("#f64be4"));
            } else if (name.equals("ZWX2")||name.equals("ZWX4")||name.equals("ZWX6")
                    ||name.equals("ZWX8")||name.equals("ZWX10")||name.equals("ZWX12")) {
                lineDataSet1.setColor(Color.parseColor("#31ccff"));
            } else if (name.equals("B20")) {
                lineDataSet1.setColor(Color.parseColor("#ffe431"));
            }  else if (name.equals("60")) {
                lineDataSet1.setColors(ma60Colors);
            } else if (name.equals("120")) {
                lineDataSet1.setColors(ma120Colors);
            } else if (name.equals("250")) {
                lineDataSet1.setColors(ma250Colors);
            }  else if (name.equals("ZWX3")) {
                // When the fragment is not attached, the ZWX3, ZWX13, ZWX7 and ZWX11 lines are not
                // colored here and keep the default.
                if (isAdded()) {
                    lineDataSet1.setColor(ContextCompat.getColor(context, R.color.k5));
                }
            } else if (name.equals("ZWX13")) {
                if (isAdded()) {
                    lineDataSet1.setColor(ContextCompat.getColor(context, R.color.k60));
                }
            }  else if (name.equals("ZWX7")) {
                if (isAdded()) {
                    lineDataSet1.setColor(ContextCompat.getColor(context, R.color.k20));
                }
            }  else if (name.equals("ZWX11")) {
                if (isAdded()) {
                    lineDataSet1.setColor(ContextCompat.getColor(context, R.color.k10));
                }
            }  else if (name.equals("QK1")) {
                lineDataSet1.setColor(ContextCompat.getColor(context, R.color.k5));
            } else if (name.equals("QK2")) {
                lineDataSet1.setColor(ContextCompat.getColor(context, R.color.k10));
            } else if (name.equals("QK3")) {
                lineDataSet1.setColor(ContextCompat.getColor(context, R.color.k20));
            } else if (name.equals("QK4")) {
                lineDataSet1.setColor(ContextCompat.getColor(context, R.color.k60));
            } else if (name.equals("QK5")||name.equals("ZHFY_fang")) {
                lineDataSet1.setColor(ContextCompat.getColor(context, R.color.k120));
            } else if (name.equals("QK6")||name.equals("ZHFY_yuan")) {
                lineDataSet1.setColor(ContextCompat.getColor(context, R.color.k250));
            } else if (name.equals("QK7")) {
                lineDataSet1.setColor(Color.parseColor("#000000"));
            } else if (name.equals("RZRQ1")) {
                lineDataSet1.setColors(rzrqColors1);
            } else if (name.equals("RZRQ2")) {
                lineDataSet1.setColors(rzrqColors2);
            } else if (name.equals("RZRQ3")) {
                lineDataSet1.setColors(rzrqColors3);
            } else if (name.equals("RZRQ4")) {
                lineDataSet1.setColor(ContextCompat.getColor(context, R.color.k60));
            }
        } else {
            // The alpha byte is 00, so "0" and "chi" are drawn fully transparent.
            lineDataSet1.setColor(Color.parseColor("#00000000"));
        }
        lineDataSet1.setLineWidth(1f);
        lineDataSet1.setDrawCircles(false);
        lineDataSet1.setAxisDependency(YAxis.AxisDependency.LEFT);
        return lineDataSet1;
    }


    private void updateKLinePeriod(int type, boolean auto) {
        // The type passed on is one higher than the one given, so type 0 becomes 1, and the flag
        // is true only when type is 4.
        showCharacteristicIndex(type + 1, type == 4, auto);
    }

    // Builds the data of every chart (k line, volume, MACD, KDJ, QK, RZRQ, ZHFY) from the k-line beans
    private void populateCharts(ArrayList<KLineBean> beans, int chooseIndex) {
        // beans, klineBeans and adjustedKLineBeans are all read with the loop index i.
        Log.v("TAG", "2455===setData" + beans.size());
        Integer zero = 0;
        if (charIndexRecycler.getVisibility() == View.GONE) {
            charIndexRecycler.setVisibility(View.VISIBLE);
            charIndexLayout.setVisibility(View.VISIBLE);
        }

        if (beans.size() > 0) {
            // The default scroll target is the last real candle, size − 1 − paddingCount; with 120
            // beans and 20 padding it is 99. A matching characteristic index further down can
            // replace it. With no beans, the previous value stays.
            scrollIndex = beans.size() - 1 - dataHelper.getPadCount();
        }

        // These are the start values for the running KDJ (50) and MACD (0) state, so every call
        // starts from the same state. After the loop the running values are saved.
        prevK = 50.0F;
        prevD = 50.0F;
        this.highestHigh = 0.0F;
        lowestLow = 100000.0F;
        kValue = 0.0F;
        dValue = 0.0F;
        jValue = 0.0F;
        downY = 0.0F;
        emaSlow = 0.0F;
        downX = 0.0F;

        int volumePower;
        // The VolFormatter divisor is 10^power: "万手" gives 1,000,000, "亿手" gives 10^10, and
        // anything else 100. The amount and 30-minute axes check the same two unit strings.
        String volumeUnit = myYAxisValue.getUnitByValue(dataHelper.getMaxHigh());
        if ("万手".equals(volumeUnit)) {
            volumePower = 6;
        } else if ("亿手".equals(volumeUnit)) {
            volumePower = 10;
        } else {
            volumePower = 2;
        }

        int amountPower;
        String amountUnit = myYAxisValue.getUnitByValue(dataHelper.getMaxAmount());
        if ("万手".equals(amountUnit)) {
            amountPower = 6;
        } else if ("亿手".equals(amountUnit)) {
            amountPower = 10;
        } else {
            amountPower = 2;
        }

        int minute30Power;
        String minute30Unit = myYAxisValue.getUnitByValue(dataHelper.getMaxVolume());
        if ("万手".equals(minute30Unit)) {
            minute30Power = 6;
        } else if ("亿手".equals(minute30Unit)) {
            minute30Power = 10;
        } else {
            minute30Power = 2;
        }

        xLabels = new ArrayList<>();
        barYAxis.setValueFormatter(new VolFormatter((float) Math.pow(10.0, volumePower), 1, 1));
        volumeColors = new ArrayList<>();
        barEntries2 = new ArrayList<>();
        candleYAxis.setValueFormatter(new CandleVolFormatter());
        barXAxis.setValueFormatter(new xValueFormatter(beans.size()));
        myYAxis.setValueFormatter(new VolFormatter((float) Math.pow(10.0, amountPower), 1, 1));
        amountColors = new ArrayList<>();
        amountBarEntries = new ArrayList<>();
        candleYAxis.setValueFormatter(new CandleVolFormatter());
        bottomAxis.setValueFormatter(new xValueFormatter(beans.size()));
        vAxis.setValueFormatter(new VolFormatter((float) Math.pow(10.0, minute30Power), 1, 1));
        minute30Colors = new ArrayList<>();
        minute30BarEntries = new ArrayList<>();
        candleYAxis.setValueFormatter(new CandleVolFormatter());
        uXAxis.setValueFormatter(new xValueFormatter(beans.size()));
        macdBarEntries = new ArrayList<>();
        macdColors = new ArrayList<>();
        macdYAxis.setValueFormatter(new MACDVolFormatter());
        macdXAxis.setValueFormatter(new xValueFormatter(beans.size()));

        difEntries = new ArrayList<>();
        deaEntries = new ArrayList<>();
        kdjBarEntries = new ArrayList<>();
        kEntries = new ArrayList<>();
        dEntries = new ArrayList<>();
        jEntries = new ArrayList<>();
        kdjYAxis.setValueFormatter(new MACDVolFormatter());
        kdjXAxis.setValueFormatter(new xValueFormatter(beans.size()));

        qkBarEntries = new ArrayList<>();
        qk1Entries = new ArrayList<>();
        qk2Entries = new ArrayList<>();
        qk3Entries = new ArrayList<>();
        qk4Entries = new ArrayList<>();
        qk5Entries = new ArrayList<>();
        qk6Entries = new ArrayList<>();
        qk7Entries = new ArrayList<>();
        qkYAxis.setValueFormatter(new MACDVolFormatter());
        qkXAxis.setValueFormatter(new xValueFormatter(beans.size()));

        rzrqBarEntries = new ArrayList<>();
        rzrq1Entries = new ArrayList<>();
        rzrq2Entries = new ArrayList<>();
        rzrq3Entries = new ArrayList<>();
        rzrq4Entries = new ArrayList<>();
        rzrqYAxis.setValueFormatter(new RZRQVolFormatter());
        rzrqXAxis.setValueFormatter(new xValueFormatter(beans.size()));

        zhfyBarEntries = new ArrayList<>();
        zhfyYuanEntries = new ArrayList<>();
        zhfyFangEntries = new ArrayList<>();
        candleYAxis.setValueFormatter(new MACDVolFormatter());
        candleXAxis.setValueFormatter(new xValueFormatter(beans.size()));

        candleColors = new ArrayList<>();
        candleEntries2 = new ArrayList<>();
        baseLineEntries = new ArrayList<>();
        ma5Entries2 = new ArrayList<>();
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
        signalColors = new ArrayList<>();
        trendColors = new ArrayList<>();
        upColors = new ArrayList<>();
        downColors = new ArrayList<>();
        flatColors = new ArrayList<>();
        markColors = new ArrayList<>();
        rzrq1Colors = new ArrayList<>();
        rzrq2Colors = new ArrayList<>();
        rzrq3Colors = new ArrayList<>();
        bandLowerEntries = new ArrayList<>();
        bandUpperEntries = new ArrayList<>();
        bandUpperColors = new ArrayList<>();
        bandLowerColors = new ArrayList<>();
        dmaLineEntries = new ArrayList<>();
        dmaHoldEntries = new ArrayList<>();
        dmaRiseEntries = new ArrayList<>();
        flySkyRatioEntries = new ArrayList<>();
        flySkyPointEntries = new ArrayList<>();
        virtualCandleEntries = new ArrayList<>();
        dmaSignalColors = new ArrayList<>();
        dmaEntries = new ArrayList<>();
        dmaEmaEntries = new ArrayList<>();
        shortEmaEntries = new ArrayList<>();
        signalEmaEntries = new ArrayList<>();
        longEmaEntries = new ArrayList<>();
        doubleGoldCandleEntries = new ArrayList<>();
        ma5Entries = new ArrayList<>();
        ma10SignalEntries = new ArrayList<>();
        ema12Entries = new ArrayList<>();
        ema26Entries = new ArrayList<>();
        diffEntries = new ArrayList<>();
        diffSignalEntries = new ArrayList<>();
        hhv20Entries = new ArrayList<>();
        llv20Entries = new ArrayList<>();
        rsvEntries = new ArrayList<>();
        kValueEntries = new ArrayList<>();
        dValueEntries = new ArrayList<>();
        maBuySignals = new ArrayList<>();
        macdBuySignals = new ArrayList<>();
        kdjBuySignals = new ArrayList<>();
        maSellSignals = new ArrayList<>();
        macdSellSignals = new ArrayList<>();
        kdjSellSignals = new ArrayList<>();
        combinedBuySignals = new ArrayList<>();
        combinedSellSignals = new ArrayList<>();
        doubleGoldStates = new ArrayList<>();
        List<Entry> hhvList = new ArrayList<>();
        List<Entry> llvList = new ArrayList<>();

        // The highest-high series is computed once, before the main pass
        if (chartMode == 1 && !hhvInitialized) {
            // Runs only on the first call in chartMode 1, because hhvInitialized stays true
            // afterwards. flySkyPoint therefore keeps the value from that first call. Each candle
            // gets the highest high of the candles before it, never its own. Once i ≥ paddingCount
            // + 144 that is the 144 candles from i − 144 to i − 1; before that it is every candle
            // from 0 to i − 1. At i = 0 the window is empty and the value is 0.
            for (int i = 0; i < beans.size(); i++) {
                if (i >= dataHelper.getPadCount() + 144) {
                    float hhv = 0.0F;
                    for (int j = i - 144; j < i; j++) {
                        // fuQuanType 1 reads the adjusted series and any other value reads the raw
                        // one. Both are indexed by the same i as beans, so they must be aligned
                        // with it and at least beans.size() long.
                        if (fuQuanType == 1) {
                            hhv = Math.max(adjustedKLineBeans.get(j).high, hhv);
                        } else {
                            hhv = Math.max(klineBeans.get(j).high, hhv);
                        }
                    }
                    hhvList.add(new Entry(hhv, i));
                    if (hhvList.size() > 1) {
                        System.out.println(">HHV=" + (beans.size() - 1) + "|i=" + i);
                        if (i == beans.size() - 1) {
                            // hhvList gets one entry per candle from index 0, so get(i − 2) is the
                            // window high two candles before the last bean. This needs i ≥ 2.
                            flySkyPoint = hhvList.get(i - 2).getVal();
                        }
                    }
                } else {
                    float hhv = 0.0F;
                    for (int j = 0; j < i; j++) {
                        if (fuQuanType == 1) {
                            hhv = Math.max(adjustedKLineBeans.get(j).high, hhv);
                        } else {
                            hhv = Math.max(klineBeans.get(j).high, hhv);
                        }
                    }
                    hhvList.add(new Entry(hhv, i));
                    if (hhvList.size() > 1) {
                        // From paddingCount on, the last candle takes the entry two back. Below
                        // paddingCount it takes its own entry. The very first entry (value 0,
                        // empty window) always sets flySkyPoint.
                        if (i >= dataHelper.getPadCount()) {
                            if (i == beans.size() - 1) {
                                flySkyPoint = hhvList.get(i - 2).getVal();
                            }
                        } else if (i == beans.size() - 1) {
                            flySkyPoint = hhvList.get(i).getVal();
                        }
                    } else {
                        flySkyPoint = hhvList.get(i).getVal();
                    }
                    System.out.println("<HHV=" + (beans.size() - 1) + "|i=" + i + "|HHV_List=" + hhvList.size() + "|G98="
                            + flySkyPoint);
                }
            }
            hhvInitialized = true;
        }

        for (int i = 0; i < beans.size(); i++) {
            xLabels.add(beans.get(i).getDate());

            if (i > beans.size() - 3) {
                // The last two beans (i > size − 3) are drawn at x = size − 3, on top of the
                // third-to-last candle, not at their own index. With 100 beans, i = 98 and i = 99
                // both land on x = 97. Most series below follow this tail rule, so they still get
                // one entry per bean and list position keeps matching i.
                barEntries2.add(new BarEntry(beans.get(i).getVolume(), beans.size() - 3, beans.get(i).getMarketCap()));
            } else {
                barEntries2.add(new BarEntry(beans.get(i).getVolume(), i, beans.get(i).getMarketCap()));
            }

            if (i > beans.size() - 3) {
                amountBarEntries.add(new BarEntry(beans.get(i).getMacdDif(), beans.size() - 3, beans.get(i).getMarketCap()));
            } else {
                amountBarEntries.add(new BarEntry(beans.get(i).getMacdDif(), i, beans.get(i).getMarketCap()));
            }

            if (i > beans.size() - 3) {
                minute30BarEntries.add(new BarEntry(beans.get(i).getMacdDea(), beans.size() - 3, beans.get(i).getMarketCap()));
            } else {
                minute30BarEntries.add(new BarEntry(beans.get(i).getMacdDea(), i, beans.get(i).getMarketCap()));
            }

            // Open above close is green and open below close is red. A flat candle compares its
            // open with the previous close. If that is equal too, it repeats the previous candle's
            // colours. A flat first candle is red. Each of the four colour lists gets exactly one
            // entry per bean.
            if (beans.get(i).getOpen() > beans.get(i).getClose()) {
                volumeColors.add(Color.parseColor("#2eba80"));
                amountColors.add(Color.parseColor("#2eba80"));
                minute30Colors.add(Color.parseColor("#2eba80"));
                candleColors.add(Color.parseColor("#2eba80"));
            } else if (beans.get(i).getOpen() < beans.get(i).getClose()) {
                volumeColors.add(Color.parseColor("#ea4444"));
                amountColors.add(Color.parseColor("#ea4444"));
                minute30Colors.add(Color.parseColor("#ea4444"));
                candleColors.add(Color.parseColor("#ea4444"));
            } else if (i > 0) {
                // Flat candle: compare with the previous close
                if (beans.get(i).getOpen() > beans.get(i - 1).getClose()) {
                    candleColors.add(Color.parseColor("#ea4444"));
                    volumeColors.add(Color.parseColor("#ea4444"));
                    amountColors.add(Color.parseColor("#ea4444"));
                    minute30Colors.add(Color.parseColor("#ea4444"));
                } else if (beans.get(i).getOpen() < beans.get(i - 1).getClose()) {
                    candleColors.add(Color.parseColor("#2eba80"));
                    volumeColors.add(Color.parseColor("#2eba80"));
                    amountColors.add(Color.parseColor("#2eba80"));
                    minute30Colors.add(Color.parseColor("#2eba80"));
                } else {
                    candleColors.add(candleColors.get(candleColors.size() - 1));
                    volumeColors.add(volumeColors.get(volumeColors.size() - 1));
                    amountColors.add(amountColors.get(amountColors.size() - 1));
                    minute30Colors.add(minute30Colors.get(minute30Colors.size() - 1));
                }
            } else {
                candleColors.add(Color.parseColor("#ea4444"));
                volumeColors.add(Color.parseColor("#ea4444"));
                amountColors.add(Color.parseColor("#ea4444"));
                minute30Colors.add(Color.parseColor("#ea4444"));
            }

            if (i > beans.size() - 3) {
                // In the tail, the MACD bar, DIF and DEA repeat the previous entry instead of
                // computing a new one. So each list must already hold an entry. With fewer than 3
                // beans the first candle already reaches this branch, and get(size − 1) on an
                // empty list throws.
                macdBarEntries.add(new BarEntry(macdBarEntries.get(macdBarEntries.size() - 1).getVal(), beans.size() - 3));
                difEntries.add(new Entry(difEntries.get(difEntries.size() - 1).getVal(), beans.size() - 3));
                Log.v("TAG", "AAAA=" + difEntries.size());
                deaEntries.add(new Entry(deaEntries.get(deaEntries.size() - 1).getVal(), beans.size() - 3));
            } else {
                // computeMacd runs only outside the tail, so its running state advances size − 2
                // times per call. The DIF and DEA lists read in the tail, and by the crossing
                // check further down, must hold one entry per earlier candle by then.
                macdBarEntries.add(new BarEntry(computeMacd(beans.get(i).getClose(), i), i));
            }

            if (i > beans.size() - 3) {
                // Same tail rule for K, D and J: repeat the last value at x = size − 3. The three
                // lists must be non-empty when the tail is reached.
                kEntries.add(new Entry(kEntries.get(kEntries.size() - 1).getVal(), beans.size() - 3));
                dEntries.add(new Entry(dEntries.get(dEntries.size() - 1).getVal(), beans.size() - 3));
                jEntries.add(new Entry(jEntries.get(jEntries.size() - 1).getVal(), beans.size() - 3));
                kdjBarEntries.add(new BarEntry(5.0F, beans.size() - 3));
            } else {
                calculateKdj(beans.get(i).getClose(), i);
                kdjBarEntries.add(new BarEntry(5.0F, i));
            }

            if (chartMode == 1) {
                if (i > beans.size() - 3) {
                    // In the tail, an empty list takes the current bean at its own index instead
                    // of a copy.
                    if (qk1Entries.size() > 0) {
                        qk1Entries.add(new Entry(qk1Entries.get(qk1Entries.size() - 1).getVal(), beans.size() - 3));
                    } else {
                        qk1Entries.add(new Entry(beans.get(i).getMa5(), i));
                    }

                    if (qk2Entries.size() > 0) {
                        qk2Entries.add(new Entry(qk2Entries.get(qk2Entries.size() - 1).getVal(), beans.size() - 3));
                    } else {
                        qk2Entries.add(new Entry(beans.get(i).getMa10(), i));
                    }

                    if (qk3Entries.size() > 0) {
                        qk3Entries.add(new Entry(qk3Entries.get(qk3Entries.size() - 1).getVal(), beans.size() - 3));
                    } else {
                        qk3Entries.add(new Entry(beans.get(i).getMa20(), i));
                    }

                    if (qk4Entries.size() > 0) {
                        qk4Entries.add(new Entry(qk4Entries.get(qk4Entries.size() - 1).getVal(), beans.size() - 3));
                    } else {
                        qk4Entries.add(new Entry(beans.get(i).getMa30(), i));
                    }

                    if (qk5Entries.size() > 0) {
                        qk5Entries.add(new Entry(qk5Entries.get(qk5Entries.size() - 1).getVal(), beans.size() - 3));
                    } else {
                        qk5Entries.add(new Entry(beans.get(i).getMa60(), i));
                    }

                    if (qk6Entries.size() > 0) {
                        qk6Entries.add(new Entry(qk6Entries.get(qk6Entries.size() - 1).getVal(), beans.size() - 3));
                    } else {
                        qk6Entries.add(new Entry(beans.get(i).getMa120(), i));
                    }

                    if (qk7Entries.size() > 0) {
                        qk7Entries.add(new Entry(qk7Entries.get(qk7Entries.size() - 1).getVal(), beans.size() - 3));
                    } else {
                        qk7Entries.add(new Entry(beans.get(i).getMa250(), i));
                    }
                    qkBarEntries.add(new BarEntry(5.0F, beans.size() - 3));
                } else if ("0".equals(beans.get(i).getAliasCode())) {
                    qk1Entries.add(new Entry(beans.get(i).getMa5(), i));
                    qk2Entries.add(new Entry(beans.get(i).getMa10(), i));
                    qk3Entries.add(new Entry(beans.get(i).getMa20(), i));
                    qk4Entries.add(new Entry(beans.get(i).getMa30(), i));
                    qk5Entries.add(new Entry(beans.get(i).getMa60(), i));
                    qk6Entries.add(new Entry(beans.get(i).getMa120(), i));
                    qk7Entries.add(new Entry(beans.get(i).getMa250(), i));
                    qkBarEntries.add(new BarEntry(5.0F, i));
                }

                if (i >= 4) {
                    if (i > klineBeans.size() - 3) {
                        rzrq1Entries.add(new Entry(rzrq1Entries.get(rzrq1Entries.size() - 1).getVal(), beans.size() - 3));
                    } else if ("0".equals(beans.get(i).getExtraTag())) {
                        // RZRQ averages span 5, 30 and 120 candles ending at i. Before a full
                        // window the entry is 0 with a transparent colour. The tail here is
                        // detected against klineBeans.size().
                        rzrq1Entries.add(new Entry(averageRzrq(i - 4, i, 5), i));
                    }
                    rzrq1Colors.add(ContextCompat.getColor(context, R.color.k5));
                } else {
                    rzrq1Entries.add(new Entry(0.0F, i));
                    rzrq1Colors.add(Color.parseColor("#00000000"));
                }

                if (i >= 29) {
                    if (i > klineBeans.size() - 3) {
                        rzrq2Entries.add(new Entry(rzrq2Entries.get(rzrq2Entries.size() - 1).getVal(), beans.size() - 3));
                    } else if ("0".equals(beans.get(i).getExtraTag())) {
                        rzrq2Entries.add(new Entry(averageRzrq(i - 29, i, 30), i));
                    }
                    rzrq2Colors.add(ContextCompat.getColor(context, R.color.k10));
                } else {
                    rzrq2Entries.add(new Entry(0.0F, i));
                    rzrq2Colors.add(Color.parseColor("#00000000"));
                }

                if (i >= 119) {
                    if (i > klineBeans.size() - 3) {
                        rzrq3Entries.add(new Entry(rzrq3Entries.get(rzrq3Entries.size() - 1).getVal(), beans.size() - 3));
                    } else if ("0".equals(beans.get(i).getExtraTag())) {
                        rzrq3Entries.add(new Entry(averageRzrq(i - 119, i, 120), i));
                    }
                    rzrq3Colors.add(ContextCompat.getColor(context, R.color.k20));
                } else {
                    rzrq3Entries.add(new Entry(0.0F, i));
                    rzrq3Colors.add(Color.parseColor("#00000000"));
                }

                if (i > beans.size() - 3) {
                    if (rzrq4Entries.size() > 0) {
                        rzrq4Entries.add(new Entry(rzrq4Entries.get(rzrq4Entries.size() - 1).getVal(), beans.size() - 3));
                    } else {
                        rzrq4Entries.add(new Entry(beans.get(i).getVolMa5(), i));
                    }
                } else if ("0".equals(beans.get(i).getExtraTag())) {
                    rzrq4Entries.add(new Entry(beans.get(i).getVolMa5(), i));
                }

                if (i > beans.size() - 3) {
                    rzrqBarEntries.add(new BarEntry(5.0F, beans.size() - 3));
                } else {
                    rzrqBarEntries.add(new BarEntry(5.0F, i));
                }

                if (i > beans.size() - 3) {
                    if (zhfyYuanEntries.size() > 0) {
                        zhfyYuanEntries.add(new Entry(zhfyYuanEntries.get(zhfyYuanEntries.size() - 1).getVal(), beans.size() - 3));
                    } else {
                        zhfyYuanEntries.add(new Entry(beans.get(i).getMacd(), i));
                    }

                    if (zhfyFangEntries.size() > 0) {
                        zhfyFangEntries.add(new Entry(zhfyFangEntries.get(zhfyFangEntries.size() - 1).getVal(), beans.size() - 3));
                    } else {
                        zhfyFangEntries.add(new Entry(beans.get(i).getKValue(), i));
                    }
                    zhfyBarEntries.add(new BarEntry(5.0F, beans.size() - 3));
                } else if ("0".equals(beans.get(i).getExtraInfo())) {
                    zhfyYuanEntries.add(new Entry(beans.get(i).getMacd(), i));
                    zhfyFangEntries.add(new Entry(beans.get(i).getKValue(), i));
                    zhfyBarEntries.add(new BarEntry(5.0F, i));
                }
            }

            myEntryData mainData = new myEntryData();
            myEntryData virtualData = new myEntryData();
            myEntryData doubleGoldData = new myEntryData();

            // zhongFlag is the three parts plus "0". A converted signal of "1" or "2" replaces the
            // whole flag with "0101" or "0202". duanFlag uses the converted signal itself as its
            // fourth part.
            String zhongFlag = beans.get(i).getPeriod() + beans.get(i).getPeriodName() + beans.get(i).getDayOfWeek() + "0";
            if ("1".equals(KLineUntils.nullToZero(beans.get(i).getCode2()))) {
                zhongFlag = "0101";
            } else if ("2".equals(KLineUntils.nullToZero(beans.get(i).getCode2()))) {
                zhongFlag = "0202";
            }

            String duanFlag = beans.get(i).getTitleText() + beans.get(i).getPinyin() + beans.get(i).getAlias()
                    + KLineUntils.nullToZero(beans.get(i).getLabel());
            if ("1".equals(KLineUntils.nullToZero(beans.get(i).getLabel()))) {
                duanFlag = "0101";
            } else if ("2".equals(KLineUntils.nullToZero(beans.get(i).getLabel()))) {
                duanFlag = "0202";
            }

            // getRedHL() must not be null. "1" sets redH, "2" sets redL, and any other value sets
            // neither.
            int redH = beans.get(i).getSubtitle().equals("1") ? 1 : 0;
            int redL = beans.get(i).getSubtitle().equals("2") ? 1 : 0;

            int yu;
            // Only the empty string maps to 0. null throws, and non-numeric text makes
            // Integer.parseInt throw NumberFormatException. ld and bzt follow the same rule.
            if (beans.get(i).getAmountText().equals("")) {
                yu = 0;
            } else {
                yu = Integer.parseInt(beans.get(i).getAmountText());
            }

            int ld;
            if (beans.get(i).getRemark().equals("")) {
                ld = 0;
            } else {
                ld = Integer.parseInt(beans.get(i).getRemark());
            }

            int bzt;
            if (beans.get(i).getPriceText().equals("")) {
                bzt = 0;
            } else {
                bzt = Integer.parseInt(beans.get(i).getPriceText());
            }

            if (chartMode == 1) {
                int intradayCloud;
                // These five fields map null or "0" to 0. Any other text goes through parseInt and
                // must be numeric.
                if (beans.get(i).getLimitDown() == null || beans.get(i).getLimitDown().equals("0")) {
                    intradayCloud = 0;
                } else {
                    intradayCloud = Integer.parseInt(beans.get(i).getLimitDown());
                }

                int masterFinance;
                if (beans.get(i).getTradingStatus() == null || beans.get(i).getTradingStatus().equals("0")) {
                    masterFinance = 0;
                } else {
                    masterFinance = Integer.parseInt(beans.get(i).getTradingStatus());
                }

                int zhangTing;
                if (beans.get(i).getPe() == null || beans.get(i).getPe().equals("0")) {
                    zhangTing = 0;
                } else {
                    zhangTing = Integer.parseInt(beans.get(i).getPe());
                }

                int touGu;
                if (beans.get(i).getSellPrice() == null || beans.get(i).getSellPrice().equals("0")) {
                    touGu = 0;
                } else {
                    touGu = Integer.parseInt(beans.get(i).getSellPrice());
                }

                int opportunityRisk;
                if (beans.get(i).getTurnoverRate() == null || beans.get(i).getTurnoverRate().equals("0")) {
                    opportunityRisk = 0;
                } else {
                    opportunityRisk = Integer.parseInt(beans.get(i).getTurnoverRate());
                }

                // All three entry data objects get the same values. Only mode 1 carries the five
                // flags; other modes zero them.
                mainData.setIntradayCloud(intradayCloud);
                mainData.setMasterFinance(masterFinance);
                mainData.setZhangTing(zhangTing);
                mainData.setTouGu(touGu);
                mainData.setOpportunityRisk(opportunityRisk);

                virtualData.setIntradayCloud(intradayCloud);
                virtualData.setMasterFinance(masterFinance);
                virtualData.setZhangTing(zhangTing);
                virtualData.setTouGu(touGu);
                virtualData.setOpportunityRisk(opportunityRisk);

                doubleGoldData.setIntradayCloud(intradayCloud);
                doubleGoldData.setMasterFinance(masterFinance);
                doubleGoldData.setZhangTing(zhangTing);
                doubleGoldData.setTouGu(touGu);
                doubleGoldData.setOpportunityRisk(opportunityRisk);
            } else {
                mainData.setIntradayCloud(0);
                mainData.setMasterFinance(0);
                mainData.setZhangTing(0);
                mainData.setTouGu(0);
                mainData.setOpportunityRisk(0);

                virtualData.setIntradayCloud(0);
                virtualData.setMasterFinance(0);
                virtualData.setZhangTing(0);
                virtualData.setTouGu(0);
                virtualData.setOpportunityRisk(0);

                doubleGoldData.setIntradayCloud(0);
                doubleGoldData.setMasterFinance(0);
                doubleGoldData.setZhangTing(0);
                doubleGoldData.setTouGu(0);
                doubleGoldData.setOpportunityRisk(0);
            }

            mainData.setRedT(beans.get(i).getCode());
            mainData.setRedC(beans.get(i).getIndustry());
            mainData.setZhong(zhongFlag);
            mainData.setDuan(duanFlag);
            mainData.setRedH(redH);
            mainData.setRedL(redL);
            mainData.setYu(yu);
            mainData.setLD(ld);
            mainData.setBzt(bzt);

            virtualData.setRedT(beans.get(i).getCode());
            virtualData.setRedC(beans.get(i).getIndustry());
            virtualData.setZhong(zhongFlag);
            virtualData.setDuan(duanFlag);
            virtualData.setRedH(redH);
            virtualData.setRedL(redL);
            virtualData.setYu(yu);
            virtualData.setLD(ld);
            virtualData.setBzt(bzt);

            doubleGoldData.setRedT(beans.get(i).getCode());
            doubleGoldData.setRedC(beans.get(i).getIndustry());
            doubleGoldData.setZhong(zhongFlag);
            doubleGoldData.setDuan(duanFlag);
            doubleGoldData.setRedH(redH);
            doubleGoldData.setRedL(redL);
            doubleGoldData.setYu(yu);
            doubleGoldData.setLD(ld);
            doubleGoldData.setBzt(bzt);

            // Ids of the characteristic indexes that blink on this candle
            mainData.setTwinkleID("");
            virtualData.setTwinkleID("");
            doubleGoldData.setTwinkleID("");

            if (characteristicIndexes != null && characteristicIndexes.size() > 0) {
                // IDs build up as a comma-terminated list, for example "3,7,". In mode 2, entries
                // with kLineType 2 are matched through isDateMatched: the first candle with an
                // empty previous date, later candles with the previous candle's date. All other
                // entries need the exact date and kLineType equal to chartMode.
                String twinkleIds = "";
                for (int j = 0; j < characteristicIndexes.size(); j++) {
                    if (chartMode == 2 && characteristicIndexes.get(j).getKLineType() == 2) {
                        if (i == 0) {
                            if (KLineUntils.isDateMatch(characteristicIndexes.get(j).getKLineDate(), "", beans.get(i).getDate(), 0)) {
                                characteristicIndexes.get(j).getCIType();
                                // A mode 2 match on the first candle scrolls to 0, whatever its
                                // type.
                                scrollIndex = 0;
                                twinkleIds = twinkleIds + characteristicIndexes.get(j).getCIType() + ",";
                            }
                        } else if (KLineUntils.isDateMatch(characteristicIndexes.get(j).getKLineDate(), beans.get(i - 1).getDate(), beans.get(i).getDate(), 1)) {
                            // A match of the selected index scrolls so that the candle sits 20
                            // positions from the left edge, clamped at 0; candle 35 gives 15.
                            // Later matches override earlier ones, so the last matching candle
                            // wins.
                            if (characteristicIndexes.get(j).getCIType() == characteristicIndex) {
                                if (i > 20) {
                                    scrollIndex = i - 20;
                                } else {
                                    scrollIndex = 0;
                                }
                            }
                            twinkleIds = twinkleIds + characteristicIndexes.get(j).getCIType() + ",";
                        }
                    } else if (characteristicIndexes.get(j).getKLineDate().equals(beans.get(i).getDate())
                            && characteristicIndexes.get(j).getKLineType() == chartMode) {
                        if (characteristicIndexes.get(j).getCIType() == characteristicIndex) {
                            if (i > 20) {
                                scrollIndex = i - 20;
                            } else {
                                scrollIndex = 0;
                            }
                        }
                        twinkleIds = twinkleIds + characteristicIndexes.get(j).getCIType() + ",";
                    }
                }

                mainData.setTwinkleID(twinkleIds);
                virtualData.setTwinkleID(twinkleIds);
                doubleGoldData.setTwinkleID(twinkleIds);
            }

            // Qflag is copied for modes 1–3 and is "0" otherwise.
            if (chartMode == 1 || chartMode == 2 || chartMode == 3) {
                mainData.setQflag(beans.get(i).getAmountVal());
                virtualData.setQflag(beans.get(i).getAmountVal());
                doubleGoldData.setQflag(beans.get(i).getAmountVal());
            } else {
                mainData.setQflag("0");
                virtualData.setQflag("0");
                doubleGoldData.setQflag("0");
            }
            mainData.setFire_bull(beans.get(i).getFireBull());
            virtualData.setFire_bull(beans.get(i).getFireBull());
            doubleGoldData.setFire_bull(beans.get(i).getFireBull());

            // 回踩高点
            if (chartMode == 1) {
                // Push-back is checked from candle 12 up to, but not including, the last real
                // candle, with the start at i − 8. The top check wins over the bottom check.
                // Outside this range in mode 1, no push-back value is set.
                if (i >= 12 && i < beans.size() - 1 - dataHelper.getPadCount()) {
                    int startDay = i - 8;

                    if (isCloseRisingOverRange(startDay, i)) {
                        System.out.println("PushBack_top=true=" + i);
                        mainData.setPush_back("1");
                        virtualData.setPush_back("1");
                        doubleGoldData.setPush_back("1");
                    } else if (isCloseFallingOverRange(startDay, i)) {
                        System.out.println("PushBack_bottom=true=" + i);
                        mainData.setPush_back("2");
                        virtualData.setPush_back("2");
                        doubleGoldData.setPush_back("2");
                    } else {
                        mainData.setPush_back("0");
                        virtualData.setPush_back("0");
                        doubleGoldData.setPush_back("0");
                    }
                }
            } else {
                mainData.setPush_back("0");
                virtualData.setPush_back("0");
                doubleGoldData.setPush_back("0");
            }

            if (chartMode == 1) {
                if (i >= dataHelper.getPadCount() + 144) {
                    float low;
                    if (fuQuanType == 1) {
                        // The low starts from candle i − 144, so low and high cover the same 144
                        // candles, i − 144 to i − 1, and candle i itself is left out of both.
                        low = adjustedKLineBeans.get(i - 144).low;
                    } else {
                        low = klineBeans.get(i - 144).low;
                    }
                    float hhv = 0.0F;
                    for (int j = i - 144; j < i; j++) {
                        if (fuQuanType == 1) {
                            hhv = Math.max(adjustedKLineBeans.get(j).high, hhv);
                            low = Math.min(adjustedKLineBeans.get(j).low, low);
                        } else {
                            hhv = Math.max(klineBeans.get(j).high, hhv);
                            low = Math.min(klineBeans.get(j).low, low);
                        }
                    }

                    hhvList.add(new Entry(hhv, i));
                    float prevHigh;
                    if (hhvList.size() > 1) {
                        // When the pre-pass ran in this call, hhvList already holds one entry per
                        // candle, and this pass appends a second run after it. get(i − 2) then
                        // still reads candle i − 2 from the first run, which has the same window,
                        // so the result matches the case where the pre-pass was skipped. llvList
                        // is filled only here, so its get(i − 2) is always this pass's entry.
                        prevHigh = hhvList.get(i - 2).getVal();
                        System.out.println(">HHV=" + hhv + "G1=" + prevHigh + "|i=" + i);
                        System.out.println(">HHV=" + (beans.size() - 1) + "|i=" + i);
                    } else {
                        prevHigh = 0.0F;
                    }

                    llvList.add(new Entry(low, i));
                    float prevLow;
                    if (llvList.size() > 1) {
                        prevLow = llvList.get(i - 2).getVal();
                        System.out.println("D1=" + prevLow);
                    } else {
                        prevLow = 0.0F;
                    }

                    // Spread between the high and the low two candles back, as a percentage of
                    // that high. A high of 20 and a low of 15 give (20 − 15) / 20 × 100 = 25. This
                    // is float division, so a high of 0 gives NaN or infinity rather than an
                    // exception.
                    float ratio = (prevHigh - prevLow) / prevHigh * 100.0F;
                    System.out.println("红买绿卖蓝观望=" + ratio);
                    System.out.println(i + "=yAxisK.getAxisMaximum=" + candleYAxis.getAxisMaximum());
                    // Every candle in mode 1 carries the same flySkyPoint. In this method that
                    // value is set only by the pre-pass.
                    mainData.setFlySky98POINTDOT(flySkyPoint);

                    if (i > beans.size() - 3) {
                        if (flySkyRatioEntries.size() > 0) {
                            flySkyRatioEntries.add(new Entry(flySkyRatioEntries.get(flySkyRatioEntries.size() - 1).getVal(), beans.size() - 3));
                        }
                        if (flySkyPointEntries.size() > 0) {
                            flySkyPointEntries.add(new Entry(flySkyPointEntries.get(flySkyPointEntries.size() - 1).getVal(), beans.size() - 3));
                        }
                    } else {
                        // The ratio and point series follow the tail rule. In the tail nothing is
                        // appended if the list is still empty.
                        flySkyRatioEntries.add(new Entry(ratio, i));
                        flySkyPointEntries.add(new Entry(flySkyPoint, i));
                    }
                } else {
                    float low;
                    if (fuQuanType == 1) {
                        // Here the low starts from candle i itself. So the low covers 0 … i while
                        // the high covers 0 … i − 1. At i = 0 the high is 0 and the low is that
                        // candle's own low.
                        low = adjustedKLineBeans.get(i).low;
                    } else {
                        low = klineBeans.get(i).low;
                    }
                    float hhv = 0.0F;
                    for (int j = 0; j < i; j++) {
                        if (fuQuanType == 1) {
                            hhv = Math.max(adjustedKLineBeans.get(j).high, hhv);
                            low = Math.min(adjustedKLineBeans.get(j).low, low);
                        } else {
                            hhv = Math.max(klineBeans.get(j).high, hhv);
                            low = Math.min(klineBeans.get(j).low, low);
                        }
                    }

                    hhvList.add(new Entry(hhv, i));
                    float prevHigh;
                    if (hhvList.size() > 1) {
                        if (i >= dataHelper.getPadCount()) {
                            prevHigh = hhvList.get(i - 2).getVal();
                        } else {
                            prevHigh = hhvList.get(i).getVal();
                        }
                        System.out.println("<HHV=" + (beans.size() - 1) + "|i=" + i);
                        System.out.println("<HHV=" + hhv + "G1=" + prevHigh + "|i=" + i);
                    } else {
                        prevHigh = 0.0F;
                    }

                    llvList.add(new Entry(low, i));
                    float prevLow;
                    if (llvList.size() > 1) {
                        if (i >= dataHelper.getPadCount()) {
                            prevLow = llvList.get(i - 2).getVal();
                        } else {
                            prevLow = llvList.get(i).getVal();
                        }
                        System.out.println("D1=" + prevLow);
                    } else {
                        prevLow = 0.0F;
                    }

                    float ratio = (prevHigh - prevLow) / prevHigh * 100.0F;
                    System.out.println("红买绿卖蓝观望=" + ratio);
                    mainData.setFlySky98POINTDOT(flySkyPoint);

                    if (i > beans.size() - 3) {
                        if (flySkyRatioEntries.size() > 0) {
                            flySkyRatioEntries.add(new Entry(flySkyRatioEntries.get(flySkyRatioEntries.size() - 1).getVal(), beans.size() - 3));
                        }
                        if (flySkyPointEntries.size() > 0) {
                            flySkyPointEntries.add(new Entry(flySkyPointEntries.get(flySkyPointEntries.size() - 1).getVal(), beans.size() - 3));
                        }
                    } else {
                        flySkyRatioEntries.add(new Entry(ratio, i));
                        flySkyPointEntries.add(new Entry(flySkyPoint, i));
                    }
                }

                // DIF / DEA crossings mark the candle icon
                if (i != 0) {
                    System.out.println("list_dif=" + difEntries.get(i).getVal() + "|list_dea=" + deaEntries.get(i).getVal() + "|i=" + i);

                    // The checks run in this order and the first match wins. DIF crossing below
                    // DEA gives "36", DIF crossing above gives "37", DEA falling through zero
                    // gives "1", DEA rising through zero gives "2", and anything else gives "0".
                    // Both sides use strict inequalities, so a candle where the two values are
                    // equal never counts as a crossing. At i = 0 in mode 1 no icon is set at all.
                    if (difEntries.get(i - 1).getVal() > deaEntries.get(i - 1).getVal() && difEntries.get(i).getVal() < deaEntries.get(i).getVal()) {
                        mainData.setFlySky98ICON("36");
                    } else if (deaEntries.get(i - 1).getVal() > difEntries.get(i - 1).getVal() && deaEntries.get(i).getVal() < difEntries.get(i).getVal()) {
                        mainData.setFlySky98ICON("37");
                    } else if (deaEntries.get(i - 1).getVal() > 0.0F && deaEntries.get(i).getVal() < 0.0F) {
                        mainData.setFlySky98ICON("1");
                    } else if (0.0F > deaEntries.get(i - 1).getVal() && 0.0F < deaEntries.get(i).getVal()) {
                        mainData.setFlySky98ICON("2");
                    } else {
                        mainData.setFlySky98ICON("0");
                    }
                }
            } else {
                mainData.setFlySky98ICON("0");
            }

            mainData.setVirtualLimitUpK("0");
            mainData.setVirtualLimitUpDraw("0");
            mainData.setDoubleGoldSTICKLINE("0");

            if (chartMode == 1) {
                if (i < dataHelper.getPadCount() + 19) {
                    // Before paddingCount + 19, the band spans all candles from 0 to i (length i +
                    // 1) and is transparent.
                    bandUpperEntries.add(new Entry(averageRefValue(zero, i, i + 1), i));
                    bandLowerEntries.add(new Entry(averageBaseValue(zero, i, i + 1), i));
                    bandUpperColors.add(Color.parseColor("#00000000"));
                    bandLowerColors.add(Color.parseColor("#00000000"));
                } else {
                    int bandStart = i - 19;
                    // From here the band uses the 20 candles i − 19 … i (i = 25 gives 6 … 25),
                    // with an orange upper line and a blue lower line. Colours are appended for
                    // tail candles too.
                    float lower = averageBaseValue(bandStart, i, 20);
                    float upper = averageRefValue(bandStart, i, 20);
                    if (i > beans.size() - 3) {
                        if (bandUpperEntries.size() > 0) {
                            bandUpperEntries.add(new Entry(bandUpperEntries.get(bandUpperEntries.size() - 1).getVal(), beans.size() - 3));
                        }
                        if (bandLowerEntries.size() > 0) {
                            bandLowerEntries.add(new Entry(bandLowerEntries.get(bandLowerEntries.size() - 1).getVal(), beans.size() - 3));
                        }
                    } else {
                        bandUpperEntries.add(new Entry(upper, i));
                        bandLowerEntries.add(new Entry(lower, i));
                    }
                    bandUpperColors.add(Color.parseColor("#ff9a42"));
                    bandLowerColors.add(Color.parseColor("#31ccff"));
                }
            }

            // 绘制双金叉
            if (chartMode == 1) {
                if (i >= 10) {
                    float change;
                    float volatility;
                    if (fuQuanType == 1) {
                        // Efficiency measure over ten candles. change is the net close move from i
                        // − 10 to i. volatility is the sum of ten absolute moves, each close a
                        // against close a − 1, for a = i − 10 … i − 1. a = 0 occurs only at i =
                        // 10; that term compares the close with itself and adds 0.
                        change = Math.abs(adjustedKLineBeans.get(i).close - adjustedKLineBeans.get(i - 10).close);
                        volatility = 0.0F;
                        for (int a = i - 10; a < i; a++) {
                            if (a > 0) {
                                volatility += Math.abs(adjustedKLineBeans.get(a).close - adjustedKLineBeans.get(a - 1).close);
                                System.out.println("V2_" + i + "=" + volatility + "|" + klineBeans.get(a).close + "|" + klineBeans.get(a - 1).close + "|a=" + a);
                            } else {
                                volatility += Math.abs(adjustedKLineBeans.get(a).close - adjustedKLineBeans.get(a).close);
                            }
                        }
                    } else {
                        change = Math.abs(klineBeans.get(i).close - klineBeans.get(i - 10).close);
                        volatility = 0.0F;
                        for (int a = i - 10; a < i; a++) {
                            volatility += a > 0 ? Math.abs(klineBeans.get(a).close - klineBeans.get(a - 1).close)
                                    : Math.abs(klineBeans.get(a).close - klineBeans.get(a).close);
                        }
                    }

                    // The smoothing factor is the square of change / volatility × 0.8. A change of
                    // 2 with a volatility of 4 gives 0.4, then 0.16. Ten equal closes make
                    // volatility 0, and the float division yields NaN or infinity.
                    float coefficient = (float) (change / volatility * 0.8 + 0.0);
                    float smoothing = coefficient * coefficient;
                    System.out.println(i + "|V5=" + smoothing);

                    if (fuQuanType == 1) {
                        // The DMA lists are indexed by i − 10, so entry 0 belongs to candle 10 and
                        // starts at its close. The smoothed companion (2 × close + close) / 3
                        // equals that close.
                        if (i == 10) {
                            float close = adjustedKLineBeans.get(10).close;
                            dmaEntries.add(new Entry(close, 0));
                            dmaEmaEntries.add(new Entry((close * 2.0F + 1 * close) / 3, 0));
                        } else {
                            int index = i - 10;
                            // dma = close × s + (1 − s) × previous dma. With s = 0.16, close 11
                            // and previous 10, that is 10.16. The companion line is (2 × dma +
                            // previous companion) / 3.
                            float dma = adjustedKLineBeans.get(i).close * smoothing + (1.0F - smoothing) * dmaEntries.get(index - 1).getVal();
                            dmaEntries.add(new Entry(dma, index));
                            float ema = (dmaEntries.get(index).getVal() * 2.0F + 1 * dmaEmaEntries.get(index - 1).getVal()) / 3;
                            dmaEmaEntries.add(new Entry(ema, index));
                        }
                    } else if (i == 10) {
                        float close = klineBeans.get(10).close;
                        dmaEntries.add(new Entry(close, 0));
                        dmaEmaEntries.add(new Entry((close * 2.0F + 1 * close) / 3, 0));
                    } else {
                        int index = i - 10;
                        float dma = klineBeans.get(i).close * smoothing + (1.0F - smoothing) * dmaEntries.get(index - 1).getVal();
                        dmaEntries.add(new Entry(dma, index));
                        float ema = (dmaEntries.get(index).getVal() * 2.0F + 1 * dmaEmaEntries.get(index - 1).getVal()) / 3;
                        dmaEmaEntries.add(new Entry(ema, index));
                    }

                    int dmaIndex = i - 10;
                    float dmaValue = dmaEmaEntries.get(dmaIndex).getVal();
                    System.out.println(i + "|A1=" + dmaValue + "|DMA=" + dmaEntries.get(dmaIndex).getVal());

                    if (i > beans.size() - 3) {
                        if (dmaLineEntries.size() > 0) {
                            dmaLineEntries.add(new Entry(dmaLineEntries.get(dmaLineEntries.size() - 1).getVal(), beans.size() - 3));
                        }
                    } else {
                        // dmaLineEntries use x = i, unlike the i − 10 positions of the lists
                        // above. Before candle 10 they hold the plain close.
                        dmaLineEntries.add(new Entry(dmaValue, i));
                    }

                    if (dmaIndex >= 0) {
                        NumberFormat numberFormat = NumberFormat.getNumberInstance();
                        numberFormat.setMaximumFractionDigits(3);
                        numberFormat.setRoundingMode(RoundingMode.HALF_DOWN);

                        float emaRatio;
                        if (dmaIndex == 0) {
                            emaRatio = dmaEmaEntries.get(dmaIndex).getVal() / dmaEmaEntries.get(dmaIndex).getVal();
                        } else {
                            emaRatio = dmaEmaEntries.get(dmaIndex).getVal() / dmaEmaEntries.get(dmaIndex - 1).getVal();
                            System.out.println("EMA=" + dmaEmaEntries.get(dmaIndex).getVal() + "|EMA_REF=" + dmaEmaEntries.get(dmaIndex - 1).getVal());
                        }

                        // This is the smoothed value over its predecessor. Above 1.001 (10.02 /
                        // 10.00 = 1.002) the colour is red and both the rise and hold series carry
                        // the value. Above 0.997 the colour is blue and only the hold series
                        // carries it. Anything lower is green, with 999 in both. At dmaIndex 0 the
                        // ratio is the value over itself, so it is 1 and blue, unless the value is
                        // 0; then NaN fails both tests and green is chosen.
                        if (emaRatio > 1.001F) {
                            dmaSignalColors.add(Color.parseColor("#EA4444"));
                            dmaRiseEntries.add(new Entry(dmaValue, i));
                            dmaHoldEntries.add(new Entry(dmaValue, i));
                        } else if (emaRatio > 0.997F) {
                            dmaSignalColors.add(Color.parseColor("#00abec"));
                            dmaRiseEntries.add(new Entry(999.0F, i));
                            dmaHoldEntries.add(new Entry(dmaValue, i));
                        } else {
                            dmaSignalColors.add(Color.parseColor("#10b872"));
                            dmaRiseEntries.add(new Entry(999.0F, i));
                            dmaHoldEntries.add(new Entry(999.0F, i));
                        }
                    } else {
                        dmaRiseEntries.add(new Entry(999.0F, i));
                        dmaHoldEntries.add(new Entry(999.0F, i));
                        dmaSignalColors.add(Color.parseColor("#00000000"));
                    }
                } else {
                    if (fuQuanType == 1) {
                        dmaLineEntries.add(new Entry(adjustedKLineBeans.get(i).close, i));
                    } else {
                        dmaLineEntries.add(new Entry(klineBeans.get(i).close, i));
                    }
                    // Before candle 10 there is no DMA. Both series get 999 and the colour is
                    // transparent, which keeps one colour per candle in mode 1.
                    dmaRiseEntries.add(new Entry(999.0F, i));
                    dmaHoldEntries.add(new Entry(999.0F, i));
                    dmaSignalColors.add(Color.parseColor("#00000000"));
                }
            }

            virtualData.setVirtualLimitUpK("1");
            System.out.println("setVirtualLimitUpDraw = " + i + "|mKLineBeans.size()=" + beans.size());

            // Only tail candles are marked for the virtual limit-up drawing, and they sit at x =
            // size − 3 like the other series.
            if (i > beans.size() - 3) {
                virtualData.setVirtualLimitUpDraw("1");
                virtualCandleEntries.add(new CandleEntry(beans.size() - 3, beans.get(i).getHigh(), beans.get(i).getLow(), beans.get(i).getOpen(),
                        beans.get(i).getClose(), virtualData));
            } else {
                virtualData.setVirtualLimitUpDraw("0");
                virtualCandleEntries.add(new CandleEntry(i, beans.get(i).getHigh(), beans.get(i).getLow(), beans.get(i).getOpen(), beans.get(i).getClose(),
                        virtualData));
            }

            // Candles past validEnd are padding and repeat the last real values
            int validEnd;
            // Real candles are 0 … validEnd − 1, and the rest are padding. With 120 beans and
            // paddingCount 20, validEnd is 100, and candles 100–119 copy the values at index 99.
            // For the adjusted series the count comes from adjustedKLineBeans.
            if (chartMode != 1) {
                validEnd = beans.size() - dataHelper.getPadCount();
            } else if (fuQuanType == 1) {
                validEnd = adjustedKLineBeans.size() - dataHelper.getPadCount();
            } else {
                validEnd = beans.size() - dataHelper.getPadCount();
            }

            float ma5;
            if (i >= 4 && i < validEnd) {
                // The average of the five closes from i − 4 to i. Before index 4 the value is NaN.
                // Padding copies index validEnd − 1, which needs validEnd ≥ 1.
                ma5 = averageClose(i - 4, i, 5);
            } else if (i > validEnd - 1) {
                ma5 = ma5Entries.get(validEnd - 1).getVal();
            } else {
                ma5 = Float.NaN;
            }
            ma5Entries.add(new Entry(ma5, i));

            float ma10;
            if (i >= 9 && i < validEnd) {
                ma10 = averageClose(i - 9, i, 10);
            } else if (i > validEnd - 1) {
                ma10 = ma10SignalEntries.get(validEnd - 1).getVal();
            } else {
                ma10 = Float.NaN;
            }
            ma10SignalEntries.add(new Entry(ma10, i));

            System.out.println(i + "|MA5_=" + ma5 + "|MA10_=" + ma10);

            int maBuy;
            int maSell;
            if (i >= 8 && i < validEnd) {
                // Golden cross: MA5 ≤ MA10 on the previous candle and MA5 > MA10 now. Any
                // comparison with NaN is false. So although the check starts at i = 8, the first
                // possible signal is at i = 10, the first candle whose predecessor has an MA10. &
                // on these 0/1 ints evaluates both sides.
                maBuy = (ma5Entries.get(i - 1).getVal() <= ma10SignalEntries.get(i - 1).getVal() ? 1 : 0)
                        & (ma5Entries.get(i).getVal() > ma10SignalEntries.get(i).getVal() ? 1 : 0);
                maSell = (ma10SignalEntries.get(i - 1).getVal() <= ma5Entries.get(i - 1).getVal() ? 1 : 0)
                        & (ma10SignalEntries.get(i).getVal() > ma5Entries.get(i).getVal() ? 1 : 0);
            } else {
                maBuy = 0;
                maSell = 0;
            }

            int lastValid = validEnd - 1;
            if (i > lastValid) {
                // Padding candles copy the last real signal. A cross on the last real candle
                // therefore repeats through the whole padding.
                maBuySignals.add(maBuySignals.get(lastValid));
                maSellSignals.add(maSellSignals.get(lastValid));
            } else {
                maBuySignals.add(maBuy);
                maSellSignals.add(maSell);
            }

            if (maBuy == 1) {
                System.out.println(i + "|buy1=" + maBuy);
            }

            if (maSell == 1) {
                System.out.println(i + "|sell1=" + maSell);
            }

            // chartMode other than 1 always reads the raw series. Mode 1 reads the adjusted series
            // when fuQuanType is 1. The same choice repeats for the 21-candle range, the RSV and
            // the short and long EMAs below.
            if (chartMode != 1) {
                if (i == 0) {
                    float close = klineBeans.get(i).close;
                    ema12Entries.add(new Entry(close, 0));
                    ema26Entries.add(new Entry(close, 0));
                } else if (i < validEnd) {
                    // These are EMAs with weight 2 / 13 (12-period) and 2 / 27 (26-period), both
                    // starting at the first close. Close 11 after an EMA12 of 10 gives (22 + 110)
                    // / 13 ≈ 10.15. Entries are appended only for real candles, so these lists and
                    // the DIF lists hold validEnd entries and are never read past that.
                    float ema12 = (klineBeans.get(i).close * 2.0F + 11 * ema12Entries.get(i - 1).getVal()) / 13;
                    ema12Entries.add(new Entry(ema12, i));
                    float ema26 = (klineBeans.get(i).close * 2.0F + 25 * ema26Entries.get(i - 1).getVal()) / 27;
                    ema26Entries.add(new Entry(ema26, i));
                }
            } else if (fuQuanType == 1) {
                if (i == 0) {
                    float close = adjustedKLineBeans.get(i).close;
                    ema12Entries.add(new Entry(close, 0));
                    ema26Entries.add(new Entry(close, 0));
                } else if (i < validEnd) {
                    float ema12 = (adjustedKLineBeans.get(i).close * 2.0F + 11 * ema12Entries.get(i - 1).getVal()) / 13;
                    ema12Entries.add(new Entry(ema12, i));
                    float ema26 = (adjustedKLineBeans.get(i).close * 2.0F + 25 * ema26Entries.get(i - 1).getVal()) / 27;
                    ema26Entries.add(new Entry(ema26, i));
                }
            } else if (i == 0) {
                float close = klineBeans.get(i).close;
                ema12Entries.add(new Entry(close, 0));
                ema26Entries.add(new Entry(close, 0));
            } else if (i < validEnd) {
                float ema12 = (klineBeans.get(i).close * 2.0F + 11 * ema12Entries.get(i - 1).getVal()) / 13;
                ema12Entries.add(new Entry(ema12, i));
                float ema26 = (klineBeans.get(i).close * 2.0F + 25 * ema26Entries.get(i - 1).getVal()) / 27;
                ema26Entries.add(new Entry(ema26, i));
            }

            if (i < validEnd) {
                diffEntries.add(new Entry(ema12Entries.get(i).getVal() - ema26Entries.get(i).getVal(), i));
            }

            if (i == 0) {
                // The signal line starts at the first DIF, which needs validEnd ≥ 1.
                diffSignalEntries.add(new Entry(diffEntries.get(i).getVal(), 0));
            } else if (i < validEnd) {
                // The signal is a 9-period EMA of DIF with weight 2 / 10. DIF 0.5 after a signal
                // of 0.3 gives (1.0 + 2.4) / 10 = 0.34.
                float signal = (diffEntries.get(i).getVal() * 2.0F + 8 * diffSignalEntries.get(i - 1).getVal()) / 10;
                diffSignalEntries.add(new Entry(signal, i));
            }

            int macdBuy;
            int macdSell;
            if (i > 0 && i < validEnd) {
                System.out.println(diffEntries.get(i - 1).getVal() + "|" + diffSignalEntries.get(i - 1).getVal() + "&&" + diffEntries.get(i).getVal()
                        + "|" + diffSignalEntries.get(i).getVal());
                // DIF crossing the signal, with the same ≤ then > rule as the MA cross. Padding
                // copies the signal at lastValid.
                macdBuy = (diffEntries.get(i - 1).getVal() <= diffSignalEntries.get(i - 1).getVal() ? 1 : 0)
                        & (diffEntries.get(i).getVal() > diffSignalEntries.get(i).getVal() ? 1 : 0);
                macdSell = (diffSignalEntries.get(i - 1).getVal() <= diffEntries.get(i - 1).getVal() ? 1 : 0)
                        & (diffSignalEntries.get(i).getVal() > diffEntries.get(i).getVal() ? 1 : 0);
            } else {
                macdBuy = 0;
                macdSell = 0;
            }

            if (i > lastValid) {
                macdBuySignals.add(macdBuySignals.get(lastValid));
                macdSellSignals.add(macdSellSignals.get(lastValid));
            } else {
                macdBuySignals.add(macdBuy);
                macdSellSignals.add(macdSell);
            }

            if (macdBuy == 1) {
                System.out.println(i + "|buy2=" + macdBuy);
            }

            if (macdSell == 1) {
                System.out.println(i + "|sell2=" + macdSell);
            }

            float high20;
            float low20;
            if (i >= 20 && i < validEnd) {
                if (chartMode != 1) {
                    high20 = klineBeans.get(i - 20).high;
                    low20 = klineBeans.get(i - 20).low;
                } else if (fuQuanType == 1) {
                    high20 = adjustedKLineBeans.get(i - 20).high;
                    low20 = adjustedKLineBeans.get(i - 20).low;
                } else {
                    high20 = klineBeans.get(i - 20).high;
                    low20 = klineBeans.get(i - 20).low;
                }

                // The window runs from i − 20 to i inclusive, 21 candles, starting from candle i −
                // 20.
                for (int j = i - 20; j < i + 1; j++) {
                    if (chartMode != 1) {
                        high20 = Math.max(klineBeans.get(j).high, high20);
                        low20 = Math.min(klineBeans.get(j).low, low20);
                    } else if (fuQuanType == 1) {
                        high20 = Math.max(adjustedKLineBeans.get(j).high, high20);
                        low20 = Math.min(adjustedKLineBeans.get(j).low, low20);
                    } else {
                        high20 = Math.max(klineBeans.get(j).high, high20);
                        low20 = Math.min(klineBeans.get(j).low, low20);
                    }
                }
                hhv20Entries.add(new Entry(high20, i));
                llv20Entries.add(new Entry(low20, i));
            } else {
                high20 = Float.NaN;
                low20 = Float.NaN;
                // Padding copies index lastValid, but only from validEnd + 1. The candle at
                // validEnd itself takes the NaN branch.
                if (i > validEnd) {
                    hhv20Entries.add(new Entry(hhv20Entries.get(lastValid).getVal(), i));
                    llv20Entries.add(new Entry(llv20Entries.get(lastValid).getVal(), i));
                } else {
                    hhv20Entries.add(new Entry(Float.NaN, i));
                    llv20Entries.add(new Entry(Float.NaN, i));
                }
            }

            System.out.println(i + "|HHV=" + high20);
            System.out.println(i + "|LLV=" + low20);

            float rsv = Float.NaN;
            if (i >= 20 && i < validEnd) {
                float close;
                if (chartMode != 1) {
                    close = klineBeans.get(i).close;
                } else if (fuQuanType == 1) {
                    close = adjustedKLineBeans.get(i).close;
                } else {
                    close = klineBeans.get(i).close;
                }
                // RSV places the close within the 21-candle range on 0–100. Close 12 with low 10
                // and high 15 gives 40. A flat range makes the denominator 0, and the float result
                // is NaN or infinity.
                rsv = (close - llv20Entries.get(i).getVal()) / (hhv20Entries.get(i).getVal() - llv20Entries.get(i).getVal()) * 100.0F;
                rsvEntries.add(new Entry(rsv, i));
            } else {
                rsvEntries.add(new Entry(Float.NaN, i));
            }

            System.out.println(i + "|RSV=" + rsv);

            if (i >= 21) {
                if (i == 21) {
                    // K starts at candle 21 with that candle's RSV. Earlier positions hold NaN, so
                    // list position still equals i even though this entry's x is 0.
                    kValueEntries.add(new Entry(rsvEntries.get(i).getVal(), 0));
                } else if (i < validEnd) {
                    // K = (RSV + 2 × previous K) / 3, so RSV 40 after a K of 70 gives 60. D
                    // smooths K the same way. Padding copies index lastValid.
                    float k = (rsvEntries.get(i).getVal() * 1.0F + 2 * kValueEntries.get(i - 1).getVal()) / 3;
                    kValueEntries.add(new Entry(k, i));
                } else {
                    kValueEntries.add(new Entry(kValueEntries.get(lastValid).getVal(), i));
                }
            } else {
                kValueEntries.add(new Entry(Float.NaN, i));
            }

            System.out.println(i + "|K=" + kValueEntries.get(i).getVal());

            if (i >= 21) {
                if (i == 21) {
                    dValueEntries.add(new Entry(kValueEntries.get(i).getVal(), 0));
                } else if (i < validEnd) {
                    float d = (kValueEntries.get(i).getVal() * 1.0F + 2 * dValueEntries.get(i - 1).getVal()) / 3;
                    dValueEntries.add(new Entry(d, i));
                } else {
                    dValueEntries.add(new Entry(dValueEntries.get(lastValid).getVal(), i));
                }
            } else {
                dValueEntries.add(new Entry(Float.NaN, i));
            }

            System.out.println(i + "|D=" + kValueEntries.get(i).getVal());

            int kdjBuy;
            int kdjSell;
            if (i > 20 && i < validEnd) {
                // The cross check starts at i = 21, but the K before it is NaN, so the first
                // possible signal is at i = 22.
                kdjBuy = (kValueEntries.get(i - 1).getVal() <= dValueEntries.get(i - 1).getVal() ? 1 : 0)
                        & (kValueEntries.get(i).getVal() > dValueEntries.get(i).getVal() ? 1 : 0);
                kdjSell = (dValueEntries.get(i - 1).getVal() <= kValueEntries.get(i - 1).getVal() ? 1 : 0)
                        & (dValueEntries.get(i).getVal() > kValueEntries.get(i).getVal() ? 1 : 0);
            } else {
                kdjBuy = 0;
                kdjSell = 0;
            }

            if (i > lastValid) {
                kdjBuySignals.add(kdjBuySignals.get(lastValid));
                kdjSellSignals.add(kdjSellSignals.get(lastValid));
            } else {
                kdjBuySignals.add(kdjBuy);
                kdjSellSignals.add(kdjSell);
            }

            if (kdjBuy == 1) {
                System.out.println(i + "|buy3=" + kdjBuy);
            }

            if (kdjSell == 1) {
                System.out.println(i + "|sell3=" + kdjSell);
            }

            int combinedBuy;
            int combinedSell;
            if (i > 0 && i < validEnd) {
                // A combined buy needs MA, MACD and KDJ each to have fired a buy on this candle or
                // the one before. For example, MA at i − 1 with MACD and KDJ at i gives 1. The
                // combined lists are not copied into padding; they hold 0 there.
                combinedBuy = (maBuySignals.get(i) | maBuySignals.get(i - 1)) & (macdBuySignals.get(i) | macdBuySignals.get(i - 1))
                        & (kdjBuySignals.get(i) | kdjBuySignals.get(i - 1));
                combinedSell = (maSellSignals.get(i) | maSellSignals.get(i - 1)) & (macdSellSignals.get(i) | macdSellSignals.get(i - 1))
                        & (kdjSellSignals.get(i - 1) | kdjSellSignals.get(i));
            } else {
                combinedBuy = 0;
                combinedSell = 0;
            }

            combinedBuySignals.add(combinedBuy);
            combinedSellSignals.add(combinedSell);

            if (i > 0 && i < validEnd) {
                // The state is 1 only when buyPosition is strictly smaller than sellPosition;
                // equal or larger gives −1. The first candle and padding get 0.
                int buyPosition = countTrailingZeros(combinedBuySignals);
                int sellPosition = countTrailingZeros(combinedSellSignals);
                System.out.println(i + "|buy_position=" + buyPosition + "|" + sellPosition + "|size=" + combinedBuySignals.size());
                if (buyPosition < sellPosition) {
                    doubleGoldStates.add(1);
                } else {
                    doubleGoldStates.add(-1);
                }
            } else {
                doubleGoldStates.add(zero);
            }

            String doubleGoldFlag;
            if (i > 25 && i < validEnd) {
                System.out.println(i + "|DG_BSsignal_List=" + doubleGoldStates.get(i - 1) + "|" + String.valueOf(doubleGoldStates.get(i)));
                // Flag "2" when the state moves from ≤ 0 to > 0, and "1" when it moves from ≥ 0 to
                // < 0, checked from candle 26. doubleGoldSignal is written only when such a move
                // lands on the last real candle. Otherwise it keeps the value it had before this
                // call.
                if (((doubleGoldStates.get(i - 1) <= 0 ? 1 : 0) & (doubleGoldStates.get(i) > 0 ? 1 : 0)) != 0) {
                    System.out.println("买信号=" + i);
                    if (i == lastValid) {
                        doubleGoldSignal = "2";
                    }
                    doubleGoldFlag = "2";
                } else if (((doubleGoldStates.get(i - 1) >= 0 ? 1 : 0) & (doubleGoldStates.get(i) < 0 ? 1 : 0)) != 0) {
                    System.out.println("卖信号=" + i);
                    if (i == lastValid) {
                        doubleGoldSignal = "1";
                    }
                    doubleGoldFlag = "1";
                } else {
                    doubleGoldFlag = "0";
                }
            } else {
                doubleGoldFlag = "0";
            }

            mainData.setDoubleGoldSignal(doubleGoldFlag);
            doubleGoldData.setDoubleGoldSignal(doubleGoldFlag);

            float shortEma;
            if (chartMode != 1) {
                if (i == 0) {
                    shortEma = klineBeans.get(i).close;
                    shortEmaEntries.add(new Entry(shortEma, 0));
                    longEmaEntries.add(new Entry(shortEma, 0));
                } else {
                    // The short EMA has weight 2 / 7 (6-period) and the long EMA weight 2 / 109
                    // (108-period), both starting at the first close. Unlike EMA12, they also run
                    // through padding. In the tail the list gets the previous value again, and the
                    // freshly computed shortEma is not stored.
                    shortEma = (klineBeans.get(i).close * 2.0F + 5 * shortEmaEntries.get(i - 1).getVal()) / 7;
                    if (i > beans.size() - 3) {
                        if (shortEmaEntries.size() > 0) {
                            shortEmaEntries.add(new Entry(shortEmaEntries.get(shortEmaEntries.size() - 1).getVal(), beans.size() - 3));
                        }
                    } else {
                        shortEmaEntries.add(new Entry(shortEma, i));
                    }

                    float longEma = (klineBeans.get(i).close * 2.0F + 107 * longEmaEntries.get(i - 1).getVal()) / 109;
                    if (i > beans.size() - 3) {
                        if (longEmaEntries.size() > 0) {
                            longEmaEntries.add(new Entry(longEmaEntries.get(longEmaEntries.size() - 1).getVal(), beans.size() - 3));
                        }
                    } else {
                        longEmaEntries.add(new Entry(longEma, i));
                    }
                }
            } else if (fuQuanType == 1) {
                if (i == 0) {
                    shortEma = adjustedKLineBeans.get(i).close;
                    shortEmaEntries.add(new Entry(shortEma, 0));
                    longEmaEntries.add(new Entry(shortEma, 0));
                } else {
                    shortEma = (adjustedKLineBeans.get(i).close * 2.0F + 5 * shortEmaEntries.get(i - 1).getVal()) / 7;
                    if (i > beans.size() - 3) {
                        if (shortEmaEntries.size() > 0) {
                            shortEmaEntries.add(new Entry(shortEmaEntries.get(shortEmaEntries.size() - 1).getVal(), beans.size() - 3));
                        }
                    } else {
                        shortEmaEntries.add(new Entry(shortEma, i));
                    }

                    float longEma = (adjustedKLineBeans.get(i).close * 2.0F + 107 * longEmaEntries.get(i - 1).getVal()) / 109;
                    if (i > beans.size() - 3) {
                        if (longEmaEntries.size() > 0) {
                            longEmaEntries.add(new Entry(longEmaEntries.get(longEmaEntries.size() - 1).getVal(), beans.size() - 3));
                        }
                    } else {
                        longEmaEntries.add(new Entry(longEma, i));
                    }
                }
            } else if (i == 0) {
                shortEma = klineBeans.get(i).close;
                shortEmaEntries.add(new Entry(shortEma, 0));
                longEmaEntries.add(new Entry(shortEma, 0));
            } else {
                shortEma = (klineBeans.get(i).close * 2.0F + 5 * shortEmaEntries.get(i - 1).getVal()) / 7;
                if (i > beans.size() - 3) {
                    if (shortEmaEntries.size() > 0) {
                        shortEmaEntries.add(new Entry(shortEmaEntries.get(shortEmaEntries.size() - 1).getVal(), beans.size() - 3));
                    }
                } else {
                    shortEmaEntries.add(new Entry(shortEma, i));
                }

                float longEma = (klineBeans.get(i).close * 2.0F + 107 * longEmaEntries.get(i - 1).getVal()) / 109;
                if (i > beans.size() - 3) {
                    if (longEmaEntries.size() > 0) {
                        longEmaEntries.add(new Entry(longEmaEntries.get(longEmaEntries.size() - 1).getVal(), beans.size() - 3));
                    }
                } else {
                    longEmaEntries.add(new Entry(longEma, i));
                }
            }

            float signalEma;
            if (i == 0) {
                signalEma = shortEmaEntries.get(i).getVal();
                signalEmaEntries.add(new Entry(signalEma, 0));
            } else {
                // 18-period EMA of the short EMA, weight 2 / 19, following the same tail rule.
                signalEma = (shortEmaEntries.get(i).getVal() * 2.0F + 17 * signalEmaEntries.get(i - 1).getVal()) / 19;
                if (i > beans.size() - 3) {
                    if (signalEmaEntries.size() > 0) {
                        signalEmaEntries.add(new Entry(signalEmaEntries.get(signalEmaEntries.size() - 1).getVal(), beans.size() - 3));
                    }
                } else {
                    signalEmaEntries.add(new Entry(signalEma, i));
                }
            }

            // In the tail the stick is replaced by the real candle, with the stick flag "0".
            if (i > beans.size() - 3) {
                doubleGoldData.setDoubleGoldSTICKLINE("0");
                doubleGoldCandleEntries.add(new CandleEntry(beans.size() - 3, beans.get(i).getHigh(), beans.get(i).getLow(), beans.get(i).getOpen(),
                        beans.get(i).getClose(), doubleGoldData));
            } else {
                doubleGoldData.setDoubleGoldSTICKLINE("1");
                // A stick spans the two lines with open = short EMA and close = signal. So open >
                // close when the short line is above, and open < close when it is below. Equal
                // values add no stick, so this list can end up shorter than beans.
                if (shortEma > signalEma) {
                    doubleGoldCandleEntries.add(new CandleEntry(i, shortEma, signalEma, shortEma, signalEma, doubleGoldData));
                }
                if (shortEma < signalEma) {
                    doubleGoldCandleEntries.add(new CandleEntry(i, signalEma, shortEma, shortEma, signalEma, doubleGoldData));
                }
            }

            if (i > beans.size() - 3) {
                candleEntries2.add(new CandleEntry(beans.size() - 3, beans.get(i).getHigh(), beans.get(i).getLow(), beans.get(i).getOpen(),
                        beans.get(i).getClose(), mainData));
            } else {
                candleEntries2.add(new CandleEntry(i, beans.get(i).getHigh(), beans.get(i).getLow(), beans.get(i).getOpen(), beans.get(i).getClose(), mainData));
            }

            if (i > beans.size() - 3) {
                baseLineEntries.add(new Entry(beans.get(i).getOpen(), beans.size() - 3));
            } else {
                baseLineEntries.add(new Entry(beans.get(i).getOpen(), i));
            }

            // The k chart's MA points are fed the open price, as is the "0" price line.
            addMaPoint(i, 5, beans.get(i).getOpen());
            addMaPoint(i, 10, beans.get(i).getOpen());
            addMaPoint(i, 20, beans.get(i).getOpen());
            addMaPoint(i, 60, beans.get(i).getOpen());
            addMaPoint(i, 120, beans.get(i).getOpen());
            addMaPoint(i, 250, beans.get(i).getOpen());
        }

        if (chartMode == 1 && BaseWhiteFragment.preferences.getInt("downChartFlag", 1) == 1) {
            // This needs at least one bean. "0" hides the layout. Any other value is parsed with
            // Float.valueOf, which throws NumberFormatException on non-numeric text. The layout is
            // shown in mode 1 when downChartFlag is 1, its default.
            if (!"0".equals(beans.get(beans.size() - 1).getMarketCap())) {
                volumeValueLayout.setVisibility(View.VISIBLE);
                virtualVolumeText.setText(myUntils.formatVolume(Float.parseFloat(beans.get(beans.size() - 1).getMarketCap())));
            } else {
                volumeValueLayout.setVisibility(View.GONE);
                virtualVolumeText.setText("0");
            }
        }

        // The bar width is reset only for an automatic refresh.
        if (autoRefresh) {
            barWidth = 1.0F;
        }

        volumeBarDataSet = new BarDataSet(barEntries2, "成交量");
        volumeBarDataSet.setBarSpacePercent(20.0F);
        volumeBarDataSet.setHighlightEnabled(true);
        volumeBarDataSet.setHighLightAlpha(255);
        volumeBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
        volumeBarDataSet.setDrawValues(false);
        volumeBarDataSet.setColors(volumeColors);
        volumeBarData = new BarData(xLabels, volumeBarDataSet);
        volumeChart.setData(volumeBarData);
        // Between 30 and 60 candles are visible at a time; every chart uses the same range.
        volumeChart.setVisibleXRange(30.0F, 60.0F);

        amountBarDataSet = new BarDataSet(amountBarEntries, "成交量");
        amountBarDataSet.setBarSpacePercent(20.0F);
        amountBarDataSet.setHighlightEnabled(true);
        amountBarDataSet.setHighLightAlpha(255);
        amountBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
        amountBarDataSet.setDrawValues(false);
        amountBarDataSet.setColors(amountColors);
        amountBarData = new BarData(xLabels, amountBarDataSet);
        amountBarChart.setData(amountBarData);
        amountBarChart.setVisibleXRange(30.0F, 60.0F);

        minute30BarDataSet = new BarDataSet(minute30BarEntries, "成交量");
        minute30BarDataSet.setBarSpacePercent(20.0F);
        minute30BarDataSet.setHighlightEnabled(true);
        minute30BarDataSet.setHighLightAlpha(255);
        minute30BarDataSet.setHighLightColor(Color.parseColor("#00abec"));
        minute30BarDataSet.setDrawValues(false);
        minute30BarDataSet.setColors(minute30Colors);
        minute30BarData = new BarData(xLabels, minute30BarDataSet);
        minute30VolumeChart.setData(minute30BarData);
        minute30VolumeChart.setVisibleXRange(30.0F, 60.0F);

        macdDif = downY;
        macdDea = emaSlow;
        macdBar = downX;

        macdBarDataSet = new BarDataSet(macdBarEntries, "MACD");
        macdBarDataSet.setBarSpacePercent(30.0F);
        macdBarDataSet.setHighlightEnabled(true);
        macdBarDataSet.setHighLightAlpha(255);
        macdBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
        macdBarDataSet.setDrawValues(false);
        macdBarDataSet.setColors(macdColors);
        macdBarData = new BarData(xLabels, macdBarDataSet);

        macdLineDataSets = new ArrayList<>();
        macdLineDataSets.add(createMaLineSet("dif", difEntries));
        macdLineDataSets.add(createMaLineSet("dea", deaEntries));

        try {
            // An empty list makes get(−1) throw, and the catch then shows "0.00". The other text
            // blocks below use the same fallback.
            difText.setText(myUntils.formatTwoDecimals(difEntries.get(difEntries.size() - 1).getVal()));
            deaText.setText(myUntils.formatTwoDecimals(deaEntries.get(deaEntries.size() - 1).getVal()));
            macdValueText.setText(myUntils.formatTwoDecimals(macdBarEntries.get(macdBarEntries.size() - 1).getVal()));
        } catch (Exception e) {
            difText.setText("0.00");
            deaText.setText("0.00");
            macdValueText.setText("0.00");
        }

        macdLineData = new LineData(xLabels, macdLineDataSets);
        macdCombinedData = new CombinedData(xLabels);
        macdCombinedData.setData(macdBarData);
        macdCombinedData.setData(macdLineData);
        macdChart.setData(macdCombinedData);
        macdChart.setVisibleXRange(30.0F, 60.0F);

        kdjK = prevK;
        kdjD = prevD;

        kdjBarDataSet = new BarDataSet(kdjBarEntries, "KDJ");
        kdjBarDataSet.setBarSpacePercent(80.0F);
        kdjBarDataSet.setHighlightEnabled(true);
        kdjBarDataSet.setHighLightAlpha(255);
        kdjBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
        kdjBarDataSet.setDrawValues(false);
        // The constant-height bars in the KDJ, QK, RZRQ and ZHFY charts are fully transparent, so
        // only their lines show.
        kdjBarDataSet.setColor(Color.parseColor("#00000000"));
        kdjBarData = new BarData(xLabels, kdjBarDataSet);

        kdjLineDataSets = new ArrayList<>();
        kdjLineDataSets.add(createMaLineSet("K", kEntries));
        kdjLineDataSets.add(createMaLineSet("D", dEntries));
        kdjLineDataSets.add(createMaLineSet("J", jEntries));

        try {
            kdjKText.setText(myUntils.formatTwoDecimals(kEntries.get(kEntries.size() - 1).getVal()));
            kdjDText.setText(myUntils.formatTwoDecimals(dEntries.get(dEntries.size() - 1).getVal()));
            kdjJText.setText(myUntils.formatTwoDecimals(jEntries.get(jEntries.size() - 1).getVal()));
        } catch (Exception e) {
            kdjKText.setText(myUntils.formatTwoDecimals(0.0F));
            kdjDText.setText(myUntils.formatTwoDecimals(0.0F));
            kdjJText.setText(myUntils.formatTwoDecimals(0.0F));
        }

        kdjLineData = new LineData(xLabels, kdjLineDataSets);
        kdjCombinedData = new CombinedData(xLabels);
        kdjCombinedData.setData(kdjBarData);
        kdjCombinedData.setData(kdjLineData);
        kdjChart.setData(kdjCombinedData);
        kdjChart.setVisibleXRange(30.0F, 60.0F);

        qkBarDataSet = new BarDataSet(qkBarEntries, "QK");
        qkBarDataSet.setBarSpacePercent(80.0F);
        qkBarDataSet.setHighlightEnabled(true);
        qkBarDataSet.setHighLightAlpha(255);
        qkBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
        qkBarDataSet.setDrawValues(false);
        qkBarDataSet.setColor(Color.parseColor("#00000000"));
        qkBarData = new BarData(xLabels, qkBarDataSet);

        qkLineDataSets = new ArrayList<>();
        qkLineDataSets.add(createMaLineSet("QK1", qk1Entries));
        qkLineDataSets.add(createMaLineSet("QK2", qk2Entries));
        qkLineDataSets.add(createMaLineSet("QK3", qk3Entries));
        qkLineDataSets.add(createMaLineSet("QK4", qk4Entries));
        qkLineDataSets.add(createMaLineSet("QK5", qk5Entries));
        qkLineDataSets.add(createMaLineSet("QK6", qk6Entries));
        qkLineDataSets.add(createMaLineSet("QK7", qk7Entries));

        try {
            qk1Text.setText(myUntils.formatTwoDecimals(qk1Entries.get(qk1Entries.size() - 1).getVal()));
            qk2Text.setText(myUntils.formatTwoDecimals(qk2Entries.get(qk2Entries.size() - 1).getVal()));
            qk3Text.setText(myUntils.formatTwoDecimals(qk3Entries.get(qk3Entries.size() - 1).getVal()));
            qk4Text.setText(myUntils.formatTwoDecimals(qk4Entries.get(qk4Entries.size() - 1).getVal()));
            qk5Text.setText(myUntils.formatTwoDecimals(qk5Entries.get(qk5Entries.size() - 1).getVal()));
            qk6Text.setText(myUntils.formatTwoDecimals(qk6Entries.get(qk6Entries.size() - 1).getVal()));
            qk7Text.setText(myUntils.formatTwoDecimals(qk7Entries.get(qk7Entries.size() - 1).getVal()));
        } catch (Exception e) {
            qk1Text.setText(myUntils.formatTwoDecimals(0.0F));
            qk2Text.setText(myUntils.formatTwoDecimals(0.0F));
            qk3Text.setText(myUntils.formatTwoDecimals(0.0F));
            qk4Text.setText(myUntils.formatTwoDecimals(0.0F));
            qk5Text.setText(myUntils.formatTwoDecimals(0.0F));
            qk6Text.setText(myUntils.formatTwoDecimals(0.0F));
            qk7Text.setText(myUntils.formatTwoDecimals(0.0F));
        }

        qkLineData = new LineData(xLabels, qkLineDataSets);
        qkCombinedData = new CombinedData(xLabels);
        qkCombinedData.setData(qkBarData);
        qkCombinedData.setData(qkLineData);
        qkChart.setData(qkCombinedData);
        qkChart.setVisibleXRange(30.0F, 60.0F);

        rzrqBarDataSet = new BarDataSet(rzrqBarEntries, "RZRQ");
        rzrqBarDataSet.setBarSpacePercent(80.0F);
        rzrqBarDataSet.setHighlightEnabled(true);
        rzrqBarDataSet.setHighLightAlpha(255);
        rzrqBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
        rzrqBarDataSet.setDrawValues(false);
        rzrqBarDataSet.setColor(Color.parseColor("#00000000"));
        rzrqBarData = new BarData(xLabels, rzrqBarDataSet);

        rzrqLineDataSets = new ArrayList<>();
        rzrqLineDataSets.add(createMaLineSet("RZRQ1", rzrq1Entries));
        rzrqLineDataSets.add(createMaLineSet("RZRQ2", rzrq2Entries));
        rzrqLineDataSets.add(createMaLineSet("RZRQ3", rzrq3Entries));
        rzrqLineDataSets.add(createMaLineSet("RZRQ4", rzrq4Entries));

        try {
            rzrq1Text.setText(myUntils.formatUnitNumber("" + rzrq1Entries.get(rzrq1Entries.size() - 1).getVal()));
            rzrq2Text.setText(myUntils.formatUnitNumber("" + rzrq2Entries.get(rzrq2Entries.size() - 1).getVal()));
            rzrq3Text.setText(myUntils.formatUnitNumber("" + rzrq3Entries.get(rzrq3Entries.size() - 1).getVal()));
            rzrq4Text.setText(myUntils.formatUnitNumber("" + rzrq4Entries.get(rzrq4Entries.size() - 1).getVal()));
        } catch (Exception e) {
            rzrq1Text.setText(myUntils.formatTwoDecimals(0.0F));
            rzrq2Text.setText(myUntils.formatTwoDecimals(0.0F));
            rzrq3Text.setText(myUntils.formatTwoDecimals(0.0F));
            rzrq4Text.setText(myUntils.formatTwoDecimals(0.0F));
        }

        rzrqLineData = new LineData(xLabels, rzrqLineDataSets);
        rzrqCombinedData = new CombinedData(xLabels);
        rzrqCombinedData.setData(rzrqBarData);
        rzrqCombinedData.setData(rzrqLineData);
        rzrqChart.setData(rzrqCombinedData);
        rzrqChart.setVisibleXRange(30.0F, 60.0F);

        zhfyBarDataSet = new BarDataSet(zhfyBarEntries, "ZHFY");
        zhfyBarDataSet.setBarSpacePercent(80.0F);
        zhfyBarDataSet.setHighlightEnabled(true);
        zhfyBarDataSet.setHighLightAlpha(255);
        zhfyBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
        zhfyBarDataSet.setDrawValues(false);
        zhfyBarDataSet.setColor(Color.parseColor("#00000000"));
        this.zhfyBarData = new BarData(xLabels, zhfyBarDataSet);

        zhfyLineDataSets = new ArrayList<>();
        zhfyLineDataSets.add(createMaLineSet("ZHFY_yuan", zhfyYuanEntries));
        zhfyLineDataSets.add(createMaLineSet("ZHFY_fang", zhfyFangEntries));

        try {
            zhYuanText.setText(myUntils.formatTwoDecimals(zhfyYuanEntries.get(zhfyYuanEntries.size() - 1).getVal()));
            zhFangText.setText(myUntils.formatTwoDecimals(zhfyFangEntries.get(zhfyFangEntries.size() - 1).getVal()));
        } catch (Exception e) {
            zhYuanText.setText(myUntils.formatTwoDecimals(0.0F));
            zhFangText.setText(myUntils.formatTwoDecimals(0.0F));
        }

        zhfyLineData = new LineData(xLabels, zhfyLineDataSets);
        zhfyCombinedData = new CombinedData(xLabels);
        zhfyCombinedData.setData(this.zhfyBarData);
        zhfyCombinedData.setData(zhfyLineData);
        zhfyChart.setData(zhfyCombinedData);
        zhfyChart.setVisibleXRange(30.0F, 60.0F);

        YAxis.AxisDependency dependency = YAxis.AxisDependency.LEFT;

        // 画k线
        candleDataSet = new CandleDataSet(candleEntries2, "k线");
        candleDataSet.setBarSpace(0.16F);
        candleDataSet.setDrawHorizontalHighlightIndicator(true);
        candleDataSet.setHighlightEnabled(true);
        candleDataSet.setHighLightColor(Color.parseColor("#00abec"));
        candleDataSet.setValueTextSize(10.0F);
        candleDataSet.setDrawValues(false);
        candleDataSet.setDecreasingColor(Color.parseColor("#2eba80"));
        candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setIncreasingColor(Color.parseColor("#ea4444"));
        candleDataSet.setIncreasingPaintStyle(Paint.Style.STROKE);
        candleDataSet.setShadowWidth(1.0F);
        candleDataSet.setShadowColorSameAsCandle(true);
        candleDataSet.setAxisDependency(dependency);
        candleDataSet.setColors(candleColors);
        candleData = new CandleData(xLabels, candleDataSet);

        virtualCandleDataSet = new CandleDataSet(virtualCandleEntries, "k线");
        virtualCandleDataSet.setBarSpace(0.16F);
        virtualCandleDataSet.setDrawHorizontalHighlightIndicator(true);
        virtualCandleDataSet.setHighlightEnabled(true);
        virtualCandleDataSet.setHighLightColor(Color.parseColor("#00abec"));
        virtualCandleDataSet.setValueTextSize(10.0F);
        virtualCandleDataSet.setDrawValues(false);
        virtualCandleDataSet.setDecreasingColor(Color.parseColor("#2eba80"));
        virtualCandleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        virtualCandleDataSet.setIncreasingColor(Color.parseColor("#ea4444"));
        virtualCandleDataSet.setIncreasingPaintStyle(Paint.Style.STROKE);
        virtualCandleDataSet.setShadowWidth(1.0F);
        virtualCandleDataSet.setShadowColorSameAsCandle(true);
        virtualCandleDataSet.setAxisDependency(dependency);
        virtualCandleDataSet.setColors(candleColors);
        virtualCandleData = new CandleData(xLabels, virtualCandleDataSet);

        doubleGoldCandleDataSet = new CandleDataSet(doubleGoldCandleEntries, "k线");
        doubleGoldCandleDataSet.setBarSpace(0.16F);
        doubleGoldCandleDataSet.setDrawHorizontalHighlightIndicator(true);
        doubleGoldCandleDataSet.setHighlightEnabled(true);
        doubleGoldCandleDataSet.setHighLightColor(Color.parseColor("#00abec"));
        doubleGoldCandleDataSet.setValueTextSize(10.0F);
        doubleGoldCandleDataSet.setDrawValues(false);
        doubleGoldCandleDataSet.setDecreasingColor(Color.parseColor("#2eba80"));
        doubleGoldCandleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        doubleGoldCandleDataSet.setIncreasingColor(Color.parseColor("#ea4444"));
        doubleGoldCandleDataSet.setIncreasingPaintStyle(Paint.Style.STROKE);
        doubleGoldCandleDataSet.setShadowWidth(1.0F);
        doubleGoldCandleDataSet.setShadowColorSameAsCandle(true);
        doubleGoldCandleDataSet.setAxisDependency(dependency);
        doubleGoldCandleDataSet.setColors(candleColors);

        candleLineDataSets = new ArrayList<>();
        candleLineDataSets.add(createMaLineSet("0", baseLineEntries));

        // A missing period falls back to the zero default and leaves that line out. The price line
        // is always the first data set.
        if (maPeriods.get(5, zero) != 0) {
            candleLineDataSets.add(createMaLineSet("5", ma5Entries2));
        }

        if (maPeriods.get(10, zero) != 0) {
            candleLineDataSets.add(createMaLineSet("10", ma10Entries));
        }

        if (maPeriods.get(20, zero) != 0) {
            candleLineDataSets.add(createMaLineSet("20", ma20Entries));
        }

        if (maPeriods.get(60, zero) != 0) {
            candleLineDataSets.add(createMaLineSet("60", ma60Entries));
        }

        if (maPeriods.get(120, zero) != 0) {
            candleLineDataSets.add(createMaLineSet("120", ma120Entries));
        }

        if (maPeriods.get(250, zero) != 0) {
            candleLineDataSets.add(createMaLineSet("250", ma250Entries));
        }

        combinedData = new CombinedData(xLabels);
        candleLineData = new LineData(xLabels, candleLineDataSets);
        combinedData.setData(candleData);
        combinedData.setData(candleLineData);
        mainChart.setData(combinedData);
        mainChart.setVisibleXRange(30.0F, 60.0F);
        // The view scrolls after setData, so scrollIndex refers to the new entries.
        mainChart.moveViewToX(scrollIndex);
        mainChart.setAutoScaleMinMaxEnabled(true);
        mainChart.notifyDataSetChanged();
        mainChart.invalidate();

        // Index 16 adds the double-gold overlay. Indexes 15 and 4 use dedicated drawing only in
        // mode 1; other modes call updateLineData.
        if (characteristicIndex == 16) {
            drawDoubleGoldChart();
        }

        if (characteristicIndex == 15) {
            if (chartMode == 1) {
                drawTrendChannel();
            } else {
                updateLineData();
            }
        }

        if (characteristicIndex == 4) {
            if (chartMode == 1) {
                drawFlySkyChart();
            } else {
                updateLineData();
            }
        }

        volumeChart.moveViewToX(scrollIndex);
        volumeChart.setAutoScaleMinMaxEnabled(true);
        volumeChart.notifyDataSetChanged();
        volumeChart.invalidate();

        amountBarChart.moveViewToX(scrollIndex);
        amountBarChart.setAutoScaleMinMaxEnabled(true);
        amountBarChart.notifyDataSetChanged();
        amountBarChart.invalidate();

        minute30VolumeChart.moveViewToX(scrollIndex);
        minute30VolumeChart.setAutoScaleMinMaxEnabled(true);
        minute30VolumeChart.notifyDataSetChanged();
        minute30VolumeChart.invalidate();

        macdChart.moveViewToX(scrollIndex);
        macdChart.setAutoScaleMinMaxEnabled(true);
        macdChart.notifyDataSetChanged();
        macdChart.invalidate();

        kdjChart.moveViewToX(scrollIndex);
        kdjChart.setAutoScaleMinMaxEnabled(true);
        kdjChart.notifyDataSetChanged();
        kdjChart.invalidate();

        qkChart.moveViewToX(scrollIndex);
        qkChart.setAutoScaleMinMaxEnabled(true);
        qkChart.notifyDataSetChanged();
        qkChart.invalidate();

        rzrqChart.moveViewToX(scrollIndex);
        rzrqChart.setAutoScaleMinMaxEnabled(true);
        rzrqChart.notifyDataSetChanged();
        rzrqChart.invalidate();

        zhfyChart.moveViewToX(scrollIndex);
        zhfyChart.setAutoScaleMinMaxEnabled(true);
        zhfyChart.notifyDataSetChanged();
        zhfyChart.invalidate();

        mainChart.setExtraBottomOffset(-10.0F);

        volumeChart.setExtraTopOffset(-10.0F);
        volumeChart.setExtraBottomOffset(5.0F);

        amountBarChart.setExtraTopOffset(-10.0F);
        amountBarChart.setExtraBottomOffset(5.0F);

        minute30VolumeChart.setExtraTopOffset(-10.0F);
        minute30VolumeChart.setExtraBottomOffset(5.0F);

        macdChart.setExtraBottomOffset(10.0F);
        kdjChart.setExtraBottomOffset(10.0F);
        qkChart.setExtraBottomOffset(10.0F);
        rzrqChart.setExtraBottomOffset(10.0F);
        zhfyChart.setExtraBottomOffset(10.0F);

        stockInterLayout.setVisibility(View.VISIBLE);

        // The index mask is shown only the first time
        if ("".equals(BaseWhiteFragment.preferences.getString("CharacteristicIndexMask", ""))) {
            // The flag is committed before the mask is shown, so the mask appears at most once
            // even if this method runs again.
            editor.putString("CharacteristicIndexMask", "1").commit();
            characIndexMaskLayout.setVisibility(View.VISIBLE);
        } else {
            characIndexMaskLayout.setVisibility(View.GONE);
        }

        if (autoRefresh) {
            // scrollOffset is the visible candle span, read after the charts have their data and
            // scroll position. Clearing autoRefresh keeps the next call from resetting barWidth.
            scrollOffset = mainChart.getHighestVisibleXIndex() - mainChart.getLowestVisibleXIndex();
            autoRefresh = false;
        }
    }

    private void drawDoubleGoldChart() {
        flagC = true;
        System.out.println("setDoubleGoldDataCharacteristicIndex=" + characteristicIndex);
        if (mainChart.getLineData() != null) {
            mainChart.getLineData().clearValues();
        }
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        LineDataSet setTrain = new LineDataSet(shortEmaEntries, "yVals_DataDoubleGoldH1Line线");
        setTrain.setDrawValues(false);
        setTrain.setCircleRadius(3f);
        setTrain.setColor(Color.parseColor("#ff9a42"));
        setTrain.setHighLightColor(Color.GREEN);
        setTrain.setAxisDependency(YAxis.AxisDependency.LEFT);
        setTrain.setLineWidth(1f);
        LineDataSet setTrain2 = new LineDataSet(signalEmaEntries, "yVals_DataDoubl2GoldH1Line线");
        setTrain2.setDrawValues(false);
        setTrain2.setCircleRadius(3f);
        setTrain2.setColor(Color.parseColor("#ff9a42"));
        setTrain2.setHighLightColor(Color.GREEN);
        setTrain2.setAxisDependency(YAxis.AxisDependency.LEFT);
        setTrain2.setLineWidth(1f);
        LineDataSet setTrain3 = new LineDataSet(longEmaEntries, "yVals_DataDoubleGoldH3Line线");
        setTrain3.setDrawValues(false);
        setTrain3.setCircleRadius(3f);
        setTrain3.setColor(Color.parseColor("#ff9a42"));
        setTrain3.setHighLightColor(Color.GREEN);
        setTrain3.setAxisDependency(YAxis.AxisDependency.LEFT);
        setTrain3.setLineWidth(1f);
        lineDataSets.add(createMaLineSet("0", baseLineEntries));//基准线
        lineDataSets.add(setTrain);//双金叉H1线
        lineDataSets.add(setTrain2);//双金叉H1线2
        lineDataSets.add(setTrain3);//双金叉h3线
        ArrayList<ICandleDataSet> allCandleEntities = new ArrayList<>();
        // Both candle sets are drawn together in this mode.
        allCandleEntities.add(candleDataSet);
        allCandleEntities.add(doubleGoldCandleDataSet);
        if (xLabels != null) {
            lineData2 = new LineData(xLabels, lineDataSets);
            CandleData cd = new CandleData(xLabels, allCandleEntities);

            combinedData.setData(cd);
            combinedData.setData(lineData2);
            mainChart.setData(combinedData);
            combinedData.notifyDataChanged();
            // The marker receives the same characteristicIndex that is logged above.
            mainChart.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up, characteristicIndex), null, true, characteristicIndex);
            mainChart.notifyDataSetChanged();
            mainChart.invalidate();
        }
    }

    private void drawFlySkyChart() {
        flagB = true;
        System.out.println("setFlySkyDataCharacteristicIndex=" + characteristicIndex);
        if (mainChart.getLineData() != null) {
            mainChart.getLineData().clearValues();
        }
        // The base line goes first; it is the set that carries the highlight crosshair.
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        LineDataSet setTrain = new LineDataSet(dmaLineEntries, "yVals_DataFlySkyLine线");
        setTrain.setDrawValues(false);
        setTrain.setCircleRadius(3f);
        setTrain.setColors(dmaSignalColors);
        setTrain.setHighLightColor(Color.GREEN);
        setTrain.setAxisDependency(YAxis.AxisDependency.LEFT);
        setTrain.setLineWidth(3f);
        lineDataSets.add(createMaLineSet("0", baseLineEntries));
        lineDataSets.add(setTrain);
        // 倒数第三个值超出左轴最大值时显示提示标签
        if (flySkyPointEntries.get(flySkyPointEntries.size() - 3).getVal() > leftAxis.getAxisMaximum()) {
            System.out.println("setFlySkyData=VISIBLE");
            bidText.setText(myUntils.formatTwoDecimals(flySkyPointEntries.get(flySkyPointEntries.size() - 3).getVal()));
            flySky98GLayout.setVisibility(View.VISIBLE);
        } else {
            flySky98GLayout.setVisibility(View.GONE);
        }
        if (xLabels != null) {
            lineData2 = new LineData(xLabels, lineDataSets);
            // This mode draws virtualCandleData rather than candleData.
            combinedData.setData(virtualCandleData);
            combinedData.setData(lineData2);
            mainChart.setData(combinedData);
            combinedData.notifyDataChanged();
            mainChart.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_flysky, characteristicIndex), new myMarker_flysky_point(getActivity(), R.layout.combinedmarker_flysky_point, characteristicIndex), true, characteristicIndex);
            mainChart.notifyDataSetChanged();
            mainChart.invalidate();
        }
    }

    /**
     * Reads "slot,period" strings; for example, "20,30" sets slot 20 to period 30. Strings for
     * other slots are ignored. A string without a comma, or with a non-numeric period, throws out
     * of this method. Nothing is removed from maPeriods here, so slots set by an earlier call stay
     * set.
     */
    private void loadMaPeriods() {
        Set<String> mLine = BaseWhiteFragment.preferences.getStringSet("maLine", null);
        if (mLine != null) {
            for (String lineString : mLine) {
                if (lineString.split(",")[0].equals("5")) {
                    maPeriods.put(5, Integer.parseInt(lineString.split(",")[1]));
                }
                if (lineString.split(",")[0].equals("10")) {
                    maPeriods.put(10, Integer.parseInt(lineString.split(",")[1]));
                }
                if (lineString.split(",")[0].equals("20")) {
                    maPeriods.put(20, Integer.parseInt(lineString.split(",")[1]));
                }
                if (lineString.split(",")[0].equals("60")) {
                    maPeriods.put(60, Integer.parseInt(lineString.split(",")[1]));
                }
                if (lineString.split(",")[0].equals("120")) {
                    maPeriods.put(120, Integer.parseInt(lineString.split(",")[1]));
                }
                if (lineString.split(",")[0].equals("250")) {
                    maPeriods.put(250, Integer.parseInt(lineString.split(",")[1]));
                }
            }
        } else {
            // Without saved preferences, slots 5, 10, 20 and 60 use their own number as the
            // period, and 120 and 250 stay off.
            maPeriods.put(5, 5);
            maPeriods.put(10, 10);
            maPeriods.put(20, 20);
            maPeriods.put(60, 60);
        }
    }

    @SuppressLint("LongLogTag")
    private void updateMaLabel(int index, int maPoint) {
        try {
            if (maPeriods.get(maPoint, 0) != 0) {//判断是否勾选均线
                // Uses the same threshold as addMaPoint (index >= period - 1); earlier bars show
                // "0". A slot that is off leaves its label untouched. Any exception, such as an
                // index past the end of a list, is logged and the label keeps its old text.
                if (index > maPeriods.get(maPoint) - 2) {
                    if (maPoint == 5) {
                        if (ma5Entries2 != null) {
                            ma5ValueText.setText(myUntils.formatTwoDecimals(ma5Entries2.get(index).getVal()));
                        }
                    } else if (maPoint == 10) {
                        if (ma10Entries != null) {
                            ma10ValueText.setText(myUntils.formatTwoDecimals(ma10Entries.get(index).getVal()));
                        }
                    } else if (maPoint == 20) {
                        if (ma20Entries != null) {
                            ma20ValueText.setText(myUntils.formatTwoDecimals(ma20Entries.get(index).getVal()));
                        }
                    } else if (maPoint == 60) {
                        if (ma60Entries != null) {
                            ma60ValueText.setText(myUntils.formatTwoDecimals(ma60Entries.get(index).getVal()));
                        }
                    } else if (maPoint == 120) {
                        if (ma120Entries != null) {
                            ma120ValueText.setText(myUntils.formatTwoDecimals(ma120Entries.get(index).getVal()));
                        }
                    } else if (maPoint == 250) {
                        if (ma250Entries != null) {
                            ma250ValueText.setText(myUntils.formatTwoDecimals(ma250Entries.get(index).getVal()));
                        }
                    }
                } else {
                    if (maPoint == 5) {
                        ma5ValueText.setText("0");
                    } else if (maPoint == 10) {
                        ma10ValueText.setText("0");
                    } else if (maPoint == 20) {
                        ma20ValueText.setText("0");
                    } else if (maPoint == 60) {
                        ma60ValueText.setText("0");
                    } else if (maPoint == 120) {
                        ma120ValueText.setText("0");
                    } else if (maPoint == 250) {
                        ma250ValueText.setText("0");
                    }
                }
            }
        } catch (Exception e) {
            Log.i("StockDetailKLineFragment2", "行数:1544 均线付值错误，数据索引值问题");
        }
    }

    /**
     * Adds one point and one color per bar for a moving-average slot, so each entry list and its
     * color list stay the same length. maPoint is the slot (5, 10, 20, 60, 120 or 250) and
     * myPeriod is the period stored for it. A slot with no stored period, or period 0, is skipped.
     */
    private void addMaPoint(int index, int maPoint, float ma) {
        if (maPeriods.get(maPoint, 0) != 0) {//判断是否勾选均线
            int myPeriod = maPeriods.get(maPoint);//该均线的周期
            // If slot 5 is set to period 7, indices 0 to 5 are placeholders, and the first real
            // average at index 6 covers bars 0 to 6.
            if (index >= myPeriod - 1) {//满一个周期后才计算均值
                if (maPoint == 5) {
                    // The last two bars get no new average. They repeat the previous stored value
                    // and are placed at x = size - 3. With 100 bars, indices 98 and 99 both add an
                    // entry at x 97. The list must already hold at least one entry here.
                    if (index > klineBeans.size() - 3) {
                        ma5Entries2.add(new Entry(ma5Entries2.get(ma5Entries2.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        float ma5 = averageClose(index - myPeriod + 1, index, myPeriod);
                        ma5Entries2.add(new Entry(ma5, index));
                    }
                    ma5Colors.add(ContextCompat.getColor(context, R.color.k5));
                } else if (maPoint == 10) {
                    if (index > klineBeans.size() - 3) {
                        ma10Entries.add(new Entry(ma10Entries.get(ma10Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        float ma10 = averageClose(index - myPeriod + 1, index, myPeriod);
                        ma10Entries.add(new Entry(ma10, index));
                    }
                    ma10Colors.add(ContextCompat.getColor(context, R.color.k10));
                } else if (maPoint == 20) {
                    if (index > klineBeans.size() - 3) {
                        ma20Entries.add(new Entry(ma20Entries.get(ma20Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        float ma20 = averageClose(index - myPeriod + 1, index, myPeriod);
                        ma20Entries.add(new Entry(ma20, index));
                    }
                    ma20Colors.add(ContextCompat.getColor(context, R.color.k20));
                } else if (maPoint == 60) {
                    if (index > klineBeans.size() - 3) {
                        ma60Entries.add(new Entry(ma60Entries.get(ma60Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        float ma60 = averageClose(index - myPeriod + 1, index, myPeriod);
                        ma60Entries.add(new Entry(ma60, index));
                    }
                    ma60Colors.add(ContextCompat.getColor(context, R.color.k60));
                } else if (maPoint == 120) {
                    if (index > klineBeans.size() - 3) {
                        ma120Entries.add(new Entry(ma120Entries.get(ma120Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        float ma120 = averageClose(index - myPeriod + 1, index, myPeriod);
                        ma120Entries.add(new Entry(ma120, index));
                    }
                    ma120Colors.add(ContextCompat.getColor(context, R.color.k120));
                } else if (maPoint == 250) {
                    if (index > klineBeans.size() - 3) {
                        ma250Entries.add(new Entry(ma250Entries.get(ma250Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        float ma250 = averageClose(index - myPeriod + 1, index, myPeriod);
                        ma250Entries.add(new Entry(ma250, index));
                    }
                    ma250Colors.add(ContextCompat.getColor(context, R.color.k250));
                }
            } else {//不满一个周期的点用透明色画出
                // The passed value is stored only so the entry count matches the bar count.
                if (maPoint == 5) {
                    ma5Entries2.add(new Entry(ma, index));
                    ma5Colors.add(Color.parseColor("#00000000"));
                } else if (maPoint == 10) {
                    ma10Entries.add(new Entry(ma, index));
                    ma10Colors.add(Color.parseColor("#00000000"));
                } else if (maPoint == 20) {
                    ma20Entries.add(new Entry(ma, index));
                    ma20Colors.add(Color.parseColor("#00000000"));
                } else if (maPoint == 60) {
                    ma60Entries.add(new Entry(ma, index));
                    ma60Colors.add(Color.parseColor("#00000000"));
                } else if (maPoint == 120) {
                    ma120Entries.add(new Entry(ma, index));
                    ma120Colors.add(Color.parseColor("#00000000"));
                } else if (maPoint == 250) {
                    ma250Entries.add(new Entry(ma, index));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
    }

    /**
     * @param flag   曲线标识
     * @param points 数据
     * @return 曲线的lineDataSet
     */
    private LineDataSet createMaLineSet(String flag, ArrayList<Entry> points) {
        // The label is the flag plus a fixed suffix. Flags not matched below keep the library's
        // default color. The MA slots and RZRQ1 to RZRQ3 take per-point color lists built
        // alongside their entries.
        LineDataSet set = new LineDataSet(points, flag + "日均线");
        if ("0".equals(flag)) {
            // 基准线负责高亮十字线
            set.setHighlightEnabled(true);
            set.setDrawHorizontalHighlightIndicator(true);
            set.setHighLightColor(ContextCompat.getColor(context, R.color.highColor));
        } else if ((flag.equals("dif") || flag.equals("K"))) {
            set.setHighlightEnabled(true);
            set.setDrawHorizontalHighlightIndicator(false);
            set.setHighLightColor(Color.parseColor("#00abec"));
        } else {
            set.setHighlightEnabled(false);
        }
        set.setDrawValues(false);
        if ("0".equals(flag) || flag.equals("chi")) {
            set.setColor(ContextCompat.getColor(context, R.color.minute_black));
        } else if ("5".equals(flag)) {
            set.setColors(ma5Colors);
        } else if ("10".equals(flag)) {
            set.setColors(ma10Colors);
        } else if ("20".equals(flag)) {
            set.setColors(ma20Colors);
        } else if ("60".equals(flag)) {
            set.setColors(ma60Colors);
        } else if ("120".equals(flag)) {
            set.setColors(ma120Colors);
        } else if ("250".equals(flag)) {
            set.setColors(ma250Colors);
        } else if (flag.equals("dif") || flag.equals("K")) {
            set.setColor(Color.parseColor("#ffe431"));
        } else if (flag.equals("dea") || flag.equals("D") || flag.equals("UP")) {
            set.setColor(Color.parseColor("#31ccff"));
        } else if (flag.equals("J") || flag.equals("LO")) {
            set.setColor(Color.parseColor("#f64be4"));
        } else
        if (flag.equals("QK1")) {
            set.setColor(ContextCompat.getColor(context, R.color.k5));
        } else if (flag.equals("QK2")) {
            set.setColor(ContextCompat.getColor(context, R.color.k10));
        } else if (flag.equals("QK3")) {
            set.setColor(ContextCompat.getColor(context, R.color.k20));
        } else if (flag.equals("QK4")) {
            set.setColor(ContextCompat.getColor(context, R.color.k60));
        } else if (flag.equals("QK5") || flag.equals("ZHFY_fang")) {
            set.setColor(ContextCompat.getColor(context, R.color.k120));
        } else if (flag.equals("QK6") || flag.equals("ZHFY_yuan")) {
            set.setColor(ContextCompat.getColor(context, R.color.k250));
        } else if (flag.equals("QK7")) {
            set.setColor(Color.parseColor("#8000f0"));
        } else if (flag.equals("RZRQ1")) {
            set.setColors(rzrqColors1);
        } else if (flag.equals("RZRQ2")) {
            set.setColors(rzrqColors2);
        } else if (flag.equals("RZRQ3")) {
            set.setColors(rzrqColors3);
        } else if (flag.equals("RZRQ4")) {
            set.setColor(ContextCompat.getColor(context, R.color.k60));
        }
        set.setLineWidth(1f);// 线宽
        set.setDrawCircles(false);//不画圆圈数据点
        set.setAxisDependency(YAxis.AxisDependency.LEFT);// 轴线
        return set;
    }

    /**
     * Rebuilds the main chart in plain moving-average mode: the base line first, then one set per
     * enabled slot in ascending order, over candleData. It also hides the flysky value label left
     * over from drawFlySkyChart.
     */
    private void updateLineData() {
        if (flySky98GLayout.getVisibility() == View.VISIBLE) {
            flySky98GLayout.setVisibility(View.GONE);
        }
        dataSets = new ArrayList<>();
        dataSets.add(createMaLineSet("0", baseLineEntries));//基准线
        if (maPeriods.get(5, 0) != 0) {//判断是否勾选均线
            dataSets.add(createMaLineSet("5", ma5Entries2));
        }
        if (maPeriods.get(10, 0) != 0) {
            dataSets.add(createMaLineSet("10", ma10Entries));
        }
        if (maPeriods.get(20, 0) != 0) {
            dataSets.add(createMaLineSet("20", ma20Entries));
        }
        if (maPeriods.get(60, 0) != 0) {
            dataSets.add(createMaLineSet("60", ma60Entries));
        }
        if (maPeriods.get(120, 0) != 0) {
            dataSets.add(createMaLineSet("120", ma120Entries));
        }
        if (maPeriods.get(250, 0) != 0) {
            dataSets.add(createMaLineSet("250", ma250Entries));
        }
        System.out.println("lineSets=" + dataSets.size());
        if (xLabels != null) {
            lineData2 = new LineData(xLabels, dataSets);
            // Candle data is set before line data, in the same order as the other draw methods.
            combinedData.setData(candleData);
            combinedData.setData(lineData2);
            mainChart.setData(combinedData);
            combinedData.notifyDataChanged();
            mainChart.notifyDataSetChanged();
            mainChart.invalidate();
            // flagA, flagB and flagC are unboxed here, so they must be non-null. All three end up
            // false, but only when xLabels is non-null.
            if (flagA) {
                flagA = false;
            }
            if (flagB) {
                flagB = false;
            }
            if (flagC) {
                flagC = false;
            }
        }
    }

    /**
     * Establish Web Socket service
     */
    private void connectSocket() {
        try {
            URI uri = null;
            // Modes 2 and 3 build no URL.
            if (chartMode == 2 || chartMode == 3) {
                uri = null;
            } else {
                uri = new URI(getResources().getString(R.string.socket_new_url2));
            }
            if (webSocketWorker == null) {
                webSocketWorker = new WebSocketWorker(uri);
                // onOpen sends the join message once the handshake succeeds; there is no retry here.
                webSocketWorker.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances the MACD state by one bar. It must be called with i rising from 0, because downY
     * (fast EMA), emaSlow (slow EMA) and downX (DEA) carry over from the previous call. Each call
     * appends exactly one entry to difEntries, deaEntries and macdColors, so the three stay aligned
     * by bar index.
     */
    private float computeMacd(float f, int i) {
        float v = f * 2;
        // This is an EMA with weight 2/(n+1). With fastPeriod 12, a previous value of 10 and a
        // close of 13, it gives 10*11/13 + 26/13 ≈ 10.46. downY is multiplied first, so the
        // division runs in float rather than int.
        float a = this.downY * (fastPeriod - 1) / (fastPeriod + 1) + v / (fastPeriod + 1);
        float a1 = this.emaSlow * (macdLong - 1) / (macdLong + 1) + v / (macdLong + 1);
        // The first bar seeds both EMAs with the close itself, so DIF starts at 0.
        if (i == 0) {
            a = f;
            a1 = f;
        }
        this.downY = a;
        this.emaSlow = a1;
        float dif = this.downY - this.emaSlow;
        // DEA is the same EMA form applied to DIF, with period macdMid.
        float dea = this.downX * (macdMid - 1) / (macdMid + 1) + dif * 2 / (macdMid + 1);
        this.downX = dea;
        difEntries.add(new Entry(dif, i));
        deaEntries.add(new Entry(dea, i));
        // The bar value is twice DIF minus DEA. A value of exactly zero counts as a down bar and
        // gets the green color.
        float macd = (dif - dea) * 2;
        if (macd > 0) {
            macdColors.add(Color.parseColor("#ea4444"));
        } else {
            macdColors.add(Color.parseColor("#2eba80"));
        }
        return macd;
    }

    /**
     * Replaces every line on the main chart with the trend channel: the base line plus an upper
     * and a lower boundary, each shaded toward one end of the left axis.
     */
    private void drawTrendChannel() {
        flagA = true;
        mainChart.setNewMarkerView(null, null, false, 0);
        if (mainChart.getLineData() != null) mainChart.getLineData().clearValues();
        /**设置多条LineDataSet**/
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();


        LineDataSet lineDataSet = new LineDataSet(
                bandLowerEntries, "TrendChannelDOWN线");
        LineDataSet lineDataSet2 = new LineDataSet(
                bandUpperEntries, "TrendChannelUP线");

        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setColor(Color.parseColor("#31ccff"));  //设置线颜色(蓝色)
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setFillAlpha(250);  //设置填充透明度
        lineDataSet.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.k_shader_color));  //设置区域填充色
        lineDataSet.setDrawFilled(true);  // 是否填充背景
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setHighLightColor(Color.GREEN);
        // 填充到左轴最小值
        lineDataSet.setFillFormatter(new FillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                // Evaluated at draw time, so the fill follows the current left-axis minimum after
                // autoscaling.
                return mainChart.getAxisLeft().getAxisMinimum();
            }
        });
        lineDataSet.setHighlightEnabled(false);

        lineDataSet2.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet2.setColor(Color.parseColor("#ff9a42"));  //设置线颜色(橙色)
        lineDataSet2.setDrawValues(false);
        lineDataSet2.setDrawCircles(false);
        lineDataSet2.setLineWidth(1f);
        lineDataSet2.setCircleRadius(3f);
        lineDataSet2.setFillAlpha(250);  //设置填充透明度
        lineDataSet2.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.k2_shader_color));  //设置区域填充色
        lineDataSet2.setDrawFilled(true);  // 是否填充背景
        lineDataSet2.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        lineDataSet2.setDrawCircleHole(false);
        lineDataSet2.setHighLightColor(Color.GREEN);
        // 填充到左轴最大值
        lineDataSet2.setFillFormatter(new FillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                // The lower line fills upward to the current axis maximum. Together with the upper
                // line's fill, this shades the areas outside the channel.
                return mainChart.getAxisLeft().getAxisMaximum();
            }
        });
        lineDataSet2.setHighlightEnabled(false);

        // Dataset order is base line, then upper, then lower. Index 0 is the MA-style line built
        // from baseLineEntries.
        lineDataSets.add(createMaLineSet("0",baseLineEntries));
        lineDataSets.add(lineDataSet);
        lineDataSets.add(lineDataSet2);

        // Drops horizontal limit lines so only the channel overlays the candles.
        leftAxis.removeAllLimitLines();

        // With null xLabels nothing is set on the chart. The flag stays true and any earlier line
        // values stay cleared.
        if (xLabels != null) {
            lineData = new LineData(xLabels, lineDataSets);
            lineData.setDrawValues(false);

            // The candle data is set again so the combined data keeps the candles alongside the
            // new lines.
            combinedData.setData(candleData);
            combinedData.setData(lineData);
            mainChart.setData(combinedData);
            // Bounds are recomputed before invalidate so the axis range, and the fills that depend
            // on it, match the new data.
            combinedData.notifyDataChanged();
            // let the chart know it's data has changed
            mainChart.notifyDataSetChanged();
            mainChart.invalidate();

        }
    }


    private void loadKLineData() {

        adjustedKLineBeans = new ArrayList<>();
        dataHelper = new DataHelper();
        // Mode 1 and any unlisted mode use "cb_7". Modes 2 to 8 use "cb_71" to "cb_77". A missing
        // value defaults to "1" (on). Any other value skips loading entirely.
        String whetherTrendChartOpen = preferences.getString("cb_7","1");
        switch (chartMode){
            case 2:
                whetherTrendChartOpen= preferences.getString("cb_71","1");
                break;
            case 3:
                whetherTrendChartOpen= preferences.getString("cb_72","1");
                break;
            case 4:
                whetherTrendChartOpen= preferences.getString("cb_73","1");
                break;
            case 5:
                whetherTrendChartOpen= preferences.getString("cb_74","1");
                break;
            case 6:
                whetherTrendChartOpen= preferences.getString("cb_75","1");
                break;
            case 7:
                whetherTrendChartOpen= preferences.getString("cb_76","1");
                break;
            case 8:
                whetherTrendChartOpen= preferences.getString("cb_77","1");
                break;
            default:
                break;
        }
        if ("1".equals(whetherTrendChartOpen)) {
            // When this resource is "1", the cache is skipped and data comes only from the
            // network, with the load time shown.
            if ("1".equals(getResources().getString(R.string.keytime))) {

                netDataLoadTimeText.setVisibility(View.VISIBLE);
                lastRefreshTime = System.currentTimeMillis();
                requestKLineData();

                mainChart.setMaxHighMarkerView(new myMarker_MaxHigh(getActivity(), R.layout.marker_maxhigh));
                mainChart.setMinLowMarkerView(new myMarker_MinLow(getActivity(), R.layout.marker_minlow));
                mainChart.setQFlagMarderView(new myMarker_QFlag(getActivity(), R.layout.marker_qflag));

            } else {

                // 读取本地缓存的请求结果
                Query<LocalData> darcBuilder = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(requestKey)).build();

                // Cached data is drawn first for quick display, and a network request still
                // follows so the chart refreshes.
                if (darcBuilder.list().size() > 0) {


                    String result = darcBuilder.list().get(0).getResult();

                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        // Modes map to parse types: 1 to 1, 2 and 3 to 2, 4 to 8 to 3, anything
                        // else to 4.
                        switch (chartMode) {
                            case 1:
                                dataHelper.parseKLines(jsonObject, 1);
                                break;
                            case 2:
                            case 3:
                                dataHelper.parseKLines(jsonObject, 2);
                                break;
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                                dataHelper.parseKLines(jsonObject, 3);
                                break;
                            default:
                                dataHelper.parseKLines(jsonObject, 4);
                                break;
                        }

                        klineBeans = dataHelper.getKLineBeans();

                        System.out.println("2455=local_date=" + klineBeans.get(klineBeans.size() - 1).getDate() + "|" + klineBeans.size());

                        if (chartMode != 1) {

                            populateCharts(klineBeans,0);

                        } else {
                            // Only mode 1 reads "data1" and honours fuQuanType 1 by building the
                            // pre-adjusted list. Other modes always draw the raw beans.
                            currentIndexCode = jsonObject.getString("data1");
                            if (fuQuanType == 1) {
                                buildPreFuQuanList();
                            } else {
                                populateCharts(klineBeans, 0);
                            }
                        }

                        // Markers are attached after the data is populated and before the views
                        // are made visible.
                        mainChart.setMaxHighMarkerView(new myMarker_MaxHigh(getActivity(), R.layout.marker_maxhigh));
                        mainChart.setMinLowMarkerView(new myMarker_MinLow(getActivity(), R.layout.marker_minlow));
                        mainChart.setQFlagMarderView(new myMarker_QFlag(getActivity(), R.layout.marker_qflag));
                        charIndexLayout.setVisibility(View.VISIBLE);
                        fuQuanText.setVisibility(View.VISIBLE);
                        rightMenuLayout.setVisibility(View.VISIBLE);
                        fuQuanLayout.setVisibility(View.VISIBLE);
                        updateViewVisibility(characteristicIndex);
                        requestKLineData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestKLineData();
                    }
                } else {
                    requestKLineData();
                }
            }
        }
    }


    /**
     * 区间内每根K线的close是否都低于4根之前的close
     */
    private boolean isCloseFallingOverRange(Integer qfrom, Integer qstp) {
        boolean flag = false;
        int length = 4;

        for (int x = qfrom; x <= qstp; x++) {
            // The adjusted list is chosen by fuQuanType alone, whatever chartMode is. averageClose
            // uses it only in mode 1.
            if (fuQuanType == 1) {
                if (adjustedKLineBeans.get(x).close < adjustedKLineBeans.get(x - length).close) {
                    flag = true;
                } else {
                    flag = false;
                    break;
                }
            } else {
                if (klineBeans.get(x).close < klineBeans.get(x - length).close) {
                    flag = true;
                } else {
                    flag = false;
                    break;
                }
            }
        }
        return flag;
    }

    private void switchDownChart(int select) {
        // Each case acts only when its chart is currently GONE, so reselecting the shown chart
        // does nothing. The stored flag is select + 1, except that volume always stores 1.
        switch (select) {
            case 1:
                    if(macdChart.getVisibility()==View.GONE){
                        editor.putInt("downChartFlag",2).commit();
                        futuIndexText.setText("MACD");
                        volumeText.setVisibility(View.GONE);
                        KLineUntils.switchChartView(getActivity(), downCharts, downValueLayouts, 1,"");
                        macdChart.setAutoScaleMinMaxEnabled(true);

                    }
                break;
            case 2:
                    if(kdjChart.getVisibility()==View.GONE){
                        editor.putInt("downChartFlag",3).commit();
                        futuIndexText.setText("KDJ");
                        volumeText.setVisibility(View.GONE);
                        KLineUntils.switchChartView(getActivity(), downCharts, downValueLayouts, 2,"");
                        kdjChart.setAutoScaleMinMaxEnabled(true);
                    }

                break;
            case 3:
                // Select 3 means the QK chart only in mode 1. In other modes it shows the volume
                // chart, the same as select 8.
                if(chartMode == 1){
                    if(qkChart.getVisibility()==View.GONE){
                        editor.putInt("downChartFlag",4).commit();
                        futuIndexText.setText("乾坤线");
                        volumeText.setVisibility(View.GONE);
                        KLineUntils.switchChartView(getActivity(), downCharts, downValueLayouts, 3,"");

                        qkChart.setAutoScaleMinMaxEnabled(true);
                    }

                }else{
                    if (volumeChart.getVisibility() == View.GONE) {
                        editor.putInt("downChartFlag",1).commit();
                        futuIndexText.setText("成交量");
                        // The highlight label is shown only for the volume chart and only when
                        // HAVE_HIGHLIGHT is set.
                        if(preferences.getBoolean("HAVE_HIGHLIGHT",false)){
                            volumeText.setVisibility(View.VISIBLE);
                        }else{
                            volumeText.setVisibility(View.GONE);
                        }
                        // Volume is index 0 in the chart list, and it is the only view that
                        // receives the current text of virtualVolumeText.
                        KLineUntils.switchChartView(getActivity(), downCharts, downValueLayouts, 0,virtualVolumeText.getText().toString());

                        volumeChart.setAutoScaleMinMaxEnabled(true);
                    }

                }
                break;
            case 4:
                    if(rzrqChart.getVisibility()==View.GONE){
                        editor.putInt("downChartFlag",5).commit();
                        futuIndexText.setText("融资融券");
                        volumeText.setVisibility(View.GONE);
                        KLineUntils.switchChartView(getActivity(), downCharts, downValueLayouts, 4,"");
                        rzrqChart.setAutoScaleMinMaxEnabled(true);
                    }


                break;
            case 5:
                    if(amountBarChart.getVisibility()==View.GONE){
                        editor.putInt("downChartFlag",6).commit();
                        futuIndexText.setText("开盘5分钟成交量");
                        volumeText.setVisibility(View.GONE);
                        KLineUntils.switchChartView(getActivity(), downCharts, downValueLayouts, 5,"");
                        amountBarChart.setAutoScaleMinMaxEnabled(true);
                    }


                break;
            case 6:
                    if(minute30VolumeChart.getVisibility()==View.GONE){
                        editor.putInt("downChartFlag",7).commit();
                        futuIndexText.setText("开盘30分钟成交量");
                        volumeText.setVisibility(View.GONE);
                        KLineUntils.switchChartView(getActivity(), downCharts, downValueLayouts, 6,"");
                        minute30VolumeChart.setAutoScaleMinMaxEnabled(true);
                    }

                break;
            case 7:
                if(zhfyChart.getVisibility()==View.GONE){
                    editor.putInt("downChartFlag",8).commit();
                    futuIndexText.setText("中华方圆图");
                    volumeText.setVisibility(View.GONE);
                    KLineUntils.switchChartView(getActivity(), downCharts, downValueLayouts, 7,"");
                    zhfyChart.setAutoScaleMinMaxEnabled(true);
                }

                break;
            case 8:
                    if (volumeChart.getVisibility() == View.GONE) {
                        editor.putInt("downChartFlag",1).commit();
                        futuIndexText.setText("成交量");
                        if(preferences.getBoolean("HAVE_HIGHLIGHT",false)){
                            volumeText.setVisibility(View.VISIBLE);
                        }else{
                            volumeText.setVisibility(View.GONE);
                        }
                        KLineUntils.switchChartView(getActivity(), downCharts, downValueLayouts, 0,virtualVolumeText.getText().toString());

                        volumeChart.setAutoScaleMinMaxEnabled(true);
                    }
                break;
            default:
                break;
        }

    }

    /**
     * 区间内每根K线的close是否都高于4根之前的close
     */
    private boolean isCloseRisingOverRange(Integer qfrom, Integer qstp) {
        boolean flag = false;
        int length = 4;

        for (int x = qfrom; x <= qstp; x++) {
            if (fuQuanType == 1) {
                if (adjustedKLineBeans.get(x).close > adjustedKLineBeans.get(x - length).close) {
                    flag = true;
                } else {
                    flag = false;
                    break;
                }
            } else {
                if (klineBeans.get(x).close > klineBeans.get(x - length).close) {
                    flag = true;
                } else {
                    flag = false;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Averages close over the inclusive range [qfrom, qstp] of whichever bean list matches the
     * current mode and adjustment.
     */
    private float averageClose(Integer qfrom, Integer qstp, Integer length) {
        float average;
        float sum = 0;
        for (int x = qfrom; x <= qstp; x++) {
            float benchmark = 0;
            if (chartMode != 1) {
                benchmark = klineBeans.get(x).close;
            } else if (fuQuanType == 1) {
                benchmark = adjustedKLineBeans.get(x).close;
            } else {
                benchmark = klineBeans.get(x).close;
            }
            sum += benchmark;
        }
        // The divisor is the caller's length, not the number of bars summed, so callers must pass
        // qstp - qfrom + 1. For example, qfrom 5, qstp 9 and length 5 averages five closes. A
        // length of 0 gives Infinity or NaN rather than an exception.
        average = sum / length;
        return average;
    }

    /**
     * Same averaging as averageClose, but over the highs, with the same inclusive range and
     * caller-supplied divisor.
     */
    private float averageRefValue(Integer qfrom, Integer qstp, Integer length) {
        float average;
        float sum = 0;
        for (int x = qfrom; x <= qstp; x++) {
            float benchmark=0;
            if(chartMode != 1) {
                benchmark = klineBeans.get(x).high;
            }else {
                if(fuQuanType==1){
                    benchmark = adjustedKLineBeans.get(x).high;
                }else{
                    benchmark = klineBeans.get(x).high;
                }
            }
            sum += benchmark;
        }
        average = sum / length;
        return average;
    }


    /**
     * Moving average of the margin-trading value (getVolMa5, the line drawn in the RZRQ chart) over
     * qfrom through qstp, both inclusive, divided by length, read from the same list as
     * averageRefValue.
     */
    private float averageRzrq(int qfrom, int qstp, int length) {
        float sum = 0;
        for (int x = qfrom; x <= qstp; x++) {
            sum += (chartMode == 1 && fuQuanType == 1 ? adjustedKLineBeans : klineBeans).get(x).getVolMa5();
        }
        return sum / length;
    }

    private void applyJsonOverlay(String json, List<KLineBean> list) {


        // With no bars there is no last date or volume to match, so nothing is drawn.
        if(list.size()<1){
            return;
        }

        // Any failure here, including malformed JSON, is swallowed, and the overlay is simply not
        // drawn.
        try {
            JSONArray array = new JSONArray(json);

            String qDate = list.get(list.size() - 1).getDate();

            String volume = String.valueOf(list.get(list.size() - 1).getVolume());

            // 科学计数法转为普通数字串
            if (volume.contains("e") || volume.contains("E")) {

                volume = myUntils.toPlainString2(volume);
            }

            if(shouldShowIndicator(chartMode, array, volume))
            {
                parseSocketKLine(chartMode, array, list, qDate);
            }

        } catch (Exception ignore) {

        }
    }

    private float averageBaseValue(Integer qfrom, Integer qstp, Integer length) {
        float average;
        float sum = 0;
        for (int x = qfrom; x <= qstp; x++) {
            float benchmark=0;
            // Unlike averageClose and averageRefValue, this ignores chartMode and picks the list
            // by fuQuanType alone.
            if(fuQuanType==1){
                benchmark = adjustedKLineBeans.get(x).low;
            }else{
                benchmark = klineBeans.get(x).low;
            }
            sum += benchmark;
        }
        average = sum / length;
        return average;
    }

    /**
     * Swaps the trailing padding for the new bar. Each parallel list drops its last padCount
     * entries and then gets padCount + 1 copies of the new data. The lists grow by exactly one
     * real bar and keep padCount copies of it at the end. Every list must already hold at least
     * padCount entries, or remove throws IndexOutOfBoundsException.
     */
    private void appendKLine(KLineBean bean, List<KLineBean> beans, String volumeColor) {
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            // Works on the list passed in, so the caller's list is changed in place.
            beans.remove(beans.size() - 1);
        }
        for (int i = 0; i < dataHelper.getPadCount() + 1; i++) {
            beans.add(bean);
        }
        // The real new bar sits at curIndex - padCount and the slots after it are padding.
        // Example: 100 beans with padCount 2 become 101, curIndex is 100 and the real bar is at
        // 98.
        int curIndex = beans.size() - 1;

        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            xLabels.remove(xLabels.size() - 1);
            barEntries2.remove(barEntries2.size() - 1);
            volumeColors.remove(volumeColors.size() - 1);
            candleColors.remove(volumeColors.size() - 1);
        }
        for (int i = 0; i < dataHelper.getPadCount() + 1; i++) {
            xLabels.add(bean.getDate());
            barEntries2.add(new BarEntry(bean.getVolume(), curIndex - 2, bean.getMarketCap()));
            // Color.parseColor throws IllegalArgumentException if volumeColor is not a colour
            // string it accepts. The same colour is also used for the candle.
            volumeColors.add(Color.parseColor(volumeColor));
            candleColors.add(Color.parseColor(volumeColor));
        }
        // Per-candle attributes for the chart. entryData1 goes to the shown candles and entryData2
        // to the virtual ones. They differ only in the virtual limit-up flags, which are "1" on
        // entryData2, and in the double-gold signal.
        myEntryData entryData1 = new myEntryData();
        myEntryData entryData2 = new myEntryData();
        myEntryData entryData3 = new myEntryData();

        entryData1.setRedT(bean.getCode());
        entryData1.setRedC(bean.getIndustry());
        entryData1.setZhong("0000");
        entryData1.setDuan("0000");
        entryData1.setRedH(0);
        entryData1.setRedL(0);
        entryData1.setYu(0);
        entryData1.setLD(0);
        entryData1.setBzt(0);
        entryData1.setIntradayCloud(0);
        entryData1.setMasterFinance(0);
        entryData1.setZhangTing(0);
        entryData1.setTouGu(0);
        entryData1.setOpportunityRisk(0);
        entryData1.setQflag(bean.getAmountVal());
        entryData1.setVirtualVolume(bean.getMarketCap());
        entryData1.setTwinkleID("");
        entryData1.setVirtualLimitUpK("0");
        entryData1.setVirtualLimitUpDraw("0");
        entryData1.setDoubleGoldSTICKLINE("0");
        entryData1.setDoubleGoldSignal(defaultIndex);

        entryData2.setRedT(bean.getCode());
        entryData2.setRedC(bean.getIndustry());
        entryData2.setZhong("0000");
        entryData2.setDuan("0000");
        entryData2.setRedH(0);
        entryData2.setRedL(0);
        entryData2.setYu(0);
        entryData2.setLD(0);
        entryData2.setBzt(0);
        entryData2.setIntradayCloud(0);
        entryData2.setMasterFinance(0);
        entryData2.setZhangTing(0);
        entryData2.setTouGu(0);
        entryData2.setOpportunityRisk(0);
        entryData2.setQflag(bean.getAmountVal());
        entryData2.setVirtualVolume(bean.getMarketCap());
        entryData2.setTwinkleID("");
        entryData2.setVirtualLimitUpK("1");
        entryData2.setVirtualLimitUpDraw("1");
        entryData2.setDoubleGoldSTICKLINE("0");
        entryData2.setDoubleGoldSignal("0");

        entryData3.setRedT(bean.getCode());
        entryData3.setRedC(bean.getIndustry());
        entryData3.setZhong("0000");
        entryData3.setDuan("0000");
        entryData3.setRedH(0);
        entryData3.setRedL(0);
        entryData3.setYu(0);
        entryData3.setLD(0);
        entryData3.setBzt(0);
        entryData3.setIntradayCloud(0);
        entryData3.setMasterFinance(0);
        entryData3.setZhangTing(0);
        entryData3.setTouGu(0);
        entryData3.setOpportunityRisk(0);
        entryData3.setQflag(bean.getAmountVal());
        entryData3.setVirtualVolume(bean.getMarketCap());
        entryData3.setTwinkleID("");
        entryData3.setVirtualLimitUpK("0");
        entryData3.setVirtualLimitUpDraw("0");
        entryData3.setDoubleGoldSTICKLINE("1");
        entryData3.setDoubleGoldSignal(defaultIndex);

        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            candleEntries2.remove(candleEntries2.size() - 1);
            virtualCandleEntries.remove(virtualCandleEntries.size() - 1);
        }

        // Both candle lists take the same prices, so only the attached entry data marks a candle
        // as virtual.
        for (int i = 0; i < dataHelper.getPadCount() + 1; i++) {
            candleEntries2.add(new CandleEntry(curIndex - 2, bean.getOpen(), bean.getClose(), bean.getHigh(), bean.getLow(), entryData1));
            virtualCandleEntries.add(new CandleEntry(curIndex - 2, bean.getOpen(), bean.getClose(), bean.getHigh(), bean.getLow(), entryData2));
        }

        // ma5
        if (maPeriods.get(5, 0) != 0) {
            int count = maPeriods.get(5, 0);
            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma5Entries2.remove(ma5Entries2.size() - 1);
                ma5Colors.remove(ma5Colors.size() - 1);
            }

            if (curIndex >= (count - 1)) {
                // The window holds count bars ending at the real bar, not at the padding. Example:
                // count 5, padCount 2 and curIndex 100 average indices 94 to 98.
                ma5Entries2.add(new Entry(averageClose(curIndex - dataHelper.getPadCount() - (count - 1), curIndex - dataHelper.getPadCount(), count), ma5Entries2.size()));
                ma5Colors.add(ContextCompat.getColor(context, R.color.k5));

                // Padding points repeat the last average and are fully transparent (#00000000), so
                // the line keeps its slots without drawing past the real bar.
                for (int i = 0; i < padCount; i++) {
                    ma5Entries2.add(new Entry(ma5Entries2.get(ma5Entries2.size() - 1).getVal(), ma5Entries2.size() - 1 - i));
                    ma5Colors.add(Color.parseColor("#00000000"));
                }

            } else {
                // There are too few bars for this period. A point at the open price is still
                // added, but transparent, so this list stays in step with the candles.
                ma5Entries2.add(new Entry(bean.getOpen(), curIndex - dataHelper.getPadCount()));
                ma5Colors.add(Color.parseColor("#00000000"));


                for (int i = 0; i < padCount; i++) {
                    ma5Entries2.add(new Entry(bean.getOpen(), ma5Entries2.size() - 1 - i));
                    ma5Colors.add(Color.parseColor("#00000000"));
                }

            }
        }

        // ma10
        if (maPeriods.get(10, 0) != 0) {
            int count = maPeriods.get(10, 0);
            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma10Entries.remove(ma10Entries.size() - 1);
                ma10Colors.remove(ma10Colors.size() - 1);
            }

            if (curIndex >= (count - 1)) {
                ma10Entries.add(new Entry(averageClose(curIndex - dataHelper.getPadCount() - (count - 1), curIndex - dataHelper.getPadCount(), count), ma10Entries.size()));
                ma10Colors.add(ContextCompat.getColor(context, R.color.k10));


                for (int i = 0; i < padCount; i++) {
                    ma10Entries.add(new Entry(ma10Entries.get(ma10Entries.size() - 1).getVal(), ma10Entries.size() - 1 - i));
                    ma10Colors.add(Color.parseColor("#00000000"));
                }

            } else {
                ma10Entries.add(new Entry(bean.getOpen(), curIndex - 2));
                ma10Colors.add(Color.parseColor("#00000000"));


                for (int i = 0; i < padCount; i++) {
                    ma10Entries.add(new Entry(bean.getOpen(), ma10Entries.size() - 1 - i));
                    ma10Colors.add(Color.parseColor("#00000000"));
                }

            }
        }

        // ma20
        if (maPeriods.get(20, 0) != 0) {
            int count = maPeriods.get(20, 0);
            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma20Entries.remove(ma20Entries.size() - 1);
                ma20Colors.remove(ma20Colors.size() - 1);
            }

            if (curIndex >= (count - 1)) {
                ma20Entries.add(new Entry(averageClose(curIndex - dataHelper.getPadCount() - (count - 1), curIndex - dataHelper.getPadCount(), count), ma20Entries.size()));
                ma20Colors.add(ContextCompat.getColor(context, R.color.k20));

                for (int i = 0; i < padCount; i++) {
                    ma20Entries.add(new Entry(ma20Entries.get(ma20Entries.size() - 1).getVal(), ma20Entries.size() - 1 - i));
                    ma20Colors.add(Color.parseColor("#00000000"));
                }

            } else {
                ma20Entries.add(new Entry(bean.getOpen(), curIndex - dataHelper.getPadCount()));
                ma20Colors.add(Color.parseColor("#00000000"));

                for (int i = 0; i < padCount; i++) {
                    ma20Entries.add(new Entry(bean.getOpen(), ma20Entries.size() - 1 - i));
                    ma20Colors.add(Color.parseColor("#00000000"));
                }

            }
        }

        // ma60
        if (maPeriods.get(60, 0) != 0) {
            int count = maPeriods.get(60, 0);
            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma60Entries.remove(ma60Entries.size() - 1);
                ma60Colors.remove(ma60Colors.size() - 1);
            }

            if (curIndex >= (count - 1)) {
                ma60Entries.add(new Entry(averageClose(curIndex - dataHelper.getPadCount() - (count - 1), curIndex - dataHelper.getPadCount(), count), ma60Entries.size()));
                ma60Colors.add(Color.parseColor("#534bf6"));


                for (int i = 0; i < padCount; i++) {
                    ma60Entries.add(new Entry(ma60Entries.get(ma60Entries.size() - 1).getVal(), ma60Entries.size() - 1 - i));
                    ma60Colors.add(Color.parseColor("#00000000"));
                }

            } else {
                ma60Entries.add(new Entry(bean.getOpen(), curIndex - 2));
                ma60Colors.add(Color.parseColor("#00000000"));

                for (int i = 0; i < padCount; i++) {
                    ma60Entries.add(new Entry(bean.getOpen(), ma60Entries.size() - 1 - i));
                    ma60Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        // ma120
        if (maPeriods.get(120, 0) != 0) {
            int count = maPeriods.get(120, 0);
            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma120Entries.remove(ma120Entries.size() - 1);
                ma120Colors.remove(ma120Colors.size() - 1);
            }

            if (curIndex >= (count - 1)) {
                ma120Entries.add(new Entry(averageClose(curIndex - 2 - (count - 1), curIndex - 2, count), ma120Entries.size()));
                ma120Colors.add(ContextCompat.getColor(context, R.color.k120));


                for (int i = 0; i < padCount; i++) {
                    ma120Entries.add(new Entry(ma120Entries.get(ma120Entries.size() - 1).getVal(), ma120Entries.size() - 1 - i));
                    ma120Colors.add(Color.parseColor("#00000000"));
                }

            } else {
                ma120Entries.add(new Entry(bean.getOpen(), curIndex - 2));
                ma120Colors.add(Color.parseColor("#00000000"));

                for (int i = 0; i < padCount; i++) {
                    ma120Entries.add(new Entry(bean.getOpen(), ma120Entries.size() - 1 - i));
                    ma120Colors.add(Color.parseColor("#00000000"));
                }

            }
        }

        // ma250
        if (maPeriods.get(250, 0) != 0) {
            int count = maPeriods.get(250, 0);
            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma250Entries.remove(ma250Entries.size() - 1);
                ma250Colors.remove(ma250Colors.size() - 1);
            }

            if (curIndex >= (count - 1)) {
                ma250Entries.add(new Entry(averageClose(curIndex - 2 - (count - 1), curIndex - 2, count), ma250Entries.size()));
                ma250Colors.add(ContextCompat.getColor(context, R.color.k250));


                for (int i = 0; i < padCount; i++) {
                    ma250Entries.add(new Entry(ma250Entries.get(ma250Entries.size() - 1).getVal(), ma250Entries.size() - 1 - i));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }

            } else {
                ma250Entries.add(new Entry(bean.getOpen(), curIndex - 2));
                ma250Colors.add(Color.parseColor("#00000000"));

                for (int i = 0; i < padCount; i++) {
                    ma250Entries.add(new Entry(bean.getOpen(), ma250Entries.size() - 1 - i));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        // The base line follows the new bar's high and is padded like the other lists.
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            baseLineEntries.remove(baseLineEntries.size() - 1);
        }
        for (int i = 0; i < dataHelper.getPadCount() + 1; i++) {
            baseLineEntries.add(new Entry(bean.getHigh(), curIndex - 2));
        }

        // appendKLine2 runs only after every list here has been updated for this bean.
        appendKLine2(bean, beans, volumeColor);

    }

    /**
     * Mean close over indices begin to end inclusive, divided by count, so callers pass count =
     * end - begin + 1. Example: begin 94, end 98 and count 5 sum five closes and divide by 5. A
     * count of 0 gives a non-finite float rather than an exception, and a null argument throws on
     * unboxing.
     */
    private float averageClose2(Integer begin, Integer end, Integer count) {
        float sum = 0;
        for (int i = begin; i <= end; i++) {
            // type 1 reads the adjusted K-line list
            sum += fuQuanType == 1 ? adjustedKLineBeans.get(i).close : klineBeans.get(i).close;
        }
        return sum / count;
    }

    // Replaces the trailing padded bars of every series with the given bean.
    private void appendKLine2(KLineBean entry, List<KLineBean> kLineBeansA2, String color) {
        // Every series and its colour list must already hold at least padCount + 1 trailing items,
        // or the removals throw IndexOutOfBoundsException. The list of beans must also be
        // non-empty.
        int padCount = dataHelper.getPadCount();
        // The amount and volume values come from the current last bean and must be read before the
        // trailing removals below discard it.
        entry.setAmountVal(kLineBeansA2.get(kLineBeansA2.size() - 1).getAmountVal());
        entry.setVolumeVal(kLineBeansA2.get(kLineBeansA2.size() - 1).getVolumeVal());

        for (int i = 0; i < padCount + 1; i++) {
            kLineBeansA2.remove(kLineBeansA2.size() - 1);
        }

        for (int i = 0; i < padCount + 1; i++) {
            kLineBeansA2.add(entry);
        }

        // This is the index of the last element after the replacement. The new real bar sits
        // padCount places before it.
        int size = kLineBeansA2.size() - 1;

        for (int i = 0; i < padCount + 1; i++) {
            xLabels.remove(xLabels.size() - 1);
        }
        for (int i = 0; i < padCount + 1; i++) {
            xLabels.add(entry.getDate());
        }

        for (int i = 0; i < padCount + 1; i++) {
            barEntries2.remove(barEntries2.size() - 1);
        }
        // The new bar takes x index k, the list size after the trailing removals. Each pad entry
        // then computes size-1-i, which also comes to k. For example, with k = 10 and padCount =
        // 2, all three entries get x = 10, so the pads sit on the real bar's index. The candle, MA
        // and baseline loops below repeat this pattern.
        barEntries2.add(new BarEntry(entry.getVolume(), barEntries2.size(), entry.getMarketCap()));
        for (int i = 0; i < padCount; i++) {
            barEntries2.add(new BarEntry(entry.getVolume(), barEntries2.size() - 1 - i, entry.getMarketCap()));
        }

        for (int i = 0; i < padCount + 1; i++) {
            volumeColors.remove(volumeColors.size() - 1);
        }

        for (int i = 0; i < padCount + 1; i++) {
            // Color.parseColor throws IllegalArgumentException if the colour text is not a
            // recognised colour string.
            volumeColors.add(Color.parseColor(color));
        }

        for (int i = 0; i < padCount + 1; i++) {
            candleEntries2.remove(candleEntries2.size() - 1);
            virtualCandleEntries.remove(virtualCandleEntries.size() - 1);
        }

        myEntryData mEntryData = new myEntryData();
        myEntryData mVirtualEntryData = new myEntryData();
        myEntryData mDoubleGoldEntryData = new myEntryData();
        int subaaa = 0, subbbb = 0;
        int remarkaaa = 0;
        int pricebbb = 0;
        int dissavb = 0;
        int ststusc = 0;
        int pewdc = 0;
        int sellpe = 0;
        int tfds = 0;
        int turnover = 0;
        String tt = entry.getPeriod() + entry.getPeriodName() + entry.getDayOfWeek() + KLineUntils.nullToZero(entry.getCode2());
        String dd = entry.getTitleText() + entry.getPinyin() + entry.getAlias() + KLineUntils.nullToZero(entry.getLabel());
        // Subtitle "1" sets the first flag and "2" sets the second. Any other value leaves both at
        // 0.
        if (entry.getSubtitle().equals("1")) {
            subaaa = 1;
        } else {
            subaaa = 0;
        }

        if (entry.getSubtitle().equals("2")) {
            subbbb = 1;
        } else {
            subbbb = 0;
        }
        // Amount, remark and price text treat only the empty string as zero. Any other text must
        // be an integer, or parseInt throws NumberFormatException.
        if (entry.getAmountText().equals("")) {
            dissavb = 0;
        } else {
            dissavb = Integer.parseInt(entry.getAmountText());
        }
        if (entry.getRemark().equals("")) {
            remarkaaa = 0;
        } else {
            remarkaaa = Integer.parseInt(entry.getRemark());
        }
        if (entry.getPriceText().equals("")) {
            pricebbb = 0;
        } else {
            pricebbb = Integer.parseInt(entry.getPriceText());
        }
        // From here on, only the exact text "0" short-circuits to zero. Any other value, including
        // an empty string, goes to parseInt and must be an integer.
        if (entry.getLimitDown().equals("0")) {
            sellpe = 0;
        } else {
            sellpe = Integer.parseInt(entry.getLimitDown());
        }
        if (entry.getTradingStatus().equals("0")) {
            ststusc = 0;
        } else {
            ststusc = Integer.parseInt(entry.getTradingStatus());
        }
        if (entry.getPe().equals("0")) {
            pewdc = 0;
        } else {
            pewdc = Integer.parseInt(entry.getPe());
        }
        if (entry.getSellPrice().equals("0")) {
            tfds = 0;
        } else {
            tfds = Integer.parseInt(entry.getSellPrice());
        }
        if (entry.getTurnoverRate().equals("0")) {
            turnover = 0;
        } else {
            turnover = Integer.parseInt(entry.getTurnoverRate());
        }
        mEntryData.setRedT(entry.getCode());
        mEntryData.setRedC(entry.getIndustry());
        mEntryData.setZhong(tt);
        mEntryData.setDuan(dd);
        mEntryData.setRedH(subaaa);
        mEntryData.setRedL(subbbb);
        mEntryData.setYu(dissavb);
        mEntryData.setLD(remarkaaa);
        mEntryData.setBzt(pricebbb);
        mEntryData.setIntradayCloud(sellpe);
        mEntryData.setMasterFinance(ststusc);
        mEntryData.setZhangTing(pewdc);
        mEntryData.setTouGu(tfds);
        mEntryData.setOpportunityRisk(turnover);
        mEntryData.setQflag(entry.getAmountVal());
        mEntryData.setVirtualVolume(entry.getMarketCap());
        mEntryData.setTwinkleID("");
        mEntryData.setVirtualLimitUpK("0");
        mEntryData.setVirtualLimitUpDraw("0");
        mEntryData.setDoubleGoldSTICKLINE("0");
        mEntryData.setDoubleGoldSignal(defaultIndex);

        // This matches the main data except that both virtual limit-up flags are "1" and the
        // signal is "0". The virtual candles carry it, and it never receives the characteristic
        // ids.
        mVirtualEntryData.setRedT(entry.getCode());
        mVirtualEntryData.setRedC(entry.getIndustry());
        mVirtualEntryData.setZhong(tt);
        mVirtualEntryData.setDuan(dd);
        mVirtualEntryData.setRedH(subaaa);
        mVirtualEntryData.setRedL(subbbb);
        mVirtualEntryData.setYu(dissavb);
        mVirtualEntryData.setLD(remarkaaa);
        mVirtualEntryData.setBzt(pricebbb);
        mVirtualEntryData.setIntradayCloud(sellpe);
        mVirtualEntryData.setMasterFinance(ststusc);
        mVirtualEntryData.setZhangTing(pewdc);
        mVirtualEntryData.setTouGu(tfds);
        mVirtualEntryData.setOpportunityRisk(turnover);
        mVirtualEntryData.setQflag(entry.getAmountVal());
        mVirtualEntryData.setVirtualVolume(entry.getMarketCap());
        mVirtualEntryData.setTwinkleID("");
        mVirtualEntryData.setVirtualLimitUpK("1");
        mVirtualEntryData.setVirtualLimitUpDraw("1");
        mVirtualEntryData.setDoubleGoldSTICKLINE("0");
        mVirtualEntryData.setDoubleGoldSignal("0");

        // This copy differs only in its stick-line flag, which is "1".
        mDoubleGoldEntryData.setRedT(entry.getCode());
        mDoubleGoldEntryData.setRedC(entry.getIndustry());
        mDoubleGoldEntryData.setZhong(tt);
        mDoubleGoldEntryData.setDuan(dd);
        mDoubleGoldEntryData.setRedH(subaaa);
        mDoubleGoldEntryData.setRedL(subbbb);
        mDoubleGoldEntryData.setYu(dissavb);
        mDoubleGoldEntryData.setLD(remarkaaa);
        mDoubleGoldEntryData.setBzt(pricebbb);
        mDoubleGoldEntryData.setIntradayCloud(sellpe);
        mDoubleGoldEntryData.setMasterFinance(ststusc);
        mDoubleGoldEntryData.setZhangTing(pewdc);
        mDoubleGoldEntryData.setTouGu(tfds);
        mDoubleGoldEntryData.setOpportunityRisk(turnover);
        mDoubleGoldEntryData.setQflag(entry.getAmountVal());
        mDoubleGoldEntryData.setVirtualVolume(entry.getMarketCap());
        mDoubleGoldEntryData.setTwinkleID("");
        mDoubleGoldEntryData.setVirtualLimitUpK("0");
        mDoubleGoldEntryData.setVirtualLimitUpDraw("0");
        mDoubleGoldEntryData.setDoubleGoldSTICKLINE("1");
        mDoubleGoldEntryData.setDoubleGoldSignal(defaultIndex);

        // The ids are the CI types that match both this bar's date and the current chart mode,
        // each followed by a comma, for example "3,7,". If nothing matches, the id stays "".
        String twinkleIds = "";
        if (characteristicIndexes != null && characteristicIndexes.size() > 0) {
            for (int j = 0; j < characteristicIndexes.size(); j++) {
                if (characteristicIndexes.get(j).getKLineDate().equals(entry.getDate())) {
                    if (characteristicIndexes.get(j).getKLineType() == chartMode) {
                        twinkleIds = twinkleIds + characteristicIndexes.get(j).getCIType() + ",";
                    }
                }
            }
            mEntryData.setTwinkleID(twinkleIds);
        }
        // The main and virtual candle lists are trimmed and refilled together, so their lengths
        // stay equal.
        candleEntries2.add(new CandleEntry(candleEntries2.size(), entry.getHigh(), entry.getLow(), entry.getOpen(), entry.getClose(), mEntryData));
        for (int i = 0; i < padCount; i++) {
            candleEntries2.add(new CandleEntry(candleEntries2.size() - 1 - i, entry.getHigh(), entry.getLow(), entry.getOpen(), entry.getClose(), mEntryData));
        }

        virtualCandleEntries.add(new CandleEntry(virtualCandleEntries.size(), entry.getHigh(), entry.getLow(), entry.getOpen(), entry.getClose(), mVirtualEntryData));
        for (int i = 0; i < padCount; i++) {
            virtualCandleEntries.add(new CandleEntry(virtualCandleEntries.size() - 1 - i, entry.getHigh(), entry.getLow(), entry.getOpen(), entry.getClose(), mVirtualEntryData));
        }
        // Candle colours are replaced one-for-one, keeping the colour list as long as the candle
        // list.
        for (int i = 0; i < padCount + 1; i++) {
            candleColors.remove(candleColors.size() - 1);
        }

        for (int i = 0; i < padCount + 1; i++) {
            candleColors.add(Color.parseColor(color));
        }

        // The key is the nominal line and the value is the period actually averaged. A value of 0
        // (or a missing key) leaves this series and its colours untouched.
        if (maPeriods.get(5, 0) != 0) {
            int num = maPeriods.get(5, 0) - 1;
            // The window needs period bars ending at the new real bar, which sits at index size -
            // padCount. With fewer bars than that, the else branch keeps the series aligned using
            // invisible placeholders.
            if (size >= dataHelper.getPadCount() + num) {
                // Entries and colours are removed in pairs so both lists keep the same length.
                for (int i = 0; i < padCount + 1; i++) {
                    ma5Entries2.remove(ma5Entries2.size() - 1);
                    ma5Colors.remove(ma5Colors.size() - 1);
                }
                // For example, with size = 30, padCount = 2 and period 5 (num = 4), this calls
                // averageClose(24, 28, 5): the window ends at index 28, the new real bar.
                ma5Entries2.add(new Entry(averageClose(size - dataHelper.getPadCount() - num, size - dataHelper.getPadCount(), num + 1), ma5Entries2.size()));
                ma5Colors.add(ContextCompat.getColor(context, R.color.k5));
                // Pad points repeat the value just added but are drawn fully transparent, so only
                // the real point shows in the line's colour.
                for (int i = 0; i < padCount; i++) {
                    ma5Entries2.add(new Entry(ma5Entries2.get(ma5Entries2.size() - 1).getVal(), ma5Entries2.size() - 1 - i));
                    ma5Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                for (int i = 0; i < padCount + 1; i++) {
                    ma5Entries2.remove(ma5Entries2.size() - 1);
                    ma5Colors.remove(ma5Colors.size() - 1);
                }
                // The open price is only a placeholder that keeps this series the same length as
                // the candles. Its colour is transparent, so no MA is drawn until enough bars
                // exist.
                ma5Entries2.add(new Entry(entry.getOpen(), ma5Entries2.size()));
                ma5Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma5Entries2.add(new Entry(entry.getOpen(), ma5Entries2.size() - 1 - i));
                    ma5Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
        if (maPeriods.get(10, 0) != 0) {
            int num = maPeriods.get(10, 0) - 1;
            if (size >= dataHelper.getPadCount() + num) {
                for (int i = 0; i < padCount + 1; i++) {
                    ma10Entries.remove(ma10Entries.size() - 1);
                    ma10Colors.remove(ma10Colors.size() - 1);
                }
                ma10Entries.add(new Entry(averageClose(size - dataHelper.getPadCount() - num, size - dataHelper.getPadCount(), num + 1), ma10Entries.size()));
                ma10Colors.add(ContextCompat.getColor(context, R.color.k10));
                for (int i = 0; i < padCount; i++) {
                    ma10Entries.add(new Entry(ma10Entries.get(ma10Entries.size() - 1).getVal(), ma10Entries.size() - 1 - i));
                    ma10Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                for (int i = 0; i < padCount + 1; i++) {
                    ma10Entries.remove(ma10Entries.size() - 1);
                    ma10Colors.remove(ma10Colors.size() - 1);
                }
                ma10Entries.add(new Entry(entry.getOpen(), ma10Entries.size()));
                ma10Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma10Entries.add(new Entry(entry.getOpen(), ma10Entries.size() - 1 - i));
                    ma10Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
        if (maPeriods.get(20, 0) != 0) {
            int num = maPeriods.get(20, 0) - 1;
            if (size >= dataHelper.getPadCount() + num) {
                for (int i = 0; i < padCount + 1; i++) {
                    ma20Entries.remove(ma20Entries.size() - 1);
                    ma20Colors.remove(ma20Colors.size() - 1);
                }
                ma20Entries.add(new Entry(averageClose(size - dataHelper.getPadCount() - num, size - dataHelper.getPadCount(), num + 1), ma20Entries.size()));
                ma20Colors.add(ContextCompat.getColor(context, R.color.k20));
                for (int i = 0; i < padCount; i++) {
                    ma20Entries.add(new Entry(ma20Entries.get(ma20Entries.size() - 1).getVal(), ma20Entries.size() - 1 - i));
                    ma20Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                for (int i = 0; i < padCount + 1; i++) {
                    ma20Entries.remove(ma20Entries.size() - 1);
                    ma20Colors.remove(ma20Colors.size() - 1);
                }
                ma20Entries.add(new Entry(entry.getOpen(), ma20Entries.size()));
                ma20Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma20Entries.add(new Entry(entry.getOpen(), ma20Entries.size() - 1 - i));
                    ma20Colors.add(Color.parseColor("#00000000"));
                }
            }
        }


        if (maPeriods.get(60, 0) != 0) {
            int num = maPeriods.get(60, 0) - 1;
            if (size >= dataHelper.getPadCount() + num) {
                for (int i = 0; i < padCount + 1; i++) {
                    ma60Entries.remove(ma60Entries.size() - 1);
                    ma60Colors.remove(ma60Colors.size() - 1);
                }
                ma60Entries.add(new Entry(averageClose(size - dataHelper.getPadCount() - num, size - dataHelper.getPadCount(), num + 1), ma60Entries.size()));
                ma60Colors.add(Color.parseColor("#534bf6"));
                for (int i = 0; i < padCount; i++) {
                    ma60Entries.add(new Entry(ma60Entries.get(ma60Entries.size() - 1).getVal(), ma60Entries.size() - 1 - i));
                    ma60Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                for (int i = 0; i < padCount + 1; i++) {
                    ma60Entries.remove(ma60Entries.size() - 1);
                    ma60Colors.remove(ma60Colors.size() - 1);
                }
                ma60Entries.add(new Entry(entry.getOpen(), ma60Entries.size()));
                ma60Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma60Entries.add(new Entry(entry.getOpen(), ma60Entries.size() - 1 - i));
                    ma60Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        if (maPeriods.get(120, 0) != 0) {
            int num = maPeriods.get(120, 0) - 1;
            if (size >= dataHelper.getPadCount() + num) {
                for (int i = 0; i < padCount + 1; i++) {
                    ma120Entries.remove(ma120Entries.size() - 1);
                    ma120Colors.remove(ma120Colors.size() - 1);
                }
                ma120Entries.add(new Entry(averageClose(size - dataHelper.getPadCount() - num, size - dataHelper.getPadCount(), num + 1), ma120Entries.size()));
                ma120Colors.add(ContextCompat.getColor(context, R.color.k120));
                for (int i = 0; i < padCount; i++) {
                    ma120Entries.add(new Entry(ma120Entries.get(ma120Entries.size() - 1).getVal(), ma120Entries.size() - 1 - i));
                    ma120Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                for (int i = 0; i < padCount + 1; i++) {
                    ma120Entries.remove(ma120Entries.size() - 1);
                    ma120Colors.remove(ma120Colors.size() - 1);
                }
                ma120Entries.add(new Entry(entry.getOpen(), ma120Entries.size()));
                ma120Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma120Entries.add(new Entry(entry.getOpen(), ma120Entries.size() - 1 - i));
                    ma120Colors.add(Color.parseColor("#00000000"));
                }
            }
        }


        if (maPeriods.get(250, 0) != 0) {
            int num = maPeriods.get(250, 0) - 1;
            if (size >= dataHelper.getPadCount() + num) {
                for (int i = 0; i < padCount + 1; i++) {
                    ma250Entries.remove(ma250Entries.size() - 1);
                    ma250Colors.remove(ma250Colors.size() - 1);
                }
                ma250Entries.add(new Entry(averageClose(size - dataHelper.getPadCount() - num, size - dataHelper.getPadCount(), num + 1), ma250Entries.size()));
                ma250Colors.add(ContextCompat.getColor(context, R.color.k250));
                for (int i = 0; i < padCount; i++) {
                    ma250Entries.add(new Entry(ma250Entries.get(ma250Entries.size() - 1).getVal(), ma250Entries.size() - 1 - i));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                for (int i = 0; i < padCount + 1; i++) {
                    ma250Entries.remove(ma250Entries.size() - 1);
                    ma250Colors.remove(ma250Colors.size() - 1);
                }
                ma250Entries.add(new Entry(entry.getOpen(), ma250Entries.size()));
                ma250Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma250Entries.add(new Entry(entry.getOpen(), ma250Entries.size() - 1 - i));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
        for (int i = 0; i < padCount + 1; i++) {
            baseLineEntries.remove(baseLineEntries.size() - 1);
        }
        // The baseline follows the bar's high, repeated on the pad entries.
        baseLineEntries.add(new Entry(entry.getHigh(), baseLineEntries.size()));
        for (int i = 0; i < padCount; i++) {
            baseLineEntries.add(new Entry(entry.getHigh(), baseLineEntries.size() - 1 - i));
        }


        // When flagA is true, the chart is not redrawn here. The caller must refresh it.
        if (!flagA) {
            refreshCharts();
        }
    }


    /**
     * The request parameters are built twice, once for each builder call. Any exception is printed
     * and swallowed, so no callback runs.
     */
    private void sendRequest() {
        try {
            String params = buildSignalRequest();
            OkHttpUtils
                    .postString()
                    .url(getResources().getString(R.string.new_url2))
                    .content(params)
                    .tag(buildSignalRequest())
                    .build()
                    .execute(new MyStringCallback3());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setupMiBarChart(View view) {
        volumeChart = view.findViewById(R.id.miBarchart);

        //常规部分
        volumeChart.setNoDataText("");
        volumeChart.setDrawBorders(true);
        volumeChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));

        volumeChart.setDescription("");
        volumeChart.setDragEnabled(true);        // 启用拖动

        //垂直缩放关闭
        volumeChart.setScaleYEnabled(false);
        volumeChart.setDoubleTapToZoomEnabled(false);
        volumeChart.getLegend().setEnabled(false);

        barXAxis = volumeChart.getXAxis();
        barXAxis.setDrawLabels(true);
        barXAxis.setDrawAxisLine(false);
        barXAxis.setDrawGridLines(true);
        barXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        barXAxis.setTextColor(ContextCompat.getColor(context,R.color.minute_zhoutv));
        barXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Draws one x label, then skips 20 entries, so labels fall on indices 0, 21, 42, and so
        // on.
        barXAxis.setLabelsToSkip(20);
        barXAxis.setAvoidFirstLastClipping(true);

        barYAxis = volumeChart.getAxisLeft();
        // Bars are measured from zero, so the axis never starts above the smallest volume.
        barYAxis.setAxisMinValue(0f);
        barYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        barYAxis.setDrawAxisLine(false);
        barYAxis.setDrawLabels(true);
        barYAxis.setTextColor(ContextCompat.getColor(context,R.color.tTextColor));
        barYAxis.setDrawLabels(true);
        barYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Forces exactly two left-axis labels, the bottom and the top of the range.
        barYAxis.setLabelCount(2, true);

        YAxis rightAxis = volumeChart.getAxisRight();
        rightAxis.setEnabled(false);

        volumeChart.setDragDecelerationEnabled(true);
        // Touch is off for this chart, so the drag and scale settings above have no gesture
        // effect. The setDragEnabled(false) below also overrides the earlier setDragEnabled(true).
        volumeChart.setTouchEnabled(false);
        volumeChart.setDragEnabled(false);

        // Selecting a point here copies the same Highlight to every other chart, so all panels
        // mark the same x index.
        volumeChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // commit() writes synchronously, so the flag is already stored when
                // onNothingSelected reads it.
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                mainChart.highlightValues(new Highlight[]{h});
                macdChart.highlightValues(new Highlight[]{h});
                kdjChart.highlightValues(new Highlight[]{h});
                qkChart.highlightValues(new Highlight[]{h});
                rzrqChart.highlightValues(new Highlight[]{h});
                amountBarChart.highlightValues(new Highlight[]{h});
                minute30VolumeChart.highlightValues(new Highlight[]{h});
                zhfyChart.highlightValues(new Highlight[]{h});

                showHighlightMarkers(e.getXIndex(), h);
                showHighlightValues(e.getXIndex(),1);
                updateLongPressInfo(e.getXIndex(),1);
                Log.v("TAG","888=" + periodType);
                // Only periods "3" and "4" in chartMode 1 refresh the index selection. Every other
                // case hides the value text views.
                if(periodType.equals("3") || periodType.equals("4")){
                    if(chartMode == 1){
                        showAfterHoursViews();
                    }else {
                        hideTextViews();
                    }

                }else {
                    hideTextViews();

                }

                // Stops the parent view from taking over the rest of this touch sequence while a
                // value is highlighted.
                ViewParent kLineChartView = volumeChart.getParent();
                kLineChartView.requestDisallowInterceptTouchEvent(true);

                editor.putBoolean("IndexValueSelected",true).commit();
            }

            @Override
            public void onNothingSelected() {
                // The flag makes the reset run once per highlight. A second onNothingSelected
                // without a new selection does not refresh the activity or post "showPhl_default"
                // again.
                boolean haveHighlight = preferences.getBoolean("HAVE_HIGHLIGHT", false);
                if (haveHighlight) {
                    clearOtherHighlights(1);
                    showHighlightValues(0,0);
                    updateLongPressInfo(0,2);
                    DiagnosisStockDetailActivity2 activity = (DiagnosisStockDetailActivity2) getActivity();
                    activity.refreshTopData();
                    LiveDataBus.get().with("showPhl_default").setValue(true);

                    editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                }
            }
        });
    }

    private void setupBarChart30(View view) {
        minute30VolumeChart  = view.findViewById(R.id.miBarchart30);

        //常规部分
        minute30VolumeChart.setNoDataText("");
        minute30VolumeChart.setDrawBorders(true);
        minute30VolumeChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));

        minute30VolumeChart.setDescription("");
        minute30VolumeChart.setDragEnabled(true);        // 启用拖动

        //垂直缩放关闭
        minute30VolumeChart.setScaleYEnabled(false);
        minute30VolumeChart.setDoubleTapToZoomEnabled(false);

        minute30VolumeChart.getLegend().setEnabled(false);

        uXAxis = minute30VolumeChart.getXAxis();
        uXAxis.setDrawLabels(true);
        uXAxis.setDrawAxisLine(false);
        uXAxis.setDrawGridLines(true);
        uXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        uXAxis.setTextColor(ContextCompat.getColor(context,R.color.minute_zhoutv));
        uXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        uXAxis.setLabelsToSkip(20);
        uXAxis.setAvoidFirstLastClipping(true);

        vAxis = minute30VolumeChart.getAxisLeft();
        vAxis.setAxisMinValue(0f);
        vAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        vAxis.setDrawAxisLine(false);
        vAxis.setDrawLabels(true);
        vAxis.setTextColor(ContextCompat.getColor(context,R.color.tTextColor));
        vAxis.setDrawLabels(true);
        vAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        vAxis.setLabelCount(2, true);

        YAxis rightAxis = minute30VolumeChart.getAxisRight();
        rightAxis.setEnabled(false);

        minute30VolumeChart.setDragDecelerationEnabled(true);
        minute30VolumeChart.setTouchEnabled(false);

        // Same synchronisation as the volume chart: every other chart gets the same Highlight.
        minute30VolumeChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                mainChart.highlightValues(new Highlight[]{h});
                volumeChart.highlightValues(new Highlight[]{h});
                macdChart.highlightValues(new Highlight[]{h});

                kdjChart.highlightValues(new Highlight[]{h});
                qkChart.highlightValues(new Highlight[]{h});
                rzrqChart.highlightValues(new Highlight[]{h});
                amountBarChart.highlightValues(new Highlight[]{h});
                zhfyChart.highlightValues(new Highlight[]{h});

                showHighlightMarkers(e.getXIndex(), h);
                showHighlightValues(e.getXIndex(),1);
                updateLongPressInfo(e.getXIndex(),1);

                Log.v("TAG","888=" + periodType);
                if(periodType.equals("3") || periodType.equals("4")){
                    if(chartMode == 1){
                        showAfterHoursViews();
                    }else {
                        hideTextViews();
                    }
                }else {
                    hideTextViews();
                }

                  minute30VolumeChart.getParent().requestDisallowInterceptTouchEvent(true);
                editor.putBoolean("IndexValueSelected",true).commit();
            }

            @Override
            public void onNothingSelected() {
                boolean haveHighlight = preferences.getBoolean("HAVE_HIGHLIGHT", false);
                if (haveHighlight) {
                    // Same reset sequence as the other bar charts; only the value passed to
                    // clearOtherHighlights differs.
                    clearOtherHighlights(8);
                    showHighlightValues(0,0);
                    updateLongPressInfo(0,2);

                    DiagnosisStockDetailActivity2 activity = (DiagnosisStockDetailActivity2) getActivity();
                    activity.refreshTopData();
                    LiveDataBus.get().with("showPhl_default").setValue(true);

                    editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                }
            }
        });
    }

    private void setupBarChart5(View view) {
         amountBarChart = view.findViewById(R.id.miBarchart5);

        //常规部分
         amountBarChart.setNoDataText("");
         amountBarChart.setDrawBorders(true);
         amountBarChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));

         amountBarChart.setDescription("");
         amountBarChart.setDragEnabled(true);        // 启用拖动

        //垂直缩放关闭
         amountBarChart.setScaleYEnabled(false);
         amountBarChart.setDoubleTapToZoomEnabled(false);

         amountBarChart.getLegend().setEnabled(false);

        bottomAxis =  amountBarChart.getXAxis();
        bottomAxis.setDrawLabels(true);
        bottomAxis.setDrawAxisLine(false);
        bottomAxis.setDrawGridLines(true);
        bottomAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        bottomAxis.setTextColor(ContextCompat.getColor(context,R.color.minute_zhoutv));
        bottomAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        bottomAxis.setLabelsToSkip(20);
        bottomAxis.setAvoidFirstLastClipping(true);

        myYAxis =  amountBarChart.getAxisLeft();
        myYAxis.setAxisMinValue(0f);
        myYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        myYAxis.setDrawAxisLine(false);
        myYAxis.setDrawLabels(true);
        myYAxis.setTextColor(ContextCompat.getColor(context,R.color.tTextColor));
        myYAxis.setDrawLabels(true);
        myYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        myYAxis.setLabelCount(2, true);

        YAxis rightAxis = amountBarChart.getAxisRight();
        rightAxis.setEnabled(false);

        amountBarChart.setDragDecelerationEnabled(true);
        amountBarChart.setTouchEnabled(false);

        // Same synchronisation as the other bar charts: every chart except this one receives the
        // Highlight.
        amountBarChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                mainChart.highlightValues(new Highlight[]{h});
                volumeChart.highlightValues(new Highlight[]{h});
                macdChart.highlightValues(new Highlight[]{h});

                kdjChart.highlightValues(new Highlight[]{h});
                qkChart.highlightValues(new Highlight[]{h});
                rzrqChart.highlightValues(new Highlight[]{h});
                minute30VolumeChart.highlightValues(new Highlight[]{h});
                zhfyChart.highlightValues(new Highlight[]{h});

                showHighlightMarkers(e.getXIndex(), h);
                showHighlightValues(e.getXIndex(),1);
                updateLongPressInfo(e.getXIndex(),1);

                Log.v("TAG","888=" + periodType);
                if(periodType.equals("3") || periodType.equals("4")){
                    if(chartMode == 1){
                        showAfterHoursViews();
                    }else {
                        hideTextViews();
                    }

                }else {
                    hideTextViews();
                }

                amountBarChart.getParent().requestDisallowInterceptTouchEvent(true);
                editor.putBoolean("IndexValueSelected",true).commit();
            }

            @Override
            public void onNothingSelected() {
                boolean haveHighlight = preferences.getBoolean("HAVE_HIGHLIGHT", false);
                if (haveHighlight) {
                    // Same reset as the other bar charts, with this chart's own value for
                    // clearOtherHighlights.
                    clearOtherHighlights(7);
                    showHighlightValues(0,0);
                    updateLongPressInfo(0,2);
                    DiagnosisStockDetailActivity2 activity = (DiagnosisStockDetailActivity2) getActivity();
                    activity.refreshTopData();
                    LiveDataBus.get().with("showPhl_default").setValue(true);
                    editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Lazy load: nothing is fetched or selected until the fragment is visible to the user.
        if (!userVisible) return;

        if (chartMode != 0) {
            // If nothing is stored, the default of 999 shows "复权". Only a stored 0 shows "不复权".
            fuQuanType = preferences.getInt("FuQuan", 999);
            if (fuQuanType == 0) {
                fuQuanText.setText("不复权");
            } else {
                fuQuanText.setText("复权");
            }

            System.out.println("2455=lazyLoad");
            // Loading is skipped while the fragment is detached. The index selection below still
            // runs.
            if (isAdded()) {
                loadKLineData();
            }
            DiagnosisStockDetailActivity2 activity = (DiagnosisStockDetailActivity2) getActivity();
            // The activity's index is one higher than KLineCharacteristicIndex.getIndex(). For
            // example, current index 6 selects the item whose getIndex() is 5.
            characteristicIndex = activity.getCurrentIndex();
            System.out.println("S_CharacteristicIndex=" + characteristicIndex);
            Log.v("TAG","549=" + characteristicIndex);
            if(chartMode == 1){
                // Marks the matching item and clears all the rest, so at most one item stays
                // selected.
                for (int i = 0; i < characteristicIndexList.size(); i++) {
                    if(characteristicIndexList.get(i).getIndex() == characteristicIndex - 1){
                        characteristicIndexList.get(i).setSelected(true);
                    }else {
                        characteristicIndexList.get(i).setSelected(false);
                    }
                }
            }else {
                if(characteristicIndexList != null){
                    // Non-bitwise | on booleans evaluates all three comparisons, giving the same
                    // result as ||. Only 3, 6 and 16 select an item here.
                    if(characteristicIndex == 3 | characteristicIndex == 6 | characteristicIndex ==16){
                        // This branch only sets the match; items selected earlier keep their
                        // state.
                        for (int i = 0; i < characteristicIndexList.size(); i++) {
                            if(characteristicIndexList.get(i).getIndex() == characteristicIndex - 1){
                                characteristicIndexList.get(i).setSelected(true);
                            }
                        }
                    }else {
                        // Any other index clears every selection in this mode.
                        for (int i = 0; i < characteristicIndexList.size(); i++) {
                            characteristicIndexList.get(i).setSelected(false);
                        }
                    }
                }
            }

            // Refreshes the list after the selection flags changed in place.
            characteristicIndexAdapter.notifyDataSetChanged();

            // Index 4 keeps the current K-line period; every other index switches the period to
            // index - 1.
            if(characteristicIndex != 4){
                updateKLinePeriod(characteristicIndex - 1,true);
            }
            // The item is first brought on screen, then placed at the offset from
            // KLineUntils.computeOffsetX. The cast needs the list's layout manager to be a
            // ScrollSpeedLinearLayoutManger.
            charIndexRecycler.scrollToPosition(KLineUntils.findIndexPosition(characteristicIndexList,characteristicIndex));
            ((ScrollSpeedLinearLayoutManger) charIndexRecycler.getLayoutManager())
                    .scrollToPositionWithOffset(KLineUntils.findIndexPosition(characteristicIndexList,characteristicIndex), KLineUntils.computeOffsetX(getActivity()));

        } else {
            // firstLoad is cleared only on this chartMode 0 path.
            firstLoad = false;
        }
    }

    /**
     * Shows the lower chart chosen by "downChartFlag" (default 1, volume) with its companion view,
     * and hides all the others. Flags 1 to 3 apply in every mode. Flags 4 to 8 apply only when
     * chartMode is 1. With chartMode 1 and a flag outside 1 to 8, nothing changes.
     */
    public void showDownChart() {

        if (preferences.getInt("downChartFlag", 1) == 1) {//成交量
            downChartType = 1;
            futuIndexText.setText("成交量");
            // The title and downChartType are always updated, but visibility is rewritten only
            // when the target chart is hidden. Calling this again with the same flag leaves the
            // layout as it is.
            if (volumeChart.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.VISIBLE);
                macdChart.setVisibility(View.GONE);
                kdjChart.setVisibility(View.GONE);
                qkChart.setVisibility(View.GONE);
                rzrqChart.setVisibility(View.GONE);
                amountBarChart.setVisibility(View.GONE);
                minute30VolumeChart.setVisibility(View.GONE);
                zhfyChart.setVisibility(View.GONE);
                // Each chart has one companion view shown with it: volume with volumeValueLayout,
                // MACD with macdValueLayout, KDJ with kdjValueLayout, 4 with qkValueLayout, 5 with rzrqValueLayout,
                // 6 with volume5ValueLayout, 7 with volume30ValueLayout, 8 with zhfyValueLayout. A new chart must be added to
                // the hide list of every branch.
                volumeValueLayout.setVisibility(View.VISIBLE);
                macdValueLayout.setVisibility(View.GONE);
                kdjValueLayout.setVisibility(View.GONE);
                qkValueLayout.setVisibility(View.GONE);
                rzrqValueLayout.setVisibility(View.GONE);
                volume5ValueLayout.setVisibility(View.GONE);
                volume30ValueLayout.setVisibility(View.GONE);
                zhfyValueLayout.setVisibility(View.GONE);
            }
        } else if (preferences.getInt("downChartFlag", 1) == 2) {
            downChartType = 2;
            futuIndexText.setText("MACD");
            if (macdChart.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.GONE);
                macdChart.setVisibility(View.VISIBLE);
                kdjChart.setVisibility(View.GONE);
                qkChart.setVisibility(View.GONE);
                rzrqChart.setVisibility(View.GONE);
                amountBarChart.setVisibility(View.GONE);
                minute30VolumeChart.setVisibility(View.GONE);
                zhfyChart.setVisibility(View.GONE);
                volumeValueLayout.setVisibility(View.GONE);
                macdValueLayout.setVisibility(View.VISIBLE);
                kdjValueLayout.setVisibility(View.GONE);
                qkValueLayout.setVisibility(View.GONE);
                rzrqValueLayout.setVisibility(View.GONE);
                volume5ValueLayout.setVisibility(View.GONE);
                volume30ValueLayout.setVisibility(View.GONE);
                zhfyValueLayout.setVisibility(View.GONE);
            }
        } else if (preferences.getInt("downChartFlag", 1) == 3) {
            downChartType = 3;
            futuIndexText.setText("KDJ");
            if (kdjChart.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.GONE);
                macdChart.setVisibility(View.GONE);
                kdjChart.setVisibility(View.VISIBLE);
                qkChart.setVisibility(View.GONE);
                rzrqChart.setVisibility(View.GONE);
                amountBarChart.setVisibility(View.GONE);
                minute30VolumeChart.setVisibility(View.GONE);
                zhfyChart.setVisibility(View.GONE);
                volumeValueLayout.setVisibility(View.GONE);
                macdValueLayout.setVisibility(View.GONE);
                kdjValueLayout.setVisibility(View.VISIBLE);
                qkValueLayout.setVisibility(View.GONE);
                rzrqValueLayout.setVisibility(View.GONE);
                volume5ValueLayout.setVisibility(View.GONE);
                volume30ValueLayout.setVisibility(View.GONE);
                zhfyValueLayout.setVisibility(View.GONE);
            }
        } else if (chartMode != 1) {
            // This branch is reached for any flag other than 1 to 3 when chartMode is not 1. Flags
            // 4 to 8 saved in chartMode 1 therefore show volume here.
            downChartType = 1;
            futuIndexText.setText("成交量");
            if (volumeChart.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.VISIBLE);
                macdChart.setVisibility(View.GONE);
                kdjChart.setVisibility(View.GONE);
                qkChart.setVisibility(View.GONE);
                rzrqChart.setVisibility(View.GONE);
                amountBarChart.setVisibility(View.GONE);
                minute30VolumeChart.setVisibility(View.GONE);
                zhfyChart.setVisibility(View.GONE);
                volumeValueLayout.setVisibility(View.VISIBLE);
                macdValueLayout.setVisibility(View.GONE);
                kdjValueLayout.setVisibility(View.GONE);
                qkValueLayout.setVisibility(View.GONE);
                rzrqValueLayout.setVisibility(View.GONE);
                volume5ValueLayout.setVisibility(View.GONE);
                volume30ValueLayout.setVisibility(View.GONE);
                zhfyValueLayout.setVisibility(View.GONE);
            }

        } else {
            // These are separate ifs, not else-ifs. At most one of them matches, because each
            // compares the same preference value.
            if (preferences.getInt("downChartFlag", 1) == 4) {
                downChartType = 4;
                futuIndexText.setText("乾坤线");
                if (qkChart.getVisibility() == View.GONE) {
                    volumeChart.setVisibility(View.GONE);
                    macdChart.setVisibility(View.GONE);
                    kdjChart.setVisibility(View.GONE);
                    qkChart.setVisibility(View.VISIBLE);
                    rzrqChart.setVisibility(View.GONE);
                    amountBarChart.setVisibility(View.GONE);
                    minute30VolumeChart.setVisibility(View.GONE);
                    zhfyChart.setVisibility(View.GONE);
                    volumeValueLayout.setVisibility(View.GONE);
                    macdValueLayout.setVisibility(View.GONE);
                    kdjValueLayout.setVisibility(View.GONE);
                    qkValueLayout.setVisibility(View.VISIBLE);
                    rzrqValueLayout.setVisibility(View.GONE);
                    volume5ValueLayout.setVisibility(View.GONE);
                    volume30ValueLayout.setVisibility(View.GONE);
                    zhfyValueLayout.setVisibility(View.GONE);
                }
            }
            if (preferences.getInt("downChartFlag", 1) == 5) {
                downChartType = 5;
                futuIndexText.setText("融资融券");

                if (rzrqChart.getVisibility() == View.GONE) {
                    volumeChart.setVisibility(View.GONE);
                    macdChart.setVisibility(View.GONE);
                    kdjChart.setVisibility(View.GONE);
                    qkChart.setVisibility(View.GONE);
                    rzrqChart.setVisibility(View.VISIBLE);
                    amountBarChart.setVisibility(View.GONE);
                    minute30VolumeChart.setVisibility(View.GONE);
                    zhfyChart.setVisibility(View.GONE);
                    volumeValueLayout.setVisibility(View.GONE);
                    macdValueLayout.setVisibility(View.GONE);
                    kdjValueLayout.setVisibility(View.GONE);
                    qkValueLayout.setVisibility(View.GONE);
                    rzrqValueLayout.setVisibility(View.VISIBLE);
                    volume5ValueLayout.setVisibility(View.GONE);
                    volume30ValueLayout.setVisibility(View.GONE);
                    zhfyValueLayout.setVisibility(View.GONE);
                }
            }
            if (preferences.getInt("downChartFlag", 1) == 6) {
                downChartType = 6;
                futuIndexText.setText("开盘5分成交量");
                if (amountBarChart.getVisibility() == View.GONE) {
                    volumeChart.setVisibility(View.GONE);
                    macdChart.setVisibility(View.GONE);
                    kdjChart.setVisibility(View.GONE);
                    qkChart.setVisibility(View.GONE);
                    rzrqChart.setVisibility(View.GONE);
                    amountBarChart.setVisibility(View.VISIBLE);
                    minute30VolumeChart.setVisibility(View.GONE);
                    zhfyChart.setVisibility(View.GONE);
                    volumeValueLayout.setVisibility(View.GONE);
                    macdValueLayout.setVisibility(View.GONE);
                    kdjValueLayout.setVisibility(View.GONE);
                    qkValueLayout.setVisibility(View.GONE);
                    rzrqValueLayout.setVisibility(View.GONE);
                    volume5ValueLayout.setVisibility(View.VISIBLE);
                    volume30ValueLayout.setVisibility(View.GONE);
                    zhfyValueLayout.setVisibility(View.GONE);
                }
            }
            if (preferences.getInt("downChartFlag", 1) == 7) {
                downChartType = 7;
                futuIndexText.setText("开盘30分成交量");
                if (minute30VolumeChart.getVisibility() == View.GONE) {
                    volumeChart.setVisibility(View.GONE);
                    macdChart.setVisibility(View.GONE);
                    kdjChart.setVisibility(View.GONE);
                    qkChart.setVisibility(View.GONE);
                    rzrqChart.setVisibility(View.GONE);
                    amountBarChart.setVisibility(View.GONE);
                    minute30VolumeChart.setVisibility(View.VISIBLE);
                    zhfyChart.setVisibility(View.GONE);
                    volumeValueLayout.setVisibility(View.GONE);
                    macdValueLayout.setVisibility(View.GONE);
                    kdjValueLayout.setVisibility(View.GONE);
                    qkValueLayout.setVisibility(View.GONE);
                    rzrqValueLayout.setVisibility(View.GONE);
                    volume5ValueLayout.setVisibility(View.GONE);
                    volume30ValueLayout.setVisibility(View.VISIBLE);
                    zhfyValueLayout.setVisibility(View.GONE);
                }
            }
            if (preferences.getInt("downChartFlag", 1) == 8) {
                downChartType = 8;
                futuIndexText.setText("中化方圆图");
                if (zhfyChart.getVisibility() == View.GONE) {
                    volumeChart.setVisibility(View.GONE);
                    macdChart.setVisibility(View.GONE);
                    kdjChart.setVisibility(View.GONE);
                    qkChart.setVisibility(View.GONE);
                    rzrqChart.setVisibility(View.GONE);
                    amountBarChart.setVisibility(View.GONE);
                    minute30VolumeChart.setVisibility(View.GONE);
                    zhfyChart.setVisibility(View.VISIBLE);
                    volumeValueLayout.setVisibility(View.GONE);
                    macdValueLayout.setVisibility(View.GONE);
                    kdjValueLayout.setVisibility(View.GONE);
                    qkValueLayout.setVisibility(View.GONE);
                    rzrqValueLayout.setVisibility(View.GONE);
                    volume5ValueLayout.setVisibility(View.GONE);
                    volume30ValueLayout.setVisibility(View.GONE);
                    zhfyValueLayout.setVisibility(View.VISIBLE);
                }
            }

        }

    }

    /**
     * This clears the highlight on every chart except the one named by chartType: 1 main, 2
     * volume, 3 MACD, 4 KDJ, 5 qkChart, 6 rzrqChart, 7 amountBarChart, 8 minute30VolumeChart, 9
     * zhfyChart. Any other value clears them all.
     */
    public void clearOtherHighlights(int chartType) {
        if (chartType != 1) {
            mainChart.highlightValues(null);
        }
        if (chartType != 2) {
            volumeChart.highlightValues(null);
        }
        if (chartType != 3) {
            macdChart.highlightValues(null);
        }
        if (chartType != 4) {
            kdjChart.highlightValues(null);
        }
        if (chartType != 5) {
            qkChart.highlightValues(null);
        }
        if (chartType != 6) {
            rzrqChart.highlightValues(null);
        }
        if (chartType != 7) {
            amountBarChart.highlightValues(null);
        }
        if (chartType != 8) {
            minute30VolumeChart.highlightValues(null);
        }
        if (chartType != 9) {
            zhfyChart.highlightValues(null);
        }
    }

    /**
     * Reapplies preference changes to the MA labels and indicator charts. It does nothing until
     * xLabels exists. showDownChart runs only while the fragment has an activity.
     */
    public void refreshIndicatorLabels() {
        System.out.println("onHiddenChanged");
        if (xLabels != null) {
            fuQuanType = preferences.getInt("FuQuan", 999);
            if (getActivity() != null) {
                showDownChart();//显示指标类型
            }
            loadMaPeriods();

            // The label shows the configured period, so a value of 7 under key 5 reads "MA7:".
            if (maPeriods.get(5, 0) != 0) {
                ma5Layout.setVisibility(View.VISIBLE);
                ma5NameText.setText("MA" + String.valueOf(maPeriods.get(5)) + ":");
            } else {
                ma5Layout.setVisibility(View.GONE);
            }

            if (maPeriods.get(10, 0) != 0) {
                ma10Layout.setVisibility(View.VISIBLE);
                ma10NameText.setText("MA" + String.valueOf(maPeriods.get(10)) + ":");
            } else {
                ma10Layout.setVisibility(View.GONE);
            }

            if (maPeriods.get(20, 0) != 0) {
                ma20Layout.setVisibility(View.VISIBLE);
                ma20NameText.setText("MA" + String.valueOf(maPeriods.get(20)) + ":");
            } else {
                ma20Layout.setVisibility(View.GONE);
            }

            if (maPeriods.get(60, 0) != 0) {
                ma60Layout.setVisibility(View.VISIBLE);
                ma60NameText.setText("MA" + String.valueOf(maPeriods.get(60)) + ":");
            } else {
                ma60Layout.setVisibility(View.GONE);
            }

            if (maPeriods.get(120, 0) != 0) {
                ma120Layout.setVisibility(View.VISIBLE);
                ma120NameText.setText("MA" + String.valueOf(maPeriods.get(120)) + ":");
            } else {
                ma120Layout.setVisibility(View.GONE);
            }

            if (maPeriods.get(250, 0) != 0) {
                ma250Layout.setVisibility(View.VISIBLE);
                ma250NameText.setText("MA" + String.valueOf(maPeriods.get(250)) + ":");
            } else {
                ma250Layout.setVisibility(View.GONE);
            }
            // MACD is redrawn only when a period differs from the last one stored (defaults 26,
            // 12, 9). The fields start at these defaults. The new periods are
            // stored even when fuQuanType is neither 0 nor 1 and no redraw happens. A later call
            // with the same settings will then not redraw either.
            if (macdLong != preferences.getInt("MACDLong", 26) || fastPeriod != preferences.getInt("MACDShort", 12) || macdMid != preferences.getInt("MACDMID", 9)) {
                macdLong = preferences.getInt("MACDLong", 26);
                fastPeriod = preferences.getInt("MACDShort", 12);
                macdMid = preferences.getInt("MACDMID", 9);
                if (fuQuanType == 0) {
                    drawMacd(klineBeans);
                } else if (fuQuanType == 1) {
                    drawMacd(adjustedKLineBeans);
                }

            }
            // KDJ follows the same rule, with defaults 9, 3, 3. The title is updated whichever
            // list is drawn.
            if (kdjPeriod != preferences.getInt("KDJN1", 9) || kSmoothing != preferences.getInt("KDJN2", 3) || dSmoothing != preferences.getInt("KDJN3", 3)) {
                kdjPeriod = preferences.getInt("KDJN1", 9);
                kSmoothing = preferences.getInt("KDJN2", 3);
                dSmoothing = preferences.getInt("KDJN3", 3);
                kdjInfoText.setText("KDJ(" + kdjPeriod + "," + kSmoothing + "," + dSmoothing + ")");
                if (fuQuanType == 0) {

                    drawKdj(klineBeans);
                } else if (fuQuanType == 1) {
                    drawKdj(adjustedKLineBeans);
                }

            }
        }

    }

    /**
     * 创建前复权列表
     */
    protected void buildPreFuQuanList() {
        // The factor accumulates while walking back in time, so it is reset on every call. Without
        // the reset, a second rebuild would start from the previous run's oldest factor.
        adjustFactor = 1.0f;
        System.out.println("2455=prekkLineBeans.size()=" + adjustedKLineBeans.size() + "|klineBeans.size()=" + klineBeans.size());
        // A previously built list is reused only when it is non-empty and the same length as the
        // raw list. Reuse also moves both charts back to scrollIndex, which the rebuild path does
        // not do. With an empty klineBeans neither branch runs and nothing is drawn.
        if (adjustedKLineBeans.size() > 0 && adjustedKLineBeans.size() == klineBeans.size()) {
            populateCharts(adjustedKLineBeans, 0);
            mainChart.moveViewToX(scrollIndex);
            volumeChart.moveViewToX(scrollIndex);
        } else if (klineBeans.size() > 0) {
            adjustedKLineBeans = new ArrayList<>();
            for (int i = klineBeans.size() - 1; i >= 0; i--) {//从最近一天往前计算复权系数

                if (i > klineBeans.size() - 3) {
                    adjustedKLineBeans.add(klineBeans.get(i));//最近两天的数据保持不变
                } else if (i == 0) {
                    // Index 0 has no earlier bar to compare against, so it is placed at the front
                    // as is, the same object as in klineBeans.
                    adjustedKLineBeans.add(0, klineBeans.get(i));
                } else {
                    KLineBean kLineBean1 = new KLineBean();
                    // Precomputed averages and indicator values are carried over only when
                    // chartMode is 1. In other modes they keep KLineBean's defaults.
                    if (chartMode == 1) {
                        kLineBean1.setMa5(klineBeans.get(i).getMa5());
                        kLineBean1.setMa10(klineBeans.get(i).getMa10());
                        kLineBean1.setMa20(klineBeans.get(i).getMa20());
                        kLineBean1.setMa30(klineBeans.get(i).getMa30());
                        kLineBean1.setMa60(klineBeans.get(i).getMa60());
                        kLineBean1.setMa120(klineBeans.get(i).getMa120());
                        kLineBean1.setMa250(klineBeans.get(i).getMa250());
                        kLineBean1.setAliasCode(klineBeans.get(i).getAliasCode());
                        kLineBean1.setVolMa5(klineBeans.get(i).getVolMa5());
                        kLineBean1.setExtraTag(klineBeans.get(i).getExtraTag());
                        kLineBean1.setMacdDea(klineBeans.get(i).getMacdDea());
                        kLineBean1.setMacdDif(klineBeans.get(i).getMacdDif());
                        kLineBean1.setKValue(klineBeans.get(i).getKValue());
                        kLineBean1.setMacd(klineBeans.get(i).getMacd());
                        kLineBean1.setExtraInfo(klineBeans.get(i).getExtraInfo());
                    }
                    kLineBean1.setNameSuffix(klineBeans.get(i).getNameSuffix());
                    kLineBean1.setTimeText(klineBeans.get(i).getTimeText());
                    kLineBean1.setCode(klineBeans.get(i).getCode());
                    kLineBean1.setIndustry(klineBeans.get(i).getIndustry());
                    // Only the five price fields are scaled. Volume, amount and the text fields
                    // are copied unchanged.
                    kLineBean1.setClose(klineBeans.get(i).getClose() * adjustFactor);
                    kLineBean1.setDate(klineBeans.get(i).getDate());
                    kLineBean1.setHigh(klineBeans.get(i).getHigh() * adjustFactor);
                    kLineBean1.setLow(klineBeans.get(i).getLow() * adjustFactor);
                    kLineBean1.setOpen(klineBeans.get(i).getOpen() * adjustFactor);
                    kLineBean1.setPrevClose(klineBeans.get(i).getPrevClose() * adjustFactor);
                    kLineBean1.setVolume(klineBeans.get(i).getVolume());
                    kLineBean1.setTurnoverText(klineBeans.get(i).getTurnoverText());
                    kLineBean1.setChangeText(klineBeans.get(i).getChangeText());
                    kLineBean1.setRateText(klineBeans.get(i).getRateText());
                    kLineBean1.setAmountVal(klineBeans.get(i).getAmountVal());
                    kLineBean1.setVolumeVal(klineBeans.get(i).getVolumeVal());
                    kLineBean1.setMarketCap(klineBeans.get(i).getMarketCap());
                    kLineBean1.setPeriod(klineBeans.get(i).getPeriod());
                    kLineBean1.setPeriodName(klineBeans.get(i).getPeriodName());
                    kLineBean1.setDayOfWeek(klineBeans.get(i).getDayOfWeek());
                    kLineBean1.setCode2(KLineUntils.nullToZero(klineBeans.get(i).getCode2()));
                    kLineBean1.setTitleText(klineBeans.get(i).getTitleText());
                    kLineBean1.setPinyin(klineBeans.get(i).getPinyin());
                    kLineBean1.setAlias(klineBeans.get(i).getAlias());
                    kLineBean1.setLabel(KLineUntils.nullToZero(klineBeans.get(i).getLabel()));
                    kLineBean1.setSubtitle(klineBeans.get(i).getSubtitle());
                    kLineBean1.setExchange(klineBeans.get(i).getExchange());
                    kLineBean1.setTradeUnit(klineBeans.get(i).getTradeUnit());
                    kLineBean1.setSector(klineBeans.get(i).getSector());
                    kLineBean1.setRegion(klineBeans.get(i).getRegion());
                    kLineBean1.setIndexCode(klineBeans.get(i).getIndexCode());
                    kLineBean1.setTypeCode(klineBeans.get(i).getTypeCode());
                    kLineBean1.setIndustryCode(klineBeans.get(i).getIndustryCode());
                    kLineBean1.setBoard(klineBeans.get(i).getBoard());
                    kLineBean1.setCurrency(klineBeans.get(i).getCurrency());
                    kLineBean1.setMarket(klineBeans.get(i).getMarket());
                    kLineBean1.setStockName(klineBeans.get(i).getStockName());
                    kLineBean1.setSellPrice(klineBeans.get(i).getSellPrice());
                    kLineBean1.setBuyPrice(klineBeans.get(i).getBuyPrice());
                    kLineBean1.setLimitUp(klineBeans.get(i).getLimitUp());
                    kLineBean1.setLimitDown(klineBeans.get(i).getLimitDown());
                    kLineBean1.setTradeCount(klineBeans.get(i).getTradeCount());
                    kLineBean1.setPb(klineBeans.get(i).getPb());
                    kLineBean1.setPe(klineBeans.get(i).getPe());
                    kLineBean1.setWeekTag(klineBeans.get(i).getWeekTag());
                    kLineBean1.setPeriodTag(klineBeans.get(i).getPeriodTag());
                    kLineBean1.setYearTag(klineBeans.get(i).getYearTag());
                    kLineBean1.setNote(klineBeans.get(i).getNote());
                    kLineBean1.setRemark(klineBeans.get(i).getRemark());
                    kLineBean1.setPriceText(klineBeans.get(i).getPriceText());
                    kLineBean1.setAmountText(klineBeans.get(i).getAmountText());
                    kLineBean1.setTradingStatus(klineBeans.get(i).getTradingStatus());
                    kLineBean1.setTurnoverRate(klineBeans.get(i).getTurnoverRate());
                    kLineBean1.setTotalShares(klineBeans.get(i).getTotalShares());
                    kLineBean1.setDateLabel(klineBeans.get(i).getDateLabel());
                    kLineBean1.setTimeLabel(klineBeans.get(i).getTimeLabel());
                    System.out.println(i + "|当天数据的昨收=" + klineBeans.get(i).getPrevClose() + "|前一天收盘=" + klineBeans.get(i - 1).getClose() + "|系数=" + adjustFactor);
                    // A gap between this bar's previous close and the earlier bar's close is
                    // treated as an adjustment. The factor is updated after this bar has been
                    // scaled, so the new factor applies to bar i-1 and older. For example, a
                    // prevClose of 9.0 against an earlier close of 10.0 multiplies the factor by
                    // 0.9, so that 10.0 close is drawn as 9.0. The test is exact float inequality,
                    // so any difference compounds into the factor. Gaps on the two newest bars are
                    // never examined, because those branches do not touch the factor.
                    if (klineBeans.get(i).getPrevClose() != klineBeans.get(i - 1).getClose()) {
                        adjustFactor = adjustFactor * (klineBeans.get(i).getPrevClose() / klineBeans.get(i - 1).getClose());
                    }
                    // Inserting at 0 while walking backwards puts each older bar ahead of
                    // everything already placed.
                    adjustedKLineBeans.add(0, kLineBean1);
                }

            }
            // The charts are drawn only when every raw bar produced an entry. Otherwise the error
            // is logged and the charts keep what they showed.
            if (adjustedKLineBeans.size() == klineBeans.size()) {
                populateCharts(adjustedKLineBeans, 0);
            } else {
                Log.e("Kay", "preFuQuan:前复权数据出错");
            }

        }
    }

    /**
     * 绘制KDJ指标.
     */
    public void drawKdj(ArrayList<KLineBean> data) {
        // The null checks guard only the clears. The loop below adds to kdjBarEntries
        // unconditionally, so that list must exist before this is called.
        if (kdjBarEntries != null) {
            kdjBarEntries.clear();
        }
        if (kEntries != null) {
            kEntries.clear();
        }
        if (dEntries != null) {
            dEntries.clear();
        }

        if (jEntries != null) {
            jEntries.clear();
        }
        highestHigh = 0.0F;
        lowestLow = 100000.0F;
        for (int i = 0; i < data.size(); i++) {
            calculateKdj(data.get(i).getClose(), i);
            // Every index gets the same value 5. Each x position in xLabels then has a bar to
            // select, whatever the K, D and J values are.
            kdjBarEntries.add(new BarEntry(5, i));
        }
        // 透明柱，只用于显示高亮
        kdjBarDataSet = new BarDataSet(kdjBarEntries, "KDJ");
        kdjBarDataSet.setBarSpacePercent(80);
        kdjBarDataSet.setHighlightEnabled(true); // allow highlighting for DataSet
        kdjBarDataSet.setHighLightAlpha(255);
        kdjBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
        kdjBarDataSet.setDrawValues(false);
        kdjBarDataSet.setColor(Color.parseColor("#00000000"));
        kdjBarData = new BarData(xLabels, kdjBarDataSet);
        indicatorSets = new ArrayList<>();
        indicatorSets.add(createLineDataSet("K", kEntries));
        indicatorSets.add(createLineDataSet("D", dEntries));
        indicatorSets.add(createLineDataSet("J", jEntries));

        kdjLineData = new LineData(xLabels, indicatorSets);

        kdjCombinedData = new CombinedData(xLabels);
        kdjCombinedData.setData(kdjBarData);
        kdjCombinedData.setData(kdjLineData);
        kdjChart.setData(kdjCombinedData);
        kdjChart.invalidate();

    }

    /**
     * Rebuilds the MACD chart from the closes in data. macdBarEntries, difEntries and macdLineDataSets are
     * used without null checks, so they must already exist. macdColors is emptied here and handed
     * to setColors after the loop, so the bar colours come from whatever is added to it while the
     * loop runs.
     */
    public void drawMacd(ArrayList<KLineBean> data) {
        if (macdBarEntries != null) {
            macdBarEntries.clear();
        }
        if (difEntries != null) {
            difEntries.clear();
        }
        if (deaEntries != null) {
            deaEntries.clear();
        }

        if (macdColors != null) {
            macdColors.clear();
        }
        // computeMacd is called once per bar, in ascending index order. Its result is the bar
        // height at that index.
        downX = 0.0F;
        for (int i = 0; i < data.size(); i++) {
            macdBarEntries.add(new BarEntry(computeMacd(data.get(i).getClose(), i), i));
        }
        barDataSet = new BarDataSet(macdBarEntries, "MACD");
        barDataSet.setBarSpacePercent(30);
        barDataSet.setHighlightEnabled(true); // allow highlighting for DataSet
        barDataSet.setHighLightAlpha(255);
        barDataSet.setHighLightColor(Color.parseColor("#00abec"));
        barDataSet.setDrawValues(false);
        barDataSet.setColors(macdColors);
        barData = new BarData(xLabels, barDataSet);


        macdLineDataSets.clear();
        macdLineDataSets.add(createLineDataSet("dif", difEntries));
        macdLineDataSets.add(createLineDataSet("dea", deaEntries));

        lineData = new LineData(xLabels, macdLineDataSets);

        macdCombinedData = new CombinedData(xLabels);
        macdCombinedData.setData(barData);
        macdCombinedData.setData(lineData);
        macdChart.setData(macdCombinedData);
        macdChart.invalidate();

        Log.v("TAG", "AAA=" + difEntries.size());

    }

    /**
     * 计算并添加均线数据点.
     */
    protected void computeMovingAverages(ArrayList<KLineBean> klineBeans) {
        // Empties the MA point and colour lists, then feeds every period from 5 to 250 once per
        // bar, in index order. The value fed is each bar's open price. An empty input leaves all
        // MA lists empty.
        if (ma5Entries2 != null) {
            ma5Entries2.clear();
        }
        if (ma10Entries != null) {
            ma10Entries.clear();
        }

        if (ma20Entries != null) {
            ma20Entries.clear();
        }
        if (ma60Entries != null) {
            ma60Entries.clear();
        }

        if (ma120Entries != null) {
            ma120Entries.clear();
        }
        if (ma250Entries != null) {
            ma250Entries.clear();
        }

        if (ma5Colors != null) {
            ma5Colors.clear();
        }
        if (ma10Colors != null) {
            ma10Colors.clear();
        }
        if (ma20Colors != null) {
            ma20Colors.clear();
        }
        if (ma60Colors != null) {
            ma60Colors.clear();
        }
        if (ma120Colors != null) {
            ma120Colors.clear();
        }
        if (ma250Colors != null) {
            ma250Colors.clear();
        }
        for (int i = 0; i < klineBeans.size(); i++) {

            addMaPoint(i, 5, klineBeans.get(i).getOpen());
            addMaPoint(i, 10, klineBeans.get(i).getOpen());
            addMaPoint(i, 20, klineBeans.get(i).getOpen());
            addMaPoint(i, 60, klineBeans.get(i).getOpen());
            addMaPoint(i, 120, klineBeans.get(i).getOpen());
            addMaPoint(i, 250, klineBeans.get(i).getOpen());
        }
    }

    /**
     * Fills the characteristic-index panel for the bar at showingXMinIndex. characteristicIndex 0
     * skips the switch, and values with no arm (such as 4) leave the panel as the last call set
     * it. The index must be valid for candleEntries2 and klineBeans, and for adjustedKLineBeans
     * when adjusted prices are shown under index 3. Nothing here checks bounds or catches
     * exceptions.
     */
    public void showIndexInfoAt(final int showingXMinIndex) {
        if (characteristicIndex != 0) {
            myEntryData dataAtShowingXMinIndex = (myEntryData) candleEntries2.get(showingXMinIndex).getData();
            // The bottom label is reset on every call so a code from an earlier bar never lingers.
            // Only the index-3 branches show it again.
            bottomPanel.setVisibility(View.GONE);
            lowText.setText("");

            System.out.println("--CharacteristicIndex=" + characteristicIndex);

            switch (characteristicIndex) {
                case 1:
                    // Most arms act only on the daily chart (chartMode 1). In other modes the
                    // panel keeps the visibility it already had.
                    if (chartMode == 1) {
                        ChaIndexInfo.applyEntrySignal(
                                charactIndexLayout,
                                charactIndexTitleText,
                                charactIndexRedText,
                                charactIndexContentLayout,
                                charactIndexRed2Text,
                                yuImageLayout,
                                dataAtShowingXMinIndex, myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd"),
                                1
                        );
                    }
                    break;
                case 2:
                    if (chartMode == 1) {
                        ChaIndexInfo.applyEntrySignal(
                                charactIndexLayout,
                                charactIndexTitleText,
                                charactIndexRedText,
                                charactIndexContentLayout,
                                charactIndexRed2Text,
                                yuImageLayout,
                                dataAtShowingXMinIndex, myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd"),
                                2
                        );
                    }

                    break;
                case 3:
                    if (chartMode == 1) {
                        // RedH and RedL are checked separately. A zero RedH hides the panel, but a
                        // nonzero RedL below shows it again. When both are nonzero the low-point
                        // branch runs second, and its orange label and type-2 highlights replace
                        // the high-point ones.
                        if (dataAtShowingXMinIndex.getRedH() == 0) {
                            charactIndexLayout.setVisibility(View.GONE);
                        } else {
                            charactIndexLayout.setVisibility(View.VISIBLE);
                            charactIndexContentLayout.setVisibility(View.VISIBLE);
                            charactIndexRed2Text.setVisibility(View.GONE);
                            yuImageLayout.setVisibility(View.GONE);
                            Log.v("TAG", "2482=" + klineBeans.get(showingXMinIndex).getCode() + ";" + showingXMinIndex);
                            // fuQuanType 0 reads the unadjusted list, and any other value reads
                            // the adjusted one. Both lists must be index-aligned with
                            // candleEntries2.
                            if (fuQuanType == 0) {
                                // "".equals returns false for null, so a null code counts as
                                // present and is passed to lowText.
                                if (!"".equals(klineBeans.get(showingXMinIndex).getCode())) {//高点显示蓝点
                                    bottomPanel.setVisibility(View.VISIBLE);
                                    lowText.setText(klineBeans.get(showingXMinIndex).getCode());
                                    lowText.setTextColor(Color.parseColor("#00a0e9"));
                                    lowText.setBackground(getResources().getDrawable(R.drawable.combinedmarker_blue_txtbg));
                                } else {
                                    bottomPanel.setVisibility(View.GONE);
                                }
                                // The dialog is created only while classicCaseDialog is null, so
                                // repeated highlights on bars with a classic case do not stack dialogs.
                                // Main chart touch is switched off while it shows, and this method
                                // never clears the field or turns touch back on.
                                if (!"".equals(klineBeans.get(showingXMinIndex).getIndustry()) && classicCaseDialog == null) {
                                    classicCaseDialog = RedClassicCaseFragmentDialog.newInstance(klineBeans.get(showingXMinIndex).getIndustry());
                                    // Request code 101 marks this dialog's result for the target
                                    // fragment.
                                    classicCaseDialog.setTargetFragment(StockDetailKLineFragment2.this, 101);
                                    classicCaseDialog.show(getFragmentManager(), "MA");
                                    mainChart.setTouchEnabled(false);
                                }
                            } else {
                                if (!"".equals(adjustedKLineBeans.get(showingXMinIndex).getCode())) {//高点显示蓝点
                                    bottomPanel.setVisibility(View.VISIBLE);
                                    lowText.setText(adjustedKLineBeans.get(showingXMinIndex).getCode());
                                    lowText.setTextColor(Color.parseColor("#00a0e9"));
                                    lowText.setBackground(getResources().getDrawable(R.drawable.combinedmarker_blue_txtbg));
                                } else {
                                    bottomPanel.setVisibility(View.GONE);
                                }
                                if (!"".equals(adjustedKLineBeans.get(showingXMinIndex).getIndustry()) && classicCaseDialog == null) {
                                    classicCaseDialog = RedClassicCaseFragmentDialog.newInstance(adjustedKLineBeans.get(showingXMinIndex).getIndustry());
                                    classicCaseDialog.setTargetFragment(StockDetailKLineFragment2.this, 101);
                                    classicCaseDialog.show(getFragmentManager(), "MA");
                                    mainChart.setTouchEnabled(false);
                                }
                            }
                            // The stock fields come from klineBeans in both price modes.
                            ChaIndexInfo.applyRedChipHighlights(
                                    1,
                                    charactIndexTitleText,
                                    charactIndexRedText,
                                    index1Text,
                                    index2Text,
                                    index3Text,
                                    index4Text,
                                    index5Text,
                                    klineBeans.get(showingXMinIndex).getExchange(),
                                    klineBeans.get(showingXMinIndex).getTradeUnit(),
                                    klineBeans.get(showingXMinIndex).getCurrency(),
                                    klineBeans.get(showingXMinIndex).getSector(),
                                    klineBeans.get(showingXMinIndex).getMarket(),
                                    klineBeans.get(showingXMinIndex).getRegion(),
                                    klineBeans.get(showingXMinIndex).getBoard(),
                                    klineBeans.get(showingXMinIndex).getIndexCode(),
                                    klineBeans.get(showingXMinIndex).getIndustryCode(),
                                    klineBeans.get(showingXMinIndex).getTypeCode(),
                                    klineBeans.get(showingXMinIndex).getStockName()
                            );
                        }
                        if (dataAtShowingXMinIndex.getRedL() != 0) {
                            charactIndexLayout.setVisibility(View.VISIBLE);
                            charactIndexContentLayout.setVisibility(View.VISIBLE);
                            charactIndexRed2Text.setVisibility(View.GONE);
                            yuImageLayout.setVisibility(View.GONE);
                            Log.v("TAG", "2482==" + klineBeans.get(showingXMinIndex).getCode() + ";" + showingXMinIndex + ";" + klineBeans.get(showingXMinIndex).getCode().length());
                            if (fuQuanType == 0) {
                                if (!"".equals(klineBeans.get(showingXMinIndex).getCode())) {//低点显示橙点
                                    bottomPanel.setVisibility(View.VISIBLE);
                                    lowText.setText(klineBeans.get(showingXMinIndex).getCode());
                                    lowText.setTextColor(Color.parseColor("#FF6600"));
                                    lowText.setBackground(getResources().getDrawable(R.drawable.combinedmarker_red_txtbg));
                                } else {
                                    bottomPanel.setVisibility(View.GONE);
                                }
                                if (!"".equals(klineBeans.get(showingXMinIndex).getIndustry()) && classicCaseDialog == null) {
                                    classicCaseDialog = RedClassicCaseFragmentDialog.newInstance(klineBeans.get(showingXMinIndex).getIndustry());
                                    classicCaseDialog.setTargetFragment(StockDetailKLineFragment2.this, 101);
                                    classicCaseDialog.show(getFragmentManager(), "MA");
                                    mainChart.setTouchEnabled(false);
                                }
                            } else {
                                if (!"".equals(adjustedKLineBeans.get(showingXMinIndex).getCode())) {//低点显示橙点
                                    bottomPanel.setVisibility(View.VISIBLE);
                                    lowText.setText(adjustedKLineBeans.get(showingXMinIndex).getCode());
                                    lowText.setTextColor(Color.parseColor("#FF6600"));
                                    lowText.setBackground(getResources().getDrawable(R.drawable.combinedmarker_red_txtbg));
                                } else {
                                    bottomPanel.setVisibility(View.GONE);
                                }
                                if (!"".equals(adjustedKLineBeans.get(showingXMinIndex).getIndustry()) && classicCaseDialog == null) {
                                    classicCaseDialog = RedClassicCaseFragmentDialog.newInstance(adjustedKLineBeans.get(showingXMinIndex).getIndustry());
                                    classicCaseDialog.setTargetFragment(StockDetailKLineFragment2.this, 101);
                                    classicCaseDialog.show(getFragmentManager(), "MA");
                                    mainChart.setTouchEnabled(false);
                                }
                            }
                            ChaIndexInfo.applyRedChipHighlights(
                                    2,
                                    charactIndexTitleText,
                                    charactIndexRedText,
                                    index1Text,
                                    index2Text,
                                    index3Text,
                                    index4Text,
                                    index5Text,
                                    klineBeans.get(showingXMinIndex).getExchange(),
                                    klineBeans.get(showingXMinIndex).getTradeUnit(),
                                    klineBeans.get(showingXMinIndex).getCurrency(),
                                    klineBeans.get(showingXMinIndex).getSector(),
                                    klineBeans.get(showingXMinIndex).getMarket(),
                                    klineBeans.get(showingXMinIndex).getRegion(),
                                    klineBeans.get(showingXMinIndex).getBoard(),
                                    klineBeans.get(showingXMinIndex).getIndexCode(),
                                    klineBeans.get(showingXMinIndex).getIndustryCode(),
                                    klineBeans.get(showingXMinIndex).getTypeCode(),
                                    klineBeans.get(showingXMinIndex).getStockName()
                            );
                        }
                    }

                    break;
                case 5:

                    if (chartMode == 1) {

                        // Index 5 shows the second text and icon row and hides the content layout,
                        // the reverse of index 3. There is no zero check, so the panel appears for
                        // every bar on the daily chart.
                        charactIndexLayout.setVisibility(View.VISIBLE);
                        charactIndexContentLayout.setVisibility(View.GONE);
                        charactIndexRed2Text.setVisibility(View.VISIBLE);
                        yuImageLayout.setVisibility(View.VISIBLE);

                        ChaIndexInfo.applyRatingStars(
                                getActivity(),
                                dataAtShowingXMinIndex.getYu(),

                                charactIndexTitleText,
                                charactIndexRedText,
                                klineBeans.get(showingXMinIndex).getPeriodTag(),
                                klineBeans.get(showingXMinIndex).getYearTag(),

                                klineBeans.get(showingXMinIndex).getWeekTag(),
                                iconImages
                        );
                    }

                    break;
                case 6:

                    // Index 6 is the only arm that runs in every chartMode. The mode only chooses
                    // the time label passed on.
                    if (dataAtShowingXMinIndex.getLD() == 0) {
                        charactIndexLayout.setVisibility(View.GONE);
                    } else {
                        charactIndexLayout.setVisibility(View.VISIBLE);
                        charactIndexContentLayout.setVisibility(View.GONE);
                        charactIndexRed2Text.setVisibility(View.GONE);
                        yuImageLayout.setVisibility(View.GONE);

                        String timeTypeStr;
                        switch (chartMode) {
                            case 4:
                                timeTypeStr = "1d";
                                break;
                            case 5:
                                timeTypeStr = "5d";
                                break;
                            case 6:
                                timeTypeStr = "15d";
                                break;
                            case 7:
                                timeTypeStr = "30d";
                                break;
                            case 8:
                                timeTypeStr = "60d";
                                break;
                            case 2:
                                timeTypeStr = "week";
                                break;
                            case 3:
                                timeTypeStr = "month";
                                break;

                            // chartMode 1 and any mode not listed fall through to "day".
                            default://日线
                                timeTypeStr = "day";
                                break;
                        }
                        charactIndexRedText.setText(ChaIndexInfo.buildLifeDeathSignalText(charactIndexTitleText, dataAtShowingXMinIndex.getLD(), klineBeans.get(showingXMinIndex).getNote(), timeTypeStr));
                    }

                    break;
                case 7:
                    if (chartMode == 1) {

                        if (dataAtShowingXMinIndex.getBzt() == 0) {
                            charactIndexLayout.setVisibility(View.GONE);
                        } else {
                            charactIndexLayout.setVisibility(View.VISIBLE);
                            charactIndexContentLayout.setVisibility(View.GONE);
                            charactIndexRed2Text.setVisibility(View.GONE);
                            yuImageLayout.setVisibility(View.GONE);
                            // The Bzt value is passed on as its decimal string.
                            charactIndexRedText.setText(ChaIndexInfo.applyBaguaStatus(charactIndexTitleText, String.valueOf(dataAtShowingXMinIndex.getBzt())));
                        }
                    }

                    break;
                case 8:
                    if (chartMode == 1) {
                        if (dataAtShowingXMinIndex.getIntradayCloud() == 0) {
                            charactIndexLayout.setVisibility(View.GONE);
                        } else {
                            charactIndexLayout.setVisibility(View.VISIBLE);
                            charactIndexContentLayout.setVisibility(View.GONE);
                            charactIndexRed2Text.setVisibility(View.GONE);
                            yuImageLayout.setVisibility(View.GONE);
                            // parseInt throws NumberFormatException on an empty or non-numeric
                            // trade count, and nothing in this method catches it.
                            ChaIndexInfo.setPanZhongTitle(charactIndexTitleText, Integer.parseInt(klineBeans.get(showingXMinIndex).getTradeCount()), klineBeans.get(showingXMinIndex).getTimeLabel());
                            charactIndexRedText.setText(klineBeans.get(showingXMinIndex).getDateLabel());
                        }
                    }
                    break;
                case 9:
                    if (chartMode == 1) {
                        if (dataAtShowingXMinIndex.getMasterFinance() == 0) {
                            charactIndexLayout.setVisibility(View.GONE);
                        } else {
                            charactIndexLayout.setVisibility(View.VISIBLE);
                            charactIndexContentLayout.setVisibility(View.GONE);
                            charactIndexRed2Text.setVisibility(View.GONE);
                            yuImageLayout.setVisibility(View.GONE);
                            ChaIndexInfo.applyStrategy(
                                    dataAtShowingXMinIndex.getMasterFinance(),
                                    charactIndexTitleText, charactIndexRedText);
                        }
                    }
                    break;
                case 10:
                    if (chartMode == 1) {
                        if (dataAtShowingXMinIndex.getZhangTing() == 0) {
                            charactIndexLayout.setVisibility(View.GONE);
                        } else {
                            charactIndexLayout.setVisibility(View.VISIBLE);
                            charactIndexContentLayout.setVisibility(View.GONE);
                            charactIndexRed2Text.setVisibility(View.GONE);
                            yuImageLayout.setVisibility(View.GONE);
                            ChaIndexInfo.setSmartStrategyTitle(charactIndexTitleText);
                            charactIndexRedText.setText(klineBeans.get(showingXMinIndex).getPb());
                        }
                    }
                    break;
                case 11:
                    if (chartMode == 1) {
                        if (dataAtShowingXMinIndex.getTouGu() == 0) {
                            charactIndexLayout.setVisibility(View.GONE);
                        } else {
                            charactIndexLayout.setVisibility(View.VISIBLE);
                            charactIndexContentLayout.setVisibility(View.GONE);
                            charactIndexRed2Text.setVisibility(View.GONE);
                            yuImageLayout.setVisibility(View.GONE);
                            ChaIndexInfo.setAdvisorTitle(charactIndexTitleText, klineBeans.get(showingXMinIndex).getBuyPrice());
                            // Each "###" in the limit-up text is shown as "+", so "a###b" becomes
                            // "a+b".
                            charactIndexRedText.setText(klineBeans.get(showingXMinIndex).getLimitUp().replace("###", "+"));
                        }
                    }
                    break;

                case 12:
                    if (chartMode == 1) {
                        if (dataAtShowingXMinIndex.getOpportunityRisk() == 0) {
                            charactIndexLayout.setVisibility(View.GONE);
                        } else {
                            charactIndexLayout.setVisibility(View.VISIBLE);
                            charactIndexContentLayout.setVisibility(View.GONE);
                            charactIndexRed2Text.setVisibility(View.GONE);
                            yuImageLayout.setVisibility(View.GONE);
                            ChaIndexInfo.setOpportunityRiskLabel(charactIndexTitleText, dataAtShowingXMinIndex.getOpportunityRisk());
                            charactIndexRedText.setText(klineBeans.get(showingXMinIndex).getTotalShares());
                        }
                    }
                    break;
            }
        }

        // This check also runs when characteristicIndex is 0, so it reacts to whatever visibility
        // the panel was left with. A visible panel posts false on the DIAGNOSIS_YELLOW_POP bus and
        // stores the same flag; commit() writes synchronously on the calling thread.
        Log.v("TAG", "2593=" + charactIndexLayout.getVisibility());
        if (charactIndexLayout.getVisibility() == View.VISIBLE) {
            LiveDataBus.get().with("DIAGNOSIS_YELLOW_POP").setValue(false);
            editor.putBoolean("DIAGNOSIS_YELLOW_POP_ISSHOW", false).commit();
        }
    }

    /**
     * Switches between unadjusted (0) and adjusted prices. Passing the current value does nothing:
     * no redraw and no preference write.
     */
    public void setFuQuan(int klineFragmentType, int fuquan) {
        Log.v("TAG", "setFuQuanData=" + fuquan);
        System.out.println("fuQuan" + fuQuanType + "|fuquan=" + fuquan);
        if (fuQuanType != fuquan) {
            fuQuanType = fuquan;
            // The choice is stored before any redraw, so it persists even when chartMode is not 1
            // and the charts are left alone.
            editor.putInt("FuQuan", fuquan).commit();

            if (fuQuanType == 0) {
                fuQuanText.setText("不复权");
            } else {
                fuQuanText.setText("复权");
            }

            // Only the daily chart keeps two price series. In other modes only the label and the
            // stored preference change.
            if (chartMode == 1) {//日线
                if (fuQuanType == 0) {//不复权
                    // If no unadjusted data has been loaded yet, the charts stay as they are.
                    if (klineBeans != null) {
                        populateCharts(klineBeans, 0);
                    }
                } else {//复权
                    buildPreFuQuanList();
                }
                updateLongPressInfo(0, 2);

                //清空图表的高亮框
                volumeChart.highlightValues(null);//底部量价
                // Only the volume and main charts are cleared here. The other sub-charts keep
                // their highlight until showHighlightMarkers runs again.
                mainChart.highlightValue(null);//顶部主图

            }
        }
    }

    /**
     * Counts the zeros at the end of the list, stopping at the first nonzero value. For example,
     * [3, 0, 5, 0, 0] gives 2, an empty list gives 0, and an all-zero list gives its size. A null
     * element throws NullPointerException when unboxed.
     */
    public int countTrailingZeros(List<Integer> list) {
        int zeros = 0;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) == 0) {
                zeros++;
            } else {
                break;
            }
        }
        return zeros;
    }

    /**
     * Highlights the given point on all charts and shows the price and date markers for it.
     *
     * @param showingXMinIndex index of the highlighted K-line
     */
    public void showHighlightMarkers(final int showingXMinIndex, final Highlight h) {
        // The measured width is 0 until the chart has been laid out. It is read once and passed to
        // every price marker.
        int chartWidth = mainChart.getMeasuredWidth();
        // Any failure below, such as an index past the end of one entry list or a null flagB, is
        // logged and ends the method, so charts handled earlier keep the new highlight while the
        // rest keep the old one.
        try {
            mainChart.highlightValues(new Highlight[]{h});

            switch (chartMode) {
                case 1: {//日线
                    float curPrice;
                    // On the daily chart, the price and the date labels of the volume, amount and
                    // 30-minute charts follow fuQuanType. The other sub-charts always take their
                    // dates from klineBeans.
                    if (fuQuanType == 0) {
                        curPrice = klineBeans.get(showingXMinIndex).getClose();
                    } else {
                        KLineBean kLineBean=adjustedKLineBeans.get(showingXMinIndex);
                        curPrice=kLineBean.getClose();
                    }
                    Entry curPriceLabel;
                    // flagB picks the candle list that anchors the price marker. Being a Boolean,
                    // a null value throws on unboxing and ends in the catch below.
                    if (flagB) {
                        curPriceLabel = virtualCandleEntries.get(showingXMinIndex);
                    } else {
                        curPriceLabel = candleEntries2.get(showingXMinIndex);
                    }

                    mainChart.setNewLeftOfTopMarkerView(new myMarker_V(getActivity(), R.layout.combinedmarker,
                                    curPrice + "", mainChart.getRight(), "L", chartWidth),
                            null,
                            curPriceLabel);
                    // Every entry list indexed in this arm must hold at least showingXMinIndex + 1
                    // items.
                    volumeChart.highlightValues(new Highlight[]{h});

                    //底部高亮一个竖线的指示框
                    volumeChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                            myUntils.reformatDate(fuQuanType == 0 ? klineBeans.get(showingXMinIndex).getDate() : adjustedKLineBeans.get(showingXMinIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), barEntries2.get(showingXMinIndex));

                    qkChart.highlightValues(new Highlight[]{h});
                    qkChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                            myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), qkBarEntries.get(showingXMinIndex));

                    rzrqChart.highlightValues(new Highlight[]{h});
                    rzrqChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                            myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), rzrqBarEntries.get(showingXMinIndex));

                    amountBarChart.highlightValues(new Highlight[]{h});
                    amountBarChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                            myUntils.reformatDate(fuQuanType == 0 ? klineBeans.get(showingXMinIndex).getDate() : adjustedKLineBeans.get(showingXMinIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), amountBarEntries.get(showingXMinIndex));

                    minute30VolumeChart.highlightValues(new Highlight[]{h});
                    //底部高亮一个竖线的指示框
                    minute30VolumeChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(fuQuanType == 0 ? klineBeans.get(showingXMinIndex).getDate() : adjustedKLineBeans.get(showingXMinIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), minute30BarEntries.get(showingXMinIndex));

                    zhfyChart.highlightValues(new Highlight[]{h});
                    zhfyChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), zhfyBarEntries.get(showingXMinIndex));

                    //底部高亮一个竖线的指示框
                    macdChart.highlightValues(new Highlight[]{h});
                    macdChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), macdBarEntries.get(showingXMinIndex));
                    //底部高亮一个竖线的指示框
                    kdjChart.highlightValues(new Highlight[]{h});
                    kdjChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), kdjBarEntries.get(showingXMinIndex));
                    break;
                }

                // default matches every chartMode other than 1, 2, 3 and 9–13. Its place among the
                // cases has no effect because it ends with break. Dates are read as "MMddmmss" and
                // shown as "MM-dd mm:ss".
                default: {
                    //分时模式
                    float curPrice = klineBeans.get(showingXMinIndex).getClose();
                    mainChart.setNewLeftOfTopMarkerView(new myMarker_V(getActivity(), R.layout.combinedmarker,
                                    curPrice + "", mainChart.getRight(), "L", chartWidth),
                            null,
                            candleEntries2.get(showingXMinIndex));
                    volumeChart.highlightValues(new Highlight[]{h});

                    //底部高亮一个竖线的指示框
                    volumeChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "MMddmmss", "MM-dd mm:ss")), barEntries2.get(showingXMinIndex));
                    //底部高亮一个竖线的指示框
                    macdChart.highlightValues(new Highlight[]{h});
                    macdChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "MMddmmss", "MM-dd mm:ss")), macdBarEntries.get(showingXMinIndex));
                    //底部高亮一个竖线的指示框
                    kdjChart.highlightValues(new Highlight[]{h});
                    kdjChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "MMddmmss", "MM-dd mm:ss")), kdjBarEntries.get(showingXMinIndex));
                    break;
                }
                // Week and modes 9–13 use the daily date format but update only three sub-charts.
                case 2://week
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                {
                    float curPrice = klineBeans.get(showingXMinIndex).getClose();
                    mainChart.setNewLeftOfTopMarkerView(new myMarker_V(getActivity(), R.layout.combinedmarker,
                                    curPrice + "", mainChart.getRight(), "L", chartWidth),
                            null,
                            candleEntries2.get(showingXMinIndex));
                    volumeChart.highlightValues(new Highlight[]{h});

                    //底部高亮一个竖线的指示框
                    volumeChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), barEntries2.get(showingXMinIndex));
                    //底部高亮一个竖线的指示框
                    macdChart.highlightValues(new Highlight[]{h});
                    macdChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), macdBarEntries.get(showingXMinIndex));
                    //底部高亮一个竖线的指示框
                    kdjChart.highlightValues(new Highlight[]{h});
                    kdjChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), kdjBarEntries.get(showingXMinIndex));
                    break;
                }
                // Monthly dates carry no day, so "yyyyMM" is shown as "yyyy-MM".
                case 3://month
                {
                    float curPrice = klineBeans.get(showingXMinIndex).getClose();
                    mainChart.setNewLeftOfTopMarkerView(new myMarker_V(getActivity(), R.layout.combinedmarker,
                                    curPrice + "", mainChart.getRight(), "L", chartWidth),
                            null,
                            candleEntries2.get(showingXMinIndex));
                    volumeChart.highlightValues(new Highlight[]{h});

                    //底部高亮一个竖线的指示框
                    volumeChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "yyyyMM", "yyyy-MM")), barEntries2.get(showingXMinIndex));
                    macdChart.highlightValues(new Highlight[]{h});
                    macdChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "yyyyMM", "yyyy-MM")), macdBarEntries.get(showingXMinIndex));
                    //底部高亮一个竖线的指示框
                    kdjChart.highlightValues(new Highlight[]{h});
                    kdjChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "yyyyMM", "yyyy-MM")), kdjBarEntries.get(showingXMinIndex));
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
        }
    }

    /**
     * Action 1 shows the values of the bar at index. Any other action hides the legend layouts and
     * shows the bar at klineBeans.size() - 3. Every list read must be longer than the position
     * used.
     */
    public void showHighlightValues(int index, int action) {
        String dash = "-";
        if (action == 1) {
            if (flagA) {
                flowLayout.setVisibility(View.GONE);
                qstdLayout.setVisibility(View.VISIBLE);
                flyskyLayout.setVisibility(View.GONE);
                doubleGoldLayout.setVisibility(View.GONE);
            } else {
                flowLayout.setVisibility(View.VISIBLE);
                qstdLayout.setVisibility(View.GONE);
                flyskyLayout.setVisibility(View.GONE);
                doubleGoldLayout.setVisibility(View.GONE);
            }
            if (flagB) {
                flowLayout.setVisibility(View.GONE);
                qstdLayout.setVisibility(View.GONE);
                flyskyLayout.setVisibility(View.VISIBLE);
                doubleGoldLayout.setVisibility(View.GONE);
            } else {
                flowLayout.setVisibility(View.VISIBLE);
                qstdLayout.setVisibility(View.GONE);
                flyskyLayout.setVisibility(View.GONE);
                doubleGoldLayout.setVisibility(View.GONE);
            }
            if (flagC) {
                flowLayout.setVisibility(View.GONE);
                qstdLayout.setVisibility(View.GONE);
                flyskyLayout.setVisibility(View.GONE);
                doubleGoldLayout.setVisibility(View.VISIBLE);
            } else {
                flowLayout.setVisibility(View.VISIBLE);
                qstdLayout.setVisibility(View.GONE);
                flyskyLayout.setVisibility(View.GONE);
                doubleGoldLayout.setVisibility(View.GONE);
            }

            updateMaLabel(index, 5);
            updateMaLabel(index, 10);
            updateMaLabel(index, 20);
            updateMaLabel(index, 60);
            updateMaLabel(index, 120);
            updateMaLabel(index, 250);
            // Any failure, such as an index past the end of a list, is logged, and only
            // openPriceText and downValueText are reset to "0". Labels set before the failing read
            // keep their new values; the rest keep their old ones.
            try {
                // Only day mode updates these labels; other modes leave them as they were.
                if (chartMode == 1) {
                    loLabelText.setText(myUntils.formatVolumeHand(amountBarEntries.get(index).getVal()));
                    hintText.setText(myUntils.formatVolumeHand(minute30BarEntries.get(index).getVal()));
                    openPriceText.setText(myUntils.formatTwoDecimals(bandUpperEntries.get(index).getVal()));
                    downValueText.setText(myUntils.formatTwoDecimals(bandLowerEntries.get(index).getVal()));
                    likuiValueText.setText(myUntils.formatTwoDecimals(dmaLineEntries.get(index).getVal()));
                    // A value of exactly 999 in dmaRiseEntries or dmaHoldEntries is shown as "-" instead of a
                    // number.
                    baoguanValueText
                            .setText(dmaRiseEntries.get(index).getVal() == 999 ? "-"
                                    : myUntils.formatTwoDecimals(dmaRiseEntries.get(index).getVal()));
                    floatShareText.setText(dmaHoldEntries.get(index).getVal() == 999 ? dash
                            : myUntils.formatTwoDecimals(dmaHoldEntries.get(index).getVal()));
                    dayRangeText.setText(myUntils.formatTwoDecimals(flySkyRatioEntries.get(index).getVal()));
                    avgText.setText(myUntils.formatTwoDecimals(flySkyPointEntries.get(index).getVal()));
                    if (flagB) {
                        // A value above the left axis maximum also gets its own label in
                        // flySky98GLayout; otherwise that layout is hidden. Nothing here changes
                        // while flagB is false.
                        if (flySkyPointEntries.get(index).getVal() > leftAxis.getAxisMaximum()) {
                            bidText.setText(myUntils.formatTwoDecimals(flySkyPointEntries.get(index).getVal()));
                            flySky98GLayout.setVisibility(View.VISIBLE);
                        } else {
                            flySky98GLayout.setVisibility(View.GONE);
                        }
                    }
                    qk1Text.setText(myUntils.formatTwoDecimals(qk1Entries.get(index).getVal()));
                    qk2Text.setText(myUntils.formatTwoDecimals(qk2Entries.get(index).getVal()));
                    qk3Text.setText(myUntils.formatTwoDecimals(qk3Entries.get(index).getVal()));
                    qk4Text.setText(myUntils.formatTwoDecimals(qk4Entries.get(index).getVal()));
                    qk5Text.setText(myUntils.formatTwoDecimals(qk5Entries.get(index).getVal()));
                    qk6Text.setText(myUntils.formatTwoDecimals(qk6Entries.get(index).getVal()));
                    qk7Text.setText(myUntils.formatTwoDecimals(qk7Entries.get(index).getVal()));
                    rzrq1Text.setText(myUntils.formatUnitNumber(rzrq1Entries.get(index).getVal() + ""));
                    rzrq2Text.setText(myUntils.formatUnitNumber(rzrq2Entries.get(index).getVal() + ""));
                    rzrq3Text.setText(myUntils.formatUnitNumber(rzrq3Entries.get(index).getVal() + ""));
                    rzrq4Text.setText(myUntils.formatUnitNumber(rzrq4Entries.get(index).getVal() + ""));
                    h1ValueText.setText(myUntils.formatTwoDecimals(shortEmaEntries.get(index).getVal()));
                    h2ValueText.setText(myUntils.formatTwoDecimals(signalEmaEntries.get(index).getVal()));
                }
                volumeText.setText(myUntils.formatVolumeHand(barEntries2.get(index).getVal()));
                // volumeText is shown only while the downChartFlag preference is 1, its
                // default.
                if(preferences.getInt("downChartFlag", 1)==1) {
                    volumeText.setVisibility(View.VISIBLE);
                }else {
                    volumeText.setVisibility(View.GONE);
                }
                kdjKText.setText(myUntils.formatTwoDecimals(kEntries.get(index).getVal()));
                kdjDText.setText(myUntils.formatTwoDecimals(dEntries.get(index).getVal()));
                kdjJText.setText(myUntils.formatTwoDecimals(jEntries.get(index).getVal()));
                macdValueText.setText(myUntils.formatTwoDecimals(macdBarEntries.get(index).getVal()));
                difText.setText(myUntils.formatTwoDecimals(difEntries.get(index).getVal()));
                deaText.setText(myUntils.formatTwoDecimals(deaEntries.get(index).getVal()));
                // At the first bar, or a negative index, DIF, DEA and the macdBarEntries value are
                // shown as 0.00 whatever the lists hold.
                if(index<=0) {
                    difText.setText("0.00");
                    deaText.setText("0.00");
                    macdValueText.setText("0.00");
                }
            } catch (Exception e) {
                Log.e("Kday1", "当长按图表时，MA，MACD，KDJ等值显示出来的数据错误：" + e.getMessage());
                openPriceText.setText("0");
                downValueText.setText("0");
            }

        } else {
            flowLayout.setVisibility(View.GONE);
            qstdLayout.setVisibility(View.GONE);
            flyskyLayout.setVisibility(View.GONE);
            doubleGoldLayout.setVisibility(View.GONE);

            volumeText.setVisibility(View.GONE);

            try {
                // The resting display uses the third bar from the end, so klineBeans needs at
                // least three beans.
                loLabelText.setText(myUntils.formatVolumeHand(amountBarEntries.get(klineBeans.size() - 3).getVal()));
                hintText.setText(myUntils.formatVolumeHand(minute30BarEntries.get(klineBeans.size() - 3).getVal()));
                openPriceText.setText(myUntils.formatTwoDecimals(bandUpperEntries.get(klineBeans.size() - 3).getVal()));
                downValueText.setText(myUntils.formatTwoDecimals(bandLowerEntries.get(klineBeans.size() - 3).getVal()));
                likuiValueText.setText(myUntils.formatTwoDecimals(dmaLineEntries.get(klineBeans.size() - 3).getVal()));
                baoguanValueText
                        .setText(dmaRiseEntries.get(klineBeans.size() - 3).getVal() == 999 ? "-"
                                : myUntils.formatTwoDecimals(dmaRiseEntries.get(klineBeans.size() - 3).getVal()));
                floatShareText.setText(dmaHoldEntries.get(klineBeans.size() - 3).getVal() == 999 ? dash
                        : myUntils.formatTwoDecimals(dmaHoldEntries.get(klineBeans.size() - 3).getVal()));
                dayRangeText.setText(myUntils.formatTwoDecimals(flySkyRatioEntries.get(klineBeans.size() - 3).getVal()));
                avgText.setText(myUntils.formatTwoDecimals(flySkyPointEntries.get(klineBeans.size() - 3).getVal()));
                kdjKText.setText(myUntils.formatTwoDecimals(kEntries.get(klineBeans.size() - 3).getVal()));
                kdjDText.setText(myUntils.formatTwoDecimals(dEntries.get(klineBeans.size() - 3).getVal()));
                kdjJText.setText(myUntils.formatTwoDecimals(jEntries.get(klineBeans.size() - 3).getVal()));
                macdValueText.setText(myUntils.formatTwoDecimals(macdBarEntries.get(klineBeans.size() - 3).getVal()));
                difText.setText(myUntils.formatTwoDecimals(difEntries.get(klineBeans.size() - 3).getVal()));
                deaText.setText(myUntils.formatTwoDecimals(deaEntries.get(klineBeans.size() - 3).getVal()));
                if(index<=0) {
                    difText.setText("0.00");
                    deaText.setText("0.00");
                    macdValueText.setText("0.00");
                }
                qk1Text.setText(myUntils.formatTwoDecimals(qk1Entries.get(klineBeans.size() - 3).getVal()));
                qk2Text.setText(myUntils.formatTwoDecimals(qk2Entries.get(klineBeans.size() - 3).getVal()));
                qk3Text.setText(myUntils.formatTwoDecimals(qk3Entries.get(klineBeans.size() - 3).getVal()));
                qk4Text.setText(myUntils.formatTwoDecimals(qk4Entries.get(klineBeans.size() - 3).getVal()));
                qk5Text.setText(myUntils.formatTwoDecimals(qk5Entries.get(klineBeans.size() - 3).getVal()));
                qk6Text.setText(myUntils.formatTwoDecimals(qk6Entries.get(klineBeans.size() - 3).getVal()));
                qk7Text.setText(myUntils.formatTwoDecimals(qk7Entries.get(klineBeans.size() - 3).getVal()));
                rzrq1Text.setText(myUntils.formatUnitNumber(rzrq1Entries.get(klineBeans.size() - 3).getVal() + ""));
                rzrq2Text.setText(myUntils.formatUnitNumber(rzrq2Entries.get(klineBeans.size() - 3).getVal() + ""));
                rzrq3Text.setText(myUntils.formatUnitNumber(rzrq3Entries.get(klineBeans.size() - 3).getVal() + ""));
                rzrq4Text.setText(myUntils.formatUnitNumber(rzrq4Entries.get(klineBeans.size() - 3).getVal() + ""));
                h1ValueText.setText(myUntils.formatTwoDecimals(shortEmaEntries.get(klineBeans.size() - 3).getVal()));
                h2ValueText.setText(myUntils.formatTwoDecimals(signalEmaEntries.get(klineBeans.size() - 3).getVal()));
            } catch (Exception e) {
                Log.e("Kday0", "当长按图表时，MA，MACD，KDJ等值显示出来的数据错误：" + e.getMessage());
                openPriceText.setText("0");
                downValueText.setText("0");
            }

        }
    }

    /**
     * Also stores the action in unitText as a side effect. chartMode 1 to 3 sends a "type" of day,
     * week or month, 4 to 8 sends a "Time" of 30, 60, 80, 90 or 120, and 9 to 13 sends
     * "several_days" of 2, 3, 4, 5 or 10. Any other mode sends only the shared fields.
     */
    public String buildKLineRequest() throws JSONException {
        JSONObject request = new JSONObject();
        request.put("action", unitText = getKLineAction(chartMode));
        if (chartMode == 1) {
            request.put("type", "day");
        }
        if (chartMode == 2) {
            request.put("type", "week");
        }
        if (chartMode == 3) {
            request.put("type", "month");
        }
        if (chartMode == 4) {
            request.put("Time", 30);
        }
        if (chartMode == 5) {
            request.put("Time", 60);
        }
        if (chartMode == 6) {
            request.put("Time", 80);
        }
        if (chartMode == 7) {
            request.put("Time", 90);
        }
        if (chartMode == 8) {
            request.put("Time", 120);
        }

        if (chartMode == 9) {
            request.put("several_days", 2);
        }

        if (chartMode == 10) {
            request.put("several_days", 3);
        }

        if (chartMode == 11) {
            request.put("several_days", 4);
        }

        if (chartMode == 12) {
            request.put("several_days", 5);
        }

        if (chartMode == 13) {
            request.put("several_days", 10);
        }
        request.put("SecurityID", stockCode2);
        // member_id falls back to "0" when it is absent from preferences.
        request.put("member_id", preferences.getString("member_id", "0"));
        // getActivity() returns null once the fragment is detached, so this must only run while it
        // is attached.
        request.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        request.put("axis", "X");
        Log.v("TAG", "2337=" + request.toString());
        return request.toString();
    }

    /**
     * Also stores the position name in signalPosition. With org.json, a null defaultIndex removes
     * "signal" from the object instead of sending a value.
     */
    public String buildSignalRequest() throws JSONException {
        JSONObject request = new JSONObject();
        request.put("action", "ViewStockSignal");
        request.put("member_id", preferences.getString("member_id", "0"));
        request.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        request.put("SecurityID", stockCode2);
        request.put("position", signalPosition = getSignalName(diagnosisFlag));
        request.put("signal", defaultIndex);
        System.out.println(request.toString());
        return request.toString();
    }

    // KDJ：RSV取最近kdjPeriod根K线的最高/最低价，K、D分别按kSmoothing、dSmoothing平滑，J = 3K - 2D
    public void calculateKdj(float close, int index) {
        // Calls must run with index rising from 0 in one pass. prevK and prevD feed the next bar,
        // and before the window fills, highestHigh and lowestLow keep widening across calls.
        int period = this.kdjPeriod;
        float rsv = 0;
        // From index period-1 onward the range is rebuilt over the last period bars; for example,
        // period 9 at index 10 scans bars 2 to 10. Earlier bars only widen the running high and
        // low with the current bar.
        if (index > period - 2) {
            highestHigh = 0;
            // The high starts at 0 and the low at 100000, so the first bar in the window replaces
            // both.
            lowestLow = 100000;
            for (int j = index - (period - 1); j <= index; j++) {
                // Only day mode with fuQuanType other than 0 reads adjustedKLineBeans. The close
                // passed in must come from the same series, or RSV mixes two price scales.
                if (chartMode == 1) {
                    if (fuQuanType == 0) {
                        highestHigh = Math.max(highestHigh, klineBeans.get(j).getHigh());
                        lowestLow = Math.min(lowestLow, klineBeans.get(j).getLow());
                    } else {
                        highestHigh = Math.max(highestHigh, adjustedKLineBeans.get(j).getHigh());
                        lowestLow = Math.min(lowestLow, adjustedKLineBeans.get(j).getLow());
                    }
                } else {
                    highestHigh = Math.max(highestHigh, klineBeans.get(j).getHigh());
                    lowestLow = Math.min(lowestLow, klineBeans.get(j).getLow());
                }
            }
        } else {
            if (chartMode == 1) {
                if (fuQuanType == 0) {
                    highestHigh = Math.max(highestHigh, klineBeans.get(index).getHigh());
                    lowestLow = Math.min(lowestLow, klineBeans.get(index).getLow());
                } else {
                    highestHigh = Math.max(highestHigh, adjustedKLineBeans.get(index).getHigh());
                    lowestLow = Math.min(lowestLow, adjustedKLineBeans.get(index).getLow());
                }
            } else {
                highestHigh = Math.max(highestHigh, klineBeans.get(index).getHigh());
                lowestLow = Math.min(lowestLow, klineBeans.get(index).getLow());
            }
        }

        // The first bar gets RSV 100. A flat range leaves RSV at 0 instead of dividing by zero.
        // Example: close 10.5 in a 10 to 11 range gives (0.5 / 1) * 100 = 50.
        if (index != 0) {
            if (highestHigh != lowestLow) {
                rsv = ((close - lowestLow) / (highestHigh - lowestLow)) * 100;
            }
        } else {
            rsv = 100;
        }
        // K
        if (index == 0) {
            kValue = 55.27f;
        } else {
            // Example with kSmoothing = 3, prevK = 60 and RSV = 50: (50 + 2 * 60) / 3 = 56.67. kSmoothing
            // and dSmoothing must be at least 1, because zero yields Infinity or NaN.
            kValue = (rsv + (kSmoothing - 1) * prevK) / kSmoothing;
        }
        prevK = kValue;

        // D
        if (index == 0) {
            dValue = 55.27f;
        } else {
            dValue = ((dSmoothing - 1) * prevD + kValue) / dSmoothing;
        }
        prevD = dValue;

        // prevD already holds this bar's D, so this is J = 3K - 2D. With K 56.67 and D 55.27, J =
        // 170.01 - 110.54 = 59.47.
        jValue = 3 * kValue - 2 * prevD;

        // The entries use index as x, so the three lists line up with the bars only when bars
        // arrive in order.
        kEntries.add(new Entry(kValue, index));
        dEntries.add(new Entry(dValue, index));
        jEntries.add(new Entry(jValue, index));
    }

    /**
     * Builds one KLineBean from a socket record and hands it to appendKLine or appendKLine2. The
     * klineBeans parameter hides the field of the same name.
     */
    public void parseSocketKLine(int chartMode, JSONArray Re2Object, List<KLineBean> klineBeans, String code) {
        android.util.Log.v("TAG", "getKLineBean_socket竖屏分钟=" + Re2Object);
        KLineBean klineBean = new KLineBean();
        int dateIndex = 61;
        int openIndex = 8;
        int volumeIndex;
        int turnoverIndex;
        int highIndex;
        int lowIndex;
        // Re2Object is one flat record read by position, and chartMode picks which positions hold
        // date, open, high, low, volume and turnover. Only day mode reads the moving averages,
        // MACD and K value.
        if (chartMode == 1) {
            volumeIndex = 13;
            // With the downChartFlag preference on, a "0" at position 94 hides the lower chart.
            // Any other value shows the chart only once indexLoaded is true, and puts the value
            // into virtualVolumeText.
            if (preferences.getInt("downChartFlag", 1) == 1) {
                if ("0".equals(Re2Object.optString(94))) {
                    volumeValueLayout.setVisibility(View.GONE);
                } else {
                    if (indexLoaded) {
                        volumeValueLayout.setVisibility(View.VISIBLE);
                    } else {
                        volumeValueLayout.setVisibility(View.GONE);
                    }
                    virtualVolumeText.setText(myUntils.formatVolumeHand(Float.valueOf(Re2Object.optString(94))));
                }
            }
            klineBean.setMa5(Float.parseFloat(Re2Object.optString(65)));
            klineBean.setMa10(Float.parseFloat(Re2Object.optString(66)));
            klineBean.setMa20(Float.parseFloat(Re2Object.optString(67)));
            klineBean.setMa30(Float.parseFloat(Re2Object.optString(68)));
            klineBean.setMa60(Float.parseFloat(Re2Object.optString(69)));
            klineBean.setMa120(Float.parseFloat(Re2Object.optString(70)));
            klineBean.setMa250(Float.parseFloat(Re2Object.optString(71)));
            klineBean.setAliasCode(Re2Object.optString(72));
            klineBean.setVolMa5(Float.parseFloat(Re2Object.optString(63)));
            klineBean.setExtraTag(Re2Object.optString(64));
            klineBean.setMacdDea(Float.parseFloat(Re2Object.optString(61)));
            klineBean.setMacdDif(Float.parseFloat(Re2Object.optString(62)));
            klineBean.setKValue(Float.parseFloat(Re2Object.optString(74)));
            klineBean.setMacd(Float.parseFloat(Re2Object.optString(73)));
            klineBean.setExtraInfo(Re2Object.optString(75));
            klineBean.setTimeText(Re2Object.optString(54));
            turnoverIndex = 14;
            highIndex = 9;
            lowIndex = 10;
        } else if (chartMode == 4) {
            // Minute modes label the bar with volume divided by position 137, times 0.01,
            // unrounded; for example, 500 / 1000 * 0.01 gives "0.005%". A "0" at position 137
            // gives "Infinity%" or "NaN%".
            klineBean.setTimeText(
                    (Float.parseFloat(Re2Object.optString(84)) / Float.parseFloat(Re2Object.optString(137))) * 0.01 + "%");
            dateIndex = 80;
            turnoverIndex = 85;
            openIndex = 81;
            highIndex = 82;
            lowIndex = 83;
            volumeIndex = 84;
        } else if (chartMode == 5) {
            klineBean.setTimeText((Float.parseFloat(Re2Object.optString(90)) / Float.parseFloat(Re2Object.optString(137))) * 0.01 + "%");
            dateIndex = 86;
            turnoverIndex = 91;
            openIndex = 87;
            highIndex = 88;
            lowIndex = 89;
            volumeIndex = 90;
        } else if (chartMode == 6) {
            klineBean.setTimeText((Float.parseFloat(Re2Object.optString(114)) / Float.parseFloat(Re2Object.optString(137))) * 0.01 + "%");
            dateIndex = 110;
            turnoverIndex = 115;
            openIndex = 111;
            highIndex = 112;
            lowIndex = 113;
            volumeIndex = 114;
        } else if (chartMode == 7) {
            klineBean.setTimeText((Float.parseFloat(Re2Object.optString(120)) / Float.parseFloat(Re2Object.optString(137))) * 0.01 + "%");
            dateIndex = 116;
            turnoverIndex = 121;
            openIndex = 117;
            highIndex = 118;
            lowIndex = 119;
            volumeIndex = 120;
        } else if (chartMode == 8) {
            klineBean.setTimeText((Float.parseFloat(Re2Object.optString(126)) / Float.parseFloat(Re2Object.optString(137))) * 0.01 + "%");
            dateIndex = 122;
            turnoverIndex = 127;
            openIndex = 123;
            highIndex = 124;
            lowIndex = 125;
            volumeIndex = 126;
        } else {
            dateIndex = 0;
            turnoverIndex = 0;
            openIndex = 0;
            highIndex = 0;
            lowIndex = 0;
            volumeIndex = 0;
        }
        klineBean.setSector(Re2Object.optString(60));
        klineBean.setDate(Re2Object.optString(dateIndex));
        // Every position parsed with Float.parseFloat must hold a number. optString yields "" for
        // a missing position, parseFloat then throws NumberFormatException, and this method does
        // not catch it.
        klineBean.setOpen(Float.parseFloat(Re2Object.optString(openIndex)));
        klineBean.setClose(Float.parseFloat(Re2Object.optString(3)));
        klineBean.setHigh(Float.parseFloat(Re2Object.optString(highIndex)));
        klineBean.setLow(Float.parseFloat(Re2Object.optString(lowIndex)));
        klineBean.setPrevClose(Float.parseFloat(Re2Object.optString(16)));
        klineBean.setVolume(Float.parseFloat(Re2Object.optString(volumeIndex)));
        // The turnover string is cut before its first dot, so it must contain one. Without a dot,
        // indexOf returns -1 and substring throws.
        klineBean.setTurnoverText(Re2Object.optString(turnoverIndex).substring(0,
                Re2Object.optString(turnoverIndex).indexOf(".")));
        klineBean.setRateText(Re2Object.optString(5));
        klineBean.setChangeText(Re2Object.optString(4));
        // Market cap comes from position 94 only in day mode; other modes store "0".
        if (chartMode == 1) {
            klineBean.setMarketCap(Re2Object.optString(94));
        } else {
            klineBean.setMarketCap("0");
        }
        if (chartMode == 1) {
            if (!Re2Object.optString(109).equals("0")) {
                Re2Object.optString(109).equals("1");
            }
        } else if (!(klineBean.getOpen() > klineBean.getClose()) && !(klineBean.getOpen() < klineBean.getClose())
                && !(klineBean.getOpen() > klineBeans.get(klineBeans.size() - 1).getClose())
                && !(klineBean.getOpen() < klineBeans.get(klineBeans.size() - 1).getClose())) {
            volumeColors.get(volumeColors.size() - 1).intValue();
            Color.parseColor("#ea4444");
        }
        // Descriptive fields are copied from the last existing bean, so klineBeans must not be
        // empty.
        KLineBean klineBean2 = klineBeans.get(klineBeans.size() - 1);
        klineBean.setCode(klineBean2.getCode());
        klineBean.setIndustry(klineBean2.getIndustry());
        klineBean.setPeriod(klineBean2.getPeriod());
        klineBean.setPeriodName(klineBean2.getPeriodName());
        klineBean.setDayOfWeek(klineBean2.getDayOfWeek());
        klineBean.setCode2(KLineUntils.nullToZero(klineBean2.getCode2()));
        klineBean.setTitleText(klineBean2.getTitleText());
        klineBean.setPinyin(klineBean2.getPinyin());
        klineBean.setAlias(klineBean2.getAlias());
        klineBean.setLabel(KLineUntils.nullToZero(klineBean2.getLabel()));
        klineBean.setSubtitle(klineBean2.getSubtitle());
        klineBean.setExchange(klineBean2.getExchange());
        klineBean.setTradeUnit(klineBean2.getTradeUnit());
        klineBean.setCurrency(klineBean2.getCurrency());
        klineBean.setSector(klineBean2.getSector());
        klineBean.setMarket(klineBean2.getMarket());
        klineBean.setRegion(klineBean2.getRegion());
        klineBean.setBoard(klineBean2.getBoard());
        klineBean.setIndexCode(klineBean2.getIndexCode());
        klineBean.setIndustryCode(klineBean2.getIndustryCode());
        klineBean.setTypeCode(klineBean2.getTypeCode());
        klineBean.setStockName(klineBean2.getStockName());
        klineBean.setAmountText(klineBean2.getAmountText());
        klineBean.setPeriodTag(klineBean2.getPeriodTag());
        klineBean.setYearTag(klineBean2.getYearTag());
        klineBean.setWeekTag(klineBean2.getWeekTag());
        klineBean.setRemark(klineBean2.getRemark());
        klineBean.setNote(klineBean2.getNote());
        klineBean.setPriceText(klineBean2.getPriceText());
        klineBean.setAmountVal(klineBean2.getAmountVal());
        klineBean.setVolumeVal(klineBean2.getVolumeVal());
        klineBean.setPe(klineBean2.getPe());
        klineBean.setPb(klineBean2.getPb());
        klineBean.setTradingStatus(klineBean2.getTradingStatus());
        klineBean.setTurnoverRate(klineBean2.getTurnoverRate());
        klineBean.setTotalShares(klineBean2.getTotalShares());
        klineBean.setSellPrice(klineBean2.getSellPrice());
        klineBean.setBuyPrice(klineBean2.getBuyPrice());
        klineBean.setLimitUp(klineBean2.getLimitUp());
        klineBean.setLimitDown(klineBean2.getLimitDown());
        klineBean.setTradeCount(klineBean2.getTradeCount());
        klineBean.setDateLabel(klineBean2.getDateLabel());
        klineBean.setTimeLabel(klineBean2.getTimeLabel());

        // When the value at dateIndex equals code, the trend color is judged against the
        // second-to-last bar and color and the bean goes to appendKLine2; otherwise it is judged
        // against the last ones and goes to appendKLine. The matching branch needs at least two
        // entries in both klineBeans and candleColors.
        if (code.equals(Re2Object.optString(dateIndex))) {
            appendKLine2(klineBean, klineBeans, KLineUntils.getTrendColor(Re2Object.optString(109), klineBean,
                    klineBeans.get(klineBeans.size() - 2), candleColors.get(candleColors.size() - 2)));

        } else {
            appendKLine(klineBean, klineBeans, KLineUntils.getTrendColor(Re2Object.optString(109), klineBean,
                    klineBeans.get(klineBeans.size() - 1), candleColors.get(candleColors.size() - 1)));

        }
    }

    /**
     * 设置指标的自动联动滚动
     */
    public void autoScrollIndexList() {
        System.out.println(chartMode + "sbcartoonListener" + characteristicIndexList.size());
        // The two delays set the order: the sweep to the end always starts before the return to
        // the top.
        new java.util.Timer().schedule(
                new java.util.TimerTask() {
                    @Override
                    public void run() {
                        // The size is read when the task runs, so this scrolls to the last item of
                        // the list as it is 500 ms after the call. The 2000 ms task then brings
                        // the list back to the first item. Each call starts two new Timer threads.
                        charIndexRecycler.smoothScrollToPosition(characteristicIndexList.size()-1);
                        System.out.println("task1="+(characteristicIndexList.size()-1));
                    }
                },
                500
        );
        new java.util.Timer().schedule(
                new java.util.TimerTask() {
                    @Override
                    public void run() {
                        charIndexRecycler.smoothScrollToPosition(0);
                        System.out.println("task2="+ KLineUntils.findIndexPosition(characteristicIndexList,characteristicIndex));
                    }
                },
                2000
        );
    }

    /**
     * type=1：长按时显示对应K线的数值
     * type=2：松开时清除标记
     *
     * @param position：对应K线位置下标
     */
    public void updateLongPressInfo(int position, int type) {
        if (type == 1) {
            int mode = this.chartMode;
            // Modes other than 1, 2 and 3 only hide the lower chart. The label block below still
            // runs for them, using the minute-style date format.
            if (mode != 1 && mode != 2 && mode != 3) {
                volumeValueLayout.setVisibility(View.GONE);
            } else if (mode == 1) {
                String amountVal = (fuQuanType == 1 ? adjustedKLineBeans : klineBeans).get(position).getAmountVal();
                String volumeVal = (fuQuanType == 1 ? adjustedKLineBeans : klineBeans).get(position).getVolumeVal();
                String marketCapVal = (fuQuanType == 1 ? adjustedKLineBeans : klineBeans).get(position).getMarketCap();
                // An amount value of exactly "1" marks the bar as flagged, and the flag shows the
                // bar's volume text.
                if ("1".equals(amountVal)) {
                    stockQFlagLayout.setVisibility(View.VISIBLE);
                    stockQFlagText.setText( volumeVal);
                } else {
                    stockQFlagLayout.setVisibility(View.GONE);
                    stockQFlagText.setText("");
                }
                // The lower chart is only switched when the "downChartFlag" preference is 1. A
                // missing preference counts as 1.
                if (BaseWhiteFragment.preferences.getInt("downChartFlag", 1) == 1) {
                    // A null market cap hides the lower chart but leaves indexLoaded unchanged. A
                    // value of "0" hides it and clears indexLoaded.
                    if (marketCapVal != null) {
                        if (!"0".equals(marketCapVal)) {
                            indexLoaded = true;
                            volumeValueLayout.setVisibility(View.VISIBLE);
                        } else {
                            indexLoaded =false;
                            volumeValueLayout.setVisibility(View.GONE);
                        }
                    } else {
                        volumeValueLayout.setVisibility(View.GONE);
                    }
                }
            } else if (mode == 2 || mode == 3) {//周周期、月周期的标记显示和清除
                if ("1".equals(klineBeans.get(position).getAmountVal())) {
                    stockQFlagLayout.setVisibility(View.VISIBLE);
                    stockQFlagText.setText( klineBeans.get(position).getVolumeVal());
                } else {
                    stockQFlagLayout.setVisibility(View.GONE);
                    stockQFlagText.setText("");
                }
                volumeValueLayout.setVisibility(View.GONE);
            }

            try {
                longPressHiddenText.setVisibility(View.GONE);
                int currentMode = this.chartMode;
                if (currentMode != 1) {
                    if (currentMode == 2) {
                        // The date pattern follows the mode: 2 uses yyyyMMdd, 3 uses yyyyMM, and
                        // other non-daily modes use MMddmmss.
                        dateLabel.setText(myUntils.reformatDate( klineBeans.get(position).getDate(), "yyyyMMdd", "yyyy-MM-dd"));
                    } else if (currentMode == 3) {
                        dateLabel.setText(myUntils.reformatDate( klineBeans.get(position).getDate(), "yyyyMM", "yyyy-MM"));
                    } else {
                        dateLabel.setText(myUntils.reformatDate( klineBeans.get(position).getDate(), "MMddmmss", "MM-dd mm:ss"));
                    }
                    Log.v("TAG", "1652=" + myUntils.formatWithDecimals(klineBeans.get(position).getOpen(),2));

                    // Label names do not match their content: amountLabel shows open, closeLabel
                    // high, auxLabel low and hiLabelText close.
                    amountLabel.setText(myUntils.formatWithDecimals(klineBeans.get(position).getOpen(),2));
                    closeLabel.setText(myUntils.formatWithDecimals(klineBeans.get(position).getHigh(),2));
                    auxLabel.setText(myUntils.formatWithDecimals(klineBeans.get(position).getLow(),2));
                    hiLabelText.setText(myUntils.formatWithDecimals(klineBeans.get(position).getClose(),2));
                    midLabel.setText(klineBeans.get(position).getTimeText());
                    // These four codes take the numeric unit formatting; every other code passes
                    // the raw turnover text through.
                    if (!(stockCode2.equals("999999") || stockCode2.equals("000000") || stockCode2.equals("399006") ||stockCode2.equals("399005"))) { //指数特殊处理
                        outerLabel.setText(myUntils.formatUnitNumber(klineBeans.get(position).getTurnoverText()));
                    } else {
                        outerLabel.setText(myUntils.formatNumberUnit(Float.parseFloat(klineBeans.get(position).getTurnoverText())));
                    }

                    // 获取涨跌额并格式化为字符串
                    Log.v("TAG", "1739="+klineBeans.get(position).getChangeText());

                    // The change and rate texts only give the size of the move. The sign is added
                    // below from a price comparison, not taken from the text. For example, a
                    // change of "1.234" formats to "1.23"; with a previous close of 10.00 and a
                    // close of 8.77 the label shows "-1.23".
                    String changeStr =  myUntils.formatTwoDecimals(Float.valueOf(klineBeans.get(position).getChangeText()));
                    String rateVal = myUntils.formatTwoDecimals(Float.valueOf(klineBeans.get(position).getRateText()));
                    String finalChangeStr = "0.00";
                    String finalRateVal = "0.00";
                    // 第一根K线与昨收比较，其余K线与前一根K线的收盘价比较
                    if (changeStr.equals("0.00")) {
                        finalChangeStr = "0.00";
                        finalRateVal = "0.00";
                    } else {
                        if (position == 0) {
                            if (klineBeans.get(position).getPrevClose() > klineBeans.get(position).getClose()) {
                                finalChangeStr = "-" + changeStr;
                                finalRateVal = "-" + rateVal;
                            } else {
                                finalChangeStr = "+" + changeStr;
                                finalRateVal = "+" + rateVal;
                            }
                        } else {
                            if (klineBeans.get(position-1).getClose() > klineBeans.get(position).getClose()) {
                                finalChangeStr = "-" + changeStr;
                                finalRateVal = "-" + rateVal;
                            } else {
                                finalChangeStr = "+" + changeStr;
                                finalRateVal = "+" + rateVal;
                            }
                        }
                    }

                    openLabel.setText(finalChangeStr);
                    infoText.setText(finalRateVal + "%");

                    if (position > 0) {
                        // Colour rule for each price: the first colour when it is above the
                        // reference close, the second when below, the third when exactly equal.
                        // The reference is the previous bar's close, or getPrevClose() for the bar
                        // at position 0.
                        if (klineBeans.get(position).getOpen() > klineBeans.get(position - 1).getClose()) {
                            amountLabel.setTextColor(Color.parseColor("#ea4444"));
                        } else if (klineBeans.get(position).getOpen() < klineBeans.get(position - 1).getClose()) {
                            amountLabel.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            amountLabel.setTextColor(Color.parseColor("#8e96a2"));
                        }
                        if (klineBeans.get(position).getHigh() > klineBeans.get(position - 1).getClose()) {
                            closeLabel.setTextColor(Color.parseColor("#ea4444"));
                        } else if (klineBeans.get(position).getHigh() < klineBeans.get(position - 1).getClose()) {
                            closeLabel.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            closeLabel.setTextColor(Color.parseColor("#8e96a2"));
                        }
                        if (klineBeans.get(position).getLow() > klineBeans.get(position - 1).getClose()) {
                            auxLabel.setTextColor(Color.parseColor("#ea4444"));
                        } else if (klineBeans.get(position).getLow() < klineBeans.get(position - 1).getClose()) {
                            auxLabel.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            auxLabel.setTextColor(Color.parseColor("#8e96a2"));
                        }
                        if (klineBeans.get(position).getClose() > klineBeans.get(position - 1).getClose()) {
                            hiLabelText.setTextColor(Color.parseColor("#ea4444"));
                            openLabel.setTextColor(Color.parseColor("#ea4444"));
                            infoText.setTextColor(Color.parseColor("#ea4444"));
                        } else if (klineBeans.get(position).getClose() < klineBeans.get(position - 1).getClose()) {
                            hiLabelText.setTextColor(Color.parseColor("#10b872"));
                            openLabel.setTextColor(Color.parseColor("#10b872"));
                            infoText.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            hiLabelText.setTextColor(Color.parseColor("#8e96a2"));
                            openLabel.setTextColor(Color.parseColor("#8e96a2"));
                            infoText.setTextColor(Color.parseColor("#8e96a2"));
                        }
                    } else {
                        if (klineBeans.get(position).getOpen() > klineBeans.get(position).getPrevClose()) {
                            amountLabel.setTextColor(Color.parseColor("#ea4444"));
                        } else if (klineBeans.get(position).getOpen() < klineBeans.get(position).getPrevClose()) {
                            amountLabel.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            amountLabel.setTextColor(Color.parseColor("#8e96a2"));
                        }
                        if (klineBeans.get(position).getHigh() > klineBeans.get(position).getPrevClose()) {
                            closeLabel.setTextColor(Color.parseColor("#ea4444"));
                        } else if (klineBeans.get(position).getHigh() < klineBeans.get(position).getPrevClose()) {
                            closeLabel.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            closeLabel.setTextColor(Color.parseColor("#8e96a2"));
                        }
                        if (klineBeans.get(position).getLow() > klineBeans.get(position).getPrevClose()) {
                            auxLabel.setTextColor(Color.parseColor("#ea4444"));
                        } else if (klineBeans.get(position).getLow() < klineBeans.get(position).getPrevClose()) {
                            auxLabel.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            auxLabel.setTextColor(Color.parseColor("#8e96a2"));
                        }
                        if (klineBeans.get(position).getPrevClose() > klineBeans.get(position).getClose()) {
                            hiLabelText.setTextColor(Color.parseColor("#10b872"));
                            openLabel.setTextColor(Color.parseColor("#10b872"));
                            infoText.setTextColor(Color.parseColor("#10b872"));
                        } else if (klineBeans.get(position).getPrevClose() < klineBeans.get(position).getClose()) {
                            hiLabelText.setTextColor(Color.parseColor("#ea4444"));
                            openLabel.setTextColor(Color.parseColor("#ea4444"));
                            infoText.setTextColor(Color.parseColor("#ea4444"));
                        } else {
                            openLabel.setTextColor(Color.parseColor("#8e96a2"));
                            infoText.setTextColor(Color.parseColor("#8e96a2"));
                            hiLabelText.setTextColor(Color.parseColor("#8e96a2"));
                        }
                    }

                    priceLabel.setText(myUntils.formatVolume((klineBeans.get(position).getVolume())));
                } else if (currentMode == 1) {
                    // 日K按复权类型取对应数据
                    KLineBean bean = fuQuanType == 1 ? adjustedKLineBeans.get(position) : klineBeans.get(position);
                    dateLabel.setText(myUntils.reformatDate(bean.getDate(), "yyyyMMdd", "yyyy-MM-dd"));
                    float open = bean.getOpen();
                    float high = bean.getHigh();
                    float low = bean.getLow();
                    float close = bean.getClose();
                    String timeText = bean.getTimeText();
                    Log.v("TAG", "1652===" + myUntils.formatWithDecimals(open, 2));
                    amountLabel.setText(myUntils.formatWithDecimals(open, 2));
                    closeLabel.setText(myUntils.formatWithDecimals(high, 2));
                    auxLabel.setText(myUntils.formatWithDecimals(low, 2));
                    hiLabelText.setText(myUntils.formatWithDecimals(close, 2));
                    midLabel.setText(timeText);
                    String turnoverText = bean.getTurnoverText();
                    String changeText = bean.getChangeText();
                    String rateText = bean.getRateText();
                    float prevClose = bean.getPrevClose();
                    if (!(stockCode2.equals("999999") || stockCode2.equals("000000") || stockCode2.equals("399006") || stockCode2.equals("399005"))) { //指数特殊处理
                        outerLabel.setText(myUntils.formatUnitNumber(turnoverText));
                    } else {
                        outerLabel.setText(myUntils.formatNumberUnit(Float.parseFloat(turnoverText)));
                    }
                    String changeStr = myUntils.formatTwoDecimals(Float.valueOf(changeText));
                    String rateVal = myUntils.formatTwoDecimals(Float.valueOf(rateText));
                    String finalRateVal = "0.00";
                    String finalChangeStr;
                    if (changeStr.equals("0.00")) {
                        finalChangeStr = "0.00";
                    } else if (prevClose > close) {
                        finalChangeStr = "-" + changeStr;
                        finalRateVal = "-" + rateVal;
                    } else {
                        finalChangeStr = "+" + changeStr;
                        finalRateVal = "+" + rateVal;
                    }
                    openLabel.setText(finalChangeStr);
                    infoText.setText(finalRateVal + "%");
                    if (position > 0) {
                        // The previous close comes from the same list as the current bar, so
                        // adjusted prices are only compared with adjusted prices.
                        float lastClose = (fuQuanType == 1 ? adjustedKLineBeans.get(position - 1) : klineBeans.get(position - 1)).getClose();
                        if (open > lastClose) {
                            amountLabel.setTextColor(Color.parseColor("#ea4444"));
                        } else if (open < lastClose) {
                            amountLabel.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            amountLabel.setTextColor(Color.parseColor("#8e96a2"));
                        }
                        if (high > lastClose) {
                            closeLabel.setTextColor(Color.parseColor("#ea4444"));
                        } else if (high < lastClose) {
                            closeLabel.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            closeLabel.setTextColor(Color.parseColor("#8e96a2"));
                        }
                        if (low > lastClose) {
                            auxLabel.setTextColor(Color.parseColor("#ea4444"));
                        } else if (low < lastClose) {
                            auxLabel.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            auxLabel.setTextColor(Color.parseColor("#8e96a2"));
                        }
                        System.out.println("nClose=" + close + "|oClose=" + lastClose);
                        if (close > lastClose) {
                            hiLabelText.setTextColor(Color.parseColor("#ea4444"));
                            openLabel.setTextColor(Color.parseColor("#ea4444"));
                            infoText.setTextColor(Color.parseColor("#ea4444"));
                        } else if (close < lastClose) {
                            hiLabelText.setTextColor(Color.parseColor("#10b872"));
                            openLabel.setTextColor(Color.parseColor("#10b872"));
                            infoText.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            hiLabelText.setTextColor(Color.parseColor("#8e96a2"));
                            openLabel.setTextColor(Color.parseColor("#8e96a2"));
                            infoText.setTextColor(Color.parseColor("#8e96a2"));
                        }
                    } else {
                        if (open > prevClose) {
                            amountLabel.setTextColor(Color.parseColor("#ea4444"));
                        } else if (open < prevClose) {
                            amountLabel.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            amountLabel.setTextColor(Color.parseColor("#8e96a2"));
                        }
                        if (high > prevClose) {
                            closeLabel.setTextColor(Color.parseColor("#ea4444"));
                        } else if (high < prevClose) {
                            closeLabel.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            closeLabel.setTextColor(Color.parseColor("#8e96a2"));
                        }
                        if (low > prevClose) {
                            auxLabel.setTextColor(Color.parseColor("#ea4444"));
                        } else if (low < prevClose) {
                            auxLabel.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            auxLabel.setTextColor(Color.parseColor("#8e96a2"));
                        }
                        if (close > prevClose) {
                            hiLabelText.setTextColor(Color.parseColor("#ea4444"));
                            openLabel.setTextColor(Color.parseColor("#ea4444"));
                            infoText.setTextColor(Color.parseColor("#ea4444"));
                        } else if (close < prevClose) {
                            hiLabelText.setTextColor(Color.parseColor("#10b872"));
                            openLabel.setTextColor(Color.parseColor("#10b872"));
                            infoText.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            hiLabelText.setTextColor(Color.parseColor("#8e96a2"));
                            openLabel.setTextColor(Color.parseColor("#8e96a2"));
                            infoText.setTextColor(Color.parseColor("#8e96a2"));
                        }
                    }
                    // Volume and after-hours values always come from klineBeans, even when prices
                    // come from adjustedKLineBeans. Both lists must therefore hold a bar at the
                    // same position.
                    priceLabel.setText(myUntils.formatVolume(klineBeans.get(position).getVolume()));
                    afterHoursVolumeTitle.setText("盘后量");
                    afterHoursAmountTitle.setText("盘后额");
                    afterHoursVolumeText.setText(klineBeans.get(position).getExtraValue1());
                    afterHoursAmountText.setText(klineBeans.get(position).getRemarkA());
                }
            } catch (Exception e) {
                // 捕获潜在的异常，保证不崩溃，并重新请求数据
                Log.e("StockDetailKLine", "长按显示数据错误：" + e.getMessage());
                // Any failure while filling the labels lands here and triggers a new data request.
                // This covers a position outside a list, and text that Float.valueOf or
                // Float.parseFloat cannot parse. Because this runs on every long-press event,
                // repeated failures send repeated requests.
                requestKLineData();
            }
        } else if (type == 2) {
            int mode = this.chartMode;
            if (mode == 1 || mode == 2 || mode == 3) {
                // 抬起时隐藏标记
                stockQFlagLayout.setVisibility(View.GONE);
                stockQFlagText.setText( "");
            }
            // indexLoaded is set even when the chart stays hidden because the last bar's market
            // cap is "0".
            if (this.chartMode == 1 && BaseWhiteFragment.preferences.getInt("downChartFlag", 1) == 1) {
                indexLoaded =true;
                if (klineBeans != null && klineBeans.size() > 0) {
                    // On release the lower chart is only re-shown, and only when the last bar's
                    // market cap is not "0". It is never hidden here.
                    if (!"0".equals(klineBeans.get(klineBeans.size() - 1).getMarketCap())) {
                        volumeValueLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    public void requestKLineData() {
        String params;
        try {
            String json = buildKLineRequest();
            // The JSON is AES-encrypted with the key and IV from resources and sent form-encoded
            // as a single "para" field.
            params = "para=" + AES.encrypt(getResources().getString(R.string.key),
                    getResources().getString(R.string.iv), json);
        } catch (Exception e) {
            Log.e("StockDetailKLine", "request:" + e.getMessage());
            // The request is still sent when encryption fails, with null parameters. The reply is
            // handled by MyStringCallback.
            params = null;
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(params).build().execute(new StockDetailKLineFragment2.MyStringCallback());
    }

    /**
     * 加载MA分析的数据
     */
    public void loadMaData() {
        // Moving averages are computed from the list that matches the adjustment type. For any
        // value other than 0 or 1 nothing is recomputed, and the existing baseLineEntries are
        // reused.
        if (fuQuanType == 0) {
            computeMovingAverages(klineBeans);
        } else if (fuQuanType == 1) {
            computeMovingAverages(adjustedKLineBeans);
        }

        dataSets = new ArrayList<>();
        dataSets.add(createLineDataSet("0", baseLineEntries));

        // Each key is a fixed MA slot, and its value is the period shown. A missing key or a value
        // of 0 hides the row. For example, key 20 with value 30 shows "MA30:" in the third row.
        if(maPeriods.get(5,0)!=0){
            ma5Layout.setVisibility(View.VISIBLE);
            ma5NameText.setText("MA"+String.valueOf(maPeriods.get(5))+":");
        }else{
            ma5Layout.setVisibility(View.GONE);
        }

        if(maPeriods.get(10,0)!=0){
            ma10Layout.setVisibility(View.VISIBLE);
            ma10NameText.setText("MA"+String.valueOf(maPeriods.get(10))+":");
        }else{
            ma10Layout.setVisibility(View.GONE);

        }


        if(maPeriods.get(20,0)!=0){
            ma20Layout.setVisibility(View.VISIBLE);
            ma20NameText.setText("MA"+String.valueOf(maPeriods.get(20))+":");
        }else{
            ma20Layout.setVisibility(View.GONE);
        }

        if(maPeriods.get(60,0)!=0){
            ma60Layout.setVisibility(View.VISIBLE);
            ma60NameText.setText("MA"+String.valueOf(maPeriods.get(60))+":");
        }else{
            ma60Layout.setVisibility(View.GONE);
        }

        if(maPeriods.get(120,0)!=0){
            ma120Layout.setVisibility(View.VISIBLE);
            ma120NameText.setText("MA"+String.valueOf(maPeriods.get(120))+":");
        }else{
            ma120Layout.setVisibility(View.GONE);
        }

        if(maPeriods.get(250,0)!=0){
            ma250Layout.setVisibility(View.VISIBLE);
            ma250NameText.setText("MA"+String.valueOf(maPeriods.get(250))+":");
        }else{
            ma250Layout.setVisibility(View.GONE);
        }

        // A new CombinedData is built on every call, but candleData is reused. candleData must
        // already be built before this runs.
        combinedData = new CombinedData(xLabels);
        lineData2 = new LineData(xLabels, dataSets);

        combinedData.setData(candleData);
        combinedData.setData(lineData2);
        mainChart.setData(combinedData);
        // This rescales the y axis to the bars currently visible instead of the whole series.
        mainChart.setAutoScaleMinMaxEnabled(true);
        mainChart.notifyDataSetChanged();
        mainChart.invalidate();

    }

    /**
     * 显示盘后量、盘后额相关控件
     * */
    public void showAfterHoursViews(){
        afterHoursVolumeTitle.setVisibility(View.VISIBLE);
        afterHoursVolumeText.setVisibility(View.VISIBLE);
        afterHoursAmountTitle.setVisibility(View.VISIBLE);
        afterHoursAmountText.setVisibility(View.VISIBLE);
    }

    /**
     * 设置盘后量、盘后额标题并显示相关控件
     * */
    public void showAfterHoursLabels(){
            // Unlike showAfterHoursViews, this also sets the two titles before showing the views.
            afterHoursVolumeTitle.setText("盘后量");
            afterHoursAmountTitle.setText("盘后额");
        afterHoursVolumeTitle.setVisibility(View.VISIBLE);
        afterHoursVolumeText.setVisibility(View.VISIBLE);
        afterHoursAmountTitle.setVisibility(View.VISIBLE);
        afterHoursAmountText.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新K线图和成交量图
     */
    public void refreshCharts() {
        // The order matters: data set first, then the data container, then the chart, then the
        // redraw. Each step recalculates the ranges the next one reads. Use this after entries are
        // changed in place.
        candleDataSet.notifyDataSetChanged();
        combinedData.notifyDataChanged();
        mainChart.notifyDataSetChanged();
        mainChart.invalidate();

        volumeBarDataSet.notifyDataSetChanged();
        volumeBarData.notifyDataChanged();
        volumeChart.notifyDataSetChanged();
        volumeChart.invalidate();

    }

    /**
     * Maps a signal number to its display name. Cases 2, 4 and 14 keep the default name. Any
     * number with no case of its own, such as 0, negatives or 16 and above, returns "".
     */
    public String getSignalName(int countNum) {
        String name = "\u77ed\u7ebf\u4fe1\u53f7";
        switch (countNum) {
            case 1:
                name = "\u4e2d\u7ebf\u4fe1\u53f7";
                break;
            case 2:
            case 4:
            case 14:
                break;
            case 3:
                name = "\u7ea2\u8272\u8d27\u5e01";
                break;
            case 5:
                name = "\u57df\u52a0\u7ea7\u522b";
                break;
            case 6:
                name = "\u751f\u6b7b\u4fe1\u53f7";
                break;
            case 7:
                name = "\u516b\u9635\u56fe";
                break;
            case 8:
                name = "\u76d8\u4e2d\u4e91\u80a1";
                break;
            case 9:
                name = "\u91d1\u878d\u5927\u5e08";
                break;
            case 10:
                name = "\u6293\u6da8\u505c";
                break;
            case 11:
                name = "\u4e91\u80a1\u6295\u987e";
                break;
            case 12:
                name = "\u673a\u4f1a\u98ce\u9669";
                break;
            case 13:
                name = "\u706b\u725b\u56fe";
                break;
            // Falls through on purpose: when index14Enabled is false the default name is kept,
            // otherwise the default branch blanks it. The cast requires the host activity to be a
            // KLineMainActivity.
            case 15:
                // 未开启时保留默认名称，否则落入default
                if (!((KLineMainActivity) this.getActivity()).index14Enabled) {
                    break;
                }
            default:
                name = "";
                break;
        }
        return name;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //添加监听事件-取消ma自定义
        LiveDataBus.get().with("btn_maCancel", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override public void onChanged(@Nullable Boolean onCheckedChanged) {
                // Drops the dialog reference and gives touch back to the main chart.
                classicCaseDialog = null;
                mainChart.setTouchEnabled(true);
            }
        });

        //通知已更改
        LiveDataBus.get().with("StockDetailKLineFragment2_onChanged", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean onCheckedChanged) {
                refreshIndicatorLabels();
                onCheckedChanged.booleanValue();
            }
        });

        // commit() writes synchronously, so the reset flag is stored before anything below reads
        // preferences.
        editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
        Log.v("TAG", "571=" + preferences.getBoolean("HAVE_HIGHLIGHT", false));
        editor.putBoolean("isAddActivity", true).commit();

        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        stockCode2 = getArguments().getString("SecurityID");
        chartMode = getArguments().getInt("kType");
        selectedDate = getArguments().getString("newValue");
        stockName = getArguments().getString("preValue");
        stockName2 = getArguments().getString("preValue2");
        periodKey = getArguments().getString("SecurityName");
        stockCode = getArguments().getString("nowDTime");
        exchangeCode = getArguments().getString("tColor");
        periodType = getArguments().getString("StockType");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Eight-digit year-month-day string in the device's default time zone.
        currentIndexCode = sdf.format(new Date(System.currentTimeMillis()));

        // The list is parsed only when the argument is non-empty; otherwise characteristicIndexes
        // stays null.
        if (!getArguments().getString("CharacteristicIndexList").equals("")) {
            System.out.println("StockDetailKLineFragment2 \u884c\u6570:576 list:" + getArguments().getString("CharacteristicIndexList"));
            characteristicIndexes = gson.fromJson(getArguments().getString("CharacteristicIndexList"), new TypeToken<List<CharacteristicIndexModel>>(){}.getType());
        }
        isHighlighted = getArguments().getBoolean("isVisibleRedPoint");
        // The join message is built only for mode 1 and modes above 3. Modes 2 and 3 leave
        // joinGroupMessage null.
        switch (chartMode) {
            case 1://日K
                joinGroupMessage = "[\"joinGroupDetail\",[\"" + stockCode2 + "\"]]";
                break;

            default:
                if (chartMode > 3) {
                    joinGroupMessage = "[\"joinGroupDetail\",[\"" + stockCode2 + "\"]]";
                }
                break;
        }
        // Exchange "0" prefixes "+" and "1" prefixes "-", for example "1.23" becomes "+1.23" or
        // "-1.23". A value already containing "-" is left alone. stockName2 follows stockName's
        // check, not its own. Any other exchange code leaves both unchanged.
        if (exchangeCode.equals("0")) {
            if (!stockName.contains("-")) {
                stockName = "+" + stockName;
                stockName2 = "+" + stockName2;
            }
        } else if (exchangeCode.equals("1")) {
            if (!stockName.contains("-")) {
                stockName = "-" + stockName;
                stockName2 = "-" + stockName2;
            }
        }

        initDaoSession();

        // For mode 1, SecurityID "X" and member_id 42 this yields
        // {"action":"GetKLine","type":"day","SecurityID":"X","member_id":42}. member_id is
        // inserted unquoted.
        requestKey = "{\"action\":\"" + getKLineAction(chartMode) + "\"," + getKLineParam(chartMode) + ",\"SecurityID\":\"" + stockCode2 + "\",\"member_id\":" + preferences.getString("member_id", "") + "}";
        loadMaPeriods();

        // These listeners are static, so each onCreate replaces them and they always act on the
        // most recently created fragment.
        phlShowListener = new ShowPhlListener() {
            @Override
            public void onShow() {
                notifyPhlShow();
            }
        };
        gonePhlListener = new GonePhlListener() {
            @Override
            public void onGone() {
                LiveDataBus.get().with("showPhl_default").setValue(false);
            }
        };
        cartoonListener = new SBcartoonListener() {
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_stockdetail_kline2, container, false);
        // Opens the gate checked at the top of setUserVisibleHint. onDestroy closes it again.
        showPhlFlag = true;
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulled after stopping, so a repeated teardown does not stop the same worker twice.
        if (webSocketWorker != null) {
            webSocketWorker.close();
            webSocketWorker = null;
        }
        if (mainChart != null) {
            mainChart.startAnimation(true);
            mainChart.startAnimation2(true);
        }
        // These flags are static and shared by every instance, so destroying any one fragment
        // resets them for all.
        showPhlFlag = false;
        chartVisible = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the child FragmentManager field by reflection to the manager it holds, not to
        // null: the fragment library uses it again on destroy, detach and a new view, and renews
        // it itself on detach.
        try {
            // Looks the field up by name. If Fragment has no field with that name, view teardown
            // throws a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, getChildFragmentManager());

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v("TAG", "onResume=" + preferences.getInt("isLogin", 0));
        // Any nonzero isLogin hides noLoginLayout; 0 or a missing key shows it.
        if (preferences.getInt("isLogin", 0) != 0) {
            noLoginLayout.setVisibility(View.GONE);
        } else {
            noLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Closed on every stop, not only on destroy. Nothing in this class opens it, so it is
        // closed only when set.
        if (database != null) {
            database.close();
        }
        vibrator.cancel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // Requires data to be non-null with both integer lists holding at least three entries.
            // The MA periods are reloaded and the K-line refreshed before the returned values are
            // read.
            case 101:
                loadMaPeriods();
                loadMaData();
                // 获取返回参数
                ArrayList<Integer> mkLines = data.getIntegerArrayListExtra("mkLine");
                // MACD is redrawn only when one of its three periods changed. fuQuanType 0 uses
                // the raw list and 1 the adjusted list; any other value skips the redraw.
                if (macdLong != mkLines.get(0) || fastPeriod != mkLines.get(1) || macdMid != mkLines.get(2)) {
                    macdLong = mkLines.get(0);
                    fastPeriod = mkLines.get(1);
                    macdMid = mkLines.get(2);
                    switch (fuQuanType) {
                        case 0:
                            drawMacd(klineBeans);
                            break;
                        case 1:
                            drawMacd(adjustedKLineBeans);
                            break;
                    }
                }
                ArrayList<Integer> kdjLines = data.getIntegerArrayListExtra("KDJkLine");
                if (kdjPeriod != kdjLines.get(0) || kSmoothing != kdjLines.get(1) || dSmoothing != kdjLines.get(2)) {
                    kdjPeriod = kdjLines.get(0);
                    kSmoothing = kdjLines.get(1);
                    dSmoothing = kdjLines.get(2);
                    // For 9, 3 and 3 this reads "KDJ(9,3,3)".
                    String kdjLabel = "KDJ(" + kdjPeriod + "," + kSmoothing + "," + dSmoothing + ")";
                    kdjInfoText.setText(kdjLabel);
                    switch (fuQuanType) {
                        case 0:
                            drawKdj(klineBeans);
                            break;
                        case 1:
                            drawKdj(adjustedKLineBeans);
                            break;
                    }
                }
                // The raw charts are repopulated only when the raw list exists. Otherwise the
                // adjusted list is rebuilt.
                if (fuQuanType == 0) {
                    if (klineBeans != null) populateCharts(klineBeans, 0);
                } else {
                    buildPreFuQuanList();
                }

                updateMaLabel(0, 2);
                charactIndexLayout.setVisibility(View.GONE);

                // Clears highlights so no marker from before the settings change stays on screen.
                volumeChart.highlightValues(null);
                mainChart.highlightValue(null);

                break;
            default:
        }
    }

    public void notifyPhlShow() {
        LiveDataBus.get().with("showPhl_default").setValue(true);
        LiveDataBus.get().with("DIAGNOSIS_YELLOW_POP").setValue(true);
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // 清除所有图表的高亮
        if (mainChart != null) mainChart.highlightValues(null);
        if (volumeChart != null) volumeChart.highlightValues(null);
        if (macdChart != null) macdChart.highlightValues(null);
        if (kdjChart != null) kdjChart.highlightValues(null);
        if (qkChart != null) qkChart.highlightValues(null);
        if (rzrqChart != null) rzrqChart.highlightValues(null);
        if (amountBarChart != null) amountBarChart.highlightValues(null);
        if (minute30VolumeChart != null) minute30VolumeChart.highlightValues(null);
        if (zhfyChart != null) zhfyChart.highlightValues(null);
        updateMaLabel(0, 2);
    }

    public void hideTextViews() {
        afterHoursVolumeTitle.setVisibility(View.GONE);
        afterHoursVolumeText.setVisibility(View.GONE);
        afterHoursAmountTitle.setVisibility(View.GONE);
        afterHoursAmountText.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        // Runs only when firstLoad has been cleared. Setting it back to true keeps a later
        // onViewCreated from repeating this block.
        if (!firstLoad) {
            System.out.println("2455=onViewCreated");
            if (isAdded()) loadKLineData();

            firstLoad = true;

            // Requires the host to be a DiagnosisStockDetailActivity2. The value read here is
            // one-based, while entry getIndex() values are zero-based, hence the "- 1" below.
            characteristicIndex = ((DiagnosisStockDetailActivity2) this.getActivity()).getCurrentIndex();
            Log.v("TAG", "549==" + characteristicIndex);

            if (characteristicIndexList != null && characteristicIndexList.size() > 0) {
                // In daily mode exactly one entry ends up selected: the match is set and every
                // other entry is cleared.
                if (chartMode == 1) {
                    for (int i = 0; i < characteristicIndexList.size(); i++) {
                        if (characteristicIndexList.get(i).getIndex() == characteristicIndex - 1) {
                            characteristicIndexList.get(i).setSelected(true);
                        } else {
                            characteristicIndexList.get(i).setSelected(false);
                        }

                    }
                } else {
                    // In other modes only indexes 3, 6 and 16 mark their match, and other entries
                    // keep their previous flag. Any other index clears every selection.
                    if (
                            characteristicIndex == 3 || characteristicIndex == 6 || characteristicIndex == 16
                    ) {
                        for (int i = 0; i < characteristicIndexList.size(); i++) {
                            if (characteristicIndexList.get(i).getIndex() == characteristicIndex - 1) {
                                characteristicIndexList.get(i).setSelected(true);
                            }
                        }

                    } else {
                        for (int i = 0; i < characteristicIndexList.size(); i++) {
                            characteristicIndexList.get(i).setSelected(false);
                        }
                    }
                }

            }
            characteristicIndexAdapter.notifyDataSetChanged();

            diagnosisFlag = characteristicIndex;
            // Passes the zero-based form, the same offset used for the list above.
            updateKLinePeriod(characteristicIndex - 1, true);
        }
    }

    /**
     * Parameters are stored under different field names: gti goes to stockName, momentum to
     * stockName2, stockName to periodKey, headerHide to stockCode, currentPrice to exchangeCode
     * and kType to periodType. chartMode only picks the bar width and is not stored.
     */
    public void setStockParams(String stockCode, int chartMode, String newValue, String gti, String momentum, String stockName, String currentPrice, String headerHide, String kType) {
        this.stockCode2 = stockCode;
        this.selectedDate = newValue;
        this.stockName = gti;
        this.stockName2 = momentum;
        this.periodKey = stockName;
        this.stockCode = headerHide;
        this.exchangeCode = currentPrice;
        // Same sign rule as in onCreate, but the "-" check looks at the raw gti argument.
        if (exchangeCode.equals("0")) {
            if (!gti.contains("-")) {
                this.stockName = "+" + gti;
                this.stockName2 = "+" + momentum;
            }
        } else if (exchangeCode.equals("1")) {
            if (!gti.contains("-")) {
                this.stockName = "-" + gti;
                this.stockName2 = "-" + momentum;
            }
        }
        // Modes outside 1 to 8 keep the previous width, which starts at 2f.
        switch (chartMode) {
            case 1:// 日k数据
                barWidth = 18f;
                break;
            case 2:// 周k数据
                barWidth = 4f;
                break;
            case 3:// 月k数据
                barWidth = 1f;
                break;
            case 4:
                barWidth = 14f;
                break;
            case 5:
                barWidth = 6f;
                break;
            case 6:
                barWidth = 4f;
                break;
            case 7:
                barWidth = 1f;
                break;
            case 8:
                barWidth = 1f;
                break;
        }

        this.periodType = kType;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Does nothing until onCreateView has run or after onDestroy.
        if (!showPhlFlag) return;
        if (isAdded()) {
            if (!isVisibleToUser) {
                // Unsubscribes only if the chart was visible. Nothing is sent when context or the
                // binder is missing, and a JSON error is only printed.
                if (chartVisible && isAdded()) {
                    try {
                        if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (isAdded()) {
                    try {
                        if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildKLineRequest());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Marked visible even when no subscribe message could be sent.
                userVisible = true;
            }
        }
    }

    /**
     * Disabling resets characteristicIndex to 0. indexDataFlag becomes "1" when checkIndexData
     * returns false and "2" when it returns true. It is updated only for daily mode with a nonzero
     * index and hasCharacteristicIndex set; otherwise it keeps its previous value.
     */
    public void showCharacteristicIndex(int index, boolean useBackground, boolean enabled) {
        if (enabled) {
            characteristicIndex = index;
        } else {
            characteristicIndex = 0;
        }
        if (hasCharacteristicIndex && chartMode == 1) {
            int currentIndex = characteristicIndex;
            if (currentIndex != 0) {
                KLineUntils.updateSignalVisibility(currentIndex, characteristicIndexList, klineBeans, preferences.getString("CharacteristicIndexNoData", ""), noDataInfo1Text, noDataInfo3Text, noDataInfoLayout, stockCode2,
                        preferences.getString("FreeAdmission", ""));
                if (!KLineUntils.shouldShowEmptySignal(characteristicIndex, characteristicIndexList, klineBeans, preferences.getString("CharacteristicIndexNoData", ""), noDataInfo1Text,
                        noDataInfo3Text)) {
                    indexDataFlag = "1";
                } else {
                    indexDataFlag = "2";
                }
            }
        }
        if (!useBackground) {
            mainChart.setNewCustomBgColor(false, null);
            if (enabled) {
                System.out.println("CharacteristicIndex111= " + characteristicIndex);
                // Indexes 1 and 2 share the down-plus-up marker pair with index 13.
                if (index != 1 && index != 2) {
                    // Index 4 draws its signal only in daily mode; other modes just reset the main
                    // indicators.
                    if (index == 4) {
                        if (chartMode == 1) {
                            drawFlySkyChart();
                            System.out.println("\u4e00\u98de\u51b2\u5929++");
                        } else {
                            updateLineData();
                            System.out.println("\u4e00\u98de\u51b2\u5929--");
                        }
                    } else if (index == 16) {
                        drawDoubleGoldChart();
                        System.out.println("\u53cc\u91d1\u64d2\u725b++" + characteristicIndex);
                    } else if (index == 3) {
                        // Overlays are reset before a marker is installed so the two do not stack.
                        if (flagA || flagB || flagC) {
                            updateLineData();
                        }
                        System.out.println("\u7ea2\u8272\u8d27\u5e01++");
                        mainChart.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up, characteristicIndex),
                                new myMarker_red_txt(getActivity(), R.layout.combinedmarker_red_txt, characteristicIndex), true, characteristicIndex);
                    } else if (index == 9) {
                        if (flagA || flagB || flagC) {
                            updateLineData();
                        }
                        mainChart.setNewMarkerView(new myMarker_up_txt(getActivity(), R.layout.combinedmarker_up_txt, characteristicIndex), null, true,
                                characteristicIndex);
                    } else if (index == 15) {
                        // Index 15 follows the same daily-only rule as index 4.
                        if (chartMode == 1) {
                            drawTrendChannel();
                        } else {
                            updateLineData();
                        }
                    } else if (index == 14) {
                        if (flagA || flagB || flagC) {
                            updateLineData();
                        }
                        mainChart.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up, characteristicIndex), null, true,
                                characteristicIndex);
                    } else if (index == 13) {
                        if (flagA || flagB || flagC) {
                            updateLineData();
                        }
                        mainChart.setNewMarkerView(new myMarker_down(getActivity(), R.layout.combinedmarker_up, characteristicIndex),
                                new myMarker_up(getActivity(), R.layout.combinedmarker_up, characteristicIndex), true, characteristicIndex);
                    } else {
                        if (flagA || flagB || flagC) {
                            updateLineData();
                        }
                        mainChart.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up, characteristicIndex), null, true,
                                characteristicIndex);
                    }
                } else {
                    if (flagA || flagB || flagC) {
                        updateLineData();
                    }
                    mainChart.setNewMarkerView(new myMarker_down(getActivity(), R.layout.combinedmarker_up, characteristicIndex),
                            new myMarker_up(getActivity(), R.layout.combinedmarker_up, characteristicIndex), true, characteristicIndex);
                }
            } else {
                if (flagA || flagB || flagC) {
                    updateLineData();
                }
                mainChart.setNewMarkerView(null, null, false, 0);
            }
            // Redraw is needed for the marker and background changes to appear.
            mainChart.invalidate();
        } else {
            // Background mode never shows markers: enabling sets a tinted background, and
            // disabling clears both.
            if (enabled) {
                if (flagA || flagB || flagC) {
                    updateLineData();
                }
                mainChart.setNewMarkerView(null, null, false, 0);
                mainChart.setNewCustomBgColor(true, "#33ff4433");
            } else {
                mainChart.setNewMarkerView(null, null, false, 0);
                mainChart.setNewCustomBgColor(false, null);
            }
            mainChart.invalidate();
        }
    }

    /**
     * Modes 4 to 8 use the minute action and 9 to 13 the multi-day action. Every other mode,
     * including 1 to 3, uses "GetKLine".
     */
    public String getKLineAction(int chartMode) {
        String action = "GetKLine";
        switch (chartMode) {
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                action = "getMinuteKline";
                break;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                action = "ManyDaysKline";
                break;
        }
        return action;
    }

    /**
     * Pairs with getKLineAction. Modes 9 to 13 request 2, 3, 4, 5 and 10 days. An unknown mode
     * returns "".
     */
    public String getKLineParam(int chartMode) {
        String param = "";
        switch (chartMode) {
            case 1:
                param = "\"type\":\"day\"";
                break;
            case 2:
                param = "\"type\":\"week\"";
                break;
            case 3:
                param = "\"type\":\"month\"";
                break;
            case 4:
                param = "\"Time\":1";
                break;
            case 5:
                param = "\"Time\":5";
                break;
            case 6:
                param = "\"Time\":15";
                break;
            case 7:
                param = "\"Time\":30";
                break;
            case 8:
                param = "\"Time\":60";
                break;
            case 9:
                param = "\"several_days\":2";
                break;
            case 10:
                param = "\"several_days\":3";
                break;
            case 11:
                param = "\"several_days\":4";
                break;
            case 12:
                param = "\"several_days\":5";
                break;
            case 13:
                param = "\"several_days\":10";
                break;
        }
        return param;
    }

    /**
     * Mirrors currentChart's gestures onto the charts in copyChart, so they stay aligned.
     */
    class CoupleChartGestureListener implements OnChartGestureListener {

        private Chart currentChart;
        private Chart[] copyChart;

        public CoupleChartGestureListener(Chart chart, Chart[] chartCopy) {
            currentChart = chart;
            copyChart = chartCopy;
        }

        /**
         * Copies all nine touch-matrix values, so every visible copy chart gets the same zoom and
         * pan as currentChart. Hidden charts are skipped and keep their old matrix.
         */
        public void syncMatrices() {
            float[] currentVal = new float[9];
            float[] newVal = new float[9];
            currentChart.getViewPortHandler().getMatrixTouch().getValues(currentVal);
            for (Chart chart : copyChart) {
                if (chart.getVisibility() == View.VISIBLE) {
                    Matrix copyMatrix = chart.getViewPortHandler().getMatrixTouch();
                    copyMatrix.getValues(newVal);
                    newVal[Matrix.MSCALE_X] = currentVal[Matrix.MSCALE_X];
                    newVal[Matrix.MSKEW_X] = currentVal[Matrix.MSKEW_X];
                    newVal[Matrix.MTRANS_X] = currentVal[Matrix.MTRANS_X];
                    newVal[Matrix.MSKEW_Y] = currentVal[Matrix.MSKEW_Y];
                    newVal[Matrix.MSCALE_Y] = currentVal[Matrix.MSCALE_Y];
                    newVal[Matrix.MTRANS_Y] = currentVal[Matrix.MTRANS_Y];
                    newVal[Matrix.MPERSP_0] = currentVal[Matrix.MPERSP_0];
                    newVal[Matrix.MPERSP_1] = currentVal[Matrix.MPERSP_1];
                    newVal[Matrix.MPERSP_2] = currentVal[Matrix.MPERSP_2];
                    copyMatrix.setValues(newVal);
                    chart.getViewPortHandler().refresh(copyMatrix, chart, true);
                }
            }
        }


        @Override
        public void onChartGestureStart(MotionEvent me,
                                        ChartTouchListener.ChartGesture lastPerformedGesture) {
            syncMatrices();
        }

        @Override
        public void onChartGestureEnd(MotionEvent me,
                                      ChartTouchListener.ChartGesture lastPerformedGesture) {
            if (flagB) {
                // Shows the overlay when the axis maximum is below the value at either edge of the
                // visible range. Both visible indexes must lie inside flySkyPointEntries. The text
                // always shows the third-from-last value, not an edge value.
                if (leftAxis.getAxisMaximum() < flySkyPointEntries.get(mainChart.getLowestVisibleXIndex()).getVal() || leftAxis.getAxisMaximum() < flySkyPointEntries.get(mainChart.getHighestVisibleXIndex()).getVal()) {
                    difText.setText(myUntils.formatTwoDecimals(flySkyPointEntries.get(flySkyPointEntries.size() - 3).getVal()));
                    flySky98GLayout.setVisibility(View.VISIBLE);
                } else {
                    flySky98GLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onChartLongPressed(MotionEvent me) {
            syncMatrices();
            //震动
            if (context != null) {
                // The vibration length comes from a string resource and must parse as an int.
                vibrator.vibrate(Integer.parseInt(context.getString(R.string.vibratortime)));
            }
        }

        @Override
        public void onChartDoubleTapped(MotionEvent me) {
            // Requires the host to be DiagnosisStockDetailActivity2. It opens the full K-line
            // screen with the current state, then closes this one.
            JumpActivity.JumpFromStockDetailToKLineMain(getActivity(), KLineMainActivity.class,
                    stockCode2, chartMode, selectedDate, stockName, stockName2, periodKey, exchangeCode, stockCode,
                    ((DiagnosisStockDetailActivity2) getActivity()).getCurrentIndex(), getArguments().getString("CharacteristicIndexList"), isHighlighted, periodType);
            getActivity().finish();
        }

        @Override
        public void onChartSingleTapped(MotionEvent me) {
            syncMatrices();
        }

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX,
                                 float velocityY) {
            syncMatrices();
        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            //缩放
            syncMatrices();
            lowerThreshold = mainChart.getHighestVisibleXIndex() - mainChart.getLowestVisibleXIndex();
            Float barwidth;
            // The bar width follows the ratio scrollOffset / visible count, clamped between
            // upperThreshold and 1.4 × upperThreshold. With scrollOffset 60, 50 visible and
            // upperThreshold 40, the ratio is 1.2, so the width is 60 × 40 / 50 = 48 dp. This is
            // float math, so a zero visible span with a positive scrollOffset gives Infinity and
            // takes the capped branch.
            if (Float.valueOf(scrollOffset) / Float.valueOf(lowerThreshold) > 1.3) {
                barwidth = Float.valueOf(upperThreshold * (float) 1.4);
            } else {
                if (Float.valueOf(scrollOffset) / Float.valueOf(lowerThreshold) < 1) {
                    barwidth = Float.valueOf(upperThreshold);
                } else {
                    barwidth = Float.valueOf(scrollOffset * upperThreshold) / Float.valueOf(lowerThreshold);
                }
            }
            Log.e(logTag, "onChartScale_initKNumber= " + scrollOffset + "/initWidth = " + upperThreshold
                            + "/ screenVisibleIndexNum = " + lowerThreshold
                            + "/scaleX = " + Float.valueOf(scrollOffset).floatValue() / Float.valueOf(lowerThreshold).floatValue()
            );
            // Each overlay is resized only while visible, so a hidden one keeps its old width
            // until a later scale.
            if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams chargeRemindLayoutParam = (RelativeLayout.LayoutParams) chargeRemindingLayout.getLayoutParams();
                chargeRemindLayoutParam.width = myUntils.dpToPx(getActivity(), barwidth);
                chargeRemindingLayout.setLayoutParams(chargeRemindLayoutParam);

            }
            if (chargeRemindingRedBagLayout.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams chargeRedbagLayoutParams = (RelativeLayout.LayoutParams) chargeRemindingRedBagLayout.getLayoutParams();
                chargeRedbagLayoutParams.width = myUntils.dpToPx(getActivity(), barwidth);
                chargeRemindingRedBagLayout.setLayoutParams(chargeRedbagLayoutParams);
                // redBagLayout is resized only together with chargeRemindingRedBagLayout.
                RelativeLayout.LayoutParams rBarParams = (RelativeLayout.LayoutParams) redBagLayout.getLayoutParams();
                rBarParams.width = myUntils.dpToPx(getActivity(), barwidth);
                redBagLayout.setLayoutParams(rBarParams);
            }
        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
            //移动
            System.out.println("onChartTranslate|getLowestVisibleXIndex()=" + mainChart.getLowestVisibleXIndex() + "|getHighestVisibleXIndex()=" + mainChart.getHighestVisibleXIndex());

            syncMatrices();
        }
    }


    public class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {

        }


        @Override
        public void onResponse(String response, int id) {
            // Everything below calls getActivity(), so a response that arrives after the fragment
            // is detached is ignored.
            if (!isAdded()) {
                return;
            }
            updateViewVisibility(characteristicIndex);
            String result = null;
            JSONObject jsonObject = null;
            try {
                String key = getActivity().getResources().getString(R.string.key);
                String iv = getActivity().getResources().getString(R.string.iv);
                // If decryption or parsing fails, result stays null. The "0" check below then
                // fails and only the log runs, but the layouts are still made visible.
                String respon = AES.decrypt(key, iv, response);
                jsonObject = new JSONObject(respon);
                System.out.println("getNetData=" + jsonObject.toString());
                result = jsonObject.getString("result");
            } catch (Exception e) {
                Log.e(logTag, "2455=try_Error:" + e.getMessage());
            }
            charIndexLayout.setVisibility(View.VISIBLE);
            fuQuanText.setVisibility(View.VISIBLE);
            rightMenuLayout.setVisibility(View.VISIBLE);
            fuQuanLayout.setVisibility(View.VISIBLE);
            // 统计本次加载耗时
            if ("1".equals(getActivity().getResources().getString(R.string.keytime))) {
                lastQuoteId = System.currentTimeMillis();
                netDataLoadTimeText.setText("当前类别:" + chartMode + " 所耗时间：" + (lastQuoteId - lastRefreshTime));
                switch (chartMode) {
                    case 1:
                        costTimeType1 = (lastQuoteId - lastRefreshTime) + "";
                        break;
                    case 2:
                        costTimeType2 = (lastQuoteId - lastRefreshTime) + "";
                        break;
                    case 3:
                        costTimeType3 = (lastQuoteId - lastRefreshTime) + "";
                        break;
                    case 4:
                        costTimeType4 = (lastQuoteId - lastRefreshTime) + "";
                        break;
                    case 5:
                        costTimeType5 = (lastQuoteId - lastRefreshTime) + "";
                        break;
                    case 6:
                        costTimeType6 = (lastQuoteId - lastRefreshTime) + "";
                        break;
                    case 7:
                        costTimeType7 = (lastQuoteId - lastRefreshTime) + "";
                        break;
                    case 8:
                        costTimeType8 = (lastQuoteId - lastRefreshTime) + "";
                        break;
                }
            }
            if ("0".equals(result)) {
                try {
                    // Clears the old list before klineBeans is replaced by the helper's fresh
                    // list.
                    if (null != klineBeans) {
                        Log.v("TAG", "2455===" + "清理");
                        klineBeans.clear();
                    }
                    Log.v("TAG", "2455===" + "kType" + chartMode);
                    // Maps chart mode to parse type: 1 → 1, 2 and 3 → 2, 4 to 8 → 3, any other
                    // mode → 4. Only mode 1 also reads "data1".
                    if (chartMode == 1) {
                        dataHelper.parseKLines(jsonObject, 1);
                        currentIndexCode = jsonObject.getString("data1");
                    } else if (chartMode == 2 || chartMode == 3) {
                        dataHelper.parseKLines(jsonObject, 2);
                    } else {
                        if (chartMode != 4 && chartMode != 5 && chartMode != 6 && chartMode != 7 && chartMode != 8) {
                            dataHelper.parseKLines(jsonObject, 4);
                        } else {
                            dataHelper.parseKLines(jsonObject, 3);
                        }
                    }
                    klineBeans = dataHelper.getKLineBeans();
                    // On an empty list this throws. The catch below then skips drawing and the
                    // marker views.
                    System.out.println("2455=" + "online_date=" + klineBeans.get(klineBeans.size() - 1).getDate() + "|" + klineBeans.size());

                    if (null != jsonObject) {
                        // Caches the decrypted response, not the raw encrypted body.
                        saveLocalData(jsonObject.toString());
                    }
                    System.out.println("isHaveFlag_list_cModel=" + preferences.getString("cover", ""));
                    // Characteristic models are built only when the "cover" preference is "1".
                    if ("1".equals(preferences.getString("cover", ""))) {
                        buildCharacteristicModels(diagnosisFlag, klineBeans);
                    }
                    if (chartMode != 1) {
                        Log.v("TAG", "2455=" + "a");
                        populateCharts(klineBeans, 0);
                    } else {
                        // Mode 1 with fuQuanType 1 goes through buildPreFuQuanList instead of
                        // drawing klineBeans directly.
                        if (fuQuanType == 1) {
                            Log.v("TAG", "2455=" + "b");
                            buildPreFuQuanList();
                        } else {
                            Log.v("TAG", "2455=" + "c");
                            populateCharts(klineBeans, 0);
                        }
                    }

                    if (chartMode == 1) {
                        hasCharacteristicIndex = true;
                        if (characteristicIndex != 0) {
                            KLineUntils.updateSignalVisibility(characteristicIndex, characteristicIndexList,
                                    klineBeans, preferences.getString("CharacteristicIndexNoData", ""), noDataInfo1Text,
                                    noDataInfo3Text, noDataInfoLayout, stockCode2, preferences.getString("FreeAdmission", ""));
                            // dateStr becomes "1" when there is no recent signal for the selected
                            // index, and "2" otherwise.
                            if (!KLineUntils.shouldShowEmptySignal(characteristicIndex, characteristicIndexList,
                                    klineBeans, preferences.getString("CharacteristicIndexNoData", ""), noDataInfo1Text,
                                    noDataInfo3Text)) {
                                dateStr = "1";
                            } else {
                                dateStr = "2";
                            }

                        }

                    }
                    // Markers are set after drawing and only when parsing succeeded.
                    mainChart.setMaxHighMarkerView(new myMarker_MaxHigh(getActivity(), R.layout.marker_maxhigh));
                    mainChart.setMinLowMarkerView(new myMarker_MinLow(getActivity(), R.layout.marker_minlow));
                    mainChart.setQFlagMarderView(new myMarker_QFlag(getActivity(), R.layout.marker_qflag));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(logTag, "2455=" + "Data1:数据有误" + e);
                }

                // Modes 2, 3 and 9 to 13 never open the socket; 1, 4 to 8 and any other mode do.
                // This call sits outside the try above, so it still runs when parsing throws, for
                // example on an empty K-line list.
                if (chartMode != 2 && chartMode != 3 && chartMode != 9 && chartMode != 10 && chartMode != 11 && chartMode != 12 && chartMode != 13) {
                    connectSocket();
                }
            } else {
                Log.e(logTag, "Data1:数据有误");
            }
        }
    }

    /**
     * Handles the charge response by its "result" code: "0" stores the returned data and hides
     * both charge layouts, "1" shows the message and finishes, "2" only shows the message. Any
     * other code changes nothing but the loading state.
     */
    public class MyStringCallback3 extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {

        }

        @Override
        public void onResponse(String s, int i) {
            try {

                System.out.println("top=" + s);
                JSONObject t = new JSONObject(s);
                String result = t.getString("result");
                if ("0".equals(result)) {
                    // getString also returns the text of a nested object, so "data" parses whether
                    // it arrives as an object or as a JSON-encoded string.
                    JSONObject data = new JSONObject(t.getString("data"));
                    editor.putString("cover", data.getString("cover")).commit();
                    editor.putString("view_sum", data.getString("view_sum")).commit();
                    editor.putString("surplus_num", data.getString("surplus_num")).commit();
                    editor.putString("is_view", "1").commit();
                    ((DiagnosisStockDetailActivity2) getActivity()).setSelectedCode(data.getString("cover"));
                    chargeRemindingLayout.setVisibility(View.GONE);
                    chargeRemindingRedBagLayout.setVisibility(View.GONE);

                    if ("1".equals(dateStr)) {
                        // The flag defaults to true, so the dialog shows unless the preference was
                        // stored as false. Otherwise the finish listener runs directly.
                        if (preferences.getBoolean("RedBagOKFragmentDialog_1", true)) {

                            // A zero delay still defers showing the dialog until this callback has
                            // returned.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Reads the "surplus_num" committed above, or "0" if it is
                                    // absent.
                                    String is_view = preferences.getString("surplus_num", "0");
                                    RedBagOKFragmentDialog mdf = RedBagOKFragmentDialog.newInstance(is_view, "vertical",
                                            dateStr, detailTitle);
                                    mdf.setCancelable(false);
                                    mdf.show(getActivity().getSupportFragmentManager(), "PushSwitch");
                                }
                            }, 0);

                        } else {
                            // The listener is static and may be unset, hence the null check.
                            DiagnosisStockDetailActivity2.Finish3Listener finish3Listener = DiagnosisStockDetailActivity2.finish3Listener;
                            if (finish3Listener != null) {
                                finish3Listener.onFinish3();
                            }
                        }
                    } else {
                        if (preferences.getBoolean("RedBagOKFragmentDialog_2", true)) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String is_view = preferences.getString("surplus_num", "0");
                                    RedBagOKFragmentDialog mdf = RedBagOKFragmentDialog.newInstance(is_view, "vertical",
                                            dateStr, detailTitle);
                                    mdf.setCancelable(false);
                                    mdf.show(getActivity().getSupportFragmentManager(), "PushSwitch");
                                }
                            }, 0);
                        } else {
                            DiagnosisStockDetailActivity2.Finish3Listener finish3Listener = DiagnosisStockDetailActivity2.finish3Listener;
                            if (finish3Listener != null) {
                                finish3Listener.onFinish3();
                            }
                        }
                    }

                } else if ("1".equals(result)) {
                    MyToast.showToast(getActivity(), 0, t.getString("msg"), 0);
                    chargeRemindingRedBagLayout.setVisibility(View.GONE);
                    DiagnosisStockDetailActivity2.Finish3Listener finish3Listener = DiagnosisStockDetailActivity2.finish3Listener;
                    if (finish3Listener != null) {
                        finish3Listener.onFinish3();
                    }

                } else if ("2".equals(result)) {
                    MyToast.showToast(getActivity(), 0, t.getString("msg"), 0);
                    loading.dismiss();
                }

            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                // Runs on every path, including parse failures and unknown result codes, so
                // loading is always dismissed.
                loading.dismiss();
            }
        }
    }

}
