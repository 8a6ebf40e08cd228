package com.norlemex.illdvm.baijiacaifu;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_CenterLinePopularModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_ProfitMakingEffectModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallDistributionModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallTrendModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallcontrastModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_UncompletedClosureTodayModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBPUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBP_yValueFormatter;
import com.zhy.http.okhttp.OkHttpUtils;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Screen that shows several market-breadth charts and the text readouts beside them. Each chart
 * keeps its own label list, entry lists and model list. The list positions stay aligned, so a
 * chart x index can be used directly as an index into the matching model list.
 */
public class RealTimeBigPlateMainActivity extends BaseActivity implements View.OnClickListener{
    private TextView trendNoLineZtText;
    private TextView trendZtText;
    private List<TextView> centerLineRankTexts;
    private TextView trendDtText;
    private LineChart centerLineChart;
    private ArrayList<String> labelList;
    private int selectedTab;
    private XAxis trendXAxis;
    private LineChart riseFallTrendChart;
    private TextView contrastTimeText;
    private TextView closureRateText;
    private YAxis trendYAxis;
    private ArrayList<String> riseFallTrendLabels;
    private TextView contrastUpText;
    private TextView closureTimeText;
    private ArrayList<ILineDataSet> trendDataSets;
    private XAxis riseFallTrendXAxis;
    private TextView contrastDownText;
    private TextView closureCountText;
    private LineData centerLineData;
    private YAxis riseFallTrendYAxis;
    private TextView centerLineDateText;
    private ArrayList<Entry> riseEntries;
    private ArrayList<String> contrastLabels2;
    private ArrayList<Entry> centerLineEntries;
    private List<RTBP_CenterLinePopularModel> centerLinePopularList;
    private ArrayList<String> closureDates;
    private Type centerLineType;
    private BarChart distributionChart;
    private LinearLayout centerLineEmptyLayout;
    private XAxis distributionXAxis;
    private boolean centerLineLoaded;
    private ArrayList<Entry> contrastEntries1;
    private YAxis distributionYAxis;
    private TextView centerDateText;
    private ArrayList<Entry> contrastDownEntries;
    private TextView centerUpText;
    private List<RTBP_RiseAndFallcontrastModel> contrastModels;
    private ArrayList<Entry> closureEntries;
    private List<Integer> integerList;
    private TextView centerDownText;
    private List<RTBP_UncompletedClosureTodayModel> closureModels;
    private ArrayList<String> trendLabels;
    private ArrayList<String> distributionLabels2;
    private ArrayList<String> distributionLabels;
    private RTBP_RiseAndFallDistributionModel distributionModel;
    private ArrayList<Entry> noLineZtEntries;
    private ArrayList<Entry> shUpEntries;
    private ArrayList<Entry> prtZtEntries;
    private ArrayList<Entry> shDownEntries;
    private ArrayList<Entry> dtEntries;
    private ArrayList<String> contrastLabels3;
    private LineChart profitChart;
    private ArrayList<String> profitLabels;
    private List<RTBP_RiseAndFallTrendModel> monthTrendData;
    private XAxis profitXAxis;
    private YAxis profitAxis;
    private ArrayList<Entry> szUpEntries;
    private ArrayList<Entry> szDownEntries;
    private ArrayList<Entry> distributionEntries;
    private ArrayList<String> bottomLabels;
    private List<RTBP_ProfitMakingEffectModel> profitModels;
    private Type profitMakingEffectType;
    private TextView contrastLatestText;
    private boolean isBottomVisible;
    private ArrayList<Entry> zxbUpEntries;
    private ArrayList<Entry> zxbDownEntries;
    private ArrayList<String> bottomLabels3;
    private TextView trendSummaryText;
    private LinearLayout trendTabLayout;
    private ArrayList<Entry> cybUpEntries;
    private LinearLayout trendInfoLayout;
    private ArrayList<Entry> cybDownEntries;
    private int trendTabIndex;
    private TextView trendTimeText;

