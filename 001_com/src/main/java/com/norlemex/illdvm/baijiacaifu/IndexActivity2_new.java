/*
 * Shows an index's intraday minute chart, a price line chart above a volume bar chart, together
 * with price, change, percentage, turnover, volume and up/flat/down counts with a ratio gauge.
 * Data first comes from the arrays given to the constructor. It is then reloaded by an
 * AES-encrypted HTTP POST, and a successful reply also opens a WebSocket whose rows are merged
 * into minuteData and redrawn through DataParse and renderData. Views and charts are set up once
 * in initViews, gated by the static viewCreated and chartsInitialized flags and the inherited
 * userVisible flag. A broadcast receiver and a LiveDataBus observer restart the request or close
 * the socket, and onDestroy unregisters and closes.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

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
import com.norlemex.illdvm.baijiacaifu.custom.mPre;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.DataParse;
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
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.RoundingMode;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Uses context, bundle, sharedPreferences, editor and userVisible without declaring them, so these
 * come from BaseFragment and are shared with its other code.
 */
public class IndexActivity2_new  extends BaseFragment
{
    Integer retryCount = 0;
    /**
     * Holds at most one live socket: every restart path closes and nulls it first, and onResponse
     * only creates one while it is null.
     */
    WebSocketWorker socketWorker = null;
    /**
     * Both flags are static, so they are shared by every instance of this fragment; loadData reads
     * them and onDestroy resets them.
     */
    public static boolean viewCreated = false;
    public static boolean chartsInitialized = false;
    private LinearLayout rootView;

    /**
     * Replaced on each accepted HTTP reply and then edited in place or appended to by socket rows,
     * after which the whole array is parsed again.
     */
    JSONArray minuteData;//分时数据
    /**
     * The values 7 and 8 select special display branches in renderData; it is set from the HTTP
     * result field or from socket element 93.
     */
    int statusResult;//分时状态
    /**
     * renderData shows index 0 as the rise count, 1 as the fall count and 2 as the flat count;
     * socket rows overwrite all three positions in place.
     */
    JSONArray upDownCounts;//涨、跌、平家数


    /**
     * Set in onResponse before connect is called, so it is already filled when onOpen sends it.
     */
    String pendingSocketMessage;

    private DataParse dataParser;//分时数据解析

    MyXAxis lineXAxis;//线条X轴

    MyYAxis lineLeftAxis;//线条左Y轴
    MyYAxis lineRightAxis;//线条右Y轴

    MyXAxis barXAxis;//bar图X轴
    MyYAxis barLeftAxis;//bar图左Y轴
    MyYAxis barRightAxis;//bar图右Y轴
    /**
     * Built once in initViews and applied to both x axes on every render; its keys are x indexes
     * into the 242 slots from createXValues.
     */
    SparseArray<String> timeLabels;//X坐标轴时间轴数据

    /**
     * Only set to true, never back to false, so the socket can trigger at most one HTTP reload per
     * fragment instance.
     */
    public boolean minuteRequested = false;//是否已创建分时数据请求连接

    /**
     * Ends up "0" when price is above the close value, "1" when below, and "2" when equal or for
     * statuses 7 and 8; it is sent as the "color" extra when the detail screen opens.
     */
    String trendColor = "3";
    private LineDataSet priceDataSet;//成交价数据集
    BarDataSet volumeDataSet;//成交量数据集

    TextView priceText;//价格
    TextView changeText;//涨跌
    TextView percentText;//涨幅
    TextView amountText;//成交额
    TextView volumeText;//成交量
    TextView upCountText;//涨家数
    TextView flatCountText;//平家数
    TextView downCountText;//跌家数
    MyLineChart lineChart;
    MyBarChart barChart;
    private mPre gaugeView;//涨跌平比例图
    private LinearLayout klineLayout;//指数详情点击区域

