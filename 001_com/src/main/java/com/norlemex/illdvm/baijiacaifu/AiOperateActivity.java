/*
 * Shows an AI trading account screen. It posts a getAiUserasset request, fills the asset and
 * profit texts from the JSON reply, draws two percentage lines on a LineChart and hosts three
 * fragments that tabs switch between. Control runs onCreate → requestAssetData →
 * MyStringCallback.onResponse. onResponse parses "data", rebuilds lineModels, hands them to
 * showChartData, then adds the first fragment if no tab has made one yet. Chart selection calls
 * back into showValuesAt, which writes the chosen point's two values into their texts. Tab
 * switches share the transaction field, so each switch begins a fresh transaction before
 * resetTabsAndHideFragments queues the hides. Lifecycle callbacks also send the asset request and
 * a leave message through the binder held statically on ApplicationClass.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_Ai_PrerateModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBPUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBP_yValueFormatter;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AI操盘
 */
public class AiOperateActivity extends BaseActivity implements View.OnClickListener {


    AppBarLayout appBar;
    AppBarLayout.Behavior appBarBehavior;
    CoordinatorLayout.LayoutParams appBarLayoutParams;
    TextView fontDesText;
    private AiOperateFragment1 fragment1;
    private AiOperateFragment2 fragment2;
    private AiOperateFragment3 fragment3;
    private TextView tabLabel1;
    private TextView tabLabel2;
    private TextView tabLabel3;
    private ImageView tabLine1;
    private ImageView tabLine2;
    private ImageView tabLine3;
    TextView dueTimeText;
    private FragmentManager fragmentManager;
    /**
     * Shared by resetTabsAndHideFragments and its callers. It must hold a transaction that has
     * been begun and not yet committed whenever fragments are hidden, added or shown.
     */
    private FragmentTransaction transaction;
    TextView totalAssetText;
    TextView todayProfitText,todayProfitProText;
    TextView securityAssetText;
    TextView positionProfitText,positionProfitProText;
    TextView buyingPowerText;
    TextView accumulateProfitText,accumulateProfitProText;
    TextView initialAssetText;
    /**
     * Starts false, which matches hiddenLayout being set GONE in initViews. The total-asset click
     * handler flips it.
     */
    boolean expanded;
    RelativeLayout totalAssetLayout;
    ImageView unfoldIcon;
    LinearLayout hiddenLayout;
    String teacherName;
    /**
     * Static, so it outlives any single activity instance. initViews assigns it and onDestroy
     * clears it.
     */
    public static FinishListener finishListener;
    private TextView popularUpText, popularDownText;
    private TextView popularText1, popularText2, popularText3, popularText4, popularText5;
    private List<TextView> popularTexts;
    /**
     * Replaced by each successful response and read by the chart selection listener. An entry's
     * index here equals its X index on the chart.
     */
    private List<RTBP_Ai_PrerateModel> lineModels;
    private Type listType;
    private LineChart lineChart;
    private LinearLayout noDataLayout;
    /**
     * Created once in initChart and filled by showChartData. Label i belongs to chart entry i.
     */
    private ArrayList<String> xLabels;
    private TextView simulatedPositionText, huShen300Text;
    private ArrayList<Entry> simulatedEntries, huShenEntries;
    private ArrayList<ILineDataSet> dataSets;
    private LineData lineData;
    private YAxis leftAxis;
    private XAxis xAxis;
    /**
     * Formats to two decimals, always keeping the integer digit. For example 0.5 gives "0.50" and
     * 12.3 gives "12.30".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    String percentSign = "%";

    private String[] tabTitles = {"今日策略", "当前持仓", "交易记录"};

    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    private int[] tabIcons = {R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher};

    private int[] tabIconsSelected = {R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher};
    public AiOperateActivity() {
    }

    // 把所有tab都设置为未选中
    private void resetTabsAndHideFragments() {
        // Expects the caller to have begun transaction. A fragment not yet created is null and is
        // skipped, so only existing ones are queued to hide.
        if (fragment1 != null) {
            transaction.hide(fragment1);
        }
        if (fragment2 != null) {
            transaction.hide(fragment2);
        }
        if (fragment3 != null) {
            transaction.hide(fragment3);
        }
        // Grey, normal-weight labels with hidden underlines are the unselected look. Each onClick
        // branch then marks its own tab #333333 bold with its line shown.
        tabLabel1.setTextColor(Color.parseColor("#aaaaaa"));
        tabLabel2.setTextColor(Color.parseColor("#aaaaaa"));
        tabLabel3.setTextColor(Color.parseColor("#aaaaaa"));
        tabLabel1.setTypeface(Typeface.DEFAULT);
        tabLabel2.setTypeface(Typeface.DEFAULT);
        tabLabel3.setTypeface(Typeface.DEFAULT);
        tabLine1.setVisibility(View.INVISIBLE);
        tabLine2.setVisibility(View.INVISIBLE);
        tabLine3.setVisibility(View.INVISIBLE);
    }

    /**
     * 请求AI资产信息
     */
    private void requestAssetData() {
        // The dialog is dismissed in MyStringCallback, on a response or an error.
        loading.show();
        String jsonjStr = null;
        try {
            jsonjStr = buildAssetRequestJson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posts the body as a JSON string to the URL in R.string.new_url2. The reply or the
        // failure lands in MyStringCallback.
        OkHttpUtils.postString().url(getResources().getString(R.string.new_url2))
                .content(jsonjStr)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * 初始化图表数据
     * */
    private void initChart(){
        lineChart.setDrawBorders(false);
        lineChart.setBorderColor(Color.parseColor("#2D3945"));
        lineChart.setDescription("");
        lineChart.setDragEnabled(true);
        // Zoom and drag work only along X. Because min/max auto-scaling is on, the Y range refits
        // to whatever X span is visible.
        lineChart.setScaleYEnabled(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        lineChart.setExtraBottomOffset(0f);
        lineChart.setAutoScaleMinMaxEnabled(true);
        lineChart.getLegend().setEnabled(false);
        xAxis = lineChart.getXAxis();
        // The chart draws no X labels itself. showChartData passes the labels, with the five
        // popularTexts views, to RTBPUntils.setXAxisLabels.
        xAxis.setDrawLabels(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(Color.parseColor("#000000"));
        xAxis.setTextColor(Color.parseColor("#000000"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        leftAxis = lineChart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        leftAxis.setDrawLabels(true);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Passing true forces exactly three evenly spaced Y labels. The position set above draws
        // them inside the plot area.
        leftAxis.setLabelCount(3, true);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.setDragDecelerationEnabled(false);
        // Selection drives the two value texts. A tapped point shows its own values, and clearing
        // the selection falls back to the last point.
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onNothingSelected() {
                // If lineModels is empty, size() - 1 is -1, and showValuesAt takes its empty
                // branch and blanks both texts.
                showValuesAt(lineModels, lineModels.size() - 1);
            }

            @Override
            public void onValueSelected(Entry entry, int dataSet, Highlight highlight) {
                // getXIndex is the i given to the Entry in showChartData, so it indexes lineModels
                // directly.
                showValuesAt(lineModels, entry.getXIndex());
                // Keeps the parent layout from taking over the touch while the user drags the
                // highlight across the chart.
                lineChart.getParent().requestDisallowInterceptTouchEvent(true);
            }
        });

        lineChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        // The empty coupled-chart array means no other chart is tied to this one's gestures.
        lineChart.setOnChartGestureListener(new CoupleChartGestureListener(lineChart, new Chart[]{}));
        // Both lists exist before any response arrives, so the listener above and showChartData
        // never meet null.
        xLabels = new ArrayList<>();
        lineModels = new ArrayList<>();
    }

    private void showChartData(List<RTBP_Ai_PrerateModel> models){
        // Each call builds fresh entry lists. Point i uses position i of models as its X index,
        // paired with label i.
        huShenEntries = new ArrayList<>();
        simulatedEntries = new ArrayList<>();
        leftAxis.setValueFormatter(new RTBP_yValueFormatter(3));
        for (int i = 0; i < models.size(); i++) {
            xLabels.add(models.get(i).getDisplayTime());
            simulatedEntries.add(new Entry(models.get(i).getSimulatedPosition_Line(), i));
            huShenEntries.add(new Entry(models.get(i).getHuShen300(), i));
        }
        dataSets = new ArrayList<>();
        // The HuShen300 series (key mU) is added before the simulated position series (key mD), so
        // mD is drawn after it and lies on top where they cross.
        dataSets.add(createLineDataSet("mU", huShenEntries));
        dataSets.add(createLineDataSet("mD", simulatedEntries));
        // This LineData constructor takes X labels plus data sets, and entries refer to labels by
        // X index.
        lineData = new LineData(xLabels, dataSets);
        lineChart.setData(lineData);
        lineChart.invalidate();
        // Passing -1 shows the latest point's values until the user selects another.
        showValuesAt(models, -1);
        RTBPUntils.setXAxisLabels(popularTexts, xLabels, 2);
    }

    /**
     * Builds a smooth line styled by the key in lineName. The key picks the color, and any key not
     * listed falls to orange. The label is the key followed by 线, for example mU gives "mU线".
     */
    private LineDataSet createLineDataSet(String lineName, ArrayList<Entry> values) {
        LineDataSet lineDataSet = new LineDataSet(values, lineName + "线");
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setHighlightEnabled(true);
        // Only the vertical highlight line is drawn, in #00abec, so a selection marks a time
        // rather than a value.
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        lineDataSet.setHighLightColor(Color.parseColor("#00abec"));
        if (lineName.equals("S")) {
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_RED));
        } else if (lineName.equals("P")) {
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        } else if (lineName.equals("Z")) {
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        } else if (lineName.equals("L")) {
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_ORANGE));
        } else if (lineName.equals("U")) {
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_RED));
        } else if (lineName.equals("D")) {
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_GREEN));
        }else if (lineName.equals("mU")) {
            lineDataSet.setColor(Color.parseColor("#4D75DE"));
            lineDataSet.setDrawShadow(true);
            lineDataSet.setShadowColor(Color.parseColor("#0f5e677e"));
        }else if (lineName.equals("mD")) {
            lineDataSet.setColor(Color.parseColor("#F28A44"));
            lineDataSet.setDrawShadow(true);
            lineDataSet.setShadowColor(Color.parseColor("#15735d4e"));
        }
        else if (lineName.equals("D2")) {
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_BLUE2));
        } else {
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_ORANGE));
        }
        // Values and point circles are hidden. Every series is tied to the left axis, because
        // initChart disables the right one.
        lineDataSet.setDrawValues(false);
        lineDataSet.setLineWidth(1.5f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        return lineDataSet;
    }

    /**
     * Writes the chosen point's simulated position and HuShen300 values as two-decimal
     * percentages, where -1 means the last point. Example: with 4 models, -1 becomes index 3, and
     * a value of 1.5f shows as "1.50%".
     */
    private void showValuesAt(List<RTBP_Ai_PrerateModel> models, int index) {
        if(models.size() > 0) {
            index = (index == -1) ? (models.size() - 1) : index + 0;
            simulatedPositionText.setText(decimalFormat.format(models.get(index).getSimulatedPosition_Line()) + percentSign);
            huShen300Text.setText(decimalFormat.format(models.get(index).getHuShen300()) + percentSign);
        }else{
            // An empty list blanks both texts, so no numbers stay from an earlier response.
            simulatedPositionText.setText("");
            huShen300Text.setText("");
        }
    }

    /**
     * Receives the reply to requestAssetData. Both outcomes first dismiss the loading dialog that
     * requestAssetData opened.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            System.out.println("Exception" + e.getMessage());
            // The isShowing check leaves alone a dialog that is already gone.
            if(loading != null && loading.isShowing()){
                loading.dismiss();
            }
            Toast.makeText(context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            if(loading != null && loading.isShowing()){
                loading.dismiss();
            }
            System.out.println("response=" + response);
            JSONObject jsonObject = null;
            // result starts empty, so any parse problem leads to the else branch. If the body is
            // not JSON, jsonObject stays null and nothing is shown. If only "result" is missing,
            // the msg toast still appears.
            String result = "";
            try {
                jsonObject = new JSONObject(response);
                result = jsonObject.getString("result");
                DataTools.showLog("行数:293 json:", jsonObject.toString());
            } catch (Exception e) {
                System.out.println("Exception=" + e);
            }
            // Only result "0" counts as success. Any other value shows the server's msg text.
            if ("0".equals(result)) {
                JSONObject data = jsonObject.optJSONObject("data");
                fontDesText.setText("当前老师："+data.optString("TeacherName"));
                // Kept for the teacher button, which passes it on to AiOperateSuggestActivity.
                teacherName=data.optString("TeacherName");
                // optString returns "" for an absent key, so a missing due_time hides the badge
                // the same way an empty one does.
                if("".equals(data.optString("due_time"))){
                    dueTimeText.setVisibility(View.GONE);
                }else{
                    dueTimeText.setText(data.optString("due_time"));
                    dueTimeText.setVisibility(View.VISIBLE);
                }
                totalAssetText.setText(data.optString("TotalAsset"));
                todayProfitText.setText(data.optString("TodayProfit"));
                // The color comes from the text, not a parsed number. Any "-" gives green
                // #FF00D07E, exactly "0.00" gives grey, and anything else gives red. For example
                // "-12.30" is green, "0.00" grey and "5.10" red, while "0" is red and "-0.00" is
                // green.
                if(data.optString("TodayProfit").contains("-")){
                    todayProfitText.setTextColor(Color.parseColor("#FF00D07E"));
                }else{
                    if("0.00".equals(data.optString("TodayProfit"))){
                        todayProfitText.setTextColor(Color.parseColor("#888888"));
                    }else{
                        todayProfitText.setTextColor(Color.parseColor("#FF5151"));
                    }

                }
                // Percent values are shown in parentheses and compared against "0.00%", so a zero
                // turns grey only when the server includes the % sign.
                todayProfitProText.setText("("+data.optString("TodayProfitPro")+")");
                if(data.optString("TodayProfitPro").contains("-")){
                    todayProfitProText.setTextColor(Color.parseColor("#FF00D07E"));
                }else{
                    if("0.00%".equals(data.optString("TodayProfitPro"))){
                        todayProfitProText.setTextColor(Color.parseColor("#888888"));
                    }else{
                        todayProfitProText.setTextColor(Color.parseColor("#FF5151"));
                    }
                }
                securityAssetText.setText(data.optString("SecurityAsset"));
                // The same three-way color rule repeats for PositionProfit, AccumulateProfit and
                // their percentage fields.
                positionProfitText.setText(data.optString("PositionProfit"));
                if(data.optString("PositionProfit").contains("-")){
                    positionProfitText.setTextColor(Color.parseColor("#FF00D07E"));
                }else{
                    if("0.00".equals(data.optString("PositionProfit"))){
                        positionProfitText.setTextColor(Color.parseColor("#888888"));
                    }else{
                        positionProfitText.setTextColor(Color.parseColor("#FF5151"));
                    }
                }

                positionProfitProText.setText("("+data.optString("PositionProfitPro")+")");
                if(data.optString("PositionProfitPro").contains("-")){
                    positionProfitProText.setTextColor(Color.parseColor("#FF00D07E"));
                }else{
                    if("0.00%".equals(data.optString("PositionProfitPro"))){
                        positionProfitProText.setTextColor(Color.parseColor("#888888"));
                    }else{
                        positionProfitProText.setTextColor(Color.parseColor("#FF5151"));
                    }
                }
                buyingPowerText.setText(data.optString("BuyingPower"));
                accumulateProfitText.setText(data.optString("AccumulateProfit"));
                if(data.optString("AccumulateProfit").contains("-")){
                    accumulateProfitText.setTextColor(Color.parseColor("#FF00D07E"));
                }else{
                    if("0.00".equals(data.optString("AccumulateProfit"))){
                        accumulateProfitText.setTextColor(Color.parseColor("#888888"));
                    }else{
                        accumulateProfitText.setTextColor(Color.parseColor("#FF5151"));
                    }
                }
                accumulateProfitProText.setText("("+data.optString("AccumulateProfitPro")+")");
                if(data.optString("AccumulateProfitPro").contains("-")){
                    accumulateProfitProText.setTextColor(Color.parseColor("#FF00D07E"));
                }else{
                    if("0.00%".equals(data.optString("AccumulateProfitPro"))){
                        accumulateProfitProText.setTextColor(Color.parseColor("#888888"));
                    }else{
                        accumulateProfitProText.setTextColor(Color.parseColor("#FF5151"));
                    }
                }
                initialAssetText.setText(data.optString("InitialAsset"));
                // A new list replaces the old one, so from here on the selection listener reads
                // this response's points.
                lineModels = new ArrayList<>();
                JSONArray line = data.optJSONArray("Line");
                for (int i = 0; i < line.length(); i++) {
                    RTBP_Ai_PrerateModel model = new RTBP_Ai_PrerateModel();
                    // An entry that raises JSONException or NumberFormatException is left out, so chart index i counts kept
                    // entries, not positions in the raw "Line" array.
                    try {
                        model.setDisplayTime(line.getJSONObject(i).optString("DisplayTime"));
                        // Chart values arrive as strings and go through Float.parseFloat. For
                        // example "3.25" gives 3.25f, while "" throws NumberFormatException and
                        // that entry is dropped.
                        model.setSimulatedPosition_Line(Float.parseFloat(line.getJSONObject(i).optString("SimulatedPosition_Line")));
                        model.setHuShen300(Float.parseFloat(line.getJSONObject(i).optString("HuShen300_Line")));
                        lineModels.add(model);
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // With no usable points the chart is left as it was and the no-data layout covers
                // it.
                if (lineModels.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    showChartData(lineModels);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                // Adds the first tab only while no tab click has added a fragment. A transaction
                // can be committed only once, so a fresh one is begun here.
                if (fragment1 == null && fragment2 == null && fragment3 == null) {
                    transaction = fragmentManager.beginTransaction();
                    // member_id falls back to "0" when not stored, the same default the request
                    // body uses.
                    fragment1 = AiOperateFragment1.newInstance(preferences.getString("member_id", "0"));
                    transaction.add(R.id.frame_layout, fragment1);
                    // commitAllowingStateLoss lets the add go through even if the reply arrives
                    // after the activity saved its state, where commit() would throw.
                    transaction.commitAllowingStateLoss();
                }
            } else {
                if (jsonObject != null) {
                    Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void initViews() {
        fragmentManager = getSupportFragmentManager();
        // Begun here so the field is never null. onResponse and onClick each begin their own
        // before touching fragments.
        transaction = fragmentManager.beginTransaction();
        // The three tab containers and the call and buy buttons all route to this activity's
        // onClick.
        findViewById(R.id.lin_tab1).setOnClickListener(this);
        findViewById(R.id.lin_tab2).setOnClickListener(this);
        findViewById(R.id.lin_tab3).setOnClickListener(this);
        tabLabel1 = (TextView) findViewById(R.id.tv_lab1);
        tabLabel2 = (TextView) findViewById(R.id.tv_lab2);
        tabLabel3 = (TextView) findViewById(R.id.tv_lab3);

        tabLine1 = (ImageView) findViewById(R.id.line1);
        tabLine2 = (ImageView) findViewById(R.id.line2);
        tabLine3 = (ImageView) findViewById(R.id.line3);
        findViewById(R.id.txt_call).setOnClickListener(this);
        findViewById(R.id.txt_buy).setOnClickListener(this);

        // An anonymous instance of the inner abstract class. It therefore holds this activity,
        // which is why onDestroy nulls the static field.
        finishListener=new FinishListener(){

        };

        appBar = (AppBarLayout) findViewById(R.id.appbar);
        // The behavior comes from the CoordinatorLayout params and is null if the layout sets
        // none. enableAppBarDrag checks for that.
        appBarLayoutParams = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        appBarBehavior = (AppBarLayout.Behavior) appBarLayoutParams.getBehavior();

        fontDesText = (TextView) findViewById(R.id.tv_font_des);
        dueTimeText = (TextView) findViewById(R.id.tv_due_time);
        // Clips the badge to its outline, which is recomputed from the view's current size as a
        // rectangle with 50px corner radius.
        dueTimeText.setClipToOutline(true);
        dueTimeText.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0,
                        view.getWidth(), view.getHeight(), 50f);
            }
        });
        totalAssetText = (TextView) findViewById(R.id.tv_zongzichan);
        todayProfitText = (TextView) findViewById(R.id.tv_TodayProfit);
        todayProfitProText = (TextView) findViewById(R.id.tv_TodayProfitPro);
        securityAssetText = (TextView) findViewById(R.id.tv_SecurityAsset);
        positionProfitText = (TextView) findViewById(R.id.tv_PositionProfit);
        positionProfitProText = (TextView) findViewById(R.id.tv_PositionProfitPro);
        buyingPowerText = (TextView) findViewById(R.id.tv_BuyingPower);
        accumulateProfitText = (TextView) findViewById(R.id.tv_AccumulateProfit);
        accumulateProfitProText = (TextView) findViewById(R.id.tv_AccumulateProfitPro);
        initialAssetText = (TextView) findViewById(R.id.tv_InitialAsset);
        totalAssetLayout = (RelativeLayout) findViewById(R.id.rl_zongzichan);
        unfoldIcon = (ImageView) findViewById(R.id.iv_aitrade_unfold);
        hiddenLayout = (LinearLayout) findViewById(R.id.ll_yincang);
        // The detail rows start collapsed, in step with expanded starting false.
        hiddenLayout.setVisibility(View.GONE);
        totalAssetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the detail rows and swaps the fold/unfold icon to match the new state.
                if(expanded){
                    hiddenLayout.setVisibility(View.GONE);
                    unfoldIcon.setImageResource(R.mipmap.ico_aitrade_ico_aitrade_unfold);
                    expanded=false;
                }else{
                    hiddenLayout.setVisibility(View.VISIBLE);
                    unfoldIcon.setImageResource(R.mipmap.ico_aitrade_fold);
                    expanded=true;
                }
            }
        });
        findViewById(R.id.iv_suspend_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiOperateActivity.this.finish();
            }
        });
        findViewById(R.id.iv_btn_aitrader_teacher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("TeacherName",teacherName);
                // teacherName is still null if the asset reply has not arrived yet. The result
                // returns with request code 0.
                startActivityForResultWithBundle(AiOperateSuggestActivity.class,bundle,0);
            }
        });


        popularUpText = (TextView) findViewById(R.id.txt_WervikPopular_up);
        popularDownText = (TextView) findViewById(R.id.txt_WervikPopular_down);
        // The anonymous TypeToken subclass captures the generic List<RTBP_Ai_PrerateModel> type,
        // which a plain class literal cannot express.
        listType = new TypeToken<List<RTBP_Ai_PrerateModel>>() {

        }.getType();
        popularText1 = (TextView) findViewById(R.id.txt_WervikPopular_1);
        popularText2 = (TextView) findViewById(R.id.txt_WervikPopular_2);
        popularText3 = (TextView) findViewById(R.id.txt_WervikPopular_3);
        popularText4 = (TextView) findViewById(R.id.txt_WervikPopular_4);
        popularText5 = (TextView) findViewById(R.id.txt_WervikPopular_5);
        // The order 1 to 5 is the order in which the views reach RTBPUntils.setXAxisLabels.
        popularTexts = new ArrayList<>();
        popularTexts.add(popularText1);
        popularTexts.add(popularText2);
        popularTexts.add(popularText3);
        popularTexts.add(popularText4);
        popularTexts.add(popularText5);
        noDataLayout = (LinearLayout) findViewById(R.id.linear_WervikPopular_noData);
        lineChart = (LineChart) findViewById(R.id.lineChart_WervikPopular);
        simulatedPositionText = (TextView) findViewById(R.id.tv_SimulatedPosition_Line);
        huShen300Text = (TextView) findViewById(R.id.tv_HuShen300);
        // Runs last because it configures lineChart and creates the lists that the listeners and
        // showChartData use.
        initChart();
    }

    @Override
    public void initData() {
        // Must run before initViews, because every findViewById there needs this layout in place.
        setContentView(R.layout.activity_ai_operate);
        initStatusBar();
    }

    @Override
    public void initListeners() {
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            }
        });
    }


    /**
     * A null bundle adds no extras. The started activity's result comes back to onActivityResult
     * with requestCode.
     */
    public void startActivityForResultWithBundle(Class<?> clz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }


    /**
     * Builds the asset request body. With no stored member_id it reads
     * {"action":"getAiUserasset","member_id":"0","app_version":…}, with the version taken from
     * MyUtils.getLocalVersion.
     */
    public String buildAssetRequestJson() throws JSONException {

        JSONObject jsonKlineObject = new JSONObject();
        jsonKlineObject.put("action", "getAiUserasset");
        jsonKlineObject.put("member_id", preferences.getString("member_id", "0"));
        jsonKlineObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        System.out.println("fm_msgObject===" + jsonKlineObject);

        return jsonKlineObject.toString();
    }

    /**
     * Builds the same three fields as buildAssetRequestJson. onResume sends this one over the
     * binder rather than over HTTP.
     */
    public String buildAssetJson() throws JSONException {

        JSONObject jsonKlineObject = new JSONObject();
        jsonKlineObject.put("action", "getAiUserasset");
        jsonKlineObject.put("member_id", preferences.getString("member_id", "0"));
        jsonKlineObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));

        System.out.println(jsonKlineObject.toString());

        return jsonKlineObject.toString();
    }
    /**
     * 切换tab方法
     */
    @Override
    public void onClick(View v) {
        // Each branch begins a new transaction, hides every existing fragment, marks its own tab,
        // and then adds its fragment on the first visit or shows the kept instance. A fragment is
        // therefore created once and keeps its state across switches.
        if(v.getId() == R.id.lin_tab1) {
            transaction = fragmentManager.beginTransaction();
            resetTabsAndHideFragments();
            tabLabel1.setTextColor(Color.parseColor("#333333"));
            tabLabel1.setTypeface(Typeface.DEFAULT_BOLD);
            tabLine1.setVisibility(View.VISIBLE);
            if (fragment1 == null) {
                fragment1 = AiOperateFragment1.newInstance(preferences.getString("member_id", "0"));
                transaction.add(R.id.frame_layout, fragment1);
            } else {
                transaction.show(fragment1);
            }
            // A transaction can be committed only once, which is why the next click begins
            // another.
            transaction.commit();
        }
        else if (v.getId() == R.id.lin_tab2){
            transaction = fragmentManager.beginTransaction();
            resetTabsAndHideFragments();
            tabLabel2.setTextColor(Color.parseColor("#333333"));
            tabLabel2.setTypeface(Typeface.DEFAULT_BOLD);
            tabLine2.setVisibility(View.VISIBLE);
            if (fragment2 == null) {
                fragment2 = AiOperateFragment2.newInstance(preferences.getString("member_id", "0"));
                transaction.add(R.id.frame_layout, fragment2);
            } else {
                transaction.show(fragment2);
            }
            transaction.commit();
        } else if (v.getId() == R.id.lin_tab3){
            transaction = fragmentManager.beginTransaction();
            resetTabsAndHideFragments();
            tabLabel3.setTextColor(Color.parseColor("#333333"));
            tabLabel3.setTypeface(Typeface.DEFAULT_BOLD);
            tabLine3.setVisibility(View.VISIBLE);
            if (fragment3 == null) {
                fragment3 = AiOperateFragment3.newInstance(preferences.getString("member_id", "0"));
                transaction.add(R.id.frame_layout, fragment3);
            } else {
                transaction.show(fragment3);
            }
            transaction.commit();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views and loading dialog must already be in place, since the response writes to
        // them.
        requestAssetData();
        enableAppBarDrag();
    }


    /**
     * 监听物理按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super still runs afterwards, so MyUtils.fromJpush happens before the default back
        // handling, not instead of it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            MyUtils.fromJpush(AiOperateActivity.this);
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Sends the message from buildLeaveRequest only when the static binder exists. A
        // JSONException while building it is printed and the pause continues.
        try {
            if (context != null) {
                ApplicationClass.getInstance();
                if (ApplicationClass.mMyBinder != null) {
                    ApplicationClass.getInstance();
                    ApplicationClass.mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every pause resets come_from_JPush. commit() writes the preference synchronously.
        editor.putBoolean("come_from_JPush", false).commit();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause: each resume sends the asset body over the binder, if one exists.
        try {
            if (context != null) {
                ApplicationClass.getInstance();
                if (ApplicationClass.mMyBinder != null) {
                    ApplicationClass.getInstance();
                    ApplicationClass.mMyBinder.sendMessage(buildAssetJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static field would otherwise keep the anonymous listener, and through it this
        // destroyed activity, reachable.
        finishListener = null;
    }
    /**
     * When the app bar has a behavior, this lets the user drag the bar itself to collapse or
     * expand it, since canDrag answers true for every touch.
     */
    public void enableAppBarDrag() {
        if (appBarBehavior != null) {
            appBarBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return true;
                }
            });
        }
    }
    /**
     * Makes the status bar fully transparent with no offset view, and switches it to light mode so
     * its icons are dark.
     */
    public void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        StatusBarUtil.setLightMode(this);
    }
    /**
     * Same extras handling as startActivityForResultWithBundle, but no result is expected.
     */
    @Override
    public void startPage(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(context, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
    /**
     * Stores the chart and the charts meant to follow it. Every gesture callback below has an
     * empty body.
     */
    class CoupleChartGestureListener implements OnChartGestureListener {

        private Chart chart;
        private Chart[] coupledCharts;

        public CoupleChartGestureListener(Chart chart, Chart[] coupledCharts) {
            this.chart = chart;
            this.coupledCharts = coupledCharts;
        }

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

        }

        @Override
        public void onChartLongPressed(MotionEvent me) {}

        @Override
        public void onChartDoubleTapped(MotionEvent me) {}

        @Override
        public void onChartSingleTapped(MotionEvent me) {}

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {}

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {}

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {}
    }

    /**
     * An empty abstract base. In this class its only instance is the anonymous one that initViews
     * stores in finishListener.
     */
    public abstract class FinishListener {
        public FinishListener() {
        }
    }

    public abstract class FinishListener2 {
        public FinishListener2() {
        }
    }
    public abstract class ResetListener {
        public ResetListener() {
        }
    }
    public abstract class GoSinglePayStrategyWebActivityLis {
        public GoSinglePayStrategyWebActivityLis() {
        }
    }

}
