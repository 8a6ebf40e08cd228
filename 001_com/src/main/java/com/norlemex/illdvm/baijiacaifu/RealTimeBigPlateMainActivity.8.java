package com.norlemex.illdvm.baijiacaifu;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.custom.mPre;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_CenterLinePopularModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RedMoneyHighLowCountModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallTrendModel;
import com.norlemex.illdvm.baijiacaifu.widget.MyLoading;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 大盘人气主页面
 */
public class RealTimeBigPlateMainActivity extends BaseActivity implements View.OnClickListener{


    TextView titleLeftText;
    LinearLayout contentLayout;
    private String currentTitle;
    Random random;
    private Vibrator vibrator;
    public MyLoading loadingDialog; // loading弹窗
    private boolean isBottomEnabled;
    private boolean isBottomVisible;
    private ImageButton backButton;
    private ImageButton refreshButton;
    private mPre indicatorView;

    //--------------- 涨跌分布 --------------//
    private TextView descText;
    private BarChart distributionChart;
    private TextView downCountText;
    private TextView dateText;
    private List<Integer> highLowCounts;

    //--------------- 红盘 --------------//
    private LinearLayout contrastLayout;
    private TextView limitText;
    private View divider;
    private LinearLayout leftLayout;
    private TextView popularText3;
    private View chartFrame;
    private LinearLayout redMoneyDay3Layout;
    private TextView redMoneyDay3Text;
    private View redMoneyDay3Underline;
    private LinearLayout bottomLayout;
    private TextView bottomText2;
    private View bottomDivider;
    private List<TextView> bottomTextList;
    private List<View> bottomViewList;
    private TextView bottomText4;
    private int errorCount;
    private Type bottomType3;//红盘数据解析Type
    private TextView bottomText6;
    private TextView bottomText8;
    private TextView bottomText11;
    private TextView bottomText12;
    private TextView bottomText13;
    private TextView bottomText15;
    private TextView bottomText17;
    private List<TextView> bottomTextList3;
    private LinearLayout bottomLayout7;
    private LineChart bottomLineChart3;
    private LineChart day2Chart;
    private LineChart contrastLineChart;
    private LineChart popularLineChart3;
    //红盘人气折线图
    private List<LineChart> redMoneyCharts;
    private boolean isWebSocketReady;
    private boolean isRefreshing;
    private boolean isLoading;
    private boolean isLoadingShown;

    //--------------- 人气中位线 --------------//
    private TextView bottomText19;
    private TextView bottomText22;
    private TextView bottomText24;
    private Type centerLineType;
    private List<RTBP_CenterLinePopularModel> centerLinePopularList;
    private TextView bottomText25;
    private TextView bottomText27;
    private TextView bottomText28;
    private TextView centerLineRank4Text;
    private TextView centerLineRank5Text;
    private List<TextView> centerLineRankTexts;
    private LinearLayout centerLineEmptyLayout;
    private LineChart centerLineChart;
    private boolean centerLineLoaded;

    //--------------- WervikPopular --------------//
    private TextView centerDateText;
    private TextView centerUpText;
    private TextView centerDownText;
    private Type bottomType;
    private TextView contrastText3;
    private TextView contrastText4;
    private TextView contrastText5;
    private TextView contrastText6;
    private TextView contrastText7;
    private List<TextView> contrastTextList;
    private LinearLayout bottomLayout2;
    private LineChart centerLineChart3;
    private ArrayList<String> centerLabels;
    private XAxis plateXAxis;
    private YAxis centerYAxis;
    private ArrayList<ILineDataSet> centerDataSets;

