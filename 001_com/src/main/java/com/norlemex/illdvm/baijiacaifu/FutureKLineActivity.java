/*
 * Shows a stock's recent K-line window next to historical stretches that a server matched as
 * similar, and summarises how those matches moved afterwards. Startup sends an encrypted check
 * request. A result of "0" triggers a second, plain-JSON similar-stocks request, whose response is
 * parsed into FutureKLineBean, turned into KLineBean lists by convertKLines, and spread across a
 * pager of FutureKLineFragment pages plus the linked candle and volume charts that bindKLineData
 * draws. The tab headers, the previous/next buttons and the result popup all read the shared
 * fields matchedKLineLists, matchData, matchStock, currentKLines and currentPage, which
 * showMatchResult refills together. The loading3 flag blocks tab switches while a request chain is
 * in flight, and a one-second timer and a text-to-speech engine follow the activity lifecycle.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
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
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.norlemex.baijiacaifu.FutureKLineSearchHistory;
import com.norlemex.baijiacaifu.FutureKLineSearchHistoryDao;
import com.norlemex.baijiacaifu.StockDetail;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.custom.MyViewPager;
import com.norlemex.illdvm.baijiacaifu.custom.WaveView;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.FutureKLineBean;
import com.norlemex.illdvm.baijiacaifu.model.GuPiaoModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.CandleVolFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.xValueFormatter;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.ShowNoSeeFragmentDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.io.FileInputStream;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未来K线（相似K线匹配）页面
 */
public class FutureKLineActivity extends BaseActivity implements TextToSpeech.OnInitListener {

    private RelativeLayout titleRelative;
    private LinearLayout llMain, llFuture;
    private ImageButton titleLeftButton, titleRightButton, searchButton;
    private TextView titleText, titleBottomText;
    private TextView beginTimeText;
    private TextView matchStockText, endTimeText, matchPercentText;
    private RelativeLayout nextLayout, prevLayout, info_layout, loadingLayout, hisTopLayout;
    private RelativeLayout noDataLayout, showResultLayout, topInfoLayoutF;
    private ImageView loadingImage, infoImage, buyImage;
    private MyViewPager viewPager;
    /**
     * Zero-based index of the matched result on screen; the "查看结果" label shows currentPage + 1
     * over pageCount.
     */
    private int currentPage = 0;
    /**
     * Page total taken from the adapter count after showMatchResult binds the pager; the previous
     * and next buttons wrap currentPage within 0..pageCount-1.
     */
    private int pageCount;
    private TextView valueText, fk5Text, fk10Text, fk20Text, topSecurityTextF;
    private TextView topSecurityText, closeText, changeText, changePercentText;
    private Animation updownAnimation;
    private LinearLayout kfZheLayout;
    private RelativeLayout kfDataLayout;

    LinearLayout proLayout, orgLayout;
    RelativeLayout top1Layout, top2Layout, top3Layout;
    TextView top1TitleText, top2TitleText, top3TitleText;
    View top1Indicator, top2Indicator, top3Indicator;

    private CombinedChart combinedChart;
    private BarChart barChart;
    private CandleDataSet candleDataSet;
    private LineData lineData;
    private CombinedData combinedData;
    private CandleData candleData;
    private BarData barData;
    private BarDataSet barDataSet;
    private ArrayList<String> xLabels;
    private List<Integer> candleColors, barColors, ma5Colors, ma10Colors, ma20Colors;
    private ArrayList<CandleEntry> candleEntries;
    private ArrayList<Entry> closeEntries, ma5Entries, ma10Entries, ma20Entries;
    private ArrayList<BarEntry> barEntries;
    // 前20条数据只参与均线计算，从第21条开始绘制
    private int startIndex = 19;
    /**
     * Maps each moving-average period to its window length. initViews fills it with 5, 10 and 20,
     * and addMovingAverage skips any period that is not a key here.
     */
    private SparseArray<Integer> maPeriods = new SparseArray<Integer>();
    private XAxis combinedXAxis, barXAxis;
    private YAxis combinedYAxis, barYAxis;
    /**
     * Pager pages, one per matched result. The adapter keeps a reference to this same list, so
     * clearing it here also empties the adapter's view of the pages.
     */
    private List<FutureKLineFragment> fragments;
    public FutureKLineAdapter pagerAdapter;
    /**
     * matchedKLineLists holds the searched stock's own window for each match, which is drawn in
     * the main charts. matchedFragmentLists holds the matched historical window for each pager
     * page. Both are indexed like matchData.
     */
    private List<ArrayList<KLineBean>> matchedKLineLists, matchedFragmentLists;
    String stockCodeA = "0", stockCodeB = "0", stockCodeC = "0";

    /**
     * The list that bindKLineData last drew. averageClose and both chart selection listeners read
     * it, so callers set it to the same list before calling bindKLineData.
     */
    private ArrayList<KLineBean> currentKLines;
    /**
     * Rows from the similar-stocks response: matchData has one row per match, of which fields 0, 1
     * and 3 are shown; matchStock has one row per forecast horizon, which the popup reads.
     */
    private List<List<String>> matchData, matchStock;
    /**
     * Both are overwritten from the launch extras in onCreate. klineType "0", "1" or "2" selects
     * the tab and is sent in every request body.
     */
    private String securityId = "600036", klineType = "0";
    private boolean flag = false;
    StockDetail stockDetail = new StockDetail();
    /**
     * Read from the launch extras. When it is 0, each check request is preceded by a
     * search-history refresh, and initViews schedules the refresh timer.
     */
    private int mType;
    private PopupWindow resultPopup;

    /**
     * Match count from the similar-stocks response, quoted in the popup title.
     */
    private int matchSum;
    private long lastClickTime2 = 0;

    /**
     * True while a check or similar-stocks request is in flight. Tab clicks are ignored until one
     * of the callbacks clears it.
     */
    boolean loading3 = false;
    private WaveView waveView;
    private RelativeLayout waveViewImageLayout;
    private TextView waveViewText;
    private TextToSpeech tts;
    /**
     * Set only by onInit, once the engine accepts the Chinese locale. onRestart resets it until
     * the new engine reports back.
     */
    private boolean ttsReady;
    public static FutureKLineActivity instance;
    /**
     * From the launch extras. Any non-zero value makes startPage finish this activity after
     * launching; the value 1 also finishes the DiagnosisStockDetailActivity2 instance first.
     */
    private int backNumber = 0;
    /**
     * Set once a response settles the load. If it is still false after the third timer tick, the
     * refresh timer stops itself.
     */
    private boolean dataLoaded;
    /**
     * Created together with the activity, but scheduled only in initViews and only when mType is
     * 0.
     */
    private Timer timer = new Timer();
    private boolean firstLoad;
    private int elapsedTicks = 0;    // 定时器计数，每1000ms加一

