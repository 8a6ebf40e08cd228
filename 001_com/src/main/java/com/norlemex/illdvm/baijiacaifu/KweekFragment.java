/*
 * Loads and draws a period K-line (weekly, or monthly when the "type" argument is "month") and
 * keeps the derived indicator series in fields that every display method reads. After
 * onViewCreated builds the views, loadLocalKLine reads a cached JSON reply from the greenDAO
 * LocalData table on a worker thread and posts it to handler. handler draws it with buildChart and
 * then calls requestKLine, whose AES-encrypted OkHttp reply MyStringCallback decrypts, draws again
 * and writes back to the cache through saveKLineRequest. buildChart fills the entry lists
 * (candles, MA, BOLL, MACD, KDJ, double-gold EMAs, ZWX) that showDetailAt, showHighlightMarkers,
 * updateMaLines, updateMacd and updateKdj later index by bar position, so none of those may run
 * before the first build. MA lengths, MACD and KDJ parameters and the chosen sub chart live in
 * SharedPreferences and are re-read when the fragment is shown again.
 */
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
 * This fragment draws the K-line charts for one stock: candles with MA lines, volume, MACD, KDJ,
 * BOLL and an extra index chart. New data arrives as JSON through the handler below.
 *
 * Hosts a stack of charts that share one highlight. Selecting an x index on one chart highlights
 * the same index on the others and refreshes the detail views.
 *
 * Fragment holding the main candle chart with MA or BOLL overlays and the switchable sub charts
 * (volume, MACD, KDJ, ZWX), plus the login and subscription overlays. It casts getActivity() to
 * KLineMainActivity, so it only works inside that activity.
 *
 * Hosts the K-line charts (main, volume, BOLL, KDJ, MACD, ZWX), whose highlights are kept in step
 * so that one x index is marked on all of them at once. It also holds the value rows and the
 * detail text views that follow that index.
 *
 * 周线/月线K线页面
 *
 * Weekly K-line screen with six charts: candles with MA lines, Bollinger bands, volume, MACD, KDJ
 * and 子午线. All of them share one x-label list and scroll position.
 *
 * K线图-周线
 */
