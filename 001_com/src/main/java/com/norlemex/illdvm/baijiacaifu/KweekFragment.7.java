package com.norlemex.illdvm.baijiacaifu;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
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
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.jalneno.stocklib.StockIndex;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.CandleVolFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.MACDVolFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.VolFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myYAxisValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Weekly K-line screen with six charts: candles with MA lines, Bollinger bands, volume, MACD, KDJ
 * and 子午线. All of them share one x-label list and scroll position.
 */
public class KweekFragment extends BaseFragment implements View.OnClickListener {
    private String period;
    private TextView ak250Text;
    private List<Integer> sellSignals3;
    private YAxis zwxYAxis;
    private List<Integer> ma5Colors;
    private List<Integer> buyPositions;
    private BarDataSet zwxBarDataSet;
    private List<Integer> ma10Colors;
    private List<Integer> sellPositions;
    private ArrayList<BarEntry> zwxBarEntries;
    private List<Integer> ma20Colors;
    private List<Integer> doubleGoldSignals;// 双金叉的买卖记录
    private BarData zwxBarData;
    private List<Integer> ma60Colors;
    private ArrayList<ILineDataSet> zwxLineDataSets;
    private List<Integer> ma120Colors;
    private BarChart volumeChart;
    private LineData zwxLineData;
    private List<Integer> ma250Colors;
    private ArrayList<Entry> zwxEntries1;
    private YAxis volumeYAxis;
    private ArrayList<Entry> zwxEntries2;
    private BarDataSet volumeBarDataSet;
    private ArrayList<Entry> zwxEntries3;
    private List<Integer> volumeColors;
    private ArrayList<Entry> zwxEntries4;
    private ArrayList<BarEntry> volumeEntries;
    private ArrayList<Entry> zwxEntries5;
    private BarData volumeBarData;
    private ArrayList<Entry> zwxEntries6;
    private List<CharacteristicIndexModel> characteristicIndexes;
    private CombinedChart macdChart;
    private ArrayList<Entry> zwxEntries7;
    private int lastVisibleIndex;
    private CombinedData macdCombinedData;
    private ArrayList<Entry> zwxEntries8;
    private ArrayList<Entry> zwxEntries9;
    private YAxis macdYAxis;
    private ArrayList<Entry> zwxEntries10;
    private BarDataSet macdBarDataSet;
    private ArrayList<Entry> zwxEntries11;
    private TextView titleText;
    private List<Integer> macdColors;
    private ArrayList<Entry> zwxEntries12;
    List<TextView> adjustTexts;
    private ArrayList<BarEntry> macdBarEntries;
    private ArrayList<Entry> zwxEntries13;
    private TextView boll20Text;
    private BarData macdBarData;
    private double[] openPrices;
    private TextView bollUpText;
    private double[] closePrices;
    private TextView bollDnText;
    private double[] highPrices;
    private int chartIndex;
    private ArrayList<Entry> closeLine;
    private double[] lowPrices;
    private DataHelper dataHelper;
    private CombinedChart mainChart;
    private ArrayList<Entry> ma5Entries;
    private ArrayList<ILineDataSet> macdLineDataSets;
    private double[] ziWuLine1;
    private ArrayList<KLineBean> klineBeans;
    private ArrayList<Entry> ma10Entries;
    private LineData macdLineData;
    private double[] ziWuLine2;
    private YAxis klineYAxis;
    private ArrayList<Entry> ma20Entries;
    private ArrayList<Entry> difEntries;
    private double[] ziWuLine3;
    private ArrayList<CandleEntry> candleEntries;
    private ArrayList<Entry> ma60Entries;
    private ArrayList<Entry> deaEntries;
    private double[] ziWuLine4;
    private ArrayList<ILineDataSet> lineDataSets;
    private ArrayList<Entry> ma120Entries;
    private TextView difLabel;
    private double[] ziWuLine5;
    private CandleData candleData;
    private ArrayList<Entry> ma250Entries;
    private TextView deaLabel;
    private double[] ziWuLine6;
    private CombinedData combinedData;
    private ArrayList<Entry> bollMidEntries;
    private TextView macdHistText;
    private double[] ziWuLine7;
    private LineData lineData;
    private ArrayList<Entry> ema6Values;
    private CombinedChart kdjChart;
    private double[] ziWuLine8;
    private CandleDataSet candleDataSet;
    private ArrayList<Entry> ema18Values;
    private CombinedData kdjCombinedData;
    private double[] ziWuLine9;
    private List<Integer> candleColorList;
    private ArrayList<Entry> ema108Values;
    private double[] ziWuLine10;
    private ArrayList<CandleEntry> bodyCandleEntries;
    private YAxis kdjYAxis;
    private double[] ziWuLine11;
    private CombinedChart bollChart;
    private CandleDataSet bodyCandleSet;
    private BarDataSet kdjBarDataSet;
    private double[] ziWuLine12;
    private TextView zwxTitleText;
    private ArrayList<BarEntry> kdjBarEntries;
    private double[] ziWuLine13;
    private YAxis bollYAxis;
    private ArrayList<Entry> ma5SignalEntries;// MA5:作为买卖信号
    private BarData kdjBarData;
    private TextView zwx3Text;
    private LineData bollLineData;
    private ArrayList<Entry> ma10SignalEntries;// MA10:作为买卖信号
    private ArrayList<ILineDataSet> kdjLineDataSets;
    private TextView zwx13Text;
    private ArrayList<Entry> bollUpperLine;
    private ArrayList<Entry> ema12Values;
    private LineData kdjLineData;
    private TextView zwx7Text;
    private ArrayList<Entry> bollLowerLine;
    private ArrayList<Entry> ema26Values;
    private TextView zwx11Text;
    private CombinedData bollCombinedData;
    private ArrayList<Entry> difValues;
    private ArrayList<Entry> deaValues;
    private ArrayList<String> xLabels; //X轴时间参数
    private List<Entry> highestEntries;
    private ArrayList<Entry> kEntries;
    private List<Entry> lowestEntries;
    private ArrayList<Entry> dEntries;
    private TextView maTitleText;
    private List<Entry> rsvEntries;
    private ArrayList<Entry> jEntries;
    private List<Entry> kValues;
    private TextView maHintText;
    private List<Entry> dValues;
    private TextView kdjKLabel;
    private TextView ma5ValueText;
    private List<Integer> buySignals1;
    private TextView kdjDLabel;
    private TextView ma10ValueText;
    private List<Integer> buySignals2;
    private TextView kdjJLabel;
    private TextView ma20ValueText;
    private List<Integer> buySignals3;
    private CombinedChart zwxChart;// 子午线
    private TextView ma60ValueText;
    private List<Integer> sellSignals1;
    private CombinedData zwxCombinedData;
    private TextView ma120ValueText;
    private List<Integer> sellSignals2;
    private boolean chartsReady = false;// 图表是否就绪
    /**
     * Initial horizontal zoom, recomputed from the bar count in buildChart and forced to 1 after
     * the first build.
     */
    private float barScale = 2.0F;
    private int coverLevel = 0;
    /**
     * Maps an MA period (5, 10, 20, 60, 120, 250) to a value. Non-zero means the line is drawn,
     * and the value is also the entry count needed before its label shows a value.
     */
    private SparseArray<Integer> maPeriodMap = new SparseArray<>();
    /**
     * "2" or "1" when a buy or sell switch lands on the last real bar, otherwise left as it was.
     */
    String lastDoubleGoldSignal = "0";
    float emaShortValue = 0.0F;
    float emaLongValue = 0.0F;
    float deaValue = 0.0F;

