package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mychart.MyBarChartOfKLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the main K-line chart and a set of lower indicator charts. showDownChart keeps one of the
 * lower charts visible at a time, together with its own panel. The draw methods refill the entry
 * and colour lists in place rather than replacing them.
 */
public class StockDetailKLineFragment2 extends BaseWhiteFragment {
    private CombinedChart macdChart;
    private CombinedData combinedData;
    String stockCode;
    private BarDataSet barDataSet;
    private List<Integer> colorList;
    private ArrayList<BarEntry> barEntries;
    private BarData barData;
    private CombinedChart rzrqChart;
    private ArrayList<KLineBean> klineBeans;
    private ArrayList<KLineBean> adjustedKLineBeans;
    private ArrayList<ILineDataSet> lineDataSets;
    private CombinedChart mainChart;
    private LineData lineData;
    private ArrayList<Entry> difEntries;
    private ArrayList<Entry> deaEntries;
    private LinearLayout ma5Row;
    private TextView macdText;
    private TextView ma5Label;
    private TextView difText;
    private LinearLayout downChartLayout;
    private TextView deaText;
    private LinearLayout ma10Row;
    private LinearLayout bottomBar;
    private CombinedChart kdjChart;
    private TextView ma10Label;
    private LinearLayout kdjPanel;
    private CombinedData kdjCombinedData;
    private LinearLayout qiankunPanel;
    private LinearLayout ma20Row;
    private LinearLayout marginPanel;
    private TextView ma20Label;
    private LinearLayout helpLayout;
    private BarDataSet kdjBarDataSet;
    private LinearLayout lockBar;
    private ArrayList<Entry> ma5Entries2;
    private ArrayList<BarEntry> kdjBarEntries;
    private LinearLayout ma60Row;
    private LinearLayout menuBar;
    private ArrayList<Entry> ma10Entries;
    private BarData kdjBarData;
    private TextView ma60Label;
    private ArrayList<Entry> ma20Entries;
    private ArrayList<ILineDataSet> indicatorSets;
    private int scrollIndex;
    private LineData kdjLineData;
    private LinearLayout ma120Row;
    private ArrayList<Entry> ma60Entries;
    private TextView ma120Label;
    private ArrayList<Entry> ma120Entries;
    private CombinedChart zhfyChart;
    TextView downChartTitle;
    private ArrayList<Entry> ma250Entries;
    private List<Integer> volumeColors;
    private LinearLayout ma250Row;
    private List<Integer> ma60Colors;
    private ArrayList<Entry> kLineEntries;
    private TextView ma250Label;
    private List<Integer> ma5Colors;
    private MyBarChartOfKLine volumeChart;
    private ArrayList<Entry> dLineEntries;
    private List<Integer> ma10Colors;
    private XAxis xAxis;
    private ArrayList<Entry> jLineEntries;
    private List<Integer> ma20Colors;
    private TextView kdjTitleText;
    private List<Integer> ma120Colors;
    private BarDataSet volumeDataSet;
    private List<Integer> ma250Colors;
    private List<Integer> openVolumeColors;
    private CombinedChart qkChart;
    private MyBarChartOfKLine amountBarChart;
    private ArrayList<String> xLabels;
    private String stockName;
    private int chartMode;
    private MyBarChartOfKLine minute30VolumeChart;
    private String stockType;
    private float adjustFactor = 1.0F;//前复权系数
    /**
     * Keys are the default periods 5, 10, 20, 60, 120 and 250, and each value is the configured
     * period. A missing or 0 value hides that MA row.
     */
    private SparseArray<Integer> maPeriods = new SparseArray<>();
    private int macdLong;
    private int macdShort;
    private int macdMid;
    private int kdjN1;
    private int kdjN2;
    private int kdjN3;
    /**
     * This comes from the "FuQuan" preference. 0 draws indicators from klineBeans and 1 from
     * adjustedKLineBeans. Any other value, including the default 999, skips the indicator redraw.
     */
    private int fuQuanType;
    /**
     * This holds the "downChartFlag" value being shown, 1 to 8. clearOtherHighlights numbers the
     * same charts one higher, because its 1 is the main chart.
     */
    private int downChartType;

