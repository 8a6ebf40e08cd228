package com.norlemex.illdvm.baijiacaifu;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.myEntryData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norlemex.illdvm.baijiacaifu.mpandroid.ChaIndexInfo;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_bottomDate;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class KweekFragment extends BaseFragment implements View.OnClickListener {
	private YAxis klineYAxis;
	private ArrayList<String> xLabels;

	private ArrayList<KLineBean> klineBeans;
	private ArrayList<Entry> ma5Entries;
	private ArrayList<Entry> ma10Entries;
	private ArrayList<Entry> ma20Entries;
	private ArrayList<Entry> ma60Entries;
	private ArrayList<Entry> ma120Entries;
	// 250日均线
	private ArrayList<Entry> ma250Entries;
	private ArrayList<CandleEntry> candleEntries;
	// MACD
	private ArrayList<Entry> difEntries;
	private ArrayList<Entry> deaEntries;
	private List<Integer> macdColors;

	private ArrayList<Entry> kEntries;
	private ArrayList<Entry> dEntries;
	private ArrayList<Entry> jEntries;

	// 主图k线及副图成交量、MACD、KDJ
	private CombinedChart mainChart, bollChart, zwxChart;
	private BarChart volumeChart;
	private CombinedChart macdChart;
	private CombinedChart kdjChart;
	private List<Chart> allCharts;
	private ArrayList<ILineDataSet> macdLineDataSets;
	private ArrayList<ILineDataSet> kdjLineDataSets;
	private CombinedData macdCombinedData;
	private CombinedData kdjCombinedData;
	private LineData macdLineData;
	private LineData kdjLineData;

	private BarData kdjBarData, macdBarData;
	private BarDataSet kdjBarDataSet, macdBarDataSet;
	private ArrayList<BarEntry> kdjBarEntries, volumeBarEntries, macdBarEntries, zwxBarEntries;
	private RelativeLayout kdjMenuLayout, kdjWaveLayout;
	private RelativeLayout kdjGuideLayout;
	private RelativeLayout loginHintLayout;
	/**
	 * 0 disables diagnosis; 6 selects the life/death signal.
	 */
	private int coverLevel = 0;
	private int fuQuanType = 0;
	private int currentIndex;

	/**
	 * 1 means the candle chart is active; other values mean the BOLL chart.
	 */
	private int activeChartIndex = 1;
	private List<View> chartTabViews;

	List<TextView> adjustTexts, bollTextViews, kdjTextViews;
	private TextView kdjTextView, kdjWaveText;
	private Toast toast;
	private String period;
	private TextView kdjTabText;

	/*横座标可见范围的最小索引*/
	private int lowestVisibleIndex;
	/*横座标可见范围的最大索引*/
	private int highestVisibleIndex;

	private RelativeLayout charactIndexLayout;
	private TextView charactIndexTitleText, charactIndexRedText, charactIndexRed2Text, k10Text, k20Text, k60Text,
			k120Text;
	private LinearLayout charactIndexContentLayout, diagnosisContainer;

	private Vibrator vibrator; // 震动器
	private TextView ma5ValueText, ma10ValueText, ma20ValueText, ma60ValueText, ma120ValueText, ak250Text;
	private TextView difLabel, deaLabel;
	private TextView macdHistText;
	private TextView kdjKLabel, kdjDLabel, kdjJLabel ;
	private DataHelper dataHelper;

	/**
	 * Maps an MA slot key (5, 10, 20, 60, 120, 250) to the period that is actually configured for
	 * it.
	 */
	private SparseArray<Integer> maPeriodMap = new SparseArray<>();
	private List<Integer> ma5Colors, ma10Colors, ma20Colors, ma60Colors, ma120Colors, ma250Colors;

	/**
	 * These defaults must match the preference defaults read in onHiddenChanged, or every show
	 * triggers a recompute.
	 */
	private int macdLongPeriod = 26;
	private int macdShortPeriod = 12;
	private int macdSignalPeriod = 9;
	private int kdjPeriod = 9;
	private int kdjSmoothK = 3;
	private int kdjSmoothD = 3;
	private TextView kdjParamText;

	@Override
	public void onHiddenChanged(boolean hidden) {
		// The K-line request is sent only while attached, with a context, a bound binder and
		// loaded preferences.
		if(isAdded() && context != null && ApplicationClass.getInstance().mMyBinder!= null && sharedPreferences!=null) {
			if (hidden == false) {
				try {
					if (context == null) {

					} else if (ApplicationClass.getInstance().mMyBinder != null) {
						ApplicationClass.getInstance().mMyBinder.sendRequest(buildKLineRequest());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}


		// The rest of the refresh needs loaded data. xLabels stays null until then, and in that
		// case only the toast is cancelled.
		if (hidden == false) {
			if (xLabels != null) {
				// 999 is the value used when no FuQuan choice has been stored.
				fuQuanType = sharedPreferences.getInt("FuQuan", 999);
				KLineUntils.selectTabWithCharts(getActivity(), adjustTexts, chartTabViews, allCharts, fuQuanType);
				updateViewMode(0, 2);
				charactIndexLayout.setVisibility(View.GONE);
				updateChartVisibility();// 更新指标显示
				loadMaSettings();
				updateMaLines();
				loadCharacteristicIndexes();
				// MACD is recomputed only when a stored period differs from the current one. The
				// preference defaults equal the field initializers, so unset preferences cause no
				// recompute.
				if (macdLongPeriod != sharedPreferences.getInt("MACDLong", 26)
						|| macdShortPeriod != sharedPreferences.getInt("MACDShort", 12)
						|| macdSignalPeriod != sharedPreferences.getInt("MACDMID", 9)) {
					macdLongPeriod = sharedPreferences.getInt("MACDLong", 26);
					macdShortPeriod = sharedPreferences.getInt("MACDShort", 12);
					macdSignalPeriod = sharedPreferences.getInt("MACDMID", 9);
					updateMacd(klineBeans);
				}
				// KDJ follows the same rule as MACD, and its parameter label is rebuilt before the
				// data.
				if (kdjPeriod != sharedPreferences.getInt("KDJN1", 9)
						|| kdjSmoothK != sharedPreferences.getInt("KDJN2", 3)
						|| kdjSmoothD != sharedPreferences.getInt("KDJN3", 3)) {
					kdjPeriod = sharedPreferences.getInt("KDJN1", 9);
					kdjSmoothK = sharedPreferences.getInt("KDJN2", 3);
					kdjSmoothD = sharedPreferences.getInt("KDJN3", 3);
					kdjParamText.setText("KDJ(" + kdjPeriod + "," + kdjSmoothK + "," + kdjSmoothD + ")");
					updateKdj(klineBeans);
				}

				// 0 shows the guide and 1 hides it. Any other value leaves the current visibility.
				int isAPPFirstLoad = sharedPreferences.getInt("isAPPFirstLoad", 0);
				if (isAPPFirstLoad == 0) {
					kdjGuideLayout.setVisibility(View.VISIBLE);
					kdjTabText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
				} else if (isAPPFirstLoad == 1) {
					kdjGuideLayout.setVisibility(View.GONE);
					kdjTabText.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
				}
				int isMACDFirstLoad = sharedPreferences.getInt("isMACDFirstLoad", 0);
				if (isMACDFirstLoad == 0) {
					kdjWaveLayout.setVisibility(View.VISIBLE);
					kdjMenuLayout.setVisibility(View.VISIBLE);
					kdjTextView.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
					kdjWaveText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
				} else if (isMACDFirstLoad == 1) {
					kdjWaveLayout.setVisibility(View.GONE);
					kdjMenuLayout.setVisibility(View.GONE);
					kdjTextView.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
					kdjWaveText.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
				}

				// The last MA value is shown only when the series has at least as many points as
				// its configured period. For example, a 5-period line needs 5 entries, since size
				// > 5 - 1. An unset period reads as 0, so any non-empty list passes. An empty list
				// leaves the label unchanged.
				if (ma5Entries.size() > 0) {
					if (ma5Entries.size() > maPeriodMap.get(5, 0) - 1) {
						ma5ValueText.setText(myUntils.formatTwoDecimals(ma5Entries.get(ma5Entries.size() - 1).getVal()));
					} else {
						ma5ValueText.setText("0.00");
					}

				}
				if (ma10Entries.size() > 0) {
					if (ma10Entries.size() > maPeriodMap.get(10, 0) - 1) {
						ma10ValueText
								.setText(myUntils.formatTwoDecimals(ma10Entries.get(ma10Entries.size() - 1).getVal()));
					} else {
						ma10ValueText.setText("0.00");
					}
				}
				if (ma20Entries.size() > 0) {
					if (ma20Entries.size() > maPeriodMap.get(20, 0) - 1) {
						ma20ValueText
								.setText(myUntils.formatTwoDecimals(ma20Entries.get(ma20Entries.size() - 1).getVal()));
					} else {
						ma20ValueText.setText("0.00");
					}
				}
				if (ma60Entries.size() > 0) {
					if (ma60Entries.size() > maPeriodMap.get(60, 0) - 1) {
						ma60ValueText
								.setText(myUntils.formatTwoDecimals(ma60Entries.get(ma60Entries.size() - 1).getVal()));
					} else {
						ma60ValueText.setText("0.00");
					}
				}
				if (ma120Entries.size() > 0) {
					if (ma120Entries.size() > maPeriodMap.get(120, 0) - 1) {
						ma120ValueText
								.setText(myUntils.formatTwoDecimals(ma120Entries.get(ma120Entries.size() - 1).getVal()));
					} else {
						ma120ValueText.setText("0.00");
					}
				}
				if (ma250Entries.size() > 0) {
					if (ma250Entries.size() > maPeriodMap.get(250, 0) - 1) {
						ak250Text.setText(
								myUntils.formatTwoDecimals(ma250Entries.get(ma250Entries.size() - 1).getVal()));
					} else {
						ak250Text.setText("0.00");
					}
				}
			} else {
				if (toast != null)
					toast.cancel();
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		/*停留在横座标的位置记录下来了*/
		try {
			// Index 1 means the candle chart is active; any other value means the BOLL chart. Only
			// the active chart's range is saved.
			if (activeChartIndex == 1) {
				if (mainChart != null) {
					lowestVisibleIndex = mainChart.getLowestVisibleXIndex();
					highestVisibleIndex = mainChart.getHighestVisibleXIndex();
				}
			} else {
				if (bollChart != null) {
					lowestVisibleIndex = bollChart.getLowestVisibleXIndex();
					highestVisibleIndex = bollChart.getHighestVisibleXIndex();
				}

			}

		} catch (Exception e) {
			Log.i("TAG", "com.github.mikephil.charting.data.BarLineScatterCandleBubbleData.getXValCount()' on a null object reference");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (sharedPreferences.getInt("isLogin", 0) != 0) {
			loginHintLayout.setVisibility(View.GONE);
		} else {
			loginHintLayout.setVisibility(View.VISIBLE);
		}

		if (klineBeans != null) {
			// 延迟后恢复图表的横向位置
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					// If the main chart already starts at the saved lowest index, all six charts
					// move to the saved highest index instead. Every chart gets the same x so they
					// stay aligned.
					if (lowestVisibleIndex != mainChart.getLowestVisibleXIndex()) {
						mainChart.moveViewToX(lowestVisibleIndex);
						bollChart.moveViewToX(lowestVisibleIndex);
						volumeChart.moveViewToX(lowestVisibleIndex);
						macdChart.moveViewToX(lowestVisibleIndex);
						kdjChart.moveViewToX(lowestVisibleIndex);
						zwxChart.moveViewToX(lowestVisibleIndex);
					} else {
						mainChart.moveViewToX(highestVisibleIndex);
						bollChart.moveViewToX(highestVisibleIndex);
						volumeChart.moveViewToX(highestVisibleIndex);
						macdChart.moveViewToX(highestVisibleIndex);
						kdjChart.moveViewToX(highestVisibleIndex);
						zwxChart.moveViewToX(highestVisibleIndex);
					}
				}
			}, 200);

		}

		loadCharacteristicIndexes();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops any vibration still running once the fragment is no longer visible.
		vibrator.cancel();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Views are bound before the local K-line load, which writes into them. The load runs only
		// while attached.
		initView(view);
		if (isAdded()) {
			loadLocalKLine();
		}
	}

	/**
	 * 更新kdj选中指标
	 *
	 * @param KLines
	 */
	public void updateKdj(ArrayList<KLineBean> KLines) {
		// The lists are cleared in place. kdjBarEntries, kEntries, dEntries and jEntries must
		// already exist, because they are filled without null checks.
		if (kdjBarEntries != null) {
			kdjBarEntries.clear();
		}
		if (kEntries != null) {
			kEntries.clear();
		}
		if (dEntries != null) {
			dEntries.clear();
		}
		if (jEntries != null) {
			jEntries.clear();
		}
		// Entry x is the bar index i, so xLabels must cover every index of KLines.
		for (int i = 0; i < KLines.size(); i++) {
			addKdjEntries(KLines.get(i).getClose(), i);
			// Each KDJ bar has the constant value 5 and is drawn fully transparent, so it never
			// shows. It exists as the highlight target and as the anchor that showHighlightMarkers
			// uses for the KDJ date marker at the same index.
			kdjBarEntries.add(new BarEntry(5, i));
		}
		kdjBarDataSet = new BarDataSet(kdjBarEntries, "KDJ");
		// A large bar gap keeps the invisible touch bars thin.
		kdjBarDataSet.setBarSpacePercent(80f);
		kdjBarDataSet.setHighlightEnabled(true);//是否禁止点击高亮线
		kdjBarDataSet.setHighLightAlpha(255);
		kdjBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
		kdjBarDataSet.setDrawValues(false);
		kdjBarDataSet.setColor(Color.parseColor("#00000000"));

		kdjBarData = new BarData(xLabels, kdjBarDataSet);
		kdjLineDataSets = new ArrayList<ILineDataSet>();
		kdjLineDataSets.add(createLineDataSet("K", kEntries));
		kdjLineDataSets.add(createLineDataSet("D", dEntries));
		kdjLineDataSets.add(createLineDataSet("J", jEntries));
		kdjLineData = new LineData(xLabels, kdjLineDataSets);
		kdjCombinedData = new CombinedData(xLabels);
		kdjCombinedData.setData(kdjBarData);
		kdjCombinedData.setData(kdjLineData);
		kdjChart.setData(kdjCombinedData);
		kdjChart.invalidate();

		// The last-value labels need at least one bar. An empty KLines list makes get(size - 1)
		// throw.
		kdjKLabel.setText(myUntils.formatTwoDecimals(kEntries.get(kEntries.size() - 1).getVal()));
		kdjDLabel.setText(myUntils.formatTwoDecimals(dEntries.get(dEntries.size() - 1).getVal()));
		kdjJLabel.setText(myUntils.formatTwoDecimals(jEntries.get(jEntries.size() - 1).getVal()));
	}

	/**
	 * 更新macd选中指标
	 *
	 * @param KLines
	 */
	public void updateMacd(ArrayList<KLineBean> KLines) {
		// macdBarEntries, difEntries, deaEntries and macdColors must already exist. They are
		// cleared here and read below without null checks.
		if (macdBarEntries != null)
			macdBarEntries.clear();
		if (difEntries != null)
			difEntries.clear();
		if (deaEntries != null)
			deaEntries.clear();
		if (macdColors != null)
			macdColors.clear();
		for (int i = 0; i < KLines.size(); i++) {//设置macd的数据源
			macdBarEntries.add(new BarEntry(computeMacd(KLines.get(i).getClose(), i), i));
		}
		macdBarDataSet = new BarDataSet(macdBarEntries, "MACD");
		macdBarDataSet.setBarSpacePercent(30f);
		macdBarDataSet.setHighlightEnabled(true);
		macdBarDataSet.setHighLightAlpha(255);
		macdBarDataSet.setHighLightColor(Color.parseColor("#00abec"));
		macdBarDataSet.setDrawValues(false);

		// Colors are taken by bar index, so macdColors should hold one color per bar in the same
		// order.
		macdBarDataSet.setColors(macdColors);
		macdBarData = new BarData(xLabels, macdBarDataSet);
		// The line data set list is reused, so it is cleared to drop the previous dif/dea sets.
		macdLineDataSets.clear();
		macdLineDataSets.add(createLineDataSet("dif", difEntries));
		macdLineDataSets.add(createLineDataSet("dea", deaEntries));


		macdLineData = new LineData(xLabels, macdLineDataSets);
		macdCombinedData = new CombinedData(xLabels);
		macdCombinedData.setData(macdBarData);
		macdCombinedData.setData(macdLineData);

		macdChart.setData(macdCombinedData);
		macdChart.invalidate();

		// The labels read the last entry of each series, so KLines must not be empty.
		difLabel.setText(myUntils.formatTwoDecimals(difEntries.get(difEntries.size() - 1).getVal()));
		deaLabel.setText(myUntils.formatTwoDecimals(deaEntries.get(deaEntries.size() - 1).getVal()));
		macdHistText.setText(myUntils.formatTwoDecimals(macdBarEntries.get(macdBarEntries.size()-1).getVal()));
	}

	/**
	 * 计算所有的均线值
	 *
	 * @param klineBean
	 *            基本数据
	 */
	protected void computeMovingAverages(ArrayList<KLineBean> klineBean) {
		if (ma5Entries != null) {
			ma5Entries.clear();
		}
		if (ma10Entries != null) {
			ma10Entries.clear();
		}
		if (ma20Entries != null) {
			ma20Entries.clear();
		}
		if (ma60Entries != null) {
			ma60Entries.clear();
		}
		if (ma120Entries != null) {
			ma120Entries.clear();
		}
		if (ma250Entries != null) {
			ma250Entries.clear();
		}
		if (ma5Colors != null) {
			ma5Colors.clear();
		}
		if (ma10Colors != null) {
			ma10Colors.clear();
		}
		if (ma20Colors != null) {
			ma20Colors.clear();
		}
		if (ma60Colors != null) {
			ma60Colors.clear();
		}
		if (ma120Colors != null) {
			ma120Colors.clear();
		}
		if (ma250Colors != null) {
			ma250Colors.clear();
		}

		// A null input leaves every series and color list empty. Otherwise each period receives
		// the open price of bar i, in ascending index order.
		if (klineBean != null) {
			for (int i = 0; i < klineBean.size(); i++) {
				addLineEntry(i, 5, klineBean.get(i).getOpen());
				addLineEntry(i, 10, klineBean.get(i).getOpen());
				addLineEntry(i, 20, klineBean.get(i).getOpen());
				addLineEntry(i, 60, klineBean.get(i).getOpen());
				addLineEntry(i, 120, klineBean.get(i).getOpen());
				addLineEntry(i, 250, klineBean.get(i).getOpen());
			}

		}

	}

	/**
	 * 预警或者死亡摘牌的主方法
	 *
	 * @param currentPos
	 */
	public void showDiagnosis(int currentPos) {


		// coverLevel 0 turns diagnosis off. Only level 6, the life/death signal, is handled here,
		// and an LD value of 0 hides the panel.
		if (0 != coverLevel) {
			myEntryData data = (myEntryData) candleEntries.get(currentPos).getData();
			if (coverLevel == 6) {
				if (data.getLD() == 0) {
					charactIndexLayout.setVisibility(View.GONE);
				} else {
					charactIndexLayout.setVisibility(View.VISIBLE);
					charactIndexContentLayout.setVisibility(View.GONE);
					charactIndexRed2Text.setVisibility(View.GONE);
					diagnosisContainer.setVisibility(View.GONE);
					charactIndexRedText.setText(ChaIndexInfo.buildLifeDeathSignalText(charactIndexTitleText, data.getLD(),klineBeans.get(currentPos).getNote(),period));
				}
			}
		}

		// This check sees the panel state left by any earlier call, not only this one. While the
		// panel is visible, the blinking prompt is switched off and the flag is committed
		// synchronously.
		if (charactIndexLayout.getVisibility() == View.VISIBLE) {
			LiveDataBus.get().with("DIAGNOSIS_YELLOW_POP2").setValue(false);
			editor.putBoolean("DIAGNOSIS_YELLOW_POP_ISSHOW", false).commit();// 关闭闪烁
		}
	}


	public void showHighlightMarkers(int currentPos, com.github.mikephil.charting.highlight.Highlight highlight) {
		// The marker width comes from whichever top chart is visible. The main chart is checked
		// first and the BOLL chart is the fallback.
		int width =  mainChart.getVisibility() == View.VISIBLE ? mainChart.getMeasuredWidth() : bollChart.getMeasuredWidth();
		// All six charts get the same Highlight so the crosshair lines up. Every entry list must
		// hold at least currentPos + 1 items.
		mainChart.highlightValues(new com.github.mikephil.charting.highlight.Highlight[]{highlight});
		// The top charts anchor the marker on the candle entry, and the lower charts on their own
		// bar entry at the same index.
		mainChart.setNewLeftOfTopMarkerView(new myMarker(getActivity(), R.layout.combinedmarker, klineBeans.get(currentPos).getClose() + "", mainChart.getRight(),"L", width), null, candleEntries.get(currentPos));

		bollChart.highlightValues(new com.github.mikephil.charting.highlight.Highlight[]{highlight});
		bollChart.setNewLeftOfTopMarkerView(new myMarker(getActivity(), R.layout.combinedmarker, klineBeans.get(currentPos).getClose() + "", mainChart.getRight(),"L", width), null, candleEntries.get(currentPos));

		volumeChart.highlightValues(new com.github.mikephil.charting.highlight.Highlight[]{highlight});
		volumeChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, klineBeans.get(currentPos).getDate()), volumeBarEntries.get(currentPos));//k线副图成交量底部成交量

		macdChart.highlightValues(new com.github.mikephil.charting.highlight.Highlight[]{highlight});
		macdChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, klineBeans.get(currentPos).getDate()), macdBarEntries.get(currentPos));

		kdjChart.highlightValues(new com.github.mikephil.charting.highlight.Highlight[]{highlight});
		kdjChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, klineBeans.get(currentPos).getDate()), kdjBarEntries.get(currentPos));

		zwxChart.highlightValues(new com.github.mikephil.charting.highlight.Highlight[]{highlight});
		zwxChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, klineBeans.get(currentPos).getDate()), zwxBarEntries.get(currentPos));
	}

}
