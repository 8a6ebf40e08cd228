/*
 * Shows a server-supplied list of stocks in a sortable five-column table and keeps its price and
 * change columns live from a WebSocket feed. requestList posts buildRequestParams to the list
 * endpoint. MyStringCallback parses the reply into models, fills the table, rebuilds the date menu
 * from "data1" and opens a WebSocketWorker subscribed to every listed code. Each socket frame
 * reaches socketHandler on the main thread, where mergeRealTimeQuotes patches the matching row,
 * the active column sort is reapplied and the table is refreshed. Pull-to-refresh, a date pick and
 * the other reload paths close the socket before reloading, so each new list gets its own
 * subscription.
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
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.table_group_lib.TableGroupLayout;
import com.example.table_group_lib.base.ITableContent;
import com.example.table_group_lib.base.ITableHeader;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.LifeAndDeathSignalAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.SearchRedMoneyListAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.TableGroupContentWervikLevelS4Adapter;
import com.norlemex.illdvm.baijiacaifu.custom.KaitongPopupWindow;
import com.norlemex.illdvm.baijiacaifu.custom.myLine2;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.LifeAndDeathSignalMenuItem;
import com.norlemex.illdvm.baijiacaifu.model.WervikLevelS4Model;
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
 * Also serves as the checked-change listener for the date-type and sign-type toggles and as the
 * click listener for the signal-date bar. onCheckedChanged and onClick both route by view id.
 */
public class WervikLevelS4Activity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        OnClickListener {

    private ImageButton titleLeftButton;
    private LinearLayout titleSearchLayout;
    private TextView titleTextView28, chooseTextView,goHistoryTextView;
    private TextView infoText, nameText, weekDataText, weekDataPreText, month1DataText, month1DataPreText, month3DataText, month3DataPreText, yearDataText, yearDataPreText, mylineText,mylineText2, tvaText, tvdText;
    private SeekBar seekBar;
    private myLine2 trendLine;
    private LinearLayout infoLayout, contentLayout;
    LinearLayout twoTitleLayout;
    private RelativeLayout titleLayout1,notificationMenuLayout;
    RelativeLayout mainLayout;
    /**
     * Gson target type for the "data" array, a List of WervikLevelS4Model. It is built once in
     * initViews through a TypeToken, because a generic list type cannot be written as a class
     * literal.
     */
    private Type listType;

    /**
     * Last header column tapped, 0 to 4, starting at 0. socketHandler reads it to reapply that
     * column's sort to each live update.
     */
    private int selectedTab;
    /**
     * Sort state of each sortable column: -1 unsorted, 0 descending, 1 ascending. sortBy and
     * socketHandler reset the other three columns whenever they touch one, and clearHandler resets
     * all four, so at most one column is ever non-negative.
     */
    private int upDownSortState = -1;
    private int tradePriceSortState = -1;
    private int buyDateSortState = -1;
    private int profitSortState = -1;

    private int menuType;
    /**
     * 1 while a tile in the tag-1 period grid is selected, 0 after it is deselected. The OK button
     * reads it to choose the bar's state.
     */
    private int selectedSignalMode = 0;
    /**
     * Position in dateMenuItems of the chosen date. The tag-3 popup marks it and scrolls to it,
     * and onResume resets it to 0 when the buy state changes. onClick will not open the popup if
     * this index is past the end of the list.
     */
    int selectedDateIndex = 0;

    /**
     * The first onResume always loads the list. Later resumes reload only when the buy-signal
     * state has changed.
     */
    private boolean firstResume = true;
    /**
     * While true, the next response that carries dates writes the first date's label into
     * signalDateText. The flag is then cleared, so later loads keep the label the user picked.
     */
    private boolean firstLoad = true;
    private boolean pageEnabled = true;
    /**
     * Set on every onResume. When it is set, onResponse clears models before assigning the newly
     * parsed list.
     */
    private boolean fromResume= false;
    /**
     * When set, the next list response opens a KaitongPopupWindow with socketData and clears the
     * flag, so the popup appears once for each time the flag is set. The receiver clears it on
     * every matching broadcast.
     */
    boolean showKaitongPopup=false;


