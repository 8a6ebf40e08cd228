package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.myEntryData;
import com.github.mikephil.charting.highlight.Highlight;
import com.norlemex.illdvm.baijiacaifu.mpandroid.ChaIndexInfo;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_V;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_bottomDate;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.mychart.MyBarChartOfKLine;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import java.util.ArrayList;
import java.util.List;

// Characteristic-index panel, switching between adjusted and unadjusted prices,
// and the highlight markers on the charts.
public class StockDetailKLineFragment2 extends BaseWhiteFragment {
    private CombinedChart macdChart;
    private RelativeLayout highlightPanel;
    private TextView characteristicTitleText;
    private TextView characteristicRedText;
    private ArrayList<BarEntry> barEntries;
    private TextView characteristicRed2Text;
    private LinearLayout characteristicContentLayout;
    private CombinedChart rzrqChart;
    private TextView index1Text;
    private TextView adjustTypeText;
    private ArrayList<KLineBean> klineBeans;//除权的klineBeans
    private TextView index2Text;
    private ArrayList<KLineBean> adjustedKLineBeans;//复权的klineBeans
    private TextView index3Text;
    private LinearLayout bottomPanel;
    private TextView index4Text;
    private TextView lowText;
    private CombinedChart mainChart;
    private TextView index5Text;
    /**
     * Non-null once a classic-case dialog has been shown, which blocks any further one.
     */
    RedClassicCaseFragmentDialog classicCaseDialog;
    private ArrayList<BarEntry> macdBars;
    private LinearLayout indexRowLayout2;
    private ArrayList<CandleEntry> candleEntries2;
    private TextView titleTextView;
    private CombinedChart kdjChart;
    private YAxis yAxis;
    private ArrayList<BarEntry> volumeEntries;
    private List<ImageView> iconImages;
    private LineData lineData;
    private List<Integer> valueList;
    private CombinedChart zhfyChart;
    private MyBarChartOfKLine volumeChart;
    private ArrayList<BarEntry> entries3;
    private TextView subTitleTextView;
    private ArrayList<BarEntry> barEntries2;
    private CombinedChart qkChart;
    private MyBarChartOfKLine amountBarChart;
    private ArrayList<BarEntry> entries2;
    private ArrayList<BarEntry> downBarEntries;
    private String stockCode;
    /**
     * 1 is the daily chart. The value selects date formats, marker sets and which index arms
     * react.
     */
    private int chartMode;
    private MyBarChartOfKLine minute30VolumeChart;
    private ArrayList<CandleEntry> virtualCandleEntries;
    private ArrayList<BarEntry> barEntries3;
    private String logTag = "StockDetailKLine";
    /**
     * When true, the daily price marker is anchored on virtualCandleEntries instead of
     * candleEntries2.
     */
    Boolean flagB;
    private int selectedIndex;
    private int characteristicIndex;
    /**
     * 0 shows unadjusted prices from klineBeans. Any other value shows adjustedKLineBeans.
     */
    private int fuQuanType;

