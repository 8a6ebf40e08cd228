package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.custom.mPre;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_CenterLinePopularModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RedMoneyHighLowCountModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallTrendModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RealTimeBigPlateMainFragment extends BaseWhiteFragment implements View.OnClickListener {
    private TextView riseLabel;
    private TextView centerLabel;
    private LinearLayout closureEmptyLayout;
    private TextView closureLabel;
    private boolean closureSelected;
    private LinearLayout headerLayout;
    private TextView dateLabel;
    private TextView closeLabel;
    private TextView redMoneyDay1Text;
    private List<TextView> labelViews;
    private TextView openLabel;
    private View dividerView;
    private LineChart centerLineChart;
    private TextView highLabel;
    private LinearLayout chartLayout;
    private TextView lowLabel;
    private TextView redMoneyDay2Text;
    private LineChart szChart;
    private LinearLayout footerLayout;
    private View redMoneyDay2Underline;
    private LinearLayout bottomLayout;
    private LinearLayout redMoneyDay3Layout;
    private LineChart redMoneyChart;
    private LineChart profitChart;
    private TextView redMoneyDay3Text;
    private View footerDivider;
    private LinearLayout contentLayout;
    private TextView prtZtCountText;
    private TextView noteLabel;
    private TextView dtCountText;
    private View emptyView;
    private Type listType;
    private List<LineChart> chartList;
    private List<TextView> redMoneyTabTexts;
    private LinearLayout chartLayout2;
    private Type riseAndFallTrendType;
    private LineChart zxbChart;
    private List<View> dividerViews;
    private TextView noLineAvgText;
    private LinearLayout riseAndFallTrendLayout;
    private TextView redMoneyTimeText;
    private LinearLayout centerLayout;
    private boolean centerSelected;
    private TextView amountLabel;
    private TextView centerHeader;
    private boolean riseAndFallTrendMonthInit;
    private TextView lowCountText;
    private View centerDivider;
    private TextView riseAndFallContrastTitle2;
    private boolean profitEffectUnselected;
    private int chartMode;
    private List<LineChart> redMoneyCharts;
    private LinearLayout centerRow;
    private LinearLayout riseAndFallContrastAllLayout;
    private Vibrator vibrator;
    private TextView redMoney1Text;
    private Type redMoneyType;
    private TextView centerValue;
    private TextView riseAndFallContrastAllText;
    Random random;
    private TextView priceLabel;
    private LinearLayout redMoneyLayout;
    private View riseAndFallTrendMonthUnderline;
    private View riseAndFallContrastAllUnderline;
    private boolean hideStockCount;
    private TextView redMoney3Text;
    private boolean highLowCountUnselected;
    private List<TextView> riseAndFallTrendTabTexts;
    private LinearLayout riseAndFallContrastHuLayout;
    private LineChart cybChart;
    private TextView profitValue;
    private boolean redMoneyChecked;
    private List<View> riseAndFallTrendTabViews;
    private TextView redMoneyTitle;
    private TextView redMoney5Text;
    private boolean countDeselected;
    private TextView centerTitle;
    private View redMoneyDivider;
    private boolean closureChecked;
    private TextView noLineText;
    private LinearLayout profitRow;
    private String joinGroupMessage;
    private List<TextView> day1TextViews;
    private TextView centerLinePopularTime;
    private TextView riseAndFallTrendUpText;
    private TextView profitMarkLabel;
    private View rootView;
    private LineChart day1Chart;
    private TextView centerLinePopularUp;
    private TextView riseAndFallTrendDownText;
    private View closureDivider;
    private TextView centerDownText;
    private LinearLayout bottomLayout2;
    private LinearLayout centerFooter;
    private TextView centerDownTextAlt;
    private LinearLayout trendLayout;
    private TextView closureNameLabel;
    private TextView centerLinePopular2Text;
    private int riseAndFallTrendIndex;
    private View redMoneyBottomDivider;
    private List<LineChart> riseAndFallContrastCharts;
    private TextView centerLinePopular3Text;
    private TextView redMoneyHeader;
    private LinearLayout closureFooter;
    private LinearLayout closureContainer;
    private TextView centerLinePopular4Text;
    private TextView riseAndFallTrend2Text;
    private TextView redMoneyTag;
    private boolean chartsEnabled;
    private TextView centerLinePopular5Text;
    private TextView centerCaption;
    private View closureFooterDivider;
    private boolean firstChartValueFlag;
    private List<TextView> centerLinePopularTexts;
    private TextView closureCaption;
    private List<TextView> riseAndFallContrastTexts;
    private boolean connected2;
    private LineChart centerLineChart2;
    private TextView redMoneyCaption;
    private List<View> profitDividers;
    private boolean animating;
    private List<TextView> centerValueList;
    private int riseAndFallContrastIndex;
    private boolean cybTabActive;
    private XAxis centerLineXAxis;
    private LineChart profitTrendChart;
    private TextView contrastTimeText;
    private TextView closeAvgText;
    private LineChart day2Chart;
    private YAxis centerLeftYAxis;
    private TextView closureFooterLabel;
    private TextView closeTimeText;
    private ArrayList<ILineDataSet> dataSets;
    private TextView centerFooterLabel;
    private TextView closureZhaNumberText;
    private LineData lineData2;
    private LineChart upDownChart;
    private TextView closeRateText;
    private TextView riseAndFallDistributionInfo;
    private ArrayList<Entry> upEntries;
    private LinearLayout centerFooterLayout;
    private TextView closureTitleLabel;
    private ArrayList<Entry> downEntries;
    private LineChart closureChart;
    private TextView statusText;
    private List<RTBP_CenterLinePopularModel> centerLinePopularList;
    private mPre preView;
    private Type centerLinePopularType;
    private BarChart barChart;
    private LinearLayout centerLinePopularNoDataLayout;
    private boolean centerLinePopularInit;
    private TextView centerTimeTextB;
    private TextView centerUpTextB;
    private LineChart day3Chart;
    private TextView centerDownTextB;
    private TextView closureDisplayLabel;
    private LineChart contrastChart;
    private LineChart centerMiniChart;

    /**
     * 初始化视图
     */
    private void bindViews() {
        // 振动
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        random = new Random();
        gson = new Gson();
        // Reset on each bind, so counts start out shown.
        hideStockCount = false;

        // Prebuilt JSON text: a two-element array holding a name and a one-element argument list.
        // It is fixed here and rebuilt on every bind.
        joinGroupMessage = "[\"joinGroupRealTime\",[\"RealTime\"]]";

        // ---- 涨跌分布 ----
        riseAndFallDistributionInfo = (TextView) rootView.findViewById(R.id.txt_RiseAndFallDistributionInfo);
        barChart = (BarChart) rootView.findViewById(R.id.barchart_RiseAndFallDistribution);
        closureTitleLabel = (TextView) rootView.findViewById(R.id.txt_RiseAndFallDistribution_up);
        statusText = (TextView) rootView.findViewById(R.id.txt_RiseAndFallDistribution_down);
        preView = (mPre) rootView.findViewById(R.id.myPre);
        // The bar chart, its labels and preView are all assigned before this call runs.
        setupRiseAndFallChart();


        // ---- 涨跌停数 ----
        headerLayout = (LinearLayout) rootView.findViewById(R.id.linear_RedMoneyHighLowCount_Day1);
        // The fragment is the click listener for every tab row, so onClick must tell the rows
        // apart by view.
        headerLayout.setOnClickListener(this);
        redMoneyDay1Text = (TextView) rootView.findViewById(R.id.txt_RedMoneyHighLowCount_Day1);
        dividerView = rootView.findViewById(R.id.Underline_RedMoneyHighLowCount_Day1);
        chartLayout = (LinearLayout) rootView.findViewById(R.id.linear_RedMoneyHighLowCount_Day2);
        chartLayout.setOnClickListener(this);
        redMoneyDay2Text = (TextView) rootView.findViewById(R.id.txt_RedMoneyHighLowCount_Day2);
        redMoneyDay2Underline = rootView.findViewById(R.id.Underline_RedMoneyHighLowCount_Day2);
        redMoneyDay3Layout = (LinearLayout) rootView.findViewById(R.id.linear_RedMoneyHighLowCount_Day3);
        redMoneyDay3Layout.setOnClickListener(this);
        redMoneyDay3Text = (TextView) rootView.findViewById(R.id.txt_RedMoneyHighLowCount_Day3);
        footerDivider = rootView.findViewById(R.id.Underline_RedMoneyHighLowCount_Day3);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.liear_RedMoneyHighLowCount_120min);
        contentLayout.setOnClickListener(this);
        noteLabel = (TextView) rootView.findViewById(R.id.txt_RedMoneyHighLowCount_120min);
        emptyView = rootView.findViewById(R.id.Underline_RedMoneyHighLowCount_120min);

        // Tab labels for the four high/low count tabs in fixed order: Day1, Day2, Day3, 120min.
        // dividerViews and redMoneyCharts are filled in the same order, so one index picks the
        // matching label, underline and chart. Keep the three lists in step when adding or moving
        // a tab.
        redMoneyTabTexts = new ArrayList<>();
        redMoneyTabTexts.add(redMoneyDay1Text);
        redMoneyTabTexts.add(redMoneyDay2Text);
        redMoneyTabTexts.add(redMoneyDay3Text);
        redMoneyTabTexts.add(noteLabel);

        dividerViews = new ArrayList<>();
        dividerViews.add(dividerView);
        dividerViews.add(redMoneyDay2Underline);
        dividerViews.add(footerDivider);
        dividerViews.add(emptyView);

        redMoneyTimeText = (TextView) rootView.findViewById(R.id.txt_RedMoneyHighLowCount_time);

        // Reset on every bind, so rebinding returns the high/low count panel to mode 0.
        chartMode = 0;
        // Gson needs a TypeToken to keep the element type of a generic List. Parsing with
        // List.class would give untyped maps instead of model objects.
        redMoneyType = new TypeToken<List<RTBP_RedMoneyHighLowCountModel>>() {
        }.getType();
        amountLabel = (TextView) rootView.findViewById(R.id.txt_RedMoneyHighLowCount_up);
        lowCountText = (TextView) rootView.findViewById(R.id.txt_RedMoneyHighLowCount_down);
        redMoney1Text = (TextView) rootView.findViewById(R.id.txt_RedMoneyHighLowCount_1);
        priceLabel = (TextView) rootView.findViewById(R.id.txt_RedMoneyHighLowCount_2);
        redMoney3Text = (TextView) rootView.findViewById(R.id.txt_RedMoneyHighLowCount_3);
        profitValue = (TextView) rootView.findViewById(R.id.txt_RedMoneyHighLowCount_4);
        redMoney5Text = (TextView) rootView.findViewById(R.id.txt_RedMoneyHighLowCount_5);

        // Five value slots that follow the _1 to _5 view ids in order. A list position maps to one
        // fixed view.
        day1TextViews = new ArrayList<>();
        day1TextViews.add(redMoney1Text);
        day1TextViews.add(priceLabel);
        day1TextViews.add(redMoney3Text);
        day1TextViews.add(profitValue);
        day1TextViews.add(redMoney5Text);

        // No-data layout for the high/low count panel. It is bound apart from the four tab charts.
        redMoneyLayout = (LinearLayout) rootView.findViewById(R.id.linear_RedMoneyHighLowCount_noData);

        // Each chart is found before its setup call, so the chart field is already assigned when
        // that call runs. Keep every lookup ahead of its setup call.
        day1Chart = (LineChart) rootView.findViewById(R.id.lineChart_RedMoneyHighLowCount_day1);
        setupHighLowCountChart();
        day2Chart = (LineChart) rootView.findViewById(R.id.lineChart_RedMoneyHighLowCount_day2);
        initRedMoneyChart();
        day3Chart = (LineChart) rootView.findViewById(R.id.lineChart_RedMoneyHighLowCount_day3);
        initRedMoneyCountChart();
        redMoneyChart = (LineChart) rootView.findViewById(R.id.lineChart_RedMoneyHighLowCount_120min);
        setupRedMoneyChart();

        // Same order as redMoneyTabTexts and dividerViews: index 0 is Day1 and index 3 is 120min.
        redMoneyCharts = new ArrayList<>();
        redMoneyCharts.add(day1Chart);
        redMoneyCharts.add(day2Chart);
        redMoneyCharts.add(day3Chart);
        redMoneyCharts.add(redMoneyChart);

        // These flags are set to true on each bind, which restores their starting state whenever
        // the views are rebound.
        highLowCountUnselected = true;
        redMoneyChecked = true;
        countDeselected = true;

        closureChecked = true;


        // ---- CenterLinePopular ----
        centerLinePopularTime = (TextView) rootView.findViewById(R.id.txt_CenterLinePopular_time);
        centerLinePopularUp = (TextView) rootView.findViewById(R.id.txt_CenterLinePopular_up);
        centerDownText = (TextView) rootView.findViewById(R.id.txt_CenterLinePopular_down);
        centerLinePopularType = new TypeToken<List<RTBP_CenterLinePopularModel>>() {
        }.getType();
        centerDownTextAlt = (TextView) rootView.findViewById(R.id.txt_CenterLinePopular_1);
        centerLinePopular2Text = (TextView) rootView.findViewById(R.id.txt_CenterLinePopular_2);
        centerLinePopular3Text = (TextView) rootView.findViewById(R.id.txt_CenterLinePopular_3);
        centerLinePopular4Text = (TextView) rootView.findViewById(R.id.txt_CenterLinePopular_4);
        centerLinePopular5Text = (TextView) rootView.findViewById(R.id.txt_CenterLinePopular_5);

        // Five slots in _1 to _5 order, matching the other five-slot lists in this fragment.
        centerLinePopularTexts = new ArrayList<>();
        centerLinePopularTexts.add(centerDownTextAlt);
        centerLinePopularTexts.add(centerLinePopular2Text);
        centerLinePopularTexts.add(centerLinePopular3Text);
        centerLinePopularTexts.add(centerLinePopular4Text);
        centerLinePopularTexts.add(centerLinePopular5Text);

        centerLinePopularNoDataLayout = (LinearLayout) rootView.findViewById(R.id.linear_CenterLinePopular_noData);
        centerLineChart2 = (LineChart) rootView.findViewById(R.id.lineChart_CenterLinePopular);
        setupCenterLineChart();
        // Set only after the chart above has been set up.
        centerLinePopularInit = true;


        // ---- WervikPopular ----
        centerTimeTextB = (TextView) rootView.findViewById(R.id.txt_WervikPopular_time);
        centerUpTextB = (TextView) rootView.findViewById(R.id.txt_WervikPopular_up);
        centerDownTextB = (TextView) rootView.findViewById(R.id.txt_WervikPopular_down);
        // Same element type as centerLinePopularType, because this panel parses into
        // RTBP_CenterLinePopularModel as well.
        listType = new TypeToken<List<RTBP_CenterLinePopularModel>>() {
        }.getType();
        closureDisplayLabel = (TextView) rootView.findViewById(R.id.txt_WervikPopular_1);
        riseLabel = (TextView) rootView.findViewById(R.id.txt_WervikPopular_2);
        centerLabel = (TextView) rootView.findViewById(R.id.txt_WervikPopular_3);
        closureLabel = (TextView) rootView.findViewById(R.id.txt_WervikPopular_4);
        dateLabel = (TextView) rootView.findViewById(R.id.txt_WervikPopular_5);

        // Five slots in _1 to _5 order, the same layout as centerLinePopularTexts.
        labelViews = new ArrayList<>();
        labelViews.add(closureDisplayLabel);
        labelViews.add(riseLabel);
        labelViews.add(centerLabel);
        labelViews.add(closureLabel);
        labelViews.add(dateLabel);

        // No-data layout for the WervikPopular panel. Its chart below has no tab list.
        chartLayout2 = (LinearLayout) rootView.findViewById(R.id.linear_WervikPopular_noData);
        centerLineChart = (LineChart) rootView.findViewById(R.id.lineChart_WervikPopular);

        initCenterChart();

        // ---- 涨跌平走势 ----
        noLineAvgText = (TextView) rootView.findViewById(R.id.txt_RiseAndFallTrendTitle2);
        centerLayout = (LinearLayout) rootView.findViewById(R.id.linear_RiseAndFallTrend_Day);
        centerLayout.setOnClickListener(this);
        centerHeader = (TextView) rootView.findViewById(R.id.txt_RiseAndFallTrend_Day);
        centerDivider = rootView.findViewById(R.id.Underline_RiseAndFallTrend_Day);
        centerRow = (LinearLayout) rootView.findViewById(R.id.liear_RiseAndFallTrend_Month);
        centerRow.setOnClickListener(this);
        centerValue = (TextView) rootView.findViewById(R.id.txt_RiseAndFallTrend_Month);
        riseAndFallTrendMonthUnderline = rootView.findViewById(R.id.Underline_RiseAndFallTrend_Month);

        // Two trend tabs, Day and then Month. riseAndFallTrendTabViews and chartList follow this
        // order, so riseAndFallTrendIndex indexes all three.
        riseAndFallTrendTabTexts = new ArrayList<>();
        riseAndFallTrendTabTexts.add(centerHeader);
        riseAndFallTrendTabTexts.add(centerValue);

        riseAndFallTrendTabViews = new ArrayList<>();
        riseAndFallTrendTabViews.add(centerDivider);
        riseAndFallTrendTabViews.add(riseAndFallTrendMonthUnderline);

        centerTitle = (TextView) rootView.findViewById(R.id.txt_RiseAndFallTrend_time);
        noLineText = (TextView) rootView.findViewById(R.id.txt_RiseAndFallTrend_level);
        riseAndFallTrendUpText = (TextView) rootView.findViewById(R.id.txt_RiseAndFallTrend_up);
        riseAndFallTrendDownText = (TextView) rootView.findViewById(R.id.txt_RiseAndFallTrend_down);
        // The up-stop and down-stop rows also take clicks, besides the two tab rows above.
        bottomLayout2 = (LinearLayout) rootView.findViewById(R.id.liear_RiseAndFallTrend_upStop);
        bottomLayout2.setOnClickListener(this);
        trendLayout = (LinearLayout) rootView.findViewById(R.id.linear_RiseAndFallTrend_downStop);
        trendLayout.setOnClickListener(this);
        // Starts at 0, which is the Day tab in riseAndFallTrendTabTexts.
        riseAndFallTrendIndex = 0;
        riseAndFallTrendType = new TypeToken<List<RTBP_RiseAndFallTrendModel>>() {
        }.getType();

        redMoneyHeader = (TextView) rootView.findViewById(R.id.txt_RiseAndFallTrend_1);
        riseAndFallTrend2Text = (TextView) rootView.findViewById(R.id.txt_RiseAndFallTrend_2);
        centerCaption = (TextView) rootView.findViewById(R.id.txt_RiseAndFallTrend_3);
        closureCaption = (TextView) rootView.findViewById(R.id.txt_RiseAndFallTrend_4);
        redMoneyCaption = (TextView) rootView.findViewById(R.id.txt_RiseAndFallTrend_5);

        // Five slots in _1 to _5 order for the trend panel.
        centerValueList = new ArrayList<>();
        centerValueList.add(redMoneyHeader);
        centerValueList.add(riseAndFallTrend2Text);
        centerValueList.add(centerCaption);
        centerValueList.add(closureCaption);
        centerValueList.add(redMoneyCaption);

        riseAndFallTrendLayout = (LinearLayout) rootView.findViewById(R.id.linear_RiseAndFallTrend_noData);

        prtZtCountText = (TextView) rootView.findViewById(R.id.txt_RiseAndFallTrend_upStop);
        dtCountText = (TextView) rootView.findViewById(R.id.txt_RiseAndFallTrend_downStop);
        profitTrendChart = (LineChart) rootView.findViewById(R.id.lineChart_RiseAndFallTrend_day);

        initRiseAndFallTrendChart();
        contrastChart = (LineChart) rootView.findViewById(R.id.lineChart_RiseAndFallTrend_month);

        initRiseAndFallTrendSecondChart();

        // Index 0 is the Day chart and index 1 is the Month chart, matching
        // riseAndFallTrendTabTexts.
        chartList = new ArrayList<>();
        chartList.add(profitTrendChart);
        chartList.add(contrastChart);

        // Set after both trend charts are set up.
        centerSelected = true;
        riseAndFallTrendMonthInit = true;

        // ---- 涨跌平对比 ----
        riseAndFallContrastTitle2 = (TextView) rootView.findViewById(R.id.txt_RiseAndFallcontrastTitle2);
        riseAndFallContrastAllLayout = (LinearLayout) rootView.findViewById(R.id.liear_RiseAndFallcontrast_All);
        riseAndFallContrastAllLayout.setOnClickListener(this);
        riseAndFallContrastAllText = (TextView) rootView.findViewById(R.id.txt_RiseAndFallcontrast_All);
        riseAndFallContrastAllUnderline = rootView.findViewById(R.id.Underline_RiseAndFallcontrast_All);
        riseAndFallContrastHuLayout = (LinearLayout) rootView.findViewById(R.id.liear_RiseAndFallcontrast_Hu);
        riseAndFallContrastHuLayout.setOnClickListener(this);
        redMoneyTitle = (TextView) rootView.findViewById(R.id.txt_RiseAndFallcontrast_Hu);
        redMoneyDivider = rootView.findViewById(R.id.Underline_RiseAndFallcontrast_Hu);
        profitRow = (LinearLayout) rootView.findViewById(R.id.liear_RiseAndFallcontrast_Shen);
        profitRow.setOnClickListener(this);
        profitMarkLabel = (TextView) rootView.findViewById(R.id.txt_RiseAndFallcontrast_Shen);
        closureDivider = rootView.findViewById(R.id.Underline_RiseAndFallcontrast_Shen);
        centerFooter = (LinearLayout) rootView.findViewById(R.id.liear_RiseAndFallcontrast_zhong);
        centerFooter.setOnClickListener(this);
        closureNameLabel = (TextView) rootView.findViewById(R.id.txt_RiseAndFallcontrast_zhong);
        redMoneyBottomDivider = rootView.findViewById(R.id.Underline_RiseAndFallcontrast_zhong);
        closureFooter = (LinearLayout) rootView.findViewById(R.id.liear_RiseAndFallcontrast_Chuang);
        closureFooter.setOnClickListener(this);
        redMoneyTag = (TextView) rootView.findViewById(R.id.txt_RiseAndFallcontrast_Chuang);
        closureFooterDivider = rootView.findViewById(R.id.Underline_RiseAndFallcontrast_Chuang);

        // Five contrast tabs in fixed order: All, Hu, Shen, zhong, Chuang. profitDividers and
        // riseAndFallContrastCharts use the same order, so riseAndFallContrastIndex selects the
        // same tab in all three.
        riseAndFallContrastTexts = new ArrayList<>();
        riseAndFallContrastTexts.add(riseAndFallContrastAllText);
        riseAndFallContrastTexts.add(redMoneyTitle);
        riseAndFallContrastTexts.add(profitMarkLabel);
        riseAndFallContrastTexts.add(closureNameLabel);
        riseAndFallContrastTexts.add(redMoneyTag);

        profitDividers = new ArrayList<>();
        profitDividers.add(riseAndFallContrastAllUnderline);
        profitDividers.add(redMoneyDivider);
        profitDividers.add(closureDivider);
        profitDividers.add(redMoneyBottomDivider);
        profitDividers.add(closureFooterDivider);

        // Starts at 0, which is the All tab in riseAndFallContrastTexts.
        riseAndFallContrastIndex = 0;
        contrastTimeText = (TextView) rootView.findViewById(R.id.txt_RiseAndFallcontrast_time);
        closureFooterLabel = (TextView) rootView.findViewById(R.id.txt_RiseAndFallcontrast_up);
        centerFooterLabel = (TextView) rootView.findViewById(R.id.txt_RiseAndFallcontrast_down);
        closureContainer = (LinearLayout) rootView.findViewById(R.id.linear_RiseAndFallcontrast_noData);

        upDownChart = (LineChart) rootView.findViewById(R.id.lineChart_RiseAndFallcontrast_all);

        initRiseAndFallContrastChart();
        centerMiniChart = (LineChart) rootView.findViewById(R.id.lineChart_RiseAndFallcontrast_hu);

        setupFirstChart();
        szChart = (LineChart) rootView.findViewById(R.id.lineChart_RiseAndFallcontrast_shen);

        setupSecondChart();
        zxbChart = (LineChart) rootView.findViewById(R.id.lineChart_RiseAndFallcontrast_zhong);

        setupThirdChart();
        cybChart = (LineChart) rootView.findViewById(R.id.lineChart_RiseAndFallcontrast_chuang);

        initSimpleLineChart();
        // Same tab order as riseAndFallContrastTexts: upDownChart is All and cybChart is Chuang.
        riseAndFallContrastCharts = new ArrayList<>();
        riseAndFallContrastCharts.add(upDownChart);
        riseAndFallContrastCharts.add(centerMiniChart);
        riseAndFallContrastCharts.add(szChart);
        riseAndFallContrastCharts.add(zxbChart);
        riseAndFallContrastCharts.add(cybChart);

        // Reset on each bind together with the contrast tab index above, so a rebind starts from
        // the same state.
        chartsEnabled = true;
        firstChartValueFlag = true;
        connected2 = true;
        animating = true;

        cybTabActive = true;


        // ---- UncompletedClosureToday ----
        closeAvgText = (TextView) rootView.findViewById(R.id.txt_UncompletedClosureTodayTitle2);
        closeTimeText = (TextView) rootView.findViewById(R.id.txt_UncompletedClosureToday_time);
        closureZhaNumberText = (TextView) rootView.findViewById(R.id.txt_UncompletedClosureToday_zhaNumber);
        closeRateText = (TextView) rootView.findViewById(R.id.txt_UncompletedClosureToday_zhalv);
        // This is the only clickable row in the closure panel. Its chart has no tabs.
        centerFooterLayout = (LinearLayout) rootView.findViewById(R.id.linear_UncompletedClosureToday_toList);
        centerFooterLayout.setOnClickListener(this);
        closureEmptyLayout = (LinearLayout) rootView.findViewById(R.id.linear_UncompletedClosureToday_noData);
        closureChart = (LineChart) rootView.findViewById(R.id.lineChart_UncompletedClosureToday);
        initClosureChart();
        // Set after the closure chart is set up.
        closureSelected = true;


        // Profit-making effect panel. In this section only the list entry row takes clicks.
        closeLabel = (TextView) rootView.findViewById(R.id.txt_ProfitMakingEffectTitle2);
        openLabel = (TextView) rootView.findViewById(R.id.txt_ProfitMakingEffect_time);
        highLabel = (TextView) rootView.findViewById(R.id.txt_ProfitMakingEffect_up);
        lowLabel = (TextView) rootView.findViewById(R.id.txt_ProfitMakingEffect_pre);
        footerLayout = (LinearLayout) rootView.findViewById(R.id.linear_ProfitMakingEffect_toList);
        footerLayout.setOnClickListener(this);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.linear_ProfitMakingEffect_noData);
        profitChart = (LineChart) rootView.findViewById(R.id.lineChart_ProfitMakingEffect);

        setupProfitEffectChart();

        profitEffectUnselected = true;

        // Request data only after every view, tab list and chart above is bound, so nothing that
        // comes back can reach a field that is still null.
        requestData();
    }
}
