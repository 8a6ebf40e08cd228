package com.norlemex.illdvm.baijiacaifu;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norlemex.baijiacaifu.DaoMaster;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.dao.query.Query;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class KweekFragment extends BaseFragment implements View.OnClickListener {
    private String period;
    private String securityId;
    private String stockCode;
    private SQLiteDatabase database6;
    private DaoMaster daoMaster6;
    private DaoSession daoSession6;
    private DataHelper dataHelper;
    private ArrayList<String> xLabels;
    private ArrayList<KLineBean> klineBeans;
    private Boolean loadFlag;

    private ArrayList<Entry> rawEntries;
    private ArrayList<Entry> ma5Entries;
    private ArrayList<Entry> ma10Entries;
    private ArrayList<Entry> ma20Entries;
    private ArrayList<Entry> ma60Entries;
    private ArrayList<Entry> ma120Entries;
    private ArrayList<Entry> ma250Entries;

    private List<Integer> ma5Colors;
    private List<Integer> ma10Colors;
    private List<Integer> ma20Colors;
    private List<Integer> ma60Colors;
    private List<Integer> ma120Colors;
    private List<Integer> ma250Colors;

    private ArrayList<Entry> difEntries;
    private ArrayList<Entry> deaEntries;
    private List<Integer> macdColors;

    private ArrayList<Entry> bollUpperLine;
    private ArrayList<Entry> bollLowerLine;
    private ArrayList<Entry> bollMidEntries;

    private ArrayList<CandleEntry> candleEntries;

    private ArrayList<ILineDataSet> lineDataSets;
    private LineData lineData;

    private CombinedChart macdChart,mainChart;
    private BarChart volumeChart;

    private CandleData candleData;//蜡烛图

    private int coverLevel = 0;
    /**
     * Maps a fixed MA slot to the user's period for it. 0 or absent means that line is off.
     */
    private SparseArray<Integer> maPeriodMap = new SparseArray<Integer>();

    private LinearLayout maContainer, maSubContainer,chartTabLayout;
    private RelativeLayout charactIndexLayout,chartPanel,
    chargeRedBagLayout;
    private LinearLayout chargeRemindingLayout;
    private TextView chartTitleText, highlightText, statusText,
            charactIndexRedText,redBagText;
    private TextView nameText, infoText, tipText;

    private List<View> chartViewList;
    private List<Chart> allCharts;
    private XAxis maXAxis;
    private CombinedChart bollChart, kdjChart;
    private LineData bollLineData;
    private CombinedData combinedData, combinedData2;
    private CandleDataSet bodyCandleSet;
    private LinearLayout valueLayout;

    /**
     * Cleared after the next main-chart redraw.
     */
    Boolean doubleGoldActive = false;

    List<Chart> subCharts;
    List<TextView> bollTextViews,kdjTextViews;
    // MACD parameters
    private int macdLongPeriod = 26;
    private int macdShortPeriod = 12;
    private int macdSignalPeriod = 9;

    // Temporary variables
    float deaValue = 0;
    float emaShortValue = 0;
    float emaLongValue = 0;

    // 将均线周期与均线值映射到添加集合中
    private void addLineEntry(int index, int period, float val) {
        // Each key in maPeriodMap is one of the six fixed slots (5, 10, 20, 60, 120, 250) and its
        // value is the period the user set for that slot. A value of 0 or a missing key means the
        // line is off and nothing is added. Each call adds exactly one entry and one color, so the
        // entry and color lists stay the same length.
        if (maPeriodMap.get(period, 0) != 0) {  // Only show enabled MA lines
            int numValue = maPeriodMap.get(period);// 均线周期

            // The window is full only from bar numValue-1 onward. For example, with a period of 5
            // the first real average is at index 4. Earlier bars get the placeholder branch below.
            if (index >= (numValue - 1)) {

                if (period == 5) {
                    // A period of 1 at the first bar is just that bar's close.
                    if(index == 0&&numValue==1){
                        ma5Entries.add(new Entry(klineBeans.get(index).close, index));
                    }else{
                        // The last two bars do not get their own average. They repeat the previous
                        // average and are placed at x = size-3, so the list must already hold an
                        // earlier entry at this point.
                        if (index > (klineBeans.size() - 3)) {
                            ma5Entries.add(new Entry(ma5Entries.get(ma5Entries.size() - 1).getVal(), (klineBeans.size() - 3)));
                        }else{
                            // Averages closes from index-(numValue-1) through index, inclusive.
                            // For example, numValue 5 at index 7 averages bars 3 to 7.
                            ma5Entries.add(new Entry(averageClose(index - (numValue - 1), index, numValue), index));
                        }
                    }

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
                // Warm-up bars still get an entry so x positions stay aligned. The fully
                // transparent color hides them.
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
        lineDataSets = new ArrayList<ILineDataSet>();
        // The raw series always comes first. MA sets follow in fixed slot order, whatever period
        // the user set for each slot.
        lineDataSets.add(createLineDataSet("0", rawEntries));

        // 打开的均线
        if (maPeriodMap.get(5, 0) != 0) lineDataSets.add(createLineDataSet("5", ma5Entries));
        if (maPeriodMap.get(10, 0) != 0) lineDataSets.add(createLineDataSet("10", ma10Entries));
        if (maPeriodMap.get(20, 0) != 0) lineDataSets.add(createLineDataSet("20", ma20Entries));
        if (maPeriodMap.get(60, 0) != 0) lineDataSets.add(createLineDataSet("60", ma60Entries));
        if (maPeriodMap.get(120, 0) != 0) lineDataSets.add(createLineDataSet("120", ma120Entries));
        if (maPeriodMap.get(250, 0) != 0) lineDataSets.add(createLineDataSet("250", ma250Entries));
        System.out.println("lineSets=" + lineDataSets.size());
        lineData = new LineData(xLabels, lineDataSets);
        // Candles and lines share one CombinedData. Both must be set before the chart receives it.
        combinedData.setData(candleData);
        combinedData.setData(lineData);
        mainChart.setData(combinedData);
        // The data is notified before the chart, so the chart recomputes its bounds from the new
        // sets.
        combinedData.notifyDataChanged();
        mainChart.setAutoScaleMinMaxEnabled(true);
        mainChart.notifyDataSetChanged();
        mainChart.invalidate();

        // BOLL
        ArrayList<ILineDataSet> bollDataSets = new ArrayList<>();
        bollDataSets.add(createLineDataSet("0", rawEntries));
        bollDataSets.add(createLineDataSet("B20", bollMidEntries));
        bollDataSets.add(createLineDataSet("LO", bollLowerLine));
        bollDataSets.add(createLineDataSet("UP", bollUpperLine));
        bollLineData = new LineData(xLabels, bollDataSets);
        combinedData2.setData(bollLineData);
        bollChart.setData(combinedData2);
        combinedData2.notifyDataChanged();
        bollChart.notifyDataSetChanged();
        bollChart.invalidate();

        // The flag lasts for only one redraw.
        if (doubleGoldActive) {
            doubleGoldActive = false;
        }
    }

    // 切换副图指标
    private void switchSubChart(int offset) {
        // Offsets and stored flags do not match. Offset 1 (MACD) stores 2, offset 2 (KDJ) stores
        // 3, and offset 3 (volume) stores 1. Anything reading "downChartFlag" depends on this
        // mapping.
        switch (offset) {
            case 1:
                // Acts only when the target chart is hidden, so picking the chart already shown
                // changes nothing and rewrites nothing.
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
                    // The highlight text appears only with volume, and only if HAVE_HIGHLIGHT is
                    // set.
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
        // Each stored string is "slot,period", for example "20,30". An entry with no comma or a
        // non-integer period makes split or parseInt throw. maPeriodMap is not cleared first, so
        // slots missing from the set keep their earlier values.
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

                // Counts every entry whose period is not "0", whether or not its slot was
                // recognised above.
                if (!"0".equals(s.split(",")[1])) {
                    flag++;
                }
            }
        } else {
            // With nothing saved, the 5, 10, 20 and 60 lines are on. The 120 and 250 lines stay
            // off because get(…, 0) returns 0 for them.
            maPeriodMap.put(5, 5);
            maPeriodMap.put(10, 10);
            maPeriodMap.put(20, 20);
            maPeriodMap.put(60, 60);

        }
        // 六条ma线
        if (flag == 6) {
            maContainer.setOrientation(LinearLayout.VERTICAL);
            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 0, 0, 0);
            maSubContainer.setLayoutParams(layoutParams);
        } else {
            maContainer.setOrientation(LinearLayout.HORIZONTAL);
            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(myUntils.dpToPx(getActivity(),15), 0, 0, 0);
            maSubContainer.setLayoutParams(layoutParams);
        }

        // All six labels are refreshed, including disabled ones, so labels from a previous setting
        // are updated too.
        refreshMaLabels(0, 5);
        refreshMaLabels(0, 10);
        refreshMaLabels(0, 20);
        refreshMaLabels(0, 60);
        refreshMaLabels(0, 120);
        refreshMaLabels(0, 250);



    }
    private void initDatabase() {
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
        // These use the usual EMA weights, with the previous value weighted (n-1)/(n+1) and the
        // new close 2/(n+1). For n=12 that is 11/13 and 2/13. For example, a previous EMA of 10
        // and a close of 13 give 10·11/13 + 13·2/13 ≈ 10.46. Both are computed from the old values
        // before those are overwritten.
        float shortPeriodEMA = (emaShortValue * (macdShortPeriod - 1)) / (macdShortPeriod + 1) + (close * 2.0f) / (macdShortPeriod + 1);
        float longPeriodEMA = (emaLongValue * (macdLongPeriod - 1)) / (macdLongPeriod + 1) + (close * 2.0f) / (macdLongPeriod + 1);
        // The first bar seeds both EMAs with its close, which makes DIF 0 there. The weighted
        // values computed above are discarded for that bar.
        if (index == 0) {
            emaShortValue = close;
            emaLongValue = close;
        } else {
            emaShortValue = shortPeriodEMA;
            emaLongValue = longPeriodEMA;
        }
        float difValue = emaShortValue - emaLongValue;
        // Only the EMAs are reset at index 0, not deaValue. It carries over between calls, so it
        // has to be zeroed before a new series starts.
        deaValue = deaValue * (macdSignalPeriod - 1) / (macdSignalPeriod + 1) + difValue * 2 / (macdSignalPeriod + 1);
        difEntries.add(new Entry(difValue, index));
        deaEntries.add(new Entry(deaValue, index));
        // The histogram is twice DIF minus DEA. Positive bars are red, and zero or negative bars
        // are green.
        float macdValue = (difValue - deaValue) * 2;
        if (macdValue > 0) {
            macdColors.add(Color.parseColor("#ea4444"));
        } else {
            macdColors.add(Color.parseColor("#2eba80"));
        }
        return macdValue;
    }

    private void requestKLine() {
        String requestJSONString=null;
        String dataToSend = null;
        try {
            requestJSONString = buildKLineRequest();
            dataToSend =  "para="+AES.encrypt(getResources().getString(R.string.key),getResources().getString(R.string.iv),requestJSONString);
        } catch (Exception e) {
            Log.e("KweekFragment","request:"+e.getMessage());
        }

        OkHttpUtils
                .h()
                .f(Constants.formUrlEncodedType)
                .c(getResources().getString(R.string.new_url))
                .e(dataToSend)
                .d()
                .b(new MyStringCallback());

    }



    // 选择tab时
    private void onTabSelected(int position) {
        // Does nothing until K-line labels have loaded.
        if (xLabels != null) {
            ((KLineMainActivity)getActivity()).saveCharacteristicIndex(position);
            // position is zero-based, so case 6 is the sixth tab and case 16 is the sixteenth.
            switch (position + 1) {
                case 6:

                    // When the index is not unlocked, each tap toggles the reminder. The red-bag
                    // layout opens only when getCover() is "1".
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

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) charactIndexRedText.getLayoutParams();
                    layoutParams.leftMargin = myUntils.dpToPx(getActivity(),15);
                    charactIndexRedText.setLayoutParams(layoutParams);

                    switchPeriod(position, false);

                    break;
                case 16:

                    // This case is the same as case 6 except that it checks index15Enabled.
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
        KLineUntils.clearHighlights(allCharts);
        charactIndexRedText.setTextSize(11);
        charactIndexLayout.setVisibility(View.GONE);

        // Markers are given the one-based tab number. The last argument is true only when that tab
        // differs from coverLevel.
        updateMarkerViews(position + 1, forceRefresh, coverLevel != (position + 1)
        );
    }


    private void loadLocalKLine() {

        dataHelper = new DataHelper();
        // The database lookup runs off the main thread. Its result goes back through
        // messageHandler.
        new Thread(new Runnable() {

            @Override
            public void run() {

                //定义请求语句
                String req = "{\"action\":\"GetKLine\",\"type\":\"" + period + "\",\"SecurityID\":\"" + securityId + "\",\"member_id\":" + sharedPreferences.getString("member_id", "") + "}";
                Query<LocalData> query = getLocalDataDao().queryBuilder().o(LocalDataDao.Properties.Request.a(req)).c();

                Message msg = new Message();
                // what=1 carries the first cached result as msg.obj. what=2 means nothing is
                // cached for this request.
                if (query.f().size() > 0) {
                    String result = ((LocalData) query.f().get(0)).getResult();
                    msg.what = 1;
                    msg.obj = result;
                } else {
                    msg.what = 2;
                }
                messageHandler.sendMessage(msg);
                cursor.close();
            }
        }).start();
    }
    /**
     * Sums closes from start through end, both inclusive, and divides by n, not by the count.
     * Callers pass n = end-start+1. For example, closes 10, 11, 12, 13 and 14 with n=5 give 12.
     */
    private float averageClose(Integer start, Integer end, Integer n) {
        float sum = 0;
        for (int i = start; i <= end; i++) {
            sum += klineBeans.get(i).close;
        }
        return sum/n.intValue();
    }



    private void requestKLineRemote() {
        // Any exception while building or sending is only printed, and no callback fires.
        try {
            String requestJSONString = buildStockSignalRequest();
            OkHttpUtils
                    .h()
                    .c(getResources().getString(R.string.new_url2))
                    .e(requestJSONString)
                    .b(buildStockSignalRequest())
                    .d()
                    .b(new MyStringCallback3());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
