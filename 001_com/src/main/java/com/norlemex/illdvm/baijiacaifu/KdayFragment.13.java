package com.norlemex.illdvm.baijiacaifu;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineDataView;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_down;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_red_txt;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_up;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_up_txt;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import java.util.ArrayList;
import java.util.List;

/**
 * 【日线】
 */
public class KdayFragment extends BaseFragment  implements View.OnClickListener {

    private CandleData candleData;
    private ArrayList<Entry> ma60Entries;
    private TextView charIndexText1;
    private CombinedData combinedData;
    private ArrayList<Entry> ma120Entries;
    /** "3" 时显示 sideLayout */
    private String sideLayoutType;
    private LineData lineData2;
    private ArrayList<Entry> ma250Entries;
    private BarData volumeBarData;
    private TextView charIndexText2;
    String characteristicState;
    private CandleDataSet candleDataSet;
    private ArrayList<Entry> bollUpperEntries;
    private List<KLineCharacteristicIndex> characteristicIndexList;
    private LinearLayout indexLayout;
    private LinearLayout bottomBarLayout;
    private CombinedChart mainChart;
    private CombinedChart kdjChart;
    RelativeLayout sideLayout;
    private ArrayList<Entry> bollMidEntries;
    private ArrayList<Entry> bollLowerEntries;
    private CombinedData combinedData2;
    private TextView ma5Label;
    private LinearLayout downChartLayout;
    private TextView ma10Label;
    private LineData subLineData;
    private TextView ma20Label;
    private TextView ma60Label;
    private TextView ma120Label;
    private CombinedChart macdChart;
    private TextView ma250Label;
    private List<TextView> headerTexts;
    private TextView ma5Value;
    private TextView ma10Value;
    private TextView ma20Value;
    private BarDataSet macdBarDataSet;
    private TextView ma60Value;
    private TextView ma120Value;
    private TextView ma250Value;
    private BarData macdBarData2;
    protected ArrayList<KLineBean> kLineBeans;
    protected ArrayList<KLineBean> weekBeans;
    protected int currentIndex;
    private ArrayList<Entry> extraLineEntries;
    protected ArrayList<KLineBean> monthBeans;
    private RelativeLayout noticeLayout;
    private TextView noticeText;
    private RelativeLayout chartContainer;
    private LinearLayout bottomLayout2;
    private CombinedChart kdjChart2;
    private boolean hasDownChart;
    private TextView titleText;
    private LineData dataLineData4;
    private TextView subTitleText;
    private TextView hintText;
    private LinearLayout maLayout;
    private CombinedChart mainChart2;
    private ArrayList<Entry> auxValues;
    private ArrayList<Entry> avgOneEntries;
    private ArrayList<Entry> chiEntries2;
    private BarChart volumeChart;
    private ArrayList<Entry> avgTwoEntries;
    private ArrayList<Entry> ma5Entries;
    private ArrayList<Entry> avgThreeEntries;
    private String stockCode2;
    private ArrayList<Entry> ma10Entries;
    private ArrayList<String> dateLabels;
    private ArrayList<ILineDataSet> dataSets;
    private ArrayList<Entry> ma20Entries;
    private BarDataSet bottomBarDataSet;
    private RelativeLayout noDataLayout;
    private int indexType = 0;
    private int adjustType = 0;
    private boolean isFirstLoad = false;
    protected SparseArray<Integer> maPeriods = new SparseArray<Integer>();
    Boolean hasTrendLines;
    Boolean isChartReady;
    Boolean hasCompareLines;
    private int kPeriod, dPeriod, kdjN3;
    private boolean characteristicEnabled;
    float lastSignal1;
    float lastSignal2;
    float maxPrice;
    float minPrice;
    float avgOne;
    float avgTwo;
    float avgThree;
    float altLastSignal1;
    float altLastSignal2;

