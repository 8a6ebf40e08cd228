package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.myEntryData;
import com.norlemex.illdvm.baijiacaifu.custom.WaveView;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import java.util.ArrayList;
import java.util.List;

public class KminuteFragment extends BaseFragment implements View.OnClickListener {
    private List<Integer> barColors;
    private List<Integer> ma5Colors;
    private List<Integer> ma10Colors;
    private List<Integer> ma20Colors;
    private List<Integer> ma60Colors;
    private List<Integer> ma120Colors;
    private List<Integer> ma250Colors;
    private List<Integer> barColorsList;
    private double[] highPrices;
    private double[] closePrices;
    private double[] openPrices;
    private double[] lowPrices;
    private double[] indicatorValues1;
    private double[] indicatorValues2;
    private double[] indicatorValues3;
    private double[] indicatorValues4;
    private double[] indicatorValues5;
    private double[] indicatorValues6;
    private double[] indicatorValues7;
    private double[] indicatorValues8;
    private double[] indicatorValues9;
    private double[] indicatorValues10;
    private double[] indicatorValues11;
    private double[] indicatorValues12;
    private double[] indicatorValues13;
    private CandleData candleData;
    private Toast toast;
    private RelativeLayout chartLayout;
    private DataHelper dataHelper;
    private WaveView loadingWave;
    private ArrayList<String> xLabels;
    private ArrayList<CandleEntry> candleEntries;
    private ArrayList<Entry> ma5Entries;
    private ArrayList<Entry> ma10Entries;
    private ArrayList<Entry> ma20Entries;
    private ArrayList<Entry> ma60Entries;
    private ArrayList<Entry> ma120Entries;
    private ArrayList<Entry> ma250Entries;
    private ArrayList<BarEntry> volumeEntries;
    private ArrayList<Entry> indicatorEntries1;
    private ArrayList<Entry> indicatorEntries2;
    private ArrayList<Entry> indicatorEntries3;
    private ArrayList<Entry> indicatorEntries4;
    private ArrayList<Entry> indicatorEntries5;
    private ArrayList<Entry> indicatorEntries6;
    private ArrayList<Entry> indicatorEntries7;
    private ArrayList<Entry> indicatorEntries8;
    private ArrayList<Entry> indicatorEntries9;
    private ArrayList<Entry> indicatorEntries10;
    private ArrayList<Entry> indicatorEntries11;
    private ArrayList<Entry> indicatorEntries12;
    private ArrayList<Entry> indicatorEntries13;
    private ArrayList<Entry> difEntries;
    private ArrayList<BarEntry> barEntryListLeft;
    private ArrayList<Entry> baseEntries;
    private ArrayList<Entry> bollMidEntries;
    private ArrayList<Entry> deaEntries;
    private ArrayList<Entry> bollUpperEntries;
    private ArrayList<Entry> bollLowerEntries;
    private ArrayList<Entry> kValues;
    private ArrayList<Entry> dValues;
    private ArrayList<Entry> jValues;
    private ArrayList<BarEntry> barEntries4;
    private ArrayList<KLineBean> klineBeans;
    private SparseArray<Integer> maPeriods = new SparseArray<Integer>();
    float emaShort = 0.0F;
    float emaLong = 0.0F;
    float deaValue = 0.0F;
    float prevEmaShort = 0.0F;
    float prevEmaLong = 0.0F;
    float prevDea = 0.0F;
    float prevK = 50.0F;
    float prevD = 50.0F;
    float lastK = 0.0F;
    float lastD = 0.0F;

    // Appends one minute bar: the trailing padding entries of every series are dropped,
    // the new value is added and the padding is rebuilt after it.
    private void addMinuteBar(KLineBean minuteData) {
        Log.e("KminuteFragment", "行数:5711 添加分钟");

        // Every series ends with getPadCount() padding entries after its last real bar. Each step
        // below removes that padding, appends the new bar and then rebuilds the padding, so each
        // series grows by exactly one real point per call. With 100 real bars and a pad count of
        // 2, klineBeans goes from 102 to 103 entries.
        int lastIndex;
        // Each trimmed list must already hold at least getPadCount() entries, or remove(size() -
        // 1) throws IndexOutOfBoundsException on an empty list.
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            klineBeans.remove(klineBeans.size() - 1);
        }
        // The new bar is added once as real data and getPadCount() more times as padding, all as
        // the same object.
        for (int i = 0; i < dataHelper.getPadCount() + 1; i++) {
            klineBeans.add(minuteData);
        }