    /**
     * Builds every chart from one list of bars whose tail holds padding entries. Padding is
     * detected two ways: by position (the last two entries, drawn at x = size - 3) and by
     * dataHelper.getPadCount() through xCount and the price arrays. Keep the two in step, or list
     * indexes and x positions drift apart. Each call rebuilds all series from scratch, and the
     * finished data replaces what the charts held before.
     */
    private void buildChart(ArrayList<KLineBean> klineBallList, int daynum) {
        // Default view start is the last entry. The feature-index scan inside the loop may move it
        // earlier.
        lastVisibleIndex = klineBallList.size() - 1;
        chartIndex = klineBallList.size() - 1;
        // 根据数据的长度计算放大倍数，保证每屏约显示65根K线
        if (klineBallList.size() % 65 != 0) {
            barScale = klineBallList.size() / 65 + 1;
        } else {
            barScale = klineBallList.size() / 65;
        }
        // KDJ state is reset so a rebuild does not continue from the previous run. K and D start
        // at 50.
        lastK = 50;
        lastD = 50;

        // Running extremes start at values the first price will replace. This assumes prices stay
        // below 100000.
        highestHigh = 0;
        lowestLow = 100000;
        currentRsv = 0;
        currentK = 0;
        currentD = 0;
        // EMA and DEA state used by computeMacd is cleared before the loop, so each build starts
        // from the first bar.
        emaShortValue = 0;
        emaLongValue = 0;
        deaValue = 0;

        // The volume divisor is 10^2 by default, 10^6 for 万手 and 10^10 for 亿手, chosen from the
        // unit of getMaxHigh().
        String yAxisType = myYAxisValue.getUnit(dataHelper.getMaxHigh());
        int yAxisVolValues = 2;
        if ("万手".equals(yAxisType)) {
            yAxisVolValues = 6;
        } else if ("亿手".equals(yAxisType)) {
            yAxisVolValues = 10;
        }

        xLabels = new ArrayList<String>();
        volumeYAxis.setValueFormatter(new VolFormatter((float) Math.pow(10, yAxisVolValues), 1, 1));
        volumeColors = new ArrayList<Integer>();//成交量颜色
        volumeEntries = new ArrayList<BarEntry>();//成交量

        klineYAxis.setValueFormatter(new CandleVolFormatter());

        bollYAxis.setValueFormatter(new CandleVolFormatter());//布林带
        bollUpperLine = new ArrayList<Entry>();
        bollLowerLine = new ArrayList<Entry>();
        macdBarEntries = new ArrayList<BarEntry>();//MACD
        macdColors = new ArrayList<Integer>();//MACD
        difEntries = new ArrayList<Entry>();//MACD
        deaEntries = new ArrayList<Entry>();//MACD
        macdYAxis.setValueFormatter(new MACDVolFormatter());

        kdjBarEntries = new ArrayList<BarEntry>();//KDJ
        kEntries = new ArrayList<Entry>();//KDJ
        dEntries = new ArrayList<Entry>();//KDJ
        jEntries = new ArrayList<Entry>();//KDJ
        kdjYAxis.setValueFormatter(new MACDVolFormatter());

        zwxBarEntries = new ArrayList<BarEntry>();//子午线
        zwxEntries1 = new ArrayList<Entry>();//子午线
        zwxEntries2 = new ArrayList<Entry>();//子午线
        zwxEntries3 = new ArrayList<Entry>();//子午线
        zwxEntries4 = new ArrayList<Entry>();//子午线
        zwxEntries5 = new ArrayList<Entry>();//子午线
        zwxEntries6 = new ArrayList<Entry>();//子午线
        zwxEntries7 = new ArrayList<Entry>();//子午线
        zwxEntries8 = new ArrayList<Entry>();//子午线
        zwxEntries9 = new ArrayList<Entry>();//子午线
        zwxEntries10 = new ArrayList<Entry>();//子午线
        zwxEntries11 = new ArrayList<Entry>();//子午线
        zwxEntries12 = new ArrayList<Entry>();//子午线
        zwxEntries13 = new ArrayList<Entry>();//子午线
        zwxYAxis.setValueFormatter(new MACDVolFormatter());

        // These arrays hold only real bars, size minus padCount. They are filled only for i <=
        // size - 3, which covers every slot only when padCount is 2.
        openPrices = new double[klineBallList.size() - dataHelper.getPadCount()];//开盘价
        closePrices = new double[klineBallList.size() - dataHelper.getPadCount()];//收盘价
        highPrices = new double[klineBallList.size() - dataHelper.getPadCount()];//最高
        lowPrices = new double[klineBallList.size() - dataHelper.getPadCount()];//最低
        ziWuLine1 = new double[klineBallList.size() - dataHelper.getPadCount()];
        ziWuLine2 = new double[klineBallList.size() - dataHelper.getPadCount()];
        ziWuLine3 = new double[klineBallList.size() - dataHelper.getPadCount()];
        ziWuLine4 = new double[klineBallList.size() - dataHelper.getPadCount()];
        ziWuLine5 = new double[klineBallList.size() - dataHelper.getPadCount()];
        ziWuLine6 = new double[klineBallList.size() - dataHelper.getPadCount()];
        ziWuLine7 = new double[klineBallList.size() - dataHelper.getPadCount()];
        ziWuLine8 = new double[klineBallList.size() - dataHelper.getPadCount()];
        ziWuLine9 = new double[klineBallList.size() - dataHelper.getPadCount()];
        ziWuLine10 = new double[klineBallList.size() - dataHelper.getPadCount()];
        ziWuLine11 = new double[klineBallList.size() - dataHelper.getPadCount()];
        ziWuLine12 = new double[klineBallList.size() - dataHelper.getPadCount()];
        ziWuLine13 = new double[klineBallList.size() - dataHelper.getPadCount()];

        candleColorList = new ArrayList<Integer>();
        candleEntries = new ArrayList<CandleEntry>();//k线数据
        closeLine = new ArrayList<Entry>();//收盘价折线
        ma5Entries = new ArrayList<Entry>();// ma线
        ma10Entries = new ArrayList<Entry>();
        ma20Entries = new ArrayList<Entry>();
        ma60Entries = new ArrayList<Entry>();
        ma120Entries = new ArrayList<Entry>();
        ma250Entries = new ArrayList<Entry>();
        bollMidEntries = new ArrayList<Entry>();

        ma5Colors = new ArrayList<Integer>();
        ma10Colors = new ArrayList<Integer>();
        ma20Colors = new ArrayList<Integer>();
        ma60Colors = new ArrayList<Integer>();
        ma120Colors = new ArrayList<Integer>();
        ma250Colors = new ArrayList<Integer>();
        ema6Values = new ArrayList<Entry>();//双金叉
        ema18Values = new ArrayList<>();//双金叉
        ema108Values = new ArrayList<>();//双金叉
        bodyCandleEntries = new ArrayList<CandleEntry>();//双金叉体线

        ma5SignalEntries = new ArrayList<Entry>();
        ma10SignalEntries = new ArrayList<Entry>();
        ema12Values = new ArrayList<>();
        ema26Values = new ArrayList<>();
        difValues = new ArrayList<Entry>();
        deaValues = new ArrayList<Entry>();
        highestEntries = new ArrayList<Entry>();//最高值
        lowestEntries = new ArrayList<Entry>();//最低值
        rsvEntries = new ArrayList<Entry>();//RSV
        kValues = new ArrayList<Entry>();//K值
        dValues = new ArrayList<Entry>();//D值
        buySignals1 = new ArrayList<Integer>(); //买信号1
        buySignals2 = new ArrayList<Integer>(); //买信号2
        buySignals3 = new ArrayList<Integer>(); //买信号3
        sellSignals1 = new ArrayList<Integer>(); //卖信号1
        sellSignals2 = new ArrayList<Integer>(); //卖信号2
        sellSignals3 = new ArrayList<Integer>(); //卖信号3
        buyPositions = new ArrayList<Integer>(); //买入信号
        sellPositions = new ArrayList<Integer>(); //卖出信号
        doubleGoldSignals = new ArrayList<Integer>(); //双金叉的买卖列表的记录

        for (int i = 0; i < klineBallList.size(); i++) {
            xLabels.add(klineBallList.get(i).getDate());

            // 最后两根为补位数据，画在倒数第三根的位置
            if (i > (klineBallList.size() - 1) - 2) {
                volumeEntries.add(new BarEntry(klineBallList.get(i).getVolume(), klineBallList.size() - 3));
            } else {
                volumeEntries.add(new BarEntry(klineBallList.get(i).getVolume(), i));
            }
            if (klineBallList.get(i).getOpen() > klineBallList.get(i).getClose()) {//绿色
                volumeColors.add(Color.parseColor("#2eba80"));
                candleColorList.add(Color.parseColor("#2eba80"));
            } else if (klineBallList.get(i).getOpen() < klineBallList.get(i).getClose()) {//红色
                volumeColors.add(Color.parseColor("#ea4444"));
                candleColorList.add(Color.parseColor("#ea4444"));
            } else {
                //开盘等于收盘时与前一根的收盘价比较，第一根为红色
                if (i > 0) {
                    if (klineBallList.get(i).getOpen() > klineBallList.get(i - 1).getClose()) {
                        candleColorList.add(Color.parseColor("#ea4444"));
                        volumeColors.add(Color.parseColor("#ea4444"));
                    } else if (klineBallList.get(i).getOpen() < klineBallList.get(i - 1).getClose()) {
                        candleColorList.add(Color.parseColor("#2eba80"));
                        volumeColors.add(Color.parseColor("#2eba80"));
                    } else {
                        // When the open equals both this close and the previous close, the
                        // previous bar's color is repeated. The list is never empty here because i
                        // > 0.
                        candleColorList.add(candleColorList.get(candleColorList.size() - 1));
                        volumeColors.add(volumeColors.get(volumeColors.size() - 1));
                    }
                } else {
                    // A flat first bar has no predecessor and is always red.
                    candleColorList.add(Color.parseColor("#ea4444"));
                    volumeColors.add(Color.parseColor("#ea4444"));
                }
            }
            //MACD
            if (i > (klineBallList.size() - 1) - 2) {
                // Padding rows repeat the last MACD bar, DIF and DEA at x = size - 3. This needs
                // at least one earlier entry in each list; with fewer than three bars, get(-1)
                // throws.
                macdBarEntries.add(new BarEntry(macdBarEntries.get(macdBarEntries.size() - 1).getVal(), klineBallList.size() - 3));//MACD
                difEntries.add(new Entry(difEntries.get(difEntries.size() - 1).getVal(), klineBallList.size() - 3));//MACD
                deaEntries.add(new Entry(deaEntries.get(deaEntries.size() - 1).getVal(), klineBallList.size() - 3));//MACD
            } else {
                float data_macd = computeMacd(klineBallList.get(i).getClose(), i);
                macdBarEntries.add(new BarEntry(data_macd, i));//MACD
            }

            //KDJ
            if (i > (klineBallList.size() - 1) - 2) {
                // KDJ padding rows copy the last K, D and J the same way, with the same need for
                // an earlier entry.
                kEntries.add(new Entry(kEntries.get(kEntries.size() - 1).getVal(), klineBallList.size() - 3));
                dEntries.add(new Entry(dEntries.get(dEntries.size() - 1).getVal(), klineBallList.size() - 3));
                jEntries.add(new Entry(jEntries.get(jEntries.size() - 1).getVal(), klineBallList.size() - 3));
                // The constant-height bars give the chart bar data to highlight. The data set is
                // drawn fully transparent below, so the height never shows.
                kdjBarEntries.add(new BarEntry(5, klineBallList.size() - 3));
            } else {
                float data_kdj = klineBallList.get(i).getClose();
                addKdjEntries(data_kdj, i);
                kdjBarEntries.add(new BarEntry(5, i));
            }

            myEntryData doubleGoldMainDrawdb = new myEntryData();
            myEntryData doubleGoldMainDraw_DownView = new myEntryData();
            myEntryData doubleGoldMainDraw_PingView = new myEntryData();

            // remark must parse as an int; a non-numeric value throws NumberFormatException and
            // aborts the whole build.
            int v_xPricelimit = Integer.parseInt(klineBallList.get(i).getRemark());
            if (isAdded()) {
                if (!((KLineMainActivity) (getActivity())).isLd()) {
                    if ("0".equals(sharedPreferences.getString("is_view", "0"))) {
                        // 最近5根K线不显示该标记
                        if (i > (klineBallList.size() - 1) - 5) {
                            v_xPricelimit = 0;
                        }
                    }
                }
            }

            // Three draw-info objects are built per bar. They differ only in
            // VirtualLimitUpK/VirtualLimitUpDraw ("0" against null) and in DoubleGoldSTICKLINE.
            // The db object goes with the main candle entries and the PingView object with the
            // body-line entries.
            doubleGoldMainDrawdb.setZhong(klineBallList.get(i).getAliasCode2() + klineBallList.get(i).getPeriodName() + klineBallList.get(i).getDayOfWeek() + "0");
            doubleGoldMainDrawdb.setDuan(klineBallList.get(i).getTitleText() + klineBallList.get(i).getPinyin() + klineBallList.get(i).getAlias() + "0");
            doubleGoldMainDrawdb.setRedH(klineBallList.get(i).getSubtitle().equals("1") ? 1 : 0);
            doubleGoldMainDrawdb.setRedL(klineBallList.get(i).getSubtitle().equals("2") ? 1 : 0);
            doubleGoldMainDrawdb.setYu(Integer.parseInt(klineBallList.get(i).getAmountText()));
            doubleGoldMainDrawdb.setLD(v_xPricelimit);
            doubleGoldMainDrawdb.setBzt(Integer.parseInt(klineBallList.get(i).getPriceText()));
            doubleGoldMainDrawdb.setTwinkleID("");
            doubleGoldMainDrawdb.setVirtualLimitUpK("0");
            doubleGoldMainDrawdb.setVirtualLimitUpDraw("0");
            doubleGoldMainDrawdb.setDoubleGoldSTICKLINE("0");

            doubleGoldMainDraw_DownView.setZhong(klineBallList.get(i).getAliasCode2() + klineBallList.get(i).getPeriodName() + klineBallList.get(i).getDayOfWeek() + "0");
            doubleGoldMainDraw_DownView.setDuan(klineBallList.get(i).getTitleText() + klineBallList.get(i).getPinyin() + klineBallList.get(i).getAlias() + "0");
            doubleGoldMainDraw_DownView.setRedH(klineBallList.get(i).getSubtitle().equals("1") ? 1 : 0);
            doubleGoldMainDraw_DownView.setRedL(klineBallList.get(i).getSubtitle().equals("2") ? 1 : 0);
            doubleGoldMainDraw_DownView.setYu(Integer.parseInt(klineBallList.get(i).getAmountText()));
            doubleGoldMainDraw_DownView.setLD(v_xPricelimit);
            doubleGoldMainDraw_DownView.setBzt(Integer.parseInt(klineBallList.get(i).getPriceText()));
            doubleGoldMainDraw_DownView.setTwinkleID("");
            doubleGoldMainDraw_DownView.setVirtualLimitUpK(null);
            doubleGoldMainDraw_DownView.setVirtualLimitUpDraw(null);
            doubleGoldMainDraw_DownView.setDoubleGoldSTICKLINE("0");

            doubleGoldMainDraw_PingView.setZhong(klineBallList.get(i).getAliasCode2() + klineBallList.get(i).getPeriodName() + klineBallList.get(i).getDayOfWeek() + "0");
            doubleGoldMainDraw_PingView.setDuan(klineBallList.get(i).getTitleText() + klineBallList.get(i).getPinyin() + klineBallList.get(i).getAlias() + "0");
            doubleGoldMainDraw_PingView.setRedH(klineBallList.get(i).getSubtitle().equals("1") ? 1 : 0);
            doubleGoldMainDraw_PingView.setRedL(klineBallList.get(i).getSubtitle().equals("2") ? 1 : 0);
            doubleGoldMainDraw_PingView.setYu(Integer.parseInt(klineBallList.get(i).getAmountText()));
            doubleGoldMainDraw_PingView.setLD(v_xPricelimit);
            doubleGoldMainDraw_PingView.setBzt(Integer.parseInt(klineBallList.get(i).getPriceText()));
            doubleGoldMainDraw_PingView.setTwinkleID("");
            doubleGoldMainDraw_PingView.setVirtualLimitUpK(null);
            doubleGoldMainDraw_PingView.setVirtualLimitUpDraw(null);
            doubleGoldMainDraw_PingView.setDoubleGoldSTICKLINE("1");

            // 闪烁判断：收集当天的特征指标类型，选中的指标所在K线移到视图附近
            if (characteristicIndexes != null && characteristicIndexes.size() > 0) {
                String flickerInfo = "";
                for (int j = 0; j < characteristicIndexes.size(); j++) {
                    if (characteristicIndexes.get(j).getKLineDate()
                            .equals(klineBallList.get(i).getDate()) && characteristicIndexes.get(j).getKLineType() == (period == "week" ? 2 : 3)) {
                        if (characteristicIndexes.get(j).getCIType() == ((KLineMainActivity) getActivity())
                                .getCharacteristicIndex()) {
                            if (i > 20) {
                                lastVisibleIndex = i - 20;
                            } else {
                                lastVisibleIndex = 0;
                            }
                        }
                        flickerInfo += characteristicIndexes.get(j).getCIType() + ",";
                    }
                }
                doubleGoldMainDrawdb.setTwinkleID(flickerInfo);
                doubleGoldMainDraw_PingView.setTwinkleID(flickerInfo);
            }

            doubleGoldMainDrawdb.setQflag(klineBallList.get(i).getAmountVal());
            doubleGoldMainDrawdb.setTwinkleID("");

            doubleGoldMainDraw_DownView.setQflag(klineBallList.get(i).getAmountVal());
            doubleGoldMainDraw_DownView.setTwinkleID("");

            doubleGoldMainDraw_PingView.setQflag(klineBallList.get(i).getAmountVal());
            doubleGoldMainDraw_PingView.setTwinkleID("");

            // 不含补位数据的K线数量
            int xCount = klineBallList.size() - dataHelper.getPadCount();
            int maCount = 4;
            float currentClose = 0f;

            // MA5
            if (i >= maCount && i < xCount) {
                currentClose = averageClose(i - maCount, i, maCount + 1);
            } else if (i > (xCount - 1)) {
                currentClose = ma5SignalEntries.get(xCount - 1).getVal();
            } else {
                currentClose = Float.NaN;
            }
            ma5SignalEntries.add(new Entry(currentClose, i));

            // MA10
            maCount = 9;
            currentClose = 0f;
            if (i >= maCount && i < xCount) {
                currentClose = averageClose(i - maCount, i, maCount + 1);
            } else if (i > (xCount - 1)) {
                currentClose = ma10SignalEntries.get(xCount - 1).getVal();
            } else {
                currentClose = Float.NaN;
            }
            ma10SignalEntries.add(new Entry(currentClose, i));
            System.out.println(i + "|MA5_=" + ma5SignalEntries.get(i).getVal() + "|MA10_=" + currentClose);

            // 1. MA5与MA10交叉的买卖点
            int lastTotal = 8;
            boolean canCompute1 = i >= lastTotal && i < xCount;
            boolean buyAt = false;
            boolean buyAt2 = false;
            if (canCompute1) {
                // Buy when MA5 was at or below MA10 on the previous bar and is above it now. The
                // non-short-circuit & evaluates both sides, which has no effect here.
                buyAt = ma5SignalEntries.get(i - 1).getVal() <= ma10SignalEntries.get(i - 1).getVal()
                        & ma5SignalEntries.get(i).getVal() > ma10SignalEntries.get(i).getVal();

                // Sell is the mirror case: MA10 moves from at-or-below MA5 to above it.
                buyAt2 = ma10SignalEntries.get(i - 1).getVal() <= ma5SignalEntries.get(i - 1).getVal()
                        & ma10SignalEntries.get(i).getVal() > ma5SignalEntries.get(i).getVal();
            }
            // Padding rows repeat the last real signal so that get(i) and get(i - 1) stay valid
            // for every i below.
            if (i > (xCount - 1)) {
                buySignals1.add(buySignals1.get(xCount - 1));
                sellSignals1.add(sellSignals1.get(xCount - 1));
            } else {
                buySignals1.add(buyAt ? 1 : 0);
                sellSignals1.add(buyAt2 ? 1 : 0);
            }

            if (buyAt) {
                System.out.println(i + "|buy1=" + (buyAt ? 1 : 0));
            }
            if (buyAt2) {
                System.out.println(i + "|sell1=" + (buyAt2 ? 1 : 0));
            }

            // 2. MACD(DIF与DEA)交叉的买卖点
            if (i == 0) {
                // Close prices come from the klineBeans field, not the klineBallList argument.
                // klineBeans must hold at least xCount bars in the same order. Both EMAs are
                // seeded with the first close.
                float realClose = klineBeans.get(i).closePrice;
                ema12Values.add(new Entry(realClose, 0));
                ema26Values.add(new Entry(realClose, 0));
            } else if (i < (xCount)) {
                // EMA12 with weight 2/13: previous 10, close 13 gives (26 + 110) / 13 ≈ 10.46.
                currentClose = (klineBeans.get(i).closePrice * 2.0f + 11 * ema12Values.get(i - 1).getVal()) / 13;
                ema12Values.add(new Entry(currentClose, i));
                // EMA26 with weight 2/27. DIF is EMA12 minus EMA26 and exists only for real bars.
                currentClose = (klineBeans.get(i).closePrice * 2.0f + 25 * ema26Values.get(i - 1).getVal()) / 27;
                ema26Values.add(new Entry(currentClose, i));
            }
            if (i < (xCount)) {
                difValues.add(new Entry(ema12Values.get(i).getVal() - ema26Values.get(i).getVal(), i));
            }
            if (i == 0) {
                float realDif = difValues.get(i).getVal();
                deaValues.add(new Entry(realDif, 0));
            } else if (i < (xCount)) {
                // DEA smooths DIF with weight 2/10 and is seeded with the first DIF. DIF 0.5 on
                // previous DEA 0.3 gives (1.0 + 2.4) / 10 = 0.34.
                float dea = (difValues.get(i).getVal() * 2.0f + 8 * deaValues.get(i - 1).getVal()) / 10;
                deaValues.add(new Entry(dea, i));
            }

            boolean buyAt3 = false;
            boolean buyAt4 = false;
            // A crossing needs a previous bar, so bar 0 never signals.
            if (i > 0 && i < (xCount)) {
                System.out.println(difValues.get(i - 1).getVal() + "|" + deaValues.get(i - 1).getVal() + "&&" +
                        difValues.get(i).getVal() + "|" + deaValues.get(i).getVal());

                // Buy when DIF moves from at-or-below DEA to above it. The next statement is the
                // opposite crossing, used as the sell.
                buyAt3 = difValues.get(i - 1).getVal() <= deaValues.get(i - 1).getVal()
                        & difValues.get(i).getVal() > deaValues.get(i).getVal();

                buyAt4 = deaValues.get(i - 1).getVal() <= difValues.get(i - 1).getVal()
                        & deaValues.get(i).getVal() > difValues.get(i).getVal();
            }
            if (i > (xCount - 1)) {
                buySignals2.add(buySignals2.get(xCount - 1));
                sellSignals2.add(sellSignals2.get(xCount - 1));
            } else {
                buySignals2.add(buyAt3 ? 1 : 0);
                sellSignals2.add(buyAt4 ? 1 : 0);
            }
            if (buyAt3) {
                System.out.println(i + "|buy2=" + (buyAt3 ? 1 : 0));
            }
            if (buyAt4) {
                System.out.println(i + "|sell2=" + (buyAt4 ? 1 : 0));
            }

            // 3. KDJ交叉的买卖点：先求20周期内的最高值、最低值
            int n_DayValu = 20;
            // The window runs from i-20 through i, so it spans 21 bars. Bars before index 20 get
            // NaN for the highest and lowest values.
            boolean canCompute2 = i >= n_DayValu && i < xCount;
            float hIGHValue;
            float lOWValue;
            if (canCompute2) {
                hIGHValue = klineBeans.get(i - n_DayValu).highPrice;
                lOWValue = klineBeans.get(i - n_DayValu).lowPrice;
                for (int j = i - n_DayValu; j < i + 1; j++) {
                    hIGHValue = Math.max(klineBeans.get(j).highPrice, hIGHValue);
                    lOWValue = Math.min(klineBeans.get(j).lowPrice, lOWValue);
                }
                highestEntries.add(new Entry(hIGHValue, i));//最高值
                lowestEntries.add(new Entry(lOWValue, i));//最低值
            } else {
                if (i > xCount) {
                    highestEntries.add(new Entry(highestEntries.get(xCount - 1).getVal(), i));//最高值
                    lowestEntries.add(new Entry(lowestEntries.get(xCount - 1).getVal(), i));//最低值
                } else {
                    highestEntries.add(new Entry(Float.NaN, i));
                    lowestEntries.add(new Entry(Float.NaN, i));
                }
                hIGHValue = Float.NaN;
                lOWValue = Float.NaN;
            }

            System.out.println(i + "|HHV=" + hIGHValue);
            System.out.println(i + "|LLV=" + lOWValue);

            float rSV9;
            if (i >= n_DayValu && i < xCount) {
                // RSV = (close - lowest) / (highest - lowest) * 100. Close 12, low 10, high 15
                // gives 40. In float arithmetic a flat window does not throw: it gives NaN when
                // close equals the low, otherwise Infinity.
                rSV9 = (klineBeans.get(i).closePrice - lowestEntries.get(i).getVal()) / (highestEntries.get(i).getVal() - lowestEntries.get(i).getVal()) * 100;
                rsvEntries.add(new Entry(rSV9, i));
            } else {
                rsvEntries.add(new Entry(Float.NaN, i));
                rSV9 = Float.NaN;
            }
            System.out.println(i + "|RSV=" + rSV9);

            int d_Weight = 2;
            float a_Weight = 1.0f;

            int i_Befor1 = 1;
            float k_Value = 0f;
            // K starts at index 21 as that bar's RSV. After that, K = (RSV + 2 * previous K) / 3,
            // e.g. RSV 40 on K 70 gives 60. Earlier bars hold NaN, and padding repeats the last
            // real K.
            if (i >= (n_DayValu + i_Befor1)) {
                if (i == (n_DayValu + i_Befor1)) {
                    k_Value = rsvEntries.get(i).getVal();
                    kValues.add(new Entry(k_Value, 0));
                } else if (i < (xCount)) {
                    k_Value = (rsvEntries.get(i).getVal() * a_Weight + d_Weight * kValues.get(i - 1).getVal()) / (d_Weight + a_Weight);
                    kValues.add(new Entry(k_Value, i));
                } else {
                    kValues.add(new Entry(kValues.get(xCount - 1).getVal(), i));
                }
            } else {
                kValues.add(new Entry(Float.NaN, i));
            }
            System.out.println(i + "|K=" + kValues.get(i).getVal());


            // D smooths K the same way: (K + 2 * previous D) / 3, seeded with the first K at index
            // 21.
            if (i >= (n_DayValu + i_Befor1)) {
                if (i == (n_DayValu + i_Befor1)) {
                    k_Value = kValues.get(i).getVal();
                    dValues.add(new Entry(k_Value, 0));
                } else if (i < (xCount)) {
                    k_Value = (kValues.get(i).getVal() * a_Weight + d_Weight * dValues.get(i - 1).getVal()) / (d_Weight + a_Weight);
                    dValues.add(new Entry(k_Value, i));
                } else {
                    dValues.add(new Entry(dValues.get(xCount - 1).getVal(), i));
                }
            } else {
                dValues.add(new Entry(Float.NaN, i));
            }
            System.out.println(i + "|D=" + kValues.get(i).getVal());

            // 买入卖出判断
            boolean buyAt5 = false;
            boolean buyAt6 = false;
            // At i = 21 the previous K and D are NaN, so the first KDJ crossing can appear at i =
            // 22.
            if (i > 20 && i < (xCount)) {
                buyAt5 = kValues.get(i - 1).getVal() <= dValues.get(i - 1).getVal()
                        & kValues.get(i).getVal() > dValues.get(i).getVal();
                buyAt6 = dValues.get(i - 1).getVal() <= kValues.get(i - 1).getVal()
                        & dValues.get(i).getVal() > kValues.get(i).getVal();
            }
            if (i > (xCount - 1)) {
                buySignals3.add(buySignals3.get(xCount - 1));
                sellSignals3.add(sellSignals3.get(xCount - 1));
            } else {
                buySignals3.add(buyAt5 ? 1 : 0);
                sellSignals3.add(buyAt6 ? 1 : 0);
            }
            if (buyAt5) {
                System.out.println(i + "|buy3=" + (buyAt5 ? 1 : 0));
            }
            if (buyAt6) {
                System.out.println(i + "|sell3=" + (buyAt6 ? 1 : 0));
            }

            //三个指标在当前或前一根同时出现信号
            int buyAt7 = 0;
            int buyAt8 = 0;
            if (i > 0 && i < (xCount)) {
                buyAt7 = (buySignals1.get(i) | buySignals1.get(i - 1))
                        & (buySignals2.get(i) | buySignals2.get(i - 1))
                        & (buySignals3.get(i) | buySignals3.get(i - 1));
                buyAt8 = (sellSignals1.get(i) | sellSignals1.get(i - 1))
                        & (sellSignals2.get(i) | sellSignals2.get(i - 1))
                        & (sellSignals3.get(i) | sellSignals3.get(i - 1));
            }
            buyPositions.add(buyAt7);
            sellPositions.add(buyAt8);

            // Compares how recently each combined signal last appeared, as counted by
            // countTrailingZeros. Equal counts, including when neither has occurred yet, give -1.
            int buy_Ncount = 0;
            int sell_Ncount = 0;
            if (i > 0 && i < (xCount)) {
                buy_Ncount = countTrailingZeros(buyPositions);
                sell_Ncount = countTrailingZeros(sellPositions);

                System.out.println(i + "|buy_position=" + buy_Ncount + "|" + sell_Ncount + "|size=" + buyPositions.size());

                // 较近出现的是买信号为1，否则为-1
                if (buy_Ncount < sell_Ncount) {
                    doubleGoldSignals.add(1);
                } else {
                    doubleGoldSignals.add(-1);
                }
            } else {
                doubleGoldSignals.add(0);
            }

            // 买卖信号："2"买，"1"卖，"0"无
            String bSSignal = "0";

            // A switch of the recent-side value from <= 0 to > 0 marks a buy ("2"), and from >= 0
            // to < 0 a sell ("1"). No signal is produced up to index 25.
            if (i > 25 && i < (xCount)) {
                System.out.println(i + "|DG_BSsignal_List=" + doubleGoldSignals.get(i - 1) + "|" + doubleGoldSignals.get(i));

                boolean buy = (doubleGoldSignals.get(i - 1) <= 0) & (doubleGoldSignals.get(i) > 0);
                if (buy) {
                    bSSignal = "2";
                    // lastDoubleGoldSignal changes only when the switch lands on the last real
                    // bar.
                    if (i == (xCount - 1)) {
                        lastDoubleGoldSignal = "2";
                    }
                    System.out.println("买信号=" + i);
                } else {
                    boolean sell = (doubleGoldSignals.get(i - 1) >= 0) & (doubleGoldSignals.get(i) < 0);
                    if (sell) {
                        bSSignal = "1";
                        if (i == (xCount - 1)) {
                            lastDoubleGoldSignal = "1";
                        }
                        System.out.println("卖信号=" + i);
                    }
                }
            }

            // 双金叉计算：BS信号
            doubleGoldMainDrawdb.setDoubleGoldSignal(bSSignal);
            doubleGoldMainDraw_DownView.setDoubleGoldSignal(bSSignal);
            doubleGoldMainDraw_PingView.setDoubleGoldSignal(bSSignal);

            // 双金叉：收盘价的EMA6、EMA108，以及EMA6的EMA18
            float fw_Value;
            if (i == 0) {
                fw_Value = klineBeans.get(i).closePrice;
                ema6Values.add(new Entry(fw_Value, 0));
                ema108Values.add(new Entry(fw_Value, 0));
            } else {
                // EMA6 of the close, weight 2/7: previous 10, close 13 gives (26 + 50) / 7 ≈
                // 10.86. For padding rows the computed value is discarded and the last stored EMA6
                // is repeated at x = size - 3.
                fw_Value = (klineBeans.get(i).closePrice * 2.0f + 5 * ema6Values.get(i - 1).getVal()) / 7;
                if (i > klineBallList.size() - 3) {
                    if (ema6Values.size() > 0) {
                        ema6Values.add(new Entry(ema6Values.get(ema6Values.size() - 1).getVal(), klineBallList.size() - 3));
                    }
                } else {
                    ema6Values.add(new Entry(fw_Value, i));
                }
                // EMA108 of the close, weight 2/109. It is seeded with the first close and padded
                // the same way.
                float ema108Value = (klineBeans.get(i).closePrice * 2.0f + 107 * ema108Values.get(i - 1).getVal()) / 109;
                if (i > klineBallList.size() - 3) {
                    if (ema108Values.size() > 0) {
                        ema108Values.add(new Entry(ema108Values.get(ema108Values.size() - 1).getVal(), klineBallList.size() - 3));
                    }
                } else {
                    ema108Values.add(new Entry(ema108Value, i));
                }
            }
            float sw_Value;
            if (i == 0) {
                sw_Value = ema6Values.get(i).getVal();
                ema18Values.add(new Entry(sw_Value, 0));
            } else {
                // EMA18 is taken of the EMA6 series, not of the close, with weight 2/19. It reads
                // ema6Values.get(i), so EMA6 must be appended for this index first.
                sw_Value = (ema6Values.get(i).getVal() * 2.0f + 17 * ema18Values.get(i - 1).getVal()) / 19;
                if (i > klineBallList.size() - 3) {
                    if (ema18Values.size() > 0) {
                        ema18Values.add(new Entry(ema18Values.get(ema18Values.size() - 1).getVal(), klineBallList.size() - 3));
                    }
                } else {
                    ema18Values.add(new Entry(sw_Value, i));
                }
            }
            if (i > klineBallList.size() - 3) {
                doubleGoldMainDraw_PingView.setDoubleGoldSTICKLINE("1");
                bodyCandleEntries.add(new CandleEntry(klineBallList.size() - 3,
                        klineBallList.get(i).getHigh(),
                        klineBallList.get(i).getLow(),
                        klineBallList.get(i).getOpen(),
                        klineBallList.get(i).getClose(), doubleGoldMainDraw_PingView));
            } else {
                doubleGoldMainDraw_PingView.setDoubleGoldSTICKLINE("1");
                // 体线画在EMA6与其EMA18之间
                if (fw_Value > sw_Value) {
                    bodyCandleEntries.add(new CandleEntry(i, fw_Value, sw_Value, fw_Value, sw_Value, doubleGoldMainDraw_PingView));
                }
                if (fw_Value < sw_Value) {
                    bodyCandleEntries.add(new CandleEntry(i, sw_Value, fw_Value, fw_Value, sw_Value, doubleGoldMainDraw_PingView));
                }
            }

            if (i > klineBallList.size() - 3) {
                candleEntries.add(new CandleEntry(klineBallList.size() - 3,
                        klineBallList.get(i).getHigh(),
                        klineBallList.get(i).getLow(),
                        klineBallList.get(i).getOpen(),
                        klineBallList.get(i).getClose(), doubleGoldMainDrawdb));
                closeLine.add(new Entry(klineBallList.get(i).getClose(), klineBallList.size() - 3));

            } else {
                candleEntries.add(new CandleEntry(i,
                        klineBallList.get(i).getHigh(),
                        klineBallList.get(i).getLow(),
                        klineBallList.get(i).getOpen(),
                        klineBallList.get(i).getClose(), doubleGoldMainDrawdb));
                closeLine.add(new Entry(klineBallList.get(i).getClose(), i));
            }

            // 5日
            addLineEntry(i, 5, klineBallList.get(i).getOpen());
            // 10日
            addLineEntry(i, 10, klineBallList.get(i).getOpen());
            // 20日
            addLineEntry(i, 20, klineBallList.get(i).getOpen());
            // 60日
            addLineEntry(i, 60, klineBallList.get(i).getOpen());
            // 120日
            addLineEntry(i, 120, klineBallList.get(i).getOpen());
            // 250日
            addLineEntry(i, 250, klineBallList.get(i).getOpen());

            // 布林线
            if (i >= (dataHelper.getPadCount() + 19)) {
                // 中轨
                float currentDataA = averageClose(i - 19 - dataHelper.getPadCount(), i,
                        20);
                if (i > klineBallList.size() - 3) {
                    bollMidEntries.add(new Entry(bollMidEntries.get
                            (bollMidEntries.size() - 1).getVal(), klineBallList.size() - 3));
                } else {
                    bollMidEntries.add(new Entry(currentDataA, i));
                }
                // 计算中轨之后，计算布林线上轨和下轨
                float dax = stdDeviation(i - 19, i, currentDataA);
                if (i > klineBallList.size() - 3) {
                    if (bollLowerLine.size() > 0) {
                        bollLowerLine.add(new Entry(bollLowerLine.get(
                                bollLowerLine.size() - 1).getVal(), klineBallList.size() - 3));
                    }
                    if (bollUpperLine.size() > 0) {
                        bollUpperLine.add(new Entry(bollUpperLine.get(
                                bollUpperLine.size() - 1).getVal(), klineBallList.size() - 3));
                    }
                } else {
                    // Bands sit two deviations from the middle: mid 20 with deviation 0.5 gives 19
                    // and 21.
                    bollLowerLine.add(new Entry(currentDataA - 2 * dax, i));
                    bollUpperLine.add(new Entry(currentDataA + 2 * dax, i));
                }
            } else if (i > klineBallList.size() - 3) {
                bollMidEntries.add(new Entry(klineBallList.get(i).getOpen(), klineBallList.size() - 3));
            } else {
                bollMidEntries.add(new Entry(klineBallList.get(i).getOpen(), i));
            }


            if (i > klineBallList.size() - 3) {
                zwxBarEntries.add(new BarEntry(1, klineBallList.size() - 3));
            } else {
                zwxBarEntries.add(new BarEntry(1, i));
            }

            // 子午线计算用的开收高低价
            if (i <= klineBallList.size() - 3) {
                openPrices[i] = klineBallList.get(i).getOpen();//开盘价
                closePrices[i] = klineBallList.get(i).getClose();//收盘价
                highPrices[i] = klineBallList.get(i).getHigh();//最高价
                lowPrices[i] = klineBallList.get(i).getLow();//最低价
            }
        }

        volumeBarDataSet = new BarDataSet(volumeEntries, "成交量");
        volumeBarDataSet.setBarSpacePercent(20f);
        volumeBarDataSet.setHighlightEnabled(true);
        volumeBarDataSet.setHighLightAlpha(255);
        volumeBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
        volumeBarDataSet.setDrawValues(false);
        volumeBarDataSet.setColors(volumeColors);
        volumeBarData = new BarData(xLabels, volumeBarDataSet);

        volumeChart.setData(volumeBarData);

        // After the first build, barScale drops to 1. postScale multiplies the existing touch
        // matrix, so applying the initial zoom again would compound it on every rebuild.
        if (chartsReady) {
            barScale = 1f;
        }

        // All six charts get the same maximum scale and the same initial postScale. They are moved
        // to the same x further down, so their bars stay aligned across panels.
        ViewPortHandler vph = volumeChart.getViewPortHandler();
        final Matrix touchMatrix = vph.getMatrixTouch();
        final float x = scaleFromRange(xLabels.size());
        vph.setMaximumScaleX(x);
        touchMatrix.postScale(barScale, 1f);

        macdBarDataSet = new BarDataSet(macdBarEntries, "MACD");
        macdBarDataSet.setBarSpacePercent(30f);
        macdBarDataSet.setHighlightEnabled(true);
        macdBarDataSet.setHighLightAlpha(255);
        macdBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
        macdBarDataSet.setDrawValues(false);
        macdBarDataSet.setColors(macdColors);
        macdBarData = new BarData(xLabels, macdBarDataSet);

        macdLineDataSets = new ArrayList<ILineDataSet>();
        macdLineDataSets.add(createLineDataSet("dif", difEntries));
        macdLineDataSets.add(createLineDataSet("dea", deaEntries));

        // With no entries, get(-1) throws, and the labels fall back to "0.00".
        try {
            difLabel.setText(myUntils.formatValue(difEntries.get(difEntries.size() - 1).getVal()));// DIF值
            deaLabel.setText(myUntils.formatValue(deaEntries.get(deaEntries.size() - 1).getVal()));// DEA值
            macdHistText.setText(myUntils.formatValue(macdBarEntries.get(macdBarEntries.size() - 1).getVal()));// MACD值
        } catch (Exception e) {
            difLabel.setText("0.00");
            deaLabel.setText("0.00");
            macdHistText.setText("0.00");
        }

        macdLineData = new LineData(xLabels, macdLineDataSets);
        macdCombinedData = new CombinedData(xLabels);
        macdCombinedData.setData(macdBarData);
        macdCombinedData.setData(macdLineData);
        macdChart.setData(macdCombinedData);

        ViewPortHandler vph1 = macdChart.getViewPortHandler();
        final Matrix touchMatrix1 = vph1.getMatrixTouch();
        final float x1 = scaleFromRange(xLabels.size());
        vph1.setMaximumScaleX(x1);
        touchMatrix1.postScale(barScale, 1f);

        kdjBarDataSet = new BarDataSet(kdjBarEntries, "KDJ");
        kdjBarDataSet.setBarSpacePercent(80f);
        kdjBarDataSet.setHighlightEnabled(true);
        kdjBarDataSet.setHighLightAlpha(255);
        kdjBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
        kdjBarDataSet.setDrawValues(false);
        // Alpha 0 makes these bars invisible while keeping them selectable.
        kdjBarDataSet.setColor(Color.parseColor("#00000000"));
        kdjBarData = new BarData(xLabels, kdjBarDataSet);

        kdjLineDataSets = new ArrayList<ILineDataSet>();
        kdjLineDataSets.add(createLineDataSet("K", kEntries));
        kdjLineDataSets.add(createLineDataSet("D", dEntries));
        kdjLineDataSets.add(createLineDataSet("J", jEntries));

        try {
            // K,D,J值
            kdjKLabel.setText(myUntils.formatValue(kEntries.get(kEntries.size() - 1).getVal()));
            kdjDLabel.setText(myUntils.formatValue(dEntries.get(dEntries.size() - 1).getVal()));
            kdjJLabel.setText(myUntils.formatValue(jEntries.get(jEntries.size() - 1).getVal()));
        } catch (Exception e) {
            kdjKLabel.setText("0.00");
            kdjDLabel.setText("0.00");
            kdjJLabel.setText("0.00");
        }

        kdjLineData = new LineData(xLabels, kdjLineDataSets);
        kdjCombinedData = new CombinedData(xLabels);
        kdjCombinedData.setData(kdjBarData);
        kdjCombinedData.setData(kdjLineData);
        kdjChart.setData(kdjCombinedData);

        ViewPortHandler vph2 = kdjChart.getViewPortHandler();
        final Matrix touchMatrix2 = vph2.getMatrixTouch();
        final float x2 = scaleFromRange(xLabels.size());
        vph2.setMaximumScaleX(x2);
        touchMatrix2.postScale(barScale, 1f);

        candleDataSet = new CandleDataSet(candleEntries, "k线");
        candleDataSet.setBarSpace(0.16f);
        candleDataSet.setDrawHorizontalHighlightIndicator(true);
        candleDataSet.setHighlightEnabled(true);
        candleDataSet.setHighLightColor(Color.parseColor("#00abec"));

        candleDataSet.setValueTextSize(10f);
        candleDataSet.setDrawValues(false);

        candleDataSet.setDecreasingColor(Color.parseColor("#2eba80"));
        candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);

