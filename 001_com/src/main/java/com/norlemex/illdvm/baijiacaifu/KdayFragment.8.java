package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import java.util.ArrayList;

/**
 * Hosts a stack of linked charts. A value picked on one chart is mirrored as a highlight on the
 * others, and switchTab changes the indicator shown and the reminder layouts.
 */
public class KdayFragment extends BaseFragment implements View.OnClickListener {
    private ArrayList<Entry> chiEntries2;
    private TextView charactIndexRedText;
    private CombinedChart qianKunChart;
    private TextView charactIndexRed2Text;
    private BarChart volumeBarChart;
    private CombinedChart mainChart;
    private CombinedChart kdjChart;
    private BarChart indicatorBarChart;
    private TextView hintText;
    private CombinedChart macdChart;
    private XAxis bottomXAxis;
    private YAxis bottomYAxis;
    private TextView ma120Text;
    private TextView ma250Text;
    private CombinedChart rzrqChart;
    private int currentPosition;
    private LinearLayout bottomLayout2;
    private CombinedChart kdjChart2;
    private XAxis dataXAxis4;
    private YAxis dataYAxis4;
    private TextView dataText26;
    private LinearLayout bottomLayout3;
    private LinearLayout chargeRemindingLayout;
    private RelativeLayout bottomLayout4;
    private CombinedChart subChart;
    private CombinedChart mainChart2;
    private ArrayList<Entry> dataEntries25;
    private ArrayList<Entry> ma120Entries;
    private BarChart volumeChart;
    private ArrayList<String> dateLabels;
    private RelativeLayout highlightPanel;
    private WebSocketWorker webSocketWorker = null;
    /**
     * switchTab writes this value back to the activity after every switch that gets past its
     * guards.
     */
    private int indexType = 0;
    /**
     * Holds position + 1 of the last case handled by switchTab. It stays 0 until the first switch,
     * so the first tap on any tab counts as a new tab.
     */
    private int coverPosition;