public class KweekFragment extends BaseFragment implements View.OnClickListener
{
    private String stockMarket;
    private LinearLayout rightMenuLayout;
    private List<Integer> ma120Colors;
    private YAxis indexYAxis;
    private TextView periodText;
    private ImageView arrowIcon;
    private List<Integer> buySignalIndexes;
    private List<Integer> bollUpColors;
    private BarDataSet indexBarDataSet;
    private TextView indexSelectText;
    private String requestType;
    private List<View> menuViews;
    private List<Integer> sellSignalIndexes;
    private List<Integer> bollMidColors;
    private ArrayList<BarEntry> indexBarEntries;
    private LinearLayout iconLayout;
    private String lastDate;
    private LinearLayout popupLayout;
    private List<Integer> redBagIndexes;
    private List<Integer> bollDownColors;
    private BarData indexBarData;
    private ImageView maIcon;
    private String startDate;
    private PopupWindow popupWindow;
    private List<Integer> qFlagIndexes;
    private ArrayList<ILineDataSet> indexLineDataSets;
    private ImageView bollIcon;
    /**
     * Signal code sent as "signal" by buildSignalParams and passed to RedBagOKFragmentDialog.
     * MyStringCallback sets it to "1" or "2" only while coverLevel is 6; otherwise it stays null.
     */
    String cachedType;
    private LinearLayout characteristicLayout;
    private List<Integer> holdIndexes;
    private BarChart volumeChart;
    private LineData indexLineData;
    private ImageView volumeIcon;
    private List<KLineCharacteristicIndex> characteristicList;
    private List<Integer> warnIndexes;
    private ArrayList<Entry> rsi6Entries;
    private ImageView macdIcon;
    private ListView characteristicListView;
    private WaveView maWaveView;
    private ArrayList<Entry> rsi12Entries;
    private ImageView kdjIcon;
    private LinearLayout maInfoLayout;
    private KlineLeftMenuCharacterIsticIndexAdapter leftMenuAdapter;
    private TextView maWaveText;
    private BarDataSet volumeDataSet;
    private ArrayList<Entry> rsi24Entries;
    private ImageView rsiIcon;
    RelativeLayout chartPanel;
    private RelativeLayout characteristicPanel;
    private LinearLayout maParamLayout;
    private List<Integer> volumeColors;
    private ArrayList<Entry> wr10Entries;
    private ImageView biasIcon;
    private TextView characteristicTitleText;
    private RelativeLayout maParamPanel;
    private ArrayList<BarEntry> volumeEntries;
    private ArrayList<Entry> wr6Entries;
    private List<ImageView> menuIcons;
    private TextView openText;
    private TextView characteristicNameText;
    private WaveView kdjWaveView;
    private BarData volumeData;
    private ArrayList<Entry> bias6Entries;
    private List<CharacteristicIndexModel> characteristicIndexes;
    private TextView highText;
    private TextView characteristicDescText;
    private TextView kdjWaveText;
    private CombinedChart macdChart;
    private ArrayList<Entry> bias12Entries;
    private int selectedIndexPosition;
    private TextView lowText;
    private TextView characteristicDateText;
    private RelativeLayout kdjParamLayout;
    private CombinedData macdCombinedData;
    private ArrayList<Entry> bias24Entries;
    private SQLiteDatabase database;
    private TextView closeText;
    private TextView characteristicPriceText;
    private WaveView macdWaveView;
    private XAxis macdXAxis;
    private ArrayList<Entry> cciEntries;
    private DaoMaster daoMaster;
    private TextView changeText;
    private TextView characteristicRedText;
    private TextView macdWaveText;
    private ArrayList<Entry> dmaEntries;
    private DaoSession daoSession;
    private TextView changeRateText;
    private TextView characteristicTipText;
    private RelativeLayout macdParamLayout;
    private BarDataSet macdBarDataSet;
    private ArrayList<Entry> amaEntries;
    private TextView volumeText;
    private TextView characteristicCloseText;
    private List<Integer> macdColors; // macd线的柱形颜色列表
    private ArrayList<Entry> obvEntries;
    private RelativeLayout guideLayout;
    private TextView amountText;
    private LinearLayout paramLayout;
    private ArrayList<BarEntry> macdBarEntries;
    private ArrayList<Entry> maobvEntries;
    private TextView guideText;
    private TextView turnoverText;
    List<TextView> kdjTextViews;
    private TextView paramTitleText;
    private BarData macdBarData;
    private double[] closeValues;
    RelativeLayout indicatorSelectLayout; // 布林线、KDJ指标选择
    private TextView amplitudeText;
    private TextView paramConfirmText;
    private double[] openValues;
    TextView indicatorSelectText;
    private List<TextView> infoTexts;
    private LinearLayout indexTabLayout;
    private TextView paramResetText;
    private double[] highValues;
    private List<Chart> linkedCharts;
    private RelativeLayout klineTopLayout;
    private int selectedTab;
    private ArrayList<Entry> closeLineEntries;
    private double[] lowValues;
    private ArrayList<Entry> ma5Entries;
    private ArrayList<ILineDataSet> macdLineDataSets;
    private double[] volumeValues;
    private RelativeLayout loadingLayout;
    private XAxis kLineXAxis;
    private ArrayList<Entry> ma10Entries;
    private LineData macdLineData;
    private double[] emaShortValues;
    private LinearLayout emptyLayout;
    private Boolean isFirstLoad;
    private YAxis kLineYAxis;
    private ArrayList<Entry> ma20Entries;
    private double[] emaLongValues;
    private TextView emptyText;
    private ArrayList<CandleEntry> candleEntries;
    private ArrayList<Entry> ma60Entries;
    private ArrayList<Entry> deaEntries;
    private int currentIndex;
    private ArrayList<ILineDataSet> kLineLineDataSets;
    private ArrayList<Entry> ma120Entries;
    private TextView macdValueText;
    private CandleData candleData;
    private TextView difValueText;
    private double[] macdValues;
    private RelativeLayout chargeRemindLayout;
    private CombinedData kLineCombinedData;
    private ArrayList<Entry> bollUpEntries;
    private TextView deaValueText;
    private double[] rsvValues;
    private TextView chargeTitleText;
    private LineData kLineLineData;
    private ArrayList<Entry> bollMidEntries;
    private CombinedChart kdjChart;
    private TextView chargeContentText;
    private CandleDataSet candleDataSet;
    private ArrayList<Entry> bollDownEntries;
    private CombinedData kdjCombinedData;
    private List<Integer> kLineColors;
    private ArrayList<Entry> bollCloseEntries;
    private XAxis kdjXAxis;
    private double[] jValues;
    private ArrayList<CandleEntry> bollCandleEntries;
    private YAxis kdjYAxis;
    private double[] bollMidValues;
    LinearLayout doubleGoldLayout;
    private LinearLayout bollLayout;
    private CombinedChart bollChart;
    private CandleDataSet bollCandleDataSet;
    private BarDataSet kdjBarDataSet;
    private double[] bollUpValues;
    private TextView doubleGoldText;
    private LinearLayout kdjLayout;
    private XAxis bollXAxis;
    private ArrayList<BarEntry> kdjBarEntries;
    private double[] bollDownValues;
    private List<View> maViews;
    private ArrayList<Entry> bollMa5Entries;
    private BarData kdjBarData;
    private TextView indexTitleText;
    private LineData bollLineData;
    private ArrayList<Entry> bollMa10Entries;
    private ArrayList<ILineDataSet> kdjLineDataSets;
    private TextView indexFirstValueText;
    private TextView maTabText;
    private ArrayList<Entry> bollHighEntries;
    private ArrayList<Entry> bollMa20Entries;
    private LineData kdjLineData;
    private TextView indexSecondValueText;
    private TextView bollTabText;
    private ArrayList<Entry> bollLowEntries;
    private ArrayList<Entry> bollMa60Entries;
    private TextView indexThirdValueText;
    private TextView kdjTabText;
    private CombinedData bollCombinedData;
    private ArrayList<Entry> bollMa120Entries;
    List<Chart> syncCharts;
    private LinearLayout subChartLayout;
    private TextView k5Text;
    private ArrayList<Entry> bollMa250Entries;
    private ArrayList<String> xLabels;
    private LinearLayout volumeLayout;
    private TextView k10Text;
    private List<Entry> qFlagEntries;
    private ArrayList<Entry> kEntries;
    private Toast toast;
    private LinearLayout indexLayout;
    private TextView k20Text;
    private List<Entry> buyEntries;
    private ArrayList<Entry> dEntries;
    private RelativeLayout tipLayout;
    private LinearLayout tabLayout;
    private TextView k60Text;
    private List<Entry> sellEntries;
    private ArrayList<Entry> jEntries;
    private TextView tipText;
    private List<View> tabViews;
    private TextView k120Text;
    private List<Entry> redBagEntries;
    private TextView kdjParamText;
    private TextView tipTitleText;
    private TextView k250Text;
    private List<Entry> characteristicEntries;
    private TextView kValueText;
    private TextView tipContentText;
    private TextView ma5ValueText;
    private List<Integer> ma5Colors;
    private TextView dValueText;
    private LinearLayout adjustLayout;
    private TextView ma10ValueText;
    private List<Integer> ma10Colors;
    private TextView jValueText;
    private TextView noAdjustText;
    private int lastIndex;
    private TextView ma20ValueText;
    private List<Integer> ma20Colors;
    private CombinedChart indexChart;
    private TextView forwardAdjustText;
    private String stockCode;
    private int touchIndex;
    private TextView ma60ValueText;
    private List<Integer> ma60Colors;
    private CombinedData indexCombinedData;
    private TextView backwardAdjustText;
    private String stockName;
    private LinearLayout leftMenuLayout;
    private TextView ma120ValueText;
    private List<Integer> ma250Colors;
    private XAxis indexXAxis;
    private TextView adjustTitleText;
    /**
     * False until the first buildChart finishes. Once it is true, later builds force barScale to
     * 1, so the touch matrices, which are already zoomed, are not multiplied again.
     */
    private boolean chartsReady = false;
    private boolean isSelected = false;
    private int mainIndexType = 1;
    private int subIndexType = 1;
    private int thirdIndexType = 1;
    private boolean isLongPress = false;
    /**
     * Maps an MA slot (5, 10, 20, 60, 120 or 250) to the configured line length. A missing key or
     * a value of 0 means that line is off. loadMaSettings fills it; for example, the stored string
     * "20,30" gives slot 20 a 30-bar average.
     */
    private SparseArray<Integer> maPeriodMap = new SparseArray<>();
    Boolean isLoaded = Boolean.FALSE;
    String indexFlag = "0";
    /**
     * MACD long, short and signal periods used by computeMacd. initView, onActivityResult and
     * onHiddenChanged overwrite them from the "MACDLong", "MACDShort" and "MACDMID" preferences or
     * from the dialog result.
     */
    private int macdLongPeriod = 26;
    private int macdShortPeriod = 12;
    private int macdSignalPeriod = 9;
    private int kdjN = 9;
    private int kdjM1 = 3;
    private int kdjM2 = 3;
    private int defaultOffset = 45;
    private int scrollOffset = 0;
    private boolean isChargeShown = false;
    // what == 1 时 obj 为K线JSON数据，其余情况只刷新图表
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // When what is 1, obj must be non-null, because its toString() is parsed as a JSON
            // object. If the JSON cannot be parsed, the exception is only printed. Then neither
            // buildChart nor requestKLine runs, and the charts keep their previous data.
            if (message.what == 1) {
                String s = message.obj.toString();
                try {
                    JSONObject object = new JSONObject(s);
                    dataHelper.parseKLines(object, 2);
                    klineBeans = dataHelper.getKLineBeans();
                    // The cached bars are drawn before the markers are attached; requestKLine
                    // then asks the server for fresh ones.
                    buildChart(klineBeans, 0);
                    mainChart.setMaxHighMarkerView(new myMarker_MaxHigh(getActivity(),
                            R.layout.marker_maxhigh));
                    mainChart.setMinLowMarkerView(new myMarker_MinLow(getActivity(),
                            R.layout.marker_minlow));
                    bollChart.setMaxHighMarkerView(new myMarker_MaxHigh(getActivity(),
                            R.layout.marker_maxhigh));
                    bollChart.setMinLowMarkerView(new myMarker_MinLow(getActivity(),
                            R.layout.marker_minlow));
                    // Only the main chart gets the QFlag marker; the BOLL chart gets just the
                    // max-high and min-low markers.
                    mainChart.setQFlagMarderView(new myMarker_QFlag(getActivity(),
                            R.layout.marker_qflag));
                    requestKLine();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Any other what value ignores obj and only requests the K-line from the server.
                // In this branch the request goes out before the marker views are replaced, which
                // is the reverse of the JSON branch.
                requestKLine();
                mainChart.setMaxHighMarkerView(new myMarker_MaxHigh(getActivity(),
                        R.layout.marker_maxhigh));
                mainChart.setMinLowMarkerView(new myMarker_MinLow(getActivity(),
                        R.layout.marker_minlow));
                bollChart.setMaxHighMarkerView(new myMarker_MaxHigh(getActivity(),
                        R.layout.marker_maxhigh));
                bollChart.setMinLowMarkerView(new myMarker_MinLow(getActivity(),
                        R.layout.marker_minlow));
                mainChart.setQFlagMarderView(new myMarker_QFlag(getActivity(),
                        R.layout.marker_qflag));
            }
        }
    };
    float touchDownX = 0.0F;
    float touchDownY = 0.0F;
    float touchMoveX = 0.0F;
    float topPercent = 50.0F;
    float bottomPercent = 50.0F;
    float maxValue = 0.0F;
    float minValue = 1E06F;
    float maxVolume = 0.0F;
    float maxMacd = 0.0F;
    float minMacd = 0.0F;
    /**
     * Database, master and session opened by initDatabase in onCreate. saveKLineRequest writes the
     * K-line cache through daoSession6.
     */
    private SQLiteDatabase database6;
    private DaoMaster daoMaster6;
    private DaoSession daoSession6;
    private Boolean loadFlag;


    private ArrayList<ILineDataSet> lineDataSets;
    private LineData lineData;

    private LinearLayout chartTabLayout;
    private TextView chartTitleText, highlightText, statusText,
            charactIndexRedText,redBagText;
    private TextView nameText;

    private List<View> chartViewList;
    private List<Chart> allCharts;
    private CandleDataSet bodyCandleSet;
    private LinearLayout valueLayout;

    /**
     * True while showDoubleGoldIndex has replaced the main chart's lines. refreshMainChart clears
     * it. While it is set, showDetailAt shows the double-gold value row instead of the MA or BOLL
     * row.
     */
    Boolean doubleGoldActive = false;

    // Temporary variables
    float deaValue = 0;
    /**
     * emaShortValue, emaLongValue and deaValue are the running EMA state that computeMacd reads
     * and overwrites bar by bar. buildChart zeroes all three and updateMacd zeroes deaValue, while
     * computeMacd itself seeds both EMAs with the close at index 0.
     */
    float emaShortValue = 0;
    float emaLongValue = 0;
	/**
	 * mainChart shows the candles with the transparent close line and the MA lines; zwxChart shows
	 * four of the thirteen ZWX lines.
	 */
	private CombinedChart mainChart;
	private CombinedChart zwxChart;
	private TextView headerText;

	private TextView macdIndexText;
	private TextView kdjIndexText;
	private TextView zwxIndexText;
	/**
	 * K线主体的X轴
	 */
	private XAxis maXAxis;
	/**
	 * K线副体的X轴
	 */
	private XAxis candleXAxis;
	/**
	 * K线副体的Y轴
	 */
	private YAxis yAxis;
	/**
	 * 成交量轴，X轴
	 */
	private XAxis volumeXAxis;
	/**
	 * K线主体的Y轴
	 */
	private YAxis klineYAxis;
	/**
	 * 成交量轴，Y轴
	 */
	private YAxis volumeYAxis;
	/**
	 * One colour per bar, shared by candleDataSet and bodyCandleSet. It is filled in step with
	 * volumeColors, so the candle and its volume bar always get the same colour.
	 */
	private List<Integer> candleColorList;

	private boolean flagged = false;
    private String cachedName;
    private String cachedDate;
    /**
     * downChartType and mainChartType record which sub chart is open: 1 volume, 2 MACD, 3 KDJ, 4
     * ZWX.
     */
    private int downChartType = 1;
    private int mainChartType = 1;

    private LinearLayout leftSortLayout;

    RelativeLayout bottomLayout;
    /**
     * Characteristic indexes offered in the left menu, that is every stored entry except indexes 9
     * and 10. initView fills it, and loadCharacteristicIndexes clears and refills the same list
     * before handing it to a new adapter.
     */
    private List<KLineCharacteristicIndex> characteristicIndexList;

    //相应的蒙版
    private RelativeLayout loginHintLayout;          //未登陆遮挡层
    private LinearLayout klineMainLayout;           //主要K线布局
    private RelativeLayout chargeRedBagLayout;      //充值红包提醒图层
    private LinearLayout redBagLayout;              //红包和文字布局整个父布局

    LinearLayout chartLayout;          //副图K线布局

    //K线主体区域
    private LinearLayout kInfoLayout;
    private LinearLayout pointLayout;
    List<TextView> adjustTexts;                         //复权所有按钮列表
    private TextView maText;                              //MA
    private TextView bollText;                            //BOLL
    private TextView macdTabView;
    private TextView subTabView;                          //副图
    private RelativeLayout kdjGuideLayout;                //第一次打开APP时的K线图指南
    private TextView kdjTextView;

    private int currentYear;                                //计算年份用的
    private TextView signalText;                              //K线图主图标题下方的信号
    private RelativeLayout noDataLayout;                          //无数据布局
    private LinearLayout coverLinearLayout;                       //蒙版
    private TextView cTitle;

    private Boolean isInitialized;

    private WaveView mainWaveView;                       //主图控件

    private List<View> chartTabViews;                   //所有主图、副图按钮列表
    List<Chart> subCharts;                              //副图表列表
    private int xIndex;
    private YAxis leftAxis2;
    private YAxis leftAxiMacd;
    private LinearLayout maValueLayout;
    private LinearLayout otherValueLayout;
    private LinearLayout volumeValueLayout;
    private LinearLayout macdValueLayout;
    private LinearLayout zwxValueLayout;
    private TextView ma250ValueText;
    private TextView boll20Text;
    private TextView bollUpText;
    private TextView bollDnText;
    private TextView zwx1Text;
    private TextView zwx2Text;
    private TextView zwx3Text;
    private TextView zwx4Text;
    private TextView gDataText;
    private TextView openValueText;
    private TextView highValueText;
    private TextView lowValueText;
    private TextView closeValueText;
    private TextView volValueText;
    private TextView fluctuationText;
    private TextView riseRateText;
    private TextView priceDealText;
    private TextView valueBackText;
    private TextView priceBackText;
    private List<TextView> infoTextViews;
    private TextView charactIndexTitleText;
    private TextView charactIndexRed2Text;
    private TextView index1Text;
    private TextView index2Text;
    private TextView index3Text;
    private TextView index4Text;
    private TextView index5Text;
    private TextView index6Text;
    private ImageView yuIcon1;
    private ImageView yuIcon2;
    private ImageView yuIcon3;
    private ImageView yuIcon4;
    private ImageView yuIcon5;
    private ImageView yuIcon6;
    private ImageView yuIcon7;
    private List<ImageView> yuIcons;
    private ImageView klineFeiIcon;
    private XAxis xAxis;
    /**
     * Bollinger bands, filled only from bar padCount + 19 on, so their list index runs 19 +
     * padCount behind the bar index. Padding bars repeat the last value.
     */
    private ArrayList<Entry> bollUpperLine, bollLowerLine;
    private List<Integer> sellSignals3;
    private List<Integer> buyPositions;
    private BarDataSet zwxBarDataSet;
    private List<Integer> sellPositions;
    private ArrayList<BarEntry> zwxBarEntries;
    private List<Integer> doubleGoldSignals;// 双金叉的买卖记录
    private BarData zwxBarData;
    private ArrayList<ILineDataSet> zwxLineDataSets;
    private LineData zwxLineData;
    private ArrayList<Entry> zwxEntries1;
    private ArrayList<Entry> zwxEntries2;
    private BarDataSet volumeBarDataSet;
    private ArrayList<Entry> zwxEntries3;
    private ArrayList<Entry> zwxEntries4;
    private ArrayList<Entry> zwxEntries5;
    private BarData volumeBarData;
    private ArrayList<Entry> zwxEntries6;
    private ArrayList<Entry> zwxEntries7;
    /**
     * X position to which buildChart scrolls every chart. It defaults to the last bar, or to 20
     * bars before the latest bar that carries the selected characteristic index (never below 0).
     */
    private int lastVisibleIndex;
    private ArrayList<Entry> zwxEntries8;
    private ArrayList<Entry> zwxEntries9;
    private ArrayList<Entry> zwxEntries10;
    private ArrayList<Entry> zwxEntries11;
    private TextView titleText;
    private ArrayList<Entry> zwxEntries12;
    private ArrayList<Entry> zwxEntries13;
    /**
     * Open, close, high and low of the real bars only (length size - padCount), used as input for
     * StockIndex.CalcZiWuLine.
     */
    private double[] openPrices;
    private double[] closePrices;
    private double[] highPrices;
    private ArrayList<Entry> closeLine;
    private double[] lowPrices;
    /**
     * Output arrays of CalcZiWuLine for kinds 1 to 13, one value per real bar. They keep zeros if
     * the call throws.
     */
    private double[] ziWuLine1;
    private double[] ziWuLine2;
    private double[] ziWuLine3;
    private double[] ziWuLine4;
    private double[] ziWuLine5;
    private double[] ziWuLine6;
    private double[] ziWuLine7;
    private double[] ziWuLine8;
    private double[] ziWuLine9;
    private double[] ziWuLine10;
    /**
     * Body candles of the double-gold overlay, spanning from EMA6 to its EMA18 on each bar.
     * showDoubleGoldIndex draws them beneath the price candles.
     */
    private ArrayList<CandleEntry> bodyCandleEntries;
    private double[] ziWuLine11;
    private double[] ziWuLine12;
    private TextView zwxTitleText;
    private double[] ziWuLine13;
    private ArrayList<Entry> ma5SignalEntries;// MA5:作为买卖信号
    private ArrayList<Entry> ma10SignalEntries;// MA10:作为买卖信号
    /**
     * EMA12, EMA26 and their DIF and DEA for the double-gold signal. Their weights are fixed at
     * 12, 26 and 9 rather than taken from the MACD settings, and they hold entries for real bars
     * only.
     */
    private ArrayList<Entry> ema12Values;
    private ArrayList<Entry> ema26Values;
    private ArrayList<Entry> difValues;
    private ArrayList<Entry> deaValues;
    /**
     * Per-bar 21-bar highest high, lowest low, RSV, K and D for the double-gold KDJ crossing. Each
     * list is NaN until enough bars exist and has one entry per bar, so it can be indexed by bar.
     */
    private List<Entry> highestEntries;
    private List<Entry> lowestEntries;
    private TextView maTitleText;
    private List<Entry> rsvEntries;
    private List<Entry> kValues;
    private TextView maHintText;
    private List<Entry> dValues;
    /**
     * Per-bar 0/1 flags. buySignals1 and sellSignals1 mark MA5 crossing MA10 upward or downward,
     * the 2 lists mark DIF crossing DEA, and the 3 lists mark K crossing D. Padding bars copy the
     * flag of the last real bar.
     */
    private List<Integer> buySignals1;
    private List<Integer> buySignals2;
    private List<Integer> buySignals3;
    private List<Integer> sellSignals1;
    private CombinedData zwxCombinedData;
    private List<Integer> sellSignals2;
    /**
     * Horizontal zoom that buildChart post-multiplies into every chart's touch matrix. It is
     * forced to 1 once chartsReady is true.
     */
    private float barScale = 2.0F;
    /**
     * Latest double-gold signal on the last real bar: "2" for buy, "1" for sell. buildChart writes
     * it only when such a transition lands on that bar, so otherwise it keeps its earlier value.
     */
    String lastDoubleGoldSignal = "0";
    private RelativeLayout charactIndexLayout, signalLayout;
    private LinearLayout characteristicContainer,characteristicEmptyLayout,chargeRemindingLayout;
    private LinearLayout bottomIndexLayout;
    private ArrayList<Entry> lineEntries;
    /**
     * Signal type name last sent by buildSignalParams, which assigns it from
     * getSignalTypeName(coverLevel). It is passed on to RedBagOKFragmentDialog.
     */
    String signalPosition;
    /**
     * KDJ window length and the two smoothing divisors used by computeKdj, loaded from the
     * "KDJN1", "KDJN2" and "KDJN3" preferences.
     */
    private int kdjPeriod = 9;
    /**
     * computeKdj keeps the previous K in minScale and the previous D in maxScale; buildChart
     * resets both to 50.
     */
    float minScale = (float)50.00;
    float maxScale = (float)50.00;
    private int kdjSmoothK =3;
    private int kdjSmoothD =3;
    /**
     * Running highest high and lowest low of computeKdj. While fewer than kdjPeriod bars exist
     * they only widen across calls, so callers reset them before each pass.
     */
    float highestHigh =0;
    float lowestLow =1000000;
    /**
     * K, D and J of the bar that computeKdj handled last.
     */
    float currentK = 0;
    float currentD = 0;
    float currentJ = 0;
    private String tColor;
    private String stockType;
    private List<Integer> kdjColors;
    private Boolean highlightFlag;
    private CombinedData subCombinedData;
    private TextView infoText;
    private TextView detailText;
    private String memberId;
    /**
     * 主图可见K线数量
     */
    private int visibleCount=65;
    /**
     * 复权类型，0-不复权，1-前复权，2-后复权
     */
    private int fuQuanType = 0;
    /**
     * Which main chart is shown: 1 is the candle/MA chart, 2 is the BOLL chart. onPause reads the
     * visible range from the matching chart.
     */
    private int activeChartIndex=1;
	// 250日均线
	private ArrayList<Entry> ma250Entries;
	// MACD
	private ArrayList<Entry> difEntries;
	private RelativeLayout kdjMenuLayout, kdjWaveLayout;
	/**
	 * Currently applied characteristic level, or 0 for none. updateMarkerViews sets it. It chooses
	 * the marker views, the signal name sent to the server, the diagnosis shown on selection and
	 * the GOODS_TYPE of the mall link.
	 */
	private int coverLevel = 0;

	/*横座标可见范围的最小索引*/
	private int lowestVisibleIndex;
	/*横座标可见范围的最大索引*/
	private int highestVisibleIndex;
	private LinearLayout charactIndexContentLayout, diagnosisContainer;
	private TextView difLabel, deaLabel;
	private TextView kdjKLabel, kdjDLabel, kdjJLabel ;

    //选中股票
    private String securityId;
    /**
     * Period type from the "type" argument. It is sent unchanged as "type" in the K-line request,
     * and "week" selects the weekly K-line type codes.
     */
    private String period;
    /**
     * 获得数据
     */
    private DataHelper dataHelper;
    /**
     * 接收数据
     */
    private ArrayList<KLineBean> klineBeans;
    /**
     * 系统震动
     */
    private Vibrator vibrator;
    /**
     * 合并数据
     */
    private CombinedData combinedData;
    /**
     * 十字线所在点
     */
    private int intX0;
    /**
     * 长按选中点
     */
    private int chartIndex;

    /**
     * 特色指标列表
     */
    private List<KLineCharacteristicIndex> allIndexes;

    /**
     * 是否可以显示特色指标的标识
     */
    private boolean hasCharacteristicData = false;

    // 副图视图
    private List<View> bollViews;
    // 副图视图标题
    List<TextView> bollTextViews;
    private TextView priceDiffText;
    private TextView h1ValueText, h2ValueText, h3ValueText, macdHistText;
    private TextView scaleBigText, scaleSmallText;

    private TextView signalTitleText, signalDescText;
    private ArrayList<Entry> ema6Values, ema18Values, ema108Values;

    /**
     * 刷新MA线文本显示
     */
    private void refreshMaText(int index, int period) {
        // Shows the label and value of one MA slot for the bar at index. period names the slot (5,
        // 10, 20, 60, 120 or 250), not the line length, which comes from maPeriodMap. A slot that
        // is absent or 0 is hidden instead.
        if (maPeriodMap.get(period, 0) != 0) {
            int maPeriod = maPeriodMap.get(period);
            if (period == 5) {
                // K线MA
                k5Text.setVisibility(View.VISIBLE); // 显示K线MA
                k5Text.setText(getString(R.string.kLineMaText, String.valueOf(maPeriod)));
                ma5ValueText.setVisibility(View.VISIBLE);
            } else if (period == 10) {
                k10Text.setVisibility(View.VISIBLE); // 显示K线MA
                k10Text.setText(getString(R.string.kLineMaText, String.valueOf(maPeriod)));
                ma10ValueText.setVisibility(View.VISIBLE);
            } else if (period == 20) {
                k20Text.setVisibility(View.VISIBLE); // 显示K线MA
                k20Text.setText(getString(R.string.kLineMaText, String.valueOf(maPeriod)));
                ma20ValueText.setVisibility(View.VISIBLE);
            } else if (period == 60) {
                k60Text.setVisibility(View.VISIBLE); // 显示K线MA
                k60Text.setText(getString(R.string.kLineMaText, String.valueOf(maPeriod)));
                ma60ValueText.setVisibility(View.VISIBLE);
            } else if (period == 120) {
                k120Text.setVisibility(View.VISIBLE); // 显示K线MA
                k120Text.setText(getString(R.string.kLineMaText, String.valueOf(maPeriod)));
                ma120ValueText.setVisibility(View.VISIBLE);
            } else if (period == 250) {
                k250Text.setVisibility(View.VISIBLE); // 显示K线MA
                k250Text.setText(getString(R.string.kLineMaText, String.valueOf(maPeriod)));
                ma250ValueText.setVisibility(View.VISIBLE);
            }

            // index > maPeriod - 2 holds from the first bar whose window is full. With a 5-bar
            // line, index 3 shows "0.00" and index 4 shows entry 4. The MA lists hold one entry
            // per bar, so the bar index is also the list index, and the size check skips bars
            // beyond the list.
            if (index > maPeriod - 2) {
                if (period == 5) {
                    if (ma5Entries != null && index < ma5Entries.size()) {
                        ma5ValueText.setText(myUntils.formatTwoDecimals(ma5Entries.get(index).getVal()));
                    }
                } else if (period == 10) {
                    if (ma10Entries != null && index < ma10Entries.size()) {
                        ma10ValueText.setText(myUntils.formatTwoDecimals(ma10Entries.get(index).getVal()));
                    }
                } else if (period == 20) {
                    if (ma20Entries != null && index < ma20Entries.size()) {
                        ma20ValueText.setText(myUntils.formatTwoDecimals(ma20Entries.get(index).getVal()));
                    }
                } else if (period == 60) {
                    if (ma60Entries != null && index < ma60Entries.size()) {
                        ma60ValueText.setText(myUntils.formatTwoDecimals(ma60Entries.get(index).getVal()));
                    }
                } else if (period == 120) {
                    if (ma120Entries != null && index < ma120Entries.size()) {
                        ma120ValueText.setText(myUntils.formatTwoDecimals(ma120Entries.get(index).getVal()));
                    }
                } else if (period == 250) {
                    if (ma250Entries != null && index < ma250Entries.size()) {
                        ma250ValueText.setText(myUntils.formatTwoDecimals(ma250Entries.get(index).getVal()));
                    }
                }
            } else {
                if (period == 5) {
                    ma5ValueText.setText("0.00");
                } else if (period == 10) {
                    ma10ValueText.setText("0.00");
                } else if (period == 20) {
                    ma20ValueText.setText("0.00");
                } else if (period == 60) {
                    ma60ValueText.setText("0.00");
                } else if (period == 120) {
                    ma120ValueText.setText("0.00");
                } else if (period == 250) {
                    ma250ValueText.setText("0.00");
                }
            }
        } else {
            // For a disabled slot, both the label and its value are hidden, so the row lists only
            // active lines.
            if (period == 5) {
                k5Text.setVisibility(View.GONE); // 隐藏K线MA
                ma5ValueText.setVisibility(View.GONE);
            } else if (period == 10) {
                k10Text.setVisibility(View.GONE); // 隐藏K线MA
                ma10ValueText.setVisibility(View.GONE);
            } else if (period == 20) {
                k20Text.setVisibility(View.GONE); // 隐藏K线MA
                ma20ValueText.setVisibility(View.GONE);
            } else if (period == 60) {
                k60Text.setVisibility(View.GONE); // 隐藏K线MA
                ma60ValueText.setVisibility(View.GONE);
            } else if (period == 120) {
                k120Text.setVisibility(View.GONE); // 隐藏K线MA
                ma120ValueText.setVisibility(View.GONE);
            } else if (period == 250) {
                k250Text.setVisibility(View.GONE); // 隐藏K线MA
                ma250ValueText.setVisibility(View.GONE);
            }
        }
    }

    // 将均线周期与均线值映射到添加集合中
    private void addLineEntry(int index, int period, float val) {
        // Appends one entry and one colour for bar index to the list of one MA slot, so calling it
        // for every bar in order keeps the list index equal to the bar index. val is used only for
        // the placeholder entries before the window fills.
        if (maPeriodMap.get(period, 0) != 0) {  // Only show enabled MA lines
            int numValue = maPeriodMap.get(period);// 均线周期

            // Bars before numValue - 1 cannot hold a full average. With length 10, bars 0 to 8
            // take the else branch, and bar 9 is the first real average, over bars 0 to 9.
            if (index >= (numValue - 1)) {

                if (period == 5) {
                    // A one-bar line at bar 0 is just that bar's close.
                    if(index == 0&&numValue==1){
                        ma5Entries.add(new Entry(klineBeans.get(index).close, index));
                    }else{
                        // The last two bars are padding: they repeat the previous average at x =
                        // size - 3. With 100 bars, bars 98 and 99 both land at x 97 with the value
                        // already at the list's end. That entry exists because every earlier bar
                        // appended one.
                        if (index > (klineBeans.size() - 3)) {
                            ma5Entries.add(new Entry(ma5Entries.get(ma5Entries.size() - 1).getVal(), (klineBeans.size() - 3)));
                        }else{
                            // averageClose sums the closes from index - (numValue - 1) to index
                            // inclusive and divides by numValue. Length 5 at bar 10 averages bars
                            // 6 to 10.
                            ma5Entries.add(new Entry(averageClose(index - (numValue - 1), index, numValue), index));
                        }
                    }

                    // Real averages get the slot's colour resource. createLineDataSet applies this
                    // list entry by entry, which lets each point have its own colour.
                    ma5Colors.add(ContextCompat.getColor(context, R.color.k5));
                } else if (period == 10) {
                    if(index == 0&&numValue==1){
                        ma10Entries.add(new Entry(klineBeans.get(index).close, index,index));
                    }else{
                        if (index > (klineBeans.size() - 3)) {
                            ma10Entries.add(new Entry(ma10Entries.get(ma10Entries.size() - 1).getVal(), (klineBeans.size() - 3)));
                        }else{
                            ma10Entries.add(new Entry(averageClose(index - (numValue - 1), index, numValue), index));
                        }
                    }
                    ma10Colors.add(ContextCompat.getColor(context, R.color.k10));
                } else if (period == 20) {
                    if(index == 0&&numValue==1){
                        ma20Entries.add(new Entry(klineBeans.get(index).close, index,index));
                    }else{
                        if (index > (klineBeans.size() - 3)) {
                            ma20Entries.add(new Entry(ma20Entries.get(ma20Entries.size() - 1).getVal(), (klineBeans.size() - 3)));
                        }else{
                            ma20Entries.add(new Entry(averageClose(index - (numValue - 1), index, numValue), index));
                        }
                    }
                    ma20Colors.add(ContextCompat.getColor(context, R.color.k20));
                } else if (period == 60) {
                    if(index == 0&&numValue==1){
                        ma60Entries.add(new Entry(klineBeans.get(index).close, index,index));
                    }else{
                        if (index > (klineBeans.size() - 3)) {
                            ma60Entries.add(new Entry(ma60Entries.get(ma60Entries.size() - 1).getVal(), (klineBeans.size() - 3)));
                        }else{
                            ma60Entries.add(new Entry(averageClose(index - (numValue - 1), index, numValue), index));
                        }
                    }
                    ma60Colors.add(ContextCompat.getColor(context, R.color.k60));
                } else if (period == 120) {
                    if(index == 0&&numValue==1){
                        ma120Entries.add(new Entry(klineBeans.get(index).close, index,index));
                    }else{
                        if (index > (klineBeans.size() - 3)) {
                            ma120Entries.add(new Entry(ma120Entries.get(ma120Entries.size() - 1).getVal(), (klineBeans.size() - 3)));
                        }else{
                            ma120Entries.add(new Entry(averageClose(index - (numValue - 1), index, numValue), index));
                        }
                    }
                    ma120Colors.add(ContextCompat.getColor(context, R.color.k120));
                } else if (period == 250) {
                    if(index == 0&&numValue==1){
                        ma250Entries.add(new Entry(klineBeans.get(index).close, index,index));
                    }else{
                        if (index > (klineBeans.size() - 3)) {
                            ma250Entries.add(new Entry(ma250Entries.get(ma250Entries.size() - 1).getVal(), (klineBeans.size() - 3)));
                        }else{
                            ma250Entries.add(new Entry(averageClose(index - (numValue - 1), index, numValue), index));
                        }
                    }
                    ma250Colors.add(ContextCompat.getColor(context, R.color.k250));
                }
            } else {
                // Placeholder entry carrying val (callers pass the bar's open) with a zero-alpha
                // colour. The line stays invisible until its window fills, while the list stays
                // aligned with the bars.
                if (period == 5) {
                    ma5Entries.add(new Entry(val, index));
                    ma5Colors.add(Color.parseColor("#00000000"));
                } else if (period == 10) {
                    ma10Entries.add(new Entry(val, index));
                    ma10Colors.add(Color.parseColor("#00000000"));
                } else if (period == 20) {
                    ma20Entries.add(new Entry(val, index));
                    ma20Colors.add(Color.parseColor("#00000000"));
                } else if (period == 60) {
                    ma60Entries.add(new Entry(val, index));
                    ma60Colors.add(Color.parseColor("#00000000"));
                } else if (period == 120) {
                    ma120Entries.add(new Entry(val, index));
                    ma120Colors.add(Color.parseColor("#00000000"));
                } else if (period == 250) {
                    ma250Entries.add(new Entry(val, index));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
    }

    // 绘制主图K线
    private void refreshMainChart() {
        // Rebuilds the MA overlay on the main chart and the BOLL lines on the BOLL chart from the
        // lists of the last build, reusing combinedData and bollCombinedData, so buildChart must
        // have run. The close line goes first as type "0"; it is transparent but carries the
        // highlight.
        lineDataSets = new ArrayList<ILineDataSet>();
        lineDataSets.add(createLineDataSet("0", closeLine));

        // 打开的均线
        if (maPeriodMap.get(5, 0) != 0) lineDataSets.add(createLineDataSet("5", ma5Entries));
        if (maPeriodMap.get(10, 0) != 0) lineDataSets.add(createLineDataSet("10", ma10Entries));
        if (maPeriodMap.get(20, 0) != 0) lineDataSets.add(createLineDataSet("20", ma20Entries));
        if (maPeriodMap.get(60, 0) != 0) lineDataSets.add(createLineDataSet("60", ma60Entries));
        if (maPeriodMap.get(120, 0) != 0) lineDataSets.add(createLineDataSet("120", ma120Entries));
        if (maPeriodMap.get(250, 0) != 0) lineDataSets.add(createLineDataSet("250", ma250Entries));
        System.out.println("lineSets=" + lineDataSets.size());
        lineData = new LineData(xLabels, lineDataSets);
        // Setting candleData replaces the two-set candle data that showDoubleGoldIndex installed,
        // so the body candles go away together with the EMA lines.
        combinedData.setData(candleData);
        combinedData.setData(lineData);
        mainChart.setData(combinedData);
        combinedData.notifyDataChanged();
        mainChart.setAutoScaleMinMaxEnabled(true);
        mainChart.notifyDataSetChanged();
        mainChart.invalidate();

        // BOLL
        ArrayList<ILineDataSet> bollDataSets = new ArrayList<>();
        // BOLL lines, in order: transparent close line, middle band, lower band and upper band.
        bollDataSets.add(createLineDataSet("0", closeLine));
        bollDataSets.add(createLineDataSet("B20", bollMidEntries));
        bollDataSets.add(createLineDataSet("LO", bollLowerLine));
        bollDataSets.add(createLineDataSet("UP", bollUpperLine));
        bollLineData = new LineData(xLabels, bollDataSets);
        bollCombinedData.setData(bollLineData);
        bollChart.setData(bollCombinedData);
        bollCombinedData.notifyDataChanged();
        bollChart.notifyDataSetChanged();
        bollChart.invalidate();

        // Clearing the flag lets showDetailAt switch back to the MA or BOLL value row.
        if (doubleGoldActive) {
            doubleGoldActive = false;
        }
    }

    // 切换副图指标
    private void switchSubChart(int offset) {
        // Opens the sub chart named by offset (1 MACD, 2 KDJ, 3 volume) and stores the next flag.
        // chartLayout's click passes the stored "downChartFlag" (1 volume, 2 MACD, 3 KDJ), so
        // repeated taps cycle: stored 1 opens MACD and stores 2, then KDJ with 3, then volume with
        // 1. Nothing changes when the target chart is already visible.
        switch (offset) {
            case 1:
                if (macdChart.getVisibility() == View.GONE) {
                    editor.putInt("downChartFlag",2).commit();

                    chartTitleText.setText("MACD");
                    highlightText.setVisibility(View.GONE);
                    KLineUntils.switchChartView(getActivity(),subCharts,chartViewList, 1, "");
                    macdChart.setAutoScaleMinMaxEnabled(true);
                }
                break;
            case 2:
                if (kdjChart.getVisibility() == View.GONE) {
                    editor.putInt("downChartFlag",3).commit();

                    chartTitleText.setText("KDJ");
                    highlightText.setVisibility(View.GONE);
                    KLineUntils.switchChartView(getActivity(),subCharts,chartViewList, 2, "");
                    kdjChart.setAutoScaleMinMaxEnabled(true);
                }
                break;
            case 3:
                if (volumeChart.getVisibility() == View.GONE) {
                    editor.putInt("downChartFlag",1).commit();

                    chartTitleText.setText("成交量");
                    // The volume text follows the stored highlight state, so a selected bar's
                    // volume reappears when switching back.
                    if (sharedPreferences.getBoolean("HAVE_HIGHLIGHT", false)) {
                        highlightText.setVisibility(View.VISIBLE);
                    } else {
                        highlightText.setVisibility(View.GONE);
                    }
                    KLineUntils.switchChartViewTabs(getActivity(),subCharts,chartViewList, kdjTextViews, 0, "");
                    volumeChart.setAutoScaleMinMaxEnabled(true);
                }
                break;
            default:
                break;
        }
    }

    // 加载均线设定
    private void loadMaSettings() {
        // Each stored string is "slot,length", for example "60,30": the slot picks the map key and
        // the length becomes its value. flag counts strings whose length is not "0". Without a
        // stored set, slots 5, 10, 20 and 60 get their own numbers as lengths, 120 and 250 are not
        // set, and flag stays 0.
        Set<String> stringSet = sharedPreferences.getStringSet("maLine", null);
        int flag = 0;
        if (stringSet != null) {
            for (String s : stringSet) {
                if (s.split(",")[0].equals("5")) {
                    maPeriodMap.put(5, Integer.parseInt(s.split(",")[1]));
                }
                if (s.split(",")[0].equals("10")) {
                    maPeriodMap.put(10, Integer.parseInt(s.split(",")[1]));
                }
                if (s.split(",")[0].equals("20")) {
                    maPeriodMap.put(20, Integer.parseInt(s.split(",")[1]));
                }
                if (s.split(",")[0].equals("60")) {
                    maPeriodMap.put(60, Integer.parseInt(s.split(",")[1]));
                }
                if (s.split(",")[0].equals("120")) {
                    maPeriodMap.put(120, Integer.parseInt(s.split(",")[1]));
                }
                if (s.split(",")[0].equals("250")) {
                    maPeriodMap.put(250, Integer.parseInt(s.split(",")[1]));
                }

                if (!"0".equals(s.split(",")[1])) {
                    flag++;
                }
            }
        } else {
            maPeriodMap.put(5, 5);
            maPeriodMap.put(10, 10);
            maPeriodMap.put(20, 20);
            maPeriodMap.put(60, 60);

        }
        // 六条ma线
        if (flag == 6) {
            maValueLayout.setOrientation(LinearLayout.VERTICAL);
            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 0, 0, 0);
            pointLayout.setLayoutParams(layoutParams);
        } else {
            maValueLayout.setOrientation(LinearLayout.HORIZONTAL);
            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(myUntils.dpToPx(getActivity(),15), 0, 0, 0);
            pointLayout.setLayoutParams(layoutParams);
        }

        // Labels are refreshed for bar 0, so each enabled value reads "0.00" unless its length is
        // 1.
        refreshMaText(0, 5);
        refreshMaText(0, 10);
        refreshMaText(0, 20);
        refreshMaText(0, 60);
        refreshMaText(0, 120);
        refreshMaText(0, 250);



    }

    private void initDatabase() {
        // Opens the "notes-db" database once per fragment, from onCreate, and keeps a session for
        // saveKLineRequest.
        DaoMaster.DevOpenHelper helper = DaoMaster.DevOpenHelper.getInstance(context, "notes-db", null);
        database6 = helper.getWritableDatabase();
        daoMaster6 = new DaoMaster(database6);
        daoSession6 = daoMaster6.newSession();
    }

    /**
     * Calculate MACD data.
     *
     * @param close closing price of the bar
     * @param index position of the bar
     * @return the MACD histogram value
     */
    private float computeMacd(float close, int index) {
        // Both EMAs use new = (prev * (n - 1) + close * 2) / (n + 1). With n = 12, a previous EMA
        // of 10 and a close of 13, this gives (110 + 26) / 13 ≈ 10.46.
        float shortPeriodEMA = (emaShortValue * (macdShortPeriod - 1)) / (macdShortPeriod + 1) + (close * 2.0f) / (macdShortPeriod + 1);
        float longPeriodEMA = (emaLongValue * (macdLongPeriod - 1)) / (macdLongPeriod + 1) + (close * 2.0f) / (macdLongPeriod + 1);
        // At index 0 the formula results are discarded and both EMAs start at the close, so DIF is
        // 0 there. A pass must start at index 0, because only that reseeds the EMAs.
        if (index == 0) {
            emaShortValue = close;
            emaLongValue = close;
        } else {
            emaShortValue = shortPeriodEMA;
            emaLongValue = longPeriodEMA;
        }
        float difValue = emaShortValue - emaLongValue;
        // DEA smooths DIF the same way with the signal period. deaValue is not reseeded here, so
        // callers zero it before each pass.
        deaValue = deaValue * (macdSignalPeriod - 1) / (macdSignalPeriod + 1) + difValue * 2 / (macdSignalPeriod + 1);
        // DIF, DEA and the bar colour are appended as side effects, one per call. The caller
        // appends the returned histogram value, which keeps all four lists aligned by bar.
        difEntries.add(new Entry(difValue, index));
        deaEntries.add(new Entry(deaValue, index));
        // Histogram = 2 * (DIF - DEA). Positive values get the red colour, and zero or negative
        // values the green one. For example, DIF 0.3 and DEA 0.1 give 0.4 in red.
        float macdValue = (difValue - deaValue) * 2;
        if (macdValue > 0) {
            macdColors.add(Color.parseColor("#ea4444"));
        } else {
            macdColors.add(Color.parseColor("#2eba80"));
        }
        return macdValue;
    }

    private void requestKLine() {
        // Posts the GetKLine parameters from buildKLineParams, AES-encrypted with the key and IV
        // string resources, as the form field "para" to the new_url endpoint. MyStringCallback
        // decrypts and draws the reply. Errors while building or encrypting are only logged.
        String requestJSONString=null;
        String dataToSend = null;
        try {
            requestJSONString = buildKLineParams();
            dataToSend =  "para="+AES.encrypt(getResources().getString(R.string.key),getResources().getString(R.string.iv),requestJSONString);
        } catch (Exception e) {
            Log.e("KweekFragment","request:"+e.getMessage());
        }

        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(dataToSend)
                .build()
                .execute(new MyStringCallback());

    }



    // 选择tab时
    private void onTabSelected(int position) {
        // position is a characteristic index number as returned by getIndex(), not a list
        // position. The switch uses position + 1, so index 5 reaches case 6 and index 15 reaches
        // case 16. Nothing happens before the first build, while xLabels is still null.
        if (xLabels != null) {
            ((KLineMainActivity)getActivity()).saveCharacteristicIndex(position);
            // saveCharacteristicIndex gets position before the switch and coverLevel after it. The
            // value that remains is the level switchPeriod chose, for example 6 or 0 for index 5.
            switch (position + 1) {
                case 6:

                    // For a user without this index enabled, each tap toggles the charge reminder.
                    // When the activity's cover is "1", it also toggles the red-bag overlay with
                    // its "(remaining/total)" count from preferences. Enabled users get both
                    // overlays hidden.
                    if (!((KLineMainActivity) getActivity()).isLd()) {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                        if (chargeRedBagLayout.getVisibility() == View.VISIBLE) {
                            chargeRedBagLayout.setVisibility(View.GONE);
                        } else {
                            if("1".equals(((KLineMainActivity)getActivity()).getCover())){
                                redBagText.setText("("+sharedPreferences.getString("surplus_num", "0")+"/"+sharedPreferences.getString("view_sum", "0")+")");
                                chargeRedBagLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        chargeRemindingLayout.setVisibility(View.GONE);
                        chargeRedBagLayout.setVisibility(View.GONE);
                    }

                    // The red text gets a fixed 15 dp left margin.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) charactIndexRedText.getLayoutParams();
                    layoutParams.leftMargin = myUntils.dpToPx(getActivity(),15);
                    charactIndexRedText.setLayoutParams(layoutParams);

                    // switchPeriod toggles the level. From coverLevel 0, index 5 sets coverLevel
                    // to 6; tapping it again finds coverLevel already at 6 and resets it to 0.
                    switchPeriod(position, false);

                    break;
                case 16:

                    // The same toggling for index 15, gated by index15Enabled instead of isLd().
                    if (!((KLineMainActivity) getActivity()).index15Enabled) {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                        if (chargeRedBagLayout.getVisibility() == View.VISIBLE) {
                            chargeRedBagLayout.setVisibility(View.GONE);
                        } else {
                            if("1".equals(((KLineMainActivity)getActivity()).getCover())){
                                redBagText.setText("("+sharedPreferences.getString("surplus_num", "0")+"/"+sharedPreferences.getString("view_sum", "0")+")");
                                chargeRedBagLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        chargeRemindingLayout.setVisibility(View.GONE);
                        chargeRedBagLayout.setVisibility(View.GONE);
                    }

                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) charactIndexRedText.getLayoutParams();
                    layoutParams1.leftMargin = myUntils.dpToPx(getActivity(),15);
                    charactIndexRedText.setLayoutParams(layoutParams1);
                    switchPeriod(position, false);

                    break;

                default:
                    break;
            }
            ((KLineMainActivity)getActivity()).saveCharacteristicIndex(coverLevel);
        }
    }


    private void switchPeriod(int position, boolean forceRefresh) {
        // Clears every chart's highlight and hides the characteristic panel, then applies level
        // position + 1. The third argument is true only when that level differs from coverLevel,
        // which is what makes a second tap on the same index switch it off.
        KLineUntils.clearHighlights(allCharts);
        charactIndexRedText.setTextSize(11);
        charactIndexLayout.setVisibility(View.GONE);

        updateMarkerViews(position + 1, forceRefresh, coverLevel != (position + 1)
        );
    }


    private void loadLocalKLine() {

        // A fresh DataHelper is created before each load; both handler and MyStringCallback parse
        // into it.
        dataHelper = new DataHelper();
        // The database lookup runs off the main thread. Its result goes back through
        // handler.
        new Thread(new Runnable() {

            @Override
            public void run() {

                //定义请求语句
                String req = "{\"action\":\"GetKLine\",\"type\":\"" + period + "\",\"SecurityID\":\"" + securityId + "\",\"member_id\":" + sharedPreferences.getString("member_id", "") + "}";
                // The key must match, character for character, the text that saveKLineRequest
                // stores, since the lookup is an exact equality on the Request column. member_id
                // is written without quotes in both places.
                Query<LocalData> query = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(req)).build();

                Message msg = new Message();
                // A hit posts what = 1 with the cached JSON, so handler draws it and then fetches.
                // A miss posts 2, so handler only fetches.
                if (query.list().size() > 0) {
                    String result = ((LocalData) query.list().get(0)).getResult();
                    msg.what = 1;
                    msg.obj = result;
                } else {
                    msg.what = 2;
                }
                handler.sendMessage(msg);
                cursor.close();
            }
        }).start();
    }

    /**
     * Mean close of bars start to end inclusive, divided by n rather than by the count of bars;
     * callers pass n = end - start + 1. It reads the klineBeans field, which must hold the list
     * being drawn.
     */
    private float averageClose(Integer start, Integer end, Integer n) {
        float sum = 0;
        for (int i = start; i <= end; i++) {
            sum += klineBeans.get(i).close;
        }
        return sum/n.intValue();
    }



    private void requestKLineRemote() {
        try {
            // Sends the ViewStockSignal parameters as plain JSON, without AES, to the new_url2
            // endpoint; MyStringCallback3 handles the reply. The tag comes from a second
            // buildSignalParams call, which assigns signalPosition again.
            String requestJSONString = buildSignalParams();
            OkHttpUtils
                    .postString()
                    .url(getResources().getString(R.string.new_url2))
                    .content(requestJSONString)
                    .tag(buildSignalParams())
                    .build()
                    .execute(new MyStringCallback3());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	private void initVolumeChart(View rootView) {
		// Volume chart. Its x axis draws the date labels, and its y axis starts at 0 with exactly
		// 3 labels drawn inside the chart.
		volumeChart = (BarChart)rootView.findViewById(R.id.aBarchart);
		volumeChart.setDrawBorders(true);
		volumeChart.setBorderColor(ContextCompat.getColor(context,R.color.minute_grayLine));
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
		volumeXAxis.setGridColor(ContextCompat.getColor(context,R.color.minute_grayLine));
		volumeXAxis.setTextColor(Color.parseColor("#858D93"));
		volumeXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		volumeXAxis.setSpaceBetweenLabels(15);
		volumeYAxis = volumeChart.getAxisLeft();
		volumeYAxis.setAxisMinValue(0f);
		volumeYAxis.setGridColor(ContextCompat.getColor(context,R.color.minute_grayLine));
		volumeYAxis.setDrawAxisLine(false);
		volumeYAxis.setDrawLabels(true);
		volumeYAxis.setTextColor(ContextCompat.getColor(context,R.color.tTextColor));
		volumeYAxis.setDrawLabels(true);
		volumeYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
		volumeYAxis.setLabelCount(3, true);
		YAxis yaxis = volumeChart.getAxisRight();
		yaxis.setEnabled(false);
		volumeChart.setDragDecelerationEnabled(true);
		// Touch is off for this chart. Pans and zooms reach it from the main and BOLL charts,
		// whose CoupleChartGestureListener copies their touch matrix here.
		volumeChart.setTouchEnabled(false);
		// Highlight ids used by clearHighlightsExcept are 1 main, 2 BOLL, 3 volume, 4 MACD, 5 KDJ
		// and 6 ZWX. A selection mirrors the highlight to the other five charts, draws the
		// markers, fills the value rows and the info row, and runs the diagnosis. HAVE_HIGHLIGHT
		// is saved so the volume text can be restored after a sub chart switch.
		volumeChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
				editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
				mainChart.highlightValues(new Highlight[]{h});
				bollChart.highlightValues(new Highlight[]{h});
				macdChart.highlightValues(new Highlight[]{h});
				kdjChart.highlightValues(new Highlight[]{h});
				zwxChart.highlightValues(new Highlight[]{h});
				showHighlightMarkers(e.getXIndex(),h);
				showDetailAt(e.getXIndex());
				updateViewMode(e.getXIndex(), 1);
				showDiagnosis(e.getXIndex());
			}
			@Override
			public void onNothingSelected() {
				// Deselection clears the other charts (3 is this chart's own id) and shows the tab
				// row again.
				editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
				clearHighlightsExcept(3);
				updateViewMode(0, 2);
				charactIndexLayout.setVisibility(View.GONE);
				highlightText.setVisibility(View.GONE);
			}
		});

		// Returning false leaves long clicks unconsumed.
		volumeChart.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
				return false;
			}
		});
	}


	private void initMaChart(View rootView) {
		// Main candle chart. Its date labels are off because the sub chart below draws them, 5
		// fixed y labels sit inside the chart, and the right axis is disabled.
		mainChart = (CombinedChart)rootView.findViewById(R.id.aCombinedchart);
		mainChart.setDrawBorders(true);
		mainChart.setBorderWidth(0.5f);
		mainChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
		mainChart.setDescription("");
		mainChart.setDragEnabled(true);
		mainChart.setScaleYEnabled(false);
		mainChart.setDoubleTapToZoomEnabled(false);
		mainChart.setNoDataText("");
		mainChart.getLegend().setEnabled(false);
		maXAxis = mainChart.getXAxis();
		maXAxis.setDrawLabels(false);
		maXAxis.setDrawGridLines(true);
		maXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
		maXAxis.setDrawAxisLine(false);
		maXAxis.setTextColor(Color.parseColor("#858D93"));
		maXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		maXAxis.setSpaceBetweenLabels(15);
		klineYAxis = mainChart.getAxisLeft();
		klineYAxis.setDrawGridLines(true);
		klineYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
		klineYAxis.setDrawAxisLine(false);
		klineYAxis.setDrawLabels(true);
		klineYAxis.setTextColor(ContextCompat.getColor(context,R.color.tTextColor));
		klineYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
		klineYAxis.setLabelCount(5, true);

		YAxis yaxis = mainChart.getAxisRight();
		yaxis.setEnabled(false);
		mainChart.setDragDecelerationEnabled(true);
		// Same mirroring as the other charts' listeners, with this chart's id 1.
		mainChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
				editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
				bollChart.highlightValues(new Highlight[]{h});
				volumeChart.highlightValues(new Highlight[]{h});
				macdChart.highlightValues(new Highlight[]{h});
				kdjChart.highlightValues(new Highlight[]{h});
				zwxChart.highlightValues(new Highlight[]{h});
				showHighlightMarkers(e.getXIndex(), h);
				showDetailAt(e.getXIndex());
				updateViewMode(e.getXIndex(), 1);
				showDiagnosis(e.getXIndex());
			}
			@Override
			public void onNothingSelected() {
				editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
				clearHighlightsExcept(1);
				updateViewMode(0, 2);
				// On deselection the value rows show bar size - 3, the x where the last bars are
				// drawn.
				showDetailAt(klineBeans.size()-3);
				charactIndexLayout.setVisibility(View.GONE);
				highlightText.setVisibility(View.GONE);
			}
		});

	}

	private void initCandleChart(View rootView) {
		// Despite the method name, this sets up the BOLL chart. It is built like the main chart
		// and replaces it when the BOLL tab is chosen; its id for clearHighlightsExcept is 2.
		bollChart = (CombinedChart)rootView.findViewById(R.id.aCandleChart);
		bollChart.setDrawBorders(true);
		bollChart.setBorderWidth(0.5f);
		bollChart.setBorderColor(ContextCompat.getColor(context,R.color.minute_grayLine));
		bollChart.setDescription("");
		bollChart.setDragEnabled(true);
		bollChart.setScaleYEnabled(false);
		bollChart.setDoubleTapToZoomEnabled(false);
		bollChart.setNoDataText("");
		bollChart.getLegend().setEnabled(false);
		candleXAxis = bollChart.getXAxis();
		candleXAxis.setDrawLabels(false);
		candleXAxis.setDrawGridLines(true);
		candleXAxis.setGridColor(ContextCompat.getColor(context,R.color.minute_grayLine));
		candleXAxis.setDrawAxisLine(false);
		candleXAxis.setTextColor(Color.parseColor("#858D93"));
		candleXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		candleXAxis.setSpaceBetweenLabels(15);
		yAxis = bollChart.getAxisLeft();
		yAxis.setDrawGridLines(true);
		yAxis.setGridColor(ContextCompat.getColor(context,R.color.minute_grayLine));
		yAxis.setDrawAxisLine(false);
		yAxis.setDrawLabels(true);
		yAxis.setTextColor(ContextCompat.getColor(context,R.color.tTextColor));
		yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
		yAxis.setLabelCount(5, true);

		YAxis yaxis = bollChart.getAxisRight();
		yaxis.setEnabled(false);
		bollChart.setDragDecelerationEnabled(true);
		bollChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
				editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
				mainChart.highlightValues(new Highlight[]{h});
				volumeChart.highlightValues(new Highlight[]{h});
				macdChart.highlightValues(new Highlight[]{h});
				kdjChart.highlightValues(new Highlight[]{h});
				zwxChart.highlightValues(new Highlight[]{h});
				showHighlightMarkers(e.getXIndex(), h);
				showDetailAt(e.getXIndex());
				updateViewMode(e.getXIndex(), 1);
				showDiagnosis(e.getXIndex());
			}
			@Override
			public void onNothingSelected() {
				editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
				clearHighlightsExcept(2);
				updateViewMode(0, 2);
				showDetailAt(klineBeans.size()-3);
				charactIndexLayout.setVisibility(View.GONE);
				highlightText.setVisibility(View.GONE);
			}
		});

	}

    private void initView(View view) {
        // Builds the view tree. Value views are bound first, since loadMaSettings writes to
        // maValueLayout, pointLayout and the MA labels; preferences are read next, then the charts
        // are set up, and chart syncing is wired last.
        isInitialized = true;

        currentYear = myUntils.getCurrentYear();

        klineMainLayout= (LinearLayout)view.findViewById(R.id.linear_KlineMain);
        pointLayout= (LinearLayout)view.findViewById(R.id.point_lay);
        bindViews(view);


        //初始化均线页面数据
        loadMaSettings();

        //取得MACD和KDJ的参数
        macdLongPeriod = sharedPreferences.getInt("MACDLong",26);
        // MACD and KDJ parameters are read before any data arrives, so the first buildChart
        // already uses the saved values. The KDJ caption shows them as "KDJ(n,m1,m2)".
        macdShortPeriod = sharedPreferences.getInt("MACDShort",12);
        macdSignalPeriod = sharedPreferences.getInt("MACDMID",9);
        kdjPeriod =  sharedPreferences.getInt("KDJN1",9 );
        kdjSmoothK =  sharedPreferences.getInt("KDJN2",3);
        kdjSmoothD =  sharedPreferences.getInt("KDJN3",3);
        kdjParamText.setText("KDJ("+kdjPeriod+","+kdjSmoothK+","+kdjSmoothD+")");

        leftSortLayout = (LinearLayout)view.findViewById(R.id.linear_leftSort);
        leftSortLayout.setOnClickListener(this);
        // The dimming layer lives in the activity's layout, not in this fragment's layout.
        coverLinearLayout = (LinearLayout)getActivity().findViewById(R.id.linear_zhezhao);

        characteristicIndexList = new ArrayList<>();
        // The stored "CharacteristicIndexInfo" JSON must decode to a list, since the loop
        // dereferences it. Indexes 9 and 10 are left out of the menu.
        allIndexes = gson.fromJson(sharedPreferences.getString("CharacteristicIndexInfo", ""), new TypeToken<List<KLineCharacteristicIndex>>() {}.getType());
        for (KLineCharacteristicIndex item : allIndexes) {
            if (item.getIndex() != 9 && item.getIndex() != 10) {
                characteristicIndexList.add(item);
            }
        }
        //如果特色指标列表不为空
        if (!"".equals(((KLineMainActivity)getActivity()).getCharacteristicIndexList())) {
            // When not empty, the activity's characteristic index list supplies the dated index
            // hits that buildChart matches to bars.
            characteristicIndexes = gson.fromJson(((KLineMainActivity)getActivity()).getCharacteristicIndexList(), new TypeToken<List<CharacteristicIndexModel>>() {}.getType());
        }

        //未登陆提示布局
        loginHintLayout = (RelativeLayout)view.findViewById(R.id.rl_no_login);
        // The not-logged-in overlay is shown while the "isLogin" preference is 0.
        if (sharedPreferences.getInt("isLogin", 0) != 0) {
            loginHintLayout.setVisibility(View.GONE);
        } else {
            loginHintLayout.setVisibility(View.VISIBLE);
        }

        loginHintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("TAG", "进入rl_no_login");
                // While the user is not logged in, an "only_see" value of "0" opens the login
                // screen, and any other value shows a non-cancelable dialog instead.
                if (sharedPreferences.getInt("isLogin", 0) == 0) {
                        //如果允许就默认跳转到登录页面
                        if ("0".equals(sharedPreferences.getString("only_see", "0"))) {
                            startActivity(new Intent(context, MainLoginActivity.class));
                        } else {
                            //如果不允许则是弹出对话框
                            ShowNoSeeFragmentDialog showNoSeeFragmentDialog = ShowNoSeeFragmentDialog.newInstance(context);
                            showNoSeeFragmentDialog.setCancelable(false);
                            showNoSeeFragmentDialog.show(getActivity().getSupportFragmentManager(), "PushSwitch");

                        }
                }
            }
        });

        //左列表全部的特性指标的ListView列表
        characteristicListView = (ListView)view.findViewById(R.id.lv_leftMenu);
        leftMenuAdapter = new KlineLeftMenuCharacterIsticIndexAdapter(getContext(), characteristicIndexList, 1,securityId);
        characteristicListView.setAdapter(leftMenuAdapter);
        characteristicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //只有指标5和指标15可以选中
                boolean isTop5 = characteristicIndexList.get(position).getIndex() == 5;
                boolean isKG   = characteristicIndexList.get(position).getIndex() == 15;
                // Only indexes 5 and 15 react to a tap. The tap toggles the row's selection, acts
                // like onTabSelected and scrolls the row to 350 px from the top over 200 ms.
                if (isTop5 | isKG) {
                    KLineUntils.toggleIndexSelection(characteristicIndexList,position,noDataLayout);
                    leftMenuAdapter.notifyDataSetChanged();

                    onTabSelected(characteristicIndexList.get(position).getIndex()); //产生动作
                    //实现下滑正好侧栏滑动至顶部
                    characteristicListView.smoothScrollToPositionFromTop(position,350,200);
                }
            }
        });

        // coverLevel starts from the level the activity remembers.
        coverLevel = ((KLineMainActivity)getActivity()).getCharacteristicIndex();
        //放大图标
        scaleBigText = (TextView)view.findViewById(R.id.txt_aScaleBig);
        scaleBigText.setOnClickListener(this);
        //缩小图标
        scaleSmallText = (TextView)view.findViewById(R.id.txt_aScaleSmall);
        scaleSmallText.setOnClickListener(this);
        //前复权
        forwardAdjustText = (TextView)view.findViewById(R.id.txt_afFuQuan);
        forwardAdjustText.setOnClickListener(this);
        forwardAdjustText.setTextColor(ContextCompat.getColor(context,R.color.klineCharacterTextColorSel));
        //后复权
        backwardAdjustText = (TextView)view.findViewById(R.id.txt_aeFuQuan);
        backwardAdjustText.setOnClickListener(this);
        //不复权
        noAdjustText = (TextView)view.findViewById(R.id.txt_noFuQuan);
        noAdjustText.setOnClickListener(this);
        // adjustTexts order (0 none, 1 forward, 2 backward) matches the fuQuanType values passed
        // to selectTabWithCharts.
        adjustTexts = new ArrayList<>();
        adjustTexts.add(noAdjustText);
        adjustTexts.add(forwardAdjustText);
        adjustTexts.add(backwardAdjustText);

        //MA
        maText = (TextView)view.findViewById(R.id.txt_aMA);
        maText.setOnClickListener(this);
        maText.setTextColor(ContextCompat.getColor(context,R.color.klineCharacterTextColorSel));
        //BOLL
        bollText = (TextView)view.findViewById(R.id.txt_aBoll);
        bollText.setOnClickListener(this);
        // bollTextViews and bollViews share indexes: 0 is MA and 1 is BOLL. bollViews also has
        // index 2, the double-gold row, which showDetailAt selects while that overlay is on.
        bollTextViews = new ArrayList<>();
        bollTextViews.add(maText);
        bollTextViews.add(bollText);
        //副图ZWX
        subTabView = (TextView)view.findViewById(R.id.txt_aZWX);
        subTabView.setOnClickListener(this);
        //右侧菜单栏
        rightMenuLayout = (LinearLayout)view.findViewById(R.id.linear_RightMenu);
        rightMenuLayout.setOnClickListener(this);

        kdjTextViews = new ArrayList<>();
        kdjTextViews.add(subTabView);

        kdjGuideLayout = (RelativeLayout) view.findViewById(R.id.wave_view_img);

        kdjTabText = (TextView)view.findViewById(R.id.wave_view_tv);
        // Guide flags: 0 shows the guide with the first-run text colour, 1 hides it, and any other
        // value leaves the views as inflated.
        int isfirstload = sharedPreferences.getInt("isAPPFirstLoad", 0);

        if (isfirstload == 0) {
            kdjGuideLayout.setVisibility(View.VISIBLE );
            kdjTabText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));

        } else if (isfirstload == 1) {
            kdjGuideLayout.setVisibility(View.GONE );
            kdjTabText.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
        }



        // Three pulsing WaveViews mark the MA, MACD and KDJ settings; their guide layouts are
        // hidden once the matching flag is stored.
        mainWaveView = (WaveView)view.findViewById(R.id.wave_view);
        mainWaveView.setInitialRadius(0.1f);
        mainWaveView.setMaxRadius(20.0f);
        mainWaveView.setDuration(600);
        mainWaveView.setSpeed(1000);
        mainWaveView.setColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
        mainWaveView.start();

        //MACD控件
        kdjMenuLayout = (RelativeLayout) view.findViewById(R.id.wave_view_imgMacd);
        kdjTextView = (TextView)view.findViewById(R.id.wave_view_tvMacd);
        int ifmacdload = sharedPreferences.getInt("isMACDFirstLoad", 0);
        if (ifmacdload == 0) {
            kdjMenuLayout.setVisibility(View.VISIBLE );
            kdjTextView.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));


        } else if (ifmacdload == 1) {
            kdjMenuLayout.setVisibility(View.GONE );
            kdjTextView.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
        }


        macdWaveView = (WaveView)view.findViewById(R.id.wave_viewMacd);
        macdWaveView.setInitialRadius(0.1f);
        macdWaveView.setMaxRadius(35.0f);
        macdWaveView.setDuration(600);
        macdWaveView.setSpeed(1000);
        macdWaveView.setColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
        macdWaveView.start();

        //KDJ控件
        kdjWaveLayout = (RelativeLayout) view.findViewById(R.id.wave_view_imgKDJ);
        kdjWaveText = (TextView)view.findViewById(R.id.wave_view_tvKDJ);
        int ifkdjload = sharedPreferences.getInt("isKDJFirstLoad", 0);
        if (ifkdjload == 0) {
            kdjWaveLayout.setVisibility(View.VISIBLE );
            kdjWaveText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));


        } else if (ifkdjload == 1) {
            kdjWaveLayout.setVisibility(View.GONE );
            kdjWaveText.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
        }


        kdjWaveView = (WaveView)view.findViewById(R.id.wave_viewKDJ);
        kdjWaveView.setInitialRadius(0.1f);
        kdjWaveView.setMaxRadius(35.0f);
        kdjWaveView.setDuration(600);
        kdjWaveView.setSpeed(1000);
        kdjWaveView.setColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
        kdjWaveView.start();



        signalLayout = (RelativeLayout)view.findViewById(R.id.rela_stockQFlag);
        signalText = (TextView)view.findViewById(R.id.txt_stockQFlag);
        indicatorSelectLayout =(RelativeLayout)view.findViewById(R.id.rl_futuzhibiao);
        chartTitleText = (TextView)view.findViewById(R.id.tv_futuzhibiao);
        chartTitleText.setText("成交量");
        // The bottom dialog lists sub charts, and only the volume, MACD and KDJ rows are visible.
        // Choosing one that is hidden saves its number (1, 2 or 3) as "downChartFlag" and switches
        // the charts. The other rows only change the title.
        indicatorSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final  BottomDialog bottomDialog = BottomDialog.create(getActivity().getSupportFragmentManager());
                bottomDialog.setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        final RelativeLayout rlCJL = (RelativeLayout)v.findViewById(R.id.rl_cjl);
                        final RelativeLayout rlMACD = (RelativeLayout)v.findViewById(R.id.rl_macd);
                        final RelativeLayout rl_KDJ = (RelativeLayout)v.findViewById(R.id.rl_kdj);
                        final RelativeLayout rl_QKX = (RelativeLayout)v.findViewById(R.id.rl_qkx);
                        final RelativeLayout rl_RZRQ = (RelativeLayout)v.findViewById(R.id.rl_rzrq);
                        final RelativeLayout rl_CJL5 = (RelativeLayout)v.findViewById(R.id.rl_cjl5);
                        final RelativeLayout rl_CJL30 = (RelativeLayout)v.findViewById(R.id.rl_cjl30);
                        final RelativeLayout rl_ZHFYT = (RelativeLayout)v.findViewById(R.id.rl_zhfyt);
                        rlCJL.setVisibility(View.VISIBLE);
                        rlMACD.setVisibility(View.VISIBLE);
                        rl_KDJ.setVisibility(View.VISIBLE);
                        rl_QKX.setVisibility(View.GONE);
                        rl_RZRQ.setVisibility(View.GONE);
                        rl_CJL5.setVisibility(View.GONE);
                        rl_CJL30.setVisibility(View.GONE);
                        rl_ZHFYT.setVisibility(View.GONE);
                        RelativeLayout rl_Cancel = (RelativeLayout)v.findViewById(R.id.rl_cancel);
                        rlCJL.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                               if (volumeChart.getVisibility() == View.GONE ) {
                                   downChartType = 1;
                                   editor.putInt("downChartFlag", downChartType).commit();
                                   chartTitleText.setText("成交量");
                                   if (sharedPreferences.getBoolean("HAVE_HIGHLIGHT",false) == true) {
                                       highlightText.setVisibility(View.VISIBLE);
                                   } else {
                                       highlightText.setVisibility(View.GONE);
                                   }

                                   KLineUntils.switchChartViewTabs(getActivity(), subCharts, chartViewList, kdjTextViews, 0, "");
                                   volumeChart.setAutoScaleMinMaxEnabled(true);
                               }
                                bottomDialog.dismiss();
                            }
                        });
                        rlMACD.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (macdChart.getVisibility() == View.GONE ) {
                                    downChartType = 2;
                                    editor.putInt("downChartFlag", downChartType).commit();
                                    chartTitleText.setText("MACD");
                                    highlightText.setVisibility(View.GONE);
                                    KLineUntils.switchChartView(getActivity(), subCharts, chartViewList,1,"");
                                    macdChart.setAutoScaleMinMaxEnabled(true);
                                }
                                bottomDialog.dismiss();
                            }
                        });
                        rl_KDJ.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                               if (kdjChart.getVisibility() == View.GONE ) {
                                   downChartType = 3;
                                   editor.putInt("downChartFlag", downChartType).commit();
                                   chartTitleText.setText("KDJ");
                                   highlightText.setVisibility(View.GONE);
                                   KLineUntils.switchChartView(getActivity(), subCharts, chartViewList,2,"");
                                   kdjChart.setAutoScaleMinMaxEnabled(true);
                               }
                                bottomDialog.dismiss();
                            }
                        });
                        rl_QKX.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chartTitleText.setText("乾坤线");
                                bottomDialog.dismiss();
                            }
                        });
                        rl_RZRQ.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chartTitleText.setText("融资融券");
                                bottomDialog.dismiss();
                            }
                        });
                        rl_CJL5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chartTitleText.setText("开盘5分钟成交量");
                                bottomDialog.dismiss();
                            }
                        });
                        rl_CJL30.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chartTitleText.setText("开盘30分钟成交量");
                                bottomDialog.dismiss();
                            }
                         });
                        rl_ZHFYT.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chartTitleText.setText("中华方圆图");
                                bottomDialog.dismiss();
                            }
                        });
                        rl_Cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomDialog.dismiss();

                            }
                        });

                    }
                })
                        .setLayoutRes(R.layout.dialog_futuzhibiao_layout)
                        .setDimAmount(0.5f)
                        .setCancelOutside(true)
                        .setTag("BottomDialog")
                        .show();
            }
        });

        //所有的布局K线就在这里
        initMaChart(view);
        initCandleChart(view);
        initVolumeChart(view);
        setupMacdChart(view);
        setupKdjChart(view);
        initChart(view);

        // All six charts must exist before these lists are built; initChart creates the ZWX chart.
        // The allCharts order matches the highlight ids 1 to 6 of clearHighlightsExcept.
        allCharts = new ArrayList<>();
        allCharts.add(mainChart);
        allCharts.add(bollChart);
        allCharts.add(volumeChart);
        allCharts.add(macdChart);
        allCharts.add(kdjChart);
        allCharts.add(zwxChart);

        // subCharts order (volume, MACD, KDJ, ZWX) matches chartViewList, so one tab index selects
        // a chart and its value row together: 0 volume, 1 MACD, 2 KDJ, 3 ZWX.
        subCharts = new ArrayList<>();
        subCharts.add(volumeChart);
        subCharts.add(macdChart);
        subCharts.add(kdjChart);
        subCharts.add(zwxChart);


        //图布局Linear
        chargeRemindingLayout = (LinearLayout)view.findViewById(R.id.linear_chargeReminding);
        chargeRemindingLayout.setOnClickListener(this);
        //图布局Linear
        chargeRedBagLayout = (RelativeLayout)view.findViewById(R.id.linear_chargeReminding_redbag);
        // Taps within 2000 ms of each other are ignored. A tap sends the signal-view request both
        // over the application binder and over HTTP, then disables the overlay; MyStringCallback3
        // hides it on success.
        chargeRedBagLayout.setOnClickListener(new OnDoubleClickListener(2*1000) {
            @Override
            public void onNoDoubleClick(View v) {
                Log.v("TAG", "未订购遮挡层="+coverLevel);

                try {
                    if (KweekFragment.this.context != null) {
                        if (ApplicationClass.getInstance().mMyBinder != null) {
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildSignalParams());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                requestKLineRemote();
                chargeRedBagLayout.setFocusable(false);
                chargeRedBagLayout.setFocusableInTouchMode(false);
                chargeRedBagLayout.setEnabled(false);
            }
        });
        //红包图标和文字说明布局
        redBagLayout=(LinearLayout)view.findViewById(R.id.ll_cr_rb);
        //红包图标
        redBagText = (TextView)view.findViewById(R.id.tv_cr_rb);

        // Chart visibility and the characteristic state are restored from the activity and
        // preferences once the charts exist.
        updateChartVisibility();
        loadCharacteristicIndexes();

        //NO DATA布局
        noDataLayout = (RelativeLayout) view.findViewById(R.id.rela_nodataInfo);
        signalTitleText = (TextView) view.findViewById(R.id.txt_noDataInfo1);
        signalDescText = (TextView) view.findViewById(R.id.txt_noDataInfo3);

        // Each chart gets a listener that copies its touch matrix to the other five, so a pan or
        // zoom on any chart moves all six alike.
        mainChart.setOnChartGestureListener(new CoupleChartGestureListener(mainChart, new Chart[] { volumeChart, macdChart,kdjChart,bollChart,zwxChart } ));
        bollChart.setOnChartGestureListener(new CoupleChartGestureListener(bollChart, new Chart[] { volumeChart, macdChart,kdjChart,mainChart,zwxChart } ));
        volumeChart.setOnChartGestureListener(new CoupleChartGestureListener(volumeChart, new Chart[] { mainChart,macdChart,kdjChart,bollChart,zwxChart } ));
        macdChart.setOnChartGestureListener(new CoupleChartGestureListener(macdChart, new Chart[] { mainChart,volumeChart,kdjChart,bollChart,zwxChart } ));
        kdjChart.setOnChartGestureListener(new CoupleChartGestureListener(kdjChart, new Chart[] { mainChart,volumeChart,macdChart,bollChart,zwxChart } ));
        zwxChart.setOnChartGestureListener(new CoupleChartGestureListener(zwxChart, new Chart[] { mainChart,volumeChart,macdChart,bollChart,kdjChart } ));
        // A missing "FuQuan" preference reads as 999, which selectTabWithCharts receives
        // unchanged.
        fuQuanType = sharedPreferences.getInt("FuQuan", 999);
        KLineUntils.selectTabWithCharts(getActivity(), adjustTexts, chartTabViews, allCharts, fuQuanType);

        chartLayout = (LinearLayout)view.findViewById(R.id.linear_char);
        chartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored flag goes to switchSubChart, whose numbering is shifted by one, so
                // taps cycle volume, MACD, KDJ.
                int position = sharedPreferences.getInt("downChartFlag",1);
                switchSubChart(position);
            }
        });
    }

    private void setupKdjChart(View rootView) {
        // KDJ sub chart. Transparent bars carry the highlight under the K, D and J lines; it has 3
        // fixed y labels, touch off and highlight id 5.
        kdjChart = (CombinedChart) rootView.findViewById(R.id.aLinechart_KDJ);

        kdjChart.setDrawBorders(true);
        kdjChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        kdjChart.setDescription("");
        kdjChart.setDragEnabled(true);

        kdjChart.setScaleYEnabled(false);
        kdjChart.setDoubleTapToZoomEnabled(false);
        kdjChart.setNoDataText("");

        Legend rightLegend2 = kdjChart.getLegend();
        rightLegend2.setEnabled(false);

        kdjXAxis = kdjChart.getXAxis();
        kdjXAxis.setDrawLabels(true);
        kdjXAxis.setDrawAxisLine(false);
        kdjXAxis.setDrawGridLines(true);
        kdjXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        kdjXAxis.setTextColor(Color.parseColor("#858D93"));
        kdjXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        kdjXAxis.setSpaceBetweenLabels(15);

        leftAxis2 = kdjChart.getAxisLeft();
        leftAxis2.setDrawAxisLine(false);
        leftAxis2.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        leftAxis2.setDrawAxisLine(false);
        leftAxis2.setDrawLabels(true);
        leftAxis2.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        leftAxis2.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis2.setLabelCount(3, true);

        YAxis rightAxis = kdjChart.getAxisRight();
        rightAxis.setEnabled(false);
        kdjChart.setDragDecelerationEnabled(true);
        kdjChart.setTouchEnabled(false);

        kdjChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();

                mainChart.highlightValues(new Highlight[]{highlight});
                bollChart.highlightValues(new Highlight[]{highlight});
                volumeChart.highlightValues(new Highlight[]{highlight});
                macdChart.highlightValues(new Highlight[]{highlight});
                zwxChart.highlightValues(new Highlight[]{highlight});

                //显示高亮的线和块
                showHighlightMarkers(entry.getXIndex(), highlight);
                showDetailAt(entry.getXIndex());
                updateViewMode(entry.getXIndex(), 1);
                showDiagnosis(entry.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                clearHighlightsExcept(5);
                updateViewMode(0, 2);
                charactIndexLayout.setVisibility(View.GONE);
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


    private void setupMacdChart(View rootView) {
        // MACD sub chart, with histogram bars plus DIF and DEA lines, 3 fixed y labels, touch off
        // and highlight id 4.
        macdChart = (CombinedChart) rootView.findViewById(R.id.aBarchart_MACD);

        macdChart.setDrawBorders(true);
        macdChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        macdChart.setDescription("");
        macdChart.setDragEnabled(true);

        macdChart.setScaleYEnabled(false);
        macdChart.setDoubleTapToZoomEnabled(false);
        macdChart.setNoDataText("");

        Legend rightLegend3 = macdChart.getLegend();
        rightLegend3.setEnabled(false);


        macdXAxis = macdChart.getXAxis();
        macdXAxis.setDrawLabels(true);
        macdXAxis.setDrawAxisLine(false);
        macdXAxis.setDrawGridLines(true);
        macdXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        macdXAxis.setTextColor(Color.parseColor("#858D93"));
        macdXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        macdXAxis.setSpaceBetweenLabels(15);


        leftAxiMacd = macdChart.getAxisLeft();
        leftAxiMacd.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        leftAxiMacd.setDrawAxisLine(false);
        leftAxiMacd.setDrawLabels(true);
        leftAxiMacd.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        leftAxiMacd.setDrawLabels(true);
        leftAxiMacd.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxiMacd.setLabelCount(3, true);
        YAxis rightAxis = macdChart.getAxisRight();
        rightAxis.setEnabled(false);


        macdChart.setDragDecelerationEnabled(true);
        macdChart.setTouchEnabled(false);

        macdChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {

                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();

                mainChart.highlightValues(new Highlight[]{highlight});


                bollChart.highlightValues(new Highlight[]{highlight});

                volumeChart.highlightValues(new Highlight[]{highlight});
                kdjChart.highlightValues(new Highlight[]{highlight});
                zwxChart.highlightValues(new Highlight[]{highlight});

                //显示高亮的线和块
                showHighlightMarkers(entry.getXIndex(), highlight);
                showDetailAt(entry.getXIndex());
                updateViewMode(entry.getXIndex(), 1);
                showDiagnosis(entry.getXIndex());


            }

            @Override
            public void onNothingSelected() {

                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                clearHighlightsExcept(4);
                updateViewMode(0, 2);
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

    private void bindViews(View rootView) {
        // Tapping the MA value row opens the MA settings dialog through onClick.
        maValueLayout = (LinearLayout) rootView.findViewById(R.id.linear_MaValue);
        maValueLayout.setOnClickListener(this);
        otherValueLayout = (LinearLayout) rootView.findViewById(R.id.linear_otherValue);
        bollLayout = (LinearLayout) rootView.findViewById(R.id.linear_boll);
        doubleGoldLayout = (LinearLayout) rootView.findViewById(R.id.linear_stock_doubleGold);
        h1ValueText = (TextView) rootView.findViewById(R.id.txt_stock_H1Value);
        h2ValueText = (TextView) rootView.findViewById(R.id.txt_stock_H2Value);
        h3ValueText = (TextView) rootView.findViewById(R.id.txt_stock_H3Value);


        // bollViews holds the MA values (0), the BOLL values (1) and the double-gold values (2);
        // selectTabAndView shows one of them.
        bollViews = new ArrayList<>();
        bollViews.add(maValueLayout);
        bollViews.add(bollLayout);
        bollViews.add(doubleGoldLayout);


        volumeValueLayout = (LinearLayout) rootView.findViewById(R.id.linear_aVolalue);
        // The volume value row starts hidden, and updateChartVisibility keeps it hidden in every
        // branch.
        volumeValueLayout.setVisibility(View.GONE);

        kdjLayout = (LinearLayout) rootView.findViewById(R.id.linear_aKDJValue);
        kdjLayout.setOnClickListener(this);
        macdValueLayout = (LinearLayout) rootView.findViewById(R.id.linear_aMACDValue);
        macdValueLayout.setOnClickListener(this);
        zwxValueLayout = (LinearLayout) rootView.findViewById(R.id.linear_aZWXValue);

        // chartViewList follows the subCharts order: volume, MACD, KDJ, ZWX.
        chartViewList = new ArrayList<>();
        chartViewList.add(volumeValueLayout);
        chartViewList.add(macdValueLayout);
        chartViewList.add(kdjLayout);
        chartViewList.add(zwxValueLayout);

        characteristicContainer = (LinearLayout) rootView.findViewById(R.id.linear_klineFei);
        characteristicEmptyLayout = (LinearLayout) rootView.findViewById(R.id.linear_mpandroid);

        klineFeiIcon = (ImageView) rootView.findViewById(R.id.img_klineFei);
        klineFeiIcon.setOnClickListener(this);


        chartTabViews = new ArrayList<>();
        chartTabViews.add(characteristicContainer);
        chartTabViews.add(characteristicEmptyLayout);
        /**
         * 均线参数
         */
        k5Text = (TextView) rootView.findViewById(R.id.txt_txtK5);
        k10Text = (TextView) rootView.findViewById(R.id.txt_txtK10);
        k20Text = (TextView) rootView.findViewById(R.id.txt_txtK20);
        k60Text = (TextView) rootView.findViewById(R.id.txt_txtK60);
        k120Text = (TextView) rootView.findViewById(R.id.txt_txtK120);
        k250Text = (TextView) rootView.findViewById(R.id.txt_txtK250);
        ma5ValueText = (TextView) rootView.findViewById(R.id.txt_ak5);
        ma10ValueText = (TextView) rootView.findViewById(R.id.txt_ak10);
        ma20ValueText = (TextView) rootView.findViewById(R.id.txt_ak20);

        ma60ValueText = (TextView) rootView.findViewById(R.id.txt_ak60);
        ma120ValueText = (TextView) rootView.findViewById(R.id.txt_ak120);
        ma250ValueText = (TextView) rootView.findViewById(R.id.txt_ak250);
        highlightText = (TextView) rootView.findViewById(R.id.txt_Volume);


        boll20Text = (TextView) rootView.findViewById(R.id.txt_aboll20);
        bollUpText = (TextView) rootView.findViewById(R.id.txt_aUP);
        bollDnText = (TextView) rootView.findViewById(R.id.txt_aDN);


        kdjParamText = (TextView) rootView.findViewById(R.id.txt_KDJInfo);
        kdjKLabel = (TextView) rootView.findViewById(R.id.txt_aKDJ_K);
        kdjDLabel = (TextView) rootView.findViewById(R.id.txt_aKDJ_D);
        kdjJLabel = (TextView) rootView.findViewById(R.id.txt_aKDJ_J);

        difLabel = (TextView) rootView.findViewById(R.id.txt_aDIF);
        deaLabel = (TextView) rootView.findViewById(R.id.txt_aDEA);
        macdHistText = (TextView) rootView.findViewById(R.id.txt_aMACDvalue);
        zwx1Text = (TextView) rootView.findViewById(R.id.txt_aZWX_1);
        zwx2Text = (TextView) rootView.findViewById(R.id.txt_aZWX_2);
        zwx3Text = (TextView) rootView.findViewById(R.id.txt_aZWX_3);
        zwx4Text = (TextView) rootView.findViewById(R.id.txt_aZWX_4);

        // These views are looked up in the activity's layout, so the activity content must exist
        // when this runs.
        kInfoLayout = (LinearLayout) getActivity().findViewById(R.id.linear_kInfo);
        chartTabLayout = (LinearLayout) getActivity().findViewById(R.id.linear_kMenu);
        bottomLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_kechuang);
        bottomLayout.setVisibility(View.GONE);
        gDataText = (TextView) getActivity().findViewById(R.id.txt_gData);
        openValueText = (TextView) getActivity().findViewById(R.id.txt_openValue);
        highValueText = (TextView) getActivity().findViewById(R.id.txt_highValue);
        lowValueText = (TextView) getActivity().findViewById(R.id.txt_lowValue);
        closeValueText = (TextView) getActivity().findViewById(R.id.txt_closeValue);
        volValueText = (TextView) getActivity().findViewById(R.id.txt_volValue);
        priceDealText = (TextView) getActivity().findViewById(R.id.txt_priceDeal);
        valueBackText = (TextView) getActivity().findViewById(R.id.txt_valueBack);
        priceBackText = (TextView) getActivity().findViewById(R.id.txt_priceBack);
        fluctuationText = (TextView) getActivity().findViewById(R.id.txt_valueFluctuation);
        riseRateText = (TextView) getActivity().findViewById(R.id.txt_valuePriceRiseRate);


        // Order of infoTextViews as handed to KLineDataView.bindKLineRow: gData, open, high, low,
        // close, volume, fluctuation, rise rate, deal price, value back, price back.
        infoTextViews = new ArrayList<>();
        infoTextViews.add(gDataText);
        infoTextViews.add(openValueText);
        infoTextViews.add(highValueText);
        infoTextViews.add(lowValueText);
        infoTextViews.add(closeValueText);
        infoTextViews.add(volValueText);
        infoTextViews.add(fluctuationText);
        infoTextViews.add(riseRateText);
        infoTextViews.add(priceDealText);
        infoTextViews.add(valueBackText);
        infoTextViews.add(priceBackText);



        chartPanel = (RelativeLayout) getActivity().findViewById(R.id.Rela_title);

        charactIndexLayout = (RelativeLayout) rootView.findViewById(R.id.linear_CharactIndex);
        charactIndexLayout.setOnClickListener(this);
        charactIndexTitleText = (TextView) rootView.findViewById(R.id.txt_CharactIndexTitle);
        charactIndexRedText = (TextView) rootView.findViewById(R.id.txt_CharactIndexRed);
        charactIndexRed2Text = (TextView) rootView.findViewById(R.id.txt_CharactIndexRed2);
        charactIndexContentLayout = (LinearLayout) rootView.findViewById(R.id.linear_CharactIndexContent);

        index1Text = (TextView) rootView.findViewById(R.id.txt_index1);
        index2Text = (TextView) rootView.findViewById(R.id.txt_index2);

        index3Text = (TextView) rootView.findViewById(R.id.txt_index3);

        index4Text = (TextView) rootView.findViewById(R.id.txt_index4);


        index5Text = (TextView) rootView.findViewById(R.id.txt_index5);


        index6Text = (TextView) rootView.findViewById(R.id.txt_index6);


        diagnosisContainer = (LinearLayout) rootView.findViewById(R.id.linear_yuImage);
        yuIcon1 = (ImageView) rootView.findViewById(R.id.img_yu1);
        yuIcon2 = (ImageView) rootView.findViewById(R.id.img_yu2);
        yuIcon3 = (ImageView) rootView.findViewById(R.id.img_yu3);
        yuIcon4 = (ImageView) rootView.findViewById(R.id.img_yu4);
        yuIcon5 = (ImageView) rootView.findViewById(R.id.img_yu5);
        yuIcon6 = (ImageView) rootView.findViewById(R.id.img_yu6);
        yuIcon7 = (ImageView) rootView.findViewById(R.id.img_yu7);

        yuIcons = new ArrayList<>();
        yuIcons.add(yuIcon1);
        yuIcons.add(yuIcon2);
        yuIcons.add(yuIcon3);
        yuIcons.add(yuIcon4);
        yuIcons.add(yuIcon5);
        yuIcons.add(yuIcon6);
        yuIcons.add(yuIcon7);


        // chartTabViews ends up as characteristic container, empty layout, characteristic panel,
        // info row and tab row, and is handed to selectTabWithCharts.
        chartTabViews.add(charactIndexLayout);
        chartTabViews.add(kInfoLayout);
        chartTabViews.add(chartTabLayout);
    }


    private void initChart(View view) {
        // ZWX sub chart with highlight id 6 and a dashed horizontal limit line labelled 66 on its
        // left axis.
        zwxChart = (CombinedChart) view.findViewById(R.id.aLinechart_ZWX);
        zwxChart.setDrawBorders(true);
        zwxChart.setBorderColor(
                ContextCompat.getColor(context, R.color.minute_grayLine));
        zwxChart.setDescription("");
        zwxChart.setDragEnabled(true);
        zwxChart.setScaleYEnabled(false);
        zwxChart.setDoubleTapToZoomEnabled(false);
        zwxChart.setNoDataText("");
        zwxChart.getLegend().setEnabled(false);

        xAxis = zwxChart.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        xAxis.setTextColor(Color.parseColor("#858D93"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(15);
        // 66 标示线
        LimitLine maxMidMinLine = new LimitLine(66f, "66");
        maxMidMinLine.setLineWidth(1f);
        maxMidMinLine.enableDashedLine(10f, 10f, 0f);
        maxMidMinLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        maxMidMinLine.setTextSize(10f);
        maxMidMinLine.setTextColor(Color.WHITE);

        kdjYAxis = zwxChart.getAxisLeft();
        kdjYAxis.setDrawAxisLine(false);
        kdjYAxis.setDrawGridLines(true);
        kdjYAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        kdjYAxis.setDrawLabels(true);
        kdjYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        kdjYAxis.addLimitLine(maxMidMinLine);
        kdjYAxis.setLabelCount(3, true);

        zwxChart.getAxisRight().setEnabled(false);
        zwxChart.setDragDecelerationEnabled(true);
        zwxChart.setTouchEnabled(false);
        zwxChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                // 统一highlight
                mainChart.highlightValues(new Highlight[]{h});
                bollChart.highlightValues(new Highlight[]{h});
                volumeChart.highlightValues(new Highlight[]{h});
                macdChart.highlightValues(new Highlight[]{h});
                kdjChart.highlightValues(new Highlight[]{h});
                // highlight时将十字线显示出来
                showHighlightMarkers(e.getXIndex(), h);
                // 更新TextView显示
                showDetailAt(e.getXIndex());
                updateViewMode(e.getXIndex(),1);
                showDiagnosis(e.getXIndex());

            }

            @Override
            public void onNothingSelected() {
                // 点击屏幕空白处隐藏highlight
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                clearHighlightsExcept(6);
                updateViewMode(0,2);
                charactIndexLayout.setVisibility(View.GONE);
                highlightText.setVisibility(View.GONE);

            }
        });
        zwxChart.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                return false;
            }
        });

    }

    // 修改Surplus剩余数量
    private void updateSurplusView() {
        // When the activity's cover is "1", the red-bag overlay shows "(surplus_num/view_sum)"
        // from preferences. Otherwise the red bag is hidden, and once "is_view" is "1" the charge
        // reminder is hidden too.
        if ("1".equals(((KLineMainActivity)getActivity()).getCover())) {
            redBagText.setText("(" + BaseFragment.sharedPreferences.getString("surplus_num", "0") + "/" + BaseFragment.sharedPreferences.getString("view_sum", "0") + ")");
            chargeRedBagLayout.setVisibility(View.VISIBLE);
        }else {
            if("1".equals(BaseFragment.sharedPreferences.getString("is_view","0"))){
                chargeRemindingLayout.setVisibility(View.GONE);
            }
            chargeRedBagLayout.setVisibility(View.GONE);
        }
    }

    public static KweekFragment newInstance(String securityId, String type, String symbol, String tColor, String stockType, String member_id) {
        // Packs the arguments that onCreate reads back. With a member_id other than "", it also
        // sends a GetKLine message over the application binder at once, without the app_version
        // that buildKLineParams adds.
        Bundle b = new Bundle();
        b.putString("SecurityID", securityId);
        b.putString("type", type);
        b.putString("Symbol", symbol);
        b.putString("tColor", tColor);
        b.putString("StockType", stockType);
        b.putString("member_id", member_id);
        KweekFragment f = new KweekFragment();
        f.setArguments(b);
        if (!"".equals(member_id)) {
            JSONObject param;
            try {
                param = new JSONObject();
                param.put("action", "GetKLine");
                param.put("type", type);
                param.put("SecurityID", securityId);
                param.put("member_id", member_id);
                param.put("axis", "Y");
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(param.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return f;
    }

    // 缓存该周期的所有范围K线数据
    private void saveKLineRequest(String result) {
        // Builds the cache key in exactly the text form that loadLocalKLine queries: "week" by
        // default, "month" when period is "month".
        String request = "{\"action\":\"GetKLine\",\"type\":\"week\",\"SecurityID\":\""
                + securityId
                + "\",\"member_id\":"
                + BaseFragment.sharedPreferences.getString("member_id", "") + "}";
        if (period.equals("month")) { // 月K线分支
            request = "{\"action\":\"GetKLine\",\"type\":\"month\",\"SecurityID\":\""
                    + securityId
                    + "\",\"member_id\":"
                    + BaseFragment.sharedPreferences.getString("member_id", "") + "}";
        }
        LocalData localData = new LocalData();
        localData.setRequest(request);
        localData.setResult(result);
        // An existing row with the same key is updated in place by reusing its id, so this method
        // keeps one row per key. Otherwise a new row is inserted.
        List<LocalData> lists = daoSession6.getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(request)).build().list();
        if (lists.size() > 0) { // 已存在该周期K线的缓存
            // 用新数据覆盖原旧数据
            localData.setId(lists.get(0).getId());
            daoSession6.getLocalDataDao().update(localData);
        } else { // 第一次有该周期K线的缓存
            daoSession6.getLocalDataDao().insert(localData);
        }
    }


    // 按类型创建折线数据集，并设置高亮与颜色
    private LineDataSet createLineDataSet(String type, ArrayList<Entry> list) {
        // Creates a line set on the left axis with no value labels and no circles, labelled type +
        // "线". Only the types "0", "dif", "K" and "ZWX3" answer highlights, and only "0" also
        // draws the horizontal crosshair line.
        LineDataSet minDataSet = new LineDataSet(list, type + "线");
        if (type.equals("0")) {
            minDataSet.setHighlightEnabled(true);
            minDataSet.setDrawHorizontalHighlightIndicator(true);
            minDataSet.setHighLightColor(Color.parseColor("#00abec"));

        } else if (type.equals("dif") || type.equals("K") || type.equals("ZWX3")) {
            minDataSet.setHighlightEnabled(true);
            minDataSet.setDrawHorizontalHighlightIndicator(false);
            minDataSet.setHighLightColor(Color.parseColor("#00abec"));
        } else {
            minDataSet.setHighlightEnabled(false);

        }
        minDataSet.setDrawValues(false);
        // Colours by type. "0" is transparent, so the close line only carries the highlight; the
        // MA slots take their per-entry colour lists; any type not listed keeps the library's
        // default colour.
        if (type.equals("0")) {
            minDataSet.setColor(Color.parseColor("#00000000"));
        } else if (type.equals("5")) {// ma5
            minDataSet.setColors(ma5Colors);
        } else if (type.equals("dif") || type.equals("K")) {// dif、K 黄
            minDataSet.setColor(Color.parseColor("#ffe431"));
        } else if (type.equals("10")) {// ma10
            minDataSet.setColors(ma10Colors);
        } else if (type.equals("dea") || type.equals("D") || type.equals("UP")) {
            minDataSet.setColor(Color.parseColor("#31ccff"));
        } else if (type.equals("20")) {// ma20
            minDataSet.setColors(ma20Colors);
        } else if (type.equals("J") || type.equals("LO")) {
            minDataSet.setColor(Color.parseColor("#f64be4"));
        } else if (type.equals("ZWX1") || type.equals("ZWX5") || type.equals("ZWX9")) {
            minDataSet.setColor(Color.parseColor("#f64be4"));
        } else if (type.equals("ZWX2") || type.equals("ZWX4") || type.equals("ZWX6") || type.equals("ZWX8") || type.equals("ZWX10") || type.equals("ZWX12")) {
            minDataSet.setColor(Color.parseColor("#31ccff"));
        } else if (type.equals("B20")) {
            minDataSet.setColor(Color.parseColor("#ffe431"));
        } else if (type.equals("60")) {
            minDataSet.setColors(ma60Colors);
        }
        else if (type.equals("120")) {
            minDataSet.setColors(ma120Colors);
        } else if (type.equals("250")) {
            minDataSet.setColors(ma250Colors);
        } else if (type.equals("ZWX3")) {
            minDataSet.setColor(ContextCompat.getColor(context, R.color.k5));
        } else if (type.equals("ZWX13")) {
            minDataSet.setColor(ContextCompat.getColor(context, R.color.k60));
        } else if (type.equals("ZWX7")) {
            minDataSet.setColor(ContextCompat.getColor(context, R.color.k20));
        } else if (type.equals("ZWX11")) {
            minDataSet.setColor(ContextCompat.getColor(context, R.color.k10));
        }

        minDataSet.setLineWidth(1);
        minDataSet.setDrawCircles(false);
        minDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        return minDataSet;
    }

    /**
     * Rebuilds every series from klineBallList in one pass and sets them on all six charts. Bars
     * with i > size - 3 are padding: they are drawn at x = size - 3 and copy the last real value
     * of each series. daynum is not read. The method ends by scrolling all charts to
     * lastVisibleIndex and setting chartsReady.
     */
    private void buildChart(ArrayList<KLineBean> klineBallList, int daynum) {
        lastVisibleIndex = klineBallList.size() - 1;
        chartIndex = klineBallList.size() - 1;
        // 根据数据的长度计算放大倍数，保证每屏约显示65根K线
        if (klineBallList.size() % 65 != 0) {
            // barScale is the ceiling of size / 65: 130 bars give 2, 131 give 3 and 64 give 1.
            barScale = klineBallList.size() / 65 + 1;
        } else {
            barScale = klineBallList.size() / 65;
        }
        // Resets the KDJ, MACD and high/low running state so this pass does not continue from an
        // earlier one.
        minScale = 50;
        maxScale = 50;

        highestHigh = 0;
        lowestLow = 100000;
        currentJ = 0;
        currentK = 0;
        currentD = 0;
        emaShortValue = 0;
        emaLongValue = 0;
        deaValue = 0;

        // The unit chosen for the data's maximum sets the divisor of the volume axis labels: 10^2
        // by default, and 10^6 or 10^10 for the two larger units.
        String yAxisType = myYAxisValue.getUnitByValue(dataHelper.getMaxHigh());
        int yAxisVolValues = 2;
        if ("万手".equals(yAxisType)) {
            yAxisVolValues = 6;
        } else if ("亿手".equals(yAxisType)) {
            yAxisVolValues = 10;
        }

        xLabels = new ArrayList<String>();
        volumeYAxis.setValueFormatter(new VolFormatter((float) Math.pow(10, yAxisVolValues), 1, 1));
        volumeColors = new ArrayList<Integer>();//成交量颜色
        volumeEntries = new ArrayList<BarEntry>();//成交量

        klineYAxis.setValueFormatter(new CandleVolFormatter());

        yAxis.setValueFormatter(new CandleVolFormatter());//布林带
        bollUpperLine = new ArrayList<Entry>();
        bollLowerLine = new ArrayList<Entry>();
        macdBarEntries = new ArrayList<BarEntry>();//MACD
        macdColors = new ArrayList<Integer>();//MACD
        difEntries = new ArrayList<Entry>();//MACD
        deaEntries = new ArrayList<Entry>();//MACD
        leftAxiMacd.setValueFormatter(new MACDVolFormatter());

        kdjBarEntries = new ArrayList<BarEntry>();//KDJ
        kEntries = new ArrayList<Entry>();//KDJ
        dEntries = new ArrayList<Entry>();//KDJ
        jEntries = new ArrayList<Entry>();//KDJ
        leftAxis2.setValueFormatter(new MACDVolFormatter());

        zwxBarEntries = new ArrayList<BarEntry>();//子午线
        zwxEntries1 = new ArrayList<Entry>();//子午线
        zwxEntries2 = new ArrayList<Entry>();//子午线
        zwxEntries3 = new ArrayList<Entry>();//子午线
        zwxEntries4 = new ArrayList<Entry>();//子午线
        zwxEntries5 = new ArrayList<Entry>();//子午线
        zwxEntries6 = new ArrayList<Entry>();//子午线
        zwxEntries7 = new ArrayList<Entry>();//子午线
        zwxEntries8 = new ArrayList<Entry>();//子午线
        zwxEntries9 = new ArrayList<Entry>();//子午线
        zwxEntries10 = new ArrayList<Entry>();//子午线
        zwxEntries11 = new ArrayList<Entry>();//子午线
        zwxEntries12 = new ArrayList<Entry>();//子午线
        zwxEntries13 = new ArrayList<Entry>();//子午线
        kdjYAxis.setValueFormatter(new MACDVolFormatter());

        // These arrays cover only real bars. The loop writes indexes up to size - 3, which fills
        // them exactly when padCount is 2: 100 bars give length 98 and indexes 0 to 97.
        openPrices = new double[klineBallList.size() - dataHelper.getPadCount()];//开盘价
        closePrices = new double[klineBallList.size() - dataHelper.getPadCount()];//收盘价
        highPrices = new double[klineBallList.size() - dataHelper.getPadCount()];//最高
        lowPrices = new double[klineBallList.size() - dataHelper.getPadCount()];//最低
        ziWuLine1 = new double[klineBallList.size() - dataHelper.getPadCount()];
        ziWuLine2 = new double[klineBallList.size() - dataHelper.getPadCount()];
        ziWuLine3 = new double[klineBallList.size() - dataHelper.getPadCount()];
        ziWuLine4 = new double[klineBallList.size() - dataHelper.getPadCount()];
        ziWuLine5 = new double[klineBallList.size() - dataHelper.getPadCount()];
        ziWuLine6 = new double[klineBallList.size() - dataHelper.getPadCount()];
        ziWuLine7 = new double[klineBallList.size() - dataHelper.getPadCount()];
        ziWuLine8 = new double[klineBallList.size() - dataHelper.getPadCount()];
        ziWuLine9 = new double[klineBallList.size() - dataHelper.getPadCount()];
        ziWuLine10 = new double[klineBallList.size() - dataHelper.getPadCount()];
        ziWuLine11 = new double[klineBallList.size() - dataHelper.getPadCount()];
        ziWuLine12 = new double[klineBallList.size() - dataHelper.getPadCount()];
        ziWuLine13 = new double[klineBallList.size() - dataHelper.getPadCount()];

        candleColorList = new ArrayList<Integer>();
        candleEntries = new ArrayList<CandleEntry>();//k线数据
        closeLine = new ArrayList<Entry>();//收盘价折线
        ma5Entries = new ArrayList<Entry>();// ma线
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
        ema6Values = new ArrayList<Entry>();//双金叉
        ema18Values = new ArrayList<>();//双金叉
        ema108Values = new ArrayList<>();//双金叉
        bodyCandleEntries = new ArrayList<CandleEntry>();//双金叉体线

        ma5SignalEntries = new ArrayList<Entry>();
        ma10SignalEntries = new ArrayList<Entry>();
        ema12Values = new ArrayList<>();
        ema26Values = new ArrayList<>();
        difValues = new ArrayList<Entry>();
        deaValues = new ArrayList<Entry>();
        highestEntries = new ArrayList<Entry>();//最高值
        lowestEntries = new ArrayList<Entry>();//最低值
        rsvEntries = new ArrayList<Entry>();//RSV
        kValues = new ArrayList<Entry>();//K值
        dValues = new ArrayList<Entry>();//D值
        buySignals1 = new ArrayList<Integer>(); //买信号1
        buySignals2 = new ArrayList<Integer>(); //买信号2
        buySignals3 = new ArrayList<Integer>(); //买信号3
        sellSignals1 = new ArrayList<Integer>(); //卖信号1
        sellSignals2 = new ArrayList<Integer>(); //卖信号2
        sellSignals3 = new ArrayList<Integer>(); //卖信号3
        buyPositions = new ArrayList<Integer>(); //买入信号
        sellPositions = new ArrayList<Integer>(); //卖出信号
        doubleGoldSignals = new ArrayList<Integer>(); //双金叉的买卖列表的记录

        for (int i = 0; i < klineBallList.size(); i++) {
            // Every series gets one entry per bar in this loop, so later code can index any of
            // them by bar position.
            xLabels.add(klineBallList.get(i).getDate());

            // 最后两根为补位数据，画在倒数第三根的位置
            if (i > (klineBallList.size() - 1) - 2) {
                volumeEntries.add(new BarEntry(klineBallList.get(i).getVolume(), klineBallList.size() - 3));
            } else {
                volumeEntries.add(new BarEntry(klineBallList.get(i).getVolume(), i));
            }
            // Open above close is a falling bar (green) and open below close a rising bar (red).
            // When open equals close, the open is compared with the previous close, and a tie
            // copies the previous colour; bar 0 is red.
            if (klineBallList.get(i).getOpen() > klineBallList.get(i).getClose()) {//绿色
                volumeColors.add(Color.parseColor("#2eba80"));
                candleColorList.add(Color.parseColor("#2eba80"));
            } else if (klineBallList.get(i).getOpen() < klineBallList.get(i).getClose()) {//红色
                volumeColors.add(Color.parseColor("#ea4444"));
                candleColorList.add(Color.parseColor("#ea4444"));
            } else {
                //开盘等于收盘时与前一根的收盘价比较，第一根为红色
                if (i > 0) {
                    if (klineBallList.get(i).getOpen() > klineBallList.get(i - 1).getClose()) {
                        candleColorList.add(Color.parseColor("#ea4444"));
                        volumeColors.add(Color.parseColor("#ea4444"));
                    } else if (klineBallList.get(i).getOpen() < klineBallList.get(i - 1).getClose()) {
                        candleColorList.add(Color.parseColor("#2eba80"));
                        volumeColors.add(Color.parseColor("#2eba80"));
                    } else {
                        candleColorList.add(candleColorList.get(candleColorList.size() - 1));
                        volumeColors.add(volumeColors.get(volumeColors.size() - 1));
                    }
                } else {
                    candleColorList.add(Color.parseColor("#ea4444"));
                    volumeColors.add(Color.parseColor("#ea4444"));
                }
            }
            //MACD
            if (i > (klineBallList.size() - 1) - 2) {
                // Padding bars copy the previous entry, so the data must hold at least three bars
                // for a real entry to come first.
                macdBarEntries.add(new BarEntry(macdBarEntries.get(macdBarEntries.size() - 1).getVal(), klineBallList.size() - 3));//MACD
                difEntries.add(new Entry(difEntries.get(difEntries.size() - 1).getVal(), klineBallList.size() - 3));//MACD
                deaEntries.add(new Entry(deaEntries.get(deaEntries.size() - 1).getVal(), klineBallList.size() - 3));//MACD
            } else {
                float data_macd = computeMacd(klineBallList.get(i).getClose(), i);
                macdBarEntries.add(new BarEntry(data_macd, i));//MACD
            }

            //KDJ
            if (i > (klineBallList.size() - 1) - 2) {
                kEntries.add(new Entry(kEntries.get(kEntries.size() - 1).getVal(), klineBallList.size() - 3));
                dEntries.add(new Entry(dEntries.get(dEntries.size() - 1).getVal(), klineBallList.size() - 3));
                jEntries.add(new Entry(jEntries.get(jEntries.size() - 1).getVal(), klineBallList.size() - 3));
                // KDJ bars are a constant 5 and are drawn transparent; they only give each x a
                // selectable entry.
                kdjBarEntries.add(new BarEntry(5, klineBallList.size() - 3));
            } else {
                float data_kdj = klineBallList.get(i).getClose();
                computeKdj(data_kdj, i);
                kdjBarEntries.add(new BarEntry(5, i));
            }

            // Each bar gets three entry payloads: doubleGoldMainDrawdb goes on the price candle,
            // doubleGoldMainDraw_PingView on the double-gold body candle, and
            // doubleGoldMainDraw_DownView receives the same fields.
            myEntryData doubleGoldMainDrawdb = new myEntryData();
            myEntryData doubleGoldMainDraw_DownView = new myEntryData();
            myEntryData doubleGoldMainDraw_PingView = new myEntryData();

            // The remark must parse as an integer. For a user with isLd() false who has not viewed
            // the signal ("is_view" is "0"), the value is zeroed on the last five bars; with 100
            // bars, those are bars 95 to 99.
            int v_xPricelimit = Integer.parseInt(klineBallList.get(i).getRemark());
            if (isAdded()) {
                if (!((KLineMainActivity) (getActivity())).isLd()) {
                    if ("0".equals(sharedPreferences.getString("is_view", "0"))) {
                        // 最近5根K线不显示该标记
                        if (i > (klineBallList.size() - 1) - 5) {
                            v_xPricelimit = 0;
                        }
                    }
                }
            }

            doubleGoldMainDrawdb.setZhong(klineBallList.get(i).getPeriod() + klineBallList.get(i).getPeriodName() + klineBallList.get(i).getDayOfWeek() + "0");
            doubleGoldMainDrawdb.setDuan(klineBallList.get(i).getTitleText() + klineBallList.get(i).getPinyin() + klineBallList.get(i).getAlias() + "0");
            doubleGoldMainDrawdb.setRedH(klineBallList.get(i).getSubtitle().equals("1") ? 1 : 0);
            doubleGoldMainDrawdb.setRedL(klineBallList.get(i).getSubtitle().equals("2") ? 1 : 0);
            doubleGoldMainDrawdb.setYu(Integer.parseInt(klineBallList.get(i).getAmountText()));
            doubleGoldMainDrawdb.setLD(v_xPricelimit);
            doubleGoldMainDrawdb.setBzt(Integer.parseInt(klineBallList.get(i).getPriceText()));
            doubleGoldMainDrawdb.setTwinkleID("");
            doubleGoldMainDrawdb.setVirtualLimitUpK("0");
            doubleGoldMainDrawdb.setVirtualLimitUpDraw("0");
            doubleGoldMainDrawdb.setDoubleGoldSTICKLINE("0");

            doubleGoldMainDraw_DownView.setZhong(klineBallList.get(i).getPeriod() + klineBallList.get(i).getPeriodName() + klineBallList.get(i).getDayOfWeek() + "0");
            doubleGoldMainDraw_DownView.setDuan(klineBallList.get(i).getTitleText() + klineBallList.get(i).getPinyin() + klineBallList.get(i).getAlias() + "0");
            doubleGoldMainDraw_DownView.setRedH(klineBallList.get(i).getSubtitle().equals("1") ? 1 : 0);
            doubleGoldMainDraw_DownView.setRedL(klineBallList.get(i).getSubtitle().equals("2") ? 1 : 0);
            doubleGoldMainDraw_DownView.setYu(Integer.parseInt(klineBallList.get(i).getAmountText()));
            doubleGoldMainDraw_DownView.setLD(v_xPricelimit);
            doubleGoldMainDraw_DownView.setBzt(Integer.parseInt(klineBallList.get(i).getPriceText()));
            doubleGoldMainDraw_DownView.setTwinkleID("");
            doubleGoldMainDraw_DownView.setVirtualLimitUpK(null);
            doubleGoldMainDraw_DownView.setVirtualLimitUpDraw(null);
            doubleGoldMainDraw_DownView.setDoubleGoldSTICKLINE("0");

            doubleGoldMainDraw_PingView.setZhong(klineBallList.get(i).getPeriod() + klineBallList.get(i).getPeriodName() + klineBallList.get(i).getDayOfWeek() + "0");
            doubleGoldMainDraw_PingView.setDuan(klineBallList.get(i).getTitleText() + klineBallList.get(i).getPinyin() + klineBallList.get(i).getAlias() + "0");
            doubleGoldMainDraw_PingView.setRedH(klineBallList.get(i).getSubtitle().equals("1") ? 1 : 0);
            doubleGoldMainDraw_PingView.setRedL(klineBallList.get(i).getSubtitle().equals("2") ? 1 : 0);
            doubleGoldMainDraw_PingView.setYu(Integer.parseInt(klineBallList.get(i).getAmountText()));
            doubleGoldMainDraw_PingView.setLD(v_xPricelimit);
            doubleGoldMainDraw_PingView.setBzt(Integer.parseInt(klineBallList.get(i).getPriceText()));
            doubleGoldMainDraw_PingView.setTwinkleID("");
            doubleGoldMainDraw_PingView.setVirtualLimitUpK(null);
            doubleGoldMainDraw_PingView.setVirtualLimitUpDraw(null);
            doubleGoldMainDraw_PingView.setDoubleGoldSTICKLINE("1");

            // 闪烁判断：收集当天的特征指标类型，选中的指标所在K线移到视图附近
            if (characteristicIndexes != null && characteristicIndexes.size() > 0) {
                // Stored hits are matched by date and by K-line type: 2 for "week", 3 otherwise. A
                // hit of the selected type moves lastVisibleIndex to 20 bars before this bar (0 if
                // closer); later bars overwrite it, so the last match wins. flickerInfo lists
                // every matching type as "t1,t2,".
                String flickerInfo = "";
                for (int j = 0; j < characteristicIndexes.size(); j++) {
                    if (characteristicIndexes.get(j).getKLineDate()
                            .equals(klineBallList.get(i).getDate()) && characteristicIndexes.get(j).getKLineType() == ("week".equals(period) ? 2 : 3)) {
                        if (characteristicIndexes.get(j).getCIType() == ((KLineMainActivity) getActivity())
                                .getCharacteristicIndex()) {
                            if (i > 20) {
                                lastVisibleIndex = i - 20;
                            } else {
                                lastVisibleIndex = 0;
                            }
                        }
                        flickerInfo += characteristicIndexes.get(j).getCIType() + ",";
                    }
                }
                doubleGoldMainDrawdb.setTwinkleID(flickerInfo);
                doubleGoldMainDraw_PingView.setTwinkleID(flickerInfo);
            }

            doubleGoldMainDrawdb.setQflag(klineBallList.get(i).getAmountVal());
            doubleGoldMainDrawdb.setTwinkleID("");

            doubleGoldMainDraw_DownView.setQflag(klineBallList.get(i).getAmountVal());
            doubleGoldMainDraw_DownView.setTwinkleID("");

            doubleGoldMainDraw_PingView.setQflag(klineBallList.get(i).getAmountVal());
            doubleGoldMainDraw_PingView.setTwinkleID("");

            // 不含补位数据的K线数量
            int xCount = klineBallList.size() - dataHelper.getPadCount();
            // maCount is the window length minus one, so 4 gives MA5 over bars i - 4 to i (bars 0
            // to 4 at i = 4). Bars before the first full window are NaN, and padding bars copy the
            // last real value.
            int maCount = 4;
            float currentClose = 0f;

            // MA5
            if (i >= maCount && i < xCount) {
                currentClose = averageClose(i - maCount, i, maCount + 1);
            } else if (i > (xCount - 1)) {
                currentClose = ma5SignalEntries.get(xCount - 1).getVal();
            } else {
                currentClose = Float.NaN;
            }
            ma5SignalEntries.add(new Entry(currentClose, i));

            // MA10
            maCount = 9;
            currentClose = 0f;
            if (i >= maCount && i < xCount) {
                currentClose = averageClose(i - maCount, i, maCount + 1);
            } else if (i > (xCount - 1)) {
                currentClose = ma10SignalEntries.get(xCount - 1).getVal();
            } else {
                currentClose = Float.NaN;
            }
            ma10SignalEntries.add(new Entry(currentClose, i));
            System.out.println(i + "|MA5_=" + ma5SignalEntries.get(i).getVal() + "|MA10_=" + currentClose);

            // 1. MA5与MA10交叉的买卖点
            int lastTotal = 8;
            // A buy flag needs MA5 at or below MA10 on the previous bar and above it now; a sell
            // flag needs the reverse. Comparisons with NaN are false, so no flag appears until
            // both averages exist on both bars, which is from i = 10.
            boolean canCompute1 = i >= lastTotal && i < xCount;
            boolean buyAt = false;
            boolean buyAt2 = false;
            if (canCompute1) {
                buyAt = ma5SignalEntries.get(i - 1).getVal() <= ma10SignalEntries.get(i - 1).getVal()
                        & ma5SignalEntries.get(i).getVal() > ma10SignalEntries.get(i).getVal();

                buyAt2 = ma10SignalEntries.get(i - 1).getVal() <= ma5SignalEntries.get(i - 1).getVal()
                        & ma10SignalEntries.get(i).getVal() > ma5SignalEntries.get(i).getVal();
            }
            // Padding bars repeat the flag of the last real bar.
            if (i > (xCount - 1)) {
                buySignals1.add(buySignals1.get(xCount - 1));
                sellSignals1.add(sellSignals1.get(xCount - 1));
            } else {
                buySignals1.add(buyAt ? 1 : 0);
                sellSignals1.add(buyAt2 ? 1 : 0);
            }

            if (buyAt) {
                System.out.println(i + "|buy1=" + (buyAt ? 1 : 0));
            }
            if (buyAt2) {
                System.out.println(i + "|sell1=" + (buyAt2 ? 1 : 0));
            }

            // 2. MACD(DIF与DEA)交叉的买卖点
            if (i == 0) {
                // These EMAs use fixed weights, not the MACD settings: EMA12 = (2 * close + 11 *
                // prev) / 13 and EMA26 = (2 * close + 25 * prev) / 27. Both are seeded with bar
                // 0's close and built for real bars only.
                float realClose = klineBeans.get(i).close;
                ema12Values.add(new Entry(realClose, 0));
                ema26Values.add(new Entry(realClose, 0));
            } else if (i < (xCount)) {
                currentClose = (klineBeans.get(i).close * 2.0f + 11 * ema12Values.get(i - 1).getVal()) / 13;
                ema12Values.add(new Entry(currentClose, i));
                currentClose = (klineBeans.get(i).close * 2.0f + 25 * ema26Values.get(i - 1).getVal()) / 27;
                ema26Values.add(new Entry(currentClose, i));
            }
            if (i < (xCount)) {
                difValues.add(new Entry(ema12Values.get(i).getVal() - ema26Values.get(i).getVal(), i));
            }
            if (i == 0) {
                float realDif = difValues.get(i).getVal();
                deaValues.add(new Entry(realDif, 0));
            } else if (i < (xCount)) {
                // DEA = (2 * DIF + 8 * prev) / 10, a 9-period EMA seeded with bar 0's DIF.
                float dea = (difValues.get(i).getVal() * 2.0f + 8 * deaValues.get(i - 1).getVal()) / 10;
                deaValues.add(new Entry(dea, i));
            }

            boolean buyAt3 = false;
            boolean buyAt4 = false;
            // The same crossing rule applied to DIF against DEA, from bar 1 on.
            if (i > 0 && i < (xCount)) {
                System.out.println(difValues.get(i - 1).getVal() + "|" + deaValues.get(i - 1).getVal() + "&&" +
                        difValues.get(i).getVal() + "|" + deaValues.get(i).getVal());

                buyAt3 = difValues.get(i - 1).getVal() <= deaValues.get(i - 1).getVal()
                        & difValues.get(i).getVal() > deaValues.get(i).getVal();

                buyAt4 = deaValues.get(i - 1).getVal() <= difValues.get(i - 1).getVal()
                        & deaValues.get(i).getVal() > difValues.get(i).getVal();
            }
            if (i > (xCount - 1)) {
                buySignals2.add(buySignals2.get(xCount - 1));
                sellSignals2.add(sellSignals2.get(xCount - 1));
            } else {
                buySignals2.add(buyAt3 ? 1 : 0);
                sellSignals2.add(buyAt4 ? 1 : 0);
            }
            if (buyAt3) {
                System.out.println(i + "|buy2=" + (buyAt3 ? 1 : 0));
            }
            if (buyAt4) {
                System.out.println(i + "|sell2=" + (buyAt4 ? 1 : 0));
            }

            // 3. KDJ交叉的买卖点：先求20周期内的最高值、最低值
            int n_DayValu = 20;
            // j runs from i - 20 to i, so the window holds 21 bars. Bars before 20 and the first
            // padding bar (i == xCount) get NaN; later padding bars copy entry xCount - 1.
            boolean canCompute2 = i >= n_DayValu && i < xCount;
            float hIGHValue;
            float lOWValue;
            if (canCompute2) {
                hIGHValue = klineBeans.get(i - n_DayValu).high;
                lOWValue = klineBeans.get(i - n_DayValu).low;
                for (int j = i - n_DayValu; j < i + 1; j++) {
                    hIGHValue = Math.max(klineBeans.get(j).high, hIGHValue);
                    lOWValue = Math.min(klineBeans.get(j).low, lOWValue);
                }
                highestEntries.add(new Entry(hIGHValue, i));//最高值
                lowestEntries.add(new Entry(lOWValue, i));//最低值
            } else {
                if (i > xCount) {
                    highestEntries.add(new Entry(highestEntries.get(xCount - 1).getVal(), i));//最高值
                    lowestEntries.add(new Entry(lowestEntries.get(xCount - 1).getVal(), i));//最低值
                } else {
                    highestEntries.add(new Entry(Float.NaN, i));
                    lowestEntries.add(new Entry(Float.NaN, i));
                }
                hIGHValue = Float.NaN;
                lOWValue = Float.NaN;
            }

            System.out.println(i + "|HHV=" + hIGHValue);
            System.out.println(i + "|LLV=" + lOWValue);

            float rSV9;
            if (i >= n_DayValu && i < xCount) {
                // RSV = (close - lowest) / (highest - lowest) * 100, so a close of 12 in a range
                // of 10 to 15 gives 40.
                rSV9 = (klineBeans.get(i).close - lowestEntries.get(i).getVal()) / (highestEntries.get(i).getVal() - lowestEntries.get(i).getVal()) * 100;
                rsvEntries.add(new Entry(rSV9, i));
            } else {
                rsvEntries.add(new Entry(Float.NaN, i));
                rSV9 = Float.NaN;
            }
            System.out.println(i + "|RSV=" + rSV9);

            int d_Weight = 2;
            float a_Weight = 1.0f;

            int i_Befor1 = 1;
            float k_Value = 0f;
            // K starts at bar 21 with that bar's RSV, and after that K = (RSV + 2 * prevK) / 3;
            // RSV 40 after a K of 55 gives 50. The first real entry is placed at x 0, and earlier
            // bars hold NaN, so kValues stays indexable by bar.
            if (i >= (n_DayValu + i_Befor1)) {
                if (i == (n_DayValu + i_Befor1)) {
                    k_Value = rsvEntries.get(i).getVal();
                    kValues.add(new Entry(k_Value, 0));
                } else if (i < (xCount)) {
                    k_Value = (rsvEntries.get(i).getVal() * a_Weight + d_Weight * kValues.get(i - 1).getVal()) / (d_Weight + a_Weight);
                    kValues.add(new Entry(k_Value, i));
                } else {
                    kValues.add(new Entry(kValues.get(xCount - 1).getVal(), i));
                }
            } else {
                kValues.add(new Entry(Float.NaN, i));
            }
            System.out.println(i + "|K=" + kValues.get(i).getVal());


            // D smooths K the same way: D = (K + 2 * prevD) / 3, seeded with the K of bar 21.
            if (i >= (n_DayValu + i_Befor1)) {
                if (i == (n_DayValu + i_Befor1)) {
                    k_Value = kValues.get(i).getVal();
                    dValues.add(new Entry(k_Value, 0));
                } else if (i < (xCount)) {
                    k_Value = (kValues.get(i).getVal() * a_Weight + d_Weight * dValues.get(i - 1).getVal()) / (d_Weight + a_Weight);
                    dValues.add(new Entry(k_Value, i));
                } else {
                    dValues.add(new Entry(dValues.get(xCount - 1).getVal(), i));
                }
            } else {
                dValues.add(new Entry(Float.NaN, i));
            }
            System.out.println(i + "|D=" + kValues.get(i).getVal());

            // 买入卖出判断
            boolean buyAt5 = false;
            boolean buyAt6 = false;
            // K crossing D sets the third buy or sell flag, from bar 21 on.
            if (i > 20 && i < (xCount)) {
                buyAt5 = kValues.get(i - 1).getVal() <= dValues.get(i - 1).getVal()
                        & kValues.get(i).getVal() > dValues.get(i).getVal();
                buyAt6 = dValues.get(i - 1).getVal() <= kValues.get(i - 1).getVal()
                        & dValues.get(i).getVal() > kValues.get(i).getVal();
            }
            if (i > (xCount - 1)) {
                buySignals3.add(buySignals3.get(xCount - 1));
                sellSignals3.add(sellSignals3.get(xCount - 1));
            } else {
                buySignals3.add(buyAt5 ? 1 : 0);
                sellSignals3.add(buyAt6 ? 1 : 0);
            }
            if (buyAt5) {
                System.out.println(i + "|buy3=" + (buyAt5 ? 1 : 0));
            }
            if (buyAt6) {
                System.out.println(i + "|sell3=" + (buyAt6 ? 1 : 0));
            }

            //三个指标在当前或前一根同时出现信号
            int buyAt7 = 0;
            int buyAt8 = 0;
            // A bar scores 1 when each of the three indicators flagged on this bar or the one
            // before, using bitwise operators on the 0/1 flags. For example, an MA cross on i - 1
            // with MACD and KDJ crosses on i gives 1.
            if (i > 0 && i < (xCount)) {
                buyAt7 = (buySignals1.get(i) | buySignals1.get(i - 1))
                        & (buySignals2.get(i) | buySignals2.get(i - 1))
                        & (buySignals3.get(i) | buySignals3.get(i - 1));
                buyAt8 = (sellSignals1.get(i) | sellSignals1.get(i - 1))
                        & (sellSignals2.get(i) | sellSignals2.get(i - 1))
                        & (sellSignals3.get(i) | sellSignals3.get(i - 1));
            }
            buyPositions.add(buyAt7);
            sellPositions.add(buyAt8);

            int buy_Ncount = 0;
            int sell_Ncount = 0;
            // countTrailingZeros gives the number of bars since the last 1, counting this bar. The
            // more recent side wins: a buy 3 bars ago and a sell 10 bars ago give 1. A tie,
            // including neither side ever firing, gives -1.
            if (i > 0 && i < (xCount)) {
                buy_Ncount = countTrailingZeros(buyPositions);
                sell_Ncount = countTrailingZeros(sellPositions);

                System.out.println(i + "|buy_position=" + buy_Ncount + "|" + sell_Ncount + "|size=" + buyPositions.size());

                // 较近出现的是买信号为1，否则为-1
                if (buy_Ncount < sell_Ncount) {
                    doubleGoldSignals.add(1);
                } else {
                    doubleGoldSignals.add(-1);
                }
            } else {
                doubleGoldSignals.add(0);
            }

            // 买卖信号："2"买，"1"卖，"0"无
            String bSSignal = "0";

            // A buy ("2") needs the state to go from 0 or -1 to 1, and a sell ("1") from 0 or 1 to
            // -1, only after bar 25. lastDoubleGoldSignal changes only when this happens on the
            // last real bar.
            if (i > 25 && i < (xCount)) {
                System.out.println(i + "|DG_BSsignal_List=" + doubleGoldSignals.get(i - 1) + "|" + doubleGoldSignals.get(i));

                boolean buy = (doubleGoldSignals.get(i - 1) <= 0) & (doubleGoldSignals.get(i) > 0);
                if (buy) {
                    bSSignal = "2";
                    if (i == (xCount - 1)) {
                        lastDoubleGoldSignal = "2";
                    }
                    System.out.println("买信号=" + i);
                } else {
                    boolean sell = (doubleGoldSignals.get(i - 1) >= 0) & (doubleGoldSignals.get(i) < 0);
                    if (sell) {
                        bSSignal = "1";
                        if (i == (xCount - 1)) {
                            lastDoubleGoldSignal = "1";
                        }
                        System.out.println("卖信号=" + i);
                    }
                }
            }

            // 双金叉计算：BS信号
            doubleGoldMainDrawdb.setDoubleGoldSignal(bSSignal);
            doubleGoldMainDraw_DownView.setDoubleGoldSignal(bSSignal);
            doubleGoldMainDraw_PingView.setDoubleGoldSignal(bSSignal);

            // 双金叉：收盘价的EMA6、EMA108，以及EMA6的EMA18
            float fw_Value;
            // EMA6 = (2 * close + 5 * prev) / 7 and EMA108 = (2 * close + 107 * prev) / 109, both
            // seeded with bar 0's close. Padding bars copy the last value at x = size - 3.
            if (i == 0) {
                fw_Value = klineBeans.get(i).close;
                ema6Values.add(new Entry(fw_Value, 0));
                ema108Values.add(new Entry(fw_Value, 0));
            } else {
                fw_Value = (klineBeans.get(i).close * 2.0f + 5 * ema6Values.get(i - 1).getVal()) / 7;
                if (i > klineBallList.size() - 3) {
                    if (ema6Values.size() > 0) {
                        ema6Values.add(new Entry(ema6Values.get(ema6Values.size() - 1).getVal(), klineBallList.size() - 3));
                    }
                } else {
                    ema6Values.add(new Entry(fw_Value, i));
                }
                float ema108Value = (klineBeans.get(i).close * 2.0f + 107 * ema108Values.get(i - 1).getVal()) / 109;
                if (i > klineBallList.size() - 3) {
                    if (ema108Values.size() > 0) {
                        ema108Values.add(new Entry(ema108Values.get(ema108Values.size() - 1).getVal(), klineBallList.size() - 3));
                    }
                } else {
                    ema108Values.add(new Entry(ema108Value, i));
                }
            }
            float sw_Value;
            // EMA18 smooths EMA6: (2 * EMA6 + 17 * prev) / 19.
            if (i == 0) {
                sw_Value = ema6Values.get(i).getVal();
                ema18Values.add(new Entry(sw_Value, 0));
            } else {
                sw_Value = (ema6Values.get(i).getVal() * 2.0f + 17 * ema18Values.get(i - 1).getVal()) / 19;
                if (i > klineBallList.size() - 3) {
                    if (ema18Values.size() > 0) {
                        ema18Values.add(new Entry(ema18Values.get(ema18Values.size() - 1).getVal(), klineBallList.size() - 3));
                    }
                } else {
                    ema18Values.add(new Entry(sw_Value, i));
                }
            }
            // Padding bars draw their real OHLC at x = size - 3. Otherwise the body spans EMA6 and
            // EMA18 with open = EMA6 and close = EMA18, so it is a falling body when EMA6 is above
            // EMA18 and a rising one when it is below. Equal values add no body.
            if (i > klineBallList.size() - 3) {
                doubleGoldMainDraw_PingView.setDoubleGoldSTICKLINE("1");
                bodyCandleEntries.add(new CandleEntry(klineBallList.size() - 3,
                        klineBallList.get(i).getHigh(),
                        klineBallList.get(i).getLow(),
                        klineBallList.get(i).getOpen(),
                        klineBallList.get(i).getClose(), doubleGoldMainDraw_PingView));
            } else {
                doubleGoldMainDraw_PingView.setDoubleGoldSTICKLINE("1");
                // 体线画在EMA6与其EMA18之间
                if (fw_Value > sw_Value) {
                    bodyCandleEntries.add(new CandleEntry(i, fw_Value, sw_Value, fw_Value, sw_Value, doubleGoldMainDraw_PingView));
                }
                if (fw_Value < sw_Value) {
                    bodyCandleEntries.add(new CandleEntry(i, sw_Value, fw_Value, fw_Value, sw_Value, doubleGoldMainDraw_PingView));
                }
            }

            // Price candles and the close line; padding bars stack at x = size - 3.
            if (i > klineBallList.size() - 3) {
                candleEntries.add(new CandleEntry(klineBallList.size() - 3,
                        klineBallList.get(i).getHigh(),
                        klineBallList.get(i).getLow(),
                        klineBallList.get(i).getOpen(),
                        klineBallList.get(i).getClose(), doubleGoldMainDrawdb));
                closeLine.add(new Entry(klineBallList.get(i).getClose(), klineBallList.size() - 3));

            } else {
                candleEntries.add(new CandleEntry(i,
                        klineBallList.get(i).getHigh(),
                        klineBallList.get(i).getLow(),
                        klineBallList.get(i).getOpen(),
                        klineBallList.get(i).getClose(), doubleGoldMainDrawdb));
                closeLine.add(new Entry(klineBallList.get(i).getClose(), i));
            }

            // 5日
            addLineEntry(i, 5, klineBallList.get(i).getOpen());
            // 10日
            addLineEntry(i, 10, klineBallList.get(i).getOpen());
            // 20日
            addLineEntry(i, 20, klineBallList.get(i).getOpen());
            // 60日
            addLineEntry(i, 60, klineBallList.get(i).getOpen());
            // 120日
            addLineEntry(i, 120, klineBallList.get(i).getOpen());
            // 250日
            addLineEntry(i, 250, klineBallList.get(i).getOpen());

            // 布林线
            if (i >= (dataHelper.getPadCount() + 19)) {
                // 中轨
                float currentDataA = averageClose(i - 19, i,
                        20);
                // The middle band is the mean close of bars i - 19 to i, and the bands are the
                // mean ± 2 standard deviations; a mean of 10 with a deviation of 0.5 gives 11 and
                // 9. Padding bars repeat the last value of each line.
                if (i > klineBallList.size() - 3) {
                    bollMidEntries.add(new Entry(bollMidEntries.get
                            (bollMidEntries.size() - 1).getVal(), klineBallList.size() - 3));
                } else {
                    bollMidEntries.add(new Entry(currentDataA, i));
                }
                // 计算中轨之后，计算布林线上轨和下轨
                float dax = stdDeviation(i - 19, i, currentDataA);
                if (i > klineBallList.size() - 3) {
                    if (bollLowerLine.size() > 0) {
                        bollLowerLine.add(new Entry(bollLowerLine.get(
                                bollLowerLine.size() - 1).getVal(), klineBallList.size() - 3));
                    }
                    if (bollUpperLine.size() > 0) {
                        bollUpperLine.add(new Entry(bollUpperLine.get(
                                bollUpperLine.size() - 1).getVal(), klineBallList.size() - 3));
                    }
                } else {
                    bollLowerLine.add(new Entry(currentDataA - 2 * dax, i));
                    bollUpperLine.add(new Entry(currentDataA + 2 * dax, i));
                }
            } else if (i > klineBallList.size() - 3) {
                // Before the 20-bar window fills, the middle list still gets one placeholder entry
                // per bar (the open), which keeps it aligned with the bar indexes, unlike the band
                // lists.
                bollMidEntries.add(new Entry(klineBallList.get(i).getOpen(), klineBallList.size() - 3));
            } else {
                bollMidEntries.add(new Entry(klineBallList.get(i).getOpen(), i));
            }


            // ZWX bars are a constant 1, one per bar.
            if (i > klineBallList.size() - 3) {
                zwxBarEntries.add(new BarEntry(1, klineBallList.size() - 3));
            } else {
                zwxBarEntries.add(new BarEntry(1, i));
            }

            // 子午线计算用的开收高低价
            if (i <= klineBallList.size() - 3) {
                // Only real bars feed the ZWX input arrays.
                openPrices[i] = klineBallList.get(i).getOpen();//开盘价
                closePrices[i] = klineBallList.get(i).getClose();//收盘价
                highPrices[i] = klineBallList.get(i).getHigh();//最高价
                lowPrices[i] = klineBallList.get(i).getLow();//最低价
            }
        }

        // Volume bars take the per-bar colours, and highlights are drawn fully opaque.
        volumeBarDataSet = new BarDataSet(volumeEntries, "成交量");
        volumeBarDataSet.setBarSpacePercent(20f);
        volumeBarDataSet.setHighlightEnabled(true);
        volumeBarDataSet.setHighLightAlpha(255);
        volumeBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
        volumeBarDataSet.setDrawValues(false);
        volumeBarDataSet.setColors(volumeColors);
        volumeBarData = new BarData(xLabels, volumeBarDataSet);

        volumeChart.setData(volumeBarData);

        // After the first build the charts are already zoomed, so later builds post-scale by 1,
        // which leaves the zoom as it was.
        if (chartsReady) {
            barScale = 1f;
        }

        // The maximum zoom is size / 127 * 5, so 254 bars allow 10x. The touch matrix is then
        // scaled by barScale so that about 65 bars fill the width. The same pair of steps repeats
        // for every chart below.
        ViewPortHandler vph = volumeChart.getViewPortHandler();
        final Matrix touchMatrix = vph.getMatrixTouch();
        final float x = scaleFromRange(xLabels.size());
        vph.setMaximumScaleX(x);
        touchMatrix.postScale(barScale, 1f);

        macdBarDataSet = new BarDataSet(macdBarEntries, "MACD");
        macdBarDataSet.setBarSpacePercent(30f);
        macdBarDataSet.setHighlightEnabled(true);
        macdBarDataSet.setHighLightAlpha(255);
        macdBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
        macdBarDataSet.setDrawValues(false);
        macdBarDataSet.setColors(macdColors);
        macdBarData = new BarData(xLabels, macdBarDataSet);

        macdLineDataSets = new ArrayList<ILineDataSet>();
        macdLineDataSets.add(createLineDataSet("dif", difEntries));
        macdLineDataSets.add(createLineDataSet("dea", deaEntries));

        // With empty lists, get(size - 1) throws and the labels fall back to "0.00".
        try {
            difLabel.setText(myUntils.formatTwoDecimals(difEntries.get(difEntries.size() - 1).getVal()));// DIF值
            deaLabel.setText(myUntils.formatTwoDecimals(deaEntries.get(deaEntries.size() - 1).getVal()));// DEA值
            macdHistText.setText(myUntils.formatTwoDecimals(macdBarEntries.get(macdBarEntries.size() - 1).getVal()));// MACD值
        } catch (Exception e) {
            difLabel.setText("0.00");
            deaLabel.setText("0.00");
            macdHistText.setText("0.00");
        }

        macdLineData = new LineData(xLabels, macdLineDataSets);
        // MACD combines the histogram bars with the DIF and DEA lines over the same x labels.
        macdCombinedData = new CombinedData(xLabels);
        macdCombinedData.setData(macdBarData);
        macdCombinedData.setData(macdLineData);
        macdChart.setData(macdCombinedData);

        ViewPortHandler vph1 = macdChart.getViewPortHandler();
        final Matrix touchMatrix1 = vph1.getMatrixTouch();
        final float x1 = scaleFromRange(xLabels.size());
        vph1.setMaximumScaleX(x1);
        touchMatrix1.postScale(barScale, 1f);

        kdjBarDataSet = new BarDataSet(kdjBarEntries, "KDJ");
        kdjBarDataSet.setBarSpacePercent(80f);
        kdjBarDataSet.setHighlightEnabled(true);
        kdjBarDataSet.setHighLightAlpha(255);
        kdjBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
        kdjBarDataSet.setDrawValues(false);
        kdjBarDataSet.setColor(Color.parseColor("#00000000"));
        kdjBarData = new BarData(xLabels, kdjBarDataSet);

        kdjLineDataSets = new ArrayList<ILineDataSet>();
        kdjLineDataSets.add(createLineDataSet("K", kEntries));
        kdjLineDataSets.add(createLineDataSet("D", dEntries));
        kdjLineDataSets.add(createLineDataSet("J", jEntries));

        try {
            // K,D,J值
            kdjKLabel.setText(myUntils.formatTwoDecimals(kEntries.get(kEntries.size() - 1).getVal()));
            kdjDLabel.setText(myUntils.formatTwoDecimals(dEntries.get(dEntries.size() - 1).getVal()));
            kdjJLabel.setText(myUntils.formatTwoDecimals(jEntries.get(jEntries.size() - 1).getVal()));
        } catch (Exception e) {
            kdjKLabel.setText("0.00");
            kdjDLabel.setText("0.00");
            kdjJLabel.setText("0.00");
        }

        // KDJ combines the transparent bars with the K, D and J lines.
        kdjLineData = new LineData(xLabels, kdjLineDataSets);
        kdjCombinedData = new CombinedData(xLabels);
        kdjCombinedData.setData(kdjBarData);
        kdjCombinedData.setData(kdjLineData);
        kdjChart.setData(kdjCombinedData);

        ViewPortHandler vph2 = kdjChart.getViewPortHandler();
        final Matrix touchMatrix2 = vph2.getMatrixTouch();
        final float x2 = scaleFromRange(xLabels.size());
        vph2.setMaximumScaleX(x2);
        touchMatrix2.postScale(barScale, 1f);

        // Falling candles are filled and rising candles drawn as outlines, with 1 px shadows in
        // the candle colour.
        candleDataSet = new CandleDataSet(candleEntries, "k线");
        candleDataSet.setBarSpace(0.16f);
        candleDataSet.setDrawHorizontalHighlightIndicator(true);
        candleDataSet.setHighlightEnabled(true);
        candleDataSet.setHighLightColor(Color.parseColor("#00abec"));

        candleDataSet.setValueTextSize(10f);
        candleDataSet.setDrawValues(false);

        candleDataSet.setDecreasingColor(Color.parseColor("#2eba80"));
        candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);

        candleDataSet.setIncreasingColor(Color.parseColor("#ea4444"));
        candleDataSet.setIncreasingPaintStyle(Paint.Style.STROKE);

        candleDataSet.setShadowWidth(1f);

        candleDataSet.setShadowColorSameAsCandle(true);

        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        candleDataSet.setColors(candleColorList);

        candleData = new CandleData(xLabels, candleDataSet);

        // The double-gold body set is styled like the candles but with no shadow lines. Only
        // showDoubleGoldIndex adds it to a chart.
        bodyCandleSet = new CandleDataSet(bodyCandleEntries, "k线");
        bodyCandleSet.setBarSpace(0.16f);
        bodyCandleSet.setDrawHorizontalHighlightIndicator(true);
        bodyCandleSet.setHighlightEnabled(true);
        bodyCandleSet.setHighLightColor(Color.parseColor("#00abec"));

        bodyCandleSet.setValueTextSize(10f);
        bodyCandleSet.setDrawValues(false);

        bodyCandleSet.setDecreasingColor(Color.parseColor("#2eba80"));
        bodyCandleSet.setDecreasingPaintStyle(Paint.Style.FILL);

        bodyCandleSet.setIncreasingColor(Color.parseColor("#ea4444"));
        bodyCandleSet.setIncreasingPaintStyle(Paint.Style.STROKE);

        bodyCandleSet.setShadowWidth(0f);//不画影线

        bodyCandleSet.setShadowColorSameAsCandle(true);

        bodyCandleSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        bodyCandleSet.setColors(candleColorList);

        lineDataSets = new ArrayList<ILineDataSet>();
        lineDataSets.add(createLineDataSet("0", closeLine));
        if (maPeriodMap.get(5, 0) != 0) {
            lineDataSets.add(createLineDataSet("5", ma5Entries));
        }
        if (maPeriodMap.get(10, 0) != 0) {
            lineDataSets.add(createLineDataSet("10", ma10Entries));
        }
        if (maPeriodMap.get(20, 0) != 0) {
            lineDataSets.add(createLineDataSet("20", ma20Entries));
        }
        if (maPeriodMap.get(60, 0) != 0) {
            lineDataSets.add(createLineDataSet("60", ma60Entries));
        }
        if (maPeriodMap.get(120, 0) != 0) {
            lineDataSets.add(createLineDataSet("120", ma120Entries));
        }
        if (maPeriodMap.get(250, 0) != 0) {
            lineDataSets.add(createLineDataSet("250", ma250Entries));
        }

        // Each MA label shows its line's last entry once the list is longer than the line length
        // minus one.
        if (ma5Entries.size() > 0) {
            if (ma5Entries.size() > maPeriodMap.get(5, 0) - 1) {
                ma5ValueText.setText(myUntils.formatTwoDecimals(ma5Entries.get(ma5Entries.size() - 1).getVal()));// MA5值
            } else {
                ma5ValueText.setText("0.00");
            }
        }

        if (ma10Entries.size() > 0) {
            if (ma10Entries.size() > maPeriodMap.get(10, 0) - 1) {
                ma10ValueText.setText(myUntils.formatTwoDecimals(ma10Entries.get(ma10Entries.size() - 1).getVal()));// MA10值
            } else {
                ma10ValueText.setText("0.00");
            }
        }
        if (ma20Entries.size() > 0) {
            if (ma20Entries.size() > maPeriodMap.get(20, 0) - 1) {
                ma20ValueText.setText(myUntils.formatTwoDecimals(ma20Entries.get(ma20Entries.size() - 1).getVal()));// MA20值
            } else {
                ma20ValueText.setText("0.00");
            }
        }
        if (ma60Entries.size() > 0) {
            if (ma60Entries.size() > maPeriodMap.get(60, 0) - 1) {
                ma60ValueText.setText(myUntils.formatTwoDecimals(ma60Entries.get(ma60Entries.size() - 1).getVal()));// MA60值
            } else {
                ma60ValueText.setText("0.00");
            }
        }
        if (ma120Entries.size() > 0) {
            if (ma120Entries.size() > maPeriodMap.get(120, 0) - 1) {
                ma120ValueText.setText(myUntils.formatTwoDecimals(ma120Entries.get(ma120Entries.size() - 1).getVal()));// MA120值
            } else {
                ma120ValueText.setText("0.00");
            }
        }
        if (ma250Entries.size() > 0) {
            if (ma250Entries.size() > maPeriodMap.get(250, 0) - 1) {
                ma250ValueText.setText(myUntils.formatTwoDecimals(ma250Entries.get(ma250Entries.size() - 1).getVal()));// MA250值
            } else {
                ma250ValueText.setText("0.00");
            }
        }

        // combinedData holds only the price candles and the MA lines; showDoubleGoldIndex and
        // refreshMainChart later reuse this object.
        combinedData = new CombinedData(xLabels);

        lineData = new LineData(xLabels, lineDataSets);

        combinedData.setData(candleData);
        combinedData.setData(lineData);

        mainChart.setData(combinedData);

        ViewPortHandler vph3 = mainChart.getViewPortHandler();
        final Matrix touchMatrix3 = vph3.getMatrixTouch();
        final float x3 = scaleFromRange(xLabels.size());
        vph3.setMaximumScaleX(x3);
        touchMatrix3.postScale(barScale, 1f);

        // The BOLL chart draws the same candles with the close, middle, lower and upper lines.
        ArrayList<ILineDataSet> lineDataSetsB = new ArrayList<ILineDataSet>();
        lineDataSetsB.add(createLineDataSet("0", closeLine));
        lineDataSetsB.add(createLineDataSet("B20", bollMidEntries));
        lineDataSetsB.add(createLineDataSet("LO", bollLowerLine));
        lineDataSetsB.add(createLineDataSet("UP", bollUpperLine));

        try {
            // 布林数据 三条线 以及文本
            boll20Text.setText(myUntils.formatTwoDecimals(bollMidEntries.get(bollMidEntries.size() - 1).getVal()));
            bollUpText.setText(myUntils.formatTwoDecimals(bollUpperLine.get(bollUpperLine.size() - 1).getVal()));
            bollDnText.setText(myUntils.formatTwoDecimals(bollLowerLine.get(bollLowerLine.size() - 1).getVal()));
        } catch (Exception e) {
            boll20Text.setText("0.00");
            bollUpText.setText("0.00");
            bollDnText.setText("0.00");
        }

        bollCombinedData = new CombinedData(xLabels);
        bollLineData = new LineData(xLabels, lineDataSetsB);
        bollCombinedData.setData(candleData);
        bollCombinedData.setData(bollLineData);
        bollChart.setData(bollCombinedData);

        ViewPortHandler vph4 = bollChart.getViewPortHandler();
        final Matrix touchMatrix4 = vph4.getMatrixTouch();
        final float x4 = scaleFromRange(xLabels.size());
        vph4.setMaximumScaleX(x4);
        touchMatrix4.postScale(barScale, 1f);

        // CalcZiWuLine fills one output array for each kind from 1 to 13 using the real-bar
        // prices. An exception is only logged and leaves the remaining arrays at zero.
        try {
            StockIndex stockIn = new StockIndex();
            stockIn.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 1, ziWuLine1);
            StockIndex stockIn1 = new StockIndex();
            stockIn1.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 2, ziWuLine2);
            StockIndex stockIn2 = new StockIndex();
            stockIn2.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 3, ziWuLine3);
            StockIndex stockIn3 = new StockIndex();
            stockIn3.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 4, ziWuLine4);
            StockIndex stockIn4 = new StockIndex();
            stockIn4.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 5, ziWuLine5);
            StockIndex stockIn5 = new StockIndex();
            stockIn5.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 6, ziWuLine6);
            StockIndex stockIn6 = new StockIndex();
            stockIn6.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 7, ziWuLine7);
            StockIndex stockIn7 = new StockIndex();
            stockIn7.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 8, ziWuLine8);
            StockIndex stockIn8 = new StockIndex();
            stockIn8.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 9, ziWuLine9);
            StockIndex stockIn9 = new StockIndex();
            stockIn9.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 10, ziWuLine10);
            StockIndex stockIn10 = new StockIndex();
            stockIn10.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 11, ziWuLine11);
            StockIndex stockIn11 = new StockIndex();
            stockIn11.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 12, ziWuLine12);
            StockIndex stockIn12 = new StockIndex();
            stockIn12.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 13, ziWuLine13);
        } catch (Exception e) {
            Log.e("KdayFragment2", "子午线调用接口出错");
        }


        if (ziWuLine1.length > 0) {

            for (int i = 0; i < ziWuLine1.length; i++) {
                zwxEntries1.add(new Entry((float) ziWuLine1[i], i));
                zwxEntries2.add(new Entry((float) ziWuLine2[i], i));
                zwxEntries3.add(new Entry((float) ziWuLine3[i], i));
                zwxEntries4.add(new Entry((float) ziWuLine4[i], i));
                zwxEntries5.add(new Entry((float) ziWuLine5[i], i));
                zwxEntries6.add(new Entry((float) ziWuLine6[i], i));
                zwxEntries7.add(new Entry((float) ziWuLine7[i], i));
                zwxEntries8.add(new Entry((float) ziWuLine8[i], i));
                zwxEntries9.add(new Entry((float) ziWuLine9[i], i));
                zwxEntries10.add(new Entry((float) ziWuLine10[i], i));
                zwxEntries11.add(new Entry((float) ziWuLine11[i], i));
                zwxEntries12.add(new Entry((float) ziWuLine12[i], i));
                zwxEntries13.add(new Entry((float) ziWuLine13[i], i));
            }
            // 补位数据沿用最后一个值
            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                zwxEntries1.add(new Entry((float) ziWuLine1[ziWuLine1.length - 1], klineBallList.size() - 3));
                zwxEntries2.add(new Entry((float) ziWuLine2[ziWuLine2.length - 1], klineBallList.size() - 3));
                zwxEntries3.add(new Entry((float) ziWuLine3[ziWuLine3.length - 1], klineBallList.size() - 3));
                zwxEntries4.add(new Entry((float) ziWuLine4[ziWuLine4.length - 1], klineBallList.size() - 3));
                zwxEntries5.add(new Entry((float) ziWuLine5[ziWuLine5.length - 1], klineBallList.size() - 3));
                zwxEntries6.add(new Entry((float) ziWuLine6[ziWuLine6.length - 1], klineBallList.size() - 3));
                zwxEntries7.add(new Entry((float) ziWuLine7[ziWuLine7.length - 1], klineBallList.size() - 3));
                zwxEntries8.add(new Entry((float) ziWuLine8[ziWuLine8.length - 1], klineBallList.size() - 3));
                zwxEntries9.add(new Entry((float) ziWuLine9[ziWuLine9.length - 1], klineBallList.size() - 3));
                zwxEntries10.add(new Entry((float) ziWuLine10[ziWuLine10.length - 1], klineBallList.size() - 3));
                zwxEntries11.add(new Entry((float) ziWuLine11[ziWuLine11.length - 1], klineBallList.size() - 3));
                zwxEntries12.add(new Entry((float) ziWuLine12[ziWuLine12.length - 1], klineBallList.size() - 3));
                zwxEntries13.add(new Entry((float) ziWuLine13[ziWuLine13.length - 1], klineBallList.size() - 3));
            }

            zwxLineDataSets = new ArrayList<ILineDataSet>();
            zwxLineDataSets.add(createLineDataSet("ZWX3", zwxEntries3));
            zwxLineDataSets.add(createLineDataSet("ZWX7", zwxEntries7));
            zwxLineDataSets.add(createLineDataSet("ZWX11", zwxEntries11));
            zwxLineDataSets.add(createLineDataSet("ZWX13", zwxEntries13));

            try {
                zwx1Text.setText(myUntils.formatTwoDecimals(zwxEntries3.get(zwxEntries3.size() - 1).getVal()));//子午线3
                zwx2Text.setText(myUntils.formatTwoDecimals(zwxEntries13.get(zwxEntries13.size() - 1).getVal()));//子午线13
                zwx3Text.setText(myUntils.formatTwoDecimals(zwxEntries7.get(zwxEntries7.size() - 1).getVal()));//子午线7
                zwx4Text.setText(myUntils.formatTwoDecimals(zwxEntries11.get(zwxEntries11.size() - 1).getVal()));//子午线11
            } catch (Exception e) {
                zwx1Text.setText(myUntils.formatTwoDecimals(0f));
                zwx2Text.setText(myUntils.formatTwoDecimals(0f));
                zwx3Text.setText(myUntils.formatTwoDecimals(0f));
                zwx4Text.setText(myUntils.formatTwoDecimals(0f));
            }

            // This bar set is built on kdjBarEntries, the KDJ list of constant-5 bars, and is
            // drawn transparent so that it only carries the highlight.
            zwxBarDataSet = new BarDataSet(kdjBarEntries, "KDJ");
            zwxBarDataSet.setBarSpacePercent(80f);
            zwxBarDataSet.setHighlightEnabled(true);
            zwxBarDataSet.setHighLightAlpha(255);
            zwxBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
            zwxBarDataSet.setDrawValues(false);
            zwxBarDataSet.setColor(Color.parseColor("#00000000"));
            zwxBarData = new BarData(xLabels, zwxBarDataSet);

            zwxLineData = new LineData(xLabels, zwxLineDataSets);
            zwxCombinedData = new CombinedData(xLabels);
            zwxCombinedData.setData(zwxBarData);
            zwxCombinedData.setData(zwxLineData);
            zwxChart.setData(zwxCombinedData);

            ViewPortHandler vph5 = zwxChart.getViewPortHandler();
            final Matrix touchMatrix5 = vph5.getMatrixTouch();
            final float x5 = scaleFromRange(xLabels.size());
            vph5.setMaximumScaleX(x5);
            touchMatrix5.postScale(barScale, 1f);
        }

        mainChart.setAutoScaleMinMaxEnabled(true);
        mainChart.notifyDataSetChanged();
        mainChart.invalidate();
        // With level 16 active, the main chart switches to the double-gold overlay right after its
        // data is set.
        if (coverLevel == 16) {
            showDoubleGoldIndex();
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

        zwxChart.setAutoScaleMinMaxEnabled(true);
        zwxChart.notifyDataSetChanged();
        zwxChart.invalidate();

        // All charts scroll to the same x, so their bars line up.
        mainChart.moveViewToX(lastVisibleIndex);
        bollChart.moveViewToX(lastVisibleIndex);
        volumeChart.moveViewToX(lastVisibleIndex);
        macdChart.moveViewToX(lastVisibleIndex);
        kdjChart.moveViewToX(lastVisibleIndex);
        zwxChart.moveViewToX(lastVisibleIndex);

        chartsReady = true;

        // 调整边距
        mainChart.setExtraTopOffset(15);
        bollChart.setExtraTopOffset(15);
        volumeChart.setExtraBottomOffset(10);
        macdChart.setExtraBottomOffset(10);
        kdjChart.setExtraBottomOffset(10);
        zwxChart.setExtraBottomOffset(10);

    }

    /**
     * Replaces the main chart's MA lines with the transparent close line plus EMA6, EMA18 and
     * EMA108 in one orange colour, and draws the body candles under the price candles. It needs
     * combinedData, closeLine and the EMA lists from buildChart; refreshMainChart undoes it.
     */
    private void showDoubleGoldIndex(){
        doubleGoldActive = true;

        System.out.println("setDoubleGoldDataCharacteristicIndex="+coverLevel);
        if (mainChart.getLineData() != null) {
            mainChart.getLineData().clearValues();
        }

        ArrayList<ILineDataSet> doubleGoldDataSets = new ArrayList<>();

        LineDataSet generalTicket_H ;
        LineDataSet preferredShares_H ;
        LineDataSet monetaryFund_H ;
        generalTicket_H =new LineDataSet(ema6Values, "yVals_DataDoubleGoldH1Line线");
        generalTicket_H.setDrawValues(false);
        generalTicket_H.setCircleRadius(3f);
        generalTicket_H.setColor(Color.parseColor("#ff9a42"));
        generalTicket_H.setHighLightColor(Color.GREEN);
        generalTicket_H.setAxisDependency(YAxis.AxisDependency.LEFT);
        generalTicket_H.setLineWidth(1f);

        preferredShares_H =new LineDataSet(ema18Values, "yVals_DataDoubl2GoldH1Line线");
        preferredShares_H.setDrawValues(false);
        preferredShares_H.setCircleRadius(3f);
        preferredShares_H.setColor(Color.parseColor("#ff9a42"));
        preferredShares_H.setHighLightColor(Color.GREEN);
        preferredShares_H.setAxisDependency(YAxis.AxisDependency.LEFT);
        preferredShares_H.setLineWidth(1f);

        monetaryFund_H =new LineDataSet(ema108Values, "yVals_DataDoubleGoldH3Line线");
        monetaryFund_H.setDrawValues(false);
        monetaryFund_H.setCircleRadius(3f);
        monetaryFund_H.setColor(Color.parseColor("#ff9a42"));
        monetaryFund_H.setHighLightColor(Color.GREEN);
        monetaryFund_H.setAxisDependency(YAxis.AxisDependency.LEFT);
        monetaryFund_H.setLineWidth(1f);

        LineDataSet accessZero=createLineDataSet("0",closeLine);
        doubleGoldDataSets.add(accessZero);
        doubleGoldDataSets.add(generalTicket_H);
        doubleGoldDataSets.add(preferredShares_H);
        doubleGoldDataSets.add(monetaryFund_H);
        // Body candles come first in the list, so the price candles are drawn over them.
        ArrayList<ICandleDataSet> candleDataSets = new ArrayList<>();
        candleDataSets.add(bodyCandleSet);
        candleDataSets.add(candleDataSet);
        if(xLabels!=null) {
            lineData = new LineData(xLabels, doubleGoldDataSets);
            CandleData candleData =new CandleData(xLabels,candleDataSets);
            combinedData.setData(candleData);
            combinedData.setData(lineData);
            mainChart.setData(combinedData);

            combinedData.notifyDataChanged();
            // The up-marker view receives the current coverLevel.
            mainChart.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up,coverLevel),null, true,coverLevel);
            mainChart.notifyDataSetChanged();
            mainChart.invalidate();
        }
    }

    /**
     * 切换K线信息栏与指标栏的显示
     */

    public void updateViewMode(int k,int flag) {
        // flag 1 swaps the tab row for the info row of bar k, which must be a valid index into
        // klineBeans. flag 2 restores the tab row and hides the signal line. Any other flag does
        // nothing.
        if (flag == 1) {
            kInfoLayout.setVisibility(View.VISIBLE);
            chartTabLayout.setVisibility(View.GONE);
            String amountVal = klineBeans.get(k).getAmountVal();
            // The signal line appears only when the bar's amount value is "1", and then shows the
            // bar's volume value text.
            if ("1".equals(amountVal)) {
                signalLayout.setVisibility(View.VISIBLE);
                signalText.setText(klineBeans.get(k).getVolumeVal());
            } else {
                signalLayout.setVisibility(View.GONE);
                signalText.setText("");
            }
            // The row formatter gets 1 for "week" and 2 for any other period.
            int period_type = 2;
            if (period.equals("week")) {
                period_type = 1;//周线
            }else{
                period_type = 2;//日线
            }
            KLineDataView.bindKLineRow(infoTextViews,k,klineBeans,period_type,getActivity());
        } else if (flag == 2) {
            if (chartTabLayout.getVisibility() == View.GONE){
                kInfoLayout.setVisibility(View.GONE);
                chartTabLayout.setVisibility(View.VISIBLE);
            }
            signalLayout.setVisibility(View.GONE);
        }
    }

    protected void showToast(String str, int duration) {
        // Reuses one Toast and changes only its text on later calls, so the duration of the first
        // call stays.
        if (toast == null) {
            toast = Toast.makeText(getActivity(), str, duration);
        } else {
            toast.setText(str);
        }
        toast.show();
    }

    /**
     * 重画特征指标标识
     * @param level
     */
    public void updateMarkerViews(int level, boolean hidden, boolean isShareBg) {

        // isShareBg decides whether level becomes coverLevel or coverLevel returns to 0. With
        // hidden false, the background tint goes off and markers are installed: up and down
        // markers for levels 1 and 2, the double-gold overlay for 16, up markers for other levels,
        // and none when the level was dropped. With hidden true, markers are removed and a kept
        // level tints the background.
        if (isShareBg) {
            coverLevel = level;

        } else {

            coverLevel = 0;

        }

        if (hidden == false) {
            mainChart.setNewCustomBgColor(false, null);
            // 关闭bg
            bollChart.setNewCustomBgColor(false, null);
            if (isShareBg) {
                if (level== 1 || level== 2) {
                    // Leaving the double-gold overlay restores the MA lines first.
                    if (doubleGoldActive){
                        refreshMainChart();
                    }
                    mainChart.setNewMarkerView(new myMarker_down(getActivity(), R.layout.combinedmarker_up,coverLevel), new myMarker_up(getActivity(), R.layout.combinedmarker_up,coverLevel),true,coverLevel);

                    bollChart.setNewMarkerView(new myMarker_down(getActivity(), R.layout.combinedmarker_up,coverLevel), new myMarker_up(getActivity(), R.layout.combinedmarker_up,coverLevel),true,coverLevel);

                } else if (level== 16) {
                        showDoubleGoldIndex();
                        System.out.println("双金擒牛++"+coverLevel);

                } else {
                    if (doubleGoldActive){
                        refreshMainChart();
                    }
                    // 其他
                    mainChart.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up,coverLevel),null,true,coverLevel);

                    bollChart.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up,coverLevel),null,true,coverLevel);

                }
            } else {
                if (doubleGoldActive){
                    refreshMainChart();
                }
                mainChart.setNewMarkerView(null,null,false,0);
                bollChart.setNewMarkerView(null,null,false,0);
            }

            mainChart.invalidate();

            bollChart.invalidate();

        } else {
            if (isShareBg) {
                if (doubleGoldActive){
                    refreshMainChart();
                }
                mainChart.setNewMarkerView(null,null,false,0);
                mainChart.setNewCustomBgColor(true, "#33ff4433");
                // 关闭
                bollChart.setNewMarkerView(null,null,false,0);
                // 开启
                bollChart.setNewCustomBgColor(true, "#33ff4433");
            } else {
                mainChart.setNewMarkerView(null,null,false,0);
                // 关闭
                bollChart.setNewMarkerView(null,null,false,0);
                mainChart.setNewCustomBgColor(false, null);
                // 关闭
                bollChart.setNewCustomBgColor(false, null);
            }
            mainChart.invalidate();

            bollChart.invalidate();

        }
    }

    /**
     * 统计列表末尾连续为0的个数
     */
    public int countTrailingZeros(List<Integer> list) {
        // Counts zeros from the end until the first non-zero value: [1, 0, 0] gives 2 and [0, 1]
        // gives 0, while [0, 0] and [] give their size.
        int i = list.size() - 1;
        int count = 0;
        for (; i >= 0; i--) {
            if (list.get(i).intValue() != 0) {
                return count;
            }
            count++;
        }
        return count;
    }

    /**
     * K线数据请求参数
     */
    public String buildKLineParams() throws JSONException {
        // JSON for the GetKLine request. member_id defaults to "0" here, while the cache key in
        // saveKLineRequest defaults to an empty string.
        JSONObject object = new JSONObject();
        object.put("action", "GetKLine");
        object.put("type", period);
        object.put("SecurityID", securityId);
        object.put("member_id", sharedPreferences.getString("member_id", "0"));
        object.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        object.put("axis", "Y");
        return object.toString();
    }

    /**
     * 查看信号请求参数
     */
    public String buildSignalParams() throws JSONException {
        // JSON for the ViewStockSignal request. Building it also stores the signal name for
        // coverLevel in signalPosition. A null cachedType leaves "signal" out, because org.json's
        // put removes a key when given null.
        JSONObject object = new JSONObject();
        object.put("action", "ViewStockSignal");
        object.put("member_id", sharedPreferences.getString("member_id", "0"));
        object.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        object.put("SecurityID", securityId);
        object.put("position", signalPosition = getSignalTypeName(coverLevel));
        object.put("signal", cachedType);
        return object.toString();
    }

    /**
     * 计算第index根K线的KDJ值
     */
    public void computeKdj(float close, int index) {
        // Once index reaches kdjPeriod - 1, high and low are recomputed over the last kdjPeriod
        // bars; with period 9 and index 10, days becomes 8 and the loop covers bars 2 to 10.
        // Before that, the running extremes only widen with each bar, so callers reset them.
        int days = kdjPeriod;
        float rsv = 0.0F;
        if (index > days - 2) {
            highestHigh = 0.0F;
            lowestLow = 100000.0F;
            days--;
            for (int i = index - days; i <= index; i++) {
                highestHigh = Math.max(highestHigh, klineBeans.get(i).getHigh());
                lowestLow = Math.min(lowestLow, klineBeans.get(i).getLow());
            }
        } else {
            highestHigh = Math.max(highestHigh, klineBeans.get(index).getHigh());
            lowestLow = Math.min(lowestLow, klineBeans.get(index).getLow());
        }
        // RSV stays 0 when high equals low, and is 100 at index 0.
        if (index != 0) {
            if (highestHigh != lowestLow) {
                rsv = (close - lowestLow) / (highestHigh - lowestLow) * 100.0F;
            }
        } else {
            rsv = 100.0F;
        }
        // K and D start at a fixed 55.27 at index 0. After that, K = (RSV + (m1 - 1) * prevK) / m1
        // and D = ((m2 - 1) * prevD + K) / m2, with prevK in minScale and prevD in maxScale. With
        // 3 and 3, RSV 80 and a previous K and D of 50, K = 60, D ≈ 53.33 and J = 3K - 2D ≈ 73.33.
        if (index == 0) {
            currentK = 55.27F;
        } else {
            currentK = (rsv + (kdjSmoothK - 1) * minScale) / kdjSmoothK;
        }
        minScale = currentK;
        if (index == 0) {
            currentD = 55.27F;
        } else {
            currentD = ((kdjSmoothD - 1) * maxScale + currentK) / kdjSmoothD;
        }
        maxScale = currentD;
        currentJ = currentK * 3.0F - currentD * 2.0F;
        // Appends one entry per call to each line; the caller adds the matching bar.
        kEntries.add(new Entry(currentK, index));
        dEntries.add(new Entry(currentD, index));
        jEntries.add(new Entry(currentJ, index));
    }


    /**
     * 准备显示特征指标的相关参数
     */
    public void loadCharacteristicIndexes() {
        // Refills the menu list from preferences, dropping indexes 9 and 10, and gives the list
        // view a new adapter over it.
        if (null == this.characteristicIndexList) {
            this.characteristicIndexList = new ArrayList<>();
        } else {
            characteristicIndexList.clear();
        }

        String allCharacteristicInfo = sharedPreferences.getString("CharacteristicIndexInfo", "");
        // 获取特征指标的信息
        List<KLineCharacteristicIndex> storedCharacteristicIndexList = gson.fromJson(allCharacteristicInfo, new TypeToken<List<KLineCharacteristicIndex>>() {
        }.getType());
        //过滤9和10
        for (KLineCharacteristicIndex index1:storedCharacteristicIndexList ) {
           if (index1.getIndex()!= 9 && index1.getIndex()!=10){
            characteristicIndexList.add(index1);
           }
        }

        this.leftMenuAdapter = new KlineLeftMenuCharacterIsticIndexAdapter(getContext(), characteristicIndexList, 1,securityId);

        this.characteristicListView.setAdapter(this.leftMenuAdapter);
        int characteristicIndex = ((KLineMainActivity) getActivity()).getCharacteristicIndex();

        // When a level is active, the menu scrolls to that level's row in a runnable posted 10 ms
        // later.
        if (coverLevel!=0){
            characteristicListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int position = KLineUntils.findIndexPosition(characteristicIndexList, coverLevel);
                    characteristicListView.smoothScrollToPositionFromTop(position, 350, 0);
                }
            }, 10);
        }
        // Levels 6 and 16 stand for indexes 5 and 15 (level = index + 1), so the list is searched
        // for index level - 1 and that row is marked; posIcon stays -1 when the index is absent.
        // Users with isLd() false also see the charge reminder and the surplus count. Any other
        // level hides the container and shows the empty layout.
        if (characteristicIndex == 6 | characteristicIndex == 16) {
            int posIcon = -1;
            for (int i = 0; i < characteristicIndexList.size(); i++) {
                if (characteristicIndexList.get(i).getIndex() == characteristicIndex-1){
                    posIcon = i;
                    break;
                }
            }
            KLineUntils.toggleIndexSelection(characteristicIndexList, posIcon,noDataLayout);
            charactIndexLayout.setVisibility(View.GONE);

            if (! ((KLineMainActivity) getActivity()).isLd()) {
                chargeRemindingLayout.setVisibility(View.VISIBLE);
                updateSurplusView();
            }
        } else {
            characteristicContainer.setVisibility(View.GONE);
            characteristicEmptyLayout.setVisibility(View.VISIBLE);
        }
        // Level 5 is applied in background mode (hidden true). Any level becomes coverLevel,
        // because isShareBg is true.
        boolean hidden = characteristicIndex == 5;
        updateMarkerViews(characteristicIndex, hidden, true);
    }

    /**
     * 更新上方图标显示状况,根据用户选择的状况刷新图标
     */
    public void updateChartVisibility() {
        // upChart 1 shows the candle/MA chart with its value row, and 2 shows the BOLL chart with
        // its value row. Any other value changes nothing.
        if (((KLineMainActivity) getActivity()).getUpChart() == 1) {
            maText.setTextColor(ContextCompat.getColor(context,R.color.klineCharacterTextColorSel));
            bollText.setTextColor(ContextCompat.getColor(context,R.color.kmainwhiteandblack));
            if (mainChart.getVisibility() == View.GONE) {
                mainChart.setVisibility(View.VISIBLE);
                bollChart.setVisibility(View.GONE);
                maValueLayout.setVisibility(View.VISIBLE);
                bollLayout.setVisibility(View.GONE);
            }
        } else if (((KLineMainActivity) getActivity()).getUpChart() == 2) {
            maText.setTextColor(ContextCompat.getColor(context,R.color.kmainwhiteandblack));
            bollText.setTextColor(ContextCompat.getColor(context,R.color.klineCharacterTextColorSel));
            if (bollChart.getVisibility() == View.GONE) {
                mainChart.setVisibility(View.GONE);
                bollChart.setVisibility(View.VISIBLE);
                maValueLayout.setVisibility(View.GONE);
                bollLayout.setVisibility(View.VISIBLE);
            }
        }

        // A downChartFlag of 1, or any unknown value, shows volume; 2 shows MACD and 3 shows KDJ.
        // The switch happens only when the target chart is hidden.
        if (sharedPreferences.getInt("downChartFlag", 1) == 1) {
                downChartType = 1;
                mainChartType = 1;
                subTabView.setTextColor(ContextCompat.getColor(context,R.color.kmainwhiteandblack));
                chartTitleText.setText("成交量");
                if (volumeChart.getVisibility() == View.GONE) {
                    volumeChart.setVisibility(View.VISIBLE);
                    macdChart.setVisibility(View.GONE);
                    kdjChart.setVisibility(View.GONE);
                    zwxChart.setVisibility(View.GONE);

                    volumeValueLayout.setVisibility(View.GONE);
                    macdValueLayout.setVisibility(View.GONE);
                    kdjLayout.setVisibility(View.GONE);
                    zwxValueLayout.setVisibility(View.GONE);
                }
            } else if (sharedPreferences.getInt("downChartFlag", 1) == 2) {
                downChartType = 2;
                mainChartType = 2;
                subTabView.setTextColor(ContextCompat.getColor(context,R.color.kmainwhiteandblack));
                chartTitleText.setText("MACD");
                if (macdChart.getVisibility() == View.GONE) {
                    volumeChart.setVisibility(View.GONE);
                    macdChart.setVisibility(View.VISIBLE);
                    kdjChart.setVisibility(View.GONE);
                    zwxChart.setVisibility(View.GONE);

                    volumeValueLayout.setVisibility(View.GONE);
                    macdValueLayout.setVisibility(View.VISIBLE);
                    kdjLayout.setVisibility(View.GONE);
                    zwxValueLayout.setVisibility(View.GONE);
                }
            } else if (sharedPreferences.getInt("downChartFlag", 1) == 3) {
                downChartType = 3;
                mainChartType = 3;
                subTabView.setTextColor(ContextCompat.getColor(context,R.color.kmainwhiteandblack));
                chartTitleText.setText("KDJ");
                if (kdjChart.getVisibility() == View.GONE) {
                    volumeChart.setVisibility(View.GONE);
                    macdChart.setVisibility(View.GONE);
                    kdjChart.setVisibility(View.VISIBLE);
                    zwxChart.setVisibility(View.GONE);


                    volumeValueLayout.setVisibility(View.GONE);
                    macdValueLayout.setVisibility(View.GONE);
                    kdjLayout.setVisibility(View.VISIBLE);
                    zwxValueLayout.setVisibility(View.GONE);
                }
            }else{
                downChartType = 1;
                mainChartType = 1;
                subTabView.setTextColor(ContextCompat.getColor(context,R.color.kmainwhiteandblack));
                chartTitleText.setText("成交量");
                if (volumeChart.getVisibility() == View.GONE) {
                    volumeChart.setVisibility(View.VISIBLE);
                    macdChart.setVisibility(View.GONE);
                    kdjChart.setVisibility(View.GONE);
                    zwxChart.setVisibility(View.GONE);

                    volumeValueLayout.setVisibility(View.GONE);
                    macdValueLayout.setVisibility(View.GONE);
                    kdjLayout.setVisibility(View.GONE);
                    zwxValueLayout.setVisibility(View.GONE);
                }
            }

    }



    /**
     * 显示均线指标
     * 更新最新的均线配置
     */
    public void updateMaLines() {
        // a counts the enabled lines to choose the layout at the end.
        int a=0;
        // Recomputes all MA lists from klineBeans before the line sets are rebuilt.
        computeMovingAverages(klineBeans);
        lineDataSets = new ArrayList<>();
        LineDataSet closeSet=createLineDataSet("0",closeLine);
        lineDataSets.add(closeSet);

        if (maPeriodMap.get(5,0)!= 0) {
            LineDataSet ma5Set=createLineDataSet("5",ma5Entries);
            lineDataSets.add(ma5Set);
            a=1;

            k5Text.setVisibility(View.VISIBLE);
            k5Text.setText(getString(R.string.kLineMaText, maPeriodMap.get(5,0).toString()));
            ma5ValueText.setVisibility(View.VISIBLE);
            // The value shows the entry at chartIndex, the last highlighted or last bar, once
            // chartIndex reaches the line length.
            if (chartIndex >= maPeriodMap.get(5,0)){

                ma5ValueText.setText(myUntils.formatTwoDecimals(ma5Entries.get(chartIndex).getVal()));
            }else{
                ma5ValueText.setText("0.00");
            }
        } else {
            k5Text.setVisibility(View.GONE);
            k5Text.setText("0.00");
            ma5ValueText.setVisibility(View.GONE);
        }

        if (maPeriodMap.get(10,0) != 0) {
            LineDataSet ma10Set=createLineDataSet("10",ma10Entries);
            lineDataSets.add(ma10Set);
            a=a+1;
            k10Text.setVisibility(View.VISIBLE);
            k10Text.setText(getString(R.string.kLineMaText, maPeriodMap.get(10,0).toString()));
            ma10ValueText.setVisibility(View.VISIBLE);
            if (chartIndex >= maPeriodMap.get(10,0)){
                ma10ValueText.setText(myUntils.formatTwoDecimals(ma10Entries.get(chartIndex).getVal()));
            }else{
                ma10ValueText.setText("0.00");
            }
        } else {
            k10Text.setVisibility(View.GONE);
            k10Text.setText("0.00");
            ma10ValueText.setVisibility(View.GONE);
        }

        if (maPeriodMap.get(20,0)!= 0) {
            LineDataSet ma20Set=createLineDataSet("20",ma20Entries);
            lineDataSets.add(ma20Set);
            a=a+1;
            k20Text.setVisibility(View.VISIBLE);
            k20Text.setText(getString(R.string.kLineMaText, maPeriodMap.get(20,0).toString()));
            ma20ValueText.setVisibility(View.VISIBLE);
            if (chartIndex >= maPeriodMap.get(20,0)){
                ma20ValueText.setText(myUntils.formatTwoDecimals(ma20Entries.get(chartIndex).getVal()));
            }else{
                ma20ValueText.setText("0.00");
            }

        } else {
            k20Text.setVisibility(View.GONE);
            k20Text.setText("0.00");
            ma20ValueText.setVisibility(View.GONE);
        }
        if (maPeriodMap.get(60,0)!= 0) {
            LineDataSet ma60Set=createLineDataSet("60",ma60Entries);
            lineDataSets.add(ma60Set);
            a=a+1;
            k60Text.setVisibility(View.VISIBLE);
            k60Text.setText(getString(R.string.kLineMaText, maPeriodMap.get(60,0).toString()));
            ma60ValueText.setVisibility(View.VISIBLE);
            if (chartIndex >= maPeriodMap.get(60,0)){
                ma60ValueText.setText(myUntils.formatTwoDecimals(ma60Entries.get(chartIndex).getVal()));
            }else{
                ma60ValueText.setText("0.00");
            }
        } else {
            k60Text.setVisibility(View.GONE);
            k60Text.setText("0.00");
            ma60ValueText.setVisibility(View.GONE);
        }
        if (maPeriodMap.get(120,0)!= 0) {
            LineDataSet ma120Set=createLineDataSet("120",ma120Entries);
            lineDataSets.add(ma120Set);
            a=a+1;
            k120Text.setVisibility(View.VISIBLE);
            k120Text.setText(getString(R.string.kLineMaText, maPeriodMap.get(120,0).toString()));
            ma120ValueText.setVisibility(View.VISIBLE);
            if (chartIndex >= maPeriodMap.get(120,0)){
                ma120ValueText.setText(myUntils.formatTwoDecimals(ma120Entries.get(chartIndex).getVal()));
            }else{
                ma120ValueText.setText("0.00");
            }
        } else {
            k120Text.setVisibility(View.GONE);
            k120Text.setText("0.00");
            ma120ValueText.setVisibility(View.GONE);
        }

        if (maPeriodMap.get(250,0)!= 0) {
            LineDataSet ma250Set=createLineDataSet("250",ma250Entries);
            lineDataSets.add(ma250Set);
            a=a+1;
            k250Text.setVisibility(View.VISIBLE);
            k250Text.setText(getString(R.string.kLineMaText, maPeriodMap.get(250,0).toString()));
            ma250ValueText.setVisibility(View.VISIBLE);
            ma250ValueText.setVisibility(View.VISIBLE);
            if (chartIndex >= maPeriodMap.get(250,0)){
                ma250ValueText.setText(myUntils.formatTwoDecimals(ma250Entries.get(chartIndex).getVal()));
            }else{
                ma250ValueText.setText("0.00");
            }
        } else {
            k250Text.setVisibility(View.GONE);
            k250Text.setText("0.00");
            ma250ValueText.setVisibility(View.GONE);
        }

        // A new combinedData with only the price candles and these lines replaces the earlier one.
        combinedData = new CombinedData(xLabels);
        lineData = new LineData(xLabels, lineDataSets);

        combinedData.setData(candleData);
        combinedData.setData(lineData);

        mainChart.setData(combinedData);
        mainChart.setAutoScaleMinMaxEnabled(true);
        mainChart.notifyDataSetChanged();
        mainChart.invalidate();
        // Six lines stack vertically with a 10 px margin, and fewer lie horizontally with a 15 dp
        // margin, as in loadMaSettings.
        if(a==6){
            maValueLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams ll1= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll1.setMargins(10,0,0,0);
            pointLayout.setLayoutParams(ll1);

        }else{
            maValueLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams ll1= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll1.setMargins(myUntils.dpToPx(getActivity(),15.0F),0,0,0);
            pointLayout.setLayoutParams(ll1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the newInstance arguments and opens the cache database before any reply can be
        // saved.
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            securityId = arguments.getString("SecurityID");//股票代码ID
            period = arguments.getString("type");
            stockCode = arguments.getString("Symbol");
            tColor = arguments.getString("tColor");
            stockType = arguments.getString("StockType");
            memberId = arguments.getString("member_id");
        }
        vibrator = (Vibrator) getActivity().getSystemService("vibrator");
        initDatabase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent view.
        View view= View.inflate(getContext(), R.layout.fragment_kline_1,null);
        return view;
    }

    /**
     * 计算标准偏差
     * @param start 开始索引
     * @param end 结束索引
     * @param ma 平均值
     * @return
     */
    public float stdDeviation(Integer start,Integer end,float ma){
        // Sums the squared distances of each close in start to end from ma; closes of 9 and 11
        // around 10 add 1 + 1.
        float sum=0;
        for (int j=start;j<=end;j++){
            sum+=(klineBeans.get(j).close-ma)*(klineBeans.get(j).close-ma);
        }
        // The sum is always divided by 20, not by the number of bars, so this is the population
        // deviation only when the inclusive range spans exactly 20 bars (end = start + 19); over a
        // 10-bar range it comes out about 0.71 times the deviation of those 10 bars.
        return Float.parseFloat(Math.sqrt(sum/20)+"");
    }

    public String getSignalTypeName(int signalType){
        // Level 1 and levels 3 to 13 have fixed names. Levels 2, 4 and 14, and 15 while
        // index14Enabled is false, keep the default name. Level 16, and 15 with index14Enabled on,
        // gives "双金擒牛" while index15Enabled is off and "" while it is on. Level 0 and unknown
        // levels give "".
        String signalTypeName="短线信号";
        switch (signalType){
            case 1:signalTypeName="中线信号";break;
            case 2:
            case 4:
            case 14:
                break;
            case 3:signalTypeName="红色货币";break;
            case 5:signalTypeName="域加级别";break;
            case 6:signalTypeName="生死信号";break;
            case 7:signalTypeName="八阵图";break;
            case 8:signalTypeName="盘中云股";break;
            case 9:signalTypeName="金融大师";break;
            case 10:signalTypeName="抓涨停";break;
            case 11:signalTypeName="云股投顾";break;
            case 12:signalTypeName="机会风险";break;
            case 13:signalTypeName="火牛图";break;
            case 15:
                if (!((KLineMainActivity) getActivity()).index14Enabled){
                    break;
                }
                // 开启时继续按 16 处理
            case 16:
                if (!((KLineMainActivity) getActivity()).index15Enabled){
                    signalTypeName="双金擒牛";
                    break;
                }
                // 开启时返回空
            default:
                signalTypeName="";break;
        }
        return signalTypeName;
    }

    public void clearHighlightsExcept(int chartId) {
        // Clears highlights on every chart except the one whose id is given (1 main, 2 BOLL, 3
        // volume, 4 MACD, 5 KDJ, 6 ZWX); 0 clears all six.
        if (chartId != 1) {
            mainChart.highlightValues(null);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 comes from the MA, MACD and KDJ parameter dialogs. data must carry
        // "mkLine" (long, short, signal) and "KDJkLine" (n, m1, m2) as lists of three. After the
        // MA settings are reloaded, MACD and KDJ are recomputed only when one of their values
        // changed.
        if (requestCode == 101) {
            loadMaSettings();
            updateMaLines();
            ArrayList<Integer> macdParams = data.getIntegerArrayListExtra("mkLine");
            if (macdLongPeriod != macdParams.get(0) ||
                    macdShortPeriod != macdParams.get(1) || macdSignalPeriod != macdParams.get(2)) {
                macdLongPeriod = macdParams.get(0);
                macdShortPeriod = macdParams.get(1);
                macdSignalPeriod = macdParams.get(2);
                updateMacd(klineBeans);
            }
            ArrayList<Integer> kdjParams = data.getIntegerArrayListExtra("KDJkLine");
            if (kdjPeriod != kdjParams.get(0) ||
                    kdjSmoothK != kdjParams.get(1)||kdjSmoothD != kdjParams.get(2)) {
                kdjPeriod=kdjParams.get(0);
                kdjSmoothK = kdjParams.get(1);
                kdjSmoothD=kdjParams.get(2);
                String joinString = "KDJ(" + kdjPeriod + "," + kdjSmoothK + "," + kdjSmoothD + ")";
                kdjParamText.setText(joinString);
                updateKdj(klineBeans);
            }
            // Afterwards all highlights are cleared, the tab row is shown again and the activity
            // forgets the dialog.
            KLineUntils.clearHighlights(allCharts);
            updateViewMode(0,2);
            charactIndexLayout.setVisibility(View.GONE);
            ((KLineMainActivity) getActivity()).setParameterDialog(null);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_leftSort: //蜡烛图左侧弹出指标列表
                coverLinearLayout.setVisibility(View.VISIBLE);
                WindowManager.LayoutParams lp =getActivity().getWindow().getAttributes();
                // The whole window is dimmed to 60% while the sort popup shows, and the activity
                // is told the popup is open and given coverLinearLayout.
                lp.alpha = 0.6f;
                getActivity().getWindow().setAttributes(lp);
                ((KLineMainActivity) getActivity()).setPopupOpen(true);
                ((KLineMainActivity) getActivity()).setPopupLayout(coverLinearLayout);
                KLinePopWindow.showSortPopup(chartPanel,
                        popupWindow,
                        getActivity(),
                        leftMenuAdapter,
                        characteristicIndexList,
                        coverLinearLayout);
                break;
            // Opens the MA settings dialog (type 0), whose result returns through onActivityResult
            // with code 101. Opening it from the MA value row also marks the MA guide as seen.
            case R.id.linear_MaValue:
            case R.id.linear_RightMenu:
                //指标参数设置：MA
                KLineParameterFragmentDialog klineParameterFragment = KLineParameterFragmentDialog.newInstance(0);
                klineParameterFragment.setTargetFragment(this, 101);
                klineParameterFragment.show(getFragmentManager(), "MA");
                ((KLineMainActivity) getActivity()).setParameterDialog(klineParameterFragment);
                if (view.getId()==R.id.linear_MaValue){
                    editor.putInt("isAPPFirstLoad",1).commit();
                    kdjGuideLayout.setVisibility(View.GONE);
                    kdjTabText.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
                }
                break;
            // The MACD (type 1) and KDJ (type 2) dialogs each store only their own first-load
            // flag, but opening either one hides both the MACD and KDJ guides.
            case R.id.linear_aMACDValue:
                //指标参数设置：MACD
                KLineParameterFragmentDialog macdParameterFragment = KLineParameterFragmentDialog.newInstance(1);
                macdParameterFragment.setTargetFragment(this, 101);
                macdParameterFragment.show(getFragmentManager(), "MACD");
                ((KLineMainActivity) getActivity()).setParameterDialog(macdParameterFragment);
                editor.putInt("isMACDFirstLoad",1).commit();
                kdjMenuLayout.setVisibility(View.GONE);
                kdjWaveLayout.setVisibility(View.GONE);
                kdjTextView.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
                kdjWaveText.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
                break;
            case R.id.linear_aKDJValue:
                //指标参数设置：KDJ
                KLineParameterFragmentDialog kdjParameterFragment = KLineParameterFragmentDialog.newInstance(2);
                kdjParameterFragment.setTargetFragment(this, 101);
                kdjParameterFragment.show(getFragmentManager(), "KDJ");
                ((KLineMainActivity) getActivity()).setParameterDialog(kdjParameterFragment);
                editor.putInt("isKDJFirstLoad",1).commit();
                kdjMenuLayout.setVisibility(View.GONE);
                kdjWaveLayout.setVisibility(View.GONE);
                kdjTextView.setTextColor(ContextCompat.getColor(context,R.color.KlineSetMAMACDKDJSelectedColor));
                kdjWaveText.setTextColor(ContextCompat.getColor(context,R.color.KlineSetMAMACDKDJSelectedColor));
                break;
            // These entries only show a not-yet-available toast.
            case R.id.txt_aBzt: //抓涨停
                showToast("暂未开通，敬请期待！",Toast.LENGTH_SHORT);
                break;
            case R.id.txt_aZhongIco:  //中线信号
                showToast("暂未开通，敬请期待！",Toast.LENGTH_SHORT);
                break;
            case R.id.txt_aDuanIco:  //短线信号
                showToast("暂未开通，敬请期待！",Toast.LENGTH_SHORT);
                break;
            case R.id.txt_aRedHigh: //红色最高价
                showToast("暂未开通，敬请期待！",Toast.LENGTH_SHORT);
                break;
            case R.id.txt_aRedLow: //红色最低
                showToast("暂未开通，敬请期待！",Toast.LENGTH_SHORT);
                break;
            case R.id.txt_aYu:
                showToast("暂未开通，敬请期待！",Toast.LENGTH_SHORT);
                break;
            // Opens the mall page for the current level.
            case R.id.linear_chargeReminding:
                KLineUntils.openMallWeb(coverLevel, getActivity(), bundle, "kline");
                break;
            case R.id.img_klineFei:
                // GOODS_TYPE follows the level: 3 or 4 give "5", 6 gives "2", 7 gives "4", and any
                // other level gives "1".
                String s = "1";
                if (coverLevel == 3 || coverLevel == 4) {
                    s = "5";
                } else if (coverLevel == 6) {
                    s = "2";
                } else if (coverLevel == 7) {
                    s = "4";
                }
                startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", s));
                break;
            // The MA and BOLL tabs swap the two main charts and record the choice in
            // activeChartIndex and in the activity.
            case R.id.txt_aMA:
                if (mainChart.getVisibility() == View.GONE) {
                    activeChartIndex=1;
                    bollChart.setVisibility(View.GONE);
                    mainChart.setVisibility(View.VISIBLE);
                    KLineUntils.selectTabAndView(getActivity(),bollTextViews, bollViews, 0);
                    mainChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity) getActivity()).setUpChart(1);
                }
                break;
            case R.id.txt_aBoll:
                if (bollChart.getVisibility() == View.GONE) {
                    activeChartIndex=2;
                    bollChart.setVisibility(View.VISIBLE);
                    mainChart.setVisibility(View.GONE);
                    KLineUntils.selectTabAndView(getActivity(),bollTextViews, bollViews, 1);
                    bollChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity) getActivity()).setUpChart(2);
                }
                break;
            // Sub chart tabs switch only when the target is hidden, and store its number (1 to 4)
            // in the activity.
            case R.id.txt_aVOL:
                if (volumeChart.getVisibility() == View.GONE) {
                    downChartType = 1;
                    mainChartType = 1;
                    if (BaseFragment.sharedPreferences.getBoolean("HAVE_HIGHLIGHT", false)) {
                        highlightText.setVisibility(View.VISIBLE);
                    } else {
                        highlightText.setVisibility(View.GONE);
                    }
                    KLineUntils.switchChartViewTabs(getActivity(),subCharts, chartViewList, kdjTextViews, 0, "");
                    volumeChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity) getActivity()).setDownChart(1);
                }
                break;
            case R.id.txt_aMACD:
                if (macdChart.getVisibility() == View.GONE) {
                    downChartType = 2;
                    mainChartType = 2;
                    highlightText.setVisibility(View.GONE);
                    KLineUntils.switchChartViewTabs(getActivity(),subCharts, chartViewList, kdjTextViews, 1, "");
                    macdChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity) getActivity()).setDownChart(2);
                }
                break;
            case R.id.txt_aKDJ:
                if (kdjChart.getVisibility() == View.GONE) {
                    downChartType = 3;
                    mainChartType = 3;
                    highlightText.setVisibility(View.GONE);
                    KLineUntils.switchChartViewTabs(getActivity(),subCharts, chartViewList, kdjTextViews, 2, "");
                    kdjChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity) getActivity()).setDownChart(3);
                }
                break;
            case R.id.txt_aZWX:
                if (zwxChart.getVisibility() == View.GONE) {
                    downChartType = 4;
                    mainChartType = 4;
                    KLineUntils.switchChartViewTabs(getActivity(),subCharts, chartViewList, kdjTextViews, 3, "");
                    zwxChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity) getActivity()).setDownChart(4);
                }
                break;
            // Zooming in works only with more than 65 bars or before data exists. Each tap zooms
            // all charts 1.5x around their right edge, so about 60 visible bars become 40. Zooming
            // stops once fewer than 25 bars are visible, and the button is greyed.
            case R.id.txt_aScaleBig:// 蜡烛图放大
                try {
                if ((klineBeans!=null && klineBeans.size()>65)||klineBeans ==null) {
                    if (visibleCount < 25) {
                        scaleBigText.setTextColor(Color.parseColor("#575a63"));
                    } else {
                        mainChart.zoom(1.5f, 1.0f, mainChart.getWidth(), 0);
                        bollChart.zoom(1.5f, 1.0f, bollChart.getWidth(), 0);
                        volumeChart.zoom(1.5f, 1, mainChart.getWidth(), 0);
                        macdChart.zoom(1.5f, 1, macdChart.getWidth(), 0);
                        kdjChart.zoom(1.5f, 1.0f, kdjChart.getWidth(), 0);
                        zwxChart.zoom(1.5f, 1.0f, zwxChart.getWidth(), 0);
                        scaleSmallText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
                    }
                    if (mainChart.getVisibility() == View.VISIBLE) {
                        visibleCount = mainChart.getHighestVisibleXIndex() - mainChart.getLowestVisibleXIndex();
                    } else {
                        visibleCount = bollChart.getHighestVisibleXIndex() - bollChart.getLowestVisibleXIndex();
                    }
                    if (visibleCount < 25) {
                        scaleBigText.setTextColor(Color.parseColor("#575a63"));
                    }
                }
                }catch (Exception e){
                    Log.i("TAG","com.github.mikephil.charting.data.BarLineScatterCandleBubbleData.getXValCount()' on a null object reference");
                }
                break;
            case R.id.txt_aScaleSmall:// 蜡烛图缩小
                try {
                    // Zooming out by 0.8x works only with more than 65 bars. It stops once more
                    // than size - 10 bars are visible, which is 190 with 200 bars.
                    if (klineBeans.size() > 65) {
                        int maxVisibleCount = klineBeans.size() -
                                10;//缩小时留一定范围(10)
                        if (visibleCount > maxVisibleCount) {
                            scaleSmallText.setTextColor(Color.parseColor("#575a63"));
                        } else {
                            mainChart.zoom(0.8f, 1.0f, mainChart.getWidth(), 0);
                            bollChart.zoom(0.8f, 1.0f, bollChart.getWidth(), 0);
                            volumeChart.zoom(0.8f, 1.0f, volumeChart.getWidth(), 0);
                            macdChart.zoom(0.8f, 1.0f, macdChart.getWidth(), 0);
                            kdjChart.zoom(0.8f, 1.0f, kdjChart.getWidth(), 0);
                            zwxChart.zoom(0.8f, 1.0f, zwxChart.getWidth(), 0);
                            scaleBigText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
                        }
                        if (mainChart.getVisibility() == View.VISIBLE) {
                            visibleCount = mainChart.getHighestVisibleXIndex() - mainChart.getLowestVisibleXIndex();
                        } else {
                            visibleCount = bollChart.getHighestVisibleXIndex() - bollChart.getLowestVisibleXIndex();
                        }
                        if (visibleCount > maxVisibleCount) {
                            scaleSmallText.setTextColor(Color.parseColor("#575a63"));
                        }
                    }
                }catch (Exception e){
                    Log.i("TAG","com.github.mikephil.charting.data.BarLineScatterCandleBubbleData.getXValCount()' on a null object reference");
                }
                break;
            // The adjust-price tabs save the choice as "FuQuan" and reselect the tabs and charts.
            // Backward adjust also shows the not-available toast but is saved the same way.
            case R.id.txt_noFuQuan://不复权
                fuQuanType = 0;
                editor.putInt("FuQuan",0).commit();
                KLineUntils.selectTabWithCharts(getActivity(),adjustTexts,chartTabViews,allCharts,fuQuanType);
                updateViewMode(0,2);
                charactIndexLayout.setVisibility(View.GONE);
                break;
            case R.id.txt_afFuQuan://前复权
                fuQuanType = 1;
                editor.putInt("FuQuan",1).commit();
                KLineUntils.selectTabWithCharts(getActivity(),adjustTexts,chartTabViews,allCharts,fuQuanType);
                updateViewMode(0,2);
                charactIndexLayout.setVisibility(View.GONE);
                break;
            case R.id.txt_aeFuQuan://后复权
                fuQuanType = 2;
                editor.putInt("FuQuan",2).commit();
                Toast.makeText(getActivity(), "暂未开通，敬请期待！", Toast.LENGTH_SHORT).show();
                KLineUntils.selectTabWithCharts(getActivity(),adjustTexts,chartTabViews,allCharts,fuQuanType);
                updateViewMode(0,2);
                charactIndexLayout.setVisibility(View.GONE);
                break;
            case R.id.linear_CharactIndex:
                // Tapping the open characteristic panel closes it and clears every highlight (id
                // 0).
                if (charactIndexLayout.getVisibility() == View.VISIBLE) {
                    charactIndexLayout.setVisibility(View.GONE);
                    clearHighlightsExcept(0);
                    updateViewMode(0,2);
                }
                break;
            case R.id.txt_aLd:
                // Behaves like tapping index 5 in the menu.
                if (toast != null) {
                    toast.cancel();
                }
                onTabSelected(5);
                break;
            default:
                break;
        }
    }

	@Override
	public void onHiddenChanged(boolean hidden) {
		// When the fragment is shown, it first asks the binder for fresh data. Once data exists,
		// it then re-reads every preference-backed setting so changes made while it was hidden
		// apply: adjust type, chart choice, MA lines, characteristic level, MACD and KDJ
		// parameters and the guide flags.
		if(isAdded() && context != null && ApplicationClass.getInstance().mMyBinder!= null && sharedPreferences!=null) {
			if (hidden == false) {
				try {
					if (context == null) {

					} else if (ApplicationClass.getInstance().mMyBinder != null) {
						ApplicationClass.getInstance().mMyBinder.sendMessage(buildKLineParams());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}


		if (hidden == false) {
			if (xLabels != null) {
				fuQuanType = sharedPreferences.getInt("FuQuan", 999);
				KLineUntils.selectTabWithCharts(getActivity(), adjustTexts, chartTabViews, allCharts, fuQuanType);
				updateViewMode(0, 2);
				charactIndexLayout.setVisibility(View.GONE);
				updateChartVisibility();// 更新指标显示
				loadMaSettings();
				updateMaLines();
				loadCharacteristicIndexes();
				// MACD and KDJ are recomputed only when the stored parameters differ from the
				// fields.
				if (macdLongPeriod != sharedPreferences.getInt("MACDLong", 26)
						|| macdShortPeriod != sharedPreferences.getInt("MACDShort", 12)
						|| macdSignalPeriod != sharedPreferences.getInt("MACDMID", 9)) {
					macdLongPeriod = sharedPreferences.getInt("MACDLong", 26);
					macdShortPeriod = sharedPreferences.getInt("MACDShort", 12);
					macdSignalPeriod = sharedPreferences.getInt("MACDMID", 9);
					updateMacd(klineBeans);
				}
				if (kdjPeriod != sharedPreferences.getInt("KDJN1", 9)
						|| kdjSmoothK != sharedPreferences.getInt("KDJN2", 3)
						|| kdjSmoothD != sharedPreferences.getInt("KDJN3", 3)) {
					kdjPeriod = sharedPreferences.getInt("KDJN1", 9);
					kdjSmoothK = sharedPreferences.getInt("KDJN2", 3);
					kdjSmoothD = sharedPreferences.getInt("KDJN3", 3);
					kdjParamText.setText("KDJ(" + kdjPeriod + "," + kdjSmoothK + "," + kdjSmoothD + ")");
					updateKdj(klineBeans);
				}

				int isAPPFirstLoad = sharedPreferences.getInt("isAPPFirstLoad", 0);
				if (isAPPFirstLoad == 0) {
					kdjGuideLayout.setVisibility(View.VISIBLE);
					kdjTabText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
				} else if (isAPPFirstLoad == 1) {
					kdjGuideLayout.setVisibility(View.GONE);
					kdjTabText.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
				}
				int isMACDFirstLoad = sharedPreferences.getInt("isMACDFirstLoad", 0);
				if (isMACDFirstLoad == 0) {
					kdjWaveLayout.setVisibility(View.VISIBLE);
					kdjMenuLayout.setVisibility(View.VISIBLE);
					kdjTextView.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
					kdjWaveText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
				} else if (isMACDFirstLoad == 1) {
					kdjWaveLayout.setVisibility(View.GONE);
					kdjMenuLayout.setVisibility(View.GONE);
					kdjTextView.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
					kdjWaveText.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
				}

				// Each MA label shows its line's last value, as in buildChart.
				if (ma5Entries.size() > 0) {
					if (ma5Entries.size() > maPeriodMap.get(5, 0) - 1) {
						ma5ValueText.setText(myUntils.formatTwoDecimals(ma5Entries.get(ma5Entries.size() - 1).getVal()));
					} else {
						ma5ValueText.setText("0.00");
					}

				}
				if (ma10Entries.size() > 0) {
					if (ma10Entries.size() > maPeriodMap.get(10, 0) - 1) {
						ma10ValueText
								.setText(myUntils.formatTwoDecimals(ma10Entries.get(ma10Entries.size() - 1).getVal()));
					} else {
						ma10ValueText.setText("0.00");
					}
				}
				if (ma20Entries.size() > 0) {
					if (ma20Entries.size() > maPeriodMap.get(20, 0) - 1) {
						ma20ValueText
								.setText(myUntils.formatTwoDecimals(ma20Entries.get(ma20Entries.size() - 1).getVal()));
					} else {
						ma20ValueText.setText("0.00");
					}
				}
				if (ma60Entries.size() > 0) {
					if (ma60Entries.size() > maPeriodMap.get(60, 0) - 1) {
						ma60ValueText
								.setText(myUntils.formatTwoDecimals(ma60Entries.get(ma60Entries.size() - 1).getVal()));
					} else {
						ma60ValueText.setText("0.00");
					}
				}
				if (ma120Entries.size() > 0) {
					if (ma120Entries.size() > maPeriodMap.get(120, 0) - 1) {
						ma120ValueText
								.setText(myUntils.formatTwoDecimals(ma120Entries.get(ma120Entries.size() - 1).getVal()));
					} else {
						ma120ValueText.setText("0.00");
					}
				}
				if (ma250Entries.size() > 0) {
					if (ma250Entries.size() > maPeriodMap.get(250, 0) - 1) {
						ma250ValueText.setText(
								myUntils.formatTwoDecimals(ma250Entries.get(ma250Entries.size() - 1).getVal()));
					} else {
						ma250ValueText.setText("0.00");
					}
				}
			} else {
				// When the fragment is shown again before any data exists, only a pending toast is
				// cancelled.
				if (toast != null)
					toast.cancel();
			}
		}

	}

	@Override
	public void onPause() {
		// Saves the visible x range of the active main chart so that onResume can scroll back to
		// lowestVisibleIndex.
		super.onPause();
		/*停留在横座标的位置记录下来了*/
		try {
			if (activeChartIndex == 1) {
				if (mainChart != null) {
					lowestVisibleIndex = mainChart.getLowestVisibleXIndex();
					highestVisibleIndex = mainChart.getHighestVisibleXIndex();
				}
			} else {
				if (bollChart != null) {
					lowestVisibleIndex = bollChart.getLowestVisibleXIndex();
					highestVisibleIndex = bollChart.getHighestVisibleXIndex();
				}

			}

		} catch (Exception e) {
			Log.i("TAG", "com.github.mikephil.charting.data.BarLineScatterCandleBubbleData.getXValCount()' on a null object reference");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The login overlay follows the current "isLogin" value.
		if (sharedPreferences.getInt("isLogin", 0) != 0) {
			loginHintLayout.setVisibility(View.GONE);
		} else {
			loginHintLayout.setVisibility(View.VISIBLE);
		}

		if (klineBeans != null) {
			// 延迟后恢复图表的横向位置
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					// All six charts go back to the saved lowest index, the same x for each so they
					// stay aligned.
					mainChart.moveViewToX(lowestVisibleIndex);
					bollChart.moveViewToX(lowestVisibleIndex);
					volumeChart.moveViewToX(lowestVisibleIndex);
					macdChart.moveViewToX(lowestVisibleIndex);
					kdjChart.moveViewToX(lowestVisibleIndex);
					zwxChart.moveViewToX(lowestVisibleIndex);
				}
			}, 200);

		}

		// The characteristic state is reloaded on every resume, including before data exists.
		loadCharacteristicIndexes();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops any vibration started by a long press.
		vibrator.cancel();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The views are built first, then the cached load starts; its handler draws into the
		// charts that initView created.
		initView(view);
		if (isAdded()) {
			loadLocalKLine();
		}
	}

	/**
	 * 更新kdj选中指标
	 *
	 * @param KLines
	 */
	public void updateKdj(ArrayList<KLineBean> KLines) {
		// Recomputes K, D and J for every bar, placing padding bars at their own x, unlike
		// buildChart, which stacks them at size - 3. The lists must exist from an earlier
		// buildChart. minScale and maxScale need no reset, because index 0 sets K and D directly.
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
		highestHigh = 0;
		lowestLow = 100000;
		for (int i = 0; i < KLines.size(); i++) {
			computeKdj(KLines.get(i).getClose(), i);
			kdjBarEntries.add(new BarEntry(5, i));
		}
		kdjBarDataSet = new BarDataSet(kdjBarEntries, "KDJ");
		kdjBarDataSet.setBarSpacePercent(80f);
		kdjBarDataSet.setHighlightEnabled(true);//是否禁止点击高亮线
		kdjBarDataSet.setHighLightAlpha(255);
		kdjBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
		kdjBarDataSet.setDrawValues(false);
		kdjBarDataSet.setColor(Color.parseColor("#00000000"));

		kdjBarData = new BarData(xLabels, kdjBarDataSet);
		kdjLineDataSets = new ArrayList<ILineDataSet>();
		kdjLineDataSets.add(createLineDataSet("K", kEntries));
		kdjLineDataSets.add(createLineDataSet("D", dEntries));
		kdjLineDataSets.add(createLineDataSet("J", jEntries));
		kdjLineData = new LineData(xLabels, kdjLineDataSets);
		kdjCombinedData = new CombinedData(xLabels);
		kdjCombinedData.setData(kdjBarData);
		kdjCombinedData.setData(kdjLineData);
		kdjChart.setData(kdjCombinedData);
		kdjChart.invalidate();

		// The labels show the last bar's values.
		kdjKLabel.setText(myUntils.formatTwoDecimals(kEntries.get(kEntries.size() - 1).getVal()));
		kdjDLabel.setText(myUntils.formatTwoDecimals(dEntries.get(dEntries.size() - 1).getVal()));
		kdjJLabel.setText(myUntils.formatTwoDecimals(jEntries.get(jEntries.size() - 1).getVal()));
	}

	/**
	 * 更新macd选中指标
	 *
	 * @param KLines
	 */
	public void updateMacd(ArrayList<KLineBean> KLines) {
		// Recomputes the MACD series for every bar with the current periods. Only deaValue is
		// reset, because computeMacd reseeds both EMAs at index 0. Padding bars get their own x
		// here.
		if (macdBarEntries != null)
			macdBarEntries.clear();
		if (difEntries != null)
			difEntries.clear();
		if (deaEntries != null)
			deaEntries.clear();
		if (macdColors != null)
			macdColors.clear();
		deaValue = 0;
		for (int i = 0; i < KLines.size(); i++) {//设置macd的数据源
			macdBarEntries.add(new BarEntry(computeMacd(KLines.get(i).getClose(), i), i));
		}
		macdBarDataSet = new BarDataSet(macdBarEntries, "MACD");
		macdBarDataSet.setBarSpacePercent(30f);
		macdBarDataSet.setHighlightEnabled(true);
		macdBarDataSet.setHighLightAlpha(255);
		macdBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
		macdBarDataSet.setDrawValues(false);

		macdBarDataSet.setColors(macdColors);
		macdBarData = new BarData(xLabels, macdBarDataSet);
		macdLineDataSets.clear();
		macdLineDataSets.add(createLineDataSet("dif", difEntries));
		macdLineDataSets.add(createLineDataSet("dea", deaEntries));


		macdLineData = new LineData(xLabels, macdLineDataSets);
		macdCombinedData = new CombinedData(xLabels);
		macdCombinedData.setData(macdBarData);
		macdCombinedData.setData(macdLineData);

		macdChart.setData(macdCombinedData);
		macdChart.invalidate();

		difLabel.setText(myUntils.formatTwoDecimals(difEntries.get(difEntries.size() - 1).getVal()));
		deaLabel.setText(myUntils.formatTwoDecimals(deaEntries.get(deaEntries.size() - 1).getVal()));
		macdHistText.setText(myUntils.formatTwoDecimals(macdBarEntries.get(macdBarEntries.size()-1).getVal()));
	}

	/**
	 * 计算所有的均线值
	 *
	 * @param klineBean
	 *            基本数据
	 */
	protected void computeMovingAverages(ArrayList<KLineBean> klineBean) {
		// Empties the MA lists and colours and refills them through addLineEntry for each bar.
		// addLineEntry reads closes from the klineBeans field, not from klineBean.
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

		if (klineBean != null) {
			for (int i = 0; i < klineBean.size(); i++) {
				addLineEntry(i, 5, klineBean.get(i).getOpen());
				addLineEntry(i, 10, klineBean.get(i).getOpen());
				addLineEntry(i, 20, klineBean.get(i).getOpen());
				addLineEntry(i, 60, klineBean.get(i).getOpen());
				addLineEntry(i, 120, klineBean.get(i).getOpen());
				addLineEntry(i, 250, klineBean.get(i).getOpen());
			}

		}

	}

	/**
	 * 预警或者死亡摘牌的主方法
	 *
	 * @param currentPos
	 */
	public void showDiagnosis(int currentPos) {


		// Only level 6 has a diagnosis here. A bar whose LD value is 0 hides the panel; any other
		// value shows only its text line, built from the bar's note. currentPos must index
		// candleEntries, whose payload is a myEntryData.
		if (0 != coverLevel) {
			myEntryData data = (myEntryData) candleEntries.get(currentPos).getData();
			if (coverLevel == 6) {
				if (data.getLD() == 0) {
					charactIndexLayout.setVisibility(View.GONE);
				} else {
					charactIndexLayout.setVisibility(View.VISIBLE);
					charactIndexContentLayout.setVisibility(View.GONE);
					charactIndexRed2Text.setVisibility(View.GONE);
					diagnosisContainer.setVisibility(View.GONE);
					charactIndexRedText.setText(ChaIndexInfo.buildLifeDeathSignalText(charactIndexTitleText, data.getLD(),klineBeans.get(currentPos).getNote(),period));
				}
			}
		}

		// While the panel is visible, the yellow pop flag is set to false on the bus and stored,
		// which stops the flashing.
		if (charactIndexLayout.getVisibility() == View.VISIBLE) {
			LiveDataBus.get().with("DIAGNOSIS_YELLOW_POP2").setValue(false);
			editor.putBoolean("DIAGNOSIS_YELLOW_POP_ISSHOW", false).commit();// 关闭闪烁
		}
	}


	public void showHighlightMarkers(int currentPos, com.github.mikephil.charting.highlight.Highlight highlight) {
		// Highlights bar currentPos on all six charts. The main and BOLL charts get a close-price
		// marker sized to the visible main chart's width, and the sub charts get a date marker at
		// their entry for that bar. Every entry list must have an entry at currentPos.
		int width =  mainChart.getVisibility() == View.VISIBLE ? mainChart.getMeasuredWidth() : bollChart.getMeasuredWidth();
		mainChart.highlightValues(new com.github.mikephil.charting.highlight.Highlight[]{highlight});
		mainChart.setNewLeftOfTopMarkerView(new myMarker(getActivity(), R.layout.combinedmarker, klineBeans.get(currentPos).getClose() + "", mainChart.getRight(),"L", width), null, candleEntries.get(currentPos));

		bollChart.highlightValues(new com.github.mikephil.charting.highlight.Highlight[]{highlight});
		bollChart.setNewLeftOfTopMarkerView(new myMarker(getActivity(), R.layout.combinedmarker, klineBeans.get(currentPos).getClose() + "", mainChart.getRight(),"L", width), null, candleEntries.get(currentPos));

		volumeChart.highlightValues(new com.github.mikephil.charting.highlight.Highlight[]{highlight});
		volumeChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, klineBeans.get(currentPos).getDate()), volumeEntries.get(currentPos));//k线副图成交量底部成交量

		macdChart.highlightValues(new com.github.mikephil.charting.highlight.Highlight[]{highlight});
		macdChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, klineBeans.get(currentPos).getDate()), macdBarEntries.get(currentPos));

		kdjChart.highlightValues(new com.github.mikephil.charting.highlight.Highlight[]{highlight});
		kdjChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, klineBeans.get(currentPos).getDate()), kdjBarEntries.get(currentPos));

		zwxChart.highlightValues(new com.github.mikephil.charting.highlight.Highlight[]{highlight});
		zwxChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, klineBeans.get(currentPos).getDate()), zwxBarEntries.get(currentPos));
	}

    @Override
    protected void loadData() {
    }

    /**
     * 长按时刷新各指标的数值
     *
     * @param index
     */
    public void showDetailAt(int index) {
        // Chooses the value row first: the double-gold row while that overlay is active, otherwise
        // MA or BOLL according to activeChartIndex.
        if (doubleGoldActive) {
            KLineUntils.selectTabAndView(getActivity(), bollTextViews, bollViews, 2);
        } else {
            if (this.activeChartIndex == 1) {//蜡烛图
                KLineUntils.selectTabAndView(getActivity(), bollTextViews, bollViews, 0);
            } else if (this.activeChartIndex == 2) {//主力彩
                KLineUntils.selectTabAndView(getActivity(), bollTextViews, bollViews, 1);
            }
        }

        // chartIndex remembers the bar so that updateMaLines can show its values.
        chartIndex = index;
        refreshMaText(index, 5);
        refreshMaText(index, 10);
        refreshMaText(index, 20);
        refreshMaText(index, 60);
        refreshMaText(index, 120);
        refreshMaText(index, 250);


        // An index missing from any list ends the update with a log line; texts set before that
        // point keep their new values.
        try {

            // 成交量的值
            highlightText.setText(myUntils.formatVolume(volumeEntries.get(index).getVal()));
            // The volume text is shown only while volume is the stored sub chart.
            if (sharedPreferences.getInt("downChartFlag", 1) == 1) {
                highlightText.setVisibility(View.VISIBLE);
            } else {
                highlightText.setVisibility(View.GONE);
            }

            boll20Text.setText(myUntils.formatTwoDecimals(bollMidEntries.get(index).getVal())); //设置中轨MA20
            // Only bars from index padCount + 19 on have a 20-bar Bollinger value. Earlier bars show "0.00"
            // for the middle, upper and lower bands, which overrides the middle value set just
            // above.
            if (index >= (dataHelper.getPadCount() + 19)) {
                Log.e("KweekFragment", "行数:1939 yValsMaUP:" + bollUpperLine.size() + " kLineBeans:" + klineBeans.size());
                // The Bollinger upper and lower lists start at bar padCount + 19, so bar index i
                // maps to list index i - 19 - padCount. For example, with padCount 0, bar 19 reads
                // entry 0 and bar 30 reads entry 11.
                bollUpText.setText(myUntils.formatTwoDecimals(bollUpperLine.get(index - 19 - dataHelper.getPadCount()).getVal()));
                bollDnText.setText(myUntils.formatTwoDecimals(bollLowerLine.get(index - 19 - dataHelper.getPadCount()).getVal()));
            } else {
                boll20Text.setText("0.00");
                bollUpText.setText("0.00");
                bollDnText.setText("0.00");
            }

            // 基线
            h1ValueText.setText(myUntils.formatTwoDecimals(ema6Values.get(index).getVal()));
            h2ValueText.setText(myUntils.formatTwoDecimals(ema18Values.get(index).getVal()));
            h3ValueText.setText(myUntils.formatTwoDecimals(ema108Values.get(index).getVal()));

            //KDJ 参数
            kdjKLabel.setText(myUntils.formatTwoDecimals(kEntries.get(index).getVal()));
            kdjDLabel.setText(myUntils.formatTwoDecimals(dEntries.get(index).getVal()));
            kdjJLabel.setText(myUntils.formatTwoDecimals(jEntries.get(index).getVal()));

            macdHistText.setText(myUntils.formatTwoDecimals(macdBarEntries.get(index).getVal()));
            difLabel.setText(myUntils.formatTwoDecimals(difEntries.get(index).getVal()));
            deaLabel.setText(myUntils.formatTwoDecimals(deaEntries.get(index).getVal()));

            if ((index > 0)) {
                zwx1Text.setText(myUntils.formatTwoDecimals(zwxEntries3.get(index).getVal()));
                zwx2Text.setText(myUntils.formatTwoDecimals(zwxEntries13.get(index).getVal()));

                zwx3Text.setText(myUntils.formatTwoDecimals(zwxEntries7.get(index).getVal()));
                zwx4Text.setText(myUntils.formatTwoDecimals(zwxEntries11.get(index).getVal()));

            } else {
                difLabel.setText("0.00");
                deaLabel.setText("0.00");
                macdHistText.setText("0.00");
            }
        } catch (Exception e) {
            Log.e("KweekFragment", "行数:1981 长按时，出现错误");
        }

    }



    /*
	 * 请求缩放线取值的变换
	 */
    private float scaleFromRange(float transval) {

        // Maps a bar count to a maximum zoom of count / 127 * 5: 127 bars give 5 and 65 give about
        // 2.56.
        float currentTransVal = transval / 127.0F * 5.0F;

        return currentTransVal;
    }

    /**
     * Gesture listener of one source chart that forces its touch matrix onto the listed charts
     * after taps, gesture starts, pans, flings, long presses and scaling, keeping pan and zoom
     * identical. A long press also vibrates, a double tap leaves for the diagnosis detail screen,
     * and scaling also recolours the zoom buttons.
     */
    class CoupleChartGestureListener implements OnChartGestureListener {

        private Chart chart;
        private Chart[] charts;

        public CoupleChartGestureListener(Chart chart, Chart[] charts) {
            this.chart = chart;
            this.charts = charts;
        }

        /**
         * 同步方法
         */
        public void syncCharts() {
            // Copies all nine values of the source touch matrix into each target's matrix and
            // applies it with refresh(..., true), which also redraws the target. For example, a
            // pan that sets the source translation to -300 px gives every target that same
            // translation.
            float[] srcVals = new float[9];
            float[] dstVals = new float[9];
            chart.getViewPortHandler().getMatrixTouch().getValues(srcVals);
            /**
             * 无论缩放还是偏移,先同步getMatrixTouch
             */
            for (Chart mChart : charts) {
                Matrix dstMatrix = mChart.getViewPortHandler().getMatrixTouch();
                dstMatrix.getValues(dstVals);
                dstVals[0] = srcVals[0];
                dstVals[1] = srcVals[1];
                dstVals[2] = srcVals[2];
                dstVals[3] = srcVals[3];
                dstVals[4] = srcVals[4];
                dstVals[5] = srcVals[5];
                dstVals[6] = srcVals[6];
                dstVals[7] = srcVals[7];
                dstVals[8] = srcVals[8];
                dstMatrix.setValues(dstVals);
                mChart.getViewPortHandler().refresh(dstMatrix, mChart, true);
            }
        }


        /**
         * A long press vibrates for the number of milliseconds in the vibratortime string
         * resource, which must parse as an integer, and then syncs the charts.
         */
        @Override
        public void onChartLongPressed(MotionEvent me) {
            //长按时震动
            vibrator.vibrate(Integer.parseInt(getResources().getString(R.string.vibratortime)));
            syncCharts();
        }


        @Override
        public void onChartDoubleTapped(MotionEvent me) {
            // Maps the date colour to a type code: "#10b872" gives "1", "#1c202f" gives "2", and
            // any other colour gives "0". tColor must be non-null here.
            String type = tColor.equals("#10b872") ? "1" : tColor.equals("#1c202f") ? "2" : "0";

            // Opens the diagnosis detail with the security id, symbol, type code, K-line type (2
            // for "week", 3 otherwise) and the activity's characteristic state, then finishes the
            // hosting activity.
            JumpActivity.JumpDiagnosisStockDetailActivity(getActivity(), DiagnosisStockDetailActivity2.class, securityId, stockCode, type, ("week".equals(period) ? 2 : 3), ((KLineMainActivity) getActivity()).getCharacteristicIndex(), ((KLineMainActivity) getActivity()).getCharacteristicIndexList());
            getActivity().finish();
        }


        @Override
        public void onChartSingleTapped(MotionEvent me) {
            syncCharts();
        }

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            syncCharts();

        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
            syncCharts();
        }

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            syncCharts();
        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            // visibleCount is the spread of visible x indexes on the shown main chart. Fewer than
            // 25 greys the zoom-in button, and more than size - 10 greys zoom-out. klineBeans must
            // be non-null, otherwise the catch only logs.
            try {
                if (mainChart.getVisibility()==View.VISIBLE) {
                    visibleCount = mainChart.getHighestVisibleXIndex() - mainChart.getLowestVisibleXIndex();
                } else {
                    visibleCount = bollChart.getHighestVisibleXIndex() - bollChart.getLowestVisibleXIndex();
                }

                if (visibleCount < 25) {
                    scaleBigText.setTextColor(Color.parseColor("#575a63"));
                } else {
                    scaleBigText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
                }
                if (visibleCount > (klineBeans.size() - 10)) {
                    scaleSmallText.setTextColor(Color.parseColor("#575a63"));
                } else {
                    scaleSmallText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
                }
                syncCharts();
            }catch (Exception e){
                Log.i("TAG", "com.github.mikephil.charting.data.BarLineScatterCandleBubbleData.getXValCount()' on a null object reference");
            }
        }

    }

    /**
     * Handles the ViewStockSignal reply. Result "0" stores cover, view_sum and surplus_num, sets
     * "is_view" to "1", updates the activity's cover and hides both charge overlays; unless
     * "RedBagOKFragmentDialog" is false, it also shows the red-bag dialog with the surplus count.
     * Result "2" only dismisses the loading dialog. Transport errors are ignored, and parse errors
     * are printed and dismiss the loading dialog.
     */
    public class MyStringCallback3 extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {

        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject object = new JSONObject(response);
                String result = object.getString("result");
                if ("0".equals(result)) {
                    JSONObject jsonObject = new JSONObject(object.getString("data"));
                    System.out.println("top=" + jsonObject);
                    editor.putString("cover", jsonObject.getString("cover")).commit();
                    editor.putString("view_sum", jsonObject.getString("view_sum")).commit();
                    editor.putString("surplus_num", jsonObject.getString("surplus_num")).commit();
                    editor.putString("is_view", "1").commit();
                    ((KLineMainActivity) getActivity()).setCover(jsonObject.getString("cover"));
                    // 取消收费提醒
                    chargeRemindingLayout.setVisibility(View.GONE);
                    chargeRedBagLayout.setVisibility(View.GONE);
                    if (sharedPreferences.getBoolean("RedBagOKFragmentDialog", true)) {
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                final String surplusCount = sharedPreferences.getString("surplus_num", "0");
                                RedBagOKFragmentDialog redDialog = RedBagOKFragmentDialog.newInstance(surplusCount, "horizontal",cachedType,signalPosition);
                                redDialog.setCancelable(false);
                                redDialog.show(getActivity().getSupportFragmentManager(), "PushSwitch");


                            }

                        }, 0L);

                    } else {
                        KLineMainActivity.Finish2Listener listener = KLineMainActivity.finish2Listener;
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


    //使用AES解密处理
    public class MyStringCallback extends StringCallback {

        /**
         * Transport errors are ignored, so the charts keep what was drawn from the cache.
         */
        @Override
        public void onError(Call call, Exception e, int i) {

        }

        @Override
        public void onResponse(String response, int id) {
            try {

                // The reply body is AES-decrypted with the same key and IV as the request before
                // it is parsed as JSON, and only result "0" is drawn.
                String mEncryptData = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject object = new JSONObject(mEncryptData);
                String result_code = object.getString("result");
                if ("0".equals(result_code)) {

                    try {
                        // The old beans are cleared, and the new reply is parsed into dataHelper
                        // and drawn through the same buildChart path as the cached data.
                        if (klineBeans != null) {
                            klineBeans.clear();
                        }
                        dataHelper.parseKLines(object, 2);
                        klineBeans = dataHelper.getKLineBeans();

                        buildChart(klineBeans, 0);
                        // 指数不显示特色指标
                        if (!securityId.equals("999999") && !securityId.equals("000000") && !securityId.equals("399006") && !securityId.equals("399005")) {
                            hasCharacteristicData=true;
                            // For level 6, cachedType becomes "1" when shouldShowEmptySignal
                            // returns false and "2" when it returns true; buildSignalParams sends
                            // it later.
                            if (coverLevel == 6) {
                                if (!KLineUntils.shouldShowEmptySignal(coverLevel, allIndexes, klineBeans, sharedPreferences.getString("CharacteristicIndexNoData", ""), signalTitleText, signalDescText)) {

                                    cachedType = "1";
                                } else {
                                    cachedType = "2";
                                }
                            }

                        }

                        // With 65 bars or fewer both zoom buttons are greyed, since both zoom
                        // handlers need more than 65 bars.
                        if (klineBeans.size() <= 65) {
                            scaleBigText.setTextColor(Color.parseColor("#575a63"));
                            scaleSmallText.setTextColor(Color.parseColor("#575a63"));
                        } else {
                            scaleBigText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
                            scaleSmallText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
                        }

                        // The whole decrypted reply is cached under this period's key, where the
                        // next loadLocalKLine finds it.
                        saveKLineRequest(object.toString());
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else {
                    Log.e("KweekActivity", "Data1:数据有误");
                }
            } catch (Exception e) {
                Log.e("KweekActivity", "try_Error:" + e.getMessage());
            }
        }
    }

}
