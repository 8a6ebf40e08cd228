package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.myEntryData;
import com.jalneno.stocklib.StockIndex;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;

import de.greenrobot.dao.query.Query;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for the daily K-line chart. Its chart lists are kept index-aligned with the bar list,
 * and each ends with the newest real bar followed by padCount padding copies of it.
 */
public class KdayFragment extends BaseFragment implements View.OnClickListener {
    private ArrayList<Entry> ma60Entries;
    private List<Integer> mColors;
    private ArrayList<Entry> ma120Entries;
    private ArrayList<BarEntry> volumeBarEntries;
    private LineData lineData;
    private ArrayList<Entry> ma250Entries;
    private ArrayList<Entry> boll20Entries;
    private List<Integer> secondColors;
    private ArrayList<Entry> extraEntries;
    private XAxis xAxis;
    private ArrayList<Entry> auxEntries;
    private TextView infoText;
    private ArrayList<Entry> bollUpperEntries;
    private ArrayList<Entry> bollLowerEntries;
    private ArrayList<BarEntry> ziWuLineBarEntries;
    private ArrayList<CandleEntry> limitUpCandleEntries;
    private ArrayList<Entry> ziWuLine1Entries;
    private ArrayList<Entry> ziWuLine2Entries;
    private ArrayList<Entry> ziWuLine3Entries;
    private ArrayList<Entry> ziWuLine4Entries;
    private ArrayList<Entry> ziWuLine5Entries;
    private ArrayList<Entry> ziWuLine6Entries;
    private ArrayList<Entry> ziWuLine7Entries;
    private ArrayList<Entry> ziWuLine8Entries;
    private ArrayList<BarEntry> macdBarEntries;
    private ArrayList<Entry> ziWuLine9Entries;
    private ArrayList<Entry> ziWuLine10Entries;
    private List<Integer> ma5Colors;
    private ArrayList<Entry> ziWuLine11Entries;
    private List<Integer> ma10Colors;
    private ArrayList<Entry> ziWuLine12Entries;
    private List<Integer> ma20Colors;
    private ArrayList<Entry> ziWuLine13Entries;
    private DataHelper dataHelper;
    private List<Integer> ma60Colors;
    private double[] openPrices;
    private List<Integer> ma120Colors;
    private double[] closePrices;
    private ArrayList<KLineBean> weekBeans;
    private List<Integer> ma250Colors;
    private ArrayList<Entry> difEntries;
    private double[] highPrices;
    private List<KLineCharacteristicIndex> characteristicIndexes;
    private ArrayList<Entry> deaEntries;
    private double[] lowPrices;
    private ArrayList<KLineBean> monthBeans;
    private double[] ziWuLine1;
    private double[] ziWuLine2;
    private LinearLayout bottomLayout;
    private List<Entry> entryList;
    private double[] ziWuLine3;
    private double[] ziWuLine4;
    private double[] ziWuLine5;
    private double[] ziWuLine6;
    private double[] ziWuLine7;
    private double[] ziWuLine8;
    private ArrayList<BarEntry> avgBarEntries;
    private double[] ziWuLine9;
    private double[] ziWuLine10;
    private double[] ziWuLine11;
    private double[] ziWuLine12;
    private double[] ziWuLine13;
    private ArrayList<Entry> highEntries;
    private ArrayList<Entry> avgOneEntries;
    private ArrayList<Entry> lowEntries;
    private ArrayList<Entry> avgTwoEntries;
    private ArrayList<Entry> ma5Entries;
    private ArrayList<Entry> avgThreeEntries;
    private String stockCode;
    private ArrayList<CandleEntry> candleEntries;
    private ArrayList<Entry> ma10Entries;
    private ArrayList<String> dateLabels;
    private ArrayList<Entry> ma20Entries;
    private SparseArray<Integer> maPeriods = new SparseArray<>();
    Boolean hasTrendLines;
    Boolean isChartReady;
    Handler uiHandler;

