package com.norlemex.illdvm.baijiacaifu;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norlemex.baijiacaifu.DaoMaster;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.illdvm.baijiacaifu.mychart.MyBarChartOfKLine;

/**
 * 股票详情K线图界面
 *
 */
public class StockDetailKLineFragment2 extends BaseWhiteFragment {

	private DaoMaster daoMaster7;
	private DaoSession daoSession7;
	private SQLiteDatabase database7;
	private CombinedData combinedData;
	private LineData lineData;
	private CombinedChart mainChart, macdChart, kdjChart, qkChart, zhfyChart, rzrqChart;
	private TextView dText;
	private MyBarChartOfKLine minute30VolumeChart;
	private MyBarChartOfKLine amountBarChart;
	private XAxis qkXAxis;
	private XAxis kdjXAxis;
	private XAxis macdXAxis;
	private MyBarChartOfKLine volumeChart;
	private YAxis qkYAxis;
	private YAxis kdjYAxis;
	private YAxis macdYAxis;
	
	private boolean isHighlighted;// 正在被选中
	private BarDataSet barDataSet;
	private int highlightedSeries;
	private int selectedIndex;
	private RelativeLayout highlightPanel;


//-----------------------------------界面初始化------------------------------------------
	
//MACD
private void initMacdChart(View view) {
	macdChart = (CombinedChart) view.findViewById(R.id.aBarchart_MACD);
	
	macdChart.setDrawBorders(true);//设置是否画图表边框
	macdChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));//图表边框颜色
	macdChart.setDescription("");//图表的描述信息
	macdChart.setDragEnabled(true);//是否启用图表的拖拽事件
	macdChart.setScaleYEnabled(false);//是否允许Y方向进行缩放
	macdChart.setDoubleTapToZoomEnabled(false);//设置启用/禁用双击缩放
	macdChart.setNoDataText("");//没有数据的时候提示文案
	macdChart.getLegend().setEnabled(false);//隐藏图例

	macdXAxis = macdChart.getXAxis();//获取x轴对象
	macdXAxis.setDrawLabels(true); //是否绘制x轴坐标值，默认true
	macdXAxis.setDrawAxisLine(false); //是否绘制x轴坐标线
	macdXAxis.setDrawGridLines(true);//是否绘制x轴上的网格
	macdXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
	macdXAxis.setTextColor(Color.parseColor("#858D93"));//x坐标轴内容的颜色
	macdXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
	// Draws one label, then skips 20 entries, so labels fall on indices 0, 21, 42 and so on.
	macdXAxis.setLabelsToSkip(20);// 设置k图坐标间隔

	macdYAxis = macdChart.getAxisLeft();//获取左侧y轴对象
	macdYAxis.setDrawGridLines(true);//是否绘制y轴上的格网
	macdYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine)); //坐标网格线颜色
	macdYAxis.setDrawAxisLine(false);//是否绘制y轴轴线
	macdYAxis.setDrawLabels(true);//是否绘制y轴标签
	macdYAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));//y轴坐标轴内容颜色
	macdYAxis.setDrawLabels(true);//是否绘制y轴标签
	macdYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
	// Forces exactly three evenly spaced labels at the minimum, middle and maximum. For a range of
	// -2 to 2 they read -2, 0 and 2.
	macdYAxis.setLabelCount(3, true);// 设置y轴标签数量
	
	macdChart.getAxisRight().setEnabled(false); //是否绘制右侧y轴
	
	macdChart.setDragDecelerationEnabled(true);// 允许图标滑动后由于惯性慢慢停下来
	// With touch off, this chart takes no gestures of its own, so the drag and deceleration
	// settings above have no effect from user input.
	macdChart.setTouchEnabled(false);
	
	macdChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
		@Override
		public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
			// Mirrors a selection in this chart onto every other chart at the same x index, so all
			// panels show one crosshair. This chart is left out because it already holds the
			// highlight. The flag is committed first so that onNothingSelected in any chart knows
			// there is something to clear.
			edit.putBoolean("HAVE_HIGHLIGHT", true).commit();
			mainChart.highlightValues(new Highlight[]{h});
			volumeChart.highlightValues(new Highlight[]{h});
			kdjChart.highlightValues(new Highlight[]{h});
			qkChart.highlightValues(new Highlight[]{h});
			rzrqChart.highlightValues(new Highlight[]{h});
			amountBarChart.highlightValues(new Highlight[]{h});
			minute30VolumeChart.highlightValues(new Highlight[]{h});
			zhfyChart.highlightValues(new Highlight[]{h});
			// The markers, info bar and index labels take the same x index as the mirrored
			// highlight, so their values match the crosshair.
			showHighlightMarkers(e.getXIndex(), h);
        	refreshInfoBar(e.getXIndex(),1);
		    refreshIndexLabels(e.getXIndex(),1);
		    showIndexInfoAt(e.getXIndex());
		    edit.putBoolean("IndexValueSelected", true).commit();
		}
		@Override
		public void onNothingSelected() {
			// Several charts share this flag, so the teardown runs only once per selection. commit
			// writes synchronously, so another chart reading the flag right afterwards sees false
			// and does nothing.
			if(pref.getBoolean("HAVE_HIGHLIGHT", false)){
				edit.putBoolean("HAVE_HIGHLIGHT", false).commit();
				clearOtherHighlights(3);
				refreshIndexLabels(0,2);
				((DiagnosisStockDetailActivity2)getActivity()).refreshTopData();
				highlightPanel.setVisibility(View.GONE);
			}
		}
	});
	
	macdChart.setOnLongClickListener(new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			// Returning false leaves the long press unconsumed, so it is passed on to other
			// handling.
			return false;
		}
	});
	
}

