package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import java.util.ArrayList;
import java.util.List;

/**
 * Day K-line screen: keeps several stacked charts in step, so that selecting a point on one
 * highlights the same x index on the others.
 */
public class KdayFragment extends BaseFragment implements View.OnClickListener {
    private BarChart volumeChart, volumeBarChart, barChartK3;
    private LinearLayout bottomLayout2, bottomLayout3;
    private RelativeLayout highlightPanel;
    private TextView dataText26, charactIndexRedText;
    private TextView titleText;
    private XAxis priceXAxis, indicatorXAxis;
    private YAxis priceYAxis, indicatorYAxis;
    private List<Chart> chartList;// 所有图表的集合
    private int indexType = 0;// K线指标的类型

    private CombinedChart mainChart, kdjChart, kdjChart2, macdChart,
            mainChart2,
            qianKunChart, chartT5;
    private CombinedChart rzrqChart;//融资融券图
    private List<Integer> ma5Colors, ma10Colors;
    private ArrayList<Entry> dataEntries25, bollMidEntries;
    private ArrayList<Entry> ma120Entries, chiEntries2;

    private void setupQkChart(View view) {
        // The view must contain aLinechart_QK, or every later call on qianKunChart fails.
        qianKunChart = (CombinedChart) view.findViewById(R.id.aLinechart_QK);
        qianKunChart.setDrawBorders(true);
        qianKunChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        qianKunChart.setDescription("");
        qianKunChart.setDragEnabled(true);
        qianKunChart.setScaleYEnabled(false); // 取消Y轴缩放
        qianKunChart.setDoubleTapToZoomEnabled(false);// 取消双击缩放
        qianKunChart.setNoDataText("");
        Legend mLegend = qianKunChart.getLegend();
        mLegend.setEnabled(false);

        // x轴的配置
        indicatorXAxis = qianKunChart.getXAxis(); // 得到表格的x轴
        indicatorXAxis.setDrawLabels(true);

        indicatorXAxis.setDrawAxisLine(false);// 图表区域的底边线
        indicatorXAxis.setDrawGridLines(true);// 显示网格
        indicatorXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));// 网格线颜色

        indicatorXAxis.setTextColor(Color.parseColor("#858D93"));
        indicatorXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);  //x轴标签的位置

        indicatorXAxis.setSpaceBetweenLabels(15);   //设置间隔显示X轴标签
        // y轴的配置
        indicatorYAxis = qianKunChart.getAxisLeft();
        indicatorYAxis.setDrawGridLines(true);// 设置y轴上的线
        indicatorYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));// 网格线颜色
        indicatorYAxis.setDrawAxisLine(false);// 图表区域的底边线
        indicatorYAxis.setDrawLabels(true);
        indicatorYAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        indicatorYAxis.setDrawLabels(true);
        indicatorYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Setting true forces exactly three evenly spaced Y labels.
        indicatorYAxis.setLabelCount(3, true);
        qianKunChart.getAxisRight().setEnabled(false);
        qianKunChart.setDragDecelerationEnabled(true);

        // With touch off, the drag and deceleration settings above have no effect.
        qianKunChart.setTouchEnabled(false);
        // 添加事件
        qianKunChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onNothingSelected() {
                // commit() writes the flag synchronously, so later reads of HAVE_HIGHLIGHT see it
                // at once.
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                // Each chart passes its own number here: 7 for this one, 8 for rzrqChart.
                resetHighlightState(7);
                updateIndexHighlightData(0, 2);
                highlightPanel.setVisibility(View.GONE);
                dataText26.setVisibility(View.GONE);
            }

            @Override
            public void onValueSelected(Entry entry, int dataSetIndex, Highlight hProvider) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                // Mirrors the highlight to every other chart but not to qianKunChart itself, which
                // already shows it.
                Highlight[] high = new Highlight[]{hProvider};
                mainChart2.highlightValues(high);
                mainChart.highlightValues(high);
                volumeChart.highlightValues(high);
                macdChart.highlightValues(high);
                kdjChart2.highlightValues(high);
                kdjChart.highlightValues(high);
                rzrqChart.highlightValues(high);
                volumeBarChart.highlightValues(high);
                barChartK3.highlightValues(high);
                chartT5.highlightValues(high);
                // The text updates run after all charts are highlighted and use the same x index.
                updateIndicatorHighlight(entry.getXIndex(), hProvider);
                updateHeaderValues(entry.getXIndex());
                updateIndexHighlightData(entry.getXIndex(), 1);
                updateSubIndexValues(entry.getXIndex());
            }
        });

        qianKunChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long press unconsumed, so other handlers still
                // receive it.
                return false;
            }
        });
    }

    // 清除高亮并切换K线指标
    private void refreshSelection(int i, boolean b) {
        // Clears every chart's highlight and hides the panel before the index changes.
        KLineUntils.clearHighlights(chartList);
        highlightPanel.setVisibility(View.GONE);
        charactIndexRedText.setTextSize(11);
        // Calls with (0, 2) as the clear pattern; selection handlers call with (x, 1).
        updateIndexHighlightData(0, 2);
        showKLineIndex(++i, b, indexType != i);
    }

    private void setupRzrqChart(View llayout) {
        rzrqChart = (CombinedChart) llayout.findViewById(R.id.aLinechart_RZRQ);

        //是否显示边界
        rzrqChart.setDrawBorders(true);

        rzrqChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        rzrqChart.setDescription("");
        rzrqChart.setDragEnabled(true);// 设置能否拖动
        rzrqChart.setScaleYEnabled(false); // 取消Y轴缩放
        rzrqChart.setDoubleTapToZoomEnabled(false);// 取消双击缩放

        rzrqChart.setNoDataText("");
        Legend mLegend = rzrqChart.getLegend();
        mLegend.setEnabled(false);

        // x轴的配置
        priceXAxis = rzrqChart.getXAxis();
        priceXAxis.setDrawLabels(true);
        priceXAxis.setDrawAxisLine(false);// 图表区域的底边线
        priceXAxis.setDrawGridLines(true);// 显示网格
        priceXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));// 网格线颜色

        priceXAxis.setTextColor(Color.parseColor("#858D93"));
        priceXAxis.setPosition(XAxis.XAxisPosition.BOTTOM); //x轴标签的位置

        priceXAxis.setSpaceBetweenLabels(15);   //设置间隔显示X轴标签

        // y轴的配置
        priceYAxis = rzrqChart.getAxisLeft();
        priceYAxis.setDrawGridLines(true);// 设置y轴上的线
        priceYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));// 网格线颜色

        priceYAxis.setDrawAxisLine(false);// 图表区域的底边线
        priceYAxis.setDrawLabels(true);
        priceYAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        priceYAxis.setDrawLabels(true);
        priceYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        priceYAxis.setLabelCount(3, true);
        rzrqChart.getAxisRight().setEnabled(false);
        rzrqChart.setDragDecelerationEnabled(true);
        rzrqChart.setTouchEnabled(false);
        // 添加事件
        rzrqChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onNothingSelected() {
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                // Same clearing steps as qianKunChart, using code 8.
                resetHighlightState(8);
                updateIndexHighlightData(0, 2);
                highlightPanel.setVisibility(View.GONE);
                dataText26.setVisibility(View.GONE);
            }

            @Override
            public void onValueSelected(Entry entry, int dataSetIndex, Highlight hProvider) {

                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                Highlight[] high = new Highlight[]{hProvider};
                // Same sync list as qianKunChart, with qianKunChart swapped in and rzrqChart left
                // out.
                mainChart2.highlightValues(high);
                mainChart.highlightValues(high);
                volumeChart.highlightValues(high);
                macdChart.highlightValues(high);
                kdjChart2.highlightValues(high);
                kdjChart.highlightValues(high);
                qianKunChart.highlightValues(high);
                volumeBarChart.highlightValues(high);
                barChartK3.highlightValues(high);
                chartT5.highlightValues(high);

                updateIndicatorHighlight(entry.getXIndex(), hProvider);
                updateHeaderValues(entry.getXIndex());
                updateIndexHighlightData(entry.getXIndex(), 1);
                updateSubIndexValues(entry.getXIndex());
            }
        });

        rzrqChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returns false so the long press stays unconsumed.
                return false;
            }
        });


    }
}
