package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.myEntryData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.reflect.TypeToken;
import com.jalneno.stocklib.StockIndex;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.model.ZWXLineModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.CandleVolFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.MACDVolFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myYAxisValue;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;

/**
 * 子午线
 */
public class ZWXFragment extends BaseWhiteFragment implements View.OnClickListener {

	private ArrayList<String> dateLabels;

	/**
	 * k线实体
	 */
	private ArrayList<CandleEntry> candleEntries, placeholderCandleEntries;
	private ArrayList<BarEntry> volumeBarEntries;
	/**
	 * k线数据集和颜色集合
	 */
	private List<Integer> candleColors;
	private CandleDataSet candleDataSet;

	/**
	 * 均线数据实体
	 * */
	private ArrayList<Entry> closeEntries;
	private ArrayList<Entry> ma5Entries, ma10Entries, ma20Entries, ma60Entries, ma120Entries, ma250Entries;
	private List<Integer> ma60Colors, ma5Colors, ma10Colors, ma20Colors, ma120Colors, ma250Colors;

	/**
	 * 试图相关
	 */
	private YAxis leftAxis, volumeAxis;
	private XAxis xAxis2;

	/**
	 * 绘图相关的元素
	 */
	private ArrayList<ILineDataSet> zwxLineSets;
	private LineData lineDataMain, secondLineData;
	private CombinedData combinedData, combinedData2;
	private CandleData candleData, candleDataSummary;
	private CandleDataSet secondCandleDataSet;
	private CombinedChart combinedChart, lineChart;


	private TextView dateTextView, dateText2;

	private RelativeLayout bottomPanelLayout;
	private LinearLayout legendContainerLayout;
	private TextView dateLabelView;
	private TextView priceTextView, changeTextView, volumeTextView, lineDateTextView;
	private LinearLayout row1Layout, row2Layout, highRowLayout, closeRowLayout, openRowLayout;
	private LinearLayout rowBottom1Layout, rowBottom2Layout, rowBottom3Layout, rowBottom4Layout;
	private LinearLayout bottomLegendLayout, topLegendLayout, maValueLayout, zwxValueLayout;
	private List<TextView> lineNameViews, candleValueTexts, indicatorLabels;
	private List<LinearLayout> lineRowLayouts, lineValueLayouts;
	private List<TextView> lineLabelViews;
	private int selectedIndex = 0;

	private List<ZWXLineModel> zwxLineModels;
	/**
	 * Keys are moving-average periods, and a nonzero value means that period is drawn.
	 */
	private SparseArray<Integer> maPeriods = new SparseArray<Integer>();
	private float zoomScale = 1f;
	private double[] closePrices, closePrices2, highPrices, closePrices3;
	private List<double[]> indexResults;
	private List<ArrayList<Entry>> indexLines;
	private int chartMode;
	/**
	 * This becomes true at the end of the first bind.
	 */
	private boolean hasLoaded = false;

