package com.norlemex.illdvm.baijiacaifu;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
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
import com.github.mikephil.charting.data.myEntryData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.CandleVolFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.MACDVolFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RZRQVolFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.VolFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myYAxisValue;
import com.norlemex.illdvm.baijiacaifu.mpandroid.xValueFormatter;
import com.norlemex.illdvm.baijiacaifu.mychart.MyBarChartOfKLine;
import com.norlemex.illdvm.baijiacaifu.mychart.MyYAxis;
import com.norlemex.illdvm.baijiacaifu.widget.CustomRecycleView;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that draws the k-line chart and its sub-charts. populateCharts reassigns every series
 * list on each call. State that carries over between calls includes scrollIndex, flySkyPoint (set
 * once through hhvInitialized) and doubleGoldSignal.
 */
public class StockDetailKLineFragment2 extends BaseWhiteFragment {
    private ArrayList<Entry> dmaEntries;
    private CombinedChart macdChart;
    private ArrayList<Entry> qk7Entries;
    private ArrayList<Entry> dmaEmaEntries;
    private CombinedData macdCombinedData;
    private TextView qk1Text;
    private List<CharacteristicIndexModel> characteristicIndexes;
    private XAxis macdXAxis;
    private TextView qk2Text;
    private YAxis macdYAxis;
    private TextView qk3Text;
    private ArrayList<Entry> shortEmaEntries;
    private BarDataSet macdBarDataSet;
    private TextView qk4Text;
    private ArrayList<Entry> signalEmaEntries;
    private List<Integer> macdColors;
    private TextView qk5Text;
    private ArrayList<Entry> longEmaEntries;
    private ArrayList<BarEntry> macdBarEntries;
    private TextView qk6Text;
    private ArrayList<CandleEntry> doubleGoldCandleEntries;
    private BarData macdBarData;
    private TextView qk7Text;
    private DataHelper dataHelper;
    private CandleDataSet doubleGoldCandleDataSet;
    private CombinedChart rzrqChart;
    private ArrayList<KLineBean> kLineBeans;
    private CombinedData rzrqCombinedData;
    private ArrayList<KLineBean> adjustedKLineBeans;
    private ArrayList<Entry> ma5Entries;
    private XAxis rzrqXAxis;
    private ArrayList<Entry> ma10Entries;
    private ArrayList<ILineDataSet> macdLineDataSets;
    private YAxis rzrqYAxis;
    private CombinedChart candleChart;
    private ArrayList<Entry> ema12Entries;
    private LineData macdLineData;
    private BarDataSet rzrqBarDataSet;
    private ArrayList<Entry> ema26Entries;
    private ArrayList<Entry> difEntries;
    private ArrayList<BarEntry> rzrqBarEntries;
    private YAxis candleYAxis;
    private ArrayList<Entry> diffEntries;
    private ArrayList<Entry> deaEntries;
    private BarData rzrqBarData;
    private ArrayList<CandleEntry> candleEntries;
    private ArrayList<Entry> diffSignalEntries;
    private TextView difText;
    private ArrayList<ILineDataSet> rzrqLineDataSets;
    private CandleData candleData;
    private List<Entry> hhv20Entries;
    private TextView deaText;
    private LineData rzrqLineData;
    private LinearLayout downChartLayout;
    private CombinedData candleCombinedData;
    private List<Entry> llv20Entries;
    private TextView macdText;
    private ArrayList<Entry> rzrq1Entries;
    private LineData candleLineData;
    private List<Entry> rsvEntries;
    private CombinedChart kdjChart;
    private ArrayList<Entry> rzrq2Entries;
    private CandleDataSet candleDataSet;
    private List<Entry> kValueEntries;
    private CombinedData kdjCombinedData;
    private ArrayList<Entry> rzrq3Entries;
    ArrayList<ILineDataSet> candleLineDataSets;
    private List<Entry> dValueEntries;
    private XAxis kdjXAxis;
    private ArrayList<Entry> rzrq4Entries;
    private List<Integer> candleColors;
    private List<Integer> maBuySignals;
    private YAxis kdjYAxis;
    private TextView rzrq1Text;
    private ArrayList<Entry> priceEntries;
    private List<Integer> macdBuySignals;
    private BarDataSet kdjBarDataSet;
    private TextView rzrq2Text;
    private ArrayList<Entry> maLine5Entries;
    private List<Integer> kdjBuySignals;
    private ArrayList<BarEntry> kdjBarEntries;
    private TextView rzrq3Text;
    private ArrayList<Entry> maLine10Entries;
    private List<Integer> maSellSignals;
    private BarData kdjBarData;
    private TextView rzrq4Text;
    private ArrayList<Entry> maLine20Entries;
    private List<Integer> macdSellSignals;
    private ArrayList<ILineDataSet> kdjLineDataSets;
    private List<Integer> rzrq1Colors;
    /**
     * The x index every chart scrolls to after a rebuild.
     */
    private int scrollIndex;
    private List<Integer> kdjSellSignals;
    private LineData kdjLineData;
    private List<Integer> rzrq2Colors;
    private ArrayList<Entry> maLine60Entries;
    private List<Integer> combinedBuySignals;
    private List<Integer> rzrq3Colors;
    private ArrayList<Entry> maLine120Entries;
    private List<Integer> combinedSellSignals;
    private CombinedChart zhfyChart;
    private ArrayList<Entry> maLine250Entries;
    private List<Integer> doubleGoldStates;
    private CombinedData zhfyCombinedData;
    private TextView downChartText;
    private List<Integer> signalColors;
    private ArrayList<Entry> kEntries;
    private XAxis zhfyXAxis;
    private List<Integer> trendColors;
    private MyBarChartOfKLine volumeChart;
    private ArrayList<Entry> dEntries;
    private YAxis zhfyYAxis;
    private TextView infoText;
    private TextView tipText;
    private List<Integer> upColors;
    private XAxis volumeXAxis;
    private ArrayList<Entry> jEntries;
    private BarDataSet zhfyBarDataSet;
    private List<Integer> downColors;
    private MyYAxis volumeYAxis;
    private ArrayList<BarEntry> zhfyBarEntries;
    private List<Integer> flatColors;
    private BarDataSet volumeBarDataSet;
    private TextView kText;
    private BarData zhfyBarData;
    TextView hintText;
    RelativeLayout charIndexLayout;
    private List<Integer> markColors;
    private List<Integer> volumeColors;
    private TextView dText;
    private ArrayList<ILineDataSet> zhfyLineDataSets;
    private CustomRecycleView indexRecyclerView;
    private ArrayList<BarEntry> volumeBarEntries;
    private TextView jText;
    private LineData zhfyLineData;
    private RelativeLayout indexListLayout;
    private ArrayList<Entry> bandLowerEntries;
    private BarData volumeBarData;
    private CombinedChart qkChart;
    private ArrayList<Entry> zhfyYuanEntries;
    private ArrayList<Entry> bandUpperEntries;
    private MyBarChartOfKLine amountChart;
    private CombinedData qkCombinedData;
    private ArrayList<Entry> zhfyFangEntries;
    private XAxis amountXAxis;
    private XAxis qkXAxis;
    private TextView zhfyYuanText;
    private List<Integer> bandUpperColors;
    private MyYAxis amountYAxis;
    private YAxis qkYAxis;
    private TextView zhfyFangText;
    private List<Integer> bandLowerColors;
    private BarDataSet amountBarDataSet;
    private BarDataSet qkBarDataSet;
    private ArrayList<Entry> dmaLineEntries;
    private List<Integer> amountColors;
    private ArrayList<BarEntry> qkBarEntries;

