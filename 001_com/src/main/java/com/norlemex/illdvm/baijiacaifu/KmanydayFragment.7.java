package com.norlemex.illdvm.baijiacaifu;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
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
 * Fragment with linked K-line charts: candles, Bollinger, volume, MACD, KDJ and ZiWu lines, all
 * scaled and scrolled together.
 */
public class KmanydayFragment extends BaseFragment implements View.OnClickListener {
	private TextView ma250Text;
	private List<Integer> sell3Flags;
	private YAxis ziWuAxis;
	private List<Integer> ma5Colors;
	private List<Integer> buyPositionFlags;
	private BarDataSet ziWuBarDataSet;
	private List<Integer> ma10Colors;
	private List<Integer> sellPositionFlags;
	private ArrayList<BarEntry> ziWuBarEntries;
	private List<Integer> ma20Colors;
	private List<Integer> doubleGoldSignalList;
	private BarData ziWuBarData;
	private List<Integer> ma60Colors;
	private ArrayList<ILineDataSet> ziWuLineSets;
	private List<Integer> ma120Colors;
	private BarChart volumeChart;
	private LineData ziWuLineData;
	private List<Integer> ma250Colors;
	private ArrayList<Entry> ziWu1Entries;
	private YAxis volumeAxis;
	private ArrayList<Entry> ziWu2Entries;
	private BarDataSet volumeDataSet;
	private ArrayList<Entry> ziWu3Entries;
	private List<Integer> volumeColors;
	private ArrayList<Entry> ziWu4Entries;
	private ArrayList<BarEntry> volumeEntries;
	private ArrayList<Entry> ziWu5Entries;
	private BarData volumeData;
	private ArrayList<Entry> ziWu6Entries;
	private List<CharacteristicIndexModel> characteristicModels;
	private CombinedChart macdChart;
	private ArrayList<Entry> ziWu7Entries;
	private int lastVisibleIndex;
	private CombinedData macdCombinedData;
	private ArrayList<Entry> ziWu8Entries;
	private ArrayList<Entry> ziWu9Entries;
	private YAxis macdAxis;
	private ArrayList<Entry> ziWu10Entries;
	private BarDataSet macdBarDataSet;
	private ArrayList<Entry> ziWu11Entries;
	private List<Integer> macdColors;
	private ArrayList<Entry> ziWu12Entries;
	private ArrayList<BarEntry> macdEntries;
	private ArrayList<Entry> ziWu13Entries;
	List<TextView> labelTextViews;
	private TextView bollMidText;
	private BarData macdBarData;
	private double[] openPrices;
	List<TextView> valueTextViews;
	private TextView bollUpText;
	private double[] closePrices;
	private TextView bollLowText;
	private double[] highPrices;
	private int currentIndex;
	private ArrayList<Entry> closeEntries;
	private double[] lowPrices;
	private DataHelper dataHelper;
	private CombinedChart candleChart;
	private ArrayList<Entry> ma5Entries;
	private ArrayList<ILineDataSet> macdLineSets;
	private double[] ziWu1Values;
	private ArrayList<KLineBean> klineList;
	private XAxis xAxis;
	private ArrayList<Entry> ma10Entries;
	private LineData macdLineData;
	private double[] ziWu2Values;
	private YAxis candleAxis;
	private ArrayList<Entry> ma20Entries;
	private ArrayList<Entry> macdDifEntries;
	private double[] ziWu3Values;
	private ArrayList<CandleEntry> candleEntries;
	private ArrayList<Entry> ma60Entries;
	private ArrayList<Entry> macdDeaEntries;
	private double[] ziWu4Values;
	private ArrayList<ILineDataSet> candleLineSets;
	private ArrayList<Entry> ma120Entries;
	private TextView difText;
	private double[] ziWu5Values;
	private CandleData candleData;
	private ArrayList<Entry> ma250Entries;
	private TextView deaText;
	private double[] ziWu6Values;
	private CombinedData candleCombinedData;
	private ArrayList<Entry> bollMidEntries;
	private TextView macdText;
	private double[] ziWu7Values;
	private LineData candleLineData;
	private ArrayList<Entry> ema6Entries;
	private CombinedChart kdjChart;
	private double[] ziWu8Values;
	private CandleDataSet candleDataSet;
	private ArrayList<Entry> ema18Entries;
	private CombinedData kdjCombinedData;
	private double[] ziWu9Values;
	private List<Integer> candleColors;
	private ArrayList<Entry> ema108Entries;
	private double[] ziWu10Values;
	private ArrayList<CandleEntry> stickLineEntries;
	private YAxis kdjAxis;
	private double[] ziWu11Values;
	private CombinedChart bollChart;
	private CandleDataSet stickLineDataSet;
	private BarDataSet kdjBarDataSet;
	private double[] ziWu12Values;
	private TextView statusText;
	private ArrayList<BarEntry> kdjBarEntries;
	private double[] ziWu13Values;
	private YAxis bollAxis;
	private ArrayList<Entry> ma5Line;
	private BarData kdjBarData;
	private TextView ziWu3Text;
	private LineData bollLineData;
	private ArrayList<Entry> ma10Line;
	private ArrayList<ILineDataSet> kdjLineSets;
	private TextView ziWu13Text;
	private ArrayList<Entry> bollUpperEntries;
	private ArrayList<Entry> ema12Entries;
	private LineData kdjLineData;
	private TextView ziWu7Text;
	private ArrayList<Entry> bollLowerEntries;
	private ArrayList<Entry> ema26Entries;
	private TextView ziWu11Text;
	private CombinedData bollCombinedData;
	private ArrayList<Entry> diffEntries;
	private ArrayList<Entry> deaSmoothEntries;
	private ArrayList<String> xLabels;
	private List<Entry> highestHighList;
	private ArrayList<Entry> kEntries;
	private List<Entry> lowestLowList;
	private ArrayList<Entry> dEntries;
	private TextView priceText;
	private List<Entry> rsvEntries;
	private ArrayList<Entry> jEntries;
	private List<Entry> kLine;
	private List<Entry> dLine;
	private TextView kText;
	private TextView ma5Text;
	private List<Integer> buy1Flags;
	private TextView dText;
	private TextView ma10Text;
	private List<Integer> buy2Flags;
	private TextView jText;
	private TextView ma20Text;
	private List<Integer> buy3Flags;
	private CombinedChart ziWuChart;
	private TextView ma60Text;
	private List<Integer> sell1Flags;
	private CombinedData ziWuCombinedData;
	private TextView ma120Text;
	private List<Integer> sell2Flags;
	private boolean hasScaled = false;
	private float scaleFactor = 2.0F;
	private int indexType = 0;
	/**
	 * Keyed by period. A value of 0 hides that line; a nonzero value is also the entry count its
	 * label needs.
	 */
	private SparseArray<Integer> maPeriodSettings = new SparseArray<>();
	/**
	 * "2" when the last real row gives a buy signal, "1" for a sell signal, "0" until either
	 * happens.
	 */
	String defaultCode = "0";
	float deaValue = 0.0F;
	float emaFast = 0.0F;
	float emaSlow = 0.0F;