    /**
     * Adds one point to each of the three smoothed series for bar index. Calls must run in index
     * order from 0, because each point depends on lastSignal1/lastSignal2 and on maxPrice/minPrice
     * left by the previous call. Example with close 11, high 12, low 10, dPeriod 3, kdjN3 3,
     * previous signals 60 and 55: raw 50, avgOne 56.67, avgTwo 55.56, avgThree 58.89.
     */
    public void addSmoothedPoint(float currentPrice, int index) {
        float firstVal = 0;
        // From index kPeriod-1 on, the window is the last kPeriod bars (index-kPeriod+1 through
        // index), and max/min are rebuilt from scratch. Before that, the else branch only widens
        // the max/min carried over from earlier calls.
        if (index > kPeriod - 2){
            maxPrice = 0;
            // This is the starting ceiling for the minimum, so a window whose lows all exceed
            // 100000 keeps minPrice at 100000.
            minPrice = 100000;
            int tempIndex = kPeriod - 1;
            for (int i = index-tempIndex; i <= index; i++) {
                // adjustType 0 reads daily beans and any other value reads weekBeans. Both lists
                // need at least index+1 entries.
                if (adjustType == 0) {
                    float h = kLineBeans.get(i).getHigh();
                    float l = kLineBeans.get(i).getLow();
                    maxPrice = Math.max(maxPrice, h);
                    minPrice = Math.min(minPrice, l);
                } else {
                    float h = weekBeans.get(i).getHigh();
                    float l = weekBeans.get(i).getLow();
                    maxPrice = Math.max(maxPrice, h);
                    minPrice = Math.min(minPrice, l);
                }
            }
        }else {
            if (adjustType == 0) {
                float h = kLineBeans.get(index).getHigh();
                float l = kLineBeans.get(index).getLow();
                maxPrice = Math.max(maxPrice, h);
                minPrice = Math.min(minPrice, l);
            } else {
                float h = weekBeans.get(index).getHigh();
                float l = weekBeans.get(index).getLow();
                maxPrice = Math.max(maxPrice, h);
                minPrice = Math.min(minPrice, l);
            }
        }
        if (index != 0){
            // A flat window (max equals min) leaves the raw value at 0 instead of dividing by
            // zero.
            if (maxPrice != minPrice) {
                firstVal = (currentPrice - minPrice) / (maxPrice - minPrice) * 100;
            }
        }else {
            firstVal = 100;
        }
        // Index 0 seeds both averages with a fixed start value, so the raw value of 100 set above
        // never reaches the output at index 0.
        if (index == 0) {
            avgOne = 55.27f;
        } else {
            avgOne = (firstVal + (dPeriod - 1) * lastSignal1) / dPeriod;
        }
        lastSignal1 = avgOne;
        if (index == 0) {
            avgTwo = 55.27f;
        } else {
            avgTwo = (avgOne + (kdjN3 - 1) * lastSignal2) / kdjN3;
        }
        // The third series is 3·avgOne − 2·avgTwo. It can leave the 0–100 range when the two
        // averages diverge.
        avgThree = 3 * avgOne - 2 * avgTwo;
        lastSignal2 = avgTwo;
        // Entries are appended, so the list position matches index only if the lists were empty
        // when index 0 was added.
        avgOneEntries.add(new Entry(avgOne, index));
        avgTwoEntries.add(new Entry(avgTwo, index));
        avgThreeEntries.add(new Entry(avgThree, index));

    }

