package com.norlemex.illdvm.baijiacaifu;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.myEntryData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.reflect.TypeToken;
import com.jalneno.stocklib.StockIndex;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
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
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.ShowNoSeeFragmentDialog;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import de.greenrobot.dao.query.Query;
import java.util.Set;
import me.shaohui.bottomdialog.BottomDialog;
import okhttp3.Call;

/**
 * Fragment for the multi-day K-line screen: a candle main chart with moving averages and Bollinger
 * bands, plus volume, MACD, KDJ and other sub-charts, legends, popups and tabs. All state lives in
 * fields, so it is rebuilt from the latest parsed bean list each time data arrives.
 *
 * Fragment holding linked chart panes. A selection in one pane is pushed to the others so they all
 * show the same x index.
 *
 * This fragment holds the K-line charts: main candle and BOLL charts, plus volume, MACD, KDJ and
 * index charts below, kept scrolling together. Tab state for price adjustment, MA/BOLL and the
 * lower chart is stored in shared preferences.
 *
 * Fragment that sets up several charts sharing one x-index and the text panels that show the
 * values at a selected index.
 *
 * Fragment with linked K-line charts: candles, Bollinger, volume, MACD, KDJ and ZiWu lines, all
 * scaled and scrolled together.
 *
 * Multi-day K-line page with a main chart (MA or BOLL), a sub-chart (VOL, MACD, KDJ or ZWX),
 * adjustment tabs, parameter dialogs and x-axis zoom shared by all charts.
 *
 * Shows the multi-day K-line page: a main chart (candles or BOLL) with volume, MACD, KDJ and index
 * charts below it, all on the same x axis.
 *
 * 图表Fragment
 */
public class KmanydayFragment extends BaseFragment implements View.OnClickListener {
    private String marketCode;
    private LinearLayout menuContainer;
    private List<Integer> buyFiveFlags;
    private YAxis indexYAxis;
    private TextView indexLineFourText;
    private ImageView menuIcon;
    private List<Integer> ma5Colors;
    private List<Integer> rightsFlags;
    private BarDataSet indexBarDataSet;
    private TextView indexLineFiveText;
    private String periodType;
    private List<View> menuItems;
    private List<Integer> ma10Colors;
    private List<Integer> riskFlags;
    private ArrayList<BarEntry> indexBarEntries;
    private LinearLayout indexIconLayout;
    private String userId;
    private LinearLayout popupLayout;
    private List<Integer> ma20Colors;
    private List<Integer> bottomFlags;
    private BarData indexBarData;
    private ImageView volumeIndexIcon;
    private String lastDate;
    private PopupWindow indexPopup;
    private List<Integer> ma60Colors;
    private ArrayList<ILineDataSet> indexLineDataSets;
    private ImageView macdIndexIcon;
    /**
     * Period code taken from the "type" argument. It is sent as several_days in every
     * ManyDaysKline request, forms part of the cache key, and is parsed as an int when a chart is
     * double-tapped.
     */
    String severalDays;
    private LinearLayout popupContent;
    private List<Integer> ma120Colors;
    private BarChart volumeChart;
    private LineData indexLineData;
    private ImageView kdjIndexIcon;
    /**
     * Set to "1" or "2" only when index 6 is active after a server load. It is sent as the signal
     * value of the stock-signal request and passed to the red-bag dialog. While it is null, the
     * signal key is left out of that JSON.
     */
    String characteristicState;
    private List<KLineCharacteristicIndex> characteristicIndexes;
    private List<Integer> ma250Colors;
    private XAxis volumeXAxis;
    private ArrayList<Entry> lineOneEntries;
    private ImageView rsiIndexIcon;
    private LinearLayout headerLayout;
    private ListView leftMenuList;
    private WaveView leftWaveView;
    private YAxis volumeYAxis;
    private ArrayList<Entry> lineTwoEntries;
    private ImageView bollIndexIcon;
    private LinearLayout infoLayout;
    private KlineLeftMenuCharacterIsticIndexAdapter leftMenuAdapter;
    private TextView leftWaveText;
    private BarDataSet volumeDataSet;
    private ArrayList<Entry> lineThreeEntries;
    private ImageView biasIndexIcon;
    RelativeLayout klineChuangLayout;//主图布局
    private RelativeLayout rightsPanel;
    private LinearLayout waveLayout;
    private List<Integer> volumeColors;
    private ArrayList<Entry> lineFourEntries;
    private ImageView cciIndexIcon;
    private TextView openText;
    private TextView noRightsText;
    private RelativeLayout leftWavePanel;
    private ArrayList<BarEntry> volumeEntries;
    private ArrayList<Entry> lineFiveEntries;
    private List<ImageView> indexIcons;
    private TextView highText;
    private TextView forwardRightsText;
    private WaveView macdWaveView;
    private BarData volumeData;
    private ArrayList<Entry> lineSixEntries;
    private List<CharacteristicIndexModel> characteristicModels;
    private TextView lowText;
    private TextView backwardRightsText;
    private TextView macdWaveText;
    private CombinedChart macdChart;
    private ArrayList<Entry> lineSevenEntries;
    private int selectedCharacteristic;
    private TextView closeText;
    private TextView kLineShowProfit;
    private RelativeLayout macdWavePanel;
    private CombinedData macdCombinedData;
    private ArrayList<Entry> lineEightEntries;
    private SQLiteDatabase database;
    private TextView changeText;
    private TextView kLineShowBuyFive;
    private WaveView kdjWaveView;
    private XAxis macdXAxis;
    private ArrayList<Entry> lineNineEntries;
    private DaoMaster daoMaster;
    private TextView changeRateText;
    private TextView kLineShowDSignal;
    private TextView kdjWaveText;
    private YAxis macdYAxis;
    private ArrayList<Entry> lineTenEntries;
    private DaoSession daoSession;
    private TextView volumeText;
    private TextView kLineShowQuanxiDiuquan;
    private RelativeLayout kdjWavePanel;
    private BarDataSet macdBarDataSet;
    private ArrayList<Entry> lineElevenEntries;
    private Vibrator vibrator;
    private TextView amountText;
    private TextView kLineShowDoubleGoldSignal;
    private List<Integer> macdColors;
    private ArrayList<Entry> lineTwelveEntries;
    private RelativeLayout guideLayout;
    private TextView turnoverText;
    private LinearLayout maLegendLayout;
    private ArrayList<Entry> lineThirteenEntries;
    private TextView guideText;
    private TextView amplitudeText;
    List<TextView> indicatorTextViews;
    private TextView bollUpText;
    private BarData macdBarData;
    /**
     * Real-row prices passed to StockIndex.CalcZiWuLine. populateCharts sizes them to size -
     * padCount, so they never include the pad rows.
     */
    private double[] closePrices;
    RelativeLayout bottomLayout;
    private TextView dateText;
    List<TextView> bollTextViews;
    private double[] openPrices;
    TextView bottomText;
    private List<TextView> infoTexts;
    private TextView bollDownText;
    private double[] highPrices;
    /**
     * All six charts in the order candle, BOLL, volume, MACD, KDJ, index. It is used to clear
     * highlights and to apply the adjustment tabs to every chart at once.
     */
    private List<Chart> chartList;
    private RelativeLayout chartContainer;
    /**
     * The x index each chart is moved to at the end of populateCharts. By default it is the last
     * row; if a row is dated with the active characteristic index, it is 20 rows before the latest
     * such row.
     */
    private int lastVisibleIndex;
    /**
     * Close line with one point per row, pad rows drawn at x = size - 3. It is drawn transparent
     * on both main charts so that a tap can still highlight a value.
     */
    private ArrayList<Entry> closeEntries;
    private double[] lowPrices;
    private LinearLayout indexRowLayout;
    private DataHelper dataHelper;
    private CombinedChart candleChart;
    private ArrayList<Entry> ma5Entries;
    private ArrayList<ILineDataSet> macdLineSets;
    private double[] volumes;
    private RelativeLayout indexPanel;
    /**
     * Parsed rows from DataHelper, trailing pad rows included. Each series built in populateCharts
     * has one entry per element, so index i of a series matches row i here.
     */
    private ArrayList<KLineBean> klineBeans;
    private XAxis candleXAxis;
    private ArrayList<Entry> ma10Entries;
    private LineData macdLineData;
    private double[] emaShortValues;
    private LinearLayout chargeRemindLayout;
    private Boolean isDataReady;
    private YAxis candleYAxis;
    private ArrayList<Entry> ma20Entries;
    private double[] emaLongValues;
    private TextView chargeRemindText;
    /**
     * Candles carrying their myEntryData flags. highlightIndex and showDiagnosisAt read this list
     * by row index.
     */
    private ArrayList<CandleEntry> candleEntries;
    private ArrayList<Entry> ma60Entries;
    private double[] difValues;
    private int selectedIndex;
    private ArrayList<ILineDataSet> lineDataSets;
    private ArrayList<Entry> ma120Entries;
    private TextView difLabel;
    private double[] deaValues;
    private CandleData candleData;
    private ArrayList<Entry> ma250Entries;
    private TextView deaLabel;
    private double[] macdValues;
    private RelativeLayout diagnosisPanel;
    private CombinedData combinedData;
    private ArrayList<Entry> bollUpEntries;
    private TextView macdValueText;
    private double[] rsvValues;
    private TextView diagnosisTitleText;
    private LineData lineData;
    private ArrayList<Entry> bollMidEntries;
    private CombinedChart kdjChart;
    private double[] kValues;
    private TextView diagnosisContentText;
    private CandleDataSet candleDataSet;
    private ArrayList<Entry> bollDownEntries;
    private CombinedData kdjCombinedData;
    private double[] dValues;
    private List<Integer> candleColors;
    private ArrayList<Entry> avgEntries;
    private XAxis kdjXAxis;
    private double[] jValues;
    private List<KLineCharacteristicIndex> characteristicIndexes2;
    private LinearLayout topTabLayout;
    private ArrayList<CandleEntry> candleEntries2;
    private YAxis kdjYAxis;
    private double[] bollUpValues;
    LinearLayout toolbarLayout;
    private LinearLayout periodTabLayout;
    private CombinedChart bollChart;
    private CandleDataSet candleDataSet2;
    private double[] bollMidValues;
    private TextView toolbarTitle;
    private LinearLayout indexTabLayout;
    private XAxis bollXAxis;
    private ArrayList<BarEntry> kdjBarEntries;
    private double[] bollDownValues;
    private List<View> tabViews;
    private ArrayList<Entry> ma5Entries2;
    private BarData kdjBarData;
    private TextView popupTitleText;
    private LinearLayout rightsLayout;
    private LineData lineData2;
    private ArrayList<Entry> ma10Entries2;
    private ArrayList<ILineDataSet> kdjLineSets;
    private TextView popupContentText;
    private TextView dayTabText;
    private ArrayList<Entry> ma20Entries2;
    private LineData kdjLineData;
    private TextView popupConfirmText;
    private TextView weekTabText;
    private ArrayList<Entry> ma60Entries2;
    private TextView popupCancelText;
    private TextView monthTabText;
    private CombinedData combinedDataB;
    private ArrayList<Entry> ma120Entries2;
    List<Chart> linkedCharts;
    private ArrayList<Entry> ma250Entries2;
    private ArrayList<String> dateList;
    private List<Entry> upperBandEntries;
    private ArrayList<Entry> kEntries;
    private Toast toast;
    private List<Entry> middleBandEntries;
    private ArrayList<Entry> dEntries;
    private RelativeLayout tipLayout;
    private LinearLayout volumeLayout;
    private List<Entry> lowerBandEntries;
    private ArrayList<Entry> jEntries;
    private TextView tipTitleText;
    private List<View> indicatorViews;
    private List<Entry> signalLineEntries;
    private TextView kdjTitleText;
    private TextView tipContentText;
    private List<Entry> trendLineEntries;
    private TextView tipCloseText;
    private List<Integer> buyFlags;
    private LinearLayout indexLegendLayout;
    private List<Integer> sellFlags;
    private TextView indexNameText;
    private int screenWidth;
    private List<Integer> doubleGoldFlags;
    private CombinedChart indexChart;
    private TextView indexLineOneText;
    private String stockCode;
    private int screenHeight;
    private List<Integer> dSignalFlags;
    private CombinedData indexCombinedData;
    private TextView indexLineTwoText;
    private String stockName;
    private LinearLayout leftSortLayout;
    private List<Integer> profitFlags;
    private XAxis indexXAxis;
    private TextView indexLineThreeText;
    private boolean isLoading = false;
    private boolean haveHighlight = false;
    /**
     * Horizontal zoom applied once to every chart's touch matrix in populateCharts. It is one step
     * per 65 rows, rounded up, and becomes 1 on any later rebuild.
     */
    private float scaleFactor = 2.0F;
    /**
     * Starts at 65 and is measured again from the visible main chart after each button zoom or
     * pinch. Zoom in greys out below 25 visible rows, and zoom out greys out above size - 10.
     */
    private int visibleBarCount = 65;//控制显示多少个bar
    /**
     * Price-adjustment tab: 0 for no adjustment, and 1 and 2 for the other two tabs. It is read
     * from "FuQuan", where 999 stands in when nothing was ever stored.
     */
    private int adjustType = 0;
    /**
     * Active characteristic index, 1-based, with 0 meaning none. setMarkerViews sets it. It
     * selects the marker views, the signal label, the mall goods type, and whether the double-gold
     * overlay is drawn (16).
     */
    private int chartType = 0;
    private int selectedPeriod = 1;
    private int selectedMainIndex = 1;
    private int selectedSubIndex = 1;
    private boolean hasMoreData = false;
    /**
     * True while the main chart shows the double-gold overlay from setDoubleGoldData.
     * setMarkerViews checks it and calls refreshLineCharts to put the MA lines back before drawing
     * any other markers.
     */
    Boolean doubleGoldActive = Boolean.FALSE;
    String rightsType = "0";
    //Macd参数
    private int emaLongPeriod = 26; // EMA长周期
    /**
     * The three MACD periods are read from "MACDLong", "MACDShort" and "MACDMID" in initViews, and
     * the parameter dialog can change them. calcMacd turns each into the weight 2/(N+1).
     */
    private int emaShortPeriod = 12; // EMA短周期
    private int macdSignalPeriod = 9;
    //KDJ参数
    private int kdjPeriod = 9;
    private int kdjKPeriod = 3;
    private int kdjDPeriod = 3;
    //BOLL参数
    private int bollPeriod = 45;
    private int bollOffset = 0;
    private boolean isFirstLoad = false;
    /**
     * Receives the result of the cache lookup from loadLocalData's worker thread, on the looper
     * this Handler was created with. what 1 carries cached JSON: it is drawn at once and then
     * refreshed from the server. Any other what goes straight to the server request. Both paths
     * install the max-high, min-low and flag markers on the main charts.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msgInfo) {
            if (msgInfo.what == 1) {
                String strInfo = msgInfo.obj.toString();
                try {
                    JSONObject jsonObject = new JSONObject(strInfo);

                    // The 4 passed here is the same value MyStringCallback passes when it parses a
                    // server reply, so cached and live data parse alike.
                    dataHelper.parseKLines(jsonObject, 4);
                    klineBeans = dataHelper.getKLineBeans();

                    populateCharts(klineBeans, 0);
                    candleChart.setMaxHighMarkerView(new myMarker_MaxHigh(getActivity(), R.layout.marker_maxhigh));
                    candleChart.setMinLowMarkerView(new myMarker_MinLow(getActivity(), R.layout.marker_minlow));
                    bollChart.setMaxHighMarkerView(new myMarker_MaxHigh(getActivity(), R.layout.marker_maxhigh));
                    bollChart.setMinLowMarkerView(new myMarker_MinLow(getActivity(), R.layout.marker_minlow));
                    candleChart.setQFlagMarderView(new myMarker_QFlag(getActivity(), R.layout.marker_qflag));

                    // The cached chart stays on screen until the server reply rebuilds it through
                    // MyStringCallback.
                    requestKlineData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                requestKlineData();
                candleChart.setMaxHighMarkerView(new myMarker_MaxHigh(getActivity(), R.layout.marker_maxhigh));
                candleChart.setMinLowMarkerView(new myMarker_MinLow(getActivity(), R.layout.marker_minlow));
                bollChart.setMaxHighMarkerView(new myMarker_MaxHigh(getActivity(), R.layout.marker_maxhigh));
                bollChart.setMinLowMarkerView(new myMarker_MinLow(getActivity(), R.layout.marker_minlow));
                candleChart.setQFlagMarderView(new myMarker_QFlag(getActivity(), R.layout.marker_qflag));
            }
        }
    };
    float downX = 0.0F;
    float downY = 0.0F;
    float moveDistance = 0.0F;
    float swipeThresholdX = 50.0F;
    float swipeThresholdY = 50.0F;
    float maxValue = 0.0F;
    float minValue = 1E06F;
    float lastX = 0.0F;
    float lastY = 0.0F;
    float lastScale = 0.0F;
    private WaveView waveView;
    private LinearLayout container;
    private TextView dateLabel;
    private LinearLayout dateRowJ;
    private SQLiteDatabase db4;
    private DaoMaster daoMaster4;
    private DaoSession daoSession4;
    TextView chartTitle;
    /**
     * Row last shown in the MA legends. updateMaLines reads it to choose which value to print
     * after the MA lengths change.
     */
    private int currentIndex;
    private RelativeLayout surplusLayout;
    private Boolean initialized;
    private TextView surplusText;
    private LineData bollLineData;
    /**
     * Upper and lower Bollinger bands start at row 19, so they are shorter than the row count and
     * row x sits at index x - 19.
     */
    private ArrayList<Entry> bollUpperEntries;
    private ArrayList<Entry> bollLowerEntries;
    private CombinedData bollCombinedData;
    /**
     * The four lower charts in the order volume, MACD, KDJ, index. Each chart's position is the
     * number passed to the switch helpers, so 0 is volume and 3 is the index chart.
     */
    List<Chart> allCharts;
    /**
     * Dates of all rows, pad rows included. It is null until the first populateCharts, and several
     * methods return early or skip work while it is null.
     */
    private ArrayList<String> xLabels;
    /**
     * Running state for calcMacd: the previous DEA and the two EMAs. Row 0 overwrites both EMAs,
     * and populateCharts and updateMacdChart zero deaValue before a new pass.
     */
    float deaValue = 0.0F;
    float emaShort = 0.0F;
    float emaLong = 0.0F;
    private XAxis barXAxis;
    private YAxis candleVolAxis, yAxis, barYAxis;

    private List<Integer> candleColorsList;


    private TextView infoText,highlightText;
    private TextView dataText;
    private TextView indexValueS;
    private TextView indexValueM;
    private TextView maText;
    private TextView bollText;
    private TextView indicatorTab;
    private TextView valueText;
    LinearLayout bottomPanelH5;
    private LinearLayout chargeRedBagLayout;
    private RelativeLayout leftPanelJ;
    private RelativeLayout markerPanel;
    private RelativeLayout rightPanelR;
    RelativeLayout indicatorLayout;
    RelativeLayout infoPanel;
    private LinearLayout topInfoLayout;
    private LinearLayout bottomInfoLayout;

    private LinearLayout indexContainerF;
    /**
     * Lower chart currently shown: 1 volume, 2 MACD, 3 KDJ, 4 index. For the first three it
     * matches the numbering of the "downChartFlag" preference.
     */
    private int chartFlag = 1;
    private int mainChartMode = 1;
    private int kdjSmoothK = 3;
    private int kdjSmoothD = 3;
    private int baseYear;
    private String selectedName;
    private CombinedData combinedData2;

    /**
     * 最新数据相关的txt
     */
    private TextView openValueText, highValueText,
            lowValueText, closeValueText, volValueText, priceDealText, priceBackText,
            valueBackText, fluctuationText, priceRiseRateText;
    private TextView gDataText;

    /**
     * 字符指标相关txt
     */
    private TextView characterIndexTitleText, characterIndexRedText,
            characterIndexRed2Text;
    private TextView index1Text, index2Text, index3Text, index4Text,
            index5Text, index6Text;
    private TextView k5Text, k10Text, k20Text, k60Text, k120Text, k250Text;
    private TextView ak5Text, ak10Text, ak20Text, ak60Text, ak120Text;

    /**
     * 指标的布局的一些textView
     * 分别是KDJ  MACD  字符指标
     */
    private TextView kdjTitle, kdjKText, kdjDText, kdjJText;
    private TextView zwxText1, zwxText2, zwxText3, zwxText4;
    private TextView h1ValueText, h2ValueText, h3ValueText;

    /**
     * 技术指标的list
     */
    private List<View> bollViews, indexValueLayouts;
    private LinearLayout maValueLayout, otherValueLayout, bollLayout; // 布林 boll 视图
    private LinearLayout doubleGoldLayout; // 双金叉
    private LinearLayout volumeValueLayout; // 成交量
    private LinearLayout kdjValueLayout, macdValueLayout, zwxValueLayout;

    private LinearLayout klineFeiLayout, ma5Container;
    private LinearLayout characterIndexContentLayout; // 字符指标的内容视图

    private List<ImageView> diagnosisIcons;
    private List<TextView> indexViews;

    private LinearLayout chartPanel;
    private RelativeLayout titleLayout;
    private LinearLayout diagnosisLayout;

    private ImageView diagnosisIcon1, diagnosisIcon2, diagnosisIcon3, diagnosisIcon4,
            diagnosisIcon5, diagnosisIcon6, diagnosisIcon7;
    private ImageView klineFeiImage;

    private TextView detailPanel;
    private TextView ma250Value;
    private XAxis macdXAxisZ;
    private YAxis kdjChartAxis;
    private TextView hintText;
    private TextView titleText;
	private List<Integer> sell3Flags;
	/**
	 * Set to 1 on rows where all three buy crosses (or all three sell crosses) fall on that row or
	 * the row before. countTrailingZeros on these lists decides the signal side.
	 */
	private List<Integer> buyPositionFlags;
	private BarDataSet ziWuBarDataSet;
	private List<Integer> sellPositionFlags;
	private ArrayList<BarEntry> ziWuBarEntries;
	/**
	 * Side for each row: 1 when the last buy position is more recent than the last sell, -1
	 * otherwise, and 0 on row 0 and on pad rows.
	 */
	private List<Integer> doubleGoldSignalList;
	private BarData ziWuBarData;
	private ArrayList<ILineDataSet> ziWuLineSets;
	private LineData ziWuLineData;
	private ArrayList<Entry> ziWu1Entries;
	private ArrayList<Entry> ziWu2Entries;
	private ArrayList<Entry> ziWu3Entries;
	private ArrayList<Entry> ziWu4Entries;
	private ArrayList<Entry> ziWu5Entries;
	private ArrayList<Entry> ziWu6Entries;
	private ArrayList<Entry> ziWu7Entries;
	private ArrayList<Entry> ziWu8Entries;
	private ArrayList<Entry> ziWu9Entries;
	private YAxis macdAxis;
	private ArrayList<Entry> ziWu10Entries;
	private ArrayList<Entry> ziWu11Entries;
	private ArrayList<Entry> ziWu12Entries;
	/**
	 * MACD bars, DIF and DEA, one entry per row, built by calcMacd in populateCharts and
	 * updateMacdChart.
	 */
	private ArrayList<BarEntry> macdEntries;
	private ArrayList<Entry> ziWu13Entries;
	List<TextView> labelTextViews;
	List<TextView> valueTextViews;
	/**
	 * Output arrays of the thirteen ZiWu calculations, one value per real row, filled by
	 * StockIndex.CalcZiWuLine.
	 */
	private double[] ziWu1Values;
	private XAxis xAxis;
	private double[] ziWu2Values;
	private ArrayList<Entry> macdDifEntries;
	private double[] ziWu3Values;
	private ArrayList<Entry> macdDeaEntries;
	private double[] ziWu4Values;
	private ArrayList<ILineDataSet> candleLineSets;
	private double[] ziWu5Values;
	private double[] ziWu6Values;
	private CombinedData candleCombinedData;
	private double[] ziWu7Values;
	private LineData candleLineData;
	/**
	 * EMA6 of the close, EMA18 of EMA6, and EMA108 of the close. The double-gold overlay and its
	 * legend row use them.
	 */
	private ArrayList<Entry> ema6Entries;
	private double[] ziWu8Values;
	private ArrayList<Entry> ema18Entries;
	private double[] ziWu9Values;
	private ArrayList<Entry> ema108Entries;
	private double[] ziWu10Values;
	/**
	 * Bars spanning EMA6 and EMA18, used by the double-gold overlay. A row where the two are equal
	 * adds no bar, so this list can be shorter than the row count.
	 */
	private ArrayList<CandleEntry> stickLineEntries;
	private double[] ziWu11Values;
	private CandleDataSet stickLineDataSet;
	private BarDataSet kdjBarDataSet;
	private double[] ziWu12Values;
	private TextView statusText;
	private double[] ziWu13Values;
	/**
	 * Fixed-length MA5 and MA10, used only for the double-gold cross signals and independent of
	 * the configured MA lengths.
	 */
	private ArrayList<Entry> ma5Line;
	private ArrayList<Entry> ma10Line;
	/**
	 * Fixed 12/26/9 MACD used only for the buy2 and sell2 crosses. It does not follow the
	 * configurable MACD periods.
	 */
	private ArrayList<Entry> ema12Entries;
	private ArrayList<Entry> ema26Entries;
	private ArrayList<Entry> diffEntries;
	private ArrayList<Entry> deaSmoothEntries;
	/**
	 * 21-row high and low, RSV, and fixed 3-smoothed K and D, used only for the buy3 and sell3
	 * crosses. Rows before the first window hold NaN so that list index i still matches row i.
	 */
	private List<Entry> highestHighList;
	private List<Entry> lowestLowList;
	private TextView priceText;
	private List<Entry> rsvEntries;
	private List<Entry> kLine;
	private List<Entry> dLine;
	/**
	 * 0/1 cross flags for the MA, MACD and KDJ pairs, one per row. Pad rows copy the value of the
	 * last real row.
	 */
	private List<Integer> buy1Flags;
	private List<Integer> buy2Flags;
	private List<Integer> buy3Flags;
	private List<Integer> sell1Flags;
	private CombinedData ziWuCombinedData;
	private List<Integer> sell2Flags;
	/**
	 * False only before the first populateCharts. After that, scaleFactor is forced to 1, so
	 * rebuilding the data does not zoom the charts any further.
	 */
	private boolean hasScaled = false;
	/**
	 * Set to "2" or "1" when a buy or sell double-gold signal falls on the last real row.
	 * Otherwise it keeps its earlier value.
	 */
	String defaultCode = "0";
	float emaFast = 0.0F;
	float emaSlow = 0.0F;
	private List<Integer> volumColorlist;
	private List<Integer> amountColorlist;
	private List<Integer> volumColorlist1;
	private List<Integer> amountColorlist1;
	/**
	 * Signal label that buildStockSignalRequest stores. It is given to the red-bag dialog after a
	 * successful stock-signal reply.
	 */
	String dialogExtra;
	private List<Integer> macdColorlist;
	private KlineLeftMenuCharacterIsticIndexAdapter mCharacterIsticIndexAdapter;
	private TextView boll20Text;

    /**
     * Maps each base period (5, 10, 20, 60, 120, 250) to its configured length. A missing key or a
     * stored length of 0 hides that line. loadMaSettings overwrites entries but never removes
     * them.
     */
    private SparseArray<Integer> maPeriods = new SparseArray<>();

    private ArrayList<ILineDataSet> lineDataSets2;

    /**
     * State kept between addKdjEntry calls: maxScaleY holds the previous K, chartWidth the
     * previous D, chartOffset the window's highest high and chartLimit its lowest low.
     */
    float maxScaleY = 50F;
    float chartWidth = 50.0F;
    float chartOffset = 0.0F;
    float chartLimit = 1000000.0F;
    /**
     * Latest K, D and J from addKdjEntry, where J = 3K - 2D.
     */
    float kValue = 0.0F;
    float dValue = 0.0F;
    float jValue = 0.0F;

    // 放大按钮文字
    private TextView leftLabel;
    // 缩小按钮文字
    private TextView priceLabelL;
    //除权除息
    List<TextView> fuQuanTextViews;

    private RelativeLayout macdPanel, chartPanelK;
    private RelativeLayout characterIndexLayout, flagPanelQ;
    private TextView ma100Value;
    private Boolean isChartReady;
    private int chartCategoryMode3 = 1; //副图指标： 1，VOL 2，MACD 3，KDJ 4，ZWX
    private String stockType;
    private String memberId;
    private String symbol, tColor;


    private TextView headerText;
    private TextView maTitleText;

    /**
     * Visible range of the main chart saved in onPause. onResume moves all six charts back to
     * lowestVisibleIndex.
     */
    private int lowestVisibleIndex ;
    private int highestVisibleIndex;
    // 1 while the candle chart is the main chart, otherwise the BOLL chart
    private int chartType2 = 1;
	private TextView characteristicText;
	private TextView characteristicHint;

