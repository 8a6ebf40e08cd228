package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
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
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import org.json.JSONObject;

/*
 * K线图-周线
 */
public class KweekFragment extends BaseFragment implements View.OnClickListener {

    //选中股票
    private String securityId;
    private String stockCode;
    private String period;
    private String dateColor;
    /**
     * 蜡烛图
     */
    private CombinedChart mainChart, bollChart;
    /**
     * 获得数据
     */
    private DataHelper dataHelper;
    /**
     * 接收数据
     */
    private ArrayList<KLineBean> klineBeans;
    /**
     * 系统震动
     */
    private Vibrator vibrator;
    /**
     * 合并数据
     */
    private CombinedData combinedData;
    private YAxis yAxis;
    /**
     * 当前可显示的数据数量
     */
    private int visibleCount = 65;
    private int coverLevel = 0;
    /**
     * 十字线所在点
     */
    private int intX0;
    /**
     * 长按选中点
     */
    private int chartIndex;

    /**
     * 特色指标列表
     */
    private List<KLineCharacteristicIndex> allIndexes;

    /**
     * 是否可以显示特色指标的标识
     */
    private boolean hasCharacteristicData = false;

    // 为true时选中第三个副图
    Boolean doubleGoldActive = Boolean.FALSE;

    private int mainChartType = 1;

    // 当前副图在活动状态 1蜡烛图,2主力图
    private int activeChartIndex = 1;

    // 副图视图
    private List<View> bollViews;
    // 副图视图标题
    List<TextView> bollTextViews;
    List<TextView> adjustTexts;
    private TextView ma10ValueText, ma20ValueText, ma60ValueText, ma120ValueText, ma250ValueText,
            kdjKLabel, kdjdLabel, kdjjLabel, macdValueDea, macdValueDif, difLabel, bollUpText, bollDnText, dateText;
    private TextView priceDiffText;
    private TextView h1ValueText, h2ValueText, h3ValueText, macdHistText;
    private TextView highlightText;
    private TextView scaleBigText, scaleSmallText;

    private TextView signalKText, signalLText, signalMText, signalNText;
    private TextView signalTitleText, signalDescText;

    private ArrayList<BarEntry> volumeEntries;
    private ArrayList<BarEntry> macdBarEntries;
    private ArrayList<Entry> bollMidEntries;
    private ArrayList<Entry> bollUpperLine;
    private ArrayList<Entry> bollLowerLine;
    private ArrayList<Entry> ema6Values, ema18Values, ema108Values;
    private ArrayList<Entry> kEntries, dEntries, jEntries;
    private ArrayList<Entry> difEntries, deaEntries;
    private ArrayList<Entry> signalKEntries, signalLEntries, signalMEntries, signalNEntries;
    private List<Entry> lineEntries;

    private LinearLayout chargeRemindingLayout;//收费提醒

    private RelativeLayout chargeRedBagLayout;

    String cachedType;
    String positionName;

    @Override
    protected void loadData() {
    }