    /**
     * Mode 1 shows the header values for bar index, and mode 2 switches back to the bottom bar.
     * Any other mode changes nothing.
     */
    public void showDetailPanel(int index, int mode) {
        if (mode == 1) {
            indexLayout.setVisibility(View.VISIBLE);
            bottomBarLayout.setVisibility(View.GONE);
            // Failures here, such as an index outside the bean lists, are logged and passed to
            // handleDisplayError rather than thrown.
            try {
                if ("1".equals(kLineBeans.get(index).getTipFlag())) {
                    noticeLayout.setVisibility(View.VISIBLE);
                    noticeText.setText(kLineBeans.get(index).getTipText());
                } else {
                    noticeLayout.setVisibility(View.GONE);
                    noticeText.setText("");
                }
                // With adjustType 2 this still reads weekBeans, while the header below reads
                // monthBeans.
                String downChartType = (adjustType == 0 ? kLineBeans.get(index) : weekBeans.get(index)).getDownChartType();
                // The preference defaults to 1, so the lower chart follows the bar's type unless
                // the flag was stored as something else.
                if (sharedPreferences.getInt("downChartFlag", 1) == 1) {
                    if (downChartType != null) {
                        if (!"0".equals(downChartType)) {
                            hasDownChart = true;
                            downChartLayout.setVisibility(View.VISIBLE);
                        } else {
                            hasDownChart = false;
                            downChartLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // A null type hides the layout but leaves hasDownChart as it was.
                        downChartLayout.setVisibility(View.GONE);
                    }
                }
                if (adjustType == 0) {
                    KLineDataView.fillHeaderTexts(headerTexts, index, kLineBeans, 0, getActivity());
                } else if (adjustType == 1) {
                    KLineDataView.fillHeaderTexts(headerTexts, index, weekBeans, 0, getActivity());
                } else if (adjustType == 2) {
                    KLineDataView.fillHeaderTexts(headerTexts, index, monthBeans, 0, getActivity());
                }
                // The side panel is shown only for type "3".
                if ("3".equals(sideLayoutType)) {
                    sideLayout.setVisibility(View.VISIBLE);
                } else {
                    sideLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Log.e("KdayFragment", "\u884c\u6570:2151 ex:" + e.getMessage());
                handleDisplayError();
            }
        } else if (mode == 2) {
            if (bottomBarLayout.getVisibility() == View.GONE) {
                indexLayout.setVisibility(View.GONE);
                bottomBarLayout.setVisibility(View.VISIBLE);
            }
            noticeLayout.setVisibility(View.GONE);
            hasDownChart = true;
            // This runs outside the try block, so an empty kLineBeans throws here.
            if (!"0".equals(kLineBeans.get(kLineBeans.size() - 1).getDownChartType())
                    && sharedPreferences.getInt("downChartFlag", 1) == 1) {
                downChartLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same calculation as addSmoothedPoint, but it smooths against altLastSignal1/altLastSignal2.
     * It writes neither those nor lastSignal1/lastSignal2 back, so every call uses the same
     * previous values. The max/min fields it updates are shared with addSmoothedPoint.
     */
    public void addSmoothedPointAlt(float currentPrice, int index) {
        float firstVal = 0;
        if (index > kPeriod - 2){
            maxPrice = 0;
            minPrice = 100000;
            int tempIndex = kPeriod - 1;
            for (int i = index-tempIndex; i <= index; i++) {
                if (adjustType == 0) {
                    float h = kLineBeans.get(i).getHigh();
                    float l = kLineBeans.get(i).getLow();
                    maxPrice = Math.max(maxPrice, h);
                    minPrice = Math.min(minPrice, l);
                } else {
                    float h = weekBeans.get(i).getHigh();
                    float l = weekBeans.get(i).getLow();
                    maxPrice = Math.max(maxPrice, h);
                    minPrice = Math.min(minPrice, l);
                }
            }
        }else {
            if (adjustType == 0) {
                float h = kLineBeans.get(index).getHigh();
                float l = kLineBeans.get(index).getLow();
                maxPrice = Math.max(maxPrice, h);
                minPrice = Math.min(minPrice, l);
            } else {
                float h = weekBeans.get(index).getHigh();
                float l = weekBeans.get(index).getLow();
                maxPrice = Math.max(maxPrice, h);
                minPrice = Math.min(minPrice, l);
            }
        }
        if (index != 0){
            if (maxPrice != minPrice) {
                firstVal = (currentPrice - minPrice) / (maxPrice - minPrice) * 100;
            }
        }else {
            firstVal = 100;
        }
        if (index == 0) {
            avgOne = 55.27f;
        } else {
            avgOne = (firstVal + (dPeriod - 1) * altLastSignal1) / dPeriod;
        }
        if (index == 0) {
            avgTwo = 55.27f;
        } else {
            avgTwo = (avgOne + (kdjN3 - 1) * altLastSignal2) / kdjN3;
        }
        avgThree = 3 * avgOne - 2 * avgTwo;
        avgOneEntries.add(new Entry(avgOne, index));
        avgTwoEntries.add(new Entry(avgTwo, index));
        avgThreeEntries.add(new Entry(avgThree, index));
    }

    /**
     * Each data object is notified before its chart. MPAndroidChart recomputes data min/max in
     * notifyDataChanged, and the chart's notifyDataSetChanged then reads those values before
     * invalidate redraws.
     */
    public void refreshCharts() {
        candleDataSet.notifyDataSetChanged();
        combinedData.notifyDataChanged();
        mainChart2.notifyDataSetChanged();
        mainChart2.invalidate();

        combinedData2.notifyDataChanged();
        mainChart.notifyDataSetChanged();
        mainChart.invalidate();
        bottomBarDataSet.notifyDataSetChanged();
        volumeBarData.notifyDataChanged();
        volumeChart.setAutoScaleMinMaxEnabled(true);
        volumeChart.notifyDataSetChanged();
        volumeChart.invalidate();
        macdBarDataSet.notifyDataSetChanged();
        macdBarData2.notifyDataChanged();
        macdChart.notifyDataSetChanged();
        macdChart.invalidate();
        dataLineData4.notifyDataChanged();
        kdjChart2.notifyDataSetChanged();
        kdjChart2.invalidate();
        subLineData.notifyDataChanged();
        kdjChart.notifyDataSetChanged();
        kdjChart.invalidate();
    }

    /**
     * Rebuilds the main chart's line sets from the moving averages and updates the MA labels. It
     * replaces combinedData and lineData2, so later refreshes act on the new objects.
     */
    public void refreshMaLines() {

        // adjustType 2 computes nothing here, and the entry lists keep whatever they held before.
        if (adjustType == 0) {
            computeMovingAverages(kLineBeans);
        } else if (adjustType == 1) {
            computeMovingAverages(weekBeans);
        }

        // Set order is fixed: the two auxiliary lines first, then the MA lines in ascending slot
        // order.
        dataSets = new ArrayList<>();
        dataSets.add(createLineDataSet("0", auxValues));
        dataSets.add(createLineDataSet("chi", chiEntries2));

        // maPeriods maps a fixed slot (5, 10, 20, 60, 120, 250) to the period to show. A missing
        // key or 0 hides that line and its label.
        if (maPeriods.get(5, 0) != 0) {
            dataSets.add(createLineDataSet("5", ma5Entries));
            ma5Label.setVisibility(View.VISIBLE);
            String text = "MA" + maPeriods.get(5, 0).toString() + ":";
            ma5Label.setText(text);
            ma5Value.setVisibility(View.VISIBLE);
            // The value is shown only once currentIndex has reached the configured period. Before
            // that it reads "0.00". currentIndex must be a valid index into the entry list.
            if ((currentIndex >= maPeriods.get(5, 0))) {
                if (ma5Entries.size() > 0) {
                    ma5Value.setText(com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils.formatTwoDecimals(ma5Entries.get(currentIndex).getVal()));
                }
            } else {
                ma5Value.setText("0.00");
            }
        } else {
            ma5Label.setVisibility(View.GONE);
            ma5Label.setText("0.00");
            ma5Value.setVisibility(View.GONE);
        }
        if (maPeriods.get(10, 0) != 0) {
            dataSets.add(createLineDataSet("10", ma10Entries));
            ma10Label.setVisibility(View.VISIBLE);
            String text = "MA" + maPeriods.get(10, 0).toString() + ":";
            ma10Label.setText(text);
            ma10Value.setVisibility(View.VISIBLE);
            if ((currentIndex >= maPeriods.get(10, 0))) {
                if (ma5Entries.size() > 0) {
                    ma10Value.setText(com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils.formatTwoDecimals(ma10Entries.get(currentIndex).getVal()));
                }
            } else {
                ma10Value.setText("0.00");
            }
        } else {
            ma10Label.setVisibility(View.GONE);
            ma10Label.setText("0.00");
            ma10Value.setVisibility(View.GONE);
        }
        if (maPeriods.get(20, 0) != 0) {
            dataSets.add(createLineDataSet("20", ma20Entries));
            ma20Label.setVisibility(View.VISIBLE);
            String text = "MA" + maPeriods.get(20, 0).toString() + ":";
            ma20Label.setText(text);
            ma20Value.setVisibility(View.VISIBLE);
            if ((currentIndex >= maPeriods.get(20, 0))) {
                if (ma5Entries.size() > 0) {
                    ma20Value.setText(com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils.formatTwoDecimals(ma20Entries.get(currentIndex).getVal()));
                }
            } else {
                ma20Value.setText("0.00");
            }
        } else {
            ma20Label.setVisibility(View.GONE);
            ma20Label.setText("0.00");
            ma20Value.setVisibility(View.GONE);
        }
        if (maPeriods.get(60, 0) != 0) {
            dataSets.add(createLineDataSet("60", ma60Entries));
            ma60Label.setVisibility(View.VISIBLE);
            String text = "MA" + maPeriods.get(60, 0).toString() + ":";
            ma60Label.setText(text);
            ma60Value.setVisibility(View.VISIBLE);
            if ((currentIndex >= maPeriods.get(60, 0))) {
                if (ma5Entries.size() > 0) {
                    ma60Value.setText(com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils.formatTwoDecimals(ma60Entries.get(currentIndex).getVal()));
                }
            } else {
                ma60Value.setText("0.00");
            }
        } else {
            ma60Label.setVisibility(View.GONE);
            ma60Label.setText("0.00");
            ma60Value.setVisibility(View.GONE);
        }
        if (maPeriods.get(120, 0) != 0) {
            dataSets.add(createLineDataSet("120", ma120Entries));
            ma120Label.setVisibility(View.VISIBLE);
            String text = "MA" + maPeriods.get(120, 0).toString() + ":";
            ma120Label.setText(text);
            ma120Value.setVisibility(View.VISIBLE);
            if ((currentIndex >= maPeriods.get(120, 0))) {
                if (ma5Entries.size() > 0) {
                    ma120Value.setText(com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils.formatTwoDecimals(ma120Entries.get(currentIndex).getVal()));
                }
            } else {
                ma120Value.setText("0.00");
            }
        } else {
            ma120Label.setVisibility(View.GONE);
            ma120Label.setText("0.00");
            ma120Value.setVisibility(View.GONE);
        }

        if (maPeriods.get(250, 0) != 0) {
            dataSets.add(createLineDataSet("250", ma250Entries));
            ma250Label.setVisibility(View.VISIBLE);
            String text = "MA" + maPeriods.get(250, 0).toString() + ":";
            ma250Label.setText(text);
            ma250Value.setVisibility(View.VISIBLE);
            if ((currentIndex >= maPeriods.get(250, 0))) {
                if (ma5Entries.size() > 0) {
                    ma250Value.setText(com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils.formatTwoDecimals(ma250Entries.get(currentIndex).getVal()));
                }
            } else {
                ma250Value.setText("0.00");
            }
        } else {
            ma250Label.setVisibility(View.GONE);
            ma250Label.setText("0.00");
            ma250Value.setVisibility(View.GONE);
        }

        // The candle data must already be built, because it is reused unchanged in the new
        // CombinedData.
        combinedData = new CombinedData(dateLabels);
        lineData2 = new LineData(dateLabels, dataSets);
        combinedData.setData(candleData);
        combinedData.setData(lineData2);
        mainChart2.setData(combinedData);
        mainChart2.setAutoScaleMinMaxEnabled(true);
        mainChart2.notifyDataSetChanged();
        mainChart2.invalidate();


        maLayout.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Gives bottomLayout2 a 15dp start margin, converted to pixels for the current screen.
        layoutParams.setMargins(com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils.dpToPx(getActivity(), 15.0f), 0, 0, 0);
        bottomLayout2.setLayoutParams(layoutParams);


    }

    /**
     * 更新标记视图（MarkerView），根据不同指标类型设置对应的标注样式
     * 同时处理特征指标信号显示及图表背景色控制
     *
     * @param type 指标类型
     * @param isCompareMode 为true时以背景色标注，不设置标记
     * @param isSelectNewIndex 是否选中新的指标
     */
    public void updateMarkerViews(int type, boolean isCompareMode, boolean isSelectNewIndex) {
        // Without a new selection, indexType falls back to 0 and no indicator is active.
        if (isSelectNewIndex) {
            indexType = type;
        } else {
            indexType = 0;
        }
        // 如果特征指标可用，获取信号状态
        if (characteristicEnabled) {
            // Recomputes the signal display for the active indicator. characteristicState becomes
            // "1" when there is no recent signal and "2" when there is.
            if (indexType != 0) {
                // 更新特征指标可见性和信号类型
                KLineUntils.updateSignalVisibility(indexType, characteristicIndexList, kLineBeans,
                        sharedPreferences.getString("CharacteristicIndexNoData", ""), charIndexText1, charIndexText2, noDataLayout,stockCode2,sharedPreferences.getString("FreeAdmission", ""));
                // 检查是否有最近信号
                if (!KLineUntils.hasRecentSignal(indexType, characteristicIndexList, kLineBeans,
                        sharedPreferences.getString("CharacteristicIndexNoData", ""), charIndexText1, charIndexText2)) {
                    characteristicState = "1";
                } else {
                    characteristicState = "2";
                }
            }
        }
        // In the normal mode the chart background is cleared first, then markers are set by
        // indicator type.
        if (!isCompareMode) {
            // 重置背景色
            mainChart2.setNewCustomBgColor(false, null);
            mainChart.setNewCustomBgColor(false, null);

            if (isSelectNewIndex) {
                // Types 1, 2 and 13 use a down marker as the first marker and an up marker as the
                // second, on both charts.
                if (type == 2 || type == 1) {
                    // These flags are Boolean objects and are unboxed here, so each must be
                    // non-null before this method runs.
                    if (hasTrendLines || isChartReady || hasCompareLines) {
                        refreshIndicatorChart();
                    }
                    mainChart2.setNewMarkerView(new myMarker_down(getActivity(), R.layout.combinedmarker_up, indexType),
                            new myMarker_up(getActivity(), R.layout.combinedmarker_up, indexType), true, indexType);
                    mainChart.setNewMarkerView(new myMarker_down(getActivity(), R.layout.combinedmarker_up, indexType),
                            new myMarker_up(getActivity(), R.layout.combinedmarker_up, indexType), true, indexType);
                } else if (type == 16) {
                    showDoubleGoldChart();
                    // Type 16 sets a marker only on mainChart2, and only after showDoubleGoldChart
                    // has run.
                    mainChart2.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up, indexType), null, true, indexType);
                    System.out.println("\u53cc\u91d1\u64d2\u725b++"+ indexType);
                } else if (type == 4) {
                    // Type 4 sets no marker, so the previous markers stay in place.
                    showFlySkyChart();
                    System.out.println("一飞冲天++");
                } else if (type == 3) {
                    if (hasTrendLines || isChartReady || hasCompareLines) {
                        refreshIndicatorChart();
                    }
                    System.out.println("红色货币++");
                    mainChart2.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up, indexType),
                            new myMarker_red_txt(getActivity(), R.layout.combinedmarker_red_txt, indexType), true, indexType);
                    mainChart.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up, indexType),
                            new myMarker_red_txt(getActivity(), R.layout.combinedmarker_red_txt, indexType), true, indexType);
                } else if (type == 9) {
                    if (hasTrendLines || isChartReady || hasCompareLines) {
                        refreshIndicatorChart();
                    }
                    mainChart2.setNewMarkerView(new myMarker_up_txt(getActivity(), R.layout.combinedmarker_up_txt, indexType), null, true, indexType);
                    mainChart.setNewMarkerView(new myMarker_up_txt(getActivity(), R.layout.combinedmarker_up_txt, indexType), null, true, indexType);

                } else if (type == 15) {
                    // 设置趋势线
                    updateTrendLines();

                } else if (type == 14) {
                    if (hasTrendLines || isChartReady || hasCompareLines) {
                        refreshIndicatorChart();
                    }
                    mainChart2.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up,indexType), null, true, indexType);
                    mainChart.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up, indexType), null, true, indexType);
                } else if (type == 13) {
                    if (hasTrendLines || isChartReady || hasCompareLines) {
                        refreshIndicatorChart();
                    }
                    mainChart2.setNewMarkerView(new myMarker_down(getActivity(), R.layout.combinedmarker_up, indexType),
                            new myMarker_up(getActivity(), R.layout.combinedmarker_up, indexType), true, indexType);
                    mainChart.setNewMarkerView(new myMarker_down(getActivity(), R.layout.combinedmarker_up, indexType),
                            new myMarker_up(getActivity(), R.layout.combinedmarker_up, indexType), true, indexType);
                } else {
                    // 其他指标
                    if (hasTrendLines || isChartReady || hasCompareLines) {
                        refreshIndicatorChart();
                    }

                    mainChart2.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up, indexType), null, true, indexType);
                    mainChart.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up, indexType), null, true, indexType);

                }
            } else {
                // 未选中指标，隐藏MarkerView
                if (hasTrendLines || isChartReady || hasCompareLines) {
                    refreshIndicatorChart();
                }
                mainChart2.setNewMarkerView(null, null, false, 0);
                mainChart.setNewMarkerView(null, null, false, 0);

            }
            // 重绘图表
            mainChart2.invalidate();
            mainChart.invalidate();

        } else {
            // 隐藏MarkerView
            if (isSelectNewIndex) {
                if (hasTrendLines || isChartReady || hasCompareLines) {
                    refreshIndicatorChart();
                }
                mainChart2.setNewMarkerView(null, null, false, 0);
                // The colour is ARGB with alpha 0x33 (51 of 255, about 20%), which tints the
                // background without hiding the candles.
                mainChart2.setNewCustomBgColor(true, "#33" + "ff4433");

                mainChart.setNewMarkerView(null, null, false, 0);
                mainChart.setNewCustomBgColor(true, "#33" + "ff4433");

            } else {
                // Compare mode without a selection clears both the markers and the background tint
                // on both charts.
                mainChart2.setNewMarkerView(null, null, false, 0);
                mainChart.setNewMarkerView(null, null, false, 0);
                mainChart2.setNewCustomBgColor(false, null);
                mainChart.setNewCustomBgColor(false, null);
            }

            mainChart2.invalidate();
            mainChart.invalidate();
        }
    }

    /**
     * 计算标准差（除以20）
     */
    public float calcStdDev(Integer startIndex, Integer endIndex, float pc) {
        float sq_sum = 0.0f;
        // Both bounds are Integer objects unboxed here, so they must be non-null and within the
        // selected bean list.
        for (int i = startIndex; i <= endIndex; i++) {
            // adjustType 1 reads weekly bars, 2 reads monthly bars, and anything else reads daily
            // bars.
            if (adjustType == 1){
                sq_sum += ((weekBeans.get(i).c - pc) * (weekBeans.get(i).c - pc));
            }else if (adjustType == 2){
                sq_sum += ((monthBeans.get(i).c - pc) * (monthBeans.get(i).c - pc));
            }else {
                sq_sum += ((kLineBeans.get(i).c - pc) * (kLineBeans.get(i).c - pc));
            }
        }
        // The double result is turned into a float by way of its string form.
        return Float.parseFloat("" + Math.sqrt(sq_sum / 20.0f));
    }


}
