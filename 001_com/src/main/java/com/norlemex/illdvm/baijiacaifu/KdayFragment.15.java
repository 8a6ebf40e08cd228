package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norlemex.illdvm.baijiacaifu.custom.WaveView;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import java.util.ArrayList;
import java.util.List;

public class KdayFragment extends BaseFragment implements View.OnClickListener {

    private ArrayList<Entry> ma60s;
    private TextView dataText43;
    private CombinedData mainCombinedData;
    private ArrayList<Entry> ma120s;
    private TextView dataText44;
    private ArrayList<Entry> ma250s;
    private CandleDataSet candleDataSet;
    private CombinedChart candleChart;
    private CombinedChart combineChart;
    private CombinedData combinedDatas;
    private BarDataSet bardataset;
    private List<Integer> barcolors;
    private int MoveIndex;
    private ArrayList<BarEntry> bart545s;
    private BarData bardata;
    private List<Integer> colors5;
    private List<Integer> colors10;
    private List<Integer> colors20;
    private List<Integer> colors60;
    private ArrayList<ILineDataSet> dingyang;
    private ArrayList<KLineBean> kLineBeans;
    private List<Integer> colors120;
    private LineData linedata;
    private ArrayList<KLineBean> weekBeanList;
    private List<Integer> colors250;
    private ArrayList<Entry> c5s;
    private ArrayList<Entry> c10s;
    private TextView dataText11;
    private TextView infoTitleText;
    private TextView dataText13;
    private RelativeLayout rootLayout;
    private TextView dataText15;
    private CombinedChart combineChart4;
    private CombinedData combinedData4;
    private TextView infoValueText;
    private RelativeLayout loadingLayout;
    private WaveView waveView;
    private BarDataSet bardataset4;
    private TextView loadingText;
    private ArrayList<BarEntry> bart54045s;
    private BarData bardata4;
    private ArrayList<ILineDataSet> shuju34;
    private List<Chart> chartList;
    private LineData linedata4;
    private TextView tipText;
    private ArrayList<Entry> avgOneEntries;
    private ArrayList<Entry> avgTwoEntries;
    private ArrayList<Entry> ma5s;
    private ArrayList<Entry> avgThreeEntries;
    private String stockCode;
    private ArrayList<CandleEntry> candleEntries;
    private ArrayList<Entry> ma10s;
    private TextView dataText41;
    private ArrayList<String> lables;
    private ArrayList<Entry> ma20s;
    private TextView dataText42;
    private RelativeLayout highlightPanel;

    private float fuJiuValue = 1; //前复权因子

    private int adjType = 0; //  0 不复权 1 前复权
    private SparseArray<Integer> maPeriodSparse = new SparseArray<Integer>();

    private int changLinePeriod;
    private int difLinePeriod;
    private int deaLinePeriod;

    private int kPeriod;
    private int dPeriod;
    private int kdjN3;