    /**
     * 长按时刷新各指标的数值
     *
     * @param index
     */
    public void showDetailAt(int index) {
        // When doubleGoldActive is set, the third tab wins. Otherwise the tab follows
        // activeChartIndex, and values other than 1 or 2 leave the tab unchanged.
        if (doubleGoldActive) {
            KLineUntils.selectTabAndView(getActivity(), bollTextViews, bollViews, 2);
        } else {
            if (this.activeChartIndex == 1) {//蜡烛图
                KLineUntils.selectTabAndView(getActivity(), bollTextViews, bollViews, 0);
            } else if (this.activeChartIndex == 2) {//主力彩
                KLineUntils.selectTabAndView(getActivity(), bollTextViews, bollViews, 1);
            }
        }

        // The selected bar is remembered so later refreshes use the same point.
        chartIndex = index;
        updateMaText(index, 5);
        updateMaText(index, 10);
        updateMaText(index, 20);
        updateMaText(index, 60);
        updateMaText(index, 120);
        updateMaText(index, 250);


        // An index outside any list throws here and is only logged. Labels already set keep the
        // new values, while later ones keep the values from the previous selection.
        try {

            // 成交量的值
            highlightText.setText(myUntils.formatVolume(volumeEntries.get(index).getVal()));
            // Volume text is shown by default, when downChartFlag is unset or 1.
            if (sharedPreferences.getInt("downChartFlag", 1) == 1) {
                highlightText.setVisibility(View.VISIBLE);
            } else {
                highlightText.setVisibility(View.GONE);
            }

            difLabel.setText(myUntils.formatTwoDecimals(bollMidEntries.get(index).getVal())); //设置中轨MA20
            // Only bars from index 19 on have a 20-bar Bollinger value. Earlier bars show "0.00"
            // for the middle, upper and lower bands, which overrides the middle value set just
            // above.
            if (index > (20 - 2)) {
                Log.e("KweekFragment", "行数:1939 yValsMaUP:" + bollUpperLine.size() + " kLineBeans:" + klineBeans.size());
                // The Bollinger upper and lower lists start at the 20th bar, so bar index i maps
                // to list index i - 19. For example, bar 19 reads entry 0 and bar 30 reads entry
                // 11.
                bollUpText.setText(myUntils.formatTwoDecimals(bollUpperLine.get(index - 20 + 1).getVal()));
                bollDnText.setText(myUntils.formatTwoDecimals(bollLowerLine.get(index - 20 + 1).getVal()));
            } else {
                difLabel.setText("0.00");
                bollUpText.setText("0.00");
                bollDnText.setText("0.00");
            }

            // 基线
            h1ValueText.setText(myUntils.formatTwoDecimals(ema6Values.get(index).getVal()));
            h2ValueText.setText(myUntils.formatTwoDecimals(ema18Values.get(index).getVal()));
            h3ValueText.setText(myUntils.formatTwoDecimals(ema108Values.get(index).getVal()));

            //KDJ 参数
            kdjKLabel.setText(myUntils.formatTwoDecimals(kEntries.get(index).getVal()));
            kdjdLabel.setText(myUntils.formatTwoDecimals(dEntries.get(index).getVal()));
            kdjjLabel.setText(myUntils.formatTwoDecimals(jEntries.get(index).getVal()));

            macdHistText.setText(myUntils.formatTwoDecimals(macdBarEntries.get(index).getVal()));
            macdValueDea.setText(myUntils.formatTwoDecimals(difEntries.get(index).getVal()));
            macdValueDif.setText(myUntils.formatTwoDecimals(deaEntries.get(index).getVal()));

            // Bar 0 has no signal values to show. There the MACD labels are reset to "0.00" and
            // the signal labels keep their previous text.
            if ((index > 0)) {
                signalKText.setText(myUntils.formatTwoDecimals(signalKEntries.get(index).getVal()));
                signalLText.setText(myUntils.formatTwoDecimals(signalLEntries.get(index).getVal()));

                signalMText.setText(myUntils.formatTwoDecimals(signalMEntries.get(index).getVal()));
                signalNText.setText(myUntils.formatTwoDecimals(signalNEntries.get(index).getVal()));

            } else {
                macdValueDea.setText("0.00");
                macdValueDif.setText("0.00");
                macdHistText.setText("0.00");
            }
        } catch (Exception e) {
            Log.e("KweekFragment", "行数:1981 长按时，出现错误");
        }

    }



    /*
	 * 请求缩放线取值的变换
	 */
    private float scaleFromRange(float transval) {

        // Maps a 0 to 127 input onto 0 to 5. For example, 127 gives 5.0 and 63.5 gives 2.5.
        float currentTransVal = transval / 127.0F * 5.0F;

        return currentTransVal;
    }

