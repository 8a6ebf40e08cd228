/*
 * Shows the intraday view of one security: a price line chart stacked over a volume bar chart, a
 * collapsible five-level bid/ask panel, a list of trade rows, and a danmaku overlay that cycles
 * short text items. The price chart also has an average line unless the ID is one of four listed
 * codes. Data arrives two ways. Two HTTP requests have their successful responses cached in the
 * local data table under the request JSON, and later loads replay that cache first. Pushed quote
 * arrays go to setStockData, which posts them to handlers that merge rows into minuteArray and
 * rightArray and update the panel. Each minute update re-parses the whole minuteArray with
 * DataParse and rebuilds both charts, while each quote update compares every level with its last
 * values to flash a highlight icon. initViews must run before the handlers: it needs the inflated
 * rootView and the URLs and AES key read in onViewCreated, and it fills the fields the handlers
 * use.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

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
import com.norlemex.illdvm.baijiacaifu.adapter.IndexRightListAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.MyScrollView;
import com.norlemex.illdvm.baijiacaifu.custom.Util;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.DataParse;
import com.norlemex.illdvm.baijiacaifu.model.IndexRightModel;
import com.norlemex.illdvm.baijiacaifu.model.MinutesBean;
import com.norlemex.illdvm.baijiacaifu.model.Moment;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.VolFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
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
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexActivityVertical2 extends BaseWhiteFragment {
    /**
     * Rebuilt by every drawMinuteChart call; avgDataSet is only created when securityId is not one
     * of the four IDs that hide the right panel.
     */
    private LineDataSet priceDataSet, avgDataSet;
    /**
     * Volume bars, rebuilt on every draw with one color per bar taken from each point's color
     * code.
     */
    BarDataSet volumeDataSet;

    /**
     * Static, so all instances share one slot: initViews stores the latest instance's listener,
     * and onDestroy of any instance sets all three to null.
     */
    public static ReMinuteListener reMinuteListener; //分时成交
    public static ReFiveListener reFiveListener;  //五档
    public static GetDanmuListener getDanmuListener;  //弹幕
    Integer zeroValue = 0;
    MyLineChart lineChart;
    MyBarChart barChart;
    MyXAxis lineXAxis;
    MyYAxis lineRightAxis, barRightAxis, lineLeftAxis, barLeftAxis;
    MyXAxis barXAxis;
    TextView cb13Label, cb14Label, cb15Label;
    TextView volumeLabel;
    /**
     * tColor picks the sign added to preValue and preValue2 ('0' adds '+', '1' adds '-'), and an
     * empty tColor turns off the double-tap jump to the K-line screen. The other strings are
     * passed on unchanged to the K-line screens.
     */
    String tColor = "", securityId, securityName, nowDTime, stockType;
    String newValue, preValue, preValue2;
    /**
     * fiveHeight is the panel height in dp and is only ever 170 (all ten rows) or 40 (first bid
     * and ask rows only); it mirrors the 'five_state' preference. rightEnabled is 1 unless
     * securityId is one of the four IDs without a right panel, and it is passed to DataParse and
     * showVolumeInfo.
     */
    int kType, rightEnabled, fiveHeight = 170;
    private DataParse dataParse;

    /**
     * Values last shown on each level; quoteHandler compares new values with them to decide which
     * rows flash. The sale fields follow the arrival order, so lastSalePrice1 tracks the row shown
     * in salePrice5 and lastSalePrice5 the row in salePrice1. applyFiveLevelData seeds them from
     * the HTTP response, and while they are still null every level counts as changed.
     */
    String lastBuyPrice1, lastBuyVolume1, lastSalePrice1, lastSaleVolume1;
    String lastBuyPrice2, lastBuyVolume2, lastSalePrice2, lastSaleVolume2;
    String lastBuyPrice3, lastBuyVolume3, lastSalePrice3, lastSaleVolume3;
    String lastBuyPrice4, lastBuyVolume4, lastSalePrice4, lastSaleVolume4;
    String lastBuyPrice5, lastBuyVolume5, lastSalePrice5, lastSaleVolume5;

    /**
     * Holds the ten level rows; the toggle in initViews sets its LayoutParams height to 170 dp or
     * 40 dp.
     */
    private LinearLayout fiveAllLayout;

    RelativeLayout minuteToggleRow, sell5Row, sell4Row, sell3Row, sell2Row, buy5Row, buy4Row, buy3Row, buy2Row;

    /**
     * Makes setStockData send the network minute and five-level requests at most once per
     * instance, on the first quote whose indices 51 and 52 are both '2'.
     */
    public boolean initialRequestSent = false;

    ImageView minuteToggleIcon, buyIcon1, saleIcon1, buyIcon2, saleIcon2, buyIcon3, saleIcon3, buyIcon4, saleIcon4,
            buyIcon5, saleIcon5;
    TextView minuteToggleText;

    TextView tradePrice, upDown, upDownPercent;
    TextView topText1, topText2, topText3, topText4, topText5, topText6, topLabel7, topText7, topLabel8, topText8,
            topLabel9, topText9;

    RelativeLayout rightPanel;

    ListView rightList;
    /**
     * Set in onCreateView and cleared in onDestroy; setUserVisibleHint returns at once while it is
     * false, since the hint can arrive before any view exists.
     */
    public static boolean viewInflated;
    /**
     * Set as the last step of initViews, once both charts and their listeners exist;
     * setUserVisibleHint sends its leave message only while it is true.
     */
    public static boolean chartsReady;

    /**
     * Passed through newInstance instead of the argument bundle, so it is shared by all instances
     * and set to null by any instance's onDestroy.
     */
    private static MyScrollView scrollView;
    /**
     * Set true once a network minute response with result '0' or '7' has been handled; the shown
     * code never sets it back to false.
     */
    public static boolean dataLoaded;
    /**
     * Set true after a five-level response with result '0', or with result '3' when rightEnabled
     * is 0.
     */
    public static boolean fiveLoaded;
    /**
     * Start times are taken just before each request and elapsed times in the callbacks; the
     * elapsed values are shown in cb13Label and cb14Label when the matching cb_13 or cb_14
     * preference and the keytime resource are both '1'.
     */
    public static long minuteRequestStart, minuteElapsed;  //分时接口返回时长及时间
    public static long fiveRequestStart, fiveElapsed;
    public static long lastElapsed;
    /**
     * Gson target type List<IndexRightModel>, built in initViews; rightSocketHandler and both
     * five-level loaders pass it to gson.fromJson, so they depend on initViews having run.
     */
    private Type listType;
    /**
     * Set true whenever a five-level request ends, by error or by any parsed response, just before
     * the host's goOtherBottomNetListener is called.
     */
    public static boolean fiveDataReady;

    private DanmakuContext danmakuContext;
    /**
     * Returns an empty Danmakus, so the view starts with no items and everything shown is added
     * live by showDanmu.
     */
    private BaseDanmakuParser danmakuParser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };
    private RelativeLayout rootView, stockInterButton;
    private DanmakuView danmakuView;
    /**
     * Read from resources in onViewCreated before initViews runs, because initViews can send
     * requests straight away.
     */
    private String aesKey, aesIv, minuteUrl, fiveUrl;
    /**
     * Request JSON built for each request; it also serves as the LocalData lookup key, and a
     * successful response is cached under the same string. The cache is therefore kept per
     * security, member_id and app_version.
     */
    String minuteKey, fiveKey;
    private TextView buyPrice1, buyPrice2, buyPrice3, buyPrice4, buyPrice5, salePrice1, salePrice2, salePrice3, salePrice4, salePrice5;
    private ImageView danmuToggle, stockInterIcon;
    private TextView buyVolume1, buyVolume2, buyVolume3, buyVolume4, buyVolume5, saleVolume1, saleVolume2, saleVolume3,
            saleVolume4, saleVolume5;
    /**
     * rightModels is replaced by every gson parse. rightAdapter is created only when five-level
     * data with result '0' is loaded, and rightSocketHandler drops pushes while it is still null.
     */
    List<IndexRightModel> rightModels;
    IndexRightListAdapter rightAdapter;
    Vibrator vibrator;

    /**
     * Time of the last appended trade row, taken from quoteArray index 53 and compared as an
     * integer after removing colons, so '10:31' becomes 1031. It stays empty until the first
     * pushed trade row.
     */
    private String lastMinuteTime = "";
    /**
     * Fixed labels from buildTimeLabels, applied to both x axes at every draw.
     */
    SparseArray<String> timeLabels;
    /**
     * Set true by showPointDetail while a chart point is selected. While it is true,
     * minuteSocketHandler leaves the volume label alone so pushed data does not overwrite the
     * selected point. Clearing a selection restores the latest values only when it is true.
     */
    Boolean highlightActive = false;
    /**
     * refreshCount counts successful chart draws in this instance and is passed to drawMinuteChart
     * as load, which aligns chart offsets only on the second draw. selectedIndex keeps the last
     * selected x index.
     */
    int selectedIndex = 0, refreshCount = 0;
    private boolean autoRefresh = true;

    /**
     * List that carouselHandler is cycling through; it is replaced whenever a message carries a
     * new list.
     */
    List<String> carouselItems;

    /**
     * Filled from the data8 array of a danmaku response and handed to getDanmuListener.
     */
    List<String> data8Items = new ArrayList<>();

    List<Moment> moments = new ArrayList<>();

    /**
     * minuteArray holds the raw minute rows from 'data', patched or extended by pushed rows.
     * rightArray holds the trade rows from 'data2'. quoteArray is the latest pushed quote, which
     * quoteHandler and rightSocketHandler read when they run.
     */
    JSONArray minuteArray, rightArray, quoteArray;
    /**
     * Trade model that rightSocketHandler adds again when a pushed row's time is earlier than
     * lastMinuteTime.
     */
    IndexRightModel pendingModel;
    /**
     * Handles the danmaku response by decrypting it with the key and iv string resources. On
     * result '0' with a non-empty data8 array, it copies the items into data8Items and passes them
     * to getDanmuListener. Every other outcome writes DANMU_SHOWING false: an error, another
     * result, an empty array or an exception.
     */
    public class MyInitStringCallback extends StringCallback {
        /**
         * Instance whose lists, context and editor the callbacks use; it has to be set before a
         * response or error arrives.
         */
        IndexActivityVertical2 activity;

        @Override
        public void onError(Call call, Exception e, int id) {
            activity.editor.putBoolean("DANMU_SHOWING", false).commit();
        }

        @Override
        public void onResponse(String response, int id) {
            // moments is cleared on every response, before the response is checked.
            if (activity.moments.size() > 0) {
                Log.v("TAG", "203="+activity.moments.size());

                activity.moments.clear();
            }
            try {
                // The body is decrypted before JSON parsing; a failure here goes to the catch
                // below, which also writes DANMU_SHOWING false.
                String decrypted = AES.decrypt(activity.context.getResources().getString(R.string.key),
                        activity.context.getResources().getString(R.string.iv), response);
                System.out.println("2583="+decrypted);

                JSONObject jsonObject = new JSONObject(decrypted);
                String result = jsonObject.getString("result");
                if ("0".equals(result)) {
                    JSONArray jsonArray=jsonObject.getJSONArray("data8");
                    // An empty data8 leaves data8Items as it was and marks no danmaku as showing.
                    if(jsonArray.length()>0) {
                        activity.data8Items.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            activity.data8Items.add(jsonArray.get(i).toString());
                        }
                        Log.v("TAG", "data8="+activity.data8Items.size());
                        // getDanmuListener is static and null after onDestroy; the resulting
                        // NullPointerException lands in the catch below, which writes
                        // DANMU_SHOWING false.
                        getDanmuListener.onDanmuData(activity.data8Items);
                    }else{
                        activity.editor.putBoolean("DANMU_SHOWING", false).commit();

                    }
                } else {
                    activity.editor.putBoolean("DANMU_SHOWING", false).commit();

                }
            } catch (Exception e) {
                activity.editor.putBoolean("DANMU_SHOWING", false).commit();
                e.printStackTrace();
            }
        }
    }

    public abstract class ReInfoListener {

    }

    /**
     * Non-static inner abstract classes, so each instance made in initViews keeps a reference to
     * this fragment.
     */
    public abstract class GetDanmuListener {
        public abstract void onDanmuData(List<String> items);
    }

    /**
     * onMinuteRefresh is implemented in initViews to reload minute data, cache first.
     */
    public abstract class ReMinuteListener {
        public abstract void onMinuteRefresh();
    }

    /**
     * onFiveRefresh is implemented in initViews to request five-level data from the network
     * directly.
     */
    public abstract class ReFiveListener {
        public abstract void onFiveRefresh();
    }

    /**
     * Finds a source row with the same first element as target and overwrites that row in
     * minuteArray, returning true, but only when target's elements 5 and 6 are both non-'0'. It
     * returns false for a null target or source, an empty source, no match, a match with '0' at 5
     * or 6, or any exception. The match calls String.equals on the raw element, so a row whose
     * first element is stored as a number never matches.
     */
    private boolean replaceMatchingRow(JSONArray target, JSONArray source) {
        try {
            if (target == null || source == null || source.length() <= 0) {
                return false;
            }
            for (int i = 0; i < source.length(); i++) {
                // Each source element must be a JSONArray; any other type throws
                // ClassCastException, caught below as false.
                JSONArray indexedRow = (JSONArray) source.get(i);
                // Rows whose first element is '0' are removed from minuteArray during the scan.
                // Removal shifts later rows down, so i steps back to recheck the row now in slot
                // i. These removals stay even when the method then returns false.
                if ("0".equals(indexedRow.get(0))){
                    minuteArray.remove(i);
                    i--;
                    continue;
                }
                // Example: target ['0931', …, '120', '3.1'] and a source row at index 4 starting
                // '0931' give minuteArray.put(4, target) and true. If target's element 5 were '0',
                // the loop would run on and end with false.
                if (target.get(0).toString().equals(indexedRow.get(0)) && !"0".equals(target.get(5).toString())&& !"0".equals(target.get(6).toString())) {

                    minuteArray.put(i, target);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Finds the source row whose JSON text equals the text of target's first element; if found,
     * writes that element back at the same index of rightArray and returns true. Matching is by
     * serialized text, so two objects with equal values but a different key order do not match. A
     * null source, a non-object row or any other exception gives false.
     */
    private boolean updateRightRow(JSONArray target, JSONArray source) {
        try {
            for (int i = 0; i < source.length(); i++) {
                JSONObject indexedRow = (JSONObject) source.get(i);
                if (target.get(0).toString().equals(indexedRow.toString())) {
                    rightArray.put(i, target.get(0));
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes one level's price and volume and colors the price by orderType: '0' red, '1' green,
     * '2' grey, and '--' the mx_bg color. Any other orderType keeps the current color. Nothing
     * happens while priceView is null, as it is before initViews has found the views; a non-null
     * priceView is taken to mean volumeView exists too.
     */
    private void bindQuoteRow(String priceText, String orderType, TextView priceView, String volumeText,
                              TextView volumeView, ImageView indicatorView, int indicatorType, String previousPrice, String previousVolume) {
        if (priceView != null) {
            priceView.setText(priceText);
            volumeView.setText(volumeText);
            // A volume containing 万 is shrunk to 9.5sp; no branch sets the size back, so the
            // smaller size stays for later values.
            if (volumeText.contains("万")) {
                volumeView.setTextSize(9.5F);
            }
            // '--' marks an empty level, and both texts then take the mx_bg color.
            if ("--".equals(volumeText)) {
                volumeView.setTextColor(ContextCompat.getColor(context, R.color.mx_bg));
            } else {
                volumeView.setTextColor(ContextCompat.getColor(context, R.color.detail_sale_buy_color));
            }
            if ("--".equals(priceText)) {
                priceView.setTextColor(ContextCompat.getColor(context, R.color.mx_bg));
            } else if ("0".equals(orderType)) {
                priceView.setTextColor(Color.parseColor("#ea4444"));
            } else if ("1".equals(orderType)) {
                priceView.setTextColor(Color.parseColor("#2eba80"));
            } else if ("2".equals(orderType)) {
                priceView.setTextColor(Color.parseColor("#99a3b1"));
            }
        }
    }

    /**
     * Same display rules as bindQuoteRow but with no null check, so it needs the views from
     * initViews; a missing view throws a NullPointerException that applyFiveLevelData's
     * JSONException catch does not handle.
     */
    private void bindLevelText(String priceText, String orderType, TextView priceView, String volumeText, TextView volumeView) {
        priceView.setText(priceText);
        volumeView.setText(volumeText);
        if (volumeText.contains("万")) {
            volumeView.setTextSize(9.5F);
        }
        if ("--".equals(volumeText)) {
            volumeView.setTextColor(ContextCompat.getColor(context, R.color.mx_bg));
        } else {
            volumeView.setTextColor(ContextCompat.getColor(context, R.color.detail_sale_buy_color));
        }
        if ("--".equals(priceText)) {
            priceView.setTextColor(ContextCompat.getColor(context, R.color.mx_bg));
        } else if ("0".equals(orderType)) {
            priceView.setTextColor(Color.parseColor("#ea4444"));
        } else if ("1".equals(orderType)) {
            priceView.setTextColor(Color.parseColor("#2eba80"));
        } else if ("2".equals(orderType)) {
            priceView.setTextColor(Color.parseColor("#99a3b1"));
        }
    }


    /**
     * Fans out one pushed quote. It stores the header values, then, depending on quoteArray
     * indices 51 and 52, builds a minute row, sends the first network requests, or builds a trade
     * row, and it queues quoteHandler for the five-level panel. All view work happens later in the
     * handlers, which read the quoteArray field when they run. tColor and changeAmount must be
     * non-null, as they are used before the try.
     */
    public void setStockData(String secId, int kType, String current, String changeAmount, String changePercent,
                             String stockName, String tColor, String nowDTime, JSONArray quoteArray, String stockType) {
        securityId = secId;
        this.kType = kType;
        newValue = current;
        preValue = changeAmount;
        preValue2 = changePercent;
        securityName = stockName;
        this.nowDTime = nowDTime;
        this.tColor = tColor;
        this.quoteArray = quoteArray;
        // Adds the sign for display: tColor '1' and changeAmount '0.12' give preValue '-0.12', and
        // preValue2 gets '-' too. A value that already contains '-' is left as it is, and any
        // other tColor adds nothing.
        if (tColor.equals("0")) {
            if (!changeAmount.contains("-")) {
                preValue = "+" + changeAmount;
                preValue2 = "+" + changePercent;
            }
        } else if (tColor.equals("1")) {
            if (!changeAmount.contains("-")) {
                preValue = "-" + changeAmount;
                preValue2 = "-" + changePercent;
            }
        }

        try {
            if (quoteArray != null) {
                System.out.println("json51=" + quoteArray.optString(51) + "json3=" + quoteArray.optString(3)+"|json49="+quoteArray.optString(49));
                // A minute row is built only when index 51 is '0' and indices 3 and 49 are both
                // non-'0'.
                if (quoteArray.optString(51).equals("0") && !quoteArray.optString(3).equals("0") && !quoteArray.optString(49).equals("0")) {
                    // get throws JSONException for a missing index 7, 13, 14 or 4; that jumps to
                    // the catch and also skips the quoteHandler and trade-row steps below.
                    String time = quoteArray.get(7).toString();
                    double field8 = quoteArray.optDouble(8);
                    double field3 = quoteArray.optDouble(3);
                    double field9 = quoteArray.optDouble(9);
                    double field10 = quoteArray.optDouble(10);
                    int field11 = quoteArray.optInt(11);
                    int field12 = quoteArray.optInt(12);
                    String field13 = quoteArray.get(13).toString();
                    String field14 = quoteArray.get(14).toString();
                    int field15 = quoteArray.optInt(15);

                    double field5 = quoteArray.optDouble(5);
                    double field16 = quoteArray.optDouble(16);
                    String code = quoteArray.get(4).toString();
                    System.out.println("str11=" + quoteArray.optInt(11) + "|str137=" + quoteArray.optInt(137));
                    // Multiplying by 100L makes the product a long before the division, so a large
                    // index 11 cannot overflow int. The result is truncated: 3500 over 10000 gives
                    // 35, shown as "35%". If index 137 is 0 or absent, optInt returns 0 and the
                    // ratio is shown as "0%".
                    String percent = (quoteArray.optInt(137) == 0 ? 0 : (int) (quoteArray.optInt(11) * 100L / quoteArray.optInt(137))) + "%";
                    System.out.println("str14==" + percent);
                    // Builds a 15-element row: index 3 appears twice (positions 2 and 11),
                    // positions 5, 7 and 9 are unquoted, and the percent is last.
                    // minuteSocketHandler keeps the row only if positions 5 and 6, from indices 11
                    // and 12, are not '0'. Position 7 is index 13 as raw text, so it must itself
                    // be a JSON literal or the handler's parse fails. The doubles go through
                    // Double.toString, so values of 10,000,000 or more appear in E notation, such
                    // as '1.0E7'.
                    String result = "[\"" + time + "\",\"" + field8 + "\",\"" + field3 + "\",\"" + field9 + "\",\"" + field10 + "\"," + field11 + ",\"" + field12 + "\"," + field13 + ",\"" + field14 + "\"," + field15 + ",\"" + field5 + "\",\"" + field3 + "\",\"" + field16 + "\",\"" + code + "\",\"" + percent + "\"]";
                    System.out.println("result==" + result);

                    Bundle data = new Bundle();
                    data.putString("info", result);

                    Message minuteMessage = new Message();
                    minuteMessage.setData(data);
                    // The message is only queued; merging and redrawing happen in
                    // minuteSocketHandler.
                    minuteSocketHandler.sendMessage(minuteMessage);
                } else if ("2".equals(quoteArray.optString(51)) && "2".equals(quoteArray.optString(52))) {
                    System.out.println("json51=" + quoteArray.optString(51) + "|json52=" + quoteArray.optString(52));
                    if (!initialRequestSent) {
                        requestMinuteData(networkStatus);
                        requestFiveLevel(networkStatus);
                        initialRequestSent = true;
                    }
                }
                System.out.println("json1=" + quoteArray);
                Message quoteMessage = new Message();
                // Queued for every quote that gets this far, whatever the branches above did.
                // quoteHandler reads the quoteArray field when it runs, so a newer setStockData
                // call before then changes what it shows.
                quoteHandler.sendMessage(quoteMessage);
                // A trade row is built when index 52 is '0' and indices 3 and 49 are both non-'0'.
                // It is a one-element array holding an object with time and HQ* fields, which gson
                // maps onto IndexRightModel.
                if (quoteArray.optString(52).equals("0")&&!(quoteArray.optString(3).equals("0"))&&!(quoteArray.optString(49).equals("0"))) {
                    String result1 = "[{\"time\":\"" + quoteArray.optString(47) + "\"" + ",\"HQCJSL\":\"" + quoteArray.optString(49) + "\"" + ",\"HQCJSLZT\":\"" + quoteArray.optString(50) + "\"" + ",\"HQZJCJZT\":\"" + quoteArray.optString(48) + "\"" + ",\"HQZJCJ\":\"" + quoteArray.optString(3) + "\"" + "}]";
                    Bundle ebundle = new Bundle();
                    ebundle.putString("info", result1 + "");
                    Message emessageRight = new Message();
                    emessageRight.setData(ebundle);
                    rightSocketHandler.sendMessage(emessageRight);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Assigned after the try, so it is updated even when handling the quote failed.
        this.stockType = stockType;
    }

    /**
     * Refreshes all ten levels from quoteArray in two passes. Bids use indices 17–31, three per
     * level (price, volume, order type). Asks use 32–46, with the first ask triple shown in
     * salePrice5 and the last in salePrice1. The first pass colors the rows through bindQuoteRow.
     * The second compares each level with its last values, queues a highlightHandler message for
     * each change, then stores the new values.
     */
    public Handler quoteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: bid level 1 uses index 17 as price, 18 as volume and 19 as order type.
            bindQuoteRow(quoteArray.optString(17), quoteArray.optString(19), buyPrice1,
                    quoteArray.optString(18), buyVolume1, buyIcon1, 1, lastBuyPrice1, lastBuyVolume1);
            bindQuoteRow(quoteArray.optString(20), quoteArray.optString(22), buyPrice2,
                    quoteArray.optString(21), buyVolume2, buyIcon2, 2, lastBuyPrice2, lastBuyVolume2);
            bindQuoteRow(quoteArray.optString(23), quoteArray.optString(25), buyPrice3,
                    quoteArray.optString(24), buyVolume3, buyIcon3, 3, lastBuyPrice3, lastBuyVolume3);
            bindQuoteRow(quoteArray.optString(26), quoteArray.optString(28), buyPrice4,
                    quoteArray.optString(27), buyVolume4, buyIcon4, 4, lastBuyPrice4, lastBuyVolume4);
            bindQuoteRow(quoteArray.optString(29), quoteArray.optString(31), buyPrice5,
                    quoteArray.optString(30), buyVolume5, buyIcon5, 5, lastBuyPrice5, lastBuyVolume5);
            bindQuoteRow(quoteArray.optString(32), quoteArray.optString(34), salePrice5,
                    quoteArray.optString(33), saleVolume5, saleIcon1, 11, lastSalePrice1, lastSaleVolume1);
            bindQuoteRow(quoteArray.optString(35), quoteArray.optString(37), salePrice4,
                    quoteArray.optString(36), saleVolume4, saleIcon2, 21, lastSalePrice2, lastSaleVolume2);
            bindQuoteRow(quoteArray.optString(38), quoteArray.optString(40), salePrice3,
                    quoteArray.optString(39), saleVolume3, saleIcon3, 31, lastSalePrice3, lastSaleVolume3);
            bindQuoteRow(quoteArray.optString(41), quoteArray.optString(43), salePrice2,
                    quoteArray.optString(42), saleVolume2, saleIcon4, 41, lastSalePrice4, lastSaleVolume4);
            bindQuoteRow(quoteArray.optString(44), quoteArray.optString(46), salePrice1,
                    quoteArray.optString(45), saleVolume1, saleIcon5, 51, lastSalePrice5, lastSaleVolume5);
            // Skipped while the views are not found. Each comparison runs before its last* fields
            // are updated, so a message means a change since the previous quote; with last values
            // still null, every level flashes.
            if (buyPrice1 != null) {
                Message x = Message.obtain();
                buyPrice1.setText(quoteArray.optString(17));
                buyVolume1.setText(quoteArray.optString(18));
                // A level flashes when its price or its volume text differs; what 1–5 select the
                // bid icons.
                if (!((quoteArray.optString(17).equals(lastBuyPrice1))) || !(quoteArray.optString(18).equals(lastBuyVolume1))) {
                    x.what = 1;
                    highlightHandler.sendMessage(x);
                }
                lastBuyPrice1 = quoteArray.optString(17);
                lastBuyVolume1 = quoteArray.optString(18);

                Message x2 = Message.obtain();
                buyPrice2.setText(quoteArray.optString(20));
                buyVolume2.setText(quoteArray.optString(21));
                if (!((quoteArray.optString(20).equals(lastBuyPrice2))) || !(quoteArray.optString(21).equals(lastBuyVolume2))) {
                    x2.what = 2;
                    highlightHandler.sendMessage(x2);
                }
                lastBuyPrice2 = quoteArray.optString(20);
                lastBuyVolume2 = quoteArray.optString(21);

                Message x3 = Message.obtain();
                buyPrice3.setText(quoteArray.optString(23));
                buyVolume3.setText(quoteArray.optString(24));
                if (!((quoteArray.optString(23).equals(lastBuyPrice3))) || !(quoteArray.optString(24).equals(lastBuyVolume3))) {
                    x3.what = 3;
                    highlightHandler.sendMessage(x3);
                }
                lastBuyPrice3 = quoteArray.optString(23);
                lastBuyVolume3 = quoteArray.optString(24);

                Message x4 = Message.obtain();
                buyPrice4.setText(quoteArray.optString(26));
                buyVolume4.setText(quoteArray.optString(27));
                if (!((quoteArray.optString(26).equals(lastBuyPrice4))) || !(quoteArray.optString(27).equals(lastBuyVolume4))) {
                    x4.what = 4;
                    highlightHandler.sendMessage(x4);
                }
                lastBuyPrice4 = quoteArray.optString(26);
                lastBuyVolume4 = quoteArray.optString(27);

                Message x5 = Message.obtain();
                buyPrice5.setText(quoteArray.optString(29));
                buyVolume5.setText(quoteArray.optString(30));
                if (!((quoteArray.optString(29).equals(lastBuyPrice5))) || !(quoteArray.optString(30).equals(lastBuyVolume5))) {
                    x5.what = 5;
                    highlightHandler.sendMessage(x5);
                }
                lastBuyPrice5 = quoteArray.optString(29);
                lastBuyVolume5 = quoteArray.optString(30);

                Message x6 = Message.obtain();
                salePrice5.setText(quoteArray.optString(32));
                saleVolume5.setText(quoteArray.optString(33));
                // Ask messages use what 11, 21, 31, 41 and 51. The first ask triple (indices
                // 32–34) is paired with saleIcon1 and lastSalePrice1, although its text goes to
                // salePrice5.
                if (!((quoteArray.optString(32).equals(lastSalePrice1))) || !(quoteArray.optString(33).equals(lastSaleVolume1))) {
                    x6.what = 11;
                    highlightHandler.sendMessage(x6);
                }
                lastSalePrice1 = quoteArray.optString(32);
                lastSaleVolume1 = quoteArray.optString(33);

                Message x7 = Message.obtain();
                salePrice4.setText(quoteArray.optString(35));
                saleVolume4.setText(quoteArray.optString(36));
                if (!((quoteArray.optString(35).equals(lastSalePrice2))) || !(quoteArray.optString(36).equals(lastSaleVolume2))) {
                    x7.what = 21;
                    highlightHandler.sendMessage(x7);
                }
                lastSalePrice2 = quoteArray.optString(35);
                lastSaleVolume2 = quoteArray.optString(36);

                Message x8 = Message.obtain();
                salePrice3.setText(quoteArray.optString(38));
                saleVolume3.setText(quoteArray.optString(39));
                if (!((quoteArray.optString(38).equals(lastSalePrice3))) || !(quoteArray.optString(39).equals(lastSaleVolume3))) {
                    x8.what = 31;
                    highlightHandler.sendMessage(x8);
                }
                lastSalePrice3 = quoteArray.optString(38);
                lastSaleVolume3 = quoteArray.optString(39);

                Message x9 = Message.obtain();
                salePrice2.setText(quoteArray.optString(41));
                saleVolume2.setText(quoteArray.optString(42));
                if (!((quoteArray.optString(41).equals(lastSalePrice4))) || !(quoteArray.optString(42).equals(lastSaleVolume4))) {
                    x9.what = 41;
                    highlightHandler.sendMessage(x9);
                }
                lastSalePrice4 = quoteArray.optString(41);
                lastSaleVolume4 = quoteArray.optString(42);

                Message x10 = Message.obtain();
                salePrice1.setText(quoteArray.optString(44));
                saleVolume1.setText(quoteArray.optString(45));
                if (!((quoteArray.optString(44).equals(lastSalePrice5))) || !(quoteArray.optString(45).equals(lastSaleVolume5))) {
                    x10.what = 51;
                    highlightHandler.sendMessage(x10);
                }
                lastSalePrice5 = quoteArray.optString(44);
                lastSaleVolume5 = quoteArray.optString(45);
            }
        }
    };
    /**
     * Merges one pushed minute row and redraws. The row replaces an existing row with the same
     * time when possible, and otherwise is appended if its elements 5 and 6 are non-'0'. The whole
     * minuteArray is then parsed again into a new DataParse. An empty info string is ignored.
     */
    Handler minuteSocketHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String info = msg.getData().getString("info");
            System.out.println("indexVertical_socket==:" + info);
            if (!"".equals(info)) {
                try {
                    JSONArray jsonArray = new JSONArray(info);
                    // If minuteArray is still null, replaceMatchingRow returns false and put
                    // throws; the catch absorbs that and the reparse below still runs.
                    if(!replaceMatchingRow(jsonArray, minuteArray)) {
                        // An unmatched row is appended only with elements 5 and 6 both non-'0', so
                        // rows with a zero there never enter minuteArray from a push.
                        if(!("0".equals(jsonArray.get(5).toString()))&&!("0".equals(jsonArray.get(6).toString()))){
                            minuteArray.put(jsonArray);
                        }
                    }
                    System.out.println("jsonArray1.length()=" + minuteArray.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A new DataParse replaces the field even when the fragment is no longer added; it
                // then stays unparsed and nothing is drawn.
                dataParse = new DataParse();
                try {
                    if (isAdded()) {
                        dataParse.myparseMinutes(minuteArray, rightEnabled);
                        if (dataParse.getDatas().size() > 0) {
                            // refreshCount goes up once per successful draw; the value 2 makes
                            // drawMinuteChart align the chart offsets.
                            refreshCount++;
                            drawMinuteChart(dataParse, refreshCount);
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    // While a point is selected, the label keeps that point's volume; otherwise it
                    // shows the newest point's color, cjnum and total.
                    if (!highlightActive) {
                        if (dataParse.getDatas().size() > 0) {
                            showVolumeInfo(dataParse.getDatas().get(dataParse.getDatas().size() - 1).color, dataParse.getDatas().get(dataParse.getDatas().size() - 1).cjnum, dataParse.getDatas().get(dataParse.getDatas().size() - 1).total, rightEnabled);


                        }
                        System.out.println("highlight=GONE");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Adds a pushed trade row to the list, but does nothing until five-level data has created
     * rightAdapter. A row whose text matches a stored row is only written back. The first new push
     * just records its time and model without adding anything. Later pushes with a different index
     * 53 are appended to rightArray and to the list. The list is then refreshed and scrolled to
     * its end.
     */
    public Handler rightSocketHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                Bundle eData = msg.getData();
                String jsonListRight = eData.getString("info");
                jsonListRight = jsonListRight.toString();
                System.out.println("socketjsonArrayRight=" + jsonListRight);
                // rightModels is replaced by the one-element list from this push, and only its
                // first model is used.
                rightModels = gson.fromJson(jsonListRight, listType);
                JSONArray itemjson = new JSONArray(jsonListRight.toString());
                if (rightAdapter != null && rightModels != null && rightModels.size() > 0) {
                    IndexRightModel model = rightModels.get(0);
                    if (rightArray != null) {
                        if (!updateRightRow(itemjson, rightArray)) {
                            // On the first push, lastMinuteTime is set equal to index 53, so the
                            // check below fails and nothing is added.
                            if (lastMinuteTime.equals("")) {
                                lastMinuteTime = quoteArray.optString(53);
                                pendingModel=model;
                            }
                            if (!(quoteArray.optString(53).equals(lastMinuteTime))) {
                                rightArray.put(itemjson.get(0));
                                // Example: with lastMinuteTime '10:31', a push at '10:32' compares
                                // 1032 > 1031, adds the new model and stores '10:32'. A push at
                                // '10:30' adds pendingModel and keeps '10:31'. A time that is not
                                // all digits after removing colons throws NumberFormatException,
                                // caught below after the row was already put into rightArray.
                                if (Integer.parseInt(quoteArray.optString(53).replace(":", "")) > Integer.parseInt(lastMinuteTime.replace(":", ""))) {
                                    rightAdapter.addModel(model);
                                    lastMinuteTime = quoteArray.optString(53);
                                    pendingModel=model;
                                } else {
                                    rightAdapter.addModel(pendingModel);
                                }
                            }
                        }
                        rightAdapter.notifyDataSetChanged();
                        // Scrolls to the last row after every push, including pushes that only
                        // rewrote a stored row.
                        rightList.setSelection(rightAdapter.models.size() - 1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Puts the values onCreate reads into the argument bundle. scrollView cannot go in a bundle,
     * so it is stored in the static field and shared with every other instance.
     */
    public static Fragment newInstance(String securityId, int kType, String newValue, String preValue,
                                       String preValue2, String securityName, MyScrollView scrollView, String tColor, String nowDTime, String stockType) {
        Fragment fragment = new IndexActivityVertical2();
        Bundle args = new Bundle();
        args.putString("SecurityID", securityId);
        args.putInt("kType", kType);
        args.putString("newValue", newValue);
        args.putString("preValue", preValue);
        args.putString("preValue2", preValue2);
        args.putString("SecurityName", securityName);
        args.putString("tColor", tColor);
        args.putString("nowDTime", nowDTime);
        args.putString("StockType", stockType);
        IndexActivityVertical2.scrollView = scrollView;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Applies fixed chart styling: no zoom, no legends or descriptions, and border and grid colors
     * from resources. The line chart hides its x labels while the bar chart draws them at the
     * bottom, so the time labels appear once, under the stacked pair. It must run after initViews
     * has found both charts; drawMinuteChart later sets ranges on the axes stored here.
     */
    private void initCharts() {
        lineChart.setScaleEnabled(false);
        lineChart.setDrawBorders(true);
        lineChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        lineChart.setDescription("");
        lineChart.setDragEnabled(true);
        // A drag does not move the highlight, so the selected point only changes by tapping or
        // long-pressing.
        lineChart.setHighlightPerDragEnabled(false);
        lineChart.getLegend().setEnabled(false);

        barChart.setScaleEnabled(false);
        barChart.setDrawBorders(true);
        barChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        barChart.setDescription("");
        barChart.getLegend().setEnabled(false);

        lineXAxis = lineChart.getXAxis();
        lineXAxis.setDrawLabels(false);

        lineLeftAxis = lineChart.getAxisLeft();
        // Exactly two labels are forced, so each line-chart y axis shows only its minimum and
        // maximum.
        lineLeftAxis.setLabelCount(2, true);
        lineLeftAxis.setDrawLabels(true);
        lineLeftAxis.setDrawGridLines(false);
        lineLeftAxis.setDrawAxisLine(true);
        lineLeftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        lineRightAxis = lineChart.getAxisRight();
        lineRightAxis.setLabelCount(2, true);
        lineRightAxis.setDrawLabels(true);
        lineRightAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, YAxis yAxis) {
                // A '%' pattern in DecimalFormat multiplies by 100, so an axis value of 0.0123 is
                // shown as '1.23%'.
                DecimalFormat mFormat = new DecimalFormat("#0.00%");
                return mFormat.format(v);
            }
        });
        // Not forced to start at zero, so the range that drawMinuteChart sets from getPercentMin
        // and getPercentMax is used as given.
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
        // The bar chart's bottom x axis carries the time labels and vertical grid lines for the
        // pair.
        barXAxis.setDrawLabels(true);
        barXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        barXAxis.setDrawGridLines(true);
        barXAxis.setDrawAxisLine(false);
        barXAxis.setTextColor(ContextCompat.getColor(context, R.color.minute_zhoutv));
        barXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        barXAxis.setGridLineWidth(0.5f);
        barRightAxis = barChart.getAxisRight();
        // The volume axis starts at 0 with one forced label; drawMinuteChart later sets its
        // maximum and unit formatter.
        barRightAxis.setAxisMinValue(0);
        barRightAxis.setLabelCount(1, true);
        barRightAxis.setDrawGridLines(false);
        barRightAxis.setDrawAxisLine(true);
        barRightAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        barRightAxis.setTextColor(ContextCompat.getColor(context, R.color.index_text));
        barRightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        //设置y轴
        barLeftAxis = barChart.getAxisLeft();
        barLeftAxis.setDrawLabels(false);
        barLeftAxis.setDrawGridLines(false);//设置y轴上不显示网格线
        barLeftAxis.setDrawAxisLine(true);//显示y轴

        lineLeftAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, YAxis yAxis) {
                // Prices on the left axis show two decimals, e.g. 10.5 as '10.50'.
                DecimalFormat mFormat = new DecimalFormat("#0.00");
                return mFormat.format(v);
            }
        });
    }


    /**
     * Finds the views in rootView and the host's header views, and restores the five-level panel
     * state. It also sets up the charts, starts the first data loads, and installs the selection,
     * gesture, danmaku and refresh listeners. It must run once per inflated view, after
     * onViewCreated has read the request URLs and AES key; many handlers dereference the fields it
     * fills.
     */
    private void initViews() {
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        buyPrice1 = rootView.findViewById(R.id.buy_a_2);
        buyPrice2 = rootView.findViewById(R.id.buy_b_2);
        buyPrice3 = rootView.findViewById(R.id.buy_c_2);
        buyPrice4 = rootView.findViewById(R.id.buy_d_2);
        buyPrice5 = rootView.findViewById(R.id.buy_e_2);
        salePrice5 = rootView.findViewById(R.id.sale_e_2);
        salePrice4 = rootView.findViewById(R.id.sale_d_2);
        salePrice3 = rootView.findViewById(R.id.sale_c_2);
        salePrice2 = rootView.findViewById(R.id.sale_b_2);
        salePrice1 = rootView.findViewById(R.id.sale_a_2);
        buyVolume1 = rootView.findViewById(R.id.buy_a_3);
        buyVolume2 = rootView.findViewById(R.id.buy_b_3);
        buyVolume3 = rootView.findViewById(R.id.buy_c_3);
        buyVolume4 = rootView.findViewById(R.id.buy_d_3);
        buyVolume5 = rootView.findViewById(R.id.buy_e_3);
        saleVolume5 = rootView.findViewById(R.id.sale_e_3);
        saleVolume4 = rootView.findViewById(R.id.sale_d_3);
        saleVolume3 = rootView.findViewById(R.id.sale_c_3);
        saleVolume2 = rootView.findViewById(R.id.sale_b_3);
        saleVolume1 = rootView.findViewById(R.id.sale_a_3);

        buyIcon1 = rootView.findViewById(R.id.iv_a_1);
        saleIcon1 = rootView.findViewById(R.id.iv_b_1);
        buyIcon2 = rootView.findViewById(R.id.iv_a_2);
        saleIcon2 = rootView.findViewById(R.id.iv_b_2);
        buyIcon3 = rootView.findViewById(R.id.iv_a_3);
        saleIcon3 = rootView.findViewById(R.id.iv_b_3);
        buyIcon4 = rootView.findViewById(R.id.iv_a_4);
        saleIcon4 = rootView.findViewById(R.id.iv_b_4);
        buyIcon5 = rootView.findViewById(R.id.iv_a_5);
        saleIcon5 = rootView.findViewById(R.id.iv_b_5);

        fiveAllLayout = rootView.findViewById(R.id.five_all);
        minuteToggleIcon = rootView.findViewById(R.id.iv_fenshichengjiao);
        minuteToggleText = rootView.findViewById(R.id.tv_fenshichengjiao);

        sell5Row = rootView.findViewById(R.id.five_all_sell5);
        sell4Row = rootView.findViewById(R.id.five_all_sell4);
        sell3Row = rootView.findViewById(R.id.five_all_sell3);
        sell2Row = rootView.findViewById(R.id.five_all_sell2);
        buy5Row = rootView.findViewById(R.id.five_all_buy5);
        buy4Row = rootView.findViewById(R.id.five_all_buy4);
        buy3Row = rootView.findViewById(R.id.five_all_buy3);
        buy2Row = rootView.findViewById(R.id.five_all_buy2);


        // The listeners below change this LayoutParams object's height in place and rely on the
        // row visibility changes after it to request a new layout; setLayoutParams here only
        // re-applies the same object.
        final ViewGroup.LayoutParams layoutParams = fiveAllLayout.getLayoutParams();
        fiveAllLayout.setLayoutParams(layoutParams);
        listType = new TypeToken<List<IndexRightModel>>() {
        }.getType();
        rightModels = new ArrayList<>();
        // Switches the panel between 170 dp with all rows and 40 dp with only the first bid and
        // ask rows, and stores the choice under 'five_state'. Expanding also reloads five-level
        // data through requestFiveLevel(""), which reads the cache first. minuteToggleRow and taps
        // on rightList run the same code, so any change here must be repeated in both.
        fiveAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fiveHeight == 170) {
                    fiveHeight = 40;
                    editor.putInt("five_state", 40).commit();
                    layoutParams.height = Util.dp2px(context, 40);
                    sell5Row.setVisibility(View.GONE);
                    sell4Row.setVisibility(View.GONE);
                    sell3Row.setVisibility(View.GONE);
                    sell2Row.setVisibility(View.GONE);
                    buy5Row.setVisibility(View.GONE);
                    buy4Row.setVisibility(View.GONE);
                    buy3Row.setVisibility(View.GONE);
                    buy2Row.setVisibility(View.GONE);
                    minuteToggleIcon.setBackgroundResource(R.mipmap.ico_details_fenshi_unfold);

                } else {
                    requestFiveLevel("");
                    fiveHeight = 170;
                    editor.putInt("five_state", 170).commit();
                    layoutParams.height = Util.dp2px(context, 170);
                    sell5Row.setVisibility(View.VISIBLE);
                    sell4Row.setVisibility(View.VISIBLE);
                    sell3Row.setVisibility(View.VISIBLE);
                    sell2Row.setVisibility(View.VISIBLE);
                    buy5Row.setVisibility(View.VISIBLE);
                    buy4Row.setVisibility(View.VISIBLE);
                    buy3Row.setVisibility(View.VISIBLE);
                    buy2Row.setVisibility(View.VISIBLE);
                    minuteToggleIcon.setBackgroundResource(R.mipmap.ico_details_fenshi_back);
                }
            }
        });
        minuteToggleRow = rootView.findViewById(R.id.ll_fenshichengjiao);
        // Same toggle as the panel click above.
        minuteToggleRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fiveHeight == 170) {
                    fiveHeight = 40;
                    editor.putInt("five_state", 40).commit();
                    layoutParams.height = Util.dp2px(context, 40);
                    sell5Row.setVisibility(View.GONE);
                    sell4Row.setVisibility(View.GONE);
                    sell3Row.setVisibility(View.GONE);
                    sell2Row.setVisibility(View.GONE);
                    buy5Row.setVisibility(View.GONE);
                    buy4Row.setVisibility(View.GONE);
                    buy3Row.setVisibility(View.GONE);
                    buy2Row.setVisibility(View.GONE);
                    minuteToggleIcon.setBackgroundResource(R.mipmap.ico_details_fenshi_unfold);

                } else {
                    requestFiveLevel("");
                    fiveHeight = 170;
                    editor.putInt("five_state", 170).commit();
                    layoutParams.height = Util.dp2px(context, 170);
                    sell5Row.setVisibility(View.VISIBLE);
                    sell4Row.setVisibility(View.VISIBLE);
                    sell3Row.setVisibility(View.VISIBLE);
                    sell2Row.setVisibility(View.VISIBLE);
                    buy5Row.setVisibility(View.VISIBLE);
                    buy4Row.setVisibility(View.VISIBLE);
                    buy3Row.setVisibility(View.VISIBLE);
                    buy2Row.setVisibility(View.VISIBLE);
                    minuteToggleIcon.setBackgroundResource(R.mipmap.ico_details_fenshi_back);
                }
            }
        });
        rightList = rootView.findViewById(R.id.lv_right);
        // Tapping any trade row runs the same panel toggle, whatever the position.
        rightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressLint("ResourceAsColor")
            public void onItemClick(AdapterView<?> parent, View view, final int position,
                                    long id) {
                if (fiveHeight == 170) {
                    fiveHeight = 40;
                    editor.putInt("five_state", 40).commit();
                    layoutParams.height = Util.dp2px(context, 40);
                    sell5Row.setVisibility(View.GONE);
                    sell4Row.setVisibility(View.GONE);
                    sell3Row.setVisibility(View.GONE);
                    sell2Row.setVisibility(View.GONE);
                    buy5Row.setVisibility(View.GONE);
                    buy4Row.setVisibility(View.GONE);
                    buy3Row.setVisibility(View.GONE);
                    buy2Row.setVisibility(View.GONE);
                    minuteToggleIcon.setBackgroundResource(R.mipmap.ico_details_fenshi_unfold);

                } else {
                    requestFiveLevel("");
                    fiveHeight = 170;
                    editor.putInt("five_state", 170).commit();
                    layoutParams.height = Util.dp2px(context, 170);
                    sell5Row.setVisibility(View.VISIBLE);
                    sell4Row.setVisibility(View.VISIBLE);
                    sell3Row.setVisibility(View.VISIBLE);
                    sell2Row.setVisibility(View.VISIBLE);
                    buy5Row.setVisibility(View.VISIBLE);
                    buy4Row.setVisibility(View.VISIBLE);
                    buy3Row.setVisibility(View.VISIBLE);
                    buy2Row.setVisibility(View.VISIBLE);
                    minuteToggleIcon.setBackgroundResource(R.mipmap.ico_details_fenshi_back);
                }
            }
        });
        rightPanel = rootView.findViewById(R.id.ll_right);
        cb13Label = rootView.findViewById(R.id.tv_cb_13);
        cb14Label = rootView.findViewById(R.id.tv_cb_14);
        cb15Label = rootView.findViewById(R.id.tv_cb_15);
        // These four IDs get no right panel and rightEnabled 0. The same test appears in
        // loadMinuteLocal, MyStringCallback and drawMinuteChart and must stay in step with this
        // one.
        if (securityId.equals("999999") || securityId.equals("000000")||securityId.equals("399005")||securityId.equals("399006")) {
            rightEnabled = 0;
            rightPanel.setVisibility(View.GONE);
        } else {
            rightEnabled = 1;
            rightPanel.setVisibility(View.VISIBLE);
        }
        lineChart = rootView.findViewById(R.id.line_chart);
        barChart = rootView.findViewById(R.id.bar_chart);
        volumeLabel = rootView.findViewById(R.id.tv_bc_ylt);
        // Header views are looked up in the host activity's layout, not in rootView; they stay
        // null if the host lacks them, and showPointDetail writes to them.
        tradePrice = getActivity().findViewById(R.id.tv_tradeprice);
        upDown = getActivity().findViewById(R.id.tv_updown);
        upDownPercent = getActivity().findViewById(R.id.tv_updownper);
        topText1 = getActivity().findViewById(R.id.tv_top1_txt);

        topText2 = getActivity().findViewById(R.id.tv_top2_txt);
        topText3 = getActivity().findViewById(R.id.tv_top3_txt);
        topText4 = getActivity().findViewById(R.id.tv_top4_txt);
        topText5 = getActivity().findViewById(R.id.tv_top5_txt);
        topText6 = getActivity().findViewById(R.id.tv_top6_txt);
        topLabel7 = getActivity().findViewById(R.id.tv_top7);
        topText7 = getActivity().findViewById(R.id.tv_top7_txt);
        topLabel8 = getActivity().findViewById(R.id.tv_top8);
        topText8 = getActivity().findViewById(R.id.tv_top8_txt);
        topLabel9 = getActivity().findViewById(R.id.tv_top9);
        topText9 = getActivity().findViewById(R.id.tv_top9_txt);
        // Restores the saved panel height, default 170; only the expanded state loads five-level
        // data here, through the cache-first path.
        fiveHeight = preferences.getInt("five_state", 170);
        if (fiveHeight == 170) {
            requestFiveLevel("");
            layoutParams.height = Util.dp2px(context, 170);
            sell5Row.setVisibility(View.VISIBLE);
            sell4Row.setVisibility(View.VISIBLE);
            sell3Row.setVisibility(View.VISIBLE);
            sell2Row.setVisibility(View.VISIBLE);
            buy5Row.setVisibility(View.VISIBLE);
            buy4Row.setVisibility(View.VISIBLE);
            buy3Row.setVisibility(View.VISIBLE);
            buy2Row.setVisibility(View.VISIBLE);
            minuteToggleIcon.setBackgroundResource(R.mipmap.ico_details_fenshi_back);
        } else {
            layoutParams.height = Util.dp2px(context, 40);
            sell5Row.setVisibility(View.GONE);
            sell4Row.setVisibility(View.GONE);
            sell3Row.setVisibility(View.GONE);
            sell2Row.setVisibility(View.GONE);
            buy5Row.setVisibility(View.GONE);
            buy4Row.setVisibility(View.GONE);
            buy3Row.setVisibility(View.GONE);
            buy2Row.setVisibility(View.GONE);
            minuteToggleIcon.setBackgroundResource(R.mipmap.ico_details_fenshi_unfold);
        }

        initCharts();
        // Built before the first request so that drawMinuteChart can apply the labels on the first
        // draw.
        timeLabels = buildTimeLabels();
        // cb_13 (default '1') enables the minute load. With the keytime resource '1', the request
        // goes straight to the network and is timed. Otherwise the cache is read first, and
        // loadMinuteLocal then goes to the network if connected.
        if ("1".equals(preferences.getString("cb_13", "1"))) {
            if ("1".equals(getActivity().getResources().getString(R.string.keytime))) {
                requestMinuteData(networkStatus);
            } else {
                requestMinuteData("");
            }
        }
        // Same choice for five-level data under cb_14; on the cache path, a missing cache entry
        // falls through to the network.
        if ("1".equals(preferences.getString("cb_14", "1"))) {
            if ("1".equals(getActivity().getResources().getString(R.string.keytime))) {
                requestFiveLevel(networkStatus);
            } else {
                requestFiveLevel("");
            }
        }
        // Selecting a point on the price chart mirrors the highlight onto the bar chart at the
        // same x index, then shows that point's volume and header values. It also asks the parent
        // not to intercept touches, so an enclosing scroll container does not take over while the
        // finger moves along the chart.
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                System.out.println("Selected: X - " + e.getXIndex() + ", Y - " + e.getVal());
                selectedIndex = h.getXIndex();
                barChart.setHighlightValue(new Highlight(h.getXIndex(), 0));
                showVolumeInfo(dataParse.getDatas().get(e.getXIndex()).color, dataParse.getDatas().get(e.getXIndex()).cjnum, dataParse.getDatas().get(e.getXIndex()).total, rightEnabled);
                showPointDetail(e.getXIndex());


                lineChart.getParent().requestDisallowInterceptTouchEvent(true);
                editor.putBoolean("IndexValueSelected", true).commit();

            }

            @Override
            public void onNothingSelected() {
                // Clearing the selection clears the bar highlight. Only if showPointDetail had set
                // highlightActive are the newest point's values restored and the host asked to
                // refresh its header. The host must be a DiagnosisStockDetailActivity2 or the cast
                // throws.
                barChart.highlightValues(null);
                System.out.println("onNothingSelected: X - ");

                if (highlightActive) {

                    showVolumeInfo(dataParse.getDatas().get(dataParse.getDatas().size() - 1).color, dataParse.getDatas().get(dataParse.getDatas().size() - 1).cjnum, dataParse.getDatas().get(dataParse.getDatas().size() - 1).total, rightEnabled);

                    ((DiagnosisStockDetailActivity2) getActivity()).refreshTopData();
                    highlightActive = false;

                }
            }
        });
        // Vibrates for the number of milliseconds in the vibratortime string resource; returning
        // false leaves the long press unconsumed for other handling.
        lineChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                vibrator.vibrate(Integer.parseInt(getResources().getString(R.string.vibratortime)));
                return false;
            }
        });
        // Of this listener's callbacks only the double tap acts; see CoupleChartGestureListener.
        lineChart.setOnChartGestureListener(new CoupleChartGestureListener(lineChart, new Chart[]{barChart}));

        // The bar chart takes no touches, so selections start on the line chart; the listener
        // below mirrors a highlight back the same way.
        barChart.setTouchEnabled(false);
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                selectedIndex = h.getXIndex();
                lineChart.setHighlightValue(new Highlight(h.getXIndex(), 0));
                showVolumeInfo(dataParse.getDatas().get(e.getXIndex()).color, dataParse.getDatas().get(e.getXIndex()).cjnum, dataParse.getDatas().get(e.getXIndex()).total, rightEnabled);
                showPointDetail(e.getXIndex());

                barChart.getParent().requestDisallowInterceptTouchEvent(true);
                editor.putBoolean("IndexValueSelected", true).commit();
            }

            @Override
            public void onNothingSelected() {
                lineChart.highlightValues(null);
                if (highlightActive) {

                    showVolumeInfo(dataParse.getDatas().get(dataParse.getDatas().size() - 1).color, dataParse.getDatas().get(dataParse.getDatas().size() - 1).cjnum, dataParse.getDatas().get(dataParse.getDatas().size() - 1).total, rightEnabled);
                    ((DiagnosisStockDetailActivity2) getActivity()).refreshTopData();

                    highlightActive = false;

                }

            }
        });

        barChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                vibrator.vibrate(Integer.parseInt(getResources().getString(R.string.vibratortime)));

                return false;
            }
        });
        // The bar chart gets the same double-tap handling, with the roles of the charts swapped.
        barChart.setOnChartGestureListener(new CoupleChartGestureListener(barChart, new Chart[]{lineChart}));
        chartsReady = true;
        // Other classes trigger refreshes through these static listeners: the minute refresh reads
        // the cache first, and the five-level refresh goes straight to the network.
        reMinuteListener = new ReMinuteListener() {
            @Override
            public void onMinuteRefresh() {
                requestMinuteData("");

            }
        };
        reFiveListener = new ReFiveListener() {
            @Override
            public void onFiveRefresh() {
                requestFiveLevel(networkStatus);
            }
        };
        stockInterButton = rootView.findViewById(R.id.rela_stockInterbtn);
        stockInterIcon = rootView.findViewById(R.id.img_stockInterbtn);
        // The button icon depends on whether the LoginStock preference is empty.
        if ("".equals(preferences.getString("LoginStock", ""))) {
            stockInterIcon.setImageResource(R.mipmap.btn_details_cross);
        } else {
            stockInterIcon.setImageResource(R.mipmap.btn_details_twocross);
        }
        stockInterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the K-line screen with the values this fragment holds; preValue and
                // preValue2 already carry their sign.
                KLineUntils.openKLineActivity(getActivity(), kType, stockType, securityId, newValue, preValue, preValue2,
                        securityName, tColor, nowDTime);
            }
        });
        // initDanmu runs before getDanmuListener is assigned, so danmakuView and danmakuContext
        // exist by the time items can be passed on.
        initDanmu();
        getDanmuListener = new GetDanmuListener() {
            @Override
            public void onDanmuData(List<String> items) {
                // 交给轮播 Handler 逐条显示弹幕
                Message message = Message.obtain();
                message.what = 1;
                message.obj = items;
                carouselHandler.sendMessage(message);
            }
        };
    }


    /**
     * Sets up the danmaku overlay. It restores the on/off state from IS_SHOW_DANMU (default true),
     * installs a toggle, and keeps DANMU_SHOWING in step with the view's callbacks. It then
     * configures the context and prepares the view with the empty parser. The view only starts
     * when prepared() is called back.
     */
    public void initDanmu() {
        danmuToggle = rootView.findViewById(R.id.pic_danmu);
        danmakuView = rootView.findViewById(R.id.danmaku_view);
        if (preferences.getBoolean("IS_SHOW_DANMU", true)) {
            danmuToggle.setImageResource(R.mipmap.img_diagram_barrage_open);
            danmakuView.show();
        } else {
            danmuToggle.setImageResource(R.mipmap.img_diagram_barrage_close);
            danmakuView.hide();
        }
        // The toggle flips IS_SHOW_DANMU; turning it off also writes DANMU_SHOWING false, which
        // lets onPause drop queued carousel messages.
        danmuToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preferences.getBoolean("IS_SHOW_DANMU", true)) {
                    danmuToggle.setImageResource(R.mipmap.img_diagram_barrage_close);
                    danmakuView.hide();
                    editor.putBoolean("IS_SHOW_DANMU", false).commit();
                    editor.putBoolean("DANMU_SHOWING", false).commit();
                } else {
                    danmuToggle.setImageResource(R.mipmap.img_diagram_barrage_open);
                    danmakuView.show();
                    editor.putBoolean("IS_SHOW_DANMU", true).commit();


                }
            }
        });
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                // Started here rather than right after prepare, because playback can only begin
                // once preparation has finished.
                danmakuView.start();
                Log.v("TAG", "mDanmakuView prepared=");

            }

            @Override
            public void drawingFinished() {
                Log.v("TAG", "mDanmakuView drawingFinished=");
                // DANMU_SHOWING goes false when drawing finishes and true whenever an item is
                // shown; onPause reads it.
                editor.putBoolean("DANMU_SHOWING", false).commit();

            }

            @Override
            public void updateTimer(DanmakuTimer danmakuTimer) {

            }

            @Override
            public void danmakuShown(BaseDanmaku baseDanmaku) {
                Log.v("TAG", "mDanmakuView danmakuShown=");
                editor.putBoolean("DANMU_SHOWING", true).commit();
            }
        });
        // Items are drawn through the view's drawing cache.
        danmakuView.enableDanmakuDrawingCache(true);
        danmakuContext = DanmakuContext.create();
        // Type key 1 matches createDanmaku(1) in showDanmu: such items are limited to 4 lines and
        // kept from overlapping, as are type 5 items.
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 4);
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);
        // BackgroundCacheStuffer draws the rounded background and danmuProxy clears spanned text
        // when an item is released; the item margin is 20 dp converted to pixels.
        danmakuContext.setDanmakuStyle(2, 3.0f).setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair).setCacheStuffer(new BackgroundCacheStuffer(), danmuProxy).setScaleTextSize(2.0f).setDanmakuMargin(DensityUtil.dip2px(getActivity(), 20));

        if (danmakuView != null) {
            Log.v("TAG", "952=prepare");

            // prepare loads the parser's empty Danmakus; the prepared() callback above then starts
            // the view.
            danmakuView.prepare(danmakuParser, danmakuContext);
        }
    }

    /**
     * Inset and corner radius, in pixels, of the background drawn behind each danmaku.
     */
    private int danmuPadding = 0;
    private int danmuRadius = 45;
    /**
     * releaseResource replaces Spanned text with an empty string so a released item does not keep
     * its spans; prepareDrawing does nothing.
     */
    private BaseCacheStuffer.Proxy danmuProxy = new BaseCacheStuffer.Proxy() {
        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            if (danmaku.text instanceof Spanned) {
                danmaku.text = "";
            }
        }

        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {


        }
    };

    /**
     * Draws each danmaku over a rounded rectangle in the danmu_bg color and draws no stroke around
     * the text; the one Paint is reused for every item.
     */
    private class BackgroundCacheStuffer extends SpannedCacheStuffer {
        final Paint paint = new Paint();

        @Override
        public void measure(BaseDanmaku danmu, TextPaint textPaint, boolean fromWorkerThread) {
            super.measure(danmu, textPaint, fromWorkerThread);
        }

        @Override
        public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
            paint.setAntiAlias(true);
            paint.setColor(ContextCompat.getColor(context, R.color.danmu_bg));
            // Example: with padding 0 and a 200×40 px item drawn at (10, 20), the rectangle runs
            // from (10, 20) to (210, 60) with 45 px corners.
            canvas.drawRoundRect(new RectF(left + danmuPadding, top + danmuPadding, left + danmaku.paintWidth - danmuPadding, top + danmaku.paintHeight - danmuPadding), danmuRadius, danmuRadius, paint);
        }

        @Override
        public void drawStroke(BaseDanmaku baseDanmaku, String lines, Canvas canvas, float left, float top, Paint paint) {

        }
    }

    /**
     * Stores content under request in the local data table. It updates the first row whose request
     * matches, keeping that row's id, or inserts a new row. If several rows match, only the first
     * is updated.
     */
    public void cacheResponse(String request, String content) {
        List<LocalData> localdatas = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(request)).build().list();
        if (localdatas.size() > 0) {
            LocalData localData = new LocalData(localdatas.get(0).getId(), localdatas.get(0).getRequest(), content);
            getLocalDataDao().update(localData);
        } else {
            LocalData localData = new LocalData(null, request, content);
            getLocalDataDao().insert(localData);
        }
    }

    /**
     * @param localData 返回的本地数据
     */
    public void loadMinuteLocal(String localData) {
        System.out.println("local_IndexVercialstr=" + localData);
        try {
            JSONObject jsonObject = new JSONObject(localData);
            String result = jsonObject.getString("result");
            Log.e("localdataMinutes", result);

            if ("0".equals(result) || "7".equals(result)) {
                if ("0".equals(result)) {
                    if (securityId.equals("999999") || securityId.equals("000000")||securityId.equals("399005")||securityId.equals("399006")) {
                        rightEnabled = 0;
                        rightPanel.setVisibility(View.GONE);
                    } else {
                        rightEnabled = 1;
                        rightPanel.setVisibility(View.VISIBLE);
                        rightList = rootView.findViewById(R.id.lv_right);
                        // The trade list asks its parents not to intercept touches, so it can
                        // scroll inside the outer scroll view; returning false lets the list still
                        // handle the event.
                        rightList.setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {

                                rightList.getParent().requestDisallowInterceptTouchEvent(true);

                                return false;
                            }
                        });
                    }
                } else {
                    // For '7' the panel is hidden for every ID, but rightEnabled still follows the
                    // ID test, so DataParse and the volume label still treat the two groups
                    // differently.
                    if (securityId.equals("999999") || securityId.equals("000000")||securityId.equals("399005")||securityId.equals("399006")) {
                        rightEnabled = 0;
                    } else {
                        rightEnabled = 1;
                    }
                    rightPanel.setVisibility(View.GONE);
                }
                dataParse = new DataParse();
                // Cleared first, so a response without 'data' leaves minuteArray null instead of
                // holding earlier rows.
                minuteArray = null;
                try {
                    minuteArray = jsonObject.optJSONArray("data");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    if (isAdded()) {
                        dataParse.myparseMinutes(minuteArray, rightEnabled);

                        if (dataParse.getDatas().size() > 0) {
                            refreshCount++;
                            drawMinuteChart(dataParse, refreshCount);
                            // Here the volume label uses DataParse's summary values, not the last
                            // point's fields as the push path does.
                            showVolumeInfo(dataParse.getColorValue(), dataParse.getCjnumValue(), dataParse.getTotalValue(), rightEnabled);

                        }

                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Cached data shows first; when connected, a network request follows and redraws
                // when it returns.
                if (connected) {
                    requestMinuteData(networkStatus);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows cached five-level data and trade rows, then requests live data if connected. Only
     * result '0' is applied; if parsing throws, the network request is made instead. The loading
     * dialog is dismissed unless an exception skipped that step.
     */
    public void loadFiveLevelLocal(String localData) {
        System.out.println("local_getBuySaleFiveWithTimeSharing=" + localData);
        try {
            JSONObject jsonObject = new JSONObject(localData);
            String result = jsonObject.getString("result");
            // Cleared first, so rightArray is null for any result other than '0', and
            // rightSocketHandler then adds nothing.
            rightArray = null;
            if ("0".equals(result)) {
                applyFiveLevelData(jsonObject);

                // data2 is read both as text for gson and as the JSONArray kept in rightArray, so
                // updateRightRow compares pushes with the same rows the list shows.
                String data2Str = jsonObject.getString("data2");
                rightArray = jsonObject.optJSONArray("data2");
                rightModels = gson.fromJson(data2Str, listType);

                rightAdapter = new IndexRightListAdapter(context, rightModels);
                rightList.setAdapter(rightAdapter);
                rightList.setSelection(rightModels.size() - 1);
                if (connected) {
                    requestFiveLevel(networkStatus);
                }
            }
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (connected) {
                requestFiveLevel(networkStatus);
            }

        }
    }

    /**
     * Writes the volume label as HTML: '量', the volume in the color for the given code, and its
     * unit. When cjeFlag is 1 it adds '额' and the amount with its unit. 9999 in value or total
     * marks no data and shows '--'. Example: if getVolUnit returns 万手 for 25000, color 0 gives
     * '2.50' in red followed by 万手.
     */
    void showVolumeInfo(int color, float value, float total, int cjeFlag) {
        DecimalFormat dff = new DecimalFormat("#0");
        dff.setRoundingMode(RoundingMode.HALF_UP);
        DecimalFormat dff1 = new DecimalFormat("#0.00");
        dff1.setRoundingMode(RoundingMode.HALF_UP);
        String b;
        String unit = "";
        if (value == 9999) {
            b = "--";
            unit = "";
        } else {
            unit = MyUtils.getVolUnit(value);
            b = "";
            // A unit other than the three handled here leaves the number empty, so only the unit
            // is shown.
            if ("手".equals(unit)) {
                b = dff1.format(value);
            } else if ("万手".equals(unit)) {
                b = dff1.format(value / 10000f);
            } else if ("亿手".equals(unit)) {
                b = dff1.format(value / 100000000f);
            }
        }
        String textvalue = "";
        if (color == 0) {
            textvalue = "量<font color='#ea4444'>" + b + "</font>" + unit;
        } else if (color == 1) {
            textvalue = "量<font color='#2eba80'>" + b + "</font>" + unit;
        } else {
            textvalue = "量<font color='#99a3b1'>" + b + "</font>" + unit;
        }
        // Callers pass rightEnabled, so the amount is left out for the four IDs without the right
        // panel.
        if (cjeFlag == 1) {
            float amount = 0f;
            if (total == 9999) {
                b = "--";
                textvalue += " 额" + b;
            } else {
                unit = MyUtils.getLimitUnit(total);
                // Amounts follow getLimitUnit: '' keeps the value, 万 divides by 10000 and 亿 by
                // 100000000, each shown with two decimals; 123456789 with 亿 gives '1.23'.
                if ("".equals(unit)) {
                    amount = total;
                } else if ("万".equals(unit)) {
                    amount = total / 10000f;
                } else if ("亿".equals(unit)) {
                    amount = total / 100000000f;
                }
                textvalue += " 额" + dff1.format(amount) + unit;
            }
        }

        volumeLabel.setText(Html.fromHtml(textvalue));
    }

    /**
     * Shows the selected point's values in the host header and sets highlightActive. The price is
     * red above the close value, green below and grey when equal. Change and change percent are
     * colored by the sign of cha, with '+' added only when cha is positive. index must be a valid
     * position in getDatas; the selection listeners pass it from the chart entry.
     */
    void showPointDetail(int index) {
        highlightActive = true;

        DecimalFormat dff = new DecimalFormat("#0.00");
        System.out.println(dataParse.getDatas().get(index).cjprice + "|||" + dataParse.getCloseValue());
        //成交价
        if (dataParse.getDatas().get(index).cjprice > dataParse.getCloseValue()) {
            // Example: cjprice 10.5 with close value 10.2 shows '10.50' in red.
            tradePrice.setText(Html.fromHtml("<font color='#ea4444'>" + dff.format(dataParse.getDatas().get(index).cjprice) + "</font>"));
        } else if (dataParse.getDatas().get(index).cjprice < dataParse.getCloseValue()) {
            tradePrice.setText(Html.fromHtml("<font color='#2eba80'>" + dff.format(dataParse.getDatas().get(index).cjprice) + "</font>"));
        } else {
            tradePrice.setText(Html.fromHtml("<font color='#99a3b1'>" + dff.format(dataParse.getDatas().get(index).cjprice) + "</font>"));
        }
        //涨跌
        if (dataParse.getDatas().get(index).cha > 0) {
            upDown.setText(Html.fromHtml("<font color='#ea4444'>+" + dff.format(dataParse.getDatas().get(index).cha) + "</font>"));
        } else if (dataParse.getDatas().get(index).cha < 0) {
            upDown.setText(Html.fromHtml("<font color='#2eba80'>" + dff.format(dataParse.getDatas().get(index).cha) + "</font>"));
        } else {
            upDown.setText(Html.fromHtml("<font color='#99a3b1'>" + dff.format(dataParse.getDatas().get(index).cha) + "</font>"));
        }
        //涨跌幅
        if (dataParse.getDatas().get(index).cha > 0) {
            upDownPercent.setText(Html.fromHtml("<font color='#ea4444'>+" + dff.format(dataParse.getDatas().get(index).per) + "%</font>"));
        } else if (dataParse.getDatas().get(index).cha < 0) {
            upDownPercent.setText(Html.fromHtml("<font color='#2eba80'>" + dff.format(dataParse.getDatas().get(index).per) + "%</font>"));
        } else {
            upDownPercent.setText(Html.fromHtml("<font color='#99a3b1'>" + dff.format(dataParse.getDatas().get(index).per) + "%</font>"));
        }


        // The header values are shown as the point's own strings, without formatting.
        topText1.setText(dataParse.getDatas().get(index).today_open);
        topText2.setText(dataParse.getDatas().get(index).high_est);
        topText3.setText(dataParse.getDatas().get(index).low_est);
        topText4.setText(dataParse.getDatas().get(index).huan_shou);

        // cjnum is multiplied by 100 before formatVolume, while the volume label uses cjnum as it
        // is.
        topText5.setText(myUntils.formatVolume(dataParse.getDatas().get(index).cjnum * 100));
        BigDecimal total = new BigDecimal(dataParse.getDatas().get(index).total);
        topText6.setText(myUntils.formatNumberUnit(dataParse.getDatas().get(index).total));

    }

    public void setTimeLabels(SparseArray<String> labels) {
        lineXAxis.setXLabels(labels);
        barXAxis.setXLabels(labels);
    }

    /**
     * Labels keyed by x index on the fixed 242-slot axis from newMinuteLabels, at 0, 60, 121, 182
     * and 241; the label at 121 combines the two times on either side of the midday break.
     */
    private SparseArray<String> buildTimeLabels() {
        SparseArray<String> timeLabels = new SparseArray<>();
        timeLabels.put(0, "09:30");
        timeLabels.put(60, "10:30");
        timeLabels.put(121, "11:30/13:00");
        timeLabels.put(182, "14:00");
        timeLabels.put(241, "15:00");
        return timeLabels;
    }

    /**
     * 242 empty labels fix the x-axis length of both charts, so a partial day's data fills the
     * axis from the left instead of stretching across it.
     */
    public String[] newMinuteLabels() {
        return new String[242];
    }

    /**
     * Rebuilds both charts from a parsed DataParse: it sets axis ranges, picks the volume unit
     * formatter, builds the price, average and volume data sets, attaches markers and redraws.
     * load is the running draw count; on the second draw the two charts' side offsets are aligned.
     */
    private void drawMinuteChart(DataParse dataParse, int load) {
        setTimeLabels(timeLabels);
        // Empty data only sets the no-data text and leaves the chart data from the previous draw
        // in place.
        if (dataParse.getDatas().size() == 0) {
            lineChart.setNoDataText("暂无数据");
            return;
        }

        // Axis ranges come straight from DataParse, so both line axes and the volume axis are
        // rescaled at every draw.
        lineLeftAxis.setAxisMinValue(dataParse.getMin());
        lineLeftAxis.setAxisMaxValue(dataParse.getMax());
        lineRightAxis.setAxisMinValue(dataParse.getPercentMin());
        lineRightAxis.setAxisMaxValue(dataParse.getPercentMax());

        barRightAxis.setAxisMaxValue(dataParse.getVolmax());
        // The unit chosen for the largest volume sets the volume label divisor: 手 divides by 1, 万手
        // by 10^4 and 亿手 by 10^8, and any other unit keeps the previous formatter. Example: a
        // getVolmax reported as 万手 gives a divisor of 10000.
        String units = MyUtils.getVolUnit(dataParse.getVolmax());
        if ("手".equals(units)) {
            barRightAxis.setValueFormatter(new VolFormatter((int) Math.pow(10, 0), 0, 0));
        }
        if ("万手".equals(units)) {
            barRightAxis.setValueFormatter(new VolFormatter((int) Math.pow(10, 4), 0, 0));
        } else if ("亿手".equals(units)) {
            barRightAxis.setValueFormatter(new VolFormatter((int) Math.pow(10, 8), 0, 0));
        }


        barRightAxis.setCustomLabel(units);
        barRightAxis.setDrawLabels(true);
        barRightAxis.setAxisMinValue(0);
        barRightAxis.setShowOnlyMinMax(true);
        // The hidden left bar axis spans the min to max volume, while the labelled right axis runs
        // from 0 to the max.
        barLeftAxis.setAxisMaxValue(dataParse.getVolmax());
        barLeftAxis.setAxisMinValue(dataParse.getVolmin());

        LimitLine ll = new LimitLine(0f);
        // The right axis reference is 0 and the left axis reference is DataParse's close value.
        lineRightAxis.setReferenceValue(0);
        lineLeftAxis.setReferenceValue(dataParse.getCloseValue());

        ArrayList<Entry> chartPrice = new ArrayList<Entry>();//分时图价格
        ArrayList<Entry> chartAvgPrice = new ArrayList<Entry>();//分时图黄线
        ArrayList<Entry> chartPercent = new ArrayList<Entry>();
        ArrayList<BarEntry> chartVolume = new ArrayList<BarEntry>();
        ArrayList<String> xVals = new ArrayList<String>();
        List<Integer> barChartColors = new ArrayList<>();
        // i and j advance together, so they always index the same point; a null point adds NaN
        // entries, leaving a gap in both charts.
        for (int i = 0, j = 0; i < dataParse.getDatas().size(); i++, j++) {

            if (dataParse.getDatas().get(j) == null) {
                chartPrice.add(new Entry(Float.NaN, i));
                chartAvgPrice.add(new Entry(Float.NaN, i));
                chartVolume.add(new BarEntry(Float.NaN, i));
            } else {
                if (i < dataParse.getDatas().size()) {

                    chartPrice.add(new Entry(dataParse.getDatas().get(i).cjprice, i));
                    chartAvgPrice.add(new Entry(dataParse.getDatas().get(i).avprice, i));
                    chartVolume.add(new BarEntry(dataParse.getDatas().get(i).cjnum, i));
                    // Each bar takes its color from the point's color code: 0 red, 1 green,
                    // anything else index_cjnum_bg.
                    if (dataParse.getDatas().get(i).color == 0) {
                        barChartColors.add(Color.parseColor("#ea4444"));
                    } else if (dataParse.getDatas().get(i).color == 1) {
                        barChartColors.add(Color.parseColor("#2eba80"));

                    } else {
                        barChartColors.add(ContextCompat.getColor(context, R.color.index_cjnum_bg));

                    }

                }


            }
        }

        priceDataSet = new LineDataSet(chartPrice, "成交价");///--------创建第一条线
        priceDataSet.setDrawValues(false);
        volumeDataSet = new BarDataSet(chartVolume, "成交量");

        priceDataSet.setCircleRadius(0f);
        priceDataSet.setColor(ContextCompat.getColor(context, R.color.minute_blue));
        priceDataSet.setHighLightColor(Color.parseColor("#00abec"));

        // The area under the price line is filled with the shader_color drawable.
        priceDataSet.setDrawFilled(true);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.shader_color);
        priceDataSet.setFillDrawable(drawable);
        // 50 percent of each slot is left as space between bars.
        volumeDataSet.setBarSpacePercent(50);

        volumeDataSet.setHighLightColor(Color.parseColor("#00abec"));
        volumeDataSet.setHighLightAlpha(255);
        volumeDataSet.setDrawValues(false);
        volumeDataSet.setHighlightEnabled(true);
        volumeDataSet.setColor(Color.RED);
        volumeDataSet.setColors(barChartColors);
        priceDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        ArrayList<ILineDataSet> mLineDataSets = new ArrayList<ILineDataSet>();

        // The average line is built only for IDs other than the four without the right panel. It
        // is added before the price line, so the price line is drawn on top. With highlighting
        // off, touches highlight the price data set.
        if (!securityId.equals("999999") && !securityId.equals("000000") && !securityId.equals("399005") && !securityId.equals("399006")) {
            System.out.println("d2in+++++++");
            avgDataSet = new LineDataSet(chartAvgPrice, "均价");///--------创建第二条线
            avgDataSet.setDrawValues(false);
            avgDataSet.setCircleRadius(0f);
            avgDataSet.setColor(ContextCompat.getColor(context, R.color.minute_yellow));
            avgDataSet.setHighlightEnabled(false);
            mLineDataSets.add(avgDataSet);
        } else {
            System.out.println("d2out+++++++");
        }
        mLineDataSets.add(priceDataSet);

        // Both charts get the 242 empty x labels from newMinuteLabels; the visible times come from
        // the axes' setXLabels.
        LineData lineData = new LineData(newMinuteLabels(), mLineDataSets);
        lineChart.setData(lineData);

        BarData barData = new BarData(newMinuteLabels(), volumeDataSet);
        barChart.setData(barData);
        setChartMarkers(dataParse);
        // Offsets are aligned only on the second draw of this instance, so the offsets compared
        // come from an earlier draw of both charts.
        if (load == 2) {
            syncChartOffsets();

        }
        //update chart
        lineChart.invalidate();
        barChart.invalidate();

        // The K-line button becomes visible once data has been drawn.
        if (stockInterButton != null) {
            stockInterButton.setVisibility(View.VISIBLE);
        }
    }

    private void setChartMarkers(DataParse dataParse) {
        // Marker views need the activity, so they are attached only while the fragment is added;
        // both charts get the same horizontal marker and DataParse.
        if (isAdded()) {
            MyLeftMarkerView mv = new MyLeftMarkerView(getActivity(), R.layout.mymarkerview);
            MyRightMarkerView mv2 = new MyRightMarkerView(getActivity(), R.layout.mymarkerview);
            MyBarMarkerView mv3 = new MyBarMarkerView(getActivity(), R.layout.mymarkerview);
            MyHMarkerView mv4 = new MyHMarkerView(getActivity(), R.layout.mymarkerview_line);
            lineChart.setMarker(mv, mv2, mv4, dataParse);
            barChart.setMarker(mv3, mv4, dataParse);
        }
    }

    /**
     * Lines up the plot areas of the stacked charts. Whichever chart has the smaller left or right
     * offset gets an extra offset equal to the difference, converted from pixels to dp because the
     * extra-offset setters take dp. Example: a line-chart left offset of 60 px and a bar offset of
     * 40 px give the bar chart an extra left offset of 20 px in dp. Equal offsets set 0 on the
     * line chart.
     */
    private void syncChartOffsets() {
        float lineLeft = lineChart.getViewPortHandler().offsetLeft();
        float barLeft = barChart.getViewPortHandler().offsetLeft();
        float lineRight = lineChart.getViewPortHandler().offsetRight();
        float barRight = barChart.getViewPortHandler().offsetRight();
        barChart.getViewPortHandler().offsetBottom();
        if (barLeft < lineLeft) {
            float offset3 = Utils.convertPixelsToDp(lineLeft - barLeft);
            barChart.setExtraLeftOffset(offset3);
        } else {
            float offset3 = Utils.convertPixelsToDp(barLeft - lineLeft);
            lineChart.setExtraLeftOffset(offset3);
        }
        if (barRight < lineRight) {
            float offset3 = Utils.convertPixelsToDp(lineRight - barRight);
            barChart.setExtraRightOffset(offset3);
        } else {
            float offset3 = Utils.convertPixelsToDp(barRight - lineRight);
            lineChart.setExtraRightOffset(offset3);
        }
    }

    /**
     * Adds one live type-1 danmaku, with the text padded by two spaces on each side. It is due 500
     * ms after the view's current time, with 5 dp padding and 12 dp text converted to pixels.
     * Returns quietly when no item can be created or danmakuView has been released.
     */
    private void showDanmu(String content, boolean border) {
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
        if (danmaku == null || danmakuView == null) {
            return;
        }
        danmaku.text = "  "+content+"  ";

        danmaku.priority = 1;
        danmaku.isLive = true;
        danmaku.setTime(danmakuView.getCurrentTime() + 500);
        danmaku.padding = DensityUtil.dip2px(getActivity(), 5);
        danmaku.textSize = DensityUtil.dip2px(getActivity(), 12);
        danmaku.textColor = ContextCompat.getColor(context, R.color.danmu_tv);
        danmakuView.addDanmaku(danmaku);

    }

    /**
     * Position of the next item to show; it is not reset when a new list arrives.
     */
    int carouselIndex = 0;
    /**
     * Shows the carousel one item per message: each what-1 message shows the item at carouselIndex
     * and schedules another empty what-1 message 1500 ms later. After the last item, the index
     * goes back to 0 and nothing is scheduled, so the cycle stops until a new list arrives.
     * Example: three items show at 0, 1.5 and 3 s, and the message at 4.5 s only resets the index.
     */
    Handler carouselHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Messages this handler posts to itself carry no object, so they keep the current
                // list; only getDanmuListener's messages replace it.
                if (msg.obj != null) {
                    carouselItems = (List<String>) msg.obj;

                }
                if (carouselItems != null) {
                    if (carouselIndex < carouselItems.size()) {
                        carouselHandler.sendEmptyMessageDelayed(1,1500);
                        Log.v("TAG", "883==" + carouselItems.get(carouselIndex));

                        showDanmu(carouselItems.get(carouselIndex), false);
                        carouselIndex++;
                    }else{
                        carouselIndex=0;
                    }
                }
            }
        }
    };

    /**
     * Restores the creation values from the bundle newInstance built and applies the same sign
     * rule as setStockData. The arguments must exist, and tColor and preValue must be present,
     * since they are used without null checks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        securityId = getArguments().getString("SecurityID");
        kType = getArguments().getInt("kType");
        newValue = getArguments().getString("newValue");
        preValue = getArguments().getString("preValue");
        preValue2 = getArguments().getString("preValue2");
        securityName = getArguments().getString("SecurityName");
        nowDTime = getArguments().getString("nowDTime");
        tColor = getArguments().getString("tColor");
        if (tColor.equals("0")) {
            if (!preValue.contains("-")) {

                preValue = "+" + preValue;
                preValue2 = "+" + preValue2;
            }
        } else if (tColor.equals("1")) {
            if (!preValue.contains("-")) {

                preValue = "-" + preValue;
                preValue2 = "-" + preValue2;
            }
        }
        stockType = getArguments().getString("StockType");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated once per instance and reused when the view is created again. The
        // kept view is first removed from its old parent, because a view that still has a parent
        // can't be added to another.
        if (rootView == null) {

            rootView = (RelativeLayout) inflater.inflate(R.layout.activity_index_oneminute_vertical,
                    container, false);
            viewInflated = true;
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);
        return rootView;
    }


    /**
     * Releases the danmaku view and clears the static flags and listeners; since they are static,
     * this also clears values that another live instance may have set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("IndexActivityVertical2++onDestroy");
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
        viewInflated = false;
        chartsReady = false;
        reMinuteListener = null;
        reFiveListener = null;
        getDanmuListener = null;
        scrollView = null;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Sets Fragment's private mChildFragmentManager by reflection to the child manager it
            // holds, not to null: the fragment library uses that field again when the fragment is
            // destroyed, detached or shown again, and renews it itself on detach. If the fragment
            // library in use has no such field, the RuntimeException is thrown out of
            // onDestroyView.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, getChildFragmentManager());

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Pauses the danmaku view when prepared. Pending carousel messages are dropped only when
     * DANMU_SHOWING is false; a missing preference counts as true, in which case the carousel
     * keeps posting while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
        if (!preferences.getBoolean("DANMU_SHOWING", true)) {
            carouselHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Resumes only a view that was prepared and then paused, matching onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }

    /**
     * Clears both highlights and puts the newest point's values back in the volume label and the
     * host's header, so a selection does not survive the page being hidden.
     */
    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();

        if (lineChart != null) {
            lineChart.highlightValues(null);
        }
        if (barChart != null) {
            barChart.highlightValues(null);
        }
        // Runs only with parsed data, so it does nothing before the first load; the host must be a
        // DiagnosisStockDetailActivity2.
        if (dataParse != null && dataParse.getDatas().size() > 0) {
            showVolumeInfo(dataParse.getDatas().get(dataParse.getDatas().size() - 1).color, dataParse.getDatas().get(dataParse.getDatas().size() - 1).cjnum, dataParse.getDatas().get(dataParse.getDatas().size() - 1).total, rightEnabled);

            ((DiagnosisStockDetailActivity2) getActivity()).refreshTopData();
        }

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
     * Reads the AES key, iv and the two request URLs before initViews, which may send requests at
     * once; initViews only runs while the fragment is added.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        aesKey = getResources().getString(R.string.key);
        aesIv = getResources().getString(R.string.iv);
        minuteUrl = getResources().getString(R.string.new_url);
        fiveUrl = getResources().getString(R.string.new_url2);
        if (isAdded()) {
            initViews();
            afterViewsReady();
        }
    }

    private void afterViewsReady() {
    }

    /**
     * Reports visibility through ApplicationClass.mMyBinder. On hide it sends the string from
     * buildLeaveRequest, but only once the charts are ready. On show it sends the minute request
     * JSON and sets userVisible. Nothing is sent before the view is inflated, when the fragment is
     * not added, without a context, or while mMyBinder is null.
     */
    @Override
    public void setUserVisibleHint(boolean userVisibleHint) {
        super.setUserVisibleHint(userVisibleHint);
        if (!viewInflated) return;
        if (isAdded()) {
            if (!userVisibleHint) {

                if (chartsReady) {
                    try {
                        if (context != null) {
                            ApplicationClass.getInstance();
                            if (ApplicationClass.mMyBinder != null) {
                                ApplicationClass.getInstance();
                                ApplicationClass.mMyBinder.sendMessage(buildLeaveRequest());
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
                            ApplicationClass.mMyBinder.sendMessage(buildMinuteParams());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                userVisible = true;
            }
        }
    }


    @Override
    protected void loadData() {

    }

    /**
     * Gesture listener given each chart and the other chart; only the double tap acts, and the
     * other callbacks are empty.
     */
    class CoupleChartGestureListener implements OnChartGestureListener {

        private Chart[] mCharts;
        private Chart chart;

        public CoupleChartGestureListener(Chart chart, Chart[] charts) {
            this.chart = chart;
            mCharts = charts;

        }

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        }

        @Override
        public void onChartLongPressed(MotionEvent me) {

        }

        /**
         * Opens KLineMainActivity with the fragment's values plus the host's current index, then
         * finishes the host so it does not stay in the back stack. Does nothing while tColor is
         * empty.
         */
        @Override
        public void onChartDoubleTapped(MotionEvent me) {

            if (!"".equals(tColor)) {
                Intent intent = new Intent();
                intent.setClass(context,
                        KLineMainActivity.class);
                intent.putExtra("SecurityID", securityId);
                intent.putExtra("kType", kType);
                intent.putExtra("newValue", newValue);
                intent.putExtra("preValue", preValue);
                intent.putExtra("preValue2",preValue2);
                intent.putExtra("SecurityName", securityName);
                intent.putExtra("tColor", tColor);
                intent.putExtra("nowDTime", nowDTime);
                intent.putExtra("StockType", stockType);//股票类型

                intent.putExtra("CharacteristicIndex", ((DiagnosisStockDetailActivity2) getActivity()).getCurrentIndex());

                startActivity(intent);
                getActivity().finish();
            }

        }

        @Override
        public void onChartSingleTapped(MotionEvent me) {
        }

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
        }
    }

    /**
     * Builds the five-level request body, which is also its cache key; member_id defaults to '0'.
     * Android's JSONObject keeps insertion order, so the same values always give the same string
     * and the cache lookup finds earlier entries.
     */
    public String buildFiveLevelParams() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getBuySaleFiveWithTimeSharing");
        jsonObject.put("SecurityID", securityId);
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        return jsonObject.toString();
    }

    /**
     * Same fields plus axis 'X'. This string is the minute cache key, and setUserVisibleHint also
     * sends it through ApplicationClass.mMyBinder when the page becomes visible.
     */
    public String buildMinuteParams() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getMinuteStockInfo");
        jsonObject.put("SecurityID", securityId);
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        jsonObject.put("axis", "X");
        System.out.println("online_IndexVercialstr=" + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Loads minute data from the network or the cache. If localFlag equals networkStatus, it
     * starts the timer and posts 'para=' plus the AES-encrypted request JSON. Any other value
     * looks up the cached response for the same JSON and passes it to loadMinuteLocal, which
     * requests the network itself when connected. A null localFlag throws inside the try and loads
     * nothing.
     */
    public void requestMinuteData(String localFlag) {
        try {
            minuteKey = buildMinuteParams();
            // The request JSON is encrypted with the resource key and iv and sent as the form
            // field para.
            String requestStr = "para=" + AES.encrypt(aesKey, aesIv, minuteKey);
            if (localFlag.equals(networkStatus)) {
                minuteRequestStart = System.currentTimeMillis();
                OkHttpUtils
                        .postString().mediaType(Constants.formUrlEncodedType).url(minuteUrl)
                        .content(requestStr).build().execute(new MyStringCallback());
            } else {
                List<LocalData> datas = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(minuteKey)).build().list();
                if (datas.size() > 0) {
                    loadMinuteLocal(datas.get(0).getResult());
                } else {
                    // Without a cache entry, a fixed one-row response with result '0' is drawn
                    // instead, so the chart has content until live data arrives.
                    loadMinuteLocal("{\"result\":\"0\",\"data\":[[\"1500\",\"0.00\",\"0.00\",\"0.00\",\"0.00\",\"0\",\"0.00\",\"0\",\"0.00\",\"1\",\"0.00\",\"0.00\",\"0.00\",\"0.00\",\"0.00\"]]}\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles the live minute response: records the elapsed time, decrypts the body, and for
     * result '0' or '7' caches the decrypted text, updates the right panel, parses and redraws.
     * Other results are ignored and errors only logged. Because the cache holds decrypted JSON,
     * loadMinuteLocal parses it without decrypting.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            System.out.println("online_IndexVercialstr=" + e.getMessage());
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                minuteElapsed = System.currentTimeMillis() - minuteRequestStart;
                // The timing label is updated only when cb_13 and keytime are both '1'; failures
                // here are swallowed so they cannot stop the data from being handled.
                if ("1".equals(preferences.getString("cb_13", "1"))) {
                    if ("1".equals(getResources().getString(R.string.keytime))) {
                        cb13Label.setText("分时耗时：" + minuteElapsed);
                    }
                }
                System.out.println("分时耗时：" + minuteElapsed);
            } catch (Exception ignore) {
            }
            try {
                // The body is decrypted with the same key and iv as the request before parsing.
                String str_decrypt = AES.decrypt(aesKey, aesIv, response);
                System.out.println("online_IndexVercialstr=" + str_decrypt);
                JSONObject jsonObject = new JSONObject(str_decrypt);
                Log.v("TAG", "分时接口=" + jsonObject);
                String result = jsonObject.getString("result");

                if ("0".equals(result) || "7".equals(result)) {
                    cacheResponse(minuteKey, str_decrypt);
                    // Same '0' and '7' handling of the right panel as loadMinuteLocal.
                    if ("0".equals(result)) {
                        if (securityId.equals("999999") || securityId.equals("000000")||securityId.equals("399005")||securityId.equals("399006")) {
                            rightEnabled = 0;
                            rightPanel.setVisibility(View.GONE);
                        } else {
                            rightEnabled = 1;
                            rightPanel.setVisibility(View.VISIBLE);
                            rightList = rootView.findViewById(R.id.lv_right);
                            rightList.setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {

                                    rightList.getParent().requestDisallowInterceptTouchEvent(true);

                                    return false;
                                }
                            });
                        }
                    } else {
                        if (securityId.equals("999999") || securityId.equals("000000")||securityId.equals("399005")||securityId.equals("399006")) {
                            rightEnabled = 0;
                        } else {
                            rightEnabled = 1;
                        }
                        rightPanel.setVisibility(View.GONE);
                    }
                    dataParse = new DataParse();
                    minuteArray = null;
                    try {
                        minuteArray = jsonObject.optJSONArray("data");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        System.out.println("eeeee=" + e1);
                    }
                    try {
                        if (isAdded()) {
                            dataParse.myparseMinutes(minuteArray, rightEnabled);

                            if (dataParse.getDatas().size() > 0) {
                                refreshCount++;
                                drawMinuteChart(dataParse, refreshCount);
                                showVolumeInfo(dataParse.getColorValue(), dataParse.getCjnumValue(), dataParse.getTotalValue(), rightEnabled);

                            }

                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // Set even when the fragment was no longer added and nothing was drawn.
                    dataLoaded=true;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Loads five-level data. If localFlag equals networkStatus, it posts the plain request JSON.
     * Otherwise a cached response is shown through loadFiveLevelLocal, which fetches live data
     * when connected; with no cache entry the network is used directly. The body is not encrypted
     * and the response is read as plain JSON.
     */
    final void requestFiveLevel(String localFlag) {
        fiveRequestStart = System.currentTimeMillis();
        try {
            fiveKey = buildFiveLevelParams();
            if (localFlag.equals(networkStatus)) {
                OkHttpUtils
                        .postString().mediaType(Constants.formUrlEncodedType).url(fiveUrl)
                        .content(fiveKey).build().execute(new MygetBuySaleFiveWithTimeSharingStringCallback());
            } else {
                List<LocalData> datas = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(fiveKey)).build().list();
                if (datas.size() > 0) {
                    loadFiveLevelLocal(datas.get(0).getResult());
                } else {
                    OkHttpUtils
                            .postString().mediaType(Constants.formUrlEncodedType).url(fiveUrl)
                            .content(fiveKey).build().execute(new MygetBuySaleFiveWithTimeSharingStringCallback());

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles the live five-level response. Result '0' caches it, fills the panel and rebuilds the
     * trade list; '2' changes nothing; '3' marks fiveLoaded only when rightEnabled is 0. After any
     * parsed result, and on error, fiveDataReady is set, the host's goOtherBottomNetListener is
     * called if set, and the loading dialog is dismissed. A response that fails to parse skips
     * those steps.
     */
    public class MygetBuySaleFiveWithTimeSharingStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            fiveDataReady = true;
            if (DiagnosisStockDetailActivity2.goOtherBottomNetListener != null) {
                DiagnosisStockDetailActivity2.goOtherBottomNetListener.onGoOtherBottomNet();
            }
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                fiveElapsed = System.currentTimeMillis() - fiveRequestStart;
                if ("1".equals(preferences.getString("cb_14", "1"))) {
                    if ("1".equals(getActivity().getResources().getString(R.string.keytime))) {
                        cb14Label.setText("五档+明细耗时：" + fiveElapsed);
                    }
                }
                System.out.println("五档+明细耗时：" + fiveElapsed);
            } catch (Exception ignore) {
            }
            try {
                System.out.println("online_getBuySaleFiveWithTimeSharing=" + response);
                JSONObject jsonObject = new JSONObject(response);
                String result = jsonObject.getString("result");
                // Cleared before the result is checked, so any result other than '0' leaves
                // rightSocketHandler with no rows to add to.
                rightArray = null;
                if ("0".equals(result)) {
                    cacheResponse(fiveKey, response);
                    applyFiveLevelData(jsonObject);
                    fiveLoaded = true;
                    String data2Str = jsonObject.getString("data2");
                    rightArray = jsonObject.optJSONArray("data2");
                    rightModels = gson.fromJson(data2Str, listType);
                    // A new adapter replaces the old one each time, so the list is rebuilt from
                    // data2 rather than merged with earlier rows.
                    rightAdapter = new IndexRightListAdapter(context, rightModels);

                    rightList.setAdapter(rightAdapter);
                    rightList.setSelection(rightModels.size() - 1);
                } else if ("2".equals(result)) {
                } else if ("3".equals(result)) {
                    if (rightEnabled == 0) {
                        fiveLoaded = true;
                    }
                }
                fiveDataReady = true;
                if (DiagnosisStockDetailActivity2.goOtherBottomNetListener != null) {
                    DiagnosisStockDetailActivity2.goOtherBottomNetListener.onGoOtherBottomNet();
                }
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Fills the ten levels from the 'data' object. HQBC/HQSC values are passed as orderType,
     * HQBP/HQSP as price and HQBT/HQST as volume; HQS*1 fills the salePrice5 row and HQS*5 the
     * salePrice1 row. It also seeds the last* fields, so the next pushed quote flashes only levels
     * that differ. A missing key throws JSONException mid-way, leaving the last* fields partly
     * updated and no view changed.
     */
    public void applyFiveLevelData(JSONObject jsonObject) {
        try {
            String buyA2 = jsonObject.getJSONObject("data").getString("HQBC1");
            String buyB2 = jsonObject.getJSONObject("data").getString("HQBC2");
            String buyC2 = jsonObject.getJSONObject("data").getString("HQBC3");
            String buyD2 = jsonObject.getJSONObject("data").getString("HQBC4");
            String buyE2 = jsonObject.getJSONObject("data").getString("HQBC5");
            String saleE2 = jsonObject.getJSONObject("data").getString("HQSC1");
            String saleD2 = jsonObject.getJSONObject("data").getString("HQSC2");
            String saleC2 = jsonObject.getJSONObject("data").getString("HQSC3");
            String saleB2 = jsonObject.getJSONObject("data").getString("HQSC4");
            String saleA2 = jsonObject.getJSONObject("data").getString("HQSC5");
            String buyA1 = jsonObject.getJSONObject("data").getString("HQBP1");
            lastBuyPrice1 = jsonObject.getJSONObject("data").getString("HQBP1");
            String buyB1 = jsonObject.getJSONObject("data").getString("HQBP2");
            lastBuyPrice2 = jsonObject.getJSONObject("data").getString("HQBP2");
            String buyC1 = jsonObject.getJSONObject("data").getString("HQBP3");
            lastBuyPrice3 = jsonObject.getJSONObject("data").getString("HQBP3");
            String buyD1 = jsonObject.getJSONObject("data").getString("HQBP4");
            lastBuyPrice4 = jsonObject.getJSONObject("data").getString("HQBP4");
            String buyE1 = jsonObject.getJSONObject("data").getString("HQBP5");
            lastBuyPrice5 = jsonObject.getJSONObject("data").getString("HQBP5");
            String saleE1 = jsonObject.getJSONObject("data").getString("HQSP1");
            lastSalePrice1 = jsonObject.getJSONObject("data").getString("HQSP1");
            String saleD1 = jsonObject.getJSONObject("data").getString("HQSP2");
            lastSalePrice2 = jsonObject.getJSONObject("data").getString("HQSP2");
            String saleC1 = jsonObject.getJSONObject("data").getString("HQSP3");
            lastSalePrice3 = jsonObject.getJSONObject("data").getString("HQSP3");
            String saleB1 = jsonObject.getJSONObject("data").getString("HQSP4");
            lastSalePrice4 = jsonObject.getJSONObject("data").getString("HQSP4");
            String saleA1 = jsonObject.getJSONObject("data").getString("HQSP5");
            lastSalePrice5 = jsonObject.getJSONObject("data").getString("HQSP5");
            String buyA3 = jsonObject.getJSONObject("data").getString("HQBT1");
            lastBuyVolume1 = jsonObject.getJSONObject("data").getString("HQBT1");
            String buyB3 = jsonObject.getJSONObject("data").getString("HQBT2");
            lastBuyVolume2 = jsonObject.getJSONObject("data").getString("HQBT2");
            String buyC3 = jsonObject.getJSONObject("data").getString("HQBT3");
            lastBuyVolume3 = jsonObject.getJSONObject("data").getString("HQBT3");
            String buyD3 = jsonObject.getJSONObject("data").getString("HQBT4");
            lastBuyVolume4 = jsonObject.getJSONObject("data").getString("HQBT4");
            String buyE3 = jsonObject.getJSONObject("data").getString("HQBT5");
            lastBuyVolume5 = jsonObject.getJSONObject("data").getString("HQBT5");
            String saleE3 = jsonObject.getJSONObject("data").getString("HQST1");
            lastSaleVolume1 = jsonObject.getJSONObject("data").getString("HQST1");
            String saleD3 = jsonObject.getJSONObject("data").getString("HQST2");
            lastSaleVolume2 = jsonObject.getJSONObject("data").getString("HQST2");
            String saleC3 = jsonObject.getJSONObject("data").getString("HQST3");
            lastSaleVolume3 = jsonObject.getJSONObject("data").getString("HQST3");
            String saleB3 = jsonObject.getJSONObject("data").getString("HQST4");
            lastSaleVolume4 = jsonObject.getJSONObject("data").getString("HQST4");
            String saleA3 = jsonObject.getJSONObject("data").getString("HQST5");
            lastSaleVolume5 = jsonObject.getJSONObject("data").getString("HQST5");
            bindLevelText(buyA1, buyA2, buyPrice1, buyA3, buyVolume1);
            bindLevelText(buyB1, buyB2, buyPrice2, buyB3, buyVolume2);
            bindLevelText(buyC1, buyC2, buyPrice3, buyC3, buyVolume3);
            bindLevelText(buyD1, buyD2, buyPrice4, buyD3, buyVolume4);
            bindLevelText(buyE1, buyE2, buyPrice5, buyE3, buyVolume5);
            bindLevelText(saleE1, saleE2, salePrice5, saleE3, saleVolume5);
            bindLevelText(saleD1, saleD2, salePrice4, saleD3, saleVolume4);
            bindLevelText(saleC1, saleC2, salePrice3, saleC3, saleVolume3);
            bindLevelText(saleB1, saleB2, salePrice2, saleB3, saleVolume2);
            bindLevelText(saleA1, saleA2, salePrice1, saleA3, saleVolume1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Flashes the icon of one level: what 1–5 select the bid icons with the orange background, and
     * 11, 21, 31, 41 and 51 the ask icons with the blue background. Other values are ignored.
     */
    private Handler highlightHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    // The second setAnimation replaces the first, so the fade-out is the animation
                    // attached, and the icon ends INVISIBLE.
                    buyIcon1.setVisibility(View.VISIBLE);
                    buyIcon1.setBackgroundResource(R.mipmap.img_details_wudang_orangebg);
                    buyIcon1.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_in));
                    buyIcon1.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_out));
                    buyIcon1.setVisibility(View.INVISIBLE);
                    break;
                case 2:

                    buyIcon2.setVisibility(View.VISIBLE);
                    buyIcon2.setBackgroundResource(R.mipmap.img_details_wudang_orangebg);
                    buyIcon2.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_in));
                    buyIcon2.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_out));
                    buyIcon2.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    buyIcon3.setVisibility(View.VISIBLE);
                    buyIcon3.setBackgroundResource(R.mipmap.img_details_wudang_orangebg);
                    buyIcon3.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_in));
                    buyIcon3.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_out));
                    buyIcon3.setVisibility(View.INVISIBLE);
                    break;
                case 4:

                    buyIcon4.setVisibility(View.VISIBLE);
                    buyIcon4.setBackgroundResource(R.mipmap.img_details_wudang_orangebg);
                    buyIcon4.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_in));
                    buyIcon4.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_out));
                    buyIcon4.setVisibility(View.INVISIBLE);
                    break;
                case 5:

                    buyIcon5.setVisibility(View.VISIBLE);
                    buyIcon5.setBackgroundResource(R.mipmap.img_details_wudang_orangebg);
                    buyIcon5.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_in));
                    buyIcon5.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_out));
                    buyIcon5.setVisibility(View.INVISIBLE);
                    break;
                case 11:

                    saleIcon1.setVisibility(View.VISIBLE);
                    saleIcon1.setBackgroundResource(R.mipmap.img_details_wudang_bluebg);
                    saleIcon1.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_in));
                    saleIcon1.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_out));
                    saleIcon1.setVisibility(View.INVISIBLE);
                    break;
                case 21:

                    saleIcon2.setVisibility(View.VISIBLE);
                    saleIcon2.setBackgroundResource(R.mipmap.img_details_wudang_bluebg);
                    saleIcon2.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_in));
                    saleIcon2.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_out));
                    saleIcon2.setVisibility(View.INVISIBLE);
                    break;
                case 31:
                    saleIcon3.setVisibility(View.VISIBLE);
                    saleIcon3.setBackgroundResource(R.mipmap.img_details_wudang_bluebg);
                    saleIcon3.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_in));
                    saleIcon3.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_out));
                    saleIcon3.setVisibility(View.INVISIBLE);
                    break;
                case 41:

                    saleIcon4.setVisibility(View.VISIBLE);
                    saleIcon4.setBackgroundResource(R.mipmap.img_details_wudang_bluebg);
                    saleIcon4.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_in));
                    saleIcon4.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_out));
                    saleIcon4.setVisibility(View.INVISIBLE);
                    break;
                case 51:
                    saleIcon5.setVisibility(View.VISIBLE);
                    saleIcon5.setBackgroundResource(R.mipmap.img_details_wudang_bluebg);
                    saleIcon5.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_in));
                    saleIcon5.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_out));
                    saleIcon5.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
}
