/*
 * Shows an intraday chart for security 399006: a price line over a volume bar chart, header quote
 * text, and up/flat/down counts in a gauge view. onCreateView inflates the layout once and calls
 * loadData. When the view exists, the page is visible and the charts are not yet set up, initViews
 * configures the charts, draws whatever minuteData the constructor supplied, and listens on
 * LiveDataBus for refresh requests. requestMinuteData posts an AES-encrypted request, and
 * MyStringCallback decrypts the reply, replaces minuteData, up_down and res, renders, then opens a
 * WebSocketWorker. Each pushed frame reaches messageHandler on the fragment's looper, is merged
 * into minuteData, and the whole series is parsed and redrawn. The broadcast receiver, the
 * LiveDataBus observer and onDestroy close the socket, and the static flags viewCreated and
 * chartsInitialized decide when setup runs.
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
 * Uses context, sharedPreferences, editor, bundle and userVisible from BaseFragment; none of them
 * is declared in this class.
 */
public class IndexActivity3_new extends BaseFragment {
    /**
     * Set true when rootView is first inflated and reset in onDestroy; because it is static, every
     * instance of this class reads and writes the same flag.
     */
    public static boolean viewCreated = false;
    /**
     * Set at the end of initViews; loadData only calls initViews while this is false, so setup
     * runs once until onDestroy clears it. Like viewCreated it is static and shared by all
     * instances.
     */
    public static boolean chartsInitialized = false;
    MyLineChart lineChart;
    MyBarChart barChart;
    MyXAxis lineXAxis;
    MyYAxis lineLeftAxis;
    MyYAxis lineRightAxis;
    MyXAxis barXAxis;
    MyYAxis barLeftAxis;
    MyYAxis barRightAxis;

    /**
     * Maps x-slot indices to axis labels; built by buildTimeLabels before the first render and
     * passed to both x axes on every renderChart call.
     */
    SparseArray<String> timeLabels;
    private LineDataSet lineDataSet;
    private DataParse dataParser;
    BarDataSet barDataSet;

    TextView tv0, tv1, tv2, tv3, tv4, tv5, tv6, tv7;

    /**
     * Filled in onResponse before connect is called, so onOpen always has a message to send.
     */
    String subscribeMessage;

    private LinearLayout rootView;
    private mPre preView;
    private LinearLayout linearkindexClick;

    Integer statusCode = 0;
    /**
     * Null whenever no socket is open; every close path also nulls it, and onResponse only creates
     * a new worker while it is null, so at most one worker is held at a time.
     */
    WebSocketWorker socketWorker = null;
    /**
     * Holds "0", "1" or "2" after a render, depending on how the latest price compares with the
     * previous close; it starts as "3" and is put into the bundle when the index row is tapped.
     */
    String colorType = "3";

    /**
     * Rows of minute data, in the order DataParse.myparseMinutes reads them; supplied by the
     * constructor, replaced by each HTTP reply, and updated in place or appended to by socket
     * frames.
     */
    JSONArray minuteData;
    /**
     * Status taken from the reply's "result" field or from position 93 of a socket frame;
     * renderChart picks its header layout by testing for 7 and 8.
     */
    int res;
    /**
     * Three counts read by renderChart: index 0 is shown as rising, index 1 as falling and index 2
     * as flat.
     */
    JSONArray up_down;

    /**
     * Lets the socket's else branch trigger at most one HTTP refresh; only that branch writes it,
     * and it is never cleared.
     */
    public boolean requested = false;


