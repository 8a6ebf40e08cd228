package com.norlemex.illdvm.baijiacaifu;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_CenterLinePopularModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RedMoneyHighLowCountModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallDistributionModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallTrendModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallcontrastModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_UncompletedClosureTodayModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBPFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBPUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBP_yValueFormatter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that fills many line charts and one bar chart from model lists. Each show method
 * rebuilds its entry lists, wraps them in data sets and hands the result to its chart. In every
 * chart an entry's x index is the model's position in the list.
 */
public class RealTimeBigPlateMainFragment extends BaseWhiteFragment implements View.OnClickListener {

    private int riseAndFallTrendIndex;
    private int chartMode;

    private LinearLayout trendLayout;
    private LinearLayout chartLayout2;
    private LinearLayout centerRow;
    private LinearLayout bottomLayout2;

    private TextView riseAndFallTrend2Text;
    private TextView prtZtCountText;
    private TextView dtCountText;
    private TextView centerValue;
    private TextView centerLinePopular5Text;

    private LineChart centerLineChart;
    private LineChart trendChart;
    private LineChart trend2Chart;
    private LineChart contrastChart;
    private LineChart shChart;
    private LineChart szChart;
    private LineChart zxbChart;
    private LineChart cybChart;
    private LineChart closureChart;
    private LineChart day1Chart;
    private LineChart day2Chart;
    private LineChart day3Chart;

    private BarChart barChart;

    private YAxis closureYAxis;
    private YAxis centerYAxis;
    private YAxis centerLineYAxis;
    private YAxis trendYAxis;
    private YAxis trend2YAxis;
    private YAxis contrastYAxis;
    private YAxis shYAxis;
    private YAxis szYAxis;
    private YAxis zxbYAxis;
    private YAxis cybYAxis;
    private YAxis day1Axis;
    private YAxis day2Axis;

    private XAxis centerXAxis;

    private List<RTBP_UncompletedClosureTodayModel> closureModels;
    private List<RTBP_CenterLinePopularModel> centerLineList;
    private List<TextView> day1TextViews;
    private List<TextView> centerLineTextViews;

    private ArrayList<String> centerLineLabels;
    private ArrayList<ILineDataSet> centerLineDataSets;
    private LineData centerLineData;
    private ArrayList<Entry> centerLineEntries;
    private ArrayList<Entry> centerLineSecondEntries;

    private ArrayList<String> closureDates;
    private ArrayList<Entry> closureHighValues;
    private ArrayList<Entry> centerHighValues;
    private ArrayList<Entry> day1UpSmoothEntries;
    private ArrayList<Entry> day1DownSmoothEntries;
    private ArrayList<ILineDataSet> centerSets;
    private LineData centerData;

    private ArrayList<String> day2Labels;
    private ArrayList<Entry> day2HighEntries;
    private ArrayList<Entry> day2LowEntries;
    private ArrayList<Entry> day2UpSmoothEntries;
    private ArrayList<Entry> day2DownSmoothEntries;
    private ArrayList<ILineDataSet> day2DataSets;
    private LineData day2LineData;

    private ArrayList<String> centerLabels;
    private ArrayList<Entry> profitEntries;
    private ArrayList<Entry> profitUpEntries;
    private ArrayList<Entry> centerUpEntries;
    private ArrayList<Entry> centerDownEntries;
    private ArrayList<ILineDataSet> centerLineSets;
    private LineData closureMirrorData;

    private ArrayList<String> barLabels2;
    private ArrayList<BarEntry> barEntries;
    private BarDataSet barDataSet;
    private BarData barData;
    private List<Integer> barColors;

    private ArrayList<String> trendLabels;
    private ArrayList<Entry> trendNoLineEntries;
    private ArrayList<Entry> trendUpEntries;
    private ArrayList<Entry> trendDownEntries;
    private ArrayList<Entry> trendNoLineShadowEntries;
    private ArrayList<Entry> trendUpShadowEntries;
    private ArrayList<Entry> trendDownShadowEntries;
    private ArrayList<ILineDataSet> trendDataSets;
    private LineData trendData;

