/*
 * Shows a screen with a three-column grid of product tiles and a two-line chart of up and down
 * counts, all filled from one POST request. initViews finds the views, configures the chart
 * through setupChart and sends the first request through loadPopularityData. MyStringCallback
 * parses the reply: it refills domainList for the grid adapter, replaces centerLineList and hands
 * that list to bindChartData, which builds the two line data sets and fills the summary texts
 * through updateSummary. Chart selection reads centerLineList again to update the summary. Tile
 * taps go to onGoodsClick, which picks login, dialog, detail or mall pages from stored preferences
 * and the tile's due time. A LiveDataBus event reruns the request.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.norlemex.illdvm.baijiacaifu.adapter.DomainPopularityAdapter;
import com.norlemex.illdvm.baijiacaifu.model.DomainPopularityModel;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_CenterLinePopularModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBPUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBP_yValueFormatter;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.ShowNoSeeFragmentDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class supplies context, preferences, gson, loading and launchBundle. It also decides
 * when initData and initViews run.
 */
public class WervikLevelActivity extends BaseActivity {

    private TextView timeText;          // 时间
    private TextView upText;     // 多
    private TextView downText;   // 空
    private TextView labelText1;
    private TextView labelText2;
    private TextView labelText3;
    private TextView labelText4;
    private TextView labelText5;

    /**
     * Holds the five label TextViews in on-screen order. bindChartData passes the list to
     * RTBPUntils.setXAxisLabels together with xLabels.
     */
    private List<TextView> labelViews;
    /**
     * Gson target type for the "data" array of the response. It is built once in initViews and
     * reused by every response.
     */
    private Type listType;

    private LineChart lineChart;

    private XAxis xAxis;                // 区域X轴
    private YAxis yAxis;                // 区域Y轴

    private ArrayList<ILineDataSet> dataSets;           // 图表的点 折线 相关数组
    private ArrayList<String> xLabels;             // 图表所有点 X 轴显示说明的集合
    private ArrayList<Entry> upEntries;      // 第一条折线的点数据
    private ArrayList<Entry> downEntries;    // 第二条折线的点数据

    private LineData lineData;
    /**
     * Starts as an empty list in setupChart and is replaced by each successful response. The chart
     * selection listener indexes into whichever list is current, so a tapped x index always refers
     * to the latest reply.
     */
    private List<RTBP_CenterLinePopularModel> centerLineList;
    private LinearLayout noDataLayout;   // 无数据




    /**
     * The adapter keeps this exact instance. The callback clears and refills it in place instead
     * of assigning a new list, so the adapter and the click handler keep seeing the same data.
     */
    List<DomainPopularityModel> domainList = new ArrayList<>();
    /**
     * Replaced by Gson's result on each successful reply, then copied into domainList.
     */
    List<DomainPopularityModel> fetchedList = new ArrayList<>();
    private RecyclerView gridRecyclerView;
    private DomainPopularityAdapter domainAdapter;
    TextView fontDescText;  //标题
    TextView dueTimeText;   //到期时间

