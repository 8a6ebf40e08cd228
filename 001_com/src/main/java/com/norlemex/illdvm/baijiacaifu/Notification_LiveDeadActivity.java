/*
 * Shows a paged, filterable list of life and death signal records fetched from a server, along
 * with a summary panel and a date menu built from the same response. Filter state lives in fields:
 * searchSignType, searchDateType, dataTimeYmd and pageNo. Each filter change resets or advances
 * pageNo, and then requestData encrypts the output of buildRequestParams and posts it.
 * MyStringCallback decrypts the reply, appends the page to models, fills the panel from data9,
 * rebuilds dateMenuItems from data1, and adds or removes the list header. BackPopupWindow hosts
 * the filter menus, and initData must set the layout before initViews looks up any views.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.LifeAndDeathSignalAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.Notification_LiveDeadAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.KaitongPopupWindow;
import com.norlemex.illdvm.baijiacaifu.custom.myLine2;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.model.LifeAndDeathSignalMenuItem;
import com.norlemex.illdvm.baijiacaifu.model.Notification_LiveDeadModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.otherUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;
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
 * Registered as the check listener for every checkbox in the filter popup and as the click
 * listener for the reminder button and the two menu bars, so onCheckedChanged and onClick dispatch
 * on view ids.
 */
public class Notification_LiveDeadActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener {

    ImageView noRecordImage;
    private LinearLayout noRecordMainLayout;
    /**
     * When true, the response handler builds a KaitongPopupWindow from pushData and then clears
     * the flag, so at most one popup is built per set.
     */
    boolean showKaitongPopup = false;
    /**
     * Both values are copied from the "is_success" and "data" extras of the OPEN_RESULT_ACTION
     * broadcast in pushReceiver.
     */
    String pushResult, pushData;
    private RelativeLayout notificationMenuLayout, notificationTitleLayout;
    RelativeLayout mainLayout, headerLayout;
    private LinearLayout signalConditioningLayout, signalDateLayout, infoLayout, noRecordLayout, refreshLayout, searchLayout, contentLayout;
    LinearLayout twoTitleLayout;
    private TextView signalConditioningText, signalDateText, takeDayText, breakLineText, titleText1, titleText2, chartValueText, chartValueText2, nameText,infoText;
    private TextView weekDataText, month1DataText, month3DataText, yearDataText;
    private TextView weekDataPreText, month1DataPreText, month3DataPreText, yearDataPreText,refreshText;
    private SeekBar progressBar;
    private myLine2 chartLine;
    RecyclerView recyclerView;
    private LifeAndDeathSignalAdapter dateMenuAdapter, signalMenuAdapter;
    /**
     * models is the same list instance handed to the adapter in initViews, so it must only be
     * cleared or appended in place; replacing it would leave the adapter rendering the old list.
     * pageModels holds just the most recently parsed page.
     */
    private List<Notification_LiveDeadModel> models, pageModels;
    private Notification_LiveDeadAdapter adapter;
    /**
     * 1-based page number sent as "n". Load-more increments it before requesting, and onError or a
     * non-zero result rolls it back, so it never drops below 1.
     */
    private int pageNo;
    private List<LifeAndDeathSignalMenuItem> signalMenuItems, dateMenuItems;
    /**
     * Cached result of otherUntils.hasBuySignal(preferences, 5). onResume compares it with a fresh
     * call to decide whether the date selection must be reset and reloaded.
     */
    private boolean isBuy;
    /**
     * Index into dateMenuItems of the chosen date. The date popup clamps it to 0 when a rebuilt,
     * shorter list would put it out of range.
     */
    int selectedDateIndex = 0;
    /**
     * Filled by saveScrollPosition: adapter position of the top visible row and its top edge in
     * pixels (zero or negative once scrolled).
     */
    private int savedPosition, savedOffset;
    Drawable selectedIcon, unselectedIcon;
    BackPopupWindow popupWindow;
    /**
     * Scroll state shared by the type 1 and type 3 list popups, so a scroll saved in one menu is
     * restored when either menu is opened next. popupType records which popup was opened last.
     */
    private int popupScrollPosition = 0, popupScrollOffset = 0, popupType;
    View headerView,chooseLine1,chooseLine2;
    private TextView titleText,chooseTv1,chooseTv2;
    private ImageButton titleLeftButton;
    CheckBox liveSignCheck, deadSignCheck, fiveMinCheck, tenMinCheck, fifteenMinCheck, sixtyMinCheck, thirtyMinCheck, weekCheck, dayCheck;
    /**
     * searchDateType is "0" for no period filter, or else a comma list of codes built by the
     * filter popup's OK button; searchSignType is "1", "2" or "1,2"; dataTimeYmd stays "0" until
     * the first reply supplies a date.
     */
    private String searchDateType = "0", searchSignType = "1", dataTimeYmd = "0";
    /**
     * Each popup inflates fresh checkboxes, so these flags carry the confirmed choices from one
     * popup instance to the next; they change only when OK is pressed, not on each tap.
     */
    private boolean liveSignChecked = false, deadSignChecked = false, fiveMinChecked = false, tenMinChecked = false, fifteenMinChecked = false, thirtyMinChecked = false, sixtyMinChecked = false, dayChecked = false, weekChecked = false;
    /**
     * firstDateLabel lets only the first reply set the date label; firstResume triggers the
     * initial load; clearOnRefresh makes success replies replace rather than append;
     * chartDataPending feeds the chart once; loadMoreEnded makes the next load-more end without a
     * request.
     */
    private boolean firstDateLabel = true, firstResume = true, clearOnRefresh = false, chartDataPending = true,loadMoreEnded = false;
    /**
     * Captured once in initViews through a TypeToken, because a plain List.class would lose the
     * element type and Gson would not build Notification_LiveDeadModel objects.
     */
    private Type listType;
    /**
     * Set once the header view has been added to the adapter, so later "have_new" replies do not
     * try to add it a second time.
     */
    Boolean headerAdded = false;
    /**
     * Static hook that lets other code close this screen. It is set in onCreate and nulled in
     * onDestroy; until then it keeps a reference to the activity.
     */
    public static FinishListener finishListener;
    AppBarLayout appBarLayout;
    KaitongPopupWindow kaitongPopup;
    private RelativeLayout titleLayout14;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Guards onStart so the receiver is registered at most once per instance, matching the single
     * unregisterReceiver call in onDestroy.
     */
    private boolean pushReceiverRegistered = false;
    /**
     * Only refresh requests (arg1 == 0) do anything here. They restart paging from page 1 with an
     * emptied list.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 0) {
                //刷新
                models.clear();
                pageNo = 1;
                Log.v("TAG", "走了679==");
                loadMoreEnded = false;
                requestData();
                // The swipe spinner is stopped as soon as the asynchronous request is queued, so
                // progress for the reload is shown only by the loading dialog that requestData
                // opens.
                swipeRefresh.setRefreshing(false);
            }

        }
    };

    /**
     * Records where the list is scrolled. If the list has no children yet, the previous values are
     * kept.
     */
    private void saveScrollPosition() {
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        View topView = lm.getChildAt(0);
        if (topView != null) {
            // item滚动距离（负值）
            savedOffset = topView.getTop();
            //当前处于顶部的item position
            savedPosition = lm.getPosition(topView);
        }
    }

