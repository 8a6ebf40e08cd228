package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mychart.MyBarChartOfKLine;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;

public class StockDetailKLineFragment2 extends BaseWhiteFragment{

    private DaoSession daoSession7;

    private CombinedChart zhfyChart;
    private CombinedChart mainChart;
    private MyBarChartOfKLine volumeChart;
    private MyBarChartOfKLine amountBarChart;
    private MyBarChartOfKLine minute30VolumeChart;
    private CombinedChart macdChart;
    private CombinedChart kdjChart;
    private CombinedChart qkChart;
    private CombinedChart rzrqChart;

    private YAxis kdjYAxis;

    private XAxis candleXAxis;
    private YAxis candleYAxis;
    private XAxis macdXAxis;

    private CombinedData combinedData;
    private LineData lineData;
    private BarData barData;
    private CombinedData kdjCombinedData;

    private ArrayList<Entry> difEntries;
    private ArrayList<BarEntry> barEntries;
    private ArrayList<ILineDataSet> lineDataSets;


    private List<CharacteristicIndexModel> characteristicIndexes;

    private int chartMode;
    private String stockCode2;

    private LinearLayout chargeRemindLayout;
    private RelativeLayout chargeRedbagLayout;
    private RelativeLayout highlightPanel;

    private int macdLong;
    private int macdMid;
    private int fastPeriod;
    private int highlightedSeries;
    private int selectedIndex;
    private String requestKey;


    private TextView dText;
    private TextView priceText;
    private TextView redBagText;



    private void initZhfyChart(View view) {
        zhfyChart = view.findViewById(R.id.aLinechart_ZHFY);
        zhfyChart.setDrawBorders(true);
        zhfyChart.setBorderColor(ContextCompat.getColor(context,R.color.minute_grayLine));
        zhfyChart.setDescription("");
        zhfyChart.setDragEnabled(true);// 可拖拽
        zhfyChart.setScaleYEnabled(false);// 不可缩放
        zhfyChart.setDoubleTapToZoomEnabled(false);// 禁止双击放大
        zhfyChart.setNoDataText("");
        zhfyChart.getLegend().setEnabled(false);// 不绘制Legend

        candleXAxis = zhfyChart.getXAxis();
        candleXAxis.setDrawLabels(true);//设置是否绘制标签
        candleXAxis.setDrawAxisLine(false);//不绘制x轴线
        candleXAxis.setDrawGridLines(true);//设置是否绘制网格线
        candleXAxis.setGridColor(ContextCompat.getColor(context,R.color.minute_grayLine));//设置网格线的颜色
        candleXAxis.setTextColor(Color.parseColor("#858D93"));
        candleXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Skipping 20 labels draws one date label every 21 entries, which keeps long series
        // readable.
        candleXAxis.setLabelsToSkip(20);

        candleYAxis = zhfyChart.getAxisLeft();
        candleYAxis.setDrawGridLines(true);//设置是否绘制网格线
        candleYAxis.setGridColor(ContextCompat.getColor(context,R.color.minute_grayLine));//设置网格线的颜色
        candleYAxis.setDrawAxisLine(false);// 不绘制y轴线
        candleYAxis.setDrawLabels(true);//设置是否绘制标签
        candleYAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        candleYAxis.setDrawLabels(true);
        // Labels are drawn inside the plot area, so no horizontal space is reserved for a left
        // axis.
        candleYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Forcing three labels places them exactly at the minimum, the middle and the maximum of
        // the visible range.
        candleYAxis.setLabelCount(3, true);

        YAxis yAxis_R = zhfyChart.getAxisRight();//y轴右侧标签设置
        // The right axis is disabled, so only the left axis sets the value scale.
        yAxis_R.setEnabled(false);//设置是否绘制该轴，false为不绘制

        zhfyChart.setDragDecelerationEnabled(true);//设置拖动结束后是否执行移动惯性
        // With touch off, user gestures on this chart are ignored, including the drag and
        // deceleration settings above, until touch is enabled again.
        zhfyChart.setTouchEnabled(false);//设置是否可以触摸
        zhfyChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                // The flag is committed before the other charts are touched, so onNothingSelected
                // can tell a real highlight from an idle deselect. commit() writes synchronously,
                // so later reads in the same call see the value.
                editor.putBoolean("HAVE_HIGHLIGHT",true).commit();

                // 同步高亮其余图表
                mainChart.highlightValues(new Highlight[]{highlight});
                volumeChart.highlightValues(new Highlight[]{highlight});
                macdChart.highlightValues(new Highlight[]{highlight});
                kdjChart.highlightValues(new Highlight[]{highlight});
                qkChart.highlightValues(new Highlight[]{highlight});
                rzrqChart.highlightValues(new Highlight[]{highlight});
                amountBarChart.highlightValues(new Highlight[]{highlight});
                minute30VolumeChart.highlightValues(new Highlight[]{highlight});

                // Markers are placed from the x index of the selected entry, the same index used
                // for the value panels below.
                showHighlightMarkers(entry.getXIndex(),highlight);

                // Value panels are driven by the selected x index with mode 1; the deselect path
                // resets them with index 0 and mode 2.
                updateSelectedValues(entry.getXIndex(),1);
                updateIndicatorValues(entry.getXIndex(),1);
                showIndexInfoAt(entry.getXIndex());

                editor.putBoolean("IndexValueSelected",true).commit();
            }