    /**
     * Keeps the charts in step. The touched chart is the source, and every gesture except gesture
     * end pushes its matrix to the others.
     */
    class CoupleChartGestureListener implements OnChartGestureListener {

        private Chart chart;
        private Chart[] charts;

        public CoupleChartGestureListener(Chart chart, Chart[] charts) {
            this.chart = chart;
            this.charts = charts;
        }

        /**
         * 同步方法
         */
        public void syncCharts() {
            float[] srcVals = new float[9];
            float[] dstVals = new float[9];
            chart.getViewPortHandler().getMatrixTouch().getValues(srcVals);
            /**
             * 无论缩放还是偏移,先同步getMatrixTouch
             */
            for (Chart mChart : charts) {
                Matrix dstMatrix = mChart.getViewPortHandler().getMatrixTouch();
                dstMatrix.getValues(dstVals);
                dstVals[0] = srcVals[0];
                dstVals[1] = srcVals[1];
                dstVals[2] = srcVals[2];
                dstVals[3] = srcVals[3];
                dstVals[4] = srcVals[4];
                dstVals[5] = srcVals[5];
                dstVals[6] = srcVals[6];
                dstVals[7] = srcVals[7];
                dstVals[8] = srcVals[8];
                dstMatrix.setValues(dstVals);
                mChart.getViewPortHandler().refresh(dstMatrix, mChart, true);
            }
        }


        @Override
        public void onChartLongPressed(MotionEvent me) {
            //长按时震动
            vibrator.vibrate(Integer.parseInt(getResources().getString(R.string.vibratortime)));
            syncCharts();
        }


        @Override
        public void onChartDoubleTapped(MotionEvent me) {
            // Maps the date colour to a type code: "#10b872" gives "1", "#1c202f" gives "2", and
            // any other colour gives "0". dateColor must be non-null here.
            String type = dateColor.equals("#10b872") ? "1" : dateColor.equals("#1c202f") ? "2" : "0";

            // Weekly period is sent as 2 and any other period as 3. The current activity is
            // finished after the jump.
            JumpActivity.JumpDiagnosisStockDetailActivity(getActivity(), DiagnosisStockDetailActivity2.class, securityId, stockCode, type, ("week".equals(period) ? 2 : 3), ((KLineMainActivity) getActivity()).getCharacteristicIndex(), ((KLineMainActivity) getActivity()).getCharacteristicIndexList());
            getActivity().finish();
        }


