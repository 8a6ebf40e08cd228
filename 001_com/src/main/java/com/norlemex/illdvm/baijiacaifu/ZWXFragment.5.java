package com.norlemex.illdvm.baijiacaifu;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.myEntryData;
import com.jalneno.stocklib.StockIndex;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that draws a candle chart with moving averages, a volume bar series and the lines
 * computed by StockIndex.CalcZiWuLine, and builds the JSON body used to request its bars.
 */
public class ZWXFragment extends BaseWhiteFragment implements View.OnClickListener {

    /**
     * Selects the request fields in buildRequestJson: 1 to 3 set "type", 4 to 8 set "Time", 9 to
     * 13 set "several_days"; any other value sends none of these.
     */
    private int chartMode;
    private String securityCode; //股票代码
    private RelativeLayout bottomPanelLayout; //下面

    private FlowLayout indicatorFlowLayout;  //指标参数
    private List<TextView> indicatorLabels;
    private List<TextView> candleValueTexts;


    private TextView ma30Text;
    private TextView labelText;
    private TextView detailText;
    private LinearLayout ma30Layout;
    private LinearLayout fullScreenLayout;
    private LinearLayout contentLayout;
    private ImageButton fullScreenButton;  //全屏显示

    private LinearLayout controlsLayout;

    private DataHelper dataHelper;

    private ArrayList<String> dateLabels;
    private ArrayList<Entry> closeEntries;
    private ArrayList<CandleEntry> candleEntries;
    private ArrayList<Entry> ma5Entries;
    private ArrayList<Entry> ma10Entries;
    private ArrayList<Entry> ma20Entries;
    private ArrayList<Entry> ma60Entries;
    private ArrayList<Entry> ma120Entries;
    private ArrayList<Entry> ma250Entries;
    private ArrayList<BarEntry> volumeBarEntries;
    private List<ArrayList<Entry>> indexLines;
    /**
     * One result array per entry of indexLines, rebuilt on every appendKLine call.
     */
    private List<double[]> indexResults;
    private double[] closePrices;
    private double[] closePrices2;
    private double[] highPrices;
    private double[] closePrices3;
    /**
     * Keyed by MA slot (5, 10, 20, 60, 120, 250); the value is the period used. A missing key or 0
     * leaves that MA series untouched in appendKLine.
     */
    private SparseArray<Integer> maPeriods = new SparseArray<>();
    private boolean hasValueLabels = false;

    private List<Integer> candleColors;
    private List<Integer> ma5Colors;
    private List<Integer> ma10Colors;
    private List<Integer> ma20Colors;
    private List<Integer> ma60Colors;
    private List<Integer> ma120Colors;
    private List<Integer> ma250Colors;


    private SegmentTabLayout segmentTabLayout;


    private String actionCode;

