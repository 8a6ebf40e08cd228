package com.norlemex.illdvm.baijiacaifu;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.KlineLeftMenuCharacterIsticIndexAdapter;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_down;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_up;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class KminuteFragment extends BaseFragment implements View.OnClickListener {
	private CombinedChart candleChart;
	private CombinedChart bollChart;
	private CombinedChart macdChart;
	private BarChart volumeChart;
	private CombinedChart kdjChart;
	private CombinedChart zwxChart;
	private RelativeLayout indexPanel;
	private RelativeLayout charactIndexLayout;
	private LinearLayout characterLayout;
	private LinearLayout klineLayout;
	private LinearLayout klineFeiLayout;
	private ListView indexListView;
	private KlineLeftMenuCharacterIsticIndexAdapter leftMenuAdapter;
	private List<KLineCharacteristicIndex> characteristicIndexList;
	private int characteristicIndex = 0;
	private int downChartType = 1;
	private int downChartIndex = 1;
	List<TextView> indicatorLabelList;
	private List<TextView> textViewList;

	private List<Integer> intValues;
	private SparseArray<Integer> maPeriods = new SparseArray<>();

	private LinearLayout maLayout;
	private TextView ma5Label, ma10Label, ma20Label, ma60Label, ma120Label,
			ma250Label;
	private TextView ma5Value, ma10Value, ma20Value, ma60Value, ma120Value,
			ma250Value;

	Boolean hasMarkerView = Boolean.FALSE;

	private ArrayList<CandleEntry> candleEntries;
	private ArrayList<String> xLabels;

	private ArrayList<KLineBean> klineBeans;

	private ArrayList<ILineDataSet> lineDataSets;

	private TextView maText;
	private TextView bollText;
	private TextView tipText;

	private LinearLayout bollLayout;

	private ArrayList<ILineDataSet> lineDataSetListLeft;

	private TextView downChartTitle;

	private boolean isLoaded = false;
	TextView downChartLabel;
	private int selectedIndex;

	private LinearLayout aVolumeLayout,aMacdValueLayout,aKdjValueLayout,aZwxValueLayout;

	private LinearLayout legendLayout;

	private String securityId2;

	private String stockName;

	private int period;

	private ArrayList<Entry> ma5Entries;
	private ArrayList<Entry> ma10Entries;
	private ArrayList<Entry> ma20Entries;
	private ArrayList<Entry> ma60Entries;
	private ArrayList<Entry> ma120Entries;
	private ArrayList<Entry> ma250Entries;
	private ArrayList<Entry> baseEntries;

	private RelativeLayout anchorLayout;

	/**
	 * KDJ window length 9, with K and D each smoothed over 3.
	 */
	private int kdjPeriod2=9;
	private int kSmooth=3;
	private int dSmooth=3;
	/**
	 * prevK and prevD start at 50. lowestLow starts at 100000 so the first real low replaces it.
	 */
	float prevK=50.0f,prevD=50.0f,highestHigh=0f,lowestLow=100000f,kValue=0f,dValue=0f,jValue=0f;
	/**
	 * Counts the zeros at the tail of the list, stopping at the first non-zero value. An empty
	 * list gives 0, and a list of all zeros gives its size. A null element throws when it is
	 * unboxed for the comparison.
	 */
	public int countTrailingZeros(List<Integer> list) {
		int count = 0;
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i) == 0) {
				count++;
			} else {
				break;
			}
		}
		return count;
	}
	float lastK=0f,lastD=0f;

	private XAxis xAxis;

	private YAxis leftAxis;

	private CandleDataSet candleDataSet;

	private CandleData candleData;
	private LineData lineData;

	private CombinedData combinedData;

	String characteristicFlag;
	String extraInfo;

	private ArrayList<Entry> kValues;
	private ArrayList<Entry> dValues;
	private ArrayList<Entry> jValues;

	public void loadCharacteristicIndexes() {

		// The list is cleared in place rather than replaced, so the same instance is handed to the
		// new adapter.
		if (characteristicIndexList == null) {
			characteristicIndexList = new ArrayList<>();
		} else {
			characteristicIndexList.clear();
		}

		Type type = new TypeToken<List<KLineCharacteristicIndex>>() {
		}.getType();
		List<KLineCharacteristicIndex> temp = gson.fromJson(
				sharedPreferences.getString("CharacteristicIndexInfo", ""),
				type);

		for (KLineCharacteristicIndex item : temp) {
			// entries with index 9 and 10 are not listed here
			if(item.getIndex()!=9&&item.getIndex()!=10)
			characteristicIndexList.add(item);
		}

		// This local shadows the field. The activity value drives the panel below, while the field
		// (the earlier selection) drives the scroll.
		int characteristicIndex = ((KLineMainActivity) getActivity())
				.getCharacteristicIndex();


		leftMenuAdapter = new KlineLeftMenuCharacterIsticIndexAdapter(
				getContext(), characteristicIndexList, 2, securityId2);
		indexListView.setAdapter(leftMenuAdapter);

		if (this.characteristicIndex != 0) {
			// The 10 ms delay lets the list lay out before scrolling. The scroll then runs over
			// 350 ms to the row of the current characteristic.
			indexListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					int selectIdex = KLineUntils.findIndexPosition(
							characteristicIndexList, KminuteFragment.this.characteristicIndex);
					indexListView.smoothScrollToPositionFromTop(selectIdex,
							350, 0);
				}
			}, 10);
		}

		if (characteristicIndex == 6
				|| characteristicIndex == 16) {
			int rankLocation = -1;
			for (int i = 0; i < characteristicIndexList.size(); i++) {
				// Types 6 and 16 select the list entry whose index is one lower (5 or 15). If none
				// matches, -1 is passed to toggleIndexSelection.
				if (characteristicIndexList.get(i).getIndex() == characteristicIndex - 1) {
					rankLocation = i;
					break;
				}
			}
			KLineUntils.toggleIndexSelection(characteristicIndexList,
					rankLocation, indexPanel);

			charactIndexLayout.setVisibility(View.GONE);
			if(!((KLineMainActivity) getActivity()).isLd()){
				characterLayout.setVisibility(View.VISIBLE);
				updateSurplusView();
			}
		} else {
			klineFeiLayout.setVisibility(View.GONE);
			klineLayout.setVisibility(View.VISIBLE);
		}
		// Only type 5 takes the delegation path, which tints the background and draws no markers.
		updateMarkerViews(characteristicIndex,
				characteristicIndex == 5
					,true);

	}

	public void updateMarkerViews(int characteristicIndexType,
			boolean kDelegationType, boolean currenttype) {

		if (currenttype) {
			characteristicIndex = characteristicIndexType;
		} else {
			characteristicIndex = 0;
		}

		if (!kDelegationType) {
			candleChart.setNewCustomBgColor(false, null);
			bollChart.setNewCustomBgColor(false, null);

			if (currenttype) {
				// Types 1 and 2 get both down and up markers, type 16 draws its own chart instead,
				// and every other type gets only the up marker.
				if (characteristicIndexType == 1 || characteristicIndexType == 2) {
					if (hasMarkerView) {
						updateCharts();
					}
					candleChart.setNewMarkerView(new myMarker_down(
									getActivity(), R.layout.combinedmarker_up,
									characteristicIndex), new myMarker_up(
									getActivity(), R.layout.combinedmarker_up,
									characteristicIndex), true,
							characteristicIndex);
					bollChart.setNewMarkerView(new myMarker_down(getActivity(),
									R.layout.combinedmarker_up,
									characteristicIndex), new myMarker_up(
									getActivity(), R.layout.combinedmarker_up,
									characteristicIndex), true,
							characteristicIndex);

				} else if (characteristicIndexType == 16) {
					drawDoubleGoldChart();
					System.out.println("双金擒牛++" + characteristicIndex);

				} else {
					if (hasMarkerView) {
						updateCharts();
					}
					candleChart.setNewMarkerView(new myMarker_up(getActivity(),
									R.layout.combinedmarker_up,
									characteristicIndex), null, true,
							characteristicIndex);
					bollChart.setNewMarkerView(new myMarker_up(getActivity(),
									R.layout.combinedmarker_up,
									characteristicIndex), null, true,
							characteristicIndex);
				}

			} else {
				if (hasMarkerView) {
					updateCharts();
				}
				candleChart.setNewMarkerView(null, null, false, 0);
				bollChart.setNewMarkerView(null, null, false, 0);
			}

			candleChart.invalidate();
			bollChart.invalidate();
		} else {
			if (currenttype) {

				if (hasMarkerView) {
					updateCharts();
				}
				candleChart.setNewMarkerView(null, null, false, 0);
				candleChart.setNewCustomBgColor(true, "#33ff4433");
				bollChart.setNewMarkerView(null, null, false, 0);
				bollChart.setNewCustomBgColor(true, "#33ff4433");
			} else {
				candleChart.setNewMarkerView(null, null, false, 0);
				bollChart.setNewMarkerView(null, null, false, 0);
				candleChart.setNewCustomBgColor(false, null);
				bollChart.setNewCustomBgColor(false, null);
			}
			candleChart.invalidate();
			bollChart.invalidate();
		}
	}

	// 附图切换
	public void updateDownChartTab() {
		if (((KLineMainActivity) getActivity()).getUpChart() == 1) {
			maText.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.klineCharacterTextColorSel));
			bollText.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.kmainwhiteandblack));
			if (candleChart.getVisibility() == View.GONE) {
				candleChart.setVisibility(View.VISIBLE);
				bollChart.setVisibility(View.GONE);
				maLayout.setVisibility(View.VISIBLE);
				bollLayout.setVisibility(View.GONE);
			}

		} else if (((KLineMainActivity) getActivity()).getUpChart() == 2) {
			maText.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.kmainwhiteandblack));
			bollText.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.klineCharacterTextColorSel));

			if (bollChart.getVisibility() == View.GONE) {
				candleChart.setVisibility(View.GONE);
				bollChart.setVisibility(View.VISIBLE);
				maLayout.setVisibility(View.GONE);
				bollLayout.setVisibility(View.VISIBLE);
			}
		}

		// downChartFlag 1 selects volume, 2 MACD and 3 KDJ. Any other stored value falls back to
		// volume. The value layouts change only together with the chart switch.
		if (sharedPreferences.getInt("downChartFlag", 1) == 1) {
			downChartType = 1;
			downChartIndex = 1;

			downChartTitle.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.kmainwhiteandblack));
			downChartLabel.setText("成交量");

			if (volumeChart.getVisibility() == View.GONE) {
				volumeChart.setVisibility(View.VISIBLE);
				macdChart.setVisibility(View.GONE);
				kdjChart.setVisibility(View.GONE);
				zwxChart.setVisibility(View.GONE);
				aVolumeLayout.setVisibility(View.GONE);
				aMacdValueLayout.setVisibility(View.GONE);
				aKdjValueLayout.setVisibility(View.GONE);
				aZwxValueLayout.setVisibility(View.GONE);
			}

		} else if (sharedPreferences.getInt("downChartFlag", 1) == 2) {
			downChartType = 2;
			downChartIndex = 2;

			downChartTitle.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.kmainwhiteandblack));
			downChartLabel.setText("MACD");

			if (macdChart.getVisibility() == View.GONE) {
				volumeChart.setVisibility(View.GONE);
				macdChart.setVisibility(View.VISIBLE);
				kdjChart.setVisibility(View.GONE);
				zwxChart.setVisibility(View.GONE);
				aVolumeLayout.setVisibility(View.GONE);
				aMacdValueLayout.setVisibility(View.VISIBLE);
				aKdjValueLayout.setVisibility(View.GONE);
				aZwxValueLayout.setVisibility(View.GONE);
			}

		} else if (sharedPreferences.getInt("downChartFlag", 1) == 3) {
			downChartType = 3;
			downChartIndex = 3;

			downChartTitle.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.kmainwhiteandblack));
			downChartLabel.setText("KDJ");

			if (kdjChart.getVisibility() == View.GONE) {
				volumeChart.setVisibility(View.GONE);
				macdChart.setVisibility(View.GONE);
				kdjChart.setVisibility(View.VISIBLE);
				zwxChart.setVisibility(View.GONE);
				aVolumeLayout.setVisibility(View.GONE);
				aMacdValueLayout.setVisibility(View.GONE);
				aKdjValueLayout.setVisibility(View.VISIBLE);
				aZwxValueLayout.setVisibility(View.GONE);
			}

		} else {
			downChartType = 1;
			downChartIndex = 1;

			downChartTitle.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.kmainwhiteandblack));
			downChartLabel.setText("成交量");

			if (volumeChart.getVisibility() == View.GONE) {
				volumeChart.setVisibility(View.VISIBLE);
				macdChart.setVisibility(View.GONE);
				kdjChart.setVisibility(View.GONE);
				zwxChart.setVisibility(View.GONE);
				aVolumeLayout.setVisibility(View.GONE);
				aMacdValueLayout.setVisibility(View.GONE);
				aKdjValueLayout.setVisibility(View.GONE);
				aZwxValueLayout.setVisibility(View.GONE);
			}
		}
	}

	public String buildMinuteKlineRequest() throws JSONException {
		JSONObject params = new JSONObject();
		params.put("action", "getMinuteKline");
		params.put("Time", period);
		params.put("SecurityID", securityId2);
		// "0" is sent when no member_id has been stored.
		params.put("member_id",
				sharedPreferences.getString("member_id", "0"));
		params.put("app_version", MyUtils.getLocalVersion(getActivity()
				.getApplicationContext()));
		params.put("axis", "Y");

		return params.toString();
	}

	public String buildStockSignalRequest() throws JSONException {
		JSONObject params = new JSONObject();
		params.put("action", "ViewStockSignal");
		params.put("member_id",
                sharedPreferences.getString("member_id", "0"));
		params.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
		params.put("SecurityID", securityId2 );
		// As a side effect, the position name sent is also kept in extraInfo.
		params.put("position", extraInfo = signalName(characteristicIndex));
		params.put("signal", characteristicFlag);
		return params.toString();

	}
	// KDJ point; the new K and D become the base for the next point
	public void addKdjPointPrev(float price, int i) {
		if (i > kdjPeriod2 - 2) {
			highestHigh = 0f;
			lowestLow = 100000f;
			int start = i - (kdjPeriod2 - 1);
			for (int j = start; j <= i; j++) {
				highestHigh = Math.max(highestHigh, klineBeans.get(j).getHigh());
				lowestLow = Math.min(lowestLow, klineBeans.get(j).getLow());
			}
		} else
		{highestHigh = Math.max(highestHigh, klineBeans.get(i).getHigh());
		lowestLow = Math.min(lowestLow, klineBeans.get(i).getLow());}
		// The first bar always gets an RSV of 100. A flat window (high equals low) gives 0 instead
		// of dividing by zero.
		float rsv = i==0?100.0f:((lowestLow != highestHigh)?((price - lowestLow) / (highestHigh - lowestLow)) * 100f:0f);
		// K = (2 * prevK + rsv) / 3. For example, prevK = 50 and rsv = 80 give K = 60. The first
		// bar fixes K and D at 55.27, which also seeds prevK and prevD.
		kValue = i == 0 ? 55.27f: ((kSmooth - 1) * prevK + rsv) / kSmooth;
		prevK = kValue;
		dValue = (i == 0) ? 55.27f : ((dSmooth - 1) * prevD + kValue) / dSmooth;
		prevD = dValue;
		// With K = 60 and D = (2 * 50 + 60) / 3 = 53.33, J = 180 - 106.67 = 73.33.
		jValue = kValue*3 - dValue*2;

		kValues.add(new Entry(kValue,i));
		dValues.add(new Entry(dValue,i));
		jValues.add(new Entry(jValue,i));
	}
	// KDJ point based on the stored last K and D, which stay unchanged
	public void addKdjPointLast(float price, int i) {
		if (i > kdjPeriod2 - 2) {
			highestHigh = 0f;
			lowestLow = 100000f;
			int start = i - (kdjPeriod2 - 1);
			for (int j = start; j <= i; j++) {
				highestHigh = Math.max(highestHigh, klineBeans.get(j).getHigh());
				lowestLow = Math.min(lowestLow, klineBeans.get(j).getLow());
			}
		} else
		{highestHigh = Math.max(highestHigh, klineBeans.get(i).getHigh());
			lowestLow = Math.min(lowestLow, klineBeans.get(i).getLow());}
		float rsv = i==0?100.0f:((lowestLow != highestHigh)?((price - lowestLow) / (highestHigh - lowestLow)) * 100f:0f);
		kValue = i == 0 ? 55.27f: ((kSmooth - 1) * lastK + rsv) / kSmooth;
		dValue = (i == 0) ? 55.27f : ((dSmooth - 1) * lastD + kValue) / dSmooth;
		jValue = kValue*3 - dValue*2;

		kValues.add(new Entry(kValue,i));
		dValues.add(new Entry(dValue,i));
		jValues.add(new Entry(jValue,i));
	}
	public void updateMaLines() {

		setMaData(klineBeans);

		lineDataSets = new ArrayList<>();

		int ma_count = 0;
		// The base set is always added first, so MA sets follow it in the fixed order 5, 10, 20,
		// 60, 120, 250.
		lineDataSets.add(createLineDataSet("0", baseEntries));

		// 若有ma5 就显示 ma5的 label和 label值
		if (maPeriods.get(5, 0) != 0) {
			lineDataSets.add(createLineDataSet("5", ma5Entries));
			ma_count =ma_count+1;
			ma5Label.setVisibility(View.VISIBLE);
			ma5Label.setText(getString(R.string.kLineMaText, maPeriods.get(5, 0).toString()));
			ma5Value.setVisibility(View.VISIBLE);

			// Before a full period of bars exists, the value shows "0.00". The lookup assumes
			// ma5Entries has one entry per bar, indexed like klineBeans.
			if (selectedIndex >= maPeriods.get(5, 0)) {
				ma5Value.setText(myUntils
						.formatPrice(ma5Entries.get(selectedIndex).getVal()));
			} else {
				ma5Value.setText("0.00");
			}
		} else {
			ma5Label.setVisibility(View.GONE);
			ma5Label.setText("0.00");
			ma5Value.setVisibility(View.GONE);
		}

		if (maPeriods.get(10, 0) != 0) {
			lineDataSets.add(createLineDataSet("10", ma10Entries));
			ma10Label.setVisibility(View.VISIBLE);
			ma10Label.setText(getString(R.string.kLineMaText, maPeriods.get(10, 0).toString()));
			ma10Value.setVisibility(View.VISIBLE);
			if (selectedIndex >= maPeriods.get(10, 0)) {
				ma10Value.setText(myUntils.formatPrice(ma10Entries.get(selectedIndex).getVal()));
			} else {
				ma10Value.setText("0.00");
			}
			ma_count =ma_count+1;

		} else {
			ma10Label.setVisibility(View.GONE);
			ma10Label.setText("0.00");
			ma10Value.setVisibility(View.GONE);
		}

		if (maPeriods.get(20, 0) != 0) {

			lineDataSets.add(createLineDataSet("20", ma20Entries));
			ma20Label.setVisibility(View.VISIBLE);
			ma20Label.setText(getString(R.string.kLineMaText, maPeriods.get(20, 0).toString()));
			ma20Value.setVisibility(View.VISIBLE);

			if (selectedIndex >= maPeriods.get(20, 0)) {
				ma20Value.setText(myUntils
						.formatPrice(ma20Entries.get(selectedIndex).getVal()));
			} else {
				ma20Value.setText("0.00");
			}
			ma_count =ma_count+1;

		} else {
			ma20Label.setVisibility(View.GONE);
			ma20Label.setText("0.00");
			ma20Value.setVisibility(View.GONE);
		}

		if (maPeriods.get(60, 0) != 0) {
			lineDataSets.add(createLineDataSet("60", ma60Entries));
			ma60Label.setVisibility(View.VISIBLE);
			ma60Label.setText(getString(R.string.kLineMaText, maPeriods.get(60, 0).toString()));

			ma60Value.setVisibility(View.VISIBLE);
			if (selectedIndex >= maPeriods.get(60, 0)) {
				ma60Value.setText(myUntils
						.formatPrice(ma60Entries.get(selectedIndex).getVal()));
			} else {
				ma60Value.setText("0.00");
			}
			ma_count =ma_count+1;

		} else {
			ma60Label.setVisibility(View.GONE);
			ma60Label.setText("0.00");
			ma60Value.setVisibility(View.GONE);
		}

		if (maPeriods.get(120, 0) != 0) {
			lineDataSets.add(createLineDataSet("120", ma120Entries));
			ma120Label.setVisibility(View.VISIBLE);
			ma120Label.setText(getString(R.string.kLineMaText, maPeriods.get(120, 0)
					.toString()));
			ma120Value.setVisibility(View.VISIBLE);

			if (selectedIndex >= maPeriods.get(120, 0)) {
				ma120Value.setText(myUntils.formatPrice(ma120Entries.get(selectedIndex)
						.getVal()));
			} else {
				ma120Value.setText("0.00");
			}
			ma_count =ma_count+1;

		} else {
			ma120Label.setVisibility(View.GONE);
			ma120Label.setText("0.00");
			ma120Value.setVisibility(View.GONE);
		}

		if (maPeriods.get(250, 0) != 0) {
			lineDataSets.add(createLineDataSet("250", ma250Entries));
			ma250Label.setVisibility(View.VISIBLE);
			ma250Label.setText(getString(R.string.kLineMaText, maPeriods.get(250, 0)
					.toString()));
			ma250Value.setVisibility(View.VISIBLE);

			if (selectedIndex >= maPeriods.get(250, 0)) {
				ma250Value.setText(myUntils.formatPrice(ma250Entries.get(selectedIndex)
						.getVal()));
			} else {
				ma250Value.setText("0.00");
			}
			ma_count =ma_count+1;

		} else {
			ma250Label.setVisibility(View.GONE);
			ma250Label.setText("0.00");
			ma250Value.setVisibility(View.GONE);
		}
		// Candle data is set first and the MA lines second. Both share xLabels, so their x
		// positions line up.
		combinedData = new CombinedData(xLabels);
		lineData = new LineData(xLabels, lineDataSets);
		combinedData.setData(candleData);
		combinedData.setData(lineData);

		candleChart.setData(combinedData);
		candleChart.setAutoScaleMinMaxEnabled(true);
		candleChart.notifyDataSetChanged();
		candleChart.invalidate();


		// all six MA lines shown: stack the legend vertically
		if (ma_count==6){
			maLayout.setOrientation(LinearLayout.VERTICAL);
			ViewGroup.MarginLayoutParams marginParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			marginParams.setMargins(10, 0, 0, 0);
			legendLayout.setLayoutParams(marginParams);
		}else {
			maLayout.setOrientation(LinearLayout.HORIZONTAL);
			ViewGroup.MarginLayoutParams marginParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			marginParams.setMargins(myUntils.dpToPx(getActivity(),15.0F), 0, 0, 0);
			legendLayout.setLayoutParams(marginParams);

		}
	}
	/**
	 * Population standard deviation of closes over startIndex..closeIndex inclusive. The divisor
	 * is always 20, so the range must hold exactly 20 bars. For example, closes 9 and 11 around a
	 * mean of 10 in a 2-bar range would still be divided by 20.
	 */
	public float calcStdDev(Integer startIndex, Integer closeIndex, float ma20CalcBollValue) {
		float sum = 0.0f; // 累加器
		for (int i = startIndex; i <= closeIndex; i++) {
			sum += (klineBeans.get(i).close - ma20CalcBollValue)
					* (klineBeans.get(i).close - ma20CalcBollValue); // 累加每个值与均值的平方差
		}

		// Math.sqrt returns a double, which is converted back to float through its string form.
		return Float.parseFloat(""+ Math.sqrt(sum / 20.0f));
	}
}