    //--------------- 涨跌趋势 --------------//
    private TextView bottomText3;
    private LinearLayout bottomLayout4;
    private TextView bottomText5;
    private View bottomView;
    private LinearLayout headerLayout;
    private TextView bottomText9;
    private View bottomView2;
    private List<TextView> bottomTextList2;
    private List<View> bottomViewList2;
    private TextView bottomText16;
    private TextView bottomText18;
    private TextView amountText;
    private TextView bottomText23;
    private LinearLayout bottomLayout10;
    private LinearLayout bottomLayout12;
    // 当前选中的Tab索引
    private int trendTabIndex;
    private Type bottomType2;
    private TextView bottomText29;
    private TextView highCountDay1Text;
    private TextView fallCountText;
    private TextView headerText;
    private TextView headerText2;
    private List<TextView> highCountMin120Text;
    private LinearLayout bottomLayout3;
    private TextView leftCountText;
    private TextView bottomText;
    private LineChart trendChart;
    private LineChart distributionLineChart;
    private List<LineChart> bottomLineCharts;
    private boolean isBottomReady;
    private boolean isBottomShown;

    //--------------- 涨跌对比 --------------//
    private TextView bottomText7;
    private LinearLayout bottomLayout6;
    private TextView bottomText10;
    private View bottomView3;
    private LinearLayout bottomLayout8;
    private TextView bottomText14;
    private View bottomView4;
    private LinearLayout bottomLayout9;
    private TextView bottomText21;
    private View bottomView5;
    private LinearLayout bottomLayout11;
    private TextView bottomText26;
    private View bottomView6;
    private LinearLayout bottomLayout13;
    private TextView lowCountDay2Text;
    private View day2Divider;
    private List<TextView> contrastLabels;
    private List<View> contrastIndicators;
    // 当前选中的Tab索引
    private int selectedTab;
    private TextView contrastTimeText;
    private TextView contrastUpText;
    private TextView contrastDownText;
    private LinearLayout bottomLayout14;
    private LineChart centerLineChart2;
    private LineChart contrastChart2;
    private LineChart contrastChart3;
    private LineChart bottomLineChart;
    private LineChart bottomLineChart2;
    private List<LineChart> bottomLineCharts3;
    private boolean contrastAllFlag;
    private boolean contrastHuFlag;
    private boolean contrastShenFlag;
    private boolean contrastZhongFlag;
    private boolean contrastChuangFlag;

    //--------------- 今日炸板 --------------//
    private TextView closureRateText;
    private TextView closureTimeText;
    private TextView closureCountText;
    private TextView centerLineDateText;
    private LinearLayout centerLineLayout;
    private LinearLayout distributionLayout;
    private LineChart closureChart;
    private boolean closureFlag;

    //--------------- 盈利效应 --------------//
    private TextView contrastText8;
    private TextView contrastText9;
    private TextView popularText;
    private TextView popularText2;
    private LinearLayout popularLayout;
    private LinearLayout popularLayout2;
    private LineChart profitChart;



