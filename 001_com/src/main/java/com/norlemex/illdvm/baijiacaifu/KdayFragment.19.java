package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.norlemex.illdvm.baijiacaifu.custom.WaveView;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import org.json.JSONObject;

public class KdayFragment extends BaseFragment implements View.OnClickListener {

    private WaveView waveView;
    private DataHelper dataHelper;
    private String stockCode,stockCode2;
    private LinearLayout candleLayout;
    private CombinedChart mainChart;
    private LinearLayout chargeRemindingLayout, bottomContent;
    private RelativeLayout bottomLayout4;

    private RelativeLayout chartContainer2;
    private CombinedChart mainChart2;
    private YAxis yAxis;

    private List<View> chartViews;
    private String extraData;

    private LinearLayout bollLayout2;
    private TextView boll20Text;
    private TextView headerTitleText, charIndexText1, charIndexText2;
    private RelativeLayout noDataLayout;
    private Vibrator vibrator;
    private RelativeLayout flySky98gLayout;
    private TextView flySky98gText;
    private TextView dataText21, changeText2, dataText12;
    private RelativeLayout dataLayout10;
    List<TextView> dataTextList1;

    private TextView scaleBigText, scaleSmallText;
    private int initKNumber;
    private int initWidth;
    private ArrayList<KLineBean> kLineBeans;
    private Boolean dragAtStartFlag;
    Boolean isChartReady;
    private ArrayList<Entry> ma60Entries, dayEntries;
    private String klineCacheKey;

    private int indexType = 0;
    private List<KLineCharacteristicIndex> characteristicIndexList;
    private boolean characteristicEnabled;
    String characteristicState;

    private int adjustType = 0;

    private int coverPosition;
    private int defaultIndex;

    /*K线页放大缩小的k线条数*/
    private int pageSize = 65;

    /**
     * Listens for gestures on the primary chart and copies its touch matrix onto every linked
     * chart, so all charts keep the same zoom and scroll position.
     */
    class CoupleChartGestureListener implements OnChartGestureListener {
        private Chart[] linkedCharts;
        private Chart primaryChart;

        public CoupleChartGestureListener(Chart primaryChart, Chart[] linkedCharts) {
            this.primaryChart = primaryChart;
            this.linkedCharts = linkedCharts;
        }

        /**
         * 将主图表的触摸矩阵同步到联动的图表上
         */
        public void syncChartMatrices() {
            // All nine values of the primary touch matrix replace the linked chart's values.
            // Passing true to refresh makes the linked chart redraw at once, so the lower charts
            // do not lag behind the primary chart.
            float[] _vals = new float[9];
            float[] _vals2 = new float[9];
            primaryChart.getViewPortHandler().getMatrixTouch().getValues(_vals);
            for (Chart mChart : linkedCharts) {
                Matrix _matrix = mChart.getViewPortHandler().getMatrixTouch();
                _matrix.getValues(_vals2);
                _vals2[0] = _vals[0];
                _vals2[1] = _vals[1];
                _vals2[2] = _vals[2];
                _vals2[3] = _vals[3];
                _vals2[4] = _vals[4];
                _vals2[5] = _vals[5];
                _vals2[6] = _vals[6];
                _vals2[7] = _vals[7];
                _vals2[8] = _vals[8];
                _matrix.setValues(_vals2);
                mChart.getViewPortHandler().refresh(_matrix, mChart, true);
            }
        }

