/*
 * Shows a screen with four line charts, one per tab (Day1, Day2, Day3 and 120Min), that plot high
 * and low counts per date. It also shows a description text, an optional due-time badge, a video
 * link and an entry row whose click depends on login state. initViews finds every view, configures
 * each chart and then posts one JSON request built by buildRequestJson. MyStringCallback parses
 * the reply's data array once per tab and passes each list to that tab's setup method, which
 * builds two main lines and two faint, shifted shadow lines. currentTab is the shared state:
 * onClick changes it and refreshes the date labels and the up, down and time texts, while the
 * chart listeners write those texts only for the visible tab.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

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
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.norlemex.illdvm.baijiacaifu.model.RTBP_RedMoneyHighLowCountModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBPUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.RTBP_yValueFormatter;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.ShowNoSeeFragmentDialog;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the four tab layouts share the single onClick handler
 * below, which tells them apart by view id.
 */
public class RedMoneyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Index of the visible tab: 0 is Day1, 1 is Day2, 2 is Day3 and 3 is 120Min. It must match the
     * order of the charts, tabTexts and tabUnderlines lists, because
     * RTBPUntils.highlightTabColored receives the same index. The value-selected listeners compare
     * against it before they touch the shared texts.
     */
    private int currentTab;
    /**
     * Filled in tab-index order in initViews so that position 0 to 3 lines up with currentTab.
     */
    private List<LineChart> charts;
    private List<TextView> tabTexts;
    private List<View> tabUnderlines;

    // Day 1
    private LineChart chartDay1;
    /**
     * One date string per model row, in row order. It serves as the x values of the chart's
     * LineData and as the source for the five label views.
     */
    private ArrayList<String> dateLabelsDay1;
    private XAxis xAxisDay1;
    private YAxis yAxisDay1;

    /**
     * Main high and low series. Each Entry stores the count as the value and the row position as
     * the x index, so a selected entry's x index maps back to the model row.
     */
    private ArrayList<Entry> highEntriesDay1;
    private ArrayList<Entry> lowEntriesDay1;
    /**
     * Shadow series hold the same points moved down by a share of the series maximum: 8% for high,
     * 5% for low. They are rebuilt on every response.
     */
    private ArrayList<Entry> highShadowEntriesDay1;
    private ArrayList<Entry> lowShadowEntriesDay1;
    private ArrayList<ILineDataSet> dataSetsDay1;
    private LineData lineDataDay1;
    /**
     * Rows parsed from the response. configureDay1Chart sets it to an empty list so the selection
     * listeners have a list to read before any reply arrives.
     */
    private List<RTBP_RedMoneyHighLowCountModel> modelsDay1;

    // Day 2
    private LineChart chartDay2;
    private ArrayList<String> dateLabelsDay2;
    private XAxis xAxisDay2;
    private YAxis yAxisDay2;

    /**
     * Day2 copies of the Day1 fields. setupDay2Data fills them from the day2 count getters.
     */
    private ArrayList<Entry> highEntriesDay2;
    private ArrayList<Entry> lowEntriesDay2;
    private ArrayList<Entry> highShadowEntriesDay2;
    private ArrayList<Entry> lowShadowEntriesDay2;
    private ArrayList<ILineDataSet> dataSetsDay2;
    private LineData lineDataDay2;
    private List<RTBP_RedMoneyHighLowCountModel> modelsDay2;

    // Day 3
    private LineChart chartDay3;
    private ArrayList<String> dateLabelsDay3;
    private XAxis xAxisDay3;
    private YAxis yAxisDay3;

    /**
     * Day3 copies of the Day1 fields. setupDay3Data fills them from the day3 count getters.
     */
    private ArrayList<Entry> highEntriesDay3;
    private ArrayList<Entry> lowEntriesDay3;
    private ArrayList<Entry> highShadowEntriesDay3;
    private ArrayList<Entry> lowShadowEntriesDay3;
    private ArrayList<ILineDataSet> dataSetsDay3;
    private LineData lineDataDay3;
    private List<RTBP_RedMoneyHighLowCountModel> modelsDay3;

    // 120 Min
    private LineChart chart120Min;
    private ArrayList<String> dateLabels120Min;
    private XAxis xAxis120Min;
    private YAxis yAxis120Min;

    /**
     * 120-minute copies of the Day1 fields. setup120MinData fills them from the min120 count
     * getters.
     */
    private ArrayList<Entry> highEntries120Min;
    private ArrayList<Entry> lowEntries120Min;
    private ArrayList<Entry> highShadowEntries120Min;
    private ArrayList<Entry> lowShadowEntries120Min;
    private ArrayList<ILineDataSet> dataSets120Min;
    private LineData lineData120Min;
    private List<RTBP_RedMoneyHighLowCountModel> models120Min;

    /**
     * Up and down show the high and low count of one row, and time shows that row's date.
     * updateHighLowText writes all three.
     */
    private TextView upText;
    private TextView downText;
    private TextView timeText;
    private TextView valueText1;
    private TextView valueText2;
    private TextView valueText3;
    private TextView valueText4;
    private TextView valueText5;
    /**
     * Five label views that show dates under the chart in place of the chart's own x labels, which
     * every configure method turns off. RTBPUntils.setXAxisLabels fills them.
     */
    private List<TextView> valueTexts;
    /**
     * Shown when a parsed list is empty and hidden otherwise. Only the last of the four checks in
     * MyStringCallback decides its final state.
     */
    private LinearLayout noDataLayout;

    private LinearLayout tabLayoutDay1, tabLayoutDay2, tabLayoutDay3, tabLayout120Min;
    private TextView tabTextDay1, tabTextDay2, tabTextDay3, tabText120Min;
    private View tabUnderlineDay1, tabUnderlineDay2, tabUnderlineDay3, tabUnderline120Min;

    /**
     * One flag per chart. Each is set to true in initViews and whenever the chart clears its
     * selection, and to false when a value is selected.
     */
    private boolean nothingSelectedDay1;
    private boolean nothingSelectedDay2;
    private boolean nothingSelectedDay3;
    private boolean nothingSelected120Min;

    /**
     * Gson needs this TypeToken to build a typed List of models despite generic erasure. It is
     * created in initViews before the request is sent.
     */
    private Type modelListType;

    TextView fontDesText;
    /**
     * Starts empty and is replaced by the response's design_video value. While it is empty, the
     * video row shows a toast instead of opening a player.
     */
    String designVideoUrl = "";
    TextView dueTimeText;
    /**
     * Starts empty and is replaced by the response's due_time value. Empty hides dueTimeText and
     * sends a logged-in user's entry-row click through the OPEN_HONG check.
     */
    String dueTime = "";
    /**
     * Static, so it belongs to the class rather than to one activity instance. initViews creates a
     * new player and replaces it each time it runs.
     */
    static StandardGSYVideoPlayer videoPlayer;

    /**
     * Left empty because initViews registers every listener itself.
     */
    @Override
    public void initListeners() {
    }

    /**
     * Stores a chart and an array of charts, but every gesture callback is empty. Each chart gets
     * its own instance with an empty array, so gestures only drive the chart's built-in drag
     * behaviour.
     */
    class CoupleChartGestureListener implements OnChartGestureListener {
        private Chart chart;
        private Chart[] charts;

        public CoupleChartGestureListener(Chart chart, Chart[] charts) {
            this.chart = chart;
            this.charts = charts;
        }

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        }

        @Override
        public void onChartLongPressed(MotionEvent me) {
        }

        @Override
        public void onChartDoubleTapped(MotionEvent me) {
        }

        @Override
        public void onChartSingleTapped(MotionEvent me) {
        }

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
        }
    }

    /**
     * Receives the reply to requestHighLowData. One new instance is created for each request.
     */
    public class MyStringCallback extends StringCallback {

        @Override
        public void onResponse(String response, int id) {
            // Any exception, such as a JSONException for a missing key or a parse failure, is
            // printed and stops the remaining updates. The finally block still dismisses the
            // loading indicator.
            try {
                System.out.println("RedCashHighLow=" + response);
                JSONObject object = new JSONObject(response);
                // Only a result of "0" updates the screen. For any other value the views keep
                // their previous content.
                if ("0".equals(object.getString("result"))) {
                    // getString throws when font_des, design_video, due_time or data is absent,
                    // which skips every later step including all four chart setups.
                    fontDesText.setText(object.getString("font_des"));
                    designVideoUrl = object.getString("design_video");
                    dueTime = object.getString("due_time");
                    // An empty due_time hides the badge; any other value is shown in it.
                    if("".equals(dueTime)){
                        dueTimeText.setVisibility(View.GONE);
                    }else {
                        dueTimeText.setText(dueTime);
                        dueTimeText.setVisibility(View.VISIBLE);
                    }
                    // The same data string is parsed four times into four separate lists, one per
                    // tab. Each setup method reads different count fields from identical rows, and
                    // the date labels come out the same for every tab.
                    modelsDay1 = gson.fromJson(object.getString("data"), modelListType);
                    System.out.println("list_RedMoneyHighLowCount_day1= " + modelsDay1.size());
                    // Each of the four blocks sets noDataLayout's visibility. Because all lists
                    // come from one string they are either all empty or all non-empty, so the
                    // final state is consistent.
                    if (modelsDay1.size() > 0) {
                        noDataLayout.setVisibility(View.GONE);
                        setupDay1Data(modelsDay1);
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    // A separate parse gives Day2 its own list object, so the Day1 and Day2 fields
                    // do not share one list.
                    modelsDay2 = gson.fromJson(object.getString("data"), modelListType);
                    if (modelsDay2.size() > 0) {
                        noDataLayout.setVisibility(View.GONE);
                        setupDay2Data(modelsDay2);
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    modelsDay3 = gson.fromJson(object.getString("data"), modelListType);
                    if (modelsDay3.size() > 0) {
                        noDataLayout.setVisibility(View.GONE);
                        setupDay3Data(modelsDay3);
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    models120Min = gson.fromJson(object.getString("data"), modelListType);
                    if (models120Min.size() > 0) {
                        noDataLayout.setVisibility(View.GONE);
                        setup120MinData(models120Min);
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The null check covers the case where loading was never assigned.
                if (loading != null) {
                    loading.dismiss();
                }
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // On a network error only the indicator is dismissed. The charts and texts keep
            // whatever they showed before, and no message is shown.
            loading.dismiss();
        }
    }

    @Override
    public void initViews() {
        fontDesText = findViewById(R.id.tv_font_des);
        dueTimeText = findViewById(R.id.tv_due_time);
        // Clipping to an outline that is rebuilt from the view's current width and height, with
        // corner radius 50 px, gives the badge rounded corners at any size.
        dueTimeText.setClipToOutline(true);
        dueTimeText.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 50);
            }
        });
        // Built from context with touch gestures, the back button and orientation handling turned
        // off. PlayerFactory.setPlayManager sets IjkPlayerManager as the play manager for GSY
        // players in general, not just this one.
        videoPlayer = new StandardGSYVideoPlayer(context);
        PlayerFactory.setPlayManager(IjkPlayerManager.class);
        videoPlayer.setIsTouchWiget(false);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.setNeedOrientationUtils(false);
        findViewById(R.id.iv_suspend_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A logged-in user gets CharacteristicIndex "2" added to launchBundle before
                // SearchActivity opens with request code 0. Nothing here removes the key, so it
                // stays in launchBundle for later launches.
                if(preferences.getInt("isLogin", 0) != 0){
                    launchBundle.putString("CharacteristicIndex", "2");
                }
                openActivityForResult(SearchActivity.class, launchBundle, 0);
            }

        });

        // Routing: a logged-in user with a non-empty dueTime goes to RedMoneyListActivity. A
        // logged-in user with an empty dueTime goes there only if OPEN_HONG is true, and otherwise
        // to the mall web page with GOODS_TYPE "5". A user who is not logged in sees the login
        // page when only_see is "0", and a dialog otherwise. Before the reply arrives dueTime is
        // still empty, so an early click takes the empty branch.
        findViewById(R.id.rl_red_mopney).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(preferences.getInt("isLogin", 0) != 0){
                    if("".equals(dueTime)){
                        if(preferences.getBoolean("OPEN_HONG", false)){
                            startActivity(new Intent(context, RedMoneyListActivity.class));
                        }else {
                            startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "5"));
                        }
                    }else {
                        startActivity(new Intent(context, RedMoneyListActivity.class));
                    }
                }else {
                    if ("0".equals(preferences.getString("only_see", "0"))) {
                        Bundle bundle = new Bundle();
                        startPage(MainLoginActivity.class, bundle);
                    }else {
                        // setCancelable(false) means the dialog cannot be dismissed by back press
                        // or an outside tap, only by its own controls.
                        ShowNoSeeFragmentDialog dialog = ShowNoSeeFragmentDialog.newInstance(context);
                        dialog.setCancelable(false);
                        dialog.show(getSupportFragmentManager(), "PushSwitch");
                    }

                }
            }
        });
        findViewById(R.id.rl_design_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!"".equals(designVideoUrl)){
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri uri = Uri.parse(designVideoUrl);
                    intent.setDataAndType(uri,"video/*");
                    startActivity(intent);
                }else {
                    Toast.makeText(RedMoneyActivity.this, "视频链接不能为空，请退出重试。", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Each tab layout is wired to this activity's onClick, which switches tabs by view id.
        tabLayoutDay1 = (LinearLayout) findViewById(R.id.linear_RedMoneyHighLowCount_Day1);
        tabLayoutDay1.setOnClickListener(this);
        tabTextDay1 = findViewById(R.id.txt_RedMoneyHighLowCount_Day1);
        tabUnderlineDay1 = findViewById(R.id.Underline_RedMoneyHighLowCount_Day1);
        tabLayoutDay2 = (LinearLayout) findViewById(R.id.linear_RedMoneyHighLowCount_Day2);
        tabLayoutDay2.setOnClickListener(this);
        tabTextDay2 = findViewById(R.id.txt_RedMoneyHighLowCount_Day2);
        tabUnderlineDay2 = findViewById(R.id.Underline_RedMoneyHighLowCount_Day2);
        tabLayoutDay3 = (LinearLayout) findViewById(R.id.linear_RedMoneyHighLowCount_Day3);
        tabLayoutDay3.setOnClickListener(this);
        tabTextDay3 = findViewById(R.id.txt_RedMoneyHighLowCount_Day3);
        tabUnderlineDay3 = findViewById(R.id.Underline_RedMoneyHighLowCount_Day3);
        // The 120-minute tab's layout id is spelled liear_RedMoneyHighLowCount_120min, and the
        // case in onClick must use that exact id.
        tabLayout120Min = (LinearLayout) findViewById(R.id.liear_RedMoneyHighLowCount_120min);
        tabLayout120Min.setOnClickListener(this);
        tabText120Min = findViewById(R.id.txt_RedMoneyHighLowCount_120min);
        tabUnderline120Min = findViewById(R.id.Underline_RedMoneyHighLowCount_120min);

        // List order is the tab index: Day1, Day2, Day3, 120Min.
        tabTexts = new ArrayList<>();
        tabTexts.add(tabTextDay1);
        tabTexts.add(tabTextDay2);
        tabTexts.add(tabTextDay3);
        tabTexts.add(tabText120Min);

        tabUnderlines = new ArrayList<>();
        tabUnderlines.add(tabUnderlineDay1);
        tabUnderlines.add(tabUnderlineDay2);
        tabUnderlines.add(tabUnderlineDay3);
        tabUnderlines.add(tabUnderline120Min);

        timeText = (TextView) findViewById(R.id.txt_RedMoneyHighLowCount_time);
        // Set before the request goes out, so when the reply arrives setupDay1Data sees tab 0 and
        // fills the texts.
        currentTab = 0;
        // Must be assigned before requestHighLowData runs, because the callback passes it to
        // gson.fromJson.
        modelListType = new TypeToken<List<RTBP_RedMoneyHighLowCountModel>>() {}.getType();
        upText = findViewById(R.id.txt_RedMoneyHighLowCount_up);
        downText = findViewById(R.id.txt_RedMoneyHighLowCount_down);

        valueText1 = (TextView) findViewById(R.id.txt_RedMoneyHighLowCount_1);
        valueText2 = (TextView) findViewById(R.id.txt_RedMoneyHighLowCount_2);
        valueText3 = (TextView) findViewById(R.id.txt_RedMoneyHighLowCount_3);
        valueText4 = (TextView) findViewById(R.id.txt_RedMoneyHighLowCount_4);
        valueText5 = (TextView) findViewById(R.id.txt_RedMoneyHighLowCount_5);

        // Five label slots, filled in order by RTBPUntils.setXAxisLabels.
        valueTexts = new ArrayList<>();
        valueTexts.add(valueText1);
        valueTexts.add(valueText2);
        valueTexts.add(valueText3);
        valueTexts.add(valueText4);
        valueTexts.add(valueText5);

        noDataLayout = (LinearLayout) findViewById(R.id.linear_RedMoneyHighLowCount_noData);

        // Each configure method reads its chart field, so the field is assigned before that
        // chart's configure call.
        chartDay1 = (LineChart) findViewById(R.id.lineChart_RedMoneyHighLowCount_day1);
        configureDay1Chart();
        chartDay2 = (LineChart) findViewById(R.id.lineChart_RedMoneyHighLowCount_day2);
        configureDay2Chart();
        chartDay3 = (LineChart) findViewById(R.id.lineChart_RedMoneyHighLowCount_day3);
        configureDay3Chart();
        chart120Min = (LineChart) findViewById(R.id.lineChart_RedMoneyHighLowCount_120min);
        configure120MinChart();

        // Same tab-index order as tabTexts and tabUnderlines; RTBPUntils.highlightTabColored
        // receives all three lists with one index.
        charts = new ArrayList<>();
        charts.add(chartDay1);
        charts.add(chartDay2);
        charts.add(chartDay3);
        charts.add(chart120Min);

        nothingSelectedDay1 = true;
        nothingSelectedDay2 = true;
        nothingSelectedDay3 = true;
        nothingSelected120Min = true;

        // Sent last, after every view, list and the TypeToken are in place, because the callback
        // writes to all of them.
        requestHighLowData();

        // Observed with this activity as the lifecycle owner. Either Boolean value triggers a full
        // refetch that redraws all four charts.
        LiveDataBus.get().with("RedMoneyActivity_Reselect", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean repetition) {
                        if (repetition) {
                            requestHighLowData();
                        } else {
                            requestHighLowData();
                        }
                    }
                });
    }

    /**
     * Charts allow dragging but no vertical scaling and no double-tap zoom. The legend, the x
     * labels and the right axis are off. The left axis starts at 0 and always shows exactly 3
     * evenly spaced labels inside the chart, and auto scale lets the y range follow the visible
     * points.
     */
    private void configureDay1Chart() {
        chartDay1.setDrawBorders(false);
        chartDay1.setBorderColor(Color.parseColor("#2D3945"));
        chartDay1.setDescription("");
        chartDay1.setDragEnabled(true);
        chartDay1.setScaleYEnabled(false);
        chartDay1.setDoubleTapToZoomEnabled(false);
        chartDay1.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        chartDay1.setExtraBottomOffset(0);
        chartDay1.setAutoScaleMinMaxEnabled(true);
        chartDay1.getLegend().setEnabled(false);

        xAxisDay1 = chartDay1.getXAxis();
        xAxisDay1.setDrawLabels(false);
        xAxisDay1.setDrawAxisLine(true);
        xAxisDay1.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        xAxisDay1.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisDay1.setDrawGridLines(false);
        xAxisDay1.setGridColor(Color.parseColor("#000000"));
        xAxisDay1.setTextColor(Color.parseColor("#000000"));
        xAxisDay1.setPosition(XAxis.XAxisPosition.BOTTOM);

        yAxisDay1 = chartDay1.getAxisLeft();
        // With the axis floored at 0, a shadow point pushed below zero falls under the axis. For
        // example, a high count of 0 with a maximum of 100 gives a shadow value of -8.
        yAxisDay1.setAxisMinValue(0);
        yAxisDay1.setDrawAxisLine(false);
        yAxisDay1.setDrawGridLines(false);
        yAxisDay1.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        yAxisDay1.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        yAxisDay1.setDrawLabels(true);
        yAxisDay1.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        yAxisDay1.setLabelCount(3, true);
        chartDay1.getAxisRight().setEnabled(false);
        chartDay1.setDragDecelerationEnabled(false);

        // e.getXIndex() is the model row because each Entry was created with index i. A selection
        // made while another tab is current only updates the flag.
        chartDay1.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                nothingSelectedDay1 = false;
                if (currentTab == 0) {
                    updateHighLowText(modelsDay1, e.getXIndex(), 0);
                }
            }

            @Override
            public void onNothingSelected() {
                // Unlike onValueSelected, this has no currentTab check and always writes the last
                // Day1 row into the shared texts. For an empty list, size() - 1 is -1, and
                // updateHighLowText's empty-list branch clears the texts.
                nothingSelectedDay1 = true;
                updateHighLowText(modelsDay1, modelsDay1.size() - 1, 0);
            }
        });

        // Returning false leaves long presses unconsumed, so the chart's own touch handling still
        // receives them.
        chartDay1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        chartDay1.setOnChartGestureListener(new CoupleChartGestureListener(chartDay1, new Chart[]{}));

        // Starts empty so that clear() in setupDay1Data and the listeners' size checks work before
        // any data arrives.
        dateLabelsDay1 = new ArrayList<>();
        modelsDay1 = new ArrayList<>();
    }

    /**
     * Same setup as configureDay1Chart, for the Day2 chart; its listeners report tab index 1.
     */
    private void configureDay2Chart() {
        chartDay2.setDrawBorders(false);
        chartDay2.setBorderColor(Color.parseColor("#2D3945"));
        chartDay2.setDescription("");
        chartDay2.setDragEnabled(true);
        chartDay2.setScaleYEnabled(false);
        chartDay2.setDoubleTapToZoomEnabled(false);
        chartDay2.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        chartDay2.setExtraBottomOffset(0);
        chartDay2.setAutoScaleMinMaxEnabled(true);
        chartDay2.getLegend().setEnabled(false);

        xAxisDay2 = chartDay2.getXAxis();
        xAxisDay2.setDrawLabels(false);
        xAxisDay2.setDrawAxisLine(true);
        xAxisDay2.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        xAxisDay2.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisDay2.setDrawGridLines(false);
        xAxisDay2.setGridColor(Color.parseColor("#000000"));
        xAxisDay2.setTextColor(Color.parseColor("#000000"));
        xAxisDay2.setPosition(XAxis.XAxisPosition.BOTTOM);

        yAxisDay2 = chartDay2.getAxisLeft();
        yAxisDay2.setAxisMinValue(0);
        yAxisDay2.setDrawAxisLine(false);
        yAxisDay2.setDrawGridLines(false);
        yAxisDay2.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        yAxisDay2.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        yAxisDay2.setDrawLabels(true);
        yAxisDay2.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        yAxisDay2.setLabelCount(3, true);
        chartDay2.getAxisRight().setEnabled(false);
        chartDay2.setDragDecelerationEnabled(false);

        chartDay2.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                nothingSelectedDay2 = false;
                if (currentTab == 1) {
                    updateHighLowText(modelsDay2, e.getXIndex(), 1);
                }
            }

            @Override
            public void onNothingSelected() {
                nothingSelectedDay2 = true;
                updateHighLowText(modelsDay2, modelsDay2.size() - 1, 1);
            }
        });

        chartDay2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        chartDay2.setOnChartGestureListener(new CoupleChartGestureListener(chartDay2, new Chart[]{}));

        dateLabelsDay2 = new ArrayList<>();
        modelsDay2 = new ArrayList<>();
    }

    /**
     * Same setup as configureDay1Chart, for the Day3 chart; its listeners report tab index 2.
     */
    private void configureDay3Chart() {
        chartDay3.setDrawBorders(false);
        chartDay3.setBorderColor(Color.parseColor("#2D3945"));
        chartDay3.setDescription("");
        chartDay3.setDragEnabled(true);
        chartDay3.setScaleYEnabled(false);
        chartDay3.setDoubleTapToZoomEnabled(false);
        chartDay3.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        chartDay3.setExtraBottomOffset(0);
        chartDay3.setAutoScaleMinMaxEnabled(true);
        chartDay3.getLegend().setEnabled(false);

        xAxisDay3 = chartDay3.getXAxis();
        xAxisDay3.setDrawLabels(false);
        xAxisDay3.setDrawAxisLine(true);
        xAxisDay3.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        xAxisDay3.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisDay3.setDrawGridLines(false);
        xAxisDay3.setGridColor(Color.parseColor("#000000"));
        xAxisDay3.setTextColor(Color.parseColor("#000000"));
        xAxisDay3.setPosition(XAxis.XAxisPosition.BOTTOM);

        yAxisDay3 = chartDay3.getAxisLeft();
        yAxisDay3.setAxisMinValue(0);
        yAxisDay3.setDrawAxisLine(false);
        yAxisDay3.setDrawGridLines(false);
        yAxisDay3.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        yAxisDay3.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        yAxisDay3.setDrawLabels(true);
        yAxisDay3.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        yAxisDay3.setLabelCount(3, true);
        chartDay3.getAxisRight().setEnabled(false);
        chartDay3.setDragDecelerationEnabled(false);

        chartDay3.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                nothingSelectedDay3 = false;
                if (currentTab == 2) {
                    updateHighLowText(modelsDay3, e.getXIndex(), 2);
                }
            }

            @Override
            public void onNothingSelected() {
                nothingSelectedDay3 = true;
                updateHighLowText(modelsDay3, modelsDay3.size() - 1, 2);
            }
        });

        chartDay3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        chartDay3.setOnChartGestureListener(new CoupleChartGestureListener(chartDay3, new Chart[]{}));

        dateLabelsDay3 = new ArrayList<>();
        modelsDay3 = new ArrayList<>();
    }

    /**
     * Same setup as configureDay1Chart, for the 120-minute chart; its listeners report tab index
     * 3.
     */
    private void configure120MinChart() {
        chart120Min.setDrawBorders(false);
        chart120Min.setBorderColor(Color.parseColor("#2D3945"));
        chart120Min.setDescription("");
        chart120Min.setDragEnabled(true);
        chart120Min.setScaleYEnabled(false);
        chart120Min.setDoubleTapToZoomEnabled(false);
        chart120Min.setNoDataText(getResources().getString(R.string.RTBP_ChartNoDataText));
        chart120Min.setExtraBottomOffset(0);
        chart120Min.setAutoScaleMinMaxEnabled(true);
        chart120Min.getLegend().setEnabled(false);

        xAxis120Min = chart120Min.getXAxis();
        xAxis120Min.setDrawLabels(false);
        xAxis120Min.setDrawAxisLine(true);
        xAxis120Min.setAxisLineColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        xAxis120Min.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis120Min.setDrawGridLines(false);
        xAxis120Min.setGridColor(Color.parseColor("#000000"));
        xAxis120Min.setTextColor(Color.parseColor("#000000"));
        xAxis120Min.setPosition(XAxis.XAxisPosition.BOTTOM);

        yAxis120Min = chart120Min.getAxisLeft();
        yAxis120Min.setAxisMinValue(0);
        yAxis120Min.setDrawAxisLine(false);
        yAxis120Min.setDrawGridLines(false);
        yAxis120Min.setGridColor(ContextCompat.getColor(context, R.color.RTBP_KLineColor));
        yAxis120Min.setTextColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        yAxis120Min.setDrawLabels(true);
        yAxis120Min.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        yAxis120Min.setLabelCount(3, true);
        chart120Min.getAxisRight().setEnabled(false);
        chart120Min.setDragDecelerationEnabled(false);

        chart120Min.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                nothingSelected120Min = false;
                if (currentTab == 3) {
                    updateHighLowText(models120Min, e.getXIndex(), 3);
                }
            }

            @Override
            public void onNothingSelected() {
                nothingSelected120Min = true;
                updateHighLowText(models120Min, models120Min.size() - 1, 3);
            }
        });

        chart120Min.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        chart120Min.setOnChartGestureListener(new CoupleChartGestureListener(chart120Min, new Chart[]{}));

        dateLabels120Min = new ArrayList<>();
        models120Min = new ArrayList<>();
    }

    /**
     * Rebuilds every Day1 series from the given rows. The labels list is cleared and reused, while
     * the entry lists are replaced.
     */
    private void setupDay1Data(List<RTBP_RedMoneyHighLowCountModel> models) {
        dateLabelsDay1.clear();
        highEntriesDay1 = new ArrayList<>();
        lowEntriesDay1 = new ArrayList<>();

        yAxisDay1.setValueFormatter(new RTBP_yValueFormatter(2));

        highShadowEntriesDay1 = new ArrayList<>();
        lowShadowEntriesDay1 = new ArrayList<>();

        // Both maxima start at 0, so an empty list or all-negative counts leave the offset at 0.
        // The first pass must finish before the second, because each shadow point uses the final
        // maximum.
        float maxHigh = 0;
        float maxLow = 0;
        for (int i = 0; i < models.size(); i++) {
            maxHigh = Math.max(models.get(i).getDay1_high_count(), maxHigh);
            maxLow = Math.max(models.get(i).getDay1_low_count(), maxLow);
        }

        // Shadow lines are the main lines shifted down by a fraction of their maximum
        for (int i = 0; i < models.size(); i++) {
            dateLabelsDay1.add(models.get(i).getDate());
            highEntriesDay1.add(new Entry(models.get(i).getDay1_high_count(), i));
            lowEntriesDay1.add(new Entry(models.get(i).getDay1_low_count(), i));
            // For example, with maxHigh 200 the offset is 16, so a high count of 150 becomes a
            // shadow point at 134. With maxLow 100 the offset is 5, so a low count of 40 becomes
            // 35.
            highShadowEntriesDay1.add(new Entry((models.get(i).getDay1_high_count() - maxHigh * 0.08f), i));
            lowShadowEntriesDay1.add(new Entry(models.get(i).getDay1_low_count() - maxLow * 0.05f, i));
        }

        // The shadow sets are added before the main sets, so they are drawn first and the main
        // lines appear on top. The type strings choose each set's colour in createDataSet.
        dataSetsDay1 = new ArrayList<>();
        dataSetsDay1.add(createDataSet("mUs", highShadowEntriesDay1));
        dataSetsDay1.add(createDataSet("mDs", lowShadowEntriesDay1));
        dataSetsDay1.add(createDataSet("mU", highEntriesDay1));
        dataSetsDay1.add(createDataSet("mD", lowEntriesDay1));

        // The LineData constructor pairs the date labels with the four sets by x index.
        // invalidate() redraws the chart with the new data.
        lineDataDay1 = new LineData(dateLabelsDay1, dataSetsDay1);
        chartDay1.setData(lineDataDay1);
        chartDay1.invalidate();

        // The texts are written only while Day1 is the visible tab. Passing -1 selects the newest,
        // that is last, row.
        if (currentTab == 0) {
            updateHighLowText(models, -1, 0);
        }

        // Fills the five label views from the Day1 dates with no currentTab check. Since all tabs
        // share the same rows, the dates match the other tabs' dates.
        RTBPUntils.setXAxisLabels(valueTexts, dateLabelsDay1, 2);
    }

    /**
     * Same as setupDay1Data, using the day2 counts and tab index 1. It does not fill the label
     * views; onClick does that when tab 1 is chosen.
     */
    private void setupDay2Data(List<RTBP_RedMoneyHighLowCountModel> models) {
        dateLabelsDay2.clear();
        highEntriesDay2 = new ArrayList<>();
        lowEntriesDay2 = new ArrayList<>();

        yAxisDay2.setValueFormatter(new RTBP_yValueFormatter(2));

        highShadowEntriesDay2 = new ArrayList<>();
        lowShadowEntriesDay2 = new ArrayList<>();

        float maxHigh = 0;
        float maxLow = 0;
        for (int i = 0; i < models.size(); i++) {
            maxHigh = Math.max(models.get(i).getDay2_high_count(), maxHigh);
            maxLow = Math.max(models.get(i).getDay2_low_count(), maxLow);
        }

        for (int i = 0; i < models.size(); i++) {
            dateLabelsDay2.add(models.get(i).getDate());
            highEntriesDay2.add(new Entry(models.get(i).getDay2_high_count(), i));
            lowEntriesDay2.add(new Entry(models.get(i).getDay2_low_count(), i));
            highShadowEntriesDay2.add(new Entry((models.get(i).getDay2_high_count() - maxHigh * 0.08f), i));
            lowShadowEntriesDay2.add(new Entry(models.get(i).getDay2_low_count() - maxLow * 0.05f, i));
        }

        dataSetsDay2 = new ArrayList<>();
        dataSetsDay2.add(createDataSet("mUs", highShadowEntriesDay2));
        dataSetsDay2.add(createDataSet("mDs", lowShadowEntriesDay2));
        dataSetsDay2.add(createDataSet("mU", highEntriesDay2));
        dataSetsDay2.add(createDataSet("mD", lowEntriesDay2));

        lineDataDay2 = new LineData(dateLabelsDay2, dataSetsDay2);
        chartDay2.setData(lineDataDay2);

        if (currentTab == 1) {
            updateHighLowText(models, -1, 1);
        }
    }

    /**
     * Same as setupDay1Data, using the day3 counts and tab index 2. It does not fill the label
     * views; onClick does that when tab 2 is chosen.
     */
    private void setupDay3Data(List<RTBP_RedMoneyHighLowCountModel> models) {
        dateLabelsDay3.clear();
        highEntriesDay3 = new ArrayList<>();
        lowEntriesDay3 = new ArrayList<>();

        yAxisDay3.setValueFormatter(new RTBP_yValueFormatter(2));

        highShadowEntriesDay3 = new ArrayList<>();
        lowShadowEntriesDay3 = new ArrayList<>();

        float maxHigh = 0;
        float maxLow = 0;
        for (int i = 0; i < models.size(); i++) {
            maxHigh = Math.max(models.get(i).getDay3_high_count(), maxHigh);
            maxLow = Math.max(models.get(i).getDay3_low_count(), maxLow);
        }

        for (int i = 0; i < models.size(); i++) {
            dateLabelsDay3.add(models.get(i).getDate());
            highEntriesDay3.add(new Entry(models.get(i).getDay3_high_count(), i));
            lowEntriesDay3.add(new Entry(models.get(i).getDay3_low_count(), i));
            highShadowEntriesDay3.add(new Entry((models.get(i).getDay3_high_count() - maxHigh * 0.08f), i));
            lowShadowEntriesDay3.add(new Entry(models.get(i).getDay3_low_count() - maxLow * 0.05f, i));
        }

        dataSetsDay3 = new ArrayList<>();
        dataSetsDay3.add(createDataSet("mUs", highShadowEntriesDay3));
        dataSetsDay3.add(createDataSet("mDs", lowShadowEntriesDay3));
        dataSetsDay3.add(createDataSet("mU", highEntriesDay3));
        dataSetsDay3.add(createDataSet("mD", lowEntriesDay3));

        lineDataDay3 = new LineData(dateLabelsDay3, dataSetsDay3);
        chartDay3.setData(lineDataDay3);

        if (currentTab == 2) {
            updateHighLowText(models, -1, 2);
        }
    }

    /**
     * Same as setupDay1Data, using the min120 counts and tab index 3. It does not fill the label
     * views; onClick does that when tab 3 is chosen.
     */
    private void setup120MinData(List<RTBP_RedMoneyHighLowCountModel> models) {
        dateLabels120Min.clear();
        highEntries120Min = new ArrayList<>();
        lowEntries120Min = new ArrayList<>();

        yAxis120Min.setValueFormatter(new RTBP_yValueFormatter(2));

        highShadowEntries120Min = new ArrayList<>();
        lowShadowEntries120Min = new ArrayList<>();

        float maxHigh = 0;
        float maxLow = 0;
        for (int i = 0; i < models.size(); i++) {
            maxHigh = Math.max(models.get(i).getMin120_high_count(), maxHigh);
            maxLow = Math.max(models.get(i).getMin120_low_count(), maxLow);
        }

        for (int i = 0; i < models.size(); i++) {
            dateLabels120Min.add(models.get(i).getDate());
            highEntries120Min.add(new Entry(models.get(i).getMin120_high_count(), i));
            lowEntries120Min.add(new Entry(models.get(i).getMin120_low_count(), i));
            highShadowEntries120Min.add(new Entry((models.get(i).getMin120_high_count() - maxHigh * 0.08f), i));
            lowShadowEntries120Min.add(new Entry(models.get(i).getMin120_low_count() - maxLow * 0.05f, i));
        }

        dataSets120Min = new ArrayList<>();
        dataSets120Min.add(createDataSet("mUs", highShadowEntries120Min));
        dataSets120Min.add(createDataSet("mDs", lowShadowEntries120Min));
        dataSets120Min.add(createDataSet("mU", highEntries120Min));
        dataSets120Min.add(createDataSet("mD", lowEntries120Min));

        lineData120Min = new LineData(dateLabels120Min, dataSets120Min);
        chart120Min.setData(lineData120Min);

        if (currentTab == 3) {
            updateHighLowText(models, -1, 3);
        }
    }

    /**
     * Builds a smooth cubic line whose label is type plus "线". Highlighting is on with only the
     * vertical indicator line, so a tap marks a date rather than a value. The type string picks
     * the colour, and any unmatched type falls to the orange default.
     */
    private LineDataSet createDataSet(String type, ArrayList<Entry> entries) {
        LineDataSet dataSet = new LineDataSet(entries, type + "线");
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setHighlightEnabled(true);
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setHighLightColor(Color.parseColor("#00abec"));

        if (type.equals("S")) {
            dataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_RED));
        } else if (type.equals("P")) {
            dataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        } else if (type.equals("Z")) {
            dataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_MenuTabTextSelect));
        } else if (type.equals("L")) {
            dataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_ORANGE));
        } else if (type.equals("U")) {
            dataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_RED));
        } else if (type.equals("D")) {
            dataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_GREEN));
        } else if (type.equals("mUs")) {
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            dataSet.setDrawShadow(false);
            dataSet.setColor(Color.parseColor("#0f5e677e"));
        } else if (type.equals("mDs")) {
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            dataSet.setDrawShadow(false);
            dataSet.setColor(Color.parseColor("#15735d4e"));
        } else if (type.equals("mU")) {
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            dataSet.setColor(Color.parseColor("#4D75DE"));
            dataSet.setDrawShadow(false);
        } else if (type.equals("mD")) {
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            dataSet.setColor(Color.parseColor("#F28A44"));
            dataSet.setDrawShadow(false);
        } else if (type.equals("D2")) {
            dataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_BLUE2));
        } else {
            dataSet.setColor(ContextCompat.getColor(context, R.color.RTBP_ORANGE));
        }

        // Values and point circles are hidden, so only the lines are drawn. Every set is tied to
        // the left axis, which is the only axis enabled.
        dataSet.setDrawValues(false);
        dataSet.setLineWidth(1.5f);
        dataSet.setDrawCircles(false);
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        return dataSet;
    }

    /**
     * Writes the up, down and time texts from one row of the given list. An index of -1 means the
     * last row: with 30 rows it becomes 29. The tab number picks which pair of count getters is
     * read, and each value is formatted by RTBPUntils.formatChartValue with argument 3. A tab
     * outside 0 to 3 leaves both strings null.
     */
    private void updateHighLowText(List<RTBP_RedMoneyHighLowCountModel> models, int index, int tab) {
        if (models.size() > 0) {
            if (index == -1) {
                index = models.size() - 1;
            }
            System.out.println("updateRedMoneyHighLowCountText_mIndex = " + index);
            // These locals shadow the upText and downText fields, so the fields are reached
            // through this.
            String upText = null;
            String downText = null;
            if (tab == 0) {
                downText = RTBPUntils.formatChartValue(models.get(index).getDay1_low_count(), 3);
                upText = RTBPUntils.formatChartValue(models.get(index).getDay1_high_count(), 3);
            } else if (tab == 1) {
                downText = RTBPUntils.formatChartValue(models.get(index).getDay2_low_count(), 3);
                upText = RTBPUntils.formatChartValue(models.get(index).getDay2_high_count(), 3);
            } else if (tab == 2) {
                downText = RTBPUntils.formatChartValue(models.get(index).getDay3_low_count(), 3);
                upText = RTBPUntils.formatChartValue(models.get(index).getDay3_high_count(), 3);
            } else if (tab == 3) {
                downText = RTBPUntils.formatChartValue(models.get(index).getMin120_low_count(), 3);
                upText = RTBPUntils.formatChartValue(models.get(index).getMin120_high_count(), 3);
            }
            this.downText.setText(downText);
            this.upText.setText(upText);
            timeText.setText(models.get(index).getDate());
        } else {
            this.upText.setText("");
            this.downText.setText("");
            timeText.setText("");
        }
    }

    /**
     * Shows the loading indicator, builds the request body and posts it to the URL held in the
     * string resource new_url2. If buildRequestJson throws, the exception is printed and
     * jsonRequestString stays null when it is passed to content().
     */
    private void requestHighLowData() {
        // The matching dismiss is in MyStringCallback.
        loading.show();
        String jsonRequestString = null;
        try {
            jsonRequestString = buildRequestJson();
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(getResources().getString(R.string.new_url2))
                .content(jsonRequestString)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * Makes the status bar translucent over the content with alpha 0 and switches it to light
     * mode.
     */
    public void setupStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Sets the activity_red_money layout. initViews looks up views with findViewById against this
     * layout, so this must run before it.
     */
    @Override
    public void initData() {
        setContentView(R.layout.activity_red_money);
        setupStatusBar();
    }

    /**
     * Starts the activity for a result with the given request code. A null bundle simply adds no
     * extras.
     */
    public void openActivityForResult(Class<?> cls, Bundle bd, int requestCode) {
        Intent intent = new Intent(context, cls);
        if (bd != null) {
            intent.putExtras(bd);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Each case runs only when the tapped tab is not already current, so tapping the visible tab
     * again changes nothing. Otherwise it sets currentTab first, then highlights the tab,
     * refreshes the five labels from that tab's dates and shows that tab's last row, replacing any
     * selected point's values.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.linear_RedMoneyHighLowCount_Day1:
                if (currentTab != 0) {
                    currentTab = 0;
                    RTBPUntils.highlightTabColored(this, tabTexts, tabUnderlines, charts, 0);
                    RTBPUntils.setXAxisLabels(valueTexts, dateLabelsDay1, 2);
                    updateHighLowText(modelsDay1, -1, currentTab);
                }
                break;

            case R.id.linear_RedMoneyHighLowCount_Day2:
                if (currentTab != 1) {
                    currentTab = 1;
                    RTBPUntils.highlightTabColored(this, tabTexts, tabUnderlines, charts, 1);
                    // This case also prints the new tab index to standard output.
                    System.out.println("linear_RedMoneyHighLowCount_Day2" + currentTab);
                    RTBPUntils.setXAxisLabels(valueTexts, dateLabelsDay2, 2);
                    updateHighLowText(modelsDay2, -1, currentTab);
                }
                break;

            case R.id.linear_RedMoneyHighLowCount_Day3:
                if (currentTab != 2) {
                    currentTab = 2;
                    RTBPUntils.highlightTabColored(this, tabTexts, tabUnderlines, charts, 2);
                    RTBPUntils.setXAxisLabels(valueTexts, dateLabelsDay3, 2);
                    updateHighLowText(modelsDay3, -1, currentTab);
                }
                break;

            case R.id.liear_RedMoneyHighLowCount_120min:
                if (currentTab != 3) {
                    currentTab = 3;
                    RTBPUntils.highlightTabColored(this, tabTexts, tabUnderlines, charts, 3);
                    RTBPUntils.setXAxisLabels(valueTexts, dateLabels120Min, 2);
                    updateHighLowText(models120Min, -1, currentTab);
                }
                break;
        }
    }

    /**
     * Only calls super.onCreate; the layout is set in initData and the views in initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Same as openActivityForResult, but starts the activity without a request code.
     */
    @Override
    public void startPage(Class<?> cls, Bundle bd) {
        Intent intent = new Intent(context, cls);
        if (bd != null) {
            intent.putExtras(bd);
        }
        startActivity(intent);
    }

    /**
     * Builds the request body from three keys: the fixed action RedCashHighLow, the stored
     * member_id (or "0" when none is stored) and the local app version from MyUtils. JSONException
     * is declared because JSONObject.put declares it.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject jobj = new JSONObject();

        jobj.put("action", "RedCashHighLow");
        jobj.put("member_id", preferences.getString("member_id", "0"));
        jobj.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));

        return jobj.toString();
    }
}