    @Override
    public void initViews() {
        // The loading dialog is created once per initViews call and kept in a public field.
        loadingDialog = MyLoading.create(this);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        random = new Random();
        gson = new Gson();
        // Starts false, while isBottomVisible is set true only at the end of this method.
        isBottomEnabled = false;
        currentTitle = "[\"joinGroupRealTime\",[\"RealTime\"]]";

        titleLeftText = (TextView) findViewById(R.id.title_textview_left);
        titleLeftText.setText("市场人气");

        //搜索框
        contentLayout = (LinearLayout) findViewById(R.id.title_ll_search);
        // Every tap on the search box starts SearchActivity, with no extras on the Intent.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SearchActivity.class);
                startActivity(intent);
            }
        });
        //返回按钮
        backButton = (ImageButton) findViewById(R.id.title_left_btn);
        // The back button is routed to this activity's onClick together with the tab layouts.
        backButton.setOnClickListener(this);

        //右侧按钮，默认隐藏，3秒内的重复点击被忽略
        refreshButton = (ImageButton) findViewById(R.id.title_right_btn);
        refreshButton.setBackgroundResource(R.drawable.ico_share_salesperson_selector);
        refreshButton.setVisibility(View.GONE);
        // The handler receives what = -1 with an empty Bundle, so no extra data travels with this
        // message.
        refreshButton.setOnClickListener(new OnDoubleClickListener(3000) {
            @Override
            public void onNoDoubleClick(View v) {
                // 发送消息
                Message message = Message.obtain();
                // Message.obtain may hand back a pooled Message, so what and the data are set
                // explicitly on every tap.
                message.what = -1;
                Bundle parms = new Bundle();
                message.setData(parms);
                scrollHandler.sendMessage(message);

            }
        });

        //----------------------------- 涨跌分布 ---------------------------//
        descText = (TextView) findViewById(R.id.txt_RiseAndFallDistributionInfo);
        distributionChart = (BarChart) findViewById(R.id.barchart_RiseAndFallDistribution);
        downCountText=(TextView)findViewById(R.id.txt_RiseAndFallDistribution_up);
        dateText=(TextView)findViewById(R.id.txt_RiseAndFallDistribution_down);

        initDistributionChart();

        //----------------------------- 红盘 ---------------------------//
        contrastLayout=(LinearLayout)findViewById(R.id.linear_RedMoneyHighLowCount_Day1);
        // The tab and link layouts all pass this activity as listener, so its onClick must tell
        // them apart by view.
        contrastLayout.setOnClickListener(this);
        limitText=(TextView)findViewById(R.id.txt_RedMoneyHighLowCount_Day1);
        divider = findViewById(R.id.Underline_RedMoneyHighLowCount_Day1);
        leftLayout=(LinearLayout)findViewById(R.id.linear_RedMoneyHighLowCount_Day2);
        leftLayout.setOnClickListener(this);
        popularText3=(TextView)findViewById(R.id.txt_RedMoneyHighLowCount_Day2);
        chartFrame = findViewById(R.id.Underline_RedMoneyHighLowCount_Day2);
        redMoneyDay3Layout=(LinearLayout)findViewById(R.id.linear_RedMoneyHighLowCount_Day3);
        redMoneyDay3Layout.setOnClickListener(this);
        redMoneyDay3Text=(TextView)findViewById(R.id.txt_RedMoneyHighLowCount_Day3);
        redMoneyDay3Underline = findViewById(R.id.Underline_RedMoneyHighLowCount_Day3);
        bottomLayout =(LinearLayout)findViewById(R.id.liear_RedMoneyHighLowCount_120min);
        bottomLayout.setOnClickListener(this);
        bottomText2=(TextView)findViewById(R.id.txt_RedMoneyHighLowCount_120min);
        bottomDivider = findViewById(R.id.Underline_RedMoneyHighLowCount_120min);

        // Index i of bottomTextList, bottomViewList and redMoneyCharts is the same tab: 0 Day1, 1
        // Day2, 2 Day3, 3 120min. Adding in a different order in any one list pairs the label,
        // underline and chart of different tabs.
        bottomTextList = new ArrayList<>();
        bottomTextList.add(limitText);
        bottomTextList.add(popularText3);
        bottomTextList.add(redMoneyDay3Text);
        bottomTextList.add(bottomText2);

        bottomViewList = new ArrayList<>();
        bottomViewList.add(divider);
        bottomViewList.add(chartFrame);
        bottomViewList.add(redMoneyDay3Underline);
        bottomViewList.add(bottomDivider);

        bottomText4=(TextView)findViewById(R.id.txt_RedMoneyHighLowCount_time);
        // Reset to zero on every initViews call.
        errorCount=0;
        // The TypeToken subclass keeps the generic element type that erasure would drop, so Gson
        // builds RTBP_RedMoneyHighLowCountModel items rather than plain maps. The Type is made
        // once here and reused for every parse.
        bottomType3 = new TypeToken<List<RTBP_RedMoneyHighLowCountModel>>() {}.getType();
        bottomText6=(TextView)findViewById(R.id.txt_RedMoneyHighLowCount_up);
        bottomText8=(TextView)findViewById(R.id.txt_RedMoneyHighLowCount_down);
        bottomText11=(TextView)findViewById(R.id.txt_RedMoneyHighLowCount_1);
        bottomText12=(TextView)findViewById(R.id.txt_RedMoneyHighLowCount_2);
        bottomText13=(TextView)findViewById(R.id.txt_RedMoneyHighLowCount_3);
        bottomText15=(TextView)findViewById(R.id.txt_RedMoneyHighLowCount_4);
        bottomText17=(TextView)findViewById(R.id.txt_RedMoneyHighLowCount_5);
        // Five rank texts in id order 1 to 5; list position 0 is the first row.
        bottomTextList3 = new ArrayList<>();
        bottomTextList3.add(bottomText11);
        bottomTextList3.add(bottomText12);
        bottomTextList3.add(bottomText13);
        bottomTextList3.add(bottomText15);
        bottomTextList3.add(bottomText17);
        bottomLayout7=(LinearLayout)findViewById(R.id.linear_RedMoneyHighLowCount_noData);
        bottomLineChart3=(LineChart)findViewById(R.id.lineChart_RedMoneyHighLowCount_day1);
        // Each setup call sits right after the findViewById of its chart, so the field is already
        // assigned when it runs. Keep that order when moving lines.
        setupRedMoneyChart0();
        day2Chart=(LineChart)findViewById(R.id.lineChart_RedMoneyHighLowCount_day2);
        setupRedMoneyChart1();
        contrastLineChart=(LineChart)findViewById(R.id.lineChart_RedMoneyHighLowCount_day3);
        setupRedMoneyChart2();
        popularLineChart3=(LineChart)findViewById(R.id.lineChart_RedMoneyHighLowCount_120min);
        setupRedMoneyChart3();
        // Same order as bottomTextList and bottomViewList. Each chart is added only after its
        // setup call, so the list holds only charts that went through setup.
        redMoneyCharts = new ArrayList<>();
        redMoneyCharts.add(bottomLineChart3);
        redMoneyCharts.add(day2Chart);
        redMoneyCharts.add(contrastLineChart);
        redMoneyCharts.add(popularLineChart3);
        // These four flags all start true before any data is requested.
        isWebSocketReady = true;
        isRefreshing  = true;
        isLoading  = true;
        isLoadingShown= true;
        //----------------------------- 人气中位线 ---------------------------//
        bottomText19 = (TextView) findViewById(R.id.txt_CenterLinePopular_time);
        bottomText22 = (TextView) findViewById(R.id.txt_CenterLinePopular_up);
        bottomText24 = (TextView) findViewById(R.id.txt_CenterLinePopular_down);
        centerLineType = new TypeToken<List<RTBP_CenterLinePopularModel>>() {}.getType();
        bottomText25 = (TextView) findViewById(R.id.txt_CenterLinePopular_1);
        bottomText27 = (TextView) findViewById(R.id.txt_CenterLinePopular_2);
        bottomText28 = (TextView) findViewById(R.id.txt_CenterLinePopular_3);
        centerLineRank4Text = (TextView) findViewById(R.id.txt_CenterLinePopular_4);
        centerLineRank5Text = (TextView) findViewById(R.id.txt_CenterLinePopular_5);
        // Same five-row layout as bottomTextList3, ordered by id suffix 1 to 5.
        centerLineRankTexts = new ArrayList<>();
        centerLineRankTexts.add(bottomText25);
        centerLineRankTexts.add(bottomText27);
        centerLineRankTexts.add(bottomText28);
        centerLineRankTexts.add(centerLineRank4Text);
        centerLineRankTexts.add(centerLineRank5Text);
        centerLineEmptyLayout=(LinearLayout)findViewById(R.id.linear_CenterLinePopular_noData);
        centerLineChart=(LineChart)findViewById(R.id.lineChart_CenterLinePopular);
        initTrendChart();
        centerLineLoaded = true;
        //----------------------------- WervikPopular ---------------------------//
        centerDateText = (TextView) findViewById(R.id.txt_WervikPopular_time);
        centerUpText = (TextView) findViewById(R.id.txt_WervikPopular_up);
        centerDownText = (TextView) findViewById(R.id.txt_WervikPopular_down);
        // This has the same element type as centerLineType, so WervikPopular data is also parsed
        // into RTBP_CenterLinePopularModel objects. The two Type objects are separate, so changing
        // one does not change the other.
        bottomType = new TypeToken<List<RTBP_CenterLinePopularModel>>() {}.getType();
        contrastText3 = (TextView) findViewById(R.id.txt_WervikPopular_1);
        contrastText4 = (TextView) findViewById(R.id.txt_WervikPopular_2);
        contrastText5 = (TextView) findViewById(R.id.txt_WervikPopular_3);
        contrastText6 = (TextView) findViewById(R.id.txt_WervikPopular_4);
        contrastText7 = (TextView) findViewById(R.id.txt_WervikPopular_5);
        // Five WervikPopular rows in id order 1 to 5, laid out like centerLineRankTexts.
        contrastTextList = new ArrayList<>();
        contrastTextList.add(contrastText3);
        contrastTextList.add(contrastText4);
        contrastTextList.add(contrastText5);
        contrastTextList.add(contrastText6);
        contrastTextList.add(contrastText7);
        bottomLayout2 = (LinearLayout) findViewById(R.id.linear_WervikPopular_noData);
        centerLineChart3 = (LineChart) findViewById(R.id.lineChart_WervikPopular);
        setupLineChart();
        //----------------------------- 涨跌趋势 ---------------------------//
        bottomText3 = (TextView) findViewById(R.id.txt_RiseAndFallTrendTitle2);
        bottomLayout4=(LinearLayout)findViewById(R.id.linear_RiseAndFallTrend_Day);
        bottomLayout4.setOnClickListener(this);
        bottomText5=(TextView)findViewById(R.id.txt_RiseAndFallTrend_Day);
        bottomView=findViewById(R.id.Underline_RiseAndFallTrend_Day);
        headerLayout=(LinearLayout)findViewById(R.id.liear_RiseAndFallTrend_Month);
        headerLayout.setOnClickListener(this);
        bottomText9=(TextView)findViewById(R.id.txt_RiseAndFallTrend_Month);
        bottomView2=findViewById(R.id.Underline_RiseAndFallTrend_Month);
        // There are two tabs, 0 Day and 1 Month. bottomTextList2, bottomViewList2 and
        // bottomLineCharts keep that order.
        bottomTextList2 = new ArrayList<>();
        bottomTextList2.add(bottomText5);
        bottomTextList2.add(bottomText9);
        bottomViewList2 = new ArrayList<>();
        bottomViewList2.add(bottomView);
        bottomViewList2.add(bottomView2);
        bottomText16 =(TextView)findViewById(R.id.txt_RiseAndFallTrend_time);
        bottomText18 =(TextView)findViewById(R.id.txt_RiseAndFallTrend_level);
        amountText =(TextView)findViewById(R.id.txt_RiseAndFallTrend_up);
        bottomText23 =(TextView)findViewById(R.id.txt_RiseAndFallTrend_down);
        bottomLayout10=(LinearLayout)findViewById(R.id.liear_RiseAndFallTrend_upStop);
        bottomLayout10.setOnClickListener(this);
        bottomLayout12=(LinearLayout)findViewById(R.id.linear_RiseAndFallTrend_downStop);
        bottomLayout12.setOnClickListener(this);
        // Starts on the Day tab, which is index 0 of the trend lists.
        trendTabIndex = 0;
        bottomType2 = new TypeToken<List<RTBP_RiseAndFallTrendModel>>() {}.getType();
        bottomText29 = (TextView) findViewById(R.id.txt_RiseAndFallTrend_1);
        highCountDay1Text = (TextView) findViewById(R.id.txt_RiseAndFallTrend_2);
        fallCountText = (TextView) findViewById(R.id.txt_RiseAndFallTrend_3);
        headerText = (TextView) findViewById(R.id.txt_RiseAndFallTrend_4);
        headerText2 = (TextView) findViewById(R.id.txt_RiseAndFallTrend_5);
        // Holds the five RiseAndFallTrend rank texts in id order 1 to 5.
        highCountMin120Text = new ArrayList<>();
        highCountMin120Text.add(bottomText29);
        highCountMin120Text.add(highCountDay1Text);
        highCountMin120Text.add(fallCountText);
        highCountMin120Text.add(headerText);
        highCountMin120Text.add(headerText2);
        bottomLayout3 = (LinearLayout) findViewById(R.id.linear_RiseAndFallTrend_noData);
        leftCountText = (TextView) findViewById(R.id.txt_RiseAndFallTrend_upStop);
        bottomText = (TextView) findViewById(R.id.txt_RiseAndFallTrend_downStop);
        trendChart = (LineChart) findViewById(R.id.lineChart_RiseAndFallTrend_day);
        setupRiseFallChart0();
        distributionLineChart = (LineChart) findViewById(R.id.lineChart_RiseAndFallTrend_month);
        setupRiseFallChart1();
        // Same Day and Month order as bottomTextList2, so one index picks both the highlighted
        // label and its chart.
        bottomLineCharts = new ArrayList<>();
        bottomLineCharts.add(trendChart);
        bottomLineCharts.add(distributionLineChart);
        isBottomReady = true;
        isBottomShown = true;
        //----------------------------- 涨跌对比 ---------------------------//
        bottomText7 = (TextView) findViewById(R.id.txt_RiseAndFallcontrastTitle2);
        bottomLayout6=(LinearLayout)findViewById(R.id.liear_RiseAndFallcontrast_All);
        bottomLayout6.setOnClickListener(this);
        bottomText10=(TextView)findViewById(R.id.txt_RiseAndFallcontrast_All);
        bottomView3=findViewById(R.id.Underline_RiseAndFallcontrast_All);
        bottomLayout8=(LinearLayout)findViewById(R.id.liear_RiseAndFallcontrast_Hu);
        bottomLayout8.setOnClickListener(this);
        bottomText14=(TextView)findViewById(R.id.txt_RiseAndFallcontrast_Hu);
        bottomView4=findViewById(R.id.Underline_RiseAndFallcontrast_Hu);
        bottomLayout9=(LinearLayout)findViewById(R.id.liear_RiseAndFallcontrast_Shen);
        bottomLayout9.setOnClickListener(this);
        bottomText21=(TextView)findViewById(R.id.txt_RiseAndFallcontrast_Shen);
        bottomView5=findViewById(R.id.Underline_RiseAndFallcontrast_Shen);
        bottomLayout11=(LinearLayout)findViewById(R.id.liear_RiseAndFallcontrast_zhong);
        bottomLayout11.setOnClickListener(this);
        bottomText26=(TextView)findViewById(R.id.txt_RiseAndFallcontrast_zhong);
        bottomView6=findViewById(R.id.Underline_RiseAndFallcontrast_zhong);
        bottomLayout13=(LinearLayout)findViewById(R.id.liear_RiseAndFallcontrast_Chuang);
        bottomLayout13.setOnClickListener(this);
        lowCountDay2Text=(TextView)findViewById(R.id.txt_RiseAndFallcontrast_Chuang);
        day2Divider=findViewById(R.id.Underline_RiseAndFallcontrast_Chuang);
        // contrastLabels, contrastIndicators and bottomLineCharts3 share one index per tab: 0 All,
        // 1 Hu, 2 Shen, 3 zhong, 4 Chuang.
        contrastLabels = new ArrayList<>();
        contrastLabels.add(bottomText10);
        contrastLabels.add(bottomText14);
        contrastLabels.add(bottomText21);
        contrastLabels.add(bottomText26);
        contrastLabels.add(lowCountDay2Text);
        contrastIndicators = new ArrayList<>();
        contrastIndicators.add(bottomView3);
        contrastIndicators.add(bottomView4);
        contrastIndicators.add(bottomView5);
        contrastIndicators.add(bottomView6);
        contrastIndicators.add(day2Divider);
        // Starts on tab 0, the All tab, which is the first entry of the three contrast lists.
        selectedTab = 0;
        contrastTimeText=(TextView)findViewById(R.id.txt_RiseAndFallcontrast_time);
        contrastUpText=(TextView)findViewById(R.id.txt_RiseAndFallcontrast_up);
        contrastDownText=(TextView)findViewById(R.id.txt_RiseAndFallcontrast_down);
        bottomLayout14=(LinearLayout)findViewById(R.id.linear_RiseAndFallcontrast_noData);
        centerLineChart2=(LineChart)findViewById(R.id.lineChart_RiseAndFallcontrast_all);
        initRiseFallChart();
        contrastChart2=(LineChart)findViewById(R.id.lineChart_RiseAndFallcontrast_hu);
        initTrendChart2();
        contrastChart3=(LineChart)findViewById(R.id.lineChart_RiseAndFallcontrast_shen);
        initThirdChart();
        bottomLineChart=(LineChart)findViewById(R.id.lineChart_RiseAndFallcontrast_zhong);
        initFourthChart();
        bottomLineChart2=(LineChart)findViewById(R.id.lineChart_RiseAndFallcontrast_chuang);
        initFifthChart();
        // Order must match contrastLabels and contrastIndicators, because one tab index is used
        // for all three lists.
        bottomLineCharts3 = new ArrayList<>();
        bottomLineCharts3.add(centerLineChart2);
        bottomLineCharts3.add(contrastChart2);
        bottomLineCharts3.add(contrastChart3);
        bottomLineCharts3.add(bottomLineChart);
        bottomLineCharts3.add(bottomLineChart2);
        // One flag per contrast tab, all starting true before the first request.
        contrastAllFlag = true;
        contrastHuFlag = true;
        contrastShenFlag = true;
        contrastZhongFlag = true;
        contrastChuangFlag = true;

        //----------------------------- 今日炸板 ---------------------------//
        closureRateText = (TextView) findViewById(R.id.txt_UncompletedClosureTodayTitle2);
        closureTimeText = (TextView) findViewById(R.id.txt_UncompletedClosureToday_time);
        closureCountText = (TextView) findViewById(R.id.txt_UncompletedClosureToday_zhaNumber);
        centerLineDateText = (TextView) findViewById(R.id.txt_UncompletedClosureToday_zhalv);

        centerLineLayout=(LinearLayout)findViewById(R.id.linear_UncompletedClosureToday_toList);
        centerLineLayout.setOnClickListener(this);
        distributionLayout=(LinearLayout)findViewById(R.id.linear_UncompletedClosureToday_noData);
        closureChart=(LineChart)findViewById(R.id.lineChart_UncompletedClosureToday);
        initUncompletedChart();
        // Starts true before the first request, like the flags of the other sections.
        closureFlag = true;
        //----------------------------- 盈利效应 ---------------------------//
        contrastText8 = (TextView) findViewById(R.id.txt_ProfitMakingEffectTitle2);
        contrastText9 = (TextView) findViewById(R.id.txt_ProfitMakingEffect_time);
        popularText = (TextView) findViewById(R.id.txt_ProfitMakingEffect_up);
        popularText2 = (TextView) findViewById(R.id.txt_ProfitMakingEffect_pre);
        popularLayout = (LinearLayout) findViewById(R.id.linear_ProfitMakingEffect_toList);
        popularLayout.setOnClickListener(this);
        popularLayout2 = (LinearLayout) findViewById(R.id.linear_ProfitMakingEffect_noData);
        profitChart = (LineChart) findViewById(R.id.lineChart_ProfitMakingEffect);
        initProfitChart();

        // Set only after every section is bound, just before the request goes out.
        isBottomVisible = true;

        // Looked up after all sections, so it is assigned before postRequest runs.
        indicatorView = (mPre) findViewById(R.id.myPre);

        // Sent last, so every view, list and parse Type above is already assigned. Nothing this
        // request leads to can meet an unset field of this screen.
        postRequest();
    }

}
