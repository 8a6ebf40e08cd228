package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_V;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_bottomDate;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;

public class ZWXFragment extends BaseWhiteFragment implements View.OnClickListener {
    private ArrayList<BarEntry> yValsq;
    private TextView dateTextView;
    private LineData secondLineData;
    private List<ArrayList<Entry>> indexLines;
    private FlowLayout indicatorFlowLayout;
    private ArrayList<KLineBean> kLineList;
    /**
     * Forward-adjusted copy of kLineList, filled once by computeForwardAdjustedQuotes and reused
     * while it is non-empty.
     */
    private ArrayList<KLineBean> adjustedKLines;
    private TextView highLabel;
    private LinearLayout topPanelLayout;
    private TextView lowLabel;
    private TextView closeText;
    private List<TextView> candleValueTexts;
    private List<TextView> indicatorLabels;
    private CombinedChart combinedChart;
    private LinearLayout openRowLayout;
    private ArrayList<CandleEntry> yVals1;
    private TextView changeAmountText;
    private RelativeLayout bottomPanelLayout;
    private LineData lineDataMain;
    private CandleDataSet candleDataSet;
    private LinearLayout closeRowLayout;
    private List<Integer> colors;
    private LinearLayout highRowLayout;
    private TextView axisLabelText;
    private LinearLayout lowRowLayout;
    private LinearLayout landscapeBtnRow;
    private LinearLayout landscapeTimeRow;
    private int chartMode;
    private LinearLayout infoLayout;
    private TextView sameTimeRangeTitle;
    private CombinedChart lineChart;
    private CandleDataSet secondCandleDataSet;
    private int selectedIndex = 0;
    private boolean hasLoaded = false;
    /**
     * Running price multiplier used while building adjustedKLines, reset to 1 at the start of each
     * build.
     */
    private float adjustFactor = 1f;