    /**
     * Binds every view after initData has set the layout, configures both charts and couples their
     * gestures, then styles the tab headers for the kline_type in the launch extras. It only
     * builds the UI; the first request is sent from onCreate.
     */
    @Override
    public void initViews() {
        instance = this;
        dataLoaded = false;
        elapsedTicks = 0;

        // The task runs immediately and then every 1000 ms. refreshTimerTask cancels itself after
        // a few ticks without data, and a similar-stocks response cancels it at once.
        if (mType == 0) {
            timer.schedule(refreshTimerTask, 0, 1000);
        }
        titleRelative = (RelativeLayout) findViewById(R.id.title_relative_1);
        llMain = (LinearLayout) findViewById(R.id.ll_main);
        llFuture = (LinearLayout) findViewById(R.id.ll_future);
        titleLeftButton = (ImageButton) findViewById(R.id.title_left_btn);
        titleRightButton = (ImageButton) findViewById(R.id.title_right_btn);
        titleRightButton.setVisibility(View.INVISIBLE);
        searchButton = (ImageButton) findViewById(R.id.title_right_btn_search);
        titleText = (TextView) findViewById(R.id.title_textview);

        // Title and subtitle come straight from the "symbol" and "security_id" extras, so a
        // missing extra leaves the text empty.
        titleText.setText(getIntent().getStringExtra("symbol"));
        titleBottomText = (TextView) findViewById(R.id.title_textview_bottom);
        titleBottomText.setText(getIntent().getStringExtra("security_id"));
        beginTimeText = (TextView) findViewById(R.id.tv_search_begin_time);
        endTimeText = (TextView) findViewById(R.id.tv_search_end_time);
        combinedChart = (CombinedChart) findViewById(R.id.search_Combinedchart);
        barChart = (BarChart) findViewById(R.id.search_Barchart);
        matchStockText = (TextView) findViewById(R.id.tv_match_stock_msg);
        matchPercentText = (TextView) findViewById(R.id.tv_match_percentage);
        hisTopLayout = (RelativeLayout) findViewById(R.id.rl_his_top);
        viewPager = (MyViewPager) findViewById(R.id.mvp_showK);
        viewPager.setOffscreenPageLimit(0);
        prevLayout = (RelativeLayout) findViewById(R.id.rl_prev);
        nextLayout = (RelativeLayout) findViewById(R.id.rl_next);
        showResultLayout = (RelativeLayout) findViewById(R.id.rl_show);
        valueText = (TextView) findViewById(R.id.txt_FKValue);
        kfZheLayout = (LinearLayout) findViewById(R.id.rela_kfzhe);
        kfDataLayout = (RelativeLayout) findViewById(R.id.linear_kfdata);
        fk5Text = (TextView) findViewById(R.id.txt_FK5);
        fk10Text = (TextView) findViewById(R.id.txt_FK10);
        fk20Text = (TextView) findViewById(R.id.txt_FK20);

        // Key and window length are equal for each period; addMovingAverage reads the value as the
        // number of closes to average.
        maPeriods.put(5, 5);
        maPeriods.put(10, 10);
        maPeriods.put(20, 20);

        // These store combinedXAxis, combinedYAxis, barXAxis and barYAxis, which bindKLineData
        // later writes formatters into. They must run before any data is bound.
        setupCombinedChart();
        setupBarChart();
        // 联动表
        combinedChart.setOnChartGestureListener(new CoupleChartGestureListener(combinedChart, new Chart[]{barChart}));
        // Each chart gets its own listener with the other chart as target. Scrolling, flinging or
        // tapping either one copies its viewport to the other.
        barChart.setOnChartGestureListener(new CoupleChartGestureListener(barChart, new Chart[]{combinedChart}));

        noDataLayout = (RelativeLayout) findViewById(R.id.rela_fkNo);
        buyImage = (ImageView) findViewById(R.id.img_fkNo);

        // The loading overlay starts visible with an animated image. It stays until a response
        // hides it or replaces the animation with a not-found image.
        loadingLayout = (RelativeLayout) findViewById(R.id.rela_fkNo_1);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        loadingImage = (ImageView) findViewById(R.id.img_fkNo_1);
        loadingImage.setImageResource(R.mipmap.img_future_data);
        // Glide replaces the static image set just above with the animated drawable, caching the
        // transformed resource on disk.
        Glide.with(this).load(R.drawable.futurnklineloading).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(loadingImage);
        info_layout = (RelativeLayout) findViewById(R.id.rela_fkTopInfo);

        topSecurityText = (TextView) findViewById(R.id.txt_fkTopSecurity);
        topSecurityText.setText(getIntent().getStringExtra("symbol"));
        closeText = (TextView) findViewById(R.id.txt_fkTopClose);
        changeText = (TextView) findViewById(R.id.txt_fkTopValue1);
        changePercentText = (TextView) findViewById(R.id.txt_fkTopValue2);
        infoImage = (ImageView) findViewById(R.id.img_fInfo2);

        updownAnimation = AnimationUtils.loadAnimation(this, R.anim.updown);
        topSecurityTextF = (TextView) findViewById(R.id.txt_fkTopSecurity_f);
        topInfoLayoutF = (RelativeLayout) findViewById(R.id.rela_fkTopInfo_f);

        // Ripple hint around the double-tap prompt; these calls only set its radius range, timing
        // and colour before starting it.
        waveView = (WaveView) findViewById(R.id.wave_view);
        waveView.setInitialRadius(0.1f);
        waveView.setMaxRadius(35.0f);
        waveView.setDuration(600);
        waveView.setSpeed(1000);
        waveView.setColor(ContextCompat.getColor(context, R.color.black));
        waveView.start();

        waveViewImageLayout = (RelativeLayout) findViewById(R.id.wave_view_img);
        waveViewText = (TextView) this.findViewById(R.id.wave_view_tv);
        // The preference becomes 1 on the first double tap on either chart. After that, the ripple
        // stays hidden and the prompt text is dimmed on later visits.
        int isFutureKlineFirstLoad = preferences.getInt("isFutureKlineFirstLoad", 0); //0-第一次加载  1-非第一次加载
        if (isFutureKlineFirstLoad == 0) {
            waveViewImageLayout.setVisibility(View.VISIBLE);    //显示波纹动画
            waveViewText.setTextColor(Color.parseColor("#333333")); //显示黑色的
        } else if (isFutureKlineFirstLoad == 1) {   //非首次，隐藏
            waveViewImageLayout.setVisibility(View.GONE);   //不显示波纹动画
            waveViewText.setTextColor(Color.parseColor("#80333333"));   //半透明黑色文字
        }

        proLayout = (LinearLayout) findViewById(R.id.rl_bottom_pro);
        orgLayout = (LinearLayout) findViewById(R.id.rl_bottom_org);
        top1Layout = (RelativeLayout) findViewById(R.id.rl_top1);
        top2Layout = (RelativeLayout) findViewById(R.id.rl_top2);
        top3Layout = (RelativeLayout) findViewById(R.id.rl_top3);
        top1TitleText = (TextView) findViewById(R.id.tv_top1);
        top2TitleText = (TextView) findViewById(R.id.tv_top2);
        top3TitleText = (TextView) findViewById(R.id.tv_top3);
        top1Indicator = findViewById(R.id.v_top1);
        top2Indicator = findViewById(R.id.v_top2);
        top3Indicator = findViewById(R.id.v_top3);

        // Reads kline_type with the same default as onCreate, so the header styling matches the
        // type already sent in the first request. Only the active tab gets the #ff5151 text and
        // indicator; the others get #888888 and lose their indicator background.
        Bundle bundle = getIntent().getExtras();
        klineType = bundle.getString("kline_type", "0");
        if ("0".equals(klineType)) {
            top1TitleText.setTextColor(Color.parseColor("#ff5151"));
            top2TitleText.setTextColor(Color.parseColor("#888888"));
            top3TitleText.setTextColor(Color.parseColor("#888888"));
            top1Indicator.setBackgroundColor(Color.parseColor("#ff5151"));
            top2Indicator.setBackgroundDrawable(null);
            top3Indicator.setBackgroundDrawable(null);
        } else if ("1".equals(klineType)) {
            top1TitleText.setTextColor(Color.parseColor("#888888"));
            top2TitleText.setTextColor(Color.parseColor("#ff5151"));
            top3TitleText.setTextColor(Color.parseColor("#888888"));
            top1Indicator.setBackgroundDrawable(null);
            top2Indicator.setBackgroundColor(Color.parseColor("#ff5151"));
            top3Indicator.setBackgroundDrawable(null);
        } else if ("2".equals(klineType)) {
            top1TitleText.setTextColor(Color.parseColor("#888888"));
            top2TitleText.setTextColor(Color.parseColor("#888888"));
            top3TitleText.setTextColor(Color.parseColor("#ff5151"));
            top1Indicator.setBackgroundDrawable(null);
            top2Indicator.setBackgroundDrawable(null);
            top3Indicator.setBackgroundColor(Color.parseColor("#ff5151"));
        }
    }

    /**
     * Only sets the layout. It must run before initViews, whose findViewById calls need this view
     * hierarchy.
     */
    @Override
    public void initData() {
        setContentView(R.layout.activity_future_kline);
    }

