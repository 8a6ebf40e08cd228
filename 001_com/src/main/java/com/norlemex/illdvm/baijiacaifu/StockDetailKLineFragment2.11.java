package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.util.SparseArray;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.myEntryData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mychart.MyBarChartOfKLine;
import com.zhy.http.okhttp.OkHttpUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * This fragment keeps candle, volume, MA, baseline and label series in parallel lists, indexed by
 * bar. Every edit must change all of them by the same count.
 */
public class StockDetailKLineFragment2 extends BaseWhiteFragment {
    private List<CharacteristicIndexModel> characteristicIndexes;
    private DataHelper dataHelper;
    private ArrayList<CandleEntry> candleEntries2;
    private List<Integer> candleColors;
    private ArrayList<Entry> baseLineEntries;
    private ArrayList<Entry> ma5Entries2;
    private ArrayList<Entry> ma10Entries;
    private ArrayList<Entry> ma20Entries;
    private ArrayList<Entry> ma60Entries;
    private ArrayList<Entry> ma120Entries;
    private ArrayList<Entry> ma250Entries;
    private List<Integer> ma60Colors;
    private List<Integer> ma5Colors;
    private MyBarChartOfKLine barChart;
    private List<Integer> ma10Colors;
    private List<Integer> ma20Colors;
    private List<Integer> ma120Colors;
    private TextView textView;
    private BarData barData;
    private List<Integer> ma250Colors;
    private List<Integer> volumeColors;
    private ArrayList<BarEntry> barEntries2;
    private YAxis yAxis;
    private BarDataSet barDataSet;
    private ArrayList<String> xLabels;
    private String value;
    private ArrayList<ILineDataSet> lineDataSets;
    private int chartMode;
    private ArrayList<CandleEntry> virtualCandleEntries;
    private BarDataSet barDataSet2;
    /**
     * This maps a nominal MA line (5, 10, 20, 60, 120, 250) to its period. Zero or absent means
     * the line is off.
     */
    private SparseArray<Integer> maPeriods = new SparseArray<>();
    Boolean flagA;
    String defaultIndex;

