package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts a stack of charts that share one highlight. Selecting an x index on one chart highlights
 * the same index on the others and refreshes the detail views.
 */
public class KweekFragment extends BaseFragment implements View.OnClickListener{
	private BarChart volumeChart;
	private CombinedChart mainChart;
	private CombinedChart bollChart;
	private CombinedChart macdChart;
	private CombinedChart kdjChart;
	private CombinedChart zwxChart;
	private TextView headerText;

	private TextView macdIndexText;
	private TextView kdjIndexText;
	private TextView zwxIndexText;

	private RelativeLayout charactIndexLayout;
	private TextView highlightText;

	private ArrayList<KLineBean> klineBeans;
	/**
	 * K线主体的X轴
	 */
	private XAxis maXAxis;
	/**
	 * K线副体的X轴
	 */
	private XAxis candleXAxis;
	/**
	 * K线副体的Y轴
	 */
	private YAxis yAxis;
	/**
	 * 成交量轴，X轴
	 */
	private XAxis volumeXAxis;
	/**
	 * K线主体的Y轴
	 */
	private YAxis klineYAxis;
	/**
	 * 成交量轴，Y轴
	 */
	private YAxis volumeYAxis;
	private CombinedData combinedData2;
	private List<Integer> ma20Colors;
	private CandleDataSet candleDataSet;
	private List<Integer> candleColorList;

	private boolean flagged = false;