    /**
     * Fills the contrast readout for the tab in selectedTab (0 to 4). Each tab reads a different
     * pair of up/down getters. An index of -1 means the newest model. The "latest" label always
     * uses the last model, whatever index is passed. Tab values outside 0 to 4 leave the texts
     * unchanged. An empty list clears all four texts.
     */
    private void updateContrastInfo(List<RTBP_RiseAndFallcontrastModel> models, int index) {
        if (models.size() > 0) {
            // -1 is the sentinel for "nothing selected". With 5 models it becomes 4.
            if (index == -1) {
                index = models.size() - 1;
            }
            int sentimentCode;
            switch (selectedTab) {
                case 0:
                    sentimentCode = 2;
                    contrastLatestText.setText(RTBPUntils.getSentimentLabel(String.valueOf(models.get(models.size() - 1).getUPNum()), sentimentCode));
                    contrastTimeText.setText(models.get(index).getDisplayTime());
                    contrastUpText.setText(RTBPUntils.formatChartValue(models.get(index).getUPNum(), 2));
                    contrastDownText.setText(RTBPUntils.formatChartValue(models.get(index).getDownNum(), 2));
                    break;
                case 3:
                    sentimentCode = 23;
                    contrastLatestText.setText(RTBPUntils.getSentimentLabel(String.valueOf(models.get(models.size() - 1).getZXBUPNum()), sentimentCode));
                    contrastTimeText.setText(models.get(index).getDisplayTime());
                    contrastUpText.setText(RTBPUntils.formatChartValue(models.get(index).getZXBUPNum(), 2));
                    contrastDownText.setText(RTBPUntils.formatChartValue(models.get(index).getZXBDownNum(), 2));
                    break;
                case 1:
                    sentimentCode = 21;
                    contrastLatestText.setText(RTBPUntils.getSentimentLabel(String.valueOf(models.get(models.size() - 1).getSHUPNum()), sentimentCode));
                    contrastTimeText.setText(models.get(index).getDisplayTime());
                    contrastUpText.setText(RTBPUntils.formatChartValue(models.get(index).getSHUPNum(), 2));
                    contrastDownText.setText(RTBPUntils.formatChartValue(models.get(index).getSHDownNum(), 2));
                    break;
                case 2:
                    sentimentCode = 22;
                    contrastLatestText.setText(RTBPUntils.getSentimentLabel(String.valueOf(models.get(models.size() - 1).getSZUPNum()), sentimentCode));
                    contrastTimeText.setText(models.get(index).getDisplayTime());
                    contrastUpText.setText(RTBPUntils.formatChartValue(models.get(index).getSZUPNum(), 2));
                    contrastDownText.setText(RTBPUntils.formatChartValue(models.get(index).getSZDownNum(), 2));
                    break;
                case 4:
                    sentimentCode = 24;
                    contrastLatestText.setText(RTBPUntils.getSentimentLabel(String.valueOf(models.get(models.size() - 1).getCYBUPNum()), sentimentCode));
                    contrastTimeText.setText(models.get(index).getDisplayTime());
                    contrastUpText.setText(RTBPUntils.formatChartValue(models.get(index).getCYBUPNum(), 2));
                    contrastDownText.setText(RTBPUntils.formatChartValue(models.get(index).getCYBDownNum(), 2));
                    break;
            }
        } else {
            contrastLatestText.setText("");
            contrastTimeText.setText("");
            contrastUpText.setText("");
            contrastDownText.setText("");
        }
    }

    /**
     * The x index is the model count before the add, so the entry lines up with the label added
     * here. monthTrendData must grow last. Adding the model first would shift every entry one slot
     * to the right.
     */
    private void addTrendModel(RTBP_RiseAndFallTrendModel dayModel) {
        trendLabels.add(dayModel.getDisplayTime());
        noLineZtEntries.add(new Entry(dayModel.getNoLineZT(), monthTrendData.size()));
        prtZtEntries.add(new Entry(dayModel.getPrtZTNum(), monthTrendData.size()));
        dtEntries.add(new Entry(dayModel.getDTNum(), monthTrendData.size()));
        monthTrendData.add(dayModel);
    }