    // Shows or hides the MA legend for the given period and fills in its value at the given index
    private void updateMaLegend(int index, int period) {
        // maPeriods.get(period, 0) returns 0 both when the key is missing and when the stored
        // length is 0, so either case takes the hiding branch at the end.
        if (maPeriods.get(period, 0) != 0) {
            int maLength = maPeriods.get(period);
            if (period == 5) {
                // The label and the value text are both made visible before any value is written.
                k5Text.setVisibility(View.VISIBLE);
                k5Text.setText(getString(R.string.kLineMaText, String.valueOf(maLength)));
                ak5Text.setVisibility(View.VISIBLE);
            } else if (period == 10) {
                k10Text.setVisibility(View.VISIBLE);
                k10Text.setText(getString(R.string.kLineMaText, String.valueOf(maLength)));
                ak10Text.setVisibility(View.VISIBLE);
            } else if (period == 20) {
                k20Text.setVisibility(View.VISIBLE);
                k20Text.setText(getString(R.string.kLineMaText, String.valueOf(maLength)));
                ak20Text.setVisibility(View.VISIBLE);
            } else if (period == 60) {
                k60Text.setVisibility(View.VISIBLE);
                k60Text.setText(getString(R.string.kLineMaText, String.valueOf(maLength)));
                ak60Text.setVisibility(View.VISIBLE);
            } else if (period == 120) {
                k120Text.setVisibility(View.VISIBLE);
                k120Text.setText(getString(R.string.kLineMaText, String.valueOf(maLength)));
                ak120Text.setVisibility(View.VISIBLE);
            } else if (period == 250) {
                k250Text.setVisibility(View.VISIBLE);
                k250Text.setText(getString(R.string.kLineMaText, String.valueOf(maLength)));
                ma250Value.setVisibility(View.VISIBLE);
            }
            // the MA has no value before its first full period
            maLength -= 2;
            // With length 5, maLength becomes 3, so values show from index 4. That is the first
            // row whose five-close average addPeriodEntry computes; indexes 0 to 3 show 0.00.
            if (index > maLength) {
                if (period == 5) {
                    ArrayList<Entry> list = ma5Entries;
                    // The size check guards against an index left over from a longer data set. An
                    // index out of range writes nothing and leaves the old text in place.
                    if (list != null && index < list.size()) {
                        ak5Text.setText(myUntils.formatTwoDecimals(ma5Entries.get(index).getVal()));
                    }
                } else if (period == 10) {
                    ArrayList<Entry> list = ma10Entries;
                    if (list != null && index < list.size()) {
                        ak10Text.setText(myUntils.formatTwoDecimals(ma10Entries.get(index).getVal()));
                    }
                } else if (period == 20) {
                    ArrayList<Entry> list = ma20Entries;
                    if (list != null && index < list.size()) {
                        ak20Text.setText(myUntils.formatTwoDecimals(ma20Entries.get(index).getVal()));
                    }
                } else if (period == 60) {
                    ArrayList<Entry> list = this.ma60Entries;
                    if (list != null && index < list.size()) {
                        ak60Text.setText(myUntils.formatTwoDecimals(this.ma60Entries.get(index).getVal()));
                    }
                } else if (period == 120) {
                    ArrayList<Entry> list = this.ma120Entries;
                    if (list != null && index < list.size()) {
                        ak120Text.setText(myUntils.formatTwoDecimals(this.ma120Entries.get(index).getVal()));
                    }
                } else if (period == 250) {
                    ArrayList<Entry> list = this.ma250Entries;
                    if (list != null && index < list.size()) {
                        ma250Value.setText(myUntils.formatTwoDecimals(this.ma250Entries.get(index).getVal()));
                    }
                }
            } else if (period == 5) {
                // Index before the first full window: the value text reads 0.00 rather than the
                // placeholder point's value.
                ak5Text.setText("0.00");
            } else if (period == 10) {
                ak10Text.setText("0.00");
            } else if (period == 20) {
                ak20Text.setText("0.00");
            } else if (period == 60) {
                ak60Text.setText("0.00");
            } else if (period == 120) {
                ak120Text.setText("0.00");
            } else if (period == 250) {
                ma250Value.setText("0.00");
            }
        } else if (period == 5) {
            // The label and the value are removed from layout, so the legends that remain close
            // up together.
            k5Text.setVisibility(View.GONE);
            ak5Text.setVisibility(View.GONE);
        } else if (period == 10) {
            k10Text.setVisibility(View.GONE);
            ak10Text.setVisibility(View.GONE);
        } else if (period == 20) {
            k20Text.setVisibility(View.GONE);
            ak20Text.setVisibility(View.GONE);
        } else if (period == 60) {
            k60Text.setVisibility(View.GONE);
            ak60Text.setVisibility(View.GONE);
        } else if (period == 120) {
            k120Text.setVisibility(View.GONE);
            ak120Text.setVisibility(View.GONE);
        } else if (period == 250) {
            k250Text.setVisibility(View.GONE);
            ma250Value.setVisibility(View.GONE);
        }
    }

