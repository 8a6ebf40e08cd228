package com.norlemex.illdvm.baijiacaifu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_bottomDate;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Daily K-line screen. It receives bar data over a WebSocket, keeps one entry list per indicator
 * indexed by bar position, and keeps highlights and value labels on every chart at the same bar.
 */
public class KdayFragment extends BaseFragment implements View.OnClickListener {


    private LinearLayout chargeRemindingLayout;
    private RelativeLayout bottomLayout4;
    private RelativeLayout flySky98gLayout;
    private BarChart barChartK3;
    private BarChart volumeBarChart;
    private BarChart volumeChart;
    private CombinedChart macdChart;
    private CombinedChart qianKunChart;
    private CombinedChart kdjChart;
    private CombinedChart kdjChart2;
    private CombinedChart mainChart;
    private CombinedChart chartT5;
    private CombinedChart mainChart2;
    private TextView changeText2;
    private TextView highText;
    private TextView ema13Text;
    private TextView dataText4;
    private TextView dataText6;
    private TextView dataText8;
    private TextView dataText10;
    private TextView dataText11;
    private TextView dataText13;
    private TextView dataText15;
    private TextView dataText23;
    private TextView dataText25;
    private TextView fiftyTwoWeekText;
    private TextView n4ValueText;
    private TextView m4ValueText;
    private TextView b6ValueText;
    private TextView bollUpText;
    private TextView bollLowText;
    private TextView boll20Text;
    private TextView flySky98gText;
    private TextView bollUpText2;
    private TextView bollDnText;
    private TextView scaleSmallText;
    private TextView priceText;
    private TextView rsiOversoldText;
    private TextView kdjOversoldText;
    private TextView changeText;
    private TextView e2ValueText;
    private TextView f2ValueText;
    private TextView flyskyBaoguanText;
    private TextView flyskyHongjinText;
    private TextView dValueView;
    private TextView dTimeText;
    private TextView dataText29;
    private TextView dataText32;
    private TextView bollValueText;
    private TextView c5ValueText;
    private TextView dataText37;
    private TextView dataText44;
    private TextView dataText42;
    private TextView dataText41;
    private TextView volumeHandText;
    private TextView volumeHandText2;
    private TextView volumeHandText3;



    /**
     * 1 or 2 selects indicator tab 0 or 1 in updateValues.
     */
    private int chartMode = 1;
    private ArrayList<Entry> dataEntries10;
    private ArrayList<Entry> dataEntries5;
    private ArrayList<Entry> dataEntries22;
    private ArrayList<Entry> dEntries;
    private ArrayList<Entry> maEntries4;
    private ArrayList<Entry> b6Entries;
    private ArrayList<Entry> entriesV5;
    private ArrayList<Entry> chiEntries;
    private ArrayList<Entry> avgOneEntries;
    private ArrayList<Entry> avgTwoEntries;
    private ArrayList<Entry> avgThreeEntries;
    private ArrayList<BarEntry> macdBarEntries;
    private ArrayList<BarEntry> macdBarEntries2;
    private ArrayList<Entry> dataEntries23;
    private ArrayList<Entry> dataEntries24;
    private ArrayList<Entry> difEntries;
    private ArrayList<Entry> deaEntries;
    private ArrayList<Entry> c5Entries;
    private ArrayList<Entry> d5Entries;
    private ArrayList<Entry> dataEntries21;
    private ArrayList<Entry> auxValues;
    private ArrayList<Entry> f2Entries;
    private ArrayList<Entry> entriesK2;
    private ArrayList<Entry> dayEntries;
    private ArrayList<Entry> closeMa5Entries;
    private ArrayList<Entry> closeEma13Entries;
    private ArrayList<Entry> bollUpEntries;
    private ArrayList<Entry> bollMidEntries;
    private ArrayList<Entry> bollLowEntries;
    private ArrayList<Entry> bollUpperEntries;
    private ArrayList<Entry> bollLowerEntries;
    private ArrayList<Entry> boll20Entries;
    private ArrayList<Entry> ma5Entries;
    private ArrayList<Entry> kdjBarEntries;
    private ArrayList<Entry> kEntries;
    private ArrayList<BarEntry> bottomBars;
    private ArrayList<Entry> m4Entries;
    private ArrayList<Entry> q4Entries;
    private ArrayList<Entry> macdEntries;
    private ArrayList<BarEntry> barEntriesL5;
    private ArrayList<CandleEntry> candleEntries;
    private ArrayList<CandleEntry> candleEntries3;
    private ArrayList<ILineDataSet> dataSets;
    private ArrayList<KLineBean> kLineBeans;
    private ArrayList<KLineBean> weekBeans;
    private ArrayList<BarEntry> barEntriesP3;
    private ArrayList<BarEntry> dataBarEntries6;
    private ArrayList<BarEntry> dataBarEntries7;
    private ArrayList<BarEntry> volumeBars;
    private ArrayList<Entry> dataEntries25;
    private ArrayList<Entry> dataEntries;


