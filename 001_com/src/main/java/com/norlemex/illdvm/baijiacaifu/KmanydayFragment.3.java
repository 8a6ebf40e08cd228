package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.zhy.http.okhttp.OkHttpUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment holding linked chart panes. A selection in one pane is pushed to the others so they all
 * show the same x index.
 */
public class KmanydayFragment extends BaseFragment
        implements View.OnClickListener{

    private boolean haveHighlight = false;

    private CombinedChart candleChart, bollChart, macdChart, kdjChart,
            indexChart;
    private BarChart volumeChart;
    private XAxis xAxis, candleXAxis, barXAxis;
    private YAxis candleVolAxis, yAxis, barYAxis;
    private ArrayList<KLineBean> klineBeans;

    private List<Integer> candleColorsList;
    private List<Integer> ma5Colors,ma120Colors;


    private TextView infoText,highlightText;
    private TextView dataText;
    private TextView ma250Value,ak20Text;
    private RelativeLayout characterIndexLayout;



    /**
     * Any exception while building or sending the request is printed and swallowed, so no callback
     * runs and the charts keep the data they already have.
     */
    private void loadData2(){
        try {
            String code = buildStockSignalRequest();
            OkHttpUtils.h()
                    .c(getResources().getString(R.string.new_url2))
                    .e(code)
                    .b(buildStockSignalRequest())
                    .d()
                    .b(new MyStringCallback3());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupBarChart(View v){
        volumeChart = (BarChart) v.findViewById(R.id.aBarchart);
        volumeChart.setDrawBorders(true);
        volumeChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        volumeChart.setDescription("");
        volumeChart.setDragEnabled(true);
        volumeChart.setScaleYEnabled(false);
        volumeChart.setDoubleTapToZoomEnabled(false);
        // An empty string shows no placeholder text before data arrives.
        volumeChart.setNoDataText("");

        volumeChart.getLegend().setEnabled(false);
        barXAxis = volumeChart.getXAxis();
        barXAxis.setDrawLabels(true);
        barXAxis.setDrawAxisLine(false);
        barXAxis.setDrawGridLines(true);
        barXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        barXAxis.setTextColor(Color.parseColor("#858D93"));


        barXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // 设置X轴坐标间距
        barXAxis.setSpaceBetweenLabels(15);

        barYAxis = volumeChart.getAxisLeft();
        // Volume bars start from a zero baseline instead of the smallest volume.
        barYAxis.setAxisMinValue(0f);
        barYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        barYAxis.setDrawAxisLine(false);
        barYAxis.setDrawLabels(true);
        barYAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        barYAxis.setDrawLabels(true);
        barYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Forces exactly three evenly spaced labels. With the minimum at 0, they fall at 0, half
        // the top and the top.
        barYAxis.setLabelCount(3, true);


        YAxis rightAxis = volumeChart.getAxisRight();
        // 隐藏右侧的Y轴
        rightAxis.setEnabled(false);

        volumeChart.setDragDecelerationEnabled(true);

        // With touch off, gestures on this chart do not select, drag or zoom it.
        volumeChart.setTouchEnabled(false);

        // Copies a selection onto the other five charts so every pane marks the same x index. All
        // panes must already be set up, or these calls hit null fields.
        volumeChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                // commit() writes the flag synchronously, before the panes are updated.
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                candleChart.highlightValues(new Highlight[]{highlight});
                bollChart.highlightValues(new Highlight[]{highlight});
                macdChart.highlightValues(new Highlight[]{highlight});
                kdjChart.highlightValues(new Highlight[]{highlight});
                indexChart.highlightValues(new Highlight[]{highlight});
                // All four helpers take the same x index, so the panes and the text stay in step.
                highlightIndex(entry.getXIndex(), highlight);
                showIndexValues(entry.getXIndex());
                updateDetailPanel(entry.getXIndex(), 1);
                showDiagnosisAt(entry.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                // Each chart passes its own number here: 1 from candleChart, 2 from bollChart and
                // 3 from volumeChart.
                clearHighlightsExcept(3);
                // The second argument is 1 when a point is selected and 2 when the selection is
                // cleared.
                updateDetailPanel(0, 2);
                characterIndexLayout.setVisibility(View.GONE);
                highlightText.setVisibility(View.GONE);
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

    private void setupPriceChart(View v) {
        candleChart = (CombinedChart) v.findViewById(R.id.aCombinedchart);
        candleChart.setDrawBorders(true);
        candleChart.setBorderWidth(0.5f);
        candleChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        candleChart.setDescription("");
        candleChart.setDragEnabled(true);
        // Zoom is horizontal only, and the y range follows the data.
        candleChart.setScaleYEnabled(false);
        candleChart.setDoubleTapToZoomEnabled(false); // 禁止双击放大缩小
        candleChart.setNoDataText("");

        Legend legend = candleChart.getLegend();
        legend.setEnabled(false);

        // Of the charts set up here, only volumeChart draws x labels. The price and boll panes
        // hide theirs.
        xAxis = candleChart.getXAxis();
        // 绘制X轴刻度坐标
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        xAxis.setTextColor(Color.parseColor("#858D93"));

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // 设置X轴坐标间距
        xAxis.setSpaceBetweenLabels(15);

        candleVolAxis = candleChart.getAxisLeft();
        candleVolAxis.setDrawGridLines(true);
        candleVolAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        candleVolAxis.setDrawAxisLine(false);
        candleVolAxis.setDrawLabels(true);
        candleVolAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        candleVolAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        candleVolAxis.setLabelCount(5, true);

        YAxis rightAxis = candleChart.getAxisRight();
        rightAxis.setEnabled(false);

        candleChart.setDragDecelerationEnabled(true);
        candleChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                bollChart.highlightValues(new Highlight[]{highlight});
                volumeChart.highlightValues(new Highlight[]{highlight});
                macdChart.highlightValues(new Highlight[]{highlight});
                kdjChart.highlightValues(new Highlight[]{highlight});
                indexChart.highlightValues(new Highlight[]{highlight});
                highlightIndex(entry.getXIndex(), highlight);
                showIndexValues(entry.getXIndex());
                updateDetailPanel(entry.getXIndex(), 1);
                showDiagnosisAt(entry.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                clearHighlightsExcept(1);
                updateDetailPanel(0, 2);
                // Clearing falls back to index size - 3, so klineBeans must hold at least three
                // beans or the index goes negative.
                showIndexValues(klineBeans.size() - 3);
                characterIndexLayout.setVisibility(View.GONE);
                highlightText.setVisibility(View.GONE);
            }
        });
    }


    private void setupCandleChart(View v) {
        bollChart = (CombinedChart) v.findViewById(R.id.aCandleChart);
        bollChart.setDrawBorders(true);
        bollChart.setBorderWidth(0.5f);
        bollChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        bollChart.setDescription("");
        bollChart.setDragEnabled(true);
        bollChart.setScaleYEnabled(false);
        bollChart.setDoubleTapToZoomEnabled(false);
        bollChart.setNoDataText("");

        Legend legend = bollChart.getLegend();
        legend.setEnabled(false);

        candleXAxis = bollChart.getXAxis();
        // 绘制X轴刻度坐标
        candleXAxis.setDrawLabels(false);
        candleXAxis.setDrawGridLines(true);
        candleXAxis.setDrawAxisLine(false);
        candleXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        candleXAxis.setTextColor(Color.parseColor("#858D93"));

        candleXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // 设置X轴坐标间距
        candleXAxis.setSpaceBetweenLabels(15);

        yAxis = bollChart.getAxisLeft();
        yAxis.setDrawGridLines(true);
        yAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawLabels(true);
        yAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        yAxis.setLabelCount(5, true);

        YAxis rightAxis = bollChart.getAxisRight();
        rightAxis.setEnabled(false);

        bollChart.setDragDecelerationEnabled(true);

        bollChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                candleChart.highlightValues(new Highlight[]{highlight});
                volumeChart.highlightValues(new Highlight[]{highlight});
                macdChart.highlightValues(new Highlight[]{highlight});
                kdjChart.highlightValues(new Highlight[]{highlight});
                indexChart.highlightValues(new Highlight[]{highlight});
                highlightIndex(entry.getXIndex(), highlight);
                showIndexValues(entry.getXIndex());
                updateDetailPanel(entry.getXIndex(), 1);
                showDiagnosisAt(entry.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                clearHighlightsExcept(2);
                updateDetailPanel(0, 2);
                // Same fallback as the price chart, which needs at least three beans.
                showIndexValues(klineBeans.size() - 3);
                characterIndexLayout.setVisibility(View.GONE);
                highlightText.setVisibility(View.GONE);
            }
        });
    }
}
