/*
 * Shows a sortable five-column table of stock rows that are loaded by posting a JSON filter of
 * level type, star region and report date, and then kept current by price updates from a socket.
 * requestData posts buildRequestJson to the server. MyStringCallback fills stockList and the
 * table, rebuilds the level and star chip lists and the date menu, and opens a WebSocketWorker
 * that joins the returned stock codes. Each socket message goes to dataHandler on the main thread,
 * which rewrites the matching rows, re-sorts once every row has had an update, and pushes changed
 * visible rows into the table. The filter and date popups, pull-to-refresh, a buy-state change on
 * resume and the refresh broadcast all clear stockList, close the socket and request again; header
 * taps run sortByColumn.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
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
import com.norlemex.illdvm.baijiacaifu.adapter.TableGroupContentWervikLevelS2Adapter;
import com.norlemex.illdvm.baijiacaifu.adapter.WervikLevelS1LevelData2Adapter;
import com.norlemex.illdvm.baijiacaifu.adapter.WervikLevelS1StarData2Adapter;
import com.norlemex.illdvm.baijiacaifu.custom.KaitongPopupWindow;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.LifeAndDeathSignalMenuItem;
import com.norlemex.illdvm.baijiacaifu.model.WervikLevelS1LevelData2Model;
import com.norlemex.illdvm.baijiacaifu.model.WervikLevelS1StarData3Model;
import com.norlemex.illdvm.baijiacaifu.model.WervikLevelS2Model;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.otherUntils;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.ListSort;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WervikLevelS2Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, set to a fresh empty instance in onCreate and cleared in onDestroy, so while it is
     * non-null it belongs to the instance created last.
     */
    public static FinishListener finishListener;
    RelativeLayout mainLayout;
    String isSuccess;
    String popupData;
    /**
     * When true, the response handler builds a KaitongPopupWindow from popupData and sets the flag
     * back to false; stateReceiver sets it to false in both of its branches.
     */
    boolean showKaitongPopup = false;
    private boolean resetData = false;
    private boolean isFirstLoad = true;
    KaitongPopupWindow kaitongPopup;
    private RelativeLayout rlNotificationTitle;
    private RelativeLayout rlNotificationMenu;
    private LinearLayout llSignalConditioning;
    private LinearLayout llSignalDate;
    private TextView tvSignalConditioning, tvSignalDate;
    private List<LifeAndDeathSignalMenuItem> menuItems;
    private TableGroupLayout tableLayout;
    private LinearLayout llContent;
    private TableGroupContentWervikLevelS2Adapter contentAdapter;
    View headerView;
    RelativeLayout rlHeader;
    AppBarLayout appBarLayout;
    AppBarLayout.Behavior appBarBehavior;
    CoordinatorLayout.LayoutParams appBarLayoutParams;
    private LinearLayout llNoRecordMain;
    ImageView ivNoRecord;
    private LinearLayout llNoRecord; // 无记录
    private LinearLayout llRemindSetting;
    private TextView tvTitle1;
    private TextView tvName;
    private TextView tvSubtitle; //到期时间
    BackPopupWindow backPopup;
    private LinearLayout llInfo;
    private ImageButton btnBack;
    private TextView tvTitle;
    private LinearLayout llSearch;
    private RelativeLayout titleLayout19;
    /**
     * Gson type tokens built once in initViews; onResponse reuses them to parse the data, data2
     * and data3 arrays into typed lists.
     */
    private Type levelType;
    private Type starType;
    private Type modelListType;
    WervikLevelS1LevelData2Adapter levelAdapter;
    WervikLevelS1StarData2Adapter starAdapter;
    /**
     * The same list objects are handed to the chip adapters, so they are cleared and refilled in
     * place rather than replaced; the dismiss handler and the OK button read the is_choose marks
     * from them.
     */
    private List<WervikLevelS1LevelData2Model> levelFilterList = new ArrayList(); //筛选列表
    private List<WervikLevelS1StarData3Model> starFilterList = new ArrayList(); //筛选列表
    private List<WervikLevelS1LevelData2Model> levelDataList;
    private List<WervikLevelS1StarData3Model> starDataList;
    LinearLayout llTwoTitle;
    /**
     * Captured when the date list stops scrolling and kept across popups, so the next date popup
     * can start from the position where the last one stopped.
     */
    private int savedFirstPosition = 0;
    private int savedTopOffset = 0;
    List<ITableHeader> headerList = new ArrayList();
    List<ITableContent> contentList = new ArrayList();
    /**
     * The working rows. Fetched rows are appended to it, socket updates replace entries at their
     * index, sorting reorders it, and every reload path clears it before requesting.
     */
    private List<WervikLevelS2Model> stockList;
    private List<WervikLevelS2Model> fetchedList;
    /**
     * Rebuilt from data1 on each response; the date popup marks the entry at selectedTimeIndex. It
     * stays null until the first response, which the date-click guard checks.
     */
    @SuppressLint("HandlerLeak")
    private List<LifeAndDeathSignalMenuItem> timeMenuItems;
    private LifeAndDeathSignalAdapter timeMenuAdapter;
    /**
     * After any header tap at most one of these is not -1, because sortByColumn and dataHandler
     * reset the other four whenever they set one.
     */
    private int levelSort = -1, starSort = -1, timeSort = -1, changeSort = -1, priceSort = -1;
    /**
     * Stays -1 until the first header tap, and afterwards holds the last tapped column 0 to 4;
     * dataHandler reapplies that column's order when updates arrive.
     */
    private int sortColumn = -1;
    /**
     * Set by onResponse just before the socket is created and read by onOpen on the socket's
     * thread when the handshake completes.
     */
    String joinGroupMessage;
    /**
     * Non-null while a connection for the current rows exists. Reload paths close it and set it to
     * null so that the next successful response opens a new connection for the new codes.
     */
    WebSocketWorker webSocketClient = null;

    public abstract class FinishListener {
    }

    /**
     * Sent as ReportDate. While it is "0", a successful response replaces it with a value derived
     * from data1; a date pick sets it to that entry's data_time, and a buy-state change on resume
     * puts it back to "0".
     */
    private String reportDate = "0";

    private boolean isBuy;

    /**
     * updateMenuIcon treats 0 as the normal look and any other value as selected. Chip taps set 1,
     * a date pick sets 2, and the date buttons set 1 to 8; unapplied popup closes set it back to
     * 0.
     */
    private int menuState = 0;
    Drawable selectedDrawable;
    Drawable normalDrawable;


    /**
     * Only arg1 0 does anything: it clears the rows, drops the socket and requests again.
     * onRefresh calls handleMessage directly, so this work runs at once and is not queued.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0:
                    stockList.clear();
                    if (webSocketClient != null) {
                        webSocketClient.close();
                        webSocketClient = null;
                    }
                    requestData();
                    break;
                default:
                    break;
            }
        }
    };
    TextView tvDate60min, tvDateDay, tvDateWeek, tvDateMonth, tvDate2Level, tvDate3Level, tvDate4Level, tvDate5Level;


    /**
     * Only menu id 1 changes anything: it restyles the level/star label from menuState, so calls
     * with other ids, such as 0 or 3, leave the label as it is.
     */
    private void updateMenuIcon(int menuID) {
        // setCompoundDrawables draws with each drawable's own bounds, so the bounds are set to the
        // intrinsic minimum size here; without them the icons would have zero size.
        selectedDrawable = getResources().getDrawable(R.mipmap.ico_life_screentop_sel);
        selectedDrawable.setBounds(0, 0, selectedDrawable.getMinimumWidth(), selectedDrawable.getMinimumHeight());
        normalDrawable = getResources().getDrawable(R.mipmap.ico_life_screentop_nor);
        normalDrawable.setBounds(0, 0, normalDrawable.getMinimumWidth(), normalDrawable.getMinimumHeight());

        Log.v("TAG","menuID="+menuID);
        if (menuID == 1) {
            if (menuState == 0) {
                tvSignalConditioning.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                tvSignalConditioning.setCompoundDrawables(null, null, normalDrawable, null);
            } else {
                tvSignalConditioning.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenuSelected));
                tvSignalConditioning.setCompoundDrawables(null, null, selectedDrawable, null);
            }
        }

    }

    @Override
    public void initViews() {
        // A missing extra gives null, which goes straight into the subtitle and the name text
        // below.
        dueTime = getIntent().getStringExtra("due_time");
        productAlias = getIntent().getStringExtra("alias");
        llContent = (LinearLayout) findViewById(R.id.re_all);
        tvTitle1 = (TextView) findViewById(R.id.tv_title1);
        tvTitle1.setVisibility(View.GONE);
        tvSubtitle = (TextView) findViewById(R.id.tv_title2);
        // An empty due time hides the subtitle with INVISIBLE, so it still takes up its layout
        // space.
        if ("".equals(dueTime)) {
            tvSubtitle.setVisibility(View.INVISIBLE);
        } else {
            tvSubtitle.setText(dueTime);
            tvSubtitle.setVisibility(View.VISIBLE);
        }
        llRemindSetting = (LinearLayout) findViewById(R.id.go_remind_setting);
        llRemindSetting.setOnClickListener(this);
        llRemindSetting.setVisibility(View.GONE);
        tvName = (TextView) findViewById(R.id.txt_Name);
        tvName.setText(productAlias);
        llInfo = (LinearLayout) findViewById(R.id.linear_info);
        llInfo.setVisibility(View.GONE);
        btnBack = (ImageButton) findViewById(R.id.title_left_btn);
        llSearch = (LinearLayout) findViewById(R.id.title_ll_search);
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, SearchActivity.class);
                startActivity(i);
            }
        });
        tvTitle = (TextView) findViewById(R.id.title_textview_top);
        tvTitle.setText(productAlias);
        llTwoTitle = (LinearLayout) findViewById(R.id.two_title);
        titleLayout19 = (RelativeLayout) findViewById(R.id.title_layout_1);
        mainLayout = (RelativeLayout) findViewById(R.id.main);
        // Clears the stored new-notification counter; onResume clears it again on every return.
        editor.putInt("new_notification_live_dead_count", 0).commit();
        modelListType = new TypeToken<List<WervikLevelS2Model>>() {
        }.getType();
        levelType = new TypeToken<List<WervikLevelS1LevelData2Model>>() {
        }.getType();
        starType = new TypeToken<List<WervikLevelS1StarData3Model>>() {
        }.getType();
        gson = new Gson();
        rlNotificationTitle = (RelativeLayout) findViewById(R.id.linear_notification_title);
        rlNotificationMenu = (RelativeLayout) findViewById(R.id.rela_notification_menu);
        tvSignalConditioning = (TextView) findViewById(R.id.txt_SignalConditioning3);
        llSignalConditioning = (LinearLayout) findViewById(R.id.lin_SignalConditioning3);
        llSignalConditioning.setOnClickListener(this);
        tvSignalDate = (TextView) findViewById(R.id.txt_SignalDate3);
        llSignalDate = (LinearLayout) findViewById(R.id.lin_SignalDate3);
        llSignalDate.setOnClickListener(this);

        stockList = new ArrayList<WervikLevelS2Model>();
        tableLayout = (TableGroupLayout) findViewById(R.id.tab_group_layout);
        tableLayout.setRefreshLayoutEnableRefresh(true);
        // All five headers start with sort state -1 and use the same code string; the titles sit
        // at the column positions 0 to 4 that sortByColumn switches on.
        for (int i = 0; i < 5; i++) {
            // 设置头部数据
            if (i == 0) {
                headerList.add(new TableGroupHeaderEntity("115", i, "级别", true, levelSort));
            } else if (i == 1) {
                headerList.add(new TableGroupHeaderEntity("115", i, "星级", true, starSort));
            } else if (i == 2) {
                headerList.add(new TableGroupHeaderEntity("115", i, "时间", true, timeSort));
            } else if (i == 3) {
                headerList.add(new TableGroupHeaderEntity("115", i, "涨幅", true, changeSort));
            } else if (i == 4) {
                headerList.add(new TableGroupHeaderEntity("115", i, "最新", true, priceSort));
            }
        }
        tableLayout.setHeaderItemTextSize(12);
        tableLayout.setHeaderItemTextColor(Color.parseColor("#888888"));
        tableLayout.setHeaderData(headerList, WervikLevelS2Activity.this);
        // The adapter gets the request JSON for the current filters as its page source; after each
        // successful load onResponse replaces it through setPageSource. A JSONException leaves
        // contentAdapter null.
        try {
            contentAdapter = new TableGroupContentWervikLevelS2Adapter(context, getSupportFragmentManager(), buildRequestJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tableLayout.setContentAdapter(contentAdapter);
        tableLayout.setOnTableClickListener(new TableGroupLayout.OnTableClickListener() {
            @Override
            public void onContentClick() {
            }

            // Stores the tapped column so that later socket updates can reapply its order, then
            // toggles and applies the sort.
            @Override
            public void onHeaderClick(int index) {
                sortColumn = index;
                sortByColumn(sortColumn);
            }
        });
        tableLayout.getTableRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                System.out.println("dy=" + dy + "|canScrollVertically=" + recyclerView.canScrollVertically(-1));
                // canScrollVertically(-1) is false only when the list is at its top; then the app
                // bar expands with animation, and otherwise it collapses at once without
                // animation.
                if (!recyclerView.canScrollVertically(-1)) {
                    // recyclerView已经滑到顶部
                    appBarLayout.setExpanded(true, true);//展开
                } else {
                    appBarLayout.setExpanded(false, false);
                }
            }
        });
        llNoRecord = (LinearLayout) findViewById(R.id.no_record_lay);
        ivNoRecord = (ImageView) findViewById(R.id.no_record);
        llNoRecordMain = (LinearLayout) findViewById(R.id.no_record_main);
        headerView = getLayoutInflater().inflate(R.layout.notification_livedead_list_header, null);
        rlHeader = headerView.findViewById(R.id.rl_header);
        // Starting at 1 lets the first failed response run the navigation branch for results 3 and
        // 5; onResume sets it back to 1 on every return.
        requestState = 1;
        pageIndex = 1;
        // The behavior is cached here so that setAppBarDragCallback can install its drag callback
        // on the first resume.
        appBarLayout = findViewById(R.id.appbar);
        appBarLayoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        appBarBehavior = (AppBarLayout.Behavior) appBarLayoutParams.getBehavior();
    }

    @Override
    public void initData() {
        // initViews looks up every view in this layout, so this call must come before initViews
        // runs.
        setContentView(R.layout.activity_wervik_level_s2);
    }

    @Override
    public void initListeners() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (tableLayout != null) {
                    // Pull-to-refresh is enabled only while the app bar is fully expanded (offset
                    // 0); at any negative offset it is disabled, so a downward drag in the list
                    // scrolls the bar back instead. Overscroll is disabled in both cases.
                    if (verticalOffset >= 0) {
                        tableLayout.getRefreshLayout().setEnableRefresh(true);
                        tableLayout.getRefreshLayout().setEnableOverScroll(false);
                    } else {
                        tableLayout.getRefreshLayout().setEnableRefresh(false);
                        tableLayout.getRefreshLayout().setEnableOverScroll(false);
                    }

                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the shared helper in MyUtils with this activity; onKeyDown runs the same
                // helper for the back key.
                MyUtils.fromJpush(WervikLevelS2Activity.this);
            }
        });
        tableLayout.setOnTwinklingRefreshListener(new TableGroupLayout.OnTwinklingRefreshListener() {
            @Override
            public void onLoadMore() {

            }

            // The refresh gesture reuses the handler's arg1 0 path: clear rows, close the socket,
            // post the current filters.
            @Override
            public void onRefresh() {
                Message msg = new Message();
                msg.arg1 = 0;
                refreshHandler.handleMessage(msg);

            }
        });
    }

    /**
     * Toggles the tapped column's sort state, sorts stockList in place by that column's getter
     * through ListSort, resets the other four states to -1, and then rebuilds both the header and
     * the row data from the sorted list.
     */
    void sortByColumn(int sortColumn) {
        headerList.clear();
        ListSort listSort = new ListSort<WervikLevelS2Model>();
        // Cycle per column: from -1 the first tap sorts descending and stores 0; the next tap
        // sorts ascending and stores 1; after that it goes back to descending with 0. Example:
        // three taps on the change column give desc, asc, desc.
        if (sortColumn == 0) {
            if (levelSort == -1) {
                levelSort = 0;
                listSort.Sort(stockList, "getLevelValue", "desc", 2);
            } else if (levelSort == 0) {
                levelSort = 1;
                listSort.Sort(stockList, "getLevelValue", "asc", 2);
            } else if (levelSort == 1) {
                levelSort = 0;
                listSort.Sort(stockList, "getLevelValue", "desc", 2);
            }
            starSort = -1;
            timeSort = -1;
            changeSort = -1;
            priceSort = -1;
        }

        if (sortColumn == 1) {
            if (starSort == -1) {
                starSort = 0;
                listSort.Sort(stockList, "getStarValue", "desc", 2);
            } else if (starSort == 0) {
                starSort = 1;
                listSort.Sort(stockList, "getStarValue", "asc", 2);
            } else if (starSort == 1) {
                starSort = 0;
                listSort.Sort(stockList, "getStarValue", "desc", 2);
            }
            levelSort = -1;
            timeSort = -1;
            changeSort = -1;
            priceSort = -1;
        }

        if (sortColumn == 2) {
            if (timeSort == -1) {
                timeSort = 0;
                listSort.Sort(stockList, "getReportTimeStamp", "desc", 3);
            } else if (timeSort == 0) {
                timeSort = 1;
                listSort.Sort(stockList, "getReportTimeStamp", "asc", 3);
            } else if (timeSort == 1) {
                timeSort = 0;
                listSort.Sort(stockList, "getReportTimeStamp", "desc", 3);
            }
            levelSort = -1;
            starSort = -1;
            changeSort = -1;
            priceSort = -1;
        }

        if (sortColumn == 3) {
            if (changeSort == -1) {
                changeSort = 0;
                listSort.Sort(stockList, "getUpDownPer_sort", "desc", 4);
            } else if (changeSort == 0) {
                changeSort = 1;
                listSort.Sort(stockList, "getUpDownPer_sort", "asc", 4);
            } else if (changeSort == 1) {
                changeSort = 0;
                listSort.Sort(stockList, "getUpDownPer_sort", "desc", 4);
            }
            levelSort = -1;
            starSort = -1;
            timeSort = -1;
            priceSort = -1;
        }

        if (sortColumn == 4) {
            if (priceSort == -1) {
                priceSort = 0;
                listSort.Sort(stockList, "getTradePrice_sort", "desc", 4);
            } else if (priceSort == 0) {
                priceSort = 1;
                listSort.Sort(stockList, "getTradePrice_sort", "asc", 4);
            } else if (priceSort == 1) {
                priceSort = 0;
                listSort.Sort(stockList, "getTradePrice_sort", "desc", 4);
            }
            levelSort = -1;
            starSort = -1;
            timeSort = -1;
            changeSort = -1;
        }

        System.out.println("sortType1=" + levelSort + "|sortType2=" + starSort);

        // The header entities are recreated with the new states because each entity holds its sort
        // state as a value fixed at construction.
        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                headerList.add(new TableGroupHeaderEntity("115", i, "级别", true, levelSort));
            } else if (i == 1) {
                headerList.add(new TableGroupHeaderEntity("115", i, "星级", true, starSort));
            } else if (i == 2) {
                headerList.add(new TableGroupHeaderEntity("115", i, "时间", true, timeSort));
            } else if (i == 3) {
                headerList.add(new TableGroupHeaderEntity("115", i, "涨幅", true, changeSort));
            } else if (i == 4) {
                headerList.add(new TableGroupHeaderEntity("115", i, "最新", true, priceSort));
            }
        }
        // 设置头部数据
        tableLayout.setHeaderData(headerList, WervikLevelS2Activity.this);
        try {
            //构造内容类
            List<ITableContent> list = new ArrayList();
            // These rows replace the raw server objects that the table shows after a fetch, so
            // keep each key spelled like the matching field in those objects. The list is built
            // only from stockList and then set on the table in one call.
            for (int i = 0; i < stockList.size(); i++) {
                System.out.println("UpDownPer=" + stockList.get(i).getUpDownPer());
                JSONObject contentJsonObject = new JSONObject();
                contentJsonObject.put("StockCode", stockList.get(i).getStockCode()); //0
                contentJsonObject.put("Symbol", stockList.get(i).getSymbol()); //1
                contentJsonObject.put("StarValue", stockList.get(i).getStarValue()); //2
                contentJsonObject.put("LevelValue", stockList.get(i).getLevelValue()); //3
                contentJsonObject.put("LevelName", stockList.get(i).getLevelName()); //4
                contentJsonObject.put("ReportTime", stockList.get(i).getReportTime()); //5
                contentJsonObject.put("TradePrice", stockList.get(i).getTradePrice());//6
                contentJsonObject.put("UpDownPer", stockList.get(i).getUpDownPer());//7
                contentJsonObject.put("TradePrice_sort", stockList.get(i).getTradePrice_sort());//8
                contentJsonObject.put("UpDownPer_sort", stockList.get(i).getUpDownPer_sort());//9
                contentJsonObject.put("isFlush", stockList.get(i).isFlush());//10

                // Each row's whole JSON text is the content entity's single value.
                TableGroupContentEntity content = new WervikLevelS2Activity.TableGroupContentEntity();
                content.setValue(contentJsonObject.toString());
                list.add(content);
            }
            tableLayout.setContentData(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 刷新、加载状态 */
    private int pageIndex;// 当前页码
    private int requestState;// 状态

    /**
     * Shows the loading dialog and posts the current filters. onError closes the dialog, and
     * onResponse closes it on success and in its catch.
     */
    private void requestData() {
        loading.show();
        String requestJson = null;
        try {
            requestJson = buildRequestJson();
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().url(getResources().getString(R.string.new_url2)).content(requestJson).build().execute(new MyStringCallback());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a popup is showing, returning false keeps touches from reaching the activity's own
        // views; the popup handles touches in its own window.
        if (backPopup != null) {
            if (backPopup.isShowing()) {
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Handles the reply to requestData. Every path that ends without an exception dismisses the
     * loading dialog.
     */
    public class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            System.out.println("onError_getS2==" + e.getMessage());
            loading.dismiss();
            // On a network error the no-record view replaces the table only when no rows are
            // loaded yet; rows already on screen stay shown.
            if (stockList.size() < 1) {
                llNoRecord.setVisibility(View.VISIBLE);
                tableLayout.setVisibility(View.GONE);
            }

        }


        @Override
        public void onResponse(String response, int id) {
            try {
                System.out.println("onResponse_getS2==" + response);
                String codes = "", joinCodes;
                // A missing result key throws JSONException, and the outer catch then only
                // dismisses the loading dialog.
                JSONObject jsonObject3 = new JSONObject(response);
                String result = jsonObject3.getString("result");  //0 成功
                // The filter bar is shown for every result and is hidden again only in the
                // first-failure branch for result 3.
                rlNotificationMenu.setVisibility(View.VISIBLE);
                if ("0".equals(result)) {
                    resetData = false;
                    llContent.setVisibility(View.VISIBLE);
                    llNoRecord.setVisibility(View.GONE);
                    llNoRecordMain.setVisibility(View.GONE);
                    tableLayout.setVisibility(View.VISIBLE);
                    // refreshOnResume is set in onResume and not cleared in this class, so after
                    // the first resume each successful response replaces the rows instead of
                    // appending to them.
                    if (refreshOnResume) {
                        stockList.clear();
                    }
                    // data is read twice: once through Gson into models for stockList, and once as
                    // a raw JSONArray whose object strings become the table rows.
                    fetchedList = gson.fromJson(jsonObject3.getString("data"), modelListType);
                    if (fetchedList != null && fetchedList.size() > 0) {
                        for (WervikLevelS2Model item : fetchedList) {
                            stockList.add(item);
                        }
                        // The table shows the server's own row objects here, while sortByColumn
                        // and dataHandler later build rows from the models.
                        JSONArray jsonArray = jsonObject3.getJSONArray("data");
                        if (contentList != null) {
                            contentList.clear();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            TableGroupContentEntity entity = new TableGroupContentEntity();
                            // 设置内容数据，注意：跟头部位置要对应
                            entity.setValue(jsonArray.getString(i));
                            contentList.add(entity);
                        }
                        tableLayout.setContentData(contentList);
                        // The adapter's page source is refreshed to the filters that produced
                        // these rows.
                        contentAdapter.setPageSource(buildRequestJson());

                        //开始发起 WebSocket 请求json数据
                        if (stockList != null && stockList.size() > 0) {
                            // Example: codes A1 and B2 give "A1","B2", with the trailing comma cut
                            // by substring, so the message becomes ["joinGroupDay",["A1","B2"]].
                            for (int i = 0; i < stockList.size(); i++) {
                                codes += "\"" + stockList.get(i).getStockCode() + "\",";
                            }
                            joinCodes = codes.substring(0, codes.length() - 1);
                            joinGroupMessage = "[\"joinGroupDay\",[" + joinCodes + "]]";
                            URI uri = null;
                            try {
                                uri = new URI(context.getResources().getString(R.string.socket_list_url));
                            } catch (URISyntaxException e1) {
                                e1.printStackTrace();
                            }
                            // A client is created only when none exists. Reload paths set the
                            // field to null first, so a new filter result gets a new connection
                            // with its own join message.
                            if (webSocketClient == null) {
                                webSocketClient = new WebSocketWorker(uri);
                                //establish websocket connection
                                // onOpen sends the join message. If the handshake fails, the
                                // codes are never joined for this client.
                                webSocketClient.connect();
                            }

                        }
                    } else {
                        Log.v("TAG", "没数据="+resetData);
                        llNoRecord.setVisibility(View.VISIBLE);
                        llNoRecordMain.setVisibility(View.GONE);
                        tableLayout.setVisibility(View.GONE);
                    }
                    // The level chip list is rebuilt only while levelsType still holds the default
                    // "5". The chip whose type is "5" is marked and its index is saved, so after
                    // the user switches levels the chips are no longer rebuilt from responses.
                    if (levelsType.equals("5")) {
                        levelFilterList.clear();
                        levelDataList = gson.fromJson(jsonObject3.getString("data2"), levelType);
                        if (levelDataList.size() > 0) {
                            for (int j = 0; j < levelDataList.size(); j++) {
                                if ("5".equals(levelDataList.get(j).getLevel_type())) {
                                    levelDataList.get(j).setIs_choose(true);
                                    selectedLevelPosition = j;
                                } else {
                                    levelDataList.get(j).setIs_choose(false);
                                }
                            }
                        }
                        levelFilterList.addAll(levelDataList);
                    }
                    // The same rule applies to stars: only while regionStar is "1", the chip of
                    // type "1" is marked and its index saved as selectedStarPosition.
                    if (regionStar.equals("1")) {
                        starFilterList.clear();
                        starDataList = gson.fromJson(jsonObject3.getString("data3"), starType);
                        if (starDataList.size() > 0) {
                            for (int j = 0; j < starDataList.size(); j++) {
                                if ("1".equals(starDataList.get(j).getStar_type())) {
                                    starDataList.get(j).setIs_choose(true);
                                    selectedStarPosition = j;
                                } else {
                                    starDataList.get(j).setIs_choose(false);
                                }
                            }
                        }
                        starFilterList.addAll(starDataList);
                    }
                    // While the date is still "0", it is replaced once by a value that myUntils
                    // derives from data1, so later requests send a concrete date.
                    if (reportDate.equals("0")) {
                        reportDate = myUntils.getDataTime(jsonObject3.optJSONArray("data1"));
                    }
                } else {
                    // Failure results: with requestState 0, result 3 shows the main no-record view
                    // and result 2 shows the plain no-record view if no rows are loaded. With
                    // requestState 1, result 3 opens the mall page and result 5 logs the user out.
                    llContent.setVisibility(View.VISIBLE);
                    if (requestState != 1) {
                        if ("3".equals(result)) {
                            llNoRecordMain.setVisibility(View.VISIBLE);
                            llNoRecord.setVisibility(View.GONE);
                            tableLayout.setVisibility(View.GONE);
                        } else if ("2".equals(result) && stockList.size() < 1) {
                            llNoRecord.setVisibility(View.VISIBLE);
                            llNoRecordMain.setVisibility(View.GONE);
                            tableLayout.setVisibility(View.GONE);
                        }
                    }
                    if (requestState == 1) {  //刷新提示
                        if ("3".equals(result)) {//无权限跳转升级
                            rlNotificationMenu.setVisibility(View.GONE);
                            llNoRecordMain.setVisibility(View.VISIBLE);
                            Intent intent = new Intent(context, SingleProductMallWebActivity.class);
                            intent.putExtra("GOODS_TYPE", "86");
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        } else if ("5".equals(result)) {//帐号在其他地方登录 重新登录
                            Toast.makeText(context, jsonObject3.getString("msg"), Toast.LENGTH_SHORT).show();
                            // Result 5 resets the stored member fields and the login flag before
                            // opening the login screen and exiting through ApplicationClass.
                            editor.putString("member_id", "0").commit();
                            editor.putString("member_img", "").commit();
                            editor.putString("member_nick", "").commit();
                            editor.putString("member_account", "").commit();
                            editor.putString("greeting_word", "").commit();
                            editor.putInt("isLogin", 0).commit();
                            Intent intent = new Intent(context, MainLoginActivity.class);
                            startActivity(intent);
                            ApplicationClass.getInstance().exit();
                        } else {
                            // With no rows, the no-record view becomes a retry button that clears
                            // the rows and posts the same filters again.
                            if (stockList.size() < 1) {
                                llNoRecord.setVisibility(View.VISIBLE);
                                llNoRecordMain.setVisibility(View.GONE);
                                llNoRecord.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        stockList.clear();
                                        Log.v("TAG", "走了1190==");
                                        resetData=false;
                                        requestData();
                                    }
                                });
                            }
                        }
                        // In the first-failure branch the table is hidden even when earlier rows
                        // exist, unless the exit path has already left the screen.
                        tableLayout.setVisibility(View.GONE);
                    }
                    // The server message is shown as a toast except when it equals this one fixed
                    // text.
                    if (!(jsonObject3.getString("msg")).equals("暂无权限查看")) {
                        Toast.makeText(context, jsonObject3.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                    // Each failure lowers requestState toward 0. Example: after a resume it is 1,
                    // the first failed reply may navigate and sets it to 0, and later failures
                    // take the no-record layouts.
                    if (requestState > 0) requestState -= 1;
                }

                // The date menu is rebuilt from data1 on every reply, success or failure, and its
                // first entry is marked selected. A reply without data1 leaves the menu empty.
                if (timeMenuItems == null) {
                    timeMenuItems = new ArrayList<>();
                } else {
                    timeMenuItems.clear();
                }
                JSONArray jsonArray = jsonObject3.optJSONArray("data1");

                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject temObject = (JSONObject) jsonArray.opt(i);
                        LifeAndDeathSignalMenuItem menuItem = new LifeAndDeathSignalMenuItem();
                        menuItem.setTitle(temObject.getString("time_show"));
                        menuItem.setdTimeView(temObject.getString("time_show"));
                        menuItem.setdTimeValue(temObject.getString("data_time"));
                        menuItem.setSelected(false);
                        timeMenuItems.add(menuItem);
                    }
                    if (timeMenuItems.size() > 0) {
                        timeMenuItems.get(0).setSelected(true);
                    }
                    // The date label is filled only once per pending flag, from the first entry;
                    // onResume sets the flag again when the buy state changes.
                    if (dateLabelPending && timeMenuItems.size() > 0) {
                        dateLabelPending = false;
                        tvSignalDate.setText(timeMenuItems.get(0).getdTimeView());
                    }
                }
                if (showKaitongPopup) {
                    kaitongPopup = new KaitongPopupWindow(context, mainLayout, popupData);
                    showKaitongPopup = false;
                }
                // When the no-record view is visible, the app bar offset is forced back to 0 so
                // that the collapsed position does not stay applied to an empty screen.
                if (llNoRecord.getVisibility() == View.VISIBLE) {
                    CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                    if (behavior instanceof AppBarLayout.Behavior) {
                        AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                        //此方法会自动计算高度，然后做收缩，没数据要置为0，不然计算超出高度
                        if (appBarLayoutBehavior.getTopAndBottomOffset() != 0) {
                            appBarLayoutBehavior.setTopAndBottomOffset(0);
                        }
                    }
                }
                if (showKaitongPopup) {
                    kaitongPopup = new KaitongPopupWindow(context, mainLayout, popupData);
                    showKaitongPopup = false;
                }
                loading.dismiss(); //关闭进度条
            } catch (Exception e) {
                e.printStackTrace();
                if (loading != null) {
                    loading.dismiss(); //关闭进度条
                }
            }
        }
    }

    /**
     * The chip indexes confirmed by OK or found by onResponse for the default types; the popup's
     * dismiss handler restores the chip marks from them. The holders keep the index of the last
     * tapped chip until OK copies it.
     */
    int selectedLevelPosition = -1, selectedStarPosition = -1;
    int[] levelChoiceHolder = {-1};  //选中的位置，用于点击不确定时，恢复初始状态
    int[] starChoiceHolder = {-1};  //选中的位置，用于点击不确定时，恢复初始状态

    /**
     * Set by OK and not cleared in this class; the dismiss handler resets menuState only while it
     * is false.
     */
    boolean filterApplied = false;

    /**
     * One popup class with two layouts chosen by type: 3 is the report-date list and 2 is the
     * level and star chip grids. It dims the activity window on show; the dismiss listeners added
     * in onClick restore full opacity.
     */
    public class BackPopupWindow extends PopupWindow implements View.OnClickListener {
        public BackPopupWindow(Context context, View parent, int type) throws Exception {
            // The caller checks first that timeMenuItems exists and that selectedTimeIndex is
            // within it, because this branch reads that entry directly.
            if (type == 3) {

                View view = View.inflate(context, R.layout.search_ld_pop_1, null);
                LinearLayout ll_popup1 = (LinearLayout) view.findViewById(R.id.ll_ld_pop_1);

                LinearLayout ll_ld_1 = (LinearLayout) view.findViewById(R.id.linear_ld_main1);
                ll_ld_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        backPopup = null;
                    }
                });

                int[] windowscreen = myUntils.getScreenSize(WervikLevelS2Activity.this);
                int width = windowscreen[0];
                setContentView(view);
                setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                WindowManager.LayoutParams params = WervikLevelS2Activity.this.getWindow().getAttributes();
                // Dimming is done by lowering the whole activity window's alpha to 0.4; onDismiss
                // in the activity's onClick sets it back to 1.
                params.alpha = 0.4f;
                WervikLevelS2Activity.this.getWindow().setAttributes(params);

                // Giving the popup a background drawable lets outside touches dismiss it on older
                // Android versions together with setOutsideTouchable.
                setBackgroundDrawable(new BitmapDrawable());

                setFocusable(true);
                setOutsideTouchable(true);
                setTouchable(true);

                int locationX = 0;
                // calcPopupLocation gets the screen width and the list height of 270 dp, the same
                // height given to the list below, and the popup is placed at the returned x and y
                // from the top start corner.
                int[] loLocation = myUntils.calcPopupLocation(parent, new int[]{width, myUntils.dpToPx(WervikLevelS2Activity.this, 270)}, WervikLevelS2Activity.this);
                this.showAtLocation(view, Gravity.START | Gravity.TOP, loLocation[0] - locationX, loLocation[1]);

                final ListView lv_ldSignal1 = (ListView) view.findViewById(R.id.lv_ldSignal1);
                lv_ldSignal1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, myUntils.dpToPx(WervikLevelS2Activity.this, 270)));
                // Clears every mark and then marks only the current date entry, so the list
                // highlights exactly one row whatever the last response marked.
                for (int i = 0; i < timeMenuItems.size(); i++) {
                    LifeAndDeathSignalMenuItem item = timeMenuItems.get(i);
                    item.setSelected(false);
                    timeMenuItems.set(i, item);
                }
                LifeAndDeathSignalMenuItem item = timeMenuItems.get(selectedTimeIndex);
                item.setSelected(true);
                timeMenuItems.set(selectedTimeIndex, item);
                timeMenuAdapter = new LifeAndDeathSignalAdapter(timeMenuItems, WervikLevelS2Activity.this);
                lv_ldSignal1.setAdapter(timeMenuAdapter);

                lv_ldSignal1.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // The position is saved only when scrolling stops, as the first visible
                        // index plus that child's top offset, or 0 when no child is laid out.
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            // 保存滚动后的第一个可见位置
                            savedFirstPosition = lv_ldSignal1.getFirstVisiblePosition();
                            View firstVisibleItem = lv_ldSignal1.getChildAt(0);
                            savedTopOffset = firstVisibleItem != null ? firstVisibleItem.getTop() : 0;
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                });
                // The saved scroll position is applied first; the following setSelection then
                // moves the list to the selected date, so that call decides the final position.
                lv_ldSignal1.setSelectionFromTop(savedFirstPosition, savedTopOffset);
                lv_ldSignal1.setSelection(selectedTimeIndex);
                lv_ldSignal1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Picking a date stores its data_time for ReportDate, updates the label
                        // and index, drops the rows and socket, and posts the request before
                        // closing the popup.
                        reportDate = timeMenuItems.get(position).getdTimeValue();
                        tvSignalDate.setText(timeMenuItems.get(position).getdTimeView());
                        selectedTimeIndex = position;
                        stockList.clear();
                        if (webSocketClient != null) {
                            webSocketClient.close();
                            webSocketClient = null;
                        }
                        menuState = 2;
                        Log.v("TAG","走了1800="+menuState);
                        resetData=true;
                        requestData();
                        backPopup.dismiss();
                        backPopup = null;
                        // menuState was just set to 2, so this takes the else branch, and
                        // updateMenuIcon(3) leaves the label unchanged.
                        if (menuState == 0) {
                            updateMenuIcon(0);
                        } else {
                            updateMenuIcon(3);
                        }
                    }
                });
            } else if (type == 2) {
                // Chip layout: level chips in rv and star chips in rv2, each in a four-column
                // grid, with OK applying both choices at once.
                View view = View.inflate(context, R.layout.wervik_level_s1_pop, null);

                LinearLayout ll_agree = (LinearLayout) view.findViewById(R.id.ll_agree);
                // The agree row of the shared layout is hidden for this screen.
                ll_agree.setVisibility(View.GONE);
                LinearLayout ll_menuPop = (LinearLayout) view.findViewById(R.id.ll_ld_pop);

                LinearLayout ll_ld = (LinearLayout) view.findViewById(R.id.linear_ld_main2);
                ll_ld.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        backPopup = null;
                    }
                });

                int[] windowscreen = myUntils.getScreenSize(WervikLevelS2Activity.this);
                int width = windowscreen[0];
                setContentView(view);
                setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                WindowManager.LayoutParams params = WervikLevelS2Activity.this.getWindow().getAttributes();
                params.alpha = 0.4f;
                WervikLevelS2Activity.this.getWindow().setAttributes(params);

                setBackgroundDrawable(new BitmapDrawable());

                setFocusable(true);
                setOutsideTouchable(true);
                setTouchable(true);

                int locationX = 0;
                int[] loLocation = myUntils.calcPopupLocation(parent, new int[]{width, myUntils.dpToPx(WervikLevelS2Activity.this, 160)}, WervikLevelS2Activity.this);
                this.showAtLocation(view, Gravity.START | Gravity.TOP, loLocation[0] - locationX, loLocation[1]);

                RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv);
                // The adapters are given levelFilterList and starFilterList themselves, so the
                // mark changes made in the click listeners and the dismiss handler show after
                // notifyDataSetChanged.
                levelAdapter = new WervikLevelS1LevelData2Adapter(context, R.layout.item_wervik_level_s1_level_data2, levelFilterList);
                rv.setLayoutManager(new GridLayoutManager(context, 4));
                rv.setAdapter(levelAdapter);
                // Tapping a chip that is already chosen only clears the pending position and
                // leaves the chip marked. Tapping another chip makes it the only chosen one;
                // levelsType switches only when OK is pressed.
                levelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Log.v("TAG","1188="+levelFilterList.get(position).isIs_choose());
                        if (levelFilterList.get(position).isIs_choose()) { //之前是选择状态，点击就取消选择
                            levelChoiceHolder[0] = -1;
                        } else {
                            levelChoiceHolder[0] = position;
                            Log.v("TAG", "信号点击="+position);
                            for (int i = 0; i < levelFilterList.size(); i++) {  //选中就取消其他选中状态
                                levelFilterList.get(i).setIs_choose(false); //选中置为false
                            }
                            levelFilterList.get(position).setIs_choose(true);  //选中置为true
                            adapter.notifyDataSetChanged();  //刷新
                            menuState=1;
                            updateMenuIcon(1);
                        }
                    }

                });

                RecyclerView rv2 = (RecyclerView) view.findViewById(R.id.rv2);
                starAdapter = new WervikLevelS1StarData2Adapter(context, R.layout.item_wervik_level_s1_level_data2, starFilterList);
                rv2.setLayoutManager(new GridLayoutManager(context, 4));
                rv2.setAdapter(starAdapter);
                // Same rules for the star chips; regionStar also switches only on OK.
                starAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Log.v("TAG","1188="+starFilterList.get(position).isIs_choose());
                        if (starFilterList.get(position).isIs_choose()) { //之前是选择状态，点击就取消选择
                            starChoiceHolder[0] = -1;
                        } else {
                            starChoiceHolder[0] = position;
                            Log.v("TAG", "信号点击="+position);
                            for (int i = 0; i < starFilterList.size(); i++) {  //选中就取消其他选中状态
                                starFilterList.get(i).setIs_choose(false); //选中置为false
                            }
                            starFilterList.get(position).setIs_choose(true);  //选中置为true
                            starAdapter.notifyDataSetChanged();  //刷新
                            menuState=1;
                            updateMenuIcon(1);
                        }
                    }
                });

                Button btn = (Button) view.findViewById(R.id.btn_ok);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        filterApplied = true;
                        // The holder indexes become the confirmed positions that the dismiss
                        // handler restores. If a holder is -1 here, for example after re-tapping
                        // the chosen chip, that grid ends with no chip marked once the popup
                        // closes.
                        selectedLevelPosition = levelChoiceHolder[0];
                        selectedStarPosition = starChoiceHolder[0];
                        // The filter value comes from the chip still marked, not from the holder;
                        // when several chips are marked the last one wins, and with none marked
                        // levelsType or regionStar keeps its previous value.
                        for (int i = 0; i < levelFilterList.size(); i++) {
                            if (levelFilterList.get(i).isIs_choose()) {
                                levelsType = levelFilterList.get(i).getLevel_type();
                            }
                        }
                        for (int i = 0; i < starFilterList.size(); i++) {
                            if (starFilterList.get(i).isIs_choose()) {
                                regionStar = starFilterList.get(i).getStar_type();
                            }
                        }
                        // Same reload order as the other paths: drop rows, close the socket so a
                        // new one joins the new codes, post the new filters, then close the popup.
                        stockList.clear();
                        if (webSocketClient != null) {
                            webSocketClient.close();
                            webSocketClient = null;
                        }
                        resetData=true;
                        Log.v("TAG","走了1540==");
                        requestData();
                        backPopup.dismiss();
                        backPopup = null;
                        if (menuState == 0) {
                            updateMenuIcon(0);
                        } else {
                            updateMenuIcon(1);
                        }
                    }
                });
            }
        }

        /**
         * Puts all eight date buttons back to the unselected background and grey text before one
         * is highlighted.
         */
        private void resetDateButtons() {
            tvDate60min.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            tvDateDay.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            tvDateWeek.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            tvDateMonth.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            tvDate2Level.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            tvDate3Level.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            tvDate4Level.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            tvDate5Level.setBackgroundResource(R.mipmap.ico_radio_select_nor);

            tvDate60min.setTextColor(Color.parseColor("#888888"));
            tvDateDay.setTextColor(Color.parseColor("#888888"));
            tvDateWeek.setTextColor(Color.parseColor("#888888"));
            tvDateMonth.setTextColor(Color.parseColor("#888888"));
            tvDate2Level.setTextColor(Color.parseColor("#888888"));
            tvDate3Level.setTextColor(Color.parseColor("#888888"));
            tvDate4Level.setTextColor(Color.parseColor("#888888"));
            tvDate5Level.setTextColor(Color.parseColor("#888888"));

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.date_type_60min:
                    resetDateButtons();
                    Log.v("TAG","60min==="+menuState);
                    if (menuState == 1) {  //已点击的状态，再次点击取消选择
                        tvDate60min.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        tvDate60min.setTextColor(Color.parseColor("#888888"));

                        menuState = 0;
                    } else {
                        tvDate60min.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        tvDate60min.setTextColor(Color.parseColor("#ff5151"));
                        menuState = 1;
                    }
                    break;
                case R.id.date_type_day:
                    resetDateButtons();
                    if (menuState == 2) {  //已点击的状态，再次点击取消选择
                        tvDateDay.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        tvDateDay.setTextColor(Color.parseColor("#888888"));

                        menuState = 0;
                    } else {
                        tvDateDay.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        tvDateDay.setTextColor(Color.parseColor("#ff5151"));

                        menuState = 2;
                    }
                    break;
                case R.id.date_type_week:
                    resetDateButtons();
                    if (menuState == 3) {  //已点击的状态，再次点击取消选择
                        tvDateWeek.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        tvDateWeek.setTextColor(Color.parseColor("#888888"));

                        menuState = 0;
                    } else {
                        tvDateWeek.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        tvDateWeek.setTextColor(Color.parseColor("#ff5151"));

                        menuState = 3;
                    }
                    break;
                case R.id.date_type_month:
                    resetDateButtons();
                    if (menuState == 4) {  //已点击的状态，再次点击取消选择
                        tvDateMonth.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        tvDateMonth.setTextColor(Color.parseColor("#888888"));

                        menuState = 0;
                    } else {
                        tvDateMonth.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        tvDateMonth.setTextColor(Color.parseColor("#ff5151"));

                        menuState = 4;
                    }
                    break;
                case R.id.date_type_2level:
                    resetDateButtons();
                    if (menuState == 5) {  //已点击的状态，再次点击取消选择
                        tvDate2Level.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        tvDate2Level.setTextColor(Color.parseColor("#888888"));

                        menuState = 0;
                    } else {
                        tvDate2Level.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        tvDate2Level.setTextColor(Color.parseColor("#ff5151"));

                        menuState = 5;
                    }
                    break;
                case R.id.date_type_3level:
                    resetDateButtons();
                    if (menuState == 6) {  //已点击的状态，再次点击取消选择
                        tvDate3Level.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        tvDate3Level.setTextColor(Color.parseColor("#888888"));

                        menuState = 0;
                    } else {
                        tvDate3Level.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        tvDate3Level.setTextColor(Color.parseColor("#ff5151"));

                        menuState = 6;
                    }
                    break;
                case R.id.date_type_4level:
                    resetDateButtons();
                    if (menuState == 7) {  //已点击的状态，再次点击取消选择
                        tvDate4Level.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        tvDate4Level.setTextColor(Color.parseColor("#888888"));

                        menuState = 0;
                    } else {
                        tvDate4Level.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        tvDate4Level.setTextColor(Color.parseColor("#ff5151"));

                        menuState = 7;
                    }
                    break;
                case R.id.date_type_5level:
                    resetDateButtons();
                    if (menuState == 8) {  //已点击的状态，再次点击取消选择
                        tvDate5Level.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        tvDate5Level.setTextColor(Color.parseColor("#888888"));

                        menuState = 0;
                    } else {
                        tvDate5Level.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        tvDate5Level.setTextColor(Color.parseColor("#ff5151"));

                        menuState = 8;
                    }
                    break;

            }
        }
    }


    /**
     * The defaults "5" and "1" are the filter values sent before any OK press; onResponse rebuilds
     * and marks the chips only while these defaults are still in place.
     */
    private String dueTime = "", levelsType = "5", regionStar = "1";
    private String productAlias = "";
    private boolean dateLabelPending = true;

    /**
     * Example with the default filters and no stored member:
     * {"action":"getS2","member_id":"0","app_version":…,"LevelsType":"5","RegionStar":"1","ReportDate":"0"}.
     * The same string is posted by requestData, given to the content adapter and sent through the
     * binder in onResume.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getS2");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("LevelsType", levelsType);
        msgObject.put("RegionStar", regionStar);
        msgObject.put("ReportDate", reportDate);
        System.out.println("msgObject=" + msgObject.toString());
        return msgObject.toString();
    }

    /**
     * Builds three fixed menu entries with only the first marked selected.
     */
    private void initMenuItems() {
        menuItems = new ArrayList<LifeAndDeathSignalMenuItem>();
        LifeAndDeathSignalMenuItem item1 = new LifeAndDeathSignalMenuItem();
        item1.setTitle("全部信号");
        item1.setSelected(true);
        menuItems.add(item1);
        LifeAndDeathSignalMenuItem item2 = new LifeAndDeathSignalMenuItem();
        item2.setTitle("生命信号");
        item2.setSelected(false);
        menuItems.add(item2);
        LifeAndDeathSignalMenuItem item3 = new LifeAndDeathSignalMenuItem();
        item3.setTitle("死亡信号");
        item3.setSelected(false);
        menuItems.add(item3);
    }

    /**
     * Adapts one column heading to ITableHeader. The getters return the stored values under the
     * interface names: getKey gives the title, getTitle2 the code, getWidth the sort state and
     * getWeight the column position.
     */
    class TableGroupHeaderEntity implements ITableHeader {
        private String title;
        private boolean checked; //是否可排序
        private int sortState; //排序状态: -1,未排序、0,降序排序、1,升序排序
        private int position; //位置
        private String code; // 编码

        public TableGroupHeaderEntity(String code, int position, String title, boolean checked, int sortState) {
            this.title = title;
            this.checked = checked;
            this.sortState = sortState;
            this.position = position;
            this.code = code;
        }

        @Override
        public boolean isSortable() {
            return checked;
        }

        @Override
        public String getTitle2() {
            return code;
        }

        @Override
        public String getKey() {
            return title;
        }

        @Override
        public int getWidth() {
            return sortState;
        }

        @Override
        public int getWeight() {
            return position;
        }
    }

    /**
     * Holds one table row as a single string, the row's JSON text built by this activity or taken
     * from the server reply.
     */
    class TableGroupContentEntity implements ITableContent {
        private String value;

        public TableGroupContentEntity() {
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String getValue() {
            return value;
        }
    }

    /**
     * Installs a drag callback that always allows dragging the app bar; onResume calls it on the
     * first resume, and nothing happens if the layout has no AppBarLayout.Behavior.
     */
    public void setAppBarDragCallback() {
        if (appBarBehavior != null) {
            appBarBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return true;
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Index of the chosen date entry. A date pick sets it, a buy-state change on resume sets it
     * back to 0, and the date popup checks it against timeMenuItems before opening.
     */
    int selectedTimeIndex = 0;

    /**
     * Holds the boxed value false and is not read in this class.
     */
    Boolean isReady = false;

    @Override
    public void onClick(View view) {  //点击事件列表
        switch (view.getId()) {
            case R.id.go_remind_setting:
                showFirstLoginDialog();
                break;
           // 级别
            case R.id.lin_SignalConditioning3:
                try {
                    // Opens the chip popup below the notification title bar; popup construction
                    // errors are only printed.
                    backPopup = new BackPopupWindow(context, rlNotificationTitle, 2);
                    backPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams params = WervikLevelS2Activity.this.getWindow().getAttributes();
                            params.alpha = 1f;
                            WervikLevelS2Activity.this.getWindow().setAttributes(params);
                            //筛选恢复初始状态
                            //请求成功/失败失败都要恢复成上次保存的选中位置
                            for (int i = 0; i < levelFilterList.size(); i++) {
                                if (i == selectedLevelPosition) {
                                    levelFilterList.get(selectedLevelPosition).setIs_choose(true);

                                } else {
                                    levelFilterList.get(i).setIs_choose(false);
                                }
                                levelAdapter.notifyDataSetChanged();
                            }
                            for (int i = 0; i < starFilterList.size(); i++) {
                                if (i == selectedStarPosition) {
                                    starFilterList.get(selectedStarPosition).setIs_choose(true);

                                } else {
                                    starFilterList.get(i).setIs_choose(false);
                                }
                                starAdapter.notifyDataSetChanged();
                            }
                            // Without any OK press so far, closing puts the label back to the
                            // normal look that the chip taps had changed.
                            if (!filterApplied) {
                                menuState = 0;
                                updateMenuIcon(1);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.lin_SignalDate3:
                // The date popup reads timeMenuItems at selectedTimeIndex, so it does not open
                // before the first reply has built the menu or while the index is out of range,
                // for example index 0 with an empty menu.
                if (timeMenuItems == null || selectedTimeIndex >= timeMenuItems.size()) {
                    break;
                }
                try {
                    backPopup = new BackPopupWindow(context, rlNotificationTitle, 3);
                    backPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams params = WervikLevelS2Activity.this.getWindow().getAttributes();
                            params.alpha = 1f;
                            WervikLevelS2Activity.this.getWindow().setAttributes(params);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        saveStrategyType("1");
        initMenuItems();
        finishListener = new FinishListener() {
        };
        Log.v("TAG", "271 IS_BUY=" + isBuy + ";" + otherUntils.hasBuySignal(preferences, 5));
        isBuy = otherUntils.hasBuySignal(preferences, 5);
    }
    /**
     * Runs each socket message on the main thread, where the activity created it. Non-empty text
     * that parses as a JSON array is applied to the rows; objects, other values and empty text are
     * ignored. Any exception ends handling of that message.
     */
    Handler dataHandler=new Handler(){
        public void handleMessage(@NonNull Message msg) {
            String socketJson = msg.getData().getString("info");
            System.out.println("|WervikLevelS2_socket==:" + socketJson);
            try {
                if (!"".equals(socketJson)) {
                    Object json = new JSONTokener(socketJson).nextValue();
                    if (json instanceof JSONArray) {
                        JSONArray json_socket = new JSONArray(socketJson);
                        // A copy made before any row is rewritten, so updateVisibleItem can
                        // compare the new values with what each row held before this message.
                        List<WervikLevelS2Model> list = new ArrayList<>(stockList);
                        // Every row whose code equals element 0 gets a new model with its old
                        // descriptive fields plus the new price and change, and is marked added. A
                        // number that cannot be parsed throws NumberFormatException, which skips
                        // the inner catch and ends the message in the outer one.
                        for (int i = 0; i < stockList.size(); i++) {
                            try {
                                WervikLevelS2Model m = new WervikLevelS2Model();
                                int j = i;
                                if (json_socket.get(0).toString().equals(stockList.get(j).getStockCode())) { //股票信息更新上了
                                    m.setSymbol(stockList.get(i).getSymbol());
                                    m.setStockCode(stockList.get(i).getStockCode());
                                    m.setStarValue(stockList.get(i).getStarValue());
                                    m.setLevelValue(stockList.get(i).getLevelValue());
                                    m.setLevelName(stockList.get(i).getLevelName());
                                    m.setReportTime(stockList.get(i).getReportTime());
                                    // Example: for row A1 the message ["A1","10.50",…,"1.20","1"]
                                    // gives price "10.50" with sort value 10.5; since element 4 is
                                    // "1", the change becomes "-1.20" with sort value -1.2. A
                                    // change of "--" stays "--" and sorts as 0.
                                    m.setTradePrice(json_socket.get(1).toString());
                                    m.setTradePrice_sort(Double.parseDouble(json_socket.get(1).toString()));
                                    if ("--".equals(json_socket.get(3).toString())) { //判断涨幅
                                        m.setUpDownPer(json_socket.get(3).toString());
                                        m.setUpDownPer_sort(0.00);
                                    } else if ("1".equals(json_socket.get(4).toString())) {
                                        m.setUpDownPer("-" + json_socket.get(3).toString());
                                        m.setUpDownPer_sort(Double.parseDouble("-" + json_socket.get(3).toString()));
                                    } else {
                                        m.setUpDownPer(json_socket.get(3).toString());
                                        m.setUpDownPer_sort(Double.parseDouble(json_socket.get(3).toString()));
                                    }

                                    // Flush is set only when the new price text or signed change
                                    // text differs from the row's current text, so a repeated
                                    // identical update leaves flush as a new model has it.
                                    if (!json_socket.get(1).toString().equals(stockList.get(j).getTradePrice()) ||
                                            !m.getUpDownPer().equals(stockList.get(j).getUpDownPer()))
                                        m.setFlush(true);
                                    m.setAdded(true);
                                    stockList.set(i, m);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Re-sorting waits until every row has been marked added since the last
                        // reset, so the table is reordered at most once per round in which all
                        // rows have had an update. With an empty stockList the check passes at
                        // once.
                        if (areAllItemsAdded(stockList)) {
                            System.out.println("|WervikLevelS2_socket==:" + "All items have been updated.");
                            // Reapplies the current sort state without toggling it; while no
                            // header has been tapped, the rows keep the server's order.
                            if (sortColumn != -1) {
                                headerList.clear();
                                ListSort listSort = new ListSort<WervikLevelS2Model>();
                                if (sortColumn == 0) {
                                    if (levelSort == 0) {
                                        listSort.Sort(stockList, "getLevelValue", "desc", 2);
                                    } else if (levelSort == 1) {
                                        listSort.Sort(stockList, "getLevelValue", "asc", 2);
                                    }
                                    starSort = -1;
                                    timeSort = -1;
                                    changeSort = -1;
                                    priceSort = -1;
                                }

                                if (sortColumn == 1) {
                                    if (starSort == 0) {
                                        listSort.Sort(stockList, "getStarValue", "desc", 2);
                                    } else if (starSort == 1) {
                                        listSort.Sort(stockList, "getStarValue", "asc", 2);
                                    }
                                    levelSort = -1;
                                    timeSort = -1;
                                    changeSort = -1;
                                    priceSort = -1;
                                }

                                if (sortColumn == 2) {
                                    if (timeSort == 0) {
                                        listSort.Sort(stockList, "getReportTimeStamp", "desc", 3);
                                    } else if (timeSort == 1) {
                                        listSort.Sort(stockList, "getReportTimeStamp", "asc", 3);
                                    }
                                    levelSort = -1;
                                    starSort = -1;
                                    changeSort = -1;
                                    priceSort = -1;
                                }

                                if (sortColumn == 3) {
                                    if (changeSort == 0) {
                                        listSort.Sort(stockList, "getUpDownPer_sort", "desc", 4);
                                    } else if (changeSort == 1) {
                                        listSort.Sort(stockList, "getUpDownPer_sort", "asc", 4);
                                    }
                                    levelSort = -1;
                                    starSort = -1;
                                    timeSort = -1;
                                    priceSort = -1;
                                }

                                if (sortColumn == 4) {
                                    if (priceSort == 0) {
                                        listSort.Sort(stockList, "getTradePrice_sort", "desc", 4);
                                    } else if (priceSort == 1) {
                                        listSort.Sort(stockList, "getTradePrice_sort", "asc", 4);
                                    }
                                    levelSort = -1;
                                    starSort = -1;
                                    timeSort = -1;
                                    changeSort = -1;
                                }

                                for (int i = 0; i < 5; i++) {
                                    if (i == 0) {
                                        headerList.add(new TableGroupHeaderEntity("115", i, "级别", true, levelSort));
                                    } else if (i == 1) {
                                        headerList.add(new TableGroupHeaderEntity("115", i, "星级", true, starSort));
                                    } else if (i == 2) {
                                        headerList.add(new TableGroupHeaderEntity("115", i, "时间", true, timeSort));
                                    } else if (i == 3) {
                                        headerList.add(new TableGroupHeaderEntity("115", i, "涨幅", true, changeSort));
                                    } else if (i == 4) {
                                        headerList.add(new TableGroupHeaderEntity("115", i, "最新", true, priceSort));
                                    }
                                }
                                // 设置头部数据
                                tableLayout.setHeaderData(headerList, WervikLevelS2Activity.this);
                                // Only the time, change and price columns rebuild the table rows
                                // here. For the other columns only the header data is refreshed.
                                if (sortColumn == 2 || sortColumn == 3 || sortColumn == 4) {
                                    //构造内容类
                                    List<ITableContent> rows = new ArrayList();
                                    for (int i = 0; i < stockList.size(); i++) {
                                        JSONObject contentJsonObject = new JSONObject();
                                        contentJsonObject.put("StockCode", stockList.get(i).getStockCode()); //0
                                        contentJsonObject.put("Symbol", stockList.get(i).getSymbol()); //1
                                        contentJsonObject.put("StarValue", stockList.get(i).getStarValue()); //2
                                        contentJsonObject.put("LevelValue", stockList.get(i).getLevelValue()); //3
                                        contentJsonObject.put("LevelName", stockList.get(i).getLevelName()); //4
                                        contentJsonObject.put("ReportTime", stockList.get(i).getReportTime()); //5
                                        contentJsonObject.put("TradePrice", stockList.get(i).getTradePrice());//6
                                        contentJsonObject.put("UpDownPer", stockList.get(i).getUpDownPer());//7
                                        contentJsonObject.put("TradePrice_sort", stockList.get(i).getTradePrice_sort());//8
                                        contentJsonObject.put("UpDownPer_sort", stockList.get(i).getUpDownPer_sort());//9
                                        contentJsonObject.put("isFlush", stockList.get(i).isFlush());//10

                                        TableGroupContentEntity content = new WervikLevelS2Activity.TableGroupContentEntity();
                                        content.setValue(contentJsonObject.toString());
                                        rows.add(content);
                                    }

                                    tableLayout.setContentData(rows);
                                }

                            }
                            // Clearing the added marks starts a new round. This runs only after a
                            // completed round, so partial rounds keep adding up across messages.
                            for (int i = 0; i < stockList.size(); i++) {
                                stockList.get(i).setAdded(false);
                            }
                        }

                        // Runs for every array message after any re-sort and updates one changed
                        // visible row through updateContentItem instead of resetting all rows.
                        // Because it runs after the marks are cleared, a row rewritten here starts
                        // the next round already marked added.
                        try {
                            JSONObject contentJsonObject2 = new JSONObject();
                            WervikLevelS2Model updateModel = updateVisibleItem(list, json_socket);
                            if (updateModel != null) {
                                if (updateModel.isFlush()) {
                                    contentJsonObject2.put("StockCode", updateModel.getStockCode()); //0
                                    contentJsonObject2.put("Symbol", updateModel.getSymbol()); //1
                                    contentJsonObject2.put("StarValue", updateModel.getStarValue()); //2
                                    contentJsonObject2.put("LevelValue", updateModel.getLevelValue()); //3
                                    contentJsonObject2.put("LevelName", updateModel.getLevelName()); //4
                                    contentJsonObject2.put("ReportTime", updateModel.getReportTime()); //5
                                    contentJsonObject2.put("TradePrice", updateModel.getTradePrice());//6
                                    contentJsonObject2.put("UpDownPer", updateModel.getUpDownPer());//7
                                    contentJsonObject2.put("TradePrice_sort", updateModel.getTradePrice_sort());//8
                                    contentJsonObject2.put("UpDownPer_sort", updateModel.getUpDownPer_sort());//9
                                    contentJsonObject2.put("isFlush", updateModel.isFlush());//10

                                    TableGroupContentEntity content3 = new WervikLevelS2Activity.TableGroupContentEntity();
                                    content3.setValue(contentJsonObject2.toString());
                                    tableLayout.updateContentItem(content3);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("Red_" + e.getMessage());
            }

        }
    };

    /**
     * Returns the first row in the visible range whose code matches the quote and whose price or
     * change differs from the snapshot. Before returning, it writes the updated model into
     * stockList at the same index. Returns null when no visible row changed. Index i walks
     * stockList, whose order may differ from the snapshot after a re-sort, so the old values of a
     * row are looked up in the snapshot by stock code.
     */
    public WervikLevelS2Model updateVisibleItem(List<WervikLevelS2Model> list, JSONArray json_socket) {
        // Only indexes between the table's first and last visible positions are checked; rows
        // outside that range were already rewritten by dataHandler's own loop.
        for (int i = 0; i < stockList.size(); i++) {
            if (i >= tableLayout.getFirstVisibleItemPosition() && i <= tableLayout.getLastVisibleItemPosition()) {
                try {
                    WervikLevelS2Model m = new WervikLevelS2Model();
                    if (json_socket.get(0).toString().equals(stockList.get(i).getStockCode())) { //股票信息更新上了
                        WervikLevelS2Model old = findByStockCode(list, stockList.get(i).getStockCode());
                        String upDownPer = "0.00";
                        // The signed change text is rebuilt so it can be compared with the
                        // snapshot row. Example: "0.80" with flag "1" compares as "-0.80".
                        if ("1".equals(json_socket.get(4).toString())) {
                            upDownPer = "-" + json_socket.get(3).toString();
                        } else {
                            upDownPer = json_socket.get(3).toString();
                        }
                        // A row is returned only when its code is found in the snapshot and its
                        // price or signed change text differs there; an update identical to the
                        // snapshot moves on to later rows and may give null.
                        if (old != null && (!json_socket.get(1).toString().equals(old.getTradePrice()) ||
                                !upDownPer.equals(old.getUpDownPer()))) {
                            m.setSymbol(stockList.get(i).getSymbol());
                            m.setStockCode(stockList.get(i).getStockCode());
                            m.setStarValue(stockList.get(i).getStarValue());
                            m.setLevelValue(stockList.get(i).getLevelValue());
                            m.setLevelName(stockList.get(i).getLevelName());
                            m.setReportTime(stockList.get(i).getReportTime());
                            m.setTradePrice(json_socket.get(1).toString());
                            m.setTradePrice_sort(Double.parseDouble(json_socket.get(1).toString()));
                            if ("--".equals(json_socket.get(3).toString())) { //判断涨幅
                                m.setUpDownPer(json_socket.get(3).toString());
                                m.setUpDownPer_sort(0.00);
                            } else if ("1".equals(json_socket.get(4).toString())) {
                                m.setUpDownPer("-" + json_socket.get(3).toString());
                                m.setUpDownPer_sort(Double.parseDouble("-" + json_socket.get(3).toString()));
                            } else {
                                m.setUpDownPer(json_socket.get(3).toString());
                                m.setUpDownPer_sort(Double.parseDouble(json_socket.get(3).toString()));
                            }
                            m.setFlush(true);
                            m.setAdded(true);
                            stockList.set(i, m);
                            return m;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /** 在列表中按股票代码查找第一条匹配的行 */
    private WervikLevelS2Model findByStockCode(List<WervikLevelS2Model> list, String stockCode) {
        for (WervikLevelS2Model item : list) {
            // Rows with a null code never match; the first matching row wins when codes repeat.
            if (item.getStockCode() != null && item.getStockCode().equals(stockCode)) {
                return item;
            }
        }
        return null;
    }

    // Method to check if all items in the list have isAdded set to true
    private boolean areAllItemsAdded(List<WervikLevelS2Model> list) {
        // An empty list has no row without the mark, so it returns true.
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).isAdded()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Connects to the socket list URL and joins the current codes on open. Incoming text is
     * forwarded to dataHandler, and close and error events are only recorded as preference flags.
     */
    private class WebSocketWorker extends WebSocketClient {

        public WebSocketWorker(URI serverUri) {
            super(serverUri);
        }

        @Override
        public void onOpen(ServerHandshake serverHandshake) {
            // Sends whatever joinGroupMessage holds when the handshake completes.
            send(joinGroupMessage);
        }

        @Override
        public void onMessage(String message) {
            // onMessage runs on the socket's own thread, so the text goes to dataHandler in a
            // Bundle under "info", the key handleMessage reads; all list and view work then
            // happens on the main thread.
            Bundle b = new Bundle();
            b.putString("info", message);
            Message handlerMsg = new Message();
            handlerMsg.setData(b);
            dataHandler.sendMessage(handlerMsg);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            // Close and error only write flags to preferences; no reconnect is attempted here.
            editor.putInt("tag_ws_close", 1).commit();
        }

        @Override
        public void onError(Exception ex) {
            editor.putInt("tag_ws_error", 1).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key the helper runs first, and super.onKeyDown still handles the key
        // afterwards because this method does not return true on its own.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyUtils.fromJpush(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When the application's binder exists, the result of buildLeaveRequest is sent through
        // it; onResume sends the current request JSON through the same binder.
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * firstResume separates the first resume, which always loads, from later ones, which reload
     * only on a buy-state change; refreshOnResume makes successful replies replace the rows.
     */
    private boolean firstResume = true;
    private boolean refreshOnResume = false;

    @Override
    protected void onResume() {
        super.onResume();
        editor.putInt("new_notification_live_dead_count", 0).commit();
        //重置状态，使其进行一次生命信号列表请求
        requestState = 1;
        refreshOnResume = true;
        if (firstResume) { //第一次进入判断权限
            firstResume = false;
            Log.v("TAG","走了251==");
            resetData=false;
            // The first resume makes the initial data request and installs the app bar drag
            // callback.
            requestData();
            setAppBarDragCallback();
        } else { //后续onResume，即切换返回时判断权限
            Log.v("TAG", "388 IS_BUY=" + isBuy + ";" + otherUntils.hasBuySignal(preferences, 5));
            // Later resumes reload only when hasBuySignal gives a different answer from the stored
            // one; the date then goes back to "0" with the first menu entry, and the label is
            // filled again by the next reply.
            if (isBuy != otherUntils.hasBuySignal(preferences, 5)) {
                isBuy = otherUntils.hasBuySignal(preferences, 5);
                reportDate = "0";
                dateLabelPending = true;
                selectedTimeIndex = 0;
                if (webSocketClient != null) {
                    webSocketClient.close();
                    webSocketClient = null;
                }
                Log.v("TAG","走了263==");
                resetData=false;
                requestData();
            }
        }
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Listens for the kaitong refresh action. From API 26 the overload with flags is used, passing
     * RECEIVER_NOT_EXPORTED; the lint suppression covers that constant.
     */
    private boolean receiverRegistered = false;

    @SuppressLint("WrongConstant")
    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the screen, so the flag limits registration to once per
        // activity instance; onDestroy unregisters the receiver.
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        IntentFilter kaitongFilter = new IntentFilter();
        kaitongFilter.addAction(Constants.flushKaitongPackageAction);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(stateReceiver, kaitongFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(stateReceiver, kaitongFilter);
        }
    }

    /**
     * Reacts only to the refresh action: an is_success of "0" drops the socket and reloads with
     * the current filters, and any other value only clears the popup flag.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (Constants.flushKaitongPackageAction.equals(action)) {
                    isSuccess = intent.getStringExtra("is_success");
                    popupData = intent.getStringExtra("data");
                    if ("0".equals(isSuccess)) {
                        showKaitongPopup = false;
                        Log.v("TAG","走了1864==");
                        resetData=false;
                        if (webSocketClient != null) {
                            webSocketClient.close();
                            webSocketClient = null;
                        }
                        requestData();
                    } else {
                        showKaitongPopup = false;
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onStart, closes any open popup and closes the
        // socket so it stops sending messages to dataHandler after the screen is gone.
        super.onDestroy();
        finishListener = null;
        unregisterReceiver(stateReceiver);
        if (backPopup != null) {
            backPopup.dismiss();
            backPopup = null;
        }
        if (webSocketClient != null) {
            webSocketClient.close();
            webSocketClient = null;
        }
    }


    @Override
    public void startPage(Class<?> cls, Bundle bundle) {
        // Starts the given activity; extras are copied only when a bundle is passed.
        Intent it = new Intent(context, cls);
        if (bundle != null) {
            it.putExtras(bundle);
        }
        startActivity(it);
    }
}