        candleDataSet.setIncreasingColor(Color.parseColor("#ea4444"));
        candleDataSet.setIncreasingPaintStyle(Paint.Style.STROKE);

        candleDataSet.setShadowWidth(1f);

        candleDataSet.setShadowColorSameAsCandle(true);

        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        candleDataSet.setColors(candleColorList);

        candleData = new CandleData(xLabels, candleDataSet);

        bodyCandleSet = new CandleDataSet(bodyCandleEntries, "k线");
        bodyCandleSet.setBarSpace(0.16f);
        bodyCandleSet.setDrawHorizontalHighlightIndicator(true);
        bodyCandleSet.setHighlightEnabled(true);
        bodyCandleSet.setHighLightColor(Color.parseColor("#00abec"));

        bodyCandleSet.setValueTextSize(10f);
        bodyCandleSet.setDrawValues(false);

        bodyCandleSet.setDecreasingColor(Color.parseColor("#2eba80"));
        bodyCandleSet.setDecreasingPaintStyle(Paint.Style.FILL);

        bodyCandleSet.setIncreasingColor(Color.parseColor("#ea4444"));
        bodyCandleSet.setIncreasingPaintStyle(Paint.Style.STROKE);

        bodyCandleSet.setShadowWidth(0f);//不画影线

        bodyCandleSet.setShadowColorSameAsCandle(true);

        bodyCandleSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        bodyCandleSet.setColors(candleColorList);

        lineDataSets = new ArrayList<ILineDataSet>();
        lineDataSets.add(createLineDataSet("0", closeLine));
        // An MA line is drawn only when its period maps to a non-zero value. The close line "0" is
        // always present.
        if (maPeriodMap.get(5, 0) != 0) {
            lineDataSets.add(createLineDataSet("5", ma5Entries));
        }
        if (maPeriodMap.get(10, 0) != 0) {
            lineDataSets.add(createLineDataSet("10", ma10Entries));
        }
        if (maPeriodMap.get(20, 0) != 0) {
            lineDataSets.add(createLineDataSet("20", ma20Entries));
        }
        if (maPeriodMap.get(60, 0) != 0) {
            lineDataSets.add(createLineDataSet("60", ma60Entries));
        }
        if (maPeriodMap.get(120, 0) != 0) {
            lineDataSets.add(createLineDataSet("120", ma120Entries));
        }
        if (maPeriodMap.get(250, 0) != 0) {
            lineDataSets.add(createLineDataSet("250", ma250Entries));
        }

        if (ma5Entries.size() > 0) {
            // The label shows the last MA value once the list holds at least as many entries as
            // the mapped value. With the default 0 this always holds.
            if (ma5Entries.size() > maPeriodMap.get(5, 0) - 1) {
                ma5ValueText.setText(myUntils.formatValue(ma5Entries.get(ma5Entries.size() - 1).getVal()));// MA5值
            } else {
                ma5ValueText.setText("0.00");
            }
        }