    /**
     * Turns one quote row into a KLineBean and appends it to list. list and colors must each hold
     * at least one entry, or list.get(list.size() - 1) throws. Every numeric column must parse as
     * a float: an absent column reads as "" and Float.parseFloat throws NumberFormatException.
     */
    public void parseKLineRow(int type, JSONArray array, List<KLineBean> list, String k) {
        int dateIndex = 0;
        int openIndex = 0;
        int closeIndex = 3;
        int highIndex = 0;
        int lowIndex = 0;
        int preIndex = 16;
        int volumeIndex = 0;
        int volumeValueIndex = 0;
        int rateIndex = 5;
        int changeIndex = 4;

        KLineBean bean = new KLineBean();
        // column positions in the row depend on the market type
        if (type == 1) {
            dateIndex = 61;
            openIndex = 8;
            highIndex = 9;
            lowIndex = 10;
            volumeIndex = 13;
            volumeValueIndex = 14;
        } else if (type == 4) {
            dateIndex = 62;
            openIndex = 63;
            highIndex = 64;
            lowIndex = 65;
            volumeIndex = 66;
            volumeValueIndex = 67;
        } else if (type == 5) {
            dateIndex = 68;
            openIndex = 69;
            highIndex = 70;
            lowIndex = 71;
            volumeIndex = 72;
            volumeValueIndex = 73;
        } else if (type == 6) {
            dateIndex = 74;
            openIndex = 75;
            highIndex = 76;
            lowIndex = 77;
            volumeIndex = 78;
            volumeValueIndex = 79;
        } else if (type == 7) {
            dateIndex = 80;
            openIndex = 81;
            highIndex = 82;
            lowIndex = 83;
            volumeIndex = 84;
            volumeValueIndex = 85;
        } else if (type == 8) {
            dateIndex = 86;
            openIndex = 87;
            highIndex = 88;
            lowIndex = 89;
            volumeIndex = 90;
            volumeValueIndex = 91;
        }
        bean.setDate(array.optString(dateIndex));
        bean.setOpen(Float.parseFloat(array.optString(openIndex)));
        bean.setClose(Float.parseFloat(array.optString(closeIndex)));
        bean.setHigh(Float.parseFloat(array.optString(highIndex)));
        bean.setLow(Float.parseFloat(array.optString(lowIndex)));
        bean.setPrevClose(Float.parseFloat(array.optString(preIndex)));
        bean.setVolume(Float.parseFloat(array.optString(volumeIndex)));
        // Keeps only the integer part of the turnover text, so "12345.67" becomes "12345". A value
        // without "." gives indexOf -1, and substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        bean.setTurnoverText(array.optString(volumeValueIndex).substring(0, array.optString(volumeValueIndex).indexOf(".")));
        bean.setRateText(array.optString(rateIndex));
        bean.setChangeText(array.optString(changeIndex));
        // Column 94 is read only for type 1. Every other type stores "0".
        if (type == 1) {
            bean.setMarketCap(array.optString(94));
        } else {
            bean.setMarketCap("0");
        }
        // results of these checks are not used
        if (type == 1) {
            if (!array.optString(109).equals("0")) {
                array.optString(109).equals("1");
            }
        } else if (!(bean.getOpen() > bean.getClose()) && !(bean.getOpen() < bean.getClose())
                && !(bean.getOpen() > list.get(list.size() - 1).getClose())
                && !(bean.getOpen() < list.get(list.size() - 1).getClose())) {
            colors.get(colors.size() - 1).intValue();
            Color.parseColor("#ea4444");
        }
        // The row carries only price and volume columns, so descriptive fields are copied from the
        // current last bar. Code2 and label go through KLineUntils.copyValue, and the rest are
        // assigned as they are.
        KLineBean oldframe = list.get(list.size() - 1);
        bean.setAliasCode2(oldframe.getAliasCode2());
        bean.setPeriodName(oldframe.getPeriodName());
        bean.setDayOfWeek(oldframe.getDayOfWeek());
        bean.setCode2(KLineUntils.copyValue(oldframe.getCode2()));
        bean.setTitleText(oldframe.getTitleText());
        bean.setPinyin(oldframe.getPinyin());
        bean.setAlias(oldframe.getAlias());
        bean.setLabel(KLineUntils.copyValue(oldframe.getLabel()));
        bean.setSubtitle(oldframe.getSubtitle());
        bean.setExchange(oldframe.getExchange());
        bean.setTradeUnit(oldframe.getTradeUnit());
        bean.setCurrency(oldframe.getCurrency());
        bean.setSector(oldframe.getSector());
        bean.setMarket(oldframe.getMarket());
        bean.setRegion(oldframe.getRegion());
        bean.setBoard(oldframe.getBoard());
        bean.setIndexCode(oldframe.getIndexCode());
        bean.setIndustryCode(oldframe.getIndustryCode());
        bean.setTypeCode(oldframe.getTypeCode());
        bean.setStockName(oldframe.getStockName());
        bean.setAmountText(oldframe.getAmountText());
        bean.setPeriodTag(oldframe.getPeriodTag());
        bean.setYearTag(oldframe.getYearTag());
        bean.setWeekTag(oldframe.getWeekTag());
        bean.setRemark(oldframe.getRemark());
        bean.setNote(oldframe.getNote());
        bean.setPriceText(oldframe.getPriceText());
        bean.setAmountVal(oldframe.getAmountVal());
        bean.setVolumeVal(oldframe.getVolumeVal());
        bean.setPe(oldframe.getPe());
        bean.setPb(oldframe.getPb());
        bean.setTradingStatus(oldframe.getTradingStatus());
        bean.setTurnoverRate(oldframe.getTurnoverRate());
        bean.setTotalShares(oldframe.getTotalShares());
        bean.setSellPrice(oldframe.getSellPrice());
        bean.setBuyPrice(oldframe.getBuyPrice());
        bean.setLimitUp(oldframe.getLimitUp());
        bean.setLimitDown(oldframe.getLimitDown());
        bean.setTradeCount(oldframe.getTradeCount());
        bean.setDateLabel(oldframe.getDateLabel());
        bean.setTimeLabel(oldframe.getTimeLabel());
        // When k equals this row's date, the swing tag is computed from the second-to-last bar and
        // color. Otherwise it uses the last ones. The first case needs at least two entries in
        // both list and colors.
        if (k.equals(array.optString(dateIndex))) {
            appendKLine(bean, list, KLineUntils.computeSwingTag(array.optString(109), bean, list.get(list.size() - 2), colors.get(colors.size() - 2)));
        } else {
            appendKLineAndRecalc(bean, list, KLineUntils.computeSwingTag(array.optString(109), bean, oldframe, colors.get(colors.size() - 1)));
        }
    }

