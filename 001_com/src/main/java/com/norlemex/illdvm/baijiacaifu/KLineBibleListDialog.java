/*
 * Shows a dialog that fetches one security's K-line data for a given date and draws it as a
 * candlestick chart above a volume bar chart, with a row of percentage changes. onCreate reads the
 * arguments packed by newInstance. onCreateView builds the views and charts, then posts a JSON
 * request. MyStringCallback parses the reply into KLineBean rows, fills the text views, calls
 * setChartData and installs two marker views. CoupleChartGestureListener keeps the two charts on
 * one X range by copying the touch matrix of whichever chart is moved onto the other, and
 * syncChartOffsets lines up their margins after data is set.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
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
import com.github.mikephil.charting.data.myEntryData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.Utils;
import com.norlemex.illdvm.baijiacaifu.custom.WaveView;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_Bible;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_Bible_time;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.xValueFormatter;
import com.norlemex.illdvm.baijiacaifu.mychart.MyBarChartOfKLine;
import com.norlemex.illdvm.baijiacaifu.mychart.MyYAxis;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KLineBibleListDialog extends DialogFragment {
        private CombinedChart combinedChart;
        private CombinedData combinedData;
        private CandleDataSet candleDataSet;
        private CandleData candleData;
        private LineData lineData;
        private MyBarChartOfKLine barChart;
        private BarData barData;
        /**
         * Rows parsed from the response; created empty in onCreateView before the request is sent,
         * and the callback only appends to it.
         */
        private ArrayList<KLineBean> beans;
        private YAxis combinedLeftAxis;
        private MyYAxis barLeftAxis;
        private ArrayList<CandleEntry> candleEntries;
        private ArrayList<Entry> maEntries;
        private ArrayList<BarEntry> barEntries;
        private ArrayList<String> dateLabels;
        /**
         * Per-row colour lists, one entry per bean, filled in setChartData in the same order as
         * the chart entries.
         */
        private List<Integer> candleColors,barColors;
        private XAxis combinedXAxis,barXAxis;
        private BarDataSet barDataSet;
        private WaveView waveView;
        private LinearLayout pointLayout;
        /**
         * The shared "data" preferences: read for member_id when building the request and for the
         * hint flag, written on double tap.
         */
        public SharedPreferences prefs;
        public SharedPreferences.Editor prefsEditor;

        private TextView viewInfoButton,
                         securityNameView, securityCodeView,
                         securityTimeView, luView,
                         lu1View, lu2View, lu3View,
                         lu5View, lu10View, lu20View, lu30View;


        private String securityCode;
        private String securityName;
        private String securityTime;
        private String lu1Value;
        private String classId;
        /**
         * Read from the "backNumber" argument; openActivity finishes two extra activities when it
         * is 1 and the hosting activity when it is non-zero.
         */
        private int backNumber=0;
        /**
         * True only when the "isNew" argument is exactly "true"; it switches the headline label to
         * "NEW" and makes formatChangeStyle return "--".
         */
        private boolean isNew;
    // 返回 {显示文字, 颜色}：上涨红色带"+"，下跌绿色，持平灰色；新股或"00"显示"--"
    private String[] formatChangeStyle(String change){
        // Worked cases: "1.23" gives {"+1.23%", "#ea4444"}, "-0.50" keeps its sign and gives
        // {"-0.50%", "#44ea96"}, and "0.00" gives {"0.00%", "#666666"}. The colour is chosen first
        // and copied into textColor only at the end. So the "--" branch keeps grey; it covers
        // isNew and the exact string "00", which would otherwise become "+00%".
        String color = "#666666";
        String textColor = color;
        String text = change;
        // Only a "-" anywhere or the exact text "0.00" counts as not rising; "0" or "0.0" fall to
        // the rising branch and get a "+" prefix and red.
        if (change.contains("-") || change.equals("0.00")) {
            if (change.equals("0.00")) {
                color = "#666666";
            } else {
                color = "#44ea96";
            }
        } else {
            text = "+" + change;
            color = "#ea4444";
        }
        text = text + "%";
        if (!isNew && !change.equals("00")){
            textColor = color;
        } else {
            text = "--";
        }
        return new String[]{text, textColor};
    }
    /**
     * Sets up the lower volume chart. It can be dragged along X only, has no double-tap zoom and
     * no legend, and uses the shared border colour for its grid. Its left axis is pinned at 0 with
     * three evenly spaced labels drawn inside the plot, since the later setDrawLabels(true) is the
     * one that takes effect. The right axis is disabled.
     */
    private void initBarChart(View view) {
        barChart = view.findViewById(R.id.Barchart_bible);
        barChart.setNoDataText("");
        barChart.setDrawBorders(true);
        barChart.setBorderColor(ContextCompat.getColor(getActivity(), R.color.klinebiblebordercolor));
        barChart.setDescription("");
        barChart.setDragEnabled(true);
        barChart.setScaleYEnabled(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.getLegend().setEnabled(false);
        barXAxis = barChart.getXAxis();
        barXAxis.setDrawLabels(true);
        barXAxis.setDrawAxisLine(false);
        barXAxis.setDrawGridLines(true);
        barXAxis.setGridColor(ContextCompat.getColor(getActivity(), R.color.klinebiblebordercolor));
        barXAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.minute_black));
        barXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        barXAxis.setSpaceBetweenLabels(10);
        barLeftAxis = barChart.getAxisLeft();
        barLeftAxis.setAxisMinValue(0.0f);
        barLeftAxis.setGridColor(ContextCompat.getColor(getActivity(), R.color.klinebiblebordercolor));
        barLeftAxis.setDrawAxisLine(false);
        barLeftAxis.setDrawLabels(false);
        barLeftAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.minute_black));
        barLeftAxis.setDrawLabels(true);
        barLeftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        barLeftAxis.setLabelCount(3, true);
        barChart.getAxisLeft().setEnabled(true);
        barChart.getAxisRight().setEnabled(false);
    }

    /**
     * Sets up the upper candlestick chart like the bar chart, except that its left axis keeps grid
     * lines but hides labels, uses four forced label positions and is not pinned to zero.
     */
    private void initCombinedChart(View view){
        combinedChart = view.findViewById(R.id.Combinedchart_bible);
        combinedChart.setNoDataText("");
        combinedChart.setDrawBorders(true);
        combinedChart.setBorderColor(ContextCompat.getColor(getActivity(), R.color.klinebiblebordercolor));

        combinedChart.setDescription("");
        combinedChart.setDragEnabled(true);
        combinedChart.setScaleYEnabled(false);
        combinedChart.setDoubleTapToZoomEnabled(false);
        combinedChart.getLegend().setEnabled(false);

        combinedChart.getXAxis().setEnabled(true);
        combinedXAxis = combinedChart.getXAxis();
        combinedXAxis.setDrawLabels(true);
        combinedXAxis.setDrawGridLines(true);
        combinedXAxis.setGridColor(ContextCompat.getColor(getActivity(), R.color.klinebiblebordercolor));
        combinedXAxis.setDrawAxisLine(true);
        combinedXAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.minute_black));
        combinedXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        combinedXAxis.setSpaceBetweenLabels(10);
        combinedLeftAxis = combinedChart.getAxisLeft();
        combinedLeftAxis.setDrawGridLines(true);
        combinedLeftAxis.setGridColor(ContextCompat.getColor(getActivity(), R.color.klinebiblebordercolor));
        combinedLeftAxis.setDrawAxisLine(false);
        combinedLeftAxis.setDrawLabels(false);
        combinedLeftAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.minute_black));
        combinedLeftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        combinedLeftAxis.setLabelCount(4, true);
        combinedChart.getAxisLeft().setEnabled(true);
        combinedChart.getAxisRight().setEnabled(false);
    }

    /**
     * Sends the body from buildRequestJson as a POST, with the form-urlencoded media type, to the
     * URL in the new_url2 string resource; MyStringCallback handles the reply asynchronously.
     */
    private void requestBibleData(){
        String jsonStr = null;
        try {
            jsonStr = buildRequestJson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url2)).content(jsonStr).build().execute(new MyStringCallback());
    }
    /**
     * Expects at least seven strings in this order: class id, security code, date, security name,
     * lu1 value, "true" or anything else for isNew, and backNumber as an integer string. onCreate
     * reads them back under the same keys. A non-numeric seventh argument throws
     * NumberFormatException here.
     */
    public static KLineBibleListDialog newInstance(String... args){
        KLineBibleListDialog kLineBibleListDialog = new KLineBibleListDialog();
        Bundle bundle = new Bundle();
        bundle.putString("class_id",args[0]);
        bundle.putString("SecurityCode",args[1]);
        bundle.putString("SecurityTime",args[2]);
        bundle.putString("SecurityName",args[3]);
        bundle.putString("lu1",args[4]);
        bundle.putString("isNew",args[5]);
        bundle.putInt("backNumber",Integer.parseInt(args[6]));
        kLineBibleListDialog.setArguments(bundle);
        return kLineBibleListDialog;
    }
    /**
     * Turns the beans into index-aligned lists: date labels, volume bars, candles and a line over
     * opening prices. Entry i in every list refers to beans.get(i), so the X value is the list
     * position, not the date.
     */
    private void setChartData(ArrayList<KLineBean> beans) {

        dateLabels = new ArrayList<>();

        barColors = new ArrayList<>();
        barEntries = new ArrayList<>();
        barXAxis.setValueFormatter(new xValueFormatter(beans.size()));
        candleColors = new ArrayList<>();
        candleEntries = new ArrayList<>();
        maEntries = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            dateLabels.add(beans.get(i).getDate());
            // priceText holds the requested date (set in onResponse), so this flag is true only
            // for the requested day's row; it is carried on both the bar and the candle entry.
            boolean isSameDate = beans.get(i).getDate().equals(beans.get(i).getPriceText());
            barEntries.add(new BarEntry(beans.get(i).getVolume(), i, Boolean.valueOf(isSameDate)));

            // Colour rule: close below open is green and close above open is red. For a flat
            // candle the previous close decides, and an equal previous close repeats the previous
            // colour. Example: open 10, close 10, previous close 9.5 gives red. A flat first
            // candle has no predecessor and is green.
            if (beans.get(i).getOpen() > beans.get(i).getClose()) {
                //设置绿色
                barColors.add(Integer.valueOf(Color.parseColor("#2eba80")));
                candleColors.add(Integer.valueOf(Color.parseColor("#2eba80")));
            } else if (beans.get(i).getOpen() < beans.get(i).getClose()) {
                //设置红色
                barColors.add(Integer.valueOf(Color.parseColor("#ea4444")));
                candleColors.add(Integer.valueOf(Color.parseColor("#ea4444")));

            } else if (i> 0 ) {
                //开盘等于收盘时参照前一根的收盘价
                if (beans.get(i).getOpen() > beans.get(i - 1).getClose()) {


                    candleColors.add(Integer.valueOf(Color.parseColor("#ea4444")));
                    barColors.add(Integer.valueOf(Color.parseColor("#ea4444")));
                } else if (beans.get(i).getOpen() < beans.get(i - 1).getClose()) {
                    //转换绿色
                    candleColors.add(Integer.valueOf(Color.parseColor("#2eba80")));
                    barColors.add(Integer.valueOf(Color.parseColor("#2eba80")));
                }
                else{
                    // i > 0 on this branch, so an earlier colour exists and get(size - 1) reads
                    // the previous row's colour.
                    candleColors.add(candleColors.get(candleColors.size()-1));
                    barColors.add(barColors.get(barColors.size()-1));
                }
            }
            else{
                candleColors.add(Integer.valueOf(Color.parseColor("#2eba80")));
                barColors.add(Integer.valueOf(Color.parseColor("#2eba80")));
            }
            // Each candle carries a myEntryData whose flag marks the requested day; the other
            // three fields are "0" for every entry.
            myEntryData ed = new myEntryData();
            ed.setFlag(isSameDate);
            ed.setVirtualLimitUpK("0");
            ed.setVirtualLimitUpDraw("0");
            ed.setDoubleGoldSTICKLINE("0");
            candleEntries.add(new CandleEntry(i, beans.get(i).getHigh(), beans.get(i).getLow(), beans.get(i).getOpen(), beans.get(i).getClose(),ed));
            // The only line drawn on the candle chart uses each row's open price, not a computed
            // average.
            maEntries.add(new Entry(beans.get(i).getOpen(), i));
        }
    /*成交量*/
        barDataSet = new BarDataSet(barEntries, "成交量");
        barDataSet.setBarSpacePercent(20f);
        barDataSet.setHighlightEnabled(false);
        barDataSet.setHighLightAlpha(255);
        barDataSet.setHighLightColor(Color.parseColor("#00abec"));
        /*柱子顶部显示数值*/
        barDataSet.setDrawValues(false);
        barDataSet.setColors(barColors);
        // Bar and candle data share the same dateLabels list, keeping both X axes on identical
        // indices.
        barData = new BarData(dateLabels, barDataSet);
        barChart.setData(barData);
        /*设置默认可见范围*/
        barChart.setVisibleXRange(0f, 41f);
    /*k线*/
    candleDataSet = new CandleDataSet(candleEntries, "k线");
    //设置柱子宽度
    candleDataSet.setBarSpace(0.16f);
    candleDataSet.setDrawHorizontalHighlightIndicator(false);
    candleDataSet.setHighlightEnabled(false);
    //横纵交叉线颜色
    candleDataSet.setHighLightColor(Color.parseColor("#00abec"));
    /*顶部显示的文字*/
    candleDataSet.setValueTextSize(10f);
    //柱子顶部显示数值
    candleDataSet.setDrawValues(false);
    //下跌颜色
    candleDataSet.setDecreasingColor(Color.parseColor("#2eba80"));
    //下跌柱子样式
    candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
    //上涨颜色
    candleDataSet.setIncreasingColor(Color.parseColor("#ea4444"));
    //上涨柱子样式
    candleDataSet.setIncreasingPaintStyle(Paint.Style.STROKE);
    //阴影宽度
    candleDataSet.setShadowWidth(1.0F);
    //阴影颜色
    candleDataSet.setShadowColorSameAsCandle(true);
    //左侧脚标
    candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
    // candleColors is index-aligned with candleEntries, one colour per candle.
    candleDataSet.setColors(candleColors);
     candleData = new CandleData(dateLabels, candleDataSet);

        ArrayList<ILineDataSet> mapDataSets = new ArrayList<>();
        mapDataSets.add(createMaLineSet(0, maEntries));
    // Candle and line data sit in one CombinedData over the same dateLabels, so they share the
    // left axis and the X indices.
    combinedData = new CombinedData(dateLabels);
    lineData = new LineData(dateLabels, mapDataSets);
    combinedData.setData(candleData);
    combinedData.setData(lineData);
    combinedChart.setData(combinedData);
    combinedChart.setVisibleXRange(0f, 41f);
    // The final steps are posted 200 ms later through a Handler bound to the calling thread's
    // looper, not run inline. They turn on Y auto-scaling to the visible window, refresh both
    // charts and scroll each to its last index. Only then do they align margins, because
    // syncChartOffsets reads the viewport offsets the charts hold at that moment.
    new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
                combinedChart.setAutoScaleMinMaxEnabled(true);
                barChart.setAutoScaleMinMaxEnabled(true);

                combinedChart.notifyDataSetChanged();
                barChart.notifyDataSetChanged();

                combinedChart.invalidate();
                barChart.invalidate();

                // For 60 rows this moves both views to X index 59; both charts get the same value,
                // so they start aligned before any gesture.
                combinedChart.moveViewToX(dateLabels.size() - 1);
                barChart.moveViewToX(dateLabels.size() - 1);

                syncChartOffsets();
            }
    }, 200L);
}
    /**
     * Builds the line dataset labelled "<day>日均线". setChartData calls it only with day 0, the one
     * case that sets the highlight colour and the minute_black line colour.
     */
    private LineDataSet createMaLineSet(int day,ArrayList<Entry> maEntries){
    LineDataSet dataSet = new LineDataSet(maEntries, day + "日均线");
    if(day == 0) {
        dataSet.setHighlightEnabled(false);
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setHighLightColor(ContextCompat.getColor(getActivity(), R.color.highColor));
    }
    else {
        dataSet.setHighlightEnabled(false);
    }
    dataSet.setDrawValues(false);
    //设置线颜色
    if(day==0)
        dataSet.setColor(ContextCompat.getColor(getActivity(), R.color.minute_black));
    //设置线宽
    dataSet.setLineWidth(1.0f);
    //关闭数据点绘制
    dataSet.setDrawCircles(false);
    //设置左侧坐标系
    dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

    return dataSet;
}
    /**
     * Makes the two plot areas start and end at the same pixel columns, so candles and volume bars
     * line up vertically. The larger left offset wins, and likewise the larger right offset. If
     * the bar chart's offset is larger, the difference is converted to dp and added to the
     * combined chart as an extra offset. Example: candleLeft 40 px and barLeft 60 px add 20 px (in
     * dp) to the combined chart and give the bar chart a left offset of 60 px.
     */
    private void syncChartOffsets() {
        float candleLeft = combinedChart.getViewPortHandler().offsetLeft();
        float barLeft = barChart.getViewPortHandler().offsetLeft();
        float candleRight = combinedChart.getViewPortHandler().offsetRight();
        float barRight = barChart.getViewPortHandler().offsetRight();
        float barBottom = barChart.getViewPortHandler().offsetBottom();
        // !(a < b) also covers equal offsets, where the added extra is zero.
        if (!(barLeft < candleLeft)) {
            float leftOffsetExtra = Utils.convertPixelsToDp(barLeft - candleLeft);
            combinedChart.setExtraLeftOffset(leftOffsetExtra);
            candleLeft = barLeft;
        }
        if (!(barRight < candleRight)) {
            float rightOffsetExtra = Utils.convertPixelsToDp(barRight - candleRight);
            combinedChart.setExtraRightOffset(rightOffsetExtra);
            candleRight = barRight;
        }
        // The bar chart gets the aligned left and right values in pixels, a fixed top of 5 and its
        // own bottom; if its left offset was the smaller one, it is widened to candleLeft.
        this.barChart.setViewPortOffsets(candleLeft, 5f, candleRight, barBottom);
    }

    /**
     * Produces the request body: action "getBibleKline", the class id, security code and date from
     * the arguments, the stored member_id ("0" when none is stored) and the local app version.
     * prefs must already be set; onCreate does this before onCreateView calls the request.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("action", "getBibleKline");
        jo.put("class_id", this.classId);
        jo.put("sn", this.securityCode);
        jo.put("date", this.securityTime);
        jo.put("member_id", prefs.getString("member_id", "0"));
        jo.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        System.out.println(jo.toString());
        return jo.toString();
    }

    /**
     * Handles the reply to requestBibleData. onError is empty, so a failed request leaves the
     * dialog showing only the argument values and empty charts.
     */
    public class MyStringCallback extends StringCallback {
            @Override
            public void onError(Call call, Exception e, int i) {
            }



            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    Log.e("KLineBibleDialog", "json:" + json.toString());

                    {
                        // "bible_info" is read by position: 0 code, 1 name, 2 date text, and 3 to
                        // 9 the seven change values shown in lu1View through lu30View, each passed
                        // through formatChangeStyle. If the key is absent, itemsArray is null, the
                        // exception is caught below, and no chart data is set.
                        JSONArray itemsArray = json.optJSONArray("bible_info");

                        securityNameView.setText(itemsArray.optString(1));
                        securityCodeView.setText(itemsArray.optString(0));
                        // Replaces the formatted date set in onCreateView with the server's text,
                        // which later becomes the time marker's label.
                        securityTimeView.setText(itemsArray.optString(2));

                        // Repeats the headline choice made in onCreateView, still using the lu1
                        // argument rather than any response value.
                        if (isNew) {
                            luView.setText("NEW");
                            luView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                            luView.setBackgroundResource(R.drawable.klinebiblelvbg);
                        }else {
                            luView.setText(formatChangeStyle(lu1Value)[0]);
                            luView.setTextColor(Color.parseColor(formatChangeStyle(lu1Value)[1]));
                        }

                        lu1View.setText(formatChangeStyle(itemsArray.optString(3))[0]);
                        lu1View.setTextColor(Color.parseColor(formatChangeStyle(itemsArray.optString(3))[1]));

                        lu2View.setText(formatChangeStyle(itemsArray.optString(4))[0]);
                        lu2View.setTextColor(Color.parseColor(formatChangeStyle(itemsArray.optString(4))[1]));

                        lu3View.setText(formatChangeStyle(itemsArray.optString(5))[0]);
                        lu3View.setTextColor(Color.parseColor(formatChangeStyle(itemsArray.optString(5))[1]));

                        lu5View.setText(formatChangeStyle(itemsArray.optString(6))[0]);
                        lu5View.setTextColor(Color.parseColor(formatChangeStyle(itemsArray.optString(6))[1]));

                        lu10View.setText(formatChangeStyle(itemsArray.optString(7))[0]);
                        lu10View.setTextColor(Color.parseColor(formatChangeStyle(itemsArray.optString(7))[1]));

                        lu20View.setText(formatChangeStyle(itemsArray.optString(8))[0]);
                        lu20View.setTextColor(Color.parseColor(formatChangeStyle(itemsArray.optString(8))[1]));

                        lu30View.setText(formatChangeStyle(itemsArray.optString(9))[0]);
                        lu30View.setTextColor(Color.parseColor(formatChangeStyle(itemsArray.optString(9))[1]));
                    }

                    // Each "bible_data" row is [date, open, close, high, low, volume, change text,
                    // rate text]. Numbers arrive as strings and go through Float.valueOf, so a
                    // non-numeric field throws and the outer catch skips chart setup for the whole
                    // response.
                    JSONArray itemArray = json.optJSONArray("bible_data");
                    if (itemArray != null) {
                        String requestDate = json.optJSONArray("bible_info").optString(2);
                        int totalLength = itemArray.length();
                        // Index of the row whose date equals the requested date; the last matching
                        // row wins, and it stays 0 when none matches.
                        int isHighlightIndex = 0;
                        for (int i = 0; i < itemArray.length(); i++) {
                            JSONArray row = itemArray.optJSONArray(i);
                            KLineBean bean = new KLineBean();
                            bean.setDate(row.optString(0));
                            bean.setOpen(Float.valueOf(row.optString(1)));
                            bean.setClose(Float.valueOf(row.optString(2)));
                            bean.setHigh(Float.valueOf(row.optString(3)));
                            bean.setLow(Float.valueOf(row.optString(4)));
                            bean.setVolume(Float.valueOf(row.optString(5)));
                            bean.setChangeText(row.optString(6));
                            bean.setRateText(row.optString(7));
                            // Storing the requested date on every bean lets setChartData flag the
                            // matching row by comparing date with priceText.
                            bean.setPriceText(requestDate);
                            if(requestDate.equals(row.optString(0))){
                                isHighlightIndex=i;
                            }
                            beans.add(bean);

                        }


                        setChartData(beans);

                        // 按选中日期距离末尾的位置决定时间标记的摆放方式
                        int distance = totalLength - isHighlightIndex;
                        int offset = 0;
                        switch (distance) {
                            case 3:
                            case 2:
                                offset = 2;
                                break;
                            case 1:
                                offset = 1;
                                break;
                            default:
                                offset=0;
                                break;
                        }
                        // Both markers are installed only after the data is set, and only when
                        // "bible_data" is present. The time marker gets the date text now in
                        // securityTimeView and the offset computed above.
                        combinedChart.setBibleMarkerView(new myMarker_Bible(getActivity(), R.layout.marker_bible));
                        combinedChart.setBibleTimeMarkerVIew(new myMarker_Bible_time(getActivity(), R.layout.marker_bible_time, securityTimeView.getText() + "", offset));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    /**
     * Mirrors pan and zoom between charts: every callback except gesture end and double tap calls
     * syncMatrix, which pushes this chart's touch matrix to each other chart. onCreateView
     * installs one listener on each chart, naming the other chart, so either chart can lead.
     */
    class CoupleChartGestureListener implements OnChartGestureListener {
        private Chart[] otherCharts;
        private Chart chart;

        public CoupleChartGestureListener(Chart chart, Chart[] otherCharts) {
            this.chart = chart;
            this.otherCharts = otherCharts;
        }

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            syncMatrix();
        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        }

        @Override
        public void onChartLongPressed(MotionEvent me) {
            syncMatrix();
        }

        /**
         * A double tap first stores isKLineBibleFirstLoad = 1, so later openings hide the hint
         * layout, and hides it now. It then closes detail activities through KLineUntils and opens
         * the detail screen with the same extras as the info button.
         */
        @Override
        public void onChartDoubleTapped(MotionEvent me) {
            prefsEditor.putInt("isKLineBibleFirstLoad", 1).commit();
            pointLayout.setVisibility(View.GONE);
            KLineUntils.finishDetailActivities();
            Bundle bundle = new Bundle();
            bundle.putString("security_id", securityCode);
            bundle.putString("symbol", securityName);
            bundle.putString("color", "3");
            bundle.putInt("type", 0);
            openActivity(DiagnosisStockDetailActivity2.class, bundle);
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

        /**
         * Copies all nine values of the source matrix, Y scale and translation included, into each
         * target's touch matrix. refresh then applies the matrix with invalidation, so the target
         * redraws at the same position and zoom.
         */
        public void syncMatrix() {
            float[] mMatrix1 = new float[9];
            float[] mMatrix2 = new float[9];
            chart.getViewPortHandler().getMatrixTouch().getValues(mMatrix1);

            // The loop variable shadows the field, so inside the loop chart means the target; the
            // source is read only through mMatrix1, filled above.
            for (Chart chart : otherCharts) {
                Matrix sourceMatrix = chart.getViewPortHandler().getMatrixTouch();
                sourceMatrix.getValues(mMatrix2);

                mMatrix2[Matrix.MTRANS_X] = mMatrix1[Matrix.MTRANS_X];
                mMatrix2[Matrix.MSCALE_X] = mMatrix1[Matrix.MSCALE_X];
                mMatrix2[Matrix.MSKEW_X] = mMatrix1[Matrix.MSKEW_X];
                mMatrix2[Matrix.MSKEW_Y] = mMatrix1[Matrix.MSKEW_Y];
                mMatrix2[Matrix.MTRANS_Y] = mMatrix1[Matrix.MTRANS_Y];
                mMatrix2[Matrix.MSCALE_Y] = mMatrix1[Matrix.MSCALE_Y];
                mMatrix2[Matrix.MPERSP_0] = mMatrix1[Matrix.MPERSP_0];
                mMatrix2[Matrix.MPERSP_1] = mMatrix1[Matrix.MPERSP_1];
                mMatrix2[Matrix.MPERSP_2] = mMatrix1[Matrix.MPERSP_2];

                sourceMatrix.setValues(mMatrix2);    // apply matrix to destination
                chart.getViewPortHandler().refresh(sourceMatrix, chart, true); // set info back to chart
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = window.getWindowManager().getDefaultDisplay().getWidth() - myUntils.dpToPx(getActivity(), 30);
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classId = getArguments().getString("class_id");
        securityCode = getArguments().getString("SecurityCode");
        securityTime = getArguments().getString("SecurityTime");
        securityName = getArguments().getString("SecurityName");
        lu1Value = getArguments().getString("lu1");
        isNew = getArguments().getString("isNew").equals("true");
        backNumber=getArguments().getInt("backNumber");
        prefs = getActivity().getSharedPreferences("data",
                Context.MODE_PRIVATE);
        // The editor comes from a second lookup of the same "data" file, so writes through
        // prefsEditor are seen through prefs.
        prefsEditor = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.dialog_kline_bible_list_info, container, false);

        waveView = view.findViewById(R.id.wave_view);
        waveView.setInitialRadius(0.1f);
        waveView.setMaxRadius(35f);
        waveView.setDuration(600L);
        waveView.setSpeed(1000);
        waveView.setColor(Color.parseColor("#888888"));
        waveView.start();

        pointLayout = view.findViewById(R.id.point_lay);
        // The hint layout shows while the stored flag is 0 and hides once a double tap has stored
        // 1; any other value leaves its inflated visibility.
        int isFirstLoad = prefs.getInt("isKLineBibleFirstLoad", 0);
        if (isFirstLoad == 0) {
            pointLayout.setVisibility(View.VISIBLE);
        } else if (isFirstLoad == 1) {
            pointLayout.setVisibility(View.GONE);
        }

        beans=new ArrayList<>();
        initCombinedChart(view);
        initBarChart(view);
        // Each chart gets a listener naming the other as its follower, so gestures on either one
        // keep the two in step.
        combinedChart.setOnChartGestureListener(new CoupleChartGestureListener(combinedChart, new Chart[]{barChart}));
        //联动
        barChart.setOnChartGestureListener(new CoupleChartGestureListener(barChart, new Chart[]{combinedChart}));
        securityNameView=view.findViewById(R.id.txt_kbl_dialog_SecurityName);
        securityNameView.setText(securityName);

        securityCodeView=view.findViewById(R.id.txt_kbl_dialog_SecurityCode);
        securityCodeView.setText(securityCode);

        securityTimeView=view.findViewById(R.id.txt_kbl_dialog_SecurityTime);
        // Shown formatted until the response replaces it with the server's date text.
        securityTimeView.setText(myUntils.formatDateWithTime(securityTime));

        luView=view.findViewById(R.id.txt_kbl_dialog_lu);
        if(isNew){
            luView.setText("NEW");
            luView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            luView.setBackgroundResource(R.drawable.klinebiblelvbg);
        }
        else {
            luView.setText(formatChangeStyle(lu1Value)[0]);
            luView.setTextColor(Color.parseColor(formatChangeStyle(lu1Value)[1]));
        }


        lu1View=view.findViewById(R.id.txt_kbl_dialog_lu1);

        lu2View=view.findViewById(R.id.txt_kbl_dialog_lu2);

        lu3View=view.findViewById(R.id.txt_kbl_dialog_lu3);

        lu5View=view.findViewById(R.id.txt_kbl_dialog_lu5);

        lu10View=view.findViewById(R.id.txt_kbl_dialog_lu10);

        lu20View=view.findViewById(R.id.txt_kbl_dialog_lu20);

        lu30View=view.findViewById(R.id.txt_kbl_dialog_lu30);
        requestBibleData();

        viewInfoButton = view.findViewById(R.id.txt_viewInfo);
    // The info button opens the detail screen directly, without the preference write, hint hiding
    // and KLineUntils step done on double tap.
    viewInfoButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("security_id", securityCode);
            bundle.putString("symbol", securityName);
            bundle.putString("color", "3");
            bundle.putInt("type", 0);
            openActivity(DiagnosisStockDetailActivity2.class,bundle);
        }
    });


        return view;
    }
    /**
     * Starts pClass with the optional extras. When backNumber is 1 it first finishes the two
     * activities held in static instance fields. With any non-zero backNumber it finishes the
     * hosting activity after starting the new one, so only 0 keeps the current activities open.
     */
    public void openActivity(Class<?> pClass, Bundle bundle) {
        Intent intent = new Intent(getActivity(), pClass);
        if(backNumber==1){
            DiagnosisStockDetailActivity2.instance.finish();
            Remind2Activity.instance.finish();
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if(backNumber!=0){
            getActivity().finish();
        }
    }
}
