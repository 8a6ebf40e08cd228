package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.util.SparseArray;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.myEntryData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import java.util.ArrayList;
import java.util.List;

/**
 * 个股-K线图
 *
 */
public class StockDetailKLineFragment2 extends BaseWhiteFragment {

    private ArrayList<ILineDataSet> lineDataSets2;

    private ArrayList<String> xLabels;
    private ArrayList<CandleEntry> candleEntries2;
    private ArrayList<BarEntry> barEntries2;
    private List<Integer> candleColors;
    private List<Integer> volumeColors;

    private ArrayList<Entry> baseLineEntries;
    private ArrayList<Entry> ma5Entries2;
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
    private BarData barData2;
    private TextView priceText;

    private DataHelper dataHelper;
    private ArrayList<KLineBean> klineBeans, adjustedKLineBeans;
    /**
     * Keyed by moving-average period (5, 10, 20, 60, 120, 250). A value of 0, or no key at all,
     * means that average is not built.
     */
    private SparseArray<Integer> maPeriods = new SparseArray<>();
    private BarDataSet volumeDataSet2;
    private BarData volumeData;

    private ArrayList<CandleEntry> virtualCandleEntries;
    private int padCount;
    private BarDataSet barDataSet2;
    private BarData auxBarData2;
    String defaultIndex;
    /**
     * A value of 1 makes averageClose2 read adjustedKLineBeans, and any other value reads
     * klineBeans.
     */
    private int fuQuanType;

