/*
 * Shows a candlestick chart with a price line and 5/10/20-period moving averages, and a volume bar
 * chart under it, for one security. initViews sets the moving-average periods, styles both charts
 * and starts an encrypted POST; the response callback then passes DataHelper's bars to
 * updateChart. updateChart builds per-bar entries and colour lists in one pass and hands them to
 * both charts, which share the same x labels so bar i lines up across them. The layout set in
 * initData must be in place before initViews looks up the chart views.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.mpandroid.CandleVolFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.VolFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myYAxisValue;
import com.norlemex.illdvm.baijiacaifu.mpandroid.xValueFormatter;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FutureKLineTestActivity extends BaseActivity{
    /**
     * Maps a period (5, 10, 20) to its day count; addMaPoint skips any period with no entry here,
     * because the lookup then defaults to 0.
     */
    private SparseArray<Integer> maPeriods = new SparseArray<>();
    private String securityId;
    /**
     * Holds the bars that calcAverage reads, so it must be assigned before updateChart runs, as
     * onResponse does.
     */
    private ArrayList<KLineBean> klineBeans;
    /**
     * Created anew for each request; updateChart reads its highest high to choose the volume unit.
     */
    private DataHelper dataHelper;

    private CandleData candleData;
    private CandleDataSet candleDataSet;
    private LineData lineData;
    private CombinedData combinedData;
    private ArrayList<CandleEntry> candleEntries;
    /**
     * Holds one colour per bar, in bar order; updateChart hands it to the candle set as a
     * per-entry colour list.
     */
    private List<Integer> candleColors;
    private CombinedChart combinedChart;
    private YAxis combinedYAxis;
    private XAxis combinedXAxis;

    private BarData volumeData;
    private BarChart volumeChart;
    private XAxis volumeXAxis;
    private YAxis volumeYAxis;
    private ArrayList<String> xLabels;
    private ArrayList<BarEntry> volumeEntries;
    private BarDataSet volumeDataSet;
    /**
     * Kept in step with candleColors, so a volume bar and its candle always share a colour.
     */
    private List<Integer> volumeColors;

    /**
     * Sums the close prices from index i to k inclusive and divides by m; addMaPoint always passes
     * a window of m bars ending at the current bar. For example, i=0, k=4, m=5 with closes 10, 11,
     * 12, 13, 14 gives 60/5 = 12.
     */
    private float calcAverage(Integer i, Integer k, Integer m) {
        float sum = 0.0f;
        for (int j = i; j <= k; j++) {
            sum += klineBeans.get(j).close;
        }
        return sum / m.intValue();
    }

    private ArrayList<Entry> priceEntries;
    private ArrayList<Entry> ma5Entries;
    private ArrayList<Entry> ma10Entries;
    private ArrayList<Entry> ma20Entries;
    /**
     * Hold one colour per MA entry: a visible colour once the window is full and a transparent one
     * before that, so the early points are not drawn.
     */
    private List<Integer> ma5Colors;
    private List<Integer> ma10Colors;
    private List<Integer> ma20Colors;


    /**
     * Styles the volume chart, whose position, axis and border colours match the candle chart so
     * the two stack cleanly. Its x labels are turned off, and its left y-axis labels are drawn in
     * a fully transparent colour, so only the grid and the bars show.
     */
    private void initVolumeChart(){
        volumeChart = (BarChart) findViewById(R.id.fkBarchart);

        volumeChart.setNoDataText("数据加载中......");
        volumeChart.setDrawBorders(true);
        volumeChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));

        volumeChart.setDescription("");
        volumeChart.setDragEnabled(true);
        volumeChart.setScaleYEnabled(false);
        volumeChart.setDoubleTapToZoomEnabled(false);

        Legend volumeLegend = volumeChart.getLegend();
        volumeLegend.setEnabled(false);

        volumeXAxis = volumeChart.getXAxis();
        volumeXAxis.setDrawLabels(false); // x轴不显示坐标值
        volumeXAxis.setDrawAxisLine(false); // 不显示X轴线条
        //网格
        volumeXAxis.setDrawGridLines(false); // 不显示网格
        volumeXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        //字体颜色
        volumeXAxis.setTextColor(ContextCompat.getColor(context, R.color.minute_zhoutv));

        volumeXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        volumeXAxis.setLabelsToSkip(5);
        volumeXAxis.setSpaceBetweenLabels(15);//label之间的间隔

        volumeYAxis = volumeChart.getAxisLeft();
        // Bars grow from zero, so the volume axis must not start above zero.
        volumeYAxis.setAxisMinValue(0f);
        //网格
        volumeYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        volumeYAxis.setDrawAxisLine(false);//y轴线
        volumeYAxis.setDrawLabels(true);//y轴刻度
        volumeYAxis.setTextColor(Color.parseColor("#00000000"));
        volumeYAxis.setDrawLabels(true);
        volumeYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Only the lowest and highest labels are kept, and VolFormatter formats them in
        // updateChart.
        volumeYAxis.setShowOnlyMinMax(true);

        YAxis volumeRightAxis = volumeChart.getAxisRight();
        volumeRightAxis.setEnabled(false);

        // These calls override the earlier setDragEnabled(true), so the chart ends up fixed: no
        // dragging, scaling or fling.
        volumeChart.setDragEnabled(false);// 是否可以拖拽
        volumeChart.setScaleEnabled(false);// 是否可以缩放
        volumeChart.setDragDecelerationEnabled(false);// 拖拽滚动时，手放开是否会持续滚动，默认是true（false是拖到哪是哪，true拖拽之后还会有缓冲）
    }
    /**
     * Styles the candle chart with the same border and grid colours as the volume chart, hides the
     * legend, the right axis and the x labels, and leaves the chart fixed against touch.
     */
    private void initCombinedChart(){
        combinedChart = (CombinedChart) findViewById(R.id.fkCombinedchart);

        combinedChart.setNoDataText("数据加载中......");
        combinedChart.setDrawBorders(true);
        combinedChart.setBorderWidth(1);
        combinedChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));

        combinedChart.setDescription("");
        combinedChart.setDragEnabled(true);
        combinedChart.setScaleYEnabled(false);
        combinedChart.setDoubleTapToZoomEnabled(false);

        Legend combinedLegend = combinedChart.getLegend();
        combinedLegend.setEnabled(false);

        combinedXAxis = combinedChart.getXAxis();
        //X坐标
        combinedXAxis.setDrawLabels(false); // x轴不显示坐标值
        //网格
        combinedXAxis.setDrawGridLines(false); // 不显示网格
        combinedXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        //线
        combinedXAxis.setDrawAxisLine(false); // 不显示X轴线条
        //字体颜色
        combinedXAxis.setTextColor(ContextCompat.getColor(context, R.color.minute_zhoutv));

        combinedXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        combinedXAxis.setSpaceBetweenLabels(15);//label之间的间隔


        combinedYAxis = combinedChart.getAxisLeft();//获取左边y轴
        //Y坐标
        combinedYAxis.setDrawLabels(false); // y轴不显示坐标值
        //网格
        combinedYAxis.setDrawGridLines(true); // 显示网格
        combinedYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        //线
        combinedYAxis.setDrawAxisLine(false);//y轴线
        //字体
        combinedYAxis.setDrawLabels(true);//y轴刻度
        combinedYAxis.setTextColor(Color.parseColor("#00000000"));

        combinedYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Forcing exactly 5 evenly spaced labels keeps the horizontal grid lines at fixed
        // fractions of the auto-scaled range.
        combinedYAxis.setLabelCount(5,true);

        YAxis combinedRightAxis = combinedChart.getAxisRight();
        combinedRightAxis.setEnabled(false);

        combinedChart.setScaleEnabled(false);// 是否可以缩放
        combinedChart.setDragEnabled(false);// 是否可以拖拽
        combinedChart.setDragDecelerationEnabled(false);// 拖拽滚动时，手放开是否会持续滚动，默认是true（false是拖到哪是哪，true拖拽之后还会有缓冲）

    }
    /**
     * Rebuilds every data set from the bars and replaces the data on both charts. Each bar index i
     * becomes the x position in every list, and xLabels is shared by all data objects. Calling it
     * again replaces all the lists, so nothing from an earlier load is left over.
     */
    private void updateChart(ArrayList<KLineBean> klineBeans,int currentIndex){

        int space = 1;
        // The unit string picks the divisor scale: "万手" gives 6, "亿手" gives 10 and anything else
        // gives 2. VolFormatter then divides by 10^scale, so scale 6 means 1,000,000.
        String unit = myYAxisValue.getUnitByValue(dataHelper.getMaxHigh());
        int scale = 2;
        if ("万手".equals(unit)) {
            scale = 6;
        } else if ("亿手".equals(unit)) {
            scale = 10;
        }
        xLabels = new ArrayList<>();
        volumeYAxis.setValueFormatter(
                new VolFormatter((float) Math.pow(10.0d, (double) scale), 1, space));
        volumeColors = new ArrayList<>();
        volumeEntries = new ArrayList<>();
        combinedYAxis.setValueFormatter(new CandleVolFormatter());
        // Gets the bar count so that it can format positions over the whole series.
        volumeXAxis.setValueFormatter(new xValueFormatter(klineBeans.size()));
        //k线
        candleColors = new ArrayList<>();
        candleEntries = new ArrayList<>();
        //p线以及ma均线
        priceEntries = new ArrayList<>();
        ma5Entries = new ArrayList<>();
        ma10Entries = new ArrayList<>();
        ma20Entries = new ArrayList<>();
        ma5Colors = new ArrayList<>();
        ma10Colors = new ArrayList<>();
        ma20Colors = new ArrayList<>();
        for (int i = 0; i < klineBeans.size(); i++) {
            xLabels.add(klineBeans.get(i).getDate());
            volumeEntries.add(new BarEntry(klineBeans.get(i).getVolume(), i));
            // Falling bars (open above close) get "#2eba80" and rising bars get "#ea4444". A flat
            // bar is compared against the previous close instead, and if that is equal too, it
            // repeats the previous colour. For example, open 10, close 10 after a close of 9.5
            // gives "#ea4444".
            if (klineBeans.get(i).getOpen() > klineBeans.get(i).getClose()){
                volumeColors.add(Color.parseColor("#2eba80"));
                candleColors.add(Color.parseColor("#2eba80"));
            }else if (klineBeans.get(i).getOpen() < klineBeans.get(i).getClose()){
                volumeColors.add(Color.parseColor("#ea4444"));
                candleColors.add(Color.parseColor("#ea4444"));
            }else{
                if (i>0){
                    if (klineBeans.get(i).getOpen() > klineBeans.get(i-1).getClose()){
                        candleColors.add(Color.parseColor("#ea4444"));
                        volumeColors.add(Color.parseColor("#ea4444"));
                    }else if (klineBeans.get(i).getOpen() < klineBeans.get(i-1).getClose()){
                        candleColors.add(Color.parseColor("#2eba80"));
                        volumeColors.add(Color.parseColor("#2eba80"));
                    }else {
                        candleColors.add(candleColors.get(candleColors.size()-1));
                        volumeColors.add(volumeColors.get(volumeColors.size()-1));
                    }
                }else {
                    // The first bar has no previous close, so a flat first bar falls back to
                    // "#2eba80".
                    candleColors.add(Color.parseColor("#2eba80"));
                    volumeColors.add(Color.parseColor("#2eba80"));
                }

            }
            //K线
            candleEntries.add(new CandleEntry(i,klineBeans.get(i).getHigh(),klineBeans.get(i).getLow(),klineBeans.get(i).getOpen(),klineBeans.get(i).getClose(),null));
            // p线
            priceEntries.add(new Entry(klineBeans.get(i).getOpen(), i));
            // Each call appends exactly one entry and one colour to that period's lists, or
            // nothing if the period is missing from maPeriods, so the MA lists stay the same
            // length as the bars.
            addMaPoint(i, 5, klineBeans.get(i).getOpen());
            addMaPoint(i, 10, klineBeans.get(i).getOpen());
            addMaPoint(i, 20, klineBeans.get(i).getOpen());
        }

        volumeDataSet = new BarDataSet(volumeEntries, "成交量");
        // Sets a 1% gap between bars so that adjacent volume bars stay nearly touching.
        volumeDataSet.setBarSpacePercent(1);
        volumeDataSet.setHighlightEnabled(false);
        volumeDataSet.setHighLightAlpha(255);
        volumeDataSet.setHighLightColor(ContextCompat.getColor(context, R.color.highColor));
        volumeDataSet.setDrawValues(false);
        volumeDataSet.setColors(volumeColors);//设置颜色
        volumeData = new BarData(xLabels, volumeDataSet);
        volumeChart.setData(volumeData);
        // Shows at most 25 bars at a time; the later moveViewToX scrolls that window to the newest
        // bar.
        volumeChart.setVisibleXRange(0.0f, 25.0f);

        candleDataSet = new CandleDataSet(candleEntries, "k线");
        candleDataSet.setDrawHorizontalHighlightIndicator(false);
        candleDataSet.setHighlightEnabled(false);
        candleDataSet.setHighLightColor(ContextCompat.getColor(context, R.color.highColor));
        candleDataSet.setValueTextSize(10f);
        candleDataSet.setDrawValues(false);

        candleDataSet.setDecreasingColor(Color.parseColor("#2eba80"));
        candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setIncreasingColor(Color.parseColor("#ea4444"));
        // Rising candles are drawn hollow and falling candles solid, and the wicks take the
        // candle's colour. These settings are followed by the per-bar colour list set below.
        candleDataSet.setIncreasingPaintStyle(Paint.Style.STROKE);
        candleDataSet.setShadowWidth(1f);
        candleDataSet.setShadowColorSameAsCandle(true);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);//设置k线图显示在哪个y轴
        candleDataSet.setColors(candleColors);//设置颜色

        candleData = new CandleData(xLabels, candleDataSet);
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        // Period 0 marks the price line; createMaDataSet styles it black rather than with an MA
        // colour list.
        lineDataSets.add(createMaDataSet(0, xLabels, priceEntries));
        lineDataSets.add(createMaDataSet(5, xLabels, ma5Entries));
        lineDataSets.add(createMaDataSet(10, xLabels, ma10Entries));
        lineDataSets.add(createMaDataSet(20, xLabels, ma20Entries));

        // Both the candle data and the line data are built on the same xLabels, so candles and
        // lines share x positions inside the combined chart.
        combinedData = new CombinedData(xLabels);
        lineData = new LineData(xLabels, lineDataSets);
        combinedData.setData(candleData);
        combinedData.setData(lineData);
        combinedChart.setData(combinedData);
        combinedChart.setVisibleXRange(0.0f, 25.0f);
        // Auto-scaling refits the y-axis to the visible 25 bars as the view moves, instead of
        // fitting the whole series.
        combinedChart.setAutoScaleMinMaxEnabled(true);
        volumeChart.setAutoScaleMinMaxEnabled(true);


        // Both charts get new data objects, so they are told to recompute before redrawing and
        // scrolling; otherwise the bounds and the visible range would come from the old data.
        combinedChart.notifyDataSetChanged();
        volumeChart.notifyDataSetChanged();
        combinedChart.invalidate();
        volumeChart.invalidate();
        // Scrolling both charts to the last index keeps the two views aligned on the newest bars.
        combinedChart.moveViewToX(xLabels.size()-1);
        volumeChart.moveViewToX(xLabels.size()-1);
    }

    /**
     * Adds the point for bar currentIndex to one period's MA line. Once at least dayCount bars
     * exist, the value is the mean close of the last dayCount bars. Before that it is the given
     * price, with a transparent colour. For period 5, bars 0 to 3 get hidden placeholder points,
     * and bar 4 gets the mean close of bars 0 to 4.
     */
    private void addMaPoint(int currentIndex, int period, float price) {
        if (maPeriods.get(period, Integer.valueOf(0)).intValue() != 0) {
            int dayCount = maPeriods.get(period).intValue();
            // currentIndex >= dayCount - 1 means the window from currentIndex - (dayCount - 1) to
            // currentIndex fits inside the list, so calcAverage never reads a negative index.
            if (currentIndex >= dayCount - 1) {
                if (period == 5) {
                    ma5Entries.add(new Entry(
                            calcAverage(
                                    Integer.valueOf(currentIndex - (dayCount - 1)),
                                  Integer.valueOf(currentIndex),
                                    Integer.valueOf(dayCount)
                            ),
                            currentIndex));
                    ma5Colors.add( Color.parseColor("#ffe431"));
                } else if (period == 10) {
                    ma10Entries.add(new Entry(
                           calcAverage(
                                    Integer.valueOf(currentIndex - (dayCount - 1)),
                                   Integer.valueOf(currentIndex),
                                    Integer.valueOf(dayCount)
                            ),
                            currentIndex));
                    ma10Colors.add( Color.parseColor("#31ccff"));
                } else if (period == 20) {
                    ma20Entries.add(new Entry(
                            calcAverage(
                                    Integer.valueOf(currentIndex - (dayCount - 1)),
                                    Integer.valueOf(currentIndex),
                                    Integer.valueOf(dayCount)
                            ),
                            currentIndex));
                    ma20Colors.add(Color.parseColor("#f64be4"));
                }
            } else {
                if (period == 5) {
                    ma5Entries.add(new Entry(price, currentIndex));
                    // A placeholder point is still appended, so entry i stays at x = i and lines
                    // up with the per-entry colour list.
                    ma5Colors.add(Color.parseColor("#00000000"));
                } else if (period == 10) {
                    ma10Entries.add(new Entry(price, currentIndex));
                    ma10Colors.add(Color.parseColor("#00000000"));
                } else if (period == 20) {
                    ma20Entries.add(new Entry(price, currentIndex));
                    ma20Colors.add(Color.parseColor("#00000000"));
                }

            }
        }
    }

    /**
     * Builds one line data set with highlighting off and no value labels or circles, attached to
     * the left axis like the candles. Period 0 gets a single black colour. Periods 5, 10 and 20
     * take their per-entry colour lists, which addMaPoint must already have filled for the same
     * bars.
     */
    private LineDataSet createMaDataSet(int period, ArrayList<String> ma_timeXAxis, ArrayList<Entry> ma_entries) {
        LineDataSet ma_dataSet = new LineDataSet(ma_entries, period + "日均线");
        if (period == 0) {
            ma_dataSet.setHighlightEnabled(false);
            ma_dataSet.setDrawHorizontalHighlightIndicator(false);
            ma_dataSet.setHighLightColor(ContextCompat.getColor(context, R.color.highColor));
        } else {
            ma_dataSet.setHighlightEnabled(false);
        }
        ma_dataSet.setDrawValues(false);
        if (period == 0) {
            ma_dataSet.setColor(ContextCompat.getColor(context, R.color.minute_black));
        } else if (period == 5) {
            ma_dataSet.setColors(ma5Colors);//设置颜色
        } else if (period == 10) {
            ma_dataSet.setColors(ma10Colors);//设置颜色
        } else if (period == 20) {
            ma_dataSet.setColors(ma20Colors);//设置颜色
        }
        ma_dataSet.setLineWidth(1f);
        ma_dataSet.setDrawCircles(false);
        ma_dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        return ma_dataSet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The periods must be set before any data arrives, because addMaPoint only draws periods found
     * in maPeriods. Both charts must be styled before requestSimilarStocks, since the callback
     * writes data into them.
     */
    @Override
    public void initViews() {
        securityId = "002648";

        maPeriods.put(5, Integer.valueOf(5));
        maPeriods.put(10, Integer.valueOf(10));
        maPeriods.put(20, Integer.valueOf(20));

        initCombinedChart();
        initVolumeChart();
        requestSimilarStocks();
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_future_kline_test);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void startPage(Class<?> clazz, Bundle bundle) {

    }


    // Json请求
    public String buildRequestJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action","getSimilarStocks");
        object.put("SecurityID",securityId);
        object.put("member_id",preferences.getString("member_id", "0"));
        object.put("app_version",MyUtils.getLocalVersion(getApplicationContext()));

        String jsonString = object.toString();
        return jsonString;
    }

    /**
     * Encrypts the JSON with AES using the key and iv string resources, sends it as the form field
     * "para" in a form-urlencoded POST, and handles the reply in MyStringCallback. A new
     * DataHelper is created first, because the callback reads from it.
     */
    public void requestSimilarStocks(){
        dataHelper = new DataHelper();
        String content = null;
        try {
            String sj = buildRequestJson();
            String key = getResources().getString(R.string.key);
            String iv = getResources().getString(R.string.iv);
            String secretData = AES.encrypt(key, iv,sj);  //加密
            content = "para=" + secretData;
        }catch (Exception e){
            // A failure while building or encrypting is only logged here, and the POST below is
            // still sent.
            Log.e("StockDetailKLine","request:"+e.getMessage());
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(content)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * Handles the reply to the request. onError does nothing, so a failed request leaves both
     * charts showing their no-data text.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            try {
                String key = getResources().getString(R.string.key);    //密钥
                String iv = getResources().getString(R.string.iv);      //密钥
                String jsonString =  AES.decrypt(key,iv,response); //解密
                JSONObject obj = new JSONObject(jsonString);
                String s_result = obj.getString("result");
                Log.e("Test","s_result:"+s_result);
                if("0".equals(s_result)){
                    String ma_info = obj.getString("match_info");
                    Log.e("Test","match_info:"+ma_info);
                    // The first element of match_info and its search_data are only logged. The
                    // chart bars themselves come from dataHelper.getKLineBeans() below.
                    JSONArray listJson = obj.optJSONArray("match_info");
                    Log.e("Test","listCount:"+listJson.length());
                    JSONObject list = new JSONObject(listJson.get(0).toString());
                    Log.e("Test","ClistCount:"+list.getString("search_data"));
                    try{
                        // Assigns the field before updateChart runs, because calcAverage reads the
                        // field rather than the argument.
                        klineBeans = dataHelper.getKLineBeans();
                        updateChart(klineBeans,0);
                    }catch (Exception ex_in){
                        ex_in.printStackTrace();
                    }


                }else {
                    // Any other result value is only logged, and the charts keep whatever they
                    // showed before.
                    Log.e(text,"Data1:数据有误");
                }


            }catch (Exception e){
                Log.e(text,"try_Error:"+e.getMessage());
            }
        }
    }
}