        if (ma10Entries.size() > 0) {
            if (ma10Entries.size() > maPeriodMap.get(10, 0) - 1) {
                ma10ValueText.setText(myUntils.formatValue(ma10Entries.get(ma10Entries.size() - 1).getVal()));// MA10值
            } else {
                ma10ValueText.setText("0.00");
            }
        }
        if (ma20Entries.size() > 0) {
            if (ma20Entries.size() > maPeriodMap.get(20, 0) - 1) {
                ma20ValueText.setText(myUntils.formatValue(ma20Entries.get(ma20Entries.size() - 1).getVal()));// MA20值
            } else {
                ma20ValueText.setText("0.00");
            }
        }
        if (ma60Entries.size() > 0) {
            if (ma60Entries.size() > maPeriodMap.get(60, 0) - 1) {
                ma60ValueText.setText(myUntils.formatValue(ma60Entries.get(ma60Entries.size() - 1).getVal()));// MA60值
            } else {
                ma60ValueText.setText("0.00");
            }
        }
        if (ma120Entries.size() > 0) {
            if (ma120Entries.size() > maPeriodMap.get(120, 0) - 1) {
                ma120ValueText.setText(myUntils.formatValue(ma120Entries.get(ma120Entries.size() - 1).getVal()));// MA120值
            } else {
                ma120ValueText.setText("0.00");
            }
        }
        if (ma250Entries.size() > 0) {
            if (ma250Entries.size() > maPeriodMap.get(250, 0) - 1) {
                ak250Text.setText(myUntils.formatValue(ma250Entries.get(ma250Entries.size() - 1).getVal()));// MA250值
            } else {
                ak250Text.setText("0.00");
            }
        }