    private ArrayList<String> trend2Labels;
    private ArrayList<Entry> trend2NoLineEntries;
    private ArrayList<Entry> trend2UpEntries;
    private ArrayList<Entry> trend2DownEntries;
    private ArrayList<Entry> trend2NoLineShadowEntries;
    private ArrayList<Entry> trend2UpShadowEntries;
    private ArrayList<Entry> trend2DownShadowEntries;
    private ArrayList<ILineDataSet> trend2DataSets;
    private LineData trend2Data;

    private ArrayList<String> contrastLabels;
    private ArrayList<Entry> contrastUpEntries;
    private ArrayList<Entry> contrastDownEntries;
    private ArrayList<ILineDataSet> contrastDataSets;
    private LineData contrastData;

    private ArrayList<String> shLabels;
    private ArrayList<Entry> shUpEntries;
    private ArrayList<Entry> shDownEntries;
    private ArrayList<ILineDataSet> shDataSets;
    private LineData shData;

    private ArrayList<String> szLabels;
    private ArrayList<Entry> szUpEntries;
    private ArrayList<Entry> szDownEntries;
    private ArrayList<ILineDataSet> szDataSets;
    private LineData szData;

    private ArrayList<String> zxbLabels;
    private ArrayList<Entry> zxbUpEntries;
    private ArrayList<Entry> zxbDownEntries;
    private ArrayList<ILineDataSet> zxbDataSets;
    private LineData zxbData;

    private ArrayList<String> cybLabels;
    private ArrayList<Entry> cybUpEntries;
    private ArrayList<Entry> cybDownEntries;
    private ArrayList<ILineDataSet> cybDataSets;
    private LineData cybData;

    private ArrayList<String> closureLabels;
    private ArrayList<Entry> closureEntries;
    private ArrayList<Entry> closureShadowEntries;
    private ArrayList<ILineDataSet> closureLineSets;
    private LineData closureLineData;

    private Type listType;

    /**
     * Fills the first day chart with high and low counts per date, plus one lower, shifted copy of
     * each. It also sets the text labels under the x axis.
     */
    private void showDay1HighLow(List<RTBP_RedMoneyHighLowCountModel> models) {
        closureHighValues = new ArrayList<>();
        centerHighValues = new ArrayList<>();
        day1Axis.setValueFormatter(new RTBP_yValueFormatter(2));
        day1UpSmoothEntries = new ArrayList<>();
        day1DownSmoothEntries = new ArrayList<>();
        // Maxima start at 0, so negative counts never raise the offset. If every count is 0, the
        // lower lines lie exactly on the main lines.
        float centerMax = 0;
        float closureMax = 0;
        // Each series is later shifted down by a share of its own maximum. With a high-count
        // maximum of 200 the offset is 200 * 0.08 = 16, so a value of 150 becomes 134 on the lower
        // line. With a low-count maximum of 80 the offset is 80 * 0.05 = 4. The offset is the same
        // for every point, so the lower line is a parallel copy.
        for (int i = 0; i < models.size(); i++) {
            centerMax = Math.max(models.get(i).getDay1_high_count(), centerMax);
            closureMax = Math.max(models.get(i).getDay1_low_count(), closureMax);
        }
        for (int i = 0; i < models.size(); i++) {
            // The date list is appended to, not recreated here, so it must be empty before each
            // call. Otherwise label i no longer matches the entry at x index i.
            closureDates.add(models.get(i).getDate());
            closureHighValues.add(new Entry(models.get(i).getDay1_high_count(), i));
            centerHighValues.add(new Entry(models.get(i).getDay1_low_count(), i));
            // 下跟线数据
            day1UpSmoothEntries.add(new Entry(models.get(i).getDay1_high_count() - centerMax * 0.08f, i));
            day1DownSmoothEntries.add(new Entry(models.get(i).getDay1_low_count() - closureMax * 0.05f, i));
        }
        centerSets = new ArrayList<ILineDataSet>();

        // MPAndroidChart draws data sets in list order, so the shifted lines go first and the main
        // lines are painted over them. Keep this order when adding sets.
        centerSets.add(createLineDataSet("mUs", day1UpSmoothEntries));
        centerSets.add(createLineDataSet("mDs", day1DownSmoothEntries));
        centerSets.add(createLineDataSet("mU", closureHighValues));
        centerSets.add(createLineDataSet("mD", centerHighValues));

        centerData = new LineData(closureDates, centerSets);
        day1Chart.setData(centerData);
        day1Chart.invalidate();
        // Only the chart picked by chartMode (0, 1 or 2) pushes its counts to the value display.
        // The other day charts just load their data.
        if (chartMode == 0) {
            showRedMoneyCounts(models, -1, 0);
        }
        RTBPUntils.setXAxisLabels(day1TextViews, closureDates, 2);
    }

