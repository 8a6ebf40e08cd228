package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.FillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.zhy.http.okhttp.OkHttpUtils;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;

public class KdayFragment extends BaseFragment implements View.OnClickListener {
	private CandleData candleData;
	private ArrayList<Entry> overlayEntries;
	private CombinedData combinedData;
	private String stockCode;
	private LineData lineData2;
	private ArrayList<Entry> indicatorEntries;
	private CombinedChart qianKunChart;
	private CandleDataSet candleDataSet;
	private ArrayList<Entry> signalLineEntries;
	private BarChart volumeBarChart;
	private List<Integer> candleColors;
	private ArrayList<Entry> auxValues;
	private ArrayList<Entry> trendDownEntries;
	private CombinedChart mainChart;
	private XAxis xAxis;
	private ArrayList<Entry> baseLineEntries;
	private LineData mainLineData;
	private BarChart open30VolumeChart;
	private CombinedData combinedData2;
	private LinearLayout downChartLayout;
	private TextView titleText;
	private CombinedChart macdChart;
	private RelativeLayout headerLayout;
	private TextView dTimeText;
	private TextView changeAmountText;
	private List<Integer> barColors;
	private TextView priceText;
	private List<View> chartViews;
	private TextView changeText2;
	private CombinedChart rzrqChart;
	private ImageButton favoriteButton;
	private Animation refreshAnimation;
	private String fqType;
	private ArrayList<Entry> difEntries;
	private ArrayList<Entry> deaEntries;
	private boolean argumentsLoaded;
	private CombinedChart kdjChart2;
	TextView dataText17;
	private TextView dataText19;
	private boolean downChartVisible;
	private TextView dataText26;
	List<TextView> indicatorTexts;
	private TextView statusText;
	private List<Integer> volumeColors;
	private CombinedChart fangYuanChart;
	private CombinedChart mainChart2;
	private ArrayList<Entry> dataEntries25;
	private ArrayList<Entry> chiEntries2;
	private BarChart volumeChart;
	List<Chart> allCharts;
	private ArrayList<String> dateLabels;
	private ArrayList<ILineDataSet> lineDataSets;
	private WebSocketWorker webSocketWorker = null;//自建webSocket
	private boolean isFirstLoad = false;
	private SparseArray<Integer> maPeriods = new SparseArray<Integer>();
	Boolean hasTrendLines;//是否已画出趋势线
	Boolean isChartReady;
	private int macdLongPeriod;
	private int macdShortPeriod;
	private int macdSignalPeriod;
	private int kPeriod;
	/**
	 * DEA carried between computeMacdHistogram calls.
	 */
	float deaValue;
	/**
	 * Short EMA of the previous bar, read and written by computeMacdHistogram.
	 */
	float prevSignal2;
	/**
	 * Long EMA of the previous bar, read and written by computeMacdHistogram.
	 */
	float longEmaValue;
	/**
	 * Read by computeSecondMacdHistogram and never written in this class.
	 */
	float secondDeaValue;
	float secondShortEmaValue;
	float secondLongEmaValue;

	private class WebSocketWorker extends WebSocketClient {
		public WebSocketWorker(URI serverUri) {
			super(serverUri);
		}
		@Override
		public void onError(Exception arg0) {
			Log.e("Kday", "SocketError:" + arg0.getMessage());
		}
		@Override
		public void onMessage(String arg0) {
			// Empty frames are dropped. Others are posted to dataHandler instead of being handled
			// on the socket's reading thread.
			if (!arg0.equals("")) {
				Message message = new Message();
				message.obj = arg0;
				dataHandler.sendMessage(message);
			}
		}
		@Override
		public void onClose(int arg0, String arg1, boolean arg2) {
		}
		@Override
		public void onOpen(ServerHandshake arg0) {
		}
	}