    /**
     * Builds weekBeanList, the forward-adjusted (前复权) copy of kLineBeans, and draws it. It
     * requires both lists to be non-null. kLineBeans is never modified: scaled prices go into new
     * beans.
     */
    protected void preFuQuan() {
        // Reset on every call so the factor doesn't keep compounding from an earlier run.
        fuJiuValue = 1;
        // A non-empty weekBeanList is reused as it is. It has to be cleared whenever kLineBeans is
        // replaced, or the chart shows the old adjusted data.
        if (weekBeanList.size() > 0) {
            // 已有前复权数据 直接绘制图表

            loadYData(weekBeanList, 0);
            moveToIndex(MoveIndex);
        } else if (kLineBeans.size() > 0) {
            // Walks from the newest bar to the oldest, so the factor built up from later price
            // gaps has already been applied by the time each older bar is scaled.
            for (int i = kLineBeans.size() - 1; i >= 0; i--) {

                // 最后两条和第一条数据直接加入 其余数据按复权因子调整
                    if (i > kLineBeans.size() - 3) {
                    weekBeanList.add(kLineBeans.get(i));
                } else if (i == 0) {
                    // Index 0 is handled on its own. This keeps every index that reaches the else
                    // branch at 1 or above, so get(i - 1) below stays in range.
                    weekBeanList.add(0, kLineBeans.get(i));
                } else {
                    // Copies every field unchanged except open, high, low, close and prevClose,
                    // which are multiplied by fuJiuValue.
                    KLineBean bean = new KLineBean();
                    //实例化bean的属性
                    bean.setNameSuffix(kLineBeans.get(i).getNameSuffix());
                    bean.setTimeText(kLineBeans.get(i).getTimeText());
                    bean.setMa5(kLineBeans.get(i).getMa5());
                    bean.setMa10(kLineBeans.get(i).getMa10());
                    bean.setMa20(kLineBeans.get(i).getMa20());
                    bean.setMa30(kLineBeans.get(i).getMa30());
                    bean.setMa60(kLineBeans.get(i).getMa60());
                    bean.setMa120(kLineBeans.get(i).getMa120());
                    bean.setMa250(kLineBeans.get(i).getMa250());
                    bean.setAliasCode(kLineBeans.get(i).getAliasCode());
                    bean.setVolMa5(kLineBeans.get(i).getVolMa5());
                    bean.setExtraTag(kLineBeans.get(i).getExtraTag());
                    bean.setMacdDea(kLineBeans.get(i).getMacdDea());
                    bean.setMacdDif(kLineBeans.get(i).getMacdDif());
                    bean.setKValue(kLineBeans.get(i).getKValue());
                    bean.setMacd(kLineBeans.get(i).getMacd());
                    bean.setExtraInfo(kLineBeans.get(i).getExtraInfo());

                    bean.setCode(kLineBeans.get(i).getCode());
                    bean.setIndustry(kLineBeans.get(i).getIndustry());
                    // Scaling uses the factor from before this bar's own gap check. A gap at bar i
                    // only affects bars i - 1 and older.
                    bean.setClose(kLineBeans.get(i).getClose() * fuJiuValue);
                    bean.setDate(kLineBeans.get(i).getDate());
                    bean.setHigh(kLineBeans.get(i).getHigh() * fuJiuValue);
                    bean.setLow(kLineBeans.get(i).getLow() * fuJiuValue);
                    bean.setOpen(kLineBeans.get(i).getOpen() * fuJiuValue);
                    bean.setPrevClose(kLineBeans.get(i).getPrevClose() * fuJiuValue);
                    bean.setVolume(kLineBeans.get(i).getVolume());
                    bean.setPeriod(kLineBeans.get(i).getPeriod());
                    bean.setPeriodName(kLineBeans.get(i).getPeriodName());
                    bean.setDayOfWeek(kLineBeans.get(i).getDayOfWeek());
                    bean.setCode2(KLineUntils.nullToZero(kLineBeans.get(i).getCode2()));
                    bean.setTitleText(kLineBeans.get(i).getTitleText());
                    bean.setPinyin(kLineBeans.get(i).getPinyin());
                    bean.setAlias(kLineBeans.get(i).getAlias());
                    bean.setLabel(KLineUntils.nullToZero(kLineBeans.get(i).getLabel()));
                    bean.setSubtitle(kLineBeans.get(i).getSubtitle());
                    bean.setExchange(kLineBeans.get(i).getExchange());
                    bean.setTradeUnit(kLineBeans.get(i).getTradeUnit());
                    bean.setCurrency(kLineBeans.get(i).getCurrency());
                    bean.setSector(kLineBeans.get(i).getSector());
                    bean.setMarket(kLineBeans.get(i).getMarket());
                    bean.setRegion(kLineBeans.get(i).getRegion());
                    bean.setBoard(kLineBeans.get(i).getBoard());
                    bean.setIndexCode(kLineBeans.get(i).getIndexCode());
                    bean.setIndustryCode(kLineBeans.get(i).getIndustryCode());
                    bean.setIndexName(kLineBeans.get(i).getIndexName());
                    bean.setStockName(kLineBeans.get(i).getStockName());
                    bean.setAmountText(kLineBeans.get(i).getAmountText());
                    bean.setPeriodTag(kLineBeans.get(i).getPeriodTag());
                    bean.setYearTag(kLineBeans.get(i).getYearTag());
                    bean.setWeekTag(kLineBeans.get(i).getWeekTag());
                    bean.setRemark(kLineBeans.get(i).getRemark());
                    bean.setNote(kLineBeans.get(i).getNote());
                    bean.setPriceText(kLineBeans.get(i).getPriceText());
                    bean.setAmountVal(kLineBeans.get(i).getAmountVal());
                    bean.setVolumeVal(kLineBeans.get(i).getVolumeVal());
                    bean.setMarketCap(kLineBeans.get(i).getMarketCap());
                    bean.setChangeText(kLineBeans.get(i).getChangeText());
                    bean.setRateText(kLineBeans.get(i).getRateText());
                    bean.setTurnoverText(kLineBeans.get(i).getTurnoverText());
                    bean.setPe(kLineBeans.get(i).getPe());
                    bean.setPb(kLineBeans.get(i).getPb());
                    bean.setTradingStatus(kLineBeans.get(i).getTradingStatus());
                    bean.setTurnoverRate(kLineBeans.get(i).getTurnoverRate());
                    bean.setTotalShares(kLineBeans.get(i).getTotalShares());
                    bean.setSellPrice(kLineBeans.get(i).getSellPrice());
                    bean.setBuyPrice(kLineBeans.get(i).getBuyPrice());
                    bean.setLimitUp(kLineBeans.get(i).getLimitUp());
                    bean.setLimitDown(kLineBeans.get(i).getLimitDown());
                    bean.setTradeCount(kLineBeans.get(i).getTradeCount());
                    bean.setDateLabel(kLineBeans.get(i).getDateLabel());
                    bean.setTimeLabel(kLineBeans.get(i).getTimeLabel());
                    bean.setExtraValue1(kLineBeans.get(i).getExtraValue1());
                    bean.setRemarkA(kLineBeans.get(i).getRemarkA());
// 昨收与前一条收盘不一致时 累乘复权因子
                    if (kLineBeans.get(i).getPrevClose() != kLineBeans.get(i - 1).getClose()) {
                        // Example: prevClose 9.0 after a previous close of 10.0 gives factor ×
                        // 0.9, so an older close of 10.0 is drawn as 9.0.
                        fuJiuValue *= kLineBeans.get(i).getPrevClose() / kLineBeans.get(i - 1).getClose();
                    }
                    // Inserted at the front so it sits before the entries added on later passes,
                    // which are older bars.
                    weekBeanList.add(0, bean);
                }
            }


            // 因子计算完成  开始处理复权 图表
            if (weekBeanList.size() == kLineBeans.size()) {
                // The list was empty when this branch began and each source bar adds exactly one
                // entry, so a size mismatch means the build went wrong. Nothing is drawn in that
                // case.
                loadYData(weekBeanList, 0);
                moveToIndex(MoveIndex);
            } else {
                // Logs the failure and leaves the chart as it was.
                Log.e("Kay", "preFuQuan:前复权数据出错");
            }

        }
    }


