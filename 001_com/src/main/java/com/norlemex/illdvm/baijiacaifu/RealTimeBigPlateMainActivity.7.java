package com.norlemex.illdvm.baijiacaifu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallDistributionModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallTrendModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallcontrastModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBPUntils;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;

/**
 * 实时大盘主界面。
 */
public class RealTimeBigPlateMainActivity extends BaseActivity implements View.OnClickListener {

    private List<RTBP_RiseAndFallcontrastModel> contrastModels;
    private List<RTBP_RiseAndFallTrendModel> dayTrendData;
    private List<RTBP_RiseAndFallTrendModel> monthTrendData;

    private int selectedTab;

    private LinearLayout listLayout;
    private TextView leftCountText;
    private TextView bottomText;
    private View bottomView;
    private TextView bottomText3;
    private View bottomView2;
    private TextView bottomText5;
    private boolean isBottomShown;
    private boolean isBottomReady;
    private TextView bottomText9;
    private boolean isBottomEnabled;
    private LinearLayout bottomLayout12;
    private TextView bottomText18;
    private TextView bottomText23;
    private TextView bottomText29;

    private ArrayList<BarEntry> distributionEntries;

    private LineChart distributionLineChart;
    private ArrayList<Entry> closureEntries4;
    private ArrayList<Entry> closureEntries7;
    private ArrayList<String> distributionLabels;
    private ArrayList<Entry> dtEntries;
    private LineChart bottomLineChart;
    private ArrayList<String> bottomLabels;
    private ArrayList<Entry> szUpEntries;
    private ArrayList<Entry> szDownEntries;

    private LineChart trendChart;//趋势图
    private List<TextView> tvTrendIndex;
    private YAxis trendYAxis;
    private ArrayList<String> trendLabels;
    private ArrayList<Entry> trendEntries1;
    private ArrayList<Entry> trendEntries2;
    private ArrayList<Entry> trendDtEntries;
    private LineChart bottomLineChart2;
    private ArrayList<Entry> zxbUpEntries;
    private ArrayList<Entry> zxbDownEntries;
    private ArrayList<String> bottomLabels3;

    private LineChart centerLineChart2;
    private ArrayList<String> centerLineLabels;
    private ArrayList<Entry> contrastEntries1;
    private ArrayList<Entry> contrastDownEntries;
    private LineChart contrastChart2;
    private ArrayList<String> contrastLabels2;
    private ArrayList<Entry> shUpEntries;
    private ArrayList<Entry> shDownEntries;
    private LineChart contrastChart3;
    private ArrayList<String> contrastLabels3;
    private ArrayList<Entry> cybUpEntries;
    private ArrayList<Entry> cybDownEntries;

    private BarChart distributionChart;

    private XAxis trendXAxis;
    private ArrayList<ILineDataSet> trendDataSets;
    private RTBP_RiseAndFallDistributionModel distributionModel;
    private int trendTabIndex;//趋势图tab：0 日内，其余 月内
    private boolean highlightClearedTab0;
    private boolean highlightClearedTab1;
    private boolean highlightClearedTab2;
    private boolean highlightClearedTab3;
    private boolean highlightClearedTab4;

