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
 * Fragment for the multi-day K-line screen: a candle main chart with moving averages and Bollinger
 * bands, plus volume, MACD, KDJ and other sub-charts, legends, popups and tabs. All state lives in
 * fields, so it is rebuilt from the latest parsed bean list each time data arrives.
 */
public class KmanydayFragment extends BaseFragment implements View.OnClickListener {
    private String marketCode;
    private LinearLayout menuContainer;
    private TextView ma250ValueText;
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
    String severalDays;
    private LinearLayout popupContent;
    private List<Integer> ma120Colors;
    private BarChart volumeChart;
    private LineData indexLineData;
    private ImageView kdjIndexIcon;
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
    List<TextView> fuQuanTextViews;
    private LinearLayout maLegendLayout;
    private ArrayList<BarEntry> macdBarEntries;
    private ArrayList<Entry> lineThirteenEntries;
    private TextView guideText;
    private TextView amplitudeText;
    List<TextView> indicatorTextViews;
    private TextView bollUpText;
    private BarData macdBarData;
    private double[] closePrices;
    RelativeLayout bottomLayout;
    private TextView dateText;
    List<TextView> bollTextViews;
    private TextView bollMidText;
    private double[] openPrices;
    TextView bottomText;
    private List<TextView> infoTexts;
    private LinearLayout bottomPanel;
    private TextView bollDownText;
    private double[] highPrices;
    private List<Chart> chartList;
    private RelativeLayout chartContainer;
    private int lastVisibleIndex;
    private ArrayList<Entry> closeEntries;
    private double[] lowPrices;
    private LinearLayout indexRowLayout;
    private DataHelper dataHelper;
    private CombinedChart candleChart;
    private ArrayList<Entry> ma5Entries;
    private ArrayList<ILineDataSet> macdLineSets;
    private double[] volumes;
    private RelativeLayout indexPanel;
    private ArrayList<KLineBean> klineBeans;
    private XAxis candleXAxis;
    private ArrayList<Entry> ma10Entries;
    private LineData macdLineData;
    private double[] emaShortValues;
    private LinearLayout chargeRemindLayout;
    private Boolean isDataReady;
    private YAxis candleYAxis;
    private ArrayList<Entry> ma20Entries;
    private ArrayList<Entry> difEntries;
    private double[] emaLongValues;
    private TextView chargeRemindText;
    private ArrayList<CandleEntry> candleEntries;
    private ArrayList<Entry> ma60Entries;
    private ArrayList<Entry> deaEntries;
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
    private BarDataSet kdjBarSet;
    private double[] bollMidValues;
    private TextView toolbarTitle;
    private LinearLayout indexTabLayout;
    private XAxis bollXAxis;
    private ArrayList<BarEntry> kdjBarEntries;
    private double[] bollDownValues;
    private List<View> tabViews;
    private YAxis bollAxis;
    private ArrayList<Entry> ma5Entries2;
    private BarData kdjBarData;
    private TextView popupTitleText;
    private LinearLayout rightsLayout;
    private LineData lineData2;
    private ArrayList<Entry> ma10Entries2;
    private ArrayList<ILineDataSet> kdjLineSets;
    private TextView popupContentText;
    private TextView dayTabText;
    private ArrayList<Entry> ma5Values;
    private ArrayList<Entry> ma20Entries2;
    private LineData kdjLineData;
    private TextView popupConfirmText;
    private TextView weekTabText;
    private ArrayList<Entry> ma10Values;
    private ArrayList<Entry> ma60Entries2;
    private TextView popupCancelText;
    private TextView monthTabText;
    private CombinedData combinedDataB;
    private ArrayList<Entry> ma120Entries2;
    List<Chart> linkedCharts;
    private LinearLayout macdLayout;
    private TextView ma5Label;
    private ArrayList<Entry> ma250Entries2;
    private ArrayList<String> dateList;
    private LinearLayout kdjLayout;
    private TextView ma10Label;
    private List<Entry> upperBandEntries;
    private ArrayList<Entry> kEntries;
    private Toast toast;
    private LinearLayout indicatorLayout;
    private TextView ma20Label;
    private List<Entry> middleBandEntries;
    private ArrayList<Entry> dEntries;
    private RelativeLayout tipLayout;
    private LinearLayout volumeLayout;
    private TextView ma60Label;
    private List<Entry> lowerBandEntries;
    private ArrayList<Entry> jEntries;
    private TextView tipTitleText;
    private List<View> indicatorViews;
    private TextView ma120Label;
    private List<Entry> signalLineEntries;
    private TextView kdjTitleText;
    private TextView tipContentText;
    private TextView ma250Label;
    private List<Entry> trendLineEntries;
    private TextView kValueText;
    private TextView tipCloseText;
    private TextView ma5ValueText;
    private List<Integer> buyFlags;
    private TextView dValueText;
    private LinearLayout indexLegendLayout;
    private TextView ma10ValueText;
    private List<Integer> sellFlags;
    private TextView jValueText;
    private TextView indexNameText;
    private int screenWidth;
    private TextView ma20ValueText;
    private List<Integer> doubleGoldFlags;
    private CombinedChart indexChart;
    private TextView indexLineOneText;
    private String stockCode;
    private int screenHeight;
    private TextView ma60ValueText;
    private List<Integer> dSignalFlags;
    private CombinedData indexCombinedData;
    private TextView indexLineTwoText;
    private String stockName;
    private LinearLayout leftSortLayout;
    private TextView ma120ValueText;
    private List<Integer> profitFlags;
    private XAxis indexXAxis;
    private TextView indexLineThreeText;
    private boolean isLoading = false;
    private boolean haveHighlight = false;
    private float scaleFactor = 2.0F;
    /**
     * With a scale factor of 2, this sets how many bars fill the width of the main chart at first.
     */
    private int visibleBarCount = 65;//控制显示多少个bar
    private int adjustType = 0;
    private int chartType = 0;
    private int selectedPeriod = 1;
    private int selectedMainIndex = 1;
    private int selectedSubIndex = 1;
    private boolean hasMoreData = false;
    //SparseArray和数组效率更高
    private SparseArray<Integer> maPeriods = new SparseArray<>();
    Boolean doubleGoldActive = Boolean.FALSE;
    String rightsType = "0";
    //Macd参数
    private int emaLongPeriod = 26; // EMA长周期
    private int emaShortPeriod = 12; // EMA短周期
    private int macdSignalPeriod = 9;
    //KDJ参数
    private int kdjPeriod = 9;
    private int kdjKPeriod = 3;
    private int kdjDPeriod = 3;
    //BOLL参数
    private int bollPeriod = 45;
    /**
     * The default offset of 0 means the bands sit exactly on the computed moving average.
     */
    private int bollOffset = 0;
    private boolean isFirstLoad = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so the
     * chart work below runs on that thread. A message with what == 1 carries the K-line JSON. Any
     * other what only triggers the next request and resets the markers.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msgInfo) {
            if (msgInfo.what == 1) {
                // obj must be non-null, because toString() is called on it directly.
                String strInfo = msgInfo.obj.toString();
                try {
                    JSONObject jsonObject = new JSONObject(strInfo);

                    dataHelper.parseKLines(jsonObject, 4);
                    klineBeans = dataHelper.getKLineBeans();

                    // The charts are filled before the markers are attached, so the max, min and
                    // flag markers are set up on charts that already have data.
                    populateCharts(klineBeans, 0);
                    candleChart.setMaxHighMarkerView(new myMarker_MaxHigh(getActivity(), R.layout.marker_maxhigh));
                    candleChart.setMinLowMarkerView(new myMarker_MinLow(getActivity(), R.layout.marker_minlow));
                    bollChart.setMaxHighMarkerView(new myMarker_MaxHigh(getActivity(), R.layout.marker_maxhigh));
                    bollChart.setMinLowMarkerView(new myMarker_MinLow(getActivity(), R.layout.marker_minlow));
                    candleChart.setQFlagMarderView(new myMarker_QFlag(getActivity(), R.layout.marker_qflag));

                    // The next request starts only after a successful parse. If a JSONException
                    // occurs, it is printed, and the charts, markers and request chain stay as
                    // they were.
                    requestData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // In this branch the request is sent before the markers are reset, and no chart
                // data is changed.
                requestData();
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
    /**
     * These start at opposite extremes, so the first real value always replaces them during max
     * and min tracking. Prices above 1,000,000 would never replace the starting minimum.
     */
    float minValue = 1E06F;
    float lastX = 0.0F;
    float lastY = 0.0F;
    float lastScale = 0.0F;

    // Shows or hides the MA legend for the given period and fills in its value at the given index
    private void updateMaLegend(int index, int period) {
        // The default of 0 avoids unboxing null for a slot that was never put into the map. A
        // stored 0 is treated the same as absent.
        if (maPeriods.get(period, Integer.valueOf(0)).intValue() != 0) {
            // The label shows the configured length, not the slot key, so the slot-5 legend can
            // read as a different MA length.
            int intValue = maPeriods.get(period).intValue();
            if (period == 5) {
                // 0 is View.VISIBLE. The label and the value text are both made visible before any
                // value is written.
                ma5Label.setVisibility(0);
                ma5Label.setText(getString(R.string.kLineMaText, String.valueOf(intValue)));
                ma5ValueText.setVisibility(0);
            } else if (period == 10) {
                ma10Label.setVisibility(0);
                ma10Label.setText(getString(R.string.kLineMaText, String.valueOf(intValue)));
                ma10ValueText.setVisibility(0);
            } else if (period == 20) {
                ma20Label.setVisibility(0);
                ma20Label.setText(getString(R.string.kLineMaText, String.valueOf(intValue)));
                ma20ValueText.setVisibility(0);
            } else if (period == 60) {
                ma60Label.setVisibility(0);
                ma60Label.setText(getString(R.string.kLineMaText, String.valueOf(intValue)));
                ma60ValueText.setVisibility(0);
            } else if (period == 120) {
                ma120Label.setVisibility(0);
                ma120Label.setText(getString(R.string.kLineMaText, String.valueOf(intValue)));
                ma120ValueText.setVisibility(0);
            } else if (period == 250) {
                ma250Label.setVisibility(0);
                ma250Label.setText(getString(R.string.kLineMaText, String.valueOf(intValue)));
                ma250ValueText.setVisibility(0);
            }
            // the MA has no value before its first full period
            intValue -= 2;
            // The first bar with a value is index length - 1. For example, length 5 gives a
            // threshold of 3, so index 4, the fifth bar, is the first to show a number. Indices 0
            // to 3 get "0.00".
            if (index > intValue) {
                if (period == 5) {
                    ArrayList<Entry> list = ma5Entries;
                    // The list may be null or shorter than index, for example while it is being
                    // rebuilt. When that happens the previous text stays as it is, instead of
                    // throwing.
                    if (list != null && index < list.size()) {
                        // getVal() holds the y value of the MA entry at this bar, and formatPrice
                        // turns it into the legend text.
                        ma5ValueText.setText(myUntils.formatPrice(ma5Entries.get(index).getVal()));
                    }
                } else if (period == 10) {
                    ArrayList<Entry> list = ma10Entries;
                    if (list != null && index < list.size()) {
                        ma10ValueText.setText(myUntils.formatPrice(ma10Entries.get(index).getVal()));
                    }
                } else if (period == 20) {
                    ArrayList<Entry> list = ma20Entries;
                    if (list != null && index < list.size()) {
                        ma20ValueText.setText(myUntils.formatPrice(ma20Entries.get(index).getVal()));
                    }
                } else if (period == 60) {
                    // Slots 60, 120 and 250 read from the entry lists in the same way as the
                    // shorter slots. Only the list differs.
                    ArrayList<Entry> list = this.ma60Entries;
                    if (list != null && index < list.size()) {
                        ma60ValueText.setText(myUntils.formatPrice(this.ma60Entries.get(index).getVal()));
                    }
                } else if (period == 120) {
                    ArrayList<Entry> list = this.ma120Entries;
                    if (list != null && index < list.size()) {
                        ma120ValueText.setText(myUntils.formatPrice(this.ma120Entries.get(index).getVal()));
                    }
                } else if (period == 250) {
                    ArrayList<Entry> list = this.ma250Entries;
                    if (list != null && index < list.size()) {
                        ma250ValueText.setText(myUntils.formatPrice(this.ma250Entries.get(index).getVal()));
                    }
                }
            } else if (period == 5) {
                // This is a placeholder for bars before the first full period, so the legend never
                // shows a partial average.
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
        } else if (period == 5) {
            // 8 is View.GONE. The label and the value are removed from layout, so the legends that
            // remain close up together.
            ma5Label.setVisibility(8);
            ma5ValueText.setVisibility(8);
        } else if (period == 10) {
            ma10Label.setVisibility(8);
            ma10ValueText.setVisibility(8);
        } else if (period == 20) {
            ma20Label.setVisibility(8);
            ma20ValueText.setVisibility(8);
        } else if (period == 60) {
            ma60Label.setVisibility(8);
            ma60ValueText.setVisibility(8);
        } else if (period == 120) {
            ma120Label.setVisibility(8);
            ma120ValueText.setVisibility(8);
        } else if (period == 250) {
            ma250Label.setVisibility(8);
            ma250ValueText.setVisibility(8);
        }
    }
}
