/*
 * Shows a four-column stock table (level, star, change, latest price) loaded by posting a JSON
 * filter to a server, then kept live by a WebSocket quote stream. requestData builds the body from
 * the trend, level, star, two region flags and report date fields. MyStringCallback fills models,
 * the table rows, the level and star chip lists and the date menu, then opens WebSocketWorker to
 * subscribe the loaded stock codes. Pushed quotes pass through socketHandler, which rewrites
 * matching rows and re-sorts once each row has a quote. BackPopupWindow edits the filter fields,
 * and the reload paths close the socket before asking again.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.norlemex.illdvm.baijiacaifu.adapter.TableGroupContentWervikLevelS1Adapter;
import com.norlemex.illdvm.baijiacaifu.adapter.WervikLevelS1LevelData2Adapter;
import com.norlemex.illdvm.baijiacaifu.adapter.WervikLevelS1StarData2Adapter;
import com.norlemex.illdvm.baijiacaifu.custom.KaitongPopupWindow;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.LifeAndDeathSignalMenuItem;
import com.norlemex.illdvm.baijiacaifu.model.WervikLevelS1LevelData2Model;
import com.norlemex.illdvm.baijiacaifu.model.WervikLevelS1Model;
import com.norlemex.illdvm.baijiacaifu.model.WervikLevelS1StarData3Model;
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

/**
 * The activity reads context, loading, editor, preferences and gson without declaring them, so
 * they come from BaseActivity. Most UI state is package-visible fields shared between the inner
 * popup, callback and socket classes, so all of them read and write the same filter values.
 */
public class WervikLevelS1Activity extends BaseActivity implements View.OnClickListener {
    
    // ==================== 常量 ====================
    private static final int SORT_NONE    = -1;

    /**
     * Static, so it points at whichever instance ran onCreate last. onCreate sets it to an empty
     * anonymous FinishListener and onDestroy sets it back to null.
     */
    public static FinishListener finishListener;

    // ==================== 广播相关字段 ====================
    String isSuccess;
    /**
     * Holds the broadcast's data extra. The response handler passes it to KaitongPopupWindow when
     * pendingKaitongPopup is set.
     */
    String pendingData;
    KaitongPopupWindow kaitongPopup;
    /**
     * Registered in onStart and unregistered in onDestroy. The only action it handles is
     * Constants.flushKaitongPackageAction, and an is_success of "0" triggers a full reload with
     * the current filters.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {  // 广播接收
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // Intents with any other action fall through and leave every field untouched.
                if (Constants.flushKaitongPackageAction.equals(action)) {
                    isSuccess = intent.getStringExtra("is_success");
                    pendingData = intent.getStringExtra("data");
                    // Both branches clear pendingKaitongPopup, so this receiver never leaves a
                    // popup queued for the next response. Only the "0" branch reloads.
                    if ("0".equals(isSuccess)) {
                        pendingKaitongPopup = false;
                        Log.v("TAG", "走了1864==");
                        isFilterReload = false;
                        // The response only opens a socket when socketWorker is null. Closing it
                        // here lets the reload subscribe the codes of the new rows instead of
                        // keeping the old subscription.
                        if(socketWorker!=null){
                            socketWorker.close();
                            socketWorker = null;
                        }
                        // models is not cleared on this path. If refreshPending is still false,
                        // the new rows are appended to the old ones.
                        requestData();
                    }else{
                        pendingKaitongPopup = false;
                    }
                }
            }
        }
    };

    // ==================== 广播相关字段结束 ====================

    // ==================== 页面UI控件 ====================
    /** 主内容区域 LinearLayout，包含表格和空状态布局 */
    private LinearLayout contentLayout;
    /** 标题栏返回按钮 */
    private ImageButton leftButton;
    /** 标题栏搜索区域：点击跳转搜索页面 */
    private LinearLayout searchLayout;
    /** 标题栏顶部文本：显示品种名称 */
    private TextView titleTextView26;
    /** 品种名称文本 TextView */
    private TextView nameText;
    /** 双标题布局容器 LinearLayout */
    LinearLayout twoTitleLayout;
    /** 主标题 TextView（默认隐藏） */
    private TextView titleText1;
    /** 副标题 TextView：显示到期时间 */
    private TextView subtitleText;
    /** 提醒设置区域（默认隐藏） */
    private LinearLayout remindSettingLayout;
    /** 信息布局 LinearLayout（默认隐藏） */
    private LinearLayout infoLayout;
    /** 筛选标题栏布局 RelativeLayout：弹窗的定位参考控件 */
    private RelativeLayout titleLayout1;
    /** 顶部标题栏布局 RelativeLayout */
    private RelativeLayout titleLayout18;
    /** 页面主布局 RelativeLayout */
    RelativeLayout mainLayout;
    
    // ==================== 信号筛选菜单区域 ====================
    /** 信号筛选菜单根布局 RelativeLayout：包含"信号条件"和"信号日期"两个菜单项 */
    private RelativeLayout notificationMenuLayout;
    /** 第一个菜单项 LinearLayout：点击弹出级别/星级筛选弹窗 */
    private LinearLayout signalConditioningLayout;
    /** 第一个菜单项内文本 TextView */
    private TextView signalConditioningText;
    /** 第二个菜单项 LinearLayout：点击弹出信号日期弹窗 */
    private LinearLayout signalDateLayout;
    /** 第二个菜单项内文本 TextView：显示选中日期 */
    private TextView signalDateText;
    /** 菜单项选中状态图标 */
    Drawable selectSignalConditioning;
    /** 菜单项未选中状态图标 */
    Drawable normalSignalConditioning;

    // ==================== 趋势切换 ====================
    /** 上升趋势按钮 LinearLayout */
    private LinearLayout upTrendLayout;
    /** 上升趋势文本 TextView */
    private TextView upTrendText;
    /** 上升趋势选中指示线 View */
    private View upTrendIndicator;
    /** 下降趋势按钮 LinearLayout */
    private LinearLayout downTrendLayout;
    /** 下降趋势文本 TextView */
    private TextView downTrendText;
    /** 下降趋势选中指示线 View */
    private View downTrendIndicator;

    // ==================== 表格布局 ====================
    /** 股票数据表格布局 TableGroupLayout：支持排序、下拉刷新的数据表格 */
    private TableGroupLayout tableLayout;
    /** 表格内容适配器 */
    private TableGroupContentWervikLevelS1Adapter contentAdapter;
    // ==================== 表格布局头部区域 ====================
    /** 列表头部布局 RelativeLayout */
    RelativeLayout headerLayout;
    View headerView;
    /** 应用栏布局 AppBarLayout */
    AppBarLayout appBarLayout;
    /** 应用栏行为 AppBarLayout.Behavior */
    AppBarLayout.Behavior appBarBehavior;
    /** 应用栏布局参数 CoordinatorLayout.LayoutParams */
    CoordinatorLayout.LayoutParams appBarLayoutParams;

    // ==================== 空状态区域 ====================
    /** 空状态布局 LinearLayout：无数据时显示 */
    private LinearLayout noRecordLayout;
    /** 无权限布局 LinearLayout */
    private LinearLayout noRecordMainLayout;
    /** 空状态图标 ImageView */
    ImageView noRecordImage;

    // ==================== 日期/级别单选按钮 ====================
    TextView tv60Min;
    TextView tvDay;
    TextView tvWeek;
    TextView tvMonth;
    TextView tv2Level;
    TextView tv3Level;
    TextView tv4Level;
    TextView tv5Level;

    // ==================== popupWindow弹窗相关 ====================
    /** 当前显示的筛选弹窗 */
    BackPopupWindow backPopup;
    /** 级别弹窗数据列表 */
    private List<WervikLevelS1LevelData2Model> levelItems = new ArrayList<WervikLevelS1LevelData2Model>();
    /** 级别列表适配器 */
    WervikLevelS1LevelData2Adapter levelAdapter;
    /** 星级弹窗数据列表 */
    private List<WervikLevelS1StarData3Model> starItems = new ArrayList<WervikLevelS1StarData3Model>();
    /** 星级列表适配器 */
    WervikLevelS1StarData2Adapter starAdapter;
    // ==================== 日期列表滚动位置 ====================
    private int savedScrollPosition = 0;
    /**
     * Together with savedScrollPosition, this records where the date list stopped scrolling: the
     * first visible row index and that row's top in pixels. Reopening the date popup restores both
     * through setSelectionFromTop.
     */
    private int savedScrollOffset = 0;
    /** 已确认的级别索引（-1 表示未选定） */
    int selectedLevelIndex = -1;
    /** 已确认的星级索引（-1 表示未选定） */
    int selectedStarIndex = -1;
    /** 弹窗内待确认的级别索引，-1 表示未选中 */
    int[] levelChoice = new int[]{-1};
    /** 弹窗内待确认的星级索引，-1 表示未选中 */
    int[] starChoice  = new int[]{-1};
    /** 是否需要显示开通弹窗 */
    boolean pendingKaitongPopup = false;

    // ==================== Adapter ====================
    private LifeAndDeathSignalAdapter signalAdapter;

    // ==================== ListView / 筛选 ====================
    /** 信号日期菜单项列表 */
    private List<LifeAndDeathSignalMenuItem> signalMenuItems;
    /** 选中的日期索引 */
    int selectedDateIndex = 0;
    /** 信号类型菜单项列表 */
    private List<LifeAndDeathSignalMenuItem> menuItems;

    // ==================== 表格数据结构 ====================
    List<ITableHeader> tableHeaders = new ArrayList<>();   // 表格头部数据 ITableHeader
    /**
     * Refilled on each successful response with one entry per element of the response's data
     * array. Each entry holds that element's JSON text unchanged, so table cells see every server
     * field, not only those mapped onto WervikLevelS1Model.
     */
    List<ITableContent> tableContents = new ArrayList<>();

    // ==================== 排序状态（-1=未排序，0=降序，1=升序） ====================
    /** 级别列排序状态 */
    private int  levelSortType        = SORT_NONE;
    /** 星级列排序状态 */
    private int  starSortType         = SORT_NONE;
    /** 涨幅列排序状态 */
    private int  changeSortType        = SORT_NONE;
    /** 最新列排序状态 */
    private int  priceSortType     = SORT_NONE;
    /** 当前排序的列索引 */
    private int pendingSortColumn = -1;

    // ==================== Type 实例 ====================
    /** List<WervikLevelS1Model> 类型 */
    private Type modelListType;
    /** List<WervikLevelS1LevelData2Model> 类型 */
    private Type levelListType;
    /** List<WervikLevelS1StarData3Model> 类型 */
    private Type starListType;

    // ==================== 网络数据列表 ====================
    /** 当前表格数据 */
    private List<WervikLevelS1Model> models;
    /** 从服务器读取的级别数据 */
    private List<WervikLevelS1LevelData2Model> fetchedLevelItems;
    /** 从服务器读取的星级数据 */
    private List<WervikLevelS1StarData3Model> fetchedStarItems;
    /** 从服务器读取的表格数据 */
    private List<WervikLevelS1Model> fetchedModels;

    // ==================== WebSocket ====================
    /** 行情推送连接 */
    WebSocketWorker socketWorker = null;
    /** 订阅行情的消息 */
    String joinGroupMessage;


    // ==================== 请求参数 ====================
    /** 当前选中日期 ReportDate，"0"表示最新日期 */
    private String reportDate = "0";
    /** 菜单选中模式（0=未选中） */
    private int    filterMode  = 0;
    /** 首次请求标记：为1时失败结果直接处理（跳转、显示空页面） */
    private int    retryCount;
    private int    pageNumber;
    /** 是否已在弹窗中确认筛选 */
    boolean  filterApplied = false;
    /** 是否需要用最新日期初始化日期标题 */
    private boolean dateNeedsInit = true;
    /** 是否首次 onResume */
    private boolean firstResume   = true;
    /** 请求成功后是否先清空旧数据 */
    private boolean refreshPending = false;
    /** 是否已购买该功能 */
    private boolean isBuy;

