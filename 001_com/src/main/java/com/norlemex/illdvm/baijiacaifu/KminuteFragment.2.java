package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.myEntryData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.jalneno.stocklib.StockIndex;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.CandleVolFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.MACDVolFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.VolFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myYAxisValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment showing K-line charts: main candles with MA lines, volume, MACD, KDJ, BOLL and ZiWu
 * lines, all kept in step on the x axis.
 */
public class KminuteFragment extends BaseFragment implements View.OnClickListener {
	// k线数据源
	private DataHelper dataHelper;

	private ArrayList<KLineBean> klineBeans;

	private List<CharacteristicIndexModel> characteristicIndexModels;

	// 当前周期
	private int period;

	// 当前显示指标
	private int characteristicIndex = 0;

	// 当前选中的数据索引
	private int selectedIndex;

	private int currentIndicatorIndex;

	private Toast toast;

	// 主图K线
	private CombinedChart candleChart;
	// 成交量
	private BarChart volumeChart;
	// MACD
	private CombinedChart macdChart;
	// KDJ
	private CombinedChart kdjChart;
	// BOLL
	private CombinedChart bollChart;
	// 子午线
	private CombinedChart zwxChart;

	private YAxis volAxis;
	private YAxis leftAxis;
	private YAxis candleYAxis;
	private YAxis macdYAxis;
	private YAxis kdjYAxis;
	private YAxis zwxYAxis;

	private LinearLayout indicatorContainer;
	private LinearLayout indicatorContainer2;
	List<TextView> indicatorLabelViews;
	List<TextView> indicatorLabelList;

	private TextView ma5Value;
	private TextView ma10Value;
	private TextView ma20Value;
	private TextView ma60Value;
	private TextView ma120Value;
	private TextView ma250Value;

	private TextView bollMidText;
	private TextView bollUpText;
	private TextView bollDownText;

	private TextView difLabel;
	private TextView deaLabel;
	private TextView macdLabel;

	private TextView kValueText;
	private TextView dValueText;
	private TextView jValueText;

	private TextView nameView;
	private TextView sideLabel2;
	private TextView sideLabel3;
	private TextView sideLabel4;

	private ArrayList<String> xLabels;// 日期数据

	// 成交量
	private ArrayList<BarEntry> volumeEntries;
	private List<Integer> barColors;
	private BarDataSet barDataSetRight;
	private BarData barDataRight;

	// 蜡烛图数据
	private ArrayList<CandleEntry> candleEntries;
	private ArrayList<CandleEntry> candleEntries2;
	private List<Integer> barColorsList;
	private CandleDataSet candleDataSet;
	private CandleDataSet candleDataSet2;
	private CandleData candleData;
	private ArrayList<Entry> baseEntries;

	private ArrayList<Entry> ma5Entries;
	private ArrayList<Entry> ma10Entries;
	private ArrayList<Entry> ma20Entries;
	private ArrayList<Entry> ma60Entries;
	private ArrayList<Entry> ma120Entries;
	private ArrayList<Entry> ma250Entries;
	private List<Integer> ma5Colors;
	private List<Integer> ma10Colors;
	private List<Integer> ma20Colors;
	private List<Integer> ma60Colors;
	private List<Integer> ma120Colors;
	private List<Integer> ma250Colors;
	/**
	 * Keys are MA periods. A missing key or a value of 0 leaves that MA line out.
	 */
	private SparseArray<Integer> maPeriods = new SparseArray<>();
	private ArrayList<ILineDataSet> lineDataSets;
	private LineData lineData;
	private CombinedData combinedData;

	// BOLL
	private ArrayList<Entry> bollMidEntries;
	private ArrayList<Entry> bollUpperEntries;
	private ArrayList<Entry> bollLowerEntries;
	private LineData lineData2;
	private CombinedData altCombinedData;

	// MACD
	private ArrayList<BarEntry> barEntryListLeft;
	private List<Integer> macdColors;
	private ArrayList<Entry> difEntries;
	private ArrayList<Entry> deaEntries;
	private BarDataSet barDataSetLeft;
	private BarData barDataLeft;
	private ArrayList<ILineDataSet> lineDataSetListLeft;
	private LineData macdLineData;
	private CombinedData combinedDataLeft;

	// KDJ
	private ArrayList<BarEntry> barEntries;
	private ArrayList<Entry> kValues;
	private ArrayList<Entry> dValues;
	private ArrayList<Entry> jValues;
	private BarDataSet barDataSetVolume;
	private BarData barData;
	private ArrayList<ILineDataSet> kdjLineSets;
	private LineData kdjLineData;
	private CombinedData combinedDataRight;

	// 子午线
	private ArrayList<BarEntry> barEntryListTop;
	private ArrayList<Entry> indicatorEntries1;
	private ArrayList<Entry> indicatorEntries2;
	private ArrayList<Entry> indicatorEntries3;
	private ArrayList<Entry> indicatorEntries4;
	private ArrayList<Entry> indicatorEntries5;
	private ArrayList<Entry> indicatorEntries6;
	private ArrayList<Entry> indicatorEntries7;
	private ArrayList<Entry> indicatorEntries8;
	private ArrayList<Entry> indicatorEntries9;
	private ArrayList<Entry> indicatorEntries10;
	private ArrayList<Entry> indicatorEntries11;
	private ArrayList<Entry> indicatorEntries12;
	private ArrayList<Entry> indicatorEntries13;

	private double[] highValues;
	private double[] closePrices;
	private double[] highPrices;
	private double[] closeValues;

	private double[] indicatorValues1;
	private double[] indicatorValues2;
	private double[] indicatorValues3;
	private double[] indicatorValues4;
	private double[] indicatorValues5;
	private double[] indicatorValues6;
	private double[] indicatorValues7;
	private double[] indicatorValues8;
	private double[] indicatorValues9;
	private double[] indicatorValues10;
	private double[] indicatorValues11;
	private double[] indicatorValues12;
	private double[] indicatorValues13;

	private BarDataSet barDataSetTop;
	private BarData barDataTop;
	private ArrayList<ILineDataSet> lineDataSetListTop;
	private LineData zwxLineData;
	private CombinedData combinedDataTop;

	// 双金
	private ArrayList<Entry> entries;
	private ArrayList<Entry> ma10Values;
	private ArrayList<Entry> macdEma12;
	private ArrayList<Entry> macdEma26;
	private ArrayList<Entry> diffValues;
	private ArrayList<Entry> deaValues;
	private List<Entry> highs20Entries;
	private List<Entry> lows20Entries;
	private List<Entry> rsvEntries;
	private List<Entry> kLine;
	private List<Entry> dLine;
	private List<Integer> buySignal1;
	private List<Integer> buySignal2;
	private List<Integer> buySignal3;
	private List<Integer> sellSignal1;
	private List<Integer> sellSignal2;
	private List<Integer> sellSignal3;
	private List<Integer> buyComposite;
	private List<Integer> sellComposite;
	private List<Integer> doubleGoldSignal;
	private ArrayList<Entry> emaShortEntries;
	private ArrayList<Entry> emaLongEntries;
	private ArrayList<Entry> emaShortSmooth;

	// 图形大小比例
	private float barWidthScale = 5.0F;

	// 是否已经加载数据
	private boolean isDataLoaded = false;

	// 判断onLoadMore是否已执行
	private boolean isLoaded = false;

	// 当前信号
	String currentCode = "0";

	/**
	 * Reset at the start of each build, and shadowed inside the DEA step of setupKLineCharts by a
	 * local of the same name.
	 */
	float deaValue = 0.0F;
	float fastEma = 0.0F;

