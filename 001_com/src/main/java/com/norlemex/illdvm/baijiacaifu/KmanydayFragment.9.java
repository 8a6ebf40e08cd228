package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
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
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import java.util.ArrayList;
import java.util.List;

public class KmanydayFragment extends BaseFragment implements View.OnClickListener {

    private TextView ma250Value;
    private LinearLayout toolbarLayout;
    private RelativeLayout characterIndexLayout;

    private int chartFlag = 1;
    private int mainChartMode = 1;

    /**
     * Maps each MA slot (5, 10, 20, 60, 120, 250) to its configured period. A value of 0 or a
     * missing key turns that line off.
     */
    private SparseArray<Integer> maPeriods = new SparseArray<>();

    /**
     * Default MACD periods; onActivityResult replaces them from the settings result.
     */
    private int emaLongPeriod = 26;

    private int emaShortPeriod = 12;

    private int macdSignalPeriod = 9;

    /**
     * Default KDJ period and smoothing factors. addKdjEntry divides by both smoothing values.
     */
    private int kdjPeriod = 9;
    private int kdjSmoothK = 3;
    private int kdjSmoothD = 3;

    private ArrayList<KLineBean> klineBeans;
    private ArrayList<String> xLabels;

    private ArrayList<Entry> closeEntries;

    private ArrayList<Entry> ma5Entries;

    private ArrayList<Entry> ma10Entries;

    private ArrayList<Entry> ma20Entries;

    private ArrayList<Entry> ma60Entries;

    private ArrayList<Entry> ma120Entries;

    private ArrayList<Entry> ma250Entries;

    private ArrayList<Entry> kEntries;

    private ArrayList<Entry> dEntries;

    private ArrayList<Entry> jEntries;

    private ArrayList<ILineDataSet> lineDataSets2;

    private CandleDataSet candleDataSet;
    private LineData lineData2;

    private CandleData candleData;
    private CombinedData combinedData;

    private CombinedChart indexChart;

    private CombinedChart bollChart;

    private BarChart volumeChart;

    private CombinedChart macdChart;

    private CombinedChart kdjChart;
    private XAxis xAxis;

    private List<Chart> chartList;

    private CombinedChart candleChart;

    private LinearLayout bollLayout;

    private List<Integer> ma120Colors;

    private LinearLayout macdLayout;
    private LinearLayout kdjLayout;

    private LinearLayout bottomPanelP;
    private LinearLayout bottomPanelH;
    private LinearLayout bottomPanelS;

    private LinearLayout dateRowJ;

    private TextView ma5Text;
    private TextView ma10Text;
    private TextView ma20Text;
    private TextView ma60Text;
    private TextView ma120Text;
    private TextView k250Text;

    private TextView ak5Text;
    private TextView ak10Text;
    private TextView ak20Text;
    private TextView ak60Text;
    private TextView ak120Text;

    private TextView maText;
    private TextView bollText;
    TextView chartTitle;
    private TextView indicatorTab;
    private TextView kdjTitle;

    private int currentIndex;
    /**
     * The next four fields are working state for addKdjEntry: previous K, previous D, period high
     * and period low.
     */
    float maxScaleY = 50F;
    float chartWidth = 50.0F;
    float chartOffset = 0.0F;
    float chartLimit = 1000000.0F;
    float kValue = 0.0F;
    float dValue = 0.0F;
    float jValue = 0.0F;

