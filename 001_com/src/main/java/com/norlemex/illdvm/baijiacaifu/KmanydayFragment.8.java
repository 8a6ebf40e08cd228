package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.KlineLeftMenuCharacterIsticIndexAdapter;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineDataView;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_bottomDate;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_down;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_up;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KmanydayFragment extends BaseFragment implements View.OnClickListener {

	private String severalDays;
	private LinearLayout ma5Container;
	private TextView ma5Text;
	private List<Integer> volumColorlist;
	private String code;
	private List<Integer> amountColorlist;
	private ArrayList<BarEntry> pivotBarEntries;
	private List<Integer> volumColorlist1;
	String characteristicState;
	private List<Integer> amountColorlist1;
	private BarChart volumeChart;
	String dialogExtra;
	private List<KLineCharacteristicIndex> characteristicIndexes;
	private List<Integer> macdColorlist;
	private LinearLayout chartPanel;
	private ListView listcharactic;// 特征指标listView
	private LinearLayout container;
	private KlineLeftMenuCharacterIsticIndexAdapter mCharacterIsticIndexAdapter;
	private TextView ma10Text;
	private ArrayList<Entry> ma5Values;
	private ArrayList<BarEntry> barEntriesK;
	private CombinedChart macdChart;
	private ArrayList<Entry> ma10Values;
	private ArrayList<Entry> bollEntriesD;
	private RelativeLayout rightPanelR;
	private ArrayList<BarEntry> barEntriesS;
	private ArrayList<Entry> bollEntriesF;
	private TextView indexValueS;
	List<TextView> inditorviews;
	private TextView boll20Text;
	private TextView bollUpText;
	private List<TextView> textViews;
	private TextView bollDownText;
	private int currentIndex;
	private ArrayList<Entry> closeEntries;
	private LinearLayout chargeRemindLayout;
	private DataHelper dataHelper;
	private CombinedChart candleChart;// K线主k线图
	private ArrayList<KLineBean> klineBeans;
	private ArrayList<Entry> difEntries;
	private ArrayList<CandleEntry> candleEntries;
	private ArrayList<Entry> deaEntries;
	private TextView difLabel;
	private TextView deaLabel;
	private RelativeLayout markerPanel;
	private CombinedData combinedData;
	private ArrayList<Entry> bollMidEntries; // BOLL 中值
	private TextView macdValueText;
	private LineData lineData2;
	private ArrayList<Entry> ma10EntriesE;
	private CombinedChart kdjChart;
	private CandleDataSet candlestockDataSet;
	private ArrayList<Entry> ema12Entries;
	private ArrayList<Entry> ema26Entries;
	private CombinedChart bollChart;
	private CandleDataSet candlestockDataSet2;
	private TextView highlightText;
	private ArrayList<BarEntry> bottomMarkersY;
	private List<View> maviews;
	private TextView indexValueK4;
	private TextView indexValueL4;
	private TextView h1ValueText;
	private ArrayList<Entry> bollUpperEntries; // BOLL 上轨
	private TextView indexValueM4;
	private TextView h2ValueText;
	private ArrayList<Entry> bollLowerEntries; // BOLL 下轨
	private TextView indexValueN4;
	private TextView h3ValueText;
	private TextView ma20Text;
	private ArrayList<String> xLabels; // 存放x轴标记，即日期
	private ArrayList<Entry> kEntries;
	private Toast toast;
	private ArrayList<Entry> dEntries;
	private RelativeLayout characterIndexLayout;
	private ArrayList<Entry> jEntries;
	private TextView indexValueU3;
	private TextView dValueText;
	private TextView ma60Text;
	private TextView indexValueW3;
	private CombinedChart indexChart;
	private String securityId;
	private LinearLayout bottomPanelZ;
	private TextView ma120Text;
	private int chartType = 0;
	private int chartType2 = 1;// 主k线图界面类型 1.曲线图，2.蜡烛图
	private int mainChartMode = 1;

	Boolean doubleGoldActive = false;// 是否使用了双金line的集合

	/**
	 * Switches the main chart to the double-gold overlay: the close line plus three lines from
	 * ma10EntriesE, ema12Entries and ema26Entries, all in one colour. doubleGoldActive is set
	 * first so later marker changes call refreshLineCharts.
	 */
	private void setDoubleGoldData() {
		doubleGoldActive = true;
		System.out.println("setDoubleGoldDataCharacteristicIndex=" + chartType);
		// Clearing the old line values keeps earlier overlay lines from staying on the chart
		// alongside the new ones.
		if (candleChart.getLineData() != null) {
			candleChart.getLineData().clearValues();
		}
		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		LineDataSet lineDataSetH1 = new LineDataSet(ma10EntriesE, "yVals_DataDoubleGoldH1Line线");
		lineDataSetH1.setDrawValues(false);
		lineDataSetH1.setCircleRadius(3f);
		lineDataSetH1.setColor(Color.parseColor("#ff9a42"));
		lineDataSetH1.setHighLightColor(Color.GREEN);// 设置点击交点后显示高亮线的颜色
		YAxis.AxisDependency dependency = YAxis.AxisDependency.LEFT;
		lineDataSetH1.setAxisDependency(dependency);
		lineDataSetH1.setLineWidth(1f);
		LineDataSet lineDataSetH2 = new LineDataSet(ema12Entries, "yVals_DataDoubl2GoldH1Line线");
		lineDataSetH2.setDrawValues(false);
		lineDataSetH2.setCircleRadius(3f);
		lineDataSetH2.setColor(Color.parseColor("#ff9a42"));
		lineDataSetH2.setHighLightColor(Color.GREEN);// 设置点击交点后显示高亮线的颜色
		lineDataSetH2.setAxisDependency(dependency);
		lineDataSetH2.setLineWidth(1f);
		LineDataSet lineDataSetH3 = new LineDataSet(ema26Entries, "yVals_DataDoubleGoldH3Line线");
		lineDataSetH3.setDrawValues(false);
		lineDataSetH3.setCircleRadius(3f);
		lineDataSetH3.setColor(Color.parseColor("#ff9a42"));
		lineDataSetH3.setHighLightColor(Color.GREEN);// 设置点击交点后显示高亮线的颜色
		lineDataSetH3.setAxisDependency(dependency);
		lineDataSetH3.setLineWidth(1f);

		// The close line goes in first, so it is data set 0 of the line data.
		dataSets.add(createLineDataSet("0", closeEntries));
		dataSets.add(lineDataSetH1);
		dataSets.add(lineDataSetH2);
		dataSets.add(lineDataSetH3);
		ArrayList<ICandleDataSet> candleDataSets = new ArrayList<ICandleDataSet>();
		candleDataSets.add(candlestockDataSet2);
		candleDataSets.add(candlestockDataSet);
		// Without x labels nothing is rebound and the chart keeps its previous data, although
		// doubleGoldActive is already true.
		if (xLabels != null) {
			lineData2 = new LineData(xLabels, dataSets);
			CandleData candleData2 = new CandleData(xLabels, candleDataSets);
			combinedData.setData(candleData2);
			combinedData.setData(lineData2);
			candleChart.setData(combinedData);// K线主图
			// combinedData is notified before the chart, so the chart recomputes from the updated
			// candle and line data.
			combinedData.notifyDataChanged();
			candleChart.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up, chartType), null,
					true, chartType);
			candleChart.notifyDataSetChanged();
			candleChart.invalidate();
		}
	}

	/**
	 * index must be valid in klineBeans, candleEntries, barEntriesK, barEntriesS, bottomMarkersY
	 * and pivotBarEntries. Nothing here catches an out-of-range index.
	 */
	public void highlightIndex(int index, Highlight highlight) {
		// Holds the measured width of whichever main chart is visible, and passes it to the price
		// marker.
		int height;
		if (candleChart.getVisibility() == View.VISIBLE) {
			height = candleChart.getMeasuredWidth();
		} else {
			height = bollChart.getMeasuredWidth();
		}
		candleChart.highlightValues(new Highlight[] { highlight });
		candleChart.setNewLeftOfTopMarkerView(new myMarker(getActivity(), R.layout.combinedmarker,
				klineBeans.get(index).getClose() + "", candleChart.getRight(), "L", height), null,
				candleEntries.get(index));

		bollChart.highlightValues(new Highlight[] { highlight });
		bollChart.setNewLeftOfTopMarkerView(new myMarker(getActivity(), R.layout.combinedmarker,
				klineBeans.get(index).getClose() + "", candleChart.getRight(), "L", height), null,
				candleEntries.get(index));

		volumeChart.highlightValues(new Highlight[] { highlight });
		volumeChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
				klineBeans.get(index).getDate()), barEntriesK.get(index));

		macdChart.highlightValues(new Highlight[] { highlight });
		macdChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
				klineBeans.get(index).getDate()), barEntriesS.get(index));

		kdjChart.highlightValues(new Highlight[] { highlight });
		kdjChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
				klineBeans.get(index).getDate()), bottomMarkersY.get(index));

		indexChart.highlightValues(new Highlight[] { highlight });
		indexChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
				klineBeans.get(index).getDate()), pivotBarEntries.get(index));
	}

	public void showIndexValues(int index) {

		// Tab 2 is used while the double-gold overlay is active. Otherwise chartType2 1 selects
		// tab 0 and 2 selects tab 1, and any other value leaves the tabs as they are.
		if (doubleGoldActive) {
			KLineUntils.selectTabAndView(getActivity(), inditorviews, maviews, 2);
		} else {
			if (chartType2 == 1) {
				KLineUntils.selectTabAndView(getActivity(), inditorviews, maviews, 0);
			} else if (chartType2 == 2) {
				KLineUntils.selectTabAndView(getActivity(), inditorviews, maviews, 1);
			}
		}
		this.currentIndex = index;
		refreshMaValue(index, 5);
		refreshMaValue(index, 10);
		refreshMaValue(index, 20);
		refreshMaValue(index, 60);
		refreshMaValue(index, 120);
		refreshMaValue(index, 250);
		// Any missing entry or null list lands in the catch. Labels set before the failure keep
		// their new values and the rest keep their old ones.
		try {
			highlightText.setText(myUntils.formatVolumeHand((barEntriesK.get(index).getVal())));

			// With no stored flag the default 1 shows the volume text.
			int flag = BaseFragment.sharedPreferences.getInt("downChartFlag", 1);// 下面图表标志
			if (flag == 1) {
				highlightText.setVisibility(View.VISIBLE);
			} else {
				highlightText.setVisibility(View.GONE);
			}

			boll20Text.setText(myUntils.formatTwoDecimals(bollMidEntries.get(index).getVal()));
			// The upper and lower BOLL lists start 19 positions later than klineBeans, so index 25
			// reads entry 6. For indexes 0 to 18 all three BOLL labels show 0.00, replacing the
			// middle value set just above.
			if (index > 18) {
				Log.e("KweekFragment", "行数:" + 1939 + " " + "yValsMaUP:" + bollUpperEntries.size() + ""
						+ " kLineBeans:" + klineBeans.size());
				bollUpText.setText(myUntils.formatTwoDecimals(bollUpperEntries.get(index - 19).getVal()));
				bollDownText.setText(myUntils.formatTwoDecimals(bollLowerEntries.get(index - 19).getVal()));
			} else {
				boll20Text.setText("0.00");
				bollUpText.setText("0.00");
				bollDownText.setText("0.00");
			}
			// 双金数据显示
			h1ValueText.setText(myUntils.formatTwoDecimals(ma10EntriesE.get(index).getVal()));
			h2ValueText.setText(myUntils.formatTwoDecimals(ema12Entries.get(index).getVal()));
			h3ValueText.setText(myUntils.formatTwoDecimals(ema26Entries.get(index).getVal()));
			indexValueU3.setText(myUntils.formatTwoDecimals(kEntries.get(index).getVal()));
			dValueText.setText(myUntils.formatTwoDecimals(dEntries.get(index).getVal()));
			indexValueW3.setText(myUntils.formatTwoDecimals(jEntries.get(index).getVal()));
			macdValueText.setText(myUntils.formatTwoDecimals((barEntriesS.get(index).getVal())));
			difLabel.setText(myUntils.formatTwoDecimals(difEntries.get(index).getVal()));
			deaLabel.setText(myUntils.formatTwoDecimals(deaEntries.get(index).getVal()));
			// At index 0 the K4 to N4 labels keep whatever they showed before, and the MACD labels
			// set above are replaced by 0.00.
			if (index > 0) {
				indexValueK4.setText(myUntils.formatTwoDecimals(ma5Values.get(index).getVal()));
				indexValueL4.setText(myUntils.formatTwoDecimals(bollEntriesF.get(index).getVal()));
				indexValueM4.setText(myUntils.formatTwoDecimals(ma10Values.get(index).getVal()));
				indexValueN4.setText(myUntils.formatTwoDecimals(bollEntriesD.get(index).getVal()));
			} else {
				difLabel.setText("0.00");
				deaLabel.setText("0.00");
				macdValueText.setText("0.00");
			}
		} catch (Exception e) {
			Log.e("KweekFragment", "行数:" + 1981 + " " + "长按时，出现错误");
		}

	}

	/**
	 * mode 1 shows the row details for index and mode 2 switches back to the container. Any other
	 * mode changes nothing.
	 */
	public void updateDetailPanel(int index, int mode) {
		if (mode == 1) {
			chartPanel.setVisibility(View.VISIBLE);
			container.setVisibility(View.GONE);
			// The right panel and its volume text appear only when the bar's amount value is the
			// string "1".
			if ("1".equals(klineBeans.get(index).getAmountVal())) {
				rightPanelR.setVisibility(View.VISIBLE);
				indexValueS.setText(klineBeans.get(index).getVolumeVal());
			} else {
				rightPanelR.setVisibility(View.GONE);
				indexValueS.setText("");

			}
			KLineDataView.bindKLineRow(textViews, index, klineBeans, 1, getActivity());
		} else if (mode == 2) {
			if ((container.getVisibility() == View.GONE)) {
				chartPanel.setVisibility(View.GONE);
				container.setVisibility(View.VISIBLE);
			}
			rightPanelR.setVisibility(View.GONE);
		}
	}

	/**
	 * One Toast is reused, so a new call replaces the text on screen. duration only takes effect
	 * when the Toast is first created.
	 */
	protected void showToast(String text, int duration) {
		if (toast == null) {
			toast = Toast.makeText(getActivity(), text, duration);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	/**
	 * chartType keeps markerIndex only when isTrueValue and otherwise falls back to 0. isDarkened
	 * draws the tinted background with no markers instead of the marker views.
	 */
	public void setMarkerViews(int markerIndex, boolean isDarkened, boolean isTrueValue) {
		if (isTrueValue) {
			chartType = markerIndex;
		} else {
			chartType = 0;
		}
		if (!isDarkened) {
			candleChart.setNewCustomBgColor(false, null);
			bollChart.setNewCustomBgColor(false, null);
			if (isTrueValue) {
				// Indexes 1 and 2 get both down and up markers, 16 rebuilds the double-gold lines,
				// and every other index gets only the up marker.
				if (markerIndex == 1 || markerIndex == 2) {
					// Leaving the double-gold overlay needs the normal line charts rebuilt before
					// the new markers are set.
					if (doubleGoldActive) {
						refreshLineCharts();
					}
					candleChart.setNewMarkerView(
							new myMarker_down(getActivity(), R.layout.combinedmarker_up, chartType),
							new myMarker_up(getActivity(), R.layout.combinedmarker_up, chartType), true, chartType);
					bollChart.setNewMarkerView(
							new myMarker_down(getActivity(), R.layout.combinedmarker_up, chartType),
							new myMarker_up(getActivity(), R.layout.combinedmarker_up, chartType), true, chartType);
				} else if (markerIndex == 16) {// 双金数据刷新
					// setDoubleGoldData installs its own up marker, so no marker is set here.
					setDoubleGoldData();
					System.out.println("双金擒牛++" + chartType);

				} else {
					if (doubleGoldActive) {
						refreshLineCharts();
					}
					candleChart.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up, chartType),
							null, true, chartType);
					bollChart.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up, chartType),
							null, true, chartType);
				}
			} else {
				if (doubleGoldActive) {
					refreshLineCharts();
				}
				candleChart.setNewMarkerView(null, null, false, 0);
				bollChart.setNewMarkerView(null, null, false, 0);
			}
			candleChart.invalidate();
			bollChart.invalidate();
		} else {
			if (isTrueValue) {
				if (doubleGoldActive) {
					refreshLineCharts();
				}
				candleChart.setNewMarkerView(null, null, false, 0);
				candleChart.setNewCustomBgColor(true, "#33ff4433");
				bollChart.setNewMarkerView(null, null, false, 0);
				bollChart.setNewCustomBgColor(true, "#33ff4433");

			} else {
				// This clearing path does not call refreshLineCharts, so an active double-gold
				// overlay stays drawn.
				candleChart.setNewMarkerView(null, null, false, 0);
				bollChart.setNewMarkerView(null, null, false, 0);
				candleChart.setNewCustomBgColor(false, null);
				bollChart.setNewCustomBgColor(false, null);
			}
			candleChart.invalidate();
			bollChart.invalidate();
		}
	}

	/**
	 * 返回 colors list 末尾连续为 0 的个数
	 */
	public int countTrailingZeros(List<Integer> colors) {
		int count = 0;
		// Walks from the end and stops at the first nonzero colour, e.g. [3, 0, 0] gives 2 and an
		// empty list gives 0. A null element throws when unboxed.
		for (int i = colors.size() - 1; i >= 0; i--) {
			if (colors.get(i) == 0) {
				count++;
			} else {
				break;
			}
		}
		return count;
	}

	public String buildManyDaysRequest() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", "ManyDaysKline");
		// A null severalDays or securityId removes the key from the JSON object instead of sending
		// null.
		jsonObject.put("several_days", severalDays);
		jsonObject.put("SecurityID", securityId);
		// member_id falls back to "0" when none is stored.
		jsonObject.put("member_id", sharedPreferences.getString("member_id", "0"));
		jsonObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
		jsonObject.put("axis", "Y");
		return jsonObject.toString();
	}

	/**
	 * Requires the hosting activity to be a KLineMainActivity and CharacteristicIndexInfo to hold
	 * a JSON list. A null parse result throws in the loop.
	 */
	public void loadCharacteristicIndexes() {
		if (characteristicIndexes == null) {
			characteristicIndexes = new ArrayList<>();
		} else {
			// The list is cleared and refilled in place, then handed to a new adapter.
			characteristicIndexes.clear();
		}
		String string = sharedPreferences.getString("CharacteristicIndexInfo", "");
		List<KLineCharacteristicIndex> characteristicIndices = gson.fromJson(string,
				new TypeToken<List<KLineCharacteristicIndex>>() {}.getType());
		for (KLineCharacteristicIndex h : characteristicIndices) {
			// Entries with index 9 or 10 are never listed.
			if (h.getIndex() != 9 && h.getIndex() != 10) {
				characteristicIndexes.add(h);
			}
		}

		mCharacterIsticIndexAdapter = new KlineLeftMenuCharacterIsticIndexAdapter(
				getContext(), characteristicIndexes, 1, securityId);
		listcharactic.setAdapter(mCharacterIsticIndexAdapter);
		int characteristic = ((KLineMainActivity) getActivity()).getCharacteristicIndex();

		if (chartType != 0) {
			// Posted with a short delay so the scroll runs after the list has taken the new
			// adapter. 350 is the pixel offset from the top.
			listcharactic.postDelayed(() -> {
				listcharactic.smoothScrollToPositionFromTop(
						KLineUntils.findIndexPosition(characteristicIndexes, chartType), 350, 0);
			}, 10);
		}
		// Characteristic 6 or 16 selects the list entry whose index is one lower, 5 or 15. When
		// none matches, -1 is passed on.
		boolean isDoubleG = (characteristic == 6) | (characteristic == 16);

		if (isDoubleG) {
			int aFlag = -1;
			for (int i = 0; i < characteristicIndexes.size(); i++) {
				if (characteristicIndexes.get(i).getIndex() == (characteristic - 1)) {
					aFlag = i;
					break;
				}

			}
			KLineUntils.toggleIndexSelection(characteristicIndexes, aFlag, markerPanel);
			characterIndexLayout.setVisibility(View.GONE);
			if (!((KLineMainActivity) getActivity()).isLd()) {
				chargeRemindLayout.setVisibility(View.VISIBLE);
				refreshSurplusInfo();
			}
		} else {
			bottomPanelZ.setVisibility(View.GONE);
			ma5Container.setVisibility(View.VISIBLE);
		}
		boolean flag;
		// Only characteristic 5 uses the darkened background mode.
		if (characteristic == 5) {
			flag = true;
		} else {
			flag = false;
		}
		setMarkerViews(characteristic, flag, true);
	}

	public String buildStockSignalRequest() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", "ViewStockSignal");
		jsonObject.put("member_id", sharedPreferences.getString("member_id", "0"));
		jsonObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
		jsonObject.put("SecurityID", securityId);

		// Also stores the label in dialogExtra, so this method changes fragment state besides
		// building the request.
		dialogExtra = signalLabel(chartType);// 判断传入的是哪个形态
		jsonObject.put("position", dialogExtra);

		// A null characteristicState leaves "signal" out of the request.
		jsonObject.put("signal", characteristicState);
		return jsonObject.toString();
	}

}
