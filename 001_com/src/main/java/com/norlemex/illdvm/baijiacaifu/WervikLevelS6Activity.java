/*
 * Shows a table of stock picks for one list, loaded by a JSON POST and then kept live by a
 * WebSocket that streams price ticks for each stock. requestData posts buildRequestJson, and
 * MyStringCallback fills models and the table, then opens the socket with a subscription for every
 * returned stock code. socketHandler merges each tick through mergeTickerUpdates, reapplies the
 * current column sort and redraws the rows. models, the eight sort-state fields, reportDate and
 * socketWorker are shared by these paths. Most reload paths close the socket before calling
 * requestData, because a new socket is opened only when none exists.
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

import androidx.annotation.NonNull;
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
import com.norlemex.illdvm.baijiacaifu.adapter.TableGroupContentWervikLevelS6Adapter;
import com.norlemex.illdvm.baijiacaifu.custom.KaitongPopupWindow;
import com.norlemex.illdvm.baijiacaifu.custom.myLine2;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.LifeAndDeathSignalMenuItem;
import com.norlemex.illdvm.baijiacaifu.model.WervikLevelS6Model;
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
 * Acts as its own checkbox and click listener. onClick handles only the date-filter bar, and
 * onCheckedChanged only recolors the filter checkboxes it lists.
 */
public class WervikLevelS6Activity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {


    private ImageButton backButton;                  /* 左边返回箭头**/
    private RelativeLayout titleLayout;              /* 标题文字区域**/
    RelativeLayout mainLayout;
    private LinearLayout searchLayout;              /* 右边搜索区域**/
    private TextView titleText;                        /* 页面标题文字**/

    private TextView chooseText;
    private TextView nameText;
    private TextView infoText;                       /* 资讯文字**/
    private TextView weekDataText;                   /* 周涨跌数值**/
    private TextView weekPreText;                   /* 周涨跌幅度**/
    private TextView month1DataText;                 /* 一月涨跌数值**/
    private TextView month1PreText;                  /* 一月涨跌幅度**/
    private TextView month3DataText;                 /* 三月涨跌数值**/
    private TextView month3PreText;                  /* 三月涨跌幅度**/
    private TextView yearDataText;                   /* 年度涨跌数值**/
    private TextView yearPreText;                  /* 年度涨跌幅度**/

    private LinearLayout infoLayout;
    private LinearLayout contentLayout;              /* 所有内容区域**/
    private LinearLayout noRecordMain;              /* 没有权限区域**/
    private LinearLayout noRecordLayout;             /* 空白时区域**/
    ImageView noRecordImage;                        /* 空白时图案**/
    LinearLayout twoTitleLayout;
    private LinearLayout signalDateLayout;          /* 信号筛选**/
    private LinearLayout remindSettingLayout;
    AppBarLayout appBarLayout;
    private TextView title1Text;
    private TextView title2Text;

    private myLine2 lineChart;
    private TextView lineText;
    private TextView lineText2;
    private TextView tvA;
    private TextView tvD;
    private SeekBar seekBar;

    /**
     * First visible row and its top offset in the date popup's list. They are kept on the activity
     * so that a newly built popup can restore where the previous one was scrolled to.
     */
    private int scrollPosition = 0;
    private int scrollOffset = 0;

    private TextView historyText;

    /**
     * Gson target type for the reply's data array. It is built once in initViews and used by every
     * successful response.
     */
    private  Type listType;                    /* 列表数据类型**/
    /**
     * Rows of the current list. onResponse replaces it with the Gson result, sortByColumn sorts
     * it, and socketHandler rewrites its contents in place after each tick.
     */
    private  List<WervikLevelS6Model> models;                    /* 列表数据**/

    BackPopupWindow popupWindow;
    KaitongPopupWindow kaitongPopup;
    String isSuccess;
    private String alias = "";
    String pushData;
    private String dueTime = "";
    int pendingCount = 0;
    private String dateTypeFlag = "0";
    /**
     * Date sent as ReportDate, where "0" means no date is known yet. The first successful response
     * replaces it with the value getDateType derives from data1. A pick in the date popup sets it
     * to that item's dTimeValue, and a forced reload in onResume sets it back to "0".
     */
    private String reportDate = "0";
    /**
     * Checked after each parsed reply. When it is set, a KaitongPopupWindow is shown with pushData
     * and the flag is cleared. dataReceiver also clears it in both of its branches.
     */
    boolean isPopupPending = false;
    private TableGroupLayout tableLayout;
    private TableGroupContentWervikLevelS6Adapter contentAdapter;

    /**
     * Buy-signal state seen at creation or at the last forced reload. onResume compares it with
     * otherUntils.hasBuySignal to decide whether to reload from scratch.
     */
    private boolean isBuy;
    private int selectedSignal = 0;    // 0=未选中信号，1=已选中信号
    private int signalType;            // 点击的信号条件
    /**
     * Stays true until a reply with a non-empty data1 sets the date label. onResume sets it true
     * again when it forces a reload, so the next reply relabels the bar.
     */
    private boolean dateLabelPending = true;    // 日期标签待设置
    private boolean firstResume = true; // 首次进入
    /**
     * Set by every onResume. Once it is true, a successful reply clears models before assigning
     * the parsed list.
     */
    private boolean resumed = false; // 返回

    private List<LifeAndDeathSignalMenuItem> signalMenuItems;
    private List<LifeAndDeathSignalMenuItem> dateMenuItems;
    private LifeAndDeathSignalAdapter dateAdapter;
    /**
     * Index into dateMenuItems of the last picked date. onClick refuses to open the date popup
     * unless this is below the list size, because the popup reads
     * dateMenuItems.get(selectedDateIndex).
     */
    int selectedDateIndex = 0;
    private RelativeLayout notificationMenu;
    private TextView signalDateText;

    /**
     * Static handle that lets other code finish this screen. It is set in onCreate and nulled in
     * onDestroy, so the static field does not keep referring to a destroyed activity.
     */
    public static FinishListener finishListener;

    private boolean initialLoad = true;
    List<ITableHeader> headerItems = new ArrayList<>();
    List<ITableContent> contentItems = new ArrayList<>();
    /**
     * Sort state for each sortable column: -1 means unsorted, 0 descending and 1 ascending. After
     * any header tap at most one of them is non-negative. Each value is passed as that column's
     * header sort state whenever the headers are rebuilt.
     */
    private int realProfitSort = -1;
    private int buyDateSort = -1;
    private int buyPriceSort = -1;
    private int sellDateSort = -1;
    private int sellPriceSort = -1;
    private int profitSort = -1;
    private int upDownSort = -1;
    private int tradePriceSort = -1;
    /**
     * Column index of the last header tap, which socketHandler uses to reapply that column's sort
     * after each tick. refreshHandler leaves it as is but sets every state to -1, so no sort is
     * reapplied until the next tap.
     */
    private int sortColumn; // 点击表格时的列编号

    /**
     * Subscription frame that WebSocketWorker.onOpen sends. It is rebuilt from the stock codes of
     * each successful reply before a socket is created.
     */
    String socketSubscribeMsg;
    /**
     * Live socket for price ticks, or null. While it is non-null, onResponse does not open another
     * one, so callers that need a new subscription close it and set it to null first.
     */
    WebSocketWorker socketWorker = null;

    /**
     * Callback shape for finishListener. The instance created in onCreate simply calls finish.
     */
    public abstract class FinishListener {
        public abstract void finishActivity();
    }

    /**
     * Sets the date popup mode to 3 and builds the period grid items. It also publishes
     * finishListener and records the buy-signal state that onResume later compares against.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        signalType = 3;
        initSignalMenu();

        finishListener = new FinishListener() {
            public void finishActivity() {
                finish();
            }
        };

        // The snapshot is taken here so the first onResume has a baseline. A later change in this
        // state forces a full reload.
        isBuy = otherUntils.hasBuySignal(preferences, 2);
        saveStrategyType("3");
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_wervik_level_s6);
    }

    @Override
    public void initViews() {

        // alias labels the name, title and chooser views. due_time fills the second title line.
        alias = getIntent().getStringExtra("alias");
        dueTime = getIntent().getStringExtra("due_time");

        title1Text = findViewById(R.id.tv_title1);
        title1Text.setVisibility(View.INVISIBLE);
        title2Text = findViewById(R.id.tv_title2);

        // The second title is hidden only when the extra is exactly the empty string. Any other
        // value, including a missing extra, goes to the else branch.
        if ("".equals(dueTime)) {
            title2Text.setVisibility(View.INVISIBLE);
        } else {
            title2Text.setText(dueTime);
            title2Text.setVisibility(View.VISIBLE);
        }

        lineChart = findViewById(R.id.my_line2);
        lineText = findViewById(R.id.myline_tv);
        lineText2 = findViewById(R.id.myline_tv2);
        tvA = findViewById(R.id.tva);
        tvD = findViewById(R.id.tvd);
        seekBar = findViewById(R.id.sb);

        nameText = findViewById(R.id.txt_Name);
        nameText.setText(alias);
        infoText = findViewById(R.id.txt_info);
        weekDataText = findViewById(R.id.txt_weekData);
        weekPreText = findViewById(R.id.txt_weekDataPre);
        month1DataText = findViewById(R.id.txt_month1Data);
        month1PreText = findViewById(R.id.txt_month1DataPre);
        month3DataText = findViewById(R.id.txt_month3Data);
        month3PreText = findViewById(R.id.txt_month3DataPre);
        yearDataText = findViewById(R.id.txt_yearData);
        yearPreText = findViewById(R.id.txt_yearDataPre);
        // The info block and the history shortcut below start hidden, and nothing shown here makes
        // them visible again.
        infoLayout = findViewById(R.id.linear_info);
        infoLayout.setVisibility(View.GONE);


        /* 返回**/
        contentLayout = findViewById(R.id.re_all);
        backButton = findViewById(R.id.title_left_btn);

