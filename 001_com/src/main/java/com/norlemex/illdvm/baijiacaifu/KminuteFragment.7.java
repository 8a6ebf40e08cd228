package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.myEntryData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.jalneno.stocklib.StockIndex;
import com.norlemex.illdvm.baijiacaifu.custom.WaveView;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment holding the K-line chart series, with each series kept as parallel lists that
 * appendKLineBean refreshes in place.
 */
public class KminuteFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Keyed by moving-average period. A line is drawn only when get(period, 0) returns a nonzero
     * value, and that value is used as the window length.
     */
    private SparseArray<Integer> maPeriods = new SparseArray<>();
    private ArrayList<Entry> ma5Entries, ma10Entries, ma20Entries, ma60Entries, ma120Entries, ma250Entries, baseEntries,
            difEntries, deaEntries, kValues, dValues, jValues, indicatorEntries1, indicatorEntries2, indicatorEntries3, indicatorEntries4,
            indicatorEntries5, indicatorEntries6, indicatorEntries7, indicatorEntries8, indicatorEntries9, indicatorEntries10, indicatorEntries11,
            indicatorEntries12, indicatorEntries13, bollMidEntries,bollLowerEntries,bollUpperEntries;
    private ArrayList<BarEntry> barEntryListLeft, barEntries4, barEntryListTop, volumeEntries;
    private List<Integer> ma5Colors, ma10Colors, ma20Colors, ma60Colors, ma120Colors, ma250Colors, barColors;
    private List<Integer> barColorsList;
    private ArrayList<CandleEntry> candleEntries;
    private ArrayList<String> xLabels;
    private ArrayList<ILineDataSet> lineDataSets;
    private ArrayList<KLineBean> klineBeans;
    private DataHelper dataHelper;
    private WaveView loadingWave, kdjWaveView;
    private CombinedData combinedData;
    private Toast toast;
    /**
     * Rebuilt on every append. Each array covers only the real bars, with the padding copies at
     * the end of klineBeans left out.
     */
    private double[] highValues, closePrices, highPrices, closeValues, indicatorValues1, indicatorValues2, indicatorValues3, indicatorValues4, indicatorValues5, indicatorValues6, indicatorValues7, indicatorValues8, indicatorValues9, indicatorValues10, indicatorValues11, indicatorValues12, indicatorValues13;
    private boolean isLoaded = false;


    // Replaces the last bean and its padding copies with the given bean and rebuilds the tail of every chart series.
    private void appendKLineBean(KLineBean klineBean) {

        // The tail of every series holds one real point followed by padCount copies of it. Each
        // block below removes padCount + 1 items and appends padCount + 1, so every list keeps its
        // length and stays aligned with the others.
        int padCount = dataHelper.getPadCount();

        // Sized before klineBeans is touched. Example: 100 beans with padCount 3 give arrays of
        // length 97, where indices 0..95 are the existing bars and 96 is the new bean.
        highValues = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        closePrices = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        highPrices = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        closeValues = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        indicatorValues1 = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        indicatorValues2 = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        indicatorValues3 = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        indicatorValues4 = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        indicatorValues5 = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        indicatorValues6 = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        indicatorValues7 = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        indicatorValues8 = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        indicatorValues9 = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        indicatorValues10 = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        indicatorValues11 = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        indicatorValues12 = new double[this.klineBeans.size()-dataHelper.getPadCount()];
        indicatorValues13 = new double[this.klineBeans.size()-dataHelper.getPadCount()];


        // Stops one short of the last real bar, because that slot is filled from klineBean below.
        // The arrays receive open, close, high and low, in that order.
        for (int i = 0;i<this.klineBeans.size()-1-dataHelper.getPadCount();i++){
            highValues[i] = this.klineBeans.get(i).getOpen();
            closePrices[i] = this.klineBeans.get(i).getClose();
            highPrices[i] = this.klineBeans.get(i).getHigh();
            closeValues[i] = this.klineBeans.get(i).getLow();
        }

        // Index klineBeans.size() - 1 - padCount is the last real bar, which is the slot being
        // replaced.
        highValues[this.klineBeans.size()-1-dataHelper.getPadCount()] = klineBean.getOpen();
        closePrices[this.klineBeans.size()-1-dataHelper.getPadCount()] = klineBean.getClose();
        highPrices[this.klineBeans.size()-1-dataHelper.getPadCount()] = klineBean.getHigh();
        closeValues[this.klineBeans.size()-1-dataHelper.getPadCount()] = klineBean.getLow();

        // Each of the 13 modes gets its own StockIndex and its own output array, and the mode
        // number matches the array suffix. Only the last element of each output is used further
        // down.
        StockIndex stockIndex = new StockIndex();
        stockIndex.CalcZiWuLine(highValues,closePrices,highPrices,closeValues,1,indicatorValues1);

        stockIndex = new StockIndex();
        stockIndex.CalcZiWuLine(highValues,closePrices,highPrices,closeValues,2,indicatorValues2);

        stockIndex = new StockIndex();
        stockIndex.CalcZiWuLine(highValues,closePrices,highPrices,closeValues,3,indicatorValues3);

        stockIndex = new StockIndex();
        stockIndex.CalcZiWuLine(highValues,closePrices,highPrices,closeValues,4,indicatorValues4);

        stockIndex = new StockIndex();
        stockIndex.CalcZiWuLine(highValues,closePrices,highPrices,closeValues,5,indicatorValues5);

        stockIndex = new StockIndex();
        stockIndex.CalcZiWuLine(highValues,closePrices,highPrices,closeValues,6,indicatorValues6);


        stockIndex = new StockIndex();
        stockIndex.CalcZiWuLine(highValues,closePrices,highPrices,closeValues,7,indicatorValues7);

        stockIndex = new StockIndex();
        stockIndex.CalcZiWuLine(highValues,closePrices,highPrices,closeValues,8,indicatorValues8);

        stockIndex = new StockIndex();
        stockIndex.CalcZiWuLine(highValues,closePrices,highPrices,closeValues,9,indicatorValues9);

        stockIndex = new StockIndex();
        stockIndex.CalcZiWuLine(highValues,closePrices,highPrices,closeValues,10,indicatorValues10);

        stockIndex = new StockIndex();
        stockIndex.CalcZiWuLine(highValues,closePrices,highPrices,closeValues,11,indicatorValues11);

        stockIndex = new StockIndex();
        stockIndex.CalcZiWuLine(highValues,closePrices,highPrices,closeValues,12,indicatorValues12);

        stockIndex = new StockIndex();
        stockIndex.CalcZiWuLine(highValues,closePrices,highPrices,closeValues,13,indicatorValues13);

        // ArrayList.remove(-1) throws, so klineBeans and every series below must already hold at
        // least padCount + 1 items.
        for (int i = 0; i < padCount + 1; i++) {
            klineBeans.remove(klineBeans.size() - 1);
        }
        for (int i = 0; i < padCount + 1; i++) {
            klineBeans.add(klineBean);
        }
        // daArSize - padCount is the x index of the real last bar. Example: 100 beans with
        // padCount 3 give daArSize 99 and a real index of 96.
        int daArSize = this.klineBeans.size()-1;
        for (int i = 0; i < padCount + 1; i++) {
            xLabels.remove(xLabels.size() - 1);
        }
        for (int i = 0; i < padCount + 1; i++) {
            xLabels.add(klineBean.getDate());
        }
        for (int i = 0; i < padCount + 1; i++) {
            volumeEntries.remove(volumeEntries.size() - 1);
        }
        // After the removals, size() equals the real bar's x index. In the loop, size() and i both
        // grow by one per pass, so size() - 1 - i stays equal to that same index. Every padding
        // copy therefore shares the real bar's x.
        volumeEntries.add(new BarEntry(klineBean.getVolume(), volumeEntries.size(), klineBean.getMarketCap()));
        for (int i = 0; i < padCount; i++) {
            volumeEntries.add(new BarEntry(klineBean.getVolume(), volumeEntries.size() - 1 - i, klineBean.getMarketCap()));
        }

        for (int i = 0; i < padCount + 1; i++) {
            barColors.remove(barColors.size() - 1);
            barColorsList.remove(barColorsList.size() - 1);

        }

        // Open above close gives green and open below close gives red. An equal open and close
        // repeats the previous color, so at least one color must survive the removal above.
        for (int i = 0; i < padCount + 1; i++) {

            if (klineBean.getOpen() > klineBean.getClose()) {
                barColors.add(Color.parseColor("#2eba80"));
                barColorsList.add(Color.parseColor("#2eba80"));
            } else if (klineBean.getOpen() < klineBean.getClose()) {
                barColors.add(Color.parseColor("#ea4444"));
                barColorsList.add(Color.parseColor("#ea4444"));
            } else {
                barColors.add(barColors.get(barColors.size() - 1));
                barColorsList.add(barColorsList.get(barColorsList.size() - 1));
            }
        }

        for (int i = 0; i < padCount + 1; i++) {
            candleEntries.remove(candleEntries.size() - 1);
        }
        myEntryData myEntryData=new myEntryData();
        myEntryData myEntryData1=new myEntryData();
        myEntryData.setZhong("0000");
        myEntryData.setDuan("0000");
        myEntryData.setRedH(0);
        myEntryData.setRedL(0);
        myEntryData.setYu(0);
        myEntryData.setLD(0);
        myEntryData.setBzt(0);

        myEntryData1.setZhong("0000");
        myEntryData1.setDuan("0000");
        myEntryData1.setRedH(0);
        myEntryData1.setRedL(0);
        myEntryData1.setYu(0);
        myEntryData1.setLD(0);
        myEntryData1.setBzt(0);

        // Placed at size(), which is the real bar's x index. The padding candles below land on
        // that same index, by the same arithmetic as the volume bars.
        candleEntries.add(new CandleEntry(candleEntries.size(), Float.parseFloat(String.valueOf(klineBean.getHigh())), Float.parseFloat(String.valueOf(klineBean.getLow()))
                , Float.parseFloat(String.valueOf(klineBean.getOpen())), Float.parseFloat(String.valueOf(klineBean.getClose())), myEntryData));
        for (int i = 0; i < padCount; i++) {
            candleEntries.add(new CandleEntry(candleEntries.size()-1-i, Float.parseFloat(String.valueOf(klineBean.getHigh())), Float.parseFloat(String.valueOf(klineBean.getLow()))
                    , Float.parseFloat(String.valueOf(klineBean.getOpen())), Float.parseFloat(String.valueOf(klineBean.getClose())), myEntryData));

        }


        //添加MA均线数据
        //MA5
        if (maPeriods.get(5,0) != 0) {
            // With fewer than maValue real bars, the average has no full window.
            int maValue = maPeriods.get(5,0);
            for (int i = 0; i < padCount + 1; i++) {
                ma5Entries.remove(ma5Entries.size() - 1);
                ma5Colors.remove(ma5Colors.size() - 1);
            }
            //防止越界
            if(daArSize>=maValue-1+dataHelper.getPadCount()) {
                ma5Entries.add(new Entry(averageClose(daArSize - dataHelper.getPadCount() - (maValue - 1), daArSize - dataHelper.getPadCount(), maValue), ma5Entries.size()));
                // Only the real point is colored. The padding copies are transparent, so the line
                // does not extend over them.
                ma5Colors.add(Color.parseColor("#ffe431"));
                for (int i = 0; i < padCount; i++) {
                    ma5Entries.add(new Entry(ma5Entries.get(ma5Entries.size() - 1).getVal(), ma5Entries.size() - 1 - i));
                    ma5Colors.add(Color.parseColor("#00000000"));
                }
            }else {
                // When there is no full window, the open price holds the slot and every point is
                // transparent, so nothing is drawn for it.
                ma5Entries.add(new Entry(klineBean.getOpen(), ma5Entries.size()));
                ma5Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma5Entries.add(new Entry(klineBean.getOpen(), ma5Entries.size() - 1 - i));
                    ma5Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
        //MA10
        if (maPeriods.get(10,0) != 0) {
            // Same rules as MA5, with the period stored under key 10.
            int maValue = maPeriods.get(10,0);
            for (int i = 0; i < padCount + 1; i++) {
                ma10Entries.remove(ma10Entries.size() - 1);
                ma10Colors.remove(ma10Colors.size() - 1);
            }
            //防止越界
            if(daArSize>=maValue-1+dataHelper.getPadCount()) {
                ma10Entries.add(new Entry(averageClose(daArSize - dataHelper.getPadCount() - (maValue - 1), daArSize - dataHelper.getPadCount(), maValue), ma10Entries.size()));
                ma10Colors.add(Color.parseColor("#31ccff"));
                for (int i = 0; i < padCount; i++) {
                    ma10Entries.add(new Entry(ma10Entries.get(ma10Entries.size() - 1).getVal(), ma10Entries.size() - 1 - i));
                    ma10Colors.add(Color.parseColor("#00000000"));
                }
            }else {
                ma10Entries.add(new Entry(klineBean.getOpen(), ma10Entries.size()));
                ma10Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma10Entries.add(new Entry(klineBean.getOpen(), ma10Entries.size() - 1 - i));
                    ma10Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
        //MA20
        if (maPeriods.get(20,0) != 0) {
            // Same rules as MA5, with the period stored under key 20.
            int maValue = maPeriods.get(20,0);
            for (int i = 0; i < padCount + 1; i++) {
                ma20Entries.remove(ma20Entries.size() - 1);
                ma20Colors.remove(ma20Colors.size() - 1);
            }
            //防止越界
            if(daArSize>=maValue-1+dataHelper.getPadCount()) {
                ma20Entries.add(new Entry(averageClose(daArSize - dataHelper.getPadCount() - (maValue - 1), daArSize - dataHelper.getPadCount(), maValue), ma20Entries.size()));
                ma20Colors.add(Color.parseColor("#f64be4"));
                for (int i = 0; i < padCount; i++) {
                    ma20Entries.add(new Entry(ma20Entries.get(ma20Entries.size() - 1).getVal(), ma20Entries.size() - 1 - i));
                    ma20Colors.add(Color.parseColor("#00000000"));
                }
            }else {
                ma20Entries.add(new Entry(klineBean.getOpen(), ma20Entries.size()));
                ma20Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma20Entries.add(new Entry(klineBean.getOpen(), ma20Entries.size() - 1 - i));
                    ma20Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
        //MA60
        if (maPeriods.get(60,0) != 0) {
            // Same rules as MA5, with the period stored under key 60.
            int maValue = maPeriods.get(60,0);
            for (int i = 0; i < padCount + 1; i++) {
                ma60Entries.remove(ma60Entries.size() - 1);
                ma60Colors.remove(ma60Colors.size() - 1);
            }
            //防止越界
            if(daArSize>=maValue-1+dataHelper.getPadCount()) {
                ma60Entries.add(new Entry(averageClose(daArSize - dataHelper.getPadCount() - (maValue - 1), daArSize - dataHelper.getPadCount(), maValue), ma60Entries.size()));
                ma60Colors.add(Color.parseColor("#534bf6"));
                for (int i = 0; i < padCount; i++) {
                    ma60Entries.add(new Entry(ma60Entries.get(ma60Entries.size() - 1).getVal(), ma60Entries.size() - 1 - i));
                    ma60Colors.add(Color.parseColor("#00000000"));
                }
            }else {
                ma60Entries.add(new Entry(klineBean.getOpen(), ma60Entries.size()));
                ma60Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma60Entries.add(new Entry(klineBean.getOpen(), ma60Entries.size() - 1 - i));
                    ma60Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
        //MA120
        if (maPeriods.get(120,0) != 0) {
            // Same rules as MA5, with the period stored under key 120.
            int maValue = maPeriods.get(120,0);
            for (int i = 0; i < padCount + 1; i++) {
                ma120Entries.remove(ma120Entries.size() - 1);
                ma120Colors.remove(ma120Colors.size() - 1);
            }
            //防止越界
            if(daArSize>=maValue-1+dataHelper.getPadCount()) {
                ma120Entries.add(new Entry(averageClose(daArSize - dataHelper.getPadCount() - (maValue - 1), daArSize - dataHelper.getPadCount(), maValue), ma120Entries.size()));
                ma120Colors.add(Color.parseColor("#74f975"));
                for (int i = 0; i < padCount; i++) {
                    ma120Entries.add(new Entry(ma120Entries.get(ma120Entries.size() - 1).getVal(), ma120Entries.size() - 1 - i));
                    ma120Colors.add(Color.parseColor("#00000000"));
                }
            }else {
                ma120Entries.add(new Entry(klineBean.getOpen(), ma120Entries.size()));
                ma120Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma120Entries.add(new Entry(klineBean.getOpen(), ma120Entries.size() - 1 - i));
                    ma120Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
        //MA250
        if (maPeriods.get(250,0) != 0) {
            // Same rules as MA5, with the period stored under key 250.
            int maValue = maPeriods.get(250,0);
            for (int i = 0; i < padCount + 1; i++) {
                ma250Entries.remove(ma250Entries.size() - 1);
                ma250Colors.remove(ma250Colors.size() - 1);
            }
            //防止越界
            if(daArSize>=maValue-1+dataHelper.getPadCount()) {
                ma250Entries.add(new Entry(averageClose(daArSize - dataHelper.getPadCount() - (maValue - 1), daArSize - dataHelper.getPadCount(), maValue), ma250Entries.size()));
                ma250Colors.add(Color.parseColor("#ed6a66"));
                for (int i = 0; i < padCount; i++) {
                    ma250Entries.add(new Entry(ma250Entries.get(ma250Entries.size() - 1).getVal(), ma250Entries.size() - 1 - i));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            }else {
                ma250Entries.add(new Entry(klineBean.getOpen(), ma250Entries.size()));
                ma250Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < padCount; i++) {
                    ma250Entries.add(new Entry(klineBean.getOpen(), ma250Entries.size() - 1 - i));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            }
        }


        //添加Base基线
        for (int i = 0; i < padCount + 1; i++) {
            // The base line follows the high of the new bar, and it is repeated on the padding
            // points.
            baseEntries.remove(baseEntries.size() - 1);
        }
        baseEntries.add(new Entry(klineBean.getHigh(), baseEntries.size()));
        for (int i = 0; i < padCount; i++) {
            baseEntries.add(new Entry(klineBean.getHigh(), baseEntries.size() - i - 1));
        }

        //Boll均线数据  MA20
        //防止越界
        if (daArSize >= 19+dataHelper.getPadCount()) {
            //移除旧数据
            for (int i = 0; i < padCount + 1; i++) {
                // Removal happens only inside the 20-bar guard. With fewer than 20 real bars the
                // three Boll lists are left unchanged, so they may be shorter than the other
                // series.
                bollMidEntries.remove(bollMidEntries.size() - 1);
                bollLowerEntries.remove(bollLowerEntries.size() - 1);
                bollUpperEntries.remove(bollUpperEntries.size() - 1);

            }
            // The middle band is the 20-bar average of closes ending at the real bar.
            bollMidEntries.add(new Entry(averageClose(daArSize - dataHelper.getPadCount() - (20 - 1), daArSize - dataHelper.getPadCount(), 20), bollMidEntries.size()));

            float stdDev=calcStdDev(daArSize - dataHelper.getPadCount() -(20 - 1), daArSize,averageClose(daArSize - dataHelper.getPadCount() - (20 - 1), daArSize - dataHelper.getPadCount(), 20));

            // The lower and upper bands sit 2 * stdDev below and above the middle band, at the
            // real bar's x. Their padding copies are also placed at that x.
            bollLowerEntries.add(new Entry(averageClose(daArSize - dataHelper.getPadCount() - (20 - 1), daArSize - dataHelper.getPadCount(), 20)-2*stdDev, daArSize - dataHelper.getPadCount()));
            bollUpperEntries.add(new Entry(averageClose(daArSize - dataHelper.getPadCount() - (20 - 1), daArSize - dataHelper.getPadCount(), 20)+2*stdDev, daArSize - dataHelper.getPadCount()));

            for (int i = 0; i < padCount; i++) {
                bollMidEntries.add(new Entry(bollMidEntries.get(bollMidEntries.size() - 1).getVal(), bollMidEntries.size() - 1 - i));
                bollLowerEntries.add(new Entry(bollLowerEntries.get(bollLowerEntries.size() - 1).getVal(),  daArSize - dataHelper.getPadCount()));
                bollUpperEntries.add(new Entry(bollUpperEntries.get(bollUpperEntries.size() - 1).getVal(),  daArSize - dataHelper.getPadCount()));
            }
        }

        //添加差离数据
        for (int i = 0; i < padCount + 1; i++) {
            // All three lists lose padCount + 1 items, but only barEntryListLeft is appended to
            // directly here.
            barEntryListLeft.remove(barEntryListLeft.size() - 1);
            difEntries.remove(difEntries.size() - 1);
            deaEntries.remove(deaEntries.size() - 1);
        }
        // The bar value comes from addMacdPointAlt for the new close at the real bar's index.
        barEntryListLeft.add(new BarEntry(addMacdPointAlt(klineBean.getClose(),daArSize-dataHelper.getPadCount()), barEntryListLeft.size()));
        for (int i = 0; i < padCount; i++) {
            barEntryListLeft.add(new BarEntry(barEntryListLeft.get(barEntryListLeft.size()-1).getVal(), barEntryListLeft.size() - 1 - i));
            // The copies repeat whatever is last in difEntries and deaEntries at this point, so
            // the real points must be appended before this loop.
            difEntries.add(new Entry(difEntries.get(difEntries.size() - 1).getVal(), difEntries.size() - 1 - i));
            deaEntries.add(new Entry(deaEntries.get(deaEntries.size() - 1).getVal(), deaEntries.size() - 1 - i));
        }

        for (int i = 0; i < padCount + 1; i++) {
            kValues.remove(kValues.size() - 1);
            dValues.remove(dValues.size() - 1);
            jValues.remove(jValues.size() - 1);
            barEntries4.remove(barEntries4.size() - 1);

        }
        // Called after the removals, so the new K, D and J points take the slots just freed. The
        // padding copies below repeat the last value of each list.
        addKdjPointLast(klineBean.getClose(),daArSize-dataHelper.getPadCount());
        // A constant value of 1 is placed at the real bar's x.
        barEntries4.add(new BarEntry(1, daArSize-dataHelper.getPadCount()));
        for (int i = 0; i < padCount; i++) {
            kValues.add(new Entry(kValues.get(kValues.size() - 1).getVal(), kValues.size() - 1 - i));
            dValues.add(new Entry(dValues.get(dValues.size() - 1).getVal(), dValues.size() - 1 - i));
            jValues.add(new Entry(jValues.get(jValues.size() - 1).getVal(), jValues.size() - 1 - i));
            barEntries4.add(new BarEntry(1, barEntries4.size() - 1 - i));

        }


        // The thirteen indicator lists and barEntryListTop are trimmed together so that they stay
        // the same length.
        for (int i = 0; i < padCount + 1; i++) {
            barEntryListTop.remove(barEntryListTop.size() - 1);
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


        barEntryListTop.add(new BarEntry(1,daArSize-dataHelper.getPadCount()));
        // The last element of each output array belongs to the new bean, because its prices were
        // written into the final slot.
        indicatorEntries1.add(new Entry((float)indicatorValues1[indicatorValues1.length-1], daArSize-dataHelper.getPadCount()));
        indicatorEntries2.add(new Entry((float)indicatorValues2[indicatorValues2.length-1], daArSize-dataHelper.getPadCount()));
        indicatorEntries3.add(new Entry((float)indicatorValues3[indicatorValues3.length-1], daArSize-dataHelper.getPadCount()));
        indicatorEntries4.add(new Entry((float)indicatorValues4[indicatorValues4.length-1], daArSize-dataHelper.getPadCount()));
        indicatorEntries5.add(new Entry((float)indicatorValues5[indicatorValues5.length-1], daArSize-dataHelper.getPadCount()));
        indicatorEntries6.add(new Entry((float)indicatorValues6[indicatorValues6.length-1], daArSize-dataHelper.getPadCount()));
        indicatorEntries7.add(new Entry((float)indicatorValues7[indicatorValues7.length-1], daArSize-dataHelper.getPadCount()));
        indicatorEntries8.add(new Entry((float)indicatorValues8[indicatorValues8.length-1], daArSize-dataHelper.getPadCount()));
        indicatorEntries9.add(new Entry((float)indicatorValues9[indicatorValues9.length-1], daArSize-dataHelper.getPadCount()));
        indicatorEntries10.add(new Entry((float)indicatorValues10[indicatorValues10.length-1], daArSize-dataHelper.getPadCount()));
        indicatorEntries11.add(new Entry((float)indicatorValues11[indicatorValues11.length-1], daArSize-dataHelper.getPadCount()));
        indicatorEntries12.add(new Entry((float)indicatorValues12[indicatorValues12.length-1], daArSize-dataHelper.getPadCount()));
        indicatorEntries13.add(new Entry((float)indicatorValues13[indicatorValues13.length-1], daArSize-dataHelper.getPadCount()));
        for (int i = 0; i < padCount; i++) {
            // Padding copies reuse the same final indicator value. By the size() - 1 - i
            // arithmetic, they also share the real bar's x.
            barEntryListTop.add(new BarEntry(1, barEntryListTop.size() - 1 - i));
            indicatorEntries1.add(new Entry((float)indicatorValues1[indicatorValues1.length-1], indicatorEntries1.size() - 1 - i));
            indicatorEntries2.add(new Entry((float)indicatorValues2[indicatorValues2.length-1], indicatorEntries2.size() - 1 - i));
            indicatorEntries3.add(new Entry((float)indicatorValues3[indicatorValues3.length-1], indicatorEntries3.size() - 1 - i));
            indicatorEntries4.add(new Entry((float)indicatorValues4[indicatorValues4.length-1], indicatorEntries4.size() - 1 - i));
            indicatorEntries5.add(new Entry((float)indicatorValues5[indicatorValues5.length-1], indicatorEntries5.size() - 1 - i));
            indicatorEntries6.add(new Entry((float)indicatorValues6[indicatorValues6.length-1], indicatorEntries6.size() - 1 - i));
            indicatorEntries7.add(new Entry((float)indicatorValues7[indicatorValues7.length-1], indicatorEntries7.size() - 1 - i));
            indicatorEntries8.add(new Entry((float)indicatorValues8[indicatorValues8.length-1], indicatorEntries8.size() - 1 - i));
            indicatorEntries9.add(new Entry((float)indicatorValues9[indicatorValues9.length-1], indicatorEntries9.size() - 1 - i));
            indicatorEntries10.add(new Entry((float)indicatorValues10[indicatorValues10.length-1], indicatorEntries10.size() - 1 - i));
            indicatorEntries11.add(new Entry((float)indicatorValues11[indicatorValues11.length-1], indicatorEntries11.size() - 1 - i));
            indicatorEntries12.add(new Entry((float)indicatorValues12[indicatorValues12.length-1], indicatorEntries12.size() - 1 - i));
            indicatorEntries13.add(new Entry((float)indicatorValues13[indicatorValues13.length-1], indicatorEntries13.size() - 1 - i));

        }
        // Called only after every series has its full tail again, so the charts never see lists of
        // mismatched length.
        refreshAllCharts();

    }

}
