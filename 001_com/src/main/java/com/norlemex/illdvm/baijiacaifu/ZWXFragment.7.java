package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.flyco.tablayout.SegmentTabLayout;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_MaxHigh_zwx;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_MinLow_zwx;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class ZWXFragment extends BaseWhiteFragment implements View.OnClickListener {
    /**
     * Both flags are static, so all instances share them. Destroying any instance clears them for
     * the others too.
     */
    public static boolean isViewCreated = false;
    public static boolean isDataLoaded = false;

    private WebSocketWorker webSocketWorker = null;
    private CombinedChart combinedChart;//K线图
    private String securityCode;
    private ArrayList<KLineBean> kLineList;
    private ArrayList<KLineBean> adjustedKLines;

    private String joinGroupRequest;
    private List<Integer> lineColors;
    private LinearLayout infoLayout;
    private TextView klineOpenText, klineHighText, klineExtraText, lowText,
            closeText, changeText, changePercentText, amountText, dateText;
    private CombinedChart lineChart;
    private LinearLayout controlsLayout;

    private DataHelper dataHelper;//数据处理

    private boolean hasLoaded = false;

    private LinearLayout fullScreenLayout;

    private LinearLayout row2Layout;
    private TextView ma10NameText;
    private ImageButton fullScreenButton;
    private TextView ma5NameText;

    private TextView indicatorTitleText, legendText;
    private FlowLayout indicatorFlowLayout;
    private LinearLayout legendContainerLayout;
    private RelativeLayout hintLayout;
    private RelativeLayout detailLayout;
    private TextView hintText, axisLabelText;
    private LinearLayout row1Layout;
    private LinearLayout row3Layout, row4Layout, bottomBarLayout;
    private RelativeLayout bottomPanelLayout;
    private SegmentTabLayout segmentTabLayout;
    private TextView maxHighText;
    private TextView titleText, subtitleText;

    private CandleDataSet candleDataSet;
    private CombinedData combinedData;
    private CandleDataSet secondCandleDataSet;
    private CandleData candleDataSummary;

    private Vibrator vibrator;
    private SparseArray<Integer> indexArray = new SparseArray<>();

    private String securityNumber;
    private String requestKey;

    private int chartMode; //操作类型 1日线 2周线 3月线 其他分时


    /**
     * longClick 1 shows the panel for the bar at position in place of the tab bar. longClick 2
     * hides the panel again. Any other value does nothing.
     */
    public void showKLineDetail(int position, int longClick) {
        if (longClick == 1) {
            int type = chartMode;
            detailLayout.setVisibility(View.VISIBLE);
            segmentTabLayout.setVisibility(View.GONE);
            try {
                if (chartMode == 1) {
                    // type is copied from chartMode on entry, so whenever chartMode is 1 this
                    // branch always runs; the date, open, high, low and close come from
                    // adjustedKLines here, not from kLineList.
                    if (type == 1) {
                        dateText.setText(myUntils.reformatDate(adjustedKLines.get(position).getDate(), "yyyyMMdd", "yyyy-MM-dd"));
                        klineOpenText.setText(myUntils.formatWithDecimals(adjustedKLines.get(position).getOpen(), 2));
                        klineHighText.setText(myUntils.formatWithDecimals(adjustedKLines.get(position).getHigh(), 2));
                        lowText.setText(myUntils.formatWithDecimals(adjustedKLines.get(position).getLow(), 2));
                        closeText.setText(myUntils.formatWithDecimals(adjustedKLines.get(position).getClose(), 2));
                        klineExtraText.setText(myUntils.formatUnitNumber(adjustedKLines.get(position).getTurnoverText()));
                        // Float.valueOf throws on a null or non-numeric change or rate text; the
                        // catch below then logs the error and requests the K-line data again.
                        String changeNum = myUntils.formatTwoDecimals(Float.valueOf(adjustedKLines.get(position).getChangeText()));
                        String changeRate = myUntils.formatTwoDecimals(Float.valueOf(adjustedKLines.get(position).getRateText()));
                        String finalChangeNum;
                        String finalChangeRate;
                        // The sign is chosen by comparing prices. A change that formats to 0.00
                        // shows no sign, and the rate is forced to 0.00 with it even if the rate
                        // itself is not zero.
                        if (changeNum.equals("0.00")) {
                            finalChangeNum = "0.00";
                            finalChangeRate = "0.00";
                        } else if (adjustedKLines.get(position).getPrevClose() > adjustedKLines.get(position).getClose()) {
                            finalChangeNum = "-" + changeNum;
                            finalChangeRate = "-" + changeRate;

                        } else {
                            finalChangeNum = "+" + changeNum;
                            finalChangeRate = "+" + changeRate;

                        }
                        changeText.setText(finalChangeNum);
                        changePercentText.setText(finalChangeRate + "%");
                        // Each price is coloured against the previous bar's close: red when above,
                        // green when below, grey when equal. Close, change and percent always
                        // share one colour.
                        if (position > 0) {
                            if (adjustedKLines.get(position).getOpen() > adjustedKLines.get(position - 1).getClose()) {
                                klineOpenText.setTextColor(Color.parseColor("#ea4444"));
                            } else if (adjustedKLines.get(position).getOpen() < adjustedKLines.get(position - 1).getClose()) {
                                klineOpenText.setTextColor(Color.parseColor("#10b872"));
                            } else {
                                klineOpenText.setTextColor(Color.parseColor("#8e96a2"));
                            }
                            if (adjustedKLines.get(position).getHigh() > adjustedKLines.get(position - 1).getClose()) {
                                klineHighText.setTextColor(Color.parseColor("#ea4444"));
                            } else if (adjustedKLines.get(position).getHigh() < adjustedKLines.get(position - 1).getClose()) {
                                klineHighText.setTextColor(Color.parseColor("#10b872"));
                            } else {
                                klineHighText.setTextColor(Color.parseColor("#8e96a2"));
                            }
                            if (adjustedKLines.get(position).getLow() > adjustedKLines.get(position - 1).getClose()) {
                                lowText.setTextColor(Color.parseColor("#ea4444"));
                            } else if (adjustedKLines.get(position).getLow() < adjustedKLines.get(position - 1).getClose()) {
                                lowText.setTextColor(Color.parseColor("#10b872"));
                            } else {
                                lowText.setTextColor(Color.parseColor("#8e96a2"));
                            }
                            if (adjustedKLines.get(position).getClose() > adjustedKLines.get(position - 1).getClose()) {
                                closeText.setTextColor(Color.parseColor("#ea4444"));
                                changeText.setTextColor(Color.parseColor("#ea4444"));
                                changePercentText.setTextColor(Color.parseColor("#ea4444"));

                            } else if (adjustedKLines.get(position).getClose() < adjustedKLines.get(position - 1).getClose()) {
                                closeText.setTextColor(Color.parseColor("#10b872"));
                                changeText.setTextColor(Color.parseColor("#10b872"));
                                changePercentText.setTextColor(Color.parseColor("#10b872"));

                            } else {
                                closeText.setTextColor(Color.parseColor("#8e96a2"));
                                changeText.setTextColor(Color.parseColor("#8e96a2"));
                                changePercentText.setTextColor(Color.parseColor("#8e96a2"));

                            }
                        } else {
                            klineOpenText.setTextColor(Color.parseColor("#8e96a2"));
                            klineHighText.setTextColor(Color.parseColor("#8e96a2"));
                            lowText.setTextColor(Color.parseColor("#8e96a2"));
                            closeText.setTextColor(Color.parseColor("#8e96a2"));
                            changeText.setTextColor(Color.parseColor("#8e96a2"));
                            changePercentText.setTextColor(Color.parseColor("#8e96a2"));

                        }

                        amountText.setText(myUntils.formatVolumeHand(adjustedKLines.get(position).getVolume()));
                    }
                } else {
                    // Date patterns by mode: 2 keeps day precision, 3 keeps month precision, and
                    // every other mode uses the MMddmmss form.
                    if (type == 2) {
                        dateText.setText(myUntils.reformatDate(kLineList.get(position).getDate(), "yyyyMMdd", "yyyy-MM-dd"));
                    } else if (type == 3) {
                        dateText.setText(myUntils.reformatDate(kLineList.get(position).getDate(), "yyyyMM", "yyyy-MM"));
                    } else {
                        dateText.setText(myUntils.reformatDate(kLineList.get(position).getDate(), "MMddmmss", "MM-dd mm:ss"));
                    }
                    klineOpenText.setText(myUntils.formatWithDecimals(kLineList.get(position).getOpen(), 2));
                    klineHighText.setText(myUntils.formatWithDecimals(kLineList.get(position).getHigh(), 2));
                    lowText.setText(myUntils.formatWithDecimals(kLineList.get(position).getLow(), 2));
                    closeText.setText(myUntils.formatWithDecimals(kLineList.get(position).getClose(), 2));
                    klineExtraText.setText(myUntils.formatUnitNumber(kLineList.get(position).getTurnoverText()));
                    String changeNum = myUntils.formatTwoDecimals(Float.valueOf(kLineList.get(position).getChangeText()));
                    String changeRate = myUntils.formatTwoDecimals(Float.valueOf(kLineList.get(position).getRateText()));
                    String finalChangeNum;
                    String finalChangeRate;
                    if (changeNum.equals("0.00")) {
                        finalChangeNum = "0.00";
                        finalChangeRate = "0.00";
                    } else if (position == 0) {
                        if (kLineList.get(position).getPrevClose() > kLineList.get(position).getClose()) {
                            finalChangeNum = "-" + changeNum;
                            finalChangeRate = "-" + changeRate;
                        } else {
                            finalChangeNum = "+" + changeNum;
                            finalChangeRate = "+" + changeRate;
                        }
                    } else {
                        if (kLineList.get(position - 1).getClose() > kLineList.get(position).getClose()) {
                            finalChangeNum = "-" + changeNum;
                            finalChangeRate = "-" + changeRate;
                        } else {
                            finalChangeNum = "+" + changeNum;
                            finalChangeRate = "+" + changeRate;
                        }
                    }
                    changeText.setText(finalChangeNum);
                    changePercentText.setText(finalChangeRate + "%");
                    if (position > 0) {
                        if (kLineList.get(position).getOpen() > kLineList.get(position - 1).getClose()) {
                            klineOpenText.setTextColor(Color.parseColor("#ea4444"));
                        } else if (kLineList.get(position).getOpen() < kLineList.get(position - 1).getClose()) {
                            klineOpenText.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            klineOpenText.setTextColor(Color.parseColor("#8e96a2"));
                        }
                        if (kLineList.get(position).getHigh() > kLineList.get(position - 1).getClose()) {
                            klineHighText.setTextColor(Color.parseColor("#ea4444"));
                        } else if (kLineList.get(position).getHigh() < kLineList.get(position - 1).getClose()) {
                            klineHighText.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            klineHighText.setTextColor(Color.parseColor("#8e96a2"));
                        }
                        if (kLineList.get(position).getLow() > kLineList.get(position - 1).getClose()) {
                            lowText.setTextColor(Color.parseColor("#ea4444"));
                        } else if (kLineList.get(position).getLow() < kLineList.get(position - 1).getClose()) {
                            lowText.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            lowText.setTextColor(Color.parseColor("#8e96a2"));
                        }
                        if (kLineList.get(position).getClose() > kLineList.get(position - 1).getClose()) {
                            closeText.setTextColor(Color.parseColor("#ea4444"));
                            changeText.setTextColor(Color.parseColor("#ea4444"));
                            changePercentText.setTextColor(Color.parseColor("#ea4444"));

                        } else if (kLineList.get(position).getClose() < kLineList.get(position - 1).getClose()) {
                            closeText.setTextColor(Color.parseColor("#10b872"));
                            changeText.setTextColor(Color.parseColor("#10b872"));
                            changePercentText.setTextColor(Color.parseColor("#10b872"));

                        } else {
                            closeText.setTextColor(Color.parseColor("#8e96a2"));
                            changeText.setTextColor(Color.parseColor("#8e96a2"));
                            changePercentText.setTextColor(Color.parseColor("#8e96a2"));

                        }
                    } else {
                        klineOpenText.setTextColor(Color.parseColor("#8e96a2"));
                        klineHighText.setTextColor(Color.parseColor("#8e96a2"));
                        lowText.setTextColor(Color.parseColor("#8e96a2"));
                        if (kLineList.get(position).getPrevClose() > kLineList.get(position).getClose()) {
                            closeText.setTextColor(Color.parseColor("#10b872"));
                            changeText.setTextColor(Color.parseColor("#10b872"));
                            changePercentText.setTextColor(Color.parseColor("#10b872"));
                        } else if (kLineList.get(position).getPrevClose() < kLineList.get(position).getClose()) {
                            closeText.setTextColor(Color.parseColor("#ea4444"));
                            changeText.setTextColor(Color.parseColor("#ea4444"));
                            changePercentText.setTextColor(Color.parseColor("#ea4444"));
                        } else {
                            changeText.setTextColor(Color.parseColor("#8e96a2"));
                            changePercentText.setTextColor(Color.parseColor("#8e96a2"));
                            closeText.setTextColor(Color.parseColor("#8e96a2"));
                        }

                    }
                    amountText.setText(myUntils.formatVolumeHand(kLineList.get(position).getVolume()));
                }
            } catch (Exception e) {
                Log.e("StockDetailKLine", "长按显示数据错误：" + e.getMessage());
                sendKLineRequest();
            }
        } else if (longClick == 2) {
            if (segmentTabLayout.getVisibility() == View.GONE) {
                detailLayout.setVisibility(View.GONE);
                segmentTabLayout.setVisibility(View.VISIBLE);
            }
            // The hint is cleared only for daily, weekly and monthly views. Other modes leave it
            // as it is.
            if (chartMode == 1 || chartMode == 2 || chartMode == 3) {
                hintLayout.setVisibility(View.GONE);
                hintText.setText("");
            }
        }

    }

    //刷新图表
    public void refreshCharts() {
        // Order matters: the data set first, then the data object that recomputes min and max,
        // then the chart that recomputes axes, then the redraw. Skipping an earlier step leaves
        // stale ranges on screen.
        candleDataSet.notifyDataSetChanged();//更新主图K线数据集
        combinedData.notifyDataChanged(); //更新主图数据对象
        combinedChart.notifyDataSetChanged(); //刷新主图整体图表
        combinedChart.invalidate();
        // 更新副图数据集
        secondCandleDataSet.notifyDataSetChanged();
        // 更新数据对象
        candleDataSummary.notifyDataChanged();
        // 刷新整体图表
        lineChart.notifyDataSetChanged();
        lineChart.invalidate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_zwx_big:
                // Zoom is on X only, anchored at the right edge, so the newest bars stay in view.
                // Both charts get the same factor so their candles line up.
                combinedChart.zoom(1.5f, 1, combinedChart.getWidth(), 0);
                lineChart.zoom(1.5f, 1, lineChart.getWidth(), 0);
                break;
            case R.id.img_zwx_change:
                if (fullScreenLayout.getVisibility() == View.GONE) {
                    fullScreenLayout.setVisibility(View.VISIBLE);
                    indicatorFlowLayout.setVisibility(View.GONE);
                    bottomPanelLayout.setVisibility(View.GONE);
                    fullScreenButton.setImageResource(R.mipmap.btn_ziwuxian_back);
                    ((ZWXActivity) getActivity()).setFlag(true);
                } else {
                    fullScreenLayout.setVisibility(View.GONE);
                    indicatorFlowLayout.setVisibility(View.VISIBLE);
                    bottomPanelLayout.setVisibility(View.VISIBLE);
                    fullScreenButton.setImageResource(R.mipmap.btn_ziwuxian_full);
                    ((ZWXActivity) getActivity()).setFlag(false);
                }
                break;
            case R.id.img_zwx_small:
                // 0.8 is not the inverse of 1.5: one zoom-in followed by one zoom-out leaves a
                // scale of 1.5 × 0.8 = 1.2.
                combinedChart.zoom(0.8f, 1, combinedChart.getWidth(), 0);
                lineChart.zoom(0.8f, 1, lineChart.getWidth(), 0);
                break;
        }
    }


    //双图联动插件
    class CoupleChartGestureListener implements OnChartGestureListener {
        private Chart sourceChart;
        private Chart[] linkedCharts;

        public CoupleChartGestureListener(Chart sourceChart, Chart[] linkedCharts) {
            this.sourceChart = sourceChart;
            this.linkedCharts = linkedCharts;
        }

        /**
         * All nine matrix values are copied, so each visible linked chart gets exactly the
         * source's scale and translation. Hidden charts are skipped and stay where they were.
         */
        public void syncMatrix() {
            Matrix matrix;
            float[] values1 = new float[9];
            sourceChart.getViewPortHandler().getMatrixTouch().getValues(values1);
            float[] values2 = new float[9];
            for (Chart e : linkedCharts) {
                //只对显示的图表同步矩阵
                if (e.getVisibility() != View.VISIBLE) {
                    continue;
                }
                matrix = e.getViewPortHandler().getMatrixTouch();
                matrix.getValues(values2);
                values2[Matrix.MSCALE_X] = values1[Matrix.MSCALE_X];
                values2[1] = values1[1];
                values2[2] = values1[2];
                values2[3] = values1[3];
                values2[4] = values1[4];
                values2[5] = values1[5];
                values2[6] = values1[6];
                values2[7] = values1[7];
                values2[8] = values1[8];
                matrix.setValues(values2);
                // Passing true makes refresh also invalidate the linked chart, so it redraws in
                // step with the source.
                e.getViewPortHandler().refresh(matrix, e, true);
            }
        }

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture
                lastPerformedGesture) {
            syncMatrix();

        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            int num = combinedChart.getHighestVisibleXIndex();
        }

        @Override
        public void onChartLongPressed(MotionEvent me) {
            syncMatrix();
            if (isAdded()) {
                // The duration string resource must parse as an integer, otherwise parseInt
                // throws. isAdded guards getActivity, which returns null once the fragment is
                // detached.
                vibrator.vibrate(Integer.parseInt(getActivity().getResources().getString(R.string.vibratortime)));
            }
        }

        @Override
        public void onChartDoubleTapped(MotionEvent me) {

        }

        @Override
        public void onChartSingleTapped(MotionEvent me) {
            syncMatrix();

        }

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            syncMatrix();
        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            syncMatrix();

        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
            syncMatrix();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment needs the arguments "SecurityID" and "kType". A missing kType reads as 0
        // and falls into the catch-all mode.
        vibrator = (Vibrator) getActivity().getSystemService("vibrator");
        securityCode = getArguments().getString("SecurityID");
        chartMode = getArguments().getInt("kType");
        Log.v("TAG", "526=" + chartMode);
        // For example, code 600000 gives ["joinGroupDetail",["600000"]].
        joinGroupRequest = "[\"joinGroupDetail\",[\"" + securityCode + "\"]]";
        initDaoSession();
        String code = KLineUntils.getRequestMethod(chartMode);
        String periodValue = KLineUntils.getPeriodParam(chartMode);
        //请求参数
        requestKey = "{\"action\":\"" + code + "\"," + periodValue + ",\"SecurityID\":\"" + securityCode + "\",\"member_id\":" + preferences.getString("member_id", "") + "}";
        startRequest();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zwx, container, false);
        isViewCreated = true;
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        isViewCreated = false;
        isDataLoaded = false;

        if (webSocketWorker != null) {
            // The worker is nulled after I() so that a second onDestroy does nothing.
            webSocketWorker.I();
            webSocketWorker = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // hasLoaded is reset on every new view. initViews must run before loadChartData, since
        // binding writes into those views.
        hasLoaded = false;
        initViews(view);
        loadChartData();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreateView. Until a view has been created, no subscribe or
        // leave message is sent.
        if (!isViewCreated) {
            return;
        }
        if (!isVisibleToUser) {
            // The leave message goes out only after a response has arrived. The subscribe message
            // goes out on every show, whether or not data has loaded.
            if (isDataLoaded) {
                if (isAdded()) {
                    try {
                        if (context != null) {
                            // With no binder the message is dropped and nothing retries it. A
                            // JSONException from building the message is only printed.
                            if (ApplicationClass.getInstance().mMyBinder != null) {
                                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (isAdded()) {
                try {
                    if (context != null) {
                        if (ApplicationClass.getInstance().mMyBinder != null) {

                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            userVisible = true;
        }
    }

    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {

            try {
                // getResources throws when the fragment is detached. That lands in the outer
                // catch, so a late response is only logged.
                String string = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject json = new JSONObject(string);
                // Only result "0" is parsed. Any other value keeps the current kLineList and
                // charts.
                if ("0".equals(json.getString("result"))) {//判断结果集
                    try {
                        if (kLineList != null) {
                            kLineList.clear();
                        }
                        // The parser type depends on the mode: daily 1, weekly and monthly 2,
                        // anything else 3.
                        if (chartMode == 1) {
                            dataHelper.parseKLines(json, 1);
                        } else if (chartMode == 2 || chartMode == 3) {
                            dataHelper.parseKLines(json, 2);
                        } else {
                            dataHelper.parseKLines(json, 3);
                        }
                        kLineList = dataHelper.getKLineBeans();
                        saveLocalData(json.toString());
                        // Only daily data goes through forward adjustment, which fills
                        // adjustedKLines. The other modes bind kLineList directly from index 0.
                        if (chartMode == 1) {
                            computeForwardAdjustedQuotes();
                        } else {
                            bindKLineData(kLineList, 0);
                        }
                        combinedChart.setMaxHighMarkerView(new myMarker_MaxHigh_zwx(getActivity(), R.layout.marker_maxhigh_zwx));
                        combinedChart.setMinLowMarkerView(new myMarker_MinLow_zwx(getActivity(), R.layout.marker_minlow_zwx));

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {
                    Log.e("MyStringCallback", "行数:852 数据有错!");
                }
            } catch (Exception e1) {
                Log.e("MyStringCallback", "行数:856 ex:" + e1.getMessage());
            } finally {
                // isDataLoaded is set even when decryption, parsing or binding fails. Any response
                // therefore allows the leave message on hide. onError leaves the flag unchanged.
                isDataLoaded = true;
            }
        }
    }

    private class WebSocketWorker extends WebSocketClient {

        ZWXFragment owner;

        protected WebSocketWorker() {
            // The URI passed to the base client is null.
            super(null);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {

        }

        @Override
        public void onMessage(String message) {
            // Empty frames are dropped. Every other frame is handed to owner's handler as
            // Message.obj, so owner must be set before frames arrive.
            if (!message.equals("")) {
                Message msg = new Message();
                msg.obj = message;
                owner.messageHandler.sendMessage(msg);
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {

        }

        @Override
        public void onError(Exception ex) {
            Log.e("Kday", "SocketError:" + ex.getMessage());
        }
    }


    // 按 5/127 的比例缩放
    private float scaleValue(float x) {
        // Example: 127 gives 5, 254 gives 10, and 63.5 gives 2.5.
        return x / 127f * 5f;
    }




}
