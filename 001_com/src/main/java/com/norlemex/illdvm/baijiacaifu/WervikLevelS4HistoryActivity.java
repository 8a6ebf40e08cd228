/*
 * Shows a ten-column, sortable table of past stock picks for a chosen date range, and keeps each
 * row's latest price and change current from a WebSocket feed. loadHistory posts the JSON from
 * buildHistoryParams, and MyStringCallback then fills models and the table rows. MyStringCallback
 * also builds a subscription message from every stock code and opens a WebSocketWorker, whose
 * pushes reach socketHandler1 on the UI thread. Ten per-column fields hold the sort state (-1
 * none, 0 descending, 1 ascending); sortByColumn, refreshHandler1 and the push handler all share
 * them, and only one column is set at a time. The date popup edits dateType and the date params,
 * which are saved when the user confirms and restored when the popup is dismissed. initData must
 * inflate the layout before initViews looks up any view.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.table_group_lib.TableGroupLayout;
import com.example.table_group_lib.base.ITableContent;
import com.example.table_group_lib.base.ITableHeader;
import com.github.gzuliyujiang.calendarpicker.CalendarPicker;
import com.github.gzuliyujiang.calendarpicker.OnRangeDatePickListener;
import com.github.gzuliyujiang.calendarpicker.core.DateUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.SearchRedMoneyListAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.TableGroupContentWervikLevelS4HistoryAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.KaitongPopupWindow;
import com.norlemex.illdvm.baijiacaifu.custom.myLine2;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.LifeAndDeathSignalMenuItem;
import com.norlemex.illdvm.baijiacaifu.model.WervikLevelS4HistoryModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.otherUntils;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.ListSort;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyyoona7.popup.EasyPopup;

import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
 * Serves as the click listener for the signal-date row and as the checked-change listener that
 * recolors the date-type and sign-type check boxes.
 */
public class WervikLevelS4HistoryActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, OnClickListener {
    /**
     * Set to an empty FinishListener in onCreate and cleared in onDestroy, so it is non-null only
     * while an instance of this screen exists.
     */
    public static FinishListener finishListener;
    private TextView nameText;
    private TextView infoText;
    private TextView weekDataText;
    private TextView weekDataPreText;
    private TextView month1DataText;
    private TextView month1DataPreText;
    private TextView month3DataText;
    private TextView month3DataPreText;
    private TextView yearDataText;
    private TextView yearDataPreText;
    private LinearLayout infoLayout;
    private LinearLayout reAllLayout;
    private ImageButton backButton;
    private LinearLayout searchLayout;
    private TextView titleText;
    private ImageView picView;

    private TextView firstTipText;
    private EasyPopup popup;
    private LinearLayout popLayout;
    private TextView historyPopText;
    private TextView goHistoryText;

    private TextView chooseText;
    private RelativeLayout titleLayout1;
    RelativeLayout mainLayout;
    private RelativeLayout rulesLayout;
    private LinearLayout signalDateLayout;
    private TextView signalDateText;
    private int popType;
    BackPopupWindow backPopup;
    private TableGroupLayout tableLayout;
    LinearLayout twoTitleLayout;
    private TextView titleTv1;
    private TextView titleTv2;
    /**
     * Three selectable entries built by initMenuItems and shown in the grid of the pos 1 popup;
     * the grid's click handler keeps at most one of them selected.
     */
    private List<LifeAndDeathSignalMenuItem> menuItems;
    private List<LifeAndDeathSignalMenuItem> menuItemsBackup;
    /**
     * Custom range bounds in epoch milliseconds, with 0 meaning no custom range is held;
     * showDatePicker fills them, and confirming a week or month range resets them to 0.
     */
    private long startTime;
    private long endTime;
    /**
     * Date forms of startTime and endTime, used for the yyyy-MM-dd labels, the yyyyMMdd params and
     * the day count; they are null whenever the times are 0.
     */
    private Date startDate;
    private Date endDate;
    RelativeLayout oneWeekLayout;
    RelativeLayout oneMonthLayout;
    RelativeLayout myTimeLayout;
    RelativeLayout startLayout;
    RelativeLayout endLayout;
    TextView oneWeekText;
    TextView oneMonthText;
    private TextView tvaText;
    private TextView tvdText;
    TextView myTimeText;
    private TextView mylineText;
    private TextView mylineSecondText;
    private myLine2 myLine;
    TextView startDateText;
    TextView endDateText;
    TextView chooseDaysText;
    private SeekBar seekBar;
    private LinearLayout goRemindSettingLayout;
    /**
     * When this is "0", confirming the date popup tints the signal-date label with type 0; any
     * other value tints it with type 2.
     */
    private String pageType = "0";
    boolean pendingKaitong = false;

    /**
     * Rows of the current result set. MyStringCallback replaces the list, the sort code reorders
     * it in place, and the push handler swaps single elements.
     */
    private List<WervikLevelS4HistoryModel> models;
    int pageOffset = 0;
    private boolean headerVisible = true;

    ImageView noRecordImage;
    private LinearLayout noRecordLayout;
    private LinearLayout noRecordMainLayout;
    String fromDate;
    String isSuccess;
    KaitongPopupWindow kaitongPopup;
    private TableGroupContentWervikLevelS4HistoryAdapter contentAdapter;
    private Type listType;
    /**
     * headers is rebuilt from scratch before each setHeaderData call, so it always holds exactly
     * ten entries in column order; contents holds one entry per row, each carrying the row's JSON
     * text.
     */
    List<ITableHeader> headers = new ArrayList<>();
    List<ITableContent> contents = new ArrayList<>();

    /**
     * One sort state per column: -1 unsorted, 0 descending, 1 ascending. Whenever one column is
     * sorted, the other nine are reset to -1.
     */
    private int realProfitSort = -1;
    private int upDownSort = -1;
    private int tradePriceSort = -1;
    private int buyDateSort = -1;
    private int buyPriceSort = -1;
    private int maxProfit3Sort = -1;
    private int maxProfit5Sort = -1;
    private int maxProfit10Sort = -1;
    private int maxProfit20Sort = -1;
    private int maxProfit30Sort = -1;
    int sortMode = 0;
    /**
     * Column last tapped in the header, or -1. The push handler uses it to re-apply that column's
     * order once every row has received a push.
     */
    private int pendingSortColumn = -1; // 待排序列

    AppBarLayout appBarLayout;
    /**
     * Last seen result of otherUntils.hasBuySignal for type 2; onResume reloads only when the
     * current result differs from this.
     */
    private boolean isBuy;
    private boolean needRefresh = true;

    /**
     * Makes the first onResume load the list; later resumes reload only on a buy-signal change.
     */
    private boolean firstResume = true;// 首次启动
    /**
     * Set true by the first onResume and never reset; while it is true, onResponse clears the old
     * list before replacing it.
     */
    private boolean resumed = false;

    // WebSocket
    WebSocketWorker socketWorker = null;
    // socket订阅消息
    String socketSubscribeMsg;

    /**
     * The "from" extra (default 1), sent as "type" in both the HTTP params and the socket params.
     */
    private int fromType=1;
    private String alias="";
    private String dueTime="";
    /**
     * "0" for the one-week and one-month ranges, or yyyyMMdd dates for a custom range; these are
     * the values being edited while the popup is open.
     */
    private String fromDateParam = "0";
    private String toDateParam = "0";
    /**
     * Copies of the date params taken when the popup is confirmed; the dismiss listener restores
     * them so that unconfirmed taps are discarded.
     */
    private String confirmedFromDateParam = "0";
    private String confirmedToDateParam = "0";
    /**
     * Range type sent as "date_type": 1 one week, 2 one month, 3 custom.
     */
    private int dateType = 1;//1:一周 2:一月 3:自定义
    private int menuSelectedFlag = 0;//0：未选择；1：已选择
    /**
     * True once the date popup has been confirmed; pendingPickType then holds the dateType that
     * was confirmed.
     */
    boolean hasPickedRange = false;
    int pendingPickType = -1; // 确认时选中的类型

    private int sortType1 = 0;
    private int sortType2 = 0;