	/**
	 * Rebuilds all six charts from klineBeans. Rows from size - padCount on are pad rows that
	 * repeat the last real values, and the last two rows are drawn at x = size - 3. klineList must
	 * hold the same rows, since several indicators read prices from it by the same index.
	 */
	private void populateCharts(ArrayList<KLineBean> klineBeans, int type) {
		// Both indexes start at the last row; an empty list makes them -1.
		lastVisibleIndex = klineBeans.size() - 1;
		currentIndex = klineBeans.size() - 1;
		// About 65 rows stay visible, since scaleFactor = ceil(size / 65). For example, 130 rows
		// give 2 and 131 rows give 3. The int result is widened to float.
		if (klineBeans.size() % 65 != 0) {
			scaleFactor = klineBeans.size() / 65 + 1;
		} else {
			scaleFactor = klineBeans.size() / 65;
		}
		// Running state is reset on every load so a reload starts its smoothing from zero.
		maxScaleY = 50.0F;
		chartWidth = 50.0F;
		chartOffset = 0.0F;
		chartLimit = 100000.0F;
		kValue = 0.0F;
		dValue = 0.0F;
		jValue = 0.0F;
		deaValue = 0.0F;
		emaFast = 0.0F;
		emaSlow = 0.0F;
		// The volume axis divisor is 10^count: 100 by default, 10^6 for 万手 and 10^10 for 亿手.
		String unit = myYAxisValue.getUnitByValue(dataHelper.getMaxHigh());
		int count = 2;
		if ("万手".equals(unit)) {
			count = 6;
		} else if ("亿手".equals(unit)) {
			count = 10;
		}
		xLabels = new ArrayList<>();
		volumeAxis.setValueFormatter(new VolFormatter((float) Math.pow(10.0, count), 1, 1));
		volumeColors = new ArrayList<>();
		volumeEntries = new ArrayList<>();
		candleAxis.setValueFormatter(new CandleVolFormatter());
		bollAxis.setValueFormatter(new CandleVolFormatter());
		bollUpperEntries = new ArrayList<>();
		bollLowerEntries = new ArrayList<>();
		macdEntries = new ArrayList<>();
		macdColors = new ArrayList<>();
		macdDifEntries = new ArrayList<>();
		macdDeaEntries = new ArrayList<>();
		macdAxis.setValueFormatter(new MACDVolFormatter());
		kdjBarEntries = new ArrayList<>();
		kEntries = new ArrayList<>();
		dEntries = new ArrayList<>();
		jEntries = new ArrayList<>();
		kdjAxis.setValueFormatter(new MACDVolFormatter());
		ziWuBarEntries = new ArrayList<>();
		ziWu1Entries = new ArrayList<>();
		ziWu2Entries = new ArrayList<>();
		ziWu3Entries = new ArrayList<>();
		ziWu4Entries = new ArrayList<>();
		ziWu5Entries = new ArrayList<>();
		ziWu6Entries = new ArrayList<>();
		ziWu7Entries = new ArrayList<>();
		ziWu8Entries = new ArrayList<>();
		ziWu9Entries = new ArrayList<>();
		ziWu10Entries = new ArrayList<>();
		ziWu11Entries = new ArrayList<>();
		ziWu12Entries = new ArrayList<>();
		ziWu13Entries = new ArrayList<>();
		ziWuAxis.setValueFormatter(new MACDVolFormatter());
		// Sized to real rows only. The arrays are filled below for i <= size - 3, then passed to
		// StockIndex.CalcZiWuLine; the ziWu*Values arrays are read afterwards as its output.
		openPrices = new double[klineBeans.size() - dataHelper.getPadCount()];
		closePrices = new double[klineBeans.size() - dataHelper.getPadCount()];
		highPrices = new double[klineBeans.size() - dataHelper.getPadCount()];
		lowPrices = new double[klineBeans.size() - dataHelper.getPadCount()];
		ziWu1Values = new double[klineBeans.size() - dataHelper.getPadCount()];
		ziWu2Values = new double[klineBeans.size() - dataHelper.getPadCount()];
		ziWu3Values = new double[klineBeans.size() - dataHelper.getPadCount()];
		ziWu4Values = new double[klineBeans.size() - dataHelper.getPadCount()];
		ziWu5Values = new double[klineBeans.size() - dataHelper.getPadCount()];
		ziWu6Values = new double[klineBeans.size() - dataHelper.getPadCount()];
		ziWu7Values = new double[klineBeans.size() - dataHelper.getPadCount()];
		ziWu8Values = new double[klineBeans.size() - dataHelper.getPadCount()];
		ziWu9Values = new double[klineBeans.size() - dataHelper.getPadCount()];
		ziWu10Values = new double[klineBeans.size() - dataHelper.getPadCount()];
		ziWu11Values = new double[klineBeans.size() - dataHelper.getPadCount()];
		ziWu12Values = new double[klineBeans.size() - dataHelper.getPadCount()];
		ziWu13Values = new double[klineBeans.size() - dataHelper.getPadCount()];
		candleColors = new ArrayList<>();
		candleEntries = new ArrayList<>();
		closeEntries = new ArrayList<>();
		ma5Entries = new ArrayList<>();
		ma10Entries = new ArrayList<>();
		ma20Entries = new ArrayList<>();
		ma60Entries = new ArrayList<>();
		ma120Entries = new ArrayList<>();
		ma250Entries = new ArrayList<>();
		bollMidEntries = new ArrayList<>();
		ma5Colors = new ArrayList<>();
		ma10Colors = new ArrayList<>();
		ma20Colors = new ArrayList<>();
		ma60Colors = new ArrayList<>();
		ma120Colors = new ArrayList<>();
		ma250Colors = new ArrayList<>();
		ema6Entries = new ArrayList<>();
		ema18Entries = new ArrayList<>();
		ema108Entries = new ArrayList<>();
		stickLineEntries = new ArrayList<>();
		ma5Line = new ArrayList<>();
		ma10Line = new ArrayList<>();
		ema12Entries = new ArrayList<>();
		ema26Entries = new ArrayList<>();
		diffEntries = new ArrayList<>();
		deaSmoothEntries = new ArrayList<>();
		highestHighList = new ArrayList<>();
		lowestLowList = new ArrayList<>();
		rsvEntries = new ArrayList<>();
		kLine = new ArrayList<>();
		dLine = new ArrayList<>();
		buy1Flags = new ArrayList<>();
		buy2Flags = new ArrayList<>();
		buy3Flags = new ArrayList<>();
		sell1Flags = new ArrayList<>();
		sell2Flags = new ArrayList<>();
		sell3Flags = new ArrayList<>();
		buyPositionFlags = new ArrayList<>();
		sellPositionFlags = new ArrayList<>();
		doubleGoldSignalList = new ArrayList<>();
		for (int i = 0; i < klineBeans.size(); i++) {
			xLabels.add(klineBeans.get(i).getDate());
			// the last placeholder rows are drawn at the position of the last real row
			if (i > klineBeans.size() - 3) {
				volumeEntries.add(new BarEntry(klineBeans.get(i).getVolume(), klineBeans.size() - 3));
			} else {
				volumeEntries.add(new BarEntry(klineBeans.get(i).getVolume(), i));
			}
			// A falling bar is green #2eba80 and a rising bar red #ea4444. When open equals close,
			// the colour follows open against the previous close. An unchanged price keeps the
			// previous colour, and a flat first row is red. Both lists get exactly one colour per
			// row.
			if (klineBeans.get(i).getOpen() > klineBeans.get(i).getClose()) {
				volumeColors.add(Color.parseColor("#2eba80"));
				candleColors.add(Color.parseColor("#2eba80"));
			} else if (klineBeans.get(i).getOpen() < klineBeans.get(i).getClose()) {
				volumeColors.add(Color.parseColor("#ea4444"));
				candleColors.add(Color.parseColor("#ea4444"));
			} else if (i > 0) {
				float open = klineBeans.get(i).getOpen();
				if (open > klineBeans.get(i - 1).getClose()) {
					candleColors.add(Color.parseColor("#ea4444"));
					volumeColors.add(Color.parseColor("#ea4444"));
				} else if (klineBeans.get(i).getOpen() < klineBeans.get(i - 1).getClose()) {
					candleColors.add(Color.parseColor("#2eba80"));
					volumeColors.add(Color.parseColor("#2eba80"));
				} else {
					candleColors.add(candleColors.get(candleColors.size() - 1));
					volumeColors.add(volumeColors.get(volumeColors.size() - 1));
				}
			} else {
				candleColors.add(Color.parseColor("#ea4444"));
				volumeColors.add(Color.parseColor("#ea4444"));
			}
			// Precondition: at least three rows. The last two rows copy the previous MACD values.
			// With fewer rows the first row lands here while the lists are still empty, and
			// get(-1) throws IndexOutOfBoundsException.
			if (i > klineBeans.size() - 3) {
				macdEntries.add(new BarEntry(macdEntries.get(macdEntries.size() - 1).getVal(), klineBeans.size() - 3));
				macdDifEntries.add(new Entry(macdDifEntries.get(macdDifEntries.size() - 1).getVal(), klineBeans.size() - 3));
				macdDeaEntries.add(new Entry(macdDeaEntries.get(macdDeaEntries.size() - 1).getVal(), klineBeans.size() - 3));
			} else {
				macdEntries.add(new BarEntry(calcMacd(klineBeans.get(i).getClose(), i), i));
			}
			if (i > klineBeans.size() - 3) {
				kEntries.add(new Entry(kEntries.get(kEntries.size() - 1).getVal(), klineBeans.size() - 3));
				dEntries.add(new Entry(dEntries.get(dEntries.size() - 1).getVal(), klineBeans.size() - 3));
				jEntries.add(new Entry(jEntries.get(jEntries.size() - 1).getVal(), klineBeans.size() - 3));
				// KDJ bars are a constant 5 and drawn fully transparent, so each row gets a bar
				// entry that is not visible.
				kdjBarEntries.add(new BarEntry(5.0F, klineBeans.size() - 3));
			} else {
				addKdjEntry(klineBeans.get(i).getClose(), i);
				kdjBarEntries.add(new BarEntry(5.0F, i));
			}
			myEntryData highEntry = new myEntryData();
			myEntryData myEntryDataSTICKLINE = new myEntryData();
			// Integer.parseInt throws NumberFormatException on a non-numeric remark, and likewise
			// on the amount and price texts below. That aborts the whole load.
			int isLD = Integer.parseInt(klineBeans.get(i).getRemark());
			// without the view right the LD mark of the last five rows is hidden
			if (isAdded() && !((KLineMainActivity) getActivity()).isLd()
					&& "0".equals(BaseFragment.sharedPreferences.getString("is_view", "0")) && i > klineBeans.size() - 1 - 5) {
				isLD = 0;
			}
			highEntry.setZhong(klineBeans.get(i).getAliasCode2() + klineBeans.get(i).getPeriodName() + klineBeans.get(i).getDayOfWeek() + "0");
			highEntry.setDuan(klineBeans.get(i).getTitleText() + klineBeans.get(i).getPinyin() + klineBeans.get(i).getAlias() + "0");
			highEntry.setRedH(klineBeans.get(i).getSubtitle().equals("1") ? 1 : 0);
			highEntry.setRedL(klineBeans.get(i).getSubtitle().equals("2") ? 1 : 0);
			highEntry.setYu(Integer.parseInt(klineBeans.get(i).getAmountText()));
			highEntry.setLD(isLD);
			highEntry.setBzt(Integer.parseInt(klineBeans.get(i).getPriceText()));
			highEntry.setTwinkleID("");
			highEntry.setVirtualLimitUpK("0");
			highEntry.setVirtualLimitUpDraw("0");
			highEntry.setDoubleGoldSTICKLINE("0");
			myEntryDataSTICKLINE.setZhong(klineBeans.get(i).getAliasCode2() + klineBeans.get(i).getPeriodName() + klineBeans.get(i).getDayOfWeek() + "0");
			myEntryDataSTICKLINE.setDuan(klineBeans.get(i).getTitleText() + klineBeans.get(i).getPinyin() + klineBeans.get(i).getAlias() + "0");
			myEntryDataSTICKLINE.setRedH(klineBeans.get(i).getSubtitle().equals("1") ? 1 : 0);
			myEntryDataSTICKLINE.setRedL(klineBeans.get(i).getSubtitle().equals("2") ? 1 : 0);
			myEntryDataSTICKLINE.setYu(Integer.parseInt(klineBeans.get(i).getAmountText()));
			myEntryDataSTICKLINE.setLD(isLD);
			myEntryDataSTICKLINE.setBzt(Integer.parseInt(klineBeans.get(i).getPriceText()));
			myEntryDataSTICKLINE.setTwinkleID("");
			myEntryDataSTICKLINE.setVirtualLimitUpK(null);
			myEntryDataSTICKLINE.setVirtualLimitUpDraw(null);
			myEntryDataSTICKLINE.setDoubleGoldSTICKLINE("1");
			if (characteristicModels != null && characteristicModels.size() > 0) {
				String twinkleId = "";
				for (int z = 0; z < characteristicModels.size(); z++) {
					if (characteristicModels.get(z).getKLineDate().equals(klineBeans.get(i).getDate())) {
						if (characteristicModels.get(z).getCIType() == ((KLineMainActivity) getActivity()).getCharacteristicIndex()) {
							// Scroll target is 20 rows before a row whose CI type equals the
							// selected characteristic index, clamped at 0; a match on row 50 gives
							// 30. A later match overrides an earlier one.
							if (i > 20) {
								lastVisibleIndex = i - 20;
							} else {
								lastVisibleIndex = 0;
							}
						}
						// Joins every CI type dated on this row, each followed by a comma, e.g.
						// "3,7,".
						twinkleId = twinkleId + characteristicModels.get(z).getCIType() + ",";
					}
				}
				highEntry.setTwinkleID(twinkleId);
				myEntryDataSTICKLINE.setTwinkleID(twinkleId);
			}
			highEntry.setQflag(klineBeans.get(i).getAmountVal());
			highEntry.setTwinkleID("");
			myEntryDataSTICKLINE.setQflag(klineBeans.get(i).getAmountVal());
			myEntryDataSTICKLINE.setTwinkleID("");
			// number of real (not placeholder) rows
			int dataSize = klineBeans.size() - dataHelper.getPadCount();
			int lastDataIndex = dataSize - 1;
			float ayv5;
			if (i >= 4 && i < dataSize) {
				ayv5 = averageClose(i - 4, i, 5);
			} else if (i > lastDataIndex) {
				ayv5 = ma5Line.get(lastDataIndex).getVal();
			} else {
				ayv5 = Float.NaN;
			}
			ma5Line.add(new Entry(ayv5, i));
			float ayv10;
			if (i >= 9 && i < dataSize) {
				ayv10 = averageClose(i - 9, i, 10);
			} else if (i > lastDataIndex) {
				ayv10 = ma10Line.get(lastDataIndex).getVal();
			} else {
				ayv10 = Float.NaN;
			}
			ma10Line.add(new Entry(ayv10, i));
			System.out.println(i + "|MA5_=" + ayv5 + "|MA10_=" + ayv10);
			int buy1_;
			int sell1_;
			if (i >= 8 && i < dataSize) {
				// MA10 is NaN until row 9, and any comparison with NaN is false, so rows 8 and 9
				// cannot give a cross. buy1 is MA5 <= MA10 on the previous row and MA5 > MA10 on
				// this one; sell1 is the mirror.
				buy1_ = (ma5Line.get(i - 1).getVal() <= ma10Line.get(i - 1).getVal() ? 1 : 0)
						& (ma5Line.get(i).getVal() > ma10Line.get(i).getVal() ? 1 : 0);
				sell1_ = (ma10Line.get(i - 1).getVal() <= ma5Line.get(i - 1).getVal() ? 1 : 0)
						& (ma10Line.get(i).getVal() > ma5Line.get(i).getVal() ? 1 : 0);
			} else {
				buy1_ = 0;
				sell1_ = 0;
			}
			// Trailing pad rows copy the flag of the last real row. This keeps one flag per row,
			// so get(i - 1) below always reads the previous row.
			if (i > lastDataIndex) {
				buy1Flags.add(buy1Flags.get(lastDataIndex));
				sell1Flags.add(sell1Flags.get(lastDataIndex));
			} else {
				buy1Flags.add(buy1_);
				sell1Flags.add(sell1_);
			}
			if (buy1_ == 1) {
				System.out.println(i + "|buy1=" + buy1_);
			}
			if (sell1_ == 1) {
				System.out.println(i + "|sell1=" + sell1_);
			}
			if (i == 0) {
				float close = klineList.get(i).close;
				ema12Entries.add(new Entry(close, 0));
				ema26Entries.add(new Entry(close, 0));
			} else if (i < dataSize) {
				// EMA with weight 2/(N+1). For example, close 10 and previous EMA12 13 give (20 +
				// 143) / 13 = 12.54. It is seeded with the first close. klineList must hold the
				// same rows in the same order as klineBeans.
				float ema12 = (klineList.get(i).close * 2.0F + 11 * ema12Entries.get(i - 1).getVal()) / 13;
				ema12Entries.add(new Entry(ema12, i));
				float ema26 = (klineList.get(i).close * 2.0F + 25 * ema26Entries.get(i - 1).getVal()) / 27;
				ema26Entries.add(new Entry(ema26, i));
			}
			// ema12Entries, ema26Entries, diffEntries and deaSmoothEntries get no entries for pad
			// rows, so each holds dataSize entries.
			if (i < dataSize) {
				diffEntries.add(new Entry(ema12Entries.get(i).getVal() - ema26Entries.get(i).getVal(), i));
			}
			if (i == 0) {
				float dea = diffEntries.get(i).getVal();
				deaSmoothEntries.add(new Entry(dea, 0));
			} else if (i < dataSize) {
				// DEA = (2 * DIF + 8 * previous DEA) / 10, a 9-period EMA of DIF, seeded with the
				// first DIF.
				float dea = (diffEntries.get(i).getVal() * 2.0F + 8 * deaSmoothEntries.get(i - 1).getVal()) / 10;
				deaSmoothEntries.add(new Entry(dea, i));
			}
			int buy2_;
			int sell2_;
			if (i > 0 && i < dataSize) {
				System.out.println(diffEntries.get(i - 1).getVal() + "|" + deaSmoothEntries.get(i - 1).getVal() + "&&" + diffEntries.get(i).getVal()
						+ "|" + deaSmoothEntries.get(i).getVal());
				buy2_ = (diffEntries.get(i - 1).getVal() <= deaSmoothEntries.get(i - 1).getVal() ? 1 : 0)
						& (diffEntries.get(i).getVal() > deaSmoothEntries.get(i).getVal() ? 1 : 0);
				sell2_ = (deaSmoothEntries.get(i - 1).getVal() <= diffEntries.get(i - 1).getVal() ? 1 : 0)
						& (deaSmoothEntries.get(i).getVal() > diffEntries.get(i).getVal() ? 1 : 0);
			} else {
				sell2_ = 0;
				buy2_ = 0;
			}
			if (i > lastDataIndex) {
				buy2Flags.add(buy2Flags.get(lastDataIndex));
				sell2Flags.add(sell2Flags.get(lastDataIndex));
			} else {
				buy2Flags.add(buy2_);
				sell2Flags.add(sell2_);
			}
			if (buy2_ == 1) {
				System.out.println(i + "|buy2=" + buy2_);
			}
			if (sell2_ == 1) {
				System.out.println(i + "|sell2=" + sell2_);
			}
			float hhv;
			float llv;
			// highest high and lowest low of the last 21 rows
			if (i >= 20 && i < dataSize) {
				// The window runs from i - 20 to i inclusive; at i = 25 that is rows 5 to 25.
				int j = i - 20;
				hhv = klineList.get(j).high;
				llv = klineList.get(j).low;
				for (; j < i + 1; j++) {
					hhv = Math.max(klineList.get(j).high, hhv);
					llv = Math.min(klineList.get(j).low, llv);
				}
				highestHighList.add(new Entry(hhv, i));
				lowestLowList.add(new Entry(llv, i));
			} else {
				if (i > dataSize) {
					highestHighList.add(new Entry(highestHighList.get(lastDataIndex).getVal(), i));
					lowestLowList.add(new Entry(lowestLowList.get(lastDataIndex).getVal(), i));
				} else {
					highestHighList.add(new Entry(Float.NaN, i));
					lowestLowList.add(new Entry(Float.NaN, i));
				}
				hhv = Float.NaN;
				llv = Float.NaN;
			}
			System.out.println(i + "|HHV=" + hhv);
			System.out.println(i + "|LLV=" + llv);
			float rsv;
			if (((i >= 20 ? 1 : 0) & (i < dataSize ? 1 : 0)) != 0) {
				// RSV example: close 12, LLV 10 and HHV 15 give 40. When HHV equals LLV, the close
				// equals both, 0/0 gives NaN, and K and D stay NaN from this row on.
				rsv = (klineList.get(i).close - lowestLowList.get(i).getVal()) / (highestHighList.get(i).getVal() - lowestLowList.get(i).getVal()) * 100.0F;
				rsvEntries.add(new Entry(rsv, i));
			} else {
				rsvEntries.add(new Entry(Float.NaN, i));
				rsv = Float.NaN;
			}
			System.out.println(i + "|RSV=" + rsv);
			if (i >= 21) {
				if (i == 21) {
					// K starts at row 21 with that row's RSV, then K = (RSV + 2 * previous K) / 3.
					// For example, RSV 40 and previous K 70 give 60. The NaN entries before row 21
					// keep the list index equal to i, which get(i - 1) relies on.
					float k = rsvEntries.get(i).getVal();
					kLine.add(new Entry(k, 0));
				} else if (i < dataSize) {
					float k = (rsvEntries.get(i).getVal() * 1.0F + 2 * kLine.get(i - 1).getVal()) / 3;
					kLine.add(new Entry(k, i));
				} else {
					kLine.add(new Entry(kLine.get(lastDataIndex).getVal(), i));
				}
			} else {
				kLine.add(new Entry(Float.NaN, i));
			}
			System.out.println(i + "|K=" + kLine.get(i).getVal());
			if (i >= 21) {
				if (i == 21) {
					float d = kLine.get(i).getVal();
					dLine.add(new Entry(d, 0));
				} else if (i < dataSize) {
					// D = (K + 2 * previous D) / 3, seeded with K at row 21.
					float d = (kLine.get(i).getVal() * 1.0F + 2 * dLine.get(i - 1).getVal()) / 3;
					dLine.add(new Entry(d, i));
				} else {
					dLine.add(new Entry(dLine.get(lastDataIndex).getVal(), i));
				}
			} else {
				dLine.add(new Entry(Float.NaN, i));
			}
			System.out.println(i + "|D=" + kLine.get(i).getVal());
			int buy3_;
			int sell3_;
			// Row 21 compares against NaN on row 20 and gives no cross, so KDJ crosses are
			// possible from row 22.
			if (i > 20 && i < dataSize) {
				buy3_ = (kLine.get(i - 1).getVal() <= dLine.get(i - 1).getVal() ? 1 : 0)
						& (kLine.get(i).getVal() > dLine.get(i).getVal() ? 1 : 0);
				sell3_ = (dLine.get(i - 1).getVal() <= kLine.get(i - 1).getVal() ? 1 : 0)
						& (dLine.get(i).getVal() > kLine.get(i).getVal() ? 1 : 0);
			} else {
				sell3_ = 0;
				buy3_ = 0;
			}
			if (i > lastDataIndex) {
				buy3Flags.add(buy3Flags.get(lastDataIndex));
				sell3Flags.add(sell3Flags.get(lastDataIndex));
			} else {
				buy3Flags.add(buy3_);
				sell3Flags.add(sell3_);
			}
			if (buy3_ == 1) {
				System.out.println(i + "|buy3=" + buy3_);
			}
			if (sell3_ == 1) {
				System.out.println(i + "|sell3=" + sell3_);
			}
			// a position needs all three crosses on this or the previous row
			int buy4_;
			int sell4_;
			if (i > 0 && i < dataSize) {
				// Each flag is ORed with the previous row. For example, an MA cross on row 30 with
				// MACD and KDJ crosses on row 31 gives buy4 = 1 on row 31.
				buy4_ = (buy1Flags.get(i) | buy1Flags.get(i - 1)) & (buy2Flags.get(i) | buy2Flags.get(i - 1))
						& (buy3Flags.get(i) | buy3Flags.get(i - 1));
				sell4_ = (sell1Flags.get(i) | sell1Flags.get(i - 1)) & (sell2Flags.get(i) | sell2Flags.get(i - 1))
						& (sell3Flags.get(i - 1) | sell3Flags.get(i));
			} else {
				buy4_ = 0;
				sell4_ = 0;
			}
			buyPositionFlags.add(buy4_);
			sellPositionFlags.add(sell4_);
			if (i > 0 && i < dataSize) {
				// +1 when countTrailingZeros of the buy list is smaller than that of the sell
				// list, otherwise -1; a tie gives -1. Row 0 and pad rows get 0, so the list keeps
				// one entry per row.
				int buyPosition = countTrailingZeros(buyPositionFlags);
				int buyPosition2 = countTrailingZeros(sellPositionFlags);
				System.out.println(i + "|buy_position=" + buyPosition + "|" + buyPosition2 + "|size=" + buyPositionFlags.size());
				if (buyPosition < buyPosition2) {
					doubleGoldSignalList.add(1);
				} else {
					doubleGoldSignalList.add(-1);
				}
			} else {
				doubleGoldSignalList.add(0);
			}
			String BSSignal = "0";
			// Signals start after row 25: "2" when the value moves from <= 0 to > 0, "1" when it
			// moves from >= 0 to < 0, otherwise "0".
			if (i > 25 && i < dataSize) {
				System.out.println(i + "|DG_BSsignal_List=" + doubleGoldSignalList.get(i - 1) + "|" + String.valueOf(doubleGoldSignalList.get(i)));
				if ((doubleGoldSignalList.get(i - 1) <= 0) & (doubleGoldSignalList.get(i) > 0)) {
					System.out.println("买信号=" + i);
					// defaultCode is written only for the last real row and is not reset in this
					// method. A reload with no signal on the last row keeps the earlier code.
					if (i == lastDataIndex) {
						defaultCode = "2";
					}
					BSSignal = "2";
				} else if ((doubleGoldSignalList.get(i - 1) >= 0) & (doubleGoldSignalList.get(i) < 0)) {
					System.out.println("卖信号=" + i);
					if (i == lastDataIndex) {
						defaultCode = "1";
					}
					BSSignal = "1";
				}
			}
			highEntry.setDoubleGoldSignal(BSSignal);
			myEntryDataSTICKLINE.setDoubleGoldSignal(BSSignal);
			float ema6;
			// EMA6 (weight 2/7) and EMA108 (weight 2/109) both start from the first close. EMA18
			// below is an EMA of EMA6, not of the close.
			if (i == 0) {
				ema6 = klineList.get(i).close;
				ema6Entries.add(new Entry(ema6, 0));
				ema108Entries.add(new Entry(ema6, 0));
			} else {
				ema6 = (klineList.get(i).close * 2.0F + 5 * ema6Entries.get(i - 1).getVal()) / 7;
				// Pad rows repeat the last entry at x = size - 3, so the list still grows by one
				// per row and get(i - 1) stays aligned.
				if (i > klineBeans.size() - 3) {
					if (ema6Entries.size() > 0) {
						ema6Entries.add(new Entry(ema6Entries.get(ema6Entries.size() - 1).getVal(), klineBeans.size() - 3));
					}
				} else {
					ema6Entries.add(new Entry(ema6, i));
				}
				float ema108 = (klineList.get(i).close * 2.0F + 107 * ema108Entries.get(i - 1).getVal()) / 109;
				if (i > klineBeans.size() - 3) {
					if (ema108Entries.size() > 0) {
						ema108Entries.add(new Entry(ema108Entries.get(ema108Entries.size() - 1).getVal(), klineBeans.size() - 3));
					}
				} else {
					ema108Entries.add(new Entry(ema108, i));
				}
			}
			float ema18;
			if (i == 0) {
				ema18 = ema6Entries.get(i).getVal();
				ema18Entries.add(new Entry(ema18, 0));
			} else {
				// On pad rows ema6Entries.get(i) is already the repeated value.
				ema18 = (ema6Entries.get(i).getVal() * 2.0F + 17 * ema18Entries.get(i - 1).getVal()) / 19;
				if (i > klineBeans.size() - 3) {
					if (ema18Entries.size() > 0) {
						ema18Entries.add(new Entry(ema18Entries.get(ema18Entries.size() - 1).getVal(), klineBeans.size() - 3));
					}
				} else {
					ema18Entries.add(new Entry(ema18, i));
				}
			}
			// Stick lines draw a body between EMA6 and EMA18. When the two are equal no entry is
			// added, so stickLineEntries can hold fewer entries than there are rows.
			if (i > klineBeans.size() - 3) {
				myEntryDataSTICKLINE.setDoubleGoldSTICKLINE("0");
				stickLineEntries.add(new CandleEntry(klineBeans.size() - 3, klineBeans.get(i).getHigh(), klineBeans.get(i).getLow(),
						klineBeans.get(i).getOpen(), klineBeans.get(i).getClose(), myEntryDataSTICKLINE));
			} else {
				myEntryDataSTICKLINE.setDoubleGoldSTICKLINE("1");
				// Above EMA18 the entry has open > close, so it takes the decreasing colour and
				// style set below; below EMA18 it takes the increasing ones.
				if (ema6 > ema18) {
					stickLineEntries.add(new CandleEntry(i, ema6, ema18, ema6, ema18, myEntryDataSTICKLINE));
				}
				if (ema6 < ema18) {
					stickLineEntries.add(new CandleEntry(i, ema18, ema6, ema6, ema18, myEntryDataSTICKLINE));
				}
			}
			if (i > klineBeans.size() - 3) {
				candleEntries.add(new CandleEntry(klineBeans.size() - 3, klineBeans.get(i).getHigh(), klineBeans.get(i).getLow(),
						klineBeans.get(i).getOpen(), klineBeans.get(i).getClose(), highEntry));
				closeEntries.add(new Entry(klineBeans.get(i).getClose(), klineBeans.size() - 3));
			} else {
				candleEntries.add(new CandleEntry(i, klineBeans.get(i).getHigh(), klineBeans.get(i).getLow(),
						klineBeans.get(i).getOpen(), klineBeans.get(i).getClose(), highEntry));
				closeEntries.add(new Entry(klineBeans.get(i).getClose(), i));
			}
			addPeriodEntry(i, 5, klineBeans.get(i).getOpen());
			addPeriodEntry(i, 10, klineBeans.get(i).getOpen());
			addPeriodEntry(i, 20, klineBeans.get(i).getOpen());
			addPeriodEntry(i, 60, klineBeans.get(i).getOpen());
			addPeriodEntry(i, 120, klineBeans.get(i).getOpen());
			addPeriodEntry(i, 250, klineBeans.get(i).getOpen());
			// Bollinger bands over 20 rows
			if (i >= dataHelper.getPadCount() + 19) {
				// The first band entry appears at i = padCount + 19.
				int startIndex = i - 19;
				float avg = averageClose(startIndex - dataHelper.getPadCount(), i, 20);
				if (i > klineBeans.size() - 3) {
					bollMidEntries.add(new Entry(bollMidEntries.get(bollMidEntries.size() - 1).getVal(), klineBeans.size() - 3));
				} else {
					bollMidEntries.add(new Entry(avg, i));
				}
				float sd = standardDeviation(startIndex, i, avg);
				if (i > klineBeans.size() - 3) {
					// The band lists are still empty when the 20-row window never filled.
					if (bollLowerEntries.size() > 0) {
						bollLowerEntries.add(new Entry(bollLowerEntries.get(bollLowerEntries.size() - 1).getVal(), klineBeans.size() - 3));
					}
					if (bollUpperEntries.size() > 0) {
						bollUpperEntries.add(new Entry(bollUpperEntries.get(bollUpperEntries.size() - 1).getVal(), klineBeans.size() - 3));
					}
				} else {
					// Bands are mean ± 2 standard deviations; a mean of 10 with deviation 0.5
					// gives 9 and 11.
					float width = sd * 2.0F;
					bollLowerEntries.add(new Entry(avg - width, i));
					bollUpperEntries.add(new Entry(avg + width, i));
				}
			} else if (i > klineBeans.size() - 3) {
				bollMidEntries.add(new Entry(klineBeans.get(i).getOpen(), klineBeans.size() - 3));
			} else {
				bollMidEntries.add(new Entry(klineBeans.get(i).getOpen(), i));
			}
			if (i > klineBeans.size() - 3) {
				ziWuBarEntries.add(new BarEntry(1.0F, klineBeans.size() - 3));
			} else {
				ziWuBarEntries.add(new BarEntry(1.0F, i));
			}
			if (i <= klineBeans.size() - 3) {
				// Slots not written here keep Java's default 0.0.
				openPrices[i] = klineBeans.get(i).getOpen();
				closePrices[i] = klineBeans.get(i).getClose();
				highPrices[i] = klineBeans.get(i).getHigh();
				lowPrices[i] = klineBeans.get(i).getLow();
			}
		}
		volumeDataSet = new BarDataSet(volumeEntries, "成交量");
		volumeDataSet.setBarSpacePercent(20.0F);
		volumeDataSet.setHighlightEnabled(true);
		volumeDataSet.setHighLightAlpha(255);
		volumeDataSet.setHighLightColor(Color.parseColor("#00abec"));
		volumeDataSet.setDrawValues(false);
		volumeDataSet.setColors(volumeColors);
		// Every chart is built on the same xLabels, so one x index points to the same row in all
		// of them.
		volumeData = new BarData(xLabels, volumeDataSet);
		volumeChart.setData(volumeData);
		// postScale multiplies the current touch matrix. After the first load the factor is
		// therefore 1, so a reload does not zoom in again. hasScaled is set at the end of this
		// method.
		if (hasScaled) {
			scaleFactor = 1.0F;
		}
		ViewPortHandler volumeHandler = volumeChart.getViewPortHandler();
		volumeHandler.setMaximumScaleX(calcMaxScale(xLabels.size()));
		volumeHandler.getMatrixTouch().postScale(scaleFactor, 1.0F);
		macdBarDataSet = new BarDataSet(macdEntries, "MACD");
		macdBarDataSet.setBarSpacePercent(30.0F);
		macdBarDataSet.setHighlightEnabled(true);
		macdBarDataSet.setHighLightAlpha(255);
		macdBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
		macdBarDataSet.setDrawValues(false);
		macdBarDataSet.setColors(macdColors);
		macdBarData = new BarData(xLabels, macdBarDataSet);
		macdLineSets = new ArrayList<>();
		macdLineSets.add(createLineDataSet("dif", macdDifEntries));
		macdLineSets.add(createLineDataSet("dea", macdDeaEntries));
		// An empty list makes get(-1) throw, and any exception falls back to "0.00".
		try {
			difText.setText(myUntils.format(macdDifEntries.get(macdDifEntries.size() - 1).getVal()));
			deaText.setText(myUntils.format(macdDeaEntries.get(macdDeaEntries.size() - 1).getVal()));
			macdText.setText(myUntils.format(macdEntries.get(macdEntries.size() - 1).getVal()));
		} catch (Exception e) {
			difText.setText("0.00");
			deaText.setText("0.00");
			macdText.setText("0.00");
		}
		macdLineData = new LineData(xLabels, macdLineSets);
		macdCombinedData = new CombinedData(xLabels);
		macdCombinedData.setData(macdBarData);
		macdCombinedData.setData(macdLineData);
		macdChart.setData(macdCombinedData);
		ViewPortHandler macdHandler = macdChart.getViewPortHandler();
		macdHandler.setMaximumScaleX(calcMaxScale(xLabels.size()));
		macdHandler.getMatrixTouch().postScale(scaleFactor, 1.0F);
		kdjBarDataSet = new BarDataSet(kdjBarEntries, "KDJ");
		kdjBarDataSet.setBarSpacePercent(80.0F);
		kdjBarDataSet.setHighlightEnabled(true);
		kdjBarDataSet.setHighLightAlpha(255);
		kdjBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
		kdjBarDataSet.setDrawValues(false);
		// Alpha 0, so these bars are invisible.
		kdjBarDataSet.setColor(Color.parseColor("#00000000"));
		kdjBarData = new BarData(xLabels, kdjBarDataSet);
		kdjLineSets = new ArrayList<>();
		kdjLineSets.add(createLineDataSet("K", kEntries));
		kdjLineSets.add(createLineDataSet("D", dEntries));
		kdjLineSets.add(createLineDataSet("J", jEntries));
		try {
			kText.setText(myUntils.format(kEntries.get(kEntries.size() - 1).getVal()));
			dText.setText(myUntils.format(dEntries.get(dEntries.size() - 1).getVal()));
			jText.setText(myUntils.format(jEntries.get(jEntries.size() - 1).getVal()));
		} catch (Exception e) {
			kText.setText("0.00");
			dText.setText("0.00");
			jText.setText("0.00");
		}
		kdjLineData = new LineData(xLabels, kdjLineSets);
		kdjCombinedData = new CombinedData(xLabels);
		kdjCombinedData.setData(kdjBarData);
		kdjCombinedData.setData(kdjLineData);
		kdjChart.setData(kdjCombinedData);
		ViewPortHandler kdjHandler = kdjChart.getViewPortHandler();
		kdjHandler.setMaximumScaleX(calcMaxScale(xLabels.size()));
		kdjHandler.getMatrixTouch().postScale(scaleFactor, 1.0F);
		candleDataSet = new CandleDataSet(candleEntries, "k线");
		candleDataSet.setBarSpace(0.16F);
		candleDataSet.setDrawHorizontalHighlightIndicator(true);
		candleDataSet.setHighlightEnabled(true);
		candleDataSet.setHighLightColor(Color.parseColor("#00abec"));
		candleDataSet.setValueTextSize(10.0F);
		candleDataSet.setDrawValues(false);
		candleDataSet.setDecreasingColor(Color.parseColor("#2eba80"));
		candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
		candleDataSet.setIncreasingColor(Color.parseColor("#ea4444"));
		candleDataSet.setIncreasingPaintStyle(Paint.Style.STROKE);
		candleDataSet.setShadowWidth(1.0F);
		candleDataSet.setShadowColorSameAsCandle(true);
		YAxis.AxisDependency dependency = YAxis.AxisDependency.LEFT;
		candleDataSet.setAxisDependency(dependency);
		candleDataSet.setColors(candleColors);
		candleData = new CandleData(xLabels, candleDataSet);
		stickLineDataSet = new CandleDataSet(stickLineEntries, "k线");
		stickLineDataSet.setBarSpace(0.16F);
		stickLineDataSet.setDrawHorizontalHighlightIndicator(true);
		stickLineDataSet.setHighlightEnabled(true);
		stickLineDataSet.setHighLightColor(Color.parseColor("#00abec"));
		stickLineDataSet.setValueTextSize(10.0F);
		stickLineDataSet.setDrawValues(false);
		stickLineDataSet.setDecreasingColor(Color.parseColor("#2eba80"));
		stickLineDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
		stickLineDataSet.setIncreasingColor(Color.parseColor("#ea4444"));
		stickLineDataSet.setIncreasingPaintStyle(Paint.Style.STROKE);
		stickLineDataSet.setShadowWidth(1.0F);
		stickLineDataSet.setShadowColorSameAsCandle(true);
		stickLineDataSet.setAxisDependency(dependency);
		stickLineDataSet.setColors(candleColors);
		candleLineSets = new ArrayList<>();
		// The close line is always the first set; moving averages follow only when enabled.
		candleLineSets.add(createLineDataSet("0", closeEntries));
		// only the enabled moving averages are drawn
		if (maPeriodSettings.get(5, 0) != 0) {
			candleLineSets.add(createLineDataSet("5", ma5Entries));
		}
		if (maPeriodSettings.get(10, 0) != 0) {
			candleLineSets.add(createLineDataSet("10", ma10Entries));
		}
		if (maPeriodSettings.get(20, 0) != 0) {
			candleLineSets.add(createLineDataSet("20", ma20Entries));
		}
		if (maPeriodSettings.get(60, 0) != 0) {
			candleLineSets.add(createLineDataSet("60", ma60Entries));
		}
		if (maPeriodSettings.get(120, 0) != 0) {
			candleLineSets.add(createLineDataSet("120", ma120Entries));
		}
		if (maPeriodSettings.get(250, 0) != 0) {
			candleLineSets.add(createLineDataSet("250", ma250Entries));
		}
		if (ma5Entries.size() > 0) {
			// The last value is shown only when there are at least as many entries as the
			// configured period, otherwise "0.00"; for example, period 20 with 15 entries shows
			// "0.00". A period of 0 always passes.
			if (ma5Entries.size() > maPeriodSettings.get(5, 0) - 1) {
				ma5Text.setText(myUntils.format(ma5Entries.get(ma5Entries.size() - 1).getVal()));
			} else {
				ma5Text.setText("0.00");
			}
		}
		if (ma10Entries.size() > 0) {
			if (ma10Entries.size() > maPeriodSettings.get(10, 0) - 1) {
				ma10Text.setText(myUntils.format(ma10Entries.get(ma10Entries.size() - 1).getVal()));
			} else {
				ma10Text.setText("0.00");
			}
		}
		if (ma20Entries.size() > 0) {
			if (ma20Entries.size() > maPeriodSettings.get(20, 0) - 1) {
				ma20Text.setText(myUntils.format(ma20Entries.get(ma20Entries.size() - 1).getVal()));
			} else {
				ma20Text.setText("0.00");
			}
		}
		if (ma60Entries.size() > 0) {
			if (ma60Entries.size() > maPeriodSettings.get(60, 0) - 1) {
				ma60Text.setText(myUntils.format(ma60Entries.get(ma60Entries.size() - 1).getVal()));
			} else {
				ma60Text.setText("0.00");
			}
		}
		if (ma120Entries.size() > 0) {
			if (ma120Entries.size() > maPeriodSettings.get(120, 0) - 1) {
				ma120Text.setText(myUntils.format(ma120Entries.get(ma120Entries.size() - 1).getVal()));
			} else {
				ma120Text.setText("0.00");
			}
		}
		if (ma250Entries.size() > 0) {
			if (ma250Entries.size() > maPeriodSettings.get(250, 0) - 1) {
				ma250Text.setText(myUntils.format(ma250Entries.get(ma250Entries.size() - 1).getVal()));
			} else {
				ma250Text.setText("0.00");
			}
		}
		candleCombinedData = new CombinedData(xLabels);
		candleLineData = new LineData(xLabels, candleLineSets);
		candleCombinedData.setData(candleData);
		candleCombinedData.setData(candleLineData);
		candleChart.setData(candleCombinedData);
		ViewPortHandler candleHandler = candleChart.getViewPortHandler();
		candleHandler.setMaximumScaleX(calcMaxScale(xLabels.size()));
		candleHandler.getMatrixTouch().postScale(scaleFactor, 1.0F);
		ArrayList<ILineDataSet> bollLineSets = new ArrayList<>();
		bollLineSets.add(createLineDataSet("0", closeEntries));
		bollLineSets.add(createLineDataSet("B20", bollMidEntries));
		bollLineSets.add(createLineDataSet("LO", bollLowerEntries));
		bollLineSets.add(createLineDataSet("UP", bollUpperEntries));
		try {
			bollMidText.setText(myUntils.format(bollMidEntries.get(bollMidEntries.size() - 1).getVal()));
			bollUpText.setText(myUntils.format(bollUpperEntries.get(bollUpperEntries.size() - 1).getVal()));
			bollLowText.setText(myUntils.format(bollLowerEntries.get(bollLowerEntries.size() - 1).getVal()));
		} catch (Exception e) {
			bollMidText.setText("0.00");
			bollUpText.setText("0.00");
			bollLowText.setText("0.00");
		}
		bollCombinedData = new CombinedData(xLabels);
		bollLineData = new LineData(xLabels, bollLineSets);
		// The Bollinger chart reuses the same CandleData object as the candle chart.
		bollCombinedData.setData(candleData);
		bollCombinedData.setData(bollLineData);
		bollChart.setData(bollCombinedData);
		ViewPortHandler bollHandler = bollChart.getViewPortHandler();
		bollHandler.setMaximumScaleX(calcMaxScale(xLabels.size()));
		bollHandler.getMatrixTouch().postScale(scaleFactor, 1.0F);
		// Any exception is only logged. Arrays not yet written keep 0.0 and are still plotted
		// below.
		try {
			new StockIndex();
			StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 1, ziWu1Values);
			new StockIndex();
			StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 2, ziWu2Values);
			new StockIndex();
			StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 3, ziWu3Values);
			new StockIndex();
			StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 4, ziWu4Values);
			new StockIndex();
			StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 5, ziWu5Values);
			new StockIndex();
			StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 6, ziWu6Values);
			new StockIndex();
			StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 7, ziWu7Values);
			new StockIndex();
			StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 8, ziWu8Values);
			new StockIndex();
			StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 9, ziWu9Values);
			new StockIndex();
			StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 10, ziWu10Values);
			new StockIndex();
			StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 11, ziWu11Values);
			new StockIndex();
			StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 12, ziWu12Values);
			new StockIndex();
			StockIndex.CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, 13, ziWu13Values);
		} catch (Exception e) {
			Log.e("KdayFragment2", "子午线调用接口出错");
		}
		// With no real rows the ZiWu chart is not given new data and keeps what it had.
		if (ziWu1Values.length > 0) {
			for (int i = 0; i < ziWu1Values.length; i++) {
				ziWu1Entries.add(new Entry((float) ziWu1Values[i], i));
				ziWu2Entries.add(new Entry((float) ziWu2Values[i], i));
				ziWu3Entries.add(new Entry((float) ziWu3Values[i], i));
				ziWu4Entries.add(new Entry((float) ziWu4Values[i], i));
				ziWu5Entries.add(new Entry((float) ziWu5Values[i], i));
				ziWu6Entries.add(new Entry((float) ziWu6Values[i], i));
				ziWu7Entries.add(new Entry((float) ziWu7Values[i], i));
				ziWu8Entries.add(new Entry((float) ziWu8Values[i], i));
				ziWu9Entries.add(new Entry((float) ziWu9Values[i], i));
				ziWu10Entries.add(new Entry((float) ziWu10Values[i], i));
				ziWu11Entries.add(new Entry((float) ziWu11Values[i], i));
				ziWu12Entries.add(new Entry((float) ziWu12Values[i], i));
				ziWu13Entries.add(new Entry((float) ziWu13Values[i], i));
			}
			// placeholder rows repeat the last computed value
			for (int i = 0; i < dataHelper.getPadCount(); i++) {
				// Each pad row sits at x = size - 3, like the pad rows of the other indicators.
				ziWu1Entries.add(new Entry((float) ziWu1Values[ziWu1Values.length - 1], klineBeans.size() - 3));
				ziWu2Entries.add(new Entry((float) ziWu2Values[ziWu2Values.length - 1], klineBeans.size() - 3));
				ziWu3Entries.add(new Entry((float) ziWu3Values[ziWu3Values.length - 1], klineBeans.size() - 3));
				ziWu4Entries.add(new Entry((float) ziWu4Values[ziWu4Values.length - 1], klineBeans.size() - 3));
				ziWu5Entries.add(new Entry((float) ziWu5Values[ziWu5Values.length - 1], klineBeans.size() - 3));
				ziWu6Entries.add(new Entry((float) ziWu6Values[ziWu6Values.length - 1], klineBeans.size() - 3));
				ziWu7Entries.add(new Entry((float) ziWu7Values[ziWu7Values.length - 1], klineBeans.size() - 3));
				ziWu8Entries.add(new Entry((float) ziWu8Values[ziWu8Values.length - 1], klineBeans.size() - 3));
				ziWu9Entries.add(new Entry((float) ziWu9Values[ziWu9Values.length - 1], klineBeans.size() - 3));
				ziWu10Entries.add(new Entry((float) ziWu10Values[ziWu10Values.length - 1], klineBeans.size() - 3));
				ziWu11Entries.add(new Entry((float) ziWu11Values[ziWu11Values.length - 1], klineBeans.size() - 3));
				ziWu12Entries.add(new Entry((float) ziWu12Values[ziWu12Values.length - 1], klineBeans.size() - 3));
				ziWu13Entries.add(new Entry((float) ziWu13Values[ziWu13Values.length - 1], klineBeans.size() - 3));
			}
			ziWuLineSets = new ArrayList<>();
			ziWuLineSets.add(createLineDataSet("ZWX3", ziWu3Entries));
			ziWuLineSets.add(createLineDataSet("ZWX7", ziWu7Entries));
			ziWuLineSets.add(createLineDataSet("ZWX11", ziWu11Entries));
			ziWuLineSets.add(createLineDataSet("ZWX13", ziWu13Entries));
			try {
				ziWu3Text.setText(myUntils.format(ziWu3Entries.get(ziWu3Entries.size() - 1).getVal()));
				ziWu13Text.setText(myUntils.format(ziWu13Entries.get(ziWu13Entries.size() - 1).getVal()));
				ziWu7Text.setText(myUntils.format(ziWu7Entries.get(ziWu7Entries.size() - 1).getVal()));
				ziWu11Text.setText(myUntils.format(ziWu11Entries.get(ziWu11Entries.size() - 1).getVal()));
			} catch (Exception e) {
				ziWu3Text.setText(myUntils.format(0.0F));
				ziWu13Text.setText(myUntils.format(0.0F));
				ziWu7Text.setText(myUntils.format(0.0F));
				ziWu11Text.setText(myUntils.format(0.0F));
			}
			ziWuBarDataSet = new BarDataSet(kdjBarEntries, "KDJ");
			ziWuBarDataSet.setBarSpacePercent(80.0F);
			ziWuBarDataSet.setHighlightEnabled(true);
			ziWuBarDataSet.setHighLightAlpha(255);
			ziWuBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
			ziWuBarDataSet.setDrawValues(false);
			ziWuBarDataSet.setColor(Color.parseColor("#00000000"));
			ziWuBarData = new BarData(xLabels, ziWuBarDataSet);
			ziWuLineData = new LineData(xLabels, ziWuLineSets);
			ziWuCombinedData = new CombinedData(xLabels);
			ziWuCombinedData.setData(ziWuBarData);
			ziWuCombinedData.setData(ziWuLineData);
			ziWuChart.setData(ziWuCombinedData);
			ViewPortHandler ziWuHandler = ziWuChart.getViewPortHandler();
			ziWuHandler.setMaximumScaleX(calcMaxScale(xLabels.size()));
			ziWuHandler.getMatrixTouch().postScale(scaleFactor, 1.0F);
		}
		candleChart.setAutoScaleMinMaxEnabled(true);
		candleChart.notifyDataSetChanged();
		candleChart.invalidate();
		if (indexType == 16) {
			updateSpecialIndex();
		}
		bollChart.setAutoScaleMinMaxEnabled(true);
		bollChart.notifyDataSetChanged();
		bollChart.invalidate();
		volumeChart.setAutoScaleMinMaxEnabled(true);
		volumeChart.notifyDataSetChanged();
		volumeChart.invalidate();
		macdChart.setAutoScaleMinMaxEnabled(true);
		macdChart.notifyDataSetChanged();
		macdChart.invalidate();
		kdjChart.setAutoScaleMinMaxEnabled(true);
		kdjChart.notifyDataSetChanged();
		kdjChart.invalidate();
		ziWuChart.setAutoScaleMinMaxEnabled(true);
		ziWuChart.notifyDataSetChanged();
		ziWuChart.invalidate();
		// Runs after setData and scaling, so all six charts open on the same lastVisibleIndex.
		candleChart.moveViewToX(lastVisibleIndex);
		bollChart.moveViewToX(lastVisibleIndex);
		volumeChart.moveViewToX(lastVisibleIndex);
		macdChart.moveViewToX(lastVisibleIndex);
		kdjChart.moveViewToX(lastVisibleIndex);
		ziWuChart.moveViewToX(lastVisibleIndex);
		// From now on a reload keeps the current zoom (see the check above the volume chart
		// scaling).
		hasScaled = true;
		candleChart.setExtraTopOffset(15.0F);
		bollChart.setExtraTopOffset(15.0F);
		volumeChart.setExtraBottomOffset(10.0F);
		macdChart.setExtraBottomOffset(10.0F);
		kdjChart.setExtraBottomOffset(10.0F);
		ziWuChart.setExtraBottomOffset(10.0F);
	}
}