//KDJ
private void initKdjChart(View view) {
	kdjChart = (CombinedChart) view.findViewById(R.id.aLinechart_KDJ);
	
	kdjChart.setDrawBorders(true);//设置是否画图表边框
	kdjChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));//图表边框颜色
	kdjChart.setDescription("");//图表的描述信息
	kdjChart.setDragEnabled(true);//是否启用图表的拖拽事件
	kdjChart.setScaleYEnabled(false);//是否允许Y方向进行缩放
	kdjChart.setDoubleTapToZoomEnabled(false);//设置启用/禁用双击缩放
	kdjChart.setNoDataText("");//没有数据的时候提示文案
	kdjChart.getLegend().setEnabled(false);//隐藏图例

	
	kdjXAxis = kdjChart.getXAxis();//获取x轴对象
	kdjXAxis.setDrawLabels(true); //是否绘制x轴坐标值，默认true
	kdjXAxis.setDrawAxisLine(false); //是否绘制x轴坐标线
	kdjXAxis.setDrawGridLines(true);//是否绘制x轴上的网格
	kdjXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
	kdjXAxis.setTextColor(Color.parseColor("#858D93"));//x坐标轴内容的颜色
	kdjXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
	// Same spacing as the MACD axis, so the labels line up across panels: indices 0, 21, 42 and so
	// on.
	kdjXAxis.setLabelsToSkip(20);// 设置k图坐标间隔
	
	kdjYAxis = kdjChart.getAxisLeft();//获取左侧y轴对象
	kdjYAxis.setDrawGridLines(true);//是否绘制y轴上的格网
	kdjYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine)); //坐标网格线颜色
	kdjYAxis.setDrawAxisLine(false);//是否绘制y轴轴线
	kdjYAxis.setDrawLabels(true);//是否绘制y轴标签
	kdjYAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));//y轴坐标轴内容颜色
	kdjYAxis.setDrawLabels(true);//是否绘制y轴标签
	kdjYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
	kdjYAxis.setLabelCount(3, true);// 设置y轴标签数量
	
	kdjChart.getAxisRight().setEnabled(false); //是否绘制右侧y轴
	kdjChart.setDragDecelerationEnabled(true);// 允许图标滑动后由于惯性慢慢停下来
	kdjChart.setTouchEnabled(false);
	
	kdjChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
		@Override
		public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
			// Same mirroring as the MACD chart, skipping only the KDJ chart itself. The flag is
			// committed first for the same reason.
			edit.putBoolean("HAVE_HIGHLIGHT", true).commit();
			mainChart.highlightValues(new Highlight[]{h});
			volumeChart.highlightValues(new Highlight[]{h});
			macdChart.highlightValues(new Highlight[]{h});
			qkChart.highlightValues(new Highlight[]{h});
			rzrqChart.highlightValues(new Highlight[]{h});
			amountBarChart.highlightValues(new Highlight[]{h});
			minute30VolumeChart.highlightValues(new Highlight[]{h});
			zhfyChart.highlightValues(new Highlight[]{h});
			showHighlightMarkers(e.getXIndex(), h);
		    refreshInfoBar(e.getXIndex(),1);
		    refreshIndexLabels(e.getXIndex(),1);
		    showIndexInfoAt(e.getXIndex());
		    edit.putBoolean("IndexValueSelected", true).commit();
		}
		@Override
		public void onNothingSelected() {
			// Same shared-flag guard as the MACD chart, so only the first chart to report nothing
			// selected clears the panels.
			if(pref.getBoolean("HAVE_HIGHLIGHT", false)){
				edit.putBoolean("HAVE_HIGHLIGHT", false).commit();
				clearOtherHighlights(4);
				refreshIndexLabels(0,2);
				((DiagnosisStockDetailActivity2)getActivity()).refreshTopData();
				highlightPanel.setVisibility(View.GONE);
			}
		}
	});
	
	kdjChart.setOnLongClickListener(new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			return false;
		}
	});
	
	
}