    /**
     * Shows the lower chart chosen by "downChartFlag" (default 1, volume) with its companion view,
     * and hides all the others. Flags 1 to 3 apply in every mode. Flags 4 to 8 apply only when
     * chartMode is 1. With chartMode 1 and a flag outside 1 to 8, nothing changes.
     */
    public void showDownChart() {

        if (preferences.getInt("downChartFlag", 1) == 1) {//成交量
            downChartType = 1;
            downChartTitle.setText("成交量");
            // The title and downChartType are always updated, but visibility is rewritten only
            // when the target chart is hidden. Calling this again with the same flag leaves the
            // layout as it is.
            if (volumeChart.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.VISIBLE);
                macdChart.setVisibility(View.GONE);
                kdjChart.setVisibility(View.GONE);
                qkChart.setVisibility(View.GONE);
                rzrqChart.setVisibility(View.GONE);
                amountBarChart.setVisibility(View.GONE);
                minute30VolumeChart.setVisibility(View.GONE);
                zhfyChart.setVisibility(View.GONE);
                // Each chart has one companion view shown with it: volume with downChartLayout,
                // MACD with bottomBar, KDJ with kdjPanel, 4 with qiankunPanel, 5 with marginPanel,
                // 6 with helpLayout, 7 with lockBar, 8 with menuBar. A new chart must be added to
                // the hide list of every branch.
                downChartLayout.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.GONE);
                kdjPanel.setVisibility(View.GONE);
                qiankunPanel.setVisibility(View.GONE);
                marginPanel.setVisibility(View.GONE);
                helpLayout.setVisibility(View.GONE);
                lockBar.setVisibility(View.GONE);
                menuBar.setVisibility(View.GONE);
            }
        } else if (preferences.getInt("downChartFlag", 1) == 2) {
            downChartType = 2;
            downChartTitle.setText("MACD");
            if (macdChart.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.GONE);
                macdChart.setVisibility(View.VISIBLE);
                kdjChart.setVisibility(View.GONE);
                qkChart.setVisibility(View.GONE);
                rzrqChart.setVisibility(View.GONE);
                amountBarChart.setVisibility(View.GONE);
                minute30VolumeChart.setVisibility(View.GONE);
                zhfyChart.setVisibility(View.GONE);
                downChartLayout.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                kdjPanel.setVisibility(View.GONE);
                qiankunPanel.setVisibility(View.GONE);
                marginPanel.setVisibility(View.GONE);
                helpLayout.setVisibility(View.GONE);
                lockBar.setVisibility(View.GONE);
                menuBar.setVisibility(View.GONE);
            }
        } else if (preferences.getInt("downChartFlag", 1) == 3) {
            downChartType = 3;
            downChartTitle.setText("KDJ");
            if (kdjChart.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.GONE);
                macdChart.setVisibility(View.GONE);
                kdjChart.setVisibility(View.VISIBLE);
                qkChart.setVisibility(View.GONE);
                rzrqChart.setVisibility(View.GONE);
                amountBarChart.setVisibility(View.GONE);
                minute30VolumeChart.setVisibility(View.GONE);
                zhfyChart.setVisibility(View.GONE);
                downChartLayout.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                kdjPanel.setVisibility(View.VISIBLE);
                qiankunPanel.setVisibility(View.GONE);
                marginPanel.setVisibility(View.GONE);
                helpLayout.setVisibility(View.GONE);
                lockBar.setVisibility(View.GONE);
                menuBar.setVisibility(View.GONE);
            }
        } else if (chartMode != 1) {
            // This branch is reached for any flag other than 1 to 3 when chartMode is not 1. Flags
            // 4 to 8 saved in chartMode 1 therefore show volume here.
            downChartType = 1;
            downChartTitle.setText("成交量");
            if (volumeChart.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.VISIBLE);
                macdChart.setVisibility(View.GONE);
                kdjChart.setVisibility(View.GONE);
                qkChart.setVisibility(View.GONE);
                rzrqChart.setVisibility(View.GONE);
                amountBarChart.setVisibility(View.GONE);
                minute30VolumeChart.setVisibility(View.GONE);
                zhfyChart.setVisibility(View.GONE);
                downChartLayout.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.GONE);
                kdjPanel.setVisibility(View.GONE);
                qiankunPanel.setVisibility(View.GONE);
                marginPanel.setVisibility(View.GONE);
                helpLayout.setVisibility(View.GONE);
                lockBar.setVisibility(View.GONE);
                menuBar.setVisibility(View.GONE);
            }

        } else {
            // These are separate ifs, not else-ifs. At most one of them matches, because each
            // compares the same preference value.
            if (preferences.getInt("downChartFlag", 1) == 4) {
                downChartType = 4;
                downChartTitle.setText("乾坤线");
                if (qkChart.getVisibility() == View.GONE) {
                    volumeChart.setVisibility(View.GONE);
                    macdChart.setVisibility(View.GONE);
                    kdjChart.setVisibility(View.GONE);
                    qkChart.setVisibility(View.VISIBLE);
                    rzrqChart.setVisibility(View.GONE);
                    amountBarChart.setVisibility(View.GONE);
                    minute30VolumeChart.setVisibility(View.GONE);
                    zhfyChart.setVisibility(View.GONE);
                    downChartLayout.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                    kdjPanel.setVisibility(View.GONE);
                    qiankunPanel.setVisibility(View.VISIBLE);
                    marginPanel.setVisibility(View.GONE);
                    helpLayout.setVisibility(View.GONE);
                    lockBar.setVisibility(View.GONE);
                    menuBar.setVisibility(View.GONE);
                }
            }
            if (preferences.getInt("downChartFlag", 1) == 5) {
                downChartType = 5;
                downChartTitle.setText("融资融券");

                if (rzrqChart.getVisibility() == View.GONE) {
                    volumeChart.setVisibility(View.GONE);
                    macdChart.setVisibility(View.GONE);
                    kdjChart.setVisibility(View.GONE);
                    qkChart.setVisibility(View.GONE);
                    rzrqChart.setVisibility(View.VISIBLE);
                    amountBarChart.setVisibility(View.GONE);
                    minute30VolumeChart.setVisibility(View.GONE);
                    zhfyChart.setVisibility(View.GONE);
                    downChartLayout.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                    kdjPanel.setVisibility(View.GONE);
                    qiankunPanel.setVisibility(View.GONE);
                    marginPanel.setVisibility(View.VISIBLE);
                    helpLayout.setVisibility(View.GONE);
                    lockBar.setVisibility(View.GONE);
                    menuBar.setVisibility(View.GONE);
                }
            }
            if (preferences.getInt("downChartFlag", 1) == 6) {
                downChartType = 6;
                downChartTitle.setText("开盘5分成交量");
                if (amountBarChart.getVisibility() == View.GONE) {
                    volumeChart.setVisibility(View.GONE);
                    macdChart.setVisibility(View.GONE);
                    kdjChart.setVisibility(View.GONE);
                    qkChart.setVisibility(View.GONE);
                    rzrqChart.setVisibility(View.GONE);
                    amountBarChart.setVisibility(View.VISIBLE);
                    minute30VolumeChart.setVisibility(View.GONE);
                    zhfyChart.setVisibility(View.GONE);
                    downChartLayout.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                    kdjPanel.setVisibility(View.GONE);
                    qiankunPanel.setVisibility(View.GONE);
                    marginPanel.setVisibility(View.GONE);
                    helpLayout.setVisibility(View.VISIBLE);
                    lockBar.setVisibility(View.GONE);
                    menuBar.setVisibility(View.GONE);
                }
            }
            if (preferences.getInt("downChartFlag", 1) == 7) {
                downChartType = 7;
                downChartTitle.setText("开盘30分成交量");
                if (minute30VolumeChart.getVisibility() == View.GONE) {
                    volumeChart.setVisibility(View.GONE);
                    macdChart.setVisibility(View.GONE);
                    kdjChart.setVisibility(View.GONE);
                    qkChart.setVisibility(View.GONE);
                    rzrqChart.setVisibility(View.GONE);
                    amountBarChart.setVisibility(View.GONE);
                    minute30VolumeChart.setVisibility(View.VISIBLE);
                    zhfyChart.setVisibility(View.GONE);
                    downChartLayout.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                    kdjPanel.setVisibility(View.GONE);
                    qiankunPanel.setVisibility(View.GONE);
                    marginPanel.setVisibility(View.GONE);
                    helpLayout.setVisibility(View.GONE);
                    lockBar.setVisibility(View.VISIBLE);
                    menuBar.setVisibility(View.GONE);
                }
            }
            if (preferences.getInt("downChartFlag", 1) == 8) {
                downChartType = 8;
                downChartTitle.setText("中化方圆图");
                if (zhfyChart.getVisibility() == View.GONE) {
                    volumeChart.setVisibility(View.GONE);
                    macdChart.setVisibility(View.GONE);
                    kdjChart.setVisibility(View.GONE);
                    qkChart.setVisibility(View.GONE);
                    rzrqChart.setVisibility(View.GONE);
                    amountBarChart.setVisibility(View.GONE);
                    minute30VolumeChart.setVisibility(View.GONE);
                    zhfyChart.setVisibility(View.VISIBLE);
                    downChartLayout.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                    kdjPanel.setVisibility(View.GONE);
                    qiankunPanel.setVisibility(View.GONE);
                    marginPanel.setVisibility(View.GONE);
                    helpLayout.setVisibility(View.GONE);
                    lockBar.setVisibility(View.GONE);
                    menuBar.setVisibility(View.VISIBLE);
                }
            }

        }

    }

    /**
     * This clears the highlight on every chart except the one named by chartType: 1 main, 2
     * volume, 3 MACD, 4 KDJ, 5 qkChart, 6 rzrqChart, 7 amountBarChart, 8 minute30VolumeChart, 9
     * zhfyChart. Any other value clears them all.
     */
    public void clearOtherHighlights(int chartType) {
        if (chartType != 1) {
            mainChart.highlightValues(null);
        }
        if (chartType != 2) {
            volumeChart.highlightValues(null);
        }
        if (chartType != 3) {
            macdChart.highlightValues(null);
        }
        if (chartType != 4) {
            kdjChart.highlightValues(null);
        }
        if (chartType != 5) {
            qkChart.highlightValues(null);
        }
        if (chartType != 6) {
            rzrqChart.highlightValues(null);
        }
        if (chartType != 7) {
            amountBarChart.highlightValues(null);
        }
        if (chartType != 8) {
            minute30VolumeChart.highlightValues(null);
        }
        if (chartType != 9) {
            zhfyChart.highlightValues(null);
        }
    }
    /**
     * Reapplies preference changes to the MA labels and indicator charts. It does nothing until
     * xLabels exists. showDownChart runs only while the fragment has an activity.
     */
    public void refreshIndicatorLabels() {
        System.out.println("onHiddenChanged");
        if (xLabels != null) {
            fuQuanType = preferences.getInt("FuQuan", 999);
            if (getActivity() != null) {
                showDownChart();//显示指标类型
            }
            loadMaPeriods();

            // The label shows the configured period, so a value of 7 under key 5 reads "MA7:".
            if (maPeriods.get(5, 0) != 0) {
                ma5Row.setVisibility(View.VISIBLE);
                ma5Label.setText("MA" + String.valueOf(maPeriods.get(5)) + ":");
            } else {
                ma5Row.setVisibility(View.GONE);
            }

            if (maPeriods.get(10, 0) != 0) {
                ma10Row.setVisibility(View.VISIBLE);
                ma10Label.setText("MA" + String.valueOf(maPeriods.get(10)) + ":");
            } else {
                ma10Row.setVisibility(View.GONE);
            }

            if (maPeriods.get(20, 0) != 0) {
                ma20Row.setVisibility(View.VISIBLE);
                ma20Label.setText("MA" + String.valueOf(maPeriods.get(20)) + ":");
            } else {
                ma20Row.setVisibility(View.GONE);
            }

            if (maPeriods.get(60, 0) != 0) {
                ma60Row.setVisibility(View.VISIBLE);
                ma60Label.setText("MA" + String.valueOf(maPeriods.get(60)) + ":");
            } else {
                ma60Row.setVisibility(View.GONE);
            }

            if (maPeriods.get(120, 0) != 0) {
                ma120Row.setVisibility(View.VISIBLE);
                ma120Label.setText("MA" + String.valueOf(maPeriods.get(120)) + ":");
            } else {
                ma120Row.setVisibility(View.GONE);
            }

            if (maPeriods.get(250, 0) != 0) {
                ma250Row.setVisibility(View.VISIBLE);
                ma250Label.setText("MA" + String.valueOf(maPeriods.get(250)) + ":");
            } else {
                ma250Row.setVisibility(View.GONE);
            }
            // MACD is redrawn only when a period differs from the last one stored (defaults 26,
            // 12, 9). The fields start at 0, so the first call always enters. The new periods are
            // stored even when fuQuanType is neither 0 nor 1 and no redraw happens. A later call
            // with the same settings will then not redraw either.
            if (macdLong != preferences.getInt("MACDLong", 26) || macdShort != preferences.getInt("MACDShort", 12) || macdMid != preferences.getInt("MACDMID", 9)) {
                macdLong = preferences.getInt("MACDLong", 26);
                macdShort = preferences.getInt("MACDShort", 12);
                macdMid = preferences.getInt("MACDMID", 9);
                if (fuQuanType == 0) {
                    drawMacd(klineBeans);
                } else if (fuQuanType == 1) {
                    drawMacd(adjustedKLineBeans);
                }

            }
            // KDJ follows the same rule, with defaults 9, 3, 3. The title is updated whichever
            // list is drawn.
            if (kdjN1 != preferences.getInt("KDJN1", 9) || kdjN2 != preferences.getInt("KDJN2", 3) || kdjN3 != preferences.getInt("KDJN3", 3)) {
                kdjN1 = preferences.getInt("KDJN1", 9);
                kdjN2 = preferences.getInt("KDJN2", 3);
                kdjN3 = preferences.getInt("KDJN3", 3);
                String str = "KDJ(" + kdjN1 + "," + kdjN2 + "," + kdjN3 + ")";
                kdjTitleText.setText(str);
                if (fuQuanType == 0) {

                    drawKdj(klineBeans);
                } else if (fuQuanType == 1) {
                    drawKdj(adjustedKLineBeans);
                }

            }
        }

    }

    /**
     * 创建前复权列表
     */
    protected void buildPreFuQuanList() {
        // The factor accumulates while walking back in time, so it is reset on every call. Without
        // the reset, a second rebuild would start from the previous run's oldest factor.
        adjustFactor = 1.0f;
        System.out.println("2455=prekkLineBeans.size()=" + adjustedKLineBeans.size() + "|kLineBeans.size()=" + klineBeans.size());
        // A previously built list is reused only when it is non-empty and the same length as the
        // raw list. Reuse also moves both charts back to scrollIndex, which the rebuild path does
        // not do. With an empty klineBeans neither branch runs and nothing is drawn.
        if (adjustedKLineBeans.size() > 0 && adjustedKLineBeans.size() == klineBeans.size()) {
            populateCharts(adjustedKLineBeans, 0);
            mainChart.moveViewToX(scrollIndex);
            volumeChart.moveViewToX(scrollIndex);
        } else if (klineBeans.size() > 0) {
            adjustedKLineBeans = new ArrayList<>();
            for (int i = klineBeans.size() - 1; i >= 0; i--) {//从最近一天往前计算复权系数

                if (i > klineBeans.size() - 3) {
                    adjustedKLineBeans.add(klineBeans.get(i));//最近两天的数据保持不变
                } else if (i == 0) {
                    // Index 0 has no earlier bar to compare against, so it is placed at the front
                    // as is, the same object as in klineBeans.
                    adjustedKLineBeans.add(0, klineBeans.get(i));
                } else {
                    KLineBean kLineBean1 = new KLineBean();
                    // Precomputed averages and indicator values are carried over only when
                    // chartMode is 1. In other modes they keep KLineBean's defaults.
                    if (chartMode == 1) {
                        kLineBean1.setMa5(klineBeans.get(i).getMa5());
                        kLineBean1.setMa10(klineBeans.get(i).getMa10());
                        kLineBean1.setMa20(klineBeans.get(i).getMa20());
                        kLineBean1.setMa30(klineBeans.get(i).getMa30());
                        kLineBean1.setMa60(klineBeans.get(i).getMa60());
                        kLineBean1.setMa120(klineBeans.get(i).getMa120());
                        kLineBean1.setMa250(klineBeans.get(i).getMa250());
                        kLineBean1.setAliasCode(klineBeans.get(i).getAliasCode());
                        kLineBean1.setVolMa5(klineBeans.get(i).getVolMa5());
                        kLineBean1.setExtraTag(klineBeans.get(i).getExtraTag());
                        kLineBean1.setMacdDea(klineBeans.get(i).getMacdDea());
                        kLineBean1.setMacdDif(klineBeans.get(i).getMacdDif());
                        kLineBean1.setKValue(klineBeans.get(i).getKValue());
                        kLineBean1.setMacd(klineBeans.get(i).getMacd());
                        kLineBean1.setExtraInfo(klineBeans.get(i).getExtraInfo());
                    }
                    kLineBean1.setNameSuffix(klineBeans.get(i).getNameSuffix());
                    kLineBean1.setTimeText(klineBeans.get(i).getTimeText());
                    kLineBean1.setCode(klineBeans.get(i).getCode());
                    kLineBean1.setIndustry(klineBeans.get(i).getIndustry());
                    // Only the five price fields are scaled. Volume, amount and the text fields
                    // are copied unchanged.
                    kLineBean1.setClose(klineBeans.get(i).getClose() * adjustFactor);
                    kLineBean1.setDate(klineBeans.get(i).getDate());
                    kLineBean1.setHigh(klineBeans.get(i).getHigh() * adjustFactor);
                    kLineBean1.setLow(klineBeans.get(i).getLow() * adjustFactor);
                    kLineBean1.setOpen(klineBeans.get(i).getOpen() * adjustFactor);
                    kLineBean1.setPrevClose(klineBeans.get(i).getPrevClose() * adjustFactor);
                    kLineBean1.setVolume(klineBeans.get(i).getVolume());
                    kLineBean1.setTurnoverText(klineBeans.get(i).getTurnoverText());
                    kLineBean1.setChangeText(klineBeans.get(i).getChangeText());
                    kLineBean1.setRateText(klineBeans.get(i).getRateText());
                    kLineBean1.setAmountVal(klineBeans.get(i).getAmountVal());
                    kLineBean1.setVolumeVal(klineBeans.get(i).getVolumeVal());
                    kLineBean1.setMarketCap(klineBeans.get(i).getMarketCap());
                    kLineBean1.setPeriod(klineBeans.get(i).getPeriod());
                    kLineBean1.setPeriodName(klineBeans.get(i).getPeriodName());
                    kLineBean1.setDayOfWeek(klineBeans.get(i).getDayOfWeek());
                    kLineBean1.setCode2(KLineUntils.nullToZero(klineBeans.get(i).getCode2()));
                    kLineBean1.setTitleText(klineBeans.get(i).getTitleText());
                    kLineBean1.setPinyin(klineBeans.get(i).getPinyin());
                    kLineBean1.setAlias(klineBeans.get(i).getAlias());
                    kLineBean1.setLabel(KLineUntils.nullToZero(klineBeans.get(i).getLabel()));
                    kLineBean1.setSubtitle(klineBeans.get(i).getSubtitle());
                    kLineBean1.setExchange(klineBeans.get(i).getExchange());
                    kLineBean1.setTradeUnit(klineBeans.get(i).getTradeUnit());
                    kLineBean1.setSector(klineBeans.get(i).getSector());
                    kLineBean1.setRegion(klineBeans.get(i).getRegion());
                    kLineBean1.setIndexCode(klineBeans.get(i).getIndexCode());
                    kLineBean1.setTypeCode(klineBeans.get(i).getTypeCode());
                    kLineBean1.setIndustryCode(klineBeans.get(i).getIndustryCode());
                    kLineBean1.setBoard(klineBeans.get(i).getBoard());
                    kLineBean1.setCurrency(klineBeans.get(i).getCurrency());
                    kLineBean1.setMarket(klineBeans.get(i).getMarket());
                    kLineBean1.setStockName(klineBeans.get(i).getStockName());
                    kLineBean1.setSellPrice(klineBeans.get(i).getSellPrice());
                    kLineBean1.setBuyPrice(klineBeans.get(i).getBuyPrice());
                    kLineBean1.setLimitUp(klineBeans.get(i).getLimitUp());
                    kLineBean1.setLimitDown(klineBeans.get(i).getLimitDown());
                    kLineBean1.setTradeCount(klineBeans.get(i).getTradeCount());
                    kLineBean1.setPb(klineBeans.get(i).getPb());
                    kLineBean1.setPe(klineBeans.get(i).getPe());
                    kLineBean1.setWeekTag(klineBeans.get(i).getWeekTag());
                    kLineBean1.setPeriodTag(klineBeans.get(i).getPeriodTag());
                    kLineBean1.setYearTag(klineBeans.get(i).getYearTag());
                    kLineBean1.setNote(klineBeans.get(i).getNote());
                    kLineBean1.setRemark(klineBeans.get(i).getRemark());
                    kLineBean1.setPriceText(klineBeans.get(i).getPriceText());
                    kLineBean1.setSubPeriodTag(klineBeans.get(i).getSubPeriodTag());
                    kLineBean1.setTradingStatus(klineBeans.get(i).getTradingStatus());
                    kLineBean1.setTurnoverRate(klineBeans.get(i).getTurnoverRate());
                    kLineBean1.setTotalShares(klineBeans.get(i).getTotalShares());
                    kLineBean1.setDateLabel(klineBeans.get(i).getDateLabel());
                    kLineBean1.setTimeLabel(klineBeans.get(i).getTimeLabel());
                    System.out.println(i + "|当天数据的昨收=" + klineBeans.get(i).getPrevClose() + "|前一天收盘=" + klineBeans.get(i - 1).getClose() + "|系数=" + adjustFactor);
                    // A gap between this bar's previous close and the earlier bar's close is
                    // treated as an adjustment. The factor is updated after this bar has been
                    // scaled, so the new factor applies to bar i-1 and older. For example, a
                    // prevClose of 9.0 against an earlier close of 10.0 multiplies the factor by
                    // 0.9, so that 10.0 close is drawn as 9.0. The test is exact float inequality,
                    // so any difference compounds into the factor. Gaps on the two newest bars are
                    // never examined, because those branches do not touch the factor.
                    if (klineBeans.get(i).getPrevClose() != klineBeans.get(i - 1).getClose()) {
                        adjustFactor = adjustFactor * (klineBeans.get(i).getPrevClose() / klineBeans.get(i - 1).getClose());
                    }
                    // Inserting at 0 while walking backwards puts each older bar ahead of
                    // everything already placed.
                    adjustedKLineBeans.add(0, kLineBean1);
                }

            }
            // The charts are drawn only when every raw bar produced an entry. Otherwise the error
            // is logged and the charts keep what they showed.
            if (adjustedKLineBeans.size() == klineBeans.size()) {
                populateCharts(adjustedKLineBeans, 0);
            } else {
                Log.e("Kay", "preFuQuan:前复权数据出错");
            }

        }
    }
    /**
     * 绘制KDJ指标.
     */
    public void drawKdj(ArrayList<KLineBean> data) {
        // The null checks guard only the clears. The loop below adds to kdjBarEntries
        // unconditionally, so that list must exist before this is called.
        if (kdjBarEntries != null) {
            kdjBarEntries.clear();
        }
        if (kLineEntries != null) {
            kLineEntries.clear();
        }
        if (dLineEntries != null) {
            dLineEntries.clear();
        }

        if (jLineEntries != null) {
            jLineEntries.clear();
        }
        for (int i = 0; i < data.size(); i++) {
            addKdjPoint(data.get(i).getClose(), i);
            // Every index gets the same value 5. Each x position in xLabels then has a bar to
            // select, whatever the K, D and J values are.
            kdjBarEntries.add(new BarEntry(5, i));
        }
        // 透明柱，只用于显示高亮
        kdjBarDataSet = new BarDataSet(kdjBarEntries, "KDJ");
        kdjBarDataSet.setBarSpacePercent(80);
        kdjBarDataSet.setHighlightEnabled(true); // allow highlighting for DataSet
        kdjBarDataSet.setHighLightAlpha(255);
        kdjBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
        kdjBarDataSet.setDrawValues(false);
        kdjBarDataSet.setColor(Color.parseColor("#00000000"));
        kdjBarData = new BarData(xLabels, kdjBarDataSet);
        indicatorSets = new ArrayList<>();
        indicatorSets.add(createLineDataSet("K", kLineEntries));
        indicatorSets.add(createLineDataSet("D", dLineEntries));
        indicatorSets.add(createLineDataSet("J", jLineEntries));

        kdjLineData = new LineData(xLabels, indicatorSets);

        kdjCombinedData = new CombinedData(xLabels);
        kdjCombinedData.setData(kdjBarData);
        kdjCombinedData.setData(kdjLineData);
        kdjChart.setData(kdjCombinedData);
        kdjChart.invalidate();

    }
    /**
     * Rebuilds the MACD chart from the closes in data. barEntries, difEntries and lineDataSets are
     * used without null checks, so they must already exist. colorList is emptied here and handed
     * to setColors after the loop, so the bar colours come from whatever is added to it while the
     * loop runs.
     */
    public void drawMacd(ArrayList<KLineBean> data) {
        if (barEntries != null) {
            barEntries.clear();
        }
        if (difEntries != null) {
            difEntries.clear();
        }
        if (deaEntries != null) {
            deaEntries.clear();
        }

        if (colorList != null) {
            colorList.clear();
        }
        // computeMacd is called once per bar, in ascending index order. Its result is the bar
        // height at that index.
        for (int i = 0; i < data.size(); i++) {
            barEntries.add(new BarEntry(computeMacd(data.get(i).getClose(), i), i));
        }
        barDataSet = new BarDataSet(barEntries, "MACD");
        barDataSet.setBarSpacePercent(30);
        barDataSet.setHighlightEnabled(true); // allow highlighting for DataSet
        barDataSet.setHighLightAlpha(255);
        barDataSet.setHighLightColor(Color.parseColor("#00abec"));
        barDataSet.setDrawValues(false);
        barDataSet.setColors(colorList);
        barData = new BarData(xLabels, barDataSet);


        lineDataSets.clear();
        lineDataSets.add(createLineDataSet("dif", difEntries));
        lineDataSets.add(createLineDataSet("dea", deaEntries));

        lineData = new LineData(xLabels, lineDataSets);

        combinedData = new CombinedData(xLabels);
        combinedData.setData(barData);
        combinedData.setData(lineData);
        macdChart.setData(combinedData);
        macdChart.invalidate();

        Log.v("TAG", "AAA=" + difEntries.size());

    }

    /**
     * 计算并添加均线数据点.
     */
    protected void computeMovingAverages(ArrayList<KLineBean> kLineBeans) {
        // Empties the MA point and colour lists, then feeds every period from 5 to 250 once per
        // bar, in index order. The value fed is each bar's open price. An empty input leaves all
        // MA lists empty.
        if (ma5Entries2 != null) {
            ma5Entries2.clear();
        }
        if (ma10Entries != null) {
            ma10Entries.clear();
        }

        if (ma20Entries != null) {
            ma20Entries.clear();
        }
        if (ma60Entries != null) {
            ma60Entries.clear();
        }

        if (ma120Entries != null) {
            ma120Entries.clear();
        }
        if (ma250Entries != null) {
            ma250Entries.clear();
        }

        if (ma5Colors != null) {
            ma5Colors.clear();
        }
        if (ma10Colors != null) {
            ma10Colors.clear();
        }
        if (ma20Colors != null) {
            ma20Colors.clear();
        }
        if (ma60Colors != null) {
            ma60Colors.clear();
        }
        if (ma120Colors != null) {
            ma120Colors.clear();
        }
        if (ma250Colors != null) {
            ma250Colors.clear();
        }
        for (int i = 0; i < kLineBeans.size(); i++) {

            addMaPoint(i, 5, kLineBeans.get(i).getOpen());
            addMaPoint(i, 10, kLineBeans.get(i).getOpen());
            addMaPoint(i, 20, kLineBeans.get(i).getOpen());
            addMaPoint(i, 60, kLineBeans.get(i).getOpen());
            addMaPoint(i, 120, kLineBeans.get(i).getOpen());
            addMaPoint(i, 250, kLineBeans.get(i).getOpen());
        }
    }
}