    /**
     * Same layout as the first day chart, using the second-day counts and that chart's own fields.
     * Its label list must also be empty on entry.
     */
    private void showDay2HighLow(List<RTBP_RedMoneyHighLowCountModel> models) {
        day2HighEntries = new ArrayList<>();
        day2LowEntries = new ArrayList<>();
        day2Axis.setValueFormatter(new RTBP_yValueFormatter(2));
        day2UpSmoothEntries = new ArrayList<>();
        day2DownSmoothEntries = new ArrayList<>();
        float centerMax = 0;
        float closureMax = 0;
        for (int i = 0; i < models.size(); i++) {
            centerMax = Math.max(models.get(i).getDay2_high_count(), centerMax);
            closureMax = Math.max(models.get(i).getDay2_low_count(), closureMax);
        }
        for (int i = 0; i < models.size(); i++) {
            day2Labels.add(models.get(i).getDate());
            day2HighEntries.add(new Entry(models.get(i).getDay2_high_count(), i));
            day2LowEntries.add(new Entry(models.get(i).getDay2_low_count(), i));
            // 下跟线数据
            day2UpSmoothEntries.add(new Entry(models.get(i).getDay2_high_count() - centerMax * 0.08f, i));
            day2DownSmoothEntries.add(new Entry(models.get(i).getDay2_low_count() - closureMax * 0.05f, i));
        }
        day2DataSets = new ArrayList<ILineDataSet>();

        day2DataSets.add(createLineDataSet("mUs", day2UpSmoothEntries));
        day2DataSets.add(createLineDataSet("mDs", day2DownSmoothEntries));
        day2DataSets.add(createLineDataSet("mU", day2HighEntries));
        day2DataSets.add(createLineDataSet("mD", day2LowEntries));

        day2LineData = new LineData(day2Labels, day2DataSets);
        day2Chart.setData(day2LineData);
        if (chartMode == 1) {
            showRedMoneyCounts(models, -1, 1);
        }
    }

    /**
     * Same layout again for the third-day counts. Despite their names, the profit and center lists
     * hold the high and low counts here.
     */
    private void showDay3HighLow(List<RTBP_RedMoneyHighLowCountModel> models) {
        profitEntries = new ArrayList<>();
        profitUpEntries = new ArrayList<>();
        centerYAxis.setValueFormatter(new RTBP_yValueFormatter(2));
        centerUpEntries = new ArrayList<>();
        centerDownEntries = new ArrayList<>();
        float centerMax = 0;
        float closureMax = 0;
        for (int i = 0; i < models.size(); i++) {
            centerMax = Math.max(models.get(i).getDay3_high_count(), centerMax);
            closureMax = Math.max(models.get(i).getDay3_low_count(), closureMax);
        }
        for (int i = 0; i < models.size(); i++) {
            centerLabels.add(models.get(i).getDate());
            profitEntries.add(new Entry(models.get(i).getDay3_high_count(), i));
            profitUpEntries.add(new Entry(models.get(i).getDay3_low_count(), i));
            // 下跟线数据
            centerUpEntries.add(new Entry(models.get(i).getDay3_high_count() - centerMax * 0.08f, i));
            centerDownEntries.add(new Entry(models.get(i).getDay3_low_count() - closureMax * 0.05f, i));
        }
        centerLineSets = new ArrayList<ILineDataSet>();

        centerLineSets.add(createLineDataSet("mUs", centerUpEntries));
        centerLineSets.add(createLineDataSet("mDs", centerDownEntries));
        centerLineSets.add(createLineDataSet("mU", profitEntries));
        centerLineSets.add(createLineDataSet("mD", profitUpEntries));

        closureMirrorData = new LineData(centerLabels, centerLineSets);
        day3Chart.setData(closureMirrorData);
        if (chartMode == 2) {
            showRedMoneyCounts(models, -1, 2);
        }
    }

