package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_flysky_point;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_up;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment with two combined charts. mainChart2 shows candles with line overlays, switched between
 * the moving-average view, the double-gold view and the fly-sky view. mainChart shows the zero
 * line, chi and three band lines. Every view reuses the shared combinedData and combinedData2
 * objects rather than making new ones.
 */
public class KdayFragment extends BaseFragment implements View.OnClickListener {
    private CandleData candleData;
    private ArrayList<Entry> ma60Entries;
    private CombinedData combinedData;
    private ArrayList<Entry> ma120Entries;
    private LineData lineData2;
    private ArrayList<Entry> ma250Entries;
    String characteristicState;
    private CandleDataSet candleDataSet;
    private ArrayList<Entry> boll20Entries;
    String endDate;
    private CombinedChart mainChart;
    private XAxis xAxis;
    private ArrayList<Entry> bollUpEntries;
    private RelativeLayout flySky98gLayout;
    private TextView flySky98gText;
    private LineData mainLineData;
    private ArrayList<Entry> bollUpperEntries;
    private ArrayList<Entry> bollLowerEntries;
    private ArrayList<Entry> dayEntries;
    private CombinedData combinedData2;
    private TextView ma5Label;
    private TextView ma10Label;
    private CandleData flySkyCandleData;
    private TextView ma20Label;
    private TextView ma60Label;
    private List<Integer> flySkyColors;
    private TextView ma120Label;
    private TextView ma250Label;
    private TextView ma5Value;
    private TextView ma10Value;
    private TextView ma20Value;
    private ArrayList<Entry> closeMa5Entries;
    private TextView ma60Value;
    private ArrayList<Entry> chiEntries;
    private TextView ma120Value;
    private ArrayList<Entry> closeEma13Entries;
    private TextView ma250Value;
    private List<Integer> ma5Colors;
    private CandleDataSet candleDataSet2;
    private List<Integer> ma10Colors;
    private List<Integer> ma20Colors;
    private List<Integer> ma60Colors;
    private ArrayList<KLineBean> kLineBeans;
    private List<Integer> ma120Colors;
    private List<Integer> ma250Colors;
    private LinearLayout bottomLayout2;
    private TextView extraInfoText;
    private TextView noteText;
    private LinearLayout dataLayout16;
    private CombinedChart mainChart2;
    private ArrayList<Entry> dataEntries25;
    private ArrayList<Entry> chiEntries2;
    private YAxis yAxis;
    private ArrayList<Entry> ma5Entries;
    private String stockCode2;
    private ArrayList<CandleEntry> candleEntries3;
    private ArrayList<Entry> ma10Entries;
    private ArrayList<String> dateLabels;
    private ArrayList<ILineDataSet> dataSets;
    private ArrayList<Entry> ma20Entries;
    private int indexType = 0;
    /**
     * Maps a slot key (5, 10, 20, 60, 120 or 250) to the period the user chose for it. A key
     * always names a slot, while the value is the window length actually averaged.
     */
    private SparseArray<Integer> maPeriods = new SparseArray<>();
    Boolean hasTrendLines;
    Boolean isChartReady;
    Boolean isCompareMode;
    private int coverPosition;