    // Replaces the last bar (and its padding entries) of every chart series with the given bean.
    private void appendKLine(KLineBean data, List<KLineBean> dataList, String riseFallColor) {
        // Every series ends with the last real bar followed by getPadCount() copies of it, so cut
        // = pad count + 1 entries are replaced at the tail of each list. Each list touched here
        // must already hold at least cut entries, or remove(size - 1) throws
        // IndexOutOfBoundsException.
        int cut = dataHelper.getPadCount() + 1;//补齐边白
        int removeCountIndex;

        //  分割数组 4条线
        closePrices = new double[dataList.size() - dataHelper.getPadCount()];  //数组的长度：动态初始化
        closePrices2 = new double[dataList.size() - dataHelper.getPadCount()];  //数组的长度：动态初始化
        highPrices = new double[dataList.size() - dataHelper.getPadCount()];
        closePrices3 = new double[dataList.size() - dataHelper.getPadCount()];
        int count;
        indexResults.clear();
        // If indexLines is empty, nothing is computed and every later loop over the lines does
        // nothing.
        for (count = 0; count < indexLines.size(); count++) {
            indexResults.add(new double[dataList.size() - dataHelper.getPadCount()]);
        }

        // Stops before the last real bar, whose slot is filled from data. closePrices takes opens,
        // closePrices2 closes, highPrices highs and closePrices3 lows, in the order CalcZiWuLine
        // receives them.
        for (count = 0; count < dataList.size() - 1 - dataHelper.getPadCount(); count++) {
            closePrices[count] = dataList.get(count).getOpen();
            closePrices2[count] = dataList.get(count).getClose();
            highPrices[count] = dataList.get(count).getHigh();
            closePrices3[count] = dataList.get(count).getLow();
        }
        closePrices[(dataList.size() - 1) - dataHelper.getPadCount()] = data.getOpen();
        closePrices2[(dataList.size() - 1) - dataHelper.getPadCount()] = data.getClose();
        highPrices[(dataList.size() - 1) - dataHelper.getPadCount()] = data.getHigh();
        closePrices3[(dataList.size() - 1) - dataHelper.getPadCount()] = data.getLow();
        for (count = 0; count < indexResults.size(); count++) {
            // count + 1 is passed as the line number; the array passed last is read back below as
            // the values for indexLines.get(count).
            new StockIndex().CalcZiWuLine(closePrices, closePrices2, highPrices, closePrices3, count + 1, indexResults.get(count));
        }

        // Must run before the removal below, which drops the element these amount and volume
        // values are read from.
        data.setAmountVal(dataList.get(dataList.size() - 1).getAmountVal());
        data.setVolumeVal(dataList.get(dataList.size() - 1).getVolumeVal());
        for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
            dataList.remove(dataList.size() - 1);
        }
        // The same data reference fills the real slot and every pad slot.
        for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
            dataList.add(data);
        }
        // Last pad position; index - getPadCount() is the real bar's position, e.g. 102 - 3 = 99.
        int index = dataList.size() - 1;

        for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
            dateLabels.remove(dateLabels.size() - 1);
        }
        for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
            dateLabels.add(data.getDate());
        }
        for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
            candleEntries.remove(candleEntries.size() - 1);
        }


        // One instance is shared by the real candle and all its pad copies. Only Qflag and
        // VirtualVolume take values from data; the other fields are set to fixed defaults.
        myEntryData myEntryData = new myEntryData();
        myEntryData.setZhong("0000");
        myEntryData.setDuan("0000");

        myEntryData.setRedH(0);
        myEntryData.setRedL(0);
        myEntryData.setYu(0);

        myEntryData.setLD(0);
        myEntryData.setBzt(0);
        myEntryData.setIntradayCloud(0);
        myEntryData.setMasterFinance(0);
        myEntryData.setZhangTing(0);
        myEntryData.setTouGu(0);
        myEntryData.setOpportunityRisk(0);


        myEntryData.setQflag(data.getAmountVal());
        myEntryData.setVirtualVolume(data.getMarketCap());
        myEntryData.setTwinkleID("");
        myEntryData.setVirtualLimitUpK("0");
        myEntryData.setVirtualLimitUpDraw("0");
        myEntryData.setDoubleGoldSTICKLINE("0");
        // The x index is the list size after removal, which is the real bar's position.
        candleEntries.add(new CandleEntry(candleEntries.size(), data.getHigh(), data.getLow(), data.getOpen(), data.getClose(),myEntryData));
        for (removeCountIndex = 0; removeCountIndex < dataHelper.getPadCount(); removeCountIndex++) {
            // size - 1 - removeCountIndex always evaluates to the real bar's position because the
            // size grows by one each pass. With the real bar at 99: pad 0 gets 100 - 1 - 0 = 99,
            // pad 1 gets 101 - 1 - 1 = 99. Pads overlap the real candle rather than extending the
            // axis.
            candleEntries.add(new CandleEntry(candleEntries.size() - 1 - removeCountIndex, data.getHigh(), data.getLow(), data.getOpen(), data.getClose(),myEntryData));
        }
        for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
            candleColors.remove(candleColors.size() - 1);
        }
        for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
            // by then the old colors are already removed.
            candleColors.add(Color.parseColor(riseFallColor));
        }
        int period;
        int cutPeriod;
        // A period of 0, or no entry for the key, skips this average and leaves its entries and
        // colors as they were.
        if (maPeriods.get(5, 0).intValue() != 0) {
            period = maPeriods.get(5, 0).intValue();
            cutPeriod = period - 1;
            // The average is drawn only once the real bar position reaches period - 1, that is,
            // when a full window exists. With period 5 and the real bar at 99, the window is
            // positions 95 to 99.
            if (index >= dataHelper.getPadCount() + cutPeriod) {
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma5Entries.remove(ma5Entries.size() - 1);
                }
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma5Colors.remove(ma5Colors.size() - 1);
                }
                ma5Entries.add(new Entry(averageClose(Integer.valueOf((index - dataHelper.getPadCount()) - cutPeriod), Integer.valueOf(index - dataHelper.getPadCount()), Integer.valueOf(period)), ma5Entries.size()));
                ma5Colors.add(Integer.valueOf(Color.parseColor("#ffe431")));
                for (removeCountIndex = 0; removeCountIndex < dataHelper.getPadCount(); removeCountIndex++) {
                    // Pads repeat the new average at the same x index and are transparent, so they
                    // keep the length without drawing.
                    ma5Entries.add(new Entry(ma5Entries.get(ma5Entries.size() - 1).getVal(), (ma5Entries.size() - 1) - removeCountIndex));
                    ma5Colors.add(Integer.valueOf(Color.parseColor("#00000000")));
                }
            } else {
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma5Entries.remove(ma5Entries.size() - 1);
                }
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma5Colors.remove(ma5Colors.size() - 1);
                }
                // With too few bars for a full window, a transparent placeholder at the open price
                // keeps the series the same length as the candles.
                ma5Entries.add(new Entry(data.getOpen(), ma5Entries.size()));
                ma5Colors.add(Integer.valueOf(Color.parseColor("#00000000")));
                for (removeCountIndex = 0; removeCountIndex < dataHelper.getPadCount(); removeCountIndex++) {
                    ma5Entries.add(new Entry(data.getOpen(), (ma5Entries.size() - 1) - removeCountIndex));
                    ma5Colors.add(Integer.valueOf(Color.parseColor("#00000000")));
                }
            }
        }
        // The same rules as the 5-slot average apply here and to the slots below.
        if (maPeriods.get(10, 0).intValue() != 0) {
            period = maPeriods.get(10, 0).intValue();
            cutPeriod = period - 1;
            if (index >= dataHelper.getPadCount() + cutPeriod) {
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma10Entries.remove(ma10Entries.size() - 1);
                }
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma10Colors.remove(ma10Colors.size() - 1);
                }
                ma10Entries.add(new Entry(averageClose(Integer.valueOf((index - dataHelper.getPadCount()) - cutPeriod), Integer.valueOf(index - dataHelper.getPadCount()), Integer.valueOf(period)), ma10Entries.size()));
                ma10Colors.add(Integer.valueOf(Color.parseColor("#31ccff")));
                for (removeCountIndex = 0; removeCountIndex < dataHelper.getPadCount(); removeCountIndex++) {
                    ma10Entries.add(new Entry(ma10Entries.get(ma10Entries.size() - 1).getVal(), (ma10Entries.size() - 1) - removeCountIndex));
                    ma10Colors.add(Integer.valueOf(Color.parseColor("#00000000")));
                }
            } else {
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma10Entries.remove(ma10Entries.size() - 1);
                }
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma10Colors.remove(ma10Colors.size() - 1);
                }
                ma10Entries.add(new Entry(data.getOpen(), ma10Entries.size()));
                ma10Colors.add(Integer.valueOf(Color.parseColor("#00000000")));
                for (removeCountIndex = 0; removeCountIndex < dataHelper.getPadCount(); removeCountIndex++) {
                    ma10Entries.add(new Entry(data.getOpen(), (ma10Entries.size() - 1) - removeCountIndex));
                    ma10Colors.add(Integer.valueOf(Color.parseColor("#00000000")));
                }
            }
        }
        if (maPeriods.get(20, 0).intValue() != 0) {
            period = maPeriods.get(20, 0).intValue();
            cutPeriod = period - 1;
            if (index >= dataHelper.getPadCount() + cutPeriod) {
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma20Entries.remove(ma20Entries.size() - 1);
                }
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma20Colors.remove(ma20Colors.size() - 1);
                }
                ma20Entries.add(new Entry(averageClose(Integer.valueOf((index - dataHelper.getPadCount()) - cutPeriod), Integer.valueOf(index - dataHelper.getPadCount()), Integer.valueOf(period)), ma20Entries.size()));
                ma20Colors.add(Integer.valueOf(Color.parseColor("#f64be4")));
                for (removeCountIndex = 0; removeCountIndex < dataHelper.getPadCount(); removeCountIndex++) {
                    ma20Entries.add(new Entry(ma20Entries.get(ma20Entries.size() - 1).getVal(), (ma20Entries.size() - 1) - removeCountIndex));
                    ma20Colors.add(Integer.valueOf(Color.parseColor("#00000000")));
                }
            } else {
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma20Entries.remove(ma20Entries.size() - 1);
                }
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma20Colors.remove(ma20Colors.size() - 1);
                }
                ma20Entries.add(new Entry(data.getOpen(), ma20Entries.size()));
                ma20Colors.add(Integer.valueOf(Color.parseColor("#00000000")));
                for (removeCountIndex = 0; removeCountIndex < dataHelper.getPadCount(); removeCountIndex++) {
                    ma20Entries.add(new Entry(data.getOpen(), (ma20Entries.size() - 1) - removeCountIndex));
                    ma20Colors.add(Integer.valueOf(Color.parseColor("#00000000")));
                }
            }
        }
        if (maPeriods.get(60, 0).intValue() != 0) {
            period = maPeriods.get(60, 0).intValue();
            cutPeriod = period - 1;
            if (index >= dataHelper.getPadCount() + cutPeriod) {
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma60Entries.remove(ma60Entries.size() - 1);
                }
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma60Colors.remove(ma60Colors.size() - 1);
                }
                ma60Entries.add(new Entry(averageClose(Integer.valueOf((index - dataHelper.getPadCount()) - cutPeriod), Integer.valueOf(index - dataHelper.getPadCount()), Integer.valueOf(period)), ma60Entries.size()));
                ma60Colors.add(Integer.valueOf(Color.parseColor("#534bf6")));
                for (removeCountIndex = 0; removeCountIndex < dataHelper.getPadCount(); removeCountIndex++) {
                    ma60Entries.add(new Entry(ma60Entries.get(ma60Entries.size() - 1).getVal(), (ma60Entries.size() - 1) - removeCountIndex));
                    ma60Colors.add(Integer.valueOf(Color.parseColor("#00000000")));
                }
            } else {
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma60Entries.remove(ma60Entries.size() - 1);
                }
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma60Colors.remove(ma60Colors.size() - 1);
                }
                ma60Entries.add(new Entry(data.getOpen(), ma60Entries.size()));
                ma60Colors.add(Integer.valueOf(Color.parseColor("#00000000")));
                for (removeCountIndex = 0; removeCountIndex < dataHelper.getPadCount(); removeCountIndex++) {
                    ma60Entries.add(new Entry(data.getOpen(), (ma60Entries.size() - 1) - removeCountIndex));
                    ma60Colors.add(Integer.valueOf(Color.parseColor("#00000000")));
                }
            }
        }
        if (maPeriods.get(120, 0).intValue() != 0) {
            period = maPeriods.get(120, 0).intValue();
            cutPeriod = period - 1;
            if (index >= dataHelper.getPadCount() + cutPeriod) {
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma120Entries.remove(ma120Entries.size() - 1);
                }
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma120Colors.remove(ma120Colors.size() - 1);
                }
                ma120Entries.add(new Entry(averageClose(Integer.valueOf((index - dataHelper.getPadCount()) - cutPeriod), Integer.valueOf(index - dataHelper.getPadCount()), Integer.valueOf(period)), ma120Entries.size()));
                ma120Colors.add(Integer.valueOf(Color.parseColor("#74f975")));
                for (removeCountIndex = 0; removeCountIndex < dataHelper.getPadCount(); removeCountIndex++) {
                    ma120Entries.add(new Entry(ma120Entries.get(ma120Entries.size() - 1).getVal(), (ma120Entries.size() - 1) - removeCountIndex));
                    ma120Colors.add(Integer.valueOf(Color.parseColor("#00000000")));
                }
            } else {
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma120Entries.remove(ma120Entries.size() - 1);
                }
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma120Colors.remove(ma120Colors.size() - 1);
                }
                ma120Entries.add(new Entry(data.getOpen(), ma120Entries.size()));
                ma120Colors.add(Integer.valueOf(Color.parseColor("#00000000")));
                for (removeCountIndex = 0; removeCountIndex < dataHelper.getPadCount(); removeCountIndex++) {
                    ma120Entries.add(new Entry(data.getOpen(), (ma120Entries.size() - 1) - removeCountIndex));
                    ma120Colors.add(Integer.valueOf(Color.parseColor("#00000000")));
                }
            }
        }
        if (maPeriods.get(250, 0).intValue() != 0) {
            period = maPeriods.get(250, 0).intValue();
            cutPeriod = period - 1;
            if (index >= dataHelper.getPadCount() + cutPeriod) {
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma250Entries.remove(ma250Entries.size() - 1);
                }
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma250Colors.remove(ma250Colors.size() - 1);
                }
                ma250Entries.add(new Entry(averageClose(Integer.valueOf((index - dataHelper.getPadCount()) - cutPeriod), Integer.valueOf(index - dataHelper.getPadCount()), Integer.valueOf(period)), ma250Entries.size()));
                ma250Colors.add(Integer.valueOf(Color.parseColor("#ed6a66")));
                for (removeCountIndex = 0; removeCountIndex < dataHelper.getPadCount(); removeCountIndex++) {
                    ma250Entries.add(new Entry(ma250Entries.get(ma250Entries.size() - 1).getVal(), (ma250Entries.size() - 1) - removeCountIndex));
                    ma250Colors.add(Integer.valueOf(Color.parseColor("#00000000")));
                }
            } else {
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma250Entries.remove(ma250Entries.size() - 1);
                }
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma250Colors.remove(ma250Colors.size() - 1);
                }
                ma250Entries.add(new Entry(data.getOpen(), ma250Entries.size()));
                ma250Colors.add(Integer.valueOf(Color.parseColor("#00000000")));
                for (removeCountIndex = 0; removeCountIndex < dataHelper.getPadCount(); removeCountIndex++) {
                    ma250Entries.add(new Entry(data.getOpen(), (ma250Entries.size() - 1) - removeCountIndex));
                    ma250Colors.add(Integer.valueOf(Color.parseColor("#00000000")));
                }
            }
        }
        for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
            closeEntries.remove(closeEntries.size() - 1);
        }
        // This series takes the high of the new bar, not the close.
        closeEntries.add(new Entry(data.getHigh(), closeEntries.size()));
        for (removeCountIndex = 0; removeCountIndex < dataHelper.getPadCount(); removeCountIndex++) {
            closeEntries.add(new Entry(data.getHigh(), (closeEntries.size() - 1) - removeCountIndex));
        }

        // Each pass drops one tail entry from the volume bars and from every indicator line, cut
        // entries in all.
        for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
            volumeBarEntries.remove(volumeBarEntries.size() - 1);
            for (int indexCount = 0; indexCount < indexLines.size(); indexCount++) { //一个一个删除
                indexLines.get(indexCount).remove(indexLines.get(indexCount).size() - 1);
            }
        }
        //每一条线都填一组
        volumeBarEntries.add(new BarEntry(1.0F, index - dataHelper.getPadCount()));
        // Each line takes the last slot of its result array, the one computed from data.
        for (int indexCount = 0; indexCount < indexLines.size(); indexCount++) {
            indexLines.get(indexCount).add(new Entry((float) indexResults.get(indexCount)[indexResults.get(indexCount).length - 1], index - dataHelper.getPadCount()));
        }
        for (removeCountIndex = 0; removeCountIndex < dataHelper.getPadCount(); removeCountIndex++) {
            // The volume value is fixed at 1.0F for the new bar and its pads; pad x indices
            // resolve to the real bar's position as for the candles.
            volumeBarEntries.add(new BarEntry(1.0F, (volumeBarEntries.size() - 1) - removeCountIndex));
            for (int cx = 0; cx < indexLines.size(); cx++) {
                indexLines.get(cx).add(new Entry((float) indexResults.get(cx)[indexResults.get(cx).length - 1], (indexLines.get(cx).size() - 1) - removeCountIndex));
            }
        }
        // Both label lists must hold at least indexLines.size() views; each label gets the newly
        // appended value of its line.
        if (hasValueLabels) {
            for (int indexCount = 0; indexCount < indexLines.size(); indexCount++) {
                String strtext=  myUntils.formatTwoDecimals(indexLines.get(indexCount).get(indexLines.get(indexCount).size() - 1).getVal());
                indicatorLabels.get(indexCount).setText(strtext);
                candleValueTexts.get(indexCount).setText(strtext);
            }
        }
        // Redraw only after every series and color list has been replaced, so that all stay the
        // same length.
        refreshCharts();
    }

    public String buildRequestJson() throws JSONException {
        JSONObject jSONObject = new JSONObject();
        // actionCode is kept in the field as well as sent.
        actionCode = KLineUntils.getRequestMethod(chartMode);
        Log.v("TAG", "2768=" + chartMode);
        jSONObject.put("action", actionCode);
        if (chartMode == 1) {
            jSONObject.put("type", "day");
        }
        if (chartMode == 2) {
            jSONObject.put("type", "week");
        }
        if (chartMode == 3) {
            jSONObject.put("type", "month");
        }
        // Modes 4 to 8 send 30, 60, 80, 90 and 120 as integers under "Time".
        if (chartMode == 4) {
            jSONObject.put("Time", 30);
        }
        if (chartMode == 5) {
            jSONObject.put("Time", 60);
        }
        if (chartMode == 6) {
            jSONObject.put("Time", 80);
        }
        if (chartMode == 7) {
            jSONObject.put("Time", 90);
        }
        if (chartMode == 8) {
            jSONObject.put("Time", 120);
        }
        if (chartMode == 9) {
            jSONObject.put("several_days", 2);
        }
        if (chartMode == 10) {
            jSONObject.put("several_days", 3);
        }
        if (chartMode == 11) {
            jSONObject.put("several_days", 4);
        }
        if (chartMode == 12) {
            jSONObject.put("several_days", 5);
        }
        if (chartMode == 13) {
            jSONObject.put("several_days", 10);
        }
        jSONObject.put("SecurityID", securityCode);
        // Sends "0" when no member_id is stored.
        jSONObject.put("member_id", BaseWhiteFragment.preferences.getString("member_id", "0"));
        // getActivity() must be non-null here, so call this only while the fragment is attached.
        jSONObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        Log.v("TAG", "2814=" + jSONObject.toString());
        return jSONObject.toString();
    }


    @Override
    protected void loadData() {
        // Skipped while fullScreenLayout is null; the other three views are used here without a
        // check.
        if (fullScreenLayout != null) {
            // The host must be a ZWXActivity, or the cast throws ClassCastException. When
            // getFlag() is true, the full-screen layout is shown, the indicator and bottom panels
            // are hidden, and the button shows the back icon.
            if (((ZWXActivity) getActivity()).getFlag()) {
                fullScreenLayout.setVisibility(View.VISIBLE);
                indicatorFlowLayout.setVisibility(View.GONE);
                bottomPanelLayout.setVisibility(View.GONE);
                fullScreenButton.setImageResource(R.mipmap.btn_ziwuxian_back);
            } else {
                fullScreenLayout.setVisibility(View.GONE);
                indicatorFlowLayout.setVisibility(View.VISIBLE);
                bottomPanelLayout.setVisibility(View.VISIBLE);
                fullScreenButton.setImageResource(R.mipmap.btn_ziwuxian_full);
            }
        }
    }



}