    /**
     * Builds an 11-bar distribution. Bar i uses label i, entry x index i and color i, so all three
     * lists must stay the same length and in the same order.
     */
    private void showRiseAndFallDistribution(RTBP_RiseAndFallDistributionModel model) {
        showDistributionSummary(model);
        // Labels run from the falling end through the flat bucket to the rising end. The entries
        // below follow the same order, indices 0 to 10.
        barLabels2.add("\u8dcc\u505c");
        barLabels2.add(">7");
        barLabels2.add("7~5");
        barLabels2.add("5~2");
        barLabels2.add("2~0");
        barLabels2.add("0");
        barLabels2.add("0~2");
        barLabels2.add("2~5");
        barLabels2.add("5~7");
        barLabels2.add("7<");
        barLabels2.add("\u6da8\u505c");
        barColors = new ArrayList<>();
        barEntries = new ArrayList<>();
        barEntries.add(new BarEntry(model.getDTNum(), 0));
        barEntries.add(new BarEntry(model.getPrtD7Num(), 1));
        barEntries.add(new BarEntry(model.getPrtD5Num(), 2));
        barEntries.add(new BarEntry(model.getPrtD2Num(), 3));
        barEntries.add(new BarEntry(model.getPrtD0Num(), 4));
        barEntries.add(new BarEntry(model.getPrt0Num(), 5));
        barEntries.add(new BarEntry(model.getPrtZ0Num(), 6));
        barEntries.add(new BarEntry(model.getPrtZ2Num(), 7));
        barEntries.add(new BarEntry(model.getPrtZ5Num(), 8));
        barEntries.add(new BarEntry(model.getPrtZ7Num(), 9));
        barEntries.add(new BarEntry(model.getPrtZTNum(), 10));
        // 五根下跌柱为绿色，平盘为灰色，五根上涨柱为红色
        for (int i = 0; i < 5; i++) {
            barColors.add(ContextCompat.getColor(context, R.color.RTBP_GREEN));
        }
        // The single flat bucket at index 5 sits between the five falling and five rising bars.
        // The list ends with 5 + 1 + 5 = 11 colors, one per entry.
        barColors.add(ContextCompat.getColor(context, R.color.RTBP_GRAY));
        for (int i = 0; i < 5; i++) {
            barColors.add(ContextCompat.getColor(context, R.color.RTBP_RED));
        }
        barDataSet = new BarDataSet(barEntries, "");
        barDataSet.setHighlightEnabled(true);
        // Alpha 255 draws the highlight fully opaque.
        barDataSet.setHighLightAlpha(255);
        barDataSet.setHighLightColor(Color.parseColor("#00abec"));
        barDataSet.setDrawValues(true);
        barDataSet.setValueTextSize(10.0F);
        // The same color list is used for value text and bars, so each number above a bar matches
        // that bar's color.
        barDataSet.setValueTextColors(barColors);
        barDataSet.setValueFormatter(new RTBPFormatter());
        barDataSet.setColors(barColors);
        barData = new BarData(barLabels2, barDataSet);
        barChart.setData(barData);
        // Bars grow upward over 1000 ms.
        barChart.animateY(1000);
    }