	private DaoSession daoSession8;
	private String requestKey;
	private ArrayList<KLineBean> kLineList, adjustedKLines;
	private DataHelper dataHelper;
	private boolean hasValueLabels = false;
	/**
	 * 初始化子线chart
	 * @param view
	 */
	private void initChart2(View view) {
		lineChart = (CombinedChart) view.findViewById(R.id.aLinechart_ZWX);
		lineChart.setDrawBorders(true);
		lineChart.setBorderColor(ContextCompat.getColor(context, R.color.ZWX_lineborderColor));
		lineChart.setDescription("");
		lineChart.setDragEnabled(true);
		lineChart.setScaleYEnabled(false);
		lineChart.setDoubleTapToZoomEnabled(false);
		lineChart.setNoDataText("");
		lineChart.getLegend().setEnabled(false);



		xAxis2 = lineChart.getXAxis();
		xAxis2.setDrawLabels(true);
		xAxis2.setDrawAxisLine(false);
		xAxis2.setDrawGridLines(true);
		xAxis2.setGridColor(ContextCompat.getColor(context, R.color.ZWX_lineborderColor));
		xAxis2.setTextColor(ContextCompat.getColor(context, R.color.ZWX_xTextColor));
		xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis2.setSpaceBetweenLabels(15);

		leftAxis = lineChart.getAxisLeft();
		leftAxis.setDrawAxisLine(false);
		leftAxis.setDrawGridLines(true);
		leftAxis.setTextColor(ContextCompat.getColor(context, R.color.ZWX_yTextColor));
		leftAxis.setDrawLabels(true);
		leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
		leftAxis.setAxisMaxValue(135.29f);
		leftAxis.setAxisMinValue(-32.07f);
		// Forcing five labels spaces them evenly over the fixed bounds. (135.29 − (−32.07)) / 4 =
		// 41.84, which gives -32.07, 9.77, 51.61, 93.45 and 135.29.
		leftAxis.setLabelCount(5, true);

		lineChart.getAxisRight().setEnabled(false);

		lineChart.setDragDecelerationEnabled(false);
		lineChart.setTouchEnabled(true);
		lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
				// The index is bounded by kLineList before it is used to highlight the upper chart
				// and fill its labels.
				if (e.getXIndex() < kLineList.size()) {
					combinedChart.highlightValues(new Highlight[]{h});
					updateHighlightMarkers(e.getXIndex(), h, 1);
					updateMaLabels(e.getXIndex(), 1);
					showKLineDetail(e.getXIndex(), 1);
					hasValueLabels = true;
				}
			}