    /**
     * Maps a row's date_type label to a K-line type code by substring tests. The tests do not use
     * else, so a later match overwrites an earlier one. A label that matches nothing returns null,
     * which the item click handler treats as "ignore the tap".
     */
    private String getDateTypeCode(String dateType) {
        String code = null;
        if (dateType.contains("日")) {
            code = "1";
        }
        if (dateType.contains("周")) {
            code = "2";
        }
        if (dateType.contains("月")) {
            code = "3";
        }
        // Minute codes are picked only for labels containing 分钟; for example "60分钟" gives "5" and
        // "30分钟" gives "4". The "10" test runs last, so any 分钟 label containing "10" ends as "1".
        if (dateType.contains("分钟")) {
            if (dateType.contains("30")) {
                code = "4";
            }
            if (dateType.contains("60")) {
                code = "5";
            }
            if (dateType.contains("80")) {
                code = "6";
            }
            if (dateType.contains("90")) {
                code = "7";
            }
            if (dateType.contains("120")) {
                code = "8";
            }
            if (dateType.contains("10")) {
                code = "1";
            }
        }
        return code;
    }

    //联网请求数据
    private void requestData() {
        //显示加载动画
        loading.show();
        String para = null;
        try {
            String data = buildRequestParams();
            para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), data);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.MEDIA_TYPE)
                .url(getResources().getString(R.string.new_url))  //设置请求连接
                .content(para) //请求参数
                .build()
                .execute(new Notification_LiveDeadActivity.MyStringCallback()); //网络请求回调
    }

    /**
     * The order of the three items matters: the type 1 popup maps clicked positions 0, 1 and 2 to
     * sign types "1,2", "1" and "2", and item 0 starts selected.
     */
    private void initSignalMenuItems() {
        signalMenuItems = new ArrayList<LifeAndDeathSignalMenuItem>();
        LifeAndDeathSignalMenuItem menuItem = new LifeAndDeathSignalMenuItem();
        menuItem.setTitle("全部信号");
        menuItem.setSelected(true);
        signalMenuItems.add(menuItem);
        menuItem = new LifeAndDeathSignalMenuItem();
        menuItem.setTitle("生命信号");
        menuItem.setSelected(false);
        signalMenuItems.add(menuItem);
        menuItem = new LifeAndDeathSignalMenuItem();
        menuItem.setTitle("死亡信号");
        menuItem.setSelected(false);
        signalMenuItems.add(menuItem);
    }

    /**
     * Requires the AppBarLayout's CoordinatorLayout params to carry an AppBarLayout.Behavior; the
     * unchecked cast fails otherwise. The callback then decides whether the bar may be dragged.
     */
    final void setDragCallback3(AppBarLayout.Behavior.DragCallback newDragCallback) {
        /** 从appbarlayout设置的布局中拿到了behavior*/
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        behavior.setDragCallback(newDragCallback);
    }

    //顶部下拉菜单切换样式控件
    private void updateMenuStyle(int index) {
        // setCompoundDrawables uses the drawable's current bounds, so bounds are set to the
        // intrinsic minimum size here or the icons would draw with zero size. The drawables are
        // kept in fields so the popup dismiss listeners can reuse them.
        selectedIcon = getResources().getDrawable(R.mipmap.ico_life_screentop_sel);
        selectedIcon.setBounds(0, 0, selectedIcon.getMinimumWidth(), selectedIcon.getMinimumHeight());
        unselectedIcon = getResources().getDrawable(R.mipmap.ico_life_screentop_nor);
        unselectedIcon.setBounds(0, 0, unselectedIcon.getMinimumWidth(), unselectedIcon.getMinimumHeight());
        switch (index) {
            case 1:
                if (searchDateType.equals("0")) {
                    signalConditioningText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                    signalConditioningText.setCompoundDrawables(null, null, unselectedIcon, null);
                } else {
                    signalConditioningText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenuSelected));
                    signalConditioningText.setCompoundDrawables(null, null, selectedIcon, null);
                }
                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null, unselectedIcon, null);
                break;
            case 2:
                signalConditioningText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenuSelected));
                signalConditioningText.setCompoundDrawables(null, null, selectedIcon, null);
                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null, unselectedIcon, null);
                break;
            case 3:
                if (searchDateType.equals("0")) {
                    signalConditioningText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                    signalConditioningText.setCompoundDrawables(null, null, unselectedIcon, null);
                } else {
                    signalConditioningText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenuSelected));
                    signalConditioningText.setCompoundDrawables(null, null, selectedIcon, null);
                }
                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenuSelected));
                signalDateText.setCompoundDrawables(null, null, selectedIcon, null);
                break;
            default:
                if (searchDateType.equals("0")) {
                    signalConditioningText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                    signalConditioningText.setCompoundDrawables(null, null, unselectedIcon, null);
                } else {
                    signalConditioningText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenuSelected));
                    signalConditioningText.setCompoundDrawables(null, null, selectedIcon, null);
                }
                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null, unselectedIcon, null);
                break;
        }
    }

    @Override
    public void initViews() {
        // Every findViewById below depends on the layout that initData sets; run before it, each
        // lookup returns null.
        contentLayout = (LinearLayout) findViewById(R.id.re_all);
        titleText1 = (TextView) findViewById(R.id.tv_title1);
        titleText2 = (TextView) findViewById(R.id.tv_title2);
        chartLine = (myLine2) findViewById(R.id.my_line2);
        chartValueText = (TextView) findViewById(R.id.myline_tv);
        chartValueText2 = (TextView) findViewById(R.id.myline_tv2);
        takeDayText = (TextView) findViewById(R.id.tva);
        breakLineText = (TextView) findViewById(R.id.tvd);
        progressBar = (SeekBar) findViewById(R.id.sb);
        // The reminder button is routed to this activity's onClick, which shows the first-login
        // dialog.
        findViewById(R.id.go_remind_setting).setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.txt_Name);
        infoText = (TextView) findViewById(R.id.txt_info);
        nameText.setText("生死信号");
        weekDataText = (TextView) findViewById(R.id.txt_weekData);
        weekDataPreText = (TextView) findViewById(R.id.txt_weekDataPre);
        month1DataText = (TextView) findViewById(R.id.txt_month1Data);
        month1DataPreText = (TextView) findViewById(R.id.txt_month1DataPre);
        month3DataText = (TextView) findViewById(R.id.txt_month3Data);
        month3DataPreText = (TextView) findViewById(R.id.txt_month3DataPre);
        yearDataText = (TextView) findViewById(R.id.txt_yearData);
        yearDataPreText = (TextView) findViewById(R.id.txt_yearDataPre);
        infoLayout = (LinearLayout) findViewById(R.id.linear_info);
        refreshLayout = (LinearLayout) findViewById(R.id.refresh_lin);
        refreshText = (TextView) findViewById(R.id.refresh_tv);
        titleLeftButton = (ImageButton) findViewById(R.id.title_left_btn);
        chooseTv1=(TextView)findViewById(R.id.choose_tv1);
        chooseTv1.setText("生命信号");
        chooseTv2=(TextView)findViewById(R.id.choose_tv2);
        chooseTv2.setText("死亡信号");
        chooseLine1=(View)findViewById(R.id.v_choose_tv1);
        // The underline starts under the life-signal tab, matching the default searchSignType of
        // "1".
        chooseLine1.setVisibility(View.VISIBLE);
        chooseLine2=(View)findViewById(R.id.v_choose_tv2);
        chooseLine2.setVisibility(View.INVISIBLE);
        searchLayout = (LinearLayout) findViewById(R.id.title_ll_search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity.class);
                startActivity(intent);
            }
        });
        titleText=(TextView)findViewById(R.id.title_textview_top);
        titleText.setText("生死信号");
        twoTitleLayout=(LinearLayout)findViewById(R.id.two_title);
        titleLayout14=(RelativeLayout)findViewById(R.id.title_layout_1);
        mainLayout = (RelativeLayout) findViewById(R.id.main);
        // Zeroes the unseen-record counter in preferences; onResume repeats this so the count
        // stays cleared each time the screen returns.
        editor.putInt("new_notification_live_dead_count", 0).commit();
        listType = new TypeToken<List<Notification_LiveDeadModel>>() {
        }.getType();
        gson = new Gson();
        notificationTitleLayout = (RelativeLayout) findViewById(R.id.linear_notification_title);
        notificationMenuLayout = (RelativeLayout) findViewById(R.id.rela_notification_menu);
        signalConditioningText = (TextView) findViewById(R.id.txt_SignalConditioning3);
        signalConditioningLayout = (LinearLayout) findViewById(R.id.lin_SignalConditioning3);
        signalConditioningLayout.setOnClickListener(this);
        signalDateText = (TextView) findViewById(R.id.txt_SignalDate3);
        signalDateLayout = (LinearLayout) findViewById(R.id.lin_SignalDate3);
        signalDateLayout.setOnClickListener(this);
        models = new ArrayList<>();
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.srf_notification);
        swipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);//进度条的大小
        swipeRefresh.setProgressBackgroundColorSchemeColor(Color.WHITE);//进度条背景色
        swipeRefresh.setColorSchemeResources(R.color.RefreshColor);//进度条颜色，可添加多种颜色
        recyclerView = (RecyclerView) findViewById(R.id.news_list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is given the models list itself, which is why later code clears and appends
        // models and then calls notifyDataSetChanged instead of handing the adapter a new list.
        adapter = new Notification_LiveDeadAdapter(context, R.layout.notification_livedead_list_item, models);
        recyclerView.setAdapter(adapter);
        noRecordLayout = (LinearLayout) findViewById(R.id.no_record_lay);
        noRecordImage = (ImageView) findViewById(R.id.no_record);
        noRecordMainLayout = (LinearLayout) findViewById(R.id.no_record_main);
        // The header is inflated once with no parent and kept in headerView, so the response
        // handler can add it to or remove it from the adapter by identity.
        headerView = getLayoutInflater().inflate(R.layout.notification_livedead_list_header, null);
        headerLayout = (RelativeLayout) headerView.findViewById(R.id.rl_header);
        // Paging starts at page 1. popupType starts at 1 and is later set to 2 or 3 by onClick.
        pageNo = 1;
        popupType = 1;
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        // Disables both sign-type tabs while the list is dragged or settling and re-enables them
        // when it goes idle, so the type cannot be switched mid-scroll. Each scroll state change
        // also records the scroll position.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getLayoutManager() != null) {
                    saveScrollPosition();
                }

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        //停止滚动后恢复切换按钮
                        chooseTv1.setEnabled(true);
                        chooseTv2.setEnabled(true);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        //DragGing这个状态是在手拖动着移动时候的状态
                        chooseTv1.setEnabled(false);
                        chooseTv2.setEnabled(false);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        //松手后惯性滚动的状态
                        chooseTv1.setEnabled(false);
                        chooseTv2.setEnabled(false);
                        break;
                }
            }
        });
    }

    //构建列表请求数据参数
    public String buildRequestParams() throws JSONException {
        JSONObject params = new JSONObject();
        /**
         * action 生命生死查看
         * member_id 会员ID
         * n 页数从1 开始
         * search_date_type
         * search_sign_type
         * data_time_ymd
         * */
        params.put("action", "searchLdListWithNetWorth");
        // app_version and mac_id come from MyUtils helpers and identify the installed app and the
        // device to the server.
        params.put("member_id", preferences.getString("member_id", "0"));
        params.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        params.put("n", pageNo);
        params.put("mac_id", MyUtils.getIMEI(getApplicationContext()));
        params.put("search_date_type", searchDateType);
        params.put("search_sign_type", searchSignType);
        params.put("data_time_ymd", dataTimeYmd);
        System.out.println("livedeadstr=" + params.toString());
        return params.toString();
    }

    /**
     * Same keys as buildRequestParams, but the action gains a _Push suffix while the
     * come_from_JPush preference is true. onPause writes that preference back to false, so only
     * the first resume after arriving from a push sends the push action.
     */
    public String buildPushRequestParams() throws JSONException {
        JSONObject params = new JSONObject();
        /**
         * action 生命生死查看
         * member_id 会员ID
         * n 页数从1 开始
         * search_date_type
         * search_sign_type
         * data_time_ymd
         * */

        if (preferences.getBoolean("come_from_JPush", false)) {
            //极光推送来时，返回状态信息
            params.put("action", "searchLdListWithNetWorth_Push");
        } else {
            params.put("action", "searchLdListWithNetWorth");
        }
        params.put("member_id", preferences.getString("member_id", "0"));
        params.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        params.put("n", pageNo);
        params.put("mac_id", MyUtils.getIMEI(getApplicationContext()));
        params.put("search_date_type", searchDateType);
        params.put("search_sign_type", searchSignType);
        params.put("data_time_ymd", dataTimeYmd);
        System.out.println(params.toString());
        return params.toString();
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_notification__live_dead);
    }

    @Override
    public void initListeners() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //verticalOffset ==0 完全展开的时候     [-totalScrollRange, 0] 向上滚动到完全隐藏
                int h = twoTitleLayout.getBottom();
                int offset = Math.abs(verticalOffset);
            }
        });
        // The title back button and the hardware back key both go through MyUtils.fromJpush.
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtils.fromJpush(Notification_LiveDeadActivity.this);
            }
        });
        // Selects life signals: it highlights this tab, sets searchSignType to "1", restarts at
        // page 1 with an empty list and reloads. If the application binder exists, the new
        // parameters are also sent over it.
        chooseTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseTv1.setTextColor(Color.parseColor("#ff5151"));
                chooseLine1.setVisibility(View.VISIBLE);
                chooseTv2.setTextColor(Color.parseColor("#666666"));
                chooseLine2.setVisibility(View.INVISIBLE);
                searchSignType="1";
                pageNo = 1;
                models.clear();
                Log.v("TAG", "走了545=");
                loadMoreEnded = false;
                requestData();
                try {
                    if (context != null) {
                        if (ApplicationClass.getInstance().mMyBinder != null) {
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestParams());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Mirror of the life tab for death signals: it sets searchSignType to "2", restarts at
        // page 1 and reloads.
        chooseTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseTv2.setTextColor(Color.parseColor("#ff5151"));
                chooseLine2.setVisibility(View.VISIBLE);
                chooseTv1.setTextColor(Color.parseColor("#666666"));
                chooseLine1.setVisibility(View.INVISIBLE);
                searchSignType="2";
                pageNo = 1;
                models.clear();
                Log.v("TAG", "走了564=");
                loadMoreEnded = false;
                requestData();
                try {
                    if (context != null) {
                        if (ApplicationClass.getInstance().mMyBinder != null) {
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestParams());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Opens the stock detail screen for the tapped row. The code and name are read from the
        // row's text views, and the K-line type comes from the row model's date_type.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                TextView tvCode = (TextView) view.findViewById(R.id.tv_2_1);
                TextView tvName = (TextView) view.findViewById(R.id.tv_1);
                TextView profit = (TextView) view.findViewById(R.id.tv_3);
                TextView profitDate = (TextView) view.findViewById(R.id.tv_2);
                // Rows without a code view are ignored.
                if (tvCode != null) {
                    // The K-line date defaults to dataTimeYmd as it is. Month rows shorten it from
                    // yyyyMMdd to yyyyMM. Minute rows append the row's time text, read as HH:mm,
                    // and reformat the result to MMddHHmm.
                    String strKLineDateFormat = dataTimeYmd;
                    String dateTypeCode = getDateTypeCode(models.get(position).getDate_type());
                    // A date_type that getDateTypeCode cannot map ends the click here. This also
                    // keeps the later Integer.parseInt calls from receiving null.
                    if (dateTypeCode == null) {
                        return;
                    }
                    switch (dateTypeCode) {
                        case "3":   //月
                            strKLineDateFormat = myUntils.reformatDate(dataTimeYmd, "yyyyMMdd", "yyyyMM");
                            break;
                        case "4":   //30分
                        case "5":   //60分
                        case "6":   //80分
                        case "7":   //90分
                        case "8":   //120分
                            strKLineDateFormat = myUntils.reformatDate(dataTimeYmd + profitDate.getText(), "yyyyMMddHH:mm", "MMddHHmm");
                            break;
                        default:
                            break;
                    }
                    // The detail screen receives a one-element list, serialized with Gson,
                    // describing the K-line type, date and a CI type of 6.
                    List<CharacteristicIndexModel> list = new ArrayList<>();
                    CharacteristicIndexModel model = new CharacteristicIndexModel();
                    model.setKLineType(Integer.parseInt(getDateTypeCode(models.get(position).getDate_type())));
                    model.setCIType(6);
                    model.setKLineDate(strKLineDateFormat);
                    model.setChildType(0);
                    list.add(model);
                    // Open detail screens are closed first, so only the new one remains.
                    KLineUntils.finishDetailActivities();
                    JumpActivity
                            .JumpDiagnosisStockDetailActivity(
                                    context,
                                    DiagnosisStockDetailActivity2.class,
                                    (String) tvCode.getText(),
                                    (String) tvName.getText(),
                                    "3",
                                    Integer.parseInt(getDateTypeCode(models.get(position).getDate_type())),
                                    KLineUntils.lifeDeathSignal + 1,
                                    gson.toJson(list));
                }
            }
        });


        // Load-more advances pageNo before requesting; onError and non-zero replies undo that
        // step. When loadMoreEnded is set (a date was just picked), the footer shows "end" without
        // a request and the flag is cleared, so the next load-more requests again.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNo = pageNo + 1;
                System.out.println("onLoadMoreRequested" + pageNo);
                // Clearing this flag makes the coming page append to models instead of replacing
                // them.
                clearOnRefresh = false;
                Log.v("TAG", "走了654=");
                if (!loadMoreEnded) {
                    requestData();
                } else {
                    adapter.loadMoreEnd();
                    loadMoreEnded = false;
                }
            }
        }, recyclerView);
        // handleMessage is called directly rather than sent through the handler, so the reset and
        // reload run synchronously inside onRefresh.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Message msg = new Message();
                msg.arg1 = 0;
                refreshHandler.handleMessage(msg);
            }
        });
    }

    //自定义StringCallback
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            loading.dismiss();
            if (pageNo > 1) {
                pageNo = pageNo - 1;
            }
            adapter.loadMoreFail();
        }

        @Override
        public void onResponse(String s, int id) {

            // The whole parse is inside one try block, so a missing key or a malformed number
            // stops the update partway and only dismisses the dialog in the catch.
            try {
                String mPara = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), s);
                System.out.println("livedeadstr=" + mPara);
                JSONObject jsonObject = new JSONObject(mPara);
                // getString throws when "result" is absent, so every reply must carry it. "0"
                // takes the success branch below.
                final String result = jsonObject.getString("result");
                notificationMenuLayout.setVisibility(View.VISIBLE);
                // data9 drives the title badge: a font_color of "1" picks the title_red
                // background, and any other value picks title_blue.
                titleText1.setText(jsonObject.optJSONObject("data9").optString("font_name"));
                if(jsonObject.optJSONObject("data9").optString("font_color").equals("1")){
                    titleText1.setBackgroundResource(R.drawable.title_red);
                }else{
                    titleText1.setBackgroundResource(R.drawable.title_blue);
                }
                titleText2.setText(jsonObject.optJSONObject("data9").optString("font_des"));
                // The data11 flag decides whether the profit panel is filled and shown; any value
                // other than "1" hides it.
                final String isLeverage=jsonObject.getString("data11");
                if("1".equals(isLeverage)){
                    infoLayout.setVisibility(View.VISIBLE);
                    JSONObject data9 = jsonObject.optJSONObject("data9");
                    takeDayText.setText(jsonObject.optJSONObject("data9").optString("take_day"));
                    breakLineText.setText(jsonObject.optJSONObject("data9").optString("breake_line"));
                    // take_day must be an integer once "天" is removed, for example "12天" gives 12;
                    // otherwise parseInt throws and the rest of the reply is skipped.
                    progressBar.setProgress(Integer.parseInt(jsonObject.optJSONObject("data9").optString("take_day").replace("天", "")));
                    // The chart is fed only once per activity, so later pages and filter changes
                    // do not redraw it.
                    if (chartDataPending) {
                        chartLine.setData2(jsonObject.optJSONObject("data9").toString(), jsonObject.optJSONObject("data10").toString(), jsonObject.optJSONObject("data9").optString("end_time"), jsonObject.optJSONObject("data9").optString("start_time"));
                        chartDataPending = false;
                    }
                    // Only the first entry of data9's data_x array supplies the headline profit
                    // value.
                    JSONArray jsonArray = data9.optJSONArray("data_x");
                    JSONObject data_x = jsonArray.optJSONObject(0);
                    // A "###" prefix stands for "+" and the "%" is dropped. For example,
                    // "###0.05%" becomes 0.05, is scaled to 5.0, and is then passed to formatTwoDecimals.
                    String cValue = String.valueOf(myUntils.formatTwoDecimals(Float.parseFloat(data_x.optString("profit").replace("###", "+").replace("%", "")) * 100f));
                    chartValueText.setText(cValue);
                    List<TextView> textViewOnlyList = new ArrayList<>();
                    textViewOnlyList.add(chartValueText);
                    textViewOnlyList.add(chartValueText2);
                    // Color is chosen from the raw profit string, before the prefix and percent
                    // sign are stripped.
                    otherUntils.setChangeTextColors(textViewOnlyList, data_x.optString("profit"));
                    // Period profits are shown with the "###" prefix turned into "+" and "%"
                    // removed. Each value and its label are then colored from the raw string.
                    weekDataText.setText(jsonObject.optJSONObject("data9").optString("week_profit").replace("###", "+").replace("%", ""));
                    month1DataText.setText(jsonObject.optJSONObject("data9").optString("month_profit").replace("###", "+").replace("%", ""));
                    month3DataText.setText(jsonObject.optJSONObject("data9").optString("month3_profit").replace("###", "+").replace("%", ""));
                    yearDataText.setText(jsonObject.optJSONObject("data9").optString("year_profit").replace("###", "+").replace("%", ""));
                    otherUntils.setChangeTextColor(weekDataText, jsonObject.optJSONObject("data9").optString("week_profit"));
                    otherUntils.setChangeTextColor(month1DataText, jsonObject.optJSONObject("data9").optString("month_profit"));
                    otherUntils.setChangeTextColor(month3DataText, jsonObject.optJSONObject("data9").optString("month3_profit"));
                    otherUntils.setChangeTextColor(yearDataText, jsonObject.optJSONObject("data9").optString("year_profit"));
                    otherUntils.setChangeTextColor(weekDataPreText, jsonObject.optJSONObject("data9").optString("week_profit"));
                    otherUntils.setChangeTextColor(month1DataPreText, jsonObject.optJSONObject("data9").optString("month_profit"));
                    otherUntils.setChangeTextColor(month3DataPreText, jsonObject.optJSONObject("data9").optString("month3_profit"));
                    otherUntils.setChangeTextColor(yearDataPreText, jsonObject.optJSONObject("data9").optString("year_profit"));
                    String account=jsonObject.optJSONObject("data9").optString("profit_des1");
                    String real=jsonObject.optJSONObject("data9").optString("profit_des2");
                    String quata=jsonObject.optJSONObject("data9").optString("profit_des3");
                    String card=jsonObject.optJSONObject("data9").optString("profit_des4");
                    String tryData=jsonObject.optJSONObject("data9").optString("profit_des5");
                    // The five profit_des fields of data9 are merged into one styled text by
                    // myUntils.buildHighlightText.
                    infoText.setText(myUntils.buildHighlightText(Notification_LiveDeadActivity.this,account,real,quata,card,tryData));
                }else{
                    infoLayout.setVisibility(View.GONE);
                }
                if ("0".equals(result)) {
                    //首次查看时清除SHENG_FIRST标记
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                Log.v("TAG","生=" + preferences.getBoolean("OPEN_SHENG", false)+";"+preferences.getBoolean("SHENG_FIRST", true));
                                if (preferences.getBoolean("OPEN_SHENG", false)&&preferences.getBoolean("SHENG_FIRST", true)){
                                    editor.putBoolean("SHENG_FIRST", false).commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 0);
                    contentLayout.setVisibility(View.VISIBLE);
                    // clearOnRefresh is set by onResume and cleared only by load-more. Until then,
                    // every successful reply replaces the list rather than appending to it.
                    if (clearOnRefresh) {
                        models.clear();
                    }
                    noRecordLayout.setVisibility(View.GONE);
                    noRecordMainLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // The "data" field is parsed into pageModels with the reflected list type.
                    pageModels = gson.fromJson(jsonObject.getString("data"), listType);
                    // Only while no date is chosen does the reply pick one from data1. Later
                    // requests send that date until the date menu or an isBuy change replaces it.
                    if (dataTimeYmd.equals("0")) {
                        dataTimeYmd = myUntils.getDataTimeYmd(jsonObject.optJSONArray("data1"));
                    }
                    // An empty or missing page adds nothing and leaves the load-more footer state
                    // as it was.
                    if (pageModels != null && pageModels.size() > 0) {
                        for (Notification_LiveDeadModel father : pageModels) {
                            models.add(father);
                        }
                        adapter.notifyDataSetChanged();
                        adapter.loadMoreComplete();
                    }
                } else {
                    // Any non-zero result ends load-more. The visible layout then depends on the
                    // result code and on whether this was the first page.
                    adapter.loadMoreEnd();
                    contentLayout.setVisibility(View.VISIBLE);
                    // For later pages, result "3" swaps the list for the no_record_main view.
                    // Result "2" shows the empty view only when nothing has been loaded at all.
                    if (pageNo != 1) {
                        if ("3".equals(result)) {
                            noRecordMainLayout.setVisibility(View.VISIBLE);
                            noRecordLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                        } else if ("2".equals(result)) {
                            if (models.size() < 1) {
                                noRecordLayout.setVisibility(View.VISIBLE);
                                noRecordMainLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                    }
                    // For the first page, "3" hides the menu bar and opens the mall page with
                    // GOODS_TYPE "3". "5" clears the stored login fields, opens the login screen
                    // and exits the app. Otherwise an empty list shows a tap-to-retry view.
                    if (pageNo == 1) {
                        if ("3".equals(result)) {
                            notificationMenuLayout.setVisibility(View.GONE);
                            noRecordMainLayout.setVisibility(View.VISIBLE);
                            startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "3"));
                            overridePendingTransition(0, 0);
                        } else if ("5".equals(result)) {
                            Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            editor.putString("member_id", "0").commit();
                            editor.putString("member_img", "").commit();
                            editor.putString("member_nick", "").commit();
                            editor.putString("member_account", "").commit();
                            editor.putString("greeting_word", "").commit();
                            editor.putInt("isLogin", 0).commit();
                            Intent intent = new Intent(context, MainLoginActivity.class);
                            startActivity(intent);
                            ApplicationClass.getInstance().exit();
                        } else if (models.size() < 1) {
                            noRecordLayout.setVisibility(View.VISIBLE);
                            noRecordMainLayout.setVisibility(View.GONE);
                            // Tapping the empty view clears the list and requests again with the
                            // current filters.
                            noRecordLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    models.clear();
                                    Log.v("TAG", "走了1190==");
                                    loadMoreEnded = false;
                                    requestData();
                                }
                            });
                        }
                        // The list is hidden for any non-zero reply to the first page.
                        recyclerView.setVisibility(View.GONE);
                    }
                    // The server message is toasted unless it is exactly "暂无权限查看".
                    if (!jsonObject.getString("msg").equals("暂无权限查看")) {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                    // The page number is rolled back so the next load-more asks for the same page
                    // again. For example, a load-more that moved to page 3 and got "2" resets
                    // pageNo to 2.
                    if (pageNo > 1) {
                        pageNo = pageNo - 1;
                    }
                    adapter.loadMoreEnd();
                }
                System.out.println("livedeadstr_have_new="+jsonObject.getString("have_new"));
                // "have_new" of "1" shows the header, with an image that depends on the current
                // sign type. The header is added only when the adapter has none and headerAdded is
                // still false, so repeated replies do not stack headers.
                if ("1".equals(jsonObject.getString("have_new"))) {
                    headerView.setVisibility(View.VISIBLE);
                    headerLayout.setVisibility(View.VISIBLE);
                    if("1".equals(searchSignType)){
                        headerLayout.setBackgroundResource(R.mipmap.img_shengsixinhao_shengming_new);
                    }else{
                        headerLayout.setBackgroundResource(R.mipmap.img_shengsixinhao_siwang_new);
                    }
                        if(!headerAdded){
                            if (adapter != null) {
                                System.out.println("livedeadstr_HeaderCount_add="+adapter.getHeaderLayoutCount());
                                if (adapter.getHeaderLayoutCount()==0){
                                    adapter.addHeaderView(headerView);
                                    adapter.notifyDataSetChanged();
                                    headerAdded=true;
                                }
                            }
                        }
                    // The click listener is reattached on each such reply; it opens the same mall
                    // page as result "3".
                    headerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "3"));
                            overridePendingTransition(0, 0);
                        }
                    });
                } else {
                    // Any other have_new value removes the header when one is present and hides
                    // it.
                    if (adapter != null) {
                        System.out.println("livedeadstr_HeaderCount_remove="+adapter.getHeaderLayoutCount());
                        if (adapter.getHeaderLayoutCount() > 0) {
                            adapter.removeHeaderView(headerView);
                            adapter.notifyDataSetChanged();
                            headerView.setVisibility(View.GONE);
                            headerLayout.setVisibility(View.GONE);
                        }
                    }
                }

                // The date menu is rebuilt from data1 on every reply, in place when the list
                // already exists. Item 0 is marked selected, although the date popup later
                // reselects selectedDateIndex.
                if (dateMenuItems == null) {
                    dateMenuItems = new ArrayList<>();
                } else {
                    dateMenuItems.clear();
                }
                JSONArray arr = jsonObject.optJSONArray("data1");
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject dateItem = (JSONObject) arr.opt(i);
                        LifeAndDeathSignalMenuItem menuItem = new LifeAndDeathSignalMenuItem();
                        // Each menu title combines show_ymd with the life and death signal counts.
                        // show_ymd is also kept as the label text, and data_time_ymd is kept as
                        // the request value.
                        menuItem.setTitle(dateItem.getString("show_ymd") + " (生命信号" + dateItem.getString("life_count") + "条，死亡信号" + dateItem.getString("death_count") + "条)");
                        menuItem.setdTimeView(dateItem.getString("show_ymd"));
                        menuItem.setdTimeValue(dateItem.getString("data_time_ymd"));
                        menuItem.setSelected(false);
                        dateMenuItems.add(menuItem);
                    }
                    if (dateMenuItems.size() > 0) {
                        dateMenuItems.get(0).setSelected(true);
                    }
                    // The date label is set from the first menu item only once; onResume re-arms
                    // this when isBuy changes.
                    if (firstDateLabel && dateMenuItems.size() > 0) {
                        firstDateLabel = false;
                        signalDateText.setText(dateMenuItems.get(0).getdTimeView());
                    }
                }
                if(showKaitongPopup){
                   kaitongPopup=new KaitongPopupWindow(context,mainLayout,pushData);
                    showKaitongPopup=false;
                }
                // When the empty view is showing, the app bar offset is reset to 0, so a bar
                // collapsed by earlier scrolling is fully expanded again.
                if (noRecordLayout.getVisibility()==View.VISIBLE)
                {
                    CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                    if (behavior instanceof AppBarLayout.Behavior) {
                        AppBarLayout.Behavior appBarBehavior = (AppBarLayout.Behavior) behavior;
                        if (appBarBehavior.getTopAndBottomOffset() != 0){
                            appBarBehavior.setTopAndBottomOffset(0);
                        }
                    }

                }
                if(showKaitongPopup){
                    kaitongPopup=new KaitongPopupWindow(context,mainLayout,pushData);
                    showKaitongPopup=false;
                }
                //使进度条隐藏
                loading.dismiss();
            } catch (Exception e) {
                // Any parse failure still hides the loading dialog; the null check covers a dialog
                // that was never created.
                e.printStackTrace();
                if (loading != null)
                    loading.dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        saveStrategyType("1");
        initSignalMenuItems();
        finishListener=new FinishListener() {
            @Override
            public void onFinish() {
                finish();
            }
        };
        Log.v("TAG", "271 IS_BUY="+isBuy+";"+otherUntils.hasBuySignal(preferences,5));
        isBuy=otherUntils.hasBuySignal(preferences,5);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishListener = null;
        unregisterReceiver(pushReceiver);
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyUtils.fromJpush(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @SuppressLint("WrongConstant")//添加注释防止报错
    protected void onStart() {
        super.onStart();
        if (pushReceiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.OPEN_RESULT_ACTION);
        // 初始后立即注册广播
        registerReceiver(pushReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        pushReceiverRegistered = true;
    }

    /**
     * Stores the result extras. On "0" it reloads with the current filters and page. Because
     * clearOnRefresh is usually still true after onResume, that reply replaces the list. Any other
     * value only clears showKaitongPopup.
     */
    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (Constants.OPEN_RESULT_ACTION.equals(action)) {
                pushResult = intent.getStringExtra("is_success");
                pushData = intent.getStringExtra("data");
                // 监听广播
                if ("0".equals(pushResult)) {
                    showKaitongPopup = false;
                    Log.v("TAG", "走了1864==");
                    loadMoreEnded = false;
                    requestData();
                } else {
                    showKaitongPopup = false;
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_remind_setting:
                showFirstLoginDialog();
                break;
            case R.id.lin_SignalConditioning3:
                try {
                    //信号筛选
                    popupWindow = new BackPopupWindow(context, notificationTitleLayout, 2);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onDismiss() {
                            //弹窗关闭时恢复样式和背景透明度
                            if (!fiveMinCheck.isChecked() && !tenMinCheck.isChecked() && !fifteenMinCheck.isChecked() && !thirtyMinCheck.isChecked() && !sixtyMinCheck.isChecked() && !dayCheck.isChecked() && !weekCheck.isChecked()) {
                                signalConditioningText.setTextColor(ContextCompat.getColor(context, R.color.OpportunityRiskMenu));
                                signalConditioningText.setCompoundDrawables(null, null, unselectedIcon, null);
                            }
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1f;
                            getWindow().setAttributes(lp);
                        }
                    });
                    popupType = 2;
                    updateMenuStyle(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.lin_SignalDate3:
                try {
                    //信号日期
                    if (dateMenuItems == null || dateMenuItems.isEmpty()) {
                        break;
                    }
                    // The date list is rebuilt on every reply and can shrink, so a stale index is
                    // reset to the first date before the popup selects it.
                    if (selectedDateIndex >= dateMenuItems.size()) {
                        selectedDateIndex = 0;
                    }
                    popupWindow = new BackPopupWindow(context, notificationTitleLayout, 3);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onDismiss() {
                            //弹窗关闭时恢复样式和背景透明度
                            signalDateText.setTextColor(ContextCompat.getColor(context, R.color.OpportunityRiskMenu));
                            signalDateText.setCompoundDrawables(null, null, unselectedIcon, null);
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1f;
                            getWindow().setAttributes(lp);
                        }
                    });
                    popupType = 3;
                    updateMenuStyle(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.live_sign_type:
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
            case R.id.date_type_5min:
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
            case R.id.date_type_week:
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
        }
    }

    //弹窗有背景
    public class BackPopupWindow extends PopupWindow {

        /**
         * Builds and immediately shows one of three menus, picked by popupWindowType: 2 is the
         * period checkbox filter, 1 is the sign-type list and 3 is the date list. Each is
         * screen-wide, is placed by calcPopupLocation relative to parent using a 160dp or 270dp
         * height, and dims the activity window.
         */
        public BackPopupWindow(final Context mContext, final View parent, final int popupWindowType) throws Exception {
            if (popupWindowType == 2) {
                View view = View.inflate(mContext, R.layout.search_ld_pop, null);
                final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_ld_pop);
                LinearLayout linearLayout2 = view.findViewById(R.id.linear_ld_main2);
                // Tapping the outer area closes the popup, drops the activity's reference to it
                // and restyles the menu labels.
                linearLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        popupWindow = null;
                        updateMenuStyle(0);
                    }
                });
                int[] wH2 = myUntils
                        .getScreenSize(Notification_LiveDeadActivity.this);
                // 设置弹窗的View
                this.setContentView(view);
                // 设置弹窗的宽
                this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                // 设置弹窗的高
                this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // 设置背景透明度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // The activity window is dimmed to 0.4 alpha while the popup is open; the dismiss
                // listeners set in onClick restore it to 1.
                lp.alpha = 0.4f;
                getWindow().setAttributes(lp);
                // An empty BitmapDrawable gives the popup a non-null background, which together
                // with setOutsideTouchable lets outside touches dismiss it on older Android
                // versions.
                BitmapDrawable dw1 = new BitmapDrawable();
                // 设置弹窗的背景
                this.setBackgroundDrawable(dw1);
                this.setFocusable(true);
                this.setOutsideTouchable(true);
                this.setTouchable(true);
                int[] size = new int[2];
                size[0] = wH2[0];
                size[1] = myUntils.dpToPx(
                        Notification_LiveDeadActivity.this, 160f);
                int[] location = myUntils
                        .calcPopupLocation(parent, size,
                                Notification_LiveDeadActivity.this);
                int y = location[1];
                y = location[1];
                int x = 0 + location[0];
                // START|TOP gravity makes x and y offsets from the window's top-left corner.
                this.showAtLocation(view, Gravity.START | Gravity.TOP, x, y);
                // The checkbox fields are repointed at this popup's new views, so code reading
                // them later always sees the most recent popup.
                liveSignCheck = (CheckBox) view.findViewById(R.id.live_sign_type);
                deadSignCheck = (CheckBox) view.findViewById(R.id.dead_sign_type);
                fiveMinCheck = (CheckBox) view.findViewById(R.id.date_type_5min);
                tenMinCheck = (CheckBox) view.findViewById(R.id.date_type_10min);
                fifteenMinCheck = (CheckBox) view.findViewById(R.id.date_type_15min);
                thirtyMinCheck = (CheckBox) view.findViewById(R.id.date_type_30min);
                sixtyMinCheck = (CheckBox) view.findViewById(R.id.date_type_60min);
                dayCheck = (CheckBox) view.findViewById(R.id.date_type_day);
                weekCheck = (CheckBox) view.findViewById(R.id.date_type_week);
                liveSignCheck.setOnCheckedChangeListener(Notification_LiveDeadActivity.this);
                deadSignCheck.setOnCheckedChangeListener(Notification_LiveDeadActivity.this);
                fiveMinCheck.setOnCheckedChangeListener(Notification_LiveDeadActivity.this);
                tenMinCheck.setOnCheckedChangeListener(Notification_LiveDeadActivity.this);
                fifteenMinCheck.setOnCheckedChangeListener(Notification_LiveDeadActivity.this);
                thirtyMinCheck.setOnCheckedChangeListener(Notification_LiveDeadActivity.this);
                sixtyMinCheck.setOnCheckedChangeListener(Notification_LiveDeadActivity.this);
                dayCheck.setOnCheckedChangeListener(Notification_LiveDeadActivity.this);
                weekCheck.setOnCheckedChangeListener(Notification_LiveDeadActivity.this);
                TextView btnReset = (TextView) view.findViewById(R.id.btn_reset);
                // Boxes are restored from the saved flags after the listeners are attached, so
                // restoring a checked box fires onCheckedChanged and gives it the checked color.
                if (liveSignChecked) {
                    liveSignCheck.setChecked(true);
                } else {
                    liveSignCheck.setChecked(false);
                }
                if (deadSignChecked) {
                    deadSignCheck.setChecked(true);
                } else {
                    deadSignCheck.setChecked(false);
                }
                if (fiveMinChecked) {
                    fiveMinCheck.setChecked(true);
                } else {
                    fiveMinCheck.setChecked(false);
                }
                if (tenMinChecked) {
                    tenMinCheck.setChecked(true);
                } else {
                    tenMinCheck.setChecked(false);
                }
                if (fifteenMinChecked) {
                    fifteenMinCheck.setChecked(true);
                } else {
                    fifteenMinCheck.setChecked(false);
                }
                if (thirtyMinChecked) {
                    thirtyMinCheck.setChecked(true);
                } else {
                    thirtyMinCheck.setChecked(false);
                }
                if (sixtyMinChecked) {
                    sixtyMinCheck.setChecked(true);
                } else {
                    sixtyMinCheck.setChecked(false);
                }
                if (dayChecked) {
                    dayCheck.setChecked(true);
                } else {
                    dayCheck.setChecked(false);
                }
                if (weekChecked) {
                    weekCheck.setChecked(true);
                } else {
                    weekCheck.setChecked(false);
                }
                Button btnOK = (Button) view.findViewById(R.id.btn_ok);
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the period filter by appending codes to a leading "0" and then
                        // removing "0,". For example, ticking 5-minute and day gives "0,5,1",
                        // which becomes "5,1". Ticking nothing leaves "0", meaning no filter. The
                        // saved flags are updated at the same time.
                        searchDateType = "0";
                        if (fiveMinCheck.isChecked()) {
                            searchDateType += ",5";
                            fiveMinChecked = true;
                        } else {
                            fiveMinChecked = false;
                        }
                        if (tenMinCheck.isChecked()) {
                            searchDateType += ",6";
                            tenMinChecked = true;
                        } else {
                            tenMinChecked = false;
                        }
                        if (fifteenMinCheck.isChecked()) {
                            searchDateType += ",7";
                            fifteenMinChecked = true;
                        } else {
                            fifteenMinChecked = false;
                        }
                        if (thirtyMinCheck.isChecked()) {
                            searchDateType += ",8";
                            thirtyMinChecked = true;
                        } else {
                            thirtyMinChecked = false;
                        }
                        if (sixtyMinCheck.isChecked()) {
                            searchDateType += ",9";
                            sixtyMinChecked = true;
                        } else {
                            sixtyMinChecked = false;
                        }
                        if (dayCheck.isChecked()) {
                            searchDateType += ",1";
                            dayChecked = true;
                        } else {
                            dayChecked = false;
                        }
                        if (weekCheck.isChecked()) {
                            searchDateType += ",2";
                            weekChecked = true;
                        } else {
                            weekChecked = false;
                        }
                        searchDateType = searchDateType.replaceAll("0,", "");
                        // Any confirmed filter restarts at page 1 with an empty list and reloads.
                        // The popup is then closed and the label style follows the new
                        // searchDateType.
                        pageNo = 1;
                        models.clear();
                        Log.v("TAG", "走了1540==");
                        loadMoreEnded = false;
                        requestData();
                        popupWindow.dismiss();
                        popupWindow = null;
                        if (searchDateType.equals("0")) {
                            updateMenuStyle(0);
                        } else {
                            updateMenuStyle(2);
                        }
                    }
                });
            } else if (popupWindowType == 1) {
                // Sign-type list popup, backed by the shared signalMenuItems list.
                View view2 = View.inflate(mContext,
                        R.layout.search_ld_pop_1, null);
                final LinearLayout linearLayout = (LinearLayout) view2.findViewById(R.id.ll_ld_pop_1);
                LinearLayout linearLayout1 = view2.findViewById(R.id.linear_ld_main1);
                linearLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        popupWindow = null;
                        updateMenuStyle(0);
                    }
                });
                int[] wH2 = myUntils
                        .getScreenSize(Notification_LiveDeadActivity.this);
                // 设置弹窗的View
                this.setContentView(view2);
                // 设置弹窗的宽
                this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                // 设置弹窗的高
                this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // 设置背景透明度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.4f;
                getWindow().setAttributes(lp);
                BitmapDrawable dw1 = new BitmapDrawable();
                // 设置弹窗的背景
                this.setBackgroundDrawable(dw1);
                this.setFocusable(true);
                this.setOutsideTouchable(true);
                this.setTouchable(true);
                int[] size = new int[2];
                size[0] = wH2[0];
                size[1] = myUntils.dpToPx(
                        Notification_LiveDeadActivity.this, 270f);
                int[] location = myUntils
                        .calcPopupLocation(parent, size,
                                Notification_LiveDeadActivity.this);
                int y = location[1];
                y = location[1];
                int x = 0 + location[0];
                this.showAtLocation(view2, Gravity.START | Gravity.TOP, x, y);
                final ListView signalList = (ListView) view2.findViewById(R.id.lv_ldSignal1);
                signalMenuAdapter = new LifeAndDeathSignalAdapter(signalMenuItems, Notification_LiveDeadActivity.this);
                signalList.setAdapter(signalMenuAdapter);
                signalList.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == SCROLL_STATE_IDLE) {
                            popupScrollPosition = signalList.getFirstVisiblePosition();
                            View v = signalList.getChildAt(0);
                            popupScrollOffset = (v == null) ? 0 : v.getTop();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                });
                // The list reopens at the scroll position last saved by either list popup.
                signalList.setSelectionFromTop(popupScrollPosition, popupScrollOffset);
                signalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Positions follow the order of initSignalMenuItems: 0 is both types, 1 is
                        // life and 2 is death.
                        switch (position) {
                            case 0:
                                searchSignType = "1,2";
                                break;
                            case 1:
                                searchSignType = "1";
                                break;
                            case 2:
                                searchSignType = "2";
                                break;
                        }

                        // Exactly one item ends up selected: all are cleared and then the tapped
                        // one is marked.
                        if (signalMenuItems != null && signalMenuItems.size() > 0) {
                            for (int i = 0; i < signalMenuItems.size(); i++) {
                                LifeAndDeathSignalMenuItem menuItem = signalMenuItems.get(i);
                                menuItem.setSelected(false);
                                signalMenuItems.set(i, menuItem);
                            }
                            LifeAndDeathSignalMenuItem menuItem = signalMenuItems.get(position);
                            menuItem.setSelected(true);
                            signalMenuItems.set(position, menuItem);
                        }
                        signalMenuAdapter.notifyDataSetChanged();
                        models.clear();
                        Log.v("TAG", "走了1675=");
                        loadMoreEnded = false;
                        requestData();
                        // Before Android N the list slides out first and the popup is dismissed
                        // 500 ms later; on newer versions it is dismissed at once.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            Animation mShowAction = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_top);
                            signalList.startAnimation(mShowAction);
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
                        if (searchDateType.equals("0")) {
                            updateMenuStyle(0);
                        } else {
                            updateMenuStyle(2);
                        }
                    }
                });
            } else if (popupWindowType == 3) {
                // Date list popup, backed by dateMenuItems, which the last reply rebuilt; onClick
                // only opens it when that list is non-empty.
                View view = View.inflate(mContext, R.layout.search_ld_pop_1, null);
                final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_ld_pop_1);
                LinearLayout linearLayout1 = view.findViewById(R.id.linear_ld_main1);
                linearLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        popupWindow = null;
                        updateMenuStyle(0);
                    }
                });
                int[] wH2 = myUntils.getScreenSize(Notification_LiveDeadActivity.this);
                // 设置弹窗的View
                this.setContentView(view);
                // 设置弹窗的宽
                this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                // 设置弹窗的高
                this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // 设置背景透明度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.4f;
                getWindow().setAttributes(lp);
                BitmapDrawable dw1 = new BitmapDrawable();
                // 设置弹窗的背景
                this.setBackgroundDrawable(dw1);
                this.setFocusable(true);
                this.setOutsideTouchable(true);
                this.setTouchable(true);
                int[] size = new int[2];
                size[0] = wH2[0];
                size[1] = myUntils.dpToPx(Notification_LiveDeadActivity.this, 270f);
                int[] location = myUntils.calcPopupLocation(parent, size, Notification_LiveDeadActivity.this);
                int y = location[1];
                y = location[1];
                int x = 0 + location[0];
                this.showAtLocation(view, Gravity.START | Gravity.TOP, x, y);
                final ListView signalList = (ListView) view.findViewById(R.id.lv_ldSignal1);
                // The list is given a fixed 270dp height, the same height passed to
                // calcPopupLocation, so a long date list scrolls inside the popup.
                signalList.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, myUntils.dpToPx(Notification_LiveDeadActivity.this, 270f)));
                // Only selectedDateIndex is marked selected, overriding the default first-item
                // selection set when the list was rebuilt.
                for (int i = 0; i < dateMenuItems.size(); i++) {
                    LifeAndDeathSignalMenuItem menuItem = dateMenuItems.get(i);
                    menuItem.setSelected(false);
                    dateMenuItems.set(i, menuItem);
                }
                LifeAndDeathSignalMenuItem menuItem = dateMenuItems.get(selectedDateIndex);
                menuItem.setSelected(true);
                dateMenuItems.set(selectedDateIndex, menuItem);
                dateMenuAdapter = new LifeAndDeathSignalAdapter(dateMenuItems, Notification_LiveDeadActivity.this);
                signalList.setAdapter(dateMenuAdapter);
                signalList.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == SCROLL_STATE_IDLE) {
                            popupScrollPosition = signalList.getFirstVisiblePosition();
                            View v = signalList.getChildAt(0);
                            popupScrollOffset = (v == null) ? 0 : v.getTop();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                });
                // setSelection runs after the scroll restore, so the chosen date, not the saved
                // scroll spot, ends up at the top of the list.
                signalList.setSelectionFromTop(popupScrollPosition, popupScrollOffset);
                signalList.setSelection(selectedDateIndex);
                signalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A picked date sets the request value and the label text, restarts at
                        // page 1 with an empty list and reloads. loadMoreEnded is set to true, so
                        // the first load-more afterwards ends without a request.
                        dataTimeYmd = dateMenuItems.get(position).getdTimeValue();
                        signalDateText.setText(dateMenuItems.get(position).getdTimeView());
                        selectedDateIndex = position;
                        pageNo = 1;
                        models.clear();
                        Log.v("TAG", "走了1800=");
                        loadMoreEnded = true;
                        requestData();
                        popupWindow.dismiss();
                        popupWindow = null;
                        if (searchDateType.equals("0")) {
                            updateMenuStyle(0);
                        } else {
                            updateMenuStyle(2);
                        }
                    }
                });
            }
        }
    }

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
        //改变用户为正常进入
        editor.putBoolean("come_from_JPush", false).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        editor.putInt("new_notification_live_dead_count", 0).commit();
        pageNo = 1;
        clearOnRefresh = true;
        if (firstResume) {
            firstResume = false;
            Log.v("TAG", "走了251==");
            loadMoreEnded = false;
            requestData();
        } else {
            Log.v("TAG", "388 IS_BUY="+isBuy+";"+otherUntils.hasBuySignal(preferences,5));
            // Later resumes reload only when the purchase state has changed. The date is reset to
            // "0", and the label and index are re-armed, so the next reply picks a fresh date.
            if (isBuy!=otherUntils.hasBuySignal(preferences,5)){
                isBuy = otherUntils.hasBuySignal(preferences,5);
                dataTimeYmd = "0";
                firstDateLabel = true;
                selectedDateIndex = 0;
                Log.v("TAG", "走了263==");
                loadMoreEnded = false;
                requestData();
            }
        }
        // Each resume also sends the push-aware parameters over the binder when one exists.
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildPushRequestParams());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startPage(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    //回调，用于结束该Activity
    public abstract class FinishListener {
        public abstract void onFinish();
    }
}