    /**
     * Recomputes the KDJ sub-chart from the given list, which shadows the field of the same name.
     * bart54045s must already exist, because it is appended to without a null check.
     */
    public void updateKdj(ArrayList<KLineBean> kLineBeans) {
        if (bart54045s != null)
            bart54045s.clear();
        if (avgOneEntries != null)
            avgOneEntries.clear();
        if (avgTwoEntries != null)
            avgTwoEntries.clear();
        if (avgThreeEntries != null)
            avgThreeEntries.clear();
        for (int j = 0; j < kLineBeans.size(); j++) {
            addSmoothedPoint(kLineBeans.get(j).getClose(), j);
            // Each bar gets one bar entry, so every index can be highlighted. The bars are drawn
            // transparent, and only the highlight shows.
            bart54045s.add(new BarEntry(5, j));
        }


        bardataset4 = new BarDataSet(bart54045s, "KDJ");
        // Leaves most of each slot empty, so the highlighted column looks like a thin marker.
        bardataset4.setBarSpacePercent(80);
        bardataset4.setHighlightEnabled(true);
        bardataset4.setHighLightAlpha(255);
        bardataset4.setHighLightColor(Color.parseColor("#00abec"));
        bardataset4.setDrawValues(false);
        bardataset4.setColor(Color.parseColor("#00000000"));//柱子透明 只用于高亮


        //柱状图指定对象，labels和dataset
        bardata4 = new BarData(lables, bardataset4);
        shuju34 = new ArrayList<ILineDataSet>();//折线数据源
        shuju34.add(createLineDataSet("K", avgOneEntries));
        shuju34.add(createLineDataSet("D", avgTwoEntries));
        shuju34.add(createLineDataSet("J", avgThreeEntries));
        // The bar data and the line data share lables, so the x index of each entry must match a
        // label.
        linedata4 = new LineData(lables, shuju34);

        // 组合柱状图与折线图
        combinedData4 = new CombinedData(lables);
        combinedData4.setData(bardata4);
        combinedData4.setData(linedata4);
        combineChart4.setData(combinedData4);
        combineChart4.invalidate();

        // 刷新数据
        dataText42.setText(myUntils.formatValue(avgOneEntries.get(avgOneEntries.size() - 1).getVal()));
        dataText43.setText(myUntils.formatValue(avgTwoEntries.get(avgTwoEntries.size() - 1).getVal()));
        dataText44.setText(myUntils.formatValue(avgThreeEntries.get(avgThreeEntries.size() - 1).getVal()));

    }

