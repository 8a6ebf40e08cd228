package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.myEntryData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norlemex.illdvm.baijiacaifu.mpandroid.ChaIndexInfo;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Shows the multi-day K-line page: a main chart (candles or BOLL) with volume, MACD, KDJ and index
 * charts below it, all on the same x axis.
 */
public class KmanydayFragment extends BaseFragment implements View.OnClickListener{


    private Toast toast;
    private Vibrator vibrator;



    private BarChart volumeChart;

    private LinearLayout bottomPanel;
    private CombinedChart bollChart;
    private CombinedChart indexChart;

    private TextView kValueText;
    private TextView dValueText;
    private TextView jValueText;

    private TextView dateText;
    private TextView indexValueText;
    private RelativeLayout chartPanel;
    private RelativeLayout macdPanel;
    private RelativeLayout loginPanel;


    private RelativeLayout flagPanel;

    private LinearLayout toolbarLayout;

    private ArrayList<String> xLabels;

    private TextView dateLabel;

    private CandleData candleData;
    private CombinedChart candleChart;
    private ArrayList<CandleEntry> candleEntries;

    private BarData macdBarData;
    private BarDataSet macdBarSet;
    private CombinedChart macdChart;
    private TextView difLabel;
    private TextView deaLabel;
    private TextView macdValueText;
    private LineData macdLineData;
    private CombinedData mainCombinedData;
    private ArrayList<BarEntry> macdBarEntries;
    private ArrayList<Entry> difEntries;
    private ArrayList<Entry> deaEntries;
    private ArrayList<ILineDataSet> macdLineSets;
    private List<Integer> macdColors;

    private TextView ak5Text;
    private TextView ak10Text;
    private TextView ak20Text;
    private TextView ak60Text;
    private TextView ak120Text;
    private TextView ma250Value;
    private RelativeLayout characterIndexLayout;

    private TextView characterIndexTitleText;
    private TextView characterIndexRed2Text;
    private TextView characterIndexRedText;
    private TextView headerText;
    private TextView titleText;
    private TextView maTitleText;

    private TextView kdjTitle;
    private LinearLayout diagnosisLayout;
    private TextView kdjWaveText;

    private TextView dataText;

    private YAxis yAxis,candleVolAxis;
    private ArrayList<KLineBean> klineBeans;

    /**
     * Saved in onPause from whichever main chart is active and replayed in onResume so that all
     * six charts reopen at the same position.
     */
    private int lowestVisibleIndex ;
    private int highestVisibleIndex;

    List<TextView> indicatorTextViews;
    private int currentIndex;

    private CombinedChart kdjChart;
    private BarData kdjBarData;
    private BarDataSet kdjBarSet;
    private ArrayList<BarEntry> kdjBarEntries;
    private ArrayList<Entry> kEntries;
    private ArrayList<Entry> dEntries;
    private ArrayList<Entry> jEntries;
    private ArrayList<ILineDataSet> lineDataSets;
    private ArrayList<ILineDataSet> kdjLineSets;
    private LineData kdjLineData;
    private CombinedData kdjCombinedData;


    private int chartType = 0;

    private int adjustType = 0;
    // 1 while the candle chart is the main chart, otherwise the BOLL chart
    private int chartType2 = 1;
    /**
     * These starting values equal the preference defaults read in onHiddenChanged, so when no
     * settings are stored the MACD and KDJ charts are not rebuilt on the first show.
     */
    private int emaLongPeriod = 26,emaShortPeriod = 12, macdSignalPeriod = 9;
    private int kdjPeriod = 9, kdjSmoothK = 3, kdjSmoothD = 3;

    private String severalDays;
    /**
     * Looked up by keys 5, 10, 20, 60, 120 and 250. A missing key reads as 0, which makes the
     * "enough entries" checks in onHiddenChanged always pass.
     */
    private SparseArray<Integer> maPeriods = new SparseArray<>();
    private List<Integer> ma5Colors, ma10Colors, ma20Colors, ma60Colors, ma120Colors, ma250Colors;

    List<TextView> fuQuanTextViews;
    private List<View> tabViews;
    private List<Chart> chartList;
    private DataHelper dataHelper;

    private ArrayList<Entry> ma5Entries;
    private ArrayList<Entry> ma10Entries;
    private ArrayList<Entry> ma20Entries;
    private ArrayList<Entry> ma60Entries;
    private ArrayList<Entry> ma120Entries;
    private ArrayList<Entry> ma250Entries;

