/*
 * Shows a list of items fetched from a server, with a filter bar for an indicator category, an
 * analysis period and a date. requestList builds a JSON request from searchType, dateType and
 * dataTime, AES-encrypts it and posts it. MyStringCallback decrypts the reply and fills
 * recommendList, and it also rebuilds the lists the filter popups read: cloudSignalCache,
 * wealthSignalCache and timeItems. BackPopupWindow, opened from onClick, edits those filter fields
 * and then clears the list and calls requestList again. onResume triggers the first load and later
 * reloads only when the purchase state changes. A broadcast receiver registered in onStart reloads
 * on a success result.
 */
package com.norlemex.illdvm.baijiacaifu;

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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.AdvancedCloudSearchSignalAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.LifeAndDeathSignalAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.NiuLinTeXunListAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.SearchWealthAnalysisAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.KaitongPopupWindow;
import com.norlemex.illdvm.baijiacaifu.custom.myLine2;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.AdvancedCloudSearchSignalModel;
import com.norlemex.illdvm.baijiacaifu.model.LifeAndDeathSignalMenuItem;
import com.norlemex.illdvm.baijiacaifu.model.XYRecommendModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.otherUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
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
 * 功能：牛林特讯
 */
public class NiuLinTeXunActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Anchor view for the KaitongPopupWindow that onResponse builds when pendingKaitong is set.
     */
    RelativeLayout mainLayout;
    /**
     * Static, so it outlives the instance unless cleared. onCreate assigns an empty anonymous
     * FinishListener and onDestroy sets it back to null.
     */
    public static FinishListener finishListener;
    View headerView;
    RelativeLayout headerLayout;
    LinearLayout twoTitleLayout;

    /* 列表相关 */
    private SwipeRefreshLayout refreshLayout;
    /**
     * The list shared with listAdapter. Every fresh request is preceded by clear() and
     * notifyDataSetChanged() so the adapter never shows rows from an older filter.
     */
    private List<XYRecommendModel> recommendList;
    private NiuLinTeXunListAdapter listAdapter;
    /**
     * Items parsed from the latest successful reply. They are appended to recommendList one by one
     * rather than replacing it.
     */
    private List<XYRecommendModel> recommendData;
    private LinearLayout noRecordLayout;
    RecyclerView newsList;
    ImageView noRecordImage;
    /**
     * Last is_success value from the result broadcast. "0" triggers a reload.
     */
    String resultFlag;
    /**
     * Payload from the result broadcast, later handed to KaitongPopupWindow.
     */
    String popupData;
    /**
     * Set to 1 before user-driven requests. A failed reply lowers it by one when it is above zero,
     * so a failed first page leaves it at 0.
     */
    private int pageNo;
    /**
     * Index into timeItems that the date popup marks as selected. onClick refuses to open the date
     * popup when this index is outside the current list.
     */
    int timeIndex = 0;         //记住用户选中时间的位置
    private LinearLayout noRecordMain;

    /**
     * Only arg1 == 0 does anything. onRefresh calls handleMessage directly instead of sending the
     * message, so this runs synchronously on the UI thread. The swipe spinner is hidden right
     * after the request is sent, not when the reply arrives, and the loading dialog covers the
     * wait.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 0) {
                recommendList.clear();
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                // Resets paging so the reply is treated as a first page in the failure branches of
                // onResponse.
                pageNo = 1;
                requestList();
                refreshLayout.setRefreshing(false);
            }
        }
    };

    /**
     * Shows the loading dialog before the request. Each exit path of MyStringCallback dismisses
     * it: onError, the end of onResponse, and the catch in onResponse. The body sent is "para="
     * followed by the AES-encrypted JSON from buildRequestJson. The key and iv come from string
     * resources, and the reply is decrypted with the same key and iv.
     */
    private void requestList() {
        loading.show();
        String requestJson = null;
        String para = null;
        try {
            requestJson = buildRequestJson();
            para = "para=" + AES.encrypt(
                    getResources().getString(R.string.key),
                    getResources().getString(R.string.iv),
                    requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A fresh MyStringCallback is created for each request. Replies from overlapping requests
        // are therefore handled independently, in whatever order they arrive.
        OkHttpUtils.postString().mediaType(Constants.BASE_URL)
                .url(getResources().getString(R.string.new_url))
                .content(para)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * "0" means no indicator category is chosen. The category grid sets it from the tapped item's
     * search_type. While it is "0", each successful reply refreshes cloudSignalCache from data2.
     */
    private String searchType = "0";
    /**
     * "0" means no analysis period is chosen. The period grid sets it from the tapped item's
     * date_type. While it is "0", each successful reply refreshes wealthSignalCache from data3.
     */
    private String dateType = "0";
    /**
     * Sent as data_time_ymd. It stays "0" until the first successful reply replaces it using
     * data1. After that it changes only through the date popup or the purchase-change reset in
     * onResume.
     */
    private String dataTime = "0";  //当前请求的日期
    /**
     * While true, the next reply carrying dates writes the first date into dateText and clears
     * this flag. onResume sets it back to true on a purchase change.
     */
    private boolean firstDate = true;
    /**
     * One flag shared by the category and period grids, so it reflects the last tap in either.
     * updateMenuColors and the OK button read it to decide which label stays highlighted.
     */
    private int selectionState = 0;   //  0-未选中,1-已选中
    /**
     * Makes the first onResume always load. Later resumes load only when the purchase state has
     * changed.
     */
    private boolean firstLoad = true;
    /**
     * Set to true in onResume. While it is true, a successful reply clears recommendList before
     * appending its items, so repeated replies do not stack rows.
     */
    private boolean refreshing = false;
    RelativeLayout titleLayout13;

    /**
     * Scroll position of the date list, saved when its scrolling stops. It is restored when a list
     * popup opens.
     */
    private int firstVisiblePos = 0;   //记住用户菜单的位置
    /**
     * Pixel top of the first visible row, saved together with firstVisiblePos so the offset within
     * that row is restored too.
     */
    private int firstVisibleTop = 0;  //记住用户菜单的位置
    /**
     * Cached result of otherUntils.hasBuySignal(preferences, 2). onResume compares it with a fresh
     * read to detect a change.
     */
    private boolean isBuy;  //购买状态
    LinearLayout searchLayout;
    AppBarLayout appBarLayout;
    private LinearLayout contentLayout;
    private myLine2 myLine;
    private TextView mylineText;
    private TextView mylineText2;
    private LinearLayout infoLayout;
    private LinearLayout remindSettingLayout;

    private LinearLayout dateLayout;
    RelativeLayout menuLayout;
    private TextView conditionText3;
    private TextView conditionText4;
    private TextView dateText;
    private ImageButton leftButton;

    /* 全局标题相关 */
    private TextView topTitle;
    private TextView titleText1;
    private TextView titleText2;
    private TextView nameText;
    /**
     * Both drawables are reloaded on every updateMenuColors call.
     */
    Drawable selectedDrawable;
    Drawable normalDrawable;

    /* 弹窗菜单相关 */
    BackPopupWindow popupWindow;
    //弹窗菜单属性相关
    private List<LifeAndDeathSignalMenuItem> menuItems;
    /**
     * Built from data1 in every parsed reply. It stays null until the first reply, which is why
     * onClick checks it before opening the date popup.
     */
    private List<LifeAndDeathSignalMenuItem> timeItems;
    private LifeAndDeathSignalAdapter menuAdapter;
    private LifeAndDeathSignalAdapter timeAdapter;

    /**
     * Compared with "0" after a choice in the type 1 and type 3 popups. "0" leads to
     * updateMenuColors(0), which matches no case and leaves the labels as they are.
     */
    private String currentMenu = "0";
    /**
     * Last popup kind opened: 2 for category, 3 for date, 4 for period. It is also passed to
     * updateMenuColors.
     */
    private int menuType;
    private boolean needReload = true;
    /**
     * Gson type tokens, created in initViews, that parse the JSON arrays into typed lists.
     */
    private Type xyRecommendType;
    private List<AdvancedCloudSearchSignalModel> cloudSignals;
    private Type advancedSignalType;
    private List<AdvancedCloudSearchSignalModel> wealthSignals;
    private Type wealthSignalType;
    //缓存当次请求数据
    private List<AdvancedCloudSearchSignalModel> cloudSignalCache = new ArrayList<AdvancedCloudSearchSignalModel>();
    /**
     * Same role as cloudSignalCache for the period popup. It is replaced only by replies received
     * while dateType is "0".
     */
    private List<AdvancedCloudSearchSignalModel> wealthSignalCache = new ArrayList<AdvancedCloudSearchSignalModel>();


    /**
     * Set by the type 1 popup to "0", "1" or "2" according to the tapped position.
     */
    private String signalMode = "2";
    private KaitongPopupWindow kaitongPopup;
    /**
     * When true at the end of a parsed reply, a KaitongPopupWindow is shown and the flag is
     * cleared. The result receiver also clears it.
     */
    private boolean pendingKaitong = false;
    Boolean falseValue = false;

    /**
     * Builds the three entries of the type 1 popup with the first one selected. Positions 0, 1 and
     * 2 map to signalMode "0", "1" and "2" in that popup's click handler.
     */
    private void initMenuItems() {
        menuItems = new ArrayList<LifeAndDeathSignalMenuItem>();
        LifeAndDeathSignalMenuItem item = new LifeAndDeathSignalMenuItem();
        item.setTitle("全部");
        item.setSelected(true);
        menuItems.add(item);
        item = new LifeAndDeathSignalMenuItem();
        item.setTitle("红色货币高点");
        item.setSelected(false);
        menuItems.add(item);
        item = new LifeAndDeathSignalMenuItem();
        item.setTitle("红色货币低点");
        item.setSelected(false);
        menuItems.add(item);
    }

    /**
     * Sets the text colour and trailing arrow of the filter labels for the popup kind in menuId.
     * Both drawables get bounds from their minimum size because setCompoundDrawables draws nothing
     * for a drawable without bounds. Any id outside 1 to 4, including the 0 passed on dismiss,
     * matches no case and changes no label. Example: after a category is chosen (selectionState
     * 1), opening the date popup calls case 3, which keeps conditionText3 highlighted and
     * highlights dateText as well.
     */
    private void updateMenuColors(int menuId) {
        selectedDrawable = getResources().getDrawable(R.mipmap.ico_life_screentop_sel);
        selectedDrawable.setBounds(0, 0, selectedDrawable.getMinimumWidth(), selectedDrawable.getMinimumHeight());
        normalDrawable = getResources().getDrawable(R.mipmap.ico_life_screentop_nor);
        normalDrawable.setBounds(0, 0, normalDrawable.getMinimumWidth(), normalDrawable.getMinimumHeight());
        Log.v("TAG", "menuID=" + menuId);
        switch (menuId) {
            // A tap inside the category grid. The category label follows selectionState and the
            // date label goes back to normal.
            case 1: //指标选项点击
                if (selectionState == 0) {
                    conditionText3.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                    conditionText3.setCompoundDrawables(null, null, normalDrawable, null);
                } else {
                    conditionText3.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenuSelected));
                    conditionText3.setCompoundDrawables(null, null, selectedDrawable, null);
                }
                dateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                dateText.setCompoundDrawables(null, null, normalDrawable, null);
                break;
            // Category popup opened or confirmed with a choice. The category label is highlighted
            // without checking selectionState.
            case 2:  //指标类别点击
                conditionText3.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenuSelected));
                conditionText3.setCompoundDrawables(null, null, selectedDrawable, null);
                dateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                dateText.setCompoundDrawables(null, null, normalDrawable, null);
                break;
            // Date popup opened. The date label is always highlighted and the category label keeps
            // its state.
            case 3:  //日期点击
                if (selectionState == 0) {
                    conditionText3.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                    conditionText3.setCompoundDrawables(null, null, normalDrawable, null);
                } else {
                    conditionText3.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenuSelected));
                    conditionText3.setCompoundDrawables(null, null, selectedDrawable, null);
                }
                dateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenuSelected));
                dateText.setCompoundDrawables(null, null, selectedDrawable, null);
                break;
            // Period popup or a period tap. Only conditionText4 follows selectionState and
            // conditionText3 is not touched.
            case 4:  //分析周期点击
                if (selectionState == 0) {
                    conditionText4.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                    conditionText4.setCompoundDrawables(null, null, normalDrawable, null);
                } else {
                    conditionText4.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenuSelected));
                    conditionText4.setCompoundDrawables(null, null, selectedDrawable, null);
                }
                dateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                dateText.setCompoundDrawables(null, null, normalDrawable, null);
                break;

        }
    }

    /**
     * context must be assigned before the popups, adapters and colour lookups use it. isBuy is
     * read here so that onResume can later tell whether the purchase state changed while the
     * activity was in the background.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        menuType = 3;
        initMenuItems();
        finishListener = new FinishListener() {
        };
        isBuy = otherUntils.hasBuySignal(preferences, 2);    //购买状态
        saveStrategyType("3");
    }

    /**
     * Looks up views in the layout that initData sets with setContentView, so initData has to run
     * before this method.
     */
    @Override
    public void initViews() {

        titleText1 = (TextView) findViewById(R.id.tv_title1);
        titleText1.setVisibility(View.GONE);
        titleText2 = (TextView) findViewById(R.id.tv_title2);
        titleText2.setVisibility(View.GONE);
        myLine = (myLine2) findViewById(R.id.my_line2);
        mylineText = (TextView) findViewById(R.id.myline_tv);
        mylineText2 = (TextView) findViewById(R.id.myline_tv2);
        nameText = (TextView) findViewById(R.id.txt_Name);
        nameText.setText("牛林特讯");
        infoLayout = (LinearLayout) findViewById(R.id.linear_info);
        infoLayout.setVisibility(View.GONE);
        contentLayout = (LinearLayout) findViewById(R.id.re_all);
        leftButton = (ImageButton) findViewById(R.id.title_left_btn);

        searchLayout = (LinearLayout) findViewById(R.id.title_ll_search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });

        topTitle = (TextView) findViewById(R.id.title_textview_top);
        topTitle.setText("牛林特讯");
        twoTitleLayout = (LinearLayout) findViewById(R.id.two_title);

        titleLayout13 = (RelativeLayout) findViewById(R.id.title_layout_1);
        mainLayout = (RelativeLayout) findViewById(R.id.main);

        // Resets a stored notification counter to 0. onResume resets it again on every return.
        editor.putInt("new_notification_live_dead_count", 0).commit();

        // Type tokens are needed because a generic type such as List<XYRecommendModel> has no
        // class literal under erasure. Gson needs the full parameterised type to build typed
        // elements.
        xyRecommendType = new TypeToken<List<XYRecommendModel>>() {
        }.getType();
        advancedSignalType = new TypeToken<List<AdvancedCloudSearchSignalModel>>() {
        }.getType();
        wealthSignalType = new TypeToken<List<AdvancedCloudSearchSignalModel>>() {
        }.getType();
        gson = new Gson();
        findViewById(R.id.lin_zblb).setOnClickListener(this);   //指标类别
        findViewById(R.id.lin_fxzq).setOnClickListener(this);  //分析周期
        menuLayout = (RelativeLayout) findViewById(R.id.rela_notification_menu);
        dateText = (TextView) findViewById(R.id.txt_SignalDate);    //日期
        conditionText3 = (TextView) findViewById(R.id.txt_SignalConditioning3);  //指标
        conditionText4 = (TextView) findViewById(R.id.txt_SignalConditioning4);  //周期

        dateLayout = (LinearLayout) findViewById(R.id.lin_SignalDate);
        dateLayout.setVisibility(View.VISIBLE);
        dateLayout.setOnClickListener(this);

        recommendList = new ArrayList<>();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srf_redmoney);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setColorSchemeResources(R.color.RefreshColor);

        newsList = (RecyclerView) findViewById(R.id.news_list);
        newsList.setItemAnimator(new DefaultItemAnimator());
        newsList.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        // The adapter receives dataTime while it is still "0". Later replies pass the real value
        // through setFilter.
        listAdapter = new NiuLinTeXunListAdapter(context, R.layout.niulintexun_list_item, recommendList, dataTime);
        newsList.setAdapter(listAdapter);
        newsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        noRecordLayout = (LinearLayout) findViewById(R.id.no_record_lay);
        noRecordImage = (ImageView) findViewById(R.id.no_record);
        noRecordMain = (LinearLayout) findViewById(R.id.no_record_main);

        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // The first request goes out as page 1.
        pageNo = 1;
        headerView = getLayoutInflater().inflate(R.layout.red_money_list_header, null);
        headerLayout = (RelativeLayout) headerView.findViewById(R.id.rl_header);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        // The listener set here is replaced in initListeners, where a click calls
        // showFirstLoginDialog.
        remindSettingLayout = (LinearLayout) findViewById(R.id.go_remind_setting);
        remindSettingLayout.setOnClickListener(this);
        remindSettingLayout.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_niulintexun);
    }

    @Override
    public void initListeners() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                System.out.println("verticalOffset=" + verticalOffset);
                int maxVolumePronouceSearchPadding = Math.abs(verticalOffset);
                int bottom = twoTitleLayout.getBottom();
            }
        });
        remindSettingLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFirstLoginDialog();
            }
        });
        // The title back button and the hardware back key in onKeyDown both go through
        // MyUtils.fromJpush.
        leftButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtils.fromJpush(NiuLinTeXunActivity.this);
            }
        });
        // Pull-to-refresh builds a message with arg1 0, which is the only value refreshHandler
        // acts on.
        refreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Message msg = new Message();
                msg.arg1 = 0;
                refreshHandler.handleMessage(msg);
            }
        });
    }

    /**
     * Builds the request body from the current filter fields. member_id falls back to "0" when
     * none is stored. Example on a fresh start: search_type "0", data_time_ymd "0", date_type "0".
     * onResume also sends this same JSON through the application binder.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getNLTXList");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("search_type", searchType);
        msgObject.put("data_time_ymd", dataTime);
        msgObject.put("date_type", dateType);
        Log.v("TAG", "牛林特讯 msgObject=" + msgObject.toString());
        return msgObject.toString(); // 返回json
    }

    /**
     * 弹窗显示时屏蔽触摸事件，防止点击穿透
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false drops the whole gesture for the activity window while a popup is up, and
        // the popup window still receives its own touches. Popups closed by the type 3
        // outside-touch path keep the popupWindow reference, but isShowing() is then false, so
        // touches pass again.
        if (popupWindow != null && popupWindow.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Every listed button gets the checked colour when checked and the normal colour otherwise.
     * Ids not listed are ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.date_type_10min:
            case R.id.date_type_15min:
            case R.id.date_type_30min:
            case R.id.date_type_5min:
            case R.id.date_type_60min:
            case R.id.date_type_day:
            case R.id.date_type_week:
                if (isChecked) {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.dead_sign_type:
                if (isChecked) {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.live_sign_type:
                if (isChecked) {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    compoundButton.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The BackPopupWindow constructor builds and shows the popup at once. The dismiss
            // listener restores the window alpha that types 2, 3 and 4 dim to 0.4. Each click
            // replaces the popupWindow reference with the new popup.
            case R.id.lin_zblb:      //指标类别
                try {
                    // Passes the cache itself rather than a copy, so selections made in the grid
                    // stay on the cached items.
                    popupWindow = new BackPopupWindow(context, menuLayout, 2, cloudSignalCache);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1.0f;
                            getWindow().setAttributes(lp);
                        }
                    });
                    menuType = 2;
                    updateMenuColors(menuType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.lin_fxzq:    //分析周期
                try {
                    popupWindow = new BackPopupWindow(context, menuLayout, 4, wealthSignalCache);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1.0f;
                            getWindow().setAttributes(lp);
                        }
                    });
                    menuType = 4;
                    updateMenuColors(menuType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.lin_SignalDate:
                Log.v("TAG", "lin_SignalDate点击");
                // Guards against opening before any reply (timeItems null) and against an index
                // left from a longer list. Example: timeIndex 7 after a reply with only 5 dates
                // makes the click do nothing.
                if (timeItems == null || timeIndex >= timeItems.size()) {
                    break;
                }
                try {
                    // Type 3 reads timeItems directly, so no list is passed.
                    popupWindow = new BackPopupWindow(context, menuLayout, 3, null);
                    menuType = 3;

                    updateMenuColors(menuType);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1.0f;
                            getWindow().setAttributes(lp);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Each instance is configured and shown in its constructor. The value of i picks the content:
     * 1 is the menuItems list, 2 the category grid, 3 the date list and 4 the period grid. As an
     * inner class it reads and writes the activity's filter fields directly. The constructor
     * declares Exception, so every caller wraps it in try.
     */
    public class BackPopupWindow extends PopupWindow {

        /**
         * list is used only for types 2 and 4. The grid click listeners capture it, so it is never
         * reassigned.
         */
        public BackPopupWindow(final Context context, View anchor, int i, List<AdvancedCloudSearchSignalModel> list) throws Exception {
            Log.v("TAG", "1039=" + i);
            if (i == 1) {  //显示当前菜单(全部)
                View view = View.inflate(context, R.layout.search_ld_pop_1, null);
                final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_ld_pop_1);
                LinearLayout main = (LinearLayout) view.findViewById(R.id.linear_ld_main1);
                // The outer container fills the popup, so a tap outside the inner list closes it.
                // updateMenuColors(0) changes no label.
                main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        popupWindow = null;
                        updateMenuColors(0);
                    }
                });
                //获取屏幕的宽和高
                int[] screenWW = myUntils.getScreenSize(NiuLinTeXunActivity.this);
                int[] screenWH = myUntils.getVisibleFrame(NiuLinTeXunActivity.this);
                int top = titleLayout13.getHeight();
                int top1 = menuLayout.getHeight();
                int left = screenWW[1];
                int left1 = screenWH[0];
                setContentView(view);
                setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                setBackgroundDrawable(new BitmapDrawable());
                setFocusable(true);
                setOutsideTouchable(false);
                setTouchable(true);
                update();
                final int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                //显示坐标调整
                int[] h = myUntils.calcPopupLocation(anchor, new int[]{screenWW[0], myUntils.dpToPx(NiuLinTeXunActivity.this, 40)}, NiuLinTeXunActivity.this);
                showAtLocation(view, Gravity.TOP | Gravity.START, h[0] - 20, h[1]);
                ListView lv = (ListView) view.findViewById(R.id.lv_ldSignal1);
                Log.v("TAG", "1001=" + menuItems.toString());
                menuAdapter = new LifeAndDeathSignalAdapter(menuItems, NiuLinTeXunActivity.this);
                lv.setAdapter(menuAdapter);
                // Restores the scroll position saved from the date list.
                lv.setSelectionFromTop(firstVisiblePos, firstVisibleTop);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Any tap resets paging. Positions beyond 2 leave signalMode unchanged.
                        switch (position) {
                            case 0:   //全部
                                signalMode = "0";
                                pageNo = 1;
                                break;
                            case 1:   //红色货币高点
                                signalMode = "1";
                                pageNo = 1;
                                break;
                            case 2:   //红色货币低点
                                signalMode = "2";
                                pageNo = 1;
                                break;
                        }
                        // Clears every mark, then marks the tapped row, so exactly one entry is
                        // selected afterwards.
                        for (int i = 0; i < menuItems.size(); i++) {
                            LifeAndDeathSignalMenuItem item = menuItems.get(i);
                            item.setSelected(false);
                            menuItems.set(i, item);
                        }
                        LifeAndDeathSignalMenuItem item = menuItems.get(position);
                        item.setSelected(true);
                        menuItems.set(position, item);
                        menuAdapter.notifyDataSetChanged();
                        // The old rows are removed before the new request so they do not show
                        // under the new filter.
                        recommendList.clear();
                        if (listAdapter != null) {
                            listAdapter.notifyDataSetChanged();
                        }
                        requestList();
                        // Below Android N, the inner layout slides out first and the dismiss runs
                        // 500 ms later so the animation is visible. From N on, the popup closes at
                        // once.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            Animation slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_top);
                            linearLayout.startAnimation(slideOutAnimation);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    popupWindow.dismiss();
                                    popupWindow = null;
                                }
                            }, 500);
                        } else {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }

                        if (currentMenu.equals("0")) {
                            updateMenuColors(0);
                        } else {
                            updateMenuColors(2);
                        }
                    }
                });
            } else if (i == 2 || i == 4) {  //显示 指标类别2/分析周期 4
                View view = View.inflate(context, R.layout.search_advanced_cloud_pop, null);
                //获取屏幕的宽和高
                int[] screenWW = myUntils.getScreenSize(NiuLinTeXunActivity.this);
                setContentView(view);
                setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                //背景透明
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.4f;
                getWindow().setAttributes(lp);

                setBackgroundDrawable(new BitmapDrawable());
                // Not focusable and not closed by outside touches. dispatchTouchEvent also blocks
                // the activity while the popup shows, so the OK button is the path in this code
                // that dismisses it.
                setFocusable(false);
                setOutsideTouchable(false);
                //显示坐标调整
                int[] h = myUntils.calcPopupLocation(anchor, new int[]{screenWW[0], myUntils.dpToPx(NiuLinTeXunActivity.this, 160)}, NiuLinTeXunActivity.this);
                showAtLocation(view, Gravity.TOP | Gravity.START, h[0] - 0, h[1]);
                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv);
                // Items are laid out five per row.
                GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
                recyclerView.setLayoutManager(layoutManager);
                if (i == 2) { //指标类别
                    //设置Adapter
                    AdvancedCloudSearchSignalAdapter adapter = new AdvancedCloudSearchSignalAdapter(context,
                            R.layout.item_advanced_cloud_signal, list);
                    recyclerView.setAdapter(adapter);
                    //添加点击事件
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Log.v("TAG", "1188=" + list.get(position).isIs_choose());
                            // Tapping the chosen item again clears the choice and sets searchType
                            // back to "0". Tapping another item clears every flag first, so at
                            // most one item is chosen. Example: tap item 3 and searchType becomes
                            // its search_type with selectionState 1. Tap item 3 again and
                            // searchType is "0" with selectionState 0.
                            if (list.get(position).isIs_choose()) {
                                list.get(position).setIs_choose(false);
                                searchType = "0";
                                adapter.notifyDataSetChanged();
                                selectionState = 0;
                                updateMenuColors(1);
                            } else {
                                Log.v("TAG", "信号点击=" + position);
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).setIs_choose(false);
                                }
                                list.get(position).setIs_choose(true);
                                searchType = list.get(position).getSearch_type();
                                adapter.notifyDataSetChanged();
                                selectionState = 1;
                                updateMenuColors(1);
                            }
                        }
                    });
                } else {     //分析周期
                    Log.v("TAG", "1207=" + list.toString());
                    SearchWealthAnalysisAdapter adapter = new SearchWealthAnalysisAdapter(context, R.layout.item_advanced_cloud_signal, list);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Log.v("TAG", "分析周期点击=" + position);
                            // Same toggle rule as the category grid, applied to dateType and the
                            // item's date_type.
                            if (list.get(position).isIs_choose()) {
                                list.get(position).setIs_choose(false);
                                dateType = "0";
                                adapter.notifyDataSetChanged();
                                selectionState = 0;
                                updateMenuColors(4);
                            } else {
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).setIs_choose(false);
                                }
                                list.get(position).setIs_choose(true);
                                dateType = list.get(position).getDate_type();
                                adapter.notifyDataSetChanged();
                                selectionState = 1;
                                updateMenuColors(4);
                            }
                        }
                    });
                }
                Button btn = (Button) view.findViewById(R.id.btn_ok);
                // Sends the request with whatever filter the taps left, then dismisses, which runs
                // the alpha-restoring listener. With no choice, updateMenuColors(0) leaves the
                // labels untouched. Otherwise the label of the grid kind i is highlighted.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recommendList.clear();
                        if (listAdapter != null) {
                            listAdapter.notifyDataSetChanged();
                        }
                        Log.v("TAG", "走了1540==");
                        requestList();
                        popupWindow.dismiss();
                        popupWindow = null;
                        if (selectionState == 0) {
                            updateMenuColors(0);
                        } else {
                            if (i == 2) {
                                updateMenuColors(2);
                            } else {
                                updateMenuColors(4);
                            }

                        }
                    }
                });
            } else if (i == 3) {   //显示日期
                View view = View.inflate(context, R.layout.search_ld_pop_1, null);
                final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_ld_pop_1);
                LinearLayout main = (LinearLayout) view.findViewById(R.id.linear_ld_main1);
                main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        popupWindow = null;
                        updateMenuColors(0);
                    }
                });
                //获取屏幕的宽和高
                int[] screenWW = myUntils.getScreenSize(NiuLinTeXunActivity.this);
                setContentView(view);
                setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

                //背景透明
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.4f;
                getWindow().setAttributes(lp);
                setBackgroundDrawable(new BitmapDrawable());
                setFocusable(true);
                setOutsideTouchable(true);
                setTouchable(true);
                //显示坐标调整
                int[] h = myUntils.calcPopupLocation(anchor, new int[]{screenWW[0], myUntils.dpToPx(NiuLinTeXunActivity.this, 270)}, NiuLinTeXunActivity.this);
                showAtLocation(view, Gravity.TOP | Gravity.START, h[0] - 0, h[1]);
                final ListView lv = (ListView) view.findViewById(R.id.lv_ldSignal1);
                // Fixes the list at 270dp so a long date list scrolls inside the popup instead of
                // growing it.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, myUntils.dpToPx(NiuLinTeXunActivity.this, 270));
                lv.setLayoutParams(layoutParams);

                // Only the entry at timeIndex stays selected. timeItems exists only after a reply
                // has been parsed. onClick does not open the list before that.
                for (int j = 0; j < timeItems.size(); j++) {
                    LifeAndDeathSignalMenuItem item = timeItems.get(j);
                    item.setSelected(false);
                    timeItems.set(j, item);
                }
                LifeAndDeathSignalMenuItem item = timeItems.get(timeIndex);
                item.setSelected(true);
                timeItems.set(timeIndex, item);
                Log.v("TAG", "1130=" + timeItems.toString());
                timeAdapter = new LifeAndDeathSignalAdapter(timeItems, NiuLinTeXunActivity.this);
                lv.setAdapter(timeAdapter);
                lv.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int i) {
                        // State 0 is the idle scroll state, so the position is saved only once
                        // scrolling has stopped.
                        if (i == 0) {
                            // 获取当前视图中显示的第一个条目中左上角像素点的y轴坐标
                            firstVisiblePos = lv.getFirstVisiblePosition();
                            View v = lv.getChildAt(0);
                            if (v != null) {
                                firstVisibleTop = v.getTop();
                            } else {
                                firstVisibleTop = 0;
                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                    }

                });
                // setSelection(timeIndex) runs afterwards, so the list ends with the chosen date
                // at the top rather than at the saved offset.
                lv.setSelectionFromTop(firstVisiblePos, firstVisibleTop);
                lv.setSelection(timeIndex);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // dataTime takes the entry's data_time value and the label takes its
                        // show_ymd text. Both were copied from data1 when the list was built.
                        // timeIndex is stored so the popup reopens on this entry.
                        pageNo = 1;
                        dataTime = timeItems.get(position).getdTimeValue();
                        dateText.setText(timeItems.get(position).getdTimeView());
                        timeIndex = position;
                        recommendList.clear();
                        if (listAdapter != null) {
                            listAdapter.notifyDataSetChanged();
                        }
                        requestList();

                        // Both branches dismiss immediately. This popup has no slide-out
                        // animation.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        } else {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }

                        if (currentMenu.equals("0")) {
                            updateMenuColors(0);
                        } else {
                            updateMenuColors(2);
                        }
                    }
                });
            }
        }

    }

    /**
     * Unregisters the receiver registered in onStart and closes any popup still referenced, so
     * neither outlives the activity.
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
     * The back key still falls through to the superclass after MyUtils.fromJpush runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyUtils.fromJpush(NiuLinTeXunActivity.this);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the leave message over the application binder only when one is bound. onResume sends
     * the request JSON over the same binder.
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
    }

    /**
     * The first resume always loads. Later resumes reload only when hasBuySignal differs from
     * isBuy. That reload resets dataTime, firstDate and timeIndex, so the next reply picks the
     * default date and rewrites the label. Example: the user buys elsewhere and returns,
     * hasBuySignal flips to true, and the list reloads from the default date. pageNo and
     * refreshing are set on every resume, even when no request goes out.
     */
    @Override
    protected void onResume() {
        super.onResume();
        editor.putInt("new_notification_live_dead_count", 0).commit();
        pageNo = 1;
        refreshing = true;
        if (firstLoad) {
            firstLoad = false;
            requestList();
        } else {
            Log.v("TAG", "388 IS_BUY=" + isBuy + ";" + otherUntils.hasBuySignal(preferences, 2));
            if (isBuy != otherUntils.hasBuySignal(preferences, 2)) {
                isBuy = otherUntils.hasBuySignal(preferences, 2);
                dataTime = "0";
                firstDate = true;
                timeIndex = 0;
                requestList();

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

    private boolean receiverRegistered = false;

    /**
     * The flag stops a second registration when onStart runs again after onStop.
     * RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.ACTION_KAITONG_RESULT);
        registerReceiver(resultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Extras are copied only when a bundle is given.
     */
    @Override
    public void startPage(Class<?> classType, Bundle bundleData) {
        Intent intent = new Intent(context, classType);
        if (bundleData != null) {
            intent.putExtras(bundleData);
        }
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Only ACTION_KAITONG_RESULT is handled. An is_success of "0" reloads the list with the
     * current filters, and any other value only clears pendingKaitong. The data extra is kept in
     * popupData in either case.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (Constants.ACTION_KAITONG_RESULT.equals(action)) {
                    resultFlag = intent.getStringExtra("is_success");
                    popupData = intent.getStringExtra("data");
                    if ("0".equals(resultFlag)) {
                        pendingKaitong = false;
                        requestList();
                    } else {
                        pendingKaitong = false;
                    }
                }
            }
        }
    };

    /**
     * Has no members. onCreate stores an empty anonymous instance in the static finishListener and
     * onDestroy clears it.
     */
    public abstract class FinishListener {

    }

    /**
     * Handles every reply to requestList. Replies are AES-decrypted with the same resource key and
     * iv used for the request. Any exception in parsing or in the UI updates lands in the catch at
     * the end, which only closes the loading dialog.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            loading.dismiss();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                final String decryStr = AES.decrypt(
                        getResources().getString(R.string.key),
                        getResources().getString(R.string.iv),
                        response);
                final JSONObject json = new JSONObject(decryStr);
                final String result = json.getString("result");
                // The filter bar becomes visible after any reply that decrypts and parses,
                // whatever the result code.
                menuLayout.setVisibility(View.VISIBLE);
                if ("0".equals(result)) {
                    Log.v("TAG", "牛林特讯json=" + json.toString());
                    contentLayout.setVisibility(View.VISIBLE);
                    if (refreshing) {
                        recommendList.clear();
                        if (listAdapter != null) {
                            listAdapter.notifyDataSetChanged();
                        }
                    }

                    noRecordLayout.setVisibility(View.GONE);
                    noRecordMain.setVisibility(View.GONE);
                    newsList.setVisibility(View.VISIBLE);

                    // data, data2 and data3 are read with getString, so a missing key throws and
                    // ends in the catch with the dialog closed.
                    recommendData = gson.fromJson(json.getString("data"), xyRecommendType);
                    // The period cache is replaced only while no period is chosen. A chosen period
                    // keeps its is_choose flag in the cache, and the grid shows it again on
                    // reopening.
                    if (dateType.equals("0")) {
                        wealthSignalCache.clear();
                        wealthSignals = gson.fromJson(json.getString("data3"), wealthSignalType);
                        wealthSignalCache.addAll(wealthSignals);
                    }

                    if (searchType.equals("0")) {
                        cloudSignalCache.clear();
                        cloudSignals = gson.fromJson(json.getString("data2"), advancedSignalType);
                        cloudSignalCache.addAll(cloudSignals);
                    }
                    // "0" means no date has been picked yet. The first successful reply turns it
                    // into the value getDataTime gives for data1, and later requests send
                    // that value instead of "0".
                    if (dataTime.equals("0")) {
                        JSONArray array = json.optJSONArray("data1");
                        dataTime = myUntils.getDataTime(array);
                    }

                    // Passes the final dataTime, which may just have been derived from data1, to
                    // the adapter before the rows are added.
                    listAdapter.setFilter(dataTime);
                    if (recommendData != null && recommendData.size() > 0) {
                        // Each item is appended to the shared list and also passed to addSelection
                        // before a single notify. An empty or missing data array shows
                        // noRecordLayout instead of the list.
                        for (XYRecommendModel item : recommendData) {
                            recommendList.add(item);
                            listAdapter.addSelection(item);
                        }
                        listAdapter.notifyDataSetChanged();
                        listAdapter.loadMoreComplete();
                    } else {
                        noRecordLayout.setVisibility(View.VISIBLE);
                        noRecordMain.setVisibility(View.GONE);
                        newsList.setVisibility(View.GONE);
                    }
                } else {
                    // Result codes handled below: "2" shows the empty view when the list is empty,
                    // "3" shows noRecordMain, and on a first page "5" clears the login and "3"
                    // opens a store page. The branches depend on pageNo, which is 1 for most
                    // requests here.
                    listAdapter.loadMoreEnd();
                    contentLayout.setVisibility(View.VISIBLE);
                    if (pageNo != 1) {
                        if ("3".equals(result)) {
                            noRecordMain.setVisibility(View.VISIBLE);
                            noRecordLayout.setVisibility(View.GONE);
                            newsList.setVisibility(View.GONE);
                        } else if ("2".equals(result)) {
                            if (recommendList.size() < 1) {
                                noRecordLayout.setVisibility(View.VISIBLE);
                                noRecordMain.setVisibility(View.GONE);
                                newsList.setVisibility(View.GONE);
                            }
                        }
                    }
                    if (pageNo == 1) {
                        if ("2".equals(result)) {
                            if (recommendList.size() < 1) {
                                noRecordLayout.setVisibility(View.VISIBLE);
                                noRecordMain.setVisibility(View.GONE);
                                newsList.setVisibility(View.GONE);
                            }
                        }
                        // On a first page, "3" shows noRecordMain and opens
                        // SingleProductMallWebActivity with GOODS_TYPE "81" without a transition
                        // animation.
                        if ("3".equals(result)) {
                            noRecordMain.setVisibility(View.VISIBLE);
                            startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "81"));
                            overridePendingTransition(0, 0);
                        } else if ("5".equals(result)) {
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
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
                            // Any other code on a first page with an empty list shows
                            // noRecordLayout and makes it tappable to retry with the same filters.
                            if (recommendList.size() < 1) {
                                noRecordLayout.setVisibility(View.VISIBLE);
                                noRecordLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        recommendList.clear();
                                        if (listAdapter != null) {
                                            listAdapter.notifyDataSetChanged();
                                        }
                                        requestList();
                                    }
                                });
                            }
                        }
                        newsList.setVisibility(View.GONE);
                    }
                    // Keeps pageNo from going negative. Example: a failed first page goes from 1
                    // to 0.
                    if (pageNo > 0) pageNo--;
                    listAdapter.loadMoreEnd();
                }

                // The date list is rebuilt from data1 after every parsed reply, whatever the
                // result code. Its first entry is marked as selected. The date label is written
                // only on the first reply with dates, or again after onResume sets firstDate back
                // to true.
                if (timeItems == null) {
                    timeItems = new ArrayList<LifeAndDeathSignalMenuItem>();
                } else {
                    timeItems.clear();
                }
                JSONArray array = json.optJSONArray("data1");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        // Each element must be an object with show_ymd and data_time. A missing
                        // key throws into the catch and leaves timeItems holding only the entries
                        // built so far.
                        JSONObject jo = (JSONObject) array.opt(i);
                        LifeAndDeathSignalMenuItem item = new LifeAndDeathSignalMenuItem();
                        item.setTitle(jo.getString("show_ymd"));
                        item.setdTimeView(jo.getString("show_ymd"));
                        item.setdTimeValue(jo.getString("data_time"));
                        item.setSelected(false);
                        timeItems.add(item);
                    }
                    Log.v("TAG", "885=" + timeItems.toString());
                    if (timeItems.size() > 0) {
                        // The date popup replaces this mark with the entry at timeIndex when it
                        // opens.
                        timeItems.get(0).setSelected(true);
                    }
                    if (firstDate && timeItems.size() > 0) {
                        firstDate = false;
                        dateText.setText(timeItems.get(0).getdTimeView());
                    }
                }
                // The popup is built over mainLayout with the last broadcast payload, and the flag
                // is cleared so it appears once.
                if (pendingKaitong) {
                    kaitongPopup = new KaitongPopupWindow(context, mainLayout, popupData);
                    pendingKaitong = false;

                }
                loading.dismiss(); //关闭等待对话框
            } catch (Exception e) {
                e.printStackTrace();
                // The null check keeps a missing dialog from throwing inside the catch.
                if (loading != null) {
                    loading.dismiss();
                }
            }
        }
    }
}