    private void setupKdjChart(View v) {
        kdjChart2 = (CombinedChart) v.findViewById(R.id.aLinechart_KDJ);
        kdjChart2.setDrawBorders(true);
        kdjChart2.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        kdjChart2.setDescription("");
        kdjChart2.setDragEnabled(true);
        kdjChart2.setScaleYEnabled(false);
        kdjChart2.setDoubleTapToZoomEnabled(false);
        kdjChart2.setNoDataText("");
        kdjChart2.getLegend().setEnabled(false);

        dataXAxis4 = kdjChart2.getXAxis();
        dataXAxis4.setDrawLabels(true);
        dataXAxis4.setDrawAxisLine(false);
        dataXAxis4.setDrawGridLines(true);
        dataXAxis4.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        dataXAxis4.setTextColor(Color.parseColor("#858D93"));
        dataXAxis4.setPosition(XAxis.XAxisPosition.BOTTOM);
        dataXAxis4.setSpaceBetweenLabels(15);

        dataYAxis4 = kdjChart2.getAxisLeft();
        dataYAxis4.setDrawGridLines(true);
        dataYAxis4.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        dataYAxis4.setDrawAxisLine(false);
        dataYAxis4.setDrawLabels(true);
        dataYAxis4.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        dataYAxis4.setDrawLabels(true);
        dataYAxis4.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // The count is forced, so the left axis always shows exactly three evenly spaced labels
        // from its minimum to its maximum.
        dataYAxis4.setLabelCount(3, true);

        kdjChart2.getAxisRight().setEnabled(false);
        kdjChart2.setDragDecelerationEnabled(true);
        // Touch is turned off after the drag and deceleration settings, so those settings only
        // take effect if touch is enabled again.
        kdjChart2.setTouchEnabled(false);
        // Selecting a value here copies the same Highlight to every other chart field, then
        // refreshes the shared panels from its x index. Adding a chart means adding it to this
        // list and to the one in setupMacdChart; each list leaves out only its own chart.
        kdjChart2.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int h, Highlight highlight) {
                // commit() writes synchronously, so HAVE_HIGHLIGHT is already true when the charts
                // and panels below are updated.
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                mainChart2.highlightValues(new Highlight[]{highlight});
                mainChart.highlightValues(new Highlight[]{highlight});
                volumeChart.highlightValues(new Highlight[]{highlight});
                macdChart.highlightValues(new Highlight[]{highlight});
                kdjChart.highlightValues(new Highlight[]{highlight});
                qianKunChart.highlightValues(new Highlight[]{highlight});
                rzrqChart.highlightValues(new Highlight[]{highlight});
                volumeBarChart.highlightValues(new Highlight[]{highlight});
                indicatorBarChart.highlightValues(new Highlight[]{highlight});
                subChart.highlightValues(new Highlight[]{highlight});
                // Charts are highlighted first and the panels are updated after, all from
                // e.getXIndex(). updateInfoPanel gets mode 1 here and mode 2 on deselection.
                updateHighlight(e.getXIndex(), highlight);
                updateValues(e.getXIndex());
                updateInfoPanel(e.getXIndex(), 1);
                showSelectedMarker(e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                // 更新SharedPreferences状态
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();

                // This chart passes 5 and the MACD chart passes 4; keep each chart's own value
                // when copying this listener.
                clearHighlightsExcept(5);

                // Deselection resets the info panel with index 0 and mode 2, then hides the marker
                // views.
                updateInfoPanel(0, 2);

                // 隐藏选中标记
                highlightPanel.setVisibility(View.GONE);
                dataText26.setVisibility(View.GONE);
            }
        });

        kdjChart2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * Same setup as setupKdjChart for the MACD pane, with its own axis fields. Its listener
     * highlights every chart except macdChart and passes 4 when clearing.
     */
    private void setupMacdChart(View v) {
        macdChart = (CombinedChart) v.findViewById(R.id.aBarchart_MACD);
        macdChart.setDrawBorders(true);
        macdChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        macdChart.setDescription("");
        macdChart.setDragEnabled(true);
        macdChart.setScaleYEnabled(false);
        macdChart.setDoubleTapToZoomEnabled(false);
        macdChart.setNoDataText("");
        macdChart.getLegend().setEnabled(false);
        bottomXAxis = macdChart.getXAxis();
        bottomXAxis.setDrawLabels(true);
        bottomXAxis.setDrawAxisLine(false);
        bottomXAxis.setDrawGridLines(true);
        bottomXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        bottomXAxis.setTextColor(Color.parseColor("#858D93"));
        bottomXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        bottomXAxis.setSpaceBetweenLabels(15);

        bottomYAxis = macdChart.getAxisLeft();
        bottomYAxis.setDrawGridLines(true);
        bottomYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        bottomYAxis.setDrawAxisLine(false);
        bottomYAxis.setDrawLabels(true);
        bottomYAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        bottomYAxis.setDrawLabels(true);
        bottomYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        bottomYAxis.setLabelCount(3, true);

        macdChart.getAxisRight().setEnabled(false);
        macdChart.setDragDecelerationEnabled(true);
        macdChart.setTouchEnabled(false);
        macdChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int h, Highlight highlight) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                mainChart2.highlightValues(new Highlight[]{highlight});
                mainChart.highlightValues(new Highlight[]{highlight});
                volumeChart.highlightValues(new Highlight[]{highlight});
                kdjChart2.highlightValues(new Highlight[]{highlight});
                kdjChart.highlightValues(new Highlight[]{highlight});
                qianKunChart.highlightValues(new Highlight[]{highlight});
                rzrqChart.highlightValues(new Highlight[]{highlight});
                volumeBarChart.highlightValues(new Highlight[]{highlight});
                indicatorBarChart.highlightValues(new Highlight[]{highlight});
                subChart.highlightValues(new Highlight[]{highlight});
                updateHighlight(e.getXIndex(), highlight);
                updateValues(e.getXIndex());
                updateInfoPanel(e.getXIndex(), 1);
                showSelectedMarker(e.getXIndex());

            }

            @Override
            public void onNothingSelected() {
                // 更新SharedPreferences状态
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();

                // The value 4 is this chart's own; the KDJ listener passes 5.
                clearHighlightsExcept(4);

                updateInfoPanel(0, 2);

                // 隐藏选中标记
                highlightPanel.setVisibility(View.GONE);
                dataText26.setVisibility(View.GONE);
            }
        });
        macdChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }


    // Switches to the indicator at the given position; when that indicator is not enabled,
    // toggles the reminder layouts. Afterwards the saved index is restored.
    private void switchTab(int position) {
        // Without dateLabels the method returns before saving anything, so the activity's saved
        // index and coverPosition stay as they were.
        if (dateLabels == null) return;
        // After this check getActivity() is cast to KLineMainActivity throughout; any other host
        // activity would throw ClassCastException.
        if (getActivity() == null) {
            return;
        }
        ((KLineMainActivity) getActivity()).saveCharacteristicIndex(position);
        // The activity's index was saved as position just above and is saved back as indexType
        // after the switch, so refreshSelection and refreshChargeLayout run while the activity
        // holds position. Cases are position + 1, so positions 0 to 15 are handled; any other
        // position only does the two saves and leaves coverPosition unchanged.
        switch (position + 1) {
            case 1:
                if (!((KLineMainActivity) getActivity()).isIndex0Enabled())
                {
                    // For a tab whose flag is off, a first tap (coverPosition differs) always
                    // shows the reminder layout and calls refreshChargeLayout. A repeat tap on the
                    // same tab toggles the reminder instead, so three taps on position 0 give
                    // VISIBLE, GONE, VISIBLE. Every case below follows this pattern with its own
                    // number.
                    if (coverPosition != 1) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // bottomLayout4 is toggled on its own visibility, not in step with the
                    // reminder layout. A repeat tap hides it if it is shown, and otherwise
                    // rebuilds it through refreshChargeLayout.
                    if (coverPosition != 1) {
                        refreshChargeLayout();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            refreshChargeLayout();
                        }
                    }
                } else {
                    // With the flag on, both layouts are hidden no matter what coverPosition
                    // holds.
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }
                // coverPosition holds position + 1 (here 1). It is written after the visibility
                // checks, because those checks compare against the previous tab.
                coverPosition = 1;
                refreshSelection(position, false);
                break;
            case 2:
                if (!((KLineMainActivity) getActivity()).isIndex1Enabled())
                {
                    if (coverPosition != 2) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    if (coverPosition != 2) {
                        refreshChargeLayout();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            refreshChargeLayout();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }

                coverPosition = 2;
                refreshSelection(position, false);
                break;
            case 3:
                // Each case reads the flag numbered by position (case 1 reads index 0); this one
                // reads isRed() instead.
                if (!((KLineMainActivity) getActivity()).isRed())
                {
                    if (coverPosition != 3) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (coverPosition != 3) {
                        refreshChargeLayout();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            refreshChargeLayout();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }
                // The cast needs charactIndexRedText to sit directly in a RelativeLayout. Cases
                // that don't set this margin keep whatever the last case set, so going from
                // position 4 to position 0 leaves the margin set in case 5.
                RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) charactIndexRedText.getLayoutParams();
                // Positions 2, 5 and 6 set this margin to 15; position 4 sets it to 20.
                params3.leftMargin = myUntils.dp2px(getActivity(), 15);
                charactIndexRedText.setLayoutParams(params3);

                coverPosition = 3;
                refreshSelection(position, false);
                break;
            case 4:
                if (!((KLineMainActivity) getActivity()).isIndex3Enabled())
                {
                    if (coverPosition != 4) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (coverPosition != 4) {
                        refreshChargeLayout();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            refreshChargeLayout();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }
                coverPosition = 4;
                refreshSelection(position, false);
                break;
            case 5:
                if (!((KLineMainActivity) getActivity()).isIndex4Enabled())
                {
                    if (coverPosition != 5) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (coverPosition != 5) {
                        refreshChargeLayout();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            refreshChargeLayout();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }
                // Position 4 is the only case that also moves charactIndexRed2Text, and it passes
                // 20 instead of 15 for both margins.
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) charactIndexRedText.getLayoutParams();
                params2.leftMargin = myUntils.dp2px(getActivity(), 20);
                charactIndexRedText.setLayoutParams(params2);

                RelativeLayout.LayoutParams params21 = (RelativeLayout.LayoutParams) charactIndexRed2Text.getLayoutParams();
                params21.leftMargin = myUntils.dp2px(getActivity(), 20);
                charactIndexRed2Text.setLayoutParams(params21);
                coverPosition = 5;
                // Only this case passes true to refreshSelection.
                refreshSelection(position, true);
                break;
            case 6:
                if (!((KLineMainActivity) getActivity()).isIndex5Enabled())
                {
                    if (coverPosition != 6) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (coverPosition != 6) {
                        refreshChargeLayout();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            refreshChargeLayout();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }
                RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) charactIndexRedText.getLayoutParams();
                params5.leftMargin = myUntils.dp2px(getActivity(), 15);
                charactIndexRedText.setLayoutParams(params5);
                coverPosition = 6;
                refreshSelection(position, false);
                break;
            case 7:
                if (!((KLineMainActivity) getActivity()).isIndex6Enabled())
                {
                    if (coverPosition != 7) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (coverPosition != 7) {
                        refreshChargeLayout();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            refreshChargeLayout();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }
                RelativeLayout.LayoutParams params51 = (RelativeLayout.LayoutParams) charactIndexRedText.getLayoutParams();
                params51.leftMargin = myUntils.dp2px(getActivity(), 15);
                charactIndexRedText.setLayoutParams(params51);
                coverPosition = 7;
                refreshSelection(position, false);
                break;
            case 8:
                if (!((KLineMainActivity) getActivity()).isIndex7Enabled())
                {
                    if (coverPosition != 8) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (coverPosition != 8) {
                        refreshChargeLayout();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            refreshChargeLayout();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }
                coverPosition = 8;
                refreshSelection(position, false);
                break;
            case 9:
                if (!((KLineMainActivity) getActivity()).isIndex8Enabled())
                {
                    if (coverPosition != 9) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (coverPosition != 9) {
                        refreshChargeLayout();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            refreshChargeLayout();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }
                coverPosition = 9;
                refreshSelection(position, false);
                break;
            case 10:
                if (!((KLineMainActivity) getActivity()).isIndex9Enabled())
                {
                    if (coverPosition != 10) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (coverPosition != 10) {
                        refreshChargeLayout();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            refreshChargeLayout();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }
                coverPosition = 10;
                refreshSelection(position, false);
                break;
            case 11:
                if (!((KLineMainActivity) getActivity()).isIndex10Enabled())
                {
                    if (coverPosition != 11) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (coverPosition != 11) {
                        refreshChargeLayout();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            refreshChargeLayout();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }
                coverPosition = 11;
                refreshSelection(position, false);
                break;
            case 12:
                // From this case on, the flag is read as a field of the activity rather than
                // through a method.
                if (!((KLineMainActivity) getActivity()).index11Enabled)
                {
                    if (coverPosition != 12) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (coverPosition != 12) {
                        refreshChargeLayout();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            refreshChargeLayout();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }
                coverPosition = 12;
                refreshSelection(position, false);
                break;
            case 13:
                if (!((KLineMainActivity) getActivity()).index12Enabled)
                {
                    if (coverPosition != 13) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (coverPosition != 13) {
                        refreshChargeLayout();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            refreshChargeLayout();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }
                coverPosition = 13;
                refreshSelection(position, false);
                break;
            case 14:
                if (!((KLineMainActivity) getActivity()).index13Enabled)
                {
                    if (coverPosition != 14) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (coverPosition != 14) {
                        refreshChargeLayout();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            refreshChargeLayout();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }
                coverPosition = 14;
                refreshSelection(position, false);
                break;
            case 15:
                if (!((KLineMainActivity) getActivity()).index14Enabled)
                {
                    if (coverPosition != 15) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (coverPosition != 15) {
                        refreshChargeLayout();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            refreshChargeLayout();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }
                coverPosition = 15;
                refreshSelection(position, false);
                break;
            case 16:
                if (!((KLineMainActivity) getActivity()).index15Enabled) {
                    if (coverPosition != 16) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                            chargeRemindingLayout.setVisibility(View.GONE);
                        } else {
                            chargeRemindingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (coverPosition != 16) {
                        refreshChargeLayout();
                    } else {
                        if (bottomLayout4.getVisibility() == View.VISIBLE) {
                            bottomLayout4.setVisibility(View.GONE);
                        } else {
                            refreshChargeLayout();
                        }
                    }
                } else {
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);
                }
                coverPosition = 16;
                refreshSelection(position, false);
                break;
        }
        ((KLineMainActivity) getActivity()).saveCharacteristicIndex(indexType);

    }
}
