package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.FillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_MaxHigh;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_MinLow;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_QFlag;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.mychart.MyBarChartOfKLine;
import com.norlemex.illdvm.baijiacaifu.mychart.MyYAxis;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockDetailKLineFragment2 extends BaseWhiteFragment {

    private String stockCode;
    private CombinedChart macdChart;
    private String currentIndexCode;
    private RelativeLayout fuquanLayout;
    private DataHelper dataHelper;
    private CombinedChart rzrqChart;
    private TextView adjustTypeText;
    private ArrayList<KLineBean> klineBeans;
    private LinearLayout chartContainer;
    private ArrayList<KLineBean> adjustedKLineBeans;
    private ArrayList<ILineDataSet> mainLineDataSets;
    private CombinedChart mainChart;
    private YAxis leftAxis;
    private TextView difText;
    private CandleData candleData;
    private CombinedData combinedData;
    private LineData lineData;
    private CombinedChart kdjChart;
    private ArrayList<Entry> baseLineEntries;
    private ArrayList<BarEntry> amountEntries;
    private List<View> chartViews;
    private CombinedChart zhfyChart;
    TextView downChartTitle;
    private TextView downChartText;
    private MyBarChartOfKLine volumeChart;
    private ArrayList<Entry> dLineEntries;
    private TextView highlightLabel;
    private MyYAxis barYAxis;
    RelativeLayout charIndexLayout;
    private ArrayList<BarEntry> downBarEntries;
    private TextView jText;
    private ArrayList<Entry> bollLowerValues;
    private CombinedChart qkChart;
    private ArrayList<Entry> bollUpperValues;
    private MyBarChartOfKLine amountBarChart;
    private XAxis qkXAxis;
    private XAxis topQkXAxis;
    private MyYAxis volumeYAxis;
    private BarDataSet barDataSet;
    List<Chart> allCharts;
    private List<Integer> indexList;
    private ArrayList<BarEntry> positiveEntries;
    private ArrayList<String> xLabels;
    private ArrayList<BarEntry> negativeEntries;
    private BarData auxBarData;
    private ArrayList<ILineDataSet> auxLineDataSets;
    private int chartMode;
    private MyBarChartOfKLine minute30VolumeChart;
    private String requestKey;
    private Long lastRefreshTime;
    private TextView netLoadTimeText;
    Boolean trendChannelDrawn;
    private int selectedIndex;
    private WebSocketWorker socketWorker;
    private int characteristicIndex;
    private int fuQuanType;

    /**
     * Replaces every line on the main chart with the trend channel: the base line plus an upper
     * and a lower boundary, each shaded toward one end of the left axis.
     */
    private void drawTrendChannel() {
        trendChannelDrawn = true;
        mainChart.setNewMarkerView(null, null, false, 0);
        if (mainChart.getLineData() != null) mainChart.getLineData().clearValues();
        /**设置多条LineDataSet**/
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();


        LineDataSet lineDataSet = new LineDataSet(
                bollUpperValues, "TrendChannelDOWN线");
        LineDataSet lineDataSet2 = new LineDataSet(
                bollLowerValues, "TrendChannelUP线");

        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setColor(Color.parseColor("#31ccff"));  //设置线颜色(蓝色)
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setFillAlpha(250);  //设置填充透明度
        lineDataSet.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.k_shader_color));  //设置区域填充色
        lineDataSet.setDrawFilled(true);  // 是否填充背景
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setHighLightColor(Color.GREEN);
        // 填充到左轴最小值
        lineDataSet.setFillFormatter(new FillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                // Evaluated at draw time, so the fill follows the current left-axis minimum after
                // autoscaling.
                return mainChart.getAxisLeft().getAxisMinimum();
            }
        });
        lineDataSet.setHighlightEnabled(false);

        lineDataSet2.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet2.setColor(Color.parseColor("#ff9a42"));  //设置线颜色(橙色)
        lineDataSet2.setDrawValues(false);
        lineDataSet2.setDrawCircles(false);
        lineDataSet2.setLineWidth(1f);
        lineDataSet2.setCircleRadius(3f);
        lineDataSet2.setFillAlpha(250);  //设置填充透明度
        lineDataSet2.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.k2_shader_color));  //设置区域填充色
        lineDataSet2.setDrawFilled(true);  // 是否填充背景
        lineDataSet2.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        lineDataSet2.setDrawCircleHole(false);
        lineDataSet2.setHighLightColor(Color.GREEN);
        // 填充到左轴最大值
        lineDataSet2.setFillFormatter(new FillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                // The lower line fills upward to the current axis maximum. Together with the upper
                // line's fill, this shades the areas outside the channel.
                return mainChart.getAxisLeft().getAxisMaximum();
            }
        });
        lineDataSet2.setHighlightEnabled(false);

        // Dataset order is base line, then upper, then lower. Index 0 is the MA-style line built
        // from baseLineEntries.
        lineDataSets.add(createMaLineSet("0",baseLineEntries));
        lineDataSets.add(lineDataSet);
        lineDataSets.add(lineDataSet2);

        // Drops horizontal limit lines so only the channel overlays the candles.
        leftAxis.removeAllLimitLines();

        // With null xLabels nothing is set on the chart. The flag stays true and any earlier line
        // values stay cleared.
        if (xLabels != null) {
            lineData = new LineData(xLabels, lineDataSets);
            lineData.setDrawValues(false);

            // The candle data is set again so the combined data keeps the candles alongside the
            // new lines.
            combinedData.setData(candleData);
            combinedData.setData(lineData);
            mainChart.setData(combinedData);
            // Bounds are recomputed before invalidate so the axis range, and the fills that depend
            // on it, match the new data.
            combinedData.notifyDataChanged();
            // let the chart know it's data has changed
            mainChart.notifyDataSetChanged();
            mainChart.invalidate();

        }
    }


    private void loadKLineData() {

        adjustedKLineBeans = new ArrayList<>();
        dataHelper = new DataHelper();
        // Mode 1 and any unlisted mode use "cb_7". Modes 2 to 8 use "cb_71" to "cb_77". A missing
        // value defaults to "1" (on). Any other value skips loading entirely.
        String whetherTrendChartOpen = preferences.getString("cb_7","1");
        switch (chartMode){
            case 2:
                whetherTrendChartOpen= preferences.getString("cb_71","1");
                break;
            case 3:
                whetherTrendChartOpen= preferences.getString("cb_72","1");
                break;
            case 4:
                whetherTrendChartOpen= preferences.getString("cb_73","1");
                break;
            case 5:
                whetherTrendChartOpen= preferences.getString("cb_74","1");
                break;
            case 6:
                whetherTrendChartOpen= preferences.getString("cb_75","1");
                break;
            case 7:
                whetherTrendChartOpen= preferences.getString("cb_76","1");
                break;
            case 8:
                whetherTrendChartOpen= preferences.getString("cb_77","1");
                break;
            default:
                break;
        }
        if ("1".equals(whetherTrendChartOpen)) {
            // When this resource is "1", the cache is skipped and data comes only from the
            // network, with the load time shown.
            if ("1".equals(getResources().getString(R.string.keytime))) {

                netLoadTimeText.setVisibility(View.VISIBLE);
                lastRefreshTime = System.currentTimeMillis();
                requestKLineData();

                mainChart.setMaxHighMarkerView(new myMarker_MaxHigh(getActivity(), R.layout.marker_maxhigh));
                mainChart.setMinLowMarkerView(new myMarker_MinLow(getActivity(), R.layout.marker_minlow));
                mainChart.setQFlagMarderView(new myMarker_QFlag(getActivity(), R.layout.marker_qflag));

            } else {

                // 读取本地缓存的请求结果
                Query<LocalData> darcBuilder = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(requestKey)).build();

                // Cached data is drawn first for quick display, and a network request still
                // follows so the chart refreshes.
                if (darcBuilder.list().size() > 0) {


                    String result = darcBuilder.list().get(0).getResult();

                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        // Modes map to parse types: 1 to 1, 2 and 3 to 2, 4 to 8 to 3, anything
                        // else to 4.
                        switch (chartMode) {
                            case 1:
                                dataHelper.parseKLines(jsonObject, 1);
                                break;
                            case 2:
                            case 3:
                                dataHelper.parseKLines(jsonObject, 2);
                                break;
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                                dataHelper.parseKLines(jsonObject, 3);
                                break;
                            default:
                                dataHelper.parseKLines(jsonObject, 4);
                                break;
                        }

                        klineBeans = dataHelper.getKLineBeans();

                        System.out.println("2455=local_date=" + klineBeans.get(klineBeans.size() - 1).getDate() + "|" + klineBeans.size());

                        if (chartMode != 1) {

                            populateCharts(klineBeans,0);

                        } else {
                            // Only mode 1 reads "data1" and honours fuQuanType 1 by building the
                            // pre-adjusted list. Other modes always draw the raw beans.
                            currentIndexCode = jsonObject.getString("data1");
                            if (fuQuanType == 1) {
                                buildPreFuQuanList();
                            } else {
                                populateCharts(klineBeans, 0);
                            }
                        }

                        // Markers are attached after the data is populated and before the views
                        // are made visible.
                        mainChart.setMaxHighMarkerView(new myMarker_MaxHigh(getActivity(), R.layout.marker_maxhigh));
                        mainChart.setMinLowMarkerView(new myMarker_MinLow(getActivity(), R.layout.marker_minlow));
                        mainChart.setQFlagMarderView(new myMarker_QFlag(getActivity(), R.layout.marker_qflag));
                        charIndexLayout.setVisibility(View.VISIBLE);
                        adjustTypeText.setVisibility(View.VISIBLE);
                        chartContainer.setVisibility(View.VISIBLE);
                        fuquanLayout.setVisibility(View.VISIBLE);
                        updateViewVisibility(characteristicIndex);
                        requestKLineData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestKLineData();
                    }
                } else {
                    requestKLineData();
                }
            }
        }
    }


    /**
     * 区间内每根K线的close是否都低于4根之前的close
     */
    private boolean isCloseFallingOverRange(Integer qfrom, Integer qstp) {
        boolean flag = false;
        int length = 4;

        for (int x = qfrom; x <= qstp; x++) {
            // The adjusted list is chosen by fuQuanType alone, whatever chartMode is. averageClose
            // uses it only in mode 1.
            if (fuQuanType == 1) {
                if (adjustedKLineBeans.get(x).close < adjustedKLineBeans.get(x - length).close) {
                    flag = true;
                } else {
                    flag = false;
                    break;
                }
            } else {
                if (klineBeans.get(x).close < klineBeans.get(x - length).close) {
                    flag = true;
                } else {
                    flag = false;
                    break;
                }
            }
        }
        return flag;
    }

    private void switchDownChart(int select) {
        // Each case acts only when its chart is currently GONE, so reselecting the shown chart
        // does nothing. The stored flag is select + 1, except that volume always stores 1.
        switch (select) {
            case 1:
                    if(macdChart.getVisibility()==View.GONE){
                        editor.putInt("downChartFlag",2).commit();
                        downChartTitle.setText("MACD");
                        highlightLabel.setVisibility(View.GONE);
                        KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 1,"");
                        macdChart.setAutoScaleMinMaxEnabled(true);

                    }
                break;
            case 2:
                    if(kdjChart.getVisibility()==View.GONE){
                        editor.putInt("downChartFlag",3).commit();
                        downChartTitle.setText("KDJ");
                        highlightLabel.setVisibility(View.GONE);
                        KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 2,"");
                        kdjChart.setAutoScaleMinMaxEnabled(true);
                    }

                break;
            case 3:
                // Select 3 means the QK chart only in mode 1. In other modes it shows the volume
                // chart, the same as select 8.
                if(chartMode == 1){
                    if(qkChart.getVisibility()==View.GONE){
                        editor.putInt("downChartFlag",4).commit();
                        downChartTitle.setText("乾坤线");
                        highlightLabel.setVisibility(View.GONE);
                        KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 3,"");

                        qkChart.setAutoScaleMinMaxEnabled(true);
                    }

                }else{
                    if (volumeChart.getVisibility() == View.GONE) {
                        editor.putInt("downChartFlag",1).commit();
                        downChartTitle.setText("成交量");
                        // The highlight label is shown only for the volume chart and only when
                        // HAVE_HIGHLIGHT is set.
                        if(preferences.getBoolean("HAVE_HIGHLIGHT",false)){
                            highlightLabel.setVisibility(View.VISIBLE);
                        }else{
                            highlightLabel.setVisibility(View.GONE);
                        }
                        // Volume is index 0 in the chart list, and it is the only view that
                        // receives the current text of downChartText.
                        KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 0,downChartText.getText().toString());

                        volumeChart.setAutoScaleMinMaxEnabled(true);
                    }

                }
                break;
            case 4:
                    if(rzrqChart.getVisibility()==View.GONE){
                        editor.putInt("downChartFlag",5).commit();
                        downChartTitle.setText("融资融券");
                        highlightLabel.setVisibility(View.GONE);
                        KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 4,"");
                        rzrqChart.setAutoScaleMinMaxEnabled(true);
                    }


                break;
            case 5:
                    if(amountBarChart.getVisibility()==View.GONE){
                        editor.putInt("downChartFlag",6).commit();
                        downChartTitle.setText("开盘5分钟成交量");
                        highlightLabel.setVisibility(View.GONE);
                        KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 5,"");
                        amountBarChart.setAutoScaleMinMaxEnabled(true);
                    }


                break;
            case 6:
                    if(minute30VolumeChart.getVisibility()==View.GONE){
                        editor.putInt("downChartFlag",7).commit();
                        downChartTitle.setText("开盘30分钟成交量");
                        highlightLabel.setVisibility(View.GONE);
                        KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 6,"");
                        minute30VolumeChart.setAutoScaleMinMaxEnabled(true);
                    }

                break;
            case 7:
                if(zhfyChart.getVisibility()==View.GONE){
                    editor.putInt("downChartFlag",8).commit();
                    downChartTitle.setText("中华方圆图");
                    highlightLabel.setVisibility(View.GONE);
                    KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 7,"");
                    zhfyChart.setAutoScaleMinMaxEnabled(true);
                }

                break;
            case 8:
                    if (volumeChart.getVisibility() == View.GONE) {
                        editor.putInt("downChartFlag",1).commit();
                        downChartTitle.setText("成交量");
                        if(preferences.getBoolean("HAVE_HIGHLIGHT",false)){
                            highlightLabel.setVisibility(View.VISIBLE);
                        }else{
                            highlightLabel.setVisibility(View.GONE);
                        }
                        KLineUntils.switchChartView(getActivity(), allCharts, chartViews, 0,downChartText.getText().toString());

                        volumeChart.setAutoScaleMinMaxEnabled(true);
                    }
                break;
            default:
                break;
        }

    }

    /**
     * 区间内每根K线的close是否都高于4根之前的close
     */
    private boolean isCloseRisingOverRange(Integer qfrom, Integer qstp) {
        boolean flag = false;
        int length = 4;

        for (int x = qfrom; x <= qstp; x++) {
            if (fuQuanType == 1) {
                if (adjustedKLineBeans.get(x).close > adjustedKLineBeans.get(x - length).close) {
                    flag = true;
                } else {
                    flag = false;
                    break;
                }
            } else {
                if (klineBeans.get(x).close > klineBeans.get(x - length).close) {
                    flag = true;
                } else {
                    flag = false;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Averages close over the inclusive range [qfrom, qstp] of whichever bean list matches the
     * current mode and adjustment.
     */
    private float averageClose(Integer qfrom, Integer qstp, Integer length) {
        float average;
        float sum = 0;
        for (int x = qfrom; x <= qstp; x++) {
            float benchmark = 0;
            if (chartMode != 1) {
                benchmark = klineBeans.get(x).close;
            } else if (fuQuanType == 1) {
                benchmark = adjustedKLineBeans.get(x).close;
            } else {
                benchmark = klineBeans.get(x).close;
            }
            sum += benchmark;
        }
        // The divisor is the caller's length, not the number of bars summed, so callers must pass
        // qstp - qfrom + 1. For example, qfrom 5, qstp 9 and length 5 averages five closes. A
        // length of 0 gives Infinity or NaN rather than an exception.
        average = sum / length;
        return average;
    }

    /**
     * Same averaging as averageClose, but over refValue, with the same inclusive range and
     * caller-supplied divisor.
     */
    private float averageRefValue(Integer qfrom, Integer qstp, Integer length) {
        float average;
        float sum = 0;
        for (int x = qfrom; x <= qstp; x++) {
            float benchmark=0;
            if(chartMode != 1) {
                benchmark = klineBeans.get(x).refValue;
            }else {
                if(fuQuanType==1){
                    benchmark = adjustedKLineBeans.get(x).refValue;
                }else{
                    benchmark = klineBeans.get(x).refValue;
                }
            }
            sum += benchmark;
        }
        average = sum / length;
        return average;
    }


    private void applyJsonOverlay(String json, List<KLineBean> list) {


        // With no bars there is no last date or volume to match, so nothing is drawn.
        if(list.size()<1){
            return;
        }

        // Any failure here, including malformed JSON, is swallowed, and the overlay is simply not
        // drawn.
        try {
            JSONArray array = new JSONArray(json);

            String qDate = list.get(list.size() - 1).getDate();

            String volume = String.valueOf(list.get(list.size() - 1).getVolume());

            // 科学计数法转为普通数字串
            if (volume.contains("e") || volume.contains("E")) {

                volume = myUntils.toPlainString2(volume);
            }

            if(shouldShowIndicator(chartMode, array, volume))
            {
                applyIndicatorLines(chartMode, array, list, qDate);
            }

        } catch (Exception ignore) {

        }
    }

    private float averageBaseValue(Integer qfrom, Integer qstp, Integer length) {
        float average;
        float sum = 0;
        for (int x = qfrom; x <= qstp; x++) {
            float benchmark=0;
            // Unlike averageClose and averageRefValue, this ignores chartMode and picks the list
            // by fuQuanType alone.
            if(fuQuanType==1){
                benchmark = adjustedKLineBeans.get(x).baseValue;
            }else{
                benchmark = klineBeans.get(x).baseValue;
            }
            sum += benchmark;
        }
        average = sum / length;
        return average;
    }
}
