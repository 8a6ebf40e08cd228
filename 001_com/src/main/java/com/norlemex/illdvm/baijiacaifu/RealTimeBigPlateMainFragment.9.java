package com.norlemex.illdvm.baijiacaifu;

import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_CenterLinePopularModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_ProfitMakingEffectModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RedMoneyHighLowCountModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallDistributionModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallTrendModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallcontrastModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_UncompletedClosureTodayModel;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

// Real-time market fragment: parses the server's market data and refreshes the charts and labels.
public class RealTimeBigPlateMainFragment extends BaseWhiteFragment implements View.OnClickListener {

    private View contentView;
    private RTBP_RiseAndFallDistributionModel distributionModel;
    private List<RTBP_RedMoneyHighLowCountModel> redMoneyDay2Models;
    private List<RTBP_RedMoneyHighLowCountModel> highLowModels;
    private List<RTBP_RedMoneyHighLowCountModel> countList;
    private List<RTBP_RedMoneyHighLowCountModel> highLowCountModels;
    private List<RTBP_ProfitMakingEffectModel> profitModels;
    private List<RTBP_UncompletedClosureTodayModel> closureModels;
    private Type closureType;
    private Type redMoneyType;
    private Type contrastType;
    private Type listType;
    private Type riseAndFallTrendType;
    private List<RTBP_CenterLinePopularModel> centerLineList2;
    private List<RTBP_CenterLinePopularModel> centerLineList;
    private List<RTBP_RiseAndFallTrendModel> riseAndFallMonthModels;
    private List<RTBP_RiseAndFallTrendModel> trendList;
    private List<RTBP_RiseAndFallcontrastModel> contrastList;
    private Vibrator vibrator;
    private int chartMode;
    private Type profitEffectType;
    private Type centerLinePopularType;

    private List<TextView> labelViews;
    private TextView titleText;
    private TextView dateLabel;
    private TextView statusText;
    private TextView closureLabel;
    private LineChart centerLineChart;
    private LinearLayout redMoneyLayout;
    private LinearLayout chartLayout2;
    private LinearLayout centerLayout;
    private LinearLayout centerLinePopularNoDataLayout;

    private TextView redMoney1Text;
    private TextView redMoney3Text;
    private YAxis centerYAxis;
    private XAxis bottomXAxis;
    private XAxis centerXAxis;
    private ArrayList<String> centerLabels;
    private ArrayList<ILineDataSet> centerLineSets;
    private LineData lineData;
    private ArrayList<Entry> centerUpEntries;
    private ArrayList<Entry> centerDownEntries;
    private ArrayList<String> centerLineLabels;

    long elapsedMillis;

    /**
     * description 长按图表时震动
     */

    class CoupleChartGestureListener implements OnChartGestureListener {

        private Chart chart;
        private Chart[] charts;


        /**
         * Only the long-press callback does anything; the chart and charts passed in are stored
         * but no gesture here reads them.
         */
        public CoupleChartGestureListener(Chart chart, Chart[] charts) {
            this.chart = chart;
            this.charts = charts;
        }


        @Override
        public void onChartLongPressed(MotionEvent me) {
            // The vibration length is read from a string resource and parsed with
            // Integer.parseInt, so that resource must hold a whole number of milliseconds or the
            // long press throws NumberFormatException.
            vibrator.vibrate(Integer.parseInt(getResources().getString(R.string.vibratortime)));//震动时间

        }

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

        }

