package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.myEntryData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norlemex.illdvm.baijiacaifu.custom.WaveView;
import com.norlemex.illdvm.baijiacaifu.mpandroid.ChaIndexInfo;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineDataView;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_bottomDate;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import java.util.ArrayList;
import java.util.List;

/**
 * Minute K-line screen with six charts (candle, BOLL, volume, MACD, KDJ and the ZWX line chart).
 * All of them are indexed by the same bar position in klineBeans, so selection, markers and
 * scrolling are kept in step across them.
 */
public class KminuteFragment extends BaseFragment implements View.OnClickListener {
    private int period;
    private TextView ma20Text;
    private ArrayList<Entry> jValues;
    private TextView charactIndexRedText;
    private TextView charactIndexRed2Text;
    private TextView ma60Text;
    private TextView kValueText;
    private LinearLayout charactIndexContentLayout;
    private TextView ma120Text;
    private TextView dValueText;
    private TextView ma250Text;
    private TextView jValueText;
    private CombinedChart zwxChart;
    private TextView infoLabelText;
    private TextView infoValueText;
    private XAxis xAxisTop;
    private List<Integer> ma5Colors;
    private YAxis zwxLeftAxis;
    private LinearLayout chartLayoutA;
    private List<Integer> ma10Colors;
    private LinearLayout detailLayout;
    private LinearLayout chartLayoutB;
    private List<Integer> ma20Colors;
    private ArrayList<BarEntry> zwxBarEntries;
    private List<Integer> ma60Colors;
    private List<Integer> ma120Colors;
    private List<Integer> ma250Colors;
    private BarChart volumeChart;
    private LineData zwxLineData;
    private int selectedIndex;
    private TextView tipText;
    private BarDataSet volumeDataSet;
    private ArrayList<Entry> zwxFirstEntries;
    private TextView titleText;
    private LinearLayout tipLayout;
    private ArrayList<BarEntry> volumeEntries;
    private WaveView loadingWave;
    private BarData volumeBarData;
    private CombinedChart macdChart;
    private ArrayList<Entry> zwxThirdEntries;
    private CombinedData macdCombinedData;
    private List<TextView> indexLabels;
    private BarDataSet macdBarDataSet;
    private ArrayList<Entry> zwxFourthEntries;
    private List<Integer> macdColors;
    List<TextView> indicatorLabelList;
    private ArrayList<BarEntry> macdBarEntries;
    private ArrayList<Entry> zwxSecondEntries;
    private TextView bollMidText;
    private BarData macdBarData;
    private TextView bollUpText;
    private CombinedChart candleChart;
    private TextView bollDownText;
    private ArrayList<Entry> ma5Entries;
    private ArrayList<ILineDataSet> macdLineSets;
    private ArrayList<CandleEntry> candleEntries;
    private ArrayList<Entry> ma10Entries;
    private LineData macdLineData;
    private LinearLayout characterLayout;
    private ArrayList<KLineBean> klineBeans;
    private ArrayList<Entry> ma20Entries;
    private ArrayList<Entry> difEntries;
    private RelativeLayout surplusLayout;
    private CandleData candleData;
    private ArrayList<Entry> ma60Entries;
    private ArrayList<Entry> deaEntries;
    private CombinedData candleCombinedData;
    private ArrayList<Entry> ma120Entries;
    private TextView difText;
    private TextView surplusText;
    private ArrayList<Entry> ma250Entries;
    private TextView deaText;
    private CandleDataSet candleDataSet;
    private ArrayList<Entry> bollMidEntries;
    private TextView macdText;
    private ArrayList<Entry> emaShortEntries;
    private CombinedChart kdjChart;
    private ArrayList<Entry> emaLongEntries;
    private CombinedData kdjCombinedData;
    private Toast toast;
    private ArrayList<Entry> emaShortSmooth;
    private CombinedChart bollChart;
    private BarDataSet kdjBarDataSet;
    private List<View> indicatorViews;
    private ArrayList<BarEntry> kdjBarEntries;
    private BarData kdjBarData;
    private TextView zwxFirstText;
    private TextView highlightText;
    private TextView emaShortText;
    private ArrayList<Entry> bollUpperEntries;
    private ArrayList<ILineDataSet> kdjLineSets;
    private TextView zwxSecondText;
    private TextView emaLongText;
    private ArrayList<Entry> bollLowerEntries;
    private LineData kdjLineData;
    private TextView zwxThirdText;
    private TextView emaSmoothText;
    private CombinedData bollCombinedData;
    private TextView zwxFourthText;
    private ArrayList<String> xLabels;
    private TextView ma5Text;
    private ArrayList<Entry> kValues;
    private RelativeLayout charactIndexLayout;
    private TextView ma10Text;
    private ArrayList<Entry> dValues;
    private TextView charactIndexTitleText;
    private int characteristicIndex = 0;
    private int chartMode = 1;
    Boolean hasMarkerView = Boolean.FALSE;