    private void showDoubleGoldChart() {
        isCompareMode = true;
        System.out.println("setDoubleGoldDataCharacteristicIndex=" + indexType);

        if (mainChart2.getLineData() != null) {
            mainChart2.getLineData().clearValues();
        }

        ArrayList<ILineDataSet> dataSets3 = new ArrayList<>();
        LineDataSet lineDataSet;

        ILineDataSet iLineDataSet0 = createLineDataSet("0", dataEntries25);

        lineDataSet = new LineDataSet(closeMa5Entries, "yVals_DataDoubleGoldH1Line线");
        lineDataSet.setDrawValues(false);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setColor(Color.parseColor("#ff9a42"));
        lineDataSet.setHighLightColor(Color.GREEN);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setLineWidth(1f);

        LineDataSet lineDataSet2 = new LineDataSet(chiEntries, "yVals_DataDoubl2GoldH1Line线");
        lineDataSet2.setDrawValues(false);
        lineDataSet2.setCircleRadius(3f);
        lineDataSet2.setColor(Color.parseColor("#ff9a42"));
        lineDataSet2.setHighLightColor(Color.GREEN);
        lineDataSet2.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet2.setLineWidth(1f);

        LineDataSet lineDataSet4 = new LineDataSet(closeEma13Entries, "yVals_DataDoubleGoldH3Line线");
        lineDataSet4.setDrawValues(false);
        lineDataSet4.setCircleRadius(3f);
        lineDataSet4.setColor(Color.parseColor("#ff9a42"));
        lineDataSet4.setHighLightColor(Color.GREEN);
        lineDataSet4.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet4.setLineWidth(1f);

        dataSets3.add(iLineDataSet0);
        dataSets3.add(lineDataSet);
        dataSets3.add(lineDataSet2);
        dataSets3.add(lineDataSet4);

        ArrayList<ICandleDataSet> dataSetsCandle = new ArrayList<>();
        // Both candle sets go into one CandleData. The library draws data sets in list order, so
        // candleDataSet is drawn over candleDataSet2.
        dataSetsCandle.add(candleDataSet2);

        dataSetsCandle.add(candleDataSet);

        // isCompareMode is set even when there are no labels and nothing is redrawn.
        if (dateLabels != null) {
            lineData2 = new LineData(dateLabels, dataSets3);
            CandleData candleData2 = new CandleData(dateLabels, dataSetsCandle);
            combinedData.setData(candleData2);
            combinedData.setData(lineData2);

            mainChart2.setData(combinedData);
            combinedData.notifyDataChanged();

            mainChart2.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up, indexType), null, true, indexType);