    /**
     * The same JSONArray is passed to all five steps in this order. Only JSONException is caught.
     * If the array cannot be built, or any step throws it, the steps after it do not run, and what
     * was already added stays.
     */
    private void parseDataJson(String dataJson) {
        try {
            // 解析数据
            JSONArray jsonArray = new JSONArray(dataJson);
            updateDistributionData(jsonArray);
            updateTrendData(jsonArray);
            updateContrastData(jsonArray);
            updateUncompletedClosure(jsonArray);
            handleProfitJson(jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * All five boards get a label and an up/down entry at the same x index, which is
     * contrastModels.size() before the add. Adding the model last keeps every series aligned with
     * contrastModels. For example, the third model gets x index 2 in all ten series.
     */
    private void addContrastModel(RTBP_RiseAndFallcontrastModel model) {
        contrastLabels2.add(model.getDisplayTime());
        contrastEntries1.add(new Entry(model.getUPNum(), contrastModels.size()));
        contrastDownEntries.add(new Entry(model.getDownNum(), contrastModels.size()));

        distributionLabels2.add(model.getDisplayTime());
        shUpEntries.add(new Entry(model.getSHUPNum(), contrastModels.size()));
        shDownEntries.add(new Entry(model.getSHDownNum(), contrastModels.size()));

        contrastLabels3.add(model.getDisplayTime());
        szUpEntries.add(new Entry(model.getSZUPNum(), contrastModels.size()));
        szDownEntries.add(new Entry(model.getSZDownNum(), contrastModels.size()));

        bottomLabels.add(model.getDisplayTime());
        zxbUpEntries.add(new Entry(model.getZXBUPNum(), contrastModels.size()));
        zxbDownEntries.add(new Entry(model.getZXBDownNum(), contrastModels.size()));

        bottomLabels3.add(model.getDisplayTime());
        cybUpEntries.add(new Entry(model.getCYBUPNum(), contrastModels.size()));
        cybDownEntries.add(new Entry(model.getCYBDownNum(), contrastModels.size()));

        // Must stay after the entries above, which read the size as their x index.
        contrastModels.add(model);
    }

    /**
     * The rate label always comes from the newest model. The time, count and centerLineDateText
     * follow the selected index, where -1 means the newest. An empty list clears all four texts.
     */
    private void updateClosureInfo(List<RTBP_UncompletedClosureTodayModel> models, int index) {
        if (models.size() > 0) {
            closureRateText.setText(RTBPUntils.getSentimentLabel(String.valueOf(models.get(models.size() - 1).getZBL()), 3));
            if (index == -1) {
                index = models.size() - 1;
            }
            closureTimeText.setText(models.get(index).getDisplayTime());
            closureCountText.setText(RTBPUntils.formatChartValue(models.get(index).getZBNum(), 2));
            centerLineDateText.setText(RTBPUntils.formatChartValue(models.get(index).getZBL(), 1));
        } else {
            closureRateText.setText("");
            closureTimeText.setText("");
            closureCountText.setText("");
            centerLineDateText.setText("");
        }
    }

    /**
     * Same rule as the other add methods. The x index is the size before the add, so closureModels
     * grows last.
     */
    private void addClosureModel(RTBP_UncompletedClosureTodayModel model) {
        closureDates.add(model.getDisplayTime());
        closureEntries.add(new Entry(model.getZBNum(), closureModels.size()));
        closureModels.add(model);
    }

    /**
     * An index of -1 shows the newest model. An empty list clears the three texts.
     */
    private void updateCenterLineInfo(List<RTBP_CenterLinePopularModel> models, int index) {
        if (models.size() > 0) {
            if (index == -1) {
                index = models.size() - 1;
            }
            centerDownText.setText(RTBPUntils.formatChartValue(models.get(index).getDownCount(), 3));
            centerUpText.setText(RTBPUntils.formatChartValue(models.get(index).getUpCount(), 3));
            centerDateText.setText(models.get(index).getDisplayTime());
        } else {
            centerDownText.setText("");
            centerUpText.setText("");
            centerDateText.setText("");
        }
    }

    /**
     * Bar chart with touch turned off, so no value-selected callbacks come from it. It has no
     * selection readout, unlike the line charts. The bars start from zero on a hidden left axis.
     */
    private void initDistributionChart() {
        distributionChart = (BarChart) findViewById(R.id.barchart_RiseAndFallDistribution);
        distributionChart.setDrawBorders(false);
        distributionChart.setBorderWidth(1f);
        distributionChart.setBorderColor(Color.parseColor("#2D3945"));
        distributionChart.setExtraBottomOffset(2f);
        distributionChart.setDescription("");
        distributionChart.setDragEnabled(true);
        distributionChart.setScaleYEnabled(false);
        distributionChart.setDoubleTapToZoomEnabled(false);
        distributionChart.setNoDataText("");
        distributionChart.setAutoScaleMinMaxEnabled(true);
        distributionChart.getLegend().setEnabled(false);

        // 设置X轴属性
        distributionXAxis = distributionChart.getXAxis();
        distributionXAxis.setDrawLabels(true);
        distributionXAxis.setDrawAxisLine(true);
        distributionXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        distributionXAxis.setDrawGridLines(false);
        distributionXAxis.setGridColor(Color.parseColor("#2D3945"));
        distributionXAxis.setTextSize(9);
        distributionXAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_RiseAndFallDistribution_Info_TextColor));
        distributionXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 0 means no x label is skipped, so every bar keeps its label.
        distributionXAxis.setLabelsToSkip(0);

        // 设置Y轴属性
        distributionYAxis = distributionChart.getAxisLeft();
        distributionYAxis.setAxisMinValue(0f);
        distributionYAxis.setDrawGridLines(false);
        distributionYAxis.setGridColor(Color.parseColor("#2D3945"));
        distributionYAxis.setDrawAxisLine(false);
        distributionYAxis.setDrawLabels(false);

        distributionYAxis.setTextColor(Color.parseColor("#ffffff"));
        distributionYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        // 禁用右侧Y轴
        YAxis rightYAxis = distributionChart.getAxisRight();
        rightYAxis.setEnabled(false);
        distributionChart.setDragDecelerationEnabled(false); // 关闭滚动停留

        distributionChart.setTouchEnabled(false);
        // Creates a fresh label list and model for the distribution chart.
        distributionLabels = new ArrayList<>();
        distributionModel = new RTBP_RiseAndFallDistributionModel();
    }

    /**
     * Builds two line series from the models. Entry x index i matches the label at position i and
     * models.get(i). The formatter is set before the data so the axis uses it on the first draw.
     */
    private void showCenterLine(List<RTBP_CenterLinePopularModel> models) {
        riseEntries = new ArrayList<>();
        centerLineEntries = new ArrayList<>();

        trendYAxis.setValueFormatter(new RTBP_yValueFormatter(2));

        // labelList is appended to here, not recreated; it is created in initTrendChart.
        for (int i = 0; i < models.size(); i++) {
            labelList.add(models.get(i).getDisplayTime());
            riseEntries.add(new Entry(models.get(i).getUpCount(), i));
            centerLineEntries.add(new Entry(models.get(i).getDownCount(), i));
        }

        trendDataSets = new ArrayList<>();
        LineDataSet dataSet = createDataSet("mUw", riseEntries);
        trendDataSets.add(dataSet);
        dataSet = createDataSet("mDw", centerLineEntries);
        trendDataSets.add(dataSet);

        // The data must be set on the chart before the readout is refreshed. -1 selects the newest
        // point.
        centerLineData = new LineData(labelList, trendDataSets);
        centerLineChart.setData(centerLineData);
        showCenterLinePopular(models, -1);
        RTBPUntils.setXAxisLabels(centerLineRankTexts, labelList, 1);
    }

    /**
     * Any exception while building or sending is only logged. No callback runs in that case, and
     * the screen keeps its current data.
     */
    private void postRequest() {
        try {
            String requestJson = buildRequestJson();
            OkHttpUtils
                    .h()
                    .c(getResources().getString(R.string.new_url2))
                    .e(requestJson)
                    .d()
                    .b(new  MyStringCallback());
        } catch (Exception e) {
            Log.e("BazhentuList4","request:"+e.getMessage());
        }
    }

    /**
     * Must run before showCenterLine, because it creates labelList and centerLinePopularList,
     * which that method and the listeners use.
     */
    private void initTrendChart() {
        // 基础设置
        centerLineChart.setDrawBorders(false);
        centerLineChart.setBorderColor(Color.parseColor("#2D3945"));

        centerLineChart.setDescription("");
        centerLineChart.setDragEnabled(true);
        centerLineChart.setScaleYEnabled(false);
        centerLineChart.setDoubleTapToZoomEnabled(false);
        centerLineChart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        centerLineChart.setExtraBottomOffset(0f);
        centerLineChart.setAutoScaleMinMaxEnabled(true);

        Legend legend = centerLineChart.getLegend();
        legend.setEnabled(false);

        // 设置X轴属性
        trendXAxis = centerLineChart.getXAxis();
        trendXAxis.setDrawLabels(false);
        trendXAxis.setDrawAxisLine(true);
        trendXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        trendXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        trendXAxis.setDrawGridLines(false);
        trendXAxis.setGridColor(Color.parseColor("#000000"));//设置网格的颜色
        trendXAxis.setTextColor(Color.parseColor("#000000"));
        trendXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // 设置Y轴属性
        trendYAxis = centerLineChart.getAxisLeft();
        // The Y axis is pinned at zero. Only the top follows the data, because auto-scaling is on.
        trendYAxis.setAxisMinValue(0f);

        trendYAxis.setDrawAxisLine(false);
        trendYAxis.setDrawGridLines(false);
        trendYAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));//设置网格的颜色
        trendYAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        trendYAxis.setDrawLabels(true);
        trendYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // true forces exactly 4 evenly spaced labels.
        trendYAxis.setLabelCount(4,true);

