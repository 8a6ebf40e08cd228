/*
 * Shows minute-period K-line charts for one security and keeps them live. Bars come first from a
 * cache row, then from an encrypted HTTP reply. Each set of bars is parsed by DataHelper and
 * turned into every chart series in one pass by setupKLineCharts, after which a WebSocket is
 * opened. Each tick either replaces the last bar (appendKLineBean) or adds a new one
 * (addMinuteBar). Both paths trim and rebuild the padding copies at the tail of every series
 * before refreshAllCharts. Highlight, markers and scroll are mirrored across the six charts
 * because they all share one x index per bar.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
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
import android.widget.Toast;

import androidx.core.content.ContextCompat;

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
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norlemex.baijiacaifu.DaoMaster;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.adapter.KlineLeftMenuCharacterIsticIndexAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.WaveView;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_MaxHigh;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_MinLow;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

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
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import androidx.annotation.Nullable;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.myEntryData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.reflect.TypeToken;
import com.jalneno.stocklib.StockIndex;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.mpandroid.CandleVolFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.ChaIndexInfo;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineDataView;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLinePopWindow;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.MACDVolFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.VolFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_bottomDate;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_down;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_up;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myYAxisValue;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.ShowNoSeeFragmentDialog;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import de.greenrobot.dao.query.Query;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.Set;
import me.shaohui.bottomdialog.BottomDialog;
import okhttp3.Call;
import org.java_websocket.enums.ReadyState;

/**
 * Fragment showing K-line charts: main candles with MA lines, volume, MACD, KDJ, BOLL and ZiWu
 * lines, all kept in step on the x axis.
 *
 * This fragment shows the main candle chart with MA overlays, a Bollinger chart, and one lower
 * sub-chart (volume, MACD or KDJ). Its data arrives over a WebSocket and is handled through
 * klineArrayHandler.
 *
 * Landscape K-line fragment for minute periods. Live socket ticks arrive as positional JSON arrays
 * and are turned into updates of the price header and of the last bar in klineBeans.
 *
 * Fragment holding the K-line chart series, with each series kept as parallel lists that
 * appendKLineBean refreshes in place.
 *
 * This fragment shows the K-line main chart (candle or BOLL) above one selectable sub-chart
 * (volume, MACD, KDJ or zwx). It also holds the adjustment tabs, the left feature-index menu and
 * the login and subscription overlays.
 *
 * Fragment that binds the minute K-line views and sets up the KDJ and MACD sub-charts; it is its
 * own click listener for the value rows, the back image and the indicator panel.
 *
 * Minute K-line screen with six charts (candle, BOLL, volume, MACD, KDJ and the ZWX line chart).
 * All of them are indexed by the same bar position in klineBeans, so selection, markers and
 * scrolling are kept in step across them.
 */
public class KminuteFragment extends BaseFragment implements View.OnClickListener{
    private List<View> menuViews;
    private TextView quoteText5;
    private List<Entry> bollLowEntries;
    private ArrayList<Entry> jEntries;
    private TextView characteristicValueText;
    private TextView quoteText6;
    private List<Entry> signalEntries;
    private TextView kdjTitleText;
    private TextView characteristicHintText;
    private String tColor;
    private TextView quoteText7;
    private List<Entry> trendEntries;
    private TextView kValueText;
    private LinearLayout characteristicContentLayout;
    private String stockType;
    private TextView quoteText8;
    private List<Integer> kColors;
    private TextView dValueText;
    private TextView indexTitleText;
    private String memberId;
    private int selectedMenuIndex;
    private TextView quoteText9;
    private List<Integer> dColors;
    private TextView jValueText;
    private TextView indexDescText;
    String requestText;
    private LinearLayout menuLayout;
    private TextView quoteText10;
    private List<Integer> jColors;
    private CombinedChart kdjChart;
    private TextView indexValueText;
    String responseText;
    private LinearLayout menuContentLayout;
    private TextView quoteText11;
    private List<Integer> difColors;
    private TextView indexUpText;
    private ImageView menuArrowImage;
    private TextView quoteText12;
    private List<Integer> deaColors;
    private XAxis kdjXAxis;
    private TextView indexDownText;
    private boolean menuExpanded;
    private List<Integer> ma5Colors;
    private List<Integer> macdColors;
    private YAxis kdjYAxis;
    private TextView indexTipText;
    private LinearLayout topLayout;
    private List<View> popupViews;
    private List<Integer> ma10Colors;
    private List<Integer> volumeColors;
    private LinearLayout indexIconLayout;
    private LinearLayout bottomLayout;
    private LinearLayout popupLayout;
    private List<Integer> ma20Colors;
    private List<Integer> amountColors;
    private ImageView indexIcon1;
    RelativeLayout rootLayout;
    private PopupWindow popupWindow;
    private List<Integer> ma60Colors;
    private List<Integer> signalColors;
    private ImageView indexIcon2;
    private TextView tabText1;
    private LinearLayout popupContentLayout;
    private List<Integer> ma120Colors;
    private ArrayList<ILineDataSet> kdjLineDataSets;
    private ImageView indexIcon3;
    private TextView tabText2;
    private List<KLineCharacteristicIndex> characteristicIndexList;
    private List<Integer> ma250Colors;
    private LineData kdjLineData;
    private ImageView indexIcon4;
    private TextView tabText3;
    private ListView indexListView;
    private int selectedIndexPosition;
    private XAxis volumeXAxis;
    private ArrayList<Entry> zwxEntries1;
    private ImageView indexIcon5;
    private TextView tabText4;
    private KlineLeftMenuCharacterIsticIndexAdapter leftMenuAdapter;
    private WaveView firstWaveView;
    private YAxis volumeYAxis;
    private ArrayList<Entry> zwxEntries2;
    private ImageView indexIcon6;
    private TextView tabText5;
    private RelativeLayout leftMenuLayout;
    private TextView firstWaveText;
    private ArrayList<Entry> zwxEntries3;
    private ImageView indexIcon7;
    private TextView tabText6;
    private TextView optionText1;
    private LinearLayout waveContainer;
    private List<Integer> volumeBarColors;
    private ArrayList<Entry> zwxEntries4;
    private List<ImageView> indexIcons;
    private TextView tabText7;
    private TextView optionText2;
    private RelativeLayout secondWaveLayout;
    private ArrayList<BarEntry> volumeEntries;
    private ArrayList<Entry> zwxEntries5;
    private List<CharacteristicIndexModel> characteristicIndexModels;
    private TextView tabText8;
    private TextView optionText3;
    private WaveView secondWaveView;
    private BarData volumeData;
    private ArrayList<Entry> zwxEntries6;
    private TextView tabText9;
    private TextView optionText4;
    private TextView secondWaveText;
    private CombinedChart amountChart;
    private ArrayList<Entry> zwxEntries7;
    private TextView tabText10;
    private TextView optionText5;
    private RelativeLayout thirdWaveLayout;
    private CombinedData amountCombinedData;
    private ArrayList<Entry> zwxEntries8;
    private TextView tabText11;
    private TextView optionText6;
    private WaveView thirdWaveView;
    private XAxis amountXAxis;
    private ArrayList<Entry> zwxEntries9;
    private ImageButton refreshButton;
    private List<TextView> tabTexts;
    private TextView optionText7;
    private TextView thirdWaveText;
    private YAxis amountYAxis;
    private ArrayList<Entry> zwxEntries10;
    private Animation refreshAnimation;
    private RelativeLayout tabLayout;
    private TextView optionText8;
    private RelativeLayout waveLayout;
    private BarDataSet amountDataSet;
    private ArrayList<Entry> zwxEntries11;
    private LinearInterpolator linearInterpolator;
    private TextView tipText;
    List<TextView> optionTexts;
    private List<Integer> amountBarColors;
    private ArrayList<Entry> zwxEntries12;
    private SQLiteDatabase database;
    List<TextView> adjustTexts;
    private LinearLayout valueLayout;
    private ArrayList<BarEntry> amountEntries;
    private ArrayList<Entry> zwxEntries13;
    private DaoMaster daoMaster;
    private TextView emptyText;
    List<TextView> indexTexts;
    private TextView leftValueText;
    private BarData amountData;
    private double[] indexValues1;
    private TextView loadingText;
    private LinearLayout candleLayout;
    private TextView centerValueText;
    private double[] indexValues2;
    private Vibrator vibrator;
    private TextView errorText;
    private TextView rightValueText;
    private double[] indexValues3;
    RelativeLayout bottomTipLayout;
    private XAxis candleXAxis;
    private ArrayList<Entry> ma5Entries;
    private double[] indexValues4;
    TextView bottomTipText;
    private String cachedResult;
    private YAxis candleYAxis;
    private ArrayList<Entry> ma10Entries;
    private ArrayList<ILineDataSet> macdLineDataSets;
    private double[] indexValues5;
    private List<Chart> linkedCharts;
    private ArrayList<Entry> ma20Entries;
    private LineData macdLineData;
    private double[] indexValues6;
    private LinearLayout chartContainer;
    /**
     * Bars drawn on every chart: the real bars followed by dataHelper.getPadCount() copies of the
     * last one. Every chart's entry lists are indexed like this list, so a bar index picks the
     * same bar in each series. It is replaced after each parse, and it is mutated in place by
     * appendKLineBean and addMinuteBar.
     */
    private ArrayList<KLineBean> klineBeans;
    private ArrayList<ILineDataSet> candleLineDataSets;
    private ArrayList<Entry> ma60Entries;
    private ArrayList<Entry> difEntries;
    private double[] indexValues7;
    private RelativeLayout chartRootLayout;
    private Boolean firstLoad;
    private CandleData candleData;
    private ArrayList<Entry> ma120Entries;
    private ArrayList<Entry> deaEntries;
    private double[] indexValues8;
    private LinearLayout indexLayout;
    private ArrayList<Entry> ma250Entries;
    private double[] indexValues9;
    private TextView indexNameText;
    private int visibleStart;
    private LineData candleLineData;
    private ArrayList<Entry> closeEntries;
    private double[] indexValues10;
    private CandleDataSet candleDataSet;
    private ArrayList<Entry> highEntries;
    private double[] indexValues11;
    private List<Integer> candleColors;
    private ArrayList<Entry> lowEntries;
    private CombinedChart macdChart;
    private double[] indexValues12;
    private RelativeLayout loadingLayout;
    private ArrayList<Entry> openEntries;
    private double[] indexValues13;
    private TextView noDataText;
    private LinearLayout macdValueLayout;
    private Toast toast;
    private ArrayList<Entry> avgEntries;
    private XAxis macdXAxis;
    private double[] indexValues14;
    private TextView noDataTipText;
    private LinearLayout kdjValueLayout;
    private CombinedChart bollChart;
    private ArrayList<CandleEntry> bollCandleEntries;
    private double[] indexValues15;
    private LinearLayout volumeValueLayout;
    private XAxis bollXAxis;
    private CandleDataSet bollCandleDataSet;
    private double[] indexValues16;
    private List<KLineCharacteristicIndex> characteristicIndexItems;
    private List<View> chartViews;
    private YAxis bollYAxis;
    private double[] indexValues17;
    LinearLayout klineLayout;
    private LinearLayout downChartLayout;
    private LineData bollLineData;
    private ArrayList<Entry> secondMa5Entries;
    private TextView downChartTitle;
    private TextView indexHintText;
    private TextView priceText;
    private ArrayList<Entry> secondCloseEntries;
    private ArrayList<Entry> secondMa10Entries;
    private ArrayList<ILineDataSet> macdExtraLineDataSets;
    private TextView downFirstText;
    private TextView changeText;
    private ArrayList<Entry> secondAvgEntries;
    private ArrayList<Entry> secondMa20Entries;
    private LineData macdExtraLineData;
    private TextView downSecondText;
    private TextView rateText;
    private ArrayList<Entry> secondMa60Entries;
    private TextView downThirdText;
    private LinearLayout menuItemLayout1;
    private TextView quoteText1;
    private ArrayList<Entry> secondMa120Entries;
    private ArrayList<String> xValues;
    private LinearLayout menuItemLayout2;
    private TextView quoteText2;
    private ArrayList<Entry> secondMa250Entries;
    List<Chart> syncCharts;
    private LinearLayout menuItemLayout3;
    private TextView quoteText3;
    private List<Entry> bollUpEntries;
    private ArrayList<Entry> kEntries;
    private RelativeLayout characteristicLayout;
    private String symbol;
    private LinearLayout menuItemLayout4;
    private TextView quoteText4;
    private ArrayList<Entry> dEntries;
    private TextView characteristicTitleText;
    /**
     * The one live socket client. connectSocket creates a worker only while this field is null.
     * networkHandler and onDestroy close the worker and set the field back to null, so a later
     * connect can build a fresh one.
     */
    private WebSocketWorker socketWorker = null;
    private boolean socketConnected=false;
    private int retryCount=0;
    private int socketState=0;
    private int topIndexType=1;
    private int downChartIndex=1;
    private boolean markerShown=false;
    Boolean fullScreen=Boolean.FALSE;
    String lastTime="0";
    /**
     * MACD short EMA length. Together with macdLong and kdjPeriod it is loaded from preferences in
     * initViews and onHiddenChanged, and it is replaced by the parameter dialog result in
     * onActivityResult.
     */
    private int macdShort=12;
    private int macdSignal=9;
    /**
     * Despite its name, this is the MACD signal length: it is read from the MACDMID preference and
     * used as the DEA smoothing length. With the default 9, a new DEA is 8/10 of the previous
     * value plus 2/10 of the new DIF. The KDJ window length is kdjPeriod2.
     */
    private int kdjPeriod=9;
    /**
     * KDJ smoothing divisors. With kSmooth 3, a new K is (2 × previous K + RSV) / 3; dSmooth
     * applies the same rule to D.
     */
    private int kSmooth=3;
    private int dSmooth=3;
    private MyNetworkStateChangedReceiver networkStateReceiver=new MyNetworkStateChangedReceiver();
    private int networkCheckCount=0;
    private int visibleBarCount=45;
    private int scrollOffset=0;
    private boolean characteristicShown=false;

