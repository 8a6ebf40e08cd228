/*
 * Shows one security's intraday view in landscape: a price line chart above a volume bar chart,
 * five bid and five ask levels, a trade-detail list and the host's title bar. Minute data and the
 * level snapshot are either read from a local cache keyed by the plain request JSON or posted with
 * OkHttpUtils, and successful online replies are written back to that cache. After minute data is
 * parsed, a WebSocketWorker connects and sends subscribeMessage; each pushed message is copied to
 * four handlers that update the chart data, the levels, the detail list and the title. A
 * connectivity receiver reloads from the cache, and with it the socket, when a lost network
 * returns.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.Chart;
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
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.adapter.IndexRightList2Adapter;
import com.norlemex.illdvm.baijiacaifu.custom.Util;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.DataParse;
import com.norlemex.illdvm.baijiacaifu.model.IndexRightModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.VolFormatter;
import com.norlemex.illdvm.baijiacaifu.mychart.MyBarChart;
import com.norlemex.illdvm.baijiacaifu.mychart.MyBarMarkerView;
import com.norlemex.illdvm.baijiacaifu.mychart.MyHMarkerView;
import com.norlemex.illdvm.baijiacaifu.mychart.MyLeftMarkerView;
import com.norlemex.illdvm.baijiacaifu.mychart.MyLineChart;
import com.norlemex.illdvm.baijiacaifu.mychart.MyRightMarkerView;
import com.norlemex.illdvm.baijiacaifu.mychart.MyXAxis;
import com.norlemex.illdvm.baijiacaifu.mychart.MyYAxis;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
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
 * Depends on members inherited from BaseFragment: context, sharedPreferences, editor, gson,
 * loading, connected, onlineMode and getLocalDataDao. Socket messages reach views and shared
 * fields only through the Handler fields below, never directly from the socket callbacks.
 */
public class IndexActivityHorizontal2 extends BaseFragment {
    /**
     * Static, so every instance shares them: flag2 turns true when the view is first inflated in
     * onCreateView, and flag turns true at the end of initViews. Nothing in this class resets
     * either one.
     */
    public static boolean flag2;
    public static boolean flag;
    private LinearLayout rootView;
    /**
     * Price chart (line) and volume chart (bars). They share x indexes 0 to 241, and the selection
     * listeners set in initViews mirror each chart's highlight onto the other.
     */
    MyLineChart chart1;
    MyBarChart chart2;
    /**
     * Rebuilt by every drawMinuteChart call. set1 holds the trade price, set2 the average price
     * (created only when the average line is drawn) and set3 the volume bars.
     */
    private LineDataSet set1;
    private LineDataSet set2;
    BarDataSet set3;

    /**
     * Axes of both charts, fetched in initCharts. initCharts has to run before drawMinuteChart or
     * setXLabels, because both dereference these fields.
     */
    MyXAxis xAxis;
    MyYAxis leftAxis;
    MyYAxis rightAxis;
    MyXAxis xAxis2;
    MyYAxis leftAxis2;
    MyYAxis rightAxis2;

    Vibrator mVibrator;// 震动
    private RelativeLayout KLineMain_TitleLayout;
    private TextView KLineMain_dTime;
    private TextView KLineMain_Title2;
    private TextView KLineMain_Title3;
    private TextView KLineMain_Title4;
    /**
     * Height in dp of the five-level panel: 170 when expanded, 40 when collapsed. It is persisted
     * under "five_state" and restored in initViews. The toggles test for exactly 170, so any other
     * stored value counts as collapsed.
     */
    int fiveHeight = 170;

    private RelativeLayout rel_all;
    /**
     * Time string (field 53 of a push) of the last detail added to the list, empty until the first
     * qualifying push. It is compared as an integer after the colons are removed, so "10:05:30"
     * becomes 100530.
     */
    private String lasttime = "";
    /**
     * Model of the last detail that advanced lasttime. It is added again when a push carries an
     * earlier time.
     */
    IndexRightModel lastRightModel;

    private LinearLayout ll_all;
    /**
     * Level text views. jcb_* are bid rows and jcm_* ask rows, with suffix _2 for the price and _3
     * for the amount. Bid level 1 is jcb_a and bid level 5 is jcb_e, while ask level 1 is jcm_e
     * and ask level 5 is jcm_a; fiveLevelHandler and parseBuySaleFive both use this mapping.
     */
    private TextView jcb_a_2, jcb_a_3;
    private TextView jcb_b_2, jcb_b_3;
    private TextView jcb_c_2, jcb_c_3;
    private TextView jcb_d_2, jcb_d_3;
    private TextView jcb_e_2, jcb_e_3;
    private TextView jcm_a_2, jcm_a_3;
    private TextView jcm_b_2, jcm_b_3;
    private TextView jcm_c_2, jcm_c_3;
    private TextView jcm_d_2, jcm_d_3;
    private TextView jcm_e_2, jcm_e_3;
    ImageView tv_fenshi_chengjiao;
    TextView tv_fenshi;
    /**
     * Flash overlays behind each level: iv_a_1..5 for bid levels 1 to 5 and iv_b_1..5 for ask
     * levels 1 to 5. flashHandler drives them.
     */
    ImageView iv_a_1, iv_b_1, iv_a_2, iv_b_2, iv_a_3, iv_b_3, iv_a_4, iv_b_4, iv_a_5, iv_b_5;
    /**
     * Rows hidden when the panel collapses to 40 dp. Only the level-1 bid and ask rows stay
     * visible.
     */
    RelativeLayout five_all_sell5, five_all_sell4, five_all_sell3, five_all_sell2, five_all_buy5, five_all_buy4, five_all_buy3, five_all_buy2;
    RelativeLayout ll_fs;

    /**
     * Views that belong to the host activity. rl_minHighLightVol is the detail strip shown while a
     * point is highlighted, and layout_menu is swapped out for it. While the strip is GONE, the
     * volume hint tracks the latest minute instead of the selection.
     */
    LinearLayout rl_minHighLightVol;
    LinearLayout layout_menu;
    TextView tv_mhl_price;
    TextView tv_mhl_avprice;
    TextView tv_mhl_cha;
    TextView tv_mhl_per;
    TextView tv_bc_ylt;

    /**
     * Guards the full reload triggered by a push whose fields 51 and 52 are both "2", so that
     * reload runs at most once per fragment instance.
     */
    public boolean closeRefreshed = false;
    private ListView lv_right;
    /**
     * Gson type for List<IndexRightModel>, set in initViews. Every detail parse needs it, so no
     * detail data can be parsed before initViews has run.
     */
    private Type rightType;
    /**
     * Models behind the detail list. Each buy/sale response replaces them wholesale, and
     * rightDetailHandler reuses the field for its single parsed push.
     */
    List<IndexRightModel> indexRightModels;
    IndexRightList2Adapter indexRightList2Adapter;
    /**
     * Raw detail records that match the list. It is set to null at the start of each buy/sale
     * parse and refilled from "data2" only on result "0". While it is null, rightDetailHandler
     * drops pushes.
     */
    JSONArray jsonArrayRight;

    /**
     * Holds at most one socket. The minute parsers create one only when this field is null;
     * networkhandler, initViews and onDestroy close it and set it back to null.
     */
    WebSocketWorker webSocketWorker = null;

    /**
     * Number of minute-chart draws since the fragment was created. drawMinuteChart matches the two
     * charts' offsets only on the draw where this reaches 2.
     */
    int count = 0;
    Integer counter = 0;

    /**
     * Level values last shown, seeded by parseBuySaleFive and updated by each push.
     * fiveLevelHandler compares a push against them, so only levels whose price or amount changed
     * will flash. While one of these is still null, its level flashes on the next push.
     */
    String prevBuyPrice1, prevBuyPrice2, prevBuyPrice3, prevBuyPrice4, prevBuyPrice5;
    String prevSellPrice1, prevSellPrice2, prevSellPrice3, prevSellPrice4, prevSellPrice5;
    String prevBuyAmount1, prevBuyAmount2, prevBuyAmount3, prevBuyAmount4, prevBuyAmount5;
    String prevSellAmount1, prevSellAmount2, prevSellAmount3, prevSellAmount4, prevSellAmount5;

    /**
     * Registered in onStart and unregistered in onStop, and again in onDestroy. It sets state to 1
     * when connectivity is lost; networkhandler sets it back to 0 after reloading.
     */
    private MyNetworkStateChangedReceiver receiver = new MyNetworkStateChangedReceiver();
    private int state = 0;//0代表正常,1代表断网

    /**
     * SecurityID的值.
     */
    String securityParam;
    /**
     * Text sent to the socket in onOpen. onCreate gives it a SecurityID/Time query form, but both
     * minute parsers replace it with a joinGroupDetail array for stockCode before creating a
     * socket. The array form is therefore what gets sent.
     */
    String subscribeMessage;

    String stockCode;
    String memberId;
    private String symbol;
    private String tColor;
    private String stockType;
    private int timeType;
    /**
     * 0 means initViews loads minute data from the cache first; any other value requests it online
     * straight away.
     */
    private int flush_flag;
    /**
     * 1 for every code except the four listed in initViews, and 0 for those four. With 1, the
     * chart shows the average line and the hints show the average price and the amount.
     * DataParse.myparseMinutes also receives this value.
     */
    int chartMode;

    /**
     * Loaded from string resources in onCreateView before loadData runs. requestMinutes encrypts
     * with aesKey and aesIv, and both requests post to these URLs.
     */
    private String aesKey;
    private String aesIv;
    private String minuteUrl;
    private String buySaleUrl;

    /**
     * Plain request JSON of the latest calls, which also serves as the cache key. requestMinutes
     * and MyStringCallback use minuteRequest; requestBuySale and its callback use buySaleRequest.
     */
    String minuteRequest;
    String buySaleRequest;
    String minuteCacheKey;
    String buySaleCacheKey;
    long requestStartTime;

    /**
     * Raw minute rows of the current session. Pushes replace or append rows in place, and the
     * whole array is reparsed into a new DataParse each time.
     */
    JSONArray minuteData;
    private DataParse dataParse;
    /**
     * Maps each x index to a time label. buildTimeLabels builds it in initViews before the first
     * draw reads it through setXLabels.
     */
    SparseArray<String> dateTimesArrays;
    int selectedPosition = 0;