        // Candles are added before the lines, so both render on the left axis set for the candle
        // set.
        combinedData = new CombinedData(xLabels);

        lineData = new LineData(xLabels, lineDataSets);

        combinedData.setData(candleData);
        combinedData.setData(lineData);

        mainChart.setData(combinedData);

        ViewPortHandler vph3 = mainChart.getViewPortHandler();
        final Matrix touchMatrix3 = vph3.getMatrixTouch();
        final float x3 = scaleFromRange(xLabels.size());
        vph3.setMaximumScaleX(x3);
        touchMatrix3.postScale(barScale, 1f);

        ArrayList<ILineDataSet> lineDataSetsB = new ArrayList<ILineDataSet>();
        lineDataSetsB.add(createLineDataSet("0", closeLine));
        lineDataSetsB.add(createLineDataSet("B20", bollMidEntries));
        lineDataSetsB.add(createLineDataSet("LO", bollLowerLine));
        lineDataSetsB.add(createLineDataSet("UP", bollUpperLine));

        try {
            // 布林数据 三条线 以及文本
            boll20Text.setText(myUntils.formatValue(bollMidEntries.get(bollMidEntries.size() - 1).getVal()));
            bollUpText.setText(myUntils.formatValue(bollUpperLine.get(bollUpperLine.size() - 1).getVal()));
            bollDnText.setText(myUntils.formatValue(bollLowerLine.get(bollLowerLine.size() - 1).getVal()));
        } catch (Exception e) {
            boll20Text.setText("0.00");
            bollUpText.setText("0.00");
            bollDnText.setText("0.00");
        }