    /**
     * 读取本地数据
     */
    private void loadLocalKLine() {
        // The week and month lists and the helper are replaced before the read starts, so nothing
        // from an earlier load carries over.
        weekBeans = new ArrayList<>();
        monthBeans = new ArrayList<>();
        dataHelper = new DataHelper();

        // The database read runs on a new thread. Its outcome reaches uiHandler as a Message: what
        // = 1 with the cached result string in obj, or what = 2 when no row matched.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // The cached row is looked up through its Request column against this text. It
                // therefore has to be built the same way as the request whose result was stored,
                // including field order, with member_id inserted unquoted.
                String request2 = "{\"action\":\"GetKLine\",\"type\":\"day\",\"SecurityID\":\"" + stockCode
                        + "\",\"member_id\":" + BaseFragment.sharedPreferences.getString("member_id", "") + "}";
                Query<LocalData> dataALL = getLocalDataDao().queryBuilder().o(LocalDataDao.Properties.Request.a(request2)).c();
                Message msg = new Message();
                if (dataALL.f().size() > 0) {
                    String result = ((LocalData) dataALL.f().get(0)).getResult();
                    msg.what = 1;
                    msg.obj = result;
                } else {
                    msg.what = 2;
                }
                uiHandler.sendMessage(msg);
                cursor.close();
            }
        });
        t.start();
    }

    /**
     * Replaces the newest bar with k in every chart list and recomputes the indicators for that
     * one position. kLineBeanList and every chart list must end with the newest real bar followed
     * by padCount padding entries, and the MA, BOLL and padding steps below rely on that tail
     * shape. color is parsed with Color.parseColor and used for both bar color lists.
     */
    private void appendKLineBar(KLineBean k, List<KLineBean> kLineBeanList, String color) {
        int padCount = dataHelper.getPadCount();

        // The price and ZiWuLine arrays hold real bars only, without the padding at the tail of
        // the list. With 105 entries and a pad count of 4 they hold 101 values, and index 100 is
        // the newest bar.
        openPrices = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        closePrices = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        highPrices = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        lowPrices = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        ziWuLine1 = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        ziWuLine2 = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        ziWuLine3 = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        ziWuLine4 = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        ziWuLine5 = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        ziWuLine6 = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        ziWuLine7 = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        ziWuLine8 = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        ziWuLine9 = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        ziWuLine10 = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        ziWuLine11 = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        ziWuLine12 = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        ziWuLine13 = new double[kLineBeanList.size() - dataHelper.getPadCount()];
        Integer noPeriod = 0;

        // The loop bound stops one short of the last real bar, because that slot is filled from k
        // below.
        for (int i = 0; i < kLineBeanList.size() - 1 - dataHelper.getPadCount(); i++) {
            openPrices[i] = kLineBeanList.get(i).getOpen();//开
            closePrices[i] = kLineBeanList.get(i).getClose();//收
            highPrices[i] = kLineBeanList.get(i).getHigh();//高
            lowPrices[i] = kLineBeanList.get(i).getLow();//低
        }

        // Index size - 1 - padCount is the last real bar. Writing k there means the indicators
        // below are computed as if k were already in the series.
        openPrices[kLineBeanList.size() - 1 - dataHelper.getPadCount()] = k.getOpen();//开
        closePrices[kLineBeanList.size() - 1 - dataHelper.getPadCount()] = k.getClose();//收
        highPrices[kLineBeanList.size() - 1 - dataHelper.getPadCount()] = k.getHigh();//高
        lowPrices[kLineBeanList.size() - 1 - dataHelper.getPadCount()] = k.getLow();//低

        new StockIndex();
        // CalcZiWuLine runs for line numbers 1 to 13, each writing into its own array sized to the
        // real bars.
        StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 1, ziWuLine1);
        new StockIndex();
        StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 2, ziWuLine2);
        new StockIndex();
        StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 3, ziWuLine3);
        new StockIndex();
        StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 4, ziWuLine4);
        new StockIndex();
        StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 5, ziWuLine5);
        new StockIndex();
        StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 6, ziWuLine6);
        new StockIndex();
        StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 7, ziWuLine7);
        new StockIndex();
        StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 8, ziWuLine8);
        new StockIndex();
        StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 9, ziWuLine9);
        new StockIndex();
        StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 10, ziWuLine10);
        new StockIndex();
        StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 11, ziWuLine11);
        new StockIndex();
        StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 12, ziWuLine12);
        new StockIndex();
        StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 13, ziWuLine13);

        // replace the last bar and its padding with the new bar
        for (int i = 0; i < padCount + 1; i++) {
            kLineBeanList.remove(kLineBeanList.size() - 1);
        }

        // The padding entries are copies of the newest bar, so every index is the same as before
        // the call.
        for (int i = 0; i < padCount + 1; i++) {
            kLineBeanList.add(k);
        }

        // The removals and adds above leave the list length unchanged, so lastIndex is the last
        // padding slot. lastIndex - padCount is the newest real bar, and the indicator code below
        // uses that difference throughout.
        int lastIndex = kLineBeanList.size() - 1;

        // 做X轴的时间显示
        for (int i = 0; i < padCount + 1; i++) {
            dateLabels.remove(dateLabels.size() - 1);
        }

        for (int i = 0; i < padCount + 1; i++) {
            dateLabels.add(k.getDate());
        }

        for (int i = 0; i < padCount + 1; i++) {
            volumeBarEntries.remove(volumeBarEntries.size() - 1);
        }

        volumeBarEntries.add(new BarEntry(k.getVolume(), volumeBarEntries.size(), k.getMarketCap()));

        for (int i = 0; i < padCount; i++) {
            // Each add grows the list by one, so size() - 1 - i stays at the newest real bar's x
            // index. With the real bar at 100, i = 0 gives 101 - 1 - 0 = 100 and i = 1 gives 102 -
            // 1 - 1 = 100. The padding points stack on that bar and do not extend the axis.
            volumeBarEntries.add(new BarEntry(k.getVolume(), volumeBarEntries.size() - 1 - i, k.getMarketCap()));
        }

        for (int i = 0; i < padCount + 1; i++) {
            mColors.remove(mColors.size() - 1);
            secondColors.remove(secondColors.size() - 1);
        }

        for (int i = 0; i < padCount + 1; i++) {
            mColors.add(Color.parseColor(color));
            secondColors.add(Color.parseColor(color));
        }

        // This is read before the candle entries are removed, so the new entries carry the twinkle
        // ID of the entry they replace.
        String twinkleID = ((myEntryData) candleEntries.get(candleEntries.size() - 1).getData()).getTwinkleID();

        for (int i = 0; i < padCount + 1; i++) {
            candleEntries.remove(candleEntries.size() - 1);
            limitUpCandleEntries.remove(limitUpCandleEntries.size() - 1);
        }

        // The three payloads share every field and differ only in VirtualLimitUpK,
        // VirtualLimitUpDraw and DoubleGoldSTICKLINE: 0/0/0 for data, 1/1/0 for limitUpData and
        // 0/0/1 for doubleGoldData.
        myEntryData data = new myEntryData();
        myEntryData limitUpData = new myEntryData();
        myEntryData doubleGoldData = new myEntryData();
        String zhong = k.getCode2() + k.getPeriodName() + k.getDayOfWeek() + KLineUntils.nullToZero(k.getAliasCode2());
        String duan = k.getTitleText() + k.getPinyin() + k.getAlias() + KLineUntils.nullToZero(k.getLabel());
        int redH = 0;
        // Subtitle "1" and "2" set separate flags, and any other value leaves both at 0. A null
        // subtitle throws NullPointerException.
        if (k.getSubtitle().equals("1")) {
            redH = 1;
        }
        int redL = 0;
        if (k.getSubtitle().equals("2")) {
            redL = 1;
        }

        // These three treat an empty string as 0. Any other text must parse as an int, or
        // Integer.parseInt throws NumberFormatException.
        int yu = k.getAmountText().equals("") ? 0 : Integer.parseInt(k.getAmountText());
        int ld = k.getRemark().equals("") ? 0 : Integer.parseInt(k.getRemark());
        int bzt = k.getPriceText().equals("") ? 0 : Integer.parseInt(k.getPriceText());
        // These five only short-circuit "0". An empty string or other non-numeric text reaches
        // Integer.parseInt and throws NumberFormatException.
        int intradayCloud = k.getLimitDown().equals("0") ? 0 : Integer.parseInt(k.getLimitDown());
        int masterFinance = k.getTradingStatus().equals("0") ? 0 : Integer.parseInt(k.getTradingStatus());
        int zhangTing = k.getPe().equals("0") ? 0 : Integer.parseInt(k.getPe());
        int touGu = k.getSellPrice().equals("0") ? 0 : Integer.parseInt(k.getSellPrice());
        int opportunityRisk = k.getTurnoverRate().equals("0") ? 0 : Integer.parseInt(k.getTurnoverRate());

        data.setRedT(k.getCode());
        data.setRedC(k.getRedC());
        data.setZhong(zhong);
        data.setDuan(duan);
        data.setRedH(redH);
        data.setRedL(redL);
        data.setYu(yu);
        data.setLD(ld);
        data.setBzt(bzt);
        data.setIntradayCloud(intradayCloud);
        data.setMasterFinance(masterFinance);
        data.setZhangTing(zhangTing);
        data.setTouGu(touGu);
        data.setOpportunityRisk(opportunityRisk);
        data.setQflag(k.getAmountVal());
        data.setVirtualVolume(k.getMarketCap());
        data.setTwinkleID(twinkleID);
        //拓张线
        data.setVirtualLimitUpK("0");
        data.setVirtualLimitUpDraw("0");
        data.setDoubleGoldSTICKLINE("0");

        limitUpData.setRedT(k.getCode());
        limitUpData.setRedC(k.getRedC());
        limitUpData.setZhong(zhong);
        limitUpData.setDuan(duan);
        limitUpData.setRedH(redH);
        limitUpData.setRedL(redL);
        limitUpData.setYu(yu);
        limitUpData.setLD(ld);
        limitUpData.setBzt(bzt);
        limitUpData.setIntradayCloud(intradayCloud);
        limitUpData.setMasterFinance(masterFinance);
        limitUpData.setZhangTing(zhangTing);
        limitUpData.setTouGu(touGu);
        limitUpData.setOpportunityRisk(opportunityRisk);
        limitUpData.setQflag(k.getAmountVal());
        limitUpData.setVirtualVolume(k.getMarketCap());
        limitUpData.setTwinkleID(twinkleID);
        //拓张线
        limitUpData.setVirtualLimitUpK("1");
        limitUpData.setVirtualLimitUpDraw("1");
        limitUpData.setDoubleGoldSTICKLINE("0");

        doubleGoldData.setRedT(k.getCode());
        doubleGoldData.setRedC(k.getRedC());
        doubleGoldData.setZhong(zhong);
        doubleGoldData.setDuan(duan);
        doubleGoldData.setRedH(redH);
        doubleGoldData.setRedL(redL);
        doubleGoldData.setYu(yu);
        doubleGoldData.setLD(ld);
        doubleGoldData.setBzt(bzt);
        doubleGoldData.setIntradayCloud(intradayCloud);
        doubleGoldData.setMasterFinance(masterFinance);
        doubleGoldData.setZhangTing(zhangTing);
        doubleGoldData.setTouGu(touGu);
        doubleGoldData.setOpportunityRisk(opportunityRisk);
        doubleGoldData.setQflag(k.getAmountVal());
        doubleGoldData.setVirtualVolume(k.getMarketCap());
        doubleGoldData.setTwinkleID(twinkleID);
        //拓张线
        doubleGoldData.setVirtualLimitUpK("0");
        doubleGoldData.setVirtualLimitUpDraw("0");
        doubleGoldData.setDoubleGoldSTICKLINE("1");

        // The real candle goes at x = size() after removal, which is the newest real index. All
        // padding candles share the same payload object.
        candleEntries.add(new CandleEntry(candleEntries.size(), k.getHigh(), k.getLow(), k.getOpen(), k.getClose(), data));

        for (int i = 0; i < padCount; i++) {
            candleEntries.add(new CandleEntry(candleEntries.size() - 1 - i, k.getHigh(), k.getLow(), k.getOpen(), k.getClose(), data));
        }

        // limitUpCandleEntries mirrors candleEntries with the limit-up flags set, so the two lists
        // must stay the same length.
        limitUpCandleEntries.add(new CandleEntry(limitUpCandleEntries.size(), k.getHigh(), k.getLow(), k.getOpen(), k.getClose(), limitUpData));

        for (int i = 0; i < padCount; i++) {
            limitUpCandleEntries.add(new CandleEntry(limitUpCandleEntries.size() - 1 - i, k.getHigh(), k.getLow(), k.getOpen(), k.getClose(), limitUpData));
        }

        // 5日移动平均线
        if (maPeriods.get(5, noPeriod).intValue() != 0) {
            int period = maPeriods.get(5, noPeriod).intValue();
            for (int i = 0; i < padCount + 1; i++) {
                ma5Entries.remove(ma5Entries.size() - 1);
                ma5Colors.remove(ma5Colors.size() - 1);
            }

            // The average needs period bars ending at the newest real bar, so it is drawn only
            // once that bar's index reaches period - 1. With period 5 and the newest real bar at
            // 100, closes 96 through 100 are averaged.
            int span = period - 1;
            if (lastIndex >= dataHelper.getPadCount() + span) {
                ma5Entries.add(new Entry(averageClose(lastIndex - dataHelper.getPadCount() - span, lastIndex - dataHelper.getPadCount(), period), ma5Entries.size()));
                ma5Colors.add(ContextCompat.getColor(context, R.color.k5));
                for (int i = 0; i < padCount; i++) {
                    ma5Entries.add(new Entry(ma5Entries.get(ma5Entries.size() - 1).getVal(), ma5Entries.size() - 1 - i));
                    // "#00000000" has zero alpha, so the padding points keep the line's length
                    // without being drawn.
                    ma5Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                // With too few bars, a placeholder at the open price keeps the list aligned with
                // the candles, and the zero-alpha color keeps it from showing.
                ma5Entries.add(new Entry(k.getOpen(), ma5Entries.size()));
                ma5Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma5Entries.add(new Entry(k.getOpen(), ma5Entries.size() - 1 - i));
                    ma5Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        // 10日移动平均线
        if (maPeriods.get(10, noPeriod).intValue() != 0) {
            // These steps match the 5 slot, with this slot's period and color.
            int period = maPeriods.get(10, noPeriod).intValue();
            for (int i = 0; i < padCount + 1; i++) {
                ma10Entries.remove(ma10Entries.size() - 1);
                ma10Colors.remove(ma10Colors.size() - 1);
            }

            int span = period - 1;
            if (lastIndex >= dataHelper.getPadCount() + span) {
                ma10Entries.add(new Entry(averageClose(lastIndex - dataHelper.getPadCount() - span, lastIndex - dataHelper.getPadCount(), period), ma10Entries.size()));
                ma10Colors.add(ContextCompat.getColor(context, R.color.k10));
                for (int i = 0; i < padCount; i++) {
                    ma10Entries.add(new Entry(ma10Entries.get(ma10Entries.size() - 1).getVal(), ma10Entries.size() - 1 - i));
                    ma10Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                ma10Entries.add(new Entry(k.getOpen(), ma10Entries.size()));
                ma10Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma10Entries.add(new Entry(k.getOpen(), ma10Entries.size() - 1 - i));
                    ma10Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        // 20日移动平均线
        if (maPeriods.get(20, noPeriod).intValue() != 0) {
            int period = maPeriods.get(20, noPeriod).intValue();
            for (int i = 0; i < padCount + 1; i++) {
                ma20Entries.remove(ma20Entries.size() - 1);
                ma20Colors.remove(ma20Colors.size() - 1);
            }

            int span = period - 1;
            if (lastIndex >= dataHelper.getPadCount() + span) {
                ma20Entries.add(new Entry(averageClose(lastIndex - dataHelper.getPadCount() - span, lastIndex - dataHelper.getPadCount(), period), ma20Entries.size()));
                ma20Colors.add(ContextCompat.getColor(context, R.color.k20));
                for (int i = 0; i < padCount; i++) {
                    ma20Entries.add(new Entry(ma20Entries.get(ma20Entries.size() - 1).getVal(), ma20Entries.size() - 1 - i));
                    ma20Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                ma20Entries.add(new Entry(k.getOpen(), ma20Entries.size()));
                ma20Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma20Entries.add(new Entry(k.getOpen(), ma20Entries.size() - 1 - i));
                    ma20Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        // 60日移动平均线
        if (maPeriods.get(60, noPeriod).intValue() != 0) {
            int period = maPeriods.get(60, noPeriod).intValue();
            for (int i = 0; i < padCount + 1; i++) {
                ma60Entries.remove(ma60Entries.size() - 1);
                ma60Colors.remove(ma60Colors.size() - 1);
            }

            int span = period - 1;
            if (lastIndex >= dataHelper.getPadCount() + span) {
                ma60Entries.add(new Entry(averageClose(lastIndex - dataHelper.getPadCount() - span, lastIndex - dataHelper.getPadCount(), period), ma60Entries.size()));
                ma60Colors.add(ContextCompat.getColor(context, R.color.k60));
                for (int i = 0; i < padCount; i++) {
                    ma60Entries.add(new Entry(ma60Entries.get(ma60Entries.size() - 1).getVal(), ma60Entries.size() - 1 - i));
                    ma60Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                ma60Entries.add(new Entry(k.getOpen(), ma60Entries.size()));
                ma60Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma60Entries.add(new Entry(k.getOpen(), ma60Entries.size() - 1 - i));
                    ma60Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        // 120日移动平均线
        if (maPeriods.get(120, noPeriod).intValue() != 0) {
            int period = maPeriods.get(120, noPeriod).intValue();
            for (int i = 0; i < padCount + 1; i++) {
                ma120Entries.remove(ma120Entries.size() - 1);
                ma120Colors.remove(ma120Colors.size() - 1);
            }

            int span = period - 1;
            if (lastIndex >= dataHelper.getPadCount() + span) {
                ma120Entries.add(new Entry(averageClose(lastIndex - dataHelper.getPadCount() - span, lastIndex - dataHelper.getPadCount(), period), ma120Entries.size()));
                ma120Colors.add(ContextCompat.getColor(context, R.color.k120));
                for (int i = 0; i < padCount; i++) {
                    ma120Entries.add(new Entry(ma120Entries.get(ma120Entries.size() - 1).getVal(), ma120Entries.size() - 1 - i));
                    ma120Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                ma120Entries.add(new Entry(k.getOpen(), ma120Entries.size()));
                ma120Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma120Entries.add(new Entry(k.getOpen(), ma120Entries.size() - 1 - i));
                    ma120Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        // 250日移动平均线
        if (maPeriods.get(250, noPeriod).intValue() != 0) {
            int period = maPeriods.get(250, noPeriod).intValue();
            for (int i = 0; i < padCount + 1; i++) {
                ma250Entries.remove(ma250Entries.size() - 1);
                ma250Colors.remove(ma250Colors.size() - 1);
            }

            int span = period - 1;
            if (lastIndex >= dataHelper.getPadCount() + span) {
                ma250Entries.add(new Entry(averageClose(lastIndex - dataHelper.getPadCount() - span, lastIndex - dataHelper.getPadCount(), period), ma250Entries.size()));
                ma250Colors.add(ContextCompat.getColor(context, R.color.k250));
                for (int i = 0; i < padCount; i++) {
                    ma250Entries.add(new Entry(ma250Entries.get(ma250Entries.size() - 1).getVal(), ma250Entries.size() - 1 - i));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                ma250Entries.add(new Entry(k.getOpen(), ma250Entries.size()));
                ma250Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma250Entries.add(new Entry(k.getOpen(), ma250Entries.size() - 1 - i));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        for (int i = 0; i < padCount + 1; i++) {
            highEntries.remove(highEntries.size() - 1);
            lowEntries.remove(lowEntries.size() - 1);
        }
        highEntries.add(new Entry(k.getHigh(), highEntries.size()));
        lowEntries.add(new Entry(k.getLow(), lowEntries.size()));

        for (int i = 0; i < padCount; i++) {
            highEntries.add(new Entry(k.getHigh(), highEntries.size() - 1 - i));
            lowEntries.add(new Entry(k.getLow(), lowEntries.size() - 1 - i));
        }

        // BOLL: 20-bar middle line with bands at two standard deviations
        if (lastIndex >= padCount + 19) {
            for (int i = 0; i < padCount + 1; i++) {
                boll20Entries.remove(boll20Entries.size() - 1);
                bollLowerEntries.remove(bollLowerEntries.size() - 1);
                bollUpperEntries.remove(bollUpperEntries.size() - 1);
            }
            boll20Entries.add(new Entry(averageClose(lastIndex - dataHelper.getPadCount() - 19, lastIndex - dataHelper.getPadCount(), 20), boll20Entries.size()));

            float stdDev = calcStdDev(lastIndex - dataHelper.getPadCount() - 19, lastIndex, averageClose(lastIndex - dataHelper.getPadCount() - 19, lastIndex - dataHelper.getPadCount(), 20));
            // The bands lie two standard deviations either side of the 20-bar mean. For example, a
            // mean of 10.0 with a deviation of 0.25 gives 9.5 and 10.5.
            float av2 = stdDev * 2.0F;
            bollLowerEntries.add(new Entry(averageClose(lastIndex - dataHelper.getPadCount() - 19, lastIndex - dataHelper.getPadCount(), 20) - av2, lastIndex - dataHelper.getPadCount()));
            bollUpperEntries.add(new Entry(averageClose(lastIndex - dataHelper.getPadCount() - 19, lastIndex - dataHelper.getPadCount(), 20) + av2, lastIndex - dataHelper.getPadCount()));

            for (int i = 0; i < padCount; i++) {
                boll20Entries.add(new Entry(boll20Entries.get(boll20Entries.size() - 1).getVal(), boll20Entries.size() - 1 - i));
                // Every band padding point uses the newest real index as x, the same index the
                // middle line's size() - 1 - i arrives at.
                bollLowerEntries.add(new Entry(bollLowerEntries.get(bollLowerEntries.size() - 1).getVal(), lastIndex - dataHelper.getPadCount()));
                bollUpperEntries.add(new Entry(bollUpperEntries.get(bollUpperEntries.size() - 1).getVal(), lastIndex - dataHelper.getPadCount()));
            }
        }

        for (int i = 0; i < padCount + 1; i++) {
            macdBarEntries.remove(macdBarEntries.size() - 1);
            difEntries.remove(difEntries.size() - 1);
            deaEntries.remove(deaEntries.size() - 1);
        }
        macdBarEntries.add(new BarEntry(computeSecondMacdHistogram(k.getClose(), lastIndex - dataHelper.getPadCount()), macdBarEntries.size()));

        // The padding copies the last dif and dea values. computeSecondMacdHistogram therefore has
        // to leave the new real points at the end of those lists before this loop runs; otherwise
        // the copies come from the previous bar.
        for (int i = 0; i < padCount; i++) {
            macdBarEntries.add(new BarEntry(macdBarEntries.get(macdBarEntries.size() - 1).getVal(), macdBarEntries.size() - 1 - i));
            difEntries.add(new Entry(difEntries.get(difEntries.size() - 1).getVal(), difEntries.size() - 1 - i));
            deaEntries.add(new Entry(deaEntries.get(deaEntries.size() - 1).getVal(), deaEntries.size() - 1 - i));
        }

        for (int i = 0; i < padCount + 1; i++) {
            avgOneEntries.remove(avgOneEntries.size() - 1);
            avgTwoEntries.remove(avgTwoEntries.size() - 1);
            avgThreeEntries.remove(avgThreeEntries.size() - 1);
            avgBarEntries.remove(avgBarEntries.size() - 1);
        }

        // The same holds here: the padding copies the last value of each avg list, so the new real
        // point must already be appended when this call returns.
        addSmoothedPointAlt(k.getClose(), lastIndex - dataHelper.getPadCount());
        avgBarEntries.add(new BarEntry(1.0F, lastIndex - dataHelper.getPadCount()));
        for (int i = 0; i < padCount; i++) {
            avgOneEntries.add(new Entry(avgOneEntries.get(avgOneEntries.size() - 1).getVal(), avgOneEntries.size() - 1 - i));
            avgTwoEntries.add(new Entry(avgTwoEntries.get(avgTwoEntries.size() - 1).getVal(), avgTwoEntries.size() - 1 - i));
            avgThreeEntries.add(new Entry(avgThreeEntries.get(avgThreeEntries.size() - 1).getVal(), avgThreeEntries.size() - 1 - i));
            avgBarEntries.add(new BarEntry(1.0F, avgBarEntries.size() - 1 - i));
        }

        for (int i = 0; i < padCount + 1; i++) {
            ziWuLineBarEntries.remove(ziWuLineBarEntries.size() - 1);
            ziWuLine1Entries.remove(ziWuLine1Entries.size() - 1);
            ziWuLine2Entries.remove(ziWuLine2Entries.size() - 1);
            ziWuLine3Entries.remove(ziWuLine3Entries.size() - 1);
            ziWuLine4Entries.remove(ziWuLine4Entries.size() - 1);
            ziWuLine5Entries.remove(ziWuLine5Entries.size() - 1);
            ziWuLine6Entries.remove(ziWuLine6Entries.size() - 1);
            ziWuLine7Entries.remove(ziWuLine7Entries.size() - 1);
            ziWuLine8Entries.remove(ziWuLine8Entries.size() - 1);
            ziWuLine9Entries.remove(ziWuLine9Entries.size() - 1);
            ziWuLine10Entries.remove(ziWuLine10Entries.size() - 1);
            ziWuLine11Entries.remove(ziWuLine11Entries.size() - 1);
            ziWuLine12Entries.remove(ziWuLine12Entries.size() - 1);
            ziWuLine13Entries.remove(ziWuLine13Entries.size() - 1);
        }

        ziWuLineBarEntries.add(new BarEntry(1.0F, lastIndex - dataHelper.getPadCount()));
        // Each ZiWuLine array ends at the newest real bar, so its last element is the value for k.
        ziWuLine1Entries.add(new Entry((float) ziWuLine1[ziWuLine1.length - 1], lastIndex - dataHelper.getPadCount()));
        ziWuLine2Entries.add(new Entry((float) ziWuLine2[ziWuLine2.length - 1], lastIndex - dataHelper.getPadCount()));
        ziWuLine3Entries.add(new Entry((float) ziWuLine3[ziWuLine3.length - 1], lastIndex - dataHelper.getPadCount()));
        ziWuLine4Entries.add(new Entry((float) ziWuLine4[ziWuLine4.length - 1], lastIndex - dataHelper.getPadCount()));
        ziWuLine5Entries.add(new Entry((float) ziWuLine5[ziWuLine5.length - 1], lastIndex - dataHelper.getPadCount()));
        ziWuLine6Entries.add(new Entry((float) ziWuLine6[ziWuLine6.length - 1], lastIndex - dataHelper.getPadCount()));
        ziWuLine7Entries.add(new Entry((float) ziWuLine7[ziWuLine7.length - 1], lastIndex - dataHelper.getPadCount()));
        ziWuLine8Entries.add(new Entry((float) ziWuLine8[ziWuLine8.length - 1], lastIndex - dataHelper.getPadCount()));
        ziWuLine9Entries.add(new Entry((float) ziWuLine9[ziWuLine9.length - 1], lastIndex - dataHelper.getPadCount()));
        ziWuLine10Entries.add(new Entry((float) ziWuLine10[ziWuLine10.length - 1], lastIndex - dataHelper.getPadCount()));
        ziWuLine11Entries.add(new Entry((float) ziWuLine11[ziWuLine11.length - 1], lastIndex - dataHelper.getPadCount()));
        ziWuLine12Entries.add(new Entry((float) ziWuLine12[ziWuLine12.length - 1], lastIndex - dataHelper.getPadCount()));
        ziWuLine13Entries.add(new Entry((float) ziWuLine13[ziWuLine13.length - 1], lastIndex - dataHelper.getPadCount()));

        for (int i = 0; i < padCount; i++) {
            ziWuLineBarEntries.add(new BarEntry(1.0F, ziWuLineBarEntries.size() - 1 - i));
            ziWuLine1Entries.add(new Entry((float) ziWuLine1[ziWuLine1.length - 1], ziWuLine1Entries.size() - 1 - i));
            ziWuLine2Entries.add(new Entry((float) ziWuLine2[ziWuLine2.length - 1], ziWuLine2Entries.size() - 1 - i));
            ziWuLine3Entries.add(new Entry((float) ziWuLine3[ziWuLine3.length - 1], ziWuLine3Entries.size() - 1 - i));
            ziWuLine4Entries.add(new Entry((float) ziWuLine4[ziWuLine4.length - 1], ziWuLine4Entries.size() - 1 - i));
            ziWuLine5Entries.add(new Entry((float) ziWuLine5[ziWuLine5.length - 1], ziWuLine5Entries.size() - 1 - i));
            ziWuLine6Entries.add(new Entry((float) ziWuLine6[ziWuLine6.length - 1], ziWuLine6Entries.size() - 1 - i));
            ziWuLine7Entries.add(new Entry((float) ziWuLine7[ziWuLine7.length - 1], ziWuLine7Entries.size() - 1 - i));
            ziWuLine8Entries.add(new Entry((float) ziWuLine8[ziWuLine8.length - 1], ziWuLine8Entries.size() - 1 - i));
            ziWuLine9Entries.add(new Entry((float) ziWuLine9[ziWuLine9.length - 1], ziWuLine9Entries.size() - 1 - i));
            ziWuLine10Entries.add(new Entry((float) ziWuLine10[ziWuLine10.length - 1], ziWuLine10Entries.size() - 1 - i));
            ziWuLine11Entries.add(new Entry((float) ziWuLine11[ziWuLine11.length - 1], ziWuLine11Entries.size() - 1 - i));
            ziWuLine12Entries.add(new Entry((float) ziWuLine12[ziWuLine12.length - 1], ziWuLine12Entries.size() - 1 - i));
            ziWuLine13Entries.add(new Entry((float) ziWuLine13[ziWuLine13.length - 1], ziWuLine13Entries.size() - 1 - i));
        }

        // Both flags are Boolean objects, and unboxing a null one throws NullPointerException. The
        // charts are refreshed only when neither flag is set.
        if (!hasTrendLines && !isChartReady) {
            refreshCharts();
        }
    }
}
