package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_MaxHigh;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_MinLow;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_QFlag;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;
import com.zhy.http.okhttp.callback.StringCallback;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

public class StockDetailKLineFragment2 extends BaseWhiteFragment {

    /**
     * Last load time in milliseconds, as text, for each chart mode 1 to 8. Being static, these are
     * shared by every instance.
     */
    public static String costTimeType1;
    public static String costTimeType2;
    public static String costTimeType3;
    public static String costTimeType4;
    public static String costTimeType5;
    public static String costTimeType6;
    public static String costTimeType7;
    public static String costTimeType8;

    private String stockCode;
    private TextView highPriceText;
    private String periodType;
    private List<KLineCharacteristicIndex> characteristicIndexes2;
    private boolean isHighlighted;
    String dateStr;
    private String currentIndexCode;
    private RelativeLayout fuquanLayout;
    private DataHelper dataHelper;
    private RelativeLayout flySky98GLayout;
    private TextView adjustTypeText;
    private ArrayList<KLineBean> klineBeans;
    private TextView difText;
    private LinearLayout chartContainer;
    private ArrayList<ILineDataSet> lineDataSets;
    private CombinedChart mainChart;
    private YAxis leftAxis;
    private TextView infoText;
    private CombinedData combinedData;
    private CombinedData combinedData2;
    ArrayList<ILineDataSet> dataSets;
    private List<Integer> zdygColors, zdygColorsList;
    private ArrayList<Entry> klineEntries;
    private ArrayList<BarEntry> lineDataBar;
    private TextView noteText;
    RelativeLayout charIndexLayout;
    private LinearLayout chargeRemindLayout;
    private RelativeLayout chargeRedbagLayout;
    private LinearLayout rBar;
    private String stockCode2;
    private BarData barData;
    private ArrayList<ILineDataSet> lineDataSets2;
    private int chartMode;
    private ArrayList<Entry> flySkyValues;
    private String periodKey;
    private Long lastRefreshTime;
    private String selectedDate;
    private Long lastQuoteId;
    private String stockName;
    private TextView netLoadTimeText;
    private RelativeLayout noDataLayout;
    private String stockName2;
    private Vibrator vibrator;
    private TextView noDataInfo1Text;
    private String exchangeCode;

    private String logTag = "StockDetailKLine";

    Boolean flagB;
    private int kLineCount;
    private int characteristicIndex;
    private int upperThreshold;
    private int scrollOffset;
    private int lowerThreshold;
    private boolean hasCharacteristicIndex;
    private int fuQuanType;
    Handler messageHandler;
    private int diagnosisFlag;


    private class WebSocketWorker extends WebSocketClient {

        public WebSocketWorker(URI serverUri) {
            super(serverUri);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
        }

