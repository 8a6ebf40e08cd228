package com.norlemex.illdvm.baijiacaifu;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norlemex.illdvm.baijiacaifu.custom.mPre;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_CenterLinePopularModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_ProfitMakingEffectModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallDistributionModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallTrendModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBPUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBP_yValueFormatter;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;

public class RealTimeBigPlateMainFragment extends BaseWhiteFragment implements View.OnClickListener {

    private List<RTBP_ProfitMakingEffectModel> profitModels;
    private List<RTBP_RiseAndFallTrendModel> trendList;
    private List<RTBP_RiseAndFallTrendModel> riseAndFallMonthModels;
    private List<TextView> labelViews;
    private List<TextView> textViewList;
    private List<View> viewList;

    private LinearLayout centerRow;
    private LineChart centerLineChart;
    private ArrayList<String> centerLabels;
    private ArrayList<Entry> centerUpEntries;
    private ArrayList<Entry> centerDownEntries;
    private ArrayList<ILineDataSet> centerLineSets;
    private YAxis centerYAxis;
    private LineData lineData;
    private TextView centerHeader;
    private TextView centerCaption;
    private TextView centerValue;
    private TextView centerDownTextAlt;
    private View centerDivider;
    private View trendDivider;
    private LinearLayout centerLayout;
    private TextView centerLinePopular2Text;
    private TextView centerLinePopular3Text;

    private LineChart profitChart;
    private ArrayList<Entry> profitMarkValues;
    private ArrayList<Entry> profitLowValues;
    private ArrayList<Entry> profitUpEntries;
    private ArrayList<Entry> profitDownEntries;
    private ArrayList<Entry> profitEntries;
    private ArrayList<String> profitEffectLabels;
    private ArrayList<String> monthLabels;

    private LineChart profitTrendChart;
    private ArrayList<String> trendLabels;
    private ArrayList<Entry> trendMarkValues;
    private ArrayList<Entry> trendDownValues;
    private ArrayList<Entry> closureUpValues;

    private LineChart contrastChart;
    private LinearLayout riseAndFallTrendLayout;
    private LinearLayout closureContainer;
    private LinearLayout closureEmptyLayout;
    private TextView closureTitleLabel;
    private TextView statusText;
    private TextView closureLabel;
    private TextView prtZtCountText;
    private TextView dtCountText;
    private TextView noLineAvgText;
    private LinearLayout trendLayout;
    private LinearLayout bottomLayout;
    private TextView dtText;
    private int riseAndFallTrendIndex;
    private boolean centerSelected; //是否已选中折线图
    private boolean monthTrendSelected;
    private boolean profitEffectUnselected;

    private RTBP_RiseAndFallDistributionModel distributionModel; //涨跌分布
    private BarChart barChart;
    private ArrayList<BarEntry> barEntries;
    private mPre preView;
    private TextView riseAndFallDistributionInfo;
    private boolean riseAndFallTrendMonthInit;

    private void showCenterLinePopular(List<RTBP_CenterLinePopularModel> models) {
        centerUpEntries = new ArrayList<>();
        centerDownEntries = new ArrayList<>();
        // Up and down counts share the left axis, formatted with the argument 2.
        centerYAxis.setValueFormatter(new RTBP_yValueFormatter(2));
        for (int i = 0; i < models.size(); i++) {
            centerLabels.add(models.get(i).getDisplayTime());
            // Entry takes the value first and the x index second, so point i sits under
            // centerLabels entry i.
            centerUpEntries.add(new Entry(models.get(i).getUpCount(), i));
            centerDownEntries.add(new Entry(models.get(i).getDownCount(), i));
        }

        centerLineSets = new ArrayList<>();
        // In this chart the up series is drawn orange and the down series blue, each with a faint
        // shadow.
        centerLineSets.add(createLineDataSet("mUw", centerUpEntries));
        centerLineSets.add(createLineDataSet("mDw", centerDownEntries));
        lineData = new LineData(centerLabels, centerLineSets);
        centerLineChart.setData(lineData);
        centerLineChart.notifyDataSetChanged();
        centerLineChart.invalidate();
        showCenterLineAlt(models, -1);

        RTBPUntils.setXAxisLabels(labelViews, centerLabels, 1);
    }