    private List<TextView> headerTexts;
    private List<View> indicatorViews;
    List<TextView> dataTextList2;
    private PopupWindow popupWindow;
    private RelativeLayout headerLayout;


    private YAxis yAxis;
    /**
     * Set to 1 by the receiver when a broadcast reports no connectivity.
     */
    private int networkChangedFlag;
    /**
     * 0 reads the daily kLineBeans, 1 reads weekBeans when placing markers.
     */
    private int adjustType = 0;
    private int currentIndex;
    String endDate, characteristicState;
    private String stockCode2;
    Handler dataHandler;
    Handler networkHandler;
    Boolean isChartReady, isCompareMode, hasTrendLines;



    /**
     * Writes the indicator values of bar currentIndex into the value labels and picks the visible
     * indicator view.
     */
    public void updateValues(int currentIndex) {
        // The order sets precedence: trend lines win over chart-ready, which wins over compare
        // mode. Only when all three are false does chartMode pick tab 0 or 1, and any other
        // chartMode leaves the tabs as they are. These are Boolean objects, so each one tested
        // must be non-null, or unboxing throws outside the try.
        if (hasTrendLines) {
            KLineUntils.showOnlyView(indicatorViews, 2);
        } else if (isChartReady) {
            KLineUntils.showOnlyView(indicatorViews, 3);
        } else if (isCompareMode) {
            KLineUntils.showOnlyView(indicatorViews, 4);
        } else {
            if (chartMode == 1) {
                KLineUntils.selectTabAndView(getActivity(), dataTextList2, indicatorViews, 0);
            } else if (chartMode == 2) {
                KLineUntils.selectTabAndView(getActivity(), dataTextList2, indicatorViews, 1);
            }
        }
        // Stored before any list lookup, so the field holds the new index even when a lookup below
        // throws.
        this.currentIndex = currentIndex;

        updateMaLabel(currentIndex, 5);
        updateMaLabel(currentIndex, 10);
        updateMaLabel(currentIndex, 20);
        updateMaLabel(currentIndex, 60);
        updateMaLabel(currentIndex, 120);
        updateMaLabel(currentIndex, 250);

        // One try covers every label, so a short or null list stops at the first failing lookup.
        // Labels after it keep their previous text, and the failure is only logged.
        try {
            volumeHandText.setText(myUntils.formatVolumeHand(volumeBars.get(currentIndex).getVal()));
            volumeHandText2.setText(myUntils.formatVolumeHand((macdBarEntries.get(currentIndex).getVal())));
            volumeHandText3.setText(myUntils.formatVolumeHand(barEntriesP3.get(currentIndex).getVal()));
            // An unset preference counts as 1, so the volume label is visible by default.
            if (sharedPreferences.getInt("downChartFlag", 1) == 1) {
                volumeHandText.setVisibility(View.VISIBLE);
            } else {
                volumeHandText.setVisibility(View.GONE);
            }
            boll20Text.setText(myUntils.formatTwoDecimals(boll20Entries.get(currentIndex).getVal()));
            // The upper and lower band lists start 19 bars later than the bar list, so bar n reads
            // element n - 19; at bar 25 that is element 6. Bars 0 to 18 have no band value, and
            // all three labels show "0.00", replacing the value set just above.
            if (currentIndex > 18) {
                //布林带详情
                bollUpText2.setText(myUntils.formatTwoDecimals(bollUpperEntries.get(currentIndex - 19).getVal()));
                bollDnText.setText(myUntils.formatTwoDecimals(bollLowerEntries.get(currentIndex - 19).getVal()));
            } else {
                boll20Text.setText("0.00");
                bollUpText2.setText("0.00");
                bollDnText.setText("0.00");
            }

            e2ValueText.setText(myUntils.formatTwoDecimals(auxValues.get(currentIndex).getVal()));
            f2ValueText.setText(myUntils.formatTwoDecimals(f2Entries.get(currentIndex).getVal()));
            highText.setText(myUntils.formatTwoDecimals(bollUpEntries.get(currentIndex).getVal()));
            // A stored 999 is shown as "-" instead of a number. The test is an exact float
            // compare, so only that exact value is caught.
            String midValStr = bollMidEntries.get(currentIndex).getVal() == 999 ? "-" :
                    myUntils.formatTwoDecimals(bollMidEntries.get(currentIndex).getVal());
            flyskyBaoguanText.setText(midValStr);
            String lowValStr = bollLowEntries.get(currentIndex).getVal() == 999 ? "-" :
                    myUntils.formatTwoDecimals(bollLowEntries.get(currentIndex).getVal());
            flyskyHongjinText.setText(lowValStr);
            bollUpText.setText(myUntils.formatTwoDecimals(entriesK2.get(currentIndex).getVal()));
            bollLowText.setText(myUntils.formatTwoDecimals(dayEntries.get(currentIndex).getVal()));
            // The off-scale label is only touched when isChartReady is true; otherwise its layout
            // keeps its last visibility. yAxis must be set by then.
            if (isChartReady) {
                // Shown only when the value lies above the top of the axis, where the line itself
                // cannot be seen.
                if (dayEntries.get(currentIndex).getVal() > yAxis.getAxisMaximum()) {
                    flySky98gText.setText(myUntils.formatTwoDecimals(dayEntries.get(currentIndex).getVal()));
                    flySky98gLayout.setVisibility(View.VISIBLE);
                } else {
                    flySky98gLayout.setVisibility(View.GONE);
                }
            }
            rsiOversoldText.setText(myUntils.formatTwoDecimals(closeMa5Entries.get(currentIndex).getVal()));
            kdjOversoldText.setText(myUntils.formatTwoDecimals(chiEntries.get(currentIndex).getVal()));
            ema13Text.setText(myUntils.formatTwoDecimals(closeEma13Entries.get(currentIndex).getVal()));
            dataText44.setText(myUntils.formatTwoDecimals(avgOneEntries.get(currentIndex).getVal()));
            dValueView.setText(myUntils.formatTwoDecimals(avgTwoEntries.get(currentIndex).getVal()));
            changeText.setText(myUntils.formatTwoDecimals(avgThreeEntries.get(currentIndex).getVal()));
            dataText15.setText(myUntils.formatTwoDecimals(macdBarEntries2.get(currentIndex).getVal()));
            dataText11.setText(myUntils.formatTwoDecimals(difEntries.get(currentIndex).getVal()));
            dataText13.setText(myUntils.formatTwoDecimals(deaEntries.get(currentIndex).getVal()));
            // At bar 0 the four labels in this branch keep whatever they showed before, and the
            // three MACD labels written just above are overwritten with "0.00".
            if (currentIndex > 0) {
                dataText37.setText(myUntils.formatTwoDecimals(dataEntries5.get(currentIndex).getVal()));
                b6ValueText.setText(myUntils.formatTwoDecimals(b6Entries.get(currentIndex).getVal()));
                dataText41.setText(myUntils.formatTwoDecimals(entriesV5.get(currentIndex).getVal()));
                dataText42.setText(myUntils.formatTwoDecimals(dataEntries10.get(currentIndex).getVal()));
            } else {
                dataText11.setText("0.00");
                dataText13.setText("0.00");
                dataText15.setText("0.00");
            }
            fiftyTwoWeekText.setText(myUntils.formatTwoDecimals(kEntries.get(currentIndex).getVal()));
            m4ValueText.setText(myUntils.formatTwoDecimals(m4Entries.get(currentIndex).getVal()));
            n4ValueText.setText(myUntils.formatTwoDecimals(dEntries.get(currentIndex).getVal()));
            dataText4.setText(myUntils.formatTwoDecimals(kdjBarEntries.get(currentIndex).getVal()));
            dataText6.setText(myUntils.formatTwoDecimals(maEntries4.get(currentIndex).getVal()));
            dataText8.setText(myUntils.formatTwoDecimals(q4Entries.get(currentIndex).getVal()));
            dataText10.setText(myUntils.formatTwoDecimals(macdEntries.get(currentIndex).getVal()));
            // formatUnitNumber takes a string, so the float is turned into text with + "".
            dataText23.setText(myUntils.formatUnitNumber(dataEntries21.get(currentIndex).getVal() + ""));
            dataText25.setText(myUntils.formatUnitNumber(dataEntries22.get(currentIndex).getVal() + ""));
            dataText29.setText(myUntils.formatUnitNumber(dataEntries23.get(currentIndex).getVal() + ""));
            dataText32.setText(myUntils.formatUnitNumber(dataEntries24.get(currentIndex).getVal() + ""));
            c5ValueText.setText(myUntils.formatTwoDecimals(c5Entries.get(currentIndex).getVal()));
            bollValueText.setText(myUntils.formatTwoDecimals(d5Entries.get(currentIndex).getVal()));

        } catch (Exception e) {

            Log.e("Kday", "当长按图表时，MA，MACD，KDJ等值显示出来的数据错误：" + e.getMessage());
        }

    }