    /**
     * Fills the trend chart with three count series, each with a lower shifted copy. It also shows
     * the newest up and down counts as text.
     */
    private void showRiseAndFallTrend(List<RTBP_RiseAndFallTrendModel> models) {
        trendNoLineEntries = new ArrayList<>();
        trendUpEntries = new ArrayList<>();
        trendDownEntries = new ArrayList<>();
        trendNoLineShadowEntries = new ArrayList<>();
        trendUpShadowEntries = new ArrayList<>();
        trendDownShadowEntries = new ArrayList<>();
        trendYAxis.setValueFormatter(new RTBP_yValueFormatter(0));
        // Each series gets its own maximum and its own share. With a down maximum of 40 the offset
        // is 40 * 0.25 = 10, while an up maximum of 40 gives only 40 * 0.08 = 3.2.
        float noLineMax = 0;
        float upMax = 0;
        float downMax = 0;
        for (int i = 0; i < models.size(); i++) {
            noLineMax = Math.max(models.get(i).getNoLineZT(), noLineMax);
            upMax = Math.max(models.get(i).getPrtZTNum(), upMax);
            downMax = Math.max(models.get(i).getDTNum(), downMax);
        }
        for (int i = 0; i < models.size(); i++) {
            // The label list is appended to, so it must be empty before the call.
            trendLabels.add(models.get(i).getDisplayTime());
            trendNoLineEntries.add(new Entry(models.get(i).getNoLineZT(), i));
            trendUpEntries.add(new Entry(models.get(i).getPrtZTNum(), i));
            trendDownEntries.add(new Entry(models.get(i).getDTNum(), i));
            // 下跟线数据
            trendNoLineShadowEntries.add(new Entry(models.get(i).getNoLineZT() - noLineMax * 0.05f, i));
            trendUpShadowEntries.add(new Entry(models.get(i).getPrtZTNum() - upMax * 0.08f, i));
            trendDownShadowEntries.add(new Entry(models.get(i).getDTNum() - downMax * 0.25f, i));
        }
        trendDataSets = new ArrayList<ILineDataSet>();

        // Shifted sets are listed before the main sets so the main lines draw on top.
        trendDataSets.add(createLineDataSet("rfLs", trendNoLineShadowEntries));
        trendDataSets.add(createLineDataSet("rfUs", trendUpShadowEntries));
        trendDataSets.add(createLineDataSet("rfDs", trendDownShadowEntries));
        trendDataSets.add(createLineDataSet("rfL", trendNoLineEntries));
        trendDataSets.add(createLineDataSet("rfU", trendUpEntries));
        trendDataSets.add(createLineDataSet("rfD", trendDownEntries));

        trendData = new LineData(trendLabels, trendDataSets);
        trendChart.setData(trendData);
        // Equal minimum and maximum fix the window at 242 x slots. A list with fewer points then
        // fills only the left part of the axis instead of being stretched.
        trendChart.setVisibleXRange(242.0F, 242.0F);
        trendChart.animateX(2000);
        // Only the trend chart selected by riseAndFallTrendIndex feeds the value display. -1 is no
        // entry index, since indices start at 0.
        if (riseAndFallTrendIndex == 0) {
            showTrendValues(models, -1);
        }
        // The text shows the last model, which is the newest point. An empty list shows
        // placeholders instead of reading index -1.
        if (models.size() > 0) {
            prtZtCountText.setText(RTBPUntils.formatCount(models.get(models.size() - 1).getPrtZTNum(), 2));
            dtCountText.setText(RTBPUntils.formatCount(models.get(models.size() - 1).getDTNum(), 2));
        } else {
            prtZtCountText.setText("--\u5bb6");
            dtCountText.setText("--\u5bb6");
        }
    }

    /**
     * Same as the first trend chart but for its second chart. There is no fixed visible range and
     * no animation here.
     */
    private void showRiseAndFallTrend2(List<RTBP_RiseAndFallTrendModel> models) {
        trend2NoLineEntries = new ArrayList<>();
        trend2UpEntries = new ArrayList<>();
        trend2DownEntries = new ArrayList<>();
        trend2NoLineShadowEntries = new ArrayList<>();
        trend2UpShadowEntries = new ArrayList<>();
        trend2DownShadowEntries = new ArrayList<>();
        trend2YAxis.setValueFormatter(new RTBP_yValueFormatter(0));
        float noLineMax = 0;
        float upMax = 0;
        float downMax = 0;
        for (int i = 0; i < models.size(); i++) {
            noLineMax = Math.max(models.get(i).getNoLineZT(), noLineMax);
            upMax = Math.max(models.get(i).getPrtZTNum(), upMax);
            downMax = Math.max(models.get(i).getDTNum(), downMax);
        }
        System.out.println("NoLineZT=" + noLineMax + "|PrtZTNum=" + upMax + "|DTNum=" + downMax);
        for (int i = 0; i < models.size(); i++) {
            trend2Labels.add(models.get(i).getDisplayTime());
            trend2NoLineEntries.add(new Entry(models.get(i).getNoLineZT(), i));
            trend2UpEntries.add(new Entry(models.get(i).getPrtZTNum(), i));
            trend2DownEntries.add(new Entry(models.get(i).getDTNum(), i));
            // 下跟线数据
            trend2NoLineShadowEntries.add(new Entry(models.get(i).getNoLineZT() - noLineMax * 0.05f, i));
            trend2UpShadowEntries.add(new Entry(models.get(i).getPrtZTNum() - upMax * 0.08f, i));
            // The down share here is 15%, not the 25% of the first trend chart. A maximum of 40
            // gives an offset of 6, not 10.
            trend2DownShadowEntries.add(new Entry(models.get(i).getDTNum() - downMax * 0.15f, i));
        }
        trend2DataSets = new ArrayList<ILineDataSet>();

        trend2DataSets.add(createLineDataSet("rfLs", trend2NoLineShadowEntries));
        trend2DataSets.add(createLineDataSet("rfUs", trend2UpShadowEntries));
        trend2DataSets.add(createLineDataSet("rfDs", trend2DownShadowEntries));
        trend2DataSets.add(createLineDataSet("rfL", trend2NoLineEntries));
        trend2DataSets.add(createLineDataSet("rfU", trend2UpEntries));
        trend2DataSets.add(createLineDataSet("rfD", trend2DownEntries));

        trend2Data = new LineData(trend2Labels, trend2DataSets);
        trend2Chart.setData(trend2Data);
        if (riseAndFallTrendIndex == 1) {
            showTrendValues(models, -1);
        }
    }

