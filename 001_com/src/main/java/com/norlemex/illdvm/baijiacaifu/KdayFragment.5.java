package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.zhy.http.okhttp.OkHttpUtils;
import java.util.ArrayList;

/**
 * Hosts the K-line charts and their indicator panels. Picking a point in one chart passes the same
 * Highlight to the others, so every chart must give the same bar the same x index.
 */
public class KdayFragment extends BaseFragment implements View.OnClickListener {
    private CandleData candleData;
    private ArrayList<Entry> firstLineEntries;
    private CombinedChart qianKunChart;
    private BarChart volumeBarChart;
    private XAxis volumeXAxis;
    private YAxis volumeYAxis;
    private CombinedChart mainChart;
    private CombinedChart kdjChart;
    private LinearLayout bottomLayout;
    private YAxis auxiliaryYAxis;
    private LineData lineData;
    private BarChart barChart30;
    private ArrayList<Entry> secondLineEntries;
    private XAxis indicatorBottomXAxis;
    private CombinedData combinedData;
    private YAxis indicatorRightYAxis;
    private TextView firstInfoText;
    private TextView secondInfoText;
    private TextView thirdInfoText;
    private TextView fourthInfoText;
    private TextView fifthInfoText;
    private CombinedChart macdChart;
    private TextView sixthInfoText;
    private TextView seventhInfoText;
    private TextView eighthInfoText;
    private CombinedChart rzrqChart;
    private ArrayList<KLineBean> kLineBeans;
    private ArrayList<KLineBean> weekBeans;
    private ArrayList<KLineBean> monthBeans;
    private LinearLayout infoLayout;
    private CombinedChart kdjChart2;
    private TextView dataText26;
    private LinearLayout extraInfoLayout;
    private CombinedChart subIndicatorChart;
    private CombinedChart mainChart2;
    private ArrayList<Entry> thirdLineEntries;
    private XAxis dataXAxis6;
    private ArrayList<Entry> fourthLineEntries;
    private BarChart volumeChart;
    private YAxis yAxis;
    private XAxis dataXAxis7;
    private YAxis dataYAxis7;
    private RelativeLayout highlightPanel;
    /**
     * 1 selects weekBeans and 2 selects monthBeans in the helpers that read monthBeans. Any other
     * value reads kLineBeans.
     */
    private int adjustType = 0;

    // True when every close in [start, end] is below the close four bars earlier
    private boolean isDeclining(Integer start, Integer end) {
        // Starts false, so an empty range (start greater than end) returns false and not true.
        boolean declining = false;
        // Needs start of at least 4, because each step reads the bar four places back. A smaller
        // start throws IndexOutOfBoundsException.
        for (int i = start; i <= end; i++) {
            // Only weekly mode has its own list here, so monthly mode (2) compares daily bars.
            boolean shouldDecline = adjustType == 1
                    ? weekBeans.get(i).close < weekBeans.get(i - 4).close
                    : kLineBeans.get(i).close < kLineBeans.get(i - 4).close;
            if (!shouldDecline) {
                return false;
            }
            declining = true;
        }
        return declining;
    }

    // True when every close in [start, end] is above the close four bars earlier
    private boolean isRising(Integer start, Integer end) {
        // Same empty-range rule as isDeclining: if no bar is checked, the result is false.
        boolean rising = false;
        for (int i = start; i <= end; i++) {
            // Same rule as isDeclining: start must be at least 4, and monthly mode reads daily
            // bars.
            boolean shouldRise = adjustType == 1
                    ? weekBeans.get(i).close > weekBeans.get(i - 4).close
                    : kLineBeans.get(i).close > kLineBeans.get(i - 4).close;
            if (!shouldRise) {
                return false;
            }
            rising = true;
        }
        return rising;
    }

    /**
     * Sums the closes over [start, end] and divides by span, not by the bar count. With start 10,
     * end 14 and span 5 this is the five-bar mean. A span that differs from the count scales the
     * result, and a span of 0 gives Infinity or NaN.
     */
    private float averageClose(Integer start, Integer end, Integer span) {
        float sum = 0.0F;
        // Both ends are inclusive, and end must be a valid index in the list chosen by adjustType.
        for (int i = start; i <= end; i++) {
            float value = adjustType == 1
                    ? weekBeans.get(i).close
                    : adjustType == 2
                    ? monthBeans.get(i).close
                    : kLineBeans.get(i).close;
            sum += value;
        }
        return sum / span;
    }