    /**
     * Moves the highlight and marker labels on every chart to the same bar. currentIndex must be
     * valid for every entry list and for the bean list chosen by adjustType.
     */
    public void updateHighlight(int currentIndex, Highlight highlight) {

        int width = mainChart.getMeasuredWidth();
        int width2 = mainChart2.getMeasuredWidth();
        int measureWidth;
        // The top marker is sized to whichever main chart is on screen.
        if (mainChart2.getVisibility() == View.VISIBLE) {
            measureWidth = width2;
        } else {
            measureWidth = width;
        }

        // mainChart2 is highlighted here for every adjustType, so the week branch below sets only
        // its marker.
        mainChart2.highlightValues(new Highlight[]{highlight});
        // Daily mode reads kLineBeans and, for the candle, candleEntries when isChartReady is
        // true, else candleEntries3. There is no try here, so a bad index throws to the caller.
        if (adjustType == 0) {
            // Both top markers take their x position from mainChart2, even the one drawn on
            // mainChart.
            mainChart2.setNewLeftOfTopMarkerView(new myMarker(getActivity(), R.layout.combinedmarker,
                    kLineBeans.get(currentIndex).getClose()+"", mainChart2.getRight(), "L", measureWidth), null, isChartReady ? candleEntries.get(currentIndex) : candleEntries3.get(currentIndex));//头部labels


            mainChart.highlightValues(new Highlight[]{highlight});
            mainChart.setNewLeftOfTopMarkerView(new myMarker(getActivity(), R.layout.combinedmarker,
                    kLineBeans.get(currentIndex).getClose()+"", mainChart2.getRight(), "L", measureWidth), null, isChartReady ? candleEntries.get(currentIndex) : candleEntries3.get(currentIndex));

            volumeChart.highlightValues(new Highlight[]{highlight});
            // Dates are stored as yyyyMMdd and shown as yyyy-MM-dd.
            volumeChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                    myUntils.reformatDate(kLineBeans.get(currentIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), volumeBars.get(currentIndex));//底部label
            macdChart.highlightValues(new Highlight[]{highlight});
            macdChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                    myUntils.reformatDate(kLineBeans.get(currentIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), macdBarEntries2.get(currentIndex));
            kdjChart2.highlightValues(new Highlight[]{highlight});
            kdjChart2.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                    myUntils.reformatDate(kLineBeans.get(currentIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), dataBarEntries6.get(currentIndex));
            kdjChart.highlightValues(new Highlight[]{highlight});
            kdjChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                    myUntils.reformatDate(kLineBeans.get(currentIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), barEntriesL5.get(currentIndex));
            qianKunChart.highlightValues(new Highlight[]{highlight});
            qianKunChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                    myUntils.reformatDate(kLineBeans.get(currentIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), bottomBars.get(currentIndex));


        } else if (adjustType == 1) {


            // Week mode always uses weekBeans and candleEntries3. Any failure is swallowed without
            // a log, and the charts after the failing call keep their old highlight.
            try {

                mainChart2.setNewLeftOfTopMarkerView(new myMarker(getActivity(), R.layout.combinedmarker,
                        weekBeans.get(currentIndex).getClose()+"", mainChart2.getRight(), "L", measureWidth), null, candleEntries3.get(currentIndex));//头部labels
                mainChart.highlightValues(new Highlight[]{highlight});
                mainChart.setNewLeftOfTopMarkerView(new myMarker(getActivity(), R.layout.combinedmarker,
                        weekBeans.get(currentIndex).getClose()+"", mainChart2.getRight(), "L", measureWidth), null, candleEntries3.get(currentIndex));
                volumeChart.highlightValues(new Highlight[]{highlight});
                volumeChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                        myUntils.reformatDate(weekBeans.get(currentIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), volumeBars.get(currentIndex));//底部label
                macdChart.highlightValues(new Highlight[]{highlight});
                macdChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                        myUntils.reformatDate(weekBeans.get(currentIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), macdBarEntries2.get(currentIndex));
                kdjChart2.highlightValues(new Highlight[]{highlight});
                kdjChart2.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                        myUntils.reformatDate(weekBeans.get(currentIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), dataBarEntries6.get(currentIndex));
                kdjChart.highlightValues(new Highlight[]{highlight});
                kdjChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                        myUntils.reformatDate(weekBeans.get(currentIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), barEntriesL5.get(currentIndex));
                qianKunChart.highlightValues(new Highlight[]{highlight});
                qianKunChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                        myUntils.reformatDate(weekBeans.get(currentIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), bottomBars.get(currentIndex));
            } catch (Exception e) {

            }


        }


        // These three charts are updated for every adjustType, outside any try. The date comes
        // from kLineBeans only when adjustType is 0, and from weekBeans for any other value.
        volumeBarChart.highlightValues(new Highlight[]{highlight});
        volumeBarChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                myUntils.reformatDate((adjustType == 0 ? kLineBeans : weekBeans).get(currentIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), macdBarEntries.get(currentIndex));
        barChartK3.highlightValues(new Highlight[]{highlight});
        barChartK3.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(),  R.layout.combinedmarker,
                myUntils.reformatDate((adjustType == 0 ? kLineBeans : weekBeans).get(currentIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), barEntriesP3.get(currentIndex));
        chartT5.highlightValues(new Highlight[]{highlight});
        chartT5.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker,
                myUntils.reformatDate((adjustType == 0 ? kLineBeans : weekBeans).get(currentIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd")), dataBarEntries7.get(currentIndex));


    }


    /**
     * Watches connectivity broadcasts and posts message 1 to networkHandler when Wi-Fi or mobile
     * data becomes connected after a disconnect was seen.
     */
    public class MyNetworkStateChangedReceiver extends BroadcastReceiver {

        private Context context;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            this.context = context;
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo info = intent
                        .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                NetworkInfo otherNetwork = intent
                        .getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
                //该值指示网络是否连接。true代表未连接，false代表连接
                boolean noConnectivity = intent.getBooleanExtra(
                        ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

                boolean failover = intent.getBooleanExtra(
                        ConnectivityManager.EXTRA_IS_FAILOVER, false);

                //断网时将网络状态的标志位设为1
                if (noConnectivity) {
                    // This receiver only ever sets the flag to 1, never back, so while it stays 1
                    // every later connected broadcast for Wi-Fi or mobile sends message 1 again.
                    networkChangedFlag = 1;
                }
                // Only a CONNECTED state counts; connecting, disconnected and other network types
                // send nothing.
                if (info.getType() == ConnectivityManager.TYPE_WIFI && info.getState() == NetworkInfo.State.CONNECTED) {
                    if (networkChangedFlag == 1) {
                        //断网后网络已恢复，通知handler
                        Message message = new Message();
                        message.what = 1;
                        networkHandler.sendMessage(message);
                    }
                } else if (
                        info.getType() == ConnectivityManager.TYPE_MOBILE
                                && info.getState() == NetworkInfo.State.CONNECTED) {
                    if (networkChangedFlag == 1) {
                        //断网后网络已恢复，通知handler
                        Message message = new Message();
                        message.what = 1;
                        networkHandler.sendMessage(message);
                    }
                }
            }
        }
    }


    @Override
    protected void loadData() {

    }


    public class MyStringCallback3 extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
        }