    /**
     * Draws up and down counts from the combined fields of the contrast models on one chart.
     */
    private void showRiseAndFallContrast(List<RTBP_RiseAndFallcontrastModel> models) {
        contrastUpEntries = new ArrayList<>();
        contrastDownEntries = new ArrayList<>();
        contrastYAxis.setValueFormatter(new RTBP_yValueFormatter(0));
        for (int i = 0; i < models.size(); i++) {
            contrastLabels.add(models.get(i).getDisplayTime());
            contrastUpEntries.add(new Entry(models.get(i).getUPNum(), i));
            contrastDownEntries.add(new Entry(models.get(i).getDownNum(), i));
        }
        contrastDataSets = new ArrayList<ILineDataSet>();
        contrastDataSets.add(createLineDataSet("U", contrastUpEntries));
        contrastDataSets.add(createLineDataSet("D", contrastDownEntries));
        contrastData = new LineData(contrastLabels, contrastDataSets);
        contrastChart.setData(contrastData);
        contrastChart.setVisibleXRange(242.0F, 242.0F);
        // With auto scaling, the y range follows the points in view rather than the whole data
        // set.
        contrastChart.setAutoScaleMinMaxEnabled(true);
        // Recomputes the chart's cached ranges after new data is set, before the redraw.
        contrastChart.notifyDataSetChanged();
        contrastChart.invalidate();
        showContrastValues(models, -1);
    }

    /**
     * Same as the contrast chart, using the CYB up and down fields.
     */
    private void showCybContrast(List<RTBP_RiseAndFallcontrastModel> models) {
        cybUpEntries = new ArrayList<>();
        cybDownEntries = new ArrayList<>();
        cybYAxis.setValueFormatter(new RTBP_yValueFormatter(0));
        for (int i = 0; i < models.size(); i++) {
            cybLabels.add(models.get(i).getDisplayTime());
            cybUpEntries.add(new Entry(models.get(i).getCYBUPNum(), i));
            cybDownEntries.add(new Entry(models.get(i).getCYBDownNum(), i));
        }
        cybDataSets = new ArrayList<ILineDataSet>();
        cybDataSets.add(createLineDataSet("U", cybUpEntries));
        cybDataSets.add(createLineDataSet("D", cybDownEntries));
        cybData = new LineData(cybLabels, cybDataSets);
        cybChart.setData(cybData);
        cybChart.setVisibleXRange(242.0F, 242.0F);
        showContrastValues(models, -1);
    }

    /**
     * Same as the contrast chart, using the SH up and down fields.
     */
    private void showShContrast(List<RTBP_RiseAndFallcontrastModel> models) {
        shUpEntries = new ArrayList<>();
        shDownEntries = new ArrayList<>();
        shYAxis.setValueFormatter(new RTBP_yValueFormatter(0));
        for (int i = 0; i < models.size(); i++) {
            shLabels.add(models.get(i).getDisplayTime());
            shUpEntries.add(new Entry(models.get(i).getSHUPNum(), i));
            shDownEntries.add(new Entry(models.get(i).getSHDownNum(), i));
        }
        shDataSets = new ArrayList<ILineDataSet>();
        shDataSets.add(createLineDataSet("U", shUpEntries));
        shDataSets.add(createLineDataSet("D", shDownEntries));
        shData = new LineData(shLabels, shDataSets);
        shChart.setData(shData);
        shChart.setVisibleXRange(242.0F, 242.0F);
        showContrastValues(models, -1);
    }

