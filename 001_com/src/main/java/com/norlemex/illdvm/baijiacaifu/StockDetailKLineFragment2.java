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
        public void onMessage(String obj) {
            // Empty frames are dropped, so the handler never has to parse an empty string.
            if (!obj.equals("")) {
                Message message = new Message();
                message.obj = obj;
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
    public static String selectedDate;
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
    private int chartMode;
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
    private ArrayList<KLineBean> klineBeans;
    /**
     * Pushed quotes update only one of these two lists (see messageHandler), so the other can fall
     * behind the live data.
     */
    private ArrayList<KLineBean> adjustedKLineBeans;
    private float adjustFactor = 1.0f;

    private CombinedChart mainChart;
    private XAxis mainXAxis;
    private YAxis leftAxis;
    private ArrayList<CandleEntry> candleEntries;
    private CandleData candleData;
    private CombinedData mainCombinedData;
    private LineData mainLineData;
    private CandleDataSet candleDataSet;
    ArrayList<ILineDataSet> mainLineDataSets;
    private List<Integer> mainLineColors;
    private ArrayList<Entry> ma5Entries;
    private ArrayList<Entry> ma10Entries;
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
    private SparseArray<Integer> maPeriods = new SparseArray<>();
    private ArrayList<Entry> bollUpperEntries;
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
    private ArrayList<Entry> gapEntries;
    float zoomLevel = 0.0f;
    boolean flagD = false;
    private ArrayList<Entry> zeroLines;
    private ArrayList<Entry> zyLines;
    private ArrayList<Entry> qkLines;
    private ArrayList<CandleEntry> trendCandleEntries;
    private CandleDataSet trendCandleDataSet;
    Boolean flagC = false;
    private ArrayList<Entry> emaEntries;
    private ArrayList<Entry> baseLineEntries;
    private ArrayList<Entry> midLineEntries;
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
    private XAxis volumeXAxis;
    private MyYAxis volumeYAxis;
    private BarDataSet volumeDataSet;
    private List<Integer> volumeColors;
    private ArrayList<BarEntry> volumeEntries;
    private BarData volumeData;

    private MyBarChartOfKLine amountBarChart;
    private XAxis amountXAxis;
    private MyYAxis amountYAxis;
    private BarDataSet amountDataSet;
    private List<Integer> amountColors;
    private ArrayList<BarEntry> amountEntries;
    private BarData amountData;

    private MyBarChartOfKLine minute30VolumeChart;
    private XAxis minute30XAxis;
    private MyYAxis minute30YAxis;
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
    private int slowPeriod = 26;
    private int fastPeriod = 12;
    private int signalPeriod = 9;
    private ArrayList<ILineDataSet> macdLineDataSets;
    private LineData macdLineData;
    private ArrayList<Entry> difEntries;
    private ArrayList<Entry> deaEntries;
    private TextView difText;
    private TextView deaText;
    private TextView macdText;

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
    private TextView kdjTitleText;
    private TextView kText;
    private TextView dText;
    private TextView jText;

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
    private XAxis zhfyXAxis;
    private YAxis zhfyYAxis;
    private BarDataSet zhfyBarDataSet;
    private ArrayList<BarEntry> zhfyBarEntries;
    private BarData zhfyBarData;
    private ArrayList<ILineDataSet> zhfyLineDataSets;
    private LineData zhfyLineData;
    private ArrayList<Entry> zhfyUpEntries;
    private ArrayList<Entry> zhfyDownEntries;
    private TextView zhfyTitleText;
    private TextView zhfyValueText;

    List<Chart> allCharts;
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
    private TextView highLabel;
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
    private LinearLayout ma5Row;
    private TextView ma5Text;
    private TextView ma10Text;
    private LinearLayout ma20Row;
    private TextView ma20Text;
    private TextView ma60Text;
    TextView ma120Text;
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
    TextView downCountText;
    TextView floatShareText;
    TextView exchangeText;
    TextView dayRangeText;
    private Long lastRefreshTime;
    private Long lastQuoteId;
    private TextView characteristicTitleText;
    private Vibrator vibrator;
    private RelativeLayout chargeRedbagLayout;
    private ImageView fullscreenImage;
    private RelativeLayout chartContainer;
    private TextView redBagText;
    private RelativeLayout highlightPanel;
    private TextView highlightDateText;
    private TextView highlightPriceText;
    private TextView highlightChangeText;
    private LinearLayout indexRowLayout;
    private TextView adjustTypeText;
    private TextView hiLabelText;
    private TextView loLabelText;
    private TextView characteristicRedText;
    private TextView characteristicRedExtraText;
    private TextView dateRangeText;
    private LinearLayout indexMaskLayout;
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
    TextView downChartText;
    private TextView stockQFlagText;
    private boolean isHighlighted;
    private TextView noDataTitleText;
    private TextView noDataInfoText;
    private TextView noDataHintText;
    RelativeLayout noDataLayout;
    private CustomRecycleView charIndexRecycler;
    private RelativeLayout charIndexLayout;
    private RelativeLayout fuquanLayout;
    private List<KLineCharacteristicIndex> characteristicIndexList;
    private CharacteristicIndexVAdapter indexAdapter;
    private int characteristicIndex = 0;
    private LinearLayout marginPanel;
    private RelativeLayout indexChartContainer;
    private LinearLayout legendLayout;
    private TextView legendText;
    private int upperThreshold = 70;
    private int scrollOffset = 0;
    private int lowerThreshold = 65;
    private LinearLayout downChartLayout;
    private RelativeLayout klineLoadingLayout;
    private TextView stockNameText;
    private TextView stockCodeText;
    private TextView unitText;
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
    private LinearLayout auxRow;
    private LinearLayout bottomPanel;
    private TextView bottomInfoText;
    RedClassicCaseFragmentDialog classicCaseDialog;
    LinearLayout flowContainer;
    ImageView closeImage;
    private int downChartType = 1;
    private LinearLayout chargeRemindLayout;
    private LinearLayout qstdLayout;
    private LinearLayout flySkyLayout;
    private LinearLayout stockInterLayout;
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
                updateHighlightInfo(e.getXIndex(), 1);
                showIndexInfoAt(e.getXIndex());
                updateIndexValues(e.getXIndex(), 1);
                Log.v("TAG", "888=" + periodType);
                // Period info is shown only for periodType "3" or "4" in chart mode 1. In every
                // other case the text views are hidden, so stale period text does not remain.
                if (periodType.equals("3") || periodType.equals("4")) {
                    if (chartMode == 1) {
                        updatePeriodInfo();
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
                    updateHighlightInfo(0, 0);

                    updateIndexValues(0, 2);

                    ((DiagnosisStockDetailActivity2) getActivity()).refreshTopData();

                    // Sub charts are cleared before the shared state is reset, so no chart keeps a
                    // crosshair for a bar the panels no longer describe.
                    LiveDataBus.get().with("showPhl_default").setValue(true);

                    highlightPanel.setVisibility(View.GONE);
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

}