        // This index includes the padding, so the new real bar sits at lastIndex - getPadCount().
        // In the 100-bar example, lastIndex is 102 and the new bar's x is 100.
        lastIndex = klineBeans.size() - 1;


        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            xLabels.remove(xLabels.size() - 1);
            volumeEntries.remove(volumeEntries.size() - 1);
            barColors.remove(barColors.size() - 1);

            barColorsList.remove(barColors.size() - 1);
        }

        for (int i = 0; i < dataHelper.getPadCount() + 1; i++) {
            xLabels.add(minuteData.getDate());

            // Every copy, padding included, is placed at the new bar's x, so the padding stacks on
            // the last real slot instead of extending the axis.
            volumeEntries.add(new BarEntry(minuteData.getVolume(), lastIndex - dataHelper.getPadCount(), minuteData.getMarketCap()));

            // Open above close takes one colour and open below close takes the other.
            if (minuteData.getOpen() > minuteData.getClose()) {
                barColors.add(Color.parseColor("#2eba80"));
                barColorsList.add(Color.parseColor("#2eba80"));
            } else if (minuteData.getOpen() < minuteData.getClose()) {
                barColors.add(Color.parseColor("#ea4444"));
                barColorsList.add(Color.parseColor("#ea4444"));
            } else {
                barColorsList.add(barColorsList.get(barColorsList.size() - 1));
                barColors.add(barColors.get(barColors.size() - 1));
            }
        }
        myEntryData data1 = new myEntryData();
        myEntryData data2 = new myEntryData();

        data1.setZhong("0000");
        data1.setDuan("0000");
        data1.setRedH(0);
        data1.setRedL(0);
        data1.setYu(0);
        data1.setLD(0);
        data1.setBzt(0);

        data2.setZhong("0000");
        data2.setDuan("0000");
        data2.setRedH(0);
        data2.setRedL(0);
        data2.setYu(0);
        data2.setLD(0);
        data2.setBzt(0);
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            candleEntries.remove(candleEntries.size() - 1);

        }

        for (int i = 0; i < dataHelper.getPadCount() + 1; i++) {
            // The candle and its padding copies share one x and the same data1 payload.
            candleEntries.add(new CandleEntry(lastIndex - dataHelper.getPadCount(), minuteData.getOpen(), minuteData.getClose(), minuteData.getHigh(), minuteData.getLow(), data1));
        }
        int period;
        int startIndex, endIndex;

        // A period of 0, meaning no key in maPeriods, leaves this moving average untouched,
        // including its padding.
        period = (maPeriods.get(5, 0));
        if (period != 0) {

            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma5Entries.remove(ma5Entries.size() - 1);

                ma5Colors.remove(ma5Colors.size() - 1);
            }

            // This test uses lastIndex, which includes the padding, not the count of real bars.
            if (lastIndex >= period - 1) {
                // The window ends at the new real bar and spans period bars. With period 5,
                // lastIndex 102 and a pad count of 2, it covers closes 96 to 100.
                startIndex = lastIndex - dataHelper.getPadCount() - (period - 1);
                endIndex = lastIndex - dataHelper.getPadCount();
                ma5Entries.add(new Entry(averageClose(startIndex, endIndex, period), ma5Entries.size()));
                ma5Colors.add(Color.parseColor("#ffe431"));

                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    // Padding repeats the new average in a fully transparent colour. The series
                    // keeps its length without drawing past the last real bar.
                    ma5Entries.add(new Entry(ma5Entries.get(ma5Entries.size() - 1).getVal(), ma5Entries.size() - 1 - i));
                    ma5Colors.add(Color.parseColor("#00000000"));

                }

            } else {
                // When there are too few bars for an average, the open price is a transparent
                // placeholder, so the series stays aligned with the candles but shows nothing.
                ma5Entries.add(new Entry(minuteData.getOpen(), lastIndex - dataHelper.getPadCount()));
                ma5Colors.add(Color.parseColor("#00000000"));

                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma5Entries.add(new Entry(minuteData.getOpen(), ma5Entries.size() - 1 - i));
                    ma5Colors.add(Color.parseColor("#00000000"));

                }
            }
        }

        // Same steps as the 5-period line, keyed on 10.
        period = (maPeriods.get(10, 0));
        if (period != 0) {

            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma10Entries.remove(ma10Entries.size() - 1);
                ma10Colors.remove(ma10Colors.size() - 1);
            }
            if (lastIndex >= period - 1) {
                startIndex = lastIndex - dataHelper.getPadCount() - (period - 1);
                endIndex = lastIndex - dataHelper.getPadCount();
                ma10Entries.add(new Entry(averageClose(startIndex, endIndex, period), ma10Entries.size()));
                ma10Colors.add(Color.parseColor("#31ccff"));

                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma10Entries.add(new Entry(ma10Entries.get(ma10Entries.size() - 1).getVal(), ma10Entries.size() - 1 - i));
                    ma10Colors.add(Color.parseColor("#00000000"));

                }

            } else {
                ma10Entries.add(new Entry(minuteData.getOpen(), lastIndex - 2));
                ma10Colors.add(Color.parseColor("#00000000"));

                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma10Entries.add(new Entry(minuteData.getOpen(), ma10Entries.size() - 1 - i));
                    ma10Colors.add(Color.parseColor("#00000000"));

                }
            }

        }

        // Same steps as the 5-period line, keyed on 20.
        period = (maPeriods.get(20, 0));
        if (period != 0) {

            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma20Entries.remove(ma20Entries.size() - 1);
                ma20Colors.remove(ma20Colors.size() - 1);
            }
            if (lastIndex >= period - 1) {
                startIndex = lastIndex - dataHelper.getPadCount() - (period - 1);
                endIndex = lastIndex - dataHelper.getPadCount();
                ma20Entries.add(new Entry(averageClose(startIndex, endIndex, period), ma20Entries.size()));
                ma20Colors.add(Color.parseColor("#f64be4"));

                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma20Entries.add(new Entry(ma20Entries.get(ma20Entries.size() - 1).getVal(), ma20Entries.size() - 1 - i));
                    ma20Colors.add(Color.parseColor("#00000000"));

                }

            } else {

                ma20Entries.add(new Entry(minuteData.getOpen(), lastIndex - dataHelper.getPadCount()));
                ma20Colors.add(Color.parseColor("#00000000"));

                for (int i = 0; i < dataHelper.getPadCount(); i++) {

                    ma20Entries.add(new Entry(minuteData.getOpen(), ma20Entries.size() - 1 - i));
                    ma20Colors.add(Color.parseColor("#00000000"));

                }
            }
        }
        // Same steps as the 5-period line, keyed on 60.
        period = (maPeriods.get(60, 0));
        if (period != 0) {

            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma60Entries.remove(ma60Entries.size() - 1);
                ma60Colors.remove(ma60Colors.size() - 1);
            }
            if (lastIndex >= period - 1) {
                startIndex = lastIndex - dataHelper.getPadCount() - (period - 1);
                endIndex = lastIndex - dataHelper.getPadCount();
                ma60Entries.add(new Entry(averageClose(startIndex, endIndex, period), ma60Entries.size()));
                ma60Colors.add(Color.parseColor("#534bf6"));

                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma60Entries.add(new Entry(ma60Entries.get(ma60Entries.size() - 1).getVal(), ma60Entries.size() - 1 - i));
                    ma60Colors.add(Color.parseColor("#00000000"));

                }
            } else {

                ma60Entries.add(new Entry(minuteData.getOpen(), lastIndex - 2));
                ma60Colors.add(Color.parseColor("#00000000"));

                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma60Entries.add(new Entry(minuteData.getOpen(), ma60Entries.size() - 1 - i));
                    ma60Colors.add(Color.parseColor("#00000000"));

                }
            }

        }


        // Same steps as the 5-period line, keyed on 120.
        period = (maPeriods.get(120, 0));
        if (period != 0) {

            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma120Entries.remove(ma120Entries.size() - 1);
                ma120Colors.remove(ma120Colors.size() - 1);
            }
            if (lastIndex >= period - 1) {
                startIndex = lastIndex - 2 - (period - 1);
                endIndex = lastIndex - 2;
                ma120Entries.add(new Entry(averageClose(startIndex, endIndex, period), ma120Entries.size()));
                ma120Colors.add(Color.parseColor("#74f975"));

                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma120Entries.add(new Entry(ma120Entries.get(ma120Entries.size() - 1).getVal(), ma120Entries.size() - 1 - i));
                    ma120Colors.add(Color.parseColor("#00000000"));

                }

            } else {
                ma120Entries.add(new Entry(minuteData.getOpen(), lastIndex - 2));
                ma120Colors.add(Color.parseColor("#00000000"));

                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma120Entries.add(new Entry(minuteData.getOpen(), ma120Entries.size() - 1 - i));
                    ma120Colors.add(Color.parseColor("#00000000"));

                }
            }

        }


        // Same steps as the 5-period line, keyed on 250.
        period = (maPeriods.get(250, 0));
        if (period != 0) {

            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma250Entries.remove(ma250Entries.size() - 1);
                ma250Colors.remove(ma250Colors.size() - 1);
            }
            if (lastIndex >= period - 1) {
                startIndex = lastIndex - 2 - (period - 1);
                endIndex = lastIndex - 2;
                ma250Entries.add(new Entry(averageClose(startIndex, endIndex, period), ma250Entries.size()));
                ma250Colors.add(Color.parseColor("#ed6a66"));

                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma250Entries.add(new Entry(ma250Entries.get(ma250Entries.size() - 1).getVal(), ma250Entries.size() - 1 - i));
                    ma250Colors.add(Color.parseColor("#00000000"));

                }
            } else {
                ma250Entries.add(new Entry(minuteData.getOpen(), lastIndex - 2));
                ma250Colors.add(Color.parseColor("#00000000"));

                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma250Entries.add(new Entry(minuteData.getOpen(), ma250Entries.size() - 1 - i));
                    ma250Colors.add(Color.parseColor("#00000000"));

                }
            }
        }


        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            baseEntries.remove(baseEntries.size() - 1);
        }
        for (int i = 0; i < dataHelper.getPadCount() + 1; i++) {
            // Holds the new bar's high at its x, with padding stacked at the same x.
            baseEntries.add(new Entry(minuteData.getHigh(), lastIndex - dataHelper.getPadCount()));
        }
        // The three MACD series are trimmed together so that each padding loop below finds its
        // real point last.
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            barEntryListLeft.remove(barEntryListLeft.size() - 1);
            difEntries.remove(difEntries.size() - 1);
            deaEntries.remove(deaEntries.size() - 1);
        }
        // The histogram value comes from addMacdPoint, which takes the new close and its real
        // index.
        barEntryListLeft.add(new BarEntry(addMacdPoint(minuteData.getClose(), lastIndex - dataHelper.getPadCount()), barEntryListLeft.size()));

        // Padding copies whatever entry is last at this point in each of the three lists.
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            barEntryListLeft.add(new BarEntry((barEntryListLeft.get(barEntryListLeft.size() - 1).getVal()), barEntryListLeft.size() - 1 - i));
            difEntries.add(new Entry((difEntries.get(difEntries.size() - 1).getVal()), difEntries.size() - 1 - i));
            deaEntries.add(new Entry((deaEntries.get(deaEntries.size() - 1).getVal()), deaEntries.size() - 1 - i));
        }

        // The EMA and DEA fields are captured after addMacdPoint runs, so they hold whatever state
        // that call left. Moving this above the MACD step would capture the previous bar's state.
        prevEmaShort = emaShort;
        prevEmaLong = emaLong;
        prevDea = deaValue;
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            bollMidEntries.remove(bollMidEntries.size() - 1);
        }
        // Middle band: the mean of the last 20 closes ending at the new bar. With the new bar at
        // 100, the window is 81 to 100. The start index is non-negative only once at least 20 real
        // bars exist.
        bollMidEntries.add(new Entry(averageClose(lastIndex - dataHelper.getPadCount() - 19, lastIndex - dataHelper.getPadCount(), 20), lastIndex - dataHelper.getPadCount()));
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            bollMidEntries.add(new Entry(bollMidEntries.get(bollMidEntries.size() - 1).getVal(), lastIndex - dataHelper.getPadCount()));
        }

        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            bollLowerEntries.remove(bollLowerEntries.size() - 1);
            bollUpperEntries.remove(bollUpperEntries.size() - 1);
        }


        // The deviation is taken around the same 20-close mean used for the middle band.
        float stdDev = calcStdDev(lastIndex - dataHelper.getPadCount() - 19,
                lastIndex - dataHelper.getPadCount(),
                averageClose(lastIndex - dataHelper.getPadCount() - 19, lastIndex - dataHelper.getPadCount(), 20));
        // Lower band: mean minus two deviations. With a mean of 10.0 and a deviation of 0.5, it is
        // 9.0.
        bollLowerEntries.add(new Entry(
                averageClose(lastIndex - dataHelper.getPadCount() - 19, lastIndex - dataHelper.getPadCount(), 20) - 2 * stdDev,
                lastIndex - dataHelper.getPadCount()));

        // Upper band: mean plus two deviations. The same numbers give 11.0.
        bollUpperEntries.add(new Entry(
                averageClose(lastIndex - dataHelper.getPadCount() - 19, lastIndex - dataHelper.getPadCount(), 20) + 2 * stdDev,
                lastIndex - dataHelper.getPadCount()));
        // The band padding repeats the last value at the new bar's x.
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            bollLowerEntries.add(new Entry(bollLowerEntries.get(bollLowerEntries.size() - 1).getVal(), lastIndex - dataHelper.getPadCount()));
            bollUpperEntries.add(new Entry(bollUpperEntries.get(bollUpperEntries.size() - 1).getVal(), lastIndex - dataHelper.getPadCount()));
        }


        // The K, D, J and barEntries4 lists are trimmed together so they stay the same length.
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            kValues.remove(kValues.size() - 1);
            dValues.remove(dValues.size() - 1);
            jValues.remove(jValues.size() - 1);
            barEntries4.remove(barEntries4.size() - 1);
        }

        // Each padding loop below copies the last K, D and J values, so it relies on this call to
        // supply the real point first.
        addKdjPointPrev(minuteData.getClose(), lastIndex - dataHelper.getPadCount());
        // The bar value is always 1, both for the real point and for its padding.
        barEntries4.add(new BarEntry(1, lastIndex - dataHelper.getPadCount()));
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            kValues.add(new Entry(kValues.get(kValues.size() - 1).getVal(), kValues.size() - 1 - i));
            dValues.add(new Entry(dValues.get(dValues.size() - 1).getVal(), dValues.size() - 1 - i));
            jValues.add(new Entry(jValues.get(jValues.size() - 1).getVal(), jValues.size() - 1 - i));
            barEntries4.add(new BarEntry(1, barEntries4.size() - 1 - i));
        }

        // Taken after addKdjPointPrev, so the next bar starts from the K and D left by this one.
        lastK = prevK;
        lastD = prevD;

        // Sized to real bars only. In the 100-bar example, 103 minus 2 gives 101 slots.
        openPrices = new double[klineBeans.size() - dataHelper.getPadCount()];
        closePrices = new double[klineBeans.size() - dataHelper.getPadCount()];
        highPrices = new double[klineBeans.size() - dataHelper.getPadCount()];
        lowPrices = new double[klineBeans.size() - dataHelper.getPadCount()];

        indicatorValues1 = new double[klineBeans.size() - dataHelper.getPadCount()];
        indicatorValues2 = new double[klineBeans.size() - dataHelper.getPadCount()];
        indicatorValues3 = new double[klineBeans.size() - dataHelper.getPadCount()];
        indicatorValues4 = new double[klineBeans.size() - dataHelper.getPadCount()];
        indicatorValues5 = new double[klineBeans.size() - dataHelper.getPadCount()];
        indicatorValues6 = new double[klineBeans.size() - dataHelper.getPadCount()];
        indicatorValues7 = new double[klineBeans.size() - dataHelper.getPadCount()];
        indicatorValues8 = new double[klineBeans.size() - dataHelper.getPadCount()];
        indicatorValues9 = new double[klineBeans.size() - dataHelper.getPadCount()];
        indicatorValues10 = new double[klineBeans.size() - dataHelper.getPadCount()];
        indicatorValues11 = new double[klineBeans.size() - dataHelper.getPadCount()];
        indicatorValues12 = new double[klineBeans.size() - dataHelper.getPadCount()];
        indicatorValues13 = new double[klineBeans.size() - dataHelper.getPadCount()];


        // Copies bars 0 to 99 from klineBeans. Slot 100 is filled from minuteData below.
        for (int i = 0; i < klineBeans.size() - 1 - dataHelper.getPadCount(); i++) {

            openPrices[i] = klineBeans.get(i).getOpen();
            closePrices[i] = klineBeans.get(i).getClose();
            highPrices[i] = klineBeans.get(i).getHigh();
            lowPrices[i] = klineBeans.get(i).getLow();
        }

        // The last real slot is the new bar itself.
        openPrices[klineBeans.size() - 1 - dataHelper.getPadCount()] = minuteData.getOpen();
        closePrices[klineBeans.size() - 1 - dataHelper.getPadCount()] = minuteData.getClose();
        highPrices[klineBeans.size() - 1 - dataHelper.getPadCount()] = minuteData.getHigh();
        lowPrices[klineBeans.size() - 1 - dataHelper.getPadCount()] = minuteData.getLow();


        // All thirteen indicator series are trimmed together so their lengths stay matched with
        // the other series.
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            indicatorEntries1.remove(indicatorEntries1.size() - 1);
            indicatorEntries2.remove(indicatorEntries2.size() - 1);
            indicatorEntries3.remove(indicatorEntries3.size() - 1);
            indicatorEntries4.remove(indicatorEntries4.size() - 1);
            indicatorEntries5.remove(indicatorEntries5.size() - 1);
            indicatorEntries6.remove(indicatorEntries6.size() - 1);
            indicatorEntries7.remove(indicatorEntries7.size() - 1);
            indicatorEntries8.remove(indicatorEntries8.size() - 1);

            indicatorEntries9.remove(indicatorEntries9.size() - 1);
            indicatorEntries10.remove(indicatorEntries10.size() - 1);
            indicatorEntries11.remove(indicatorEntries11.size() - 1);
            indicatorEntries12.remove(indicatorEntries12.size() - 1);
            indicatorEntries13.remove(indicatorEntries13.size() - 1);
        }

        // The real point and its padding all take the last array value at the new bar's x.
        for (int i = 0; i < dataHelper.getPadCount() + 1; i++) {
            indicatorEntries1.add(new Entry((float) indicatorValues1[indicatorValues1.length - 1], lastIndex - dataHelper.getPadCount()));
            indicatorEntries2.add(new Entry((float) indicatorValues2[indicatorValues2.length - 1], lastIndex - dataHelper.getPadCount()));
            indicatorEntries3.add(new Entry((float) indicatorValues3[indicatorValues3.length - 1], lastIndex - dataHelper.getPadCount()));
            indicatorEntries4.add(new Entry((float) indicatorValues4[indicatorValues4.length - 1], lastIndex - dataHelper.getPadCount()));
            indicatorEntries5.add(new Entry((float) indicatorValues5[indicatorValues5.length - 1], lastIndex - dataHelper.getPadCount()));
            indicatorEntries6.add(new Entry((float) indicatorValues6[indicatorValues6.length - 1], lastIndex - dataHelper.getPadCount()));
            indicatorEntries7.add(new Entry((float) indicatorValues7[indicatorValues7.length - 1], lastIndex - dataHelper.getPadCount()));
            indicatorEntries8.add(new Entry((float) indicatorValues8[indicatorValues8.length - 1], lastIndex - dataHelper.getPadCount()));
            indicatorEntries9.add(new Entry((float) indicatorValues9[indicatorValues9.length - 1], lastIndex - dataHelper.getPadCount()));
            indicatorEntries10.add(new Entry((float) indicatorValues10[indicatorValues10.length - 1], lastIndex - dataHelper.getPadCount()));
            indicatorEntries11.add(new Entry((float) indicatorValues11[indicatorValues11.length - 1], lastIndex - dataHelper.getPadCount()));
            indicatorEntries12.add(new Entry((float) indicatorValues12[indicatorValues12.length - 1], lastIndex - dataHelper.getPadCount()));
            indicatorEntries13.add(new Entry((float) indicatorValues13[indicatorValues13.length - 1], lastIndex - dataHelper.getPadCount()));
        }


        // Runs only after every series has its new point and rebuilt padding, so the redraw never
        // sees lists of mismatched length.
        refreshAllCharts();
    }
}
