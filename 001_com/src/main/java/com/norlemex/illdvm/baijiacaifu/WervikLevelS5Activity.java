/*
 * Shows a sortable ten-column table of stock records fetched from the server, with two popup
 * filters above it: an analysis period and a stock pool. loadData posts a request built from
 * sharesType and dateType. MyStringCallback fills modelList (used for sorting) and the table rows,
 * and rebuilds both popup menus from the reply. Header taps re-sort modelList in memory and
 * rebuild the rows from it, while pull-to-refresh resets every sort state and reloads. Lifecycle
 * code reloads on the first resume, on a changed buy state or on a success broadcast, and sends
 * messages over the application's binder on resume and pause.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.table_group_lib.TableGroupLayout;
import com.example.table_group_lib.base.ITableContent;
import com.example.table_group_lib.base.ITableHeader;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.LifeAndDeathSignalAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.SearchRedMoneyListAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.TableGroupContentWervikLevelS5Adapter;
import com.norlemex.illdvm.baijiacaifu.custom.KaitongPopupWindow;
import com.norlemex.illdvm.baijiacaifu.custom.myLine2;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.LifeAndDeathSignalMenuItem;
import com.norlemex.illdvm.baijiacaifu.model.WervikLevelS5Model;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.otherUntils;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.ListSort;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click and checked-change listener: onClick serves the two filter bars
 * and onCheckedChanged recolors checkboxes. preferences, editor, gson, loading and context are not
 * declared here, so they come from BaseActivity.
 */