            @Override
            public void onNothingSelected() {

                // Clears only once per highlight. Repeated nothing-selected callbacks after the
                // flag is reset do nothing, so the top data is not refreshed again.
                if(preferences.getBoolean("HAVE_HIGHLIGHT",false)){
                    editor.putBoolean("HAVE_HIGHLIGHT",false).commit();
                    clearOtherHighlights(9);
                    updateIndicatorValues(0,2);
                    ((DiagnosisStockDetailActivity2)getActivity()).refreshTopData();

                    // The highlight panel is hidden only when a highlight was recorded, matching
                    // the guard above.
                    highlightPanel.setVisibility(View.GONE);
                }

            }
        });

        zhfyChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long click unconsumed, so it passes on to other
                // handlers.
                return false;
            }
        });
    }

    /**
     * Shows the red-bag layout with a "(surplus_num/view_sum)" counter, for example "(3/10)", when
     * cover is "1". Otherwise it hides the red-bag layout, and hides the remind layout only when
     * is_view is "1"; in any other state the remind layout is left as it was.
     */
    private void updateCoverState(){

        // The string preferences are compared as "1".equals(...), and missing keys default to "0",
        // so an absent key reads as off.
        if ("1".equals(preferences.getString("cover", "0"))) {
            redBagText.setText("("+preferences.getString("surplus_num", "0")+"/"+preferences.getString("view_sum", "0")+")");
            chargeRedbagLayout.setVisibility(View.VISIBLE);
        } else {
            if ("1".equals(preferences.getString("is_view", "0"))) {
                chargeRemindLayout.setVisibility(View.GONE);
            }
            chargeRedbagLayout.setVisibility(View.GONE);
        }
    }

    private void showCoverIfEnabled() {
        // Same counter text as updateCoverState, but gated on the activity's cached data instead
        // of the cover preference. This method never hides the layout.
        if ("1".equals(((DiagnosisStockDetailActivity2)getActivity()).getCachedData())) {
            redBagText.setText("("+preferences.getString("surplus_num", "0")+"/"+preferences.getString("view_sum", "0")+")");
            chargeRedbagLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decides whether an indicator group has something to show. Group 1 checks column 59 as its
     * gate and column 13 as its value. Groups 4 to 8 share column 60 as their gate, with values in
     * columns 84, 90, 114, 120 and 126. The gate must equal "0", and the value must be neither "0"
     * nor defaultValue. optString returns an empty string for a missing index, so a short array
     * fails the gate test. defaultValue must not be null, because equals is called on it. Any
     * other group number returns false.
     */
    private boolean shouldShowIndicator(int indicatorGroup, JSONArray indicatorArray, String defaultValue) {
        if (indicatorGroup == 1) {
            return indicatorArray.optString(59).equals("0")
                    && !(indicatorArray.optString(13).equals("0"))
                    && !defaultValue.equals(indicatorArray.optString(13));
        } else if (indicatorGroup == 4) {
            return indicatorArray.optString(60).equals("0")
                    && !(indicatorArray.optString(84).equals("0"))
                    && !defaultValue.equals(indicatorArray.optString(84));
        } else if (indicatorGroup == 5) {
            return indicatorArray.optString(60).equals("0")
                    && !(indicatorArray.optString(90).equals("0"))
                    && !defaultValue.equals(indicatorArray.optString(90));
        } else if (indicatorGroup == 6) {
            return indicatorArray.optString(60).equals("0")
                    && !(indicatorArray.optString(114).equals("0"))
                    && !defaultValue.equals(indicatorArray.optString(114));
        } else if (indicatorGroup == 7) {
            return indicatorArray.optString(60).equals("0")
                    && !(indicatorArray.optString(120).equals("0"))
                    && !defaultValue.equals(indicatorArray.optString(120));
        } else if (indicatorGroup == 8) {
            return indicatorArray.optString(60).equals("0")
                    && !(indicatorArray.optString(126).equals("0"))
                    && !defaultValue.equals(indicatorArray.optString(126));
        }
        return false;
    }

    /**
     * Appends one CharacteristicIndexModel per bar field whose value is not "0", stamped with the
     * current chartMode, that bar's date and child type 0. The list is created on first use and is
     * not cleared here, so a second call on the same bars appends the same models again. A null
     * field fails the "0" check and still produces a model.
     */
    private void buildCharacteristicModels(int indicatorGroup, ArrayList<KLineBean> koldLineList) {
        // 只取最后最多7根K线
        int start = koldLineList.size() - (koldLineList.size() <= 6 ? koldLineList.size() : 7);
        if (characteristicIndexes == null) {
            characteristicIndexes = new ArrayList<>();
        }
        for (int i = start; i < koldLineList.size(); i++) {
            // Each field maps to a fixed CIType, in this order: 1, 2, 3, 6, 7, 8, 9, 11, 12, 13.
            // Types 4, 5 and 10 are never produced by this loop, and a bar can add up to ten
            // models.
            if (!"0".equals(koldLineList.get(i).getAliasCode2())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(chartMode);
                characteristicIndexModel.setCIType(1);
                characteristicIndexModel.setKLineDate(koldLineList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexes.add(characteristicIndexModel);
            }

            if (!"0".equals(koldLineList.get(i).getTitleText())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(chartMode);
                characteristicIndexModel.setCIType(2);
                characteristicIndexModel.setKLineDate(koldLineList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexes.add(characteristicIndexModel);
            }

            if (!"0".equals(koldLineList.get(i).getSubtitle())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(chartMode);
                characteristicIndexModel.setCIType(3);
                characteristicIndexModel.setKLineDate(koldLineList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexes.add(characteristicIndexModel);
            }

            if (!"0".equals(koldLineList.get(i).getRemark())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(chartMode);
                characteristicIndexModel.setCIType(6);
                characteristicIndexModel.setKLineDate(koldLineList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexes.add(characteristicIndexModel);
            }

            if (!"0".equals(koldLineList.get(i).getPriceText())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(chartMode);
                characteristicIndexModel.setCIType(7);
                characteristicIndexModel.setKLineDate(koldLineList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexes.add(characteristicIndexModel);
            }

            if (!"0".equals(koldLineList.get(i).getLimitDown())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(chartMode);
                characteristicIndexModel.setCIType(8);
                characteristicIndexModel.setKLineDate(koldLineList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexes.add(characteristicIndexModel);
            }

            if (!"0".equals(koldLineList.get(i).getTradingStatus())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(chartMode);
                characteristicIndexModel.setCIType(9);
                characteristicIndexModel.setKLineDate(koldLineList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexes.add(characteristicIndexModel);
            }

            if (!"0".equals(koldLineList.get(i).getSellPrice())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(chartMode);
                characteristicIndexModel.setCIType(11);
                characteristicIndexModel.setKLineDate(koldLineList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexes.add(characteristicIndexModel);
            }

            if (!"0".equals(koldLineList.get(i).getTurnoverRate())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(chartMode);
                characteristicIndexModel.setCIType(12);
                characteristicIndexModel.setKLineDate(koldLineList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexes.add(characteristicIndexModel);
            }

            if (!"0".equals(koldLineList.get(i).getNameSuffix())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(chartMode);
                characteristicIndexModel.setCIType(13);
                characteristicIndexModel.setKLineDate(koldLineList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexes.add(characteristicIndexModel);
            }
        }
    }

    /**
     * Both layouts are hidden first, so a state outside 1 to 16, or a state whose preference flag
     * is already true, leaves both hidden. Inside each case, the remind layout shows only in
     * chartMode 1 and only while is_view is not "1". updateCoverState then decides the red-bag
     * layout.
     */
    private void updateViewVisibility(int indicatorState) {
        chargeRemindLayout.setVisibility(View.GONE);
        chargeRedbagLayout.setVisibility(View.GONE);
        switch (indicatorState) {
            case 1:
                if (!preferences.getBoolean("isZhong", false)) {
                    if (chartMode == 1) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindLayout.setVisibility(View.VISIBLE);
                        }
                        updateCoverState();
                    } else {
                        chargeRemindLayout.setVisibility(View.GONE);
                        chargeRedbagLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case 2:
                if (!preferences.getBoolean("isDuan", false)) {
                    if (chartMode == 1) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindLayout.setVisibility(View.VISIBLE);
                        }
                        updateCoverState();
                    } else {
                        chargeRemindLayout.setVisibility(View.GONE);
                        chargeRedbagLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case 3:
                if (!preferences.getBoolean("isRed", false)) {
                    if (chartMode == 1) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindLayout.setVisibility(View.VISIBLE);
                        }
                        updateCoverState();
                    } else {
                        chargeRemindLayout.setVisibility(View.GONE);
                        chargeRedbagLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case 4:
                if (!preferences.getBoolean("isFlySky", false)) {
                    if (chartMode == 1) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindLayout.setVisibility(View.VISIBLE);
                        }
                        updateCoverState();
                    } else {
                        chargeRemindLayout.setVisibility(View.GONE);
                        chargeRedbagLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case 5:
                if (!preferences.getBoolean("isYu", false)) {
                    if (chartMode == 1) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindLayout.setVisibility(View.VISIBLE);
                        }
                        updateCoverState();
                    } else {
                        chargeRemindLayout.setVisibility(View.GONE);
                        chargeRedbagLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case 6:
                // Unlike the other cases, case 6 does not check chartMode, so the remind and cover
                // logic runs in every chart mode.
                if (!preferences.getBoolean("isLd", false)) {
                    if ("1".equals(preferences.getString("is_view", "0"))) {
                        chargeRemindLayout.setVisibility(View.GONE);
                    } else {
                        chargeRemindLayout.setVisibility(View.VISIBLE);
                    }
                    updateCoverState();
                }
                break;
            case 7:
                // Cases 7 to 15 skip everything for these four codes, leaving both layouts hidden.
                // stockCode2 must be set before these cases run, because equals is called on it.
                if (!(stockCode2.equals("999999")
                        || stockCode2.equals("000000")
                        || stockCode2.equals("399006")
                        || stockCode2.equals("399005"))) {
                    if (!preferences.getBoolean("isBZT", false)) {
                        if (chartMode == 1) {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindLayout.setVisibility(View.VISIBLE);
                            }
                            updateCoverState();
                        } else {
                            chargeRemindLayout.setVisibility(View.GONE);
                            chargeRedbagLayout.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 8:
                if (!(stockCode2.equals("999999")
                        || stockCode2.equals("000000")
                        || stockCode2.equals("399006")
                        || stockCode2.equals("399005"))) {
                    if (!preferences.getBoolean("isIntradayCloud", false)) {
                        if (chartMode == 1) {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindLayout.setVisibility(View.VISIBLE);
                            }
                            updateCoverState();
                        } else {
                            chargeRemindLayout.setVisibility(View.GONE);
                            chargeRedbagLayout.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 9:
                if (!(stockCode2.equals("999999")
                        || stockCode2.equals("000000")
                        || stockCode2.equals("399006")
                        || stockCode2.equals("399005"))) {
                    if (!preferences.getBoolean("isMasterFinance", false)) {
                        if (chartMode == 1) {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindLayout.setVisibility(View.VISIBLE);
                            }
                            updateCoverState();
                        } else {
                            chargeRemindLayout.setVisibility(View.GONE);
                            chargeRedbagLayout.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 10:
                if (!(stockCode2.equals("999999")
                        || stockCode2.equals("000000")
                        || stockCode2.equals("399006")
                        || stockCode2.equals("399005"))) {
                    if (!preferences.getBoolean("isZhangTing", false)) {
                        if (chartMode == 1) {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindLayout.setVisibility(View.VISIBLE);
                            }
                            updateCoverState();
                        } else {
                            chargeRemindLayout.setVisibility(View.GONE);
                            chargeRedbagLayout.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 11:
                if (!(stockCode2.equals("999999")
                        || stockCode2.equals("000000")
                        || stockCode2.equals("399006")
                        || stockCode2.equals("399005"))) {
                    if (!preferences.getBoolean("isTouGu", false)) {
                        if (chartMode == 1) {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindLayout.setVisibility(View.VISIBLE);
                            }
                            updateCoverState();
                        } else {
                            chargeRemindLayout.setVisibility(View.GONE);
                            chargeRedbagLayout.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 12:
                if (!(stockCode2.equals("999999")
                        || stockCode2.equals("000000")
                        || stockCode2.equals("399006")
                        || stockCode2.equals("399005"))) {
                    if (!preferences.getBoolean("isOpportunityRisk", false)) {
                        if (chartMode == 1) {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindLayout.setVisibility(View.VISIBLE);
                            }
                            updateCoverState();
                        } else {
                            chargeRemindLayout.setVisibility(View.GONE);
                            chargeRedbagLayout.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 13:
                if (!(stockCode2.equals("999999")
                        || stockCode2.equals("000000")
                        || stockCode2.equals("399006")
                        || stockCode2.equals("399005"))) {
                    if (!preferences.getBoolean("isFire_bull", false)) {
                        if (chartMode == 1) {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindLayout.setVisibility(View.VISIBLE);
                            }
                            updateCoverState();
                        } else {
                            chargeRemindLayout.setVisibility(View.GONE);
                            chargeRedbagLayout.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 14:
                if (!(stockCode2.equals("999999")
                        || stockCode2.equals("000000")
                        || stockCode2.equals("399006")
                        || stockCode2.equals("399005"))) {
                    if (!preferences.getBoolean("isPush_back", false)) {
                        if (chartMode == 1) {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindLayout.setVisibility(View.VISIBLE);
                            }
                            updateCoverState();
                        } else {
                            chargeRemindLayout.setVisibility(View.GONE);
                            chargeRedbagLayout.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 15:
                if (!(stockCode2.equals("999999")
                        || stockCode2.equals("000000")
                        || stockCode2.equals("399006")
                        || stockCode2.equals("399005"))) {
                    if (!preferences.getBoolean("isTrend_Channel", false)) {
                        if (chartMode == 1) {
                            if ("1".equals(preferences.getString("is_view", "0"))) {
                                chargeRemindLayout.setVisibility(View.GONE);
                            } else {
                                chargeRemindLayout.setVisibility(View.VISIBLE);
                            }
                            updateCoverState();
                        } else {
                            chargeRemindLayout.setVisibility(View.GONE);
                            chargeRedbagLayout.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 16:
                if (!preferences.getBoolean("isDouble_gold", false)) {
                    if (chartMode == 1) {
                        if ("1".equals(preferences.getString("is_view", "0"))) {
                            chargeRemindLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindLayout.setVisibility(View.VISIBLE);
                        }
                        updateCoverState();
                    } else {
                        chargeRemindLayout.setVisibility(View.GONE);
                        chargeRedbagLayout.setVisibility(View.GONE);
                    }
                }
                break;
        }
        // This runs after the switch, so a logged-out user (isLogin 0) never sees the remind
        // layout whatever the case decided. The red-bag layout is not touched here and can stay
        // visible.
        if (preferences.getInt("isLogin", 0) == 0) {
            chargeRemindLayout.setVisibility(View.GONE);
        }
    }

    /**
     * kType and isVisibleRedPoint are stored as int and boolean; everything else is stored as a
     * string. mStockType is stored under the key "StockType", so readers must use that key rather
     * than the parameter name.
     */
    public static Fragment newInstance(String SecurityID, int kType, String newValue, String preValue, String preValue2, String SecurityName, String tColor, String nowDTime, String CharacteristicIndexList, boolean isVisibleRedPoint, String mStockType) {
        Fragment fragment = new StockDetailKLineFragment2();
        Bundle args = new Bundle();
        args.putString("SecurityID",SecurityID);
        args.putInt("kType",kType);
        args.putString("newValue",newValue);
        args.putString("preValue",preValue);
        args.putString("preValue2",preValue2);
        args.putString("SecurityName",SecurityName);
        args.putString("tColor",tColor);
        args.putString("nowDTime",nowDTime);
        args.putString("CharacteristicIndexList",CharacteristicIndexList);
        args.putBoolean("isVisibleRedPoint",isVisibleRedPoint);
        args.putString("StockType",mStockType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 缓存数据至对应的数据库
     */
    private void saveLocalData(String data) {
        LocalData r = new LocalData();
        r.setRequest(requestKey);
        r.setResult(data);

        // Looks up existing rows whose request equals requestKey; only the first match is reused.
        List<LocalData> queryList = daoSession7.getLocalDataDao()
                .queryBuilder()
                .o(LocalDataDao.Properties.Request.a(requestKey)).c().f();
        if (queryList.size() > 0) {
            // Update writes by id, so the stored row's id is copied onto the new object. Without
            // it, the update would not target the existing row.
            r.setId(queryList.get(0).getId());
            daoSession7.getLocalDataDao().update(r);
        } else {
            daoSession7.getLocalDataDao().insert(r);
        }
    }

}