    /**
     * Registered in onStart for Constants.flushKaitongPackageAction only. It saves the broadcast's
     * "is_success" and "data" extras. An "is_success" of "0" closes the socket and reloads the
     * list, so the reload opens a subscription for the new codes.
     */
    private BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (Constants.flushKaitongPackageAction.equals(action)) {
                    successFlag = intent.getStringExtra("is_success");
                    socketData = intent.getStringExtra("data");
                    if ("0".equals(successFlag)) {
                        showKaitongPopup = false;
                        if (socketWorker != null) {
                            socketWorker.close();
                            socketWorker = null;
                        }
                        requestList();
                    } else {
                        showKaitongPopup = false;
                    }
                }
            }
        }
    };
    /**
     * Values taken from the last broadcast. socketData is what KaitongPopupWindow receives when
     * the popup is built.
     */
    String successFlag, socketData;
    KaitongPopupWindow kaitongPopup;

    int retryCount = 0;

    /**
     * Date sent as "ReportDate" in both request bodies, where "0" means no date is chosen yet.
     * After a successful load it becomes whatever myUntils.getDateType derives from "data1". A
     * date pick sets it to that item's dateType value.
     */
    private String reportDate = "0";

    /**
     * Built by onResponse before the worker is created and read by onOpen. It therefore holds the
     * codes of the list that opened the socket.
     */
    String subscribeMessage;
    /**
     * At most one live connection. Every reload path closes it and sets it to null first, because
     * onResponse only creates a worker when this is null.
     */
    WebSocketWorker socketWorker = null;

    ImageView noRecordImage;
    private LinearLayout noRecordLayout;
    private LinearLayout noRecordMainLayout;
    private TableGroupLayout tableGroupLayout;
    private LinearLayout remindSettingLayout;
    private LinearLayout signalDateLayout;
    private TextView signalDateText;
    /**
     * Three fixed period tiles built by initSignalMenu and shown in the tag-1 popup grid.
     */
    private List<LifeAndDeathSignalMenuItem> signalMenuItems;
    /**
     * Dates from the response's "data1" array, rebuilt on every response. It stays null until the
     * first response arrives, and onClick checks for that before opening the date popup.
     */
    private List<LifeAndDeathSignalMenuItem> dateMenuItems;
    private LifeAndDeathSignalAdapter signalAdapter;

    /**
     * Rows of the current list. onResponse replaces the whole list object, sortBy sorts it in
     * place, and socketHandler swaps its contents for merged rows.
     */
    private List<WervikLevelS4Model> models;
    /**
     * The five header entities. They are rebuilt from scratch whenever a sort state changes,
     * because each entity captures its column's state when it is created.
     */
    List<ITableHeader> headers = new ArrayList<>();
    /**
     * Row values passed to setContentData in onResponse. Each value is the raw JSON text of one
     * element of the response's "data" array.
     */
    List<ITableContent> contents = new ArrayList<>();
    AppBarLayout appBarLayout;

    /**
     * Intent extra "from", default 1. It is sent as "type" in the list request and passed on to
     * the history screen.
     */
    private int fromType = 1;
    private String alias = "";
    private String dueTime = "";
    private TextView titleTv1,titleTv2;
    private TableGroupContentWervikLevelS4Adapter contentAdapter;

    /**
     * Scroll position of the date list, saved when scrolling stops. It lives on the activity so a
     * later popup can restore it. scrollOffset is the top edge of the first visible row in pixels,
     * or 0 when no row is laid out.
     */
    private int scrollPosition = 0;
    private int scrollOffset = 0;


    /**
     * Static so that other code can reach the live instance. It is set in onCreate and cleared in
     * onDestroy. As an instance of an inner class it holds this activity, so leaving it set would
     * keep the activity reachable after it is destroyed.
     */
    public static FinishListener finishListener;

    /**
     * The popup currently open, or null. Every dismiss path in this class nulls it, and onDestroy
     * dismisses any popup still open.
     */
    BackPopupWindow popupWindow;

    /**
     * Chooses the bar state after a date pick: "0" gives state 0, and any other value gives state
     * 2. This class never changes it from "0".
     */
    private String selectedSortMode = "0";

    /**
     * Result of otherUntils.hasBuySignal(preferences, 2) taken in onCreate. onResume compares it
     * with a fresh call and reloads from scratch when the two differ.
     */
    private boolean isBuy = false;

    /**
     * Starts cls, adding the bundle's extras only when a bundle is given.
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
     * Like startPage, but starts cls for a result; the search header passes request code 0.
     * onActivityResult below only delegates to the superclass, so the result is not handled here.
     */
    public void openActivityForResult(Class<?> cls, Bundle bundle,
                                      int requestCode) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Full reset used by pull-to-refresh. Because handleMessage is called directly, the work runs
     * synchronously on the caller's thread instead of being queued. Only arg1 0 does anything: it
     * empties models, closes the socket, resets every sort to -1, redraws plain headers and
     * reloads the list.
     */
    private Handler clearHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.arg1 == 0) {
                models.clear();
                if (socketWorker != null) {
                    socketWorker.close();
                    socketWorker = null;
                }
                upDownSortState = -1;
                tradePriceSortState = -1;
                profitSortState = -1;
                buyDateSortState = -1;

                headers.clear();
                System.out.println("sortType1=" + upDownSortState + "|sortType2=" + tradePriceSortState);
                // Builds the five headers in column order. Column 2 is the only one that is not
                // sortable and always passes -1. Columns 0, 1, 3 and 4 carry profitSortState,
                // buyDateSortState, upDownSortState and tradePriceSortState, the same mapping that
                // sortBy and socketHandler use.
                for (int i = 0; i < 5; i++) {
                    if (i == 0) {
                        headers.add(new TableGroupHeaderEntity("118", i, "所属行业", true, profitSortState));
                    } else if (i == 1) {
                        headers.add(new TableGroupHeaderEntity("118", i, "推荐时间", true, buyDateSortState));
                    } else if (i == 2) {
                        headers.add(new TableGroupHeaderEntity("118", i, "主营业务", false, -1));
                    } else if (i == 3) {
                        headers.add(new TableGroupHeaderEntity("118", i, "涨幅", true, upDownSortState));
                    } else if (i == 4) {
                        headers.add(new TableGroupHeaderEntity("118", i, "最新", true, tradePriceSortState));
                    }
                }
                tableGroupLayout.setHeaderData(headers, WervikLevelS4Activity.this);

                requestList();
            }
        }
    };

    /**
     * Adapts one column to ITableHeader, with the interface's slots carrying other values.
     * getTitle2 returns the table id "118", getWidth returns the sort state (-1, 0 or 1), getKey
     * returns the column title and getWeight returns the column index. A header's width getter
     * therefore yields its sort state, not a size.
     */
    class TableGroupHeaderEntity implements ITableHeader {
        private int sortState;
        private String title;
        private String tableId;
        private int index;
        private boolean sortable;

        public TableGroupHeaderEntity(String tableId, int index, String title, boolean sortable, int sortState) {
            this.title = title;
            this.sortable = sortable;
            this.sortState = sortState;
            this.index = index;
            this.tableId = tableId;
        }

        @Override
        public String getTitle2() {
            return tableId;
        }

        @Override
        public int getWidth() {
            return sortState;
        }

        @Override
        public boolean isSortable() {
            return sortable;
        }

        @Override
        public String getKey() {
            return title;
        }

        @Override
        public int getWeight() {
            return index;
        }
    }

    /**
     * One table row, held as a JSON string. The content adapter receives these through
     * setContentData or updateContentData.
     */
    class TableGroupContentEntity implements ITableContent {
        private String value;

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String getValue() {
            return value;
        }
    }


    /**
     * The loading dialog is dismissed in MyStringCallback. If buildRequestParams throws, the
     * request still goes out without a body.
     */
    private void requestList() {
        loading.show();
        String[] param = new String[1];
        try {
            param[0] = buildRequestParams();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posts the JSON body as a raw string to the R.string.new_url2 endpoint. The reply arrives
        // asynchronously in MyStringCallback, so callers return before models changes.
        OkHttpUtils
                .postString()
                .url(getResources().getString(R.string.new_url2))
                .content(param[0])
                .build()
                .execute(new MyStringCallback());

    }

    /**
     * Builds the three tiles of the tag-1 grid, valued "0", "1" and "2" in display order, all
     * unselected. It is called once, from onCreate.
     */
    private void initSignalMenu() {
        signalMenuItems = new ArrayList<LifeAndDeathSignalMenuItem>();

        LifeAndDeathSignalMenuItem menuItem1 = new LifeAndDeathSignalMenuItem();
        menuItem1.setTitle("日");
        menuItem1.setdTimeValue("0");
        menuItem1.setSelected(false);
        signalMenuItems.add(menuItem1);

        LifeAndDeathSignalMenuItem menuItem2 = new LifeAndDeathSignalMenuItem();
        menuItem2.setTitle("周");
        menuItem2.setdTimeValue("1");
        menuItem2.setSelected(false);
        signalMenuItems.add(menuItem2);

        LifeAndDeathSignalMenuItem menuItem3 = new LifeAndDeathSignalMenuItem();
        menuItem3.setTitle("月");
        menuItem3.setdTimeValue("2");
        menuItem3.setSelected(false);
        signalMenuItems.add(menuItem3);
    }

    /**
     * Restyles the signal-date bar. State 1 leaves the bar unchanged, and every other state
     * applies the menu colour and the normal arrow. The bounds must be set here, because
     * setCompoundDrawables draws each drawable at its own bounds.
     */
    private void updateSignalMenuState(int state) {
        Drawable drawableSelect;
        drawableSelect = getResources().getDrawable(R.mipmap.ico_life_screentop_sel);
        drawableSelect.setBounds(0, 0, drawableSelect.getMinimumWidth(), drawableSelect.getMinimumHeight());
        Drawable drawablea = getResources().getDrawable(R.mipmap.ico_life_screentop_nor);
        drawablea.setBounds(0, 0, drawablea.getMinimumWidth(), drawablea.getMinimumHeight());
        switch (state) {
            case 1:
                break;
            case 2:
                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null, drawablea, null);
                break;
            case 3:
                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null, drawablea, null);
                break;
            default:
                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null, drawablea, null);
                break;
        }
    }

    /**
     * Reads the intent extras, binds the views, sets up the five-column table with its content
     * adapter and wires the header-tap and scroll listeners. Every lookup uses findViewById, so
     * the layout set in initData must already be in place when this runs.
     */
    @Override
    public void initViews() {
        fromType = getIntent().getIntExtra("from", 1);
        alias = getIntent().getStringExtra("alias");
        dueTime = getIntent().getStringExtra("due_time");

        titleTv1 = findViewById(R.id.tv_title1);
        titleTv1.setVisibility(View.INVISIBLE);
        titleTv2 = findViewById(R.id.tv_title2);
        // An empty "due_time" hides the second title. A missing extra is null, takes the else
        // branch, and leaves the view shown with no text.
        if ("".equals(dueTime)) {
            titleTv2.setVisibility(View.INVISIBLE);
        } else {
            titleTv2.setText(dueTime);
            titleTv2.setVisibility(View.VISIBLE);
        }

        trendLine = findViewById(R.id.my_line2);
        mylineText = (TextView) findViewById(R.id.myline_tv);
        mylineText2 = findViewById(R.id.myline_tv2);
        tvaText = (TextView) findViewById(R.id.tva);
        tvdText = (TextView) findViewById(R.id.tvd);
        seekBar = (SeekBar) findViewById(R.id.sb);
        nameText = (TextView) findViewById(R.id.txt_Name);
        nameText.setText(alias);
        infoText = (TextView) findViewById(R.id.txt_info);
        weekDataText = (TextView) findViewById(R.id.txt_weekData);
        weekDataPreText = (TextView) findViewById(R.id.txt_weekDataPre);
        month1DataText = (TextView) findViewById(R.id.txt_month1Data);
        month1DataPreText = (TextView) findViewById(R.id.txt_month1DataPre);
        month3DataText = (TextView) findViewById(R.id.txt_month3Data);
        month3DataPreText = (TextView) findViewById(R.id.txt_month3DataPre);
        yearDataText = (TextView) findViewById(R.id.txt_yearData);
        yearDataPreText = (TextView) findViewById(R.id.txt_yearDataPre);
        infoLayout = (LinearLayout) findViewById(R.id.linear_info);
        infoLayout.setVisibility(View.GONE);
        contentLayout = findViewById(R.id.re_all);
        titleLeftButton = (ImageButton) findViewById(R.id.title_left_btn);
        titleSearchLayout = (LinearLayout) findViewById(R.id.title_ll_search);
        titleSearchLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });
        titleTextView28 = findViewById(R.id.title_textview_top);
        titleTextView28.setText(alias);
        chooseTextView = findViewById(R.id.choose_tv1);
        chooseTextView.setText(alias);
        goHistoryTextView = findViewById(R.id.tv_go_history);
        goHistoryTextView.setVisibility(View.VISIBLE);
        goHistoryTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, WervikLevelS4HistoryActivity.class).putExtra("alias", alias).putExtra("due_time", dueTime).putExtra("from", fromType));
            }
        });

        twoTitleLayout = findViewById(R.id.two_title);
        titleLayout1 = findViewById(R.id.title_layout_1);

        mainLayout = (RelativeLayout) findViewById(R.id.main);

        // Resets the unseen-notification counter each time the screen is built. onResume does the
        // same on every return.
        editor.putInt("new_notification_live_dead_count", 0).commit();

        listType = new TypeToken<List<WervikLevelS4Model>>() {
        }.getType();

        gson = new Gson();

        notificationMenuLayout= (RelativeLayout) findViewById(R.id.rela_notification_menu);
        signalDateText= (TextView) findViewById(R.id.txt_SignalDate);
        signalDateLayout = (LinearLayout) findViewById(R.id.lin_SignalDate);
        signalDateLayout.setVisibility(View.VISIBLE);
        // Taps on the date bar go to this activity's onClick, which opens the tag-3 date popup.
        signalDateLayout.setOnClickListener(this);

        models = new ArrayList<>();

        noRecordLayout = (LinearLayout) findViewById(R.id.no_record_lay);
        noRecordImage = (ImageView) findViewById(R.id.no_record);
        noRecordMainLayout = (LinearLayout) findViewById(R.id.no_record_main);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        remindSettingLayout = (LinearLayout) findViewById(R.id.go_remind_setting);
        tableGroupLayout = (TableGroupLayout) findViewById(R.id.tab_group_layout);
        tableGroupLayout.setRefreshLayoutEnableRefresh(true);

        // Initial headers. Every sort state is still -1 here, so no column starts sorted.
        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                headers.add(new TableGroupHeaderEntity("118", i, "所属行业", true, profitSortState));
            } else if (i == 1) {
                headers.add(new TableGroupHeaderEntity("118", i, "推荐时间", true, buyDateSortState));
            } else if (i == 2) {
                headers.add(new TableGroupHeaderEntity("118", i, "主营业务", false, -1));
            } else if (i == 3) {
                headers.add(new TableGroupHeaderEntity("118", i, "涨幅", true, upDownSortState));
            } else if (i == 4) {
                headers.add(new TableGroupHeaderEntity("118", i, "最新", true, tradePriceSortState));
            }
        }
        tableGroupLayout.setHeaderItemTextSize(12);
        tableGroupLayout.setHeaderItemTextColor(Color.parseColor("#888888"));
        tableGroupLayout.setHeaderData(headers, this);

        // The adapter gets the initial reportDate ("0") and the current request body as its page
        // tag. onResponse later refreshes both through setPageTag and setKLineDate.
        try {
            contentAdapter = new TableGroupContentWervikLevelS4Adapter(context, reportDate, getSupportFragmentManager(), buildRequestParams());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tableGroupLayout.setContentAdapter(contentAdapter);

        tableGroupLayout.setOnTableClickListener(new TableGroupLayout.OnTableClickListener() {
            @Override
            public void onContentClick() {

            }

            @Override
            public void onHeaderClick(int position) {
                 // Stores the tapped column for socketHandler, then sorts by it. Tapping column 2
                 // only redraws, because sortBy has no branch for it.
                 selectedTab = position;
                  sortBy(selectedTab);
            }
        });

        //用户滑动监听
        tableGroupLayout.getTableRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                System.out.println("dy=" + dy + "|canScrollVertically=" + recyclerView.canScrollVertically(-1));
                // canScrollVertically(-1) is false only when the list is at its top. The app bar
                // expands with animation there and collapses instantly once the list has scrolled
                // down.
                if (!recyclerView.canScrollVertically(-1)) {
                    appBarLayout.setExpanded(true, true);
                } else {
                    appBarLayout.setExpanded(false, false);
                }
            }
        });

    }

    @Override
    public void initData() {
        // Only sets the layout; initViews looks up its views from it.
        setContentView(R.layout.activity_wervik_level_s4);
    }

    @Override
    public void initListeners() {
        titleLayout1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The search screen gets "CharacteristicIndex" = "2" only when isLogin is
                // non-zero; otherwise the bundle is empty.
                if (preferences.getInt("isLogin", 0) != 0) {
                    bundle.putString("CharacteristicIndex", "2");
                }
                openActivityForResult(SearchActivity.class, bundle,
                        0);
            }
        });
        remindSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates to the base class's first-login dialog.
                showFirstLoginDialog();
            }
        });
        titleLeftButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MyUtils.fromJpush(WervikLevelS4Activity.this);
            }
        });

        // Pull-to-refresh runs the full reset in clearHandler. Load-more does nothing.
        tableGroupLayout.setOnTwinklingRefreshListener(new TableGroupLayout.OnTwinklingRefreshListener() {
            @Override
            public void onRefresh() {
                Message msg = new Message();
                msg.arg1 = 0;
                clearHandler.handleMessage(msg);

            }

            @Override
            public void onLoadMore() {
            }
        });

    }

    /**
     * Handles the list reply. onError only logs and hides the loading dialog, leaving the table as
     * it was.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            System.out.println("redCashListWithNetWorth_data=" + e.getMessage());
            loading.dismiss();

        }

        /**
         * Dispatches on "result". "0" fills the table and opens the quote socket; other codes show
         * empty states, open the mall page or log the user out. For any result the date menu is
         * then rebuilt from "data1" and the loading dialog is dismissed. A parse failure anywhere
         * jumps to the catch, which also dismisses the dialog.
         */
        @Override
        public void onResponse(String s, int id) {
            System.out.println("redCashListWithNetWorth_data=" + s);
            JSONObject json;
            try {
                json = new JSONObject(s);
                final String result = json.getString("result");
                notificationMenuLayout.setVisibility(View.VISIBLE);
                if ("0".equals(result)) {
                    // Runs once, after the current message. When OPEN_HONG is on and HONG_FIRST is
                    // still true, HONG_FIRST is stored as false.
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

                    if (fromResume) {
                        models.clear();
                    }

                    // Assigns models the rows parsed from "data". The same array is read again
                    // below as raw JSON for the table cells.
                    models = gson.fromJson(json.getString("data"),
                            listType);
                    System.out.println("redCashListWithNetWorth_data="+json.getString("data"));
                    if (models.size() > 0) {
                        noRecordLayout.setVisibility(View.GONE);
                        noRecordMainLayout.setVisibility(View.GONE);
                        tableGroupLayout.setVisibility(View.VISIBLE);
                        // Each cell value is an element's full JSON text, so the adapter gets
                        // every field the server sent for that row, not only the model's fields.
                        JSONArray array = json.getJSONArray("data");
                        if (contents != null) {
                            contents.clear();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            TableGroupContentEntity entity = new TableGroupContentEntity();
                            entity.setValue(array.getString(i));
                            contents.add(entity);
                        }
                        tableGroupLayout.setContentData(contents);
                        contentAdapter.setPageTag(buildRequestParams());
                        // Joins the codes as quoted, comma-separated items, then drops the
                        // trailing comma. For codes A1 and B2 the loop gives "A1","B2", and
                        // subscribeMessage becomes ["joinGroupDay",["A1","B2"]]. The size check
                        // guarantees at least one comma, so the substring end is never negative.
                        String stockCodes = "";
                        if (models != null && models.size() > 0) {
                            for (int i = 0; i < models.size(); i++) {
                                stockCodes = stockCodes + "\"" + models.get(i).getStockCode() + "\",";
                            }

                            String codes = stockCodes.substring(0, stockCodes.length() - 1);
                            subscribeMessage = "[\"joinGroupDay\",[" + codes + "]]";
                            URI socketUrl = null;
                            try {
                                socketUrl = new URI(context.getResources().getString(R.string.socket_list_url));
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                            // A worker is created only when none exists, so the subscription
                            // carries the codes known at that moment. The refresh, the date pick,
                            // the OK button and the reloads in onResume and dataReceiver all drop
                            // the worker before requesting, so their new codes are subscribed.
                            if (socketWorker == null) {
                                socketWorker = new WebSocketWorker(socketUrl);
                                // onOpen sends the subscription once the handshake succeeds.
                                // Nothing here sends it again later.
                                socketWorker.connect();
                            }
                        }
                    } else {
                        noRecordLayout.setVisibility(View.VISIBLE);
                        noRecordMainLayout.setVisibility(View.GONE);
                        tableGroupLayout.setVisibility(View.GONE);
                    }
                    // Only a load made while reportDate is "0" derives the date from "data1": the
                    // first load, or one after onResume resets it. After that the user's pick is
                    // kept.
                    if (reportDate.equals("0")) {
                        reportDate = myUntils.getDateType(json.optJSONArray("data1"));
                        contentAdapter.setKLineDate(reportDate);
                    }
                } else {

                    contentLayout.setVisibility(View.VISIBLE);
                    // Result "2" shows the empty view only while models is empty.
                    if ("2".equals(result) && models.size() < 1) {
                        noRecordLayout.setVisibility(View.VISIBLE);
                        noRecordMainLayout.setVisibility(View.GONE);
                        tableGroupLayout.setVisibility(View.GONE);
                    }
                    // Result "3" shows the main empty view and opens the mall page with GOODS_TYPE
                    // "5". overridePendingTransition(0, 0) suppresses the transition animation.
                    if ("3".equals(result)) {
                        noRecordMainLayout.setVisibility(View.VISIBLE);
                        startActivity(new Intent(context,
                                SingleProductMallWebActivity.class).putExtra(
                                        "GOODS_TYPE", "5"));
                        overridePendingTransition(0, 0);
                    } else if ("5".equals(result)) {
                        // Result "5" shows the server's "msg", clears the stored login fields,
                        // sets isLogin to 0, opens the login screen and asks ApplicationClass to
                        // exit. Each commit writes synchronously, so the values are stored before
                        // exit runs.
                        Toast.makeText(context, json.getString("msg"),
                                Toast.LENGTH_SHORT).show();
                        editor.putString("member_id", "0").commit();
                        editor.putString("member_img", "").commit();
                        editor.putString("member_nick", "").commit();
                        editor.putString("member_account", "").commit();
                        editor.putString("greeting_word", "").commit();
                        editor.putInt("isLogin", 0).commit();
                        Intent intent = new Intent(context,
                                MainLoginActivity.class);
                        intent.putExtra("show_pop", "0");
                        startActivity(intent);
                        ApplicationClass.getInstance().exit();
                    } else {
                        // For any other code with no rows held, the empty view becomes a retry
                        // button that clears models and requests the list again.
                        if (models.size() < 1) {
                            noRecordLayout.setVisibility(View.VISIBLE);
                            noRecordLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    models.clear();
                                    requestList();
                                }
                            });
                        }
                    }
                    tableGroupLayout.setVisibility(View.GONE);
                    json.getString("msg").equals("暂无权限查看");

                }

                // Rebuilt on every response, including failures that still carry "data1". A
                // missing "data1" leaves the list empty, and onClick's bounds check then refuses
                // to open the date popup.
                if (dateMenuItems == null) {
                    dateMenuItems = new ArrayList<LifeAndDeathSignalMenuItem>();
                } else {
                    dateMenuItems.clear();
                }
                JSONArray dataArray2 = json.optJSONArray("data1");
                if (dataArray2 != null) {
                    for (int i = 0; i < dataArray2.length(); i++) {
                        // Each element must be an object with "timeShow" and "dateType". The label
                        // serves as both title and view text, and dateType becomes the ReportDate
                        // value when that date is picked. A missing key throws, and the catch
                        // below ends this response's handling.
                        JSONObject object = (JSONObject) dataArray2.opt(i);
                        LifeAndDeathSignalMenuItem item = new LifeAndDeathSignalMenuItem();
                        item.setTitle(object.getString("timeShow"));
                        item.setdTimeView(object.getString("timeShow"));
                        item.setdTimeValue(object.getString("dateType"));
                        item.setSelected(false);
                        dateMenuItems.add(item);
                    }
                    if (dateMenuItems.size() > 0) {
                        // Marks the first date here; the popup later moves the mark to
                        // selectedDateIndex.
                        dateMenuItems.get(0).setSelected(true);
                    }
                    if (firstLoad && dateMenuItems.size() > 0) {
                        firstLoad = false;
                        signalDateText.setText(dateMenuItems.get(0).getdTimeView());
                    }
                }


                if(showKaitongPopup){
                    kaitongPopup = new KaitongPopupWindow(context,mainLayout,socketData);
                    showKaitongPopup=false;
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
     * The library calls these methods on its own connection thread, so onMessage hands each frame
     * to socketHandler instead of touching views. onClose and onError only store flags in
     * preferences; neither reconnects.
     */
    private class WebSocketWorker extends WebSocketClient {

        public WebSocketWorker(URI serverUri) {
            super(serverUri);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            send(subscribeMessage);
        }

        @Override
        public void onMessage(String message) {
            Bundle bundle = new Bundle();
            bundle.putString("info", message);
            Message msg = new Message();
            msg.setData(bundle);
            socketHandler.sendMessage(msg);
        }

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
     * Created while the activity is constructed on the main thread, so frames are handled on the
     * main looper, where the table can be updated. Only frames whose text parses as a JSON array
     * are used. An object, an empty string or any thrown exception drops the frame.
     */
    Handler socketHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String bundle = msg.getData().getString("info");
            System.out.println("|red_money_socket==:" + bundle);

            try {
                if (!"".equals(bundle)) {
                    if (new JSONTokener(bundle).nextValue() instanceof JSONArray) {//判断socket返回的是不是Json数组
                        JSONArray socketJson = new JSONArray(bundle);
                        // mergeRealTimeQuotes returns new row objects in the current order. models
                        // is refilled with them so that later sorts and merges see the new prices.
                        List<WervikLevelS4Model> realTimeModels = mergeRealTimeQuotes(models, socketJson);// 返回刷新过的数据。
                        models.clear();//删除原有数据
                        models.addAll(realTimeModels);//将更新的数据添加到models

                        headers.clear();
                        // Reapplies the active column's current direction without advancing it,
                        // unlike sortBy. For column 2, or a column whose state is -1, the merged
                        // order is left as it is.
                        ListSort sort = new ListSort<WervikLevelS4Model>();
                        if (selectedTab == 0) {//利润
                            if (profitSortState == 0) {
                                sort.Sort(realTimeModels, "getRealProfit", "desc", 4);
                            } else if (profitSortState == 1) {
                                sort.Sort(realTimeModels, "getRealProfit", "asc", 4);
                            }
                            upDownSortState = -1;
                            tradePriceSortState = -1;
                            buyDateSortState = -1;
                        }
                        if (selectedTab == 1) {
                            if (buyDateSortState == 0) {
                                sort.Sort(realTimeModels, "getBuyDateStamp", "desc", 3);
                            } else if (buyDateSortState == 1) {
                                sort.Sort(realTimeModels, "getBuyDateStamp", "asc", 3);
                            }
                            upDownSortState = -1;
                            tradePriceSortState = -1;
                            profitSortState = -1;
                        }

                        if (selectedTab == 3) {//涨幅
                            if (upDownSortState == 0) {
                                sort.Sort(realTimeModels, "getUpDownPer_sort", "desc", 4);
                            } else if (upDownSortState == 1) {
                                sort.Sort(realTimeModels, "getUpDownPer_sort", "asc", 4);
                            }
                            tradePriceSortState = -1;
                            profitSortState = -1;
                            buyDateSortState = -1;
                        }
                        if (selectedTab == 4) {//最新
                            if (tradePriceSortState == 0) {
                                sort.Sort(realTimeModels, "getTradePrice_sort", "desc", 4);
                            } else if (tradePriceSortState == 1) {
                                sort.Sort(realTimeModels, "getTradePrice_sort", "asc", 4);
                            }
                            upDownSortState = -1;
                            profitSortState = -1;
                            buyDateSortState = -1;
                        }
                        System.out.println("sortType1=" + upDownSortState + "|sortType2=" + tradePriceSortState);
                        // Rebuilt so the headers carry the states just reset above.
                        for (int i = 0; i < 5; i++) {
                            if (i == 0) {
                                headers.add(new TableGroupHeaderEntity("118", i, "所属行业", true, profitSortState));
                            } else if (i == 1) {
                                headers.add(new TableGroupHeaderEntity("118", i, "推荐时间", true, buyDateSortState));
                            } else if (i == 2) {
                                headers.add(new TableGroupHeaderEntity("118", i, "主营业务", false, -1));
                            } else if (i == 3) {
                                headers.add(new TableGroupHeaderEntity("118", i, "涨幅", true, upDownSortState));
                            } else if (i == 4) {
                                headers.add(new TableGroupHeaderEntity("118", i, "最新", true, tradePriceSortState));
                            }
                        }
                        tableGroupLayout.setHeaderData(headers, WervikLevelS4Activity.this);

                        try {
                            // Rows are rebuilt with the same keys sortBy writes, plus "isFlush",
                            // which is true only for a row whose price or change differed in this
                            // frame. Here the table is updated through updateContentData, whereas
                            // full loads and sorts call setContentData.
                            List<ITableContent> contents = new ArrayList<>();
                            for (int i = 0; i < realTimeModels.size(); i++) {
                                JSONObject object = new JSONObject();
                                object.put("StockCode", realTimeModels.get(i).getStockCode());
                                object.put("StockName", realTimeModels.get(i).getStockName());
                                object.put("KindName", realTimeModels.get(i).getKindName());
                                // RealProfit is written with two decimals; for example, 3.14159
                                // becomes "3.14".
                                object.put("RealProfit", String.format("%.2f", realTimeModels.get(i).getRealProfit()));
                                object.put("BuyDate", realTimeModels.get(i).getBuyDate());
                                object.put("MainBusiness", realTimeModels.get(i).getMainBusiness());
                                object.put("TradePrice", realTimeModels.get(i).getTradePrice());
                                object.put("UpDownPer", realTimeModels.get(i).getUpDownPer());
                                object.put("TradePrice_sort", realTimeModels.get(i).getTradePrice_sort());
                                object.put("UpDownPer_sort", realTimeModels.get(i).getUpDownPer_sort());
                                object.put("isFlush",realTimeModels.get(i).isFlush());
                                TableGroupContentEntity entity = new TableGroupContentEntity();
                                entity.setValue(object.toString());
                                contents.add(entity);
                            }
                            tableGroupLayout.updateContentData(contents);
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
     * Each of the nine listed toggles gets the checked colour when on and the plain colour when
     * off. Other views are ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton view, boolean check) {
        switch (view.getId()) {
            case R.id.date_type_5min:

                if (check) {
                    view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_10min:

                if (check) {
                    view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_15min:

                if (check) {
                    view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_30min:

                if (check) {
                    view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_60min:

                if (check) {
                    view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_day:

                if (check) {
                    view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_week:

                if (check) {
                    view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.dead_sign_type:

                if (check) {
                    view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.live_sign_type:

                if (check) {
                    view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Handles only the signal-date bar, which opens the date popup (tag 3). The guard is
        // needed because the popup reads dateMenuItems at selectedDateIndex. The dismiss listener
        // restores full window opacity, undoing the 0.4 dim the popup applies.
        if (v.getId() == R.id.lin_SignalDate) {
            Log.v("TAG", "lin_SignalDate点击");
            if (dateMenuItems == null || selectedDateIndex >= dateMenuItems.size()) {
                return;
            }
            try {
                popupWindow = new BackPopupWindow(context, notificationMenuLayout, 3);
                menuType = 3;
                updateSignalMenuState(3);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = 1.0f;
                        getWindow().setAttributes(params);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * One constructor builds two popups. Tag 1 is the period grid from signalMenuItems with an OK
     * button; tag 3 is the date list from dateMenuItems. Both dim the activity window to 0.4 alpha
     * and show themselves from the constructor at the spot computed by myUntils.calcPopupLocation.
     * Any other tag builds an empty popup that is never shown.
     */
    public class BackPopupWindow extends PopupWindow {
        public BackPopupWindow(Context mContext, View parent, int tag) throws Exception {
            if (tag == 1) {
                View view = View.inflate(mContext, R.layout.search_advanced_cloud_pop, null);

                LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_ld_pop);
                LinearLayout main = (LinearLayout) view.findViewById(R.id.linear_ld_main2);
                // Tapping the tag-1 background closes the popup without restyling the bar.
                main.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                        popupWindow = null;
                    }
                });
                int[] ya = myUntils.getScreenSize(WervikLevelS4Activity.this);
                setContentView(view);
                setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                wl.alpha = 0.4f; //当PopupWindow显示的时候背景是半透明的就在这里设置
                getWindow().setAttributes(wl);

                setBackgroundDrawable(new BitmapDrawable());
                // Tag 1 is neither focusable nor outside-touchable, so taps outside it do not
                // dismiss it; only its background area or the OK button closes it.
                setFocusable(false);
                setOutsideTouchable(false);
                setTouchable(true);
                int[] location = {ya[0], myUntils.dpToPx(WervikLevelS4Activity.this, 160.0f)};
                int[] redMoneyLocation = myUntils.calcPopupLocation(parent, location, WervikLevelS4Activity.this);
                int X = redMoneyLocation[0] - 0;
                int Y = redMoneyLocation[1];
                showAtLocation(view, Gravity.TOP | Gravity.START, X, Y);

                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv);
                BaseQuickAdapter<LifeAndDeathSignalMenuItem, BaseViewHolder> adapter = new SearchRedMoneyListAdapter(mContext, R.layout.item_advanced_cloud_signal_double_gold, signalMenuItems);
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                recyclerView.setAdapter(adapter);
                // Tapping a selected tile clears it and sets mode 0. Tapping any other tile clears
                // all tiles and selects that one with mode 1, so at most one tile is ever
                // selected. Both paths call updateSignalMenuState(1), which leaves the bar as it
                // is until OK is pressed.
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Log.v("TAG", "1188=" + signalMenuItems.get(position).isSelected());
                        if (signalMenuItems.get(position).isSelected()) {
                            signalMenuItems.get(position).setSelected(false);
                            adapter.notifyDataSetChanged();
                            selectedSignalMode = 0;
                            updateSignalMenuState(1);
                        } else {
                            Log.v("TAG", "信号点击=" + position);
                            for (int i = 0; i < signalMenuItems.size(); i++) {
                                signalMenuItems.get(i).setSelected(false);
                            }
                            signalMenuItems.get(position).setSelected(true);
                            adapter.notifyDataSetChanged();
                            selectedSignalMode = 1;
                            updateSignalMenuState(1);
                        }
                    }
                });


                Button okBtn = (Button) view.findViewById(R.id.btn_ok);

                okBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Drops the socket before reloading so that the new list gets its own
                        // subscription, then closes the popup. State 0 restyles the bar when no
                        // tile is chosen; state 1 leaves it unchanged.
                        models.clear();
                        if (socketWorker != null) {
                            socketWorker.close();
                            socketWorker = null;
                        }
                        requestList();
                        popupWindow.dismiss();
                        popupWindow = null;
                        if (selectedSignalMode == 0) {
                            updateSignalMenuState(0);
                        } else {
                            updateSignalMenuState(1);
                        }
                    }
                });
            } else if (tag == 3) {

                View view = View.inflate(mContext, R.layout.search_ld_pop_1, null);

                LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_ld_pop_1);
                LinearLayout main = (LinearLayout) view.findViewById(R.id.linear_ld_main1);
                main.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closes the popup and restores the bar's style. The window alpha is
                        // restored by the dismiss listener that onClick sets.
                        dismiss();
                        popupWindow = null;
                        updateSignalMenuState(0);
                    }
                });

                int[] ya = myUntils.getScreenSize(WervikLevelS4Activity.this);
                setContentView(view);
                setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                wl.alpha = 0.4f; //当PopupWindow显示的时候背景是半透明的就在这里设置
                getWindow().setAttributes(wl);

                setBackgroundDrawable(new BitmapDrawable());
                // Tag 3 is focusable and outside-touchable, so a tap outside it or the back key
                // dismisses it, which also fires the dismiss listener.
                setFocusable(true);
                setOutsideTouchable(true);
                setTouchable(true);
                int[] location = {ya[0], myUntils.dpToPx(WervikLevelS4Activity.this, 270.0f)};
                int[] redMoneyLocation = myUntils.calcPopupLocation(parent, location, WervikLevelS4Activity.this);
                int X = redMoneyLocation[0] - 0;
                int Y = redMoneyLocation[1];
                showAtLocation(view, Gravity.TOP | Gravity.START, X, Y);
                ListView listView = (ListView) view.findViewById(R.id.lv_ldSignal1);
                // The list height is fixed at 270 dp, the same height used when placing the popup.
                listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, myUntils.dpToPx(WervikLevelS4Activity.this, 270.0f)));
                // Clears every mark, then marks selectedDateIndex. onClick has already checked
                // that this index is in range.
                for (int i = 0; i < dateMenuItems.size(); i++) {
                    LifeAndDeathSignalMenuItem item = dateMenuItems.get(i);
                    item.setSelected(false);
                    dateMenuItems.set(i, item);
                }


                LifeAndDeathSignalMenuItem item = dateMenuItems.get(selectedDateIndex);
                item.setSelected(true);
                dateMenuItems.set(selectedDateIndex, item);

                signalAdapter = new LifeAndDeathSignalAdapter(dateMenuItems, WervikLevelS4Activity.this);
                listView.setAdapter(signalAdapter);
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // 滚动停止时保存位置
                        if (scrollState == SCROLL_STATE_IDLE) {
                            // Stored on the activity so that the next date popup can restore the
                            // position after this one is gone.
                            scrollPosition = listView.getFirstVisiblePosition();
                            View firstChild = listView.getChildAt(0);
                            scrollOffset = (firstChild == null) ? 0 : firstChild.getTop();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                    }
                });
                // 恢复位置
                listView.setSelectionFromTop(scrollPosition, scrollOffset);
                // setSelection runs after the restore, so the chosen date's row ends up at the top
                // of the list.
                listView.setSelection(selectedDateIndex);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int sYear, long l) {
                        // sYear is the clicked row's position. The pick updates reportDate,
                        // contentAdapter.setKLineDate, the bar label and selectedDateIndex, then
                        // drops the socket and reloads before closing the popup. Both SDK branches
                        // dismiss the popup the same way.
                        reportDate = dateMenuItems.get(sYear).getdTimeValue();
                        contentAdapter.setKLineDate(reportDate);
                        signalDateText.setText(dateMenuItems.get(sYear).getdTimeView());
                        selectedDateIndex = sYear;
                        models.clear();
                        if (socketWorker != null) {
                            socketWorker.close();
                            socketWorker = null;
                        }
                        requestList();
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        } else {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                        if (selectedSortMode.equals("0")) {
                            updateSignalMenuState(0);
                        } else {
                            updateSignalMenuState(2);
                        }
                    }
                });
            }
        }

    }

    /**
     * Sets context to this activity and builds the tile list. It records the starting buy-signal
     * state that onResume compares against, and stores strategy type "3" through the base class.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        menuType = 3;
        initSignalMenu();
        finishListener = new FinishListener() {

        };

        isBuy = otherUntils.hasBuySignal(preferences, 2);

        saveStrategyType("3");

    }

    /**
     * Clears the static listener and unregisters the receiver registered in onStart. It also
     * closes any open popup and the quote socket, so no further frames reach socketHandler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishListener = null;
        unregisterReceiver(dataReceiver);
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (socketWorker != null) {
            socketWorker.close();
            socketWorker = null;
        }
    }

    public abstract class FinishListener {
    }

    /**
     * The back key runs MyUtils.fromJpush, then still returns the superclass result, so the
     * default back handling also applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyUtils.fromJpush(WervikLevelS4Activity.this);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends buildLeaveRequest to the application's binder when one is bound. It also clears
     * come_from_JPush, so later resumes send the plain action.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if(context!=null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editor.putBoolean("come_from_JPush", false).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resets the unseen-notification counter each time the screen returns. fromResume then
        // stays set for all later responses.
        editor.putInt("new_notification_live_dead_count", 0).commit();
        fromResume=true;
        if (firstResume) {
            firstResume=false;
            requestList();
        }else{
            Log.v("TAG", "388 IS_BUY=" + isBuy + ";" + otherUntils.hasBuySignal(preferences, 2));
            // A changed buy state invalidates the chosen date. reportDate goes back to "0", the
            // first-load label logic runs again, the index resets to 0, and the socket is dropped
            // before reloading.
            if (isBuy != otherUntils.hasBuySignal(preferences, 2)) {
                isBuy = otherUntils.hasBuySignal(preferences, 2);
                reportDate = "0";
                firstLoad = true;
                selectedDateIndex = 0;
                if (socketWorker != null) {
                    socketWorker.close();
                    socketWorker = null;
                }
                requestList();
            }
        }

        // Every resume sends buildSocketParams to the binder, whether or not a reload happened.
        try {
            if(context!=null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildSocketParams());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Prevents a second registration when onStart runs again after a stop; onDestroy unregisters
     * once.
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
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.flushKaitongPackageAction);
        // From API 26 on, the overload that takes flags is used with RECEIVER_NOT_EXPORTED,
        // limiting the receiver to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(dataReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(dataReceiver, filter);
        }
    }

    /**
     * Body of the list request, also used as the adapter's page tag. For a logged-out first load
     * with from = 1, it holds action "getDomainBasisList", member_id "0", the app version from
     * MyUtils.getLocalVersion, ReportDate "0" and type 1.
     */
    public String buildRequestParams() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "getDomainBasisList");
        object.put("member_id", preferences.getString("member_id", "0"));
        object.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        object.put("ReportDate", reportDate);
        object.put("type", fromType);
        System.out.println(object.toString());
        return object.toString();
    }

    /**
     * Same fields as buildRequestParams but without "type". The action gains the "_Push" suffix
     * while come_from_JPush is true, and onPause clears that flag.
     */
    public String buildSocketParams() throws JSONException {
        JSONObject object = new JSONObject();
        if (preferences.getBoolean("come_from_JPush", false)) {
            object.put("action", "getDomainBasisList_Push");
        } else {
            object.put("action", "getDomainBasisList");
        }

        object.put("member_id", preferences.getString("member_id", "0"));
        object.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        object.put("ReportDate", reportDate);
        System.out.println(object.toString());
        return object.toString();
    }

    /**
     * Builds a new row for every model, in the same order. The frame holds a single quote: element
     * 0 is the code, 1 the price, 3 the change and 4 a sign flag. Example: with rows A and B and
     * the frame ["B","10.5",x,"2.3","1"], B gets price "10.5" (sort 10.5) and change "-2.3" (sort
     * -2.3), while A is copied with isFlush false. A non-numeric price or change throws
     * NumberFormatException out of this method, and socketHandler's catch then drops the frame.
     */
    public List<WervikLevelS4Model> mergeRealTimeQuotes(List<WervikLevelS4Model> models, JSONArray data) {
        List<WervikLevelS4Model> realTimeModels = new ArrayList<>();

        for (int i = 0; i < models.size(); i++) {
            WervikLevelS4Model item = null;
            try {
                item = new WervikLevelS4Model();
                if (data.get(0).toString().equals(models.get(i).getStockCode())) {
                    item.setStockName(models.get(i).getStockName());
                    item.setStockCode(models.get(i).getStockCode());
                    item.setKindName(models.get(i).getKindName());
                    item.setRealProfit(models.get(i).getRealProfit());
                    item.setBuyDate(models.get(i).getBuyDate());
                    item.setBuyDateStamp(models.get(i).getBuyDateStamp());
                    item.setMainBusiness(models.get(i).getMainBusiness());
                    item.setTradePrice(data.get(1).toString());
                    item.setTradePrice_sort(Double.parseDouble(data.get(1).toString()));

                    // A change of "--" keeps the text and sorts as 0.0. A sign flag of "1"
                    // prepends a minus to both the text and the sort value; any other flag leaves
                    // the value positive.
                    if ("--".equals(data.get(3).toString())) {
                        item.setUpDownPer(data.get(3).toString());
                        item.setUpDownPer_sort(0.0);
                    } else if ("1".equals(data.get(4).toString())) {
                        item.setUpDownPer("-" + data.get(3).toString());
                        item.setUpDownPer_sort(Double.parseDouble("-" + data.get(3).toString()));
                    } else {
                        item.setUpDownPer(data.get(3).toString());
                        item.setUpDownPer_sort(Double.parseDouble(data.get(3).toString()));
                    }

                    // isFlush is set only when the new price text or the signed change differs
                    // from the stored one, so an unchanged quote leaves the row unflagged.
                    if (!data.get(1).toString().equals(models.get(i).getTradePrice()) || !item.getUpDownPer().equals(models.get(i).getUpDownPer())) {
                        item.setFlush(true);
                    }
                } else {
                    item.setStockName(models.get(i).getStockName());
                    item.setStockCode(models.get(i).getStockCode());
                    item.setKindName(models.get(i).getKindName());
                    item.setRealProfit(models.get(i).getRealProfit());
                    item.setBuyDate(models.get(i).getBuyDate());
                    item.setBuyDateStamp(models.get(i).getBuyDateStamp());
                    item.setMainBusiness(models.get(i).getMainBusiness());
                    item.setTradePrice(models.get(i).getTradePrice());
                    item.setUpDownPer(models.get(i).getUpDownPer());
                    item.setTradePrice_sort(models.get(i).getTradePrice_sort());
                    item.setUpDownPer_sort(models.get(i).getUpDownPer_sort());
                    item.setFlush(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            realTimeModels.add(item);
        }
        return realTimeModels;
    }

    /**
     * Advances the tapped column's sort and resets the other sortable columns to -1. The first tap
     * sorts descending; later taps toggle between ascending and descending, so three taps on
     * column 4 give states 0, 1, 0. Column 2 has no branch and only redraws. The headers and all
     * rows are then rebuilt from the sorted models.
     */
    void sortBy(int type) {
        headers.clear();
        ListSort sort = new ListSort<WervikLevelS4Model>();
        if (type == 0) {//利润
            if (profitSortState == -1) { //第一次点击
                profitSortState = 0;
                sort.Sort(models, "getRealProfit", "desc", 4);
            } else if (profitSortState == 0) {//第二次点击
                profitSortState = 1;
                sort.Sort(models, "getRealProfit", "asc", 4);
            } else if (profitSortState == 1) {//第三次点击  回归原位
                profitSortState = 0;
                sort.Sort(models, "getRealProfit", "desc", 4);
            }
            upDownSortState = -1;
            tradePriceSortState = -1;
            buyDateSortState = -1;
        }
        if (type == 1) {
            if (buyDateSortState == -1) { //第一次点击
                buyDateSortState = 0;
                // The buy-date column sorts by getBuyDateStamp, not by the displayed BuyDate text.
                sort.Sort(models, "getBuyDateStamp", "desc", 3);
            } else if (buyDateSortState == 0) {//第二次点击
                buyDateSortState = 1;
                sort.Sort(models, "getBuyDateStamp", "asc", 3);
            } else if (buyDateSortState == 1) {//第三次点击  回归原位
                buyDateSortState = 0;
                sort.Sort(models, "getBuyDateStamp", "desc", 3);
            }
            upDownSortState = -1;
            tradePriceSortState = -1;
            profitSortState = -1;
        }

        if (type == 3) {//涨幅
            if (upDownSortState == -1) { //第一次点击
                upDownSortState = 0;
               sort.Sort(models, "getUpDownPer_sort", "desc", 4);
            } else if (upDownSortState == 0) {//第二次点击
                upDownSortState = 1;
                sort.Sort(models, "getUpDownPer_sort", "asc", 4);
            } else if (upDownSortState == 1) {//第三次点击 回归原位
                upDownSortState = 0;
               sort.Sort(models, "getUpDownPer_sort", "desc", 4);
            }
            tradePriceSortState = -1;
            profitSortState = -1;
            buyDateSortState = -1;
        }
        if (type == 4) {//最新
            if (tradePriceSortState == -1) { //第一次点击
                tradePriceSortState = 0;
                sort.Sort(models, "getTradePrice_sort", "desc", 4);
            } else if (tradePriceSortState == 0) {//第二次点击
                tradePriceSortState = 1;
                sort.Sort(models, "getTradePrice_sort", "asc", 4);
            } else if (tradePriceSortState == 1) {//第三次点击  回归原位
                tradePriceSortState = 0;
                sort.Sort(models, "getTradePrice_sort", "desc", 4);
            }
            upDownSortState = -1;
            profitSortState = -1;
            buyDateSortState = -1;
        }

        System.out.println("sortType1=" + upDownSortState + "|sortType2=" + tradePriceSortState);
        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                headers.add(new TableGroupHeaderEntity("118", i, "所属行业", true, profitSortState));
            } else if (i == 1) {
                headers.add(new TableGroupHeaderEntity("118", i, "推荐时间", true, buyDateSortState));
            } else if (i == 2) {
                headers.add(new TableGroupHeaderEntity("118", i, "主营业务", false, -1));
            } else if (i == 3) {
                headers.add(new TableGroupHeaderEntity("118", i, "涨幅", true, upDownSortState));
            } else if (i == 4) {
                headers.add(new TableGroupHeaderEntity("118", i, "最新", true, tradePriceSortState));
            }
        }
        tableGroupLayout.setHeaderData(headers, this);

        try {
            List<ITableContent> contents = new ArrayList<>();
            // Rows are written without "isFlush", so a user sort shows every row unflagged.
            for (int i = 0; i < models.size(); i++) {
                System.out.println("UpDownPer="+models.get(i).getUpDownPer());
                JSONObject object = new JSONObject();
                object.put("StockCode", models.get(i).getStockCode());
                object.put("StockName", models.get(i).getStockName());
                object.put("KindName", models.get(i).getKindName());
                object.put("RealProfit", String.format("%.2f", models.get(i).getRealProfit()));
                object.put("BuyDate", models.get(i).getBuyDate());
                object.put("MainBusiness", models.get(i).getMainBusiness());
                object.put("TradePrice", models.get(i).getTradePrice());
                object.put("UpDownPer", models.get(i).getUpDownPer());
                object.put("TradePrice_sort", models.get(i).getTradePrice_sort());
                object.put("UpDownPer_sort", models.get(i).getUpDownPer_sort());
                TableGroupContentEntity entity = new TableGroupContentEntity();
                entity.setValue(object.toString());
                contents.add(entity);
            }
            tableGroupLayout.setContentData(contents);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