    private XAxis xAxis;

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Request the data again when the page becomes visible
        if (isAdded() && context != null) {
            if (ApplicationClass.getInstance().mMyBinder!=null&&sharedPreferences!=null){
                if (!hidden) {
                    try {
                        // The request goes out on every show while the binder and preferences
                        // exist, even before any data has loaded. A JSON error is only printed.
                        ApplicationClass.getInstance().mMyBinder.sendRequest(buildManyDaysRequest());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (!hidden) {
            // Nothing has loaded yet, so none of the charts or lists used below can be refreshed.
            // Only a pending toast is dismissed.
            if (xLabels==null){
                if (toast!=null){
                    toast.cancel();
                }
                return;
            }
            // 999 is the value used when no "FuQuan" choice has been stored.
            adjustType = sharedPreferences.getInt("FuQuan",999);
            KLineUntils.selectTabWithCharts(getActivity(),
                    fuQuanTextViews,
                    tabViews,
                    chartList,
                    adjustType);
            updateDetailPanel(0,2);
            characterIndexLayout.setVisibility(View.GONE);
            updateChartTabs();
            loadMaSettings();
            refreshMaLines();

            loadCharacteristicIndexes();
            // Rebuild the MACD chart only if its periods were changed in the settings
            if (emaLongPeriod  != sharedPreferences.getInt("MACDLong",26) || emaShortPeriod != sharedPreferences.getInt("MACDShort",12) || macdSignalPeriod != sharedPreferences.getInt("MACDMID",9)){
                // Field and preference are updated together, so a later show with the same
                // settings skips the rebuild.
                emaLongPeriod  = sharedPreferences.getInt("MACDLong",26);
                emaShortPeriod = sharedPreferences.getInt("MACDShort",12);
                macdSignalPeriod =sharedPreferences.getInt("MACDMID",9);
                updateMacdChart(klineBeans);
            }
            // Same rule as MACD: defaults 9, 3, 3 match the field values, and the chart and title
            // change only when a stored period differs.
            if (kdjPeriod != sharedPreferences.getInt("KDJN1",9) ||
                    kdjSmoothK != sharedPreferences.getInt("KDJN2",3) ||
                    kdjSmoothD != sharedPreferences.getInt("KDJN3",3)){
                kdjPeriod = sharedPreferences.getInt("KDJN1",9);
                kdjSmoothK = sharedPreferences.getInt("KDJN2",3);
                kdjSmoothD = sharedPreferences.getInt("KDJN3",3);
                kdjTitle.setText("KDJ("+kdjPeriod+","+kdjSmoothK+","+kdjSmoothD+")");
                updateKdjChart(klineBeans);
            }
            // Only 0 and 1 change the panel. Any other stored value leaves the visibility and
            // colour as they were.
            int appFirstLoad = sharedPreferences.getInt("isAPPFirstLoad",0);

            if (appFirstLoad==0){
                chartPanel.setVisibility(View.VISIBLE);
                dateLabel.setTextColor(ContextCompat.getColor(context,R.color.kmainwhiteandblack));
            }else if (appFirstLoad==1){
                chartPanel.setVisibility(View.GONE);
                dateLabel.setTextColor(ContextCompat.getColor(context,R.color.KlineSetMAMACDKDJSelectedColor));
            }

            int macdFirstLoad = sharedPreferences.getInt("isMACDFirstLoad",0);

            if (macdFirstLoad == 0){
                flagPanel.setVisibility(View.VISIBLE);
                macdPanel.setVisibility(View.VISIBLE);
                indexValueText.setTextColor(ContextCompat.getColor(context,R.color.kmainwhiteandblack));
                kdjWaveText.setTextColor(ContextCompat.getColor(context,R.color.kmainwhiteandblack));
            }else if (macdFirstLoad==1){
                flagPanel.setVisibility(View.GONE);
                macdPanel.setVisibility(View.GONE);
                indexValueText.setTextColor(ContextCompat.getColor(context,R.color.KlineSetMAMACDKDJSelectedColor));
                kdjWaveText.setTextColor(ContextCompat.getColor(context,R.color.KlineSetMAMACDKDJSelectedColor));
            }
            // Show the latest value of each moving average
            if (ma5Entries.size() > 0) {
                // Size > period - 1 means at least one full period of entries. For example, a
                // period of 5 needs 5 entries, otherwise "0.00" is shown. An empty list leaves the
                // previous text in place.
                if (ma5Entries.size() > maPeriods.get(5, 0) - 1) {
                    ak5Text.setText(myUntils.formatTwoDecimals(ma5Entries.get(ma5Entries.size() - 1).getVal()));
                } else {
                    ak5Text.setText("0.00");
                }
            }
            if (ma10Entries.size() > 0) {
                if (ma10Entries.size() > maPeriods.get(10, 0) - 1) {
                    ak10Text.setText(myUntils.formatTwoDecimals(ma10Entries.get(ma10Entries.size() - 1).getVal()));
                } else {
                    ak10Text.setText("0.00");
                }
            }
            if (ma20Entries.size() > 0) {
                if (ma20Entries.size() > maPeriods.get(20, 0) - 1) {
                    ak20Text.setText(myUntils.formatTwoDecimals(ma20Entries.get(ma20Entries.size() - 1).getVal()));
                } else {
                    ak20Text.setText("0.00");
                }
            }
            if (this.ma60Entries.size() > 0) {
                if (this.ma60Entries.size() > maPeriods.get(60, 0) - 1) {
                    ak60Text.setText(myUntils.formatTwoDecimals(this.ma60Entries.get(this.ma60Entries.size() - 1).getVal()));
                } else {
                    ak60Text.setText("0.00");
                }
            }
            if (this.ma120Entries.size() > 0) {
                if (this.ma120Entries.size() > maPeriods.get(120, 0) - 1) {
                    ak120Text.setText(myUntils.formatTwoDecimals(this.ma120Entries.get(this.ma120Entries.size() - 1).getVal()));
                } else {
                    ak120Text.setText("0.00");
                }
            }
            if (this.ma250Entries.size() > 0) {
                if (this.ma250Entries.size() > maPeriods.get(250, 0) - 1) {
                    ma250Value.setText(myUntils.formatTwoDecimals(this.ma250Entries.get(this.ma250Entries.size() - 1).getVal()));
                } else {
                    ma250Value.setText("0.00");
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remember the visible range of the main chart
        try {
            // chartType2 chooses the chart to read from, so the saved range always belongs to the
            // chart that was on screen.
            if (chartType2 == 1) {
                if (candleChart!=null){
                    lowestVisibleIndex = candleChart.getLowestVisibleXIndex();
                    highestVisibleIndex = candleChart.getHighestVisibleXIndex();
                }
            } else {
                if (bollChart!=null){
                    lowestVisibleIndex = bollChart.getLowestVisibleXIndex();
                    highestVisibleIndex = bollChart.getHighestVisibleXIndex();
                }
            }
        } catch (Exception e) {
            Log.i("TAG", "com.github.mikephil.charting.data.BarLineScatterCandleBubbleData.getXValCount()' on a null object reference");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing or zero "isLogin" counts as logged out and shows the login panel.
        if (sharedPreferences.getInt("isLogin",0)!=0){
            loginPanel.setVisibility(View.GONE);
        }else{
            loginPanel.setVisibility(View.VISIBLE);
        }
        if (klineBeans!=null){
            // Restore the visible range of all charts
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (lowestVisibleIndex != candleChart.getLowestVisibleXIndex()) {
                        candleChart.moveViewToX(lowestVisibleIndex);
                        bollChart.moveViewToX(lowestVisibleIndex);
                        volumeChart.moveViewToX(lowestVisibleIndex);
                        macdChart.moveViewToX(lowestVisibleIndex);
                        kdjChart.moveViewToX(lowestVisibleIndex);
                        indexChart.moveViewToX(lowestVisibleIndex);
                    } else {
                        candleChart.moveViewToX(highestVisibleIndex);
                        bollChart.moveViewToX(highestVisibleIndex);
                        volumeChart.moveViewToX(highestVisibleIndex);
                        macdChart.moveViewToX(highestVisibleIndex);
                        kdjChart.moveViewToX(highestVisibleIndex);
                        indexChart.moveViewToX(highestVisibleIndex);
                    }
                }
            },200L);
        }
        // Runs on every resume, whether or not kline data has loaded.
        loadCharacteristicIndexes();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any vibration still running when the page leaves the screen.
        vibrator.cancel();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views must exist before local data is loaded into them.
        initViews(view);
        loadLocalData();
    }

    /**
     * Clears the highlight of every chart except the given one (1-6).
     */
    public void clearHighlightsExcept(int except) {
        // The numbering is 1 candle, 2 BOLL, 3 volume, 4 MACD, 5 KDJ, 6 index. A value outside 1-6
        // clears every chart, and passing null to highlightValues removes the highlight.
        if (except != 1) {
            candleChart.highlightValues(null);
        }
        if (except != 2) {
            bollChart.highlightValues(null);
        }
        if (except != 3) {
            volumeChart.highlightValues(null);
        }
        if (except != 4) {
            macdChart.highlightValues(null);
        }
        if (except != 5) {
            kdjChart.highlightValues(null);
        }
        if (except != 6) {
            indexChart.highlightValues(null);
        }
    }

    // Rebuilds the KDJ chart
    public void updateKdjChart(ArrayList<KLineBean> klines) {
        // The existing lists are emptied and refilled in place, so any references to them stay
        // valid.
        if (this.kdjBarEntries != null) {
            this.kdjBarEntries.clear();
        }
        if (this.kEntries != null) {
            this.kEntries.clear();
        }
        if (this.dEntries != null) {
            this.dEntries.clear();
        }
        if (this.jEntries != null) {
            this.jEntries.clear();
        }

        for (int i = 0; i < klines.size(); i++) {
            addKdjEntry(klines.get(i).getClose(), i);
            // Every index gets a bar of constant height 5. Because the bars are transparent, they
            // serve only as a touch and highlight target at each x.
            kdjBarEntries.add(new BarEntry(5, i));
        }
        kdjBarSet = new BarDataSet(kdjBarEntries, "KDJ");
        kdjBarSet.setBarSpacePercent(80);
        kdjBarSet.setHighlightEnabled(true);
        kdjBarSet.setHighLightAlpha(255);
        kdjBarSet.setHighLightColor(Color.parseColor("#00abec"));
        kdjBarSet.setDrawValues(false);
        // Transparent bars, used only for highlighting
        kdjBarSet.setColor(Color.parseColor("#00000000"));
        // Entries are indexed by their position in klines and are matched to xLabels by that
        // index.
        this.kdjBarData = new BarData(this.xLabels, kdjBarSet);

        this.kdjLineSets = new ArrayList<>();
        this.kdjLineSets.add(createLineDataSet("K", this.kEntries));
        this.kdjLineSets.add(createLineDataSet("D", this.dEntries));
        this.kdjLineSets.add(createLineDataSet("J", this.jEntries));
        this.kdjLineData = new LineData(this.xLabels, this.kdjLineSets);

        this.kdjCombinedData = new CombinedData(this.xLabels);
        this.kdjCombinedData.setData(this.kdjBarData);
        this.kdjCombinedData.setData(this.kdjLineData);

        kdjChart.setData(this.kdjCombinedData);
        kdjChart.invalidate();
        // Reads the last K, D and J values. At least one kline is required, because an empty list
        // makes these reads throw.
        kValueText.setText(myUntils.formatTwoDecimals(kEntries.get(kEntries.size() - 1).getVal()));
        dValueText.setText(myUntils.formatTwoDecimals(
                dEntries.get(dEntries.size() - 1).getVal()));
        jValueText.setText(myUntils.formatTwoDecimals(
                jEntries.get(jEntries.size() - 1).getVal()));

    }

    // Rebuilds the MACD chart
    public void updateMacdChart(ArrayList<KLineBean> klines) {
        if (this.macdBarEntries != null) {
            this.macdBarEntries.clear();
        }
        if (this.difEntries != null) {
            this.difEntries.clear();
        }
        if (this.deaEntries != null) {
            this.deaEntries.clear();
        }
        if (macdColors != null) {
            this.macdColors.clear();
        }
        for (int i = 0; i < klines.size(); i++) {
            // The bar height at index i is whatever calcMacd returns for that day's close.
            this.macdBarEntries.add(new BarEntry(calcMacd(klines.get(i).getClose(), i), i));

        }

        this.macdBarSet = new BarDataSet(this.macdBarEntries, "MACD");
        this.macdBarSet.setBarSpacePercent(30);
        macdBarSet.setHighlightEnabled(true);
        macdBarSet.setHighLightAlpha(255);
        macdBarSet.setHighLightColor(Color.parseColor("#00abec"));
        macdBarSet.setDrawValues(false);
        this.macdBarSet.setColors(this.macdColors);
        this.macdBarData = new BarData(this.xLabels, this.macdBarSet);
        // The set list is cleared and reused rather than recreated, so it must already exist here.
        this.macdLineSets.clear();
        this.macdLineSets.add(createLineDataSet("dif", this.difEntries));
        this.macdLineSets.add(createLineDataSet("dea", this.deaEntries));
        this.macdLineData = new LineData(this.xLabels, this.macdLineSets);

        this.mainCombinedData = new CombinedData(this.xLabels);
        this.mainCombinedData.setData(this.macdBarData);
        this.mainCombinedData.setData(this.macdLineData);

        macdChart.setData(this.mainCombinedData);

        macdChart.invalidate();
        // As with KDJ, the last-value labels require at least one kline.
        difLabel.setText(myUntils.formatTwoDecimals(difEntries.get(difEntries.size() - 1).getVal()));
        deaLabel.setText(myUntils.formatTwoDecimals(deaEntries.get(deaEntries.size() - 1).getVal()));

        macdValueText.setText(myUntils.formatTwoDecimals(this.macdBarEntries.get(this.macdBarEntries.size() - 1).getVal()));

    }

    /**
     * Recomputes the 5/10/20/60/120/250 moving averages.
     * @param klines
     */
    protected void updateMaLines(ArrayList<KLineBean> klines) {
        // Entry lists and their colour lists are cleared together so they are rebuilt in step.
        if (this.ma5Entries != null) {
            this.ma5Entries.clear();
        }
        if (this.ma10Entries  != null) {
            this.ma10Entries.clear();
        }
        if (this.ma20Entries  != null) {
            this.ma20Entries.clear();
        }
        if (this.ma60Entries != null){
            this.ma60Entries.clear();
        }
        if (this.ma120Entries != null){
            this.ma120Entries.clear();
        }
        if (this.ma250Entries != null){
            this.ma250Entries.clear();
        }

        if (this.ma5Colors != null){
            this.ma5Colors.clear();
        }
        if (this.ma10Colors!= null) {
            this.ma10Colors.clear();

        }
        if (this.ma20Colors!= null) {
            this.ma20Colors.clear();

        }
        if (this.ma60Colors != null){
            this.ma60Colors.clear();
        }
        if (this.ma120Colors != null){
            this.ma120Colors.clear();
        }
        if (this.ma250Colors != null){
            this.ma250Colors.clear();
        }

        // A null list leaves every moving average empty.
        if (klines != null) {
            for (int i = 0; i < klines.size(); i++) {
                // Every period is fed the open price, not the close.
                addPeriodEntry(i, 5, klines.get(i).getOpen());
                addPeriodEntry(i, 10, klines.get(i).getOpen());
                addPeriodEntry(i, 20, klines.get(i).getOpen());
                addPeriodEntry(i, 60, klines.get(i).getOpen());
                addPeriodEntry(i, 120, klines.get(i).getOpen());
                addPeriodEntry(i, 250, klines.get(i).getOpen());
            }
        }

    }

    /**
     * Shows the characteristic index information for the given x index.
     * @param xIndex
     */
    public void showDiagnosisAt(int xIndex) {
        // Type 0 leaves the index panel untouched. Only type 6 (the life/death signal) acts here,
        // and an LD of 0 hides the panel. xIndex must be valid in both candleEntries and
        // klineBeans, and the entry data must be a myEntryData.
        if (chartType != 0){
            myEntryData entry = (myEntryData) candleEntries.get(xIndex).getData();
            if (chartType == 6) {
                if (entry.getLD() == 0) {
                    characterIndexLayout.setVisibility(View.GONE);
                } else {
                    characterIndexLayout.setVisibility(View.VISIBLE);
                    bottomPanel.setVisibility(View.GONE);
                    characterIndexRed2Text.setVisibility(View.GONE);
                    diagnosisLayout.setVisibility(View.GONE);
                    characterIndexRedText.setText(ChaIndexInfo.buildLifeDeathSignalText(characterIndexTitleText,
                            entry.getLD(), klineBeans.get(xIndex).getNote(), severalDays));
                }
            }
        }

        // Hide the yellow diagnosis popup once the index panel is shown
        if (characterIndexLayout.getVisibility() == View.VISIBLE) {
            LiveDataBus.get().with("DIAGNOSIS_YELLOW_POP2").setValue(Boolean.FALSE);
            // commit() writes the flag synchronously, so it is stored before this method returns.
            this.editor.putBoolean("DIAGNOSIS_YELLOW_POP_ISSHOW",false).commit();
        }

    }

    private float normalizeValue(float value) {
        return value / 127f * 5f;
    }

    @Override
    protected void loadData() {

    }

}