        /* 搜索**/
        searchLayout = findViewById(R.id.title_ll_search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });

        /* 标题**/
        titleText = findViewById(R.id.title_textview_top);
        titleText.setText(alias);
        chooseText = findViewById(R.id.choose_tv1);
        chooseText.setText(alias);

        /* 一键查看隐藏**/
        historyText = findViewById(R.id.tv_go_history);
        historyText.setVisibility(View.GONE);

        twoTitleLayout =  findViewById(R.id.two_title);
        titleLayout =  findViewById(R.id.title_layout_1);
        mainLayout = findViewById(R.id.main);

        /* 重置新增消息数量**/
        editor.putInt("new_notification_live_dead_count", 0).commit();

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // WervikLevelS6Model objects rather than maps.
        listType = new TypeToken<List<WervikLevelS6Model>>() {
        }.getType();
        gson = new Gson();
        notificationMenu = findViewById(R.id.rela_notification_menu);
        signalDateText = findViewById(R.id.txt_SignalDate);

        // The date bar is made visible and routed to this activity's onClick, which opens the date
        // popup in mode 3.
        signalDateLayout = findViewById(R.id.lin_SignalDate);
        signalDateLayout.setVisibility(View.VISIBLE);
        signalDateLayout.setOnClickListener(this);

        /* 生命信号表格建立**/
        models = new ArrayList<WervikLevelS6Model>();

        /* 没有权限**/
        noRecordLayout = findViewById(R.id.no_record_lay);
        noRecordImage = findViewById(R.id.no_record);
        noRecordMain = findViewById(R.id.no_record_main);

        appBarLayout = findViewById(R.id.appbar);
        remindSettingLayout = findViewById(R.id.go_remind_setting);

        // Pull-to-refresh is enabled here. Its callback, set in initListeners, goes through
        // refreshHandler.
        tableLayout = findViewById(R.id.tab_group_layout);
        tableLayout.setRefreshLayoutEnableRefresh(true);

        // Builds the nine header cells. Each sortable column takes its current sort state, while
        // column 6 is fixed as not sortable with state -1. sortByColumn, socketHandler and
        // refreshHandler rebuild the same list in the same order, so index i must keep meaning the
        // same column in all four places.
        for (int i = 0; i < 9; i++) {

            if (i == 0) {
                headerItems.add(new TableGroupHeaderEntity("121", i, "所属行业", true, realProfitSort));
            } else if (i == 1) {
                headerItems.add(new TableGroupHeaderEntity("121", i, "推荐时间", true, buyDateSort));
            } else if (i == 2) {
                headerItems.add(new TableGroupHeaderEntity("121", i, "推荐价格", true, buyPriceSort));
            } else if (i == 3) {
                headerItems.add(new TableGroupHeaderEntity("121", i, "卖出时间", true, sellDateSort));
            } else if (i == 4) {
                headerItems.add(new TableGroupHeaderEntity("121", i, "卖出价格", true, sellPriceSort));
            } else if (i == 5) {
                headerItems.add(new TableGroupHeaderEntity("121", i, "盈亏比例", true, profitSort));
            } else if (i == 6) {
                headerItems.add(new TableGroupHeaderEntity("121", i, "主营业务", false, -1));
            } else if (i == 7) {
                headerItems.add(new TableGroupHeaderEntity("121", i, "涨幅", true, upDownSort));
            } else if (i == 8) {
                headerItems.add(new TableGroupHeaderEntity("121", i, "最新", true, tradePriceSort));
            }
        }

        tableLayout.setHeaderItemTextSize(12);
        tableLayout.setHeaderItemTextColor(Color.parseColor("#888888"));
        tableLayout.setHeaderData(headerItems, this);

        // The adapter receives the request JSON as it is built now, with reportDate still at "0".
        // After each success, onResponse passes a fresh body through setSourceTag.
        try {
            contentAdapter = new TableGroupContentWervikLevelS6Adapter(context, reportDate, getSupportFragmentManager(), buildRequestJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        tableLayout.setContentAdapter(contentAdapter);
        tableLayout.setOnTableClickListener(new TableGroupLayout.OnTableClickListener() {
            @Override
            public void onHeaderClick(int position) {
                // The tapped column is stored before sorting so that later ticks in socketHandler
                // can reapply the same sort.
                sortColumn = position;
                sortByColumn(sortColumn);
            }

            @Override
            public void onContentClick() {

            }
        });

        tableLayout.getTableRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                System.out.println("dy="+dy+"|canScrollVertically="+recyclerView.canScrollVertically(-1));
                // canScrollVertically(-1) is false only when the table is at its top. At the top
                // the app bar is expanded with animation, and on any other scroll it is collapsed
                // at once without animation.
                if (!recyclerView.canScrollVertically(-1)) {
                    appBarLayout.setExpanded(true, true);
                } else {
                    appBarLayout.setExpanded(false, false);
                }
            }
        });
    }

    @Override
    public void initListeners() {

        // Tapping the title opens SearchActivity for a result with request code 0. A logged-in
        // user, meaning isLogin is not 0, also gets CharacteristicIndex "2". onActivityResult only
        // calls super, so nothing from that screen is applied here.
        titleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                if (preferences.getInt("isLogin", 0) != 0) {
                    bundle.putString("CharacteristicIndex", "2");
                }

                startActivityForResultWithBundle(SearchActivity.class, bundle, 0);
            }
        });

        remindSettingLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showFirstLoginDialog();
            }
        });

        // The back arrow goes through MyUtils.fromJpush, the same call onKeyDown makes for the
        // hardware back key.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MyUtils.fromJpush(WervikLevelS6Activity.this );
            }
        });

        tableLayout.setOnTwinklingRefreshListener(new TableGroupLayout.OnTwinklingRefreshListener() {
            @Override
            public void onRefresh() {

                // handleMessage is called directly rather than through sendMessage, so the reset
                // and reload run at once inside this refresh callback. arg1 0 is the only value
                // refreshHandler acts on.
                Message message = new Message();
                message.arg1 = 0;
                refreshHandler.handleMessage(message);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * Request body for the list: action getCattleList, member_id ("0" when none is stored), the
     * app version and the current reportDate. It is rebuilt for each request, so it always carries
     * the reportDate of that moment.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getCattleList");
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jsonObject.put("ReportDate", reportDate);
        System.out.println(jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Same body as buildRequestJson, except that the action becomes getCattleList_Push while the
     * come_from_JPush preference is set. onPause clears that preference on leaving the screen.
     */
    public String buildRequestJsonWithPush() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (preferences.getBoolean("come_from_JPush", false)) {
            jsonObject.put("action", "getCattleList_Push");
        } else {
            jsonObject.put("action", "getCattleList");
        }
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jsonObject.put("ReportDate", reportDate);
        System.out.println(jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Posts the current body to the new_url2 endpoint, and MyStringCallback handles the reply.
     * Callers that need a fresh subscription must close socketWorker first, because onResponse
     * reuses an existing socket.
     */
    private void requestData() {

        // The loading dialog is dismissed in onResponse and onError.
        loading.show();
        String jsonString = null;
        try {
            jsonString = buildRequestJson();
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(getResources().getString(R.string.new_url2)).content(jsonString)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * Three period choices for the mode-1 grid: 日, 周 and 月 with values "0", "1" and "2", all
     * unselected. The grid's click handler keeps at most one of them selected.
     */
    private void initSignalMenu() {
        signalMenuItems = new ArrayList<LifeAndDeathSignalMenuItem>();

        LifeAndDeathSignalMenuItem signalMenuItem = new LifeAndDeathSignalMenuItem();
        signalMenuItem.setTitle("日");
        signalMenuItem.setdTimeValue("0");
        signalMenuItem.setSelected(false);
        signalMenuItems.add(signalMenuItem);
        LifeAndDeathSignalMenuItem weekMenuItem = new LifeAndDeathSignalMenuItem();
        weekMenuItem.setTitle("周");
        weekMenuItem.setdTimeValue("1");
        weekMenuItem.setSelected(false);
        signalMenuItems.add(weekMenuItem);
        LifeAndDeathSignalMenuItem monthMenuItem = new LifeAndDeathSignalMenuItem();
        monthMenuItem.setTitle("月");
        monthMenuItem.setdTimeValue("2");
        monthMenuItem.setSelected(false);

        signalMenuItems.add(monthMenuItem);
    }

    /**
     * Only case 1 leaves the date label untouched. Cases 2 and 3 and every other value set the
     * menu color and the normal arrow icon. For example, onClick passes 3 and gets the normal
     * style, while grid taps pass 1 and change nothing.
     */
    private void updateSignalDateStyle(int tempType) {
        Drawable drawable_set_select = getResources().getDrawable(R.mipmap.ico_life_screentop_sel);
        drawable_set_select.setBounds(0, 0, drawable_set_select.getMinimumWidth(),
                drawable_set_select.getMinimumHeight());

        Drawable drawable_set_nor = getResources().getDrawable(R.mipmap.ico_life_screentop_nor);
        drawable_set_nor.setBounds(0, 0, drawable_set_nor.getMinimumWidth(), drawable_set_nor.getMinimumHeight());

        switch (tempType) {
            case 1:
                break;
            case 2:
                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null, drawable_set_nor, null);
                break;
            case 3:
                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null, drawable_set_nor, null);
                break;
            default:
                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null, drawable_set_nor, null);
                break;
        }
    }

    /**
     * Starts clazz for a result, copying the bundle's extras only when the bundle is non-null.
     */
    public void startActivityForResultWithBundle(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, clazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Each listed filter checkbox shows the checked color while checked and the plain color
     * otherwise. Any other id falls through to default and keeps its color.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.date_type_5min:
                if (isChecked) {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                    break;
                } else {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                    break;
                }
            case R.id.date_type_10min:
                if (isChecked) {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                    break;
                } else {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                    break;
                }
            case R.id.date_type_15min:
                if (isChecked) {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                    break;
                } else {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                    break;
                }
            case R.id.date_type_30min:
                if (isChecked) {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                    break;
                } else {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                    break;
                }
            case R.id.date_type_60min:
                if (isChecked) {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                    break;
                } else {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                    break;
                }

            case R.id.date_type_day:
                if (isChecked) {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                    break;
                } else {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                    break;
                }
            case R.id.date_type_week:
                if (isChecked) {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                    break;
                } else {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                    break;
                }
            case R.id.live_sign_type:
                if (isChecked) {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                    break;
                } else {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                    break;
                }
            case R.id.dead_sign_type:
                if (isChecked) {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                    break;
                } else {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_SignalDate:
                Log.v("TAG", "lin_SignalDate点击");
                // Without date items, or with an index left over from a longer list, the popup
                // would read past the end of dateMenuItems, so the tap is ignored.
                if (dateMenuItems == null || selectedDateIndex >= dateMenuItems.size()) {
                    break;
                }
                try {
                    // The constructor shows the popup itself and dims the window to 0.4 alpha. If
                    // it throws, the catch below only logs, and no dismiss listener is attached.
                    popupWindow = new BackPopupWindow(context, notificationMenu, 3);
                    signalType = 3;
                    updateSignalDateStyle(signalType);
                    // Restores full window alpha whenever this date popup closes, whether by an
                    // outside touch, the outer layout or an item pick.
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1f;
                            getWindow().setAttributes(lp);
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

    /**
     * 筛选弹窗
     */
    public class BackPopupWindow extends PopupWindow {
        /**
         * Filter popup that is built and shown by its constructor. modeType 1 shows the period
         * grid from signalMenuItems, and modeType 3 shows the date list from dateMenuItems. Both
         * modes size the popup to screen width, place it where calcPopupLocation puts it for
         * parent, and dim the activity window.
         */
        @SuppressWarnings("deprecation")
        public BackPopupWindow(Context context, View parent, int modeType) throws Exception {
            // Mode 1 is neither focusable nor touchable outside, so it closes only through the
            // outer layout tap or the OK button.
            if (modeType == 1) {
                // 显示高级云信弹出框
                View view = View.inflate(context, R.layout.search_advanced_cloud_pop, null);
                LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_ld_pop);
                LinearLayout linLdMain2 = (LinearLayout) view.findViewById(R.id.linear_ld_main2);
                //限定点击范围
                linLdMain2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BackPopupWindow.this.dismiss();
                        popupWindow = null;
                    }
                });

                int[] screenIndra = myUntils.getScreenSize(WervikLevelS6Activity.this);  // 获取屏幕尺寸
                // The position is computed for a popup of screen width and 160 dp height anchored
                // to parent.
                int windowPos[] = myUntils.calcPopupLocation(parent, new int[]{screenIndra[0], myUntils.dpToPx(WervikLevelS6Activity.this, 160.0f)}, WervikLevelS6Activity.this);    // 获取计算出PopupWindow弹出的合适位置
                int xOff = 0;                                      // 可以自己调整偏移
                windowPos[0] -= xOff;                                 // 规定坐标位置
                setContentView(view);
                setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.4f;
                getWindow().setAttributes(lp);
                setBackgroundDrawable(new BitmapDrawable());
                setFocusable(false);
                setOutsideTouchable(false);
                setTouchable(true);
                showAtLocation(view, Gravity.TOP | Gravity.START, windowPos[0], windowPos[1]);

                RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv);
                BaseQuickAdapter adapter = new SearchRedMoneyListAdapter(context, R.layout.item_advanced_cloud_signal_double_gold, signalMenuItems);
                rv.setLayoutManager(new GridLayoutManager(context, 3));
                rv.setAdapter(adapter);

                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Log.v("TAG", "1188=" + signalMenuItems.get(position).isSelected());
                        // Tapping the selected item clears it and sets selectedSignal to 0.
                        // Tapping any other item clears all items and selects only that one, so at
                        // most one period is selected.
                        if (signalMenuItems.get(position).isSelected()) {
                            signalMenuItems.get(position).setSelected(false);
                            adapter.notifyDataSetChanged();
                            selectedSignal = 0;
                            updateSignalDateStyle(1);
                        } else {
                            Log.v("TAG", "信号点击=" + position);
                            for (int i = 0; i < signalMenuItems.size(); i++) {
                                signalMenuItems.get(i).setSelected(false);
                            }
                            signalMenuItems.get(position).setSelected(true);
                            adapter.notifyDataSetChanged();
                            selectedSignal = 1;
                            updateSignalDateStyle(1);
                        }
                    }
                });

                Button btnOk = (Button) view.findViewById(R.id.btn_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // OK reloads with an empty model list and a closed socket, then closes the
                        // popup and restyles the label according to selectedSignal.
                        models.clear();

                        if(socketWorker != null){
                            socketWorker.close();
                            socketWorker = null;
                        }

                        requestData();

                        popupWindow.dismiss();
                        popupWindow = null;

                        if (selectedSignal == 0) {
                            updateSignalDateStyle(0);
                        } else {
                            updateSignalDateStyle(1);
                        }
                    }
                });

            } else if (modeType == 3) {
                // 显示时间的弹框
                View view = View.inflate(context, R.layout.search_ld_pop_1, null);
                LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_ld_pop_1);
                LinearLayout linLdMain1 = (LinearLayout) view.findViewById(R.id.linear_ld_main1);
                //限定点击范围
                linLdMain1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the outer layout closes the popup, clears the field and restores
                        // the normal label style.
                        BackPopupWindow.this.dismiss();
                        popupWindow = null;

                        updateSignalDateStyle(0);
                    }
                });

                ListView lvLdSignal1 = (ListView) view.findViewById(R.id.lv_ldSignal1);
                int[] screenIndra = myUntils.getScreenSize(WervikLevelS6Activity.this);  // 获取屏幕尺寸
                int windowPos[] = myUntils.calcPopupLocation(parent, new int[]{screenIndra[0], myUntils.dpToPx(WervikLevelS6Activity.this, 270.0f)}, WervikLevelS6Activity.this);    // 获取计算出PopupWindow弹出的合适位置
                int xOff = 0;                                      // 可以自己调整偏移
                windowPos[0] -= xOff;                                 // 规定坐标位置
                setContentView(view);
                setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.4f;
                getWindow().setAttributes(lp);
                setBackgroundDrawable(new BitmapDrawable());
                // Unlike mode 1, this popup is focusable and closes on an outside touch. The
                // dismiss listener attached in onClick then restores the window alpha.
                setFocusable(true);
                setOutsideTouchable(true);
                setTouchable(true);
                showAtLocation(view, Gravity.TOP | Gravity.START, windowPos[0], windowPos[1]);

                // The list is fixed at 270 dp, the same height used for the position calculation
                // above.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, myUntils.dpToPx(WervikLevelS6Activity.this, 270.0f));
                lvLdSignal1.setLayoutParams(layoutParams);

                // Clears every selected flag and then marks only selectedDateIndex. The list
                // therefore shows the last pick rather than the first item that onResponse marked.
                for (int i = 0; i < dateMenuItems.size(); i++) {
                    LifeAndDeathSignalMenuItem signalMenuItem = dateMenuItems.get(i);
                    signalMenuItem.setSelected(false);
                    dateMenuItems.set(i, signalMenuItem);
                }

                /* 记录上次选择的项**/
                LifeAndDeathSignalMenuItem signalMenuItem = dateMenuItems.get(selectedDateIndex);
                signalMenuItem.setSelected(true);
                dateMenuItems.set(selectedDateIndex, signalMenuItem);

                dateAdapter = new LifeAndDeathSignalAdapter(dateMenuItems, WervikLevelS6Activity.this);
                lvLdSignal1.setAdapter(dateAdapter);

                /* 保存 ListView 的可见位置**/
                lvLdSignal1.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // 当ListView停止滚动时，保存当前可见位置
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            scrollPosition = lvLdSignal1.getFirstVisiblePosition();
                            View v = lvLdSignal1.getChildAt(0);
                            // scrollOffset is the first visible row's top, which is negative when
                            // that row is partly scrolled off. With no child row it falls back to
                            // 0.
                            scrollOffset = (v == null) ? 0 : v.getTop();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                });

                /* 恢复 ListView 的可见位置**/
                lvLdSignal1.setSelectionFromTop(scrollPosition, scrollOffset);
                // Runs after the saved position is applied and moves the list to the picked date.
                lvLdSignal1.setSelection(selectedDateIndex);

                lvLdSignal1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long longPosition) {

                        // A pick sets reportDate from the item, hands it to the adapter, shows its
                        // label and remembers the index. It then reloads with an empty model list
                        // and no socket, so the new list gets its own subscription.
                        reportDate = dateMenuItems.get(position).getdTimeValue();
                        contentAdapter.setKLineDate(reportDate);

                        signalDateText.setText(dateMenuItems.get(position).getdTimeView());

                        selectedDateIndex = position;

                        models.clear();

                        if(socketWorker != null){
                            socketWorker.close();
                            socketWorker = null;
                        }

                        requestData();

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        } else {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }

                        if (dateTypeFlag.equals("0")) {
                            updateSignalDateStyle(0);
                        } else {
                            updateSignalDateStyle(2);
                        }
                    }
                });
            }
        }
    }

    /**
     * Handles the list reply. Result "0" fills the table and subscribes to ticks. Other results
     * show an empty or no-access state, open the mall page, or log the user out. After any parsed
     * reply the date menu is rebuilt from data1 and the loading dialog closed, and a parse failure
     * lands in the catch, which also closes it.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call arg0, Exception arg1, int arg2) {

            // Only logs and closes the loading dialog, so the table, models and socket stay as
            // they were.
            System.out.println("redCashListWithNetWorth_data=" + arg1.getMessage());
            loading.dismiss();
        }

        @Override
        public void onResponse(String arg0, int arg1) {

            System.out.println("redCashListWithNetWorth_data=" + arg0);

            try {
                final JSONObject jsonObject = new JSONObject(arg0);
                String result = jsonObject.getString("result");

                // The date filter bar becomes visible as soon as a reply parses, whatever its
                // result.
                notificationMenu.setVisibility(View.VISIBLE);

                if ("0".equals(result)) {

                    // Runs on a later pass of the current thread's queue. If OPEN_HONG is set and
                    // HONG_FIRST is still true, HONG_FIRST is cleared, so this step takes effect
                    // once.
                    new Handler().postDelayed(new Runnable() {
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

                    contentLayout.setVisibility(View.VISIBLE);

                    if(resumed){
                        models.clear();
                    }

                    models = gson.fromJson(jsonObject.getString("data"), listType);
                    System.out.println("redCashListWithNetWorth_data=" + jsonObject.getString("data"));
                    if (models.size() > 0) {
                        noRecordLayout.setVisibility(View.GONE);
                        noRecordMain.setVisibility(View.GONE);

                        tableLayout.setVisibility(View.VISIBLE);
                        // Each table row's value is one element of data as JSON text. These rows
                        // follow the reply's order until a sort or a tick rebuilds them from
                        // models.
                        JSONArray dataJSONArray = jsonObject.getJSONArray("data");
                        if (contentItems != null) {
                            contentItems.clear();
                        }

                        for (int i = 0; i < dataJSONArray.length(); i++) {
                            TableGroupContentEntity contentData = new TableGroupContentEntity();
                            contentData.setValue(dataJSONArray.getString(i));
                            contentItems.add(contentData);
                        }

                        tableLayout.setContentData(contentItems);
                        contentAdapter.setSourceTag(buildRequestJson());

                        // Builds the subscription frame. For example, codes 600000 and 000001 give
                        // "600000","000001" once substring drops the trailing comma, and the frame
                        // becomes ["joinGroupDay",["600000","000001"]]. The list is non-empty
                        // here, so there is always a comma to drop.
                        if (models != null && models.size() > 0) {
                            String strArStockCode = "";
                            for (int i = 0; i < models.size(); i++) {
                                strArStockCode += "\"" + models.get(i).getStockCode() + "\",";
                            }
                            strArStockCode = strArStockCode.substring(0, strArStockCode.length() - 1);
                            socketSubscribeMsg = "[\"joinGroupDay\",["+strArStockCode+"]]";

                            URI uri = null;
                            try {
                                uri = new URI(context.getResources().getString(R.string.socket_list_url));
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }

                            // A socket is opened only when none exists, so any reload that must
                            // resubscribe closes it first. connect returns at once and onOpen sends
                            // the subscription. If the socket does not open, no subscription is
                            // sent, and socketWorker stays set until a refresh, a date pick, OK
                            // or a reload in onResume or dataReceiver closes it.
                            if(socketWorker == null) {
                                socketWorker = new WebSocketWorker(uri);
                                socketWorker.connect();
                            }
                        }

                    } else {
                        // A success with an empty data array shows the empty layout and hides the
                        // table.
                        noRecordLayout.setVisibility(View.VISIBLE);
                        noRecordMain.setVisibility(View.GONE);
                        tableLayout.setVisibility(View.GONE);
                    }

                    // Only the first success after a reset turns the placeholder "0" into a date
                    // derived from data1. Later replies keep the date that is already set.
                    if(reportDate.equals("0")) {
                        reportDate = myUntils.getDateType(jsonObject.optJSONArray("data1"));
                        contentAdapter.setKLineDate(reportDate);
                    }

                } else {

                    // For result "2" with no rows, both the block below and the final else run, so
                    // the empty layout also gets the tap-to-retry listener.
                    contentLayout.setVisibility(View.VISIBLE);

                    if ("2".equals(result) && models.size() < 1) {
                        noRecordLayout.setVisibility(View.VISIBLE);
                        noRecordMain.setVisibility(View.GONE);
                        tableLayout.setVisibility(View.GONE);
                    }

                    // Result "3" shows the no-access area and opens the mall page with GOODS_TYPE
                    // 5, with the transition animation suppressed.
                    if (("3").equals(result)) {

                        noRecordMain.setVisibility(View.VISIBLE);
                        startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "5"));
                        overridePendingTransition(0, 0);

                    } else if ("5".equals(result)) {

                        // Result "5" shows the server message, resets the stored login fields to
                        // their logged-out values, opens the login screen with show_pop "0" and
                        // calls ApplicationClass exit.
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                        // 清除数据逻辑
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
                    } else {

                        if (models.size() < 1) {

                            noRecordLayout.setVisibility(View.VISIBLE);
                            // The retry tap clears models and requests again. It does not close
                            // socketWorker, so an existing socket is kept.
                            noRecordLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    models.clear();
                                    requestData();
                                }
                            });
                        }

                    }

                    // Every result other than "0" hides the table, even when models still holds
                    // rows from an earlier success.
                    tableLayout.setVisibility(View.GONE);

                    if (jsonObject.getString("msg").equals("暂无权限查看")) {
                    }
                }
                // The date menu is rebuilt from data1 on every parsed reply, success or not.
                // Without data1 it ends up empty, and onClick then will not open the date popup.
                if (dateMenuItems == null) {
                    dateMenuItems = new ArrayList<LifeAndDeathSignalMenuItem>();
                } else {
                    dateMenuItems.clear();
                }

                JSONArray dataJsonArray = jsonObject.optJSONArray("data1");
                if (dataJsonArray != null) {
                    for (int i = 0; i < dataJsonArray.length(); i++) {
                        // An element that is not a JSON object makes this cast throw, and a
                        // missing timeShow or dateType key also throws. Either way the reply ends
                        // in the catch, with the menu holding only the items read so far.
                        JSONObject itemJSONObject = (JSONObject) dataJsonArray.opt(i);
                        LifeAndDeathSignalMenuItem menuItem = new LifeAndDeathSignalMenuItem();

                        menuItem.setTitle(itemJSONObject.getString("timeShow"));
                        menuItem.setdTimeView(itemJSONObject.getString("timeShow"));
                        menuItem.setdTimeValue(itemJSONObject.getString("dateType"));
                        menuItem.setSelected(false);
                        dateMenuItems.add(menuItem);
                    }

                    // The first date is marked here, but the popup reselects selectedDateIndex
                    // each time it opens.
                    if (dateMenuItems.size() > 0) {
                        dateMenuItems.get(0).setSelected(true);
                    }

                    // 设置标签名称
                    if (dateLabelPending && dateMenuItems.size() > 0) {
                        // The label is set once per reset, so later responses don't overwrite the
                        // date the user picked. An empty data1 array leaves it pending.
                        dateLabelPending = false;
                        signalDateText.setText(dateMenuItems.get(0).getdTimeView());
                    }
                }

                // The pending popup is shown only after a reply has been handled, using the
                // pushData kept by dataReceiver.
                if (isPopupPending) {
                    kaitongPopup = new KaitongPopupWindow(context, mainLayout, pushData);
                    isPopupPending = false;
                }

                loading.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
                if (loading != null)
                { loading.dismiss();}
            }
        }
    }

    /**
     * Header cell for the table. title2 is "121" for every column built in this activity. sortable
     * and sortState follow the column, and sortState uses the same -1, 0 and 1 scheme as the
     * activity's sort fields.
     */
    class TableGroupHeaderEntity implements ITableHeader {
        private String title;
        private boolean sortable;
        private int sortState;
        private int index;
        private String title2;

        public TableGroupHeaderEntity(String title2, int index, String title, boolean sortable, int sortState) {
            this.title = title;
            this.sortable = sortable;
            this.sortState = sortState;
            this.index = index;
            this.title2 = title2;
        }

        @Override
        public boolean isSortable() {
            return sortable;
        }

        @Override
        public String getKey() {
            // 表头标题
            return title;
        }

        @Override
        public int getWidth() {
            // 排序状态
            return sortState;
        }

        @Override
        public int getWeight() {
            // 索引
            return index;
        }

        @Override
        public String getTitle2() {
            return title2;
        }
    }

    /**
     * Row holder whose value is one record as a JSON string. Rows come either from the raw reply
     * or from the JSON that sortByColumn and socketHandler build from models.
     */
    class TableGroupContentEntity implements ITableContent {
        private String value;//内容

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
     * Sorts models by the tapped column and redraws headers and rows. The tapped column cycles
     * from -1 to 0 (descending), from 0 to 1 (ascending) and from 1 back to 0, and every other
     * column resets to -1. For example, three taps on column 2 sort by getBuyPrice descending,
     * ascending, then descending. Column 6 has no branch, so a tap there only redraws in the
     * current order.
     */
    void sortByColumn(int col) {

        // headerItems is emptied here and refilled below in the same column order as initViews.
        headerItems.clear();
        ListSort listSort = new ListSort();
        if (col == 0) {
            if (realProfitSort == -1) {
                realProfitSort = 0;
                listSort.Sort(models, "getRealProfit", "desc", 4);
            } else if (realProfitSort == 0) {
                realProfitSort = 1;
                listSort.Sort(models, "getRealProfit", "asc", 4);
            } else if (realProfitSort == 1) {
                realProfitSort = 0;
                listSort.Sort(models, "getRealProfit", "desc", 4);
            }

            buyDateSort = -1;
            buyPriceSort = -1;
            sellDateSort = -1;
            sellPriceSort = -1;
            profitSort = -1;
            upDownSort = -1;
            tradePriceSort = -1;
        }

        if (col == 1) {
            if (buyDateSort == -1) {
                buyDateSort = 0;
                listSort.Sort(models, "getBuyDateStamp", "desc", 3);
            } else if (buyDateSort == 0) {
                buyDateSort = 1;
                listSort.Sort(models, "getBuyDateStamp", "asc", 3);
            } else if (buyDateSort == 1) {
                buyDateSort = 0;
                listSort.Sort(models, "getBuyDateStamp", "desc", 3);
            }

            realProfitSort = -1;
            buyPriceSort = -1;
            sellDateSort = -1;
            sellPriceSort = -1;
            profitSort = -1;
            upDownSort = -1;
            tradePriceSort = -1;
        }

        if (col == 2) {
            if (buyPriceSort == -1) {
                buyPriceSort = 0;
                listSort.Sort(models, "getBuyPrice", "desc", 4);
            } else if (buyPriceSort == 0) {
                buyPriceSort = 1;
                listSort.Sort(models, "getBuyPrice", "asc", 4);
            } else if (buyPriceSort == 1) {
                buyPriceSort = 0;
                listSort.Sort(models, "getBuyPrice", "desc", 4);
            }

            realProfitSort = -1;
            buyDateSort = -1;
            sellDateSort = -1;
            sellPriceSort = -1;
            profitSort = -1;
            upDownSort = -1;
            tradePriceSort = -1;
        }

        if (col == 3) {
            if (sellDateSort == -1) {
                sellDateSort = 0;
                listSort.Sort(models, "getSellDateStamp", "desc", 3);
            } else if (sellDateSort == 0) {
                sellDateSort = 1;
                listSort.Sort(models, "getSellDateStamp", "asc", 3);
            } else if (sellDateSort == 1) {
                sellDateSort = 0;
                listSort.Sort(models, "getSellDateStamp", "desc", 3);
            }

            realProfitSort = -1;
            buyDateSort = -1;
            buyPriceSort = -1;
            sellPriceSort = -1;
            profitSort = -1;
            upDownSort = -1;
            tradePriceSort = -1;
        }

        if (col == 4) {
            if (sellPriceSort == -1) {
                sellPriceSort = 0;
                listSort.Sort(models, "getSellPrice", "desc", 4);
            } else if (sellPriceSort == 0) {
                sellPriceSort = 1;
                listSort.Sort(models, "getSellPrice", "asc", 4);
            } else if (sellPriceSort == 1) {
                sellPriceSort = 0;
                listSort.Sort(models, "getSellPrice", "desc", 4);
            }

            realProfitSort = -1;
            buyDateSort = -1;
            buyPriceSort = -1;
            sellDateSort = -1;
            profitSort = -1;
            upDownSort = -1;
            tradePriceSort = -1;
        }

        if (col == 5) {
            if (profitSort == -1) {
                profitSort = 0;
                listSort.Sort(models, "getProfit", "desc", 4);
            } else if (profitSort == 0) {
                profitSort = 1;
                listSort.Sort(models, "getProfit", "asc", 4);
            } else if (profitSort == 1) {
                profitSort = 0;
                listSort.Sort(models, "getProfit", "desc", 4);
            }

            realProfitSort = -1;
            buyDateSort = -1;
            buyPriceSort = -1;
            sellDateSort = -1;
            sellPriceSort = -1;
            upDownSort = -1;
            tradePriceSort = -1;
        }

        if (col == 7) {
            if (upDownSort == -1) {
                upDownSort = 0;
                listSort.Sort(models, "getUpDownPer_sort", "desc", 4);
            } else if (upDownSort == 0) {
                upDownSort = 1;
                listSort.Sort(models, "getUpDownPer_sort", "asc", 4);
            } else if (upDownSort == 1) {
                upDownSort = 0;
                listSort.Sort(models, "getUpDownPer_sort", "desc", 4);
            }

            realProfitSort = -1;
            buyDateSort = -1;
            buyPriceSort = -1;
            sellDateSort = -1;
            sellPriceSort = -1;
            profitSort = -1;
            tradePriceSort = -1;
        }

        if (col == 8) {
            if (tradePriceSort == -1) {
                tradePriceSort = 0;
                listSort.Sort(models, "getTradePrice_sort", "desc", 4);
            } else if (tradePriceSort == 0) {
                tradePriceSort = 1;
                listSort.Sort(models, "getTradePrice_sort", "asc", 4);
            } else if (tradePriceSort == 1) {
                tradePriceSort = 0;
                listSort.Sort(models, "getTradePrice_sort", "desc", 4);
            }

            realProfitSort = -1;
            buyDateSort = -1;
            buyPriceSort = -1;
            sellDateSort = -1;
            sellPriceSort = -1;
            profitSort = -1;
            upDownSort = -1;
        }

        System.out.println("sortType1=" + realProfitSort + "|sortType2=" + buyDateSort);

        for (int i = 0; i < 9; i++) {

            if (i == 0) {
                headerItems.add(new TableGroupHeaderEntity("121", i, "所属行业", true, realProfitSort));
            } else if (i == 1) {
                headerItems.add(new TableGroupHeaderEntity("121", i, "推荐时间", true, buyDateSort));
            } else if (i == 2) {
                headerItems.add(new TableGroupHeaderEntity("121", i, "推荐价格", true, buyPriceSort));
            } else if (i == 3) {
                headerItems.add(new TableGroupHeaderEntity("121", i, "卖出时间", true, sellDateSort));
            } else if (i == 4) {
                headerItems.add(new TableGroupHeaderEntity("121", i, "卖出价格", true, sellPriceSort));
            } else if (i == 5) {
                headerItems.add(new TableGroupHeaderEntity("121", i, "盈亏比例", true, profitSort));
            } else if (i == 6) {
                headerItems.add(new TableGroupHeaderEntity("121", i, "主营业务", false, -1));
            } else if (i == 7) {
                headerItems.add(new TableGroupHeaderEntity("121", i, "涨幅", true, upDownSort));
            } else if (i == 8) {
                headerItems.add(new TableGroupHeaderEntity("121", i, "最新", true, tradePriceSort));
            }
        }

        tableLayout.setHeaderData(headerItems, this);

        try {
            // Rows are rebuilt from the sorted models. Prices and profits go through %.2f, so
            // 3.14159 shows as 3.14, while TradePrice and UpDownPer are written as the stored
            // text. No isFlush key is written, and the whole content is replaced through
            // setContentData.
            List<ITableContent> tempList = new ArrayList<ITableContent>();
            for (int i = 0; i < models.size(); i++) {
                System.out.println("UpDownPer=" + models.get(i).getUpDownPer());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("StockCode", models.get(i).getStockCode());
                jsonObject.put("StockName", models.get(i).getStockName());
                jsonObject.put("KindName", models.get(i).getKindName());
                jsonObject.put("RealProfit", String.format("%.2f", models.get(i).getRealProfit()));
                jsonObject.put("BuyDate1", models.get(i).getBuyDate1());
                jsonObject.put("BuyDate2", models.get(i).getBuyDate2());
                jsonObject.put("BuyDateStamp", models.get(i).getBuyDateStamp());
                jsonObject.put("BuyPrice", String.format("%.2f", models.get(i).getBuyPrice()));
                jsonObject.put("SellDate1", models.get(i).getSellDate1());
                jsonObject.put("SellDate2", models.get(i).getSellDate2());
                jsonObject.put("SellDateStamp", models.get(i).getSellDateStamp());
                jsonObject.put("SellPrice", String.format("%.2f", models.get(i).getSellPrice()));
                jsonObject.put("Profit", String.format("%.2f", models.get(i).getProfit()));
                jsonObject.put("HoldDays", models.get(i).getHoldDays());
                jsonObject.put("MainBusiness", models.get(i).getMainBusiness());
                jsonObject.put("TradePrice", models.get(i).getTradePrice());
                jsonObject.put("UpDownPer", models.get(i).getUpDownPer());
                jsonObject.put("TradePrice_sort", models.get(i).getTradePrice_sort());
                jsonObject.put("UpDownPer_sort", models.get(i).getUpDownPer_sort());

                TableGroupContentEntity contentData = new TableGroupContentEntity();

                contentData.setValue(jsonObject.toString());
                tempList.add(contentData);
            }

            tableLayout.setContentData(tempList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns a new list with one model per old one, in the same order. newData is one tick: index
     * 0 the stock code, 1 the latest price, 3 the change text and 4 a sign flag. Only the model
     * whose code equals index 0 takes the new price and change, and every other model is copied
     * field by field with flush off.
     */
    public List<WervikLevelS6Model> mergeTickerUpdates(List<WervikLevelS6Model> oldModels, JSONArray newData) {
        List<WervikLevelS6Model> models = new ArrayList<>();

        for (int i = 0; i < oldModels.size(); i++) {
            WervikLevelS6Model tickerJson = null;

            try {
                tickerJson = new WervikLevelS6Model();
                // The match compares newData's first element as text with the stored code, so a
                // tick for a code that is not in the list changes no price.
                if(newData.get(0).toString().equals(oldModels.get(i).getStockCode())){
                    tickerJson.setStockName(oldModels.get(i).getStockName());
                    tickerJson.setStockCode(oldModels.get(i).getStockCode());
                    tickerJson.setKindName(oldModels.get(i).getKindName());
                    tickerJson.setRealProfit(oldModels.get(i).getRealProfit());
                    tickerJson.setBuyDate1(oldModels.get(i).getBuyDate1());
                    tickerJson.setBuyDate2(oldModels.get(i).getBuyDate2());
                    tickerJson.setBuyDateStamp(oldModels.get(i).getBuyDateStamp());
                    tickerJson.setBuyPrice(oldModels.get(i).getBuyPrice());
                    tickerJson.setSellDate1(oldModels.get(i).getSellDate1());
                    tickerJson.setSellDate2(oldModels.get(i).getSellDate2());
                    tickerJson.setSellDateStamp(oldModels.get(i).getSellDateStamp());
                    tickerJson.setSellPrice(oldModels.get(i).getSellPrice());
                    tickerJson.setProfit(oldModels.get(i).getProfit());
                    tickerJson.setHoldDays(oldModels.get(i).getHoldDays());
                    tickerJson.setMainBusiness(oldModels.get(i).getMainBusiness());
                    tickerJson.setTradePrice(newData.get(1).toString());
                    // parseDouble throws NumberFormatException for a non-numeric price. That is
                    // not a JSONException, so it leaves this method, and socketHandler's catch
                    // drops the whole tick before models is touched.
                    tickerJson.setTradePrice_sort(Double.parseDouble(newData.get(1).toString()));

                    // Change text is handled in three cases. "--" is kept as is and sorts as 0.0.
                    // Otherwise, flag "1" prefixes a minus, so "2.31" becomes "-2.31" and sorts as
                    // -2.31. Any other flag uses the text unchanged.
                    if ("--".equals(newData.get(3).toString())) {
                        tickerJson.setUpDownPer(newData.get(3).toString());
                        tickerJson.setUpDownPer_sort(0.0);
                    } else if ("1".equals(newData.get(4).toString())) {
                        tickerJson.setUpDownPer("-" + newData.get(3).toString());
                        tickerJson.setUpDownPer_sort(Double.parseDouble("-" + newData.get(3).toString()));
                    } else {
                        tickerJson.setUpDownPer(newData.get(3).toString());
                        tickerJson.setUpDownPer_sort(Double.parseDouble(newData.get(3).toString()));
                    }

                    // flush is set when the new price text or the final change text differs from
                    // the stored one. For example, a stored 10.50 and a tick of 10.52 set it,
                    // while a repeat of 10.50 with the same change leaves it as the new model has
                    // it.
                    if (!newData.get(1).toString().equals(oldModels.get(i).getTradePrice()) || !tickerJson.getUpDownPer().equals(oldModels.get(i).getUpDownPer())) {
                        tickerJson.setFlush(true);
                    }
                }else {

                    tickerJson.setStockName(oldModels.get(i).getStockName());
                    tickerJson.setStockCode(oldModels.get(i).getStockCode());
                    tickerJson.setKindName(oldModels.get(i).getKindName());
                    tickerJson.setRealProfit(oldModels.get(i).getRealProfit());
                    tickerJson.setBuyDate1(oldModels.get(i).getBuyDate1());
                    tickerJson.setBuyDate2(oldModels.get(i).getBuyDate2());
                    tickerJson.setBuyDateStamp(oldModels.get(i).getBuyDateStamp());
                    tickerJson.setBuyPrice(oldModels.get(i).getBuyPrice());
                    tickerJson.setSellDate1(oldModels.get(i).getSellDate1());
                    tickerJson.setSellDate2(oldModels.get(i).getSellDate2());
                    tickerJson.setSellDateStamp(oldModels.get(i).getSellDateStamp());
                    tickerJson.setSellPrice(oldModels.get(i).getSellPrice());
                    tickerJson.setProfit(oldModels.get(i).getProfit());
                    tickerJson.setHoldDays(oldModels.get(i).getHoldDays());
                    tickerJson.setMainBusiness(oldModels.get(i).getMainBusiness());
                    tickerJson.setTradePrice(oldModels.get(i).getTradePrice());
                    tickerJson.setUpDownPer(oldModels.get(i).getUpDownPer());
                    tickerJson.setTradePrice_sort(oldModels.get(i).getTradePrice_sort());
                    tickerJson.setUpDownPer_sort(oldModels.get(i).getUpDownPer_sort());
                    tickerJson.setFlush(false);
                }



            } catch (JSONException e) {
                // On a JSONException the partly filled model is still added, so the list keeps its
                // size and order.
                e.printStackTrace();
            }
            models.add(tickerJson);
        }
        return models;
    }

    /**
     * This handler is created as a field on the main thread, so ticks that
     * WebSocketWorker.onMessage posts from its own thread are handled here, where views may be
     * touched. Each JSON-array message is merged into models, the chosen column sort is reapplied,
     * and the rows are updated with isFlush included. Empty strings and non-array messages are
     * ignored.
     */
    Handler socketHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Bundle bundle = message.getData();
            String data = bundle.getString("info");
            System.out.println("|red_money_socket==:"+data);
            try {
                if(!"".equals(data) ){
                    Object json = new JSONTokener(data).nextValue();
                    if (json instanceof JSONArray) {

                        JSONArray newData = new JSONArray(data);
                        // The merged list replaces models' contents in place, so the same list
                        // object stays shared with the other paths.
                        List<WervikLevelS6Model> models = mergeTickerUpdates(WervikLevelS6Activity.this.models, newData);
                        WervikLevelS6Activity.this.models.clear();
                        WervikLevelS6Activity.this.models.addAll(models);
                        headerItems.clear();

                        ListSort listSort = new ListSort();

                        // Reapplies only the direction already chosen for sortColumn: state 0
                        // sorts descending, 1 ascending, and -1 keeps the merged order. Unlike
                        // sortByColumn, the state itself is not toggled here.
                        if(sortColumn == 0) {

                            if(realProfitSort == 0) {
                                listSort.Sort(models, "getRealProfit", "desc", 4);
                            }
                            else if(realProfitSort == 1) {
                                listSort.Sort(models,"getRealProfit", "asc",4);
                            }

                            buyDateSort = -1;
                            buyPriceSort = -1;
                            sellDateSort = -1;
                            sellPriceSort = -1;
                            profitSort = -1;
                            upDownSort = -1;
                            tradePriceSort = -1;
                        }
                        if(sortColumn == 1) {

                            if(buyDateSort == 0) {
                                listSort.Sort(models, "getBuyDateStamp", "desc", 3);
                            }
                            else if(buyDateSort == 1) {
                                listSort.Sort(models,"getBuyDateStamp", "asc",3);
                            }

                            realProfitSort = -1;
                            buyPriceSort = -1;
                            sellDateSort = -1;
                            sellPriceSort = -1;
                            profitSort = -1;
                            upDownSort = -1;
                            tradePriceSort = -1;
                        }
                        if(sortColumn == 2) {

                            if(buyPriceSort == 0) {
                                listSort.Sort(models, "getBuyPrice", "desc", 4);
                            }
                            else if(buyPriceSort == 1) {
                                listSort.Sort(models,"getBuyPrice", "asc",4);
                            }

                            realProfitSort = -1;
                            buyDateSort = -1;
                            sellDateSort = -1;
                            sellPriceSort = -1;
                            profitSort = -1;
                            upDownSort = -1;
                            tradePriceSort = -1;
                        }
                        if(sortColumn == 3) {

                            if(sellDateSort == 0) {
                                listSort.Sort(models, "getSellDateStamp", "desc", 3);
                            }
                            else if(sellDateSort == 1) {
                                listSort.Sort(models,"getSellDateStamp", "asc",3);
                            }

                            realProfitSort = -1;
                            buyDateSort = -1;
                            buyPriceSort = -1;
                            sellPriceSort = -1;
                            profitSort = -1;
                            upDownSort = -1;
                            tradePriceSort = -1;

                        }
                        if(sortColumn == 4) {

                            if(sellPriceSort == 0) {
                                listSort.Sort(models, "getSellPrice", "desc", 4);
                            }
                            else if(sellPriceSort == 1) {
                                listSort.Sort(models,"getSellPrice", "asc",4);
                            }
                            realProfitSort = -1;
                            buyDateSort = -1;
                            buyPriceSort = -1;
                            sellDateSort = -1;
                            profitSort = -1;
                            upDownSort = -1;
                            tradePriceSort = -1;
                        }
                        if(sortColumn == 5) {

                            if(profitSort == 0) {
                                listSort.Sort(models, "getProfit", "desc", 4);
                            }
                            else if(profitSort == 1) {
                                listSort.Sort(models,"getProfit", "asc",4);
                            }

                            realProfitSort = -1;
                            buyDateSort = -1;
                            buyPriceSort = -1;
                            sellDateSort = -1;
                            sellPriceSort = -1;
                            upDownSort = -1;
                            tradePriceSort = -1;
                        }
                        if(sortColumn == 7) {

                            if(upDownSort == 0) {
                                listSort.Sort(models, "getUpDownPer_sort", "desc", 4);
                            }
                            else if(upDownSort == 1) {
                                listSort.Sort(models,"getUpDownPer_sort", "asc",4);
                            }

                            realProfitSort = -1;
                            buyDateSort = -1;
                            buyPriceSort = -1;
                            sellDateSort = -1;
                            sellPriceSort = -1;
                            profitSort = -1;
                            tradePriceSort = -1;
                        }
                        if(sortColumn == 8) {

                            if(tradePriceSort == 0) {
                                listSort.Sort(models, "getTradePrice_sort", "desc", 4);
                            }
                            else if(tradePriceSort == 1) {
                                listSort.Sort(models,"getTradePrice_sort", "asc",4);
                            }

                            realProfitSort = -1;
                            buyDateSort = -1;
                            buyPriceSort = -1;
                            sellDateSort = -1;
                            sellPriceSort = -1;
                            profitSort = -1;
                            upDownSort = -1;
                        }

                        System.out.println("sortType1="+realProfitSort+"|sortType2="+buyDateSort);

                        for (int i = 0; i < 9; i++) {

                            if(i == 0) {
                                headerItems.add(new TableGroupHeaderEntity("121", i, "所属行业", true, realProfitSort));
                            }
                            else if(i == 1) {
                                headerItems.add(new TableGroupHeaderEntity("121", i, "推荐时间", true, buyDateSort));
                            }
                            else if(i == 2) {
                                headerItems.add(new TableGroupHeaderEntity("121", i, "推荐价格", true, buyPriceSort));
                            }
                            else if(i == 3) {
                                headerItems.add(new TableGroupHeaderEntity("121", i, "卖出时间", true, sellDateSort));
                            }
                            else if(i == 4) {
                                headerItems.add(new TableGroupHeaderEntity("121", i, "卖出价格", true, sellPriceSort));
                            }
                            else if(i == 5) {
                                headerItems.add(new TableGroupHeaderEntity("121", i, "盈亏比例", true, profitSort));
                            }
                            else if(i == 6) {
                                headerItems.add(new TableGroupHeaderEntity("121", i, "主营业务", false, -1));
                            }
                            else if(i == 7) {
                                headerItems.add(new TableGroupHeaderEntity("121", i, "涨幅", true, upDownSort));
                            }
                            else if(i == 8) {
                                headerItems.add(new TableGroupHeaderEntity("121", i, "最新", true, tradePriceSort));
                            }
                        }
                        tableLayout.setHeaderData(headerItems, WervikLevelS6Activity.this);

                        try {
                            List<ITableContent> tempList = new ArrayList<ITableContent>();
                            for (int i = 0; i < models.size(); i++) {

                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("StockCode", models.get(i).getStockCode());
                                jsonObject.put("StockName", models.get(i).getStockName());
                                jsonObject.put("KindName", models.get(i).getKindName());
                                jsonObject.put("RealProfit", String.format("%.2f", models.get(i).getRealProfit()));
                                jsonObject.put("BuyDate1", models.get(i).getBuyDate1());
                                jsonObject.put("BuyDate2", models.get(i).getBuyDate2());
                                jsonObject.put("BuyDateStamp", models.get(i).getBuyDateStamp());
                                jsonObject.put("BuyPrice", String.format("%.2f", models.get(i).getBuyPrice()));
                                jsonObject.put("SellDate1", models.get(i).getSellDate1());
                                jsonObject.put("SellDate2", models.get(i).getSellDate2());
                                jsonObject.put("SellDateStamp", models.get(i).getSellDateStamp());
                                jsonObject.put("SellPrice", String.format("%.2f", models.get(i).getSellPrice()));
                                jsonObject.put("Profit", String.format("%.2f", models.get(i).getProfit()));
                                jsonObject.put("HoldDays", models.get(i).getHoldDays());
                                jsonObject.put("MainBusiness", models.get(i).getMainBusiness());
                                jsonObject.put("TradePrice", models.get(i).getTradePrice());
                                jsonObject.put("UpDownPer", models.get(i).getUpDownPer());
                                jsonObject.put("TradePrice_sort", models.get(i).getTradePrice_sort());
                                jsonObject.put("UpDownPer_sort", models.get(i).getUpDownPer_sort());
                                jsonObject.put("isFlush", models.get(i).isFlush());

                                TableGroupContentEntity contentData = new TableGroupContentEntity();

                                contentData.setValue(jsonObject.toString());
                                tempList.add(contentData);
                            }

                            // Uses updateContentData, whereas reloads and header taps use
                            // setContentData. The isFlush key carries which rows just had their
                            // price or change move.
                            tableLayout.updateContentData(tempList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                // A failure, such as a non-numeric price, drops only this tick, and the socket
                // stays open for the next one.
                e.printStackTrace();
                System.out.println("Red_"+e.getMessage());
            }
        }
    };

    /**
     * Tears down what onCreate and onStart set up: the static finish hook, the broadcast receiver,
     * an open popup and the socket.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishListener = null;
        unregisterReceiver(dataReceiver);

        /*销毁 弹窗**/
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        if (socketWorker != null) {
            socketWorker.close();
            socketWorker = null;
        }
    }

    /**
     * 点击返回键 的 回掉函数
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key first goes through MyUtils.fromJpush, and super then handles the key as
        // usual.
        if ((keyCode == KeyEvent.KEYCODE_BACK )) {

            MyUtils.fromJpush( WervikLevelS6Activity.this );  //  JPUSH 响应返回
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends buildLeaveRequest over the service binder when it is bound. It then clears
     * come_from_JPush, so the next onResume sends the plain list action.
     */
    @Override
    protected void onPause() {
        super.onPause();

        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) { //  判断服务是否和后台连接
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        /*是否是接收极光推送的消息 否**/
        editor.putBoolean("come_from_JPush", false).commit();
    }

    /**
     * The first resume loads the list. Later resumes reload only when the buy-signal state has
     * changed since the last snapshot. For example, isBuy false at creation with hasBuySignal now
     * true resets reportDate to "0", the label flag and the date index, closes the socket and
     * requests again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The new-notification count is zeroed on every return to the screen, not only in
        // initViews.
        editor.putInt("new_notification_live_dead_count", 0).commit();

        resumed = true;
        if (firstResume) {
            firstResume = false;
            requestData();
        }
        else {
            // 是否需要强制刷新数据
            Log.v("TAG", "388 IS_BUY=" + isBuy + ";" + otherUntils.hasBuySignal(preferences, 2));
            if (isBuy != otherUntils.hasBuySignal(preferences,2)) {
                isBuy = otherUntils.hasBuySignal(preferences, 2);
                /* 强制刷新数据**/
                reportDate = "0";
                dateLabelPending = true;
                selectedDateIndex = 0;
                if(socketWorker != null){
                    socketWorker.close();
                    socketWorker = null;
                }
                requestData();
            }
        }


        // After the reload decision, each resume sends the push-aware body over the service binder
        // when it is bound. A JSONException while building that body is only logged.
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) { //  判断服务是否和后台连接
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJsonWithPush());
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Guards onStart so the receiver is registered once per activity instance however often the
     * screen restarts. onDestroy pairs this with unregisterReceiver.
     */
    private boolean receiverRegistered = false;

    @SuppressLint("WrongConstant")
    @Override
    protected void onStart() {
        super.onStart();
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.flushKaitongPackageAction);
        // The flags overload exists from API 26. RECEIVER_NOT_EXPORTED keeps broadcasts from other
        // apps out.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            registerReceiver(dataReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(dataReceiver,intentFilter);
        }
    }

    /**
     * Listens for flushKaitongPackageAction and keeps the is_success and data extras in isSuccess
     * and pushData.
     */
    private BroadcastReceiver dataReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (Constants.flushKaitongPackageAction.equals(action)) {
                isSuccess = intent.getStringExtra("is_success");
                pushData = intent.getStringExtra("data");
                // is_success "0" closes the socket and reloads the list. Any other value only
                // clears isPopupPending.
                if ("0".equals(isSuccess)) {
                    isPopupPending=false;
                    if(socketWorker != null){
                        socketWorker.close();
                        socketWorker = null;
                    }
                    requestData();
                }
                else {
                    isPopupPending = false;
                }
            }
        }
    };

    /**
     * 通用 页面跳转（包含数据传递）
     *
     * @param cls 需跳转到的新页面的Class的引用
     * @param bundle 传递的数据包
     */
    @Override
    public void startPage(Class<?> cls, Bundle bundle) {

        // Opens cls, copying extras from bundle when one is given. Unlike
        // startActivityForResultWithBundle, no result is expected back.
        Intent intent = new Intent(context, cls);
        // 把消息传递给下一个页面
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Socket client for price ticks. connect returns at once, and onOpen then sends
     * socketSubscribeMsg as it stands at that moment. Its callbacks run on the client's own
     * thread, which is why messages are handed to socketHandler rather than touching views here.
     */
    private class WebSocketWorker extends WebSocketClient {

        public WebSocketWorker(URI serverUrl) {
            super(serverUrl);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            send(socketSubscribeMsg); // WebSocket管道打开后发送文字数据
        }

        @Override
        public void onMessage(String message) {

            // The text goes into a Bundle under "info", the key socketHandler reads back.
            Bundle bundle = new Bundle();
            bundle.putString("info", message);
            Message msg = new Message();
            msg.setData(bundle);
            socketHandler.sendMessage(msg);
        }

        /**
         * Close and error only set flags in preferences and do not reconnect. Ticks stop until a
         * reload opens a new socket, and socketWorker stays non-null until some path closes it.
         */
        @Override
        public void onClose(int code, String reason, boolean remote) {
            editor.putInt("tag_ws_close", 1).commit();
        }

        @Override
        public void onError(Exception ex) {
            editor.putInt("tag_ws_error", 1).commit();
        }
    }

    /**
     * Full reset for pull-to-refresh: clears models, closes the socket, sets every sort state to
     * -1, redraws unsorted headers and requests again. reportDate and the date label are kept, so
     * the list reloads for the date already picked.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only arg1 0 triggers the reset, and any other value does nothing.
            if (msg.arg1 == 0) {
                models.clear();

                if(socketWorker != null){
                    socketWorker.close();
                    socketWorker = null;
                }

                realProfitSort = -1;
                buyDateSort = -1;
                buyPriceSort = -1;
                sellDateSort = -1;
                sellPriceSort = -1;
                profitSort = -1;
                upDownSort = -1;
                tradePriceSort = -1;

                headerItems.clear();
                System.out.println("sortType1="+realProfitSort+"|sortType2="+buyDateSort);

                for (int i = 0; i < 9; i++) {

                    if(i == 0) {
                        headerItems.add(new TableGroupHeaderEntity("121", i, "所属行业", true, realProfitSort));
                    }
                    else if(i == 1) {
                        headerItems.add(new TableGroupHeaderEntity("121", i, "推荐时间", true, buyDateSort));
                    }
                    else if(i == 2) {
                        headerItems.add(new TableGroupHeaderEntity("121", i, "推荐价格", true, buyPriceSort));
                    }
                    else if(i == 3) {
                        headerItems.add(new TableGroupHeaderEntity("121", i, "卖出时间", true, sellDateSort));
                    }
                    else if(i == 4) {
                        headerItems.add(new TableGroupHeaderEntity("121", i, "卖出价格", true, sellPriceSort));
                    }
                    else if(i == 5) {
                        headerItems.add(new TableGroupHeaderEntity("121", i, "盈亏比例", true, profitSort));
                    }
                    else if(i == 6) {
                        headerItems.add(new TableGroupHeaderEntity("121", i, "主营业务", false, -1));
                    }
                    else if(i == 7) {
                        headerItems.add(new TableGroupHeaderEntity("121", i, "涨幅", true, upDownSort));
                    }
                    else if(i == 8) {
                        headerItems.add(new TableGroupHeaderEntity("121", i, "最新", true, tradePriceSort));
                    }
                }

                tableLayout.setHeaderData(headerItems, WervikLevelS6Activity.this);

                requestData();
            }
        }
    };
}
