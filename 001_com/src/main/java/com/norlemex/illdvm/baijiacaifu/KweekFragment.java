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

/**
 * This fragment draws the K-line charts for one stock: candles with MA lines, volume, MACD, KDJ,
 * BOLL and an extra index chart. New data arrives as JSON through the handler below.
 */
public class KweekFragment extends BaseFragment implements View.OnClickListener
{
    private String stockMarket;
    private LinearLayout rightMenuLayout;
    private TextView ak250Text;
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
     * This holds request state together with stockCode, stockMarket and requestType; the request
     * code that sets these fields sits elsewhere in the class.
     */
    String cachedType;
    private LinearLayout characteristicLayout;
    private List<Integer> holdIndexes;
    private BarChart volumeChart;
    private LineData indexLineData;
    private ImageView volumeIcon;
    String positionName;
    private List<KLineCharacteristicIndex> characteristicList;
    private List<Integer> warnIndexes;
    private XAxis volumeXAxis;
    private ArrayList<Entry> rsi6Entries;
    private ImageView macdIcon;
    private LinearLayout kInfoLayout;
    private ListView characteristicListView;
    private WaveView maWaveView;
    private YAxis volumeYAxis;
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
    private TextView dateText;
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
    private YAxis macdYAxis;
    private ArrayList<Entry> dmaEntries;
    private DaoSession daoSession;
    private TextView changeRateText;
    private TextView characteristicTipText;
    private RelativeLayout macdParamLayout;
    private BarDataSet macdBarDataSet;
    private ArrayList<Entry> amaEntries;
    private Vibrator vibrator;
    private TextView volumeText;
    private TextView characteristicCloseText;
    /**
     * There is one color per MACD bar, kept parallel to macdBarEntries by index.
     */
    private List<Integer> macdColors; // macd线的柱形颜色列表
    private ArrayList<Entry> obvEntries;
    private RelativeLayout guideLayout;
    private TextView amountText;
    List<TextView> bollTextViews;
    private LinearLayout paramLayout;
    private ArrayList<BarEntry> macdBarEntries;
    private ArrayList<Entry> maobvEntries;
    private TextView guideText;
    private TextView turnoverText;
    List<TextView> kdjTextViews;
    private TextView paramTitleText;
    private BarData macdBarData;
    /**
     * These price arrays run parallel to klineBeans, one value per bar. Derived arrays such as the
     * EMA, DIF, DEA, KDJ and BOLL arrays are expected to follow the same indexing.
     */
    private double[] closeValues;
    RelativeLayout indicatorSelectLayout; // 布林线、KDJ指标选择
    private TextView amplitudeText;
    List<TextView> adjustTexts;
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
    private LinearLayout bottomLayout;
    private DataHelper dataHelper;
    private CombinedChart kLineChart;
    private ArrayList<Entry> ma5Entries;
    private ArrayList<ILineDataSet> macdLineDataSets;
    private double[] volumeValues;
    private RelativeLayout loadingLayout;
    private ArrayList<KLineBean> klineBeans;
    private XAxis kLineXAxis;
    private ArrayList<Entry> ma10Entries;
    private LineData macdLineData;
    private double[] emaShortValues;
    private LinearLayout emptyLayout;
    /**
     * isFirstLoad is a boxed Boolean that starts null. A check that unboxes it before it is
     * assigned would throw.
     */
    private Boolean isFirstLoad;
    private YAxis kLineYAxis;
    private ArrayList<Entry> ma20Entries;
    private ArrayList<Entry> difEntries;
    private double[] emaLongValues;
    private TextView emptyText;
    private ArrayList<CandleEntry> candleEntries;
    private ArrayList<Entry> ma60Entries;
    private ArrayList<Entry> deaEntries;
    private double[] difValues;
    private int currentIndex;
    private ArrayList<ILineDataSet> kLineLineDataSets;
    private ArrayList<Entry> ma120Entries;
    private TextView macdValueText;
    private double[] deaValues;
    private CandleData candleData;
    private ArrayList<Entry> ma250Entries;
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
    private double[] kValues;
    private TextView chargeContentText;
    private CandleDataSet candleDataSet;
    private ArrayList<Entry> bollDownEntries;
    private CombinedData kdjCombinedData;
    private double[] dValues;
    private List<Integer> kLineColors;
    private ArrayList<Entry> bollCloseEntries;
    /**
     * Each sub-chart keeps its own axis pair. syncCharts and linkedCharts list the charts whose
     * scroll and zoom are expected to move together.
     */
    private XAxis kdjXAxis;
    private double[] jValues;
    private List<KLineCharacteristicIndex> allIndexes;
    private LinearLayout maLayout;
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
    private YAxis bollYAxis;
    private ArrayList<Entry> bollMa5Entries;
    private BarData kdjBarData;
    private TextView indexTitleText;
    private LinearLayout macdLayout;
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
    private boolean chartsReady = false;
    private boolean isSelected = false;
    private float barScale = 2.0F;
    private int visibleCount = 65;
    private int coverLevel = 0;
    private int fuQuanType = 0;
    private int mainIndexType = 1;
    private int subIndexType = 1;
    private int thirdIndexType = 1;
    private boolean isLongPress = false;
    /**
     * This maps each MA display slot to its configured period. Until it is filled, every slot
     * reads as absent and refreshMaText hides it.
     */
    private SparseArray<Integer> maPeriodMap = new SparseArray<>();
    /**
     * isLoaded is boxed but starts at FALSE, so unboxing it is safe from construction onward.
     */
    Boolean isLoaded = Boolean.FALSE;
    String indexFlag = "0";
    /**
     * These are the common MACD(12, 26, 9) defaults: long EMA, short EMA, and signal smoothing
     * period.
     */
    private int macdLongPeriod = 26;
    private int macdShortPeriod = 12;
    private int macdSignalPeriod = 9;
    /**
     * These are the common KDJ(9, 3, 3) defaults: the N-bar window for RSV, then the two smoothing
     * factors for K and D.
     */
    private int kdjN = 9;
    private int kdjM1 = 3;
    private int kdjM2 = 3;
    private int defaultOffset = 45;
    private int scrollOffset = 0;
    private boolean isChargeShown = false;
    // what == 1 时 obj 为K线JSON数据，其余情况只刷新图表
    Handler handler = new Handler() {
        // Messages are handled on the looper of the thread that creates the fragment. View and
        // chart updates below rely on that being the main thread.
        @Override
        public void handleMessage(Message message) {
            // When what is 1, obj must be non-null, because its toString() is parsed as a JSON
            // object. If the JSON cannot be parsed, the exception is only printed. Then neither
            // setChartData nor refreshCharts runs, and the charts keep their previous data.
            if (message.what == 1) {
                String s = message.obj.toString();
                try {
                    JSONObject object = new JSONObject(s);
                    dataHelper.parseKLine(object, 2);
                    klineBeans = dataHelper.getKLineList();
                    // New bar data is applied before the markers are attached and before
                    // refreshCharts, so the final redraw already uses the parsed list.
                    setChartData(klineBeans, 0);
                    // Each message builds new marker views from getActivity(). This path should
                    // only run while the fragment is attached to an activity, because
                    // getActivity() returns null otherwise.
                    kLineChart.setMaxHighMarkerView(new myMarker_MaxHigh(getActivity(),
                            com.norlemex.illdvm.baijiacaifu.R.layout.marker_maxhigh));
                    kLineChart.setMinLowMarkerView(new myMarker_MinLow(getActivity(),
                            com.norlemex.illdvm.baijiacaifu.R.layout.marker_minlow));
                    bollChart.setMaxHighMarkerView(new myMarker_MaxHigh(getActivity(),
                            com.norlemex.illdvm.baijiacaifu.R.layout.marker_maxhigh));
                    bollChart.setMinLowMarkerView(new myMarker_MinLow(getActivity(),
                            com.norlemex.illdvm.baijiacaifu.R.layout.marker_minlow));
                    kLineChart.setQFlagMarderView(new myMarker_QFlag(getActivity(),
                            com.norlemex.illdvm.baijiacaifu.R.layout.marker_qflag));
                    refreshCharts();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Any other what value ignores obj and only redraws with the data already held. In
                // this branch the redraw happens before the marker views are replaced, which is
                // the reverse of the JSON branch.
                refreshCharts();
                kLineChart.setMaxHighMarkerView(new myMarker_MaxHigh(getActivity(),
                        com.norlemex.illdvm.baijiacaifu.R.layout.marker_maxhigh));
                kLineChart.setMinLowMarkerView(new myMarker_MinLow(getActivity(),
                        com.norlemex.illdvm.baijiacaifu.R.layout.marker_minlow));
                bollChart.setMaxHighMarkerView(new myMarker_MaxHigh(getActivity(),
                        com.norlemex.illdvm.baijiacaifu.R.layout.marker_maxhigh));
                bollChart.setMinLowMarkerView(new myMarker_MinLow(getActivity(),
                        com.norlemex.illdvm.baijiacaifu.R.layout.marker_minlow));
                kLineChart.setQFlagMarderView(new myMarker_QFlag(getActivity(),
                        com.norlemex.illdvm.baijiacaifu.R.layout.marker_qflag));
            }
        }
    };
    float touchDownX = 0.0F;
    float touchDownY = 0.0F;
    float touchMoveX = 0.0F;
    float topPercent = 50.0F;
    float bottomPercent = 50.0F;
    float maxValue = 0.0F;
    /**
     * These are starting values for running extremes. maxValue starts at 0 and minValue at 1E06,
     * so the first scanned value below 1E06 becomes the minimum. A price at or above 1E06 would
     * never lower minValue from its start value.
     */
    float minValue = 1E06F;
    float maxVolume = 0.0F;
    float maxMacd = 0.0F;
    float minMacd = 0.0F;

    /**
     * 刷新MA线文本显示
     */
    private void refreshMaText(int index, int period) {
        // The key is the display slot (5, 10, 20, 60, 120 or 250), and the value is the period
        // configured for that slot. An absent key or a stored 0 hides the slot. A key outside
        // these six matches no branch below, so nothing changes.
        if (maPeriodMap.get(period, 0) != 0) {
            // Unboxing cannot fail here, because the check above has already seen a non-zero value
            // for this key.
            int maPeriod = maPeriodMap.get(period);
            if (period == 5) {
                // K线MA
                k5Text.setVisibility(View.VISIBLE); // 显示K线MA
                // The label shows the configured period, not the slot number. If slot 5 is set to
                // 7, the label is formatted with "7".
                k5Text.setText(getString(com.norlemex.illdvm.baijiacaifu.R.string.kLineMaText, String.valueOf(maPeriod)));
                ma5ValueText.setVisibility(View.VISIBLE);
            } else if (period == 10) {
                k10Text.setVisibility(View.VISIBLE); // 显示K线MA
                k10Text.setText(getString(com.norlemex.illdvm.baijiacaifu.R.string.kLineMaText, String.valueOf(maPeriod)));
                ma10ValueText.setVisibility(View.VISIBLE);
            } else if (period == 20) {
                k20Text.setVisibility(View.VISIBLE); // 显示K线MA
                k20Text.setText(getString(com.norlemex.illdvm.baijiacaifu.R.string.kLineMaText, String.valueOf(maPeriod)));
                ma20ValueText.setVisibility(View.VISIBLE);
            } else if (period == 60) {
                k60Text.setVisibility(View.VISIBLE); // 显示K线MA
                k60Text.setText(getString(com.norlemex.illdvm.baijiacaifu.R.string.kLineMaText, String.valueOf(maPeriod)));
                ma60ValueText.setVisibility(View.VISIBLE);
            } else if (period == 120) {
                k120Text.setVisibility(View.VISIBLE); // 显示K线MA
                k120Text.setText(getString(com.norlemex.illdvm.baijiacaifu.R.string.kLineMaText, String.valueOf(maPeriod)));
                ma120ValueText.setVisibility(View.VISIBLE);
            } else if (period == 250) {
                k250Text.setVisibility(View.VISIBLE); // 显示K线MA
                k250Text.setText(getString(com.norlemex.illdvm.baijiacaifu.R.string.kLineMaText, String.valueOf(maPeriod)));
                // The 250 slot writes its value to ak250Text, not to a separate value field.
                // Visibility and value updates for this slot must target the same view, or the
                // label and number go out of step.
                ak250Text.setVisibility(View.VISIBLE);
            }

            // The first bar with a full averaging window is at index maPeriod - 1. With maPeriod
            // 5, bars 0 to 3 show "0.00" and bar 4 shows the first average. This assumes each MA
            // entry list holds one entry per bar, at the same position as the bar index.
            if (index > maPeriod - 2) {
                if (period == 5) {
                    // The size check covers an index that runs past a shorter entry list. When it
                    // fails, the text is not cleared, so the previous value stays on screen.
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
                        ak250Text.setText(myUntils.formatTwoDecimals(ma250Entries.get(index).getVal()));
                    }
                }
            } else {
                // There are too few bars for a full window, so a fixed "0.00" is shown in place of
                // any entry value.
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
                    ak250Text.setText("0.00");
                }
            }
        } else {
            // Both the label and the value view go GONE, so a hidden slot takes no space in the MA
            // row.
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
                ak250Text.setVisibility(View.GONE);
            }
        }
    }

}