    /**
     * Posts the request form-urlencoded. The body is "para=" followed by the request JSON,
     * AES-encrypted with the key and iv string resources. The response is handled by
     * MyStringCallback.
     */
    public void sendKLineRequest() {
        String data = null;
        try {
            String json = buildRequestJson();
            data = AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), json);
            data = "para=" + data;
        } catch (Exception e) {

            // On an encryption failure only the message is logged.
            Log.e("StockDetailKLine", "request:" + e.getMessage());
        }

        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(data)
                .build()
                .execute(new ZWXFragment.MyStringCallback());
    }

    protected void computeForwardAdjustedQuotes() {
        // Builds forward-adjusted bars into adjustedKLines once and then reuses them. adjustFactor
        // is reset first, so a rebuild never carries a factor over from an earlier run.
        adjustFactor = 1f;
        if (adjustedKLines.size() > 0) {
            bindKLineData(adjustedKLines, 0);
            // When the cached list is reused, the chart returns to selectedIndex instead of
            // jumping to the end.
            scrollToIndex(selectedIndex);
        } else if (kLineList.size() > 0) {
            // walk from newest to oldest, scaling prices by the accumulated factor
            for (int i = kLineList.size() - 1; i >= 0; i--) {

                // The newest three bars, and the oldest bar at i == 0, are added exactly as
                // received. They share the same objects as kLineList and are never scaled.
                if (i >= kLineList.size() - 3) {
                    adjustedKLines.add(kLineList.get(i));
                }
                else if(i==0){
                    adjustedKLines.add(0,kLineList.get(i));
                }
                else {
                    // Only middle bars get a new bean. Open, high, low, close and previous close
                    // are multiplied by the factor built up from newer bars; volume and text
                    // fields are copied unchanged.
                    KLineBean bean = new KLineBean();
                    bean.setClose(kLineList.get(i).getClose() * adjustFactor);
                    bean.setDate(kLineList.get(i).getDate());
                    bean.setHigh(kLineList.get(i).getHigh() * adjustFactor);
                    bean.setLow(kLineList.get(i).getLow() * adjustFactor);
                    bean.setOpen(kLineList.get(i).getOpen() * adjustFactor);
                    bean.setPrevClose(kLineList.get(i).getPrevClose() * adjustFactor);
                    bean.setVolume(kLineList.get(i).getVolume());
                    bean.setTurnoverText(kLineList.get(i).getTurnoverText());
                    bean.setChangeText(kLineList.get(i).getChangeText());
                    bean.setRateText(kLineList.get(i).getRateText());
                    bean.setAliasCode2(kLineList.get(i).getAliasCode2());
                    bean.setPeriodName(kLineList.get(i).getPeriodName());
                    bean.setDayOfWeek(kLineList.get(i).getDayOfWeek());
                    bean.setCode2(KLineUntils.copyValue(kLineList.get(i).getCode2()));
                    bean.setTitleText(kLineList.get(i).getTitleText());
                    bean.setPinyin(kLineList.get(i).getPinyin());
                    bean.setAlias(kLineList.get(i).getAlias());
                    bean.setLabel(KLineUntils.copyValue(kLineList.get(i).getLabel()));
                    bean.setSubtitle(kLineList.get(i).getSubtitle());
                    bean.setExchange(kLineList.get(i).getExchange());
                    bean.setTradeUnit(kLineList.get(i).getTradeUnit());
                    bean.setCurrency(kLineList.get(i).getCurrency());
                    bean.setSector(kLineList.get(i).getSector());
                    bean.setMarket(kLineList.get(i).getMarket());
                    bean.setRegion(kLineList.get(i).getRegion());
                    bean.setBoard(kLineList.get(i).getBoard());
                    bean.setIndexCode(kLineList.get(i).getIndexCode());
                    bean.setIndustryCode(kLineList.get(i).getIndustryCode());
                    bean.setTypeCode(kLineList.get(i).getTypeCode());
                    bean.setStockName(kLineList.get(i).getStockName());
                    bean.setAmountText(kLineList.get(i).getAmountText());
                    bean.setPeriodTag(kLineList.get(i).getPeriodTag());
                    bean.setYearTag(kLineList.get(i).getYearTag());
                    bean.setWeekTag(kLineList.get(i).getWeekTag());
                    bean.setRemark(kLineList.get(i).getRemark());
                    bean.setNote(kLineList.get(i).getNote());
                    bean.setPriceText(kLineList.get(i).getPriceText());
                    bean.setAmountVal(kLineList.get(i).getAmountVal());
                    bean.setVolumeVal(kLineList.get(i).getVolumeVal());
                    bean.setMarketCap(kLineList.get(i).getMarketCap());
                    bean.setChangeText(kLineList.get(i).getChangeText());
                    bean.setRateText(kLineList.get(i).getRateText());
                    bean.setPe(kLineList.get(i).getPe());
                    bean.setPb(kLineList.get(i).getPb());
                    bean.setTradingStatus(kLineList.get(i).getTradingStatus());
                    bean.setTurnoverRate(kLineList.get(i).getTurnoverRate());
                    bean.setTotalShares(kLineList.get(i).getTotalShares());
                    bean.setSellPrice(kLineList.get(i).getSellPrice());
                    bean.setBuyPrice(kLineList.get(i).getBuyPrice());
                    bean.setLimitUp(kLineList.get(i).getLimitUp());
                    bean.setLimitDown(kLineList.get(i).getLimitDown());
                    bean.setTradeCount(kLineList.get(i).getTradeCount());
                    bean.setDateLabel(kLineList.get(i).getDateLabel());
                    bean.setTimeLabel(kLineList.get(i).getTimeLabel());
                    // When a bar's previous close differs from the close of the bar before it, the
                    // factor for all older bars changes by that ratio. Example: previous close 10
                    // and older close 20 multiply the factor by 0.5. This update comes after the
                    // current bar is scaled, so the bar itself uses the factor from newer gaps
                    // only.
                    if (kLineList.get(i).getPrevClose() != kLineList.get(i - 1).getClose()) {
                        adjustFactor *= kLineList.get(i).getPrevClose() / kLineList.get(i - 1).getClose();
                    }
                    adjustedKLines.add(0, bean);
                }

            }
            // The chart is bound only when every source bar has a counterpart. Otherwise only an
            // error is logged and the chart is left as it was.
            if (adjustedKLines.size() == kLineList.size()) {
                bindKLineData(adjustedKLines, 0);
                scrollToIndex(adjustedKLines.size() - 1);
            } else {
                Log.e("Kay", "preFuQuan:前复权数据出错");
            }
        }
    }

   /**
    * Moves the crosshair markers to bar index. datSetIndex 0 puts the price marker and horizontal
    * highlight line on combinedChart and clears them on lineChart; any other value does the
    * reverse. The bottom date marker is always placed on lineChart.
    */
   public void updateHighlightMarkers(int index, Highlight h, int datSetIndex) {

        // The measured width is passed to every price marker.
        int h1 = combinedChart.getMeasuredWidth();
        try {
            // chartMode 1 reads prices from adjustedKLines. All other modes read the unadjusted
            // kLineList, so index must fall inside whichever list the mode uses, as well as inside
            // yVals1 and yValsq.
            if (chartMode == 1) {
                if (datSetIndex == 0) {
                    combinedChart.setNewLeftOfTopMarkerView(new myMarker_V(getActivity(), R.layout.combinedmarker, "" + adjustedKLines.get(index).getClose(), combinedChart.getRight(), "L", h1), null, yVals1.get(index));
                    lineChart.setNewLeftOfTopMarkerView(null, null, null);
                    candleDataSet.setDrawHorizontalHighlightIndicator(true);
                    lineDataMain.getDataSets().get(0).setDrawHorizontalHighlightIndicator(true);
                    secondCandleDataSet.setDrawHorizontalHighlightIndicator(false);
                    secondLineData.getDataSets().get(0).setDrawHorizontalHighlightIndicator(false);
                } else {
                    combinedChart.setNewLeftOfTopMarkerView(null, null, null);
                    candleDataSet.setDrawHorizontalHighlightIndicator(false);
                    lineDataMain.getDataSets().get(0).setDrawHorizontalHighlightIndicator(false);
                    secondCandleDataSet.setDrawHorizontalHighlightIndicator(true);
                    secondLineData.getDataSets().get(0).setDrawHorizontalHighlightIndicator(true);
                    lineChart.setNewLeftOfTopMarkerView(new myMarker_V(getActivity(), R.layout.combinedmarker, "" + adjustedKLines.get(index).getClose(), combinedChart.getRight(), "L", h1), null, yValsq.get(index));

                }
                lineChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(adjustedKLines.get(index).getDate(), "yyyyMMdd", "yyyy-MM-dd")), yValsq.get(index));
            } else if (chartMode == 2) {
                if (datSetIndex == 0) {
                    combinedChart.setNewLeftOfTopMarkerView(new myMarker_V(getActivity(), R.layout.combinedmarker, "" + kLineList.get(index).getClose(), combinedChart.getRight(), "L", h1), null, yVals1.get(index));
                    lineChart.setNewLeftOfTopMarkerView(null, null, null);
                    candleDataSet.setDrawHorizontalHighlightIndicator(true);
                    lineDataMain.getDataSets().get(0).setDrawHorizontalHighlightIndicator(true);
                    secondCandleDataSet.setDrawHorizontalHighlightIndicator(false);
                    secondLineData.getDataSets().get(0).setDrawHorizontalHighlightIndicator(false);
                } else {
                    combinedChart.setNewLeftOfTopMarkerView(null, null, null);
                    candleDataSet.setDrawHorizontalHighlightIndicator(false);
                    lineDataMain.getDataSets().get(0).setDrawHorizontalHighlightIndicator(false);
                    secondCandleDataSet.setDrawHorizontalHighlightIndicator(true);
                    secondLineData.getDataSets().get(0).setDrawHorizontalHighlightIndicator(true);
                    lineChart.setNewLeftOfTopMarkerView(new myMarker_V(getActivity(), R.layout.combinedmarker, "" + kLineList.get(index).getClose(), combinedChart.getRight(), "L", h1), null, yValsq.get(index));

                }
                lineChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(kLineList.get(index).getDate(), "yyyyMMdd", "yyyy-MM-dd")), yValsq.get(index));
            } else if (chartMode == 3) {
                if (datSetIndex == 0) {
                    combinedChart.setNewLeftOfTopMarkerView(new myMarker_V(getActivity(), R.layout.combinedmarker, "" + kLineList.get(index).getClose(), combinedChart.getRight(), "L", h1), null, yVals1.get(index));
                    lineChart.setNewLeftOfTopMarkerView(null, null, null);
                    candleDataSet.setDrawHorizontalHighlightIndicator(true);
                    lineDataMain.getDataSets().get(0).setDrawHorizontalHighlightIndicator(true);
                    secondCandleDataSet.setDrawHorizontalHighlightIndicator(false);
                    secondLineData.getDataSets().get(0).setDrawHorizontalHighlightIndicator(false);
                } else {
                    combinedChart.setNewLeftOfTopMarkerView(null, null, null);
                    candleDataSet.setDrawHorizontalHighlightIndicator(false);
                    lineDataMain.getDataSets().get(0).setDrawHorizontalHighlightIndicator(false);
                    secondCandleDataSet.setDrawHorizontalHighlightIndicator(true);
                    secondLineData.getDataSets().get(0).setDrawHorizontalHighlightIndicator(true);
                    lineChart.setNewLeftOfTopMarkerView(new myMarker_V(getActivity(), R.layout.combinedmarker, "" + kLineList.get(index).getClose(), combinedChart.getRight(), "L", h1), null, yValsq.get(index));

                }
                // Mode 3 dates are year and month only ("yyyyMM" becomes "yyyy-MM"). Modes 1 and 2
                // use full days.
                lineChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(kLineList.get(index).getDate(), "yyyyMM", "yyyy-MM")), yValsq.get(index));
            } else{

                if (datSetIndex == 0) {
                    combinedChart.setNewLeftOfTopMarkerView(new myMarker_V(getActivity(), R.layout.combinedmarker, "" + kLineList.get(index).getClose(), combinedChart.getRight(), "L", h1), null, yVals1.get(index));
                    lineChart.setNewLeftOfTopMarkerView(null, null, null);
                    candleDataSet.setDrawHorizontalHighlightIndicator(true);
                    lineDataMain.getDataSets().get(0).setDrawHorizontalHighlightIndicator(true);
                    secondCandleDataSet.setDrawHorizontalHighlightIndicator(false);
                    secondLineData.getDataSets().get(0).setDrawHorizontalHighlightIndicator(false);
                } else {
                    combinedChart.setNewLeftOfTopMarkerView(null, null, null);
                    candleDataSet.setDrawHorizontalHighlightIndicator(false);
                    lineDataMain.getDataSets().get(0).setDrawHorizontalHighlightIndicator(false);
                    secondCandleDataSet.setDrawHorizontalHighlightIndicator(true);
                    secondLineData.getDataSets().get(0).setDrawHorizontalHighlightIndicator(true);
                    lineChart.setNewLeftOfTopMarkerView(new myMarker_V(getActivity(), R.layout.combinedmarker, "" + kLineList.get(index).getClose(), combinedChart.getRight(), "L", h1), null, yValsq.get(index));

                }
                // Any other mode formats the date as "MMddmmss" and shows it as "MM-dd mm:ss".
                lineChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(kLineList.get(index).getDate(), "MMddmmss", "MM-dd mm:ss")), yValsq.get(index));
            }}catch (Exception e){
            Log.e("ZWXFragment", "行数:633 ex:"+e.getMessage());
        }

    }

    /**
     * Refreshes the moving-average and indicator value labels. position 1 shows values at index.
     * Any other position shows each indicator's last value, while setMaValueText still receives
     * index.
     */
    public void updateMaLabels(int index, int position) {
        if (position == 1) {
            // The indicator row is shown only while the bottom panel is visible.
            if (bottomPanelLayout.getVisibility() == View.VISIBLE) {
                indicatorFlowLayout.setVisibility(View.VISIBLE);
            } else {
                indicatorFlowLayout.setVisibility(View.GONE);


            }
            setMaValueText(index, 5);
            setMaValueText(index, 10);
            setMaValueText(index, 20);
            setMaValueText(index, 60);
            setMaValueText(index, 120);
            setMaValueText(index, 250);

            // indicatorLabels and candleValueTexts must hold at least as many views as indexLines
            // has lines, and each line needs an entry at index.
            for (int i = 0; i < indexLines.size(); i++) {
                indicatorLabels.get(i).setText(myUntils.formatValue(indexLines.get(i).get(index).getVal()));
                candleValueTexts.get(i).setText(myUntils.formatValue(indexLines.get(i).get(index).getVal()));
            }
        } else {

            setMaValueText(index, 5);
            setMaValueText(index, 10);
            setMaValueText(index, 20);
            setMaValueText(index, 60);
            setMaValueText(index, 120);
            setMaValueText(index, 250);
            for (int i = 0; i < indexLines.size(); i++) {
                // Every indicator line must be non-empty, or size() - 1 gives -1 and get throws.
                indicatorLabels.get(i).setText(myUntils.formatValue(indexLines.get(i).get(indexLines.get(i).size() - 1).getVal()));
                candleValueTexts.get(i).setText(myUntils.formatValue(indexLines.get(i).get(indexLines.get(i).size() - 1).getVal()));
            }


        }

    }


}