        @Override
        public void onChartSingleTapped(MotionEvent me) {
            syncCharts();
        }

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            syncCharts();

        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
            syncCharts();
        }

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            syncCharts();
        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            try {
                if (mainChart.getVisibility()==View.VISIBLE) {
                    // This is the highest visible index minus the lowest, so it is one less than
                    // the number of bars on screen. For example, bars 10 to 74 give 64.
                    visibleCount = mainChart.getHighestVisibleXIndex() - mainChart.getLowestVisibleXIndex();
                } else {
                    visibleCount = bollChart.getHighestVisibleXIndex() - bollChart.getLowestVisibleXIndex();
                }

                // Zoom-in is shown grey below 25 visible bars. Zoom-out is shown grey once nearly
                // all bars fit, that is, more than size - 10.
                if (visibleCount < 25) {
                    scaleBigText.setTextColor(Color.parseColor("#575a63"));
                } else {
                    scaleBigText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
                }
                if (visibleCount > (klineBeans.size() - 10)) {
                    scaleSmallText.setTextColor(Color.parseColor("#575a63"));
                } else {
                    scaleSmallText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
                }
                syncCharts();
            }catch (Exception e){
                Log.i("TAG", "com.github.mikephil.charting.data.BarLineScatterCandleBubbleData.getXValCount()' on a null object reference");
            }
        }

    }

    /**
     * Handles the unlock response. On result "0" it stores cover, view count and surplus count,
     * marks the view as used, and hides the charge prompts.
     */
    public class MyStringCallback3 extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {

        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject object = new JSONObject(response);
                String result = object.getString("result");
                if ("0".equals(result)) {
                    JSONObject jsonObject = new JSONObject(object.getString("data"));
                    System.out.println("top=" + jsonObject);
                    // Each commit writes synchronously, so the values are stored before the dialog
                    // reads them.
                    editor.putString("cover", jsonObject.getString("cover")).commit();
                    editor.putString("view_sum", jsonObject.getString("view_sum")).commit();
                    editor.putString("surplus_num", jsonObject.getString("surplus_num")).commit();
                    editor.putString("is_view", "1").commit();
                    ((KLineMainActivity) getActivity()).setCover(jsonObject.getString("cover"));
                    // 取消收费提醒
                    chargeRemindingLayout.setVisibility(View.GONE);
                    chargeRedBagLayout.setVisibility(View.GONE);
                    if (sharedPreferences.getBoolean("RedBagOKFragmentDialog", true)) {
                        // With a delay of 0, the dialog is shown after this callback returns, once
                        // the charge layouts are hidden. It reads back the surplus_num value
                        // committed above.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                final String surplusCount = sharedPreferences.getString("surplus_num", "0");
                                RedBagOKFragmentDialog redDialog = RedBagOKFragmentDialog.newInstance(surplusCount, "horizontal",cachedType,positionName);
                                redDialog.setCancelable(false);
                                redDialog.show(getActivity().getSupportFragmentManager(), "PushSwitch");


                            }

                        }, 0L);

                    } else {
                        KLineMainActivity.Finish2Listener listener = KLineMainActivity.finish2Listener;
                    }

                    // Loading is dismissed only for result "0", result "2" or a parse exception.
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


    //使用AES解密处理
    public class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {

        }

        @Override
        public void onResponse(String response, int id) {
            try {

                // The body is AES-decrypted with the key and iv from resources before it is parsed
                // as JSON. A decrypt or parse failure is only logged by the outer catch.
                String mEncryptData = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject object = new JSONObject(mEncryptData);
                String result_code = object.getString("result");
                if ("0".equals(result_code)) {

                    try {
                        // Old bars are cleared before the newly parsed list replaces them.
                        if (klineBeans != null) {
                            klineBeans.clear();
                        }
                        dataHelper.parseKLines(object, 2);
                        klineBeans = dataHelper.getKLineBeans();

                        buildChart(klineBeans, 0);
                        // 指数不显示特色指标
                        if (!securityId.equals("999999") && !securityId.equals("000000") && !securityId.equals("399006") && !securityId.equals("399005")) {
                            hasCharacteristicData=true;
                            // cachedType is assigned only when coverLevel is 6. Otherwise it keeps
                            // its earlier value, which is later passed to RedBagOKFragmentDialog.
                            if (coverLevel == 6) {
                                if (!KLineUntils.hasRecentSignal(coverLevel, allIndexes, klineBeans, sharedPreferences.getString("CharacteristicIndexNoData", ""), signalTitleText, signalDescText)) {

                                    cachedType = "1";
                                } else {
                                    cachedType = "2";
                                }
                            }

                        }

                        // With 65 bars or fewer, everything fits in the default visible window of
                        // 65, so both zoom buttons are shown grey.
                        if (klineBeans.size() <= 65) {
                            scaleBigText.setTextColor(Color.parseColor("#575a63"));
                            scaleSmallText.setTextColor(Color.parseColor("#575a63"));
                        } else {
                            scaleBigText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
                            scaleSmallText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
                        }

                        // The response is cached only after the chart has been built. Any failure
                        // in this block skips the save.
                        saveKLineRequest(object.toString());
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else {
                    Log.e("KweekActivity", "Data1:数据有误");
                }
            } catch (Exception e) {
                Log.e("KweekActivity", "try_Error:" + e.getMessage());
            }
        }
    }

}