    /*
    * 广播接收者
    */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Two actions are handled. The flush action drops the socket and requests fresh data;
        // since socketWorker is then null, the reply opens a new socket. The close action drops
        // the socket and cancels the pending HTTP request.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (Constants.flushIndexActivity3Action.equals(action)) {
                    if (socketWorker != null) {
                        //关闭webSocket连接
                        socketWorker.close();
                        socketWorker = null;
                    }
                    requestMinuteData();
                }
                if (Constants.closeIndexActivity3Action.equals(action)) {
                    if (socketWorker != null) {
                        //关闭webSocket连接
                        socketWorker.close();
                        socketWorker = null;
                    }
                    try {
                        // The tag is rebuilt here instead of being stored, so the cancel only
                        // matches when buildRequestJson returns the same string it returned when
                        // the request was sent (same member_id and app version).
                        OkHttpUtils
                                .getInstance()
                                .cancelTag(buildRequestJson());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * 展示详情界面
     *
     * @param c
     * @param bundle
     */
    private void launchActivity(Class<?> c, Bundle bundle) {
        // Opens the detail screen; the bundle is attached only when it is not null.
        Intent intent = new Intent(context, c);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 成交量格式化补全单位
     *
     * @param num
     */
    private String formatVolume(float num) {
        DecimalFormat df = new DecimalFormat("#0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        // The unit from getVolUnit decides the divisor. For "手" the value is kept, "万手" divides by
        // 10,000 and "亿手" by 100,000,000, each rounded half-up to two places. For example,
        // 1,234,500 with "万手" gives "123.45万手". Any other unit string leaves the number empty, so
        // only the unit is returned.
        String allUint = MyUtils.getVolUnit(num);
        String amount_last_str = "";
        if ("手".equals(allUint)) {
            amount_last_str = df.format(num);
        }
        if ("万手".equals(allUint)) {
            num = num / 10000f;
            amount_last_str = df.format(num);
        } else if ("亿手".equals(allUint)) {
            num = num / 100000000f;
            amount_last_str = df.format(num);
        }
        String result = amount_last_str + allUint;
        return result;
    }

    /**
     * Keeps references to the caller's arrays, so later socket merges change the same minuteData
     * and up_down objects the caller passed in. The no-argument constructor leaves them null and
     * res at 0 until a reply arrives.
     */
    @SuppressLint("ValidFragment")
    public IndexActivity3_new(JSONArray minuteData, int res, JSONArray up_down) {
        this.minuteData = minuteData;
        this.res = res;
        this.up_down = up_down;
    }

    public IndexActivity3_new() {
        super();
    }

    /**
     * 处理socket推送的分时数据
     */
    Handler messageHandler = new Handler() {
        // A socket frame arrives here after onMessage posts it from the socket thread. This
        // Handler was built with no Looper argument, so it runs on the looper of the thread that
        // created the fragment, which makes the chart and TextView updates below run on that
        // thread.
        public void handleMessage(android.os.Message msg) {
            Bundle data = msg.getData();
            String socketResult = data.getString("info");
            System.out.println("Index3_socket_new=" + socketResult);
            if (!"".equals(socketResult)) {
                try {
                    // Only a top-level JSON array is processed; objects, plain strings and numbers
                    // are dropped without any change.
                    Object json = new JSONTokener(socketResult).nextValue();
                    if (!(json instanceof JSONArray)) {
                        return;
                    }
                    // This local shadows the minuteData field, so the stored series is always
                    // reached through IndexActivity3_new.this.minuteData below, while plain
                    // minuteData means the incoming frame.
                    JSONArray minuteData = new JSONArray(socketResult);
                    // A frame with fewer than 94 elements makes get(93) throw; the outer catch
                    // then drops the whole frame, and nothing is merged or redrawn.
                    res = Integer.parseInt(minuteData.get(93).toString());
                    // A frame counts as a live tick only when position 51 is "0" and positions 3
                    // and 49 are both non-"0"; any other frame goes to the else branch.
                    if (minuteData.optString(51).equals("0")
                            && !minuteData.optString(3).equals("0")
                            && !minuteData.optString(49).equals("0")) {
                        //实时推送
                        System.out.println("3___13=====" + minuteData.optString(13) + "+if 14====+" + minuteData.optString(14)
                                + "+if 56=====" + minuteData.optString(56) + "+if 57====+" + minuteData.optString(57)
                        );
                        String num = minuteData.get(7).toString();
                        double cjnum = minuteData.optDouble(8);
                        double close = minuteData.optDouble(3);
                        double change = minuteData.optDouble(9);
                        double percent = minuteData.optDouble(10);
                        double max = minuteData.optDouble(11);
                        double min = minuteData.optDouble(12);
                        String totalhand = minuteData.get(13).toString();
                        String amount = minuteData.get(14).toString();
                        int type = Integer.valueOf(minuteData.optInt(15));
                        double high = minuteData.optDouble(5);
                        // low and close both read position 3, so positions 2 and 11 of the rebuilt
                        // row always hold the same value.
                        double low = minuteData.optDouble(3);//low==close
                        double yc = minuteData.optDouble(16);
                        String time = minuteData.get(4).toString();
                        System.out.println("str11=" + minuteData.optInt(11) + "|str137=" + minuteData.optInt(137));
                        // Builds a 15-element row: num at 0 is the key updateExistingRow matches
                        // on, max at 5 and min at 6 are the values checked for zero, and a fixed
                        // "0.00%" is at 14. max, totalhand and type are written unquoted and the
                        // rest as quoted strings, so position 0 is always a String.
                        String stringJson = "["
                                + "\"" + num + "\""
                                + "," + "\"" + cjnum + "\""
                                + "," + "\"" + close + "\""
                                + "," + "\"" + change + "\""
                                + "," + "\"" + percent + "\""
                                + "," + max
                                + "," + "\"" + min + "\""
                                + "," + totalhand
                                + "," + "\"" + amount + "\""
                                + "," + type
                                + "," + "\"" + high + "\""
                                + "," + "\"" + low + "\""
                                + "," + "\"" + yc + "\""
                                + "," + "\"" + time + "\""
                                + ",\"0.00%\"]";
                        JSONArray slice = new JSONArray(stringJson);
                        // A row whose key matches an existing row replaces it. Only a new key is
                        // appended, and only when positions 5 and 6 are not zero, so a frame with a
                        // zero max or min is never stored.
                        if (!updateExistingRow(slice, IndexActivity3_new.this.minuteData)) {
                            if (slice.optDouble(5) != 0 && slice.optDouble(6) != 0) {
                                IndexActivity3_new.this.minuteData.put(slice);
                            }
                        }
                        // Frame positions 128, 129 and 130 overwrite up_down slots 0, 1 and 2 in
                        // place, so the counts change even when the row itself was rejected.
                        up_down.put(0, minuteData.optInt(128));
                        up_down.put(1, minuteData.optInt(129));
                        up_down.put(2, minuteData.optInt(130));
                        // A fresh DataParse parses the whole merged series on every tick, so min,
                        // max, volume and header values are recomputed from all rows, not updated
                        // one step at a time.
                        IndexActivity3_new.this.dataParser = new DataParse();
                        IndexActivity3_new.this.dataParser.myparseMinutes(IndexActivity3_new.this.minuteData, 0);
                        if (IndexActivity3_new.this.dataParser.getDatas().size() > 0) {
                            IndexActivity3_new.this.renderChart(IndexActivity3_new.this.dataParser);
                        }
                    } else {
                        // A frame with positions 51 and 52 both "2" triggers one HTTP reload. The
                        // socket is still open, so the reply does not open a second one.
                        if (minuteData.optString(51).equals("2")
                                && minuteData.optString(52).equals("2")
                                && requested == false) {
                            requestMinuteData();
                            requested = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void initViews() {
        // The views are found first, and configureCharts must run before any render because
        // renderChart uses the axis fields it assigns.
        lineChart = (MyLineChart) rootView.findViewById(R.id.line_chart);
        barChart = (MyBarChart) rootView.findViewById(R.id.bar_chart);

        tv0 = (TextView) rootView.findViewById(R.id.tv_0);
        tv1 = (TextView) rootView.findViewById(R.id.tv_1);
        tv2 = (TextView) rootView.findViewById(R.id.tv_2);
        tv3 = (TextView) rootView.findViewById(R.id.tv_3);
        tv4 = (TextView) rootView.findViewById(R.id.tv_4);
        tv5 = (TextView) rootView.findViewById(R.id.tv_5);
        tv6 = (TextView) rootView.findViewById(R.id.tv_6);
        tv7 = (TextView) rootView.findViewById(R.id.tv_7);

        // 图表设置
        configureCharts();
        // 刻度
        timeLabels = buildTimeLabels();
        //大盘点击事件
        linearkindexClick = (LinearLayout) rootView.findViewById(R.id.linear_KindexClick);
        // Reuses the inherited bundle and sets the fixed id, name and the colorType left by the
        // latest render before it opens the detail screen.
        linearkindexClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLineUntils.finishDetailActivities();
                bundle.putString("security_id", "399006");
                bundle.putString("symbol", "创业板指");
                bundle.putString("color", colorType);
                launchActivity(DiagnosisStockDetailActivity2.class, bundle);
            }
        });
        //情绪指标
        preView = (mPre) rootView.findViewById(R.id.myPre);

        // Draws the data given to the constructor, if any, before the network request finishes.
        loadLocalData();//先把离线数据显示出来
        //LiveDataBus
        try {
            // The fragment is the lifecycle owner here, so the observer follows its lifecycle.
            // Each value posted, true or false, closes the socket and starts a new HTTP load, and
            // the reply opens a new socket.
            LiveDataBus.get().with("FLUSH_INDEXACTIVITY3_ACTION", Boolean.class).observe(IndexActivity3_new.this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean what) {
                    boolean data = what.booleanValue();
                    if (socketWorker != null) {
                        //关闭webSocket连接
                        socketWorker.close();
                        socketWorker = null;
                    }
                    String str = "Index3str_new=LiveDataBus=FLUSH_INDEXACTIVITY3_ACTION";
                    System.out.println(str);
                    requestMinuteData();
                }
            });
        } catch (Exception e) {
            // If registering the observer throws, the same close-and-request steps run once here
            // so the page still loads.
            if (socketWorker != null) {
                //关闭webSocket连接
                socketWorker.close();
                socketWorker = null;
            }
            String str = "Index3str_new=LiveDataBus=FLUSH_INDEXACTIVITY3_ACTION";
            System.out.println(str);
            requestMinuteData();
        }

        // Set last, so an exception thrown earlier in setup leaves it false and a later loadData
        // call would run initViews again.
        chartsInitialized = true;
    }

    /**
     * 初始化配置完成回调
     */
    private void onInitFinished() {

    }

    public String[] createEmptySlots() {
        // 242 empty x values fix the width of both charts at 242 slots, so a partial day fills
        // only the left part and buildTimeLabels' indices 0 and 241 fall on the first and last
        // slots.
        return new String[242];
    }

    /**
     * 分时线请求
     */
    private void requestMinuteData() {
        String para;
        try {
            // The request JSON is encrypted with the key and iv string resources and sent as a
            // form field named para.
            String jsonRequest = buildRequestJson();
            String encrypted = AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), jsonRequest);
            para = "para=" + encrypted;
        } catch (Exception e) {
            e.printStackTrace();
            para = null;
        }

        try {
            String url = getResources().getString(R.string.new_url);
            // Tagged with the plain request JSON so the close broadcast can cancel it;
            // MyStringCallback handles the reply. The second buildRequestJson call is why
            // JSONException is caught here.
            OkHttpUtils
                    .postString()
                    .mediaType(Constants.formUrlEncodedType)
                    .url(url)
                    .content(para)
                    .tag(buildRequestJson())
                    .build()
                    .execute(new MyStringCallback());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the minuteData field as it stands, so with the no-argument constructor this parses
     * null and depends on DataParse for that case. It renders only when at least one row was
     * parsed.
     */
    private void loadLocalData() {
        String str = "Index3str_new_local";
        System.out.println(str);
        IndexActivity3_new.this.dataParser = new DataParse();
        IndexActivity3_new.this.dataParser.myparseMinutes(IndexActivity3_new.this.minuteData, 0);
        if (IndexActivity3_new.this.dataParser.getDatas().size() > 0) {
            IndexActivity3_new.this.renderChart(IndexActivity3_new.this.dataParser);
        }
    }

    private void configureCharts() {
        // Both charts have zooming, descriptions and legends turned off and share a gray border,
        // so they read as one panel.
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
        // Forcing two labels shows only the bottom and top of the axis, which renderChart sets to
        // the parsed minimum and maximum.
        lineLeftAxis.setLabelCount(2, true);
        lineLeftAxis.setDrawLabels(true);
        lineLeftAxis.setDrawGridLines(false);
        lineLeftAxis.setDrawAxisLine(true);
        lineLeftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        lineRightAxis = lineChart.getAxisRight();
        lineRightAxis.setLabelCount(2, true);
        lineRightAxis.setDrawLabels(true);
        // The "%" pattern in DecimalFormat multiplies by 100, so a value of 0.0123 is shown as
        // "1.23%"; the percent bounds are used as fractions.
        lineRightAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                DecimalFormat df = new DecimalFormat("#0.00%");
                String currentData = df.format(value);
                return currentData;
            }
        });
        // With the zero start turned off, the right axis uses the percent bounds from DataParse,
        // which can be negative.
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

        // 绘制柱状图x轴
        barXAxis = barChart.getXAxis();
        barXAxis.setDrawLabels(true);
        barXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        barXAxis.setDrawGridLines(true);
        barXAxis.setDrawAxisLine(false);
        barXAxis.setTextColor(ContextCompat.getColor(context, R.color.minute_zhoutv));
        barXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        barXAxis.setGridLineWidth(0.5f);
        // 绘制柱状图左y轴
        barLeftAxis = barChart.getAxisLeft();
        // Volume bars always start from zero; only the maximum changes per render.
        barLeftAxis.setAxisMinValue(0f); // 设置起点值为0
        barLeftAxis.setLabelCount(1, true);
        barLeftAxis.setDrawGridLines(false);
        barLeftAxis.setDrawAxisLine(true);
        barLeftAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        barLeftAxis.setTextColor(ContextCompat.getColor(context, R.color.index_text));
        barLeftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        // 绘制柱状图右y轴
        barRightAxis = barChart.getAxisRight();
        barRightAxis.setDrawLabels(false);
        barLeftAxis.setLabelCount(1, true);
        barRightAxis.setDrawGridLines(false);
        barRightAxis.setDrawAxisLine(true);

        //指数格式化
        lineLeftAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                DecimalFormat df = new DecimalFormat("#0.00");
                String currentData = df.format(value);
                return currentData;
            }
        });
    }

    /**
     * 更新已存在的数据，把socket获取的result结果替换到原有result结果集中
     *
     * @param item
     */
    private boolean updateExistingRow(JSONArray item, JSONArray datas) {
        // Scans rows in order and replaces the first one whose key matches. The key test calls
        // String.equals on the stored element, so a stored row whose key is not a String, such as
        // an Integer 5 against the text "5", never matches. Any exception, such as a row that is
        // not a JSONArray, is caught and returns false, and the caller may then append.
        if (item != null) {
            try {
                for (int i = 0; i < datas.length(); i++) {
                    JSONArray innerJsonArray = (JSONArray) datas.get(i);
                    if (item.get(0).toString().equals(innerJsonArray.get(0))) {
                        if (item.optDouble(5) != 0 && item.optDouble(6) != 0) {
                            // This writes into the minuteData field, not into datas, so callers
                            // must pass that same array. A matching key whose position 5 or 6 is
                            // zero falls through and returns false, and the caller's append check
                            // rejects it as well.
                            minuteData.put(i, item);
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    // 刻度尺刷新
    public void updateTimeLabels(SparseArray<String> sparse) {
        // The line chart and bar chart get the same label map, so their time labels fall on the
        // same slots.
        lineXAxis.setXLabels(sparse);
        barXAxis.setXLabels(sparse);
    }

    /**
     * 渲染分时图
     *
     * @param dataParser
     */
    private void renderChart(DataParse dataParser) {
        // The markers get the current parser before the data is set, so highlight popups read
        // values from this render.
        setupMarkers(dataParser);
        updateTimeLabels(timeLabels);

        if (dataParser.getDatas().size() == 0) {
            lineChart.setNoDataText("暂无数据");
            return;
        }
        // 1、渲染折线图左右y坐标轴
        lineLeftAxis.setAxisMinValue(dataParser.getMin());
        lineLeftAxis.setAxisMaxValue(dataParser.getMax());
        // 右边以百分比显示
        lineRightAxis.setAxisMinValue(dataParser.getPercentMin());
        lineRightAxis.setAxisMaxValue(dataParser.getPercentMax());
        // 2、设置柱状图左边坐标轴单位，格式化左右坐标轴
        barLeftAxis.setAxisMaxValue(dataParser.getVolmax());
        // The volume unit is chosen from the largest bar. VolFormatter gets divisor 1, 10^4 or
        // 10^8; 10^8 still fits in an int (limit about 2.1×10^9). For any other unit string the
        // formatter set in an earlier render stays in place.
        String volunit = MyUtils.getVolUnit(dataParser.getVolmax());
        //按成交量单位格式化左轴
        if ("手".equals(volunit)) {
            double unit = Math.pow(10, 0);
            barLeftAxis.setValueFormatter(new VolFormatter((int) unit, 0, 0));
        }
        if ("万手".equals(volunit)) {
            double unit = Math.pow(10, 4);
            barLeftAxis.setValueFormatter(new VolFormatter((int) unit, 0, 0));
        } else if ("亿手".equals(volunit)) {
            double unit = Math.pow(10, 8);
            barLeftAxis.setValueFormatter(new VolFormatter((int) unit, 0, 0));
        }
        barLeftAxis.setCustomLabel(volunit);
        barLeftAxis.setDrawLabels(true);
        barLeftAxis.setShowOnlyMinMax(true);

        barRightAxis.setAxisMaxValue(dataParser.getVolmax());

        // 3、设置y轴上左右对坐标
        LimitLine zeroLine = new LimitLine(0f);
        // The percent axis is referenced at 0 and the price axis at the previous close, both from
        // this parse.
        lineRightAxis.setReferenceValue(0f);
        lineLeftAxis.setReferenceValue(dataParser.getCloseValue());

        // 4、将数据插入到图形中
        List<Entry> listcjprice = new ArrayList<Entry>();
        List<Entry> listavprice = new ArrayList<Entry>();
        List<BarEntry> listcjnum = new ArrayList<BarEntry>();
        List<String> x = new ArrayList<String>();
        int m = -1;

        List<Integer> list = new ArrayList<Integer>();

        // Row i becomes x slot i in both series; m starts at -1 and is increased first, so it
        // always equals i. A null row gets NaN entries, which leaves that slot empty. Bar colors
        // come from each row's color code: 0 is red, 1 is green, anything else uses the
        // index_cjnum_bg resource.
        for (int i = 0; i < dataParser.getDatas().size(); i++) {
            m++;
            if (dataParser.getDatas().get(m) == null) {
                listcjprice.add(new Entry(Float.NaN, i));
                listavprice.add(new Entry(Float.NaN, i));
                listcjnum.add(new BarEntry(Float.NaN, i));
            } else {

                if (i < dataParser.getDatas().size()) {
                    listcjprice.add(new Entry(dataParser.getDatas().get(i).cjprice, i));
                    listavprice.add(new Entry(dataParser.getDatas().get(i).avprice, i));
                    listcjnum.add(new BarEntry(dataParser.getDatas().get(i).cjnum, i));
                    if (dataParser.getDatas().get(i).color == 0) {
                        list.add(Color.parseColor("#ea4444"));
                    } else if (dataParser.getDatas().get(i).color == 1) {
                        list.add(Color.parseColor("#2eba80"));
                    } else {
                        list.add(ContextCompat.getColor(context, R.color.index_cjnum_bg));
                    }
                }
            }
        }

        // 折线
        lineDataSet = new LineDataSet(listcjprice, "成交价");
        lineDataSet.setDrawValues(false);
        // 柱状成交量
        barDataSet = new BarDataSet(listcjnum, "成交量");

        lineDataSet.setCircleRadius(0f);
        lineDataSet.setColor(ContextCompat.getColor(context, R.color.minute_blue));
        lineDataSet.setHighLightColor(Color.WHITE);
        lineDataSet.setDrawFilled(true);
        Drawable drawable = context.getResources().getDrawable(R.drawable.shader_color);
        lineDataSet.setFillDrawable(drawable);

        // Bars take half of each slot's width. setColors below replaces the single red set on the
        // next line with the per-row colors.
        barDataSet.setBarSpacePercent(50f);
        barDataSet.setHighLightColor(Color.WHITE);
        barDataSet.setHighLightAlpha(255);
        barDataSet.setDrawValues(false);
        barDataSet.setHighlightEnabled(true);
        barDataSet.setColor(Color.RED);
        barDataSet.setColors(list);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        List<ILineDataSet> lineDatas = new ArrayList<>();
        lineDatas.add(lineDataSet);
        // 向图形中插入数据
        LineData ld = new LineData(createEmptySlots(), lineDatas);
        lineChart.setData(ld);

        BarData bd = new BarData(createEmptySlots(), barDataSet);
        barChart.setData(bd);

        // 5、使左右两个x坐标对齐
        syncChartOffsets();
        // 6、刷新图形
        lineChart.invalidate();
        barChart.invalidate();
        //设置顶部的文字显示
        NumberFormat nf = new DecimalFormat("#0.00");
        // res 7 shows the price in gray with zero change and "- -" for turnover and volume. res 8
        // colors by price against close and by the sign of the change, always formats turnover and
        // volume, and then sets colorType to "2". Any other value works like res 8, but a value of
        // 9999 shows dashes and colorType keeps the result of the price comparison.
        if (res == 7) {
            tv0.setText(Html.fromHtml("<font color='#99a3b1'>" + nf.format(dataParser.getCjpriceValue()) + "</font>"));//最新价
            tv1.setText(Html.fromHtml("<font color='#99a3b1'>" + "0.00" + "</font>"));//涨跌额
            tv2.setText(Html.fromHtml("<font color='#99a3b1'>" + "0.00%" + "</font>"));//涨跌幅
            // The isNight preference picks white value text on the dark theme and #333333
            // otherwise; labels stay #999999 in both.
            if (!sharedPreferences.getBoolean("isNight", false)) {
                tv3.setText(Html.fromHtml("<font color='#999999'>成交额：</font><font color='#333333'>- -</font>"));
                tv4.setText(Html.fromHtml("<font color='#999999'>成交量：</font><font color='#333333'>- -</font>"));
            } else {
                tv3.setText(Html.fromHtml("<font color='#999999'>成交额：</font><font color='#ffffff'>" + "- -" + "</font>"));
                tv4.setText(Html.fromHtml("<font color='#999999'>成交量：</font><font color='#ffffff'>" + "- -" + "</font>"));
            }
            colorType = "2";
        } else if (res == 8) {
            if (dataParser.getCjpriceValue() > dataParser.getCloseValue()) {
                tv0.setText(Html.fromHtml("<font color='#ea4444'>" + nf.format(dataParser.getCjpriceValue()) + "</font>"));//最新价
                colorType = "0";
            } else if (dataParser.getCjpriceValue() < dataParser.getCloseValue()) {
                tv0.setText(Html.fromHtml("<font color='#2eba80'>" + nf.format(dataParser.getCjpriceValue()) + "</font>"));//最新价
                colorType = "1";

            } else {
                tv0.setText(Html.fromHtml("<font color='#99a3b1'>" + nf.format(dataParser.getCjpriceValue()) + "</font>"));//最新价
                colorType = "2";
            }
            if (dataParser.getChaValue() > 0) {
                tv1.setText(Html.fromHtml("<font color='#ea4444'>+" + nf.format(dataParser.getChaValue()) + "</font>"));//涨跌额
            } else if (dataParser.getChaValue() < 0) {
                tv1.setText(Html.fromHtml("<font color='#2eba80'>" + nf.format(dataParser.getChaValue()) + "</font>"));//涨跌额
            } else {
                tv1.setText(Html.fromHtml("<font color='#99a3b1'>" + nf.format(dataParser.getChaValue()) + "</font>"));//涨跌额
            }

            //涨跌幅
            if (dataParser.getChaValue() > 0) {
                // A percent value of 9999 is shown as "--"; the same test is repeated in each sign
                // branch.
                if (dataParser.getPerValue() == 9999) {
                    tv2.setText(Html.fromHtml("<font color='#ea4444'>" + "--" + "</font>"));//涨跌幅
                } else {
                    tv2.setText(Html.fromHtml("<font color='#ea4444'>" + "+" + nf.format(dataParser.getPerValue()) + "%" + "</font>"));//涨跌幅
                }
            } else if (dataParser.getChaValue() < 0) {
                if (dataParser.getPerValue() == 9999) {
                    tv2.setText(Html.fromHtml("<font color='#2eba80'>" + "--" + "</font>"));//涨跌幅
                } else {
                    tv2.setText(Html.fromHtml("<font color='#2eba80'>" + "-" + nf.format(dataParser.getPerValue()) + "%" + "</font>"));//涨跌幅
                }
            } else {
                if (dataParser.getPerValue() == 9999) {
                    tv2.setText(Html.fromHtml("<font color='#99a3b1'>" + "--" + "</font>"));//涨跌幅
                } else {
                    tv2.setText(Html.fromHtml("<font color='#99a3b1'>" + nf.format(dataParser.getPerValue()) + "%" + "</font>"));//涨跌幅
                }
            }
            if (!sharedPreferences.getBoolean("isNight", false)) {
                tv3.setText(Html.fromHtml("<font color='#999999'>成交额：</font><font color='#333333'>" + formatAmount(dataParser.getTotalValue()) + "</font>"));
                tv4.setText(Html.fromHtml("<font color='#999999'>成交量：</font><font color='#333333'>" + formatVolume(dataParser.getCjnumValue()) + "</font>"));
            } else {
                tv3.setText(Html.fromHtml("<font color='#999999'>成交额：</font><font color='#ffffff'>" + formatAmount(dataParser.getTotalValue()) + "</font>"));
                tv4.setText(Html.fromHtml("<font color='#999999'>成交量：</font><font color='#ffffff'>" + formatVolume(dataParser.getCjnumValue()) + "</font>"));
            }
            colorType = "2";
        } else {
            if (dataParser.getCjpriceValue() > dataParser.getCloseValue()) {
                tv0.setText(Html.fromHtml("<font color='#ea4444'>" + nf.format(dataParser.getCjpriceValue()) + "</font>"));//最新价
                colorType = "0";
            } else if (dataParser.getCjpriceValue() < dataParser.getCloseValue()) {
                tv0.setText(Html.fromHtml("<font color='#2eba80'>" + nf.format(dataParser.getCjpriceValue()) + "</font>"));//最新价
                colorType = "1";
            } else {
                tv0.setText(Html.fromHtml("<font color='#99a3b1'>" + nf.format(dataParser.getCjpriceValue()) + "</font>"));//最新价
                colorType = "2";
            }
            if (dataParser.getChaValue() > 0) {
                tv1.setText(Html.fromHtml("<font color='#ea4444'>+" + nf.format(dataParser.getChaValue()) + "</font>"));//涨跌额
            } else if (dataParser.getChaValue() < 0) {
                tv1.setText(Html.fromHtml("<font color='#2eba80'>" + nf.format(dataParser.getChaValue()) + "</font>"));//涨跌额
            } else {
                tv1.setText(Html.fromHtml("<font color='#99a3b1'>" + nf.format(dataParser.getChaValue()) + "</font>"));//涨跌额
            }

            //涨跌幅
            if (dataParser.getChaValue() > 0) {
                if (dataParser.getPerValue() == 9999) {
                    tv2.setText(Html.fromHtml("<font color='#ea4444'>" + "--" + "</font>"));//涨跌幅
                } else {
                    tv2.setText(Html.fromHtml("<font color='#ea4444'>" + "+" + nf.format(dataParser.getPerValue()) + "%" + "</font>"));//涨跌幅
                }
            } else if (dataParser.getChaValue() < 0) {
                if (dataParser.getPerValue() == 9999) {
                    tv2.setText(Html.fromHtml("<font color='#2eba80'>" + "--" + "</font>"));//涨跌幅
                } else {
                    tv2.setText(Html.fromHtml("<font color='#2eba80'>" + "-" + nf.format(dataParser.getPerValue()) + "%" + "</font>"));//涨跌幅
                }
            } else {
                if (dataParser.getPerValue() == 9999) {
                    tv2.setText(Html.fromHtml("<font color='#99a3b1'>" + "--" + "</font>"));//涨跌幅
                } else {
                    tv2.setText(Html.fromHtml("<font color='#99a3b1'>" + nf.format(dataParser.getPerValue()) + "%" + "</font>"));//涨跌幅
                }
            }
            if (!sharedPreferences.getBoolean("isNight", false)) {
                // In this branch a turnover or volume of 9999 is shown as "- -" instead of being
                // formatted.
                if (dataParser.getTotalValue() == 9999) {
                    tv3.setText(Html.fromHtml("<font color='#999999'>成交额：</font><font color='#333333'>- -</font>"));
                } else {
                    tv3.setText(Html.fromHtml("<font color='#999999'>成交额：</font><font color='#333333'>" + formatAmount(dataParser.getTotalValue()) + "</font>"));
                }
                if (dataParser.getCjnumValue() == 9999) {
                    tv4.setText(Html.fromHtml("<font color='#999999'>成交量：</font><font color='#333333'>- -</font>"));
                } else {
                    tv4.setText(Html.fromHtml("<font color='#999999'>成交量：</font><font color='#333333'>" + formatVolume(dataParser.getCjnumValue()) + "</font>"));
                }
            } else {
                if (dataParser.getTotalValue() == 9999) {
                    tv3.setText(Html.fromHtml("<font color='#999999'>成交额：</font><font color='#ffffff'>- -</font>"));
                } else {
                    tv3.setText(Html.fromHtml("<font color='#999999'>成交额：</font><font color='#ffffff'>" + formatAmount(dataParser.getTotalValue()) + "</font>"));
                }
                if (dataParser.getCjnumValue() == 9999) {
                    tv4.setText(Html.fromHtml("<font color='#999999'>成交量：</font><font color='#ffffff'>- -</font>"));
                } else {
                    tv4.setText(Html.fromHtml("<font color='#999999'>成交量：</font><font color='#ffffff'>" + formatVolume(dataParser.getCjnumValue()) + "</font>"));
                }
            }
        }

        // up_down slot 0 fills the rising label, slot 2 the flat one and slot 1 the falling one;
        // the gauge gets the same three counts, in the same order, before refresh.
        tv5.setText(Html.fromHtml("<font color='#999999'>涨：</font><font color='#ff5151'>" + up_down.opt(0) + "家</font>"));//涨家
        tv6.setText(Html.fromHtml("<font color='#999999'>平：</font><font color='#888888'>" + up_down.opt(2) + "家</font>"));//平家
        tv7.setText(Html.fromHtml("<font color='#999999'>跌：</font><font color='#00d07e'>" + up_down.opt(1) + "家</font>"));//跌家
        preView.setmInclination(15);
        preView.setOffset_width(12);
        preView.setINum(Float.parseFloat(up_down.opt(0).toString()));
        preView.setmNum(Float.parseFloat(up_down.opt(2).toString()));
        preView.setONum(Float.parseFloat(up_down.opt(1).toString()));
        preView.refresh();

    }


    /**
     * 给折线图添加markerView
     */
    private void setupMarkers(DataParse dataParser) {
        // Three new markers, two axis-side and one horizontal, are built on every render and bound
        // to the current parser.
        MyLeftMarkerView leftMV = new MyLeftMarkerView(getActivity(), R.layout.mymarkerview);
        MyRightMarkerView rightMV = new MyRightMarkerView(getActivity(), R.layout.mymarkerview);
        MyHMarkerView mv = new MyHMarkerView(getActivity(), R.layout.mymarkerview_line);
        lineChart.setMarker(leftMV, rightMV, mv, dataParser);
    }

    /**
     * 使左右两个x坐标轴对齐
     */
    private void syncChartOffsets() {
        // 拷贝offset
        float offsetLeftOfLineChart = lineChart.getViewPortHandler().offsetLeft();
        // Pads the narrower chart so both plot areas share the same left and right edges. If the
        // bar chart's left offset is 60px and the line chart's is 40px, the line chart gets an
        // extra 20px (converted to dp, which setExtraLeftOffset expects) and 60 is kept. If the
        // bar chart's is 30px, nothing is added and the bar chart is forced to 40. Then the bar
        // chart gets the larger values, a 5px top and its own bottom.
        float offsetLeftOfBarChart = barChart.getViewPortHandler().offsetLeft();
        float offsetRightOfLineChart = lineChart.getViewPortHandler().offsetRight();
        float offsetRightOfBarChart = barChart.getViewPortHandler().offsetRight();
        float offsetBottomOfBarChart = barChart.getViewPortHandler().offsetBottom();
        // 1、取较大的
        if (!(offsetLeftOfBarChart < offsetLeftOfLineChart)) {
            float diff = offsetLeftOfBarChart - offsetLeftOfLineChart;
            float diffpx = Utils.convertPixelsToDp(diff);
            lineChart.setExtraLeftOffset(diffpx);
            offsetLeftOfLineChart = offsetLeftOfBarChart;
        }
        if (!(offsetRightOfBarChart < offsetRightOfLineChart)) {
            float diff = offsetRightOfBarChart - offsetRightOfLineChart;
            float diffpx = Utils.convertPixelsToDp(diff);
            lineChart.setExtraRightOffset(diffpx);
            offsetRightOfLineChart = offsetRightOfBarChart;
        }

        // 2、将较大的offset赋值
        barChart.setViewPortOffsets(offsetLeftOfLineChart, 5f, offsetRightOfLineChart, offsetBottomOfBarChart);
    }


    private SparseArray<String> buildTimeLabels() {
        // Keys are x-slot indices into the 242-slot axis; slot 121 has one combined label because
        // the midday break has no slots of its own.
        SparseArray<String> sparse = new SparseArray<String>();
        sparse.put(0, "09:30");
        sparse.put(60, "10:30");
        sparse.put(121, "11:30/13:00");
        sparse.put(182, "14:00");
        sparse.put(241, "15:00");

        return sparse;
    }

    /**
     * 成交额格式化补全
     *
     * @param num
     * @return
     */
    private String formatAmount(float num) {
        DecimalFormat df = new DecimalFormat("#0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        // getLimitUnit picks the scale. "" keeps the value, "万" divides by 10,000 and "亿" by
        // 100,000,000, with half-up rounding to two places. For example, 356,780,000 with "亿"
        // becomes "3.57亿". Any other unit leaves amount_str at 0, giving "0.00" followed by that
        // unit.
        String allUint = MyUtils.getLimitUnit(num);
        Float amount_str = 0f;
        String amount_last_str = "";
        if ("".equals(allUint)) {
            amount_str = num;
        }
        if ("万".equals(allUint)) {
            amount_str = num / 10000;
        } else if ("亿".equals(allUint)) {
            amount_str = num / 100000000;
        }
        amount_last_str = df.format(amount_str);
        String result = amount_last_str + allUint;
        return result;
    }

    /**
     * 构造分时请求参数json
     *
     * @return
     * @throws org.json.JSONException
     */
    public String buildRequestJson() throws JSONException {
        // The same string is the HTTP body before encryption, the tag used to cancel that request,
        // and the message sent through the binder when the page becomes visible. member_id
        // defaults to "0" when the preference is missing.
        JSONObject myJsonObject = new JSONObject();
        //传递默认
        myJsonObject.put("action", "getMinuteStockInfo");
        myJsonObject.put("SecurityID", "399006");
        myJsonObject.put("andStatus", "1");
        myJsonObject.put("member_id", sharedPreferences.getString("member_id", "0"));
        myJsonObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        String p = myJsonObject.toString();
        return p;
    }

    @Override
    protected void loadData() {
        // All three conditions are needed: the view must exist, the page must have been shown, and
        // setup must not have run yet. onCreateView calls this right after inflating, so setup
        // waits until both flags are true.
        if (viewCreated && userVisible && !chartsInitialized) {
            initViews();
            onInitFinished();
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered here and unregistered in onDestroy, so it outlives view
        // recreation but not the fragment.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.flushIndexActivity3Action);
        filter.addAction(Constants.closeIndexActivity3Action);
        // From API 26 the flags overload is used; the broadcasts come from this app only.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView为空，创建视图
        if (null == rootView) {
            // Inflated only once; later calls return the same view, so the charts and TextViews
            // keep their state between views.
            rootView = (LinearLayout) inflater.inflate(R.layout.activity_index1, container, false);
            viewCreated = true;
            // 如果fragment可见标志为true，则直接在这里加载数据
            loadData();
        }

        // An Android view can have only one parent, so a kept rootView is detached from its old
        // container before it is returned for a new one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The two static flags are reset so the next instance of this class sets its charts up
        // again, and the socket is closed so it stops posting to this fragment's handler.
        getActivity().unregisterReceiver(receiver);
        final boolean data = false;
        viewCreated = data;
        chartsInitialized = data;
        if (socketWorker != null) {
            //关闭webSocket连接
            socketWorker.close();
            socketWorker = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Ignored until a view has been created, because the binder messages and setup depend on
        // it.
        if (!viewCreated) {
            return;
        }
        if (isAdded()) {
            // When hidden after setup, a leave message goes through the application's binder; when
            // shown, the request JSON is sent there. Only the shown branch changes userVisible,
            // and it only ever sets it to true.
            if (!isVisibleToUser) {
                if (chartsInitialized) {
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
            } else {
                try {
                    if (context != null) {
                        if (ApplicationClass.getInstance().mMyBinder != null) {
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                userVisible = true;
            }
        }
    }

    /**
     * 分时线请求回调
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            try {
                String result = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                DataTools.showLog("Index3str_new_online=", result);
                if ("".equals(result)) {
                    return;
                }
                JSONObject myJsonObject = new JSONObject(result);
                String jsonArray = myJsonObject.getString("result");
                // Only "result" values "0", "7" and "8" continue and set res; every other value,
                // "2" included, returns without rendering or opening the socket.
                if (!"0".equals(jsonArray) && !"7".equals(jsonArray) && !"8".equals(jsonArray)) {
                    if (!"2".equals(jsonArray)) {
                        return;
                    }
                    return;
                } else {
                    res = Integer.parseInt(jsonArray);
                }
                dataParser = new DataParse();
                // Cleared first so that a reply without usable data leaves null rather than the
                // previous series. optJSONArray returns null for a missing or non-array key.
                minuteData = null;
                try {
                    minuteData = myJsonObject.optJSONArray("data");//数据
                    up_down = myJsonObject.optJSONArray("zdpNum");//数据
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dataParser.myparseMinutes(minuteData, 0);
                if (dataParser.getDatas().size() > 0) {
                    //图表渲染
                    renderChart(dataParser);
                }
                // Set before the worker is created, so the fixed subscribe message is ready when
                // onOpen fires.
                subscribeMessage = "[\"joinGroupDetail\",[\"399006\"]]";
                // If the URI fails to parse, uri stays null, building the worker throws, and the
                // catch below swallows the error after the chart has already rendered.
                URI uri = null;
                try {
                    uri = new URI(getResources().getString(R.string.socket_new_url2));
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                //构造函数uri webSocketWorker的实例可以代表一个websocket连接,初始化webSocketWorker
                try {
                    if (socketWorker == null) {
                        socketWorker = new WebSocketWorker(uri);
                        // connect returns at once; onOpen sends the subscribe message once the
                        // handshake succeeds, otherwise the worker stays set but unsubscribed.
                        socketWorker.connect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {

        }
    }

    /**
     * 首屏和点击时的socket连接数据
     */
    private class WebSocketWorker extends WebSocketClient {
        /**
         * Each instance is one connection to the given URI, opened by connect in onResponse and
         * closed by whichever path nulls socketWorker.
         */
        public WebSocketWorker(URI serverUri) {
            super(serverUri);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            // The only thing sent on this socket; it names the same security as the HTTP request.
            send(subscribeMessage);
        }

        @Override
        public void onMessage(String msg) {
            // Runs on the socket library's own thread; the text goes into a Bundle under "info",
            // the key messageHandler reads, and is posted so parsing and drawing happen on the
            // handler's thread.
            Bundle bundle = new Bundle();
            bundle.putString("info", msg);
            Message message = new Message();
            message.setData(bundle);
            messageHandler.sendMessage(message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            System.out.println("WebSocketIndex3Worker=onClose=" + reason);
            // Sets a preference flag to 1 with commit, which writes at once; nothing here
            // reconnects, and socketWorker is left as it is.
            editor.putInt("tag_WebSocketIndex3Worker_close", 1).commit();
        }

        @Override
        public void onError(Exception e) {
            System.out.println("WebSocketIndex3Worker=onError=" + e);
            // Errors only print and set a preference flag; no retry is made and socketWorker is
            // not cleared.
            editor.putInt("tag_WebSocketIndex3Worker_error", 1).commit();
        }
    }


}
