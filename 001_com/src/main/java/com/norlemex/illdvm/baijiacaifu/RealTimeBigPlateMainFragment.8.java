package com.norlemex.illdvm.baijiacaifu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RedMoneyHighLowCountModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallTrendModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallcontrastModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBPUntils;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RealTimeBigPlateMainFragment extends BaseWhiteFragment implements View.OnClickListener {

    private View rootView;

    private LineChart centerMiniChart;      // 第一个折线图

    private LineChart szChart;              // 第二个折线图

    private LineChart zxbChart;             // 第三个折线图

    private XAxis firstChartXAxis, thirdChartXAxis, profitBottomXAxis; // 第一个，第三个，第二个图表X坐标轴
    private YAxis firstChartYAxis, thirdChartYAxis, profitBottomYAxis; // 第一个，第三个，第二个图表Y坐标轴

    private List<TextView> centerValueList;
    private List<TextView> centerLinePopularTexts;
    private List<View> dividerViews; // RedMoneyHighLowCount 选项条目底部分割线
    private TextView noLineAvgText;
    private TextView centerUpTextB;

    private ArrayList<String> shLabels; // 第一个图表
    private ArrayList<String> szLabels; // 第二个图表
    private ArrayList<String> zxbLabels; // 第三个图表

    private boolean hideStockCount = false; // 控制切换后布局是否显示
    private boolean connected2;
    private boolean animating = false;
    private boolean chartsEnabled;
    private boolean firstChartValueFlag;


    /**
     * 涨跌对比 (RiseAndFallcontrast)
     */
    private List<View> profitDividers;//条目底部横线
    private List<TextView> riseAndFallContrastTexts;//选项条目
    private List<LineChart> riseAndFallContrastCharts;//折线图的切换
    private List<RTBP_RiseAndFallcontrastModel> contrastList;
    private int riseAndFallContrastIndex = 0;
    // 网络状态变化广播
    private MyNetworkStateChangedReceiver receiver =  new MyNetworkStateChangedReceiver();
    /**
     * flag2 is 0 until a disconnect broadcast arrives, then 1.
     */
    private int flag2 = 0; // 网络是否断开过
    private WebSocketWorker mWebSocketWorker = null;


    private List<LineChart> chartList; // RiseAndFallTrend 折线图
    private List<LineChart> redMoneyCharts; // RedMoneyHighLowCount 折线图
    private List<TextView> redMoneyTabTexts; // RedMoneyHighLowCount TAB表 选项条目
    private List<TextView> riseAndFallTrendTabTexts; // RiseAndFallTrend TAB表 选项条目

    /**
     * RedMoneyHighLowCount
     */
    private List<TextView> day1TextViews;
    private ArrayList<String> closureDates; // Day1
    private ArrayList<String> day2Labels; // Day2
    private ArrayList<String> redMoney120minLabels; // 120min
    private ArrayList<String> barLabels2; // Day3
    private ArrayList<String> barLabels;
    private List<RTBP_RedMoneyHighLowCountModel> redMoneyDay2Models; // Day2 数据
    private List<RTBP_RedMoneyHighLowCountModel> countList;// Day3 数据
    private List<RTBP_RedMoneyHighLowCountModel> highLowModels;// 120min 数据
    private List<RTBP_RedMoneyHighLowCountModel> highLowCountModels;// Day1 数据
    /**
     * chartMode runs from 0 to 3: Day1, Day2, Day3, 120min.
     */
    private int chartMode = 0; // 当前选中的条目
    private TextView redMoneyDay1Text, redMoneyDay3Text;
    private LinearLayout redMoneyLayout;

    /**
     * RiseAndFallTrend
     */
    private List<View> riseAndFallTrendTabViews; // TAB表分割线
    private ArrayList<String> trendLabels;// 日
    private ArrayList<String> monthLabels;// 月
    private List<RTBP_RiseAndFallTrendModel> trendList;// 日数值
    private List<RTBP_RiseAndFallTrendModel> riseAndFallMonthModels;// 月数值
    private TextView closureDisplayLabel;
    private TextView noLineAvgText1;
    /**
     * riseAndFallTrendIndex is 0 for day and 1 for month, starting at 0.
     */
    private int riseAndFallTrendIndex; // 条目切换

    private LinearLayout trendLayout, riseAndFallTrendLayout, bottomLayout2;

    public class MyNetworkStateChangedReceiver extends BroadcastReceiver{
        private Context context;
        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            String action = paramIntent.getAction();
            context = paramContext;
            if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                NetworkInfo activeNetworkInfo = (NetworkInfo) paramIntent
                        .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                NetworkInfo otherNetwork = (NetworkInfo) paramIntent
                        .getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
                boolean noConnectivity = paramIntent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                paramIntent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);

                //记录网络断开
                if (noConnectivity){
                    // Once set to 1, flag2 stays 1 here; this receiver never clears it, so every
                    // later WiFi or mobile CONNECTED broadcast sends another message.
                    flag2 = 1;
                }
                // 断开后重新连上 WiFi 或移动网络时通知 Handler
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    // CONNECTIVITY_ACTION is a sticky broadcast, so registering the receiver
                    // delivers the current state at once. The flag2 check keeps that first
                    // CONNECTED broadcast from sending a message; only a connect after a recorded
                    // disconnect does.
                    if (flag2 == 1){
                        Message msg = new Message();
                        msg.what = 1;
                        finishHandler.sendMessage(msg);
                    }
                } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED
                        && flag2 == 1) {
                    Message message = new Message();
                    message.what = 1;
                    finishHandler.sendMessage(message);
                }
            }
        }

    }

    /**
     * 涨跌对比 第一个图表
     */
    private void setupFirstChart() {
        // The three contrast charts share this setup and differ only in the flag their selection
        // listener sets.
        centerMiniChart.setDrawBorders(false);
        centerMiniChart.setBorderColor(Color.parseColor("#2D3945"));
        centerMiniChart.setDescription("");
        centerMiniChart.setDragEnabled(true);
        centerMiniChart.setScaleYEnabled(false);
        centerMiniChart.setDoubleTapToZoomEnabled(false);
        centerMiniChart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        centerMiniChart.setExtraBottomOffset(0);
        centerMiniChart.setAutoScaleMinMaxEnabled(true);
        centerMiniChart.getLegend().setEnabled(false);
        firstChartXAxis = centerMiniChart.getXAxis();
        firstChartXAxis.setDrawLabels(false);
        firstChartXAxis.setDrawAxisLine(true);
        firstChartXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        firstChartXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        firstChartXAxis.setDrawGridLines(false);
        firstChartXAxis.setGridColor(Color.parseColor("#000000"));
        firstChartXAxis.setTextColor(Color.parseColor("#000000"));
        firstChartXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        firstChartYAxis = centerMiniChart.getAxisLeft();        //获取左侧Y轴 来设置部分属性
        // The minimum stays pinned at 0 while autoscaling moves the top to the visible data.
        firstChartYAxis.setAxisMinValue(0f);//Y轴最小值
        firstChartYAxis.setDrawAxisLine(false);      // 竖线
        firstChartYAxis.setDrawGridLines(false);     // 网格线
        firstChartYAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));     // 网格线
        firstChartYAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        firstChartYAxis.setDrawLabels(true);
        // INSIDE_CHART draws the labels within the plot area, so the chart keeps no left margin
        // for them.
        firstChartYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // With force set to true, exactly 4 labels are spread evenly from min to max, so label
        // values need not be round. For example, a range of 0 to 90 gives 0, 30, 60 and 90.
        firstChartYAxis.setLabelCount(4, true); //坐标数量

        centerMiniChart.getAxisRight().setEnabled(false);//不显示右侧Y轴
        centerMiniChart.setDragDecelerationEnabled(false);
        centerMiniChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                firstChartValueFlag = false;
                // The selected entry's x index picks which contrastList item is shown.
                showContrast(contrastList, entry.getXIndex());

            }

            @Override
            public void onNothingSelected() {
                chartsEnabled = true;
                // Clearing the highlight returns the display to the last entry. If contrastList is
                // empty this passes -1, the same index the tab clicks pass. contrastList must be
                // non-null before a highlight can be cleared.
                showContrast(contrastList, contrastList.size() - 1);
            }
        });
        // Returning false leaves the long press unconsumed.
        centerMiniChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
        // An empty array passes no partner charts to the listener.
        centerMiniChart.setOnChartGestureListener(new CoupleChartGestureListener(centerMiniChart, new Chart[0]));       // 图表手势
        // Each call starts a new empty label list, so earlier labels are dropped.
        shLabels = new ArrayList<>();

    }

    /**
     * 涨跌对比 第二个图表
     */
    private void setupSecondChart() {
        szChart.setDrawBorders(false);
        szChart.setBorderColor(Color.parseColor("#2D3945"));
        szChart.setDescription("");
        szChart.setDragEnabled(true);
        szChart.setScaleYEnabled(false);
        szChart.setDoubleTapToZoomEnabled(false);
        szChart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        szChart.setExtraBottomOffset(0);
        szChart.setAutoScaleMinMaxEnabled(true);
        szChart.getLegend().setEnabled(false);
        profitBottomXAxis = szChart.getXAxis();
        profitBottomXAxis.setDrawLabels(false);
        profitBottomXAxis.setDrawAxisLine(true);
        profitBottomXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        profitBottomXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        profitBottomXAxis.setDrawGridLines(false);
        profitBottomXAxis.setGridColor(Color.parseColor("#000000"));
        profitBottomXAxis.setTextColor(Color.parseColor("#000000"));
        profitBottomXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        profitBottomYAxis = szChart.getAxisLeft();        //获取左侧Y轴 来设置部分属性
        profitBottomYAxis.setAxisMinValue(0f);//Y轴最小值
        profitBottomYAxis.setDrawAxisLine(false);      // 竖线
        profitBottomYAxis.setDrawGridLines(false);     // 网格线
        profitBottomYAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));     // 网格线
        profitBottomYAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        profitBottomYAxis.setDrawLabels(true);
        profitBottomYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        profitBottomYAxis.setLabelCount(4, true); //坐标数量

        szChart.getAxisRight().setEnabled(false);//不显示右侧Y轴
        szChart.setDragDecelerationEnabled(false);
        szChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                // connected2 is false while a point on this chart is highlighted and becomes true
                // once the highlight is cleared.
                connected2 = false;
                showContrast(contrastList, entry.getXIndex());

            }

            @Override
            public void onNothingSelected() {
                connected2 = true;
                showContrast(contrastList, contrastList.size() - 1);

            }
        });
        szChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
        szChart.setOnChartGestureListener(new CoupleChartGestureListener(szChart, new Chart[0]));       // 图表手势
        szLabels = new ArrayList<>();

    }

    /**
     * 涨跌对比 第三个图表
     */
    private void setupThirdChart() {
        zxbChart.setDrawBorders(false);
        zxbChart.setBorderColor(Color.parseColor("#2D3945"));
        zxbChart.setDescription("");
        zxbChart.setDragEnabled(true);
        zxbChart.setScaleYEnabled(false);
        zxbChart.setDoubleTapToZoomEnabled(false);
        zxbChart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        zxbChart.setExtraBottomOffset(0);
        zxbChart.setAutoScaleMinMaxEnabled(true);
        zxbChart.getLegend().setEnabled(false);
        thirdChartXAxis = zxbChart.getXAxis();
        thirdChartXAxis.setDrawLabels(false);
        thirdChartXAxis.setDrawAxisLine(true);
        thirdChartXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        thirdChartXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        thirdChartXAxis.setDrawGridLines(false);
        thirdChartXAxis.setGridColor(Color.parseColor("#000000"));
        thirdChartXAxis.setTextColor(Color.parseColor("#000000"));
        thirdChartXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        thirdChartYAxis = zxbChart.getAxisLeft();        //获取左侧Y轴 来设置部分属性
        thirdChartYAxis.setAxisMinValue(0f);//Y轴最小值
        thirdChartYAxis.setDrawAxisLine(false);      // 竖线
        thirdChartYAxis.setDrawGridLines(false);     // 网格线
        thirdChartYAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));     // 网格线
        thirdChartYAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        thirdChartYAxis.setDrawLabels(true);
        thirdChartYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        thirdChartYAxis.setLabelCount(4, true); //坐标数量

        zxbChart.getAxisRight().setEnabled(false);//不显示右侧Y轴
        zxbChart.setDragDecelerationEnabled(false);
        zxbChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                // animating is false while a point on this chart is highlighted and becomes true
                // once the highlight is cleared.
                animating = false;
                showContrast(contrastList, entry.getXIndex());

            }

            @Override
            public void onNothingSelected() {
                animating = true;
                showContrast(contrastList, contrastList.size() - 1);

            }
        });
        zxbChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
        zxbChart.setOnChartGestureListener(new CoupleChartGestureListener(zxbChart, new Chart[0]));       // 图表手势
        zxbLabels = new ArrayList<>();

    }

    /**
     * startActivity
     *
     * @param mClass
     * @param bundle
     */
    public void openActivity(Class<?> mClass, Bundle bundle) {
        Intent intent = new Intent(context, mClass);
        // A null bundle is allowed; the intent then carries no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        this.startActivity(intent);
    }


    /**
     * 构建实时行情请求的 JSON 字符串
     */
    public String buildRealTimeStockRequest() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("action", "getRealTimeStock");
        // member_id falls back to "0" when preferences hold none.
        jo.put("member_id", BaseWhiteFragment.preferences.getString("member_id", "0"));
        jo.put("app_version", MyUtils.getLocalVersion(context.getApplicationContext()));
        return jo.toString();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.title_left_btn:
                getActivity().finish();
                break;
            case R.id.linear_UncompletedClosureToday_toList: // 未封板 更多
                // extras is shared across clicks. putInt replaces stock_type (0 up stop, 1 down
                // stop, 2 uncompleted closure, 3 profit effect), and any other keys already in the
                // bundle go along with every launch.
                extras.putInt("stock_type", 2);
                openActivity(RiseAndFallOfTodayActivity.class, extras);
                break;
            case R.id.linear_ProfitMakingEffect_toList: // 盈利效应 更多
                extras.putInt("stock_type", 3);
                openActivity(RiseAndFallOfTodayActivity.class, extras);
                break;
            case R.id.linear_RiseAndFallTrend_downStop: // 跌停
                extras.putInt("stock_type", 1);
                openActivity(RiseAndFallOfTodayActivity.class, extras);
                break;
            case R.id.liear_RiseAndFallTrend_upStop: // 涨停
                extras.putInt("stock_type", 0);
                openActivity(RiseAndFallOfTodayActivity.class, extras);
                break;
            case R.id.linear_RedMoneyHighLowCount_Day1:
                // The guard skips all work when the selected tab is tapped again. chartMode must
                // be set before highlightTab, which receives it. Modes 0 to 3 are Day1, Day2, Day3
                // and 120min, and each mode pairs its own label list with its own model list.
                if (chartMode != 0) {
                    chartMode = 0;
                    RTBPUntils.highlightTab(context, redMoneyTabTexts, dividerViews, redMoneyCharts, chartMode);
                    RTBPUntils.setXAxisLabels(day1TextViews, closureDates, 2);
                    // -1 is the index every tab switch passes, as opposed to an x index from a
                    // chart selection.
                    showRedMoneyCounts(highLowCountModels, -1, chartMode);
                    // redMoneyLayout is shown only when hideStockCount is true.
                    if (hideStockCount) {
                        redMoneyLayout.setVisibility(View.VISIBLE);
                    } else {
                        redMoneyLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.linear_RedMoneyHighLowCount_Day2:
                if (chartMode != 1) {
                    chartMode = 1;
                    RTBPUntils.highlightTab(context, redMoneyTabTexts, dividerViews, redMoneyCharts, chartMode);
                    System.out.println("linear_RedMoneyHighLowCount_Day2" + chartMode);
                    RTBPUntils.setXAxisLabels(day1TextViews, day2Labels, 2);
                    showRedMoneyCounts(redMoneyDay2Models, -1, chartMode);
                    if (hideStockCount) {
                        redMoneyLayout.setVisibility(View.VISIBLE);
                    } else {
                        redMoneyLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.linear_RedMoneyHighLowCount_Day3:
                if (chartMode != 2) {
                    chartMode = 2;
                    RTBPUntils.highlightTab(context, redMoneyTabTexts, dividerViews, redMoneyCharts, chartMode);
                    RTBPUntils.setXAxisLabels(day1TextViews, barLabels2, 2);
                    showRedMoneyCounts(countList, -1, chartMode);
                    if (hideStockCount) {
                        redMoneyLayout.setVisibility(View.VISIBLE);
                    } else {
                        redMoneyLayout.setVisibility(View.GONE);
                    }
                }
                break;

            case R.id.liear_RedMoneyHighLowCount_120min:
                if (chartMode != 3) {
                    chartMode = 3;
                    RTBPUntils.highlightTab(context, redMoneyTabTexts, dividerViews, redMoneyCharts, chartMode);
                    RTBPUntils.setXAxisLabels(day1TextViews, redMoney120minLabels, 2);
                    showRedMoneyCounts(highLowModels, -1, chartMode);
                    if (hideStockCount) {
                        redMoneyLayout.setVisibility(View.VISIBLE);
                    } else {
                        redMoneyLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.liear_RiseAndFallTrend_Month: // 月度
                // Unlike the day tab, the month tab always hides riseAndFallTrendLayout, whatever
                // hideStockCount holds. highlightTab gets the literal 1 here because
                // riseAndFallTrendIndex is updated after the call.
                if (riseAndFallTrendIndex != 1) {
                    RTBPUntils.highlightTab(context, riseAndFallTrendTabTexts, riseAndFallTrendTabViews, chartList, 1);
                    riseAndFallTrendIndex = 1;
                    RTBPUntils.setXAxisLabels(centerValueList, monthLabels, 1);
                    showRiseAndFallTrend(riseAndFallMonthModels, -1);
                    riseAndFallTrendLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.linear_RiseAndFallTrend_Day: // 日度
                if (riseAndFallTrendIndex != 0) {
                    RTBPUntils.highlightTab(context, riseAndFallTrendTabTexts, riseAndFallTrendTabViews, chartList, 0);
                    riseAndFallTrendIndex = 0;
                    RTBPUntils.setXAxisLabels(centerValueList, trendLabels, 0);
                    showRiseAndFallTrend(trendList, -1);
                    // On the day tab, riseAndFallTrendLayout follows hideStockCount.
                    if (hideStockCount) {
                        riseAndFallTrendLayout.setVisibility(View.VISIBLE);
                    } else {
                        riseAndFallTrendLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.liear_RiseAndFallcontrast_All: // 全部
                // Indices 0 to 4 are All, Hu, Shen, zhong and Chuang, in the order of
                // riseAndFallContrastTexts and riseAndFallContrastCharts. Every tab passes the
                // same contrastList; only the index changes.
                if (riseAndFallContrastIndex != 0) {
                    RTBPUntils.highlightTab(context, riseAndFallContrastTexts, profitDividers, riseAndFallContrastCharts, 0);
                    riseAndFallContrastIndex = 0;
                    showContrast(contrastList, -1);
                }
                break;
            case R.id.liear_RiseAndFallcontrast_Hu: // 沪市
                if (riseAndFallContrastIndex != 1) {
                    RTBPUntils.highlightTab(context, riseAndFallContrastTexts, profitDividers, riseAndFallContrastCharts, 1);
                    riseAndFallContrastIndex = 1;
                    showContrast(contrastList, -1);
                }
                break;

            case R.id.liear_RiseAndFallcontrast_Shen: // 深市
                if (riseAndFallContrastIndex != 2) {
                    RTBPUntils.highlightTab(context, riseAndFallContrastTexts, profitDividers, riseAndFallContrastCharts, 2);
                    riseAndFallContrastIndex = 2;
                    showContrast(contrastList, -1);
                }
                break;
            case R.id.liear_RiseAndFallcontrast_zhong: // 中小板
                if (riseAndFallContrastIndex != 3) {
                    RTBPUntils.highlightTab(context, riseAndFallContrastTexts, profitDividers, riseAndFallContrastCharts, 3);
                    riseAndFallContrastIndex = 3;
                    showContrast(contrastList, -1);
                }
                break;
            case R.id.liear_RiseAndFallcontrast_Chuang: // 创业板
                if (riseAndFallContrastIndex != 4) {
                    RTBPUntils.highlightTab(context, riseAndFallContrastTexts, profitDividers, riseAndFallContrastCharts, 4);
                    riseAndFallContrastIndex = 4;
                    showContrast(contrastList, -1);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_real_time_big_plate_main, container, false);
        // context is assigned here. The chart setup methods, openActivity,
        // buildRealTimeStockRequest and the receiver registration in onStart all read it, so they
        // must run after this point.
        context = getActivity();
        bindViews();
        // This reaches a static view of DiagnosisStockDetailActivity2, which must already be set
        // when this fragment creates its view.
        DiagnosisStockDetailActivity2.detailFrameLayout.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check lets onDestroy run whether or not a worker was created. Clearing the
        // field stops the finished worker from being reached again.
        if(mWebSocketWorker != null){
            mWebSocketWorker.I();
            mWebSocketWorker = null;
        }
        context.unregisterReceiver(receiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The three-argument registerReceiver overload exists from API 26. CONNECTIVITY_ACTION is
        // sent by the system.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }

    }

}
