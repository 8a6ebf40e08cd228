/*
 * Shows a five-day intraday chart for one security: a price line chart above a volume bar chart
 * that share one x index range. After onCreate reads the arguments, onViewCreated loads the key,
 * iv and url, and initViews sets up both charts and asks for data. The data comes from an
 * AES-encrypted POST, or else from the last stored response in a local table keyed by the plain
 * request JSON. Each path parses the "data" array into a fresh DataParse and calls renderChart.
 * Pushed rows sent to messageHandler are merged into the held jsonArray, which is then
 * re-rendered. A selection on either chart highlights the same index on the other and fills the
 * info panel and volume text from that DataParse row.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.flyco.tablayout.SegmentTabLayout;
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
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.DataParse;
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
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexActivityVertical5day extends BaseWhiteFragment
  {
    /**
     * Static, so it is shared by every instance; it is set true the first time onCreateView
     * inflates rootView.
     */
    public static boolean viewCreated = false;
    private RelativeLayout rootView = null;
    /**
     * nLastTime5 is stamped just before the POST is sent, and nTimeElapsed5 is the gap in
     * milliseconds when the response arrives.
     */
    public static long nLastTime5, nTimeElapsed5;
      MyLineChart priceChart;
      /**
       * Set true once a network response with result "0" or "7" has been handled, even if nothing
       * was drawn.
       */
      public static boolean dataloaded = false;
    /**
     * Set true at the end of initViews, once both charts have their listeners.
     */
    public static boolean chartsloaded = false;
      MyBarChart volumeChart;
      /**
       * Average-price line; built only for security IDs outside the four-ID list tested in
       * renderChart.
       */
      private LineDataSet ds2;

    MyYAxis priceLeftAxis;// 左边Y轴(收盘价Y轴)
    MyYAxis barRightAxis;// 右边Y轴(成交量Y轴)
    MyXAxis priceXAxis;// X轴
    MyYAxis priceRightAxis;
    MyYAxis barLeftAxis;
    MyXAxis volumeXAxis;


    /**
     * Taken from the "tColor" argument. In onCreate, "0" and "1" choose the sign added to
     * preValue, and an empty value turns off double-tap navigation.
     */
    String trendColor = "";

    SegmentTabLayout tl_1;

    TextView elapsedText, volumeText;

    BarDataSet ds3;
    /**
     * Static and shared; assigned at the end of initViews and set to null in onDestroy.
     */
    public static ReMinuteListener reMinuteListener;



    private RelativeLayout stockbtn;
    private ImageView stockimg;
    /**
     * X-axis tick labels keyed by x index, built once by getXTimes and set on both charts at every
     * render.
     */
    SparseArray<String> times;

    int kType; // k线类型
    String  securityId,nowDTime;// 代码
    String kLineParam;
    String newValue, preValue, preValue2,
            securityName;
    /**
     * Raw rows of the last parsed response. messageHandler edits this same array in place, so
     * pushed rows only merge after a response has loaded it.
     */
    JSONArray jsonArray;
    Integer defaultIndex = 0;
    /**
     * Read from string resources in onViewCreated before initViews runs, because requestMinutes
     * encrypts with them.
     */
    private String key, iv;
    private String url;
    /**
     * Plain request body, used both as the text that is encrypted and as the lookup key for stored
     * responses.
     */
    String requestJson;
    /**
     * 0 for the four listed security IDs and 1 for all others; mode 1 adds turnover to the volume
     * text and shows average price in the info panel.
     */
    int volumeMode;

    /** 震动 */
    Vibrator vibrator;
    /**
     * X index of the last selection made on either chart.
     */
    int highlightIndex = 0;
    LinearLayout highlightLayout;

    private boolean firstLoad = true;
    public boolean highlighted = false;
    /**
     * Parsed rows currently on screen. It is replaced on every response or push, and the selection
     * handlers index into it with chart x indices.
     */
    private DataParse data;

    public abstract class ReMinuteListener {
    }

    /**
     * Needs securityId from onCreate and rootView from onCreateView. setupCharts runs before any
     * request so renderChart finds the axes ready. The highlight panel, tab bar and info texts are
     * looked up in the host activity, not in rootView, so that activity's layout must hold them.
     */
    private void initViews() {
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        elapsedText = (TextView) rootView.findViewById(R.id.tv_cb_13);
        // volumeMode is set here as well as on each response, so the selection handlers have a
        // value before any data arrives.
        if(securityId.equals("999999")||securityId.equals("000000")||securityId.equals("399005")||securityId.equals("399006"))
        {
            volumeMode=0;
        }
        else
        {
            volumeMode=1;
        }
        priceChart = (MyLineChart) rootView.findViewById(R.id.line_chart);
        volumeChart = (MyBarChart) rootView.findViewById(R.id.bar_chart);

        volumeText = (TextView) rootView.findViewById(R.id.tv_bc_ylt);
        highlightLayout = (LinearLayout) getActivity().findViewById(R.id.rl_minHighLightVol);
        tl_1 = (SegmentTabLayout) getActivity().findViewById(R.id.tl_1);



        priceText = (TextView) getActivity().findViewById(R.id.tv_mhl_price);
        avPriceText = (TextView) getActivity().findViewById(R.id.tv_mhl_avprice);

        changeText = (TextView) getActivity().findViewById(R.id.tv_mhl_cha);
        percentText = (TextView) getActivity().findViewById(R.id.tv_mhl_per);
        setupCharts();

        times = getXTimes();


        // Data is requested only while preference "cb_13" is "1", which is the default. When the
        // keytime resource is "1", the shared networkStatus is passed, so requestMinutes's
        // equality test takes the network path. Otherwise an empty string is passed, which takes
        // the network path only if the shared status is itself empty; if not, the local table is
        // read.
        if("1".equals(preferences.getString("cb_13", "1")))// 是否开启网络分析
        {
            if("1".equals(getActivity().getResources().getString(R.string.keytime)))
            {
                requestMinutes(networkStatus);
            }
            else
            {
                requestMinutes("");
            }

        }

        // A selection on the price chart mirrors the highlight onto the volume chart at the same x
        // index, updates both text areas, and stops the parent view from taking the touch so
        // dragging keeps the highlight.
        priceChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

                highlightIndex = h.getXIndex();
                volumeChart.setHighlightValue(new Highlight(h.getXIndex(), 0));
                // renderChart gives each entry an x index equal to its position in getDatas(), so
                // e.getXIndex() can index the list directly.
                updateVolumeText(data.getDatas().get(e.getXIndex()).color, data.getDatas().get(e.getXIndex()).cjnum,
                        data.getDatas().get(e.getXIndex()).total,volumeMode);
                updateInfoPanel(e.getXIndex());
                priceChart.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onNothingSelected() {
                volumeChart.highlightValues(null);
                highlightLayout.setVisibility(View.GONE);
                tl_1.setVisibility(View.VISIBLE);
                if (highlightLayout.getVisibility() == View.GONE) {
                    updateVolumeText(data.getDatas().get(data.getDatas().size() - 1).color,
                            data.getDatas().get(data.getDatas().size() - 1).cjnum,
                            data.getDatas().get(data.getDatas().size() - 1).total,volumeMode);
                }
            }
        });

        priceChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The vibration length is parsed from a string resource as milliseconds. Returning
                // false leaves the long press unconsumed so the chart still handles it.
                vibrator.vibrate(Integer.parseInt(getResources().getString(R.string.vibratortime)));
                return false;
            }
        });

        // The listener only acts on a double tap; every other gesture callback is empty.
        priceChart.setOnChartGestureListener(new CoupleChartGestureListener(priceChart,
                new Chart[] { volumeChart }));

        // With touch off on the volume chart, user gestures reach only the price chart.
        volumeChart.setTouchEnabled(false);

        // Mirror of the price chart handler: it highlights the price chart at the same x index and
        // fills the same text views.
        volumeChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                highlightIndex = h.getXIndex();

                priceChart.setHighlightValue(new Highlight(h.getXIndex(), 0));

                updateVolumeText(data.getDatas().get(e.getXIndex()).color, data.getDatas().get(e.getXIndex()).cjnum,
                        data.getDatas().get(e.getXIndex()).total,volumeMode);
                updateInfoPanel(e.getXIndex());
                volumeChart.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onNothingSelected() {

                priceChart.highlightValues(null);
                highlightLayout.setVisibility(View.GONE);
                tl_1.setVisibility(View.VISIBLE);
                if (highlightLayout.getVisibility() == View.GONE) {
                    updateVolumeText(data.getDatas().get(data.getDatas().size() - 1).color,
                            data.getDatas().get(data.getDatas().size() - 1).cjnum,
                            data.getDatas().get(data.getDatas().size() - 1).total,volumeMode);
                }
            }
        });
        volumeChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                vibrator.vibrate(Integer.parseInt(getResources().getString(R.string.vibratortime)));
                return false;
            }
        });
        // Paired the other way round, so a double tap on the volume chart also opens the K-line
        // screen.
        volumeChart.setOnChartGestureListener(new CoupleChartGestureListener(volumeChart,
                new Chart[] { priceChart }));
        chartsloaded = true;
        reMinuteListener = new ReMinuteListener() {
        };
        stockbtn = (RelativeLayout) rootView.findViewById(R.id.rela_stockInterbtn);
        stockimg = (ImageView) rootView.findViewById(R.id.img_stockInterbtn);
        if("".equals(preferences.getString("LoginStock", "")))  //获取关于用户是否登录的字段，如果为空，显示的是未登录的那个图片
        {
            stockimg.setImageResource(R.mipmap.btn_details_cross);
        }
        else   //否则的话，显示登录情况下的那个图片
        {
            stockimg.setImageResource(R.mipmap.btn_details_twocross);
        }

        // Opens the K-line view through KLineUntils with the same values the fragment received as
        // arguments.
        stockbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLineUntils.openKLineActivity(getActivity(), kType, kLineParam, securityId, newValue, preValue, preValue2,
                        securityName, trendColor,nowDTime);
            }
        });
    }

    /**
     * Static chart styling. Scaling is off on both charts and dragging stays on for the price
     * chart. The axis ranges, formatters and data are set per render by renderChart.
     */
    private void setupCharts() {
        priceChart.setScaleEnabled(false);
        priceChart.setDrawBorders(true);
        priceChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));

        priceChart.setDescription("");
        priceChart.setDragEnabled(true);

        priceChart.setHighlightPerDragEnabled(false);
        priceChart.getLegend().setEnabled(false);
        volumeChart.setScaleEnabled(false);
        volumeChart.setDrawBorders(true);
        volumeChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));

        volumeChart.setDescription("");
        volumeChart.getLegend().setEnabled(false);
        priceXAxis = priceChart.getXAxis();
        priceXAxis.setDrawLabels(false);

        priceLeftAxis = priceChart.getAxisLeft();// 左边Y轴(收盘价Y轴)
        // Forcing exactly two labels puts one at each end of the range, which renderChart sets to
        // the data's min and max.
        priceLeftAxis.setLabelCount(2, true);
        priceLeftAxis.setDrawLabels(true);
        priceLeftAxis.setDrawGridLines(false);
        priceLeftAxis.setDrawAxisLine(true);//Y轴
        priceLeftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        priceRightAxis = priceChart.getAxisRight();
        priceRightAxis.setLabelCount(2, true); // 设置右边Y轴标签数量
        priceRightAxis.setDrawLabels(true);
        priceRightAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // DecimalFormat with a percent pattern multiplies by 100, so an axis value of
                // 0.0123 is shown as "1.23%"; the axis values are the fractions from DataParse's
                // percent range.
                DecimalFormat mFormat = new DecimalFormat("#0.00%");
                return mFormat.format(value);
            }

        });
        priceRightAxis.setStartAtZero(false);
        priceRightAxis.setDrawGridLines(true);
        priceRightAxis.setDrawAxisLine(true);
        priceRightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        priceXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        priceXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        priceXAxis.setTextColor(ContextCompat.getColor(context, R.color.detail_minute_zhoutv));

        priceXAxis.setGridLineWidth(0.5f);
        priceLeftAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        priceLeftAxis.setTextColor(ContextCompat.getColor(context, R.color.detail_minute_zhoutv));

        priceLeftAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        priceLeftAxis.setGridLineWidth(0.5f);

        priceRightAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        priceRightAxis.setTextColor(ContextCompat.getColor(context, R.color.detail_minute_zhoutv));
        priceRightAxis.setGridLineWidth(0.5f);
        priceRightAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));

        volumeXAxis = volumeChart.getXAxis();
        volumeXAxis.setDrawLabels(true);
        volumeXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        volumeXAxis.setDrawGridLines(true);
        volumeXAxis.setDrawAxisLine(false);
        volumeXAxis.setTextColor(ContextCompat.getColor(context, R.color.minute_zhoutv));
        volumeXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        volumeXAxis.setGridLineWidth(0.5f);

        barRightAxis = volumeChart.getAxisRight();
        // Volume bars always start from zero; renderChart sets this again along with the
        // per-render maximum.
        barRightAxis.setAxisMinValue(0f);
        barRightAxis.setLabelCount(1, true);
        barRightAxis.setDrawGridLines(false);
        barRightAxis.setDrawAxisLine(true);
        barRightAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
        barRightAxis.setTextColor(ContextCompat.getColor(context, R.color.index_text));
        barRightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        barLeftAxis = volumeChart.getAxisLeft();
        barLeftAxis.setDrawLabels(false);
        barLeftAxis.setDrawGridLines(false);
        barLeftAxis.setDrawAxisLine(true);
        // Price labels are shown with two decimals, so 12.3456 is shown as "12.35".
        priceLeftAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                DecimalFormat mFormat = new DecimalFormat("#0.00");
                return mFormat.format(value);
            }

        });
    }

    /**
     * Both x axes get the same map, so the time ticks line up above and below.
     */
    public void setTimeLabels(SparseArray<String> labels) {
        priceXAxis.setXLabels(labels);
        volumeXAxis.setXLabels(labels);
    }

    private void setupData() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Forwards gestures from one chart to its partner charts. Of all the callbacks, only a double
     * tap does anything: it opens KLineMainActivity with the fragment's arguments and finishes the
     * host activity.
     */
    class CoupleChartGestureListener implements OnChartGestureListener {

        private Chart chart;

        private Chart[] charts;

        public CoupleChartGestureListener(Chart chart, Chart[] charts) {
            this.chart = chart;
            this.charts = charts;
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
        public void onChartDoubleTapped(MotionEvent me) {
            // An empty trendColor blocks the switch.
            if (!"".equals(trendColor)) {
                Intent intent = new Intent();
                intent.setClass(context, KLineMainActivity.class);
                intent.putExtra("SecurityID", securityId);
                intent.putExtra("kType", kType);
                intent.putExtra("newValue", newValue);
                intent.putExtra("preValue", preValue);
                intent.putExtra("preValue2", preValue2);
                intent.putExtra("SecurityName", securityName);
                intent.putExtra("tColor", trendColor);
                intent.putExtra("nowDTime",nowDTime);
                startActivity(intent);
                getActivity().finish();
            }
        }

        @Override
        public void onChartLongPressed(MotionEvent me) {

        }

        @Override
        public void onChartSingleTapped(MotionEvent me) {
        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        }


        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
        }
    }

    private LineDataSet d1;
    /**
     * The array length sets the x range at 242 slots, indices 0 to 241, which matches the last key
     * 241 in getXTimes. The strings stay null because the visible labels come from setTimeLabels.
     */
    public String[] getXLabels() {
        String[] xLabels = new String[242];
        return xLabels;
    }

    /**
     * Handles the POST response. An error leaves the charts and the stored data unchanged.
     */
    public class MyStringCallback extends StringCallback
    {
        @Override
        public void onError(Call call, Exception e, int id)
        {

        }

        @Override
        public void onResponse(String response, int id) {
            try {
                // Timing runs in its own try block, so a failure while showing the elapsed time
                // cannot stop the parsing below.
                nTimeElapsed5 = System.currentTimeMillis() - nLastTime5;
                if ("1".equals(preferences.getString("cb_13", "1")) && "1".equals(getResources().getString(R.string.keytime)))// 是否开启网络分析
                {
                    elapsedText.setText("五日耗时：" + nTimeElapsed5);
                }
                System.out.println("五日耗时：" + nTimeElapsed5);
            } catch (Exception e) {
            }
            try {
                // The body is ciphertext, decrypted with the same key and iv that encrypted the
                // request.
                String decrypted = AES.decrypt(key, iv, response);
                System.out.println("online_IndexVercialstr="+decrypted);
                JSONObject mjson = new JSONObject(decrypted);
                Log.v("TAG", "分时接口=" + mjson);
                String result = mjson.getString("result");
                // Only result codes "0" and "7" are stored and drawn. The response is saved under
                // requestJson before parsing, so the offline path in requestMinutes can replay it
                // later.
                if ("0".equals(result) || "7".equals(result)) {
                     // 先存数据库
                    saveLocalData(requestJson, decrypted);

                    // Both accepted codes pick volumeMode by the same securityId test.
                    if ("0".equals(result))
                    {
                        if(securityId.equals("999999")||securityId.equals("000000")||securityId.equals("399005")||securityId.equals("399006"))
                        {
                            volumeMode=0;
                        }
                        else
                        {
                            volumeMode=1;
                        }
                    }
                    else if("7".equals(result))
                    {
                        if(securityId.equals("999999")||securityId.equals("000000")||securityId.equals("399005")||securityId.equals("399006"))
                        {
                            volumeMode=0;
                        }
                        else
                        {
                            volumeMode=1;
                        }
                    }
                    // A new DataParse is made each time, so rows from an earlier response never
                    // mix into this one.
                    data = new DataParse();
                    jsonArray = null;
                    try {
                        jsonArray = mjson.optJSONArray("data");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Parsing and drawing use resources and the context, so they are skipped
                        // while the fragment is detached. dataloaded is still set below.
                        if (isAdded()) {
                            data.myparseMinutes(jsonArray,volumeMode);
                            if (data.getDatas().size() > 0) {
                                // updateCount rises with every render; renderChart uses it to
                                // align chart offsets only on the second render.
                                updateCount++;
                                renderChart(data,updateCount);
                                updateVolumeText(data.getColorValue(), data.getCjnumValue(), data.getTotalValue(),volumeMode);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dataloaded = true;
                } else if ("2".equals(result)) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    int updateCount = 0;

    TextView priceText;
    TextView avPriceText;
    TextView changeText;
    TextView percentText;

    /**
     * 更新成交量和成交额显示
     */
    void updateVolumeText(int colorint, float volume, float total,int volumeMode) {
        DecimalFormat format = new DecimalFormat("#0");
        format.setRoundingMode(RoundingMode.HALF_UP);
        DecimalFormat dfDataShow_after = new DecimalFormat("#0.00");
        dfDataShow_after.setRoundingMode(RoundingMode.HALF_UP);

        String unit = MyUtils.getVolUnit(volume);
        String volume1 = "";
        String volumeten = "";
        // Exactly one of volume1 and volumeten is filled for the three known units, so joining
        // them yields a single number.
        if ("手".equals(unit)) {
            volume1 = dfDataShow_after.format(volume);
        }
        if ("万手".equals(unit)) {
            volumeten = dfDataShow_after.format(volume / 10000);
        } else if ("亿手".equals(unit)) {
            volumeten = dfDataShow_after.format(volume / 100000000);
        }
        String volumeStr = "";
        if (colorint == 0) {
            volumeStr = "量<font color='#ea4444'>" + volume1 + volumeten + "</font>" + unit;
        } else if (colorint == 1) {
            volumeStr = "量<font color='#2eba80'>" + volume1 + volumeten + "</font>" + unit;
        } else {
            volumeStr = "量<font color='#99a3b1'>" + volume1 + volumeten + "</font>" + unit;
        }
        if(volumeMode==1) {
            String limitUnit = MyUtils.getLimitUnit(total);
            float totalValue = 0f;
            if ("".equals(limitUnit)) {
                totalValue = total;
            }
            if ("万".equals(limitUnit)) {
                totalValue = total / 10000;
            } else if ("亿".equals(limitUnit)) {
                totalValue = total / 100000000;
            }
            String totalStr = " 额" + dfDataShow_after.format(totalValue) + limitUnit;
            volumeText.setText(Html.fromHtml(volumeStr + totalStr));
        }
        else
        {
            volumeText.setText(Html.fromHtml(volumeStr));
        }
    }

    /**
     * 显示选中点的价格、均价、涨跌额和涨跌幅
     */
    void updateInfoPanel(int index) {
        highlightLayout.setVisibility(View.VISIBLE);
        tl_1.setVisibility(View.GONE);
        NumberFormat numberFormat = new DecimalFormat("#0.00");
        String labelFont;
        if (!preferences.getBoolean("isNight", false)) {
            labelFont = "<font color='#333333'>";
        } else {
            labelFont = "<font color='#ffffff'>";
        }
        if (data.getDatas().get(index).cjprice > data.getCloseValue()) {
            priceText.setText(Html.fromHtml(labelFont + "价格</font> <font color='#ea4444'>"
                    + numberFormat.format(data.getDatas().get(index).cjprice) + "</font>"));
        } else if (data.getDatas().get(index).cjprice < data.getCloseValue()) {
            priceText.setText(Html.fromHtml(labelFont + "价格</font> <font color='#2eba80'>"
                    + numberFormat.format(data.getDatas().get(index).cjprice) + "</font>"));
        } else {
            priceText.setText(Html.fromHtml(labelFont + "价格</font> <font color='#99a3b1'>"
                    + numberFormat.format(data.getDatas().get(index).cjprice) + "</font>"));
        }
        // Average price is shown only in mode 1, matching renderChart, which draws the average
        // line only for those securities.
        if (volumeMode == 1) {
            avPriceText.setText(Html.fromHtml(labelFont + "均价</font> <font color='#E7B448'>"
                    + numberFormat.format(data.getDatas().get(index).avprice) + "</font>"));
        } else {
            avPriceText.setText("");
        }
        if (data.getDatas().get(index).cha > 0f) {
            changeText.setText(Html.fromHtml(labelFont + "涨跌额</font> <font color='#ea4444'>+"
                    + numberFormat.format(data.getDatas().get(index).cha) + "</font>"));
        } else if (data.getDatas().get(index).cha < 0f) {
            changeText.setText(Html.fromHtml(labelFont + "涨跌额</font> <font color='#2eba80'>"
                    + numberFormat.format(data.getDatas().get(index).cha) + "</font>"));
        } else {
            changeText.setText(Html.fromHtml(labelFont + "涨跌额</font> <font color='#99a3b1'>"
                    + numberFormat.format(data.getDatas().get(index).cha) + "</font>"));
        }
        if (data.getDatas().get(index).cha > 0f) {
            percentText.setText(Html.fromHtml(labelFont + "涨跌幅</font> <font color='#ea4444'>+"
                    + numberFormat.format(data.getDatas().get(index).per) + "%</font>"));
        } else if (data.getDatas().get(index).cha < 0f) {
            percentText.setText(Html.fromHtml(labelFont + "涨跌幅</font> <font color='#2eba80'>"
                    + numberFormat.format(data.getDatas().get(index).per) + "%</font>"));
        } else {
            percentText.setText(Html.fromHtml(labelFont + "涨跌幅</font> <font color='#99a3b1'>"
                    + numberFormat.format(data.getDatas().get(index).per) + "%</font>"));
        }
    }

    /**
     * 请求五日分时数据，不走网络时读取本地缓存
     */
    public void requestMinutes(String networkStatus)
    {
        String json = null;

        try {
            requestJson = buildRequestBody();
            json = "para=" + AES.encrypt(key, iv, requestJson);
        }catch (Exception e) {
            e.printStackTrace();
        }

        if(networkStatus.equals(BaseWhiteFragment.networkStatus)) {
            // The clock is stamped just before sending, so nTimeElapsed5 covers the full round
            // trip and decryption is not counted.
            nLastTime5 = System.currentTimeMillis();
            OkHttpUtils.postString()
                    .mediaType(Constants.formUrlEncodedType)
                    .url(url)
                    .content(json)
                    .build()
                    .execute(new MyStringCallback());
        }else{
            LocalDataDao daos = this.getLocalDataDao();
            // The match is exact string equality on the request JSON, so a change in member_id or
            // app_version gives a different key and misses earlier entries.
            List<LocalData> dataLists = daos.queryBuilder().where(LocalDataDao.Properties.Request.eq(requestJson)).build().list();
            if (dataLists.size() > 0){
                parseLocalResult(dataLists.get(0).getResult());
            }else{
                // The fallback uses the same result/data shape as a real response, so it runs
                // through the same parse path as stored data.
                String result5 = "{\"result\":\"0\",\"data\":[[\"1500\",\"0.00\",\"0.00\",\"0.00\",\"0.00\",\"0\",\"0.00\",\"0\",\"0.00\",\"1\",\"0.00\",\"0.00\",\"0.00\"]]}\n";
                parseLocalResult(result5);
            }
        }
    }

    /**
     * Upsert keyed by the request string. The first matching row is overwritten in place, keeping
     * its id; with no match, a new row is inserted with a null id for the DAO to assign. If
     * several rows match, only the first is updated.
     */
    public void saveLocalData(String request,String result){
        LocalDataDao daos = this.getLocalDataDao();
        List<LocalData> dataLists = daos.queryBuilder().where(LocalDataDao.Properties.Request.eq(request)).build().list();
        if (dataLists.size() > 0){
            LocalData data = new LocalData(dataLists.get(0).getId(),dataLists.get(0).getRequest(),result);
            daos.update(data);
        }else{
            LocalData data = new LocalData(null,request,result);
            daos.insert(data);
        }
    }

    /**
     * Same parse-and-render path as MyStringCallback, but for a stored string. The result is not
     * saved again and dataloaded is not set.
     */
    public void parseLocalResult(String resData) {
        System.out.println("local_IndexVercialstr="+resData);
        try {
            JSONObject mjson = new JSONObject(resData);
            String result = mjson.getString("result");
            Log.e("localdataMinutes", result);
            if ("0".equals(result) || "7".equals(result))
            {
                if ("0".equals(result))
                {
                    if(securityId.equals("999999")||securityId.equals("000000")||securityId.equals("399005")||securityId.equals("399006"))
                    {
                        volumeMode=0;
                    }
                    else
                    {
                        volumeMode=1;
                    }
                }
                else if("7".equals(result))
                {
                    if(securityId.equals("999999")||securityId.equals("000000")||securityId.equals("399005")||securityId.equals("399006"))
                    {
                        volumeMode=0;
                    }
                    else
                    {
                        volumeMode=1;
                    }
                }
                data = new DataParse();
                jsonArray = null;
                try {
                    jsonArray = mjson.optJSONArray("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (isAdded()) {
                        data.myparseMinutes(jsonArray,volumeMode);
                        if (data.getDatas().size() > 0) {
                            updateCount++;
                            renderChart(data,updateCount);
                            updateVolumeText(data.getColorValue(), data.getCjnumValue(), data.getTotalValue(),volumeMode);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // When the base class reports a connection, a network request follows with the
                // shared status, so the stored view is replaced by fresh data. That response goes
                // through MyStringCallback, not back into this method, so it does not loop.
                if (connected) {
                    requestMinutes(networkStatus);
                }
            } else if ("2".equals(result)) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives one pushed row as a JSON array string under "info". It merges the row into
     * jsonArray, re-parses the whole array and redraws. The volume text moves to the newest row
     * only while the detail panel is hidden, so a row the user has selected is not replaced.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            String strs = msg.getData().getString("info");  // 接受msg传递过来的参数
            System.out.println("indexVertical_socket==:" + strs);
            if (!"".equals(strs)) {
                try {
                    JSONArray latestRow = new JSONArray(strs);
                    boolean hasnew = mergeLatestRow(latestRow, jsonArray);
                    if (!hasnew) { //已经更新过该行
                        // When no row matched, the new row is appended only if columns 5 and 6 are
                        // both non-"0". A row that matched but failed that test also reaches this
                        // point and fails it again, so it is dropped.
                        if (!"0".equals(latestRow.get(5).toString()) && !"0".equals(latestRow.get(6).toString())) {
                            jsonArray.put(latestRow);
                        }
                    }
                    System.out.println("jsonArray1.length()="+jsonArray.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The whole array is parsed again rather than just the new row, so DataParse's
                // min, max and totals stay consistent with every row.
                data = new DataParse();
                try {
                    if (isAdded()) {
                        data.myparseMinutes(jsonArray,volumeMode);
                        if (data.getDatas().size() > 0) {
                            updateCount++;
                            renderChart(data,updateCount);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (highlightLayout.getVisibility() == View.GONE) {
                        if (data.getDatas().size()>0) {
                            updateVolumeText(data.getDatas().get(data.getDatas().size() - 1).color,
                                    data.getDatas().get(data.getDatas().size() - 1).cjnum,
                                    data.getDatas().get(data.getDatas().size() - 1).total,volumeMode);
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
     * 最新分时结果去重
     */
    private boolean mergeLatestRow(JSONArray latestRow, JSONArray rows) {
        if (latestRow != null) {
            try {
                for (int i = 0; i < rows.length(); i++) {
                    JSONArray row = (JSONArray) rows.get(i);
                    if (latestRow.get(0).toString().equals(row.get(0))) {
                        if (!"0".equals(latestRow.get(5).toString()) && !"0".equals(latestRow.get(6).toString())) {
                            this.jsonArray.put(i, latestRow);
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Includes member_id, which defaults to "0" when unset, and the app version. Because the
     * string is also the cache key, any change to these fields gives a different key.
     */
    public String buildRequestBody() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", "getMinuteStockInfo");
        json.put("SecurityID",securityId);
        String mbidString = preferences.getString("member_id","0");
        json.put("member_id", mbidString);
        json.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));

        return json.toString();
    }

    @Override
    public void onDestroy() {
        // The static listener is cleared so it does not hold on to this fragment after destroy.
        super.onDestroy();
        System.out.println("IndexActivityVertical2++onDestroy");
        reMinuteListener = null;

    }

    /**
     * Rebuilds both charts from data. It sets the axis ranges from DataParse, picks the volume
     * label divisor, creates line and bar entries with x index equal to list position, and sets
     * new data sets and markers. Offsets are aligned once, on the second render, and then both
     * charts are redrawn.
     */
    private void renderChart(DataParse data, int updateCount) {

        setTimeLabels(times);
        // Callers render only when the list is non-empty, so this branch is reached only if
        // renderChart is called in some other way.
        if (data.getDatas().size() == 0) {

            priceChart.setNoDataText("暂无数据");
            return;
        }

        priceLeftAxis.setAxisMinValue(data.getMin());
        priceLeftAxis.setAxisMaxValue(data.getMax());

        priceRightAxis.setAxisMinValue(data.getPercentMin());
        priceRightAxis.setAxisMaxValue(data.getPercentMax());

        barRightAxis.setAxisMaxValue(data.getVolmax());

        String barLabels = "";

        // The same unit rule as updateVolumeText picks the VolFormatter divisor 1, 10^4 or 10^8. A
        // volume maximum of 250000 labeled "万手" is then shown on a scale of tens of thousands.
        barLabels = MyUtils.getVolUnit(data.getVolmax());
        if ("手".equals(barLabels)) {
            barRightAxis.setValueFormatter(new VolFormatter((int) Math.pow(10, 0), 0, 0));
        }
        if ("万手".equals(barLabels)) {
            barRightAxis.setValueFormatter(new VolFormatter((int) Math.pow(10, 4), 0, 0));
        } else if ("亿手".equals(barLabels)) {
            barRightAxis.setValueFormatter(new VolFormatter((int) Math.pow(10, 8), 0, 0));
        }
        barRightAxis.setCustomLabel(barLabels);
        barRightAxis.setDrawLabels(true);
        barRightAxis.setAxisMinValue(0f);
        barRightAxis.setShowOnlyMinMax(true);

        barLeftAxis.setAxisMaxValue(data.getVolmax());
        barLeftAxis.setAxisMinValue(data.getVolmin());
        LimitLine llXAxis = new LimitLine(0f);
        priceRightAxis.setReferenceValue(0f);
        // The percent axis uses 0 as its reference, and the price axis uses the same close value
        // that updateInfoPanel compares prices against.
        priceLeftAxis.setReferenceValue(data.getCloseValue());

        ArrayList<Entry> priceentries = new ArrayList<Entry>();
        ArrayList<Entry> avpriceentries = new ArrayList<Entry>();
        ArrayList<BarEntry> entries3 = new ArrayList<BarEntry>();
        ArrayList<Entry> entries4 = new ArrayList<Entry>();
        List<Integer> colors = new ArrayList<Integer>();
        for (int i = 0, j = 0; i < data.getDatas().size(); i++, j++) {

            // A null row becomes NaN entries at the same x index, so later indices do not shift.
            // No bar color is added for that row.
            if (data.getDatas().get(j) == null) {
                priceentries.add(new Entry(Float.NaN, i));
                avpriceentries.add(new Entry(Float.NaN, i));
                entries3.add(new BarEntry(Float.NaN, i));
            } else {
                if (i < data.getDatas().size()) {
                    priceentries.add(new Entry(data.getDatas().get(i).cjprice, i));
                    avpriceentries.add(new Entry(data.getDatas().get(i).avprice, i));
                    entries3.add(new BarEntry(data.getDatas().get(i).cjnum, i));
                    // Bar color follows the row's color code the same way as the volume text: 0
                    // red, 1 green, anything else the resource color.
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
        d1 = new LineDataSet(priceentries, "成交价");
        d1.setDrawValues(false);
        ds3 = new BarDataSet(entries3, "成交量");

        d1.setCircleRadius(0f);
        d1.setColor(ContextCompat.getColor(context, R.color.minute_blue));
        d1.setHighLightColor(Color.parseColor("#00abec"));
        d1.setDrawFilled(true);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.shader_color);

        d1.setFillDrawable(drawable);//填充下方区域

        // Bars fill half of each x slot, leaving space between adjacent minutes.
        ds3.setBarSpacePercent(50f);
        ds3.setHighLightColor(Color.parseColor("#00abec"));

        ds3.setHighLightAlpha(255);
        ds3.setDrawValues(false);
        ds3.setHighlightEnabled(true);
        ds3.setColor(Color.RED);
        ds3.setColors(colors);
        d1.setAxisDependency(YAxis.AxisDependency.LEFT);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        // 以下代码不显示均价线
        if(securityId.equals("999999")||securityId.equals("000000")||securityId.equals("399005")||securityId.equals("399006")) {
            System.out.println("d2out+++++++");
        }else {
            System.out.println("d2in+++++++");
            ds2 = new LineDataSet(avpriceentries, "均价");
            ds2.setDrawValues(false);
            ds2.setCircleRadius(0f);
            ds2.setColor(ContextCompat.getColor(context, R.color.minute_yellow));
            ds2.setHighlightEnabled(false);
            dataSets.add(ds2);
        }
        // The price line is added after the average line when both are present.
        dataSets.add(d1);
        LineData lineData = new LineData(getXLabels(), dataSets);
        priceChart.setData(lineData);

        BarData barData = new BarData(getXLabels(), ds3);
        volumeChart.setData(barData);
        setupMarkers(data);
        // updateCount only increases, so alignment runs once per fragment instance. That keeps the
        // extra offsets from being added again on each later push.
        if (updateCount == 2) {
            alignOffsets();
        }
        priceChart.invalidate();
        volumeChart.invalidate();
        // The K-line button appears only after data has been drawn.
        if(stockbtn != null) {
            stockbtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marker views need the activity to inflate their layouts, so they are skipped while the
     * fragment is detached. New markers bound to the current data are attached on each render.
     */
    private void setupMarkers(DataParse data) {
        if (!isAdded()) {
            return;
        }
        MyLeftMarkerView mv = new MyLeftMarkerView(getActivity(), R.layout.mymarkerview);
        MyRightMarkerView rightMV = new MyRightMarkerView(getActivity(), R.layout.mymarkerview);
        MyBarMarkerView bv = new MyBarMarkerView(getActivity(), R.layout.mymarkerview);
        MyHMarkerView hv = new MyHMarkerView(getActivity(), R.layout.mymarkerview_line);
        priceChart.setMarker(mv, rightMV, hv, data);
        volumeChart.setMarker(bv, hv, data);
    }

    /**
     * 设置Y轴偏移，使两个图的Y轴刻度起始线位置一致
     */
    private void alignOffsets() {
        float l1 = priceChart.getViewPortHandler().offsetLeft();
        float l2 = volumeChart.getViewPortHandler().offsetLeft();
        float r1 = priceChart.getViewPortHandler().offsetRight();
        float r2 = volumeChart.getViewPortHandler().offsetRight();
        float b2 = volumeChart.getViewPortHandler().offsetBottom();
        if (l2 < l1) {
            volumeChart.setExtraLeftOffset(Utils.convertPixelsToDp(l1 - l2));
        } else {
            priceChart.setExtraLeftOffset(Utils.convertPixelsToDp(l2 - l1));
        }
        if (r2 < r1) {
            volumeChart.setExtraRightOffset(Utils.convertPixelsToDp(r1 - r2));
        } else {
            priceChart.setExtraRightOffset(Utils.convertPixelsToDp(r2 - r1));
        }
    }

    /**
     * Keys are x indices in the 242-slot range from getXLabels. The 121 slot holds a combined
     * label where the morning and afternoon sessions meet, and 241 is the last slot.
     */
    private SparseArray<String> getXTimes() {
        SparseArray<String> labels = new SparseArray<String>();
        labels.put(0, "09:30");
        labels.put(60, "10:30");
        labels.put(121, "11:30/13:00");
        labels.put(182, "14:00");
        labels.put(241, "15:00");
        return labels;
    }

    /**
     * Copies the launch arguments into fields. preValue then gets a sign from tColor unless it
     * already holds '-': "0" adds '+' and "1" adds '-'. So "1.23" with "1" becomes "-1.23".
     * preValue2 gets the same prefix, decided by preValue's check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        securityId = this.getArguments().getString("SecurityID");
        kType = this.getArguments().getInt("kType");
        newValue = this.getArguments().getString("newValue");
        preValue = this.getArguments().getString("preValue");
        preValue2 = this.getArguments().getString("preValue2");
        securityName = this.getArguments().getString("SecurityName");
        nowDTime=this.getArguments().getString("nowDTime");
        trendColor = this.getArguments().getString("tColor");
        if (trendColor.equals("0")) {
            if (!preValue.contains("-")) {
                preValue = "+" + preValue;
                preValue2 = "+" + preValue2;
            }
        } else if (trendColor.equals("1")) {
            if (!preValue.contains("-")) {
                preValue = "-" + preValue;
                preValue2 = "-" + preValue2;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated only once and reused when the fragment's view is created again.
        if (rootView == null) {
            rootView = (RelativeLayout) inflater.inflate(R.layout.activity_index_5dayminute_vertical,
                    container, false);
            viewCreated = true;
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A returned view must not have a parent, so it is detached from the old container before
        // being handed back.
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loaded before initViews, which may call requestMinutes right away and needs these to
        // encrypt and send.
        key = getResources().getString(R.string.key);
        iv = getResources().getString(R.string.iv);
        url = getResources().getString(R.string.new_url);
        if (this.isAdded()) {
            // 初始化控件
            initViews();
            // 装置数据
            setupData();
        }

    }
}