    Boolean defaultFlag = false;
    private boolean needsInitialLoad = true;
    /** 标记是否为筛选条件切换后的重新加载 */
    private boolean isFilterReload = false;
    /** 趋势类型 TrendsType，"0"=上升，"1"=下降，默认为上升*/
    private String  trendType      = "0";
    /** 级别类型 LevelsType，默认"5"*/
    private String  levelsType     = "5";
    /** 星级类型 RegionStar，默认"1"*/
    private String  regionStar     = "1";
    /** RegionIsSafe，"1"或"0"，默认"1"*/
    private String  regionIsSafe   = "1";
    /** RegionIsFirst，"1"或"0"，默认"0"*/
    private String  regionIsFirst  = "0";
    /** 品种名称，来自 Intent，用于标题显示 */
    private String  alias          = "";
    /** 到期时间，来自 Intent */
    private String  dueTime        = "";

    /** 下拉刷新 Handler：清空数据、断开推送并重新请求 */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only arg1 0 acts. The pull-to-refresh listener builds such a message and calls
            // handleMessage directly instead of posting it, so this runs at once on the caller's
            // thread.
            if(msg.arg1==0){
                // Clearing before the request matters because a successful response appends the
                // parsed rows to models rather than replacing them.
                models.clear();
                if (socketWorker != null) {
                    socketWorker.close();
                    socketWorker = null;
                }
                // With socketWorker now null, the response opens a fresh socket and subscribes the
                // codes of the reloaded rows.
                requestData();
            }
        }
    };

    /** WebSocket 行情 Handler：将推送的单项行情合并到 models 中，全部更新后按当前排序刷新表格 */
    Handler socketHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages come from WebSocketWorker.onMessage, which wraps the raw frame text under
            // the key info. This Handler is built without a Looper on the activity's thread, so
            // the model and table changes below run there and not on the socket thread.
            String info = msg.getData().getString("info");
            System.out.println("|WervikLevelS1_socket==:" + info);
            try {
                // The empty check comes first because JSONTokener.nextValue throws on empty input.
                // Anything that does not parse as a JSON array, such as an object or a bare
                // string, is ignored. Quote arrays are read by position: 0 stock code, 1 price, 3
                // change text, 4 direction flag.
                if (!"".equals(info) && new JSONTokener(info).nextValue() instanceof JSONArray) {
                    JSONArray array = new JSONArray(info);
                    // A shallow copy taken before the loop replaces rows. Because models.set swaps
                    // in new objects, oldModels keeps the previous price and change of each row
                    // for findUpdatedVisibleModel to compare against.
                    List<WervikLevelS1Model> oldModels = new ArrayList<>();
                    oldModels.addAll(models);
                    // Each row whose stock code equals element 0 is replaced by a new model. If
                    // the same code appears twice, both rows are updated.
                    for (int i = 0; i < models.size(); i++) {
                        try {
                            WervikLevelS1Model model = new WervikLevelS1Model();
                            // A non-matching row is left as it is, including its added flag. The
                            // model built above is simply dropped.
                            if (array.get(0).toString().equals(models.get(i).getStockCode())) {
                                model.setSymbol(models.get(i).getSymbol());
                                model.setStockCode(models.get(i).getStockCode());
                                model.setStarValue(models.get(i).getStarValue());
                                model.setLevelValue(models.get(i).getLevelValue());
                                model.setLevelName(models.get(i).getLevelName());
                                model.setRegionValue(models.get(i).getRegionValue());
                                model.setTradePrice(array.get(1).toString());
                                model.setTradePrice_sort(Double.parseDouble(array.get(1).toString()));
                                // Change text and sort value come from elements 3 and 4. For
                                // example, ["600000","10.50",x,"1.23","1"] gives UpDownPer "-1.23"
                                // with sort value -1.23. "1.23" with any other flag gives 1.23,
                                // and "--" keeps the text with sort value 0.0.
                                if ("--".equals(array.get(3).toString())) {
                                    model.setUpDownPer(array.get(3).toString());
                                    model.setUpDownPer_sort(0.0);
                                } else if ("1".equals(array.get(4).toString())) {
                                    // 下跌时涨幅加负号
                                    model.setUpDownPer("-" + array.get(3).toString());
                                    // Parsing the sign-prefixed string makes the sort value
                                    // negative, which puts falling stocks below rising ones in a
                                    // descending change sort.
                                    model.setUpDownPer_sort(Double.parseDouble("-" + array.get(3).toString()));
                                } else {
                                    model.setUpDownPer(array.get(3).toString());
                                    model.setUpDownPer_sort(Double.parseDouble(array.get(3).toString()));
                                }
                                // Compared with the row being replaced. A new price or signed
                                // change marks the row for flashing; when neither changed, flush
                                // keeps the new model's default.
                                if (!array.get(1).toString().equals(models.get(i).getTradePrice())
                                        || !model.getUpDownPer().equals(models.get(i).getUpDownPer())) {
                                    model.setFlush(true);
                                }
                                // added records that this row has received a quote in the current
                                // cycle. allItemsAdded needs it on every row before the full
                                // re-sort runs.
                                model.setAdded(true);
                                models.set(i, model);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // A full cycle ends when each row has had at least one quote since the last
                    // reset. allItemsAdded returns true for an empty list, so with no rows this
                    // block runs on every message and only rebuilds the header when a sort column
                    // is set.
                    if (allItemsAdded(models)) {
                        System.out.println("|WervikLevelS1_socket==:All items have been updated.");
                        // pendingSortColumn stays -1 until a header is clicked, so unsorted tables
                        // are never reordered by quotes.
                        if (pendingSortColumn != -1) {
                            // Unlike sortByColumn, the sort states are not toggled here. The
                            // direction the user last chose is applied again to the fresh prices;
                            // a state of -1 for the pending column means no sort call runs.
                            tableHeaders.clear();
                            ListSort<WervikLevelS1Model> ls = new ListSort<WervikLevelS1Model>();
                            if (pendingSortColumn == 0) {
                                if (levelSortType == 0) {
                                    ls.Sort(models, "getLevelValue", "desc", 2);
                                } else if (levelSortType == 1) {
                                    ls.Sort(models, "getLevelValue", "asc", 2);
                                }
                                // The other three states are reset so only the active column's
                                // header shows a direction.
                                starSortType = -1;
                                changeSortType = -1;
                                priceSortType = -1;
                            }
                            if (pendingSortColumn == 1) {
                                if (starSortType == 0) {
                                    ls.Sort(models, "getStarValue", "desc", 2);
                                } else if (starSortType == 1) {
                                    ls.Sort(models, "getStarValue", "asc", 2);
                                }
                                levelSortType = -1;
                                changeSortType = -1;
                                priceSortType = -1;
                            }
                            if (pendingSortColumn == 2) {
                                if (changeSortType == 0) {
                                    ls.Sort(models, "getUpDownPer_sort", "desc", 4);
                                } else if (changeSortType == 1) {
                                    ls.Sort(models, "getUpDownPer_sort", "asc", 4);
                                }
                                levelSortType = -1;
                                starSortType = -1;
                                priceSortType = -1;
                            }
                            if (pendingSortColumn == 3) {
                                if (priceSortType == 0) {
                                    ls.Sort(models, "getTradePrice_sort", "desc", 4);
                                } else if (priceSortType == 1) {
                                    ls.Sort(models, "getTradePrice_sort", "asc", 4);
                                }
                                levelSortType = -1;
                                starSortType = -1;
                                changeSortType = -1;
                            }
                            // Rebuilds the four headers in fixed order with table id "114". Each
                            // one carries its column's current sort state.
                            for (int i = 0; i < 4; i++) {
                                if(i==0) {
                                    tableHeaders.add(new TableGroupHeaderEntity("114", i, "级别", true, levelSortType));
                                }else if(i==1) {
                                    tableHeaders.add(new TableGroupHeaderEntity("114", i, "星级", true, starSortType));
                                }else if(i==2) {
                                    tableHeaders.add(new TableGroupHeaderEntity("114", i, "涨幅", true, changeSortType));
                                }else if(i==3) {
                                    tableHeaders.add(new TableGroupHeaderEntity("114", i, "最新", true, priceSortType));
                                }
                            }
                            // The header is set again even when the rows are not replaced, so its
                            // arrows match the re-applied direction.
                            tableLayout.setHeaderData(tableHeaders, WervikLevelS1Activity.this);
                            // 按涨幅或最新价排序时，价格变动会改变顺序，需整表刷新
                            if (pendingSortColumn == 2 || pendingSortColumn == 3) {
                                // Level and star sorts do not depend on quotes, so only the change
                                // and price sorts need the rows rebuilt from models in the new
                                // order.
                                List<ITableContent> sortedContents = new ArrayList<>();
                                for (int i = 0; i < models.size(); i++) {
                                    JSONObject contentValueObject = new JSONObject();
                                    contentValueObject.put("StockCode", models.get(i).getStockCode());
                                    contentValueObject.put("Symbol", models.get(i).getSymbol());
                                    contentValueObject.put("StarValue", models.get(i).getStarValue());
                                    contentValueObject.put("LevelValue", models.get(i).getLevelValue());
                                    contentValueObject.put("LevelName", models.get(i).getLevelName());
                                    contentValueObject.put("RegionValue", models.get(i).getRegionValue());
                                    contentValueObject.put("TradePrice", models.get(i).getTradePrice());
                                    contentValueObject.put("UpDownPer", models.get(i).getUpDownPer());
                                    contentValueObject.put("TradePrice_sort", models.get(i).getTradePrice_sort());
                                    contentValueObject.put("UpDownPer_sort", models.get(i).getUpDownPer_sort());
                                    contentValueObject.put("isFlush", models.get(i).isFlush());
                                    TableGroupContentEntity contentEntity = new TableGroupContentEntity();
                                    contentEntity.setValue(contentValueObject.toString());
                                    sortedContents.add(contentEntity);
                                }
                                // This replaces the whole table content, and it also carries each
                                // row's isFlush flag from this cycle.
                                tableLayout.setContentData(sortedContents);
                            }
                        }
                        // Resetting the flags starts a new cycle. The next full re-sort waits
                        // until every row has been quoted again.
                        for (int i = 0; i < models.size(); i++) {
                            models.get(i).setAdded(false);
                        }
                    }
                    try {
                        JSONObject contentValueObject = new JSONObject();
                        // The snapshot must be used here: models already holds this quote from the
                        // loop above, so comparing against it would find no change.
                        WervikLevelS1Model model = findUpdatedVisibleModel(oldModels, array);
                        // Only a changed row inside the visible range comes back non-null.
                        // Off-screen rows are updated in models but not redrawn one by one.
                        if (model != null && model.isFlush()) {
                            contentValueObject.put("StockCode", model.getStockCode());
                            contentValueObject.put("Symbol", model.getSymbol());
                            contentValueObject.put("StarValue", model.getStarValue());
                            contentValueObject.put("LevelValue", model.getLevelValue());
                            contentValueObject.put("LevelName", model.getLevelName());
                            contentValueObject.put("RegionValue", model.getRegionValue());
                            contentValueObject.put("TradePrice", model.getTradePrice());
                            contentValueObject.put("UpDownPer", model.getUpDownPer());
                            contentValueObject.put("TradePrice_sort", model.getTradePrice_sort());
                            contentValueObject.put("UpDownPer_sort", model.getUpDownPer_sort());
                            contentValueObject.put("isFlush", model.isFlush());
                            TableGroupContentEntity contentEntity = new TableGroupContentEntity();
                            contentEntity.setValue(contentValueObject.toString());
                            // Redraws only the row this entity describes, keyed by the JSON
                            // content, instead of resetting the whole table.
                            tableLayout.updateContentItem(contentEntity);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // Any failure, for example a price such as "--" that Double.parseDouble rejects or
                // an array with fewer than five elements, drops the rest of this message. The rows
                // already replaced in the loop stay replaced.
                e.printStackTrace();
                System.out.println("Red_" + e.getMessage());
            }
        }
    };

    // ==================== 内部类 ====================

    /**
     * 股票表格表头实体类
     * 实现 ITableHeader 接口，用于配置表格列的基本信息
     */
    class TableGroupHeaderEntity implements ITableHeader {
        /**
         * Describes one of the four columns. The ITableHeader methods are used as slots: getKey
         * returns this title, getTitle2 the table id, getWidth the sort state and getWeight the
         * column index.
         */
        private String selectable;  // 列标题文字
        private boolean sortable;   // 是否可排序
        private int sortState;      // 排序状态：-1=未排序，0=降序，1=升序
        private int    columnIndex;   // 列索引 (0~3)
        private String tableId;     // 表格标识
        /** 构造方法，初始化列的标识、索引、标题和排序状态 */
        public TableGroupHeaderEntity(String tableId, int columnIndex, String selectable, boolean sortable, int sortState) {
            this.selectable = selectable;
            this.sortable = sortable;
            this.sortState = sortState;	//排序状态
            this.columnIndex = columnIndex;
            this.tableId = tableId;

        }
        /** 判断该列是否支持排序 */
        @Override
        public boolean isSortable() {
            return sortable;
        }
        /** 获取表格标识 */
        @Override
        public String getTitle2() {
            return tableId;
        }
        /** 获取列标题文字 */
        @Override
        public String getKey() {
            return selectable;
        }
        /** 获取该列当前排序状态 */
        @Override
        public int getWidth() {
            // The sort state (-1 unsorted, 0 descending, 1 ascending) is handed out through the
            // width slot.
            return sortState;	//排序状态
        }
        /** 获取列索引*/
        @Override
        public int getWeight() {
            // The column index 0 to 3 is handed out through the weight slot.
            return columnIndex;	//第几列
        }
    }

    /**
     * 股票表格内容实体类
     * 实现 ITableContent 接口，存储整行JSON格式的股票数据
     */
    class TableGroupContentEntity implements ITableContent {
        /**
         * One whole row as JSON object text. It comes either unchanged from the response's data
         * array or from a model with the keys StockCode, Symbol, StarValue, LevelValue, LevelName,
         * RegionValue, TradePrice, UpDownPer, the two _sort values and isFlush.
         */
        private String value; // 整行JSON格式数据

        /** 构造方法，无参数初始化 */
        public TableGroupContentEntity() {
        }
        /** 设置整行JSON格式数据 */
        public void setValue(String value) {
            this.value = value;
        }
        /** 获取单元格值 */
        @Override
        public String getValue() {
            return value;
        }
    }

    /**
     * Has no members. The only instance is the empty anonymous one that onCreate stores in the
     * static finishListener.
     */
    public abstract class FinishListener {}


    /**
     * 筛选弹窗 PopupWindow内部类
     * 使用 setOutsideTouchable(true)：点击弹窗外区域立即消失
     */
    public class BackPopupWindow extends PopupWindow implements View.OnClickListener {

        /**
         * 构造函数：初始化 PopupWindow 外观与行为
         * @param mContext 上下文
         * @param v        参考控件，用于决定弹窗弹出位置
         * @param type     弹窗类型： 2=级别/星级筛选弹窗 3=信号日期弹窗
         */
        public BackPopupWindow(Context mContext, View v,int type) throws Exception {
            // ---------- 弹窗类型 2：级别/星级筛选 ----------
            if(type == 2) {
                // Type 2 is the level and star filter, type 3 the date list. Any other type builds
                // a PopupWindow with no content that is never shown. The constructor shows the
                // popup itself, so the caller's dismiss listener is attached only after it is
                // already on screen.
                View popupSignalHomeView = View.inflate(mContext, R.layout.wervik_level_s1_pop, null);

                LinearLayout lifeAndDeathMenuLayout1  = (LinearLayout) popupSignalHomeView.findViewById(R.id.ll_ld_pop);

                // 点击遮罩：dismiss后置 backPopup = null
                LinearLayout lifeAndDeathMenuLayout5  = (LinearLayout) popupSignalHomeView.findViewById(R.id.linear_ld_main2);
                // Tapping the dimmed area dismisses the popup, which runs the caller's dismiss
                // listener, and clears the field so dispatchTouchEvent stops blocking the
                // activity.
                lifeAndDeathMenuLayout5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();			//关闭
                        backPopup = null;
                    }
                });

                // Only size[0], the screen width in pixels, is used. It serves as the popup width
                // passed to calcPopupLocation.
                int[] size = myUntils.getScreenSize(WervikLevelS1Activity.this);//获取屏幕大小（像素）

                setContentView(popupSignalHomeView);//绑定根视图（内容）
                setWidth(ViewGroup.LayoutParams.FILL_PARENT);//设置 PopupWindow 的宽
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//设置 PopupWindow 的高
                // PopupWindow has no getWindow, so this is the activity's window. Its alpha drops
                // to 0.4 while the popup is up, and both dismiss listeners set it back to 1.0.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.4f;
                getWindow().setAttributes(lp);
                setBackgroundDrawable(new BitmapDrawable());//设置背景，使点击外部可关闭
                setFocusable(true);//设置弹窗可接收焦点（交互）
                setOutsideTouchable(true);//设置弹窗外部可触摸
                setTouchable(true);//设置弹窗可触摸（交互）

                // 根据参考控件计算弹出位置
                int[]   popupPos    = myUntils.calcPopupLocation(v, new int[]{size[0], myUntils.dpToPx(WervikLevelS1Activity.this, 160.0F)}, WervikLevelS1Activity.this);
                int     offsetX     = popupPos[0];
                int     offsetY     = popupPos[1];
                showAtLocation(popupSignalHomeView, Gravity.START | Gravity.TOP, offsetX - 0, offsetY);

                // 初始化级别RecyclerView
                RecyclerView levelRecyclerView = (RecyclerView)popupSignalHomeView.findViewById(R.id.rv);
                // The adapter is built over the levelItems list itself, so is_choose flags changed
                // on the list items appear once notifyDataSetChanged runs.
                levelAdapter = new WervikLevelS1LevelData2Adapter(mContext,	//当前上下文
                        R.layout.item_wervik_level_s1_level_data2,	//列表项布局
                        levelItems	//数据源
                );
                // Four chips per row in the grid.
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
                levelRecyclerView.setLayoutManager(layoutManager);
                levelRecyclerView.setAdapter(levelAdapter);
                // 设置Item点击事件
                levelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Log.v("TAG","1188="+levelItems.get(position).isIs_choose());
                        /** 已选中时再次点击只清除待确认索引；否则单选该项 */
                        if (levelItems.get(position).isIs_choose()){
                            // Tapping the marked chip only sets the pending index to -1: the mark
                            // and levelsType stay. If OK follows, selectedLevelIndex becomes -1,
                            // and onDismiss then unmarks every chip and leaves levelsType at its
                            // last value, because the range check fails.
                            levelChoice[0] = -1;
                        }else{
                            // levelChoice is a field, so a pick survives closing the popup. Before
                            // any tap it holds -1, and pressing OK then also copies -1 into
                            // selectedLevelIndex, which unmarks every chip on dismiss.
                            levelChoice[0] = position;
                            Log.v("TAG","信号点击="+position);
                            // Single choice: every chip is unmarked before the tapped one is
                            // marked.
                            for (int i=0; i<levelItems.size(); i++) {
                                levelItems.get(i).setIs_choose(false);
                            }
                            levelItems.get(position).setIs_choose(true);
                            // The request parameter changes on the tap itself. The OK button only
                            // copies the pending index, while onDismiss puts the chip marks and
                            // levelsType back to the confirmed index.
                            levelsType= levelItems.get(position).getLevel_type();
                            adapter.notifyDataSetChanged();//刷新适配器
                            // filterMode 1 turns the signal-conditioning menu text to its selected
                            // colour. onDismiss puts it back to 0 unless filterApplied is true.
                            filterMode = 1;
                            // updateMenuIcons acts only for viewType 1 and picks the colour and
                            // icon from filterMode.
                            updateMenuIcons(1);//更新按钮UI
                        }
                    }
                });

                // 初始化星级RecyclerView
                RecyclerView starRecyclerView = (RecyclerView)popupSignalHomeView.findViewById(R.id.rv2);
                starAdapter = new WervikLevelS1StarData2Adapter(mContext,	//当前上下文
                        R.layout.item_wervik_level_s1_level_data2,	//列表项布局
                        starItems	//数据源
                );
                GridLayoutManager layoutManager1 = new GridLayoutManager(mContext, 4);
                starRecyclerView.setLayoutManager(layoutManager1);
                starRecyclerView.setAdapter(starAdapter);
                // 设置Item点击事件
                starAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Log.v("TAG","1188="+starItems.get(position).isIs_choose());
                        /** 已选中时再次点击只清除待确认索引；否则单选该项 */
                        if (starItems.get(position).isIs_choose()){
                            starChoice[0] = -1;
                        }else{
                            starChoice[0] = position;
                            Log.v("TAG","信号点击="+position);
                            for (int i=0; i<starItems.size(); i++) {
                                starItems.get(i).setIs_choose(false);
                            }
                            starItems.get(position).setIs_choose(true);
                            // regionStar is updated on the tap, just as levelsType is for levels.
                            // onDismiss restores it from the confirmed index if OK is not pressed.
                            regionStar= starItems.get(position).getStar_type();
                            starAdapter.notifyDataSetChanged();//刷新适配器
                            filterMode = 1;
                            updateMenuIcons(1);//更新按钮UI
                        }
                    }
                });
                // RegionIsSafe / RegionIsFirst 勾选
                LinearLayout lin_agree  = (LinearLayout) popupSignalHomeView.findViewById(R.id.lin_agree);
                LinearLayout lin_agree2 = (LinearLayout) popupSignalHomeView.findViewById(R.id.lin_agree2);
                final ImageView pic_agree = (ImageView) popupSignalHomeView.findViewById(R.id.pic_agree);

                // The two checkbox images show the current flags when the popup opens. Unlike the
                // chips, a toggle changes regionIsSafe or regionIsFirst at once, and onDismiss
                // does not undo it, so the next request uses the new flag even without OK.
                if ("1".equals(regionIsSafe)) {
                    pic_agree.setImageResource(R.mipmap.img_login_agree);
                } else {
                    pic_agree.setImageResource(R.mipmap.img_login_agree_bg);
                }
                final ImageView pic_agree2 = (ImageView) popupSignalHomeView.findViewById(R.id.pic_agree2);
                if ("1".equals(regionIsFirst)) {
                    pic_agree2.setImageResource(R.mipmap.img_login_agree);
                } else {
                    pic_agree2.setImageResource(R.mipmap.img_login_agree_bg);
                }

                // Any value other than "0" is treated as checked and flips to "0".
                lin_agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("0".equals(regionIsSafe)) {
                            pic_agree.setImageResource(R.mipmap.img_login_agree);
                            regionIsSafe = "1";
                        } else {
                            pic_agree.setImageResource(R.mipmap.img_login_agree_bg);
                            regionIsSafe = "0";
                        }
                    }
                });

                lin_agree2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("0".equals(regionIsFirst)) {
                            pic_agree2.setImageResource(R.mipmap.img_login_agree);
                            regionIsFirst = "1";
                        } else {
                            pic_agree2.setImageResource(R.mipmap.img_login_agree_bg);
                            regionIsFirst = "0";
                        }
                    }
                });

                Button btn_ok  = (Button) popupSignalHomeView.findViewById(R.id.btn_ok);
                // OK copies the pending indices, clears the rows, closes the socket, reloads and
                // closes the popup, in that order.
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // filterApplied is only ever set to true, so after one OK, later popups
                        // closed without OK keep the current filterMode instead of resetting it.
                        filterApplied = true;
                        // A pending index of -1 is copied as is. onDismiss then unmarks every chip
                        // of that list.
                        selectedLevelIndex   = levelChoice[0];	//级别选择索引
                        selectedStarIndex    = starChoice[0];	//星级选择索引
                        // 1. 清空现有模型列表
                        models.clear();
                        // 2. 断开旧 WebSocket
                        if (socketWorker != null) {
                            socketWorker.close();
                            socketWorker = null;
                        }
                        // 3. 设置筛选重载标志并重新请求
                        isFilterReload = true;
                        Log.v("TAG","走了1540==");
                        // requestData builds the request body synchronously, so the filter values
                        // are captured before dismiss below runs onDismiss and rewrites levelsType
                        // and regionStar from the new confirmed indices.
                        requestData();
                        // The field was assigned by the caller after the constructor returned. It
                        // is set by the time OK can be tapped.
                        backPopup.dismiss();
                        backPopup = null;

                        // The chip taps have set filterMode to 1, so the usual outcome is the
                        // selected menu style.
                        if (filterMode==0){
                            updateMenuIcons(0);
                        }else{
                            updateMenuIcons(1);
                        }
                    }
                });

            // ---------- 弹窗类型 3：日期选择 ----------
            }else if(type == 3) {
                // The date list popup. The caller opens it only when signalMenuItems exists and
                // selectedDateIndex is inside it.
                View popupSearchView = View.inflate(mContext, R.layout.search_ld_pop_1, null);
                LinearLayout layout  = (LinearLayout) popupSearchView.findViewById(R.id.ll_ld_pop_1);
                LinearLayout layout1 = (LinearLayout) popupSearchView.findViewById(R.id.linear_ld_main1);
                layout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();   //关闭
                        backPopup = null;

                    }
                });


                int[] size = myUntils.getScreenSize(WervikLevelS1Activity.this);//获取屏幕大小（像素）

                this.setContentView(popupSearchView);//绑定根视图（内容）
                this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);//设置 PopupWindow 的宽
                this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//设置 PopupWindow 的高
                // The activity window is dimmed as in the type 2 popup. The caller's dismiss
                // listener for this type restores the alpha.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.4f;
                getWindow().setAttributes(lp);
                this.setBackgroundDrawable(new BitmapDrawable());//设置背景，使点击外部可关闭
                this.setFocusable(true);//设置弹窗可接收焦点（交互）
                this.setOutsideTouchable(true);//设置弹窗外部可触摸
                this.setTouchable(true);//设置弹窗可触摸（交互）

                // 根据参考控件计算弹出位置
                int[] location = myUntils.calcPopupLocation(v,
                        new int[]{size[0], myUntils.dpToPx(WervikLevelS1Activity.this, 270.0F)},
                        WervikLevelS1Activity.this );
                showAtLocation(popupSearchView, Gravity.START | Gravity.TOP, location[0] - 0, location[1]);

                // The list gets a fixed height of 270dp, the same height passed to
                // calcPopupLocation above.
                ListView listView = (ListView) popupSearchView.findViewById(R.id.lv_ldSignal1);
                android.widget.LinearLayout.LayoutParams rl1 = new android.widget.LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.FILL_PARENT,// 宽度
                                myUntils.dpToPx(WervikLevelS1Activity.this, 270.0F));// 高度
                listView.setLayoutParams(rl1);
                // Unmarks every date, then marks the item at selectedDateIndex. A response
                // rebuilds the menu with the first item marked, so this realigns the marks with
                // the confirmed date.
                for (int i=0; i<signalMenuItems.size(); i++) {
                    LifeAndDeathSignalMenuItem item = signalMenuItems.get(i);
                    item.setSelected(false);
                    signalMenuItems.set(i, item);
                }
                // The caller's bounds check keeps this get inside the list.
                LifeAndDeathSignalMenuItem item = signalMenuItems.get(selectedDateIndex);
                item.setSelected(true);
                signalMenuItems.set(selectedDateIndex, item);
                // A new adapter is built each time the popup opens, over the same signalMenuItems
                // list.
                signalAdapter = new LifeAndDeathSignalAdapter(signalMenuItems, WervikLevelS1Activity.this);
                listView.setAdapter(signalAdapter);
                // Position is saved only when scrolling comes to rest, so the values describe
                // where the user stopped.
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            // 滚动结束时，记录精确位置
                            savedScrollPosition = listView.getFirstVisiblePosition();
                            // getChildAt(0) is the first visible row. Its top is 0 or negative
                            // when it is partly scrolled off.
                            View topView = listView.getChildAt(0);
                            // An empty list has no child, so the offset falls back to 0.
                            savedScrollOffset = (topView == null) ? 0 : topView.getTop();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                });
                // Restores the last resting scroll position before the selection below is applied.
                listView.setSelectionFromTop(savedScrollPosition, savedScrollOffset);

                // Called after the restore, with the confirmed date index.
                listView.setSelection(selectedDateIndex);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // data_time from the response is what the request sends as ReportDate.
                        // show_ymd is only for display.
                        reportDate = signalMenuItems.get(position).getdTimeValue();
                        // 通知表格 Adapter 日期已变更
                        contentAdapter.setKLineDate(reportDate);

                        // Updates the date title in the menu bar with the tapped date's display
                        // text.
                        signalDateText.setText(signalMenuItems.get(position).getdTimeView());	//刷新日期标题栏

                        // Stored so the next opening marks this date and scrolls to it.
                        selectedDateIndex = position;
                        // 清空现有模型列表
                        models.clear();
                        // 断开旧 WebSocket
                        if (socketWorker != null) {
                            socketWorker.close();
                            socketWorker = null;
                        }
                        // filterMode 2 is shared with the chip and button logic. After this,
                        // updateMenuIcons(1) would show the selected style.
                        filterMode = 2;
                        Log.v("TAG","走了1800="+filterMode);
                        // 设置筛选重载标志
                        isFilterReload = true;
                        requestData();

                        backPopup.dismiss();
                        backPopup = null;
                        // filterMode was just set to 2, so this takes the else branch.
                        // updateMenuIcons does nothing for viewType 3.
                        if (filterMode==0){
                            updateMenuIcons(0);
                        }else{
                            updateMenuIcons(3);
                        }
                    }
                });
            }
        }
        /** 重置所有日期/级别按钮的背景与文字颜色（恢复为未选中状态） */
        private void resetDateButtons(){
            // The eight TextView fields are read here and in onClick. This activity does not
            // assign them, so these calls depend on their being set before a click arrives.
            tv60Min.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            tvDay.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            tvWeek.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            tvMonth.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            tv2Level.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            tv3Level.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            tv4Level.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            tv5Level.setBackgroundResource(R.mipmap.ico_radio_select_nor);

            tv60Min.setTextColor(Color.parseColor("#888888"));
            tvDay.setTextColor(Color.parseColor("#888888"));
            tvWeek.setTextColor(Color.parseColor("#888888"));
            tvMonth.setTextColor(Color.parseColor("#888888"));
            tv2Level.setTextColor(Color.parseColor("#888888"));
            tv3Level.setTextColor(Color.parseColor("#888888"));
            tv4Level.setTextColor(Color.parseColor("#888888"));
            tv5Level.setTextColor(Color.parseColor("#888888"));
        }

        @Override
        public void onClick(View v) {
            // Each button toggles its own filterMode value: 60 min 1, day 2, week 3, month 4, 2 to
            // 5 level 5 to 8. Tapping the button whose value is current clears filterMode to 0,
            // and any other tap selects that button. resetDateButtons first unmarks all of them,
            // so at most one is marked.
            switch (v.getId()) {
                //60分钟级别筛选
                case R.id.date_type_60min:{
                    resetDateButtons();
                    Log.v("TAG","60min==="+ filterMode);
                    // filterMode is also set to 1 by the level and star chip taps, so after a chip
                    // pick this tap clears it instead of selecting.
                    if(filterMode ==1) {
                        tv60Min.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        tv60Min.setTextColor(Color.parseColor("#888888"));
                        filterMode  = 0;
                    }else {
                        tv60Min.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        tv60Min.setTextColor(Color.parseColor("#ff5151"));
                        filterMode  = 1;
                    }
                    break;
                }
                //天级别筛选
                case R.id.date_type_day:{
                    resetDateButtons();
                    if(filterMode ==2) {
                        tvDay.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        tvDay.setTextColor(Color.parseColor("#888888"));
                        filterMode  = 0;
                    }else {
                        tvDay.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        tvDay.setTextColor(Color.parseColor("#ff5151"));
                        filterMode  = 2;
                    }
                    break;
                }
                //周级别筛选
                case R.id.date_type_week:{
                    resetDateButtons();
                    if(filterMode ==3) {
                        tvWeek.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        tvWeek.setTextColor(Color.parseColor("#888888"));
                        filterMode  = 0;
                    }else {
                        tvWeek.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        tvWeek.setTextColor(Color.parseColor("#ff5151"));
                        filterMode  = 3;
                    }
                    break;
                }
                //月级别筛选
                case R.id.date_type_month:{
                    resetDateButtons();
                    if(filterMode ==4) {
                        tvMonth.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        tvMonth.setTextColor(Color.parseColor("#888888"));
                        filterMode  = 0;
                    }else {
                        tvMonth.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        tvMonth.setTextColor(Color.parseColor("#ff5151"));
                        filterMode  = 4;
                    }
                    break;
                }
                case R.id.date_type_2level:{
                    resetDateButtons();
                    if(filterMode ==5) {
                        tv2Level.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        tv2Level.setTextColor(Color.parseColor("#888888"));
                        filterMode  = 0;
                    }else {
                        tv2Level.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        tv2Level.setTextColor(Color.parseColor("#ff5151"));
                        filterMode  = 5;
                    }
                    break;
                }
                case R.id.date_type_3level:{
                    resetDateButtons();
                    if(filterMode ==6) {
                        tv3Level.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        tv3Level.setTextColor(Color.parseColor("#888888"));
                        filterMode  = 0;
                    }else {
                        tv3Level.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        tv3Level.setTextColor(Color.parseColor("#ff5151"));
                        filterMode  = 6;
                    }
                    break;
                }
                case R.id.date_type_4level:{
                    resetDateButtons();
                    if(filterMode ==7) {
                        tv4Level.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        tv4Level.setTextColor(Color.parseColor("#888888"));
                        filterMode  = 0;
                    }else {
                        tv4Level.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        tv4Level.setTextColor(Color.parseColor("#ff5151"));
                        filterMode  = 7;
                    }
                    break;
                }
                case R.id.date_type_5level:{
                    resetDateButtons();
                    if(filterMode ==8) {
                        tv5Level.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        tv5Level.setTextColor(Color.parseColor("#888888"));
                        filterMode  = 0;
                    }else {
                        tv5Level.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        tv5Level.setTextColor(Color.parseColor("#ff5151"));
                        filterMode  = 8;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }


    /**
     * 数据请求回调
     * 更新表格、筛选列表和日期菜单
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call arg0, Exception arg1, int arg2) {
            // No table state changes on a network error: models and the socket stay as the calling
            // path left them, which is usually cleared and closed.
            System.out.println("json=="+arg1.getMessage());
            loading.dismiss();
            Toast.makeText(context, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onResponse(String response, int id) {
            try {
                // JSON that fails to parse, or a missing result, msg, data2 or data3 key, lands in
                // the catch at the end, which only dismisses the loading dialog.
                JSONObject objectJson = new JSONObject(response);
                JSONObject object = null;
                // "0" means success. On failure "3" is handled as no permission, "5" as an expired
                // login, and "2" and the rest as no data.
                String result = objectJson.getString("result");
                // The filter menu is shown for any response that gets this far, success or not.
                // Only the first "3" after a resume hides it again.
                notificationMenuLayout.setVisibility(View.VISIBLE);
                // The success branch also reloads the chip lists and date, even when the data
                // array is empty.
                if ("0".equals(result)) {
                    isFilterReload = false;
                    contentLayout.setVisibility(View.VISIBLE);//显示内容区域
                    noRecordLayout.setVisibility(View.GONE);
                    noRecordMainLayout.setVisibility(View.GONE);
                    tableLayout.setVisibility(View.VISIBLE);
                    // refreshPending is only ever set to true in this code, by onResume and the
                    // trend clicks. After the first onResume, every successful response starts
                    // from an empty models.
                    if (refreshPending) {
                        models.clear();
                    }
                    System.out.println("json=="+objectJson.getString("data"));
                    // The data array is read twice: as typed models for sorting and quotes, and
                    // below as raw JSON text for the table cells.
                    fetchedModels = gson.fromJson(objectJson.getString("data"), modelListType);
                    // A null or empty data array shows the empty layout and leaves the table
                    // hidden, and no socket is opened.
                    if(fetchedModels!=null && fetchedModels.size()>0) {
                        for (WervikLevelS1Model item : fetchedModels) {
                            models.add(item);
                        }
                        // Each table row is one array element's JSON text, kept in the server's
                        // order. Quote-driven updates later write rows with the model key set.
                        JSONArray jsonArray = objectJson.getJSONArray("data");
                        if(tableContents != null) {
                            tableContents.clear();
                        }
                        // tableContents is cleared first, so the table shows only this response's
                        // rows even when models kept earlier ones.
                        for(int i = 0; i < jsonArray.length(); i++) {
                            TableGroupContentEntity contentEntity = new TableGroupContentEntity();
                            contentEntity.setValue(jsonArray.getString(i));
                            tableContents.add(contentEntity);
                        }
                        // Replaces the whole table content with the new rows.
                        tableLayout.setContentData(tableContents);
                        // The adapter gets the same request JSON the list was loaded with.
                        contentAdapter.setJumpSource(buildRequestJson());
                        // 订阅行情推送
                        if (models != null && models.size() > 0) {
                            // Codes are concatenated as quoted, comma-terminated items. For codes
                            // A and B this yields "A","B", and the substring below removes the
                            // trailing comma, giving ["joinGroupDay",["A","B"]].
                            String allSymbol = "";
                            for (int i = 0; i < models.size(); i++) {
                                allSymbol = allSymbol + "\""+models.get(i).getStockCode() + "\",";
                            }
                            String Symbol = allSymbol.substring(0, allSymbol.length() - 1);
                            joinGroupMessage = "[\"joinGroupDay\",[" + Symbol + "]]";
                            URI uri = null;
                            try {
                                // If the URL resource is not a valid URI, the error is printed and
                                // uri stays null when the worker is built.
                                uri = new URI(context.getResources().getString(R.string.socket_list_url));
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                            // An open socket is kept as it is. joinGroupMessage is sent only from
                            // onOpen, so an existing connection keeps its earlier subscription
                            // even though the message text was updated above.
                            if(socketWorker==null) {
                                socketWorker = new WebSocketWorker(uri);
                                // connect returns at once; onOpen sends the subscribe message,
                                // and nothing here retries a failed connect.
                                socketWorker.connect();
                            }
                        }
                    }else{
                        // Empty result: the empty layout replaces the table, and the no-permission
                        // layout is hidden.
                        Log.v("TAG","没数据="+isFilterReload);
                        noRecordLayout.setVisibility(View.VISIBLE);//显示无数据页面
                        noRecordMainLayout.setVisibility(View.GONE);
                        tableLayout.setVisibility(View.GONE);
                    }
                    //【信号条件】级别列表
                    if(levelsType.equals("5")){
                        levelItems.clear();
                        // getString throws when data2 is missing, which ends this handler in the
                        // catch. An empty array skips the marking loop and leaves the list empty.
                        fetchedLevelItems = gson.fromJson(objectJson.getString("data2"), levelListType);
                        // The chip whose level_type is "5" is marked and becomes the confirmed
                        // index. With types "3","4","5", selectedLevelIndex becomes 2. If no chip
                        // is "5", the old index stays.
                        if(fetchedLevelItems.size()>0) {
                            for (int i = 0; i < fetchedLevelItems.size(); i++) {
                                if("5".equals(fetchedLevelItems.get(i).getLevel_type())) {
                                    fetchedLevelItems.get(i).setIs_choose(true);
                                    selectedLevelIndex = i;
                                }else{
                                    fetchedLevelItems.get(i).setIs_choose(false);
                                }
                            }
                        } // end if
                        // The fetched items are copied into levelItems, the list the popup adapter
                        // is built over, so the next popup shows them.
                        levelItems.addAll(fetchedLevelItems);
                    }
                    //【信号条件】星级列表
                    if(regionStar.equals("1")) {
                        starItems.clear();
                        fetchedStarItems = gson.fromJson(objectJson.getString("data3"), starListType);
                        if(fetchedStarItems.size()>0) {
                            for (int i = 0; i < fetchedStarItems.size(); i++) {
                                if("1".equals(fetchedStarItems.get(i).getStar_type())) {
                                    fetchedStarItems.get(i).setIs_choose(true);
                                    selectedStarIndex = i;
                                }else{
                                    fetchedStarItems.get(i).setIs_choose(false);
                                }
                            }
                        } // end if
                        starItems.addAll(fetchedStarItems);
                    }
                    // "0" asks for the latest date. It is replaced with the date
                    // myUntils.getDataTime picks from data1, so later requests and the table
                    // adapter use a concrete date.
                    if(reportDate.equals("0")){
                        reportDate = myUntils.getDataTime(objectJson.optJSONArray("data1"));//获取最新日期
                        contentAdapter.setKLineDate(reportDate);
                    }
                } else {
                    // Failures still show the content area. Which layout appears inside it depends
                    // on result and on retryCount.
                    contentLayout.setVisibility(View.VISIBLE);
                    // retryCount is 1 right after initViews or onResume and drops by one per
                    // failure, so only the first failure after a resume takes the redirect branch
                    // below and later ones take this one.
                    if (retryCount != 1) {
                        if ("3".equals(result)) {
                            noRecordMainLayout.setVisibility(View.VISIBLE);
                            noRecordLayout.setVisibility(View.GONE);
                            tableLayout.setVisibility(View.GONE);
                        } else if ("2".equals(result) && models.size() < 1) {
                            noRecordLayout.setVisibility(View.VISIBLE);//显示无数据页面
                            noRecordMainLayout.setVisibility(View.GONE);
                            tableLayout.setVisibility(View.GONE);
                        }
                    }
                    // For example, after a resume a "3" opens the mall page and drops retryCount
                    // to 0. A second "3" then shows the no-permission layout without opening the
                    // page again.
                    if (retryCount == 1) {
                        if ("3".equals(result)) { //无权限：跳转商城页面
                            notificationMenuLayout.setVisibility(View.GONE);
                            noRecordMainLayout.setVisibility(View.VISIBLE);

                            // Opens the single-product mall page with GOODS_TYPE "86" and no
                            // transition animation.
                            startActivity(new Intent(context, SingleProductMallWebActivity.class)
                                    .putExtra("GOODS_TYPE", "86"));
                            overridePendingTransition(0, 0);
                        } else if("5".equals(result)) {
                            // 登录失效：清除登录信息并跳转登录页
                            Toast.makeText(context, objectJson.getString("msg"), Toast.LENGTH_SHORT).show();
                            // Resets the stored member fields and isLogin to logged-out values
                            // before the login page starts.
                            editor.putString("member_id", "0").commit();
                            editor.putString("member_img", "").commit();
                            editor.putString("member_nick", "").commit();
                            editor.putString("member_account", "").commit();
                            editor.putString("greeting_word", "").commit();
                            editor.putInt("isLogin", 0).commit();
                            Intent intent = new Intent(context, MainLoginActivity.class);
                            startActivity(intent);
                            // Exits through ApplicationClass after starting the login activity.
                            ApplicationClass.getInstance().exit();
                        } else if (models.size() < 1) {
                            noRecordLayout.setVisibility(View.VISIBLE);//显示无数据页面
                            noRecordMainLayout.setVisibility(View.GONE);
                            // The empty layout becomes a tap-to-retry area that clears models,
                            // closes the socket and requests again with the same filters.
                            noRecordLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    models.clear();
                                    Log.v("TAG","走了1190==");
                                    isFilterReload = false;
                                    if(socketWorker!=null){
                                        socketWorker.close();
                                        socketWorker = null;
                                    }
                                    requestData();
                                }
                            });
                        }
                        tableLayout.setVisibility(View.GONE);
                    }
                    // Every failure message is shown as a toast except the no-permission text.
                    if (!objectJson.getString("msg").equals("暂无权限查看")) {
                        Toast.makeText(context, objectJson.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                    // Keeps retryCount from going below 0.
                    if (retryCount > 0) {
                        retryCount--;
                    }

                }
                // The date menu is rebuilt from data1 on every parsed response, whether or not the
                // result was "0".
                if(signalMenuItems==null){
                    signalMenuItems = new ArrayList<LifeAndDeathSignalMenuItem>();
                }else{
                    signalMenuItems.clear();
                }
                // optJSONArray returns null when data1 is absent, which leaves the menu empty. The
                // date popup's size check then keeps it from opening.
                JSONArray array1 = objectJson.optJSONArray("data1");
                if(array1!=null) {
                    for (int i = 0; i < array1.length(); i++) {
                        object = (JSONObject) array1.opt(i);
                        LifeAndDeathSignalMenuItem menuItem = new LifeAndDeathSignalMenuItem();
                        menuItem.setTitle(object.getString("show_ymd"));
                        menuItem.setdTimeView(object.getString("show_ymd"));
                        menuItem.setdTimeValue(object.getString("data_time"));

                        menuItem.setSelected(false);
                        signalMenuItems.add(menuItem);
                    }
                    // The first date is marked in the list, but selectedDateIndex is not changed.
                    // The date popup realigns the marks with selectedDateIndex when it opens.
                    if(signalMenuItems.size()>0) {
                        signalMenuItems.get(0).setSelected(true);
                    }
                    // The date title is written only once from the first date. onResume sets
                    // dateNeedsInit again when the purchase state changes.
                    if (dateNeedsInit && signalMenuItems.size() > 0) {
                        dateNeedsInit = false;
                        signalDateText.setText(signalMenuItems.get(0).getdTimeView());
                    }
                }
                // Builds KaitongPopupWindow over mainLayout with the broadcast's data, then clears
                // the flag so it opens once per request.
                if(pendingKaitongPopup) {
                    kaitongPopup = new KaitongPopupWindow(context, mainLayout, pendingData);
                    pendingKaitongPopup = false;
                }
                // 无数据时将应用栏复位
                if (noRecordLayout.getVisibility() == View.VISIBLE) {
                    // When the empty layout is showing, a collapsed app bar is moved back to
                    // offset 0 (fully expanded).
                    CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                    if (behavior instanceof AppBarLayout.Behavior) {
                        AppBarLayout.Behavior appBehavior = (AppBarLayout.Behavior) behavior;
                        if (appBehavior.getTopAndBottomOffset() != 0) {
                            appBehavior.setTopAndBottomOffset(0);
                        }
                    }
                }
                //开通弹窗调用数据
                if (pendingKaitongPopup) {
                    kaitongPopup = new KaitongPopupWindow(context,mainLayout,pendingData);
                    pendingKaitongPopup = false;
                }
                // Reached only when nothing above threw. The catch below handles the other case.
                loading.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                // Guards against a null loading dialog, so the catch itself does not throw.
                if (loading != null) {
                    loading.dismiss();
                }
            }
        }
    }

    /**
     * WebSocket 客户端 内部类
     */
    private class WebSocketWorker extends WebSocketClient {
        /** 构造函数，指定 WebSocket 服务器地址 */
        public WebSocketWorker(URI serverUri) {
            // The instance is used for one connection. Reload paths close it and set the field to
            // null, and the next successful response builds a new one.
            super(serverUri);
        }
        /** 连接打开回调 */
        @Override
        public void onOpen(ServerHandshake handshakedata) {
            // Reads joinGroupMessage when the connection opens, so it sends the subscription built
            // just before connect was called.
            send(joinGroupMessage);
        }
        /** 收到服务器消息，转发给 Handler 在主线程更新行情 */
        @Override
        public void onMessage(String message) {
            // Runs on the socket library's thread. Passing the text through socketHandler moves
            // model and table changes onto the activity's thread.
            Bundle bundle = new Bundle();
            bundle.putString("info", message);
            Message msg = new Message();
            msg.setData(bundle);
            // Each frame becomes one message. Frames reach socketHandler in the order sent.
            socketHandler.sendMessage(msg);
        }
        /** 连接关闭，记录关闭状态到 SharedPreferences */
        @Override
        public void onClose(int code, String reason, boolean remote) {
            // Only a preference flag is written on close. Nothing reconnects, so quotes stop until
            // a reload opens a new socket.
            editor.putInt("tag_ws_close", 1).commit();
        }
        /** WebSocket 发生错误，记录错误状态到 SharedPreferences */
        @Override
        public void onError(Exception ex) {
            // Errors only set a preference flag. The table keeps its last values.
            editor.putInt("tag_ws_error", 1).commit();
        }
    }

    /** 检查是否所有数据项都已收到 WebSocket 行情更新 */
    private boolean allItemsAdded(List<WervikLevelS1Model> models) {
        // Returns false at the first row without a quote in this cycle, and true for an empty
        // list.
        for (int i = 0; i < models.size(); i++) {
            if (!models.get(i).isAdded()) {
                return false;
            }
        }
        return true;
    }

    /** 将当前筛选条件、日期等参数拼装成 JSON 请求体 */
    public String buildRequestJson() throws JSONException {
        // The same body is used for the list request, for the table adapter's jump source and for
        // the push service notice in onResume and the trend clicks.
        JSONObject msgObject = new JSONObject();
        msgObject.put("action","getS1");
		// member_id falls back to "0" when none is stored, which is also the value written on
		// logout.
		msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("TrendsType", trendType);
        msgObject.put("LevelsType", levelsType);
        msgObject.put("RegionStar", regionStar);
        msgObject.put("RegionIsSafe", regionIsSafe);
        msgObject.put("RegionIsFirst", regionIsFirst);
        // ReportDate is "0" until the first response has supplied the latest date.
        msgObject.put("ReportDate", reportDate);
        System.out.println("msgObject="+msgObject.toString());
        return msgObject.toString();
    }

    /** 在可见行中查找推送的品种，价格或涨幅变化时生成更新后的模型并写回 models */
    public WervikLevelS1Model findUpdatedVisibleModel(List<WervikLevelS1Model> list, JSONArray array) {
        // Index i walks models, whose order may differ from the snapshot list after a re-sort.
        // The old values of a row are looked up in the snapshot by stock code.
        for (int i = 0; i < models.size(); i++) {
            // Only rows between the table's first and last visible positions are checked.
            // Positions index models, so the order set by the last sort is the one that counts.
            if (i >= tableLayout.getFirstVisibleItemPosition() && i <= tableLayout.getLastVisibleItemPosition()) {
                try {
                    WervikLevelS1Model model = new WervikLevelS1Model();
                    // Only the first row with the pushed code, and with a changed price or change,
                    // is rebuilt and returned.
                    if (array.get(0).toString().equals(models.get(i).getStockCode())) {
                        // The old values come from the snapshot by code, not by index, because a
                        // re-sort in between can change row positions.
                        WervikLevelS1Model old = findByStockCode(list, models.get(i).getStockCode());
                        // Signed the same way as in socketHandler, so "1.23" with flag "1" is
                        // compared as "-1.23" against the stored text.
                        String upDownPer = "1".equals(array.get(4).toString()) ? "-" + array.get(3).toString()
                                : array.get(3).toString();
                        // No update when the code is missing from the snapshot or when price and
                        // signed change both equal the snapshot's values.
                        if (old != null && (!array.get(1).toString().equals(old.getTradePrice())
                                || !upDownPer.equals(old.getUpDownPer()))) {
                            // The row is rebuilt from the model currently in models, keeping its
                            // level, star and region fields and taking price and change from the
                            // quote.
                            model.setSymbol(models.get(i).getSymbol());
                            model.setStockCode(models.get(i).getStockCode());
                            model.setStarValue(models.get(i).getStarValue());
                            model.setLevelValue(models.get(i).getLevelValue());
                            model.setLevelName(models.get(i).getLevelName());
                            model.setRegionValue(models.get(i).getRegionValue());
                            model.setTradePrice(array.get(1).toString());
                            model.setTradePrice_sort(Double.parseDouble(array.get(1).toString()));
                            if ("--".equals(array.get(3).toString())) {
                                model.setUpDownPer(array.get(3).toString());
                                model.setUpDownPer_sort(0.0);
                            } else if ("1".equals(array.get(4).toString())) {
                                model.setUpDownPer("-" + array.get(3).toString());
                                model.setUpDownPer_sort(Double.parseDouble("-" + array.get(3).toString()));
                            } else {
                                model.setUpDownPer(array.get(3).toString());
                                model.setUpDownPer_sort(Double.parseDouble(array.get(3).toString()));
                            }
                            if (!array.get(1).toString().equals(models.get(i).getTradePrice())
                                    || !model.getUpDownPer().equals(models.get(i).getUpDownPer())) {
                                model.setFlush(true);
                            }
                            model.setFlush(true);
                            model.setAdded(true);
                            // Replaces the row in models a second time, so models and the redrawn
                            // row hold the same object.
                            models.set(i, model);
                            // Returns at once, so a later visible row with the same code is not
                            // redrawn by this message.
                            return model;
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
    private WervikLevelS1Model findByStockCode(List<WervikLevelS1Model> list, String stockCode) {
        // Rows with a null stock code are skipped. The first match wins, and no match returns
        // null.
        for (WervikLevelS1Model item : list) {
            if (item.getStockCode() != null && item.getStockCode().equals(stockCode)) {
                return item;
            }
        }
        return null;
    }

    /** 根据传入的 viewType 设置"信号条件"菜单项的选中色和图标 */
    private void updateMenuIcons(int viewType) {
        // Both drawables are loaded on every call. setCompoundDrawables draws a drawable within
        // its own bounds, so the bounds are set to its intrinsic minimum size first.
        Drawable selectDrawable = getResources().getDrawable(R.mipmap.ico_life_screentop_sel);
        selectSignalConditioning = selectDrawable;
        selectDrawable.setBounds(0, 0, selectDrawable.getMinimumWidth(), selectSignalConditioning.getMinimumHeight());
        Drawable normalDrawable = getResources().getDrawable(R.mipmap.ico_life_screentop_nor);
        normalSignalConditioning = normalDrawable;
        normalDrawable.setBounds(0, 0, normalDrawable.getMinimumWidth(), normalSignalConditioning.getMinimumHeight());

        Log.v("TAG","menuID="+viewType);
        // Only viewType 1 changes anything. Other values, such as the 0 and 3 the popups pass,
        // only load the drawables and log.
        if(viewType == 1){	//信号条件
            if(filterMode ==0) {
                signalConditioningText.setTextColor(ContextCompat.getColor(context,R.color.LifeAndDeathSignalMenu));		//未选中
                signalConditioningText.setCompoundDrawables(null, null, normalSignalConditioning, null);
            }else {
                signalConditioningText.setTextColor(ContextCompat.getColor(context,R.color.LifeAndDeathSignalMenuSelected));	//已选中
                signalConditioningText.setCompoundDrawables(null, null, selectSignalConditioning, null);
            }
        }
    }
    /** 初始化信号类型菜单项列表，默认第一项"全部信号"为选中 */
    private void initSignalMenu() {
        // Builds the three fixed entries with only the first marked.
        menuItems = new ArrayList<>();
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

    /** 显示加载框并按当前条件请求列表数据 */
    private void requestData() {
        // loading is dismissed in MyStringCallback.
        loading.show();
        String content;
        try {
            // A failed build leaves the body null, and the post is still sent.
            content = buildRequestJson();
        } catch (Exception e) {
            e.printStackTrace();
            content = null;
        }
        // Posts the body to the new_url2 resource. MyStringCallback handles the reply, and the
        // loading dialog opened above is dismissed there on success, failure or parse error.
        OkHttpUtils.postString().url(getResources().getString(R.string.new_url2)).content(content).build()
                .execute(new MyStringCallback());
    }

    /** 设置应用栏的拖动回调 */
    final void setAppBarDragCallback(AppBarLayout.Behavior.DragCallback callback) {
        ((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior())
                .setDragCallback(callback);
    }

    @Override
    public void initData() {
        // initViews looks its views up in this layout, so the content view must be set before
        // initViews runs.
        setContentView(R.layout.activity_wervik_level_s1);
    }

    /** 初始化所有 UI 组件、数据列表、Adapter 以及控件事件监听 */
    @Override
    public void initViews() {
        // A missing extra leaves dueTime null. That fails the empty check below, so the subtitle
        // is shown with null text, which TextView displays as empty.
        dueTime = getIntent().getStringExtra("due_time");	//到期时间
        alias =getIntent().getStringExtra("alias");//品种名称
        contentLayout 		= (LinearLayout) findViewById(R.id.re_all);
        titleText1    = (TextView) findViewById(R.id.tv_title1);
        titleText1.setVisibility(View.GONE);
        subtitleText  = (TextView) findViewById(R.id.tv_title2);
        //到期时间为空时隐藏
        if("".equals(dueTime)){
            // INVISIBLE, not GONE, so the empty subtitle still takes up its space in the title.
            subtitleText.setVisibility(View.INVISIBLE);
        }else{
            subtitleText.setText(dueTime);
            subtitleText.setVisibility(View.VISIBLE);
        }
        remindSettingLayout  = (LinearLayout) findViewById(R.id.go_remind_setting);
        remindSettingLayout.setOnClickListener(this);
        remindSettingLayout.setVisibility(View.GONE);

        nameText    =   (TextView) findViewById(R.id.txt_Name);
        nameText.setText(alias);

        // ==================== 顶部标题栏 ====================
        infoLayout            = (LinearLayout) findViewById(R.id.linear_info);
        infoLayout.setVisibility(View.GONE);
        leftButton            = (ImageButton) findViewById(R.id.title_left_btn);
        searchLayout  = (LinearLayout) findViewById(R.id.title_ll_search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });
        titleTextView26    = (TextView) findViewById(R.id.title_textview_top);		//标题栏品种名称
        titleTextView26.setText(alias);

        // ==================== 布局区域 ====================
        twoTitleLayout        = (LinearLayout) findViewById(R.id.two_title);
        titleLayout18         = (RelativeLayout) findViewById(R.id.title_layout_1);
        mainLayout            = (RelativeLayout) findViewById(R.id.main);

        // Resets the stored notification count. onResume does the same.
        editor.putInt("new_notification_live_dead_count", 0).commit();
        // ==================== 初始化Gson解析类型 ====================
        modelListType = new TypeToken<List<WervikLevelS1Model>>() {}.getType();
        levelListType  = new TypeToken<List<WervikLevelS1LevelData2Model>>() {}.getType();
        starListType  = new TypeToken<List<WervikLevelS1StarData3Model>>() {}.getType();
        gson = new Gson();
        // 筛选菜单区域
        titleLayout1           = (RelativeLayout) findViewById(R.id.linear_notification_title);
        notificationMenuLayout = (RelativeLayout) findViewById(R.id.rela_notification_menu);// 信号筛选菜单根布局

        // 信号条件/信号日期
        signalConditioningText    = (TextView) findViewById(R.id.txt_SignalConditioning3);
        signalConditioningLayout  = (LinearLayout) findViewById(R.id.lin_SignalConditioning3);
        signalConditioningLayout.setOnClickListener(this);

        signalDateText    = (TextView) findViewById(R.id.txt_SignalDate3);
        signalDateLayout  = (LinearLayout) findViewById(R.id.lin_SignalDate3);
        signalDateLayout.setOnClickListener(this);
        // Created here and only cleared afterwards. Response, socket and sort code all expect it
        // to be non-null.
        models = new ArrayList<>();

        // 上升趋势/下降趋势
        upTrendLayout    = (LinearLayout) findViewById(R.id.lin_panzhong);
        upTrendLayout.setOnClickListener(this);
        upTrendText    = (TextView) findViewById(R.id.tv_panzhong);
        upTrendIndicator  = findViewById(R.id.view_panzhong);
        downTrendLayout  = (LinearLayout) findViewById(R.id.lin_panhou);
        downTrendLayout.setOnClickListener(this);
        downTrendText    = (TextView) findViewById(R.id.tv_panhou);
        upTrendText.setText("上升趋势");
        downTrendText.setText("下降趋势");
        downTrendIndicator   = findViewById(R.id.view_panhou);

        // 表格布局
        tableLayout            = (TableGroupLayout) findViewById(R.id.tab_group_layout);
        // Pull-to-refresh is enabled here. The app bar offset listener in initListeners switches
        // it on and off afterwards.
        tableLayout.setRefreshLayoutEnableRefresh(true);
        // 创建列头部
        for (int i = 0; i < 4; i++) {
            // The first headers carry the four SORT_NONE states, so no column shows a direction
            // yet.
            if(i==0) {
                tableHeaders.add(new TableGroupHeaderEntity("114", i, "级别", true, levelSortType));
            }else if(i==1) {
                tableHeaders.add(new TableGroupHeaderEntity("114", i, "星级", true, starSortType));
            }else if(i==2) {
                tableHeaders.add(new TableGroupHeaderEntity("114", i, "涨幅", true, changeSortType));
            }else if(i==3) {
                tableHeaders.add(new TableGroupHeaderEntity("114", i, "最新", true, priceSortType));
            }

        }
        // 表格样式自定义
        tableLayout.setHeaderItemTextSize(12);//头部字体大小
        tableLayout.setHeaderItemTextColor(Color.parseColor("#888888"));//头部字体颜色

        // Passes the activity as the second argument when setting the header data.
        tableLayout.setHeaderData(tableHeaders, WervikLevelS1Activity.this);

        // The adapter is built with the initial trend, the "0" date and the current request JSON.
        // setColorStyle, setKLineDate and setJumpSource keep it current as those values change.
        try {
            // 绑定表格内容适配器
            contentAdapter = new TableGroupContentWervikLevelS1Adapter(
                    context,
                    getSupportFragmentManager(),
                    trendType,
                    reportDate,   // 初始值“0”，数据加载后会更新为真实日期
                    buildRequestJson()
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the JSON threw, contentAdapter is still null when it is set on the table.
        tableLayout.setContentAdapter(contentAdapter);
        // The header column index is stored in pendingSortColumn, so socketHandler can re-apply
        // the same sort after each full quote cycle.
        tableLayout.setOnTableClickListener(new TableGroupLayout.OnTableClickListener() {
            // 处理表头点击事件：排序
            @Override
            public void onHeaderClick(int column) {
                // 记录要排序的列索引
                pendingSortColumn = column;
                // Cycles the column's sort direction and redraws header and rows from models.
                sortByColumn(pendingSortColumn);

            }

            @Override
            public void onContentClick() {}
        });
        // 表格滚动到顶部时展开应用栏，否则收起
        tableLayout.getTableRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                System.out.println("dy=" + dy + "|canScrollVertically=" + recyclerView.canScrollVertically(-1));

                // canScrollVertically(-1) is false only at the very top. The bar expands with
                // animation there and otherwise collapses at once, so it is open only while the
                // list is at its top.
                if (!recyclerView.canScrollVertically(-1)) {
                    appBarLayout.setExpanded(true, true);
                } else {
                    appBarLayout.setExpanded(false, false);
                }
            }
        });

        // 空状态/无权限布局
        noRecordLayout     = (LinearLayout) findViewById(R.id.no_record_lay);
        noRecordImage      = (ImageView) findViewById(R.id.no_record);
        noRecordMainLayout = (LinearLayout) findViewById(R.id.no_record_main);
        // 列表头部 view
        headerView   = getLayoutInflater().inflate(R.layout.notification_livedead_list_header, null);
        headerLayout = (RelativeLayout) headerView.findViewById(R.id.rl_header);
        // 1 makes the first failed response take the redirect branch in MyStringCallback. onResume
        // sets it again.
        retryCount = 1;
        pageNumber = 1;
        // The behavior is cached for enableAppBarDrag. It is null when the AppBarLayout's params
        // carry no behavior yet, and enableAppBarDrag checks for that.
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        // Stored so onResume's enableAppBarDrag can install a drag callback without looking up the
        // layout params again.
        appBarBehavior = (AppBarLayout.Behavior) appBarLayoutParams.getBehavior();
    }
    /** 初始化点击事件监听 */
    @Override
    public void initListeners() {
        //返回键
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The title back button does the same as the hardware back key in onKeyDown.
                MyUtils.fromJpush(WervikLevelS1Activity.this);
            }
        });

        // 表格下拉刷新监听
        tableLayout.setOnTwinklingRefreshListener(new TableGroupLayout.OnTwinklingRefreshListener() {
            // 下拉刷新时触发，刷新数据
            @Override
            public void onRefresh() {
                // arg1 0 is the only value refreshHandler acts on. Calling handleMessage directly
                // runs the reload inside this callback instead of queueing it.
                Message message = new Message();
                message.arg1 = 0;
                // Clears models, closes the socket and requests with the current filters.
                refreshHandler.handleMessage(message);
            }
            @Override
            public void onLoadMore() {

            }
        });

        // 应用栏完全展开时才允许下拉刷新
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (tableLayout != null) {
                    // An offset of 0 means the app bar is fully expanded. Only then can
                    // pull-to-refresh start, so a pull with the bar collapsed scrolls instead.
                    // Overscroll is off in both states.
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
    }

    // ==================== 排序逻辑 ====================
    /** 根据列索引切换排序状态（未排序→降序→升序→降序），更新表头并刷新表格数据 */
    void sortByColumn(int column) {
        // The headers are rebuilt from scratch below with the new states.
        tableHeaders.clear();
        ListSort<WervikLevelS1Model> ls = new ListSort<WervikLevelS1Model>();
        // For a column, -1 goes to 0 (descending), 0 to 1 (ascending), and 1 back to 0. Clicking
        // the change header three times gives descending, ascending, descending.
        if (column == 0) {
            // ListSort is given the getter name and "desc" or "asc". The change and price columns
            // use the numeric _sort getters, not the display text.
            if (levelSortType == -1) {
                levelSortType = 0;
                ls.Sort(models, "getLevelValue", "desc", 2);
            } else if (levelSortType == 0) {
                levelSortType = 1;
                ls.Sort(models, "getLevelValue", "asc", 2);
            } else if (levelSortType == 1) {
                levelSortType = 0;
                ls.Sort(models, "getLevelValue", "desc", 2);
            }
            starSortType = -1;
            changeSortType = -1;
            priceSortType = -1;
        }
        if (column == 1) {
            if (starSortType == -1) {
                starSortType = 0;
                ls.Sort(models, "getStarValue", "desc", 2);
            } else if (starSortType == 0) {
                starSortType = 1;
                ls.Sort(models, "getStarValue", "asc", 2);

            } else if (starSortType == 1) {
                starSortType = 0;
                ls.Sort(models, "getStarValue", "desc", 2);
            }
            levelSortType = -1;
            changeSortType = -1;
            priceSortType = -1;
        }
        if (column == 2) {
            if (changeSortType == -1) {
                changeSortType = 0;
                ls.Sort(models, "getUpDownPer_sort", "desc", 4);

            } else if (changeSortType == 0) {
                changeSortType = 1;
                ls.Sort(models, "getUpDownPer_sort", "asc", 4);
            } else if (changeSortType == 1) {

                changeSortType = 0;
                ls.Sort(models, "getUpDownPer_sort", "desc", 4);
            }
            levelSortType = -1;
            starSortType = -1;
            priceSortType = -1;
        }
        if (column == 3) {
            if (priceSortType == -1) {
                priceSortType = 0;
                ls.Sort(models, "getTradePrice_sort", "desc", 4);

            } else if (priceSortType == 0) {
                priceSortType = 1;
                ls.Sort(models, "getTradePrice_sort", "asc", 4);

            } else if (priceSortType == 1) {
                priceSortType = 0;
                ls.Sort(models, "getTradePrice_sort", "desc", 4);
            }
            levelSortType = -1;
            starSortType = -1;
            changeSortType = -1;
        }
        System.out.println("sortType1=" + levelSortType + "|sortType2=" + starSortType);
        // 重新创建列头部
        for (int i = 0; i < 4; i++) {
            if(i==0) {
                tableHeaders.add(new TableGroupHeaderEntity("114", i, "级别", true, levelSortType));
            }else if(i==1) {
                tableHeaders.add(new TableGroupHeaderEntity("114", i, "星级", true, starSortType));
            }else if(i==2) {
                tableHeaders.add(new TableGroupHeaderEntity("114", i, "涨幅", true, changeSortType));
            }else if(i==3) {
                tableHeaders.add(new TableGroupHeaderEntity("114", i, "最新", true, priceSortType));
            }
        }
        tableLayout.setHeaderData(tableHeaders, WervikLevelS1Activity.this);
        try {
            // This local list shadows the field, so the field keeps the rows from the last
            // response. It is cleared there only by the next successful load.
            List<ITableContent> tableContents = new ArrayList<>();
            for (int j = 0; j < models.size(); j++) {
                System.out.println("UpDownPer=" + models.get(j).getUpDownPer());
                JSONObject contentValueObject = new JSONObject();
                contentValueObject.put("StockCode", models.get(j).getStockCode());
                contentValueObject.put("Symbol", models.get(j).getSymbol());
                contentValueObject.put("StarValue", models.get(j).getStarValue());
                contentValueObject.put("LevelValue", models.get(j).getLevelValue());
                contentValueObject.put("LevelName", models.get(j).getLevelName());
                contentValueObject.put("RegionValue", models.get(j).getRegionValue());
                contentValueObject.put("TradePrice", models.get(j).getTradePrice());
                contentValueObject.put("UpDownPer", models.get(j).getUpDownPer());
                contentValueObject.put("TradePrice_sort", models.get(j).getTradePrice_sort());
                contentValueObject.put("UpDownPer_sort", models.get(j).getUpDownPer_sort());
                contentValueObject.put("isFlush", models.get(j).isFlush());

                TableGroupContentEntity contentEntity = new TableGroupContentEntity();
                contentEntity.setValue(contentValueObject.toString());
                tableContents.add(contentEntity);
            }
            // Replaces all rows with models in sorted order, carrying each row's current isFlush
            // flag.
            tableLayout.setContentData(tableContents);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 弹窗显示时拦截触摸事件 */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a filter popup is showing, touches on the activity's own window are dropped, so
        // the page cannot be used until the popup closes.
        if(backPopup != null && backPopup.isShowing()){
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set right after super.onCreate, so code that uses context must not run before
        // this.
        context = this;
        saveStrategyType("1");
        initSignalMenu();
        // The static field now points at this instance's listener until onDestroy clears it.
        finishListener = new FinishListener() {};
        Log.v("TAG","271 IS_BUY="+isBuy+";"+otherUntils.hasBuySignal(preferences, 5));
        // The Log line above runs before this assignment and prints the field's default false. The
        // stored value is what onResume compares with to detect a purchase.
        isBuy = otherUntils.hasBuySignal(preferences, 5);
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, then the receiver, popup and socket are released.
        super.onDestroy();
        finishListener = null;
        // Paired with the single registration in onStart.
        unregisterReceiver(resultReceiver);
        if (backPopup != null) {
            backPopup.dismiss();
            backPopup = null;
        }
        // Closing ends the quote stream, so no further frames are handed to socketHandler for this
        // instance.
        if (socketWorker != null) {
            socketWorker.close();
            socketWorker = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key calls MyUtils.fromJpush and is then still passed to the superclass, which
        // keeps the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyUtils.fromJpush(this);
        }
        // The event is passed to the superclass for all keys, including back.
        return super.onKeyDown(keyCode, event);
    }

    /** 生命周期回调：首次进入时请求数据；之后购买状态变化时重新请求 */
    @Override
    protected void onResume() {
        super.onResume();
        // Resets the stored notification count each time the page comes to the front.
        editor.putInt("new_notification_live_dead_count",0).commit();
        // Each resume gives the next failed response the redirect or login handling again.
        retryCount = 1;
        // The next successful response clears models before adding rows, so returning to the page
        // does not append duplicates.
        refreshPending = true;
        // Only the first resume loads unconditionally. Later resumes reload only when the purchase
        // check gives a different answer.
        if(firstResume) {
            firstResume = false;
            Log.v("TAG","走了251==");
            isFilterReload = false;
            requestData();
            enableAppBarDrag();
        }else{
            Log.v("TAG","388 IS_BUY="+isBuy+";"+otherUntils.hasBuySignal(preferences, 5));
            // Compared with the value from onCreate or the last change. For example, a purchase
            // made on the mall page flips the check from false to true here and triggers a reload.
            if(isBuy != otherUntils.hasBuySignal(preferences, 5)){
                isBuy = otherUntils.hasBuySignal(preferences, 5);
                // Goes back to the latest date: the title is written again and the first date
                // becomes selected. The existing socket is closed so the response subscribes the
                // new rows.
                if (socketWorker != null) {
                    socketWorker.close();
                    socketWorker = null;
                }
                // "0" asks for the latest date again, and the response writes the real date back.
                reportDate = "0";
                dateNeedsInit = true;
                selectedDateIndex = 0;
                Log.v("TAG","走了263==");
                isFilterReload = false;
                requestData();		//请求最新数据
            }
        }
        // 通知推送服务当前页面的请求参数
        try {
            // The push service gets the current request body on every resume, whether or not a
            // reload happened.
            if (context != null) {
                ApplicationClass.getInstance();
                // mMyBinder is static on ApplicationClass and is used only when present.
                if(ApplicationClass.mMyBinder!=null) {

                    ApplicationClass.getInstance();
                    // Sends the same body the list request uses, so the service knows the current
                    // filters.
                    ApplicationClass.mMyBinder.sendMessage(buildRequestJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /** 离开页面时通知推送服务 */
    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page sends buildLeaveRequest to the push service instead of the filter body.
        try {
            if (context != null) {
                ApplicationClass.getInstance();
                if(ApplicationClass.mMyBinder!=null) {
                    ApplicationClass.getInstance();
                    // Only when the binder exists. A JSON failure is printed and ignored.
                    ApplicationClass.mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 注册开通结果广播，开通成功后刷新页面数据 */
    private boolean receiverRegistered = false;

    /**
     * The lint suppression covers the receiver flag argument passed below.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onStart() {
        super.onStart();
        // The flag is not cleared in onStop, so the receiver registers once per instance and stays
        // registered until onDestroy.
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.flushKaitongPackageAction);
        // From API 26 the receiver is registered as not exported, so only broadcasts from this
        // app's own process reach it.
        if (Build.VERSION.SDK_INT >= 26) {
            registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(resultReceiver, filter);
        }
    }

    /**
     * Runs on the first resume. It does nothing when the app bar has no behavior.
     */
    public void enableAppBarDrag() {
        if (appBarBehavior != null) {
            // canDrag returns true, so the app bar can be dragged by touch even when the list
            // below it cannot scroll.
            appBarBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return true; // 允许拖动
                }
            });
        }
    }

    @Override
    public void startPage(Class<?> cls, Bundle bundle) {
        // A null bundle starts the activity without extras.
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Trend, filter and date clicks come through here. Header sorting and table rows have
        // their own listeners.
        switch (v.getId()) {
            case R.id.go_remind_setting:
                showFirstLoginDialog();
                break;
            // ================== 趋势切换 ==================
            // 点击"上升趋势"按钮，显示"上升趋势"表格数据
            case R.id.lin_panzhong:
                // The response clears models before adding the new trend's rows.
                refreshPending = true;
                trendType = "0";											//上升趋势
                // The table adapter switches colour style with the trend: "0" for rising and "1"
                // for falling.
                if(contentAdapter != null)
                    contentAdapter.setColorStyle("0");    //修改颜色风格

                // Cleared now so quotes arriving before the reply have no old rows to update. The
                // sort column is kept, so the next full quote cycle re-sorts the new rows the same
                // way.
                if(models != null)
                    models.clear();


                // 切换时断开旧连接
                if(socketWorker != null){
                    socketWorker.close();
                    socketWorker = null;
                }

                // The chosen trend gets dark bold text and its indicator. The other gets grey
                // regular text and a hidden indicator that still keeps its space.
                upTrendText.setTextColor(Color.parseColor("#333333"));//选中
                upTrendText.setTypeface(Typeface.DEFAULT_BOLD);
                downTrendText.setTypeface(Typeface.DEFAULT);
                upTrendIndicator.setVisibility(View.VISIBLE);
                downTrendText.setTextColor(Color.parseColor("#aaaaaa"));		//未选中
                downTrendIndicator.setVisibility(View.INVISIBLE);
                // requestData reads trendType, so it must follow the assignment above.
                requestData();
                // 通知推送服务当前页面的请求参数
                try {
                    // The push service gets the body with the new trend right after the list
                    // request is sent.
                    if (context != null) {
                        ApplicationClass.getInstance();
                        if(ApplicationClass.mMyBinder!=null) {
                            ApplicationClass.getInstance();
                            ApplicationClass.mMyBinder.sendMessage(buildRequestJson());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // 点击"下降趋势"按钮，显示"下降趋势"表格数据
            case R.id.lin_panhou:
                // Same steps as the rising trend, with trendType "1" and colour style "1".
                refreshPending = true;
                trendType = "1";
                if(contentAdapter != null)
                    contentAdapter.setColorStyle("1");		//修改颜色风格
                if(models != null)
                    models.clear();

                // 切换时断开旧连接
                if(socketWorker != null) {
                    socketWorker.close();
                    socketWorker = null;
                }

                downTrendText.setTextColor(Color.parseColor("#333333"));	//选中
                downTrendText.setTypeface(Typeface.DEFAULT_BOLD);
                upTrendText.setTypeface(Typeface.DEFAULT);
                downTrendIndicator.setVisibility(View.VISIBLE);
                upTrendText.setTextColor(Color.parseColor("#aaaaaa"));		//未选中
                upTrendIndicator.setVisibility(View.INVISIBLE);
                requestData();
                // 通知推送服务当前页面的请求参数
                try {
                    if (context != null) {
                        ApplicationClass.getInstance();
                        if(ApplicationClass.mMyBinder!=null) {
                            ApplicationClass.getInstance();
                            ApplicationClass.mMyBinder.sendMessage(buildRequestJson());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.lin_SignalConditioning3: //级别/星级筛选弹窗
                try {
                    // Opens the level and star popup anchored at the filter title bar. The
                    // constructor shows it before the dismiss listener below is attached.
                    backPopup = new BackPopupWindow(context, titleLayout1,2);
                    // The listener runs on every dismiss: mask tap, outside tap, OK or onDestroy.
                    // It puts the chip marks and the two request fields back to the confirmed
                    // indices.
                    backPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Undoes the 0.4 alpha dim the popup applied to the activity window.
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1.0f;
                            getWindow().setAttributes(lp);
                            // 弹窗关闭后恢复为已确认的选中状态
                            for (int i = 0; i < levelItems.size(); i++) {
                                // A confirmed index of -1, or one past the end of the list, leaves
                                // every chip unmarked.
                                if (i == selectedLevelIndex) {//已选中
                                    levelItems.get(selectedLevelIndex).setIs_choose(true);
                                } else {
                                    levelItems.get(i).setIs_choose(false);
                                }
                                levelAdapter.notifyDataSetChanged();
                            }
                            for (int i = 0; i < starItems.size(); i++) {
                                if (i == selectedStarIndex) {//已选中
                                    starItems.get(selectedStarIndex).setIs_choose(true);
                                } else {
                                    starItems.get(i).setIs_choose(false);
                                }
                                starAdapter.notifyDataSetChanged();
                            }
                            // The range check keeps the tapped levelsType when the confirmed index
                            // is -1. Otherwise a tap made without OK is undone here.
                            if (selectedLevelIndex >= 0 && selectedLevelIndex < levelItems.size()) {
                                levelsType = levelItems.get(selectedLevelIndex).getLevel_type();
                            }
                            if (selectedStarIndex >= 0 && selectedStarIndex < starItems.size()) {
                                regionStar = starItems.get(selectedStarIndex).getStar_type();
                            }
                            // Before the first OK, closing the popup drops the selected menu style
                            // that the chip taps applied.
                            if (!filterApplied) {
                                filterMode = 0;//未点击确定时恢复未选中样式
                                updateMenuIcons(1);
                            }
                        }
                    });
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.lin_SignalDate3: //信号日期弹窗
                // The date popup needs signalMenuItems from a response; before the first one
                // the click does nothing.
                if (signalMenuItems == null || selectedDateIndex >= signalMenuItems.size()) {
                    break;
                }
                try {
                    // Opens the date popup at the same anchor. Its dismiss listener only restores
                    // the window alpha, because a date tap applies and reloads at once.
                    backPopup = new BackPopupWindow(context, titleLayout1,3);
                    backPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1.0f;
                            getWindow().setAttributes(lp);
                        }
                    });
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

}