        @Override
        public void onMessage(String message) {
            // Empty frames are dropped. Others go through messageHandler, so parsing and UI work
            // happen on that handler's thread, not the socket thread.
            if (!message.equals("")) {
                Message myMessage = new Message();
                myMessage.obj = message;
                messageHandler.sendMessage(myMessage);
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

    /**
     * Mirrors currentChart's gestures onto the charts in copyChart, so they stay aligned.
     */
    class CoupleChartGestureListener implements OnChartGestureListener {

        private Chart currentChart;
        private Chart[] copyChart;

        public CoupleChartGestureListener(Chart chart, Chart[] chartCopy) {
            currentChart = chart;
            copyChart = chartCopy;
        }

        /**
         * Copies all nine touch-matrix values, so every visible copy chart gets the same zoom and
         * pan as currentChart. Hidden charts are skipped and keep their old matrix.
         */
        public void syncMatrices() {
            float[] currentVal = new float[9];
            float[] newVal = new float[9];
            currentChart.getViewPortHandler().getMatrixTouch().getValues(currentVal);
            for (Chart chart : copyChart) {
                if (chart.getVisibility() == View.VISIBLE) {
                    Matrix copyMatrix = chart.getViewPortHandler().getMatrixTouch();
                    copyMatrix.getValues(newVal);
                    newVal[Matrix.MSCALE_X] = currentVal[Matrix.MSCALE_X];
                    newVal[Matrix.MSKEW_X] = currentVal[Matrix.MSKEW_X];
                    newVal[Matrix.MTRANS_X] = currentVal[Matrix.MTRANS_X];
                    newVal[Matrix.MSKEW_Y] = currentVal[Matrix.MSKEW_Y];
                    newVal[Matrix.MSCALE_Y] = currentVal[Matrix.MSCALE_Y];
                    newVal[Matrix.MTRANS_Y] = currentVal[Matrix.MTRANS_Y];
                    newVal[Matrix.MPERSP_0] = currentVal[Matrix.MPERSP_0];
                    newVal[Matrix.MPERSP_1] = currentVal[Matrix.MPERSP_1];
                    newVal[Matrix.MPERSP_2] = currentVal[Matrix.MPERSP_2];
                    copyMatrix.setValues(newVal);
                    chart.getViewPortHandler().refresh(copyMatrix, chart, true);
                }
            }
        }


        @Override
        public void onChartGestureStart(MotionEvent me,
                                        ChartTouchListener.ChartGesture lastPerformedGesture) {
            syncMatrices();
        }

        @Override
        public void onChartGestureEnd(MotionEvent me,
                                      ChartTouchListener.ChartGesture lastPerformedGesture) {
            if (flagB) {
                // Shows the overlay when the axis maximum is below the value at either edge of the
                // visible range. Both visible indexes must lie inside flySkyValues. The text
                // always shows the third-from-last value, not an edge value.
                if (leftAxis.getAxisMaximum() < flySkyValues.get(mainChart.getLowestVisibleXIndex()).getVal() || leftAxis.getAxisMaximum() < flySkyValues.get(mainChart.getHighestVisibleXIndex()).getVal()) {
                    difText.setText(myUntils.formatTwoDecimals(flySkyValues.get(flySkyValues.size() - 3).getVal()));
                    flySky98GLayout.setVisibility(View.VISIBLE);
                } else {
                    flySky98GLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onChartLongPressed(MotionEvent me) {
            syncMatrices();
            //震动
            if (context != null) {
                // The vibration length comes from a string resource and must parse as an int.
                vibrator.vibrate(Integer.parseInt(context.getString(R.string.vibratortime)));
            }
        }

        @Override
        public void onChartDoubleTapped(MotionEvent me) {
            // Requires the host to be DiagnosisStockDetailActivity2. It opens the full K-line
            // screen with the current state, then closes this one.
            JumpActivity.JumpFromStockDetailToKLineMain(getActivity(), KLineMainActivity.class,
                    stockCode2, chartMode, selectedDate, stockName, stockName2, periodKey, exchangeCode, stockCode,
                    ((DiagnosisStockDetailActivity2) getActivity()).getCurrentIndex(), getArguments().getString("CharacteristicIndexList"), isHighlighted, periodType);
            getActivity().finish();
        }

        @Override
        public void onChartSingleTapped(MotionEvent me) {
            syncMatrices();
        }

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX,
                                 float velocityY) {
            syncMatrices();
        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            //缩放
            syncMatrices();
            lowerThreshold = mainChart.getHighestVisibleXIndex() - mainChart.getLowestVisibleXIndex();
            Float barwidth;
            // The bar width follows the ratio scrollOffset / visible count, clamped between
            // upperThreshold and 1.4 × upperThreshold. With scrollOffset 60, 50 visible and
            // upperThreshold 40, the ratio is 1.2, so the width is 60 × 40 / 50 = 48 dp. This is
            // float math, so a zero visible span with a positive scrollOffset gives Infinity and
            // takes the capped branch.
            if (Float.valueOf(scrollOffset) / Float.valueOf(lowerThreshold) > 1.3) {
                barwidth = Float.valueOf(upperThreshold * (float) 1.4);
            } else {
                if (Float.valueOf(scrollOffset) / Float.valueOf(lowerThreshold) < 1) {
                    barwidth = Float.valueOf(upperThreshold);
                } else {
                    barwidth = Float.valueOf(scrollOffset * upperThreshold) / Float.valueOf(lowerThreshold);
                }
            }
            Log.e(logTag, "onChartScale_initKNumber= " + scrollOffset + "/initWidth = " + upperThreshold
                            + "/ screenVisibleIndexNum = " + lowerThreshold
                            + "/scaleX = " + Float.valueOf(scrollOffset).floatValue() / Float.valueOf(lowerThreshold).floatValue()
            );
            // Each overlay is resized only while visible, so a hidden one keeps its old width
            // until a later scale.
            if (chargeRemindLayout.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams chargeRemindLayoutParam = (RelativeLayout.LayoutParams) chargeRemindLayout.getLayoutParams();
                chargeRemindLayoutParam.width = myUntils.dpToPx(getActivity(), barwidth);
                chargeRemindLayout.setLayoutParams(chargeRemindLayoutParam);

            }
            if (chargeRedbagLayout.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams chargeRedbagLayoutParams = (RelativeLayout.LayoutParams) chargeRedbagLayout.getLayoutParams();
                chargeRedbagLayoutParams.width = myUntils.dpToPx(getActivity(), barwidth);
                chargeRedbagLayout.setLayoutParams(chargeRedbagLayoutParams);
                // rBar is resized only together with chargeRedbagLayout.
                RelativeLayout.LayoutParams rBarParams = (RelativeLayout.LayoutParams) rBar.getLayoutParams();
                rBarParams.width = myUntils.dpToPx(getActivity(), barwidth);
                rBar.setLayoutParams(rBarParams);
            }
        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
            //移动
            System.out.println("onChartTranslate|getLowestVisibleXIndex()=" + mainChart.getLowestVisibleXIndex() + "|getHighestVisibleXIndex()=" + mainChart.getHighestVisibleXIndex());

            syncMatrices();
        }
    }


    public class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {

        }


        @Override
        public void onResponse(String response, int id) {
            // Everything below calls getActivity(), so a response that arrives after the fragment
            // is detached is ignored.
            if (!isAdded()) {
                return;
            }
            updateViewVisibility(characteristicIndex);
            String result = null;
            JSONObject jsonObject = null;
            try {
                String key = getActivity().getResources().getString(R.string.key);
                String iv = getActivity().getResources().getString(R.string.iv);
                // If decryption or parsing fails, result stays null. The "0" check below then
                // fails and only the log runs, but the layouts are still made visible.
                String respon = AES.decrypt(key, iv, response);
                jsonObject = new JSONObject(respon);
                System.out.println("getNetData=" + jsonObject.toString());
                result = jsonObject.getString("result");
            } catch (Exception e) {
                Log.e(logTag, "2455=try_Error:" + e.getMessage());
            }
            charIndexLayout.setVisibility(View.VISIBLE);
            adjustTypeText.setVisibility(View.VISIBLE);
            chartContainer.setVisibility(View.VISIBLE);
            fuquanLayout.setVisibility(View.VISIBLE);
            // 统计本次加载耗时
            if ("1".equals(getActivity().getResources().getString(R.string.keytime))) {
                lastQuoteId = System.currentTimeMillis();
                netLoadTimeText.setText("当前类别:" + chartMode + " 所耗时间：" + (lastQuoteId - lastRefreshTime));
                switch (chartMode) {
                    case 1:
                        costTimeType1 = (lastQuoteId - lastRefreshTime) + "";
                        break;
                    case 2:
                        costTimeType2 = (lastQuoteId - lastRefreshTime) + "";
                        break;
                    case 3:
                        costTimeType3 = (lastQuoteId - lastRefreshTime) + "";
                        break;
                    case 4:
                        costTimeType4 = (lastQuoteId - lastRefreshTime) + "";
                        break;
                    case 5:
                        costTimeType5 = (lastQuoteId - lastRefreshTime) + "";
                        break;
                    case 6:
                        costTimeType6 = (lastQuoteId - lastRefreshTime) + "";
                        break;
                    case 7:
                        costTimeType7 = (lastQuoteId - lastRefreshTime) + "";
                        break;
                    case 8:
                        costTimeType8 = (lastQuoteId - lastRefreshTime) + "";
                        break;
                }
            }
            if ("0".equals(result)) {
                try {
                    // Clears the old list before klineBeans is replaced by the helper's fresh
                    // list.
                    if (null != klineBeans) {
                        Log.v("TAG", "2455===" + "清理");
                        klineBeans.clear();
                    }
                    Log.v("TAG", "2455===" + "kType" + chartMode);
                    // Maps chart mode to parse type: 1 → 1, 2 and 3 → 2, 4 to 8 → 3, any other
                    // mode → 4. Only mode 1 also reads "data1".
                    if (chartMode == 1) {
                        dataHelper.parseKLines(jsonObject, 1);
                        currentIndexCode = jsonObject.getString("data1");
                    } else if (chartMode == 2 || chartMode == 3) {
                        dataHelper.parseKLines(jsonObject, 2);
                    } else {
                        if (chartMode != 4 && chartMode != 5 && chartMode != 6 && chartMode != 7 && chartMode != 8) {
                            dataHelper.parseKLines(jsonObject, 4);
                        } else {
                            dataHelper.parseKLines(jsonObject, 3);
                        }
                    }
                    klineBeans = dataHelper.getKLineBeans();
                    // On an empty list this throws. The catch below then skips drawing and the
                    // marker views.
                    System.out.println("2455=" + "online_date=" + klineBeans.get(klineBeans.size() - 1).getDate() + "|" + klineBeans.size());

                    if (null != jsonObject) {
                        // Caches the decrypted response, not the raw encrypted body.
                        saveLocalData(jsonObject.toString());
                    }
                    System.out.println("isHaveFlag_list_cModel=" + preferences.getString("cover", ""));
                    // Characteristic models are built only when the "cover" preference is "1".
                    if ("1".equals(preferences.getString("cover", ""))) {
                        buildCharacteristicModels(diagnosisFlag, klineBeans);
                    }
                    if (chartMode != 1) {
                        Log.v("TAG", "2455=" + "a");
                        populateCharts(klineBeans, 0);
                    } else {
                        // Mode 1 with fuQuanType 1 goes through buildPreFuQuanList instead of
                        // drawing klineBeans directly.
                        if (fuQuanType == 1) {
                            Log.v("TAG", "2455=" + "b");
                            buildPreFuQuanList();
                        } else {
                            Log.v("TAG", "2455=" + "c");
                            populateCharts(klineBeans, 0);
                        }
                    }

                    if (chartMode == 1) {
                        hasCharacteristicIndex = true;
                        if (characteristicIndex != 0) {
                            KLineUntils.updateSignalVisibility(characteristicIndex, characteristicIndexes2,
                                    klineBeans, preferences.getString("CharacteristicIndexNoData", ""), noDataInfo1Text,
                                    highPriceText, noDataLayout, stockCode2, preferences.getString("FreeAdmission", ""));
                            // dateStr becomes "1" when there is no recent signal for the selected
                            // index, and "2" otherwise.
                            if (!KLineUntils.hasRecentSignal(characteristicIndex, characteristicIndexes2,
                                    klineBeans, preferences.getString("CharacteristicIndexNoData", ""), noDataInfo1Text,
                                    highPriceText)) {
                                dateStr = "1";
                            } else {
                                dateStr = "2";
                            }

                        }

                    }
                    // Markers are set after drawing and only when parsing succeeded.
                    mainChart.setMaxHighMarkerView(new myMarker_MaxHigh(getActivity(), R.layout.marker_maxhigh));
                    mainChart.setMinLowMarkerView(new myMarker_MinLow(getActivity(), R.layout.marker_minlow));
                    mainChart.setQFlagMarderView(new myMarker_QFlag(getActivity(), R.layout.marker_qflag));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(logTag, "2455=" + "Data1:数据有误" + e);
                }

                // Modes 2, 3 and 9 to 13 never open the socket; 1, 4 to 8 and any other mode do.
                // This call sits outside the try above, so it still runs when parsing throws, for
                // example on an empty K-line list.
                if (chartMode != 2 && chartMode != 3 && chartMode != 9 && chartMode != 10 && chartMode != 11 && chartMode != 12 && chartMode != 13) {
                    connectSocket();
                }
            } else {
                Log.e(logTag, "Data1:数据有误");
            }
        }
    }
}