    /**
     * Copies one pushed row into distributionModel, binds it to the views, then rebuilds the
     * eleven bars of the distribution chart.
     */
    private void updateDistributionData(JSONArray jsonArray){
        distributionModel.setShow_str(jsonArray.optString(0));
        // Fields 0, 8 and 16 are always read. A non-numeric value in any parsed field makes
        // parseInt throw partway through, leaving the model partly updated.
        distributionModel.setPrt0Num(Integer.parseInt(jsonArray.optString(8)));
        distributionModel.setTPNum(Integer.parseInt(jsonArray.optString(16)));
        // The per-bucket counts are parsed only when field 33 is "0"; any other value zeroes them,
        // so the bars drop to zero while Prt0Num and TPNum keep their parsed values.
        if("0".equals(jsonArray.optString(33))){
            distributionModel.setDTNum(Integer.parseInt(jsonArray.optString(3)));
            distributionModel.setPrtD7Num(Integer.parseInt(jsonArray.optString(4)));
            distributionModel.setPrtD5Num(Integer.parseInt(jsonArray.optString(5)));
            distributionModel.setPrtD2Num(Integer.parseInt(jsonArray.optString(6)));
            distributionModel.setPrtD0Num(Integer.parseInt(jsonArray.optString(7)));
            distributionModel.setPrtZ0Num(Integer.parseInt(jsonArray.optString(9)));
            distributionModel.setPrtZ2Num(Integer.parseInt(jsonArray.optString(10)));
            distributionModel.setPrtZ5Num(Integer.parseInt(jsonArray.optString(11)));
            distributionModel.setPrtZ7Num(Integer.parseInt(jsonArray.optString(12)));
            distributionModel.setPrtZTNum(Integer.parseInt(jsonArray.optString(13)));
            distributionModel.setUPNum(Integer.parseInt(jsonArray.optString(14)));
            distributionModel.setDownNum(Integer.parseInt(jsonArray.optString(15)));
        }else{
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
        bindDistributionModel(distributionModel);

        // The bars are rebuilt in a fixed x order from 0 to 10. The middle bar at 5 comes from
        // Prt0Num, so it is the only bar that stays non-zero when the other counts are zeroed.
        distributionEntries.clear();
        distributionEntries.add(new BarEntry(distributionModel.getDTNum(),0));
        distributionEntries.add(new BarEntry(distributionModel.getPrtD7Num(),1));
        distributionEntries.add(new BarEntry(distributionModel.getPrtD5Num(),2));
        distributionEntries.add(new BarEntry(distributionModel.getPrtD2Num(),3));
        distributionEntries.add(new BarEntry(distributionModel.getPrtD0Num(),4));
        distributionEntries.add(new BarEntry(distributionModel.getPrt0Num(),5));
        distributionEntries.add(new BarEntry(distributionModel.getPrtZ0Num(),6));
        distributionEntries.add(new BarEntry(distributionModel.getPrtZ2Num(),7));
        distributionEntries.add(new BarEntry(distributionModel.getPrtZ5Num(),8));
        distributionEntries.add(new BarEntry(distributionModel.getPrtZ7Num(),9));
        distributionEntries.add(new BarEntry(distributionModel.getPrtZTNum(),10));
        distributionChart.setAutoScaleMinMaxEnabled(true);
        distributionChart.notifyDataSetChanged();
    }

    /**
     * Appends or replaces the latest day and month trend points, or clears the day series,
     * depending on field 34. It then refreshes the headline values for the active tab.
     */
    private void updateTrendData(JSONArray jsonArray){

        String dayTime = jsonArray.optString(1);
        String monthTime = jsonArray.optString(2);
        // monthTime is compared with the last distribution label below, so its separators must
        // match that label's format or every update appends a new point.
        monthTime = monthTime.replace("/","-");

        if("0".equals(jsonArray.optString(34))){
            isBottomEnabled = false;
            RTBP_RiseAndFallTrendModel dayMinDataModel = new RTBP_RiseAndFallTrendModel();
            dayMinDataModel.setDisplayTime(dayTime);
            dayMinDataModel.setDTNum(Integer.parseInt(jsonArray.optString(3)));
            dayMinDataModel.setNoLineZT(Integer.parseInt(jsonArray.optString(17)));
            dayMinDataModel.setPrtZTNum(Integer.parseInt(jsonArray.optString(13)));

            RTBP_RiseAndFallTrendModel monthMinDataModel = new RTBP_RiseAndFallTrendModel();
            monthMinDataModel.setDisplayTime(monthTime);
            monthMinDataModel.setDTNum(Integer.parseInt(jsonArray.optString(32)));
            monthMinDataModel.setPrtZTNum(Integer.parseInt(jsonArray.optString(31)));
            monthMinDataModel.setNoLineZT(Integer.parseInt(jsonArray.optString(30)));

            // A null trendEntries1 means the day chart has not been built yet, so the first point
            // goes through a full chart build. Later points are appended incrementally.
            if(trendEntries1 == null){
                dayTrendData.add(dayMinDataModel);
                showRiseAndFallTrendChart(dayTrendData);
            }else{
                //同一时间点的数据先移除再重新添加
                if(trendLabels.size()>0 && trendLabels.get(trendLabels.size()-1).equals(dayTime)){
                    // The day label, entry lists and dayTrendData are parallel by index, so all
                    // five must drop their last element together or later points shift against
                    // their labels.
                    trendLabels.remove(trendLabels.size()-1);
                    trendEntries1.remove(trendEntries1.size()-1);
                    trendEntries2.remove(trendEntries2.size()-1);
                    trendDtEntries.remove(trendDtEntries.size()-1);
                    dayTrendData.remove(dayTrendData.size()-1);
                }

                addRiseAndFallTrend(dayMinDataModel);
            }

            // Same replace-on-repeat rule for the month series; these five lists must also stay
            // the same length.
            if(distributionLabels.get(distributionLabels.size()-1).equals(monthTime)){
                distributionLabels.remove(distributionLabels.size()-1);
                closureEntries4.remove(closureEntries4.size()-1);
                closureEntries7.remove(closureEntries7.size()-1);
                dtEntries.remove(dtEntries.size()-1);
                monthTrendData.remove(monthTrendData.size()-1);
            }
            addTrendModel(monthMinDataModel);

            // The visible window is fixed at exactly 242 x-values. notifyDataSetChanged must come
            // before invalidate so the chart recomputes its bounds before it redraws.
            trendChart.setVisibleXRange(242f,242f);
            trendChart.setAutoScaleMinMaxEnabled(true);
            trendChart.notifyDataSetChanged();
            trendChart.invalidate();

            distributionLineChart.setAutoScaleMinMaxEnabled(true);
            distributionLineChart.notifyDataSetChanged();
            distributionLineChart.invalidate();

            setPanelVisibility(View.GONE);
        }else{
            isBottomEnabled = true;
            // This branch clears only the day series, and only once it exists. The month lists and
            // their charts are left untouched.
            if(trendEntries1 != null && trendEntries1.size() > 0){
                dayTrendData.clear();
                trendLabels.clear();
                trendEntries1.clear();
                trendEntries2.clear();
                trendDtEntries.clear();
            }
            setPanelVisibility(View.VISIBLE);

        }
        // Tab 0 shows the day series and any other tab shows the month series. The headline texts
        // take the newest point and are left unchanged when the list is empty.
        if(trendTabIndex == 0){
            if(isBottomReady){
                showRiseAndFallTrend(dayTrendData,-1);
            }
            if(dayTrendData.size() > 0){
                leftCountText.setText(RTBPUntils.
                        formatChartValue(dayTrendData.get(dayTrendData.size()-1).getPrtZTNum(),2));
                bottomText.setText(RTBPUntils.
                        formatChartValue(dayTrendData.get(dayTrendData.size()-1).getDTNum(),2));
            }
        }else{

            if(isBottomShown){
                showRiseAndFallTrend(monthTrendData,-1);
            }
            if(monthTrendData.size() > 0){
                leftCountText.setText(RTBPUntils.
                        formatChartValue(monthTrendData.get(monthTrendData.size()-1).getPrtZTNum(),2));
                bottomText.setText(RTBPUntils.
                        formatChartValue(monthTrendData.get(monthTrendData.size()-1).getDTNum(),2));
            }
        }
    }

    /**
     * Appends or replaces the latest up/down contrast point across all five contrast charts, or
     * clears them, depending on field 34.
     */
    private void updateContrastData(JSONArray jsonArray){
        String dayTime = jsonArray.optString(1);
        if("0".equals(jsonArray.optString(34))){
            RTBP_RiseAndFallcontrastModel model = new RTBP_RiseAndFallcontrastModel();
            model.setDisplayTime(dayTime);
            model.setUPNum(Integer.parseInt(jsonArray.optString(14)));
            model.setDownNum(Integer.parseInt(jsonArray.optString(15)));
            model.setSHUPNum(Integer.parseInt(jsonArray.optString(18)));
            model.setSHDownNum(Integer.parseInt(jsonArray.optString(19)));
            model.setSZUPNum(Integer.parseInt(jsonArray.optString(20)));
            model.setSZDownNum(Integer.parseInt(jsonArray.optString(21)));
            model.setZXBUPNum(Integer.parseInt(jsonArray.optString(22)));
            model.setZXBDownNum(Integer.parseInt(jsonArray.optString(23)));
            model.setCYBUPNum(Integer.parseInt(jsonArray.optString(24)));
            model.setCYBDownNum(Integer.parseInt(jsonArray.optString(25)));

            // The first contrast point builds all five charts from contrastModels. After that, the
            // lists are edited in place by addContrastModel.
            if(contrastEntries1 == null){
                contrastModels.add(model);
                loadUpDownData(contrastModels);
                loadSzData(contrastModels);
                loadShData(contrastModels);
                loadZxbData(contrastModels);
                loadCybData(contrastModels);
            }else{
                //同一时间点的数据先移除再重新添加
                if(centerLineLabels.size()>0
                        && centerLineLabels.get(centerLineLabels.size()-1)
                        .equals(dayTime)){
                    // These fifteen chart lists and contrastModels are parallel by index; trimming
                    // only some of them would pair each later point with the wrong time label.
                    centerLineLabels.remove(centerLineLabels.size()-1);
                    contrastEntries1.remove(contrastEntries1.size()-1);
                    contrastDownEntries.remove(contrastDownEntries.size()-1);
                    contrastLabels2.remove(contrastLabels2.size()-1);
                    shUpEntries.remove(shUpEntries.size()-1);
                    shDownEntries.remove(shDownEntries.size()-1);
                    contrastLabels3.remove(contrastLabels3.size()-1);
                    szUpEntries.remove(szUpEntries.size()-1);
                    szDownEntries.remove(szDownEntries.size()-1);
                    bottomLabels.remove(bottomLabels.size()-1);
                    zxbUpEntries.remove(zxbUpEntries.size()-1);
                    zxbDownEntries.remove(zxbDownEntries.size()-1);
                    bottomLabels3.remove(bottomLabels3.size()-1);
                    cybUpEntries.remove(cybUpEntries.size()-1);
                    cybDownEntries.remove(cybDownEntries.size()-1);
                    contrastModels.remove(contrastModels.size()-1);
                }
                addContrastModel(model);

                // Each of the five charts gets the same fixed 242-point window and is refreshed in
                // turn, because the underlying lists changed without a rebuild.
                centerLineChart2.setVisibleXRange(242f,242f);
                centerLineChart2.setAutoScaleMinMaxEnabled(true);
                centerLineChart2.notifyDataSetChanged();
                centerLineChart2.invalidate();


                contrastChart2.setVisibleXRange(242f,242f);
                contrastChart2.setAutoScaleMinMaxEnabled(true);
                contrastChart2.notifyDataSetChanged();
                contrastChart2.invalidate();

                contrastChart3.setVisibleXRange(242f,242f);
                contrastChart3.setAutoScaleMinMaxEnabled(true);
                contrastChart3.notifyDataSetChanged();
                contrastChart3.invalidate();

                bottomLineChart.setVisibleXRange(242f,242f);
                bottomLineChart.setAutoScaleMinMaxEnabled(true);
                bottomLineChart.notifyDataSetChanged();
                bottomLineChart.invalidate();

                bottomLineChart2.setVisibleXRange(242f,242f);
                bottomLineChart2.setAutoScaleMinMaxEnabled(true);
                bottomLineChart2.notifyDataSetChanged();
                bottomLineChart2.invalidate();
            }
            setPanelVisibility(View.GONE);
        }else{
            // Every contrast list is cleared together, so the charts stay index-aligned when
            // points are added again.
            if(contrastEntries1 != null && contrastEntries1.size() > 0){
                centerLineLabels.clear();
                contrastEntries1.clear();
                contrastDownEntries.clear();
                contrastLabels2.clear();
                shUpEntries.clear();
                shDownEntries.clear();
                contrastLabels3.clear();
                szUpEntries.clear();
                szDownEntries.clear();
                bottomLabels.clear();
                zxbUpEntries.clear();
                zxbDownEntries.clear();
                bottomLabels3.clear();
                cybUpEntries.clear();
                cybDownEntries.clear();
                contrastModels.clear();
            }
            setPanelVisibility(View.VISIBLE);
        }
        // The info row is refreshed only if the flag for the selected tab is set. A selectedTab
        // outside 0 to 4 never triggers the refresh.
        if((selectedTab == 0 && highlightClearedTab0)||
                (selectedTab == 1 && highlightClearedTab1) ||
                (selectedTab == 2 && highlightClearedTab2) ||
                (selectedTab == 3 && highlightClearedTab3) ||
                (selectedTab == 4 && highlightClearedTab4)){
            updateContrastInfo(contrastModels,-1);
        }
    }
}