    /**
     * Same inclusive sum and divide-by-span rule as averageClose, applied to volume.
     */
    private float averageVolume(Integer start, Integer end, Integer span) {
        float sum = 0.0F;
        for (int i = start; i <= end; i++) {
            float value = adjustType == 1
                    ? weekBeans.get(i).volume
                    : adjustType == 2
                    ? monthBeans.get(i).volume
                    : kLineBeans.get(i).volume;
            sum += value;
        }
        return sum / span;
    }

    /**
     * Works like averageClose, but only weekly mode has its own list. Monthly mode averages daily
     * highs.
     */
    private float averageHigh(Integer start, Integer end, Integer span) {
        float sum = 0.0F;
        for (int i = start; i <= end; i++) {
            float value = adjustType == 1 ? weekBeans.get(i).high : kLineBeans.get(i).high;
            sum += value;
        }
        return sum / span;
    }

    /**
     * Same as averageHigh, applied to lows.
     */
    private float averageLow(Integer start, Integer end, Integer span) {
        float sum = 0.0F;
        for (int i = start; i <= end; i++) {
            float value = adjustType == 1 ? weekBeans.get(i).low : kLineBeans.get(i).low;
            sum += value;
        }
        return sum / span;
    }

    /**
     * Sends the signal request. The reply is handled by MyStringCallback3.
     */
    private void requestData() {
        try {
            // buildSignalJson runs again for the second builder call, so both values are built
            // from the fragment's state at the time of the call.
            String body = buildSignalJson();
            OkHttpUtils.h()
                    .c(getResources().getString(R.string.new_url2))
                    .e(body)
                    .b(buildSignalJson())
                    .d()
                    .b(new MyStringCallback3());
        } catch (Exception e) {
            // Any failure while building or sending is only printed. No request goes out and the
            // callback never runs.
            e.printStackTrace();
        }
    }