    /**
     * Returns true only when a process whose name starts with the app package exists and the
     * keyguard is in restricted input mode. Returns false when no ActivityManager is available.
     */
    private boolean isAppOnScreen() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (activityManager == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
            if (process.processName.startsWith("com.norlemex.illdvm.baijiacaifu")) {
                // only the lock screen state of the app's first process counts
                if (keyguardManager.inKeyguardRestrictedInputMode()) {
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * @param isVisibility 0 显示 8隐藏
     */
    private void setBottomVisibility(int isVisibility) {
        // The trend layout and the average text are touched only on tab index 0; the other views
        // follow the flag on every tab.
        if (riseAndFallTrendIndex == 0) {
            riseAndFallTrendLayout.setVisibility(isVisibility);
        }
        closureContainer.setVisibility(isVisibility);

        // Showing the placeholders resets both counters to "--家" so values from the last data
        // record are not left visible.
        if (isVisibility == View.VISIBLE) {
            prtZtCountText.setText("--家");
            dtCountText.setText("--家");
            if (riseAndFallTrendIndex == 0) {
                noLineAvgText.setText("");
            }
        }

        closureEmptyLayout.setVisibility(isVisibility);
        bottomLayout.setVisibility(isVisibility);
    }

    private LineDataSet createLineDataSet(String type, ArrayList<Entry> entries) {
        // The data set label is the type key followed by "线".
        LineDataSet lineDataSet = new LineDataSet(entries, type + "线");
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        lineDataSet.setHighLightColor(Color.parseColor("#00abec"));

        if (type.equals("S")) {//有阴影
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_RED));
            lineDataSet.setDrawShadow(true);
            // In #AARRGGBB form, alpha 0x0f is 15/255, about 6% opacity, so the fill is only a
            // faint tint of the line color.
            lineDataSet.setShadowColor(Color.parseColor("#0fff5151"));
        } else if (type.equals("P")) { //有阴影
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
            lineDataSet.setDrawShadow(true);
            lineDataSet.setShadowColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect_shadow));
        } else if (type.equals("Zs")) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setDrawShadow(false);
            lineDataSet.setColor(Color.parseColor("#0f888888"));
        } else if (type.equals("Z")) { //无阴影
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
            lineDataSet.setDrawShadow(false);
        } else if (type.equals("L")) { //有阴影
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_ORANGE));
            lineDataSet.setDrawShadow(true);
            lineDataSet.setShadowColor(Color.parseColor("#0fff7632"));
        } else if (type.equals("U")) { //红色有阴影
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_RED));
            lineDataSet.setDrawShadow(true);
            lineDataSet.setShadowColor(Color.parseColor("#0fff5151"));
        } else if (type.equals("D")) { //绿色 有阴影
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_GREEN));
            lineDataSet.setDrawShadow(true);
            lineDataSet.setShadowColor(Color.parseColor("#0f00d07e"));
        } else if (type.equals("rfL")) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_ORANGE));
            lineDataSet.setDrawShadow(false);
        } else if (type.equals("rfU")) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_RED));
            lineDataSet.setDrawShadow(false);
        } else if (type.equals("rfD")) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_GREEN));
            lineDataSet.setDrawShadow(false);
        } else if (type.equals("rfLs")) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setDrawShadow(false);
            lineDataSet.setColor(Color.parseColor("#0fff7632"));
        } else if (type.equals("rfUs")) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setDrawShadow(false);
            lineDataSet.setColor(Color.parseColor("#0fff5151"));
        } else if (type.equals("rfDs")) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setDrawShadow(false);
            lineDataSet.setColor(Color.parseColor("#0f00d07e"));
        } else if (type.equals("mUs")) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setDrawShadow(false);
            lineDataSet.setColor(Color.parseColor("#0f5e677e"));
        } else if (type.equals("mDs")) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setDrawShadow(false);
            lineDataSet.setColor(Color.parseColor("#15735d4e"));
        } else if (type.equals("mU")) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setColor(Color.parseColor("#4D75DE"));
            lineDataSet.setDrawShadow(false);
        } else if (type.equals("mD")) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setColor(Color.parseColor("#F28A44"));
            lineDataSet.setDrawShadow(false);
        } else if (type.equals("mUw")) { //有阴影
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setColor(Color.parseColor("#F28A44"));
            lineDataSet.setDrawShadow(true);
            lineDataSet.setShadowColor(Color.parseColor("#15735d4e"));

        } else if (type.equals("mDw")) { //有阴影
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setColor(Color.parseColor("#4D75DE"));
            lineDataSet.setDrawShadow(true);
            lineDataSet.setShadowColor(Color.parseColor("#0f5e677e"));
        } else if (type.equals("D2")) {
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_BLUE2));
        } else {
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_ORANGE));
        }

        // These settings apply to every type and override nothing chosen above.
        lineDataSet.setDrawValues(false);
        lineDataSet.setLineWidth(1.5f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        return lineDataSet;
    }

    private void updateDistribution(RTBP_RiseAndFallDistributionModel model) {
        // Concatenating with "" turns a null string into the text "null" instead of throwing.
        riseAndFallDistributionInfo.setText("" + model.getShow_str());

        closureTitleLabel.setText("" + model.getUPNum());
        statusText.setText("" + model.getDownNum());
        // Integer division: 200 / 10 = 20 and 150 / 10 = 15.
        preView.setmInclination(200 / 10);
        preView.setOffset_width(150 / 10);//宽度
        preView.setiColor(0xFF2EBA80);//绿色
        preView.setmColor(0xFFAAAAAA);//灰色
        preView.setoColor(0xFFEA4444);//红色
        // The int counts go through string concatenation and back to float; for example, 37
        // becomes "37" and then 37.0f.
        preView.setINum(Float.parseFloat("" + model.getDownNum()));
        preView.setmNum(Float.parseFloat("" + model.getPrt0Num()));
        preView.setONum(Float.parseFloat("" + model.getUPNum()));
        preView.refresh();
    }

    private void handleProfitData(JSONArray o) {
        String displayTime = o.optString(1);
        String first = o.optString(34);
        // Field 34 equal to "0" means the record carries profit data. Any other value, including a
        // missing field read as "", clears the series and shows the bottom placeholders.
        if ("0".equals(first)) {
            RTBP_ProfitMakingEffectModel model = new RTBP_ProfitMakingEffectModel();
            model.setDisplayTime(displayTime);
            // Float.parseFloat throws NumberFormatException when a field is missing (optString
            // gives "") or is not numeric, and nothing here catches it.
            model.setSHZSZF(Float.parseFloat(o.optString(28)));
            model.setZRZTGZF(Float.parseFloat(o.optString(29)));
            // While profitMarkValues is null the series has not been built, so the model goes
            // through updateProfitChart. After that, points are appended through addProfitModel.
            if (profitMarkValues == null) {
                profitModels.add(model);
                updateProfitChart(profitModels);
            } else {
                if (profitEffectLabels.size() > 0) {
                    // A record with the same display time as the last point replaces that point
                    // instead of adding a second one. All four parallel lists drop their last item
                    // together, so entry i still matches label i and model i.
                    if (profitEffectLabels.get(profitEffectLabels.size() - 1).equals(displayTime)) {
                        profitEffectLabels.remove(profitEffectLabels.size() - 1);
                        profitMarkValues.remove(profitMarkValues.size() - 1);
                        profitLowValues.remove(profitLowValues.size() - 1);
                        profitModels.remove(profitModels.size() - 1);
                    }
                }
                addProfitModel(model);
                // With min and max both at 242, exactly 242 x positions show, however many points
                // the series holds.
                profitChart.setVisibleXRange(242, 242);
                profitChart.setAutoScaleMinMaxEnabled(true);
                profitChart.notifyDataSetChanged();
                profitChart.invalidate();
                setBottomVisibility(View.GONE);

            }
        } else {
            if (profitMarkValues != null && profitMarkValues.size() > 0) {
                profitEffectLabels.clear();
                profitMarkValues.clear();
                profitLowValues.clear();
                profitModels.clear();
            }
            setBottomVisibility(View.VISIBLE);
        }

        if (profitEffectUnselected) {
            showProfitMaking(profitModels, -1);
        }
    }

    private void handleDistributionData(JSONArray o) {
        DataTools.showLog("msgStr=", o + "");

        distributionModel.setShow_str(o.optString(0));
        // Integer.parseInt throws NumberFormatException on "" or non-integer text, so a short or
        // malformed record stops this method here.
        distributionModel.setPrt0Num(Integer.parseInt(o.optString(8)));
        distributionModel.setTPNum(Integer.parseInt(o.optString(16)));
        String first = o.optString(33);
        // Unlike the profit and trend handlers, this one reads its data flag from field 33. Fields
        // 0, 8 and 16 are always read; every other count is read only when the flag is "0" and is
        // zeroed otherwise.
        if ("0".equals(first)) {
            distributionModel.setDTNum(Integer.parseInt(o.optString(3)));
            distributionModel.setPrtD7Num(Integer.parseInt(o.optString(4)));
            distributionModel.setPrtD5Num(Integer.parseInt(o.optString(5)));
            distributionModel.setPrtD2Num(Integer.parseInt(o.optString(6)));
            distributionModel.setPrtD0Num(Integer.parseInt(o.optString(7)));
            distributionModel.setPrtZ0Num(Integer.parseInt(o.optString(9)));
            distributionModel.setPrtZ2Num(Integer.parseInt(o.optString(10)));
            distributionModel.setPrtZ5Num(Integer.parseInt(o.optString(11)));
            distributionModel.setPrtZ7Num(Integer.parseInt(o.optString(12)));
            distributionModel.setPrtZTNum(Integer.parseInt(o.optString(13)));
            distributionModel.setUPNum(Integer.parseInt(o.optString(14)));
            distributionModel.setDownNum(Integer.parseInt(o.optString(15)));
        } else {
            distributionModel.setDTNum(0);
            distributionModel.setPrtD7Num(0);
            distributionModel.setPrtD5Num(0);
            distributionModel.setPrtD2Num(0);
            distributionModel.setPrtD0Num(0);
            distributionModel.setPrtZ0Num(0);
            distributionModel.setPrtZ2Num(0);
            distributionModel.setPrtZ5Num(0);
            distributionModel.setPrtZ7Num(0);
            distributionModel.setPrtZTNum(0);
            distributionModel.setUPNum(0);
            distributionModel.setDownNum(0);
        }
        updateDistribution(distributionModel);

        // The list is cleared and refilled in place. Bars run x = 0 to 10 from DT through the PrtD
        // buckets, Prt0 at 5, then the PrtZ buckets to PrtZT at 10.
        barEntries.clear();
        barEntries.add(new BarEntry(distributionModel.getDTNum(), 0));
        barEntries.add(new BarEntry(distributionModel.getPrtD7Num(), 1));
        barEntries.add(new BarEntry(distributionModel.getPrtD5Num(), 2));
        barEntries.add(new BarEntry(distributionModel.getPrtD2Num(), 3));
        barEntries.add(new BarEntry(distributionModel.getPrtD0Num(), 4));
        barEntries.add(new BarEntry(distributionModel.getPrt0Num(), 5));
        barEntries.add(new BarEntry(distributionModel.getPrtZ0Num(), 6));
        barEntries.add(new BarEntry(distributionModel.getPrtZ2Num(), 7));
        barEntries.add(new BarEntry(distributionModel.getPrtZ5Num(), 8));
        barEntries.add(new BarEntry(distributionModel.getPrtZ7Num(), 9));
        barEntries.add(new BarEntry(distributionModel.getPrtZTNum(), 10));
        barChart.setAutoScaleMinMaxEnabled(true);
        barChart.notifyDataSetChanged();
        barChart.invalidate();
    }

    private void handleTrendData(JSONArray o) {
        String displayTime = o.optString(1);
        String time = o.optString(2);
        // Slashes become dashes so the month label compares equal to the labels already stored in
        // monthLabels.
        time = time.replace("/", "-");

        String first = o.optString(34);
        // Each data record yields two models. model uses fields 3, 17 and 13 and is keyed by
        // display time; model2 uses fields 32, 31 and 30 and is keyed by the month string.
        if ("0".equals(first)) {
            // Cleared while data arrives and set again once a record without data comes in.
            riseAndFallTrendMonthInit = false;
            RTBP_RiseAndFallTrendModel model = new RTBP_RiseAndFallTrendModel();
            model.setDisplayTime(displayTime);
            model.setDTNum(Integer.parseInt(o.optString(3)));
            model.setNoLineZT(Integer.parseInt(o.optString(17)));
            model.setPrtZTNum(Integer.parseInt(o.optString(13)));

            RTBP_RiseAndFallTrendModel model2 = new RTBP_RiseAndFallTrendModel();
            model2.setDisplayTime(time);
            model2.setDTNum(Integer.parseInt(o.optString(32)));
            model2.setPrtZTNum(Integer.parseInt(o.optString(31)));
            model2.setNoLineZT(Integer.parseInt(o.optString(30)));

            if (trendMarkValues == null) {
                trendList.add(model);
                showTrendZt(trendList);
            } else {
                if (trendLabels.size() > 0) {
                    // Same replace-last rule as the profit chart. The five trend lists must shrink
                    // together or their indexes drift apart.
                    if (trendLabels.get(trendLabels.size() - 1).equals(displayTime)) {
                        trendLabels.remove(trendLabels.size() - 1);
                        trendMarkValues.remove(trendMarkValues.size() - 1);
                        trendDownValues.remove(trendDownValues.size() - 1);
                        closureUpValues.remove(closureUpValues.size() - 1);
                        trendList.remove(trendList.size() - 1);
                    }
                }
                addTrendModelB(model);
            }

            // Month entries are keyed by the dash form of field 2, so a repeat of the latest month
            // replaces its last point in all five month lists.
            if (monthLabels.get(monthLabels.size() - 1).equals(time)) {
                monthLabels.remove(monthLabels.size() - 1);
                profitEntries.remove(profitEntries.size() - 1);
                profitUpEntries.remove(profitUpEntries.size() - 1);
                profitDownEntries.remove(profitDownEntries.size() - 1);
                riseAndFallMonthModels.remove(riseAndFallMonthModels.size() - 1);
            }

            addTrendModelA(model2);

            profitTrendChart.setVisibleXRange(242, 242);
            profitTrendChart.setAutoScaleMinMaxEnabled(true);
            profitTrendChart.notifyDataSetChanged();
            profitTrendChart.invalidate();

            contrastChart.setAutoScaleMinMaxEnabled(true);
            contrastChart.notifyDataSetChanged();
            contrastChart.invalidate();

            setBottomVisibility(View.GONE);

        } else {
            // Only the intraday lists are cleared here; the month lists keep their points.
            riseAndFallTrendMonthInit = true;
            if (trendMarkValues != null && trendMarkValues.size() > 0) {
                trendList.clear();
                trendLabels.clear();
                trendMarkValues.clear();
                trendDownValues.clear();
                closureUpValues.clear();
            }
            setBottomVisibility(View.VISIBLE);
        }

        // Index 0 selects the intraday list; any other index selects the month list for the redraw
        // and for the two counters.
        if (riseAndFallTrendIndex == 0) {
            if (centerSelected) { //是否已经点击到折线图
                showRiseAndFallTrend(trendList, -1);
            }
            // Counters show the newest point of the active list and keep their previous text when
            // that list is empty.
            if (trendList.size() > 0) {
                prtZtCountText.setText(RTBPUntils.formatChartValue(trendList.get(trendList.size() - 1).getPrtZTNum(), 2));
                dtCountText.setText(RTBPUntils.formatChartValue(trendList.get(trendList.size() - 1).getDTNum(), 2));
            }
        } else {
            if (monthTrendSelected) {
                showRiseAndFallTrend(riseAndFallMonthModels, -1);
            }

            if (riseAndFallMonthModels.size() > 0) {
                prtZtCountText.setText(RTBPUntils.formatChartValue(riseAndFallMonthModels.get(riseAndFallMonthModels.size() - 1).getPrtZTNum(), 2));
                dtCountText.setText(RTBPUntils.formatChartValue(riseAndFallMonthModels.get(riseAndFallMonthModels.size() - 1).getDTNum(), 2));
            }
        }
    }
}