	private void connectWebSocket() {
		// 连接开始
		URI uri;
		try {
			uri = new URI(getResources().getString(R.string.socket_new_url2)); // ws为websocket的请求协议
		} catch (URISyntaxException e) {
			e.printStackTrace();
			uri = null;
		}

		// The worker is created only once. Later calls do nothing while it exists, whatever its
		// state.
		if (webSocketWorker == null) {
			webSocketWorker = new WebSocketWorker(uri);
			try {
				// Blocks the calling thread until the handshake succeeds or fails.
				webSocketWorker.connectBlocking();
			} catch (InterruptedException e) {
				Log.e("Kday", "webSocketWorker:" + e.getMessage());
			}

			// fqType is sent only if the handshake left the socket open. It is not retried here.
			if (webSocketWorker.getReadyState().equals(ReadyState.OPEN)) {
				webSocketWorker.send(fqType);//发消息
			}
		}

	}

	/**
	 * 绘制趋势线
	 */
	private void updateTrendLines() {
		// Without date labels there is no K-line yet. This call only loads it and draws no trend
		// lines.
		if (dateLabels == null) {
			loadLocalKLine();//先加载k线
		} else {
			hasTrendLines = true;
			isChartReady = false;
			// Disables the marker on both charts while trend lines are shown.
			mainChart2.setNewMarkerView(null, null, false, 0);//不可点击
			if (mainChart2.getLineData() != null)
				mainChart2.getLineData().clearValues();
			mainChart.setNewMarkerView(null, null, false, 0);//不可点击
			if (mainChart.getLineData() != null)
				mainChart.getLineData().clearValues();

			ArrayList<ILineDataSet> dataSetLines = new ArrayList<>();

			//趋势线
			LineDataSet lineDataset = new LineDataSet(trendDownEntries, "TrendChannelDOWN\u7ebf");
			//辅助值
			LineDataSet auxLineDataSet = new LineDataSet(auxValues, "TrendChannelUP\u7ebf");

			/*****趋势线阴影的属性设置********/
			lineDataset.setAxisDependency(YAxis.AxisDependency.LEFT);
			lineDataset.setColor(Color.YELLOW);//线的颜色
			lineDataset.setDrawCircles(false);
			lineDataset.setLineWidth(1f);
			lineDataset.setCircleRadius(3f);//(原点)圆点的大小
			lineDataset.setFillAlpha(250);
			lineDataset.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.k_shader_color));
			lineDataset.setDrawFilled(true);
			lineDataset.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
			lineDataset.setDrawCircleHole(false);
			lineDataset.setHighLightColor(Color.GREEN);
			lineDataset.setFillFormatter(new FillFormatter() {
				@Override
				public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
					// Fills from the down line to the axis minimum, shading below it.
					return mainChart2.getAxisLeft().getAxisMinimum();
				}
			});
			lineDataset.setHighlightEnabled(false);//设置十字线
			/*****下面的趋势线阴影的属性设置********/
			auxLineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
			auxLineDataSet.setColor(Color.YELLOW);//线的颜色
			auxLineDataSet.setDrawCircles(false);
			auxLineDataSet.setLineWidth(1f);
			auxLineDataSet.setCircleRadius(3f);//(原点)圆点的大小
			auxLineDataSet.setFillAlpha(250);
			auxLineDataSet.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.k2_shader_color));//辅助线下方阴影
			auxLineDataSet.setDrawFilled(true);
			auxLineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
			auxLineDataSet.setDrawCircleHole(false);
			auxLineDataSet.setHighLightColor(Color.GREEN);
			auxLineDataSet.setFillFormatter(new FillFormatter() {
				@Override
				public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
					// Fills from the up line to the axis maximum, shading above it, so the band
					// between the two lines stays clear.
					return mainChart2.getAxisLeft().getAxisMaximum();
				}
			});

			auxLineDataSet.setHighlightEnabled(false);//设置十字线

			// The dataset order fixes the draw order: the two plain lines first, then the shaded
			// trend lines on top.
			dataSetLines.add(createLineDataSet("0", dataEntries25));
			dataSetLines.add(createLineDataSet("chi", chiEntries2));
			dataSetLines.add(lineDataset);
			dataSetLines.add(auxLineDataSet);
			lineData2 = new LineData(dateLabels, dataSetLines);//趋势线
			lineData2.setDrawValues(false);

			// combinedData carries candles and lines for mainChart2, while combinedData2 carries
			// only lines for mainChart.
			combinedData.setData(candleData);
			combinedData.setData(lineData2);//趋势线
			mainChart2.setData(combinedData);//趋势线
			combinedData.notifyDataChanged();

			mainChart2.setAutoScaleMinMaxEnabled(true);
			mainChart2.notifyDataSetChanged();
			mainChart2.invalidate();

			// Reuses the same dataSetLines list as lineData2, so both charts draw the same dataset
			// objects. A change to one dataset shows in both.
			mainLineData = new LineData(dateLabels, dataSetLines);
			mainLineData.setDrawValues(false);
			combinedData2.setData(mainLineData);
			mainChart.setData(combinedData2);
			combinedData2.notifyDataChanged();
			mainChart.setAutoScaleMinMaxEnabled(true);
			mainChart.notifyDataSetChanged();
			mainChart.invalidate();
		}
	}

	private float computeMacdHistogram(float lastPrice, int index) {
		// Each EMA is prev*(N-1)/(N+1) + 2*price/(N+1). The float field comes first, so the
		// division stays in float; computing (macdShortPeriod - 1) / (macdShortPeriod + 1) on its
		// own would be integer division and give 0. Example with N=12, prev=10 and price=13:
		// 10*11/13 + 26/13 = 8.46 + 2.00 = 10.46.
		float shortEmaValue = (prevSignal2 * (macdShortPeriod - 1) / (macdShortPeriod + 1)) + (2 * lastPrice) / (macdShortPeriod + 1);
		float currentLongEma = (longEmaValue * (macdLongPeriod - 1) / (macdLongPeriod + 1)) + (2 * lastPrice) / (macdLongPeriod + 1);
		// 第一根k线时长短EMA都取收盘价
		if (index == 0)
			currentLongEma = lastPrice;
		else {
			// On the first bar both EMAs equal the close, so DIF starts at 0. After that the short
			// EMA replaces the price.
			lastPrice = shortEmaValue;
		}
		// Carries this bar's short and long EMA into the next call.
		prevSignal2 = lastPrice;
		longEmaValue = currentLongEma;
		float diffEma = lastPrice - currentLongEma;
		// DEA is kept in a field and advanced on every call, so this must run once per bar, oldest
		// first. Calling it twice for the same bar moves the state on twice. At index 0 it still
		// blends in whatever deaValue holds, so the fields must be set before a new series starts.
		deaValue = deaValue * (macdSignalPeriod - 1) / (macdSignalPeriod + 1) + 2 * diffEma / (macdSignalPeriod + 1);
		// Appends one entry here and one colour below per call, which keeps difEntries, deaEntries
		// and barColors aligned by bar index.
		difEntries.add(new Entry(diffEma, index));
		deaEntries.add(new Entry(deaValue, index));
		// The bar is 2*(DIF-DEA); for example DIF 0.5 and DEA 0.3 give 0.4, coloured red. A value
		// of exactly 0 falls into the green branch.
		float barValue = 2 * (diffEma - deaValue);
		if (barValue > 0) {
			barColors.add(Color.parseColor("#ea4444"));
		} else {// 否则
			barColors.add(Color.parseColor("#2eba80"));
		}
		return barValue;
	}

	/**
	 * 切换下部区域的指标图表
	 */
	private void switchDownChart(int chartType) {
		// Each chartType n stores downChartFlag n+1, except 8 (volume), which stores 1 and shows
		// index 0. Selecting the chart already visible does nothing.
		switch (chartType) {
			case 1: // MACD
				if (macdChart.getVisibility() == View.GONE) {
					editor.putInt("downChartFlag", 2).commit();
					dataText17.setText("MACD");//代表正在显示MACD指标图
					dataText26.setVisibility(View.GONE);
					KLineUntils.showIndicatorChart(getActivity(), allCharts, chartViews, 1, "");
					macdChart.setAutoScaleMinMaxEnabled(true);
				}
				break;
			case 2: // KDJ
				if (kdjChart2.getVisibility() == View.GONE) {
					editor.putInt("downChartFlag", 3).commit();
					dataText17.setText("KDJ");//代表正在显示KDJ指标图
					dataText26.setVisibility(View.GONE);
					KLineUntils.showIndicatorChart(getActivity(), allCharts, chartViews, 2, "");
					kdjChart2.setAutoScaleMinMaxEnabled(true);
				}
				break;
			case 3: // 乾坤线
				if (qianKunChart.getVisibility() == View.GONE) {
					editor.putInt("downChartFlag", 4).commit();
					dataText17.setText("乾坤线");//代表正在显示乾坤线指标图
					dataText26.setVisibility(View.GONE);
					KLineUntils.showIndicatorChart(getActivity(), allCharts, chartViews, 3, "");
					qianKunChart.setAutoScaleMinMaxEnabled(true);
				}
				break;
			case 4: // 融资融券
				if (rzrqChart.getVisibility() == View.GONE) {
					editor.putInt("downChartFlag", 5).commit();
					dataText17.setText("融资融券");//代表正在显示融资融券指标图
					dataText26.setVisibility(View.GONE);
					KLineUntils.showIndicatorChart(getActivity(), allCharts, chartViews, 4, "");
					rzrqChart.setAutoScaleMinMaxEnabled(true);
				}
				break;
			case 5: // 开盘5分钟成交量
				if (volumeBarChart.getVisibility() == View.GONE) {
					editor.putInt("downChartFlag", 6).commit();
					dataText17.setText("开盘5分钟成交量");//代表正在显示开盘5分钟成交量指标图
					dataText26.setVisibility(View.GONE);
					KLineUntils.showIndicatorChart(getActivity(), allCharts, chartViews, 5, "");
					volumeBarChart.setAutoScaleMinMaxEnabled(true);
				}
				break;
			case 6: // 开盘30分钟成交量
				if (open30VolumeChart.getVisibility() == View.GONE) {
					editor.putInt("downChartFlag", 7).commit();
					dataText17.setText("开盘30分钟成交量");//代表正在显示开盘30分钟成交量指标图
					dataText26.setVisibility(View.GONE);
					KLineUntils.showIndicatorChart(getActivity(), allCharts, chartViews, 6, "");
					open30VolumeChart.setAutoScaleMinMaxEnabled(true);
				}
				break;
			case 7: // 中华方圆图
				if (fangYuanChart.getVisibility() == View.GONE) {
					editor.putInt("downChartFlag", 8).commit();
					dataText17.setText("中华方圆图");//代表正在显示中华方圆图
					dataText26.setVisibility(View.GONE);
					KLineUntils.showIndicatorChart(getActivity(), allCharts, chartViews, 7, "");
					fangYuanChart.setAutoScaleMinMaxEnabled(true);
				}
				break;
			case 8: // 成交量
				if (volumeChart.getVisibility() == View.GONE) {
					editor.putInt("downChartFlag", 1).commit();
					dataText17.setText("成交量");//代表正在显示成交量指标图
					// The extra volume label is shown only when HAVE_HIGHLIGHT is set.
					if (sharedPreferences.getBoolean("HAVE_HIGHLIGHT", false)) {
						dataText26.setVisibility(View.VISIBLE);
					} else {
						dataText26.setVisibility(View.GONE);
					}
					KLineUntils.showIndicatorChart(getActivity(), allCharts, chartViews, 0, dataText19.getText().toString());
					volumeChart.setAutoScaleMinMaxEnabled(true);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 只计算，不更新保存的EMA状态
	 */
	private float computeSecondMacdHistogram(float lastPrice, int index) {
		float shortEmaValue = (secondShortEmaValue * (macdShortPeriod - 1) / (macdShortPeriod + 1)) + (2 * lastPrice) / (macdShortPeriod + 1);
		float longEma = (secondLongEmaValue * (macdLongPeriod - 1) / (macdLongPeriod + 1)) + (2 * lastPrice) / (macdLongPeriod + 1);
		if (index == 0) {
			longEma = lastPrice;
		} else {
			lastPrice = shortEmaValue;
		}
		float diffEma = lastPrice - longEma;
		float dea = secondDeaValue * (macdSignalPeriod - 1) / (macdSignalPeriod + 1) + 2 * diffEma / (macdSignalPeriod + 1);
		difEntries.add(new Entry(diffEma, index));
		deaEntries.add(new Entry(dea, index));
		float barValue = 2 * (diffEma - dea);
		if (barValue > 0) {
			barColors.add(Color.parseColor("#ea4444"));
		} else {// 否则
			barColors.add(Color.parseColor("#2eba80"));
		}
		return barValue;
	}

	/**
	 * 请求K线数据
	 */
	private void requestKlineData() {

		try {

			String para = buildKLineRequest();
			// The request body is form data "para=" plus the AES-encrypted parameters, using the
			// key and iv from resources.
			String param1 = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), para);
			OkHttpUtils
					.postString()
					.mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(param1).build()
					.execute(new MyStringCallback());
		} catch (Exception e) {
			// Request setup errors are only logged; no callback runs.
			Log.e("KdayActivity", "request:" + e.getMessage());
		}

	}

	private void handleRealtimeQuote(String result, List<KLineBean> dataList) {
		// With no bars there is nothing to update or compare against.
		if (dataList.size() < 1) {
			return;
		}
		try {

			JSONArray jsonArray = new JSONArray(result);
			// A quote with index 92 set to "1" is ignored completely.
			if ("1".equals(jsonArray.optString(92))) {
				return;
			}
			String dayTime = dataList.get(dataList.size() - 1).getDayTime();//获得最后一条k线的时间
			String volumeValue2 = String.valueOf(dataList.get(dataList.size() - 1).getVolume());

			// String.valueOf(float) can give scientific notation, e.g. "1.2345678E7". It is turned
			// into plain digits so it can be compared with the quote's volume string at index 13.
			if (volumeValue2.contains("e") || volumeValue2.contains("E"))
				volumeValue2 = myUntils.toPlainString(volumeValue2);

			// Only acts when index 59 is "0", the quote volume is not "0", and it differs from the
			// last bar's volume. A quote whose volume equals the last bar's is ignored, so nothing
			// is redrawn.
			if (jsonArray.optString(59).equals("0") && !jsonArray.optString(13).equals("0") && !volumeValue2.equals(jsonArray.optString(13))) {

				if (argumentsLoaded && refreshAnimation != null && favoriteButton != null) {
					favoriteButton.startAnimation(refreshAnimation);
				}

				String color = "";// 标题背景颜色
				if (argumentsLoaded) {
					changeAmountText.setText(jsonArray.optString(3));
					String addText = "";// +,-
					// Index 6 sets the direction: "0" is up (red, "+"), "1" is down (green, "-"),
					// and anything else is flat, grey by theme with no sign.
					if ("0".equals(jsonArray.optString(6)))// 涨
					{
						addText = "+";
						color = "#ea4444";
					} else if ("1".equals(jsonArray.optString(6))) {// 跌
						addText = "-";
						color = "#10b872";
					} else {// 平
						if (sharedPreferences.getBoolean("isNight", false))
							color = "#1c202f";
						else
							color = "#8a8f99";
						addText = "";
					}

					priceText.setText(addText + jsonArray.optString(4));
					// A "--" change is shown as is, without a sign or "%".
					if ("--".equals(jsonArray.optString(5)))
						changeText2.setText(jsonArray.optString(5));
					else
						changeText2.setText(addText + jsonArray.optString(5) + "%");

					headerLayout.setBackgroundColor(Color.parseColor(color));
					dTimeText.setText(jsonArray.optString(0));
				}

				if (!volumeValue2.equals(jsonArray.optString(13))) {
					KLineBean lKLineData = new KLineBean();
					lKLineData.setTimeText(jsonArray.optString(59));
					lKLineData.setNameSuffix(jsonArray.optString(60));
					// Index 62 and other numeric fields go through Float.parseFloat. A missing
					// index gives "" from optString, which throws, so the whole update is dropped
					// in the catch below.
					lKLineData.setMa5(Float.parseFloat(jsonArray.optString(65)));
					lKLineData.setMa10(Float.parseFloat(jsonArray.optString(66)));
					lKLineData.setMa20(Float.parseFloat(jsonArray.optString(67)));
					lKLineData.setMa30(Float.parseFloat(jsonArray.optString(68)));
					lKLineData.setMa60(Float.parseFloat(jsonArray.optString(69)));
					lKLineData.setMa120(Float.parseFloat(jsonArray.optString(70)));
					lKLineData.setMa250(Float.parseFloat(jsonArray.optString(71)));
					lKLineData.setAliasCode(jsonArray.optString(72));
					lKLineData.setVolMa5(Float.parseFloat(jsonArray.optString(63)));
					lKLineData.setExtraTag(jsonArray.optString(64));
					lKLineData.setMacdDea(Float.parseFloat(jsonArray.optString(61)));
					lKLineData.setMacdDif(Float.parseFloat(jsonArray.optString(62)));
					lKLineData.setKValue(Float.parseFloat(jsonArray.optString(74)));
					lKLineData.setMacd(Float.parseFloat(jsonArray.optString(73)));
					lKLineData.setExtraInfo(jsonArray.optString(75));

					lKLineData.setDate(jsonArray.optString(61));
					lKLineData.setOpen(Float.parseFloat(jsonArray.optString(8)));
					lKLineData.setClose(Float.parseFloat(jsonArray.optString(3)));
					lKLineData.setHigh(Float.parseFloat(jsonArray.optString(9)));
					lKLineData.setLow(Float.parseFloat(jsonArray.optString(10)));
					lKLineData.setPrevClose(Float.parseFloat(jsonArray.optString(16)));
					lKLineData.setVolume(Float.parseFloat(jsonArray.optString(13)));

					if (!jsonArray.optString(109).equals("0") && !jsonArray.optString(109).equals("1")) {
						candleColors.get(candleColors.size() - 1).intValue();
						Color.parseColor("#ea4444");
					}

					// An index 94 of "0" hides the lower chart area. It becomes INVISIBLE when the
					// volume chart is selected (flag 1) and GONE otherwise, so only the volume
					// case keeps its space.
					if ("0".equals(jsonArray.optString(94))) {
						if (sharedPreferences.getInt("downChartFlag", 1) == 1) {
							downChartLayout.setVisibility(View.INVISIBLE);
						} else {
							downChartLayout.setVisibility(View.GONE);
						}
					} else {
						if (downChartVisible) {
							if (sharedPreferences.getInt("downChartFlag", 1) == 1)
								downChartLayout.setVisibility(View.VISIBLE);
							else
								downChartLayout.setVisibility(View.GONE);
						} else {
							if (sharedPreferences.getInt("downChartFlag", 1) == 1)
								downChartLayout.setVisibility(View.INVISIBLE);
							else
								downChartLayout.setVisibility(View.GONE);
						}
						dataText19.setText(myUntils.formatAmount(Float.valueOf(jsonArray.optString(94))));
					}

					lKLineData.setPeriod("0");
					lKLineData.setPeriodName("0");
					lKLineData.setDayOfWeek("0");
					lKLineData.setCode2("0");
					lKLineData.setTitleText("0");
					lKLineData.setPinyin("0");
					lKLineData.setAlias("0");
					lKLineData.setLabel("0");
					lKLineData.setSubtitle("0");
					lKLineData.setExchange("0");
					lKLineData.setTradeUnit("0");
					lKLineData.setCurrency("0");
					lKLineData.setSector("0");
					lKLineData.setMarket("0");
					lKLineData.setRegion("0");
					lKLineData.setBoard("0");
					lKLineData.setIndexCode("0");
					lKLineData.setIndustryCode("0");
					lKLineData.setTypeCode("0");
					lKLineData.setStockName("0");
					lKLineData.setAmountText("0");
					lKLineData.setPeriodTag("0");
					lKLineData.setYearTag("0");
					lKLineData.setWeekTag("0");
					lKLineData.setRemark("0");
					lKLineData.setNote("");
					lKLineData.setPriceText("0");
					lKLineData.setAmountVal("0");
					lKLineData.setVolumeVal("");
					lKLineData.setMarketCap(jsonArray.optString(94));
					lKLineData.setRateText(jsonArray.optString(5));
					lKLineData.setChangeText(jsonArray.optString(4));
					// If index 14 has no ".", indexOf returns -1 and substring throws. That drops
					// the update the same way.
					lKLineData.setTurnoverText(jsonArray.optString(14).substring(0, jsonArray.optString(14).indexOf(".")));
					lKLineData.setPe("0");
					lKLineData.setPb("");
					lKLineData.setTradingStatus("0");
					lKLineData.setTurnoverRate("0");
					lKLineData.setTotalShares("");

					lKLineData.setSellPrice("0");
					lKLineData.setBuyPrice("");
					lKLineData.setLimitUp("");
					lKLineData.setLimitDown("0");
					lKLineData.setTradeCount("");
					lKLineData.setDateLabel("");
					lKLineData.setTimeLabel("");
					String add = "";
					System.out.println("json====" + jsonArray.optString(55) + "|" + jsonArray.optString(56));

					// Same date as the last bar means the last bar is rebuilt in place. Any other
					// date appends a new bar.
					if (dayTime.equals(jsonArray.optString(61)))//更新最后一根k线
					{
						// Fields the quote does not carry are copied from the existing last bar. A
						// new bar keeps the "0" and "" values set above.
						KLineBean k = dataList.get(dataList.size() - 1);
						lKLineData.setCode(k.getCode());
						lKLineData.setIndustry(k.getIndustry());
						lKLineData.setPeriod(k.getAliasCode2());
						lKLineData.setPeriodName(k.getPeriodName());
						lKLineData.setDayOfWeek(k.getDayOfWeek());
						lKLineData.setCode2(KLineUntils.normalizeValue(k.getCode2()));
						lKLineData.setTitleText(k.getTitleText());
						lKLineData.setPinyin(k.getPinyin());
						lKLineData.setAlias(k.getAlias());
						lKLineData.setLabel(KLineUntils.normalizeValue(k.getLabel()));
						lKLineData.setSubtitle(k.getSubtitle());
						lKLineData.setExchange(k.getExchange());
						lKLineData.setTradeUnit(k.getTradeUnit());
						lKLineData.setCurrency(k.getCurrency());
						lKLineData.setSector(k.getSector());
						lKLineData.setMarket(k.getMarket());
						lKLineData.setRegion(k.getRegion());
						lKLineData.setBoard(k.getBoard());
						lKLineData.setIndexCode(k.getIndexCode());
						lKLineData.setIndustryCode(k.getIndustryCode());
						lKLineData.setTypeCode(k.getTypeCode());
						lKLineData.setStockName(k.getStockName());
						lKLineData.setAmountText(k.getAmountText());
						lKLineData.setPeriodTag(k.getPeriodTag());
						lKLineData.setYearTag(k.getYearTag());
						lKLineData.setWeekTag(k.getWeekTag());
						lKLineData.setRemark(k.getRemark());
						lKLineData.setNote(k.getNote());
						lKLineData.setPriceText(k.getPriceText());
						lKLineData.setAmountVal(k.getAmountVal());
						lKLineData.setVolumeVal(k.getVolumeVal());
						lKLineData.setPe(k.getPe());
						lKLineData.setPb(k.getPb());
						lKLineData.setTradingStatus(k.getTradingStatus());
						lKLineData.setTurnoverRate(k.getTurnoverRate());
						lKLineData.setTotalShares(k.getTotalShares());
						lKLineData.setSellPrice(k.getSellPrice());
						lKLineData.setBuyPrice(k.getBuyPrice());
						lKLineData.setLimitUp(k.getLimitUp());
						lKLineData.setLimitDown(k.getLimitDown());
						lKLineData.setTradeCount(k.getTradeCount());
						lKLineData.setDateLabel(k.getDateLabel());
						lKLineData.setTimeLabel(k.getTimeLabel());
						add = jsonArray.optString(109);
						// The rebuilt bar is styled against the bar before it (size-2), so this
						// path needs at least two bars. With one bar it throws and the update is
						// dropped.
						appendKLineBar(lKLineData, dataList, KLineUntils.getCandleStyle(add, lKLineData, dataList.get(dataList.size() - 2), candleColors.get(candleColors.size() - 2)));
					} else//增加一根k线
					{
						add = jsonArray.optString(109);
						// A new bar is styled against the current last bar and its colour.
						appendKLine(lKLineData, dataList, KLineUntils.getCandleStyle(add, lKLineData, dataList.get(dataList.size() - 1), candleColors.get(candleColors.size() - 1)));
					}
				}
			}
		} catch (Exception e) {
			Log.e("Kday", "\u9519\u8bef\uff1a" + e.getMessage());
		}

	}
}