    @Override
    public void initViews() {

        fontDescText = (TextView) findViewById(R.id.tv_font_des);
        dueTimeText = (TextView) findViewById(R.id.tv_due_time);
        // Clipping to the outline makes the rounded shape below actually cut the view's background
        // and content.
        dueTimeText.setClipToOutline(true);
        dueTimeText.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Corner radius of 50 px. The outline is computed from the view's current width
                // and height, so it follows later size changes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 50);
            }
        });

        findViewById(R.id.iv_suspend_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 搜索
        findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a logged-in user (isLogin not 0) gets CharacteristicIndex "4" added to
                // launchBundle. Nothing here removes that key afterwards.
                if (preferences.getInt("isLogin", 0) != 0) {
                    launchBundle.putString("CharacteristicIndex", "4");
                }
                // Request code 0 comes back through onActivityResult of this activity. The extras
                // are copied by startActivityForResultWithExtras.
                startActivityForResultWithExtras(SearchActivity.class, launchBundle, 0);
            }
        });

        gridRecyclerView = (RecyclerView) findViewById(R.id.open_gridView);
        // Nested scrolling is turned off so the outer layout does the scrolling and the grid
        // expands within it. Each row has three tiles.
        gridRecyclerView.setHasFixedSize(true);
        gridRecyclerView.setNestedScrollingEnabled(false);//当前RecyclerView自己不会滚动了
        gridRecyclerView.setItemAnimator(new DefaultItemAnimator());
        gridRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // The adapter is given domainList itself and the button text "开通".
        domainAdapter = new DomainPopularityAdapter(context,
                R.layout.item_my_product_grid6, domainList, "开通");
        gridRecyclerView.setAdapter(domainAdapter);

        domainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // position indexes domainList. This is valid because the adapter renders that same
                // list.
                onGoodsClick(domainList.get(position).getGoods_type(),domainList.get(position).getAlias(),
                        domainList.get(position).getDue_time());
            }
        });

        // 通用模板内容
        timeText = (TextView) findViewById(R.id.txt_WervikPopular_time);
        upText = (TextView) findViewById(R.id.txt_WervikPopular_up);
        downText = (TextView) findViewById(R.id.txt_WervikPopular_down);
        // The anonymous TypeToken subclass keeps the generic element type, so Gson can build
        // RTBP_CenterLinePopularModel objects rather than untyped maps.
        listType = new TypeToken<List<RTBP_CenterLinePopularModel>>() {
        }.getType();

        labelText1 = (TextView) findViewById(R.id.txt_WervikPopular_1);
        labelText2 = (TextView) findViewById(R.id.txt_WervikPopular_2);
        labelText3 = (TextView) findViewById(R.id.txt_WervikPopular_3);
        labelText4 = (TextView) findViewById(R.id.txt_WervikPopular_4);
        labelText5 = (TextView) findViewById(R.id.txt_WervikPopular_5);
        labelViews = new ArrayList<>();
        labelViews.add(labelText1);
        labelViews.add(labelText2);
        labelViews.add(labelText3);
        labelViews.add(labelText4);
        labelViews.add(labelText5);

        noDataLayout = (LinearLayout) findViewById(R.id.linear_WervikPopular_noData);
        // 折线图
        lineChart = (LineChart) findViewById(R.id.lineChart_WervikPopular);
        // Must run before loadPopularityData. It creates xLabels and centerLineList, which the
        // response path and the chart listeners use.
        setupChart();

        //初始网络请求
        loadPopularityData();

        // The observer is bound to this activity's lifecycle. Both branches reload the same way,
        // so any Boolean posted on this key triggers a fresh request.
        LiveDataBus.get()
                .with("WervikLevelActivity_Reselect",Boolean.class)
                .observe(WervikLevelActivity.this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean reselect) {
                        if (reselect){
                            // 折线图
                            loadPopularityData();
                        }else {
                            loadPopularityData();
                        }
                    }
                });


    }

    //产品类型点击
    private void onGoodsClick(String type,String alias,String due_time){
        // Seven product codes share one pattern, and codes not listed do nothing. When logged out,
        // a stored only_see of "0" (also the default) opens login; any other value shows a dialog
        // that cannot be dismissed by back or outside touch. When logged in with an empty
        // due_time, the OPEN_YJJB_<code> flag chooses between the detail page and the mall page. A
        // non-empty due_time always opens the detail page. Example: code "119", logged in,
        // due_time "" and OPEN_YJJB_119 false opens SingleProductMallWebActivity with GOODS_TYPE
        // "119".
        switch (type){
            case "114":
                if (preferences.getInt("isLogin",0)==0){
                    if ("0".equals(preferences.getString("only_see","0"))){
                        startPage(MainLoginActivity.class,new Bundle());
                    } else {
                        final ShowNoSeeFragmentDialog fragment = ShowNoSeeFragmentDialog.newInstance(context);
                        fragment.setCancelable(false);
                        fragment.show(getSupportFragmentManager(),"PushSwitch");
                    }
                } else {
                    // "".equals puts a null due_time in the opened branch, the same as any
                    // non-empty value.
                    if ("".equals(due_time)){  //已登录，没开通
                        if (preferences.getBoolean("OPEN_YJJB_114",false)){
                            Intent intent1 = new Intent(context, WervikLevelS1Activity.class);
                            intent1.putExtra("alias",alias);
                            intent1.putExtra("due_time",due_time);
                            startActivity(intent1);
                        } else { //商城购买
                            Intent intent10 = new Intent(context, SingleProductMallWebActivity.class);
                            intent10.putExtra("GOODS_TYPE","114");
                            startActivity(intent10);
                        }
                    } else {  //已开通
                        Intent intent1 = new Intent(context, WervikLevelS1Activity.class);
                        intent1.putExtra("alias",alias);
                        intent1.putExtra("due_time",due_time);
                        startActivity(intent1);
                    }
                }
                break;
            case "115":
                if (preferences.getInt("isLogin",0)==0){
                    if ("0".equals(preferences.getString("only_see","0"))){
                        startPage(MainLoginActivity.class,new Bundle());
                    } else {
                        final ShowNoSeeFragmentDialog fragment = ShowNoSeeFragmentDialog.newInstance(context);
                        fragment.setCancelable(false);
                        fragment.show(getSupportFragmentManager(),"PushSwitch");
                    }
                } else {
                    if ("".equals(due_time)){
                        if (preferences.getBoolean("OPEN_YJJB_115",false)){
                            Intent intent2 = new Intent(context, WervikLevelS2Activity.class);
                            intent2.putExtra("alias",alias);
                            intent2.putExtra("due_time",due_time);
                            startActivity(intent2);
                        } else { //商城购买
                            Intent intent10 = new Intent(context, SingleProductMallWebActivity.class);
                            intent10.putExtra("GOODS_TYPE","115");
                            startActivity(intent10);
                        }
                    } else {
                        Intent intent2 = new Intent(context, WervikLevelS2Activity.class);
                        intent2.putExtra("alias",alias);
                        intent2.putExtra("due_time",due_time);
                        startActivity(intent2);
                    }

                }

                break;
            case "117":
                if (preferences.getInt("isLogin",0)==0){
                    if ("0".equals(preferences.getString("only_see","0"))){
                        startPage(MainLoginActivity.class,new Bundle());
                    } else {
                        final ShowNoSeeFragmentDialog fragment = ShowNoSeeFragmentDialog.newInstance(context);
                        fragment.setCancelable(false);
                        fragment.show(getSupportFragmentManager(),"PushSwitch");
                    }
                } else {
                    if ("".equals(due_time)){
                        if (preferences.getBoolean("OPEN_YJJB_117",false)){
                            Intent intent3 = new Intent(context, WervikLevelS3Activity.class);
                            intent3.putExtra("alias",alias);
                            intent3.putExtra("due_time",due_time);
                            startActivity(intent3);
                        } else { //商城购买
                            Intent intent10 = new Intent(context, SingleProductMallWebActivity.class);
                            intent10.putExtra("GOODS_TYPE","117");
                            startActivity(intent10);
                        }
                    } else {
                        Intent intent3 = new Intent(context, WervikLevelS3Activity.class);
                        intent3.putExtra("alias",alias);
                        intent3.putExtra("due_time",due_time);
                        startActivity(intent3);
                    }

                }

                break;
            case "118":
                if (preferences.getInt("isLogin",0)==0){
                    if ("0".equals(preferences.getString("only_see","0"))){
                        startPage(MainLoginActivity.class,new Bundle());
                    } else {
                        final ShowNoSeeFragmentDialog fragment = ShowNoSeeFragmentDialog.newInstance(context);
                        fragment.setCancelable(false);
                        fragment.show(getSupportFragmentManager(),"PushSwitch");
                    }
                } else {
                    if ("".equals(due_time)){
                        if (preferences.getBoolean("OPEN_YJJB_118",false)){
                            Intent intent4 = new Intent(context, WervikLevelS4Activity.class);
                            intent4.putExtra("alias",alias);
                            intent4.putExtra("due_time",due_time);
                            // Codes 118 and 119 open the same activity and are told apart only by
                            // "from": 1 here, 2 for 119.
                            intent4.putExtra("from",1);
                            startActivity(intent4);
                        } else { //商城购买
                            Intent intent10 = new Intent(context, SingleProductMallWebActivity.class);
                            intent10.putExtra("GOODS_TYPE","118");
                            startActivity(intent10);
                        }
                    } else {
                        Intent intent4 = new Intent(context, WervikLevelS4Activity.class);
                        intent4.putExtra("alias",alias);
                        intent4.putExtra("due_time",due_time);
                        intent4.putExtra("from",1);
                        startActivity(intent4);
                    }

                }

                break;
            case "121":
                if (preferences.getInt("isLogin",0)==0){
                    if ("0".equals(preferences.getString("only_see","0"))){
                        startPage(MainLoginActivity.class,new Bundle());
                    } else {
                        final ShowNoSeeFragmentDialog fragment = ShowNoSeeFragmentDialog.newInstance(context);
                        fragment.setCancelable(false);
                        fragment.show(getSupportFragmentManager(),"PushSwitch");
                    }
                } else {
                    if ("".equals(due_time)){
                        if (preferences.getBoolean("OPEN_YJJB_121",false)){
                            Intent intent6 = new Intent(context, WervikLevelS6Activity.class);
                            intent6.putExtra("alias",alias);
                            intent6.putExtra("due_time",due_time);
                            startActivity(intent6);
                        } else { //商城购买
                            Intent intent10 = new Intent(context, SingleProductMallWebActivity.class);
                            intent10.putExtra("GOODS_TYPE","121");
                            startActivity(intent10);
                        }
                    } else {
                        Intent intent6 = new Intent(context, WervikLevelS6Activity.class);
                        intent6.putExtra("alias",alias);
                        intent6.putExtra("due_time",due_time);
                        startActivity(intent6);
                    }

                }

                break;
            case "122":
                if (preferences.getInt("isLogin",0)==0){
                    if ("0".equals(preferences.getString("only_see","0"))){
                        startPage(MainLoginActivity.class,new Bundle());
                    } else {
                        final ShowNoSeeFragmentDialog fragment = ShowNoSeeFragmentDialog.newInstance(context);
                        fragment.setCancelable(false);
                        fragment.show(getSupportFragmentManager(),"PushSwitch");
                    }
                } else {
                    if ("".equals(due_time)){
                        if (preferences.getBoolean("OPEN_YJJB_122",false)){
                            // Code 122 opens WervikLevelS5Activity and 121 opens
                            // WervikLevelS6Activity; the activity number does not follow the code
                            // order.
                            Intent intent5 = new Intent(context, WervikLevelS5Activity.class);
                            intent5.putExtra("alias",alias);
                            intent5.putExtra("due_time",due_time);
                            startActivity(intent5);
                        } else { //商城购买
                            Intent intent10 = new Intent(context, SingleProductMallWebActivity.class);
                            intent10.putExtra("GOODS_TYPE","122");
                            startActivity(intent10);
                        }
                    } else {
                        Intent intent5 = new Intent(context, WervikLevelS5Activity.class);
                        intent5.putExtra("alias",alias);
                        intent5.putExtra("due_time",due_time);
                        startActivity(intent5);
                    }

                }

                break;
            case "119":
                if (preferences.getInt("isLogin",0)==0){
                    if ("0".equals(preferences.getString("only_see","0"))){
                        startPage(MainLoginActivity.class,new Bundle());
                    } else {
                        final ShowNoSeeFragmentDialog fragment = ShowNoSeeFragmentDialog.newInstance(context);
                        fragment.setCancelable(false);
                        fragment.show(getSupportFragmentManager(),"PushSwitch");
                    }
                } else {
                    if ("".equals(due_time)){
                        if (preferences.getBoolean("OPEN_YJJB_119",false)){
                            Intent intent4 = new Intent(context, WervikLevelS4Activity.class);
                            intent4.putExtra("alias",alias);
                            intent4.putExtra("due_time",due_time);
                            intent4.putExtra("from",2);
                            startActivity(intent4);
                        } else { //商城购买
                            Intent intent10 = new Intent(context, SingleProductMallWebActivity.class);
                            intent10.putExtra("GOODS_TYPE","119");
                            startActivity(intent10);
                        }
                    } else {
                        Intent intent4 = new Intent(context, WervikLevelS4Activity.class);
                        intent4.putExtra("alias",alias);
                        intent4.putExtra("due_time",due_time);
                        intent4.putExtra("from",2);
                        startActivity(intent4);
                    }

                }

                break;

        }
    }

    // 请求领域人气数据
    private void loadPopularityData(){
        // The dialog shown here is closed in MyStringCallback.
        loading.show();

        // If building the body throws, requestJson stays null and the request is still sent.
        String requestJson = null;
        try {
            requestJson = buildRequestJson();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The endpoint comes from the new_url2 string resource. The reply, or a failure, arrives
        // in MyStringCallback, which is also the only place the loading dialog is closed.
        OkHttpUtils.postString()
                .url(getResources().getString(R.string.new_url2))
                .content(requestJson)
                .build()
                .execute(new MyStringCallback());
    }

    private void setupChart() {

        lineChart.setDrawBorders(false); // 是否在折线图上添加边框
        lineChart.setBorderColor(Color.parseColor("#2D3945"));
        lineChart.setDescription(""); // 数据描述
        lineChart.setDragEnabled(true); // 是否可以拖动
        lineChart.setScaleYEnabled(false); // 是否可以缩放 仅y轴

        lineChart.setDoubleTapToZoomEnabled(false); // 双击放大 设置为false
        lineChart.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));    // 没有数据时显示的文字
        lineChart.setExtraBottomOffset(0); // 底部自定义边距
        // The visible Y range is recomputed from the points on screen as the user drags along X.
        lineChart.setAutoScaleMinMaxEnabled(true); // 是否根据XY轴 上下限自行判定最大化最小化

        // 指代区域不显示
        Legend le = lineChart.getLegend();
        // Both lines are told apart by colour alone, since the legend is off.
        le.setEnabled(false);

        xAxis = lineChart.getXAxis();
        // The chart draws no X labels itself. The dates are shown in the five TextViews of
        // labelViews instead.
        xAxis.setDrawLabels(false); // 是否显示X轴文字
        xAxis.setDrawAxisLine(true); // 是否绘制X轴线
        xAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false); // 无网格
        xAxis.setGridColor(Color.parseColor("#000000"));
        xAxis.setTextColor(Color.parseColor("#000000"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // Y轴
        yAxis = lineChart.getAxisLeft();
        // Counts start from zero, so the bottom of the axis is fixed there.
        yAxis.setAxisMinValue(0f); // 最小值设为零
        yAxis.setDrawAxisLine(false); // 是否绘制Y轴线
        yAxis.setDrawGridLines(false); // 不显示网格线
        yAxis.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        yAxis.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        yAxis.setDrawLabels(true);
        yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // true forces exactly four labels, evenly spaced across the range rather than rounded to
        // neat steps.
        yAxis.setLabelCount(4, true);

        // 不显示右侧Y轴
        YAxis yAxis2 = lineChart.getAxisRight();
        yAxis2.setEnabled(false);
        lineChart.setDragDecelerationEnabled(false);
        // Picking a point shows that point's x index in the summary texts. Clearing the selection
        // goes back to the last point. Example: with 10 points, clearing shows index 9.
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                updateSummary(centerLineList, entry.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                updateSummary(centerLineList, centerLineList.size()-1);
            }
        });

        lineChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so the chart's own touch
                // handling keeps working.
                return false;
            }
        });

        // The other-charts array is empty, and every callback of this listener has an empty body.
        lineChart.setOnChartGestureListener(new CoupleChartGestureListener(lineChart, new Chart[]{}));

        // Allocated only here. bindChartData clears and refills this list instead of creating a
        // new one.
        xLabels = new ArrayList<>(); // 设置底部X轴显示数据说明
        centerLineList = new ArrayList<>();

    }

    /**
     * Rebuilds both line data sets from scratch on each call. For model i it adds its display time
     * as label i, an up point and a down point, both at x index i. Example: three models with up
     * counts 5, 7 and 9 give the up points (5, 0), (7, 1) and (9, 2), with the labels at the same
     * indices.
     */
    private void bindChartData(List<RTBP_CenterLinePopularModel> modelList) {
        upEntries = new ArrayList<>();
        downEntries = new ArrayList<>();
        // 重新加载时清除旧的X轴说明
        xLabels.clear();

        Entry entry = null;
        // 图表Y轴数据格式化
        yAxis.setValueFormatter(new RTBP_yValueFormatter(2));
        // 曲线：多 空
        for (int i = 0; i < modelList.size(); i++) {
            // 底部X轴显示文字
            xLabels.add(modelList.get(i).getDisplayTime());

            // This Entry constructor takes the value first and the x index second.
            entry = new Entry(modelList.get(i).getUpCount(), i);
            upEntries.add(entry);

            entry = new Entry(modelList.get(i).getDownCount(), i);
            downEntries.add(entry);
        }

        dataSets = new ArrayList<>();  // 图表的所有折线的数据
        // The names "mU" and "mD" select the colour and shadow in createDataSet. The shown name
        // becomes "mU线" or "mD线".
        dataSets.add(createDataSet("mU", upEntries));  // 第一条折线
        dataSets.add(createDataSet("mD", downEntries));

        // LineData pairs each x label with the points of the same index in both data sets.
        lineData = new LineData(xLabels, dataSets);
        lineChart.setData(lineData); // 整合图表数据源
        lineChart.invalidate(); // 刷新图表

        // -1 makes the summary show the newest point right after loading.
        updateSummary(modelList, -1);

        // Sends the full label list to the five label views. The last argument is passed
        // unchanged.
        RTBPUntils.setXAxisLabels(labelViews,xLabels,1); // 显示X轴说明

    }

    /**
     * 创建相应格式的折线
     *
     * @param label 说明
     * @param en    点数据
     * @return 折线数据集
     */
    private LineDataSet createDataSet(String label, ArrayList<Entry> en) {

        // 说明图谱
        LineDataSet lineDataSet = new LineDataSet(en, label + "线");
        // Draws smooth curves through the points instead of straight segments.
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER); // 贝塞尔曲线
        lineDataSet.setHighlightEnabled(true); // 是否突出显示选中的值
        lineDataSet.setDrawHorizontalHighlightIndicator(false); // 是否绘制点击后水平的提示线
        lineDataSet.setHighLightColor(Color.parseColor("#00abec"));

        int lineColor;

        // The label picks the colour. bindChartData is the only caller and passes only "mU" and
        // "mD", the two branches that also turn on a shadow. Any label that matches no branch gets
        // orange.
        if (label.equals("S")) {
            lineColor = ContextCompat.getColor(context, R.color.RTBP_RED);
        } else if (label.equals("P")) {
            lineColor = ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect);
        } else if (label.equals("Z")) {
            lineColor = ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect);
        } else if (label.equals("L")) {
            lineColor = ContextCompat.getColor(context, R.color.RTBP_ORANGE);
        } else if (label.equals("U")) {
            lineColor = ContextCompat.getColor(context, R.color.RTBP_RED);
        } else if (label.equals("D")) {
            lineColor = ContextCompat.getColor(context, R.color.RTBP_GREEN);
        } else if (label.equals("mU")) {
            lineColor = Color.parseColor("#F28A44");
            lineDataSet.setDrawShadow(true); // 是否绘制阴影
            lineDataSet.setShadowColor(Color.parseColor("#15735d4e"));
        } else if (label.equals("mD")) {
            lineColor = Color.parseColor("#4D75DE");
            lineDataSet.setDrawShadow(true); // 是否绘制阴影
            lineDataSet.setShadowColor(Color.parseColor("#0f5e677e"));

        } else if (label.equals("D2")) {
            lineColor = ContextCompat.getColor(context, R.color.RTBP_BLUE2);
        } else {
            lineColor = ContextCompat.getColor(context, R.color.RTBP_ORANGE);
        }
        lineDataSet.setColor(lineColor);
        lineDataSet.setDrawValues(false); //设置不显示坐标点的数据

        lineDataSet.setLineWidth(1.5f);
        lineDataSet.setDrawCircles(false); // 是否绘制转折点的圆圈
        // Both lines are scaled against the left axis, the only one enabled.
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        return lineDataSet;
    }


    /**
     * Handles the reply to loadPopularityData on the main thread and closes the loading dialog in
     * every outcome.
     */
    public class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            // On a network failure only the dialog closes. The grid and chart keep their previous
            // contents.
            loading.dismiss();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                System.out.println("RedCashHighLow=" + response);
                JSONObject object = new JSONObject(response);

                // Only result "0" updates the screen. Any other value goes straight to finally.
                if ("0".equals(object.getString("result"))) {
                    domainList.clear();
                    // getString throws when a key is absent. The catch then stops the update
                    // partway through.
                    fetchedList = gson.fromJson(object.getString("data2"),new TypeToken<List<DomainPopularityModel>>(){}.getType());
                    if(fetchedList.size()>0){
                        domainList.addAll(fetchedList);
                    }
                    // The grid is updated before the title and chart fields are read. A failure
                    // after this point still leaves the new grid visible.
                    domainAdapter.notifyDataSetChanged();
                    System.out.println("listShare.size=" + domainList.size());

                    fontDescText.setText(object.getString("font_des"));

                    // Replacing the field lets the chart selection listener index into the new
                    // list.
                    centerLineList = gson.fromJson(object.getString("data"), listType);
                    // An empty list only shows the no-data layout. bindChartData is not called, so
                    // the chart keeps whatever it drew before.
                    if (centerLineList.size() > 0){
                        noDataLayout.setVisibility(View.GONE);
                        bindChartData(centerLineList);
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after success, a non-"0" result or a parse exception, so the dialog never
                // stays open after a reply.
                if (loading != null){
                    loading.dismiss();
                }
            }
        }
    }

    /**
     * 更新数据
     *
     * @param tempList 数据列表
     * @param xIndex   选中位置，-1 表示最后一个
     */
    private void updateSummary(List<RTBP_CenterLinePopularModel> tempList, int xIndex) {

        // An empty list blanks all three texts. Otherwise -1 maps to the last index. Example: with
        // four models, -1 becomes 3, and that model's counts and time are shown. The index must be
        // below the list size.
        if (tempList.size() > 0) {
            if(xIndex==-1){
                xIndex = tempList.size()-1;
            }

            // Both counts are formatted by RTBPUntils.formatChartValue with the argument 3.
            downText.setText(RTBPUntils.formatChartValue(tempList.get(xIndex).getDownCount(), 3));
            upText.setText(RTBPUntils.formatChartValue(tempList.get(xIndex).getUpCount(), 3));
            // 显示时间以各自模型Time为准
            timeText.setText(tempList.get(xIndex).getDisplayTime());
        } else {
            downText.setText("");
            upText.setText("");
            // 显示时间以各自模型Time为准
            timeText.setText("");
        }

    }


    @Override
    public void initData() {
        // The views that initViews looks up come from this layout, so it must be set before they
        // are found.
        setContentView(R.layout.activity_wervik_level);
        // Applied after the content view exists, so the status bar changes act on the inflated
        // layout.
        setupStatusBar(); //初始化系统状态栏
    }

    @Override
    public void initListeners() {

    }

    /** 自定义跳转方法，可以传递Bundle参数 */
    public void startActivityForResultWithExtras(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    // 设置领域人气接口上传参数
    public String buildRequestJson() throws JSONException {
        JSONObject root = new JSONObject();
        root.put("action", "getDomainPopularity");
        root.put("member_id", preferences.getString("member_id", "0"));
        root.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));

        System.out.println(root);
        return root.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds nothing to the base class's creation steps.
        super.onCreate(savedInstanceState);

    }

    // 初始化系统状态栏
    public void setupStatusBar() {
        // Alpha 0 makes the status bar fully transparent over the content. null means no view is
        // shifted down to make room. Light mode switches the status bar icons to dark.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        StatusBarUtil.setLightMode(this);
    }

    /** 自定义页面跳转方法，可以传递Bundle参数 */
    @Override
    public void startPage(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Stores the chart and the array of other charts it was built with, but none of its callbacks
     * reads them.
     */
    class CoupleChartGestureListener implements OnChartGestureListener {

        private Chart chart;
        private Chart[] otherCharts;

        public CoupleChartGestureListener(Chart chart, Chart[] otherCharts) {
            this.chart = chart;
            this.otherCharts = otherCharts;
        }

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            // 图表手势结束 (chart gesture end)
        }

        @Override
        public void onChartLongPressed(MotionEvent me) {

        }

        @Override
        public void onChartDoubleTapped(MotionEvent me) {

        }

        @Override
        public void onChartSingleTapped(MotionEvent me) {
            // 图表被点击 (chart single tapped)
        }

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            // 飞行时  (chart is flinged)
        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            // 图表以 ScaleX, scaleY 放大  (chart is scaled)
        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
            // 移动  手指拖动时 (chart is translated)
        }
    }
}
