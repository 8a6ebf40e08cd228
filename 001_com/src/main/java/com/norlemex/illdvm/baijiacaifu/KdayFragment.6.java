package com.norlemex.illdvm.baijiacaifu;

import android.database.sqlite.SQLiteDatabase;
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
import com.norlemex.baijiacaifu.DaoMaster;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import java.util.ArrayList;

public class KdayFragment extends BaseFragment implements View.OnClickListener {

	private TextView ma20Value;
	private SQLiteDatabase database3;
	private DaoMaster daoMaster3;
	private DaoSession daoSession3;
	private TextView headerText;
	private CombinedChart mainChart;
	private ArrayList<KLineBean> kLineBeans;
	private YAxis klineYAxis;
	private XAxis xAxis;
	private CombinedChart mainChart2;
	private ArrayList<Entry> dataEntries25;
	private CombinedChart macdChart;
	private RelativeLayout highlightPanel;
	private TextView dataText26;
	private BarChart volumeBarChart;
	private BarChart indicatorBarChart;
	private CombinedChart indicatorChart;
	private CombinedChart kdjChart2;
	private CombinedChart kdjChart;
	private ArrayList<Entry> chiEntries2;
	private CombinedChart qianKunChart;
	private CombinedChart rzrqChart;
	private BarChart volumeChart;
	private ArrayList<Entry> ma120Entries;
	private LinearLayout bottomLayout2;
	private LinearLayout bottomLayout3;
	private TextView changeAmountText;
	
	private void initChart(View view) {
		mainChart = (CombinedChart) view.findViewById(R.id.aCandleChart);

		mainChart.setDrawBorders(true);
		mainChart.setBorderWidth(0.5f);
		mainChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
		mainChart.setDescription("");
		mainChart.setDragEnabled(true);
		// Zooming is horizontal only, and double-tap zoom is off, so the price axis is never
		// scaled by gestures.
		mainChart.setScaleYEnabled(false);
		mainChart.setDoubleTapToZoomEnabled(false);
		
		mainChart.setNoDataText("");
		mainChart.getLegend().setEnabled(false);

		xAxis = mainChart.getXAxis();
		xAxis.setDrawLabels(false);
		xAxis.setDrawGridLines(true);
		xAxis.setDrawAxisLine(false);
		xAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
		xAxis.setDrawAxisLine(false);
		xAxis.setTextColor(Color.parseColor("#858D93"));
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

		xAxis.setSpaceBetweenLabels(15);

		klineYAxis = mainChart.getAxisLeft();
		klineYAxis.setDrawGridLines(true);
		klineYAxis.setDrawAxisLine(false);
		klineYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
		klineYAxis.setDrawAxisLine(false);

		klineYAxis.setDrawLabels(true);
		klineYAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
		klineYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
		// Forces exactly five evenly spaced price labels, whatever the visible range.
		klineYAxis.setLabelCount(5, true);

		YAxis rightYAxis = mainChart.getAxisRight();
		// Only the left axis is used; its labels sit inside the plot.
		rightYAxis.setEnabled(false);
		mainChart.setDragDecelerationEnabled(true);

		// Selecting a bar copies the same Highlight to every other chart, so all of them are
		// expected to share this chart's x indexes. Each of those charts, and kLineBeans, must be
		// assigned before the first tap.
		mainChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
				// The flag is written synchronously with commit() before the other charts and
				// panels are updated.
				editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
				// Mirror the selection onto all the other charts
				mainChart2.highlightValues(new Highlight[]{h});
				volumeChart.highlightValues(new Highlight[]{h});
				macdChart.highlightValues(new Highlight[]{h});
				kdjChart2.highlightValues(new Highlight[]{h});
				kdjChart.highlightValues(new Highlight[]{h});
				qianKunChart.highlightValues(new Highlight[]{h});
				rzrqChart.highlightValues(new Highlight[]{h});
				volumeBarChart.highlightValues(new Highlight[]{h});
				indicatorBarChart.highlightValues(new Highlight[]{h});
				indicatorChart.highlightValues(new Highlight[]{h});

				updateHighlight(e.getXIndex(), h);

				updateValues(e.getXIndex());
				// The second argument is 1 on selection and 2 when the selection is cleared.
				updateInfoPanel(e.getXIndex(), 1);
				showSelectedMarker(e.getXIndex());

			}

			@Override
			public void onNothingSelected() {
				editor.putBoolean("HAVE_HIGHLIGHT",false).commit();
				clearHighlightsExcept(2);
				updateInfoPanel(0, 2);
				// With nothing selected, the values fall back to the bar third from the end, e.g.
				// index 97 for 100 beans.
				updateValues(kLineBeans.size() - 3);
				highlightPanel.setVisibility(View.GONE);
				dataText26.setVisibility(View.GONE);
			}
		});
	}

	private void initDatabase() {
		// Uses the shared helper for "notes-db" and a writable database, from which this
		// fragment's DAO session is created.
		DaoMaster.DevOpenHelper helper = DaoMaster.DevOpenHelper.getInstance(context, "notes-db", null);
		database3 = helper.getWritableDatabase();
		daoMaster3 = new DaoMaster(database3);
		daoSession3 = daoMaster3.newSession();
	}
}