    private void setupLineChart(View rootView) {
        zwxChart = rootView.findViewById(R.id.aLinechart_ZWX);
        zwxChart.setDrawBorders(true);
        zwxChart.setBorderColor(ContextCompat.getColor(getActivity(), R.color.minute_grayLine));

        zwxChart.setDescription("");
        zwxChart.setDragEnabled(true);

        // Only horizontal zoom is allowed, and double tap does not zoom.
        zwxChart.setScaleYEnabled(false);
        zwxChart.setDoubleTapToZoomEnabled(false);
        zwxChart.setNoDataText("");
        Legend legend = zwxChart.getLegend();
        legend.setEnabled(false);

        xAxisTop = zwxChart.getXAxis();
        xAxisTop.setDrawLabels(true);
        xAxisTop.setDrawAxisLine(false);
        xAxisTop.setDrawGridLines(true);
        xAxisTop.setGridColor(ContextCompat.getColor(getActivity(), R.color.minute_grayLine));
        xAxisTop.setTextColor(Color.parseColor("#858D93"));
        xAxisTop.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Leaves a gap of 15 characters between x labels.
        xAxisTop.setSpaceBetweenLabels(15);
        xAxisTop.setAvoidFirstLastClipping(true);

        // A dashed reference line at 66 on the left axis of the ZWX chart.
        LimitLine splitLine2 = new LimitLine(66, "66");
        splitLine2.setLineWidth(1f);
        splitLine2.enableDashedLine(10f, 10f, 0f); // 虚线样式
        splitLine2.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        splitLine2.setTextSize(10f);
        splitLine2.setTextColor(Color.WHITE);

        zwxLeftAxis = zwxChart.getAxisLeft();
        zwxLeftAxis.setDrawAxisLine(false);
        zwxLeftAxis.setDrawGridLines(true);
        zwxLeftAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.tTextColor));
        zwxLeftAxis.setDrawLabels(true);
        zwxLeftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        zwxLeftAxis.addLimitLine(splitLine2);
        // Forces exactly three evenly spaced labels on the left axis.
        zwxLeftAxis.setLabelCount(3, true); // 分割段数

        YAxis rightAxis = zwxChart.getAxisRight();
        rightAxis.setEnabled(false);

        zwxChart.setDragDecelerationEnabled(true);
        zwxChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // commit writes the flag synchronously, before the other charts are updated.
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                int selectedIndex = e.getXIndex();
                // The selected x index is checked against klineBeans, because every list used
                // below is indexed by bar. The local selectedIndex hides the field of the same
                // name.
                if (selectedIndex < klineBeans.size()) {
                    candleChart.highlightValues(new Highlight[] {h});
                    bollChart.highlightValues(new Highlight[] {h});
                    volumeChart.highlightValues(new Highlight[] {h});
                    macdChart.highlightValues(new Highlight[] {h});
                    kdjChart.highlightValues(new Highlight[] {h});
                    showMarkers(e.getXIndex(), h);
                    // 更新指标标签
                    updateValueLabels(e.getXIndex());
                    // 切换底部数据面板
                    switchBottomPanel(e.getXIndex(), 1);
                    // 更多详细指标
                    updateDetailPanel(e.getXIndex());
                }
            }

            @Override
            public void onNothingSelected() {
                // 图表未选中
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                // Chart id 6 is this ZWX chart. Every other chart's highlight is cleared here.
                clearHighlightExcept(6);
                // Chart id 2 only switches to layout B. The index 0 is not used in that branch.
                switchBottomPanel(0, 2);

                charactIndexLayout.setVisibility(View.GONE);
                highlightText.setVisibility(View.GONE);
            }
        });

        zwxChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

    }

    private void updateSurplusView() {
        if ("1".equals(((KLineMainActivity) (getActivity())).getCover())){
            // Shows the remaining count over the total, for example "(3/10)". When both values are
            // missing it shows "(0/0)".
            surplusText.setText("("+sharedPreferences.getString("surplus_num", "0")+"/"+sharedPreferences.getString("view_sum", "0")+")");
            surplusLayout.setVisibility(View.VISIBLE);
        } else {
            // When is_view is "1", characterLayout is hidden. This method never shows it again.
            if ("1".equals(sharedPreferences.getString("is_view","0"))) {
                characterLayout.setVisibility(View.GONE);
            }
            surplusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Ids: 1 candle, 2 BOLL, 3 volume, 4 MACD, 5 KDJ, 6 ZWX. Any other value clears the highlight
     * on all six charts.
     */
    public void clearHighlightExcept(int chartId) {
        if (chartId != 1) {
            candleChart.highlightValues(null);
        }
        if (chartId != 2) {
            bollChart.highlightValues(null);
        }
        if (chartId != 3) {
            volumeChart.highlightValues(null);
        }
        if (chartId != 4) {
            macdChart.highlightValues(null);
        }
        if (chartId != 5) {
            kdjChart.highlightValues(null);
        }
        if (chartId != 6) {
            zwxChart.highlightValues(null);
        }
    }

    public void setKdjData(ArrayList<KLineBean> kLineBeans) {
        // The null checks only guard the clear calls. The loop adds to kdjBarEntries without a
        // check, so the list must already exist.
        if (kdjBarEntries != null) {
            kdjBarEntries.clear();
        }
        if (kValues != null) {
            kValues.clear();
        }
        if (dValues != null) {
            dValues.clear();
        }
        if (jValues != null) {
            jValues.clear();
        }
        // Each bar gets a constant-height KDJ bar. Its colour below is fully transparent, so it
        // draws nothing until it is highlighted. showMarkers anchors the KDJ date marker on these
        // entries.
        for (int j = 0; j < kLineBeans.size(); j++) {
            addKdjPointPrev(kLineBeans.get(j).getClose(), j);
            kdjBarEntries.add(new BarEntry(5, j));
        }
        kdjBarDataSet = new BarDataSet(kdjBarEntries, "KDJ");
        kdjBarDataSet.setBarSpacePercent(80f);
        kdjBarDataSet.setHighlightEnabled(true);
        kdjBarDataSet.setHighLightAlpha(255);
        kdjBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
        kdjBarDataSet.setDrawValues(false); // 是否显示数值
        kdjBarDataSet.setColor(Color.parseColor("#00000000")); // 设置条形颜色

        // Bar data, line data and the combined data all use xLabels, so x indices line up with the
        // bar positions.
        kdjBarData = new BarData(xLabels, kdjBarDataSet);

        kdjLineSets = new ArrayList<ILineDataSet>();
        kdjLineSets.add(createLineDataSet("K", kValues));
        kdjLineSets.add(createLineDataSet("D", dValues));
        kdjLineSets.add(createLineDataSet("J", jValues));
        kdjLineData = new LineData(xLabels, kdjLineSets);

        kdjCombinedData = new CombinedData(xLabels);
        kdjCombinedData.setData(kdjBarData);
        kdjCombinedData.setData(kdjLineData);
        kdjChart.setData(kdjCombinedData);
        kdjChart.invalidate();
        // Shows the newest K, D and J values. An empty bar list makes get(size - 1) throw here.
        kValueText.setText(myUntils.formatTwoDecimals(kValues.get(kValues.size() - 1).getVal()));
        dValueText.setText(myUntils.formatTwoDecimals(dValues.get(dValues.size() - 1).getVal()));
        jValueText.setText(myUntils.formatTwoDecimals(jValues.get(jValues.size() - 1).getVal()));

    }

    public void setMacdData(ArrayList<KLineBean> kLineBeans) {
        if (macdBarEntries != null) {
            macdBarEntries.clear();
        }
        if (difEntries != null) {
            difEntries.clear();
        }
        if (deaEntries != null) {
            deaEntries.clear();
        }
        if (macdColors != null) {
            macdColors.clear();
        }
        // DIF, DEA and the MACD colours are cleared above. Nothing else between the clear and the
        // reads below refills them, so the reads rely on this loop; setColors expects one colour
        // per bar.
        for (int j = 0; j < kLineBeans.size(); j++) {
            macdBarEntries.add(new BarEntry(calculateMacdBar(kLineBeans.get(j).getClose(), j), j));
        }
        macdBarDataSet = new BarDataSet(macdBarEntries, "MACD");
        macdBarDataSet.setBarSpacePercent(30f);
        macdBarDataSet.setHighlightEnabled(true);
        macdBarDataSet.setHighLightAlpha(255);
        macdBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
        macdBarDataSet.setDrawValues(false);
        macdBarDataSet.setColors(macdColors);

        macdBarData = new BarData(xLabels, macdBarDataSet);

        // Unlike the lists above, macdLineSets is cleared without a null check, so it must exist
        // before this call.
        macdLineSets.clear();
        macdLineSets.add(createLineDataSet("dif", difEntries));
        macdLineSets.add(createLineDataSet("dea", deaEntries));
        macdLineData = new LineData(xLabels, macdLineSets);

        macdCombinedData = new CombinedData(xLabels);
        macdCombinedData.setData(macdBarData);
        macdCombinedData.setData(macdLineData);
        macdChart.setData(macdCombinedData);
        macdChart.invalidate();
        // As with KDJ, an empty bar list makes these last-element reads throw.
        difText.setText(myUntils.formatTwoDecimals(difEntries.get(difEntries.size() - 1).getVal()));
        deaText.setText(myUntils.formatTwoDecimals(deaEntries.get(deaEntries.size() - 1).getVal()));
        macdText.setText(myUntils.formatTwoDecimals(macdBarEntries.get(macdBarEntries.size() - 1).getVal()));
    }

    /**
     * All MA entry and colour lists are emptied first, so calling this again rebuilds them instead
     * of appending to the old data.
     */
    protected void setMaData(ArrayList<KLineBean> kLineBeans) {
        if (ma5Entries != null) {
            ma5Entries.clear();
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
        for (int j = 0; j < kLineBeans.size(); j++) {
            // Every MA period is fed the bar's open price, not its close.
            addMaEntry(j, 5, kLineBeans.get(j).getOpen());
            addMaEntry(j, 10, kLineBeans.get(j).getOpen());
            addMaEntry(j, 20, kLineBeans.get(j).getOpen());
            addMaEntry(j, 60, kLineBeans.get(j).getOpen());
            addMaEntry(j, 120, kLineBeans.get(j).getOpen());
            addMaEntry(j, 250, kLineBeans.get(j).getOpen());
        }
    }

    public void updateDetailPanel(int currentIndex) {
        // 更多详细指标
        if (characteristicIndex != 0) {
            // Only runs when a characteristic index is chosen. The candle entry at this index must
            // carry a myEntryData, or the cast throws.
            myEntryData data = ((myEntryData) (candleEntries.get(currentIndex).getData()));
            if (characteristicIndex == 6) {
                // An LD value of 0 means there is no signal at this bar, and the panel is hidden.
                if (data.getLD() == 0) {
                    charactIndexLayout.setVisibility(View.GONE);
                } else {
                    charactIndexLayout.setVisibility(View.VISIBLE);
                    charactIndexContentLayout.setVisibility(View.GONE);
                    charactIndexRed2Text.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.GONE);
                    // Periods other than 1, 5, 15, 30 and 60 fall back to "1d".
                    String period_name = "1d";
                    switch (period) {
                        case 1:
                            period_name = "1d";
                            break;
                        case 5:
                            period_name = "5d";
                            break;
                        case 15:
                            period_name = "15d";
                            break;
                        case 30:
                            period_name = "30d";
                            break;
                        case 60:
                            period_name = "60d";
                            break;
                        default:
                    }
                    charactIndexRedText.setText(ChaIndexInfo.buildLifeDeathSignalText(charactIndexTitleText, data.getLD(), klineBeans.get(currentIndex).getNote(), period_name));
                }
            }
        }
        // Checked whatever characteristicIndex is, so a panel left visible earlier also turns the
        // popup flag off.
        if (charactIndexLayout.getVisibility() == View.VISIBLE) {
            LiveDataBus.get().with("DIAGNOSIS_YELLOW_POP2").setValue(false);
            editor.putBoolean("DIAGNOSIS_YELLOW_POP_ISSHOW", false).commit();
        }
    }

    public void showMarkers(int i, Highlight h) {
        // Marker width is taken from whichever of the candle and BOLL charts is shown. Both
        // markers still use candleChart.getRight().
        int chartWidth = (candleChart.getVisibility() == View.VISIBLE ? candleChart : bollChart).getMeasuredWidth();

        //K线
        candleChart.highlightValues(new Highlight[]{h});
        candleChart.setNewLeftOfTopMarkerView(new myMarker(getActivity(), R.layout.combinedmarker,
                ""+klineBeans.get(i).getClose(), candleChart.getRight(), "L",chartWidth), null, candleEntries.get(i));
        //布林线
        bollChart.highlightValues(new Highlight[]{h});
        bollChart.setNewLeftOfTopMarkerView(new myMarker(getActivity(), R.layout.combinedmarker,
                ""+klineBeans.get(i).getClose(), candleChart.getRight(), "L",chartWidth), null, candleEntries.get(i));
        //成交量
        volumeChart.highlightValues(new Highlight[]{h});
        // Volume, MACD, KDJ and ZWX all show the same date text in their bottom marker, built from
        // the same patterns.
        volumeChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                myUntils.formatDate(klineBeans.get(i).getDate(), "MMddmmss", "MM-dd mm:ss")), volumeEntries.get(i));
        //MACD
        macdChart.highlightValues(new Highlight[]{h});
        macdChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                myUntils.formatDate(klineBeans.get(i).getDate(), "MMddmmss", "MM-dd mm:ss")), macdBarEntries.get(i));
        //KDJ
        kdjChart.highlightValues(new Highlight[]{h});
        kdjChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                myUntils.formatDate(klineBeans.get(i).getDate(), "MMddmmss", "MM-dd mm:ss")), kdjBarEntries.get(i));
        //特征指标
        zwxChart.highlightValues(new Highlight[]{h});
        zwxChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                myUntils.formatDate(klineBeans.get(i).getDate(), "MMddmmss", "MM-dd mm:ss")), zwxBarEntries.get(i));
    }

    public void updateValueLabels(int xIndex) {
        // hasMarkerView is a Boolean that gets unboxed here. It starts as FALSE and must never be
        // null. Mode 2 takes priority over chartMode.
        if (hasMarkerView) {
            KLineUntils.switchIndicatorLabels(getActivity(), indicatorLabelList, indicatorViews, 2);
        } else if (chartMode == 1) {
            KLineUntils.switchIndicatorLabels(getActivity(), indicatorLabelList, indicatorViews, 0);
        } else if (chartMode == 2) {
            KLineUntils.switchIndicatorLabels(getActivity(), indicatorLabelList, indicatorViews, 1);
        }

        // 显示匹配的MA・MACD・成交量值
        selectedIndex = xIndex;
            updateMaLabel(xIndex, 5);
            updateMaLabel(xIndex, 10);
            updateMaLabel(xIndex, 20);
            updateMaLabel(xIndex, 60);
            updateMaLabel(xIndex, 120);
            updateMaLabel(xIndex, 250);

            highlightText.setText(myUntils.formatVolume(volumeEntries.get(xIndex).getVal()));
            // downChartFlag defaults to 1, which shows the volume text.
            if (sharedPreferences.getInt("downChartFlag", 1) == 1) {
                highlightText.setVisibility(View.VISIBLE);
            } else {
                highlightText.setVisibility(View.GONE);
            }

            // The middle BOLL list can be shorter than the bar list, so reading it without this
            // check could run past its end.
            if (xIndex < bollMidEntries.size()) {
                bollMidText.setText(myUntils.formatTwoDecimals(bollMidEntries.get(xIndex).getVal()));
            }
            // The upper and lower BOLL lists start at bar 19, so bar xIndex maps to entry xIndex -
            // 19. For example, bar 19 reads entry 0. Bars 0 to 18 have no band and show "0.00".
            if (xIndex <= 18) {
                bollUpText.setText("0.00");
                bollDownText.setText("0.00");
            } else {
                bollUpText.setText(myUntils.formatTwoDecimals(bollUpperEntries.get(xIndex - 19).getVal()));
                bollDownText.setText(myUntils.formatTwoDecimals(bollLowerEntries.get(xIndex - 19).getVal()));
            }

            emaShortText.setText(myUntils.formatTwoDecimals(emaShortEntries.get(xIndex).getVal()));
            emaLongText.setText(myUntils.formatTwoDecimals(emaLongEntries.get(xIndex).getVal()));
            emaSmoothText.setText(myUntils.formatTwoDecimals(emaShortSmooth.get(xIndex).getVal()));
            kValueText.setText(myUntils.formatTwoDecimals(kValues.get(xIndex).getVal()));
            dValueText.setText(myUntils.formatTwoDecimals(dValues.get(xIndex).getVal()));
            jValueText.setText(myUntils.formatTwoDecimals(jValues.get(xIndex).getVal()));

            macdText.setText(myUntils.formatTwoDecimals(macdBarEntries.get(xIndex).getVal()));
            difText.setText(myUntils.formatTwoDecimals(difEntries.get(xIndex).getVal()));
            deaText.setText(myUntils.formatTwoDecimals(deaEntries.get(xIndex).getVal()));

            // At bar 0 the ZWX labels keep whatever text they had before. The MACD, DIF and DEA
            // labels are overwritten with "0.00", which replaces the values set just above.
            if (xIndex > 0) {
                zwxFirstText.setText(myUntils.formatTwoDecimals(zwxFirstEntries.get(xIndex).getVal()));
                zwxSecondText.setText(myUntils.formatTwoDecimals(zwxSecondEntries.get(xIndex).getVal()));
                zwxThirdText.setText(myUntils.formatTwoDecimals(zwxThirdEntries.get(xIndex).getVal()));
                zwxFourthText.setText(myUntils.formatTwoDecimals(zwxFourthEntries.get(xIndex).getVal()));

            } else {
                difText.setText("0.00");
                deaText.setText("0.00");
                macdText.setText("0.00");
            }
    }

    /**
     * The parameter hides the selectedIndex field. Id 1 fills the data labels and shows layout A.
     * Id 2 shows layout B only if it is hidden. Other ids do nothing.
     */
    public void switchBottomPanel(int selectedIndex, int chartId) {
        if (chartId == 1) {
            chartLayoutA.setVisibility(View.VISIBLE);
            chartLayoutB.setVisibility(View.GONE);
            KLineDataView.fillDataLabels(indexLabels, selectedIndex, klineBeans, 3,getActivity());

        } else if (chartId == 2) {
            if (chartLayoutB.getVisibility() == View.GONE) {
                chartLayoutA.setVisibility(View.GONE);
                chartLayoutB.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * One Toast is reused, so quick repeated calls replace its text instead of stacking. The
     * duration is applied only when the Toast is first created.
     */
    protected void showToast(String message, int duration) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), message, duration);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * Each data set is notified before its data, and the data before its chart, so ranges are
     * recalculated before the chart redraws. The BOLL chart only has its combined data notified.
     */
    public void refreshAllCharts() {
        candleDataSet.notifyDataSetChanged();
        candleCombinedData.notifyDataChanged();
        candleChart.notifyDataSetChanged();

        bollCombinedData.notifyDataChanged();
        bollChart.notifyDataSetChanged();

        volumeDataSet.notifyDataSetChanged();
        volumeBarData.notifyDataChanged();
        volumeChart.notifyDataSetChanged();

        macdBarDataSet.notifyDataSetChanged();
        macdBarData.notifyDataChanged();
        macdChart.notifyDataSetChanged();

        kdjBarDataSet.notifyDataSetChanged();
        kdjLineData.notifyDataChanged();
        kdjChart.notifyDataSetChanged();

        zwxLineData.notifyDataChanged();
        zwxChart.notifyDataSetChanged();

        // 若当前已显示最新数据，则保持滚动到最新
        if (candleChart.getVisibility() == View.VISIBLE) {
            // The charts only follow new bars when the last bar was already in view. A user
            // scrolled back keeps their position. All six charts are moved together so they stay
            // aligned.
            if (candleChart.getHighestVisibleXIndex() == klineBeans.size()-1) {
                candleChart.moveViewToX(klineBeans.size()-1);
                bollChart.moveViewToX(klineBeans.size()-1);
                zwxChart.moveViewToX(klineBeans.size()-1);


                volumeChart.moveViewToX(klineBeans.size()-1);
                macdChart.moveViewToX(klineBeans.size()-1);
                kdjChart.moveViewToX(klineBeans.size()-1);
            }
        }
        else if (bollChart.getVisibility() == View.VISIBLE)
        {
            // Same follow rule, using the BOLL chart when it is the one shown.
            if (bollChart.getHighestVisibleXIndex() == klineBeans.size()-1) {
                candleChart.moveViewToX(klineBeans.size()-1);
                bollChart.moveViewToX(klineBeans.size()-1);
                zwxChart.moveViewToX(klineBeans.size()-1);


                volumeChart.moveViewToX(klineBeans.size()-1);
                macdChart.moveViewToX(klineBeans.size()-1);
                kdjChart.moveViewToX(klineBeans.size()-1);
            }
        }
    }

}