    // Replaces the trailing padded bars of every series with the given bean.
    private void appendKLine2(KLineBean entry, List<KLineBean> kLineBeansA2, String color) {
        // Every series and its colour list must already hold at least padCount + 1 trailing items,
        // or the removals throw IndexOutOfBoundsException. The list of beans must also be
        // non-empty.
        int padCount = dataHelper.getPadCount();
        // The amount and volume values come from the current last bean and must be read before the
        // trailing removals below discard it.
        entry.setAmountVal(kLineBeansA2.get(kLineBeansA2.size() - 1).getAmountVal());
        entry.setVolumeVal(kLineBeansA2.get(kLineBeansA2.size() - 1).getVolumeVal());

        for (int i = 0; i < padCount + 1; i++) {
            kLineBeansA2.remove(kLineBeansA2.size() - 1);
        }

        for (int i = 0; i < padCount + 1; i++) {
            kLineBeansA2.add(entry);
        }

        // This is the index of the last element after the replacement. The new real bar sits
        // padCount places before it.
        int size = kLineBeansA2.size() - 1;

        for (int i = 0; i < padCount + 1; i++) {
            xLabels.remove(xLabels.size() - 1);
        }
        for (int i = 0; i < padCount + 1; i++) {
            xLabels.add(entry.getDate());
        }

        for (int i = 0; i < padCount + 1; i++) {
            barEntries2.remove(barEntries2.size() - 1);
        }
        // The new bar takes x index k, the list size after the trailing removals. Each pad entry
        // then computes size-1-i, which also comes to k. For example, with k = 10 and padCount =
        // 2, all three entries get x = 10, so the pads sit on the real bar's index. The candle, MA
        // and baseline loops below repeat this pattern.
        barEntries2.add(new BarEntry(entry.getVolume(), barEntries2.size(), entry.getMarketCap()));
        for (int i = 0; i < padCount; i++) {
            barEntries2.add(new BarEntry(entry.getVolume(), barEntries2.size() - 1 - i, entry.getMarketCap()));
        }

        for (int i = 0; i < padCount + 1; i++) {
            volumeColors.remove(volumeColors.size() - 1);
        }

        for (int i = 0; i < padCount + 1; i++) {
            // Color.parseColor throws IllegalArgumentException if the colour text is not a
            // recognised colour string.
            volumeColors.add(Color.parseColor(color));
        }

        for (int i = 0; i < padCount + 1; i++) {
            candleEntries2.remove(candleEntries2.size() - 1);
            virtualCandleEntries.remove(virtualCandleEntries.size() - 1);
        }

        myEntryData mEntryData = new myEntryData();
        myEntryData mVirtualEntryData = new myEntryData();
        myEntryData mDoubleGoldEntryData = new myEntryData();
        int subaaa = 0, subbbb = 0;
        int remarkaaa = 0;
        int pricebbb = 0;
        int dissavb = 0;
        int ststusc = 0;
        int pewdc = 0;
        int sellpe = 0;
        int tfds = 0;
        int turnover = 0;
        String tt = entry.getAliasCode2() + entry.getPeriodName() + entry.getDayOfWeek() + KLineUntils.nullToZero(entry.getCode2());
        String dd = entry.getTitleText() + entry.getPinyin() + entry.getAlias() + KLineUntils.nullToZero(entry.getLabel());
        // Subtitle "1" sets the first flag and "2" sets the second. Any other value leaves both at
        // 0.
        if (entry.getSubtitle().equals("1")) {
            subaaa = 1;
        } else {
            subaaa = 0;
        }

        if (entry.getSubtitle().equals("2")) {
            subbbb = 1;
        } else {
            subbbb = 0;
        }
        // Amount, remark and price text treat only the empty string as zero. Any other text must
        // be an integer, or parseInt throws NumberFormatException.
        if (entry.getAmountText().equals("")) {
            dissavb = 0;
        } else {
            dissavb = Integer.parseInt(entry.getAmountText());
        }
        if (entry.getRemark().equals("")) {
            remarkaaa = 0;
        } else {
            remarkaaa = Integer.parseInt(entry.getRemark());
        }
        if (entry.getPriceText().equals("")) {
            pricebbb = 0;
        } else {
            pricebbb = Integer.parseInt(entry.getPriceText());
        }
        // From here on, only the exact text "0" short-circuits to zero. Any other value, including
        // an empty string, goes to parseInt and must be an integer.
        if (entry.getLimitDown().equals("0")) {
            sellpe = 0;
        } else {
            sellpe = Integer.parseInt(entry.getLimitDown());
        }
        if (entry.getTradingStatus().equals("0")) {
            ststusc = 0;
        } else {
            ststusc = Integer.parseInt(entry.getTradingStatus());
        }
        if (entry.getPe().equals("0")) {
            pewdc = 0;
        } else {
            pewdc = Integer.parseInt(entry.getPe());
        }
        if (entry.getSellPrice().equals("0")) {
            tfds = 0;
        } else {
            tfds = Integer.parseInt(entry.getSellPrice());
        }
        if (entry.getTurnoverRate().equals("0")) {
            turnover = 0;
        } else {
            turnover = Integer.parseInt(entry.getTurnoverRate());
        }
        mEntryData.setRedT(entry.getCode());
        mEntryData.setRedC(entry.getRedClose());
        mEntryData.setZhong(tt);
        mEntryData.setDuan(dd);
        mEntryData.setRedH(subaaa);
        mEntryData.setRedL(subbbb);
        mEntryData.setYu(dissavb);
        mEntryData.setLD(remarkaaa);
        mEntryData.setBzt(pricebbb);
        mEntryData.setIntradayCloud(sellpe);
        mEntryData.setMasterFinance(ststusc);
        mEntryData.setZhangTing(pewdc);
        mEntryData.setTouGu(tfds);
        mEntryData.setOpportunityRisk(turnover);
        mEntryData.setQflag(entry.getAmountVal());
        mEntryData.setVirtualVolume(entry.getMarketCap());
        mEntryData.setTwinkleID("");
        mEntryData.setVirtualLimitUpK("0");
        mEntryData.setVirtualLimitUpDraw("0");
        mEntryData.setDoubleGoldSTICKLINE("0");
        mEntryData.setDoubleGoldSignal(defaultIndex);

        // This matches the main data except that both virtual limit-up flags are "1" and the
        // signal is "0". The virtual candles carry it, and it never receives the characteristic
        // ids.
        mVirtualEntryData.setRedT(entry.getCode());
        mVirtualEntryData.setRedC(entry.getRedClose());
        mVirtualEntryData.setZhong(tt);
        mVirtualEntryData.setDuan(dd);
        mVirtualEntryData.setRedH(subaaa);
        mVirtualEntryData.setRedL(subbbb);
        mVirtualEntryData.setYu(dissavb);
        mVirtualEntryData.setLD(remarkaaa);
        mVirtualEntryData.setBzt(pricebbb);
        mVirtualEntryData.setIntradayCloud(sellpe);
        mVirtualEntryData.setMasterFinance(ststusc);
        mVirtualEntryData.setZhangTing(pewdc);
        mVirtualEntryData.setTouGu(tfds);
        mVirtualEntryData.setOpportunityRisk(turnover);
        mVirtualEntryData.setQflag(entry.getAmountVal());
        mVirtualEntryData.setVirtualVolume(entry.getMarketCap());
        mVirtualEntryData.setTwinkleID("");
        mVirtualEntryData.setVirtualLimitUpK("1");
        mVirtualEntryData.setVirtualLimitUpDraw("1");
        mVirtualEntryData.setDoubleGoldSTICKLINE("0");
        mVirtualEntryData.setDoubleGoldSignal("0");

        // This copy differs only in its stick-line flag, which is "1".
        mDoubleGoldEntryData.setRedT(entry.getCode());
        mDoubleGoldEntryData.setRedC(entry.getRedClose());
        mDoubleGoldEntryData.setZhong(tt);
        mDoubleGoldEntryData.setDuan(dd);
        mDoubleGoldEntryData.setRedH(subaaa);
        mDoubleGoldEntryData.setRedL(subbbb);
        mDoubleGoldEntryData.setYu(dissavb);
        mDoubleGoldEntryData.setLD(remarkaaa);
        mDoubleGoldEntryData.setBzt(pricebbb);
        mDoubleGoldEntryData.setIntradayCloud(sellpe);
        mDoubleGoldEntryData.setMasterFinance(ststusc);
        mDoubleGoldEntryData.setZhangTing(pewdc);
        mDoubleGoldEntryData.setTouGu(tfds);
        mDoubleGoldEntryData.setOpportunityRisk(turnover);
        mDoubleGoldEntryData.setQflag(entry.getAmountVal());
        mDoubleGoldEntryData.setVirtualVolume(entry.getMarketCap());
        mDoubleGoldEntryData.setTwinkleID("");
        mDoubleGoldEntryData.setVirtualLimitUpK("0");
        mDoubleGoldEntryData.setVirtualLimitUpDraw("0");
        mDoubleGoldEntryData.setDoubleGoldSTICKLINE("1");
        mDoubleGoldEntryData.setDoubleGoldSignal(defaultIndex);

        // The ids are the CI types that match both this bar's date and the current chart mode,
        // each followed by a comma, for example "3,7,". If nothing matches, the id stays "".
        String temp = "";
        if (characteristicIndexes != null && characteristicIndexes.size() > 0) {
            for (int j = 0; j < characteristicIndexes.size(); j++) {
                if (characteristicIndexes.get(j).getKLineDate().equals(entry.getDate())) {
                    if (characteristicIndexes.get(j).getKLineType() == chartMode) {
                        temp = temp + characteristicIndexes.get(j).getCIType() + ",";
                    }
                }
            }
            mEntryData.setTwinkleID(temp);
        }
        // The main and virtual candle lists are trimmed and refilled together, so their lengths
        // stay equal.
        candleEntries2.add(new CandleEntry(candleEntries2.size(), entry.getHigh(), entry.getLow(), entry.getOpen(), entry.getClose(), mEntryData));
        for (int i = 0; i < padCount; i++) {
            candleEntries2.add(new CandleEntry(candleEntries2.size() - 1 - i, entry.getHigh(), entry.getLow(), entry.getOpen(), entry.getClose(), mEntryData));
        }

        virtualCandleEntries.add(new CandleEntry(virtualCandleEntries.size(), entry.getHigh(), entry.getLow(), entry.getOpen(), entry.getClose(), mVirtualEntryData));
        for (int i = 0; i < padCount; i++) {
            virtualCandleEntries.add(new CandleEntry(virtualCandleEntries.size() - 1 - i, entry.getHigh(), entry.getLow(), entry.getOpen(), entry.getClose(), mVirtualEntryData));
        }
        // Candle colours are replaced one-for-one, keeping the colour list as long as the candle
        // list.
        for (int i = 0; i < padCount + 1; i++) {
            candleColors.remove(candleColors.size() - 1);
        }

        for (int i = 0; i < padCount + 1; i++) {
            candleColors.add(Color.parseColor(color));
        }

        // The key is the nominal line and the value is the period actually averaged. A value of 0
        // (or a missing key) leaves this series and its colours untouched.
        if (maPeriods.get(5, 0) != 0) {
            int num = maPeriods.get(5, 0) - 1;
            // The window needs period bars ending at the new real bar, which sits at index size -
            // padCount. With fewer bars than that, the else branch keeps the series aligned using
            // invisible placeholders.
            if (size >= dataHelper.getPadCount() + num) {
                // Entries and colours are removed in pairs so both lists keep the same length.
                for (int i = 0; i < padCount + 1; i++) {
                    ma5Entries2.remove(ma5Entries2.size() - 1);
                    ma5Colors.remove(ma5Colors.size() - 1);
                }
                // For example, with size = 30, padCount = 2 and period 5 (num = 4), this calls
                // averageClose(24, 28, 5): the window ends at index 28, the new real bar.
                ma5Entries2.add(new Entry(averageClose(size - dataHelper.getPadCount() - num, size - dataHelper.getPadCount(), num + 1), ma5Entries2.size()));
                ma5Colors.add(ContextCompat.getColor(context, R.color.k5));
                // Pad points repeat the value just added but are drawn fully transparent, so only
                // the real point shows in the line's colour.
                for (int i = 0; i < padCount; i++) {
                    ma5Entries2.add(new Entry(ma5Entries2.get(ma5Entries2.size() - 1).getVal(), ma5Entries2.size() - 1 - i));
                    ma5Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                for (int i = 0; i < padCount + 1; i++) {
                    ma5Entries2.remove(ma5Entries2.size() - 1);
                    ma5Colors.remove(ma5Colors.size() - 1);
                }
                // The open price is only a placeholder that keeps this series the same length as
                // the candles. Its colour is transparent, so no MA is drawn until enough bars
                // exist.
                ma5Entries2.add(new Entry(entry.getOpen(), ma5Entries2.size()));
                ma5Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma5Entries2.add(new Entry(entry.getOpen(), ma5Entries2.size() - 1 - i));
                    ma5Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
        if (maPeriods.get(10, 0) != 0) {
            int num = maPeriods.get(10, 0) - 1;
            if (size >= dataHelper.getPadCount() + num) {
                for (int i = 0; i < padCount + 1; i++) {
                    ma10Entries.remove(ma10Entries.size() - 1);
                    ma10Colors.remove(ma10Colors.size() - 1);
                }
                ma10Entries.add(new Entry(averageClose(size - dataHelper.getPadCount() - num, size - dataHelper.getPadCount(), num + 1), ma10Entries.size()));
                ma10Colors.add(ContextCompat.getColor(context, R.color.k10));
                for (int i = 0; i < padCount; i++) {
                    ma10Entries.add(new Entry(ma10Entries.get(ma10Entries.size() - 1).getVal(), ma10Entries.size() - 1 - i));
                    ma10Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                for (int i = 0; i < padCount + 1; i++) {
                    ma10Entries.remove(ma10Entries.size() - 1);
                    ma10Colors.remove(ma10Colors.size() - 1);
                }
                ma10Entries.add(new Entry(entry.getOpen(), ma10Entries.size()));
                ma10Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma10Entries.add(new Entry(entry.getOpen(), ma10Entries.size() - 1 - i));
                    ma10Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
        if (maPeriods.get(20, 0) != 0) {
            int num = maPeriods.get(20, 0) - 1;
            if (size >= dataHelper.getPadCount() + num) {
                for (int i = 0; i < padCount + 1; i++) {
                    ma20Entries.remove(ma20Entries.size() - 1);
                    ma20Colors.remove(ma20Colors.size() - 1);
                }
                ma20Entries.add(new Entry(averageClose(size - dataHelper.getPadCount() - num, size - dataHelper.getPadCount(), num + 1), ma20Entries.size()));
                ma20Colors.add(ContextCompat.getColor(context, R.color.k20));
                for (int i = 0; i < padCount; i++) {
                    ma20Entries.add(new Entry(ma20Entries.get(ma20Entries.size() - 1).getVal(), ma20Entries.size() - 1 - i));
                    ma20Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                for (int i = 0; i < padCount + 1; i++) {
                    ma20Entries.remove(ma20Entries.size() - 1);
                    ma20Colors.remove(ma20Colors.size() - 1);
                }
                ma20Entries.add(new Entry(entry.getOpen(), ma20Entries.size()));
                ma20Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma20Entries.add(new Entry(entry.getOpen(), ma20Entries.size() - 1 - i));
                    ma20Colors.add(Color.parseColor("#00000000"));
                }
            }
        }


        if (maPeriods.get(60, 0) != 0) {
            int num = maPeriods.get(60, 0) - 1;
            if (size >= dataHelper.getPadCount() + num) {
                for (int i = 0; i < padCount + 1; i++) {
                    ma60Entries.remove(ma60Entries.size() - 1);
                    ma60Colors.remove(ma60Colors.size() - 1);
                }
                ma60Entries.add(new Entry(averageClose(size - dataHelper.getPadCount() - num, size - dataHelper.getPadCount(), num + 1), ma60Entries.size()));
                ma60Colors.add(Color.parseColor("#534bf6"));
                for (int i = 0; i < padCount; i++) {
                    ma60Entries.add(new Entry(ma60Entries.get(ma60Entries.size() - 1).getVal(), ma60Entries.size() - 1 - i));
                    ma60Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                for (int i = 0; i < padCount + 1; i++) {
                    ma60Entries.remove(ma60Entries.size() - 1);
                    ma60Colors.remove(ma60Colors.size() - 1);
                }
                ma60Entries.add(new Entry(entry.getOpen(), ma60Entries.size()));
                ma60Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma60Entries.add(new Entry(entry.getOpen(), ma60Entries.size() - 1 - i));
                    ma60Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        if (maPeriods.get(120, 0) != 0) {
            int num = maPeriods.get(120, 0) - 1;
            if (size >= dataHelper.getPadCount() + num) {
                for (int i = 0; i < padCount + 1; i++) {
                    ma120Entries.remove(ma120Entries.size() - 1);
                    ma120Colors.remove(ma120Colors.size() - 1);
                }
                ma120Entries.add(new Entry(averageClose(size - dataHelper.getPadCount() - num, size - dataHelper.getPadCount(), num + 1), ma120Entries.size()));
                ma120Colors.add(ContextCompat.getColor(context, R.color.k120));
                for (int i = 0; i < padCount; i++) {
                    ma120Entries.add(new Entry(ma120Entries.get(ma120Entries.size() - 1).getVal(), ma120Entries.size() - 1 - i));
                    ma120Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                for (int i = 0; i < padCount + 1; i++) {
                    ma120Entries.remove(ma120Entries.size() - 1);
                    ma120Colors.remove(ma120Colors.size() - 1);
                }
                ma120Entries.add(new Entry(entry.getOpen(), ma120Entries.size()));
                ma120Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma120Entries.add(new Entry(entry.getOpen(), ma120Entries.size() - 1 - i));
                    ma120Colors.add(Color.parseColor("#00000000"));
                }
            }
        }


        if (maPeriods.get(250, 0) != 0) {
            int num = maPeriods.get(250, 0) - 1;
            if (size >= dataHelper.getPadCount() + num) {
                for (int i = 0; i < padCount + 1; i++) {
                    ma250Entries.remove(ma250Entries.size() - 1);
                    ma250Colors.remove(ma250Colors.size() - 1);
                }
                ma250Entries.add(new Entry(averageClose(size - dataHelper.getPadCount() - num, size - dataHelper.getPadCount(), num + 1), ma250Entries.size()));
                ma250Colors.add(ContextCompat.getColor(context, R.color.k250));
                for (int i = 0; i < padCount; i++) {
                    ma250Entries.add(new Entry(ma250Entries.get(ma250Entries.size() - 1).getVal(), ma250Entries.size() - 1 - i));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                for (int i = 0; i < padCount + 1; i++) {
                    ma250Entries.remove(ma250Entries.size() - 1);
                    ma250Colors.remove(ma250Colors.size() - 1);
                }
                ma250Entries.add(new Entry(entry.getOpen(), ma250Entries.size()));
                ma250Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma250Entries.add(new Entry(entry.getOpen(), ma250Entries.size() - 1 - i));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
        for (int i = 0; i < padCount + 1; i++) {
            baseLineEntries.remove(baseLineEntries.size() - 1);
        }
        // The baseline follows the bar's high, repeated on the pad entries.
        baseLineEntries.add(new Entry(entry.getHigh(), baseLineEntries.size()));
        for (int i = 0; i < padCount; i++) {
            baseLineEntries.add(new Entry(entry.getHigh(), baseLineEntries.size() - 1 - i));
        }


        // When flagA is true, the chart is not redrawn here. The caller must refresh it.
        if (!flagA) {
            refreshChart();
        }
    }


    /**
     * The request parameters are built twice, once for each builder call. Any exception is printed
     * and swallowed, so no callback runs.
     */
    private void sendRequest() {
        try {
            String params = buildParams();
            OkHttpUtils
                    .h()
                    .c(getResources().getString(R.string.new_url2))
                    .e(params)
                    .b(buildParams())
                    .d()
                    .b(new MyStringCallback3());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