    /**
     * Fills the characteristic-index panel for the bar at showingXMinIndex. characteristicIndex 0
     * skips the switch, and values with no arm (such as 4) leave the panel as the last call set
     * it. The index must be valid for candleEntries2 and klineBeans, and for adjustedKLineBeans
     * when adjusted prices are shown under index 3. Nothing here checks bounds or catches
     * exceptions.
     */
    public void showIndexInfoAt(final int showingXMinIndex) {
        if (characteristicIndex != 0) {
            myEntryData dataAtShowingXMinIndex = (myEntryData) candleEntries2.get(showingXMinIndex).getData();
            // The bottom label is reset on every call so a code from an earlier bar never lingers.
            // Only the index-3 branches show it again.
            bottomPanel.setVisibility(View.GONE);
            lowText.setText("");

            System.out.println("--CharacteristicIndex=" + characteristicIndex);

            switch (characteristicIndex) {
                case 1:
                    // Most arms act only on the daily chart (chartMode 1). In other modes the
                    // panel keeps the visibility it already had.
                    if (chartMode == 1) {
                        ChaIndexInfo.applyEntrySignal(
                                highlightPanel,
                                characteristicTitleText,
                                characteristicRedText,
                                characteristicContentLayout,
                                characteristicRed2Text,
                                indexRowLayout2,
                                dataAtShowingXMinIndex, myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd"),
                                1
                        );
                    }
                    break;
                case 2:
                    if (chartMode == 1) {
                        ChaIndexInfo.applyEntrySignal(
                                highlightPanel,
                                characteristicTitleText,
                                characteristicRedText,
                                characteristicContentLayout,
                                characteristicRed2Text,
                                indexRowLayout2,
                                dataAtShowingXMinIndex, myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd"),
                                2
                        );
                    }

                    break;
                case 3:
                    if (chartMode == 1) {
                        // RedH and RedL are checked separately. A zero RedH hides the panel, but a
                        // nonzero RedL below shows it again. When both are nonzero the low-point
                        // branch runs second, and its orange label and type-2 highlights replace
                        // the high-point ones.
                        if (dataAtShowingXMinIndex.getRedH() == 0) {
                            highlightPanel.setVisibility(View.GONE);
                        } else {
                            highlightPanel.setVisibility(View.VISIBLE);
                            characteristicContentLayout.setVisibility(View.VISIBLE);
                            characteristicRed2Text.setVisibility(View.GONE);
                            indexRowLayout2.setVisibility(View.GONE);
                            Log.v("TAG", "2482=" + klineBeans.get(showingXMinIndex).getCode() + ";" + showingXMinIndex);
                            // fuQuanType 0 reads the unadjusted list, and any other value reads
                            // the adjusted one. Both lists must be index-aligned with
                            // candleEntries2.
                            if (fuQuanType == 0) {
                                // "".equals returns false for null, so a null code counts as
                                // present and is passed to lowText.
                                if (!"".equals(klineBeans.get(showingXMinIndex).getCode())) {//高点显示蓝点
                                    bottomPanel.setVisibility(View.VISIBLE);
                                    lowText.setText(klineBeans.get(showingXMinIndex).getCode());
                                    lowText.setTextColor(Color.parseColor("#00a0e9"));
                                    lowText.setBackground(getResources().getDrawable(R.drawable.combinedmarker_blue_txtbg));
                                } else {
                                    bottomPanel.setVisibility(View.GONE);
                                }
                                // The dialog is created only while classicCaseDialog is null, so
                                // repeated highlights on bars with a remark do not stack dialogs.
                                // Main chart touch is switched off while it shows, and this method
                                // never clears the field or turns touch back on.
                                if (!"".equals(klineBeans.get(showingXMinIndex).getRemark()) && classicCaseDialog == null) {
                                    classicCaseDialog = RedClassicCaseFragmentDialog.newInstance(klineBeans.get(showingXMinIndex).getRemark());
                                    // Request code 101 marks this dialog's result for the target
                                    // fragment.
                                    classicCaseDialog.setTargetFragment(StockDetailKLineFragment2.this, 101);
                                    classicCaseDialog.show(getFragmentManager(), "MA");
                                    mainChart.setTouchEnabled(false);
                                }
                            } else {
                                if (!"".equals(adjustedKLineBeans.get(showingXMinIndex).getCode())) {//高点显示蓝点
                                    bottomPanel.setVisibility(View.VISIBLE);
                                    lowText.setText(adjustedKLineBeans.get(showingXMinIndex).getCode());
                                    lowText.setTextColor(Color.parseColor("#00a0e9"));
                                    lowText.setBackground(getResources().getDrawable(R.drawable.combinedmarker_blue_txtbg));
                                } else {
                                    bottomPanel.setVisibility(View.GONE);
                                }
                                if (!"".equals(adjustedKLineBeans.get(showingXMinIndex).getRemark()) && classicCaseDialog == null) {
                                    classicCaseDialog = RedClassicCaseFragmentDialog.newInstance(adjustedKLineBeans.get(showingXMinIndex).getRemark());
                                    classicCaseDialog.setTargetFragment(StockDetailKLineFragment2.this, 101);
                                    classicCaseDialog.show(getFragmentManager(), "MA");
                                    mainChart.setTouchEnabled(false);
                                }
                            }
                            // The stock fields come from klineBeans in both price modes.
                            ChaIndexInfo.applyRedChipHighlights(
                                    1,
                                    characteristicTitleText,
                                    characteristicRedText,
                                    index1Text,
                                    index2Text,
                                    index3Text,
                                    index4Text,
                                    index5Text,
                                    klineBeans.get(showingXMinIndex).getExchange(),
                                    klineBeans.get(showingXMinIndex).getTradeUnit(),
                                    klineBeans.get(showingXMinIndex).getCurrency(),
                                    klineBeans.get(showingXMinIndex).getSector(),
                                    klineBeans.get(showingXMinIndex).getMarket(),
                                    klineBeans.get(showingXMinIndex).getRegion(),
                                    klineBeans.get(showingXMinIndex).getBoard(),
                                    klineBeans.get(showingXMinIndex).getIndexCode(),
                                    klineBeans.get(showingXMinIndex).getIndustryCode(),
                                    klineBeans.get(showingXMinIndex).getTypeCode(),
                                    klineBeans.get(showingXMinIndex).getStockName()
                            );
                        }
                        if (dataAtShowingXMinIndex.getRedL() != 0) {
                            highlightPanel.setVisibility(View.VISIBLE);
                            characteristicContentLayout.setVisibility(View.VISIBLE);
                            characteristicRed2Text.setVisibility(View.GONE);
                            indexRowLayout2.setVisibility(View.GONE);
                            Log.v("TAG", "2482==" + klineBeans.get(showingXMinIndex).getCode() + ";" + showingXMinIndex + ";" + klineBeans.get(showingXMinIndex).getCode().length());
                            if (fuQuanType == 0) {
                                if (!"".equals(klineBeans.get(showingXMinIndex).getCode())) {//低点显示橙点
                                    bottomPanel.setVisibility(View.VISIBLE);
                                    lowText.setText(klineBeans.get(showingXMinIndex).getCode());
                                    lowText.setTextColor(Color.parseColor("#FF6600"));
                                    lowText.setBackground(getResources().getDrawable(R.drawable.combinedmarker_red_txtbg));
                                } else {
                                    bottomPanel.setVisibility(View.GONE);
                                }
                                if (!"".equals(klineBeans.get(showingXMinIndex).getRemark()) && classicCaseDialog == null) {
                                    classicCaseDialog = RedClassicCaseFragmentDialog.newInstance(klineBeans.get(showingXMinIndex).getRemark());
                                    classicCaseDialog.setTargetFragment(StockDetailKLineFragment2.this, 101);
                                    classicCaseDialog.show(getFragmentManager(), "MA");
                                    mainChart.setTouchEnabled(false);
                                }
                            } else {
                                if (!"".equals(adjustedKLineBeans.get(showingXMinIndex).getCode())) {//低点显示橙点
                                    bottomPanel.setVisibility(View.VISIBLE);
                                    lowText.setText(adjustedKLineBeans.get(showingXMinIndex).getCode());
                                    lowText.setTextColor(Color.parseColor("#FF6600"));
                                    lowText.setBackground(getResources().getDrawable(R.drawable.combinedmarker_red_txtbg));
                                } else {
                                    bottomPanel.setVisibility(View.GONE);
                                }
                                if (!"".equals(adjustedKLineBeans.get(showingXMinIndex).getRemark()) && classicCaseDialog == null) {
                                    classicCaseDialog = RedClassicCaseFragmentDialog.newInstance(adjustedKLineBeans.get(showingXMinIndex).getRemark());
                                    classicCaseDialog.setTargetFragment(StockDetailKLineFragment2.this, 101);
                                    classicCaseDialog.show(getFragmentManager(), "MA");
                                    mainChart.setTouchEnabled(false);
                                }
                            }
                            ChaIndexInfo.applyRedChipHighlights(
                                    2,
                                    characteristicTitleText,
                                    characteristicRedText,
                                    index1Text,
                                    index2Text,
                                    index3Text,
                                    index4Text,
                                    index5Text,
                                    klineBeans.get(showingXMinIndex).getExchange(),
                                    klineBeans.get(showingXMinIndex).getTradeUnit(),
                                    klineBeans.get(showingXMinIndex).getCurrency(),
                                    klineBeans.get(showingXMinIndex).getSector(),
                                    klineBeans.get(showingXMinIndex).getMarket(),
                                    klineBeans.get(showingXMinIndex).getRegion(),
                                    klineBeans.get(showingXMinIndex).getBoard(),
                                    klineBeans.get(showingXMinIndex).getIndexCode(),
                                    klineBeans.get(showingXMinIndex).getIndustryCode(),
                                    klineBeans.get(showingXMinIndex).getTypeCode(),
                                    klineBeans.get(showingXMinIndex).getStockName()
                            );
                        }
                    }

                    break;
                case 5:

                    if (chartMode == 1) {

                        // Index 5 shows the second text and icon row and hides the content layout,
                        // the reverse of index 3. There is no zero check, so the panel appears for
                        // every bar on the daily chart.
                        highlightPanel.setVisibility(View.VISIBLE);
                        characteristicContentLayout.setVisibility(View.GONE);
                        characteristicRed2Text.setVisibility(View.VISIBLE);
                        indexRowLayout2.setVisibility(View.VISIBLE);

                        ChaIndexInfo.applyRatingStars(
                                getActivity(),
                                dataAtShowingXMinIndex.getYu(),

                                characteristicTitleText,
                                characteristicRedText,
                                klineBeans.get(showingXMinIndex).getPriceText(),
                                klineBeans.get(showingXMinIndex).getVolumeVal(),

                                klineBeans.get(showingXMinIndex).getExtraTag(),
                                iconImages
                        );
                    }

                    break;
                case 6:

                    // Index 6 is the only arm that runs in every chartMode. The mode only chooses
                    // the time label passed on.
                    if (dataAtShowingXMinIndex.getLD() == 0) {
                        highlightPanel.setVisibility(View.GONE);
                    } else {
                        highlightPanel.setVisibility(View.VISIBLE);
                        characteristicContentLayout.setVisibility(View.GONE);
                        characteristicRed2Text.setVisibility(View.GONE);
                        indexRowLayout2.setVisibility(View.GONE);

                        String timeTypeStr;
                        switch (chartMode) {
                            case 4:
                                timeTypeStr = "1d";
                                break;
                            case 5:
                                timeTypeStr = "5d";
                                break;
                            case 6:
                                timeTypeStr = "15d";
                                break;
                            case 7:
                                timeTypeStr = "30d";
                                break;
                            case 8:
                                timeTypeStr = "60d";
                                break;
                            case 2:
                                timeTypeStr = "week";
                                break;
                            case 3:
                                timeTypeStr = "month";
                                break;

                            // chartMode 1 and any mode not listed fall through to "day".
                            default://日线
                                timeTypeStr = "day";
                                break;
                        }
                        characteristicRedText.setText(ChaIndexInfo.buildLifeDeathSignalText(characteristicTitleText, dataAtShowingXMinIndex.getLD(), klineBeans.get(showingXMinIndex).getNote(), timeTypeStr));
                    }

                    break;
                case 7:
                    if (chartMode == 1) {

                        if (dataAtShowingXMinIndex.getBzt() == 0) {
                            highlightPanel.setVisibility(View.GONE);
                        } else {
                            highlightPanel.setVisibility(View.VISIBLE);
                            characteristicContentLayout.setVisibility(View.GONE);
                            characteristicRed2Text.setVisibility(View.GONE);
                            indexRowLayout2.setVisibility(View.GONE);
                            // The Bzt value is passed on as its decimal string.
                            characteristicRedText.setText(ChaIndexInfo.applyBaguaStatus(characteristicTitleText, String.valueOf(dataAtShowingXMinIndex.getBzt())));
                        }
                    }

                    break;
                case 8:
                    if (chartMode == 1) {
                        if (dataAtShowingXMinIndex.getIntradayCloud() == 0) {
                            highlightPanel.setVisibility(View.GONE);
                        } else {
                            highlightPanel.setVisibility(View.VISIBLE);
                            characteristicContentLayout.setVisibility(View.GONE);
                            characteristicRed2Text.setVisibility(View.GONE);
                            indexRowLayout2.setVisibility(View.GONE);
                            // parseInt throws NumberFormatException on an empty or non-numeric
                            // trade count, and nothing in this method catches it.
                            ChaIndexInfo.setPanZhongTitle(characteristicTitleText, Integer.parseInt(klineBeans.get(showingXMinIndex).getTradeCount()), klineBeans.get(showingXMinIndex).getTimeLabel());
                            characteristicRedText.setText(klineBeans.get(showingXMinIndex).getDateLabel());
                        }
                    }
                    break;
                case 9:
                    if (chartMode == 1) {
                        if (dataAtShowingXMinIndex.getMasterFinance() == 0) {
                            highlightPanel.setVisibility(View.GONE);
                        } else {
                            highlightPanel.setVisibility(View.VISIBLE);
                            characteristicContentLayout.setVisibility(View.GONE);
                            characteristicRed2Text.setVisibility(View.GONE);
                            indexRowLayout2.setVisibility(View.GONE);
                            ChaIndexInfo.applyStrategy(
                                    dataAtShowingXMinIndex.getMasterFinance(),
                                    characteristicTitleText, characteristicRedText);
                        }
                    }
                    break;
                case 10:
                    if (chartMode == 1) {
                        if (dataAtShowingXMinIndex.getZhangTing() == 0) {
                            highlightPanel.setVisibility(View.GONE);
                        } else {
                            highlightPanel.setVisibility(View.VISIBLE);
                            characteristicContentLayout.setVisibility(View.GONE);
                            characteristicRed2Text.setVisibility(View.GONE);
                            indexRowLayout2.setVisibility(View.GONE);
                            ChaIndexInfo.setSmartStrategyTitle(characteristicTitleText);
                            characteristicRedText.setText(klineBeans.get(showingXMinIndex).getPb());
                        }
                    }
                    break;
                case 11:
                    if (chartMode == 1) {
                        if (dataAtShowingXMinIndex.getTouGu() == 0) {
                            highlightPanel.setVisibility(View.GONE);
                        } else {
                            highlightPanel.setVisibility(View.VISIBLE);
                            characteristicContentLayout.setVisibility(View.GONE);
                            characteristicRed2Text.setVisibility(View.GONE);
                            indexRowLayout2.setVisibility(View.GONE);
                            ChaIndexInfo.setAdvisorTitle(characteristicTitleText, klineBeans.get(showingXMinIndex).getBuyPrice());
                            // Each "###" in the limit-up text is shown as "+", so "a###b" becomes
                            // "a+b".
                            characteristicRedText.setText(klineBeans.get(showingXMinIndex).getLimitUp().replace("###", "+"));
                        }
                    }
                    break;

                case 12:
                    if (chartMode == 1) {
                        if (dataAtShowingXMinIndex.getOpportunityRisk() == 0) {
                            highlightPanel.setVisibility(View.GONE);
                        } else {
                            highlightPanel.setVisibility(View.VISIBLE);
                            characteristicContentLayout.setVisibility(View.GONE);
                            characteristicRed2Text.setVisibility(View.GONE);
                            indexRowLayout2.setVisibility(View.GONE);
                            ChaIndexInfo.setOpportunityRiskLabel(characteristicTitleText, dataAtShowingXMinIndex.getOpportunityRisk());
                            characteristicRedText.setText(klineBeans.get(showingXMinIndex).getTotalShares());
                        }
                    }
                    break;
            }
        }

        // This check also runs when characteristicIndex is 0, so it reacts to whatever visibility
        // the panel was left with. A visible panel posts false on the DIAGNOSIS_YELLOW_POP bus and
        // stores the same flag; commit() writes synchronously on the calling thread.
        Log.v("TAG", "2593=" + highlightPanel.getVisibility());
        if (highlightPanel.getVisibility() == View.VISIBLE) {
            LiveDataBus.get().with("DIAGNOSIS_YELLOW_POP").setValue(false);
            editor.putBoolean("DIAGNOSIS_YELLOW_POP_ISSHOW", false).commit();
        }
    }