        @Override
        public void onChartDoubleTapped(MotionEvent me) {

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


    private class WebSocketWorker extends WebSocketClient{
        RealTimeBigPlateMainFragment fragment;

        protected WebSocketWorker() {
            super(null);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {

        }

        /**
         * onMessage runs on the socket client's own thread, so each text frame is handed to
         * messageHandler as Message.obj and is handled on that handler's thread.
         */
        @Override
        public void onMessage(String message) {
            // Empty frames are dropped, and fragment must be assigned before the first non-empty
            // message arrives.
            if (!message.equals("")){
                android.os.Message msg = new android.os.Message();
                msg.obj = message;
                fragment.messageHandler.sendMessage(msg);
            }

        }

        @Override
        public void onClose(int code, String reason, boolean remote) {

        }

        @Override
        public void onError(Exception ex) {
            // Socket errors are only logged; nothing here closes or reconnects the client.
            Log.e("Kday", "SocketError:" + ex.getMessage());
        }
    }

    /**
     * Start time that elapsedMillis is measured from in onResponse.
     */
    long lastTimestamp;
    public class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {

            // The timing block has its own try, so a failure in it never prevents the response
            // below from being parsed.
            try {
                        // Wall-clock duration since lastTimestamp, e.g. lastTimestamp 1000 and now
                        // 1350 gives 350 ms.
                        elapsedMillis = System.currentTimeMillis() - lastTimestamp;
                        if ("1".equals(preferences.getString("cb_0", "1"))){
                            try {
                                "1".equals(getResources().getString(R.string.keytime));
                            } catch (Exception e){

                            }
                        }
                        System.out.println("涨跌分布耗时："+elapsedMillis);
            }  catch (Exception e){

            }
            // All parsing shares one try. A missing key or a non-numeric count stops the update at
            // that point. Sections already rendered stay as drawn, and the error is only logged.
            try{
                JSONObject json = new JSONObject(response);
                String code = json.getString("result");
                Log.v("TAG", "json==" + json);
                // A result of "0" is the only success value; any other result shows the server's
                // msg as a toast.
                if ("0".equals(code)) {
                    // "data" holds JSON text as a string, so it is parsed a second time.
                    JSONObject json2 = new JSONObject(json.getString("data"));
                            //涨跌分布
                            distributionModel.setShow_str(json2.getString("show_str"));
                            // Counts arrive as strings and go through Integer.parseInt. A decimal,
                            // empty or over-range value throws here, and none of the later
                            // sections are drawn.
                            distributionModel.setDTNum(Integer.parseInt(json2.getString("DTNum")));
                            distributionModel.setPrtD7Num(Integer.parseInt(json2.getString("PrtD7Num")));
                            distributionModel.setPrtD5Num(Integer.parseInt(json2.getString("PrtD5Num")));
                            distributionModel.setPrtD2Num(Integer.parseInt(json2.getString("PrtD2Num")));
                            distributionModel.setPrtD0Num(Integer.parseInt(json2.getString("PrtD0Num")));
                            distributionModel.setPrt0Num(Integer.parseInt(json2.getString("Prt0Num")));
                            distributionModel.setPrtZ0Num(Integer.parseInt(json2.getString("PrtZ0Num")));
                            distributionModel.setPrtZ2Num(Integer.parseInt(json2.getString("PrtZ2Num")));
                            distributionModel.setPrtZ5Num(Integer.parseInt(json2.getString("PrtZ5Num")));
                            distributionModel.setPrtZ7Num(Integer.parseInt(json2.getString("PrtZ7Num")));
                            distributionModel.setPrtZTNum(Integer.parseInt(json2.getString("PrtZTNum")));
                            distributionModel.setUPNum(Integer.parseInt(json2.getString("UPNum")));
                            distributionModel.setDownNum(Integer.parseInt(json2.getString("DownNum")));
                            distributionModel.setTPNum(Integer.parseInt(json2.getString("TPNum")));
                            showDistribution(distributionModel);



                            //红军创新高与创新低家数-first
                            countList = gson.fromJson(json.getString("data10"), redMoneyType);
                            // data10 is deserialized four times into separate lists, so each of
                            // the four renderers gets its own instance. All four parse the same
                            // text and therefore agree on empty versus non-empty. redMoneyLayout
                            // is the empty-data view, visible only when the list has no items.
                            if (countList.size() > 0) {
                                redMoneyLayout.setVisibility(View.GONE);

                                showDay1HighLow(countList);
                            } else {
                                redMoneyLayout.setVisibility(View.VISIBLE);
                            }
                            //红军创新高与创新低家数-second
                            redMoneyDay2Models = gson.fromJson(json.getString("data10"), redMoneyType);
                            if (redMoneyDay2Models.size() > 0) {
                                redMoneyLayout.setVisibility(View.GONE);

                                showDay2HighLow(redMoneyDay2Models);
                            } else {
                                redMoneyLayout.setVisibility(View.VISIBLE);
                            }
                            //红军创新高与创新低家数-third
                            highLowCountModels = gson.fromJson(json.getString("data10"), redMoneyType);
                            if (highLowCountModels.size() > 0) {
                                redMoneyLayout.setVisibility(View.GONE);

                                showDay3HighLow(highLowCountModels);
                            } else {
                                redMoneyLayout.setVisibility(View.VISIBLE);
                            }
                            //红军创新高与创新低家数-全
                            highLowModels = gson.fromJson(json.getString("data10"), redMoneyType);
                            if (highLowModels.size() > 0) {
                                redMoneyLayout.setVisibility(View.GONE);

                                updateRedMoneyChart(highLowModels);
                            } else {
                                redMoneyLayout.setVisibility(View.VISIBLE);
                            }
                            System.out.println("getRealTimeStock8="+json.getString("data8"));
                            //中军热度 (data8)
                            centerLineList2 = gson.fromJson(json.getString("data8"), centerLinePopularType);
                            // centerLinePopularNoDataLayout is shown only when data8 is an empty
                            // list.
                            if (centerLineList2.size() > 0) {
                                centerLinePopularNoDataLayout.setVisibility(View.GONE);

                                bindCenterLineChart(centerLineList2);
                            } else {
                                centerLinePopularNoDataLayout.setVisibility(View.VISIBLE);
                            }




                            System.out.println("getRealTimeStock9="+json.getString("data9"));
                            //中军热度 (data9)
                            centerLineList = gson.fromJson(json.getString("data9"), centerLinePopularType);
                            // chartLayout2 is treated as the placeholder for data9: it is hidden
                            // when data9 has items and shown when it is empty.
                            if (centerLineList.size() > 0) {
                                chartLayout2.setVisibility(View.GONE);
                                bindCenterLinePopularChart(centerLineList);

                            }else{
                                chartLayout2.setVisibility(View.VISIBLE);

                            }



                            // The data5 trend is rendered whether or not data7 flags data1 to
                            // data4 as present.
                            riseAndFallMonthModels = gson.fromJson(json.getString("data5"), riseAndFallTrendType);
                            showTrendBoard(riseAndFallMonthModels);



                            // Only a data7 of "0" loads data1 to data4. Any other value skips
                            // those four sections.
                            if ("0".equals(json.getString("data7"))) {
                                //涨停跌停
                                trendList = gson.fromJson(json.getString("data1"), riseAndFallTrendType);
                                showTrendZt(trendList);
                                //涨跌对比
                                contrastList = gson.fromJson(json.getString("data2"), contrastType);
                                showUpDownContrast(contrastList);
                                showSzContrast(contrastList);
                                showShContrast(contrastList);
                                showZxbContrast(contrastList);
                                showCybContrast(contrastList);


                                //未完成封板
                                closureModels = gson.fromJson(json.getString("data3"), closureType);
                                showZbLine(closureModels);

                                //赚钱效应
                                profitModels = gson.fromJson(json.getString("data4"), profitEffectType);
                                updateProfitChart(profitModels);

                                setNoDataVisibility(View.GONE);
                            } else {//清空数据
                                Log.e("MyStringCallback", "行数:1744 清空数据");
                                setNoDataVisibility(View.VISIBLE);
                            }

                } else {

                    // A missing msg key throws JSONException, which the catch below logs instead
                    // of showing a toast.
                    Toast.makeText(context, json.getString("msg"), Toast.LENGTH_LONG)
                            .show();

                }
              } catch (Exception e) {
                // Only the exception message is logged, with no stack trace.
                Log.e("RealTimeBigPlateMain", "try_Error:" + e.getMessage());
            }




        }
    }
}