//QK
private void initQkChart(View view) {
	qkChart = (CombinedChart) view.findViewById(R.id.aLinechart_QK);
	
	qkChart.setDrawBorders(true);//设置是否画图表边框
	qkChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));//图表边框颜色
	qkChart.setDescription("");//图表的描述信息
	qkChart.setDragEnabled(true);//是否启用图表的拖拽事件
	qkChart.setScaleYEnabled(false);//是否允许Y方向进行缩放
	qkChart.setDoubleTapToZoomEnabled(false);//设置启用/禁用双击缩放
	qkChart.setNoDataText("");//没有数据的时候提示文案
	qkChart.getLegend().setEnabled(false);//隐藏图例
	
	qkXAxis = qkChart.getXAxis();//获取x轴对象
	qkXAxis.setDrawLabels(true); //是否绘制x轴坐标值，默认true
	qkXAxis.setDrawAxisLine(false); //是否绘制x轴坐标线
	qkXAxis.setDrawGridLines(true);//是否绘制x轴上的网格
	qkXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
	qkXAxis.setTextColor(Color.parseColor("#858D93"));//x坐标轴内容的颜色
	qkXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
	// Same spacing as the other indicator axes, so the labels line up with them.
	qkXAxis.setLabelsToSkip(20);// 设置k图坐标间隔
	
	qkYAxis = qkChart.getAxisLeft();//获取左侧y轴对象
	qkYAxis.setDrawGridLines(true);//是否绘制y轴上的格网
	qkYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine)); //坐标网格线颜色
	qkYAxis.setDrawAxisLine(false);//是否绘制y轴轴线
	qkYAxis.setDrawLabels(true);//是否绘制y轴标签
	qkYAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));//y轴坐标轴内容颜色
	qkYAxis.setDrawLabels(true);//是否绘制y轴标签
	qkYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
	qkYAxis.setLabelCount(3, true);// 设置y轴标签数量
	qkChart.getAxisRight().setEnabled(false); //是否绘制右侧y轴
	qkChart.setDragDecelerationEnabled(true);// 允许图标滑动后由于惯性慢慢停下来
	qkChart.setTouchEnabled(false);
	
	qkChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
		@Override
		public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
			// Same mirroring as the other charts, skipping only this QK chart.
			edit.putBoolean("HAVE_HIGHLIGHT", true).commit();
			mainChart.highlightValues(new Highlight[]{h});
			volumeChart.highlightValues(new Highlight[]{h});
			macdChart.highlightValues(new Highlight[]{h});
			kdjChart.highlightValues(new Highlight[]{h});
			rzrqChart.highlightValues(new Highlight[]{h});
			amountBarChart.highlightValues(new Highlight[]{h});
			minute30VolumeChart.highlightValues(new Highlight[]{h});
			zhfyChart.highlightValues(new Highlight[]{h});
			showHighlightMarkers(e.getXIndex(), h);
		    refreshInfoBar(e.getXIndex(),1);
		    refreshIndexLabels(e.getXIndex(),1);
		    showIndexInfoAt(e.getXIndex());
		    edit.putBoolean("IndexValueSelected", true).commit();
		}
		@Override
		public void onNothingSelected() {
			// Same shared-flag guard, so the teardown runs once however many charts report nothing
			// selected.
			if(pref.getBoolean("HAVE_HIGHLIGHT", false)){
				edit.putBoolean("HAVE_HIGHLIGHT", false).commit();
				clearOtherHighlights(5);
				refreshIndexLabels(0,2);
				((DiagnosisStockDetailActivity2)getActivity()).refreshTopData();
				highlightPanel.setVisibility(View.GONE);
			}
		}
	});
	
	qkChart.setOnLongClickListener(new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			return false;
		}
	});
	
	
}

//initDaoSession
private void initDaoSession() {
		// Opens the notes-db database for writing on the calling thread. The master and session
		// below must be built after this, because both are built on this handle.
		database7 = DaoMaster.DevOpenHelper.getInstance(
				context, "notes-db", null).getWritableDatabase();
		// The session is created from this master, so the master must exist first.
		daoMaster7 = new DaoMaster(database7);
		daoSession7 = daoMaster7.newSession();
}

}