        bollCombinedData = new CombinedData(xLabels);
        bollLineData = new LineData(xLabels, lineDataSetsB);
        // The same candleData object is shared by the main chart and the Bollinger chart.
        bollCombinedData.setData(candleData);
        bollCombinedData.setData(bollLineData);
        bollChart.setData(bollCombinedData);

        ViewPortHandler vph4 = bollChart.getViewPortHandler();
        final Matrix touchMatrix4 = vph4.getMatrixTouch();
        final float x4 = scaleFromRange(xLabels.size());
        vph4.setMaximumScaleX(x4);
        touchMatrix4.postScale(barScale, 1f);

        // Each call fills one output array for types 1 to 13. If any call throws, the error is
        // logged and the arrays not yet reached keep Java's default of 0.0.
        try {
            StockIndex stockIn = new StockIndex();
            stockIn.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 1, ziWuLine1);
            StockIndex stockIn1 = new StockIndex();
            stockIn1.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 2, ziWuLine2);
            StockIndex stockIn2 = new StockIndex();
            stockIn2.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 3, ziWuLine3);
            StockIndex stockIn3 = new StockIndex();
            stockIn3.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 4, ziWuLine4);
            StockIndex stockIn4 = new StockIndex();
            stockIn4.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 5, ziWuLine5);
            StockIndex stockIn5 = new StockIndex();
            stockIn5.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 6, ziWuLine6);
            StockIndex stockIn6 = new StockIndex();
            stockIn6.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 7, ziWuLine7);
            StockIndex stockIn7 = new StockIndex();
            stockIn7.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 8, ziWuLine8);
            StockIndex stockIn8 = new StockIndex();
            stockIn8.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 9, ziWuLine9);
            StockIndex stockIn9 = new StockIndex();
            stockIn9.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 10, ziWuLine10);
            StockIndex stockIn10 = new StockIndex();
            stockIn10.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 11, ziWuLine11);
            StockIndex stockIn11 = new StockIndex();
            stockIn11.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 12, ziWuLine12);
            StockIndex stockIn12 = new StockIndex();
            stockIn12.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 13, ziWuLine13);
        } catch (Exception e) {
            Log.e("KdayFragment2", "子午线调用接口出错");
        }


        // Arrays have length 0 when there are no real bars. The 子午线 chart then keeps its previous
        // data, although it is still invalidated and moved below.
        if (ziWuLine1.length > 0) {

            for (int i = 0; i < ziWuLine1.length; i++) {
                zwxEntries1.add(new Entry((float) ziWuLine1[i], i));
                zwxEntries2.add(new Entry((float) ziWuLine2[i], i));
                zwxEntries3.add(new Entry((float) ziWuLine3[i], i));
                zwxEntries4.add(new Entry((float) ziWuLine4[i], i));
                zwxEntries5.add(new Entry((float) ziWuLine5[i], i));
                zwxEntries6.add(new Entry((float) ziWuLine6[i], i));
                zwxEntries7.add(new Entry((float) ziWuLine7[i], i));
                zwxEntries8.add(new Entry((float) ziWuLine8[i], i));
                zwxEntries9.add(new Entry((float) ziWuLine9[i], i));
                zwxEntries10.add(new Entry((float) ziWuLine10[i], i));
                zwxEntries11.add(new Entry((float) ziWuLine11[i], i));
                zwxEntries12.add(new Entry((float) ziWuLine12[i], i));
                zwxEntries13.add(new Entry((float) ziWuLine13[i], i));
            }
            // 补位数据沿用最后一个值
            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                zwxEntries1.add(new Entry((float) ziWuLine1[ziWuLine1.length - 1], klineBallList.size() - 3));
                zwxEntries2.add(new Entry((float) ziWuLine2[ziWuLine2.length - 1], klineBallList.size() - 3));
                zwxEntries3.add(new Entry((float) ziWuLine3[ziWuLine3.length - 1], klineBallList.size() - 3));
                zwxEntries4.add(new Entry((float) ziWuLine4[ziWuLine4.length - 1], klineBallList.size() - 3));
                zwxEntries5.add(new Entry((float) ziWuLine5[ziWuLine5.length - 1], klineBallList.size() - 3));
                zwxEntries6.add(new Entry((float) ziWuLine6[ziWuLine6.length - 1], klineBallList.size() - 3));
                zwxEntries7.add(new Entry((float) ziWuLine7[ziWuLine7.length - 1], klineBallList.size() - 3));
                zwxEntries8.add(new Entry((float) ziWuLine8[ziWuLine8.length - 1], klineBallList.size() - 3));
                zwxEntries9.add(new Entry((float) ziWuLine9[ziWuLine9.length - 1], klineBallList.size() - 3));
                zwxEntries10.add(new Entry((float) ziWuLine10[ziWuLine10.length - 1], klineBallList.size() - 3));
                zwxEntries11.add(new Entry((float) ziWuLine11[ziWuLine11.length - 1], klineBallList.size() - 3));
                zwxEntries12.add(new Entry((float) ziWuLine12[ziWuLine12.length - 1], klineBallList.size() - 3));
                zwxEntries13.add(new Entry((float) ziWuLine13[ziWuLine13.length - 1], klineBallList.size() - 3));
            }

            zwxLineDataSets = new ArrayList<ILineDataSet>();
            zwxLineDataSets.add(createLineDataSet("ZWX3", zwxEntries3));
            zwxLineDataSets.add(createLineDataSet("ZWX7", zwxEntries7));
            zwxLineDataSets.add(createLineDataSet("ZWX11", zwxEntries11));
            zwxLineDataSets.add(createLineDataSet("ZWX13", zwxEntries13));

            try {
                zwx3Text.setText(myUntils.formatValue(zwxEntries3.get(zwxEntries3.size() - 1).getVal()));//子午线3
                zwx13Text.setText(myUntils.formatValue(zwxEntries13.get(zwxEntries13.size() - 1).getVal()));//子午线13
                zwx7Text.setText(myUntils.formatValue(zwxEntries7.get(zwxEntries7.size() - 1).getVal()));//子午线7
                zwx11Text.setText(myUntils.formatValue(zwxEntries11.get(zwxEntries11.size() - 1).getVal()));//子午线11
            } catch (Exception e) {
                zwx3Text.setText(myUntils.formatValue(0f));
                zwx13Text.setText(myUntils.formatValue(0f));
                zwx7Text.setText(myUntils.formatValue(0f));
                zwx11Text.setText(myUntils.formatValue(0f));
            }

            zwxBarDataSet = new BarDataSet(kdjBarEntries, "KDJ");
            zwxBarDataSet.setBarSpacePercent(80f);
            zwxBarDataSet.setHighlightEnabled(true);
            zwxBarDataSet.setHighLightAlpha(255);
            zwxBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
            zwxBarDataSet.setDrawValues(false);
            zwxBarDataSet.setColor(Color.parseColor("#00000000"));
            zwxBarData = new BarData(xLabels, zwxBarDataSet);

            zwxLineData = new LineData(xLabels, zwxLineDataSets);
            zwxCombinedData = new CombinedData(xLabels);
            zwxCombinedData.setData(zwxBarData);
            zwxCombinedData.setData(zwxLineData);
            zwxChart.setData(zwxCombinedData);

            ViewPortHandler vph5 = zwxChart.getViewPortHandler();
            final Matrix touchMatrix5 = vph5.getMatrixTouch();
            final float x5 = scaleFromRange(xLabels.size());
            vph5.setMaximumScaleX(x5);
            touchMatrix5.postScale(barScale, 1f);
        }

        mainChart.setAutoScaleMinMaxEnabled(true);
        mainChart.notifyDataSetChanged();
        mainChart.invalidate();
        if (coverLevel == 16) {
            showDoubleGoldIndex();
        }

        bollChart.setAutoScaleMinMaxEnabled(true);
        bollChart.notifyDataSetChanged();
        bollChart.invalidate();

        volumeChart.setAutoScaleMinMaxEnabled(true);
        volumeChart.notifyDataSetChanged();
        volumeChart.invalidate();

        macdChart.setAutoScaleMinMaxEnabled(true);
        macdChart.notifyDataSetChanged();
        macdChart.invalidate();

        kdjChart.setAutoScaleMinMaxEnabled(true);
        kdjChart.notifyDataSetChanged();
        kdjChart.invalidate();

        zwxChart.setAutoScaleMinMaxEnabled(true);
        zwxChart.notifyDataSetChanged();
        zwxChart.invalidate();

        // Done after notifyDataSetChanged so the new x range is known. lastVisibleIndex is the
        // last bar unless a selected feature bar moved it 20 bars back.
        mainChart.moveViewToX(lastVisibleIndex);
        bollChart.moveViewToX(lastVisibleIndex);
        volumeChart.moveViewToX(lastVisibleIndex);
        macdChart.moveViewToX(lastVisibleIndex);
        kdjChart.moveViewToX(lastVisibleIndex);
        zwxChart.moveViewToX(lastVisibleIndex);

        // Set only after a complete build, so the zoom step above is applied once per fragment
        // instance.
        chartsReady = true;

        // 调整边距
        mainChart.setExtraTopOffset(15);
        bollChart.setExtraTopOffset(15);
        volumeChart.setExtraBottomOffset(10);
        macdChart.setExtraBottomOffset(10);
        kdjChart.setExtraBottomOffset(10);
        zwxChart.setExtraBottomOffset(10);

    }

}