    // what == 1 carries the minute k-line json to parse; any other message only reloads and refreshes markers
    Handler minuteDataHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // what == 1 comes from loadLocalCache and carries the cached JSON. The charts are
            // built from it at once, and then requestMinuteKline fetches fresh data, whose reply
            // rebuilds them.
            if(msg.what==1){
                String resultStr =msg.obj.toString();
                try {
                    JSONObject jsonObject=new JSONObject(resultStr);
                    // Mode 3 is the same value MyStringCallback passes, so a cached reply and a
                    // live reply are parsed the same way.
                    dataHelper.parseKLines(jsonObject,3);
                    klineBeans=dataHelper.getKLineBeans();
                    setupKLineCharts(klineBeans,0);
                    // isAdded guards getActivity, which the marker views need. The message is
                    // handled asynchronously, so the fragment may no longer be attached by then.
                    if(KminuteFragment.this.isAdded()){
                        candleChart.setMaxHighMarkerView(new myMarker_MaxHigh(getActivity(),R.layout.marker_maxhigh) );
                        candleChart.setMinLowMarkerView(new myMarker_MinLow(getActivity(),R.layout.marker_minlow) );
                        bollChart.setMaxHighMarkerView(new myMarker_MaxHigh(getActivity(),R.layout.marker_maxhigh) );
                        bollChart.setMinLowMarkerView(new myMarker_MinLow(getActivity(),R.layout.marker_minlow) );
                    }
                    requestMinuteKline();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                // No cached row was found: request from the network at once. The extreme-price
                // markers are still attached, so the first network build shows them.
                KminuteFragment.this.requestMinuteKline();
                if(KminuteFragment.this.isAdded()){
                    candleChart.setMaxHighMarkerView(new myMarker_MaxHigh(getActivity(),R.layout.marker_maxhigh) );
                    candleChart.setMinLowMarkerView(new myMarker_MinLow(getActivity(),R.layout.marker_minlow) );
                    bollChart.setMaxHighMarkerView(new myMarker_MaxHigh(getActivity(),R.layout.marker_maxhigh) );
                    bollChart.setMinLowMarkerView(new myMarker_MinLow(getActivity(),R.layout.marker_minlow) );
                }
            }
        }
    };
    float lastX=0.0F;
    float lastY=0.0F;
    float downX=0.0F;
    float downY=0.0F;
    float moveX=0.0F;
    float moveY=0.0F;
    float leftOffset=50.0F;
    float rightOffset=50.0F;
    float maxValue=0.0F;
    float minValue=100000.0F;
    float maxVolume=0.0F;
    float maxMacd=0.0F;
    float minMacd=0.0F;
    float maxKdj=0.0F;
    float minKdj=0.0F;
    // socket pushes: only json arrays are handled
    Handler klineArrayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try{
                // WebSocketWorker.onMessage runs on the socket thread and posts the frame here, so
                // parsing and chart changes happen on this handler's thread. Text that is not a
                // JSON array is dropped, and any parse failure is only printed.
                if(new JSONTokener(msg.obj.toString()).nextValue() instanceof JSONArray){
                    handleSocketMessage(msg.obj.toString());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };
    // drops the current socket and reconnects when asked to
    Handler networkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 comes from MyNetworkStateChangedReceiver when connectivity returns.
            // Nothing happens while the screen is locked. The old worker is closed and nulled
            // first because connectSocket does nothing while a worker exists.
            if(msg.what==1&&!myUntils.isScreenLocked(KminuteFragment.this.getActivity())){
                if(socketWorker!=null){
                    socketWorker.close();
                    socketWorker=null;
                }
                socketState=0;
                if(KminuteFragment.this.isAdded()){
                    connectSocket();
                }
                networkCheckCount=0;
            }
        }
    };
	// k线数据源
	private DataHelper dataHelper;

	// 当前显示指标
	private int characteristicIndex = 0;

	// 当前选中的数据索引
	private int selectedIndex;

	/**
	 * The x index all charts scroll to after setupKLineCharts. By default it is the last entry; it
	 * becomes 20 bars before a bar that carries the activity's selected characteristic index, or 0
	 * when that bar is near the start.
	 */
	private int currentIndicatorIndex;

	// 主图K线
	private CombinedChart candleChart;
	// 成交量
	private BarChart volumeChart;
	// 子午线
	private CombinedChart zwxChart;

	/**
	 * Left axis of the volume chart. setupKLineCharts gives it a VolFormatter whose divisor
	 * depends on the unit chosen for the largest high.
	 */
	private YAxis volAxis;
	/**
	 * Left axis of the MA candle chart. It gets the CandleVolFormatter for price labels.
	 */
	private YAxis leftAxis;

	private LinearLayout indicatorContainer;
	private LinearLayout indicatorContainer2;

	private TextView bollMidText;
	private TextView bollUpText;
	private TextView bollDownText;

	private TextView difLabel;
	private TextView deaLabel;
	private TextView macdLabel;

	private TextView nameView;
	private TextView sideLabel2;
	private TextView sideLabel3;
	private TextView sideLabel4;

	/**
	 * One date per entry of klineBeans, padding included. Every chart data object is built on this
	 * list, so each series is kept at this length.
	 */
	private ArrayList<String> xLabels;// 日期数据
	/**
	 * Per-bar colors for the volume bars. barColorsList is kept in step with it and colors the
	 * candles. Both lists are trimmed and regrown together by appendKLineBean and addMinuteBar.
	 */
	private List<Integer> barColors;
	private BarDataSet barDataSetRight;
	private BarData barDataRight;

	// 蜡烛图数据
	private ArrayList<CandleEntry> candleEntries;
	/**
	 * Double-gold band candles. Each body spans the short and the long EMA of a bar. They are
	 * drawn only when characteristic index 16 is active.
	 */
	private ArrayList<CandleEntry> candleEntries2;
	private List<Integer> barColorsList;
	private CandleDataSet candleDataSet2;
	/**
	 * Per-bar line drawn as set "0", transparent but highlightable, so it carries the crosshair on
	 * the main and Bollinger charts. A full build puts closes here; both live-update paths put the
	 * bar's high instead.
	 */
	private ArrayList<Entry> baseEntries;
	private ArrayList<ILineDataSet> lineDataSets;
	private CombinedData combinedData;

	// BOLL
	private ArrayList<Entry> bollMidEntries;
	/**
	 * Data of the Bollinger chart. It shares the candleData object with the main chart and has its
	 * own band lines.
	 */
	private CombinedData altCombinedData;

	// MACD
	private ArrayList<BarEntry> barEntryListLeft;
	/**
	 * MACD histogram set. It is built from barEntryListLeft and colored by macdColors, which
	 * addMacdPoint fills with one entry per bar.
	 */
	private BarDataSet barDataSetLeft;
	private BarData barDataLeft;
	private ArrayList<ILineDataSet> lineDataSetListLeft;
	private CombinedData combinedDataLeft;

	// KDJ
	private ArrayList<BarEntry> barEntries;
	/**
	 * K values per x index. kValues, dValues, jValues and barEntries are trimmed and regrown
	 * together in both live-update paths, so their lengths stay equal.
	 */
	private ArrayList<Entry> kValues;
	private ArrayList<Entry> dValues;
	private ArrayList<Entry> jValues;
	/**
	 * Transparent bar set of constant height on the KDJ chart. It gives that chart one bar entry
	 * per index, which showMarkers uses for the bottom date marker.
	 */
	private BarDataSet barDataSetVolume;
	private BarData barData;
	private ArrayList<ILineDataSet> kdjLineSets;
	private CombinedData combinedDataRight;

	// 子午线
	private ArrayList<BarEntry> barEntryListTop;
	/**
	 * ZiWu output series for modes 1 to 13. Each holds one entry per real bar, then padding copies
	 * of the last value. Only modes 3, 7, 11 and 13 are drawn.
	 */
	private ArrayList<Entry> indicatorEntries1;
	private ArrayList<Entry> indicatorEntries2;
	private ArrayList<Entry> indicatorEntries3;
	private ArrayList<Entry> indicatorEntries4;
	private ArrayList<Entry> indicatorEntries5;
	private ArrayList<Entry> indicatorEntries6;
	private ArrayList<Entry> indicatorEntries7;
	private ArrayList<Entry> indicatorEntries8;
	private ArrayList<Entry> indicatorEntries9;
	private ArrayList<Entry> indicatorEntries10;
	private ArrayList<Entry> indicatorEntries11;
	private ArrayList<Entry> indicatorEntries12;
	private ArrayList<Entry> indicatorEntries13;

	private BarDataSet barDataSetTop;
	private BarData barDataTop;
	private ArrayList<ILineDataSet> lineDataSetListTop;
	private LineData zwxLineData;
	private CombinedData combinedDataTop;

	// 双金
	private ArrayList<Entry> entries;
	/**
	 * entries and ma10Values hold 5-close and 10-close averages used only by the first double-gold
	 * crossover signal. Unlike ma5Entries, they ignore maPeriods.
	 */
	private ArrayList<Entry> ma10Values;
	/**
	 * Fixed 12/26 EMAs and the 9-weight DEA used by the second double-gold signal. They do not
	 * depend on the configurable MACD chart settings.
	 */
	private ArrayList<Entry> macdEma12;
	private ArrayList<Entry> macdEma26;
	private ArrayList<Entry> diffValues;
	private ArrayList<Entry> deaValues;
	/**
	 * 21-bar highest high and lowest low, the RSV derived from them, and the 3-weighted K and D
	 * used by the third double-gold signal.
	 */
	private List<Entry> highs20Entries;
	private List<Entry> lows20Entries;
	private List<Entry> rsvEntries;
	private List<Entry> kLine;
	private List<Entry> dLine;
	/**
	 * Crossover flags per bar, 1 or 0: signal 1 compares the 5/10 averages, signal 2 DIF with DEA,
	 * and signal 3 K with D. Buy and sell each have their own list.
	 */
	private List<Integer> buySignal1;
	private List<Integer> buySignal2;
	private List<Integer> buySignal3;
	private List<Integer> sellSignal1;
	private List<Integer> sellSignal2;
	private List<Integer> sellSignal3;
	/**
	 * 1 where all three buy signals (or, for sellComposite, all three sell signals) fired on this
	 * bar or on the bar before.
	 */
	private List<Integer> buyComposite;
	private List<Integer> sellComposite;
	/**
	 * +1 while the latest buy composite is newer than the latest sell composite, −1 otherwise. It
	 * is 0 at bar 0 and on padding entries.
	 */
	private List<Integer> doubleGoldSignal;
	/**
	 * Short, long and slow-smoothed EMAs behind the double-gold overlay. Their values are also
	 * shown in the three double-gold value labels.
	 */
	private ArrayList<Entry> emaShortEntries;
	private ArrayList<Entry> emaLongEntries;
	private ArrayList<Entry> emaShortSmooth;

	// 图形大小比例
	private float barWidthScale = 5.0F;

	// 是否已经加载数据
	private boolean isDataLoaded = false;

	// 判断onLoadMore是否已执行
	private boolean isLoaded = false;

	// 当前信号
	String currentCode = "0";

	/**
	 * Running MACD state written by addMacdPoint: deaValue, fastEma and slowEma hold the DEA,
	 * short EMA and long EMA of the last point added. setupKLineCharts resets them before a build.
	 */
	float deaValue = 0.0F;
	float fastEma = 0.0F;
    private RelativeLayout firstLoadLayout;
    private WaveView waveView;
    TextView downChartLabel, highlightText;
    List<Chart> allCharts;
    /**
     * Text sent once the socket opens. onCreate builds it from securityId2 as a JSON array that
     * names the detail group.
     */
    private String joinGroupMessage;

    /**
     * Bar length in minutes (1, 5, 15, 30 or 60), mapped in onCreate from the "type" argument. It
     * selects the socket field block, the cache key, periodCode and the detail suffix.
     */
    private int period;
    private TextView priceView;
    private TextView changeView;
    private RelativeLayout chartLayout;
    /**
     * Blink animation played on pulseButton for each live tick while the fragment is shown.
     */
    private Animation blinkAnimation;
    private RelativeLayout anchorLayout;
    private TextView kdjTabText;

    private ImageButton pulseButton;
    /**
     * True while the fragment is shown with data. Socket ticks update the price header only while
     * it is true. onHiddenChanged clears it on hide and sets it again on show.
     */
    private boolean dataLoaded;
    private double[] openPrices;
    private double[] lowPrices;
    /**
     * Database and DAO session created by initDatabase. saveMinuteKlineData writes the reply cache
     * through daoSession5.
     */
    private SQLiteDatabase database5;
    private DaoMaster daoMaster5;
    private DaoSession daoSession5;

    /**
     * Keyed by MA slot (5, 10, 20, 60, 120, 250); the value is the configured length for that
     * slot, or 0 when the line is off. get(slot, 0) treats a missing key as off.
     */
    private SparseArray<Integer> maPeriods = new SparseArray<>();
    private WaveView loadingWave, kdjWaveView;
    /**
     * The full build and appendKLineBean put opens into highValues, closes into closePrices, highs
     * into highPrices and lows into closeValues, whatever the names say. These four are the
     * CalcZiWuLine inputs, and indicatorValues1 to 13 receive its outputs.
     */
    private double[] highValues, closePrices, highPrices, closeValues, indicatorValues1, indicatorValues2, indicatorValues3, indicatorValues4, indicatorValues5, indicatorValues6, indicatorValues7, indicatorValues8, indicatorValues9, indicatorValues10, indicatorValues11, indicatorValues12, indicatorValues13;
  private TextView maText20;
  private TextView charactIndexRedText;
  private TextView maText60;
  /**
   * Holds KLineMainActivity.isBzt() in selectPeriod case 7. It decides between redrawing and
   * opening the mall page.
   */
  private boolean fullScreenFlag; // 是否全屏显示
  private TextView maText120;
  private TextView maText5;
  private LinearLayout legendLayout;
  private TextView maText250;
  private TextView maText10;
  private XAxis xAxis; // 主图X坐标
  private List<Chart> chartList; // 图表集合
  private LinearLayout characterLayout;
  private RelativeLayout emptyLayout;
  private TextView redBagText;
  private ArrayList<Entry> avgPriceEntries;
  private String securityId2;
  private RelativeLayout charactIndexLayout;
  float slowEma = 0.0F;
  /**
   * Snapshot of deaValue, fastEma and slowEma taken after a full build or after addMinuteBar.
   * closePriceValue holds the DEA, fastEmaB the short EMA and lowPriceValue the long EMA.
   * addMacdPointAlt computes from these, so repeated ticks on one bar start from the same state.
   */
  float closePriceValue = 0.0F, fastEmaB = 0.0F, lowPriceValue = 0.0F;
	/**
	 * Set true in initViews. CoupleChartGestureListener.onChartGestureEnd checks it.
	 */
	private Boolean isDataLoaded2;
	private String marketCode;
	private String stockCode;
	private String stockName;
	private int pageIndex;
	private LinearLayout klineMainLayout;//kline主布局
	private LinearLayout leftSortLayout, klineLayout2;//弹出窗口(左),弹出窗口(右)
	private LinearLayout leftSortLayout2;//蒙层
	private LinearLayout headerLayout, footerLayout;
	private TextView noAdjustText, forwardAdjustText, backwardAdjustText;
	private TextView maText, bollText;// 主图MA、BOLL选择项
	private TextView maValueText, macdValueText, kdjValueText;
	private TextView maTabText2;
	private RelativeLayout kdjLayout;// KDJ指标的按钮轮廓
	private TextView headerText, zoomInText, zoomOutText;// 标题，放大，缩小
	private TextView titleText;
	String characteristicFlag;
	private List<TextView> indexLabels;
	private RelativeLayout indexPanel;
	private ArrayList<Entry> bollUpperEntries, bollLowerEntries;
	private RelativeLayout loginPrompt;// 未登录提示
	private LinearLayout indexValueLayout;
	/**
	 * Adjustment tab: 0, 1 or 2. It is stored under "FuQuan"; a missing preference yields 999 when
	 * read.
	 */
	private int adjustType = 0;
	private RelativeLayout relate;
	private LinearLayout chartLayout2;
	List<TextView> indicatorLabelList,indicatorLabelViews;
	RelativeLayout indicatorSelectLayout;
	/**
	 * Lower chart choice: 1 volume, 2 MACD, 3 KDJ, 4 ZiWu. The bottom sheet stores the same number
	 * as downChartFlag.
	 */
	private int downChartType = 1;
	private TextView kdjInfoText;
	private boolean isInitialized = false;
    private TextView charactIndexRed2Text;
    private LinearLayout charactIndexContentLayout;
    private TextView index1Text;
    private TextView index2Text;
    private LinearLayout klineFeiLayout;
    private TextView index3Text;
    private TextView index4Text;
    private ImageView backButtonImage;
    private TextView index5Text;
    private TextView index6Text;
    private LinearLayout chartLayoutA;
    private List<View> fuQuanViews;
    private LinearLayout detailLayout;
    private LinearLayout chartLayoutB;
    private List<Integer> primaryIntList;
    private ImageView yuImage1;
    RelativeLayout kechuangLayout;
    private List<Integer> secondaryIntList;
    private ImageView yuImage2;
    private TextView gDataText;
    private ImageView yuImage3;
    private TextView openText;
    private ImageView yuImage4;
    private TextView highText;
    private ImageView yuImage5;
    private TextView lowText;
    private ImageView yuImage6;
    private TextView closeText;
    private TextView infoText;
    private ImageView yuImage7;
    private TextView volValueText;
    private List<ImageView> indicatorImages;
    private TextView priceDealText;
    private TextView valueBackText;
    private TextView priceBackText;
    private TextView valueFluctuationText;
    private YAxis macdAxis;
    private TextView title2Text;
    private LinearLayout maValueLayout;
    private LinearLayout otherValueLayout;
    private LinearLayout bollLayout;
    private List<View> bollViews;
    private LinearLayout doubleGoldLayout;
    private TextView openLabel;
    private TextView highLabel;
    private TextView lowLabel;
    private TextView charactIndexTitleText;
    private TextView ma20Text;
    private TextView ma60Text;
    private TextView ma120Text;
    private TextView ma250Text;
    private TextView infoLabelText;
    private TextView infoValueText;
    private XAxis xAxisTop;
    private YAxis zwxLeftAxis;
    private LinearLayout tipLayout;
    private TextView ma5Text;
    private TextView ma10Text;
    /**
     * Set by drawDoubleGoldChart. While it is true, updateMarkerViews calls updateCharts first to
     * replace the double-gold overlay with normal MA lines, and updateValueLabels selects the
     * double-gold value row.
     */
    Boolean hasMarkerView = Boolean.FALSE;
	private List<TextView> textViewList;

	private List<Integer> intValues;

	private TextView ma5Label, ma10Label, ma20Label, ma60Label, ma120Label,
			ma250Label;
	private TextView ma5Value, ma10Value, ma20Value, ma60Value, ma120Value,
			ma250Value;

	private LinearLayout aVolumeLayout,aMacdValueLayout,aKdjValueLayout,aZwxValueLayout;
	/**
	 * KDJ running state. prevK and prevD are the last K and D added by addKdjPointPrev and start
	 * at 50. highestHigh and lowestLow are the window's range, starting from 0 and 100000.
	 */
	float prevK=50.0f,prevD=50.0f,highestHigh=0f,lowestLow=100000f,kValue=0f,dValue=0f,jValue=0f;
	/**
	 * Snapshot of prevK and prevD taken after a full build or after addMinuteBar. addKdjPointLast
	 * smooths from these without changing them.
	 */
	float lastK=0f,lastD=0f;
	/**
	 * Set to the signal display name each time buildStockSignalRequest runs. The red-bag dialog
	 * receives it.
	 */
	String extraInfo;
    /**
     * Holds the "Symbol" argument. It is passed to the diagnosis screen on double tap.
     */
    private String requestPath;
    private PopupWindow leftSortPopup;
    private TextView dateLabel;
    private int macdLong = 26;
    /**
     * KDJ window length N, read from the KDJN1 preference. addKdjPointPrev and addKdjPointLast
     * take the range over the last N bars.
     */
    private int kdjPeriod2 = 9;
    private MyNetworkStateChangedReceiver networkReceiver = new MyNetworkStateChangedReceiver();
    /**
     * Left edge of the visible main chart, saved in onPause and restored in onResume.
     */
    private int savedVisibleIndex;
    /**
     * 1 while the MA candle chart is the visible main chart, 2 for the Bollinger chart. It decides
     * the value-row tab and which chart onPause reads.
     */
    private int chartMode = 1;
    private LinearLayout indicatorLayout;
    private LinearLayout volumeLayout;
    private TextView firstInfoText;
    private TextView secondInfoText;
    private TextView thirdInfoText;
    private TextView fourthInfoText;
    /**
     * Visible span in bars (highest minus lowest visible x index), whatever the name suggests. The
     * zoom buttons grey out when it drops below 25 or rises above size − 10.
     */
    private int chartHeight = 65;
    /**
     * Set to 1 by the network receiver when a broadcast reports no connectivity. A later connected
     * broadcast then triggers a reconnect.
     */
    private int networkDisconnected = 0;

    private LineData lineData, lineData2;

    private TextView timeText;

    private TextView characteristicView;
    private TextView characteristicHintView;
    private boolean indexChecked = false;

    /**
     * Socket callbacks run on the client's own thread. onOpen sends the join message, and onMessage
     * hands the text to klineArrayHandler.
     */
    private class WebSocketWorker extends WebSocketClient{
        public WebSocketWorker(URI serverUri){
            super(serverUri);
        }
        @Override
        public void onOpen(ServerHandshake serverHandshake) {
            // Joins the security's push group on every open, including a reconnect made by
            // networkHandler.
            send(joinGroupMessage);
        }
        @Override
        public void onMessage(String s) {
            // Empty frames are skipped. Every other frame becomes a new Message for
            // klineArrayHandler, which decides whether it is a JSON array.
            if(!s.equals("")){
                Message msg = new Message();
                msg.obj = s;
                klineArrayHandler.sendMessage(msg);
            }
        }

        /**
         * Close and error callbacks do nothing. Reconnection comes from networkHandler after a
         * connectivity broadcast, not from these callbacks.
         */
        @Override
        public void onClose(int i, String s, boolean b) {
        }

        @Override
        public void onError(Exception e) {

        }
    }

    /**
     * Builds the fragment with its arguments. When member_id is not the empty string it also sends
     * a getMinuteKline request through the application binder at once, before the fragment is
     * attached. onHiddenChanged repeats this request when the fragment is shown. "type" is the
     * server Time code, which onCreate maps to minutes.
     */
    public static KminuteFragment newInstance(String securityId, int type,String Symbol,String tColor,String StockType,String member_id){
        Bundle bundle = new Bundle();
        bundle.putString("SecurityID",securityId);
        bundle.putInt("type",type);
        bundle.putString("Symbol",Symbol);
        bundle.putString("tColor",tColor);
        bundle.putString("StockType",StockType);
        bundle.putString("member_id",member_id);
        KminuteFragment kminuteFragment = new KminuteFragment();
        kminuteFragment.setArguments(bundle);
        if(!"".equals(member_id)){
            try {
                JSONObject jObject = new JSONObject();
                jObject.put("action", "getMinuteKline");
                jObject.put("Time", type);
                jObject.put("SecurityID",securityId );
                jObject.put("member_id", member_id);
                jObject.put("axis", "Y");
                ApplicationClass.getInstance();
                if(ApplicationClass.mMyBinder!=null){
                    ApplicationClass.getInstance();
                    ApplicationClass.mMyBinder.sendMessage(jObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return kminuteFragment;
    }

    // stores the result under its request text, updating an existing row if there is one
    private void saveMinuteKlineData(String result) {
        // The stored Request text is the cache key. It has to match, character for character, the
        // key built in loadLocalCache, or a later start finds no cached row. member_id is inserted
        // as raw text without quotes.
        String thisRequest="{\"action\":\"getMinuteKline\",\"Time\":1,\"SecurityID\":\""+securityId2+"\",\"member_id\":"+BaseFragment.sharedPreferences.getString("member_id","")+"}";
        // Periods other than 1, 5, 15, 30 and 60 keep the Time 1 key built above.
        switch (period){
            case 1:
                thisRequest="{\"action\":\"getMinuteKline\",\"Time\":1,\"SecurityID\":\""+securityId2+"\",\"member_id\":"+BaseFragment.sharedPreferences.getString("member_id","")+"}";
                break;
            case 5:
                thisRequest="{\"action\":\"getMinuteKline\",\"Time\":5,\"SecurityID\":\""+securityId2+"\",\"member_id\":"+BaseFragment.sharedPreferences.getString("member_id","")+"}";
                break;
            case 15:
                thisRequest="{\"action\":\"getMinuteKline\",\"Time\":15,\"SecurityID\":\""+securityId2+"\",\"member_id\":"+BaseFragment.sharedPreferences.getString("member_id","")+"}";
                break;
            case 30:
                thisRequest="{\"action\":\"getMinuteKline\",\"Time\":30,\"SecurityID\":\""+securityId2+"\",\"member_id\":"+BaseFragment.sharedPreferences.getString("member_id","")+"}";
                break;
            case 60:
                thisRequest="{\"action\":\"getMinuteKline\",\"Time\":60,\"SecurityID\":\""+securityId2+"\",\"member_id\":"+BaseFragment.sharedPreferences.getString("member_id","")+"}";
                break;
        }

        LocalData saveData=new LocalData();
        saveData.setRequest(thisRequest);
        saveData.setResult(result);
        // Upsert: when a row with the same Request exists, the first match keeps its id and is
        // overwritten; otherwise a new row is inserted.
        java.util.List<LocalData> localModels = daoSession5.getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(thisRequest)).build().list();
        if(localModels.size()>0){
            saveData.setId(localModels.get(0).getId());
            daoSession5.getLocalDataDao().update(saveData);
        }else{
            daoSession5.getLocalDataDao().insert(saveData);
        }
    }

    // builds a line set whose highlight and color depend on the line's name
    private LineDataSet createLineDataSet(String name, ArrayList<Entry> entries) {
        LineDataSet set=new LineDataSet(entries,name+"\u7ebf");
        // Name "0" is the base line, drawn transparent but with both highlight lines, so a
        // selection on the main or Bollinger chart shows a full crosshair.
        if(name.equals("0")){
            set.setHighlightEnabled(true);
            set.setDrawHorizontalHighlightIndicator(true);
            set.setHighLightColor(Color.parseColor("#00abec"));
        }else if(!name.equals("dif")&&!name.equals("K")&&!name.equals("ZWX3")){
            set.setHighlightEnabled(false);
        }else{
            set.setHighlightEnabled(true);
            set.setDrawHorizontalHighlightIndicator(false);
            set.setHighLightColor(Color.parseColor("#00abec"));
        }
        set.setDrawValues(false);
        if(name.equals("0")){
            set.setColor(Color.parseColor("#00000000"));
        }else if(name.equals("5")){
            set.setColors(ma5Colors);
        }else if(!name.equals("dif")&&!name.equals("K")){
            if(name.equals("10")){
                set.setColors(ma10Colors);
            }else if(!name.equals("dea")&&!name.equals("D")&&!name.equals("UP")){
                if(name.equals("20")){
                    set.setColors(ma20Colors);
                }else if(!name.equals("J")&&!name.equals("LO")){
                    // ZiWu modes 1, 5 and 9 share the J/LO color, and the even modes share the
                    // D/UP color. Modes 3, 7, 11 and 13 take resource colors also used for the MA
                    // lines. A name that matches no branch keeps the library's default color.
                    if(!name.equals("ZWX1")&&!name.equals("ZWX5")&&!name.equals("ZWX9")){
                        if(!name.equals("ZWX2")&&!name.equals("ZWX4")&&!name.equals("ZWX6")&&!name.equals("ZWX8")
                                &&!name.equals("ZWX10")&&!name.equals("ZWX12")){
                            if(name.equals("B20")){
                                set.setColor(Color.parseColor("#ffe431"));
                            }else if(name.equals("60")){
                                set.setColors(ma60Colors);
                            }else if(name.equals("120")){
                                set.setColors(ma120Colors);
                            }else if(name.equals("250")){
                                set.setColors(ma250Colors);
                            }else if(name.equals("ZWX3")){
                                set.setColor(ContextCompat.getColor(getActivity(),R.color.k5));
                            }else if(name.equals("ZWX13")){
                                set.setColor(ContextCompat.getColor(getActivity(),R.color.k60));
                            }else if(name.equals("ZWX7")){
                                set.setColor(ContextCompat.getColor(getActivity(),R.color.k20));
                            }else if(name.equals("ZWX11")){
                                set.setColor(ContextCompat.getColor(getActivity(),R.color.k10));
                            }
                        }else{
                            set.setColor(Color.parseColor("#31ccff"));
                        }
                    }else{
                        set.setColor(Color.parseColor("#f64be4"));
                    }
                }else{
                    set.setColor(Color.parseColor("#f64be4"));
                }
            }else{
                set.setColor(Color.parseColor("#31ccff"));
            }
        }else{
            set.setColor(Color.parseColor("#ffe431"));
        }
        set.setLineWidth(1.0F);
        set.setDrawCircles(false);
        // Every line uses the left axis, which is the only axis enabled on these charts.
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        return set;
    }

	/**
	 * Rebuilds every series and all six charts from klineData in one pass. The list ends with
	 * dataHelper.getPadCount() padding entries. Indices above size − 3 are drawn at x = size − 3,
	 * stacking the tail on that slot. The running MACD, KDJ and EMA state is reset first, so the
	 * method can be called again with new data. Callers pass klineBeans itself, and parts of the
	 * body read the field directly.
	 */
	private void setupKLineCharts(ArrayList<KLineBean> klineData, int dir) {
		// The view starts on the last entry; a bar that matches the selected characteristic index
		// may move it.
		currentIndicatorIndex = klineData.size() - 1;
		selectedIndex = klineData.size() - 1;
		// Initial x zoom: one step per 65 entries, rounded up. 130 entries give 2 and 131 give 3,
		// so the first view shows at most 65 bars.
		if (klineData.size() % 65 != 0) {
			barWidthScale = klineData.size() / 65 + 1;
		} else {
			barWidthScale = klineData.size() / 65;
		}
		// Resets the KDJ and MACD running state so that a rebuild does not continue from the
		// previous data set.
		prevK = 50f;
		prevD = 50f;
		highestHigh = 0f;
		lowestLow = 100000.0f;
		kValue = 0;
		dValue = 0;
		jValue = 0;
		deaValue = 0;
		fastEma = 0f;
		slowEma = 0.0f;

		// The volume axis divisor follows the unit myYAxisValue picks for the largest high: 10^2
		// by default, and 10^6 or 10^10 for the two larger units. Example: decimals 6 gives a
		// divisor of 1,000,000.
		String maxUnit = myYAxisValue.getUnitByValue(dataHelper.getMaxHigh());
		int decimals = 2;
		if ("万手".equals(maxUnit)) {
			decimals = 6;
		} else if ("亿手".equals(maxUnit)) {
			decimals = 10;
		}
		xLabels = new ArrayList<String>();
		float divisor = (float) Math.pow(10, decimals);
		volAxis.setValueFormatter(new VolFormatter(divisor, 1, 1));

		// 成交量
		barColors = new ArrayList<Integer>();
		//bar的图形
		volumeEntries = new ArrayList<BarEntry>();
		// Both main charts format prices with CandleVolFormatter. The MACD, KDJ and ZiWu axes
		// below use MACDVolFormatter.
		leftAxis.setValueFormatter(new CandleVolFormatter());
		candleYAxis.setValueFormatter(new CandleVolFormatter());

		// BOLL
		bollUpperEntries = new ArrayList<Entry>();
		bollLowerEntries = new ArrayList<Entry>();

		// MACD
		// bar的图形
		barEntryListLeft = new ArrayList<BarEntry>();
		macdColors = new ArrayList<Integer>();
		difEntries = new ArrayList<Entry>();
		deaEntries = new ArrayList<Entry>();
		macdAxis.setValueFormatter(new MACDVolFormatter());

		// KDJ
		barEntries = new ArrayList<BarEntry>();
		kValues = new ArrayList<Entry>();
		dValues = new ArrayList<Entry>();
		jValues = new ArrayList<Entry>();
		kdjYAxis.setValueFormatter(new MACDVolFormatter());

		// 指标
		barEntryListTop = new ArrayList<BarEntry>();
		indicatorEntries1 = new ArrayList<Entry>();
		indicatorEntries2 = new ArrayList<Entry>();
		indicatorEntries3 = new ArrayList<Entry>();
		indicatorEntries4 = new ArrayList<Entry>();
		indicatorEntries5 = new ArrayList<Entry>();
		indicatorEntries6 = new ArrayList<Entry>();
		indicatorEntries7 = new ArrayList<Entry>();
		indicatorEntries8 = new ArrayList<Entry>();
		indicatorEntries9 = new ArrayList<Entry>();
		indicatorEntries10 = new ArrayList<Entry>();
		indicatorEntries11 = new ArrayList<Entry>();
		indicatorEntries12 = new ArrayList<Entry>();
		indicatorEntries13 = new ArrayList<Entry>();
		zwxLeftAxis.setValueFormatter(new MACDVolFormatter());

		// These arrays cover only the real bars (size − padCount). The loop fills them up to index
		// size − 3, and CalcZiWuLine reads them after the loop.
		highValues = new double[klineData.size() - dataHelper.getPadCount()];
		closePrices = new double[klineData.size() - dataHelper.getPadCount()];
		highPrices = new double[klineData.size() - dataHelper.getPadCount()];
		closeValues = new double[klineData.size() - dataHelper.getPadCount()];

		indicatorValues1 = new double[klineData.size() - dataHelper.getPadCount()];
		indicatorValues2 = new double[klineData.size() - dataHelper.getPadCount()];
		indicatorValues3 = new double[klineData.size() - dataHelper.getPadCount()];
		indicatorValues4 = new double[klineData.size() - dataHelper.getPadCount()];
		indicatorValues5 = new double[klineData.size() - dataHelper.getPadCount()];
		indicatorValues6 = new double[klineData.size() - dataHelper.getPadCount()];
		indicatorValues7 = new double[klineData.size() - dataHelper.getPadCount()];
		indicatorValues8 = new double[klineData.size() - dataHelper.getPadCount()];
		indicatorValues9 = new double[klineData.size() - dataHelper.getPadCount()];
		indicatorValues10 = new double[klineData.size() - dataHelper.getPadCount()];
		indicatorValues11 = new double[klineData.size() - dataHelper.getPadCount()];
		indicatorValues12 = new double[klineData.size() - dataHelper.getPadCount()];
		indicatorValues13 = new double[klineData.size() - dataHelper.getPadCount()];

		// K线
		barColorsList = new ArrayList<Integer>();
		candleEntries = new ArrayList<CandleEntry>();
		baseEntries = new ArrayList<Entry>();
		ma5Entries = new ArrayList<Entry>();
		ma10Entries = new ArrayList<Entry>();
		ma20Entries = new ArrayList<Entry>();
		ma60Entries = new ArrayList<Entry>();
		ma120Entries = new ArrayList<Entry>();
		ma250Entries = new ArrayList<Entry>();
		bollMidEntries = new ArrayList<Entry>();
		ma5Colors = new ArrayList<Integer>();
		ma10Colors = new ArrayList<Integer>();
		ma20Colors = new ArrayList<Integer>();
		ma60Colors = new ArrayList<Integer>();
		ma120Colors = new ArrayList<Integer>();
		ma250Colors = new ArrayList<Integer>();

		// 双金
		emaShortEntries = new ArrayList<Entry>();
		emaLongEntries = new ArrayList<Entry>();
		emaShortSmooth = new ArrayList<Entry>();
		candleEntries2 = new ArrayList<CandleEntry>();
		entries = new ArrayList<Entry>();
		ma10Values = new ArrayList<Entry>();
		macdEma12 = new ArrayList<Entry>();
		macdEma26 = new ArrayList<Entry>();
		diffValues = new ArrayList<Entry>();
		deaValues = new ArrayList<Entry>();
		highs20Entries = new ArrayList<Entry>();
		lows20Entries = new ArrayList<Entry>();
		rsvEntries = new ArrayList<Entry>();
		kLine = new ArrayList<Entry>();
		dLine = new ArrayList<Entry>();
		//--------------------------买入1
		buySignal1 = new ArrayList<Integer>();
		//---------------------------买入2
		buySignal2 = new ArrayList<Integer>();
		//--------------------------买入3
		buySignal3 = new ArrayList<Integer>();
		//--------------------------卖出1
		sellSignal1 = new ArrayList<Integer>();
		//---------------------------卖出2
		sellSignal2 = new ArrayList<Integer>();
		//--------------------------卖出3
		sellSignal3 = new ArrayList<Integer>();
		buyComposite = new ArrayList<Integer>();
		sellComposite = new ArrayList<Integer>();
		doubleGoldSignal = new ArrayList<Integer>();

		// Single pass over all entries, padding included. Most lists gain one element per i, so
		// the list index equals the bar index. The exceptions are: MA lists of slots that are off,
		// the Bollinger bands (which start at i = 19), the macdEma, diff and dea lists (real bars
		// only), and candleEntries2 (which skips ties).
		for (int i = 0; i < klineData.size(); i++) {

			// Labels include the padding entries, so xLabels.size() equals klineData.size().
			xLabels.add(klineData.get(i).getDate());

			// 成交量（末尾补位数据统一画在 size - 3 处）
			if (i > klineData.size() - 3) {
				volumeEntries.add(new BarEntry(klineData.get(i).getVolume(), klineData.size() - 3));
			} else {
				volumeEntries.add(new BarEntry(klineData.get(i).getVolume(), i));
			}

			// 成交量颜色
			if (klineData.get(i).getOpen() > klineData.get(i).getClose()) {
				barColors.add(Color.parseColor("#2eba80"));
				barColorsList.add(Color.parseColor("#2eba80"));
			} else if (klineData.get(i).getOpen() < klineData.get(i).getClose()) {
				barColors.add(Color.parseColor("#ea4444"));
				barColorsList.add(Color.parseColor("#ea4444"));
			} else {
				if (i > 0) {
					if (klineData.get(i).getOpen() > klineData.get(i - 1).getClose()) {
						barColorsList.add(Color.parseColor("#ea4444"));
						barColors.add(Color.parseColor("#ea4444"));
					} else if (klineData.get(i).getOpen() < klineData.get(i - 1).getClose()) {
						barColorsList.add(Color.parseColor("#2eba80"));
						barColors.add(Color.parseColor("#2eba80"));
					} else {
						barColorsList.add(barColorsList.get(barColorsList.size() - 1));
						barColors.add(barColors.get(barColors.size() - 1));
					}
				} else {
					barColorsList.add(Color.parseColor("#ea4444"));
					barColors.add(Color.parseColor("#ea4444"));
				}

			}

			// Padding entries copy the last MACD bar, DIF and DEA values. get(size − 1) therefore
			// needs at least one real bar before the padding.
			if (i > klineData.size() - 3) {
				barEntryListLeft.add(new BarEntry(barEntryListLeft.get(barEntryListLeft.size() - 1).getVal(), klineData.size() - 3));
				difEntries.add(new Entry(difEntries.get(difEntries.size() - 1).getVal(), klineData.size() - 3));
				deaEntries.add(new Entry(deaEntries.get(deaEntries.size() - 1).getVal(), klineData.size() - 3));
			} else {
				// addMacdPoint also appends DIF, DEA and a histogram color, so those three lists
				// grow inside this call.
				barEntryListLeft.add(new BarEntry(addMacdPoint(klineData.get(i).getClose(), i), i));
			}

			// Same pattern for KDJ: padding repeats the last K, D and J. Real bars go through
			// addKdjPointPrev, which advances prevK and prevD.
			if (i > klineData.size() - 3) {
				kValues.add(new Entry(kValues.get(kValues.size() - 1).getVal(), klineData.size() - 3));
				dValues.add(new Entry(dValues.get(dValues.size() - 1).getVal(), klineData.size() - 3));
				jValues.add(new Entry(jValues.get(jValues.size() - 1).getVal(), klineData.size() - 3));
				// The constant 5 bars are drawn transparent. They only give the KDJ chart one bar
				// per index for highlight and the date marker.
				barEntries.add(new BarEntry(5f, klineData.size() - 3));
			} else {
				addKdjPointPrev(klineData.get(i).getClose(), i);
				barEntries.add(new BarEntry(5f, i));
			}

			// Two marker payloads per bar: myEntryData for the price candle and myEntryData2 for
			// the double-gold band candle. They differ in the virtual-limit-up fields and in
			// DoubleGoldSTICKLINE.
			myEntryData myEntryData = new myEntryData();
			myEntryData myEntryData2 = new myEntryData();
			// Remark is parsed as the bar's LD value. When the activity's isLd flag is off and
			// is_view is "0", the last five entries, padding included, get LD 0, so their signal
			// is hidden. Example: with 100 entries, indices 95 to 99 are set to 0.
			int ldi=Integer.parseInt(klineData.get(i).getRemark());
			if(isAdded()&&!((KLineMainActivity)getActivity()).isLd()){
				if("0".equals(BaseFragment.sharedPreferences.getString("is_view","0"))&&i>klineData.size()-1-5){
					ldi=0;
				}
			}
			// Each marker string joins three bean fields and appends "0". Remark, AmountText and
			// PriceText are parsed with parseInt, so they have to be integer text.
			myEntryData.setZhong(klineData.get(i).getPeriod()+klineData.get(i).getPeriodName()+klineData.get(i).getDayOfWeek()+"0");
			myEntryData.setDuan(klineData.get(i).getTitleText()+klineData.get(i).getPinyin()+klineData.get(i).getAlias()+"0");
			myEntryData.setRedH(klineData.get(i).getSubtitle().equals("1") ? 1:0);
			myEntryData.setRedL(klineData.get(i).getSubtitle().equals("2") ? 1:0);
			myEntryData.setYu(Integer.parseInt(klineData.get(i).getAmountText()));
			myEntryData.setLD(ldi);
			myEntryData.setBzt(Integer.parseInt(klineData.get(i).getPriceText()));
			myEntryData.setTwinkleID("");
			myEntryData.setVirtualLimitUpK("0");
			myEntryData.setVirtualLimitUpDraw("0");
			myEntryData.setDoubleGoldSTICKLINE("0");

			myEntryData2.setZhong(klineData.get(i).getPeriod()+klineData.get(i).getPeriodName()+klineData.get(i).getDayOfWeek()+"0");
			myEntryData2.setDuan(klineData.get(i).getTitleText()+klineData.get(i).getPinyin()+klineData.get(i).getAlias()+"0");
			myEntryData2.setRedH(klineData.get(i).getSubtitle().equals("1") ? 1:0);
			myEntryData2.setRedL(klineData.get(i).getSubtitle().equals("2") ? 1:0);
			myEntryData2.setYu(Integer.parseInt(klineData.get(i).getAmountText()));
			myEntryData2.setLD(ldi);
			myEntryData2.setBzt(Integer.parseInt(klineData.get(i).getPriceText()));
			myEntryData2.setTwinkleID("");
			myEntryData2.setVirtualLimitUpK(null);
			myEntryData2.setVirtualLimitUpDraw(null);
			myEntryData2.setDoubleGoldSTICKLINE("1");

			// Collects, in the form "a,b,", every characteristic type recorded for this bar's date
			// and period code. When a match equals the activity's selected index, the view start
			// moves 20 bars before that bar, or to 0; the last such match wins. Example: a match
			// at i = 150 gives currentIndicatorIndex 130.
			if (characteristicIndexModels != null && characteristicIndexModels.size() > 0) {
				String str="";
				for (int k = 0; k < characteristicIndexModels.size(); k++) {
					if (characteristicIndexModels.get(k).getKLineDate().equals(klineData.get(i).getDate())&&characteristicIndexModels.get(k).getKLineType()==periodCode(period)) {

						if(characteristicIndexModels.get(k).getCIType()==((KLineMainActivity)getActivity()).getCharacteristicIndex()){
							if(i>20){
								currentIndicatorIndex=i-20;
							}else{
								currentIndicatorIndex=0;
							}
						}
						str=str+characteristicIndexModels.get(k).getCIType()+",";
					}
				}
				myEntryData.setTwinkleID(str);
				myEntryData2.setTwinkleID(str);
			}
			// The double-gold calculation starts here. len counts the real bars; from i = len on,
			// each series repeats its value at len − 1.
			int len = klineData.size() - dataHelper.getPadCount();
			// MA5_ is NaN for the first four bars. After that, averageClose(i − 4, i, 5) averages
			// closes i − 4 to i.
			float MA5_ = Float.NaN;
			if (i >= 4 && i < len) {
				MA5_ = averageClose(i - 4, i, 5);
			} else if (i > len - 1) {
				MA5_ = entries.get(len - 1).getVal();
			}
			entries.add(new Entry(MA5_, i));

			float MA10_ = Float.NaN;
			if (i >= 9 && i < len) {
				MA10_ = averageClose(i - 9, i, 10);
			} else if (i > len - 1) {
				MA10_ = ma10Values.get(len - 1).getVal();
			}
			ma10Values.add(new Entry(MA10_, i));
			System.out.println(i + "|MA5_=" + MA5_ + "|MA10_=" + MA10_);

			int buy1 = 0;
			int buy2 = 0;
			int buy3 = 0;
			int sell1 = 0;
			int sell2 = 0;
			int sell3 = 0;
			// Signal 1 buys when the 5-average moves from at or below the 10-average to above it,
			// and sells on the reverse. Example: MA5 going 9.9 → 10.2 while MA10 goes 10.0 → 10.1
			// gives buy1 = 1. At i = 8 the 10-average is still NaN, and every comparison with NaN
			// is false, so both flags stay 0.
			if (i >= 8 && i < len) {
				buy1 = entries.get(i - 1).getVal() <= ma10Values.get(i - 1).getVal() & entries.get(i).getVal() > ma10Values.get(i).getVal() ? 1 : 0;
				sell1 = ma10Values.get(i - 1).getVal() <= entries.get(i - 1).getVal() & ma10Values.get(i).getVal() > entries.get(i).getVal() ? 1 : 0;
			}

			// Padding repeats the flags at len − 1, which keeps the list index equal to the bar
			// index.
			if (i > len - 1) {
				buySignal1.add(buySignal1.get(len - 1));
				sellSignal1.add(sellSignal1.get(len - 1));
			} else {
				buySignal1.add(buy1);
				sellSignal1.add(sell1);
			}
			if (buy1 == 1) {
				System.out.println(i + "|buy1=" + buy1);
			}
			if (sell1 == 1) {
				System.out.println(i + "|sell1=" + sell1);
			}

			// Fixed EMAs: the new 12-EMA is (2 × close + 11 × previous) / 13 and the new 26-EMA is
			// (2 × close + 25 × previous) / 27. Both are seeded with the first close. These read
			// the klineBeans field.
			if (i == 0) {
				macdEma12.add(new Entry(klineBeans.get(i).close, 0));
				macdEma26.add(new Entry(klineBeans.get(i).close, 0));
			} else if (i < len) {
				float newEma12Value = (2 * klineBeans.get(i).close + 11 * macdEma12.get(i - 1).getVal()) / (12 + 1);
				macdEma12.add(new Entry(newEma12Value, i));

				float newEma26Value = (2 * klineBeans.get(i).close + 25 * macdEma26.get(i - 1).getVal()) / (26 + 1);
				macdEma26.add(new Entry(newEma26Value, i));
			}
			if (i < len) {
				float difValue = macdEma12.get(i).getVal() - macdEma26.get(i).getVal();
				diffValues.add(new Entry(difValue, i));
			}

			// DEA = (2 × DIF + 8 × previous DEA) / 10, seeded with the first DIF.
			if (i == 0) {
				deaValues.add(new Entry(diffValues.get(i).getVal(), 0));
			} else if (i < len) {
				float deaValue = (2 * diffValues.get(i).getVal() + 8 * deaValues.get(i - 1).getVal()) / (8 + 2);
				deaValues.add(new Entry(deaValue, i));
			}
			if (i > 0 && i < len) {
				System.out.println(diffValues.get(i - 1).getVal() + "|" + deaValues.get(i - 1).getVal() + "&&" + diffValues.get(i).getVal() + "|" + deaValues.get(i).getVal());
				// Signal 2 buys when DIF crosses above DEA and sells when DEA crosses above DIF.
				buy2 = diffValues.get(i - 1).getVal() <= deaValues.get(i - 1).getVal() & diffValues.get(i).getVal() > deaValues.get(i).getVal() ? 1 : 0;
				sell2 = deaValues.get(i - 1).getVal() <= diffValues.get(i - 1).getVal() & deaValues.get(i).getVal() > diffValues.get(i).getVal() ? 1 : 0;
			}
			if (i > len - 1) {
				buySignal2.add(buySignal2.get(len - 1));
				sellSignal2.add(sellSignal2.get(len - 1));
			} else {
				buySignal2.add(buy2);
				sellSignal2.add(sell2);
			}
			if (buy2 == 1) {
				System.out.println(i + "|buy2=" + buy2);
			}
			if (sell2 == 1) {
				System.out.println(i + "|sell2=" + sell2);
			}

			// The 21-bar window i − 20 to i includes both ends. Before i = 20, both values are
			// NaN.
			float HHV = Float.NaN;
			float LLV = Float.NaN;
			if (i >= 20 && i < len) {
				HHV = klineBeans.get(i - 20).high;
				LLV = klineBeans.get(i - 20).low;
				for (int k = i - 20; k < i + 1; k++) {
					HHV = Math.max(klineBeans.get(k).high, HHV);
					LLV = Math.min(klineBeans.get(k).low, LLV);
				}
				highs20Entries.add(new Entry(HHV, i));
				lows20Entries.add(new Entry(LLV, i));
			} else {
				if (i > len) {
					highs20Entries.add(new Entry(highs20Entries.get(len - 1).getVal(), i));
					lows20Entries.add(new Entry(lows20Entries.get(len - 1).getVal(), i));
				} else {
					highs20Entries.add(new Entry(Float.NaN, i));
					lows20Entries.add(new Entry(Float.NaN, i));
				}
			}
			System.out.println(i + "|HHV=" + HHV);
			System.out.println(i + "|LLV=" + LLV);

			// RSV = (close − lowest low) / (highest high − lowest low) × 100. Example: close 10.5,
			// low 10 and high 11 give 50.
			float RSV = Float.NaN;
			if (i >= 20 & i < len) {
				RSV = (klineBeans.get(i).close - lows20Entries.get(i).getVal()) / (highs20Entries.get(i).getVal() - lows20Entries.get(i).getVal()) * 100;
				rsvEntries.add(new Entry(RSV, i));
			} else {
				rsvEntries.add(new Entry(Float.NaN, i));
			}
			System.out.println(i + "|RSV=" + RSV);

			// K = (RSV + 2 × previous K) / 3 from i = 22; it is seeded with the RSV at i = 21, and
			// earlier bars are NaN.
			if (i >= 21) {
				if (i == 21) {
					kLine.add(new Entry(rsvEntries.get(i).getVal(), 0));
				} else if (i < len) {
					float Kvalue = (1 * rsvEntries.get(i).getVal() + 2 * kLine.get(i - 1).getVal()) / (2 + 1);
					kLine.add(new Entry(Kvalue, i));
				} else {
					kLine.add(new Entry(kLine.get(len - 1).getVal(), i));
				}
			} else {
				kLine.add(new Entry(Float.NaN, i));
			}
			System.out.println(i + "|K=" + kLine.get(i).getVal());

			// D = (K + 2 × previous D) / 3, seeded with K at i = 21.
			if (i >= 21) {
				if (i == 21) {
					dLine.add(new Entry(kLine.get(i).getVal(), 0));
				} else if (i < len) {
					float DValue = (1 * kLine.get(i).getVal() + 2 * dLine.get(i - 1).getVal()) / (2 + 1);
					dLine.add(new Entry(DValue, i));
				} else {
					dLine.add(new Entry(dLine.get(len - 1).getVal(), i));
				}
			} else {
				dLine.add(new Entry(Float.NaN, i));
			}
			System.out.println(i + "|D=" + kLine.get(i).getVal());

			// Signal 3 buys when K crosses above D and sells when D crosses above K. It is
			// evaluated from i = 21.
			if (i > 20 && i < len) {
				buy3 = kLine.get(i - 1).getVal() <= dLine.get(i - 1).getVal() & kLine.get(i).getVal() > dLine.get(i).getVal() ? 1 : 0;
				sell3 = dLine.get(i - 1).getVal() <= kLine.get(i - 1).getVal() & dLine.get(i).getVal() > kLine.get(i).getVal() ? 1 : 0;
			}

			if (i > len - 1) {
				buySignal3.add(buySignal3.get(len - 1));
				sellSignal3.add(sellSignal3.get(len - 1));
			} else {
				buySignal3.add(buy3);
				sellSignal3.add(sell3);
			}
			if (buy3 == 1) {
				System.out.println(i + "|buy3=" + buy3);
			}
			if (sell3 == 1) {
				System.out.println(i + "|sell3=" + sell3);
			}

			// A composite fires when each of the three signals fired on this bar or the bar
			// before. Example: buy1 at i − 1 with buy2 and buy3 at i gives a buy composite of 1 at
			// i.
			int Buy_Signal_Composite = 0;
			int Sell_Signal_Composite = 0;
			if (i > 0 && i < len) {
				Buy_Signal_Composite = (buySignal1.get(i) | buySignal1.get(i - 1)) & (buySignal2.get(i) | buySignal2.get(i - 1)) & (buySignal3.get(i) | buySignal3.get(i - 1));
				Sell_Signal_Composite = (sellSignal1.get(i) | sellSignal1.get(i - 1)) & (sellSignal2.get(i) | sellSignal2.get(i - 1)) & (sellSignal3.get(i - 1) | sellSignal3.get(i));
			}
			buyComposite.add(Buy_Signal_Composite);
			sellComposite.add(Sell_Signal_Composite);
			// countTrailingZeros gives the number of bars since the latest composite; a buy newer
			// than the latest sell gives +1. Example: buyComposite ending 1,0,0 gives 2 and
			// sellComposite ending 1,0,0,0,0 gives 4, so the result is +1. With no composite of
			// either kind, both counts equal the list size and the result is −1.
			if (i > 0 && i < len) {
				int buy_position = countTrailingZeros(buyComposite);
				int sell_position = countTrailingZeros(sellComposite);
				System.out.println(i + "|buy_position=" + buy_position + "|" + sell_position + "|size=" + buyComposite.size());
				if (buy_position < sell_position) {
					doubleGoldSignal.add(1);
				} else {
					doubleGoldSignal.add(-1);
				}
			} else {
				doubleGoldSignal.add(0);
			}
			// From i = 26, a change from ≤ 0 to > 0 marks a buy ("2") and a change from ≥ 0 to < 0
			// marks a sell ("1"). On the last real bar the code is also stored in currentCode.
			String is_dbg = "0";
			if (i > 25 && i < len) {
				System.out.println(i + "|DG_BSsignal_List=" + doubleGoldSignal.get(i - 1) + "|" + doubleGoldSignal.get(i));
				if (doubleGoldSignal.get(i - 1) <= 0 & doubleGoldSignal.get(i) > 0) {
					System.out.println("买信号=" + i);
					is_dbg = "2";
					if(i==len-1){
						currentCode="2";
					}
				} else if (doubleGoldSignal.get(i - 1) >= 0 & doubleGoldSignal.get(i) < 0) {
					System.out.println("卖信号=" + i);
					is_dbg = "1";
					if(i==len-1){
						currentCode="1";
					}
				}
			}

			myEntryData.setDoubleGoldSignal(is_dbg);
			myEntryData2.setDoubleGoldSignal(is_dbg);

			//双金
			float SHORT_EMA;
			// Three EMAs feed the double-gold overlay: short = (2 × close + 5 × prev) / 7, long =
			// (2 × short + 17 × prev) / 19, and smooth = (2 × close + 107 × prev) / 109. All three
			// are seeded with the first close.
			if (i == 0) {
				SHORT_EMA = klineBeans.get(i).close;
				emaShortEntries.add(new Entry(SHORT_EMA, 0));
				emaShortSmooth.add(new Entry(SHORT_EMA, 0));
			} else {
				SHORT_EMA = (klineBeans.get(i).close * 2.0f + 5 * emaShortEntries.get(i - 1).getVal()) / 7;

				// Padding copies the last value at x = size − 3 instead of computing a new one.
				if (i > klineData.size() - 3) {
					if (emaShortEntries.size() > 0) {
						emaShortEntries.add(new Entry(emaShortEntries.get(emaShortEntries.size() - 1).getVal(), klineData.size() - 3));
					}
				} else {
					emaShortEntries.add(new Entry(SHORT_EMA, i));
				}

				float smoothEma = (klineBeans.get(i).close * 2.0f + 107 * emaShortSmooth.get(i - 1).getVal()) / 109;
				if (i > klineData.size() - 3) {
					if (emaShortSmooth.size() > 0) {
						emaShortSmooth.add(new Entry(emaShortSmooth.get(emaShortSmooth.size() - 1).getVal(), klineData.size() - 3));
					}
				} else {
					emaShortSmooth.add(new Entry(smoothEma, i));
				}
			}

			float LONG_EMA;
			if (i == 0) {
				LONG_EMA = emaShortEntries.get(i).getVal();
				emaLongEntries.add(new Entry(LONG_EMA, 0));
			} else {
				LONG_EMA = (emaShortEntries.get(i).getVal() * 2.0f + 17 * emaLongEntries.get(i - 1).getVal()) / 19;

				if (i > klineData.size() - 3) {
					if (emaLongEntries.size() > 0) {
						emaLongEntries.add(new Entry(emaLongEntries.get(emaLongEntries.size() - 1).getVal(), klineData.size() - 3));
					}
				} else {
					emaLongEntries.add(new Entry(LONG_EMA, i));

				}
			}
			// The band candle spans the short and the long EMA. When they are equal, no candle is
			// added for that bar, so candleEntries2 can be shorter than the bar count.
			if (i > klineData.size() - 3) {
				myEntryData2.setDoubleGoldSTICKLINE("0");
				candleEntries2.add(new CandleEntry(klineData.size() - 3, klineData.get(i).getLow(),klineData.get(i).getHigh(),klineData.get(i).getOpen(),klineData.get(i).getClose(),myEntryData2));
			} else {
				//金色（双金）蜡烛图

				myEntryData2.setDoubleGoldSTICKLINE("1");
				if (SHORT_EMA > LONG_EMA) {
					candleEntries2.add(new CandleEntry(i, SHORT_EMA, LONG_EMA, SHORT_EMA, LONG_EMA,myEntryData2));
				}
				if (SHORT_EMA < LONG_EMA){
					candleEntries2.add(new CandleEntry(i, LONG_EMA, SHORT_EMA, SHORT_EMA, LONG_EMA,myEntryData2));
				}
			}
			// Price candles: padding entries repeat the bar's own values at x = size − 3.
			if (i > klineData.size() - 3) {

				//k线
				candleEntries.add(new CandleEntry(klineData.size() - 3, klineData.get(i).getLow(), klineData.get(i).getHigh(), klineData.get(i).getOpen(), klineData.get(i).getClose(),myEntryData));
				baseEntries.add(new Entry(klineData.get(i).getClose(), klineData.size() - 3));
			} else {
				//k线
				candleEntries.add(new CandleEntry(i,klineData.get(i).getLow(),klineData.get(i).getHigh(),klineData.get(i).getOpen(),klineData.get(i).getClose(),myEntryData));
				baseEntries.add(new Entry(klineData.get(i).getClose(), i));
			}
			// MA
			addMaEntry(i, 5, klineData.get(i).getOpen());
			addMaEntry(i, 10, klineData.get(i).getOpen());
			addMaEntry(i, 20, klineData.get(i).getOpen());
			addMaEntry(i, 60, klineData.get(i).getOpen());
			addMaEntry(i, 120, klineData.get(i).getOpen());
			addMaEntry(i, 250, klineData.get(i).getOpen());

			// Bollinger middle = mean of 20 closes; bands = middle ± 2 standard deviations. The
			// band lists start at i = 19, which is why updateValueLabels reads them at xIndex −
			// 19.
			if (i >= 19) {
				// 计算中轨
				int count = 19;
				float middleValueSum = averageClose(i - count, i, 20);
				if (i > klineData.size() - 3) {
					bollMidEntries.add(new Entry(bollMidEntries.get(bollMidEntries.size() - 1).getVal(), klineData.size() - 3));
				} else {
					// 添加中轨点
					bollMidEntries.add(new Entry(middleValueSum, i));
				}
				// 计算标准差
				float stdDev = calcStdDev(i - count, i, middleValueSum);
				if (i > klineData.size() - 3) {
					if (bollLowerEntries.size() > 0) {
						bollLowerEntries.add(new Entry(bollLowerEntries.get(bollLowerEntries.size() - 1).getVal(), klineData.size() - 3));
					}
					if (bollUpperEntries.size() > 0) {
						bollUpperEntries.add(new Entry(bollUpperEntries.get(bollUpperEntries.size() - 1).getVal(), klineData.size() - 3));
					}
				} else {
					// 计算上下轨（中轨±2倍标准差）
					float upperBand = middleValueSum + 2 * stdDev;
					float lowerBand = middleValueSum - 2 * stdDev;
					// 添加上下轨
					bollLowerEntries.add(new Entry(lowerBand, i));
					bollUpperEntries.add(new Entry(upperBand, i));
				}
			} else {
				if (i > klineData.size() - 3) {
					bollMidEntries.add(new Entry(klineData.get(i).getOpen(), klineData.size() - 3));
				} else {
					// 当数据不足20个时，使用开盘价作为中轨
					bollMidEntries.add(new Entry(klineData.get(i).getOpen(), i));
				}
			}

			// Constant bars of height 1 give the ZiWu series one entry per index. showMarkers
			// reads them for the date marker.
			if (i > klineData.size() - 3) {
				barEntryListTop.add(new BarEntry(1f, klineData.size() - 3));
			} else {
				barEntryListTop.add(new BarEntry(1f, i));
			}

			// 指标计算
			if (i <= klineData.size() - 3) {

				// 存储数据
				highValues[i] = klineData.get(i).getOpen();
				closePrices[i] = klineData.get(i).getClose();
				highPrices[i] = klineData.get(i).getHigh();
				closeValues[i] = klineData.get(i).getLow();
			}

		}

		/*
		 * 底部量 fragment_kline_volume
         */
		barDataSetRight = new BarDataSet(volumeEntries, "成交量");
		barDataSetRight.setBarSpacePercent(20f);
		barDataSetRight.setHighlightEnabled(true);
		barDataSetRight.setHighLightAlpha(255);
		barDataSetRight.setHighLightColor(Color.parseColor("#00abec"));
		barDataSetRight.setDrawValues(false);
		barDataSetRight.setColors(barColors);
		barDataRight = new BarData(xLabels, barDataSetRight);

		volumeChart.setData(barDataRight);
		// On any build after the first, the extra zoom factor becomes 1. Rebuilding on the same
		// charts, cache first and then network, therefore does not multiply the zoom again. The
		// factor is applied to each of the six charts below.
		if (isDataLoaded) {
			barWidthScale=1;
		}

		// The maximum x zoom is size / 127 × 5, so 254 entries allow 10×. postScale applies the
		// initial zoom to the touch matrix.
		ViewPortHandler mPortHandler = volumeChart.getViewPortHandler();
		mPortHandler.setMaximumScaleX(normalizeValue(xLabels.size()));
		Matrix scaleMatrix = mPortHandler.getMatrixTouch();
		scaleMatrix.postScale(barWidthScale, 1f);

		/*
		 *底部MACD指标 ---fragment_kline_macd
         */
		closePriceValue = deaValue;
		fastEmaB = fastEma;
		lowPriceValue = slowEma;
		barDataSetLeft = new BarDataSet(barEntryListLeft, "MACD");
		barDataSetLeft.setBarSpacePercent(30f);
		barDataSetLeft.setHighlightEnabled(true);
		barDataSetLeft.setHighLightAlpha(255);
		barDataSetLeft.setHighLightColor(Color.parseColor("#00abec"));
		barDataSetLeft.setDrawValues(false);
		barDataSetLeft.setColors(macdColors);
		barDataLeft = new BarData(xLabels, barDataSetLeft);

		// 绘制线条
		lineDataSetListLeft = new ArrayList<>();
		// DIF carries the vertical highlight on the MACD chart; DEA is not highlightable.
		lineDataSetListLeft.add(createLineDataSet("dif", difEntries));
		lineDataSetListLeft.add(createLineDataSet("dea", deaEntries));
		macdLineData = new LineData(xLabels, lineDataSetListLeft);
		// The header values show the last entry. The catch covers empty lists and writes zeros.
		try {
			difLabel.setText(myUntils.formatTwoDecimals(difEntries.get(difEntries.size() - 1).getVal()));
			deaLabel.setText(myUntils.formatTwoDecimals(deaEntries.get(deaEntries.size() - 1).getVal()));
			macdLabel.setText(myUntils.formatTwoDecimals(barEntryListLeft.get(barEntryListLeft.size() - 1).getVal()));
		} catch (Exception e) {
			difLabel.setText("0.00");
			deaLabel.setText("0.00");
			macdLabel.setText("0.00");
		}

		// 创建CombinedData
		combinedDataLeft = new CombinedData(xLabels);
		combinedDataLeft.setData(barDataLeft); // 添加柱状图数据
		combinedDataLeft.setData(macdLineData); // 添加线条数据

		macdChart.setData(combinedDataLeft);

		ViewPortHandler mPortHandler1 = macdChart.getViewPortHandler();
		mPortHandler1.setMaximumScaleX(normalizeValue(xLabels.size()));
		Matrix scaleMatrix1 = mPortHandler1.getMatrixTouch();
		scaleMatrix1.postScale(barWidthScale, 1f);

		// KDJ snapshot used by addKdjPointLast.
		lastK = prevK;
		lastD = prevD;


		barDataSetVolume = new BarDataSet(barEntries, "KDJ");
		barDataSetVolume.setBarSpacePercent(80f);
		barDataSetVolume.setHighlightEnabled(true);
		barDataSetVolume.setHighLightAlpha(255);
		barDataSetVolume.setHighLightColor(Color.parseColor("#00abec"));
		barDataSetVolume.setDrawValues(false);
		barDataSetVolume.setColor(Color.parseColor("#00000000"));
		barData = new BarData(xLabels, barDataSetVolume);

		// 设置线条数据

		kdjLineSets = new ArrayList<>();
		// K carries the KDJ chart's highlight line; D and J do not.
		kdjLineSets.add(createLineDataSet("K", kValues));
		kdjLineSets.add(createLineDataSet("D", dValues));
		kdjLineSets.add(createLineDataSet("J", jValues));
		try {
			kValueText.setText(myUntils.formatTwoDecimals(kValues.get(kValues.size() - 1).getVal()));
			dValueText.setText(myUntils.formatTwoDecimals(dValues.get(dValues.size() - 1).getVal()));
			jValueText.setText(myUntils.formatTwoDecimals(jValues.get(jValues.size() - 1).getVal()));
		} catch (Exception e) {
			kValueText.setText(myUntils.formatTwoDecimals(0f));
			dValueText.setText(myUntils.formatTwoDecimals(0f));
			jValueText.setText(myUntils.formatTwoDecimals(0f));
		}

		kdjLineData = new LineData(xLabels, kdjLineSets);

		combinedDataRight = new CombinedData(xLabels);
		combinedDataRight.setData(barData); // 添加柱状图数据
		combinedDataRight.setData(kdjLineData); // 添加线条数据

		kdjChart.setData(combinedDataRight);

		ViewPortHandler mPortHandler2 = kdjChart.getViewPortHandler();
		mPortHandler2.setMaximumScaleX(normalizeValue(xLabels.size()));
		Matrix scaleMatrix2 = mPortHandler2.getMatrixTouch();
		scaleMatrix2.postScale(barWidthScale, 1f);

		// K线设置
		candleDataSet = new CandleDataSet(candleEntries, "k线");
		candleDataSet.setBarSpace(0.16f);
		candleDataSet.setDrawHorizontalHighlightIndicator(true);// 选中十字线
		candleDataSet.setHighlightEnabled(true);// 使能高亮
		candleDataSet.setHighLightColor(Color.parseColor("#00abec"));// 高亮线条颜色

		candleDataSet.setValueTextSize(10f);
		candleDataSet.setDrawValues(false);
		candleDataSet.setDecreasingColor(Color.parseColor("#2eba80"));// 蜡烛线颜色
		candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
		candleDataSet.setIncreasingColor(Color.parseColor("#ea4444"));// 拉升颜色
		candleDataSet.setIncreasingPaintStyle(Paint.Style.STROKE);

		candleDataSet.setShadowWidth(1);
		candleDataSet.setShadowColorSameAsCandle(true);// 相同颜色
		candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        candleDataSet.setColors(barColorsList);

		candleData = new CandleData(xLabels, candleDataSet);

		// 双金蜡烛图
		candleDataSet2 = new CandleDataSet(candleEntries2, "k线");
		candleDataSet2.setBarSpace(0.16f);
		candleDataSet2.setDrawHorizontalHighlightIndicator(true);// 选中十字线
		candleDataSet2.setHighlightEnabled(true);// 使能高亮
		candleDataSet2.setHighLightColor(Color.parseColor("#00abec"));// 高亮线条颜色

		candleDataSet2.setValueTextSize(10f);
		candleDataSet2.setDrawValues(false);
		candleDataSet2.setDecreasingColor(Color.parseColor("#2eba80"));// 蜡烛线颜色
		candleDataSet2.setDecreasingPaintStyle(Paint.Style.FILL);
		candleDataSet2.setIncreasingColor(Color.parseColor("#ea4444"));// 拉升颜色
		candleDataSet2.setIncreasingPaintStyle(Paint.Style.STROKE);

		candleDataSet2.setShadowWidth(1);
		candleDataSet2.setShadowColorSameAsCandle(true);// 相同颜色
		candleDataSet2.setAxisDependency(YAxis.AxisDependency.LEFT);
        candleDataSet2.setColors(barColorsList);

		// 绘制MA线
		lineDataSets = new ArrayList<ILineDataSet>();
		// 结算线
		lineDataSets.add(createLineDataSet("0", baseEntries));
		// Line set "0" comes first, then one set per slot with a non-zero length, in the same
		// order as updateCharts and updateMaLines build the list.
		if (maPeriods.get(5, 0) != 0) {
			lineDataSets.add(createLineDataSet("5", ma5Entries));
		}
		if (maPeriods.get(10, 0) != 0) {
			lineDataSets.add(createLineDataSet("10", ma10Entries));
		}
		if (maPeriods.get(20, 0) != 0) {
			lineDataSets.add(createLineDataSet("20", ma20Entries));
		}
		if (maPeriods.get(60, 0) != 0) {
			lineDataSets.add(createLineDataSet("60", ma60Entries));
		}
		if (maPeriods.get(120, 0) != 0) {
			lineDataSets.add(createLineDataSet("120", ma120Entries));
		}
		if (maPeriods.get(250, 0) != 0) {
			lineDataSets.add(createLineDataSet("250", ma250Entries));
		}
		// The header MA value shows the last entry once the list is longer than length − 1.
		// Example: MA10 over 12 entries shows entry 11.
		if (ma5Entries.size() > 0) {
			if(ma5Entries.size()>maPeriods.get(5, 0)-1){
				ma5Value.setText(myUntils.formatTwoDecimals(ma5Entries.get(ma5Entries.size() - 1).getVal()));
			}else{
				ma5Value.setText("0.00");
			}

		}
		if (ma10Entries.size() > 0) {
			if(ma10Entries.size()>maPeriods.get(10, 0)-1){
				ma10Value.setText(myUntils.formatTwoDecimals((ma10Entries.get(ma10Entries.size() - 1).getVal())));
			}else{
				ma10Value.setText("0.00");
			}

		}
		if (ma20Entries.size() > 0) {
			if(ma20Entries.size()>maPeriods.get(20, 0)-1){
				ma20Value.setText(myUntils.formatTwoDecimals((ma20Entries.get(ma20Entries.size() - 1).getVal())));
			}else{
				ma20Value.setText("0.00");
			}

		}
		if (ma60Entries.size() > 0) {
			if(ma60Entries.size()>maPeriods.get(60, 0)-1){
				ma60Value.setText(myUntils.formatTwoDecimals((ma60Entries.get(ma60Entries.size() - 1).getVal())));
			}else{
				ma60Value.setText("0.00");
			}
		}
		if (ma120Entries.size() > 0) {
			if(ma120Entries.size()>maPeriods.get(120, 0)-1){
				ma120Value.setText(myUntils.formatTwoDecimals((ma120Entries.get(ma120Entries.size() - 1).getVal())));
			}else{
				ma120Value.setText("0.00");
			}
		}
		if (ma250Entries.size() > 0) {
			if(ma250Entries.size()>maPeriods.get(250, 0)-1){
				ma250Value.setText(myUntils.formatTwoDecimals((ma250Entries.get(ma250Entries.size() - 1).getVal())));
			}else{
				ma250Value.setText("0.00");
			}

		}

		//日K折线图
		combinedData = new CombinedData(xLabels);

		lineData = new LineData(xLabels, lineDataSets);

		combinedData.setData(candleData);
		combinedData.setData(lineData);
		candleChart.setData(combinedData);
		ViewPortHandler viewPortHandler = candleChart.getViewPortHandler();
		viewPortHandler.setMaximumScaleX(normalizeValue(xLabels.size()));
		Matrix touchMatrix = viewPortHandler.getMatrixTouch();
		touchMatrix.postScale(barWidthScale, 1f);

		// BOLL

		// 绘制线条
		ArrayList<ILineDataSet> lineDataSets2 = new ArrayList<ILineDataSet>();
		// The Bollinger chart also starts with line set "0", so its crosshair works like the main
		// chart's.
		lineDataSets2.add(createLineDataSet("0", baseEntries));
		lineDataSets2.add(createLineDataSet("B20", bollMidEntries));
		lineDataSets2.add(createLineDataSet("LO", bollLowerEntries));
		lineDataSets2.add(createLineDataSet("UP", bollUpperEntries));

		try {
			bollMidText.setText(myUntils.formatTwoDecimals(bollMidEntries.get(bollMidEntries.size() - 1).getVal()));
			bollUpText.setText(myUntils.formatTwoDecimals(bollUpperEntries.get(bollUpperEntries.size() - 1).getVal()));
			bollDownText.setText(myUntils.formatTwoDecimals(bollLowerEntries.get(bollLowerEntries.size() - 1).getVal()));
		} catch (Exception e) {
			bollMidText.setText(myUntils.formatTwoDecimals(0f));
			bollUpText.setText(myUntils.formatTwoDecimals(0f));
			bollDownText.setText(myUntils.formatTwoDecimals(0f));
		}

		// 创建CombinedData
		altCombinedData = new CombinedData(xLabels);
		lineData2 = new LineData(xLabels, lineDataSets2);
		altCombinedData.setData(candleData);
		altCombinedData.setData(lineData2); // 添加线条数据
		bollChart.setData(altCombinedData);

		ViewPortHandler mViewPortHandler = bollChart.getViewPortHandler();
		mViewPortHandler.setMaximumScaleX(normalizeValue(xLabels.size()));
		Matrix mMatrix = mViewPortHandler.getMatrixTouch();
		mMatrix.postScale(barWidthScale, 1f);


		// 子午线
		try {
			StockIndex stockIndex = new StockIndex();

			stockIndex.CalcZiWuLine(highValues, closePrices, highPrices, closeValues, 1,  indicatorValues1);
			stockIndex = new StockIndex();
			stockIndex.CalcZiWuLine(highValues, closePrices, highPrices, closeValues, 2,  indicatorValues2);
			stockIndex = new StockIndex();
			stockIndex.CalcZiWuLine(highValues, closePrices, highPrices, closeValues, 3,  indicatorValues3);
			stockIndex = new StockIndex();
			stockIndex.CalcZiWuLine(highValues, closePrices, highPrices, closeValues, 4,  indicatorValues4);
			stockIndex = new StockIndex();
			stockIndex.CalcZiWuLine(highValues, closePrices, highPrices, closeValues, 5,  indicatorValues5);
			stockIndex = new StockIndex();
			stockIndex.CalcZiWuLine(highValues, closePrices, highPrices, closeValues, 6,  indicatorValues6);
			stockIndex = new StockIndex();
			stockIndex.CalcZiWuLine(highValues, closePrices, highPrices, closeValues, 7,  indicatorValues7);
			stockIndex = new StockIndex();
			stockIndex.CalcZiWuLine(highValues, closePrices, highPrices, closeValues, 8,  indicatorValues8);
			stockIndex = new StockIndex();
			stockIndex.CalcZiWuLine(highValues, closePrices, highPrices, closeValues, 9,  indicatorValues9);
			stockIndex = new StockIndex();
			stockIndex.CalcZiWuLine(highValues, closePrices, highPrices, closeValues, 10,  indicatorValues10);
			stockIndex = new StockIndex();
			stockIndex.CalcZiWuLine(highValues, closePrices, highPrices, closeValues, 11,  indicatorValues11);
			stockIndex = new StockIndex();
			stockIndex.CalcZiWuLine(highValues, closePrices, highPrices, closeValues, 12,  indicatorValues12);
			stockIndex = new StockIndex();
			stockIndex.CalcZiWuLine(highValues, closePrices, highPrices, closeValues, 13,  indicatorValues13);

		} catch (Exception ex) {

			Log.e("KdayFragment2", "子午线调用接口出错");
		}

		// Skipped when there are no real bars; the ZiWu chart then keeps its previous data.
		if (indicatorValues1.length > 0) {

			for (int i = 0; i < indicatorValues1.length; i++) {
				indicatorEntries1.add(new Entry((float) indicatorValues1[i], i));
				indicatorEntries2.add(new Entry((float) indicatorValues2[i], i));
				indicatorEntries3.add(new Entry((float) indicatorValues3[i], i));
				indicatorEntries4.add(new Entry((float) indicatorValues4[i], i));
				indicatorEntries5.add(new Entry((float) indicatorValues5[i], i));
				indicatorEntries6.add(new Entry((float) indicatorValues6[i], i));
				indicatorEntries7.add(new Entry((float) indicatorValues7[i], i));
				indicatorEntries8.add(new Entry((float) indicatorValues8[i], i));
				indicatorEntries9.add(new Entry((float) indicatorValues9[i], i));
				indicatorEntries10.add(new Entry((float) indicatorValues10[i], i));
				indicatorEntries11.add(new Entry((float) indicatorValues11[i], i));
				indicatorEntries12.add(new Entry((float) indicatorValues12[i], i));
				indicatorEntries13.add(new Entry((float) indicatorValues13[i], i));
			}

			// Padding gets padCount copies of the last value, all at x = size − 3.
			for (int i = 0; i < dataHelper.getPadCount(); i++) {
				indicatorEntries1.add(new Entry((float) indicatorValues1[indicatorValues1.length - 1], klineData.size() - 3));
				indicatorEntries2.add(new Entry((float) indicatorValues2[indicatorValues2.length - 1], klineData.size() - 3));
				indicatorEntries3.add(new Entry((float) indicatorValues3[indicatorValues3.length - 1], klineData.size() - 3));
				indicatorEntries4.add(new Entry((float) indicatorValues4[indicatorValues4.length - 1], klineData.size() - 3));
				indicatorEntries5.add(new Entry((float) indicatorValues5[indicatorValues5.length - 1], klineData.size() - 3));
				indicatorEntries6.add(new Entry((float) indicatorValues6[indicatorValues6.length - 1], klineData.size() - 3));
				indicatorEntries7.add(new Entry((float) indicatorValues7[indicatorValues7.length - 1], klineData.size() - 3));
				indicatorEntries8.add(new Entry((float) indicatorValues8[indicatorValues8.length - 1], klineData.size() - 3));
				indicatorEntries9.add(new Entry((float) indicatorValues9[indicatorValues9.length - 1], klineData.size() - 3));
				indicatorEntries10.add(new Entry((float) indicatorValues10[indicatorValues10.length - 1], klineData.size() - 3));
				indicatorEntries11.add(new Entry((float) indicatorValues11[indicatorValues11.length - 1], klineData.size() - 3));
				indicatorEntries12.add(new Entry((float) indicatorValues12[indicatorValues12.length - 1], klineData.size() - 3));
				indicatorEntries13.add(new Entry((float) indicatorValues13[indicatorValues13.length - 1], klineData.size() - 3));
			}

			// 绘制指标线条
			lineDataSetListTop = new ArrayList<>();
			// Only modes 3, 7, 11 and 13 are drawn. The header shows 3, 13, 7 and 11 in that
			// order.
			lineDataSetListTop.add(createLineDataSet("ZWX3", indicatorEntries3));
			lineDataSetListTop.add(createLineDataSet("ZWX7", indicatorEntries7));
			lineDataSetListTop.add(createLineDataSet("ZWX11", indicatorEntries11));
			lineDataSetListTop.add(createLineDataSet("ZWX13", indicatorEntries13));
			try {
				nameView.setText(myUntils.formatTwoDecimals(indicatorEntries3.get(indicatorEntries3.size() - 1).getVal()));
				sideLabel2.setText(myUntils.formatTwoDecimals(indicatorEntries13.get(indicatorEntries13.size() - 1).getVal()));
				sideLabel3.setText(myUntils.formatTwoDecimals(indicatorEntries7.get(indicatorEntries7.size() - 1).getVal()));
				sideLabel4.setText(myUntils.formatTwoDecimals(indicatorEntries11.get(indicatorEntries11.size() - 1).getVal()));

			} catch (Exception e) {
				nameView.setText(myUntils.formatTwoDecimals(0f));
				sideLabel2.setText(myUntils.formatTwoDecimals(0f));
				sideLabel3.setText(myUntils.formatTwoDecimals(0f));
				sideLabel4.setText(myUntils.formatTwoDecimals(0f));

			}
			// The ZiWu chart's bar set is built from barEntries, the KDJ chart's transparent bars.
			barDataSetTop = new BarDataSet(barEntries, "KDJ");
			barDataSetTop.setBarSpacePercent(80f);
			barDataSetTop.setHighlightEnabled(true);
			barDataSetTop.setHighLightAlpha(255);
			barDataSetTop.setHighLightColor(Color.parseColor("#00abec"));
			barDataSetTop.setDrawValues(false);
			barDataSetTop.setColor(Color.parseColor("#00000000"));
			barDataTop = new BarData(xLabels, barDataSetTop);

			zwxLineData = new LineData(xLabels, lineDataSetListTop);

			combinedDataTop = new CombinedData(xLabels);
			combinedDataTop.setData(barDataTop); // 添加柱状图数据
			combinedDataTop.setData(zwxLineData); // 添加线条数据

			zwxChart.setData(combinedDataTop);

			ViewPortHandler mPortHandler3 = zwxChart.getViewPortHandler();
			mPortHandler3.setMaximumScaleX(normalizeValue(xLabels.size()));
			Matrix scaleMatrix3 = mPortHandler3.getMatrixTouch();
			scaleMatrix3.postScale(barWidthScale, 1f);

		}

		// Auto-scale each y axis to the visible range, then move every chart to the same start so
		// they stay aligned.
		candleChart.setAutoScaleMinMaxEnabled(true);
		candleChart.notifyDataSetChanged();
		candleChart.invalidate(); // 刷新数据
		// The double-gold overlay replaces the main chart's line data when index 16 is active.
		if (characteristicIndex==16){
			drawDoubleGoldChart();
		}
		bollChart.setAutoScaleMinMaxEnabled(true);
		bollChart.notifyDataSetChanged();
		bollChart.invalidate(); // 刷新数据

		volumeChart.setAutoScaleMinMaxEnabled(true);
		volumeChart.notifyDataSetChanged();
		volumeChart.invalidate(); // 刷新数据

		macdChart.setAutoScaleMinMaxEnabled(true);
		macdChart.notifyDataSetChanged();
		macdChart.invalidate(); // 刷新数据

		kdjChart.setAutoScaleMinMaxEnabled(true);
		kdjChart.notifyDataSetChanged();
		kdjChart.invalidate(); // 刷新数据

		zwxChart.setAutoScaleMinMaxEnabled(true);
		zwxChart.notifyDataSetChanged();
		zwxChart.invalidate();

		// currentIndicatorIndex is either the last entry or a characteristic bar minus 20.
		candleChart.moveViewToX(currentIndicatorIndex);
        bollChart.moveViewToX(currentIndicatorIndex);
        volumeChart.moveViewToX(currentIndicatorIndex);
        macdChart.moveViewToX(currentIndicatorIndex);
        kdjChart.moveViewToX(currentIndicatorIndex);
        zwxChart.moveViewToX(currentIndicatorIndex);
		// Marks the first build as done; later builds use zoom factor 1.
		isDataLoaded = true;


        // Extra offsets leave room for the top price markers and the bottom date markers.
        candleChart.setExtraTopOffset(15.0f);
        bollChart.setExtraTopOffset(15.0f);
        volumeChart.setExtraBottomOffset(10.0f);
        macdChart.setExtraBottomOffset(10.0f);
        kdjChart.setExtraBottomOffset(10.0f);
        zwxChart.setExtraBottomOffset(10.0f);
	}

    /**
     * 在主图上叠加三条 DoubleGold 线并设置标记视图
     */
    private void drawDoubleGoldChart(){
        // Read by updateMarkerViews and updateValueLabels: the next marker change rebuilds the
        // normal lines, and the value labels show the double-gold row.
        hasMarkerView = true;
        System.out.println("setDoubleGoldDataCharacteristicIndex="+characteristicIndex);
        if (null != candleChart.getLineData()) {
            candleChart.getLineData().clearValues();
        }
        int color_dividing_line1 = Color.parseColor("#ff9a42");
        LineDataSet lineDataSet1 = new LineDataSet(emaShortEntries, "yVals_DataDoubleGoldH1Line线");
        lineDataSet1.setDrawValues(false);
        lineDataSet1.setCircleRadius(3f);
        lineDataSet1.setColor(color_dividing_line1);
        lineDataSet1.setHighLightColor(Color.GREEN);
        YAxis.AxisDependency left = YAxis.AxisDependency.LEFT;
        lineDataSet1.setAxisDependency(left);
        lineDataSet1.setLineWidth(1f);

       LineDataSet lineDataSet2 = new LineDataSet(emaLongEntries, "yVals_DataDoubl2GoldH1Line线");
        lineDataSet2.setDrawValues(false);
        lineDataSet2.setCircleRadius(3f);
        lineDataSet2.setColor(color_dividing_line1);
        lineDataSet2.setHighLightColor(Color.GREEN);
        lineDataSet2.setAxisDependency(left);
        lineDataSet2.setLineWidth(1f);

        LineDataSet lineDataSet3 = new LineDataSet(emaShortSmooth, "yVals_DataDoubleGoldH3Line线");
        lineDataSet3.setDrawValues(false);
        lineDataSet3.setCircleRadius(3f);
        lineDataSet3.setColor(color_dividing_line1);
        lineDataSet3.setHighLightColor(Color.GREEN);
        lineDataSet3.setAxisDependency(left);
        lineDataSet3.setLineWidth(1f);

        ArrayList<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();
        lineDataSets.add(createLineDataSet("0", baseEntries));
        lineDataSets.add(lineDataSet1);
        lineDataSets.add(lineDataSet2);
        lineDataSets.add(lineDataSet3);

        // The band candles are added before the price candles in the combined candle data.
        ArrayList<ICandleDataSet> candleDataSets = new ArrayList<ICandleDataSet>();
        candleDataSets.add(candleDataSet2);
        candleDataSets.add(candleDataSet);
        // xLabels is null until the first build; the overlay is skipped until then.
        if (xLabels != null) {
            lineData = new LineData(xLabels, lineDataSets);
            CandleData candleData = new CandleData(xLabels, candleDataSets);
            combinedData.setData(candleData);
            combinedData.setData(lineData);
            candleChart.setData(combinedData);
            combinedData.notifyDataChanged();
            // Up markers for the double-gold index go on the main chart only.
            candleChart.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up,characteristicIndex),null,true,characteristicIndex);
            candleChart.notifyDataSetChanged();
            candleChart.invalidate();
        }
    }

    /**
     * Shows or hides one MA slot's label and value for a bar index. The label reads "MA" plus the
     * configured length. The value appears once index ≥ length − 1 and is 0.00 before that.
     * Example: MA10 set to 10 shows 0.00 at index 8 and entry 9 at index 9. A slot whose length is
     * 0 is hidden.
     */
    private void updateMaLabel(int index, int period) {
        Integer maColumn = maPeriods.get(period, 0);
        if (maColumn != 0) {
            int columnIndex = maPeriods.get(period);
            // 更新均线标签文字并显示
            if (period == 5) {
                ma5Label.setVisibility(View.VISIBLE);
                ma5Label.setText("MA"+columnIndex + ":");
                ma5Value.setVisibility(View.VISIBLE);
            } else if (period == 10) {
                ma10Label.setVisibility(View.VISIBLE);
                ma10Label.setText("MA"+columnIndex + ":");
                ma10Value.setVisibility(View.VISIBLE);
            } else if (period == 20) {
                ma20Label.setVisibility(View.VISIBLE);
                ma20Label.setText("MA"+columnIndex + ":");
                ma20Value.setVisibility(View.VISIBLE);
            } else if (period == 60) {
                ma60Label.setVisibility(View.VISIBLE);
                ma60Label.setText("MA"+columnIndex + ":");
                ma60Value.setVisibility(View.VISIBLE);
            } else if (period == 120) {
                ma120Label.setVisibility(View.VISIBLE);
                ma120Label.setText("MA"+columnIndex + ":");
                ma120Value.setVisibility(View.VISIBLE);
            } else if (period == 250) {
                ma250Label.setVisibility(View.VISIBLE);
                ma250Label.setText("MA"+columnIndex + ":");
                ma250Value.setVisibility(View.VISIBLE);
            }
            if (index > (columnIndex)-2) {
                if (period == 5) {
                    if (ma5Entries != null) {
                        ma5Value.setText(myUntils.formatTwoDecimals(ma5Entries.get(index).getVal()));
                    }
                } else if (period == 10) {
                    if (ma10Entries != null) {
                        ma10Value.setText(myUntils.formatTwoDecimals(ma10Entries.get(index).getVal()));
                    }
                } else if (period == 20) {
                    if (ma20Entries != null) {
                        ma20Value.setText(myUntils.formatTwoDecimals(ma20Entries.get(index).getVal()));
                    }
                } else if (period == 60) {
                    if (ma60Entries != null) {
                        ma60Value.setText(myUntils.formatTwoDecimals(ma60Entries.get(index).getVal()));
                    }
                } else if (period == 120) {
                    if (ma120Entries != null) {
                        ma120Value.setText(myUntils.formatTwoDecimals(ma120Entries.get(index).getVal()));
                    }
                } else if (period == 250) {
                    if (ma250Entries != null) {
                        ma250Value.setText(myUntils.formatTwoDecimals(ma250Entries.get(index).getVal()));
                    }
                }
            } else {
                // 周期未满时显示0.00
                if (period == 5) {
                    ma5Value.setText("0.00");
                } else if (period == 10) {
                    ma10Value.setText("0.00");
                } else if (period == 20) {
                    ma20Value.setText("0.00");
                } else if (period == 60) {
                    ma60Value.setText("0.00");
                } else if (period == 120) {
                    ma120Value.setText("0.00");
                } else if (period == 250) {
                    ma250Value.setText("0.00");
                }
            }
        } else {
            if (period == 5) {
                ma5Label.setVisibility(View.GONE);
                ma5Value.setVisibility(View.GONE);
            } else if (period == 10) {
                ma10Label.setVisibility(View.GONE);
                ma10Value.setVisibility(View.GONE);
            } else if (period == 20) {
                ma20Label.setVisibility(View.GONE);
                ma20Value.setVisibility(View.GONE);
            } else if (period == 60) {
                ma60Label.setVisibility(View.GONE);
                ma60Value.setVisibility(View.GONE);
            } else if (period == 120) {
                ma120Label.setVisibility(View.GONE);
                ma120Value.setVisibility(View.GONE);
            } else if (period == 250) {
                ma250Label.setVisibility(View.GONE);
                ma250Value.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Appends one point and one color for a slot at a bar index. From index length − 1 the point
     * is the mean of the last length closes, in the slot's color; earlier points hold value with a
     * transparent color. Indices above klineBeans.size() − 3 repeat the last point at x = size −
     * 3. A slot set to 0 adds nothing, so its lists stay empty.
     */
    private void addMaEntry(int index, int period, float value) {
        // 周期未满的点填入原值并用透明色，之后的点填入均值
        Integer maColumn = maPeriods.get(period, 0);
        if (maColumn != 0) {
            int columnIndex = maPeriods.get(period);
            // Example: slot 20 set to 20 averages closes 0 to 19 at index 19.
            if (index >= (columnIndex - 1)) {
                if (period == 5) {
                    if (index > klineBeans.size() - 3) {
                        ma5Entries.add(new Entry(ma5Entries.get(ma5Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        float ma5Avg = averageClose(index - (columnIndex - 1), index, columnIndex);
                        ma5Entries.add(new Entry(ma5Avg, index));
                    }
                    ma5Colors.add(ContextCompat.getColor(context, R.color.k5));
                } else if (period == 10) {
                    if (index > klineBeans.size() - 3) {
                        ma10Entries.add(new Entry(ma10Entries.get(ma10Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        float ma10Avg = averageClose(index - (columnIndex - 1), index, columnIndex);
                        ma10Entries.add(new Entry(ma10Avg, index));
                    }
                    ma10Colors.add(ContextCompat.getColor(context, R.color.k10));
                } else if (period == 20) {
                    if (index > klineBeans.size() - 3) {
                        ma20Entries.add(new Entry(ma20Entries.get(ma20Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        float ma20Avg = averageClose(index - (columnIndex - 1), index, columnIndex);
                        ma20Entries.add(new Entry(ma20Avg, index));
                    }
                    ma20Colors.add(ContextCompat.getColor(context, R.color.k20));
                } else if (period == 60) {
                    if (index > klineBeans.size() - 3) {
                        ma60Entries.add(new Entry(ma60Entries.get(ma60Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        float ma60Avg = averageClose(index - (columnIndex - 1), index, columnIndex);
                        ma60Entries.add(new Entry(ma60Avg, index));
                    }
                    ma60Colors.add(ContextCompat.getColor(context, R.color.k60));
                } else if (period == 120) {
                    if (index > klineBeans.size() - 3) {
                        ma120Entries.add(new Entry(ma120Entries.get(ma120Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        float ma120Avg = averageClose(index - (columnIndex - 1), index, columnIndex);
                        ma120Entries.add(new Entry(ma120Avg, index));
                    }
                    ma120Colors.add(ContextCompat.getColor(context, R.color.k120));
                } else if (period == 250) {
                    if (index > klineBeans.size() - 3) {
                        ma250Entries.add(new Entry(ma250Entries.get(ma250Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        float ma250Avg = averageClose(index - (columnIndex - 1), index, columnIndex);
                        ma250Entries.add(new Entry(ma250Avg, index));
                    }
                    ma250Colors.add(ContextCompat.getColor(context, R.color.k250));
                }
            } else {
                // 填充均线Index前均为透明色值
                if (period == 5) {
                    ma5Entries.add(new Entry(value, index));
                    ma5Colors.add(Color.parseColor("#00000000"));
                } else if (period == 10) {
                    ma10Entries.add(new Entry(value, index));
                    ma10Colors.add(Color.parseColor("#00000000"));
                } else if (period == 20) {
                    ma20Entries.add(new Entry(value, index));
                    ma20Colors.add(Color.parseColor("#00000000"));
                } else if (period == 60) {
                    ma60Entries.add(new Entry(value, index));
                    ma60Colors.add(Color.parseColor("#00000000"));
                } else if (period == 120) {
                    ma120Entries.add(new Entry(value, index));
                    ma120Colors.add(Color.parseColor("#00000000"));
                } else if (period == 250) {
                    ma250Entries.add(new Entry(value, index));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
    }

    /**
     * 用已算好的数据刷新主图的均线和布林图
     */
    private void updateCharts() {
        // 更新主图
        // 创建基础折线图的数据集合
        lineDataSets = new ArrayList<>();
        // Rebuilds the line list without the double-gold sets, so calling this after
        // drawDoubleGoldChart restores the MA view. The candle part is reset to candleData, the
        // price candles only.
        lineDataSets.add(createLineDataSet("0", baseEntries));
        if (maPeriods.get(5, 0) != 0) {
            lineDataSets.add(createLineDataSet("5", ma5Entries));
        }
        if (maPeriods.get(10, 0) != 0) {
            lineDataSets.add(createLineDataSet("10", ma10Entries));
        }
        if ((maPeriods.get(20, 0) != 0)) {
            lineDataSets.add(createLineDataSet("20", ma20Entries));
        }
        if (maPeriods.get(60, 0) != 0) {
            lineDataSets.add(createLineDataSet("60", ma60Entries));
        }
        if (maPeriods.get(120, 0) != 0) {
            lineDataSets.add(createLineDataSet("120", ma120Entries));
        }
        if (maPeriods.get(250, 0) != 0) {
            lineDataSets.add(createLineDataSet("250", ma250Entries));
        }
        System.out.println("lineSets=" + lineDataSets.size());

        lineData = new LineData(xLabels, lineDataSets);
        combinedData.setData(candleData);
        combinedData.setData(lineData);
        candleChart.setData(combinedData);
        combinedData.notifyDataChanged();
        candleChart.setAutoScaleMinMaxEnabled(true);
        candleChart.notifyDataSetChanged();
        candleChart.invalidate();

        // 布林
        ArrayList<ILineDataSet> lineDataSets2 = new ArrayList<>();
        lineDataSets2.add(createLineDataSet("0", baseEntries));
        lineDataSets2.add(createLineDataSet("B20", bollMidEntries));
        lineDataSets2.add(createLineDataSet("LO", bollLowerEntries));
        lineDataSets2.add(createLineDataSet("UP", bollUpperEntries));
        lineData2 = new LineData(xLabels, lineDataSets2);
        // Only the line part of the Bollinger data is replaced; its candles stay as they are.
        altCombinedData.setData(lineData2);
        bollChart.setData(altCombinedData);
        altCombinedData.notifyDataChanged();
        bollChart.notifyDataSetChanged();
        bollChart.invalidate();

        if(hasMarkerView) {
            /*绘制完成后复位标记*/
            hasMarkerView = false;
        }
    }

    /**
     * Opens the push socket when none exists; calling it while a worker is alive does nothing. The
     * URL comes from a string resource, and if it fails to parse, uri stays null. connect returns
     * at once and the socket opens on the client's own thread.
     */
    private void connectSocket() {
        URI uri = null;
        try {
                uri = new URI(getResources().getString(R.string.socket_new_url2));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Only one worker at a time. networkHandler and onDestroy null this field before a new
        // connect.
        if(socketWorker==null) {
            socketWorker = new WebSocketWorker(uri);
            // The join message is sent once, from onOpen, when the connection opens.
            socketWorker.connect();
        }
    }

    /**
     * Cycles the lower chart when the chart area is tapped, driven by the saved downChartFlag.
     * Flag 1 (volume) switches to MACD and stores 2, flag 2 switches to KDJ and stores 3, and flag
     * 3 switches back to volume and stores 1. Each switch happens only while the target chart is
     * hidden; other flags do nothing.
     */
    private void switchSubChart(int flag) {
        switch (flag) {
            case 2:
                if (kdjChart.getVisibility() == View.GONE) {
                    editor.putInt("downChartFlag", 3).commit(); // 3 => kdjChart
                    downChartLabel.setText("KDJ");
                    highlightText.setVisibility(View.GONE);
                    KLineUntils.switchChartView(getActivity(),allCharts, chartViews,2,"");
                    kdjChart.setAutoScaleMinMaxEnabled(true);
                }
                break;
            case 1:
                if (macdChart.getVisibility() == View.GONE) {
                    editor.putInt("downChartFlag", 2).commit(); // 2 => macdChart
                    downChartLabel.setText("MACD");
                    highlightText.setVisibility(View.GONE);
                    KLineUntils.switchChartView(getActivity(),allCharts, chartViews,1,"");
                    macdChart.setAutoScaleMinMaxEnabled(true);
                }
                break;
            case 3:
                if (volumeChart.getVisibility() == View.GONE) {
                    editor.putInt("downChartFlag", 1).commit(); // 1 => volumeChart
                    downChartLabel.setText("成交量");
                   if (BaseFragment.sharedPreferences.getBoolean("HAVE_HIGHLIGHT", false)
                    ) {
                        highlightText.setVisibility(View.VISIBLE);
                    } else {
                       highlightText.setVisibility(View.GONE);
                    }
                    KLineUntils.switchChartViewTabs(getActivity(),allCharts, chartViews,indicatorLabelViews,0,"");
                   volumeChart.setAutoScaleMinMaxEnabled(true);
                }
                break;
        }
    }

    /**
     * Applies one positional tick array to the header and to the last bar. Nothing happens before
     * the first load, and field 92 equal to "1" drops the tick. Each period reads date, open,
     * high, low and volume from its own block. That block's volume is compared as text with the
     * last bar's volume, so a tick with an unchanged volume string changes no chart. Any exception
     * is logged and the tick is lost.
     */
    private void handleSocketMessage(String message) {
        if (klineBeans.size() < 1) {
            return;
        }

        try {
            JSONArray array = new JSONArray(message);

            Log.v("TAG","getKLineBean_socket横屏分钟="+array);
            String symbolValue = array.optString(92);
            boolean isEven = "1".equals(symbolValue);
            if(isEven) return;
            // The last entry's date decides between replacing the bar and appending one; its
            // volume is the baseline for change detection.
            String openTime = klineBeans.get(klineBeans.size() - 1).getDate();
            String oldVol = String.valueOf(klineBeans.get(klineBeans.size() - 1).getVolume());
            // 科学计数法转为普通数字
            if (oldVol.contains("e") || oldVol.contains("E")) {
                oldVol = myUntils.toPlainString2(oldVol);
            }

            // For every period, field 60 must be "0" and the period's volume field must not be
            // "0"; otherwise the tick is ignored, header included.
            if (period == 1) {
                String number = array.optString(60);
                if (number.equals("0") && !array.optString(84).equals("0")) {
                    String priceColor;
                    String temp_sign;
                    // The header is updated only while dataLoaded is true. Field 6 picks the sign
                    // and background: "0" gives plus, "1" gives minus, anything else gives no
                    // sign.
                    if (dataLoaded) {
                        // 闪动
                        if (blinkAnimation != null) {
                            if (pulseButton != null) {
                                pulseButton.startAnimation(blinkAnimation);
                            }
                        }
                        if ("0".equals(array.optString(6))) {
                            priceColor = "#ea4444";
                            temp_sign = "+";
                        } else if ("1".equals(array.optString(6))) {
                            priceColor = "#10b872";
                            temp_sign = "-";
                        } else {
                            priceColor = "#1c202f";
                            temp_sign = "";
                        }
                        priceView.setText(temp_sign + array.optString(4));
                        if ("--".equals(array.optString(5))) {
                            changeView.setText(array.optString(5));
                        } else {
                            changeView.setText(temp_sign + array.optString(5) + "%");
                        }
                        // 设置背景色
                        anchorLayout.setBackgroundColor(Color.parseColor(priceColor));
                        // 标题变化
                        headerText.setText(array.optString(0));
                    }

                    // A changed volume means the bar has moved on. Float.parseFloat throws on a
                    // non-numeric field, and the outer catch logs it.
                    if (!oldVol.equals(array.optString(84))) {
                        // Date, open, high, low and volume come from the 80–84 block. Close always
                        // comes from index 3 and the previous close from index 16.
                        KLineBean bean = new KLineBean();
                        bean.setDate(array.optString(80));
                        bean.setOpen(Float.parseFloat(array.optString(81)));
                        bean.setClose(Float.parseFloat(array.optString(3)));
                        bean.setHigh(Float.parseFloat(array.optString(82)));
                        bean.setLow(Float.parseFloat(array.optString(83)));
                        bean.setPrevClose(Float.parseFloat(array.optString(16)));
                        bean.setVolume(Float.parseFloat(array.optString(84)));
                        // A bar built from a tick carries "0" for its descriptive text fields, as the
                        // day K-line's realtime bar does, and an empty note.
                        bean.setPeriod("0");
                        bean.setPeriodName("0");
                        bean.setDayOfWeek("0");
                        bean.setCode2("0");
                        bean.setTitleText("0");
                        bean.setPinyin("0");
                        bean.setAlias("0");
                        bean.setLabel("0");
                        bean.setSubtitle("0");
                        bean.setExchange("0");
                        bean.setTradeUnit("0");
                        bean.setCurrency("0");
                        bean.setSector("0");
                        bean.setMarket("0");
                        bean.setRegion("0");
                        bean.setBoard("0");
                        bean.setIndexCode("0");
                        bean.setIndustryCode("0");
                        bean.setTypeCode("0");
                        bean.setStockName("0");
                        bean.setAmountText("0");
                        bean.setPeriodTag("0");
                        bean.setYearTag("0");
                        bean.setWeekTag("0");
                        bean.setRemark("0");
                        bean.setNote("");
                        bean.setPriceText("0");
                        bean.setRateText(array.optString(5));
                        bean.setChangeText(array.optString(4));

                        // Same date as the last entry: replace the last bar in place. A new date:
                        // append, unless it equals the second-to-last entry's date.
                        if (openTime.equals(array.optString(80))) {
                            // 同一时间段内更新最后一根k线
                            appendKLineBean(bean);
                        } else if (!openTime.equals(array.optString(80))) {
                            // 不同时间段追加一根k线
                            if (!klineBeans.get(klineBeans.size() - 2).getDate().equals(array.optString(80))) {
                                addMinuteBar(bean);
                            }
                        }
                    }
                }
            } else if (period == 5) {
                // Same checks as the 1-minute branch, keyed on volume field 90. Here the flat-move
                // background depends on the isNight preference.
                String number = array.optString(60);
                if (number.equals("0") && !array.optString(90).equals("0")) {
                    String priceColor;
                    String temp_sign;
                    if (dataLoaded) {
                        // 闪动
                        if (blinkAnimation != null) {
                            if (pulseButton != null) {
                                pulseButton.startAnimation(blinkAnimation);
                            }
                        }
                        if ("0".equals(array.optString(6))) {
                            priceColor = "#ea4444";
                            temp_sign = "+";
                        } else if ("1".equals(array.optString(6))) {
                            priceColor = "#10b872";
                            temp_sign = "-";

                        } else {
                            if (sharedPreferences.getBoolean("isNight", false)) {
                                priceColor = "#1c202f";
                            } else {
                                priceColor = "#8a8f99";
                            }
                            temp_sign = "";
                        }

                        priceView.setText(temp_sign + array.optString(4));
                        if ("--".equals(array.optString(5))) {
                            changeView.setText(array.optString(5)); // 涨跌幅
                        } else {
                            changeView.setText(temp_sign + array.optString(5) + "%"); // 涨跌幅
                        }

                        // 设置背景色
                        anchorLayout.setBackgroundColor(Color.parseColor(priceColor));

                        // 标题变化
                        headerText.setText(array.optString(0));
                    }
                    if (!oldVol.equals(array.optString(90))) {
                        KLineBean bean = new KLineBean();
                        // Period 5 reads date, open, high, low and volume from 86–90. Close and the
                        // previous close still come from 3 and 16.
                        bean.setDate(array.optString(86));
                        bean.setOpen(Float.parseFloat(array.optString(87)));
                        bean.setClose(Float.parseFloat(array.optString(3)));
                        bean.setHigh(Float.parseFloat(array.optString(88)));
                        bean.setLow(Float.parseFloat(array.optString(89)));
                        bean.setPrevClose(Float.parseFloat(array.optString(16)));
                        bean.setVolume(Float.parseFloat(array.optString(90)));
                        bean.setPeriod("0");
                        bean.setPeriodName("0");
                        bean.setDayOfWeek("0");
                        bean.setCode2("0");
                        bean.setTitleText("0");
                        bean.setPinyin("0");
                        bean.setAlias("0");
                        bean.setLabel("0");
                        bean.setSubtitle("0");
                        bean.setExchange("0");
                        bean.setTradeUnit("0");
                        bean.setCurrency("0");
                        bean.setSector("0");
                        bean.setMarket("0");
                        bean.setRegion("0");
                        bean.setBoard("0");
                        bean.setIndexCode("0");
                        bean.setIndustryCode("0");
                        bean.setTypeCode("0");
                        bean.setStockName("0");
                        bean.setAmountText("0");
                        bean.setPeriodTag("0");
                        bean.setYearTag("0");
                        bean.setWeekTag("0");
                        bean.setRemark("0");
                        bean.setNote("");
                        bean.setPriceText("0");
                        bean.setRateText(array.optString(5));
                        bean.setChangeText(array.optString(4));
                        if (openTime.equals(array.optString(86))) {
                            // 同一时间段内更新最后一根k线
                            appendKLineBean(bean);
                        } else if (!openTime.equals(array.optString(86))) {
                            // 不同时间段追加一根k线
                            if (!klineBeans.get(klineBeans.size() - 2).getDate().equals(array.optString(86))) {
                                addMinuteBar(bean);
                            }
                        }
                    }
                }
            } else if (period == 15) {
                // 15 minutes: volume field 114, block 110 to 114, otherwise the same flow.
                String number = array.optString(60);
                if (number.equals("0") && !array.optString(114).equals("0")) {
                    String priceColor;
                    String temp_sign;
                    if (dataLoaded) {
                        // 闪动
                        if (blinkAnimation != null) {
                            if (pulseButton != null) {
                                pulseButton.startAnimation(blinkAnimation);
                            }
                        }
                        if ("0".equals(array.optString(6))) {
                            priceColor = "#ea4444";
                            temp_sign = "+";
                        } else if ("1".equals(array.optString(6))) {
                            priceColor = "#10b872";
                            temp_sign = "-";
                        } else {
                            priceColor = "#1c202f";
                            temp_sign = "";
                        }

                        priceView.setText(temp_sign + array.optString(4));
                        if ("--".equals(array.optString(5))) {
                            changeView.setText(array.optString(5));
                        } else {
                            changeView.setText(temp_sign + array.optString(5) + "%");
                        }

                        // 设置背景色
                        anchorLayout.setBackgroundColor(Color.parseColor(priceColor));

                        // 标题变化
                        headerText.setText(array.optString(0));
                    }
                    if (!oldVol.equals(array.optString(114))) {
                        KLineBean bean = new KLineBean();
                        bean.setDate(array.optString(110));
                        bean.setOpen(Float.parseFloat(array.optString(111)));
                        bean.setClose(Float.parseFloat(array.optString(3)));
                        bean.setHigh(Float.parseFloat(array.optString(112)));
                        bean.setLow(Float.parseFloat(array.optString(113)));
                        bean.setPrevClose(Float.parseFloat(array.optString(16)));
                        bean.setVolume(Float.parseFloat(array.optString(114)));
                        bean.setPeriod("0");
                        bean.setPeriodName("0");
                        bean.setDayOfWeek("0");
                        bean.setCode2("0");
                        bean.setTitleText("0");
                        bean.setPinyin("0");
                        bean.setAlias("0");
                        bean.setLabel("0");
                        bean.setSubtitle("0");
                        bean.setExchange("0");
                        bean.setTradeUnit("0");
                        bean.setCurrency("0");
                        bean.setSector("0");
                        bean.setMarket("0");
                        bean.setRegion("0");
                        bean.setBoard("0");
                        bean.setIndexCode("0");
                        bean.setIndustryCode("0");
                        bean.setTypeCode("0");
                        bean.setStockName("0");
                        bean.setAmountText("0");
                        bean.setPeriodTag("0");
                        bean.setYearTag("0");
                        bean.setWeekTag("0");
                        bean.setRemark("0");
                        bean.setNote("");
                        bean.setPriceText("0");
                        bean.setRateText(array.optString(5));
                        bean.setChangeText(array.optString(4));

                        if (openTime.equals(array.optString(110))) {
                            // 同一时间段内更新最后一根k线
                            appendKLineBean(bean);
                        } else if (!openTime.equals(array.optString(110))) {
                            // 不同时间段追加一根k线
                            if (!klineBeans.get(klineBeans.size() - 2).getDate().equals(array.optString(110))) {
                                addMinuteBar(bean);
                            }
                        }
                    }
                }
            } else if (period == 30) {
                // 30 minutes: volume field 120, block 116 to 120.
                String number = array.optString(60);
                if (number.equals("0") && !array.optString(120).equals("0")) {
                    String priceColor;
                    String temp_sign;
                    if (dataLoaded) {
                        // 闪动
                        if (blinkAnimation != null) {
                            if (pulseButton != null) {
                                pulseButton.startAnimation(blinkAnimation);
                            }
                        }
                        if ("0".equals(array.optString(6))) {
                            priceColor = "#ea4444";
                            temp_sign = "+";
                        } else if ("1".equals(array.optString(6))) {
                            priceColor = "#10b872";
                            temp_sign = "-";
                        } else {
                            priceColor = "#1c202f";
                            temp_sign = "";
                        }

                        priceView.setText(temp_sign + array.optString(4));
                        if ("--".equals(array.optString(5))) {
                            changeView.setText(array.optString(5));
                        } else {
                            changeView.setText(temp_sign + array.optString(5) + "%");
                        }

                        // 设置背景色
                        anchorLayout.setBackgroundColor(Color.parseColor(priceColor));

                        // 标题变化
                        headerText.setText(array.optString(0));
                    }

                    if (!oldVol.equals(array.optString(120))) {
                        KLineBean bean = new KLineBean();
                        bean.setDate(array.optString(116));
                        bean.setOpen(Float.parseFloat(array.optString(117)));
                        bean.setClose(Float.parseFloat(array.optString(3)));
                        bean.setHigh(Float.parseFloat(array.optString(118)));
                        bean.setLow(Float.parseFloat(array.optString(119)));
                        bean.setPrevClose(Float.parseFloat(array.optString(16)));
                        bean.setVolume(Float.parseFloat(array.optString(120)));
                        bean.setPeriod("0");
                        bean.setPeriodName("0");
                        bean.setDayOfWeek("0");
                        bean.setCode2("0");
                        bean.setTitleText("0");
                        bean.setPinyin("0");
                        bean.setAlias("0");
                        bean.setLabel("0");
                        bean.setSubtitle("0");
                        bean.setExchange("0");
                        bean.setTradeUnit("0");
                        bean.setCurrency("0");
                        bean.setSector("0");
                        bean.setMarket("0");
                        bean.setRegion("0");
                        bean.setBoard("0");
                        bean.setIndexCode("0");
                        bean.setIndustryCode("0");
                        bean.setTypeCode("0");
                        bean.setStockName("0");
                        bean.setAmountText("0");
                        bean.setPeriodTag("0");
                        bean.setYearTag("0");
                        bean.setWeekTag("0");
                        bean.setRemark("0");
                        bean.setNote("");
                        bean.setPriceText("0");
                        bean.setRateText(array.optString(5));
                        bean.setChangeText(array.optString(4));

                        if (openTime.equals(array.optString(116))) {
                            // 同一时间段内更新最后一根k线
                            appendKLineBean(bean);
                        } else if (!openTime.equals(array.optString(116))) {
                            // 不同时间段追加一根k线
                            if (!klineBeans.get(klineBeans.size() - 2).getDate().equals(array.optString(116))) {
                                addMinuteBar(bean);
                            }
                        }
                    }
                }
            } else if (period == 60) {
                // 60 minutes: volume field 126, block 122 to 126.
                String number = array.optString(60);
                if (number.equals("0") && !array.optString(126).equals("0")) {
                    String priceColor;
                    String temp_sign;
                    if (dataLoaded) {
                        // 闪动
                        if (blinkAnimation != null) {
                            if (pulseButton != null) {
                                pulseButton.startAnimation(blinkAnimation);
                            }
                        }

                        if ("0".equals(array.optString(6))) {
                            priceColor = "#ea4444";
                            temp_sign = "+";
                        } else if ("1".equals(array.optString(6))) {
                            priceColor = "#10b872";
                            temp_sign = "-";
                        } else {
                            priceColor = "#1c202f";
                            temp_sign = "";
                        }
                        priceView.setText(temp_sign + array.optString(4));
                        if ("--".equals(array.optString(5))) {
                            changeView.setText(array.optString(5));
                        } else {
                            changeView.setText(temp_sign + array.optString(5) + "%");
                        }

                        // 设置背景色
                        anchorLayout.setBackgroundColor(Color.parseColor(priceColor));

                        // 标题变化
                        headerText.setText(array.optString(0));
                    }
                    if (!oldVol.equals(array.optString(126))) {
                        KLineBean bean = new KLineBean();
                        bean.setDate(array.optString(122));
                        bean.setOpen(Float.parseFloat(array.optString(123)));
                        bean.setClose(Float.parseFloat(array.optString(3)));
                        bean.setHigh(Float.parseFloat(array.optString(124)));
                        bean.setLow(Float.parseFloat(array.optString(125)));
                        bean.setPrevClose(Float.parseFloat(array.optString(16)));
                        bean.setVolume(Float.parseFloat(array.optString(126)));
                        bean.setPeriod("0");
                        bean.setPeriodName("0");
                        bean.setDayOfWeek("0");
                        bean.setCode2("0");
                        bean.setTitleText("0");
                        bean.setPinyin("0");
                        bean.setAlias("0");
                        bean.setLabel("0");
                        bean.setSubtitle("0");
                        bean.setExchange("0");
                        bean.setTradeUnit("0");
                        bean.setCurrency("0");
                        bean.setSector("0");
                        bean.setMarket("0");
                        bean.setRegion("0");
                        bean.setBoard("0");
                        bean.setIndexCode("0");
                        bean.setIndustryCode("0");
                        bean.setTypeCode("0");
                        bean.setStockName("0");
                        bean.setAmountText("0");
                        bean.setPeriodTag("0");
                        bean.setYearTag("0");
                        bean.setWeekTag("0");
                        bean.setRemark("0");
                        bean.setNote("");
                        bean.setPriceText("0");
                        bean.setRateText(array.optString(5));
                        bean.setChangeText(array.optString(4));

                        if (openTime.equals(array.optString(122))) {
                            // 同一时间段内更新最后一根k线
                            appendKLineBean(bean);
                        } else if (!openTime.equals(array.optString(122))) {
                            // 不同时间段追加一根k线
                            if (!klineBeans.get(klineBeans.size() - 2).getDate().equals(array.optString(122))) {
                                addMinuteBar(bean);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            Log.e("Kminute", "错误：" + e.getMessage());
        }
    }

    // Appends one minute bar: the trailing padding entries of every series are dropped,
    // the new value is added and the padding is rebuilt after it.
    private void addMinuteBar(KLineBean minuteData) {
        Log.e("KminuteFragment", "行数:5711 添加分钟");

        int lastIndex;
        // Replaces padCount padding copies with padCount + 1 copies of the new bar, a net gain of
        // one. Example: 100 entries with padCount 2 (98 real) become 101; lastIndex is 100 and the
        // new bar's x index is 98.
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            klineBeans.remove(klineBeans.size() - 1);
        }
        for (int i = 0; i < dataHelper.getPadCount() + 1; i++) {
            klineBeans.add(minuteData);
        }

        lastIndex = klineBeans.size() - 1;


        // Labels, volume bars and both color lists get the same trim-and-regrow, so their length
        // stays equal to the bean count.
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            xLabels.remove(xLabels.size() - 1);
            volumeEntries.remove(volumeEntries.size() - 1);
            barColors.remove(barColors.size() - 1);

            barColorsList.remove(barColorsList.size() - 1);
        }

        for (int i = 0; i < dataHelper.getPadCount() + 1; i++) {
            xLabels.add(minuteData.getDate());

            // Every copy uses x = lastIndex − padCount, the new real slot. The third argument
            // passes the bean's market cap as the entry's data.
            volumeEntries.add(new BarEntry(minuteData.getVolume(), lastIndex - dataHelper.getPadCount(), minuteData.getMarketCap()));

            if (minuteData.getOpen() > minuteData.getClose()) {
                barColors.add(Color.parseColor("#2eba80"));
                barColorsList.add(Color.parseColor("#2eba80"));
            } else if (minuteData.getOpen() < minuteData.getClose()) {
                barColors.add(Color.parseColor("#ea4444"));
                barColorsList.add(Color.parseColor("#ea4444"));
            } else {
                barColorsList.add(barColorsList.get(barColorsList.size() - 1));
                barColors.add(barColors.get(barColors.size() - 1));
            }
        }
        // Live bars carry neutral marker data, so no signal markers appear on them.
        myEntryData data1 = new myEntryData();
        myEntryData data2 = new myEntryData();

        data1.setZhong("0000");
        data1.setDuan("0000");
        data1.setRedH(0);
        data1.setRedL(0);
        data1.setYu(0);
        data1.setLD(0);
        data1.setBzt(0);

        data2.setZhong("0000");
        data2.setDuan("0000");
        data2.setRedH(0);
        data2.setRedL(0);
        data2.setYu(0);
        data2.setLD(0);
        data2.setBzt(0);
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            candleEntries.remove(candleEntries.size() - 1);

        }

        // The candle copies also share the new real slot.
        for (int i = 0; i < dataHelper.getPadCount() + 1; i++) {
            candleEntries.add(new CandleEntry(lastIndex - dataHelper.getPadCount(), minuteData.getHigh(), minuteData.getLow(), minuteData.getOpen(), minuteData.getClose(), data1));
        }
        int period;
        int startIndex, endIndex;

        // For each enabled MA slot: drop the padding, append the new mean over the last length
        // closes in the slot's color, then add padding copies with transparent colors. When there
        // are too few bars, the open is used with a transparent color.
        period = (maPeriods.get(5, 0));
        if (period != 0) {

            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma5Entries.remove(ma5Entries.size() - 1);

                ma5Colors.remove(ma5Colors.size() - 1);
            }

            // Example: length 5, lastIndex 100 and padCount 2 average closes 94 to 98.
            if (lastIndex >= period - 1) {
                startIndex = lastIndex - dataHelper.getPadCount() - (period - 1);
                endIndex = lastIndex - dataHelper.getPadCount();
                ma5Entries.add(new Entry(averageClose(startIndex, endIndex, period), ma5Entries.size()));
                ma5Colors.add(Color.parseColor("#ffe431"));

                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma5Entries.add(new Entry(ma5Entries.get(ma5Entries.size() - 1).getVal(), ma5Entries.size() - 1 - i));
                    ma5Colors.add(Color.parseColor("#00000000"));

                }

            } else {
                ma5Entries.add(new Entry(minuteData.getOpen(), lastIndex - dataHelper.getPadCount()));
                ma5Colors.add(Color.parseColor("#00000000"));

                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma5Entries.add(new Entry(minuteData.getOpen(), ma5Entries.size() - 1 - i));
                    ma5Colors.add(Color.parseColor("#00000000"));

                }
            }
        }

        period = (maPeriods.get(10, 0));
        if (period != 0) {

            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma10Entries.remove(ma10Entries.size() - 1);
                ma10Colors.remove(ma10Colors.size() - 1);
            }
            if (lastIndex >= period - 1) {
                startIndex = lastIndex - dataHelper.getPadCount() - (period - 1);
                endIndex = lastIndex - dataHelper.getPadCount();
                ma10Entries.add(new Entry(averageClose(startIndex, endIndex, period), ma10Entries.size()));
                ma10Colors.add(Color.parseColor("#31ccff"));

                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma10Entries.add(new Entry(ma10Entries.get(ma10Entries.size() - 1).getVal(), ma10Entries.size() - 1 - i));
                    ma10Colors.add(Color.parseColor("#00000000"));

                }

            } else {
                ma10Entries.add(new Entry(minuteData.getOpen(), lastIndex - 2));
                ma10Colors.add(Color.parseColor("#00000000"));

                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma10Entries.add(new Entry(minuteData.getOpen(), ma10Entries.size() - 1 - i));
                    ma10Colors.add(Color.parseColor("#00000000"));

                }
            }

        }

        period = (maPeriods.get(20, 0));
        if (period != 0) {

            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma20Entries.remove(ma20Entries.size() - 1);
                ma20Colors.remove(ma20Colors.size() - 1);
            }
            if (lastIndex >= period - 1) {
                startIndex = lastIndex - dataHelper.getPadCount() - (period - 1);
                endIndex = lastIndex - dataHelper.getPadCount();
                ma20Entries.add(new Entry(averageClose(startIndex, endIndex, period), ma20Entries.size()));
                ma20Colors.add(Color.parseColor("#f64be4"));

                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma20Entries.add(new Entry(ma20Entries.get(ma20Entries.size() - 1).getVal(), ma20Entries.size() - 1 - i));
                    ma20Colors.add(Color.parseColor("#00000000"));

                }

            } else {

                ma20Entries.add(new Entry(minuteData.getOpen(), lastIndex - dataHelper.getPadCount()));
                ma20Colors.add(Color.parseColor("#00000000"));

                for (int i = 0; i < dataHelper.getPadCount(); i++) {

                    ma20Entries.add(new Entry(minuteData.getOpen(), ma20Entries.size() - 1 - i));
                    ma20Colors.add(Color.parseColor("#00000000"));

                }
            }
        }
        period = (maPeriods.get(60, 0));
        if (period != 0) {

            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma60Entries.remove(ma60Entries.size() - 1);
                ma60Colors.remove(ma60Colors.size() - 1);
            }
            if (lastIndex >= period - 1) {
                startIndex = lastIndex - dataHelper.getPadCount() - (period - 1);
                endIndex = lastIndex - dataHelper.getPadCount();
                ma60Entries.add(new Entry(averageClose(startIndex, endIndex, period), ma60Entries.size()));
                ma60Colors.add(Color.parseColor("#534bf6"));

                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma60Entries.add(new Entry(ma60Entries.get(ma60Entries.size() - 1).getVal(), ma60Entries.size() - 1 - i));
                    ma60Colors.add(Color.parseColor("#00000000"));

                }
            } else {

                ma60Entries.add(new Entry(minuteData.getOpen(), lastIndex - 2));
                ma60Colors.add(Color.parseColor("#00000000"));

                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma60Entries.add(new Entry(minuteData.getOpen(), ma60Entries.size() - 1 - i));
                    ma60Colors.add(Color.parseColor("#00000000"));

                }
            }

        }


        period = (maPeriods.get(120, 0));
        if (period != 0) {

            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma120Entries.remove(ma120Entries.size() - 1);
                ma120Colors.remove(ma120Colors.size() - 1);
            }
            if (lastIndex >= period - 1) {
                startIndex = lastIndex - 2 - (period - 1);
                endIndex = lastIndex - 2;
                ma120Entries.add(new Entry(averageClose(startIndex, endIndex, period), ma120Entries.size()));
                ma120Colors.add(Color.parseColor("#74f975"));

                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma120Entries.add(new Entry(ma120Entries.get(ma120Entries.size() - 1).getVal(), ma120Entries.size() - 1 - i));
                    ma120Colors.add(Color.parseColor("#00000000"));

                }

            } else {
                ma120Entries.add(new Entry(minuteData.getOpen(), lastIndex - 2));
                ma120Colors.add(Color.parseColor("#00000000"));

                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma120Entries.add(new Entry(minuteData.getOpen(), ma120Entries.size() - 1 - i));
                    ma120Colors.add(Color.parseColor("#00000000"));

                }
            }

        }


        period = (maPeriods.get(250, 0));
        if (period != 0) {

            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma250Entries.remove(ma250Entries.size() - 1);
                ma250Colors.remove(ma250Colors.size() - 1);
            }
            if (lastIndex >= period - 1) {
                startIndex = lastIndex - 2 - (period - 1);
                endIndex = lastIndex - 2;
                ma250Entries.add(new Entry(averageClose(startIndex, endIndex, period), ma250Entries.size()));
                ma250Colors.add(Color.parseColor("#ed6a66"));

                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma250Entries.add(new Entry(ma250Entries.get(ma250Entries.size() - 1).getVal(), ma250Entries.size() - 1 - i));
                    ma250Colors.add(Color.parseColor("#00000000"));

                }
            } else {
                ma250Entries.add(new Entry(minuteData.getOpen(), lastIndex - 2));
                ma250Colors.add(Color.parseColor("#00000000"));

                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma250Entries.add(new Entry(minuteData.getOpen(), ma250Entries.size() - 1 - i));
                    ma250Colors.add(Color.parseColor("#00000000"));

                }
            }
        }


        // The base line's new points take the bar's high.
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            baseEntries.remove(baseEntries.size() - 1);
        }
        for (int i = 0; i < dataHelper.getPadCount() + 1; i++) {
            baseEntries.add(new Entry(minuteData.getHigh(), lastIndex - dataHelper.getPadCount()));
        }
        // A new bar advances the running MACD state through addMacdPoint. Its x index is the list
        // size after trimming, which is the new real slot.
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            barEntryListLeft.remove(barEntryListLeft.size() - 1);
            difEntries.remove(difEntries.size() - 1);
            deaEntries.remove(deaEntries.size() - 1);
        }
        barEntryListLeft.add(new BarEntry(addMacdPoint(minuteData.getClose(), lastIndex - dataHelper.getPadCount()), barEntryListLeft.size()));

        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            barEntryListLeft.add(new BarEntry((barEntryListLeft.get(barEntryListLeft.size() - 1).getVal()), barEntryListLeft.size() - 1 - i));
            difEntries.add(new Entry((difEntries.get(difEntries.size() - 1).getVal()), difEntries.size() - 1 - i));
            deaEntries.add(new Entry((deaEntries.get(deaEntries.size() - 1).getVal()), deaEntries.size() - 1 - i));
        }

        // Refreshes the MACD snapshot so that later ticks on this bar start from the new state.
        fastEmaB = fastEma;
        lowPriceValue = slowEma;
        closePriceValue = deaValue;
        // Bollinger middle and bands over the 20 closes ending at the new bar. This needs at least
        // 20 real bars, because the window starts at the new slot − 19.
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            bollMidEntries.remove(bollMidEntries.size() - 1);
        }
        bollMidEntries.add(new Entry(averageClose(lastIndex - dataHelper.getPadCount() - 19, lastIndex - dataHelper.getPadCount(), 20), lastIndex - dataHelper.getPadCount()));
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            bollMidEntries.add(new Entry(bollMidEntries.get(bollMidEntries.size() - 1).getVal(), lastIndex - dataHelper.getPadCount()));
        }

        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            bollLowerEntries.remove(bollLowerEntries.size() - 1);
            bollUpperEntries.remove(bollUpperEntries.size() - 1);
        }


        float stdDev = calcStdDev(lastIndex - dataHelper.getPadCount() - 19,
                lastIndex - dataHelper.getPadCount(),
                averageClose(lastIndex - dataHelper.getPadCount() - 19, lastIndex - dataHelper.getPadCount(), 20));
        bollLowerEntries.add(new Entry(
                averageClose(lastIndex - dataHelper.getPadCount() - 19, lastIndex - dataHelper.getPadCount(), 20) - 2 * stdDev,
                lastIndex - dataHelper.getPadCount()));

        bollUpperEntries.add(new Entry(
                averageClose(lastIndex - dataHelper.getPadCount() - 19, lastIndex - dataHelper.getPadCount(), 20) + 2 * stdDev,
                lastIndex - dataHelper.getPadCount()));
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            bollLowerEntries.add(new Entry(bollLowerEntries.get(bollLowerEntries.size() - 1).getVal(), lastIndex - dataHelper.getPadCount()));
            bollUpperEntries.add(new Entry(bollUpperEntries.get(bollUpperEntries.size() - 1).getVal(), lastIndex - dataHelper.getPadCount()));
        }


        // The K, D, J and barEntries lists are trimmed together so they stay the same length.
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            kValues.remove(kValues.size() - 1);
            dValues.remove(dValues.size() - 1);
            jValues.remove(jValues.size() - 1);
            barEntries.remove(barEntries.size() - 1);
        }

        // addKdjPointPrev advances prevK and prevD, and the snapshot below is refreshed to match.
        addKdjPointPrev(minuteData.getClose(), lastIndex - dataHelper.getPadCount());
        barEntries.add(new BarEntry(1, lastIndex - dataHelper.getPadCount()));
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            kValues.add(new Entry(kValues.get(kValues.size() - 1).getVal(), kValues.size() - 1 - i));
            dValues.add(new Entry(dValues.get(dValues.size() - 1).getVal(), dValues.size() - 1 - i));
            jValues.add(new Entry(jValues.get(jValues.size() - 1).getVal(), jValues.size() - 1 - i));
            barEntries.add(new BarEntry(1, barEntries.size() - 1 - i));
        }

        lastK = prevK;
        lastD = prevD;

        // ZiWu is recomputed over all real bars with the new bar as the last element. Only the
        // last value of each mode is written back to the series.
        openPrices = new double[klineBeans.size() - dataHelper.getPadCount()];
        closePrices = new double[klineBeans.size() - dataHelper.getPadCount()];
        highPrices = new double[klineBeans.size() - dataHelper.getPadCount()];
        lowPrices = new double[klineBeans.size() - dataHelper.getPadCount()];

        indicatorValues1 = new double[klineBeans.size() - dataHelper.getPadCount()];
        indicatorValues2 = new double[klineBeans.size() - dataHelper.getPadCount()];
        indicatorValues3 = new double[klineBeans.size() - dataHelper.getPadCount()];
        indicatorValues4 = new double[klineBeans.size() - dataHelper.getPadCount()];
        indicatorValues5 = new double[klineBeans.size() - dataHelper.getPadCount()];
        indicatorValues6 = new double[klineBeans.size() - dataHelper.getPadCount()];
        indicatorValues7 = new double[klineBeans.size() - dataHelper.getPadCount()];
        indicatorValues8 = new double[klineBeans.size() - dataHelper.getPadCount()];
        indicatorValues9 = new double[klineBeans.size() - dataHelper.getPadCount()];
        indicatorValues10 = new double[klineBeans.size() - dataHelper.getPadCount()];
        indicatorValues11 = new double[klineBeans.size() - dataHelper.getPadCount()];
        indicatorValues12 = new double[klineBeans.size() - dataHelper.getPadCount()];
        indicatorValues13 = new double[klineBeans.size() - dataHelper.getPadCount()];


        for (int i = 0; i < klineBeans.size() - 1 - dataHelper.getPadCount(); i++) {

            openPrices[i] = klineBeans.get(i).getOpen();
            closePrices[i] = klineBeans.get(i).getClose();
            highPrices[i] = klineBeans.get(i).getHigh();
            lowPrices[i] = klineBeans.get(i).getLow();
        }

        openPrices[klineBeans.size() - 1 - dataHelper.getPadCount()] = minuteData.getOpen();
        closePrices[klineBeans.size() - 1 - dataHelper.getPadCount()] = minuteData.getClose();
        highPrices[klineBeans.size() - 1 - dataHelper.getPadCount()] = minuteData.getHigh();
        lowPrices[klineBeans.size() - 1 - dataHelper.getPadCount()] = minuteData.getLow();

        // The new bar's ZiWu values, one mode per series, as the full build computes them.
        double[][] indicators = {indicatorValues1, indicatorValues2, indicatorValues3, indicatorValues4, indicatorValues5,
                indicatorValues6, indicatorValues7, indicatorValues8, indicatorValues9, indicatorValues10,
                indicatorValues11, indicatorValues12, indicatorValues13};
        for (int n = 0; n < indicators.length; n++) {
            new StockIndex().CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, n + 1, indicators[n]);
        }


        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            indicatorEntries1.remove(indicatorEntries1.size() - 1);
            indicatorEntries2.remove(indicatorEntries2.size() - 1);
            indicatorEntries3.remove(indicatorEntries3.size() - 1);
            indicatorEntries4.remove(indicatorEntries4.size() - 1);
            indicatorEntries5.remove(indicatorEntries5.size() - 1);
            indicatorEntries6.remove(indicatorEntries6.size() - 1);
            indicatorEntries7.remove(indicatorEntries7.size() - 1);
            indicatorEntries8.remove(indicatorEntries8.size() - 1);

            indicatorEntries9.remove(indicatorEntries9.size() - 1);
            indicatorEntries10.remove(indicatorEntries10.size() - 1);
            indicatorEntries11.remove(indicatorEntries11.size() - 1);
            indicatorEntries12.remove(indicatorEntries12.size() - 1);
            indicatorEntries13.remove(indicatorEntries13.size() - 1);
        }

        for (int i = 0; i < dataHelper.getPadCount() + 1; i++) {
            indicatorEntries1.add(new Entry((float) indicatorValues1[indicatorValues1.length - 1], lastIndex - dataHelper.getPadCount()));
            indicatorEntries2.add(new Entry((float) indicatorValues2[indicatorValues2.length - 1], lastIndex - dataHelper.getPadCount()));
            indicatorEntries3.add(new Entry((float) indicatorValues3[indicatorValues3.length - 1], lastIndex - dataHelper.getPadCount()));
            indicatorEntries4.add(new Entry((float) indicatorValues4[indicatorValues4.length - 1], lastIndex - dataHelper.getPadCount()));
            indicatorEntries5.add(new Entry((float) indicatorValues5[indicatorValues5.length - 1], lastIndex - dataHelper.getPadCount()));
            indicatorEntries6.add(new Entry((float) indicatorValues6[indicatorValues6.length - 1], lastIndex - dataHelper.getPadCount()));
            indicatorEntries7.add(new Entry((float) indicatorValues7[indicatorValues7.length - 1], lastIndex - dataHelper.getPadCount()));
            indicatorEntries8.add(new Entry((float) indicatorValues8[indicatorValues8.length - 1], lastIndex - dataHelper.getPadCount()));
            indicatorEntries9.add(new Entry((float) indicatorValues9[indicatorValues9.length - 1], lastIndex - dataHelper.getPadCount()));
            indicatorEntries10.add(new Entry((float) indicatorValues10[indicatorValues10.length - 1], lastIndex - dataHelper.getPadCount()));
            indicatorEntries11.add(new Entry((float) indicatorValues11[indicatorValues11.length - 1], lastIndex - dataHelper.getPadCount()));
            indicatorEntries12.add(new Entry((float) indicatorValues12[indicatorValues12.length - 1], lastIndex - dataHelper.getPadCount()));
            indicatorEntries13.add(new Entry((float) indicatorValues13[indicatorValues13.length - 1], lastIndex - dataHelper.getPadCount()));
        }


        // The double-gold EMAs step once from their previous values. All padCount + 1 copies share
        // the new real slot.
        int realIndex = lastIndex - dataHelper.getPadCount();
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            emaShortEntries.remove(emaShortEntries.size() - 1);
            emaLongEntries.remove(emaLongEntries.size() - 1);
            emaShortSmooth.remove(emaShortSmooth.size() - 1);
            barEntryListTop.remove(barEntryListTop.size() - 1);
        }
        float shortEma = (minuteData.getClose() * 2.0f + 5 * emaShortEntries.get(emaShortEntries.size() - 1).getVal()) / 7;
        float longEma = (shortEma * 2.0f + 17 * emaLongEntries.get(emaLongEntries.size() - 1).getVal()) / 19;
        float smoothEma = (minuteData.getClose() * 2.0f + 107 * emaShortSmooth.get(emaShortSmooth.size() - 1).getVal()) / 109;
        for (int i = 0; i < dataHelper.getPadCount() + 1; i++) {
            emaShortEntries.add(new Entry(shortEma, realIndex));
            emaLongEntries.add(new Entry(longEma, realIndex));
            emaShortSmooth.add(new Entry(smoothEma, realIndex));
            barEntryListTop.add(new BarEntry(1f, realIndex));
        }

        // Notifies every chart and keeps following the right edge if it is in view.
        refreshAllCharts();
    }

    // Opens the writable "notes-db" database and creates the DAO session on it.
    private void initDatabase() {
        // The resulting session backs saveMinuteKlineData. onCreate calls this before any network
        // reply can arrive.
        database5 = DaoMaster.DevOpenHelper.getInstance(context, "notes-db", null).getWritableDatabase();
        daoMaster5 = new DaoMaster(database5);
        daoSession5 = daoMaster5.newSession();

    }


    // Replaces the last bean and its padding copies with the given bean and rebuilds the tail of every chart series.
    private void appendKLineBean(KLineBean klineBean) {

        int padCount = dataHelper.getPadCount();

        // The ZiWu inputs are built before klineBeans changes: the old bars come from the list,
        // and the incoming bean fills the last real slot.
        highValues = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        closePrices = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        highPrices = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        closeValues = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        indicatorValues1 = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        indicatorValues2 = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        indicatorValues3 = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        indicatorValues4 = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        indicatorValues5 = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        indicatorValues6 = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        indicatorValues7 = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        indicatorValues8 = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        indicatorValues9 = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        indicatorValues10 = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        indicatorValues11 = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        indicatorValues12 = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        indicatorValues13 = new double[this.klineBeans.size()-dataHelper.getPadCount()];


        for (int i = 0;i<this.klineBeans.size()-1-dataHelper.getPadCount();i++){
            highValues[i] = this.klineBeans.get(i).getOpen();
            closePrices[i] = this.klineBeans.get(i).getClose();
            highPrices[i] = this.klineBeans.get(i).getHigh();
            closeValues[i] = this.klineBeans.get(i).getLow();
        }

        highValues[this.klineBeans.size()-1-dataHelper.getPadCount()] = klineBean.getOpen();
        closePrices[this.klineBeans.size()-1-dataHelper.getPadCount()] = klineBean.getClose();
        highPrices[this.klineBeans.size()-1-dataHelper.getPadCount()] = klineBean.getHigh();
        closeValues[this.klineBeans.size()-1-dataHelper.getPadCount()] = klineBean.getLow();

        StockIndex stockIndex = new StockIndex();
        stockIndex.CalcZiWuLine(highValues,closePrices,highPrices,closeValues,1,indicatorValues1);

        stockIndex = new StockIndex();
        stockIndex.CalcZiWuLine(highValues,closePrices,highPrices,closeValues,2,indicatorValues2);

        stockIndex = new StockIndex();
        stockIndex.CalcZiWuLine(highValues,closePrices,highPrices,closeValues,3,indicatorValues3);

        stockIndex = new StockIndex();
        stockIndex.CalcZiWuLine(highValues,closePrices,highPrices,closeValues,4,indicatorValues4);

        stockIndex = new StockIndex();
        stockIndex.CalcZiWuLine(highValues,closePrices,highPrices,closeValues,5,indicatorValues5);

        stockIndex = new StockIndex();
        stockIndex.CalcZiWuLine(highValues,closePrices,highPrices,closeValues,6,indicatorValues6);


        stockIndex = new StockIndex();
        stockIndex.CalcZiWuLine(highValues,closePrices,highPrices,closeValues,7,indicatorValues7);

        stockIndex = new StockIndex();
        stockIndex.CalcZiWuLine(highValues,closePrices,highPrices,closeValues,8,indicatorValues8);

        stockIndex = new StockIndex();
        stockIndex.CalcZiWuLine(highValues,closePrices,highPrices,closeValues,9,indicatorValues9);

        stockIndex = new StockIndex();
        stockIndex.CalcZiWuLine(highValues,closePrices,highPrices,closeValues,10,indicatorValues10);

        stockIndex = new StockIndex();
        stockIndex.CalcZiWuLine(highValues,closePrices,highPrices,closeValues,11,indicatorValues11);

        stockIndex = new StockIndex();
        stockIndex.CalcZiWuLine(highValues,closePrices,highPrices,closeValues,12,indicatorValues12);

        stockIndex = new StockIndex();
        stockIndex.CalcZiWuLine(highValues,closePrices,highPrices,closeValues,13,indicatorValues13);

        // Swaps the padCount + 1 trailing entries (the last real bar and its padding) for copies
        // of the new bean, so the count is unchanged. The MA and Bollinger averages below read
        // klineBeans, so this swap has to come first.
        for (int i = 0; i < padCount + 1; i++) {
            klineBeans.remove(klineBeans.size() - 1);
        }
        for (int i = 0; i < padCount + 1; i++) {
            klineBeans.add(klineBean);
        }
        // daArSize − padCount is the last real slot. Example: 100 entries with padCount 2 give
        // slot 97.
        int daArSize = this.klineBeans.size()-1;
        for (int i = 0; i < padCount + 1; i++) {
            xLabels.remove(xLabels.size() - 1);
        }
        for (int i = 0; i < padCount + 1; i++) {
            xLabels.add(klineBean.getDate());
        }
        for (int i = 0; i < padCount + 1; i++) {
            volumeEntries.remove(volumeEntries.size() - 1);
        }
        // After removing padCount + 1 entries the list size equals the last real slot, so the
        // replacement goes back to the slot that was removed.
        volumeEntries.add(new BarEntry(klineBean.getVolume(), volumeEntries.size(), klineBean.getMarketCap()));
        for (int i = 0; i < padCount; i++) {
            volumeEntries.add(new BarEntry(klineBean.getVolume(), volumeEntries.size() - 1 - i, klineBean.getMarketCap()));
        }

        for (int i = 0; i < padCount + 1; i++) {
            barColors.remove(barColors.size() - 1);
            barColorsList.remove(barColorsList.size() - 1);

        }

        for (int i = 0; i < padCount + 1; i++) {

            if (klineBean.getOpen() > klineBean.getClose()) {
                barColors.add(Color.parseColor("#2eba80"));
                barColorsList.add(Color.parseColor("#2eba80"));
            } else if (klineBean.getOpen() < klineBean.getClose()) {
                barColors.add(Color.parseColor("#ea4444"));
                barColorsList.add(Color.parseColor("#ea4444"));
            } else {
                barColors.add(barColors.get(barColors.size() - 1));
                barColorsList.add(barColorsList.get(barColorsList.size() - 1));
            }
        }

        for (int i = 0; i < padCount + 1; i++) {
            candleEntries.remove(candleEntries.size() - 1);
        }
        myEntryData myEntryData=new myEntryData();
        myEntryData myEntryData1=new myEntryData();
        myEntryData.setZhong("0000");
        myEntryData.setDuan("0000");
        myEntryData.setRedH(0);
        myEntryData.setRedL(0);
        myEntryData.setYu(0);
        myEntryData.setLD(0);
        myEntryData.setBzt(0);

        myEntryData1.setZhong("0000");
        myEntryData1.setDuan("0000");
        myEntryData1.setRedH(0);
        myEntryData1.setRedL(0);
        myEntryData1.setYu(0);
        myEntryData1.setLD(0);
        myEntryData1.setBzt(0);

        // The candle also returns to its removed slot: after the removal, candleEntries.size() is
        // the last real index.
        candleEntries.add(new CandleEntry(candleEntries.size(), Float.parseFloat(String.valueOf(klineBean.getHigh())), Float.parseFloat(String.valueOf(klineBean.getLow()))
                , Float.parseFloat(String.valueOf(klineBean.getOpen())), Float.parseFloat(String.valueOf(klineBean.getClose())), myEntryData));
        for (int i = 0; i < padCount; i++) {
            candleEntries.add(new CandleEntry(candleEntries.size()-1-i, Float.parseFloat(String.valueOf(klineBean.getHigh())), Float.parseFloat(String.valueOf(klineBean.getLow()))
                    , Float.parseFloat(String.valueOf(klineBean.getOpen())), Float.parseFloat(String.valueOf(klineBean.getClose())), myEntryData));

        }


        //添加MA均线数据
        //MA5
        if (maPeriods.get(5,0) != 0) {
            int maValue = maPeriods.get(5,0);
            for (int i = 0; i < padCount + 1; i++) {
                ma5Entries.remove(ma5Entries.size() - 1);
                ma5Colors.remove(ma5Colors.size() - 1);
            }
            //防止越界
            if(daArSize>=maValue-1+dataHelper.getPadCount()) {
                ma5Entries.add(new Entry(averageClose(daArSize - dataHelper.getPadCount() - (maValue - 1), daArSize - dataHelper.getPadCount(), maValue), ma5Entries.size()));
                ma5Colors.add(Color.parseColor("#ffe431"));
                for (int i = 0; i < padCount; i++) {
                    ma5Entries.add(new Entry(ma5Entries.get(ma5Entries.size() - 1).getVal(), ma5Entries.size() - 1 - i));
                    ma5Colors.add(Color.parseColor("#00000000"));
                }
            }else {
                ma5Entries.add(new Entry(klineBean.getOpen(), ma5Entries.size()));
                ma5Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma5Entries.add(new Entry(klineBean.getOpen(), ma5Entries.size() - 1 - i));
                    ma5Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
        //MA10
        if (maPeriods.get(10,0) != 0) {
            int maValue = maPeriods.get(10,0);
            for (int i = 0; i < padCount + 1; i++) {
                ma10Entries.remove(ma10Entries.size() - 1);
                ma10Colors.remove(ma10Colors.size() - 1);
            }
            //防止越界
            if(daArSize>=maValue-1+dataHelper.getPadCount()) {
                ma10Entries.add(new Entry(averageClose(daArSize - dataHelper.getPadCount() - (maValue - 1), daArSize - dataHelper.getPadCount(), maValue), ma10Entries.size()));
                ma10Colors.add(Color.parseColor("#31ccff"));
                for (int i = 0; i < padCount; i++) {
                    ma10Entries.add(new Entry(ma10Entries.get(ma10Entries.size() - 1).getVal(), ma10Entries.size() - 1 - i));
                    ma10Colors.add(Color.parseColor("#00000000"));
                }
            }else {
                ma10Entries.add(new Entry(klineBean.getOpen(), ma10Entries.size()));
                ma10Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma10Entries.add(new Entry(klineBean.getOpen(), ma10Entries.size() - 1 - i));
                    ma10Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
        //MA20
        if (maPeriods.get(20,0) != 0) {
            int maValue = maPeriods.get(20,0);
            for (int i = 0; i < padCount + 1; i++) {
                ma20Entries.remove(ma20Entries.size() - 1);
                ma20Colors.remove(ma20Colors.size() - 1);
            }
            //防止越界
            if(daArSize>=maValue-1+dataHelper.getPadCount()) {
                ma20Entries.add(new Entry(averageClose(daArSize - dataHelper.getPadCount() - (maValue - 1), daArSize - dataHelper.getPadCount(), maValue), ma20Entries.size()));
                ma20Colors.add(Color.parseColor("#f64be4"));
                for (int i = 0; i < padCount; i++) {
                    ma20Entries.add(new Entry(ma20Entries.get(ma20Entries.size() - 1).getVal(), ma20Entries.size() - 1 - i));
                    ma20Colors.add(Color.parseColor("#00000000"));
                }
            }else {
                ma20Entries.add(new Entry(klineBean.getOpen(), ma20Entries.size()));
                ma20Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma20Entries.add(new Entry(klineBean.getOpen(), ma20Entries.size() - 1 - i));
                    ma20Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
        //MA60
        if (maPeriods.get(60,0) != 0) {
            int maValue = maPeriods.get(60,0);
            for (int i = 0; i < padCount + 1; i++) {
                ma60Entries.remove(ma60Entries.size() - 1);
                ma60Colors.remove(ma60Colors.size() - 1);
            }
            //防止越界
            if(daArSize>=maValue-1+dataHelper.getPadCount()) {
                ma60Entries.add(new Entry(averageClose(daArSize - dataHelper.getPadCount() - (maValue - 1), daArSize - dataHelper.getPadCount(), maValue), ma60Entries.size()));
                ma60Colors.add(Color.parseColor("#534bf6"));
                for (int i = 0; i < padCount; i++) {
                    ma60Entries.add(new Entry(ma60Entries.get(ma60Entries.size() - 1).getVal(), ma60Entries.size() - 1 - i));
                    ma60Colors.add(Color.parseColor("#00000000"));
                }
            }else {
                ma60Entries.add(new Entry(klineBean.getOpen(), ma60Entries.size()));
                ma60Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma60Entries.add(new Entry(klineBean.getOpen(), ma60Entries.size() - 1 - i));
                    ma60Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
        //MA120
        if (maPeriods.get(120,0) != 0) {
            int maValue = maPeriods.get(120,0);
            for (int i = 0; i < padCount + 1; i++) {
                ma120Entries.remove(ma120Entries.size() - 1);
                ma120Colors.remove(ma120Colors.size() - 1);
            }
            //防止越界
            if(daArSize>=maValue-1+dataHelper.getPadCount()) {
                ma120Entries.add(new Entry(averageClose(daArSize - dataHelper.getPadCount() - (maValue - 1), daArSize - dataHelper.getPadCount(), maValue), ma120Entries.size()));
                ma120Colors.add(Color.parseColor("#74f975"));
                for (int i = 0; i < padCount; i++) {
                    ma120Entries.add(new Entry(ma120Entries.get(ma120Entries.size() - 1).getVal(), ma120Entries.size() - 1 - i));
                    ma120Colors.add(Color.parseColor("#00000000"));
                }
            }else {
                ma120Entries.add(new Entry(klineBean.getOpen(), ma120Entries.size()));
                ma120Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma120Entries.add(new Entry(klineBean.getOpen(), ma120Entries.size() - 1 - i));
                    ma120Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
        //MA250
        if (maPeriods.get(250,0) != 0) {
            int maValue = maPeriods.get(250,0);
            for (int i = 0; i < padCount + 1; i++) {
                ma250Entries.remove(ma250Entries.size() - 1);
                ma250Colors.remove(ma250Colors.size() - 1);
            }
            //防止越界
            if(daArSize>=maValue-1+dataHelper.getPadCount()) {
                ma250Entries.add(new Entry(averageClose(daArSize - dataHelper.getPadCount() - (maValue - 1), daArSize - dataHelper.getPadCount(), maValue), ma250Entries.size()));
                ma250Colors.add(Color.parseColor("#ed6a66"));
                for (int i = 0; i < padCount; i++) {
                    ma250Entries.add(new Entry(ma250Entries.get(ma250Entries.size() - 1).getVal(), ma250Entries.size() - 1 - i));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            }else {
                ma250Entries.add(new Entry(klineBean.getOpen(), ma250Entries.size()));
                ma250Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma250Entries.add(new Entry(klineBean.getOpen(), ma250Entries.size() - 1 - i));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            }
        }


        //添加Base基线
        for (int i = 0; i < padCount + 1; i++) {
            baseEntries.remove(baseEntries.size() - 1);
        }
        baseEntries.add(new Entry(klineBean.getHigh(), baseEntries.size()));
        for (int i = 0; i < padCount; i++) {
            baseEntries.add(new Entry(klineBean.getHigh(), baseEntries.size() - i - 1));
        }

        //Boll均线数据  MA20
        //防止越界
        if (daArSize >= 19+dataHelper.getPadCount()) {
            //移除旧数据
            for (int i = 0; i < padCount + 1; i++) {
                bollMidEntries.remove(bollMidEntries.size() - 1);
                bollLowerEntries.remove(bollLowerEntries.size() - 1);
                bollUpperEntries.remove(bollUpperEntries.size() - 1);

            }
            bollMidEntries.add(new Entry(averageClose(daArSize - dataHelper.getPadCount() - (20 - 1), daArSize - dataHelper.getPadCount(), 20), bollMidEntries.size()));

            float stdDev=calcStdDev(daArSize - dataHelper.getPadCount() -(20 - 1), daArSize - dataHelper.getPadCount(),averageClose(daArSize - dataHelper.getPadCount() - (20 - 1), daArSize - dataHelper.getPadCount(), 20));

            bollLowerEntries.add(new Entry(averageClose(daArSize - dataHelper.getPadCount() - (20 - 1), daArSize - dataHelper.getPadCount(), 20)-2*stdDev, daArSize - dataHelper.getPadCount()));
            bollUpperEntries.add(new Entry(averageClose(daArSize - dataHelper.getPadCount() - (20 - 1), daArSize - dataHelper.getPadCount(), 20)+2*stdDev, daArSize - dataHelper.getPadCount()));

            for (int i = 0; i < padCount; i++) {
                bollMidEntries.add(new Entry(bollMidEntries.get(bollMidEntries.size() - 1).getVal(), bollMidEntries.size() - 1 - i));
                bollLowerEntries.add(new Entry(bollLowerEntries.get(bollLowerEntries.size() - 1).getVal(),  daArSize - dataHelper.getPadCount()));
                bollUpperEntries.add(new Entry(bollUpperEntries.get(bollUpperEntries.size() - 1).getVal(),  daArSize - dataHelper.getPadCount()));
            }
        }

        //添加差离数据
        for (int i = 0; i < padCount + 1; i++) {
            barEntryListLeft.remove(barEntryListLeft.size() - 1);
            difEntries.remove(difEntries.size() - 1);
            deaEntries.remove(deaEntries.size() - 1);
        }
        // addMacdPointAlt computes from the saved snapshot and leaves the running MACD state
        // untouched, so any number of ticks on one bar start from the same base.
        barEntryListLeft.add(new BarEntry(addMacdPointAlt(klineBean.getClose(),daArSize-dataHelper.getPadCount()), barEntryListLeft.size()));
        for (int i = 0; i < padCount; i++) {
            barEntryListLeft.add(new BarEntry(barEntryListLeft.get(barEntryListLeft.size()-1).getVal(), barEntryListLeft.size() - 1 - i));
            difEntries.add(new Entry(difEntries.get(difEntries.size() - 1).getVal(), difEntries.size() - 1 - i));
            deaEntries.add(new Entry(deaEntries.get(deaEntries.size() - 1).getVal(), deaEntries.size() - 1 - i));
        }

        for (int i = 0; i < padCount + 1; i++) {
            kValues.remove(kValues.size() - 1);
            dValues.remove(dValues.size() - 1);
            jValues.remove(jValues.size() - 1);
            barEntries.remove(barEntries.size() - 1);

        }
        // addKdjPointLast smooths from lastK and lastD and does not move them, for the same
        // reason.
        addKdjPointLast(klineBean.getClose(),daArSize-dataHelper.getPadCount());
        barEntries.add(new BarEntry(1, daArSize-dataHelper.getPadCount()));
        for (int i = 0; i < padCount; i++) {
            kValues.add(new Entry(kValues.get(kValues.size() - 1).getVal(), kValues.size() - 1 - i));
            dValues.add(new Entry(dValues.get(dValues.size() - 1).getVal(), dValues.size() - 1 - i));
            jValues.add(new Entry(jValues.get(jValues.size() - 1).getVal(), jValues.size() - 1 - i));
            barEntries.add(new BarEntry(1, barEntries.size() - 1 - i));

        }


        // ZiWu series: the tail is replaced by the last value of each freshly computed mode.
        for (int i = 0; i < padCount + 1; i++) {
            barEntryListTop.remove(barEntryListTop.size() - 1);
            indicatorEntries1.remove(indicatorEntries1.size() - 1);
            indicatorEntries2.remove(indicatorEntries2.size() - 1);
            indicatorEntries3.remove(indicatorEntries3.size() - 1);
            indicatorEntries4.remove(indicatorEntries4.size() - 1);
            indicatorEntries5.remove(indicatorEntries5.size() - 1);
            indicatorEntries6.remove(indicatorEntries6.size() - 1);
            indicatorEntries7.remove(indicatorEntries7.size() - 1);
            indicatorEntries8.remove(indicatorEntries8.size() - 1);
            indicatorEntries9.remove(indicatorEntries9.size() - 1);
            indicatorEntries10.remove(indicatorEntries10.size() - 1);
            indicatorEntries11.remove(indicatorEntries11.size() - 1);
            indicatorEntries12.remove(indicatorEntries12.size() - 1);
            indicatorEntries13.remove(indicatorEntries13.size() - 1);
        }


        barEntryListTop.add(new BarEntry(1,daArSize-dataHelper.getPadCount()));
        indicatorEntries1.add(new Entry((float)indicatorValues1[indicatorValues1.length-1], daArSize-dataHelper.getPadCount()));
        indicatorEntries2.add(new Entry((float)indicatorValues2[indicatorValues2.length-1], daArSize-dataHelper.getPadCount()));
        indicatorEntries3.add(new Entry((float)indicatorValues3[indicatorValues3.length-1], daArSize-dataHelper.getPadCount()));
        indicatorEntries4.add(new Entry((float)indicatorValues4[indicatorValues4.length-1], daArSize-dataHelper.getPadCount()));
        indicatorEntries5.add(new Entry((float)indicatorValues5[indicatorValues5.length-1], daArSize-dataHelper.getPadCount()));
        indicatorEntries6.add(new Entry((float)indicatorValues6[indicatorValues6.length-1], daArSize-dataHelper.getPadCount()));
        indicatorEntries7.add(new Entry((float)indicatorValues7[indicatorValues7.length-1], daArSize-dataHelper.getPadCount()));
        indicatorEntries8.add(new Entry((float)indicatorValues8[indicatorValues8.length-1], daArSize-dataHelper.getPadCount()));
        indicatorEntries9.add(new Entry((float)indicatorValues9[indicatorValues9.length-1], daArSize-dataHelper.getPadCount()));
        indicatorEntries10.add(new Entry((float)indicatorValues10[indicatorValues10.length-1], daArSize-dataHelper.getPadCount()));
        indicatorEntries11.add(new Entry((float)indicatorValues11[indicatorValues11.length-1], daArSize-dataHelper.getPadCount()));
        indicatorEntries12.add(new Entry((float)indicatorValues12[indicatorValues12.length-1], daArSize-dataHelper.getPadCount()));
        indicatorEntries13.add(new Entry((float)indicatorValues13[indicatorValues13.length-1], daArSize-dataHelper.getPadCount()));
        for (int i = 0; i < padCount; i++) {
            barEntryListTop.add(new BarEntry(1, barEntryListTop.size() - 1 - i));
            indicatorEntries1.add(new Entry((float)indicatorValues1[indicatorValues1.length-1], indicatorEntries1.size() - 1 - i));
            indicatorEntries2.add(new Entry((float)indicatorValues2[indicatorValues2.length-1], indicatorEntries2.size() - 1 - i));
            indicatorEntries3.add(new Entry((float)indicatorValues3[indicatorValues3.length-1], indicatorEntries3.size() - 1 - i));
            indicatorEntries4.add(new Entry((float)indicatorValues4[indicatorValues4.length-1], indicatorEntries4.size() - 1 - i));
            indicatorEntries5.add(new Entry((float)indicatorValues5[indicatorValues5.length-1], indicatorEntries5.size() - 1 - i));
            indicatorEntries6.add(new Entry((float)indicatorValues6[indicatorValues6.length-1], indicatorEntries6.size() - 1 - i));
            indicatorEntries7.add(new Entry((float)indicatorValues7[indicatorValues7.length-1], indicatorEntries7.size() - 1 - i));
            indicatorEntries8.add(new Entry((float)indicatorValues8[indicatorValues8.length-1], indicatorEntries8.size() - 1 - i));
            indicatorEntries9.add(new Entry((float)indicatorValues9[indicatorValues9.length-1], indicatorEntries9.size() - 1 - i));
            indicatorEntries10.add(new Entry((float)indicatorValues10[indicatorValues10.length-1], indicatorEntries10.size() - 1 - i));
            indicatorEntries11.add(new Entry((float)indicatorValues11[indicatorValues11.length-1], indicatorEntries11.size() - 1 - i));
            indicatorEntries12.add(new Entry((float)indicatorValues12[indicatorValues12.length-1], indicatorEntries12.size() - 1 - i));
            indicatorEntries13.add(new Entry((float)indicatorValues13[indicatorValues13.length-1], indicatorEntries13.size() - 1 - i));

        }
        refreshAllCharts();

    }

  // 切换特征指标
  private void selectPeriod(int which) {
    // There is nothing to redraw before the first build.
    if (xLabels == null) {
      return;
    }

    ((KLineMainActivity) getActivity()).saveCharacteristicIndex(which);

    // which is a list item index, and the case is which + 1. Case 6 comes from list index 5 and
    // from the txt_aLd button; case 16 comes from list index 15.
    switch (which + 1) {
      case 6:
        // When the activity's isLd flag is off, the paid overlay toggles. characterLayout flips;
        // the red-bag layout is hidden if shown, or shown with its remaining/total counts when
        // cover is "1".
        if (!((KLineMainActivity) getActivity()).isLd()) {
          if (characterLayout.getVisibility() == View.VISIBLE) {
            characterLayout.setVisibility(View.GONE);
          } else {
            characterLayout.setVisibility(View.VISIBLE);
          }
          if (emptyLayout.getVisibility() == View.VISIBLE) {
            emptyLayout.setVisibility(View.GONE);
          }
          else
          {
            if ("1".equals(((KLineMainActivity) getActivity()).getCover())) {
              redBagText.setText("(" + sharedPreferences.getString("surplus_num", "0") + "/" + sharedPreferences.getString("view_sum", "0")+")");
              emptyLayout.setVisibility(View.VISIBLE);
            }
          }
        } else {
          characterLayout.setVisibility(View.GONE);
          emptyLayout.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) charactIndexRedText.getLayoutParams();
        params5.leftMargin = myUntils.dpToPx(getActivity(), 15.0F);
        charactIndexRedText.setLayoutParams(params5);
        refreshPeriod(which, false);
        break;

      case 7:
          fullScreenFlag = ((KLineMainActivity) getActivity()).isBzt();
          if (fullScreenFlag) {
            RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) charactIndexRedText.getLayoutParams();
            params7.leftMargin = myUntils.dpToPx(getActivity(), 15.0F);
            charactIndexRedText.setLayoutParams(params7);
            refreshPeriod(which, false);
            ((KLineMainActivity) getActivity()).setIsBzt(fullScreenFlag);
          } else {
            // Without the paid flag this index opens the mall page instead of redrawing.
            characteristicIndex = 7;
            editor.putString("KLine", "3").commit();
            KLineUntils.openMallWeb(characteristicIndex, getActivity(), bundle, "kline");
          }

          break;
      case 16:
        if (!((KLineMainActivity) getActivity()).index15Enabled) {
          if (characterLayout.getVisibility() == View.VISIBLE) {
            characterLayout.setVisibility(View.GONE);
          } else {
            characterLayout.setVisibility(View.VISIBLE);
          }
          if (emptyLayout.getVisibility() == View.VISIBLE) {
            emptyLayout.setVisibility(View.GONE);
          }
          else
          {
            if ("1".equals(((KLineMainActivity) getActivity()).getCover())) {
              redBagText.setText("(" + sharedPreferences.getString("surplus_num", "0") + "/" + sharedPreferences.getString("view_sum", "0")+")");
              emptyLayout.setVisibility(View.VISIBLE);
            }
          }
        } else {
          characterLayout.setVisibility(View.GONE);
          emptyLayout.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams params16 = (RelativeLayout.LayoutParams) charactIndexRedText.getLayoutParams();
        params16.leftMargin = myUntils.dpToPx(getActivity(), 15.0F);
        charactIndexRedText.setLayoutParams(params16);
        refreshPeriod(which, false);
        break;
    }
    ((KLineMainActivity) getActivity()).saveCharacteristicIndex(characteristicIndex);
  }

  /**
   * Clears highlights and applies index which + 1 to the markers. Passing characteristicIndex !=
   * index as currenttype makes a repeated selection switch the index off. Example: choosing 6
   * while 6 is active sets characteristicIndex to 0.
   */
  private void refreshPeriod(int which, boolean isUpdate) {
    KLineUntils.clearHighlights(chartList);
    charactIndexRedText.setTextSize(11.0F);
    charactIndexLayout.setVisibility(View.GONE);
    int index = which + 1;
    updateMarkerViews(index, isUpdate, characteristicIndex != index);
  }

  /**
   * 加载MA均线配置
   */
  private void loadMaSettings() {
    // Each stored string is "slot,length". For example, "20,30" makes slot 20 a 30-bar average,
    // and a length of "0" turns the slot off. m counts slots whose length is not "0". Without a
    // stored set, slots 5, 10, 20 and 60 get their own values and 120 and 250 are not put.
    Set<String> set = sharedPreferences.getStringSet("maLine", null);
    int m = 0;
    if (set != null) {
      for (String s : set) {
        if (s.split(",")[0].equals("5"))
          maPeriods.put(5, Integer.parseInt(s.split(",")[1]));
        if (s.split(",")[0].equals("10"))
          maPeriods.put(10, Integer.parseInt(s.split(",")[1]));
        if (s.split(",")[0].equals("20"))
          maPeriods.put(20, Integer.parseInt(s.split(",")[1]));
        if (s.split(",")[0].equals("60"))
          maPeriods.put(60, Integer.parseInt(s.split(",")[1]));
        if (s.split(",")[0].equals("120"))
          maPeriods.put(120, Integer.parseInt(s.split(",")[1]));
        if (s.split(",")[0].equals("250"))
          maPeriods.put(250, Integer.parseInt(s.split(",")[1]));
        if (!"0".equals(s.split(",")[1])) {
          m++;
        }
      }
    } else {
      maPeriods.put(5, 5);
      maPeriods.put(10, 10);
      maPeriods.put(20, 20);
      maPeriods.put(60, 60);
    }
    // 六条均线全部开启时竖排显示
    if (m == 6) {
      maValueLayout.setOrientation(LinearLayout.VERTICAL);
      LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      ll.setMargins(10, 0, 0, 0);
      legendLayout.setLayoutParams(ll);
    } else {
      maValueLayout.setOrientation(LinearLayout.HORIZONTAL);
      LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      ll.setMargins(myUntils.dpToPx(getActivity(), 15.0F), 0, 0, 0);
      legendLayout.setLayoutParams(ll);
    }
    // Refreshes the six labels for index 0, which shows 0.00 for any length above 1.
    updateMaLabel(0, 5);
    updateMaLabel(0, 10);
    updateMaLabel(0, 20);
    updateMaLabel(0, 60);
    updateMaLabel(0, 120);
    updateMaLabel(0, 250);
  }

  /**
   * 添加MACD数据，并保存EMA与DEA的状态
   */
  private float addMacdPoint(float closePrice, int index) {
    // EMA step with weights (n − 1)/(n + 1) and 2/(n + 1). Example with macdShort 12: previous
    // 10.0 and close 10.26 give 10.0 × 11/13 + 20.52/13 ≈ 10.04. Index 0 seeds both EMAs with the
    // close, so DIF is 0 there; DEA still starts from the current deaValue.
    float doubled = closePrice * 2.0f;
    float shortEma = fastEma * (macdShort - 1) / (macdShort + 1) + doubled / (macdShort + 1);
    float longEma = slowEma * (macdLong - 1) / (macdLong + 1) + doubled / (macdLong + 1);
    if (index == 0) {
      shortEma = closePrice;
      longEma = closePrice;
    }
    fastEma = shortEma;
    slowEma = longEma;

    float dif = shortEma - longEma;
    float dea = deaValue * (kdjPeriod - 1) / (kdjPeriod + 1) + dif * 2.0f / (kdjPeriod + 1);
    deaValue = dea;
    difEntries.add(new Entry(dif, index));
    deaEntries.add(new Entry(dea, index));
    // The histogram value is twice DIF − DEA. It gets the up color when positive and the down
    // color when zero or below.
    float macdValue = (dif - dea) * 2.0f;
    if (macdValue > 0.0f) {
      macdColors.add(Color.parseColor("#ea4444"));
    } else {
      macdColors.add(Color.parseColor("#2eba80"));
    }
    return macdValue;
  }

  /**
   * 添加MACD数据，不改变保存的状态
   */
  private float addMacdPointAlt(float closePrice, int index) {
    // Same arithmetic as addMacdPoint, but it starts from the snapshot fields: short EMA fastEmaB,
    // long EMA lowPriceValue and DEA closePriceValue. It writes no state back.
    float doubled = closePrice * 2.0f;
    float shortEma = fastEmaB * (macdShort - 1) / (macdShort + 1) + doubled / (macdShort + 1);
    float longEma = lowPriceValue * (macdLong - 1) / (macdLong + 1) + doubled / (macdLong + 1);
    if (index == 0) {
      shortEma = closePrice;
      longEma = closePrice;
    }

    float dif = shortEma - longEma;
    float dea = closePriceValue * (kdjPeriod - 1) / (kdjPeriod + 1) + dif * 2.0f / (kdjPeriod + 1);
    difEntries.add(new Entry(dif, index));
    deaEntries.add(new Entry(dea, index));
    float macdValue = (dif - dea) * 2.0f;
    if (macdValue > 0.0f) {
      macdColors.add(Color.parseColor("#ea4444"));
    } else {
      macdColors.add(Color.parseColor("#2eba80"));
    }
    return macdValue;
  }

  /**
   * 请求云端数据
   */
  private void requestMinuteKline() {
    // Sends the minute request as the form field para, AES-encrypted with the key and IV from
    // resources; MyStringCallback decrypts the reply. Failures while building the request are only
    // logged.
    try {
      String json = buildMinuteKlineRequest();
      String data = "para="
              + AES.encrypt(
              getResources().getString(R.string.key),
              getResources().getString(R.string.iv), json);
      OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
              .url(getResources().getString(R.string.new_url))
              .content(data).build()
              .execute(new MyStringCallback());
    } catch (Exception e) {
      Log.e("Kminute", "request:" + e.getMessage());
    }
  }

  /**
   * 加载本地数据
   */
  private void loadLocalCache() {
    // Creates a fresh DataHelper, then queries the cache on a worker thread. It posts what = 1
    // with the stored JSON, or what = 2 when no row exists, to minuteDataHandler. The key uses
    // period minutes and matches the one saveMinuteKlineData writes.
    dataHelper = new DataHelper();
    new Thread(new Runnable() {
      @Override
      public void run() {
        String s = "{\"action\":\"" + "getMinuteKline" + "\"," + "\"Time\":" + period + "," + "\"SecurityID\":" + "\"" + securityId2 + "\"" + "," + "\"member_id\":" + sharedPreferences.getString("member_id", "") + "}";
        Query<LocalData> builder = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(s)).build();
        Message msg = new Message();
        if (builder.list().size() > 0) {
          String result = ((LocalData) builder.list().get(0)).getResult();
          msg.what = 1;
          msg.obj = result;
        } else {
          msg.what = 2;
        }
        minuteDataHandler.sendMessage(msg);
        cursor.close();
      }
    }).start();
  }

  /**
   * Sums close over the inclusive range start to end and divides by m; callers pass m = end −
   * start + 1. Example: (0, 4, 5) is the mean of closes 0 to 4. Both indices must lie inside
   * klineBeans.
   */
  private float averageClose(Integer startIndex, Integer endIndex, Integer m) {
    int i = startIndex;
    float sum = 0;
    for (; i <= endIndex; i++)
      sum += klineBeans.get(i).close;
    return sum / m;
  }

  /**
   * Posts the plain ViewStockSignal request; its reply, handled by MyStringCallback3, updates the
   * unlock counters and hides the overlay. The same request text is also used as the request's
   * tag.
   */
  private void requestTrendData() {
    try {
      String json = buildStockSignalRequest();
      OkHttpUtils.postString().url(
              getResources().getString(R.string.new_url2))
              .content(json)
              .tag(buildStockSignalRequest())
              .build()
              .execute(new MyStringCallback3());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Configures the volume bar chart. Touch is off, so the chart follows the highlight and matrix
   * changes pushed from the other charts.
   */
  private void initVolumeChart(View view) {
    volumeChart = (BarChart) view.findViewById(R.id.aBarchart);
    volumeChart.setDrawBorders(true);
    volumeChart.setBorderWidth(0.5F);
    volumeChart.setBorderColor(ContextCompat.getColor(getActivity(), R.color.minute_grayLine));
    volumeChart.setDescription("");
    volumeChart.setDragEnabled(true);
    volumeChart.setScaleYEnabled(false);
    volumeChart.setDoubleTapToZoomEnabled(false);
    volumeChart.setNoDataText("");
    volumeChart.getLegend().setEnabled(false);

    volumeXAxis = volumeChart.getXAxis();
    volumeXAxis.setDrawLabels(true);
    volumeXAxis.setDrawAxisLine(false);
    volumeXAxis.setDrawGridLines(true);
    volumeXAxis.setGridColor(ContextCompat.getColor(getActivity(), R.color.minute_grayLine));
    volumeXAxis.setTextColor(Color.parseColor("#858D93"));
    volumeXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    volumeXAxis.setAvoidFirstLastClipping(true);
    volumeXAxis.setSpaceBetweenLabels(15);

    volAxis = volumeChart.getAxisLeft();
    volAxis.setAxisMinValue(0.0F);
    volAxis.setGridColor(ContextCompat.getColor(getActivity(), R.color.minute_grayLine));
    volAxis.setDrawAxisLine(false);
    volAxis.setDrawLabels(true);
    volAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.tTextColor));
    volAxis.setDrawLabels(true);
    volAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
    volAxis.setLabelCount(3, true);

    YAxis rightAxis = volumeChart.getAxisRight();
    rightAxis.setEnabled(false);

    volumeChart.setDragDecelerationEnabled(true);
    volumeChart.setTouchEnabled(false);
    volumeChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

      @Override
      public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // 高亮时间线
        editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
        // Entries at or beyond the bean count are ignored. Otherwise the same highlight goes to
        // the other five charts and the shared panels are updated.
        if (e.getXIndex() >= klineBeans.size()) {
          return;
        }

        candleChart.highlightValues(new Highlight[] {h});
        bollChart.highlightValues(new Highlight[] {h});
        macdChart.highlightValues(new Highlight[] {h});
        kdjChart.highlightValues(new Highlight[] {h});
        zwxChart.highlightValues(new Highlight[] {h});

        showMarkers(e.getXIndex(), h);
        updateValueLabels(e.getXIndex());
        switchBottomPanel(e.getXIndex(),1);
        updateDetailPanel(e.getXIndex());
      }

      @Override
      public void onNothingSelected() {
        editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
        // Clears every chart's highlight except this one (id 3) and returns the bottom panel to
        // the menu row.
        clearHighlightExcept(3);
        switchBottomPanel(0,2);
        charactIndexLayout.setVisibility(View.GONE);

        highlightText.setVisibility(View.GONE);
      }
    });
    volumeChart.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return false;
      }
    });
  }

  /**
   * 初始化主图表
   */
  private void initPriceChart(View view) {
    candleChart = (CombinedChart) view.findViewById(R.id.aCombinedchart);
    candleChart.setDrawBorders(true);
    candleChart.setBorderWidth(0.5F);
    candleChart.setBorderColor(ContextCompat.getColor(getActivity(), R.color.minute_grayLine));
    candleChart.setDescription("");
    candleChart.setDragEnabled(true);
    candleChart.setScaleYEnabled(false);
    candleChart.setDoubleTapToZoomEnabled(false);
    candleChart.setNoDataText("");
    candleChart.getLegend().setEnabled(false);

    xAxis = candleChart.getXAxis();
    xAxis.setDrawLabels(false);
    xAxis.setDrawGridLines(true);
    xAxis.setGridColor(ContextCompat.getColor(getActivity(), R.color.minute_grayLine));
    xAxis.setDrawAxisLine(false);
    xAxis.setTextColor(Color.parseColor("#858D93"));
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setAvoidFirstLastClipping(true);
    xAxis.setSpaceBetweenLabels(15);

    leftAxis = candleChart.getAxisLeft();
    leftAxis.setDrawGridLines(true);
    leftAxis.setGridColor(ContextCompat.getColor(getActivity(), R.color.minute_grayLine));
    leftAxis.setDrawAxisLine(false);
    leftAxis.setDrawLabels(true);
    leftAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.tTextColor));
    leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
    leftAxis.setLabelCount(5, true);

    YAxis rightAxis = candleChart.getAxisRight();
    rightAxis.setEnabled(false);

    candleChart.setDragDecelerationEnabled(true);

    candleChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

      @Override
      public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // 高亮时间线
        editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
        if (e.getXIndex() >= klineBeans.size()) {
          return;
        }
        bollChart.highlightValues(new Highlight[] {h});
        volumeChart.highlightValues(new Highlight[] {h});
        macdChart.highlightValues(new Highlight[] {h});
        kdjChart.highlightValues(new Highlight[] {h});
        zwxChart.highlightValues(new Highlight[] {h});

        showMarkers(e.getXIndex(), h);
        updateValueLabels(e.getXIndex());
        switchBottomPanel(e.getXIndex(),1);
        updateDetailPanel(e.getXIndex());
      }


      @Override
      public void onNothingSelected() {
        editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
        clearHighlightExcept(1);
        switchBottomPanel(0,2);
        // With nothing selected, the labels go back to index size − 3, the last bar's slot.
        updateValueLabels(klineBeans.size() - 3);
        charactIndexLayout.setVisibility(View.GONE);

        highlightText.setVisibility(View.GONE);
      }
    });
  }

  /**
   * 初始化蜡烛图表
   */
  private void initCandleChart(View view) {
    // This chart is stored in bollChart and draws the Bollinger lines over the same candles as the
    // main chart.
    bollChart = (CombinedChart) view.findViewById(R.id.aCandleChart);
    bollChart.setDrawBorders(true);
    bollChart.setBorderWidth(0.5F);
    bollChart.setBorderColor(ContextCompat.getColor(getActivity(), R.color.minute_grayLine));
    bollChart.setDescription("");
    bollChart.setDragEnabled(true);
    bollChart.setScaleYEnabled(false);
    bollChart.setDoubleTapToZoomEnabled(false);
    bollChart.setNoDataText("");
    bollChart.getLegend().setEnabled(false);

    candleXAxis = bollChart.getXAxis();
    candleXAxis.setDrawLabels(false);
    candleXAxis.setDrawGridLines(true);
    candleXAxis.setGridColor(ContextCompat.getColor(getActivity(), R.color.minute_grayLine));
    candleXAxis.setDrawAxisLine(false);
    candleXAxis.setTextColor(Color.parseColor("#858D93"));
    candleXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    candleXAxis.setAvoidFirstLastClipping(true);
    candleXAxis.setSpaceBetweenLabels(15);

    candleYAxis = bollChart.getAxisLeft();
    candleYAxis.setDrawGridLines(true);
    candleYAxis.setGridColor(ContextCompat.getColor(getActivity(), R.color.minute_grayLine));
    candleYAxis.setDrawAxisLine(false);
    candleYAxis.setDrawLabels(true);
    candleYAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.tTextColor));
    candleYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
    candleYAxis.setLabelCount(5, true);

    YAxis rightAxis = bollChart.getAxisRight();
    rightAxis.setEnabled(false);

    bollChart.setDragDecelerationEnabled(true);

    bollChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

      @Override
      public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // 高亮时间线
        editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
        // Uses id 2 in clearHighlightExcept.
        if (e.getXIndex() >= klineBeans.size()) return;
        candleChart.highlightValues(new Highlight[] {h});
        volumeChart.highlightValues(new Highlight[] {h});
        macdChart.highlightValues(new Highlight[] {h});
        kdjChart.highlightValues(new Highlight[] {h});
        zwxChart.highlightValues(new Highlight[] {h});

        showMarkers(e.getXIndex(), h);
        updateValueLabels(e.getXIndex());
        switchBottomPanel(e.getXIndex(),1);
        updateDetailPanel(e.getXIndex());
      }


      @Override
      public void onNothingSelected() {
        editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
        clearHighlightExcept(2);
        switchBottomPanel(0,2);
        updateValueLabels(klineBeans.size() - 3);
        charactIndexLayout.setVisibility(View.GONE);

        highlightText.setVisibility(View.GONE);
      }
    });
  }

	/**
	 * Binds views and listeners and loads settings. It has to run before any data arrives, because
	 * setupKLineCharts uses the axes and labels found here. The order is: views and MA settings,
	 * MACD and KDJ lengths, the characteristic list, the six charts, then the gesture listeners
	 * that link them.
	 */
	private void initViews(View view){
		isDataLoaded2=true;
		pageIndex=myUntils.getCurrentYear();
		klineMainLayout = (LinearLayout) view.findViewById(R.id.linear_KlineMain);// kline主布局
		legendLayout = (LinearLayout) view. findViewById(R.id.point_lay);// 图例
		findViews(view);
		loadMaSettings();//ma指标参数信息
		// MACD long, short and DEA lengths (the last from MACDMID), then the KDJ window and its
		// two smoothing lengths.
		macdLong = sharedPreferences.getInt(
				"MACDLong", 26);//macd 长期参数
		macdShort = sharedPreferences.getInt(
				"MACDShort", 12);//macd 短期参数
		kdjPeriod = sharedPreferences.getInt(
				"MACDMID", 9);//macd 中期参数
		kdjPeriod2 = sharedPreferences.getInt(
				"KDJN1", 9);//KDJ  N参数
		kSmooth = sharedPreferences.getInt("KDJN2", 3);// KDJ K平滑度
		dSmooth = sharedPreferences.getInt(
				"KDJN3", 3);//KDJ  D平滑度
		kdjInfoText.setText(getString(R.string.kLineKDJText, String.valueOf(kdjPeriod2), String.valueOf(kSmooth), String.valueOf(dSmooth)));

		leftSortLayout = (LinearLayout) view.findViewById(R.id.linear_leftSort);
		leftSortLayout.setOnClickListener(this);//左侧弹窗
		leftSortLayout2=(LinearLayout)getActivity().findViewById(R.id.linear_zhezhao);//下半部蒙层
		// 特征指标右侧显示列表数据
		characteristicIndexList = new ArrayList<KLineCharacteristicIndex>();
		// The stored characteristic list is read from JSON. With an empty preference gson returns
		// null, and iterating it below throws.
		characteristicIndexItems = gson.fromJson(sharedPreferences.getString(
				"CharacteristicIndexInfo",""),new TypeToken<List<KLineCharacteristicIndex>>(){}.getType());
		//过滤掉index为9和10的项
		for (KLineCharacteristicIndex item : characteristicIndexItems) {
			if(!(item.getIndex()==9||item.getIndex()==10)){
				characteristicIndexList.add(item);
			}
		}

		// Characteristic models are loaded only when the activity holds a non-empty list;
		// setupKLineCharts matches them to bars by date and period code.
		if(!"".equals(((KLineMainActivity)getActivity()).getCharacteristicIndexList())){
			characteristicIndexModels=gson.fromJson(((KLineMainActivity)getActivity()).getCharacteristicIndexList(), new TypeToken<List<CharacteristicIndexModel>>() {
		}.getType());}

         loginPrompt =(RelativeLayout)view.findViewById(R.id.rl_no_login);
		 // The login overlay is shown while isLogin is 0. Tapping it opens login, or a notice
		 // dialog when only_see is not "0".
		 if(sharedPreferences.getInt("isLogin",0)!=0){
			 loginPrompt.setVisibility(View.GONE);
		 }else {
			 loginPrompt.setVisibility(View.VISIBLE);
		 }

		loginPrompt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("TAG","进入rl_no_login");
				if(sharedPreferences.getInt("isLogin",0)==0){
					if ("0".equals(sharedPreferences.getString("only_see", "0"))) {
						Intent intent = new Intent(context, MainLoginActivity.class);
						startActivity(intent);
					} else {
						ShowNoSeeFragmentDialog fragment = ShowNoSeeFragmentDialog.newInstance(context);
						fragment.setCancelable(false);
						fragment.show(getActivity().getSupportFragmentManager(),
								"PushSwitch");
					}

				}

			}
		});
        //初始化左侧特征指标列表适配器
		indexListView = (ListView) view.findViewById(R.id.lv_leftMenu);
        leftMenuAdapter = new KlineLeftMenuCharacterIsticIndexAdapter(getContext(),
				 characteristicIndexList,2,securityId2);
		indexListView.setAdapter(leftMenuAdapter);
		indexListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// Only items with index 5 or 15 react. They mark the item, redraw through
						// selectPeriod and scroll it into view.
						if ((characteristicIndexList.get(position).getIndex()==5)
								| (characteristicIndexList.get(position).getIndex()==15)
								) {
							KLineUntils.toggleIndexSelection(characteristicIndexList, position, indexPanel);
							leftMenuAdapter.notifyDataSetChanged();
							selectPeriod(characteristicIndexList.get(position).getIndex());
							indexListView.smoothScrollToPositionFromTop(position, 350, 200);
						}

					}
				});

		characteristicIndex = ((KLineMainActivity) getActivity())
				.getCharacteristicIndex();

		// 放大手势
		zoomInText = (TextView) view.findViewById(R.id.txt_aScaleBig);
		zoomInText.setOnClickListener(this);
		// 缩小手势
		zoomOutText = (TextView) view.findViewById(R.id.txt_aScaleSmall);
		zoomOutText.setOnClickListener(this);
		// 前复权复权方式
		forwardAdjustText = (TextView) view.findViewById(R.id.txt_afFuQuan);
		forwardAdjustText.setOnClickListener(this);
		forwardAdjustText.setTextColor(ContextCompat.getColor(getActivity(), R.color.klineCharacterTextColorSel));
		// 后复权复权方式
		backwardAdjustText = (TextView) view.findViewById(R.id.txt_aeFuQuan);
		backwardAdjustText.setOnClickListener(this);

		// 不复权复权方式
		noAdjustText = (TextView) view.findViewById(R.id.txt_noFuQuan);
		noAdjustText.setOnClickListener(this);

		adjustTexts=new ArrayList<>();
		adjustTexts.add(noAdjustText);
		adjustTexts.add(forwardAdjustText);
		adjustTexts.add(backwardAdjustText);
		// 主图指标MA，BOLL选择项
		maText = (TextView) view.findViewById(R.id.txt_aMA);
		maText.setOnClickListener(this);//MA
		maText.setTextColor(ContextCompat.getColor(getActivity(), R.color.klineCharacterTextColorSel));
		bollText = (TextView) view.findViewById(R.id.txt_aBoll);
		bollText.setOnClickListener(this);//BOLL

		indicatorLabelList=new ArrayList<>();//主图
		indicatorLabelList.add(maText);
		indicatorLabelList.add(bollText);


		// 副图指标按钮轮廓
		downChartTitle = (TextView) view.findViewById(R.id.txt_aZWX);
		downChartTitle.setOnClickListener(this);
		klineLayout2=(LinearLayout)view.findViewById(R.id.linear_RightMenu);//选中按钮蒙层
		klineLayout2.setOnClickListener(this);

		indicatorLabelViews=new ArrayList<>();
		indicatorLabelViews.add(downChartTitle);
		//ma指标轮廓
		firstLoadLayout = (RelativeLayout) view.findViewById(R.id.wave_view_img);
		maTabText2 = (TextView) view.findViewById(R.id.wave_view_tv);//ma
		// First-use hints: a preference value of 0 shows the pulsing hint. onClick on the matching
		// value row stores 1 and hides it.
		int maflag=sharedPreferences.getInt("isAPPFirstLoad",0);
		if(maflag==0){
			firstLoadLayout.setVisibility(View.VISIBLE);
			maTabText2.setTextColor(ContextCompat.getColor(getActivity(), R.color.kmainwhiteandblack));
		}else if (maflag==1){
			firstLoadLayout.setVisibility(View.GONE);
			maTabText2.setTextColor(ContextCompat.getColor(getActivity(), R.color.KlineSetMAMACDKDJSelectedColor));
		}
		waveView = (WaveView) view.findViewById(R.id.wave_view);
		waveView.setInitialRadius(0.1f);
		waveView.setMaxRadius(20);
		waveView.setDuration(600);
		waveView.setSpeed(1000);
		waveView.setColor(ContextCompat.getColor(getActivity(), R.color.kmainwhiteandblack));
		waveView.start();

		//macd指标轮廓
		chartLayout = (RelativeLayout) view.findViewById(R.id.wave_view_imgMacd);
		kdjTabText = (TextView) view.findViewById(R.id.wave_view_tvMacd);//macd
		loadingWave = (WaveView) view.findViewById(R.id.wave_viewMacd);
		int macdflag=sharedPreferences.getInt("isMACDFirstLoad",0);
		if(macdflag==0){
			chartLayout.setVisibility(View.VISIBLE);
			kdjTabText.setTextColor(ContextCompat.getColor(getActivity(), R.color.kmainwhiteandblack));
		}else if (macdflag==1){
			chartLayout.setVisibility(View.GONE);
			kdjTabText.setTextColor(ContextCompat.getColor(getActivity(), R.color.KlineSetMAMACDKDJSelectedColor));
		}
		loadingWave.setInitialRadius(0.1f);
		loadingWave.setMaxRadius(35);
		loadingWave.setDuration(600);
		loadingWave.setSpeed(1000);
		loadingWave.setColor(ContextCompat.getColor(getActivity(), R.color.kmainwhiteandblack));
		loadingWave.start();

		//kdj指标轮廓
		kdjLayout = (RelativeLayout) view.findViewById(R.id.wave_view_imgKDJ);
		dateLabel = (TextView) view.findViewById(R.id.wave_view_tvKDJ);//kdj
		int kdjflag=sharedPreferences.getInt("isKDJFirstLoad",0);
		if(kdjflag==0){
			kdjLayout.setVisibility(View.VISIBLE);
			dateLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.kmainwhiteandblack));
		}else if (kdjflag==1){
			kdjLayout.setVisibility(View.GONE);
			dateLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.KlineSetMAMACDKDJSelectedColor));
		}
		kdjWaveView = (WaveView) view.findViewById(R.id.wave_viewKDJ);
		kdjWaveView.setInitialRadius(0.1f);
		kdjWaveView.setMaxRadius(35);
		kdjWaveView.setDuration(600);
		kdjWaveView.setSpeed(1000);
		kdjWaveView.setColor(ContextCompat.getColor(getActivity(), R.color.kmainwhiteandblack));
		kdjWaveView.start();

		// 选择副图指标
		indicatorSelectLayout=(RelativeLayout)view.findViewById(R.id.rl_futuzhibiao);
		downChartLabel=(TextView)view.findViewById(R.id.tv_futuzhibiao);
		downChartLabel.setText("成交量");
		// Bottom sheet for the lower chart. The volume, MACD and KDJ rows switch charts and store
		// downChartFlag 1, 2 or 3; the other rows only change the label.
		indicatorSelectLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                final BottomDialog dialog_rightLFuTu=BottomDialog.create(getActivity().getSupportFragmentManager());
                dialog_rightLFuTu.setViewListener(new BottomDialog.ViewListener() {

                    public void bindView(View v) {
							RelativeLayout cjl_lay = (RelativeLayout) v.findViewById(R.id.rl_cjl);//成交量
							RelativeLayout macd_lay = (RelativeLayout) v.findViewById(R.id.rl_macd);//macd
							RelativeLayout kdj_lay = (RelativeLayout) v.findViewById(R.id.rl_kdj);//kdj
							RelativeLayout qkx_lay = (RelativeLayout) v.findViewById(R.id.rl_qkx);
							RelativeLayout rzrq_lay = (RelativeLayout) v.findViewById(R.id.rl_rzrq);
							RelativeLayout cjl5_lay = (RelativeLayout) v.findViewById(R.id.rl_cjl5);
							RelativeLayout cjl30_lay = (RelativeLayout) v.findViewById(R.id.rl_cjl30);
							RelativeLayout zhfyt_lay = (RelativeLayout) v.findViewById(R.id.rl_zhfyt);

							cjl_lay.setVisibility(View.VISIBLE);
							macd_lay.setVisibility(View.VISIBLE);
							kdj_lay.setVisibility(View.VISIBLE);
							qkx_lay.setVisibility(View.GONE);
							rzrq_lay.setVisibility(View.GONE);
							cjl5_lay.setVisibility(View.GONE);
							cjl30_lay.setVisibility(View.GONE);
							zhfyt_lay.setVisibility(View.GONE);

							RelativeLayout cancel = (RelativeLayout) v
									.findViewById(R.id.rl_cancel);

							cjl_lay.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									if ( volumeChart.getVisibility()==View.GONE) {
										downChartType = 1;
										editor.putInt("downChartFlag",
												downChartType).commit();
										downChartLabel.setText("成交量");
										if(sharedPreferences.getBoolean("HAVE_HIGHLIGHT",false)){
											highlightText.setVisibility(View.VISIBLE);//高亮标注
										}else {
											highlightText.setVisibility(View.GONE);//高亮标注
										}
										KLineUntils.switchChartViewTabs(getActivity(), allCharts, chartViews,  indicatorLabelViews,0,"");//切换至成交量图
										volumeChart.setAutoScaleMinMaxEnabled(true);//自适应y轴
									}
									dialog_rightLFuTu.dismiss();
								}
							});

							macd_lay.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									if (macdChart.getVisibility()==View.GONE) {
										downChartType = 2;
										editor.putInt("downChartFlag",
												downChartType).commit();
										downChartLabel.setText("MACD");
										highlightText.setVisibility(View.GONE);//高亮标注
										KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 1,"");//切换至MACD图
										macdChart.setAutoScaleMinMaxEnabled(true);
									}

									dialog_rightLFuTu.dismiss();
								}
							});

							kdj_lay.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									if (kdjChart.getVisibility()==View.GONE) {
										downChartType = 3;
										editor.putInt("downChartFlag",
												downChartType).commit();
										downChartLabel.setText("KDJ");
										highlightText.setVisibility(View.GONE);//高亮标注
										KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 2,"");//切换至KDJ图
										kdjChart.setAutoScaleMinMaxEnabled(true);
									}

									dialog_rightLFuTu.dismiss();
								}
							});

							qkx_lay.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									downChartLabel.setText("乾坤线");
									dialog_rightLFuTu.dismiss();
								}
							});

							rzrq_lay.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									downChartLabel.setText("融资融券");
									dialog_rightLFuTu.dismiss();
								}
							});

							cjl5_lay.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									downChartLabel.setText("开盘5分钟成交量");

									dialog_rightLFuTu.dismiss();
								}
							});

							cjl30_lay.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									downChartLabel.setText("开盘30分钟成交量");

									dialog_rightLFuTu.dismiss();
								}
							});

							zhfyt_lay.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									downChartLabel.setText("中华方圆图");

									dialog_rightLFuTu.dismiss();
								}
							});

							cancel.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									dialog_rightLFuTu.dismiss();
								}
							});
                    }
                }).setLayoutRes(R.layout.dialog_futuzhibiao_layout).setDimAmount(0.5f).setCancelOutside(true).setTag("BottomDialog").show();
            }
        });

		/**
         * 得到KLine主图对象
         */
        initPriceChart(view);
		/**
         * 得到主图K线图对象
         */
		initCandleChart(view);
		/**
         * 得到成交量的对象
         */
		initVolumeChart(view);
		/**
         * 得到MACD指标的视图
         */
		initMacdChart(view);
		/**
         * 得到KDJ指标的视图
         */
		initKdjChart(view);

		setupLineChart(view);
		//全部六个图
		chartList = new ArrayList<>();
		chartList.add(candleChart);
		chartList.add(bollChart);
		chartList.add(volumeChart);
		chartList.add(macdChart);
		chartList.add(kdjChart);
		chartList.add(zwxChart);
		//副图的四个图
		allCharts=new ArrayList<>();
		allCharts.add(volumeChart);
		allCharts.add(macdChart);
		allCharts.add(kdjChart);
		allCharts.add(zwxChart);

        characterLayout = (LinearLayout) view.findViewById(R.id.linear_chargeReminding);
        characterLayout.setOnClickListener(this);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.linear_chargeReminding_redbag);
		// Tapping the red-bag overlay asks for the stock signal through the binder and over HTTP,
		// then disables the overlay so it takes no more taps.
		emptyLayout.setOnClickListener(new OnDoubleClickListener(2000) {
			@Override
			public void onNoDoubleClick(View v) {
				Log.v("TAG","未订购遮挡层="+characteristicIndex);
				try {
					if(context!=null&&ApplicationClass.getInstance().mMyBinder!=null) {
						ApplicationClass.getInstance().mMyBinder.sendMessage(buildStockSignalRequest());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				requestTrendData();
				emptyLayout.setFocusable(false);
				emptyLayout.setFocusableInTouchMode(false);
				emptyLayout.setEnabled(false);
			}
		});
		chartLayout2 = (LinearLayout) view.findViewById(R.id.ll_cr_rb);
		redBagText=(TextView)view.findViewById(R.id.tv_cr_rb);
		// Restores the main and lower chart tabs, then the characteristic list and its markers.
		updateDownChartTab();
		loadCharacteristicIndexes();
		indexPanel=(RelativeLayout)view.findViewById(R.id.rela_nodataInfo);//特征指标无数据提示
		characteristicView=(TextView)view.findViewById(R.id.txt_noDataInfo1);
		characteristicHintView=(TextView)view.findViewById(R.id.txt_noDataInfo3);
		// 设置手势滑动事件监听器
		candleChart
				.setOnChartGestureListener(new CoupleChartGestureListener(
						candleChart, new Chart[]{volumeChart, macdChart, kdjChart,
						bollChart,zwxChart}));
		bollChart
				.setOnChartGestureListener(new CoupleChartGestureListener(
						bollChart, new Chart[]{volumeChart, macdChart, kdjChart,
						candleChart,zwxChart}));
		volumeChart
				.setOnChartGestureListener(new CoupleChartGestureListener(
						volumeChart, new Chart[]{candleChart, macdChart, kdjChart,
						bollChart,zwxChart}));
		macdChart
				.setOnChartGestureListener(new CoupleChartGestureListener(
						macdChart, new Chart[]{candleChart, volumeChart, kdjChart,
						bollChart,zwxChart}));
		kdjChart
				.setOnChartGestureListener(new CoupleChartGestureListener(
						kdjChart, new Chart[]{candleChart, volumeChart, macdChart,
						bollChart,zwxChart}));

		zwxChart
				.setOnChartGestureListener(new CoupleChartGestureListener(
						zwxChart, new Chart[]{candleChart, volumeChart, macdChart,
						bollChart,kdjChart}));

		// The default is 999 when unset; the adjustment tabs are then applied to the charts.
		adjustType = sharedPreferences.getInt(
				"FuQuan", 999);//复权参数
		KLineUntils.selectTabWithCharts(getActivity(), adjustTexts, fuQuanViews, chartList, adjustType);
		chartContainer = (LinearLayout) view.findViewById(R.id.linear_char);
		// A tap on the chart area cycles the lower chart through switchSubChart.
		chartContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchSubChart(sharedPreferences.getInt("downChartFlag", 1));
			}
		});
	}

    /**
     * Looks views up both in the fragment layout and in the activity (the info row, menu row,
     * header and pulse button), so the activity layout must contain those ids. It groups views
     * into the lists KLineUntils toggles as tabs.
     */
    private void findViews(View view) {
        maValueLayout = (LinearLayout) view.findViewById(R.id.linear_MaValue);
        maValueLayout.setOnClickListener(this);
        otherValueLayout = (LinearLayout) view.findViewById(R.id.linear_otherValue);
        bollLayout = (LinearLayout) view.findViewById(R.id.linear_boll);
        doubleGoldLayout = (LinearLayout) view.findViewById(R.id.linear_stock_doubleGold);
        openLabel = (TextView) view.findViewById(R.id.txt_stock_H1Value);
        highLabel = (TextView) view.findViewById(R.id.txt_stock_H2Value);
        lowLabel = (TextView) view.findViewById(R.id.txt_stock_H3Value);
        bollViews = new ArrayList<>();
        bollViews.add(maValueLayout);
        bollViews.add(bollLayout);
        bollViews.add(doubleGoldLayout);

        aVolumeLayout = (LinearLayout) view.findViewById(R.id.linear_aVolalue);
        aVolumeLayout.setVisibility(View.GONE);

        aKdjValueLayout = (LinearLayout) view.findViewById(R.id.linear_aKDJValue);
        aKdjValueLayout.setOnClickListener(this);
        aMacdValueLayout = (LinearLayout) view.findViewById(R.id.linear_aMACDValue);
        aMacdValueLayout.setOnClickListener(this);
        aZwxValueLayout = (LinearLayout) view.findViewById(R.id.linear_aZWXValue);
        chartViews = new ArrayList<>();
        chartViews.add(aVolumeLayout);
        chartViews.add(aMacdValueLayout);
        chartViews.add(aKdjValueLayout);
        chartViews.add(aZwxValueLayout);

        klineFeiLayout = (LinearLayout) view.findViewById(R.id.linear_klineFei);
        klineLayout = (LinearLayout) view.findViewById(R.id.linear_mpandroid);
        backButtonImage = (ImageView) view.findViewById(R.id.img_klineFei);
        backButtonImage.setOnClickListener(this);
        fuQuanViews = new ArrayList<>();
        fuQuanViews.add(klineFeiLayout);
        fuQuanViews.add(klineLayout);
        ma5Label = (TextView) view.findViewById(R.id.txt_txtK5);
        ma10Label = (TextView) view.findViewById(R.id.txt_txtK10);
        ma20Label = (TextView) view.findViewById(R.id.txt_txtK20);
        ma60Label = (TextView) view.findViewById(R.id.txt_txtK60);
        ma120Label = (TextView) view.findViewById(R.id.txt_txtK120);
        ma250Label = (TextView) view.findViewById(R.id.txt_txtK250);

        ma5Value = (TextView) view.findViewById(R.id.txt_ak5);
        ma10Value = (TextView) view.findViewById(R.id.txt_ak10);
        ma20Value = (TextView) view.findViewById(R.id.txt_ak20);
        ma60Value = (TextView) view.findViewById(R.id.txt_ak60);
        ma120Value = (TextView) view.findViewById(R.id.txt_ak120);
        ma250Value = (TextView) view.findViewById(R.id.txt_ak250);

        highlightText = (TextView) view.findViewById(R.id.txt_Volume);

        bollMidText = (TextView) view.findViewById(R.id.txt_aboll20);
        bollUpText = (TextView) view.findViewById(R.id.txt_aUP);
        bollDownText = (TextView) view.findViewById(R.id.txt_aDN);

        kdjInfoText = (TextView) view.findViewById(R.id.txt_KDJInfo);
        //下面K,D,J的值要引用到代码里进行赋值
        kValueText = (TextView) view.findViewById(R.id.txt_aKDJ_K);
        dValueText = (TextView) view.findViewById(R.id.txt_aKDJ_D);
        jValueText = (TextView) view.findViewById(R.id.txt_aKDJ_J);

        difLabel = (TextView) view.findViewById(R.id.txt_aDIF);
        deaLabel = (TextView) view.findViewById(R.id.txt_aDEA);
        macdLabel = (TextView) view.findViewById(R.id.txt_aMACDvalue);

        nameView = (TextView) view.findViewById(R.id.txt_aZWX_1);
        sideLabel2 = (TextView) view.findViewById(R.id.txt_aZWX_2);
        sideLabel3 = (TextView) view.findViewById(R.id.txt_aZWX_3);
        sideLabel4 = (TextView) view.findViewById(R.id.txt_aZWX_4);

        chartLayoutA=(LinearLayout) getActivity().findViewById(R.id.linear_kInfo);

        chartLayoutB=(LinearLayout) getActivity().findViewById(R.id.linear_kMenu);
        kechuangLayout=(RelativeLayout) getActivity().findViewById(R.id.rl_kechuang);
        kechuangLayout.setVisibility(View.GONE);
        gDataText = (TextView) getActivity().findViewById(R.id.txt_gData);
        openText = (TextView) getActivity().findViewById(R.id.txt_openValue);
        highText = (TextView) getActivity().findViewById(R.id.txt_highValue);
        lowText = (TextView) getActivity().findViewById(R.id.txt_lowValue);
        closeText = (TextView) getActivity().findViewById(R.id.txt_closeValue);
        volValueText = (TextView) getActivity().findViewById(R.id.txt_volValue);
        priceDealText = (TextView) getActivity().findViewById(R.id.txt_priceDeal);
        valueBackText = (TextView) getActivity().findViewById(R.id.txt_valueBack);
        priceBackText = (TextView) getActivity().findViewById(R.id.txt_priceBack);
        valueFluctuationText = (TextView) getActivity().findViewById(R.id.txt_valueFluctuation);
        priceText = (TextView) getActivity().findViewById(R.id.txt_valuePriceRiseRate);
        indexLabels = new ArrayList<>();
        indexLabels.add(gDataText);
        indexLabels.add(openText);
        indexLabels.add(highText);
        indexLabels.add(lowText);
        indexLabels.add(closeText);
        indexLabels.add(volValueText);
        indexLabels.add(valueFluctuationText);
        indexLabels.add(priceText);
        indexLabels.add(priceDealText);
        indexLabels.add(valueBackText);
        indexLabels.add(priceBackText);

        //k线及横屏上方信息控件
        anchorLayout = (RelativeLayout) getActivity().findViewById(R.id.Rela_title);
        headerText = (TextView) getActivity().findViewById(R.id.txt_KLineMain_dTime);
        title2Text = (TextView) getActivity().findViewById(R.id.txt_KLineMain_Title2);
        priceView = (TextView) getActivity().findViewById(R.id.txt_KLineMain_Title3);
        changeView = (TextView) getActivity().findViewById(R.id.txt_KLineMain_Title4);

        pulseButton = (ImageButton)getActivity().findViewById(R.id.title_right_btn2);


        // Header blink played on each live tick while the fragment is shown.
        blinkAnimation = AnimationUtils.loadAnimation(KminuteFragment.this.getActivity(), R.anim.tips_once);
        linearInterpolator = new LinearInterpolator();
        blinkAnimation.setInterpolator(linearInterpolator);

        //分时内容
        charactIndexLayout=(RelativeLayout) view.findViewById(R.id.linear_CharactIndex);
        charactIndexLayout.setOnClickListener(this);
        charactIndexTitleText=(TextView) view.findViewById(R.id.txt_CharactIndexTitle);
        charactIndexRedText=(TextView) view.findViewById(R.id.txt_CharactIndexRed);
        charactIndexRed2Text=(TextView) view.findViewById(R.id.txt_CharactIndexRed2);
        charactIndexContentLayout=(LinearLayout) view.findViewById(R.id.linear_CharactIndexContent);
        index1Text=(TextView) view.findViewById(R.id.txt_index1);
        index2Text=(TextView) view.findViewById(R.id.txt_index2);
        index3Text=(TextView) view.findViewById(R.id.txt_index3);
        index4Text=(TextView) view.findViewById(R.id.txt_index4);
        index5Text=(TextView) view.findViewById(R.id.txt_index5);
        index6Text=(TextView) view.findViewById(R.id.txt_index6);

        detailLayout=(LinearLayout) view.findViewById(R.id.linear_yuImage);
        yuImage1=(ImageView) view.findViewById(R.id.img_yu1);
        yuImage2=(ImageView) view.findViewById(R.id.img_yu2);
        yuImage3=(ImageView) view.findViewById(R.id.img_yu3);
        yuImage4=(ImageView) view.findViewById(R.id.img_yu4);
        yuImage5=(ImageView) view.findViewById(R.id.img_yu5);
        yuImage6=(ImageView) view.findViewById(R.id.img_yu6);
        yuImage7=(ImageView) view.findViewById(R.id.img_yu7);
        indicatorImages=new ArrayList<>();
        indicatorImages.add(yuImage1);
        indicatorImages.add(yuImage2);
        indicatorImages.add(yuImage3);
        indicatorImages.add(yuImage4);
        indicatorImages.add(yuImage5);
        indicatorImages.add(yuImage6);
        indicatorImages.add(yuImage7);
        //功能键
        fuQuanViews.add(charactIndexLayout);
        fuQuanViews.add(chartLayoutA);
        fuQuanViews.add(chartLayoutB);

    }

    /**
     * 初始化kdj点的信息
     */
    private void initKdjChart(View view) {
        kdjChart = (CombinedChart) view.findViewById(R.id.aLinechart_KDJ);
        kdjChart.setDrawBorders(true);
        kdjChart.setBorderColor(ContextCompat.getColor(getActivity(), R.color.minute_grayLine));
        kdjChart.setDescription("");// 数据描述
        kdjChart.setDragEnabled(true);// 可以拖拽
        kdjChart.setScaleYEnabled(false);// 取消Y轴缩放
        kdjChart.setDoubleTapToZoomEnabled(false);
        kdjChart.setNoDataText("");// 没有数据时显示的文字
        kdjChart.getLegend().setEnabled(false);// 取消底部图例类

        kdjXAxis = kdjChart.getXAxis();
        kdjXAxis.setDrawLabels(true);
        kdjXAxis.setDrawAxisLine(false);
        kdjXAxis.setDrawGridLines(true);
        kdjXAxis.setGridColor(ContextCompat.getColor(getActivity(),
                R.color.minute_grayLine));
        kdjXAxis.setTextColor(Color.parseColor("#858D93"));
        kdjXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        kdjXAxis.setSpaceBetweenLabels(15);// 等于或小于1时为显示图表所有点
        kdjXAxis.setAvoidFirstLastClipping(true);

        kdjYAxis = kdjChart.getAxisLeft();
        kdjYAxis.setGridColor(Color.parseColor("#2D3945"));
        kdjYAxis.setDrawAxisLine(false);
        kdjYAxis.setDrawLabels(true);
        kdjYAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.tTextColor));
        kdjYAxis.setDrawLabels(true);
        kdjYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        kdjYAxis.setLabelCount(3, true);

        YAxis axisRight = kdjChart.getAxisRight();
        axisRight.setEnabled(false);

        kdjChart.setDragDecelerationEnabled(true); // 惯性滚动
        // Touch is off; scroll and highlight come from the linked charts.
        kdjChart.setTouchEnabled(false);

        kdjChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onNothingSelected() {
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();

                clearHighlightExcept(5);
                switchBottomPanel(0,2);
                charactIndexLayout.setVisibility(View.GONE);
                highlightText.setVisibility(View.GONE);

            }

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                if (e.getXIndex() < klineBeans.size()) {
                    candleChart.highlightValues(new Highlight[]{h});
                    bollChart.highlightValues(new Highlight[]{h});
                    volumeChart.highlightValues(new Highlight[]{h});
                    macdChart.highlightValues(new Highlight[]{h});
                    zwxChart.highlightValues(new Highlight[]{h});

                    showMarkers(e.getXIndex(),h);
                    updateValueLabels(e.getXIndex());
                    switchBottomPanel(e.getXIndex(),1);
                    updateDetailPanel(e.getXIndex());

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

    /**
     * 初始化macd点的信息
     */
    private void initMacdChart(View view) {
        macdChart = (CombinedChart) view.findViewById(R.id.aBarchart_MACD);
        macdChart.setDrawBorders(true);
        macdChart.setBorderColor(ContextCompat.getColor(getActivity(), R.color.minute_grayLine));
        macdChart.setDescription("");// 数据描述
        macdChart.setDragEnabled(true);// 可以拖拽
        macdChart.setScaleYEnabled(false);// 取消Y轴缩放
        macdChart.setDoubleTapToZoomEnabled(false);
        macdChart.setNoDataText("");// 没有数据时显示的文字
        macdChart.getLegend().setEnabled(false);// 取消底部图例类

        macdXAxis = macdChart.getXAxis();
        macdXAxis.setDrawLabels(true);
        macdXAxis.setDrawAxisLine(false);
        macdXAxis.setDrawGridLines(true);
        macdXAxis.setGridColor(ContextCompat.getColor(getActivity(),
                R.color.minute_grayLine));
        macdXAxis.setTextColor(Color.parseColor("#858D93"));
        macdXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        macdXAxis.setSpaceBetweenLabels(15);// 等于或小于1时为显示图表所有点
        macdXAxis.setAvoidFirstLastClipping(true);

        macdAxis = macdChart.getAxisLeft();
        macdAxis.setGridColor(Color.parseColor("#2D3945"));
        macdAxis.setDrawAxisLine(false);
        macdAxis.setDrawLabels(true);
        macdAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.kmainwhiteandblack));
        macdAxis.setDrawLabels(true);
        macdAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        macdAxis.setLabelCount(3, true);

        YAxis axisRight = macdChart.getAxisRight();
        axisRight.setEnabled(false);

        macdChart.setDragDecelerationEnabled(true); // 惯性滚动
        // Touch is off here as well; the MACD chart mirrors the charts the user touches.
        macdChart.setTouchEnabled(false);

        macdChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                if (e.getXIndex() < klineBeans.size()) {
                    candleChart.highlightValues(new Highlight[]{h});
                    bollChart.highlightValues(new Highlight[]{h});
                    volumeChart.highlightValues(new Highlight[]{h});
                    kdjChart.highlightValues(new Highlight[]{h});
                    zwxChart.highlightValues(new Highlight[]{h});
                    showMarkers(e.getXIndex(),h);
                    updateValueLabels(e.getXIndex());
                    switchBottomPanel(e.getXIndex(),1);
                    updateDetailPanel(e.getXIndex());
                }
            }

            @Override
            public void onNothingSelected() {
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();

                clearHighlightExcept(4);
                switchBottomPanel(0,2);
                charactIndexLayout.setVisibility(View.GONE);

                highlightText.setVisibility(View.GONE);
            }
        });

        macdChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
		return false;

            }
        });
    }

    /**
     * Configures the ZiWu chart, with a dashed limit line at 66 on its left axis. Unlike the
     * volume, MACD and KDJ charts it keeps touch enabled. Its selection id is 6.
     */
    private void setupLineChart(View rootView) {
        zwxChart = rootView.findViewById(R.id.aLinechart_ZWX);
        zwxChart.setDrawBorders(true);
        zwxChart.setBorderColor(ContextCompat.getColor(getActivity(), R.color.minute_grayLine));

        zwxChart.setDescription("");
        zwxChart.setDragEnabled(true);

        zwxChart.setScaleYEnabled(false);
        zwxChart.setDoubleTapToZoomEnabled(false);
        zwxChart.setNoDataText("");
        Legend legend = zwxChart.getLegend();
        legend.setEnabled(false);

        xAxisTop = zwxChart.getXAxis();
        xAxisTop.setDrawLabels(true);
        xAxisTop.setDrawAxisLine(false);
        xAxisTop.setDrawGridLines(true);
        xAxisTop.setGridColor(ContextCompat.getColor(getActivity(), R.color.minute_grayLine));
        xAxisTop.setTextColor(Color.parseColor("#858D93"));
        xAxisTop.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisTop.setSpaceBetweenLabels(15);
        xAxisTop.setAvoidFirstLastClipping(true);

        LimitLine splitLine2 = new LimitLine(66, "66");
        splitLine2.setLineWidth(1f);
        splitLine2.enableDashedLine(10f, 10f, 0f); // 虚线样式
        splitLine2.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        splitLine2.setTextSize(10f);
        splitLine2.setTextColor(Color.WHITE);

        zwxLeftAxis = zwxChart.getAxisLeft();
        zwxLeftAxis.setDrawAxisLine(false);
        zwxLeftAxis.setDrawGridLines(true);
        zwxLeftAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.tTextColor));
        zwxLeftAxis.setDrawLabels(true);
        zwxLeftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        zwxLeftAxis.addLimitLine(splitLine2);
        zwxLeftAxis.setLabelCount(3, true); // 分割段数

        YAxis rightAxis = zwxChart.getAxisRight();
        rightAxis.setEnabled(false);

        zwxChart.setDragDecelerationEnabled(true);
        zwxChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                int selectedIndex = e.getXIndex();
                if (selectedIndex < klineBeans.size()) {
                    candleChart.highlightValues(new Highlight[] {h});
                    bollChart.highlightValues(new Highlight[] {h});
                    volumeChart.highlightValues(new Highlight[] {h});
                    macdChart.highlightValues(new Highlight[] {h});
                    kdjChart.highlightValues(new Highlight[] {h});
                    showMarkers(e.getXIndex(), h);
                    // 更新指标标签
                    updateValueLabels(e.getXIndex());
                    // 切换底部数据面板
                    switchBottomPanel(e.getXIndex(), 1);
                    // 更多详细指标
                    updateDetailPanel(e.getXIndex());
                }
            }

            @Override
            public void onNothingSelected() {
                // 图表未选中
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                clearHighlightExcept(6);
                switchBottomPanel(0, 2);

                charactIndexLayout.setVisibility(View.GONE);
                highlightText.setVisibility(View.GONE);
            }
        });

        zwxChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

    }

    /**
     * When cover is "1", shows the red-bag layout with remaining/total counts. Otherwise it hides
     * that layout, and also hides the charge reminder once is_view is "1".
     */
    private void updateSurplusView() {
        if ("1".equals(((KLineMainActivity) (getActivity())).getCover())){
            redBagText.setText("("+sharedPreferences.getString("surplus_num", "0")+"/"+sharedPreferences.getString("view_sum", "0")+")");
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            if ("1".equals(sharedPreferences.getString("is_view","0"))) {
                characterLayout.setVisibility(View.GONE);
            }
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Ids: 1 candle, 2 Bollinger, 3 volume, 4 MACD, 5 KDJ, 6 ZiWu. Passing 0 clears them all.
     */
    public void clearHighlightExcept(int chartId) {
        if (chartId != 1) {
            candleChart.highlightValues(null);
        }
        if (chartId != 2) {
            bollChart.highlightValues(null);
        }
        if (chartId != 3) {
            volumeChart.highlightValues(null);
        }
        if (chartId != 4) {
            macdChart.highlightValues(null);
        }
        if (chartId != 5) {
            kdjChart.highlightValues(null);
        }
        if (chartId != 6) {
            zwxChart.highlightValues(null);
        }
    }

    public void setKdjData(ArrayList<KLineBean> kLineBeans) {
        // The null checks only guard the clear calls. The loop adds to barEntries without a
        // check, so the list must already exist.
        if (barEntries != null) {
            barEntries.clear();
        }
        if (kValues != null) {
            kValues.clear();
        }
        if (dValues != null) {
            dValues.clear();
        }
        if (jValues != null) {
            jValues.clear();
        }
        // The range resets but prevK and prevD do not; index 0 uses the fixed seed, so the series
        // restarts anyway. x is the list index here, so padding entries are computed as ordinary
        // bars.
        highestHigh = 0f;
        lowestLow = 100000f;
        for (int j = 0; j < kLineBeans.size(); j++) {
            addKdjPointPrev(kLineBeans.get(j).getClose(), j);
            barEntries.add(new BarEntry(5, j));
        }
        barDataSetVolume = new BarDataSet(barEntries, "KDJ");
        barDataSetVolume.setBarSpacePercent(80f);
        barDataSetVolume.setHighlightEnabled(true);
        barDataSetVolume.setHighLightAlpha(255);
        barDataSetVolume.setHighLightColor(Color.parseColor("#00abec"));
        barDataSetVolume.setDrawValues(false); // 是否显示数值
        barDataSetVolume.setColor(Color.parseColor("#00000000")); // 设置条形颜色

        barData = new BarData(xLabels, barDataSetVolume);

        kdjLineSets = new ArrayList<ILineDataSet>();
        kdjLineSets.add(createLineDataSet("K", kValues));
        kdjLineSets.add(createLineDataSet("D", dValues));
        kdjLineSets.add(createLineDataSet("J", jValues));
        kdjLineData = new LineData(xLabels, kdjLineSets);

        combinedDataRight = new CombinedData(xLabels);
        combinedDataRight.setData(barData);
        combinedDataRight.setData(kdjLineData);
        kdjChart.setData(combinedDataRight);
        kdjChart.invalidate();
        // The header shows the last values; an empty bean list throws here.
        kValueText.setText(myUntils.formatTwoDecimals(kValues.get(kValues.size() - 1).getVal()));
        dValueText.setText(myUntils.formatTwoDecimals(dValues.get(dValues.size() - 1).getVal()));
        jValueText.setText(myUntils.formatTwoDecimals(jValues.get(jValues.size() - 1).getVal()));

    }

    /**
     * Recomputes MACD for every bean with the current lengths. deaValue is reset, and index 0
     * reseeds both EMAs.
     */
    public void setMacdData(ArrayList<KLineBean> kLineBeans) {
        if (barEntryListLeft != null) {
            barEntryListLeft.clear();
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
        deaValue = 0f;
        for (int j = 0; j < kLineBeans.size(); j++) {
            barEntryListLeft.add(new BarEntry(addMacdPoint(kLineBeans.get(j).getClose(), j), j));
        }
        barDataSetLeft = new BarDataSet(barEntryListLeft, "MACD");
        barDataSetLeft.setBarSpacePercent(30f);
        barDataSetLeft.setHighlightEnabled(true);
        barDataSetLeft.setHighLightAlpha(255);
        barDataSetLeft.setHighLightColor(Color.parseColor("#00abec"));
        barDataSetLeft.setDrawValues(false);
        barDataSetLeft.setColors(macdColors);

        barDataLeft = new BarData(xLabels, barDataSetLeft);

        // Unlike the lists above, lineDataSetListLeft is cleared without a null check, so it must exist
        // before this call.
        lineDataSetListLeft.clear();
        lineDataSetListLeft.add(createLineDataSet("dif", difEntries));
        lineDataSetListLeft.add(createLineDataSet("dea", deaEntries));
        macdLineData = new LineData(xLabels, lineDataSetListLeft);

        combinedDataLeft = new CombinedData(xLabels);
        combinedDataLeft.setData(barDataLeft);
        combinedDataLeft.setData(macdLineData);
        macdChart.setData(combinedDataLeft);
        macdChart.invalidate();
        difLabel.setText(myUntils.formatTwoDecimals(difEntries.get(difEntries.size() - 1).getVal()));
        deaLabel.setText(myUntils.formatTwoDecimals(deaEntries.get(deaEntries.size() - 1).getVal()));
        macdLabel.setText(myUntils.formatTwoDecimals(barEntryListLeft.get(barEntryListLeft.size() - 1).getVal()));
    }

    /**
     * Clears all six MA lists and their colors, then rebuilds them with addMaEntry for every bean
     * using the current maPeriods.
     */
    protected void setMaData(ArrayList<KLineBean> kLineBeans) {
        if (ma5Entries != null) {
            ma5Entries.clear();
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
        for (int j = 0; j < kLineBeans.size(); j++) {
            addMaEntry(j, 5, kLineBeans.get(j).getOpen());
            addMaEntry(j, 10, kLineBeans.get(j).getOpen());
            addMaEntry(j, 20, kLineBeans.get(j).getOpen());
            addMaEntry(j, 60, kLineBeans.get(j).getOpen());
            addMaEntry(j, 120, kLineBeans.get(j).getOpen());
            addMaEntry(j, 250, kLineBeans.get(j).getOpen());
        }
    }

    /**
     * Only index 6 uses the detail panel. It is hidden when the bar's LD is 0, and otherwise
     * filled by ChaIndexInfo with the LD, the bar's note and a suffix built from the period.
     * currentIndex must lie inside candleEntries.
     */
    public void updateDetailPanel(int currentIndex) {
        // 更多详细指标
        if (characteristicIndex != 0) {
            myEntryData data = ((myEntryData) (candleEntries.get(currentIndex).getData()));
            if (characteristicIndex == 6) {
                if (data.getLD() == 0) {
                    charactIndexLayout.setVisibility(View.GONE);
                } else {
                    charactIndexLayout.setVisibility(View.VISIBLE);
                    charactIndexContentLayout.setVisibility(View.GONE);
                    charactIndexRed2Text.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.GONE);
                    String period_name = "1d";
                    switch (period) {
                        case 1:
                            period_name = "1d";
                            break;
                        case 5:
                            period_name = "5d";
                            break;
                        case 15:
                            period_name = "15d";
                            break;
                        case 30:
                            period_name = "30d";
                            break;
                        case 60:
                            period_name = "60d";
                            break;
                        default:
                    }
                    charactIndexRedText.setText(ChaIndexInfo.buildLifeDeathSignalText(charactIndexTitleText, data.getLD(), klineBeans.get(currentIndex).getNote(), period_name));
                }
            }
        }
        // While the panel is open, the DIAGNOSIS_YELLOW_POP2 channel receives false and its shown
        // flag is cleared.
        if (charactIndexLayout.getVisibility() == View.VISIBLE) {
            LiveDataBus.get().with("DIAGNOSIS_YELLOW_POP2").setValue(false);
            editor.putBoolean("DIAGNOSIS_YELLOW_POP_ISSHOW", false).commit();
        }
    }

    /**
     * Puts a close-price marker on both main charts and a date marker on each lower chart for bar
     * i. The width comes from whichever main chart is visible. Dates are reformatted from MMddmmss
     * to MM-dd mm:ss. i indexes klineBeans and every marker list, so each list must hold at least
     * i + 1 entries.
     */
    public void showMarkers(int i, Highlight h) {
        int chartWidth = (candleChart.getVisibility() == View.VISIBLE ? candleChart : bollChart).getMeasuredWidth();

        //K线
        candleChart.highlightValues(new Highlight[]{h});
        candleChart.setNewLeftOfTopMarkerView(new myMarker(getActivity(), R.layout.combinedmarker,
                ""+klineBeans.get(i).getClose(), candleChart.getRight(), "L",chartWidth), null, candleEntries.get(i));
        //布林线
        bollChart.highlightValues(new Highlight[]{h});
        bollChart.setNewLeftOfTopMarkerView(new myMarker(getActivity(), R.layout.combinedmarker,
                ""+klineBeans.get(i).getClose(), candleChart.getRight(), "L",chartWidth), null, candleEntries.get(i));
        //成交量
        volumeChart.highlightValues(new Highlight[]{h});
        volumeChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                myUntils.reformatDate(klineBeans.get(i).getDate(), "MMddmmss", "MM-dd mm:ss")), volumeEntries.get(i));
        //MACD
        macdChart.highlightValues(new Highlight[]{h});
        macdChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                myUntils.reformatDate(klineBeans.get(i).getDate(), "MMddmmss", "MM-dd mm:ss")), barEntryListLeft.get(i));
        //KDJ
        kdjChart.highlightValues(new Highlight[]{h});
        kdjChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                myUntils.reformatDate(klineBeans.get(i).getDate(), "MMddmmss", "MM-dd mm:ss")), barEntries.get(i));
        //特征指标
        zwxChart.highlightValues(new Highlight[]{h});
        zwxChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                myUntils.reformatDate(klineBeans.get(i).getDate(), "MMddmmss", "MM-dd mm:ss")), barEntryListTop.get(i));
    }

    /**
     * Fills every value label for bar xIndex. The tab row is chosen first: the double-gold row
     * while hasMarkerView is true, otherwise MA or Bollinger by chartMode.
     */
    public void updateValueLabels(int xIndex) {
        if (hasMarkerView) {
            KLineUntils.selectTabAndView(getActivity(), indicatorLabelList, bollViews, 2);
        } else if (chartMode == 1) {
            KLineUntils.selectTabAndView(getActivity(), indicatorLabelList, bollViews, 0);
        } else if (chartMode == 2) {
            KLineUntils.selectTabAndView(getActivity(), indicatorLabelList, bollViews, 1);
        }

        // 显示匹配的MA・MACD・成交量值
        selectedIndex = xIndex;
            updateMaLabel(xIndex, 5);
            updateMaLabel(xIndex, 10);
            updateMaLabel(xIndex, 20);
            updateMaLabel(xIndex, 60);
            updateMaLabel(xIndex, 120);
            updateMaLabel(xIndex, 250);

            highlightText.setText(myUntils.formatVolume(volumeEntries.get(xIndex).getVal()));
            if (sharedPreferences.getInt("downChartFlag", 1) == 1) {
                highlightText.setVisibility(View.VISIBLE);
            } else {
                highlightText.setVisibility(View.GONE);
            }

            // The Bollinger middle is stored from index 0 and the bands from index 19, so the
            // bands are read at xIndex − 19 and shown as 0.00 before that. Example: xIndex 25
            // reads band entry 6.
            if (xIndex < bollMidEntries.size()) {
                bollMidText.setText(myUntils.formatTwoDecimals(bollMidEntries.get(xIndex).getVal()));
            }
            if (xIndex <= 18) {
                bollUpText.setText("0.00");
                bollDownText.setText("0.00");
            } else {
                bollUpText.setText(myUntils.formatTwoDecimals(bollUpperEntries.get(xIndex - 19).getVal()));
                bollDownText.setText(myUntils.formatTwoDecimals(bollLowerEntries.get(xIndex - 19).getVal()));
            }

            openLabel.setText(myUntils.formatTwoDecimals(emaShortEntries.get(xIndex).getVal()));
            highLabel.setText(myUntils.formatTwoDecimals(emaLongEntries.get(xIndex).getVal()));
            lowLabel.setText(myUntils.formatTwoDecimals(emaShortSmooth.get(xIndex).getVal()));
            kValueText.setText(myUntils.formatTwoDecimals(kValues.get(xIndex).getVal()));
            dValueText.setText(myUntils.formatTwoDecimals(dValues.get(xIndex).getVal()));
            jValueText.setText(myUntils.formatTwoDecimals(jValues.get(xIndex).getVal()));

            macdLabel.setText(myUntils.formatTwoDecimals(barEntryListLeft.get(xIndex).getVal()));
            difLabel.setText(myUntils.formatTwoDecimals(difEntries.get(xIndex).getVal()));
            deaLabel.setText(myUntils.formatTwoDecimals(deaEntries.get(xIndex).getVal()));

            // At index 0 the ZiWu labels keep their text, and the MACD labels are set to 0.00.
            if (xIndex > 0) {
                nameView.setText(myUntils.formatTwoDecimals(indicatorEntries3.get(xIndex).getVal()));
                sideLabel2.setText(myUntils.formatTwoDecimals(indicatorEntries13.get(xIndex).getVal()));
                sideLabel3.setText(myUntils.formatTwoDecimals(indicatorEntries7.get(xIndex).getVal()));
                sideLabel4.setText(myUntils.formatTwoDecimals(indicatorEntries11.get(xIndex).getVal()));

            } else {
                difLabel.setText("0.00");
                deaLabel.setText("0.00");
                macdLabel.setText("0.00");
            }
    }

    /**
     * chartId 1 shows the info row bound to bar selectedIndex, with mode 3 for minute bars.
     * chartId 2 shows the menu row. Any other id does nothing.
     */
    public void switchBottomPanel(int selectedIndex, int chartId) {
        if (chartId == 1) {
            chartLayoutA.setVisibility(View.VISIBLE);
            chartLayoutB.setVisibility(View.GONE);
            KLineDataView.bindKLineRow(indexLabels, selectedIndex, klineBeans, 3,getActivity());

        } else if (chartId == 2) {
            if (chartLayoutB.getVisibility() == View.GONE) {
                chartLayoutA.setVisibility(View.GONE);
                chartLayoutB.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reuses one Toast, so rapid messages replace the text instead of stacking.
     */
    protected void showToast(String message, int duration) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), message, duration);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * The entry lists were changed in place, so each data set, data object and chart is notified
     * to recompute its ranges.
     */
    public void refreshAllCharts() {
        candleDataSet.notifyDataSetChanged();
        combinedData.notifyDataChanged();
        candleChart.notifyDataSetChanged();

        altCombinedData.notifyDataChanged();
        bollChart.notifyDataSetChanged();

        barDataSetRight.notifyDataSetChanged();
        barDataRight.notifyDataChanged();
        volumeChart.notifyDataSetChanged();

        barDataSetLeft.notifyDataSetChanged();
        barDataLeft.notifyDataChanged();
        macdChart.notifyDataSetChanged();

        barDataSetVolume.notifyDataSetChanged();
        kdjLineData.notifyDataChanged();
        kdjChart.notifyDataSetChanged();

        zwxLineData.notifyDataChanged();
        zwxChart.notifyDataSetChanged();

        // 若当前已显示最新数据，则保持滚动到最新
        if (candleChart.getVisibility() == View.VISIBLE) {
            // Follows the new bar only when the visible main chart's highest visible index is the
            // last entry; a user who has scrolled back stays where they are.
            if (candleChart.getHighestVisibleXIndex() == klineBeans.size()-1) {
                candleChart.moveViewToX(klineBeans.size()-1);
                bollChart.moveViewToX(klineBeans.size()-1);
                zwxChart.moveViewToX(klineBeans.size()-1);


                volumeChart.moveViewToX(klineBeans.size()-1);
                macdChart.moveViewToX(klineBeans.size()-1);
                kdjChart.moveViewToX(klineBeans.size()-1);
            }
        }
        else if (bollChart.getVisibility() == View.VISIBLE)
        {
            if (bollChart.getHighestVisibleXIndex() == klineBeans.size()-1) {
                candleChart.moveViewToX(klineBeans.size()-1);
                bollChart.moveViewToX(klineBeans.size()-1);
                zwxChart.moveViewToX(klineBeans.size()-1);


                volumeChart.moveViewToX(klineBeans.size()-1);
                macdChart.moveViewToX(klineBeans.size()-1);
                kdjChart.moveViewToX(klineBeans.size()-1);
            }
        }
    }

	/**
	 * Counts the zeros at the end of the list. Example: [1, 0, 0] gives 2; an all-zero list gives
	 * its size; an empty list gives 0.
	 */
	public int countTrailingZeros(List<Integer> list) {
		int count = 0;
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i) == 0) {
				count++;
			} else {
				break;
			}
		}
		return count;
	}

	/**
	 * Reloads the left menu from preferences, skipping indexes 9 and 10, and reapplies the active
	 * index from the activity. The local characteristicIndex shadows the field: the delayed scroll
	 * uses the field, and the rest uses the activity's value.
	 */
	public void loadCharacteristicIndexes() {

		if (characteristicIndexList == null) {
			characteristicIndexList = new ArrayList<>();
		} else {
			characteristicIndexList.clear();
		}

		Type type = new TypeToken<List<KLineCharacteristicIndex>>() {
		}.getType();
		List<KLineCharacteristicIndex> temp = gson.fromJson(
				sharedPreferences.getString("CharacteristicIndexInfo", ""),
				type);

		for (KLineCharacteristicIndex item : temp) {
			// entries with index 9 and 10 are not listed here
			if(item.getIndex()!=9&&item.getIndex()!=10)
			characteristicIndexList.add(item);
		}

		int characteristicIndex = ((KLineMainActivity) getActivity())
				.getCharacteristicIndex();


		leftMenuAdapter = new KlineLeftMenuCharacterIsticIndexAdapter(
				getContext(), characteristicIndexList, 2, securityId2);
		indexListView.setAdapter(leftMenuAdapter);

		if (this.characteristicIndex != 0) {
			indexListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					int selectIdex = KLineUntils.findIndexPosition(
							characteristicIndexList, KminuteFragment.this.characteristicIndex);
					indexListView.smoothScrollToPositionFromTop(selectIdex,
							350, 0);
				}
			}, 10);
		}

		// Indexes 6 and 16 mark their list item (item index = code − 1) and show the paid overlay
		// when isLd is off. Other codes hide klineFeiLayout.
		if (characteristicIndex == 6
				|| characteristicIndex == 16) {
			int rankLocation = -1;
			for (int i = 0; i < characteristicIndexList.size(); i++) {
				if (characteristicIndexList.get(i).getIndex() == characteristicIndex - 1) {
					rankLocation = i;
					break;
				}
			}
			KLineUntils.toggleIndexSelection(characteristicIndexList,
					rankLocation, indexPanel);

			charactIndexLayout.setVisibility(View.GONE);
			if(!((KLineMainActivity) getActivity()).isLd()){
				characterLayout.setVisibility(View.VISIBLE);
				updateSurplusView();
			}
		} else {
			klineFeiLayout.setVisibility(View.GONE);
			klineLayout.setVisibility(View.VISIBLE);
		}
		// Index 5 takes the background-tint path; every other index takes the marker path.
		updateMarkerViews(characteristicIndex,
				characteristicIndex == 5
					,true);

	}

	/**
	 * Applies a characteristic index to the two main charts. currenttype false sets the index to 0
	 * and removes the markers. kDelegationType true replaces markers with a tinted background.
	 * Types 1 and 2 get down and up markers, 16 gets the double-gold overlay, and others get up
	 * markers only. While the overlay is on, updateCharts first restores the MA lines.
	 */
	public void updateMarkerViews(int characteristicIndexType,
			boolean kDelegationType, boolean currenttype) {

		if (currenttype) {
			characteristicIndex = characteristicIndexType;
		} else {
			characteristicIndex = 0;
		}

		if (!kDelegationType) {
			candleChart.setNewCustomBgColor(false, null);
			bollChart.setNewCustomBgColor(false, null);

			if (currenttype) {
				if (characteristicIndexType == 1 || characteristicIndexType == 2) {
					if (hasMarkerView) {
						updateCharts();
					}
					candleChart.setNewMarkerView(new myMarker_down(
									getActivity(), R.layout.combinedmarker_up,
									characteristicIndex), new myMarker_up(
									getActivity(), R.layout.combinedmarker_up,
									characteristicIndex), true,
							characteristicIndex);
					bollChart.setNewMarkerView(new myMarker_down(getActivity(),
									R.layout.combinedmarker_up,
									characteristicIndex), new myMarker_up(
									getActivity(), R.layout.combinedmarker_up,
									characteristicIndex), true,
							characteristicIndex);

				} else if (characteristicIndexType == 16) {
					drawDoubleGoldChart();
					System.out.println("双金擒牛++" + characteristicIndex);

				} else {
					if (hasMarkerView) {
						updateCharts();
					}
					candleChart.setNewMarkerView(new myMarker_up(getActivity(),
									R.layout.combinedmarker_up,
									characteristicIndex), null, true,
							characteristicIndex);
					bollChart.setNewMarkerView(new myMarker_up(getActivity(),
									R.layout.combinedmarker_up,
									characteristicIndex), null, true,
							characteristicIndex);
				}

			} else {
				if (hasMarkerView) {
					updateCharts();
				}
				candleChart.setNewMarkerView(null, null, false, 0);
				bollChart.setNewMarkerView(null, null, false, 0);
			}

			candleChart.invalidate();
			bollChart.invalidate();
		} else {
			if (currenttype) {

				if (hasMarkerView) {
					updateCharts();
				}
				candleChart.setNewMarkerView(null, null, false, 0);
				candleChart.setNewCustomBgColor(true, "#33ff4433");
				bollChart.setNewMarkerView(null, null, false, 0);
				bollChart.setNewCustomBgColor(true, "#33ff4433");
			} else {
				candleChart.setNewMarkerView(null, null, false, 0);
				bollChart.setNewMarkerView(null, null, false, 0);
				candleChart.setNewCustomBgColor(false, null);
				bollChart.setNewCustomBgColor(false, null);
			}
			candleChart.invalidate();
			bollChart.invalidate();
		}
	}

	// 附图切换
	public void updateDownChartTab() {
		// Applies the activity's main chart choice (1 MA, 2 Bollinger) and the saved lower chart
		// flag; unknown flags fall back to volume. Visibility changes only while the target chart
		// is hidden, so a repeat call leaves a shown chart as it is.
		if (((KLineMainActivity) getActivity()).getUpChart() == 1) {
			maText.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.klineCharacterTextColorSel));
			bollText.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.kmainwhiteandblack));
			if (candleChart.getVisibility() == View.GONE) {
				candleChart.setVisibility(View.VISIBLE);
				bollChart.setVisibility(View.GONE);
				maValueLayout.setVisibility(View.VISIBLE);
				bollLayout.setVisibility(View.GONE);
			}

		} else if (((KLineMainActivity) getActivity()).getUpChart() == 2) {
			maText.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.kmainwhiteandblack));
			bollText.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.klineCharacterTextColorSel));

			if (bollChart.getVisibility() == View.GONE) {
				candleChart.setVisibility(View.GONE);
				bollChart.setVisibility(View.VISIBLE);
				maValueLayout.setVisibility(View.GONE);
				bollLayout.setVisibility(View.VISIBLE);
			}
		}

		if (sharedPreferences.getInt("downChartFlag", 1) == 1) {
			downChartType = 1;
			downChartIndex = 1;

			downChartTitle.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.kmainwhiteandblack));
			downChartLabel.setText("成交量");

			if (volumeChart.getVisibility() == View.GONE) {
				volumeChart.setVisibility(View.VISIBLE);
				macdChart.setVisibility(View.GONE);
				kdjChart.setVisibility(View.GONE);
				zwxChart.setVisibility(View.GONE);
				aVolumeLayout.setVisibility(View.GONE);
				aMacdValueLayout.setVisibility(View.GONE);
				aKdjValueLayout.setVisibility(View.GONE);
				aZwxValueLayout.setVisibility(View.GONE);
			}

		} else if (sharedPreferences.getInt("downChartFlag", 1) == 2) {
			downChartType = 2;
			downChartIndex = 2;

			downChartTitle.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.kmainwhiteandblack));
			downChartLabel.setText("MACD");

			if (macdChart.getVisibility() == View.GONE) {
				volumeChart.setVisibility(View.GONE);
				macdChart.setVisibility(View.VISIBLE);
				kdjChart.setVisibility(View.GONE);
				zwxChart.setVisibility(View.GONE);
				aVolumeLayout.setVisibility(View.GONE);
				aMacdValueLayout.setVisibility(View.VISIBLE);
				aKdjValueLayout.setVisibility(View.GONE);
				aZwxValueLayout.setVisibility(View.GONE);
			}

		} else if (sharedPreferences.getInt("downChartFlag", 1) == 3) {
			downChartType = 3;
			downChartIndex = 3;

			downChartTitle.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.kmainwhiteandblack));
			downChartLabel.setText("KDJ");

			if (kdjChart.getVisibility() == View.GONE) {
				volumeChart.setVisibility(View.GONE);
				macdChart.setVisibility(View.GONE);
				kdjChart.setVisibility(View.VISIBLE);
				zwxChart.setVisibility(View.GONE);
				aVolumeLayout.setVisibility(View.GONE);
				aMacdValueLayout.setVisibility(View.GONE);
				aKdjValueLayout.setVisibility(View.VISIBLE);
				aZwxValueLayout.setVisibility(View.GONE);
			}

		} else {
			downChartType = 1;
			downChartIndex = 1;

			downChartTitle.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.kmainwhiteandblack));
			downChartLabel.setText("成交量");

			if (volumeChart.getVisibility() == View.GONE) {
				volumeChart.setVisibility(View.VISIBLE);
				macdChart.setVisibility(View.GONE);
				kdjChart.setVisibility(View.GONE);
				zwxChart.setVisibility(View.GONE);
				aVolumeLayout.setVisibility(View.GONE);
				aMacdValueLayout.setVisibility(View.GONE);
				aKdjValueLayout.setVisibility(View.GONE);
				aZwxValueLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Time is the raw type argument, the server code, not the minute period. member_id falls back
	 * to "0".
	 */
	public String buildMinuteKlineRequest() throws JSONException {
		JSONObject params = new JSONObject();
		params.put("action", "getMinuteKline");
		params.put("Time", getArguments().getInt("type"));
		params.put("SecurityID", securityId2);
		params.put("member_id",
				sharedPreferences.getString("member_id", "0"));
		params.put("app_version", MyUtils.getLocalVersion(getActivity()
				.getApplicationContext()));
		params.put("axis", "Y");

		return params.toString();
	}

	/**
	 * position is the display name of the current index, also stored in extraInfo for the red-bag
	 * dialog. signal is characteristicFlag, which a load sets for index 6.
	 */
	public String buildStockSignalRequest() throws JSONException {
		JSONObject params = new JSONObject();
		params.put("action", "ViewStockSignal");
		params.put("member_id",
                sharedPreferences.getString("member_id", "0"));
		params.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
		params.put("SecurityID", securityId2 );
		params.put("position", extraInfo = signalName(characteristicIndex));
		params.put("signal", characteristicFlag);
		return params.toString();

	}

	// KDJ point; the new K and D become the base for the next point
	public void addKdjPointPrev(float price, int i) {
		// From index N − 1 the range covers the last N bars (N = kdjPeriod2); before that it
		// widens bar by bar from the running values. Example with N 9: i = 10 scans bars 2 to 10.
		if (i > kdjPeriod2 - 2) {
			highestHigh = 0f;
			lowestLow = 100000f;
			int start = i - (kdjPeriod2 - 1);
			for (int j = start; j <= i; j++) {
				highestHigh = Math.max(highestHigh, klineBeans.get(j).getHigh());
				lowestLow = Math.min(lowestLow, klineBeans.get(j).getLow());
			}
		} else
		{highestHigh = Math.max(highestHigh, klineBeans.get(i).getHigh());
		lowestLow = Math.min(lowestLow, klineBeans.get(i).getLow());}
		// RSV is 100 at index 0 and 0 for a flat range. K = ((kSmooth − 1) × prevK + RSV) /
		// kSmooth; with kSmooth 3, prevK 50 and RSV 80, K is 60. Index 0 uses the fixed 55.27 seed
		// for both K and D. J = 3K − 2D.
		float rsv = i==0?100.0f:((lowestLow != highestHigh)?((price - lowestLow) / (highestHigh - lowestLow)) * 100f:0f);
		kValue = i == 0 ? 55.27f: ((kSmooth - 1) * prevK + rsv) / kSmooth;
		prevK = kValue;
		dValue = (i == 0) ? 55.27f : ((dSmooth - 1) * prevD + kValue) / dSmooth;
		prevD = dValue;
		jValue = kValue*3 - dValue*2;

		kValues.add(new Entry(kValue,i));
		dValues.add(new Entry(dValue,i));
		jValues.add(new Entry(jValue,i));
	}

	// KDJ point based on the stored last K and D, which stay unchanged
	public void addKdjPointLast(float price, int i) {
		// Same window rule as addKdjPointPrev.
		if (i > kdjPeriod2 - 2) {
			highestHigh = 0f;
			lowestLow = 100000f;
			int start = i - (kdjPeriod2 - 1);
			for (int j = start; j <= i; j++) {
				highestHigh = Math.max(highestHigh, klineBeans.get(j).getHigh());
				lowestLow = Math.min(lowestLow, klineBeans.get(j).getLow());
			}
		} else
		{highestHigh = Math.max(highestHigh, klineBeans.get(i).getHigh());
			lowestLow = Math.min(lowestLow, klineBeans.get(i).getLow());}
		float rsv = i==0?100.0f:((lowestLow != highestHigh)?((price - lowestLow) / (highestHigh - lowestLow)) * 100f:0f);
		// Smooths from lastK and lastD, and leaves prevK, prevD and the snapshot unchanged.
		kValue = i == 0 ? 55.27f: ((kSmooth - 1) * lastK + rsv) / kSmooth;
		dValue = (i == 0) ? 55.27f : ((dSmooth - 1) * lastD + kValue) / dSmooth;
		jValue = kValue*3 - dValue*2;

		kValues.add(new Entry(kValue,i));
		dValues.add(new Entry(dValue,i));
		jValues.add(new Entry(jValue,i));
	}

	/**
	 * Rebuilds the MA lists from klineBeans and the main chart's line data, then the labels. A
	 * value is shown when selectedIndex ≥ the slot length, else 0.00. ma_count switches the legend
	 * to vertical when all six lines are on.
	 */
	public void updateMaLines() {

		setMaData(klineBeans);

		lineDataSets = new ArrayList<>();

		int ma_count = 0;
		lineDataSets.add(createLineDataSet("0", baseEntries));

		// 若有ma5 就显示 ma5的 label和 label值
		if (maPeriods.get(5, 0) != 0) {
			lineDataSets.add(createLineDataSet("5", ma5Entries));
			ma_count =ma_count+1;
			ma5Label.setVisibility(View.VISIBLE);
			ma5Label.setText(getString(R.string.kLineMaText, maPeriods.get(5, 0).toString()));
			ma5Value.setVisibility(View.VISIBLE);

			if (selectedIndex >= maPeriods.get(5, 0)) {
				ma5Value.setText(myUntils
						.formatTwoDecimals(ma5Entries.get(selectedIndex).getVal()));
			} else {
				ma5Value.setText("0.00");
			}
		} else {
			ma5Label.setVisibility(View.GONE);
			ma5Label.setText("0.00");
			ma5Value.setVisibility(View.GONE);
		}

		if (maPeriods.get(10, 0) != 0) {
			lineDataSets.add(createLineDataSet("10", ma10Entries));
			ma10Label.setVisibility(View.VISIBLE);
			ma10Label.setText(getString(R.string.kLineMaText, maPeriods.get(10, 0).toString()));
			ma10Value.setVisibility(View.VISIBLE);
			if (selectedIndex >= maPeriods.get(10, 0)) {
				ma10Value.setText(myUntils.formatTwoDecimals(ma10Entries.get(selectedIndex).getVal()));
			} else {
				ma10Value.setText("0.00");
			}
			ma_count =ma_count+1;

		} else {
			ma10Label.setVisibility(View.GONE);
			ma10Label.setText("0.00");
			ma10Value.setVisibility(View.GONE);
		}

		if (maPeriods.get(20, 0) != 0) {

			lineDataSets.add(createLineDataSet("20", ma20Entries));
			ma20Label.setVisibility(View.VISIBLE);
			ma20Label.setText(getString(R.string.kLineMaText, maPeriods.get(20, 0).toString()));
			ma20Value.setVisibility(View.VISIBLE);

			if (selectedIndex >= maPeriods.get(20, 0)) {
				ma20Value.setText(myUntils
						.formatTwoDecimals(ma20Entries.get(selectedIndex).getVal()));
			} else {
				ma20Value.setText("0.00");
			}
			ma_count =ma_count+1;

		} else {
			ma20Label.setVisibility(View.GONE);
			ma20Label.setText("0.00");
			ma20Value.setVisibility(View.GONE);
		}

		if (maPeriods.get(60, 0) != 0) {
			lineDataSets.add(createLineDataSet("60", ma60Entries));
			ma60Label.setVisibility(View.VISIBLE);
			ma60Label.setText(getString(R.string.kLineMaText, maPeriods.get(60, 0).toString()));

			ma60Value.setVisibility(View.VISIBLE);
			if (selectedIndex >= maPeriods.get(60, 0)) {
				ma60Value.setText(myUntils
						.formatTwoDecimals(ma60Entries.get(selectedIndex).getVal()));
			} else {
				ma60Value.setText("0.00");
			}
			ma_count =ma_count+1;

		} else {
			ma60Label.setVisibility(View.GONE);
			ma60Label.setText("0.00");
			ma60Value.setVisibility(View.GONE);
		}

		if (maPeriods.get(120, 0) != 0) {
			lineDataSets.add(createLineDataSet("120", ma120Entries));
			ma120Label.setVisibility(View.VISIBLE);
			ma120Label.setText(getString(R.string.kLineMaText, maPeriods.get(120, 0)
					.toString()));
			ma120Value.setVisibility(View.VISIBLE);

			if (selectedIndex >= maPeriods.get(120, 0)) {
				ma120Value.setText(myUntils.formatTwoDecimals(ma120Entries.get(selectedIndex)
						.getVal()));
			} else {
				ma120Value.setText("0.00");
			}
			ma_count =ma_count+1;

		} else {
			ma120Label.setVisibility(View.GONE);
			ma120Label.setText("0.00");
			ma120Value.setVisibility(View.GONE);
		}

		if (maPeriods.get(250, 0) != 0) {
			lineDataSets.add(createLineDataSet("250", ma250Entries));
			ma250Label.setVisibility(View.VISIBLE);
			ma250Label.setText(getString(R.string.kLineMaText, maPeriods.get(250, 0)
					.toString()));
			ma250Value.setVisibility(View.VISIBLE);

			if (selectedIndex >= maPeriods.get(250, 0)) {
				ma250Value.setText(myUntils.formatTwoDecimals(ma250Entries.get(selectedIndex)
						.getVal()));
			} else {
				ma250Value.setText("0.00");
			}
			ma_count =ma_count+1;

		} else {
			ma250Label.setVisibility(View.GONE);
			ma250Label.setText("0.00");
			ma250Value.setVisibility(View.GONE);
		}
		combinedData = new CombinedData(xLabels);
		lineData = new LineData(xLabels, lineDataSets);
		combinedData.setData(candleData);
		combinedData.setData(lineData);

		candleChart.setData(combinedData);
		candleChart.setAutoScaleMinMaxEnabled(true);
		candleChart.notifyDataSetChanged();
		candleChart.invalidate();


		// all six MA lines shown: stack the legend vertically
		if (ma_count==6){
			maValueLayout.setOrientation(LinearLayout.VERTICAL);
			ViewGroup.MarginLayoutParams marginParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			marginParams.setMargins(10, 0, 0, 0);
			legendLayout.setLayoutParams(marginParams);
		}else {
			maValueLayout.setOrientation(LinearLayout.HORIZONTAL);
			ViewGroup.MarginLayoutParams marginParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			marginParams.setMargins(myUntils.dpToPx(getActivity(),15.0F), 0, 0, 0);
			legendLayout.setLayoutParams(marginParams);

		}
	}

	/**
	 * Population standard deviation of closes from start to end around the given mean. It always
	 * divides by 20, which suits the 20-bar windows it is called with. Example: twenty equal
	 * closes give 0.
	 */
	public float calcStdDev(Integer startIndex, Integer closeIndex, float ma20CalcBollValue) {
		float sum = 0.0f; // 累加器
		for (int i = startIndex; i <= closeIndex; i++) {
			sum += (klineBeans.get(i).close - ma20CalcBollValue)
					* (klineBeans.get(i).close - ma20CalcBollValue); // 累加每个值与均值的平方差
		}

		return Float.parseFloat(""+ Math.sqrt(sum / 20.0f));
	}

    /**
     * Request code 101 comes from the parameter dialogs opened in onClick. The MA settings are
     * reloaded every time; MACD and KDJ are recomputed only when their lengths change. mkLine is
     * [long, short, DEA length] and KDJkLine is [N, K smoothing, D smoothing]. data must not be
     * null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            loadMaSettings();
            updateMaLines();
            ArrayList<Integer> mkList1 = data.getIntegerArrayListExtra("mkLine");//MACD参数
            // MACD参数发生变化时
            if ((macdLong != mkList1.get(0).intValue())
                    || (macdShort != mkList1.get(1).intValue())
                    || (kdjPeriod != mkList1.get(2).intValue())) {
                macdLong = mkList1.get(0).intValue();
                macdShort = mkList1.get(1).intValue();
                kdjPeriod = mkList1.get(2).intValue();
                setMacdData(klineBeans);

            }
            ArrayList<Integer> kdjList = data.getIntegerArrayListExtra("KDJkLine");//KDJ参数
            // KDJ参数发生变化时
            if ((kdjPeriod2 != kdjList.get(0).intValue())
                    || (kSmooth != kdjList.get(1).intValue())
                    || (dSmooth != kdjList.get(2).intValue())) {
                kdjPeriod2 = kdjList.get(0).intValue();
                kSmooth = kdjList.get(1).intValue();
                dSmooth = kdjList.get(2).intValue();
                String kdjTitle = "KDJ(" + kdjPeriod2 + "," + kSmooth + "," + dSmooth + ")";
                kdjInfoText.setText(kdjTitle);
                setKdjData(klineBeans);
            }
            //参数修改
            KLineUntils.clearHighlights(chartList);
            switchBottomPanel(0, 2);
            charactIndexLayout.setVisibility(View.GONE);
            ((KLineMainActivity)getActivity()).setParameterDialog(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Opens the mall page with a goods type chosen by the active index: 3 and 4 give "5",
            // 6 gives "2", 7 gives "4", and all others give "1".
            case R.id.img_klineFei:
                String goodType;
                switch (characteristicIndex){
                    case 3:
                    case 4:
                        goodType = "5";
                        break;
                    case 6:
                        goodType = "2";
                        break;
                    case 7:
                        goodType = "4";
                        break;
                    default:
                        goodType = "1";
                        break;
                }
                startActivity(new Intent(context, SingleProductMallWebActivity.class)
                .putExtra("GOODS_TYPE", goodType));
                break;
            case R.id.linear_CharactIndex:
                if (charactIndexLayout.getVisibility() == View.VISIBLE){
                    charactIndexLayout.setVisibility(View.GONE);
                    clearHighlightExcept(0);
                    switchBottomPanel(0, 2);
                }
                break;
            // Opens the parameter dialog with request code 101, so onActivityResult receives the
            // new values.
            case R.id.linear_MaValue://MA
                KLineParameterFragmentDialog dialog = KLineParameterFragmentDialog.newInstance(0);
                dialog.setTargetFragment(this, 101);
                dialog.show(getFragmentManager(), "MA");
                ((KLineMainActivity)getActivity()).setParameterDialog(dialog);
                editor.putInt("isAPPFirstLoad",1).commit();
                firstLoadLayout.setVisibility(View.GONE);
                maTabText2.setTextColor(ContextCompat.getColor(getActivity(),R.color.KlineSetMAMACDKDJSelectedColor));
                break;
            case R.id.linear_RightMenu:
                KLineParameterFragmentDialog dialog1 = KLineParameterFragmentDialog.newInstance(0);
                dialog1.setTargetFragment(this, 101);
                dialog1.show(getFragmentManager(), "MA");
                ((KLineMainActivity)getActivity()).setParameterDialog(dialog1);

                break;
            case R.id.linear_aKDJValue://KDJ
                KLineParameterFragmentDialog dialog2=KLineParameterFragmentDialog.newInstance(2);
                dialog2.setTargetFragment(this, 101);
                dialog2.show(getFragmentManager(), "KDJ");
                ((KLineMainActivity)getActivity()).setParameterDialog(dialog2);
                editor.putInt("isKDJFirstLoad",1).commit();
                chartLayout.setVisibility(View.GONE);
                kdjLayout.setVisibility(View.GONE);
                kdjTabText.setTextColor(ContextCompat.getColor(getActivity(),R.color.KlineSetMAMACDKDJSelectedColor));
                dateLabel.setTextColor(ContextCompat.getColor(getActivity(),R.color.KlineSetMAMACDKDJSelectedColor));
                break;
            case R.id.linear_aMACDValue://MACD
                KLineParameterFragmentDialog dialog3=KLineParameterFragmentDialog.newInstance(1);
                dialog3.setTargetFragment(this, 101);
                dialog3.show(getFragmentManager(), "MACD");
                ((KLineMainActivity)getActivity()).setParameterDialog(dialog3);
                editor.putInt("isMACDFirstLoad",1).commit();
                chartLayout.setVisibility(View.GONE);
                kdjLayout.setVisibility(View.GONE);
                kdjTabText.setTextColor(ContextCompat.getColor(getActivity(),R.color.KlineSetMAMACDKDJSelectedColor));
                dateLabel.setTextColor(ContextCompat.getColor(getActivity(),R.color.KlineSetMAMACDKDJSelectedColor));
                break;
            case R.id.linear_chargeReminding:
                KLineUntils.openMallWeb(characteristicIndex, getActivity(), bundle, "kline");
                break;
            // Dims the window, records the open popup in the activity and shows the left menu
            // popup anchored to the header.
            case R.id.linear_leftSort:
                leftSortLayout2.setVisibility(View.VISIBLE);
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 0.6f;
                getActivity().getWindow().setAttributes(lp);
                //保存popup打开状态
                ((KLineMainActivity)getActivity()).setPopupOpen(true);
                ((KLineMainActivity)getActivity()).setPopupLayout(leftSortLayout2);
                KLinePopWindow.showSortPopup(anchorLayout, leftSortPopup, getActivity(),
                        leftMenuAdapter, characteristicIndexList, leftSortLayout2);
                break;
            // The main chart switches only while the target is hidden. chartMode tracks the choice
            // for the labels and for onPause.
            case R.id.txt_aMA://MA指标
                if(candleChart.getVisibility()==View.GONE){
                    chartMode = 1;
                    bollChart.setVisibility(View.GONE);
                    candleChart.setVisibility(View.VISIBLE);
                    KLineUntils.selectTabAndView(getActivity(), indicatorLabelList, bollViews, 0);
                    candleChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity)getActivity()).setUpChart(1);
                }
                break;
            case R.id.txt_aBoll://Boll指标
                if(bollChart.getVisibility()==View.GONE){
                    chartMode = 2;
                    bollChart.setVisibility(View.VISIBLE);
                    candleChart.setVisibility(View.GONE);
                    KLineUntils.selectTabAndView(getActivity(), indicatorLabelList, bollViews,1);
                    bollChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity)getActivity()).setUpChart(2);
                }
                break;
            case R.id.txt_aBzt:
                showToast("暂未开通，敬请期待！", Toast.LENGTH_SHORT);
                break;
            case R.id.txt_aRedHigh:
                showToast("暂未开通，敬请期待！", Toast.LENGTH_SHORT);
                break;
            case R.id.txt_aRedLow:
                showToast("暂未开通，敬请期待！", Toast.LENGTH_SHORT);
                break;
            case R.id.txt_aDuanIco:
                showToast("暂未开通，敬请期待！", Toast.LENGTH_SHORT);
                break;
            case R.id.txt_aZhongIco:
                showToast("暂未开通，敬请期待！", Toast.LENGTH_SHORT);
                break;
            case R.id.txt_aYu:
                showToast("暂未开通，敬请期待！", Toast.LENGTH_SHORT);
                break;
            // Each adjustment tab stores FuQuan and reapplies it; the bottom panel returns to the
            // menu row.
            case R.id.txt_afFuQuan://前复权
                adjustType = 1;//复权设置
                editor.putInt("FuQuan",adjustType).commit();
                KLineUntils.selectTabWithCharts(getActivity(), adjustTexts, fuQuanViews,chartList,adjustType);
                switchBottomPanel(0, 2);
                charactIndexLayout.setVisibility(View.GONE);
                break;
            case R.id.txt_aeFuQuan://后复权
                adjustType = 2;
                editor.putInt("FuQuan",adjustType).commit();
                KLineUntils.selectTabWithCharts(getActivity(), adjustTexts, fuQuanViews,chartList,adjustType);
                switchBottomPanel(0, 2);
                charactIndexLayout.setVisibility(View.GONE);
                break;
            case R.id.txt_noFuQuan://不复权
                adjustType = 0;
                editor.putInt("FuQuan",adjustType).commit();
                KLineUntils.selectTabWithCharts(getActivity(), adjustTexts, fuQuanViews,chartList,adjustType);
                switchBottomPanel(0, 2);
                charactIndexLayout.setVisibility(View.GONE);
                break;
            case R.id.txt_aLd:
                if (toast != null) {
                    toast.cancel();
                }
                selectPeriod(5);
                break;

            case R.id.txt_aVOL:
                if(volumeChart.getVisibility()==View.GONE){
                    downChartType = 1;
                    downChartIndex = 1;
                    if(sharedPreferences.getBoolean("HAVE_HIGHLIGHT",false)){
                        highlightText.setVisibility(View.VISIBLE);
                    }else {
                        highlightText.setVisibility(View.GONE);
                    }
                    KLineUntils.switchChartViewTabs(getActivity(), allCharts,
                            chartViews, indicatorLabelViews, 0, "");
                    volumeChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity)getActivity()).setDownChart(1);
                }
                break;
            //点击切换到MACD界面
            case R.id.txt_aMACD:
                if(macdChart.getVisibility()==View.GONE){
                    downChartType = 2;
                    downChartIndex = 2;
                    highlightText.setVisibility(View.GONE);
                    KLineUntils.switchChartViewTabs(getActivity(), allCharts,
                            chartViews, indicatorLabelViews, 1, "");
                    macdChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity)getActivity()).setDownChart(2);
                }
                break;
            // 点击切换到KDJ界面
            case R.id.txt_aKDJ:
                if(kdjChart.getVisibility()==View.GONE){
                    downChartType = 3;
                    downChartIndex = 3;
                    highlightText.setVisibility(View.GONE);
                    KLineUntils.switchChartViewTabs(getActivity(), allCharts,
                            chartViews, indicatorLabelViews, 2, "");
                    kdjChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity)getActivity()).setDownChart(3);
                }
                break;
            case R.id.txt_aZWX:
                if(zwxChart.getVisibility()==View.GONE){
                    downChartType = 4;
                    downChartIndex = 4;
                    KLineUntils.switchChartViewTabs(getActivity(), allCharts,
                            chartViews, indicatorLabelViews, 3, "");
                    zwxChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity)getActivity()).setDownChart(4);
                }
                break;
            // Zooms in by 1.5× only with more than 65 bars and a visible span of at least 25. The
            // span is then measured again, and the button greys below 25. Example: 200 bars with a
            // span of 40 give about 27 after one tap.
            case R.id.txt_aScaleBig://放大
                if(klineBeans!=null&&klineBeans.size()>65){//确保在K线个数大于65的时候才能点击
                    if(chartHeight<25){//如果当前的显示的条数小于25的时候
                        zoomInText.setTextColor(Color.parseColor("#575a63"));
                    }else{
                        candleChart.zoom(1.5f,1,candleChart.getWidth(),0);
                        bollChart.zoom(1.5f,1,bollChart.getWidth(),0);
                        volumeChart.zoom(1.5f,1,candleChart.getWidth(),0);
                        macdChart.zoom(1.5f,1,macdChart.getWidth(),0);
                        kdjChart.zoom(1.5f,1,kdjChart.getWidth(),0);
                        zwxChart.zoom(1.5f,1,zwxChart.getWidth(),0);
                        zoomOutText.setTextColor(ContextCompat.getColor(getActivity(),R.color.kmainwhiteandblack));
                    }
                    if (candleChart.getVisibility()==View.VISIBLE){
                        chartHeight = candleChart.getHighestVisibleXIndex() - candleChart.getLowestVisibleXIndex();
                    }else {
                        chartHeight = bollChart.getHighestVisibleXIndex() - bollChart.getLowestVisibleXIndex();
                    }
                    if (chartHeight<25){//如果当前的显示的条数小于25的时候
                        zoomInText.setTextColor(Color.parseColor("#575a63"));
                    }
                }
                break;
            // Zooms out by 0.8× unless the span already exceeds size − 10. Example: with 100 bars,
            // zooming out stops once the span passes 90.
            case R.id.txt_aScaleSmall://缩小
                if(klineBeans!=null&&klineBeans.size()>65){//确保在K线个数大于65的时候才能点击
                    if(chartHeight>(klineBeans.size()-10)){//如果当前的显示的条数接近K线条数的时候 缩小界面失效
                        zoomOutText.setTextColor(Color.parseColor("#575a63"));
                    }else{
                        candleChart.zoom(0.8f,1,candleChart.getWidth(),0);
                        bollChart.zoom(0.8f,1,bollChart.getWidth(),0);
                        volumeChart.zoom(0.8f,1,volumeChart.getWidth(),0);
                        macdChart.zoom(0.8f,1,macdChart.getWidth(),0);
                        kdjChart.zoom(0.8f,1,kdjChart.getWidth(),0);
                        zwxChart.zoom(0.8f,1,zwxChart.getWidth(),0);
                        zoomInText.setTextColor(ContextCompat.getColor(getActivity(),R.color.kmainwhiteandblack));
                    }
                    if (candleChart.getVisibility()==View.VISIBLE){
                        chartHeight = candleChart.getHighestVisibleXIndex() - candleChart.getLowestVisibleXIndex();
                    }else {
                        chartHeight = bollChart.getHighestVisibleXIndex() - bollChart.getLowestVisibleXIndex();
                    }
                    if (chartHeight>(klineBeans.size()-10)){//如果当前的显示的条数接近K线条数的时候
                        zoomOutText.setTextColor(Color.parseColor("#575a63"));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments != null){
            securityId2 = arguments.getString("SecurityID");
            // "type" is the server's "Time" code (30, 60, 80, 90, 120 for 1, 5, 15, 30, 60 minutes);
            // period holds the minutes.
            int type = arguments.getInt("type");
            // Example: type 80 gives period 15; an unlisted code such as 5 is kept as it is.
            period = type == 30 ? 1 : type == 60 ? 5 : type == 80 ? 15 : type == 90 ? 30 : type == 120 ? 60 : type;
            Log.v("TAG","2473==="+period);
            requestPath = arguments.getString("Symbol");
            tColor = arguments.getString("tColor");
            marketCode = arguments.getString("StockType");
            joinGroupMessage = "[\"joinGroupDetail\",[\"" + securityId2 + "\"]]";
            memberId = arguments.getString("member_id");
            dataLoaded = true;
        }
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // The database session has to exist before the first network reply calls
        // saveMinuteKlineData.
        initDatabase();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates fragment_kline_1 without a parent view.
        return View.inflate(getContext(),R.layout.fragment_kline_1,null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the socket stops new frames; frames already posted to klineArrayHandler still
        // run.
        if (socketWorker != null) {
            socketWorker.close();
            socketWorker = null;
        }
        try {
            candleChart.startAnimation2(true);
            candleChart.startAnimation(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps minutes to the K-line type code used by CharacteristicIndexModel: 1 → 4, 5 → 5, 15 → 6,
     * 30 → 7, 60 → 8, and anything else → 4.
     */
    private int periodCode(int period) {
        switch (period) {
            case 5:
                return 5;
            case 15:
                return 6;
            case 30:
                return 7;
            case 60:
                return 8;
            case 1:
            default:
                return 4;
        }
    }

    /**
     * Maximum x zoom for a label count: value / 127 × 5. Example: 254 labels allow 10×.
     */
    private float normalizeValue(float value) {
        return value / 127.0f * 5.0f;
    }

    /**
     * Display name for a characteristic index code, sent as the position field of the signal
     * request. Unknown codes give an empty string.
     */
    public String signalName(int code) {
        switch (code) {
            case 13:
                return "火牛图";
            case 14:
            case 2:
                return "短线信号";
            case 10:
                return "抓涨停";
            case 5:
                return "域加级别";
            case 8:
                return "盘中云股";
            case 12:
                return "机会风险";
            case 4:
                return "短线信号";
            case 15:
                // When index14Enabled is true, code 15 deliberately falls into the code 16
                // branch and gets the same label or an empty string.
                if (!((KLineMainActivity) getActivity()).index14Enabled) return "短线信号";
                // otherwise falls through to the check for code 16
            case 16:
                if (!((KLineMainActivity) getActivity()).index15Enabled) return "双金擒牛";
                return "";
            case 6:
                return "生死信号";
            case 7:
                return "八阵图";
            case 1:
                return "中线信号";
            case 3:
                return "红色货币";
            case 9:
                return "金融大师";
            case 11:
                return "云股投顾";
            default:
                return "";
        }
    }

    /**
     * Tracks loss of connectivity so that a later reconnect over Wi-Fi or mobile data sends
     * message 1 to networkHandler. Connect events are ignored until a disconnect has been
     * seen.
     */
    public class MyNetworkStateChangedReceiver extends BroadcastReceiver {
        private Context context;
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            this.context = context;
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                NetworkInfo networkInfo = intent.getParcelableExtra("networkInfo");
                NetworkInfo otherNetwork = intent.getParcelableExtra("otherNetwork");
                boolean noConnectivity = intent.getBooleanExtra("noConnectivity", false);
                intent.getBooleanExtra("isFailover", false);
                // Nothing here sets the flag back to 0, so once a loss has been seen, each later
                // connected broadcast for Wi-Fi or mobile data sends message 1.
                if (noConnectivity) {
                    networkDisconnected = 1;
                }
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    if (networkDisconnected == 1) {
                        Message msg4Net = new Message();
                        msg4Net.what = 1;
                        networkHandler.sendMessage(msg4Net);
                    }
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.getState() == NetworkInfo.State.CONNECTED && networkDisconnected == 1) {
                    Message msg4Net = new Message();
                    msg4Net.what = 1;
                    networkHandler.sendMessage(msg4Net);
                }
            }
        }
    }

    @Override
    protected void loadData() {
    }

    /**
     * On show: re-request data through the binder, reapply the saved tabs and the MA, MACD and KDJ
     * settings (recomputing only those that changed), then the hint states and header MA values.
     * dataLoaded becomes true only when data has been built. On hide: the toast is cancelled and
     * dataLoaded is cleared, which stops header updates.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (isAdded() && context != null) {
            if (ApplicationClass.getInstance().mMyBinder != null && sharedPreferences != null) {
                if (!hidden) {
                    try {
                        ApplicationClass.getInstance().mMyBinder.sendMessage(buildMinuteKlineRequest());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (!hidden) {
            if (xLabels != null) {
                adjustType = sharedPreferences.getInt("FuQuan", 999);
                KLineUntils.selectTabWithCharts(getActivity(), adjustTexts, fuQuanViews, chartList, adjustType);
                updateDownChartTab();
                loadMaSettings();
                updateMaLines();
                loadCharacteristicIndexes();
                if (macdLong != sharedPreferences.getInt("MACDLong", 26)
                        || macdShort != sharedPreferences.getInt("MACDShort", 12)
                        || kdjPeriod != sharedPreferences.getInt("MACDMID", 9)) {
                    macdLong = sharedPreferences.getInt("MACDLong", 26);
                    macdShort = sharedPreferences.getInt("MACDShort", 12);
                    kdjPeriod = sharedPreferences.getInt("MACDMID", 9);
                    setMacdData(klineBeans);
                }
                if (kdjPeriod2 != sharedPreferences.getInt("KDJN1", 9)
                        || kSmooth != sharedPreferences.getInt("KDJN2", 3)
                        || dSmooth != sharedPreferences.getInt("KDJN3", 3)) {
                    kdjPeriod2 = sharedPreferences.getInt("KDJN1", 9);
                    kSmooth = sharedPreferences.getInt("KDJN2", 3);
                    dSmooth = sharedPreferences.getInt("KDJN3", 3);
                    kdjInfoText.setText(getString(R.string.kLineKDJText, String.valueOf(kdjPeriod2), String.valueOf(kSmooth), String.valueOf(dSmooth)));
                    setKdjData(klineBeans);
                }
                int isAPPFirstLoad = sharedPreferences.getInt("isAPPFirstLoad", 0);
                if (isAPPFirstLoad == 0) {
                    firstLoadLayout.setVisibility(View.VISIBLE);
                    maTabText2.setTextColor(ContextCompat.getColor(getActivity(), R.color.kmainwhiteandblack));
                } else if (isAPPFirstLoad == 1) {
                    firstLoadLayout.setVisibility(View.GONE);
                    maTabText2.setTextColor(ContextCompat.getColor(getActivity(), R.color.KlineSetMAMACDKDJSelectedColor));
                }
                int isFirstLoadKDJ = sharedPreferences.getInt("isKDJFirstLoad", 0);
                int isFirstLoadMACD = sharedPreferences.getInt("isMACDFirstLoad", 0);
                if (isFirstLoadKDJ == 0) {
                    kdjLayout.setVisibility(View.VISIBLE);
                    dateLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.kmainwhiteandblack));
                } else if (isFirstLoadKDJ == 1) {
                    kdjLayout.setVisibility(View.GONE);
                    dateLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.KlineSetMAMACDKDJSelectedColor));
                }
                if (isFirstLoadMACD == 0) {
                    chartLayout.setVisibility(View.VISIBLE);
                    kdjTabText.setTextColor(ContextCompat.getColor(getActivity(), R.color.kmainwhiteandblack));
                } else if (isFirstLoadMACD == 1) {
                    chartLayout.setVisibility(View.GONE);
                    kdjTabText.setTextColor(ContextCompat.getColor(getActivity(), R.color.KlineSetMAMACDKDJSelectedColor));
                }
                // Header MA values from the last entry, as at the end of setupKLineCharts.
                if (ma5Entries.size() > 0) {
                    if (ma5Entries.size() > maPeriods.get(5, 0) - 1) {
                        ma5Value.setText(myUntils.formatTwoDecimals(ma5Entries.get(ma5Entries.size() - 1).getVal()));
                    } else {
                        ma5Value.setText("0.00");
                    }
                }
                if (ma10Entries.size() > 0) {
                    if (ma10Entries.size() > maPeriods.get(10, 0) - 1) {
                        ma10Value.setText(myUntils.formatTwoDecimals(ma10Entries.get(ma10Entries.size() - 1).getVal()));
                    } else {
                        ma10Value.setText("0.00");
                    }
                }
                if (ma20Entries.size() > 0) {
                    if (ma20Entries.size() > maPeriods.get(20, 0) - 1) {
                        ma20Value.setText(myUntils.formatTwoDecimals(ma20Entries.get(ma20Entries.size() - 1).getVal()));
                    } else {
                        ma20Value.setText("0.00");
                    }
                }
                if (ma60Entries.size() > 0) {
                    if (ma60Entries.size() > maPeriods.get(60, 0) - 1) {
                        ma60Value.setText(myUntils.formatTwoDecimals(ma60Entries.get(ma60Entries.size() - 1).getVal()));
                    } else {
                        ma60Value.setText("0.00");
                    }
                }
                if (ma120Entries.size() > 0) {
                    if (ma120Entries.size() > maPeriods.get(120, 0) - 1) {
                        ma120Value.setText(myUntils.formatTwoDecimals(ma120Entries.get(ma120Entries.size() - 1).getVal()));
                    } else {
                        ma120Value.setText("0.00");
                    }
                }
                if (ma250Entries.size() > 0) {
                    if (ma250Entries.size() > maPeriods.get(250, 0) - 1) {
                        ma250Value.setText(myUntils.formatTwoDecimals(ma250Entries.get(ma250Entries.size() - 1).getVal()));
                    } else {
                        ma250Value.setText("0.00");
                    }
                }
                dataLoaded = true;
            } else {
                if (toast != null) {
                    toast.cancel();
                }
                dataLoaded = false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remembers the left edge of the visible main chart for onResume.
        if (chartMode == 1) {
            if (candleChart != null) {
                savedVisibleIndex = candleChart.getLowestVisibleXIndex();
            }
        } else {
            if (bollChart != null) {
                savedVisibleIndex = bollChart.getLowestVisibleXIndex();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        int isFirstLoadLogin = sharedPreferences.getInt("isLogin", 0);
        if (isFirstLoadLogin != 0) {
            loginPrompt.setVisibility(View.GONE);
        } else {
            loginPrompt.setVisibility(View.VISIBLE);
        }
        // After 200 ms, all six charts scroll back to the saved left edge. If that already matches
        // the view, they jump to the last label instead.
        if (klineBeans != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (savedVisibleIndex != candleChart.getLowestVisibleXIndex()) {
                        candleChart.moveViewToX(savedVisibleIndex);
                        bollChart.moveViewToX(savedVisibleIndex);
                        volumeChart.moveViewToX(savedVisibleIndex);
                        macdChart.moveViewToX(savedVisibleIndex);
                        kdjChart.moveViewToX(savedVisibleIndex);
                        zwxChart.moveViewToX(savedVisibleIndex);
                    } else {
                        candleChart.moveViewToX(xLabels.size() - 1);
                        bollChart.moveViewToX(xLabels.size() - 1);
                        volumeChart.moveViewToX(xLabels.size() - 1);
                        macdChart.moveViewToX(xLabels.size() - 1);
                        kdjChart.moveViewToX(xLabels.size() - 1);
                        zwxChart.moveViewToX(xLabels.size() - 1);
                    }
                }
            }, 200);
        }
        // loadCharacteristicIndexes reapplies the list and markers on each resume.
        loadCharacteristicIndexes();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers the connectivity receiver while started; onStop unregisters it, so the two
        // calls come in pairs.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(networkReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(networkReceiver, intentFilter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any vibration started by a long press.
        vibrator.cancel();
        context.unregisterReceiver(networkReceiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews has to run before loadLocalCache, because the cached result is drawn on the
        // charts found there.
        initViews(view);
        if (isAdded()) {
            loadLocalCache();
        }
    }

    /**
     * Links one source chart to the others: after each gesture step, the source's touch matrix is
     * copied to every linked chart, so zoom and scroll match.
     */
    class CoupleChartGestureListener implements OnChartGestureListener {
        private Chart chart;
        private Chart[] charts;

        public CoupleChartGestureListener(Chart chart, Chart[] charts) {
            this.chart = chart;
            this.charts = charts;
        }
        // copies the touch matrix of the source chart to every linked chart
        public void syncMatrix() {
            // All nine matrix values are copied; refresh then applies them to the linked chart and
            // redraws it.
            float[] values = new float[9];
            float[] otherValues = new float[9];
            chart.getViewPortHandler().getMatrixTouch().getValues(values);
            for (Chart mChart : charts) {
                Matrix otherMatrix = mChart.getViewPortHandler().getMatrixTouch();
                otherMatrix.getValues(otherValues);
                otherValues[Matrix.MSCALE_X] = values[Matrix.MSCALE_X];
                otherValues[Matrix.MTRANS_X] = values[Matrix.MTRANS_X];
                otherValues[Matrix.MSKEW_Y] = values[Matrix.MSKEW_Y];
                otherValues[Matrix.MSKEW_X] = values[Matrix.MSKEW_X];
                otherValues[Matrix.MSCALE_Y] = values[Matrix.MSCALE_Y];
                otherValues[Matrix.MTRANS_Y] = values[Matrix.MTRANS_Y];
                otherValues[Matrix.MPERSP_0] = values[Matrix.MPERSP_0];
                otherValues[Matrix.MPERSP_1] = values[Matrix.MPERSP_1];
                otherValues[Matrix.MPERSP_2] = values[Matrix.MPERSP_2];
                otherMatrix.setValues(otherValues);
                mChart.getViewPortHandler().refresh(otherMatrix, mChart, true);
            }
        }

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {}

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            if (isDataLoaded2 == true) {
                int lowest = candleChart.getLowestVisibleXIndex();
                if (lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG) {
                    if (lowest == 0) {
                        if (isDataLoaded2 == true) {
                        }
                    }
                }
            }
        }

        @Override
        public void onChartLongPressed(MotionEvent me) {
            // A long press syncs the matrices and vibrates for the duration in the vibratortime
            // string resource.
            syncMatrix();
            vibrator.vibrate(Integer.parseInt(getResources().getString(R.string.vibratortime)));
        }

        @Override
        public void onChartDoubleTapped(MotionEvent me) {
            // Double tap opens the diagnosis detail screen and finishes this activity. The header
            // color #10b872 gives bondType "1", #1c202f gives "2", and others give "0". mType uses
            // the same period codes as periodCode.
            String bondType;
            if (tColor.equals("#10b872")) {
                bondType = "1";
            } else if (tColor.equals("#1c202f")) {
                bondType = "2";
            } else {
                bondType = "0";
            }
            String mType = "4";
            switch (period) {
                case 1:
                    mType = "4";
                    break;
                case 5:
                    mType = "5";
                    break;
                case 15:
                    mType = "6";
                    break;
                case 30:
                    mType = "7";
                    break;
                case 60:
                    mType = "8";
                    break;
                default:
            }
            JumpActivity.JumpDiagnosisStockDetailActivity(getActivity(), DiagnosisStockDetailActivity2.class,
                    securityId2, requestPath, bondType, Integer.parseInt(mType), ((KLineMainActivity) getActivity()).getCharacteristicIndex(),
                    ((KLineMainActivity) getActivity()).getCharacteristicIndexList());
            getActivity().finish();
        }

        @Override
        public void onChartSingleTapped(MotionEvent me) {
            syncMatrix();
        }

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            syncMatrix();
        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            // Measures the visible span after a pinch and updates the zoom buttons with the same
            // thresholds as onClick.
            if (candleChart.getVisibility() == View.VISIBLE) {
                chartHeight = candleChart.getHighestVisibleXIndex() - candleChart.getLowestVisibleXIndex();
            } else {
                chartHeight = bollChart.getHighestVisibleXIndex() - bollChart.getLowestVisibleXIndex();
            }
            if (chartHeight < 25) {
                zoomInText.setTextColor(Color.parseColor("#575a63"));
            } else {
                zoomInText.setTextColor(ContextCompat.getColor(getActivity(), R.color.kmainwhiteandblack));
            }
            if (chartHeight > klineBeans.size() - 10) {
                zoomOutText.setTextColor(Color.parseColor("#575a63"));
            } else {
                zoomOutText.setTextColor(ContextCompat.getColor(getActivity(), R.color.kmainwhiteandblack));
            }
            syncMatrix();
        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
            syncMatrix();
        }
    }

    /**
     * Handles the ViewStockSignal reply. Result "0" stores cover, view_sum, surplus_num and
     * is_view "1", updates the activity, hides the unlock overlays and may show the red-bag
     * dialog. "2" only dismisses the loading view. Errors are ignored.
     */
    public class MyStringCallback3 extends StringCallback {
        @Override
        public void onResponse(String s, int i) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                String jsonDataStr = jsonObject.getString("result");
                if ("0".equals(jsonDataStr)) {
                    JSONObject topData = new JSONObject(jsonObject.getString("data"));
                    System.out.println("top="+topData);
                    editor.putString("cover", topData.getString("cover")).commit();
                    editor.putString("view_sum", topData.getString("view_sum")).commit();
                    editor.putString("surplus_num", topData.getString("surplus_num")).commit();
                    editor.putString("is_view", "1").commit();
                    ((KLineMainActivity) getActivity()).setCover(topData.getString("cover"));

                    // 移除解锁提示控件
                    characterLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);

                    // The dialog shows the remaining count, the signal flag and the signal name
                    // saved in extraInfo.
                    if (sharedPreferences.getBoolean("RedBagOKFragmentDialog",true)){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String rest_num = sharedPreferences.getString("surplus_num","0");
                                RedBagOKFragmentDialog redBagOKFragmentDialog = RedBagOKFragmentDialog.newInstance(rest_num, "horizontal",characteristicFlag,extraInfo);
                                redBagOKFragmentDialog.setCancelable(false);
                                redBagOKFragmentDialog.show(getActivity().getSupportFragmentManager(),"PushSwitch");
                            }
                        }, 0L);
                    }else {
                        KLineMainActivity.Finish2Listener listener = KLineMainActivity.finish2Listener;
                    }
                    loading.dismiss();
                } else if ("2".equals(jsonDataStr)) {
                    loading.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                loading.dismiss();
            }
        }

        @Override
        public void onError(Call call, Exception e, int i) {
        }
    }

    /**
     * Handles the minute K-line reply to requestMinuteKline.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {

            try {
                // The reply is AES-decrypted with the same key and IV as the request; result "0"
                // carries the data.
                String result = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                final JSONObject jsonObject = new JSONObject(result);
                String jsonDataStr = jsonObject.getString("result");
                if ("0".equals(jsonDataStr)) {

                    try {
                        // The current list is cleared before the new parse replaces it.
                        if (klineBeans != null) {
                            klineBeans.clear();
                        }

                        dataHelper.parseKLines(jsonObject, 3);
                        klineBeans = dataHelper.getKLineBeans();

                        setupKLineCharts(klineBeans, 0);
                        // The socket opens only after a successful load, so ticks find bars to
                        // update.
                        connectSocket();

                        // index codes have no characteristic index
                        if (securityId2.equals("999999") || securityId2.equals("000000") || securityId2.equals("399006") || securityId2.equals("399005")) {
                        } else {
                            indexChecked = true;
                            // For index 6, characteristicFlag becomes "1" or "2" from
                            // KLineUntils.shouldShowEmptySignal, and buildStockSignalRequest sends
                            // it.
                            if (characteristicIndex == 6) {
                                if (!KLineUntils.shouldShowEmptySignal(characteristicIndex, characteristicIndexItems, klineBeans, sharedPreferences.getString("CharacteristicIndexNoData", ""), characteristicView, characteristicHintView)) {
                                    characteristicFlag = "1";
                                } else {
                                    characteristicFlag = "2";
                                }
                            }
                        }

                        // With 65 bars or fewer both zoom buttons are greyed, and onClick ignores
                        // them as well.
                        if (klineBeans.size() <= 65) {
                            zoomInText.setTextColor(Color.parseColor("#575a63"));
                            zoomOutText.setTextColor(Color.parseColor("#575a63"));
                        } else {
                            zoomInText.setTextColor(ContextCompat.getColor(getActivity(), R.color.kmainwhiteandblack));
                            zoomOutText.setTextColor(ContextCompat.getColor(getActivity(), R.color.kmainwhiteandblack));
                        }

                        // The whole reply JSON is cached under the request key for the next start.
                        saveMinuteKlineData(jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("Kminute", "Data1:数据有误");
                }
            } catch (Exception e) {

                Log.e("Kminute", "try_Error:" + e.getMessage());

            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }
    }

}