    /**
     * The flush action drops the socket and re-requests, and the reply then opens a new socket
     * because socketWorker is null; the close action drops the socket and cancels pending HTTP
     * calls.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (Constants.flushIndexActivity2Action.equals(action)) {
                    if (socketWorker != null) {
                        socketWorker.close();
                        socketWorker = null;
                    }
                    requestMinuteData();
                }
                if (Constants.closeIndexActivity2Action.equals(action)) {
                    if (socketWorker != null) {
                        socketWorker.close();
                        socketWorker = null;
                    }
                    try {
                        // requestMinuteData uses this same JSON string as the request tag, so the
                        // tag passed here is built the same way, from member_id and the app
                        // version.
                        OkHttpUtils.getInstance().cancelTag(buildRequestJson());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Uses the inherited context field to start the target activity, copying the bundle's extras
     * only when a bundle is given.
     */
    private void launchActivity(Class<?> activityClass, Bundle bundle)
    {
        Intent intent = new Intent(context, activityClass);
        if (bundle != null)
        {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
    /**
     * Supplies the starting minute rows, status and counts that loadLocalMinuteData renders before
     * any network reply; the no-argument constructor below leaves all three null.
     */
    @SuppressLint("ValidFragment")
    public IndexActivity2_new(JSONArray minuteData, int statusResult, JSONArray upDownCounts)
    {
        this.minuteData = minuteData;
        this.statusResult = statusResult;
        this.upDownCounts = upDownCounts;
    }
    public IndexActivity2_new(){}
    /**
     * 成交量按手、万手、亿手换算
     * @param cjnumValue
     * @return
     */
    private String formatVolume(float cjnumValue){
        DecimalFormat df = new DecimalFormat("#0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        String unit = MyUtils.getVolUnit(cjnumValue);
        //单位"手"
        String formattedValue = "手".equals(unit)?df.format(cjnumValue):"";
        //单位"万手"
        formattedValue = "万手".equals(unit)?df.format(cjnumValue/10000):formattedValue;
        //单位"亿手"
        formattedValue = "亿手".equals(unit)?df.format(cjnumValue/100000000):formattedValue;
        return formattedValue+unit;
    }

    /**
     * Order matters: views are looked up and charts styled, and the time labels are built, before
     * loadLocalMinuteData, because renderData reads all of them. The refresh observer is
     * registered afterwards, and chartsInitialized is set last so loadData does not run this setup
     * again.
     */
    private void initViews() {
        lineChart = (MyLineChart) rootView.findViewById(R.id.line_chart);
        barChart = (MyBarChart) rootView.findViewById(R.id.bar_chart);
        priceText = (TextView) rootView.findViewById(R.id.tv_0);
        changeText = (TextView) rootView.findViewById(R.id.tv_1);
        percentText = (TextView) rootView.findViewById(R.id.tv_2);
        amountText = (TextView) rootView.findViewById(R.id.tv_3);
        volumeText = (TextView) rootView.findViewById(R.id.tv_4);
        upCountText = (TextView) rootView.findViewById(R.id.tv_5);
        flatCountText = (TextView) rootView.findViewById(R.id.tv_6);
        downCountText = (TextView) rootView.findViewById(R.id.tv_7);

        setupChartStyles();
        timeLabels = buildTimeLabels();

        klineLayout = (LinearLayout) rootView.findViewById(R.id.linear_KindexClick);
        klineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bundle is an inherited field, so each click reuses it, overwriting the same
                // three keys before the detail activity is started.
                KLineUntils.finishDetailActivities();
                bundle.putString("security_id", "000000");
                bundle.putString("symbol", "深证成指");
                bundle.putString("color", trendColor);
                launchActivity(DiagnosisStockDetailActivity2.class, bundle);
            }
        });
        gaugeView = (mPre) rootView.findViewById(R.id.myPre);

        //显示本地数据
        loadLocalMinuteData();
        //收到刷新通知后重新获取在线分时数据
        try
        {
            // observe(this, ...) ties the observer to this fragment's lifecycle. If registering
            // throws, the catch block runs the same refresh once at once instead.
            LiveDataBus.get().with("FLUSH_INDEXACTIVITY2_ACTION", Boolean.class).observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean isRefresh) {
                    if (socketWorker != null) {
                        socketWorker.close();
                        socketWorker = null;
                    }
                    System.out.println("Index2str_new=LiveDataBus=" + "FLUSH_INDEXACTIVITY2_ACTION");
                    requestMinuteData();
                }
            });
        }
        catch (Exception e)
        {
            if (socketWorker != null) {
                socketWorker.close();
                socketWorker = null;
            }
            System.out.println("Index2str_new=LiveDataBus=" + "FLUSH_INDEXACTIVITY2_ACTION");
            requestMinuteData();
        }
        // Set only after every step above, so a later loadData with the view created and visible
        // skips initViews.
        chartsInitialized = true;
    }

    /**
     * Builds the request JSON, encrypts it with the key and iv string resources, and posts it as a
     * form body "para=<ciphertext>". The plain JSON string is the request tag, and the reply goes
     * to MyStringCallback. If encryption throws, encryptedEcb stays null and the post is still
     * made with it.
     */
    private void requestMinuteData() {
        String encryptedEcb = null;
        try {
            String requestJson = buildRequestJson();
            encryptedEcb = AES.encrypt(
                    getResources().getString(R.string.key),
                    getResources().getString(R.string.iv),
                    requestJson);
            // The prefix makes the body a single form field named para, matching the
            // form-url-encoded media type set below.
            encryptedEcb = "para=" + encryptedEcb;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            OkHttpUtils.postString()
                    .mediaType(Constants.formUrlEncodedType)
                    .url(getResources().getString(R.string.new_url))
                    .content(encryptedEcb)
                    .tag(buildRequestJson())
                    .build()
                    .execute(new MyStringCallback());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the rows given to the constructor; rendering is skipped when parsing yields no rows,
     * so the charts stay empty until a reply or socket row arrives.
     */
    private void loadLocalMinuteData() {
        System.out.println("Index2str_new_local");
        dataParser = new DataParse();
        dataParser.myparseMinutes(minuteData, 0);
        if (dataParser.getDatas().size() > 0) {
            renderData(dataParser);
        }
    }

    /**
     * The line chart hides its x labels and the bar chart below shows them at the bottom, so one
     * time axis serves both. Each y axis of the line chart is forced to two labels, its top and
     * bottom values. Scaling is off on both charts so their x ranges stay matched.
     */
    private void setupChartStyles() {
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
        // DecimalFormat with a % pattern multiplies by 100, so a right-axis value of 0.0123 is
        // shown as "1.23%".
        lineRightAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, YAxis yAxis) {
                NumberFormat nf = new DecimalFormat("#0.00%");
                return nf.format(v);
            }
        });
        lineRightAxis.setStartAtZero(false);
        lineRightAxis.setDrawGridLines(true);
        lineRightAxis.setDrawAxisLine(true);
        lineRightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        lineXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        lineXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        lineXAxis.setTextColor(ContextCompat.getColor(context, R.color.detail_minute_zhoutv));
        lineXAxis.setGridLineWidth(0.5f);
        lineLeftAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        lineLeftAxis.setTextColor(ContextCompat.getColor(context, R.color.detail_minute_zhoutv));
        lineLeftAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        lineLeftAxis.setGridLineWidth(0.5f);
        lineRightAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        lineRightAxis.setTextColor(ContextCompat.getColor(context, R.color.detail_minute_zhoutv));
        lineRightAxis.setGridLineWidth(0.5f);
        lineRightAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));

        barXAxis = barChart.getXAxis();
        barXAxis.setDrawLabels(true);
        barXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        barXAxis.setDrawGridLines(true);
        barXAxis.setDrawAxisLine(false);
        barXAxis.setTextColor(ContextCompat.getColor(context, R.color.minute_zhoutv));
        barXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        barXAxis.setGridLineWidth(0.5f);
        barLeftAxis = barChart.getAxisLeft();
        // Volume bars start at zero; the top is set from the parsed maximum volume on each render.
        barLeftAxis.setAxisMinValue(0f);
        barLeftAxis.setLabelCount(1, true);
        barLeftAxis.setDrawGridLines(false);
        barLeftAxis.setDrawAxisLine(true);
        barLeftAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        barLeftAxis.setTextColor(ContextCompat.getColor(context, R.color.index_text));
        barLeftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        barRightAxis = barChart.getAxisRight();
        // The right bar axis draws no labels; renderData only sets its maximum to the same volume
        // peak as the left axis.
        barRightAxis.setDrawLabels(false);
        barLeftAxis.setLabelCount(1, true);
        barRightAxis.setDrawGridLines(false);
        barRightAxis.setDrawAxisLine(true);


        lineLeftAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, YAxis yAxis) {
                DecimalFormat mFormat = new DecimalFormat("#0.00");
                return mFormat.format(v);

            }
        });
    }

    /**
     * Finds the row in dataArray whose time, element 0, equals the new row's time. It is replaced
     * only if the new row's fields 5 and 6 are not zero. The stored time must be a String to match.
     * Returns false for a null row, no match, or any exception such as a row shorter than seven
     * fields.
     */
    private boolean replaceMatchingItem(JSONArray newItem, JSONArray dataArray) {
        if (newItem != null) {
            try {

                for (int i = 0; i < dataArray.length(); i++) {

                    JSONArray item = (JSONArray) dataArray.get(i);
                    //时间相同且数据有效时替换
                    if (newItem.get(0).toString().equals(item.get(0))
                            && newItem.optDouble(5) != 0
                            && newItem.optDouble(6) != 0) {
                        // Writes into minuteData at the matched index; the socket handler passes
                        // minuteData as dataArray, so this is the same array that was searched.
                        minuteData.put(i, newItem);
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;

    }

    /**
     * 242 empty x slots, indexes 0 to 241, matching the last time-label key; text comes from the
     * SparseArray labels instead of these strings.
     */
    public String[] createXValues() {
        return new String[242];
    }

    /**
     * Sets axis ranges and unit formatters from the parsed data, builds the price line and colored
     * volume bars, aligns the two charts, then fills the text fields by status and the
     * up/flat/down counts and gauge. Called after every parse with at least one row.
     */
    private void renderData(DataParse dataParser) {

        // Markers and time labels are set before the empty check, so they are applied even when
        // there is nothing to plot.
        setupMarkers(dataParser);

        setTimeLabels(timeLabels);

        if (dataParser.getDatas().size() == 0) {
            lineChart.setNoDataText("暂无数据");
            return;
        }

        // Left y axis spans the parsed price min and max, and the right axis spans the parsed
        // percent min and max, so both fit the day's range.
        lineLeftAxis.setAxisMinValue(dataParser.getMin());
        lineLeftAxis.setAxisMaxValue(dataParser.getMax());
        lineRightAxis.setAxisMinValue(dataParser.getPercentMin());
        lineRightAxis.setAxisMaxValue(dataParser.getPercentMax());
        barLeftAxis.setAxisMaxValue(dataParser.getVolmax());

        // The unit is chosen from the peak volume, not from each bar. VolFormatter then divides by
        // 1, 10^4 or 10^8, and the unit text is shown as the axis's custom label.
        String unit = MyUtils.getVolUnit(dataParser.getVolmax());
        if ("手".equals(unit)) {
            barLeftAxis.setValueFormatter(new VolFormatter((int)Math.pow(10,0), 0, 0));
        }
        if ("万手".equals(unit)) {
            barLeftAxis.setValueFormatter(new VolFormatter((int)Math.pow(10,4), 0, 0));
        } else if ("亿手".equals(unit)) {
            barLeftAxis.setValueFormatter(new VolFormatter((int)Math.pow(10,8), 0, 0));
        }
        //设置自定义标签名称
        barLeftAxis.setCustomLabel(unit);

        // Only the minimum and maximum labels are drawn, that is 0 and the peak volume.
        barLeftAxis.setDrawLabels(true);
        barLeftAxis.setShowOnlyMinMax(true);
        //bar右Y轴，为成交量最大值
        barRightAxis.setAxisMaxValue(dataParser.getVolmax());
        LimitLine priceLimitLine = new LimitLine(0f);
        // Reference levels: 0 on the percent axis and the value from getCloseValue on the price
        // axis.
        lineRightAxis.setReferenceValue(0f);
        lineLeftAxis.setReferenceValue(dataParser.getCloseValue());

        ArrayList<Entry> priceSeries = new ArrayList<>();//曲线1
        ArrayList<Entry> volumeSeries = new ArrayList<>();//曲线2
        ArrayList<String> percentSeries = new ArrayList<>();
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();//成交量集合
        ArrayList<String> labels = new ArrayList<String>();
        List<Integer> colors = new ArrayList<>();//Bar图颜色


        // i and j advance together, so j always equals i. A null row adds NaN entries at index i
        // so later rows keep their x positions.
        for (int i = 0, j = 0; i < dataParser.getDatas().size(); i++, j++) {
            if (dataParser.getDatas().get(j) == null) {
                priceSeries.add(new Entry((float) Float.NaN, i));
                volumeSeries.add(new Entry((float) Float.NaN, i));
                entries.add(new BarEntry((float) Float.NaN, i));
            } else {
                if (i < dataParser.getDatas().size()) {
                    priceSeries.add(new Entry((float) dataParser.getDatas().get(i).cjprice, i));
                    volumeSeries.add(new Entry((float) dataParser.getDatas().get(i).avprice, i));
                    entries.add(new BarEntry((float) dataParser.getDatas().get(i).cjnum, i));
                    //bar图颜色集合
                    if (dataParser.getDatas().get(i).color == 0) {
                        // Bar color follows each row's color field: 0 and 1 each map to a fixed
                        // hex color, and anything else maps to the index_cjnum_bg resource color.
                        colors.add(Color.parseColor("#ea4444"));
                    } else if (dataParser.getDatas().get(i).color == 1) {
                        colors.add(Color.parseColor("#2eba80"));
                    } else {
                        colors.add(ContextCompat.getColor(context, R.color.index_cjnum_bg));
                    }
                }
            }
        }
        //priceDataSet，显示成交价格线
        priceDataSet = new LineDataSet(priceSeries, "成交价");
        // Values, circles and the legend are suppressed; the line is blue with a drawable fill
        // beneath it, and only this set goes on the line chart, against the left axis.
        priceDataSet.setDrawValues(false);
        //volumeDataSet，显示成交量柱
        volumeDataSet = new BarDataSet(entries, "成交量");

        priceDataSet.setCircleRadius(0f);
        priceDataSet.setColor(ContextCompat.getColor(context, R.color.minute_blue));
        priceDataSet.setHighLightColor(Color.WHITE);
        priceDataSet.setDrawFilled(true);
        Drawable drawable = context.getResources().getDrawable(R.drawable.shader_color);
        priceDataSet.setFillDrawable(drawable);

        // Bars take half of each slot's width, and the per-bar colors list replaces the single
        // color set just after.
        volumeDataSet.setBarSpacePercent((float) 50);
        volumeDataSet.setHighLightColor(Color.WHITE);
        volumeDataSet.setHighLightAlpha(255);
        volumeDataSet.setDrawValues(false);
        volumeDataSet.setHighlightEnabled(true);
        volumeDataSet.setColor(Color.RED);
        volumeDataSet.setColors(colors);
        priceDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();
        lineDataSets.add(priceDataSet);


        // Both charts get the same 242-slot x values, so a minute's price point and its volume bar
        // line up vertically.
        LineData lineData = new LineData(createXValues(),lineDataSets);
        lineChart.setData(lineData);

        BarData barData = new BarData(createXValues(), volumeDataSet);
        barChart.setData(barData);

        // Runs after setData so that each chart's view port offsets reflect its new axis labels
        // before the left and right edges are matched.
        syncChartOffsets();

        lineChart.invalidate();
        barChart.invalidate();


        // Two-decimal format used for price, change and percent text below; unlike formatVolume
        // and formatAmount it sets no rounding mode.
        DecimalFormat df = new DecimalFormat("#0.00");

        // Status 7 shows the price in grey with change 0.00, percent 0.00%, and dashes for
        // turnover and volume. The night flag in preferences picks only the color of the value
        // text.
        if (statusResult == 7) {
            priceText.setText(Html.fromHtml("<font color='" + "#99a3b1" + "'>" + df.format(dataParser.getCjpriceValue()) + "</font>"));
            changeText.setText(Html.fromHtml("<font color='" + "#99a3b1" + "'>0.00" + "</font>"));
            percentText.setText(Html.fromHtml("<font color='" + "#99a3b1" + "'>0.00%" + "</font>"));

            if (!sharedPreferences.getBoolean("isNight", false)) {
                amountText.setText(Html.fromHtml("<font color='#999999'>" + "成交额：" + "</font>" + "<font color='#333333'>- -</font>"));
                volumeText.setText(Html.fromHtml("<font color='#999999'>" + "成交量：" + "</font>" + "<font color='#333333'>- -</font>"));
            } else {
                amountText.setText(Html.fromHtml("<font color='#999999'>" + "成交额：" + "</font>" + "<font color='#ffffff'>- -</font>"));
                volumeText.setText(Html.fromHtml("<font color='#999999'>" + "成交量：" + "</font>" + "<font color='#ffffff'>- -</font>"));
            }
            trendColor = "2";
        } else if (statusResult == 8) {

            // Status 8 colors price, change and percent like the default branch but has no 9999
            // check on turnover and volume. trendColor is reset to "2" at the end whatever the
            // price comparison set.
            if (dataParser.getCjpriceValue() > dataParser.getCloseValue()) {
                priceText.setText(Html.fromHtml("<font color='" + "#ea4444" + "'>" + df.format(dataParser.getCjpriceValue()) + "</font>"));
                trendColor = "0";
            } else if (dataParser.getCjpriceValue() < dataParser.getCloseValue()) {
                priceText.setText(Html.fromHtml("<font color='" + "#2eba80" + "'>" + df.format(dataParser.getCjpriceValue()) + "</font>"));
                trendColor = "1";
            } else {
                priceText.setText(Html.fromHtml("<font color='" + "#99a3b1" + "'>" + df.format(dataParser.getCjpriceValue()) + "</font>"));
                trendColor = "2";
            }
            // Change text is colored by its sign, and only positive values get an explicit "+".
            if (dataParser.getChaValue() > 0) {
                changeText.setText(Html.fromHtml("<font color='" + "#ea4444" + "'>" + "+" + df.format(dataParser.getChaValue()) + "</font>"));
            } else if (dataParser.getChaValue() < 0) {
                changeText.setText(Html.fromHtml("<font color='" + "#2eba80" + "'>" + df.format(dataParser.getChaValue()) + "</font>"));
            } else {
                changeText.setText(Html.fromHtml("<font color='" + "#99a3b1" + "'>" + df.format(dataParser.getChaValue()) + "</font>"));
            }
            if (dataParser.getChaValue() > 0) {
                // A percent of exactly 9999 is shown as "--" in the color chosen by the sign of
                // the change.
                if (dataParser.getPerValue() == 9999) {
                    percentText.setText(Html.fromHtml("<font color='" + "#ea4444" + "'>" + "--</font>"));
                } else {
                    percentText.setText(Html.fromHtml("<font color='" + "#ea4444" + "'>" + "+" + df.format(dataParser.getPerValue()) + "%</font>"));
                }
            } else if (dataParser.getChaValue() < 0) {
                if (dataParser.getPerValue() == 9999) {
                    percentText.setText(Html.fromHtml("<font color='" + "#2eba80" + "'>" + "--</font>"));
                } else {
                    percentText.setText(Html.fromHtml("<font color='" + "#2eba80" + "'>" + "-" + df.format(dataParser.getPerValue()) + "%</font>"));
                }
            } else {
                if (dataParser.getPerValue() == 9999) {
                    percentText.setText(Html.fromHtml("<font color='" + "#99a3b1" + "'>" + "--</font>"));
                } else {
                    percentText.setText(Html.fromHtml("<font color='" + "#99a3b1" + "'>" + df.format(dataParser.getPerValue()) + "%</font>"));
                }
            }

            if (!sharedPreferences.getBoolean("isNight", false)) {
                amountText.setText(Html.fromHtml("<font color='#999999'>" + "成交额：" + "</font>" + "<font color='#333333'>" + formatAmount(dataParser.getTotalValue()) + "</font>"));
                volumeText.setText(Html.fromHtml("<font color='#999999'>" + "成交量：" + "</font>" + "<font color='#333333'>" + formatVolume(dataParser.getCjnumValue()) + "</font>"));
            } else {
                amountText.setText(Html.fromHtml("<font color='#999999'>" + "成交额：" + "</font>" + "<font color='#ffffff'>" + formatAmount(dataParser.getTotalValue()) + "</font>"));
                volumeText.setText(Html.fromHtml("<font color='#999999'>" + "成交量：" + "</font>" + "<font color='#ffffff'>" + formatVolume(dataParser.getCjnumValue()) + "</font>"));
            }
            trendColor = "2";
        } else {

            // Default branch: price color and trendColor follow price against the close value, for
            // example 10.50 over 10.20 gives color "0". Turnover or volume equal to 9999 is shown
            // as dashes.
            if (dataParser.getCjpriceValue() > dataParser.getCloseValue()) {
                priceText.setText(Html.fromHtml("<font color='" + "#ea4444" + "'>" + df.format(dataParser.getCjpriceValue()) + "</font>"));
                trendColor = "0";
            } else if (dataParser.getCjpriceValue() < dataParser.getCloseValue()) {
                priceText.setText(Html.fromHtml("<font color='" + "#2eba80" + "'>" + df.format(dataParser.getCjpriceValue()) + "</font>"));
                trendColor = "1";
            } else {
                priceText.setText(Html.fromHtml("<font color='" + "#99a3b1" + "'>" + df.format(dataParser.getCjpriceValue()) + "</font>"));
                trendColor = "2";
            }
            if (dataParser.getChaValue() > 0) {
                changeText.setText(Html.fromHtml("<font color='" + "#ea4444" + "'>" + "+" + df.format(dataParser.getChaValue()) + "</font>"));
            } else if (dataParser.getChaValue() < 0) {
                changeText.setText(Html.fromHtml("<font color='" + "#2eba80" + "'>" + df.format(dataParser.getChaValue()) + "</font>"));
            } else {
                changeText.setText(Html.fromHtml("<font color='" + "#99a3b1" + "'>" + df.format(dataParser.getChaValue()) + "</font>"));
            }
            if (dataParser.getChaValue() > 0) {
                if (dataParser.getPerValue() == 9999) {
                    percentText.setText(Html.fromHtml("<font color='" + "#ea4444" + "'>" + "--</font>"));
                } else {
                    percentText.setText(Html.fromHtml("<font color='" + "#ea4444" + "'>" + "+" + df.format(dataParser.getPerValue()) + "%</font>"));
                }
            } else if (dataParser.getChaValue() < 0) {
                if (dataParser.getPerValue() == 9999) {
                    percentText.setText(Html.fromHtml("<font color='" + "#2eba80" + "'>" + "--</font>"));
                } else {
                    percentText.setText(Html.fromHtml("<font color='" + "#2eba80" + "'>" + "-" + df.format(dataParser.getPerValue()) + "%</font>"));
                }
            } else {
                if (dataParser.getPerValue() == 9999) {
                    percentText.setText(Html.fromHtml("<font color='" + "#99a3b1" + "'>" + "--</font>"));
                } else {
                    percentText.setText(Html.fromHtml("<font color='" + "#99a3b1" + "'>" + df.format(dataParser.getPerValue()) + "%</font>"));
                }
            }

            if (!sharedPreferences.getBoolean("isNight", false)) {
                if (dataParser.getTotalValue() == 9999) {
                    amountText.setText(Html.fromHtml("<font color='#999999'>" + "成交额：" + "</font>" + "<font color='#333333'>- -</font>"));
                } else {
                    amountText.setText(Html.fromHtml("<font color='#999999'>" + "成交额：" + "</font>" + "<font color='#333333'>" + formatAmount(dataParser.getTotalValue()) + "</font>"));
                }
                if (dataParser.getCjnumValue() == 9999) {
                    volumeText.setText(Html.fromHtml("<font color='#999999'>" + "成交量：" + "</font>" + "<font color='#333333'>- -</font>"));
                } else {
                    volumeText.setText(Html.fromHtml("<font color='#999999'>" + "成交量：" + "</font>" + "<font color='#333333'>" + formatVolume(dataParser.getCjnumValue()) + "</font>"));
                }
            } else {
                if (dataParser.getTotalValue() == 9999) {
                    amountText.setText(Html.fromHtml("<font color='#999999'>" + "成交额：" + "</font>" + "<font color='#ffffff'>- -</font>"));
                } else {
                    amountText.setText(Html.fromHtml("<font color='#999999'>" + "成交额：" + "</font>" + "<font color='#ffffff'>" + formatAmount(dataParser.getTotalValue()) + "</font>"));
                }
                if (dataParser.getCjnumValue() == 9999) {
                    volumeText.setText(Html.fromHtml("<font color='#999999'>" + "成交量：" + "</font>" + "<font color='#ffffff'>- -</font>"));
                } else {
                    volumeText.setText(Html.fromHtml("<font color='#999999'>" + "成交量：" + "</font>" + "<font color='#ffffff'>" + formatVolume(dataParser.getCjnumValue()) + "</font>"));
                }
            }
        }

        // Reads positions 0, 2 and 1 of upDownCounts for the rise, flat and fall labels in that
        // visual order.
        upCountText.setText(Html.fromHtml("<font color='#999999'>涨：</font><font color='#ff5151'>" + upDownCounts.opt(0) + "家</font>"));
        flatCountText.setText(Html.fromHtml("<font color='#999999'>平：</font><font color='#888888'>" + upDownCounts.opt(2) + "家</font>"));
        downCountText.setText(Html.fromHtml("<font color='#999999'>跌：</font><font color='#00d07e'>" + upDownCounts.opt(1) + "家</font>"));

        // The gauge takes the same three counts as floats parsed from their string form, so a
        // missing position here makes the parse throw.
        gaugeView.setmInclination(15);
        gaugeView.setOffset_width((float) 12);
        gaugeView.setINum(Float.parseFloat(upDownCounts.opt(0).toString()));
        gaugeView.setmNum(Float.parseFloat(upDownCounts.opt(2).toString()));
        gaugeView.setONum(Float.parseFloat(upDownCounts.opt(1).toString()));
        gaugeView.refresh();
        System.out.println("成交量=" + formatVolume(dataParser.getCjnumValue()));
    }

    /**
     * Builds fresh left, right and horizontal marker views on each render and passes them with the
     * current parser to the custom line chart.
     */
    private void setupMarkers(DataParse dataParser) {
        MyLeftMarkerView lineMarkerView = new MyLeftMarkerView(getActivity(), R.layout.mymarkerview);
        MyRightMarkerView barMarkerView = new MyRightMarkerView(getActivity(), R.layout.mymarkerview);
        MyHMarkerView hMarkerView = new MyHMarkerView(getActivity(), R.layout.mymarkerview_line);
        lineChart.setMarker(lineMarkerView, barMarkerView, hMarkerView, dataParser);
    }

    /**
     * Makes the bar chart's plot area share the line chart's left and right edges. With lineLeft
     * 40 px and barLeft 55 px, the line chart gets 15 px (as dp) of extra left offset and both use
     * 55. If the bar offset is smaller, the bar chart takes the line chart's offset. The bar top
     * is fixed at 5 px and its bottom keeps its own offset.
     */
    private void syncChartOffsets() {
        float lineLeft = lineChart.getViewPortHandler().offsetLeft();
        float barLeft = barChart.getViewPortHandler().offsetLeft();
        float lineRight = lineChart.getViewPortHandler().offsetRight();
        float barRight = barChart.getViewPortHandler().offsetRight();
        float bottom = barChart.getViewPortHandler().offsetBottom();

        // Uses !(a < b) instead of a >= b, so equal offsets also take this branch, adding a zero
        // extra offset.
        if (!(barLeft < lineLeft)) {
            float offset = barLeft - lineLeft;
            lineChart.setExtraLeftOffset(Utils.convertPixelsToDp(offset));
            lineLeft = barLeft;
        }
        if (!(barRight < lineRight)) {
            lineChart.setExtraRightOffset(Utils.convertPixelsToDp(barRight - lineRight));
            lineRight = barRight;
        }
        barChart.setViewPortOffsets(lineLeft, 5, lineRight, bottom);
    }

    /**
     * Keys are x indexes out of the 242 slots. The morning close and afternoon open share one
     * label at index 121, and 241 is the last slot.
     */
    private SparseArray<String> buildTimeLabels() {
        SparseArray<String> labels = new SparseArray<>();
        labels.put(0, "09:30");
        labels.put(60, "10:30");
        labels.put(121, "11:30/13:00");
        labels.put(182, "14:00");
        labels.put(241, "15:00");
        return labels;
    }

    //成交额，按万、亿换算单位
    private String formatAmount(float cjnum) {
        DecimalFormat df = new DecimalFormat("#0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        String unit = MyUtils.getLimitUnit(cjnum);
        float divisor = 0;
        if ("".equals(unit)) {
            divisor = cjnum;
        }
        if ("万".equals(unit)) {
            divisor = cjnum / 10000;
        } else if ("亿".equals(unit)) {
            divisor = cjnum / 100000000;
        }
        String formattedValue= df.format(divisor) + unit;
        return formattedValue;
    }


    /**
     * Handles the reply to requestMinuteData. onError is empty, so a failed request leaves the
     * current display unchanged and nothing retries.
     */
    public class MyStringCallback extends StringCallback
    {
        @Override
        public void onError(Call call, Exception e, int id)
        {

        }

        /**
         * Decrypts with the same key and iv used to encrypt the request. Only result codes 0, 7
         * and 8 update state; an empty body or any other code is ignored. Any exception, from
         * decryption, JSON parsing or rendering, is caught at the bottom.
         */
        @Override
        public void onResponse(String response, int id)
        {


            try
            {

                //使用AES对称解密
                response = AES.decrypt(getResources().getString(R.string.key),
                        getResources().getString(R.string.iv),
                        response);

                DataTools.showLog("Index2str_new_online=", response);
                if (!"".equals(response))
                {
                    JSONObject json = new JSONObject(response);


                    // getString throws when result is absent, which jumps to the outer catch
                    // before any state changes.
                    String isStatus = json.getString("result");

                    //如果请求结果成功
                    if ("0".equals(isStatus) || "7".equals(isStatus) || "8".equals(isStatus)) {
                        statusResult = Integer.parseInt(isStatus);
                        dataParser = new DataParse();

                        // optJSONArray returns null for a missing key, so minuteData and
                        // upDownCounts can become null here, and minuteData was already cleared in
                        // case the reads throw.
                        minuteData = null;
                        try
                        {
                            //获取分时数据
                            minuteData = json.optJSONArray("data");
                            //获取涨、跌、平数据
                            upDownCounts = json.optJSONArray("zdpNum");
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // Reparses and renders only when rows exist; the socket is opened after
                        // that, whether or not rows were found.
                        dataParser.myparseMinutes(minuteData, 0);
                        if (dataParser.getDatas().size() > 0)
                        {
                            renderData(dataParser);
                        }

                        //发送给Socket加入组
                        pendingSocketMessage = "[\"joinGroupDetail\"" + "," + "[\"" + "000000" + "\"]]";


                        //创建Socket连接
                        URI uri = null;
                        // A malformed socket URL leaves uri null, and any exception from building
                        // or connecting the client is caught below.
                        try {
                            uri = new URI(getResources().getString(R.string.socket_new_url2));
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        try
                        {
                            // Created only when none exists, so repeated successful replies keep
                            // the existing socket and do not open a second one.
                            if (socketWorker == null)
                            {
                                socketWorker = new WebSocketWorker(uri);
                                // Connects on the client's own thread; onOpen sends the join message.
                                socketWorker.connect();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    //WebSocket消息接收
    private class WebSocketWorker extends WebSocketClient
    {

        /**
         * Socket client whose callbacks run on its own thread, not on the main thread, so
         * onMessage only forwards the text to socketHandler; close and error just record flags in
         * preferences.
         */
        public WebSocketWorker(URI serverUri) {
            super(serverUri);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            // The join message is sent once, right after connecting. If the handshake fails,
            // nothing is sent and nothing retries.
            //发送给Socket加入组
            send(pendingSocketMessage);
        }

        /**
         * Wraps the raw text in a Bundle under "info" so handleMessage can apply it on the
         * handler's thread.
         */
        @Override
        public void onMessage(String message) {
            Bundle bundle = new Bundle();
            bundle.putString("info",message);

            Message handlerMessage = new Message();
            handlerMessage.setData(bundle);
            socketHandler.sendMessage(handlerMessage);
        }

        /**
         * Records a flag in preferences through the inherited editor; commit writes synchronously,
         * and no reconnect is started here.
         */
        @Override
        public void onClose(int code, String reason, boolean remote) {
            System.out.println("WebSocketIndex2Worker=onClose=" + reason);
            editor.putInt("tag_WebSocketIndex2Worker_close", 1).commit();
        }

        /**
         * Like onClose, only logs and stores a flag; the client field is not cleared, so
         * onResponse will not create a new socket until some restart path nulls it.
         */
        @Override
        public void onError(Exception e) {
            System.out.println("WebSocketIndex2Worker=onError=" + e);
            editor.putInt("tag_WebSocketIndex2Worker_error", 1).commit();
        }
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment, where the views and charts are updated.
     */
    Handler socketHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            // Only a top-level JSON array is processed; objects and other values are ignored, and
            // any parse or index error is caught at the end.
            String message = msg.getData().getString("info");
            System.out.println("Index2_socket_new="+message);
            if(!"".equals(message)){
                try{
                    Object json = new JSONTokener(message).nextValue();
                    if (json instanceof JSONArray){
                        JSONArray dataArray = new JSONArray(message);
                        // Element 93 replaces statusResult before the gate below, so even a
                        // skipped message changes the status used by the next render.
                        statusResult = Integer.parseInt(dataArray.get(93).toString());
                        System.out.println("2__51====="+dataArray.optString(51)+ "+if 3====+"+dataArray.optString(3)+"+if 49====="+dataArray.optString(49)+"+else+"+dataArray.optString(52));
                        // The message is skipped when element 51 is not "0", or when element 3 or
                        // element 49 is "0". A skipped message triggers one HTTP reload only when
                        // elements 51 and 52 are both "2".
                        if(!dataArray.optString(51).equals("0")||dataArray.optString(3).equals("0")||dataArray.optString(49).equals("0")){
                            if(dataArray.optString(51).equals("2")&&dataArray.optString(52).equals("2")){
                                //只请求一次分时数据
                                if(!minuteRequested)
                                {
                                    // Because minuteRequested is set after the call and never
                                    // cleared, later messages with the same values do not request
                                    // again.
                                    requestMinuteData();
                                    minuteRequested=true;
                                }
                            }
                            return;
                        }
                        System.out.println("2__13====="+dataArray.optString(13)+ "+if 14====+"+dataArray.optString(14)+"+if 56====="+dataArray.optString(56)+"+if 57====+"+dataArray.optString(57));
                        // The new row is laid out as: position 0 from element 7 (time), then
                        // elements 8, 3, 9, 10, 11, 12, 13, 14, 15, 5, 3, 16 and 4, then "0.00%".
                        // Positions 5, 7 and 9 are inserted without quotes, and element 13 goes in
                        // as raw text.
                        String time = dataArray.get(7).toString();
                        double field8 = dataArray.optDouble(8);
                        double field3 = dataArray.optDouble(3);
                        double field9 = dataArray.optDouble(9);
                        double field10 = dataArray.optDouble(10);
                        double field11 = dataArray.optDouble(11);
                        double field12 = dataArray.optDouble(12);
                        String field13 = dataArray.get(13).toString();
                        String field14 = dataArray.get(14).toString();
                        int field15 = dataArray.optInt(15);
                        double field5 = dataArray.optDouble(5);
                        double field16 = dataArray.optDouble(16);
                        String field4 = dataArray.get(4).toString();
                        System.out.println("str11="+dataArray.optInt(11)+"|"+"str137="+dataArray.optInt(137));
                        //拼成一条分时数据
                        String record = "[\""+time+"\",\""+field8+"\",\""+field3+"\",\""+field9+"\",\""+field10+"\","+field11+",\""+field12+"\","+field13+",\""+field14+"\","+field15+",\""+field5+"\",\""+field3+"\",\""+field16+"\",\""+field4+"\",\"0.00%\"]";
                        // Parsing the built string throws if the unquoted element 13 is not valid
                        // JSON, and that message is then dropped by the catch. Positions 5 and 6,
                        // checked before the row is kept, come from elements 11 and 12.
                        JSONArray arrayData = new JSONArray(record);
                        // A row whose time already exists replaces that row in place. Otherwise it
                        // is appended at the end, only if its fields 5 and 6 are not zero, so rows
                        // stay in arrival order.
                        if (!replaceMatchingItem(arrayData, minuteData)
                                && arrayData.optDouble(5) != 0 && arrayData.optDouble(6) != 0) {
                            minuteData.put(arrayData);
                        }

                        // Counts are written in place at positions 0, 1 and 2 from elements 128,
                        // 129 and 130, and optInt gives 0 for a missing element.
                        upDownCounts.put(0,dataArray.optInt(128));
                        upDownCounts.put(1,dataArray.optInt(129));
                        upDownCounts.put(2,dataArray.optInt(130));
                        // Every kept message reparses the whole of minuteData from scratch rather
                        // than adding a single point.
                        dataParser = new DataParse();
                        dataParser.myparseMinutes(minuteData, 0);
                        if (dataParser.getDatas().size() > 0) {
                            renderData(dataParser);
                        }


                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.flushIndexActivity2Action);
        filter.addAction(Constants.closeIndexActivity2Action);
        // From API 26 the flags overload is used; the broadcasts come from this app only.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Registered on the host activity, not the fragment, so onDestroy must unregister it
            // from the same activity.
            getActivity().registerReceiver(refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(refreshReceiver, filter);
        }
    }

    /**
     * Inflates once and keeps rootView across view recreation. loadData runs only on that first
     * inflation, after viewCreated is set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = (LinearLayout) inflater.inflate(R.layout.activity_index1, container, false);
            viewCreated = true;
            loadData();
        }
        // A View can have only one parent, so the kept root is detached from the old container
        // before it is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void clearState() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and resetting the static flags lets a new instance run its setup again;
        // the socket is closed so no messages reach the handler after this.
        getActivity().unregisterReceiver(refreshReceiver);
        viewCreated = false;
        chartsInitialized = false;
        if (socketWorker != null) {
            socketWorker.close();
            socketWorker = null;
        }
    }

    @Override
    protected void loadData() {
        // Runs setup only when the view exists, the fragment is visible and the charts are not yet
        // set up, so repeat calls do nothing.
        if (viewCreated && userVisible && !chartsInitialized) {
            initViews();
            clearState();
        }
    }

    /**
     * The same JSON string serves as the encrypted request plaintext, the HTTP tag and the message
     * sent through the service binder. member_id falls back to "0" when not stored.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getMinuteStockInfo");
        jsonObject.put("SecurityID", "000000");
        jsonObject.put("andStatus", "1");
        jsonObject.put("member_id", sharedPreferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        return jsonObject.toString();
    }

    /**
     * Both charts get the same labels so the bar chart's bottom axis matches the line chart's
     * hidden one.
     */
    public void setTimeLabels(SparseArray<String> labels) {
        lineXAxis.setXLabels(labels);
        barXAxis.setXLabels(labels);
    }

    /**
     * Does nothing until the view exists or while the fragment is not added. Becoming visible
     * sends the request JSON through the binder and sets userVisible; becoming hidden sends the
     * leave message only once the charts are set up. userVisible is never set back to false here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!viewCreated) {
            return;
        }
        if (isAdded()) {
            if (isVisibleToUser) {
                try {
                    if (context != null) {
                        if (ApplicationClass.getInstance().mMyBinder != null) {
                            // The binder is checked for null each time because it may not be bound
                            // yet; the message is then simply not sent.
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                userVisible = true;
            } else {
                if(chartsInitialized){
                    try {
                        if (context != null) {
                            if (ApplicationClass.getInstance().mMyBinder != null) {
                                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