    Handler refreshHandler = new Handler();
    /**
     * Requests minute data online when run.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            requestMinutes(BaseFragment.onlineMode);
        }
    };

    /* 分时推送 */
    Handler minuteHandler = new Handler() {
        // Handles a minute push. A qualifying push is rebuilt into a 15-item row (the same item
        // count as the placeholder row in requestMinutes) and merged into minuteData by time or
        // appended; then the whole array is reparsed and redrawn. A push with "2" in fields 51 and
        // 52 instead triggers one full online reload of minutes and levels. Afterwards, the volume
        // hint follows the latest minute unless a point is highlighted.
        @Override
        public void handleMessage(Message msg) {
            // Sent for every message, qualifying or not. getActivity() returns null once the
            // fragment is detached, hence the isAdded check.
            if (isAdded()) {
                Intent intent = new Intent(Constants.minuteRefreshAction);
                getActivity().sendBroadcast(intent);
            }
            String result = msg.getData().getString("info");
            System.out.println("横屏分时=" + result);
            try {
                // The same message reaches all four handlers, so anything that is not a JSON array
                // is ignored here.
                if (!(new JSONTokener(result).nextValue() instanceof JSONArray)) {
                    return;
                }
                JSONArray jsonArray = new JSONArray(result);
                // Only pushes whose field 51 is "0" and whose fields 3 and 49 are not "0" feed the
                // chart.
                if (jsonArray.optString(51).equals("0") && !jsonArray.optString(3).equals("0")
                        && !jsonArray.optString(49).equals("0")) {
                    // get throws JSONException for a missing index, and the catch below turns that
                    // into an early return. optDouble yields NaN and optInt yields 0 instead of
                    // throwing.
                    String time = jsonArray.get(7).toString();
                    double field8 = jsonArray.optDouble(8);
                    double field3 = jsonArray.optDouble(3);
                    double field9 = jsonArray.optDouble(9);
                    double field10 = jsonArray.optDouble(10);
                    int field11 = jsonArray.optInt(11);
                    int field12 = jsonArray.optInt(12);
                    String field13 = jsonArray.get(13).toString();
                    String field14 = jsonArray.get(14).toString();
                    int field15 = jsonArray.optInt(15);
                    double field5 = jsonArray.optDouble(5);
                    double field16 = jsonArray.optDouble(16);
                    String field4 = jsonArray.get(4).toString();
                    System.out.println("str11=" + jsonArray.optInt(11) + "|str137=" + jsonArray.optInt(137));
                    // Field 11 is scaled by 100 before the integer division, so 3 of 4 gives "75%".
                    // When field 137 is missing or 0, "0%" is used.
                    int field137 = jsonArray.optInt(137);
                    String percent = (field137 == 0 ? 0 : (long) jsonArray.optInt(11) * 100 / field137) + "%";
                    System.out.println("str14==" + percent);
                    // Positions in the row: 0 time, 1 field 8, 2 field 3, 3 field 9, 4 field 10, 5
                    // field 11, 6 field 12, 7 field 13, 8 field 14, 9 field 15, 10 field 5, 11
                    // field 3 again, 12 field 16, 13 field 4, 14 the percentage. Fields 11, 13 and
                    // 15 go in unquoted. Field 13 is inserted as raw text, so it must itself be
                    // valid JSON; otherwise the parse below throws and the push is dropped.
                    String record = "[\"" + time + "\",\"" + field8 + "\",\"" + field3 + "\",\"" + field9 + "\",\""
                            + field10 + "\"," + field11 + ",\"" + field12 + "\"," + field13 + ",\"" + field14 + "\","
                            + field15 + ",\"" + field5 + "\",\"" + field3 + "\",\"" + field16 + "\",\"" + field4
                            + "\",\"" + percent + "\"]";
                    System.out.println("indexHorizontal_socket==:" + record);
                    if (!"".equals(record)) {
                        JSONArray minuteRecord = new JSONArray(record);
                        // A row with the same time replaces the old one. Otherwise the row is
                        // appended only when positions 5 and 6 (fields 11 and 12) are not "0". If
                        // minuteData is still null, both the merge and the append throw, and the
                        // push is dropped.
                        if (!mergeMinuteRecord(minuteRecord, minuteData)
                                && !"0".equals(minuteRecord.get(5).toString())
                                && !"0".equals(minuteRecord.get(6).toString())) {
                            minuteData.put(minuteRecord);
                        }
                        // A new DataParse is built for every push, so its min, max and volume
                        // bounds are recomputed from all rows.
                        dataParse = new DataParse();
                        if (isAdded()) {
                            dataParse.myparseMinutes(minuteData, chartMode);
                            if (dataParse.getDatas().size() > 0) {
                                // Each draw increments count; drawMinuteChart explains why the
                                // second draw matters.
                                count++;
                                drawMinuteChart(dataParse, count);
                            }
                        }
                    }
                } else if (jsonArray.optString(51).equals("2") && jsonArray.optString(52).equals("2")
                        && !closeRefreshed) {
                    requestMinutes(BaseFragment.onlineMode);
                    requestBuySale(BaseFragment.onlineMode);
                    closeRefreshed = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                // Runs for non-qualifying pushes as well. With no highlighted point, the hint
                // shows the last minute. If dataParse has not been created yet, the null
                // dereference lands in the catch.
                if (rl_minHighLightVol.getVisibility() == View.GONE) {
                    if (dataParse.getDatas().size() > 0) {
                        updateVolumeHint(dataParse.getDatas().get(dataParse.getDatas().size() - 1).color,
                                dataParse.getDatas().get(dataParse.getDatas().size() - 1).cjnum,
                                dataParse.getDatas().get(dataParse.getDatas().size() - 1).total, chartMode);
                    }
                    System.out.println("highlight=GONE");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /* 五档推送 */
    public Handler fiveLevelHandler = new Handler() {
        // Handles a level push. Fields 17 to 31 carry bid levels 1 to 5 and fields 32 to 46 ask
        // levels 1 to 5, in groups of three: price, amount, colour code (bid level 2 is price 20,
        // amount 21, colour 22). Each level's text and colour are set. A level whose price or
        // amount differs from the stored previous value then gets a flashHandler message: code 1
        // to 5 for bids, 11, 21, 31, 41 or 51 for asks.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.getData().getString("info");
            try {
                if (new JSONTokener(result).nextValue() instanceof JSONArray) {
                    JSONArray jsonArray = new JSONArray(result);
                    Log.v("TAG", "五档横屏=" + jsonArray);
                    updateLevelText(jsonArray.optString(17), jsonArray.optString(19), jcb_a_2,
                            jsonArray.optString(18), jcb_a_3, iv_a_1, 1, prevBuyPrice1, prevBuyAmount1);
                    updateLevelText(jsonArray.optString(20), jsonArray.optString(22), jcb_b_2,
                            jsonArray.optString(21), jcb_b_3, iv_a_2, 2, prevBuyPrice2, prevBuyAmount2);
                    updateLevelText(jsonArray.optString(23), jsonArray.optString(25), jcb_c_2,
                            jsonArray.optString(24), jcb_c_3, iv_a_3, 3, prevBuyPrice3, prevBuyAmount3);
                    updateLevelText(jsonArray.optString(26), jsonArray.optString(28), jcb_d_2,
                            jsonArray.optString(27), jcb_d_3, iv_a_4, 4, prevBuyPrice4, prevBuyAmount4);
                    updateLevelText(jsonArray.optString(29), jsonArray.optString(31), jcb_e_2,
                            jsonArray.optString(30), jcb_e_3, iv_a_5, 5, prevBuyPrice5, prevBuyAmount5);
                    updateLevelText(jsonArray.optString(32), jsonArray.optString(34), jcm_e_2,
                            jsonArray.optString(33), jcm_e_3, iv_b_1, 11, prevSellPrice1, prevSellAmount1);
                    updateLevelText(jsonArray.optString(35), jsonArray.optString(37), jcm_d_2,
                            jsonArray.optString(36), jcm_d_3, iv_b_2, 21, prevSellPrice2, prevSellAmount2);
                    updateLevelText(jsonArray.optString(38), jsonArray.optString(40), jcm_c_2,
                            jsonArray.optString(39), jcm_c_3, iv_b_3, 31, prevSellPrice3, prevSellAmount3);
                    updateLevelText(jsonArray.optString(41), jsonArray.optString(43), jcm_b_2,
                            jsonArray.optString(42), jcm_b_3, iv_b_4, 41, prevSellPrice4, prevSellAmount4);
                    updateLevelText(jsonArray.optString(44), jsonArray.optString(46), jcm_a_2,
                            jsonArray.optString(45), jcm_a_3, iv_b_5, 51, prevSellPrice5, prevSellAmount5);

                    // 价格或数量变化时闪烁提示
                    Message msg1 = Message.obtain();
                    jcb_a_2.setText(jsonArray.optString(17));
                    jcb_a_3.setText(jsonArray.optString(18));
                    // The comparison runs before prevBuyPrice1 and prevBuyAmount1 are overwritten
                    // below. Swapping these steps would make every comparison equal and stop all
                    // flashing. Each of the ten level blocks repeats this pattern.
                    if (!jsonArray.optString(17).equals(prevBuyPrice1)
                            || !jsonArray.optString(18).equals(prevBuyAmount1)) {
                        msg1.what = 1;
                        flashHandler.sendMessage(msg1);
                    }
                    prevBuyPrice1 = jsonArray.optString(17);
                    prevBuyAmount1 = jsonArray.optString(18);

                    Message msg2 = Message.obtain();
                    jcb_b_2.setText(jsonArray.optString(20));
                    jcb_b_3.setText(jsonArray.optString(21));
                    if (!jsonArray.optString(20).equals(prevBuyPrice2)
                            || !jsonArray.optString(21).equals(prevBuyAmount2)) {
                        msg2.what = 2;
                        flashHandler.sendMessage(msg2);
                    }
                    prevBuyPrice2 = jsonArray.optString(20);
                    prevBuyAmount2 = jsonArray.optString(21);

                    Message msg3 = Message.obtain();
                    jcb_c_2.setText(jsonArray.optString(23));
                    jcb_c_3.setText(jsonArray.optString(24));
                    if (!jsonArray.optString(23).equals(prevBuyPrice3)
                            || !jsonArray.optString(24).equals(prevBuyAmount3)) {
                        msg3.what = 3;
                        flashHandler.sendMessage(msg3);
                    }
                    prevBuyPrice3 = jsonArray.optString(23);
                    prevBuyAmount3 = jsonArray.optString(24);

                    Message msg4 = Message.obtain();
                    jcb_d_2.setText(jsonArray.optString(26));
                    jcb_d_3.setText(jsonArray.optString(27));
                    if (!jsonArray.optString(26).equals(prevBuyPrice4)
                            || !jsonArray.optString(27).equals(prevBuyAmount4)) {
                        msg4.what = 4;
                        flashHandler.sendMessage(msg4);
                    }
                    prevBuyPrice4 = jsonArray.optString(26);
                    prevBuyAmount4 = jsonArray.optString(27);

                    Message msg5 = Message.obtain();
                    jcb_e_2.setText(jsonArray.optString(29));
                    jcb_e_3.setText(jsonArray.optString(30));
                    if (!jsonArray.optString(29).equals(prevBuyPrice5)
                            || !jsonArray.optString(30).equals(prevBuyAmount5)) {
                        msg5.what = 5;
                        flashHandler.sendMessage(msg5);
                    }
                    prevBuyPrice5 = jsonArray.optString(29);
                    prevBuyAmount5 = jsonArray.optString(30);

                    Message msg6 = Message.obtain();
                    jcm_e_2.setText(jsonArray.optString(32));
                    jcm_e_3.setText(jsonArray.optString(33));
                    if (!jsonArray.optString(32).equals(prevSellPrice1)
                            || !jsonArray.optString(33).equals(prevSellAmount1)) {
                        msg6.what = 11;
                        flashHandler.sendMessage(msg6);
                    }
                    prevSellPrice1 = jsonArray.optString(32);
                    prevSellAmount1 = jsonArray.optString(33);

                    Message msg7 = Message.obtain();
                    jcm_d_2.setText(jsonArray.optString(35));
                    jcm_d_3.setText(jsonArray.optString(36));
                    if (!jsonArray.optString(35).equals(prevSellPrice2)
                            || !jsonArray.optString(36).equals(prevSellAmount2)) {
                        msg7.what = 21;
                        flashHandler.sendMessage(msg7);
                    }
                    prevSellPrice2 = jsonArray.optString(35);
                    prevSellAmount2 = jsonArray.optString(36);

                    Message msg8 = Message.obtain();
                    jcm_c_2.setText(jsonArray.optString(38));
                    jcm_c_3.setText(jsonArray.optString(39));
                    if (!jsonArray.optString(38).equals(prevSellPrice3)
                            || !jsonArray.optString(39).equals(prevSellAmount3)) {
                        msg8.what = 31;
                        flashHandler.sendMessage(msg8);
                    }
                    prevSellPrice3 = jsonArray.optString(38);
                    prevSellAmount3 = jsonArray.optString(39);

                    Message msg9 = Message.obtain();
                    jcm_b_2.setText(jsonArray.optString(41));
                    jcm_b_3.setText(jsonArray.optString(42));
                    if (!jsonArray.optString(41).equals(prevSellPrice4)
                            || !jsonArray.optString(42).equals(prevSellAmount4)) {
                        msg9.what = 41;
                        flashHandler.sendMessage(msg9);
                    }
                    prevSellPrice4 = jsonArray.optString(41);
                    prevSellAmount4 = jsonArray.optString(42);

                    Message msg10 = Message.obtain();
                    jcm_a_2.setText(jsonArray.optString(44));
                    jcm_a_3.setText(jsonArray.optString(45));
                    if (!jsonArray.optString(44).equals(prevSellPrice5)
                            || !jsonArray.optString(45).equals(prevSellAmount5)) {
                        msg10.what = 51;
                        flashHandler.sendMessage(msg10);
                    }
                    prevSellPrice5 = jsonArray.optString(44);
                    prevSellAmount5 = jsonArray.optString(45);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /* 右侧明细推送 */
    public Handler rightDetailHandler = new Handler() {
        // Handles a trade-detail push. It builds a one-element JSON array from fields 47, 49, 50,
        // 48 and 3, under the keys the list models use, and parses it with Gson. The record is
        // added to the list only when its time (field 53) differs from lasttime. Pushes are
        // skipped when field 52 is not "0" or when field 3 or 49 is "0".
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.getData().getString("info");
            JSONArray jsonArray;
            String jsonStr;
            try {
                if (!(new JSONTokener(result).nextValue() instanceof JSONArray)) {
                    return;
                }
                jsonArray = new JSONArray(result);
                if (!jsonArray.optString(52).equals("0") || jsonArray.optString(3).equals("0")
                        || jsonArray.optString(49).equals("0")) {
                    return;
                }
                jsonStr = "[{\"time\":\"" + jsonArray.optString(47) + "\",\"HQCJSL\":\"" + jsonArray.optString(49)
                        + "\",\"HQCJSLZT\":\"" + jsonArray.optString(50) + "\",\"HQZJCJZT\":\""
                        + jsonArray.optString(48) + "\",\"HQZJCJ\":\"" + jsonArray.optString(3) + "\"}]";
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            try {
                // Reassigning indexRightModels to this single-item list does not change the list
                // the adapter was built with.
                indexRightModels = gson.fromJson(jsonStr, rightType);
                JSONArray subArray = new JSONArray(jsonStr);
                if (indexRightList2Adapter != null && indexRightModels != null && indexRightModels.size() > 0) {
                    IndexRightModel firstModel = indexRightModels.get(0);
                    // Until a buy/sale response has filled jsonArrayRight, pushes are dropped here
                    // rather than queued.
                    if (jsonArrayRight != null) {
                        // An identical record (same JSON text, key order included) counts as
                        // already present and is left out.
                        if (!containsRightRecord(subArray, jsonArrayRight)) {
                            // 第一次添加数据
                            if (lasttime.equals("")) {
                                // The first push only records its time and model. Its time then
                                // equals lasttime, so that push is not added itself.
                                lasttime = jsonArray.optString(53);
                                lastRightModel = firstModel;
                            }
                            // Worked example: with lasttime "10:05", a push at "10:06" compares
                            // 1006 > 1005, so the new model is added and becomes lasttime. A push
                            // at "10:04" still appends its raw record to jsonArrayRight, but adds
                            // lastRightModel to the list again. A time that is not numeric once
                            // the colons are removed throws NumberFormatException into the catch.
                            if (!jsonArray.optString(53).equals(lasttime)) {
                                jsonArrayRight.put(subArray.get(0));
                                if (Integer.parseInt(jsonArray.optString(53).replace(":", ""))
                                        > Integer.parseInt(lasttime.replace(":", ""))) {
                                    indexRightList2Adapter.addItem(firstModel);
                                    lasttime = jsonArray.optString(53);
                                    lastRightModel = firstModel;
                                } else {
                                    indexRightList2Adapter.addItem(lastRightModel);
                                }
                            }
                        }
                        // Refreshes the list and scrolls to the newest row, even when nothing was
                        // added.
                        indexRightList2Adapter.notifyDataSetChanged();
                        lv_right.setSelection(indexRightList2Adapter.items.size() - 1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /* 标题栏推送 */
    public Handler titleHandler = new Handler() {
        // Updates the host's title bar from a push. Field 3 goes into Title2, field 4 with a sign
        // into Title3, field 5 with a sign and "%" into Title4 ("--" is shown without "%"), and
        // field 0 into dTime. Field 6 picks the sign and background: "0" gives "+" with #ea4444,
        // "1" gives "-" with #10b872, and anything else gives no sign and a colour chosen by the
        // isNight preference.
        @Override
        @SuppressLint("LongLogTag")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.getData().getString("info");
            try {
                if (new JSONTokener(result).nextValue() instanceof JSONArray) {
                    JSONArray jsonArray = new JSONArray(result);
                    Log.e("IndexActivityHorizontal2", "行数:1474 title2:" + jsonArray.optString(3));
                    KLineMain_Title2.setText(jsonArray.optString(3));
                    String sign;
                    String bgColor;
                    if (jsonArray.optString(6).equals("0")) {
                        sign = "+";
                        bgColor = "#ea4444";
                    } else if (jsonArray.optString(6).equals("1")) {
                        sign = "-";
                        bgColor = "#10b872";
                    } else {
                        sign = "";
                        bgColor = sharedPreferences.getBoolean("isNight", false) ? "#1c202f" : "#8a8f99";
                    }
                    KLineMain_Title3.setText(sign + jsonArray.optString(4));
                    if (jsonArray.optString(5).equals("--")) {
                        KLineMain_Title4.setText(sign + jsonArray.optString(5));
                    } else {
                        KLineMain_Title4.setText(sign + jsonArray.optString(5) + "%");
                    }
                    KLineMain_TitleLayout.setBackgroundColor(Color.parseColor(bgColor));
                    KLineMain_dTime.setText(jsonArray.optString(0));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /* 五档变化时的闪烁动画 */
    private Handler flashHandler = new Handler() {
        // Maps a level code from fiveLevelHandler to its overlay. Codes 1 to 5 flash iv_a_1..5
        // with img_landscape_wudang_orangebg; codes 11, 21, 31, 41 and 51 flash iv_b_1..5 with
        // img_details_landscape_bluebg. Other codes do nothing.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    flash(iv_a_1, R.mipmap.img_landscape_wudang_orangebg);
                    break;
                case 2:
                    flash(iv_a_2, R.mipmap.img_landscape_wudang_orangebg);
                    break;
                case 3:
                    flash(iv_a_3, R.mipmap.img_landscape_wudang_orangebg);
                    break;
                case 4:
                    flash(iv_a_4, R.mipmap.img_landscape_wudang_orangebg);
                    break;
                case 5:
                    flash(iv_a_5, R.mipmap.img_landscape_wudang_orangebg);
                    break;
                case 11:
                    flash(iv_b_1, R.mipmap.img_details_landscape_bluebg);
                    break;
                case 21:
                    flash(iv_b_2, R.mipmap.img_details_landscape_bluebg);
                    break;
                case 31:
                    flash(iv_b_3, R.mipmap.img_details_landscape_bluebg);
                    break;
                case 41:
                    flash(iv_b_4, R.mipmap.img_details_landscape_bluebg);
                    break;
                case 51:
                    flash(iv_b_5, R.mipmap.img_details_landscape_bluebg);
                    break;
                default:
                    break;
            }
        }

        // Makes the overlay visible with the given background, attaches the alpha animations from
        // R.anim, and leaves the view INVISIBLE again.
        private void flash(ImageView view, int background) {
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(background);
            view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_in));
            view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_out));
            view.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Handles message 1, which the receiver sends when a network reconnects after a loss. While
     * the screen is locked (see isAppInBackground), nothing happens and state stays 1, so a later
     * reconnect broadcast can try again. Otherwise the old socket is closed and cleared so the
     * minute parser creates a fresh one, minutes reload from the cache, and state returns to 0.
     */
    Handler networkhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && !isAppInBackground()) {
                if (webSocketWorker != null) {
                    webSocketWorker.close();
                    webSocketWorker = null;
                }
                requestMinutes("");//加载本地缓存数据
                state = 0;
            }
        }
    };


    /**
     * Packs the arguments that onCreate reads back: SecurityID, type, Symbol, tColor, StockType,
     * isFlush and member_id. For a non-empty memberId, it also sends a getMinuteStockInfo request
     * with axis "Y" through the application's binder, when one exists. A JSON error there is only
     * logged, and the fragment is still returned.
     */
    public static IndexActivityHorizontal2 newInstance(String SecurityID, int timeType, String symbol, String tColor, String stockType, int isFlush, String memberId) {
        final Bundle args = new Bundle();
        args.putString("SecurityID", SecurityID);
        args.putInt("type", timeType);// 时间类型
        args.putString("Symbol", symbol);
        args.putString("tColor", tColor);
        args.putString("StockType", stockType);
        args.putInt("isFlush", isFlush);
        args.putString("member_id", memberId);
        IndexActivityHorizontal2 fment = new IndexActivityHorizontal2();
        fment.setArguments(args);
        if (!"".equals(memberId)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "getMinuteStockInfo");
                jsonObject.put("SecurityID", SecurityID);
                jsonObject.put("member_id", memberId);
                jsonObject.put("axis", "Y");
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder
                            .sendMessage(jsonObject.toString());
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }
        return fment;
    }

    /**
     * Draws both charts from a parsed DataParse. Axis bounds come from DataParse, and each minute
     * becomes one entry at its x index in both charts, on chart data sized to 242 x slots. flag is
     * the caller's draw count; only when it equals 2 are the left and right offsets of the two
     * charts matched.
     */
    private void drawMinuteChart(DataParse dataParse, int flag) {
        setXLabels(dateTimesArrays);

        // An empty DataParse shows a no-data message and leaves the axes unchanged.
        if (dataParse.getDatas().size() == 0) {
            chart1.setNoDataText("暂无数据");
            return;
        }
        leftAxis.setAxisMinValue(dataParse.getMin());
        leftAxis.setAxisMaxValue(dataParse.getMax());

        rightAxis.setAxisMinValue(dataParse.getPercentMin());
        rightAxis.setAxisMaxValue(dataParse.getPercentMax());
        rightAxis2.setAxisMaxValue(dataParse.getVolmax());
        // The unit from MyUtils.getVolUnit picks the divisor passed to VolFormatter: 1 for "手",
        // 10^4 for "万手", 10^8 for "亿手". Any other unit keeps the formatter the axis already had,
        // while setUnit still shows the new unit.
        String volUnit = MyUtils.getVolUnit(dataParse.getVolmax());
        if ("手".equals(volUnit)) {
            rightAxis2.setValueFormatter(new VolFormatter((int) Math.pow(10, 0), 0, 0));
        }
        if ("万手".equals(volUnit)) {
            rightAxis2.setValueFormatter(new VolFormatter((int) Math.pow(10, 4), 0, 0));
        } else if ("亿手".equals(volUnit)) {
            rightAxis2.setValueFormatter(new VolFormatter((int) Math.pow(10, 8), 0, 0));
        }
        rightAxis2.setUnit(volUnit);
        rightAxis2.setDrawLabels(true);
        rightAxis2.setAxisMinValue(0);
        rightAxis2.setShowOnlyMinMax(true);

        leftAxis2.setAxisMaxValue(dataParse.getVolmax());
        leftAxis2.setAxisMinValue(dataParse.getVolmin());

        new LimitLine(0f);
        rightAxis.setBaseValue(0f);

        // The price axis is based on DataParse's close value, and the percent axis on 0.
        leftAxis.setBaseValue(dataParse.getCloseValue());

        ArrayList<Entry> values1 = new ArrayList<Entry>();
        ArrayList<Entry> values2 = new ArrayList<Entry>();
        ArrayList<Entry> values3 = new ArrayList<Entry>();
        ArrayList<BarEntry> values4 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> values5 = new ArrayList<BarEntry>();
        List<Integer> barColor = new ArrayList<Integer>();

        // i and j advance together, so j always equals i. A null minute still gets NaN price,
        // average and volume entries, which keeps later minutes at their own x index, but it gets
        // no bar colour.
        for (int i = 0, j = 0; i < dataParse.getDatas().size(); i++, j++) {

            if (dataParse.getDatas().get(j) == null) {// 空数据
                values1.add(new Entry(Float.NaN, i));
                values2.add(new Entry(Float.NaN, i));
                values4.add(new BarEntry(Float.NaN, i));
                continue;// 跳过
            }
            if (i < dataParse.getDatas().size()) {

                values1.add(new Entry((float) dataParse.getDatas().get(i).cjprice, i));// 添加数据
                values2.add(new Entry((float) dataParse.getDatas().get(i).avprice, i));// 添加数据

                values4.add(new BarEntry((float) dataParse.getDatas().get(i).cjnum, i));


                // Bar colour follows the minute's colour code: 0 gives #ea4444, 1 gives #2eba80,
                // and anything else the index_cjnum_bg resource.
                if (dataParse.getDatas().get(i).color == 0) {
                    barColor.add(Integer.valueOf(Color.parseColor("#ea4444")));// 添加颜色;
                } else if (dataParse.getDatas().get(i).color == 1) {
                    barColor.add(Integer.valueOf(Color.parseColor("#2eba80")));// 添加颜色;
                } else {
                    barColor.add(Integer.valueOf(ContextCompat.getColor(context, R.color.index_cjnum_bg)));// 添加颜色;
                }
            }
        }

        // The price set carries the highlight colour #00abec and the gradient fill from
        // R.drawable.shader_color. The average set has highlighting turned off, so selections land
        // on the price line.
        set1 = new LineDataSet(values1, "成交价");
        set1.setDrawValues(false);// 是否为值添加数据
        set1.setCircleRadius(0);// 设置焦点圆心的大小


        // 分时线颜色
        set1.setColor(ContextCompat.getColor(context, R.color.minute_blue));

        int colorlight = Color.parseColor("#00abec");
        set1.setHighLightColor(colorlight);

        //背景色
        set1.setDrawFilled(true);
        //背景色渐变
        Drawable drawable = context.getResources().getDrawable(
                R.drawable.shader_color);
        set1.setFillDrawable(drawable);


        // Volume bars use the per-minute colour list; setColors replaces the single red colour set
        // just before it.
        set3 = new BarDataSet(values4, "成交量");

        set3.setBarSpacePercent(20f);
        int colorlight1 = Color.parseColor("#00abec");
        set3.setHighLightColor(colorlight1);
        set3.setHighLightAlpha(255);
        set3.setDrawValues(false);// 是否为值添加数据
        set3.setHighlightEnabled(true);// 是否显示焦点线
        set3.setColor(Color.RED);
        set3.setColors(barColor);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        ArrayList<ILineDataSet> dataSets1 = new ArrayList<>();

        // These four codes get no average line, which matches chartMode 0 from initViews.
        if (!stockCode.equals("999999")
                && !stockCode.equals("000000")
                && !stockCode.equals("399005")
                && !stockCode.equals("399006")) {
            System.out.println("d2in+++++++");
            set2 = new LineDataSet(values2, "均价");
            set2.setDrawValues(false);// 是否为值添加数据
            set2.setCircleRadius(0);// 设置焦点圆心的大小
            // 均线颜色
            set2.setColor(ContextCompat.getColor(context, R.color.minute_yellow));
            set2.setHighlightEnabled(false);

            dataSets1.add(set2);
        } else {
            System.out.println("d2out+++++++");
        }


        // The price set is added last, so it is drawn over the average line.
        dataSets1.add(set1); // add the datasets


        // create a data object with the datasets
        LineData data1 = new LineData(newPointArray(), dataSets1);

        // set data
        chart1.setData(data1);


        // create a data object with the datasets
        BarData data2 = new BarData(newPointArray(), set3);

        // set data
        chart2.setData(data2);

        // y轴标志
        if (isAdded()) {
            MyLeftMarkerView leftMymarkerView = new MyLeftMarkerView(
                    getActivity(), R.layout.mymarkerview);

            MyRightMarkerView rightMymarkerView = new MyRightMarkerView(
                    getActivity(), R.layout.mymarkerview);
            MyBarMarkerView barMymarkerView = new MyBarMarkerView(
                    getActivity(), R.layout.mymarkerview);

            //x轴标志
            MyHMarkerView xMymarkerView = new MyHMarkerView(
                    getActivity(), R.layout.mymarkerview_line);

            chart1.setMarker(leftMymarkerView, rightMymarkerView, xMymarkerView, dataParse);
            chart2.setMarker(barMymarkerView, xMymarkerView, dataParse);

        }

        // 对齐两个图表的左右偏移
        if (flag == 2) {
            // Worked example: if chart1 has a left offset of 60 px and chart2 one of 40 px, chart2
            // gets an extra left offset of Utils.convertPixelsToDp(20). Right offsets are matched
            // the same way, always padding the chart with the smaller offset.
            float chart1x = chart1.getViewPortHandler().offsetLeft();
            float chart2x = chart2.getViewPortHandler().offsetLeft();

            float chart1x1 = chart1.getViewPortHandler().offsetRight();
            float chart2x1 = chart2.getViewPortHandler().offsetRight();
            chart2.getViewPortHandler().offsetBottom();
            if (chart2x < chart1x) {
                float diff = chart1x - chart2x;
                chart2.setExtraLeftOffset(Utils.convertPixelsToDp(diff));
            } else {
                float diff = chart2x - chart1x;
                chart1.setExtraLeftOffset(Utils.convertPixelsToDp(diff));
            }
            if (chart2x1 < chart1x1) {
                chart2.setExtraRightOffset(Utils.convertPixelsToDp(chart1x1 - chart2x1));
            } else {
                chart1.setExtraRightOffset(Utils.convertPixelsToDp(chart2x1 - chart1x1));
            }

        }

        chart1.invalidate();
        chart2.invalidate();
    }

    /**
     * Returns true only when a running process whose name starts with the fixed prefix is found
     * and the screen is locked (keyguard restricted input mode). The foreground/visible importance
     * check is logged but does not affect the result. A missing ActivityManager gives false.
     */
    private boolean isAppInBackground() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (activityManager == null) return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.processName.startsWith("com.norlemex.illdvm.baijiacaifu")) {
                boolean bool = appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                boolean bool2 = mKeyguardManager.inKeyguardRestrictedInputMode();
                System.out.println("VerticalisBackground=" + bool);
                System.out.println("VerticalisLockedState=" + bool2);
                // 只有锁屏时才视为后台
                if (bool2) return true;
                break;
            }
        }
        return false;
    }


    /**
     * 用推送的分时记录替换同一时间的已有记录
     */
    private boolean mergeMinuteRecord(JSONArray fiveRecord, JSONArray parasResult) {
        // Scans the existing rows for one whose time at position 0 equals the new row's time; the
        // stored time must be a String for equals to match. If the new row's positions 5 and 6 are
        // not "0", it overwrites that row at its index in minuteData. The only caller passes
        // minuteData as parasResult, so the index lines up. A new row with "0" at either position
        // never merges, and the caller then does not append it either. Any exception, including a
        // null array, is logged and reported as no merge.
        if (fiveRecord != null) {
            try {
                for (int i = 0; i < parasResult.length(); i++) {
                    JSONArray parasItemObj = (JSONArray) parasResult.get(i);
                    if (fiveRecord.get(0).toString().equals(parasItemObj.get(0))
                            && !"0".equals(fiveRecord.get(5).toString())
                            && !"0".equals(fiveRecord.get(6).toString())) {
                        minuteData.put(i, fiveRecord);
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    private boolean containsRightRecord(JSONArray rightRecord, JSONArray parasRightResult) {
        // Compares the record's JSON text with each stored record's text, so the same data with
        // keys in a different order counts as new. On a match, the record is written back at that
        // index and true is returned. A stored element that is not a JSONObject throws
        // ClassCastException, which is logged and ends the scan with false.
        try {
            for (int i = 0; i < parasRightResult.length(); i++) {
                JSONObject parasItemObj = (JSONObject) parasRightResult.get(i);
                if (rightRecord.get(0).toString().equals(parasItemObj.toString())) {
                    jsonArrayRight.put(i, rightRecord.get(0));
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 设置五档价格和数量的文字与颜色
     */
    private void updateLevelText(String price, String priceColor, TextView priceView, String num, TextView numView,
                                 ImageView flashView, int level, String lastPrice, String lastNum) {
        // Colour rules: an amount of "--" uses mx_bg and any other amount uses
        // detail_sale_buy_color. A price of "--" uses mx_bg; otherwise colour code "0" gives
        // #ea4444, "1" #2eba80 and "2" #99a3b1, while any other code keeps the view's current
        // price colour. Flash decisions are made in fiveLevelHandler, not here.
        priceView.setText(price);
        numView.setText(num);
        if ("--".equals(num)) {
            numView.setTextColor
                    (ContextCompat.getColor(context, R.color.mx_bg));
        } else {
            numView.setTextColor
                    (ContextCompat.getColor(context, R.color.detail_sale_buy_color));
        }
        if ("--".equals(price)) {
            priceView.setTextColor
                    (ContextCompat.getColor(context, R.color.mx_bg));
        } else {
            if ("0".equals(priceColor)) {
                priceView.setTextColor(Color.parseColor("#ea4444"));
            } else if ("1".equals(priceColor)) {
                priceView.setTextColor(Color.parseColor("#2eba80"));
            } else if ("2".equals(priceColor)) {
                priceView.setTextColor(Color.parseColor("#99a3b1"));
            }
        }
    }

    /**
     * 设置五档价格和数量的文字与颜色
     */
    private void updateLevelTextWithoutAnim(String price, String priceColor, TextView jcb_a_2, String num, TextView jcb_a_3) {
        // Applies the same text and colour rules as updateLevelText, without the flash-related
        // arguments; parseBuySaleFive uses it for full snapshots.
        jcb_a_2.setText(price);
        jcb_a_3.setText(num);
        if ("--".equals(num)) {
            jcb_a_3.setTextColor
                    (ContextCompat.getColor(context, R.color.mx_bg));
        } else {
            jcb_a_3.setTextColor
                    (ContextCompat.getColor(context, R.color.detail_sale_buy_color));
        }
        if ("--".equals(price)) {
            jcb_a_2.setTextColor
                    (ContextCompat.getColor(context, R.color.mx_bg));
        } else {
            if ("0".equals(priceColor)) {
                jcb_a_2.setTextColor(Color.parseColor("#ea4444"));
            } else if ("1".equals(priceColor)) {
                jcb_a_2.setTextColor(Color.parseColor("#2eba80"));
            } else if ("2".equals(priceColor)) {
                jcb_a_2.setTextColor(Color.parseColor("#99a3b1"));
            }
        }
    }


    /**
     * Android recreates fragments through this public no-argument constructor, so all inputs
     * travel in the arguments Bundle built by newInstance.
     */
    public IndexActivityHorizontal2() {
    }

    /**
     * Binds views and listeners, restores the panel state, configures the charts and starts the
     * first loads. The order matters. chartMode is set before any parse or draw reads it, and
     * lv_right and rightType exist before requestBuySale may parse cached detail data
     * synchronously. initCharts and buildTimeLabels run before requestMinutes, because a cache hit
     * parses and draws at once, dereferencing the axes and dateTimesArrays.
     */
    private void initViews() {
        mVibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        rel_all = (RelativeLayout) rootView.findViewById(R.id.rela_all);
        if (!stockCode.equals("999999")
                && !stockCode.equals("000000")
                && !stockCode.equals("399005")
                && !stockCode.equals("399006")) {
            chartMode = 1;
            rel_all.setVisibility(View.VISIBLE);
        } else {
            chartMode = 0;
            rel_all.setVisibility(View.GONE);
        }
        chart1 = (MyLineChart) rootView.findViewById(R.id.line_chart);
        chart2 = (MyBarChart) rootView.findViewById(R.id.bar_chart);


        ll_all = (LinearLayout) rootView.findViewById(R.id.five_all);
        tv_fenshi_chengjiao = (ImageView) rootView.findViewById(R.id.iv_fenshichengjiao);
        tv_fenshi = (TextView) rootView.findViewById(R.id.tv_fenshichengjiao);
        jcb_a_2 = (TextView) rootView.findViewById(R.id.buy_a_2);
        jcb_b_2 = (TextView) rootView.findViewById(R.id.buy_b_2);
        jcb_c_2 = (TextView) rootView.findViewById(R.id.buy_c_2);
        jcb_d_2 = (TextView) rootView.findViewById(R.id.buy_d_2);
        jcb_e_2 = (TextView) rootView.findViewById(R.id.buy_e_2);
        jcm_e_2 = (TextView) rootView.findViewById(R.id.sale_e_2);
        jcm_d_2 = (TextView) rootView.findViewById(R.id.sale_d_2);
        jcm_c_2 = (TextView) rootView.findViewById(R.id.sale_c_2);
        jcm_b_2 = (TextView) rootView.findViewById(R.id.sale_b_2);
        jcm_a_2 = (TextView) rootView.findViewById(R.id.sale_a_2);


        jcb_a_3 = (TextView) rootView.findViewById(R.id.buy_a_3);
        jcb_b_3 = (TextView) rootView.findViewById(R.id.buy_b_3);
        jcb_c_3 = (TextView) rootView.findViewById(R.id.buy_c_3);
        jcb_d_3 = (TextView) rootView.findViewById(R.id.buy_d_3);
        jcb_e_3 = (TextView) rootView.findViewById(R.id.buy_e_3);
        jcm_e_3 = (TextView) rootView.findViewById(R.id.sale_e_3);
        jcm_d_3 = (TextView) rootView.findViewById(R.id.sale_d_3);
        jcm_c_3 = (TextView) rootView.findViewById(R.id.sale_c_3);
        jcm_b_3 = (TextView) rootView.findViewById(R.id.sale_b_3);
        jcm_a_3 = (TextView) rootView.findViewById(R.id.sale_a_3);

        iv_a_1 = (ImageView) rootView.findViewById(R.id.iv_a_1);
        iv_b_1 = (ImageView) rootView.findViewById(R.id.iv_b_1);
        iv_a_2 = (ImageView) rootView.findViewById(R.id.iv_a_2);
        iv_b_2 = (ImageView) rootView.findViewById(R.id.iv_b_2);
        iv_a_3 = (ImageView) rootView.findViewById(R.id.iv_a_3);
        iv_b_3 = (ImageView) rootView.findViewById(R.id.iv_b_3);
        iv_a_4 = (ImageView) rootView.findViewById(R.id.iv_a_4);
        iv_b_4 = (ImageView) rootView.findViewById(R.id.iv_b_4);
        iv_a_5 = (ImageView) rootView.findViewById(R.id.iv_a_5);
        iv_b_5 = (ImageView) rootView.findViewById(R.id.iv_b_5);

        five_all_sell5 = (RelativeLayout) rootView.findViewById(R.id.five_all_sell5);
        five_all_sell4 = (RelativeLayout) rootView.findViewById(R.id.five_all_sell4);
        five_all_sell3 = (RelativeLayout) rootView.findViewById(R.id.five_all_sell3);
        five_all_sell2 = (RelativeLayout) rootView.findViewById(R.id.five_all_sell2);
        five_all_buy5 = (RelativeLayout) rootView.findViewById(R.id.five_all_buy5);
        five_all_buy4 = (RelativeLayout) rootView.findViewById(R.id.five_all_buy4);
        five_all_buy3 = (RelativeLayout) rootView.findViewById(R.id.five_all_buy3);
        five_all_buy2 = (RelativeLayout) rootView.findViewById(R.id.five_all_buy2);
        // This single LayoutParams object is shared by the three toggle listeners and the restore
        // code below, all of which change its height.
        ViewGroup.LayoutParams layoutParams = ll_all.getLayoutParams();
        ll_all.setLayoutParams(layoutParams);


        rightType = new TypeToken<List<IndexRightModel>>() {
        }.getType();
        indexRightModels = new ArrayList<IndexRightModel>();
        lv_right = (ListView) rootView.findViewById(R.id.lv_right);
        // Tapping any detail row toggles the five-level panel, as do taps on ll_all and ll_fs; the
        // three blocks are identical and must be changed together. Collapsing hides levels 2 to 5
        // and sets 40 dp. Expanding first reloads the level snapshot (from the cache when present)
        // and sets 170 dp. The new height is stored at once with commit, which writes
        // synchronously.
        lv_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (fiveHeight == 170) {
                    fiveHeight = 40;
                    editor.putInt("five_state", fiveHeight).commit();// sp保存
                    layoutParams.height = Util.dp2px(context, fiveHeight);
                    five_all_sell5.setVisibility(View.GONE);
                    five_all_sell4.setVisibility(View.GONE);
                    five_all_sell3.setVisibility(View.GONE);
                    five_all_sell2.setVisibility(View.GONE);
                    five_all_buy5.setVisibility(View.GONE);
                    five_all_buy4.setVisibility(View.GONE);
                    five_all_buy3.setVisibility(View.GONE);
                    five_all_buy2.setVisibility(View.GONE);
                    tv_fenshi_chengjiao.setBackgroundResource(R.mipmap.ico_details_fenshi_unfold);
                } else {
                    requestBuySale("");
                    fiveHeight = 170;
                    editor.putInt("five_state", fiveHeight).commit();// sp保存
                    layoutParams.height = Util.dp2px(context, fiveHeight);
                    five_all_sell5.setVisibility(View.VISIBLE);
                    five_all_sell4.setVisibility(View.VISIBLE);
                    five_all_sell3.setVisibility(View.VISIBLE);
                    five_all_sell2.setVisibility(View.VISIBLE);
                    five_all_buy5.setVisibility(View.VISIBLE);
                    five_all_buy4.setVisibility(View.VISIBLE);
                    five_all_buy3.setVisibility(View.VISIBLE);
                    five_all_buy2.setVisibility(View.VISIBLE);
                    tv_fenshi_chengjiao.setBackgroundResource(R.mipmap.ico_details_fenshi_back);
                }
            }
        });
        // Same toggle as the detail-row tap, bound to the panel itself.
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fiveHeight == 170) {
                    fiveHeight = 40;
                    editor.putInt("five_state", fiveHeight).commit();// sp保存
                    layoutParams.height = Util.dp2px(context, fiveHeight);
                    five_all_sell5.setVisibility(View.GONE);
                    five_all_sell4.setVisibility(View.GONE);
                    five_all_sell3.setVisibility(View.GONE);
                    five_all_sell2.setVisibility(View.GONE);
                    five_all_buy5.setVisibility(View.GONE);
                    five_all_buy4.setVisibility(View.GONE);
                    five_all_buy3.setVisibility(View.GONE);
                    five_all_buy2.setVisibility(View.GONE);
                    tv_fenshi_chengjiao.setBackgroundResource(R.mipmap.ico_details_fenshi_unfold);
                } else {
                    requestBuySale("");
                    fiveHeight = 170;
                    editor.putInt("five_state", fiveHeight).commit();// sp保存
                    layoutParams.height = Util.dp2px(context, fiveHeight);
                    five_all_sell5.setVisibility(View.VISIBLE);
                    five_all_sell4.setVisibility(View.VISIBLE);
                    five_all_sell3.setVisibility(View.VISIBLE);
                    five_all_sell2.setVisibility(View.VISIBLE);
                    five_all_buy5.setVisibility(View.VISIBLE);
                    five_all_buy4.setVisibility(View.VISIBLE);
                    five_all_buy3.setVisibility(View.VISIBLE);
                    five_all_buy2.setVisibility(View.VISIBLE);
                    tv_fenshi_chengjiao.setBackgroundResource(R.mipmap.ico_details_fenshi_back);
                }
            }
        });
        ll_fs = (RelativeLayout) rootView
                .findViewById(R.id.ll_fenshichengjiao);
        // Same toggle again, bound to the ll_fenshichengjiao header.
        ll_fs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (fiveHeight == 170) {
                    fiveHeight = 40;
                    editor.putInt("five_state", fiveHeight).commit();// sp保存
                    layoutParams.height = Util.dp2px(context, fiveHeight);
                    five_all_sell5.setVisibility(View.GONE);
                    five_all_sell4.setVisibility(View.GONE);
                    five_all_sell3.setVisibility(View.GONE);
                    five_all_sell2.setVisibility(View.GONE);
                    five_all_buy5.setVisibility(View.GONE);
                    five_all_buy4.setVisibility(View.GONE);
                    five_all_buy3.setVisibility(View.GONE);
                    five_all_buy2.setVisibility(View.GONE);

                    tv_fenshi_chengjiao
                            .setBackgroundResource(R.mipmap.ico_details_fenshi_unfold);
                } else {
                    requestBuySale("");
                    fiveHeight = 170;
                    editor.putInt("five_state", fiveHeight).commit();// sp保存
                    layoutParams.height = Util.dp2px(context, fiveHeight);
                    five_all_sell5.setVisibility(View.VISIBLE);
                    five_all_sell4.setVisibility(View.VISIBLE);
                    five_all_sell3.setVisibility(View.VISIBLE);
                    five_all_sell2.setVisibility(View.VISIBLE);
                    five_all_buy5.setVisibility(View.VISIBLE);
                    five_all_buy4.setVisibility(View.VISIBLE);
                    five_all_buy3.setVisibility(View.VISIBLE);
                    five_all_buy2.setVisibility(View.VISIBLE);
                    tv_fenshi_chengjiao.setBackgroundResource(R.mipmap.ico_details_fenshi_back);

                }

            }
        });

        // The title and highlight views live in the host activity's layout, not in rootView, so
        // findViewById is called on the activity.
        KLineMain_TitleLayout = (RelativeLayout) getActivity().findViewById(R.id.Rela_title);

        KLineMain_dTime = (TextView) getActivity().findViewById(R.id.txt_KLineMain_dTime);
        KLineMain_Title2 = (TextView) getActivity().findViewById(R.id.txt_KLineMain_Title2);
        KLineMain_Title3 = (TextView) getActivity().findViewById(R.id.txt_KLineMain_Title3);
        KLineMain_Title4 = (TextView) getActivity().findViewById(R.id.txt_KLineMain_Title4);

        rl_minHighLightVol = (LinearLayout) getActivity().findViewById(R.id.rl_minHighLightVol);
        layout_menu = (LinearLayout) getActivity().findViewById(R.id.linear_kMenu);
        tv_mhl_price = (TextView) getActivity().findViewById(R.id.tv_mhl_price);
        tv_mhl_avprice = (TextView) getActivity().findViewById(R.id.tv_mhl_avprice);
        tv_mhl_cha = (TextView) getActivity().findViewById(R.id.tv_mhl_cha);
        tv_mhl_per = (TextView) getActivity().findViewById(R.id.tv_mhl_per);
        tv_bc_ylt = (TextView) rootView.findViewById(R.id.tv_bc_ylt);

        // Defaults to 170, so the panel starts expanded until the user collapses it.
        fiveHeight = sharedPreferences.getInt("five_state", 170);
        if (fiveHeight == 170) {
            requestBuySale("");

            layoutParams.height = Util.dp2px(context, 170);
            five_all_sell5.setVisibility(View.VISIBLE);
            five_all_sell4.setVisibility(View.VISIBLE);
            five_all_sell3.setVisibility(View.VISIBLE);
            five_all_sell2.setVisibility(View.VISIBLE);
            five_all_buy5.setVisibility(View.VISIBLE);
            five_all_buy4.setVisibility(View.VISIBLE);
            five_all_buy3.setVisibility(View.VISIBLE);
            five_all_buy2.setVisibility(View.VISIBLE);
            tv_fenshi_chengjiao.setBackgroundResource(R.mipmap.ico_details_fenshi_back);
        } else {
            layoutParams.height = Util.dp2px(context, 40);
            five_all_sell5.setVisibility(View.GONE);
            five_all_sell4.setVisibility(View.GONE);
            five_all_sell3.setVisibility(View.GONE);
            five_all_sell2.setVisibility(View.GONE);
            five_all_buy5.setVisibility(View.GONE);
            five_all_buy4.setVisibility(View.GONE);
            five_all_buy3.setVisibility(View.GONE);
            five_all_buy2.setVisibility(View.GONE);
            tv_fenshi_chengjiao.setBackgroundResource(R.mipmap.ico_details_fenshi_unfold);
        }

        initCharts();

        dateTimesArrays = buildTimeLabels();

        // A socket left from an earlier pass is closed and cleared, so the coming minute parse
        // creates a new one with the current subscription.
        if (webSocketWorker != null) {
            webSocketWorker.close();
            webSocketWorker = null;
        }
        if (flush_flag == 0) {
            requestMinutes("");//加载本地缓存数据
        } else {
            requestMinutes(BaseFragment.onlineMode);//加载在线数据
        }

        requestBuySale("");//加载五档数据

        // 图表滑动监听
        chart1.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            // Selecting a point on the price chart highlights the same x index in the volume chart
            // (dataset 0), and updates the volume hint and the detail strip for that minute. It
            // also stops the parent from intercepting the drag.
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                selectedPosition = h.getXIndex();
                Highlight secondHighlight = new Highlight(h.getXIndex(), 0);

                chart2.setHighlightValue(secondHighlight);

                // 更新底部成交量信息
                updateVolumeHint(dataParse.getDatas().get(e.getXIndex()).color,
                        dataParse.getDatas().get(e.getXIndex()).cjnum,
                        dataParse.getDatas().get(e.getXIndex()).total,
                        chartMode);

                showMinuteDetail(e.getXIndex());

                //禁止父布局拦截触摸事件
                chart1.getParent().requestDisallowInterceptTouchEvent(true);


            }

            @Override
            public void onNothingSelected() {
                // Clearing the selection hides the detail strip, shows the menu again, and returns
                // the volume hint to the last minute.
                chart2.highlightValues(null);

                rl_minHighLightVol.setVisibility(View.GONE);
                layout_menu.setVisibility(View.VISIBLE);

                if (rl_minHighLightVol.getVisibility() == View.GONE) {
                    updateVolumeHint(dataParse.getDatas().get(dataParse.getDatas().size() - 1).color, dataParse.getDatas().get(dataParse.getDatas().size() - 1).cjnum, dataParse.getDatas().get(dataParse.getDatas().size() - 1).total, chartMode);
                }
            }
        });

        // The vibration length in ms is parsed from R.string.vibratortime. Returning false leaves
        // the long press unconsumed.
        chart1.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                mVibrator.vibrate(Integer.parseInt(getResources().getString(R.string.vibratortime)));
                return false;
            }

        });