            mainChart2.notifyDataSetChanged();
            mainChart2.invalidate();
        }
    }

    private void showFlySkyChart() {
        if (dateLabels != null) {
            System.out.println("setFlySkyDataCharacteristicIndex=" + indexType);

            isChartReady = true;
            hasTrendLines = false;

            // Clears the old line values before new data is attached, so lines from the previous
            // view do not linger.
            if (mainChart2.getLineData() != null) {
                mainChart2.getLineData().clearValues();
            }

            ArrayList<ILineDataSet> dataSets3 = new ArrayList<>();

            LineDataSet lineDataSet0 = new LineDataSet(bollUpEntries, "yVals_DataFlySkyLine线");

            lineDataSet0.setDrawValues(false);
            lineDataSet0.setCircleRadius(3f);
            lineDataSet0.setColors(flySkyColors);
            lineDataSet0.setHighLightColor(Color.GREEN);
            lineDataSet0.setAxisDependency(YAxis.AxisDependency.LEFT);
            lineDataSet0.setLineWidth(3f);

            ILineDataSet iLineDataSet0 = createLineDataSet("0", dataEntries25);

            dataSets3.add(iLineDataSet0);
            dataSets3.add(lineDataSet0);

            // Show the value label when the third-to-last value is above the visible axis range
            if (dayEntries.get(dayEntries.size() - 3).getVal() > yAxis.getAxisMaximum()) {
                System.out.println("setFlySkyData=VISIBLE");
                flySky98gText.setText(myUntils.formatDecimal(dayEntries.get(dayEntries.size() - 3).getVal()));
                flySky98gLayout.setVisibility(View.VISIBLE);
            } else {
                flySky98gLayout.setVisibility(View.GONE);
            }

            if (dateLabels != null) {
                lineData2 = new LineData(dateLabels, dataSets3);

                // The fly-sky view swaps in its own candle data in place of the regular candles,
                // and refreshIndicatorChart puts candleData back.
                combinedData.setData(flySkyCandleData);
                combinedData.setData(lineData2);

                mainChart2.setData(combinedData);
                combinedData.notifyDataChanged();

                mainChart2.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_flysky, indexType), new myMarker_flysky_point(getActivity(), R.layout.combinedmarker_flysky_point, indexType), true, indexType);

                mainChart2.notifyDataSetChanged();
                mainChart2.invalidate();
            }
        } else {
            // With no date labels there is nothing to draw against, so loading is started instead
            // and the chart is left as it is.
            loadLocalKLine();

        }
    }

    private void updateMaLabel(int itemPosition, int maType) {
        // A slot whose key is missing, or whose stored period is 0, counts as switched off. Its
        // label and value are hidden in the else branch.
        if (maPeriods.get(maType, 0) != 0) {
            int num = maPeriods.get(maType);

            if (maType == 5) {
                ma5Label.setVisibility(View.VISIBLE);
                ma5Label.setText("MA" + num + ":");
                ma5Value.setVisibility(View.VISIBLE);
            } else if (maType == 10) {
                ma10Label.setVisibility(View.VISIBLE);
                ma10Label.setText("MA" + num + ":");
                ma10Value.setVisibility(View.VISIBLE);
            } else if (maType == 20) {
                ma20Label.setVisibility(View.VISIBLE);
                ma20Label.setText("MA" + num + ":");
                ma20Value.setVisibility(View.VISIBLE);
            } else if (maType == 60) {
                ma60Label.setVisibility(View.VISIBLE);
                ma60Label.setText("MA" + num + ":");
                ma60Value.setVisibility(View.VISIBLE);
            } else if (maType == 120) {
                ma120Label.setVisibility(View.VISIBLE);
                ma120Label.setText("MA" + num + ":");
                ma120Value.setVisibility(View.VISIBLE);
            } else if (maType == 250) {
                ma250Label.setVisibility(View.VISIBLE);
                ma250Label.setText("MA" + num + ":");
                ma250Value.setVisibility(View.VISIBLE);
            }

            // itemPosition > num - 2 is the same threshold as itemPosition >= num - 1 in
            // appendMaEntry. A value is shown only where a real average was stored, and earlier
            // bars read "0.00". The size check keeps a position past the built entries from
            // throwing.
            if (itemPosition > num - 2) {
                if (maType == 5) {
                    if (ma5Entries != null && itemPosition < ma5Entries.size()) {
                        ma5Value.setText(myUntils.formatDecimal(ma5Entries.get(itemPosition).getVal()));
                    }
                } else if (maType == 10) {
                    if (ma10Entries != null && itemPosition < ma10Entries.size()) {
                        ma10Value.setText(myUntils.formatDecimal(ma10Entries.get(itemPosition).getVal()));
                    }
                } else if (maType == 20) {
                    if (ma20Entries != null && itemPosition < ma20Entries.size()) {
                        ma20Value.setText(myUntils.formatDecimal(ma20Entries.get(itemPosition).getVal()));
                    }
                } else if (maType == 60) {
                    if (ma60Entries != null && itemPosition < ma60Entries.size()) {
                        ma60Value.setText(myUntils.formatDecimal(ma60Entries.get(itemPosition).getVal()));
                    }
                } else if (maType == 120) {
                    if (ma120Entries != null && itemPosition < ma120Entries.size()) {
                        ma120Value.setText(myUntils.formatDecimal(ma120Entries.get(itemPosition).getVal()));
                    }
                } else if (maType == 250) {
                    if (ma250Entries != null && itemPosition < ma250Entries.size()) {
                        ma250Value.setText(myUntils.formatDecimal(ma250Entries.get(itemPosition).getVal()));
                    }
                }
            } else {
                if (maType == 5) {
                    ma5Value.setText("0.00");
                } else if (maType == 10) {
                    ma10Value.setText("0.00");
                } else if (maType == 20) {
                    ma20Value.setText("0.00");
                } else if (maType == 60) {
                    ma60Value.setText("0.00");
                } else if (maType == 120) {
                    ma120Value.setText("0.00");
                } else if (maType == 250) {
                    ma250Value.setText("0.00");
                }
            }
        } else {
            if (maType == 5) {
                ma5Label.setVisibility(View.GONE);
                ma5Value.setVisibility(View.GONE);
            } else if (maType == 10) {
                ma10Label.setVisibility(View.GONE);
                ma10Value.setVisibility(View.GONE);
            } else if (maType == 20) {
                ma20Label.setVisibility(View.GONE);
                ma20Value.setVisibility(View.GONE);
            } else if (maType == 60) {
                ma60Label.setVisibility(View.GONE);
                ma60Value.setVisibility(View.GONE);
            } else if (maType == 120) {
                ma120Label.setVisibility(View.GONE);
                ma120Value.setVisibility(View.GONE);
            } else if (maType == 250) {
                ma250Label.setVisibility(View.GONE);
                ma250Value.setVisibility(View.GONE);
            }
        }
    }

    private void loadMaSettings() {
        Set<String> set = sharedPreferences.getStringSet("maLine", null);

        if (set != null) {
            // Each entry is "<slot>,<period>"
            for (String a : set) {
                // Each stored entry needs a comma and an integer second field. Otherwise split or
                // Integer.parseInt throws and stops the load. A period of 0 is stored as is, which
                // later turns the slot off. Keys are only ever added here, so slots loaded earlier
                // keep their old periods.
                if (a.split(",")[0].equals("5")) {
                    maPeriods.put(5, Integer.parseInt(a.split(",")[1]));
                }

                if (a.split(",")[0].equals("10")) {
                    maPeriods.put(10, Integer.parseInt(a.split(",")[1]));
                }

                if (a.split(",")[0].equals("20")) {
                    maPeriods.put(20, Integer.parseInt(a.split(",")[1]));
                }

                if (a.split(",")[0].equals("60")) {
                    maPeriods.put(60, Integer.parseInt(a.split(",")[1]));
                }

                if (a.split(",")[0].equals("120")) {
                    maPeriods.put(120, Integer.parseInt(a.split(",")[1]));
                }

                if (a.split(",")[0].equals("250")) {
                    maPeriods.put(250, Integer.parseInt(a.split(",")[1]));
                }

                if ("0".equals(a.split(",")[1])) {

                }
            }
        } else {
            // With nothing saved, only the 5, 10, 20 and 60 slots are on, each with its own number
            // as the period. The 120 and 250 slots stay unset and hidden.
            maPeriods.put(5, 5);
            maPeriods.put(10, 10);
            maPeriods.put(20, 20);
            maPeriods.put(60, 60);
        }

        dataLayout16.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(myUntils.dp2px(getActivity(), 15f), 0, 0, 0);
        bottomLayout2.setLayoutParams(params);

        // Initial pass at position 0 sets each label's visibility and text. Only a period of 1
        // shows a real value here, since 0 > num - 2 holds only when num is 1. Every other enabled
        // slot shows "0.00".
        updateMaLabel(0, 5);
        updateMaLabel(0, 10);
        updateMaLabel(0, 20);
        updateMaLabel(0, 60);
        updateMaLabel(0, 120);
        updateMaLabel(0, 250);
    }

    // Before enough bars exist for the period, a placeholder value with a transparent color is added
    private void appendMaEntry(int itemPosition, int maType, float val) {
        if (maPeriods.get(maType, 0) != 0) {
            int num = maPeriods.get(maType);
            int calc = num - 1;
            // calc is the index of the first bar that has a full window behind it. For a 20-bar
            // period, calc is 19, so bars 0 to 18 get the transparent placeholder and bar 19 gets
            // the first real average.
            if (itemPosition >= calc) {
                if (maType == 5) {
                    // With a period of 1, calc is 0. The very first bar then takes its own close
                    // instead of an average.
                    if (itemPosition == 0 && num == 1) {
                        ma5Entries.add(new Entry(kLineBeans.get(itemPosition).close, itemPosition));
                    } else {
                        // The last two bars do not get a new average. They repeat the previous
                        // entry's value at x index size - 3. With 100 bars, positions 98 and 99
                        // both add the value last stored, placed at x = 97. This reads the last
                        // list element, so at least one entry must already exist for the slot.
                        if (itemPosition > kLineBeans.size() - 3) {
                            ma5Entries.add(new Entry(ma5Entries.get(ma5Entries.size() - 1).getVal(), kLineBeans.size() - 3));
                        } else {
                            // The average covers the num closes that end at this bar. For a 5-bar
                            // period at position 4, that is averageClose(0, 4, 5) over bars 0 to
                            // 4.
                            ma5Entries.add(new Entry(averageClose(itemPosition - calc, itemPosition, num), itemPosition));
                        }
                    }
                    ma5Colors.add(ContextCompat.getColor(context, R.color.k5));
                } else if (maType == 10) {
                    if (itemPosition == 0 && num == 1) {
                        ma10Entries.add(new Entry(kLineBeans.get(itemPosition).close, itemPosition, itemPosition));
                    } else {
                        if (itemPosition > kLineBeans.size() - 3) {
                            ma10Entries.add(new Entry(ma10Entries.get(ma10Entries.size() - 1).getVal(), kLineBeans.size() - 3));
                        } else {
                            ma10Entries.add(new Entry(averageClose(itemPosition - calc, itemPosition, num), itemPosition));
                        }
                    }
                    ma10Colors.add(ContextCompat.getColor(context, R.color.k10));
                } else if (maType == 20) {
                    if (itemPosition == 0 && num == 1) {
                        ma20Entries.add(new Entry(kLineBeans.get(itemPosition).close, itemPosition, itemPosition));
                    } else {
                        if (itemPosition > kLineBeans.size() - 3) {
                            ma20Entries.add(new Entry(ma20Entries.get(ma20Entries.size() - 1).getVal(), kLineBeans.size() - 3));
                        } else {
                            ma20Entries.add(new Entry(averageClose(itemPosition - calc, itemPosition, num), itemPosition));
                        }
                    }
                    ma20Colors.add(ContextCompat.getColor(context, R.color.k20));
                } else if (maType == 60) {
                    if (itemPosition == 0 && num == 1) {
                        ma60Entries.add(new Entry(kLineBeans.get(itemPosition).close, itemPosition, itemPosition));
                    } else {
                        if (itemPosition > kLineBeans.size() - 3) {
                            ma60Entries.add(new Entry(ma60Entries.get(ma60Entries.size() - 1).getVal(), kLineBeans.size() - 3));
                        } else {
                            ma60Entries.add(new Entry(averageClose(itemPosition - calc, itemPosition, num), itemPosition));
                        }
                    }
                    ma60Colors.add(ContextCompat.getColor(context, R.color.k60));
                } else if (maType == 120) {
                    if (itemPosition == 0 && num == 1) {
                        ma120Entries.add(new Entry(kLineBeans.get(itemPosition).close, itemPosition, itemPosition));
                    } else {
                        if (itemPosition > kLineBeans.size() - 3) {
                            ma120Entries.add(new Entry(ma120Entries.get(ma120Entries.size() - 1).getVal(), kLineBeans.size() - 3));
                        } else {
                            ma120Entries.add(new Entry(averageClose(itemPosition - calc, itemPosition, num), itemPosition));
                        }
                    }
                    ma120Colors.add(ContextCompat.getColor(context, R.color.k120));
                } else if (maType == 250) {
                    if (itemPosition == 0 && num == 1) {
                        ma250Entries.add(new Entry(kLineBeans.get(itemPosition).close, itemPosition, itemPosition));
                    } else {
                        if (itemPosition > kLineBeans.size() - 3) {
                            ma250Entries.add(new Entry(ma250Entries.get(ma250Entries.size() - 1).getVal(), kLineBeans.size() - 3));
                        } else {
                            ma250Entries.add(new Entry(averageClose(itemPosition - calc, itemPosition, num), itemPosition));
                        }
                    }
                    ma250Colors.add(ContextCompat.getColor(context, R.color.k250));
                }
            } else {
                if (maType == 5) {
                    ma5Entries.add(new Entry(val, itemPosition));
                    ma5Colors.add(Color.parseColor("#00000000"));
                } else if (maType == 10) {
                    ma10Entries.add(new Entry(val, itemPosition));
                    ma10Colors.add(Color.parseColor("#00000000"));
                } else if (maType == 20) {
                    ma20Entries.add(new Entry(val, itemPosition));
                    ma20Colors.add(Color.parseColor("#00000000"));
                } else if (maType == 60) {
                    ma60Entries.add(new Entry(val, itemPosition));
                    ma60Colors.add(Color.parseColor("#00000000"));
                } else if (maType == 120) {
                    ma120Entries.add(new Entry(val, itemPosition));
                    ma120Colors.add(Color.parseColor("#00000000"));
                } else if (maType == 250) {
                    ma250Entries.add(new Entry(val, itemPosition));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
    }

    private void refreshIndicatorChart() {
        if (flySky98gLayout.getVisibility() == View.VISIBLE) {
            flySky98gLayout.setVisibility(View.GONE);
        }

        dataSets = new ArrayList<>();

        // The zero line and chi always come first. Each enabled slot then adds one line, so this
        // chart holds between 2 and 8 line sets depending on the settings.
        dataSets.add(createLineDataSet("0", dataEntries25));
        dataSets.add(createLineDataSet("chi", chiEntries2));

        if (maPeriods.get(5, 0) != 0) {
            dataSets.add(createLineDataSet("5", ma5Entries));
        }

        if (maPeriods.get(10, 0) != 0) {
            dataSets.add(createLineDataSet("10", ma10Entries));
        }

        if (maPeriods.get(20, 0) != 0) {
            dataSets.add(createLineDataSet("20", ma20Entries));
        }

        if (maPeriods.get(60, 0) != 0) {
            dataSets.add(createLineDataSet("60", ma60Entries));
        }
        if (maPeriods.get(120, 0) != 0) {
            dataSets.add(createLineDataSet("120", ma120Entries));
        }
        if (maPeriods.get(250, 0) != 0) {
            dataSets.add(createLineDataSet("250", ma250Entries));
        }

        System.out.println("lineSets=" + dataSets.size());
        lineData2 = new LineData(dateLabels, dataSets);

        combinedData.setData(candleData);
        combinedData.setData(lineData2);

        mainChart2.setData(combinedData);
        combinedData.notifyDataChanged();
        // Lets the y axis refit to the bars currently in view while scrolling.
        mainChart2.setAutoScaleMinMaxEnabled(true);
        mainChart2.notifyDataSetChanged();
        mainChart2.invalidate();

        ArrayList<ILineDataSet> dataSets2 = new ArrayList<>();

        // The second chart is rebuilt separately with its own dataset objects. It does not share
        // any line set with mainChart2.
        ILineDataSet iLineDataSet0 = createLineDataSet("0", dataEntries25);
        dataSets2.add(iLineDataSet0);

        dataSets2.add(createLineDataSet("chi", chiEntries2));

        ILineDataSet iLineDataSet2 = createLineDataSet("B20", boll20Entries);
        dataSets2.add(iLineDataSet2);

        ILineDataSet iLineDataSet3 = createLineDataSet("LO", bollLowerEntries);
        dataSets2.add(iLineDataSet3);

        ILineDataSet iLineDataSet4 = createLineDataSet("UP", bollUpperEntries);
        dataSets2.add(iLineDataSet4);

        mainLineData = new LineData(dateLabels, dataSets2);
        combinedData2.setData(mainLineData);

        mainChart.setData(combinedData2);
        combinedData2.notifyDataChanged();
        mainChart.notifyDataSetChanged();
        mainChart.invalidate();


        // These are Boolean objects, so each must hold a value by the time this runs. Unboxing a
        // null one throws NullPointerException. Clearing them ends the fly-sky and double-gold
        // modes that set them.
        if (hasTrendLines) {
            hasTrendLines = false;
        }

        if (isChartReady) {
            isChartReady = false;
        }


        if (isCompareMode) {
            isCompareMode = false;
        }
    }

    public String buildSignalJson() throws JSONException {
        JSONObject jsObj0 = new JSONObject();

        jsObj0.put("action", "ViewStockSignal");
        // member_id is sent as "0" when no member is stored.
        jsObj0.put("member_id", sharedPreferences.getString("member_id", "0"));
        // Needs the fragment to be attached; getActivity() returns null otherwise.
        jsObj0.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        jsObj0.put("SecurityID", stockCode2);
        // Besides filling the request, this also stores the title for coverPosition in endDate.
        endDate = getIndexTitle(coverPosition);
        jsObj0.put("position", endDate);
        jsObj0.put("signal", characteristicState);

        return jsObj0.toString();
    }
}
