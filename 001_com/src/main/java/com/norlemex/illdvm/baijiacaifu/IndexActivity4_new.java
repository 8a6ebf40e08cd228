/*
 * Shows an intraday minute chart for security "999999": a price line over a volume bar chart, plus
 * a header of price, change, high, low, open and previous close. An encrypted JSON POST fetches
 * the day's minute rows into minutesArray, and DataParse turns them into the values
 * renderMinuteData draws. After a good reply, a WebSocket subscribes to live updates. Its messages
 * reach messageHandler on the main thread, which merges each row into minutesArray, reparses and
 * redraws. Static flags and the lifecycle gate when the charts are set up, and broadcasts either
 * refresh the data or stop the socket and the pending request.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.DataParse;
import com.norlemex.illdvm.baijiacaifu.model.MinutesBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.VolFormatter;
import com.norlemex.illdvm.baijiacaifu.mychart.MyBarChart;
import com.norlemex.illdvm.baijiacaifu.mychart.MyHMarkerView;
import com.norlemex.illdvm.baijiacaifu.mychart.MyLeftMarkerView;
import com.norlemex.illdvm.baijiacaifu.mychart.MyLineChart;
import com.norlemex.illdvm.baijiacaifu.mychart.MyRightMarkerView;
import com.norlemex.illdvm.baijiacaifu.mychart.MyXAxis;
import com.norlemex.illdvm.baijiacaifu.mychart.MyYAxis;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One inflated view is kept per instance and reused, so chart setup and data loading happen once
 * per instance, not on every onCreateView.
 */
public class IndexActivity4_new extends BaseFragment {

    /**
     * Both flags are static, so every instance of this class shares them. loadData runs initViews
     * only while viewCreated is true and chartsInitialized is false, and onDestroy clears both so
     * a later instance can initialise again.
     */
    public static boolean viewCreated = false;
    public static boolean chartsInitialized = false;
    MyLineChart lineChart;

	MyXAxis lineXAxis;  //x轴属性
	MyYAxis lineLeftAxis;  //y轴属性
	MyYAxis lineRightAxis;
    MyBarChart barChart;

    MyXAxis barXAxis;
    MyYAxis barLeftAxis;
    MyYAxis barRightAxis;

    private LineDataSet lineDataSet;
    BarDataSet barDataSet;
    /**
     * Maps an x index to its label text; built once in initViews and reapplied on every render.
     */
    SparseArray<String> timeLabels;

	Integer indexCounter = 0;
    private DataParse dataParser;
	/**
	 * Rows of minute data. The HTTP reply sets it, socket messages replace or append rows, and
	 * every render reparses the whole array.
	 */
	JSONArray minutesArray;

    TextView priceText;
    TextView changeText;
    TextView percentText;
    TextView highText;
    TextView lowText;
    TextView openText;
    TextView closeText;
    WebSocketWorker webSocketWorker = null;

    /**
     * Result code from the HTTP reply (0, 7 or 8) or from element 93 of a socket message;
     * renderMinuteData uses it to pick how the header is written.
     */
    int resultCode;
    /**
     * Must be set before connect(), because onOpen sends it as soon as the socket opens.
     */
    String subscribeMessage;
    /**
     * Passed as the "color" extra when the chart is clicked; each render replaces the "3" default
     * with "0", "1" or "2".
     */
    String colorState = "3";



    /**
     * Makes sure only the first socket message whose elements 51 and 52 are both "2" triggers an
     * HTTP reload; this class never clears it.
     */
    public boolean minutesRequested = false;

    private LinearLayout klineClickLayout; //k线点击控件

    private LinearLayout rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates the layout and tries to load; later calls return the same
        // view tree, so its charts and texts keep their state.
        if (rootView == null) {
            rootView = (LinearLayout) inflater.inflate(R.layout.activity_index1, container, false);
            viewCreated = true;
            loadData();
        }

