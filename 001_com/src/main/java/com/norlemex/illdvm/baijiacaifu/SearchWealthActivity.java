/*
 * Shows one of three server-side stock searches, chosen by the SEARCH_NAME extra, as a paged list
 * with three filter menus above it: signal type, analysis period and data date. Every fetch goes
 * through requestSearchList, which encrypts the JSON from buildRequestJson and posts it.
 * MyStringCallback decrypts the reply and either appends rows or switches to an empty, store or
 * login state, then refills the filter options and date menu from the same reply. BackPopupWindow
 * writes the chosen filter into searchSubType, dateTypeValue or dataTimeYmd and restarts at page
 * 1. The shared flags pageNumber, isRefreshing, noMoreData and loadState decide whether a reply
 * replaces or appends rows and how a failure is shown.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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

import androidx.coordinatorlayout.widget.CoordinatorLayout;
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
import com.norlemex.illdvm.baijiacaifu.adapter.SearchWealthAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.SearchWealthAnalysisAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.KaitongPopupWindow;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.AdvancedCloudSearchSignalModel;
import com.norlemex.illdvm.baijiacaifu.model.LifeAndDeathSignalMenuItem;
import com.norlemex.illdvm.baijiacaifu.model.SearchWealthModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.otherUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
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
 * context, editor, preferences, gson, loading and launchBundle are not declared here, so they come
 * from BaseActivity and are shared with it. The request and popup code below depends on them being
 * ready before the first request.
 */
