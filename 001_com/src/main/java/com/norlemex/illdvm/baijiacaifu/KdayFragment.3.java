package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.myEntryData;
import com.jalneno.stocklib.StockIndex;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that holds parallel chart series (candles, volume, moving averages, MACD, Bollinger
 * bands and per-qzid lines) and updates them in place when a bar is appended.
 */
public class KdayFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Candle and volume colors are kept one-to-one with their entry lists; every add or remove on
     * an entry list has a matching one here.
     */
    private List<Integer> candleColors;

    private List<Integer> volumeColors;
    private CandleDataSet candleDataSet;

    private ArrayList<CandleEntry> candleEntries3;
    private ArrayList<CandleEntry> candleEntries;

    private ArrayList<String> dateLabels;
    private ArrayList<BarEntry> volumeBars;

    private List<Integer> ma5Colors;
    private List<Integer> ma10Colors;
    private List<Integer> ma20Colors;
    private List<Integer> ma60Colors;
    private List<Integer> ma120Colors;
    private List<Integer> ma250Colors;

    private ArrayList<BarEntry> macdBarEntries2;
    private ArrayList<Entry> difEntries;
    private ArrayList<Entry> deaEntries;

    private ArrayList<Entry> dataEntries25;
    /**
     * Keyed by nominal period (5, 10, 20, 60, 120, 250); the value is the period actually
     * averaged. An absent key or a 0 value skips that series in appendKLine.
     */
    private SparseArray<Integer> maPeriods = new SparseArray<>();

    private ArrayList<Entry> dataEntries5;
    private ArrayList<Entry> maEntries5;
    private ArrayList<Entry> kdjThirdEntries;
    private ArrayList<Entry> dataEntries6;
    private ArrayList<Entry> dataEntries7;
    private ArrayList<Entry> dataEntries8;
    private ArrayList<Entry> ziWuEntries7;
    private ArrayList<Entry> ziWuEntries8;
    private ArrayList<Entry> ziWuEntries9;
    private ArrayList<Entry> ziWuEntries10;
    private ArrayList<Entry> dataEntries11;
    private ArrayList<Entry> dataEntries10;
    private ArrayList<Entry> ziWuEntries13;
    private ArrayList<Entry> ma5Entries;
    private ArrayList<Entry> ma10Entries;
    private ArrayList<Entry> ma20Entries;
    private ArrayList<Entry> ma60Entries;
    private ArrayList<Entry> ma120Entries;
    private ArrayList<Entry> ma250Entries;
    private ArrayList<Entry> chiEntries2;

    private ArrayList<Entry> boll20Entries;
    private ArrayList<Entry> bollUpperEntries;
    private ArrayList<Entry> bollLowerEntries;

    private double[] dataDouble6;
    private double[] dataDouble7;
    private double[] dataDouble8;
    private double[] dataDouble9;
    private double[] dataDouble10;
    private double[] dataDouble11;
    private double[] dataDouble12;
    private double[] dataDouble13;
    private double[] dataDouble14;
    private double[] dataDouble15;
    private double[] volumes;
    private double[] amounts;
    private double[] turnovers;

    private double[] openPrices;
    private double[] closePrices;
    private double[] lowPrices;
    private double[] closePrices2;
    private ArrayList<Entry> avgOneEntries;
    private ArrayList<Entry> avgTwoEntries;
    private ArrayList<Entry> avgThreeEntries;
    private ArrayList<BarEntry> dataBarEntries6;
    private ArrayList<Entry> extraEntries;

    private List<Entry> dataList4;

    private RelativeLayout chartContainer2;
    private LinearLayout bottomLayout2;
    private CombinedData combinedData;
    private DataHelper dataHelper;
    Boolean hasTrendLines;
    float deaValue;
    float prevSignal2;
    float longEmaValue;
    float secondDeaValue;
    float secondShortEmaValue;
    float secondLongEmaValue;
    float lastSignal1;
    float lastSignal2;
    float dataFloat9;
    float dataFloat10;

    // Replaces the trailing padding entries of every series with the new bar and pads again after it.
    private void appendKLine(KLineBean value, List<KLineBean> list, String position) {
        // Precondition: list and every series touched below already end with exactly getPadCount()
        // padding items. With fewer, remove(size() - 1) reaches index -1 and throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            list.remove(list.size() - 1);
        }

        // The new bar is added getPadCount() + 1 times: once as the real bar and getPadCount()
        // times as new padding. This keeps the padding invariant for the next call.
        for (int i = 0; i < dataHelper.getPadCount() + 1; i++) {
            list.add(value);
        }

        // Index of the last slot. The new bar sits at size - getPadCount(). Example: 10 real bars
        // + 2 pads = 12; after removing 2 and adding 3 there are 13, size = 12, and the new bar is
        // at index 10.
        int size = list.size() - 1;
        int i = 0;
        for (i = 0; i < dataHelper.getPadCount(); i++) {
            dateLabels.remove(dateLabels.size() - 1);
            volumeBars.remove(volumeBars.size() - 1);
            volumeColors.remove(volumeColors.size() - 1);
            candleColors.remove(candleColors.size() - 1);
        }
        // The real bar and its padding share one x index, so the padded slots stack on the new bar
        // instead of extending the axis.
        for (i = 0; i < dataHelper.getPadCount() + 1; i++) {
            dateLabels.add(value.getDate());
            
            volumeBars.add(new BarEntry(
                    value.getVolume(),
                    size - dataHelper.getPadCount(),
                    value.getMarketCap()));
            
            // position is parsed as a color string. Color.parseColor throws
            // IllegalArgumentException if it cannot be parsed, and that happens after the pads
            // were already removed.
            volumeColors.add(Color.parseColor(position));
            
            candleColors.add(Color.parseColor(position));
        }

      
        // These three differ only in VirtualLimitUpK, VirtualLimitUpDraw ("1" on myEntryData2) and
        // DoubleGoldSTICKLINE ("1" on myEntryData3). Everything else is the same.
        myEntryData myEntryData = new myEntryData();
        myEntryData myEntryData2 = new myEntryData();
        myEntryData myEntryData3 = new myEntryData();

        myEntryData.setRedT(value.getCode());
        myEntryData.setRedC(value.getRedC());
        myEntryData.setZhong("0000");
        myEntryData.setDuan("0000");
        myEntryData.setRedH(0);
        myEntryData.setRedL(0);
        myEntryData.setYu(0);
        myEntryData.setLD(0);
        myEntryData.setBzt(0);
        myEntryData.setQflag("0");
        myEntryData.setVirtualVolume(value.getMarketCap());
        myEntryData.setZhangTing(0);
        myEntryData.setMasterFinance(0);
        myEntryData.setOpportunityRisk(0);
        myEntryData.setTouGu(0);
        myEntryData.setIntradayCloud(0);
        myEntryData.setVirtualLimitUpK("0");
        myEntryData.setVirtualLimitUpDraw("0");
        myEntryData.setDoubleGoldSTICKLINE("0");

        myEntryData2.setRedT(value.getCode());
        myEntryData2.setRedC(value.getRedC());
        myEntryData2.setZhong("0000");
        myEntryData2.setDuan("0000");
        myEntryData2.setRedH(0);
        myEntryData2.setRedL(0);
        myEntryData2.setYu(0);
        myEntryData2.setLD(0);
        myEntryData2.setBzt(0);
        myEntryData2.setQflag("0");
        myEntryData2.setVirtualVolume(value.getMarketCap());
        myEntryData2.setZhangTing(0);
        myEntryData2.setMasterFinance(0);
        myEntryData2.setOpportunityRisk(0);
        myEntryData2.setTouGu(0);
        myEntryData2.setIntradayCloud(0);
        myEntryData2.setVirtualLimitUpK("1");
        myEntryData2.setVirtualLimitUpDraw("1");
        myEntryData2.setDoubleGoldSTICKLINE("0");
        
        myEntryData3.setRedT(value.getCode());
        myEntryData3.setRedC(value.getRedC());
        myEntryData3.setZhong("0000");
        myEntryData3.setDuan("0000");
        myEntryData3.setRedH(0);
        myEntryData3.setRedL(0);
        myEntryData3.setYu(0);
        myEntryData3.setLD(0);
        myEntryData3.setBzt(0);
        myEntryData3.setQflag("0");
        myEntryData3.setVirtualVolume(value.getMarketCap());
        myEntryData3.setZhangTing(0);
        myEntryData3.setMasterFinance(0);
        myEntryData3.setOpportunityRisk(0);
        myEntryData3.setTouGu(0);
        myEntryData3.setIntradayCloud(0);
        myEntryData3.setVirtualLimitUpK("0");
        myEntryData3.setVirtualLimitUpDraw("0");
        myEntryData3.setDoubleGoldSTICKLINE("1");
        
        
        // candleEntries3 carries myEntryData and candleEntries carries myEntryData2. Both get the
        // same OHLC and x index.
        for (i = 0; i < dataHelper.getPadCount(); i++) {
            candleEntries3.remove(candleEntries3.size() - 1);
            candleEntries.remove(candleEntries.size() - 1);

        }

        
        for (i = 0; i < dataHelper.getPadCount() + 1; i++) {
            
            candleEntries3.add(new CandleEntry(
                    size - dataHelper.getPadCount(),
                    value.getOpen(),
                    value.getClose(),
                    value.getHigh(),
                    value.getLow(),
                    myEntryData));

            
            
            candleEntries.add(new CandleEntry(
                    size - dataHelper.getPadCount(),
                    value.getOpen(),
                    value.getClose(),
                    value.getHigh(),
                    value.getLow(),
                    myEntryData2));

          
        }

        // 5-period moving average
        if (maPeriods.get(5, 0) != 0) {
            // Only the pad entries are removed, so the earlier MA points stay as computed and only
            // the new bar's point is recalculated.
            int ma5Period = maPeriods.get(5, 0);
            for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                ma5Entries.remove(ma5Entries.size() - 1);
                ma5Colors.remove(ma5Colors.size() - 1);
            }
            // The window ends at the new bar and starts ma5Period - 1 bars earlier. Example:
            // period 5, new bar at 10, window 6..10.
            if (size >= ma5Period - 1) {
                // The x index is the list size after pad removal, which lines up with the new bar
                // when this series held one point per real bar.
                ma5Entries.add(new Entry(
                        averageClose(
                                size - dataHelper.getPadCount() - (ma5Period - 1),
                                size - dataHelper.getPadCount(),
                                ma5Period), ma5Entries.size()));
                // Only the real point gets the visible line color. Padding points use "#00000000",
                // which is fully transparent, so they take up slots without drawing.
                ma5Colors.add(ContextCompat.getColor(context, R.color.k5));

                // size() - 1 - loop stays fixed because each pass adds one entry. Example: with 10
                // entries after the real point, every pad gets x = 10.
                for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                    ma5Entries.add(new Entry(
                            ma5Entries.get(ma5Entries.size() - 1).getVal(),
                            ma5Entries.size() - 1 - loop));
                    ma5Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                // Too few bars for a full window: a transparent placeholder at the open price
                // keeps this list the same length as the candles.
                ma5Entries.add(new Entry(value.getOpen(), size - dataHelper.getPadCount()));
                ma5Colors.add(Color.parseColor("#00000000"));

                for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                    ma5Entries.add(new Entry(value.getOpen(), ma5Entries.size() - 1 - loop));
                    ma5Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        // 10-period moving average
        if (maPeriods.get(10, 0) != 0) {
            int ma10Period = maPeriods.get(10, 0);
            for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                ma10Entries.remove(ma10Entries.size() - 1);
                ma10Colors.remove(ma10Colors.size() - 1);
            }
            if (size >= ma10Period - 1) {
                ma10Entries.add(new Entry(
                        averageClose(
                                size - dataHelper.getPadCount() - (ma10Period - 1),
                                size - dataHelper.getPadCount(),
                                ma10Period), ma10Entries.size()));
                ma10Colors.add(ContextCompat.getColor(context, R.color.k10));

                for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                    ma10Entries.add(new Entry(
                            ma10Entries.get(ma10Entries.size() - 1).getVal(),
                            ma10Entries.size() - 1 - loop));
                    ma10Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                ma10Entries.add(new Entry(value.getOpen(), size - 2));
                ma10Colors.add(Color.parseColor("#00000000"));

                for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                    ma10Entries.add(new Entry(value.getOpen(), ma10Entries.size() - 1 - loop));
                    ma10Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        // 20-period moving average
        if (maPeriods.get(20, 0) != 0) {
            int ma20Period = maPeriods.get(20, 0);
            for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                ma20Entries.remove(ma20Entries.size() - 1);
                ma20Colors.remove(ma20Colors.size() - 1);
            }
            if (size >= ma20Period - 1) {
                ma20Entries.add(new Entry(
                        averageClose(
                                size - dataHelper.getPadCount() - (ma20Period - 1),
                                size - dataHelper.getPadCount(),
                                ma20Period), ma20Entries.size()));
                ma20Colors.add(ContextCompat.getColor(context, R.color.k20));

                for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                    ma20Entries.add(new Entry(
                            ma20Entries.get(ma20Entries.size() - 1).getVal(),
                            ma20Entries.size() - 1 - loop));
                    ma20Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                ma20Entries.add(new Entry(value.getOpen(), size - dataHelper.getPadCount()));
                ma20Colors.add(Color.parseColor("#00000000"));

                for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                    ma20Entries.add(new Entry(value.getOpen(), ma20Entries.size() - 1 - loop));
                    ma20Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        // 60-period moving average
        if (maPeriods.get(60, 0) != 0) {
            int ma60Period = maPeriods.get(60, 0);
            for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                ma60Entries.remove(ma60Entries.size() - 1);
                ma60Colors.remove(ma60Colors.size() - 1);
            }
            if (size >= ma60Period - 1) {
                ma60Entries.add(new Entry(
                        averageClose(
                                size - dataHelper.getPadCount() - (ma60Period - 1),
                                size - dataHelper.getPadCount(),
                                ma60Period), ma60Entries.size()));
                ma60Colors.add(ContextCompat.getColor(context, R.color.k60));

                for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                    ma60Entries.add(new Entry(
                            ma60Entries.get(ma60Entries.size() - 1).getVal(),
                            ma60Entries.size() - 1 - loop));
                    ma60Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                ma60Entries.add(new Entry(value.getOpen(), size - 2));
                ma60Colors.add(Color.parseColor("#00000000"));

                for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                    ma60Entries.add(new Entry(value.getOpen(), ma60Entries.size() - 1 - loop));
                    ma60Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        // 120-period moving average
        if (maPeriods.get(120, 0) != 0) {
            int ma120Period = maPeriods.get(120, 0);
            for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                ma120Entries.remove(ma120Entries.size() - 1);
                ma120Colors.remove(ma120Colors.size() - 1);
            }
            if (size >= ma120Period - 1) {
                ma120Entries.add(new Entry(
                        averageClose(
                                size - 2 - (ma120Period - 1),
                                size - 2,
                                ma120Period), ma120Entries.size()));
                ma120Colors.add(ContextCompat.getColor(context, R.color.k120));

                for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                    ma120Entries.add(new Entry(
                            ma120Entries.get(ma120Entries.size() - 1).getVal(),
                            ma120Entries.size() - 1 - loop));
                    ma120Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                ma120Entries.add(new Entry(value.getOpen(), size - 2));
                ma120Colors.add(Color.parseColor("#00000000"));

                for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                    ma120Entries.add(new Entry(value.getOpen(), ma120Entries.size() - 1 - loop));
                    ma120Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        // 250-period moving average
        if (maPeriods.get(250, 0) != 0) {
            int ma250Period = maPeriods.get(250, 0);
            for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                ma250Entries.remove(ma250Entries.size() - 1);
                ma250Colors.remove(ma250Colors.size() - 1);
            }
            if (size >= ma250Period - 1) {
                ma250Entries.add(new Entry(
                        averageClose(
                                size - 2 - (ma250Period - 1),
                                size - 2,
                                ma250Period), ma250Entries.size()));
                ma250Colors.add(ContextCompat.getColor(context, R.color.k250));

                for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                    ma250Entries.add(new Entry(
                            ma250Entries.get(ma250Entries.size() - 1).getVal(),
                            ma250Entries.size() - 1 - loop));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                ma250Entries.add(new Entry(value.getOpen(), size - 2));
                ma250Colors.add(Color.parseColor("#00000000"));

                for (int loop = 0; loop < dataHelper.getPadCount(); loop++) {
                    ma250Entries.add(new Entry(value.getOpen(), ma250Entries.size() - 1 - loop));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
        
        // High and low of the new bar go to dataEntries25 and chiEntries2, at the same repeated x
        // index as the candles.
        for (i = 0; i < dataHelper.getPadCount(); i++) {
            dataEntries25.remove(dataEntries25.size() - 1);
            chiEntries2.remove(chiEntries2.size() - 1);

        }

        for (i = 0; i < dataHelper.getPadCount() + 1; i++) {

            dataEntries25.add(new Entry(
                    value.getHigh(),
                    size - dataHelper.getPadCount()));

            chiEntries2.add(new Entry(
                    value.getLow(),
                    size - dataHelper.getPadCount()));

        }


        for (i = 0; i < dataHelper.getPadCount(); i++) {
            macdBarEntries2.remove(macdBarEntries2.size() - 1);
            difEntries.remove(difEntries.size() - 1);
            deaEntries.remove(deaEntries.size() - 1);
        }

        // Only one histogram point is added for the new bar. difEntries and deaEntries get only
        // the pad copies below, and those copy whatever entry is last in each list.
        macdBarEntries2.add(new BarEntry(computeMacdHistogram(value.getClose(),
                size - dataHelper.getPadCount()), macdBarEntries2.size()));

        for (i = 0; i < dataHelper.getPadCount(); i++) {
            macdBarEntries2.add(new BarEntry(macdBarEntries2.get(macdBarEntries2.size() - 1).getVal(),
                    macdBarEntries2.size() - 1 - i));
            difEntries.add(new Entry(difEntries.get(difEntries.size() - 1).getVal(),
                    difEntries.size() - 1 - i));
            deaEntries.add(new Entry(deaEntries.get(deaEntries.size() - 1).getVal(),
                    deaEntries.size() - 1 - i));
        }
        // Copies the current deaValue, prevSignal2 and longEmaValue into the second* fields. This
        // runs after computeMacdHistogram, so moving it above that call would capture the earlier
        // values.
        secondDeaValue = deaValue;
        secondShortEmaValue = prevSignal2;
        secondLongEmaValue = longEmaValue;

        // Bollinger middle band: 20-period average
        for (i = 0; i < dataHelper.getPadCount(); i++) {
            boll20Entries.remove(boll20Entries.size() - 1);
        }
        // Fixed 20-bar window regardless of maPeriods. With the new bar at 10, the window is
        // -9..10. No shorter-history branch exists here, unlike the MA blocks.
        boll20Entries.add(new Entry(
                averageClose(
                        size - dataHelper.getPadCount() - (20 - 1),
                        size - dataHelper.getPadCount(),
                        20),
                size - dataHelper.getPadCount()));
        // Bollinger pads all use the new bar's x index directly, not the size() - 1 - loop form
        // used by the other series.
        for (i = 0; i < dataHelper.getPadCount(); i++) {
            boll20Entries.add(new Entry(
                    boll20Entries.get(boll20Entries.size() - 1).getVal(),
                    size - dataHelper.getPadCount()));
        }



        for (i = 0; i < dataHelper.getPadCount(); i++) {
            bollLowerEntries.remove(bollLowerEntries.size() - 1);
            bollUpperEntries.remove(bollUpperEntries.size() - 1);

        }

        // The middle band is passed in as the mean for the deviation. The bands below are mean ± 2
        // × stdDev over the same 20 bars.
        float stdDev = calcStdDev(
                size - dataHelper.getPadCount() - (20 - 1),
                size - dataHelper.getPadCount(),
                averageClose(
                        size - dataHelper.getPadCount() - (20 - 1),
                        size - dataHelper.getPadCount(),
                        20));

        bollLowerEntries.add(new Entry(
                averageClose(
                        size - dataHelper.getPadCount() - (20 - 1),
                        size - dataHelper.getPadCount(),
                        20) -
                        (2f * stdDev),
                size - dataHelper.getPadCount()));
        bollUpperEntries.add(new Entry(
                averageClose(
                        size - dataHelper.getPadCount() - (20 - 1),
                        size - dataHelper.getPadCount(),
                        20) +
                        (2f * stdDev),
                size - dataHelper.getPadCount()));

        for (i = 0; i < dataHelper.getPadCount(); i++) {
            bollLowerEntries.add(new Entry(
                    bollLowerEntries.get(bollLowerEntries.size() - 1).getVal(), size - dataHelper.getPadCount()));
            bollUpperEntries.add(new Entry(
                    bollUpperEntries.get(bollUpperEntries.size() - 1).getVal(), size - dataHelper.getPadCount()));
        }

        for (i = 0; i < dataHelper.getPadCount(); i++) {
            avgOneEntries.remove(avgOneEntries.size() - 1);
            avgTwoEntries.remove(avgTwoEntries.size() - 1);
            avgThreeEntries.remove(avgThreeEntries.size() - 1);
            dataBarEntries6.remove(dataBarEntries6.size() - 1);
        }

        // addSmoothedPoint takes the new close at the new bar's index. The three avg series are
        // then padded by copying their last values.
        addSmoothedPoint(value.getClose(), size - dataHelper.getPadCount());
        // dataBarEntries6 holds a constant 1.0 bar per slot, including padding.
        dataBarEntries6.add(new BarEntry(1.0f, size - dataHelper.getPadCount()));

        for (i = 0; i < dataHelper.getPadCount(); i++) {
            avgOneEntries.add(new Entry(
                    avgOneEntries.get(avgOneEntries.size() - 1).getVal(),
                    avgOneEntries.size() - 1 - i));
            avgTwoEntries.add(new Entry(
                    avgTwoEntries.get(avgTwoEntries.size() - 1).getVal(),
                    avgTwoEntries.size() - 1 - i));
            avgThreeEntries.add(new Entry(
                    avgThreeEntries.get(avgThreeEntries.size() - 1).getVal(),
                    avgThreeEntries.size() - 1 - i));
            dataBarEntries6.add(new BarEntry(1.0f, dataBarEntries6.size() - 1 - i));
        }

        // Same snapshot pattern as the MACD fields, taken after addSmoothedPoint.
        dataFloat9 = lastSignal1;
        dataFloat10 = lastSignal2;

        // Each array holds one slot per real bar, new bar included. Example: 13 - 2 = 11 slots.
        openPrices = new double[list.size() - dataHelper.getPadCount()];
        closePrices = new double[list.size() - dataHelper.getPadCount()];
        lowPrices = new double[list.size() - dataHelper.getPadCount()];
        closePrices2 = new double[list.size() - dataHelper.getPadCount()];
        volumes = new double[list.size() - dataHelper.getPadCount()];
        amounts = new double[list.size() - dataHelper.getPadCount()];
        turnovers = new double[list.size() - dataHelper.getPadCount()];
        dataDouble6 = new double[list.size() - dataHelper.getPadCount()];
        dataDouble7 = new double[list.size() - dataHelper.getPadCount()];
        dataDouble8 = new double[list.size() - dataHelper.getPadCount()];
        dataDouble9 = new double[list.size() - dataHelper.getPadCount()];
        dataDouble10 = new double[list.size() - dataHelper.getPadCount()];
        dataDouble11 = new double[list.size() - dataHelper.getPadCount()];
        dataDouble12 = new double[list.size() - dataHelper.getPadCount()];
        dataDouble13 = new double[list.size() - dataHelper.getPadCount()];
        dataDouble14 = new double[list.size() - dataHelper.getPadCount()];
        dataDouble15 = new double[list.size() - dataHelper.getPadCount()];

        // The bound is list.size() - 1 - getPadCount(), so filling stops before the last slot of
        // each array.
        for (i = 0; i < list.size() - 1 - dataHelper.getPadCount(); i++) {
            openPrices[i] = list.get(i).getOpen();
            closePrices[i] = list.get(i).getClose();
            lowPrices[i] = list.get(i).getHigh();
            closePrices2[i] = list.get(i).getLow();
        }

        // Each qzid from 1 to 13 gets a fresh StockIndex and its own output array as the last
        // argument. Only the last element of each output is read below.
        StockIndex stockIndex0 = new StockIndex();
        int qzid = 1;
        stockIndex0.CalcZiWuLine(openPrices, closePrices, lowPrices, closePrices2, qzid, volumes);
        StockIndex stockIndex01 = new StockIndex();
        int qzid2 = 2;
        stockIndex01.CalcZiWuLine(openPrices, closePrices, lowPrices, closePrices2, qzid2, amounts);
        StockIndex stockIndex0111 = new StockIndex();
        int qzid3 = 3;
        stockIndex0111.CalcZiWuLine(openPrices, closePrices, lowPrices, closePrices2, qzid3, turnovers);
        StockIndex stockIndex0222 = new StockIndex();
        int qzid4 = 4;
        stockIndex0222.CalcZiWuLine(openPrices, closePrices, lowPrices, closePrices2, qzid4, dataDouble6);

        StockIndex stockIndex01111 = new StockIndex();
        int qzid5 = 5;
        stockIndex01111.CalcZiWuLine(openPrices, closePrices, lowPrices, closePrices2, qzid5, dataDouble7);
        StockIndex stockIndex0444 = new StockIndex();
        int qzid6 = 6;
        stockIndex0444.CalcZiWuLine(openPrices, closePrices, lowPrices, closePrices2, qzid6, dataDouble8);
        StockIndex stockIndex0555 = new StockIndex();
        int qzid7 = 7;
        stockIndex0555.CalcZiWuLine(openPrices, closePrices, lowPrices, closePrices2, qzid7, dataDouble9);
        StockIndex stockIndex06666 = new StockIndex();
        int qzid8 = 8;
        stockIndex06666.CalcZiWuLine(openPrices, closePrices, lowPrices, closePrices2, qzid8, dataDouble10);
        StockIndex stockIndex0666 = new StockIndex();
        int qzid9 = 9;
        stockIndex0666.CalcZiWuLine(openPrices, closePrices, lowPrices, closePrices2, qzid9, dataDouble11);
        StockIndex stockIndex07777 = new StockIndex();
        int qzid10 = 10;
        stockIndex07777.CalcZiWuLine(openPrices, closePrices, lowPrices, closePrices2, qzid10, dataDouble12);
        StockIndex stockIndex0777 = new StockIndex();
        int qzid11 = 11;
        stockIndex0777.CalcZiWuLine(openPrices, closePrices, lowPrices, closePrices2, qzid11, dataDouble13);
        StockIndex stockIndex08888 = new StockIndex();
        int qzid12 = 12;
        stockIndex08888.CalcZiWuLine(openPrices, closePrices, lowPrices, closePrices2, qzid12, dataDouble14);
        StockIndex stockIndex0888 = new StockIndex();
        int qzid13 = 13;
        stockIndex0888.CalcZiWuLine(openPrices, closePrices, lowPrices, closePrices2, qzid13, dataDouble15);


        // The qzid series get their pads removed and then padCount + 1 copies of the newest value,
        // so each ends with getPadCount() pads again.
        for (i = 0; i < dataHelper.getPadCount(); i++) {
            dataEntries5.remove(dataEntries5.size() - 1);
            maEntries5.remove(maEntries5.size() - 1);
            kdjThirdEntries.remove(kdjThirdEntries.size() - 1);
            dataEntries6.remove(dataEntries6.size() - 1);
            dataEntries7.remove(dataEntries7.size() - 1);
            dataEntries8.remove(dataEntries8.size() - 1);
            ziWuEntries7.remove(ziWuEntries7.size() - 1);
            ziWuEntries8.remove(ziWuEntries8.size() - 1);
            ziWuEntries9.remove(ziWuEntries9.size() - 1);
            ziWuEntries10.remove(ziWuEntries10.size() - 1);
            dataEntries10.remove(dataEntries10.size() - 1);
            dataEntries11.remove(dataEntries11.size() - 1);
            ziWuEntries13.remove(ziWuEntries13.size() - 1);
        }
        
        for (i = 0; i < dataHelper.getPadCount() + 1; i++) {

            // Mapping from qzid output to series: 1 to maEntries5, 2 to kdjThirdEntries, 3 to
            // dataEntries5, 4 to 6 to dataEntries6 to dataEntries8, 7 to 10 to ziWuEntries7 to
            // ziWuEntries10, 11 to dataEntries10, 12 to dataEntries11, 13 to ziWuEntries13.
            maEntries5.add(new Entry(
                    (float) volumes[volumes.length - 1],
                    size - dataHelper.getPadCount()));
            kdjThirdEntries.add(new Entry(
                    (float) amounts[amounts.length - 1],
                    size - dataHelper.getPadCount()));
            dataEntries5.add(new Entry(
                    (float) turnovers[turnovers.length - 1],
                    size - dataHelper.getPadCount()));
           
            dataEntries6.add(new Entry(
                    (float) dataDouble6[dataDouble6.length - 1],
                    size - dataHelper.getPadCount()));
            dataEntries7.add(new Entry(
                    (float) dataDouble7[dataDouble7.length - 1],
                    size - dataHelper.getPadCount()));
            dataEntries8.add(new Entry(
                    (float) dataDouble8[dataDouble8.length - 1],
                    size - dataHelper.getPadCount()));
            ziWuEntries7.add(new Entry(
                    (float) dataDouble9[dataDouble9.length - 1],
                    size - dataHelper.getPadCount()));
            ziWuEntries8.add(new Entry(
                    (float) dataDouble10[dataDouble10.length - 1],
                    size - dataHelper.getPadCount()));
            ziWuEntries9.add(new Entry(
                    (float) dataDouble11[dataDouble11.length - 1],
                    size - dataHelper.getPadCount()));
            ziWuEntries10.add(new Entry(
                    (float) dataDouble12[dataDouble12.length - 1],
                    size - dataHelper.getPadCount()));
            dataEntries10.add(new Entry(
                    (float) dataDouble13[dataDouble13.length - 1],
                    size - dataHelper.getPadCount()));
            dataEntries11.add(new Entry(
                    (float) dataDouble14[dataDouble14.length - 1],
                    size - dataHelper.getPadCount()));
            ziWuEntries13.add(new Entry(
                    (float) dataDouble15[dataDouble15.length - 1],
                    size - dataHelper.getPadCount()));

        }

        // Runs only after every series has been brought back to the same padded length, so the
        // charts redraw from consistent lists.
        refreshCharts();

    }
    
    
   
}
