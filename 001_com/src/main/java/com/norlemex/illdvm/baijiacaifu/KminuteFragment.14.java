package com.norlemex.illdvm.baijiacaifu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public class KminuteFragment extends BaseFragment implements View.OnClickListener {
    private List<Integer> barColorsList;
    private boolean dataLoaded;
    private ArrayList<String> xLabels;
    private ArrayList<Entry> ma5Entries;
    private ArrayList<Entry> ma10Entries;
    private ArrayList<Entry> ma20Entries;
    private ArrayList<Entry> ma60Entries;
    private ArrayList<Entry> ma120Entries;
    private ArrayList<Entry> ma250Entries;
    private List<Chart> chartList;
    private List<View> fuQuanViews;
    private List<TextView> indicatorLabelViews;
    List<TextView> indexLabels;
    List<TextView> adjustTexts;
    /**
     * Maps a period in minutes to the request code the server expects: 5→5, 15→6, 30→7, 60→8, and
     * 1 or any other value→4. onChartDoubleTapped builds the same mapping as a string, so change
     * both together.
     */
    private int periodCode(int period) {
        switch (period) {
            case 5:
                return 5;
            case 15:
                return 6;
            case 30:
                return 7;
            case 60:
                return 8;
            case 1:
            default:
                return 4;
        }
    }
    /**
     * Scales a value from the range 0..127 onto 0..5; for example 63.5 gives 2.5 and 127 gives
     * 5.0.
     */
    private float normalizeValue(float value) {
        return value / 127.0f * 5.0f;
    }
    /**
     * Codes 2, 4 and 14 share one label. Code 15 reads host activity flags, so this must only run
     * while the fragment is attached to a KLineMainActivity.
     */
    public String signalName(int code) {
        switch (code) {
            case 13:
                return "火牛图";
            case 14:
            case 2:
                return "短线信号";
            case 10:
                return "抓涨停";
            case 5:
                return "域加级别";
            case 8:
                return "盘中云股";
            case 12:
                return "机会风险";
            case 4:
                return "短线信号";
            case 15:
                // When isIndex15Extended is true, code 15 deliberately falls into the code 16
                // branch and gets the same label or an empty string.
                if (!((KLineMainActivity) getActivity()).isIndex15Extended) return "短线信号";
                // otherwise falls through to the check for code 16
            case 16:
                // An empty string means the signal has no label and is hidden.
                if (!((KLineMainActivity) getActivity()).doubleGoldHidden) return "双金擒牛";
                return "";
            case 6:
                return "生死信号";
            case 7:
                return "八阵图";
            case 1:
                return "中线信号";
            case 3:
                return "红色货币";
            case 9:
                return "金融大师";
            case 11:
                return "云股投顾";
            default:
                return "";
        }
    }
    /**
     * Tracks loss of connectivity so that a later reconnect over Wi-Fi or mobile data sends
     * message 1 to networkStateHandler. Connect events are ignored until a disconnect has been
     * seen.
     */
    public class MyNetworkStateChangedReceiver extends BroadcastReceiver {
        private Context context;
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            this.context = context;
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                NetworkInfo networkInfo = intent.getParcelableExtra("networkInfo");
                NetworkInfo otherNetwork = intent.getParcelableExtra("otherNetwork");
                boolean noConnectivity = intent.getBooleanExtra("noConnectivity", false);
                intent.getBooleanExtra("isFailover", false);
                if (noConnectivity) {
                    // This only ever raises the flag. The reconnect branches read it but do not
                    // clear it.
                    networkDisconnected = 1;
                }
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    if (networkDisconnected == 1) {
                        Message msg4Net = new Message();
                        msg4Net.what = 1;
                        networkStateHandler.sendMessage(msg4Net);
                    }
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.getState() == NetworkInfo.State.CONNECTED && networkDisconnected == 1) {
                    Message msg4Net = new Message();
                    msg4Net.what = 1;
                    networkStateHandler.sendMessage(msg4Net);
                }
            }
        }
    }
    @Override
    protected void loadData() {
    }
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so
     * socket data is handled there and not on the socket thread. Only JSON arrays are passed on.
     * Objects, scalars and parse failures are dropped after printing the stack trace.
     */
    Handler klineArrayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                Object json = new JSONTokener(msg.obj.toString()).nextValue();
                if (json instanceof JSONArray) {
                    handleSocketMessage(msg.obj.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * The socket library calls these callbacks on its own thread. onMessage therefore only hands
     * the text to klineArrayHandler and never touches views.
     */
    private class WebSocketWorker extends WebSocketClient {
        public WebSocketWorker(URI serverUri) {
            super(serverUri);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
        }
        @Override
        public void onMessage(String message) {
            // Empty frames are skipped before they reach the JSON parser.
            if (!message.equals("")) {
                Message msg = new Message();
                msg.obj = message;
                klineArrayHandler.sendMessage(msg);
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }
    private Vibrator vibrator;
    private int savedVisibleIndex;
    private CombinedChart candleChart;
    private CombinedChart bollChart;
    private ArrayList<Entry> bollLowerEntries;
    private CandleDataSet candleDataSet;
    private CandleData candleData;
    private String securityId;
    private String securityId2;
    private String requestPath;
    private LineData lineData;
    private ArrayList<KLineBean> klineBeans;
    private XAxis xAxis;
    /**
     * 1 selects candleChart, and any other value selects bollChart. onPause uses this to decide
     * which chart's scroll position to save.
     */
    private int chartMode = 1;
    private BarChart volumeChart;
    private LinearLayout indicatorLayout;
    private LinearLayout volumeLayout;
    private LinearLayout kdjValueLayout;
    private CombinedChart macdChart;
    private CombinedChart kdjChart, zwxChart;
    private TextView kdjInfoText;
    private TextView firstInfoText;
    private TextView secondInfoText;
    private TextView thirdInfoText;
    private TextView fourthInfoText;
    private RelativeLayout firstLoadLayout;
    private RelativeLayout kdjLayout;
    private RelativeLayout chartLayout;
    private RelativeLayout anchorLayout;
    private int period;
    private RelativeLayout loginPrompt;
    private TextView maTabText;
    private TextView kdjTabText;
    private Toast toast;
    private TextView zoomInText;
    private TextView zoomOutText;
    private TextView dateLabel;
    private TextView ma5Value;
    private TextView ma10Value;
    private TextView ma20Value;
    private TextView ma60Value;
    private TextView ma120Value;
    private TextView ma250Value;
    /**
     * Holds the number of x indexes currently visible, as recomputed in onChartScale. 65 is only
     * the starting value.
     */
    private int chartHeight = 65;
    private int adjustType = 0;
    /**
     * Keyed by the nominal line (5, 10, 20, 60, 120, 250). A missing key reads as 0.
     */
    private SparseArray<Integer> maPeriods = new SparseArray<>();
    private int macdLong = 26;
    private int macdShort = 12;
    private int kdjPeriod = 9;
    private int kdjPeriod2 = 9;
    private int kSmooth = 3;
    private int dSmooth = 3;
    /**
     * Each time the fragment is shown, the minute K-line request is sent again if the service
     * binder exists. Stored settings are reapplied only after the charts have data, which is when
     * xLabels is non-null.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (isAdded() && context != null) {
            if (ApplicationClass.getInstance().mMyBinder != null && sharedPreferences != null) {
                if (!hidden) {
                    try {
                        ApplicationClass.getInstance().mMyBinder.sendRequest(buildMinuteKlineRequest());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (!hidden) {
            if (xLabels != null) {
                // 999 is the default when no adjustment type has been stored.
                adjustType = sharedPreferences.getInt("FuQuan", 999);
                KLineUntils.applyFuQuan(getActivity(), adjustTexts, fuQuanViews, chartList, adjustType);
                updateDownChartTab();
                loadMaSettings();
                updateMaLines();
                loadCharacteristicIndexes();
                // MACD is recomputed only when one of its three stored parameters differs from the
                // cached copy, with defaults 26, 12 and 9. The cache must be updated before
                // setMacdData runs.
                if (macdLong != sharedPreferences.getInt("MACDLong", 26)
                        || macdShort != sharedPreferences.getInt("MACDShort", 12)
                        || kdjPeriod != sharedPreferences.getInt("MACDMID", 9)) {
                    macdLong = sharedPreferences.getInt("MACDLong", 26);
                    macdShort = sharedPreferences.getInt("MACDShort", 12);
                    kdjPeriod = sharedPreferences.getInt("MACDMID", 9);
                    setMacdData(klineBeans);
                }
                // KDJ uses the same pattern with defaults 9, 3 and 3. The label text is refreshed
                // from the new values before the series is recomputed.
                if (kdjPeriod2 != sharedPreferences.getInt("KDJN1", 9)
                        || kSmooth != sharedPreferences.getInt("KDJN2", 3)
                        || dSmooth != sharedPreferences.getInt("KDJN3", 3)) {
                    kdjPeriod2 = sharedPreferences.getInt("KDJN1", 9);
                    kSmooth = sharedPreferences.getInt("KDJN2", 3);
                    dSmooth = sharedPreferences.getInt("KDJN3", 3);
                    kdjInfoText.setText(getString(R.string.kLineKDJText, String.valueOf(kdjPeriod2), String.valueOf(kSmooth), String.valueOf(dSmooth)));
                    setKdjData(klineBeans);
                }
                int isAPPFirstLoad = sharedPreferences.getInt("isAPPFirstLoad", 0);
                // 0 shows the layout and 1 hides it. Any other stored value leaves visibility and
                // colour unchanged.
                if (isAPPFirstLoad == 0) {
                    firstLoadLayout.setVisibility(View.VISIBLE);
                    maTabText.setTextColor(ContextCompat.getColor(getActivity(), R.color.kmainwhiteandblack));
                } else if (isAPPFirstLoad == 1) {
                    firstLoadLayout.setVisibility(View.GONE);
                    maTabText.setTextColor(ContextCompat.getColor(getActivity(), R.color.KlineSetMAMACDKDJSelectedColor));
                }
                int isFirstLoadKDJ = sharedPreferences.getInt("isMACDFirstLoad", 0);
                if (isFirstLoadKDJ == 0) {
                    kdjLayout.setVisibility(View.VISIBLE);
                    chartLayout.setVisibility(View.VISIBLE);
                    kdjTabText.setTextColor(ContextCompat.getColor(getActivity(), R.color.kmainwhiteandblack));
                    dateLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.kmainwhiteandblack));
                } else if (isFirstLoadKDJ == 1) {
                    kdjLayout.setVisibility(View.GONE);
                    chartLayout.setVisibility(View.GONE);
                    kdjTabText.setTextColor(ContextCompat.getColor(getActivity(), R.color.KlineSetMAMACDKDJSelectedColor));
                    dateLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.KlineSetMAMACDKDJSelectedColor));
                }
                // The latest MA value is shown only when the series holds at least as many points
                // as the configured period. For example, with period 5 and 4 points the view shows
                // "0.00". An empty series leaves the text as it was. A missing period reads as 0,
                // so any non-empty series is shown.
                if (ma5Entries.size() > 0) {
                    if (ma5Entries.size() > maPeriods.get(5, 0) - 1) {
                        ma5Value.setText(myUntils.formatValue(ma5Entries.get(ma5Entries.size() - 1).getVal()));
                    } else {
                        ma5Value.setText("0.00");
                    }
                }
                if (ma10Entries.size() > 0) {
                    if (ma10Entries.size() > maPeriods.get(10, 0) - 1) {
                        ma10Value.setText(myUntils.formatValue(ma10Entries.get(ma10Entries.size() - 1).getVal()));
                    } else {
                        ma10Value.setText("0.00");
                    }
                }
                if (ma20Entries.size() > 0) {
                    if (ma20Entries.size() > maPeriods.get(20, 0) - 1) {
                        ma20Value.setText(myUntils.formatValue(ma20Entries.get(ma20Entries.size() - 1).getVal()));
                    } else {
                        ma20Value.setText("0.00");
                    }
                }
                if (ma60Entries.size() > 0) {
                    if (ma60Entries.size() > maPeriods.get(60, 0) - 1) {
                        ma60Value.setText(myUntils.formatValue(ma60Entries.get(ma60Entries.size() - 1).getVal()));
                    } else {
                        ma60Value.setText("0.00");
                    }
                }
                if (ma120Entries.size() > 0) {
                    if (ma120Entries.size() > maPeriods.get(120, 0) - 1) {
                        ma120Value.setText(myUntils.formatValue(ma120Entries.get(ma120Entries.size() - 1).getVal()));
                    } else {
                        ma120Value.setText("0.00");
                    }
                }
                if (ma250Entries.size() > 0) {
                    if (ma250Entries.size() > maPeriods.get(250, 0) - 1) {
                        ma250Value.setText(myUntils.formatValue(ma250Entries.get(ma250Entries.size() - 1).getVal()));
                    } else {
                        ma250Value.setText("0.00");
                    }
                }
                dataLoaded = true;
            } else {
                // This branch runs when the fragment is shown before chart data exists.
                if (toast != null) {
                    toast.cancel();
                }
                dataLoaded = false;
            }
        }
    }

    private Boolean isDataLoaded2;

    /**
     * Saves the leftmost visible index of whichever chart is active, so onResume can scroll back
     * to it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (chartMode == 1) {
            if (candleChart != null) {
                savedVisibleIndex = candleChart.getLowestVisibleXIndex();
            }
        } else {
            if (bollChart != null) {
                savedVisibleIndex = bollChart.getLowestVisibleXIndex();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        int isFirstLoadLogin = sharedPreferences.getInt("isLogin", 0);
        if (isFirstLoadLogin != 0) {
            loginPrompt.setVisibility(View.GONE);
        } else {
            loginPrompt.setVisibility(View.VISIBLE);
        }
        if (klineBeans != null) {
            // The scroll runs 200 ms after resume. If the saved index equals the current leftmost
            // index, all six charts jump to the last label instead. Otherwise they all move to the
            // saved index so they stay aligned.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (savedVisibleIndex != candleChart.getLowestVisibleXIndex()) {
                        candleChart.moveViewToX(savedVisibleIndex);
                        bollChart.moveViewToX(savedVisibleIndex);
                        volumeChart.moveViewToX(savedVisibleIndex);
                        macdChart.moveViewToX(savedVisibleIndex);
                        kdjChart.moveViewToX(savedVisibleIndex);
                        zwxChart.moveViewToX(savedVisibleIndex);
                    } else {
                        candleChart.moveViewToX(xLabels.size() - 1);
                        bollChart.moveViewToX(xLabels.size() - 1);
                        volumeChart.moveViewToX(xLabels.size() - 1);
                        macdChart.moveViewToX(xLabels.size() - 1);
                        kdjChart.moveViewToX(xLabels.size() - 1);
                        zwxChart.moveViewToX(xLabels.size() - 1);
                    }
                }
            }, 200);
        }
        loadCharacteristicIndexes();
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The three-argument registerReceiver with a flag is used from API 26 on. Older releases
        // use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(networkReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(networkReceiver, intentFilter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        vibrator.cancel();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        if (isAdded()) {
            loadLocalCache();
        }
    }
    /**
     * Keeps the linked charts scrolled and zoomed in step with the chart that received the
     * gesture.
     */
    class CoupleChartGestureListener implements OnChartGestureListener {
        private Chart chart;
        private Chart[] charts;

        public CoupleChartGestureListener(Chart chart, Chart[] charts) {
            this.chart = chart;
            this.charts = charts;
        }
        // copies the touch matrix of the source chart to every linked chart
        public void syncMatrix() {
            float[] values = new float[9];
            float[] otherValues = new float[9];
            chart.getViewPortHandler().getMatrixTouch().getValues(values);
            for (Chart mChart : charts) {
                Matrix otherMatrix = mChart.getViewPortHandler().getMatrixTouch();
                otherMatrix.getValues(otherValues);
                otherValues[Matrix.MSCALE_X] = values[Matrix.MSCALE_X];
                otherValues[Matrix.MTRANS_X] = values[Matrix.MTRANS_X];
                otherValues[Matrix.MSKEW_Y] = values[Matrix.MSKEW_Y];
                otherValues[Matrix.MSKEW_X] = values[Matrix.MSKEW_X];
                otherValues[Matrix.MSCALE_Y] = values[Matrix.MSCALE_Y];
                otherValues[Matrix.MTRANS_Y] = values[Matrix.MTRANS_Y];
                otherValues[Matrix.MPERSP_0] = values[Matrix.MPERSP_0];
                otherValues[Matrix.MPERSP_1] = values[Matrix.MPERSP_1];
                otherValues[Matrix.MPERSP_2] = values[Matrix.MPERSP_2];
                otherMatrix.setValues(otherValues);
                mChart.getViewPortHandler().refresh(otherMatrix, mChart, true);
            }
        }

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {}

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            if (isDataLoaded2 == true) {
                int lowest = candleChart.getLowestVisibleXIndex();
                if (lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG) {
                    if (lowest == 0) {
                        if (isDataLoaded2 == true) {
                        }
                    }
                }
            }
        }

        @Override
        public void onChartLongPressed(MotionEvent me) {
            syncMatrix();
            // The vibration length in milliseconds comes from a string resource. A non-numeric
            // value there throws NumberFormatException.
            vibrator.vibrate(Integer.parseInt(getResources().getString(R.string.vibratortime)));
        }

        /**
         * Opens the diagnosis detail screen for this security and period, then finishes the host
         * activity. The user does not return to this chart.
         */
        @Override
        public void onChartDoubleTapped(MotionEvent me) {
            String bondType;
            if (securityId.equals("#10b872")) {
                bondType = "1";
            } else if (securityId.equals("#1c202f")) {
                bondType = "2";
            } else {
                bondType = "0";
            }
            // This mirrors periodCode. An unlisted period keeps the default "4".
            String mType = "4";
            switch (period) {
                case 1:
                    mType = "4";
                    break;
                case 5:
                    mType = "5";
                    break;
                case 15:
                    mType = "6";
                    break;
                case 30:
                    mType = "7";
                    break;
                case 60:
                    mType = "8";
                    break;
                default:
            }
            JumpActivity.JumpDiagnosisStockDetailActivity(getActivity(), DiagnosisStockDetailActivity2.class,
                    securityId2, requestPath, bondType, Integer.parseInt(mType), ((KLineMainActivity) getActivity()).getDiagnosisArgument(),
                    ((KLineMainActivity) getActivity()).getDiagnosisOption());
            getActivity().finish();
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
            if (candleChart.getVisibility() == View.VISIBLE) {
                // Counts visible x indexes on whichever of candleChart or bollChart is showing.
                chartHeight = candleChart.getHighestVisibleXIndex() - candleChart.getLowestVisibleXIndex();
            } else {
                chartHeight = bollChart.getHighestVisibleXIndex() - bollChart.getLowestVisibleXIndex();
            }
            // Fewer than 25 visible bars greys the zoom-in control.
            if (chartHeight < 25) {
                zoomInText.setTextColor(Color.parseColor("#575a63"));
            } else {
                zoomInText.setTextColor(ContextCompat.getColor(getActivity(), R.color.kmainwhiteandblack));
            }
            // The zoom-out control is greyed once the visible span exceeds the data size minus 10.
            // For example, with 100 bars, 91 or more visible greys it.
            if (chartHeight > klineBeans.size() - 10) {
                zoomOutText.setTextColor(Color.parseColor("#575a63"));
            } else {
                zoomOutText.setTextColor(ContextCompat.getColor(getActivity(), R.color.kmainwhiteandblack));
            }
            syncMatrix();
        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
            syncMatrix();
        }
    }
    private MyNetworkStateChangedReceiver networkReceiver = new MyNetworkStateChangedReceiver();
    /**
     * Stays 0 until a broadcast reports no connectivity, then 1.
     */
    private int networkDisconnected = 0;
}