    private void setupMainBarChart(View view) {
        volumeChart = (BarChart) view.findViewById(R.id.aBarchart);
        volumeChart.setDrawBorders(true);
        volumeChart.setBorderWidth(0.5f);
        volumeChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        volumeChart.setDescription("");
        volumeChart.setDragEnabled(true);
        // Zoom is horizontal only. The y range follows the data.
        volumeChart.setScaleYEnabled(false);
        volumeChart.setDoubleTapToZoomEnabled(false);
        volumeChart.setNoDataText("");
        volumeChart.getLegend().setEnabled(false);

        XAxis xAxis = volumeChart.getXAxis();
        dataXAxis7 = xAxis;
        dataXAxis7.setDrawLabels(true);
        dataXAxis7.setDrawAxisLine(false);
        dataXAxis7.setDrawGridLines(true);
        dataXAxis7.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        dataXAxis7.setDrawAxisLine(false);
        dataXAxis7.setTextColor(Color.parseColor("#858D93"));
        dataXAxis7.setPosition(XAxis.XAxisPosition.BOTTOM);
        dataXAxis7.setSpaceBetweenLabels(15);

        YAxis leftYAxis = volumeChart.getAxisLeft();
        dataYAxis7 = leftYAxis;
        // Volume bars start at zero, so bar heights compare directly.
        dataYAxis7.setAxisMinValue(0);
        dataYAxis7.setDrawGridLines(true);
        dataYAxis7.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        dataYAxis7.setDrawAxisLine(false);
        dataYAxis7.setDrawLabels(true);
        dataYAxis7.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        dataYAxis7.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // With force set to true, exactly three labels are drawn, evenly spaced from the axis
        // minimum to its maximum.
        dataYAxis7.setLabelCount(3, true);

        volumeChart.getAxisRight().setEnabled(false);
        volumeChart.setDragDecelerationEnabled(true);
        // Touch is off, so users cannot select on this chart directly. Its highlight is set by the
        // other charts' listeners.
        volumeChart.setTouchEnabled(false);
        volumeChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // This flag stays true until an onNothingSelected callback in one of the charts
                // sets it back to false.
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                // The sibling charts get the same Highlight, so their markers line up at one x
                // index.
                mainChart2.highlightValues(new Highlight[]{h});
                mainChart.highlightValues(new Highlight[]{h});
                macdChart.highlightValues(new Highlight[]{h});
                kdjChart2.highlightValues(new Highlight[]{h});
                kdjChart.highlightValues(new Highlight[]{h});
                qianKunChart.highlightValues(new Highlight[]{h});
                rzrqChart.highlightValues(new Highlight[]{h});
                volumeBarChart.highlightValues(new Highlight[]{h});
                barChart30.highlightValues(new Highlight[]{h});
                subIndicatorChart.highlightValues(new Highlight[]{h});

                // These updates run after every chart is highlighted, and each one uses the x
                // index of the chosen entry.
                updateHighlight(e.getXIndex(), h);
                updateValues(e.getXIndex());
                updateInfoPanel(e.getXIndex(), 1);
                showSelectedMarker(e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                clearHighlightsExcept(3);
                updateInfoPanel(0, 2);
                highlightPanel.setVisibility(View.GONE);
                dataText26.setVisibility(View.GONE);
            }
        });
        volumeChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    private void setupBarChartThirty(View view) {
        barChart30 = (BarChart) view.findViewById(R.id.aBarchart30);
        barChart30.setNoDataText("");
        barChart30.setDrawBorders(true);
        barChart30.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        barChart30.setDescription("");
        barChart30.setDragEnabled(true);
        barChart30.setScaleYEnabled(false);
        barChart30.setDoubleTapToZoomEnabled(false);
        barChart30.getLegend().setEnabled(false);

        XAxis rightXAxis = barChart30.getXAxis();
        indicatorBottomXAxis = rightXAxis;
        indicatorBottomXAxis.setDrawLabels(true);
        indicatorBottomXAxis.setDrawAxisLine(false);
        indicatorBottomXAxis.setDrawGridLines(true);
        indicatorBottomXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        indicatorBottomXAxis.setTextColor(ContextCompat.getColor(context, R.color.minute_zhoutv));
        indicatorBottomXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Draws one label and then skips 20, so every 21st x value gets a label.
        indicatorBottomXAxis.setLabelsToSkip(20);
        // Keeps the first and last labels inside the chart edges.
        indicatorBottomXAxis.setAvoidFirstLastClipping(true);

        YAxis rightYAxis = barChart30.getAxisLeft();
        indicatorRightYAxis = rightYAxis;
        indicatorRightYAxis.setAxisMinValue(0);
        indicatorRightYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        indicatorRightYAxis.setDrawAxisLine(false);
        indicatorRightYAxis.setDrawLabels(true);
        indicatorRightYAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        indicatorRightYAxis.setDrawLabels(true);
        indicatorRightYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // With force set to true, exactly two labels are drawn, at the minimum and maximum of the
        // axis.
        indicatorRightYAxis.setLabelCount(2, true);

        barChart30.getAxisRight().setEnabled(false);
        barChart30.setDragDecelerationEnabled(true);
        barChart30.setTouchEnabled(false);
        barChart30.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                mainChart2.highlightValues(new Highlight[]{h});
                mainChart.highlightValues(new Highlight[]{h});
                volumeChart.highlightValues(new Highlight[]{h});
                macdChart.highlightValues(new Highlight[]{h});
                kdjChart2.highlightValues(new Highlight[]{h});
                kdjChart.highlightValues(new Highlight[]{h});
                qianKunChart.highlightValues(new Highlight[]{h});
                rzrqChart.highlightValues(new Highlight[]{h});
                volumeBarChart.highlightValues(new Highlight[]{h});
                subIndicatorChart.highlightValues(new Highlight[]{h});

                updateHighlight(e.getXIndex(), h);
                updateValues(e.getXIndex());
                updateInfoPanel(e.getXIndex(), 1);
                // Stops the parent view from taking over the rest of this touch gesture while a
                // bar is selected.
                barChart30.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onNothingSelected() {
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                clearHighlightsExcept(10);
                updateValues(0);
                updateInfoPanel(0, 2);
                // Posts true on the showPhl_default channel so its observers react to the cleared
                // selection.
                LiveDataBus.get().with("showPhl_default").setValue(true);
                dataText26.setVisibility(View.GONE);
            }
        });
    }

    private void setupBarChartFive(View view) {
        volumeBarChart = (BarChart) view.findViewById(R.id.aBarchart5);
        volumeBarChart.setNoDataText("");
        volumeBarChart.setDrawBorders(true);
        volumeBarChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        volumeBarChart.setDescription("");
        volumeBarChart.setDragEnabled(true);
        volumeBarChart.setScaleYEnabled(false);
        volumeBarChart.setDoubleTapToZoomEnabled(false);
        volumeBarChart.getLegend().setEnabled(false);

        XAxis rightXAxis = volumeBarChart.getXAxis();
        volumeXAxis = rightXAxis;
        volumeXAxis.setDrawLabels(true);
        volumeXAxis.setDrawAxisLine(false);
        volumeXAxis.setDrawGridLines(true);
        volumeXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        volumeXAxis.setTextColor(ContextCompat.getColor(context, R.color.minute_zhoutv));
        volumeXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        volumeXAxis.setLabelsToSkip(20);
        volumeXAxis.setAvoidFirstLastClipping(true);

        YAxis rightYAxis = volumeBarChart.getAxisLeft();
        volumeYAxis = rightYAxis;
        volumeYAxis.setAxisMinValue(0);
        volumeYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        volumeYAxis.setDrawAxisLine(false);
        volumeYAxis.setDrawLabels(true);
        volumeYAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        volumeYAxis.setDrawLabels(true);
        volumeYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        volumeYAxis.setLabelCount(2, true);

        volumeBarChart.getAxisRight().setEnabled(false);
        volumeBarChart.setDragDecelerationEnabled(true);
        volumeBarChart.setTouchEnabled(false);
        volumeBarChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                mainChart2.highlightValues(new Highlight[]{h});
                mainChart.highlightValues(new Highlight[]{h});
                macdChart.highlightValues(new Highlight[]{h});
                kdjChart2.highlightValues(new Highlight[]{h});
                kdjChart.highlightValues(new Highlight[]{h});
                qianKunChart.highlightValues(new Highlight[]{h});
                rzrqChart.highlightValues(new Highlight[]{h});
                volumeBarChart.highlightValues(new Highlight[]{h});
                barChart30.highlightValues(new Highlight[]{h});
                subIndicatorChart.highlightValues(new Highlight[]{h});

                updateHighlight(e.getXIndex(), h);
                updateValues(e.getXIndex());
                updateInfoPanel(e.getXIndex(), 1);
                // Same as in the thirty chart: the parent must not take over the gesture during a
                // selection.
                volumeBarChart.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onNothingSelected() {
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                clearHighlightsExcept(9);
                updateValues(0);
                updateInfoPanel(0, 2);
                // Same signal as in the thirty chart, sent when this chart's selection clears.
                LiveDataBus.get().with("showPhl_default").setValue(true);
                dataText26.setVisibility(View.GONE);
            }
        });
    }

    private void setupCombinedChart(View view) {
        mainChart2 = (CombinedChart) view.findViewById(R.id.aCombinedchart);
        mainChart2.setDrawBorders(true);
        mainChart2.setBorderWidth(0.5f);
        mainChart2.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        mainChart2.setDescription("");
        mainChart2.setDragEnabled(true);
        // Zoom is horizontal only, matching the bar charts below it.
        mainChart2.setScaleYEnabled(false);
        mainChart2.setDoubleTapToZoomEnabled(false);
        mainChart2.setNoDataText("");
        mainChart2.getLegend().setEnabled(false);

        XAxis xAxis = mainChart2.getXAxis();
        dataXAxis6 = xAxis;
        // This chart draws x grid lines but no x labels.
        dataXAxis6.setDrawLabels(false);
        dataXAxis6.setDrawGridLines(true);
        dataXAxis6.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        dataXAxis6.setDrawAxisLine(false);
        dataXAxis6.setTextColor(Color.parseColor("#858D93"));
        dataXAxis6.setPosition(XAxis.XAxisPosition.BOTTOM);
        dataXAxis6.setSpaceBetweenLabels(15);

        YAxis leftAxis = mainChart2.getAxisLeft();
        yAxis = leftAxis;
        yAxis.setDrawGridLines(true);
        yAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawLabels(true);
        yAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // With force set to true, exactly five labels are drawn, evenly spaced over the price
        // range.
        yAxis.setLabelCount(5, true);

        mainChart2.getAxisRight().setEnabled(false);
        mainChart2.setDragDecelerationEnabled(true);
        // Touch stays on for this chart, unlike the bar charts, so a user selection can start
        // here.
        mainChart2.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                mainChart.highlightValues(new Highlight[]{h});
                volumeChart.highlightValues(new Highlight[]{h});
                macdChart.highlightValues(new Highlight[]{h});
                kdjChart2.highlightValues(new Highlight[]{h});
                kdjChart.highlightValues(new Highlight[]{h});
                qianKunChart.highlightValues(new Highlight[]{h});
                rzrqChart.highlightValues(new Highlight[]{h});
                volumeBarChart.highlightValues(new Highlight[]{h});
                barChart30.highlightValues(new Highlight[]{h});
                subIndicatorChart.highlightValues(new Highlight[]{h});

                updateHighlight(e.getXIndex(), h);
                updateValues(e.getXIndex());
                showSelectedMarker(e.getXIndex());
                updateInfoPanel(e.getXIndex(), 1);
            }

            @Override
            public void onNothingSelected() {
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                clearHighlightsExcept(1);
                updateInfoPanel(0, 2);
                Log.e("KdayFragment", "\u884c\u6570:1563 kSize:" + kLineBeans.size() + " size:" + weekBeans.size());
                // This uses the third-from-last bar of kLineBeans even when adjustType selects
                // weekly or monthly bars. With fewer than three bars the index is negative.
                updateValues(kLineBeans.size() - 3);
                highlightPanel.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                dataText26.setVisibility(View.GONE);
            }
        });
    }
}