public class WervikLevelS5Activity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * 控件
     */
    private TextView title1View;
    private TextView title2View;
    private ImageButton backButton;

    LinearLayout twoTitleLayout;

    /**
     * 菜单弹窗
     */
    BackPopupWindow popupWindow;
    /**
     * is_success extra from the last flushKaitongPackageAction broadcast; "0" makes resultReceiver
     * reload the table.
     */
    String isSuccess;
    /**
     * Read at the end of each parsed reply: when true, a KaitongPopupWindow is built from
     * resultData and the flag is cleared. resultReceiver sets it false in both of its branches.
     */
    boolean needRefresh = false;

    KaitongPopupWindow bindListeners;
    RelativeLayout mainLayout;

    private RelativeLayout notificationMenuLayout;
    private LinearLayout signalDateLayout;
    private TextView signalDateText;
    private LinearLayout signalConditioningLayout;

    private TextView signalConditioningText;
    /**
     * Which popup was opened last: 3 for the period list (also the value set in onCreate) and 2
     * for the pool grid.
     */
    private int popupType;
    /**
     * Pool menu shown in the grid popup. It starts as the three defaults from initDateMenuItems.
     * It is replaced by the reply's data2 whenever a reply arrives while no pool is chosen.
     * selectedFilterIndex indexes into this list.
     */
    private List<LifeAndDeathSignalMenuItem> dateMenuItems;
    SearchRedMoneyListAdapter menuAdapter;
    private LinearLayout contentLayout;
    /**
     * Set true in onResume and never reset, so every reply after the first resume clears the old
     * modelList before the reference is replaced.
     */
    private boolean isResumed = false;

    private LinearLayout infoLayout, noRecordMainLayout;
    AppBarLayout appBarLayout;
    private myLine2 lineView;

    private TextView lineTitleView;
    private TextView avgView;
    private TextView dataView;
    private TextView nameView;
    private TextView lineTitle2View;
    private TextView infoView;
    private TextView weekDataView, weekDataPreView;
    private TextView month1DataView, month1DataPreView;
    private TextView month3DataView, month3DataPreView;
    private TextView yearDataView, yearDataPreView;
    private TextView stockFilterView;
    private TableGroupLayout tableGroupLayout;

    /**
     * Parsed rows used for sorting. It is reassigned from Gson on every successful reply, and
     * sortByColumn rebuilds the visible rows from it.
     */
    private List<WervikLevelS5Model> modelList;
    private Type listType;
    private TableGroupContentWervikLevelS5Adapter contentAdapter;

    /**
     * Gates writing the period label from the first data1 item. It is cleared once the label is
     * written, and onResume sets it again when the buy state changes.
     */
    private boolean isFirstLoad = true;
    /**
     * Makes the first onResume load unconditionally; later resumes reload only when the buy state
     * differs.
     */
    private boolean isFirstResume = true;

    private boolean headersEnabled = true;
    /**
     * 提示
     */
    ImageView noRecordImageView;
    private LinearLayout noRecordLayout, remindSettingLayout;

    private RelativeLayout titleLayout;
    private TextView historyView, titleView;
    private LinearLayout searchLayout;

    /**
     * Static, so it outlives this instance unless cleared. onCreate sets an empty anonymous
     * instance and onDestroy sets it back to null.
     */
    public static FinishListener finishListener;

    /**
     * data extra from the last broadcast; it is handed to KaitongPopupWindow only when needRefresh
     * is true at the end of a reply.
     */
    String resultData;

    /**
     * 请求回调
     */
    public class MyStringCallback extends StringCallback {

        /**
         * Network failure: only the loading dialog is dismissed. The table, menus and modelList
         * keep whatever the last reply left.
         */
        @Override
        public void onError(Call call, Exception e, int i) {
            System.out.println("redCashListWithNetWorth_data=" + e.getMessage());
            loading.dismiss();
        }

        /**
         * Handles the reply to loadData, and the result code selects the view. "0" shows the table
         * or the empty notice, "2" shows the empty notice, "3" opens the product web page and "5"
         * logs out. Any other code with no rows shows an empty notice that retries when tapped.
         * The period menu is rebuilt from data1 whatever the code. An exception anywhere in
         * parsing is printed and ends the method, and finally dismisses the loading dialog on
         * every path.
         */
        @Override
        public void onResponse(String response, int i) {
            System.out.println("redCashListWithNetWorth_data=" + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                String result = jsonObject.getString("result");
                // The filter bar becomes visible on any reply that parses as JSON and has a result
                // field, whatever its value.
                notificationMenuLayout.setVisibility(View.VISIBLE);
                if ("0".equals(result)) {
                    // Posted with zero delay, so the flags are written after this callback
                    // returns. HONG_FIRST turns false once, and only while OPEN_HONG is true;
                    // later replies find it false and write nothing.
                    Handler handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (preferences.getBoolean("OPEN_HONG", false) && preferences.getBoolean("HONG_FIRST", true)) {
                                    editor.putBoolean("HONG_FIRST", false).commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 0);
                    // For code "0" the content area is shown before the rows are known, so the
                    // empty notice below appears inside it.
                    contentLayout.setVisibility(View.VISIBLE);

                    if (isResumed) {
                        modelList.clear();
                    }
                    /**
                     * 解析股票池类型
                     */
                    if ("0".equals(sharesType)) {
                        // The pool menu is rebuilt only while no pool is chosen (sharesType "0").
                        // While a filter is in force, the menu keeps the items it had when the
                        // filter was picked, so selectedFilterIndex still points at the same
                        // entry. The list is cleared before data2 is read, so a reply without
                        // data2 throws into the catch and leaves the pool menu empty.
                        dateMenuItems.clear();
                        List<LifeAndDeathSignalMenuItem> smList = new ArrayList<>();
                        JSONArray jsonArray_1 = jsonObject.getJSONArray("data2");
                        for (int i1 = 0; i1 < jsonArray_1.length(); i1++) {
                            LifeAndDeathSignalMenuItem lifeAndDeathSignalMenuItem_2 = new LifeAndDeathSignalMenuItem();
                            lifeAndDeathSignalMenuItem_2.setTitle(jsonArray_1.getJSONObject(i1).optString("sharesShow"));
                            lifeAndDeathSignalMenuItem_2.setdTimeValue(jsonArray_1.getJSONObject(i1).optString("sharesType"));
                            lifeAndDeathSignalMenuItem_2.setSelected(false);
                            dateMenuItems.add(lifeAndDeathSignalMenuItem_2);
                        }
                        dateMenuItems.addAll(smList);
                    }
                    // Gson builds a new list from the text of data rather than filling the old
                    // one. If data is missing, getString throws and the rest of this reply, period
                    // menu included, is skipped.
                    modelList = gson.fromJson(jsonObject.getString("data"), listType);
                    System.out.println("redCashListWithNetWorth_data="+jsonObject.getString("data"));
                    if (modelList.size() > 0) {
                        /**
                         * 展示界面
                         */
                        noRecordLayout.setVisibility(View.GONE);
                        noRecordMainLayout.setVisibility(View.GONE);
                        tableGroupLayout.setVisibility(View.VISIBLE);
                        // The rows shown come from the raw JSON of each data element, not from
                        // modelList. Only a header sort rebuilds them from the model fields.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (contentList != null) {
                            contentList.clear();
                        }
                        for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                            TableGroupContentEntity tableGroupContentEntity = new TableGroupContentEntity();
                            // getString on an object element returns that object's JSON text, and
                            // the text becomes one row.
                            tableGroupContentEntity.setValue(jsonArray.getString(i1));
                            contentList.add(tableGroupContentEntity);
                        }
                        tableGroupLayout.setContentData(contentList);
                        // The adapter gets the request JSON built from the current sharesType and
                        // dateType.
                        contentAdapter.setSourceTag(buildListRequest());
                    } else {
                        /**
                         * 提示
                         */
                        noRecordLayout.setVisibility(View.VISIBLE);
                        noRecordMainLayout.setVisibility(View.GONE);
                        tableGroupLayout.setVisibility(View.GONE);
                    }
                } else {
                    contentLayout.setVisibility(View.VISIBLE);
                    // Code "2" shows the empty notice and still runs through the chain below,
                    // where an empty modelList also turns the notice into a retry button.
                    if ("2".equals(result)) {
                        noRecordLayout.setVisibility(View.VISIBLE);
                        noRecordMainLayout.setVisibility(View.GONE);
                        tableGroupLayout.setVisibility(View.GONE);
                    }
                    // Code "3" shows the main empty notice and opens SingleProductMallWebActivity
                    // with GOODS_TYPE "5". overridePendingTransition(0, 0) removes the switch
                    // animation.
                    if ("3".equals(result)) {
                        noRecordMainLayout.setVisibility(View.VISIBLE);
                        startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE","5"));
                        overridePendingTransition(0, 0);
                    } else if ("5".equals(result)) {//清除登录信息并回到登录页
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        // Writes the logged-out defaults: member_id "0" and isLogin 0 are what
                        // buildListRequest and the title click read back. Each commit is
                        // synchronous, so all values are stored before the login screen starts
                        // with show_pop "0" and ApplicationClass exit() is called.
                        editor.putString("member_id", "0").commit();
                        editor.putString("member_img", "").commit();
                        editor.putString("member_nick", "").commit();
                        editor.putString("member_account", "").commit();
                        editor.putString("greeting_word", "").commit();
                        editor.putInt("isLogin", 0).commit();
                        Intent intent = new Intent(context, MainLoginActivity.class);
                        intent.putExtra("show_pop", "0");
                        startActivity(intent);
                        ApplicationClass.getInstance().exit();
                    } else if (modelList.size() < 1) {
                        noRecordLayout.setVisibility(View.VISIBLE);
                        noRecordLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                modelList.clear();
                                loadData();
                            }
                        });
                    }
                    tableGroupLayout.setVisibility(View.GONE);
                    // msg is read with getString, so a non-zero reply without msg throws here and
                    // the period menu below is not rebuilt.
                    String msg = jsonObject.getString("msg");
                    if (msg.equals("暂无权限查看")) {

                    }
                }

                // The period menu is emptied before data1 is read, so a reply without data1 leaves
                // it empty. Example: with size 0 and selectedPeriodIndex 0, the check in onClick
                // (0 >= 0) ignores taps on the period bar.
                if (periodMenuItems == null) {
                    periodMenuItems = new ArrayList<>();
                } else {
                    periodMenuItems.clear();
                }
                JSONArray data1Array = jsonObject.optJSONArray("data1");
                if (data1Array != null) {
                    for (int i1 = 0; i1 < data1Array.length(); i1++) {
                        // A non-object element fails the cast and sends the reply to the catch,
                        // leaving the period menu partly built.
                        JSONObject data1Object = (JSONObject) data1Array.opt(i1);
                        LifeAndDeathSignalMenuItem item = new LifeAndDeathSignalMenuItem();
                        item.setTitle(data1Object.getString("timeShow"));
                        item.setdTimeView(data1Object.getString("timeShow"));
                        item.setdTimeValue(data1Object.getString("dateType"));
                        item.setSelected(false);
                        periodMenuItems.add(item);
                    }
                    // The first period is marked here, but the period popup re-marks by
                    // selectedPeriodIndex each time it opens.
                    if (periodMenuItems.size() > 0) {
                        LifeAndDeathSignalMenuItem firstItem = periodMenuItems.get(0);
                        firstItem.setSelected(true);
                    }
                    // The period label is written from the first item only on the first load, or
                    // after onResume resets isFirstLoad because the buy state changed. An empty
                    // data1 leaves the label and the flag for a later response.
                    if (isFirstLoad && periodMenuItems.size() > 0) {
                        isFirstLoad = false;
                        signalDateText.setText(periodMenuItems.get(0).getdTimeView());
                    }
                }
                // Only when needRefresh is true is KaitongPopupWindow built from the last
                // broadcast data. The flag is then cleared, so one broadcast builds at most one.
                if (needRefresh) {
                    bindListeners = new KaitongPopupWindow(context, mainLayout, resultData);
                    needRefresh = false;
                }
                // Dismissed here and again in finally; the finally call covers the paths that
                // throw before this line.
                loading.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (loading != null) {
                    loading.dismiss();
                }
            }
        }
    }

    /**
     * Sort state of each column: -1 unsorted, 0 descending, 1 ascending. After sortByColumn at
     * most one is not -1, and each header entity is built with its own column's value.
     */
    private int sortStateMaxProfit = -1;
    private int sortStateAvgProfit = -1;
    private int sortStatePool = -1;
    private int sortStateBuyDate = -1;
    private int sortStateBuyPrice = -1;
    private int sortStateMaxProfitDays = -1;
    private int sortStateLevel = -1;
    private int sortStateStar = -1;
    private int sortStateRegion = -1;
    private int sortStateRegionInfo = -1;
    /**
     * Last header position tapped, passed straight on to sortByColumn.
     */
    private int clickedColumn;

    /**
     * Header cell handed to TableGroupLayout. The interface getters return the constructor values
     * under other names: isSortable gives checked, getTitle2 the groupId, getKey the title,
     * getWidth the sort state and getWeight the column index. Every header built in this class
     * uses groupId "122" and checked true.
     */
    class TableGroupHeaderEntity implements ITableHeader {
        private String title;
        private String groupId;
        private boolean checked;
        private int sortState;
        private int index;

        public TableGroupHeaderEntity(final String groupId, final int index, final String title,
                                      final boolean checked, final int sortState) {
            this.title = title;
            this.checked = checked;
            this.sortState = sortState;
            this.index = index;
            this.groupId = groupId;
        }

        @Override
        public boolean isSortable() {
            return this.checked;
        }

        @Override
        public String getTitle2() {
            return groupId;
        }

        @Override
        public String getKey() {
            return this.title;
        }

        @Override
        public int getWidth() {
            return this.sortState;
        }

        @Override
        public int getWeight() {
            return this.index;
        }
    }

    //后台数据
    class TableGroupContentEntity implements ITableContent {
        /**
         * JSON object text of one table row: the raw server element after a reply, or the object
         * rebuilt from the model after a sort.
         */
        private String value;

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String getValue() {
            return this.value;
        }
    }

    /**
     * Shows the dialog, builds the body from the current sharesType and dateType, and posts it as
     * a string body to the URL in R.string.new_url2, with a new MyStringCallback for the reply.
     * The body is fixed at call time, so filter fields changed afterwards do not affect a request
     * already sent.
     */
    private void loadData() {
        //加载框显示
        loading.show();
        String data = null;
        try {
            data = buildListRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(getResources().getString(R.string.new_url2)).content(data).build().execute(new MyStringCallback());
    }

    /**
     * 初始化股票池菜单默认项
     */
    private void initDateMenuItems() {
        // Seeds the pool menu so the grid has items before the first reply: titles 日, 周 and 月 with
        // values "0", "1" and "2", none selected. sharesType starts as "0", so the first parsed
        // reply replaces them with data2.
        dateMenuItems = new ArrayList<>();
        LifeAndDeathSignalMenuItem menuItem1 = new LifeAndDeathSignalMenuItem();
        menuItem1.setTitle("日");
        menuItem1.setdTimeValue("0");
        menuItem1.setSelected(false);
        dateMenuItems.add(menuItem1);

        LifeAndDeathSignalMenuItem menuItem2 = new LifeAndDeathSignalMenuItem();
        menuItem2.setTitle("周");
        menuItem2.setdTimeValue("1");
        menuItem2.setSelected(false);
        dateMenuItems.add(menuItem2);

        LifeAndDeathSignalMenuItem menuItem3 = new LifeAndDeathSignalMenuItem();
        menuItem3.setTitle("月");
        menuItem3.setdTimeValue("2");
        menuItem3.setSelected(false);
        dateMenuItems.add(menuItem3);
    }

    /**
     * Recolors the filter labels by index. Index 1 styles the pool label from filterMode: 0 gives
     * the normal color and closed arrow, and any other value gives the selected color and arrow.
     * Every other index, including 0, 2 and 3, resets the period label to the normal color and
     * closed arrow. No index highlights the period label. Bounds are set from each drawable's
     * minimum size because setCompoundDrawables draws nothing without bounds, unlike the
     * WithIntrinsicBounds variant.
     */
    private void updateMenuTextColors(int index) {
        Drawable unselected = getResources().getDrawable(R.mipmap.ico_life_screentop_nor);
        unselected.setBounds(0, 0, unselected.getMinimumWidth(), unselected.getMinimumHeight());
        Drawable selected = getResources().getDrawable(R.mipmap.ico_life_screentop_sel);
        selected.setBounds(0, 0, selected.getMinimumWidth(), selected.getMinimumHeight());
        switch (index) {
            case 3:
                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null, unselected, null);
                break;
            case 2:
                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null, unselected, null);
                break;
            case 1:
                if (filterMode == 0) {
                    signalConditioningText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                    signalConditioningText.setCompoundDrawables(null, null, unselected, null);
                } else {
                    signalConditioningText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenuSelected));
                    signalConditioningText.setCompoundDrawables(null, null, selected, null);
                }
                break;
            default:
                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null, unselected, null);
        }
    }

    public abstract class FinishListener {

    }

    /**
     * Buy state read through otherUntils.hasBuySignal(preferences, 2) at creation or at the last
     * buy-state reload; onResume compares it with the current value.
     */
    private boolean isBuyState;

    /**
     * Prepares the state that needs no views: the default pool menu, the static listener and the
     * buy state. No request is sent here; the first load happens in the first onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        popupType = 3;
        initDateMenuItems();
        finishListener = new FinishListener() {
        };
        /**
         * 获取购买状态
         */
        isBuyState = otherUntils.hasBuySignal(preferences, 2);
        saveStrategyType("3");
    }

    private String alias = "";

    private String dueTime = "";

    /**
     * Looks up views, so the layout set in initData must already be in place. It also builds the
     * ten headers and the content adapter.
     */
    @Override
    public void initViews() {
        dueTime = getIntent().getStringExtra("due_time");
        alias = getIntent().getStringExtra("alias");
        /*标题*/
        title1View = (TextView) findViewById(R.id.tv_title1);
        title1View.setVisibility(View.INVISIBLE);
        title2View = (TextView) findViewById(R.id.tv_title2);
        // A missing due_time extra gives null, which does not equal "". The else branch then sets
        // null text, which a TextView shows as empty, and makes the label visible.
        if ("".equals(dueTime)) {
            title2View.setVisibility(View.INVISIBLE);
        } else {
            title2View.setText(dueTime);
            title2View.setVisibility(View.VISIBLE);
        }
        lineView = (myLine2) findViewById(R.id.my_line2);
        lineTitleView = (TextView) findViewById(R.id.myline_tv);
        lineTitle2View = (TextView) findViewById(R.id.myline_tv2);
        avgView = (TextView) findViewById(R.id.tva);
        dataView = (TextView) findViewById(R.id.tvd);
        seekBar = (SeekBar) findViewById(R.id.sb);
        nameView = (TextView) findViewById(R.id.txt_Name);
        nameView.setText(alias);
        infoView = (TextView) findViewById(R.id.txt_info);
        weekDataView = (TextView) findViewById(R.id.txt_weekData);
        weekDataPreView = (TextView) findViewById(R.id.txt_weekDataPre);
        month1DataView = (TextView) findViewById(R.id.txt_month1Data);
        month1DataPreView = (TextView) findViewById(R.id.txt_month1DataPre);
        month3DataView = (TextView) findViewById(R.id.txt_month3Data);
        month3DataPreView = (TextView) findViewById(R.id.txt_month3DataPre);
        yearDataView = (TextView) findViewById(R.id.txt_yearData);
        yearDataPreView = (TextView) findViewById(R.id.txt_yearDataPre);
        infoLayout = (LinearLayout) findViewById(R.id.linear_info);
        infoLayout.setVisibility(View.GONE);
        contentLayout = (LinearLayout) findViewById(R.id.re_all);
        backButton = (ImageButton) findViewById(R.id.title_left_btn);
        searchLayout = (LinearLayout) findViewById(R.id.title_ll_search);
        /**
         * 打开搜索页面
         */
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });
        /*设置标题*/
        titleView = (TextView) findViewById(R.id.title_textview_top);
        titleView.setText(alias);
        historyView = (TextView) findViewById(R.id.tv_go_history);
        historyView.setVisibility(View.GONE);
        stockFilterView = (TextView) findViewById(R.id.choose_tv1);
        stockFilterView.setText("全部股票");
        twoTitleLayout = (LinearLayout) findViewById(R.id.two_title);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout_1);
        mainLayout = (RelativeLayout) findViewById(R.id.main);
        /**
         * 重置通知计数
         */
        editor.putInt("new_notification_live_dead_count", 0).commit();
        /**
         * Gson构造器
         */
        listType = new TypeToken<List<WervikLevelS5Model>>() {
        }.getType();
        // Gson with default settings reads the data array into listType, the TypeToken capture of
        // List<WervikLevelS5Model>, so the elements become model objects rather than generic maps.
        gson = new Gson();
        /**
         * 筛选菜单
         */
        notificationMenuLayout = (RelativeLayout) findViewById(R.id.rela_notification_menu);
        signalDateText = (TextView) findViewById(R.id.txt_SignalDate);
        // Placeholder text until the first reply with data1 writes the first period's label.
        signalDateText.setText("分析周期");
        signalDateLayout = (LinearLayout) findViewById(R.id.lin_SignalDate);
        signalDateLayout.setVisibility(View.VISIBLE);
        signalDateLayout.setOnClickListener(this);

        signalConditioningText = (TextView) findViewById(R.id.txt_SignalConditioning3);
        signalConditioningText.setText("选择股票池");
        signalConditioningLayout = (LinearLayout) findViewById(R.id.lin_SignalConditioning3);
        signalConditioningLayout.setVisibility(View.VISIBLE);
        signalConditioningLayout.setOnClickListener(this);
        /**
         * 填充信息列表部分
         */
        modelList = new ArrayList<>();
        /**
         * 提示
         */
        noRecordLayout = (LinearLayout) findViewById(R.id.no_record_lay);
        noRecordImageView = (ImageView) findViewById(R.id.no_record);
        noRecordMainLayout = (LinearLayout) findViewById(R.id.no_record_main);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        remindSettingLayout = (LinearLayout) findViewById(R.id.go_remind_setting);
        /*表格*/
        tableGroupLayout = (TableGroupLayout) findViewById(R.id.tab_group_layout);
        // Turns on pull-to-refresh, which initListeners routes to headerHandler.
        tableGroupLayout.setRefreshLayoutEnableRefresh(true);
        //生成表头数据
        for (int m = 0; m < 10; m++) {
            // Builds the ten headers in column order, each with index m and that column's sort
            // state. The same titles and order appear in headerHandler and sortByColumn. A change
            // to a column's title or position has to be made in all three places, because
            // sortByColumn maps the tapped position to a getter by this order.
            if (m == 0) {
                headerList.add(new TableGroupHeaderEntity("122", 0, "最高收益", true, sortStateMaxProfit));
            } else if (m == 1) {
                headerList.add(new TableGroupHeaderEntity("122", 1, "平均收益", true, sortStateAvgProfit));
            } else if (m == 2) {
                headerList.add(new TableGroupHeaderEntity("122", 2, "股票池", true, sortStatePool));
            } else if (m == 3) {
                headerList.add(new TableGroupHeaderEntity("122", 3, "买入时间", true, sortStateBuyDate));
            } else if (m == 4) {
                headerList.add(new TableGroupHeaderEntity("122", 4, "买入价格", true, sortStateBuyPrice));
            } else if (m == 5) {
                headerList.add(new TableGroupHeaderEntity("122", 5, "区域天数", true, sortStateMaxProfitDays));
            } else if (m == 6) {
                headerList.add(new TableGroupHeaderEntity("122", 6, "域级别", true, sortStateLevel));
            } else if (m == 7) {
                headerList.add(new TableGroupHeaderEntity("122", 7, "域星度", true, sortStateStar));
            } else if (m == 8) {
                headerList.add(new TableGroupHeaderEntity("122", 8, "域状态", true, sortStateRegion));
            } else if (m == 9) {
                headerList.add(new TableGroupHeaderEntity("122", 9, "域提示", true, sortStateRegionInfo));
            }
        }
        tableGroupLayout.setHeaderItemTextSize(12);
        tableGroupLayout.setHeaderItemTextColor(Color.parseColor("#888888"));
        tableGroupLayout.setHeaderData(headerList, this);
        // If the request cannot be built, contentAdapter stays null and the table receives that
        // null.
        try {
            contentAdapter = new TableGroupContentWervikLevelS5Adapter(context, getSupportFragmentManager(), buildListRequest());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tableGroupLayout.setContentAdapter(contentAdapter);
        tableGroupLayout.setOnTableClickListener(new TableGroupLayout.OnTableClickListener() {
            @Override
            public void onHeaderClick(final int position) {
                // Sorting works on the rows already loaded and sends no request.
                clickedColumn = position;
                sortByColumn(clickedColumn);
            }

            @Override
            public void onContentClick() {
            }
        });
    }


    @Override
    public void initData() {
        setContentView(R.layout.activity_wervik_level_s5);
    }

    @Override
    public void initListeners() {
        // Logged-in users (isLogin not 0) send CharacteristicIndex "2" to SearchActivity, while
        // logged-out users open it with an empty bundle. The request code is 0, and
        // onActivityResult only passes the result to the superclass.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                if (preferences.getInt("isLogin", 0) != 0) {
                    bundle.putString("CharacteristicIndex", "2");
                }
                openActivityForResult(SearchActivity.class, bundle, 0);
            }
        });

        remindSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFirstLoginDialog();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyUtils.fromJpush(WervikLevelS5Activity.this);
            }
        });

        tableGroupLayout.setOnTwinklingRefreshListener(new TableGroupLayout.OnTwinklingRefreshListener() {
            @Override
            public void onRefresh() {
                // Calls handleMessage directly instead of sending the message. The reset and
                // reload therefore run at once on the calling thread, without going through the
                // message queue.
                Message msg = new Message();
                msg.arg1 = 0;
                headerHandler.handleMessage(msg);
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    /**
     * Only arg1 0 is handled: it empties modelList, sets all ten sort states to -1, rebuilds the
     * headers unsorted and reloads. Any other arg1 does nothing.
     */
    private Handler headerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 0) {
                modelList.clear();
                sortStateMaxProfit = -1;
                sortStateAvgProfit = -1;
                sortStatePool = -1;
                sortStateBuyDate = -1;
                sortStateBuyPrice = -1;
                sortStateMaxProfitDays = -1;
                sortStateLevel = -1;
                sortStateStar = -1;
                sortStateRegion = -1;
                sortStateRegionInfo = -1;
                headerList.clear();
                System.out.println("sortType1=" + sortStateMaxProfit + "|sortType2=" + sortStateAvgProfit);
                for (int m = 0; m < 10; m++) {
                    if (m == 0) {
                        headerList.add(new TableGroupHeaderEntity("122", 0, "最高收益", true, sortStateMaxProfit));
                    } else if (m == 1) {
                        headerList.add(new TableGroupHeaderEntity("122", 1, "平均收益", true, sortStateAvgProfit));
                    } else if (m == 2) {
                        headerList.add(new TableGroupHeaderEntity("122", 2, "股票池", true, sortStatePool));
                    } else if (m == 3) {
                        headerList.add(new TableGroupHeaderEntity("122", 3, "买入时间", true, sortStateBuyDate));
                    } else if (m == 4) {
                        headerList.add(new TableGroupHeaderEntity("122", 4, "买入价格", true, sortStateBuyPrice));
                    } else if (m == 5) {
                        headerList.add(new TableGroupHeaderEntity("122", 5, "区域天数", true, sortStateMaxProfitDays));
                    } else if (m == 6) {
                        headerList.add(new TableGroupHeaderEntity("122", 6, "域级别", true, sortStateLevel));
                    } else if (m == 7) {
                        headerList.add(new TableGroupHeaderEntity("122", 7, "域星度", true, sortStateStar));
                    } else if (m == 8) {
                        headerList.add(new TableGroupHeaderEntity("122", 8, "域状态", true, sortStateRegion));
                    } else if (m == 9) {
                        headerList.add(new TableGroupHeaderEntity("122", 9, "域提示", true, sortStateRegionInfo));
                    }
                }
                tableGroupLayout.setHeaderData(headerList, WervikLevelS5Activity.this);
                loadData();
            }
        }
    };

    /**
     * 按列排序
     */
    void sortByColumn(int column) {
        // Each tap cycles the tapped column from -1 to 0 (descending), from 0 to 1 (ascending) and
        // from 1 back to 0, so a column never returns to unsorted by tapping. The other nine
        // columns are reset to -1. Example: three taps on 最高收益 sort descending, ascending, then
        // descending again; a tap on 平均收益 after that sets sortStateMaxProfit back to -1. A column
        // outside 0 to 9 sorts nothing and leaves every state as it was.
        headerList.clear();
        ListSort listSort = new ListSort();
        //最高收益
        if (column == 0) {
            if (sortStateMaxProfit == -1) {
                sortStateMaxProfit = 0;
                // The sort key is passed as the getter's name in a string, so renaming that getter
                // in WervikLevelS5Model is not caught by the compiler here.
                listSort.Sort(modelList, "getMaxProfit", "desc", 4);
            } else if (sortStateMaxProfit == 0) {
                sortStateMaxProfit = 1;
                listSort.Sort(modelList, "getMaxProfit", "asc", 4);
            } else if (sortStateMaxProfit == 1) {
                sortStateMaxProfit = 0;
                listSort.Sort(modelList, "getMaxProfit", "desc", 4);
            }
            sortStateAvgProfit = -1;
            sortStatePool = -1;
            sortStateBuyDate = -1;
            sortStateBuyPrice = -1;
            sortStateMaxProfitDays = -1;
            sortStateLevel = -1;
            sortStateStar = -1;
            sortStateRegion = -1;
            sortStateRegionInfo = -1;
        }
        //平均收益
        if (column == 1) {
            if (sortStateAvgProfit == -1) {
                sortStateAvgProfit = 0;
                listSort.Sort(modelList, "getAvgProfit", "desc", 4);
            } else if (sortStateAvgProfit == 0) {
                sortStateAvgProfit = 1;
                listSort.Sort(modelList, "getAvgProfit", "asc", 4);
            } else if (sortStateAvgProfit == 1) {
                sortStateAvgProfit = 0;
                listSort.Sort(modelList, "getAvgProfit", "desc", 4);
            }
            sortStateMaxProfit = -1;
            sortStatePool = -1;
            sortStateBuyDate = -1;
            sortStateBuyPrice = -1;
            sortStateMaxProfitDays = -1;
            sortStateLevel = -1;
            sortStateStar = -1;
            sortStateRegion = -1;
            sortStateRegionInfo = -1;
        }
        //股票池
        if (column == 2) {
            if (sortStatePool == -1) {
                sortStatePool = 0;
                listSort.Sort(modelList, "getPoolType", "desc", 2);
            } else if (sortStatePool == 0) {
                sortStatePool = 1;
                listSort.Sort(modelList, "getPoolType", "asc", 2);
            } else if (sortStatePool == 1) {
                sortStatePool = 0;
                listSort.Sort(modelList, "getPoolType", "desc", 2);
            }
            sortStateMaxProfit = -1;
            sortStateAvgProfit = -1;
            sortStateBuyDate = -1;
            sortStateBuyPrice = -1;
            sortStateMaxProfitDays = -1;
            sortStateLevel = -1;
            sortStateStar = -1;
            sortStateRegion = -1;
            sortStateRegionInfo = -1;
        }
        //买入时间
        if (column == 3) {
            if (sortStateBuyDate == -1) {
                sortStateBuyDate = 0;
                listSort.Sort(modelList, "getBuyDateStamp", "desc", 3);
            } else if (sortStateBuyDate == 0) {
                sortStateBuyDate = 1;
                listSort.Sort(modelList, "getBuyDateStamp", "asc", 3);
            } else if (sortStateBuyDate == 1) {
                sortStateBuyDate = 0;
                listSort.Sort(modelList, "getBuyDateStamp", "desc", 3);
            }
            sortStateMaxProfit = -1;
            sortStateAvgProfit = -1;
            sortStatePool = -1;
            sortStateBuyPrice = -1;
            sortStateMaxProfitDays = -1;
            sortStateLevel = -1;
            sortStateStar = -1;
            sortStateRegion = -1;
            sortStateRegionInfo = -1;
        }
        //买入价格
        if (column == 4) {
            if (sortStateBuyPrice == -1) {
                sortStateBuyPrice = 0;
                listSort.Sort(modelList, "getBuyPrice", "desc", 4);
            } else if (sortStateBuyPrice == 0) {
                sortStateBuyPrice = 1;
                listSort.Sort(modelList, "getBuyPrice", "asc", 4);
            } else if (sortStateBuyPrice == 1) {
                sortStateBuyPrice = 0;
                listSort.Sort(modelList, "getBuyPrice", "desc", 4);
            }
            sortStateMaxProfit = -1;
            sortStateAvgProfit = -1;
            sortStatePool = -1;
            sortStateBuyDate = -1;
            sortStateMaxProfitDays = -1;
            sortStateLevel = -1;
            sortStateStar = -1;
            sortStateRegion = -1;
            sortStateRegionInfo = -1;
        }
        //区域天数
        if (column == 5) {
            if (sortStateMaxProfitDays == -1) {
                sortStateMaxProfitDays = 0;
                listSort.Sort(modelList, "getMaxProfitDays", "desc", 2);
            } else if (sortStateMaxProfitDays == 0) {
                sortStateMaxProfitDays = 1;
                listSort.Sort(modelList, "getMaxProfitDays", "asc", 2);
            } else if (sortStateMaxProfitDays == 1) {
                sortStateMaxProfitDays = 0;
                listSort.Sort(modelList, "getMaxProfitDays", "desc", 2);
            }
            sortStateMaxProfit = -1;
            sortStateAvgProfit = -1;
            sortStatePool = -1;
            sortStateBuyDate = -1;
            sortStateBuyPrice = -1;
            sortStateLevel = -1;
            sortStateStar = -1;
            sortStateRegion = -1;
            sortStateRegionInfo = -1;
        }
        //域级别
        if (column == 6) {
            if (sortStateLevel == -1) {
                sortStateLevel = 0;
                listSort.Sort(modelList, "getLevelValueSort", "desc", 2);
            } else if (sortStateLevel == 0) {
                sortStateLevel = 1;
                listSort.Sort(modelList, "getLevelValueSort", "asc", 2);
            } else if (sortStateLevel == 1) {
                sortStateLevel = 0;
                listSort.Sort(modelList, "getLevelValueSort", "desc", 2);
            }
            sortStateMaxProfit = -1;
            sortStateAvgProfit = -1;
            sortStatePool = -1;
            sortStateBuyDate = -1;
            sortStateBuyPrice = -1;
            sortStateMaxProfitDays = -1;
            sortStateStar = -1;
            sortStateRegion = -1;
            sortStateRegionInfo = -1;
        }
        //域星度
        if (column == 7) {
            if (sortStateStar == -1) {
                sortStateStar = 0;
                listSort.Sort(modelList, "getStarValueSort", "desc", 2);
            } else if (sortStateStar == 0) {
                sortStateStar = 1;
                listSort.Sort(modelList, "getStarValueSort", "asc", 2);
            } else if (sortStateStar == 1) {
                sortStateStar = 0;
                listSort.Sort(modelList, "getStarValueSort", "desc", 2);
            }
            sortStateMaxProfit = -1;
            sortStateAvgProfit = -1;
            sortStatePool = -1;
            sortStateBuyDate = -1;
            sortStateBuyPrice = -1;
            sortStateMaxProfitDays = -1;
            sortStateLevel = -1;
            sortStateRegion = -1;
            sortStateRegionInfo = -1;
        }
        //域状态
        if (column == 8) {
            if (sortStateRegion == -1) {
                sortStateRegion = 0;
                listSort.Sort(modelList, "getRegionColor", "desc", 2);
            } else if (sortStateRegion == 0) {
                sortStateRegion = 1;
                listSort.Sort(modelList, "getRegionColor", "asc", 2);
            } else if (sortStateRegion == 1) {
                sortStateRegion = 0;
                listSort.Sort(modelList, "getRegionColor", "desc", 2);
            }
            sortStateMaxProfit = -1;
            sortStateAvgProfit = -1;
            sortStatePool = -1;
            sortStateBuyDate = -1;
            sortStateBuyPrice = -1;
            sortStateMaxProfitDays = -1;
            sortStateLevel = -1;
            sortStateStar = -1;
            sortStateRegionInfo = -1;
        }
        //域提示
        if (column == 9) {
            if (sortStateRegionInfo == -1) {
                sortStateRegionInfo = 0;
                listSort.Sort(modelList, "getRegionInfoSort", "desc", 2);
            } else if (sortStateRegionInfo == 0) {
                sortStateRegionInfo = 1;
                listSort.Sort(modelList, "getRegionInfoSort", "asc", 2);
            } else if (sortStateRegionInfo == 1) {
                sortStateRegionInfo = 0;
                listSort.Sort(modelList, "getRegionInfoSort", "desc", 2);
            }
            sortStateMaxProfit = -1;
            sortStateAvgProfit = -1;
            sortStatePool = -1;
            sortStateBuyDate = -1;
            sortStateBuyPrice = -1;
            sortStateMaxProfitDays = -1;
            sortStateLevel = -1;
            sortStateStar = -1;
            sortStateRegion = -1;
        }
        // Headers are rebuilt after the states change so that each column shows its new sort
        // state.
        System.out.println("sortType1=" + sortStateMaxProfit + "|sortType2=" + sortStateAvgProfit);
        for (int m = 0; m < 10; m++) {
            if (m == 0) {
                headerList.add(new TableGroupHeaderEntity("122", 0, "最高收益", true, sortStateMaxProfit));
            } else if (m == 1) {
                headerList.add(new TableGroupHeaderEntity("122", 1, "平均收益", true, sortStateAvgProfit));
            } else if (m == 2) {
                headerList.add(new TableGroupHeaderEntity("122", 2, "股票池", true, sortStatePool));
            } else if (m == 3) {
                headerList.add(new TableGroupHeaderEntity("122", 3, "买入时间", true, sortStateBuyDate));
            } else if (m == 4) {
                headerList.add(new TableGroupHeaderEntity("122", 4, "买入价格", true, sortStateBuyPrice));
            } else if (m == 5) {
                headerList.add(new TableGroupHeaderEntity("122", 5, "区域天数", true, sortStateMaxProfitDays));
            } else if (m == 6) {
                headerList.add(new TableGroupHeaderEntity("122", 6, "域级别", true, sortStateLevel));
            } else if (m == 7) {
                headerList.add(new TableGroupHeaderEntity("122", 7, "域星度", true, sortStateStar));
            } else if (m == 8) {
                headerList.add(new TableGroupHeaderEntity("122", 8, "域状态", true, sortStateRegion));
            } else if (m == 9) {
                headerList.add(new TableGroupHeaderEntity("122", 9, "域提示", true, sortStateRegionInfo));
            }
        }
        tableGroupLayout.setHeaderData(headerList, WervikLevelS5Activity.this);
        try {
            //后台数据
            List<ITableContent> sortedContentList = new ArrayList<>();
            // Rows are rebuilt from modelList, so after a sort each row carries only the nineteen
            // keys written in this loop, unlike the raw server JSON shown before any sort. A field
            // the row display needs must be added here too. Profits and price are formatted to two
            // decimals, for example 3.14159 becomes "3.14".
            for (int i = 0; i < modelList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("StockCode", modelList.get(i).getStockCode());
                jsonObject.put("StockName", modelList.get(i).getStockName());
                jsonObject.put("MaxProfit", String.format("%.2f", modelList.get(i).getMaxProfit()));
                jsonObject.put("AvgProfit", String.format("%.2f", modelList.get(i).getAvgProfit()));
                jsonObject.put("PoolType", modelList.get(i).getPoolType());
                jsonObject.put("PoolName", modelList.get(i).getPoolName());
                jsonObject.put("BuyDate", modelList.get(i).getBuyDate());
                jsonObject.put("BuyDateStamp", modelList.get(i).getBuyDateStamp());
                jsonObject.put("BuyPrice", String.format("%.2f", modelList.get(i).getBuyPrice()));
                jsonObject.put("MaxProfitDays", modelList.get(i).getMaxProfitDays());
                jsonObject.put("LevelValue", modelList.get(i).getLevelValue());
                jsonObject.put("LevelValueSort", modelList.get(i).getLevelValue());
                jsonObject.put("LevelColor", modelList.get(i).getLevelColor());
                jsonObject.put("StarValue", modelList.get(i).getStarValue());
                jsonObject.put("StarValueSort", modelList.get(i).getStarValueSort());
                jsonObject.put("RegionValue", modelList.get(i).getRegionValue());
                jsonObject.put("RegionColor", modelList.get(i).getRegionColor());
                jsonObject.put("RegionInfo", modelList.get(i).getRegionInfo());
                jsonObject.put("RegionInfoSort", modelList.get(i).getRegionInfoSort());
                TableGroupContentEntity tableGroupContentEntity = new TableGroupContentEntity();
                tableGroupContentEntity.setValue(jsonObject.toString());
                sortedContentList.add(tableGroupContentEntity);
            }
            tableGroupLayout.setContentData(sortedContentList);
        } catch (JSONException e) {
            // A JSON error skips setContentData after the headers have already been replaced, so
            // the table keeps its earlier rows under the new sort states.
            e.printStackTrace();
        }
    }

    public void openActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    List<ITableHeader> headerList = new ArrayList<>();
    List<ITableContent> contentList = new ArrayList<>();

    int selectedIndex = 0;
    private SeekBar seekBar;

    private String defaultSharesType = "0";
    private String sharesTypeFilter = "0";
    //分析周期
    private String dateType = "1";
    //股票池
    private String sharesType = "0";

    /**
     * Never assigned in this class, so the period pick always calls updateMenuTextColors(0).
     */
    private String shareType = "0";


    /**
     * 构建填充请求
     */
    public String buildListRequest() throws JSONException {
        // Body of every list load. sharesType "0" means no pool filter and dateType holds the
        // chosen period's value. member_id falls back to "0", the same value the logout path
        // writes. Example before any choice: action getDomainAchievementsList, sharesType "0",
        // dateType "1".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getDomainAchievementsList");
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jsonObject.put("sharesType", sharesType);
        jsonObject.put("dateType", dateType);
        System.out.println(jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Same fields as buildListRequest, but uses the _Push action while come_from_JPush is set.
     * onResume sends it over the application's binder, not over HTTP.
     */
    public String buildPushRequest() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if(preferences.getBoolean("come_from_JPush", false)){
            jsonObject.put("action", "getDomainAchievementsList_Push");
        }else {
            jsonObject.put("action", "getDomainAchievementsList");
        }
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jsonObject.put("sharesType", sharesType);
        jsonObject.put("dateType", dateType);
        return jsonObject.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * All nine listed checkbox ids get the same treatment: the checked color when checked and the
     * normal color otherwise. Any other id is ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.date_type_10min:
                if (b) {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_15min:
                if (b) {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_30min:
                if (b) {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_5min:
                if (b) {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_60min:
                if (b) {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_day:
                if (b) {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_week:
                if (b) {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.dead_sign_type:
                if (b) {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.live_sign_type:
                if (b) {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
        }

    }

    /**
     * 弹框
     */

    private List<LifeAndDeathSignalMenuItem> periodMenuItems;
    /**
     * Index into periodMenuItems of the chosen period. It survives replies that rebuild the menu,
     * so onClick checks it against the current size before opening the popup.
     */
    int selectedPeriodIndex = 0;
    private LifeAndDeathSignalAdapter periodAdapter;
    /**
     * The scroll position and offset are saved when the period list comes to rest and applied
     * again on the next opening, since each opening builds a new ListView.
     */
    private int periodScrollPosition = 0; // 记录滚动位置
    private int periodScrollOffset = 0;   // 记录偏移量


    /**
     * Clears the static listener so it no longer points at an object tied to this instance,
     * unregisters the receiver registered once in onStart, and dismisses an open popup.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishListener = null;
        unregisterReceiver(resultReceiver);
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Back first runs MyUtils.fromJpush and then still passes the key to the superclass, so the
     * default back handling follows.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyUtils.fromJpush(this);
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Sends the leave message built by buildLeaveRequest when the application's binder exists. A
     * JSON error only skips the send.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Cleared after the leave message, so the _Push action in buildPushRequest is used only on
        // resumes that come before the next pause.
        editor.putBoolean("come_from_JPush", false).commit();
    }

    /**
     * Example: the screen was created with no buy signal and the user returns after buying.
     * hasBuySignal now differs, so the label is rewritten, the period resets to the first data1
     * entry and the table reloads. A return with an unchanged state sends no list request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        editor.putInt("new_notification_live_dead_count", 0).commit();
        isResumed = true;
        if (isFirstResume) {
            isFirstResume = false;
            loadData();
        } else {
            Log.v("TAG", "388 IS_BUY=" + isBuyState + ";" + otherUntils.hasBuySignal(preferences, 2));
            if (isBuyState != otherUntils.hasBuySignal(preferences, 2)) {
                isBuyState = otherUntils.hasBuySignal(preferences, 2);
                isFirstLoad = true;
                selectedPeriodIndex = 0;
                // With no period menu yet, dateType keeps its current value.
                if (periodMenuItems != null && !periodMenuItems.isEmpty()) {
                    dateType = periodMenuItems.get(0).getdTimeValue();
                }
                loadData();
            }
        }
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    // The push request goes out on every resume, whether or not a list load ran.
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildPushRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * onStart runs on each return to the foreground. This flag keeps the receiver to one
     * registration, which matches the single unregisterReceiver in onDestroy.
     */
    private boolean receiverRegistered = false;

    @Override
    @SuppressLint("WrongConstant")
    protected void onStart() {
        super.onStart();
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.flushKaitongPackageAction);
        // The overload with a flags argument exists from API 26, so older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(resultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(resultReceiver, intentFilter);
        }
    }

    /**
     * Reloads the table when a flushKaitongPackageAction broadcast carries is_success "0". Any
     * other value only stores the extras.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (Constants.flushKaitongPackageAction.equals(action)) {
                    isSuccess = intent.getStringExtra("is_success");
                    resultData = intent.getStringExtra("data");
                    if ("0".equals(isSuccess)) {
                        needRefresh = false;
                        loadData();
                    } else {
                        needRefresh = false;
                    }
                }
            }
        }
    };

    /**
     * 打开页面
     */
    @Override
    public void startPage(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Builds and immediately shows one of two filter popups from its constructor: type 1 is the
     * pool grid and type 3 is the period list. Both dim the activity window to alpha 0.4, and the
     * dismiss listener set in onClick restores 1. Any other type leaves the popup empty and
     * unshown. Several handlers dismiss through the popupWindow field, so they rely on it holding
     * this instance.
     */
    public class BackPopupWindow extends PopupWindow {
        public BackPopupWindow(Context context, View parent, int type) throws Exception {
            View mMenuView = null;
            if (type == 1) {
                mMenuView = View.inflate(context, R.layout.search_advanced_cloud_pop, null);
                LinearLayout ll_popup = (LinearLayout) mMenuView.findViewById(R.id.ll_ld_pop);
                LinearLayout mainLayout = (LinearLayout) mMenuView.findViewById(R.id.linear_ld_main2);
                mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BackPopupWindow.this.dismiss();
                        popupWindow = null;
                    }
                });
                int[] screen = myUntils.getScreenSize(WervikLevelS5Activity.this);
                this.setContentView(mMenuView);
                this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                WindowManager.LayoutParams lp = WervikLevelS5Activity.this.getWindow().getAttributes();
                lp.alpha = 0.4f;
                WervikLevelS5Activity.this.getWindow().setAttributes(lp);
                // An empty background drawable lets outside touches and back dismiss the popup on
                // older platform versions.
                BitmapDrawable dw = new BitmapDrawable();
                this.setBackgroundDrawable(dw);
                this.setFocusable(true);
                this.setOutsideTouchable(true);
                this.setTouchable(true);
                int popupWidth = screen[0];
                // The screen width and a 160 dp height are used only by calcPopupLocation to find
                // the top-left point. The window itself is sized MATCH_PARENT by WRAP_CONTENT.
                int popupHeight = myUntils.dpToPx(WervikLevelS5Activity.this, 160.0f);
                int[] popupLoc = myUntils.calcPopupLocation(parent, new int[]{popupWidth, popupHeight}, WervikLevelS5Activity.this);
                popupLoc[0] -= 0;
                this.showAtLocation(mMenuView, Gravity.START | Gravity.TOP, popupLoc[0], popupLoc[1]);
                /**
                 * 适配器
                 */
                RecyclerView recyclerView = (RecyclerView) mMenuView.findViewById(R.id.rv);
                // The grid shows dateMenuItems itself, so marking items below changes the same
                // objects that the dismiss listener in onClick reads.
                menuAdapter = new SearchRedMoneyListAdapter(context,
                        R.layout.item_advanced_cloud_signal_double_gold, dateMenuItems);
                recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                recyclerView.setAdapter(menuAdapter);
                // A one-element array, so the anonymous listeners can change it. It starts at -1
                // on every opening, even with a pool already applied, so pressing OK without a new
                // tap records -1 in selectedFilterIndex.
                final int[] selectedItemIndex = {-1}; // 默认没有选中项
                menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    // Tapping the marked item clears it and sets sharesType back to "0". Tapping
                    // any other item marks only that one and takes its value into sharesType. Both
                    // cases recolor the pool label at once through filterMode, but nothing is
                    // loaded until OK.
                    @Override
                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                        Log.v("TAG", "1188=" + dateMenuItems.get(position).isSelected());
                        // 如果当前项已选中，则取消选择
                        if (dateMenuItems.get(position).isSelected()) {
                            dateMenuItems.get(position).setSelected(false);
                            selectedItemIndex[0] = -1;
                            // 通知适配器数据改变
                            baseQuickAdapter.notifyDataSetChanged();
                            sharesType = "0";
                            filterMode = 0;
                            updateMenuTextColors(1);
                        } else {
                            // 选中当前项
                            selectedItemIndex[0] = position;
                            Log.v("TAG", "信号点击=" + position);
                            // 更新数据源，设置当前项为选中状态
                            for (int j = 0; j < dateMenuItems.size(); j++) {
                                dateMenuItems.get(j).setSelected(false);
                            }

                            dateMenuItems.get(position).setSelected(true);
                            sharesType = dateMenuItems.get(position).getdTimeValue();
                            // 通知适配器数据改变
                            baseQuickAdapter.notifyDataSetChanged();
                            filterMode = 1;
                            updateMenuTextColors(1);
                        }
                    }
                });

                Button okButton = (Button) mMenuView.findViewById(R.id.btn_ok);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // loadData builds its body before dismiss runs the dismiss listener, so
                        // the request uses the sharesType picked in the grid. After dismissal,
                        // filterMode 0 calls index 0, which resets the period label, and
                        // filterMode 1 highlights the pool label.
                        hasFilter = true;

                        selectedFilterIndex = selectedItemIndex[0];
                        modelList.clear();
                        loadData();
                        popupWindow.dismiss();
                        popupWindow = null;
                        if (filterMode == 0) {
                            updateMenuTextColors(0);
                        } else {
                            updateMenuTextColors(1);
                        }
                    }
                });

            } else if (type == 3) {
                // A tap on the backdrop closes the list without changing the period and resets the
                // period label color.
                mMenuView = View.inflate(context, R.layout.search_ld_pop_1, null);
                LinearLayout ll_popup = (LinearLayout) mMenuView.findViewById(R.id.ll_ld_pop_1);
                LinearLayout mainLayout = (LinearLayout) mMenuView.findViewById(R.id.linear_ld_main1);
                mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BackPopupWindow.this.dismiss();
                        popupWindow = null;
                        updateMenuTextColors(0);
                    }
                });
                int[] screen = myUntils.getScreenSize(WervikLevelS5Activity.this);
                this.setContentView(mMenuView);
                this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                WindowManager.LayoutParams lp = WervikLevelS5Activity.this.getWindow().getAttributes();
                lp.alpha = 0.4f;
                WervikLevelS5Activity.this.getWindow().setAttributes(lp);
                BitmapDrawable dw = new BitmapDrawable();
                this.setBackgroundDrawable(dw);
                this.setFocusable(true);
                this.setOutsideTouchable(true);
                this.setTouchable(true);
                int popupWidth = screen[0];
                int popupHeight = myUntils.dpToPx(WervikLevelS5Activity.this, 270.0f);
                int[] popupLoc = myUntils.calcPopupLocation(parent, new int[]{popupWidth, popupHeight}, WervikLevelS5Activity.this);
                popupLoc[0] -= 0;
                this.showAtLocation(mMenuView, Gravity.START | Gravity.TOP, popupLoc[0], popupLoc[1]);
                ListView listView = (ListView) mMenuView.findViewById(R.id.lv_ldSignal1);
                //动态设置 ListView 的高度
                listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        myUntils.dpToPx(WervikLevelS5Activity.this, 270.0f)));
                // Only selectedPeriodIndex is marked. onClick has already checked that it is below
                // the menu size, so get stays in range. Example: with five periods and index 4,
                // the fifth row is marked; if a later reply brings three periods, onClick does not
                // open the list at all.
                for (int i = 0; i < periodMenuItems.size(); i++) {
                    LifeAndDeathSignalMenuItem item = periodMenuItems.get(i);
                    item.setSelected(false);
                    periodMenuItems.set(i, item);
                }
                LifeAndDeathSignalMenuItem selectedItem = periodMenuItems.get(selectedPeriodIndex);
                selectedItem.setSelected(true);
                periodMenuItems.set(selectedPeriodIndex, selectedItem); // 更新选中状态
                periodAdapter = new LifeAndDeathSignalAdapter(periodMenuItems, WervikLevelS5Activity.this);
                listView.setAdapter(periodAdapter);
                // Only idle states are recorded: the first visible row and its top offset in
                // pixels, with offset 0 when no child is laid out.
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == SCROLL_STATE_IDLE) {
                            periodScrollPosition = listView.getFirstVisiblePosition();
                            View v = listView.getChildAt(0);
                            periodScrollOffset = (v == null) ? 0 : v.getTop();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });
                // 应用保存的滚动位置
                listView.setSelectionFromTop(periodScrollPosition, periodScrollOffset);
                listView.setSelection(selectedPeriodIndex);
                // 设置列表项点击事件
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // A pick takes the item's dateType value and label, remembers its index for
                    // the next opening, clears the rows and reloads with the current sharesType.
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // 设置选中的分析周期
                        dateType = periodMenuItems.get(position).getdTimeValue();
                        // 更新按钮显示的文字
                        signalDateText.setText(periodMenuItems.get(position).getdTimeView());
                        // 记住选中的位置以保持定位
                        selectedPeriodIndex = position;
                        modelList.clear();
                        loadData();
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        } else {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                        if (shareType.equals("0")) {
                            updateMenuTextColors(0);
                        } else {
                            updateMenuTextColors(2);
                        }
                    }
                });
            }
        }
    }

    //选中项点击
    private int selectedFilterIndex = -1;
    /**
     * Set true by OK in the pool popup. The pool dismiss listener uses it to decide whether to
     * restore the recorded choice or to clear every mark.
     */
    boolean hasFilter = false;
    /**
     * 1 while a pool item is marked and 0 when none is; updateMenuTextColors(1) reads it to style
     * the pool label.
     */
    private int filterMode = 0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_SignalDate:
                Log.v("TAG", "lin_SignalDate点击");
                // The period list is opened only after a reply has built the menu and the
                // remembered index still fits it. Example: before any reply periodMenuItems is
                // null, and after a reply without data1 the check 0 >= 0 holds; both taps are
                // ignored.
                if (periodMenuItems == null || selectedPeriodIndex >= periodMenuItems.size()) {
                    break;
                }
                try {

                    // Opening the period list resets the period label through index 3. The dismiss
                    // listener added below restores the window's full alpha.
                    popupWindow = new BackPopupWindow(context, notificationMenuLayout, 3);
                    popupType = 3;
                    updateMenuTextColors(3);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1f;
                            getWindow().setAttributes(lp);
                            System.out.println("setOnDismissListener=" + selectedFilterIndex + "|date_type=" + dateType);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.lin_SignalConditioning3:
                try {

                    // No size check is made here: dateMenuItems exists from onCreate, though it is
                    // empty after a reply without data2.
                    popupWindow = new BackPopupWindow(context, notificationMenuLayout, 1);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1f;
                            getWindow().setAttributes(lp);
                            // Runs on every dismissal of the pool popup, whether by OK, by tapping
                            // the backdrop or by back. hasFilter is set only by OK and stays true
                            // across later openings until a dismissal finds sharesType "0". While
                            // it is true, the recorded selectedFilterIndex is marked again and its
                            // value taken back into sharesType, and with -1 no item ends up marked.
                            if (hasFilter) {
                                if (!"0".equals(sharesType)) {
                                    hasFilter = true;
                                    if (selectedFilterIndex >= 0) {
                                        sharesType = dateMenuItems.get(selectedFilterIndex).getdTimeValue();
                                    }
                                    for (int i = 0; i < dateMenuItems.size(); i++) {
                                        if (i == selectedFilterIndex) {
                                            dateMenuItems.get(selectedFilterIndex).setSelected(true);
                                        } else {
                                            dateMenuItems.get(i).setSelected(false);
                                        }
                                        menuAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    hasFilter = false;
                                }
                            } else {
                                // With no filter in force, closing the grid drops any marks made
                                // in it and returns sharesType to "0". No request is sent, so the
                                // table still shows the last load.
                                for (int i = 0; i < dateMenuItems.size(); i++) {
                                    dateMenuItems.get(i).setSelected(false);
                                }
                                sharesType = "0";
                                menuAdapter.notifyDataSetChanged();
                                filterMode = 0;
                                updateMenuTextColors(1);
                            }
                        }
                    });
                    // Index 2 resets the period label, not the pool label, while the pool grid is
                    // open.
                    popupType = 2;
                    updateMenuTextColors(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