    /**
     * Swaps the trailing padding for the new bar. Each parallel list drops its last padCount
     * entries and then gets padCount + 1 copies of the new data. The lists grow by exactly one
     * real bar and keep padCount copies of it at the end. Every list must already hold at least
     * padCount entries, or remove throws IndexOutOfBoundsException.
     */
    private void appendKLine(KLineBean bean, List<KLineBean> beans, String volumeColor) {
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            // Works on the list passed in, so the caller's list is changed in place.
            beans.remove(beans.size() - 1);
        }
        for (int i = 0; i < dataHelper.getPadCount() + 1; i++) {
            beans.add(bean);
        }
        // The real new bar sits at curIndex - padCount and the slots after it are padding.
        // Example: 100 beans with padCount 2 become 101, curIndex is 100 and the real bar is at
        // 98.
        int curIndex = beans.size() - 1;

        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            xLabels.remove(xLabels.size() - 1);
            barEntries2.remove(barEntries2.size() - 1);
            volumeColors.remove(volumeColors.size() - 1);
            candleColors.remove(volumeColors.size() - 1);
        }
        for (int i = 0; i < dataHelper.getPadCount() + 1; i++) {
            xLabels.add(bean.getDate());
            barEntries2.add(new BarEntry(bean.getVolume(), curIndex - 2, bean.getMarketCap()));
            // Color.parseColor throws IllegalArgumentException if volumeColor is not a colour
            // string it accepts. The same colour is also used for the candle.
            volumeColors.add(Color.parseColor(volumeColor));
            candleColors.add(Color.parseColor(volumeColor));
        }
        // Per-candle attributes for the chart. entryData1 goes to the shown candles and entryData2
        // to the virtual ones. They differ only in the virtual limit-up flags, which are "1" on
        // entryData2, and in the double-gold signal.
        myEntryData entryData1 = new myEntryData();
        myEntryData entryData2 = new myEntryData();
        myEntryData entryData3 = new myEntryData();

        entryData1.setRedT(bean.getCode());
        entryData1.setRedC(bean.getRedC());
        entryData1.setZhong("0000");
        entryData1.setDuan("0000");
        entryData1.setRedH(0);
        entryData1.setRedL(0);
        entryData1.setYu(0);
        entryData1.setLD(0);
        entryData1.setBzt(0);
        entryData1.setIntradayCloud(0);
        entryData1.setMasterFinance(0);
        entryData1.setZhangTing(0);
        entryData1.setTouGu(0);
        entryData1.setOpportunityRisk(0);
        entryData1.setQflag(bean.getAmountVal());
        entryData1.setVirtualVolume(bean.getMarketCap());
        entryData1.setTwinkleID("");
        entryData1.setVirtualLimitUpK("0");
        entryData1.setVirtualLimitUpDraw("0");
        entryData1.setDoubleGoldSTICKLINE("0");
        entryData1.setDoubleGoldSignal(defaultIndex);

        entryData2.setRedT(bean.getCode());
        entryData2.setRedC(bean.getRedC());
        entryData2.setZhong("0000");
        entryData2.setDuan("0000");
        entryData2.setRedH(0);
        entryData2.setRedL(0);
        entryData2.setYu(0);
        entryData2.setLD(0);
        entryData2.setBzt(0);
        entryData2.setIntradayCloud(0);
        entryData2.setMasterFinance(0);
        entryData2.setZhangTing(0);
        entryData2.setTouGu(0);
        entryData2.setOpportunityRisk(0);
        entryData2.setQflag(bean.getAmountVal());
        entryData2.setVirtualVolume(bean.getMarketCap());
        entryData2.setTwinkleID("");
        entryData2.setVirtualLimitUpK("1");
        entryData2.setVirtualLimitUpDraw("1");
        entryData2.setDoubleGoldSTICKLINE("0");
        entryData2.setDoubleGoldSignal("0");

        entryData3.setRedT(bean.getCode());
        entryData3.setRedC(bean.getRedC());
        entryData3.setZhong("0000");
        entryData3.setDuan("0000");
        entryData3.setRedH(0);
        entryData3.setRedL(0);
        entryData3.setYu(0);
        entryData3.setLD(0);
        entryData3.setBzt(0);
        entryData3.setIntradayCloud(0);
        entryData3.setMasterFinance(0);
        entryData3.setZhangTing(0);
        entryData3.setTouGu(0);
        entryData3.setOpportunityRisk(0);
        entryData3.setQflag(bean.getAmountVal());
        entryData3.setVirtualVolume(bean.getMarketCap());
        entryData3.setTwinkleID("");
        entryData3.setVirtualLimitUpK("0");
        entryData3.setVirtualLimitUpDraw("0");
        entryData3.setDoubleGoldSTICKLINE("1");
        entryData3.setDoubleGoldSignal(defaultIndex);

        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            candleEntries2.remove(candleEntries2.size() - 1);
            virtualCandleEntries.remove(virtualCandleEntries.size() - 1);
        }

        // Both candle lists take the same prices, so only the attached entry data marks a candle
        // as virtual.
        for (int i = 0; i < dataHelper.getPadCount() + 1; i++) {
            candleEntries2.add(new CandleEntry(curIndex - 2, bean.getOpen(), bean.getClose(), bean.getHigh(), bean.getLow(), entryData1));
            virtualCandleEntries.add(new CandleEntry(curIndex - 2, bean.getOpen(), bean.getClose(), bean.getHigh(), bean.getLow(), entryData2));
        }

        // ma5
        if (maPeriods.get(5, 0) != 0) {
            int count = maPeriods.get(5, 0);
            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma5Entries2.remove(ma5Entries2.size() - 1);
                ma5Colors.remove(ma5Colors.size() - 1);
            }

            if (curIndex >= (count - 1)) {
                // The window holds count bars ending at the real bar, not at the padding. Example:
                // count 5, padCount 2 and curIndex 100 average indices 94 to 98.
                ma5Entries2.add(new Entry(averageClose(curIndex - dataHelper.getPadCount() - (count - 1), curIndex - dataHelper.getPadCount(), count), ma5Entries2.size()));
                ma5Colors.add(ContextCompat.getColor(context, R.color.k5));

                // Padding points repeat the last average and are fully transparent (#00000000), so
                // the line keeps its slots without drawing past the real bar.
                for (int i = 0; i < padCount; i++) {
                    ma5Entries2.add(new Entry(ma5Entries2.get(ma5Entries2.size() - 1).getVal(), ma5Entries2.size() - 1 - i));
                    ma5Colors.add(Color.parseColor("#00000000"));
                }

            } else {
                // There are too few bars for this period. A point at the open price is still
                // added, but transparent, so this list stays in step with the candles.
                ma5Entries2.add(new Entry(bean.getOpen(), curIndex - dataHelper.getPadCount()));
                ma5Colors.add(Color.parseColor("#00000000"));


                for (int i = 0; i < padCount; i++) {
                    ma5Entries2.add(new Entry(bean.getOpen(), ma5Entries2.size() - 1 - i));
                    ma5Colors.add(Color.parseColor("#00000000"));
                }

            }
        }

        // ma10
        if (maPeriods.get(10, 0) != 0) {
            int count = maPeriods.get(10, 0);
            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma10Entries.remove(ma10Entries.size() - 1);
                ma10Colors.remove(ma10Colors.size() - 1);
            }

            if (curIndex >= (count - 1)) {
                ma10Entries.add(new Entry(averageClose(curIndex - dataHelper.getPadCount() - (count - 1), curIndex - dataHelper.getPadCount(), count), ma10Entries.size()));
                ma10Colors.add(ContextCompat.getColor(context, R.color.k10));


                for (int i = 0; i < padCount; i++) {
                    ma10Entries.add(new Entry(ma10Entries.get(ma10Entries.size() - 1).getVal(), ma10Entries.size() - 1 - i));
                    ma10Colors.add(Color.parseColor("#00000000"));
                }

            } else {
                ma10Entries.add(new Entry(bean.getOpen(), curIndex - 2));
                ma10Colors.add(Color.parseColor("#00000000"));


                for (int i = 0; i < padCount; i++) {
                    ma10Entries.add(new Entry(bean.getOpen(), ma10Entries.size() - 1 - i));
                    ma10Colors.add(Color.parseColor("#00000000"));
                }

            }
        }

        // ma20
        if (maPeriods.get(20, 0) != 0) {
            int count = maPeriods.get(20, 0);
            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma20Entries.remove(ma20Entries.size() - 1);
                ma20Colors.remove(ma20Colors.size() - 1);
            }

            if (curIndex >= (count - 1)) {
                ma20Entries.add(new Entry(averageClose(curIndex - dataHelper.getPadCount() - (count - 1), curIndex - dataHelper.getPadCount(), count), ma20Entries.size()));
                ma20Colors.add(ContextCompat.getColor(context, R.color.k20));

                for (int i = 0; i < padCount; i++) {
                    ma20Entries.add(new Entry(ma20Entries.get(ma20Entries.size() - 1).getVal(), ma20Entries.size() - 1 - i));
                    ma20Colors.add(Color.parseColor("#00000000"));
                }

            } else {
                ma20Entries.add(new Entry(bean.getOpen(), curIndex - dataHelper.getPadCount()));
                ma20Colors.add(Color.parseColor("#00000000"));

                for (int i = 0; i < padCount; i++) {
                    ma20Entries.add(new Entry(bean.getOpen(), ma20Entries.size() - 1 - i));
                    ma20Colors.add(Color.parseColor("#00000000"));
                }

            }
        }

        // ma60
        if (maPeriods.get(60, 0) != 0) {
            int count = maPeriods.get(60, 0);
            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma60Entries.remove(ma60Entries.size() - 1);
                ma60Colors.remove(ma60Colors.size() - 1);
            }

            if (curIndex >= (count - 1)) {
                ma60Entries.add(new Entry(averageClose(curIndex - dataHelper.getPadCount() - (count - 1), curIndex - dataHelper.getPadCount(), count), ma60Entries.size()));
                ma60Colors.add(Color.parseColor("#534bf6"));


                for (int i = 0; i < padCount; i++) {
                    ma60Entries.add(new Entry(ma60Entries.get(ma60Entries.size() - 1).getVal(), ma60Entries.size() - 1 - i));
                    ma60Colors.add(Color.parseColor("#00000000"));
                }

            } else {
                ma60Entries.add(new Entry(bean.getOpen(), curIndex - 2));
                ma60Colors.add(Color.parseColor("#00000000"));

                for (int i = 0; i < padCount; i++) {
                    ma60Entries.add(new Entry(bean.getOpen(), ma60Entries.size() - 1 - i));
                    ma60Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        // ma120
        if (maPeriods.get(120, 0) != 0) {
            int count = maPeriods.get(120, 0);
            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma120Entries.remove(ma120Entries.size() - 1);
                ma120Colors.remove(ma120Colors.size() - 1);
            }

            if (curIndex >= (count - 1)) {
                ma120Entries.add(new Entry(averageClose(curIndex - 2 - (count - 1), curIndex - 2, count), ma120Entries.size()));
                ma120Colors.add(ContextCompat.getColor(context, R.color.k120));


                for (int i = 0; i < padCount; i++) {
                    ma120Entries.add(new Entry(ma120Entries.get(ma120Entries.size() - 1).getVal(), ma120Entries.size() - 1 - i));
                    ma120Colors.add(Color.parseColor("#00000000"));
                }

            } else {
                ma120Entries.add(new Entry(bean.getOpen(), curIndex - 2));
                ma120Colors.add(Color.parseColor("#00000000"));

                for (int i = 0; i < padCount; i++) {
                    ma120Entries.add(new Entry(bean.getOpen(), ma120Entries.size() - 1 - i));
                    ma120Colors.add(Color.parseColor("#00000000"));
                }

            }
        }

        // ma250
        if (maPeriods.get(250, 0) != 0) {
            int count = maPeriods.get(250, 0);
            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma250Entries.remove(ma250Entries.size() - 1);
                ma250Colors.remove(ma250Colors.size() - 1);
            }

            if (curIndex >= (count - 1)) {
                ma250Entries.add(new Entry(averageClose(curIndex - 2 - (count - 1), curIndex - 2, count), ma250Entries.size()));
                ma250Colors.add(ContextCompat.getColor(context, R.color.k250));


                for (int i = 0; i < padCount; i++) {
                    ma250Entries.add(new Entry(ma250Entries.get(ma250Entries.size() - 1).getVal(), ma250Entries.size() - 1 - i));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }

            } else {
                ma250Entries.add(new Entry(bean.getOpen(), curIndex - 2));
                ma250Colors.add(Color.parseColor("#00000000"));

                for (int i = 0; i < padCount; i++) {
                    ma250Entries.add(new Entry(bean.getOpen(), ma250Entries.size() - 1 - i));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        // The base line follows the new bar's high and is padded like the other lists.
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            baseLineEntries.remove(baseLineEntries.size() - 1);
        }
        for (int i = 0; i < dataHelper.getPadCount() + 1; i++) {
            baseLineEntries.add(new Entry(bean.getHigh(), curIndex - 2));
        }

        // appendKLine2 runs only after every list here has been updated for this bean.
        appendKLine2(bean, beans, volumeColor);

    }

    /**
     * Mean close over indices begin to end inclusive, divided by count, so callers pass count =
     * end - begin + 1. Example: begin 94, end 98 and count 5 sum five closes and divide by 5. A
     * count of 0 gives a non-finite float rather than an exception, and a null argument throws on
     * unboxing.
     */
    private float averageClose2(Integer begin, Integer end, Integer count) {
        float sum = 0;
        for (int i = begin; i <= end; i++) {
            // type 1 reads the adjusted K-line list
            sum += fuQuanType == 1 ? adjustedKLineBeans.get(i).close : klineBeans.get(i).close;
        }
        return sum / count;
    }
}