        @Override
        public void onChartDoubleTapped(MotionEvent me) {
            String isCoupled;
            // The cache key maps to "1", "2" or "0". This value is handed to the detail screen.
            if (klineCacheKey.equals("#10b872")) {
                isCoupled = "1";
            } else if (klineCacheKey.equals("#1c202f")) {
                isCoupled = "2";
            } else {
                isCoupled = "0";
            }
            if (getActivity() != null) {
                JumpActivity.JumpDiagnosisStockDetailActivity(getActivity(), DiagnosisStockDetailActivity2.class, stockCode2, stockCode, isCoupled, 1, ((KLineMainActivity) getActivity()).getCharacteristicIndex(), ((KLineMainActivity) getActivity()).getCharacteristicIndexList(), ((KLineMainActivity) getActivity()).isRedPointVisible());
                // This screen closes after the jump, so Back does not return to it.
                getActivity().finish();
            }
        }

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX,
                                 float velocityY) {
            syncChartMatrices();
        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            if (dragAtStartFlag) {
                int lowestVisibleXIndex = mainChart2.getLowestVisibleXIndex();
                if (lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG && lowestVisibleXIndex == 0) {
                    dragAtStartFlag.booleanValue();
                }
            }
            if (isChartReady) {
                // The flag appears when the axis maximum is below the value at either edge of the
                // visible range. dayEntries must hold at least three entries and cover both
                // visible indices, or get() throws.
                if (yAxis.getAxisMaximum() < dayEntries.get(mainChart2.getLowestVisibleXIndex()).getVal() || yAxis.getAxisMaximum() < dayEntries.get(mainChart2.getHighestVisibleXIndex()).getVal()) {
                    flySky98gText.setText(myUntils.formatTwoDecimals(dayEntries.get(dayEntries.size() - 3).getVal()));
                    flySky98gLayout.setVisibility(View.VISIBLE);
                } else {
                    flySky98gLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            syncChartMatrices();
        }

        @Override
        public void onChartLongPressed(MotionEvent me) {
            syncChartMatrices();
            // The vibration length comes from a string resource. A non-numeric value throws
            // NumberFormatException here.
            vibrator.vibrate(Integer.parseInt(getResources().getString(R.string.vibratortime)));
        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            if (mainChart2.getVisibility() == View.VISIBLE) {
                // This is highest minus lowest visible index, so it counts one candle fewer than
                // are on screen.
                pageSize = mainChart2.getHighestVisibleXIndex() - mainChart2.getLowestVisibleXIndex();
            } else {
                pageSize = mainChart.getHighestVisibleXIndex() - mainChart.getLowestVisibleXIndex();
            }
            // Below 25 visible candles the zoom-in label is greyed. Within 10 of the full series
            // the zoom-out label is greyed.
            if (pageSize < 25) {
                scaleBigText.setTextColor(Color.parseColor("#575a63"));
            } else {
                scaleBigText.setTextColor(ContextCompat.getColor(context,R.color.kmainwhiteandblack));
            }
            if (pageSize > kLineBeans.size() - 10) {
                scaleSmallText.setTextColor(Color.parseColor("#575a63"));
            } else {
                scaleSmallText.setTextColor(ContextCompat.getColor(context,R.color.kmainwhiteandblack));
            }
            Log.e("KdayFragment", "onChartScale_initKNumber= " + initKNumber + "/initWidth = " + initWidth + "/ screenVisibleIndexNum = " + pageSize + "/scaleX = " + Float.valueOf(initKNumber).floatValue() / Float.valueOf(pageSize).floatValue());
            float chartWidth;
            // The width scales with the zoom ratio initKNumber / pageSize and is clamped to
            // between initWidth and 2.2 × initWidth. For example, 65 and 300 with pageSize 40 give
            // a ratio of 1.625 and a width of 487.5. A pageSize of 20 gives 3.25, which is capped
            // at 660. A pageSize of 0 gives Infinity in float division, which also hits the cap.
            if (Float.valueOf(initKNumber).floatValue() / Float.valueOf(pageSize).floatValue() > 2.2) {
                chartWidth = Float.valueOf(initWidth * 2.2f);
            } else if (Float.valueOf(initKNumber).floatValue() / Float.valueOf(pageSize).floatValue() < 1f) {
                chartWidth = Float.valueOf(initWidth);
            } else {
                chartWidth = Float.valueOf(initKNumber * initWidth).floatValue() / Float.valueOf(pageSize).floatValue();
            }
            if (chargeRemindingLayout.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams chargeRemindingParams = (RelativeLayout.LayoutParams) chargeRemindingLayout.getLayoutParams();
                // chartWidth is in dp and is converted to pixels for the layout params.
                chargeRemindingParams.width = myUntils.dpToPx(getActivity(), chartWidth);
                chargeRemindingLayout.setLayoutParams(chargeRemindingParams);
            }
            if (bottomLayout4.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams bottomLayout4Params = (RelativeLayout.LayoutParams) bottomLayout4.getLayoutParams();
                bottomLayout4Params.width = myUntils.dpToPx(getActivity(), chartWidth);
                bottomLayout4.setLayoutParams(bottomLayout4Params);
                RelativeLayout.LayoutParams bottomContentParams = (RelativeLayout.LayoutParams) bottomContent.getLayoutParams();
                bottomContentParams.width = myUntils.dpToPx(getActivity(), chartWidth);
                bottomContent.setLayoutParams(bottomContentParams);
            }
            syncChartMatrices();
        }

        @Override
        public void onChartSingleTapped(MotionEvent me) {
            syncChartMatrices();
        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
            syncChartMatrices();
        }
    }

    /**
     * Errors are ignored, so a failed request leaves the current chart as it was.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
        }

        @Override
        public void onResponse(String response, int i) {
            try {
                // The response is decrypted with the key and IV from resources before JSON
                // parsing. Any decrypt or parse failure lands in the outer catch and is only
                // logged.
                String str = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject json = new JSONObject(str);
                String result = json.getString("result");
                DataTools.showLog("json===", json + "");
                // Both "0" and "2" count as a usable response.
                if ("0".equals(result) || "2".equals(result)) { //网络顺利返回
                    if (json.getString("data") != null) {//K线数据
                        try {
                            if (kLineBeans != null) {
                                kLineBeans.clear();
                            }
                            // getString throws when "data1" is missing. The inner catch then skips
                            // everything below, including caching.
                            extraData = json.getString("data1");
                            dataHelper.parseKLines(json, 1);
                            kLineBeans = dataHelper.getKLineBeans();
                            for (int i1 = 0; i1 < kLineBeans.size(); i1++) {
                                Log.v("TAG", "2909=" + kLineBeans.get(i1).getCode() + ";" + i1);
                            }
                            // The cover is applied before the chart is built, so the chart shows
                            // the covered beans.
                            if ("1".equals(sharedPreferences.getString("cover", ""))) {
                                applyCover(coverPosition, kLineBeans);
                            }
                            // An unset FuQuan reads as 999, which matches neither branch, so no
                            // chart is built. Type 0 builds only while the fragment is attached.
                            adjustType = sharedPreferences.getInt("FuQuan", 999);
                            if (adjustType == 0 && isAdded()) {
                                buildChartData(kLineBeans, 0);
                                selectDefaultIndex(defaultIndex);
                            } else if (adjustType == 1) {
                                applyForwardAdjust();
                            }
                            characteristicEnabled = true;
                            // Index type 0 skips signal handling. Otherwise the state becomes "2"
                            // when a recent signal exists and "1" when none does.
                            if (indexType != 0) {
                                KLineUntils.updateSignalVisibility(indexType, characteristicIndexList, kLineBeans, sharedPreferences.getString("CharacteristicIndexNoData", ""), charIndexText1, charIndexText2, noDataLayout, stockCode2, sharedPreferences.getString("FreeAdmission", ""));
                                if (KLineUntils.hasRecentSignal(indexType, characteristicIndexList, kLineBeans, sharedPreferences.getString("CharacteristicIndexNoData", ""), charIndexText1, charIndexText2)) {
                                    characteristicState = "2";
                                } else {
                                    characteristicState = "1";
                                }
                            }
                            connectWebSocket();
                            // 65 matches the initial pageSize. With that many candles or fewer,
                            // the whole series already fits, so both zoom labels are greyed.
                            if (kLineBeans.size() <= 65) {
                                scaleBigText.setTextColor(Color.parseColor("#575a63"));
                                scaleSmallText.setTextColor(Color.parseColor("#575a63"));
                            } else {
                                scaleBigText.setTextColor(ContextCompat.getColor(context,R.color.kmainwhiteandblack));
                                scaleSmallText.setTextColor(ContextCompat.getColor(context,R.color.kmainwhiteandblack));
                            }
                            // The response is cached only after the whole pipeline above has
                            // finished without throwing.
                            cacheResponse(json.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Log.e("Kday", "网络加载:" + "数据有误:" + result);
                }
            } catch (Exception e) {
                Log.e("Kday", "try_Error:" + e.getMessage());
            }

        }
    }

}