    /**
     * Recomputes the MACD histogram and its dif and dea lines for the given list. bart545s and
     * dingyang are used without null checks, so both must already exist.
     */
    public void updateMacd(ArrayList<KLineBean> kLineBeans) {
        if (bart545s != null)
            bart545s.clear();
        if (c5s != null)
            c5s.clear();
        if (c10s != null)
            c10s.clear();
        if (barcolors != null)
            barcolors.clear();

        for (int i = 0; i < kLineBeans.size(); i++) {
            float macd = computeMacdHistogram(kLineBeans.get(i).getClose(), i);
            bart545s.add(new BarEntry(macd, i));
        }


        bardataset = new BarDataSet(bart545s, "MACD");
        bardataset.setBarSpacePercent(30);
        bardataset.setHighlightEnabled(true);
        bardataset.setHighLightAlpha(255);
        bardataset.setHighLightColor(Color.parseColor("#00abec"));
        bardataset.setDrawValues(false);
        bardataset.setColors(barcolors);


        //柱状图指定对象，labels和dataset
        bardata = new BarData(lables, bardataset);
        // Cleared rather than replaced, so the same list object is reused across recomputations.
        dingyang.clear();//折线数据源
        dingyang.add(createLineDataSet("dif", c5s));
        dingyang.add(createLineDataSet("dea", c10s));
        linedata = new LineData(lables, dingyang);
        combinedDatas = new CombinedData(lables);
        combinedDatas.setData(bardata);
        combinedDatas.setData(linedata);

        combineChart.setData(combinedDatas);
        combineChart.invalidate();
        /**
         * 刷新macd 数据
         */

        dataText11.setText(myUntils.formatValue(c5s.get(c5s.size() - 1).getVal()));
        dataText13.setText(myUntils.formatValue(c10s.get(c10s.size() - 1).getVal()));
        dataText15.setText(myUntils.formatValue(bart545s.get(bart545s.size() - 1).getVal()));
    }