    /**
     * Switches between unadjusted (0) and adjusted prices. Passing the current value does nothing:
     * no redraw and no preference write.
     */
    public void setFuQuan(int klineFragmentType, int fuquan) {
        Log.v("TAG", "setFuQuanData=" + fuquan);
        System.out.println("fuQuan" + fuQuanType + "|fuquan=" + fuquan);
        if (fuQuanType != fuquan) {
            fuQuanType = fuquan;
            // The choice is stored before any redraw, so it persists even when chartMode is not 1
            // and the charts are left alone.
            editor.putInt("FuQuan", fuquan).commit();

            if (fuQuanType == 0) {
                adjustTypeText.setText("不复权");
            } else {
                adjustTypeText.setText("复权");
            }

            // Only the daily chart keeps two price series. In other modes only the label and the
            // stored preference change.
            if (chartMode == 1) {//日线
                if (fuQuanType == 0) {//不复权
                    // If no unadjusted data has been loaded yet, the charts stay as they are.
                    if (klineBeans != null) {
                        populateCharts(klineBeans, 0);
                    }
                } else {//复权
                    buildPreFuQuanList();
                }
                highlightIndex(0, 2);

                //清空图表的高亮框
                volumeChart.highlightValues(null);//底部量价
                // Only the volume and main charts are cleared here. The other sub-charts keep
                // their highlight until showHighlightMarkers runs again.
                mainChart.highlightValue(null);//顶部主图

            }
        }
    }