			@Override
			public void onNothingSelected() {
				combinedChart.highlightValues(null);
				// With nothing selected, the labels fall back to the last bar.
				updateMaLabels(kLineList.size() - 1, 2);
				showKLineDetail(0, 2);
				hasValueLabels = false;
			}
		});
		lineChart.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
	}

	private void updateLineLegend() {
		String lineSelStr = preferences.getString("ZWXLineSel", "");
		// The ZWXLineSel preference must hold a JSON list, because its size is read immediately.
		List<ZWXLineModel> zwxLines = gson.fromJson(lineSelStr, new TypeToken<List<ZWXLineModel>>() {
		}.getType());
		// Each legend row holds six lines, so every threshold reveals one more row in both
		// legends. For example, 13 lines show row2 and openRow but hide closeRow and highRow.
		if(zwxLines.size() > 24) {
			highRowLayout.setVisibility(View.VISIBLE);
			rowBottom4Layout.setVisibility(View.VISIBLE);
		} else  {
			highRowLayout.setVisibility(View.GONE);
			rowBottom4Layout.setVisibility(View.GONE);
		}
		if(zwxLines.size() > 18) {
			closeRowLayout.setVisibility(View.VISIBLE);
			rowBottom3Layout.setVisibility(View.VISIBLE);
		} else {
			closeRowLayout.setVisibility(View.GONE);
			rowBottom3Layout.setVisibility(View.GONE);
		}
		if(zwxLines.size() > 12) {
			openRowLayout.setVisibility(View.VISIBLE);
			rowBottom2Layout.setVisibility(View.VISIBLE);
		} else {
			openRowLayout.setVisibility(View.GONE);
			rowBottom2Layout.setVisibility(View.GONE);
		}
		if(zwxLines.size() > 6) {
			row2Layout.setVisibility(View.VISIBLE);
			rowBottom1Layout.setVisibility(View.VISIBLE);
		} else {
			row2Layout.setVisibility(View.GONE);
			rowBottom1Layout.setVisibility(View.GONE);
		}
		// All slots are hidden first, then only the first N are shown again. INVISIBLE keeps each
		// slot's space in the layout. There must be at least as many slots as selected lines.
		for (int i = 0; i < lineRowLayouts.size(); i++) {
			lineRowLayouts.get(i).setVisibility(View.INVISIBLE);
			lineValueLayouts.get(i).setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < zwxLines.size(); i++) {
			lineRowLayouts.get(i).setVisibility(View.VISIBLE);
			lineValueLayouts.get(i).setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < zwxLines.size(); i++) {
			lineLabelViews.get(i).setText("Z" + zwxLines.get(i).getLineNumber() + ":");
			// parseColor throws on a malformed colour string, which stops the labelling loop.
			lineLabelViews.get(i).setTextColor(Color.parseColor(zwxLines.get(i).getLineColor()));
			indicatorLabels.get(i).setTextColor(Color.parseColor(zwxLines.get(i).getLineColor()));
			lineNameViews.get(i).setText("Z" + zwxLines.get(i).getLineNumber() + ":");
			lineNameViews.get(i).setTextColor(Color.parseColor(zwxLines.get(i).getLineColor()));
			candleValueTexts.get(i).setTextColor(Color.parseColor(zwxLines.get(i).getLineColor()));
		}
	}

	/**
	 * The signal shows only when the flag column is "0", the date column is not "0", and that date
	 * differs from previousDate. The last test keeps the same date from being marked twice. Types
	 * 4–8 share flag column 60, and their date columns step by 6 from 66 to 90. Any other type
	 * returns false.
	 */
	private boolean shouldShowSignal(int signalType, JSONArray kLineData, String previousDate) {
		if (signalType == 1) {
			// optString returns "" for a missing index, so an absent flag column never equals "0"
			// and yields false.
			return kLineData.optString(59).equals("0") && !kLineData.optString(13).equals("0") && !previousDate.equals(kLineData.optString(13));
		} else if (signalType == 4) {
			return kLineData.optString(60).equals("0") && !kLineData.optString(66).equals("0") && !previousDate.equals(kLineData.optString(66));
		} else if (signalType == 5) {
			return kLineData.optString(60).equals("0") && !kLineData.optString(72).equals("0") && !previousDate.equals(kLineData.optString(72));
		} else if (signalType == 6) {
			return kLineData.optString(60).equals("0") && !kLineData.optString(78).equals("0") && !previousDate.equals(kLineData.optString(78));
		} else if (signalType == 7) {
			return kLineData.optString(60).equals("0") && !kLineData.optString(84).equals("0") && !previousDate.equals(kLineData.optString(84));
		} else if (signalType == 8) {
			return kLineData.optString(60).equals("0") && !kLineData.optString(90).equals("0") && !previousDate.equals(kLineData.optString(90));
		}
		return false;
	}

	/**
	 * Both charts move together, keeping the candles and the ZWX lines aligned on x.
	 */
	private void scrollToIndex(int entryIndex) {
		combinedChart.moveViewToX(entryIndex);
		lineChart.moveViewToX(entryIndex);
	}

	public static Fragment newInstance(String securityID, int chartMode) {
		final Fragment fragment = new ZWXFragment();
		final Bundle args = new Bundle();
		args.putString("SecurityID", securityID);
		args.putInt("kType", chartMode);
		Log.v("TAG", "513=" + chartMode);
		fragment.setArguments(args);
		return fragment;
	}

	private void saveLocalData(String apiJson) {
		LocalData localData = new LocalData();
		localData.setRequest(requestKey);
		localData.setResult(apiJson);
		List<LocalData> localDatas = daoSession8.getLocalDataDao()
				.queryBuilder()
				.o(LocalDataDao.Properties.Request.a(requestKey))
				.c().f();
		if (localDatas.size() > 0) {
			// The existing row's id is copied so that update replaces it rather than storing a
			// second row for the same requestKey.
			localData.setId(localDatas.get(0).getId());
			daoSession8.getLocalDataDao().update(localData);
		} else {
			daoSession8.getLocalDataDao().insert(localData);
		}
	}

	private LineDataSet createLineDataSet(String type, ArrayList<Entry> entries, int index) {
		LineDataSet lineDataSet = new LineDataSet(entries, type);
		// Only the first ZWX line can be highlighted, so a tap draws a single crosshair.
		if (type.equals("ZWX") && index == 0) {
			lineDataSet.setHighlightEnabled(true);
			lineDataSet.setDrawHorizontalHighlightIndicator(true);
			lineDataSet.setHighLightColor(Color.parseColor("#00abec"));
		} else {
			lineDataSet.setHighlightEnabled(false);
		}

		lineDataSet.setDrawValues(false);
		if (type.equals("ZWX")) {
			// index must be a valid position in zwxLineModels.
			lineDataSet.setColor(Color.parseColor(zwxLineModels.get(index).getLineColor()));
		}
		lineDataSet.setLineWidth(1f);
		lineDataSet.setDrawCircles(false);
		lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
		return lineDataSet;
	}

	@SuppressWarnings("rawtypes")
	private void bindKLineData(ArrayList<KLineBean> kLineBeans, int mode) {
		selectedIndex = kLineBeans.size() - 1;
		// zoomScale is the ceiling of size/65, using integer division. For example, 130 bars give
		// 2 and 131 bars give 3. The initial zoom therefore leaves roughly 65 bars in view.
		if (kLineBeans.size() % 65 == 0) {
			zoomScale = kLineBeans.size() / 65;
		} else {
			zoomScale = kLineBeans.size() / 65 + 1;
		}

		String unit = myYAxisValue.getVolUnit(dataHelper.getVolMax());
		if (!"万手".equals(unit) && !"亿手".equals(unit)) {
		}

		dateLabels = new ArrayList<>();
		volumeAxis.setValueFormatter(new CandleVolFormatter());
		placeholderCandleEntries = new ArrayList<>();
		volumeBarEntries = new ArrayList<>();

		indexLines = new ArrayList<>();
		indexResults = new ArrayList<>();
		String lineSelStr = preferences.getString("ZWXLineSel", "");
		zwxLineModels = gson.fromJson(lineSelStr, new TypeToken<List<ZWXLineModel>>() {
		}.getType());
		for (int i = 0; i < zwxLineModels.size(); i++) {
			indexLines.add(new ArrayList<Entry>());
		}
		leftAxis.setValueFormatter(new MACDVolFormatter());
		// extraCount must not exceed the bar count, otherwise the array size is negative.
		closePrices = new double[kLineBeans.size() - dataHelper.getExtraCount()];
		closePrices2 = new double[kLineBeans.size() - dataHelper.getExtraCount()];
		highPrices = new double[kLineBeans.size() - dataHelper.getExtraCount()];
		closePrices3 = new double[kLineBeans.size() - dataHelper.getExtraCount()];
		for (int i = 0; i < zwxLineModels.size(); i++) {
			indexResults.add(new double[kLineBeans.size() - dataHelper.getExtraCount()]);
		}
		candleColors = new ArrayList<Integer>();
		candleEntries = new ArrayList<CandleEntry>();

		closeEntries = new ArrayList<Entry>();
		ma5Entries = new ArrayList<Entry>();
		ma10Entries = new ArrayList<Entry>();
		ma20Entries = new ArrayList<Entry>();
		ma60Entries = new ArrayList<Entry>();
		ma120Entries = new ArrayList<Entry>();
		ma250Entries = new ArrayList<Entry>();
		ma60Colors = new ArrayList<Integer>();
		ma5Colors = new ArrayList<Integer>();
		ma10Colors = new ArrayList<Integer>();
		ma20Colors = new ArrayList<Integer>();
		ma120Colors = new ArrayList<Integer>();
		ma250Colors = new ArrayList<Integer>();


		for (int i = 0; i < kLineBeans.size(); i++) {
			dateLabels.add(kLineBeans.get(i).getDate());
			// Open above close uses #2eba80 and open below close uses #ea4444. When open equals
			// close, the bar is compared with the previous close. If that is also equal, the
			// previous colour repeats, and a flat first bar gets #ea4444.
			if (kLineBeans.get(i).getOpen() > kLineBeans.get(i).getClose()) {
				candleColors.add(Color.parseColor("#2eba80"));
			} else if (kLineBeans.get(i).getOpen() < kLineBeans.get(i).getClose()) {
				candleColors.add(Color.parseColor("#ea4444"));
			} else if (i > 0) {
				if (kLineBeans.get(i).getOpen() > kLineBeans.get(i - 1).getClose()) {
					candleColors.add(Color.parseColor("#ea4444"));
				} else if (kLineBeans.get(i).getOpen() < kLineBeans.get(i - 1).getClose()) {
					candleColors.add(Color.parseColor("#2eba80"));
				} else {
					candleColors.add(candleColors.get(candleColors.size() - 1));
				}
			} else {
				candleColors.add(Color.parseColor("#ea4444"));
			}

			myEntryData entryData = new myEntryData();
			entryData.setVirtualLimitUpK("0");
			entryData.setVirtualLimitUpDraw("0");
			entryData.setDoubleGoldSTICKLINE("0");
			// A qflag is carried only for chartMode 1, 2 or 3; other modes store "0".
			if(chartMode == 1 || chartMode == 2 || chartMode == 3) {
				entryData.setQflag(kLineBeans.get(i).getQflag());
			} else {
				entryData.setQflag("0");
			}

			// the last two entries share the x index of the third-to-last one
			if (i > kLineBeans.size() - 3) {
				candleEntries.add(new CandleEntry(kLineBeans.size() - 3, kLineBeans.get(i).getHigh(), kLineBeans.get(i).getLow(),
						kLineBeans.get(i).getOpen(), kLineBeans.get(i).getClose(), entryData));
			} else {
				candleEntries.add(new CandleEntry(i, kLineBeans.get(i).getHigh(), kLineBeans.get(i).getLow(),
						kLineBeans.get(i).getOpen(), kLineBeans.get(i).getClose(), entryData));
			}

			// closeEntries is built from open prices, and the moving-average points below are fed
			// open prices as well.
			if (i > kLineBeans.size() - 3) {
				closeEntries.add(new Entry(kLineBeans.get(i).getOpen(), kLineBeans.size() - 3));
			} else {
				closeEntries.add(new Entry(kLineBeans.get(i).getOpen(), i));
			}

			appendMaPoint(i, 5, kLineBeans.get(i).getOpen());
			appendMaPoint(i, 10, kLineBeans.get(i).getOpen());
			appendMaPoint(i, 20, kLineBeans.get(i).getOpen());
			appendMaPoint(i, 60, kLineBeans.get(i).getOpen());
			appendMaPoint(i, 120, kLineBeans.get(i).getOpen());
			appendMaPoint(i, 250, kLineBeans.get(i).getOpen());

			// These entries follow the same stacking rule as the candles, so all series keep one
			// entry per bar.
			if (i > kLineBeans.size() - 3) {
				volumeBarEntries.add(new BarEntry(1, kLineBeans.size() - 3));
				placeholderCandleEntries.add(new CandleEntry(kLineBeans.size() - 3, 5, 5, 5, 5));
			} else {
				volumeBarEntries.add(new BarEntry(1, i));
				placeholderCandleEntries.add(new CandleEntry(i, 5, 5, 5, 5));
			}

			// The four price arrays have length size minus extraCount, but writes only reach
			// indices 0 to size−3. The writes fit only when extraCount is at most 2, and any extra
			// slots stay 0.
			if(i <= kLineBeans.size() - 3) {
				// The naming is shifted: closePrices holds open prices, closePrices2 close,
				// highPrices high and closePrices3 low. CalcZiWuLine receives them in that order.
				closePrices[i] = kLineBeans.get(i).getOpen();
				closePrices2[i] = kLineBeans.get(i).getClose();
				highPrices[i] = kLineBeans.get(i).getHigh();
				closePrices3[i] = kLineBeans.get(i).getLow();
			}
		}

		candleDataSet = new CandleDataSet(candleEntries, "k线");
		candleDataSet.setBarSpace(0.16f);
		candleDataSet.setDrawHorizontalHighlightIndicator(true);
		candleDataSet.setHighlightEnabled(true);
		candleDataSet.setHighLightColor(Color.parseColor("#00abec"));
		candleDataSet.setValueTextSize(10f);
		candleDataSet.setDrawValues(false);
		candleDataSet.setDecreasingColor(Color.parseColor("#2eba80"));
		candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
		candleDataSet.setIncreasingColor(Color.parseColor("#ea4444"));
		candleDataSet.setIncreasingPaintStyle(Paint.Style.STROKE);
		candleDataSet.setShadowWidth(1f);
		candleDataSet.setShadowColorSameAsCandle(true);
		candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
		candleDataSet.setColors(candleColors);
		candleData = new CandleData(dateLabels, candleDataSet);

		ArrayList<ILineDataSet> dataSets = new ArrayList<>();
		dataSets.add(createMaDataSet(0, closeEntries));
		// A period is drawn only when maPeriods maps it to a nonzero value. The open-price line at
		// index 0 is always added.
		if (maPeriods.get(5, 0) != 0) {
			dataSets.add(createMaDataSet(5, ma5Entries));
		}
		if (maPeriods.get(10, 0) != 0) {
			dataSets.add(createMaDataSet(10, ma10Entries));
		}
		if (maPeriods.get(20, 0) != 0) {
			dataSets.add(createMaDataSet(20, ma20Entries));
		}
		if (maPeriods.get(60, 0) != 0) {
			dataSets.add(createMaDataSet(60, ma60Entries));
		}
		if (maPeriods.get(120, 0) != 0) {
			dataSets.add(createMaDataSet(120, ma120Entries));
		}
		if (maPeriods.get(250, 0) != 0) {
			dataSets.add(createMaDataSet(250, ma250Entries));
		}
		combinedData = new CombinedData(dateLabels);
		lineDataMain = new LineData(dateLabels, dataSets);
		combinedData.setData(candleData);
		combinedData.setData(lineDataMain);
		combinedChart.setData(combinedData);

		if (hasLoaded) {
			zoomScale = 1f;
		}

		ViewPortHandler mainViewPortHandler = combinedChart.getViewPortHandler();
		mainViewPortHandler.setMaximumScaleX(scaleValue(dateLabels.size()));
		Matrix mainTouchMatrix = mainViewPortHandler.getMatrixTouch();
		mainTouchMatrix.postScale(zoomScale, 1);

		// If CalcZiWuLine throws, only a log is written. Every result array not yet filled keeps
		// Java's default zeros, and those lines plot flat at 0.
		try {
			for (int i = 0; i < indexResults.size(); i++) {
				final StockIndex stockIndex = new StockIndex();

				StockIndex.CalcZiWuLine(closePrices, closePrices2, highPrices, closePrices3, zwxLineModels.get(i).getLineNumber(), indexResults.get(i));

			}

		} catch (Exception e) {
			Log.e("KdayFragment", "子午线调用接口出错");
		}
		// This reads indexResults.get(0) without a check, so at least one ZWX line must be
		// selected in ZWXLineSel.
		if (indexResults.get(0).length > 0) {
			for (int i = 0; i < indexResults.get(0).length; i++) {
				for (int j = 0; j < indexLines.size(); j++) {
					indexLines.get(j).add(new Entry((float) indexResults.get(j)[i], i));
				}
			}
			// Each line gets its last computed value appended extraCount more times, all at x =
			// size−3. This matches how the trailing candles are stacked on that x index.
			for (int i = 0; i < dataHelper.getExtraCount(); i++) {
				for (int j = 0; j < indexLines.size(); j++) {
					indexLines.get(j).add(new Entry((float) indexResults.get(j)[indexResults.get(j).length - 1], kLineBeans.size() - 3));
				}
			}
			zwxLineSets = new ArrayList<>();
			for (int i = 0; i < indexLines.size(); i++) {
				zwxLineSets.add(createLineDataSet("ZWX", indexLines.get(i), i));
			}
			// If formatting the last value throws, every value label shows "0".
			try {
				for (int i = 0; i < indexLines.size(); i++) {
					indicatorLabels.get(i).setText(myUntils.formatValue(indexLines.get(i).get(indexLines.get(i).size()-1).getVal()));
					candleValueTexts.get(i).setText(myUntils.formatValue(indexLines.get(i).get(indexLines.get(i).size()-1).getVal()));
				}
			} catch (Exception e) {
				for (int i = 0; i < indexLines.size(); i++) {
					indicatorLabels.get(i).setText("0");
					candleValueTexts.get(i).setText("0");
				}
			}

			// This reuses candleEntries but draws with fully transparent colours and zero shadow
			// width. The lower chart thus holds entries at the same x indices as the upper one
			// without drawing anything visible.
			secondCandleDataSet = new CandleDataSet(candleEntries, "ZWX");
			secondCandleDataSet.setBarSpace(0.16f);
			secondCandleDataSet.setDrawHorizontalHighlightIndicator(true);
			secondCandleDataSet.setHighlightEnabled(true);
			secondCandleDataSet.setHighLightColor(Color.parseColor("#00abec"));
			secondCandleDataSet.setValueTextSize(10f);
			secondCandleDataSet.setDrawValues(false);
			secondCandleDataSet.setDecreasingColor(Color.parseColor("#00000000"));
			secondCandleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
			secondCandleDataSet.setIncreasingColor(Color.parseColor("#00000000"));
			secondCandleDataSet.setIncreasingPaintStyle(Paint.Style.STROKE);
			secondCandleDataSet.setShadowWidth(0f);
			secondCandleDataSet.setShadowColorSameAsCandle(true);
			secondCandleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
			secondCandleDataSet.setColor(Color.parseColor("#00000000"));

			candleData = new CandleData(dateLabels, candleDataSet);
			candleDataSummary = new CandleData(dateLabels, secondCandleDataSet);
			secondLineData = new LineData(dateLabels, zwxLineSets);
			combinedData2 = new CombinedData(dateLabels);
			combinedData2.setData(secondLineData);
			combinedData2.setData(candleDataSummary);
			lineChart.setData(combinedData2);


			ViewPortHandler lineViewPortHandler = lineChart.getViewPortHandler();
			lineViewPortHandler.setMaximumScaleX(scaleValue(dateLabels.size()));
			Matrix lineTouchMatrix = lineViewPortHandler.getMatrixTouch();
			lineTouchMatrix.postScale(zoomScale, 1);
		}

		combinedChart.moveViewToX(selectedIndex);
		lineChart.moveViewToX(selectedIndex);
		combinedChart.setAutoScaleMinMaxEnabled(true);
		lineChart.setAutoScaleMinMaxEnabled(true);

		// In chartMode 1 the moving-average labels are taken from adjustedKLines, otherwise from
		// kLineList.
		if (chartMode == 1) {
			setMaValueText(adjustedKLines.size() - 1, 5);
			setMaValueText(adjustedKLines.size() - 1, 10);
			setMaValueText(adjustedKLines.size() - 1, 20);
			setMaValueText(adjustedKLines.size() - 1, 60);
			setMaValueText(adjustedKLines.size() - 1, 120);
			setMaValueText(adjustedKLines.size() - 1, 250);
		} else {
			setMaValueText(kLineList.size() - 1, 5);
			setMaValueText(kLineList.size() - 1, 10);
			setMaValueText(kLineList.size() - 1, 20);
			setMaValueText(kLineList.size() - 1, 60);
			setMaValueText(kLineList.size() - 1, 120);
			setMaValueText(kLineList.size() - 1, 250);
		}

		combinedChart.notifyDataSetChanged();
		lineChart.notifyDataSetChanged();
		combinedChart.invalidate();
		lineChart.invalidate();
		hasLoaded = true;

		combinedChart.setExtraBottomOffset(-10);
		lineChart.setExtraTopOffset(-10);
		lineChart.setExtraBottomOffset(5);
	}


}