    /**
     * Appends one point and one colour to the MA list of the given base period for row x, so each
     * list and its colour list stay the same length. Rows must be added in order 0, 1, 2 and so
     * on, because the pad branch reads the previous point by position.
     */
    private void addPeriodEntry(int x, int period, float val) {
        // Nothing is appended for a hidden period, so its list stays empty.
        if (maPeriods.get(period, 0) != 0) {

            int p = maPeriods.get(period);

            // Points before the first full period get a transparent placeholder; the last
            // two points repeat the value at index size - 3.
            if (x >= p - 1) {
                if (period == 5) {
                    // A length of 1 at row 0 takes that row's close directly. Pad rows repeat the
                    // previous point. All other rows average closes x - p + 1 through x; for
                    // example, length 5 at x 9 averages rows 5 to 9.
                    if (x == 0 && p == 1) {
                        ma5Entries.add(new Entry(klineBeans.get(x).close, x));
                    } else if (x > klineBeans.size() - 3) {
                        ma5Entries.add(new Entry(ma5Entries.get(ma5Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        ma5Entries.add(new Entry(averageClose(x - (p - 1), x, p), x));
                    }
                    ma5Colors.add(ContextCompat.getColor(context, R.color.k5));
                } else if (period == 10) {
                    if (x == 0 && p == 1) {
                        ma10Entries.add(new Entry(klineBeans.get(x).close, x, x));
                    } else if (x > klineBeans.size() - 3) {
                        ma10Entries.add(new Entry(ma10Entries.get(ma10Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        ma10Entries.add(new Entry(averageClose(x - (p - 1), x, p), x));
                    }
                    ma10Colors.add(ContextCompat.getColor(context, R.color.k10));
                } else if (period == 20) {
                    if (x == 0 && p == 1) {
                        ma20Entries.add(new Entry(klineBeans.get(x).close, x, x));
                    } else if (x > klineBeans.size() - 3) {
                        ma20Entries.add(new Entry(ma20Entries.get(ma20Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        ma20Entries.add(new Entry(averageClose(x - (p - 1), x, p), x));
                    }
                    ma20Colors.add(ContextCompat.getColor(context, R.color.k20));
                } else if (period == 60) {
                    if (x == 0 && p == 1) {
                        ma60Entries.add(new Entry(klineBeans.get(x).close, x, x));
                    } else if (x > klineBeans.size() - 3) {
                        ma60Entries.add(new Entry(ma60Entries.get(ma60Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        ma60Entries.add(new Entry(averageClose(x - (p - 1), x, p), x));
                    }
                    ma60Colors.add(ContextCompat.getColor(context, R.color.k60));
                } else if (period == 120) {
                    if (x == 0 && p == 1) {
                        ma120Entries.add(new Entry(klineBeans.get(x).close, x, x));
                    } else if (x > klineBeans.size() - 3) {
                        ma120Entries.add(new Entry(ma120Entries.get(ma120Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        ma120Entries.add(new Entry(averageClose(x - (p - 1), x, p), x));
                    }
                    ma120Colors.add(ContextCompat.getColor(context, R.color.k120));
                } else if (period == 250) {
                    if (x == 0 && p == 1) {
                        ma250Entries.add(new Entry(klineBeans.get(x).close, x, x));
                    } else if (x > klineBeans.size() - 3) {
                        ma250Entries.add(new Entry(ma250Entries.get(ma250Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        ma250Entries.add(new Entry(averageClose(x - (p - 1), x, p), x));
                    }
                    ma250Colors.add(ContextCompat.getColor(context, R.color.k250));
                }

            } else {
                // Before the first full window, the row's open price is stored with a fully
                // transparent colour. The line keeps one point per row but draws nothing there.
                if (period == 5) {
                    ma5Entries.add(new Entry(val, x));
                    ma5Colors.add(Color.parseColor("#00000000"));
                } else if (period == 10) {
                    ma10Entries.add(new Entry(val, x));
                    ma10Colors.add(Color.parseColor("#00000000"));
                } else if (period == 20) {
                    ma20Entries.add(new Entry(val, x));
                    ma20Colors.add(Color.parseColor("#00000000"));
                } else if (period == 60) {
                    ma60Entries.add(new Entry(val, x));
                    ma60Colors.add(Color.parseColor("#00000000"));
                } else if (period == 120) {
                    ma120Entries.add(new Entry(val, x));
                    ma120Colors.add(Color.parseColor("#00000000"));
                } else if (period == 250) {
                    ma250Entries.add(new Entry(val, x));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
    }

    /**
     * Puts the MA overlay back on the main chart after the double-gold overlay. It rebuilds the
     * close line and each enabled MA line, combines them with candleData, and redraws the BOLL
     * chart from its four lines. It runs only from setMarkerViews while doubleGoldActive is true.
     * That flag is set only by setDoubleGoldData, which first makes sure combinedData exists.
     */
    private void refreshLineCharts() {
        lineDataSets = new ArrayList<>();
        // The close line comes first. Its label "0" gives it highlighting with both indicator
        // lines while drawing it transparent.
        lineDataSets.add(createLineDataSet("0", closeEntries));

        if (this.maPeriods.get(5, 0) != 0) {
            lineDataSets.add(createLineDataSet("5", ma5Entries));
        }

        if (this.maPeriods.get(10, 0) != 0) {
            lineDataSets.add(createLineDataSet("10", ma10Entries));
        }

        if (this.maPeriods.get(20, 0) != 0) {
            lineDataSets.add(createLineDataSet("20", ma20Entries));
        }

        if (this.maPeriods.get(60, 0) != 0) {
            lineDataSets.add(createLineDataSet("60", ma60Entries));
        }

        if (this.maPeriods.get(120, 0) != 0) {
            lineDataSets.add(createLineDataSet("120", ma120Entries));
        }

        if (this.maPeriods.get(250, 0) != 0) {
            lineDataSets.add(createLineDataSet("250", ma250Entries));
        }

        System.out.println("lineSets=" + lineDataSets.size());

        lineData = new LineData(xLabels, lineDataSets);

        // Setting candleData replaces the two candle sets the double-gold view installed, so the
        // stick-line bars disappear from the main chart.
        combinedData.setData(candleData);
        combinedData.setData(lineData);
        candleChart.setData(combinedData);

        combinedData.notifyDataChanged();
        candleChart.setAutoScaleMinMaxEnabled(true);
        candleChart.notifyDataSetChanged();
        candleChart.invalidate();

        ArrayList<ILineDataSet> bollDataSets = new ArrayList<>();

        bollDataSets.add(createLineDataSet("0", closeEntries));
        bollDataSets.add(createLineDataSet("B20", bollMidEntries));
        bollDataSets.add(createLineDataSet("LO", bollLowerEntries));
        bollDataSets.add(createLineDataSet("UP", bollUpperEntries));

        bollLineData = new LineData(xLabels, bollDataSets);

        // bollCombinedData keeps the candle data it was given in populateCharts; only its line
        // data is replaced here.
        bollCombinedData.setData(bollLineData);

        bollChart.setData(bollCombinedData);
        bollCombinedData.notifyDataChanged();
        bollChart.notifyDataSetChanged();
        bollChart.invalidate();

        // The flag is cleared last, so the MA lines are already back in place when other code sees
        // it turn false.
        if (doubleGoldActive) {
            doubleGoldActive = Boolean.FALSE;
        }
    }

    /**
     * 切换图表
     *
     * @param flag 1:macd 2:kdj 3:成交量
     */
    private void switchChart(int flag) {
        // Switches only when the target chart is hidden. The new lower chart is recorded in
        // "downChartFlag" in that preference's own numbering (1 volume, 2 MACD, 3 KDJ), which
        // differs from this method's flag. The bottom panel passes the stored value in as flag, so
        // repeated taps cycle volume, MACD, KDJ, volume.
        switch (flag) {
            case 1:
                if (macdChart.getVisibility() == View.GONE) {
                    editor.putInt("downChartFlag", 2).commit();
                    chartTitle.setText("MACD");
                    highlightText.setVisibility(View.GONE);
                    // 1 is MACD's position in allCharts and indexValueLayouts.
                    KLineUntils.switchChartView(getActivity(), allCharts, indexValueLayouts, 1, "");
                    macdChart.setAutoScaleMinMaxEnabled(true);
                }
                break;

            case 2:
                if (kdjChart.getVisibility() == View.GONE) {
                    editor.putInt("downChartFlag", 3).commit();
                    chartTitle.setText("KDJ");
                    highlightText.setVisibility(View.GONE);
                    KLineUntils.switchChartView(getActivity(), allCharts, indexValueLayouts, 2, "");
                    kdjChart.setAutoScaleMinMaxEnabled(true);
                }
                break;

            case 3:
                if (volumeChart.getVisibility() == View.GONE) {
                    editor.putInt("downChartFlag", 1).commit();
                    chartTitle.setText("\u6210\u4ea4\u91cf");

                    // The volume value text shows only if a highlight was active when
                    // HAVE_HIGHLIGHT was last written.
                    if (sharedPreferences.getBoolean("HAVE_HIGHLIGHT", false)) {
                        highlightText.setVisibility(View.VISIBLE);
                    } else {
                        highlightText.setVisibility(View.GONE);
                    }
                    KLineUntils.switchChartViewTabs(getActivity(), allCharts, indexValueLayouts, indicatorTextViews, 0, "");
                    volumeChart.setAutoScaleMinMaxEnabled(true);
                }
                break;
        }
    }

    /**
     * 加载均线设置，每项格式为 "周期,参数"
     */
    private void loadMaSettings() {
        // Each entry looks like "20,30": base period 20 drawn with length 30. Every entry needs a
        // comma followed by an integer, or split or parseInt throws. Entries whose base period is
        // not one of the six are ignored.
        Set<String> maLine = sharedPreferences.getStringSet("maLine", null);

        int maCount;
        if (maLine != null) {
            maCount = 0;
            for (String str : maLine) {
                if (str.split(",")[0].equals("5")) {
                    maPeriods.put(5, Integer.parseInt(str.split(",")[1]));
                }
                if (str.split(",")[0].equals("10")) {
                    maPeriods.put(10, Integer.parseInt(str.split(",")[1]));
                }
                if (str.split(",")[0].equals("20")) {
                    maPeriods.put(20, Integer.parseInt(str.split(",")[1]));
                }
                if (str.split(",")[0].equals("60")) {
                    maPeriods.put(60, Integer.parseInt(str.split(",")[1]));
                }
                if (str.split(",")[0].equals("120")) {
                    maPeriods.put(120, Integer.parseInt(str.split(",")[1]));
                }
                if (str.split(",")[0].equals("250")) {
                    maPeriods.put(250, Integer.parseInt(str.split(",")[1]));
                }

                // Counts lines with a non-zero length. A length of "0" is still stored, and that
                // hides the line, because maPeriods.get then returns 0.
                if (!"0".equals(str.split(",")[1])) {
                    maCount++;
                }
            }
        } else {
            // With no saved set, four lines show at their base lengths. 120 and 250 stay out of
            // the map and so stay hidden. maCount remains 0, which gives the horizontal layout.
            maPeriods.put(5, 5);
            maPeriods.put(10, 10);
            maPeriods.put(20, 20);
            maPeriods.put(60, 60);
            maCount = 0;
        }

        // The legends stack vertically with a 10-pixel margin only when all six lines are on.
        // Otherwise they run horizontally with a 15 dp margin.
        if (maCount == 6) {
            maValueLayout.setOrientation(LinearLayout.VERTICAL);
            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 0, 0, 0);
            dateRowJ.setLayoutParams(layoutParams);
        } else {
            maValueLayout.setOrientation(LinearLayout.HORIZONTAL);
            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(myUntils.dpToPx(getActivity(), 15.0F), 0, 0, 0);
            dateRowJ.setLayoutParams(layoutParams);
        }
        // 刷新均线
        updateMaLegend(0, 5);
        // Index 0 comes before any full window, so each enabled legend shows its label and 0.00
        // until a row is selected. Disabled legends are hidden.
        updateMaLegend(0, 10);
        updateMaLegend(0, 20);
        updateMaLegend(0, 60);
        updateMaLegend(0, 120);
        updateMaLegend(0, 250);
    }

    /**
     * Opens the writable "notes-db" database through the DAO helper. saveLocalData writes the
     * cache through daoSession4. onCreate calls this, so the session is ready before any reply
     * arrives.
     */
    private void initDatabase() {
        db4 = DaoMaster.DevOpenHelper.getInstance(context, "notes-db", null).getWritableDatabase();
        daoMaster4 = new DaoMaster(db4);
        daoSession4 = daoMaster4.newSession();
    }

    /**
     * 切换到指标页时显示或隐藏工具栏与剩余次数提示
     */
    private void toggleIndexPanel(int tab) {
        // Nothing happens until xLabels is loaded. tab is zero-based, and only tab + 1 equal to 6
        // or 16 changes anything. The activity's tab choice is set to tab only during this call
        // and is then set to chartType as showIndexTab leaves it.
        if (xLabels != null) {
            ((KLineMainActivity) getActivity()).saveCharacteristicIndex(tab);
            // Only these two choices change anything. A menu item with index 5 becomes choice 6,
            // and index 15 becomes choice 16.
            int tabChoice = tab + 1;
            // On each call the toolbar toggles and the remaining-count panel toggles, unless the
            // activity's isLd reports the right to view; in that case both are hidden.
            if (tabChoice == 6) {
                if (!((KLineMainActivity) getActivity()).isLd()) {
                    if (toolbarLayout.getVisibility() == View.VISIBLE) {
                        toolbarLayout.setVisibility(View.GONE);
                    } else {
                        toolbarLayout.setVisibility(View.VISIBLE);
                    }
                    // A visible count panel is hidden. A hidden one appears only when cover is
                    // "1", showing "(surplus_num/view_sum)", for example "(3/10)".
                    if (surplusLayout.getVisibility() == View.VISIBLE) {
                        surplusLayout.setVisibility(View.GONE);
                    } else if ("1".equals(((KLineMainActivity) getActivity()).getCover())) {
                        surplusText.setText("(" + sharedPreferences.getString("surplus_num", "0") + "/"
                                + sharedPreferences.getString("view_sum", "0") + ")");
                        surplusLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    toolbarLayout.setVisibility(View.GONE);
                    surplusLayout.setVisibility(View.GONE);
                }
                // The red title text gets a 15 dp left margin before the markers are switched.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) characterIndexRedText.getLayoutParams();
                layoutParams.leftMargin = myUntils.dpToPx(getActivity(), 15.0F);
                characterIndexRedText.setLayoutParams(layoutParams);
                // false here means the markers are drawn without the tinted background.
                showIndexTab(tab, false);
            } else if (tabChoice == 16) {
                // Choice 16 makes the same decision from index15Enabled instead of isLd.
                if (!((KLineMainActivity) getActivity()).index15Enabled) {
                    if (toolbarLayout.getVisibility() == View.VISIBLE) {
                        toolbarLayout.setVisibility(View.GONE);
                    } else {
                        toolbarLayout.setVisibility(View.VISIBLE);
                    }
                    if (surplusLayout.getVisibility() == View.VISIBLE) {
                        surplusLayout.setVisibility(View.GONE);
                    } else if ("1".equals(((KLineMainActivity) getActivity()).getCover())) {
                        surplusText.setText("(" + sharedPreferences.getString("surplus_num", "0") + "/"
                                + sharedPreferences.getString("view_sum", "0") + ")");
                        surplusLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    toolbarLayout.setVisibility(View.GONE);
                    surplusLayout.setVisibility(View.GONE);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) characterIndexRedText.getLayoutParams();
                layoutParams.leftMargin = myUntils.dpToPx(getActivity(), 15.0F);
                characterIndexRedText.setLayoutParams(layoutParams);
                showIndexTab(tab, false);
            }
            ((KLineMainActivity) getActivity()).saveCharacteristicIndex(chartType);
        }
    }

    /**
     * 计算MACD：更新快慢均线及DEA，返回柱状值
     */
    private float calcMacd(float close, int index) {
        // EMA with weight 2/(N+1). With N 12, previous EMA 10 and close 13: 10 × 11/13 + 13 × 2/13
        // = 8.46 + 2 = 10.46.
        float newShort = emaShort * (emaShortPeriod - 1) / (emaShortPeriod + 1) + close * 2.0F / (emaShortPeriod + 1);
        float newLong = emaLong * (emaLongPeriod - 1) / (emaLongPeriod + 1) + close * 2.0F / (emaLongPeriod + 1);
        // Both EMAs are computed first and then replaced at index 0, so values left over from an
        // earlier pass do not leak into a new one.
        if (index == 0) {
            // 第一个点以收盘价作为两条均线的起始值
            newShort = close;
            newLong = close;
        }
        emaShort = newShort;
        emaLong = newLong;
        float dif = emaShort - emaLong;
        // DEA uses the signal period in the same way. At index 0, DIF is 0 because both EMAs equal
        // the close, so with deaValue reset to 0 the first DEA is also 0.
        float dea = deaValue * (macdSignalPeriod - 1) / (macdSignalPeriod + 1) + dif * 2.0F / (macdSignalPeriod + 1);
        deaValue = dea;
        // macdDifEntries, macdDeaEntries and macdColors each gain one item per call, which keeps them
        // aligned by bar index.
        macdDifEntries.add(new Entry(dif, index));
        macdDeaEntries.add(new Entry(dea, index));
        // The bar value is twice DIF minus DEA. For DIF 0.30 and DEA 0.20 it is 0.20.
        float macdValue = (dif - dea) * 2.0F;

        // A zero or negative bar takes the second colour, the same one used for falling candles.
        if (macdValue > 0.0F) {
            macdColors.add(Color.parseColor("#ea4444"));
        } else {
            macdColors.add(Color.parseColor("#2eba80"));
        }

        return macdValue;
    }

    /**
     * Clears every highlight, hides the index panel and switches markers for tab + 1. Choosing the
     * index that is already active passes false as the last argument. setMarkerViews then sets
     * chartType to 0 and removes the markers, so a second tap on the same item turns it off.
     */
    private void showIndexTab(int tab, boolean angle) {
        KLineUntils.clearHighlights(chartList);
        characterIndexRedText.setTextSize(11.0F);
        characterIndexLayout.setVisibility(View.GONE);
        int tabChoice = tab + 1;
        // The last argument is true when tab + 1 differs from chartType.
        setMarkerViews(tabChoice, angle, chartType != tabChoice);
    }

    /**
     * Builds the ManyDaysKline JSON, encrypts it with AES using the key and IV string resources,
     * and posts it as para=... to new_url. If building or encrypting throws, params stays null and
     * the post is still sent with it. MyStringCallback decrypts and draws the reply.
     */
    private void requestKlineData() {
        String params;
        try {
            String json = buildManyDaysRequest();
            params = "para=" + AES.encrypt(getResources().getString(R.string.key),
                    getResources().getString(R.string.iv), json);
        } catch (Exception e) {
            Log.e("KweekFragment", "request:" + e.getMessage());
            params = null;
        }
        OkHttpUtils.postString().mediaType(Constants.MEDIA_TYPE).url(getResources().getString(R.string.new_url)).content(params)
                .build().execute(new MyStringCallback());
    }

    /**
     * Creates the DataHelper that both parsing paths use, then runs the cache query on a new
     * thread. The result returns through messageHandler.
     */
    private void loadLocalData() {
        dataHelper = new DataHelper();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // This key must match the string saveLocalData stores, character for character, or
                // a cached reply is never found. member_id is inserted without quotes and defaults
                // to an empty string.
                String action = "{\"action\":\"ManyDaysKline\",\"several_days\":\"" + KmanydayFragment.this.severalDays
                        + "\",\"SecurityID\":\"" + KmanydayFragment.this.stockCode + "\",\"member_id\":"
                        + sharedPreferences.getString("member_id", "") + "}";
                Query<LocalData> dataQuery = KmanydayFragment.this.getLocalDataDao().queryBuilder()
                        .where(LocalDataDao.Properties.Request.eq(action)).build();
                Message localMsg = new Message();
                // The first matching row is used. saveLocalData updates an existing row rather
                // than inserting a second one for the same key.
                if (dataQuery.list().size() > 0) {
                    String localData = dataQuery.list().get(0).getResult();
                    localMsg.what = 1;
                    localMsg.obj = localData;
                } else {
                    // what 2 means nothing was cached, so the handler goes straight to the server.
                    localMsg.what = 2;
                }
                KmanydayFragment.this.messageHandler.sendMessage(localMsg);
                KmanydayFragment.this.cursor.close();
            }
        }).start();// 开启线程获取本地数据
    }

    /**
     * 收盘价在 [from, to] 区间内的和除以 count
     */
    private float averageClose(Integer from, Integer to, Integer count) {
        // Sums closes from..to inclusive and divides by count, which callers pass as the window
        // length. Closes 10, 11, 12, 13 and 14 with count 5 give 60 / 5 = 12. Both ends must be
        // valid indexes into klineBeans.
        float sum = 0.0F;
        for (int index = from; index <= to.intValue(); index++) {
            sum += klineBeans.get(index).close;
        }
        return sum / count.intValue();
    }



    /**
     * Posts the plain stock-signal JSON to new_url2. The request is built twice, once for the body
     * and once for the tag, and each build stores the signal label in dialogExtra.
     * MyStringCallback3 handles the reply; a JSON error while building is only printed.
     */
    private void loadData2(){
        try {
            String code = buildStockSignalRequest();
            OkHttpUtils.postString()
                    .url(getResources().getString(R.string.new_url2))
                    .content(code)
                    .tag(buildStockSignalRequest())
                    .build()
                    .execute(new MyStringCallback3());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures the volume chart: date labels at the bottom, three fixed left-axis labels inside
     * the chart starting at zero, right axis off, no Y scaling and no double-tap zoom. Touch is
     * turned off, so the user cannot select or drag on it directly; it follows the main chart
     * through syncViewport.
     */
    private void setupBarChart(View v){
        volumeChart = (BarChart) v.findViewById(R.id.aBarchart);
        volumeChart.setDrawBorders(true);
        volumeChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        volumeChart.setDescription("");
        volumeChart.setDragEnabled(true);
        volumeChart.setScaleYEnabled(false);
        volumeChart.setDoubleTapToZoomEnabled(false);
        volumeChart.setNoDataText("");

        volumeChart.getLegend().setEnabled(false);
        barXAxis = volumeChart.getXAxis();
        barXAxis.setDrawLabels(true);
        barXAxis.setDrawAxisLine(false);
        barXAxis.setDrawGridLines(true);
        barXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        barXAxis.setTextColor(Color.parseColor("#858D93"));


        barXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // 设置X轴坐标间距
        barXAxis.setSpaceBetweenLabels(15);

        barYAxis = volumeChart.getAxisLeft();
        barYAxis.setAxisMinValue(0f);
        barYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        barYAxis.setDrawAxisLine(false);
        barYAxis.setDrawLabels(true);
        barYAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        barYAxis.setDrawLabels(true);
        barYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        barYAxis.setLabelCount(3, true);


        YAxis rightAxis = volumeChart.getAxisRight();
        // 隐藏右侧的Y轴
        rightAxis.setEnabled(false);

        volumeChart.setDragDecelerationEnabled(true);

        volumeChart.setTouchEnabled(false);

        // Same pattern on every chart. A selection stores HAVE_HIGHLIGHT, highlights the same
        // index on the other five charts, draws the markers, and fills the legends, the detail row
        // and the index panel for that row.
        volumeChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                candleChart.highlightValues(new Highlight[]{highlight});
                bollChart.highlightValues(new Highlight[]{highlight});
                macdChart.highlightValues(new Highlight[]{highlight});
                kdjChart.highlightValues(new Highlight[]{highlight});
                indexChart.highlightValues(new Highlight[]{highlight});
                highlightIndex(entry.getXIndex(), highlight);
                showIndexValues(entry.getXIndex());
                updateDetailPanel(entry.getXIndex(), 1);
                showDiagnosisAt(entry.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                // Clearing passes this chart's number, 3, so every other chart drops its
                // highlight; the detail row then returns to the menu row.
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                clearHighlightsExcept(3);
                updateDetailPanel(0, 2);
                characterIndexLayout.setVisibility(View.GONE);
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
     * Configures the candle main chart shown for the MA tab: no X labels, five fixed price labels
     * inside the left axis, right axis off, no Y scaling and no double-tap zoom. Dragging stays
     * enabled, so the user scrolls this chart directly.
     */
    private void setupPriceChart(View v) {
        candleChart = (CombinedChart) v.findViewById(R.id.aCombinedchart);
        candleChart.setDrawBorders(true);
        candleChart.setBorderWidth(0.5f);
        candleChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        candleChart.setDescription("");
        candleChart.setDragEnabled(true);
        candleChart.setScaleYEnabled(false);
        candleChart.setDoubleTapToZoomEnabled(false); // 禁止双击放大缩小
        candleChart.setNoDataText("");

        Legend legend = candleChart.getLegend();
        legend.setEnabled(false);

        xAxis = candleChart.getXAxis();
        // 绘制X轴刻度坐标
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        xAxis.setTextColor(Color.parseColor("#858D93"));

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // 设置X轴坐标间距
        xAxis.setSpaceBetweenLabels(15);

        candleVolAxis = candleChart.getAxisLeft();
        candleVolAxis.setDrawGridLines(true);
        candleVolAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        candleVolAxis.setDrawAxisLine(false);
        candleVolAxis.setDrawLabels(true);
        candleVolAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        candleVolAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        candleVolAxis.setLabelCount(5, true);

        YAxis rightAxis = candleChart.getAxisRight();
        rightAxis.setEnabled(false);

        candleChart.setDragDecelerationEnabled(true);
        candleChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                bollChart.highlightValues(new Highlight[]{highlight});
                volumeChart.highlightValues(new Highlight[]{highlight});
                macdChart.highlightValues(new Highlight[]{highlight});
                kdjChart.highlightValues(new Highlight[]{highlight});
                indexChart.highlightValues(new Highlight[]{highlight});
                highlightIndex(entry.getXIndex(), highlight);
                showIndexValues(entry.getXIndex());
                updateDetailPanel(entry.getXIndex(), 1);
                showDiagnosisAt(entry.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                clearHighlightsExcept(1);
                updateDetailPanel(0, 2);
                // klineBeans.size() - 3 is the x of the last real row, so clearing the selection
                // brings the legends back to the latest values.
                showIndexValues(klineBeans.size() - 3);
                characterIndexLayout.setVisibility(View.GONE);
                highlightText.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Configures bollChart, the main chart shown for the BOLL tab, with the same axis set-up as
     * the candle chart. Its left axis is the field yAxis.
     */
    private void setupCandleChart(View v) {
        bollChart = (CombinedChart) v.findViewById(R.id.aCandleChart);
        bollChart.setDrawBorders(true);
        bollChart.setBorderWidth(0.5f);
        bollChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        bollChart.setDescription("");
        bollChart.setDragEnabled(true);
        bollChart.setScaleYEnabled(false);
        bollChart.setDoubleTapToZoomEnabled(false);
        bollChart.setNoDataText("");

        Legend legend = bollChart.getLegend();
        legend.setEnabled(false);

        candleXAxis = bollChart.getXAxis();
        // 绘制X轴刻度坐标
        candleXAxis.setDrawLabels(false);
        candleXAxis.setDrawGridLines(true);
        candleXAxis.setDrawAxisLine(false);
        candleXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        candleXAxis.setTextColor(Color.parseColor("#858D93"));

        candleXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // 设置X轴坐标间距
        candleXAxis.setSpaceBetweenLabels(15);

        yAxis = bollChart.getAxisLeft();
        yAxis.setDrawGridLines(true);
        yAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawLabels(true);
        yAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        yAxis.setLabelCount(5, true);

        YAxis rightAxis = bollChart.getAxisRight();
        rightAxis.setEnabled(false);

        bollChart.setDragDecelerationEnabled(true);

        bollChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                candleChart.highlightValues(new Highlight[]{highlight});
                volumeChart.highlightValues(new Highlight[]{highlight});
                macdChart.highlightValues(new Highlight[]{highlight});
                kdjChart.highlightValues(new Highlight[]{highlight});
                indexChart.highlightValues(new Highlight[]{highlight});
                highlightIndex(entry.getXIndex(), highlight);
                showIndexValues(entry.getXIndex());
                updateDetailPanel(entry.getXIndex(), 1);
                showDiagnosisAt(entry.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                // 2 is this chart's number in clearHighlightsExcept.
                clearHighlightsExcept(2);
                updateDetailPanel(0, 2);
                showIndexValues(klineBeans.size() - 3);
                characterIndexLayout.setVisibility(View.GONE);
                highlightText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Binds views and listeners, reads saved settings and builds the six charts. onViewCreated
     * calls it before loadLocalData, so the axes and text views exist before populateCharts writes
     * to them.
     */
    private void initViews(View rootView) {
        initialized = true;
        // syncViewport compares baseYear with the year of the last visible date.
        baseYear = myUntils.getCurrentYear();

        container = (LinearLayout) rootView
                .findViewById(R.id.linear_KlineMain);
        dateRowJ = (LinearLayout) rootView
                .findViewById(R.id.point_lay);

        initLayoutViews(rootView);
        // MA settings load before the charts are built. They touch only the legend views, which
        // initLayoutViews has just bound.
        loadMaSettings();

//		设置周期指数参数值
        emaLongPeriod = sharedPreferences.getInt("MACDLong", 26);
        // When nothing is stored, the defaults are 26, 12 and 9 for MACD and 9, 3 and 3 for KDJ.
        // onHiddenChanged compares against the same keys and defaults to decide whether to
        // rebuild.
        emaShortPeriod = sharedPreferences.getInt("MACDShort", 12);
        macdSignalPeriod = sharedPreferences.getInt("MACDMID", 9);
        kdjPeriod = sharedPreferences.getInt("KDJN1", 9);
        kdjSmoothK = sharedPreferences.getInt("KDJN2", 3);
        kdjSmoothD = sharedPreferences.getInt("KDJN3", 3);
        kdjTitle.setText("KDJ" + "(" + kdjPeriod + "," + kdjSmoothK + ","
                + kdjSmoothD + ")");
        leftSortLayout = (LinearLayout) rootView.findViewById(R.id.linear_leftSort);
        leftSortLayout.setOnClickListener(this);
        indexContainerF = (LinearLayout) getActivity().findViewById(R.id.linear_zhezhao);
        characteristicIndexes = new ArrayList<>();
        // The stored index list must be a JSON array. Gson returns null for an empty string, and
        // the loop below would then throw. Indexes 9 and 10 are left out of the menu.
        characteristicIndexes2 = gson.fromJson(sharedPreferences.getString("CharacteristicIndexInfo", ""), new TypeToken<List<KLineCharacteristicIndex>>() {
        }.getType());
        for (KLineCharacteristicIndex index : characteristicIndexes2) {
            if (index.getIndex() != 9 && index.getIndex() != 10) {
                characteristicIndexes.add(index);
            }
        }

        // characteristicModels stays null when the activity has no list. populateCharts checks for
        // that before matching dates.
        if (!"".equals(((KLineMainActivity) getActivity()).getCharacteristicIndexList())) {
            characteristicModels = gson.fromJson(((KLineMainActivity) getActivity()).getCharacteristicIndexList(), new TypeToken<List<CharacteristicIndexModel>>() {
            }.getType());

        }
        leftPanelJ = (RelativeLayout) rootView.findViewById(R.id.rl_no_login);

        // The login prompt over the index menu shows only while isLogin is 0. onResume checks this
        // again.
        if (sharedPreferences.getInt("isLogin", 0) != 0) {
            leftPanelJ.setVisibility(View.GONE);
        } else {
            leftPanelJ.setVisibility(View.VISIBLE);
        }
        leftPanelJ.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Log.v("TAG", "进入rl_no_login");
                if (sharedPreferences.getInt("isLogin", 0) == 0) {
                    // When only_see is "0", the login screen opens. Any other value shows the
                    // view-only dialog, which cannot be cancelled.
                    String sharedOnlysee = sharedPreferences.getString(
                            "only_see", "0");
                    if ("0".equals(sharedOnlysee)) {
                        startActivity(new Intent(context, MainLoginActivity.class));
                    } else {
                        ShowNoSeeFragmentDialog dialog = ShowNoSeeFragmentDialog
                                .newInstance(context);
                        dialog.setCancelable(false);
                        dialog.show(getActivity().getSupportFragmentManager(),
                                "PushSwitch");

                    }

                }
            }
        });
        leftMenuList = (ListView) rootView
                .findViewById(R.id.lv_leftMenu);
        // Initial menu adapter. loadCharacteristicIndexes later replaces it with a new adapter
        // over the same list object.
        leftMenuAdapter = new KlineLeftMenuCharacterIsticIndexAdapter(getContext(), characteristicIndexes, 1, stockCode);
        leftMenuList.setAdapter(leftMenuAdapter);
        leftMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 只有指标 5 和 15 响应点击
                boolean isEdittext = characteristicIndexes.get(position).getIndex() == 5
                        | characteristicIndexes.get(position).getIndex() == 15;
                // Indexes 5 and 15 are passed as tab; toggleIndexPanel turns them into choices 6
                // and 16.
                if (isEdittext) {
                    KLineUntils.toggleIndexSelection(characteristicIndexes, position, markerPanel);
                    leftMenuAdapter.notifyDataSetChanged();
                    toggleIndexPanel(characteristicIndexes.get(position).getIndex());
                    // Scrolls the chosen item to 350 px from the top over 200 ms.
                    leftMenuList.smoothScrollToPositionFromTop(position, 350, 200);
                }
            }
        });
        // chartType starts from the activity's saved index, before loadCharacteristicIndexes
        // applies its markers.
        chartType = ((KLineMainActivity) getActivity()).getCharacteristicIndex();

        leftLabel = (TextView) rootView.findViewById(R.id.txt_aScaleBig);
        leftLabel.setOnClickListener(this);
        priceLabelL = (TextView) rootView.findViewById(R.id.txt_aScaleSmall);
        priceLabelL.setOnClickListener(this);
        forwardRightsText = (TextView) rootView.findViewById(R.id.txt_afFuQuan);
        forwardRightsText.setOnClickListener(this);
        forwardRightsText.setTextColor(ContextCompat.getColor(context, R.color.klineCharacterTextColorSel));
        backwardRightsText = (TextView) rootView.findViewById(R.id.txt_aeFuQuan);
        backwardRightsText.setOnClickListener(this);
        noRightsText = (TextView) rootView.findViewById(R.id.txt_noFuQuan);
        noRightsText.setOnClickListener(this);
        // Order matters: a view's position in fuQuanTextViews equals the adjustType its click
        // stores, 0 for no adjustment, then 1 and 2.
        fuQuanTextViews = new ArrayList<>();
        fuQuanTextViews.add(noRightsText);
        fuQuanTextViews.add(forwardRightsText);
        fuQuanTextViews.add(backwardRightsText);
        maText = (TextView) rootView.findViewById(R.id.txt_aMA);
        maText.setOnClickListener(this);
        maText.setTextColor(ContextCompat.getColor(context, R.color.klineCharacterTextColorSel));
        bollText = (TextView) rootView.findViewById(R.id.txt_aBoll);
        bollText.setOnClickListener(this);
        // Position 0 is MA and 1 is BOLL, matching the index that showIndexValues and the tab
        // clicks pass to selectTabAndView. Position 2 of bollViews is the double-gold row.
        bollTextViews = new ArrayList<>();
        bollTextViews.add(maText);
        bollTextViews.add(bollText);
        indicatorTab = (TextView) rootView.findViewById(R.id.txt_aZWX);
        indicatorTab.setOnClickListener(this);
        toolbarLayout = (LinearLayout) rootView.findViewById(R.id.linear_RightMenu);
        toolbarLayout.setOnClickListener(this);
        indicatorTextViews = new ArrayList<>();
        indicatorTextViews.add(indicatorTab);

        chartPanelK = (RelativeLayout) rootView
                .findViewById(R.id.wave_view_img);
        dateLabel = (TextView) rootView
                .findViewById(R.id.wave_view_tv);

        int sharedKline = sharedPreferences.getInt("isAPPFirstLoad", 0);

        // isAPPFirstLoad 0 shows the pulsing hint over the MA legend. Clicking the legend sets it
        // to 1, and the hint stays hidden from then on.
        if (sharedKline == 0) {
            chartPanelK.setVisibility(View.VISIBLE);

            dateLabel.setTextColor(ContextCompat.getColor(context,
                    R.color.kmainwhiteandblack));
        } else if (sharedKline == 1) {
            chartPanelK.setVisibility(View.GONE);

            dateLabel
                    .setTextColor(ContextCompat
                            .getColor(
                                    context,
                                    R.color.KlineSetMAMACDKDJSelectedColor));
        }

        // Starts the pulse animation behind the MA hint. The MACD and KDJ hints below use a larger
        // maximum radius.
        leftWaveView = (WaveView) rootView
                .findViewById(R.id.wave_view);
        leftWaveView.setInitialRadius((float) 0.1);
        leftWaveView.setMaxRadius(20);
        leftWaveView.setDuration(600);
        leftWaveView.setSpeed(1000);
        leftWaveView.setColor(ContextCompat.getColor(context,
                R.color.kmainwhiteandblack));
        leftWaveView.start();

        macdPanel = (RelativeLayout) rootView
                .findViewById(R.id.wave_view_imgMacd);
        indexValueM = (TextView) rootView
                .findViewById(R.id.wave_view_tvMacd);

        int sharedMACD = sharedPreferences.getInt("isMACDFirstLoad", 0);

        if (sharedMACD == 0) {
            macdPanel.setVisibility(View.VISIBLE);

            indexValueM.setTextColor(ContextCompat.getColor(context,
                    R.color.kmainwhiteandblack));
        } else if (sharedMACD == 1) {
            macdPanel.setVisibility(View.GONE);

            indexValueM
                    .setTextColor(ContextCompat
                            .getColor(
                                    context,
                                    R.color.KlineSetMAMACDKDJSelectedColor));
        }

        macdWaveView = (WaveView) rootView
                .findViewById(R.id.wave_viewMacd);
        macdWaveView.setInitialRadius((float) 0.1);
        macdWaveView.setMaxRadius(35);
        macdWaveView.setDuration(600);
        macdWaveView.setSpeed(1000);
        macdWaveView.setColor(ContextCompat.getColor(context,
                R.color.kmainwhiteandblack));
        macdWaveView.start();

        flagPanelQ = (RelativeLayout) rootView
                .findViewById(R.id.wave_view_imgKDJ);
        kdjWaveText = (TextView) rootView
                .findViewById(R.id.wave_view_tvKDJ);

        int sharedKDJ = sharedPreferences.getInt("isKDJFirstLoad", 0);

        // The KDJ hint reads its own flag here. The MACD and KDJ clicks, and onHiddenChanged, hide
        // both hints together.
        if (sharedKDJ == 0) {
            flagPanelQ.setVisibility(View.VISIBLE);

            kdjWaveText.setTextColor(ContextCompat.getColor(context,
                    R.color.kmainwhiteandblack));
        } else if (sharedKDJ == 1) {
            flagPanelQ.setVisibility(View.GONE);

            kdjWaveText.setTextColor(ContextCompat.getColor(context,
                    R.color.KlineSetMAMACDKDJSelectedColor));
        }

        kdjWaveView = (WaveView) rootView
                .findViewById(R.id.wave_viewKDJ);

        kdjWaveView.setInitialRadius((float) 0.1);
        kdjWaveView.setMaxRadius(35);
        kdjWaveView.setDuration(600);
        kdjWaveView.setSpeed(1000);
        kdjWaveView.setColor(ContextCompat.getColor(context,
                R.color.kmainwhiteandblack));
        kdjWaveView.start();

        rightPanelR = (RelativeLayout) rootView
                .findViewById(R.id.rela_stockQFlag);
        indexValueS = (TextView) rootView
                .findViewById(R.id.txt_stockQFlag);

        indicatorLayout = (RelativeLayout) rootView.findViewById(R.id.rl_futuzhibiao);
        chartTitle = (TextView) rootView.findViewById(R.id.tv_futuzhibiao);
        chartTitle.setText("成交量");
        // Opens the lower-chart picker. Only volume, MACD and KDJ are visible; the other five
        // items are hidden and would only change the title.
        indicatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomDialog dialog = BottomDialog.create(
                        getActivity().getSupportFragmentManager());
                dialog.setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        final View cjl = (RelativeLayout) v.findViewById(R.id.rl_cjl);
                        final View macd = (RelativeLayout) v.findViewById(R.id.rl_macd);
                        final View kdj = (RelativeLayout) v.findViewById(R.id.rl_kdj);
                        final View qkx = (RelativeLayout) v.findViewById(R.id.rl_qkx);
                        final View rzrq = (RelativeLayout) v.findViewById(R.id.rl_rzrq);
                        final View cjl5 = (RelativeLayout) v.findViewById(R.id.rl_cjl5);
                        final View cjl30 = (RelativeLayout) v.findViewById(R.id.rl_cjl30);
                        final View zhfyt = (RelativeLayout) v.findViewById(R.id.rl_zhfyt);
                        cjl.setVisibility(View.VISIBLE);
                        macd.setVisibility(View.VISIBLE);
                        kdj.setVisibility(View.VISIBLE);
                        qkx.setVisibility(View.GONE);
                        rzrq.setVisibility(View.GONE);
                        cjl5.setVisibility(View.GONE);
                        cjl30.setVisibility(View.GONE);
                        zhfyt.setVisibility(View.GONE);
                        View cancel = (RelativeLayout) v.findViewById(R.id.rl_cancel);
                        cjl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each choice acts only if its chart is hidden. It stores
                                // chartFlag in "downChartFlag" and passes chartFlag - 1, the
                                // chart's position in allCharts.
                                if (volumeChart.getVisibility() == View.GONE) {
                                    chartFlag = 1;
                                    editor.putInt("downChartFlag", chartFlag).commit();

                                    chartTitle.setText("成交量");
                                    if (sharedPreferences.getBoolean("HAVE_HIGHLIGHT", false)) {
                                        highlightText.setVisibility(View.VISIBLE);
                                    } else {
                                        highlightText.setVisibility(View.GONE);
                                    }
                                    KLineUntils.switchChartViewTabs(getActivity(),
                                            allCharts, indexValueLayouts, indicatorTextViews,
                                            chartFlag - 1, "");
                                    volumeChart.setAutoScaleMinMaxEnabled(true);
                                }
                                dialog.dismiss();
                            }
                        });

                        macd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (macdChart.getVisibility() == View.GONE) {
                                    chartFlag = 2;
                                    editor.putInt("downChartFlag", chartFlag).commit();
                                    chartTitle.setText("MACD");
                                    KLineUntils.switchChartView(getActivity(),
                                            allCharts, indexValueLayouts, chartFlag - 1, "");
                                    macdChart.setAutoScaleMinMaxEnabled(true);
                                }
                                dialog.dismiss();
                            }
                        });

                        kdj.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (kdjChart.getVisibility() == View.GONE) {
                                    chartFlag = 3;
                                    editor.putInt("downChartFlag", chartFlag).commit();
                                    chartTitle.setText("KDJ");
                                    KLineUntils.switchChartView(getActivity(),
                                            allCharts, indexValueLayouts, chartFlag - 1, "");
                                    kdjChart.setAutoScaleMinMaxEnabled(true);
                                }
                                dialog.dismiss();
                            }
                        });

                        qkx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chartTitle.setText("乾坤线");
                                dialog.dismiss();
                            }
                        });

                        rzrq.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chartTitle.setText("融资融券");
                                dialog.dismiss();
                            }
                        });

                        cjl5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chartTitle.setText("开盘5分钟成交量");
                                dialog.dismiss();
                            }
                        });

                        cjl30.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chartTitle.setText("开盘30分钟成交量");
                                dialog.dismiss();
                            }
                        });

                        zhfyt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chartTitle.setText("中华方圆图");
                                dialog.dismiss();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                }).setLayoutRes(R.layout.dialog_futuzhibiao_layout)
                        .setDimAmount(0.5f)
                        .setCancelOutside(true)
                        .setTag("BottomDialog")
                        .show();
            }
        });


        // Chart set-up order is the two main charts, then volume, MACD, KDJ and index. The
        // listeners below need all six fields assigned.
        setupPriceChart(rootView);
        setupCandleChart(rootView);
        setupBarChart(rootView);
        initMacdChart(rootView);
        initKdjChart(rootView);
        initLineChart(rootView);
        // chartList uses the same sequence that clearHighlightsExcept numbers 1 to 6.
        chartList = new ArrayList<>();
        chartList.add(candleChart);
        chartList.add(bollChart);
        chartList.add(volumeChart);
        chartList.add(macdChart);
        chartList.add(kdjChart);
        chartList.add(indexChart);
        allCharts = new ArrayList<>();
        allCharts.add(volumeChart);
        allCharts.add(macdChart);
        allCharts.add(kdjChart);
        allCharts.add(indexChart);


        chargeRemindLayout = (LinearLayout) rootView.findViewById(R.id.linear_chargeReminding);
        chargeRemindLayout.setOnClickListener(this);
        surplusLayout = (RelativeLayout) rootView.findViewById(R.id.linear_chargeReminding_redbag);
        // After its click handler runs, the panel is disabled, so the signal request and the
        // stock-signal post each go out once. The socket message is sent only if the application's
        // binder exists.
        surplusLayout.setOnClickListener(new OnDoubleClickListener(2000) {
            @Override
            public void onNoDoubleClick(View v) {

                Log.v("TAG", "未订购遮挡层=" + chartType);

                try {
                    if (context != null) {
                        if (ApplicationClass.getInstance().mMyBinder != null) {
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildStockSignalRequest());
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadData2();
                surplusLayout.setFocusable(false);
                surplusLayout.setFocusableInTouchMode(false);
                surplusLayout.setEnabled(false);
            }
        });

        chargeRedBagLayout = (LinearLayout) rootView.findViewById(R.id.ll_cr_rb);
        surplusText = (TextView) rootView.findViewById(R.id.tv_cr_rb);

        // updateChartTabs needs the charts and legends bound above.
        updateChartTabs();

        // Applies the saved characteristic index. It must follow chart set-up because
        // setMarkerViews draws on both main charts.
        loadCharacteristicIndexes();
        markerPanel = (RelativeLayout) rootView.findViewById(R.id.rela_nodataInfo);
        characteristicText = (TextView) rootView.findViewById(R.id.txt_noDataInfo1);
        characteristicHint = (TextView) rootView.findViewById(R.id.txt_noDataInfo3);

        // 各图表之间联动手势
        candleChart.setOnChartGestureListener(new CoupleChartGestureListener(candleChart, new Chart[]{volumeChart, macdChart, kdjChart, bollChart, indexChart}));
        // Each chart gets its own listener naming the other five, so a gesture on whichever chart
        // receives touches is copied to the rest.
        bollChart.setOnChartGestureListener(new CoupleChartGestureListener(bollChart, new Chart[]{volumeChart, macdChart, kdjChart, candleChart, indexChart}));
        volumeChart.setOnChartGestureListener(new CoupleChartGestureListener(volumeChart, new Chart[]{candleChart, macdChart, kdjChart, bollChart, indexChart}));
        macdChart.setOnChartGestureListener(new CoupleChartGestureListener(macdChart, new Chart[]{candleChart, volumeChart, kdjChart, bollChart, indexChart}));
        kdjChart.setOnChartGestureListener(new CoupleChartGestureListener(kdjChart, new Chart[]{candleChart, volumeChart, macdChart, bollChart, indexChart}));
        indexChart.setOnChartGestureListener(new CoupleChartGestureListener(indexChart, new Chart[]{candleChart, volumeChart, macdChart, bollChart, kdjChart}));

        // 999 is read when no tab was ever saved; it is passed unchanged to selectTabWithCharts.
        adjustType = sharedPreferences.getInt("FuQuan", 999);
        KLineUntils.selectTabWithCharts(getActivity(), fuQuanTextViews, tabViews, chartList, adjustType);
        bottomPanelH5 = (LinearLayout) rootView.findViewById(R.id.linear_char);
        bottomPanelH5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // See switchChart: the stored flag is passed as switchChart's own flag, which
                // moves on to the next lower chart.
                int chartFlagH5 = sharedPreferences.getInt("downChartFlag", 1);
                switchChart(chartFlagH5);// 切换底部图形类型

            }
        });
    }

    /**
     * Configures the KDJ lower chart: three fixed labels inside the left axis, dates at the
     * bottom, right axis off and touch off. Its listener mirrors the volume chart's and clears
     * with number 5.
     */
    private void initKdjChart(View v) {
        kdjChart = (CombinedChart) v.findViewById(R.id.aLinechart_KDJ);
        kdjChart.setDrawBorders(true);
        kdjChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        kdjChart.setDescription("");
        kdjChart.setDragEnabled(true);// 设置是否可以通过拖动来改变图表展示的可视区域,默认值为false
        kdjChart.setScaleYEnabled(false); // 禁止Y轴缩放
        kdjChart.setDoubleTapToZoomEnabled(false);
        kdjChart.setNoDataText("");
        kdjChart.getLegend().setEnabled(false);// 隐藏左下角图例
        kdjXAxis = kdjChart.getXAxis();
        kdjXAxis.setDrawLabels(true); // X坐标轴文字
        kdjXAxis.setDrawAxisLine(false); // X坐标轴线
        kdjXAxis.setDrawGridLines(true);// X坐标刻度竖线
        kdjXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        kdjXAxis.setTextColor(Color.parseColor("#858D93"));
        kdjXAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // X座标轴线在图表的位置
        kdjXAxis.setSpaceBetweenLabels(15);// 数字标签之间的距离，数值0就是显示所有的点、1就是隔一个、2就是隔二个。默认2
        kdjYAxis = kdjChart.getAxisLeft();
        kdjYAxis.setDrawAxisLine(false);// 左侧Y轴表示 y轴线
        kdjYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        kdjYAxis.setDrawAxisLine(false);
        kdjYAxis.setDrawLabels(true); // 坐标轴文字
        kdjYAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        kdjYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);// 数值位置
        kdjYAxis.setLabelCount(3, true);
        kdjChart.getAxisRight().setEnabled(false); // 隐藏右坐标轴
        kdjChart.setDragDecelerationEnabled(true);
        kdjChart.setTouchEnabled(false);

        kdjChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                candleChart.highlightValues(new Highlight[]{h});
                bollChart.highlightValues(new Highlight[]{h});
                volumeChart.highlightValues(new Highlight[]{h});
                macdChart.highlightValues(new Highlight[]{h});
                indexChart.highlightValues(new Highlight[]{h});
                highlightIndex(e.getXIndex(), h);
                showIndexValues(e.getXIndex());
                updateDetailPanel(e.getXIndex(), 1);
                showDiagnosisAt(e.getXIndex());

            }

            @Override
            public void onNothingSelected() {
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                clearHighlightsExcept(5);
                updateDetailPanel(0, 2);
                characterIndexLayout.setVisibility(View.GONE);
                highlightText.setVisibility(View.GONE);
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
     * Configures the MACD lower chart like the KDJ one. Its left axis is the field macdAxis, which
     * populateCharts gives an MACD formatter, and it clears with number 4.
     */
    private void initMacdChart(View v) {
        macdChart = (CombinedChart) v.findViewById(R.id.aBarchart_MACD);
        macdChart.setDrawBorders(true);
        macdChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        macdChart.setDescription("");
        macdChart.setDragEnabled(true);// 设置是否可以通过拖动来改变图表展示的可视区域,默认值为false
        macdChart.setScaleYEnabled(false); // 禁止Y轴缩放
        macdChart.setDoubleTapToZoomEnabled(false);
        macdChart.setNoDataText("");
        macdChart.getLegend().setEnabled(false);// 隐藏左下角图例
        macdXAxis = macdChart.getXAxis();
        macdXAxis.setDrawLabels(true); // X坐标轴文字
        macdXAxis.setDrawAxisLine(false); // X坐标轴线
        macdXAxis.setDrawGridLines(true);// X坐标刻度竖线
        macdXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        macdXAxis.setTextColor(Color.parseColor("#858D93"));
        macdXAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // X座标轴线在图表的位置
        macdXAxis.setSpaceBetweenLabels(15);// 数字标签之间的距离，数值0就是显示所有的点、1就是隔一个、2就是隔二个。默认2
        macdAxis = macdChart.getAxisLeft();
        macdAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        macdAxis.setDrawAxisLine(false);// 左侧Y轴表示 y轴线
        macdAxis.setDrawLabels(true); // 坐标轴文字
        macdAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor)); // 数值颜色
        macdAxis.setDrawLabels(true); // 设置 标签 文字
        macdAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);// 数值位置
        macdAxis.setLabelCount(3, true);
        macdChart.getAxisRight().setEnabled(false); // 隐藏右坐标轴
        macdChart.setDragDecelerationEnabled(true);
        macdChart.setTouchEnabled(false);

        macdChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                candleChart.highlightValues(new Highlight[]{h});
                bollChart.highlightValues(new Highlight[]{h});
                volumeChart.highlightValues(new Highlight[]{h});
                kdjChart.highlightValues(new Highlight[]{h});
                indexChart.highlightValues(new Highlight[]{h});
                highlightIndex(e.getXIndex(), h);
                showIndexValues(e.getXIndex());
                updateDetailPanel(e.getXIndex(), 1);
                showDiagnosisAt(e.getXIndex());

            }

            @Override
            public void onNothingSelected() {
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                clearHighlightsExcept(4);
                updateDetailPanel(0, 2);
                characterIndexLayout.setVisibility(View.GONE);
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
     * Binds the legend and value views. Several lists built here are indexed by position
     * elsewhere: bollViews (MA, BOLL, double gold), indexValueLayouts (volume, MACD, KDJ, index)
     * and tabViews. Their order must not change.
     */
    private void initLayoutViews(View v) {
        // 主图 和 副图
        maValueLayout = (LinearLayout) v.findViewById(R.id.linear_MaValue);
        maValueLayout.setOnClickListener(this);
        otherValueLayout = (LinearLayout) v.findViewById(R.id.linear_otherValue);

        bollLayout = (LinearLayout) v.findViewById(R.id.linear_boll); // 布林指标
        doubleGoldLayout = (LinearLayout) v.findViewById(R.id.linear_stock_doubleGold); // 双金叉
        h1ValueText = (TextView) v.findViewById(R.id.txt_stock_H1Value);
        h2ValueText = (TextView) v.findViewById(R.id.txt_stock_H2Value);
        h3ValueText = (TextView) v.findViewById(R.id.txt_stock_H3Value);
        bollViews = new ArrayList<View>();
        bollViews.add(maValueLayout);
        bollViews.add(bollLayout);
        bollViews.add(doubleGoldLayout);

        volumeValueLayout = (LinearLayout) v.findViewById(R.id.linear_aVolalue);
        // The volume value row starts hidden; the volume figure appears through highlightText
        // instead.
        volumeValueLayout.setVisibility(View.GONE);

        kdjValueLayout = (LinearLayout) v.findViewById(R.id.linear_aKDJValue);
        kdjValueLayout.setOnClickListener(this);
        macdValueLayout = (LinearLayout) v.findViewById(R.id.linear_aMACDValue);
        macdValueLayout.setOnClickListener(this);
        zwxValueLayout = (LinearLayout) v.findViewById(R.id.linear_aZWXValue);

        indexValueLayouts = new ArrayList<View>();
        indexValueLayouts.add(volumeValueLayout);
        indexValueLayouts.add(macdValueLayout);
        indexValueLayouts.add(kdjValueLayout);
        indexValueLayouts.add(zwxValueLayout);

        // k反线 和 mp 主图
        klineFeiLayout = (LinearLayout) v.findViewById(R.id.linear_klineFei);
        ma5Container = (LinearLayout) v.findViewById(R.id.linear_mpandroid);// mp 主图
        klineFeiImage = (ImageView) v.findViewById(R.id.img_klineFei);
        klineFeiImage.setOnClickListener(this);

        tabViews = new ArrayList<View>();
        tabViews.add(klineFeiLayout);
        tabViews.add(ma5Container);

        // MA列表
        k5Text = (TextView) v.findViewById(R.id.txt_txtK5);
        k10Text = (TextView) v.findViewById(R.id.txt_txtK10);
        k20Text = (TextView) v.findViewById(R.id.txt_txtK20);
        k60Text = (TextView) v.findViewById(R.id.txt_txtK60);
        k120Text = (TextView) v.findViewById(R.id.txt_txtK120);
        k250Text = (TextView) v.findViewById(R.id.txt_txtK250);

        // MA的value值
        ak5Text = (TextView) v.findViewById(R.id.txt_ak5);
        ak10Text = (TextView) v.findViewById(R.id.txt_ak10);
        ak20Text = (TextView) v.findViewById(R.id.txt_ak20);
        ak60Text = (TextView) v.findViewById(R.id.txt_ak60);
        ak120Text = (TextView) v.findViewById(R.id.txt_ak120);
        ma250Value = (TextView) v.findViewById(R.id.txt_ak250);

        highlightText = (TextView) v.findViewById(R.id.txt_Volume);
        boll20Text = (TextView) v.findViewById(R.id.txt_aboll20); // boll
        bollUpText = (TextView) v.findViewById(R.id.txt_aUP);
        bollDownText = (TextView) v.findViewById(R.id.txt_aDN);

        // 指标的kdj 文字布局
        kdjTitle = (TextView) v.findViewById(R.id.txt_KDJInfo);// 指标 KDJ
        kdjKText = (TextView) v.findViewById(R.id.txt_aKDJ_K);
        kdjDText = (TextView) v.findViewById(R.id.txt_aKDJ_D);
        kdjJText = (TextView) v.findViewById(R.id.txt_aKDJ_J);

        // 指标的MACD 文字布局
        difLabel = (TextView) v.findViewById(R.id.txt_aDIF); //MACD 指标
        deaLabel = (TextView) v.findViewById(R.id.txt_aDEA);
        macdValueText = (TextView) v.findViewById(R.id.txt_aMACDvalue);

        zwxText1 = (TextView) v.findViewById(R.id.txt_aZWX_1);
        zwxText2 = (TextView) v.findViewById(R.id.txt_aZWX_2);
        zwxText3 = (TextView) v.findViewById(R.id.txt_aZWX_3);
        zwxText4 = (TextView) v.findViewById(R.id.txt_aZWX_4);

        // 最新数据相关的txt
        chartPanel = (LinearLayout) getActivity().findViewById(
                R.id.linear_kInfo);
        // container is reassigned here to the activity's menu row. updateDetailPanel swaps it with
        // chartPanel.
        container = (LinearLayout) getActivity()
                .findViewById(R.id.linear_kMenu);
        klineChuangLayout = (RelativeLayout) getActivity()
                .findViewById(R.id.rl_kechuang);
        klineChuangLayout.setVisibility(View.GONE);

        gDataText = (TextView) getActivity().findViewById(R.id.txt_gData);
        openValueText = (TextView) getActivity().findViewById(R.id.txt_openValue); // 开
        highValueText = (TextView) getActivity().findViewById(R.id.txt_highValue);// 高
        lowValueText = (TextView) getActivity().findViewById(R.id.txt_lowValue);  // 低
        closeValueText = (TextView) getActivity().findViewById(R.id.txt_closeValue);// 收
        volValueText = (TextView) getActivity().findViewById(R.id.txt_volValue);
        priceDealText = (TextView) getActivity().findViewById(R.id.txt_priceDeal);// 成交
        valueBackText = (TextView) getActivity().findViewById(R.id.txt_valueBack);
        priceBackText = (TextView) getActivity().findViewById(R.id.txt_priceBack);
        fluctuationText = (TextView) getActivity().findViewById(R.id.txt_valueFluctuation); // 振幅
        priceRiseRateText = (TextView) getActivity().findViewById(R.id.txt_valuePriceRiseRate);
        // indexViews is handed to bindKLineRow in this fixed order, starting with date, open,
        // high, low, close and volume.
        indexViews = new ArrayList<TextView>();
        indexViews.add(gDataText);
        indexViews.add(openValueText);
        indexViews.add(highValueText);
        indexViews.add(lowValueText);
        indexViews.add(closeValueText);
        indexViews.add(volValueText);
        indexViews.add(fluctuationText);
        indexViews.add(priceRiseRateText);
        indexViews.add(priceDealText);
        indexViews.add(valueBackText);
        indexViews.add(priceBackText);

        titleLayout = (RelativeLayout) getActivity().findViewById(R.id.Rela_title);
        // 字符指标相关txt
        characterIndexLayout = (RelativeLayout) v
                .findViewById(R.id.linear_CharactIndex);
        characterIndexLayout.setOnClickListener(this); // 字符指标 视图
        characterIndexTitleText = (TextView) v
                .findViewById(R.id.txt_CharactIndexTitle); // 字符指标标题
        characterIndexRedText = (TextView) v
                .findViewById(R.id.txt_CharactIndexRed);
        characterIndexRed2Text = (TextView) v
                .findViewById(R.id.txt_CharactIndexRed2);
        characterIndexContentLayout = (LinearLayout) v
                .findViewById(R.id.linear_CharactIndexContent); // 字符指标的内容视图
        index1Text = (TextView) v.findViewById(R.id.txt_index1);
        index2Text = (TextView) v.findViewById(R.id.txt_index2);
        index3Text = (TextView) v.findViewById(R.id.txt_index3);
        index4Text = (TextView) v.findViewById(R.id.txt_index4);
        index5Text = (TextView) v.findViewById(R.id.txt_index5);
        index6Text = (TextView) v.findViewById(R.id.txt_index6);

        diagnosisLayout = (LinearLayout) v.findViewById(R.id.linear_yuImage);
        diagnosisIcon1 = (ImageView) v.findViewById(R.id.img_yu1);
        diagnosisIcon2 = (ImageView) v.findViewById(R.id.img_yu2);
        diagnosisIcon3 = (ImageView) v.findViewById(R.id.img_yu3);
        diagnosisIcon4 = (ImageView) v.findViewById(R.id.img_yu4);
        diagnosisIcon5 = (ImageView) v.findViewById(R.id.img_yu5);
        diagnosisIcon6 = (ImageView) v.findViewById(R.id.img_yu6);
        diagnosisIcon7 = (ImageView) v.findViewById(R.id.img_yu7);
        diagnosisIcons = new ArrayList<>(); // 7个标识图
        diagnosisIcons.add(diagnosisIcon1);
        diagnosisIcons.add(diagnosisIcon2);
        diagnosisIcons.add(diagnosisIcon3);
        diagnosisIcons.add(diagnosisIcon4);
        diagnosisIcons.add(diagnosisIcon5);
        diagnosisIcons.add(diagnosisIcon6);
        diagnosisIcons.add(diagnosisIcon7);
        // tabViews now holds five views: the fee layout, the main MP layout, the index panel, the
        // detail row and the menu row.
        tabViews.add(characterIndexLayout);
        tabViews.add(chartPanel);
        tabViews.add(container);
    }


    /**
     * Configures the index chart for the ZiWu lines, with a dashed horizontal limit line at 66 on
     * its left axis. It clears with number 6.
     */
    private void initLineChart(View view) {

        indexChart = (CombinedChart) view.findViewById(R.id.aLinechart_ZWX);

        indexChart.setDrawBorders(true);// 设置是否显示表格边框
        indexChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        indexChart.setDescription("");
        indexChart.setDragEnabled(true);
        indexChart.setScaleYEnabled(false);
        indexChart.setDoubleTapToZoomEnabled(false);
        indexChart.setNoDataText("");
        indexChart.getLegend().setEnabled(false);

        macdXAxisZ = indexChart.getXAxis();
        macdXAxisZ.setDrawLabels(true);// 设置是否显示X轴上的刻度文字
        macdXAxisZ.setDrawAxisLine(false);// 是否显示 XAxis 轴线
        macdXAxisZ.setDrawGridLines(true);// 是否显示 XAxis 刻度线
        macdXAxisZ.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        macdXAxisZ.setTextColor(Color.parseColor("#858D93"));
        macdXAxisZ.setPosition(XAxis.XAxisPosition.BOTTOM);// 设置该轴的位置
        macdXAxisZ.setSpaceBetweenLabels(15);// 设置X轴标签的间隔

        LimitLine limitLine = new LimitLine(66f, "66");
        limitLine.setLineWidth(1f);
        limitLine.enableDashedLine(10f, 10f, 0f);
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        limitLine.setTextSize(10f);
        limitLine.setTextColor(Color.WHITE);

        kdjChartAxis = indexChart.getAxisLeft();

        kdjChartAxis.setDrawAxisLine(false);
        kdjChartAxis.setDrawGridLines(true);
        kdjChartAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        kdjChartAxis.setDrawLabels(true);
        kdjChartAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        kdjChartAxis.addLimitLine(limitLine);
        kdjChartAxis.setLabelCount(3, true);

        indexChart.getAxisRight().setEnabled(false);
        indexChart.setDragDecelerationEnabled(true);

        indexChart.setTouchEnabled(false);

        indexChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                candleChart.highlightValues(new Highlight[]{highlight});
                bollChart.highlightValues(new Highlight[]{highlight});
                volumeChart.highlightValues(new Highlight[]{highlight});
                macdChart.highlightValues(new Highlight[]{highlight});
                kdjChart.highlightValues(new Highlight[]{highlight});
                highlightIndex(entry.getXIndex(), highlight);
                showIndexValues(entry.getXIndex());
                updateDetailPanel(entry.getXIndex(), 1);
                showDiagnosisAt(entry.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                clearHighlightsExcept(6);
                updateDetailPanel(0, 2);
                characterIndexLayout.setVisibility(View.GONE);
                highlightText.setVisibility(View.GONE);
            }
        });

        indexChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    //刷新剩余次数信息
    private void refreshSurplusInfo() {
        // With cover "1", the remaining-count panel shows "(surplus_num/view_sum)", for example
        // "(2/5)". Otherwise it is hidden, and the charge reminder also hides once is_view is "1".
        KLineMainActivity kLineMainActivity = (KLineMainActivity) getActivity();
        String cover = kLineMainActivity.getCover();
        if ("1".equals(cover)) {
            surplusText.setText("(" + BaseFragment.sharedPreferences.getString("surplus_num", "0") + "/" + BaseFragment.sharedPreferences.getString("view_sum", "0") + ")");
            surplusLayout.setVisibility(View.VISIBLE);
        } else {
            if ("1".equals(BaseFragment.sharedPreferences.getString("is_view", "0"))) {
                chargeRemindLayout.setVisibility(View.GONE);
            }
            surplusLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Stores the arguments that onCreate reads back. For a non-empty member_id it also sends a
     * ManyDaysKline request over the application's binder, if bound, before the fragment is shown.
     * That message carries axis Y but no app_version.
     */
    public static KmanydayFragment newInstance(String page, String severalDays, String symbol, String tColor, String stockType, String member_id) {
        Bundle args = new Bundle();
        args.putString("SecurityID", page);
        args.putString("type", severalDays);
        args.putString("Symbol", symbol);
        args.putString("tColor", tColor);
        args.putString("StockType", stockType);
        args.putString("member_id", member_id);
        KmanydayFragment fragment = new KmanydayFragment();
        fragment.setArguments(args);
        if (!"".equals(member_id)) {
            try {
                JSONObject object = new JSONObject();
                object.put("action", "ManyDaysKline");
                object.put("several_days", severalDays);
                object.put("SecurityID", page);
                object.put("member_id", member_id);
                object.put("axis", "Y");
                ApplicationClass.getInstance();
                if (ApplicationClass.mMyBinder != null) {
                    ApplicationClass.getInstance();
                    ApplicationClass.mMyBinder.sendMessage(object.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return fragment;
    }

    //缓存数据
    private void saveLocalData(String result) {
        // Upserts the raw reply under the same request key that loadLocalData looks up. An
        // existing row keeps its id and is updated, so each key keeps a single row.
        String request = "{\"action\":\"ManyDaysKline\",\"several_days\":\"" + severalDays +
                "\",\"SecurityID\":\"" + stockCode + "\",\"member_id\":" + BaseFragment.sharedPreferences.getString("member_id", "") + "}";
        LocalData thisLocalData = new LocalData();
        thisLocalData.setRequest(request);
        thisLocalData.setResult(result);
        List<LocalData> list = daoSession4.getLocalDataDao().queryBuilder().
                where(LocalDataDao.Properties.Request.eq(request)).build().list();
        if (list.size() > 0) {
            thisLocalData.setId(list.get(0).getId());
            daoSession4.getLocalDataDao().update(thisLocalData);
        } else {
            daoSession4.getLocalDataDao().insert(thisLocalData);
        }
    }

    /**
     * 根据传入的参数，调整数据线并返回
     */
    private LineDataSet createLineDataSet(String daySign, ArrayList<Entry> yVals) {
        // The label chooses the style. "0" is the transparent close line with full highlight;
        // "dif", "K" and "ZWX3" highlight with a vertical line only; all others cannot be
        // highlighted. MA lines take their per-point colour lists, so placeholder points stay
        // invisible. Unknown labels keep the library's default colour.
        LineDataSet set = new LineDataSet(yVals, daySign + "线");
        if (daySign.equals("0")) {
            set.setHighlightEnabled(true);
            set.setDrawHorizontalHighlightIndicator(true);
            set.setHighLightColor(Color.parseColor("#00abec"));

        } else if (daySign.equals("dif") || daySign.equals("K") || daySign.equals("ZWX3")) {
            set.setHighlightEnabled(true);
            set.setDrawHorizontalHighlightIndicator(false);
            set.setHighLightColor(Color.parseColor("#00abec"));

        } else {
            set.setHighlightEnabled(false);
        }
        set.setDrawValues(false);
        // The colour chain is separate from the highlight chain: "ZWX3" gets its highlight above
        // and its colour near the end.
        if (daySign.equals("0")) {
            set.setColor(Color.parseColor("#00000000"));
        } else if (daySign.equals("5")) {
            set.setColors(ma5Colors);
        } else if (daySign.equals("dif") || daySign.equals("K")) {
            set.setColor(Color.parseColor("#ffe431"));
        } else if (daySign.equals("10")) {
            set.setColors(ma10Colors);
        } else if (daySign.equals("dea") || daySign.equals("D") || daySign.equals("UP")) {
            set.setColor(Color.parseColor("#31ccff"));
        } else if (daySign.equals("20")) {
            set.setColors(ma20Colors);
        } else if (daySign.equals("J") || daySign.equals("LO")) {
            set.setColor(Color.parseColor("#f64be4"));
        } else if (daySign.equals("ZWX1") || daySign.equals("ZWX5") || daySign.equals("ZWX9")) {
            set.setColor(Color.parseColor("#f64be4"));
        } else if (daySign.equals("ZWX2") || daySign.equals("ZWX4") || daySign.equals("ZWX6") || daySign.equals("ZWX8") || daySign.equals("ZWX10") || daySign.equals("ZWX12")) {
            set.setColor(Color.parseColor("#31ccff"));
        } else if (daySign.equals("B20")) {
            set.setColor(Color.parseColor("#ffe431"));
        } else if (daySign.equals("60")) {
            set.setColors(ma60Colors);
        } else if (daySign.equals("120")) {
            set.setColors(ma120Colors);
        } else if (daySign.equals("250")) {
            set.setColors(ma250Colors);
        } else if (daySign.equals("ZWX3")) {
            set.setColor(ContextCompat.getColor(context, R.color.k5));
        } else if (daySign.equals("ZWX13")) {
            set.setColor(ContextCompat.getColor(context, R.color.k60));
        } else if (daySign.equals("ZWX7")) {
            set.setColor(ContextCompat.getColor(context, R.color.k20));
        } else if (daySign.equals("ZWX11")) {
            set.setColor(ContextCompat.getColor(context, R.color.k10));
        }
        set.setLineWidth(1f);// 设置线宽
        set.setDrawCircles(false);

        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        return set;
    }

	/**
	 * Rebuilds all six charts from klineBeans. Rows from size - padCount on are pad rows that
	 * repeat the last real values, and the last two rows are drawn at x = size - 3.
	 */
	private void populateCharts(ArrayList<KLineBean> klineBeans, int type) {
		lastVisibleIndex = klineBeans.size() - 1;
		currentIndex = klineBeans.size() - 1;
		// One zoom step per 65 rows, rounded up: 200 rows give 200 / 65 + 1 = 4, and 130 rows give
		// 2.
		if (klineBeans.size() % 65 != 0) {
			scaleFactor = klineBeans.size() / 65 + 1;
		} else {
			scaleFactor = klineBeans.size() / 65;
		}
		// Seeds for the KDJ pass: previous K and D are 50, and the window high and low are 0 and
		// 100000, so the first comparisons take the real prices.
		maxScaleY = 50.0F;
		chartWidth = 50.0F;
		chartOffset = 0.0F;
		chartLimit = 100000.0F;
		kValue = 0.0F;
		dValue = 0.0F;
		jValue = 0.0F;
		// deaValue is zeroed for calcMacd. emaFast and emaSlow are reset as well, while calcMacd's
		// own EMAs are overwritten at row 0.
		deaValue = 0.0F;
		emaFast = 0.0F;
		emaSlow = 0.0F;
		// The volume unit chosen from the maximum sets the formatter divisor: 10^6 for "万手", 10^10
		// for "亿手", and 10^2 otherwise.
		String unit = myYAxisValue.getUnitByValue(dataHelper.getMaxHigh());
		int count = 2;
		if ("万手".equals(unit)) {
			count = 6;
		} else if ("亿手".equals(unit)) {
			count = 10;
		}
		xLabels = new ArrayList<>();
		barYAxis.setValueFormatter(new VolFormatter((float) Math.pow(10.0, count), 1, 1));
		volumeColors = new ArrayList<>();
		volumeEntries = new ArrayList<>();
		candleVolAxis.setValueFormatter(new CandleVolFormatter());
		yAxis.setValueFormatter(new CandleVolFormatter());
		bollUpperEntries = new ArrayList<>();
		bollLowerEntries = new ArrayList<>();
		macdEntries = new ArrayList<>();
		macdColors = new ArrayList<>();
		macdDifEntries = new ArrayList<>();
		macdDeaEntries = new ArrayList<>();
		macdAxis.setValueFormatter(new MACDVolFormatter());
		kdjBarEntries = new ArrayList<>();
		kEntries = new ArrayList<>();
		dEntries = new ArrayList<>();
		jEntries = new ArrayList<>();
		kdjYAxis.setValueFormatter(new MACDVolFormatter());
		ziWuBarEntries = new ArrayList<>();
		ziWu1Entries = new ArrayList<>();
		ziWu2Entries = new ArrayList<>();
		ziWu3Entries = new ArrayList<>();
		ziWu4Entries = new ArrayList<>();
		ziWu5Entries = new ArrayList<>();
		ziWu6Entries = new ArrayList<>();
		ziWu7Entries = new ArrayList<>();
		ziWu8Entries = new ArrayList<>();
		ziWu9Entries = new ArrayList<>();
		ziWu10Entries = new ArrayList<>();
		ziWu11Entries = new ArrayList<>();
		ziWu12Entries = new ArrayList<>();
		ziWu13Entries = new ArrayList<>();
		kdjChartAxis.setValueFormatter(new MACDVolFormatter());
		// The price and ZiWu arrays hold only real rows, size - padCount entries.
		openPrices = new double[klineBeans.size() - dataHelper.getPadCount()];
		closePrices = new double[klineBeans.size() - dataHelper.getPadCount()];
		highPrices = new double[klineBeans.size() - dataHelper.getPadCount()];
		lowPrices = new double[klineBeans.size() - dataHelper.getPadCount()];
		ziWu1Values = new double[klineBeans.size() - dataHelper.getPadCount()];
		ziWu2Values = new double[klineBeans.size() - dataHelper.getPadCount()];
		ziWu3Values = new double[klineBeans.size() - dataHelper.getPadCount()];
		ziWu4Values = new double[klineBeans.size() - dataHelper.getPadCount()];
		ziWu5Values = new double[klineBeans.size() - dataHelper.getPadCount()];
		ziWu6Values = new double[klineBeans.size() - dataHelper.getPadCount()];
		ziWu7Values = new double[klineBeans.size() - dataHelper.getPadCount()];
		ziWu8Values = new double[klineBeans.size() - dataHelper.getPadCount()];
		ziWu9Values = new double[klineBeans.size() - dataHelper.getPadCount()];
		ziWu10Values = new double[klineBeans.size() - dataHelper.getPadCount()];
		ziWu11Values = new double[klineBeans.size() - dataHelper.getPadCount()];
		ziWu12Values = new double[klineBeans.size() - dataHelper.getPadCount()];
		ziWu13Values = new double[klineBeans.size() - dataHelper.getPadCount()];
		candleColors = new ArrayList<>();
		candleEntries = new ArrayList<>();
		closeEntries = new ArrayList<>();
		ma5Entries = new ArrayList<>();
		ma10Entries = new ArrayList<>();
		ma20Entries = new ArrayList<>();
		ma60Entries = new ArrayList<>();
		ma120Entries = new ArrayList<>();
		ma250Entries = new ArrayList<>();
		bollMidEntries = new ArrayList<>();
		ma5Colors = new ArrayList<>();
		ma10Colors = new ArrayList<>();
		ma20Colors = new ArrayList<>();
		ma60Colors = new ArrayList<>();
		ma120Colors = new ArrayList<>();
		ma250Colors = new ArrayList<>();
		ema6Entries = new ArrayList<>();
		ema18Entries = new ArrayList<>();
		ema108Entries = new ArrayList<>();
		stickLineEntries = new ArrayList<>();
		ma5Line = new ArrayList<>();
		ma10Line = new ArrayList<>();
		ema12Entries = new ArrayList<>();
		ema26Entries = new ArrayList<>();
		diffEntries = new ArrayList<>();
		deaSmoothEntries = new ArrayList<>();
		highestHighList = new ArrayList<>();
		lowestLowList = new ArrayList<>();
		rsvEntries = new ArrayList<>();
		kLine = new ArrayList<>();
		dLine = new ArrayList<>();
		buy1Flags = new ArrayList<>();
		buy2Flags = new ArrayList<>();
		buy3Flags = new ArrayList<>();
		sell1Flags = new ArrayList<>();
		sell2Flags = new ArrayList<>();
		sell3Flags = new ArrayList<>();
		buyPositionFlags = new ArrayList<>();
		sellPositionFlags = new ArrayList<>();
		doubleGoldSignalList = new ArrayList<>();
		// One pass over all rows, pad rows included. Each series gets its entry for row i in the
		// same iteration, so the steps that read index i - 1 depend on this order.
		for (int i = 0; i < klineBeans.size(); i++) {
			xLabels.add(klineBeans.get(i).getDate());
			// the last placeholder rows are drawn at the position of the last real row
			if (i > klineBeans.size() - 3) {
				// With 100 rows, for example, rows 98 and 99 both sit at x = 97, on top of row 97.
				volumeEntries.add(new BarEntry(klineBeans.get(i).getVolume(), klineBeans.size() - 3));
			} else {
				volumeEntries.add(new BarEntry(klineBeans.get(i).getVolume(), i));
			}
			// Candle colour: close below open takes the falling colour, close above open the
			// rising colour. A flat candle compares its open with the previous close and repeats
			// the previous colour when they are equal; on row 0 it takes the rising colour.
			if (klineBeans.get(i).getOpen() > klineBeans.get(i).getClose()) {
				volumeColors.add(Color.parseColor("#2eba80"));
				candleColors.add(Color.parseColor("#2eba80"));
			} else if (klineBeans.get(i).getOpen() < klineBeans.get(i).getClose()) {
				volumeColors.add(Color.parseColor("#ea4444"));
				candleColors.add(Color.parseColor("#ea4444"));
			} else if (i > 0) {
				float open = klineBeans.get(i).getOpen();
				if (open > klineBeans.get(i - 1).getClose()) {
					candleColors.add(Color.parseColor("#ea4444"));
					volumeColors.add(Color.parseColor("#ea4444"));
				} else if (klineBeans.get(i).getOpen() < klineBeans.get(i - 1).getClose()) {
					candleColors.add(Color.parseColor("#2eba80"));
					volumeColors.add(Color.parseColor("#2eba80"));
				} else {
					candleColors.add(candleColors.get(candleColors.size() - 1));
					volumeColors.add(volumeColors.get(volumeColors.size() - 1));
				}
			} else {
				candleColors.add(Color.parseColor("#ea4444"));
				volumeColors.add(Color.parseColor("#ea4444"));
			}
			// Pad rows copy the last MACD bar, DIF and DEA at x = size - 3 instead of calling
			// calcMacd.
			if (i > klineBeans.size() - 3) {
				macdEntries.add(new BarEntry(macdEntries.get(macdEntries.size() - 1).getVal(), klineBeans.size() - 3));
				macdDifEntries.add(new Entry(macdDifEntries.get(macdDifEntries.size() - 1).getVal(), klineBeans.size() - 3));
				macdDeaEntries.add(new Entry(macdDeaEntries.get(macdDeaEntries.size() - 1).getVal(), klineBeans.size() - 3));
			} else {
				macdEntries.add(new BarEntry(calcMacd(klineBeans.get(i).getClose(), i), i));
			}
			// KDJ works the same way. The transparent bars of height 5 give the KDJ and index
			// charts one highlightable entry per row.
			if (i > klineBeans.size() - 3) {
				kEntries.add(new Entry(kEntries.get(kEntries.size() - 1).getVal(), klineBeans.size() - 3));
				dEntries.add(new Entry(dEntries.get(dEntries.size() - 1).getVal(), klineBeans.size() - 3));
				jEntries.add(new Entry(jEntries.get(jEntries.size() - 1).getVal(), klineBeans.size() - 3));
				kdjBarEntries.add(new BarEntry(5.0F, klineBeans.size() - 3));
			} else {
				addKdjEntry(klineBeans.get(i).getClose(), i);
				kdjBarEntries.add(new BarEntry(5.0F, i));
			}
			myEntryData highEntry = new myEntryData();
			myEntryData myEntryDataSTICKLINE = new myEntryData();
			// The remark must parse as an integer. It is the LD value that showDiagnosisAt reads
			// for index 6.
			int isLD = Integer.parseInt(klineBeans.get(i).getRemark());
			// without the view right the LD mark of the last five rows is hidden
			if (isAdded() && !((KLineMainActivity) getActivity()).isLd()
					&& "0".equals(BaseFragment.sharedPreferences.getString("is_view", "0")) && i > klineBeans.size() - 1 - 5) {
				// i > size - 6 covers the last five rows, for example rows 95 to 99 of 100.
				isLD = 0;
			}
			// The marker views read these fields. The two entries differ only in their
			// VirtualLimitUp fields and in the stick-line flag.
			highEntry.setZhong(klineBeans.get(i).getPeriod() + klineBeans.get(i).getPeriodName() + klineBeans.get(i).getDayOfWeek() + "0");
			highEntry.setDuan(klineBeans.get(i).getTitleText() + klineBeans.get(i).getPinyin() + klineBeans.get(i).getAlias() + "0");
			highEntry.setRedH(klineBeans.get(i).getSubtitle().equals("1") ? 1 : 0);
			highEntry.setRedL(klineBeans.get(i).getSubtitle().equals("2") ? 1 : 0);
			highEntry.setYu(Integer.parseInt(klineBeans.get(i).getAmountText()));
			highEntry.setLD(isLD);
			highEntry.setBzt(Integer.parseInt(klineBeans.get(i).getPriceText()));
			highEntry.setTwinkleID("");
			highEntry.setVirtualLimitUpK("0");
			highEntry.setVirtualLimitUpDraw("0");
			highEntry.setDoubleGoldSTICKLINE("0");
			myEntryDataSTICKLINE.setZhong(klineBeans.get(i).getPeriod() + klineBeans.get(i).getPeriodName() + klineBeans.get(i).getDayOfWeek() + "0");
			myEntryDataSTICKLINE.setDuan(klineBeans.get(i).getTitleText() + klineBeans.get(i).getPinyin() + klineBeans.get(i).getAlias() + "0");
			myEntryDataSTICKLINE.setRedH(klineBeans.get(i).getSubtitle().equals("1") ? 1 : 0);
			myEntryDataSTICKLINE.setRedL(klineBeans.get(i).getSubtitle().equals("2") ? 1 : 0);
			myEntryDataSTICKLINE.setYu(Integer.parseInt(klineBeans.get(i).getAmountText()));
			myEntryDataSTICKLINE.setLD(isLD);
			myEntryDataSTICKLINE.setBzt(Integer.parseInt(klineBeans.get(i).getPriceText()));
			myEntryDataSTICKLINE.setTwinkleID("");
			myEntryDataSTICKLINE.setVirtualLimitUpK(null);
			myEntryDataSTICKLINE.setVirtualLimitUpDraw(null);
			myEntryDataSTICKLINE.setDoubleGoldSTICKLINE("1");
			// twinkleId lists every characteristic type dated on this row, each followed by a
			// comma, for example "3,6,".
			if (characteristicModels != null && characteristicModels.size() > 0) {
				String twinkleId = "";
				for (int z = 0; z < characteristicModels.size(); z++) {
					if (characteristicModels.get(z).getKLineDate().equals(klineBeans.get(i).getDate())) {
						// A row that matches the active index moves lastVisibleIndex to 20 rows
						// before it, or to 0. Later matches overwrite earlier ones, so the latest
						// matching date wins.
						if (characteristicModels.get(z).getCIType() == ((KLineMainActivity) getActivity()).getCharacteristicIndex()) {
							if (i > 20) {
								lastVisibleIndex = i - 20;
							} else {
								lastVisibleIndex = 0;
							}
						}
						twinkleId = twinkleId + characteristicModels.get(z).getCIType() + ",";
					}
				}
				highEntry.setTwinkleID(twinkleId);
				myEntryDataSTICKLINE.setTwinkleID(twinkleId);
			}
			highEntry.setQflag(klineBeans.get(i).getAmountVal());
			myEntryDataSTICKLINE.setQflag(klineBeans.get(i).getAmountVal());
			// number of real (not placeholder) rows
			int dataSize = klineBeans.size() - dataHelper.getPadCount();
			// MA5 and MA10 for the double-gold signal use fixed lengths, not the configured ones.
			// Rows before a full window get NaN, and pad rows copy the value at lastDataIndex.
			int lastDataIndex = dataSize - 1;
			float ayv5;
			if (i >= 4 && i < dataSize) {
				ayv5 = averageClose(i - 4, i, 5);
			} else if (i > lastDataIndex) {
				ayv5 = ma5Line.get(lastDataIndex).getVal();
			} else {
				ayv5 = Float.NaN;
			}
			ma5Line.add(new Entry(ayv5, i));
			float ayv10;
			if (i >= 9 && i < dataSize) {
				ayv10 = averageClose(i - 9, i, 10);
			} else if (i > lastDataIndex) {
				ayv10 = ma10Line.get(lastDataIndex).getVal();
			} else {
				ayv10 = Float.NaN;
			}
			ma10Line.add(new Entry(ayv10, i));
			System.out.println(i + "|MA5_=" + ayv5 + "|MA10_=" + ayv10);
			int buy1_;
			int sell1_;
			// Buy1 is 1 when MA5 crosses above MA10 on this row: at or below it on the previous
			// row, above it now. MA5 going 9.9 then 10.2 against MA10 10.0 then 10.1 gives 1.
			// Sell1 is the opposite cross. Comparisons with NaN are false, so early rows give 0.
			if (i >= 8 && i < dataSize) {
				buy1_ = (ma5Line.get(i - 1).getVal() <= ma10Line.get(i - 1).getVal() ? 1 : 0)
						& (ma5Line.get(i).getVal() > ma10Line.get(i).getVal() ? 1 : 0);
				sell1_ = (ma10Line.get(i - 1).getVal() <= ma5Line.get(i - 1).getVal() ? 1 : 0)
						& (ma10Line.get(i).getVal() > ma5Line.get(i).getVal() ? 1 : 0);
			} else {
				buy1_ = 0;
				sell1_ = 0;
			}
			// Pad rows repeat the flags of the last real row, so every flag list has one entry per
			// row.
			if (i > lastDataIndex) {
				buy1Flags.add(buy1Flags.get(lastDataIndex));
				sell1Flags.add(sell1Flags.get(lastDataIndex));
			} else {
				buy1Flags.add(buy1_);
				sell1Flags.add(sell1_);
			}
			if (buy1_ == 1) {
				System.out.println(i + "|buy1=" + buy1_);
			}
			if (sell1_ == 1) {
				System.out.println(i + "|sell1=" + sell1_);
			}
			// EMA12 and EMA26 start at the first close. Pad rows add no entry, so these lists hold
			// dataSize values.
			if (i == 0) {
				float close = klineBeans.get(i).close;
				ema12Entries.add(new Entry(close, 0));
				ema26Entries.add(new Entry(close, 0));
			} else if (i < dataSize) {
				// EMA with weight 2/(N+1). For example, close 10 and previous EMA12 13 give (20 +
				// 143) / 13 = 12.54. It is seeded with the first close.
				float ema12 = (klineBeans.get(i).close * 2.0F + 11 * ema12Entries.get(i - 1).getVal()) / 13;
				ema12Entries.add(new Entry(ema12, i));
				float ema26 = (klineBeans.get(i).close * 2.0F + 25 * ema26Entries.get(i - 1).getVal()) / 27;
				ema26Entries.add(new Entry(ema26, i));
			}
			if (i < dataSize) {
				diffEntries.add(new Entry(ema12Entries.get(i).getVal() - ema26Entries.get(i).getVal(), i));
			}
			// DEA here is a 9-period EMA of DIF with weight 2/10. DIF 0.5 over a previous DEA of
			// 0.3 gives (1.0 + 2.4) / 10 = 0.34.
			if (i == 0) {
				float dea = diffEntries.get(i).getVal();
				deaSmoothEntries.add(new Entry(dea, 0));
			} else if (i < dataSize) {
				float dea = (diffEntries.get(i).getVal() * 2.0F + 8 * deaSmoothEntries.get(i - 1).getVal()) / 10;
				deaSmoothEntries.add(new Entry(dea, i));
			}
			int buy2_;
			int sell2_;
			// Buy2 is DIF crossing above DEA and sell2 the reverse, from row 1 on.
			if (i > 0 && i < dataSize) {
				System.out.println(diffEntries.get(i - 1).getVal() + "|" + deaSmoothEntries.get(i - 1).getVal() + "&&" + diffEntries.get(i).getVal()
						+ "|" + deaSmoothEntries.get(i).getVal());
				buy2_ = (diffEntries.get(i - 1).getVal() <= deaSmoothEntries.get(i - 1).getVal() ? 1 : 0)
						& (diffEntries.get(i).getVal() > deaSmoothEntries.get(i).getVal() ? 1 : 0);
				sell2_ = (deaSmoothEntries.get(i - 1).getVal() <= diffEntries.get(i - 1).getVal() ? 1 : 0)
						& (deaSmoothEntries.get(i).getVal() > diffEntries.get(i).getVal() ? 1 : 0);
			} else {
				sell2_ = 0;
				buy2_ = 0;
			}
			if (i > lastDataIndex) {
				buy2Flags.add(buy2Flags.get(lastDataIndex));
				sell2Flags.add(sell2Flags.get(lastDataIndex));
			} else {
				buy2Flags.add(buy2_);
				sell2Flags.add(sell2_);
			}
			if (buy2_ == 1) {
				System.out.println(i + "|buy2=" + buy2_);
			}
			if (sell2_ == 1) {
				System.out.println(i + "|sell2=" + sell2_);
			}
			float hhv;
			float llv;
			// highest high and lowest low of the last 21 rows
			if (i >= 20 && i < dataSize) {
				// The window covers rows i - 20 through i, 21 rows; for i 25 that is rows 5 to 25.
				int j = i - 20;
				hhv = klineBeans.get(j).high;
				llv = klineBeans.get(j).low;
				for (; j < i + 1; j++) {
					hhv = Math.max(klineBeans.get(j).high, hhv);
					llv = Math.min(klineBeans.get(j).low, llv);
				}
				highestHighList.add(new Entry(hhv, i));
				lowestLowList.add(new Entry(llv, i));
			} else {
				// Rows after dataSize copy the last real value. Rows before 20, and row dataSize
				// itself, get NaN.
				if (i > dataSize) {
					highestHighList.add(new Entry(highestHighList.get(lastDataIndex).getVal(), i));
					lowestLowList.add(new Entry(lowestLowList.get(lastDataIndex).getVal(), i));
				} else {
					highestHighList.add(new Entry(Float.NaN, i));
					lowestLowList.add(new Entry(Float.NaN, i));
				}
				hhv = Float.NaN;
				llv = Float.NaN;
			}
			System.out.println(i + "|HHV=" + hhv);
			System.out.println(i + "|LLV=" + llv);
			float rsv;
			// RSV = (close - LLV) / (HHV - LLV) × 100. Close 12 with low 10 and high 15 gives 40.
			if (((i >= 20 ? 1 : 0) & (i < dataSize ? 1 : 0)) != 0) {
				rsv = (klineBeans.get(i).close - lowestLowList.get(i).getVal()) / (highestHighList.get(i).getVal() - lowestLowList.get(i).getVal()) * 100.0F;
				rsvEntries.add(new Entry(rsv, i));
			} else {
				rsvEntries.add(new Entry(Float.NaN, i));
				rsv = Float.NaN;
			}
			System.out.println(i + "|RSV=" + rsv);
			// K starts at row 21 with that row's RSV, then K = (RSV + 2 × previous K) / 3; RSV 40
			// over K 60 gives 53.33. Rows before 21 hold NaN so that index i still matches row i.
			if (i >= 21) {
				if (i == 21) {
					float k = rsvEntries.get(i).getVal();
					kLine.add(new Entry(k, 0));
				} else if (i < dataSize) {
					float k = (rsvEntries.get(i).getVal() * 1.0F + 2 * kLine.get(i - 1).getVal()) / 3;
					kLine.add(new Entry(k, i));
				} else {
					kLine.add(new Entry(kLine.get(lastDataIndex).getVal(), i));
				}
			} else {
				kLine.add(new Entry(Float.NaN, i));
			}
			System.out.println(i + "|K=" + kLine.get(i).getVal());
			// D smooths K in the same way: K 53.33 over D 55 gives 54.44.
			if (i >= 21) {
				if (i == 21) {
					float d = kLine.get(i).getVal();
					dLine.add(new Entry(d, 0));
				} else if (i < dataSize) {
					float d = (kLine.get(i).getVal() * 1.0F + 2 * dLine.get(i - 1).getVal()) / 3;
					dLine.add(new Entry(d, i));
				} else {
					dLine.add(new Entry(dLine.get(lastDataIndex).getVal(), i));
				}
			} else {
				dLine.add(new Entry(Float.NaN, i));
			}
			System.out.println(i + "|D=" + kLine.get(i).getVal());
			int buy3_;
			int sell3_;
			// Buy3 is K crossing above D and sell3 the reverse, from row 21 on.
			if (i > 20 && i < dataSize) {
				buy3_ = (kLine.get(i - 1).getVal() <= dLine.get(i - 1).getVal() ? 1 : 0)
						& (kLine.get(i).getVal() > dLine.get(i).getVal() ? 1 : 0);
				sell3_ = (dLine.get(i - 1).getVal() <= kLine.get(i - 1).getVal() ? 1 : 0)
						& (dLine.get(i).getVal() > kLine.get(i).getVal() ? 1 : 0);
			} else {
				sell3_ = 0;
				buy3_ = 0;
			}
			if (i > lastDataIndex) {
				buy3Flags.add(buy3Flags.get(lastDataIndex));
				sell3Flags.add(sell3Flags.get(lastDataIndex));
			} else {
				buy3Flags.add(buy3_);
				sell3Flags.add(sell3_);
			}
			if (buy3_ == 1) {
				System.out.println(i + "|buy3=" + buy3_);
			}
			if (sell3_ == 1) {
				System.out.println(i + "|sell3=" + sell3_);
			}
			// a position needs all three crosses on this or the previous row
			int buy4_;
			int sell4_;
			// For example, buy1 on row 40 with buy2 and buy3 on row 41 makes row 41 a buy
			// position. The flag is 0 on row 0 and on pad rows.
			if (i > 0 && i < dataSize) {
				buy4_ = (buy1Flags.get(i) | buy1Flags.get(i - 1)) & (buy2Flags.get(i) | buy2Flags.get(i - 1))
						& (buy3Flags.get(i) | buy3Flags.get(i - 1));
				sell4_ = (sell1Flags.get(i) | sell1Flags.get(i - 1)) & (sell2Flags.get(i) | sell2Flags.get(i - 1))
						& (sell3Flags.get(i - 1) | sell3Flags.get(i));
			} else {
				buy4_ = 0;
				sell4_ = 0;
			}
			buyPositionFlags.add(buy4_);
			sellPositionFlags.add(sell4_);
			// countTrailingZeros gives the number of rows since the last buy or sell position.
			// With the last buy 2 rows back and the last sell 5 rows back, 2 < 5 gives 1 (buy
			// side). Equal counts, including when neither has ever happened, give -1.
			if (i > 0 && i < dataSize) {
				int buyPosition = countTrailingZeros(buyPositionFlags);
				int buyPosition2 = countTrailingZeros(sellPositionFlags);
				System.out.println(i + "|buy_position=" + buyPosition + "|" + buyPosition2 + "|size=" + buyPositionFlags.size());
				if (buyPosition < buyPosition2) {
					doubleGoldSignalList.add(1);
				} else {
					doubleGoldSignalList.add(-1);
				}
			} else {
				doubleGoldSignalList.add(0);
			}
			String BSSignal = "0";
			// From row 26 on, a change of side from 0 or -1 to 1 marks a buy signal "2", and a
			// change from 0 or 1 to -1 marks a sell signal "1". All other rows keep "0".
			if (i > 25 && i < dataSize) {
				System.out.println(i + "|DG_BSsignal_List=" + doubleGoldSignalList.get(i - 1) + "|" + String.valueOf(doubleGoldSignalList.get(i)));
				if ((doubleGoldSignalList.get(i - 1) <= 0) & (doubleGoldSignalList.get(i) > 0)) {
					System.out.println("买信号=" + i);
					if (i == lastDataIndex) {
						defaultCode = "2";
					}
					BSSignal = "2";
				} else if ((doubleGoldSignalList.get(i - 1) >= 0) & (doubleGoldSignalList.get(i) < 0)) {
					System.out.println("卖信号=" + i);
					if (i == lastDataIndex) {
						defaultCode = "1";
					}
					BSSignal = "1";
				}
			}
			highEntry.setDoubleGoldSignal(BSSignal);
			myEntryDataSTICKLINE.setDoubleGoldSignal(BSSignal);
			// EMA6 (weight 2/7) and EMA108 (weight 2/109) both start at the first close. Pad rows
			// repeat the last value at x = size - 3.
			float ema6;
			if (i == 0) {
				ema6 = klineBeans.get(i).close;
				ema6Entries.add(new Entry(ema6, 0));
				ema108Entries.add(new Entry(ema6, 0));
			} else {
				ema6 = (klineBeans.get(i).close * 2.0F + 5 * ema6Entries.get(i - 1).getVal()) / 7;
				if (i > klineBeans.size() - 3) {
					if (ema6Entries.size() > 0) {
						ema6Entries.add(new Entry(ema6Entries.get(ema6Entries.size() - 1).getVal(), klineBeans.size() - 3));
					}
				} else {
					ema6Entries.add(new Entry(ema6, i));
				}
				float ema108 = (klineBeans.get(i).close * 2.0F + 107 * ema108Entries.get(i - 1).getVal()) / 109;
				if (i > klineBeans.size() - 3) {
					if (ema108Entries.size() > 0) {
						ema108Entries.add(new Entry(ema108Entries.get(ema108Entries.size() - 1).getVal(), klineBeans.size() - 3));
					}
				} else {
					ema108Entries.add(new Entry(ema108, i));
				}
			}
			// EMA18 is an EMA of the EMA6 values, not of the close. EMA6 11 over a previous EMA18
			// of 10 gives (22 + 170) / 19 = 10.11.
			float ema18;
			if (i == 0) {
				ema18 = ema6Entries.get(i).getVal();
				ema18Entries.add(new Entry(ema18, 0));
			} else {
				ema18 = (ema6Entries.get(i).getVal() * 2.0F + 17 * ema18Entries.get(i - 1).getVal()) / 19;
				if (i > klineBeans.size() - 3) {
					if (ema18Entries.size() > 0) {
						ema18Entries.add(new Entry(ema18Entries.get(ema18Entries.size() - 1).getVal(), klineBeans.size() - 3));
					}
				} else {
					ema18Entries.add(new Entry(ema18, i));
				}
			}
			// The stick bar spans EMA6 and EMA18, with open set to EMA6 and close to EMA18 in both
			// orders. When the two are equal, no bar is added for that row. Pad rows instead carry
			// the real candle at x = size - 3 with the flag "0".
			if (i > klineBeans.size() - 3) {
				myEntryDataSTICKLINE.setDoubleGoldSTICKLINE("0");
				stickLineEntries.add(new CandleEntry(klineBeans.size() - 3, klineBeans.get(i).getHigh(), klineBeans.get(i).getLow(),
						klineBeans.get(i).getOpen(), klineBeans.get(i).getClose(), myEntryDataSTICKLINE));
			} else {
				myEntryDataSTICKLINE.setDoubleGoldSTICKLINE("1");
				if (ema6 > ema18) {
					stickLineEntries.add(new CandleEntry(i, ema6, ema18, ema6, ema18, myEntryDataSTICKLINE));
				}
				if (ema6 < ema18) {
					stickLineEntries.add(new CandleEntry(i, ema18, ema6, ema6, ema18, myEntryDataSTICKLINE));
				}
			}
			// Candles and the close line follow the same pad rule, so candleEntries has one entry
			// per row, which highlightIndex and showDiagnosisAt index into.
			if (i > klineBeans.size() - 3) {
				candleEntries.add(new CandleEntry(klineBeans.size() - 3, klineBeans.get(i).getHigh(), klineBeans.get(i).getLow(),
						klineBeans.get(i).getOpen(), klineBeans.get(i).getClose(), highEntry));
				closeEntries.add(new Entry(klineBeans.get(i).getClose(), klineBeans.size() - 3));
			} else {
				candleEntries.add(new CandleEntry(i, klineBeans.get(i).getHigh(), klineBeans.get(i).getLow(),
						klineBeans.get(i).getOpen(), klineBeans.get(i).getClose(), highEntry));
				closeEntries.add(new Entry(klineBeans.get(i).getClose(), i));
			}
			// The row's open is used only as the placeholder value for rows before each MA window.
			addPeriodEntry(i, 5, klineBeans.get(i).getOpen());
			addPeriodEntry(i, 10, klineBeans.get(i).getOpen());
			addPeriodEntry(i, 20, klineBeans.get(i).getOpen());
			addPeriodEntry(i, 60, klineBeans.get(i).getOpen());
			addPeriodEntry(i, 120, klineBeans.get(i).getOpen());
			addPeriodEntry(i, 250, klineBeans.get(i).getOpen());
			// Bollinger bands over 20 rows
			if (i >= 19) {
				// The first band entry appears at i = 19.
				int startIndex = i - 19;
				// The mid band is the 20-close average, and the bands are mid ± 2 standard
				// deviations: mean 10 with deviation 0.5 gives 9 and 11. The upper and lower lists
				// start at row 19, so row x sits at index x - 19 in them.
				float avg = averageClose(startIndex, i, 20);
				if (i > klineBeans.size() - 3) {
					bollMidEntries.add(new Entry(bollMidEntries.get(bollMidEntries.size() - 1).getVal(), klineBeans.size() - 3));
				} else {
					bollMidEntries.add(new Entry(avg, i));
				}
				float sd = standardDeviation(startIndex, i, avg);
				if (i > klineBeans.size() - 3) {
					if (bollLowerEntries.size() > 0) {
						bollLowerEntries.add(new Entry(bollLowerEntries.get(bollLowerEntries.size() - 1).getVal(), klineBeans.size() - 3));
					}
					if (bollUpperEntries.size() > 0) {
						bollUpperEntries.add(new Entry(bollUpperEntries.get(bollUpperEntries.size() - 1).getVal(), klineBeans.size() - 3));
					}
				} else {
					float width = sd * 2.0F;
					bollLowerEntries.add(new Entry(avg - width, i));
					bollUpperEntries.add(new Entry(avg + width, i));
				}
			} else if (i > klineBeans.size() - 3) {
				// Before row 19 the mid line takes the row's open, so it still has one point per
				// row.
				bollMidEntries.add(new Entry(klineBeans.get(i).getOpen(), klineBeans.size() - 3));
			} else {
				bollMidEntries.add(new Entry(klineBeans.get(i).getOpen(), i));
			}
			// Bars of height 1 give the index chart one entry per row.
			if (i > klineBeans.size() - 3) {
				ziWuBarEntries.add(new BarEntry(1.0F, klineBeans.size() - 3));
			} else {
				ziWuBarEntries.add(new BarEntry(1.0F, i));
			}
			// With two pad rows, the price arrays hold size - 2 values, indexes 0 to size - 3, and
			// these writes fill them.
			if (i <= klineBeans.size() - 3) {
				openPrices[i] = klineBeans.get(i).getOpen();
				closePrices[i] = klineBeans.get(i).getClose();
				highPrices[i] = klineBeans.get(i).getHigh();
				lowPrices[i] = klineBeans.get(i).getLow();
			}
		}
		volumeDataSet = new BarDataSet(volumeEntries, "成交量");
		volumeDataSet.setBarSpacePercent(20.0F);
		volumeDataSet.setHighlightEnabled(true);
		volumeDataSet.setHighLightAlpha(255);
		volumeDataSet.setHighLightColor(Color.parseColor("#00abec"));
		volumeDataSet.setDrawValues(false);
		volumeDataSet.setColors(volumeColors);
		volumeData = new BarData(xLabels, volumeDataSet);
		volumeChart.setData(volumeData);
		// After the first build the touch matrices already carry the zoom, so later rebuilds post
		// a scale of 1.
		if (hasScaled) {
			scaleFactor = 1.0F;
		}
		ViewPortHandler volumeHandler = volumeChart.getViewPortHandler();
		// The maximum X zoom grows with the row count: 254 rows allow 254 / 127 × 5 = 10.
		volumeHandler.setMaximumScaleX(normalizeValue(xLabels.size()));
		volumeHandler.getMatrixTouch().postScale(scaleFactor, 1.0F);
		macdBarDataSet = new BarDataSet(macdEntries, "MACD");
		macdBarDataSet.setBarSpacePercent(30.0F);
		macdBarDataSet.setHighlightEnabled(true);
		macdBarDataSet.setHighLightAlpha(255);
		macdBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
		macdBarDataSet.setDrawValues(false);
		macdBarDataSet.setColors(macdColors);
		macdBarData = new BarData(xLabels, macdBarDataSet);
		macdLineSets = new ArrayList<>();
		macdLineSets.add(createLineDataSet("dif", macdDifEntries));
		macdLineSets.add(createLineDataSet("dea", macdDeaEntries));
		// The catch writes 0.00 when the lists are empty.
		try {
			difLabel.setText(myUntils.formatTwoDecimals(macdDifEntries.get(macdDifEntries.size() - 1).getVal()));
			deaLabel.setText(myUntils.formatTwoDecimals(macdDeaEntries.get(macdDeaEntries.size() - 1).getVal()));
			macdValueText.setText(myUntils.formatTwoDecimals(macdEntries.get(macdEntries.size() - 1).getVal()));
		} catch (Exception e) {
			difLabel.setText("0.00");
			deaLabel.setText("0.00");
			macdValueText.setText("0.00");
		}
		macdLineData = new LineData(xLabels, macdLineSets);
		macdCombinedData = new CombinedData(xLabels);
		macdCombinedData.setData(macdBarData);
		macdCombinedData.setData(macdLineData);
		macdChart.setData(macdCombinedData);
		ViewPortHandler macdHandler = macdChart.getViewPortHandler();
		macdHandler.setMaximumScaleX(normalizeValue(xLabels.size()));
		macdHandler.getMatrixTouch().postScale(scaleFactor, 1.0F);
		kdjBarDataSet = new BarDataSet(kdjBarEntries, "KDJ");
		kdjBarDataSet.setBarSpacePercent(80.0F);
		kdjBarDataSet.setHighlightEnabled(true);
		kdjBarDataSet.setHighLightAlpha(255);
		kdjBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
		kdjBarDataSet.setDrawValues(false);
		kdjBarDataSet.setColor(Color.parseColor("#00000000"));
		kdjBarData = new BarData(xLabels, kdjBarDataSet);
		kdjLineSets = new ArrayList<>();
		kdjLineSets.add(createLineDataSet("K", kEntries));
		kdjLineSets.add(createLineDataSet("D", dEntries));
		kdjLineSets.add(createLineDataSet("J", jEntries));
		try {
			kdjKText.setText(myUntils.formatTwoDecimals(kEntries.get(kEntries.size() - 1).getVal()));
			kdjDText.setText(myUntils.formatTwoDecimals(dEntries.get(dEntries.size() - 1).getVal()));
			kdjJText.setText(myUntils.formatTwoDecimals(jEntries.get(jEntries.size() - 1).getVal()));
		} catch (Exception e) {
			kdjKText.setText("0.00");
			kdjDText.setText("0.00");
			kdjJText.setText("0.00");
		}
		kdjLineData = new LineData(xLabels, kdjLineSets);
		kdjCombinedData = new CombinedData(xLabels);
		kdjCombinedData.setData(kdjBarData);
		kdjCombinedData.setData(kdjLineData);
		kdjChart.setData(kdjCombinedData);
		ViewPortHandler kdjHandler = kdjChart.getViewPortHandler();
		kdjHandler.setMaximumScaleX(normalizeValue(xLabels.size()));
		kdjHandler.getMatrixTouch().postScale(scaleFactor, 1.0F);
		candleDataSet = new CandleDataSet(candleEntries, "k线");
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
		YAxis.AxisDependency dependency = YAxis.AxisDependency.LEFT;
		candleDataSet.setAxisDependency(dependency);
		candleDataSet.setColors(candleColors);
		candleData = new CandleData(xLabels, candleDataSet);
		// The stick-line set copies the candle styling and the candle colour list. Only
		// setDoubleGoldData draws it.
		stickLineDataSet = new CandleDataSet(stickLineEntries, "k线");
		stickLineDataSet.setBarSpace(0.16F);
		stickLineDataSet.setDrawHorizontalHighlightIndicator(true);
		stickLineDataSet.setHighlightEnabled(true);
		stickLineDataSet.setHighLightColor(Color.parseColor("#00abec"));
		stickLineDataSet.setValueTextSize(10.0F);
		stickLineDataSet.setDrawValues(false);
		stickLineDataSet.setDecreasingColor(Color.parseColor("#2eba80"));
		stickLineDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
		stickLineDataSet.setIncreasingColor(Color.parseColor("#ea4444"));
		stickLineDataSet.setIncreasingPaintStyle(Paint.Style.STROKE);
		stickLineDataSet.setShadowWidth(1.0F);
		stickLineDataSet.setShadowColorSameAsCandle(true);
		stickLineDataSet.setAxisDependency(dependency);
		stickLineDataSet.setColors(candleColors);
		candleLineSets = new ArrayList<>();
		candleLineSets.add(createLineDataSet("0", closeEntries));
		// only the enabled moving averages are drawn
		if (maPeriods.get(5, 0) != 0) {
			candleLineSets.add(createLineDataSet("5", ma5Entries));
		}
		if (maPeriods.get(10, 0) != 0) {
			candleLineSets.add(createLineDataSet("10", ma10Entries));
		}
		if (maPeriods.get(20, 0) != 0) {
			candleLineSets.add(createLineDataSet("20", ma20Entries));
		}
		if (maPeriods.get(60, 0) != 0) {
			candleLineSets.add(createLineDataSet("60", ma60Entries));
		}
		if (maPeriods.get(120, 0) != 0) {
			candleLineSets.add(createLineDataSet("120", ma120Entries));
		}
		if (maPeriods.get(250, 0) != 0) {
			candleLineSets.add(createLineDataSet("250", ma250Entries));
		}
		// Legends start at the latest point. A list no longer than length - 1 has no full window
		// yet and shows 0.00.
		if (ma5Entries.size() > 0) {
			if (ma5Entries.size() > maPeriods.get(5, 0) - 1) {
				ak5Text.setText(myUntils.formatTwoDecimals(ma5Entries.get(ma5Entries.size() - 1).getVal()));
			} else {
				ak5Text.setText("0.00");
			}
		}
		if (ma10Entries.size() > 0) {
			if (ma10Entries.size() > maPeriods.get(10, 0) - 1) {
				ak10Text.setText(myUntils.formatTwoDecimals(ma10Entries.get(ma10Entries.size() - 1).getVal()));
			} else {
				ak10Text.setText("0.00");
			}
		}
		if (ma20Entries.size() > 0) {
			if (ma20Entries.size() > maPeriods.get(20, 0) - 1) {
				ak20Text.setText(myUntils.formatTwoDecimals(ma20Entries.get(ma20Entries.size() - 1).getVal()));
			} else {
				ak20Text.setText("0.00");
			}
		}
		if (ma60Entries.size() > 0) {
			if (ma60Entries.size() > maPeriods.get(60, 0) - 1) {
				ak60Text.setText(myUntils.formatTwoDecimals(ma60Entries.get(ma60Entries.size() - 1).getVal()));
			} else {
				ak60Text.setText("0.00");
			}
		}
		if (ma120Entries.size() > 0) {
			if (ma120Entries.size() > maPeriods.get(120, 0) - 1) {
				ak120Text.setText(myUntils.formatTwoDecimals(ma120Entries.get(ma120Entries.size() - 1).getVal()));
			} else {
				ak120Text.setText("0.00");
			}
		}
		if (ma250Entries.size() > 0) {
			if (ma250Entries.size() > maPeriods.get(250, 0) - 1) {
				ma250Value.setText(myUntils.formatTwoDecimals(ma250Entries.get(ma250Entries.size() - 1).getVal()));
			} else {
				ma250Value.setText("0.00");
			}
		}
		candleCombinedData = new CombinedData(xLabels);
		candleLineData = new LineData(xLabels, candleLineSets);
		candleCombinedData.setData(candleData);
		candleCombinedData.setData(candleLineData);
		candleChart.setData(candleCombinedData);
		ViewPortHandler candleHandler = candleChart.getViewPortHandler();
		candleHandler.setMaximumScaleX(normalizeValue(xLabels.size()));
		candleHandler.getMatrixTouch().postScale(scaleFactor, 1.0F);
		// The BOLL chart draws the same candles plus the close, mid, lower and upper lines.
		ArrayList<ILineDataSet> bollLineSets = new ArrayList<>();
		bollLineSets.add(createLineDataSet("0", closeEntries));
		bollLineSets.add(createLineDataSet("B20", bollMidEntries));
		bollLineSets.add(createLineDataSet("LO", bollLowerEntries));
		bollLineSets.add(createLineDataSet("UP", bollUpperEntries));
		try {
			boll20Text.setText(myUntils.formatTwoDecimals(bollMidEntries.get(bollMidEntries.size() - 1).getVal()));
			bollUpText.setText(myUntils.formatTwoDecimals(bollUpperEntries.get(bollUpperEntries.size() - 1).getVal()));
			bollDownText.setText(myUntils.formatTwoDecimals(bollLowerEntries.get(bollLowerEntries.size() - 1).getVal()));
		} catch (Exception e) {
			boll20Text.setText("0.00");
			bollUpText.setText("0.00");
			bollDownText.setText("0.00");
		}
		bollCombinedData = new CombinedData(xLabels);
		bollLineData = new LineData(xLabels, bollLineSets);
		bollCombinedData.setData(candleData);
		bollCombinedData.setData(bollLineData);
		bollChart.setData(bollCombinedData);
		ViewPortHandler bollHandler = bollChart.getViewPortHandler();
		bollHandler.setMaximumScaleX(normalizeValue(xLabels.size()));
		bollHandler.getMatrixTouch().postScale(scaleFactor, 1.0F);
		// Each call receives the four real-row price arrays, a line number from 1 to 13, and the
		// output array read back below. If one call throws, the arrays not yet filled keep their
		// zeros.
		try {
			new StockIndex();
			StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 1, ziWu1Values);
			new StockIndex();
			StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 2, ziWu2Values);
			new StockIndex();
			StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 3, ziWu3Values);
			new StockIndex();
			StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 4, ziWu4Values);
			new StockIndex();
			StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 5, ziWu5Values);
			new StockIndex();
			StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 6, ziWu6Values);
			new StockIndex();
			StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 7, ziWu7Values);
			new StockIndex();
			StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 8, ziWu8Values);
			new StockIndex();
			StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 9, ziWu9Values);
			new StockIndex();
			StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 10, ziWu10Values);
			new StockIndex();
			StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 11, ziWu11Values);
			new StockIndex();
			StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 12, ziWu12Values);
			new StockIndex();
			StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 13, ziWu13Values);
		} catch (Exception e) {
			Log.e("KdayFragment2", "子午线调用接口出错");
		}
		// Real rows get x = i; each pad row then repeats the last value at x = size - 3.
		if (ziWu1Values.length > 0) {
			for (int i = 0; i < ziWu1Values.length; i++) {
				ziWu1Entries.add(new Entry((float) ziWu1Values[i], i));
				ziWu2Entries.add(new Entry((float) ziWu2Values[i], i));
				ziWu3Entries.add(new Entry((float) ziWu3Values[i], i));
				ziWu4Entries.add(new Entry((float) ziWu4Values[i], i));
				ziWu5Entries.add(new Entry((float) ziWu5Values[i], i));
				ziWu6Entries.add(new Entry((float) ziWu6Values[i], i));
				ziWu7Entries.add(new Entry((float) ziWu7Values[i], i));
				ziWu8Entries.add(new Entry((float) ziWu8Values[i], i));
				ziWu9Entries.add(new Entry((float) ziWu9Values[i], i));
				ziWu10Entries.add(new Entry((float) ziWu10Values[i], i));
				ziWu11Entries.add(new Entry((float) ziWu11Values[i], i));
				ziWu12Entries.add(new Entry((float) ziWu12Values[i], i));
				ziWu13Entries.add(new Entry((float) ziWu13Values[i], i));
			}
			// placeholder rows repeat the last computed value
			for (int i = 0; i < dataHelper.getPadCount(); i++) {
				ziWu1Entries.add(new Entry((float) ziWu1Values[ziWu1Values.length - 1], klineBeans.size() - 3));
				ziWu2Entries.add(new Entry((float) ziWu2Values[ziWu2Values.length - 1], klineBeans.size() - 3));
				ziWu3Entries.add(new Entry((float) ziWu3Values[ziWu3Values.length - 1], klineBeans.size() - 3));
				ziWu4Entries.add(new Entry((float) ziWu4Values[ziWu4Values.length - 1], klineBeans.size() - 3));
				ziWu5Entries.add(new Entry((float) ziWu5Values[ziWu5Values.length - 1], klineBeans.size() - 3));
				ziWu6Entries.add(new Entry((float) ziWu6Values[ziWu6Values.length - 1], klineBeans.size() - 3));
				ziWu7Entries.add(new Entry((float) ziWu7Values[ziWu7Values.length - 1], klineBeans.size() - 3));
				ziWu8Entries.add(new Entry((float) ziWu8Values[ziWu8Values.length - 1], klineBeans.size() - 3));
				ziWu9Entries.add(new Entry((float) ziWu9Values[ziWu9Values.length - 1], klineBeans.size() - 3));
				ziWu10Entries.add(new Entry((float) ziWu10Values[ziWu10Values.length - 1], klineBeans.size() - 3));
				ziWu11Entries.add(new Entry((float) ziWu11Values[ziWu11Values.length - 1], klineBeans.size() - 3));
				ziWu12Entries.add(new Entry((float) ziWu12Values[ziWu12Values.length - 1], klineBeans.size() - 3));
				ziWu13Entries.add(new Entry((float) ziWu13Values[ziWu13Values.length - 1], klineBeans.size() - 3));
			}
			ziWuLineSets = new ArrayList<>();
			ziWuLineSets.add(createLineDataSet("ZWX3", ziWu3Entries));
			ziWuLineSets.add(createLineDataSet("ZWX7", ziWu7Entries));
			ziWuLineSets.add(createLineDataSet("ZWX11", ziWu11Entries));
			ziWuLineSets.add(createLineDataSet("ZWX13", ziWu13Entries));
			try {
				zwxText1.setText(myUntils.formatTwoDecimals(ziWu3Entries.get(ziWu3Entries.size() - 1).getVal()));
				zwxText2.setText(myUntils.formatTwoDecimals(ziWu13Entries.get(ziWu13Entries.size() - 1).getVal()));
				zwxText3.setText(myUntils.formatTwoDecimals(ziWu7Entries.get(ziWu7Entries.size() - 1).getVal()));
				zwxText4.setText(myUntils.formatTwoDecimals(ziWu11Entries.get(ziWu11Entries.size() - 1).getVal()));
			} catch (Exception e) {
				zwxText1.setText(myUntils.formatTwoDecimals(0.0F));
				zwxText2.setText(myUntils.formatTwoDecimals(0.0F));
				zwxText3.setText(myUntils.formatTwoDecimals(0.0F));
				zwxText4.setText(myUntils.formatTwoDecimals(0.0F));
			}
			// The index chart's bars reuse kdjBarEntries, the transparent height-5 bars, for
			// highlighting.
			ziWuBarDataSet = new BarDataSet(kdjBarEntries, "KDJ");
			ziWuBarDataSet.setBarSpacePercent(80.0F);
			ziWuBarDataSet.setHighlightEnabled(true);
			ziWuBarDataSet.setHighLightAlpha(255);
			ziWuBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
			ziWuBarDataSet.setDrawValues(false);
			ziWuBarDataSet.setColor(Color.parseColor("#00000000"));
			ziWuBarData = new BarData(xLabels, ziWuBarDataSet);
			ziWuLineData = new LineData(xLabels, ziWuLineSets);
			ziWuCombinedData = new CombinedData(xLabels);
			ziWuCombinedData.setData(ziWuBarData);
			ziWuCombinedData.setData(ziWuLineData);
			indexChart.setData(ziWuCombinedData);
			ViewPortHandler ziWuHandler = indexChart.getViewPortHandler();
			ziWuHandler.setMaximumScaleX(normalizeValue(xLabels.size()));
			ziWuHandler.getMatrixTouch().postScale(scaleFactor, 1.0F);
		}
		candleChart.setAutoScaleMinMaxEnabled(true);
		candleChart.notifyDataSetChanged();
		candleChart.invalidate();
		// Index 16 replaces the MA overlay with the double-gold overlay right after the candle
		// chart gets its normal data.
		if (chartType == 16) {
			setDoubleGoldData();
		}
		bollChart.setAutoScaleMinMaxEnabled(true);
		bollChart.notifyDataSetChanged();
		bollChart.invalidate();
		volumeChart.setAutoScaleMinMaxEnabled(true);
		volumeChart.notifyDataSetChanged();
		volumeChart.invalidate();
		macdChart.setAutoScaleMinMaxEnabled(true);
		macdChart.notifyDataSetChanged();
		macdChart.invalidate();
		kdjChart.setAutoScaleMinMaxEnabled(true);
		kdjChart.notifyDataSetChanged();
		kdjChart.invalidate();
		indexChart.setAutoScaleMinMaxEnabled(true);
		indexChart.notifyDataSetChanged();
		indexChart.invalidate();
		// Moving after the zoom puts the same row in view on all six charts.
		candleChart.moveViewToX(lastVisibleIndex);
		bollChart.moveViewToX(lastVisibleIndex);
		volumeChart.moveViewToX(lastVisibleIndex);
		macdChart.moveViewToX(lastVisibleIndex);
		kdjChart.moveViewToX(lastVisibleIndex);
		indexChart.moveViewToX(lastVisibleIndex);
		hasScaled = true;
		candleChart.setExtraTopOffset(15.0F);
		bollChart.setExtraTopOffset(15.0F);
		volumeChart.setExtraBottomOffset(10.0F);
		macdChart.setExtraBottomOffset(10.0F);
		kdjChart.setExtraBottomOffset(10.0F);
		indexChart.setExtraBottomOffset(10.0F);
	}

	/**
	 * Switches the main chart to the double-gold overlay: the close line plus three lines from
	 * ema6Entries, ema18Entries and ema108Entries, all in one colour. doubleGoldActive is set
	 * first so later marker changes call refreshLineCharts.
	 */
	private void setDoubleGoldData() {
		doubleGoldActive = true;
		System.out.println("setDoubleGoldDataCharacteristicIndex=" + chartType);
		// Clears the values of the current line data before new line data replaces it.
		if (candleChart.getLineData() != null) {
			candleChart.getLineData().clearValues();
		}
		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		LineDataSet lineDataSetH1 = new LineDataSet(ema6Entries, "yVals_DataDoubleGoldH1Line线");
		lineDataSetH1.setDrawValues(false);
		lineDataSetH1.setCircleRadius(3f);
		lineDataSetH1.setColor(Color.parseColor("#ff9a42"));
		lineDataSetH1.setHighLightColor(Color.GREEN);// 设置点击交点后显示高亮线的颜色
		YAxis.AxisDependency dependency = YAxis.AxisDependency.LEFT;
		lineDataSetH1.setAxisDependency(dependency);
		lineDataSetH1.setLineWidth(1f);
		LineDataSet lineDataSetH2 = new LineDataSet(ema18Entries, "yVals_DataDoubl2GoldH1Line线");
		lineDataSetH2.setDrawValues(false);
		lineDataSetH2.setCircleRadius(3f);
		lineDataSetH2.setColor(Color.parseColor("#ff9a42"));
		lineDataSetH2.setHighLightColor(Color.GREEN);// 设置点击交点后显示高亮线的颜色
		lineDataSetH2.setAxisDependency(dependency);
		lineDataSetH2.setLineWidth(1f);
		LineDataSet lineDataSetH3 = new LineDataSet(ema108Entries, "yVals_DataDoubleGoldH3Line线");
		lineDataSetH3.setDrawValues(false);
		lineDataSetH3.setCircleRadius(3f);
		lineDataSetH3.setColor(Color.parseColor("#ff9a42"));
		lineDataSetH3.setHighLightColor(Color.GREEN);// 设置点击交点后显示高亮线的颜色
		lineDataSetH3.setAxisDependency(dependency);
		lineDataSetH3.setLineWidth(1f);

		dataSets.add(createLineDataSet("0", closeEntries));
		dataSets.add(lineDataSetH1);
		dataSets.add(lineDataSetH2);
		dataSets.add(lineDataSetH3);
		// In the candle data, the stick-line set comes first, followed by the real candles.
		ArrayList<ICandleDataSet> candleDataSets = new ArrayList<ICandleDataSet>();
		candleDataSets.add(stickLineDataSet);
		candleDataSets.add(candleDataSet);
		if (xLabels != null) {
			lineData2 = new LineData(xLabels, dataSets);
			CandleData candleData2 = new CandleData(xLabels, candleDataSets);
			// combinedData is created here only when missing, so refreshLineCharts, which reuses
			// it, can rely on it afterwards.
			if (combinedData == null) {
				combinedData = new CombinedData(xLabels);
			}
			combinedData.setData(candleData2);
			combinedData.setData(lineData2);
			candleChart.setData(combinedData);// K线主图
			combinedData.notifyDataChanged();
			// The overlay sets only the up marker, with chartType passed through.
			candleChart.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up, chartType), null,
					true, chartType);
			candleChart.notifyDataSetChanged();
			candleChart.invalidate();
		}
	}

	/**
	 * index must be valid in klineBeans, candleEntries, volumeEntries, macdEntries, kdjBarEntries
	 * and ziWuBarEntries. Nothing here catches an out-of-range index.
	 */
	public void highlightIndex(int index, Highlight highlight) {
		// The marker receives the measured width of whichever main chart is visible.
		int height;
		if (candleChart.getVisibility() == View.VISIBLE) {
			height = candleChart.getMeasuredWidth();
		} else {
			height = bollChart.getMeasuredWidth();
		}
		candleChart.highlightValues(new Highlight[] { highlight });
		// The top marker shows the row's close and is anchored at the candle for index.
		candleChart.setNewLeftOfTopMarkerView(new myMarker(getActivity(), R.layout.combinedmarker,
				klineBeans.get(index).getClose() + "", candleChart.getRight(), "L", height), null,
				candleEntries.get(index));

		bollChart.highlightValues(new Highlight[] { highlight });
		bollChart.setNewLeftOfTopMarkerView(new myMarker(getActivity(), R.layout.combinedmarker,
				klineBeans.get(index).getClose() + "", candleChart.getRight(), "L", height), null,
				candleEntries.get(index));

		volumeChart.highlightValues(new Highlight[] { highlight });
		// The lower charts show the row's date in a bottom marker placed at their own entry for
		// index.
		volumeChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
				klineBeans.get(index).getDate()), volumeEntries.get(index));

		macdChart.highlightValues(new Highlight[] { highlight });
		macdChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
				klineBeans.get(index).getDate()), macdEntries.get(index));

		kdjChart.highlightValues(new Highlight[] { highlight });
		kdjChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
				klineBeans.get(index).getDate()), kdjBarEntries.get(index));

		indexChart.highlightValues(new Highlight[] { highlight });
		indexChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
				klineBeans.get(index).getDate()), ziWuBarEntries.get(index));
	}

	/**
	 * Fills every legend for one row: the main-chart tab row, six MA values, volume, BOLL,
	 * double-gold EMAs, KDJ, MACD and ZiWu. Any index missing from a list throws inside the try;
	 * texts written before that point keep their new values.
	 */
	public void showIndexValues(int index) {

		// While the overlay is active, row 2 of bollViews (the double-gold values) replaces the MA
		// or BOLL row.
		if (doubleGoldActive) {
			KLineUntils.selectTabAndView(getActivity(), bollTextViews, bollViews, 2);
		} else {
			if (chartType2 == 1) {
				KLineUntils.selectTabAndView(getActivity(), bollTextViews, bollViews, 0);
			} else if (chartType2 == 2) {
				KLineUntils.selectTabAndView(getActivity(), bollTextViews, bollViews, 1);
			}
		}
		this.currentIndex = index;
		updateMaLegend(index, 5);
		updateMaLegend(index, 10);
		updateMaLegend(index, 20);
		updateMaLegend(index, 60);
		updateMaLegend(index, 120);
		updateMaLegend(index, 250);
		try {
			highlightText.setText(myUntils.formatVolumeHand((volumeEntries.get(index).getVal())));

			// The volume figure shows only when the lower chart is volume.
			int flag = BaseFragment.sharedPreferences.getInt("downChartFlag", 1);// 下面图表标志
			if (flag == 1) {
				highlightText.setVisibility(View.VISIBLE);
			} else {
				highlightText.setVisibility(View.GONE);
			}

			boll20Text.setText(myUntils.formatTwoDecimals(bollMidEntries.get(index).getVal()));
			// The upper and lower bands start at row 19, so row 25 reads index 6. Rows up to 18
			// show 0.00 for all three BOLL values.
			if (index > 18) {
				Log.e("KweekFragment", "行数:" + 1939 + " " + "yValsMaUP:" + bollUpperEntries.size() + ""
						+ " kLineBeans:" + klineBeans.size());
				bollUpText.setText(myUntils.formatTwoDecimals(bollUpperEntries.get(index - 19).getVal()));
				bollDownText.setText(myUntils.formatTwoDecimals(bollLowerEntries.get(index - 19).getVal()));
			} else {
				boll20Text.setText("0.00");
				bollUpText.setText("0.00");
				bollDownText.setText("0.00");
			}
			// 双金数据显示
			h1ValueText.setText(myUntils.formatTwoDecimals(ema6Entries.get(index).getVal()));
			h2ValueText.setText(myUntils.formatTwoDecimals(ema18Entries.get(index).getVal()));
			h3ValueText.setText(myUntils.formatTwoDecimals(ema108Entries.get(index).getVal()));
			kdjKText.setText(myUntils.formatTwoDecimals(kEntries.get(index).getVal()));
			kdjDText.setText(myUntils.formatTwoDecimals(dEntries.get(index).getVal()));
			kdjJText.setText(myUntils.formatTwoDecimals(jEntries.get(index).getVal()));
			macdValueText.setText(myUntils.formatTwoDecimals((macdEntries.get(index).getVal())));
			difLabel.setText(myUntils.formatTwoDecimals(macdDifEntries.get(index).getVal()));
			deaLabel.setText(myUntils.formatTwoDecimals(macdDeaEntries.get(index).getVal()));
			// At row 0 the ZiWu texts keep their previous values and the MACD texts are set to
			// 0.00.
			if (index > 0) {
				zwxText1.setText(myUntils.formatTwoDecimals(ziWu3Entries.get(index).getVal()));
				zwxText2.setText(myUntils.formatTwoDecimals(ziWu13Entries.get(index).getVal()));
				zwxText3.setText(myUntils.formatTwoDecimals(ziWu7Entries.get(index).getVal()));
				zwxText4.setText(myUntils.formatTwoDecimals(ziWu11Entries.get(index).getVal()));
			} else {
				difLabel.setText("0.00");
				deaLabel.setText("0.00");
				macdValueText.setText("0.00");
			}
		} catch (Exception e) {
			Log.e("KweekFragment", "行数:" + 1981 + " " + "长按时，出现错误");
		}

	}

	/**
	 * Mode 1 swaps the menu row for the detail row of index, and shows the flag panel when that
	 * row's amountVal is "1". Mode 2 brings the menu row back and hides the flag panel. Other
	 * modes do nothing.
	 */
	public void updateDetailPanel(int index, int mode) {
		if (mode == 1) {
			chartPanel.setVisibility(View.VISIBLE);
			container.setVisibility(View.GONE);
			if ("1".equals(klineBeans.get(index).getAmountVal())) {
				rightPanelR.setVisibility(View.VISIBLE);
				indexValueS.setText(klineBeans.get(index).getVolumeVal());
			} else {
				rightPanelR.setVisibility(View.GONE);
				indexValueS.setText("");

			}
			KLineDataView.bindKLineRow(indexViews, index, klineBeans, 1, getActivity());
		} else if (mode == 2) {
			if ((container.getVisibility() == View.GONE)) {
				chartPanel.setVisibility(View.GONE);
				container.setVisibility(View.VISIBLE);
			}
			rightPanelR.setVisibility(View.GONE);
		}
	}

	/**
	 * Reuses one Toast, so a new text replaces the one on screen instead of queueing behind it.
	 */
	protected void showToast(String text, int duration) {
		if (toast == null) {
			toast = Toast.makeText(getActivity(), text, duration);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	/**
	 * Applies a characteristic index to both main charts. isTrueValue false turns the index off
	 * (chartType 0); isDarkened true draws a tinted background instead of markers. Leaving the
	 * double-gold overlay for anything other than 16 first restores the MA lines.
	 * loadCharacteristicIndexes asks for the tinted mode only for index 5.
	 */
	public void setMarkerViews(int markerIndex, boolean isDarkened, boolean isTrueValue) {
		if (isTrueValue) {
			chartType = markerIndex;
		} else {
			chartType = 0;
		}
		if (!isDarkened) {
			candleChart.setNewCustomBgColor(false, null);
			bollChart.setNewCustomBgColor(false, null);
			if (isTrueValue) {
				// Indexes 1 and 2 get both down and up markers; other indexes get only the up
				// marker.
				if (markerIndex == 1 || markerIndex == 2) {
					if (doubleGoldActive) {
						refreshLineCharts();
					}
					candleChart.setNewMarkerView(
							new myMarker_down(getActivity(), R.layout.combinedmarker_up, chartType),
							new myMarker_up(getActivity(), R.layout.combinedmarker_up, chartType), true, chartType);
					bollChart.setNewMarkerView(
							new myMarker_down(getActivity(), R.layout.combinedmarker_up, chartType),
							new myMarker_up(getActivity(), R.layout.combinedmarker_up, chartType), true, chartType);
				} else if (markerIndex == 16) {// 双金数据刷新
					// 16 leaves doubleGoldActive true, so no restore happens before the overlay is
					// drawn.
					setDoubleGoldData();
					System.out.println("双金擒牛++" + chartType);

				} else {
					if (doubleGoldActive) {
						refreshLineCharts();
					}
					candleChart.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up, chartType),
							null, true, chartType);
					bollChart.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up, chartType),
							null, true, chartType);
				}
			} else {
				if (doubleGoldActive) {
					refreshLineCharts();
				}
				candleChart.setNewMarkerView(null, null, false, 0);
				bollChart.setNewMarkerView(null, null, false, 0);
			}
			candleChart.invalidate();
			bollChart.invalidate();
		} else {
			// Tinted and on: markers removed, tint added. Tinted and off: both removed.
			if (isTrueValue) {
				if (doubleGoldActive) {
					refreshLineCharts();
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

	/**
	 * 返回 colors list 末尾连续为 0 的个数
	 */
	public int countTrailingZeros(List<Integer> colors) {
		// For [0, 1, 0, 0] it returns 2. An empty list, or one ending in a non-zero value, returns
		// 0; a list of all zeros returns its size.
		int count = 0;
		for (int i = colors.size() - 1; i >= 0; i--) {
			if (colors.get(i) == 0) {
				count++;
			} else {
				break;
			}
		}
		return count;
	}

	public String buildManyDaysRequest() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", "ManyDaysKline");
		// A null severalDays or stockCode removes the key from the JSON object instead of sending
		// null.
		jsonObject.put("several_days", severalDays);
		jsonObject.put("SecurityID", stockCode);
		// member_id defaults to "0" here, while the cache key strings default to an empty value.
		jsonObject.put("member_id", sharedPreferences.getString("member_id", "0"));
		jsonObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
		jsonObject.put("axis", "Y");
		return jsonObject.toString();
	}

	/**
	 * Reloads the menu list from the stored JSON with indexes 9 and 10 dropped, scrolls to the
	 * active index, selects the menu item for 6 or 16, and reapplies the markers. initViews,
	 * onResume and onHiddenChanged call it.
	 */
	public void loadCharacteristicIndexes() {
		if (characteristicIndexes == null) {
			characteristicIndexes = new ArrayList<>();
		} else {
			characteristicIndexes.clear();
		}
		String string = sharedPreferences.getString("CharacteristicIndexInfo", "");
		List<KLineCharacteristicIndex> characteristicIndices = gson.fromJson(string,
				new TypeToken<List<KLineCharacteristicIndex>>() {}.getType());
		// Same precondition as in initViews: the preference must hold a JSON array.
		for (KLineCharacteristicIndex h : characteristicIndices) {
			if (h.getIndex() != 9 && h.getIndex() != 10) {
				characteristicIndexes.add(h);
			}
		}

		mCharacterIsticIndexAdapter = new KlineLeftMenuCharacterIsticIndexAdapter(
				getContext(), characteristicIndexes, 1, stockCode);
		leftMenuList.setAdapter(mCharacterIsticIndexAdapter);
		int characteristic = ((KLineMainActivity) getActivity()).getCharacteristicIndex();

		// The scroll is posted 10 ms later. Its target comes from chartType, not from the
		// activity's value read above.
		if (chartType != 0) {
			leftMenuList.postDelayed(() -> {
				leftMenuList.smoothScrollToPositionFromTop(
						KLineUntils.findIndexPosition(characteristicIndexes, chartType), 350, 0);
			}, 10);
		}
		boolean isDoubleG = (characteristic == 6) | (characteristic == 16);

		// For 6 or 16, the menu item whose index is one less (5 or 15) is selected. -1 is passed
		// if no item matches.
		if (isDoubleG) {
			int aFlag = -1;
			for (int i = 0; i < characteristicIndexes.size(); i++) {
				if (characteristicIndexes.get(i).getIndex() == (characteristic - 1)) {
					aFlag = i;
					break;
				}

			}
			KLineUntils.toggleIndexSelection(characteristicIndexes, aFlag, markerPanel);
			characterIndexLayout.setVisibility(View.GONE);
			// Without the right to view, the charge reminder appears and the remaining count is
			// refreshed.
			if (!((KLineMainActivity) getActivity()).isLd()) {
				chargeRemindLayout.setVisibility(View.VISIBLE);
				refreshSurplusInfo();
			}
		} else {
			klineFeiLayout.setVisibility(View.GONE);
			ma5Container.setVisibility(View.VISIBLE);
		}
		boolean flag;
		if (characteristic == 5) {
			flag = true;
		} else {
			flag = false;
		}
		// The activity's index is always applied as on; only index 5 uses the tinted background.
		setMarkerViews(characteristic, flag, true);
	}

	/**
	 * Builds the ViewStockSignal JSON. As a side effect, dialogExtra becomes
	 * signalLabel(chartType), which the red-bag dialog later receives.
	 */
	public String buildStockSignalRequest() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", "ViewStockSignal");
		jsonObject.put("member_id", sharedPreferences.getString("member_id", "0"));
		jsonObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
		jsonObject.put("SecurityID", stockCode);

		dialogExtra = signalLabel(chartType);// 判断传入的是哪个形态
		jsonObject.put("position", dialogExtra);

		// characteristicState may still be null, in which case the signal key is left out.
		jsonObject.put("signal", characteristicState);
		return jsonObject.toString();
	}

    /**
     * Shows the main chart the activity reports (1 candle with MA, 2 BOLL) and the lower chart
     * stored in "downChartFlag"; any other stored value counts as volume. Views are swapped only
     * when the wanted chart is hidden, while the titles and flags are set every time.
     */
    public void updateChartTabs() {
        if (((KLineMainActivity) getActivity()).getUpChart() == 1) {
            maText.setTextColor(ContextCompat.getColor(context, R.color.klineCharacterTextColorSel));
            bollText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
            if (candleChart.getVisibility() == View.GONE) {
                candleChart.setVisibility(View.VISIBLE);
                bollChart.setVisibility(View.GONE);
                maValueLayout.setVisibility(View.VISIBLE);
                bollLayout.setVisibility(View.GONE);
            }
        } else if (((KLineMainActivity) getActivity()).getUpChart() == 2) {
            maText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
            bollText.setTextColor(ContextCompat.getColor(context, R.color.klineCharacterTextColorSel));
            if (bollChart.getVisibility() == View.GONE) {
                candleChart.setVisibility(View.GONE);
                bollChart.setVisibility(View.VISIBLE);
                maValueLayout.setVisibility(View.GONE);
                bollLayout.setVisibility(View.VISIBLE);
            }
        }
        if (sharedPreferences.getInt("downChartFlag", 1) == 1) {
            // mainChartMode copies chartFlag in every branch.
            chartFlag = 1;
            mainChartMode = 1;
            indicatorTab.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
            chartTitle.setText("成交量");
            if (volumeChart.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.VISIBLE);
                macdChart.setVisibility(View.GONE);
                kdjChart.setVisibility(View.GONE);
                indexChart.setVisibility(View.GONE);
                volumeValueLayout.setVisibility(View.GONE);
                macdValueLayout.setVisibility(View.GONE);
                kdjValueLayout.setVisibility(View.GONE);
                zwxValueLayout.setVisibility(View.GONE);
            }
        } else if (sharedPreferences.getInt("downChartFlag", 1) == 2) {
            chartFlag = 2;
            mainChartMode = 2;
            indicatorTab.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
            chartTitle.setText("MACD");
            if (macdChart.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.GONE);
                macdChart.setVisibility(View.VISIBLE);
                kdjChart.setVisibility(View.GONE);
                indexChart.setVisibility(View.GONE);
                volumeValueLayout.setVisibility(View.GONE);
                macdValueLayout.setVisibility(View.VISIBLE);
                kdjValueLayout.setVisibility(View.GONE);
                zwxValueLayout.setVisibility(View.GONE);
            }
        } else if (sharedPreferences.getInt("downChartFlag", 1) == 3) {
            chartFlag = 3;
            mainChartMode = 3;
            indicatorTab.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
            chartTitle.setText("KDJ");
            if (kdjChart.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.GONE);
                macdChart.setVisibility(View.GONE);
                kdjChart.setVisibility(View.VISIBLE);
                indexChart.setVisibility(View.GONE);
                volumeValueLayout.setVisibility(View.GONE);
                macdValueLayout.setVisibility(View.GONE);
                kdjValueLayout.setVisibility(View.VISIBLE);
                zwxValueLayout.setVisibility(View.GONE);
            }
        } else {
            chartFlag = 1;
            mainChartMode = 1;
            indicatorTab.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
            chartTitle.setText("成交量");
            if (volumeChart.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.VISIBLE);
                macdChart.setVisibility(View.GONE);
                kdjChart.setVisibility(View.GONE);
                indexChart.setVisibility(View.GONE);
                volumeValueLayout.setVisibility(View.GONE);
                macdValueLayout.setVisibility(View.GONE);
                kdjValueLayout.setVisibility(View.GONE);
                zwxValueLayout.setVisibility(View.GONE);
            }
        }
    }

    public void addKdjEntry(float price, int index) {
        // highest high and lowest low over the KDJ period
        if (index > kdjPeriod - 2) {
            // Once kdjPeriod rows exist, the window high and low are recomputed over the last
            // kdjPeriod rows; with period 9 at index 12 that is rows 4 to 12. Earlier rows widen a
            // running high and low instead.
            chartOffset = 0F;
            chartLimit = 100000F;
            for (int day = index - (kdjPeriod - 1); day <= index; day++) {
                chartOffset = Math.max(chartOffset, klineBeans.get(day).getHigh());
                chartLimit = Math.min(chartLimit, klineBeans.get(day).getLow());
            }
        } else {
            chartOffset = Math.max(chartOffset, klineBeans.get(index).getHigh());
            chartLimit = Math.min(chartLimit, klineBeans.get(index).getLow());
        }
        float rsv;
        // Row 0 uses RSV 100 and starts K and D at 55.27. A flat window gives RSV 0 instead of
        // dividing by zero.
        if (index == 0) {
            rsv = 100.0F;
        } else {
            rsv = chartOffset == chartLimit ? 0 : (price - chartLimit) / (chartOffset - chartLimit) * 100.0F;
        }
        if (index == 0) {
            kValue = 55.27F;
        } else {
            // K = (RSV + (N2 - 1) × previous K) / N2. RSV 80 over K 50 with N2 3 gives 60; D is
            // then (60 + 2 × 50) / 3 = 53.33, and J = 3 × 60 - 2 × 53.33 = 73.33.
            kValue = (rsv + (kdjSmoothK - 1) * maxScaleY) / kdjSmoothK;
        }
        // maxScaleY and chartWidth carry K and D into the next call, so rows must be added in
        // order.
        maxScaleY = kValue;
        if (index == 0) {
            dValue = 55.27F;
        } else {
            dValue = (kValue + (kdjSmoothD - 1) * chartWidth) / kdjSmoothD;
        }
        chartWidth = dValue;
        jValue = kValue * 3.0F - 2.0F * dValue;
        kEntries.add(new Entry(kValue, index));
        dEntries.add(new Entry(dValue, index));
        jEntries.add(new Entry(jValue, index));
    }

    /**
     * Rebuilds the MA lines after the lengths change and redraws the main chart with a new
     * combinedData, which drops any double-gold overlay. It needs klineBeans and the MA lists that
     * populateCharts created.
     */
    public void updateMaLines() {
        int lineCount = 0;

        updateMaLines(klineBeans);

        lineDataSets2 = new ArrayList<>();

        LineDataSet closeDataSet = createLineDataSet("0", closeEntries);
        lineDataSets2.add(closeDataSet);

        if (maPeriods.get(5, 0) != 0) {
            lineCount++;
            LineDataSet ma5DataSet = createLineDataSet("5", ma5Entries);
            lineDataSets2.add(ma5DataSet);

            k5Text.setVisibility(View.VISIBLE);
            k5Text.setText(getString(R.string.kLineMaText, maPeriods.get(5, 0).toString()));
            ak5Text.setVisibility(View.VISIBLE);
            // The value is read at currentIndex only when it is at least the configured length.
            // For length 5, index 5 shows a value and index 4 shows 0.00.
            if (currentIndex >= maPeriods.get(5, 0)) {
                ak5Text.setText(myUntils.formatTwoDecimals(ma5Entries.get(currentIndex).getVal()));
            } else {
                ak5Text.setText("0.00");
            }
        } else {
            k5Text.setVisibility(View.GONE);
            k5Text.setText("0.00");
            ak5Text.setVisibility(View.GONE);
        }

        if (maPeriods.get(10, 0) != 0) {
            lineCount++;
            LineDataSet ma10DataSet = createLineDataSet("10", ma10Entries);
            lineDataSets2.add(ma10DataSet);

            k10Text.setVisibility(View.VISIBLE);
            k10Text.setText(getString(R.string.kLineMaText, maPeriods.get(10, 0).toString()));
            ak10Text.setVisibility(View.VISIBLE);
            if (currentIndex >= maPeriods.get(10, 0)) {
                ak10Text.setText(myUntils.formatTwoDecimals(ma10Entries.get(currentIndex).getVal()));
            } else {
                ak10Text.setText("0.00");
            }
        } else {
            k10Text.setVisibility(View.GONE);
            k10Text.setText("0.00");
            ak10Text.setVisibility(View.GONE);
        }

        if (maPeriods.get(20, 0) != 0) {
            lineCount++;
            LineDataSet ma20DataSet = createLineDataSet("20", ma20Entries);
            lineDataSets2.add(ma20DataSet);

            k20Text.setVisibility(View.VISIBLE);
            k20Text.setText(getString(R.string.kLineMaText, maPeriods.get(20, 0).toString()));
            ak20Text.setVisibility(View.VISIBLE);
            if (currentIndex >= maPeriods.get(20, 0)) {
                ak20Text.setText(myUntils.formatTwoDecimals(ma20Entries.get(currentIndex).getVal()));
            } else {
                ak20Text.setText("0.00");
            }
        } else {
            k20Text.setVisibility(View.GONE);
            k20Text.setText("0.00");
            ak20Text.setVisibility(View.GONE);
        }

        if (maPeriods.get(60, 0) != 0) {
            lineCount++;
            LineDataSet ma60DataSet = createLineDataSet("60", ma60Entries);
            lineDataSets2.add(ma60DataSet);

            k60Text.setVisibility(View.VISIBLE);
            k60Text.setText(getString(R.string.kLineMaText, maPeriods.get(60, 0).toString()));
            ak60Text.setVisibility(View.VISIBLE);
            if (currentIndex >= maPeriods.get(60, 0)) {
                ak60Text.setText(myUntils.formatTwoDecimals(ma60Entries.get(currentIndex).getVal()));
            } else {
                ak60Text.setText("0.00");
            }
        } else {
            k60Text.setVisibility(View.GONE);
            k60Text.setText("0.00");
            ak60Text.setVisibility(View.GONE);
        }

        if (maPeriods.get(120, 0) != 0) {
            lineCount++;
            LineDataSet ma120DataSet = createLineDataSet("120", ma120Entries);
            lineDataSets2.add(ma120DataSet);

            k120Text.setVisibility(View.VISIBLE);
            k120Text.setText(getString(R.string.kLineMaText, maPeriods.get(120, 0).toString()));
            ak120Text.setVisibility(View.VISIBLE);
            if (currentIndex >= maPeriods.get(120, 0)) {
                ak120Text.setText(myUntils.formatTwoDecimals(ma120Entries.get(currentIndex).getVal()));
            } else {
                ak120Text.setText("0.00");
            }
        } else {
            k120Text.setVisibility(View.GONE);
            k120Text.setText("0.00");
            ak120Text.setVisibility(View.GONE);
        }

        if (maPeriods.get(250, 0) != 0) {
            lineCount++;
            LineDataSet ma250DataSet = createLineDataSet("250", ma250Entries);
            lineDataSets2.add(ma250DataSet);

            k250Text.setVisibility(View.VISIBLE);
            k250Text.setText(getString(R.string.kLineMaText, maPeriods.get(250, 0).toString()));
            ma250Value.setVisibility(View.VISIBLE);
            ma250Value.setVisibility(View.VISIBLE);
            if (currentIndex >= maPeriods.get(250, 0)) {
                ma250Value.setText(myUntils.formatTwoDecimals(ma250Entries.get(currentIndex).getVal()));
            } else {
                ma250Value.setText("0.00");
            }
        } else {
            k250Text.setVisibility(View.GONE);
            k250Text.setText("0.00");
            ma250Value.setVisibility(View.GONE);
        }

        // A new combinedData replaces the one that setDoubleGoldData or refreshLineCharts used.
        combinedData = new CombinedData(xLabels);
        lineData2 = new LineData(xLabels, lineDataSets2);
        combinedData.setData(candleData);
        combinedData.setData(lineData2);

        candleChart.setData(combinedData);
        candleChart.setAutoScaleMinMaxEnabled(true); // 自动适应Y轴，显示二指间可见的最大值/最小值
        candleChart.notifyDataSetChanged();
        candleChart.invalidate();

        // Same layout rule as loadMaSettings: a vertical stack only when all six lines are on.
        if (lineCount == 6) {
            maValueLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams llp12 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            llp12.setMargins(10, 0, 0, 0);
            dateRowJ.setLayoutParams(llp12);
        } else {
            maValueLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams llp12 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            llp12.setMargins(myUntils.dpToPx(getActivity(), 15.0F), 0, 0, 0);
            dateRowJ.setLayoutParams(llp12);
        }

    }

    public float standardDeviation(Integer start, Integer end, float mean) {
        float sumOfSquares = 0.0F;
        for (int i = start; i <= end; i++) {
            sumOfSquares = sumOfSquares + (klineBeans.get(i).close - mean) * (klineBeans.get(i).close - mean);
        }
        // The divisor is fixed at 20, so this is the population standard deviation only when the
        // range spans 20 closes, for example start 0 to end 19 with mean their mean. An empty
        // range returns 0.
        return Float.parseFloat((Math.sqrt(sumOfSquares / 20.0F) + ""));
    }

    /**
     * Maps a characteristic index to the label sent as position. 2, 4 and 14 keep the default
     * label. 15 keeps it when index14Enabled is false and otherwise falls into 16's case. 16
     * returns the double-gold label when index15Enabled is false and otherwise falls through to
     * the empty default. 0 and any value above 16 give an empty string.
     */
    public String signalLabel(int signalType) {
        String signalName = "短线信号";
        switch (signalType) {
            case 1: {
                signalName = "中线信号";
                break;
            }
            case 2:
            case 4:
            case 14:
                break;
            case 3: {
                signalName = "红色货币";
                break;
            }
            case 5: {
                signalName = "域加级别";
                break;
            }
            case 6: {
                signalName = "生死信号";
                break;
            }
            case 7: {
                signalName = "八阵图";
                break;
            }
            case 8: {
                signalName = "盘中云股";
                break;
            }
            case 9: {
                signalName = "金融大师";
                break;
            }
            case 10: {
                signalName = "抓涨停";
                break;
            }
            case 11: {
                signalName = "云股投顾";
                break;
            }
            case 12: {
                signalName = "机会风险";
                break;
            }
            case 13: {
                signalName = "火牛图";
                break;
            }
            case 15: {
                if (!((KLineMainActivity) getActivity()).index14Enabled) {
                    break;
                }
            }
            case 16: {
                if (!((KLineMainActivity) getActivity()).index15Enabled) {
                    signalName = "双金擒牛";
                    break;
                }
            }
            default: {
                signalName = "";
                break;
            }
        }
        return signalName;
    }

    /**
     * Handles request 101 from the parameter dialogs, whatever the result code. data must carry
     * "mkLine" (long, short, signal) and "KDJkLine" (N1, N2, N3), each with at least three values.
     * MACD and KDJ are rebuilt only if one of their values changed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == (101)) {
            loadMaSettings();

            // The MA lines are rebuilt every time, because the lengths were just reloaded.
            updateMaLines();

            ArrayList<Integer> macd = data.getIntegerArrayListExtra("mkLine");
            if (emaLongPeriod != macd.get(0) || emaShortPeriod != macd.get(1) || macdSignalPeriod != macd.get(2)) {
                emaLongPeriod = macd.get(0);
                emaShortPeriod = macd.get(1);
                macdSignalPeriod = macd.get(2);
                updateMacdChart(klineBeans);
            }

            ArrayList<Integer> kdj = data.getIntegerArrayListExtra("KDJkLine");
            if (kdjPeriod != kdj.get(0) || kdjSmoothK != kdj.get(1) || kdjSmoothD != kdj.get(2)) {
                kdjPeriod = kdj.get(0);
                kdjSmoothK = kdj.get(1);
                kdjSmoothD = kdj.get(2);
                String kdjInputPeriod = "KDJ(" + kdjPeriod + "," + kdjSmoothK + "," + kdjSmoothD + ")";
                kdjTitle.setText(kdjInputPeriod);
                updateKdjChart(klineBeans);
            }

            KLineUntils.clearHighlights(chartList);
            // Clears all selections so the menu row shows and the legends no longer point at an
            // old row.
            updateDetailPanel(0, 2);
            characterIndexLayout.setVisibility(View.GONE);

            ((KLineMainActivity) getActivity()).setParameterDialog(null);
        }
    }

    /**
     * Inflates the layout without a parent. The views are bound later, in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getContext(), R.layout.fragment_kline_1, null);
    }

    /**
     * Reads the arguments newInstance stored and opens the cache database. The fields stay null if
     * the fragment was created without arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            stockCode = arguments.getString("SecurityID");
            severalDays = arguments.getString("type");
            symbol = arguments.getString("Symbol");
            tColor = arguments.getString("tColor");
            stockType = arguments.getString("StockType");
            memberId = arguments.getString("member_id");
        }
        //震动
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        initDatabase();
    }

    /**
     * One handler for every clickable view on the page, dispatched by id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_klineFei:
                String GOODS_TYPE;
                // chartType selects the GOODS_TYPE sent to the mall page: 3 or 4 gives
                // "5", 6 gives "2", 7 gives "4", and any other value gives "1".
                if (chartType == 3 || chartType == 4) {
                    GOODS_TYPE = "5";
                }else if(chartType == 6){
                    GOODS_TYPE = "2";
                }else if(chartType == 7){
                    GOODS_TYPE = "4";
                }else {
                    GOODS_TYPE = "1";
                }
                startActivity(new Intent(context, SingleProductMallWebActivity.class)
                        .putExtra("GOODS_TYPE",GOODS_TYPE));
                break;
            case R.id.linear_MaValue:
                // Parameter dialogs target this fragment with request 101, so their result comes
                // back to onActivityResult.
                KLineParameterFragmentDialog myDialog = KLineParameterFragmentDialog.newInstance(0);
                myDialog.setTargetFragment(KmanydayFragment.this,101);
                myDialog.show(getFragmentManager(), "MA");
                ((KLineMainActivity)getActivity()).setParameterDialog(myDialog);
                // Marks the MA hint as seen and hides it at once.
                editor.putInt("isAPPFirstLoad",1).commit();
                chartPanelK.setVisibility(View.GONE);
                dateLabel.setTextColor(ContextCompat.getColor(context,R.color.KlineSetMAMACDKDJSelectedColor));
                break;
            case R.id.linear_aMACDValue:
                KLineParameterFragmentDialog myDialogMACD = KLineParameterFragmentDialog.newInstance(1);
                myDialogMACD.setTargetFragment(KmanydayFragment.this, 101);
                myDialogMACD.show(getFragmentManager(), "MACD");
                ((KLineMainActivity)getActivity()).setParameterDialog(myDialogMACD);
                // The MACD and KDJ clicks each mark only their own flag but hide both hints.
                editor.putInt("isMACDFirstLoad",1).commit();
                macdPanel.setVisibility(View.GONE);
                flagPanelQ.setVisibility(View.GONE);
                indexValueM.setTextColor(ContextCompat.getColor(context,R.color.KlineSetMAMACDKDJSelectedColor));
                kdjWaveText.setTextColor(ContextCompat.getColor(context,R.color.KlineSetMAMACDKDJSelectedColor));
                break;
            case R.id.linear_aKDJValue:
                KLineParameterFragmentDialog myDialogKDJ = KLineParameterFragmentDialog.newInstance(2);
                myDialogKDJ.setTargetFragment(KmanydayFragment.this, 101);
                myDialogKDJ.show(getFragmentManager(), "KDJ");
                ((KLineMainActivity)getActivity()).setParameterDialog(myDialogKDJ);
                editor.putInt("isKDJFirstLoad",1).commit();
                macdPanel.setVisibility(View.GONE);
                flagPanelQ.setVisibility(View.GONE);
                indexValueM.setTextColor(ContextCompat.getColor(context,R.color.KlineSetMAMACDKDJSelectedColor));
                kdjWaveText.setTextColor(ContextCompat.getColor(context,R.color.KlineSetMAMACDKDJSelectedColor));
                break;
            case R.id.txt_noFuQuan:  //不复权
                // The three adjustment tabs store their number in "FuQuan" and reapply it to every
                // chart. The third tab also shows a not-yet-open message.
                adjustType = 0;
                editor.putInt("FuQuan",0).commit();
                KLineUntils.selectTabWithCharts(getActivity(), fuQuanTextViews, tabViews, chartList, adjustType);
                updateDetailPanel(0, 2);
                characterIndexLayout.setVisibility(View.GONE);
                break;
            case R.id.txt_afFuQuan:  //复权
                adjustType = 1;
                editor.putInt("FuQuan",1).commit();
                KLineUntils.selectTabWithCharts(getActivity(), fuQuanTextViews, tabViews, chartList, adjustType);
                updateDetailPanel(0, 2);
                characterIndexLayout.setVisibility(View.GONE);
                break;
            case R.id.txt_aeFuQuan:  //前复权
                adjustType = 2;
                editor.putInt("FuQuan",2).commit();
                Toast.makeText(getActivity(), "暂未开通，敬请期待！", Toast.LENGTH_SHORT).show();
                KLineUntils.selectTabWithCharts(getActivity(), fuQuanTextViews, tabViews, chartList, adjustType);
                updateDetailPanel(0, 2);
                characterIndexLayout.setVisibility(View.GONE);
                break;
            case R.id.txt_aMA:   //MA的均线图
                // The MA and BOLL tabs act only when their chart is hidden. They update chartType2
                // and tell the activity which upper chart is shown.
                if (candleChart.getVisibility() == View.GONE) {
                    chartType2 = 1;
                    bollChart.setVisibility(View.GONE);
                    candleChart.setVisibility(View.VISIBLE);
                    KLineUntils.selectTabAndView(getActivity(), bollTextViews, bollViews, 0);
                    candleChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity)getActivity()).setUpChart(1);
                }
                break;
            case R.id.txt_aBoll:   //BOLL的均线图
                if (bollChart.getVisibility() == View.GONE) {
                    chartType2 = 2;
                    bollChart.setVisibility(View.VISIBLE);
                    candleChart.setVisibility(View.GONE);
                    KLineUntils.selectTabAndView(getActivity(), bollTextViews, bollViews, 1);
                    bollChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity)getActivity()).setUpChart(2);
                }
                break;
            case R.id.txt_aBzt:
                showToast("暂未开通，敬请期待！", 0);
                break;
            case R.id.txt_aZhongIco:
                showToast("暂未开通，敬请期待！", 0);
                break;
            case R.id.txt_aDuanIco:
                showToast("暂未开通，敬请期待！", 0);
                break;
            case R.id.txt_aRedHigh:
                showToast("暂未开通，敬请期待！", 0);
                break;
            case R.id.txt_aRedLow:
                showToast("暂未开通，敬请期待！", 0);
                break;
            case R.id.txt_aYu:
                showToast("暂未开通，敬请期待！", 0);
                break;
            case R.id.txt_aZWX:   //ZWX指标图表
                // Lower-chart tabs pass their position in allCharts (0 volume, 1 MACD, 2 KDJ, 3
                // index) and report 1 to 4 to the activity. Unlike the picker dialog, they do not
                // write "downChartFlag".
                if (indexChart.getVisibility() == View.GONE) {
                    chartFlag = 4;
                    chartCategoryMode3 = 4;
                    KLineUntils.switchChartViewTabs(getActivity(), allCharts, indexValueLayouts, indicatorTextViews, 3, "");
                    indexChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity)getActivity()).setDownChart(4);
                }
                break;
            case R.id.txt_aMACD:   //MACD指标图表
                if (macdChart.getVisibility() == View.GONE) {
                    chartFlag = 2;
                    chartCategoryMode3 = 2;
                    highlightText.setVisibility(View.GONE);
                    KLineUntils.switchChartViewTabs(getActivity(), allCharts, indexValueLayouts, indicatorTextViews, 1, "");
                    macdChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity)getActivity()).setDownChart(2);
                }
                break;
            case R.id.txt_aKDJ:    //KDJ指标图表
                if (kdjChart.getVisibility() == View.GONE) {
                    chartFlag = 3;
                    chartCategoryMode3 = 3;
                    highlightText.setVisibility(View.GONE);
                    KLineUntils.switchChartViewTabs(getActivity(), allCharts, indexValueLayouts, indicatorTextViews, 2, "");
                    kdjChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity)getActivity()).setDownChart(3);
                }
                break;
            case R.id.txt_aVOL:  //VOL指标图表
                if (volumeChart.getVisibility() == View.GONE) {
                    chartFlag = 1;
                    chartCategoryMode3 = 1;
                    if (sharedPreferences.getBoolean("HAVE_HIGHLIGHT", false)) {
                        highlightText.setVisibility(View.VISIBLE);
                    } else {
                        highlightText.setVisibility(View.GONE);
                    }
                    KLineUntils.switchChartViewTabs(getActivity(), allCharts, indexValueLayouts, indicatorTextViews, 0, "");
                    volumeChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity)getActivity()).setDownChart(1);
                }
                break;
            case R.id.txt_aLd:
                if (toast != null) {
                    toast.cancel();
                }
                // 5 is the tab value that toggleIndexPanel turns into index 6.
                toggleIndexPanel(5);
                break;
            case R.id.linear_chargeReminding: //收费信息提醒
                KLineUntils.openMallWeb(chartType, getActivity(),bundle,"kline");
                break;
            case R.id.linear_RightMenu: //指标参数设置菜单
                KLineParameterFragmentDialog myDialogM = KLineParameterFragmentDialog.newInstance(0);
                myDialogM.setTargetFragment(KmanydayFragment.this,101);
                myDialogM.show(getFragmentManager(), "MA");
                ((KLineMainActivity)getActivity()).setParameterDialog(myDialogM);
                break;
            case R.id.linear_leftSort: //指标参数选择菜单
                indexContainerF.setVisibility(View.VISIBLE);
                // Dims the activity window to 60 % opacity while the sort popup is open, and tells
                // the activity about the popup and its layout.
                WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();//获取当前activity的属性
                attributes.alpha = (float) 0.6;//修改透明度
                getActivity().getWindow().setAttributes(attributes);
                ((KLineMainActivity)getActivity()).setPopupOpen(true);
                ((KLineMainActivity)getActivity()).setPopupLayout(indexContainerF);
                KLinePopWindow.showSortPopup(titleLayout,indexPopup,getActivity(),leftMenuAdapter,characteristicIndexes, indexContainerF);
                break;
            case R.id.linear_CharactIndex:
                if (characterIndexLayout.getVisibility() ==View.VISIBLE) {
                    characterIndexLayout.setVisibility(View.GONE);
                    clearHighlightsExcept(0);
                    updateDetailPanel(0, 2);
                }
                break;
            case R.id.txt_aScaleBig: //---放大

                // Zoom in does nothing with 65 rows or fewer. Otherwise all charts zoom 1.5×
                // anchored at their right edge, unless fewer than 25 rows were visible before this
                // tap, which only greys the button. For example, 30 visible rows become about 20,
                // and the measurement below greys the button for the next tap.
                if (klineBeans != null && klineBeans.size() <=65){
                    break;
                }
                if (visibleBarCount < 25) {
                  leftLabel.setTextColor(Color.parseColor("#575a63"));
                } else {
                    candleChart.zoom(1.5f, 1f, candleChart.getWidth(), 0f);
                    bollChart.zoom(1.5f, 1f, bollChart.getWidth(), 0f);
                    volumeChart.zoom(1.5f, 1f, candleChart.getWidth(), 0f);
                    macdChart.zoom(1.5f, 1f, macdChart.getWidth(), 0f);
                    kdjChart.zoom(1.5f, 1f, kdjChart.getWidth(), 0f);
                    indexChart.zoom(1.5f, 1f, indexChart.getWidth(), 0f);
                    priceLabelL.setTextColor(ContextCompat.getColor(context,R.color.kmainwhiteandblack));
                }
                try {
                    if (candleChart.getVisibility() == View.VISIBLE){
                        visibleBarCount = candleChart.getHighestVisibleXIndex()- candleChart.getLowestVisibleXIndex();
                    } else{
                        visibleBarCount = bollChart.getHighestVisibleXIndex()- bollChart.getLowestVisibleXIndex();
                    }
                    if (visibleBarCount < 25){
                        leftLabel.setTextColor(Color.parseColor("#575a63"));
                    }
                }catch (Exception e){
                    Log.i("TAG","com.github.mikephil.charting.data.BarLineScatterCandleBubbleData.getXValCount()' on a null object reference");
                }
                break;
            case R.id.txt_aScaleSmall: //---缩小
                // Zoom out uses 0.8× with the same anchor. Its limit is 10 rows short of the
                // total, so with 200 rows it stops once more than 190 are visible.
                if (klineBeans == null || klineBeans.size() <=65){
                    break;
                }
                if (visibleBarCount > klineBeans.size()-10) {
                    priceLabelL.setTextColor(Color.parseColor("#575a63"));
                } else {
                    candleChart.zoom(0.8f, 1f, candleChart.getWidth(), 0f);
                    bollChart.zoom(0.8f, 1f, bollChart.getWidth(), 0f);
                    volumeChart.zoom(0.8f, 1f, volumeChart.getWidth(), 0f);
                    macdChart.zoom(0.8f, 1f, macdChart.getWidth(), 0f);
                    kdjChart.zoom(0.8f, 1f, kdjChart.getWidth(), 0f);
                    indexChart.zoom(0.8f, 1f, indexChart.getWidth(), 0f);
                    leftLabel.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
                }
                try {
                    if (candleChart.getVisibility() == View.VISIBLE){
                        visibleBarCount = candleChart.getHighestVisibleXIndex()- candleChart.getLowestVisibleXIndex();
                    }else{
                        visibleBarCount = bollChart.getHighestVisibleXIndex()- bollChart.getLowestVisibleXIndex();
                    }
                    if (visibleBarCount > klineBeans.size()-10){
                        priceLabelL.setTextColor(Color.parseColor("#575a63"));
                    }
                }catch (Exception e){
                    Log.i("TAG","com.github.mikephil.charting.data.BarLineScatterCandleBubbleData.getXValCount()' on a null object reference");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs when the fragment is shown or hidden among sibling fragments. On show it asks for fresh
     * data over the binder. If data was ever drawn, it then reapplies the saved tabs, the MA, MACD
     * and KDJ settings and the hint flags, and prints the latest MA values.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Request the data again when the page becomes visible
        if (isAdded() && context != null) {
            if (ApplicationClass.getInstance().mMyBinder!=null&&sharedPreferences!=null){
                if (!hidden) {
                    try {
                        ApplicationClass.getInstance().mMyBinder.sendMessage(buildManyDaysRequest());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (!hidden) {
            // xLabels null means populateCharts never ran, so nothing else can be refreshed.
            if (xLabels==null){
                if (toast!=null){
                    toast.cancel();
                }
                return;
            }
            adjustType = sharedPreferences.getInt("FuQuan",999);
            KLineUntils.selectTabWithCharts(getActivity(),
                    fuQuanTextViews,
                    tabViews,
                    chartList,
                    adjustType);
            updateDetailPanel(0,2);
            characterIndexLayout.setVisibility(View.GONE);
            updateChartTabs();
            loadMaSettings();
            updateMaLines();

            loadCharacteristicIndexes();
            // Rebuild the MACD chart only if its periods were changed in the settings
            if (emaLongPeriod  != sharedPreferences.getInt("MACDLong",26) || emaShortPeriod != sharedPreferences.getInt("MACDShort",12) || macdSignalPeriod != sharedPreferences.getInt("MACDMID",9)){
                emaLongPeriod  = sharedPreferences.getInt("MACDLong",26);
                emaShortPeriod = sharedPreferences.getInt("MACDShort",12);
                macdSignalPeriod =sharedPreferences.getInt("MACDMID",9);
                updateMacdChart(klineBeans);
            }
            // KDJ is handled the same way, comparing with the keys and defaults that initViews
            // used.
            if (kdjPeriod != sharedPreferences.getInt("KDJN1",9) ||
                    kdjSmoothK != sharedPreferences.getInt("KDJN2",3) ||
                    kdjSmoothD != sharedPreferences.getInt("KDJN3",3)){
                kdjPeriod = sharedPreferences.getInt("KDJN1",9);
                kdjSmoothK = sharedPreferences.getInt("KDJN2",3);
                kdjSmoothD = sharedPreferences.getInt("KDJN3",3);
                kdjTitle.setText("KDJ("+kdjPeriod+","+kdjSmoothK+","+kdjSmoothD+")");
                updateKdjChart(klineBeans);
            }
            int appFirstLoad = sharedPreferences.getInt("isAPPFirstLoad",0);

            if (appFirstLoad==0){
                chartPanelK.setVisibility(View.VISIBLE);
                dateLabel.setTextColor(ContextCompat.getColor(context,R.color.kmainwhiteandblack));
            }else if (appFirstLoad==1){
                chartPanelK.setVisibility(View.GONE);
                dateLabel.setTextColor(ContextCompat.getColor(context,R.color.KlineSetMAMACDKDJSelectedColor));
            }

            int macdFirstLoad = sharedPreferences.getInt("isMACDFirstLoad",0);

            // Unlike initViews, the MACD flag here drives both the MACD and the KDJ hints.
            if (macdFirstLoad == 0){
                flagPanelQ.setVisibility(View.VISIBLE);
                macdPanel.setVisibility(View.VISIBLE);
                indexValueM.setTextColor(ContextCompat.getColor(context,R.color.kmainwhiteandblack));
                kdjWaveText.setTextColor(ContextCompat.getColor(context,R.color.kmainwhiteandblack));
            }else if (macdFirstLoad==1){
                flagPanelQ.setVisibility(View.GONE);
                macdPanel.setVisibility(View.GONE);
                indexValueM.setTextColor(ContextCompat.getColor(context,R.color.KlineSetMAMACDKDJSelectedColor));
                kdjWaveText.setTextColor(ContextCompat.getColor(context,R.color.KlineSetMAMACDKDJSelectedColor));
            }
            // Show the latest value of each moving average
            if (ma5Entries.size() > 0) {
                // Same rule as at the end of populateCharts.
                if (ma5Entries.size() > maPeriods.get(5, 0) - 1) {
                    ak5Text.setText(myUntils.formatTwoDecimals(ma5Entries.get(ma5Entries.size() - 1).getVal()));
                } else {
                    ak5Text.setText("0.00");
                }
            }
            if (ma10Entries.size() > 0) {
                if (ma10Entries.size() > maPeriods.get(10, 0) - 1) {
                    ak10Text.setText(myUntils.formatTwoDecimals(ma10Entries.get(ma10Entries.size() - 1).getVal()));
                } else {
                    ak10Text.setText("0.00");
                }
            }
            if (ma20Entries.size() > 0) {
                if (ma20Entries.size() > maPeriods.get(20, 0) - 1) {
                    ak20Text.setText(myUntils.formatTwoDecimals(ma20Entries.get(ma20Entries.size() - 1).getVal()));
                } else {
                    ak20Text.setText("0.00");
                }
            }
            if (this.ma60Entries.size() > 0) {
                if (this.ma60Entries.size() > maPeriods.get(60, 0) - 1) {
                    ak60Text.setText(myUntils.formatTwoDecimals(this.ma60Entries.get(this.ma60Entries.size() - 1).getVal()));
                } else {
                    ak60Text.setText("0.00");
                }
            }
            if (this.ma120Entries.size() > 0) {
                if (this.ma120Entries.size() > maPeriods.get(120, 0) - 1) {
                    ak120Text.setText(myUntils.formatTwoDecimals(this.ma120Entries.get(this.ma120Entries.size() - 1).getVal()));
                } else {
                    ak120Text.setText("0.00");
                }
            }
            if (this.ma250Entries.size() > 0) {
                if (this.ma250Entries.size() > maPeriods.get(250, 0) - 1) {
                    ma250Value.setText(myUntils.formatTwoDecimals(this.ma250Entries.get(this.ma250Entries.size() - 1).getVal()));
                } else {
                    ma250Value.setText("0.00");
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remember the visible range of the main chart
        try {
            // chartType2 picks whichever main chart the user was looking at.
            if (chartType2 == 1) {
                if (candleChart!=null){
                    lowestVisibleIndex = candleChart.getLowestVisibleXIndex();
                    highestVisibleIndex = candleChart.getHighestVisibleXIndex();
                }
            } else {
                if (bollChart!=null){
                    lowestVisibleIndex = bollChart.getLowestVisibleXIndex();
                    highestVisibleIndex = bollChart.getHighestVisibleXIndex();
                }
            }
        } catch (Exception e) {
            Log.i("TAG", "com.github.mikephil.charting.data.BarLineScatterCandleBubbleData.getXValCount()' on a null object reference");
        }
    }

    /**
     * Re-checks login for the menu prompt. When data exists, it restores the saved position on all
     * six charts 200 ms later, and it reapplies the characteristic index markers.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (sharedPreferences.getInt("isLogin",0)!=0){
            leftPanelJ.setVisibility(View.GONE);
        }else{
            leftPanelJ.setVisibility(View.VISIBLE);
        }
        if (klineBeans!=null){
            // Restore the visible range of all charts
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    candleChart.moveViewToX(lowestVisibleIndex);
                    bollChart.moveViewToX(lowestVisibleIndex);
                    volumeChart.moveViewToX(lowestVisibleIndex);
                    macdChart.moveViewToX(lowestVisibleIndex);
                    kdjChart.moveViewToX(lowestVisibleIndex);
                    indexChart.moveViewToX(lowestVisibleIndex);
                }
            },200L);
        }
        loadCharacteristicIndexes();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any vibration that a long press started.
        vibrator.cancel();
    }

    /**
     * Order matters: initViews binds the charts before loadLocalData starts the cache lookup whose
     * result draws into them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
        loadLocalData();
    }

    /**
     * Clears the highlight of every chart except the given one (1-6).
     */
    public void clearHighlightsExcept(int except) {
        // Chart numbers are 1 candle, 2 BOLL, 3 volume, 4 MACD, 5 KDJ and 6 index; 0 clears all
        // six.
        if (except != 1) {
            candleChart.highlightValues(null);
        }
        if (except != 2) {
            bollChart.highlightValues(null);
        }
        if (except != 3) {
            volumeChart.highlightValues(null);
        }
        if (except != 4) {
            macdChart.highlightValues(null);
        }
        if (except != 5) {
            kdjChart.highlightValues(null);
        }
        if (except != 6) {
            indexChart.highlightValues(null);
        }
    }

    // Rebuilds the KDJ chart
    public void updateKdjChart(ArrayList<KLineBean> klines) {
        // Recomputes K, D and J for every row of klines with the current KDJ settings. Unlike
        // populateCharts, pad rows get their own x = i here rather than repeating the last value.
        // The lists must already exist, so populateCharts must have run; an empty klines throws
        // when the last value is printed.
        if (this.kdjBarEntries != null) {
            this.kdjBarEntries.clear();
        }
        if (this.kEntries != null) {
            this.kEntries.clear();
        }
        if (this.dEntries != null) {
            this.dEntries.clear();
        }
        if (this.jEntries != null) {
            this.jEntries.clear();
        }

        // Only the window high and low are reset; addKdjEntry reseeds K and D at row 0.
        chartOffset = 0.0F;
        chartLimit = 100000.0F;
        for (int i = 0; i < klines.size(); i++) {
            addKdjEntry(klines.get(i).getClose(), i);
            kdjBarEntries.add(new BarEntry(5, i));
        }
        kdjBarDataSet = new BarDataSet(kdjBarEntries, "KDJ");
        kdjBarDataSet.setBarSpacePercent(80);
        kdjBarDataSet.setHighlightEnabled(true);
        kdjBarDataSet.setHighLightAlpha(255);
        kdjBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
        kdjBarDataSet.setDrawValues(false);
        // Transparent bars, used only for highlighting
        kdjBarDataSet.setColor(Color.parseColor("#00000000"));
        this.kdjBarData = new BarData(this.xLabels, kdjBarDataSet);

        this.kdjLineSets = new ArrayList<>();
        this.kdjLineSets.add(createLineDataSet("K", this.kEntries));
        this.kdjLineSets.add(createLineDataSet("D", this.dEntries));
        this.kdjLineSets.add(createLineDataSet("J", this.jEntries));
        this.kdjLineData = new LineData(this.xLabels, this.kdjLineSets);

        this.kdjCombinedData = new CombinedData(this.xLabels);
        this.kdjCombinedData.setData(this.kdjBarData);
        this.kdjCombinedData.setData(this.kdjLineData);

        kdjChart.setData(this.kdjCombinedData);
        kdjChart.invalidate();
        kdjKText.setText(myUntils.formatTwoDecimals(kEntries.get(kEntries.size() - 1).getVal()));
        kdjDText.setText(myUntils.formatTwoDecimals(
                dEntries.get(dEntries.size() - 1).getVal()));
        kdjJText.setText(myUntils.formatTwoDecimals(
                jEntries.get(jEntries.size() - 1).getVal()));

    }

    // Rebuilds the MACD chart
    public void updateMacdChart(ArrayList<KLineBean> klines) {
        // Recomputes the MACD bars, DIF, DEA and colours for every row with the current periods,
        // again giving pad rows their own x. It needs macdLineSets from populateCharts and a
        // non-empty klines.
        if (this.macdEntries != null) {
            this.macdEntries.clear();
        }
        if (this.macdDifEntries != null) {
            this.macdDifEntries.clear();
        }
        if (this.macdDeaEntries != null) {
            this.macdDeaEntries.clear();
        }
        if (macdColors != null) {
            this.macdColors.clear();
        }
        // The EMAs need no reset because calcMacd overwrites them at row 0.
        deaValue = 0.0F;
        for (int i = 0; i < klines.size(); i++) {
            this.macdEntries.add(new BarEntry(calcMacd(klines.get(i).getClose(), i), i));

        }

        this.macdBarDataSet = new BarDataSet(this.macdEntries, "MACD");
        this.macdBarDataSet.setBarSpacePercent(30);
        macdBarDataSet.setHighlightEnabled(true);
        macdBarDataSet.setHighLightAlpha(255);
        macdBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
        macdBarDataSet.setDrawValues(false);
        this.macdBarDataSet.setColors(this.macdColors);
        this.macdBarData = new BarData(this.xLabels, this.macdBarDataSet);
        this.macdLineSets.clear();
        this.macdLineSets.add(createLineDataSet("dif", this.macdDifEntries));
        this.macdLineSets.add(createLineDataSet("dea", this.macdDeaEntries));
        this.macdLineData = new LineData(this.xLabels, this.macdLineSets);

        this.macdCombinedData = new CombinedData(this.xLabels);
        this.macdCombinedData.setData(this.macdBarData);
        this.macdCombinedData.setData(this.macdLineData);

        macdChart.setData(this.macdCombinedData);

        macdChart.invalidate();
        difLabel.setText(myUntils.formatTwoDecimals(macdDifEntries.get(macdDifEntries.size() - 1).getVal()));
        deaLabel.setText(myUntils.formatTwoDecimals(macdDeaEntries.get(macdDeaEntries.size() - 1).getVal()));

        macdValueText.setText(myUntils.formatTwoDecimals(this.macdEntries.get(this.macdEntries.size() - 1).getVal()));

    }

    /**
     * Recomputes the 5/10/20/60/120/250 moving averages.
     * @param klines
     */
    protected void updateMaLines(ArrayList<KLineBean> klines) {
        // Empties the six MA lists and their colour lists and refills them row by row through
        // addPeriodEntry, which needs the lists to exist and rows in order. A null klines leaves
        // them empty.
        if (this.ma5Entries != null) {
            this.ma5Entries.clear();
        }
        if (this.ma10Entries  != null) {
            this.ma10Entries.clear();
        }
        if (this.ma20Entries  != null) {
            this.ma20Entries.clear();
        }
        if (this.ma60Entries != null){
            this.ma60Entries.clear();
        }
        if (this.ma120Entries != null){
            this.ma120Entries.clear();
        }
        if (this.ma250Entries != null){
            this.ma250Entries.clear();
        }

        if (this.ma5Colors != null){
            this.ma5Colors.clear();
        }
        if (this.ma10Colors!= null) {
            this.ma10Colors.clear();

        }
        if (this.ma20Colors!= null) {
            this.ma20Colors.clear();

        }
        if (this.ma60Colors != null){
            this.ma60Colors.clear();
        }
        if (this.ma120Colors != null){
            this.ma120Colors.clear();
        }
        if (this.ma250Colors != null){
            this.ma250Colors.clear();
        }

        if (klines != null) {
            for (int i = 0; i < klines.size(); i++) {
                addPeriodEntry(i, 5, klines.get(i).getOpen());
                addPeriodEntry(i, 10, klines.get(i).getOpen());
                addPeriodEntry(i, 20, klines.get(i).getOpen());
                addPeriodEntry(i, 60, klines.get(i).getOpen());
                addPeriodEntry(i, 120, klines.get(i).getOpen());
                addPeriodEntry(i, 250, klines.get(i).getOpen());
            }
        }

    }

    /**
     * Shows the characteristic index information for the given x index.
     * @param xIndex
     */
    public void showDiagnosisAt(int xIndex) {
        // Only index 6 changes the panel. A row with LD 0 hides it; any other LD shows the title
        // and text built from LD, the row's note and severalDays, with the other parts of the
        // panel hidden. candleEntries must hold an entry for xIndex.
        if (chartType != 0){
            myEntryData entry = (myEntryData) candleEntries.get(xIndex).getData();
            if (chartType == 6) {
                if (entry.getLD() == 0) {
                    characterIndexLayout.setVisibility(View.GONE);
                } else {
                    characterIndexLayout.setVisibility(View.VISIBLE);
                    characterIndexContentLayout.setVisibility(View.GONE);
                    characterIndexRed2Text.setVisibility(View.GONE);
                    diagnosisLayout.setVisibility(View.GONE);
                    characterIndexRedText.setText(ChaIndexInfo.buildLifeDeathSignalText(characterIndexTitleText,
                            entry.getLD(), klineBeans.get(xIndex).getNote(), severalDays));
                }
            }
        }

        // Hide the yellow diagnosis popup once the index panel is shown
        if (characterIndexLayout.getVisibility() == View.VISIBLE) {
            // Both the live channel and the stored preference are set, so listeners now and on
            // later launches see the popup as hidden.
            LiveDataBus.get().with("DIAGNOSIS_YELLOW_POP2").setValue(Boolean.FALSE);
            this.editor.putBoolean("DIAGNOSIS_YELLOW_POP_ISSHOW",false).commit();
        }

    }

    /**
     * Scales a row count to a maximum X zoom: 127 rows give 5, and 65 rows give about 2.56.
     */
    private float normalizeValue(float value) {
        return value / 127f * 5f;
    }

    /**
     * Left empty; this page loads through onViewCreated and loadLocalData.
     */
    @Override
    protected void loadData() {

    }

	/**
	 * Handles the encrypted ManyDaysKline reply, decrypting with the same key and IV resources. On
	 * result "0" it replaces klineBeans, rebuilds every chart, updates the zoom buttons and caches
	 * the reply. Any other result is only logged, and errors leave the old charts on screen.
	 */
	public class MyStringCallback extends StringCallback {
		@Override
		public void onResponse(String response, int id) {
			try {
				String str = AES.decrypt(getResources().getString(R.string.key),
						getResources().getString(R.string.iv), response);
				JSONObject jsonObject = new JSONObject(str);
				String result = jsonObject.getString("result");
				if ("0".equals(result)) {
					try {
						if (klineBeans != null) {
							klineBeans.clear();
						}
						dataHelper.parseKLines(jsonObject, 4);

						klineBeans = dataHelper.getKLineBeans();
						populateCharts(klineBeans, 0);

						// The four listed codes skip the empty-signal check for index 6.
						if (!stockCode.equals("999999")
								&& !stockCode.equals("000000")
								&& !stockCode.equals("399006")
								&& !stockCode.equals("399005")) {
							isFirstLoad = true;
							if (chartType == 6) {
								// characteristicState becomes "1" when no empty-signal text is
								// needed and "2" otherwise; buildStockSignalRequest sends it.
								if (!KLineUntils.shouldShowEmptySignal(chartType,
										characteristicIndexes2, klineBeans,
										sharedPreferences.getString("CharacteristicIndexNoData",""),
									characteristicText,characteristicHint)) {
									characteristicState = "1";
								} else {
									characteristicState = "2";
								}
							}
						}
						// With 65 rows or fewer, both zoom buttons are greyed, matching the early
						// exit in onClick.
						if(klineBeans.size()<=65){
							leftLabel.setTextColor(Color.parseColor("#575a63"));
							priceLabelL.setTextColor(Color.parseColor("#575a63"));
						}else{
							leftLabel.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
							priceLabelL.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
						}
						// The reply is serialised again from the parsed object and stored under
						// the request key.
						saveLocalData(jsonObject.toString());

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {// 数据有误
					Log.e("KweekActivity", "Data1:数据有误");
				}
			} catch (Exception e) {
				Log.e("KweekActivity", "try_Error:" + e.getMessage());
			}
		}

		/**
		 * Network errors are ignored; whatever the cache drew stays on screen.
		 */
		@Override
		public void onError(Call call, Exception e, int id) {

		}
	}

	/**
	 * Copies the touch matrix of the chart a gesture happened on to its partner charts, so zoom
	 * and scroll stay aligned across all six.
	 */
	class CoupleChartGestureListener implements OnChartGestureListener {

		private Chart[] charts;
		private Chart sourceChart;

		public CoupleChartGestureListener(Chart chart, Chart[] charts) {
			this.sourceChart = chart;
			this.charts = charts;
		}

		// 当监听到主图的手势后，将手势同步到从图
		public void syncViewport() {
			// All nine matrix values are copied, so each partner takes the source's scale and
			// translation exactly. refresh with true then redraws the partner.
			float[] sMatrixValues = new float[9];
			float[] dMatrixValues = new float[9];

			// 获取主图、移动、缩放后矩阵
			Matrix srcMatrix = sourceChart.getViewPortHandler()
					.getMatrixTouch();
			// 获取主图矩阵参数
			srcMatrix.getValues(sMatrixValues);

			// 同步从图的移动和缩放
			for (Chart dstChart : charts) {
				// 获取从图的触摸矩阵
				Matrix dstMatrix = dstChart.getViewPortHandler()
						.getMatrixTouch();
				// 获取从图的矩阵参数
				dstMatrix.getValues(dMatrixValues);
				// 同步主图和从图的缩放值
				dMatrixValues[Matrix.MSCALE_X] = sMatrixValues[Matrix.MSCALE_X];
				dMatrixValues[Matrix.MSCALE_Y] = sMatrixValues[Matrix.MSCALE_Y];
				// 同步主图和从图的位移值
				dMatrixValues[Matrix.MTRANS_X] = sMatrixValues[Matrix.MTRANS_X];
				dMatrixValues[Matrix.MTRANS_Y] = sMatrixValues[Matrix.MTRANS_Y];
				dMatrixValues[Matrix.MSKEW_X] = sMatrixValues[Matrix.MSKEW_X];
				dMatrixValues[Matrix.MSKEW_Y] = sMatrixValues[Matrix.MSKEW_Y];
				dMatrixValues[Matrix.MPERSP_0] = sMatrixValues[Matrix.MPERSP_0];
				dMatrixValues[Matrix.MPERSP_1] = sMatrixValues[Matrix.MPERSP_1];
				dMatrixValues[Matrix.MPERSP_2] = sMatrixValues[Matrix.MPERSP_2];

				dstMatrix.setValues(dMatrixValues);
				// 将矩阵赋值给viewPortHandler，同时刷新图表，保证同步时图表正常更新
				dstChart.getViewPortHandler().refresh(dstMatrix, dstChart, true);
			}
			try {
				int currentViewFirstBarKLineTime = candleChart
						.getHighestVisibleXIndex();
				String currentViewFirstBarKLineTimeText = candleChart
						.getXValue(currentViewFirstBarKLineTime);
				if (currentViewFirstBarKLineTimeText.substring(0, 4).equals(
						String.valueOf(baseYear - 1))) {
					if (hasMoreData) {
					}
				}
			} catch (Exception e) {
				Log.i("TAG", "com.github.mikephil.charting.data.BarLineScatterCandleBubbleData.getXValCount()' on a null object reference");
			}

		}


		@Override
		public void onChartDoubleTapped(MotionEvent me) {
			// Maps the tColor color to a type code: "#10b872" gives "1", "#1c202f" gives "2",
			// anything else gives "0". severalDays must parse as an int, and the host activity
			// must be a KLineMainActivity.
			String type = "0";
			if (tColor.equals("#10b872")) {
				type = "1";
			} else if (tColor.equals("#1c202f")) {
				type = "2";
			}
			JumpActivity.JumpDiagnosisStockDetailActivity(getActivity(),
					DiagnosisStockDetailActivity2.class, stockCode,symbol,
					type, Integer.parseInt(severalDays),
					((KLineMainActivity) getActivity())
							.getCharacteristicIndex(),
					((KLineMainActivity) getActivity())
							.getCharacteristicIndexList());
			// The current activity finishes after the detail page starts.
			getActivity().finish();
		}

		@Override
		public void onChartGestureStart(MotionEvent me,
										ChartTouchListener.ChartGesture lastPerformedGesture) {

			// Syncs when a gesture starts as well as while it runs.
			syncViewport();
		}

		@Override
		public void onChartGestureEnd(MotionEvent me,
									  ChartTouchListener.ChartGesture lastPerformedGesture) {

		}

		@Override
		public void onChartLongPressed(MotionEvent me) {
			// The vibration length comes from a string resource, which must hold an integer number
			// of milliseconds.
			vibrator.vibrate(Integer.parseInt(getResources().getString(
					R.string.vibratortime)));
			syncViewport();
		}

		@Override
		public void onChartFling(MotionEvent me, MotionEvent me2, float velocityX,
										float velocityY) {
			syncViewport();
		}

		@Override
		public void onChartSingleTapped(MotionEvent me) {
			syncViewport();
		}

		@Override
		public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
			// Pinch zoom measures the visible rows again and greys the zoom buttons with the same
			// limits the buttons use: below 25 for zoom in, above size - 10 for zoom out.
			try{
				if(candleChart.getVisibility() == View.VISIBLE){
					visibleBarCount = candleChart.getHighestVisibleXIndex()-candleChart.getLowestVisibleXIndex();
				}else{
					visibleBarCount = bollChart.getHighestVisibleXIndex()-bollChart.getLowestVisibleXIndex();
				}
			}catch (Exception e){
				Log.i("TAG","com.github.mikephil.charting.data.BarLineScatterCandleBubbleData.getXValCount()' on a null object reference");
			}

			if( visibleBarCount <25){
				leftLabel.setTextColor(Color.parseColor("#575a63"));
			}else{
				leftLabel.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
			}

			if(visibleBarCount > klineBeans.size()-10){
				priceLabelL.setTextColor(Color.parseColor("#575a63"));
			}else{
				priceLabelL.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
			}

			syncViewport();

		}

		@Override
		public void onChartTranslate(MotionEvent me, float dX, float dY) {
			syncViewport();
		}

	}

	/**
	 * Handles the plain JSON stock-signal reply. Result "0" stores cover, view_sum and
	 * surplus_num, marks is_view "1" and hides both charge panels. Unless the
	 * RedBagOKFragmentDialog preference is false, it also shows that dialog with the remaining
	 * count. Result "2" only closes the loading dialog.
	 */
	public class MyStringCallback3 extends StringCallback {
		@Override
		public void onResponse(String response, int id) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(response);
				String result = jsonObject.getString("result");
				if ("0".equals(result)) {
					JSONObject data = new JSONObject(
							jsonObject.getString("data"));
					System.out.println("top="+data);
					// Each value is committed separately. If data lacks a key, the values already
					// written stay, and the catch closes the loading dialog with the panels
					// unchanged.
					editor.putString("cover", data.getString("cover")).commit();
					editor.putString("view_sum", data.getString("view_sum"))
							.commit();
					editor.putString("surplus_num",
							data.getString("surplus_num")).commit();
					editor.putString("is_view", "1").commit();

					((KLineMainActivity) getActivity()).setCover(data
							.getString("cover"));

					chargeRemindLayout.setVisibility(View.GONE);
					surplusLayout.setVisibility(View.GONE);

					if (sharedPreferences.getBoolean(
							"RedBagOKFragmentDialog", true)) {
						Handler handler = new Handler();
						Runnable runnable = new Runnable() {
							@Override
							public void run() {

								String surplus_num = sharedPreferences
										.getString("surplus_num", "0");
								RedBagOKFragmentDialog dialog = RedBagOKFragmentDialog
										.newInstance(surplus_num, "horizontal",
												characteristicState, dialogExtra);
								dialog.setCancelable(false);
								dialog.show(getActivity()
												.getSupportFragmentManager(),
										"PushSwitch");
							}

						};
						// Posted with no delay, so the dialog is shown after this callback
						// returns.
						handler.postDelayed(runnable, 0);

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

		@Override
		public void onError(Call call, Exception e, int id) {

		}
	}
}
