/*
 * Fragment that shows an intraday minute chart for security id 999999: a price line, volume bars
 * below it, a quote header, and up, flat and down counts. The constructor supplies the first
 * minute rows, status and counts, and loadData renders them once the view is inflated.
 * requestMinuteData then posts an AES-encrypted request, and MyStringCallback replaces the rows,
 * redraws and opens a WebSocketWorker that subscribes on open. Each socket frame goes through
 * socketHandler, is merged into minuteArray, re-parsed into a fresh DataParse and drawn by
 * showMinuteData. The static flags viewInflated and chartsInitialized are shared by every instance
 * and reset in onDestroy, so initialization runs once per inflated view.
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
import android.util.Log;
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
 * Extends BaseFragment and uses the inherited context, bundle, sharedPreferences, editor and
 * userVisible members, none of which is declared in this class.
 */
public class IndexActivity1_new extends BaseFragment {
    /**
     * Root view created during inflation.
     */
    private LinearLayout rootView;

    /**
     * Whether the view has been inflated but data loading may not have started yet.
     */
    public static boolean viewInflated;
    Integer counter = 0;
    /**
     * Whether charts and UI were initialized already.
     */
    public static boolean chartsInitialized;
    /**
     * Holds three counts: position 0 is shown as 涨, position 1 as 跌 and position 2 as 平. The
     * constructor or the HTTP response sets it, and socket frames overwrite it in place from frame
     * positions 128, 129 and 130. showMinuteData parses each position with Float.parseFloat, so
     * all three must hold numeric values before any render.
     */
    JSONArray zdpCounts;
    /**
     * Comes from the constructor, from the server result code ("0", "7" or "8") and from position
     * 93 of each socket array frame. showMinuteData has separate header branches for 7 and 8, and
     * every other value takes the default branch.
     */
    int statusKey;//界面状态
    /**
     * Assigned in onResponse before the socket is created, so it is set by the time onOpen sends
     * it.
     */
    String subscribeMessage;
    /**
     * List of minute rows, each a JSONArray keyed by its position 0. An HTTP response replaces it
     * as a whole, while socket frames replace or append single rows in place. It stays null until
     * the constructor or a response provides it.
     */
    JSONArray minuteArray = null;
    MyLineChart lineChart;
    MyXAxis lineXAxis;
    MyBarChart barChart;
    MyXAxis barXAxis;
    /**
     * These five views are bound to tv_0 to tv_4 in initViews and hold, in order, price, change,
     * percent, turnover amount and volume as written by showMinuteData.
     */
    TextView priceText;
    TextView changeText;
    TextView percentText;
    TextView amountText;
    TextView volumeText;

    /**
     * Filled from zdpCounts position 0; flatCountText uses position 2 and downCountText position
     * 1.
     */
    TextView upCountText; //红色值
    TextView flatCountText;//黑色值
    TextView downCountText; //绿色值


    /**
     * Rebuilt from the whole of minuteArray on each update and never patched, so the drawn chart
     * always reflects every row currently held.
     */
    private DataParse minuteData;

    //Line chart
    MyYAxis lineAxisLeft;
    /**
     * The left axis spans the price range from DataParse min to max, and the right axis spans the
     * same plot as a percent range.
     */
    MyYAxis lineAxisRight;

    // 柱图表
    MyYAxis barAxisLeft;
    /**
     * The left bar axis starts at zero and is capped at the maximum volume on each render; the
     * right axis only draws its line.
     */
    MyYAxis barAxisRight;
    BarDataSet barDataSet;

    /**
     * Maps x slot index to label text. It is built once in initViews and re-applied to both x axes
     * on every render.
     */
    SparseArray<String> timeLabels;

    /**
     * At most one client is kept. Every path that reloads data closes it and sets it to null
     * first, and onResponse creates a new one only while this is null.
     */
    WebSocketWorker webSocketWorker = null;
    private LineDataSet lineDataSet;
    private LinearLayout indexClickLayout;
    /**
     * Draws the up, flat and down counts as one proportioned bar; showMinuteData feeds it the
     * three counts and then calls refresh.
     */
    private mPre proportionView;//横线比例View