        // The cached view may still be attached to the old container, and Android refuses to add a
        // view that already has a parent. Detaching it first lets the same view be returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
	}

    private void launchActivity(Class<?> cls, Bundle b) {
        Intent i = new Intent(context, cls);
        if (b != null)
            i.putExtras(b);
        startActivity(i);
    }

    /**
     * configureCharts must run before any render because renderMinuteData relies on the axis
     * fields it assigns. timeLabels must be built before loadLocalMinutes, which may render.
     */
    private void initViews() {
        lineChart = rootView.findViewById(R.id.line_chart);
        barChart = rootView.findViewById(R.id.bar_chart);
        priceText = rootView.findViewById(R.id.tv_0);
        changeText = rootView.findViewById(R.id.tv_1);
        percentText = rootView.findViewById(R.id.tv_2);
        highText = rootView.findViewById(R.id.tv_3);
        lowText = rootView.findViewById(R.id.tv_4);
        openText = rootView.findViewById(R.id.tv_5);
        closeText = rootView.findViewById(R.id.tv_6);

        configureCharts();
        timeLabels = createTimeLabels();
        // Draws whatever minutesArray already holds; on the first call nothing has been downloaded
        // yet.
        loadLocalMinutes();

        klineClickLayout = rootView.findViewById(R.id.linear_KindexClick);
        // 分时点击事件
        klineClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLineUntils.finishDetailActivities();
                // The extras are read at click time, so colorState reflects the latest render
                // rather than its value when the listener was created.
                bundle.putString("security_id", "999999");
                bundle.putString("symbol", "上证指数");
                bundle.putString("color", colorState);
                launchActivity(DiagnosisStockDetailActivity2.class, bundle);
            }
        });

        // Set last so that loadData does not call initViews a second time.
        chartsInitialized = true;
    }

    /**
     * Builds the request JSON, encrypts it with the key and IV from resources, and posts it
     * form-encoded as "para=<ciphertext>". MyStringCallback handles the reply.
     */
    private void requestMinuteData() {
		String requestStr = null;
        String Index1str = null;
        try {
            requestStr = buildMinuteRequest();
            System.out.println("Index1str_new="+requestStr);
            Index1str = "para=" + AES.encrypt(getResources().getString(R.string.key),
                    getResources().getString(R.string.iv), requestStr);//加密

        } catch (Exception e) {
            e.printStackTrace();
        }
		try {
			// The tag is the request JSON text itself. The close broadcast cancels by calling
			// buildMinuteRequest again, so this only matches while member_id and the app version
			// are unchanged.
			OkHttpUtils
					.postString()
					.mediaType(Constants.formUrlEncodedType)
					.url(getResources().getString(R.string.new_url))
					.content(Index1str)
					.tag(buildMinuteRequest())
					.build().execute(new MyStringCallback());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * Decrypts the reply, stores the rows, draws them, then opens the live socket if none is open.
     */
    public class MyStringCallback extends StringCallback {
        /**
         * Failures are dropped silently: nothing is retried, nothing is redrawn, and no socket is
         * opened.
         */
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            try {
                String descriptString = AES.decrypt(getResources().getString(R.string.key),
                        getResources().getString(R.string.iv), response);//解密
                DataTools.showLog("Index1str_new=",descriptString);
                // An empty decrypted string means nothing to show, so the fields, charts and
                // socket are left as they were.
                if(!"".equals(descriptString)){
                    JSONObject jsonObject = new JSONObject(descriptString);
                    String rsult = jsonObject.getString("result");
                    // Only results "0", "7" and "8" are used; any other code leaves the existing
                    // data and socket untouched.
                    if ("0".equals(rsult) || "7".equals(rsult) || "8".equals(rsult)) {
                        resultCode = Integer.parseInt(rsult);
                        dataParser = new DataParse();
                        // Cleared first so that a reply without "data" leaves no stale rows.
                        // optJSONArray returns null when the key is missing or is not an array.
                        minutesArray = null;
                        //返回我要的数据
                        try {
                            minutesArray = jsonObject.optJSONArray("data");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        dataParser.myparseMinutes(minutesArray, 0);
                        if (dataParser.getDatas().size() > 0) {
                            renderMinuteData(dataParser);
                        }
                        // Assigned before the socket is created, because the socket's onOpen sends
                        // it.
                        subscribeMessage = "[\"joinGroupDetail\",[\"999999\"]]";

                        URI uri = null;
                        try {
                            uri = new URI(getResources().getString(R.string.socket_new_url2));
                        } catch (URISyntaxException ex) {
                            ex.printStackTrace();
                        }
                        // Keeps at most one socket per instance; the flush broadcast sets it to
                        // null first so a refresh reconnects.
                        if (webSocketWorker == null) {
                            webSocketWorker = new WebSocketWorker(uri);
                            webSocketWorker.connect();
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Renders only when parsing yields at least one row, which avoids touching the chart axes with
	 * empty min/max values.
	 */
	private void loadLocalMinutes() {
		dataParser = new DataParse();
		dataParser.myparseMinutes(minutesArray, 0);
		if (dataParser.getDatas().size() > 0) {
			renderMinuteData(dataParser);
		}
	}

	/**
	 * Fixes the look of both charts once: no zooming, no legend or description, grey borders and
	 * grid lines. The line chart's left axis shows prices and its right axis shows percent change.
	 * The bar chart shows time labels at the bottom and volume on its left axis.
	 */
	private void configureCharts() {
		lineChart.setScaleEnabled(false);
		lineChart.setDrawBorders(true);
		lineChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
		lineChart.setDescription("");
		lineChart.getLegend().setEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.setDrawBorders(true);
        barChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        barChart.setDescription("");
        barChart.getLegend().setEnabled(false);
		lineXAxis = lineChart.getXAxis();
		lineXAxis.setDrawLabels(false);
		lineLeftAxis = lineChart.getAxisLeft();
		lineLeftAxis.setLabelCount(2, true);
		lineLeftAxis.setDrawLabels(true);
		lineLeftAxis.setDrawGridLines(false);
		lineLeftAxis.setDrawAxisLine(true);
		lineLeftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
		lineRightAxis = lineChart.getAxisRight();
		lineRightAxis.setLabelCount(2, true);
		lineRightAxis.setDrawLabels(true);
		// DecimalFormat with a percent pattern multiplies by 100, so an axis value of 0.0123 is
		// shown as "1.23%" and -0.005 as "-0.50%".
		lineRightAxis.setValueFormatter(new YAxisValueFormatter() {
			@Override
			public String getFormattedValue(float arg0, YAxis arg1) {
				DecimalFormat df = new DecimalFormat("#0.00%");
				return df.format(arg0);
			}
		});
		// Lets the percent axis go below zero, so a falling day shows a negative range instead of
		// being clamped at 0.
		lineRightAxis.setStartAtZero(false);
		lineRightAxis.setDrawGridLines(true);
		lineRightAxis.setDrawAxisLine(true);
		lineRightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

		
		lineXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));//X轴网格
        lineXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
		lineXAxis.setTextColor(ContextCompat.getColor(context, R.color.detail_minute_zhoutv));
		lineXAxis.setGridLineWidth(0.5f);

		lineLeftAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));//lineLeftAxis网格
		lineLeftAxis.setTextColor(ContextCompat.getColor(context, R.color.detail_minute_zhoutv));
		lineLeftAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
		lineLeftAxis.setGridLineWidth(0.5f);
		
		lineRightAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
		lineRightAxis.setTextColor(ContextCompat.getColor(context, R.color.detail_minute_zhoutv));
		lineRightAxis.setGridLineWidth(0.5f);
		lineRightAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));

        // The bar chart carries the visible time labels, while the line chart's x labels are
        // hidden, so the two charts share one set of ticks at the bottom.
        barXAxis = barChart.getXAxis();
        barXAxis.setDrawLabels(true);
        barXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        barXAxis.setDrawGridLines(true);
        barXAxis.setDrawAxisLine(false);
        barXAxis.setTextColor(ContextCompat.getColor(context, R.color.minute_zhoutv));
        barXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        barXAxis.setGridLineWidth(0.5f);

        barLeftAxis = barChart.getAxisLeft();
        // Volume is never negative, so the bar scale starts at 0. renderMinuteData later sets the
        // top from getVolmax.
        barLeftAxis.setAxisMinValue(0f);
        barLeftAxis.setDrawGridLines(false);
        barLeftAxis.setDrawAxisLine(false);
        barLeftAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        barLeftAxis.setTextColor(ContextCompat.getColor(context, R.color.index_text));
        barLeftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        barRightAxis = barChart.getAxisRight();
        barRightAxis.setDrawLabels(false);

        barLeftAxis.setLabelCount(1, true);
        barRightAxis.setDrawGridLines(false);
        barRightAxis.setDrawAxisLine(true);

        //y轴设置为2位小数
        lineLeftAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float arg0, YAxis arg1) {
                DecimalFormat df = new DecimalFormat("#0.00");
                return df.format(arg0);
            }
        });

	}

    /**
     * Looks for a stored row whose element 0 matches element 0 of the incoming row and, if found,
     * overwrites it in minutesArray at that index. It returns true only when a row was replaced.
     * If the row is null, no key matches, the new row has "0" in element 5 or 6, or an exception
     * is caught, it returns false. The caller then decides whether to append.
     */
    private boolean mergeMinuteRow(JSONArray row, JSONArray dataArray) {
        JSONArray temp = null;
        if (row != null) {
            try {
                for (int i = 0; i < dataArray.length(); i++) {
                    temp = (JSONArray) dataArray.get(i);
                    // temp.get(0) returns an Object, so this holds only when the stored key is a
                    // String with the same characters; a stored number would never match.
                    if (row.get(0).toString().equals(temp.get(0))) {
                        // A matching row whose element 5 or 6 is "0" is skipped and the scan goes
                        // on, so the method ends up returning false. The caller then drops the row
                        // as well, because it applies the same check.
                        if(!"0".equals(row.get(5).toString()) && !"0".equals(row.get(6).toString())){
                            minutesArray.put(i, row);//修改某个元素
                            return true;
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Sets the axis ranges from DataParse, builds the line and bar data sets point by point,
     * aligns the two charts' edges and redraws them. It then writes the header texts, colouring
     * each value red, green or grey as it is above, below or equal to the previous close.
     */
    private void renderMinuteData(DataParse data) {
		// Markers and time labels are refreshed before the empty check, so even an empty render
		// leaves them matching the current data.
		setChartMarkers(data);
        applyTimeLabels(timeLabels);
		// With no rows the previous chart data is kept and only the no-data text is set.
		if (data.getDatas().size() == 0) {
			lineChart.setNoDataText("暂无数据");
			return;
		}
		lineLeftAxis.setAxisMinValue(data.getMin());// 设置y轴的最小值
		lineLeftAxis.setAxisMaxValue(data.getMax());// 设置y轴的最大值

		lineRightAxis.setAxisMinValue(data.getPercentMin());// 百分比最小值
		lineRightAxis.setAxisMaxValue(data.getPercentMax());// 百分比最大值

        barLeftAxis.setAxisMaxValue(data.getVolmax());// 设置y轴的最大值
        // The unit string chooses the formatter's scale: "手" uses 1, "万手" uses 10000 and "亿手" uses
        // 100000000. Any other unit sets no formatter, so the previous one stays in place.
        String volUnit = MyUtils.getVolUnit(data.getVolmax());
        if ("手".equals(volUnit)) {
            barLeftAxis.setValueFormatter(new VolFormatter((int) Math.pow(10, 0), 0, 0));
        }
        if ("万手".equals(volUnit)) {
            barLeftAxis.setValueFormatter(new VolFormatter((int) Math.pow(10, 4), 0, 0));
        } else if ("亿手".equals(volUnit)) {
            barLeftAxis.setValueFormatter(new VolFormatter((int) Math.pow(10, 8), 0, 0));
        }
        barLeftAxis.setCustomLabel(volUnit);//设置单位
        barLeftAxis.setDrawLabels(true);
        barLeftAxis.setShowOnlyMinMax(true);
		barRightAxis.setAxisMaxValue(data.getVolmax());// 设置y轴的最大值

        LimitLine ll = new LimitLine(0);

		lineRightAxis.setReferenceValue(0);//设置中轴线

		lineLeftAxis.setReferenceValue(data.getCloseValue()); // 设置中轴线数据

        List<Entry> closeDatas = new ArrayList<Entry>();
        List<Entry> avrageDatas = new ArrayList<Entry>();
        List<Float> percentDatas = new ArrayList<Float>();
        List<BarEntry> volDatas = new ArrayList<BarEntry>();
        List<String> fakeDatas = new ArrayList<String>();
        List<Integer> colors = new ArrayList<Integer>();// 成交量柱子颜色集合

        // i and j always advance together, so both index the same bean. Each point's x value is
        // its position in the list, which places row 60 under the "10:30" label.
        for (int i = 0, j = 0; i < data.getDatas().size(); i++, j++) {
        	MinutesBean minutes = data.getDatas().get(j);
        	// A missing minute becomes NaN entries at the same index, so later points keep their x
        	// positions instead of shifting left.
        	if (minutes == null) {
        		closeDatas.add(new Entry(Float.NaN, i));
        		avrageDatas.add(new Entry(Float.NaN, i));
        		volDatas.add(new BarEntry(Float.NaN, i));
        		continue;
        	}
            if (i < data.getDatas().size()) {
                closeDatas.add(new Entry(data.getDatas().get(i).cjprice, i));
                
                avrageDatas.add(new Entry(data.getDatas().get(i).avprice, i));
                volDatas.add(new BarEntry(data.getDatas().get(i).cjnum, i));

                // Bar colour comes from each bean's color field: 0 gives the same red the header
                // uses, 1 gives the same green, and anything else uses the index_cjnum_bg
                // resource.
                if (data.getDatas().get(i).color == 0) {
                    colors.add(Color.parseColor("#ea4444"));
                } else if (data.getDatas().get(i).color == 1) {
                    colors.add(Color.parseColor("#2eba80"));
                } else {
                    colors.add(ContextCompat.getColor(context, R.color.index_cjnum_bg));
                }
            }
        }


        //成交价
        lineDataSet = new LineDataSet(closeDatas, "成交价");
        lineDataSet.setDrawValues(false);
		//成交量
        barDataSet = new BarDataSet(volDatas, "成交量");

        //设置成交价样式
        lineDataSet.setCircleRadius(0f);

       lineDataSet.setColor(ContextCompat.getColor(context, R.color.minute_blue));
        lineDataSet.setHighLightColor(Color.WHITE);

        // Fills the area under the price line with the shader_color drawable.
        lineDataSet.setDrawFilled(true);
        Drawable drawable = context.getResources().getDrawable(R.drawable.shader_color);
        lineDataSet.setFillDrawable(drawable);


        //设置成交量样式
        barDataSet.setBarSpacePercent(50);// 柱子占比,50%会看到柱子间隔
		barDataSet.setHighLightColor(Color.WHITE);
		barDataSet.setHighLightAlpha(255);
		barDataSet.setDrawValues(false);
        barDataSet.setHighlightEnabled(true);//高亮

		barDataSet.setColor(Color.RED);
		// The per-bar colour list built in the loop replaces the single red set on the line above.
		barDataSet.setColors(colors);

        //设置左标签样式
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(lineDataSet);
        // Both charts get the same 242-slot x axis, so equal indexes line up vertically.
        LineData lineData = new LineData(createTimeSlots(), dataSets);
        lineChart.setData(lineData);

        BarData barData = new BarData(createTimeSlots(), barDataSet);
        barChart.setData(barData);
        // Runs after both charts have data, so the offsets it reads reflect the current axis
        // labels, and before invalidate, so the aligned layout is what gets drawn.
        syncChartOffsets();

        lineChart.invalidate();
        barChart.invalidate();

        //设置上面的文字显示
        DecimalFormat df = new DecimalFormat("#0.00");

		// Result 7 shows the latest price in grey and fixed zero values for change, high, low and
		// open; none of them is computed from the data.
		if (resultCode == 7) {
			// 第一个
			priceText.setText(Html.fromHtml("<font color='#99a3b1'>"+df.format(data.getCjpriceValue())+"</font>"));
			// 第二个
			changeText.setText(Html.fromHtml("<font color='#999999'>涨跌额：</font><font color='#99a3b1'>0.00"+"</font>"));
			// 第三个
            percentText.setText(Html.fromHtml("<font color='#999999'>涨跌幅：</font><font color='#99a3b1'>0.00%</font>"));
			// 第四个
			highText.setText(Html.fromHtml("<font color='#999999'>最高：</font><font color='#2eba80'>0.00</font>"));
			// 第五个
			lowText.setText(Html.fromHtml("<font color='#999999'>最低：</font><font color='#2eba80'>0.00</font>"));
			// 第六个
			openText.setText(Html.fromHtml("<font color='#999999'>今开：</font><font color='#2eba80'>0.00</font>"));
			colorState = "2";

		} else if (resultCode == 8) {
			// 第一个
			if(data.getCjpriceValue() > data.getCloseValue()){
				priceText.setText(Html.fromHtml("<font color='#ea4444'>"+df.format(data.getCjpriceValue())+"</font>"));
				colorState = "0";
			}else if(data.getCjpriceValue() < data.getCloseValue()){
				priceText.setText(Html.fromHtml("<font color='#2eba80'>"+df.format(data.getCjpriceValue())+"</font>"));
                colorState = "1";
			}else{
				priceText.setText(Html.fromHtml("<font color='#99a3b1'>"+df.format(data.getCjpriceValue())+"</font>"));
                colorState = "2";
			}
			// 第二个
			if(data.getChaValue() > 0){
				changeText.setText(Html.fromHtml("<font color='#999999'>涨跌额：</font>" +
                        "<font color='#ea4444'>+"+df.format(data.getChaValue())+"</font>"));
			}else if(data.getChaValue() < 0){
				changeText.setText(Html.fromHtml("<font color='#999999'>涨跌额：</font>" +
                        "<font color='#2eba80'>"+df.format(data.getChaValue())+"</font>"));
			}else{
				changeText.setText(Html.fromHtml("<font color='#999999'>涨跌额：</font>" +
                        "<font color='#99a3b1'>"+df.format(data.getChaValue())+"</font>"));
			}
			// 第三个
			if(data.getChaValue() > 0){
				// A percent value of exactly 9999 is shown as "--" instead of a number, in every
				// branch.
				if(data.getPerValue() == 9999){
					percentText.setText(Html.fromHtml("<font color='#999999'>涨跌幅：</font><font color='#ea4444'>--</font>"));
				}else{
				    percentText.setText(Html.fromHtml("<font color='#999999'>涨跌幅：</font>" +
                            "<font color='#ea4444'>+"+df.format(data.getPerValue())+"%</font>"));
				}
			}else if(data.getChaValue() < 0){
				if(data.getPerValue() == 9999){
					percentText.setText(Html.fromHtml("<font color='#999999'>涨跌幅：</font><font color='#2eba80'>--</font>"));
				}else{
				    // This branch adds its own "-" before the formatted percent, while the change
				    // amount above is printed with whatever sign it has.
				    percentText.setText(Html.fromHtml("<font color='#999999'>涨跌幅：</font>" +
                            "<font color='#2eba80'>-"+df.format(data.getPerValue())+"%</font>"));
				}
			}else{
				if(data.getPerValue() == 9999){
					percentText.setText(Html.fromHtml("<font color='#999999'>涨跌幅：</font><font color='#99a3b1'>--</font>"));
				}else{
				    percentText.setText(Html.fromHtml("<font color='#999999'>涨跌幅：</font>" +
                            "<font color='#99a3b1'>"+df.format(data.getPerValue())+"%</font>"));
				}
			}
			// 第四个
			if(data.getMaxPrice() > data.getCloseValue()){
				highText.setText(Html.fromHtml("<font color='#999999'>最高：</font>" +
                        "<font color='#ea4444'>"+df.format(data.getMaxPrice())+"</font>"));
			}else if(data.getMaxPrice() < data.getCloseValue()){
				highText.setText(Html.fromHtml("<font color='#999999'>最高：</font>" +
                        "<font color='#2eba80'>"+df.format(data.getMaxPrice())+"</font>"));
			}else{
				highText.setText(Html.fromHtml("<font color='#999999'>最高：</font>" +
                        "<font color='#99a3b1'>"+df.format(data.getMaxPrice())+"</font>"));
			}

			// 第五个
			if(data.getMinPrice() > data.getCloseValue()){
				lowText.setText(Html.fromHtml("<font color='#999999'>最低：</font>" +
                        "<font color='#ea4444'>"+df.format(data.getMinPrice())+"</font>"));
			}else if(data.getMinPrice() < data.getCloseValue()){
				lowText.setText(Html.fromHtml("<font color='#999999'>最低：</font>" +
                        "<font color='#2eba80'>"+df.format(data.getMinPrice())+"</font>"));
			}else{
				lowText.setText(Html.fromHtml("<font color='#999999'>最低：</font>" +
                        "<font color='#99a3b1'>"+df.format(data.getMinPrice())+"</font>"));
			}
			// 第六个
			if(data.getOpenValue() > data.getCloseValue()){
				openText.setText(Html.fromHtml("<font color='#999999'>今开：</font>" +
                        "<font color='#ea4444'>"+df.format(data.getOpenValue())+"</font>"));
			}else if(data.getOpenValue() < data.getCloseValue()){
				openText.setText(Html.fromHtml("<font color='#999999'>今开：</font>" +
                        "<font color='#2eba80'>"+df.format(data.getOpenValue())+"</font>"));
			}else{
				openText.setText(Html.fromHtml("<font color='#999999'>今开：</font>" +
                        "<font color='#99a3b1'>"+df.format(data.getOpenValue())+"</font>"));
			}
			// Result 8 colours the header like the default branch, but this line overrides the
			// colorState set from the price comparison, so the click extra is always "2".
			colorState = "2";

		} else {
			// 第一个
            if(data.getCjpriceValue() > data.getCloseValue()){
				// The default branch, reached with result 0, keeps the colorState from the price
				// comparison: "0" above the previous close, "1" below, "2" equal.
				priceText.setText(Html.fromHtml("<font color='#ea4444'>"+df.format(data.getCjpriceValue())+"</font>"));
				colorState = "0";
			}else if(data.getCjpriceValue() < data.getCloseValue()){
				priceText.setText(Html.fromHtml("<font color='#2eba80'>"+df.format(data.getCjpriceValue())+"</font>"));
				colorState = "1";
			}else{
				priceText.setText(Html.fromHtml("<font color='#99a3b1'>"+df.format(data.getCjpriceValue())+"</font>"));
				colorState = "2";
			}
			// 第二个
			if(data.getChaValue() > 0){
				changeText.setText(Html.fromHtml("<font color='#999999'>涨跌额：</font>" +
                        "<font color='#ea4444'>+"+df.format(data.getChaValue())+"</font>"));
			}else if(data.getChaValue() < 0){
				changeText.setText(Html.fromHtml("<font color='#999999'>涨跌额：</font>" +
                        "<font color='#2eba80'>"+df.format(data.getChaValue())+"</font>"));
			}else{
				changeText.setText(Html.fromHtml("<font color='#999999'>涨跌额：</font>" +
                        "<font color='#99a3b1'>"+df.format(data.getChaValue())+"</font>"));
			}
			// 第三个
			if(data.getChaValue() > 0){
				if(data.getPerValue() == 9999){
					percentText.setText(Html.fromHtml("<font color='#999999'>涨跌幅：</font><font color='#ea4444'>--</font>"));
				}else{
				    percentText.setText(Html.fromHtml("<font color='#999999'>涨跌幅：</font>" +
                            "<font color='#ea4444'>+"+df.format(data.getPerValue())+"%</font>"));
				}
			}else if(data.getChaValue() < 0){
				if(data.getPerValue() == 9999){
					percentText.setText(Html.fromHtml("<font color='#999999'>涨跌幅：</font><font color='#2eba80'>--</font>"));
				}else{
				    percentText.setText(Html.fromHtml("<font color='#999999'>涨跌幅：</font>" +
                            "<font color='#2eba80'>-"+df.format(data.getPerValue())+"%</font>"));
				}
			}else{
				if(data.getPerValue() == 9999){
					percentText.setText(Html.fromHtml("<font color='#999999'>涨跌幅：</font><font color='#99a3b1'>--</font>"));
				}else{
				    percentText.setText(Html.fromHtml("<font color='#999999'>涨跌幅：</font>" +
                            "<font color='#99a3b1'>"+df.format(data.getPerValue())+"%</font>"));
				}
			}
			// 第四个
			if(data.getMaxPrice() > data.getCloseValue()){
				highText.setText(Html.fromHtml("<font color='#999999'>最高：</font>" +
                        "<font color='#ea4444'>"+df.format(data.getMaxPrice())+"</font>"));
			}else if(data.getMaxPrice() < data.getCloseValue()){
				highText.setText(Html.fromHtml("<font color='#999999'>最高：</font>" +
                        "<font color='#2eba80'>"+df.format(data.getMaxPrice())+"</font>"));
			}else{
				highText.setText(Html.fromHtml("<font color='#999999'>最高：</font>" +
                        "<font color='#99a3b1'>"+df.format(data.getMaxPrice())+"</font>"));
			}

			// 第五个
			if(data.getMinPrice() > data.getCloseValue()){
				lowText.setText(Html.fromHtml("<font color='#999999'>最低：</font>" +
                        "<font color='#ea4444'>"+df.format(data.getMinPrice())+"</font>"));
			}else if(data.getMinPrice() < data.getCloseValue()){
				lowText.setText(Html.fromHtml("<font color='#999999'>最低：</font>" +
                        "<font color='#2eba80'>"+df.format(data.getMinPrice())+"</font>"));
			}else{
				lowText.setText(Html.fromHtml("<font color='#999999'>最低：</font>" +
                        "<font color='#99a3b1'>"+df.format(data.getMinPrice())+"</font>"));
			}
			// 第六个
			if(data.getOpenValue() > data.getCloseValue()){
				openText.setText(Html.fromHtml("<font color='#999999'>今开：</font>" +
                        "<font color='#ea4444'>"+df.format(data.getOpenValue())+"</font>"));
			}else if(data.getOpenValue() < data.getCloseValue()){
				openText.setText(Html.fromHtml("<font color='#999999'>今开：</font>" +
                        "<font color='#2eba80'>"+df.format(data.getOpenValue())+"</font>"));
			}else{
				openText.setText(Html.fromHtml("<font color='#999999'>今开：</font>" +
                        "<font color='#99a3b1'>"+df.format(data.getOpenValue())+"</font>"));
			}

		}

		// 第七个
		closeText.setText(Html.fromHtml("<font color='#999999'>昨收："+"</font>" +
                "<font color='#99a3b1'>"+df.format(data.getCloseValue())+"</font>"));
	}

	/**
	 * New marker views are built on every render and handed the current DataParse, so the markers
	 * read the data just drawn.
	 */
	private void setChartMarkers(DataParse data) {
		MyLeftMarkerView lineLeftMarker = new MyLeftMarkerView(getActivity(), R.layout.mymarkerview);
		MyRightMarkerView lineRightMarker = new MyRightMarkerView(getActivity(), R.layout.mymarkerview);
		MyHMarkerView lineBottomMarker = new MyHMarkerView(getActivity(), R.layout.mymarkerview_line);

		lineChart.setMarker(lineLeftMarker, lineRightMarker, lineBottomMarker, data);
	}

    /**
     * Makes the plot areas of both charts share the same left and right edges, using whichever
     * chart needs the larger margin. For example, with a line-chart left offset of 40px and a
     * bar-chart left offset of 60px, the line chart gets 20px of extra left offset (converted to
     * dp) and both use 60. If the bar chart needed only 30, the line chart is left alone and the
     * bar chart is forced to 40.
     */
    private void syncChartOffsets() {

        float lineLeft = lineChart.getViewPortHandler().offsetLeft();
        float barLeft = barChart.getViewPortHandler().offsetLeft();

        float lineRight = lineChart.getViewPortHandler().offsetRight();
        float barRight = barChart.getViewPortHandler().offsetRight();
        float barBottom = barChart.getViewPortHandler().offsetBottom();
        if (!(barLeft < lineLeft)) {
            float offset = barLeft - lineLeft;
            lineChart.setExtraLeftOffset(Utils.convertPixelsToDp(offset));
            lineLeft = barLeft;
        }
        if (!(barRight < lineRight)) {
            lineChart.setExtraRightOffset(Utils.convertPixelsToDp(barRight - lineRight));
            lineRight = barRight;
        }
        // Fixes the bar chart's viewport in pixels with a top margin of 5, keeping its own bottom
        // offset so the time labels still fit.
        barChart.setViewPortOffsets(lineLeft, 5, lineRight, barBottom);


    }
    /**
     * 标记需要显示的时间点
     *
     * @return 前为下标，后为显示字符串
     */
    private SparseArray<String> createTimeLabels() {
        // Keys are x indexes on the 242-slot axis, one slot per minute from 09:30, so 60 slots
        // later is 10:30 and 241 is the final slot.
        SparseArray<String> times = new SparseArray<String>();
        times.put(0, "09:30");
        times.put(60, "10:30");
        times.put(121, "11:30/13:00");
        times.put(182, "14:00");
        times.put(241, "15:00");
        return times;
    }

    @Override
    protected void loadData() {
        // All three conditions must hold. onCreateView calls this once and userVisible comes from
        // the base class, so initViews runs once per pair of static flags.
        if (viewCreated && userVisible && !chartsInitialized) {
            initViews();
            onChartsReady();
        }
	}

	/**
	 * Also used as the OkHttp tag, for both starting and cancelling the request; member_id falls
	 * back to "0" when it is not stored.
	 */
	public String buildMinuteRequest() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", "getMinuteStockInfo");

		jsonObject.put("SecurityID", "999999");
		jsonObject.put("andStatus", "1");
        jsonObject.put("member_id", sharedPreferences.getString("member_id", "0"));
		jsonObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
		return jsonObject.toString();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
	public void onPause() {
		super.onPause();
	}

    /**
     * Stops the socket and the broadcasts when the fragment is no longer visible. onStart
     * registers the receiver again, but the socket reopens only after a new successful HTTP reply.
     */
    @Override
    public void onStop() {
        if (webSocketWorker != null) {
            webSocketWorker.close();
            webSocketWorker = null;
        }
        // unregisterReceiver throws when the receiver is not registered, so the exception is
        // caught and logged instead of crashing onStop.
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
	public void onResume() {
		super.onResume();
    }

    @Override
    @SuppressLint("WrongConstant") public void onStart() {
        super.onStart();
        // The receiver stays registered only between onStart and onStop. From Android O on it is
        // registered as not exported, so only broadcasts from within the app reach it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.flushIndexActivity1Action);
        filter.addAction(Constants.closeIndexActivity1Action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared static flags so the next instance's loadData can initialise its own
        // charts.
        viewCreated = false;
        chartsInitialized = false;
        if (webSocketWorker != null) {
            webSocketWorker.close();
            webSocketWorker = null;
        }
    }

    /**
     * The flush action closes the socket and refetches; a successful reply then opens a new
     * socket. The close action closes the socket and cancels any request still running.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (Constants.flushIndexActivity1Action.equals(action)) {
                    if (webSocketWorker != null) {
                        webSocketWorker.close();
                        webSocketWorker = null;
                    }
                    // The socket is nulled first, so the reply's webSocketWorker == null check
                    // lets it open a fresh connection.
                    requestMinuteData();
                }
                if (Constants.closeIndexActivity1Action.equals(action)) {
                    if (webSocketWorker != null) {
                        webSocketWorker.close();
                        webSocketWorker = null;
                    }
                    // Cancels by the request JSON text, matching the tag set in requestMinuteData.
                    try {
                        OkHttpUtils.getInstance()
                                .cancelTag(buildMinuteRequest());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
		}
	};

    /**
     * Live update socket: on open it sends the subscription, and each text message is handed to
     * messageHandler.
     */
    private class WebSocketWorker extends WebSocketClient {
        public WebSocketWorker(URI serverUri) {
            super(serverUri);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            // Sends the subscription for "999999" that onResponse prepared before connecting.
            send(subscribeMessage);
        }

        @Override
        public void onMessage(String message) {
            // This callback runs on the socket's own thread, so the text is wrapped in a Message
            // and handed to messageHandler. The charts and TextViews are then updated on the
            // thread that owns the handler.
            Bundle bundle = new Bundle();
            bundle.putString("info", message);
            Message msg = new Message();
            msg.setData(bundle);
            messageHandler.sendMessage(msg);
        }

        /**
         * Records a close in shared preferences with commit(), which writes synchronously; nothing
         * in this class reads the flag back.
         */
        @Override
        public void onClose(int code, String reason, boolean remote) {
            System.out.println("WebSocketIndex1Worker=onClose="+reason);
            // close收到内存中
            editor.putInt("tag_WebSocketIndex1Worker_close", 1).commit();
        }

        /**
         * Records an error flag in shared preferences the same way; the socket is not reopened
         * here.
         */
        @Override
        public void onError(Exception ex) {
            System.out.println("WebSocketIndex1Worker=onError="+ex);
            // error收到内存中
            editor.putInt("tag_WebSocketIndex1Worker_error", 1).commit();
        }
    }

    /**
     * Called by loadData right after initViews.
     */
    private void onChartsReady() {
    }

    /**
     * Both charts get the same label map, so the ticks on the line chart line up with those on the
     * bar chart.
     */
    public void applyTimeLabels(SparseArray<String> timeLabels) {
        lineXAxis.setXLabels(timeLabels);
        barXAxis.setXLabels(timeLabels);
    }

    /**
     * There are 242 slots, indexes 0 to 241, all null; the visible text comes from applyTimeLabels
     * instead.
     */
    public String[] createTimeSlots() {
        return new String[242];
    }

    // 创建Handler
    Handler messageHandler = new Handler() {
        // Runs on the main thread for each socket message. A JSON array either updates one minute
        // row and redraws, or, in the "2"/"2" case, triggers a single full HTTP reload. Any other
        // message is ignored.
        @Override
        public void handleMessage(Message msg) {
            String respose = msg.getData().getString("info");
            // A null payload also passes this check, and the resulting parse failure is caught
            // below.
            if (!"".equals(respose)) {
                //判断是否是json格式
                JSONArray minuteDataArray;
                try {
                    JSONTokener jsonParser = new JSONTokener(respose);
                    Object json = jsonParser.nextValue();
                    // Only a top-level JSON array is handled; an object or a bare value is
                    // ignored.
                    if (json instanceof JSONArray) {
                        minuteDataArray = new JSONArray(respose);

                        // resultCode is set before the row checks, so even a message that is
                        // otherwise ignored changes how the next render writes the header.
                        resultCode = Integer.parseInt(minuteDataArray.get(93).toString());
                        // A row is built only when element 51 is "0" and elements 3 and 49 are not
                        // "0".
                        if (minuteDataArray.optString(51).equals("0")
                                && !minuteDataArray.optString(3).equals("0")
                                && !minuteDataArray.optString(49).equals("0")) {
                            System.out.println(minuteDataArray.optString(51) + "+if+" +
                                    minuteDataArray.optString(3) + "+if+" + minuteDataArray.optString(49));

                            // Picks fixed message positions in the order the stored minute rows
                            // use; element 7 becomes the row key that mergeMinuteRow matches on.
                            String[] reslt = {minuteDataArray.get(7).toString(), minuteDataArray.optDouble(8) + "",
                                    minuteDataArray.optDouble(3) + "", minuteDataArray.optDouble(9) + "", minuteDataArray.optDouble(10) + "",
                                    minuteDataArray.optInt(11) + "", minuteDataArray.optInt(12) + "",
                                    minuteDataArray.get(13).toString(), minuteDataArray.get(14).toString(),
                                    minuteDataArray.optInt(15) + "", minuteDataArray.optDouble(5) + "",
                                    minuteDataArray.optDouble(3) + "", minuteDataArray.optDouble(16) + "",
                                    minuteDataArray.optDouble(4) + "",};
                            try {
                                // Builds the row as JSON text: items 5, 7 and 9 are written
                                // unquoted and the rest as quoted strings, so now.get(5) is
                                // numeric while now.get(6) is a string. Both still compare against
                                // "0" through toString().
                                String nowString = "[\"" + reslt[0] + "\",\"" + reslt[1] + "\",\"" + reslt[2] + "\",\""
                                        + reslt[3] + "\",\"" + reslt[4] + "\"," + reslt[5] + ",\"" + reslt[6] + "\","
                                        + reslt[7] + ",\"" + reslt[8] + "\"," + reslt[9] + ",\"" + reslt[10] + "\",\""
                                        + reslt[11] + "\",\"" + reslt[12] + "\",\"" + reslt[13] + "\"]";
                                JSONArray now = new JSONArray(nowString);

                                // A row whose key is already stored replaces that row; a new key
                                // is appended. Either way a row with "0" in element 5 or 6 is
                                // dropped.
                                if (!mergeMinuteRow(now, minutesArray)) {
                                    if(!"0".equals(now.get(5).toString()) && !"0".equals(now.get(6).toString())){
                                        minutesArray.put(now);
                                    }
                                }

                                // The whole array is parsed again after every update, so the axis
                                // ranges and header always reflect all the stored rows.
                                dataParser = new DataParse();
                                dataParser.myparseMinutes(minutesArray, 0);
                                if (dataParser.getDatas().size() > 0) {
                                    renderMinuteData(dataParser);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                System.out.println("catch="+e);
                            }

                        } else if (minuteDataArray.optString(51).equals("2") && minuteDataArray.optString(52).equals("2")) {
                            System.out.println(minuteDataArray.optString(51) + "+else+" + minuteDataArray.optString(52));
                            // Reloads over HTTP only once per instance; a successful reply resets
                            // minutesArray and redraws.
                            if (!minutesRequested) {
                                System.out.println("+getMinutesData+");
                                requestMinuteData();
                                minutesRequested = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("catch="+e);
                }
            }
        }
    };
}