	private void initVolumeChart(View rootView) {
		volumeChart = (BarChart)rootView.findViewById(R.id.aBarchart);
		volumeChart.setDrawBorders(true);
		volumeChart.setBorderColor(ContextCompat.getColor(context,R.color.minute_grayLine));
		volumeChart.setDescription("");
		volumeChart.setDragEnabled(true);
		// Y scaling is off, so pinch zoom works only along x.
		volumeChart.setScaleYEnabled(false);
		volumeChart.setDoubleTapToZoomEnabled(false);
		volumeChart.setNoDataText("");
		volumeChart.getLegend().setEnabled(false);
		volumeXAxis = volumeChart.getXAxis();
		// Only the volume chart draws x labels. The main and boll charts hide theirs, so the label
		// row appears once, at the bottom of the stack.
		volumeXAxis.setDrawLabels(true);
		volumeXAxis.setDrawAxisLine(false);
		volumeXAxis.setDrawGridLines(true);
		volumeXAxis.setGridColor(ContextCompat.getColor(context,R.color.minute_grayLine));
		volumeXAxis.setTextColor(Color.parseColor("#858D93"));
		volumeXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		// Every x axis uses a spacing of 15, so the grid lines stay in step across charts.
		volumeXAxis.setSpaceBetweenLabels(15);
		volumeYAxis = volumeChart.getAxisLeft();
		// Volume bars start at zero rather than at the lowest volume.
		volumeYAxis.setAxisMinValue(0f);
		volumeYAxis.setGridColor(ContextCompat.getColor(context,R.color.minute_grayLine));
		volumeYAxis.setDrawAxisLine(false);
		volumeYAxis.setDrawLabels(true);
		volumeYAxis.setTextColor(ContextCompat.getColor(context,R.color.tTextColor));
		volumeYAxis.setDrawLabels(true);
		volumeYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
		// The second argument forces exactly three evenly spaced labels.
		volumeYAxis.setLabelCount(3, true);
		// Only the left axis is used. The right one is turned off.
		YAxis yaxis = volumeChart.getAxisRight();
		yaxis.setEnabled(false);
		volumeChart.setDragDecelerationEnabled(true);
		// With touch off, this chart cannot be dragged or tapped directly. Its highlight comes
		// from the other charts.
		volumeChart.setTouchEnabled(false);
		volumeChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
				// commit() writes synchronously, so the flag is stored before the other charts are
				// updated.
				editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
				// Mirror the same Highlight onto every chart except this one. A chart added to the
				// screen must also be added to each listener, or its highlight falls out of step
				// with the rest.
				mainChart.highlightValues(new Highlight[]{h});
				bollChart.highlightValues(new Highlight[]{h});
				macdChart.highlightValues(new Highlight[]{h});
				kdjChart.highlightValues(new Highlight[]{h});
				zwxChart.highlightValues(new Highlight[]{h});
				showHighlightMarkers(e.getXIndex(),h);
				showDetailAt(e.getXIndex());
				updateViewMode(e.getXIndex(), 1);
				showDiagnosis(e.getXIndex());
			}
			@Override
			public void onNothingSelected() {
				editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
				// The argument differs per chart: 3 here, 1 from mainChart and 2 from bollChart.
				// Keep these values distinct.
				clearHighlightsExcept(3);
				// Selection calls mode 1 with the selected index, and clearing calls mode 2 with
				// 0. Every listener keeps this pairing.
				updateViewMode(0, 2);
				charactIndexLayout.setVisibility(View.GONE);
				highlightText.setVisibility(View.GONE);
			}
		});

		volumeChart.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}


	/**
	 * Sets up mainChart. Its listener mirrors highlights to the other five charts.
	 */
	private void initMaChart(View rootView) {
		mainChart = (CombinedChart)rootView.findViewById(R.id.aCombinedchart);
		mainChart.setDrawBorders(true);
		mainChart.setBorderWidth(0.5f);
		mainChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
		mainChart.setDescription("");
		mainChart.setDragEnabled(true);
		mainChart.setScaleYEnabled(false);
		mainChart.setDoubleTapToZoomEnabled(false);
		mainChart.setNoDataText("");
		mainChart.getLegend().setEnabled(false);
		maXAxis = mainChart.getXAxis();
		maXAxis.setDrawLabels(false);
		maXAxis.setDrawGridLines(true);
		maXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
		maXAxis.setDrawAxisLine(false);
		maXAxis.setTextColor(Color.parseColor("#858D93"));
		maXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		maXAxis.setSpaceBetweenLabels(15);
		klineYAxis = mainChart.getAxisLeft();
		klineYAxis.setDrawGridLines(true);
		klineYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
		klineYAxis.setDrawAxisLine(false);
		klineYAxis.setDrawLabels(true);
		klineYAxis.setTextColor(ContextCompat.getColor(context,R.color.tTextColor));
		klineYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
		// Forces five evenly spaced price labels drawn inside the chart area.
		klineYAxis.setLabelCount(5, true);

		YAxis yaxis = mainChart.getAxisRight();
		yaxis.setEnabled(false);
		mainChart.setDragDecelerationEnabled(true);
		mainChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
				editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
				bollChart.highlightValues(new Highlight[]{h});
				volumeChart.highlightValues(new Highlight[]{h});
				macdChart.highlightValues(new Highlight[]{h});
				kdjChart.highlightValues(new Highlight[]{h});
				zwxChart.highlightValues(new Highlight[]{h});
				showHighlightMarkers(e.getXIndex(), h);
				showDetailAt(e.getXIndex());
				updateViewMode(e.getXIndex(), 1);
				showDiagnosis(e.getXIndex());
			}
			@Override
			public void onNothingSelected() {
				editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
				clearHighlightsExcept(1);
				updateViewMode(0, 2);
				// Falls back to the third-last bar, for example index 57 of 60 bars. klineBeans
				// must be non-null here.
				showDetailAt(klineBeans.size()-3);
				charactIndexLayout.setVisibility(View.GONE);
				highlightText.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Sets up bollChart, not a separate candle chart, and assigns candleXAxis and yAxis from it.
	 */
	private void initCandleChart(View rootView) {
		bollChart = (CombinedChart)rootView.findViewById(R.id.aCandleChart);
		bollChart.setDrawBorders(true);
		bollChart.setBorderWidth(0.5f);
		bollChart.setBorderColor(ContextCompat.getColor(context,R.color.minute_grayLine));
		bollChart.setDescription("");
		bollChart.setDragEnabled(true);
		bollChart.setScaleYEnabled(false);
		bollChart.setDoubleTapToZoomEnabled(false);
		bollChart.setNoDataText("");
		bollChart.getLegend().setEnabled(false);
		candleXAxis = bollChart.getXAxis();
		candleXAxis.setDrawLabels(false);
		candleXAxis.setDrawGridLines(true);
		candleXAxis.setGridColor(ContextCompat.getColor(context,R.color.minute_grayLine));
		candleXAxis.setDrawAxisLine(false);
		candleXAxis.setTextColor(Color.parseColor("#858D93"));
		candleXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		candleXAxis.setSpaceBetweenLabels(15);
		yAxis = bollChart.getAxisLeft();
		yAxis.setDrawGridLines(true);
		yAxis.setGridColor(ContextCompat.getColor(context,R.color.minute_grayLine));
		yAxis.setDrawAxisLine(false);
		yAxis.setDrawLabels(true);
		yAxis.setTextColor(ContextCompat.getColor(context,R.color.tTextColor));
		yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
		yAxis.setLabelCount(5, true);

		YAxis yaxis = bollChart.getAxisRight();
		yaxis.setEnabled(false);
		bollChart.setDragDecelerationEnabled(true);
		bollChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
				editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
				mainChart.highlightValues(new Highlight[]{h});
				volumeChart.highlightValues(new Highlight[]{h});
				macdChart.highlightValues(new Highlight[]{h});
				kdjChart.highlightValues(new Highlight[]{h});
				zwxChart.highlightValues(new Highlight[]{h});
				showHighlightMarkers(e.getXIndex(), h);
				showDetailAt(e.getXIndex());
				updateViewMode(e.getXIndex(), 1);
				showDiagnosis(e.getXIndex());
			}
			@Override
			public void onNothingSelected() {
				editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
				clearHighlightsExcept(2);
				updateViewMode(0, 2);
				showDetailAt(klineBeans.size()-3);
				charactIndexLayout.setVisibility(View.GONE);
				highlightText.setVisibility(View.GONE);
			}
		});

	}

}