    // Builds the data of every chart (k line, volume, MACD, KDJ, QK, RZRQ, ZHFY) from the k-line beans
    private void populateCharts(ArrayList<KLineBean> beans, int chooseIndex) {
        // beans, kLineBeans and adjustedKLineBeans are all read with the loop index i.
        Log.v("TAG", "2455===setData" + beans.size());
        Integer zero = 0;
        if (indexRecyclerView.getVisibility() == View.GONE) {
            indexRecyclerView.setVisibility(View.VISIBLE);
            indexListLayout.setVisibility(View.VISIBLE);
        }

        if (beans.size() > 0) {
            // The default scroll target is the last real candle, size − 1 − paddingCount; with 120
            // beans and 20 padding it is 99. A matching characteristic index further down can
            // replace it. With no beans, the previous value stays.
            scrollIndex = beans.size() - 1 - dataHelper.getPaddingCount();
        }

        // These are the start values for the running KDJ (50) and MACD (0) state. After the loop
        // the running values are set back to them, so every call starts from the same state.
        kdjKInit = 50.0F;
        kdjDInit = 50.0F;
        this.highestPrice = 0.0F;
        lowestPrice = 100000.0F;
        rangeStart = 0.0F;
        rangeEnd = 0.0F;
        rangeOffset = 0.0F;
        macdInitDif = 0.0F;
        macdInitDea = 0.0F;
        macdInitBar = 0.0F;

        int volumePower;
        // The VolFormatter divisor is 10^power: "万手" gives 1,000,000, "亿手" gives 10^10, and
        // anything else 100. The amount and 30-minute axes check the same two unit strings.
        String volumeUnit = myYAxisValue.getUnit(dataHelper.getVolumeMax());
        if ("万手".equals(volumeUnit)) {
            volumePower = 6;
        } else if ("亿手".equals(volumeUnit)) {
            volumePower = 10;
        } else {
            volumePower = 2;
        }

        int amountPower;
        String amountUnit = myYAxisValue.getUnit(dataHelper.getAmountMax());
        if ("万手".equals(amountUnit)) {
            amountPower = 6;
        } else if ("亿手".equals(amountUnit)) {
            amountPower = 10;
        } else {
            amountPower = 2;
        }

        int minute30Power;
        String minute30Unit = myYAxisValue.getUnit(dataHelper.getMinute30Max());
        if ("万手".equals(minute30Unit)) {
            minute30Power = 6;
        } else if ("亿手".equals(minute30Unit)) {
            minute30Power = 10;
        } else {
            minute30Power = 2;
        }

        xLabels = new ArrayList<>();
        volumeYAxis.setValueFormatter(new VolFormatter((float) Math.pow(10.0, volumePower), 1, 1));
        volumeColors = new ArrayList<>();
        volumeBarEntries = new ArrayList<>();
        candleYAxis.setValueFormatter(new CandleVolFormatter());
        volumeXAxis.setValueFormatter(new xValueFormatter(beans.size()));
        amountYAxis.setValueFormatter(new VolFormatter((float) Math.pow(10.0, amountPower), 1, 1));
        amountColors = new ArrayList<>();
        amountBarEntries = new ArrayList<>();
        candleYAxis.setValueFormatter(new CandleVolFormatter());
        amountXAxis.setValueFormatter(new xValueFormatter(beans.size()));
        minute30YAxis.setValueFormatter(new VolFormatter((float) Math.pow(10.0, minute30Power), 1, 1));
        minute30Colors = new ArrayList<>();
        minute30BarEntries = new ArrayList<>();
        candleYAxis.setValueFormatter(new CandleVolFormatter());
        minute30XAxis.setValueFormatter(new xValueFormatter(beans.size()));
        macdBarEntries = new ArrayList<>();
        macdColors = new ArrayList<>();
        macdYAxis.setValueFormatter(new MACDVolFormatter());
        macdXAxis.setValueFormatter(new xValueFormatter(beans.size()));

        difEntries = new ArrayList<>();
        deaEntries = new ArrayList<>();
        kdjBarEntries = new ArrayList<>();
        kEntries = new ArrayList<>();
        dEntries = new ArrayList<>();
        jEntries = new ArrayList<>();
        kdjYAxis.setValueFormatter(new MACDVolFormatter());
        kdjXAxis.setValueFormatter(new xValueFormatter(beans.size()));

        qkBarEntries = new ArrayList<>();
        qk1Entries = new ArrayList<>();
        qk2Entries = new ArrayList<>();
        qk3Entries = new ArrayList<>();
        qk4Entries = new ArrayList<>();
        qk5Entries = new ArrayList<>();
        qk6Entries = new ArrayList<>();
        qk7Entries = new ArrayList<>();
        qkYAxis.setValueFormatter(new MACDVolFormatter());
        qkXAxis.setValueFormatter(new xValueFormatter(beans.size()));

        rzrqBarEntries = new ArrayList<>();
        rzrq1Entries = new ArrayList<>();
        rzrq2Entries = new ArrayList<>();
        rzrq3Entries = new ArrayList<>();
        rzrq4Entries = new ArrayList<>();
        rzrqYAxis.setValueFormatter(new RZRQVolFormatter());
        rzrqXAxis.setValueFormatter(new xValueFormatter(beans.size()));

        zhfyBarEntries = new ArrayList<>();
        zhfyYuanEntries = new ArrayList<>();
        zhfyFangEntries = new ArrayList<>();
        zhfyYAxis.setValueFormatter(new MACDVolFormatter());
        zhfyXAxis.setValueFormatter(new xValueFormatter(beans.size()));

        candleColors = new ArrayList<>();
        candleEntries = new ArrayList<>();
        priceEntries = new ArrayList<>();
        maLine5Entries = new ArrayList<>();
        maLine10Entries = new ArrayList<>();
        maLine20Entries = new ArrayList<>();
        maLine60Entries = new ArrayList<>();
        maLine120Entries = new ArrayList<>();
        maLine250Entries = new ArrayList<>();
        signalColors = new ArrayList<>();
        trendColors = new ArrayList<>();
        upColors = new ArrayList<>();
        downColors = new ArrayList<>();
        flatColors = new ArrayList<>();
        markColors = new ArrayList<>();
        rzrq1Colors = new ArrayList<>();
        rzrq2Colors = new ArrayList<>();
        rzrq3Colors = new ArrayList<>();
        bandLowerEntries = new ArrayList<>();
        bandUpperEntries = new ArrayList<>();
        bandUpperColors = new ArrayList<>();
        bandLowerColors = new ArrayList<>();
        dmaLineEntries = new ArrayList<>();
        dmaHoldEntries = new ArrayList<>();
        dmaRiseEntries = new ArrayList<>();
        flySkyRatioEntries = new ArrayList<>();
        flySkyPointEntries = new ArrayList<>();
        virtualCandleEntries = new ArrayList<>();
        dmaSignalColors = new ArrayList<>();
        dmaEntries = new ArrayList<>();
        dmaEmaEntries = new ArrayList<>();
        shortEmaEntries = new ArrayList<>();
        signalEmaEntries = new ArrayList<>();
        longEmaEntries = new ArrayList<>();
        doubleGoldCandleEntries = new ArrayList<>();
        ma5Entries = new ArrayList<>();
        ma10Entries = new ArrayList<>();
        ema12Entries = new ArrayList<>();
        ema26Entries = new ArrayList<>();
        diffEntries = new ArrayList<>();
        diffSignalEntries = new ArrayList<>();
        hhv20Entries = new ArrayList<>();
        llv20Entries = new ArrayList<>();
        rsvEntries = new ArrayList<>();
        kValueEntries = new ArrayList<>();
        dValueEntries = new ArrayList<>();
        maBuySignals = new ArrayList<>();
        macdBuySignals = new ArrayList<>();
        kdjBuySignals = new ArrayList<>();
        maSellSignals = new ArrayList<>();
        macdSellSignals = new ArrayList<>();
        kdjSellSignals = new ArrayList<>();
        combinedBuySignals = new ArrayList<>();
        combinedSellSignals = new ArrayList<>();
        doubleGoldStates = new ArrayList<>();
        List<Entry> hhvList = new ArrayList<>();
        List<Entry> llvList = new ArrayList<>();

        // The highest-high series is computed once, before the main pass
        if (chartMode == 1 && !hhvInitialized) {
            // Runs only on the first call in chartMode 1, because hhvInitialized stays true
            // afterwards. flySkyPoint therefore keeps the value from that first call. Each candle
            // gets the highest high of the candles before it, never its own. Once i ≥ paddingCount
            // + 144 that is the 144 candles from i − 144 to i − 1; before that it is every candle
            // from 0 to i − 1. At i = 0 the window is empty and the value is 0.
            for (int i = 0; i < beans.size(); i++) {
                if (i >= dataHelper.getPaddingCount() + 144) {
                    float hhv = 0.0F;
                    for (int j = i - 144; j < i; j++) {
                        // fuQuanType 1 reads the adjusted series and any other value reads the raw
                        // one. Both are indexed by the same i as beans, so they must be aligned
                        // with it and at least beans.size() long.
                        if (fuQuanType == 1) {
                            hhv = Math.max(adjustedKLineBeans.get(j).high, hhv);
                        } else {
                            hhv = Math.max(kLineBeans.get(j).high, hhv);
                        }
                    }
                    hhvList.add(new Entry(hhv, i));
                    if (hhvList.size() > 1) {
                        System.out.println(">HHV=" + (beans.size() - 1) + "|i=" + i);
                        if (i == beans.size() - 1) {
                            // hhvList gets one entry per candle from index 0, so get(i − 2) is the
                            // window high two candles before the last bean. This needs i ≥ 2.
                            flySkyPoint = hhvList.get(i - 2).getVal();
                        }
                    }
                } else {
                    float hhv = 0.0F;
                    for (int j = 0; j < i; j++) {
                        if (fuQuanType == 1) {
                            hhv = Math.max(adjustedKLineBeans.get(j).high, hhv);
                        } else {
                            hhv = Math.max(kLineBeans.get(j).high, hhv);
                        }
                    }
                    hhvList.add(new Entry(hhv, i));
                    if (hhvList.size() > 1) {
                        // From paddingCount on, the last candle takes the entry two back. Below
                        // paddingCount it takes its own entry. The very first entry (value 0,
                        // empty window) always sets flySkyPoint.
                        if (i >= dataHelper.getPaddingCount()) {
                            if (i == beans.size() - 1) {
                                flySkyPoint = hhvList.get(i - 2).getVal();
                            }
                        } else if (i == beans.size() - 1) {
                            flySkyPoint = hhvList.get(i).getVal();
                        }
                    } else {
                        flySkyPoint = hhvList.get(i).getVal();
                    }
                    System.out.println("<HHV=" + (beans.size() - 1) + "|i=" + i + "|HHV_List=" + hhvList.size() + "|G98="
                            + flySkyPoint);
                }
            }
            hhvInitialized = true;
        }

        for (int i = 0; i < beans.size(); i++) {
            xLabels.add(beans.get(i).getDate());

            if (i > beans.size() - 3) {
                // The last two beans (i > size − 3) are drawn at x = size − 3, on top of the
                // third-to-last candle, not at their own index. With 100 beans, i = 98 and i = 99
                // both land on x = 97. Most series below follow this tail rule, so they still get
                // one entry per bean and list position keeps matching i.
                volumeBarEntries.add(new BarEntry(beans.get(i).getVolume(), beans.size() - 3, beans.get(i).getOverlayValue()));
            } else {
                volumeBarEntries.add(new BarEntry(beans.get(i).getVolume(), i, beans.get(i).getOverlayValue()));
            }

            if (i > beans.size() - 3) {
                amountBarEntries.add(new BarEntry(beans.get(i).getAmount(), beans.size() - 3, beans.get(i).getOverlayValue()));
            } else {
                amountBarEntries.add(new BarEntry(beans.get(i).getAmount(), i, beans.get(i).getOverlayValue()));
            }

            if (i > beans.size() - 3) {
                minute30BarEntries.add(new BarEntry(beans.get(i).getMinute30Volume(), beans.size() - 3, beans.get(i).getOverlayValue()));
            } else {
                minute30BarEntries.add(new BarEntry(beans.get(i).getMinute30Volume(), i, beans.get(i).getOverlayValue()));
            }

            // Open above close is green and open below close is red. A flat candle compares its
            // open with the previous close. If that is equal too, it repeats the previous candle's
            // colours. A flat first candle is red. Each of the four colour lists gets exactly one
            // entry per bean.
            if (beans.get(i).getOpen() > beans.get(i).getClose()) {
                volumeColors.add(Color.parseColor("#2eba80"));
                amountColors.add(Color.parseColor("#2eba80"));
                minute30Colors.add(Color.parseColor("#2eba80"));
                candleColors.add(Color.parseColor("#2eba80"));
            } else if (beans.get(i).getOpen() < beans.get(i).getClose()) {
                volumeColors.add(Color.parseColor("#ea4444"));
                amountColors.add(Color.parseColor("#ea4444"));
                minute30Colors.add(Color.parseColor("#ea4444"));
                candleColors.add(Color.parseColor("#ea4444"));
            } else if (i > 0) {
                // Flat candle: compare with the previous close
                if (beans.get(i).getOpen() > beans.get(i - 1).getClose()) {
                    candleColors.add(Color.parseColor("#ea4444"));
                    volumeColors.add(Color.parseColor("#ea4444"));
                    amountColors.add(Color.parseColor("#ea4444"));
                    minute30Colors.add(Color.parseColor("#ea4444"));
                } else if (beans.get(i).getOpen() < beans.get(i - 1).getClose()) {
                    candleColors.add(Color.parseColor("#2eba80"));
                    volumeColors.add(Color.parseColor("#2eba80"));
                    amountColors.add(Color.parseColor("#2eba80"));
                    minute30Colors.add(Color.parseColor("#2eba80"));
                } else {
                    candleColors.add(candleColors.get(candleColors.size() - 1));
                    volumeColors.add(volumeColors.get(volumeColors.size() - 1));
                    amountColors.add(amountColors.get(amountColors.size() - 1));
                    minute30Colors.add(minute30Colors.get(minute30Colors.size() - 1));
                }
            } else {
                candleColors.add(Color.parseColor("#ea4444"));
                volumeColors.add(Color.parseColor("#ea4444"));
                amountColors.add(Color.parseColor("#ea4444"));
                minute30Colors.add(Color.parseColor("#ea4444"));
            }

            if (i > beans.size() - 3) {
                // In the tail, the MACD bar, DIF and DEA repeat the previous entry instead of
                // computing a new one. So each list must already hold an entry. With fewer than 3
                // beans the first candle already reaches this branch, and get(size − 1) on an
                // empty list throws.
                macdBarEntries.add(new BarEntry(macdBarEntries.get(macdBarEntries.size() - 1).getVal(), beans.size() - 3));
                difEntries.add(new Entry(difEntries.get(difEntries.size() - 1).getVal(), beans.size() - 3));
                Log.v("TAG", "AAAA=" + difEntries.size());
                deaEntries.add(new Entry(deaEntries.get(deaEntries.size() - 1).getVal(), beans.size() - 3));
            } else {
                // computeMacd runs only outside the tail, so its running state advances size − 2
                // times per call. The DIF and DEA lists read in the tail, and by the crossing
                // check further down, must hold one entry per earlier candle by then.
                macdBarEntries.add(new BarEntry(computeMacd(beans.get(i).getClose(), i), i));
            }

            if (i > beans.size() - 3) {
                // Same tail rule for K, D and J: repeat the last value at x = size − 3. The three
                // lists must be non-empty when the tail is reached.
                kEntries.add(new Entry(kEntries.get(kEntries.size() - 1).getVal(), beans.size() - 3));
                dEntries.add(new Entry(dEntries.get(dEntries.size() - 1).getVal(), beans.size() - 3));
                jEntries.add(new Entry(jEntries.get(jEntries.size() - 1).getVal(), beans.size() - 3));
                kdjBarEntries.add(new BarEntry(5.0F, beans.size() - 3));
            } else {
                computeKdj(beans.get(i).getClose(), i);
                kdjBarEntries.add(new BarEntry(5.0F, i));
            }

            if (chartMode == 1) {
                if (i > beans.size() - 3) {
                    // In the tail, an empty list takes the current bean at its own index instead
                    // of a copy.
                    if (qk1Entries.size() > 0) {
                        qk1Entries.add(new Entry(qk1Entries.get(qk1Entries.size() - 1).getVal(), beans.size() - 3));
                    } else {
                        qk1Entries.add(new Entry(beans.get(i).getQk1(), i));
                    }

                    if (qk2Entries.size() > 0) {
                        qk2Entries.add(new Entry(qk2Entries.get(qk2Entries.size() - 1).getVal(), beans.size() - 3));
                    } else {
                        qk2Entries.add(new Entry(beans.get(i).getQk2(), i));
                    }

                    if (qk3Entries.size() > 0) {
                        qk3Entries.add(new Entry(qk3Entries.get(qk3Entries.size() - 1).getVal(), beans.size() - 3));
                    } else {
                        qk3Entries.add(new Entry(beans.get(i).getQk3(), i));
                    }

                    if (qk4Entries.size() > 0) {
                        qk4Entries.add(new Entry(qk4Entries.get(qk4Entries.size() - 1).getVal(), beans.size() - 3));
                    } else {
                        qk4Entries.add(new Entry(beans.get(i).getQk4(), i));
                    }

                    if (qk5Entries.size() > 0) {
                        qk5Entries.add(new Entry(qk5Entries.get(qk5Entries.size() - 1).getVal(), beans.size() - 3));
                    } else {
                        qk5Entries.add(new Entry(beans.get(i).getQk5(), i));
                    }

                    if (qk6Entries.size() > 0) {
                        qk6Entries.add(new Entry(qk6Entries.get(qk6Entries.size() - 1).getVal(), beans.size() - 3));
                    } else {
                        qk6Entries.add(new Entry(beans.get(i).getQk6(), i));
                    }

                    if (qk7Entries.size() > 0) {
                        qk7Entries.add(new Entry(qk7Entries.get(qk7Entries.size() - 1).getVal(), beans.size() - 3));
                    } else {
                        qk7Entries.add(new Entry(beans.get(i).getQk7(), i));
                    }
                    qkBarEntries.add(new BarEntry(5.0F, beans.size() - 3));
                } else if ("0".equals(beans.get(i).getQkFlag())) {
                    qk1Entries.add(new Entry(beans.get(i).getQk1(), i));
                    qk2Entries.add(new Entry(beans.get(i).getQk2(), i));
                    qk3Entries.add(new Entry(beans.get(i).getQk3(), i));
                    qk4Entries.add(new Entry(beans.get(i).getQk4(), i));
                    qk5Entries.add(new Entry(beans.get(i).getQk5(), i));
                    qk6Entries.add(new Entry(beans.get(i).getQk6(), i));
                    qk7Entries.add(new Entry(beans.get(i).getQk7(), i));
                    qkBarEntries.add(new BarEntry(5.0F, i));
                }

                if (i >= 4) {
                    if (i > kLineBeans.size() - 3) {
                        rzrq1Entries.add(new Entry(rzrq1Entries.get(rzrq1Entries.size() - 1).getVal(), beans.size() - 3));
                    } else if ("0".equals(beans.get(i).getRzrqFlag())) {
                        // RZRQ averages span 5, 30 and 120 candles ending at i. Before a full
                        // window the entry is 0 with a transparent colour. The tail here is
                        // detected against kLineBeans.size().
                        rzrq1Entries.add(new Entry(averageRzrq(i - 4, i, 5), i));
                    }
                    rzrq1Colors.add(ContextCompat.getColor(context, R.color.k5));
                } else {
                    rzrq1Entries.add(new Entry(0.0F, i));
                    rzrq1Colors.add(Color.parseColor("#00000000"));
                }

                if (i >= 29) {
                    if (i > kLineBeans.size() - 3) {
                        rzrq2Entries.add(new Entry(rzrq2Entries.get(rzrq2Entries.size() - 1).getVal(), beans.size() - 3));
                    } else if ("0".equals(beans.get(i).getRzrqFlag())) {
                        rzrq2Entries.add(new Entry(averageRzrq(i - 29, i, 30), i));
                    }
                    rzrq2Colors.add(ContextCompat.getColor(context, R.color.k10));
                } else {
                    rzrq2Entries.add(new Entry(0.0F, i));
                    rzrq2Colors.add(Color.parseColor("#00000000"));
                }

                if (i >= 119) {
                    if (i > kLineBeans.size() - 3) {
                        rzrq3Entries.add(new Entry(rzrq3Entries.get(rzrq3Entries.size() - 1).getVal(), beans.size() - 3));
                    } else if ("0".equals(beans.get(i).getRzrqFlag())) {
                        rzrq3Entries.add(new Entry(averageRzrq(i - 119, i, 120), i));
                    }
                    rzrq3Colors.add(ContextCompat.getColor(context, R.color.k20));
                } else {
                    rzrq3Entries.add(new Entry(0.0F, i));
                    rzrq3Colors.add(Color.parseColor("#00000000"));
                }

                if (i > beans.size() - 3) {
                    if (rzrq4Entries.size() > 0) {
                        rzrq4Entries.add(new Entry(rzrq4Entries.get(rzrq4Entries.size() - 1).getVal(), beans.size() - 3));
                    } else {
                        rzrq4Entries.add(new Entry(beans.get(i).getRzrq4(), i));
                    }
                } else if ("0".equals(beans.get(i).getRzrqFlag())) {
                    rzrq4Entries.add(new Entry(beans.get(i).getRzrq4(), i));
                }

                if (i > beans.size() - 3) {
                    rzrqBarEntries.add(new BarEntry(5.0F, beans.size() - 3));
                } else {
                    rzrqBarEntries.add(new BarEntry(5.0F, i));
                }

                if (i > beans.size() - 3) {
                    if (zhfyYuanEntries.size() > 0) {
                        zhfyYuanEntries.add(new Entry(zhfyYuanEntries.get(zhfyYuanEntries.size() - 1).getVal(), beans.size() - 3));
                    } else {
                        zhfyYuanEntries.add(new Entry(beans.get(i).getZhfyYuan(), i));
                    }

                    if (zhfyFangEntries.size() > 0) {
                        zhfyFangEntries.add(new Entry(zhfyFangEntries.get(zhfyFangEntries.size() - 1).getVal(), beans.size() - 3));
                    } else {
                        zhfyFangEntries.add(new Entry(beans.get(i).getZhfyFang(), i));
                    }
                    zhfyBarEntries.add(new BarEntry(5.0F, beans.size() - 3));
                } else if ("0".equals(beans.get(i).getZhfyFlag())) {
                    zhfyYuanEntries.add(new Entry(beans.get(i).getZhfyYuan(), i));
                    zhfyFangEntries.add(new Entry(beans.get(i).getZhfyFang(), i));
                    zhfyBarEntries.add(new BarEntry(5.0F, i));
                }
            }

            myEntryData mainData = new myEntryData();
            myEntryData virtualData = new myEntryData();
            myEntryData doubleGoldData = new myEntryData();

            // zhongFlag is the three parts plus "0". A converted signal of "1" or "2" replaces the
            // whole flag with "0101" or "0202". duanFlag uses the converted signal itself as its
            // fourth part.
            String zhongFlag = beans.get(i).getZhongFirst() + beans.get(i).getZhongSecond() + beans.get(i).getZhongThird() + "0";
            if ("1".equals(KLineUntils.toSignal(beans.get(i).getZhongSignal()))) {
                zhongFlag = "0101";
            } else if ("2".equals(KLineUntils.toSignal(beans.get(i).getZhongSignal()))) {
                zhongFlag = "0202";
            }

            String duanFlag = beans.get(i).getDuanFirst() + beans.get(i).getDuanSecond() + beans.get(i).getDuanThird()
                    + KLineUntils.toSignal(beans.get(i).getDuanSignal());
            if ("1".equals(KLineUntils.toSignal(beans.get(i).getDuanSignal()))) {
                duanFlag = "0101";
            } else if ("2".equals(KLineUntils.toSignal(beans.get(i).getDuanSignal()))) {
                duanFlag = "0202";
            }

            // getRedHL() must not be null. "1" sets redH, "2" sets redL, and any other value sets
            // neither.
            int redH = beans.get(i).getRedHL().equals("1") ? 1 : 0;
            int redL = beans.get(i).getRedHL().equals("2") ? 1 : 0;

            int yu;
            // Only the empty string maps to 0. null throws, and non-numeric text makes
            // Integer.parseInt throw NumberFormatException. ld and bzt follow the same rule.
            if (beans.get(i).getYu().equals("")) {
                yu = 0;
            } else {
                yu = Integer.parseInt(beans.get(i).getYu());
            }

            int ld;
            if (beans.get(i).getLd().equals("")) {
                ld = 0;
            } else {
                ld = Integer.parseInt(beans.get(i).getLd());
            }

            int bzt;
            if (beans.get(i).getBzt().equals("")) {
                bzt = 0;
            } else {
                bzt = Integer.parseInt(beans.get(i).getBzt());
            }

            if (chartMode == 1) {
                int intradayCloud;
                // These five fields map null or "0" to 0. Any other text goes through parseInt and
                // must be numeric.
                if (beans.get(i).getIntradayCloud() == null || beans.get(i).getIntradayCloud().equals("0")) {
                    intradayCloud = 0;
                } else {
                    intradayCloud = Integer.parseInt(beans.get(i).getIntradayCloud());
                }

                int masterFinance;
                if (beans.get(i).getMasterFinance() == null || beans.get(i).getMasterFinance().equals("0")) {
                    masterFinance = 0;
                } else {
                    masterFinance = Integer.parseInt(beans.get(i).getMasterFinance());
                }

                int zhangTing;
                if (beans.get(i).getZhangTing() == null || beans.get(i).getZhangTing().equals("0")) {
                    zhangTing = 0;
                } else {
                    zhangTing = Integer.parseInt(beans.get(i).getZhangTing());
                }

                int touGu;
                if (beans.get(i).getTouGu() == null || beans.get(i).getTouGu().equals("0")) {
                    touGu = 0;
                } else {
                    touGu = Integer.parseInt(beans.get(i).getTouGu());
                }

                int opportunityRisk;
                if (beans.get(i).getOpportunityRisk() == null || beans.get(i).getOpportunityRisk().equals("0")) {
                    opportunityRisk = 0;
                } else {
                    opportunityRisk = Integer.parseInt(beans.get(i).getOpportunityRisk());
                }

                // All three entry data objects get the same values. Only mode 1 carries the five
                // flags; other modes zero them.
                mainData.setIntradayCloud(intradayCloud);
                mainData.setMasterFinance(masterFinance);
                mainData.setZhangTing(zhangTing);
                mainData.setTouGu(touGu);
                mainData.setOpportunityRisk(opportunityRisk);

                virtualData.setIntradayCloud(intradayCloud);
                virtualData.setMasterFinance(masterFinance);
                virtualData.setZhangTing(zhangTing);
                virtualData.setTouGu(touGu);
                virtualData.setOpportunityRisk(opportunityRisk);

                doubleGoldData.setIntradayCloud(intradayCloud);
                doubleGoldData.setMasterFinance(masterFinance);
                doubleGoldData.setZhangTing(zhangTing);
                doubleGoldData.setTouGu(touGu);
                doubleGoldData.setOpportunityRisk(opportunityRisk);
            } else {
                mainData.setIntradayCloud(0);
                mainData.setMasterFinance(0);
                mainData.setZhangTing(0);
                mainData.setTouGu(0);
                mainData.setOpportunityRisk(0);

                virtualData.setIntradayCloud(0);
                virtualData.setMasterFinance(0);
                virtualData.setZhangTing(0);
                virtualData.setTouGu(0);
                virtualData.setOpportunityRisk(0);

                doubleGoldData.setIntradayCloud(0);
                doubleGoldData.setMasterFinance(0);
                doubleGoldData.setZhangTing(0);
                doubleGoldData.setTouGu(0);
                doubleGoldData.setOpportunityRisk(0);
            }

            mainData.setRedT(beans.get(i).getRedT());
            mainData.setRedC(beans.get(i).getRedC());
            mainData.setZhong(zhongFlag);
            mainData.setDuan(duanFlag);
            mainData.setRedH(redH);
            mainData.setRedL(redL);
            mainData.setYu(yu);
            mainData.setLD(ld);
            mainData.setBzt(bzt);

            virtualData.setRedT(beans.get(i).getRedT());
            virtualData.setRedC(beans.get(i).getRedC());
            virtualData.setZhong(zhongFlag);
            virtualData.setDuan(duanFlag);
            virtualData.setRedH(redH);
            virtualData.setRedL(redL);
            virtualData.setYu(yu);
            virtualData.setLD(ld);
            virtualData.setBzt(bzt);

            doubleGoldData.setRedT(beans.get(i).getRedT());
            doubleGoldData.setRedC(beans.get(i).getRedC());
            doubleGoldData.setZhong(zhongFlag);
            doubleGoldData.setDuan(duanFlag);
            doubleGoldData.setRedH(redH);
            doubleGoldData.setRedL(redL);
            doubleGoldData.setYu(yu);
            doubleGoldData.setLD(ld);
            doubleGoldData.setBzt(bzt);

            // Ids of the characteristic indexes that blink on this candle
            mainData.setTwinkleID("");
            virtualData.setTwinkleID("");
            doubleGoldData.setTwinkleID("");

            if (characteristicIndexes != null && characteristicIndexes.size() > 0) {
                // IDs build up as a comma-terminated list, for example "3,7,". In mode 2, entries
                // with kLineType 2 are matched through isDateMatched: the first candle with an
                // empty previous date, later candles with the previous candle's date. All other
                // entries need the exact date and kLineType equal to chartMode.
                String twinkleIds = "";
                for (int j = 0; j < characteristicIndexes.size(); j++) {
                    if (chartMode == 2 && characteristicIndexes.get(j).getKLineType() == 2) {
                        if (i == 0) {
                            if (KLineUntils.isDateMatched(characteristicIndexes.get(j).getKLineDate(), "", beans.get(i).getDate(), 0)) {
                                characteristicIndexes.get(j).getCIType();
                                // A mode 2 match on the first candle scrolls to 0, whatever its
                                // type.
                                scrollIndex = 0;
                                twinkleIds = twinkleIds + characteristicIndexes.get(j).getCIType() + ",";
                            }
                        } else if (KLineUntils.isDateMatched(characteristicIndexes.get(j).getKLineDate(), beans.get(i - 1).getDate(), beans.get(i).getDate(), 1)) {
                            // A match of the selected index scrolls so that the candle sits 20
                            // positions from the left edge, clamped at 0; candle 35 gives 15.
                            // Later matches override earlier ones, so the last matching candle
                            // wins.
                            if (characteristicIndexes.get(j).getCIType() == characteristicIndex) {
                                if (i > 20) {
                                    scrollIndex = i - 20;
                                } else {
                                    scrollIndex = 0;
                                }
                            }
                            twinkleIds = twinkleIds + characteristicIndexes.get(j).getCIType() + ",";
                        }
                    } else if (characteristicIndexes.get(j).getKLineDate().equals(beans.get(i).getDate())
                            && characteristicIndexes.get(j).getKLineType() == chartMode) {
                        if (characteristicIndexes.get(j).getCIType() == characteristicIndex) {
                            if (i > 20) {
                                scrollIndex = i - 20;
                            } else {
                                scrollIndex = 0;
                            }
                        }
                        twinkleIds = twinkleIds + characteristicIndexes.get(j).getCIType() + ",";
                    }
                }

                mainData.setTwinkleID(twinkleIds);
                virtualData.setTwinkleID(twinkleIds);
                doubleGoldData.setTwinkleID(twinkleIds);
            }

            // Qflag is copied for modes 1–3 and is "0" otherwise.
            if (chartMode == 1 || chartMode == 2 || chartMode == 3) {
                mainData.setQflag(beans.get(i).getQflag());
                virtualData.setQflag(beans.get(i).getQflag());
                doubleGoldData.setQflag(beans.get(i).getQflag());
            } else {
                mainData.setQflag("0");
                virtualData.setQflag("0");
                doubleGoldData.setQflag("0");
            }
            mainData.setFire_bull(beans.get(i).getFireBull());
            virtualData.setFire_bull(beans.get(i).getFireBull());
            doubleGoldData.setFire_bull(beans.get(i).getFireBull());

            // 回踩高点
            if (chartMode == 1) {
                // Push-back is checked from candle 12 up to, but not including, the last real
                // candle, with the start at i − 8. The top check wins over the bottom check.
                // Outside this range in mode 1, no push-back value is set.
                if (i >= 12 && i < beans.size() - 1 - dataHelper.getPaddingCount()) {
                    int startDay = i - 8;

                    if (isPushBackTop(startDay, i)) {
                        System.out.println("PushBack_top=true=" + i);
                        mainData.setPush_back("1");
                        virtualData.setPush_back("1");
                        doubleGoldData.setPush_back("1");
                    } else if (isPushBackBottom(startDay, i)) {
                        System.out.println("PushBack_bottom=true=" + i);
                        mainData.setPush_back("2");
                        virtualData.setPush_back("2");
                        doubleGoldData.setPush_back("2");
                    } else {
                        mainData.setPush_back("0");
                        virtualData.setPush_back("0");
                        doubleGoldData.setPush_back("0");
                    }
                }
            } else {
                mainData.setPush_back("0");
                virtualData.setPush_back("0");
                doubleGoldData.setPush_back("0");
            }

            if (chartMode == 1) {
                if (i >= dataHelper.getPaddingCount() + 144) {
                    float low;
                    if (fuQuanType == 1) {
                        // The low starts from candle i − 144, so low and high cover the same 144
                        // candles, i − 144 to i − 1, and candle i itself is left out of both.
                        low = adjustedKLineBeans.get(i - 144).low;
                    } else {
                        low = kLineBeans.get(i - 144).low;
                    }
                    float hhv = 0.0F;
                    for (int j = i - 144; j < i; j++) {
                        if (fuQuanType == 1) {
                            hhv = Math.max(adjustedKLineBeans.get(j).high, hhv);
                            low = Math.min(adjustedKLineBeans.get(j).low, low);
                        } else {
                            hhv = Math.max(kLineBeans.get(j).high, hhv);
                            low = Math.min(kLineBeans.get(j).low, low);
                        }
                    }

                    hhvList.add(new Entry(hhv, i));
                    float prevHigh;
                    if (hhvList.size() > 1) {
                        // When the pre-pass ran in this call, hhvList already holds one entry per
                        // candle, and this pass appends a second run after it. get(i − 2) then
                        // still reads candle i − 2 from the first run, which has the same window,
                        // so the result matches the case where the pre-pass was skipped. llvList
                        // is filled only here, so its get(i − 2) is always this pass's entry.
                        prevHigh = hhvList.get(i - 2).getVal();
                        System.out.println(">HHV=" + hhv + "G1=" + prevHigh + "|i=" + i);
                        System.out.println(">HHV=" + (beans.size() - 1) + "|i=" + i);
                    } else {
                        prevHigh = 0.0F;
                    }

                    llvList.add(new Entry(low, i));
                    float prevLow;
                    if (llvList.size() > 1) {
                        prevLow = llvList.get(i - 2).getVal();
                        System.out.println("D1=" + prevLow);
                    } else {
                        prevLow = 0.0F;
                    }

                    // Spread between the high and the low two candles back, as a percentage of
                    // that high. A high of 20 and a low of 15 give (20 − 15) / 20 × 100 = 25. This
                    // is float division, so a high of 0 gives NaN or infinity rather than an
                    // exception.
                    float ratio = (prevHigh - prevLow) / prevHigh * 100.0F;
                    System.out.println("红买绿卖蓝观望=" + ratio);
                    System.out.println(i + "=yAxisK.getAxisMaximum=" + candleYAxis.getAxisMaximum());
                    // Every candle in mode 1 carries the same flySkyPoint. In this method that
                    // value is set only by the pre-pass.
                    mainData.setFlySky98POINTDOT(flySkyPoint);

                    if (i > beans.size() - 3) {
                        if (flySkyRatioEntries.size() > 0) {
                            flySkyRatioEntries.add(new Entry(flySkyRatioEntries.get(flySkyRatioEntries.size() - 1).getVal(), beans.size() - 3));
                        }
                        if (flySkyPointEntries.size() > 0) {
                            flySkyPointEntries.add(new Entry(flySkyPointEntries.get(flySkyPointEntries.size() - 1).getVal(), beans.size() - 3));
                        }
                    } else {
                        // The ratio and point series follow the tail rule. In the tail nothing is
                        // appended if the list is still empty.
                        flySkyRatioEntries.add(new Entry(ratio, i));
                        flySkyPointEntries.add(new Entry(flySkyPoint, i));
                    }
                } else {
                    float low;
                    if (fuQuanType == 1) {
                        // Here the low starts from candle i itself. So the low covers 0 … i while
                        // the high covers 0 … i − 1. At i = 0 the high is 0 and the low is that
                        // candle's own low.
                        low = adjustedKLineBeans.get(i).low;
                    } else {
                        low = kLineBeans.get(i).low;
                    }
                    float hhv = 0.0F;
                    for (int j = 0; j < i; j++) {
                        if (fuQuanType == 1) {
                            hhv = Math.max(adjustedKLineBeans.get(j).high, hhv);
                            low = Math.min(adjustedKLineBeans.get(j).low, low);
                        } else {
                            hhv = Math.max(kLineBeans.get(j).high, hhv);
                            low = Math.min(kLineBeans.get(j).low, low);
                        }
                    }

                    hhvList.add(new Entry(hhv, i));
                    float prevHigh;
                    if (hhvList.size() > 1) {
                        if (i >= dataHelper.getPaddingCount()) {
                            prevHigh = hhvList.get(i - 2).getVal();
                        } else {
                            prevHigh = hhvList.get(i).getVal();
                        }
                        System.out.println("<HHV=" + (beans.size() - 1) + "|i=" + i);
                        System.out.println("<HHV=" + hhv + "G1=" + prevHigh + "|i=" + i);
                    } else {
                        prevHigh = 0.0F;
                    }

                    llvList.add(new Entry(low, i));
                    float prevLow;
                    if (llvList.size() > 1) {
                        if (i >= dataHelper.getPaddingCount()) {
                            prevLow = llvList.get(i - 2).getVal();
                        } else {
                            prevLow = llvList.get(i).getVal();
                        }
                        System.out.println("D1=" + prevLow);
                    } else {
                        prevLow = 0.0F;
                    }

                    float ratio = (prevHigh - prevLow) / prevHigh * 100.0F;
                    System.out.println("红买绿卖蓝观望=" + ratio);
                    mainData.setFlySky98POINTDOT(flySkyPoint);

                    if (i > beans.size() - 3) {
                        if (flySkyRatioEntries.size() > 0) {
                            flySkyRatioEntries.add(new Entry(flySkyRatioEntries.get(flySkyRatioEntries.size() - 1).getVal(), beans.size() - 3));
                        }
                        if (flySkyPointEntries.size() > 0) {
                            flySkyPointEntries.add(new Entry(flySkyPointEntries.get(flySkyPointEntries.size() - 1).getVal(), beans.size() - 3));
                        }
                    } else {
                        flySkyRatioEntries.add(new Entry(ratio, i));
                        flySkyPointEntries.add(new Entry(flySkyPoint, i));
                    }
                }

                // DIF / DEA crossings mark the candle icon
                if (i != 0) {
                    System.out.println("list_dif=" + difEntries.get(i).getVal() + "|list_dea=" + deaEntries.get(i).getVal() + "|i=" + i);

                    // The checks run in this order and the first match wins. DIF crossing below
                    // DEA gives "36", DIF crossing above gives "37", DEA falling through zero
                    // gives "1", DEA rising through zero gives "2", and anything else gives "0".
                    // Both sides use strict inequalities, so a candle where the two values are
                    // equal never counts as a crossing. At i = 0 in mode 1 no icon is set at all.
                    if (difEntries.get(i - 1).getVal() > deaEntries.get(i - 1).getVal() && difEntries.get(i).getVal() < deaEntries.get(i).getVal()) {
                        mainData.setFlySky98ICON("36");
                    } else if (deaEntries.get(i - 1).getVal() > difEntries.get(i - 1).getVal() && deaEntries.get(i).getVal() < difEntries.get(i).getVal()) {
                        mainData.setFlySky98ICON("37");
                    } else if (deaEntries.get(i - 1).getVal() > 0.0F && deaEntries.get(i).getVal() < 0.0F) {
                        mainData.setFlySky98ICON("1");
                    } else if (0.0F > deaEntries.get(i - 1).getVal() && 0.0F < deaEntries.get(i).getVal()) {
                        mainData.setFlySky98ICON("2");
                    } else {
                        mainData.setFlySky98ICON("0");
                    }
                }
            } else {
                mainData.setFlySky98ICON("0");
            }

            mainData.setVirtualLimitUpK("0");
            mainData.setVirtualLimitUpDraw("0");
            mainData.setDoubleGoldSTICKLINE("0");

            if (chartMode == 1) {
                if (i < dataHelper.getPaddingCount() + 19) {
                    // Before paddingCount + 19, the band spans all candles from 0 to i (length i +
                    // 1) and is transparent.
                    bandUpperEntries.add(new Entry(calcUpperBand(zero, i, i + 1), i));
                    bandLowerEntries.add(new Entry(calcLowerBand(zero, i, i + 1), i));
                    bandUpperColors.add(Color.parseColor("#00000000"));
                    bandLowerColors.add(Color.parseColor("#00000000"));
                } else {
                    int bandStart = i - 19;
                    // From here the band uses the 20 candles i − 19 … i (i = 25 gives 6 … 25),
                    // with an orange upper line and a blue lower line. Colours are appended for
                    // tail candles too.
                    float lower = calcLowerBand(bandStart, i, 20);
                    float upper = calcUpperBand(bandStart, i, 20);
                    if (i > beans.size() - 3) {
                        if (bandUpperEntries.size() > 0) {
                            bandUpperEntries.add(new Entry(bandUpperEntries.get(bandUpperEntries.size() - 1).getVal(), beans.size() - 3));
                        }
                        if (bandLowerEntries.size() > 0) {
                            bandLowerEntries.add(new Entry(bandLowerEntries.get(bandLowerEntries.size() - 1).getVal(), beans.size() - 3));
                        }
                    } else {
                        bandUpperEntries.add(new Entry(upper, i));
                        bandLowerEntries.add(new Entry(lower, i));
                    }
                    bandUpperColors.add(Color.parseColor("#ff9a42"));
                    bandLowerColors.add(Color.parseColor("#31ccff"));
                }
            }

            // 绘制双金叉
            if (chartMode == 1) {
                if (i >= 10) {
                    float change;
                    float volatility;
                    if (fuQuanType == 1) {
                        // Efficiency measure over ten candles. change is the net close move from i
                        // − 10 to i. volatility is the sum of ten absolute moves, each close a
                        // against close a − 1, for a = i − 10 … i − 1. a = 0 occurs only at i =
                        // 10; that term compares the close with itself and adds 0.
                        change = Math.abs(adjustedKLineBeans.get(i).close - adjustedKLineBeans.get(i - 10).close);
                        volatility = 0.0F;
                        for (int a = i - 10; a < i; a++) {
                            if (a > 0) {
                                volatility += Math.abs(adjustedKLineBeans.get(a).close - adjustedKLineBeans.get(a - 1).close);
                                System.out.println("V2_" + i + "=" + volatility + "|" + kLineBeans.get(a).close + "|" + kLineBeans.get(a - 1).close + "|a=" + a);
                            } else {
                                volatility += Math.abs(adjustedKLineBeans.get(a).close - adjustedKLineBeans.get(a).close);
                            }
                        }
                    } else {
                        change = Math.abs(kLineBeans.get(i).close - kLineBeans.get(i - 10).close);
                        volatility = 0.0F;
                        for (int a = i - 10; a < i; a++) {
                            volatility += a > 0 ? Math.abs(kLineBeans.get(a).close - kLineBeans.get(a - 1).close)
                                    : Math.abs(kLineBeans.get(a).close - kLineBeans.get(a).close);
                        }
                    }

                    // The smoothing factor is the square of change / volatility × 0.8. A change of
                    // 2 with a volatility of 4 gives 0.4, then 0.16. Ten equal closes make
                    // volatility 0, and the float division yields NaN or infinity.
                    float coefficient = (float) (change / volatility * 0.8 + 0.0);
                    float smoothing = coefficient * coefficient;
                    System.out.println(i + "|V5=" + smoothing);

                    if (fuQuanType == 1) {
                        // The DMA lists are indexed by i − 10, so entry 0 belongs to candle 10 and
                        // starts at its close. The smoothed companion (2 × close + close) / 3
                        // equals that close.
                        if (i == 10) {
                            float close = adjustedKLineBeans.get(10).close;
                            dmaEntries.add(new Entry(close, 0));
                            dmaEmaEntries.add(new Entry((close * 2.0F + 1 * close) / 3, 0));
                        } else {
                            int index = i - 10;
                            // dma = close × s + (1 − s) × previous dma. With s = 0.16, close 11
                            // and previous 10, that is 10.16. The companion line is (2 × dma +
                            // previous companion) / 3.
                            float dma = adjustedKLineBeans.get(i).close * smoothing + (1.0F - smoothing) * dmaEntries.get(index - 1).getVal();
                            dmaEntries.add(new Entry(dma, index));
                            float ema = (dmaEntries.get(index).getVal() * 2.0F + 1 * dmaEmaEntries.get(index - 1).getVal()) / 3;
                            dmaEmaEntries.add(new Entry(ema, index));
                        }
                    } else if (i == 10) {
                        float close = kLineBeans.get(10).close;
                        dmaEntries.add(new Entry(close, 0));
                        dmaEmaEntries.add(new Entry((close * 2.0F + 1 * close) / 3, 0));
                    } else {
                        int index = i - 10;
                        float dma = kLineBeans.get(i).close * smoothing + (1.0F - smoothing) * dmaEntries.get(index - 1).getVal();
                        dmaEntries.add(new Entry(dma, index));
                        float ema = (dmaEntries.get(index).getVal() * 2.0F + 1 * dmaEmaEntries.get(index - 1).getVal()) / 3;
                        dmaEmaEntries.add(new Entry(ema, index));
                    }

                    int dmaIndex = i - 10;
                    float dmaValue = dmaEmaEntries.get(dmaIndex).getVal();
                    System.out.println(i + "|A1=" + dmaValue + "|DMA=" + dmaEntries.get(dmaIndex).getVal());

                    if (i > beans.size() - 3) {
                        if (dmaLineEntries.size() > 0) {
                            dmaLineEntries.add(new Entry(dmaLineEntries.get(dmaLineEntries.size() - 1).getVal(), beans.size() - 3));
                        }
                    } else {
                        // dmaLineEntries use x = i, unlike the i − 10 positions of the lists
                        // above. Before candle 10 they hold the plain close.
                        dmaLineEntries.add(new Entry(dmaValue, i));
                    }

                    if (dmaIndex >= 0) {
                        NumberFormat numberFormat = NumberFormat.getNumberInstance();
                        numberFormat.setMaximumFractionDigits(3);
                        numberFormat.setRoundingMode(RoundingMode.HALF_DOWN);

                        float emaRatio;
                        if (dmaIndex == 0) {
                            emaRatio = dmaEmaEntries.get(dmaIndex).getVal() / dmaEmaEntries.get(dmaIndex).getVal();
                        } else {
                            emaRatio = dmaEmaEntries.get(dmaIndex).getVal() / dmaEmaEntries.get(dmaIndex - 1).getVal();
                            System.out.println("EMA=" + dmaEmaEntries.get(dmaIndex).getVal() + "|EMA_REF=" + dmaEmaEntries.get(dmaIndex - 1).getVal());
                        }

                        // This is the smoothed value over its predecessor. Above 1.001 (10.02 /
                        // 10.00 = 1.002) the colour is red and both the rise and hold series carry
                        // the value. Above 0.997 the colour is blue and only the hold series
                        // carries it. Anything lower is green, with 999 in both. At dmaIndex 0 the
                        // ratio is the value over itself, so it is 1 and blue, unless the value is
                        // 0; then NaN fails both tests and green is chosen.
                        if (emaRatio > 1.001F) {
                            dmaSignalColors.add(Color.parseColor("#EA4444"));
                            dmaRiseEntries.add(new Entry(dmaValue, i));
                            dmaHoldEntries.add(new Entry(dmaValue, i));
                        } else if (emaRatio > 0.997F) {
                            dmaSignalColors.add(Color.parseColor("#00abec"));
                            dmaRiseEntries.add(new Entry(999.0F, i));
                            dmaHoldEntries.add(new Entry(dmaValue, i));
                        } else {
                            dmaSignalColors.add(Color.parseColor("#10b872"));
                            dmaRiseEntries.add(new Entry(999.0F, i));
                            dmaHoldEntries.add(new Entry(999.0F, i));
                        }
                    } else {
                        dmaRiseEntries.add(new Entry(999.0F, i));
                        dmaHoldEntries.add(new Entry(999.0F, i));
                        dmaSignalColors.add(Color.parseColor("#00000000"));
                    }
                } else {
                    if (fuQuanType == 1) {
                        dmaLineEntries.add(new Entry(adjustedKLineBeans.get(i).close, i));
                    } else {
                        dmaLineEntries.add(new Entry(kLineBeans.get(i).close, i));
                    }
                    // Before candle 10 there is no DMA. Both series get 999 and the colour is
                    // transparent, which keeps one colour per candle in mode 1.
                    dmaRiseEntries.add(new Entry(999.0F, i));
                    dmaHoldEntries.add(new Entry(999.0F, i));
                    dmaSignalColors.add(Color.parseColor("#00000000"));
                }
            }

            virtualData.setVirtualLimitUpK("1");
            System.out.println("setVirtualLimitUpDraw = " + i + "|mKLineBeans.size()=" + beans.size());

            // Only tail candles are marked for the virtual limit-up drawing, and they sit at x =
            // size − 3 like the other series.
            if (i > beans.size() - 3) {
                virtualData.setVirtualLimitUpDraw("1");
                virtualCandleEntries.add(new CandleEntry(beans.size() - 3, beans.get(i).getHigh(), beans.get(i).getLow(), beans.get(i).getOpen(),
                        beans.get(i).getClose(), virtualData));
            } else {
                virtualData.setVirtualLimitUpDraw("0");
                virtualCandleEntries.add(new CandleEntry(i, beans.get(i).getHigh(), beans.get(i).getLow(), beans.get(i).getOpen(), beans.get(i).getClose(),
                        virtualData));
            }

            // Candles past validEnd are padding and repeat the last real values
            int validEnd;
            // Real candles are 0 … validEnd − 1, and the rest are padding. With 120 beans and
            // paddingCount 20, validEnd is 100, and candles 100–119 copy the values at index 99.
            // For the adjusted series the count comes from adjustedKLineBeans.
            if (chartMode != 1) {
                validEnd = beans.size() - dataHelper.getPaddingCount();
            } else if (fuQuanType == 1) {
                validEnd = adjustedKLineBeans.size() - dataHelper.getPaddingCount();
            } else {
                validEnd = beans.size() - dataHelper.getPaddingCount();
            }

            float ma5;
            if (i >= 4 && i < validEnd) {
                // The average of the five closes from i − 4 to i. Before index 4 the value is NaN.
                // Padding copies index validEnd − 1, which needs validEnd ≥ 1.
                ma5 = averageClose(i - 4, i, 5);
            } else if (i > validEnd - 1) {
                ma5 = ma5Entries.get(validEnd - 1).getVal();
            } else {
                ma5 = Float.NaN;
            }
            ma5Entries.add(new Entry(ma5, i));

            float ma10;
            if (i >= 9 && i < validEnd) {
                ma10 = averageClose(i - 9, i, 10);
            } else if (i > validEnd - 1) {
                ma10 = ma10Entries.get(validEnd - 1).getVal();
            } else {
                ma10 = Float.NaN;
            }
            ma10Entries.add(new Entry(ma10, i));

            System.out.println(i + "|MA5_=" + ma5 + "|MA10_=" + ma10);

            int maBuy;
            int maSell;
            if (i >= 8 && i < validEnd) {
                // Golden cross: MA5 ≤ MA10 on the previous candle and MA5 > MA10 now. Any
                // comparison with NaN is false. So although the check starts at i = 8, the first
                // possible signal is at i = 10, the first candle whose predecessor has an MA10. &
                // on these 0/1 ints evaluates both sides.
                maBuy = (ma5Entries.get(i - 1).getVal() <= ma10Entries.get(i - 1).getVal() ? 1 : 0)
                        & (ma5Entries.get(i).getVal() > ma10Entries.get(i).getVal() ? 1 : 0);
                maSell = (ma10Entries.get(i - 1).getVal() <= ma5Entries.get(i - 1).getVal() ? 1 : 0)
                        & (ma10Entries.get(i).getVal() > ma5Entries.get(i).getVal() ? 1 : 0);
            } else {
                maBuy = 0;
                maSell = 0;
            }

            int lastValid = validEnd - 1;
            if (i > lastValid) {
                // Padding candles copy the last real signal. A cross on the last real candle
                // therefore repeats through the whole padding.
                maBuySignals.add(maBuySignals.get(lastValid));
                maSellSignals.add(maSellSignals.get(lastValid));
            } else {
                maBuySignals.add(maBuy);
                maSellSignals.add(maSell);
            }

            if (maBuy == 1) {
                System.out.println(i + "|buy1=" + maBuy);
            }

            if (maSell == 1) {
                System.out.println(i + "|sell1=" + maSell);
            }

            // chartMode other than 1 always reads the raw series. Mode 1 reads the adjusted series
            // when fuQuanType is 1. The same choice repeats for the 21-candle range, the RSV and
            // the short and long EMAs below.
            if (chartMode != 1) {
                if (i == 0) {
                    float close = kLineBeans.get(i).close;
                    ema12Entries.add(new Entry(close, 0));
                    ema26Entries.add(new Entry(close, 0));
                } else if (i < validEnd) {
                    // These are EMAs with weight 2 / 13 (12-period) and 2 / 27 (26-period), both
                    // starting at the first close. Close 11 after an EMA12 of 10 gives (22 + 110)
                    // / 13 ≈ 10.15. Entries are appended only for real candles, so these lists and
                    // the DIF lists hold validEnd entries and are never read past that.
                    float ema12 = (kLineBeans.get(i).close * 2.0F + 11 * ema12Entries.get(i - 1).getVal()) / 13;
                    ema12Entries.add(new Entry(ema12, i));
                    float ema26 = (kLineBeans.get(i).close * 2.0F + 25 * ema26Entries.get(i - 1).getVal()) / 27;
                    ema26Entries.add(new Entry(ema26, i));
                }
            } else if (fuQuanType == 1) {
                if (i == 0) {
                    float close = adjustedKLineBeans.get(i).close;
                    ema12Entries.add(new Entry(close, 0));
                    ema26Entries.add(new Entry(close, 0));
                } else if (i < validEnd) {
                    float ema12 = (adjustedKLineBeans.get(i).close * 2.0F + 11 * ema12Entries.get(i - 1).getVal()) / 13;
                    ema12Entries.add(new Entry(ema12, i));
                    float ema26 = (adjustedKLineBeans.get(i).close * 2.0F + 25 * ema26Entries.get(i - 1).getVal()) / 27;
                    ema26Entries.add(new Entry(ema26, i));
                }
            } else if (i == 0) {
                float close = kLineBeans.get(i).close;
                ema12Entries.add(new Entry(close, 0));
                ema26Entries.add(new Entry(close, 0));
            } else if (i < validEnd) {
                float ema12 = (kLineBeans.get(i).close * 2.0F + 11 * ema12Entries.get(i - 1).getVal()) / 13;
                ema12Entries.add(new Entry(ema12, i));
                float ema26 = (kLineBeans.get(i).close * 2.0F + 25 * ema26Entries.get(i - 1).getVal()) / 27;
                ema26Entries.add(new Entry(ema26, i));
            }

            if (i < validEnd) {
                diffEntries.add(new Entry(ema12Entries.get(i).getVal() - ema26Entries.get(i).getVal(), i));
            }

            if (i == 0) {
                // The signal line starts at the first DIF, which needs validEnd ≥ 1.
                diffSignalEntries.add(new Entry(diffEntries.get(i).getVal(), 0));
            } else if (i < validEnd) {
                // The signal is a 9-period EMA of DIF with weight 2 / 10. DIF 0.5 after a signal
                // of 0.3 gives (1.0 + 2.4) / 10 = 0.34.
                float signal = (diffEntries.get(i).getVal() * 2.0F + 8 * diffSignalEntries.get(i - 1).getVal()) / 10;
                diffSignalEntries.add(new Entry(signal, i));
            }

            int macdBuy;
            int macdSell;
            if (i > 0 && i < validEnd) {
                System.out.println(diffEntries.get(i - 1).getVal() + "|" + diffSignalEntries.get(i - 1).getVal() + "&&" + diffEntries.get(i).getVal()
                        + "|" + diffSignalEntries.get(i).getVal());
                // DIF crossing the signal, with the same ≤ then > rule as the MA cross. Padding
                // copies the signal at lastValid.
                macdBuy = (diffEntries.get(i - 1).getVal() <= diffSignalEntries.get(i - 1).getVal() ? 1 : 0)
                        & (diffEntries.get(i).getVal() > diffSignalEntries.get(i).getVal() ? 1 : 0);
                macdSell = (diffSignalEntries.get(i - 1).getVal() <= diffEntries.get(i - 1).getVal() ? 1 : 0)
                        & (diffSignalEntries.get(i).getVal() > diffEntries.get(i).getVal() ? 1 : 0);
            } else {
                macdBuy = 0;
                macdSell = 0;
            }

            if (i > lastValid) {
                macdBuySignals.add(macdBuySignals.get(lastValid));
                macdSellSignals.add(macdSellSignals.get(lastValid));
            } else {
                macdBuySignals.add(macdBuy);
                macdSellSignals.add(macdSell);
            }

            if (macdBuy == 1) {
                System.out.println(i + "|buy2=" + macdBuy);
            }

            if (macdSell == 1) {
                System.out.println(i + "|sell2=" + macdSell);
            }

            float high20;
            float low20;
            if (i >= 20 && i < validEnd) {
                if (chartMode != 1) {
                    high20 = kLineBeans.get(i - 20).high;
                    low20 = kLineBeans.get(i - 20).low;
                } else if (fuQuanType == 1) {
                    high20 = adjustedKLineBeans.get(i - 20).high;
                    low20 = adjustedKLineBeans.get(i - 20).low;
                } else {
                    high20 = kLineBeans.get(i - 20).high;
                    low20 = kLineBeans.get(i - 20).low;
                }

                // The window runs from i − 20 to i inclusive, 21 candles, starting from candle i −
                // 20.
                for (int j = i - 20; j < i + 1; j++) {
                    if (chartMode != 1) {
                        high20 = Math.max(kLineBeans.get(j).high, high20);
                        low20 = Math.min(kLineBeans.get(j).low, low20);
                    } else if (fuQuanType == 1) {
                        high20 = Math.max(adjustedKLineBeans.get(j).high, high20);
                        low20 = Math.min(adjustedKLineBeans.get(j).low, low20);
                    } else {
                        high20 = Math.max(kLineBeans.get(j).high, high20);
                        low20 = Math.min(kLineBeans.get(j).low, low20);
                    }
                }
                hhv20Entries.add(new Entry(high20, i));
                llv20Entries.add(new Entry(low20, i));
            } else {
                high20 = Float.NaN;
                low20 = Float.NaN;
                // Padding copies index lastValid, but only from validEnd + 1. The candle at
                // validEnd itself takes the NaN branch.
                if (i > validEnd) {
                    hhv20Entries.add(new Entry(hhv20Entries.get(lastValid).getVal(), i));
                    llv20Entries.add(new Entry(llv20Entries.get(lastValid).getVal(), i));
                } else {
                    hhv20Entries.add(new Entry(Float.NaN, i));
                    llv20Entries.add(new Entry(Float.NaN, i));
                }
            }

            System.out.println(i + "|HHV=" + high20);
            System.out.println(i + "|LLV=" + low20);

            float rsv = Float.NaN;
            if (i >= 20 && i < validEnd) {
                float close;
                if (chartMode != 1) {
                    close = kLineBeans.get(i).close;
                } else if (fuQuanType == 1) {
                    close = adjustedKLineBeans.get(i).close;
                } else {
                    close = kLineBeans.get(i).close;
                }
                // RSV places the close within the 21-candle range on 0–100. Close 12 with low 10
                // and high 15 gives 40. A flat range makes the denominator 0, and the float result
                // is NaN or infinity.
                rsv = (close - llv20Entries.get(i).getVal()) / (hhv20Entries.get(i).getVal() - llv20Entries.get(i).getVal()) * 100.0F;
                rsvEntries.add(new Entry(rsv, i));
            } else {
                rsvEntries.add(new Entry(Float.NaN, i));
            }

            System.out.println(i + "|RSV=" + rsv);

            if (i >= 21) {
                if (i == 21) {
                    // K starts at candle 21 with that candle's RSV. Earlier positions hold NaN, so
                    // list position still equals i even though this entry's x is 0.
                    kValueEntries.add(new Entry(rsvEntries.get(i).getVal(), 0));
                } else if (i < validEnd) {
                    // K = (RSV + 2 × previous K) / 3, so RSV 40 after a K of 70 gives 60. D
                    // smooths K the same way. Padding copies index lastValid.
                    float k = (rsvEntries.get(i).getVal() * 1.0F + 2 * kValueEntries.get(i - 1).getVal()) / 3;
                    kValueEntries.add(new Entry(k, i));
                } else {
                    kValueEntries.add(new Entry(kValueEntries.get(lastValid).getVal(), i));
                }
            } else {
                kValueEntries.add(new Entry(Float.NaN, i));
            }

            System.out.println(i + "|K=" + kValueEntries.get(i).getVal());

            if (i >= 21) {
                if (i == 21) {
                    dValueEntries.add(new Entry(kValueEntries.get(i).getVal(), 0));
                } else if (i < validEnd) {
                    float d = (kValueEntries.get(i).getVal() * 1.0F + 2 * dValueEntries.get(i - 1).getVal()) / 3;
                    dValueEntries.add(new Entry(d, i));
                } else {
                    dValueEntries.add(new Entry(dValueEntries.get(lastValid).getVal(), i));
                }
            } else {
                dValueEntries.add(new Entry(Float.NaN, i));
            }

            System.out.println(i + "|D=" + kValueEntries.get(i).getVal());

            int kdjBuy;
            int kdjSell;
            if (i > 20 && i < validEnd) {
                // The cross check starts at i = 21, but the K before it is NaN, so the first
                // possible signal is at i = 22.
                kdjBuy = (kValueEntries.get(i - 1).getVal() <= dValueEntries.get(i - 1).getVal() ? 1 : 0)
                        & (kValueEntries.get(i).getVal() > dValueEntries.get(i).getVal() ? 1 : 0);
                kdjSell = (dValueEntries.get(i - 1).getVal() <= kValueEntries.get(i - 1).getVal() ? 1 : 0)
                        & (dValueEntries.get(i).getVal() > kValueEntries.get(i).getVal() ? 1 : 0);
            } else {
                kdjBuy = 0;
                kdjSell = 0;
            }

            if (i > lastValid) {
                kdjBuySignals.add(kdjBuySignals.get(lastValid));
                kdjSellSignals.add(kdjSellSignals.get(lastValid));
            } else {
                kdjBuySignals.add(kdjBuy);
                kdjSellSignals.add(kdjSell);
            }

            if (kdjBuy == 1) {
                System.out.println(i + "|buy3=" + kdjBuy);
            }

            if (kdjSell == 1) {
                System.out.println(i + "|sell3=" + kdjSell);
            }

            int combinedBuy;
            int combinedSell;
            if (i > 0 && i < validEnd) {
                // A combined buy needs MA, MACD and KDJ each to have fired a buy on this candle or
                // the one before. For example, MA at i − 1 with MACD and KDJ at i gives 1. The
                // combined lists are not copied into padding; they hold 0 there.
                combinedBuy = (maBuySignals.get(i) | maBuySignals.get(i - 1)) & (macdBuySignals.get(i) | macdBuySignals.get(i - 1))
                        & (kdjBuySignals.get(i) | kdjBuySignals.get(i - 1));
                combinedSell = (maSellSignals.get(i) | maSellSignals.get(i - 1)) & (macdSellSignals.get(i) | macdSellSignals.get(i - 1))
                        & (kdjSellSignals.get(i - 1) | kdjSellSignals.get(i));
            } else {
                combinedBuy = 0;
                combinedSell = 0;
            }

            combinedBuySignals.add(combinedBuy);
            combinedSellSignals.add(combinedSell);

            if (i > 0 && i < validEnd) {
                // The state is 1 only when buyPosition is strictly smaller than sellPosition;
                // equal or larger gives −1. The first candle and padding get 0.
                int buyPosition = countTrailingZeros(combinedBuySignals);
                int sellPosition = countTrailingZeros(combinedSellSignals);
                System.out.println(i + "|buy_position=" + buyPosition + "|" + sellPosition + "|size=" + combinedBuySignals.size());
                if (buyPosition < sellPosition) {
                    doubleGoldStates.add(1);
                } else {
                    doubleGoldStates.add(-1);
                }
            } else {
                doubleGoldStates.add(zero);
            }

            String doubleGoldFlag;
            if (i > 25 && i < validEnd) {
                System.out.println(i + "|DG_BSsignal_List=" + doubleGoldStates.get(i - 1) + "|" + String.valueOf(doubleGoldStates.get(i)));
                // Flag "2" when the state moves from ≤ 0 to > 0, and "1" when it moves from ≥ 0 to
                // < 0, checked from candle 26. doubleGoldSignal is written only when such a move
                // lands on the last real candle. Otherwise it keeps the value it had before this
                // call.
                if (((doubleGoldStates.get(i - 1) <= 0 ? 1 : 0) & (doubleGoldStates.get(i) > 0 ? 1 : 0)) != 0) {
                    System.out.println("买信号=" + i);
                    if (i == lastValid) {
                        doubleGoldSignal = "2";
                    }
                    doubleGoldFlag = "2";
                } else if (((doubleGoldStates.get(i - 1) >= 0 ? 1 : 0) & (doubleGoldStates.get(i) < 0 ? 1 : 0)) != 0) {
                    System.out.println("卖信号=" + i);
                    if (i == lastValid) {
                        doubleGoldSignal = "1";
                    }
                    doubleGoldFlag = "1";
                } else {
                    doubleGoldFlag = "0";
                }
            } else {
                doubleGoldFlag = "0";
            }

            mainData.setDoubleGoldSignal(doubleGoldFlag);
            doubleGoldData.setDoubleGoldSignal(doubleGoldFlag);

            float shortEma;
            if (chartMode != 1) {
                if (i == 0) {
                    shortEma = kLineBeans.get(i).close;
                    shortEmaEntries.add(new Entry(shortEma, 0));
                    longEmaEntries.add(new Entry(shortEma, 0));
                } else {
                    // The short EMA has weight 2 / 7 (6-period) and the long EMA weight 2 / 109
                    // (108-period), both starting at the first close. Unlike EMA12, they also run
                    // through padding. In the tail the list gets the previous value again, and the
                    // freshly computed shortEma is not stored.
                    shortEma = (kLineBeans.get(i).close * 2.0F + 5 * shortEmaEntries.get(i - 1).getVal()) / 7;
                    if (i > beans.size() - 3) {
                        if (shortEmaEntries.size() > 0) {
                            shortEmaEntries.add(new Entry(shortEmaEntries.get(shortEmaEntries.size() - 1).getVal(), beans.size() - 3));
                        }
                    } else {
                        shortEmaEntries.add(new Entry(shortEma, i));
                    }

                    float longEma = (kLineBeans.get(i).close * 2.0F + 107 * longEmaEntries.get(i - 1).getVal()) / 109;
                    if (i > beans.size() - 3) {
                        if (longEmaEntries.size() > 0) {
                            longEmaEntries.add(new Entry(longEmaEntries.get(longEmaEntries.size() - 1).getVal(), beans.size() - 3));
                        }
                    } else {
                        longEmaEntries.add(new Entry(longEma, i));
                    }
                }
            } else if (fuQuanType == 1) {
                if (i == 0) {
                    shortEma = adjustedKLineBeans.get(i).close;
                    shortEmaEntries.add(new Entry(shortEma, 0));
                    longEmaEntries.add(new Entry(shortEma, 0));
                } else {
                    shortEma = (adjustedKLineBeans.get(i).close * 2.0F + 5 * shortEmaEntries.get(i - 1).getVal()) / 7;
                    if (i > beans.size() - 3) {
                        if (shortEmaEntries.size() > 0) {
                            shortEmaEntries.add(new Entry(shortEmaEntries.get(shortEmaEntries.size() - 1).getVal(), beans.size() - 3));
                        }
                    } else {
                        shortEmaEntries.add(new Entry(shortEma, i));
                    }

                    float longEma = (adjustedKLineBeans.get(i).close * 2.0F + 107 * longEmaEntries.get(i - 1).getVal()) / 109;
                    if (i > beans.size() - 3) {
                        if (longEmaEntries.size() > 0) {
                            longEmaEntries.add(new Entry(longEmaEntries.get(longEmaEntries.size() - 1).getVal(), beans.size() - 3));
                        }
                    } else {
                        longEmaEntries.add(new Entry(longEma, i));
                    }
                }
            } else if (i == 0) {
                shortEma = kLineBeans.get(i).close;
                shortEmaEntries.add(new Entry(shortEma, 0));
                longEmaEntries.add(new Entry(shortEma, 0));
            } else {
                shortEma = (kLineBeans.get(i).close * 2.0F + 5 * shortEmaEntries.get(i - 1).getVal()) / 7;
                if (i > beans.size() - 3) {
                    if (shortEmaEntries.size() > 0) {
                        shortEmaEntries.add(new Entry(shortEmaEntries.get(shortEmaEntries.size() - 1).getVal(), beans.size() - 3));
                    }
                } else {
                    shortEmaEntries.add(new Entry(shortEma, i));
                }

                float longEma = (kLineBeans.get(i).close * 2.0F + 107 * longEmaEntries.get(i - 1).getVal()) / 109;
                if (i > beans.size() - 3) {
                    if (longEmaEntries.size() > 0) {
                        longEmaEntries.add(new Entry(longEmaEntries.get(longEmaEntries.size() - 1).getVal(), beans.size() - 3));
                    }
                } else {
                    longEmaEntries.add(new Entry(longEma, i));
                }
            }

            float signalEma;
            if (i == 0) {
                signalEma = shortEmaEntries.get(i).getVal();
                signalEmaEntries.add(new Entry(signalEma, 0));
            } else {
                // 18-period EMA of the short EMA, weight 2 / 19, following the same tail rule.
                signalEma = (shortEmaEntries.get(i).getVal() * 2.0F + 17 * signalEmaEntries.get(i - 1).getVal()) / 19;
                if (i > beans.size() - 3) {
                    if (signalEmaEntries.size() > 0) {
                        signalEmaEntries.add(new Entry(signalEmaEntries.get(signalEmaEntries.size() - 1).getVal(), beans.size() - 3));
                    }
                } else {
                    signalEmaEntries.add(new Entry(signalEma, i));
                }
            }

            // In the tail the stick is replaced by the real candle, with the stick flag "0".
            if (i > beans.size() - 3) {
                doubleGoldData.setDoubleGoldSTICKLINE("0");
                doubleGoldCandleEntries.add(new CandleEntry(beans.size() - 3, beans.get(i).getHigh(), beans.get(i).getLow(), beans.get(i).getOpen(),
                        beans.get(i).getClose(), doubleGoldData));
            } else {
                doubleGoldData.setDoubleGoldSTICKLINE("1");
                // A stick spans the two lines with open = short EMA and close = signal. So open >
                // close when the short line is above, and open < close when it is below. Equal
                // values add no stick, so this list can end up shorter than beans.
                if (shortEma > signalEma) {
                    doubleGoldCandleEntries.add(new CandleEntry(i, shortEma, signalEma, shortEma, signalEma, doubleGoldData));
                }
                if (shortEma < signalEma) {
                    doubleGoldCandleEntries.add(new CandleEntry(i, signalEma, shortEma, shortEma, signalEma, doubleGoldData));
                }
            }

            if (i > beans.size() - 3) {
                candleEntries.add(new CandleEntry(beans.size() - 3, beans.get(i).getHigh(), beans.get(i).getLow(), beans.get(i).getOpen(),
                        beans.get(i).getClose(), mainData));
            } else {
                candleEntries.add(new CandleEntry(i, beans.get(i).getHigh(), beans.get(i).getLow(), beans.get(i).getOpen(), beans.get(i).getClose(), mainData));
            }

            if (i > beans.size() - 3) {
                priceEntries.add(new Entry(beans.get(i).getOpen(), beans.size() - 3));
            } else {
                priceEntries.add(new Entry(beans.get(i).getOpen(), i));
            }

            // The k chart's MA points are fed the open price, as is the "0" price line.
            addMaPoint(i, 5, beans.get(i).getOpen());
            addMaPoint(i, 10, beans.get(i).getOpen());
            addMaPoint(i, 20, beans.get(i).getOpen());
            addMaPoint(i, 60, beans.get(i).getOpen());
            addMaPoint(i, 120, beans.get(i).getOpen());
            addMaPoint(i, 250, beans.get(i).getOpen());
        }

        if (chartMode == 1 && BaseWhiteFragment.sharedPreferences.getInt("downChartFlag", 1) == 1) {
            // This needs at least one bean. "0" hides the layout. Any other value is parsed with
            // Float.valueOf, which throws NumberFormatException on non-numeric text. The layout is
            // shown in mode 1 when downChartFlag is 1, its default.
            if (!"0".equals(beans.get(beans.size() - 1).getOverlayValue())) {
                downChartLayout.setVisibility(View.VISIBLE);
                downChartText.setText(myUntils.formatVolume(Float.valueOf(beans.get(beans.size() - 1).getOverlayValue()).floatValue()));
            } else {
                downChartLayout.setVisibility(View.GONE);
                downChartText.setText("0");
            }
        }

        // The bar width is reset only for an automatic refresh.
        if (autoRefresh) {
            barWidth = 1.0F;
        }

        volumeBarDataSet = new BarDataSet(volumeBarEntries, "成交量");
        volumeBarDataSet.setBarSpacePercent(20.0F);
        volumeBarDataSet.setHighlightEnabled(true);
        volumeBarDataSet.setHighLightAlpha(255);
        volumeBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
        volumeBarDataSet.setDrawValues(false);
        volumeBarDataSet.setColors(volumeColors);
        volumeBarData = new BarData(xLabels, volumeBarDataSet);
        volumeChart.setData(volumeBarData);
        // Between 30 and 60 candles are visible at a time; every chart uses the same range.
        volumeChart.setVisibleXRange(30.0F, 60.0F);

        amountBarDataSet = new BarDataSet(amountBarEntries, "成交量");
        amountBarDataSet.setBarSpacePercent(20.0F);
        amountBarDataSet.setHighlightEnabled(true);
        amountBarDataSet.setHighLightAlpha(255);
        amountBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
        amountBarDataSet.setDrawValues(false);
        amountBarDataSet.setColors(amountColors);
        amountBarData = new BarData(xLabels, amountBarDataSet);
        amountChart.setData(amountBarData);
        amountChart.setVisibleXRange(30.0F, 60.0F);

        minute30BarDataSet = new BarDataSet(minute30BarEntries, "成交量");
        minute30BarDataSet.setBarSpacePercent(20.0F);
        minute30BarDataSet.setHighlightEnabled(true);
        minute30BarDataSet.setHighLightAlpha(255);
        minute30BarDataSet.setHighLightColor(Color.parseColor("#00abec"));
        minute30BarDataSet.setDrawValues(false);
        minute30BarDataSet.setColors(minute30Colors);
        minute30BarData = new BarData(xLabels, minute30BarDataSet);
        minute30Chart.setData(minute30BarData);
        minute30Chart.setVisibleXRange(30.0F, 60.0F);

        macdDif = macdInitDif;
        macdDea = macdInitDea;
        macdBar = macdInitBar;

        macdBarDataSet = new BarDataSet(macdBarEntries, "MACD");
        macdBarDataSet.setBarSpacePercent(30.0F);
        macdBarDataSet.setHighlightEnabled(true);
        macdBarDataSet.setHighLightAlpha(255);
        macdBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
        macdBarDataSet.setDrawValues(false);
        macdBarDataSet.setColors(macdColors);
        macdBarData = new BarData(xLabels, macdBarDataSet);

        macdLineDataSets = new ArrayList<>();
        macdLineDataSets.add(createMaLineSet("dif", difEntries));
        macdLineDataSets.add(createMaLineSet("dea", deaEntries));

        try {
            // An empty list makes get(−1) throw, and the catch then shows "0.00". The other text
            // blocks below use the same fallback.
            difText.setText(myUntils.formatDecimal(difEntries.get(difEntries.size() - 1).getVal()));
            deaText.setText(myUntils.formatDecimal(deaEntries.get(deaEntries.size() - 1).getVal()));
            macdText.setText(myUntils.formatDecimal(macdBarEntries.get(macdBarEntries.size() - 1).getVal()));
        } catch (Exception e) {
            difText.setText("0.00");
            deaText.setText("0.00");
            macdText.setText("0.00");
        }

        macdLineData = new LineData(xLabels, macdLineDataSets);
        macdCombinedData = new CombinedData(xLabels);
        macdCombinedData.setData(macdBarData);
        macdCombinedData.setData(macdLineData);
        macdChart.setData(macdCombinedData);
        macdChart.setVisibleXRange(30.0F, 60.0F);

        kdjK = kdjKInit;
        kdjD = kdjDInit;

        kdjBarDataSet = new BarDataSet(kdjBarEntries, "KDJ");
        kdjBarDataSet.setBarSpacePercent(80.0F);
        kdjBarDataSet.setHighlightEnabled(true);
        kdjBarDataSet.setHighLightAlpha(255);
        kdjBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
        kdjBarDataSet.setDrawValues(false);
        // The constant-height bars in the KDJ, QK, RZRQ and ZHFY charts are fully transparent, so
        // only their lines show.
        kdjBarDataSet.setColor(Color.parseColor("#00000000"));
        kdjBarData = new BarData(xLabels, kdjBarDataSet);

        kdjLineDataSets = new ArrayList<>();
        kdjLineDataSets.add(createMaLineSet("K", kEntries));
        kdjLineDataSets.add(createMaLineSet("D", dEntries));
        kdjLineDataSets.add(createMaLineSet("J", jEntries));

        try {
            kText.setText(myUntils.formatDecimal(kEntries.get(kEntries.size() - 1).getVal()));
            dText.setText(myUntils.formatDecimal(dEntries.get(dEntries.size() - 1).getVal()));
            jText.setText(myUntils.formatDecimal(jEntries.get(jEntries.size() - 1).getVal()));
        } catch (Exception e) {
            kText.setText(myUntils.formatDecimal(0.0F));
            dText.setText(myUntils.formatDecimal(0.0F));
            jText.setText(myUntils.formatDecimal(0.0F));
        }

        kdjLineData = new LineData(xLabels, kdjLineDataSets);
        kdjCombinedData = new CombinedData(xLabels);
        kdjCombinedData.setData(kdjBarData);
        kdjCombinedData.setData(kdjLineData);
        kdjChart.setData(kdjCombinedData);
        kdjChart.setVisibleXRange(30.0F, 60.0F);

        qkBarDataSet = new BarDataSet(qkBarEntries, "QK");
        qkBarDataSet.setBarSpacePercent(80.0F);
        qkBarDataSet.setHighlightEnabled(true);
        qkBarDataSet.setHighLightAlpha(255);
        qkBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
        qkBarDataSet.setDrawValues(false);
        qkBarDataSet.setColor(Color.parseColor("#00000000"));
        qkBarData = new BarData(xLabels, qkBarDataSet);

        qkLineDataSets = new ArrayList<>();
        qkLineDataSets.add(createMaLineSet("QK1", qk1Entries));
        qkLineDataSets.add(createMaLineSet("QK2", qk2Entries));
        qkLineDataSets.add(createMaLineSet("QK3", qk3Entries));
        qkLineDataSets.add(createMaLineSet("QK4", qk4Entries));
        qkLineDataSets.add(createMaLineSet("QK5", qk5Entries));
        qkLineDataSets.add(createMaLineSet("QK6", qk6Entries));
        qkLineDataSets.add(createMaLineSet("QK7", qk7Entries));

        try {
            qk1Text.setText(myUntils.formatDecimal(qk1Entries.get(qk1Entries.size() - 1).getVal()));
            qk2Text.setText(myUntils.formatDecimal(qk2Entries.get(qk2Entries.size() - 1).getVal()));
            qk3Text.setText(myUntils.formatDecimal(qk3Entries.get(qk3Entries.size() - 1).getVal()));
            qk4Text.setText(myUntils.formatDecimal(qk4Entries.get(qk4Entries.size() - 1).getVal()));
            qk5Text.setText(myUntils.formatDecimal(qk5Entries.get(qk5Entries.size() - 1).getVal()));
            qk6Text.setText(myUntils.formatDecimal(qk6Entries.get(qk6Entries.size() - 1).getVal()));
            qk7Text.setText(myUntils.formatDecimal(qk7Entries.get(qk7Entries.size() - 1).getVal()));
        } catch (Exception e) {
            qk1Text.setText(myUntils.formatDecimal(0.0F));
            qk2Text.setText(myUntils.formatDecimal(0.0F));
            qk3Text.setText(myUntils.formatDecimal(0.0F));
            qk4Text.setText(myUntils.formatDecimal(0.0F));
            qk5Text.setText(myUntils.formatDecimal(0.0F));
            qk6Text.setText(myUntils.formatDecimal(0.0F));
            qk7Text.setText(myUntils.formatDecimal(0.0F));
        }

        qkLineData = new LineData(xLabels, qkLineDataSets);
        qkCombinedData = new CombinedData(xLabels);
        qkCombinedData.setData(qkBarData);
        qkCombinedData.setData(qkLineData);
        qkChart.setData(qkCombinedData);
        qkChart.setVisibleXRange(30.0F, 60.0F);

        rzrqBarDataSet = new BarDataSet(rzrqBarEntries, "RZRQ");
        rzrqBarDataSet.setBarSpacePercent(80.0F);
        rzrqBarDataSet.setHighlightEnabled(true);
        rzrqBarDataSet.setHighLightAlpha(255);
        rzrqBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
        rzrqBarDataSet.setDrawValues(false);
        rzrqBarDataSet.setColor(Color.parseColor("#00000000"));
        rzrqBarData = new BarData(xLabels, rzrqBarDataSet);

        rzrqLineDataSets = new ArrayList<>();
        rzrqLineDataSets.add(createMaLineSet("RZRQ1", rzrq1Entries));
        rzrqLineDataSets.add(createMaLineSet("RZRQ2", rzrq2Entries));
        rzrqLineDataSets.add(createMaLineSet("RZRQ3", rzrq3Entries));
        rzrqLineDataSets.add(createMaLineSet("RZRQ4", rzrq4Entries));

        try {
            rzrq1Text.setText(myUntils.formatNumber("" + rzrq1Entries.get(rzrq1Entries.size() - 1).getVal()));
            rzrq2Text.setText(myUntils.formatNumber("" + rzrq2Entries.get(rzrq2Entries.size() - 1).getVal()));
            rzrq3Text.setText(myUntils.formatNumber("" + rzrq3Entries.get(rzrq3Entries.size() - 1).getVal()));
            rzrq4Text.setText(myUntils.formatNumber("" + rzrq4Entries.get(rzrq4Entries.size() - 1).getVal()));
        } catch (Exception e) {
            rzrq1Text.setText(myUntils.formatDecimal(0.0F));
            rzrq2Text.setText(myUntils.formatDecimal(0.0F));
            rzrq3Text.setText(myUntils.formatDecimal(0.0F));
            rzrq4Text.setText(myUntils.formatDecimal(0.0F));
        }

        rzrqLineData = new LineData(xLabels, rzrqLineDataSets);
        rzrqCombinedData = new CombinedData(xLabels);
        rzrqCombinedData.setData(rzrqBarData);
        rzrqCombinedData.setData(rzrqLineData);
        rzrqChart.setData(rzrqCombinedData);
        rzrqChart.setVisibleXRange(30.0F, 60.0F);

        zhfyBarDataSet = new BarDataSet(zhfyBarEntries, "ZHFY");
        zhfyBarDataSet.setBarSpacePercent(80.0F);
        zhfyBarDataSet.setHighlightEnabled(true);
        zhfyBarDataSet.setHighLightAlpha(255);
        zhfyBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
        zhfyBarDataSet.setDrawValues(false);
        zhfyBarDataSet.setColor(Color.parseColor("#00000000"));
        this.zhfyBarData = new BarData(xLabels, zhfyBarDataSet);

        zhfyLineDataSets = new ArrayList<>();
        zhfyLineDataSets.add(createMaLineSet("ZHFY_yuan", zhfyYuanEntries));
        zhfyLineDataSets.add(createMaLineSet("ZHFY_fang", zhfyFangEntries));

        try {
            zhfyYuanText.setText(myUntils.formatDecimal(zhfyYuanEntries.get(zhfyYuanEntries.size() - 1).getVal()));
            zhfyFangText.setText(myUntils.formatDecimal(zhfyFangEntries.get(zhfyFangEntries.size() - 1).getVal()));
        } catch (Exception e) {
            zhfyYuanText.setText(myUntils.formatDecimal(0.0F));
            zhfyFangText.setText(myUntils.formatDecimal(0.0F));
        }

        zhfyLineData = new LineData(xLabels, zhfyLineDataSets);
        zhfyCombinedData = new CombinedData(xLabels);
        zhfyCombinedData.setData(this.zhfyBarData);
        zhfyCombinedData.setData(zhfyLineData);
        zhfyChart.setData(zhfyCombinedData);
        zhfyChart.setVisibleXRange(30.0F, 60.0F);

        YAxis.AxisDependency dependency = YAxis.AxisDependency.LEFT;

        // 画k线
        candleDataSet = new CandleDataSet(candleEntries, "k线");
        candleDataSet.setBarSpace(0.16F);
        candleDataSet.setDrawHorizontalHighlightIndicator(true);
        candleDataSet.setHighlightEnabled(true);
        candleDataSet.setHighLightColor(Color.parseColor("#00abec"));
        candleDataSet.setValueTextSize(10.0F);
        candleDataSet.setDrawValues(false);
        candleDataSet.setDecreasingColor(Color.parseColor("#2eba80"));
        candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setIncreasingColor(Color.parseColor("#ea4444"));
        candleDataSet.setIncreasingPaintStyle(Paint.Style.STROKE);
        candleDataSet.setShadowWidth(1.0F);
        candleDataSet.setShadowColorSameAsCandle(true);
        candleDataSet.setAxisDependency(dependency);
        candleDataSet.setColors(candleColors);
        candleData = new CandleData(xLabels, candleDataSet);

        virtualCandleDataSet = new CandleDataSet(virtualCandleEntries, "k线");
        virtualCandleDataSet.setBarSpace(0.16F);
        virtualCandleDataSet.setDrawHorizontalHighlightIndicator(true);
        virtualCandleDataSet.setHighlightEnabled(true);
        virtualCandleDataSet.setHighLightColor(Color.parseColor("#00abec"));
        virtualCandleDataSet.setValueTextSize(10.0F);
        virtualCandleDataSet.setDrawValues(false);
        virtualCandleDataSet.setDecreasingColor(Color.parseColor("#2eba80"));
        virtualCandleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        virtualCandleDataSet.setIncreasingColor(Color.parseColor("#ea4444"));
        virtualCandleDataSet.setIncreasingPaintStyle(Paint.Style.STROKE);
        virtualCandleDataSet.setShadowWidth(1.0F);
        virtualCandleDataSet.setShadowColorSameAsCandle(true);
        virtualCandleDataSet.setAxisDependency(dependency);
        virtualCandleDataSet.setColors(candleColors);
        virtualCandleData = new CandleData(xLabels, virtualCandleDataSet);

        doubleGoldCandleDataSet = new CandleDataSet(doubleGoldCandleEntries, "k线");
        doubleGoldCandleDataSet.setBarSpace(0.16F);
        doubleGoldCandleDataSet.setDrawHorizontalHighlightIndicator(true);
        doubleGoldCandleDataSet.setHighlightEnabled(true);
        doubleGoldCandleDataSet.setHighLightColor(Color.parseColor("#00abec"));
        doubleGoldCandleDataSet.setValueTextSize(10.0F);
        doubleGoldCandleDataSet.setDrawValues(false);
        doubleGoldCandleDataSet.setDecreasingColor(Color.parseColor("#2eba80"));
        doubleGoldCandleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        doubleGoldCandleDataSet.setIncreasingColor(Color.parseColor("#ea4444"));
        doubleGoldCandleDataSet.setIncreasingPaintStyle(Paint.Style.STROKE);
        doubleGoldCandleDataSet.setShadowWidth(1.0F);
        doubleGoldCandleDataSet.setShadowColorSameAsCandle(true);
        doubleGoldCandleDataSet.setAxisDependency(dependency);
        doubleGoldCandleDataSet.setColors(candleColors);

        candleLineDataSets = new ArrayList<>();
        candleLineDataSets.add(createMaLineSet("0", priceEntries));

        // A missing period falls back to the zero default and leaves that line out. The price line
        // is always the first data set.
        if (maPeriods.get(5, zero).intValue() != 0) {
            candleLineDataSets.add(createMaLineSet("5", maLine5Entries));
        }

        if (maPeriods.get(10, zero).intValue() != 0) {
            candleLineDataSets.add(createMaLineSet("10", maLine10Entries));
        }

        if (maPeriods.get(20, zero).intValue() != 0) {
            candleLineDataSets.add(createMaLineSet("20", maLine20Entries));
        }

        if (maPeriods.get(60, zero).intValue() != 0) {
            candleLineDataSets.add(createMaLineSet("60", maLine60Entries));
        }

        if (maPeriods.get(120, zero).intValue() != 0) {
            candleLineDataSets.add(createMaLineSet("120", maLine120Entries));
        }

        if (maPeriods.get(250, zero).intValue() != 0) {
            candleLineDataSets.add(createMaLineSet("250", maLine250Entries));
        }

        candleCombinedData = new CombinedData(xLabels);
        candleLineData = new LineData(xLabels, candleLineDataSets);
        candleCombinedData.setData(candleData);
        candleCombinedData.setData(candleLineData);
        candleChart.setData(candleCombinedData);
        candleChart.setVisibleXRange(30.0F, 60.0F);
        // The view scrolls after setData, so scrollIndex refers to the new entries.
        candleChart.moveViewToX(scrollIndex);
        candleChart.setAutoScaleMinMaxEnabled(true);
        candleChart.notifyDataSetChanged();
        candleChart.invalidate();

        // Index 16 adds the double-gold overlay. Indexes 15 and 4 use dedicated drawing only in
        // mode 1; other modes call updateLineData.
        if (characteristicIndex == 16) {
            drawDoubleGoldChart();
        }

        if (characteristicIndex == 15) {
            if (chartMode == 1) {
                drawTrendChannel();
            } else {
                updateLineData();
            }
        }

        if (characteristicIndex == 4) {
            if (chartMode == 1) {
                drawFlySkyChart();
            } else {
                updateLineData();
            }
        }

        volumeChart.moveViewToX(scrollIndex);
        volumeChart.setAutoScaleMinMaxEnabled(true);
        volumeChart.notifyDataSetChanged();
        volumeChart.invalidate();

        amountChart.moveViewToX(scrollIndex);
        amountChart.setAutoScaleMinMaxEnabled(true);
        amountChart.notifyDataSetChanged();
        amountChart.invalidate();

        minute30Chart.moveViewToX(scrollIndex);
        minute30Chart.setAutoScaleMinMaxEnabled(true);
        minute30Chart.notifyDataSetChanged();
        minute30Chart.invalidate();

        macdChart.moveViewToX(scrollIndex);
        macdChart.setAutoScaleMinMaxEnabled(true);
        macdChart.notifyDataSetChanged();
        macdChart.invalidate();

        kdjChart.moveViewToX(scrollIndex);
        kdjChart.setAutoScaleMinMaxEnabled(true);
        kdjChart.notifyDataSetChanged();
        kdjChart.invalidate();

        qkChart.moveViewToX(scrollIndex);
        qkChart.setAutoScaleMinMaxEnabled(true);
        qkChart.notifyDataSetChanged();
        qkChart.invalidate();

        rzrqChart.moveViewToX(scrollIndex);
        rzrqChart.setAutoScaleMinMaxEnabled(true);
        rzrqChart.notifyDataSetChanged();
        rzrqChart.invalidate();

        zhfyChart.moveViewToX(scrollIndex);
        zhfyChart.setAutoScaleMinMaxEnabled(true);
        zhfyChart.notifyDataSetChanged();
        zhfyChart.invalidate();

        candleChart.setExtraBottomOffset(-10.0F);

        volumeChart.setExtraTopOffset(-10.0F);
        volumeChart.setExtraBottomOffset(5.0F);

        amountChart.setExtraTopOffset(-10.0F);
        amountChart.setExtraBottomOffset(5.0F);

        minute30Chart.setExtraTopOffset(-10.0F);
        minute30Chart.setExtraBottomOffset(5.0F);

        macdChart.setExtraBottomOffset(10.0F);
        kdjChart.setExtraBottomOffset(10.0F);
        qkChart.setExtraBottomOffset(10.0F);
        rzrqChart.setExtraBottomOffset(10.0F);
        zhfyChart.setExtraBottomOffset(10.0F);

        stockInterLayout.setVisibility(View.VISIBLE);

        // The index mask is shown only the first time
        if ("".equals(BaseWhiteFragment.sharedPreferences.getString("CharacteristicIndexMask", ""))) {
            // The flag is committed before the mask is shown, so the mask appears at most once
            // even if this method runs again.
            editor.putString("CharacteristicIndexMask", "1").commit();
            indexMaskLayout.setVisibility(View.VISIBLE);
        } else {
            indexMaskLayout.setVisibility(View.GONE);
        }

        if (autoRefresh) {
            // scrollOffset is the visible candle span, read after the charts have their data and
            // scroll position. Clearing autoRefresh keeps the next call from resetting barWidth.
            scrollOffset = candleChart.getHighestVisibleXIndex() - candleChart.getLowestVisibleXIndex();
            autoRefresh = false;
        }
    }
}
