/*
 * Shows an intraday price line chart above a volume bar chart for one security. onCreate styles
 * both charts through setupCharts, builds the time labels, then posts an AES-encrypted JSON
 * request. MyStringCallback decrypts the reply, parses its data array into a DataParse and hands
 * it to bindMinuteData, which sets the axis ranges, fills the datasets and lines up the two
 * charts' edges. Both charts share x indexes 0 to 241, and selecting a point on either chart
 * highlights the same index on the other. The loading dialog shown by the request is dismissed on
 * every callback path.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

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
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.DataParse;
import com.norlemex.illdvm.baijiacaifu.mpandroid.VolFormatter;
import com.norlemex.illdvm.baijiacaifu.mychart.MyBarChart;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MinuteActivity extends BaseActivity{
    MyLineChart lineChart;
    MyBarChart  barChart;

    private LineDataSet priceDataSet;
    private LineDataSet averageDataSet;
    MyXAxis lineXAxis;
    MyYAxis lineRightAxis;
    MyYAxis lineLeftAxis;
    BarDataSet volumeDataSet;
    MyXAxis barXAxis;
    MyYAxis barLeftAxis;
    MyYAxis barRightAxis;
    /**
     * Keys are x indexes and values are axis labels; built once in onCreate and applied to both x
     * axes each time bindMinuteData runs.
     */
    SparseArray<String> timeLabels;
    /**
     * Replaced on each successful response and also handed to the line chart's marker views.
     */
    private DataParse dataParse;


    Integer currentIndex = 0;

    /**
     * If encryption throws, para stays null and the request is still posted. The loading dialog is
     * shown here and dismissed in the callback.
     */
    private void requestMinuteData() {
        loading.show();
        String para = null;
        try {
            String postStr = buildRequestBody();
            // The JSON body is encrypted with the key and IV from string resources and sent as one
            // form field named para.
            para = "para=" +  AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), postStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent as a raw string body tagged with the form-urlencoded media type; the reply arrives
        // asynchronously in MyStringCallback.
        OkHttpUtils
                .postString().mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(para)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * Only static styling is set here; axis ranges and the volume unit depend on the reply and are
     * set in bindMinuteData. Scaling is turned off on both charts, so the whole 242-slot x range
     * stays on screen.
     */
    private void setupCharts() {
        lineChart.setScaleEnabled(false);
        lineChart.setDrawBorders(true);
        lineChart.setBorderWidth(1.0f);
        lineChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        lineChart.setDescription("");
        lineChart.getLegend().setEnabled(false);

        barChart.setScaleEnabled(false);
        barChart.setDrawBorders(true);
        barChart.setBorderWidth(1.0f);
        barChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        barChart.setDescription("");
        barChart.getLegend().setEnabled(false);

        lineXAxis = lineChart.getXAxis();
        lineXAxis.setDrawLabels(true);
        lineXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        lineLeftAxis = lineChart.getAxisLeft();
        // Forces exactly 5 evenly spaced price labels between the min and max set later from the
        // data.
        lineLeftAxis.setLabelCount(5, true);
        lineLeftAxis.setDrawLabels(true);
        lineLeftAxis.setDrawGridLines(false);
        lineLeftAxis.setDrawAxisLine(false);

        lineRightAxis = lineChart.getAxisRight();
        // Two forced labels, so only the bottom and top percentages are shown.
        lineRightAxis.setLabelCount(2, true);
        lineRightAxis.setDrawLabels(true);
        lineRightAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // The value is a fraction, so 0.0123 is drawn as 1.23%.
                DecimalFormat mFormat = new DecimalFormat("#0.00%");
                return mFormat.format(value);
            }
        });
        // The percentage range can be negative, so zero must not be forced as the lower bound.
        lineRightAxis.setStartAtZero(false);
        lineRightAxis.setDrawGridLines(false);
        lineRightAxis.setDrawAxisLine(false);

        lineXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        lineXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        lineXAxis.setTextColor(ContextCompat.getColor(context, R.color.minute_zhoutv));
        lineLeftAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        lineLeftAxis.setTextColor(ContextCompat.getColor(context, R.color.minute_zhoutv));
        lineRightAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        lineRightAxis.setTextColor(ContextCompat.getColor(context, R.color.minute_zhoutv));

        barXAxis = barChart.getXAxis();
        // The volume chart draws no time labels of its own but keeps vertical grid lines under the
        // price chart's labels.
        barXAxis.setDrawLabels(false);
        barXAxis.setDrawGridLines(true);
        barXAxis.setDrawAxisLine(false);
        barXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));

        barLeftAxis = barChart.getAxisLeft();
        // Volume bars always start from zero.
        barLeftAxis.setAxisMinValue(0);
        barLeftAxis.setDrawGridLines(false);
        barLeftAxis.setDrawAxisLine(false);
        barLeftAxis.setTextColor(ContextCompat.getColor(context, R.color.minute_zhoutv));

        barRightAxis = barChart.getAxisRight();
        barRightAxis.setDrawLabels(false);
        barRightAxis.setDrawGridLines(false);
        barRightAxis.setDrawAxisLine(false);


        // 左侧价格坐标轴保留两位小数
        lineLeftAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                DecimalFormat mFormat = new DecimalFormat("#0.00");
                return mFormat.format(value);
            }
        });
    }


    /**
     * Markers and time labels are set before the empty check, so an empty reply still leaves the
     * axes labelled; with no points only the no-data text is set and no dataset is built.
     */
    private void bindMinuteData(DataParse dataParse) {
        setupMarkerViews(dataParse);
        setTimeLabels(timeLabels);

        if(dataParse.getDatas().size()==0){
            lineChart.setNoDataText("暂无数据");
            return;
        }

        lineLeftAxis.setAxisMinValue(dataParse.getMin());
        lineLeftAxis.setAxisMaxValue(dataParse.getMax());
        lineRightAxis.setAxisMinValue(dataParse.getPercentMin());
        lineRightAxis.setAxisMaxValue(dataParse.getPercentMax());

        barLeftAxis.setAxisMaxValue(dataParse.getVolmax());
        String unit = MyUtils.getVolUnit(dataParse.getVolmax());
        // zoomRatio is the power of ten passed to VolFormatter: 4 for 万手 (10000), 8 for 亿手
        // (100000000), and 1 (10) for any other unit. The unit text itself is drawn as the axis's
        // custom label.
        int zoomRatio = 1;
        if ("万手".equals(unit)) {
            zoomRatio = 4;
        } else if ("亿手".equals(unit)) {
            zoomRatio = 8;
        } else {
            zoomRatio = 1;
        }
        barLeftAxis.setValueFormatter(new VolFormatter((int) Math.pow(10, zoomRatio), 0, 1));
        barLeftAxis.setCustomLabel(unit);
        barLeftAxis.setDrawLabels(true);
        barLeftAxis.setShowOnlyMinMax(true);

        // The right volume axis gets the same max as the left, so both sides of the bar chart use
        // one scale.
        barRightAxis.setAxisMaxValue(dataParse.getVolmax());

        // A dashed line at 0 on the percentage axis marks 0% change; setReferenceValue below is
        // given the same zero.
        LimitLine lineBasic = new LimitLine(0);
        lineBasic.setLineWidth(1f);
        lineBasic.setLineColor(ContextCompat.getColor(context, R.color.minute_jizhun));
        lineBasic.enableDashedLine(10f, 10f, 0f);
        lineBasic.setLineWidth(1f);
        lineRightAxis.addLimitLine(lineBasic);

        lineRightAxis.setReferenceValue(0);

        ArrayList<Entry> lineEntries = new ArrayList<>();
        ArrayList<Entry> lineEntriesAverage = new ArrayList<>();
        ArrayList<Entry> lineDummyDatas = new ArrayList<>();
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        ArrayList<Integer> barColorResList = new ArrayList<>();

        // 没有数据的点用 Float.NaN 补齐
        int index = 0;
        // Example: with 242 items where item 5 is null, all three entry lists still get 242
        // entries, and index 5 holds NaN in each.
        int dataIndex = 0;
        while (index < dataParse.getDatas().size()) {
            if (dataParse.getDatas().get(dataIndex) == null) {
                lineEntries.add(new Entry(Float.NaN, index));
                lineEntriesAverage.add(new Entry(Float.NaN, index));
                barEntries.add(new BarEntry(Float.NaN, index));
            } else {
                // 午间休市的时间点（含“/”）与下午开盘共用同一个位置
                // Values are read at dataIndex, which stays equal to index.
                lineEntries.add(new Entry(dataParse.getDatas().get(dataIndex).cjprice, index));
                lineEntriesAverage.add(new Entry(dataParse.getDatas().get(dataIndex).avprice, index));
                barEntries.add(new BarEntry(dataParse.getDatas().get(dataIndex).cjnum, index));
            }
            index++;
            dataIndex++;
        }


        // 对每一个数据集分别配置样式
        priceDataSet = new LineDataSet(lineEntries, "成交价");
        averageDataSet = new LineDataSet(lineEntriesAverage, "均价");
        priceDataSet.setDrawValues(false);
        averageDataSet.setDrawValues(false);
        volumeDataSet = new BarDataSet(barEntries, "成交量");

        // Radius 0 keeps the lines free of dots at each point.
        priceDataSet.setCircleRadius(0);
        averageDataSet.setCircleRadius(0);
        priceDataSet.setColor(ContextCompat.getColor(context, R.color.minute_blue)); // 蓝色
        averageDataSet.setColor(ContextCompat.getColor(context, R.color.minute_yellow)); // 黄色

        priceDataSet.setHighLightColor(Color.WHITE);
        // Only the price line responds to touches; the average line is never highlighted.
        averageDataSet.setHighlightEnabled(false);

        priceDataSet.setDrawFilled(true);

        volumeDataSet.setBarSpacePercent(50); // bar间的间距
        volumeDataSet.setHighLightColor(Color.WHITE);
        volumeDataSet.setHighLightAlpha(255); // 此处设置图表点击后的背景颜色透明度
        volumeDataSet.setDrawValues(false);  // 不显示成交量上的数值
        volumeDataSet.setHighlightEnabled(true);

        volumeDataSet.setColor(Color.RED); // 设置一个默认的颜色，随后由setColors()覆盖。
        List<Integer> colors = new ArrayList<>(); // 自定义每根bar的颜色。
        colors.add(Integer.valueOf(Color.RED));
        colors.add(Integer.valueOf(Color.GREEN));
        volumeDataSet.setColors(colors);

        // Prices are plotted against the left price axis, whose range was set from getMin and
        // getMax above.
        priceDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        // 成交价与均价两根线放在一起，作为一组
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(priceDataSet);
        lineDataSets.add(averageDataSet);


        // Each chart gets its own array of 242 empty x slots, matching the indexes 0 to 241 used
        // by createTimeLabels.
        LineData lineData = new LineData(buildXValues(), lineDataSets);
        lineChart.setData(lineData);

        BarData barData = new BarData(buildXValues(), volumeDataSet);
        barChart.setData(barData);

        // Runs after setData so the viewport offsets it reads reflect the axis labels of the new
        // data.
        syncChartOffsets();

        lineChart.invalidate();
        barChart.invalidate();
    }

    /**
     * Length 242 covers indexes 0 to 241, 09:30 through 15:00, with the midday break sharing index
     * 121. The strings stay null because visible labels come from the SparseArray set on MyXAxis.
     */
    public String[] buildXValues() {
        String[] xValues = new String[242];
        return xValues;
    }

    /**
     * Both side markers share one layout and the horizontal marker uses another; dataParse goes to
     * the chart so the markers can read the parsed values.
     */
    private void setupMarkerViews(DataParse dataParse) {
        // 定义 MarkerView
        MyLeftMarkerView leftMarkerView = new MyLeftMarkerView(this, R.layout.mymarkerview);
        MyRightMarkerView rightMarkerView = new MyRightMarkerView(this, R.layout.mymarkerview);
        MyHMarkerView  hmarkview =   new   MyHMarkerView(this,R.layout.mymarkerview_line);
        lineChart.setMarker(leftMarkerView, rightMarkerView,hmarkview,dataParse);
    }

    /**
     * For each side the larger offset wins, so the price and volume plots share left and right
     * edges. Example: line left 40px and bar left 52px gives the line chart an extra left offset
     * of 12px converted to dp, and the bar chart uses 52px; ties take the same branch.
     */
    private void syncChartOffsets() {
        // 使两个图表的左右 offset 一致
        float lineLeftOffsetPx = lineChart.getViewPortHandler().offsetLeft();
        float barLeftOffsetPx = barChart.getViewPortHandler().offsetLeft();
        float lineRightOffsetPx = lineChart.getViewPortHandler().offsetRight();
        float barRightOffsetPx = barChart.getViewPortHandler().offsetRight();
        float barBottomOffetsPx = barChart.getViewPortHandler().offsetBottom();

        // offset 都取较大值
        if (!(barLeftOffsetPx < lineLeftOffsetPx)) {
            float lineOffsetDp = Utils.convertPixelsToDp(barLeftOffsetPx - lineLeftOffsetPx);
            lineChart.setExtraLeftOffset(lineOffsetDp);
            lineLeftOffsetPx = barLeftOffsetPx;
        }
        if (!(barRightOffsetPx < lineRightOffsetPx)) {
            float lineOffsetDp = Utils.convertPixelsToDp(barRightOffsetPx - lineRightOffsetPx);
            lineChart.setExtraRightOffset(lineOffsetDp);
            lineRightOffsetPx = barRightOffsetPx;
        }

        // 设置上、下偏移值
        float toppx = 5.0f;
        // Fixed offsets override the bar chart's automatic layout: left and right from the larger
        // values above, top 5px, bottom kept as the chart computed it.
        barChart.setViewPortOffsets(lineLeftOffsetPx, toppx, lineRightOffsetPx,
                barBottomOffetsPx);
    }

    /**
     * Keys are x indexes within the 0 to 241 range of buildXValues; index 121 stands for both the
     * morning close and the afternoon open.
     */
    private SparseArray<String> createTimeLabels() {
        SparseArray<String> timeLabels = new SparseArray<>();
        timeLabels.put(0, "09:30");
        timeLabels.put(60, "10:30");
        timeLabels.put(121, "11:30/13:00");
        timeLabels.put(182, "14:00");
        timeLabels.put(241, "15:00");

        return timeLabels;
    }

    public String buildRequestBody() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getMinuteStockInfo");
        jsonObject.put("SecurityID", "999999");
        // member_id falls back to "0" when none is stored in preferences.
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));

        return jsonObject.toString();
    }


    /**
     * result "0" parses and draws the data, result "2" shows the server's msg as a toast, and any
     * other result only closes the dialog.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onResponse(String str, int id) {
            try {
                // The reply is decrypted with the same key and IV used for the request before it
                // is parsed as JSON.
                str = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), str);
                System.out.println("str=" + str);

                JSONObject jsonObject = new JSONObject(str);
                String result;
                result = jsonObject.getString("result");
                if ("0".equals(result)) {
                    dataParse = new DataParse();
                    JSONArray array=null;
                    try {
                        // optJSONArray gives null when data is missing or not an array, and that
                        // null is then passed on to myparseMinutes.
                        array = jsonObject.optJSONArray("data");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    dataParse.myparseMinutes(array,0);
                    bindMinuteData(dataParse);
                } else if ("2".equals(result)) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
                loading.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
                loading.dismiss();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            loading.dismiss();
        }

    }


    /**
     * Both x axes get the same label map, so the price and volume charts mark the same indexes.
     */
    public void setTimeLabels(SparseArray<String> timeLabels) {

        lineXAxis.setXLabels(timeLabels);
        barXAxis.setXLabels(timeLabels);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minute);

        lineChart = (MyLineChart) findViewById(R.id.line_chart);
        barChart = (MyBarChart) findViewById(R.id.bar_chart);
        // setupCharts must run before requestMinuteData, because bindMinuteData in the callback
        // uses the axis fields it assigns.
        setupCharts();


        timeLabels = createTimeLabels();
        requestMinuteData();

        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Copies the line chart's selection to the bar chart and keeps it on the line
                // chart.
                barChart.highlightValues(new Highlight[] { h });
                lineChart.setHighlightValue(h);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Rebuilt with dataset 0, so the line chart highlights its price line at the bar's
                // x index rather than reusing the bar chart's dataset index.
                Highlight highlight = new Highlight(h.getXIndex(), 0);
                lineChart.setHighlightValue(highlight);
            }
            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * The charts are set up in onCreate, so this hook and the other BaseActivity hooks below are
     * left empty.
     */
    @Override
    public void initViews() {

    }

    @Override
    public void startPage(Class<?> cls, Bundle bundle) {

    }


    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }
}