        @Override
        public void onResponse(String response, int i) {
            try {

                JSONObject jsonObject5 = new JSONObject(response);
                String result = jsonObject5.getString("result");
                // "0" stores the returned data and hides chargeRemindingLayout and bottomLayout4.
                // "2" only closes the loading dialog. Any other code leaves everything, including
                // the dialog, as it is.
                if ("0".equals(result)) {
                    JSONObject jsonObject7 = new JSONObject(jsonObject5.getString("data"));
                    System.out.println("top=" + jsonObject7);
                    // Each commit() writes synchronously on its own. The dialog below reads
                    // surplus_num back from preferences, so it must be written before the post.
                    editor.putString("cover", jsonObject7.getString("cover")).commit();
                    editor.putString("view_sum", jsonObject7.getString("view_sum")).commit();
                    editor.putString("surplus_num", jsonObject7.getString("surplus_num")).commit();
                    editor.putString("is_view", "1").commit();
                    ((KLineMainActivity) getActivity()).setCover(jsonObject7.getString("cover"));
                    chargeRemindingLayout.setVisibility(View.GONE);
                    bottomLayout4.setVisibility(View.GONE);

                    // The preference defaults to true, so the dialog shows unless the flag has
                    // been stored as false.
                    if (sharedPreferences.getBoolean("RedBagOKFragmentDialog", true)) {
                        // A zero delay still defers the dialog until the current message has
                        // finished.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // Falls back to "0" if no count is stored.
                                String surplusNum=sharedPreferences.getString("surplus_num","0");
                                RedBagOKFragmentDialog dialogFragment = RedBagOKFragmentDialog.newInstance(surplusNum, "horizontal",
                                        characteristicState,endDate);
                                // Back presses and outside touches do not close the dialog.
                                dialogFragment.setCancelable(false);
                                dialogFragment.show(getActivity().getSupportFragmentManager(),
                                        "PushSwitch");
                            }
                        }, 0);
                    } else {
                        KLineMainActivity.Finish2Listener finish2Listener = KLineMainActivity.finish2Listener;
                    }
                    loading.dismiss();
                } else if ("2".equals(result)) {
                    loading.dismiss();
                }

            } catch (Exception e) {
                e.printStackTrace();
                loading.dismiss();
            }
        }

    }


    /**
     * 构建获取日K线数据的请求参数，供webSocket请求使用
     */
    public String buildKLineRequest() throws JSONException {
        JSONObject params = new JSONObject();
        params.put("action", "GetKLine");
        params.put("type", "day");
        // A null stockCode2 drops the key, since JSONObject.put removes a name given null.
        params.put("SecurityID", stockCode2);
        // "0" is sent when no member_id is stored.
        params.put("member_id", sharedPreferences.getString("member_id", "0"));
        params.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        params.put("axis", "Y");
        return params.toString();
    }


    private class WebSocketWorker extends WebSocketClient {
        public WebSocketWorker(URI uri) {
            super(uri);
        }

        @Override
        public void onOpen(ServerHandshake sh) {

        }

        @Override
        public void onMessage(String message) {
            // Empty frames are dropped, so the handler only sees real payloads.
            if (message.equals("")) {
                return;
            }
            // Socket callbacks run on the client's own thread. The handler carries the text to its
            // looper, so dataHandler must exist before the socket connects.
            Message msg = new Message();
            msg.obj = message;
            dataHandler.sendMessage(msg);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
            // Errors are only logged.
            Log.e("Kday", "SocketError:" + ex.getMessage());
        }
    }


    /**
     * Counts how many zeros end the list, stopping at the first non-zero from the end: [3, 0, 5,
     * 0, 0] gives 2, an empty list gives 0, and an all-zero list gives its size. Elements must be
     * non-null, since each is unboxed for the compare.
     */
    public int countTrailingZeros(List<Integer> numberList) {
        int count = 0;
        for (int i = numberList.size() - 1; i >= 0; i--) {
            if (numberList.get(i) == 0) {
                count++;
            } else {
                break;
            }
        }
        return count;
    }


}