    /**
     * Both actions close the current socket first. The flush action then reloads the minute data,
     * which reopens the socket. The close action only hands the same request JSON to OkHttpUtils.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (Constants.flushIndexActivity1Action.equals(action)) {
                    if (webSocketWorker != null) {
                        webSocketWorker.close();
                        webSocketWorker = null;
                    }
                    System.out.println("Index1str_new=FLUSH_INDEXACTIVITY1_ACTION");
                    requestMinuteData();
                }
                if (Constants.closeIndexActivity1Action.equals(action)) {
                    if (webSocketWorker != null) {
                        webSocketWorker.close();
                        webSocketWorker = null;
                    }
                    try {
                        // The tag is the same plain JSON string that requestMinuteData attached to
                        // the request, so cancelling matches as long as member_id and the app
                        // version have not changed in between.
                        OkHttpUtils.getInstance().cancelTag(buildRequestJson());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that constructs the fragment. Socket frames arrive on the client's own thread and are parsed
     * and drawn here instead.
     */
    Handler socketHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            // The "info" key matches the key WebSocketWorker.onMessage puts into the Bundle.
            String socketResult = data.getString("info");
            System.out.println("Index1_socket_new=" + socketResult);
            // An empty frame is skipped. A frame whose first value is an object or a scalar fails
            // the instanceof test and is also ignored; the array is parsed a second time only
            // after that test.
            if (!"".equals(socketResult)) {
                try {
                    JSONTokener jsonTokener = new JSONTokener(socketResult);// /此处是数组
                    if (jsonTokener.nextValue() instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(socketResult);
                        // Runs before the branch, so every array frame updates the status. get
                        // throws when the frame has fewer than 94 entries, and parseInt throws on
                        // a non-integer; either way the outer catch drops the whole frame.
                        statusKey = Integer.parseInt(jsonArray.get(93).toString());
                        System.out.println("tempkey=" + statusKey);
                        System.out.println("1__51=====" + jsonArray.optString(51) + "+if 3====+" + jsonArray.optString(3) + "+if 49=====" + jsonArray.optString(49) + "+else+" + jsonArray.optString(52));
                        // Example: a frame with position 51 = "0", position 3 = "12.5" and
                        // position 49 = "1" is merged as a tick. A frame with positions 51 and 52
                        // both "2" takes the reload branch instead, and any other combination only
                        // updates statusKey.
                        if (jsonArray.optString(51).equals("0") && !jsonArray.optString(3).equals("0") && !jsonArray.optString(49).equals("0")) {
                            System.out.println("1__13=====" + jsonArray.optString(13) + "+if 14====+" + jsonArray.optString(14) + "+if 56=====" + jsonArray.optString(56) + "+if 57====+" + jsonArray.optString(57));

                            // get throws when position 7, 13, 14 or 4 is absent, which ends the
                            // frame through the outer catch. The optDouble reads instead yield NaN
                            // for an absent or non-numeric position, and optInt yields 0.
                            String time = jsonArray.get(7).toString();

                            double field8 = jsonArray.optDouble(8);

                            double field3 = jsonArray.optDouble(3);

                            double field9 = jsonArray.optDouble(9);

                            double field10 = jsonArray.optDouble(10);

                            double field11 = jsonArray.optDouble(11);

                            double field12 = jsonArray.optDouble(12);

                            String field13 = jsonArray.get(13).toString();

                            String field14 = jsonArray.get(14).toString();

                            int field15 = jsonArray.optInt(15);
                            double field5 = jsonArray.optDouble(5);
                            double field16 = jsonArray.optDouble(16);

                            String field4 = jsonArray.get(4).toString();
                            System.out.println("str11=" + jsonArray.optInt(11) + "|str137=" + jsonArray.optInt(137));
                            // Builds a 15-element row for the minute list. Position 0 is index 7
                            // of the frame and is the key updateExistingRow matches on. Positions
                            // 5 and 6 are the values checked against zero before appending. field11
                            // and field13 are left unquoted, so they must be valid JSON tokens;
                            // otherwise the parse below throws and the outer catch drops the
                            // frame.
                            String record = "[" + "\"" + time + "\",\"" + field8 + "\",\"" + field3 + "\",\"" + field9 + "\"," + "\"" + field10 + "\"," + field11 + ",\"" + field12 + "\"," + field13 + ",\"" + field14 + "\"," + field15 + "," + "\"" + field5 + "\"," + "\"" + field3 + "\",\"" + field16 + "\",\"" + field4 + "\"" + ",\"0.00%\"" + "]";
                            JSONArray lastPrice = new JSONArray(record);

                            try {
                                // If a row with the same key already exists, it is replaced in
                                // place. Otherwise the row is appended, but only when positions 5
                                // and 6 are not zero, so a tick never both replaces and appends.
                                if (!updateExistingRow(lastPrice, minuteArray) && lastPrice.optDouble(5) != 0 && lastPrice.optDouble(6) != 0) {
                                    minuteArray.put(lastPrice);
                                }
                                // The counts are written on every merged tick, even when the row
                                // itself was neither replaced nor appended.
                                zdpCounts.put(0, jsonArray.optInt(128));
                                zdpCounts.put(1, jsonArray.optInt(129));
                                zdpCounts.put(2, jsonArray.optInt(130));
                                // A fresh DataParse is made instead of reusing the old one, so
                                // values derived from rows that have since been replaced cannot
                                // remain.
                                minuteData = new DataParse();
                                minuteData.myparseMinutes(minuteArray, 0);
                                // Drawing happens only when parsing produced at least one row;
                                // otherwise the previous chart stays on screen.
                                if (minuteData.getDatas().size() > 0) {
                                    showMinuteData(minuteData);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                System.out.println("catch=" + e);
                            }
                        } else if (jsonArray.optString(51).equals("2") && jsonArray.optString(52).equals("2")) {
                            // Limits the reload to once per fragment instance. Nothing in this
                            // class sets minutesRequested back to false, so later frames with the
                            // same status only update statusKey.
                            if (!minutesRequested) {
                                System.out.println("+getMinutesData+");
                                requestMinuteData();
                                minutesRequested = true;
                            }
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("catch=" + e);
                }
            }

        }
    };

    /**
     * Leaves minuteArray and zdpCounts null and statusKey 0, so with this constructor the first
     * render has to come from the network response.
     */
    public IndexActivity1_new() {
    }

    //点击事件跳转
    private void openActivity(Class<?> activity, Bundle bundle) {
        // The inherited context is used as the Intent's source, and extras are copied only when a
        // bundle is given.
        Intent intent = new Intent(context, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    /**
     * Starts as "3" and is overwritten on each render with the colour of the latest price. The
     * click handler passes its current value to the detail screen.
     */
    String colorState = "3";//0代表红色||1代表绿色||2代表黑色

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver is registered here and unregistered in onDestroy, so it stays live for the
        // whole fragment lifetime, not just while the view exists.
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.flushIndexActivity1Action);
        filter.addAction(Constants.closeIndexActivity1Action);
        // From API 26 the flags overload is used; the broadcasts come from this app only.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            getActivity().registerReceiver(refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(refreshReceiver, filter);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated and loadData started only once per instance. Later calls reuse the
        // cached rootView.
        if (rootView == null) {
            rootView = (LinearLayout) inflater.inflate(R.layout.activity_index1, container, false);
            viewInflated = true;
            loadData();
        }
        // A view can have only one parent, so the cached rootView is detached from its previous
        // container before it is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    protected void loadData() {
        // Both flags are static and so shared across instances. Setup runs only when a view has
        // been inflated and no initialization has happened since the last onDestroy.
        if (!viewInflated || chartsInitialized) {
            return;
        }
        //  参数初始化
        initViews();
        onChartsReady();
    }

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
        setupCharts();
        timeLabels = buildTimeLabels();
        indexClickLayout = (LinearLayout) rootView.findViewById(R.id.linear_KindexClick);

        indexClickLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Puts the fixed id, the display name and the current colorState into the
                // inherited bundle before opening the detail activity.
                KLineUntils.finishDetailActivities();
                bundle.putString("security_id", "999999");
                bundle.putString("symbol", "上证指数");
                bundle.putString("color", colorState);
                openActivity(DiagnosisStockDetailActivity2.class, bundle);
            }
        });
        proportionView = (mPre) rootView.findViewById(R.id.myPre);
        loadLocalData();
        try {
            // The observer is bound to this fragment's lifecycle. Each event closes the socket
            // and, if the fragment is still added, reloads the minute data, which reopens the
            // socket through onResponse.
            LiveDataBus.get()
                    .with("FLUSH_INDEXACTIVITY1_ACTION", Boolean.class)
                    .observe(this, new Observer<Boolean>() {
                        @Override
                        public void onChanged(@Nullable Boolean isMarket) {
                            boolean isMarkets = isMarket.booleanValue();
                            if (webSocketWorker != null) {
                                webSocketWorker.close();
                                webSocketWorker = null;
                            }
                            System.out.println("Index1str_new=LiveDataBus=FLUSH_INDEXACTIVITY1_ACTION");
                            if (isAdded()) {
                                requestMinuteData();
                            }

                        }
                    });
        } catch (Exception e) {
            // If subscribing to the bus throws, the same close-and-reload is done once right away
            // instead.
            if (webSocketWorker != null) {
                webSocketWorker.close();
                webSocketWorker = null;
            }
            System.out.println("Index1str_new=LiveDataBus=FLUSH_INDEXACTIVITY1_ACTION");
            requestMinuteData();

        }
        // Set last, so loadData does not run initViews again until onDestroy clears it.
        chartsInitialized = true;
    }

    private void onChartsReady() {
    }

    private void requestMinuteData() {
        // Builds the request JSON, encrypts it with the key and iv from resources and posts it as
        // the form body "para=<ciphertext>". The plain JSON is the tag, so the close action can
        // cancel the request, and MyStringCallback handles the reply. An encryption failure is
        // only printed.
        String encryptPara = null;

        try {
            String parameter = buildRequestJson();
            System.out.println("Index1str_new_online=" + parameter);
            encryptPara = "para=" + AES.encrypt(this.getResources().getString(R.string.key),
                    this.getResources().getString(R.string.iv), parameter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(this.getResources().getString(R.string.new_url)).content(encryptPara).tag(this.buildRequestJson()).build().execute(new IndexActivity1_new.MyStringCallback());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Renders the rows given to the constructor without any network call. With a null or empty
     * minuteArray, nothing is drawn unless myparseMinutes yields rows.
     */
    private void loadLocalData() {
        System.out.println("Index1str_new_local");
        minuteData = new DataParse();
        minuteData.myparseMinutes(minuteArray, 0);
        if (minuteData.getDatas().size() > 0) {
            showMinuteData(minuteData);
        }
    }

    /**
     * The same string serves as the HTTP payload, the request tag and the message sent through the
     * binder when the page becomes visible. member_id falls back to "0" when it is not stored in
     * preferences.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "getMinuteStockInfo");
        object.put("SecurityID", "999999");
        object.put("andStatus", "1");
        object.put("member_id", sharedPreferences.getString("member_id", "0"));
        object.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        return object.toString();
    }

    /**
     * Returns 242 empty entries, one x slot for each index from 0 to 241, which matches the last
     * key 241 in buildTimeLabels.
     */
    public String[] createTimeSlots() {
        String[] xValues = new String[242];
        return xValues;
    }

    private void setupCharts() {
        // Both charts get the same basic look: no scaling, a grey border, and no description or
        // legend.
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
        lineXAxis = this.lineChart.getXAxis();
        lineXAxis.setDrawLabels(false);
        lineAxisLeft = this.lineChart.getAxisLeft();
        // With the count forced to 2, the left price axis shows only its minimum and maximum
        // labels.
        lineAxisLeft.setLabelCount(2, true);
        lineAxisLeft.setDrawLabels(true);
        lineAxisLeft.setDrawGridLines(false);
        lineAxisLeft.setDrawAxisLine(true);
        lineAxisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        lineAxisRight = this.lineChart.getAxisRight();
        lineAxisRight.setLabelCount(2, true);
        lineAxisRight.setDrawLabels(true);
        lineAxisRight.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis axis) {
                // DecimalFormat with a % pattern multiplies by 100, so an axis value of 0.0123 is
                // labelled "1.23%".
                return new DecimalFormat("#0.00%").format(value);
            }
        });
        // The percent axis is not pinned to zero, so its range follows the percent min and max set
        // in showMinuteData.
        lineAxisRight.setStartAtZero(false);
        lineAxisRight.setDrawGridLines(true);
        lineAxisRight.setDrawAxisLine(true);
        lineAxisRight.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        lineXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        lineXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        lineXAxis.setTextColor(ContextCompat.getColor(context, R.color.detail_minute_zhoutv));
        lineXAxis.setGridLineWidth(0.5f);
        lineAxisLeft.setGridColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        lineAxisLeft.setTextColor(ContextCompat.getColor(context, R.color.detail_minute_zhoutv));
        lineAxisLeft.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        lineAxisLeft.setGridLineWidth(0.5f);
        lineAxisRight.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        lineAxisRight.setTextColor(ContextCompat.getColor(context, R.color.detail_minute_zhoutv));
        lineAxisRight.setGridLineWidth(0.5f);
        lineAxisRight.setGridColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));

        barXAxis = this.barChart.getXAxis();
        barXAxis.setDrawLabels(true);
        barXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        barXAxis.setDrawGridLines(true);
        barXAxis.setDrawAxisLine(false);
        barXAxis.setTextColor(ContextCompat.getColor(context, R.color.minute_zhoutv));
        barXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        barXAxis.setGridLineWidth(0.5f);
        barAxisLeft = this.barChart.getAxisLeft();
        // Volume bars always start at zero; the upper bound is set on each render from the maximum
        // volume.
        barAxisLeft.setAxisMinValue(0);
        barAxisLeft.setDrawGridLines(false);
        barAxisLeft.setDrawAxisLine(false);
        barAxisLeft.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        barAxisLeft.setTextColor(ContextCompat.getColor(context, R.color.index_text));
        barAxisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        barAxisRight = this.barChart.getAxisRight();
        barAxisRight.setDrawLabels(false);
        barAxisLeft.setLabelCount(1, true);
        barAxisRight.setDrawGridLines(false);
        barAxisRight.setDrawAxisLine(true);
        // The price axis formatter prints two decimals, so 3021.456 is shown as "3021.46".
        lineAxisLeft.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis axis) {
                return new DecimalFormat("#0.00").format(value);
            }
        });
    }

    /**
     * Scans the rows in order and replaces the first one whose position 0 equals the new row's
     * position 0, returning true. String.equals only matches when the stored key is itself a
     * String. A match with zero at position 5 or 6 returns false, and the caller then refuses to
     * append as well, so that tick is dropped. A null list or a non-array element ends in the
     * catch and returns false.
     */
    private boolean updateExistingRow(JSONArray lastPrice, JSONArray minuteArray) {
        if (lastPrice != null) {
            try {
                for (int i = 0; i < minuteArray.length(); i++) {
                    JSONArray existingRow = (JSONArray) minuteArray.get(i);
                    if (lastPrice.get(0).toString().equals(existingRow.get(0)) && lastPrice.optDouble(5) != 0 && lastPrice.optDouble(6) != 0) {
                        // Writes through the field, while the loop reads the parameter. The only
                        // caller passes the field, so both refer to the same array.
                        this.minuteArray.put(i, lastPrice);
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
     * Markers and time labels are applied on every call, even for empty data. Then come axis
     * ranges, datasets, offset alignment, redraw, header texts and the counts, in that order.
     */
    private void showMinuteData(DataParse data) {
        setupMarkers(data);
        setTimeLabels(timeLabels);

        if (data.getDatas().size() == 0) {
            lineChart.setNoDataText("暂无数据");
        } else {
            // Both y axes take their bounds from DataParse, so the price range and the percent
            // range describe the same plotted extent.
            lineAxisLeft.setAxisMinValue(data.getMin());
            lineAxisLeft.setAxisMaxValue(data.getMax());
            lineAxisRight.setAxisMinValue((float) data.getPercentMin());
            lineAxisRight.setAxisMaxValue((float) data.getPercentMax());
            barAxisLeft.setAxisMaxValue(data.getVolmax());
            // The volume unit chooses a power of ten for VolFormatter: 1 for 手, 10^4 for 万手 and
            // 10^8 for 亿手. The unit text itself becomes the axis label.
            String maxVol = MyUtils.getVolUnit(data.getVolmax());

            if ("手".equals(maxVol)) {
                barAxisLeft.setValueFormatter(new VolFormatter((int) Math.pow(10, 0), 0, 0));
            }
            if ("万手".equals(maxVol)) {
                barAxisLeft.setValueFormatter(new VolFormatter((int) Math.pow(10, 4), 0, 0));
            } else if ("亿手".equals(maxVol)) {
                barAxisLeft.setValueFormatter(new VolFormatter((int) Math.pow(10, 8), 0, 0));
            }
            barAxisLeft.setCustomLabel(maxVol);
            barAxisLeft.setDrawLabels(true);
            barAxisLeft.setShowOnlyMinMax(true);

            barAxisRight.setAxisMaxValue(data.getVolmax());

            LimitLine limitLine = new LimitLine(0f);
            // The percent axis is referenced at 0 and the price axis at the previous close, so
            // both mark the same level.
            lineAxisRight.setReferenceValue(0f);
            lineAxisLeft.setReferenceValue((float) data.getCloseValue());
            List<Entry> valsPrice = new ArrayList<Entry>();
            List<Entry> valsAvgPrice = new ArrayList<Entry>();
            List<Entry> valsPriceRatio = new ArrayList<Entry>();
            List<BarEntry> valsVolume = new ArrayList<BarEntry>();
            List<Integer> colors = new ArrayList<Integer>();

            // A null row becomes NaN entries at its index, which keeps every later entry on its
            // own time slot and leaves a gap in the line. For other rows, colour 0 gives red bars,
            // 1 gives green, and any other value the theme colour.
            for (int i = 0, j = 0; i < data.getDatas().size(); i++, j++) {
                if (data.getDatas().get(j) == null) {
                    valsPrice.add(new Entry(Float.NaN, i));
                    valsAvgPrice.add(new Entry(Float.NaN, i));
                    valsVolume.add(new BarEntry(Float.NaN, i));
                } else {
                    if (i < data.getDatas().size()) {
                        valsPrice.add(new Entry(data.getDatas().get(i).cjprice, i));
                        valsAvgPrice.add(new Entry(data.getDatas().get(i).avprice, i));
                        valsVolume.add(new BarEntry(data.getDatas().get(i).cjnum, i));
                        if (data.getDatas().get(i).color == 0) {
                            colors.add(Color.parseColor("#ea4444"));
                        } else if (data.getDatas().get(i).color == 1) {
                            colors.add(Color.parseColor("#2eba80"));
                        } else {
                            colors.add(ContextCompat.getColor(context, R.color.index_cjnum_bg));
                        }
                    }
                }
            }

            // create a dataset and give it a type
            lineDataSet = new LineDataSet(valsPrice, "成交价");
            lineDataSet.setDrawValues(false);
            barDataSet = new BarDataSet(valsVolume, "成交量");

            // A circle radius of 0 hides the point markers so only the line and its gradient fill
            // remain.
            lineDataSet.setCircleRadius(0f);
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.minute_blue));
            lineDataSet.setHighLightColor(0xFFFFFFFF);
            lineDataSet.setDrawFilled(true);
            Drawable drawable = context.getResources().getDrawable(R.drawable.shader_color);
            lineDataSet.setFillDrawable(drawable);
            // Bars take half their slot width. Each bar gets its own colour from the colors list,
            // which replaces the single red set just before it.
            barDataSet.setBarSpacePercent(50f);
            barDataSet.setHighLightColor(0xFFFFFFFF);
            barDataSet.setHighLightAlpha(0xFF);
            barDataSet.setDrawValues(false);
            barDataSet.setHighlightEnabled(true);
            barDataSet.setColor(0xFFFF0000);
            barDataSet.setColors(colors);
            lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

            ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
            lineDataSets.add(lineDataSet);

            // Both charts use the same 242 slots, so the x scale stays fixed during the day. For
            // example, 30 rows fill only the left 30 of the 242 slots.
            LineData lineData = new LineData(this.createTimeSlots(), lineDataSets);
            lineChart.setData(lineData);

            BarData barData = new BarData(this.createTimeSlots(), barDataSet);
            barChart.setData(barData);

            // Runs after both setData calls so that the viewport offsets it reads belong to the
            // new data.
            alignChartOffsets();
            lineChart.invalidate();
            barChart.invalidate();

            NumberFormat decimalFormat = new DecimalFormat("#0.00");

            // For status 7, price, change and percent are grey, with change and percent fixed at
            // zero, and amount and volume show "- -". The isNight preference only switches the
            // value colour between dark and white.
            if (this.statusKey == 7) {
                priceText.setText(Html.fromHtml("<font color='#99a3b1'>" + decimalFormat.format(data.getCjpriceValue()) + "</font>"));
                changeText.setText(Html.fromHtml("<font color='#99a3b1'>" + "0.00" + "</font>"));
                percentText.setText(Html.fromHtml("<font color='#99a3b1'>" + "0.00%" + "</font>"));

                if (!sharedPreferences.getBoolean("isNight", false)) {
                    amountText.setText(Html.fromHtml("<font color='#999999'>成交额：</font><font color='#333333'>" + "- -" + "</font>"));
                    volumeText.setText(Html.fromHtml("<font color='#999999'>成交量：</font><font color='#333333'>" + "- -" + "</font>"));
                } else {
                    amountText.setText(Html.fromHtml("<font color='#999999'>成交额：</font><font color='#ffffff'>" + "- -" + "</font>"));
                    volumeText.setText(Html.fromHtml("<font color='#999999'>成交量：</font><font color='#ffffff'>" + "- -" + "</font>"));
                }

                System.out.println("tempkey=7=成交量");
                colorState = "2";//黑色
            } else if (this.statusKey == 8) {
                if (data.getCjpriceValue() > data.getCloseValue()) {
                    priceText.setText(Html.fromHtml("<font color='#ea4444'>" + decimalFormat.format(data.getCjpriceValue()) + "</font>"));
                    colorState = "0";//红色
                } else if (data.getCjpriceValue() < data.getCloseValue()) {
                    priceText.setText(Html.fromHtml("<font color='#2eba80'>" + decimalFormat.format(data.getCjpriceValue()) + "</font>"));
                    colorState = "1";//绿色
                } else {
                    priceText.setText(Html.fromHtml("<font color='#99a3b1'>" + decimalFormat.format(data.getCjpriceValue()) + "</font>"));
                    colorState = "2";//黑色
                }


                if (data.getChaValue() > 0) {
                    changeText.setText(Html.fromHtml("<font color='#ea4444'>+" + decimalFormat.format(data.getChaValue()) + "</font>"));
                } else if (data.getChaValue() < 0) {
                    changeText.setText(Html.fromHtml("<font color='#2eba80'>" + decimalFormat.format(data.getChaValue()) + "</font>"));
                } else {
                    changeText.setText(Html.fromHtml("<font color='#99a3b1'>" + decimalFormat.format(data.getChaValue()) + "</font>"));
                }

                // The sign shown comes from getChaValue, not from the percent value, and this code
                // writes the "+" or "-" prefix. A percent of 9999 is shown as "--". Example:
                // change 12.34 and percent 0.4 give "+0.40%" in red.
                if (data.getChaValue() > 0) {
                    if (data.getPerValue() == 9999) {
                        percentText.setText(Html.fromHtml("<font color='#ea4444'>" + "--" + "</font>"));
                    } else {
                        percentText.setText(Html.fromHtml("<font color='#ea4444'>" + "+" + decimalFormat.format(data.getPerValue()) + "%</font>"));
                    }
                } else if (data.getChaValue() < 0) {
                    if (data.getPerValue() == 9999) {
                        percentText.setText(Html.fromHtml("<font color='#2eba80'>" + "--" + "</font>"));
                    } else {
                        percentText.setText(Html.fromHtml("<font color='#2eba80'>" + "-" + decimalFormat.format(data.getPerValue()) + "%</font>"));
                    }
                } else {
                    if (data.getPerValue() == 9999) {
                        percentText.setText(Html.fromHtml("<font color='#99a3b1'>" + "--" + "</font>"));
                    } else {
                        percentText.setText(Html.fromHtml("<font color='#99a3b1'>" + decimalFormat.format(data.getPerValue()) + "%</font>"));
                    }
                }

                if (!sharedPreferences.getBoolean("isNight", false)) {
                    amountText.setText(Html.fromHtml("<font color='#999999'>成交额：</font><font color='#333333'>" + formatAmount(data.getTotalValue()) + "</font>"));
                    volumeText.setText(Html.fromHtml("<font color='#999999'>成交量：</font><font color='#333333'>" + formatVolume(data.getCjnumValue()) + "</font>"));
                } else {
                    amountText.setText(Html.fromHtml("<font color='#999999'>成交额：</font><font color='#ffffff'>" + formatAmount(data.getTotalValue()) + "</font>"));
                    volumeText.setText(Html.fromHtml("<font color='#999999'>成交量：</font><font color='#ffffff'>" + formatVolume(data.getCjnumValue()) + "</font>"));
                }

                colorState = "2";//黑色
            } else {
                if (data.getCjpriceValue() > data.getCloseValue()) {
                    priceText.setText(Html.fromHtml("<font color='#ea4444'>" + decimalFormat.format(data.getCjpriceValue()) + "</font>"));
                    colorState = "0";//红色
                } else if (data.getCjpriceValue() < data.getCloseValue()) {
                    priceText.setText(Html.fromHtml("<font color='#2eba80'>" + decimalFormat.format(data.getCjpriceValue()) + "</font>"));
                    colorState = "1";//绿色
                } else {
                    priceText.setText(Html.fromHtml("<font color='#99a3b1'>" + decimalFormat.format(data.getCjpriceValue()) + "</font>"));
                    colorState = "2";//黑色
                }


                if (data.getChaValue() > 0) {
                    changeText.setText(Html.fromHtml("<font color='#ea4444'>+" + decimalFormat.format(data.getChaValue()) + "</font>"));
                } else if (data.getChaValue() < 0) {
                    changeText.setText(Html.fromHtml("<font color='#2eba80'>" + decimalFormat.format(data.getChaValue()) + "</font>"));
                } else {
                    changeText.setText(Html.fromHtml("<font color='#99a3b1'>" + decimalFormat.format(data.getChaValue()) + "</font>"));
                }

                if (data.getChaValue() > 0) {
                    if (data.getPerValue() == 9999) {
                        percentText.setText(Html.fromHtml("<font color='#ea4444'>" + "--" + "</font>"));
                    } else {
                        percentText.setText(Html.fromHtml("<font color='#ea4444'>" + "+" + decimalFormat.format(data.getPerValue()) + "%</font>"));
                    }

                } else if (data.getChaValue() < 0) {
                    if (data.getPerValue() == 9999) {
                        percentText.setText(Html.fromHtml("<font color='#2eba80'>" + "--" + "</font>"));
                    } else {
                        percentText.setText(Html.fromHtml("<font color='#2eba80'>" + "-" + decimalFormat.format(data.getPerValue()) + "%</font>"));
                    }

                } else {
                    if (data.getPerValue() == 9999) {
                        percentText.setText(Html.fromHtml("<font color='#99a3b1'>" + "--" + "</font>"));
                    } else {
                        percentText.setText(Html.fromHtml("<font color='#99a3b1'>" + decimalFormat.format(data.getPerValue()) + "%</font>"));
                    }

                }

                if (!sharedPreferences.getBoolean("isNight", false)) {
                    if (data.getTotalValue() == 9999) {
                        amountText.setText(Html.fromHtml("<font color='#999999'>成交额：</font><font color='#333333'>" + "- -" + "</font>"));
                    } else {
                        amountText.setText(Html.fromHtml("<font color='#999999'>成交额：</font><font color='#333333'>" + formatAmount(data.getTotalValue()) + "</font>"));
                    }

                    if (data.getCjnumValue() == 9999) {
                        volumeText.setText(Html.fromHtml("<font color='#999999'>成交量：</font><font color='#333333'>" + "- -" + "</font>"));
                    } else {
                        volumeText.setText(Html.fromHtml("<font color='#999999'>成交量：</font><font color='#333333'>" + formatVolume(data.getCjnumValue()) + "</font>"));
                    }

                } else {
                    if (data.getTotalValue() == 9999) {
                        amountText.setText(Html.fromHtml("<font color='#999999'>成交额：</font><font color='#ffffff'>" + "- -" + "</font>"));
                    } else {
                        amountText.setText(Html.fromHtml("<font color='#999999'>成交额：</font><font color='#ffffff'>" + formatAmount(data.getTotalValue()) + "</font>"));
                    }

                    if (data.getCjnumValue() == 9999) {
                        volumeText.setText(Html.fromHtml("<font color='#999999'>成交量：</font><font color='#ffffff'>" + "- -" + "</font>"));
                    } else {
                        volumeText.setText(Html.fromHtml("<font color='#999999'>成交量：</font><font color='#ffffff'>" + formatVolume(data.getCjnumValue()) + "</font>"));
                    }

                }
            }

            // The counts are shown as up from position 0, flat from position 2 and down from
            // position 1, each followed by 家.
            upCountText.setText(Html.fromHtml("<font color='#999999'>" + "涨：" + "</font>" + "<font color='#ff5151'>" + zdpCounts.opt(0) + "家" + "</font>"));
            flatCountText.setText(Html.fromHtml("<font color='#999999'>" + "平：" + "</font>" + "<font color='#888888'>" + zdpCounts.opt(2) + "家" + "</font>"));
            downCountText.setText(Html.fromHtml("<font color='#999999'>" + "跌：" + "</font>" + "<font color='#00d07e'>" + zdpCounts.opt(1) + "家" + "</font>"));
            // Sets the bar's slant and offset, then hands it the three counts in the order up,
            // flat, down before refresh redraws it.
            proportionView.setmInclination(15);
            proportionView.setOffset_width(12);
            proportionView.setINum(Float.parseFloat(zdpCounts.opt(0).toString()));
            proportionView.setmNum(Float.parseFloat(zdpCounts.opt(2).toString()));
            proportionView.setONum(Float.parseFloat(zdpCounts.opt(1).toString()));
            proportionView.refresh();
        }
    }

    /**
     * Scales by the unit from getVolUnit: raw for 手, divided by 10^4 for 万手 and by 10^8 for 亿手. It
     * formats with two decimals rounded half up and appends the unit. Example: 1234567 with unit
     * 万手 becomes 123.4567 and is shown as "123.46万手". Any other unit leaves the number empty, so
     * only the unit text is returned.
     */
    private String formatVolume(float vol) {
        DecimalFormat df = new DecimalFormat("#0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        String volUint = "";
        volUint = MyUtils.getVolUnit(vol);
        String cjnumValue = "";
        if ("手".equals(volUint)) {
            cjnumValue = df.format(vol);
        }
        if ("万手".equals(volUint)) {
            vol = vol / 10000;
            cjnumValue = df.format(vol);
        } else if ("亿手".equals(volUint)) {
            vol = vol / 100000000;
            cjnumValue = df.format(vol);
        }

        String totalValue = cjnumValue + volUint;
        return totalValue;

    }

    /**
     * New left, right and horizontal marker views are made on every render and passed to the line
     * chart together with the current data.
     */
    private void setupMarkers(DataParse data) {
        // leftMarkerView 设置点击的Y侧的markview
        MyLeftMarkerView leftMarkerView = new MyLeftMarkerView(getActivity(), R.layout.mymarkerview);
        // rigthtmarkerView 设置在右边的markview
        MyRightMarkerView rightMarkerView = new MyRightMarkerView(getActivity(), R.layout.mymarkerview);
        MyHMarkerView hMarkerView = new MyHMarkerView(getActivity(), R.layout.mymarkerview_line);
        lineChart.setMarker(leftMarkerView, rightMarkerView, hMarkerView, data);
    }


    /**
     * Gives both charts the same horizontal plot span so each bar sits under its price point.
     * Example: line left offset 40px and bar left offset 55px give the line chart an extra 15px,
     * converted to dp, and the bar viewport is set to 55. If the bar offset is the smaller one,
     * the line chart is left alone and the bar takes the line's 40.
     */
    private void alignChartOffsets() {
        float lineOffsetLeft = this.lineChart.getViewPortHandler().offsetLeft();
        float barOffsetLeft = this.barChart.getViewPortHandler().offsetLeft();
        float lineOffsetRight = this.lineChart.getViewPortHandler().offsetRight();
        float barOffsetRight = this.barChart.getViewPortHandler().offsetRight();
        float barOffsetBottom = this.barChart.getViewPortHandler().offsetBottom();

        float extraBarOffsetLeft;
        float extraBarOffsetRight;
        if (!(barOffsetLeft < lineOffsetLeft)) {
            extraBarOffsetLeft = Utils.convertPixelsToDp(barOffsetLeft - lineOffsetLeft);
            this.lineChart.setExtraLeftOffset(extraBarOffsetLeft);
            lineOffsetLeft = barOffsetLeft;
        }

        if (!(barOffsetRight < lineOffsetRight)) {
            extraBarOffsetRight = Utils.convertPixelsToDp(barOffsetRight - lineOffsetRight);
            this.lineChart.setExtraRightOffset(extraBarOffsetRight);
            lineOffsetRight = barOffsetRight;
        }
        // The bar chart's offsets are fixed to the matched left and right values, 5px at the top
        // and its own bottom offset.
        this.barChart.setViewPortOffsets(lineOffsetLeft, 5f, lineOffsetRight, barOffsetBottom);
    }

    /**
     * Keys are x slot indexes in the 242-slot range. Labels are 60 or 61 slots apart, the two
     * session ends around midday share index 121, and 241 is the last slot.
     */
    private SparseArray<String> buildTimeLabels() {
        SparseArray<String> sparseArray = new SparseArray<String>();
        sparseArray.put(0, "09:30");
        sparseArray.put(60, "10:30");
        sparseArray.put(121, "11:30/13:00");
        sparseArray.put(182, "14:00");
        sparseArray.put(241, "15:00");
        return sparseArray;
    }

    /**
     * Scales by the unit from getLimitUnit: raw for an empty unit, divided by 10^4 for 万 and by
     * 10^8 for 亿, then formatted with two decimals rounded half up. Example: 256000000 with unit 亿
     * gives "2.56亿". Any other unit leaves the amount at 0, giving "0.00" plus that unit.
     */
    private String formatAmount(float totalValue) {
        DecimalFormat df = new DecimalFormat("#0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        String moneyUint = MyUtils.getLimitUnit(totalValue);
        float cjA = 0;
        if ("".equals(moneyUint)) {
            cjA = totalValue;
        }
        if ("万".equals(moneyUint)) {
            cjA = totalValue / 10000;
        } else if ("亿".equals(moneyUint)) {
            cjA = totalValue / 100000000;
        }
        String cjA1 = df.format(cjA);
        String totalValues = cjA1 + moneyUint;
        return totalValues;
    }

    @SuppressLint("ValidFragment")
    public IndexActivity1_new(JSONArray minuteArray, int statusKey, JSONArray zdpCounts) {
        this.minuteArray = minuteArray;
        this.statusKey = statusKey;
        this.zdpCounts = zdpCounts;

    }

    public void setTimeLabels(SparseArray<String> timeLabels) {
        // Both x axes get the same labels so the time ticks line up across the two charts.
        lineXAxis.setXLabels(timeLabels);
        barXAxis.setXLabels(timeLabels);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!viewInflated) {
            return;
        }
        if (isAdded()) {
            if (!isVisibleToUser) {
                if (chartsInitialized) {
                    try {
                        if (context != null) {
                            ApplicationClass.getInstance();
                            if (ApplicationClass.mMyBinder != null) {
                                ApplicationClass.getInstance();
                                ApplicationClass.mMyBinder.sendMessage(buildLeaveJson());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    if (context != null) {
                        ApplicationClass.getInstance();
                        if (ApplicationClass.mMyBinder != null) {
                            ApplicationClass.getInstance();
                            ApplicationClass.mMyBinder.sendMessage(buildRequestJson());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                this.userVisible = true;
            }
        }
    }

    /**
     * Its callbacks run on the client's own thread. Incoming text is therefore only passed on to
     * socketHandler, and no parsing or view work happens here.
     */
    private class WebSocketWorker extends WebSocketClient {

        public WebSocketWorker(URI serverUri) {
            super(serverUri);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            // Sends the subscription prepared in onResponse, so the server starts pushing frames
            // for the fixed id.
            send(subscribeMessage);
        }

        @Override
        public void onMessage(String message) {
            // Wraps the frame under the "info" key that handleMessage reads back.
            Bundle bundle = new Bundle();
            bundle.putString("info", message);
            Message m = new Message();
            m.setData(bundle);
            socketHandler.sendMessage(m);

        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            System.out.println("WebSocketIndex1Worker=onClose=" + reason);
            // Stores a flag in preferences through the inherited editor; commit writes it
            // synchronously. Nothing in this class reads the flag.
            editor.putInt("tag_WebSocketIndex1Worker_close", 1).commit();
        }

        @Override
        public void onError(Exception ex) {
            System.out.println("WebSocketIndex1Worker=onError=" + ex);
            // Records errors under a separate key in the same way as onClose records closes.
            editor.putInt("tag_WebSocketIndex1Worker_error", 1).commit();
        }

    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in onCreate and clears both static flags so the next
        // instance initializes again. It also closes any open socket.
        super.onDestroy();
        getActivity().unregisterReceiver(refreshReceiver);
        viewInflated = false;
        chartsInitialized = false;
        if (webSocketWorker != null) {
            webSocketWorker.close();
            webSocketWorker = null;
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

    /**
     * Set only by the socket reload branch.
     */
    public boolean minutesRequested = false;//发起了请求拿了分时数据

    /**
     * Receives the reply to requestMinuteData. Transport failures reach onError and are ignored,
     * so the page keeps its current data.
     */
    public class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {

        }

        @Override
        public void onResponse(String response, int id) {
            try {
                // Uses the same key and iv as the request. A decrypt or parse failure goes to the
                // outer catch and leaves all state unchanged.
                String para = AES.decrypt(IndexActivity1_new.this.getResources().getString(R.string.key),
                        IndexActivity1_new.this.getResources().getString(R.string.iv), response);
                DataTools.showLog("Index1str_new_online=", para);
                if (!"".equals(para)) {
                    JSONObject jsonObjectRes = new JSONObject(para);
                    String os = jsonObjectRes.getString("result");
                    // Only result codes "0", "7" and "8" update the data, redraw and open the
                    // socket. Every other code, "2" included, leaves everything as it was.
                    if (!"0".equals(os) && !"7".equals(os) && !"8".equals(os)) {

                        if (!"2".equals(os)) {
                        }
                    } else {

                        // The result code becomes the display status. Example: "8" becomes 8 and
                        // selects that header branch in showMinuteData.
                        statusKey = Integer.parseInt(os);
                        System.out.println("tempkey_online=" + statusKey);
                        minuteData = new DataParse();
                        minuteArray = null;
                        try {
                            // optJSONArray returns null when the key is absent or is not an array,
                            // and that null is passed to myparseMinutes.
                            minuteArray = jsonObjectRes.optJSONArray("data");
                            zdpCounts = jsonObjectRes.optJSONArray("zdpNum");

                            Log.e("mPre", "======>index1_online=" + proportionView.getWidth());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        minuteData.myparseMinutes(minuteArray, 0);

                        if (minuteData.getDatas().size() > 0) {
                            showMinuteData(minuteData);
                        }

                        // The subscription names the same fixed id that the HTTP request used.
                        subscribeMessage = "[\"joinGroupDetail\",[\"999999\"]]";
                        URI uri = null;
                        try {
                            // If the configured address does not parse, uri stays null, and
                            // constructing the client then fails inside the following try.
                            uri = new URI(getResources().getString(R.string.socket_new_url2));
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        try {
                            // A client is created only when none exists. The reload paths null the
                            // old one first, so each reload gets a fresh connection.
                            if (webSocketWorker == null) {
                                webSocketWorker = new WebSocketWorker(uri);
                                // Connects on the client's own thread; onOpen sends the subscription.
                                webSocketWorker.connect();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