    public void updateChartTabs() {
        // 1 shows the candle chart with MA lines and 2 shows the Bollinger chart. Any other value
        // leaves both as they are.
        if (((KLineMainActivity) getActivity()).getUpChart() == 1) {
            maText.setTextColor(ContextCompat.getColor(context, R.color.klineCharacterTextColorSel));
            bollText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
            // Views are swapped only when the target chart is hidden, so repeated calls leave an
            // already shown chart untouched.
            if (candleChart.getVisibility() == View.GONE) {
                candleChart.setVisibility(View.VISIBLE);
                bollChart.setVisibility(View.GONE);
                bottomPanelH.setVisibility(View.VISIBLE);
                bollLayout.setVisibility(View.GONE);
            }
        } else if (((KLineMainActivity) getActivity()).getUpChart() == 2) {
            maText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
            bollText.setTextColor(ContextCompat.getColor(context, R.color.klineCharacterTextColorSel));
            if (bollChart.getVisibility() == View.GONE) {
                candleChart.setVisibility(View.GONE);
                bollChart.setVisibility(View.VISIBLE);
                bottomPanelH.setVisibility(View.GONE);
                bollLayout.setVisibility(View.VISIBLE);
            }
        }
        // 1 selects volume, 2 MACD and 3 KDJ, and chartFlag and mainChartMode follow that value.
        // Any other value falls back to volume.
        if (sharedPreferences.getInt("downChartFlag", 1) == 1) {
            chartFlag = 1;
            mainChartMode = 1;
            indicatorTab.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
            chartTitle.setText("成交量");
            if (volumeChart.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.VISIBLE);
                macdChart.setVisibility(View.GONE);
                kdjChart.setVisibility(View.GONE);
                indexChart.setVisibility(View.GONE);
                bottomPanelP.setVisibility(View.GONE);
                macdLayout.setVisibility(View.GONE);
                kdjLayout.setVisibility(View.GONE);
                bottomPanelS.setVisibility(View.GONE);
            }
        } else if (sharedPreferences.getInt("downChartFlag", 1) == 2) {
            chartFlag = 2;
            mainChartMode = 2;
            indicatorTab.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
            chartTitle.setText("MACD");
            if (macdChart.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.GONE);
                macdChart.setVisibility(View.VISIBLE);
                kdjChart.setVisibility(View.GONE);
                indexChart.setVisibility(View.GONE);
                bottomPanelP.setVisibility(View.GONE);
                macdLayout.setVisibility(View.VISIBLE);
                kdjLayout.setVisibility(View.GONE);
                bottomPanelS.setVisibility(View.GONE);
            }
        } else if (sharedPreferences.getInt("downChartFlag", 1) == 3) {
            chartFlag = 3;
            mainChartMode = 3;
            indicatorTab.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
            chartTitle.setText("KDJ");
            if (kdjChart.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.GONE);
                macdChart.setVisibility(View.GONE);
                kdjChart.setVisibility(View.VISIBLE);
                indexChart.setVisibility(View.GONE);
                bottomPanelP.setVisibility(View.GONE);
                macdLayout.setVisibility(View.GONE);
                kdjLayout.setVisibility(View.VISIBLE);
                bottomPanelS.setVisibility(View.GONE);
            }
        } else {
            chartFlag = 1;
            mainChartMode = 1;
            indicatorTab.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
            chartTitle.setText("成交量");
            if (volumeChart.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.VISIBLE);
                macdChart.setVisibility(View.GONE);
                kdjChart.setVisibility(View.GONE);
                indexChart.setVisibility(View.GONE);
                bottomPanelP.setVisibility(View.GONE);
                macdLayout.setVisibility(View.GONE);
                kdjLayout.setVisibility(View.GONE);
                bottomPanelS.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Appends one K, D and J point for the day at index. State is kept in fields between calls, so
     * calls must run with index rising from 0 by one each time. kdjSmoothK and kdjSmoothD must be
     * at least 1.
     */
    public void addKdjEntry(float price, int index) {
        // highest high and lowest low over the KDJ period
        if (index > kdjPeriod - 2) {
            chartOffset = 0F;
            chartLimit = 100000F;
            for (int day = index - (kdjPeriod - 1); day <= index; day++) {
                chartOffset = Math.max(chartOffset, klineBeans.get(day).getHigh());
                chartLimit = Math.min(chartLimit, klineBeans.get(day).getLow());
            }
        } else {
            chartOffset = Math.max(chartOffset, klineBeans.get(index).getHigh());
            chartLimit = Math.min(chartLimit, klineBeans.get(index).getLow());
        }
        float rsv;
        if (index == 0) {
            rsv = 100.0F;
        } else {
            // RSV places the price between the period low and high as a percentage, so with low
            // 10, high 20 and price 18 it is 80. A flat range gives 0 instead of dividing by zero.
            rsv = chartOffset == chartLimit ? 0 : (price - chartLimit) / (chartOffset - chartLimit) * 100.0F;
        }
        // The first day uses a fixed seed for both K and D, so J equals the same seed.
        if (index == 0) {
            kValue = 55.27F;
        } else {
            // maxScaleY holds the previous K here. With kdjSmoothK 3, previous K 50 and RSV 80, K
            // is (80 + 2 * 50) / 3 = 60.
            kValue = (rsv + (kdjSmoothK - 1) * maxScaleY) / kdjSmoothK;
        }
        // Stored only after K is computed; the next call reads it as the previous K.
        maxScaleY = kValue;
        if (index == 0) {
            dValue = 55.27F;
        } else {
            // chartWidth holds the previous D. With kdjSmoothD 3, previous D 50 and K 60, D is (60
            // + 2 * 50) / 3 ≈ 53.33.
            dValue = (kValue + (kdjSmoothD - 1) * chartWidth) / kdjSmoothD;
        }
        chartWidth = dValue;
        // With K 60 and D 53.33, J is about 73.33. J is not clamped, so it can fall outside 0 to
        // 100.
        jValue = kValue * 3.0F - 2.0F * dValue;
        kEntries.add(new Entry(kValue, index));
        dEntries.add(new Entry(dValue, index));
        jEntries.add(new Entry(jValue, index));
    }

    public void updateMaLines() {
        int lineCount = 0;

        // The MA entry lists must be rebuilt before any data set or value label below reads them.
        computeMaEntries(klineBeans);

        lineDataSets2 = new ArrayList<>();

        // The close line is always the first data set and is not counted in lineCount.
        LineDataSet closeDataSet = createLineDataSet("0", closeEntries);
        lineDataSets2.add(closeDataSet);

        // A period is on when its key maps to a nonzero value. The label shows that value, not the
        // key.
        if (maPeriods.get(5, 0) != 0) {
            lineCount++;
            LineDataSet ma5DataSet = createLineDataSet("5", ma5Entries);
            lineDataSets2.add(ma5DataSet);

            ma5Text.setVisibility(View.VISIBLE);
            ma5Text.setText(getString(R.string.kLineMaText, maPeriods.get(5, 0).toString()));
            ak5Text.setVisibility(View.VISIBLE);
            // The value label shows "0.00" until currentIndex reaches the period; with period 5
            // and currentIndex 3 no average is shown. Otherwise ma5Entries must hold an entry at
            // currentIndex.
            if (currentIndex >= maPeriods.get(5, 0)) {
                ak5Text.setText(myUntils.formatTwoDecimals(ma5Entries.get(currentIndex).getVal()));
            } else {
                ak5Text.setText("0.00");
            }
        } else {
            ma5Text.setVisibility(View.GONE);
            ma5Text.setText("0.00");
            ak5Text.setVisibility(View.GONE);
        }

        if (maPeriods.get(10, 0) != 0) {
            lineCount++;
            LineDataSet ma10DataSet = createLineDataSet("10", ma10Entries);
            lineDataSets2.add(ma10DataSet);

            ma10Text.setVisibility(View.VISIBLE);
            ma10Text.setText(getString(R.string.kLineMaText, maPeriods.get(10, 0).toString()));
            ak10Text.setVisibility(View.VISIBLE);
            if (currentIndex >= maPeriods.get(10, 0)) {
                ak10Text.setText(myUntils.formatTwoDecimals(ma10Entries.get(currentIndex).getVal()));
            } else {
                ak10Text.setText("0.00");
            }
        } else {
            ma10Text.setVisibility(View.GONE);
            ma10Text.setText("0.00");
            ak10Text.setVisibility(View.GONE);
        }

        if (maPeriods.get(20, 0) != 0) {
            lineCount++;
            LineDataSet ma20DataSet = createLineDataSet("20", ma20Entries);
            lineDataSets2.add(ma20DataSet);

            ma20Text.setVisibility(View.VISIBLE);
            ma20Text.setText(getString(R.string.kLineMaText, maPeriods.get(20, 0).toString()));
            ak20Text.setVisibility(View.VISIBLE);
            if (currentIndex >= maPeriods.get(20, 0)) {
                ak20Text.setText(myUntils.formatTwoDecimals(ma20Entries.get(currentIndex).getVal()));
            } else {
                ak20Text.setText("0.00");
            }
        } else {
            ma20Text.setVisibility(View.GONE);
            ma20Text.setText("0.00");
            ak20Text.setVisibility(View.GONE);
        }

        if (maPeriods.get(60, 0) != 0) {
            lineCount++;
            LineDataSet ma60DataSet = createLineDataSet("60", ma60Entries);
            lineDataSets2.add(ma60DataSet);

            ma60Text.setVisibility(View.VISIBLE);
            ma60Text.setText(getString(R.string.kLineMaText, maPeriods.get(60, 0).toString()));
            ak60Text.setVisibility(View.VISIBLE);
            if (currentIndex >= maPeriods.get(60, 0)) {
                ak60Text.setText(myUntils.formatTwoDecimals(ma60Entries.get(currentIndex).getVal()));
            } else {
                ak60Text.setText("0.00");
            }
        } else {
            ma60Text.setVisibility(View.GONE);
            ma60Text.setText("0.00");
            ak60Text.setVisibility(View.GONE);
        }

        if (maPeriods.get(120, 0) != 0) {
            lineCount++;
            LineDataSet ma120DataSet = createLineDataSet("120", ma120Entries);
            lineDataSets2.add(ma120DataSet);

            ma120Text.setVisibility(View.VISIBLE);
            ma120Text.setText(getString(R.string.kLineMaText, maPeriods.get(120, 0).toString()));
            ak120Text.setVisibility(View.VISIBLE);
            if (currentIndex >= maPeriods.get(120, 0)) {
                ak120Text.setText(myUntils.formatTwoDecimals(ma120Entries.get(currentIndex).getVal()));
            } else {
                ak120Text.setText("0.00");
            }
        } else {
            ma120Text.setVisibility(View.GONE);
            ma120Text.setText("0.00");
            ak120Text.setVisibility(View.GONE);
        }

        if (maPeriods.get(250, 0) != 0) {
            lineCount++;
            LineDataSet ma250DataSet = createLineDataSet("250", ma250Entries);
            lineDataSets2.add(ma250DataSet);

            k250Text.setVisibility(View.VISIBLE);
            k250Text.setText(getString(R.string.kLineMaText, maPeriods.get(250, 0).toString()));
            ma250Value.setVisibility(View.VISIBLE);
            ma250Value.setVisibility(View.VISIBLE);
            if (currentIndex >= maPeriods.get(250, 0)) {
                ma250Value.setText(myUntils.formatTwoDecimals(ma250Entries.get(currentIndex).getVal()));
            } else {
                ma250Value.setText("0.00");
            }
        } else {
            k250Text.setVisibility(View.GONE);
            k250Text.setText("0.00");
            ma250Value.setVisibility(View.GONE);
        }

        combinedData = new CombinedData(xLabels);
        lineData2 = new LineData(xLabels, lineDataSets2);
        // candleData must already be built, because the candle layer and the MA lines share
        // xLabels.
        combinedData.setData(candleData);
        combinedData.setData(lineData2);

        candleChart.setData(combinedData);
        candleChart.setAutoScaleMinMaxEnabled(true); // 自动适应Y轴，显示二指间可见的最大值/最小值
        candleChart.notifyDataSetChanged();
        candleChart.invalidate();

        // The row switches to vertical only when all six averages are on. That branch uses a raw
        // 10 px margin instead of 15 dp.
        if (lineCount == 6) {
            bottomPanelH.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams llp12 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            llp12.setMargins(10, 0, 0, 0);
            dateRowJ.setLayoutParams(llp12);
        } else {
            bottomPanelH.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams llp12 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            llp12.setMargins(myUntils.dip2px(getActivity(), 15.0F), 0, 0, 0);
            dateRowJ.setLayoutParams(llp12);
        }

    }

    public float standardDeviation(Integer integer, Integer integer2, float b) {
        float mid20 = 0.0F;
        for (int i = integer; i <= integer2; i++) {
            mid20 = mid20 + (klineBeans.get(i).close - b) * (klineBeans.get(i).close - b);
        }
        // The divisor is fixed at 20, so this is the population standard deviation only when the
        // range spans 20 closes, for example integer 0 to integer2 19 with b their mean. An empty
        // range returns 0.
        return Float.parseFloat((Math.sqrt(mid20 / 20.0F) + ""));
    }

    public String signalLabel(int signalType) {
        // 2, 4 and 14 keep this default label. Any value with no case, including 0, returns an
        // empty string.
        String signalName = "短线信号";
        switch (signalType) {
            case 1: {
                signalName = "中线信号";
                break;
            }
            case 2:
            case 4:
            case 14:
                break;
            case 3: {
                signalName = "红色货币";
                break;
            }
            case 5: {
                signalName = "域加级别";
                break;
            }
            case 6: {
                signalName = "生死信号";
                break;
            }
            case 7: {
                signalName = "八阵图";
                break;
            }
            case 8: {
                signalName = "盘中云股";
                break;
            }
            case 9: {
                signalName = "金融大师";
                break;
            }
            case 10: {
                signalName = "抓涨停";
                break;
            }
            case 11: {
                signalName = "云股投顾";
                break;
            }
            case 12: {
                signalName = "机会风险";
                break;
            }
            case 13: {
                signalName = "火牛图";
                break;
            }
            case 15: {
                // With index14Enabled false, 15 keeps the default label. With it true, control
                // falls through to case 16.
                if (!((KLineMainActivity) getActivity()).index14Enabled) {
                    break;
                }
            }
            case 16: {
                // Reached from both 15 and 16. With index15Enabled true, control falls through to
                // default and the label is empty.
                if (!((KLineMainActivity) getActivity()).index15Enabled) {
                    signalName = "双金擒牛";
                    break;
                }
            }
            default: {
                signalName = "";
                break;
            }
        }
        return signalName;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any resultCode. data must be non-null and carry "mkLine" and "KDJkLine" with at
        // least three entries each, or this throws.
        if (requestCode == (101)) {
            // MA settings are reloaded before the lines are redrawn so the new periods apply.
            loadMaSettings();

            updateMaLines();

            ArrayList<Integer> macd = data.getIntegerArrayListExtra("mkLine");
            // The list order is long EMA, short EMA, then signal period. The MACD chart is rebuilt
            // only when one of them changed.
            if (emaLongPeriod != macd.get(0) || emaShortPeriod != macd.get(1) || macdSignalPeriod != macd.get(2)) {
                emaLongPeriod = macd.get(0);
                emaShortPeriod = macd.get(1);
                macdSignalPeriod = macd.get(2);
                updateMacdChart(klineBeans);
            }

            ArrayList<Integer> kdj = data.getIntegerArrayListExtra("KDJkLine");
            // The list order is period, K smoothing, then D smoothing. The title and KDJ chart
            // change only when one of them differs.
            if (kdjPeriod != kdj.get(0) || kdjSmoothK != kdj.get(1) || kdjSmoothD != kdj.get(2)) {
                kdjPeriod = kdj.get(0);
                kdjSmoothK = kdj.get(1);
                kdjSmoothD = kdj.get(2);
                String kdjInputPeriod = "KDJ(" + kdjPeriod + "," + kdjSmoothK + "," + kdjSmoothD + ")";
                kdjTitle.setText(kdjInputPeriod);
                updateKdjChart(klineBeans);
            }

            // Runs after every result, whether or not any chart was rebuilt.
            KLineUntils.clearHighlights(chartList);
            updateDetailPanel(0, 2);
            characterIndexLayout.setVisibility(View.GONE);

            ((KLineMainActivity) getActivity()).setParameterDialog(null);
        }
    }
}