	/**
	 * Rebuilds the data of all six charts from klineData. The last two rows, at index size-2 and
	 * size-1, are tail rows. Every series draws them at x = size-3 and repeats the last computed
	 * value instead of computing a new one. klineData needs at least three rows. With two or
	 * fewer, the tail branch on the first row reads get(size() - 1) of an empty list and throws.
	 */
	private void setupKLineCharts(ArrayList<KLineBean> klineData, int dir) {
		currentIndicatorIndex = klineData.size() - 1;
		selectedIndex = klineData.size() - 1;
		// About one unit of zoom per 65 bars, rounded up: 64 rows give 1, 130 give 2, 131 give 3.
		if (klineData.size() % 65 != 0) {
			barWidthScale = klineData.size() / 65 + 1;
		} else {
			barWidthScale = klineData.size() / 65;
		}
		// These are reset before the loop so values left over from an earlier build do not seed
		// this one. K and D start at 50.
		prevK = 50f;
		prevD = 50f;
		highestHigh = 0f;
		lowestLow = 100000.0f;
		kValue = 0;
		dValue = 0;
		jValue = 0;
		deaValue = 0;
		fastEma = 0f;
		lowerBound = 0.0f;

		// The volume axis divisor follows the unit of the largest value. 万手 divides by 10^6, 亿手 by
		// 10^10, and anything else by 100.
		String maxUnit = myYAxisValue.getUnitByValue(dataHelper.getMaxHigh());
		int decimals = 2;
		if ("万手".equals(maxUnit)) {
			decimals = 6;
		} else if ("亿手".equals(maxUnit)) {
			decimals = 10;
		}
		xLabels = new ArrayList<String>();
		float divisor = (float) Math.pow(10, decimals);
		volAxis.setValueFormatter(new VolFormatter(divisor, 1, 1));

		// 成交量
		barColors = new ArrayList<Integer>();
		//bar的图形
		volumeEntries = new ArrayList<BarEntry>();
		leftAxis.setValueFormatter(new CandleVolFormatter());
		candleYAxis.setValueFormatter(new CandleVolFormatter());

		// BOLL
		bollUpperEntries = new ArrayList<Entry>();
		bollLowerEntries = new ArrayList<Entry>();

		// MACD
		// bar的图形
		barEntryListLeft = new ArrayList<BarEntry>();
		macdColors = new ArrayList<Integer>();
		difEntries = new ArrayList<Entry>();
		deaEntries = new ArrayList<Entry>();
		macdYAxis.setValueFormatter(new MACDVolFormatter());

		// KDJ
		barEntries = new ArrayList<BarEntry>();
		kValues = new ArrayList<Entry>();
		dValues = new ArrayList<Entry>();
		jValues = new ArrayList<Entry>();
		kdjYAxis.setValueFormatter(new MACDVolFormatter());

		// 指标
		barEntryListTop = new ArrayList<BarEntry>();
		indicatorEntries1 = new ArrayList<Entry>();
		indicatorEntries2 = new ArrayList<Entry>();
		indicatorEntries3 = new ArrayList<Entry>();
		indicatorEntries4 = new ArrayList<Entry>();
		indicatorEntries5 = new ArrayList<Entry>();
		indicatorEntries6 = new ArrayList<Entry>();
		indicatorEntries7 = new ArrayList<Entry>();
		indicatorEntries8 = new ArrayList<Entry>();
		indicatorEntries9 = new ArrayList<Entry>();
		indicatorEntries10 = new ArrayList<Entry>();
		indicatorEntries11 = new ArrayList<Entry>();
		indicatorEntries12 = new ArrayList<Entry>();
		indicatorEntries13 = new ArrayList<Entry>();
		zwxYAxis.setValueFormatter(new MACDVolFormatter());

		highValues = new double[klineData.size() - dataHelper.getPadCount()];
		closePrices = new double[klineData.size() - dataHelper.getPadCount()];
		highPrices = new double[klineData.size() - dataHelper.getPadCount()];
		closeValues = new double[klineData.size() - dataHelper.getPadCount()];

		indicatorValues1 = new double[klineData.size() - dataHelper.getPadCount()];
		indicatorValues2 = new double[klineData.size() - dataHelper.getPadCount()];
		indicatorValues3 = new double[klineData.size() - dataHelper.getPadCount()];
		indicatorValues4 = new double[klineData.size() - dataHelper.getPadCount()];
		indicatorValues5 = new double[klineData.size() - dataHelper.getPadCount()];
		indicatorValues6 = new double[klineData.size() - dataHelper.getPadCount()];
		indicatorValues7 = new double[klineData.size() - dataHelper.getPadCount()];
		indicatorValues8 = new double[klineData.size() - dataHelper.getPadCount()];
		indicatorValues9 = new double[klineData.size() - dataHelper.getPadCount()];
		indicatorValues10 = new double[klineData.size() - dataHelper.getPadCount()];
		indicatorValues11 = new double[klineData.size() - dataHelper.getPadCount()];
		indicatorValues12 = new double[klineData.size() - dataHelper.getPadCount()];
		indicatorValues13 = new double[klineData.size() - dataHelper.getPadCount()];

		// K线
		barColorsList = new ArrayList<Integer>();
		candleEntries = new ArrayList<CandleEntry>();
		baseEntries = new ArrayList<Entry>();
		ma5Entries = new ArrayList<Entry>();
		ma10Entries = new ArrayList<Entry>();
		ma20Entries = new ArrayList<Entry>();
		ma60Entries = new ArrayList<Entry>();
		ma120Entries = new ArrayList<Entry>();
		ma250Entries = new ArrayList<Entry>();
		bollMidEntries = new ArrayList<Entry>();
		ma5Colors = new ArrayList<Integer>();
		ma10Colors = new ArrayList<Integer>();
		ma20Colors = new ArrayList<Integer>();
		ma60Colors = new ArrayList<Integer>();
		ma120Colors = new ArrayList<Integer>();
		ma250Colors = new ArrayList<Integer>();

		// 双金
		emaShortEntries = new ArrayList<Entry>();
		emaLongEntries = new ArrayList<Entry>();
		emaShortSmooth = new ArrayList<Entry>();
		candleEntries2 = new ArrayList<CandleEntry>();
		entries = new ArrayList<Entry>();
		ma10Values = new ArrayList<Entry>();
		macdEma12 = new ArrayList<Entry>();
		macdEma26 = new ArrayList<Entry>();
		diffValues = new ArrayList<Entry>();
		deaValues = new ArrayList<Entry>();
		highs20Entries = new ArrayList<Entry>();
		lows20Entries = new ArrayList<Entry>();
		rsvEntries = new ArrayList<Entry>();
		kLine = new ArrayList<Entry>();
		dLine = new ArrayList<Entry>();
		//--------------------------买入1
		buySignal1 = new ArrayList<Integer>();
		//---------------------------买入2
		buySignal2 = new ArrayList<Integer>();
		//--------------------------买入3
		buySignal3 = new ArrayList<Integer>();
		//--------------------------卖出1
		sellSignal1 = new ArrayList<Integer>();
		//---------------------------卖出2
		sellSignal2 = new ArrayList<Integer>();
		//--------------------------卖出3
		sellSignal3 = new ArrayList<Integer>();
		buyComposite = new ArrayList<Integer>();
		sellComposite = new ArrayList<Integer>();
		doubleGoldSignal = new ArrayList<Integer>();

		for (int i = 0; i < klineData.size(); i++) {

			xLabels.add(klineData.get(i).getDate());

			// 成交量（末尾补位数据统一画在 size - 3 处）
			if (i > klineData.size() - 3) {
				volumeEntries.add(new BarEntry(klineData.get(i).getVolume(), klineData.size() - 3));
			} else {
				volumeEntries.add(new BarEntry(klineData.get(i).getVolume(), i));
			}

			// 成交量颜色
			if (klineData.get(i).getOpen() > klineData.get(i).getClose()) {
				barColors.add(Color.parseColor("#2eba80"));
				barColorsList.add(Color.parseColor("#2eba80"));
			} else if (klineData.get(i).getOpen() < klineData.get(i).getClose()) {
				barColors.add(Color.parseColor("#ea4444"));
				barColorsList.add(Color.parseColor("#ea4444"));
			} else {
				if (i > 0) {
					if (klineData.get(i).getOpen() > klineData.get(i - 1).getClose()) {
						barColorsList.add(Color.parseColor("#ea4444"));
						barColors.add(Color.parseColor("#ea4444"));
					} else if (klineData.get(i).getOpen() < klineData.get(i - 1).getClose()) {
						barColorsList.add(Color.parseColor("#2eba80"));
						barColors.add(Color.parseColor("#2eba80"));
					} else {
						barColorsList.add(barColorsList.get(barColorsList.size() - 1));
						barColors.add(barColors.get(barColors.size() - 1));
					}
				} else {
					barColorsList.add(Color.parseColor("#ea4444"));
					barColors.add(Color.parseColor("#ea4444"));
				}

			}

			// Tail rows repeat the last MACD bar, DIF and DEA. For real rows only the bar is
			// appended here. addMacdPoint must therefore append to difEntries and deaEntries, or
			// the tail lookups fail.
			if (i > klineData.size() - 3) {
				barEntryListLeft.add(new BarEntry(barEntryListLeft.get(barEntryListLeft.size() - 1).getVal(), klineData.size() - 3));
				difEntries.add(new Entry(difEntries.get(difEntries.size() - 1).getVal(), klineData.size() - 3));
				deaEntries.add(new Entry(deaEntries.get(deaEntries.size() - 1).getVal(), klineData.size() - 3));
			} else {
				barEntryListLeft.add(new BarEntry(addMacdPoint(klineData.get(i).getClose(), i), i));
			}

			if (i > klineData.size() - 3) {
				kValues.add(new Entry(kValues.get(kValues.size() - 1).getVal(), klineData.size() - 3));
				dValues.add(new Entry(dValues.get(dValues.size() - 1).getVal(), klineData.size() - 3));
				jValues.add(new Entry(jValues.get(jValues.size() - 1).getVal(), klineData.size() - 3));
				// Constant-height placeholder bars. Their colour is set fully transparent below,
				// so only the K, D and J lines show.
				barEntries.add(new BarEntry(5f, klineData.size() - 3));
			} else {
				addKdjPointPrev(klineData.get(i).getClose(), i);
				barEntries.add(new BarEntry(5f, i));
			}

			myEntryData myEntryData = new myEntryData();
			myEntryData myEntryData2 = new myEntryData();
			// remark, amountText and priceText must be integer strings. Otherwise parseInt throws
			// NumberFormatException and the whole build stops.
			int ldi=Integer.parseInt(klineData.get(i).getRemark());
			// When isLd() is false and the is_view preference is "0", the last five rows get LD 0:
			// for 100 rows, that is rows 95 to 99. The cast assumes the host activity is a
			// KLineMainActivity.
			if(isAdded()&&!((KLineMainActivity)getActivity()).isLd()){
				if("0".equals(BaseFragment.sharedPreferences.getString("is_view","0"))&&i>klineData.size()-1-5){
					ldi=0;
				}
			}
			myEntryData.setZhong(klineData.get(i).getAliasCode2()+klineData.get(i).getPeriodName()+klineData.get(i).getDayOfWeek()+"0");
			myEntryData.setDuan(klineData.get(i).getTitleText()+klineData.get(i).getPinyin()+klineData.get(i).getAlias()+"0");
			myEntryData.setRedH(klineData.get(i).getSubtitle().equals("1") ? 1:0);
			myEntryData.setRedL(klineData.get(i).getSubtitle().equals("2") ? 1:0);
			myEntryData.setYu(Integer.parseInt(klineData.get(i).getAmountText()));
			myEntryData.setLD(ldi);
			myEntryData.setBzt(Integer.parseInt(klineData.get(i).getPriceText()));
			myEntryData.setTwinkleID("");
			myEntryData.setVirtualLimitUpK("0");
			myEntryData.setVirtualLimitUpDraw("0");
			myEntryData.setDoubleGoldSTICKLINE("0");

			// This is a separate object for the double-gold candle, so its STICKLINE and
			// virtual-limit fields can differ from the main candle's. Setting one never touches
			// the other.
			myEntryData2.setZhong(klineData.get(i).getAliasCode2()+klineData.get(i).getPeriodName()+klineData.get(i).getDayOfWeek()+"0");
			myEntryData2.setDuan(klineData.get(i).getTitleText()+klineData.get(i).getPinyin()+klineData.get(i).getAlias()+"0");
			myEntryData2.setRedH(klineData.get(i).getSubtitle().equals("1") ? 1:0);
			myEntryData2.setRedL(klineData.get(i).getSubtitle().equals("2") ? 1:0);
			myEntryData2.setYu(Integer.parseInt(klineData.get(i).getAmountText()));
			myEntryData2.setLD(ldi);
			myEntryData2.setBzt(Integer.parseInt(klineData.get(i).getPriceText()));
			myEntryData2.setTwinkleID("");
			myEntryData2.setVirtualLimitUpK(null);
			myEntryData2.setVirtualLimitUpDraw(null);
			myEntryData2.setDoubleGoldSTICKLINE("1");

			// Collects, as a comma list such as "3,16,", the CITypes of every feature on this date
			// and period. When one matches the activity's current feature, the view is scrolled to
			// 20 bars before that row, clamped at 0. A later matching row overwrites an earlier
			// one, so the latest match wins.
			if (characteristicIndexModels != null && characteristicIndexModels.size() > 0) {
				String str="";
				for (int k = 0; k < characteristicIndexModels.size(); k++) {
					if (characteristicIndexModels.get(k).getKLineDate().equals(klineData.get(i).getDate())&&characteristicIndexModels.get(k).getKLineType()==periodCode(period)) {

						if(characteristicIndexModels.get(k).getCIType()==((KLineMainActivity)getActivity()).getCharacteristicIndex()){
							if(i>20){
								currentIndicatorIndex=i-20;
							}else{
								currentIndicatorIndex=0;
							}
						}
						str=str+characteristicIndexModels.get(k).getCIType()+",";
					}
				}
				myEntryData.setTwinkleID(str);
				myEntryData2.setTwinkleID(str);
			}
			// len counts only the real rows. The double-gold series copy row len-1 into every row
			// from len on, while the chart series switch to tail handling at size-3. The two
			// boundaries match only when getPadCount() is 2.
			int len = klineData.size() - dataHelper.getPadCount();
			// MA5 over the closes of rows i-4..i. The first four rows get NaN, and tail rows
			// repeat row len-1.
			float MA5_ = Float.NaN;
			if (i >= 4 && i < len) {
				MA5_ = averageClose(i - 4, i, 5);
			} else if (i > len - 1) {
				MA5_ = entries.get(len - 1).getVal();
			}
			entries.add(new Entry(MA5_, i));

			float MA10_ = Float.NaN;
			if (i >= 9 && i < len) {
				MA10_ = averageClose(i - 9, i, 10);
			} else if (i > len - 1) {
				MA10_ = ma10Values.get(len - 1).getVal();
			}
			ma10Values.add(new Entry(MA10_, i));
			System.out.println(i + "|MA5_=" + MA5_ + "|MA10_=" + MA10_);

			int buy1 = 0;
			int buy2 = 0;
			int buy3 = 0;
			int sell1 = 0;
			int sell2 = 0;
			int sell3 = 0;
			// MA5 crossing above MA10 sets buy1: the previous bar is at or below and this bar is
			// above. The reverse sets sell1. Any comparison with NaN is false, so both stay 0
			// until MA10 has two real values, at row 10.
			if (i >= 8 && i < len) {
				buy1 = entries.get(i - 1).getVal() <= ma10Values.get(i - 1).getVal() & entries.get(i).getVal() > ma10Values.get(i).getVal() ? 1 : 0;
				sell1 = ma10Values.get(i - 1).getVal() <= entries.get(i - 1).getVal() & ma10Values.get(i).getVal() > entries.get(i).getVal() ? 1 : 0;
			}

			if (i > len - 1) {
				buySignal1.add(buySignal1.get(len - 1));
				sellSignal1.add(sellSignal1.get(len - 1));
			} else {
				buySignal1.add(buy1);
				sellSignal1.add(sell1);
			}
			if (buy1 == 1) {
				System.out.println(i + "|buy1=" + buy1);
			}
			if (sell1 == 1) {
				System.out.println(i + "|sell1=" + sell1);
			}

			// From here on, close, high and low are read from klineBeans, not klineData, so both
			// lists must hold the same rows in the same order. The per-row lists below are read
			// back by row index. That works only because each of them gets exactly one entry per
			// row.
			if (i == 0) {
				macdEma12.add(new Entry(klineBeans.get(i).close, 0));
				macdEma26.add(new Entry(klineBeans.get(i).close, 0));
			} else if (i < len) {
				// EMA with factor 2/(n+1). For 12 this is (2*close + 11*prev)/13, and for 26 it is
				// (2*close + 25*prev)/27. Both are seeded with the first close. Example: close 10
				// and prev 13 give (20 + 143)/13 = 12.54.
				float newEma12Value = (2 * klineBeans.get(i).close + 11 * macdEma12.get(i - 1).getVal()) / (12 + 1);
				macdEma12.add(new Entry(newEma12Value, i));

				float newEma26Value = (2 * klineBeans.get(i).close + 25 * macdEma26.get(i - 1).getVal()) / (26 + 1);
				macdEma26.add(new Entry(newEma26Value, i));
			}
			if (i < len) {
				float difValue = macdEma12.get(i).getVal() - macdEma26.get(i).getVal();
				diffValues.add(new Entry(difValue, i));
			}

			if (i == 0) {
				deaValues.add(new Entry(diffValues.get(i).getVal(), 0));
			} else if (i < len) {
				// DEA = (2*DIF + 8*prev)/10, the 9-period factor 2/10. This local shadows the
				// field deaValue, so the field read after the loop is not changed here.
				float deaValue = (2 * diffValues.get(i).getVal() + 8 * deaValues.get(i - 1).getVal()) / (8 + 2);
				deaValues.add(new Entry(deaValue, i));
			}
			if (i > 0 && i < len) {
				System.out.println(diffValues.get(i - 1).getVal() + "|" + deaValues.get(i - 1).getVal() + "&&" + diffValues.get(i).getVal() + "|" + deaValues.get(i).getVal());
				buy2 = diffValues.get(i - 1).getVal() <= deaValues.get(i - 1).getVal() & diffValues.get(i).getVal() > deaValues.get(i).getVal() ? 1 : 0;
				sell2 = deaValues.get(i - 1).getVal() <= diffValues.get(i - 1).getVal() & deaValues.get(i).getVal() > diffValues.get(i).getVal() ? 1 : 0;
			}
			if (i > len - 1) {
				buySignal2.add(buySignal2.get(len - 1));
				sellSignal2.add(sellSignal2.get(len - 1));
			} else {
				buySignal2.add(buy2);
				sellSignal2.add(sell2);
			}
			if (buy2 == 1) {
				System.out.println(i + "|buy2=" + buy2);
			}
			if (sell2 == 1) {
				System.out.println(i + "|sell2=" + sell2);
			}

			float HHV = Float.NaN;
			float LLV = Float.NaN;
			// Highest high and lowest low over 21 rows, i-20 through i: at row 20 that is rows
			// 0..20. Rows before 20 get NaN.
			if (i >= 20 && i < len) {
				HHV = klineBeans.get(i - 20).high;
				LLV = klineBeans.get(i - 20).low;
				for (int k = i - 20; k < i + 1; k++) {
					HHV = Math.max(klineBeans.get(k).high, HHV);
					LLV = Math.min(klineBeans.get(k).low, LLV);
				}
				highs20Entries.add(new Entry(HHV, i));
				lows20Entries.add(new Entry(LLV, i));
			} else {
				if (i > len) {
					highs20Entries.add(new Entry(highs20Entries.get(len - 1).getVal(), i));
					lows20Entries.add(new Entry(lows20Entries.get(len - 1).getVal(), i));
				} else {
					highs20Entries.add(new Entry(Float.NaN, i));
					lows20Entries.add(new Entry(Float.NaN, i));
				}
			}
			System.out.println(i + "|HHV=" + HHV);
			System.out.println(i + "|LLV=" + LLV);

			float RSV = Float.NaN;
			if (i >= 20 & i < len) {
				// RSV places the close within the 21-row range on a 0..100 scale: close 12, low
				// 10, high 15 gives 40. A flat window, where high equals low, divides zero by zero
				// in float and yields NaN. That NaN then carries into every later K and D.
				RSV = (klineBeans.get(i).close - lows20Entries.get(i).getVal()) / (highs20Entries.get(i).getVal() - lows20Entries.get(i).getVal()) * 100;
				rsvEntries.add(new Entry(RSV, i));
			} else {
				rsvEntries.add(new Entry(Float.NaN, i));
			}
			System.out.println(i + "|RSV=" + RSV);

			if (i >= 21) {
				if (i == 21) {
					kLine.add(new Entry(rsvEntries.get(i).getVal(), 0));
				} else if (i < len) {
					// K = (RSV + 2*prevK)/3, seeded with the RSV of row 21: RSV 40 after K 70
					// gives 60. D smooths K in the same way.
					float Kvalue = (1 * rsvEntries.get(i).getVal() + 2 * kLine.get(i - 1).getVal()) / (2 + 1);
					kLine.add(new Entry(Kvalue, i));
				} else {
					kLine.add(new Entry(kLine.get(len - 1).getVal(), i));
				}
			} else {
				kLine.add(new Entry(Float.NaN, i));
			}
			System.out.println(i + "|K=" + kLine.get(i).getVal());

			if (i >= 21) {
				if (i == 21) {
					dLine.add(new Entry(kLine.get(i).getVal(), 0));
				} else if (i < len) {
					float DValue = (1 * kLine.get(i).getVal() + 2 * dLine.get(i - 1).getVal()) / (2 + 1);
					dLine.add(new Entry(DValue, i));
				} else {
					dLine.add(new Entry(dLine.get(len - 1).getVal(), i));
				}
			} else {
				dLine.add(new Entry(Float.NaN, i));
			}
			System.out.println(i + "|D=" + kLine.get(i).getVal());

			if (i > 20 && i < len) {
				// K crossing above D sets buy3. At row 21 the previous K is NaN, so the first
				// possible cross is at row 22.
				buy3 = kLine.get(i - 1).getVal() <= dLine.get(i - 1).getVal() & kLine.get(i).getVal() > dLine.get(i).getVal() ? 1 : 0;
				sell3 = dLine.get(i - 1).getVal() <= kLine.get(i - 1).getVal() & dLine.get(i).getVal() > kLine.get(i).getVal() ? 1 : 0;
			}

			if (i > len - 1) {
				buySignal3.add(buySignal3.get(len - 1));
				sellSignal3.add(sellSignal3.get(len - 1));
			} else {
				buySignal3.add(buy3);
				sellSignal3.add(sell3);
			}
			if (buy3 == 1) {
				System.out.println(i + "|buy3=" + buy3);
			}
			if (sell3 == 1) {
				System.out.println(i + "|sell3=" + sell3);
			}

			int Buy_Signal_Composite = 0;
			int Sell_Signal_Composite = 0;
			if (i > 0 && i < len) {
				// A composite signal needs all three crosses, each on this bar or the one before.
				// For example, buy1 one bar ago with buy2 and buy3 now still gives 1.
				Buy_Signal_Composite = (buySignal1.get(i) | buySignal1.get(i - 1)) & (buySignal2.get(i) | buySignal2.get(i - 1)) & (buySignal3.get(i) | buySignal3.get(i - 1));
				Sell_Signal_Composite = (sellSignal1.get(i) | sellSignal1.get(i - 1)) & (sellSignal2.get(i) | sellSignal2.get(i - 1)) & (sellSignal3.get(i - 1) | sellSignal3.get(i));
			}
			buyComposite.add(Buy_Signal_Composite);
			sellComposite.add(Sell_Signal_Composite);
			if (i > 0 && i < len) {
				// doubleGoldSignal is 1 when countTrailingZeros returns less for the buy list than
				// for the sell list. Otherwise it is -1, so ties go to -1. Row 0 and the tail rows
				// get 0.
				int buy_position = countTrailingZeros(buyComposite);
				int sell_position = countTrailingZeros(sellComposite);
				System.out.println(i + "|buy_position=" + buy_position + "|" + sell_position + "|size=" + buyComposite.size());
				if (buy_position < sell_position) {
					doubleGoldSignal.add(1);
				} else {
					doubleGoldSignal.add(-1);
				}
			} else {
				doubleGoldSignal.add(0);
			}
			String is_dbg = "0";
			// A change of sign marks the bar. Crossing up through zero gives "2" (buy), and
			// crossing down through zero gives "1" (sell). Only rows above 25 are checked.
			// currentCode is not reset in this method, so if the last real row has no change it
			// keeps the value from an earlier build.
			if (i > 25 && i < len) {
				System.out.println(i + "|DG_BSsignal_List=" + doubleGoldSignal.get(i - 1) + "|" + doubleGoldSignal.get(i));
				if (doubleGoldSignal.get(i - 1) <= 0 & doubleGoldSignal.get(i) > 0) {
					System.out.println("买信号=" + i);
					is_dbg = "2";
					if(i==len-1){
						currentCode="2";
					}
				} else if (doubleGoldSignal.get(i - 1) >= 0 & doubleGoldSignal.get(i) < 0) {
					System.out.println("卖信号=" + i);
					is_dbg = "1";
					if(i==len-1){
						currentCode="1";
					}
				}
			}

			myEntryData.setDoubleGoldSignal(is_dbg);
			myEntryData2.setDoubleGoldSignal(is_dbg);

			//双金
			float SHORT_EMA;
			if (i == 0) {
				SHORT_EMA = klineBeans.get(i).close;
				emaShortEntries.add(new Entry(SHORT_EMA, 0));
				emaShortSmooth.add(new Entry(SHORT_EMA, 0));
			} else {
				// The short EMA uses 2/7 (period 6) and the smooth one 2/109 (period 108), both
				// seeded with the first close. Tail rows append a copy of the last value at x
				// size-3, which keeps get(i - 1) lined up with the row index.
				SHORT_EMA = (klineBeans.get(i).close * 2.0f + 5 * emaShortEntries.get(i - 1).getVal()) / 7;

				if (i > klineData.size() - 3) {
					if (emaShortEntries.size() > 0) {
						emaShortEntries.add(new Entry(emaShortEntries.get(emaShortEntries.size() - 1).getVal(), klineData.size() - 3));
					}
				} else {
					emaShortEntries.add(new Entry(SHORT_EMA, i));
				}

				float smoothEma = (klineBeans.get(i).close * 2.0f + 107 * emaShortSmooth.get(i - 1).getVal()) / 109;
				if (i > klineData.size() - 3) {
					if (emaShortSmooth.size() > 0) {
						emaShortSmooth.add(new Entry(emaShortSmooth.get(emaShortSmooth.size() - 1).getVal(), klineData.size() - 3));
					}
				} else {
					emaShortSmooth.add(new Entry(smoothEma, i));
				}
			}

			float LONG_EMA;
			if (i == 0) {
				LONG_EMA = emaShortEntries.get(i).getVal();
				emaLongEntries.add(new Entry(LONG_EMA, 0));
			} else {
				// The long EMA is an EMA of the short EMA with factor 2/19 (period 18), seeded
				// with the short EMA at row 0.
				LONG_EMA = (emaShortEntries.get(i).getVal() * 2.0f + 17 * emaLongEntries.get(i - 1).getVal()) / 19;

				if (i > klineData.size() - 3) {
					if (emaLongEntries.size() > 0) {
						emaLongEntries.add(new Entry(emaLongEntries.get(emaLongEntries.size() - 1).getVal(), klineData.size() - 3));
					}
				} else {
					emaLongEntries.add(new Entry(LONG_EMA, i));

				}
			}
			if (i > klineData.size() - 3) {
				myEntryData2.setDoubleGoldSTICKLINE("0");
				candleEntries2.add(new CandleEntry(klineData.size() - 3, klineData.get(i).getLow(),klineData.get(i).getHigh(),klineData.get(i).getOpen(),klineData.get(i).getClose(),myEntryData2));
			} else {
				//金色（双金）蜡烛图

				myEntryData2.setDoubleGoldSTICKLINE("1");
				// Open is always SHORT_EMA and close is always LONG_EMA; the other two values are
				// the larger and smaller of the pair. The body therefore spans the gap between the
				// two EMAs. When they are equal no entry is added, and candleEntries2 then has
				// fewer entries than rows.
				if (SHORT_EMA > LONG_EMA) {
					candleEntries2.add(new CandleEntry(i, SHORT_EMA, LONG_EMA, SHORT_EMA, LONG_EMA,myEntryData2));
				}
				if (SHORT_EMA < LONG_EMA){
					candleEntries2.add(new CandleEntry(i, LONG_EMA, SHORT_EMA, SHORT_EMA, LONG_EMA,myEntryData2));
				}
			}
			if (i > klineData.size() - 3) {

				//k线
				candleEntries.add(new CandleEntry(klineData.size() - 3, klineData.get(i).getLow(), klineData.get(i).getHigh(), klineData.get(i).getOpen(), klineData.get(i).getClose(),myEntryData));
				baseEntries.add(new Entry(klineData.get(i).getClose(), klineData.size() - 3));
			} else {
				//k线
				candleEntries.add(new CandleEntry(i,klineData.get(i).getLow(),klineData.get(i).getHigh(),klineData.get(i).getOpen(),klineData.get(i).getClose(),myEntryData));
				baseEntries.add(new Entry(klineData.get(i).getClose(), i));
			}
			// MA
			addMaEntry(i, 5, klineData.get(i).getOpen());
			addMaEntry(i, 10, klineData.get(i).getOpen());
			addMaEntry(i, 20, klineData.get(i).getOpen());
			addMaEntry(i, 60, klineData.get(i).getOpen());
			addMaEntry(i, 120, klineData.get(i).getOpen());
			addMaEntry(i, 250, klineData.get(i).getOpen());

			// Bands start at row 19, with the middle as the 20-row average of rows i-19..i.
			// Example: middle 10 and σ 0.5 give bands 9 and 11. Before row 19 only the middle line
			// gets a point, so the band lists start at x 19.
			if (i >= 19) {
				// 计算中轨
				int count = 19;
				float middleValueSum = averageClose(i - count, i, 20);
				if (i > klineData.size() - 3) {
					bollMidEntries.add(new Entry(bollMidEntries.get(bollMidEntries.size() - 1).getVal(), klineData.size() - 3));
				} else {
					// 添加中轨点
					bollMidEntries.add(new Entry(middleValueSum, i));
				}
				// 计算标准差
				float stdDev = calcStdDev(i - count, i, middleValueSum);
				if (i > klineData.size() - 3) {
					if (bollLowerEntries.size() > 0) {
						bollLowerEntries.add(new Entry(bollLowerEntries.get(bollLowerEntries.size() - 1).getVal(), klineData.size() - 3));
					}
					if (bollUpperEntries.size() > 0) {
						bollUpperEntries.add(new Entry(bollUpperEntries.get(bollUpperEntries.size() - 1).getVal(), klineData.size() - 3));
					}
				} else {
					// 计算上下轨（中轨±2倍标准差）
					float upperBand = middleValueSum + 2 * stdDev;
					float lowerBand = middleValueSum - 2 * stdDev;
					// 添加上下轨
					bollLowerEntries.add(new Entry(lowerBand, i));
					bollUpperEntries.add(new Entry(upperBand, i));
				}
			} else {
				if (i > klineData.size() - 3) {
					bollMidEntries.add(new Entry(klineData.get(i).getOpen(), klineData.size() - 3));
				} else {
					// 当数据不足20个时，使用开盘价作为中轨
					bollMidEntries.add(new Entry(klineData.get(i).getOpen(), i));
				}
			}

			if (i > klineData.size() - 3) {
				barEntryListTop.add(new BarEntry(1f, klineData.size() - 3));
			} else {
				barEntryListTop.add(new BarEntry(1f, i));
			}

			// 指标计算
			if (i <= klineData.size() - 3) {

				// 存储数据
				highValues[i] = klineData.get(i).getOpen();
				closePrices[i] = klineData.get(i).getClose();
				highPrices[i] = klineData.get(i).getLow();
				closeValues[i] = klineData.get(i).getHigh();
			}

		}

		/*
		 * 底部量 fragment_kline_volume
         */
		barDataSetRight = new BarDataSet(volumeEntries, "成交量");
		barDataSetRight.setBarSpacePercent(20f);
		barDataSetRight.setHighlightEnabled(true);
		barDataSetRight.setHighLightAlpha(255);
		barDataSetRight.setHighLightColor(Color.parseColor("#00abec"));
		barDataSetRight.setDrawValues(false);
		barDataSetRight.setColors(barColors);
		barDataRight = new BarData(xLabels, barDataSetRight);

		volumeChart.setData(barDataRight);
		// postScale multiplies onto the touch matrix the chart keeps, so scaling again on every
		// rebuild would compound the zoom. After the first build the factor is 1, and every
		// postScale below leaves the zoom as it is.
		if (isDataLoaded) {
			barWidthScale=1;
		}

		ViewPortHandler mPortHandler = volumeChart.getViewPortHandler();
		mPortHandler.setMaximumScaleX(normalizeValue(xLabels.size()));
		Matrix scaleMatrix = mPortHandler.getMatrixTouch();
		scaleMatrix.postScale(barWidthScale, 1f);

		/*
		 *底部MACD指标 ---fragment_kline_macd
         */
		closePriceValue = deaValue;
		fastEmaB = fastEma;
		lowPriceValue = lowerBound;
		barDataSetLeft = new BarDataSet(barEntryListLeft, "MACD");
		barDataSetLeft.setBarSpacePercent(30f);
		barDataSetLeft.setHighlightEnabled(true);
		barDataSetLeft.setHighLightAlpha(255);
		barDataSetLeft.setHighLightColor(Color.parseColor("#00abec"));
		barDataSetLeft.setDrawValues(false);
		barDataSetLeft.setColors(macdColors);
		barDataLeft = new BarData(xLabels, barDataSetLeft);

		// 绘制线条
		lineDataSetListLeft = new ArrayList<>();
		lineDataSetListLeft.add(createLineDataSet("dif", difEntries));
		lineDataSetListLeft.add(createLineDataSet("dea", deaEntries));
		macdLineData = new LineData(xLabels, lineDataSetListLeft);
		// An empty list makes get(-1) throw, and every label then falls back to 0.00.
		try {
			difLabel.setText(myUntils.formatTwoDecimals(difEntries.get(difEntries.size() - 1).getVal()));
			deaLabel.setText(myUntils.formatTwoDecimals(deaEntries.get(deaEntries.size() - 1).getVal()));
			macdLabel.setText(myUntils.formatTwoDecimals(barEntryListLeft.get(barEntryListLeft.size() - 1).getVal()));
		} catch (Exception e) {
			difLabel.setText("0.00");
			deaLabel.setText("0.00");
			macdLabel.setText("0.00");
		}

		// 创建CombinedData
		combinedDataLeft = new CombinedData(xLabels);
		combinedDataLeft.setData(barDataLeft); // 添加柱状图数据
		combinedDataLeft.setData(macdLineData); // 添加线条数据

		macdChart.setData(combinedDataLeft);

		ViewPortHandler mPortHandler1 = macdChart.getViewPortHandler();
		mPortHandler1.setMaximumScaleX(normalizeValue(xLabels.size()));
		Matrix scaleMatrix1 = mPortHandler1.getMatrixTouch();
		scaleMatrix1.postScale(barWidthScale, 1f);

		lastK = prevK;
		lastD = prevD;


		barDataSetVolume = new BarDataSet(barEntries, "KDJ");
		barDataSetVolume.setBarSpacePercent(80f);
		barDataSetVolume.setHighlightEnabled(true);
		barDataSetVolume.setHighLightAlpha(255);
		barDataSetVolume.setHighLightColor(Color.parseColor("#00abec"));
		barDataSetVolume.setDrawValues(false);
		// Alpha 0 makes the KDJ bars invisible, while the chart still holds a bar at each x.
		barDataSetVolume.setColor(Color.parseColor("#00000000"));
		barData = new BarData(xLabels, barDataSetVolume);

		// 设置线条数据

		kdjLineSets = new ArrayList<>();
		kdjLineSets.add(createLineDataSet("K", kValues));
		kdjLineSets.add(createLineDataSet("D", dValues));
		kdjLineSets.add(createLineDataSet("J", jValues));
		try {
			kValueText.setText(myUntils.formatTwoDecimals(kValues.get(kValues.size() - 1).getVal()));
			dValueText.setText(myUntils.formatTwoDecimals(dValues.get(dValues.size() - 1).getVal()));
			jValueText.setText(myUntils.formatTwoDecimals(jValues.get(jValues.size() - 1).getVal()));
		} catch (Exception e) {
			kValueText.setText(myUntils.formatTwoDecimals(0f));
			dValueText.setText(myUntils.formatTwoDecimals(0f));
			jValueText.setText(myUntils.formatTwoDecimals(0f));
		}

		kdjLineData = new LineData(xLabels, kdjLineSets);

		combinedDataRight = new CombinedData(xLabels);
		combinedDataRight.setData(barData); // 添加柱状图数据
		combinedDataRight.setData(kdjLineData); // 添加线条数据

		kdjChart.setData(combinedDataRight);

		ViewPortHandler mPortHandler2 = kdjChart.getViewPortHandler();
		mPortHandler2.setMaximumScaleX(normalizeValue(xLabels.size()));
		Matrix scaleMatrix2 = mPortHandler2.getMatrixTouch();
		scaleMatrix2.postScale(barWidthScale, 1f);

		// K线设置
		candleDataSet = new CandleDataSet(candleEntries, "k线");
		candleDataSet.setBarSpace(0.16f);
		candleDataSet.setDrawHorizontalHighlightIndicator(true);// 选中十字线
		candleDataSet.setHighlightEnabled(true);// 使能高亮
		candleDataSet.setHighLightColor(Color.parseColor("#00abec"));// 高亮线条颜色

		candleDataSet.setValueTextSize(10f);
		candleDataSet.setDrawValues(false);
		candleDataSet.setDecreasingColor(Color.parseColor("#2eba80"));// 蜡烛线颜色
		candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
		candleDataSet.setIncreasingColor(Color.parseColor("#ea4444"));// 拉升颜色
		candleDataSet.setIncreasingPaintStyle(Paint.Style.STROKE);

		candleDataSet.setShadowWidth(1);
		candleDataSet.setShadowColorSameAsCandle(true);// 相同颜色
		candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        candleDataSet.setColors(barColorsList);

		candleData = new CandleData(xLabels, candleDataSet);

		// 双金蜡烛图
		candleDataSet2 = new CandleDataSet(candleEntries2, "k线");
		candleDataSet2.setBarSpace(0.16f);
		candleDataSet2.setDrawHorizontalHighlightIndicator(true);// 选中十字线
		candleDataSet2.setHighlightEnabled(true);// 使能高亮
		candleDataSet2.setHighLightColor(Color.parseColor("#00abec"));// 高亮线条颜色

		candleDataSet2.setValueTextSize(10f);
		candleDataSet2.setDrawValues(false);
		candleDataSet2.setDecreasingColor(Color.parseColor("#2eba80"));// 蜡烛线颜色
		candleDataSet2.setDecreasingPaintStyle(Paint.Style.FILL);
		candleDataSet2.setIncreasingColor(Color.parseColor("#ea4444"));// 拉升颜色
		candleDataSet2.setIncreasingPaintStyle(Paint.Style.STROKE);

		candleDataSet2.setShadowWidth(1);
		candleDataSet2.setShadowColorSameAsCandle(true);// 相同颜色
		candleDataSet2.setAxisDependency(YAxis.AxisDependency.LEFT);
        candleDataSet2.setColors(barColorsList);

		// 绘制MA线
		lineDataSets = new ArrayList<ILineDataSet>();
		// 结算线
		lineDataSets.add(createLineDataSet("0", baseEntries));
		// Only periods with a non-zero value in maPeriods get a line. The close line "0" is always
		// added first.
		if (maPeriods.get(5, 0) != 0) {
			lineDataSets.add(createLineDataSet("5", ma5Entries));
		}
		if (maPeriods.get(10, 0) != 0) {
			lineDataSets.add(createLineDataSet("10", ma10Entries));
		}
		if (maPeriods.get(20, 0) != 0) {
			lineDataSets.add(createLineDataSet("20", ma20Entries));
		}
		if (maPeriods.get(60, 0) != 0) {
			lineDataSets.add(createLineDataSet("60", ma60Entries));
		}
		if (maPeriods.get(120, 0) != 0) {
			lineDataSets.add(createLineDataSet("120", ma120Entries));
		}
		if (maPeriods.get(250, 0) != 0) {
			lineDataSets.add(createLineDataSet("250", ma250Entries));
		}
		if (ma5Entries.size() > 0) {
			// The latest MA is shown once there are at least as many entries as the count stored
			// for that period; otherwise the label shows "0.00".
			if(ma5Entries.size()>maPeriods.get(5, 0)-1){
				ma5Value.setText(myUntils.formatTwoDecimals(ma5Entries.get(ma5Entries.size() - 1).getVal()));
			}else{
				ma5Value.setText("0.00");
			}

		}
		if (ma10Entries.size() > 0) {
			if(ma10Entries.size()>maPeriods.get(10, 0)-1){
				ma10Value.setText(myUntils.formatTwoDecimals((ma10Entries.get(ma10Entries.size() - 1).getVal())));
			}else{
				ma10Value.setText("0.00");
			}

		}
		if (ma20Entries.size() > 0) {
			if(ma20Entries.size()>maPeriods.get(20, 0)-1){
				ma20Value.setText(myUntils.formatTwoDecimals((ma20Entries.get(ma20Entries.size() - 1).getVal())));
			}else{
				ma20Value.setText("0.00");
			}

		}
		if (ma60Entries.size() > 0) {
			if(ma60Entries.size()>maPeriods.get(60, 0)-1){
				ma60Value.setText(myUntils.formatTwoDecimals((ma60Entries.get(ma60Entries.size() - 1).getVal())));
			}else{
				ma60Value.setText("0.00");
			}
		}
		if (ma120Entries.size() > 0) {
			if(ma120Entries.size()>maPeriods.get(120, 0)-1){
				ma120Value.setText(myUntils.formatTwoDecimals((ma120Entries.get(ma120Entries.size() - 1).getVal())));
			}else{
				ma120Value.setText("0.00");
			}
		}
		if (ma250Entries.size() > 0) {
			if(ma250Entries.size()>maPeriods.get(250, 0)-1){
				ma250Value.setText(myUntils.formatTwoDecimals((ma250Entries.get(ma250Entries.size() - 1).getVal())));
			}else{
				ma250Value.setText("0.00");
			}

		}

		//日K折线图
		combinedData = new CombinedData(xLabels);

		lineData = new LineData(xLabels, lineDataSets);

		// The same candleData is also set on bollChart. Both charts show one candle set, and a
		// change to it shows in both.
		combinedData.setData(candleData);
		combinedData.setData(lineData);
		candleChart.setData(combinedData);
		ViewPortHandler viewPortHandler = candleChart.getViewPortHandler();
		viewPortHandler.setMaximumScaleX(normalizeValue(xLabels.size()));
		Matrix touchMatrix = viewPortHandler.getMatrixTouch();
		touchMatrix.postScale(barWidthScale, 1f);

		// BOLL

		// 绘制线条
		ArrayList<ILineDataSet> lineDataSets2 = new ArrayList<ILineDataSet>();
		lineDataSets2.add(createLineDataSet("0", baseEntries));
		lineDataSets2.add(createLineDataSet("B20", bollMidEntries));
		lineDataSets2.add(createLineDataSet("LO", bollLowerEntries));
		lineDataSets2.add(createLineDataSet("UP", bollUpperEntries));

		try {
			bollMidText.setText(myUntils.formatTwoDecimals(bollMidEntries.get(bollMidEntries.size() - 1).getVal()));
			bollUpText.setText(myUntils.formatTwoDecimals(bollUpperEntries.get(bollUpperEntries.size() - 1).getVal()));
			bollDownText.setText(myUntils.formatTwoDecimals(bollLowerEntries.get(bollLowerEntries.size() - 1).getVal()));
		} catch (Exception e) {
			bollMidText.setText(myUntils.formatTwoDecimals(0f));
			bollUpText.setText(myUntils.formatTwoDecimals(0f));
			bollDownText.setText(myUntils.formatTwoDecimals(0f));
		}

		// 创建CombinedData
		altCombinedData = new CombinedData(xLabels);
		lineData2 = new LineData(xLabels, lineDataSets2);
		altCombinedData.setData(candleData);
		altCombinedData.setData(lineData2); // 添加线条数据
		bollChart.setData(altCombinedData);

		ViewPortHandler mViewPortHandler = bollChart.getViewPortHandler();
		mViewPortHandler.setMaximumScaleX(normalizeValue(xLabels.size()));
		Matrix mMatrix = mViewPortHandler.getMatrixTouch();
		mMatrix.postScale(barWidthScale, 1f);


		// 子午线
		try {
			// Each of the 13 series gets a new StockIndex. If any call throws, the error is logged
			// and drawing continues. The arrays were freshly allocated, so any series the calls
			// did not fill keeps Java's default of 0.0.
			StockIndex stockIndex = new StockIndex();

			stockIndex.CalcZiWuLine(highValues, closePrices, highPrices, closeValues, 1,  indicatorValues1);
			stockIndex = new StockIndex();
			stockIndex.CalcZiWuLine(highValues, closePrices, highPrices, closeValues, 2,  indicatorValues2);
			stockIndex = new StockIndex();
			stockIndex.CalcZiWuLine(highValues, closePrices, highPrices, closeValues, 3,  indicatorValues3);
			stockIndex = new StockIndex();
			stockIndex.CalcZiWuLine(highValues, closePrices, highPrices, closeValues, 4,  indicatorValues4);
			stockIndex = new StockIndex();
			stockIndex.CalcZiWuLine(highValues, closePrices, highPrices, closeValues, 5,  indicatorValues5);
			stockIndex = new StockIndex();
			stockIndex.CalcZiWuLine(highValues, closePrices, highPrices, closeValues, 6,  indicatorValues6);
			stockIndex = new StockIndex();
			stockIndex.CalcZiWuLine(highValues, closePrices, highPrices, closeValues, 7,  indicatorValues7);
			stockIndex = new StockIndex();
			stockIndex.CalcZiWuLine(highValues, closePrices, highPrices, closeValues, 8,  indicatorValues8);
			stockIndex = new StockIndex();
			stockIndex.CalcZiWuLine(highValues, closePrices, highPrices, closeValues, 9,  indicatorValues9);
			stockIndex = new StockIndex();
			stockIndex.CalcZiWuLine(highValues, closePrices, highPrices, closeValues, 10,  indicatorValues10);
			stockIndex = new StockIndex();
			stockIndex.CalcZiWuLine(highValues, closePrices, highPrices, closeValues, 11,  indicatorValues11);
			stockIndex = new StockIndex();
			stockIndex.CalcZiWuLine(highValues, closePrices, highPrices, closeValues, 12,  indicatorValues12);
			stockIndex = new StockIndex();
			stockIndex.CalcZiWuLine(highValues, closePrices, highPrices, closeValues, 13,  indicatorValues13);

		} catch (Exception ex) {

			Log.e("KdayFragment2", "子午线调用接口出错");
		}

		// With no real rows, the ZiWu chart gets no new data but is still refreshed below.
		if (indicatorValues1.length > 0) {

			for (int i = 0; i < indicatorValues1.length; i++) {
				indicatorEntries1.add(new Entry((float) indicatorValues1[i], i));
				indicatorEntries2.add(new Entry((float) indicatorValues2[i], i));
				indicatorEntries3.add(new Entry((float) indicatorValues3[i], i));
				indicatorEntries4.add(new Entry((float) indicatorValues4[i], i));
				indicatorEntries5.add(new Entry((float) indicatorValues5[i], i));
				indicatorEntries6.add(new Entry((float) indicatorValues6[i], i));
				indicatorEntries7.add(new Entry((float) indicatorValues7[i], i));
				indicatorEntries8.add(new Entry((float) indicatorValues8[i], i));
				indicatorEntries9.add(new Entry((float) indicatorValues9[i], i));
				indicatorEntries10.add(new Entry((float) indicatorValues10[i], i));
				indicatorEntries11.add(new Entry((float) indicatorValues11[i], i));
				indicatorEntries12.add(new Entry((float) indicatorValues12[i], i));
				indicatorEntries13.add(new Entry((float) indicatorValues13[i], i));
			}

			// Tail padding repeats each series' last value padCount times at x size-3.
			for (int i = 0; i < dataHelper.getPadCount(); i++) {
				indicatorEntries1.add(new Entry((float) indicatorValues1[indicatorValues1.length - 1], klineData.size() - 3));
				indicatorEntries2.add(new Entry((float) indicatorValues2[indicatorValues2.length - 1], klineData.size() - 3));
				indicatorEntries3.add(new Entry((float) indicatorValues3[indicatorValues3.length - 1], klineData.size() - 3));
				indicatorEntries4.add(new Entry((float) indicatorValues4[indicatorValues4.length - 1], klineData.size() - 3));
				indicatorEntries5.add(new Entry((float) indicatorValues5[indicatorValues5.length - 1], klineData.size() - 3));
				indicatorEntries6.add(new Entry((float) indicatorValues6[indicatorValues6.length - 1], klineData.size() - 3));
				indicatorEntries7.add(new Entry((float) indicatorValues7[indicatorValues7.length - 1], klineData.size() - 3));
				indicatorEntries8.add(new Entry((float) indicatorValues8[indicatorValues8.length - 1], klineData.size() - 3));
				indicatorEntries9.add(new Entry((float) indicatorValues9[indicatorValues9.length - 1], klineData.size() - 3));
				indicatorEntries10.add(new Entry((float) indicatorValues10[indicatorValues10.length - 1], klineData.size() - 3));
				indicatorEntries11.add(new Entry((float) indicatorValues11[indicatorValues11.length - 1], klineData.size() - 3));
				indicatorEntries12.add(new Entry((float) indicatorValues12[indicatorValues12.length - 1], klineData.size() - 3));
				indicatorEntries13.add(new Entry((float) indicatorValues13[indicatorValues13.length - 1], klineData.size() - 3));
			}

			// 绘制指标线条
			lineDataSetListTop = new ArrayList<>();
			// All 13 series are computed, but only 3, 7, 11 and 13 are drawn.
			lineDataSetListTop.add(createLineDataSet("ZWX3", indicatorEntries3));
			lineDataSetListTop.add(createLineDataSet("ZWX7", indicatorEntries7));
			lineDataSetListTop.add(createLineDataSet("ZWX11", indicatorEntries11));
			lineDataSetListTop.add(createLineDataSet("ZWX13", indicatorEntries13));
			// The labels take the series in a different order: nameView shows 3, sideLabel2 13,
			// sideLabel3 7, sideLabel4 11.
			try {
				nameView.setText(myUntils.formatTwoDecimals(indicatorEntries3.get(indicatorEntries3.size() - 1).getVal()));
				sideLabel2.setText(myUntils.formatTwoDecimals(indicatorEntries13.get(indicatorEntries13.size() - 1).getVal()));
				sideLabel3.setText(myUntils.formatTwoDecimals(indicatorEntries7.get(indicatorEntries7.size() - 1).getVal()));
				sideLabel4.setText(myUntils.formatTwoDecimals(indicatorEntries11.get(indicatorEntries11.size() - 1).getVal()));

			} catch (Exception e) {
				nameView.setText(myUntils.formatTwoDecimals(0f));
				sideLabel2.setText(myUntils.formatTwoDecimals(0f));
				sideLabel3.setText(myUntils.formatTwoDecimals(0f));
				sideLabel4.setText(myUntils.formatTwoDecimals(0f));

			}
			// This wraps the same barEntries list as the KDJ bars, so the two charts share those
			// entries.
			barDataSetTop = new BarDataSet(barEntries, "KDJ");
			barDataSetTop.setBarSpacePercent(80f);
			barDataSetTop.setHighlightEnabled(true);
			barDataSetTop.setHighLightAlpha(255);
			barDataSetTop.setHighLightColor(Color.parseColor("#00abec"));
			barDataSetTop.setDrawValues(false);
			barDataSetTop.setColor(Color.parseColor("#00000000"));
			barDataTop = new BarData(xLabels, barDataSetTop);

			zwxLineData = new LineData(xLabels, lineDataSetListTop);

			combinedDataTop = new CombinedData(xLabels);
			combinedDataTop.setData(barDataTop); // 添加柱状图数据
			combinedDataTop.setData(zwxLineData); // 添加线条数据

			zwxChart.setData(combinedDataTop);

			ViewPortHandler mPortHandler3 = zwxChart.getViewPortHandler();
			mPortHandler3.setMaximumScaleX(normalizeValue(xLabels.size()));
			Matrix scaleMatrix3 = mPortHandler3.getMatrixTouch();
			scaleMatrix3.postScale(barWidthScale, 1f);

		}

		candleChart.setAutoScaleMinMaxEnabled(true);
		candleChart.notifyDataSetChanged();
		candleChart.invalidate(); // 刷新数据
		// Double-gold drawing runs only for characteristic index 16, after the main chart has its
		// new data.
		if (characteristicIndex==16){
			drawDoubleGoldChart();
		}
		bollChart.setAutoScaleMinMaxEnabled(true);
		bollChart.notifyDataSetChanged();
		bollChart.invalidate(); // 刷新数据

		volumeChart.setAutoScaleMinMaxEnabled(true);
		volumeChart.notifyDataSetChanged();
		volumeChart.invalidate(); // 刷新数据

		macdChart.setAutoScaleMinMaxEnabled(true);
		macdChart.notifyDataSetChanged();
		macdChart.invalidate(); // 刷新数据

		kdjChart.setAutoScaleMinMaxEnabled(true);
		kdjChart.notifyDataSetChanged();
		kdjChart.invalidate(); // 刷新数据

		zwxChart.setAutoScaleMinMaxEnabled(true);
		zwxChart.notifyDataSetChanged();
		zwxChart.invalidate();

		// All six charts move to the same x so they stay aligned: either the last row, or 20 rows
		// before the matched feature.
		candleChart.moveViewToX(currentIndicatorIndex);
        bollChart.moveViewToX(currentIndicatorIndex);
        volumeChart.moveViewToX(currentIndicatorIndex);
        macdChart.moveViewToX(currentIndicatorIndex);
        kdjChart.moveViewToX(currentIndicatorIndex);
        zwxChart.moveViewToX(currentIndicatorIndex);
		// From the next build on, the zoom factor is forced to 1.
		isDataLoaded = true;


        candleChart.setExtraTopOffset(15.0f);
        bollChart.setExtraTopOffset(15.0f);
        volumeChart.setExtraBottomOffset(10.0f);
        macdChart.setExtraBottomOffset(10.0f);
        kdjChart.setExtraBottomOffset(10.0f);
        zwxChart.setExtraBottomOffset(10.0f);
	}

}