    /**
     * Rebuilds the 5, 10, 20, 60, 120 and 250 period averages, with one appendMaEntry call per bar
     * and period. The values fed in are open prices.
     */
    protected void computeMovingAverages(ArrayList<KLineBean> kLineBeans) {
        // 计算均线
        if (ma5s != null)
            ma5s.clear();
        if (ma10s != null)
            ma10s.clear();
        if (ma20s != null)
            ma20s.clear();
        if (ma60s != null)
            ma60s.clear();
        if (ma120s != null)
            ma120s.clear();
        if (ma250s != null)
            ma250s.clear();

        // The color lists are cleared together with the entry lists, so both stay one-to-one per
        // bar.
        if (colors5 != null)
            colors5.clear();
        if (colors10 != null)
            colors10.clear();
        if (colors20 != null)
            colors20.clear();
        if (colors60 != null)
            colors60.clear();
        if (colors120 != null)
            colors120.clear();
        if (colors250 != null)
            colors250.clear();


        for (int i = 0; i < kLineBeans.size(); i++) {
            appendMaEntry(i, 5, kLineBeans.get(i).getOpen());
            appendMaEntry(i, 10, kLineBeans.get(i).getOpen());
            appendMaEntry(i, 20, kLineBeans.get(i).getOpen());
            appendMaEntry(i, 60, kLineBeans.get(i).getOpen());
            appendMaEntry(i, 120, kLineBeans.get(i).getOpen());
            appendMaEntry(i, 250, kLineBeans.get(i).getOpen());
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 returns from the parameter dialog. data is read without a null check.
        if (requestCode == 101) {
            /*mk  均线 数据改变 重新计算均线 刷新数据*/
            loadMaSettings();
            refreshMaLines();

            // MACD 参数修改后重新计算
            ArrayList<Integer> mkData = data.getIntegerArrayListExtra("mkLine");
            // The extras are ordered [changLinePeriod, difLinePeriod, deaLinePeriod]. MACD is
            // recomputed only when one of them changed.
            if (!(changLinePeriod == mkData.get(0) && difLinePeriod == mkData.get(1) && deaLinePeriod == mkData.get(2))) {
                changLinePeriod = mkData.get(0);
                difLinePeriod = mkData.get(1);
                deaLinePeriod = mkData.get(2);

                // Redraws whichever list matches the current adjustment mode. Any adjType other
                // than 0 or 1 updates nothing.
                if (adjType == 0) {
                    updateMacd(kLineBeans);
                } else if (adjType == 1) {
                    updateMacd(weekBeanList);
                }
            }

            // KDJ 参数修改后重新计算
            ArrayList<Integer> kdjdata = data.getIntegerArrayListExtra("KDJkLine");
            // The extras are ordered [kPeriod, dPeriod, kdjN3]. The label and the lines are
            // refreshed only when one of them changed.
            if (!(kPeriod == kdjdata.get(0) && dPeriod == kdjdata.get(1) && kdjN3 == kdjdata.get(2))) {
                kPeriod = kdjdata.get(0);
                dPeriod = kdjdata.get(1);
                kdjN3 = kdjdata.get(2);
                String temp = "KDJ(" + kPeriod + "," + dPeriod + "," + kdjN3 + ")";
                dataText41.setText(temp);

                if (adjType == 0) {
                    updateKdj(kLineBeans);
                } else if (adjType == 1) {
                    updateKdj(weekBeanList);
                }
            }


            // 清除高亮数据
            KLineUntils.clearHighlights(chartList);
            updateInfoPanel(0, 2);
            highlightPanel.setVisibility(View.GONE);

            // Only clears the dialog reference while the fragment is still attached.
            if (getActivity() != null) {
                ((KLineMainActivity) getActivity()).setParameterDialog(null);
            }
        }

    }
}
