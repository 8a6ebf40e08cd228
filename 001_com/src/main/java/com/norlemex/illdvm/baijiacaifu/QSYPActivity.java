/*
 * Shows one security's daily bars in four stacked charts that zoom, scroll and highlight together.
 * initViews sets up the charts and text panels and sends an AES-encrypted POST. MyStringCallback
 * decrypts the reply and lets DataHelper parse it into kLineList. loadMiChart, loadNxfjChart,
 * loadBsdChart and loadHsfxbChart then turn that list into candle and line data sets, and they
 * share xValues, nxfjCandleEntries and lastIndex, so they must run in that order. Selecting a
 * value on any chart highlights the same x index on the other three, moves the markers and
 * refreshes the value panels, while CoupleChartGestureListener copies each touch matrix to the
 * other charts.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.CombinedChart_ckx;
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
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.material.appbar.AppBarLayout;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.mpandroid.CandleVolFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_MaxHigh_nxfj;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_MinLow_nxfj;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_V;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_bottomDate;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myYAxisValue;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class QSYPActivity extends BaseActivity{

	/**
	 * Points at the most recently initialized activity. onDestroy clears it only while it still
	 * points at the activity being destroyed, so tearing down an older activity leaves a newer
	 * one's reference in place.
	 */
	public static QSYPActivity instance;
	private DataHelper dataHelper;
	private ArrayList<KLineBean> kLineList;
	private CombinedChart miCombinedChart;
	private CombinedChart bsdChart;
	private CombinedChart_ckx nxfjChart;
	private CombinedChart hsfxbChart;
	private XAxis miXAxis;
	private XAxis nxfjXAxis;
	private XAxis bsdXAxis;
	private XAxis hsfxbXAxis;
	private YAxis miYAxis;
	private YAxis nxfjYAxis;
	private YAxis bsdYAxis;
	private YAxis hsfxbYAxis;
	private ArrayList<CandleEntry> miCandleEntries;// 蜡烛图数据
	private ArrayList<CandleEntry> nxfjCandleEntries;// 蜡烛图数据
	/**
	 * The all, jing and leiji lists only feed the text panel through updateBsdValues; loadBsdChart
	 * plots just the in and out lists.
	 */
	private ArrayList<Entry> bsdAllEntries;
	private ArrayList<Entry> bsdInEntries;
	private ArrayList<Entry> bsdOutEntries;
	private ArrayList<Entry> bsdJingEntries;
	private ArrayList<Entry> bsdLeijiEntries;
	private ArrayList<Entry> nxfjCgEntries;
	private ArrayList<Entry> nxfjFslEntries;
	private ArrayList<Entry> nxfjCkxEntries;
	private ArrayList<Entry> hsfxbLine1Entries;
	private ArrayList<Entry> hsfxbLine2Entries;
	private ArrayList<String> xValues;
	/**
	 * Each loader reassigns this and hands the new list to its own first line set, so every chart
	 * keeps its own base line although the field only holds the last list built.
	 */
	private ArrayList<Entry> baseEntries;
	private ArrayList<Entry> ma5Entries;
	private ArrayList<Entry> ma10Entries;
	private ArrayList<Entry> ma20Entries;
	private ArrayList<Entry> ma60Entries;
	private ArrayList<Entry> ma120Entries;
	private ArrayList<Entry> ma250Entries;
	private CombinedData miCombinedData;
	private CombinedData bsdCombinedData;
	private CombinedData nxfjCombinedData;
	private CombinedData hsfxbCombinedData;
	private LineData bsdLineData;
	private LineData nxfjLineData;
	private LineData miLineData;
	private LineData hsfxbLineData;
	private CandleData bsdCandleData;
	private CandleData nxfjCandleData;
	private CandleData miCandleData;
	private CandleData hsfxbCandleData;
	private CandleDataSet miCandleDataSet;
	private CandleDataSet nxfjCandleSet;
	private CandleDataSet bsdCandleSet;
	private CandleDataSet hsfxbCandleSet;
	private List<Integer>miCandleColors;
	private List<Integer>nxfjCandleColors;
	private List<Integer>bsdInColorList;
	private List<Integer>bsdOutColorList;
	private List<Integer>hsfxbLine1ColorList;
	private List<Integer>hsfxbLine2ColorList;
	private List<Integer>nxfjCgColors;
	private List<Integer>nxfjFslColors;
	private List<Integer>nxfjCkxColors;
	private List<Integer>ma5Colors;
	private List<Integer>ma10Colors;
	private List<Integer>ma20Colors;
	private List<Integer>ma60Colors;
	private List<Integer>ma120Colors;
	private List<Integer>ma250Colors;
	private LinearLayout ma5Layout;
	private LinearLayout ma10Layout;
	private LinearLayout ma20Layout;
	private LinearLayout ma60Layout;
	private LinearLayout ma120Layout;
	private LinearLayout ma250Layout;
	private TextView ma5NameText;
	private TextView ma5ValueText;
	private TextView ma10NameText;
	private TextView ma10ValueText;
	private TextView ma20NameText;
	private TextView ma20ValueText;
	private TextView ma60NameText;
	private TextView ma60ValueText;
	private TextView ma120NameText;
	private TextView ma120ValueText;
	private TextView ma250NameText;
	private TextView ma250ValueText;
	private TextView closeText;
	private TextView changeText;
	private TextView changePercentText;
	private TextView highText;
	private TextView lowText;
	private TextView openText;
	private TextView volumeText;
	private TextView turnoverText;
	private TextView blockText;
	private TextView cgNameText;
	private TextView cgValueText;
	private TextView fslNameText;
	private TextView fslValueText;
	private TextView ckxNameText;
	private TextView ckxValueText;
	private TextView allValueText;
	private TextView inValueText;
	private TextView outValueText;
	private TextView inJingNameText;
	private TextView inJingValueText;
	private TextView inLeijiNameText;
	private TextView inLeijiValueText;
	private TextView h10ValueText;
	private TextView h50ValueText;
	private RelativeLayout klineValueLayout;
	private FlowLayout maFlowLayout;
	/**
	 * Last fsl value computed for a bar before the final two; addNxfjEntries reuses it for those
	 * two bars. It is not reset between loads.
	 */
	float lastValue = 0.0F;
	/**
	 * Index of the final bar, set by every loader and used to scroll that loader's chart to the
	 * right end.
	 */
	private int lastIndex = 0;
	/**
	 * Initial horizontal zoom on a chart's first load: the bar count divided by 65 and rounded up,
	 * so 130 bars give 2 and 131 bars give 3.
	 */
	private float miScale=1f;
	private float nxfjScale=1f;
	private float bsdScale=1f;
	private float hsfxbScale=1f;
	private Vibrator vibrator;
	/**
	 * Once a chart has loaded, its later loads post a scale of 1, so the zoom the user has reached
	 * is not multiplied again.
	 */
	private boolean miInitialized = false;
	private boolean nxfjInitialized = false;
	private boolean bsdInitialized = false;
	private boolean hsfxbInitialized = false;
	/**
	 * Key is one of the six slots 5, 10, 20, 60, 120 and 250; value is the number of days that
	 * slot averages. A missing key or a value of 0 hides the slot's line and its panel entry.
	 */
	private SparseArray<Integer> maPeriods = new SparseArray<Integer>();

	/**
	 * Working series for the nxfj indicator chain. loadNxfjChart clears them, addNxfjEntries grows
	 * each by one value per bar, and every stage reads the whole list built so far.
	 */
	List<Float> closePrices = new ArrayList<>();
	List<Float> ma5Values = new ArrayList<>();
	List<Float> ma34Values = new ArrayList<>();
	List<Float> diffValues = new ArrayList<>();
	List<Float> deaValues = new ArrayList<>();
	List<Float> macdValues = new ArrayList<>();
	List<Float> macdAvgValues = new ArrayList<>();

	RelativeLayout twoTitleLayout;
	RelativeLayout mainLayout;
	ImageButton leftTitleButton;
	TextView titleTopText;
	TextView titleText;
	TextView titleBottomText;
	ImageButton rightTitleButton;
	TextView titleBottomTopText;
	AppBarLayout appBarLayout;
	CoordinatorLayout.LayoutParams appBarLayoutParams;
	AppBarLayout.Behavior appBarBehavior;
	NestedScrollView nestedScrollView;
	String symbol;
	String securityId;

	/**
	 * Configures the bsd chart for horizontal drag and zoom only, with a left-axis grid and labels
	 * inside the plot, and keeps the right axis just for its white line. Selecting a value here
	 * mirrors the highlight onto the other three charts and passes chart index 2 to showMarkers.
	 */
	private void initBsdChart() {
		bsdChart = (CombinedChart) findViewById(R.id.bsdCombinedchart);
		bsdChart.setNoDataText("");
		bsdChart.setDrawBorders(true);
		bsdChart.setBorderWidth(.5f);
		bsdChart.setBorderColor(ContextCompat.getColor(context, R.color.nx_classic_grayLine));
		bsdChart.setDescription("");
		bsdChart.setDragEnabled(true);
		// Only horizontal zoom; the Y range follows the visible bars through
		// setAutoScaleMinMaxEnabled, which the loader turns on.
		bsdChart.setScaleYEnabled(false);
		bsdChart.setDoubleTapToZoomEnabled(false);
		bsdChart.getLegend().setEnabled(false);
		bsdXAxis = bsdChart.getXAxis();
		bsdXAxis.setDrawLabels(true);
		bsdXAxis.setDrawGridLines(false);
		bsdXAxis.setGridColor(ContextCompat.getColor(context, R.color.nx_classic_grayLine));
		bsdXAxis.setDrawAxisLine(false);
		bsdXAxis.setTextColor(ContextCompat.getColor(context, R.color.NXFJ_xTextColor));
		bsdXAxis.setTextSize(9f);
		bsdXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		bsdXAxis.setSpaceBetweenLabels(15);
		
		bsdYAxis = bsdChart.getAxisLeft();
		bsdYAxis.setDrawGridLines(true);
		bsdYAxis.setGridColor(ContextCompat.getColor(context, R.color.nx_classic_grayLine));
		bsdYAxis.setDrawAxisLine(true);
		bsdYAxis.setAxisLineColor(Color.parseColor("#ffffff"));
		bsdYAxis.setAxisLineWidth(1f);
		bsdYAxis.setDrawLabels(true);
		bsdYAxis.setTextColor(ContextCompat.getColor(context, R.color.NXFJ_yTextColor));
		bsdYAxis.setTextSize(9f);
		bsdYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
		// Forces exactly five evenly spaced labels, whatever the value range.
		bsdYAxis.setLabelCount(5, true);


		// The right axis draws only its white line, so the plot is framed on both sides without a
		// second label column.
		bsdChart.getAxisRight().setDrawLabels(false);
		bsdChart.getAxisRight().setDrawAxisLine(true);
		bsdChart.getAxisRight().setAxisLineColor(Color.parseColor("#ffffff"));
		bsdChart.getAxisRight().setAxisLineWidth(1f);

        
        bsdChart.setDragDecelerationEnabled(true);
        //long press to vibrat
		bsdChart.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
                // The duration in milliseconds comes from a string resource that is parsed on
                // every long press. Returning true consumes the long click.
                vibrator.vibrate(Integer.parseInt(getResources().getString(R.string.vibratortime)));
				return true;
			}
		});
        //mychart onclick
		bsdChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry entry, int dataSetIndex,
                                        Highlight h) {
				// The same Highlight object can be reused on the other charts because all four
				// share xValues and index bars the same way.
				miCombinedChart.highlightValues(new Highlight[] { h });
				nxfjChart.highlightValues(new Highlight[] { h });
				hsfxbChart.highlightValues(new Highlight[] { h });
				// Chart index 2 tells showMarkers that the bsd chart was touched.
				showMarkers(entry.getXIndex(), h, 2);
				updateMaValues(entry.getXIndex(), 1);
                updateNxfjValues(entry.getXIndex(), 1);
                updateBsdValues(entry.getXIndex(), 1);
				updateHsfxbValues(entry.getXIndex(), 1);
				updateKLineInfo(entry.getXIndex(), 1);
			}

			@Override
			public void onNothingSelected() {
				miCombinedChart.highlightValues(null);
				nxfjChart.highlightValues(null);
				hsfxbChart.highlightValues(null);
				// With nothing selected the panels fall back to the last bar. Flag 2 hides the
				// OHLC panel, and the index passed with it is then ignored.
				updateMaValues(kLineList.size() - 1, 2);
				updateNxfjValues(kLineList.size() - 1, 2);
				updateKLineInfo(0, 2);
				updateBsdValues(kLineList.size() - 1, 2);
				updateHsfxbValues(kLineList.size() - 1, 2);
			}
		});
    }

	/**
	 * Sets up the main candlestick chart, which also carries the moving-average lines; its right
	 * axis is disabled. Its selection listener mirrors the highlight onto the other three charts
	 * and uses chart index 0.
	 */
	private void initMiChart() {
		miCombinedChart = (CombinedChart) findViewById(R.id.miCombinedchart);
		miCombinedChart.setNoDataText("");
		miCombinedChart.setDrawBorders(true);
		miCombinedChart.setBorderWidth(.5f);
		miCombinedChart.setBorderColor(ContextCompat.getColor(context, R.color.nx_classic_grayLine));
		miCombinedChart.setDescription("");
		miCombinedChart.setDragEnabled(true);
		miCombinedChart.setScaleYEnabled(false);
		miCombinedChart.setDoubleTapToZoomEnabled(false);
		miCombinedChart.getLegend().setEnabled(false);
		miXAxis = miCombinedChart.getXAxis();
		miXAxis.setDrawLabels(true);
		miXAxis.setDrawGridLines(true);
		miXAxis.setGridColor(ContextCompat.getColor(context, R.color.nx_classic_grayLine));
		miXAxis.setDrawAxisLine(false);
		miXAxis.setTextColor(ContextCompat.getColor(context, R.color.NXFJ_xTextColor));
		miXAxis.setTextSize(9f);
		miXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		miXAxis.setSpaceBetweenLabels(15);

		miYAxis = miCombinedChart.getAxisLeft();
		miYAxis.setDrawGridLines(true);
		miYAxis.setGridColor(ContextCompat.getColor(context, R.color.nx_classic_grayLine));
		miYAxis.setDrawAxisLine(false);
		miYAxis.setDrawLabels(true);
		miYAxis.setTextColor(ContextCompat.getColor(context, R.color.NXFJ_yTextColor));
		miYAxis.setTextSize(9f);
		miYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
		miYAxis.setLabelCount(5, true);

		miCombinedChart.getAxisRight().setEnabled(false);


		miCombinedChart.setDragDecelerationEnabled(true);
        //long press to vibrat
		miCombinedChart.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
                vibrator.vibrate(Integer.parseInt(getResources().getString(R.string.vibratortime)));
				return true;
			}
		});
        //mychart onclick
		miCombinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry entry, int dataSetIndex,
                                        Highlight h) {
				nxfjChart.highlightValues(new Highlight[] { h });
				bsdChart.highlightValues(new Highlight[]{h});
				hsfxbChart.highlightValues(new Highlight[] { h });	
				// Chart index 0 makes this chart the only one that gets the close-price marker and
				// the horizontal highlight line.
				showMarkers(entry.getXIndex(), h, 0);
                updateMaValues(entry.getXIndex(), 1);
                updateNxfjValues(entry.getXIndex(), 1);
				updateKLineInfo(entry.getXIndex(), 1);
                updateBsdValues(entry.getXIndex(), 1);
                updateHsfxbValues(entry.getXIndex(), 1);
			}

			@Override
			public void onNothingSelected() {
				nxfjChart.highlightValues(null);
				bsdChart.highlightValues(null);
				hsfxbChart.highlightValues(null);
				updateMaValues(kLineList.size() - 1, 2);
				updateNxfjValues(kLineList.size() - 1, 2);
				updateKLineInfo(0, 2);
                updateBsdValues(kLineList.size() - 1, 2);
				updateHsfxbValues(kLineList.size() - 1, 2);
			}
		});

    }

	/**
	 * Binds the value panels and sets each MA slot's visibility and label from maPeriods, so
	 * loadMaPeriods must run first. For example, slot 5 configured with 8 days shows "MA8:". The
	 * method ends by coupling the charts' gestures, which needs all four charts already bound by
	 * their init methods.
	 */
	private void initKLineViews() {
		klineValueLayout = (RelativeLayout) findViewById(R.id.rela_klineValue);
		closeText = (TextView) findViewById(R.id.txt_klstock_close);
		changeText = (TextView) findViewById(R.id.txt_klstock_1);
		changePercentText = (TextView) findViewById(R.id.txt_klstock_2);
		highText = (TextView) findViewById(R.id.txt_klstock_high);
		lowText = (TextView) findViewById(R.id.txt_klstock_low);
		openText = (TextView) findViewById(R.id.txt_klstock_open);
		volumeText = (TextView) findViewById(R.id.txt_klstock_val);
		turnoverText = (TextView) findViewById(R.id.txt_klstock_dTime);
		blockText = (TextView) findViewById(R.id.txt_klstock_he);
		maFlowLayout = (FlowLayout) findViewById(R.id.linear_stock_mdMain);
		ma5Layout = (LinearLayout) findViewById(R.id.linear_stock_md5);
		ma5NameText = (TextView) findViewById(R.id.txt_stock_md5Name);
		ma5ValueText = (TextView) findViewById(R.id.txt_stock_md5Value);
		// The default of 0 in get makes a missing slot behave like a slot set to 0.
		if (maPeriods.get(5, 0) != 0) {
			ma5Layout.setVisibility(View.VISIBLE);
			ma5NameText.setText("MA"+String.valueOf(maPeriods.get(5)) + ":");
		} else {
			ma5Layout.setVisibility(View.GONE);
		}
		ma10Layout = (LinearLayout) findViewById(R.id.linear_stock_md10);
		ma10NameText = (TextView) findViewById(R.id.txt_stock_md10Name);
		ma10ValueText = (TextView) findViewById(R.id.txt_stock_md10Value);
		if (maPeriods.get(10, 0) != 0) {
			ma10Layout.setVisibility(View.VISIBLE);
			ma10NameText.setText("MA"+String.valueOf(maPeriods.get(10)) + ":");
		} else {
			ma10Layout.setVisibility(View.GONE);
		}
		ma20Layout = (LinearLayout) findViewById(R.id.linear_stock_md20);
		ma20NameText = (TextView) findViewById(R.id.txt_stock_md20Name);
		ma20ValueText = (TextView) findViewById(R.id.txt_stock_md20Value);
		if (maPeriods.get(20, 0) != 0) {
			ma20Layout.setVisibility(View.VISIBLE);
			ma20NameText.setText("MA"+String.valueOf(maPeriods.get(20)) + ":");
		} else {
			ma20Layout.setVisibility(View.GONE);
		}
		ma60Layout = (LinearLayout) findViewById(R.id.linear_stock_md60);
		ma60NameText = (TextView) findViewById(R.id.txt_stock_md60Name);
		ma60ValueText = (TextView) findViewById(R.id.txt_stock_md60Value);
		if (maPeriods.get(60, 0) != 0) {
			ma60Layout.setVisibility(View.VISIBLE);
			ma60NameText.setText("MA"+String.valueOf(maPeriods.get(60)) + ":");
		} else {
			ma60Layout.setVisibility(View.GONE);
		}
		ma120Layout = (LinearLayout) findViewById(R.id.linear_stock_md120);
		ma120NameText = (TextView) findViewById(R.id.txt_stock_md120Name);
		ma120ValueText = (TextView) findViewById(R.id.txt_stock_md120Value);
		if (maPeriods.get(120, 0) != 0) {
			ma120Layout.setVisibility(View.VISIBLE);
			ma120NameText.setText("MA"+String.valueOf(maPeriods.get(120)) + ":");
		} else {
			ma120Layout.setVisibility(View.GONE);
		}
		ma250Layout = (LinearLayout) findViewById(R.id.linear_stock_md250);
		ma250NameText = (TextView) findViewById(R.id.txt_stock_md250Name);
		ma250ValueText = (TextView) findViewById(R.id.txt_stock_md250Value);
		if (maPeriods.get(250, 0) != 0) {
			ma250Layout.setVisibility(View.VISIBLE);
			ma250NameText.setText("MA"+String.valueOf(maPeriods.get(250)) + ":");
		} else {
			ma250Layout.setVisibility(View.GONE);
		}
		cgNameText = (TextView) findViewById(R.id.txt_stock_md_cgName);
		cgValueText = (TextView) findViewById(R.id.txt_stock_md_cgValue);
		fslNameText = (TextView) findViewById(R.id.txt_stock_md_fslName);
		fslValueText = (TextView) findViewById(R.id.txt_stock_md_fslValue);
		ckxNameText = (TextView) findViewById(R.id.txt_stock_md_ckxName);
		ckxValueText = (TextView) findViewById(R.id.txt_stock_md_ckxValue);
		allValueText = (TextView) findViewById(R.id.txt_stock_bsd_allValue);
		inValueText = (TextView) findViewById(R.id.txt_stock_bsd_inValue);
		outValueText = (TextView) findViewById(R.id.txt_stock_bsd_outValue);
		inJingNameText = (TextView) findViewById(R.id.txt_stock_bsd_in_jingName);
		inLeijiNameText = (TextView) findViewById(R.id.txt_stock_bsd_in_leijiName);
		inJingValueText = (TextView) findViewById(R.id.txt_stock_bsd_in_jingValue);
		inLeijiValueText = (TextView) findViewById(R.id.txt_stock_bsd_in_leijiValue);
		h10ValueText = (TextView) findViewById(R.id.txt_stock_h_10Value);
		h50ValueText = (TextView) findViewById(R.id.txt_stock_h_50Value);
		// Each chart names the other three as targets, so whichever chart is touched drives the
		// rest.
		miCombinedChart.setOnChartGestureListener(new CoupleChartGestureListener(miCombinedChart, new Chart[] {
				nxfjChart,bsdChart,hsfxbChart }));
		nxfjChart.setOnChartGestureListener(new CoupleChartGestureListener(nxfjChart, new Chart[] { miCombinedChart, bsdChart, hsfxbChart }));
		bsdChart.setOnChartGestureListener(new CoupleChartGestureListener(bsdChart, new Chart[] { miCombinedChart,nxfjChart, hsfxbChart }));
		hsfxbChart.setOnChartGestureListener(new CoupleChartGestureListener(hsfxbChart, new Chart[] { miCombinedChart, nxfjChart,bsdChart}));
	}

	/**
	 * Sets up the hsfxb chart with the same layout as the bsd chart. Selection here uses chart
	 * index 3.
	 */
	private void initHsfxbChart() {
		hsfxbChart = (CombinedChart) findViewById(R.id.hsfxbCombinedchart);
		hsfxbChart.setNoDataText("");
		hsfxbChart.setDrawBorders(true);
		hsfxbChart.setBorderWidth(.5f);
		hsfxbChart.setBorderColor(ContextCompat.getColor(context, R.color.nx_classic_grayLine));
		hsfxbChart.setDescription("");
		hsfxbChart.setDragEnabled(true);
		hsfxbChart.setScaleYEnabled(false);
		hsfxbChart.setDoubleTapToZoomEnabled(false);
		hsfxbChart.getLegend().setEnabled(false);
		hsfxbXAxis = hsfxbChart.getXAxis();
		hsfxbXAxis.setDrawLabels(true);
		hsfxbXAxis.setDrawGridLines(false);
		hsfxbXAxis.setGridColor(ContextCompat.getColor(context, R.color.nx_classic_grayLine));
		hsfxbXAxis.setDrawAxisLine(false);
		hsfxbXAxis.setTextColor(ContextCompat.getColor(context, R.color.NXFJ_xTextColor));
		hsfxbXAxis.setTextSize(9f);
		hsfxbXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		hsfxbXAxis.setSpaceBetweenLabels(15);
		
		hsfxbYAxis = hsfxbChart.getAxisLeft();
		hsfxbYAxis.setDrawGridLines(true);
		hsfxbYAxis.setGridColor(ContextCompat.getColor(context, R.color.nx_classic_grayLine));
		hsfxbYAxis.setDrawAxisLine(true);
		hsfxbYAxis.setAxisLineColor(Color.parseColor("#ffffff"));
		hsfxbYAxis.setAxisLineWidth(1f);
		hsfxbYAxis.setDrawLabels(true);
		hsfxbYAxis.setTextColor(ContextCompat.getColor(context, R.color.NXFJ_yTextColor));
		hsfxbYAxis.setTextSize(9f);
		hsfxbYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
		hsfxbYAxis.setLabelCount(5, true);


		hsfxbChart.getAxisRight().setDrawLabels(false);
		hsfxbChart.getAxisRight().setDrawAxisLine(true);
		hsfxbChart.getAxisRight().setAxisLineColor(Color.parseColor("#ffffff"));
		hsfxbChart.getAxisRight().setAxisLineWidth(1f);

        
        hsfxbChart.setDragDecelerationEnabled(true);
        //long press to vibrat
       hsfxbChart.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
                vibrator.vibrate(Integer.parseInt(getResources().getString(R.string.vibratortime)));
				return true;
			}
		});
        //mychart onclick
       hsfxbChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry entry, int dataSetIndex,
                                        Highlight h) {						
				miCombinedChart.highlightValues(new Highlight[] { h });
				bsdChart.highlightValues(new Highlight[]{h});
				nxfjChart.highlightValues(new Highlight[] { h });
				// Chart index 3 marks the hsfxb chart as the touched one.
				showMarkers(entry.getXIndex(), h, 3);
                updateMaValues(entry.getXIndex(), 1);
                updateNxfjValues(entry.getXIndex(), 1);
                updateBsdValues(entry.getXIndex(), 1);
				updateHsfxbValues(entry.getXIndex(), 1);
				updateKLineInfo(entry.getXIndex(), 1);
			}

			@Override
			public void onNothingSelected() {
				miCombinedChart.highlightValues(null);
				bsdChart.highlightValues(null);
				nxfjChart.highlightValues(null);
				updateMaValues(kLineList.size() - 1, 2);
				updateNxfjValues(kLineList.size() - 1, 2);
				updateKLineInfo(0, 2);
				updateBsdValues(kLineList.size() - 1, 2);
				updateHsfxbValues(kLineList.size() - 1, 2);
			}
		});

    }

	/**
	 * Sets up the nxfj chart like the main chart, with the right axis disabled. Selection here
	 * uses chart index 1.
	 */
	private void initNxfjChart() {
		nxfjChart = (CombinedChart_ckx) findViewById(R.id.nxfjCombinedchart);
		nxfjChart.setNoDataText("");
		nxfjChart.setDrawBorders(true);
		nxfjChart.setBorderWidth(.5f);
		nxfjChart.setBorderColor(ContextCompat.getColor(context, R.color.nx_classic_grayLine));
		nxfjChart.setDescription("");
		nxfjChart.setDragEnabled(true);
		nxfjChart.setScaleYEnabled(false);
		nxfjChart.setDoubleTapToZoomEnabled(false);
		nxfjChart.getLegend().setEnabled(false);
		nxfjXAxis = nxfjChart.getXAxis();
		nxfjXAxis.setDrawLabels(true);
		nxfjXAxis.setDrawGridLines(true);
		nxfjXAxis.setGridColor(ContextCompat.getColor(context, R.color.nx_classic_grayLine));
		nxfjXAxis.setDrawAxisLine(false);
		nxfjXAxis.setTextColor(ContextCompat.getColor(context, R.color.NXFJ_xTextColor));
		nxfjXAxis.setTextSize(9f);
		nxfjXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		nxfjXAxis.setSpaceBetweenLabels(15);
		
		nxfjYAxis = nxfjChart.getAxisLeft();
		nxfjYAxis.setDrawGridLines(true);
		nxfjYAxis.setGridColor(ContextCompat.getColor(context, R.color.nx_classic_grayLine));
		nxfjYAxis.setDrawAxisLine(false);
		nxfjYAxis.setDrawLabels(true);
		nxfjYAxis.setTextColor(ContextCompat.getColor(context, R.color.NXFJ_yTextColor));
		nxfjYAxis.setTextSize(9f);
		nxfjYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
		nxfjYAxis.setLabelCount(5, true);

		nxfjChart.getAxisRight().setEnabled(false);

        
        nxfjChart.setDragDecelerationEnabled(true);
        //long press to vibrat
       nxfjChart.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
                vibrator.vibrate(Integer.parseInt(getResources().getString(R.string.vibratortime)));
				return true;
			}
		});
        //mychart onclick
		nxfjChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry entry, int dataSetIndex,
                                        Highlight h) {
				miCombinedChart.highlightValues(new Highlight[] { h });
				bsdChart.highlightValues(new Highlight[]{h});
				hsfxbChart.highlightValues(new Highlight[] { h });			
				// Chart index 1 marks the nxfj chart as the touched one.
				showMarkers(entry.getXIndex(), h, 1);
                updateMaValues(entry.getXIndex(), 1);
                updateNxfjValues(entry.getXIndex(), 1);
                updateKLineInfo(entry.getXIndex(), 1);
                updateBsdValues(entry.getXIndex(), 1);
                updateHsfxbValues(entry.getXIndex(), 1);
			}

			@Override
			public void onNothingSelected() {
				miCombinedChart.highlightValues(null);
				bsdChart.highlightValues(null);
				hsfxbChart.highlightValues(null);
                updateMaValues(kLineList.size() - 1, 2);
                updateNxfjValues(kLineList.size() - 1, 2);
                updateKLineInfo(0, 2);
                updateBsdValues(kLineList.size() - 1, 2);
                updateHsfxbValues(kLineList.size() - 1, 2);
			}
		});

    }

	/**
	 * Builds the bsd chart from the bean fields that addBsdEntries collects. It reuses xValues
	 * from loadMiChart and wraps nxfjCandleEntries from loadNxfjChart in a transparent candle set,
	 * so both of those loaders must already have run on this list. Only the base line of opens and
	 * the in and out lines are drawn.
	 */
	private void loadBsdChart(ArrayList<KLineBean> kLineList, int size) {
		lastIndex = kLineList.size() - 1;
		// Uses the same rounding-up rule as miScale: 65 bars give 1 and 66 bars give 2.
		if(kLineList.size() %65!=0){
			bsdScale = (kLineList.size() / 65) + 1;
		}else{
			bsdScale = (kLineList.size()/65);
		}	
		String maxUnit = myYAxisValue.getUnitByValue(dataHelper.getMaxHigh());
		if ("万手".equals(maxUnit)) {
		} else if ("亿手".equals(maxUnit)) {
		}

		bsdYAxis.setValueFormatter(new YAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, YAxis yAxis) {
				return myUntils.formatLargeNumber(value);
			}
		});	

		baseEntries = new ArrayList<Entry>();
		bsdAllEntries = new ArrayList<Entry>();
		bsdInEntries = new ArrayList<Entry>();
		bsdOutEntries = new ArrayList<Entry>();
		bsdJingEntries = new ArrayList<Entry>();
		bsdLeijiEntries = new ArrayList<Entry>();
        bsdInColorList = new ArrayList<>();
        bsdOutColorList = new ArrayList<>();
		for (int i = 0; i < kLineList.size(); i++) {
				// Bars past size - 3 share the x index size - 3. With 100 bars, bars 98 and 99 are
				// placed at x 97.
				if(i>kLineList.size()-3){
					baseEntries.add(new Entry(kLineList.get(i).getOpen(), kLineList.size()-3));
				}else{
					baseEntries.add(new Entry(kLineList.get(i).getOpen(), i));
				}
				addBsdEntries(i, kLineList);
		}
		// Reuses the nxfj candles but draws them fully transparent, so the chart has highlightable
		// candle entries at each x without visible bars.
		bsdCandleSet = new CandleDataSet(nxfjCandleEntries, "牛熊分界");
		bsdCandleSet.setBarSpace(0.16f);
        bsdCandleSet.setHighlightEnabled(true);
        bsdCandleSet.setHighLightColor(Color.parseColor("#00abec"));	
		bsdCandleSet.setDrawValues(false);
		bsdCandleSet.setColor(Color.parseColor("#00000000"));

		// xValues comes from loadMiChart, so all four charts use one list of x labels and one bar
		// count.
		bsdCandleData = new CandleData(xValues, bsdCandleSet);
		//加线
		ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
		sets.add(createMaLineDataSet(0, baseEntries));
		sets.add(createLineDataSet(1, bsdInEntries));
		sets.add(createLineDataSet(2, bsdOutEntries));

		bsdCombinedData = new CombinedData(xValues);
		bsdLineData = new LineData(xValues, sets);
		bsdCombinedData.setData(bsdCandleData);
		bsdCombinedData.setData(bsdLineData);

		bsdChart.setData(bsdCombinedData);
		// Only the first load applies the computed zoom. Later loads post a scale of 1, which
		// leaves the current zoom unchanged.
		if 	(bsdInitialized){
			bsdScale = 1;
		}
		ViewPortHandler hand=bsdChart.getViewPortHandler();	
		// Caps the horizontal zoom in proportion to the bar count; see calcMaxScale.
		hand.setMaximumScaleX(calcMaxScale(xValues.size()));	
		hand.getMatrixTouch().postScale(bsdScale, 1f);
		// Fills the panel with the last bar's values before anything is selected.
		updateBsdValues(this.kLineList.size() - 1, 2);
		// Scrolls the view so the last bar is visible.
		bsdChart.moveViewToX(lastIndex);		
		bsdChart.setAutoScaleMinMaxEnabled(true);
		bsdChart.notifyDataSetChanged();
		bsdChart.invalidate();
		bsdInitialized = true;
		bsdChart.setExtraBottomOffset(5);
	}

	/**
	 * Appends one point per bar to each of the five bsd lists. For bars past size - 3, each list
	 * repeats its own previous value instead of reading the bean, so the list must already hold an
	 * entry. The in and out entries also get one color each, which keeps the color lists aligned
	 * index by index with their entries.
	 */
	private void addBsdEntries(int i, ArrayList<KLineBean> list) {
		if (i > kLineList.size() - 3) {
			bsdInEntries.add(new Entry(bsdInEntries.get(bsdInEntries.size() - 1).getVal(), kLineList.size() - 3));
		} else {
			bsdInEntries.add(new Entry(list.get(i).ratio1, i));
		}
		bsdInColorList.add(Color.parseColor("#ea4444"));
		if (i > kLineList.size() - 3) {
			bsdOutEntries.add(new Entry(bsdOutEntries.get(bsdOutEntries.size() - 1).getVal(), kLineList.size() - 3));
		} else {
			bsdOutEntries.add(new Entry(list.get(i).ratio2, i));
		}
		bsdOutColorList.add(Color.parseColor("#2eba80"));
		System.out.println("i=" + i + "|bsd_in=" + list.get(i).ratio1 + "|getVal="
				+ bsdInEntries.get(bsdInEntries.size() - 1).getVal());
		System.out.println("i=" + i + "|bsd_out=" + list.get(i).ratio2 + "|getVal="
				+ bsdOutEntries.get(bsdOutEntries.size() - 1).getVal());
		if (i > kLineList.size() - 3) {
			bsdAllEntries.add(new Entry(bsdAllEntries.get(bsdAllEntries.size() - 1).getVal(), bsdAllEntries.size() - 3));
		} else {
			bsdAllEntries.add(new Entry(list.get(i).turnoverAmount, i));
		}
		if (i > kLineList.size() - 3) {
			bsdJingEntries.add(new Entry(bsdJingEntries.get(bsdJingEntries.size() - 1).getVal(), bsdJingEntries.size() - 3));
		} else {
			bsdJingEntries.add(new Entry(list.get(i).rateA, i));
		}
		if (i > kLineList.size() - 3) {
			bsdLeijiEntries.add(new Entry(bsdLeijiEntries.get(bsdLeijiEntries.size() - 1).getVal(), bsdLeijiEntries.size() - 3));
		} else {
			bsdLeijiEntries.add(new Entry(list.get(i).rateB, i));
		}
	}

	/**
	 * Builds a line set by type code. Code 0 is the base line and the only set that can be
	 * highlighted. Codes 5, 34 and 7 are the nxfj lines, 1 and 2 the bsd in and out lines, and 100
	 * and 200 the hsfxb lines, where 100 also draws red circles. Per-point colors come from the
	 * matching color list; any other code keeps the library's default color.
	 */
	private LineDataSet createLineDataSet(int type, ArrayList<Entry> entries) {
		LineDataSet set = new LineDataSet(entries, type + "持股线");
		if (type == 0) {
			set.setHighlightEnabled(true);
			set.setDrawHorizontalHighlightIndicator(true);
			set.setHighLightColor(ContextCompat.getColor(context, R.color.highColor));
		} else {
			set.setHighlightEnabled(false);
		}
		set.setDrawValues(false);
		if (type == 0) {
			set.setColor(ContextCompat.getColor(context, R.color.minute_black));
			set.setDrawCircles(false);
		} else if (type == 5) {
			set.setColors(nxfjCgColors);
			set.setLineWidth(1f);
			set.setDrawCircles(false);
		} else if (type == 34) {
			set.setColors(nxfjFslColors);
			set.setLineWidth(2f);
			set.setDrawCircles(false);
		} else if (type == 7) {
			set.setColors(nxfjCkxColors);
			set.setLineWidth(1f);
			set.setDrawCircles(false);
		} else if (type == 1) {
			set.setColors(bsdInColorList);
			set.setLineWidth(1f);
			set.setDrawCircles(false);
		} else if (type == 2) {
			set.setColors(bsdOutColorList);
			set.setLineWidth(1f);
			set.setDrawCircles(false);
		} else if (type == 100) {
			set.setColors(hsfxbLine1ColorList);
			set.setLineWidth(1f);
			set.setCircleColor(Color.RED);
			set.setCircleRadius(3f);
			set.setDrawCircleHole(false);
			set.setDrawCircles(true);
		} else if (type == 200) {
			set.setColors(hsfxbLine2ColorList);
			set.setLineWidth(1f);
			set.setDrawCircles(false);
		}
		set.setAxisDependency(YAxis.AxisDependency.LEFT);
		return set;
	}

	/**
	 * Builds the hsfxb chart from the base line of opens plus two moving averages of close over a
	 * fixed 10 and 50 bars, independent of maPeriods. Like loadBsdChart, it needs xValues and
	 * nxfjCandleEntries from the earlier loaders and uses the same transparent candle set and
	 * first-load zoom rule.
	 */
	private void loadHsfxbChart(ArrayList<KLineBean> list, int size) {
		lastIndex = list.size() - 1;
		if (list.size() % 65 != 0) {
			hsfxbScale = (list.size() / 65) + 1;
		} else {
			hsfxbScale = (list.size() / 65);
		}
		String maxUnit = myYAxisValue.getUnitByValue(dataHelper.getMaxHigh());
		if ("万手".equals(maxUnit)) {
		} else if ("亿手".equals(maxUnit)) {
		}
		hsfxbYAxis.setValueFormatter(new CandleVolFormatter());
		baseEntries = new ArrayList<Entry>();
		hsfxbLine1Entries = new ArrayList<Entry>();
		hsfxbLine2Entries = new ArrayList<Entry>();
		hsfxbLine1ColorList = new ArrayList<>();
		hsfxbLine2ColorList = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			if (i > list.size() - 3) {
				baseEntries.add(new Entry(list.get(i).getOpen(), list.size() - 3));
			} else {
				baseEntries.add(new Entry(list.get(i).getOpen(), i));
			}
			// Both averages receive the open price as the placeholder value for bars before their
			// window fills.
			addHsfxbEntry(i, 10, list.get(i).getOpen());
			addHsfxbEntry(i, 50, list.get(i).getOpen());
		}
		hsfxbCandleSet = new CandleDataSet(nxfjCandleEntries, "牛熊分界");
		hsfxbCandleSet.setBarSpace(0.16f);
		hsfxbCandleSet.setHighlightEnabled(true);
		hsfxbCandleSet.setHighLightColor(Color.parseColor("#00abec"));
		hsfxbCandleSet.setDrawValues(false);
		hsfxbCandleSet.setColor(Color.parseColor("#00000000"));

		hsfxbCandleData = new CandleData(xValues, hsfxbCandleSet);
		//加线
		ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
		sets.add(createMaLineDataSet(0, baseEntries));
		sets.add(createLineDataSet(100, hsfxbLine1Entries));
		sets.add(createLineDataSet(200, hsfxbLine2Entries));

		hsfxbCombinedData = new CombinedData(xValues);
		hsfxbLineData = new LineData(xValues, sets);
		hsfxbCombinedData.setData(hsfxbCandleData);
		hsfxbCombinedData.setData(hsfxbLineData);

		hsfxbChart.setData(hsfxbCombinedData);
		if (hsfxbInitialized) {
			hsfxbScale = 1;
		}
		ViewPortHandler hand = hsfxbChart.getViewPortHandler();
		hand.setMaximumScaleX(calcMaxScale(xValues.size()));
		hand.getMatrixTouch().postScale(hsfxbScale, 1f);
		updateHsfxbValues(kLineList.size() - 1, 2);
		hsfxbChart.moveViewToX(lastIndex);
		hsfxbChart.setAutoScaleMinMaxEnabled(true);
		hsfxbChart.notifyDataSetChanged();
		hsfxbChart.invalidate();
		hsfxbInitialized = true;
		hsfxbChart.setExtraBottomOffset(5);
	}

	/**
	 * Adds one point to the 10-bar or 50-bar line. From bar period - 1 onward it stores the mean
	 * of the last period closes with a visible color; for example, bar 9 averages closes 0 to 9.
	 * Earlier bars store the given placeholder with a transparent color, so the line starts
	 * hidden. Any other period adds nothing.
	 */
	private void addHsfxbEntry(int i, int period, float value) {
		int start = period - 1;
		if (i >= start) {
			if (period == 10) {
				// The last two bars repeat the latest average at x size - 3.
				if (i > kLineList.size() - 3) {
					hsfxbLine1Entries.add(new Entry(hsfxbLine1Entries.get(hsfxbLine1Entries.size() - 1).getVal(),
							kLineList.size() - 3));
				} else {
					hsfxbLine1Entries.add(new Entry(averageClose(i - start, i, period), i));
				}
				hsfxbLine1ColorList.add(ContextCompat.getColor(context, R.color.k5));
			} else if (period == 50) {
				if (i > kLineList.size() - 3) {
					hsfxbLine2Entries.add(new Entry(hsfxbLine2Entries.get(hsfxbLine2Entries.size() - 1).getVal(),
							kLineList.size() - 3));
				} else {
					hsfxbLine2Entries.add(new Entry(averageClose(i - start, i, period), i));
				}
				hsfxbLine2ColorList.add(ContextCompat.getColor(context, R.color.k10));
			}
		} else if (period == 10) {
			hsfxbLine1Entries.add(new Entry(value, i));
			hsfxbLine1ColorList.add(Color.parseColor("#00000000"));
		} else if (period == 50) {
			hsfxbLine2Entries.add(new Entry(value, i));
			hsfxbLine2ColorList.add(Color.parseColor("#00000000"));
		}
	}

	/**
	 * Builds the main chart and must run first on each response, because it creates xValues from
	 * the bar dates and the other three loaders reuse that list. Each bar gets a candle, a
	 * base-line point at its open and one point per configured MA slot; only slots with a nonzero
	 * period get a line set. The method then applies the first-load zoom, shows the last bar's MA
	 * values and scrolls to the right end.
	 */
	private void loadMiChart(ArrayList<KLineBean> list, int size) {
		lastIndex = list.size() - 1;
		if (list.size() % 65 != 0) {
			miScale = (list.size() / 65) + 1;
		} else {
			miScale = (list.size() / 65);
		}
		String maxUnit = myYAxisValue.getUnitByValue(dataHelper.getMaxHigh());
		if ("万手".equals(maxUnit)) {
		} else if ("亿手".equals(maxUnit)) {
		}
		// A fresh list on every load; the other charts' data is built against this one.
		xValues = new ArrayList<String>();
		miYAxis.setValueFormatter(new CandleVolFormatter());
		miCandleColors = new ArrayList<>();
		miCandleEntries = new ArrayList<CandleEntry>();
		baseEntries = new ArrayList<Entry>();
		ma5Entries = new ArrayList<Entry>();
		ma10Entries = new ArrayList<Entry>();
		ma20Entries = new ArrayList<Entry>();
		ma60Entries = new ArrayList<Entry>();
		ma120Entries = new ArrayList<Entry>();
		ma250Entries = new ArrayList<Entry>();
		ma60Colors = new ArrayList<>();
		ma5Colors = new ArrayList<>();
		ma10Colors = new ArrayList<>();
		ma20Colors = new ArrayList<>();
		ma120Colors = new ArrayList<>();
		ma250Colors = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			xValues.add(list.get(i).getDate());
			// A falling bar is green and a rising bar red. For an unchanged bar, open is compared
			// with the previous close, and if they are also equal the previous bar's color is
			// repeated. An unchanged first bar is red.
			if (list.get(i).getOpen() > list.get(i).getClose()) {
				miCandleColors.add(Color.parseColor("#2eba80"));
			} else if (list.get(i).getOpen() < list.get(i).getClose()) {
				miCandleColors.add(Color.parseColor("#ea4444"));
			} else if (i > 0) {
				int prev = i - 1;
				if (list.get(i).getOpen() > list.get(prev).getClose()) {
					miCandleColors.add(Color.parseColor("#ea4444"));
				} else if (list.get(i).getOpen() < list.get(prev).getClose()) {
					miCandleColors.add(Color.parseColor("#2eba80"));
				} else {
					miCandleColors.add(miCandleColors.get(miCandleColors.size() - 1));
				}
			} else {
				miCandleColors.add(Color.parseColor("#ea4444"));
			}
			// Per-candle payload passed with the entry: three flags fixed at "0", and qflag
			// carrying the bar's amount value.
			myEntryData data = new myEntryData();
			data.setVirtualLimitUpK("0");
			data.setVirtualLimitUpDraw("0");
			data.setDoubleGoldSTICKLINE("0");
			data.setQflag(list.get(i).getAmountVal());
			// The last two candles keep their real prices but share x size - 3 with bar size - 3.
			if (i > list.size() - 3) {
				miCandleEntries.add(new CandleEntry(list.size() - 3, list.get(i).getHigh(), list.get(i).getLow(),
						list.get(i).getOpen(), list.get(i).getClose(), data));
			} else {
				miCandleEntries.add(new CandleEntry(i, list.get(i).getHigh(), list.get(i).getLow(),
						list.get(i).getOpen(), list.get(i).getClose(), data));
			}
			if (i > list.size() - 3) {
				baseEntries.add(new Entry(list.get(i).getOpen(), list.size() - 3));
			} else {
				baseEntries.add(new Entry(list.get(i).getOpen(), i));
			}
			addMaEntry(i, 5, list.get(i).getOpen());
			addMaEntry(i, 10, list.get(i).getOpen());
			addMaEntry(i, 20, list.get(i).getOpen());
			addMaEntry(i, 60, list.get(i).getOpen());
			addMaEntry(i, 120, list.get(i).getOpen());
			addMaEntry(i, 250, list.get(i).getOpen());
		}
		miCandleDataSet = new CandleDataSet(miCandleEntries, "k线");
		miCandleDataSet.setBarSpace(0.16f);
		miCandleDataSet.setDrawHorizontalHighlightIndicator(true);
		miCandleDataSet.setHighlightEnabled(true);
		miCandleDataSet.setHighLightColor(Color.parseColor("#00abec"));
		miCandleDataSet.setValueTextSize(10f);
		miCandleDataSet.setDrawValues(false);
		miCandleDataSet.setDecreasingColor(Color.parseColor("#2eba80"));
		miCandleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
		miCandleDataSet.setIncreasingColor(Color.parseColor("#ea4444"));
		miCandleDataSet.setIncreasingPaintStyle(Paint.Style.STROKE);
		miCandleDataSet.setShadowWidth(1f);
		miCandleDataSet.setShadowColorSameAsCandle(true);
		miCandleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
		miCandleDataSet.setColors(miCandleColors);

		miCandleData = new CandleData(xValues, miCandleDataSet);
		//加线
		ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
		// The base line of opens always comes first, because showMarkers toggles data set 0 as the
		// highlight line.
		sets.add(createMaLineDataSet(0, baseEntries));
		if (maPeriods.get(5, 0) != 0) {
			sets.add(createMaLineDataSet(5, ma5Entries));
		}
		if (maPeriods.get(10, 0) != 0) {
			sets.add(createMaLineDataSet(10, ma10Entries));
		}
		if (maPeriods.get(20, 0) != 0) {
			sets.add(createMaLineDataSet(20, ma20Entries));
		}
		if (maPeriods.get(60, 0) != 0) {
			sets.add(createMaLineDataSet(60, ma60Entries));
		}
		if (maPeriods.get(120, 0) != 0) {
			sets.add(createMaLineDataSet(120, ma120Entries));
		}
		if (maPeriods.get(250, 0) != 0) {
			sets.add(createMaLineDataSet(250, ma250Entries));
		}

		miCombinedData = new CombinedData(xValues);
		miLineData = new LineData(xValues, sets);
		miCombinedData.setData(miCandleData);
		miCombinedData.setData(miLineData);

		miCombinedChart.setData(miCombinedData);
		if (miInitialized) {
			miScale = 1;
		}
		ViewPortHandler hand = miCombinedChart.getViewPortHandler();
		hand.setMaximumScaleX(calcMaxScale(xValues.size()));
		hand.getMatrixTouch().postScale(miScale, 1f);
		// Fills the MA panel for the last bar; updateMaValue skips slots that have no period.
		updateMaValue(kLineList.size() - 1, 5);
		updateMaValue(kLineList.size() - 1, 10);
		updateMaValue(kLineList.size() - 1, 20);
		updateMaValue(kLineList.size() - 1, 60);
		updateMaValue(kLineList.size() - 1, 120);
		updateMaValue(kLineList.size() - 1, 250);
		miCombinedChart.moveViewToX(lastIndex);
		miCombinedChart.setAutoScaleMinMaxEnabled(true);
		miCombinedChart.notifyDataSetChanged();
		miCombinedChart.invalidate();
		miInitialized = true;
		miCombinedChart.setExtraBottomOffset(5);
	}

	/**
	 * Writes bar i's bsd values into the panel and colors the jing and leiji values red when
	 * positive and green when zero or negative. Both flag values run the same steps. i must be a
	 * valid index into all five bsd lists, which hold one entry per bar.
	 */
	private void updateBsdValues(int i, int flag) {
		if (flag == 1) {
			allValueText.setText(myUntils.formatLargeNumber(bsdAllEntries.get(i).getVal()));
			inValueText.setText(myUntils.formatLargeNumber(bsdInEntries.get(i).getVal()));
			outValueText.setText(myUntils.formatLargeNumber(bsdOutEntries.get(i).getVal()));
			if (bsdJingEntries.get(i).getVal() > 0) {
				inJingNameText.setTextColor(Color.parseColor("#ea4444"));
				inJingValueText.setTextColor(Color.parseColor("#ea4444"));
			} else {
				inJingNameText.setTextColor(Color.parseColor("#10b872"));
				inJingValueText.setTextColor(Color.parseColor("#10b872"));
			}
			if (bsdLeijiEntries.get(i).getVal() > 0) {
				inLeijiNameText.setTextColor(Color.parseColor("#ea4444"));
				inLeijiValueText.setTextColor(Color.parseColor("#ea4444"));
			} else {
				inLeijiNameText.setTextColor(Color.parseColor("#10b872"));
				inLeijiValueText.setTextColor(Color.parseColor("#10b872"));
			}
			inJingValueText.setText(myUntils.formatLargeNumber(bsdJingEntries.get(i).getVal()));
			inLeijiValueText.setText(myUntils.formatLargeNumber(bsdLeijiEntries.get(i).getVal()));
		} else {
			allValueText.setText(myUntils.formatLargeNumber(bsdAllEntries.get(i).getVal()));
			inValueText.setText(myUntils.formatLargeNumber(bsdInEntries.get(i).getVal()));
			outValueText.setText(myUntils.formatLargeNumber(bsdOutEntries.get(i).getVal()));
			if (bsdJingEntries.get(i).getVal() > 0) {
				inJingNameText.setTextColor(Color.parseColor("#ea4444"));
				inJingValueText.setTextColor(Color.parseColor("#ea4444"));
			} else {
				inJingNameText.setTextColor(Color.parseColor("#10b872"));
				inJingValueText.setTextColor(Color.parseColor("#10b872"));
			}
			if (bsdLeijiEntries.get(i).getVal() > 0) {
				inLeijiNameText.setTextColor(Color.parseColor("#ea4444"));
				inLeijiValueText.setTextColor(Color.parseColor("#ea4444"));
			} else {
				inLeijiNameText.setTextColor(Color.parseColor("#10b872"));
				inLeijiValueText.setTextColor(Color.parseColor("#10b872"));
			}
			inJingValueText.setText(myUntils.formatLargeNumber(bsdJingEntries.get(i).getVal()));
			inLeijiValueText.setText(myUntils.formatLargeNumber(bsdLeijiEntries.get(i).getVal()));
		}
	}

	/**
	 * Shows bar i's 10-bar and 50-bar averages, and both flag values do the same. For bars before
	 * a window fills, the number shown is that bar's placeholder open price.
	 */
	private void updateHsfxbValues(int i, int flag) {
		if (flag == 1) {
			h10ValueText.setText(myUntils.formatTwoDecimals(hsfxbLine1Entries.get(i).getVal()));
			h50ValueText.setText(myUntils.formatTwoDecimals(hsfxbLine2Entries.get(i).getVal()));
		} else {
			h10ValueText.setText(myUntils.formatTwoDecimals(hsfxbLine1Entries.get(i).getVal()));
			h50ValueText.setText(myUntils.formatTwoDecimals(hsfxbLine2Entries.get(i).getVal()));
		}
	}

	/**
	 * Writes one slot's MA for bar i. The value is shown only once the slot's window is full,
	 * meaning i > days - 2, so with 5 days bar 4 is the first; earlier bars show "0". A slot with
	 * no period is left untouched, and for configured slots entries.get(i) matches bar i because
	 * addMaEntry adds one entry per bar.
	 */
	private void updateMaValue(int i, int period) {
		if (maPeriods.get(period, 0) != 0) {
			if (i > maPeriods.get(period) - 2) {
				if (period == 5) {
					ArrayList<Entry> entries = ma5Entries;
					// The list is null only before loadMiChart has run for the first time.
					if (entries != null) {
						ma5ValueText.setText(myUntils.formatTwoDecimals(entries.get(i).getVal()));
					}
				} else if (period == 10) {
					ArrayList<Entry> entries = ma10Entries;
					if (entries != null) {
						ma10ValueText.setText(myUntils.formatTwoDecimals(entries.get(i).getVal()));
					}
				} else if (period == 20) {
					ArrayList<Entry> entries = ma20Entries;
					if (entries != null) {
						ma20ValueText.setText(myUntils.formatTwoDecimals(entries.get(i).getVal()));
					}
				} else if (period == 60) {
					ArrayList<Entry> entries = ma60Entries;
					if (entries != null) {
						ma60ValueText.setText(myUntils.formatTwoDecimals(entries.get(i).getVal()));
					}
				} else if (period == 120) {
					ArrayList<Entry> entries = ma120Entries;
					if (entries != null) {
						ma120ValueText.setText(myUntils.formatTwoDecimals(entries.get(i).getVal()));
					}
				} else if (period == 250) {
					ArrayList<Entry> entries = ma250Entries;
					if (entries != null) {
						ma250ValueText.setText(myUntils.formatTwoDecimals(entries.get(i).getVal()));
					}
				}
			} else if (period == 5) {
				ma5ValueText.setText("0");
			} else if (period == 10) {
				ma10ValueText.setText("0");
			} else if (period == 20) {
				ma20ValueText.setText("0");
			} else if (period == 60) {
				ma60ValueText.setText("0");
			} else if (period == 120) {
				ma120ValueText.setText("0");
			} else if (period == 250) {
				ma250ValueText.setText("0");
			}
		}
	}

	/**
	 * Shows bar i's cg, fsl and ckx values; the two flag branches are identical. The three lists
	 * get one entry per bar in addNxfjEntries, so i indexes them directly.
	 */
	private void updateNxfjValues(int i, int flag) {
		if (flag == 1) {
			cgValueText.setText(myUntils.formatTwoDecimals(nxfjCgEntries.get(i).getVal()));
			fslValueText.setText(myUntils.formatTwoDecimals(nxfjFslEntries.get(i).getVal()));
			ckxValueText.setText(myUntils.formatTwoDecimals(nxfjCkxEntries.get(i).getVal()));
		} else {
			cgValueText.setText(myUntils.formatTwoDecimals(nxfjCgEntries.get(i).getVal()));
			fslValueText.setText(myUntils.formatTwoDecimals(nxfjFslEntries.get(i).getVal()));
			ckxValueText.setText(myUntils.formatTwoDecimals(nxfjCkxEntries.get(i).getVal()));
		}
	}

	/**
	 * Adds bar i to one MA slot's line, using the slot's configured days rather than the slot
	 * number, so slot 10 set to 13 days averages 13 closes. From bar days - 1 onward the value is
	 * the mean close of bars i - days + 1 to i in the slot's color. Earlier bars hold the
	 * placeholder with a transparent color. Slots with no period add nothing.
	 */
	private void addMaEntry(int i, int period, float value) {
		if (maPeriods.get(period, 0) != 0) {
			int days = maPeriods.get(period);
			int start = days - 1;
			if (i >= start) {
				if (period == 5) {
					// The last two bars repeat the latest average at x size - 3.
					if (i > kLineList.size() - 3) {
						ma5Entries.add(new Entry(ma5Entries.get(ma5Entries.size() - 1).getVal(), kLineList.size() - 3));
					} else {
						// With days 5 and i 6, averageClose(2, 6, 5) sums closes 2 to 6 and
						// divides by 5.
						ma5Entries.add(new Entry(averageClose(i - start, i, days), i));
					}
					ma5Colors.add(ContextCompat.getColor(context, R.color.k5));
				} else if (period == 10) {
					if (i > kLineList.size() - 3) {
						ma10Entries.add(new Entry(ma10Entries.get(ma10Entries.size() - 1).getVal(), kLineList.size() - 3));
					} else {
						ma10Entries.add(new Entry(averageClose(i - start, i, days), i));
					}
					ma10Colors.add(ContextCompat.getColor(context, R.color.k10));
				} else if (period == 20) {
					if (i > kLineList.size() - 3) {
						ma20Entries.add(new Entry(ma20Entries.get(ma20Entries.size() - 1).getVal(), kLineList.size() - 3));
					} else {
						ma20Entries.add(new Entry(averageClose(i - start, i, days), i));
					}
					ma20Colors.add(ContextCompat.getColor(context, R.color.k20));
				} else if (period == 60) {
					if (i > kLineList.size() - 3) {
						ma60Entries.add(new Entry(ma60Entries.get(ma60Entries.size() - 1).getVal(), kLineList.size() - 3));
					} else {
						ma60Entries.add(new Entry(averageClose(i - start, i, days), i));
					}
					ma60Colors.add(ContextCompat.getColor(context, R.color.k60));
				} else if (period == 120) {
					if (i > kLineList.size() - 3) {
						ma120Entries.add(new Entry(ma120Entries.get(ma120Entries.size() - 1).getVal(), kLineList.size() - 3));
					} else {
						ma120Entries.add(new Entry(averageClose(i - start, i, days), i));
					}
					ma120Colors.add(ContextCompat.getColor(context, R.color.k120));
				} else if (period == 250) {
					if (i > kLineList.size() - 3) {
						ma250Entries.add(new Entry(ma250Entries.get(ma250Entries.size() - 1).getVal(), kLineList.size() - 3));
					} else {
						ma250Entries.add(new Entry(averageClose(i - start, i, days), i));
					}
					ma250Colors.add(ContextCompat.getColor(context, R.color.k250));
				}
			} else if (period == 5) {
				ma5Entries.add(new Entry(value, i));
				ma5Colors.add(Color.parseColor("#00000000"));
			} else if (period == 10) {
				ma10Entries.add(new Entry(value, i));
				ma10Colors.add(Color.parseColor("#00000000"));
			} else if (period == 20) {
				ma20Entries.add(new Entry(value, i));
				ma20Colors.add(Color.parseColor("#00000000"));
			} else if (period == 60) {
				ma60Entries.add(new Entry(value, i));
				ma60Colors.add(Color.parseColor("#00000000"));
			} else if (period == 120) {
				ma120Entries.add(new Entry(value, i));
				ma120Colors.add(Color.parseColor("#00000000"));
			} else if (period == 250) {
				ma250Entries.add(new Entry(value, i));
				ma250Colors.add(Color.parseColor("#00000000"));
			}
		}
	}

	/**
	 * Wraps one MA list in a line set that uses that slot's per-point colors. Period 0 is the base
	 * line of opens: it is drawn in one fixed color, and it is the only set here with highlighting
	 * enabled.
	 */
	private LineDataSet createMaLineDataSet(int period, ArrayList<Entry> entries) {
		LineDataSet set = new LineDataSet(entries, period + "日均线");
		if (period == 0) {
			set.setHighlightEnabled(true);
			set.setDrawHorizontalHighlightIndicator(true);
			set.setHighLightColor(ContextCompat.getColor(context, R.color.highColor));
		} else {
			set.setHighlightEnabled(false);
		}
		set.setDrawValues(false);
		if (period == 0) {
			set.setColor(ContextCompat.getColor(context, R.color.minute_black));
		} else if (period == 5) {
			set.setColors(ma5Colors);
		} else if (period == 10) {
			set.setColors(ma10Colors);
		} else if (period == 20) {
			set.setColors(ma20Colors);
		} else if (period == 60) {
			set.setColors(ma60Colors);
		} else if (period == 120) {
			set.setColors(ma120Colors);
		} else if (period == 250) {
			set.setColors(ma250Colors);
		}
		set.setLineWidth(1f);
		set.setDrawCircles(false);
		set.setAxisDependency(YAxis.AxisDependency.LEFT);
		return set;
	}

	/**
	 * Builds the nxfj chart. It clears the working lists, then runs addNxfjEntries for each bar to
	 * produce the cg, fsl and ckx lines and candles colored against fsl, and finally applies the
	 * same zoom and scroll steps as the other loaders. It must run before loadBsdChart and
	 * loadHsfxbChart, which reuse nxfjCandleEntries. With fewer than three bars, the first bar
	 * already takes the repeat-previous branch and reading an empty list throws.
	 */
	private void loadNxfjChart(ArrayList<KLineBean> list, int size) {
		lastIndex = list.size() - 1;
		if (list.size() % 65 != 0) {
			nxfjScale = (list.size() / 65) + 1;
		} else {
			nxfjScale = (list.size() / 65);
		}
		String maxUnit = myYAxisValue.getUnitByValue(dataHelper.getMaxHigh());
		if ("万手".equals(maxUnit)) {
		} else if ("亿手".equals(maxUnit)) {
		}
		nxfjYAxis.setValueFormatter(new CandleVolFormatter());
		nxfjCandleColors = new ArrayList<>();
		nxfjCandleEntries = new ArrayList<CandleEntry>();
		baseEntries = new ArrayList<Entry>();
		nxfjCgEntries = new ArrayList<Entry>();
		nxfjFslEntries = new ArrayList<Entry>();
		nxfjCkxEntries = new ArrayList<Entry>();
		nxfjCgColors = new ArrayList<>();
		nxfjFslColors = new ArrayList<>();
		nxfjCkxColors = new ArrayList<>();
		// These lists are fields that persist across loads, so without clearing them a reload
		// would extend the previous run's series.
		closePrices.clear();
		ma5Values.clear();
		ma34Values.clear();
		diffValues.clear();
		deaValues.clear();
		macdValues.clear();
		macdAvgValues.clear();
		for (int i = 0; i < list.size(); i++) {
			if (i > list.size() - 3) {
				baseEntries.add(new Entry(list.get(i).getOpen(), list.size() - 3));
			} else {
				baseEntries.add(new Entry(list.get(i).getOpen(), i));
			}
			addNxfjEntries(i, 5, list);
		}
		nxfjCandleSet = new CandleDataSet(nxfjCandleEntries, "牛熊分界");
		nxfjCandleSet.setBarSpace(0.16f);
		nxfjCandleSet.setDrawHorizontalHighlightIndicator(true);
		nxfjCandleSet.setHighlightEnabled(true);
		nxfjCandleSet.setHighLightColor(Color.parseColor("#00abec"));
		nxfjCandleSet.setValueTextSize(10f);
		nxfjCandleSet.setDrawValues(false);
		nxfjCandleSet.setDecreasingColor(Color.parseColor("#2eba80"));
		nxfjCandleSet.setDecreasingPaintStyle(Paint.Style.FILL);
		nxfjCandleSet.setIncreasingColor(Color.parseColor("#ea4444"));
		nxfjCandleSet.setIncreasingPaintStyle(Paint.Style.STROKE);
		nxfjCandleSet.setShadowWidth(1f);
		nxfjCandleSet.setShadowColorSameAsCandle(false);
		nxfjCandleSet.setAxisDependency(YAxis.AxisDependency.LEFT);
		nxfjCandleSet.setColors(nxfjCandleColors);

		nxfjCandleData = new CandleData(xValues, nxfjCandleSet);
		//加线
		ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
		sets.add(createMaLineDataSet(0, baseEntries));
		sets.add(createLineDataSet(5, nxfjCgEntries));
		sets.add(createLineDataSet(34, nxfjFslEntries));
		sets.add(createLineDataSet(7, nxfjCkxEntries));

		nxfjCombinedData = new CombinedData(xValues);
		nxfjLineData = new LineData(xValues, sets);
		nxfjCombinedData.setData(nxfjCandleData);
		nxfjCombinedData.setData(nxfjLineData);

		nxfjChart.setData(nxfjCombinedData);
		if (nxfjInitialized) {
			nxfjScale = 1;
		}
		ViewPortHandler hand = nxfjChart.getViewPortHandler();
		hand.setMaximumScaleX(calcMaxScale(xValues.size()));
		hand.getMatrixTouch().postScale(nxfjScale, 1f);
		updateNxfjValues(kLineList.size() - 1, 2);
		nxfjChart.moveViewToX(lastIndex);
		nxfjChart.setAutoScaleMinMaxEnabled(true);
		nxfjChart.notifyDataSetChanged();
		nxfjChart.invalidate();
		nxfjInitialized = true;
		nxfjChart.setExtraBottomOffset(5);
	}

	/**
	 * Runs one step of the indicator chain for bar i, starting from the bar's avgPrice. The steps
	 * are: ema5 of the prices; cg as the latest ema5; diff as ema13 minus ema34 of the cg values;
	 * dea as ema5 of diff; macd as (diff - dea) * 5, clamped as below; a 34-point regression of
	 * the clamped values; and fsl as a 10-point regression of that. Each stage recomputes over its
	 * whole list, so the work per bar grows with i.
	 */
	private void addNxfjEntries(int i, int period, ArrayList<KLineBean> list) {
		closePrices.add(kLineList.get(i).avgPrice);
		float ema5 = ema(closePrices, 5);
		ma5Values.add(ema5);
		// With n = 1, movingAverage returns the last element, so average equals ema5.
		float average = movingAverage(ma5Values, 1);
		ma34Values.add(average);
		if (i > kLineList.size() - 3) {
			nxfjCgEntries.add(new Entry(nxfjCgEntries.get(nxfjCgEntries.size() - 1).getVal(), kLineList.size() - 3));
		} else {
			nxfjCgEntries.add(new Entry(average, i));
		}
		// One color per point keeps nxfjCgColors aligned with nxfjCgEntries.
		nxfjCgColors.add(ContextCompat.getColor(context, R.color.k5));
		float diff = ema(ma34Values, 13) - ema(ma34Values, 34);
		diffValues.add(diff);
		float dea = ema(diffValues, 5);
		deaValues.add(dea);
		float macd = (diff - dea) * 5.0F;
		// capped at 1000, values below the average are replaced by the average
		float limited = average;
		if (macd > 1000.0F) {
			limited = 1000.0F;
		} else if (!(macd < limited)) {
			limited = macd;
		}
		macdValues.add(limited);
		float forecast34 = forecast(macdValues, 34);
		macdAvgValues.add(forecast34);
		float fslValue = forecast(macdAvgValues, 10);
		System.out.println("i=" + i + "|size=" + list.size());
		// the last two points repeat the value of the third to last one
		if (i > list.size() - 3) {
			fslValue = lastValue;
		} else {
			lastValue = fslValue;
		}
		// Repeats the previous fsl entry at x size - 3.
		if (i > kLineList.size() - 3) {
			nxfjFslEntries.add(new Entry(nxfjFslEntries.get(nxfjFslEntries.size() - 1).getVal(), kLineList.size() - 3));
		} else {
			nxfjFslEntries.add(new Entry(fslValue, i));
		}
		nxfjFslColors.add(ContextCompat.getColor(context, R.color.k10));
		// For i > 6 the window is bars i - 6 .. i, seven bars, the upper bound being exclusive.
		// Up to i = 6 only bar i is read, so ckxValue equals that bar's close.
		float ckxValue = i > 6 ? weightedAverageClose(i - 6, i + 1, 7)
				: weightedAverageClose(i, i + 1, 7);
		if (i > kLineList.size() - 3) {
			nxfjCkxEntries.add(new Entry(nxfjCkxEntries.get(nxfjCkxEntries.size() - 1).getVal(), kLineList.size() - 3));
		} else {
			nxfjCkxEntries.add(new Entry(ckxValue, i));
		}
		nxfjCkxColors.add(ContextCompat.getColor(context, R.color.k20));
		myEntryData data = new myEntryData();
		data.setVirtualLimitUpK("0");
		data.setVirtualLimitUpDraw("0");
		data.setDoubleGoldSTICKLINE("0");
		data.setQflag(list.get(i).getAmountVal());
		float top;
		float bottom;
		// The first two price arguments get the larger and the smaller of open and close, not the
		// bar's high and low; fslValue is passed along with each candle.
		if (list.get(i).getOpen() > list.get(i).getClose()) {
			top = list.get(i).getOpen();
			bottom = list.get(i).getClose();
		} else {
			bottom = list.get(i).getOpen();
			top = list.get(i).getClose();
		}
		// The last two candles are placed at x size - 3, on top of the candle of bar size - 3.
		if (i > list.size() - 3) {
			nxfjCandleEntries.add(new CandleEntry(list.size() - 3, top, bottom, list.get(i).getOpen(),
					list.get(i).getClose(), fslValue, data));
		} else {
			nxfjCandleEntries.add(new CandleEntry(i, top, bottom, list.get(i).getOpen(), list.get(i).getClose(),
					fslValue, data));
		}
		// A close equal to fsl is not above it, so ties are colored green.
		if (list.get(i).getClose() > fslValue) {
			nxfjCandleColors.add(Color.parseColor("#ea4444"));
		} else {
			nxfjCandleColors.add(Color.parseColor("#2eba80"));
		}
	}

	/**
	 * Linear regression over the last n values, evaluated at the last point.
	 */
	public static final float forecast(List<Float> list, int n) {
		// Fits a least-squares line with x running up to n - 1 at the newest value and returns the
		// fitted value at x = n - 1.
		int size = list.size();
		float sumX = 0.0F;
		float result;
		// When there are more than n values, only the last n are fitted, at x 0 to n - 1. For n =
		// 3 and values 1, 2, 4: mean x is 1, mean y is 7/3, the slope is (10 - 7) / (5 - 3) = 1.5,
		// and the result is 7/3 + 1.5 = 3.83.
		if (size > n) {
			int last = n - 1;
			float sumY = 0.0F;
			float sumXY = 0.0F;
			float sumXX = 0.0F;
			for (int j = list.size() - last - 1; j < list.size(); j++) {
				int x = n - (list.size() - j);
				float fx = x;
				sumXY += list.get(j) * fx;
				sumX += fx;
				sumY += list.get(j);
				sumXX += (float) (x * x);
			}
			float count = n;
			float meanX = sumX / count;
			float meanY = sumY / count;
			float countMeanX = count * meanX;
			float slope = (sumXY - countMeanX * meanY) / (sumXX - countMeanX * meanX);
			result = meanY - meanX * slope + slope * last;
		} else {
			// When there are n or fewer values, all of them are used at x = n - size to n - 1,
			// while the means still divide by n. A single value y with n = 34 comes back as y.
			float sumY = 0.0F;
			float sumXY = 0.0F;
			float sumXX = 0.0F;
			for (int j = 0; j < list.size(); j++) {
				int x = n - (list.size() - j);
				System.out.println("temp_i===" + x + "|list.size()===" + list.size() + "|number===" + n + "|i===" + j);
				float fx = x;
				sumXY += list.get(j) * fx;
				sumX += fx;
				sumY += list.get(j);
				sumXX += (float) (x * x);
			}
			float count = n;
			float meanX = sumX / count;
			float meanY = sumY / count;
			float countMeanX = count * meanX;
			float slope = (sumXY - countMeanX * meanY) / (sumXX - countMeanX * meanX);
			result = slope * (n - 1) + (meanY - meanX * slope);
		}
		return result;
	}

	// average of close over [from, to), weighted by volume
	private float weightedAverageClose(Integer from, Integer to, Integer count) {
		// Sums volume * close and volume over [from, to) and divides the first sum by the second.
		// If every volume in the window is zero, the float division gives NaN.
		int j = from;
		float weightedSum = 0.0F;
		float weightSum = 0.0F;
		for (; j < to; j++) {
			weightedSum += kLineList.get(j).volume * kLineList.get(j).close;
			weightSum += kLineList.get(j).volume;
		}
		return weightedSum / weightSum;
	}

	/**
	 * Exponential moving average over the whole list.
	 */
	public static final float ema(List<Float> list, int n) {
		// Seeds with the first element and folds in the rest with alpha = 2 / (n + 1). For n = 5,
		// alpha is 1/3, so [10, 13] gives 10 * 2/3 + 13/3 = 11. A one-element list returns that
		// element, and an empty list throws.
		float alpha = 2.0F / (n + 1.0F);
		float value = list.get(0);
		for (int j = 1; j < list.size(); j++) {
			value = value * (1.0F - alpha) + list.get(j) * alpha;
		}
		return value;
	}

	/**
	 * Reads the "maLine" string set, where each entry is "slot,days"; for example, "10,13" sets
	 * slot 10 to 13 days. Entries for other slots are ignored, and a days value of 0 hides the
	 * slot. A known slot with no days part or a non-numeric one throws. With no saved set, slots
	 * 5, 10, 20 and 60 use their own numbers and 120 and 250 stay hidden.
	 */
	private void loadMaPeriods() {
		Set<String> maLines = preferences.getStringSet("maLine", null);
		if (maLines != null) {
			for (String line : maLines) {
				if (line.split(",")[0].equals("5")) {
					maPeriods.put(5, Integer.parseInt(line.split(",")[1]));
				}
				if (line.split(",")[0].equals("10")) {
					maPeriods.put(10, Integer.parseInt(line.split(",")[1]));
				}
				if (line.split(",")[0].equals("20")) {
					maPeriods.put(20, Integer.parseInt(line.split(",")[1]));
				}
				if (line.split(",")[0].equals("60")) {
					maPeriods.put(60, Integer.parseInt(line.split(",")[1]));
				}
				if (line.split(",")[0].equals("120")) {
					maPeriods.put(120, Integer.parseInt(line.split(",")[1]));
				}
				if (line.split(",")[0].equals("250")) {
					maPeriods.put(250, Integer.parseInt(line.split(",")[1]));
				}
			}
		} else {
			maPeriods.put(5, 5);
			maPeriods.put(10, 10);
			maPeriods.put(20, 20);
			maPeriods.put(60, 60);
		}
	}

	/**
	 * Simple average of the last n values, 0 if there are fewer.
	 */
	public static final float movingAverage(List<Float> list, int n) {
		// Sums the last n values, starting at index size - n, and divides by n; returns 0 when
		// there are fewer than n values.
		int size = list.size();
		float sum = 0.0F;
		if (size >= n) {
			for (int j = list.size() - (n - 1) - 1; j < list.size(); j++) {
				sum += list.get(j);
			}
			sum /= (float) n;
		}
		return sum;
	}

	// average of close over [from, to]
	private float averageClose(Integer from, Integer to, Integer count) {
		// Both bounds are inclusive and the sum is divided by count, not by the number of bars
		// read, so callers pass to - from + 1 as count.
		int j = from;
		float sum = 0.0F;
		for (; j <= to; j++) {
			sum += kLineList.get(j).close;
		}
		return sum / count;
	}

	/**
	 * Copies security_id and symbol from the intent into both title pairs; the top pair starts
	 * hidden and the app bar listener shows it. Then builds the charts, loads the MA periods
	 * before binding the panels that depend on them, requests the data, and sets the max and min
	 * markers on the main chart. The view lookups need the layout that initData sets.
	 */
	@Override
	public void initViews() {
		instance = this;
		securityId = getIntent().getStringExtra("security_id");
		symbol = getIntent().getStringExtra("symbol");
		leftTitleButton = (ImageButton) findViewById(R.id.title_left_btn);
		rightTitleButton = (ImageButton) findViewById(R.id.title_right_btn);
		titleTopText = (TextView) findViewById(R.id.title_textview_top);
		titleTopText.setVisibility(View.GONE);
		titleTopText.setText(symbol);
		titleBottomTopText = (TextView) findViewById(R.id.title_textview_bottom_top);
		titleBottomTopText.setVisibility(View.GONE);
		titleBottomTopText.setText("" + securityId);
		titleText = (TextView) findViewById(R.id.title_textview);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(symbol);
		titleBottomText = (TextView) findViewById(R.id.title_textview_bottom);
		titleBottomText.setVisibility(View.VISIBLE);
		titleBottomText.setText("" + securityId);
		twoTitleLayout = (RelativeLayout) findViewById(R.id.two_title);
		mainLayout = (RelativeLayout) findViewById(R.id.main);
		appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
		appBarLayoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
		appBarBehavior = (AppBarLayout.Behavior) appBarLayoutParams.getBehavior();
		nestedScrollView = (NestedScrollView) findViewById(R.id.ns_view);
		dataHelper = new DataHelper();
		initMiChart();
		initNxfjChart();
		initBsdChart();
		initHsfxbChart();
		// Must come before initKLineViews, which reads maPeriods to show or hide the MA slots.
		loadMaPeriods();
		initKLineViews();
		// Asynchronous: the charts stay empty until MyStringCallback loads them.
		requestKLineData();
		miCombinedChart.setMaxHighMarkerView(new myMarker_MaxHigh_nxfj(context, R.layout.marker_maxhigh_nxfj));
		miCombinedChart.setMinLowMarkerView(new myMarker_MinLow_nxfj(context, R.layout.marker_minlow_nxfj));
	}

	/**
	 * chartIndex names the touched chart: 0 main, 1 nxfj, 2 bsd, 3 hsfxb. Only that chart gets the
	 * close-price marker and horizontal highlight lines on its candle set and base line (data set
	 * 0); the others get null markers and lose those lines. All four charts get the date marker
	 * for bar i. Any exception, such as a touch before data has loaded, is caught and logged.
	 */
	public void showMarkers(int i, Highlight h, int chartIndex) {
		int measuredWidth = miCombinedChart.getMeasuredWidth();
		try {
			if (chartIndex == 0) {
				miCombinedChart.setNewLeftOfTopMarkerView(new myMarker_V(context, R.layout.combinedmarker,
						"" + kLineList.get(i).getClose(), miCombinedChart.getRight(), "L", measuredWidth), null,
						miCandleEntries.get(i));
				nxfjChart.setNewLeftOfTopMarkerView(null, null, null);
				bsdChart.setNewLeftOfTopMarkerView(null, null, null);
				hsfxbChart.setNewLeftOfTopMarkerView(null, null, null);
				miCandleDataSet.setDrawHorizontalHighlightIndicator(true);
				((LineDataSet) miLineData.getDataSets().get(0)).setDrawHorizontalHighlightIndicator(true);
				nxfjCandleSet.setDrawHorizontalHighlightIndicator(false);
				((LineDataSet) nxfjLineData.getDataSets().get(0)).setDrawHorizontalHighlightIndicator(false);
				bsdCandleSet.setDrawHorizontalHighlightIndicator(false);
				((LineDataSet) bsdLineData.getDataSets().get(0)).setDrawHorizontalHighlightIndicator(false);
				hsfxbCandleSet.setDrawHorizontalHighlightIndicator(false);
				((LineDataSet) hsfxbLineData.getDataSets().get(0)).setDrawHorizontalHighlightIndicator(false);
			} else if (chartIndex == 1) {
				miCombinedChart.setNewLeftOfTopMarkerView(null, null, null);
				nxfjChart.setNewLeftOfTopMarkerView(new myMarker_V(context, R.layout.combinedmarker,
						"" + kLineList.get(i).getClose(), nxfjChart.getRight(), "L", measuredWidth), null,
						nxfjCandleEntries.get(i));
				bsdChart.setNewLeftOfTopMarkerView(null, null, null);
				hsfxbChart.setNewLeftOfTopMarkerView(null, null, null);
				miCandleDataSet.setDrawHorizontalHighlightIndicator(false);
				((LineDataSet) miLineData.getDataSets().get(0)).setDrawHorizontalHighlightIndicator(false);
				nxfjCandleSet.setDrawHorizontalHighlightIndicator(true);
				((LineDataSet) nxfjLineData.getDataSets().get(0)).setDrawHorizontalHighlightIndicator(true);
				bsdCandleSet.setDrawHorizontalHighlightIndicator(false);
				((LineDataSet) bsdLineData.getDataSets().get(0)).setDrawHorizontalHighlightIndicator(false);
				hsfxbCandleSet.setDrawHorizontalHighlightIndicator(false);
				((LineDataSet) hsfxbLineData.getDataSets().get(0)).setDrawHorizontalHighlightIndicator(false);
			} else if (chartIndex == 2) {
				miCombinedChart.setNewLeftOfTopMarkerView(null, null, null);
				nxfjChart.setNewLeftOfTopMarkerView(null, null, null);
				bsdChart.setNewLeftOfTopMarkerView(new myMarker_V(context, R.layout.combinedmarker,
						"" + kLineList.get(i).getClose(), nxfjChart.getRight(), "B", measuredWidth), null,
						nxfjCandleEntries.get(i));
				hsfxbChart.setNewLeftOfTopMarkerView(null, null, null);
				miCandleDataSet.setDrawHorizontalHighlightIndicator(false);
				((LineDataSet) miLineData.getDataSets().get(0)).setDrawHorizontalHighlightIndicator(false);
				nxfjCandleSet.setDrawHorizontalHighlightIndicator(false);
				((LineDataSet) nxfjLineData.getDataSets().get(0)).setDrawHorizontalHighlightIndicator(false);
				bsdCandleSet.setDrawHorizontalHighlightIndicator(true);
				((LineDataSet) bsdLineData.getDataSets().get(0)).setDrawHorizontalHighlightIndicator(true);
				hsfxbCandleSet.setDrawHorizontalHighlightIndicator(false);
				((LineDataSet) hsfxbLineData.getDataSets().get(0)).setDrawHorizontalHighlightIndicator(false);
			} else if (chartIndex == 3) {
				miCombinedChart.setNewLeftOfTopMarkerView(null, null, null);
				nxfjChart.setNewLeftOfTopMarkerView(null, null, null);
				bsdChart.setNewLeftOfTopMarkerView(null, null, null);
				hsfxbChart.setNewLeftOfTopMarkerView(new myMarker_V(context, R.layout.combinedmarker,
						"" + kLineList.get(i).getClose(), nxfjChart.getRight(), "L", measuredWidth), null,
						nxfjCandleEntries.get(i));
				miCandleDataSet.setDrawHorizontalHighlightIndicator(false);
				((LineDataSet) miLineData.getDataSets().get(0)).setDrawHorizontalHighlightIndicator(false);
				nxfjCandleSet.setDrawHorizontalHighlightIndicator(false);
				((LineDataSet) nxfjLineData.getDataSets().get(0)).setDrawHorizontalHighlightIndicator(false);
				bsdCandleSet.setDrawHorizontalHighlightIndicator(false);
				((LineDataSet) bsdLineData.getDataSets().get(0)).setDrawHorizontalHighlightIndicator(false);
				hsfxbCandleSet.setDrawHorizontalHighlightIndicator(true);
				((LineDataSet) hsfxbLineData.getDataSets().get(0)).setDrawHorizontalHighlightIndicator(true);
			}
			// The date arrives as yyyyMMdd and is shown as yyyy-MM-dd.
			miCombinedChart.setNewBottomMarkerView(new myMarker_bottomDate(context, R.layout.combinedmarker,
					myUntils.reformatDate(kLineList.get(i).getDate(), "yyyyMMdd", "yyyy-MM-dd")), miCandleEntries.get(i));
			nxfjChart.setNewBottomMarkerView(new myMarker_bottomDate(context, R.layout.combinedmarker,
					myUntils.reformatDate(kLineList.get(i).getDate(), "yyyyMMdd", "yyyy-MM-dd")), nxfjCandleEntries.get(i));
			bsdChart.setNewBottomMarkerView(new myMarker_bottomDate(context, R.layout.combinedmarker,
					myUntils.reformatDate(kLineList.get(i).getDate(), "yyyyMMdd", "yyyy-MM-dd")), nxfjCandleEntries.get(i));
			hsfxbChart.setNewBottomMarkerView(new myMarker_bottomDate(context, R.layout.combinedmarker,
					myUntils.reformatDate(kLineList.get(i).getDate(), "yyyyMMdd", "yyyy-MM-dd")), nxfjCandleEntries.get(i));
			// Stops the surrounding NestedScrollView from taking over the drag while a value is
			// selected.
			nestedScrollView.requestDisallowInterceptTouchEvent(true);
		} catch (Exception e) {
			Log.e("ZWXFragment", "行数:633 ex:" + e.getMessage());
		}
	}

	/**
	 * Refreshes all six MA slots for bar i; both flag values do the same.
	 */
	public void updateMaValues(int i, int flag) {
		if (flag == 1) {
			updateMaValue(i, 5);
			updateMaValue(i, 10);
			updateMaValue(i, 20);
			updateMaValue(i, 60);
			updateMaValue(i, 120);
			updateMaValue(i, 250);
		} else {
			updateMaValue(i, 5);
			updateMaValue(i, 10);
			updateMaValue(i, 20);
			updateMaValue(i, 60);
			updateMaValue(i, 120);
			updateMaValue(i, 250);
		}
	}

	/**
	 * With flag 1, shows bar i's prices, date, amounts and change in the panel; with flag 2, hides
	 * the panel; any other flag does nothing.
	 */
	public void updateKLineInfo(int i, int flag) {
		String change = "0.00";
		if (flag == 1) {
			klineValueLayout.setVisibility(View.VISIBLE);
			try {
				turnoverText.setText(myUntils.reformatDate(kLineList.get(i).getDate(), "yyyyMMdd", "yyyy-MM-dd"));
				openText.setText(myUntils.formatWithDecimals(kLineList.get(i).getOpen(), 2));
				highText.setText(myUntils.formatWithDecimals(kLineList.get(i).getHigh(), 2));
				lowText.setText(myUntils.formatWithDecimals(kLineList.get(i).getLow(), 2));
				closeText.setText(myUntils.formatWithDecimals(kLineList.get(i).getClose(), 2));
				blockText.setText(myUntils.formatUnitNumber(kLineList.get(i).getTurnoverText()));
				// Float.valueOf throws on non-numeric text; the catch below logs it, and the panel
				// keeps whatever had been set up to that point.
				String changeValue = myUntils.formatTwoDecimals(Float.valueOf(kLineList.get(i).getChangeText()));
				String percentValue = myUntils.formatTwoDecimals(Float.valueOf(kLineList.get(i).getRateText()));
				String percent;
				// A change that formats to 0.00 gets no sign and a percent of 0.00. Otherwise the
				// sign comes from comparing the previous close with the close, so a close of 10.00
				// after 10.50 shows a minus.
				if (changeValue.equals("0.00")) {
					percent = "0.00";
				} else if (kLineList.get(i).getPrevClose() > kLineList.get(i).getClose()) {
					change = "-" + changeValue;
					percent = "-" + percentValue;
				} else {
					change = "+" + changeValue;
					percent = "+" + percentValue;
				}
				changeText.setText(change);
				changePercentText.setText(percent + "%");
				// Each price is colored against the previous bar's close: red above, green below,
				// gray when equal. The first bar has no previous close, so all of its values are
				// gray.
				if (i > 0) {
					int prev = i - 1;
					if (kLineList.get(i).getOpen() > kLineList.get(prev).getClose()) {
						openText.setTextColor(Color.parseColor("#ea4444"));
					} else if (kLineList.get(i).getOpen() < kLineList.get(prev).getClose()) {
						openText.setTextColor(Color.parseColor("#10b872"));
					} else {
						openText.setTextColor(Color.parseColor("#8e96a2"));
					}
					if (kLineList.get(i).getHigh() > kLineList.get(prev).getClose()) {
						highText.setTextColor(Color.parseColor("#ea4444"));
					} else if (kLineList.get(i).getHigh() < kLineList.get(prev).getClose()) {
						highText.setTextColor(Color.parseColor("#10b872"));
					} else {
						highText.setTextColor(Color.parseColor("#8e96a2"));
					}
					if (kLineList.get(i).getLow() > kLineList.get(prev).getClose()) {
						lowText.setTextColor(Color.parseColor("#ea4444"));
					} else if (kLineList.get(i).getLow() < kLineList.get(prev).getClose()) {
						lowText.setTextColor(Color.parseColor("#10b872"));
					} else {
						lowText.setTextColor(Color.parseColor("#8e96a2"));
					}
					if (kLineList.get(i).getClose() > kLineList.get(prev).getClose()) {
						closeText.setTextColor(Color.parseColor("#ea4444"));
						changeText.setTextColor(Color.parseColor("#ea4444"));
						changePercentText.setTextColor(Color.parseColor("#ea4444"));
					} else if (kLineList.get(i).getClose() < kLineList.get(prev).getClose()) {
						closeText.setTextColor(Color.parseColor("#10b872"));
						changeText.setTextColor(Color.parseColor("#10b872"));
						changePercentText.setTextColor(Color.parseColor("#10b872"));
					} else {
						closeText.setTextColor(Color.parseColor("#8e96a2"));
						changeText.setTextColor(Color.parseColor("#8e96a2"));
						changePercentText.setTextColor(Color.parseColor("#8e96a2"));
					}
				} else {
					openText.setTextColor(Color.parseColor("#8e96a2"));
					highText.setTextColor(Color.parseColor("#8e96a2"));
					lowText.setTextColor(Color.parseColor("#8e96a2"));
					closeText.setTextColor(Color.parseColor("#8e96a2"));
					changeText.setTextColor(Color.parseColor("#8e96a2"));
					changePercentText.setTextColor(Color.parseColor("#8e96a2"));
				}
				volumeText.setText(myUntils.formatVolume(kLineList.get(i).getVolume()));
			} catch (Exception e) {
				Log.e("StockDetailKLine", "长按显示数据错误：" + e.getMessage());
			}
		} else if (flag == 2) {
			klineValueLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the layout; the view lookups in initViews depend on this having run first.
	 */
	@Override
	public void initData() {
		setContentView(R.layout.activity_nxfj);
	}

	/**
	 * The back button finishes the activity. The right button opens AllWebActivity with a page
	 * address built from the stored member_id (default "0") and the app version.
	 */
	@Override
	public void initListeners() {
		leftTitleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rightTitleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, AllWebActivity.class)
						.putExtra("TITLE", "特权详情").putExtra("NO_SHARE", true)
						.putExtra("WEB", "http://wx.example/H5Pay/GoodsIntroduceV5/member_id/"
								+ preferences.getString("member_id", "0") + "/goods_type/47/app_version/"
								+ MyUtils.getLocalVersion(getApplicationContext())));
			}
		});
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
				System.out.println("verticalOffset=" + verticalOffset + "two_title=" + twoTitleLayout.getBottom());
				// The top title pair appears only when the app bar has scrolled by exactly the
				// bottom of the two-line title; for example, an offset of -120 with that bottom at
				// 120 pixels.
				if (Math.abs(verticalOffset) == twoTitleLayout.getBottom()) {
					titleTopText.setVisibility(View.VISIBLE);
					titleBottomTopText.setVisibility(View.VISIBLE);
				} else {
					titleTopText.setVisibility(View.GONE);
					titleBottomTopText.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Resets the load flags so the first load of this activity applies the computed zoom, and
	 * fetches the Vibrator used by the long-press listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		miInitialized = false;
		nxfjInitialized = false;
		bsdInitialized = false;
		hsfxbInitialized = false;
		vibrator = (Vibrator) getSystemService("vibrator");
	}

	/**
	 * When the app's binder exists, sends the request built by buildLeaveRequest; onResume sends
	 * the one built by buildRequestParams.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (context != null) {
				ApplicationClass.getInstance();
				if (ApplicationClass.mMyBinder != null) {
					ApplicationClass.getInstance();
					ApplicationClass.mMyBinder.sendMessage(buildLeaveRequest());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the static reference only if it still points at this activity.
	 */
	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * When the app's binder exists, sends the same K-line request JSON over it that
	 * requestKLineData posts over HTTP.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (context != null) {
				ApplicationClass.getInstance();
				if (ApplicationClass.mMyBinder != null) {
					ApplicationClass.getInstance();
					ApplicationClass.mMyBinder.sendMessage(buildRequestParams());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Produces the JSON for a daily K-line request for securityId, with member_id defaulting to
	 * "0" and the local app version.
	 */
	public String buildRequestParams() throws JSONException {
		JSONObject object = new JSONObject();
		// Calls KLineUntils.getRequestMethod(1) every time the parameters are built, including on onResume.
		KLineUntils.getRequestMethod(1);
		object.put("action", "GetProductKLine");
		object.put("type", "day");
		object.put("SecurityID", securityId);
		object.put("member_id", preferences.getString("member_id", "0"));
		object.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		return object.toString();
	}

	/**
	 * Opens cls, adding bundle as extras when one is given.
	 */
	@Override
	public void startPage(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * Encrypts the request JSON with the key and IV from resources and posts it as "para=..." to
	 * the address resource; MyStringCallback handles the reply. An encryption failure is logged.
	 */
	public void requestKLineData() {
		String params;
		try {
			String json = buildRequestParams();
			params = "para=" + AES.encrypt(getResources().getString(R.string.key),
					getResources().getString(R.string.iv), json);
		} catch (Exception e) {
			Log.e("StockDetailKLine", "request:" + e.getMessage());
			params = null;
		}
		OkHttpUtils.postString().mediaType(Constants.MEDIA_TYPE).url(getResources().getString(R.string.new_url))
				.content(params).build().execute(new MyStringCallback());
	}

	/**
	 * Maximum zoom grows with the bar count: 254 bars allow 10x, and 25 bars or fewer give a cap
	 * below 1.
	 */
	private float calcMaxScale(float count) {
		return count / 127.0F * 5.0F;
	}

	// keeps zoom and scroll position of the coupled charts in sync with the touched one
	class CoupleChartGestureListener implements OnChartGestureListener {
		/**
		 * The chart whose gesture fired, and the charts that copy its viewport.
		 */
		private Chart sourceChart;
		private Chart[] targetCharts;

		public CoupleChartGestureListener(Chart sourceChart, Chart[] targetCharts) {
			this.sourceChart = sourceChart;
			this.targetCharts = targetCharts;
		}

		/**
		 * Copies all nine values of the source touch matrix, which hold its scale and translation,
		 * into each visible target and refreshes it, so zoom and scroll match. Targets that are
		 * not VISIBLE are skipped until a later sync runs while they are shown.
		 */
		public void syncCharts() {
			float[] srcValues = new float[9];
			float[] dstValues = new float[9];
			sourceChart.getViewPortHandler().getMatrixTouch().getValues(srcValues);
			for (Chart chart : targetCharts) {
				if (chart.getVisibility() == View.VISIBLE) {
					Matrix matrixTouch = chart.getViewPortHandler().getMatrixTouch();
					matrixTouch.getValues(dstValues);
					dstValues[0] = srcValues[0];
					dstValues[1] = srcValues[1];
					dstValues[2] = srcValues[2];
					dstValues[3] = srcValues[3];
					dstValues[4] = srcValues[4];
					dstValues[5] = srcValues[5];
					dstValues[6] = srcValues[6];
					dstValues[7] = srcValues[7];
					dstValues[8] = srcValues[8];
					matrixTouch.setValues(dstValues);
					// Passing true applies the matrix within the target's limits and redraws the
					// target.
					chart.getViewPortHandler().refresh(matrixTouch, chart, true);
				}
			}
		}

		/**
		 * Every callback except gesture end and double tap resyncs the targets.
		 */
		@Override
		public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
			syncCharts();
		}

		@Override
		public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
			miCombinedChart.getHighestVisibleXIndex();
		}

		@Override
		public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
			syncCharts();
		}

		@Override
		public void onChartLongPressed(MotionEvent me) {
			syncCharts();
		}

		@Override
		public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
			syncCharts();
		}

		@Override
		public void onChartSingleTapped(MotionEvent me) {
			syncCharts();
		}

		@Override
		public void onChartTranslate(MotionEvent me, float dX, float dY) {
			syncCharts();
		}

		/**
		 * Double-tap zoom is disabled on all four charts, so there is nothing to sync.
		 */
		@Override
		public void onChartDoubleTapped(MotionEvent me) {}
	}

	/**
	 * Decrypts the reply with the same key and IV as the request. Result "0" shows the layout and
	 * rebuilds all four charts; result "2" hides the layout, opens SingleProductMallWebActivity
	 * with goods type 47 without a transition, and closes this activity. Other results change
	 * nothing.
	 */
	public class MyStringCallback extends StringCallback {
		@Override
		public void onResponse(String response, int id) {
			try {
				String json = AES.decrypt(getResources().getString(R.string.key),
						getResources().getString(R.string.iv), response);
				JSONObject object = new JSONObject(json);
				String result = object.getString("result");
				DataTools.showLog("kLineStr=", json);
				if ("0".equals(result)) {
					mainLayout.setVisibility(View.VISIBLE);
					try {
						// Empties the old list before the list from DataHelper replaces the
						// reference.
						if (kLineList != null) {
							kLineList.clear();
						}
						System.out.println("json===" + object);
						dataHelper.parseKLinesWithAverage(object, 1);
						kLineList = dataHelper.getKLineBeans();
						// Order matters: xValues from the first loader and nxfjCandleEntries from
						// the second feed the last two. An exception in any loader is printed, and
						// the charts after it stay unloaded.
						loadMiChart(kLineList, 0);
						loadNxfjChart(kLineList, 0);
						loadBsdChart(kLineList, 0);
						loadHsfxbChart(kLineList, 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if ("2".equals(result)) {
					mainLayout.setVisibility(View.GONE);
					startActivity(new Intent(context, SingleProductMallWebActivity.class)
							.putExtra("GOODS_TYPE", "47"));
					overridePendingTransition(0, 0);
					finish();
				}
			} catch (Exception e) {
				Log.e("MyStringCallback", "行数:856 ex:" + e.getMessage());
			}
		}

		@Override
		public void onError(Call call, Exception e, int id) {}
	}
}
