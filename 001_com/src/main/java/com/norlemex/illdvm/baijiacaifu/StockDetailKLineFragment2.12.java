package com.norlemex.illdvm.baijiacaifu;

import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norlemex.illdvm.baijiacaifu.adapter.CharacteristicIndexVAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.ScrollSpeedLinearLayoutManger;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mychart.MyBarChartOfKLine;
import com.norlemex.illdvm.baijiacaifu.mychart.MyYAxis;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.widget.CustomRecycleView;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment hosting a stack of K-line charts, all sharing one highlight. Its host activity must be
 * DiagnosisStockDetailActivity2, because loadData and the clear-highlight callbacks cast
 * getActivity() to it.
 */
public class StockDetailKLineFragment2 extends BaseWhiteFragment {

    /**
     * 0 makes loadData do nothing but clear firstLoad. 1 makes the characteristic-index list keep
     * exactly one matching item selected. Any other non-zero value selects only for indexes 3, 6
     * and 16.
     */
    private int chartMode;
    private String periodKey;

    private String periodType;
    private TextView adjustTypeText;
    private int fuQuanType;
    private int characteristicIndex;


    private boolean firstLoad = true;

    private CombinedChart mainChart;
    private CombinedChart macdChart;
    private CombinedChart kdjChart;
    private MyBarChartOfKLine volumeChart;
    private CombinedChart qkChart;
    private CombinedChart rzrqChart;
    private MyBarChartOfKLine amountBarChart;
    private MyBarChartOfKLine minute30VolumeChart;
    private CombinedChart zhfyChart;

    private CharacteristicIndexVAdapter indexAdapter;
    private List<Integer>indexIdList;

    private CombinedData combinedData;
    private CombinedData auxCombined;
    private LineData lineData;

    private BarDataSet volumeDataSet;
    private BarDataSet volumeDataSet2;

    private XAxis barXAxis;
    private XAxis uXAxis;
    private MyYAxis vAxis;
    private XAxis bottomAxis;
    private MyYAxis myYAxis;
    private MyYAxis barYAxis;

    private BarData barData3;
    private ArrayList<BarEntry> barEntries3;


    private List<KLineCharacteristicIndex> characteristicIndexes3;
    private CustomRecycleView charIndexRecycler;

    private XAxis indexXAxis;
    private int highlightedSeries;
    private TextView dText;
    private int selectedIndex;