    /**
     * Full reset and reload. It is always invoked through handleMessage directly rather than
     * sendMessage, so it runs at once on the caller's thread; only arg1 == 0 does anything.
     */
    private Handler refreshHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            boolean isDown = msg.arg1 == 0;
            if (isDown) {
                // Clears the rows first, so a push that arrives before the reload finishes finds
                // no rows to update.
                models.clear();
                // Closes the socket so the reload opens a new one: MyStringCallback creates a
                // WebSocketWorker only when the field is null, and the subscription is sent only
                // from onOpen.
                if (socketWorker != null) {
                    socketWorker.close();
                    socketWorker = null;
                }
                // A fresh load comes back in server order, so every column shows as unsorted.
                realProfitSort = -1;
                upDownSort = -1;
                tradePriceSort = -1;
                buyDateSort = -1;
                buyPriceSort = -1;
                maxProfit3Sort = -1;
                maxProfit5Sort = -1;
                maxProfit10Sort = -1;
                maxProfit20Sort = -1;
                maxProfit30Sort = -1;
                headers.clear();
                System.out.println("sortType1=" + realProfitSort + "|sortType2=" + upDownSort);

                // Rebuilds the ten headers in fixed order; each one takes its column's sort state
                // (all -1 here) as its last constructor argument.
                for (int i = 0; i < 10; i++) {
                    if (i == 0) {
                        headers.add(new TableGroupHeaderEntity("118history", i, "推荐时间", true, buyDateSort));
                    } else if (i == 1) {
                        headers.add(new TableGroupHeaderEntity("118history", i, "买入价格", true, buyPriceSort));
                    } else if (i == 2) {
                        headers.add(new TableGroupHeaderEntity("118history", i, "3日涨幅", true, maxProfit3Sort));
                    } else if (i == 3) {
                        headers.add(new TableGroupHeaderEntity("118history", i, "5日涨幅", true, maxProfit5Sort));
                    } else if (i == 4) {
                        headers.add(new TableGroupHeaderEntity("118history", i, "10日涨幅", true, maxProfit10Sort));
                    } else if (i == 5) {
                        headers.add(new TableGroupHeaderEntity("118history", i, "20日涨幅", true, maxProfit20Sort));
                    } else if (i == 6) {
                        headers.add(new TableGroupHeaderEntity("118history", i, "30日涨幅", true, maxProfit30Sort));
                    } else if (i == 7) {
                        headers.add(new TableGroupHeaderEntity("118history", i, "所属行业", true, realProfitSort));
                    } else if (i == 8) {
                        headers.add(new TableGroupHeaderEntity("118history", i, "涨幅", true, upDownSort));
                    } else if (i == 9) {
                        headers.add(new TableGroupHeaderEntity("118history", i, "最新", true, tradePriceSort));
                    }
                }

                tableLayout.setHeaderData(headers, WervikLevelS4HistoryActivity.this);

                // Drops the remembered column so the first full round of pushes after the reload
                // does not re-sort the new rows.
                pendingSortColumn = -1;

                loadHistory();
            }
        }
    };

    /**
     * Reacts only to Constants.flushKaitongPackageAction. An "is_success" of "0" closes the socket
     * and reloads the list; any other value just clears pendingKaitong.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (Constants.flushKaitongPackageAction.equals(action)) {
                    isSuccess = intent.getStringExtra("is_success");
                    fromDate = intent.getStringExtra("data");
                    // The "data" extra is kept in fromDate for the KaitongPopupWindow that
                    // onResponse may create.
                    if ("0".equals(isSuccess)) {
                        pendingKaitong = false;
                        if (socketWorker != null) {
                            socketWorker.close();
                            socketWorker = null;
                        }
                        loadHistory();
                    } else {
                        pendingKaitong = false;
                    }
                }
            }
        }
    };

    /**
     * Builds the three entries shown in the pos 1 popup grid, with values "0", "1" and "2", none
     * selected at first.
     */
    private void initMenuItems() {
        // 创建并设置menuItems
        menuItems = new ArrayList<>();

        LifeAndDeathSignalMenuItem menuItem1 = new LifeAndDeathSignalMenuItem();
        menuItem1.setTitle("日");
        menuItem1.setdTimeValue("0");
        menuItem1.setSelected(false);
        menuItems.add(menuItem1);

        LifeAndDeathSignalMenuItem menuItem2 = new LifeAndDeathSignalMenuItem();
        menuItem2.setTitle("周");
        menuItem2.setdTimeValue("1");
        menuItem2.setSelected(false);
        menuItems.add(menuItem2);

        LifeAndDeathSignalMenuItem menuItem3 = new LifeAndDeathSignalMenuItem();
        menuItem3.setTitle("月");
        menuItem3.setdTimeValue("2");
        menuItem3.setSelected(false);
        menuItems.add(menuItem3);
    }

    /**
     * Recolors the signal-date label and sets its right-hand drawable. Type 1 leaves the label
     * unchanged; every other type applies the LifeAndDeathSignalMenu color and the
     * unselected-state icon.
     */
    private void updateTypeTint(int type) {
        Drawable drawable1 = getResources().getDrawable(R.mipmap.ico_life_screentop_sel);
        // The icon needs bounds because setCompoundDrawables, unlike the WithIntrinsicBounds
        // variant, does not size the drawable.
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());

        Drawable drawable2 = getResources().getDrawable(R.mipmap.ico_life_screentop_nor);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());

        switch (type) {
            case 1:
                break;
            case 2:
                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null, drawable2, null);
                break;
            case 3:
                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null, drawable2, null);
                break;
            default:
                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null, drawable2, null);
                break;
        }
    }

    /**
     * Reads the launch extras, looks up the views, sets up the info popup and the table with ten
     * unsorted headers, and installs the table's click and scroll listeners; it needs the layout
     * inflated by initData first.
     */
    @Override
    public void initViews() {
        // alias becomes the choose_tv1 text, and dueTime decides whether the second title is
        // shown.
        fromType = getIntent().getIntExtra("from",1);
        alias = getIntent().getStringExtra("alias");
        dueTime = getIntent().getStringExtra("due_time");
        titleTv1 = (TextView) this.findViewById(R.id.tv_title1);
        titleTv1.setVisibility(View.INVISIBLE);
        titleTv2 = (TextView) this.findViewById(R.id.tv_title2);
        // An empty due time hides the second title, and any other value is shown as its text.
        if ("".equals(dueTime)) {
            titleTv2.setVisibility(View.INVISIBLE);
        } else {
            titleTv2.setText(dueTime);
            titleTv2.setVisibility(View.VISIBLE);
        }

        myLine = findViewById(R.id.my_line2);
        mylineText = findViewById(R.id.myline_tv);
        mylineSecondText = findViewById(R.id.myline_tv2);
        tvaText = findViewById(R.id.tva);
        tvdText = findViewById(R.id.tvd);
        seekBar = findViewById(R.id.sb);
        nameText = (TextView) this.findViewById(R.id.txt_Name);
        nameText.setText("历史涨幅榜");
        infoText = (TextView) this.findViewById(R.id.txt_info);
        weekDataText = (TextView) this.findViewById(R.id.txt_weekData);
        weekDataPreText = (TextView) this.findViewById(R.id.txt_weekDataPre);
        month1DataText = (TextView) this.findViewById(R.id.txt_month1Data);
        month1DataPreText = (TextView) this.findViewById(R.id.txt_month1DataPre);
        month3DataText = (TextView) this.findViewById(R.id.txt_month3Data);
        month3DataPreText = (TextView) this.findViewById(R.id.txt_month3DataPre);
        yearDataText = (TextView) this.findViewById(R.id.txt_yearData);
        yearDataPreText = (TextView) this.findViewById(R.id.txt_yearDataPre);
        infoLayout = (LinearLayout) this.findViewById(R.id.linear_info);
        // The weekly, monthly, quarterly and yearly stat views are looked up above but start
        // hidden inside this layout.
        infoLayout.setVisibility(View.GONE);

        reAllLayout = (LinearLayout) this.findViewById(R.id.re_all);
        backButton = (ImageButton) this.findViewById(R.id.title_left_btn);
        searchLayout = (LinearLayout) this.findViewById(R.id.title_ll_search);
        searchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity.class);
                startActivity(intent);
            }
        });
        titleText = (TextView) this.findViewById(R.id.title_textview_top);
        titleText.setText("历史涨幅榜");
        picView = (ImageView) this.findViewById(R.id.pic_i);
        picView.setVisibility(View.VISIBLE);
        // The listener reads popup and firstTipText, which are only assigned further down; this
        // works because it runs on a tap, after initViews has returned.
        picView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap on the info icon hides the first-time tip for good by committing
                // RULE_FIRST as false.
                if (preferences.getBoolean("RULE_FIRST", true)) {
                    firstTipText.setVisibility(View.GONE);
                    editor.putBoolean("RULE_FIRST", false).commit();
                }
                popLayout = (LinearLayout) popup.findViewById(R.id.lin_pop);
                // A tap anywhere on the popup's root layout dismisses it.
                popLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popup.isShowing()) {
                            popup.dismiss();
                        }
                    }
                });
                // The isShowing check stops a second tap from stacking another copy of the popup.
                if (!popup.isShowing()) {
                    popup.showAtAnchorView(twoTitleLayout, 2, 0, 0, 0);
                }
            }
        });
        firstTipText = (TextView) this.findViewById(R.id.tv_first);
        // The tip shows until RULE_FIRST has been committed as false by a tap on the info icon.
        if (preferences.getBoolean("RULE_FIRST", true)) {
            firstTipText.setVisibility(View.VISIBLE);
        } else {
            firstTipText.setVisibility(View.GONE);
        }
        // The rules popup is built once here. historyPopText inside it is filled later from the
        // response's "rules" field.
        popup = EasyPopup.create().setContentView(context, R.layout.popupwindow_s4_history).setFocusAndOutsideEnable(true).apply();
        historyPopText = (TextView) popup.findViewById(R.id.tv_history_pop);

        goHistoryText = findViewById(R.id.tv_go_history);
        goHistoryText.setVisibility(View.GONE);

        chooseText = findViewById(R.id.choose_tv1);
        chooseText.setText(alias);

        twoTitleLayout = findViewById(R.id.two_title);
        titleLayout1 = (RelativeLayout) this.findViewById(R.id.title_layout_1);
        mainLayout = (RelativeLayout) this.findViewById(R.id.main);
        // Resets the stored new-notification count; onResume does the same on every return to the
        // screen.
        editor.putInt("new_notification_live_dead_count", 0).commit();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson yields
        // WervikLevelS4HistoryModel objects rather than maps.
        listType = new TypeToken<List<WervikLevelS4HistoryModel>>() {
        }.getType();
        gson = new Gson();
        rulesLayout = (RelativeLayout) this.findViewById(R.id.rela_notification_menu);
        signalDateText = (TextView) this.findViewById(R.id.txt_SignalDate);
        signalDateText.setText("近一周");
        signalDateLayout = (LinearLayout) this.findViewById(R.id.lin_SignalDate);
        signalDateLayout.setVisibility(View.VISIBLE);
        signalDateLayout.setOnClickListener(this);

        models = new ArrayList<>();
        noRecordLayout = (LinearLayout) this.findViewById(R.id.no_record_lay);
        noRecordImage = (ImageView) this.findViewById(R.id.no_record);
        noRecordMainLayout = (LinearLayout) this.findViewById(R.id.no_record_main);
        appBarLayout = (AppBarLayout) this.findViewById(R.id.appbar);
        goRemindSettingLayout = (LinearLayout) this.findViewById(R.id.go_remind_setting);
        tableLayout = this.findViewById(R.id.tab_group_layout);
        //设置 false 为关闭刷新，true为开启刷新
        tableLayout.setRefreshLayoutEnableRefresh(true);

        // All sort states are still -1 here, so every header starts unsorted.
        for (int i = 0; i < 10; i++) {
            if (i == 0) {
                headers.add(new TableGroupHeaderEntity("118history", i, "推荐时间", true, buyDateSort));
            } else if (i == 1) {
                headers.add(new TableGroupHeaderEntity("118history", i, "买入价格", true, buyPriceSort));
            } else if (i == 2) {
                headers.add(new TableGroupHeaderEntity("118history", i, "3日涨幅", true, maxProfit3Sort));
            } else if (i == 3) {
                headers.add(new TableGroupHeaderEntity("118history", i, "5日涨幅", true, maxProfit5Sort));
            } else if (i == 4) {
                headers.add(new TableGroupHeaderEntity("118history", i, "10日涨幅", true, maxProfit10Sort));
            } else if (i == 5) {
                headers.add(new TableGroupHeaderEntity("118history", i, "20日涨幅", true, maxProfit20Sort));
            } else if (i == 6) {
                headers.add(new TableGroupHeaderEntity("118history", i, "30日涨幅", true, maxProfit30Sort));
            } else if (i == 7) {
                headers.add(new TableGroupHeaderEntity("118history", i, "所属行业", true, realProfitSort));
            } else if (i == 8) {
                headers.add(new TableGroupHeaderEntity("118history", i, "涨幅", true, upDownSort));
            } else if (i == 9) {
                headers.add(new TableGroupHeaderEntity("118history", i, "最新", true, tradePriceSort));
            }
        }

        //设置表头文字大小
        tableLayout.setHeaderItemTextSize(12);
        //设置头部字体颜色
        tableLayout.setHeaderItemTextColor(Color.parseColor("#888888"));
        // The activity is passed in as the second argument along with the header list.
        tableLayout.setHeaderData(headers, this);
        try {
            // The adapter receives the current request params as JSON text; onResponse updates it
            // through setKLineDate after each successful load.
            contentAdapter = new TableGroupContentWervikLevelS4HistoryAdapter(context, getSupportFragmentManager(), buildHistoryParams());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tableLayout.setContentAdapter(contentAdapter);
        tableLayout.setOnTableClickListener(new TableGroupLayout.OnTableClickListener() {
            @Override
            public void onContentClick() {}

            @Override
            public void onHeaderClick(int position) {
                // Remembers the tapped column before sorting, so live pushes can re-apply that
                // column's order later.
                pendingSortColumn = position;
                sortByColumn(pendingSortColumn);
            }
        });

        // 添加滚动监听，控制头部显示/隐藏
        tableLayout.getTableRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Keeps the app bar in step with the list: expanded with animation when the list is at
            // its top, collapsed at once otherwise.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                System.out.println("dy=" + dy + "|canScrollVertically=" + recyclerView.canScrollVertically(-1));
                // canScrollVertically(-1) is false only when the list cannot scroll further up,
                // meaning its first row is fully at the top.
                if (!recyclerView.canScrollVertically(-1)) {
                    appBarLayout.setExpanded(true, true);

                } else {
                    appBarLayout.setExpanded(false, false);
                }
            }
        });

        // 添加滚动监听，控制头部显示/隐藏
        tableLayout.getTableRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                System.out.println("dy=" + dy + "|canScrollVertically=" + recyclerView.canScrollVertically(-1));
                if (!recyclerView.canScrollVertically(-1)) {
                    appBarLayout.setExpanded(true, true);
                } else {
                    appBarLayout.setExpanded(false, false);
                }
            }
        });
    }

    /**
     * Only inflates the layout; initViews depends on it, since findViewById returns null until a
     * content view is set.
     */
    @Override
    public void initData() {
        setContentView(R.layout.activity_wervik_level_s4_history);
    }

    @Override
    public void initListeners() {
        // Both branches open SearchActivity with request code 0; a logged-in user, meaning isLogin
        // is non-zero, also gets CharacteristicIndex "2" in the bundle.
        titleLayout1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                if (preferences.getInt("isLogin", 0) != 0) {
                    bundle.putString("CharacteristicIndex", "2");
                    openActivityForResult(SearchActivity.class, bundle, 0);
                } else {
                    openActivityForResult(SearchActivity.class, bundle, 0);
                }
            }
        });
        goRemindSettingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFirstLoginDialog();
            }
        });
        // The title back button and the hardware back key both go through MyUtils.fromJpush.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtils.fromJpush(WervikLevelS4HistoryActivity.this);
            }
        });
        // Pull-to-refresh performs the same full reset as confirming the date popup; load-more
        // does nothing.
        tableLayout.setOnTwinklingRefreshListener(new TableGroupLayout.OnTwinklingRefreshListener() {
            @Override
            public void onRefresh() {
                Message msg = new Message();
                msg.arg1 = 0;
                // The call is synchronous, so the models are cleared and the request is issued
                // before onRefresh returns.
                refreshHandler1.handleMessage(msg);
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    /**
     * popType is set to 3 and the menu items are built here. isBuy is seeded so that later resumes
     * can spot a change in the buy-signal flag.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        popType = 3;
        initMenuItems();
        finishListener = new FinishListener() {
        };
        // The baseline compared on each later resume; a mismatch there triggers a reload.
        isBuy = otherUntils.hasBuySignal(preferences, 2);
        saveStrategyType("3");
    }

    /**
     * Undoes what onStart and the loads set up: the static listener, the receiver registration,
     * any open date popup and the socket.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishListener = null;
        // Matches the single registration made in onStart, which receiverRegistered guards.
        unregisterReceiver(actionReceiver);
        if (backPopup != null) {
            backPopup.dismiss();
            backPopup = null;
        }
        if (socketWorker != null) {
            socketWorker.close();
            socketWorker = null;
        }
    }

    /**
     * Calls MyUtils.fromJpush on back, then still returns the superclass result, so the default
     * back handling runs as well.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyUtils.fromJpush(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads the list on the first resume, and afterwards only when the buy-signal flag has
     * changed. On every resume it also sends buildSocketParams through ApplicationClass's
     * mMyBinder when that binder exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        editor.putInt("new_notification_live_dead_count", 0).commit();
        resumed = true;

        // The first resume closes any socket before loading, so the response opens a new
        // connection.
        if (firstResume) {
            firstResume = false;
            if (socketWorker != null) {
                socketWorker.close();
                socketWorker = null;
            }
            loadHistory();
        } else {// 非第一次启动
            Log.v("TAG", "388 IS_BUY=" + isBuy + ";" + otherUntils.hasBuySignal(preferences, 2));
            // hasBuySignal is read again here, and its new value is saved before reloading so the
            // next resume compares against it.
            if (isBuy != otherUntils.hasBuySignal(preferences, 2)) {
                isBuy = otherUntils.hasBuySignal(preferences, 2);
                needRefresh = true;
                pageOffset = 0;
                if (socketWorker != null) {
                    socketWorker.close();
                    socketWorker = null;
                }
                loadHistory();
            }
        }
        // A JSONException from building the params is only logged, and the message is then not
        // sent.
        try {
            if(context!=null){
                if(ApplicationClass.getInstance().mMyBinder!=null){
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildSocketParams());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Guards onStart so the receiver is registered once per instance, because onStart runs on
     * every return to the foreground.
     */
    private boolean receiverRegistered = false;

    @SuppressLint("WrongConstant")
    @Override
    protected void onStart() {
        super.onStart();
        // On later onStart calls the receiver is already registered, so the method returns early.
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.flushKaitongPackageAction);
        // From API 26 the overload with flags is used. RECEIVER_NOT_EXPORTED states the export choice
        // explicitly, as newer platform versions require for receivers registered at runtime.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, intentFilter);
        }
    }

    /**
     * Sends buildLeaveRequest through mMyBinder, mirroring the message sent in onResume, then
     * clears come_from_JPush.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if(context!=null){
                if(ApplicationClass.getInstance().mMyBinder!=null){
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Once this is cleared, the next resume's socket params use the plain action rather than
        // the _Push variant.
        editor.putBoolean("come_from_JPush", false).commit();
    }

    /**
     * Builds the HTTP body from the current, unconfirmed date fields. With the one-week default it
     * carries fromdate "0", todate "0", date_type 1 and type set to fromType; member_id defaults
     * to "0" when none is stored.
     */
    public String buildHistoryParams() throws JSONException {
        JSONObject paramJson = new JSONObject();
        paramJson.put("action", "getDomainBasisHistoryList");
        paramJson.put("member_id", preferences.getString("member_id", "0"));
        paramJson.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        paramJson.put("fromdate", fromDateParam);
        paramJson.put("todate", toDateParam);
        paramJson.put("date_type", dateType);
        paramJson.put("type", fromType);
        System.out.println(paramJson.toString());
        return paramJson.toString();
    }

    /**
     * Header model for one column. The constructor takes the key, index, title, sortable flag and
     * sort state, and the interface getters return them as mapped below.
     */
    class TableGroupHeaderEntity implements ITableHeader {
        private String sortable;// 表头名字
        private boolean sortable2;// 是否排序
        private int sortState;// 排序状态
        private int index;// 索引
        private String key;// key值

        public TableGroupHeaderEntity(String key, int index, String sortable, boolean sortable2, int sortState) {
            super();
            this.sortable = sortable;
            this.sortable2 = sortable2;
            this.sortState = sortState;
            this.index = index;
            this.key = key;
        }

        @Override
        public boolean isSortable() {

            return sortable2;
        }

        @Override
        public String getKey() {

            return sortable;
        }

        @Override
        public int getWidth() {

            return sortState;
        }

        @Override
        public int getWeight() {

            return index;
        }

        @Override
        public String getTitle2() {
            return key;
        }
    }

    /**
     * One table row, carrying the row's JSON text as its value.
     */
    class TableGroupContentEntity implements ITableContent {
        private String value;

        public TableGroupContentEntity() {
            super();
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
     * Handles the history request. On success it fills the table and starts live updates; on a
     * non-zero result it picks which empty or redirect state to show.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call arg0, Exception e, int id) {
            System.out.println("redCashListWithNetWorth_data=" + e.getMessage());
            loading.dismiss();
        }

        /**
         * Parses the response and always makes rulesLayout visible. Result "0" loads the rows, and
         * any other result hides the table. Every path ends by dismissing the loading dialog, the
         * catch block included.
         */
        @Override
        public void onResponse(String s, int id) {
            System.out.println("redCashListWithNetWorth_data=" + s);
            try {// 解析json
                JSONObject jsonObject = new JSONObject(s);
                String result;
                result = jsonObject.getString("result");
                rulesLayout.setVisibility(View.VISIBLE);
                if ("0".equals(result)) {
                    // An empty "rules" string falls back to the fixed explanation text for the
                    // info popup.
                    if (!"".equals(jsonObject.getString("rules"))) {
                        historyPopText.setText(jsonObject.getString("rules"));
                    } else {
                        historyPopText.setText("以推荐时间的现价作为买入价格，从第二天开始，N天内的最高价作为卖出价格计算N天涨幅");
                    }

                    // A zero delay still defers the Runnable until the current callback returns.
                    // It commits HONG_FIRST as false only when OPEN_HONG is true and HONG_FIRST is
                    // still true.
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
                    reAllLayout.setVisibility(View.VISIBLE);
                    // Clears the old list object before the field is pointed at the new parsed
                    // list.
                    if (resumed) {
                        models.clear();
                    }
                    // Gson builds the typed rows used for sorting and socket matching; the same
                    // "data" array is read again below as raw JSON for the table.
                    models = gson.fromJson(jsonObject.getString("data"), listType);
                    System.out.println("redCashListWithNetWorth_data=" + models.size());
                    if (models.size() > 0) {
                        noRecordLayout.setVisibility(View.GONE);
                        noRecordMainLayout.setVisibility(View.GONE);
                        tableLayout.setVisibility(View.VISIBLE);
                        // Each element's JSON text becomes one table row unchanged, so the first
                        // display uses the server's fields rather than the key set rebuilt after
                        // sorting.
                        JSONArray jsonArrayLives = jsonObject.getJSONArray("data");
                        if (contents != null) {
                            contents.clear();
                        }
                        for (int i = 0; i < jsonArrayLives.length(); i++) {
                            TableGroupContentEntity entity = new TableGroupContentEntity();
                            String content = jsonArrayLives.getString(i);
                            entity.setValue(content);
                            contents.add(entity);
                        }

                        // After the table is filled, the adapter is handed the current params.
                        tableLayout.setContentData(contents);

                        contentAdapter.setKLineDate(buildHistoryParams());

                        if (models != null && models.size() > 0) {
                            // socket 传入参数 开始
                            String rszuuu = "";
                            // Quotes each code and adds a comma. For two rows with codes X and Y
                            // the loop builds "X","Y", and trimming the last comma gives
                            // ["joinGroupDay",["X","Y"]].
                            for (int i = 0; i < models.size(); i++) {
                                String me = "\"" + models.get(i).getStockCode() + "\",";
                                rszuuu = rszuuu + me;
                            }
                            // Safe because this branch runs only when models has at least one row,
                            // so the string ends in a comma.
                            rszuuu = rszuuu.substring(0, rszuuu.length() - 1);
                            // 个股实时每天加入群组
                            String rpp = "[\"joinGroupDay\",[" + rszuuu + "]]";
                            socketSubscribeMsg = rpp;
                            URI uri = null;
                            try {
                                // If the configured socket_list_url does not parse, uri stays null
                                // and the exception is only logged.
                                uri = new URI(context.getResources().getString(R.string.socket_list_url));
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                            // An existing connection is reused and gets no new subscription. Every
                            // reload path here closes the socket first, so a new worker is made
                            // and onOpen sends socketSubscribeMsg.
                            if (socketWorker == null) {// socket未建立时新建连接
                                socketWorker = new WebSocketWorker(uri);
                                // onOpen sends the subscription once the handshake succeeds.
                                socketWorker.connect();
                            }
                        }
                        // socket 传入参数 结束
                    } else {
                        noRecordLayout.setVisibility(View.VISIBLE);
                        noRecordMainLayout.setVisibility(View.GONE);
                        tableLayout.setVisibility(View.GONE);
                    }

                } else {
                    reAllLayout.setVisibility(View.VISIBLE);
                    // Result "2" shows the plain empty view. It then also reaches the final else
                    // below, which adds the tap-to-retry listener when no rows are held.
                    if ("2".equals(result)) {
                        noRecordLayout.setVisibility(View.VISIBLE);
                        noRecordMainLayout.setVisibility(View.GONE);
                        tableLayout.setVisibility(View.GONE);
                    }
                    // Result "3" shows the no-record main view and opens
                    // SingleProductMallWebActivity with GOODS_TYPE "5", with no transition
                    // animation.
                    if ("3".equals(result)) {
                        noRecordMainLayout.setVisibility(View.VISIBLE);
                        Intent intent = new Intent(context, SingleProductMallWebActivity.class);
                        intent.putExtra("GOODS_TYPE", "5");
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    } else if ("5".equals(result)) {// 未登录
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        editor.putString("member_id", "0").commit();
                        editor.putString("member_img", "").commit();
                        editor.putString("member_nick", "").commit();
                        editor.putString("member_account", "").commit();
                        editor.putString("greeting_word", "").commit();
                        editor.putInt("isLogin", 0).commit();
                        Intent intent = new Intent(context, MainLoginActivity.class);
                        intent.putExtra("show_pop", "0");
                        startActivity(intent);
                        // 退出之前所有的Activity
                        ApplicationClass.getInstance().exit();
                    } else {
                        // With no rows held, the empty view becomes a retry button that clears the
                        // rows, closes the socket and reloads.
                        if (models.size() < 1) {
                            noRecordLayout.setVisibility(View.VISIBLE);
                            noRecordLayout.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    models.clear();
                                    if (socketWorker != null) {
                                        socketWorker.close();
                                        socketWorker = null;
                                    }
                                    loadHistory();
                                }
                            });
                        }
                    }
                    // For every non-zero result the table is hidden, whatever else that result
                    // showed.
                    tableLayout.setVisibility(View.GONE);
                    jsonObject.getString("msg").equals("暂无权限查看");
                }

                // The backup menu list is created on the first response and emptied on every later
                // one.
                if (menuItemsBackup == null) {
                    menuItemsBackup = new ArrayList<>();
                } else {
                    menuItemsBackup.clear();
                }

                if (pendingKaitong) {
                    kaitongPopup = new KaitongPopupWindow(context, mainLayout, fromDate);
                    pendingKaitong = false;
                }


                loading.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                if (loading != null) {
                    loading.dismiss();
                }
            }
        }
    }

    /**
     * WebSocket client for live quotes. Its callbacks run on the client's own thread, so onMessage
     * only hands the text to socketHandler1 and does no view work itself.
     */
    private class WebSocketWorker extends WebSocketClient {
        public WebSocketWorker(URI uri) {
            super(uri);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            // Close and error only record the event in preferences (tag_ws_close and tag_ws_error
            // set to 1); neither reconnects.
            editor.putInt("tag_ws_close", 1).commit();
        }

        @Override
        public void onError(Exception ex) {
            editor.putInt("tag_ws_error", 1).commit();
        }

        // 接受推送content
        @Override
        public void onMessage(String msg) {
            // Wraps the pushed text in a Bundle under "info" so it can cross to the UI thread.
            Bundle msgBundle = new Bundle();
            msgBundle.putString("info", msg);
            Message message = new Message();
            message.setData(msgBundle);
            socketHandler1.sendMessage(message);
        }

        @Override
        public void onOpen(ServerHandshake arg0) {
            // Sends the joinGroupDay message built in onResponse once the handshake has completed,
            // so it is never sent on an unopened socket.
            send(socketSubscribeMsg);// 订阅股票
        }
    }

    /**
     * Created with the no-argument Handler constructor while the activity is constructed, so it
     * runs on the main thread and may update views. Each message applies one push to models and
     * refreshes the table.
     */
    Handler socketHandler1 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            String info = b.getString("info");
            System.out.println("|WervikLevelS4History_socket==:" + info);
            try {
                // An empty push is skipped. Only a JSON array is handled: index 0 is the stock
                // code, 1 the price, 3 the change magnitude, and 4 holds "1" when the change is
                // negative.
                if (!"".equals(info)) {// 解析info
                    Object json = new JSONTokener(info).nextValue();
                    if (json instanceof JSONArray) {
                        JSONArray interDataArray = new JSONArray(info);
                        // Snapshot of the rows before this push; updateSingleItem compares against
                        // these values after the loop below has replaced rows in models.
                        List<WervikLevelS4HistoryModel> oldData = new ArrayList<>();
                        oldData.addAll(models);
                        // Every row whose code matches the push is replaced by a copy carrying the
                        // new price and change; rows with the same code but a different buy date
                        // stamp match too, because the stamp is appended to both sides.
                        for (int i = 0; i < models.size(); i++) {
                            try {
                                WervikLevelS4HistoryModel liveData = new WervikLevelS4HistoryModel();
                                String socketStockCode = interDataArray.get(0).toString() + models.get(i).getBuyDateStamp();
                                String modelStockCode = models.get(i).getStockCode() + models.get(i).getBuyDateStamp();
                                if (socketStockCode.equals(modelStockCode)) {
                                    liveData.setStockName(models.get(i).getStockName());
                                    liveData.setStockCode(models.get(i).getStockCode());
                                    liveData.setKindName(models.get(i).getKindName());
                                    liveData.setRealProfit(models.get(i).getRealProfit());
                                    liveData.setBuyDate1(models.get(i).getBuyDate1());
                                    liveData.setBuyDate2(models.get(i).getBuyDate2());
                                    liveData.setBuyDateStamp(models.get(i).getBuyDateStamp());
                                    liveData.setDateType(models.get(i).getDateType());
                                    liveData.setBuyPrice(models.get(i).getBuyPrice());
                                    liveData.setMaxProfit3(models.get(i).getMaxProfit3());
                                    liveData.setMaxProfit5(models.get(i).getMaxProfit5());
                                    liveData.setMaxProfit10(models.get(i).getMaxProfit10());
                                    liveData.setMaxProfit20(models.get(i).getMaxProfit20());
                                    liveData.setMaxProfit30(models.get(i).getMaxProfit30());
                                    // The price is stored as both display text and a double, which
                                    // sorting on column 9 uses.
                                    liveData.setTradePrice(interDataArray.get(1).toString());
                                    liveData.setTradePrice_sort(Double.parseDouble(interDataArray.get(1).toString()));
                                    // A change of "--" is kept as text, with a sort value of 0 so
                                    // the row still sorts.
                                    if ("--".equals(interDataArray.get(3).toString())) {
                                        liveData.setUpDownPer(interDataArray.get(3).toString());
                                        liveData.setUpDownPer_sort(0);
                                    } else {
                                        // The sign comes from index 4. For
                                        // ["X","10.5",…,"1.23","1"] the display text is "-1.23"
                                        // and the sort value -1.23; with any other flag both stay
                                        // positive.
                                        if ("1".equals(interDataArray.get(4).toString())) {//涨跌幅为负数
                                            liveData.setUpDownPer("-" + interDataArray.get(3).toString());
                                            liveData.setUpDownPer_sort(Double.parseDouble("-" + interDataArray.get(3).toString()));
                                        } else {
                                            liveData.setUpDownPer(interDataArray.get(3).toString());
                                            liveData.setUpDownPer_sort(Double.parseDouble(interDataArray.get(3).toString()));
                                        }
                                    }

                                    // The row is flagged for flushing only when the pushed price
                                    // or signed change differs from what the row held.
                                    if (!interDataArray.get(1).toString().equals(models.get(i).getTradePrice()) ||
                                            !liveData.getUpDownPer().equals(models.get(i).getUpDownPer())) {
                                        liveData.setFlush(true);
                                    }
                                    // Marks the row as having received a push in this round;
                                    // isAllAdded checks this flag.
                                    liveData.setAdded(true);

                                    models.set(i, liveData);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Once every row has had a push, the remembered column is re-sorted in its
                        // current direction and the flags are reset for the next round; an empty
                        // list also counts as complete.
                        if (isAllAdded(models)) {
                            System.out.println("|WervikLevelS4History_socket==:" + "All items have been updated.");
                            if (pendingSortColumn != -1) {
                                headers.clear();
                                ListSort llb = new ListSort();
                                // Unlike sortByColumn, these branches do not flip the direction: 0
                                // sorts descending, 1 ascending, and -1 leaves the order
                                // unchanged.
                                if (pendingSortColumn == 0) {
                                    if (buyDateSort == 0) {
                                        llb.Sort(models, "getBuyDateStamp", "desc", 3);
                                    } else if (buyDateSort == 1) {
                                        llb.Sort(models, "getBuyDateStamp", "asc", 3);
                                    }
                                    realProfitSort = -1;
                                    upDownSort = -1;
                                    tradePriceSort = -1;
                                    buyPriceSort = -1;
                                    maxProfit3Sort = -1;
                                    maxProfit5Sort = -1;
                                    maxProfit10Sort = -1;
                                    maxProfit20Sort = -1;
                                    maxProfit30Sort = -1;
                                }
                                if (pendingSortColumn == 1) {
                                    if (buyPriceSort == 0) {
                                        llb.Sort(models, "getBuyPrice", "desc", 4);
                                    } else if (buyPriceSort == 1) {
                                        llb.Sort(models, "getBuyPrice", "asc", 4);
                                    }
                                    realProfitSort = -1;
                                    upDownSort = -1;
                                    tradePriceSort = -1;
                                    buyDateSort = -1;
                                    maxProfit3Sort = -1;
                                    maxProfit5Sort = -1;
                                    maxProfit10Sort = -1;
                                    maxProfit20Sort = -1;
                                    maxProfit30Sort = -1;
                                }
                                if (pendingSortColumn == 2) {
                                    if (maxProfit3Sort == 0) {
                                        llb.Sort(models, "getMaxProfit3", "desc", 4);
                                    } else if (maxProfit3Sort == 1) {
                                        llb.Sort(models, "getMaxProfit3", "asc", 4);
                                    }
                                    realProfitSort = -1;
                                    upDownSort = -1;
                                    tradePriceSort = -1;
                                    buyDateSort = -1;
                                    buyPriceSort = -1;
                                    maxProfit5Sort = -1;
                                    maxProfit10Sort = -1;
                                    maxProfit20Sort = -1;
                                    maxProfit30Sort = -1;
                                }
                                if (pendingSortColumn == 3) {
                                    if (maxProfit5Sort == 0) {
                                        llb.Sort(models, "getMaxProfit5", "desc", 4);
                                    } else if (maxProfit5Sort == 1) {
                                        llb.Sort(models, "getMaxProfit5", "asc", 4);
                                    }
                                    realProfitSort = -1;
                                    upDownSort = -1;
                                    tradePriceSort = -1;
                                    buyDateSort = -1;
                                    buyPriceSort = -1;
                                    maxProfit3Sort = -1;
                                    maxProfit10Sort = -1;
                                    maxProfit20Sort = -1;
                                    maxProfit30Sort = -1;
                                }
                                if (pendingSortColumn == 4) {
                                    if (maxProfit10Sort == 0) {
                                        llb.Sort(models, "getMaxProfit10", "desc", 4);
                                    } else if (maxProfit10Sort == 1) {
                                        llb.Sort(models, "getMaxProfit10", "asc", 4);
                                    }
                                    realProfitSort = -1;
                                    upDownSort = -1;
                                    tradePriceSort = -1;
                                    buyDateSort = -1;
                                    buyPriceSort = -1;
                                    maxProfit3Sort = -1;
                                    maxProfit5Sort = -1;
                                    maxProfit20Sort = -1;
                                    maxProfit30Sort = -1;
                                }
                                if (pendingSortColumn == 5) {
                                    if (maxProfit20Sort == 0) {
                                        llb.Sort(models, "getMaxProfit20", "desc", 4);
                                    } else if (maxProfit20Sort == 1) {
                                        llb.Sort(models, "getMaxProfit20", "asc", 4);
                                    }
                                    realProfitSort = -1;
                                    upDownSort = -1;
                                    tradePriceSort = -1;
                                    buyDateSort = -1;
                                    buyPriceSort = -1;
                                    maxProfit3Sort = -1;
                                    maxProfit5Sort = -1;
                                    maxProfit10Sort = -1;
                                    maxProfit30Sort = -1;
                                }
                                if (pendingSortColumn == 6) {
                                    if (maxProfit30Sort == 0) {
                                        llb.Sort(models, "getMaxProfit30", "desc", 4);
                                    } else if (maxProfit30Sort == 1) {
                                        llb.Sort(models, "getMaxProfit30", "asc", 4);
                                    }
                                    realProfitSort = -1;
                                    upDownSort = -1;
                                    tradePriceSort = -1;
                                    buyDateSort = -1;
                                    buyPriceSort = -1;
                                    maxProfit3Sort = -1;
                                    maxProfit5Sort = -1;
                                    maxProfit10Sort = -1;
                                    maxProfit20Sort = -1;
                                }
                                if (pendingSortColumn == 7) {
                                    if (realProfitSort == 0) {
                                        llb.Sort(models, "getRealProfit", "desc", 4);
                                    } else if (realProfitSort == 1) {
                                        llb.Sort(models, "getRealProfit", "asc", 4);
                                    }
                                    upDownSort = -1;
                                    tradePriceSort = -1;
                                    buyDateSort = -1;
                                    buyPriceSort = -1;
                                    maxProfit3Sort = -1;
                                    maxProfit5Sort = -1;
                                    maxProfit10Sort = -1;
                                    maxProfit20Sort = -1;
                                    maxProfit30Sort = -1;
                                }
                                if (pendingSortColumn == 8) {
                                    if (upDownSort == 0) {
                                        llb.Sort(models, "getUpDownPer_sort", "desc", 4);
                                    } else if (upDownSort == 1) {
                                        llb.Sort(models, "getUpDownPer_sort", "asc", 4);
                                    }
                                    realProfitSort = -1;
                                    tradePriceSort = -1;
                                    buyDateSort = -1;
                                    buyPriceSort = -1;
                                    maxProfit3Sort = -1;
                                    maxProfit5Sort = -1;
                                    maxProfit10Sort = -1;
                                    maxProfit20Sort = -1;
                                    maxProfit30Sort = -1;
                                }
                                if (pendingSortColumn == 9) {
                                    if (tradePriceSort == 0) {
                                        llb.Sort(models, "getTradePrice_sort", "desc", 4);
                                    } else if (tradePriceSort == 1) {
                                        llb.Sort(models, "getTradePrice_sort", "asc", 4);
                                    }
                                    realProfitSort = -1;
                                    upDownSort = -1;
                                    buyDateSort = -1;
                                    buyPriceSort = -1;
                                    maxProfit3Sort = -1;
                                    maxProfit5Sort = -1;
                                    maxProfit10Sort = -1;
                                    maxProfit20Sort = -1;
                                    maxProfit30Sort = -1;
                                }
                                // Headers are rebuilt so they show the sort states, which now mark
                                // only the remembered column.
                                for (int i = 0; i < 10; i++) {
                                    if (i == 0) {
                                        headers.add(new TableGroupHeaderEntity("118history", i, "推荐时间", true, buyDateSort));
                                    } else if (i == 1) {
                                        headers.add(new TableGroupHeaderEntity("118history", i, "买入价格", true, buyPriceSort));
                                    } else if (i == 2) {
                                        headers.add(new TableGroupHeaderEntity("118history", i, "3日涨幅", true, maxProfit3Sort));
                                    } else if (i == 3) {
                                        headers.add(new TableGroupHeaderEntity("118history", i, "5日涨幅", true, maxProfit5Sort));
                                    } else if (i == 4) {
                                        headers.add(new TableGroupHeaderEntity("118history", i, "10日涨幅", true, maxProfit10Sort));
                                    } else if (i == 5) {
                                        headers.add(new TableGroupHeaderEntity("118history", i, "20日涨幅", true, maxProfit20Sort));
                                    } else if (i == 6) {
                                        headers.add(new TableGroupHeaderEntity("118history", i, "30日涨幅", true, maxProfit30Sort));
                                    } else if (i == 7) {
                                        headers.add(new TableGroupHeaderEntity("118history", i, "所属行业", true, realProfitSort));
                                    } else if (i == 8) {
                                        headers.add(new TableGroupHeaderEntity("118history", i, "涨幅", true, upDownSort));
                                    } else if (i == 9) {
                                        headers.add(new TableGroupHeaderEntity("118history", i, "最新", true, tradePriceSort));
                                    }
                                }
                                tableLayout.setHeaderData(headers, WervikLevelS4HistoryActivity.this);
                                // The table content is rebuilt only for the change (8) and price
                                // (9) columns, the only sortable fields a push alters; other
                                // column orders cannot have changed.
                                if (pendingSortColumn == 8 || pendingSortColumn == 9) {
                                    List<ITableContent> newContents = new ArrayList<>();
                                    for (int i = 0; i < models.size(); i++) {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("StockCode", models.get(i).getStockCode());
                                        jsonObject.put("StockName", models.get(i).getStockName());
                                        jsonObject.put("KindName", models.get(i).getKindName());
                                        // Numeric fields are formatted to two decimals with the
                                        // default locale, so 3.14159 becomes "3.14".
                                        jsonObject.put("RealProfit", String.format("%.2f",models.get(i).getRealProfit()));
                                        jsonObject.put("BuyDate1", models.get(i).getBuyDate1());
                                        jsonObject.put("BuyDate2", models.get(i).getBuyDate2());
                                        jsonObject.put("BuyDateStamp", models.get(i).getBuyDateStamp());
                                        jsonObject.put("dateType", models.get(i).getDateType());
                                        jsonObject.put("TradePrice", models.get(i).getTradePrice());
                                        jsonObject.put("UpDownPer", models.get(i).getUpDownPer());
                                        jsonObject.put("TradePrice_sort", models.get(i).getTradePrice_sort());
                                        jsonObject.put("UpDownPer_sort", models.get(i).getUpDownPer_sort());
                                        jsonObject.put("BuyPrice", String.format("%.2f",models.get(i).getBuyPrice()));
                                        jsonObject.put("MaxProfit3", String.format("%.2f",models.get(i).getMaxProfit3()));
                                        jsonObject.put("MaxProfit5", String.format("%.2f",models.get(i).getMaxProfit5()));
                                        jsonObject.put("MaxProfit10", String.format("%.2f",models.get(i).getMaxProfit10()));
                                        jsonObject.put("MaxProfit20", String.format("%.2f",models.get(i).getMaxProfit20()));
                                        jsonObject.put("MaxProfit30", String.format("%.2f",models.get(i).getMaxProfit30()));
                                        jsonObject.put("isFlush", models.get(i).isFlush());
                                        TableGroupContentEntity entity = new TableGroupContentEntity();
                                        entity.setValue(jsonObject.toString());
                                        newContents.add(entity);
                                    }
                                    tableLayout.setContentData(newContents);
                                }
                            }

                            // Clears every added flag, so the next re-sort waits until all rows
                            // have had another push.
                            for (int i = 0; i < models.size(); i++) {
                                models.get(i).setAdded(false);
                            }

                        }

                        try {
                            JSONObject jsonObject = new JSONObject();
                            // Only the single changed visible row is sent to the table through
                            // updateContentItem. The full content is not rebuilt on every push.
                            WervikLevelS4HistoryModel singleData = updateSingleItem(oldData, interDataArray);
                            if (singleData != null) {
                                // Only a flushed row is sent. A push that changes neither value,
                                // or a row outside the visible range, causes no table update.
                                if (singleData.isFlush()) {
                                    jsonObject.put("StockCode", singleData.getStockCode());
                                    jsonObject.put("StockName", singleData.getStockName());
                                    jsonObject.put("KindName", singleData.getKindName());
                                    jsonObject.put("RealProfit", String.format("%.2f",singleData.getRealProfit()));
                                    jsonObject.put("BuyDate1", singleData.getBuyDate1());
                                    jsonObject.put("BuyDate2", singleData.getBuyDate2());
                                    jsonObject.put("BuyDateStamp", singleData.getBuyDateStamp());
                                    jsonObject.put("dateType", singleData.getDateType());
                                    jsonObject.put("TradePrice", singleData.getTradePrice());
                                    jsonObject.put("UpDownPer", singleData.getUpDownPer());
                                    jsonObject.put("TradePrice_sort", singleData.getTradePrice_sort());
                                    jsonObject.put("UpDownPer_sort", singleData.getUpDownPer_sort());
                                    jsonObject.put("BuyPrice", String.format("%.2f",singleData.getBuyPrice()));
                                    jsonObject.put("MaxProfit3", String.format("%.2f",singleData.getMaxProfit3()));
                                    jsonObject.put("MaxProfit5", String.format("%.2f",singleData.getMaxProfit5()));
                                    jsonObject.put("MaxProfit10", String.format("%.2f",singleData.getMaxProfit10()));
                                    jsonObject.put("MaxProfit20", String.format("%.2f",singleData.getMaxProfit20()));
                                    jsonObject.put("MaxProfit30", String.format("%.2f",singleData.getMaxProfit30()));
                                    jsonObject.put("isFlush", singleData.isFlush());
                                    TableGroupContentEntity entity = new TableGroupContentEntity();
                                    entity.setValue(jsonObject.toString());
                                    // Replaces the single matching row in the table without
                                    // resetting the whole content list.
                                    tableLayout.updateContentItem(entity);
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
     * Returns false at the first row without the added flag, and true otherwise, including for an
     * empty list.
     */
    private boolean isAllAdded(List<WervikLevelS4HistoryModel> models) {
        for (int i = 0; i < models.size(); i++) {
            if (!models.get(i).isAdded()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Popup that dims the activity window to 40% opacity. pos 1 shows the three-item menu grid,
     * and pos 3 shows the date-range chooser; it is shown from inside the constructor.
     */
    public class BackPopupWindow extends PopupWindow {

        public BackPopupWindow(final Context mContext, View parent, int pos) throws Exception {
            // The pos 1 popup is neither focusable nor outside-touchable, so only its own back
            // area or OK button closes it.
            if (pos == 1) {
                View view = View.inflate(mContext, R.layout.search_advanced_cloud_pop, null);
                LinearLayout llPop = (LinearLayout) view.findViewById(R.id.ll_ld_pop);
                LinearLayout linBack = (LinearLayout) view.findViewById(R.id.linear_ld_main2);
                linBack.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        backPopup = null;
                    }
                });
                int[] sWidth = myUntils.getScreenSize(WervikLevelS4HistoryActivity.this);
                this.setContentView(view);
                this.setWidth(LayoutParams.MATCH_PARENT);
                this.setHeight(LayoutParams.WRAP_CONTENT);
                // The window alpha is lowered here, and the dismiss listener that onClick attaches
                // restores it to 1.
                final WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.4f;
                getWindow().setAttributes(lp);
                this.setBackgroundDrawable(new BitmapDrawable());
                this.setFocusable(false);
                this.setOutsideTouchable(false);
                this.setTouchable(true);
                int[] location = myUntils.calcPopupLocation(parent, new int[]{sWidth[0], myUntils.dpToPx(WervikLevelS4HistoryActivity.this, 160.0F)}, WervikLevelS4HistoryActivity.this);
                this.showAtLocation(view, Gravity.START | Gravity.TOP, location[0], location[1]);
                RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv);
                BaseQuickAdapter<LifeAndDeathSignalMenuItem, BaseViewHolder> adapter = new SearchRedMoneyListAdapter(mContext, R.layout.item_advanced_cloud_signal_double_gold, menuItems);

                // Three columns, so the three menu items fit in one row.
                rv.setLayoutManager(new GridLayoutManager(mContext, 3));
                rv.setAdapter(adapter);

                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Log.v("TAG", "1188=" + menuItems.get(position).isSelected());
                        // Tapping the selected item clears it. Tapping another item clears every
                        // item and selects that one, so at most one is ever selected and
                        // menuSelectedFlag tracks whether one is.
                        if (menuItems.get(position).isSelected()) {
                            menuItems.get(position).setSelected(false);
                            adapter.notifyDataSetChanged();
                            menuSelectedFlag = 0;
                            updateTypeTint(1);
                        } else {
                            Log.v("TAG", "信号点击=" + position);
                            for (int i = 0; i < menuItems.size(); i++) {
                                menuItems.get(i).setSelected(false);
                            }
                            menuItems.get(position).setSelected(true);
                            adapter.notifyDataSetChanged();
                            menuSelectedFlag = 1;
                            updateTypeTint(1);
                        }
                    }
                });

                Button button = (Button) view.findViewById(R.id.btn_ok);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // OK runs the full reset and reload synchronously, then dismisses the
                        // popup and tints with 0 when nothing is selected, or with 1 otherwise.
                        Message msg = new Message();
                        msg.arg1 = 0;
                        refreshHandler1.handleMessage(msg);


                        backPopup.dismiss();
                        backPopup = null;
                        if (menuSelectedFlag == 0) {
                            updateTypeTint(0);
                        } else {
                            updateTypeTint(1);
                        }
                    }
                });

            } else if (pos == 3) {
                // Date-range chooser. It writes dateType and the date params as the options are
                // tapped, and only the OK button saves them.
                View view = View.inflate(mContext, R.layout.search_ld_pop_2, null);
                oneWeekLayout = view.findViewById(R.id.rl_oneWeek);
                oneMonthLayout = view.findViewById(R.id.rl_oneMonth);
                myTimeLayout = view.findViewById(R.id.rl_myTime);
                startLayout = view.findViewById(R.id.rl_myTime_start);
                endLayout = view.findViewById(R.id.rl_myTime_end);
                oneWeekText = view.findViewById(R.id.tv_oneWeek);
                oneMonthText = view.findViewById(R.id.tv_oneMonth);
                myTimeText = view.findViewById(R.id.tv_myTime);
                startDateText = view.findViewById(R.id.tv_myTime_start);
                endDateText = view.findViewById(R.id.tv_myTime_end);
                chooseDaysText = view.findViewById(R.id.tv_choose_days);

                // sdf1 formats the labels as yyyy-MM-dd, and sdf2 formats the request params as
                // yyyyMMdd.
                Date dateNow = new Date(System.currentTimeMillis()); //获取当前时间
                final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                final SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
                Date date = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // The custom labels default to a 90-day span, from 90 days before now up to today.
                calendar.add(Calendar.DATE, -90);
                startDateText.setText(sdf1.format(calendar.getTime()));
                endDateText.setText(sdf1.format(dateNow));

                // Every option starts unselected with the start and end fields greyed out; the
                // block below then highlights the option for the current dateType.
                oneWeekLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape2);
                oneWeekText.setTextColor(Color.parseColor("#FF333333"));
                oneMonthLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape2);
                oneMonthText.setTextColor(Color.parseColor("#FF333333"));
                myTimeLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape2);
                myTimeText.setTextColor(Color.parseColor("#FF333333"));
                startLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape3);
                startDateText.setTextColor(Color.parseColor("#CCCCCC"));
                endLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape3);
                endDateText.setTextColor(Color.parseColor("#CCCCCC"));

                if (dateType == 1) {//一周
                    oneWeekLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape1);
                    oneWeekText.setTextColor(Color.parseColor("#FFFF5151"));
                    startLayout.setEnabled(false);
                    endLayout.setEnabled(false);
                    chooseDaysText.setVisibility(View.GONE);
                } else if (dateType == 2) {//一月
                    oneMonthLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape1);
                    oneMonthText.setTextColor(Color.parseColor("#FFFF5151"));
                    startLayout.setEnabled(false);
                    endLayout.setEnabled(false);
                    chooseDaysText.setVisibility(View.GONE);
                } else {//自定义
                    myTimeLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape1);
                    myTimeText.setTextColor(Color.parseColor("#FFFF5151"));
                    startLayout.setEnabled(true);
                    endLayout.setEnabled(true);
                    // A custom type with no picked range leaves the fields enabled but shows the
                    // 90-day defaults unhighlighted.
                    if (startTime == 0 || endTime == 0) {
                        startLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape2);
                        startDateText.setTextColor(Color.parseColor("#FF333333"));
                        endLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape2);
                        endDateText.setTextColor(Color.parseColor("#FF333333"));
                    } else {
                        startLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape1);
                        startDateText.setTextColor(Color.parseColor("#FFFF5151"));
                        endLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape1);
                        endDateText.setTextColor(Color.parseColor("#FFFF5151"));
                        startDateText.setText(sdf1.format(startDate));
                        endDateText.setText(sdf1.format(endDate));
                        // Whole days by integer division of milliseconds: from midnight on one day
                        // to midnight ten days later gives 864000000 / 86400000 = 10.
                        chooseDaysText.setText("（已选择" + (endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24) + "天）");
                    }
                    chooseDaysText.setVisibility(View.VISIBLE);
                }

                oneWeekLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dateType = 1;

                        // Preset ranges send "0" for both dates; date_type alone tells the server
                        // the span.
                        fromDateParam = "0";
                        toDateParam = "0";


                        startLayout.setEnabled(false);
                        endLayout.setEnabled(false);
                        chooseDaysText.setVisibility(View.GONE);

                        oneWeekLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape1);
                        oneWeekText.setTextColor(Color.parseColor("#FFFF5151"));
                        oneMonthLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape2);
                        oneMonthText.setTextColor(Color.parseColor("#FF333333"));
                        myTimeLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape2);
                        myTimeText.setTextColor(Color.parseColor("#FF333333"));
                        startLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape3);
                        startDateText.setTextColor(Color.parseColor("#CCCCCC"));
                        endLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape3);
                        endDateText.setTextColor(Color.parseColor("#CCCCCC"));
                    }
                });

                oneMonthLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dateType = 2;

                        fromDateParam = "0";
                        toDateParam = "0";


                        startLayout.setEnabled(false);
                        endLayout.setEnabled(false);
                        chooseDaysText.setVisibility(View.GONE);

                        oneWeekLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape2);
                        oneWeekText.setTextColor(Color.parseColor("#FF333333"));
                        oneMonthLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape1);
                        oneMonthText.setTextColor(Color.parseColor("#FFFF5151"));
                        myTimeLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape2);
                        myTimeText.setTextColor(Color.parseColor("#FF333333"));
                        startLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape3);
                        startDateText.setTextColor(Color.parseColor("#CCCCCC"));
                        endLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape3);
                        endDateText.setTextColor(Color.parseColor("#CCCCCC"));
                    }
                });

                myTimeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dateType = 3;

                        // Custom starts from the default 90-day span as yyyyMMdd params, so
                        // confirming without picking sends that span.
                        fromDateParam =sdf2.format(calendar.getTime());
                        toDateParam = sdf2.format(dateNow);


                        startLayout.setEnabled(true);
                        endLayout.setEnabled(true);
                        chooseDaysText.setVisibility(View.VISIBLE);
                        chooseDaysText.setText("（已选择" + (90) + "天）");

                        oneWeekLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape2);
                        oneWeekText.setTextColor(Color.parseColor("#FF333333"));
                        oneMonthLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape2);
                        oneMonthText.setTextColor(Color.parseColor("#FF333333"));
                        myTimeLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape1);
                        myTimeText.setTextColor(Color.parseColor("#FFFF5151"));
                        // When the last confirmed choice was also custom, its picked dates replace
                        // the defaults in both the labels and the params.
                        if (hasPickedRange && pendingPickType == 3) {// 上次确认的也是自定义
                            if (startTime == 0 || endTime == 0) {
                                startLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape2);
                                startDateText.setTextColor(Color.parseColor("#FF333333"));
                                endLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape2);
                                endDateText.setTextColor(Color.parseColor("#FF333333"));
                            } else {
                                startLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape1);
                                startDateText.setTextColor(Color.parseColor("#FFFF5151"));
                                endLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape1);
                                endDateText.setTextColor(Color.parseColor("#FFFF5151"));
                                startDateText.setText(sdf1.format(startDate));
                                endDateText.setText(sdf1.format(endDate));

                                fromDateParam =sdf2.format(startDate);
                                toDateParam = sdf2.format(endDate);

                                chooseDaysText.setText("（已选择" + (endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24) + "天）");
                            }
                        } else {
                            startLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape2);
                            startDateText.setTextColor(Color.parseColor("#FF333333"));
                            endLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape2);
                            endDateText.setTextColor(Color.parseColor("#FF333333"));
                        }

                    }
                });

                // Both fields open the same range picker, which sets the start and end together.
                startLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDatePicker();
                    }
                });

                endLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDatePicker();
                    }
                });

                Button button1 = (Button) view.findViewById(R.id.btn_ok);
                button1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saves the choice that the dismiss listener restores; this must happen
                        // before dismiss() below, or the listener would roll the choice back.
                        hasPickedRange = true;
                        pendingPickType = dateType;
                        confirmedFromDateParam = fromDateParam;
                        confirmedToDateParam = toDateParam;
                        // Preset ranges discard any custom dates, so reopening custom later starts
                        // from the defaults.
                        if (dateType == 1) {
                            signalDateText.setText(oneWeekText.getText().toString());
                            startTime = 0;
                            endTime = 0;
                            startDate = null;
                            endDate = null;
                        } else if (dateType == 2) {
                            signalDateText.setText(oneMonthText.getText().toString());
                            startTime = 0;
                            endTime = 0;
                            startDate = null;
                            endDate = null;
                        } else {
                            signalDateText.setText(myTimeText.getText().toString());
                            if (startTime != 0 && endTime != 0) {
                                startLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape1);
                                startDateText.setTextColor(Color.parseColor("#FFFF5151"));
                                endLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape1);
                                endDateText.setTextColor(Color.parseColor("#FFFF5151"));
                            }
                        }

                        // The reload runs synchronously while the popup is still open, so
                        // buildHistoryParams reads the just-saved range.
                        Message msg = new Message();
                        msg.arg1 = 0;
                        refreshHandler1.handleMessage(msg);

                        if (pageType.equals("0")) {
                            updateTypeTint(0);
                        } else {
                            updateTypeTint(2);
                        }
                        // dismiss() fires the dismiss listener, which restores the values saved
                        // just above, so nothing is lost.
                        dismiss();
                        backPopup = null;
                    }
                });

                int[] sWidth = myUntils.getScreenSize(WervikLevelS4HistoryActivity.this);
                this.setContentView(view);
                this.setWidth(LayoutParams.MATCH_PARENT);
                this.setHeight(LayoutParams.WRAP_CONTENT);
                final WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.4f;
                getWindow().setAttributes(lp);
                this.setBackgroundDrawable(new BitmapDrawable());
                // This popup is focusable and outside-touchable, so a tap outside closes it and
                // the listener rolls back any unconfirmed taps.
                this.setFocusable(true);
                this.setOutsideTouchable(true);
                this.setTouchable(true);
                // Passes the screen width and a 270 dp height to myUntils.calcPopupLocation, and
                // shows the popup at the returned x and y.
                int[] location = myUntils.calcPopupLocation(parent, new int[]{sWidth[0], myUntils.dpToPx(WervikLevelS4HistoryActivity.this, 270.0F)}, WervikLevelS4HistoryActivity.this);
                this.showAtLocation(view, Gravity.START | Gravity.TOP, location[0], location[1]);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from SearchActivity, requested with code 0, get only the default handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each listed date-type or sign-type box shows the checked color while on and the unchecked
     * color while off; other ids are ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.date_type_15min:
                if (isChecked) {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_30min:
                if (isChecked) {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_60min:
                if (isChecked) {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_day:
                if (isChecked) {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_week:
                if (isChecked) {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_10min:
                if (isChecked) {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_5min:
                if (isChecked) {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.dead_sign_type:
                if (isChecked) {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.live_sign_type:
                if (isChecked) {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_SignalDate:
                Log.v("TAG", "lin_SignalDate点击");
                try {
                    // Opens the date-range chooser under rulesLayout. The dismiss listener is
                    // attached after the constructor has already shown the popup.
                    backPopup = new BackPopupWindow(context, rulesLayout, 3);
                    popType = 3;
                    updateTypeTint(3);
                    backPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Restores full window opacity after the dimming done in the popup
                            // constructor.
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1f;
                            getWindow().setAttributes(lp);
                            System.out.println("setOnDismissListener=" + pendingPickType + "|date_type=" + dateType);
                            // hasPickedRange becomes true after any confirm. dateType and the date
                            // params then return to the last confirmed values, undoing option taps
                            // that were not confirmed.
                            if (hasPickedRange) {
                                // After a confirm, dateType and both date params go back to the
                                // last saved values, whichever option taps were made since.
                                if (pendingPickType != -1) {
                                    hasPickedRange = true;
                                    dateType = pendingPickType;
                                    fromDateParam = confirmedFromDateParam;
                                    toDateParam = confirmedToDateParam;
                                } else {
                                    // 清空自定义选中状态
                                    hasPickedRange = false;
                                    startTime = 0;
                                    endTime = 0;
                                    startDate = null;
                                    endDate = null;
                                }
                            } else {
                                // 没确定，恢复默认
                                dateType = 1;
                                // Never confirmed: besides dateType going back to one week, the
                                // menu selection flag is cleared, the label is tinted with type 1
                                // and any picked custom dates are dropped.
                                menuSelectedFlag = 0;
                                updateTypeTint(1);
                                // 取消保存选择时间
                                startTime = 0;
                                endTime = 0;
                                startDate = null;
                                endDate = null;
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Has no members; finishListener holds an anonymous instance of it.
     */
    public abstract class FinishListener {
    }


    /**
     * Shows the loading dialog, which MyStringCallback dismisses. If building the params throws,
     * null is passed on as the body. The URL comes from new_url2 and MyStringCallback handles the
     * reply.
     */
    private void loadHistory() {
        loading.show();
        String paramJsonString = null;
        try {
            paramJsonString = buildHistoryParams();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The params JSON is posted as a plain string body, and MyStringCallback dismisses the
        // loading dialog shown above.
        OkHttpUtils
                .postString()
                .url(getResources().getString(R.string.new_url2))
                .content(paramJsonString)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * Full display height in pixels, used as the height of the date picker.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Opens a range picker that allows roughly twelve years back to twelve months ahead. A pick
     * longer than 90 days is rejected with a toast and the picker reopens; a valid pick updates
     * the labels, the yyyyMMdd params and the day count.
     */
    public void showDatePicker() {
        CalendarPicker picker = new CalendarPicker(this);
        Date nowDate = new Date(System.currentTimeMillis());
        Calendar min = DateUtils.calendar(nowDate);
        // The lower bound moves back twelve years and then to the last day of that month, so for
        // the 15th of a month it becomes the end of that month twelve years earlier.
        min.add(Calendar.YEAR, -12);
        min.set(Calendar.DAY_OF_MONTH, DateUtils.maxDaysOfMonth(min.getTime()));
        Date minDate = min.getTime();
        Calendar max = DateUtils.calendar(nowDate);
        max.setTime(nowDate);
        // The upper bound moves forward twelve months, to the last day of that month.
        max.add(Calendar.MONTH, 12);
        max.set(Calendar.DAY_OF_MONTH, DateUtils.maxDaysOfMonth(max.getTime()));
        Date maxDate = max.getTime();
        picker.setRangeDate(minDate, maxDate);
        // With no held range, the picker preselects the past 90 days ending now.
        if (startTime == 0 && endTime == 0) {
            startTime = nowDate.getTime() - ((long) 1000 * 60 * 60 * 24 * 90);
            endTime = nowDate.getTime();
            startDate = new Date(startTime);
            endDate = new Date(endTime);
        }
        picker.setSelectedDate(startTime, endTime);
        picker.setOnRangeDatePickListener(new OnRangeDatePickListener() {
            @Override
            public void onRangeDatePicked(@NonNull Date startDate, @NonNull Date endDate) {
                System.out.println("startDate=" + startDate + "|endDate=" + endDate);
                // The fields are written before the length check, so a rejected range is what the
                // reopened picker preselects.
                startTime = startDate.getTime();
                endTime = endDate.getTime();
                WervikLevelS4HistoryActivity.this.startDate = startDate;
                WervikLevelS4HistoryActivity.this.endDate = endDate;
                // 7776000000 ms is 90 × 86400000, exactly 90 days; a span of 90 days and one
                // minute is rejected.
                if (endDate.getTime() - startDate.getTime() > 7776000000L) {
                    Toast.makeText(getApplicationContext(), "查询时间范围不能超过90天，您已选择" + (endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24) + "天", Toast.LENGTH_LONG).show();
                    showDatePicker();
                } else {
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
                    startDateText.setText(sdf1.format(startDate));
                    endDateText.setText(sdf1.format(endDate));
                    startLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape1);
                    startDateText.setTextColor(Color.parseColor("#FFFF5151"));
                    endLayout.setBackgroundResource(R.drawable.search_ld_pop_2_shape1);
                    endDateText.setTextColor(Color.parseColor("#FFFF5151"));

                    // Only the params change here; they are saved only when the popup's OK is
                    // pressed.
                    fromDateParam = sdf2.format( startDate );
                    toDateParam = sdf2.format( endDate );

                    chooseDaysText.setText("（已选择" + (endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24) + "天）");
                }
            }
        });
        System.out.println("getScreenHeight=" + getScreenHeight(this));
        picker.setHeight(getScreenHeight(this));
        picker.show();
    }

    @Override
    public void startPage(Class<?> targetActivity, Bundle bundle) {
        Intent intent = new Intent(context, targetActivity);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Like startPage, but starts the activity with startActivityForResult and the given request
     * code.
     */
    public void openActivityForResult(Class<?> targetActivity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, targetActivity);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Header-tap sort. The tapped column cycles -1 → 0 (descending) → 1 (ascending) → 0, and every
     * other column resets to -1. The method then rebuilds the headers and every row's JSON from
     * models in the new order.
     */
    void sortByColumn(int sortColumn) {
        headers.clear();
        ListSort llb = new ListSort();
        if (sortColumn == 0) {
            // A first tap sorts descending; later taps alternate between ascending and descending.
            if (buyDateSort == -1) {
                buyDateSort = 0;
                llb.Sort(models, "getBuyDateStamp", "desc", 3);
            } else if (buyDateSort == 0) {
                buyDateSort = 1;
                llb.Sort(models, "getBuyDateStamp", "asc", 3);
            } else if (buyDateSort == 1) {
                buyDateSort = 0;
                llb.Sort(models, "getBuyDateStamp", "desc", 3);
            }
            // Only the tapped column keeps a sort state, so the header shows one sorted column.
            realProfitSort = -1;
            upDownSort = -1;
            tradePriceSort = -1;
            buyPriceSort = -1;
            maxProfit3Sort = -1;
            maxProfit5Sort = -1;
            maxProfit10Sort = -1;
            maxProfit20Sort = -1;
            maxProfit30Sort = -1;
        }
        if (sortColumn == 1) {
            if (buyPriceSort == -1) {
                buyPriceSort = 0;
                llb.Sort(models, "getBuyPrice", "desc", 4);
            } else if (buyPriceSort == 0) {
                buyPriceSort = 1;
                llb.Sort(models, "getBuyPrice", "asc", 4);
            } else if (buyPriceSort == 1) {
                buyPriceSort = 0;
                llb.Sort(models, "getBuyPrice", "desc", 4);
            }
            realProfitSort = -1;
            upDownSort = -1;
            tradePriceSort = -1;
            buyDateSort = -1;
            maxProfit3Sort = -1;
            maxProfit5Sort = -1;
            maxProfit10Sort = -1;
            maxProfit20Sort = -1;
            maxProfit30Sort = -1;
        }
        if (sortColumn == 2) {
            if (maxProfit3Sort == -1) {
                maxProfit3Sort = 0;
                llb.Sort(models, "getMaxProfit3", "desc", 4);
            } else if (maxProfit3Sort == 0) {
                maxProfit3Sort = 1;
                llb.Sort(models, "getMaxProfit3", "asc", 4);
            } else if (maxProfit3Sort == 1) {
                maxProfit3Sort = 0;
                llb.Sort(models, "getMaxProfit3", "desc", 4);
            }
            realProfitSort = -1;
            upDownSort = -1;
            tradePriceSort = -1;
            buyDateSort = -1;
            buyPriceSort = -1;
            maxProfit5Sort = -1;
            maxProfit10Sort = -1;
            maxProfit20Sort = -1;
            maxProfit30Sort = -1;
        }
        if (sortColumn == 3) {
            if (maxProfit5Sort == -1) {
                maxProfit5Sort = 0;
                llb.Sort(models, "getMaxProfit5", "desc", 4);
            } else if (maxProfit5Sort == 0) {
                maxProfit5Sort = 1;
                llb.Sort(models, "getMaxProfit5", "asc", 4);
            } else if (maxProfit5Sort == 1) {
                maxProfit5Sort = 0;
                llb.Sort(models, "getMaxProfit5", "desc", 4);
            }
            realProfitSort = -1;
            upDownSort = -1;
            tradePriceSort = -1;
            buyDateSort = -1;
            buyPriceSort = -1;
            maxProfit3Sort = -1;
            maxProfit10Sort = -1;
            maxProfit20Sort = -1;
            maxProfit30Sort = -1;
        }
        if (sortColumn == 4) {
            if (maxProfit10Sort == -1) {
                maxProfit10Sort = 0;
                llb.Sort(models, "getMaxProfit10", "desc", 4);
            } else if (maxProfit10Sort == 0) {
                maxProfit10Sort = 1;
                llb.Sort(models, "getMaxProfit10", "asc", 4);
            } else if (maxProfit10Sort == 1) {
                maxProfit10Sort = 0;
                llb.Sort(models, "getMaxProfit10", "desc", 4);
            }
            realProfitSort = -1;
            upDownSort = -1;
            tradePriceSort = -1;
            buyDateSort = -1;
            buyPriceSort = -1;
            maxProfit3Sort = -1;
            maxProfit5Sort = -1;
            maxProfit20Sort = -1;
            maxProfit30Sort = -1;
        }
        if (sortColumn == 5) {
            if (maxProfit20Sort == -1) {
                maxProfit20Sort = 0;
                llb.Sort(models, "getMaxProfit20", "desc", 4);
            } else if (maxProfit20Sort == 0) {
                maxProfit20Sort = 1;
                llb.Sort(models, "getMaxProfit20", "asc", 4);
            } else if (maxProfit20Sort == 1) {
                maxProfit20Sort = 0;
                llb.Sort(models, "getMaxProfit20", "desc", 4);
            }
            realProfitSort = -1;
            upDownSort = -1;
            tradePriceSort = -1;
            buyDateSort = -1;
            buyPriceSort = -1;
            maxProfit3Sort = -1;
            maxProfit5Sort = -1;
            maxProfit10Sort = -1;
            maxProfit30Sort = -1;
        }
        if (sortColumn == 6) {
            if (maxProfit30Sort == -1) {
                maxProfit30Sort = 0;
                llb.Sort(models, "getMaxProfit30", "desc", 4);
            } else if (maxProfit30Sort == 0) {
                maxProfit30Sort = 1;
                llb.Sort(models, "getMaxProfit30", "asc", 4);
            } else if (maxProfit30Sort == 1) {
                maxProfit30Sort = 0;
                llb.Sort(models, "getMaxProfit30", "desc", 4);
            }
            realProfitSort = -1;
            upDownSort = -1;
            tradePriceSort = -1;
            buyDateSort = -1;
            buyPriceSort = -1;
            maxProfit3Sort = -1;
            maxProfit5Sort = -1;
            maxProfit10Sort = -1;
            maxProfit20Sort = -1;
        }
        if (sortColumn == 7) {
            if (realProfitSort == -1) {
                realProfitSort = 0;
                llb.Sort(models, "getRealProfit", "desc", 4);
            } else if (realProfitSort == 0) {
                realProfitSort = 1;
                llb.Sort(models, "getRealProfit", "asc", 4);
            } else if (realProfitSort == 1) {
                realProfitSort = 0;
                llb.Sort(models, "getRealProfit", "desc", 4);
            }
            upDownSort = -1;
            tradePriceSort = -1;
            buyDateSort = -1;
            buyPriceSort = -1;
            maxProfit3Sort = -1;
            maxProfit5Sort = -1;
            maxProfit10Sort = -1;
            maxProfit20Sort = -1;
            maxProfit30Sort = -1;
        }
        if (sortColumn == 8) {
            if (upDownSort == -1) {
                upDownSort = 0;
                llb.Sort(models, "getUpDownPer_sort", "desc", 4);
            } else if (upDownSort == 0) {
                upDownSort = 1;
                llb.Sort(models, "getUpDownPer_sort", "asc", 4);
            } else if (upDownSort == 1) {
                upDownSort = 0;
                llb.Sort(models, "getUpDownPer_sort", "desc", 4);
            }
            realProfitSort = -1;
            tradePriceSort = -1;
            buyDateSort = -1;
            buyPriceSort = -1;
            maxProfit3Sort = -1;
            maxProfit5Sort = -1;
            maxProfit10Sort = -1;
            maxProfit20Sort = -1;
            maxProfit30Sort = -1;
        }
        if (sortColumn == 9) {
            if (tradePriceSort == -1) {
                tradePriceSort = 0;
                llb.Sort(models, "getTradePrice_sort", "desc", 4);
            } else if (tradePriceSort == 0) {
                tradePriceSort = 1;
                llb.Sort(models, "getTradePrice_sort", "asc", 4);
            } else if (tradePriceSort == 1) {
                tradePriceSort = 0;
                llb.Sort(models, "getTradePrice_sort", "desc", 4);
            }
            realProfitSort = -1;
            upDownSort = -1;
            buyDateSort = -1;
            buyPriceSort = -1;
            maxProfit3Sort = -1;
            maxProfit5Sort = -1;
            maxProfit10Sort = -1;
            maxProfit20Sort = -1;
            maxProfit30Sort = -1;
        }


        System.out.println("sortType1=" + realProfitSort + "|sortType2=" + upDownSort);

        // Headers are rebuilt from the updated states in fixed column order.
        for (int i = 0; i < 10; i++) {
            if (i == 0) {
                headers.add(new TableGroupHeaderEntity("118history", i, "推荐时间", true, buyDateSort));
            } else if (i == 1) {
                headers.add(new TableGroupHeaderEntity("118history", i, "买入价格", true, buyPriceSort));
            } else if (i == 2) {
                headers.add(new TableGroupHeaderEntity("118history", i, "3日涨幅", true, maxProfit3Sort));
            } else if (i == 3) {
                headers.add(new TableGroupHeaderEntity("118history", i, "5日涨幅", true, maxProfit5Sort));
            } else if (i == 4) {
                headers.add(new TableGroupHeaderEntity("118history", i, "10日涨幅", true, maxProfit10Sort));
            } else if (i == 5) {
                headers.add(new TableGroupHeaderEntity("118history", i, "20日涨幅", true, maxProfit20Sort));
            } else if (i == 6) {
                headers.add(new TableGroupHeaderEntity("118history", i, "30日涨幅", true, maxProfit30Sort));
            } else if (i == 7) {
                headers.add(new TableGroupHeaderEntity("118history", i, "所属行业", true, realProfitSort));
            } else if (i == 8) {
                headers.add(new TableGroupHeaderEntity("118history", i, "涨幅", true, upDownSort));
            } else if (i == 9) {
                headers.add(new TableGroupHeaderEntity("118history", i, "最新", true, tradePriceSort));
            }
        }

        tableLayout.setHeaderData(headers, this);
        // Rows are rebuilt from models with a fixed key set rather than the server's JSON text; a
        // JSONException leaves the old content in place.
        try {
            List<ITableContent> newContents = new ArrayList<>();
            for (int i = 0; i < models.size(); i++) {
                System.out.println("UpDownPer=" + models.get(i).getUpDownPer());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("StockCode", models.get(i).getStockCode());
                jsonObject.put("StockName", models.get(i).getStockName());
                jsonObject.put("KindName", models.get(i).getKindName());
                // Money and percent fields are stored as two-decimal text, while the price and
                // change sort values stay numbers.
                jsonObject.put("RealProfit", String.format("%.2f",models.get(i).getRealProfit()));
                jsonObject.put("BuyDate1", models.get(i).getBuyDate1());
                jsonObject.put("BuyDate2", models.get(i).getBuyDate2());
                jsonObject.put("BuyDateStamp", models.get(i).getBuyDateStamp());
                jsonObject.put("dateType", models.get(i).getDateType());
                jsonObject.put("TradePrice", models.get(i).getTradePrice());
                jsonObject.put("UpDownPer", models.get(i).getUpDownPer());
                jsonObject.put("TradePrice_sort", models.get(i).getTradePrice_sort());
                jsonObject.put("UpDownPer_sort", models.get(i).getUpDownPer_sort());
                jsonObject.put("BuyPrice", String.format("%.2f",models.get(i).getBuyPrice()));
                jsonObject.put("MaxProfit3", String.format("%.2f",models.get(i).getMaxProfit3()));
                jsonObject.put("MaxProfit5", String.format("%.2f",models.get(i).getMaxProfit5()));
                jsonObject.put("MaxProfit10", String.format("%.2f",models.get(i).getMaxProfit10()));
                jsonObject.put("MaxProfit20", String.format("%.2f",models.get(i).getMaxProfit20()));
                jsonObject.put("MaxProfit30", String.format("%.2f",models.get(i).getMaxProfit30()));
                jsonObject.put("isFlush", models.get(i).isFlush());
                TableGroupContentEntity entity = new TableGroupContentEntity();
                entity.setValue(jsonObject.toString());
                newContents.add(entity);
            }
            tableLayout.setContentData(newContents);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks only rows from the first to the last visible position, inclusive. Returns the
     * replacement for the first visible matching row whose price or signed change differs, and
     * null when there is none. It writes into models at the position the same row has there,
     * so the two lists may be in different orders.
     */
    public WervikLevelS4HistoryModel updateSingleItem(List<WervikLevelS4HistoryModel> oldData, JSONArray interDataArray) {
        // Walks the pre-push snapshot, so the price and change it compares are those the row held
        // before this push.
        for (int i = 0; i < oldData.size(); i++) {
            int pos = indexInModels(oldData.get(i));
            // 仅当当前项在可见范围内时进行更新检查
            if (pos >= 0 && pos >= tableLayout.getFirstVisibleItemPosition() &&
                    pos <= tableLayout.getLastVisibleItemPosition()) {
                try {
                    WervikLevelS4HistoryModel liveData = new WervikLevelS4HistoryModel();
                    String socketStockCode = interDataArray.get(0).toString() + oldData.get(i).getBuyDateStamp();
                    String modelStockCode = oldData.get(i).getStockCode() + oldData.get(i).getBuyDateStamp();
                    if (socketStockCode.equals(modelStockCode)) {
                        // 比较交易价格和上涨下跌百分比是否有变化
                        String upDownPercentage = "1".equals(interDataArray.get(4).toString()) ?
                                "-" + interDataArray.get(3).toString() : interDataArray.get(3).toString();
                        // Compares against the sign-adjusted change: a push of "1.23" with flag
                        // "1" differs from a stored "1.23", because it becomes "-1.23".
                        if (!interDataArray.get(1).toString().equals(oldData.get(i).getTradePrice()) ||
                                !upDownPercentage.equals(oldData.get(i).getUpDownPer())) {
                            // 复制旧数据到新模型
                            liveData.setStockName(oldData.get(i).getStockName());
                            liveData.setStockCode(oldData.get(i).getStockCode());
                            liveData.setKindName(oldData.get(i).getKindName());
                            liveData.setRealProfit(oldData.get(i).getRealProfit());
                            liveData.setBuyDate1(oldData.get(i).getBuyDate1());
                            liveData.setBuyDate2(oldData.get(i).getBuyDate2());
                            liveData.setBuyDateStamp(oldData.get(i).getBuyDateStamp());
                            liveData.setDateType(oldData.get(i).getDateType());
                            liveData.setBuyPrice(oldData.get(i).getBuyPrice());
                            liveData.setMaxProfit3(oldData.get(i).getMaxProfit3());
                            liveData.setMaxProfit5(oldData.get(i).getMaxProfit5());
                            liveData.setMaxProfit10(oldData.get(i).getMaxProfit10());
                            liveData.setMaxProfit20(oldData.get(i).getMaxProfit20());
                            liveData.setMaxProfit30(oldData.get(i).getMaxProfit30());
                            // 更新交易价格和上涨下跌百分比
                            liveData.setTradePrice(interDataArray.get(1).toString());
                            liveData.setTradePrice_sort(Double.parseDouble(interDataArray.get(1).toString()));
                            if ("--".equals(interDataArray.get(3).toString())) {
                                liveData.setUpDownPer(interDataArray.get(3).toString());
                                liveData.setUpDownPer_sort(0);
                            } else {
                                if ("1".equals(interDataArray.get(4).toString())) {//涨跌幅为负数
                                    liveData.setUpDownPer("-" + interDataArray.get(3).toString());
                                    liveData.setUpDownPer_sort(Double.parseDouble("-" + interDataArray.get(3).toString()));
                                } else {
                                    liveData.setUpDownPer(interDataArray.get(3).toString());
                                    liveData.setUpDownPer_sort(Double.parseDouble(interDataArray.get(3).toString()));
                                }
                            }
                            // 设置模型更新标志
                            liveData.setFlush(true);
                            // The replacement keeps the added flag, so this row still counts as
                            // updated for isAllAdded.
                            liveData.setAdded(true);
                            // 替换 models 中对应项
                            models.set(pos, liveData);
                            // Returns on the first changed visible row, so at most one row is
                            // refreshed per push.
                            return liveData;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Position in models of the row with the same stock code and buy date stamp, or -1.
     */
    private int indexInModels(WervikLevelS4HistoryModel row) {
        // Rows match on stock code plus buy date stamp joined as text, the same key the push
        // handler uses.
        String key = row.getStockCode() + row.getBuyDateStamp();
        for (int j = 0; j < models.size(); j++) {
            String modelKey = models.get(j).getStockCode() + models.get(j).getBuyDateStamp();
            if (key.equals(modelKey)) {
                return j;
            }
        }
        return -1;
    }

    /**
     * Same fields as buildHistoryParams, sent through mMyBinder on resume. The action gains the
     * _Push suffix while come_from_JPush is true, which holds until onPause clears it.
     */
    public String buildSocketParams() throws JSONException {
        JSONObject paramJson = new JSONObject();
        if(preferences.getBoolean("come_from_JPush",false)){
            paramJson.put("action", "getDomainBasisHistoryList_Push");
        }else{
            paramJson.put("action", "getDomainBasisHistoryList");
        }
        paramJson.put("member_id", preferences.getString("member_id", "0"));
        paramJson.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        paramJson.put("fromdate", fromDateParam);
        paramJson.put("todate", toDateParam);
        paramJson.put("date_type", dateType);
        paramJson.put("type", fromType);
        System.out.println(paramJson.toString());
        return paramJson.toString();
    }
}
