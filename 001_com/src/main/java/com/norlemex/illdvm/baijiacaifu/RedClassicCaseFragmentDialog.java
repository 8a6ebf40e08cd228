/*
 * Shows a full-screen or frameless dialog that fetches one K-line series by case id and draws it
 * as candles with an open-price line and optional moving averages. onCreate reads the case id and
 * the shared preferences, and onViewCreated then configures the chart, builds the label map, loads
 * the moving-average periods and starts the request. The encrypted response is decrypted in
 * MyStringCallback, parsed by DataHelper into klineBeans and handed to drawChart. drawChart fills
 * the entry and color lists that addMaPoint and createMaDataSet share through fields. Tapping the
 * root layout, or pressing back or menu, posts false on the "btn_maCancel" LiveDataBus channel and
 * dismisses the dialog.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.myEntryData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.mpandroid.CandleVolFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_red_txt;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_up;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myYAxisValue;
import com.norlemex.illdvm.baijiacaifu.mychart.MyCombinedChartX;
import com.norlemex.illdvm.baijiacaifu.mychart.MyXAxis;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RedClassicCaseFragmentDialog extends DialogFragment {

	private MyXAxis xAxis; // X轴
	private YAxis leftAxis; // 左侧Y轴
	private CandleData candleData; // 蜡烛图数据源
	private CombinedData combinedData; // 蜡烛图数据源 + 均线图数据源
	private CandleDataSet candleDataSet; // 蜡烛图封装
	private MyCombinedChartX combinedChart; // 蜡烛图示例
	private DataHelper dataHelper; // 解析数据工具
	private ArrayList<KLineBean> klineBeans;
	private ArrayList<String> xValues;
	private ArrayList<CandleEntry> candleEntries; // 蜡烛图集合
	private ArrayList<Entry> closeEntries; // 蜡烛图开盘价集合
	/**
	 * Each list gets one entry per candle index, including warm-up indices, so entries stay
	 * aligned with xValues and with the matching colors list.
	 */
	private ArrayList<Entry> maEntries5, maEntries10, maEntries20, maEntries60, maEntries120, maEntries250; // 均线集合
	private List<Integer> colors60, colors5, colors10, colors20, colors120, colors250; // 均线图颜色
	private List<Integer> candleColors; // 蜡烛颜色
	SparseArray<String> xLabels; // 时间标签
	/**
	 * Key is the nominal line (5, 10, 20, 60, 120 or 250) and value is the period actually
	 * averaged; a missing key or a value of 0 means the line is neither computed nor drawn.
	 */
	private SparseArray<Integer> maPeriods = new SparseArray<>(); // 均线周期
	/**
	 * Index of the newest candle; drawChart moves the viewport there so the latest data is
	 * visible.
	 */
	private int lastIndex = 0;//记录最后一个下标
	private float scale = 1f;//记录缩放倍数
	/**
	 * Set true after the first drawChart so later redraws post a scale of 1 and do not zoom the
	 * touch matrix again.
	 */
	private boolean chartReady = false;//记录画图或重新画图++刷新时, 记录是否缩放初始化好了
	private LineData lineData;//均线数据
	private String redCaseId;
	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;
	RelativeLayout rootLayout;//根布局
	TextView titleText;//标题


	private void loadMaPeriods() {
		Set<String> mchecked = prefs.getStringSet("maLine", null);
		if (mchecked != null) {
			Iterator<String> it = mchecked.iterator();
			while (it.hasNext()) {
				String item = it.next();//5,5
				if (item.split(",")[0].equals("5"))
					maPeriods.put(5, Integer.parseInt(item.split(",")[1]));
				if (item.split(",")[0].equals("10"))
					maPeriods.put(10, Integer.parseInt(item.split(",")[1]));
				if (item.split(",")[0].equals("20"))
					maPeriods.put(20, Integer.parseInt(item.split(",")[1]));
				if (item.split(",")[0].equals("60"))
					maPeriods.put(60, Integer.parseInt(item.split(",")[1]));
				if (item.split(",")[0].equals("120"))
					maPeriods.put(120, Integer.parseInt(item.split(",")[1]));
				if (item.split(",")[0].equals("250"))
					maPeriods.put(250, Integer.parseInt(item.split(",")[1]));
			}
		} else {//初始化均线
			maPeriods.put(5, 5);
			maPeriods.put(10, 10);
			maPeriods.put(20, 20);
			maPeriods.put(60, 60);
		}

	}

	/**
	 * Sums close over the inclusive range start..end and divides by period, e.g. start 0, end 4,
	 * period 5 averages the first five closes. Callers pass end - start + 1 == period, and start
	 * must be at least 0.
	 */
	private float averageClose(Integer start, Integer end, Integer period) {
		float s = 0;
		for (int index = start; index <= end; index++) {
			s += klineBeans.get(index).close;
		}
		return s / period;
	}

	/**
	 * Must run before drawChart, because it creates dataHelper and sets xAxis, leftAxis,
	 * combinedChart and titleText, which the response path uses.
	 */
	private void initChart(View view) {
		// 初始化数据解析对象
		dataHelper = new DataHelper();
		rootLayout=(RelativeLayout)view.findViewById(R.id.RL_fd);
		// A tap on the root layout closes the dialog the same way the back and menu keys do.
		rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LiveDataBus.get().with("btn_maCancel").setValue(false);
				dismiss();
			}
		});
		titleText=(TextView)view.findViewById(R.id.tv_txt);
		combinedChart = (MyCombinedChartX) view.findViewById(R.id.miCombinedchart);
		combinedChart.setNoDataText("");
		// MPChart实例的基本设置
		combinedChart.setDrawBorders(true); // 是否在折线图上添加边框
		combinedChart.setBorderWidth(0.5f);
		combinedChart.setBorderColor(ContextCompat.getColor(getActivity(), R.color.minute_grayLine));
		combinedChart.setDescription(""); // 数据描述

		combinedChart.setDragEnabled(false); // 是否可以拖拽
		combinedChart.setScaleYEnabled(false);
		// 双击是否缩放图表
		combinedChart.setDoubleTapToZoomEnabled(false);//取消双击
		// 隐藏图例
		combinedChart.getLegend().setEnabled(false);

		// X轴设在底部
		xAxis = combinedChart.getXAxis(); // 获取X轴
		// Axis labels stay hidden: drawing is off, text size is 0 and the text is made
		// transparent, so only the grid lines show.
		xAxis.setDrawLabels(false);
		xAxis.setDrawGridLines(true);
		xAxis.setGridColor(ContextCompat.getColor(getActivity(), R.color.minute_grayLine));
		xAxis.setDrawAxisLine(false); // 不绘制X轴线
		xAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.transparent));
		xAxis.setTextSize(0);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 让x轴在下面

		xAxis.setSpaceBetweenLabels(15);
		xAxis.setGridColor(ContextCompat.getColor(getActivity(), R.color.minute_grayLine));
		xAxis.setAxisLineColor(ContextCompat.getColor(getActivity(), R.color.minute_grayLine));
		xAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.detail_minute_zhoutv));
		xAxis.setGridLineWidth(0.6f);

		leftAxis = combinedChart.getAxisLeft(); // 获取左侧Y轴

		leftAxis.setDrawGridLines(true);
		leftAxis.setGridColor(ContextCompat.getColor(getActivity(), R.color.minute_grayLine));
		leftAxis.setDrawAxisLine(false);
		leftAxis.setDrawLabels(true);
		leftAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.transparent));
		leftAxis.setTextSize(0);
		leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

		// Forces exactly five evenly spaced Y grid lines whose labels are hidden by the settings
		// above.
		leftAxis.setLabelCount(5, true);
		YAxis rightAxis = combinedChart.getAxisRight(); // 获取右侧Y轴
		rightAxis.setEnabled(false);
		combinedChart.setDragDecelerationEnabled(true);
		// Touch is off, so the drag and zoom settings above have no user-driven effect; zoom comes
		// only from the matrix scaling in drawChart.
		combinedChart.setTouchEnabled(false); //关闭触摸事件
	}

	/**
	 * Stores the case id in the arguments bundle under "red_case", where onCreate reads it back;
	 * arguments are kept when the fragment is recreated.
	 */
	public static RedClassicCaseFragmentDialog newInstance(String case_id) {
		Log.e("RedClassic","newInstance");
		RedClassicCaseFragmentDialog dialog = new RedClassicCaseFragmentDialog();
		Bundle bundle = new Bundle();
		bundle.putString("red_case",case_id);
		dialog.setArguments(bundle);
		return dialog;
	}
	/**
	 * 绘制MPChart图表
	 */
	private void drawChart(ArrayList<KLineBean> kLineBeans, int num) {
		xAxis.setXLabels(xLabels);
		// An empty list leaves lastIndex at -1 and scale at 0, because 0 % 65 is 0.
		lastIndex = kLineBeans.size() - 1;
		// 按每屏65根计算初始缩放倍数
		if (kLineBeans.size() % 65 != 0) {
			// Integer division rounds the count of 65-candle screens up, e.g. 100 candles give
			// 100/65 + 1 = 2 and 130 candles give exactly 2.
			scale = kLineBeans.size() / 65 + 1;
		} else {
			scale = kLineBeans.size() / 65;
		}
		String unit = myYAxisValue.getUnitByValue(dataHelper.getMaxHigh());
		if ("万手".equals(unit)) {
		} else if ("亿手".equals(unit)) {
		}
		// All entry and color lists are rebuilt on every call, so a redraw never appends to data
		// from an earlier response.
		xValues = new ArrayList<>();
		leftAxis.setValueFormatter(new CandleVolFormatter());
		candleColors = new ArrayList<>();
		candleEntries = new ArrayList<>();
		closeEntries = new ArrayList<>();
		maEntries5 = new ArrayList<>();
		maEntries10 = new ArrayList<>();
		maEntries20 = new ArrayList<>();
		maEntries60 = new ArrayList<>();
		maEntries120 = new ArrayList<>();
		maEntries250 = new ArrayList<>();
		colors60 = new ArrayList<>();
		colors5 = new ArrayList<>();
		colors10 = new ArrayList<>();
		colors20 = new ArrayList<>();
		colors120 = new ArrayList<>();
		colors250 = new ArrayList<>();
		// 配置蜡烛图数据源
		for (int i = 0; i < kLineBeans.size(); i++) {
			// 日期
			xValues.add(kLineBeans.get(i).getDate());
			// 根据开盘价和收盘价确定颜色
			if (kLineBeans.get(i).getOpen() > kLineBeans.get(i).getClose()) {
				candleColors.add(Color.parseColor("#2eba80"));// 绿色
			} else if (kLineBeans.get(i).getOpen() < kLineBeans.get(i).getClose()) {
				candleColors.add(Color.parseColor("#ea4444"));// 红色
			} else {
				// When open equals close, the candle is colored against the previous close: red if
				// it opened higher, green if lower, and the previous candle's color if equal. For
				// example, open = close = 10 after a close of 9.5 gives red. A flat first candle
				// is red.
				if (i > 0) {
					if (kLineBeans.get(i).getOpen() > kLineBeans.get(i - 1).getClose()) {
						candleColors.add(Color.parseColor("#ea4444"));// 红色
					} else if (kLineBeans.get(i).getOpen() < kLineBeans.get(i - 1).getClose()) {
						candleColors.add(Color.parseColor("#2eba80"));// 绿色
					} else {
						candleColors.add(candleColors.get(candleColors.size() - 1));
					}
				} else {
					candleColors.add(Color.parseColor("#ea4444"));// 红色
				}
			}
			myEntryData data=new myEntryData();
			// The extra entry data carries the amount value as its flag, with the remaining marker
			// fields set to "0" or empty.
			data.setQflag(kLineBeans.get(i).getAmountVal());
			data.setVirtualLimitUpK("0");
			data.setVirtualLimitUpDraw("0");
			data.setDoubleGoldSTICKLINE("0");

			candleEntries.add(new CandleEntry(i, kLineBeans.get(i).getHigh(), kLineBeans.get(i).getLow(), kLineBeans.get(i).getOpen(), kLineBeans.get(i).getClose(), data));
			// Subtitle "1" sets the redH flag and "2" sets the redL flag; any other value clears
			// both.
			boolean redH = "1".equals(kLineBeans.get(i).getSubtitle());
			boolean redL = "2".equals(kLineBeans.get(i).getSubtitle());
			data.setRedT("");
			data.setRedC("");
			data.setRedH(redH?1:0);
			data.setRedL(redL?1:0);
			data.setTwinkleID("");
			// The line series stored in closeEntries is built from each candle's open price, and
			// the same open price is the placeholder value for moving averages that are still
			// warming up.
			closeEntries.add(new Entry(kLineBeans.get(i).getOpen(), i));
			// Each call adds a point only if that line is enabled in maPeriods, so disabled lists
			// stay empty and are skipped below.
			addMaPoint(i, 5, kLineBeans.get(i).getOpen()); // 依次添加ma5
			addMaPoint(i, 10, kLineBeans.get(i).getOpen()); // 依次添加ma10
			addMaPoint(i, 20, kLineBeans.get(i).getOpen()); // 依次添加ma20
			addMaPoint(i, 60, kLineBeans.get(i).getOpen()); // 依次添加ma60
			addMaPoint(i, 120, kLineBeans.get(i).getOpen()); // 依次添加ma120
			addMaPoint(i, 250, kLineBeans.get(i).getOpen()); // 依次添加ma250
		}

		// 构建蜡烛图数据源
		candleDataSet = new CandleDataSet(candleEntries, "k线"); // 蜡烛图集合，标题
		candleDataSet.setBarSpace(0.16F);

		// 设置十字绿竖线高亮
		candleDataSet.setDrawHorizontalHighlightIndicator(true); // 是否绘制水平高亮线
		candleDataSet.setHighlightEnabled(true); // 设置是否高亮
		candleDataSet.setHighLightColor(Color.parseColor("#00abec"));
		candleDataSet.setValueTextSize(10f);
		candleDataSet.setDrawValues(false);

		candleDataSet.setDecreasingColor(Color.parseColor("#2eba80")); // 绿
		candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
		candleDataSet.setIncreasingColor(Color.parseColor("#ea4444")); // 红
		candleDataSet.setIncreasingPaintStyle(Paint.Style.STROKE);
		candleDataSet.setShadowWidth(1f);
		candleDataSet.setShadowColorSameAsCandle(true); // 影线颜色与蜡烛相同
		candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
		// setColors gives each candle its own color from candleColors, which lines up one-to-one
		// with candleEntries.
		candleDataSet.setColors(candleColors);

		// 为蜡烛图创建数据对象
		candleData = new CandleData(xValues, candleDataSet);

		// 添加均线
		ArrayList<ILineDataSet> lines = new ArrayList<>();
		// Period 0 marks the open-price series, which createMaDataSet draws in black with
		// highlighting on.
		lines.add(createMaDataSet(0, closeEntries)); // k线
		// The same maPeriods test as in addMaPoint decides inclusion, so every added data set has
		// one entry and one color per candle.
		if (maPeriods.get(5, 0) != 0)
			lines.add(createMaDataSet(5, maEntries5)); // 5日线
		if (maPeriods.get(10, 0) != 0)
			lines.add(createMaDataSet(10, maEntries10)); // 10日线
		if (maPeriods.get(20, 0) != 0)
			lines.add(createMaDataSet(20, maEntries20)); // 20日线
		if (maPeriods.get(60, 0) != 0)
			lines.add(createMaDataSet(60, maEntries60)); // 60日线
		if (maPeriods.get(120, 0) != 0)
			lines.add(createMaDataSet(120, maEntries120)); // 120日线
		if (maPeriods.get(250, 0) != 0)
			lines.add(createMaDataSet(250, maEntries250)); // 250日线

		combinedData = new CombinedData(xValues);
		lineData = new LineData(xValues, lines);

		// K线图的集合填充到CombinedData中
		combinedData.setData(candleData);
		combinedData.setData(lineData);
		combinedChart.setData(combinedData);
		// 首次加载后不再重复缩放
		if (chartReady) {
			scale = 1;
		}
		ViewPortHandler mViewPortHandlerV = combinedChart.getViewPortHandler();
		// The maximum zoom grows with the data length, so long series can still be zoomed to a
		// readable candle width.
		mViewPortHandlerV.setMaximumScaleX(maxScaleFor(xValues.size()));
		// Scales the touch matrix horizontally by the value computed above; on later redraws the
		// value is 1, which leaves the current zoom unchanged.
		mViewPortHandlerV.getMatrixTouch().postScale(scale, 1);
		// 设置十字绿marker
		combinedChart.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up, 3), new myMarker_red_txt(getActivity(), R.layout.combinedmarker_red_txt, 3), true, 3);

		//将当前视图移动到最后
		combinedChart.moveViewToX(lastIndex);

		combinedChart.setAutoScaleMinMaxEnabled(false);
		combinedChart.notifyDataSetChanged();
		combinedChart.invalidate();
		chartReady = true;
		combinedChart.setExtraBottomOffset(0f);
	}

	/* 最大横向缩放倍数 */
	private float maxScaleFor(float length) {
		// Linear in the entry count: 127 entries give a maximum scale of 5 and 254 give 10.
		return length / 127f *5f ;
	}

	/**
	 * Appends one point for the given line and index. From index period-1 onward the point is the
	 * average of the last period closes, colored with the line's resource color. Before that it is
	 * defaultValue with a transparent color. For example, with period 5, indices 0 to 3 are
	 * transparent and index 4 averages closes 0 to 4.
	 */
	private void addMaPoint(int index, int mPeriod, float defaultValue) {
		if (maPeriods.get(mPeriod, 0) == 0)
			return;
		int mPeriodVal = maPeriods.get(mPeriod);
		if (index >= mPeriodVal - 1) {
			if (mPeriod == 5) {
				maEntries5.add(new Entry(averageClose(index - (mPeriodVal - 1), index, mPeriodVal), index));
				colors5.add(ContextCompat.getColor(getActivity(), R.color.k5));
			} else if (mPeriod == 10) {
				maEntries10.add(new Entry(averageClose(index - (mPeriodVal - 1), index, mPeriodVal), index));
				colors10.add(ContextCompat.getColor(getActivity(), R.color.k10));
			} else if (mPeriod == 20) {
				maEntries20.add(new Entry(averageClose(index - (mPeriodVal - 1), index, mPeriodVal), index));
				colors20.add(ContextCompat.getColor(getActivity(), R.color.k20));
			} else if (mPeriod == 60) {
				maEntries60.add(new Entry(averageClose(index - (mPeriodVal - 1), index, mPeriodVal), index));
				colors60.add(ContextCompat.getColor(getActivity(), R.color.k60));
			} else if (mPeriod == 120) {
				maEntries120.add(new Entry(averageClose(index - (mPeriodVal - 1), index, mPeriodVal), index));
				colors120.add(ContextCompat.getColor(getActivity(), R.color.k120));
			} else if (mPeriod == 250) {
				maEntries250.add(new Entry(averageClose(index - (mPeriodVal - 1), index, mPeriodVal), index));
				colors250.add(ContextCompat.getColor(getActivity(), R.color.k250));
			}
		} else {
			// 周期不足时以透明色占位
			if (mPeriod == 5) {
				maEntries5.add(new Entry(defaultValue, index));
				colors5.add(Color.parseColor("#00000000"));
			} else if (mPeriod == 10) {
				maEntries10.add(new Entry(defaultValue, index));
				colors10.add(Color.parseColor("#00000000"));
			} else if (mPeriod == 20) {
				maEntries20.add(new Entry(defaultValue, index));
				colors20.add(Color.parseColor("#00000000"));
			} else if (mPeriod == 60) {
				maEntries60.add(new Entry(defaultValue, index));
				colors60.add(Color.parseColor("#00000000"));
			} else if (mPeriod == 120) {
				maEntries120.add(new Entry(defaultValue, index));
				colors120.add(Color.parseColor("#00000000"));
			} else if (mPeriod == 250) {
				maEntries250.add(new Entry(defaultValue, index));
				colors250.add(Color.parseColor("#00000000"));
			}
		}
	}

	/**
	 * Builds a line set titled with the period plus the Chinese suffix. Period 0 is the open-price
	 * series with a single black color and highlighting on. The other periods use their per-point
	 * color list, which makes warm-up points invisible. A period that matches none of these
	 * branches keeps the library's default color.
	 */
	private LineDataSet createMaDataSet(int maPeriod, ArrayList<Entry> entries) {
		String title = maPeriod + "日均线";
		LineDataSet maDataSet = new LineDataSet(entries, title);
		if (maPeriod == 0) {
			maDataSet.setHighlightEnabled(true);
			maDataSet.setDrawHorizontalHighlightIndicator(true);
			maDataSet.setHighLightColor(ContextCompat.getColor(getActivity(), R.color.highColor));
		} else {
			maDataSet.setHighlightEnabled(false);
		}
		maDataSet.setDrawValues(false);
		if (maPeriod == 0) {
			maDataSet.setColor(ContextCompat.getColor(getActivity(), R.color.minute_black));
		} else if (maPeriod == 5) {
			maDataSet.setColors(colors5);
		} else if (maPeriod == 10) {
			maDataSet.setColors(colors10);
		} else if (maPeriod == 20) {
			maDataSet.setColors(colors20);
		} else if (maPeriod == 60) {
			maDataSet.setColors(colors60);
		} else if (maPeriod == 120) {
			maDataSet.setColors(colors120);
		} else if (maPeriod == 250) {
			maDataSet.setColors(colors250);
		}
		maDataSet.setLineWidth(1.0f);
		maDataSet.setDrawCircles(false);
		maDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
		return maDataSet;
	}
	/**
	 * Holds two entries with empty text at keys 16 and 33; drawChart passes this map to the X
	 * axis.
	 */
	private SparseArray<String> createEmptyLabels() {
		SparseArray<String> labels = new SparseArray<>();
		labels.put(16, "");
		labels.put(33, "");
		return labels;
	}
	/**
	 * 构建请求参数
	 * @throws JSONException
	 */
	public String buildRequestJson() throws JSONException {
		JSONObject requestJSON = new JSONObject();
		requestJSON.put("action", "getGDExample");
		requestJSON.put("red_cash", redCaseId);
		requestJSON.put("member_id", prefs
				.getString("member_id", "0"));
		requestJSON.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
		System.out.println(requestJSON.toString());

		return requestJSON.toString();
	}

	/**
	 * 请求K线数据
	 */
	public void requestData() {
		String para = null;
		try {
			String paramData = buildRequestJson();

			para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), paramData);
		} catch (Exception e) {
			Log.e("StockDetailKLine", "request:" + e.getMessage());
		}

		OkHttpUtils
				.postString()
				.mediaType(Constants.formUrlEncodedType)
				.url(getResources().getString(R.string.new_url))
				.content(para)
				.build()
				.execute(new MyStringCallback());
	}

	/**
	 * Decrypts the reply with the same key and IV used for the request. On result "0" it sets the
	 * title from "data1", parses the K-lines and redraws the chart. Other result values change
	 * nothing on screen.
	 */
	public class MyStringCallback extends StringCallback {

		@Override
		public void onError(Call call, Exception e, int id) {
		}

		@Override
		public void onResponse(String response, int id) {
			try {
				// Any exception during decryption or JSON parsing falls to the outer catch and is
				// only logged.
				String decryptData = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
				JSONObject mJson = new JSONObject(decryptData);
				String result = mJson.getString("result");
				DataTools.showLog("yungutougustr=", decryptData);
				if ("0".equals(result)) {
					try {
						titleText.setText(mJson.getString("data1"));
						// Clears the previous beans before parsing, so a second response does not
						// mix old candles into the new chart.
						if (null != klineBeans){
							klineBeans.clear();
						}
						System.out.println("json===" + mJson);
						// The parsed beans are then read back from dataHelper, and drawChart also
						// uses dataHelper for the maximum high.
						dataHelper.parseSimpleKLines(mJson,1);
						klineBeans = dataHelper.getKLineBeans();
						drawChart(klineBeans, 0);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					//解析结束

				} else if ("2".equals(result)) {
				}
			} catch (Exception ex) {
				Log.e("MyStringCallback", "行数:" + "856" + " ex:" + ex.getMessage());
			}

		}
	}
	/**
	 * Logs its name under the tag RedClassic and defers to DialogFragment; the other lifecycle
	 * overrides below that contain only a log call follow the same pattern.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		Log.e("RedClassic","onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onAttach(Activity activity) {
		Log.e("RedClassic","onAttach(Activity)");
		super.onAttach(activity);
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		Log.e("RedClassic","onCancel");
		super.onCancel(dialog);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("RedClassic","onCreate");
		// Landscape gets a full-screen, no-title theme with a normal frame, while portrait gets a
		// frameless light theme. Any other orientation keeps the default style.
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
		}
		// prefs is needed by loadMaPeriods and buildRequestJson, which both run later from
		// onViewCreated.
		prefs = getActivity().getSharedPreferences("data",
				Context.MODE_PRIVATE);
		prefsEditor = getActivity().getSharedPreferences("data",
				Context.MODE_PRIVATE).edit();
		// The case id is read from the arguments that newInstance sets; without them
		// getArguments() returns null.
		redCaseId = getArguments().getString("red_case");
	}

	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		Log.e("RedClassic","onCreateDialog");
		return super.onCreateDialog(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
		Log.e("RedClassic","onCreateView");
		View view=inflater.inflate(R.layout.redclassiccase_fragment_dialog,container,false);
		// The title feature is requested here, before the view is attached to the dialog window.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); // 没有标题
		getDialog().getWindow().setBackgroundDrawableResource(R.mipmap.img_landscape_set_bg);//设置横屏背景
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consuming ACTION_UP means the close below runs on the key-down event only, so
				// one back press dismisses the dialog once.
				if (keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_UP){
					return true;
				}
				if (keyCode==KeyEvent.KEYCODE_BACK){//点击返回键
					// Posts false to the same LiveDataBus channel as the root-layout tap before
					// dismissing.
					LiveDataBus.get().with("btn_maCancel").setValue(false);
					dismiss();
					return true;
				}else if (keyCode==KeyEvent.KEYCODE_MENU){//点击menu键
					LiveDataBus.get().with("btn_maCancel").setValue(false);
					dismiss();
					return true;
				}else {
					return false;
				}
			}
		});
		return view;
	}

	@Override
	public void onDestroy() {
		Log.e("RedClassic","onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		Log.e("RedClassic","onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		Log.e("RedClassic","onDetach");
		super.onDetach();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		Log.e("RedClassic","onDismiss");
		super.onDismiss(dialog);
	}

	@Override
	public void onPause() {
		Log.e("RedClassic","onPause");
		super.onPause();
	}

	@Override
	public void onResume() {
		Log.e("RedClassic","onResume");
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.e("RedClassic","onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		Log.e("RedClassic","onStart");
		super.onStart();
	}

	@Override
	public void onStop() {
		Log.e("RedClassic","onStop");
		super.onStop();
	}

	/**
	 * The order matters: initChart creates the chart objects, xLabels and maPeriods must be ready
	 * before drawChart, and requestData comes last because its reply leads to drawChart.
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.e("RedClassic","onViewCreated");
		initChart(view);
		xLabels=createEmptyLabels();
		loadMaPeriods();
		requestData();
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		Log.e("RedClassic","onViewStateRestored");
		super.onViewStateRestored(savedInstanceState);
	}

	/**
	 * The Context overload is logged separately from the Activity overload so the log shows which
	 * one the framework calls.
	 */
	@Override
	public void onAttach(Context context) {
		Log.e("RedClassic","onAttach(Context)");
		super.onAttach(context);
	}
}