    /**
     * Wires the tab headers, the navigation buttons and the popup trigger. The three tab handlers
     * share one reset-and-reload sequence; tabs 2 and 3 additionally require a login preference.
     */
    @Override
    public void initListeners() {
        top1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored while loading3 is set, so a second request chain cannot start before the
                // current one has released the flag.
                if (!loading3) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    loadingImage.setImageResource(R.mipmap.img_future_data);
                    Glide.with(FutureKLineActivity.this).load(R.drawable.futurnklineloading).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(loadingImage);
                    if (topInfoLayoutF.getVisibility() == View.VISIBLE) {
                        topInfoLayoutF.setVisibility(View.GONE);
                    }
                    if (info_layout.getVisibility() == View.VISIBLE) {
                        info_layout.setVisibility(View.GONE);
                    }
                    // Clearing highlights on both charts removes any marker tied to the old result
                    // before the result lists below are emptied.
                    barChart.highlightValues(null);
                    combinedChart.highlightValues(null);

                    top1TitleText.setTextColor(Color.parseColor("#ff5151"));
                    top2TitleText.setTextColor(Color.parseColor("#888888"));
                    top3TitleText.setTextColor(Color.parseColor("#888888"));

                    top1Indicator.setBackgroundColor(Color.parseColor("#ff5151"));
                    top2Indicator.setBackgroundDrawable(null);
                    top3Indicator.setBackgroundDrawable(null);
                    // Set before the cancel tags below are built, so those tags and the new
                    // request both carry this type.
                    klineType = "0";
                    // Old results are cleared and pagerAdapter is dropped. The ViewPager keeps
                    // whatever adapter it already had until showMatchResult attaches a new one.
                    if (matchedFragmentLists != null) {
                        matchedFragmentLists.clear();
                    }
                    if (matchedKLineLists != null) {
                        matchedKLineLists.clear();
                    }
                    if (fragments != null) {
                        fragments.clear();
                    } else {
                        fragments = new ArrayList<>();
                    }

                    if (pagerAdapter != null) {
                        pagerAdapter = null;
                    }

                    matchStockText.setText("");
                    matchPercentText.setText("");
                    // Navigation restarts at the first result of the next response.
                    currentPage = 0;

                    // Requests were tagged with their plaintext JSON, so cancelTag drops only a
                    // pending request whose JSON equals the string built at this moment.
                    try {
                        OkHttpUtils.getInstance().cancelTag(buildCheckJson());
                        OkHttpUtils.getInstance().cancelTag(buildSimilarStocksJson());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Both branches send the check request; when mType is 0, this security's
                    // search-history record is rewritten first.
                    if (mType == 0) {
                        refreshSearchHistory();
                        requestCheckFutureKline();
                    } else {
                        requestCheckFutureKline();
                    }
                }
            }
        });

        top2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!loading3) {
                    // A non-zero isLogin preference counts as logged in. Tab 1 has no such check
                    // and loads for everyone.
                    if (preferences.getInt("isLogin", 0) != 0) {  //已登录
                        loadingLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        loadingImage.setImageResource(R.mipmap.img_future_data);
                        Glide.with(FutureKLineActivity.this)
                                .load(R.drawable.futurnklineloading)
                                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(loadingImage);
                        if (topInfoLayoutF.getVisibility() == View.VISIBLE) {
                            topInfoLayoutF.setVisibility(View.GONE);
                        }
                        if (info_layout.getVisibility() == View.VISIBLE) {
                            info_layout.setVisibility(View.GONE);
                        }
                        barChart.highlightValues(null);
                        combinedChart.highlightValues(null);

                        top1TitleText.setTextColor(Color.parseColor("#888888"));
                        top2TitleText.setTextColor(Color.parseColor("#ff5151"));
                        top3TitleText.setTextColor(Color.parseColor("#888888"));

                        top1Indicator.setBackgroundDrawable(null);
                        top2Indicator.setBackgroundColor(Color.parseColor("#ff5151"));
                        top3Indicator.setBackgroundDrawable(null);
                        klineType = "1";
                        if (matchedFragmentLists != null) {
                            matchedFragmentLists.clear();
                        }
                        if (matchedKLineLists != null) {
                            matchedKLineLists.clear();
                        }
                        if (fragments != null) {
                            fragments.clear();
                        } else {
                            fragments = new ArrayList<>();
                        }

                        if (pagerAdapter != null) {
                            pagerAdapter = null;
                        }

                        matchStockText.setText("");
                        matchPercentText.setText("");
                        currentPage = 0;

                        try {
                            OkHttpUtils.getInstance().cancelTag(buildCheckJson());
                            OkHttpUtils.getInstance().cancelTag(buildSimilarStocksJson());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (mType == 0) {
                            refreshSearchHistory();
                            requestCheckFutureKline();
                        } else {
                            requestCheckFutureKline();
                        }
                    } else {    //未登录
                        // only_see 为 "0" 时跳转登录页，否则显示提示对话框
                        if("0".equals( preferences.getString("only_see", "0")) ) {
                                Bundle bundle = new Bundle();
                                startPage(MainLoginActivity.class, bundle);
                        }else{
                            // The dialog cannot be cancelled by the back key or by outside taps,
                            // and it is shown under the fragment tag "PushSwitch".
                            ShowNoSeeFragmentDialog dialog = ShowNoSeeFragmentDialog.newInstance(context);
                            dialog.setCancelable(false);
                            dialog.show(getSupportFragmentManager(), "PushSwitch");
                        }
                    }
                }
            }
        });

        top3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!loading3) {
                    if (preferences.getInt("isLogin", 0) != 0) {  //已登录
                        loadingLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        loadingImage.setImageResource(R.mipmap.img_future_data);
                        Glide.with(FutureKLineActivity.this)
                                .load(R.drawable.futurnklineloading)
                                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(loadingImage);
                        if (topInfoLayoutF.getVisibility() == View.VISIBLE) {
                            topInfoLayoutF.setVisibility(View.GONE);
                        }
                        if (info_layout.getVisibility() == View.VISIBLE) {
                            info_layout.setVisibility(View.GONE);
                        }
                        barChart.highlightValues(null);
                        combinedChart.highlightValues(null);

                        top1TitleText.setTextColor(Color.parseColor("#888888"));
                        top2TitleText.setTextColor(Color.parseColor("#888888"));
                        top3TitleText.setTextColor(Color.parseColor("#ff5151"));

                        top1Indicator.setBackgroundDrawable(null);
                        top2Indicator.setBackgroundDrawable(null);
                        top3Indicator.setBackgroundColor(Color.parseColor("#ff5151"));
                        klineType = "2";
                        if (matchedFragmentLists != null) {
                            matchedFragmentLists.clear();
                        }
                        if (matchedKLineLists != null) {
                            matchedKLineLists.clear();
                        }
                        // Unlike the other two tabs, a null fragments list is left null here;
                        // showMatchResult creates one when results arrive.
                        if (fragments != null) {
                            fragments.clear();
                        }

                        if (pagerAdapter != null) {
                            pagerAdapter = null;
                        }

                        matchStockText.setText("");
                        matchPercentText.setText("");
                        currentPage = 0;

                        try {
                            OkHttpUtils.getInstance().cancelTag(buildCheckJson());
                            OkHttpUtils.getInstance().cancelTag(buildSimilarStocksJson());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (mType == 0) {
                            refreshSearchHistory();
                            requestCheckFutureKline();
                        } else {
                            requestCheckFutureKline();
                        }
                    } else {    //未登录
                        // only_see 为 "0" 时跳转登录页，否则显示提示对话框
                        if("0".equals( preferences.getString("only_see", "0")) ) {
                                Bundle bundle = new Bundle();
                                startPage(MainLoginActivity.class, bundle);
                        }else{
                            ShowNoSeeFragmentDialog dialog = ShowNoSeeFragmentDialog.newInstance(context);
                            dialog.setCancelable(false);
                            dialog.show(getSupportFragmentManager(), "PushSwitch");
                        }
                    }
                }
            }
        });

        // Closes the screen without cancelling pending requests; onDestroy cancels the timer.
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });

        // Moves to the previous result, wrapping from the first to the last. Example: with
        // pageCount 3 and currentPage 0, the page becomes 2 and the pager jumps there without
        // animation; from page 2, it steps to 1 with animation.
        prevLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                combinedChart.highlightValues(null);
                barChart.highlightValues(null);
                info_layout.setVisibility(View.GONE);
                topInfoLayoutF.setVisibility(View.GONE);

                // With a single result there is nothing to move to, so only the label is reset and
                // the charts stay as they are.
                if (matchedKLineLists != null) {
                    if (matchedKLineLists.size() == 1) {
                        valueText.setText(myUntils.toHalfWidth("查看结果(1/1)"));
                        return;
                    }
                }

                // When currentPage is not below pageCount, the page index is left unchanged and
                // only the chart rebind below runs.
                if (currentPage < pageCount) {
                    if (currentPage > 0) {
                        currentPage--;
                        valueText.setText(myUntils.toHalfWidth("查看结果(" + (currentPage + 1) + "/" + pageCount + ")"));
                        viewPager.setCurrentItem(currentPage, true);
                    } else {
                        currentPage = pageCount - 1;
                        valueText.setText(myUntils.toHalfWidth("查看结果(" + (currentPage + 1) + "/" + pageCount + ")"));
                        viewPager.setCurrentItem(currentPage, false);
                    }
                }

                // The main charts, match title and match percentage follow the page, while the
                // pager itself shows the historical window. matchData needs at least as many rows
                // as matchedKLineLists for these lookups.
                if (matchedKLineLists != null) {
                    if (currentPage < matchedKLineLists.size()) {
                        currentKLines = matchedKLineLists.get(currentPage);
                        bindKLineData(currentKLines);
                        // The title reads "<page number>.<field 1> <field 0>"; for example, the
                        // second page starts with "2.".
                        matchStockText.setText((currentPage + 1) + "." + matchData.get(currentPage).get(1) + " " + matchData.get(currentPage).get(0));
                        topSecurityTextF.setText(matchData.get(currentPage).get(1));
                        matchPercentText.setText("匹配度：" + matchData.get(currentPage).get(3) + "%");
                    } else {
                        MyToast.showToast(FutureKLineActivity.this, Toast.LENGTH_SHORT, "未获取到该股票信息，请稍后再试", Toast.LENGTH_SHORT);
                    }
                } else {
                    MyToast.showToast(FutureKLineActivity.this, Toast.LENGTH_SHORT, "未获取到该股票信息，请稍后再试", Toast.LENGTH_SHORT);
                }
            }
        });

        // Works like the previous button, but wraps from the last page back to 0. It runs inside a
        // try block, so any lookup failure ends in the same toast.
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                combinedChart.highlightValues(null);
                barChart.highlightValues(null);
                info_layout.setVisibility(View.GONE);
                topInfoLayoutF.setVisibility(View.GONE);

                try {
                    if (matchedKLineLists != null) {
                        if (matchedKLineLists.size() == 1) {
                            valueText.setText(myUntils.toHalfWidth("查看结果(1/1)"));
                            return;
                        }
                    }

                    if (currentPage < pageCount) {
                        if (currentPage < pageCount - 1) {
                            currentPage++;
                            valueText.setText(myUntils.toHalfWidth("查看结果(" + (currentPage + 1) + "/" + pageCount + ")"));
                            viewPager.setCurrentItem(currentPage, true);
                        } else {
                            currentPage = 0;
                            valueText.setText(myUntils.toHalfWidth("查看结果(" + (currentPage + 1) + "/" + pageCount + ")"));
                            viewPager.setCurrentItem(currentPage, false);
                        }
                    }

                    if (matchedKLineLists != null) {
                        if (currentPage < matchedKLineLists.size()) {
                            currentKLines = matchedKLineLists.get(currentPage);
                            bindKLineData(currentKLines);
                            matchStockText.setText((currentPage + 1) + "." + matchData.get(currentPage).get(1) + " " + matchData.get(currentPage).get(0));
                            topSecurityTextF.setText(matchData.get(currentPage).get(1));
                            matchPercentText.setText("匹配度：" + matchData.get(currentPage).get(3) + "%");
                        } else {
                            MyToast.showToast(FutureKLineActivity.this, Toast.LENGTH_SHORT, "未获取到该股票信息，请稍后再试", Toast.LENGTH_SHORT);
                        }
                    } else {
                        MyToast.showToast(FutureKLineActivity.this, Toast.LENGTH_SHORT, "未获取到该股票信息，请稍后再试", Toast.LENGTH_SHORT);
                    }
                } catch (Exception ex) {
                    MyToast.showToast(FutureKLineActivity.this, Toast.LENGTH_SHORT, "未获取到该股票信息，请稍后再试", Toast.LENGTH_SHORT);
                }
            }
        });

        // Dropping the old popup makes showResultPopup build a fresh one on every open, using the
        // current matchStock text.
        showResultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultPopup = null;
                showResultPopup();
            }
        });
        // The image on the no-data layout opens the mall page with GOODS_TYPE "1".
        buyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "1"));

            }
        });
    }

    /**
     * Rewrites this security's entry in the greenDAO search history for the current member. The
     * first existing record matching member and SecurityID is deleted. Then the stock list file
     * under the app's data directory is searched, and a new record is inserted for each entry
     * whose SecurityID equals securityId. A read or parse failure is printed and swallowed after
     * the delete, so the record stays absent until the next successful call.
     */
    public void refreshSearchHistory() {
        // 添加到历史记录表中
        QueryBuilder<FutureKLineSearchHistory> queryBuilder = getFutureKLineSearchHistoryDao().queryBuilder();
        String memberId = preferences.getString("member_id", null);

        // History written while logged out has a null MemberId, so a null member_id selects rows
        // with isNull instead of eq; both conditions must hold for a row to match.
        Query<FutureKLineSearchHistory> futureKLineSearchHistoryQuery = queryBuilder.where(memberId == null
                        ? FutureKLineSearchHistoryDao.Properties.MemberId.isNull()
                        : FutureKLineSearchHistoryDao.Properties.MemberId.eq(memberId), FutureKLineSearchHistoryDao
                        .Properties.SecurityID.eq(securityId))
                .build();

        // Only the first matching record is deleted; list() runs the query a second time for the
        // get.
        if (futureKLineSearchHistoryQuery.list().size() > 0) {
            getFutureKLineSearchHistoryDao().delete(futureKLineSearchHistoryQuery.list().get(0));
        }
        try {
            FileInputStream inputStream = null;
            String result = null;
            String path = "/data/data/" + getApplicationContext().getPackageName() + "/assets/gupiao.txt";
            inputStream = new FileInputStream(path);
            // The buffer is sized from available() and filled by a single read before the bytes
            // are decoded as UTF-8.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            result = new String(buffer, "UTF-8");
            JSONObject jsonObject = new JSONObject(result);
            // The file holds a JSON object whose stock_list field is read as a string and parsed
            // again as an array of objects with SecurityID, Symbol and allCell.
            String stocklist = jsonObject.getString("stock_list");
            JSONArray jsonArray = new JSONArray(stocklist);

            new GuPiaoModel();
            // Every matching entry is inserted, so duplicate SecurityIDs in the file produce
            // duplicate history rows.
            for (int i = 0; i < jsonArray.length(); i++) {
                if (securityId.equals(jsonArray.getJSONObject(i).getString("SecurityID"))) {
                    FutureKLineSearchHistory futureKLineSearchHistory = new FutureKLineSearchHistory();
                    futureKLineSearchHistory.setSecurityID(jsonArray.getJSONObject(i).getString("SecurityID"));
                    futureKLineSearchHistory.setSymbol(jsonArray.getJSONObject(i).getString("Symbol"));
                    futureKLineSearchHistory.setAllCell(jsonArray.getJSONObject(i).getString("allCell"));
                    futureKLineSearchHistory.setMemberId(preferences.getString("member_id", null));
                    getFutureKLineSearchHistoryDao().insert(futureKLineSearchHistory);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();

        }
    }

    /**
     * 设置 popup 背景透明度
     *
     * @param bgAlpha 0.0-1.0
     */
    public void setWindowAlpha(float bgAlpha) {
        // Changes the alpha of this activity's whole window. showResultPopup dims it to 0.5, and
        // the popup's dismiss listener restores 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Builds the plaintext body of the purchase request for the current security and tab type;
     * requestBuyAuth encrypts it before sending.
     */
    public String buildBuyAuthJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", "BuyNewFutureKlineAuth");
        json.put("SecurityID", securityId);
        json.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        json.put("member_id", preferences.getString("member_id", null));
        json.put("kline_type", klineType);
        json.put("phone_type", "0");
        System.out.println("BuyNewFutureKlineAuth_request=" + json.toString());
        return json.toString();
    }

    /**
     * Posts the encrypted purchase request as the form body "para=<ciphertext>" to new_url. If
     * building or encrypting throws, para is null and the post is made with that content.
     */
    private void requestBuyAuth() {
        String para;
        try {
            String json = buildBuyAuthJson();
            para = "para=" + AES.encrypt(getResources().getString(R.string.key),
                    getResources().getString(R.string.iv), json);
        } catch (Exception ex) {
            ex.printStackTrace();
            para = null;
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(para)
                .build()
                .execute(new MyBuyNewFutureKlineAuthStringCallback());
    }

    /**
     * Handles the purchase response. The body is AES-decrypted with the same key and IV resources
     * and trimmed before JSON parsing. Result "0" hides both paywall bars, "1" leads to recharge
     * through the phone-binding check, and "2" only shows the server message. Network errors and
     * parse failures are ignored.
     */
    class MyBuyNewFutureKlineAuthStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
        }

        @Override
        public void onResponse(String s, int i) {
            try {
                String traceId = getResources().getString(R.string.key);
                String iv = getResources().getString(R.string.iv);
                s = AES.decrypt(traceId, iv, s);
                s = s.trim();
                System.out.println("BuyNewFutureKlineAuth_response=" + s);

                final JSONObject json = new JSONObject(s);
                String result = json.getString("result");
                if ("0".equals(result)) {
                    proLayout.setVisibility(View.GONE);
                    orgLayout.setVisibility(View.GONE);
                    MyToast.showToast(FutureKLineActivity.this, Toast.LENGTH_SHORT, json.getString("msg"), Toast.LENGTH_SHORT);
                } else if ("1".equals(result)) {
                    // The recharge page opens inside onBindPhoneNotShown, which
                    // NetWork.checkBindPhoneThenStart calls when it does not show its bind-phone
                    // step. json is final so this callback can still read msg.
                    NetWork.checkBindPhoneThenStart(context, "SingleNBRechargeWebActivity", new NetWork.MyCallback() {
                        @Override
                        public void onBindPhoneNotShown() {
                            Intent intent = new Intent();
                            intent.setClass(FutureKLineActivity.this, SingleNBRechargeWebActivity.class);
                            startActivity(intent);

                            try {
                                MyToast.showToast(FutureKLineActivity.this, Toast.LENGTH_SHORT, json.getString("msg"), Toast.LENGTH_SHORT);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } else if ("2".equals(result)) {
                    MyToast.showToast(FutureKLineActivity.this, Toast.LENGTH_SHORT, json.getString("msg"), Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Plaintext body of the check request. It doubles as the OkHttp tag and as the message sent
     * through the service binder in onResume.
     */
    public String buildCheckJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", "CheckNewFutureKline");
        json.put("SecurityID", securityId);
        json.put("member_phone", preferences.getString("member_phone", null));
        json.put("member_id", preferences.getString("member_id", null));
        json.put("kline_type", klineType);
        json.put("phone_type", "0");
        json.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        System.out.println("CheckNewFutureKline_request=" + json.toString());
        return json.toString();
    }

    /**
     * First response of the load chain. On result "0", it starts requestSimilarStocks at once,
     * then uses data.is_hide to decide on the paywall bar: "0" hides both bars; otherwise type "1"
     * shows the pro bar and the other types show the org bar, each with a button that calls
     * requestBuyAuth. Result "1" shows the no-data layout and "2" shows the not-found image; both
     * count as loaded and release loading3.
     */
    public class MyCheckFutureKlineStringCallback extends StringCallback {
        /**
         * A network failure releases the tab guard and removes the loading overlay, leaving the
         * charts as they were.
         */
        @Override
        public void onError(Call call, Exception e, int i) {
            System.out.println("CheckNewFutureKline_onError=" + e.getMessage());
            loading3 = false;
            loadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(String s, int i) {
            try {
                String traceId = getResources().getString(R.string.key);
                String iv = getResources().getString(R.string.iv);
                s = AES.decrypt(traceId, iv, s);
                JSONObject json = new JSONObject(s);
                String result = json.getString("result");
                System.out.println("CheckNewFutureKline_response=" + s);
                if ("0".equals(result)) {
                    // loading3 stays true on this path; MyStringCallback clears it when the second
                    // response arrives.
                    requestSimilarStocks();
                    JSONObject json2 = json.getJSONObject("data");
                    String is_hide = json2.getString("is_hide");
                    if ("0".equals(is_hide)) {
                        proLayout.setVisibility(View.GONE);
                        orgLayout.setVisibility(View.GONE);
                    } else {
                        if ("1".equals(klineType)) {
                            proLayout.setVisibility(View.VISIBLE);
                            orgLayout.setVisibility(View.GONE);

                            // An empty listener makes the bar clickable, so taps on it are
                            // consumed instead of passing to views below. The button listeners are
                            // attached again on every check response, replacing the previous ones.
                            proLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                            ((TextView) findViewById(R.id.tv_pro_b3)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestBuyAuth();
                                }
                            });
                        } else {
                            proLayout.setVisibility(View.GONE);
                            orgLayout.setVisibility(View.VISIBLE);

                            orgLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                            ((TextView) findViewById(R.id.tv_org_b3)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestBuyAuth();
                                }
                            });
                        }
                    }
                } else if ("1".equals(result)) {
                    // No similar-history data: the no-data layout, whose image opens the mall
                    // page, is shown over the charts.
                    dataLoaded = true;
                    noDataLayout.setVisibility(View.VISIBLE);
                    loading3 = false;
                } else if ("2".equals(result)) {
                    // Result "2" hides both paywall bars and turns the overlay into a not-found
                    // screen; dataLoaded stops the timer on its next check.
                    dataLoaded = true;
                    proLayout.setVisibility(View.GONE);
                    orgLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    loadingImage.setImageResource(R.mipmap.img_blank_nofind);
                    loading3 = false;
                }
            } catch (Exception e) {
                // Any decrypt or parse failure releases the guard and hides the overlay, the same
                // as a network error.
                StringBuilder builder = new StringBuilder();
                builder.append("try_Error:");
                builder.append(e.getMessage());
                Log.e("FutureKLineActivity", builder.toString());
                loading3 = false;
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Body of the similar-stocks request. It is sent unencrypted and, unlike the other bodies,
     * defaults member_id to "0" when the preference is absent.
     */
    public String buildSimilarStocksJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", "getSimilarStocks2");
        json.put("kline_type", klineType);
        json.put("SecurityID", securityId);
        json.put("member_id", preferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        System.out.println("getSimilarStocks2=" + json.toString());
        return json.toString();
    }

    /**
     * Starts the load chain. It sets loading3, builds the check JSON, encrypts it with the key and
     * IV resources and posts it form-encoded as "para=<ciphertext>" to new_url. If anything throws
     * before execute, loading3 stays set and no callback runs to clear it.
     */
    private void requestCheckFutureKline() {
        loading3 = true;
        try {
            String uriAPI = getResources().getString(R.string.new_url);

            String json = buildCheckJson();

            String key = getResources().getString(R.string.key);
            String iv = getResources().getString(R.string.iv);

            //对于传送的数据进行加密后传送
            json = AES.encrypt(key, iv, json);
            //请求服务器
            String para = "para=" + json;

            // The tag is built again from the same fields, so it equals the plaintext JSON that
            // was encrypted above; the tab handlers cancel by that string.
            OkHttpUtils
                    .postString()
                    .mediaType(Constants.formUrlEncodedType)
                    .url(uriAPI)
                    .tag(buildCheckJson())
                    .content(para)
                    .build()
                    .execute(new MyCheckFutureKlineStringCallback());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Second request of the chain, sent only after a check result of "0". The raw JSON goes to
     * new_url2, tagged with itself so a tab switch can cancel it.
     */
    private void requestSimilarStocks() {
        try {
            String uriAPI = getResources().getString(R.string.new_url2);
            String json = buildSimilarStocksJson();
            OkHttpUtils
                    .postString()
                    .url(uriAPI)
                    .tag(buildSimilarStocksJson())
                    .content(json)
                    .build()
                    .execute(new MyStringCallback());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parses the similar-stocks response and hands a successful result to showMatchResult; the
     * finally block releases loading3 whatever the outcome.
     */
    class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            Log.e("FutureKLine", "onError:" + e.getMessage());
            loading3 = false;
            loadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(String s, int i) {
            // Any response counts as loaded. The timer task stops and the overlay is hidden before
            // parsing, and the not-found image is preloaded for the "2" branch.
            dataLoaded = true;
            refreshTimerTask.cancel();
            loadingLayout.setVisibility(View.GONE);
            loadingLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            loadingImage.setImageResource(R.mipmap.img_blank_nofind);
            String responseString = s;

            try {
                // Lenient mode lets Gson accept bodies that are not strictly valid JSON, such as
                // unquoted names or single-quoted strings.
                JsonReader reader = new JsonReader(new StringReader(responseString));
                reader.setLenient(true);

                Type type = new TypeToken<FutureKLineBean>() {
                }.getType();
                final FutureKLineBean bean = gson.fromJson(reader, type);

                // Result "0" means matches exist. matchSum is stored before the UI update is
                // posted with runOnUiThread, so the popup can quote it.
                if ("0".equals(bean.getResult())) {
                    noDataLayout.setVisibility(View.GONE);
                    matchSum = bean.getMatch_sum();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMatchResult(bean);
                        }
                    });
                } else if ("2".equals(bean.getResult())) {
                    // Result "2" brings the overlay back with the not-found image for both mType
                    // values.
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    if (mType == 0) {
                        loadingImage.setImageResource(R.mipmap.img_blank_nofind);
                    } else {
                        loadingImage.setImageResource(R.mipmap.img_blank_nofind);
                    }
                }
            } catch (Exception e) {
                // Parse or bind failures are only printed. The overlay is already hidden, so the
                // screen keeps whatever result was bound before.
                System.out.print("fException1=" + e);
            } finally {
                loading3 = false;
            }
        }
    }


    /**
     * Builds the forecast popup from matchStock and matchSum and shows it centred over llFuture
     * with the window dimmed. matchStock needs at least five rows of at least seven fields. Rows
     * 0-4 are the next-day, 2-, 3-, 5- and 10-day horizons. Fields 0-6 are rise probability,
     * rising, falling and flat counts, largest gain, largest loss and average change. If
     * matchStock is null, it returns before showing anything.
     */
    private void showResultPopup() {
        View popupView = View.inflate(this, R.layout.popwindow_future_kline, null);
        TextView txt_showTitle = (TextView) popupView.findViewById(R.id.txt_showTitle);
        TextView tv_show_result1 = (TextView) popupView.findViewById(R.id.tv_show_result1);
        TextView tv_show_result2 = (TextView) popupView.findViewById(R.id.tv_show_result2);
        TextView tv_show_result3 = (TextView) popupView.findViewById(R.id.tv_show_result3);
        TextView tv_show_result4 = (TextView) popupView.findViewById(R.id.tv_show_result4);
        TextView tv_show_result5 = (TextView) popupView.findViewById(R.id.tv_show_result5);
        TextView txt_show_foot = (TextView) popupView.findViewById(R.id.txt_show_foot);
        ImageView iv_voice = (ImageView) popupView.findViewById(R.id.iv_voice);

        // popup
        if (resultPopup == null) {
            // Because the click handler nulls resultPopup first, this setup runs on every open. A
            // focusable popup with a background and outside touch enabled closes when the user
            // taps outside it.
            resultPopup = new PopupWindow();
            resultPopup.setContentView(popupView);
            resultPopup.setWidth(DensityUtil.dip2px(this, 320));
            resultPopup.setHeight(DensityUtil.dip2px(this, 420));
            resultPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            //设置popup能够获取焦点
            resultPopup.setFocusable(true);
            //true：点击窗口外click事件也向activity分发。
            resultPopup.setOutsideTouchable(true);
            //设置popup能够拦截点击事件
            resultPopup.setTouchable(true);
            resultPopup.update();
        }
        // The title is filled before the null check; when matchStock is null, the popup is simply
        // never shown.
        txt_showTitle.setText(String.format("本系统运用百维云推演模组虚拟矩阵技术，应用大数据统计、云计算及透视未来算法，在历史浩瀚数据中匹配到与该品种相似走势%s只，结论如下：", String.valueOf(matchSum)));
        txt_show_foot.setText(String.format("以上所有信息均来自大数据推演，不做为投资依据，仅供参考，祝您投资长红！", String.valueOf(matchSum)));
        if (matchStock == null) {
            return;
        }
        System.out.println("match_stock.get(0) = " + String.valueOf(matchStock.get(0)));
        String text = "明日涨跌 " + "上涨概率：" + matchStock.get(0).get(0) + "%、上涨：" + matchStock.get(0).get(1) + "只、下跌：" + matchStock.get(0).get(2) + "只、横盘：" + matchStock.get(0).get(3) + "只。最大涨幅：+" + matchStock.get(0).get(4) + "%、最大跌幅：" + matchStock.get(0).get(5) + "%、平均涨跌幅：" + (matchStock.get(0).get(6).startsWith("-") ? matchStock.get(0).get(6) : matchStock.get(0).get(6)) + "%。";
        tv_show_result1.setText(text);    //第2行

        String text1 = "未来2日涨跌 " + "上涨概率：" + matchStock.get(1).get(0) + "%、上涨：" + matchStock.get(1).get(1) + "只、下跌：" + matchStock.get(1).get(2) + "只、横盘：" + matchStock.get(1).get(3) + "只。最大涨幅：+" + matchStock.get(1).get(4) + "%、最大跌幅：" + matchStock.get(1).get(5) + "%、平均涨跌幅：" + (matchStock.get(1).get(6).startsWith("-") ? matchStock.get(1).get(6) : matchStock.get(1).get(6)) + "%。";
        tv_show_result2.setText(text1);    //第3行

        String text2 = "未来3日涨跌 " + "上涨概率：" + matchStock.get(2).get(0) + "%、上涨：" + matchStock.get(2).get(1) + "只、下跌：" + matchStock.get(2).get(2) + "只、横盘：" + matchStock.get(2).get(3) + "只。最大涨幅：+" + matchStock.get(2).get(4) + "%、最大跌幅：" + matchStock.get(2).get(5) + "%、平均涨跌幅：" + (matchStock.get(2).get(6).startsWith("-") ? matchStock.get(2).get(6) : matchStock.get(2).get(6)) + "%。";
        tv_show_result3.setText(text2);    //第4行

        String text3 = "未来5日涨跌 " + "上涨概率：" + matchStock.get(3).get(0) + "%、上涨：" + matchStock.get(3).get(1) + "只、下跌：" + matchStock.get(3).get(2) + "只、横盘：" + matchStock.get(3).get(3) + "只。最大涨幅：+" + matchStock.get(3).get(4) + "%、最大跌幅：" + matchStock.get(3).get(5) + "%、平均涨跌幅：" + (matchStock.get(3).get(6).startsWith("-") ? matchStock.get(3).get(6) : matchStock.get(3).get(6)) + "%。";
        tv_show_result4.setText(text3);    //第5行

        String text4 = "未来10日涨跌 " + "上涨概率：" + matchStock.get(4).get(0) + "%、上涨：" + matchStock.get(4).get(1) + "只、下跌：" + matchStock.get(4).get(2) + "只、横盘：" + matchStock.get(4).get(3) + "只。最大涨幅：+" + matchStock.get(4).get(4) + "%、最大跌幅：" + matchStock.get(4).get(5) + "%、平均涨跌幅：" + (matchStock.get(4).get(6).startsWith("-") ? matchStock.get(4).get(6) : matchStock.get(4).get(6)) + "%。";
        tv_show_result5.setText(text4);    //第6行

        // The whole popup text, from title to footer, is joined once so the voice button reads
        // exactly what is displayed.
        final String s = txt_showTitle.getText().toString() + tv_show_result1.getText().toString() + tv_show_result2.getText().toString() +
                tv_show_result3.getText().toString() + tv_show_result4.getText().toString() + tv_show_result5.getText().toString() + txt_show_foot.getText().toString();

        // Shown only after all five rows were read, so a short matchStock throws before the popup
        // appears and the window is never dimmed.
        resultPopup.showAtLocation(llFuture, Gravity.CENTER, 0, 0);
        setWindowAlpha(0.5f);

        // Tapping the voice icon stops other app audio through ApplicationClass and speaks the
        // text, replacing anything queued; tapping while it speaks stops it. Without a usable
        // Chinese voice, it only shows a toast.
        iv_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ttsReady) {
                    if (ApplicationClass.closeAllAudioListener != null) {
                        ApplicationClass.closeAllAudioListener.closeAllAudio();
                    }
                    if (tts != null && !tts.isSpeaking()) {
                        tts.setPitch(0.1f);
                        tts.setSpeechRate(0.005f);
                        tts.speak(s, TextToSpeech.QUEUE_FLUSH, null);
                    } else {
                        tts.stop();
                    }
                } else {
                    Toast.makeText(FutureKLineActivity.this, "对不起，您的手机没有中文语音包，无法正常播放详情中的语音播报！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //监听消失恢复样式
        resultPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            //在dismiss中恢复透明度
            public void onDismiss() {
                // Restores full opacity whenever the popup closes, whether by an outside tap, the
                // back key or code.
                setWindowAlpha(1f);
            }
        });
    }

    /**
     * 获取和填充数据
     *
     * @param data
     */
    private void showMatchResult(FutureKLineBean data) {
        // Replaces all result state from a successful response. Each match_info item yields the
        // searched stock's window, used by the main charts, and the matched history window, used
        // by a new FutureKLineFragment page. The pager gets a new adapter, the first result is
        // drawn, and the label shows 1/pageCount. Any exception, such as an empty matchData or an
        // unparsable number in convertKLines, ends in the no-data toast, keeping whatever state
        // was set before it.
        try {
            matchedFragmentLists = new ArrayList<ArrayList<KLineBean>>();
            matchedKLineLists = new ArrayList<ArrayList<KLineBean>>();
            matchStock = data.getMatch_stock();
            matchData = data.getMatch_data();
            // matchData row 0 supplies the first title (fields 1 and 0) and its match percentage
            // (field 3); an empty matchData throws here and lands in the catch.
            matchStockText.setText("1." + matchData.get(0).get(1) + " " + matchData.get(0).get(0));
            topSecurityTextF.setText(matchData.get(0).get(1));
            matchPercentText.setText("匹配度：" + matchData.get(0).get(3) + "%");

            List<FutureKLineBean.MatchInfoBean> list = data.getMatch_info();
            if (list != null && list.size() > 0) {
                if (fragments != null) {
                    fragments.clear();
                } else {
                    fragments = new ArrayList<FutureKLineFragment>();
                }
                for (int i = 0; i < list.size(); i++) {
                    FutureKLineBean.MatchInfoBean matchInfoBean = list.get(i);
                    List<List<String>> currentInfos = matchInfoBean.getSearch_data();
                    List<List<String>> matchedInfos = matchInfoBean.getMatch_data();    //每个匹配历史的数据
                    // Both lists grow in step with fragments, so index i in each of the three
                    // refers to the same match.
                    matchedKLineLists.add(convertKLines(currentInfos));
                    matchedFragmentLists.add(convertKLines(matchedInfos));
                    fragments.add(new FutureKLineFragment(this, matchedFragmentLists.get(i)));
                }
                // 绑定Adapter
                pagerAdapter = new FutureKLineAdapter(getSupportFragmentManager(), fragments);
                // A new adapter on every result, together with POSITION_NONE from getItemPosition,
                // makes the pager rebuild its pages instead of reusing fragments from an older
                // result.
                viewPager.setAdapter(pagerAdapter);
                pagerAdapter.notifyDataSetChanged();

                // 绑定当前K线数据
                if (matchedKLineLists != null) {
                    // currentKLines is set before bindKLineData because averageClose reads it
                    // while the averages are computed.
                    currentKLines = matchedKLineLists.get(0);
                    bindKLineData(matchedKLineLists.get(0));
                    // Here the count equals list.size(), the number of fragments just added.
                    pageCount = viewPager.getAdapter().getCount();
                    valueText.setText(myUntils.toHalfWidth("查看结果(1/" + pageCount + ")"));
                }
            } else {
                Toast.makeText(this, "暂无数据，请稍候再试！", Toast.LENGTH_SHORT).show();
            }
            // The info arrow animation restarts on every successful bind.
            if (updownAnimation != null && infoImage != null) {
                infoImage.startAnimation(updownAnimation);
            }
        } catch (Exception fe) {
            System.out.print("fException2=" + fe);
            Toast.makeText(this, "暂无数据，请稍候再试！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 将String数据转换成KLineBean
     *
     * @param strings
     * @return
     */
    public ArrayList<KLineBean> convertKLines(List<List<String>> strings) {
        // Each row is [date, open, close, high, low, volume, ...]. Fields 8 and 9 are read as
        // change and change percent only when the row has more than nine fields; otherwise both
        // become "0.00". An empty volume string counts as 0, a null input gives an empty list, and
        // any other unparsable number throws NumberFormatException to the caller.
        ArrayList<KLineBean> kLines = new ArrayList<KLineBean>();
        if (strings != null) {
            for (int i = 0, length = strings.size(); i < length; ++i) {
                List<String> items = strings.get(i);
                KLineBean kLine = new KLineBean();
                kLine.setDate(items.get(0));
                kLine.setOpen(Float.parseFloat(items.get(1)));
                kLine.setClose(Float.parseFloat(items.get(2)));
                kLine.setHigh(Float.parseFloat(items.get(3)));
                kLine.setLow(Float.parseFloat(items.get(4)));
                kLine.setVolume(Float.parseFloat(items.get(5).equals("") ? "0" : items.get(5)));
                // A row of exactly nine fields takes the "0.00" branch, because index 9 would not
                // exist.
                if (items.size() > 9) {
                    kLine.setNote(myUntils.formatTwoDecimals(Float.parseFloat(items.get(8))));  //涨跌
                    kLine.setRemark(myUntils.formatTwoDecimals(Float.parseFloat(items.get(9)))); //涨跌幅
                } else {
                    kLine.setNote("0.00");  //涨跌
                    kLine.setRemark("0.00"); //涨跌幅
                }
                kLines.add(kLine);
            }
        }
        return kLines;
    }

    /**
     * Pager adapter over the shared fragments list. FragmentStatePagerAdapter destroys pages that
     * leave the retained range and saves their state, and POSITION_NONE makes every
     * notifyDataSetChanged rebuild all pages.
     */
    class FutureKLineAdapter extends FragmentStatePagerAdapter {

        private List<FutureKLineFragment> fragments;

        public FutureKLineAdapter(FragmentManager fm, List<FutureKLineFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Positions beyond the list, or a null list, return null.
            if (fragments != null && position < fragments.size()) {
                return fragments.get(position);
            }
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }


    /**
     * 绑定数据
     *
     * @param list
     */
    private void bindKLineData(ArrayList<KLineBean> list) {
        // 不足45条时用第一条数据补齐
        if (list.size() < 45) {
            // Example: a 40-row list gets 5 copies of row 0 inserted at the front, so the real
            // rows move to indexes 5..44. The padding changes the passed list itself, so the
            // stored entry in matchedKLineLists keeps its 45 rows and is not padded again on later
            // binds. An empty list throws at list.get(0).
            int num = 45 - list.size();
            for (int i = 0; i < num; i++) {
                list.add(0,list.get(0));
            }
        }

        // For a 45-row list, the drawn window is rows 20..44 (x 0..24); the two labels show the
        // dates of rows 20 and 39.
        beginTimeText.setText(list.get(20).getDate());
        endTimeText.setText(list.get(39).getDate());
        // 设置对应的X、Y轴的坐标
        xLabels = new ArrayList<String>();
        barColors = new ArrayList<Integer>();
        barEntries = new ArrayList<BarEntry>();
        // Formatters are replaced on each bind; xValueFormatter receives the padded row count.
        combinedYAxis.setValueFormatter(new CandleVolFormatter());
        barXAxis.setValueFormatter(new xValueFormatter(list.size()));

        // Every series and colour list is rebuilt from scratch, so nothing from the previous
        // result survives.
        candleColors = new ArrayList<Integer>();
        candleEntries = new ArrayList<CandleEntry>();
        closeEntries = new ArrayList<Entry>();
        ma5Entries = new ArrayList<Entry>();
        ma10Entries = new ArrayList<Entry>();
        ma20Entries = new ArrayList<Entry>();

        ma5Colors = new ArrayList<Integer>();
        ma10Colors = new ArrayList<Integer>();
        ma20Colors = new ArrayList<Integer>();

        // Rows up to startIndex only feed the averages. From row 20 on, each row adds one bar, one
        // candle, one price point and one point per average, all at x index i - 20; for example,
        // row 20 lands on x 0.
        for (int i = 0; i < list.size(); ++i) {
            if (i > (startIndex)) {
                xLabels.add(list.get(i).getDate());
                barEntries.add(new BarEntry((float) list.get(i).getVolume(), i - startIndex - 1));
                // The colour follows the candle body: open above close gets the decreasing colour
                // #2eba80, and open below close gets the increasing colour #ea4444, matching the
                // candle data set below.
                if (list.get(i).getOpen() > list.get(i).getClose()) {
                    barColors.add(Color.parseColor("#2eba80"));
                    candleColors.add(Color.parseColor("#2eba80"));
                } else if (list.get(i).getOpen() < list.get(i).getClose()) {
                    barColors.add(Color.parseColor("#ea4444"));
                    candleColors.add(Color.parseColor("#ea4444"));
                } else {
                    // A flat candle compares its open with the previous row's close. A gap up
                    // takes #ea4444, a gap down takes #2eba80, and no gap repeats the last colour
                    // used. The first drawn row (row 20) has no drawn predecessor, so it always
                    // gets #2eba80 when flat.
                    if (i > startIndex + 1) {
                        if (list.get(i).getOpen() > list.get(i - 1).getClose()) {
                            candleColors.add(Color.parseColor("#ea4444"));
                            barColors.add(Color.parseColor("#ea4444"));
                        } else if (list.get(i).getOpen() < list.get(i - 1).getClose()) {
                            candleColors.add(Color.parseColor("#2eba80"));
                            barColors.add(Color.parseColor("#2eba80"));
                        } else {
                            candleColors.add(candleColors.get(candleColors.size() - 1));
                            barColors.add(barColors.get(barColors.size() - 1));
                        }
                    } else {
                        candleColors.add(Color.parseColor("#2eba80"));
                        barColors.add(Color.parseColor("#2eba80"));
                    }
                }

                // CandleEntry takes the x index, high, low, open and close, in that order.
                candleEntries.add(new CandleEntry(
                        i - startIndex - 1
                        , list.get(i).getHigh()
                        , list.get(i).getLow()
                        , list.get(i).getOpen()
                        , list.get(i).getClose()
                ));

                // This series plots each row's open price at the candle's x index;
                // createMaDataSet(0, ...) styles it as the plain price line.
                closeEntries.add(new Entry(list.get(i).getOpen(), i - startIndex - 1));
            }
            // The open price is the fallback value for a window that would start before row 0; the
            // averages themselves come from close prices in currentKLines.
            addMovingAverage(i, 5, list.get(i).getOpen());
            addMovingAverage(i, 10, list.get(i).getOpen());
            addMovingAverage(i, 20, list.get(i).getOpen());
        }

        // Bar spacing of 1% keeps bars nearly touching, and highlight alpha 255 draws the selected
        // bar fully opaque in highColor.
        barDataSet = new BarDataSet(barEntries, "成交量");
        barDataSet.setBarSpacePercent(1f);
        barDataSet.setHighlightEnabled(true);
        barDataSet.setHighLightAlpha(255);
        barDataSet.setHighLightColor(ContextCompat.getColor(context, R.color.highColor));
        barDataSet.setDrawValues(false);
        barDataSet.setColors(barColors);
        // Bars and candles share xLabels, so both charts have the same x range, and a Highlight
        // from one chart maps to the same index in the other.
        barData = new BarData(xLabels, barDataSet);
        barChart.setData(barData);
        // At most 25 x values are visible, which for a 45-row list is the whole drawn window.
        barChart.setVisibleXRange(0, 25);

        candleDataSet = new CandleDataSet(candleEntries, "k线");
        candleDataSet.setDrawHorizontalHighlightIndicator(false);
        candleDataSet.setHighlightEnabled(true);
        candleDataSet.setHighLightColor(ContextCompat.getColor(context, R.color.highColor));
        candleDataSet.setValueTextSize(10f);
        candleDataSet.setDrawValues(false);
        // Increasing candles are drawn hollow (STROKE) and decreasing ones filled; setColors then
        // gives each candle its own colour from candleColors.
        candleDataSet.setDecreasingColor(Color.parseColor("#2eba80"));
        candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setIncreasingColor(Color.parseColor("#ea4444"));
        candleDataSet.setIncreasingPaintStyle(Paint.Style.STROKE);
        candleDataSet.setShadowWidth(1f);
        candleDataSet.setShadowColorSameAsCandle(true);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        candleDataSet.setColors(candleColors);    //蜡烛线的颜色

        candleData = new CandleData(xLabels, candleDataSet);
        ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
        // The order fixes each line's index in lineData: the price line first, then MA5, MA10 and
        // MA20.
        sets.add(createMaDataSet(0, closeEntries));
        sets.add(createMaDataSet(5, ma5Entries));
        sets.add(createMaDataSet(10, ma10Entries));
        sets.add(createMaDataSet(20, ma20Entries));
        // CombinedData layers the candles and the four lines on the same x labels and the left
        // axis.
        combinedData = new CombinedData(xLabels);
        lineData = new LineData(xLabels, sets);
        combinedData.setData(candleData);
        combinedData.setData(lineData);
        combinedChart.setData(combinedData);

        combinedChart.setVisibleXRange(0, 25);
        // Auto-scaling recomputes the y range from the entries in view while the charts scroll.
        combinedChart.setAutoScaleMinMaxEnabled(true);
        barChart.setAutoScaleMinMaxEnabled(true);
        combinedChart.notifyDataSetChanged();
        barChart.notifyDataSetChanged();
        combinedChart.invalidate();
        barChart.invalidate();
        // Scrolling to the last label keeps the newest rows in view whenever the data is wider
        // than the visible range.
        combinedChart.moveViewToX(xLabels.size() - 1);
        barChart.moveViewToX(xLabels.size() - 1);
        // For a 45-row list, each average has 25 points, so size - 6 is index 19, the same row
        // (row 39) whose date is shown as the end time.
        fk5Text.setText(myUntils.formatTwoDecimals(ma5Entries.get(ma5Entries.size() - 6).getVal()));
        fk10Text.setText(myUntils.formatTwoDecimals(ma10Entries.get(ma10Entries.size() - 6).getVal()));
        fk20Text.setText(myUntils.formatTwoDecimals(ma20Entries.get(ma20Entries.size() - 6).getVal()));

        combinedChart.setExtraTopOffset(15);
        // The MA value row and its background appear only once a result has been drawn.
        kfZheLayout.setVisibility(View.VISIBLE);
        kfDataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Appends one point for the given period at x index index - 20. Example: for index 25 and
     * period 5, the window is rows 21..25, so averageClose sums five closes from currentKLines and
     * divides by 5. Indexes up to startIndex add nothing, matching the drawn range, and periods
     * missing from maPeriods are skipped.
     */
    private void addMovingAverage(int index, int period, float avg) {
        if (index > startIndex) {
            if (maPeriods.get(period, 0) != 0) {
                int length = maPeriods.get(period);
                if (index >= length - 1) {
                    if (period == 5) {
                        int startInd = index - (length - 1);
                        ma5Entries.add(new Entry(averageClose(startInd, index, length), index - startIndex - 1));
                        ma5Colors.add(Color.parseColor("#ffe431"));
                    } else if (period == 10) {
                        int startInd = index - (length - 1);
                        ma10Entries.add(new Entry(averageClose(startInd, index, length), index - startIndex - 1));
                        ma10Colors.add(Color.parseColor("#31ccff"));
                    } else if (period == 20) {
                        int startInd = index - (length - 1);
                        ma20Entries.add(new Entry(averageClose(startInd, index, length), index - startIndex - 1));
                        ma20Colors.add(Color.parseColor("#f64be4"));
                    }
                } else {
                    // When the window would start before row 0, the fallback value is stored with
                    // a fully transparent colour, keeping one point per x index without a visible
                    // segment.
                    if (period == 5) {
                        ma5Entries.add(new Entry(avg, index - startIndex - 1));
                        ma5Colors.add(Color.parseColor("#00000000"));
                    } else if (period == 10) {
                        ma10Entries.add(new Entry(avg, index - startIndex - 1));
                        ma10Colors.add(Color.parseColor("#00000000"));
                    } else if (period == 20) {
                        ma20Entries.add(new Entry(avg, index - startIndex - 1));
                        ma20Colors.add(Color.parseColor("#00000000"));
                    }
                }
            }
        }
    }

    /**
     * Sums close from index s through e inclusive and divides by length. Callers pass length = e -
     * s + 1, so the result is the plain mean. It reads currentKLines, not the list passed to
     * bindKLineData.
     */
    private float averageClose(int s, int e, int length) {
        float sum = 0;
        for (int i = s; i <= e; ++i) {
            sum += currentKLines.get(i).close;
        }
        return sum / length;
    }

    /**
     * 创建均线数据集，num 为 0 时为不带均线周期的价格线
     *
     * @param num
     * @param entries
     * @return
     */
    private LineDataSet createMaDataSet(int num, ArrayList<Entry> entries) {
        // The label is num followed by the MA suffix, so the price line is labelled with 0.
        // Legends are disabled on the combined chart, so the label is never shown.
        LineDataSet lineDataSet = new LineDataSet(entries, num + "日均线");
        // Only the price line takes highlights among the lines, so a tap never selects an average;
        // the candle data set is also highlightable.
        if (num == 0) {
            lineDataSet.setHighlightEnabled(true);
            lineDataSet.setDrawHorizontalHighlightIndicator(false);
            lineDataSet.setHighLightColor(ContextCompat.getColor(context, R.color.highColor));
        } else {
            lineDataSet.setHighlightEnabled(false);
        }

        lineDataSet.setDrawValues(false);
        if (num == 0) {
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.minute_black));
        } else if (num == 5) {
            // Per-point colours let the transparent fallback points disappear; each colour list
            // has one entry per point of its series.
            lineDataSet.setColors(ma5Colors);   //设置MA的颜色
        } else if (num == 10) {
            lineDataSet.setColors(ma10Colors);
        } else if (num == 20) {
            lineDataSet.setColors(ma20Colors);
        }
        lineDataSet.setLineWidth(1f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        return lineDataSet;
    }

    /**
     * Keeps the candle chart and the volume chart on the same viewport by copying the source
     * chart's touch matrix into each linked chart on start, long-press, single-tap, fling, scale
     * and translate gestures. Double tap opens the stock detail page instead.
     */
    class CoupleChartGestureListener implements OnChartGestureListener {

        private Chart source;
        private Chart[] linkedCharts;

        public CoupleChartGestureListener(Chart source, Chart[] linkedCharts) {
            this.source = source;
            this.linkedCharts = linkedCharts;
        }

        @Override
        public void onChartGestureStart(MotionEvent motionEvent, ChartTouchListener.ChartGesture chartGesture) {
            syncViewPort();
        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        }

        @Override
        public void onChartLongPressed(MotionEvent me) {
            syncViewPort();
        }

        /**
         * Double tap marks the hint as seen in preferences, hides the ripple and opens
         * DiagnosisStockDetailActivity2 for this security through startPage, which may also finish
         * this screen depending on backNumber. launchBundle is the extras bundle read in onCreate,
         * reused and extended here.
         */
        @Override
        public void onChartDoubleTapped(MotionEvent me) {

            // 双击进入详情页
            editor.putInt("isFutureKlineFirstLoad", 1).commit();
            waveViewImageLayout.setVisibility(View.GONE);   //不显示波纹动画
            waveViewText.setTextColor(Color.parseColor("#80333333"));   //半透明黑色文字

            KLineUntils.finishDetailActivities();
            launchBundle.putString("security_id", securityId);
            launchBundle.putString("symbol", getIntent().getStringExtra("symbol"));
            launchBundle.putString("color", "3");
            launchBundle.putInt("type", 0);
            startPage(DiagnosisStockDetailActivity2.class, launchBundle);
        }

        @Override
        public void onChartSingleTapped(MotionEvent me) {
            syncViewPort();
        }

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX,
                                 float velocityY) {
            syncViewPort();
        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            syncViewPort();
        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
            syncViewPort();
        }

        /**
         * 同步视图，使得2个Chart适配同样的视野
         */
        public void syncViewPort() {

            // All nine matrix values are copied (indices 0-8 cover scale, skew, translation and
            // perspective), so the linked chart matches the source on both axes.
            float[] mv1 = new float[9];
            float[] mv2 = new float[9];

            // getValues copies the matrix into the array; edits to mv2 only reach the linked chart
            // through setValues and refresh.
            Matrix m1 = source.getViewPortHandler().getMatrixTouch();
            m1.getValues(mv1);

            for (Chart chart : linkedCharts) {
                Matrix m2 = chart.getViewPortHandler().getMatrixTouch();
                m2.getValues(mv2);

                mv2[Matrix.MSCALE_X] = mv1[Matrix.MSCALE_X];
                mv2[1] = mv1[1];
                mv2[Matrix.MTRANS_X] = mv1[Matrix.MTRANS_X];
                mv2[3] = mv1[3];
                mv2[4] = mv1[4];
                mv2[5] = mv1[5];
                mv2[6] = mv1[6];
                mv2[7] = mv1[7];
                mv2[8] = mv1[8];

                m2.setValues(mv2);

                // refresh with invalidate set to true applies the matrix within the chart's
                // translation and scale limits and redraws it.
                chart.getViewPortHandler().refresh(m2, chart, true);
            }
        }
    }


    /**
     * Configures the candle chart: horizontal dragging only, with pinch and y scaling off; no
     * legend or description; hidden x labels; and five evenly spaced y grid lines whose labels are
     * drawn in a transparent colour. Its selection listener mirrors the highlight onto barChart
     * and fills the MA texts, the marker and the info bar for the selected x index.
     */
    private void setupCombinedChart() {
        combinedChart.setNoDataText("");
        combinedChart.setDrawBorders(true);
        combinedChart.setBorderWidth(1f);
        combinedChart.setBorderColor(ContextCompat.getColor(context, R.color.FKSKlineBorderColor));
        combinedChart.setDescription("");
        combinedChart.setDragEnabled(true);
        combinedChart.setScaleYEnabled(false);
        combinedChart.setDoubleTapToZoomEnabled(false);
        combinedChart.getLegend().setEnabled(false);
        combinedXAxis = combinedChart.getXAxis();
        combinedXAxis.setDrawLabels(false);
        combinedXAxis.setDrawGridLines(false);
        combinedXAxis.setGridColor(ContextCompat.getColor(context, R.color.FKSKlineBorderColor));
        combinedXAxis.setDrawAxisLine(false);
        combinedXAxis.setTextColor(ContextCompat.getColor(context, R.color.minute_zhoutv));
        combinedXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        combinedXAxis.setSpaceBetweenLabels(15);
        combinedYAxis = combinedChart.getAxisLeft();
        combinedYAxis.setDrawLabels(false);
        combinedYAxis.setDrawGridLines(true);
        combinedYAxis.setGridColor(ContextCompat.getColor(context, R.color.FKSKlineBorderColor));
        combinedYAxis.setDrawAxisLine(false);
        combinedYAxis.setDrawLabels(true);
        combinedYAxis.setTextColor(Color.parseColor("#00000000"));
        combinedYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // The true flag forces exactly five labels spread evenly over the axis range.
        combinedYAxis.setLabelCount(5, true);
        YAxis rightAxis = combinedChart.getAxisRight();
        rightAxis.setEnabled(false);

        // With scaling off here, pinch zoom happens only on the volume chart and reaches this
        // chart through the gesture coupling.
        combinedChart.setScaleEnabled(false);
        combinedChart.setDragEnabled(true);
        combinedChart.setDragDecelerationEnabled(false);
        combinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            // 详情K线监听
            @Override
            public void onValueSelected(final Entry e, int dataSetIndex, final Highlight h) {
                // The same Highlight goes to the bar chart; since both charts use the same x
                // indexes, it lands on the matching bar.
                barChart.highlightValues(new Highlight[]{h});

                // Each MA series has one entry per x index, so e.getXIndex() addresses it
                // directly.
                fk5Text.setText(myUntils.formatWithDecimals(ma5Entries.get(e.getXIndex()).getVal(), 2));
                fk10Text.setText(myUntils.formatWithDecimals(ma10Entries.get(e.getXIndex()).getVal(), 2));
                fk20Text.setText(myUntils.formatWithDecimals(ma20Entries.get(e.getXIndex()).getVal(), 2));


                combinedChart.getVisibility();
                int w = combinedChart.getMeasuredWidth();

                combinedChart.highlightValues(new Highlight[]{h});
                // The left and top markers receive the chart's right edge and measured width. The
                // top one shows the xLabels date at the selected index, and the selected candle is
                // passed alongside.
                combinedChart.setNewLeftOfTopMarkerView(new myMarker(FutureKLineActivity.this, R.layout.fkcombinedmarker, "12345", combinedChart.getRight(), "L", w)
                        , new myMarker(FutureKLineActivity.this, R.layout.combinedmarker, xLabels.get(e.getXIndex()), combinedChart.getRight(), "T", w), candleEntries.get(e.getXIndex()));

                if (info_layout.getVisibility() == View.GONE) {
                    info_layout.setVisibility(View.VISIBLE);
                }
                // The info bar takes the bar colour at that index, so it carries the same rising
                // or falling colour as the candle.
                info_layout.setBackgroundColor(barColors.get(e.getXIndex()));
                closeText.setText(myUntils.formatWithDecimals(candleEntries.get(e.getXIndex()).getClose(), 2));
                // x index + 20 maps back to the row in currentKLines (row = x + startIndex + 1). A
                // change without a minus sign gets a leading plus.
                changeText.setText(!currentKLines.get(e.getXIndex() + 20).getNote().contains("-") ? ("+" + currentKLines.get(e.getXIndex() + 20).getNote()) : currentKLines.get(e.getXIndex() + 20).getNote());
                changePercentText.setText(!currentKLines.get(e.getXIndex() + 20).getRemark().contains("-") ? ("+" + currentKLines.get(e.getXIndex() + 20).getRemark() + "%") : (currentKLines.get(e.getXIndex() + 20).getRemark() + "%"));
            }

            // Clearing the selection removes the bar chart highlight and hides the info bar.
            @Override
            public void onNothingSelected() {
                barChart.highlightValues(null);
                if (info_layout.getVisibility() == View.VISIBLE) {
                    info_layout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Configures the volume chart: the y axis starts at 0 with only transparent min and max
     * labels, and dragging is off while scaling is on, the reverse of the candle chart; its
     * gestures still move both charts through CoupleChartGestureListener. Selecting a bar updates
     * the candle chart, the MA texts and the info bar the same way the candle listener does.
     */
    private void setupBarChart() {
        barChart.setNoDataText("");
        barChart.setDrawBorders(true);
        barChart.setBorderColor(ContextCompat.getColor(context, R.color.FKSKlineBorderColor));
        barChart.setDescription("");
        barChart.setDragEnabled(true);
        barChart.setScaleYEnabled(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.getLegend().setEnabled(false);
        barXAxis = barChart.getXAxis();
        barXAxis.setDrawLabels(false);
        barXAxis.setDrawAxisLine(false);
        barXAxis.setDrawGridLines(false);
        barXAxis.setGridColor(ContextCompat.getColor(context, R.color.FKSKlineBorderColor));
        barXAxis.setTextColor(ContextCompat.getColor(context, R.color.minute_zhoutv));
        barXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        barXAxis.setLabelsToSkip(5);
        barXAxis.setSpaceBetweenLabels(15);
        barYAxis = barChart.getAxisLeft();
        // Volume bars start from 0, so their heights compare directly.
        barYAxis.setAxisMinValue(0);
        barYAxis.setGridColor(ContextCompat.getColor(context, R.color.FKSKlineBorderColor));
        barYAxis.setDrawAxisLine(false);
        barYAxis.setDrawLabels(true);
        barYAxis.setTextColor(Color.parseColor("#00000000"));
        barYAxis.setDrawLabels(true);
        barYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        barYAxis.setShowOnlyMinMax(true);
        barChart.getAxisRight().setEnabled(false);
        barChart.setDragEnabled(false);
        barChart.setScaleEnabled(true);
        barChart.setDragDecelerationEnabled(false);
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            // 详情K线监听
            @Override
            public void onValueSelected(final Entry e, int dataSetIndex, final Highlight h) {

                combinedChart.highlightValues(new Highlight[]{h});
                fk5Text.setText(myUntils.formatWithDecimals(ma5Entries.get(e.getXIndex()).getVal(), 2));
                fk10Text.setText(myUntils.formatWithDecimals(ma10Entries.get(e.getXIndex()).getVal(), 2));
                fk20Text.setText(myUntils.formatWithDecimals(ma20Entries.get(e.getXIndex()).getVal(), 2));


                barChart.getVisibility();
                // Here the width is measured from the bar chart and passed to the markers placed
                // on the combined chart.
                int w = barChart.getMeasuredWidth();


                combinedChart.highlightValues(new Highlight[]{h});
                combinedChart.setNewLeftOfTopMarkerView(new myMarker(FutureKLineActivity.this, R.layout.fkcombinedmarker, "12345", combinedChart.getRight(), "L", w)
                        , new myMarker(FutureKLineActivity.this, R.layout.combinedmarker, xLabels.get(e.getXIndex()), combinedChart.getRight(), "T", w), candleEntries.get(e.getXIndex()));

                if (info_layout.getVisibility() == View.GONE) {
                    info_layout.setVisibility(View.VISIBLE);
                }
                info_layout.setBackgroundColor(barColors.get(e.getXIndex()));
                closeText.setText(myUntils.formatWithDecimals(candleEntries.get(e.getXIndex()).getClose(), 2));
                changeText.setText(!currentKLines.get(e.getXIndex() + 20).getNote().contains("-") ? ("+" + currentKLines.get(e.getXIndex() + 20).getNote()) : currentKLines.get(e.getXIndex() + 20).getNote());
                changePercentText.setText(!currentKLines.get(e.getXIndex() + 20).getRemark().contains("-") ? ("+" + currentKLines.get(e.getXIndex() + 20).getRemark() + "%") : (currentKLines.get(e.getXIndex() + 20).getRemark() + "%"));
            }

            @Override
            public void onNothingSelected() {
                combinedChart.highlightValues(null);
                if (info_layout.getVisibility() == View.VISIBLE) {
                    info_layout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reads security_id, mType, kline_type and backNumber from the extras and sends the first
     * check request, then creates the speech engine, whose onInit sets ttsReady. The intent must
     * carry extras, because launchBundle is dereferenced without a check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        launchBundle = getIntent().getExtras();

        securityId = launchBundle.getString("security_id");
        mType = launchBundle.getInt("mType");
        klineType = launchBundle.getString("kline_type", "0");
        backNumber = launchBundle.getInt("backNumber", 0);
        firstLoad = false;

        // This is the same branch as in the tab handlers: mType 0 also rewrites the search-history
        // record.
        if (mType == 0) {
            refreshSearchHistory();
            requestCheckFutureKline();
        } else {
            requestCheckFutureKline();
        }
        tts = new TextToSpeech(this, this);
    }

    /**
     * Each tick moves to the UI thread and counts. Once more than two ticks have passed without
     * dataLoaded, it cancels the task and the timer. Example: ticks run at about 0, 1, 2 and 3
     * seconds, and the fourth tick is the first that can cancel.
     */
    TimerTask refreshTimerTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 计数超过2次仍未加载到数据时取消定时器
                    if (elapsedTicks > 2 && !dataLoaded) {
                        timer.cancel();
                        refreshTimerTask.cancel();
                    }
                    elapsedTicks++;
                }
            });
        }
    };

    /**
     * Cancels the task and the timer with the activity; a cancelled Timer cannot schedule again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (refreshTimerTask != null) {
            refreshTimerTask.cancel();
        }
        timer.cancel();
    }

    /**
     * ttsReady becomes true only when the engine started and the Chinese locale has data; a failed
     * start leaves the flag unchanged.
     */
    @Override
    public void onInit(int status) {
        if(status == TextToSpeech.SUCCESS){
            int result = tts.setLanguage(Locale.CHINA);
            if(result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED){
                ttsReady = false;   //数据丢失或不支持
            }else{
                ttsReady = true;    //初始化成功
            }
        }
    }

    /**
     * Launches cls with the bundle. backNumber 1 first finishes the DiagnosisStockDetailActivity2
     * instance, which must then be non-null. Any non-zero backNumber finishes this activity after
     * starting the new one, so going back skips it.
     */
    @Override
    public void startPage(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);

        if (backNumber == 1) {
            DiagnosisStockDetailActivity2.instance.finish();
        }

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);

        if (backNumber != 0) {
            finish();
        }
    }

    /**
     * Sends the leave message through the application's service binder when one is bound; onResume
     * sends the check JSON the same way.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildCheckJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * The speech engine is released on every stop, and onRestart builds a new one, because a
     * shut-down engine cannot speak again.
     */
    @Override
    public void onStop(){
        super.onStop();
        tts.stop();
        tts.shutdown();
    }

    /**
     * ttsReady stays false until onInit confirms the new engine, so the voice button shows the
     * toast in the meantime.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        ttsReady = false;
        tts = new TextToSpeech(this, this);
    }

}