        // 禁用右侧Y轴
        YAxis rightYAxis = centerLineChart.getAxisRight();
        rightYAxis.setEnabled(false);
        centerLineChart.setDragDecelerationEnabled(false); // 关闭滚动停留
        centerLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                centerLineLoaded = false;
                showCenterLinePopular(centerLinePopularList, entry.getXIndex());
            } //当值被选时调用

            @Override
            public void onNothingSelected() {
                centerLineLoaded = true;
                showCenterLinePopular(centerLinePopularList, centerLinePopularList.size() - 1);
            } //当什么都没被选择 and deselect是最后一个值时调用
        });
        centerLineChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so other handlers can still
                // receive it.
                return false;
            }
        });


        // The empty array couples no other charts. Only this chart's gestures are handled.
        centerLineChart.setOnChartGestureListener(new CoupleChartGestureListener(centerLineChart, new Chart[]{}));//手势监听
        labelList = new ArrayList<>();
        centerLinePopularList = new ArrayList<>();

    }

    /**
     * Same setup as the trend chart, except that the left axis has no minimum value. Its range
     * comes entirely from the data.
     */
    private void initProfitChart() {

        // 基础设置
        profitChart.setDrawBorders(false);
        profitChart.setBorderColor(Color.parseColor("#2D3945"));

        profitChart.setDescription("");
        profitChart.setDragEnabled(true);
        profitChart.setScaleYEnabled(false);
        profitChart.setDoubleTapToZoomEnabled(false);
        profitChart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        profitChart.setExtraBottomOffset(0f);
        profitChart.setAutoScaleMinMaxEnabled(true);

        Legend legend = profitChart.getLegend();
        legend.setEnabled(false);

        // 设置X轴属性
        profitXAxis = profitChart.getXAxis();
        profitXAxis.setDrawLabels(false);
        profitXAxis.setDrawAxisLine(true);
        profitXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        profitXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        profitXAxis.setDrawGridLines(false);
        profitXAxis.setGridColor(Color.parseColor("#000000"));//设置网格的颜色
        profitXAxis.setTextColor(Color.parseColor("#000000"));
        profitXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // 设置Y轴属性
        profitAxis = profitChart.getAxisLeft();

        profitAxis.setDrawAxisLine(false);
        profitAxis.setDrawGridLines(false);
        profitAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));//设置网格的颜色
        profitAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        profitAxis.setDrawLabels(true);
        profitAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        profitAxis.setLabelCount(4, true);

        // 禁用右侧Y轴
        YAxis rightYAxis = profitChart.getAxisRight();
        rightYAxis.setEnabled(false);
        profitChart.setDragDecelerationEnabled(false); // 关闭滚动停留
        profitChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                // The x index is used as a position in profitModels, so entries must be built with
                // matching indexes. isBottomVisible is false while a point is selected.
                isBottomVisible = false;
                showProfitMakingEffect(profitModels, entry.getXIndex());
            } //当值被选时调用

            @Override
            public void onNothingSelected() {
                // Deselecting shows the newest model again. With an empty list, the index passed
                // is -1.
                isBottomVisible = true;
                showProfitMakingEffect(profitModels, profitModels.size() - 1);
            } //当什么都没被选择 and deselect是最后一个值时调用
        });
        profitChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });


        // No other charts are coupled here either.
        profitChart.setOnChartGestureListener(new CoupleChartGestureListener(profitChart, new Chart[]{}));//手势监听
        profitLabels = new ArrayList<>();
        profitModels = new ArrayList<>();
        // Gson needs the generic list type captured through TypeToken. A plain List.class would
        // lose the element type.
        profitMakingEffectType = new TypeToken<List<RTBP_ProfitMakingEffectModel>>() {
        }.getType();

    }

}
