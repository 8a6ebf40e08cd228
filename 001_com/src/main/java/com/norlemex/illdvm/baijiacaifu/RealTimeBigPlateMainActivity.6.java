package com.norlemex.illdvm.baijiacaifu;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norlemex.illdvm.baijiacaifu.custom.mPre;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_CenterLinePopularModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_ProfitMakingEffectModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallDistributionModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RiseAndFallcontrastModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_UncompletedClosureTodayModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBPUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBP_yValueFormatter;
import com.norlemex.illdvm.baijiacaifu.utils.TextViewLinesUtils;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;

    /**
     * Screen of real-time market line charts. Each chart keeps a label list plus Entry lists whose
     * x is the position in that label list.
     */
    public class RealTimeBigPlateMainActivity extends BaseActivity implements View.OnClickListener {

        private TextView headerText;
        private ArrayList<String> mainLabels;
        private LineChart mainChart;
        private XAxis mainXAxis;
        private YAxis mainLeftAxis;
        private LineChart contrastChart;
        private ArrayList<String> contrastLabels;
        private TextView descText;
        private LineChart closureChart;
        private TextView upCountText;
        private YAxis contrastLeftAxis;
        private ArrayList<String> closureDates;
        private TextView downCountText;
        private ArrayList<ILineDataSet> contrastDataSets;
        private LineData contrastData;
        private YAxis closureLeftAxis;
        private ArrayList<Entry> contrastUpEntries;
        private ArrayList<ILineDataSet> closureDataSets;
        private ArrayList<Entry> contrastDownEntries;
        private LineData closureLineData;
        private ArrayList<Entry> closureEntries;
        private ArrayList<Entry> closureBaseEntries;
        private LineChart shChart;
        private List<RTBP_UncompletedClosureTodayModel> closureModels;
        private ArrayList<String> shLabels;
        private LinearLayout distributionLayout;
        private YAxis shLeftAxis;
        private ArrayList<ILineDataSet> shDataSets;
        private List<TextView> centerTextList;
        private LineData shData;
        private LineChart centerLineChart;
        private ArrayList<Entry> shUpEntries;
        private ArrayList<String> centerLabels;
        private ArrayList<Entry> shDownEntries;
        private LineChart szChart;
        private YAxis centerYAxis;
        private ArrayList<String> szLabels;
        private LinearLayout popularLayout;
        private ArrayList<ILineDataSet> centerDataSets;
        private LineChart profitChart;
        private LineData centerLineData;
        private YAxis szLeftAxis;
        private ArrayList<String> profitLabels;
        private ArrayList<Entry> centerUpEntries;
        private ArrayList<ILineDataSet> szDataSets;
        private ArrayList<Entry> centerDownEntries;
        private TextView bottomText;
        private LineData szData;
        private TextView leftCountText;
        private ArrayList<Entry> szUpEntries;
        private ArrayList<Entry> szDownEntries;
        private ArrayList<Entry> mainEntries;
        private LineChart zxbChart;
        private ArrayList<Entry> profitEntries;
        private TextView bottomText3;
        private LinearLayout bottomLayout3;
        private ArrayList<String> zxbLabels;
        private ArrayList<Entry> profitEntries2;
        private List<RTBP_ProfitMakingEffectModel> profitModels;
        private TextView tabText;
        private YAxis zxbLeftAxis;
        private View bottomView;
        private ArrayList<ILineDataSet> zxbDataSets;
        /**
         * Gates the info panel refresh at the end of profitMakingEffect.
         */
        private boolean isBottomVisible;
        private LinearLayout headerLayout;
        private LineData zxbData;
        private TextView tabText2;
        private ArrayList<Entry> zxbUpEntries;
        private View bottomView2;
        private ArrayList<Entry> zxbDownEntries;
        private List<TextView> bottomTextList;
        private LineChart cybChart;
        private List<View> bottomViewList;
        private ArrayList<String> cybLabels;
        private TextView bottomText5;
        private TextView bottomText7;
        private YAxis cybLeftAxis;
        private TextView bottomText9;
        private ArrayList<ILineDataSet> cybDataSets;
        private TextView bottomText11;
        private LineData cybData;
        private mPre indicatorView;
        private LinearLayout bottomLayout2;
        private ArrayList<Entry> cybUpEntries;
        private ArrayList<Entry> cybDownEntries;
        private int trendTabIndex;
        private LinearLayout bottomLayout14;
        /**
         * Expanded state of descText. It is shared with the click listener and reset by
         * bindDistributionModel.
         */
        Boolean descExpanded = Boolean.FALSE;

        //涨跌对比
        private void loadUpDownData(List<RTBP_RiseAndFallcontrastModel> models){
            contrastUpEntries = new ArrayList<>();
            contrastDownEntries = new ArrayList<>();
            // Counts are shown with 0 decimals.
            contrastLeftAxis.setValueFormatter(new RTBP_yValueFormatter(0));
            for (int i = 0; i < models.size(); i++) {
                // Labels are appended while the entry lists start fresh. An entry's x of i matches
                // its label only when contrastLabels is empty on entry. The same holds for the
                // other load methods.
                contrastLabels.add(models.get(i).getDisplayTime());
                contrastUpEntries.add(new Entry(models.get(i).getUPNum(), i));
                contrastDownEntries.add(new Entry(models.get(i).getDownNum(), i));
            }
            contrastDataSets = new ArrayList<>();
            contrastDataSets.add(createDataSet("U", contrastUpEntries));
            contrastDataSets.add(createDataSet("D", contrastDownEntries));
            contrastData = new LineData(contrastLabels, contrastDataSets);
            contrastChart.setData(contrastData);
            // Min and max are both 242, so the window always spans 242 x positions, however many
            // points exist.
            contrastChart.setVisibleXRange(242, 242);
            updateContrastInfo(models, -1);
        }

        //涨跌对比-创业板
        private void loadCybData(List<RTBP_RiseAndFallcontrastModel> models){
            cybUpEntries = new ArrayList<>();
            cybDownEntries = new ArrayList<>();
            cybLeftAxis.setValueFormatter(new RTBP_yValueFormatter(0));
            for (int i = 0; i < models.size(); i++) {
                cybLabels.add(models.get(i).getDisplayTime());
                cybUpEntries.add(new Entry(models.get(i).getCYBUPNum(), i));
                cybDownEntries.add(new Entry(models.get(i).getCYBDownNum(), i));
            }
            cybDataSets = new ArrayList<>();
            cybDataSets.add(createDataSet("U", cybUpEntries));
            cybDataSets.add(createDataSet("D", cybDownEntries));
            cybData = new LineData(cybLabels, cybDataSets);
            cybChart.setData(cybData);
            cybChart.setVisibleXRange(242, 242);
            updateContrastInfo(models, -1);
        }

        //涨跌对比-上证
        private void loadShData(List<RTBP_RiseAndFallcontrastModel> models){
            shUpEntries = new ArrayList<>();
            shDownEntries = new ArrayList<>();
            shLeftAxis.setValueFormatter(new RTBP_yValueFormatter(0));
            for (int i = 0; i < models.size(); i++) {
                shLabels.add(models.get(i).getDisplayTime());
                shUpEntries.add(new Entry(models.get(i).getSHUPNum(), i));
                shDownEntries.add(new Entry(models.get(i).getSHDownNum(), i));
            }
            shDataSets = new ArrayList<>();
            shDataSets.add(createDataSet("U", shUpEntries));
            shDataSets.add(createDataSet("D", shDownEntries));
            shData = new LineData(shLabels, shDataSets);
            shChart.setData(shData);
            shChart.setVisibleXRange(242, 242);
            updateContrastInfo(models, -1);
        }

        //涨跌对比-深证
        private void loadSzData(List<RTBP_RiseAndFallcontrastModel> models){
            szUpEntries = new ArrayList<>();
            szDownEntries = new ArrayList<>();
            szLeftAxis.setValueFormatter(new RTBP_yValueFormatter(0));
            for (int i = 0; i < models.size(); i++) {
                szLabels.add(models.get(i).getDisplayTime());
                szUpEntries.add(new Entry(models.get(i).getSZUPNum(), i));
                szDownEntries.add(new Entry(models.get(i).getSZDownNum(), i));
            }
            szDataSets = new ArrayList<>();
            szDataSets.add(createDataSet("U", szUpEntries));
            szDataSets.add(createDataSet("D", szDownEntries));
            szData = new LineData(szLabels, szDataSets);
            szChart.setData(szData);
            szChart.setVisibleXRange(242, 242);
            updateContrastInfo(models, -1);
        }

        //涨跌对比-中小板
        private void loadZxbData(List<RTBP_RiseAndFallcontrastModel> models){
            zxbUpEntries = new ArrayList<>();
            zxbDownEntries = new ArrayList<>();
            zxbLeftAxis.setValueFormatter(new RTBP_yValueFormatter(0));
            for (int i = 0; i < models.size(); i++) {
                zxbLabels.add(models.get(i).getDisplayTime());
                zxbUpEntries.add(new Entry(models.get(i).getZXBUPNum(), i));
                zxbDownEntries.add(new Entry(models.get(i).getZXBDownNum(), i));
            }
            zxbDataSets = new ArrayList<>();
            zxbDataSets.add(createDataSet("U", zxbUpEntries));
            zxbDataSets.add(createDataSet("D", zxbDownEntries));
            zxbData = new LineData(zxbLabels, zxbDataSets);
            zxbChart.setData(zxbData);
            zxbChart.setVisibleXRange(242, 242);
            updateContrastInfo(models, -1);
        }

        //未完成封板-默认今日封板
        private void loadClosureData(List<RTBP_UncompletedClosureTodayModel> models){
            closureEntries = new ArrayList<>();
            closureBaseEntries = new ArrayList<>();
            closureLeftAxis.setValueFormatter(new RTBP_yValueFormatter(0));
            float maxValue = 0;
            // This needs its own pass first, because every backdrop point uses the maximum over
            // all points.
            for (int i = 0; i < models.size(); i++) {
                maxValue = Math.max(models.get(i).getZBNum(), maxValue);
            }
            for (int i = 0; i < models.size(); i++) {
                closureDates.add(models.get(i).getDisplayTime());
                closureEntries.add(new Entry(models.get(i).getZBNum(), i));
                // The backdrop line sits 5% of the day's maximum below each point. For example,
                // with a max of 200 and a value of 150, it sits at 150 - 10 = 140. maxValue starts
                // at 0, so if no value is above 0 the offset is 0 and the two lines coincide.
                closureBaseEntries.add(new Entry(models.get(i).getZBNum() - maxValue * 0.05f, i));
            }
            closureDataSets = new ArrayList<>();
            // "Zs" is added before "Z" so the main line is drawn over the faint one.
            closureDataSets.add(createDataSet("Zs", closureBaseEntries));
            closureDataSets.add(createDataSet("Z", closureEntries));
            closureLineData = new LineData(closureDates, closureDataSets);
           // An empty list puts the chart in its no-data state instead of drawing an empty
           // LineData.
           if(models.size()==0) {
                closureChart.setData(null);
            }else{
                closureChart.setData(closureLineData);
            }
            closureChart.setVisibleXRange(242, 242);
            updateClosureInfo(closureModels, -1);
        }

        //中线受欢迎度
        private void loadCenterLineData(
                List<RTBP_CenterLinePopularModel> models){
            centerUpEntries = new ArrayList<>();
            centerDownEntries = new ArrayList<>();
            // This axis shows 2 decimals, unlike the count charts.
            centerYAxis.setValueFormatter(new RTBP_yValueFormatter(2));
            for (int i = 0; i < models.size(); i++) {
                centerLabels.add(models.get(i).getDisplayTime());
                centerUpEntries.add(new Entry(models.get(i).getUpCount(), i));
                centerDownEntries.add(new Entry(models.get(i).getDownCount(), i));
            }
            centerDataSets = new ArrayList<>();
            centerDataSets.add(createDataSet("mUw", centerUpEntries));
            centerDataSets.add(createDataSet("mDw", centerDownEntries));
            centerLineData = new LineData(centerLabels, centerDataSets);
            centerLineChart.setData(centerLineData);
            updateCenterLineInfo(models, -1);
            // This must come after the loop, since it reads the filled centerLabels.
            RTBPUntils.setAxisTimeLabels(centerTextList, centerLabels, 1);
        }

        // 锁屏状态下返回true
        private boolean isAppLockedInBackground() {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

            if (activityManager == null) return false;

            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                // The prefix test also matches this package's extra processes named with a ":"
                // suffix.
                if (!appProcess.processName.startsWith("com.norlemex.illdvm.baijiacaifu")) continue;

                // 判断进程是否在前台
                boolean isForeground = appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;

                // 判断是否处于锁屏状态
                boolean isKeyguardLocked = keyguardManager.inKeyguardRestrictedInputMode();

                // The method returns at the first process of this package it finds, and the result
                // is just the keyguard state.
                return isKeyguardLocked;
            }

            // No listed process of this package, like a null ActivityManager above, counts as not
            // locked.
            return false;
        }

        // 设置面板可见性（VISIBLE/GONE）
        private void setPanelVisibility(int visibility) {
            // bottomLayout3 and bottomText3 are touched only on trend tab 0.
            if(trendTabIndex==0) {
                bottomLayout3.setVisibility(visibility);
            }
            bottomLayout14.setVisibility(visibility);
            // 0 is View.VISIBLE. The "--家" placeholders are reset only when the panels are shown,
            // not when they are hidden.
            if(visibility==0){
                bottomText.setText("--家");
                leftCountText.setText("--家");
                if(trendTabIndex==0) {
                    bottomText3.setText("");
                }
            }
            distributionLayout.setVisibility(visibility);
            popularLayout.setVisibility(visibility);
        }

        /**
         * Builds a left-axis line set styled by its key, with the legend label set to key + "线".
         * Keys match exactly and case-sensitively. An unknown key gets orange with the default
         * mode and no shadow.
         */
        private LineDataSet createDataSet(String direction, ArrayList<Entry> entries) {
            LineDataSet dataSet = new LineDataSet(entries, direction+"线");
            dataSet.setHighlightEnabled(true);
            dataSet.setDrawHorizontalHighlightIndicator(false);
            dataSet.setHighLightColor(Color.parseColor("#00abec"));
            if (direction.equals("S")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_RED));
                // 设置阴影效果
                dataSet.setDrawShadow(true);
                dataSet.setShadowColor(Color.parseColor("#0fff5151"));
            }else if (direction.equals("P")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
                // 设置阴影效果
                dataSet.setDrawShadow(true);
                dataSet.setShadowColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect_shadow));
            }else if (direction.equals("Zs")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setDrawShadow(false);
                // The keys ending in "s" use colors with a 0x0f or 0x15 alpha, so those lines show
                // as faint backdrops.
                dataSet.setColor(Color.parseColor("#0f888888"));
            } else if (direction.equals("Z")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
                dataSet.setDrawShadow(false);
            } else if (direction.equals("L")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_ORANGE));
                // 设置阴影效果
                dataSet.setDrawShadow(true);
                dataSet.setShadowColor(Color.parseColor("#0fff7632"));
            }else  if (direction.equals("U")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_RED));
                // 设置阴影效果
                dataSet.setDrawShadow(true);
                dataSet.setShadowColor(Color.parseColor("#0fff5151"));
            } else if (direction.equals("D")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_GREEN));
                // 设置阴影效果
                dataSet.setDrawShadow(true);
                dataSet.setShadowColor(Color.parseColor("#0f00d07e"));

            }else if (direction.equals("rfL")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_ORANGE));
                dataSet.setDrawShadow(false);
            }else  if (direction.equals("rfU")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_RED));
                dataSet.setDrawShadow(false);
            } else if (direction.equals("rfD")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_GREEN));
                dataSet.setDrawShadow(false);
            }else if (direction.equals("rfLs")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setDrawShadow(false);
                dataSet.setColor(Color.parseColor("#0fff7632"));
            } else if (direction.equals("rfUs")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setDrawShadow(false);
                dataSet.setColor(Color.parseColor("#0fff5151"));
            } else if (direction.equals("rfDs")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setDrawShadow(false);
                dataSet.setColor(Color.parseColor("#0f00d07e"));
            }else if (direction.equals("mUs")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setDrawShadow(false);
                dataSet.setColor(Color.parseColor("#0f5e677e"));
            }else if (direction.equals("mDs")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setDrawShadow(false);
                dataSet.setColor(Color.parseColor("#15735d4e"));
            }else if (direction.equals("mU")) {

                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setColor(Color.parseColor("#4D75DE"));
                dataSet.setDrawShadow(false);
            } else if (direction.equals("mD")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setColor(Color.parseColor("#F28A44"));
                dataSet.setDrawShadow(false);
            } else if (direction.equals("mUw")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setColor(Color.parseColor("#F28A44"));
                // 设置阴影效果
                dataSet.setDrawShadow(true);
                dataSet.setShadowColor(Color.parseColor("#15735d4e"));
            } else if (direction.equals("mDw")) {
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                dataSet.setColor(Color.parseColor("#4D75DE"));
                // 设置阴影效果
                dataSet.setDrawShadow(true);
                dataSet.setShadowColor(Color.parseColor("#0f5e677e"));
            }else if (direction.equals("D2")) {
                // "D2" sets only the color, so it keeps the default line mode.
                dataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_BLUE2));
            } else {
                dataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_ORANGE));
            }
            // These settings apply to every key: no value labels, no circles, 1.5 line width, left
            // axis.
            dataSet.setDrawValues(false);
            dataSet.setLineWidth(1.5f);
            dataSet.setDrawCircles(false);
            dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            return dataSet;
        }

        private void bindDistributionModel(RTBP_RiseAndFallDistributionModel model) {
            // This is reset on every bind so new text starts collapsed at three lines.
            descExpanded = false;
            descText.setText(String.valueOf(model.getShow_str()));
            descText.setMaxLines(3);
            TextViewLinesUtils.toggleEllipsize(context,descText,3,String.valueOf(model.getShow_str()), "  展开", Color.parseColor("#000000"), descExpanded);
            // The listener holds this model, so a later bind replaces it along with the listener.
            descText.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Only the first tap changes state. Later taps rerun toggleEllipsize with
                    // descExpanded still true, so the text stays expanded.
                    if(!descExpanded) {
                        descExpanded = true;
                        descText.setMaxLines(Integer.MAX_VALUE);
                    }
                    TextViewLinesUtils.toggleEllipsize(context,descText,3,String.valueOf(model.getShow_str()), "  展开", Color.parseColor("#000000"), descExpanded);
                }
            });
            upCountText.setText("" + String.valueOf(model.getUPNum()));
            downCountText.setText("" + String.valueOf(model.getDownNum()));
            indicatorView.setmInclination(20);

            indicatorView.setOffset_width(15f);
            indicatorView.setiColor(0xFF2EBA80);
            indicatorView.setmColor(0xFFAAAAAA); // 灰色
            indicatorView.setoColor(0xFFEA4444);
            System.out.println("aaaaa="+model.getDownNum()+"|"+model.getPrt0Num()+"|"+model.getUPNum());
            indicatorView.setINum(Float.parseFloat(model.getDownNum()+""));
            indicatorView.setmNum(Float.parseFloat(model.getPrt0Num()+""));
            indicatorView.setONum(Float.parseFloat(model.getUPNum()+""));
            // Called after all setters so the indicator redraws with the new numbers and colors
            // together.
            indicatorView.refresh();
        }

        //盈利效应
        private void profitMakingEffect(JSONArray jsonArray){
            String label = jsonArray.optString(1);
            // Column 34 picks the mode. "0" adds a point and hides the panels. Any other value, a
            // missing column included, clears the series and shows the panels.
            if("0".equals(jsonArray.optString(34))) {
                RTBP_ProfitMakingEffectModel model = new RTBP_ProfitMakingEffectModel();
                model.setDisplayTime(label);
                // parseFloat throws NumberFormatException when column 28 or 29 isn't numeric, and
                // the rest of the update is then skipped.
                model.setSHZSZF(Float.parseFloat(jsonArray.optString(28)));
                model.setZRZTGZF(Float.parseFloat(jsonArray.optString(29)));
                // A null profitEntries is taken as "no chart yet". The row joins profitModels and
                // the whole list is drawn through showProfitMakingChart. Once profitEntries
                // exists, rows are appended one at a time below.
                if (profitEntries == null) {
                    profitModels.add(model);
                    showProfitMakingChart(profitModels);
                } else {
                    //同一时间点的数据替换最后一条
                    if (profitLabels.size() > 0 && profitLabels.get(profitLabels.size() - 1).equals(label)) {
                        profitLabels.remove(profitLabels.size() - 1);
                        profitEntries.remove(profitEntries.size() - 1);
                        profitEntries2.remove(profitEntries2.size() - 1);
                        profitModels.remove(profitModels.size() - 1);
                    }
                    addProfitMakingEffect(model);
                    profitChart.setVisibleXRange(242, 242);
                    profitChart.setAutoScaleMinMaxEnabled(true);  //设置y轴自动缩放
                    // notifyDataSetChanged has to follow the list edits and come before
                    // invalidate. Otherwise the chart redraws with stale entry counts and min/max.
                    profitChart.notifyDataSetChanged();
                    profitChart.invalidate(); //刷新
                    //隐藏面板
                    setPanelVisibility(View.GONE);
                }
            }else {
                // Clearing empties the lists but keeps the objects, so profitEntries stays
                // non-null. The next "0" row then takes the incremental branch onto the empty
                // lists.
                if(profitEntries!=null && profitEntries.size()>0) {
                    //清空已有数据
                    profitLabels.clear();
                    profitEntries.clear();
                    profitEntries2.clear();
                    profitModels.clear();
                }
                //显示面板
                setPanelVisibility(View.VISIBLE);
            }
            // This runs after both branches, so the panel shows either the new last point or the
            // cleared list.
            if (isBottomVisible) {
                showProfitMakingEffect(profitModels, -1);
            }
        }

    }