public class SearchWealthActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleText1;
    private TextView titleText2;
    private ImageButton leftButton;
    private LinearLayout searchLayout;
    private TextView titleTextView;
    private TextView nameText;
    private LinearLayout goRemindLayout;
    private LinearLayout infoLayout;
    private LinearLayout contentLayout;
    private RelativeLayout titleLayout1;
    /**
     * Holds the data extra of the last purchase broadcast and is handed to KaitongPopupWindow when
     * pendingKaitongPopup is set.
     */
    String broadcastData;

    LinearLayout twoTitleLayout;
    RelativeLayout headerRelativeLayout;
    private LinearLayout noRecordMainLayout;  //没有数据主体提示图片
    private LinearLayout noRecordLayout;  //没有数据提示图片
    View headerView;
    RecyclerView recyclerView;
    private SearchWealthAdapter searchWealthAdapter;
    /**
     * Backs searchWealthAdapter: rows are cleared from and appended to this list and then the
     * adapter is notified, so it must stay the list passed to the adapter.
     */
    private List<SearchWealthModel> searchWealthList;
    /**
     * Holds only the rows from the latest reply before they are copied into searchWealthList.
     */
    private List<SearchWealthModel> responseSearchWealthList;
    private SwipeRefreshLayout swipeRefreshLayout;
    ImageView noRecordImage;
    RelativeLayout mainLayout;
    KaitongPopupWindow kaitongPopup;
    private RelativeLayout notificationTitleLayout;
    private RelativeLayout notificationMenuLayout;

    private LinearLayout signalConditioning3Layout;
    private TextView signalConditioning3Text;
    private LinearLayout signalDate3Layout;
    private TextView signalDate3Text;
    private LinearLayout signalConditioning4Layout;
    private TextView signalConditioning4Text;

    /**
     * Static, so it is set in onCreate and cleared in onDestroy to avoid keeping a listener after
     * the screen is gone.
     */
    public static FinishListener finishListener;
    /**
     * At most one filter popup is open at a time. It is set in onClick, nulled after a confirmed
     * choice, and while it is showing dispatchTouchEvent blocks touches to the activity.
     */
    BackPopupWindow backPopupWindow;

    /**
     * Purchase state read in onCreate; onResume compares it with a fresh read to decide whether to
     * reload from scratch.
     */
    private boolean isBuy;
    private String searchName;
    /**
     * Gson needs these TypeTokens to keep the generic List element types that erasure would drop.
     * Without them the reply lists would deserialize with the wrong element type.
     */
    private Type searchWealthType;
    private Type advancedSignalType;
    private Type analysisType;
    private int menuId;
    private List<LifeAndDeathSignalMenuItem> menuItems;
    /**
     * Options of the signal-type grid; replaced from data2 of a successful reply while no signal
     * filter is chosen.
     */
    private List<AdvancedCloudSearchSignalModel> signalList = new ArrayList<>();
    /**
     * Options of the analysis-period grid; replaced from data3 of a successful reply while
     * dateTypeValue is "0".
     */
    private List<AdvancedCloudSearchSignalModel> analysisList = new ArrayList<>();
    private List<AdvancedCloudSearchSignalModel> responseAnalysisList;
    private List<AdvancedCloudSearchSignalModel> responseSignalList;

    AdvancedCloudSearchSignalAdapter signalAdapter;
    SearchWealthAnalysisAdapter analysisAdapter;

    /**
     * Assigned only in updateMenuStyles, which onClick calls right after opening each popup, so
     * they are set before any dismiss listener reads them.
     */
    Drawable normalArrowDrawable;
    Drawable selectedArrowDrawable;
    /**
     * Adapter position and pixel top of the first visible row, written whenever the list scroll
     * state changes.
     */
    private int savedFirstPosition;
    private int savedFirstOffset;

    @Override
    public void initViews() {
        // The search name must be one of the three names tested in buildRequestJson for
        // search_type to be sent. It must also not be missing, since equals is called on it there.
        searchName = getIntent().getStringExtra("SEARCH_NAME");
        contentLayout = (LinearLayout) findViewById(R.id.re_all);

        titleText1 = (TextView) findViewById(R.id.tv_title1);
        titleText1.setVisibility(View.GONE);

        titleText2 = (TextView) findViewById(R.id.tv_title2);
        titleText2.setVisibility(View.GONE);

        goRemindLayout = (LinearLayout) findViewById(R.id.go_remind_setting);
        goRemindLayout.setOnClickListener(this);
        goRemindLayout.setVisibility(View.GONE);

        nameText = (TextView) findViewById(R.id.txt_Name);
        nameText.setText(searchName);

        infoLayout = (LinearLayout) findViewById(R.id.linear_info);
        infoLayout.setVisibility(View.GONE);

        leftButton = (ImageButton) findViewById(R.id.title_left_btn);

        searchLayout = (LinearLayout) findViewById(R.id.title_ll_search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,SearchActivity.class));
            }
        });

        titleTextView = (TextView) findViewById(R.id.title_textview_top);
        titleTextView.setText(searchName);

        twoTitleLayout = (LinearLayout) findViewById(R.id.two_title);
        titleLayout1 = (RelativeLayout) findViewById(R.id.title_layout_1);
        mainLayout = (RelativeLayout) findViewById(R.id.main);

        // Opening this screen resets the stored unread counter to zero; onResume does the same on
        // every return.
        editor.putInt("new_notification_live_dead_count", 0).commit();

        searchWealthType = new TypeToken<List<SearchWealthModel>>() {
        }.getType();
        advancedSignalType = new TypeToken<List<AdvancedCloudSearchSignalModel>>() {
        }.getType();
        analysisType = new TypeToken<List<AdvancedCloudSearchSignalModel>>() {
        }.getType();
        gson = new Gson();

        notificationTitleLayout = (RelativeLayout) findViewById(R.id.linear_notification_title);
        notificationMenuLayout = (RelativeLayout) findViewById(R.id.rela_notification_menu);
        signalConditioning3Text = (TextView) findViewById(R.id.txt_SignalConditioning3);
        signalConditioning4Text = (TextView) findViewById(R.id.txt_SignalConditioning4);

        signalConditioning3Layout = (LinearLayout) findViewById(R.id.lin_SignalConditioning3);
        signalConditioning3Layout.setOnClickListener(this);
        signalConditioning4Layout = (LinearLayout) findViewById(R.id.lin_SignalConditioning4);
        signalConditioning4Layout.setOnClickListener(this);
        signalDate3Text = (TextView) findViewById(R.id.txt_SignalDate3);
        signalDate3Layout = (LinearLayout) findViewById(R.id.lin_SignalDate3);
        signalDate3Layout.setOnClickListener(this);
        // Created before the adapter below so the adapter wraps this exact list.
        searchWealthList = new ArrayList<>();

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srf_notification);
        // The spinner colors only change how the pull-to-refresh circle looks.
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);// 刷新圈的大小
        // 设置刷新图标的背景颜色和刷新图标的颜色
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeRefreshLayout.setColorSchemeResources(R.color.RefreshColor);

        recyclerView = (RecyclerView) findViewById(R.id.news_list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        //设置adapter
        searchWealthAdapter = new SearchWealthAdapter(context, R.layout.strong_stocks_list_item, searchWealthList);
        recyclerView.setAdapter(searchWealthAdapter);
        noRecordLayout = (LinearLayout) findViewById(R.id.no_record_lay);
        noRecordImage = (ImageView) findViewById(R.id.no_record);
        noRecordMainLayout = (LinearLayout) findViewById(R.id.no_record_main);
        // The header view is inflated here and its rl_header child looked up.
        headerView = getLayoutInflater().inflate(R.layout.notification_livedead_list_header, null);
        headerRelativeLayout = (RelativeLayout) headerView.findViewById(R.id.rl_header);
        // loadState 1 marks the next reply as the first load after the screen appeared;
        // MyStringCallback uses it to choose the store, login or retry handling for a failed
        // result.
        loadState = 1;
        menuId = 1;
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        // Each scroll state change (drag, settle, idle) records the top row so the position is
        // known after the list changes.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // 滚动状态变化时记录列表的位置
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getLayoutManager() != null) {
                    saveListScrollState();
                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Uses child 0 of the layout manager, which is the first attached row. On an empty list there
     * is no child, so the previous saved values are kept. Example: a row at position 12 scrolled
     * 40 px above the top saves position 12 and offset -40.
     */
    private void saveListScrollState() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View firstVisibleView = layoutManager.getChildAt(0);
        if (firstVisibleView != null) {
            savedFirstOffset = firstVisibleView.getTop();
            savedFirstPosition = layoutManager.getPosition(firstVisibleView);
        }
    }

    @Override
    public void initData() {
        // The content view is set here, and the findViewById calls in initViews need this layout,
        // so initData has to run before initViews.
        setContentView(R.layout.activity_search_wealth);
    }

    @Override
    public void initListeners() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Math.abs(verticalOffset);
                twoTitleLayout.getBottom();
            }
        });
        // The top-left button and the hardware back key both call MyUtils.fromJpush, so the two
        // exits behave the same.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtils.fromJpush(SearchWealthActivity.this);
            }
        });
        // The row's security_id and symbol are read from its TextViews rather than from
        // searchWealthList. A row without tv_2_1 opens nothing. The shared launchBundle is reused,
        // so each tap overwrites the previous keys.
        searchWealthAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TextView securityIdText = (TextView) view.findViewById(R.id.tv_2_1);
                TextView symbolText = (TextView) view.findViewById(R.id.tv_1);
                TextView updateTimeText = (TextView) view.findViewById(R.id.tv_3);
                TextView securityCodeText = (TextView) view.findViewById(R.id.tv_2);
                if (securityIdText != null) {
                    launchBundle.putString("security_id", (String) securityIdText.getText());
                    launchBundle.putString("symbol", (String) symbolText.getText());
                    launchBundle.putString("color", "3");
                    startPage(DiagnosisStockDetailActivity2.class, launchBundle);
                }
            }
        });
        // When more rows may exist, the next page is requested with isRefreshing false so the
        // reply appends. Otherwise the footer is ended and noMoreData is reset, so the next
        // load-more event fetches again. Example: page 3 comes back empty, noMoreData becomes
        // true, the next event only ends the footer, and the one after it requests page 4.
        searchWealthAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Log.v("TAG", "520==" + pageNumber + ";" + noMoreData);
                if (!noMoreData) {
                    pageNumber += 1;
                    isRefreshing = false;
                    requestSearchList();
                } else {
                    searchWealthAdapter.loadMoreEnd();
                    noMoreData = false;
                }
            }
        }, recyclerView);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // handleMessage is called directly rather than posted, so the refresh runs at once
                // on this thread; arg1 0 selects the only case the handler knows.
                Message message = new Message();
                message.arg1 = 0;
                refreshHandler.handleMessage(message);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (backPopupWindow != null && backPopupWindow.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * description:构造创富搜索的请求参数
     */
    public String buildRequestJson() throws JSONException {
        // member_id falls back to "0" when no user is stored; the app version is sent with every
        // request.
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getThreeSearchList");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        // Each of the three known search names maps to its own search_type code; any other name
        // leaves search_type out of the request.
        if (searchName.equals("根搜索")) {
            msgObject.put("search_type", "GSS");
        } else if (searchName.equals("创富搜索")) {
            msgObject.put("search_type", "CFSS");
        } else if (searchName.equals("牛根搜索")) {
            msgObject.put("search_type", "NGSS");
        }
        // "0" is the value each of these filters holds when nothing is chosen; the reply handler
        // refills the matching option list or date for any field still at "0". n is the 1-based
        // page number.
        msgObject.put("search_sub_type", searchSubType);
        msgObject.put("data_time_ymd", dataTimeYmd);
        msgObject.put("date_type", dateTypeValue);
        msgObject.put("n", pageNumber);
        System.out.println("创富搜索msgObject=" + msgObject.toString());
        return msgObject.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // isBuy is captured once here as the baseline that onResume compares against the current
        // purchase state.
        super.onCreate(savedInstanceState);
        context = this;
        saveStrategyType("1");
        initMenuItems();
        // The static listener is an empty subclass instance whose only job is to exist while this
        // activity is alive.
        finishListener = new FinishListener() {
        };
        Log.v("TAG", "271 IS_BUY=" + isBuy + ";" + otherUntils.hasBuySignal(preferences, 5));
        isBuy = otherUntils.hasBuySignal(preferences, 5);
    }

    @Override
    protected void onDestroy() {
        // The receiver registered once in onStart is removed here, and any open popup is dismissed
        // so it does not outlive the activity.
        super.onDestroy();
        finishListener = null;
        unregisterReceiver(broadcastReceiver);
        if (backPopupWindow != null) {
            backPopupWindow.dismiss();
            backPopupWindow = null;
        }
    }

    private void requestSearchList() {
        // The loading dialog opened here is dismissed in MyStringCallback: in onError, or in the
        // finally block once a reply arrives. The body is the AES-encrypted request JSON sent as
        // form field para.
        loading.show();
        String msgObjectString = null;
        try {
            String requestJson = buildRequestJson();
            msgObjectString = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), requestJson);
            System.out.println("创富搜索msgObject=" + msgObjectString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(msgObjectString)
                .build()
                .execute(new MyStringCallback());
    }


    /**
     * The reply callback owns hiding the loading dialog that requestSearchList shows, and it
     * decides from result, pageNumber, loadState and isRefreshing how the list and its empty
     * states change.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // On a network error the dialog is closed and the load-more footer shows a failure, so
            // the user can trigger the same page again.
            System.out.println("创富搜索json==" + e.getMessage());
            loading.dismiss();
            searchWealthAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String s, int i) {
            try {
                // The reply is decrypted with the same key and iv resources used for the request
                // before it is parsed.
                String json = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), s);
                DataTools.showLog("创富搜索json==", json);
                JSONObject jsonObject = new JSONObject(json);
                String result = jsonObject.getString("result");
                // The filter menu bar is shown for every parsed reply; only result "3" on a first
                // load hides it again below.
                notificationMenuLayout.setVisibility(View.VISIBLE);
                // Result "0" is success: data holds the page rows, data1 the date menu, data2 the
                // signal options and data3 the period options.
                if ("0".equals(result)) {
                    noMoreData = false;
                    contentLayout.setVisibility(View.VISIBLE);
                    noRecordLayout.setVisibility(View.GONE);
                    noRecordMainLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // isRefreshing is true after onResume and false after a load-more, so a resume
                    // replaces the rows while paging appends.
                    if (isRefreshing) {
                        searchWealthList.clear();
                    }
                    responseSearchWealthList = gson.fromJson(jsonObject.getString("data"), searchWealthType);
                    // An empty page 1 shows the no-record hint in place of the list. An empty
                    // later page only sets noMoreData, so the next load-more event ends the
                    // footer.
                    if (responseSearchWealthList != null && responseSearchWealthList.size() > 0) {
                        for (SearchWealthModel searchWealthModel : responseSearchWealthList) {
                            searchWealthList.add(searchWealthModel);
                        }
                    } else {
                        Log.v("TAG", "没数据=" + noMoreData);
                        if (pageNumber == 1) {
                            noRecordLayout.setVisibility(View.VISIBLE);
                            noRecordMainLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            noMoreData = true;
                        }
                    }
                    // loadMoreComplete lets the adapter ask for the next page again once the rows
                    // are shown.
                    if (searchWealthAdapter != null) {
                        searchWealthAdapter.notifyDataSetChanged();
                        searchWealthAdapter.loadMoreComplete();
                    }
                    // The period options are reloaded only while no period is chosen, so a chosen
                    // period keeps its checked item across pages.
                    if (dateTypeValue.equals("0")) {
                        analysisList.clear();
                        responseAnalysisList = gson.fromJson(jsonObject.getString("data3"), analysisType);
                        analysisList.addAll(responseAnalysisList);
                    }
                    // The signal options are reloaded only while searchSubType is "0", which keeps
                    // the user's checked signal item from being replaced.
                    if (searchSubType.equals("0")) {
                        signalList.clear();
                        responseSignalList = gson.fromJson(jsonObject.getString("data2"), advancedSignalType);
                        signalList.addAll(responseSignalList);
                    }
                    // The first successful reply turns the "0" placeholder into a real date taken
                    // from data1, so later pages ask for that same date.
                    if (dataTimeYmd.equals("0")) {
                        dataTimeYmd = myUntils.getDataTime(jsonObject.optJSONArray("data1"));
                    }
                } else {
                    // Any non-"0" result ends paging; what else happens depends on the result code
                    // and on whether this is the first load.
                    searchWealthAdapter.loadMoreEnd();
                    contentLayout.setVisibility(View.VISIBLE);
                    // A failure on a later load only swaps views: "3" shows the main no-record
                    // layout, and "2" shows the plain hint when no rows are on screen.
                    if (loadState != 1) {
                        if ("3".equals(result)) {
                            noRecordMainLayout.setVisibility(View.VISIBLE);
                            noRecordLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                        } else if ("2".equals(result)) {
                            if (searchWealthList.size() < 1) {
                                noRecordLayout.setVisibility(View.VISIBLE);
                                noRecordMainLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                    }
                    // A failure on the first load after onResume picks one of three paths: "3"
                    // opens the mall page, "5" logs the user out, and any other code with no rows
                    // shows a retry hint.
                    if (loadState == 1) {
                        if ("3".equals(result)) {
                            notificationMenuLayout.setVisibility(View.GONE);
                            noRecordMainLayout.setVisibility(View.VISIBLE);
                            String goodsType = null;
                            // Each search name sends its own GOODS_TYPE value to the mall page;
                            // another name sends null.
                            if (searchName.equals("根搜索")) {
                                goodsType = "79";
                            } else if (searchName.equals("创富搜索")) {
                                goodsType = "78";
                            } else if (searchName.equals("牛根搜索")) {
                                goodsType = "80";
                            }
                            // overridePendingTransition(0, 0) makes the mall page appear without
                            // an animation.
                            startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", goodsType));
                            overridePendingTransition(0, 0);
                        } else if ("5".equals(result)) {
                            // Result "5" shows the server message, then blanks every stored login
                            // field, sets isLogin to 0 and opens the login screen before
                            // ApplicationClass exit is called.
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
                        } else if (searchWealthList.size() < 1) {
                            noRecordLayout.setVisibility(View.VISIBLE);
                            noRecordMainLayout.setVisibility(View.GONE);
                            noRecordLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    searchWealthList.clear();
                                    Log.v("TAG", "走了1190==");
                                    noMoreData = false;
                                    pageNumber = 1;
                                    requestSearchList();
                                }
                            });
                        }
                        // On a failed first load the list is hidden whichever of the three paths
                        // ran.
                        recyclerView.setVisibility(View.GONE);
                    }
                    // Every failure message is toasted except one exact text, which is not shown.
                    if (!jsonObject.getString("msg").equals("暂无权限查看")) {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                    // The counter drops by one per failed reply and stops at 0. Example: onResume
                    // sets it to 1, the first failure opens the first-load path and leaves 0, and
                    // any later failure takes the later-load path.
                    if (loadState > 0) {
                        loadState--;
                    }
                    searchWealthAdapter.loadMoreEnd();
                }
                // The date menu is rebuilt from data1 after every reply, success or failure,
                // whenever data1 is present; the first entry is always marked selected.
                if (dateMenuItems == null) {
                    dateMenuItems = new ArrayList<>();
                } else {
                    dateMenuItems.clear();
                }
                JSONArray jsonArray = jsonObject.optJSONArray("data1");
                if (jsonArray != null) {
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject menuObject = (JSONObject) jsonArray.opt(j);
                        LifeAndDeathSignalMenuItem menuItem = new LifeAndDeathSignalMenuItem();
                        // show_ymd is the label shown to the user, while data_time is the value
                        // sent back as data_time_ymd when that date is picked.
                        menuItem.setTitle(menuObject.getString("show_ymd"));
                        menuItem.setdTimeView(menuObject.getString("show_ymd"));
                        menuItem.setdTimeValue(menuObject.getString("data_time"));
                        menuItem.setSelected(false);
                        dateMenuItems.add(menuItem);
                    }
                    if (dateMenuItems.size() > 0) {
                        dateMenuItems.get(0).setSelected(true);
                    }
                    // The date label is filled from the first entry only once per full reload;
                    // onResume sets isFirstDateLoad again when the purchase state changes.
                    if (isFirstDateLoad && dateMenuItems.size() > 0) {
                        isFirstDateLoad = false;
                        signalDate3Text.setText(dateMenuItems.get(0).getdTimeView());
                    }
                }
                // The purchase popup is built only when pendingKaitongPopup is set, and the flag
                // is cleared at once so it is built one time.
                if (pendingKaitongPopup) {
                    kaitongPopup = new KaitongPopupWindow(context, mainLayout, broadcastData);
                    pendingKaitongPopup = false;
                }
                // When the empty hint is showing, the app bar is moved back to offset 0, its fully
                // expanded position.
                if (noRecordLayout.getVisibility() == View.VISIBLE) {
                    CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                    if (behavior instanceof AppBarLayout.Behavior) {
                        AppBarLayout.Behavior appBarBehavior = (AppBarLayout.Behavior) behavior;
                        if (appBarBehavior.getTopAndBottomOffset() != 0) {
                            appBarBehavior.setTopAndBottomOffset(0);
                        }
                    }
                }
                if (pendingKaitongPopup) {
                    kaitongPopup = new KaitongPopupWindow(context, mainLayout, broadcastData);
                    pendingKaitongPopup = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The dialog is dismissed here on every parsed or failed reply, including when
                // parsing throws.
                if (loading != null) {
                    loading.dismiss();
                }
            }
        }
    }

    /**
     * This casts the app bar behavior to AppBarLayout.Behavior, so the app bar must use that
     * behavior in the layout or the cast throws.
     */
    final void setAppBarDragCallback(final AppBarLayout.Behavior.DragCallback dragCallback) {
        ((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior()).setDragCallback(dragCallback);
    }

    /**
     * One class builds three popups by viewId: 2 is the signal grid, 4 is the period grid and 3 is
     * the date list. Any other id builds no content. Choices write straight into the activity's
     * filter fields, and confirming restarts the search at page 1.
     */
    public class BackPopupWindow extends PopupWindow implements View.OnClickListener {
        public BackPopupWindow(Context context, final View parent, int viewId, final List<AdvancedCloudSearchSignalModel> benefitModelList) throws Exception {
            View view = null;
            int[] screenSize;
            int setDpY;
            final int[] pxs;
            switch (viewId) {
                case 2:
                case 4:
                    view = View.inflate(context, R.layout.search_advanced_cloud_pop, null);
                    screenSize = myUntils.getScreenSize(SearchWealthActivity.this);
                    setContentView(view);
                    setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                    setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                    // PopupWindow has no getWindow, so this is the activity's window. Its alpha of
                    // 0.4 dims the screen behind the popup until the dismiss listener sets it back
                    // to 1.
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 0.4f;
                    getWindow().setAttributes(params);
                    // A background drawable is set together with focusable and outside-touchable,
                    // so a tap outside or the back key closes the popup and fires its dismiss
                    // listener.
                    setBackgroundDrawable(new BitmapDrawable());
                    setFocusable(true);
                    setOutsideTouchable(true);
                    setTouchable(true);
                    // The popup size passed to calcPopupLocation is the screen width by 160 dp,
                    // and the popup is drawn at the returned x and y from the top-left.
                    setDpY = myUntils.dpToPx(SearchWealthActivity.this, 160.0F);
                    pxs = new int[]{screenSize[0], setDpY};
                    int[] position = myUntils.calcPopupLocation(parent, pxs, SearchWealthActivity.this);
                    int offsetXNotification = position[0];
                    int offsetYNotification = position[1];
                    this.showAtLocation(view, Gravity.TOP | Gravity.START, offsetXNotification, offsetYNotification);
                    RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv);
                    rv.setLayoutManager(new GridLayoutManager(context, 5));
                    // A one-element array so the item listeners can change the index and the OK
                    // button can read it. -1 means nothing is checked.
                    final int[] selectedPosition = {-1};
                    if (viewId == 2) {
                        rv.setAdapter(signalAdapter = new AdvancedCloudSearchSignalAdapter(context, R.layout.item_advanced_cloud_signal, signalList));
                        signalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Log.v("TAG", "1188=" + signalList.get(position).isIs_choose());
                                if (signalList.get(position).isIs_choose()) {
                                    signalList.get(position).setIs_choose(false);
                                    selectedPosition[0] = -1;
                                    searchSubType = "0";
                                    signalAdapter.notifyDataSetChanged();
                                    signalSelected = 0;
                                    updateMenuStyles(2);
                                } else {
                                    selectedPosition[0] = position;
                                    Log.v("TAG", "信号点击=" + position);
                                    for (int i = 0; i < signalList.size(); i++) {
                                        signalList.get(i).setIs_choose(false);
                                    }
                                    signalList.get(position).setIs_choose(true);
                                    searchSubType = signalList.get(position).getSearch_type();
                                    signalAdapter.notifyDataSetChanged();
                                    signalSelected = 1;
                                    updateMenuStyles(2);
                                }
                            }
                        });
                    } else {
                        Log.v("TAG", "1207=" + analysisList.toString());
                        rv.setAdapter(analysisAdapter = new SearchWealthAnalysisAdapter(context, R.layout.item_advanced_cloud_signal, analysisList));
                        analysisAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Log.v("TAG", "分析周期点击=" + position);
                                // Same single-choice toggle as the signal grid, except it drives
                                // dateTypeValue and analysisSelected.
                                if (analysisList.get(position).isIs_choose()) {
                                    analysisList.get(position).setIs_choose(false);
                                    selectedPosition[0] = -1;
                                    dateTypeValue = "0";
                                    analysisAdapter.notifyDataSetChanged();
                                    analysisSelected = 0;
                                    updateMenuStyles(4);
                                } else {
                                    selectedPosition[0] = position;
                                    for (int i = 0; i < analysisList.size(); i++) {
                                        analysisList.get(i).setIs_choose(false);
                                    }
                                    analysisList.get(position).setIs_choose(true);
                                    dateTypeValue = analysisList.get(position).getDate_type();
                                    analysisAdapter.notifyDataSetChanged();
                                    analysisSelected = 1;
                                    updateMenuStyles(4);
                                }
                            }
                        });
                    }
                    // OK marks a confirmed choice, starts again from page 1 with the current
                    // filters and closes the popup. dismiss runs the onDismiss listener set in
                    // onClick before the style update after it.
                    Button button = (Button) view.findViewById(R.id.btn_ok);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hasSignalChoice = true;
                            chosenSignalIndex = selectedPosition[0];
                            pageNumber = 1;
                            searchWealthList.clear();
                            // noMoreData stays true until a successful reply resets it, so a
                            // load-more event that fires before the reply ends the footer instead
                            // of asking for page 2.
                            noMoreData = true;
                            Log.v("TAG", "走了1540==");
                            requestSearchList();
                            backPopupWindow.dismiss();
                            backPopupWindow = null;
                            // With dateSelected at 0, the style id 0 matches no case in
                            // updateMenuStyles, so only the arrow drawables are reloaded there.
                            if (dateSelected == 0) {
                                updateMenuStyles(0);
                            } else if (viewId == 2) {
                                updateMenuStyles(2);
                            } else {
                                updateMenuStyles(4);
                            }
                        }
                    });
                    break;
                case 3:
                    // With no dates loaded there is nothing to list; the exception stops the popup
                    // from being built, and onClick catches and prints it.
                    if (dateMenuItems == null || dateMenuItems.isEmpty()) {
                        throw new IllegalStateException("date list is empty");
                    }
                    view = View.inflate(context, R.layout.search_ld_pop_1, null);
                    screenSize = myUntils.getScreenSize(SearchWealthActivity.this);
                    setContentView(view);
                    setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                    setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                    WindowManager.LayoutParams windowManagerParams1 = getWindow().getAttributes();
                    windowManagerParams1.alpha = 0.4f;
                    getWindow().setAttributes(windowManagerParams1);
                    setBackgroundDrawable(new BitmapDrawable());
                    setFocusable(true);
                    setOutsideTouchable(true);
                    setTouchable(true);
                    // The date list popup uses 270 dp for both its placement height and the
                    // ListView height.
                    setDpY = myUntils.dpToPx(SearchWealthActivity.this, 270.0F);
                    pxs = new int[]{screenSize[0], setDpY};
                    int[] position1 = myUntils.calcPopupLocation(parent, pxs, SearchWealthActivity.this);
                    int offsetXNotification1 = position1[0];
                    int offsetYNotification1 = position1[1];
                    this.showAtLocation(view, Gravity.TOP | Gravity.START, offsetXNotification1, offsetYNotification1);
                    ListView strategyListView = (ListView) view.findViewById(R.id.lv_ldSignal1);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, myUntils.dpToPx(SearchWealthActivity.this, 270.0F));
                    strategyListView.setLayoutParams(layoutParams);
                    // Every date is unchecked and then only the one at selectedDateIndex is
                    // checked. The index must still fit the current list, which may have been
                    // rebuilt from a shorter data1.
                    for (int i = 0; i < dateMenuItems.size(); i++) {
                        LifeAndDeathSignalMenuItem menuItem = dateMenuItems.get(i);
                        menuItem.setSelected(false);
                        dateMenuItems.set(i, menuItem);
                    }
                    LifeAndDeathSignalMenuItem menuItem = dateMenuItems.get(selectedDateIndex);
                    menuItem.setSelected(true);
                    dateMenuItems.set(selectedDateIndex, menuItem);
                    dateMenuAdapter = new LifeAndDeathSignalAdapter(dateMenuItems, SearchWealthActivity.this);
                    strategyListView.setAdapter(dateMenuAdapter);
                    // The first visible row and its offset are saved whenever the list stops, so
                    // the next date popup opens at the same scroll place.
                    strategyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                                popupScrollPosition = strategyListView.getFirstVisiblePosition();
                                View firstView = strategyListView.getChildAt(0);
                                popupScrollOffset = (firstView != null) ? firstView.getTop() : 0;
                            }
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        }
                    });
                    // The saved scroll position is applied first, and the setSelection call on the
                    // selected date follows it.
                    strategyListView.setSelectionFromTop(popupScrollPosition, popupScrollOffset);
                    strategyListView.setSelection(selectedDateIndex);
                    strategyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            dataTimeYmd = dateMenuItems.get(position).getdTimeValue();
                            Log.v("TAG", "search_data_time_ymd===" + dataTimeYmd);
                            signalDate3Text.setText(dateMenuItems.get(position).getdTimeView());
                            selectedDateIndex = position;
                            searchWealthList.clear();
                            Log.v("TAG", "走了1800=");
                            noMoreData = true;
                            pageNumber = 1;
                            requestSearchList();
                            backPopupWindow.dismiss();
                            backPopupWindow = null;
                            if (dateSelected == 0) {
                                updateMenuStyles(0);
                            } else {
                                updateMenuStyles(2);
                            }
                        }
                    });
                    break;
            }
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_remind_setting:
                showFirstLoginDialog();
                break;
            case R.id.lin_SignalConditioning3:
                try {
                    // Building the popup can throw, and catching it here means a failed popup only
                    // prints the error.
                    backPopupWindow = new BackPopupWindow(context, notificationTitleLayout, 2, signalList);
                    backPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // The screen dimmed by the popup goes back to full alpha on every
                            // dismiss, whether by OK, an outside tap or the back key.
                            WindowManager.LayoutParams params = getWindow().getAttributes();
                            params.alpha = 1f;
                            getWindow().setAttributes(params);
                            // Unconfirmed taps are undone here. A confirmed non-"0" choice
                            // re-marks the item of searchSubType; without a confirmed choice, every item
                            // is unchecked and searchSubType goes back to "0".
                            if (hasSignalChoice) {
                                if (!"0".equals(searchSubType)) {
                                    hasSignalChoice = true;
                                    for (int i = 0; i < signalList.size(); i++) {
                                        if (searchSubType.equals(signalList.get(i).getSearch_type())) {
                                            signalList.get(i).setIs_choose(true);
                                        } else {
                                            signalList.get(i).setIs_choose(false);
                                        }
                                        signalAdapter.notifyDataSetChanged();
                                    }
                                    signalSelected = 1;
                                } else {
                                    hasSignalChoice = false;
                                    signalSelected = 0;
                                }
                            } else {
                                for (int i = 0; i < signalList.size(); i++) {
                                    signalList.get(i).setIs_choose(false);
                                }
                                searchSubType = "0";
                                signalAdapter.notifyDataSetChanged();
                                signalSelected = 0;
                            }
                            // The label style is recomputed from signalSelected after the check
                            // marks are put in order, so the label matches the final state.
                            menuId = 2;
                            updateMenuStyles(menuId);
                        }
                    });
                    menuId = 2;
                    updateMenuStyles(menuId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.lin_SignalConditioning4:
                try {
                    // Same flow as the signal menu, for the analysis-period grid.
                    backPopupWindow = new BackPopupWindow(context, notificationTitleLayout, 4, analysisList);
                    backPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams params = getWindow().getAttributes();
                            params.alpha = 1f;
                            getWindow().setAttributes(params);
                            // hasSignalChoice is shared with the signal popup, so a confirm in
                            // either grid makes this dismiss keep the current dateTypeValue rather
                            // than reset it.
                            if (hasSignalChoice) {
                                if (!"0".equals(dateTypeValue)) {
                                    hasSignalChoice = true;
                                    for (int i = 0; i < analysisList.size(); i++) {
                                        if (dateTypeValue.equals(analysisList.get(i).getDate_type())) {
                                            analysisList.get(i).setIs_choose(true);
                                        } else {
                                            analysisList.get(i).setIs_choose(false);
                                        }
                                        analysisAdapter.notifyDataSetChanged();
                                    }
                                    analysisSelected = 1;
                                } else {
                                    hasSignalChoice = false;
                                    analysisSelected = 0;
                                }
                            } else {
                                for (int i = 0; i < analysisList.size(); i++) {
                                    analysisList.get(i).setIs_choose(false);
                                }
                                dateTypeValue = "0";
                                analysisAdapter.notifyDataSetChanged();
                                analysisSelected = 0;
                            }
                            menuId = 4;
                            updateMenuStyles(menuId);
                        }
                    });
                    menuId = 4;
                    updateMenuStyles(menuId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.lin_SignalDate3:
                try {
                    // The date list takes no option list; its entries come from dateMenuItems.
                    backPopupWindow = new BackPopupWindow(context, notificationTitleLayout, 3, null);
                    backPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // The date label goes back to the normal color and arrow when this
                            // popup closes, since no selected state is kept for dates.
                            signalDate3Text.setTextColor(ContextCompat.getColor(context, R.color.OpportunityRiskMenu));
                            signalDate3Text.setCompoundDrawables(null, null, normalArrowDrawable, null);
                            WindowManager.LayoutParams params = getWindow().getAttributes();
                            params.alpha = 1f;
                            getWindow().setAttributes(params);
                        }
                    });
                    // Highlights the date label and arrow while the date popup is open.
                    menuId = 3;
                    updateMenuStyles(menuId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Both arrows are reloaded and given bounds from their minimum size on each call, because
     * setCompoundDrawables draws a drawable only within bounds that were set on it.
     */
    private void updateMenuStyles(int menuId) {
        selectedArrowDrawable = getResources().getDrawable(R.mipmap.ico_life_screentop_sel);
        selectedArrowDrawable.setBounds(0, 0, selectedArrowDrawable.getMinimumWidth(), selectedArrowDrawable
                .getMinimumHeight());
        normalArrowDrawable = getResources().getDrawable(R.mipmap.ico_life_screentop_nor);
        normalArrowDrawable.setBounds(0, 0, normalArrowDrawable.getMinimumWidth(), normalArrowDrawable
                .getMinimumHeight());
        Log.v("TAG", "menuID=" + menuId);
        // Case 2 styles the signal label by signalSelected, case 4 styles the period label by
        // analysisSelected, and both put the date label back to normal. Case 3 highlights the date
        // label and styles the signal label by dateSelected. Any other id changes no label.
        switch (menuId) {
            case 2:
                if (signalSelected == 0) {
                    signalConditioning3Text.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                    signalConditioning3Text.setCompoundDrawables(null, null, normalArrowDrawable, null);
                } else {
                    signalConditioning3Text.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenuSelected));
                    signalConditioning3Text.setCompoundDrawables(null, null, selectedArrowDrawable, null);
                }
                signalDate3Text.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                signalDate3Text.setCompoundDrawables(null, null, normalArrowDrawable, null);
                break;
            case 3:
                if (dateSelected == 0) {
                    signalConditioning3Text.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                    signalConditioning3Text.setCompoundDrawables(null, null, normalArrowDrawable, null);
                } else {
                    signalConditioning3Text.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenuSelected));
                    signalConditioning3Text.setCompoundDrawables(null, null, selectedArrowDrawable, null);
                }
                signalDate3Text.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenuSelected));
                signalDate3Text.setCompoundDrawables(null, null, selectedArrowDrawable, null);
                break;
            case 4:
                if (analysisSelected == 0) {
                    signalConditioning4Text.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                    signalConditioning4Text.setCompoundDrawables(null, null, normalArrowDrawable, null);
                } else {
                    signalConditioning4Text.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenuSelected));
                    signalConditioning4Text.setCompoundDrawables(null, null, selectedArrowDrawable, null);
                }
                signalDate3Text.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                signalDate3Text.setCompoundDrawables(null, null, normalArrowDrawable, null);
                break;
        }
    }

    //点击监听activity页面返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                MyUtils.fromJpush(SearchWealthActivity.this);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only arg1 0 is handled: clear the rows, reset to page 1, request again, and stop the swipe
     * spinner at once while the loading dialog shows progress.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0:
                    searchWealthList.clear();
                    searchWealthAdapter.notifyDataSetChanged();
                    pageNumber = 1;
                    requestSearchList();
                    swipeRefreshLayout.setRefreshing(false);
                    break;
            }
        }
    };
    /**
     * Listens for the purchase refresh action registered in onStart, reading the is_success and
     * data extras from each broadcast.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (Constants.flushKaitongPackageAction.equals(action)) {
                    broadcastSuccess = intent.getStringExtra("is_success");
                    broadcastData = intent.getStringExtra("data");
                    // An is_success of "0" re-requests the current page with noMoreData reset.
                    // Both outcomes clear pendingKaitongPopup.
                    if ("0".equals(broadcastSuccess)) {
                        pendingKaitongPopup = false;
                        Log.v("TAG", "走了1864==");
                        noMoreData = false;
                        requestSearchList();
                    } else {
                        pendingKaitongPopup = false;
                    }
                }
            }
        }
    };

    @Override
    public void startPage(Class<?> target, Bundle bundle) {
        Intent intent = new Intent(context, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    // 为true时在接口返回后弹出开通框
    boolean pendingKaitongPopup = false;
    /**
     * 1 right after onResume, lowered by each failed reply down to 0; see MyStringCallback.
     */
    private int loadState;
    /**
     * 0 or 1, whether a signal type is confirmed or checked, and it picks the signal label style.
     */
    private int signalSelected;
    /**
     * Index into dateMenuItems of the chosen date; 0 after onResume resets for a purchase change.
     */
    int selectedDateIndex;
    private int analysisSelected;
    private int dateSelected;
    Boolean falseValue = false;
    /**
     * 1-based page sent as n; reset to 1 by refresh, filter changes and the retry hint.
     */
    private int pageNumber = 1;
    private int popupScrollOffset;
    private int popupScrollPosition;
    /**
     * Rebuilt from data1 after each reply and shared with the date popup's adapter.
     */
    private List<LifeAndDeathSignalMenuItem> dateMenuItems;
    private LifeAndDeathSignalAdapter dateMenuAdapter;
    private boolean isFirstDateLoad = true;
    /**
     * "0" means no signal filter; otherwise it is the search_type of the checked signal option.
     */
    private String searchSubType = "0";

    int chosenSignalIndex = -1;
    /**
     * Set by the OK button of either grid popup; their dismiss listeners read it to keep or undo
     * taps made while the popup was open.
     */
    boolean hasSignalChoice = false;
    private String dateTypeValue = "0";
    String broadcastSuccess;
    /**
     * "0" until the first successful reply supplies a date from data1, or until a date is picked
     * in the popup.
     */
    private String dataTimeYmd = "0";
    /**
     * Lets only the first onResume fetch unconditionally; later resumes fetch only when the
     * purchase state changed.
     */
    private boolean isFirstResume = true;
    /**
     * Keeps onStart from registering the receiver more than once, since onStart runs on every
     * return to the screen while the receiver is removed only in onDestroy.
     */
    private boolean receiverRegistered = false;
    /**
     * true makes a successful reply clear the rows before adding; onResume sets it and a load-more
     * clears it.
     */
    private boolean isRefreshing = false;
    private boolean hasMoreData = true;
    /**
     * true means the last later page came back empty, so the next load-more event only ends the
     * footer.
     */
    private boolean noMoreData = false;
    AppBarLayout appBarLayout;

    /**
     * Builds a fixed three-item signal menu with the first item selected.
     */
    private void initMenuItems() {
        menuItems = new ArrayList<>();
        LifeAndDeathSignalMenuItem menuItem = new LifeAndDeathSignalMenuItem();
        menuItem.setTitle("全部信号");
        menuItem.setSelected(true);
        menuItems.add(menuItem);
        menuItem = new LifeAndDeathSignalMenuItem();
        menuItem.setTitle("生命信号");
        menuItem.setSelected(false);
        menuItems.add(menuItem);
        menuItem = new LifeAndDeathSignalMenuItem();
        menuItem.setTitle("死亡信号");
        menuItem.setSelected(false);
        menuItems.add(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (context != null) {
                ApplicationClass.getInstance();
                if (ApplicationClass.mMyBinder != null) {
                    ApplicationClass.getInstance();
                    ApplicationClass.mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        editor.putInt("new_notification_live_dead_count", 0).commit();
        loadState = 1;
        isRefreshing = true;
        if (isFirstResume) {
            isFirstResume = false;
            Log.v("TAG", "走了251==");
            noMoreData = false;
            requestSearchList();
        } else {
            Log.v("TAG", "388 IS_BUY=" + isBuy + ";" + otherUntils.hasBuySignal(preferences, 5));
            // When the purchase state changed, the date, page and date label are reset so the
            // reload starts as if the screen were new.
            if (isBuy != otherUntils.hasBuySignal(preferences, 5)) {
                isBuy = otherUntils.hasBuySignal(preferences, 5);
                dataTimeYmd = "0";
                isFirstDateLoad = true;
                selectedDateIndex = 0;
                pageNumber = 1;
                Log.v("TAG", "走了263==");
                noMoreData = false;
                requestSearchList();
            }
        }
        // The current search JSON, filters and page included, is also sent over the binder;
        // onPause sends the matching leave message.
        try {
            if (context != null) {
                ApplicationClass.getInstance();
                if (ApplicationClass.mMyBinder != null) {
                    ApplicationClass.getInstance();
                    ApplicationClass.mMyBinder.sendMessage(buildRequestJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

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
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            registerReceiver(broadcastReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
    }

    /**
     * Empty type whose instance only exists so the static finishListener is set while this
     * activity is alive.
     */
    public abstract class FinishListener {
    }
}
