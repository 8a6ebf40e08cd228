/*
 * Shows one security's daily K-line data as three stacked, linked charts: a candlestick chart with
 * configurable moving averages, a chart of cg, fsl and ckx indicator lines whose candles are
 * coloured by the fsl level, and a chart of bsd in and out ratio lines. requestKLine posts an
 * AES-encrypted JSON request. The callback decrypts the reply, lets DataHelper parse it into the
 * KLineBean rows held in klineBeans, then calls bindMiChart, bindNxfjChart and bindBsdChart in
 * that order, because the later two reuse the dates list and the nxfj candle entries built before
 * them. Selecting a bar in any chart highlights the same bar in the other two and refreshes the
 * value panels. CoupleChartGestureListener copies the touched chart's zoom and pan matrix to the
 * other charts. The moving-average slots come from saved preferences and must be loaded before
 * bindViews and the bind methods read them.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.CombinedChart_ckx;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.myEntryData;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.material.appbar.AppBarLayout;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.mpandroid.CandleVolFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_MaxHigh_nxfj;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_MinLow_nxfj;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_V;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_bottomDate;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myYAxisValue;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NXFJActivity extends BaseActivity {
    private boolean extraInitialized = false;
    ImageButton back_btn;
    TextView title_tv_top, title_tv_bottom_top;
    TextView title_tv, title_tv_bottom;
    CoordinatorLayout.LayoutParams params;
    RelativeLayout two_title, main;
    AppBarLayout appbar;
    AppBarLayout.Behavior behavior;
    NestedScrollView ns_view;
    /**
     * Points at the most recently created screen. onDestroy clears it only while it still refers
     * to the screen being destroyed, so a newer screen's reference survives.
     */
    public static NXFJActivity instance;
    /**
     * Both come from the intent extras "security_id" and "symbol". Both are shown in the two title
     * bars, and securityId is sent as SecurityID in the request.
     */
    String securityId, symbol;
    /**
     * The seven indicator histories below are filled one value per bar by addNxfjEntries, and all
     * are cleared at the start of bindNxfjChart. closeValues holds each bar's avgPrice, not its
     * close.
     */
    List<Float> closeValues = new ArrayList<>(); // 原始值集合
    List<Float> ema5Values = new ArrayList<>(); // EMA(5)集合
    List<Float> smaValues = new ArrayList<>(); // SMA(1)集合
    List<Float> difValues = new ArrayList<>(); // DIF集合
    List<Float> deaValues = new ArrayList<>(); // DEA集合
    List<Float> macdValues = new ArrayList<>(); // 限幅后的差值集合
    List<Float> signalValues = new ArrayList<>(); // 线性回归值集合

    /**
     *  k线主图图表相关对象
     *
     */
    private CombinedChart miChart;

    private XAxis miXAxis;
    private YAxis miYAxis;
    private CandleData miCandleData;
    private LineData miLineData;
    private CombinedData miCombinedData;

    /**
     * Kept as a field because showMarkers switches its horizontal highlight line on and off
     * depending on which chart is touched.
     */
    private CandleDataSet miCandleSet;
    private List<Integer> miCandleColors;
    private ArrayList<CandleEntry> miCandleEntries;
    /**
     * X-axis date labels, one per bar. They are built only in bindMiChart and are shared by the
     * candle, line and combined data of all three charts, so bindMiChart must run before the other
     * two bind methods.
     */
    private ArrayList<String> dates;
    /**
     * Reassigned by each bind method before it builds its own chart, and it holds each bar's open
     * price. Each chart keeps the list it was given when its first line set was created.
     */
    private ArrayList<Entry> closeEntries;
    /**
     * Moving-average points per slot, filled by addMaEntry with exactly one point per bar while
     * the slot is enabled. That is why updateMaLabel can read them by bar index.
     */
    private ArrayList<Entry> ma5Entries;
    private ArrayList<Entry> ma10Entries;
    private ArrayList<Entry> ma20Entries;
    private ArrayList<Entry> ma60Entries;
    private ArrayList<Entry> ma120Entries;
    private ArrayList<Entry> ma250Entries;
    /**
     * Per-entry colours that match the ma lists index for index. Warm-up entries get a fully
     * transparent colour, so a line stays invisible until a full window exists.
     */
    private List<Integer> ma5Colors;
    private List<Integer> ma10Colors;
    private List<Integer> ma20Colors;
    private List<Integer> ma60Colors;
    private List<Integer> ma120Colors;
    private List<Integer> ma250Colors;

    /**
     * 牛熊分界图表相关对象
     *
     */
    private CombinedChart_ckx nxfjChart;
    private XAxis nxfjXAxis;
    private YAxis nxfjYAxis;
    private CandleData nxfjCandleData;
    private LineData nxfjLineData;
    private CombinedData nxfjCombinedData;
    private CandleDataSet nxfjCandleSet;
    private List<Integer> nxfjCandleColors;
    private ArrayList<CandleEntry> nxfjCandleEntries;
    /**
     * Per-entry colours for the cg, fsl and ckx lines. createHoldLineSet picks them by the codes
     * 5, 34 and 7.
     */
    private List<Integer> nxfjMa5Colors;
    private List<Integer> nxfjMa10Colors;
    private List<Integer> nxfjMa20Colors;
    /**
     * The cg, fsl and ckx indicator points, one per bar. updateCgPanel also reads them by bar
     * index for the value texts.
     */
    private ArrayList<Entry> cgEntries;
    private ArrayList<Entry> fslEntries;
    private ArrayList<Entry> ckxEntries;

    /**
     * bsd图表相关对象
     *
     */
    private CombinedChart bsdChart;
    private XAxis bsdXAxis;
    private YAxis bsdYAxis;
    private CandleData bsdCandleData;
    private LineData bsdLineData;
    private CombinedData bsdCombinedData;
    private CandleDataSet bsdCandleSet;
    private List<Integer> bsdInColors;
    private List<Integer> bsdOutColors;
    private List<Integer> bsdCircleColors;
    private List<Integer> bsdMarkColors;
    /**
     * Only the in and out lists are drawn. The all, jing and leiji lists only feed the text panel
     * in updateBsdPanel.
     */
    private ArrayList<Entry> bsdAllEntries;
    private ArrayList<Entry> bsdInEntries;
    private ArrayList<Entry> bsdOutEntries;
    private ArrayList<Entry> bsdInJingEntries;
    private ArrayList<Entry> bsdInLeijiEntries;

    /**
     * Each flag is set true after its chart's first bind. Later binds then scale by 1, which keeps
     * the user's current zoom instead of zooming in again.
     */
    private boolean miInitialized = false;
    private boolean nxfjInitialized = false;
    private boolean bsdInitialized = false;
    /**
     * Initial horizontal zoom, set in the bind methods to the number of 65-bar screens the data
     * needs.
     */
    private float miScaleX = 1;
    private float nxfjScaleX = 1;
    private float bsdScaleX = 1;
    private float extraScaleX = 1;

    /**
     * Bar detail panel, filled while a bar is selected and hidden on deselection by
     * updateInfoPanel.
     */
    private RelativeLayout klineValueLayout;
    private TextView closeText;
    private TextView changeText;
    private TextView changePercentText;
    private TextView highText;
    private TextView lowText;
    private TextView openText;
    private TextView dateText;
    private TextView valText;
    private TextView heText;
    /**
     * 均线指标面板相关对象
     *
     */
    private FlowLayout maFlowLayout;
    private LinearLayout ma5Layout;
    private TextView ma5NameText;
    private TextView ma5ValueText;
    private LinearLayout ma10Layout;
    private TextView ma10NameText;
    private TextView ma10ValueText;
    private LinearLayout ma20Layout;
    private TextView ma20NameText;
    private TextView ma20ValueText;
    private LinearLayout ma60Layout;
    private TextView ma60NameText;
    private TextView ma60ValueText;
    private LinearLayout ma120Layout;
    private TextView ma120NameText;
    private TextView ma120ValueText;
    private LinearLayout ma250Layout;
    private TextView ma250NameText;
    private TextView ma250ValueText;

    /**
     * 指标数值面板相关对象
     *
     */

    private TextView cgNameText;
    private TextView fslNameText;
    private TextView ckxNameText;
    private TextView bsdAllText;
    private TextView bsdInText;
    private TextView bsdOutText;
    private TextView bsdInJingNameText;
    private TextView bsdInLeijiNameText;
    private TextView bsdInJingValueText;
    private TextView bsdInLeijiValueText;
    private TextView h10ValueText;
    private TextView h50ValueText;
    private TextView cgValueText;
    private TextView fslValueText;
    private TextView ckxValueText;

    RelativeLayout hsfxbTitleLayout, hsfxbChartLayout;
    FlowLayout hFlowLayout;
    /**
     * Binds the header and scroll views, then sets up the three charts and the MA slots before
     * calling requestKLine. The order matters. loadMaSettings must fill maPeriods before bindViews
     * reads it for panel visibility and labels. The charts must exist before bindViews links their
     * gesture listeners. The max-high and min-low markers are attached right after the request is
     * started, and the charts receive data only when the callback binds it.
     */
    @Override
    public void initViews()
    {
        instance = this;
        //分别绑定相关控件
        Intent i = getIntent();
        securityId = i.getStringExtra("security_id");
        symbol = i.getStringExtra("symbol");
        back_btn = (ImageButton) this.findViewById(R.id.title_left_btn);
        title_tv_top = (TextView) this.findViewById(R.id.title_textview_top);
        // The compact top title stays hidden at first; the offset listener in initListeners shows
        // it once the app bar has collapsed.
        title_tv_top.setVisibility(View.GONE);
        title_tv_top.setText(symbol);
        title_tv_bottom_top = (TextView) this.findViewById(R.id.title_textview_bottom_top);
        title_tv_bottom_top.setVisibility(View.GONE);
        title_tv_bottom_top.setText(""+ securityId);

        title_tv = (TextView) this.findViewById(R.id.title_textview);
        title_tv.setVisibility(View.VISIBLE);
        title_tv.setText(symbol);
        title_tv_bottom = (TextView) this.findViewById(R.id.title_textview_bottom);
        title_tv_bottom.setVisibility(View.VISIBLE);
        title_tv_bottom.setText(""+ securityId);

        two_title = (RelativeLayout) this.findViewById(R.id.two_title);
        main = (RelativeLayout) this.findViewById(R.id.main);
        appbar = (AppBarLayout) this.findViewById(R.id.appbar);
        params = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
        behavior = (AppBarLayout.Behavior) params.getBehavior();
        ns_view = (NestedScrollView) this.findViewById(R.id.ns_view);

        // Must exist before the response arrives, because MyStringCallback parses through it.
        dataHelper = new DataHelper();

        // These layouts are hidden on this screen.
        hsfxbTitleLayout = (RelativeLayout) this.findViewById(R.id.rl_hsfxb_title);
        hsfxbTitleLayout.setVisibility(View.GONE);
        hsfxbChartLayout = (RelativeLayout) this.findViewById(R.id.rl_hsfxb_chart);
        hsfxbChartLayout.setVisibility(View.GONE);

        hFlowLayout= (FlowLayout) this.findViewById(R.id.linear_stock_H);
        hFlowLayout.setVisibility(View.GONE);

        initMiChart();
        initNxfjChart();
        initBsdChart();
        loadMaSettings();
        bindViews();

        requestKLine();

        miChart.setMaxHighMarkerView(new myMarker_MaxHigh_nxfj(context, R.layout.marker_maxhigh_nxfj));
        miChart.setMinLowMarkerView(new myMarker_MinLow_nxfj(context, R.layout.marker_minlow_nxfj));

    }

    /**
     * Back closes the screen. The app bar listener shows the compact top title only when the
     * collapse offset exactly equals the bottom of two_title. For example, with two_title ending
     * at 180 px, an offset of -180 shows it and -179 hides it again.
     */
    @Override
    public void initListeners() {
        //页面销毁事件的处理
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                System.out.println("verticalOffset=" + verticalOffset + "two_title=" + two_title.getBottom());
                if (Math.abs(verticalOffset) == two_title.getBottom()) {
                    title_tv_top.setVisibility(View.VISIBLE);
                    title_tv_bottom_top.setVisibility(View.VISIBLE);
                } else {
                    title_tv_top.setVisibility(View.GONE);
                    title_tv_bottom_top.setVisibility(View.GONE);
                }
            }
        });
    }

    /* 1. 绑定页面布局文件 */
    @Override
    public void initData() {
        setContentView(R.layout.activity_nxfj);
    }
    /**
     * k线主图表之均线指标相关字段
     *
     */
    private DataHelper dataHelper;
    /**
     * Maps each MA slot key (5, 10, 20, 60, 120, 250) to its configured window length. A missing
     * or zero value disables the slot in every method that reads it.
     */
    private SparseArray<Integer> maPeriods = new SparseArray<>();

    // 允许的最大张成倍率
    private float maxZoomFor(float barCount) {
        // The zoom limit grows linearly with bar count, 5 steps per 127 bars. For example, 254
        // bars allow up to 254 / 127 * 5 = 10x, and 65 bars about 2.56x.
        float visibleBars = 127f;
        float factorPerStep = 5f;
        return barCount / visibleBars * factorPerStep;
    }
    /**
     * Resets the first-bind flags so a fresh screen applies its initial zoom on the first data.
     * Also fetches the vibrator that the long-click listeners use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        miInitialized = false;
        nxfjInitialized = false;
        bsdInitialized = false;
        extraInitialized = false;

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /* 3. 实现页面跳转 */
    @Override
    public void startPage(Class<?> cls, Bundle bundle)
    {
        // Extras are copied only when a bundle is given. A null bundle starts cls with no extras.
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Builds the plaintext request body: action GetProductKLine for daily bars of securityId, with
     * member_id from preferences ("0" when absent) and the local app version. requestKLine
     * encrypts this string before sending it.
     */
    public String buildRequestJson() throws JSONException
    {
        JSONObject jsonObj = new JSONObject();
        KLineUntils.getRequestMethod(1);

        jsonObj.put("action","GetProductKLine");
        jsonObj.put("type", "day");
        jsonObj.put("SecurityID", securityId);
        jsonObj.put("member_id",preferences.getString("member_id","0"));
        jsonObj.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        return jsonObj.toString();
    }

    /**
     * Handles the reply to requestKLine. The body is AES-decrypted with the same key and iv
     * resources used for the request, then parsed as JSON. Result "0" means data to draw and "2"
     * means no access; any other result changes nothing on screen. Decryption or parsing failures
     * are caught and logged.
     */
    public class MyStringCallback extends StringCallback
    {
        @Override
        public void onResponse(String response, int id)
        {
            try
            {
                response = AES.decrypt(getResources().getString(R.string.key),getResources().getString(R.string.iv),response);
                JSONObject obj = new JSONObject(response);
                String result=obj.getString("result");
                DataTools.showLog("yungutougustr=",response);
                if ("0".equals(result))
                {
                    main.setVisibility(View.VISIBLE);

                    try
                    {
                        // The old rows are cleared before parsing. klineBeans is then replaced by
                        // the list DataHelper built from this reply.
                        if (klineBeans!=null)
                        {
                            klineBeans.clear();
                        }

                        System.out.println("json===" + obj);
                        dataHelper.parseKLinesWithAverage(obj,1);
                        klineBeans = dataHelper.getKLineBeans();

                        // This order is required. bindMiChart builds dates, which the other two
                        // use for their axes. bindNxfjChart builds nxfjCandleEntries, which
                        // bindBsdChart reuses for its hidden candles.
                        bindMiChart(klineBeans, 0);
                        bindNxfjChart(klineBeans, 0);
                        bindBsdChart(klineBeans,0);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else if ("2".equals(result))
                {
                    // No access: hides the charts, opens the product mall page for goods type 47
                    // without a transition animation, and closes this screen.
                    main.setVisibility(View.GONE);
                    // 无权限则跳转到对应的付费模块
                    Intent webIntent = new Intent(context,SingleProductMallWebActivity.class);
                    webIntent.putExtra("GOODS_TYPE", "47");
                    startActivity(webIntent);
                    overridePendingTransition(0,0);
                    finish();
                }
            }
            catch(Exception ex)
            {
                Log.e("MyStringCallback", "行数:856 ex:"+ex.getMessage());
            }
        }

        @Override
        public void onError(Call call, Exception e,int id) {
        }
    }

    /**
     * Encrypts the JSON from buildRequestJson with AES using the key and iv string resources,
     * prefixes it with "para=" and posts it form-url-encoded to the new_url resource. The reply
     * goes to MyStringCallback, which binds all three charts.
     */
    public void requestKLine()
    {
        String tempstr=null;
        String data=null;
        try
        {
            data=buildRequestJson();
            tempstr = AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), data);
            tempstr = "para=" + tempstr;
        }
        catch(Exception e)
        {
            Log.e("StockDetailKLine","request:"+e.getMessage());
        }
        OkHttpUtils.postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(tempstr)
                .build()
                .execute(new NXFJActivity.MyStringCallback());
    }

    /**
     * 初始化主图表
     *
     */
    private void initMiChart()
    {

        // Sets up the price chart: drag and horizontal pinch zoom only, no legend, no right axis,
        // and five fixed y labels inside the plot. Its selection listener drives the other two
        // charts and every panel.
        miChart = (CombinedChart) findViewById(R.id.miCombinedchart);
        miChart.setNoDataText("");
        miChart.setDrawBorders(true);
        miChart.setBorderWidth(0.5f);
        miChart.setBorderColor(ContextCompat.getColor(context, R.color.nx_classic_grayLine));

        miChart.setDescription("");
        miChart.setDragEnabled(true);
        miChart.setScaleYEnabled(false);
        miChart.setDoubleTapToZoomEnabled(false);

        miChart.getLegend().setEnabled(false);

        miXAxis = miChart.getXAxis();
        miXAxis.setDrawLabels(true);
        miXAxis.setDrawGridLines(true);
        miXAxis.setGridColor(ContextCompat.getColor(context, R.color.nx_classic_grayLine));
        miXAxis.setDrawAxisLine(false);
        miXAxis.setTextColor(ContextCompat.getColor(context, R.color.NXFJ_xTextColor));
        miXAxis.setTextSize(9f);
        miXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        miXAxis.setSpaceBetweenLabels(15);

        miYAxis = miChart.getAxisLeft();
        miYAxis.setDrawGridLines(true);
        miYAxis.setGridColor(ContextCompat.getColor(context, R.color.nx_classic_grayLine));
        miYAxis.setDrawAxisLine(false);
        miYAxis.setDrawLabels(true);
        miYAxis.setTextColor(ContextCompat.getColor(context, R.color.NXFJ_yTextColor));
        miYAxis.setTextSize(9f);
        miYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        miYAxis.setLabelCount(5, true);

        YAxis rightAxis = miChart.getAxisRight();
        rightAxis.setEnabled(false);

        miChart.setDragDecelerationEnabled(true);

        // The vibration length comes from the vibratortime string resource, parsed as
        // milliseconds. Returning true consumes the long click.
        miChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                vibrator.vibrate(Integer.parseInt(getResources().getString(R.string.vibratortime)));
                return true;
            }
        });

        // Selecting a bar here puts the same Highlight on the other two charts. It also gives this
        // chart the price marker and horizontal crosshair (marker type 0) and fills every panel
        // with that bar's values.
        miChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // 同步各图表的十字线
                nxfjChart.highlightValues(new Highlight[]{h});
                bsdChart.highlightValues(new Highlight[]{h});
                showMarkers(e.getXIndex(), h, 0);

                updateMaPanels(e.getXIndex(), 1);
                updateCgPanel(e.getXIndex(), 1);
                updateInfoPanel(e.getXIndex(), 1);
                updateBsdPanel(e.getXIndex(), 1);
            }

            @Override
            public void onNothingSelected() {
                // 取消选择时也要清空其他图表的十字线
                nxfjChart.highlightValues(null);
                bsdChart.highlightValues(null);
                // On deselection the panels fall back to the newest bar and the detail panel
                // hides; updateInfoPanel ignores its index for type 2.
                updateMaPanels(klineBeans.size()-1, 2);
                updateCgPanel(klineBeans.size()-1, 2);
                updateInfoPanel(0, 2);
                updateBsdPanel(klineBeans.size()-1, 2);
            }
        });
    }

    /**
     * 绑定主图表数据
     *
     */
    private void bindMiChart(ArrayList<KLineBean> klineBeans, int page)
    {
        // lastIndex is the newest bar. The view scrolls there after binding.
        lastIndex = klineBeans.size()-1;
        // The initial zoom is the count of 65-bar pages, rounded up. For example, 130 bars give 2,
        // 131 bars give 131 / 65 + 1 = 3, and anything from 1 to 64 bars gives 1.
        if((klineBeans.size()%65)!=0)
        {
            miScaleX =(klineBeans.size()/65)+1;
        }
        else
        {
            miScaleX = klineBeans.size()/65;
        }

        String maxtVal = myYAxisValue.getUnitByValue(dataHelper.getMaxHigh());

        if("万手".equals(maxtVal))
        {
        }
        if("亿手".equals(maxtVal))
        {
        }

        // dates is rebuilt here and nowhere else.
        dates = new ArrayList<>();

        miYAxis.setValueFormatter(new CandleVolFormatter());

        miCandleColors = new ArrayList<>();
        miCandleEntries = new ArrayList<>();
        closeEntries = new ArrayList<>();
        ma5Entries = new ArrayList<>();
        ma10Entries = new ArrayList<>();
        ma20Entries = new ArrayList<>();
        ma60Entries = new ArrayList<>();
        ma120Entries = new ArrayList<>();
        ma250Entries = new ArrayList<>();

        ma60Colors = new ArrayList<>();
        ma5Colors = new ArrayList<>();
        ma10Colors = new ArrayList<>();
        ma20Colors = new ArrayList<>();
        ma120Colors = new ArrayList<>();
        ma250Colors = new ArrayList<>();

        // 添加数据
        for (int i = 0; i < klineBeans.size(); i++)
        {
            dates.add(klineBeans.get(i).getDate());
            // Green when open > close, red when open < close. For a flat bar the open is compared
            // with the previous close instead: open = close = 10 after a previous close of 9.8
            // gives red. If the open also equals the previous close, the previous colour repeats,
            // and a flat first bar is red.
            if (klineBeans.get(i).getOpen()>klineBeans.get(i).getClose())
            {
                // 跌-绿
                miCandleColors.add(Color.parseColor("#2eba80"));
            }
            else if (klineBeans.get(i).getOpen()<klineBeans.get(i).getClose())
            {
                // 涨-红
                miCandleColors.add(Color.parseColor("#ea4444"));
            }else
            {
                if (i>0)
                {
                    if (klineBeans.get(i).getOpen()>klineBeans.get(i-1).getClose())
                    {
                        // 开盘价大于上一根K线收盘价，红色
                        miCandleColors.add(Color.parseColor("#ea4444"));
                    }else if (klineBeans.get(i).getOpen()<klineBeans.get(i-1).getClose())
                    {
                        // 开盘价小于上一根K线收盘价，绿色
                        miCandleColors.add(Color.parseColor("#2eba80"));
                    }else
                    {
                        // 开盘价等于上一根K线收盘价，沿用上一个颜色
                        miCandleColors.add(miCandleColors.get(miCandleColors.size()-1));
                    }
                }else
                {
                    // 开盘价等于收盘价，且i=0时，颜色设置为红色
                    miCandleColors.add(Color.parseColor("#ea4444"));
                }
            }

            myEntryData entryData = new myEntryData();
            entryData.setQflag(klineBeans.get(i).getAmountVal());

            // The last two bars are placed at x index size-3, the same slot as the third-from-last
            // bar, so the drawn series ends there. For 100 bars, bars 97, 98 and 99 all sit at x
            // 97.
            if(i>klineBeans.size()-3)
            {
                miCandleEntries.add(new CandleEntry(klineBeans.size()-3, klineBeans.get(i).getHigh(), klineBeans.get(i).getLow(), klineBeans.get(i).getOpen(), klineBeans.get(i).getClose(), entryData));
            }
            else
            {
                miCandleEntries.add(new CandleEntry(i, klineBeans.get(i).getHigh(), klineBeans.get(i).getLow(), klineBeans.get(i).getOpen(), klineBeans.get(i).getClose(), entryData));
            }
            // The black line plots each bar's open price, with the same collapse of the last two
            // bars as the candles.
            if(i>klineBeans.size()-3)
            {
                closeEntries.add(new Entry(klineBeans.get(i).getOpen(), klineBeans.size()-3));
            }
            else
            {
                closeEntries.add(new Entry(klineBeans.get(i).getOpen(), i));
            }

            // Each slot gets the open price for its warm-up points. addMaEntry returns at once for
            // disabled slots, so their lists stay empty.
            addMaEntry(i,5,klineBeans.get(i).getOpen());
            addMaEntry(i,10,klineBeans.get(i).getOpen());
            addMaEntry(i,20,klineBeans.get(i).getOpen());
            addMaEntry(i,60,klineBeans.get(i).getOpen());
            addMaEntry(i,120,klineBeans.get(i).getOpen());
            addMaEntry(i,250,klineBeans.get(i).getOpen());
        }
        // 创建K线 DataSet
        miCandleSet = new CandleDataSet(miCandleEntries, "k线");
        // Starts with the horizontal highlight on. showMarkers later keeps it on only for the
        // chart being touched.
        miCandleSet.setBarSpace(0.16f);
        miCandleSet.setDrawHorizontalHighlightIndicator(true);
        miCandleSet.setHighlightEnabled(true);
        miCandleSet.setHighLightColor(Color.parseColor("#00abec"));
        miCandleSet.setValueTextSize(10f);
        miCandleSet.setDrawValues(false);
        miCandleSet.setDecreasingColor(Color.parseColor("#2eba80"));
        miCandleSet.setDecreasingPaintStyle(Paint.Style.FILL);
        miCandleSet.setIncreasingColor(Color.parseColor("#ea4444"));
        miCandleSet.setIncreasingPaintStyle(Paint.Style.STROKE);
        miCandleSet.setShadowWidth(1f);                     // 设置蜡烛中间的线宽
        miCandleSet.setShadowColorSameAsCandle(true);       // 影线颜色与蜡烛体颜色一致
        miCandleSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        miCandleSet.setColors(miCandleColors);

        miCandleData = new CandleData(dates,miCandleSet);

        ArrayList<ILineDataSet> maLineSets = new ArrayList<>();

        // The open-price line is always the first line set. showMarkers relies on finding it at
        // index 0 when it toggles the horizontal crosshair.
        LineDataSet closeSet = createMaLineSet(0, closeEntries);
        maLineSets.add(closeSet);

        // 根据 period 选择添加哪些均线
        if (maPeriods.get(5,0)!=0) {
            LineDataSet ma5Set = createMaLineSet(5, ma5Entries);
            maLineSets.add(ma5Set);
        }
        if (maPeriods.get(10,0)!=0) {
            LineDataSet ma10Set = createMaLineSet(10, ma10Entries);
            maLineSets.add(ma10Set);
        }
        if (maPeriods.get(20,0)!=0) {
            LineDataSet ma20Set = createMaLineSet(20, ma20Entries);
            maLineSets.add(ma20Set);
        }
        if (maPeriods.get(60,0)!=0) {
            LineDataSet ma60Set = createMaLineSet(60, ma60Entries);
            maLineSets.add(ma60Set);
        }
        if (maPeriods.get(120,0)!=0) {
            LineDataSet ma120Set = createMaLineSet(120, ma120Entries);
            maLineSets.add(ma120Set);
        }
        if (maPeriods.get(250,0)!=0) {
            LineDataSet ma250Set = createMaLineSet(250, ma250Entries);
            maLineSets.add(ma250Set);
        }

        miCombinedData = new CombinedData(dates);
        miLineData = new LineData(dates, maLineSets);
        miCombinedData.setData(miCandleData);
        miCombinedData.setData(miLineData);
        miChart.setData(miCombinedData);

        // 非首次绑定时不再放大
        if (miInitialized) {
            miScaleX = 1f;
        }

        // postScale multiplies the current touch matrix rather than replacing it. The maximum zoom
        // is set just before, from the bar count.
        ViewPortHandler vph = miChart.getViewPortHandler();
        vph.setMaximumScaleX(maxZoomFor(dates.size()));
        vph.getMatrixTouch().postScale(miScaleX, 1.0f);

        // The MA labels start at the newest bar's values.
        updateMaLabel(klineBeans.size() - 1, 5);
        updateMaLabel(klineBeans.size() - 1, 10);
        updateMaLabel(klineBeans.size() - 1, 20);
        updateMaLabel(klineBeans.size() - 1, 60);
        updateMaLabel(klineBeans.size() - 1, 120);
        updateMaLabel(klineBeans.size() - 1, 250);

        // 绑定图表
        miChart.moveViewToX(lastIndex);

        // With autoscaling, the y range follows the bars in view as the user pans.
        miChart.setAutoScaleMinMaxEnabled(true);
        miChart.notifyDataSetChanged();
        miChart.invalidate();

        miInitialized = true;

        miChart.setExtraBottomOffset(5f);
    }

    /**
     * Appends one point for bar i to an enabled slot. period is the slot key, while the window
     * length is the configured value in maPeriods, so a saved "10,30" makes slot 10 average 30
     * bars. Bars before the window fills get closeValue (here the open price) with a transparent
     * colour. The last two bars repeat the previous point at x size-3. With window 5, bars 0 to 3
     * are hidden and bar 4 shows meanClose over bars 0 to 4.
     */
    private void addMaEntry(int i, int period, float closeValue)
    {
        if (maPeriods.get(period,0)==0) return; // 未启用则跳过
        int maPeriod = maPeriods.get(period);
        // i >= window - 1 means a full window of closes ending at bar i exists.
        if(i>=maPeriod-1)
        {
            if (period==5) {
                if(i>klineBeans.size()-3)
                {
                    ma5Entries.add(new Entry(ma5Entries.get(ma5Entries.size()-1).getVal(), klineBeans.size()-3));
                }
                else
                {
                    ma5Entries.add(new Entry(meanClose(i-(maPeriod-1), i, maPeriod), i));
                }
                ma5Colors.add(ContextCompat.getColor(context, R.color.k5));
            }else if (period==10) {
                if(i>klineBeans.size()-3)
                {
                    ma10Entries.add(new Entry(ma10Entries.get(ma10Entries.size()-1).getVal(), klineBeans.size()-3));
                }
                else
                {
                    ma10Entries.add(new Entry(meanClose(i-(maPeriod-1), i, maPeriod), i));
                }
                ma10Colors.add(ContextCompat.getColor(context, R.color.k10));
            }else if (period==20) {
                if(i>klineBeans.size()-3)
                {
                    ma20Entries.add(new Entry(ma20Entries.get(ma20Entries.size()-1).getVal(), klineBeans.size()-3));
                }
                else
                {
                    ma20Entries.add(new Entry(meanClose(i-(maPeriod-1), i, maPeriod), i));
                }
                ma20Colors.add(ContextCompat.getColor(context, R.color.k20));
            }else if (period==60) {
                if(i>klineBeans.size()-3)
                {
                    ma60Entries.add(new Entry(ma60Entries.get(ma60Entries.size()-1).getVal(), klineBeans.size()-3));
                }
                else
                {
                    ma60Entries.add(new Entry(meanClose(i-(maPeriod-1), i, maPeriod), i));
                }
                ma60Colors.add(ContextCompat.getColor(context, R.color.k60));
            }else if (period==120) {
                if(i>klineBeans.size()-3)
                {
                    ma120Entries.add(new Entry(ma120Entries.get(ma120Entries.size()-1).getVal(), klineBeans.size()-3));
                }
                else
                {
                    ma120Entries.add(new Entry(meanClose(i-(maPeriod-1), i, maPeriod), i));
                }
                ma120Colors.add(ContextCompat.getColor(context, R.color.k120));
            }else if (period==250) {
                if(i>klineBeans.size()-3)
                {
                    ma250Entries.add(new Entry(ma250Entries.get(ma250Entries.size()-1).getVal(), klineBeans.size()-3));
                }
                else
                {
                    ma250Entries.add(new Entry(meanClose(i-(maPeriod-1), i, maPeriod), i));
                }
                ma250Colors.add(ContextCompat.getColor(context, R.color.k250));
            }
        }
        else
        {
            if (period==5)
            {
                // 五日线
                ma5Entries.add(new Entry(closeValue, i));
                ma5Colors.add(Color.parseColor("#00000000"));
            }
            else if (period==10)
            {
                ma10Entries.add(new Entry(closeValue, i));
                ma10Colors.add(Color.parseColor("#00000000"));
            }else if (period==20)
            {
                ma20Entries.add(new Entry(closeValue, i));
                ma20Colors.add(Color.parseColor("#00000000"));
            }else if (period==60)
            {
                ma60Entries.add(new Entry(closeValue, i));
                ma60Colors.add(Color.parseColor("#00000000"));
            }else if (period==120)
            {
                ma120Entries.add(new Entry(closeValue, i));
                ma120Colors.add(Color.parseColor("#00000000"));
            }else if (period==250)
            {
                ma250Entries.add(new Entry(closeValue, i));
                ma250Colors.add(Color.parseColor("#00000000"));
            }
        }
    }

    /**
     * Sums close over bars startI to endI inclusive and divides by dayN. With startI =
     * i-(period-1), that is exactly period bars. For example, period 5 at i = 4 sums bars 0 to 4
     * and divides by 5.
     */
    private float meanClose(Integer startI, Integer endI, Integer dayN)
    {
        float mean_close = 0.0f;
        for(int i=startI;i<=endI;i++)
        {
            mean_close += klineBeans.get(i).close;
        }
        return mean_close/dayN;

    }

    /**
     * Builds a 1-px line without circles. Period 0 is the open-price line and is the only set here
     * that takes highlights, so tapping draws the crosshair through it. Slots 5 to 250 use their
     * per-entry colour lists, whose transparent warm-up entries hide the start of each line.
     */
    private LineDataSet createMaLineSet(int period, ArrayList<Entry> maEntries) {
        LineDataSet set = new LineDataSet(maEntries, period + "日均线");

        if (period == 0)
        {
            set.setHighlightEnabled(true);
            set.setDrawHorizontalHighlightIndicator(true);
            set.setHighLightColor(ContextCompat.getColor(context, R.color.highColor));
        }
        else
        {
            set.setHighlightEnabled(false);
        }

        set.setDrawValues(false);

        if (period == 0) {
            set.setColor(ContextCompat.getColor(context, R.color.minute_black));
        } else if (period == 5) {
            set.setColors(ma5Colors);
        } else if (period == 10) {
            set.setColors(ma10Colors);
        } else if (period == 20) {
            set.setColors(ma20Colors);
        } else if (period == 60) {
            set.setColors(ma60Colors);
        } else if (period == 120) {
            set.setColors(ma120Colors);
        } else if (period == 250) {
            set.setColors(ma250Colors);
        }

        set.setLineWidth(1f);
        set.setDrawCircles(false);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        return set;
    }


    /**
     * 初始化牛熊分界图表
     *
     */
    private void initNxfjChart()
    {
        // Uses the same axis and gesture setup as the price chart. Its selection listener mirrors
        // the highlight onto the other two charts and uses marker type 1, so only this chart draws
        // the price marker and horizontal line.
        nxfjChart = (CombinedChart_ckx) findViewById(R.id.nxfjCombinedchart);
        nxfjChart.setNoDataText("");
        nxfjChart.setDrawBorders(true);
        nxfjChart.setBorderWidth(0.5f);
        nxfjChart.setBorderColor(ContextCompat.getColor(context, R.color.nx_classic_grayLine));
        nxfjChart.setDescription("");

        nxfjChart.setDragEnabled(true);
        nxfjChart.setScaleYEnabled(false);
        nxfjChart.setDoubleTapToZoomEnabled(false);

        nxfjChart.getLegend().setEnabled(false);

        nxfjXAxis = nxfjChart.getXAxis();
        nxfjXAxis.setDrawLabels(true);
        nxfjXAxis.setDrawGridLines(true);
        nxfjXAxis.setGridColor(ContextCompat.getColor(context, R.color.nx_classic_grayLine));
        nxfjXAxis.setDrawAxisLine(false);
        nxfjXAxis.setTextColor(ContextCompat.getColor(context, R.color.NXFJ_xTextColor));
        nxfjXAxis.setTextSize(9f);
        nxfjXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        nxfjXAxis.setSpaceBetweenLabels(15);

        nxfjYAxis = nxfjChart.getAxisLeft();
        nxfjYAxis.setDrawGridLines(true);
        nxfjYAxis.setGridColor(ContextCompat.getColor(context, R.color.nx_classic_grayLine));
        nxfjYAxis.setDrawAxisLine(false);
        nxfjYAxis.setDrawLabels(true);
        nxfjYAxis.setTextColor(ContextCompat.getColor(context, R.color.NXFJ_yTextColor));
        nxfjYAxis.setTextSize(9f);
        nxfjYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        nxfjYAxis.setLabelCount(5, true);

        YAxis rightAxis = nxfjChart.getAxisRight();
        rightAxis.setEnabled(false);//去掉右侧y轴

        nxfjChart.setDragDecelerationEnabled(true);

        nxfjChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                vibrator.vibrate(Integer.parseInt(getResources().getString(R.string.vibratortime)));
                return true;
            }
        });

        nxfjChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                miChart.highlightValues(new Highlight[]{h});
                bsdChart.highlightValues(new Highlight[]{h});
                showMarkers(e.getXIndex(), h, 1);
                updateMaPanels(e.getXIndex(), 1);
                updateCgPanel(e.getXIndex(), 1);
                updateInfoPanel(e.getXIndex(), 1);
                updateBsdPanel(e.getXIndex(), 1);
            }

            @Override
            public void onNothingSelected() {
                miChart.highlightValues(null);
                bsdChart.highlightValues(null);
                updateMaPanels(klineBeans.size() - 1, 2);
                updateCgPanel(klineBeans.size() - 1, 2);
                updateInfoPanel(0, 2);
                updateBsdPanel(klineBeans.size() - 1, 2);
            }
        });
    }
    /**
     * 绑定牛熊分界图表数据
     *
     */
    private void bindNxfjChart(ArrayList<KLineBean> klineBeans, int page)
    {
        // The zoom, scroll and first-bind rules are the same as in bindMiChart.
        lastIndex = klineBeans.size()-1;
        if((klineBeans.size()%65)!=0)
        {
            nxfjScaleX =(klineBeans.size()/65)+1;
        }
        else
        {
            nxfjScaleX = klineBeans.size()/65;
        }

        String maxtVal = myYAxisValue.getUnitByValue(dataHelper.getMaxHigh());

        if("万手".equals(maxtVal))
        {
        }
        if("亿手".equals(maxtVal))
        {
        }

        nxfjYAxis.setValueFormatter(new CandleVolFormatter());

        nxfjCandleColors = new ArrayList<>();
        nxfjCandleEntries = new ArrayList<>();
        closeEntries = new ArrayList<>();
        cgEntries = new ArrayList<>();
        fslEntries = new ArrayList<>();
        ckxEntries = new ArrayList<>();
        // The histories are cleared because emaOf and linearFit read each whole list; values left
        // from an earlier bind would shift every result.
        closeValues.clear();
        ema5Values.clear();
        smaValues.clear();
        difValues.clear();
        deaValues.clear();
        macdValues.clear();
        signalValues.clear();

        nxfjMa5Colors = new ArrayList<>();
        nxfjMa10Colors = new ArrayList<>();
        nxfjMa20Colors = new ArrayList<>();

        // 添加数据
        for (int i = 0; i < klineBeans.size(); i++)
        {
            if(i>klineBeans.size()-3)
            {
                closeEntries.add(new Entry(klineBeans.get(i).getOpen(), klineBeans.size()-3));
            }
            else
            {
                closeEntries.add(new Entry(klineBeans.get(i).getOpen(), i));
            }

            // Appends one candle, one candle colour and one cg, fsl and ckx point for bar i,
            // extending the indicator histories in step.
            addNxfjEntries(i, 5, klineBeans);
        }
        // 创建K线 DataSet
        nxfjCandleSet = new CandleDataSet(nxfjCandleEntries, "牛熊分界");
        nxfjCandleSet.setBarSpace(0.16f);
        nxfjCandleSet.setDrawHorizontalHighlightIndicator(true);
        nxfjCandleSet.setHighlightEnabled(true);
        nxfjCandleSet.setHighLightColor(Color.parseColor("#00abec"));
        nxfjCandleSet.setValueTextSize(10f);
        nxfjCandleSet.setDrawValues(false);
        nxfjCandleSet.setDecreasingColor(Color.parseColor("#2eba80"));
        nxfjCandleSet.setDecreasingPaintStyle(Paint.Style.FILL);
        nxfjCandleSet.setIncreasingColor(Color.parseColor("#ea4444"));
        nxfjCandleSet.setIncreasingPaintStyle(Paint.Style.STROKE);
        nxfjCandleSet.setShadowWidth(1f);                     // 设置蜡烛中间的线宽
        nxfjCandleSet.setShadowColorSameAsCandle(false);       // 影线颜色不跟随蜡烛体颜色
        nxfjCandleSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        nxfjCandleSet.setColors(nxfjCandleColors);

        // Reuses dates from bindMiChart for the x labels.
        nxfjCandleData = new CandleData(dates,nxfjCandleSet);

        ArrayList<ILineDataSet> maLineSets = new ArrayList<>();

        LineDataSet closeSet = createMaLineSet(0, closeEntries);
        maLineSets.add(closeSet);

        // The codes 5, 34 and 7 only choose styling in createHoldLineSet: cg thin, fsl 2 px wide,
        // ckx thin.
        LineDataSet ma5Set = createHoldLineSet(5, cgEntries);
        maLineSets.add(ma5Set);

        LineDataSet ma10Set = createHoldLineSet(34, fslEntries);
        maLineSets.add(ma10Set);

        LineDataSet ma20Set = createHoldLineSet(7, ckxEntries);
        maLineSets.add(ma20Set);

        nxfjCombinedData = new CombinedData(dates);
        nxfjLineData = new LineData(dates, maLineSets);
        nxfjCombinedData.setData(nxfjCandleData);
        nxfjCombinedData.setData(nxfjLineData);
        nxfjChart.setData(nxfjCombinedData);

        // 非首次绑定时不再放大
        if (nxfjInitialized) {
            nxfjScaleX = 1f;
        }

        ViewPortHandler vph = nxfjChart.getViewPortHandler();
        vph.setMaximumScaleX(maxZoomFor(dates.size()));
        vph.getMatrixTouch().postScale(nxfjScaleX, 1.0f);

        // The panel texts start at the newest bar.
        updateCgPanel(klineBeans.size()-1, 2);

        // 绑定图表
        nxfjChart.moveViewToX(lastIndex);
        nxfjChart.setAutoScaleMinMaxEnabled(true);
        nxfjChart.notifyDataSetChanged();
        nxfjChart.invalidate();

        nxfjInitialized = true;
        nxfjChart.setExtraBottomOffset(5f);
    }

    /**
     * Computes the three indicators for bar i from growing histories. cg is the EMA(5) of
     * avgPrice. fsl takes the DIF of cg, EMA(13) minus EMA(34), subtracts its EMA(5) and
     * multiplies by 5. It then caps the result at 1000, floors it at cg, and smooths it with a
     * 34-value and then a 10-value linear fit. ckx is a 7-bar volume-weighted close. The fsl value
     * also colours this bar's candle. Each emaOf call walks its whole list, so one bind takes time
     * quadratic in the bar count.
     */
    private void addNxfjEntries(int i, int period, ArrayList<KLineBean> klineBeans) {
        // this.klineBeans and the klineBeans parameter name the same list here, because
        // bindNxfjChart passes the field through. closeValues grows by one per bar, so emaOf sees
        // avgPrice from bar 0 to bar i.
        closeValues.add(this.klineBeans.get(i).avgPrice);
        float ema5 = emaOf(closeValues, 5);
        ema5Values.add(ema5);

        // With period 1 the simple average is just the newest EMA(5) value. cg is therefore the
        // EMA(5) of avgPrice.
        float sma = simpleMovingAverage(ema5Values, 1);
        smaValues.add(sma);

        // The last two bars repeat the previous cg point at x size-3, as on the price chart.
        if(i>this.klineBeans.size()-3)
        {
            cgEntries.add(new Entry(cgEntries.get(cgEntries.size()-1).getVal(), this.klineBeans.size()-3));
        }
        else
        {
            cgEntries.add(new Entry(sma, i));
        }
        // A colour is added for every bar, including the repeated last two, so each colour list
        // matches its entry list index for index.
        nxfjMa5Colors.add(ContextCompat.getColor(context, R.color.k5));

        //fsl
        float diff = emaOf(smaValues, 13) - emaOf(smaValues, 34);
        difValues.add(diff);
        // dea is the EMA(5) of the DIF history. deaValues stores it before it is rescaled below.
        float dea = emaOf(difValues, 5);
        deaValues.add(dea);
        // How the clamp works: with cg = 20, diff = 0.5 and dea = 0.1 the value is 5 * 0.4 = 2,
        // which is raised to 20. A value of 1200 is cut to 1000 and is then not compared with cg.
        dea = 5 * (diff - dea);
        if(dea>1000)
        {
            dea=1000;
        }
        else if(dea<sma)
        {
            dea = sma;
        }
        macdValues.add(dea);
        // signalValues collects the 34-point fits of the clamped values. The 10-point fit of that
        // history is the fsl value that is drawn.
        float dif_line = linearFit(macdValues, 34);
        signalValues.add(dif_line);
        dif_line = linearFit(signalValues, 10);
        System.out.println("i="+i+"|size="+klineBeans.size());

        float temp_klineclose = 0;

        // 最后两根沿用之前的值
        if(i>klineBeans.size()-3)
        {
            temp_klineclose = lastSignal;
        }
        else
        {
            // lastSignal changes only on bars up to size-3. The last two bars therefore colour
            // their candles with the third-from-last fsl value.
            lastSignal = dif_line;
            temp_klineclose = dif_line;
        }

        if(i>this.klineBeans.size()-3)
        {
            fslEntries.add(new Entry(fslEntries.get(fslEntries.size()-1).getVal(), this.klineBeans.size()-3));
        }
        else
        {
            fslEntries.add(new Entry(dif_line, i));
        }
        nxfjMa10Colors.add(ContextCompat.getColor(context, R.color.k10));

        //ckx
        float temp_ckx =0.0f;
        // vwapOf treats its end index as exclusive. From bar 7 on, this averages bars i-6 to i.
        // For bars 0 to 6 the range (i, i+1) holds bar i alone, so there ckx equals that bar's
        // close whenever its volume is nonzero.
        if (i>6)
        {
            temp_ckx = vwapOf(i-6, i+1, 7);
        }
        else
        {
            temp_ckx = vwapOf(i, i+1, 7);
        }

        if(i>this.klineBeans.size()-3)
        {
            ckxEntries.add(new Entry(ckxEntries.get(ckxEntries.size()-1).getVal(), this.klineBeans.size()-3));
        }
        else
        {
            ckxEntries.add(new Entry(temp_ckx, i));
        }
        nxfjMa20Colors.add(ContextCompat.getColor(context, R.color.k20));

        myEntryData entryData = new myEntryData();
        entryData.setQflag(klineBeans.get(i).getAmountVal());

        // The nxfj candle spans only the body: high is max(open, close) and low is min(open,
        // close), so it shows no wicks. For open 10.2 and close 9.8 the candle runs from 9.8 to
        // 10.2.
        float fsl_high = 0.0f;
        float fsl_low = 0.0f;
        if(klineBeans.get(i).getOpen()>klineBeans.get(i).getClose())
        {
            fsl_high = klineBeans.get(i).getOpen();
            fsl_low = klineBeans.get(i).getClose();
        }
        else
        {
            fsl_low = klineBeans.get(i).getOpen();
            fsl_high = klineBeans.get(i).getClose();
        }

        // The extra argument stores this bar's fsl value on the candle entry, next to the amount
        // flag.
        if(i>klineBeans.size()-3)
        {
            nxfjCandleEntries.add(new CandleEntry(klineBeans.size()-3, fsl_high, fsl_low, klineBeans.get(i).getOpen(), klineBeans.get(i).getClose(), temp_klineclose, entryData));
        }
        else
        {
            nxfjCandleEntries.add(new CandleEntry(i, fsl_high, fsl_low, klineBeans.get(i).getOpen(), klineBeans.get(i).getClose(), temp_klineclose, entryData));
        }

        // The candle color comes from where the close sits against the fsl threshold, not from
        // open versus close. Red means above the threshold, green at or below it.
        if (klineBeans.get(i).getClose()>temp_klineclose)
        {
            nxfjCandleColors.add(Color.parseColor("#ea4444"));
        }
        else
        {
            nxfjCandleColors.add(Color.parseColor("#2eba80"));
        }
    }

    /**
     * Averages the last period values of prices and returns 0 when there are fewer than period
     * values. For [2, 4, 6] with period 2 the loop starts at index 1 and returns (4 + 6) / 2 = 5.
     */
    public static final float simpleMovingAverage(List<Float> prices, int period) {
        float sum;
        float sma = 0;
        if (prices.size() >= period) {
            sum = 0.0F;
            for (int i = prices.size() - (period -1) - 1; i < prices.size(); i++) {
                sum += prices.get(i);
            }
            // 求出简单移动平均线
            sma = sum / period;
        }
        return sma;
    }

    /**
     * Volume-weighted mean of close over bars startI up to, but not including, endI. For
     * example, closes 10 and 12 with volumes 100 and 300 give (1000 + 3600) / 400 = 11.5. If every
     * volume in the range is zero, the float division yields NaN.
     */
    private float vwapOf(Integer startI, Integer endI, Integer dayN)
    {
        float sumAmount =0.0f;
        float sumVol =0.0f;
        for(int i=startI;i<endI;i++)
        {
            sumAmount+=klineBeans.get(i).volume*klineBeans.get(i).close;
            sumVol+=klineBeans.get(i).volume;
        }
        return sumAmount/sumVol;

    }

    /**
     * 计算指数移动平均值（EMA）
     * @param closePrices 价格数据
     * @param days 周期
     * @return 最新EMA值
     */
    public static final float emaOf(List<Float> closePrices, int days) {
        // Seeds with the first value and folds in each later value with weight alpha = 2 / (days +
        // 1). For days 5, alpha is 1/3, so [10, 13] gives 10 * 2/3 + 13 * 1/3 = 11. The list needs
        // at least one value, because get(0) throws on an empty list.
        float alpha = 2.0f / (days + 1.0f);

        float ema = closePrices.get(0);
        for (int i = 1; i < closePrices.size(); i++) {
            ema = (1 - alpha) * ema + alpha * closePrices.get(i); // EMA递推
        }
        return ema;
    }

    /**
     * 计算线性回归拟合值（LR）
     * @param macdValues 输入数据
     * @param n 周期
     * @return 最新LR值
     */
    public static final float linearFit(List<Float> macdValues, int n) {
        // Fits a least-squares line and returns its value at the newest point, intercept + slope *
        // (n-1). With more than n values it uses the newest n at positions 0 to n-1, oldest first.
        // With n or fewer it runs the same sums over every value at positions n-size to n-1, so
        // the newest still sits at n-1. For [1, 2, 4] with n 3: slope (10 - 7) / (5 - 3) = 1.5,
        // intercept 7/3 - 1.5 ≈ 0.83, result ≈ 3.83.
        float sumXY = 0.0F;
        float sumX = 0.0F;
        float sumY = 0.0F;
        float sumX2 = 0.0F;
        float slope = 0.0F;

        int temp_i=0;
        float lr_line = 0.0F;

        if(macdValues.size()> n)
        {
            for(int i=macdValues.size()-n+1-1;i<macdValues.size();i++)
            {
                temp_i = n-(macdValues.size()-i);
                sumXY +=temp_i*macdValues.get(i);
                sumX += temp_i;
                sumY += macdValues.get(i);
                sumX2 += temp_i*temp_i;
            }
            float meanX = sumX/n;
            float meanY = sumY/n;

            slope = (sumXY - n * meanX * meanY) / (sumX2 - n * meanX * meanX);
            float intercept = meanY - slope * meanX;
            lr_line = intercept + slope * (n-1);
        }
        else
        {
            for(int i=0;i<macdValues.size();i++)
            {
                temp_i = n-(macdValues.size()-i);
                System.out.println("temp_i==="+temp_i+"|list.size()==="+macdValues.size()+"|number==="+n+"|i==="+i);
                sumXY +=temp_i*macdValues.get(i);
                sumX += temp_i;
                sumY += macdValues.get(i);
                sumX2 += temp_i*temp_i;
            }
            float meanX = sumX/n;
            float meanY = sumY/n;

            slope = (sumXY - n * meanX * meanY) / (sumX2 - n * meanX * meanX);
            float intercept = meanY - slope * meanX;
            lr_line = intercept + slope * (n-1);
        }
        return lr_line;
    }
    /**
     * 初始化bsd图表
     *
     */


    private void initBsdChart() {
        // Differs from the other two charts: it has no vertical grid lines, white left and right
        // axis lines frame the plot, and the right axis draws no labels. Its selection listener
        // uses marker type 2.
        bsdChart = (CombinedChart) findViewById(R.id.bsdCombinedchart);
        bsdChart.setNoDataText("");
        bsdChart.setDrawBorders(true);
        bsdChart.setBorderWidth(0.5f);
        bsdChart.setBorderColor(ContextCompat.getColor(context, R.color.nx_classic_grayLine));
        bsdChart.setDescription("");

        bsdChart.setDragEnabled(true);
        bsdChart.setScaleYEnabled(false);
        bsdChart.setDoubleTapToZoomEnabled(false);

        bsdChart.getLegend().setEnabled(false);

        bsdXAxis = bsdChart.getXAxis();
        bsdXAxis.setDrawLabels(true);
        bsdXAxis.setDrawGridLines(false);
        bsdXAxis.setGridColor(ContextCompat.getColor(context, R.color.nx_classic_grayLine));
        bsdXAxis.setDrawAxisLine(false);
        bsdXAxis.setTextColor(ContextCompat.getColor(context, R.color.NXFJ_xTextColor));
        bsdXAxis.setTextSize(9f);
        bsdXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        bsdXAxis.setSpaceBetweenLabels(15);

        bsdYAxis = bsdChart.getAxisLeft();
        bsdYAxis.setDrawGridLines(true);
        bsdYAxis.setGridColor(ContextCompat.getColor(context, R.color.nx_classic_grayLine));
        bsdYAxis.setDrawAxisLine(true); // 显示主轴（左边框）
        bsdYAxis.setAxisLineColor(Color.parseColor("#ffffff")); // 白色边框
        bsdYAxis.setAxisLineWidth(1f); //设置边框粗细
        bsdYAxis.setDrawLabels(true);
        bsdYAxis.setTextColor(ContextCompat.getColor(context, R.color.NXFJ_yTextColor));
        bsdYAxis.setTextSize(9f);
        bsdYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        bsdYAxis.setLabelCount(5, true);

        YAxis rightAxis = bsdChart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawAxisLine(true); // 显示右侧轴线（右边框）
        rightAxis.setAxisLineColor(Color.parseColor("#ffffff")); // 白色边框
        rightAxis.setAxisLineWidth(1f); //设置边框粗细

        bsdChart.setDragDecelerationEnabled(true);

        bsdChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                vibrator.vibrate(Integer.parseInt(getResources().getString(R.string.vibratortime)));
                return true;
            }
        });
        bsdChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                miChart.highlightValues(new Highlight[]{h});
                nxfjChart.highlightValues(new Highlight[]{h});
                showMarkers(e.getXIndex(), h, 2);
                updateMaPanels(e.getXIndex(), 1);
                updateCgPanel(e.getXIndex(), 1);
                updateBsdPanel(e.getXIndex(), 1);
                updateInfoPanel(e.getXIndex(), 1);
            }

            @Override
            public void onNothingSelected() {
                miChart.highlightValues(null);
                nxfjChart.highlightValues(null);
                updateMaPanels(klineBeans.size() - 1, 2);
                updateCgPanel(klineBeans.size() - 1,2);
                updateInfoPanel(0, 2);
                updateBsdPanel(klineBeans.size() - 1, 2);
            }
        });
    }

    /**
     * 绑定bsd图表数据
     *
     */
    private void bindBsdChart(ArrayList<KLineBean> klineBeans, int page)
    {
        lastIndex = klineBeans.size()-1;
        if((klineBeans.size()%65)!=0)
        {
            bsdScaleX =(klineBeans.size()/65)+1;
        }
        else
        {
            bsdScaleX = klineBeans.size()/65;
        }

        String maxtVal = myYAxisValue.getUnitByValue(dataHelper.getMaxHigh());

        if("万手".equals(maxtVal))
        {
        }
        if("亿手".equals(maxtVal))
        {
        }

        // The y labels use formatLargeNumber, the same formatter updateBsdPanel uses for its
        // texts.
        bsdYAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, YAxis yAxis) {
                return myUntils.formatLargeNumber(v);
            }
        });

        closeEntries = new ArrayList<>();
        bsdAllEntries = new ArrayList<>();
        bsdInEntries = new ArrayList<>();
        bsdOutEntries = new ArrayList<>();
        bsdInJingEntries = new ArrayList<>();
        bsdInLeijiEntries = new ArrayList<>();
        bsdInColors = new ArrayList<>();
        bsdOutColors = new ArrayList<>();

        // 添加数据
        for (int i = 0; i < klineBeans.size(); i++)
        {
            if(i>klineBeans.size()-3)
            {
                closeEntries.add(new Entry(klineBeans.get(i).getOpen(), klineBeans.size()-3));
            }
            else
            {
                closeEntries.add(new Entry(klineBeans.get(i).getOpen(), i));
            }

            // Fills all five bsd lists for bar i, and the in and out colour lists.
            addBsdEntries(i,  klineBeans);
        }
        // Built from nxfjCandleEntries, so bindNxfjChart must have run first. Its transparent
        // candles give this chart a highlightable entry per bar for the linked crosshair and
        // markers.
        bsdCandleSet = new CandleDataSet(nxfjCandleEntries, "牛熊分界");
        bsdCandleSet.setBarSpace(0.16f);

        bsdCandleSet.setHighlightEnabled(true); // 保留高亮功能用于十字线
        bsdCandleSet.setHighLightColor(Color.parseColor("#00abec"));

        bsdCandleSet.setDrawValues(false);
        bsdCandleSet.setColor(Color.parseColor("#00000000")); // 设置蜡烛不可见
        bsdCandleData = new CandleData(dates,bsdCandleSet);

        ArrayList<ILineDataSet> maLineSets = new ArrayList<>();

        LineDataSet closeSet = createMaLineSet(0, closeEntries);
        maLineSets.add(closeSet);

        // Codes 1 and 2 style the in line red and the out line green, through bsdInColors and
        // bsdOutColors.
        LineDataSet inSet = createHoldLineSet(1, bsdInEntries);
        maLineSets.add(inSet);

        LineDataSet outSet = createHoldLineSet(2, bsdOutEntries);
        maLineSets.add(outSet);

        bsdCombinedData = new CombinedData(dates);
        bsdLineData = new LineData(dates, maLineSets);
        bsdCombinedData.setData(bsdCandleData);
        bsdCombinedData.setData(bsdLineData);
        bsdChart.setData(bsdCombinedData);

        // 非首次绑定时不再放大
        if (bsdInitialized) {
            bsdScaleX = 1f;
        }

        ViewPortHandler vph = bsdChart.getViewPortHandler();
        vph.setMaximumScaleX(maxZoomFor(dates.size()));
        vph.getMatrixTouch().postScale(bsdScaleX, 1.0f);

        // 绑定图表
        updateBsdPanel(klineBeans.size()-1, 2);
        bsdChart.moveViewToX(lastIndex);
        bsdChart.setAutoScaleMinMaxEnabled(true);
        bsdChart.notifyDataSetChanged();
        bsdChart.invalidate();

        bsdInitialized = true;
        bsdChart.setExtraBottomOffset(5f);
    }

    /**
     * The fsl value of the latest bar up to size-3. addNxfjEntries writes it and reuses it for the
     * candle colours of the last two bars.
     */
    private float lastSignal = 0.0f;
    /**
     * Maps bar fields to bsd series: ratio1 to in, ratio2 to out, turnoverAmount to all, rateA to
     * jing and rateB to leiji. As in the other charts, bars after size-3 repeat the previous
     * value. Only in and out get colour lists, because only those two are drawn.
     */
    private void addBsdEntries(int i, ArrayList<KLineBean> klineBeans)
    {
        if(i>this.klineBeans.size()-3)
        {
            bsdInEntries.add(new Entry(bsdInEntries.get(bsdInEntries.size()-1).getVal(), this.klineBeans.size()-3));
        }
        else
        {
            bsdInEntries.add(new Entry(klineBeans.get(i).ratio1, i));
        }
        bsdInColors.add(Color.parseColor("#ea4444"));

        if(i>this.klineBeans.size()-3)
        {
            bsdOutEntries.add(new Entry(bsdOutEntries.get(bsdOutEntries.size()-1).getVal(), this.klineBeans.size()-3));
        }
        else
        {
            bsdOutEntries.add(new Entry(klineBeans.get(i).ratio2, i));
        }
        bsdOutColors.add(Color.parseColor("#2eba80"));

        System.out.println("i="+i+"|bsd_in="+klineBeans.get(i).ratio1+"|getVal="+bsdInEntries.get(bsdInEntries.size()-1).getVal());
        System.out.println("i="+i+"|bsd_out="+klineBeans.get(i).ratio2+"|getVal="+bsdOutEntries.get(bsdOutEntries.size()-1).getVal());
        if(i>this.klineBeans.size()-3)
        {
            bsdAllEntries.add(new Entry(bsdAllEntries.get(bsdAllEntries.size()-1).getVal(), bsdAllEntries.size()-3));
        }
        else
        {
            bsdAllEntries.add(new Entry(klineBeans.get(i).turnoverAmount, i));
        }

        if(i>this.klineBeans.size()-3)
        {
            bsdInJingEntries.add(new Entry(bsdInJingEntries.get(bsdInJingEntries.size()-1).getVal(), bsdInJingEntries.size()-3));
        }
        else
        {
            bsdInJingEntries.add(new Entry(klineBeans.get(i).rateA, i));
        }

        if(i>this.klineBeans.size()-3)
        {
            bsdInLeijiEntries.add(new Entry(bsdInLeijiEntries.get(bsdInLeijiEntries.size()-1).getVal(), bsdInLeijiEntries.size()-3));
        }
        else
        {
            bsdInLeijiEntries.add(new Entry(klineBeans.get(i).rateB, i));
        }
    }
    /**
     * The periods argument is a style code, not a window. 0 gives the black highlightable line; 5,
     * 34 and 7 give the cg, fsl and ckx lines, with fsl 2 px wide. 1 and 2 give the bsd in and out
     * lines, and 100 and 200 select further colour lists, 100 with solid red circles of radius 3.
     * Only code 0 takes highlights.
     */
    private LineDataSet createHoldLineSet(int periods, ArrayList<Entry> entries)
    {
        LineDataSet set = new LineDataSet(entries, periods + "持股线");

        if (periods == 0)
        {
            set.setHighlightEnabled(true);
            set.setDrawHorizontalHighlightIndicator(true);
            set.setHighLightColor(ContextCompat.getColor(context, R.color.highColor));
        }
        else
        {
            set.setHighlightEnabled(false);
        }

        set.setDrawValues(false);

        if (periods == 0) {
            set.setColor(ContextCompat.getColor(context, R.color.minute_black));
            set.setDrawCircles(false);
        } else if (periods == 5) {
            set.setColors(nxfjMa5Colors);
            set.setLineWidth(1f);
            set.setDrawCircles(false);
        } else if (periods == 34) {
            set.setColors(nxfjMa10Colors);
            set.setLineWidth(2f);
            set.setDrawCircles(false);
        } else if (periods == 7) {
            set.setColors(nxfjMa20Colors);
            set.setLineWidth(1f);
            set.setDrawCircles(false);
        } else if (periods == 1) {
            set.setColors(bsdInColors);
            set.setLineWidth(1f);
            set.setDrawCircles(false);
        } else if (periods == 2) {
            set.setColors(bsdOutColors);
            set.setLineWidth(1f);
            set.setDrawCircles(false);
        } else if (periods == 100) {
            set.setColors(bsdCircleColors);
            set.setLineWidth(1f);
            set.setCircleColor(Color.RED); // 圆点颜色
            set.setCircleRadius(3f); // 圆的半径
            set.setDrawCircleHole(false);
            set.setDrawCircles(true);
        } else if (periods == 200) {
            set.setColors(bsdMarkColors);
            set.setLineWidth(1f);
            set.setDrawCircles(false);
        }

        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        return set;
    }

    /* 4. 变量的初始化 */
    private Vibrator vibrator;
    /**
     * Index of the newest bar. Every bind method sets it and uses it to scroll its chart to the
     * end.
     */
    private int lastIndex = 0;

    // K线的数据
    private ArrayList<KLineBean> klineBeans;

    /**
     * Moves the floating markers to bar e. type names the touched chart: 0 price, 1 nxfj, 2 bsd, 3
     * none. That chart alone gets the top-left close-price marker and a horizontal highlight line
     * on its candle set and its first line set; the others get null markers and no horizontal
     * line. Every chart then gets a bottom date marker, turning yyyyMMdd into yyyy-MM-dd.
     * Exceptions, such as an index beyond an entry list, are logged and the rest is skipped.
     */
    public void showMarkers(int e, Highlight h, int type)
    {
        // The price chart's measured width is passed to the marker for all three charts.
        int w = miChart.getMeasuredWidth();

        try
        {
            if(type == 0)
            {
                miChart.setNewLeftOfTopMarkerView(new myMarker_V(context, R.layout.combinedmarker
                        , "" + klineBeans.get(e).getClose(), miChart.getRight(),"L", w), null, miCandleEntries.get(e));
                nxfjChart.setNewLeftOfTopMarkerView(null, null, null);
                bsdChart.setNewLeftOfTopMarkerView(null, null,null);
                // 仅当前图表显示水平十字线
                miCandleSet.setDrawHorizontalHighlightIndicator(true);
                // Index 0 of each LineData is the open-price set that its bind method added first.
                LineDataSet closeSet = (LineDataSet) miLineData.getDataSets().get(0);
                closeSet.setDrawHorizontalHighlightIndicator(true);

                nxfjCandleSet.setDrawHorizontalHighlightIndicator(false);
                LineDataSet nxfjCloseSet = (LineDataSet) nxfjLineData.getDataSets().get(0);
                nxfjCloseSet.setDrawHorizontalHighlightIndicator(false);

                bsdCandleSet.setDrawHorizontalHighlightIndicator(false);
                LineDataSet bsdCloseSet = (LineDataSet) bsdLineData.getDataSets().get(0);
                bsdCloseSet.setDrawHorizontalHighlightIndicator(false);
            }
            else if(type == 1)
            {
                miChart.setNewLeftOfTopMarkerView(null, null, null);
                nxfjChart.setNewLeftOfTopMarkerView(new myMarker_V(context, R.layout.combinedmarker
                        , "" + klineBeans.get(e).getClose(), nxfjChart.getRight(), "L",w), null, nxfjCandleEntries.get(e));
                bsdChart.setNewLeftOfTopMarkerView(null, null,null);
                // 仅当前图表显示水平十字线
                miCandleSet.setDrawHorizontalHighlightIndicator(false);
                LineDataSet miLineSet = (LineDataSet) miLineData.getDataSets().get(0);
                miLineSet.setDrawHorizontalHighlightIndicator(false);

                nxfjCandleSet.setDrawHorizontalHighlightIndicator(true);
                LineDataSet nxfjCloseSet = (LineDataSet) nxfjLineData.getDataSets().get(0);
                nxfjCloseSet.setDrawHorizontalHighlightIndicator(true);

                bsdCandleSet.setDrawHorizontalHighlightIndicator(false);
                LineDataSet bsdCloseSet = (LineDataSet) bsdLineData.getDataSets().get(0);
                bsdCloseSet.setDrawHorizontalHighlightIndicator(false);
            }
            else if(type == 2)
            {
                miChart.setNewLeftOfTopMarkerView(null, null, null);
                nxfjChart.setNewLeftOfTopMarkerView(null, null, null);
                bsdChart.setNewLeftOfTopMarkerView(new myMarker_V(context, R.layout.combinedmarker
                        , "" + klineBeans.get(e).getClose(), nxfjChart.getRight(), "B",w), null, nxfjCandleEntries.get(e));
                // 仅当前图表显示水平十字线
                miCandleSet.setDrawHorizontalHighlightIndicator(false);
                LineDataSet miLineSet = (LineDataSet) miLineData.getDataSets().get(0);
                miLineSet.setDrawHorizontalHighlightIndicator(false);

                nxfjCandleSet.setDrawHorizontalHighlightIndicator(false);
                LineDataSet nxfjCloseSet = (LineDataSet) nxfjLineData.getDataSets().get(0);
                nxfjCloseSet.setDrawHorizontalHighlightIndicator(false);

                bsdCandleSet.setDrawHorizontalHighlightIndicator(true);
                LineDataSet bsdCloseSet = (LineDataSet) bsdLineData.getDataSets().get(0);
                bsdCloseSet.setDrawHorizontalHighlightIndicator(true);
            }
            else if(type == 3)
            {
                
                miChart.setNewLeftOfTopMarkerView(null, null, null);
                nxfjChart.setNewLeftOfTopMarkerView(null, null, null);
                bsdChart.setNewLeftOfTopMarkerView(null, null,null);
                // 取消所有图表的十字线
                miCandleSet.setDrawHorizontalHighlightIndicator(false);
                LineDataSet miLineSet = (LineDataSet) miLineData.getDataSets().get(0);
                miLineSet.setDrawHorizontalHighlightIndicator(false);

                nxfjCandleSet.setDrawHorizontalHighlightIndicator(false);
                LineDataSet nxfjCloseSet = (LineDataSet) nxfjLineData.getDataSets().get(0);
                nxfjCloseSet.setDrawHorizontalHighlightIndicator(false);

                bsdCandleSet.setDrawHorizontalHighlightIndicator(false);
                LineDataSet bsdCloseSet = (LineDataSet) bsdLineData.getDataSets().get(0);
                bsdCloseSet.setDrawHorizontalHighlightIndicator(false);
            }
            miChart.setNewBottomMarkerView(new myMarker_bottomDate(context, R.layout.combinedmarker
                            , myUntils.reformatDate(klineBeans.get(e).getDate(), "yyyyMMdd","yyyy-MM-dd")),
                    miCandleEntries.get(e));
            nxfjChart.setNewBottomMarkerView(new myMarker_bottomDate(context, R.layout.combinedmarker
                            , myUntils.reformatDate(klineBeans.get(e).getDate(), "yyyyMMdd","yyyy-MM-dd")),
                    nxfjCandleEntries.get(e));
            bsdChart.setNewBottomMarkerView(new myMarker_bottomDate(context, R.layout.combinedmarker
                            , myUntils.reformatDate(klineBeans.get(e).getDate(), "yyyyMMdd","yyyy-MM-dd")),
                    nxfjCandleEntries.get(e));
            // Stops the NestedScrollView from taking over the touch stream while the user moves
            // the crosshair.
            ns_view.requestDisallowInterceptTouchEvent(true);

        }
        catch (Exception ex)
        {
             Log.e("ZWXFragment", "行数:633 ex:"+ex.getMessage());
        }
    }

    /**
     * Both type values refresh the same six MA labels at index. updateMaLabel skips disabled
     * slots.
     */
    public void updateMaPanels(int index, int type)
    {
        if(type == 1)
        {
            updateMaLabel(index, 5);
            updateMaLabel(index, 10);
            updateMaLabel(index, 20);
            updateMaLabel(index, 60);
            updateMaLabel(index, 120);
            updateMaLabel(index, 250);
        }
        else
        {
            updateMaLabel(index, 5);
            updateMaLabel(index, 10);
            updateMaLabel(index, 20);
            updateMaLabel(index, 60);
            updateMaLabel(index, 120);
            updateMaLabel(index, 250);
        }
    }

    /**
     * Type 1 shows and fills the detail panel for bar index; type 2 hides it and ignores index.
     * Change and percent come from the bar as text, formatted to two decimals. The sign comes from
     * comparing prevClose with close, and a change of 0.00 gets no sign. For example, prevClose
     * 10.5, close 10.2 and change text 0.3 show -0.30.
     */
    public void updateInfoPanel(int index, int type)
    {
        if(type == 1)
        {
            klineValueLayout.setVisibility(View.VISIBLE);
            try
            {
                dateText.setText(myUntils.reformatDate(klineBeans.get(index).getDate(), "yyyyMMdd","yyyy-MM-dd"));
                openText.setText(myUntils.formatWithDecimals(klineBeans.get(index).getOpen(), 2));
                highText.setText(myUntils.formatWithDecimals(klineBeans.get(index).getHigh(), 2));
                lowText.setText(myUntils.formatWithDecimals(klineBeans.get(index).getLow(), 2));
                closeText.setText(myUntils.formatWithDecimals(klineBeans.get(index).getClose(), 2));
                heText.setText(myUntils.formatUnitNumber(klineBeans.get(index).getTurnoverText()));
                String changeData = "0.00";
                String changePercent = "0.00";
                // Float.valueOf throws on non-numeric text. Control then goes to the catch below,
                // which logs and calls requestKLine again.
                String absoluteChange = myUntils.formatTwoDecimals(Float.valueOf(klineBeans.get(index).getChangeText()));
                String absolutePercent = myUntils.formatTwoDecimals(Float.valueOf(klineBeans.get(index).getRateText()));
                if (absoluteChange.equals("0.00")) {
                    changeData = "0.00";
                    changePercent = "0.00";
                } else if (klineBeans.get(index).getPrevClose() > klineBeans.get(index).getClose()) {
                    changeData = "-" + absoluteChange;
                    changePercent = "-" + absolutePercent;
                } else {
                    changeData = "+" + absoluteChange;
                    changePercent = "+" + absolutePercent;
                }
                changeText.setText(changeData);
                changePercentText.setText(changePercent + "%");
                // Open, high, low and close are coloured against the previous bar's close: red
                // above, green below, grey when equal. The first bar has no previous close, so it
                // is all grey. Change and percent take the close colour.
                if (index > 0)
                {
                    if (klineBeans.get(index).getOpen()>klineBeans.get(index-1).getClose())
                    {
                        openText.setTextColor(Color.parseColor("#ea4444"));
                    }
                    else if (klineBeans.get(index).getOpen()<klineBeans.get(index-1).getClose())
                    {
                        openText.setTextColor(Color.parseColor("#10b872"));
                    }
                    else
                    {
                        openText.setTextColor(Color.parseColor("#8e96a2"));
                    }
                    if (klineBeans.get(index).getHigh()>klineBeans.get(index-1).getClose())
                    {
                        highText.setTextColor(Color.parseColor("#ea4444"));
                    }
                    else if (klineBeans.get(index).getHigh()<klineBeans.get(index-1).getClose())
                    {
                        highText.setTextColor(Color.parseColor("#10b872"));
                    }
                    else
                    {
                        highText.setTextColor(Color.parseColor("#8e96a2"));
                    }
                    if (klineBeans.get(index).getLow()>klineBeans.get(index-1).getClose())
                    {
                        lowText.setTextColor(Color.parseColor("#ea4444"));
                    }
                    else if (klineBeans.get(index).getLow()<klineBeans.get(index-1).getClose())
                    {
                        lowText.setTextColor(Color.parseColor("#10b872"));
                    }
                    else
                    {
                        lowText.setTextColor(Color.parseColor("#8e96a2"));
                    }
                    if (klineBeans.get(index).getClose()>klineBeans.get(index-1).getClose())
                    {
                        closeText.setTextColor(Color.parseColor("#ea4444"));
                        changeText.setTextColor(Color.parseColor("#ea4444"));
                        changePercentText.setTextColor(Color.parseColor("#ea4444"));
                    }
                    else if (klineBeans.get(index).getClose()<klineBeans.get(index-1).getClose())
                    {
                        closeText.setTextColor(Color.parseColor("#10b872"));
                        changeText.setTextColor(Color.parseColor("#10b872"));
                        changePercentText.setTextColor(Color.parseColor("#10b872"));
                    }
                    else
                    {
                        closeText.setTextColor(Color.parseColor("#8e96a2"));
                        changeText.setTextColor(Color.parseColor("#8e96a2"));
                        changePercentText.setTextColor(Color.parseColor("#8e96a2"));
                    }
                }
                else
                {
                    openText.setTextColor(Color.parseColor("#8e96a2"));
                    highText.setTextColor(Color.parseColor("#8e96a2"));
                    lowText.setTextColor(Color.parseColor("#8e96a2"));
                    closeText.setTextColor(Color.parseColor("#8e96a2"));
                    changeText.setTextColor(Color.parseColor("#8e96a2"));
                    changePercentText.setTextColor(Color.parseColor("#8e96a2"));
                }
                valText.setText(myUntils.formatVolume(klineBeans.get(index).getVolume()));
            }
            catch (Exception e)
            {
                Log.e("StockDetailKLine", "长按显示数据错误："+e.getMessage());
                // 出错时重新请求数据
                requestKLine();
            }
        }
        else if(type == 2)
        {
            klineValueLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新单条均线的数值
     *
     */
    private void updateMaLabel(int index, int period)
    {
        // A disabled slot is left untouched. index > window - 2 means the bar has a full window,
        // so window 5 shows ma5Entries from index 4 on and "0" for bars 0 to 3. The lookup is by
        // bar index and relies on addMaEntry adding one point per bar.
        if (maPeriods.get(period, 0) == 0) return; // 未启用则跳过
        if (index > maPeriods.get(period) - 2)
        {
            if (period==5)
            {
                if (ma5Entries != null)
                {
                    ma5ValueText.setText(myUntils.formatTwoDecimals(ma5Entries.get(index).getVal()));
                }
            }
            else if (period==10)
            {
                if (ma10Entries != null)
                {
                    ma10ValueText.setText(myUntils.formatTwoDecimals(ma10Entries.get(index).getVal()));
                }
            }
            else if (period==20)
            {
                if (ma20Entries != null)
                {
                    ma20ValueText.setText(myUntils.formatTwoDecimals(ma20Entries.get(index).getVal()));
                }
            }
            else if (period==60)
            {
                if (ma60Entries != null)
                {
                    ma60ValueText.setText(myUntils.formatTwoDecimals(ma60Entries.get(index).getVal()));
                }
            }
            else if (period==120)
            {
                if (ma120Entries != null)
                {
                    ma120ValueText.setText(myUntils.formatTwoDecimals(ma120Entries.get(index).getVal()));
                }
            }
            else if (period==250)
            {
                if (ma250Entries != null)
                {
                    ma250ValueText.setText(myUntils.formatTwoDecimals(ma250Entries.get(index).getVal()));
                }
            }
        }
        else if (period==5)
        {
            ma5ValueText.setText("0");
        }
        else if (period==10)
        {
            ma10ValueText.setText("0");
        }
        else if (period==20)
        {
            ma20ValueText.setText("0");
        }
        else if (period==60)
        {
            ma60ValueText.setText("0");
        }
        else if (period==120)
        {
            ma120ValueText.setText("0");
        }
        else if (period==250)
        {
            ma250ValueText.setText("0");
        }
    }

    //加载用户配置的指标线参数
    private void loadMaSettings() {
        // Each saved string is "slot,period", such as "20,30" to make slot 20 a 30-bar average.
        // Slots missing from a saved set stay disabled. Without any saved set, slots 5, 10, 20 and
        // 60 are on with their own lengths, and 120 and 250 are off.
        Set<String> savedLines = preferences.getStringSet("maLine", null);
        if(savedLines != null) {
            for (String line : savedLines) {
                String[] parts = line.split(",");
                if(parts[0].equals("5")) {
                    maPeriods.put(5, Integer.parseInt(parts[1]));
                }
                if(parts[0].equals("10")) {
                    maPeriods.put(10, Integer.parseInt(parts[1]));
                }
                if(parts[0].equals("20")) {
                    maPeriods.put(20, Integer.parseInt(parts[1]));
                }
                if(parts[0].equals("60")) {
                    maPeriods.put(60, Integer.parseInt(parts[1]));
                }
                if(parts[0].equals("120")) {
                    maPeriods.put(120, Integer.parseInt(parts[1]));
                }
                if(parts[0].equals("250")) {
                    maPeriods.put(250, Integer.parseInt(parts[1]));
                }
            }
        }
        else {
            // 默认均线
            maPeriods.put(5, 5); // 5日线
            maPeriods.put(10, 10); // 10日线
            maPeriods.put(20, 20); // 20日线
            maPeriods.put(60, 60); // 60日线
        }
    }

    /**
     * 绑定数值面板控件并联动三个图表的手势
     *
     */
    private void bindViews()
    {
        // Needs maPeriods loaded and the three charts created. Slot panels are shown or hidden and
        // labelled "MA" plus the configured period, and the charts' gesture listeners are linked.
        klineValueLayout = (RelativeLayout) findViewById(R.id.rela_klineValue);
        closeText = (TextView) findViewById(R.id.txt_klstock_close);
        changeText = (TextView) findViewById(R.id.txt_klstock_1);
        changePercentText = (TextView) findViewById(R.id.txt_klstock_2);
        highText = (TextView) findViewById(R.id.txt_klstock_high);
        lowText = (TextView) findViewById(R.id.txt_klstock_low);
        openText = (TextView) findViewById(R.id.txt_klstock_open);
        valText = (TextView) findViewById(R.id.txt_klstock_val);
        dateText = (TextView) findViewById(R.id.txt_klstock_dTime);
        heText = (TextView) findViewById(R.id.txt_klstock_he);
        maFlowLayout = (FlowLayout) findViewById(R.id.linear_stock_mdMain);
        ma5Layout = (LinearLayout) findViewById(R.id.linear_stock_md5);
        ma5NameText = (TextView) findViewById(R.id.txt_stock_md5Name);
        ma5ValueText = (TextView) findViewById(R.id.txt_stock_md5Value);
        // Example: slot 20 set to 30 shows the label "MA30:".
        if (maPeriods.get(5, 0) != 0)
        {
            ma5Layout.setVisibility(View.VISIBLE);
            ma5NameText.setText("MA" + String.valueOf(maPeriods.get(5)) + ":");
        }
        else
        {
            ma5Layout.setVisibility(View.GONE);
        }
        ma10Layout = (LinearLayout) findViewById(R.id.linear_stock_md10);
        ma10NameText = (TextView) findViewById(R.id.txt_stock_md10Name);
        ma10ValueText = (TextView) findViewById(R.id.txt_stock_md10Value);
        if (maPeriods.get(10, 0) != 0)
        {
            ma10Layout.setVisibility(View.VISIBLE);
            ma10NameText.setText("MA" + String.valueOf(maPeriods.get(10)) + ":");
        }
        else
        {
            ma10Layout.setVisibility(View.GONE);
        }
        ma20Layout = (LinearLayout) findViewById(R.id.linear_stock_md20);
        ma20NameText = (TextView) findViewById(R.id.txt_stock_md20Name);
        ma20ValueText = (TextView) findViewById(R.id.txt_stock_md20Value);
        if (maPeriods.get(20, 0) != 0)
        {
            ma20Layout.setVisibility(View.VISIBLE);
            ma20NameText.setText("MA" + String.valueOf(maPeriods.get(20)) + ":");
        }
        else
        {
            ma20Layout.setVisibility(View.GONE);
        }
        ma60Layout = (LinearLayout) findViewById(R.id.linear_stock_md60);
        ma60NameText = (TextView) findViewById(R.id.txt_stock_md60Name);
        ma60ValueText = (TextView) findViewById(R.id.txt_stock_md60Value);
        if (maPeriods.get(60, 0) != 0)
        {
            ma60Layout.setVisibility(View.VISIBLE);
            ma60NameText.setText("MA" + String.valueOf(maPeriods.get(60)) + ":");
        }
        else
        {
            ma60Layout.setVisibility(View.GONE);
        }
        ma120Layout = (LinearLayout) findViewById(R.id.linear_stock_md120);
        ma120NameText = (TextView) findViewById(R.id.txt_stock_md120Name);
        ma120ValueText = (TextView) findViewById(R.id.txt_stock_md120Value);
        if (maPeriods.get(120, 0) != 0)
        {
            ma120Layout.setVisibility(View.VISIBLE);
            ma120NameText.setText("MA" + String.valueOf(maPeriods.get(120)) + ":");
        }
        else
        {
            ma120Layout.setVisibility(View.GONE);
        }
        ma250Layout = (LinearLayout) findViewById(R.id.linear_stock_md250);
        ma250NameText = (TextView) findViewById(R.id.txt_stock_md250Name);
        ma250ValueText = (TextView) findViewById(R.id.txt_stock_md250Value);
        if (maPeriods.get(250, 0) != 0)
        {
            ma250Layout.setVisibility(View.VISIBLE);
            ma250NameText.setText("MA" + String.valueOf(maPeriods.get(250)) + ":");
        }
        else
        {
            ma250Layout.setVisibility(View.GONE);
        }
        cgNameText = (TextView) findViewById(R.id.txt_stock_md_cgName);
        cgValueText = (TextView) findViewById(R.id.txt_stock_md_cgValue);
        fslNameText = (TextView) findViewById(R.id.txt_stock_md_fslName);
        fslValueText = (TextView) findViewById(R.id.txt_stock_md_fslValue);
        ckxNameText = (TextView) findViewById(R.id.txt_stock_md_ckxName);
        ckxValueText = (TextView) findViewById(R.id.txt_stock_md_ckxValue);
        bsdAllText = (TextView) findViewById(R.id.txt_stock_bsd_allValue);
        bsdInText = (TextView) findViewById(R.id.txt_stock_bsd_inValue);
        bsdOutText = (TextView) findViewById(R.id.txt_stock_bsd_outValue);
        bsdInJingNameText = (TextView) findViewById(R.id.txt_stock_bsd_in_jingName);
        bsdInLeijiNameText = (TextView) findViewById(R.id.txt_stock_bsd_in_leijiName);
        bsdInJingValueText = (TextView) findViewById(R.id.txt_stock_bsd_in_jingValue);
        bsdInLeijiValueText = (TextView) findViewById(R.id.txt_stock_bsd_in_leijiValue);
        h10ValueText = (TextView) findViewById(R.id.txt_stock_h_10Value);
        h50ValueText = (TextView) findViewById(R.id.txt_stock_h_50Value);

        // ---------- 同步滑动手势 ----------
        miChart.setOnChartGestureListener(new CoupleChartGestureListener(miChart, new Chart[]{nxfjChart, bsdChart}));
        nxfjChart.setOnChartGestureListener(new CoupleChartGestureListener(nxfjChart, new Chart[]{miChart, bsdChart}));
        bsdChart.setOnChartGestureListener(new CoupleChartGestureListener(bsdChart, new Chart[]{miChart, nxfjChart}));
    }

    /**
     * 更新 cg / fsl / ckx 数值
     *
     */
    private void updateCgPanel(int index, int type)
    {
        // Both type values write cg, fsl and ckx at index as two-decimal text. index must fall
        // within the lists that bindNxfjChart built.
        if(type == 1)
        {
            cgValueText.setText(myUntils.formatTwoDecimals(cgEntries.get(index).getVal()));
            fslValueText.setText(myUntils.formatTwoDecimals(fslEntries.get(index).getVal()));
            ckxValueText.setText(myUntils.formatTwoDecimals(ckxEntries.get(index).getVal()));
        }
        else
        {
            cgValueText.setText(myUntils.formatTwoDecimals(cgEntries.get(index).getVal()));
            fslValueText.setText(myUntils.formatTwoDecimals(fslEntries.get(index).getVal()));
            ckxValueText.setText(myUntils.formatTwoDecimals(ckxEntries.get(index).getVal()));
        }
    }

    private void updateBsdPanel(int index, int type)
    {
        // Both type values fill the same texts. The jing and leiji name and value texts turn red
        // when the value is above zero and green at zero or below, so 0 shows green.
        if(type == 1)
        {
            bsdAllText.setText(myUntils.formatLargeNumber(bsdAllEntries.get(index).getVal()));
            bsdInText.setText(myUntils.formatLargeNumber(bsdInEntries.get(index).getVal()));
            bsdOutText.setText(myUntils.formatLargeNumber(bsdOutEntries.get(index).getVal()));
            if (bsdInJingEntries.get(index).getVal() > 0)
            {
                bsdInJingNameText.setTextColor(Color.parseColor("#ea4444"));
                bsdInJingValueText.setTextColor(Color.parseColor("#ea4444"));
            }
            else
            {
                bsdInJingNameText.setTextColor(Color.parseColor("#10b872"));
                bsdInJingValueText.setTextColor(Color.parseColor("#10b872"));
            }
            if (bsdInLeijiEntries.get(index).getVal() > 0)
            {
                bsdInLeijiNameText.setTextColor(Color.parseColor("#ea4444"));
                bsdInLeijiValueText.setTextColor(Color.parseColor("#ea4444"));
            }
            else
            {
                bsdInLeijiNameText.setTextColor(Color.parseColor("#10b872"));
                bsdInLeijiValueText.setTextColor(Color.parseColor("#10b872"));
            }
            bsdInJingValueText.setText(myUntils.formatLargeNumber(bsdInJingEntries.get(index).getVal()));
            bsdInLeijiValueText.setText(myUntils.formatLargeNumber(bsdInLeijiEntries.get(index).getVal()));
        }
        else
        {
            bsdAllText.setText(myUntils.formatLargeNumber(bsdAllEntries.get(index).getVal()));
            bsdInText.setText(myUntils.formatLargeNumber(bsdInEntries.get(index).getVal()));
            bsdOutText.setText(myUntils.formatLargeNumber(bsdOutEntries.get(index).getVal()));
            if (bsdInJingEntries.get(index).getVal() > 0)
            {
                bsdInJingNameText.setTextColor(Color.parseColor("#ea4444"));
                bsdInJingValueText.setTextColor(Color.parseColor("#ea4444"));
            }
            else
            {
                bsdInJingNameText.setTextColor(Color.parseColor("#10b872"));
                bsdInJingValueText.setTextColor(Color.parseColor("#10b872"));
            }
            if (bsdInLeijiEntries.get(index).getVal() > 0)
            {
                bsdInLeijiNameText.setTextColor(Color.parseColor("#ea4444"));
                bsdInLeijiValueText.setTextColor(Color.parseColor("#ea4444"));
            }
            else
            {
                bsdInLeijiNameText.setTextColor(Color.parseColor("#10b872"));
                bsdInLeijiValueText.setTextColor(Color.parseColor("#10b872"));
            }
            bsdInJingValueText.setText(myUntils.formatLargeNumber(bsdInJingEntries.get(index).getVal()));
            bsdInLeijiValueText.setText(myUntils.formatLargeNumber(bsdInLeijiEntries.get(index).getVal()));
        }
    }

    /**
     * Keeps the charts aligned by copying the source chart's touch matrix to each visible linked
     * chart on gesture start, long press, single tap, fling, scale and translate.
     */
    class CoupleChartGestureListener implements OnChartGestureListener {
        private Chart chart;   // 触发手势的图表
        private Chart[] linkedCharts; // 需要同步变换的图表

        public CoupleChartGestureListener(Chart chart, Chart[] linkedCharts) {
            this.chart = chart;
            this.linkedCharts = linkedCharts;
        }

        /** 把主图的变换矩阵同步到其他图表 */
        public void syncLinkedCharts() {
            // All nine matrix values are copied, so the scale and translation on both axes match
            // the source. refresh then applies the matrix to the linked chart.
            float[] mainVals   = new float[9];
            float[] linkedVals = new float[9];

            /* 1. 取出当前触发图表的缩放/平移矩阵 */
            chart.getViewPortHandler().getMatrixTouch().getValues(mainVals);
            /* 2. 逐个赋给其他图表 */
            for (Chart c : linkedCharts) {
                if (c.getVisibility() == View.VISIBLE) {          // 跳过隐藏图
                    Matrix m = c.getViewPortHandler().getMatrixTouch();
                    m.getValues(linkedVals);             // 取 linked 当前值
                    linkedVals[0] = mainVals[0];         // ScaleX
                    linkedVals[1] = mainVals[1];         // SkewX
                    linkedVals[2] = mainVals[2];         // TransX
                    linkedVals[3] = mainVals[3];         // SkewY
                    linkedVals[4] = mainVals[4];         // ScaleY
                    linkedVals[5] = mainVals[5];         // TransY
                    linkedVals[6] = mainVals[6];         // Persp 0
                    linkedVals[7] = mainVals[7];         // Persp 1
                    linkedVals[8] = mainVals[8];         // Persp 2
                    m.setValues(linkedVals);

                    /* 3. 刷新 linked 视图 */
                    c.getViewPortHandler().refresh(m, c, true);
                }
            }
        }

        /* 以下回调同步图表变换 */
        @Override public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture g) { syncLinkedCharts(); }
        @Override public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture g) {
            miChart.getHighestVisibleXIndex();
        }
        @Override public void onChartLongPressed(MotionEvent me) { syncLinkedCharts(); }

        /**
         * Double tap does nothing here; double-tap zoom is also disabled on all three charts.
         */
        @Override public void onChartDoubleTapped(MotionEvent me) {}
        @Override public void onChartSingleTapped(MotionEvent me) { syncLinkedCharts(); }
        @Override public void onChartFling(MotionEvent me1, MotionEvent me2, float vx, float vy) { syncLinkedCharts(); }
        @Override public void onChartScale(MotionEvent me, float sx, float sy) { syncLinkedCharts(); }
        @Override public void onChartTranslate(MotionEvent me, float dx, float dy) { syncLinkedCharts(); }
    }
}