        // Of the CoupleChartGestureListener callbacks, only the double-tap one does anything.
        chart1.setOnChartGestureListener(new CoupleChartGestureListener(
                chart1, new Chart[]{chart2}));

        // The volume chart ignores touches; its highlight follows the price chart's selection
        // listener.
        chart2.setTouchEnabled(false);

        chart2.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Mirrors the price chart's listener, so a highlight set on either chart updates
                // the other chart and the hint.
                selectedPosition = h.getXIndex();
                Highlight secondHighlight = new Highlight(h.getXIndex(), 0);
                chart1.setHighlightValue(secondHighlight);

                // 更新底部成交量信息
                updateVolumeHint(dataParse.getDatas().get(e.getXIndex()).color,
                        dataParse.getDatas().get(e.getXIndex()).cjnum,
                        dataParse.getDatas().get(e.getXIndex()).total, chartMode);

                showMinuteDetail(e.getXIndex());
                chart2.getParent().requestDisallowInterceptTouchEvent(true);


            }

            @Override
            public void onNothingSelected() {
                chart1.highlightValues(null);

                rl_minHighLightVol.setVisibility(View.GONE);
                layout_menu.setVisibility(View.VISIBLE);

                if (rl_minHighLightVol.getVisibility() == View.GONE) {
                    updateVolumeHint(dataParse.getDatas().get(dataParse.getDatas().size() - 1).color, dataParse.getDatas().get(dataParse.getDatas().size() - 1).cjnum, dataParse.getDatas().get(dataParse.getDatas().size() - 1).total, chartMode);
                }
            }
        });


        chart2.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                mVibrator.vibrate(Integer.parseInt(getResources().getString(R.string.vibratortime)));
                return false;
            }

        });
        chart2.setOnChartGestureListener(new CoupleChartGestureListener(
                chart2, new Chart[]{chart1}));

        flag = true;
    }

    /**
     * Loads the level snapshot and the detail list. The request JSON is kept in buySaleRequest as
     * the cache key and posted as plain text, unlike the encrypted minute request. Online mode
     * always posts. Otherwise a cached response is parsed at once (and that parse refreshes online
     * when connected), and a cache miss posts. If building the JSON fails, the body is null and
     * the old buySaleRequest stays the key.
     */
    private void requestBuySale(String flag) {
        String buySaleParam;
        try {
            buySaleParam = buySaleRequest();
            buySaleRequest = buySaleParam;
        } catch (Exception e) {
            e.printStackTrace();
            buySaleParam = null;
        }
        if (flag.equals(BaseFragment.onlineMode)) {
            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(buySaleUrl).content(buySaleParam)
                    .build().execute(new MygetBuySaleFiveWithTimeSharingStringCallback());
        } else {
            //读取本地缓存
            List<LocalData> localDatas = getLocalDataDao().queryBuilder()
                    .where(LocalDataDao.Properties.Request.eq(buySaleRequest)).build().list();
            // The first matching row wins; saveLocalCache likewise updates only the first match.
            if (localDatas.size() > 0) {
                parseLocalBuySale(localDatas.get(0).getResult());
            } else {
                //如果不存在缓存，提交网络请求
                OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(buySaleUrl).content(buySaleParam)
                        .build().execute(new MygetBuySaleFiveWithTimeSharingStringCallback());
            }
        }

    }

    /**
     * Loads minute data. The plain request JSON goes into minuteRequest as the cache key, and the
     * body sent online is "para=" plus its AES encryption. Online mode posts, and MyStringCallback
     * handles the reply. Otherwise the cached response is parsed immediately; parseMinuteResponse
     * then requests online once if connected, and MyStringCallback does not request again, so the
     * chain stops after one round.
     */
    private void requestMinutes(String flag) {
        System.out.println("getMinutesData========");
        String param;
        try {
            minuteRequest = minuteRequest();
            param = "para=" + AES.encrypt(aesKey, aesIv, minuteRequest);
        } catch (Exception e) {
            e.printStackTrace();
            param = null;
        }

        if (flag.equals(BaseFragment.onlineMode)) {
            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(minuteUrl).content(param)
                    .build().execute(new IndexActivityHorizontal2.MyStringCallback());
        } else {
            //读取本地缓存
            List<LocalData> localDatas = getLocalDataDao().queryBuilder()
                    .where(LocalDataDao.Properties.Request.eq(minuteRequest)).build().list();
            // On a miss, a one-row placeholder with result "0" is parsed instead. The socket is
            // therefore still opened, and the online request still follows when connected.
            if (localDatas.size() > 0) {
                parseMinuteResponse(localDatas.get(0).getResult());
            } else {
                //不存在缓存时使用空数据
                parseMinuteResponse("{\"result\":\"0\",\"data\":[[\"1500\",\"0.00\",\"0.00\",\"0.00\",\"0.00\",\"0\",\"0.00\",\"0\",\"0.00\",\"1\",\"0.00\",\"0.00\",\"0.00\",\"0.00\",\"0.00\"]]}\n");

            }
        }
    }


    /**
     * Configures both charts once: no pinch scaling, dragging on without moving the highlight, no
     * legends or descriptions, and shared grid colours. Time labels are drawn only under the
     * volume chart. The price chart shows two labels per side: prices on the left with "#0.00", so
     * 12.3 shows as "12.30", and percentages on the right.
     */
    private void initCharts() {

        chart1.setScaleEnabled(false);
        chart1.setDrawBorders(true);
        chart1.setBorderColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        chart1.setDescription("");
        // 支持整体拖动
        chart1.setDragEnabled(true);
        chart1.setHighlightPerDragEnabled(false);

        chart1.getLegend().setEnabled(false);

        chart2.setScaleEnabled(false);
        chart2.setDrawBorders(true);
        chart2.setBorderColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));

        chart2.setDescription("");
        chart2.getLegend().setEnabled(false);

        xAxis = chart1.getXAxis();
        xAxis.setDrawLabels(false);

        leftAxis = chart1.getAxisLeft();
        // 设置y轴上刻度的数量分布
        leftAxis.setLabelCount(2, true);
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(true);

        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        rightAxis = chart1.getAxisRight();
        rightAxis.setLabelCount(2, true);
        rightAxis.setDrawLabels(true);
        // A DecimalFormat pattern ending in % multiplies by 100 before formatting, so the axis
        // values are fractions: 0.0123 shows as "1.23%".
        rightAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                DecimalFormat df = new DecimalFormat("#0.00%");
                return df.format(value);
            }
        });

        rightAxis.setStartAtZero(false);

        rightAxis.setDrawGridLines(true);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        // 横线的颜色
        xAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));// 横线的颜色
        // 实线
        xAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.detail_minute_zhoutv));// 刻度数字的颜色
        xAxis.setGridLineWidth(0.5f);

        leftAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));// 横线的颜色
        // 分时左上角数字的颜色
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.detail_minute_zhoutv));
        leftAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        leftAxis.setGridLineWidth(0.5f);

        rightAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        // 分时右上角数字的颜色
        rightAxis.setTextColor(ContextCompat.getColor(context, R.color.detail_minute_zhoutv));
        rightAxis.setGridLineWidth(0.5f);
        rightAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));

        xAxis2 = chart2.getXAxis();
        xAxis2.setDrawLabels(true);
        xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis2.setDrawGridLines(true);

        xAxis2.setDrawAxisLine(false);
        xAxis2.setTextColor(ContextCompat.getColor(context, R.color.minute_zhoutv));
        xAxis2.setGridColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));

        xAxis2.setGridLineWidth(0.5f);


        leftAxis2 = chart2.getAxisLeft();
        leftAxis2.setDrawLabels(false);
        leftAxis2.setDrawGridLines(false);
        leftAxis2.setDrawAxisLine(true);


        // The volume axis starts at 0 with one label. drawMinuteChart later sets its maximum, unit
        // and formatter and limits its labels to min and max.
        rightAxis2 = chart2.getAxisRight();
        rightAxis2.setAxisMinValue(0f);
        rightAxis2.setLabelCount(1, true);
        rightAxis2.setDrawGridLines(false);
        rightAxis2.setDrawAxisLine(true);
        rightAxis2.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        rightAxis2.setTextColor(ContextCompat.getColor(context, R.color.index_text));
        rightAxis2.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        leftAxis.setValueFormatter(new YAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                DecimalFormat df = new DecimalFormat("#0.00");
                return df.format(value);
            }
        });

    }


    /**
     * Maps a chart x index to the label shown there, with one slot per minute. Index 0 is "09:30"
     * and index 241 is "15:00", with the midday break folded into index 121 ("11:30/13:00"). That
     * makes 242 slots in all, matching newPointArray.
     */
    private SparseArray<String> buildTimeLabels() {
        SparseArray<String> dateTimes = new SparseArray<>();
        dateTimes.put(0, "09:30");
        dateTimes.put(30, "10:00");
        dateTimes.put(60, "10:30");
        dateTimes.put(90, "11:00");
        dateTimes.put(121, "11:30/13:00");
        dateTimes.put(151, "13:30");
        dateTimes.put(182, "14:00");
        dateTimes.put(211, "14:30");
        dateTimes.put(241, "15:00");
        return dateTimes;
    }


    /**
     * Runs from onCreateView only on first inflation and while attached, after onCreate has read
     * the arguments and onCreateView has loaded the keys and URLs.
     */
    @Override
    protected void loadData() {
        initViews();
        initPlaceholder();
    }

    /**
     * Builds the level request. Its exact text is also the cache key, so a change in member_id
     * (default "0") or in the app version means a cache miss.
     */
    public String buySaleRequest() throws JSONException {

        JSONObject jsobj = new JSONObject();
        jsobj.put("action", "getBuySaleFiveWithTimeSharing");
        jsobj.put("SecurityID", stockCode);

        jsobj.put("member_id", sharedPreferences.getString("member_id","0"));
        jsobj.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));

        return jsobj.toString();
    }

    /**
     * Builds the minute request: the same fields plus axis "Y". Its text is the cache key, the
     * plaintext that requestMinutes encrypts, and the message resent over the binder in
     * onHiddenChanged.
     */
    public String minuteRequest() throws JSONException {
        JSONObject jsobj = new JSONObject();
        jsobj.put("action", "getMinuteStockInfo");
        jsobj.put("SecurityID", stockCode);
        jsobj.put("member_id", sharedPreferences.getString("member_id","0"));
        jsobj.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        jsobj.put("axis", "Y");
        return jsobj.toString();
    }

    /**
     * 解析五档数据
     * @param jsobj
     */
    public void parseBuySaleFive(JSONObject jsobj){
        try {
                String HQBC1 = jsobj.getJSONObject("data").getString("HQBC1");
                String HQBC2 = jsobj.getJSONObject("data").getString("HQBC2");
                String HQBC3 = jsobj.getJSONObject("data").getString("HQBC3");
                String HQBC4 = jsobj.getJSONObject("data").getString("HQBC4");
                String HQBC5 = jsobj.getJSONObject("data").getString("HQBC5");
                String HQSC1 = jsobj.getJSONObject("data").getString("HQSC1");
                String HQSC2 = jsobj.getJSONObject("data").getString("HQSC2");
                String HQSC3 = jsobj.getJSONObject("data").getString("HQSC3");
                String HQSC4 = jsobj.getJSONObject("data").getString("HQSC4");
                String HQSC5 = jsobj.getJSONObject("data").getString("HQSC5");

                String HQBP1 = jsobj.getJSONObject("data").getString("HQBP1");
                prevBuyPrice1=jsobj.getJSONObject("data").getString("HQBP1");
                String HQBP2 = jsobj.getJSONObject("data").getString("HQBP2");
                prevBuyPrice2=jsobj.getJSONObject("data").getString("HQBP2");
                String HQBP3 = jsobj.getJSONObject("data").getString("HQBP3");
                prevBuyPrice3=jsobj.getJSONObject("data").getString("HQBP3");
                String HQBP4 = jsobj.getJSONObject("data").getString("HQBP4");
                prevBuyPrice4=jsobj.getJSONObject("data").getString("HQBP4");
                String HQBP5 = jsobj.getJSONObject("data").getString("HQBP5");
                prevBuyPrice5=jsobj.getJSONObject("data").getString("HQBP5");
                String HQSP1 = jsobj.getJSONObject("data").getString("HQSP1");
                prevSellPrice1=jsobj.getJSONObject("data").getString("HQSP1");
                String HQSP2 = jsobj.getJSONObject("data").getString("HQSP2");
                prevSellPrice2=jsobj.getJSONObject("data").getString("HQSP2");
                String HQSP3 = jsobj.getJSONObject("data").getString("HQSP3");
                prevSellPrice3=jsobj.getJSONObject("data").getString("HQSP3");
                String HQSP4 = jsobj.getJSONObject("data").getString("HQSP4");
                prevSellPrice4=jsobj.getJSONObject("data").getString("HQSP4");
                String HQSP5 = jsobj.getJSONObject("data").getString("HQSP5");
                prevSellPrice5=jsobj.getJSONObject("data").getString("HQSP5");

                String HQBT1 = jsobj.getJSONObject("data").getString("HQBT1");
                prevBuyAmount1=jsobj.getJSONObject("data").getString("HQBT1");
                String HQBT2 = jsobj.getJSONObject("data").getString("HQBT2");
                prevBuyAmount2=jsobj.getJSONObject("data").getString("HQBT2");
                String HQBT3 = jsobj.getJSONObject("data").getString("HQBT3");
                prevBuyAmount3=jsobj.getJSONObject("data").getString("HQBT3");
                String HQBT4 = jsobj.getJSONObject("data").getString("HQBT4");
                prevBuyAmount4=jsobj.getJSONObject("data").getString("HQBT4");
                String HQBT5 = jsobj.getJSONObject("data").getString("HQBT5");
                prevBuyAmount5=jsobj.getJSONObject("data").getString("HQBT5");
                String HQST1 = jsobj.getJSONObject("data").getString("HQST1");
                prevSellAmount1=jsobj.getJSONObject("data").getString("HQST1");
                String HQST2 = jsobj.getJSONObject("data").getString("HQST2");
            prevSellAmount2=jsobj.getJSONObject("data").getString("HQST2");
                String HQST3 = jsobj.getJSONObject("data").getString("HQST3");
            prevSellAmount3=jsobj.getJSONObject("data").getString("HQST3");
                String HQST4 = jsobj.getJSONObject("data").getString("HQST4");
            prevSellAmount4=jsobj.getJSONObject("data").getString("HQST4");
                String HQST5 = jsobj.getJSONObject("data").getString("HQST5");
            prevSellAmount5=jsobj.getJSONObject("data").getString("HQST5");

                updateLevelTextWithoutAnim(HQBP1, HQBC1, jcb_a_2, HQBT1, jcb_a_3);
                updateLevelTextWithoutAnim(HQBP2, HQBC2, jcb_b_2, HQBT2, jcb_b_3);
                updateLevelTextWithoutAnim(HQBP3, HQBC3, jcb_c_2, HQBT3, jcb_c_3);
                updateLevelTextWithoutAnim(HQBP4, HQBC4, jcb_d_2, HQBT4, jcb_d_3);
                updateLevelTextWithoutAnim(HQBP5, HQBC5, jcb_e_2, HQBT5, jcb_e_3);


                // Ask level 1 goes to jcm_e and ask level 5 to jcm_a, the same rows
                // fiveLevelHandler updates.
                updateLevelTextWithoutAnim(HQSP1, HQSC1, jcm_e_2, HQST1, jcm_e_3);
                updateLevelTextWithoutAnim(HQSP2, HQSC2, jcm_d_2, HQST2, jcm_d_3);
                updateLevelTextWithoutAnim(HQSP3, HQSC3, jcm_c_2, HQST3, jcm_c_3);
                updateLevelTextWithoutAnim(HQSP4, HQSC4, jcm_b_2, HQST4, jcm_b_3);
                updateLevelTextWithoutAnim(HQSP5, HQSC5, jcm_a_2, HQST5, jcm_a_3);

            } catch (JSONException e) {
                e.printStackTrace();
            }

    }

    /**
     * 解析分时数据
     * @param mResponse
     */
    public void parseMinuteResponse(String mResponse) {
        // Handles a minute response read from the cache. Results "0" and "7" are drawn; "2" shows
        // the server's msg as a toast; anything else is ignored. A successful parse replaces
        // minuteData and redraws when attached and non-empty. It then sets the joinGroupDetail
        // subscription, opens the socket if none exists, and finally requests fresh data online
        // when connected.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(mResponse);
            String result = jsonObject.getString("result");
            if ("0".equals(result) || "7".equals(result)) {
                dataParse = new DataParse();
                URI uri = null;
                // minuteData is cleared first. If "data" is absent it stays null, and pushes are
                // dropped until a response with rows arrives.
                minuteData = null;
                try {
                    minuteData = jsonObject.optJSONArray("data");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isAdded()) {
                    dataParse.myparseMinutes(minuteData, chartMode);
                    if (dataParse.getDatas().size() > 0) {
                        count++;
                        drawMinuteChart(dataParse, count);
                    }
                }

                // Set before the socket is created, so onOpen, which runs after the handshake,
                // sends the array form.
                subscribeMessage = "[\"joinGroupDetail\",[\"" + stockCode + "\"]]";
                System.out.println("localSecurityID=" + stockCode);
                try {
                    uri = new URI(getResources().getString(R.string.socket_new_url2));
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

                // A socket is created only when none exists, and connect returns at once. The
                // subscription is sent from onOpen once the handshake succeeds, and nothing here
                // retries a failed connect.
                if (webSocketWorker == null) {
                    webSocketWorker = new WebSocketWorker(uri);
                    webSocketWorker.connect();
                }

                // connected comes from BaseFragment. The online reply goes to MyStringCallback,
                // which does not request again.
                if (connected) {
                    requestMinutes(BaseFragment.onlineMode);//加载在线数据
                }
            } else if ("2".equals(result)) {
                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析本地缓存的五档和明细数据
     * @param mResponse
     */
    public  void parseLocalBuySale(String mResponse) {
        // Handles a cached level snapshot. Result "0" fills the levels through parseBuySaleFive
        // and rebuilds the detail list from "data2" with a new adapter scrolled to the last row;
        // it then refreshes online if connected. jsonArrayRight is cleared first, so on any other
        // result pushes stay dropped. The loading dialog is dismissed if it is showing.
        System.out.println("local_getBuySaleFiveWithTimeSharing2=" + mResponse);
        try {
            JSONObject jsonObject = new JSONObject(mResponse);
            String result = jsonObject.getString("result");
            jsonArrayRight = null;
            if ("0".equals(result)) {

                parseBuySaleFive(jsonObject);


                String data2Str = jsonObject.getString("data2");
                jsonArrayRight = jsonObject.optJSONArray("data2");
                DataTools.showLog("local_getBuySaleFiveWithTimeSharing2", jsonArrayRight.toString());
                indexRightModels = gson.fromJson(data2Str, rightType);

                indexRightList2Adapter = new IndexRightList2Adapter(context, indexRightModels);
                lv_right.setAdapter(indexRightList2Adapter);
                lv_right.setSelection(indexRightModels.size() - 1);

                if (connected) {
                    requestBuySale(BaseFragment.onlineMode);//加载在线数据
                }
            } else if ("2".equals(result)) {

            } else if ("3".equals(result)) {
            }
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the volume hint under the chart: "量" plus the volume scaled to its unit and coloured
     * by the minute's colour code, and in mode 1 also "额" plus the amount scaled to its unit.
     * Worked example: if MyUtils.getVolUnit gives "万手" for 35000, the number is 35000/10000,
     * formatted "3.50". If getLimitUnit gives "亿" for 250000000, the amount reads "2.50亿". A
     * volume unit other than "手", "万手" or "亿手" shows an empty number, and an amount unit other
     * than "", "万" or "亿" shows 0.00.
     */
    void updateVolumeHint(int color, float volume, float amount, int mode) {
        new DecimalFormat("#0").setRoundingMode(RoundingMode.HALF_UP);
        DecimalFormat df = new DecimalFormat("#0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        String volUnit = MyUtils.getVolUnit(volume);
        String volText;
        if ("手".equals(volUnit)) {
            volText = df.format(volume);
        } else {
            volText = "";
        }
        if ("万手".equals(volUnit)) {
            volText = df.format(volume / 10000.0F);
        } else if ("亿手".equals(volUnit)) {
            volText = df.format(volume / 1E08F);
        }
        String hint;
        if (color == 0) {
            hint = "量<font color='#ea4444'>" + volText + "</font>" + volUnit;
        } else if (color == 1) {
            hint = "量<font color='#2eba80'>" + volText + "</font>" + volUnit;
        } else {
            hint = "量<font color='#99a3b1'>" + volText + "</font>" + volUnit;
        }
        if (mode == 1) {
            String limitUnit = MyUtils.getLimitUnit(amount);
            float amountValue = 0.0F;
            if ("".equals(limitUnit)) {
                amountValue = amount;
            }
            if ("万".equals(limitUnit)) {
                amountValue = amount / 10000.0F;
            } else if ("亿".equals(limitUnit)) {
                amountValue = amount / 1E08F;
            }
            hint = hint + " 额" + df.format(amountValue) + limitUnit;
        }
        tv_bc_ylt.setText(Html.fromHtml(hint));
    }

    /**
     * The price and volume x axes share one label map.
     */
    public void setXLabels(SparseArray<String> labels) {
        xAxis.setXLabels(labels);
        xAxis2.setXLabels(labels);
    }

    /**
     * 242 slots, for x indexes 0 to 241, the range used by buildTimeLabels; the array entries stay
     * null.
     */
    public String[] newPointArray() {
        return new String[242];
    }

    /**
     * Parses an encrypted detail-list response and caches it under fragment.minuteCacheKey. Every
     * member is reached through the fragment field, which must be set before a response arrives.
     * Result "0" rebuilds the list; other results only clear jsonArrayRight.
     */
    public class MyrightStringCallback extends StringCallback {
        IndexActivityHorizontal2 fragment;

        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            try {
                long endTime = System.currentTimeMillis();
                System.out.println("右侧明细数据总耗时为：" + (endTime - fragment.requestStartTime) / 1000 + "秒");
            } catch (Exception e) {
            }
            try {
                String decrypted = AES.decrypt(fragment.aesKey, fragment.aesIv, response);
                System.out.println("IndexVerticalRightstr=" + decrypted);
                final JSONObject jsonObject = new JSONObject(decrypted);
                final String result = jsonObject.getString("result");
                fragment.jsonArrayRight = null;
                if ("0".equals(result)) {
                    fragment.saveLocalCache(fragment.minuteCacheKey, decrypted);
                    String dataStr = jsonObject.getString("data");
                    fragment.jsonArrayRight = jsonObject.optJSONArray("data");
                    System.out.println("jsonArrayRight22=" + fragment.jsonArrayRight);
                    fragment.indexRightModels = gson.fromJson(dataStr, fragment.rightType);
                    fragment.indexRightList2Adapter = new IndexRightList2Adapter(fragment.context, fragment.indexRightModels);
                    fragment.lv_right.setAdapter(fragment.indexRightList2Adapter);
                    fragment.lv_right.setSelection(fragment.indexRightModels.size() - 1);
                    fragment.securityParam = "SecurityID=" + fragment.stockCode;
                    try {
                        new URI(fragment.getResources().getString(R.string.socket_one_right_minutestockinfo_url));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else if ("2".equals(result)) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Parses an encrypted level response. Result "0" caches it under fragment.buySaleCacheKey and
     * fills the levels. The loading dialog is dismissed for results "0", "2" and "3" and on
     * exceptions, but not for other results. The fragment field must be set before a response
     * arrives.
     */
    public class getBuySaleFiveCallback extends StringCallback {
        IndexActivityHorizontal2 fragment;

        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            try {
                String decrypted = AES.decrypt(fragment.aesKey, fragment.aesIv, response);
                JSONObject jsonObject = new JSONObject(decrypted);
                String result = jsonObject.getString("result");
                if ("0".equals(result)) {
                    fragment.saveLocalCache(fragment.buySaleCacheKey, decrypted);
                    fragment.parseBuySaleFive(jsonObject);
                    fragment.loading.dismiss();
                } else if ("2".equals(result)) {
                    fragment.loading.dismiss();
                } else if ("3".equals(result)) {
                    fragment.loading.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                fragment.loading.dismiss();
            }
        }
    }

    /**
     * Callback for requestBuySale. The reply is plain JSON and is not decrypted. On result "0", it
     * is cached under buySaleRequest, the key requestBuySale looks up next time, and the levels
     * and detail list are rebuilt as parseLocalBuySale does, but with no further online request.
     * Errors are ignored, leaving the current data and any loading dialog in place.
     */
    public class MygetBuySaleFiveWithTimeSharingStringCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            try {
                System.out.println("online_getBuySaleFiveWithTimeSharing2="+response);

                JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.getString("result");
            jsonArrayRight = null;
                if ("0".equals(result)) {

                    saveLocalCache(buySaleRequest, response);

                    //解析五档数据
                    parseBuySaleFive(jsonObject);

                    //解析交易明细
                    String data2Str2 = jsonObject.getString("data2");
                    jsonArrayRight = jsonObject.optJSONArray("data2");
                    DataTools.showLog("online_getBuySaleFiveWithTimeSharing2", jsonArrayRight.toString());
                    indexRightModels = gson.fromJson(data2Str2, rightType);
                    indexRightList2Adapter = new IndexRightList2Adapter(context, indexRightModels);
                    lv_right.setAdapter(indexRightList2Adapter);
                    lv_right.setSelection(indexRightModels.size() - 1);
                } else if ("2".equals(result)) {
                } else if ("3".equals(result)) {
                }
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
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
     * Fills the detail strip for one minute and swaps it in for layout_menu. position must be a
     * valid index into dataParse; the selection listeners pass the highlighted x index. The label
     * colour follows the isNight preference. The value colours compare the price with the close
     * value, and the change and percent with cha.
     */
    private void showMinuteDetail(int position) {
        rl_minHighLightVol.setVisibility(View.VISIBLE);
        layout_menu.setVisibility(View.GONE);

        // 保留两位小数
        NumberFormat nf = new DecimalFormat("#0.00");

        String isNight = "";
        if (!sharedPreferences.getBoolean("isNight", false)) {
            isNight = "<font color='#333333'>";
        } else {
            isNight = "<font color='#ffffff'>";//黑夜模式
        }
        // Above the close gives #ea4444, below gives #2eba80, and equal gives #99a3b1.
        if (dataParse.getDatas().get(position).cjprice > dataParse.getCloseValue()) {
            tv_mhl_price.setText(Html.fromHtml(
                    isNight + "价格" + "</font>" + " <font color='#ea4444'>"
                            + nf.format(dataParse.getDatas().get(position).cjprice)
                            + "</font>"));
        } else if (dataParse.getDatas().get(position).cjprice < dataParse.getCloseValue()) {
            tv_mhl_price.setText(Html.fromHtml(
                    isNight + "价格" + "</font>" + " <font color='#2eba80'>"
                            + nf.format(dataParse.getDatas().get(position).cjprice)
                            + "</font>"));
        } else {
            tv_mhl_price.setText(Html.fromHtml(
                    isNight + "价格" + "</font>" + " <font color='#99a3b1'>"
                            + nf.format(dataParse.getDatas().get(position).cjprice)
                            + "</font>"));
        }

        if (chartMode == 1) {
            tv_mhl_avprice.setText(Html.fromHtml(
                    isNight + "均价" + "</font>" + " <font color='#E7B448'>"
                            + nf.format(dataParse.getDatas().get(position).avprice) + "</font>"));
        } else {
            tv_mhl_avprice.setText("");
        }

        // A "+" is added only for a positive change; a negative change already formats with "-",
        // so -0.05 shows as "-0.05". The percent line also takes its sign and colour from cha, not
        // from per.
        if (dataParse.getDatas().get(position).cha > 0) {
            tv_mhl_cha.setText(Html.fromHtml(
                    isNight + "涨跌额" + "</font>" + " <font color='#ea4444'>" + "+"
                            + nf.format(dataParse.getDatas().get(position).cha) + "</font>"));
        } else if (dataParse.getDatas().get(position).cha < 0) {
            tv_mhl_cha.setText(Html.fromHtml(
                    isNight + "涨跌额" + "</font>" + " <font color='#2eba80'>"
                            + nf.format(dataParse.getDatas().get(position).cha) + "</font>"));
        } else {
            tv_mhl_cha.setText(Html.fromHtml(
                    isNight + "涨跌额" + "</font>" + " <font color='#99a3b1'>"
                            + nf.format(dataParse.getDatas().get(position).cha) + "</font>"));
        }

        if (dataParse.getDatas().get(position).cha > 0) {
            tv_mhl_per.setText(Html.fromHtml(
                    isNight + "涨跌幅" + "</font>" + " <font color='#ea4444'>" + "+"
                            + nf.format(dataParse.getDatas().get(position).per) + "%" + "</font>"));
        } else if (dataParse.getDatas().get(position).cha < 0) {
            tv_mhl_per.setText(Html.fromHtml(
                    isNight + "涨跌幅" + "</font>" + " <font color='#2eba80'>"
                            + nf.format(dataParse.getDatas().get(position).per) + "%" + "</font>"));
        } else {
            tv_mhl_per.setText(Html.fromHtml(
                    isNight + "涨跌幅" + "</font>" + " <font color='#99a3b1'>"
                            + nf.format(dataParse.getDatas().get(position).per) + "%" + "</font>"));
        }
    }

    /**
     * Called by loadData after initViews; its body is empty.
     */
    private void initPlaceholder() {
    }

    /**
     * The online minute response is decrypted, saved to the cache under minuteRequest, then handled
     * like parseMinuteResponse but without a further online request.
     */
    public class MyStringCallback extends StringCallback {
        /**
         * Failed requests are ignored, leaving the current chart in place.
         */
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            try {
                // Decrypted with the same key and IV that requestMinutes used to encrypt the
                // request.
                String decrypted = AES.decrypt(aesKey, aesIv, response);
                DataTools.showLog("online_IndexHorizontalstr=",decrypted);
                JSONObject jsonObject = new JSONObject(decrypted);
                String result = jsonObject.getString("result");
                if ("0".equals(result) || "7".equals(result)) {
                    // Cached under the plain minuteRequest text, so the next cache read by
                    // requestMinutes finds this reply.
                    saveLocalCache(minuteRequest, decrypted);
                    dataParse = new DataParse();
                    URI uri = null;
                    minuteData = null;
                    try {
                        minuteData = jsonObject.optJSONArray("data");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (isAdded()) {
                        dataParse.myparseMinutes(minuteData, chartMode);
                        if (dataParse.getDatas().size() > 0) {
                            count++;
                            drawMinuteChart(dataParse, count);
                        }
                    }


                    subscribeMessage = "[\"joinGroupDetail\",[\"" + stockCode + "\"]]";
                    System.out.println("onlineSecurityID=" + stockCode);
                    try {
                        uri = new URI(getResources().getString(R.string.socket_new_url2));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }

                    // Only a reply that finds no socket opens one; later replies reuse the
                    // existing socket.
                    if (webSocketWorker == null) {
                        webSocketWorker = new WebSocketWorker(uri);
                        webSocketWorker.connect();
                    }
                } else if ("2".equals(result)) {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Upsert keyed by the request text. A hit keeps the first matching row's id and request and
     * replaces its result; a miss inserts a new row with a null id.
     */
    public void saveLocalCache(String cacheKey, String result) {
        List<LocalData> localDatas = getLocalDataDao().queryBuilder()
                .where(LocalDataDao.Properties.Request.eq(cacheKey)).build().list();
        if (localDatas.size() > 0) {
            LocalData localData = new LocalData(localDatas.get(0).getId(), localDatas.get(0).getRequest(), result);
            getLocalDataDao().update(localData);
        } else {
            LocalData localData = new LocalData(null, cacheKey, result);
            getLocalDataDao().insert(localData);
        }
    }

    /**
     * Reads back the arguments from newInstance. Arguments are required: without them stockCode
     * stays null, and initViews calls stockCode.equals.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            stockCode = args.getString("SecurityID");
            timeType = args.getInt("type");
            symbol = args.getString("Symbol");
            tColor = args.getString("tColor");
            stockType = args.getString("StockType");
            subscribeMessage = "SecurityID=" + stockCode + "&Time=" + timeType;
            memberId = args.getString("member_id");
            flush_flag = args.getInt("isFlush");
        }
    }

    /**
     * rootView is inflated, the keys and URLs are loaded, and loadData runs only on the first
     * call; later calls reuse the same view. The keys and URLs are loaded first because loadData's
     * requests use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = (LinearLayout) inflater.inflate(
                    R.layout.activity_index_oneminute_horizontal, container, false);
            flag2 = true;
            aesKey = getResources().getString(R.string.key);
            aesIv = getResources().getString(R.string.iv);
            minuteUrl = getResources().getString(R.string.new_url);
            buySaleUrl = getResources().getString(R.string.new_url2);
            if (isAdded()) {
                loadData();
            }
        }
        // A retained rootView may still be attached to the previous container, and a View can have
        // only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("IndexActivityHorizontal2++onDestroy");
        // Closing and clearing the socket stops pushes from reaching the handlers after
        // destruction.
        if (webSocketWorker != null) {
            webSocketWorker.close();
            webSocketWorker = null;
        }
        // The receiver registered in onStart is released in onStop and again here. Unregistering
        // one that is not registered throws, hence the catch.
        try {
            this.context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the fragment becomes visible again, the minute request is resent over the application's
     * binder. Nothing is sent while hidden, or when the binder or the preferences are missing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {//fragment显示时重新发送分时请求
        super.onHiddenChanged(hidden);
        if (isAdded() && context != null) {
            if (ApplicationClass.getInstance().mMyBinder != null && sharedPreferences != null) {
                if (!hidden) {
                    try {
                        ApplicationClass.getInstance().mMyBinder
                                .sendMessage(minuteRequest());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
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
        // The receiver is registered on every onStart and released in onStop.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // From API 26, the overload that takes a flags argument is used, with RECEIVER_EXPORTED.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            this.context.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            this.context.registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Balances the registration in onStart; a failure is only logged.
            this.context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class MyNetworkStateChangedReceiver extends BroadcastReceiver {
        private Context context;

        /**
         * A no-connectivity broadcast sets state to 1. When the reported network
         * (EXTRA_NETWORK_INFO) is Wi-Fi or mobile and CONNECTED while state is 1, message 1 goes
         * to networkhandler, which does the reload. Other network types are ignored.
         */
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            this.context = context;
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo mobNetInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                NetworkInfo otherNetInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
                boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                boolean isFailover = intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);
                if (noConnectivity) {//当前没有任何可用的网络
                    state = 1;
                }
                switch (mobNetInfo.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        if (mobNetInfo.getState() == NetworkInfo.State.CONNECTED) {//wifi恢复连接
                            if (state == 1) {
                                final Message msg = new Message();
                                msg.what = 1;
                                networkhandler.sendMessage(msg);
                            }
                        }
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        if (mobNetInfo.getState() == NetworkInfo.State.CONNECTED) {//移动网络恢复连接
                            if (state == 1) {
                                final Message msg = new Message();
                                msg.what = 1;
                                networkhandler.sendMessage(msg);
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * onOpen sends the subscription; onClose and onError only log. A close or error leaves
     * webSocketWorker set, so no new socket is made until something sets the field to null.
     */
    private class WebSocketWorker extends WebSocketClient {
        public WebSocketWorker(URI serverUri) {
            super(serverUri);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            System.out.println("WebSocketHorizontalWorker=onClose=" + reason);
            System.out.println("HorizontalgetConnection=onClose=" + getConnection());
        }

        @Override
        public void onError(Exception e) {
            System.out.println("WebSocketHorizontalWorker=onError=" + e);
            System.out.println("HorizontalgetConnection=onError=" + getConnection());
        }

        /**
         * Each message is handed to the four handlers, which run on the thread whose Looper they
         * were created with, rather than being applied here. Each handler gets its own Message,
         * because a Message can be queued only once; the read-only Bundle is shared.
         */
        @Override
        public void onMessage(String message) {
            Bundle bundle = new Bundle();
            bundle.putString("info", message);
            Message minuteMsg = new Message();
            minuteMsg.setData(bundle);
            minuteHandler.sendMessage(minuteMsg);
            Message fiveLevelMsg = new Message();
            fiveLevelMsg.setData(bundle);
            fiveLevelHandler.sendMessage(fiveLevelMsg);
            Message rightDetailMsg = new Message();
            rightDetailMsg.setData(bundle);
            rightDetailHandler.sendMessage(rightDetailMsg);
            Message titleMsg = new Message();
            titleMsg.setData(bundle);
            titleHandler.sendMessage(titleMsg);
        }

        /**
         * Sends subscribeMessage as it stands when the handshake completes, so it must be set
         * before connect is called.
         */
        @Override
        public void onOpen(ServerHandshake handshakedata) {
            System.out.println("WebSocketHorizontalWorker=onOpen");
            System.out.println("HorizontalgetConnection=onOpen=" + getConnection());
            send(subscribeMessage);
        }
    }

    /**
     * Only onChartDoubleTapped has a body; the other gesture callbacks are empty.
     */
    class CoupleChartGestureListener implements OnChartGestureListener {
        private Chart srcChart;
        private Chart[] dstCharts;

        public CoupleChartGestureListener(Chart srcChart, Chart[] dstCharts) {
            this.srcChart = srcChart;
            this.dstCharts = dstCharts;
        }

        @Override
        public void onChartDoubleTapped(MotionEvent me) {
            // A double tap finishes the open detail pages, opens DiagnosisStockDetailActivity2 with this stock
            // and finishes the host activity.
            KLineUntils.finishDetailActivities();
            FragmentActivity activity = getActivity();
            JumpActivity.JumpDiagnosisStockDetailActivity(activity, DiagnosisStockDetailActivity2.class, stockCode,
                    symbol, tColor, timeType);
            getActivity().finish();
        }

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        }

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        }

        @Override
        public void onChartLongPressed(MotionEvent me) {
        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        }

        @Override
        public void onChartSingleTapped(MotionEvent me) {
        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
        }
    }
}