    /**
     * Same as the contrast chart, using the SZ up and down fields.
     */
    private void showSzContrast(List<RTBP_RiseAndFallcontrastModel> models) {
        szUpEntries = new ArrayList<>();
        szDownEntries = new ArrayList<>();
        szYAxis.setValueFormatter(new RTBP_yValueFormatter(0));
        for (int i = 0; i < models.size(); i++) {
            szLabels.add(models.get(i).getDisplayTime());
            szUpEntries.add(new Entry(models.get(i).getSZUPNum(), i));
            szDownEntries.add(new Entry(models.get(i).getSZDownNum(), i));
        }
        szDataSets = new ArrayList<ILineDataSet>();
        szDataSets.add(createLineDataSet("U", szUpEntries));
        szDataSets.add(createLineDataSet("D", szDownEntries));
        szData = new LineData(szLabels, szDataSets);
        szChart.setData(szData);
        szChart.setVisibleXRange(242.0F, 242.0F);
        showContrastValues(models, -1);
    }

    /**
     * Same as the contrast chart, using the ZXB up and down fields.
     */
    private void showZxbContrast(List<RTBP_RiseAndFallcontrastModel> models) {
        zxbUpEntries = new ArrayList<>();
        zxbDownEntries = new ArrayList<>();
        zxbYAxis.setValueFormatter(new RTBP_yValueFormatter(0));
        for (int i = 0; i < models.size(); i++) {
            zxbLabels.add(models.get(i).getDisplayTime());
            zxbUpEntries.add(new Entry(models.get(i).getZXBUPNum(), i));
            zxbDownEntries.add(new Entry(models.get(i).getZXBDownNum(), i));
        }
        zxbDataSets = new ArrayList<ILineDataSet>();
        zxbDataSets.add(createLineDataSet("U", zxbUpEntries));
        zxbDataSets.add(createLineDataSet("D", zxbDownEntries));
        zxbData = new LineData(zxbLabels, zxbDataSets);
        zxbChart.setData(zxbData);
        zxbChart.setVisibleXRange(242.0F, 242.0F);
        showContrastValues(models, -1);
    }

    /**
     * Draws one count series with a lower copy shifted by 5% of its maximum. A maximum of 60
     * shifts every point down by 3.
     */
    private void showUncompletedClosure(List<RTBP_UncompletedClosureTodayModel> models) {
        closureEntries = new ArrayList<>();
        closureShadowEntries = new ArrayList<>();
        closureYAxis.setValueFormatter(new RTBP_yValueFormatter(0));
        float closureMax = 0;
        for (int i = 0; i < models.size(); i++) {
            closureMax = Math.max(models.get(i).getZBNum(), closureMax);
        }
        for (int i = 0; i < models.size(); i++) {
            // Labels are appended, so the list must be empty on entry.
            closureLabels.add(models.get(i).getDisplayTime());
            closureEntries.add(new Entry(models.get(i).getZBNum(), i));
            // 下跟线数据
            closureShadowEntries.add(new Entry(models.get(i).getZBNum() - closureMax * 0.05f, i));
        }
        closureLineSets = new ArrayList<ILineDataSet>();
        // The shifted set goes first so the main line is drawn over it.
        closureLineSets.add(createLineDataSet("Zs", closureShadowEntries));
        closureLineSets.add(createLineDataSet("Z", closureEntries));
        closureLineData = new LineData(closureLabels, closureLineSets);
        // An empty list sets null data, so the chart shows its no-data state instead of an empty
        // data object.
        if (models.size() == 0) {
            closureChart.setData(null);
        } else {
            closureChart.setData(closureLineData);
        }
        closureChart.setVisibleXRange(242.0F, 242.0F);
        closureChart.setAutoScaleMinMaxEnabled(true);
        closureChart.notifyDataSetChanged();
        closureChart.invalidate();
        showClosureValues(closureModels, -1);
    }
}