    /**
     * Counts the zeros at the end of the list, stopping at the first nonzero value. For example,
     * [3, 0, 5, 0, 0] gives 2, an empty list gives 0, and an all-zero list gives its size. A null
     * element throws NullPointerException when unboxed.
     */
    public int countTrailingZeros(List<Integer> list) {
        int zeros = 0;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) == 0) {
                zeros++;
            } else {
                break;
            }
        }
        return zeros;
    }

    /**
     * Highlights the given point on all charts and shows the price and date markers for it.
     *
     * @param showingXMinIndex index of the highlighted K-line
     */
    public void showHighlightMarkers(final int showingXMinIndex, final Highlight h) {
        // The measured width is 0 until the chart has been laid out. It is read once and passed to
        // every price marker.
        int chartWidth = mainChart.getMeasuredWidth();
        // Any failure below, such as an index past the end of one entry list or a null flagB, is
        // logged and ends the method, so charts handled earlier keep the new highlight while the
        // rest keep the old one.
        try {
            mainChart.highlightValues(new Highlight[]{h});

            switch (chartMode) {
                case 1: {//日线
                    float curPrice;
                    // On the daily chart, the price and the date labels of the volume, amount and
                    // 30-minute charts follow fuQuanType. The other sub-charts always take their
                    // dates from klineBeans.
                    if (fuQuanType == 0) {
                        curPrice = klineBeans.get(showingXMinIndex).getClose();
                    } else {
                        KLineBean kLineBean=adjustedKLineBeans.get(showingXMinIndex);
                        curPrice=kLineBean.getClose();
                    }
                    Entry curPriceLabel;
                    // flagB picks the candle list that anchors the price marker. Being a Boolean,
                    // a null value throws on unboxing and ends in the catch below.
                    if (flagB) {
                        curPriceLabel = virtualCandleEntries.get(showingXMinIndex);
                    } else {
                        curPriceLabel = candleEntries2.get(showingXMinIndex);
                    }

                    mainChart.setNewLeftOfTopMarkerView(new myMarker_V(getActivity(), R.layout.combinedmarker,
                                    curPrice + "", mainChart.getRight(), "L", chartWidth),
                            null,
                            curPriceLabel);
                    // Every entry list indexed in this arm must hold at least showingXMinIndex + 1
                    // items.
                    volumeChart.highlightValues(new Highlight[]{h});

                    //底部高亮一个竖线的指示框
                    volumeChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                            myUntils.reformatDate(fuQuanType == 0 ? klineBeans.get(showingXMinIndex).getDate() : adjustedKLineBeans.get(showingXMinIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), barEntries2.get(showingXMinIndex));

                    qkChart.highlightValues(new Highlight[]{h});
                    qkChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                            myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), entries2.get(showingXMinIndex));

                    rzrqChart.highlightValues(new Highlight[]{h});
                    rzrqChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                            myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), macdBars.get(showingXMinIndex));

                    amountBarChart.highlightValues(new Highlight[]{h});
                    amountBarChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                            myUntils.reformatDate(fuQuanType == 0 ? klineBeans.get(showingXMinIndex).getDate() : adjustedKLineBeans.get(showingXMinIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), downBarEntries.get(showingXMinIndex));

                    minute30VolumeChart.highlightValues(new Highlight[]{h});
                    //底部高亮一个竖线的指示框
                    minute30VolumeChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(fuQuanType == 0 ? klineBeans.get(showingXMinIndex).getDate() : adjustedKLineBeans.get(showingXMinIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), barEntries3.get(showingXMinIndex));

                    zhfyChart.highlightValues(new Highlight[]{h});
                    zhfyChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), entries3.get(showingXMinIndex));

                    //底部高亮一个竖线的指示框
                    macdChart.highlightValues(new Highlight[]{h});
                    macdChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), barEntries.get(showingXMinIndex));
                    //底部高亮一个竖线的指示框
                    kdjChart.highlightValues(new Highlight[]{h});
                    kdjChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), volumeEntries.get(showingXMinIndex));
                    break;
                }

                // default matches every chartMode other than 1, 2, 3 and 9–13. Its place among the
                // cases has no effect because it ends with break. Dates are read as "MMddmmss" and
                // shown as "MM-dd mm:ss".
                default: {
                    //分时模式
                    float curPrice = klineBeans.get(showingXMinIndex).getClose();
                    mainChart.setNewLeftOfTopMarkerView(new myMarker_V(getActivity(), R.layout.combinedmarker,
                                    curPrice + "", mainChart.getRight(), "L", chartWidth),
                            null,
                            candleEntries2.get(showingXMinIndex));
                    volumeChart.highlightValues(new Highlight[]{h});

                    //底部高亮一个竖线的指示框
                    volumeChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "MMddmmss", "MM-dd mm:ss")), barEntries2.get(showingXMinIndex));
                    //底部高亮一个竖线的指示框
                    macdChart.highlightValues(new Highlight[]{h});
                    macdChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "MMddmmss", "MM-dd mm:ss")), barEntries.get(showingXMinIndex));
                    //底部高亮一个竖线的指示框
                    kdjChart.highlightValues(new Highlight[]{h});
                    kdjChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "MMddmmss", "MM-dd mm:ss")), volumeEntries.get(showingXMinIndex));
                    break;
                }
                // Week and modes 9–13 use the daily date format but update only three sub-charts.
                case 2://week
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                {
                    float curPrice = klineBeans.get(showingXMinIndex).getClose();
                    mainChart.setNewLeftOfTopMarkerView(new myMarker_V(getActivity(), R.layout.combinedmarker,
                                    curPrice + "", mainChart.getRight(), "L", chartWidth),
                            null,
                            candleEntries2.get(showingXMinIndex));
                    volumeChart.highlightValues(new Highlight[]{h});

                    //底部高亮一个竖线的指示框
                    volumeChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), barEntries2.get(showingXMinIndex));
                    //底部高亮一个竖线的指示框
                    macdChart.highlightValues(new Highlight[]{h});
                    macdChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), barEntries.get(showingXMinIndex));
                    //底部高亮一个竖线的指示框
                    kdjChart.highlightValues(new Highlight[]{h});
                    kdjChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), volumeEntries.get(showingXMinIndex));
                    break;
                }
                // Monthly dates carry no day, so "yyyyMM" is shown as "yyyy-MM".
                case 3://month
                {
                    float curPrice = klineBeans.get(showingXMinIndex).getClose();
                    mainChart.setNewLeftOfTopMarkerView(new myMarker_V(getActivity(), R.layout.combinedmarker,
                                    curPrice + "", mainChart.getRight(), "L", chartWidth),
                            null,
                            candleEntries2.get(showingXMinIndex));
                    volumeChart.highlightValues(new Highlight[]{h});

                    //底部高亮一个竖线的指示框
                    volumeChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "yyyyMM", "yyyy-MM")), barEntries2.get(showingXMinIndex));
                    macdChart.highlightValues(new Highlight[]{h});
                    macdChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "yyyyMM", "yyyy-MM")), barEntries.get(showingXMinIndex));
                    //底部高亮一个竖线的指示框
                    kdjChart.highlightValues(new Highlight[]{h});
                    kdjChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(klineBeans.get(showingXMinIndex).getDate(), "yyyyMM", "yyyy-MM")), volumeEntries.get(showingXMinIndex));
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
        }
    }
}