    private void setupMiBarChart(View view) {
        volumeChart = view.findViewById(R.id.miBarchart);

        //常规部分
        volumeChart.setNoDataText("");
        volumeChart.setDrawBorders(true);
        volumeChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));

        volumeChart.setDescription("");
        volumeChart.setDragEnabled(true);        // 启用拖动

        //垂直缩放关闭
        volumeChart.setScaleYEnabled(false);
        volumeChart.setDoubleTapToZoomEnabled(false);
        volumeChart.getLegend().setEnabled(false);

        barXAxis = volumeChart.getXAxis();
        barXAxis.setDrawLabels(true);
        barXAxis.setDrawAxisLine(false);
        barXAxis.setDrawGridLines(true);
        barXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        barXAxis.setTextColor(ContextCompat.getColor(context,R.color.minute_zhoutv));
        barXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Draws one x label, then skips 20 entries, so labels fall on indices 0, 21, 42, and so
        // on.
        barXAxis.setLabelsToSkip(20);
        barXAxis.setAvoidFirstLastClipping(true);

        barYAxis = volumeChart.getAxisLeft();
        // Bars are measured from zero, so the axis never starts above the smallest volume.
        barYAxis.setAxisMinValue(0f);
        barYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        barYAxis.setDrawAxisLine(false);
        barYAxis.setDrawLabels(true);
        barYAxis.setTextColor(ContextCompat.getColor(context,R.color.tTextColor));
        barYAxis.setDrawLabels(true);
        barYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Forces exactly two left-axis labels, the bottom and the top of the range.
        barYAxis.setLabelCount(2, true);

        YAxis rightAxis = volumeChart.getAxisRight();
        rightAxis.setEnabled(false);

        volumeChart.setDragDecelerationEnabled(true);
        // Touch is off for this chart, so the drag and scale settings above have no gesture
        // effect. The setDragEnabled(false) below also overrides the earlier setDragEnabled(true).
        volumeChart.setTouchEnabled(false);
        volumeChart.setDragEnabled(false);

        // Selecting a point here copies the same Highlight to every other chart, so all panels
        // mark the same x index.
        volumeChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // commit() writes synchronously, so the flag is already stored when
                // onNothingSelected reads it.
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                mainChart.highlightValues(new Highlight[]{h});
                macdChart.highlightValues(new Highlight[]{h});
                kdjChart.highlightValues(new Highlight[]{h});
                qkChart.highlightValues(new Highlight[]{h});
                rzrqChart.highlightValues(new Highlight[]{h});
                amountBarChart.highlightValues(new Highlight[]{h});
                minute30VolumeChart.highlightValues(new Highlight[]{h});
                zhfyChart.highlightValues(new Highlight[]{h});

                showHighlightMarkers(e.getXIndex(), h);
                updateSelectedState(e.getXIndex(),1);
                updateHighlightText(e.getXIndex(),1);
                Log.v("TAG","888=" + periodType);
                // Only periods "3" and "4" in chartMode 1 refresh the index selection. Every other
                // case hides the value text views.
                if(periodType.equals("3") || periodType.equals("4")){
                    if(chartMode == 1){
                        refreshIndexSelection();
                    }else {
                        hideTextViews();
                    }

                }else {
                    hideTextViews();

                }

                // Stops the parent view from taking over the rest of this touch sequence while a
                // value is highlighted.
                ViewParent kLineChartView = volumeChart.getParent();
                kLineChartView.requestDisallowInterceptTouchEvent(true);

                editor.putBoolean("IndexValueSelected",true).commit();
            }

            @Override
            public void onNothingSelected() {
                // The flag makes the reset run once per highlight. A second onNothingSelected
                // without a new selection does not refresh the activity or post "showPhl_default"
                // again.
                boolean haveHighlight = preferences.getBoolean("HAVE_HIGHLIGHT", false);
                if (haveHighlight) {
                    clearOtherHighlights(1);
                    updateSelectedState(0,0);
                    updateHighlightText(0,2);
                    DiagnosisStockDetailActivity2 activity = (DiagnosisStockDetailActivity2) getActivity();
                    activity.refreshTopData();
                    LiveDataBus.get().with("showPhl_default").setValue(true);

                    editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                }
            }
        });
    }

    private void setupBarChart30(View view) {
        minute30VolumeChart  = view.findViewById(R.id.miBarchart30);

        //常规部分
        minute30VolumeChart.setNoDataText("");
        minute30VolumeChart.setDrawBorders(true);
        minute30VolumeChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));

        minute30VolumeChart.setDescription("");
        minute30VolumeChart.setDragEnabled(true);        // 启用拖动

        //垂直缩放关闭
        minute30VolumeChart.setScaleYEnabled(false);
        minute30VolumeChart.setDoubleTapToZoomEnabled(false);

        minute30VolumeChart.getLegend().setEnabled(false);

        uXAxis = minute30VolumeChart.getXAxis();
        uXAxis.setDrawLabels(true);
        uXAxis.setDrawAxisLine(false);
        uXAxis.setDrawGridLines(true);
        uXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        uXAxis.setTextColor(ContextCompat.getColor(context,R.color.minute_zhoutv));
        uXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        uXAxis.setLabelsToSkip(20);
        uXAxis.setAvoidFirstLastClipping(true);

        vAxis = minute30VolumeChart.getAxisLeft();
        vAxis.setAxisMinValue(0f);
        vAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        vAxis.setDrawAxisLine(false);
        vAxis.setDrawLabels(true);
        vAxis.setTextColor(ContextCompat.getColor(context,R.color.tTextColor));
        vAxis.setDrawLabels(true);
        vAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        vAxis.setLabelCount(2, true);

        YAxis rightAxis = minute30VolumeChart.getAxisRight();
        rightAxis.setEnabled(false);

        minute30VolumeChart.setDragDecelerationEnabled(true);
        minute30VolumeChart.setTouchEnabled(false);

        // Same synchronisation as the volume chart: every other chart gets the same Highlight.
        minute30VolumeChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                mainChart.highlightValues(new Highlight[]{h});
                volumeChart.highlightValues(new Highlight[]{h});
                macdChart.highlightValues(new Highlight[]{h});

                kdjChart.highlightValues(new Highlight[]{h});
                qkChart.highlightValues(new Highlight[]{h});
                rzrqChart.highlightValues(new Highlight[]{h});
                amountBarChart.highlightValues(new Highlight[]{h});
                zhfyChart.highlightValues(new Highlight[]{h});

                showHighlightMarkers(e.getXIndex(), h);
                updateSelectedState(e.getXIndex(),1);
                updateHighlightText(e.getXIndex(),1);

                Log.v("TAG","888=" + periodType);
                if(periodType.equals("3") || periodType.equals("4")){
                    if(chartMode == 1){
                        refreshIndexSelection();
                    }else {
                        hideTextViews();
                    }
                }else {
                    hideTextViews();
                }

                  minute30VolumeChart.getParent().requestDisallowInterceptTouchEvent(true);
                editor.putBoolean("IndexValueSelected",true).commit();
            }

            @Override
            public void onNothingSelected() {
                boolean haveHighlight = preferences.getBoolean("HAVE_HIGHLIGHT", false);
                if (haveHighlight) {
                    // Same reset sequence as the other bar charts; only the value passed to
                    // clearOtherHighlights differs.
                    clearOtherHighlights(8);
                    updateSelectedState(0,0);
                    updateHighlightText(0,2);

                    DiagnosisStockDetailActivity2 activity = (DiagnosisStockDetailActivity2) getActivity();
                    activity.refreshTopData();
                    LiveDataBus.get().with("showPhl_default").setValue(true);

                    editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                }
            }
        });
    }

    private void setupBarChart5(View view) {
         amountBarChart = view.findViewById(R.id.miBarchart5);

        //常规部分
         amountBarChart.setNoDataText("");
         amountBarChart.setDrawBorders(true);
         amountBarChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));

         amountBarChart.setDescription("");
         amountBarChart.setDragEnabled(true);        // 启用拖动

        //垂直缩放关闭
         amountBarChart.setScaleYEnabled(false);
         amountBarChart.setDoubleTapToZoomEnabled(false);

         amountBarChart.getLegend().setEnabled(false);

        bottomAxis =  amountBarChart.getXAxis();
        bottomAxis.setDrawLabels(true);
        bottomAxis.setDrawAxisLine(false);
        bottomAxis.setDrawGridLines(true);
        bottomAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        bottomAxis.setTextColor(ContextCompat.getColor(context,R.color.minute_zhoutv));
        bottomAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        bottomAxis.setLabelsToSkip(20);
        bottomAxis.setAvoidFirstLastClipping(true);

        myYAxis =  amountBarChart.getAxisLeft();
        myYAxis.setAxisMinValue(0f);
        myYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        myYAxis.setDrawAxisLine(false);
        myYAxis.setDrawLabels(true);
        myYAxis.setTextColor(ContextCompat.getColor(context,R.color.tTextColor));
        myYAxis.setDrawLabels(true);
        myYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        myYAxis.setLabelCount(2, true);

        YAxis rightAxis = amountBarChart.getAxisRight();
        rightAxis.setEnabled(false);

        amountBarChart.setDragDecelerationEnabled(true);
        amountBarChart.setTouchEnabled(false);

        // Same synchronisation as the other bar charts: every chart except this one receives the
        // Highlight.
        amountBarChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                mainChart.highlightValues(new Highlight[]{h});
                volumeChart.highlightValues(new Highlight[]{h});
                macdChart.highlightValues(new Highlight[]{h});

                kdjChart.highlightValues(new Highlight[]{h});
                qkChart.highlightValues(new Highlight[]{h});
                rzrqChart.highlightValues(new Highlight[]{h});
                minute30VolumeChart.highlightValues(new Highlight[]{h});
                zhfyChart.highlightValues(new Highlight[]{h});

                showHighlightMarkers(e.getXIndex(), h);
                updateSelectedState(e.getXIndex(),1);
                updateHighlightText(e.getXIndex(),1);

                Log.v("TAG","888=" + periodType);
                if(periodType.equals("3") || periodType.equals("4")){
                    if(chartMode == 1){
                        refreshIndexSelection();
                    }else {
                        hideTextViews();
                    }

                }else {
                    hideTextViews();
                }

                amountBarChart.getParent().requestDisallowInterceptTouchEvent(true);
                editor.putBoolean("IndexValueSelected",true).commit();
            }

            @Override
            public void onNothingSelected() {
                boolean haveHighlight = preferences.getBoolean("HAVE_HIGHLIGHT", false);
                if (haveHighlight) {
                    // Same reset as the other bar charts, with this chart's own value for
                    // clearOtherHighlights.
                    clearOtherHighlights(7);
                    updateSelectedState(0,0);
                    updateHighlightText(0,2);
                    DiagnosisStockDetailActivity2 activity = (DiagnosisStockDetailActivity2) getActivity();
                    activity.refreshTopData();
                    LiveDataBus.get().with("showPhl_default").setValue(true);
                    editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Lazy load: nothing is fetched or selected until the fragment is visible to the user.
        if (!userVisible) return;

        if (chartMode != 0) {
            // If nothing is stored, the default of 999 shows "复权". Only a stored 0 shows "不复权".
            fuQuanType = preferences.getInt("FuQuan", 999);
            if (fuQuanType == 0) {
                adjustTypeText.setText("不复权");
            } else {
                adjustTypeText.setText("复权");
            }

            System.out.println("2455=lazyLoad");
            // Loading is skipped while the fragment is detached. The index selection below still
            // runs.
            if (isAdded()) {
                loadKLineData();
            }
            DiagnosisStockDetailActivity2 activity = (DiagnosisStockDetailActivity2) getActivity();
            // The activity's index is one higher than KLineCharacteristicIndex.getIndex(). For
            // example, current index 6 selects the item whose getIndex() is 5.
            characteristicIndex = activity.getCurrentIndex();
            System.out.println("S_CharacteristicIndex=" + characteristicIndex);
            Log.v("TAG","549=" + characteristicIndex);
            if(chartMode == 1){
                // Marks the matching item and clears all the rest, so at most one item stays
                // selected.
                for (int i = 0; i < characteristicIndexes3.size(); i++) {
                    if(characteristicIndexes3.get(i).getIndex() == characteristicIndex - 1){
                        characteristicIndexes3.get(i).setSelected(true);
                    }else {
                        characteristicIndexes3.get(i).setSelected(false);
                    }
                }
            }else {
                if(characteristicIndexes3 != null){
                    // Non-bitwise | on booleans evaluates all three comparisons, giving the same
                    // result as ||. Only 3, 6 and 16 select an item here.
                    if(characteristicIndex == 3 | characteristicIndex == 6 | characteristicIndex ==16){
                        // This branch only sets the match; items selected earlier keep their
                        // state.
                        for (int i = 0; i < characteristicIndexes3.size(); i++) {
                            if(characteristicIndexes3.get(i).getIndex() == characteristicIndex - 1){
                                characteristicIndexes3.get(i).setSelected(true);
                            }
                        }
                    }else {
                        // Any other index clears every selection in this mode.
                        for (int i = 0; i < characteristicIndexes3.size(); i++) {
                            characteristicIndexes3.get(i).setSelected(false);
                        }
                    }
                }
            }

            // Refreshes the list after the selection flags changed in place.
            indexAdapter.notifyDataSetChanged();

            // Index 4 keeps the current K-line period; every other index switches the period to
            // index - 1.
            if(characteristicIndex != 4){
                updateKLinePeriod(characteristicIndex - 1,true);
            }
            // The item is first brought on screen, then placed at the offset from
            // KLineUntils.computeOffsetX. The cast needs the list's layout manager to be a
            // ScrollSpeedLinearLayoutManger.
            charIndexRecycler.scrollToPosition(KLineUntils.findIndexPosition(characteristicIndexes3,characteristicIndex));
            ((ScrollSpeedLinearLayoutManger) charIndexRecycler.getLayoutManager())
                    .scrollToPositionWithOffset(KLineUntils.findIndexPosition(characteristicIndexes3,characteristicIndex), KLineUntils.computeOffsetX(getActivity()));

        } else {
            // firstLoad is cleared only on this chartMode 0 path.
            firstLoad = false;
        }
    }

}
