/*
 * Shows a paged list of stock-signal items for one of three categories, chosen by the "NAME"
 * intent extra, and lets the user filter it by trading tab, signal type and date. Several inputs
 * change one shared query state (tradeStatus, dateType, dataTimeYmd, pageIndex) and the flags
 * resetPage and hasNoMore, then call requestData: onResume, the two tabs, the two BackPopupWindow
 * filters, pull-to-refresh, load-more and a broadcast receiver. requestData serializes that state
 * through buildRequestJson and posts it. MyStringCallback then replaces or appends fireBullList
 * and refills searchSignals and dateMenuItems, which the popups display the next time they open.
 * initListeners relies on fireBullAdapter, refreshLayout and appBarLayout, which initViews
 * creates, so initViews must run first. The same query JSON is also sent to the application binder
 * on resume and on tab switches.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.norlemex.illdvm.baijiacaifu.adapter.FireBullAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.LifeAndDeathSignalAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.SearchWealthAnalysisAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.KaitongPopupWindow;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.AdvancedCloudSearchSignalModel;
import com.norlemex.illdvm.baijiacaifu.model.FireBullModel;
import com.norlemex.illdvm.baijiacaifu.model.LifeAndDeathSignalMenuItem;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.otherUntils;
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
 * Acts as the shared view click handler for the reminder row, the two filter headers and the two
 * trading tabs registered in initViews.
 */
public class FireBullActivity extends BaseActivity implements OnClickListener {

    /**
     * Static, so it can be reached without an instance. Each onCreate replaces it with a new empty
     * FinishListener tied to the newest activity instance.
     */
    public static FinishListener finishListener;

    /**
     * Gson target types, built once in initViews. onResponse uses them to parse the "data" array
     * and the "data2" array.
     */
    private Type fireBullListType;
    private Type searchSignalType;
    /**
     * Backing list held by fireBullAdapter. It is only ever cleared and appended in place,
     * followed by a notify, because the adapter keeps this exact reference.
     */
    private List<FireBullModel> fireBullList;
    private List<FireBullModel> responseList;
    private List<AdvancedCloudSearchSignalModel> parsedSearchSignals;
    private FireBullAdapter fireBullAdapter;
    /**
     * Source list for the signal grid in the type-2 popup. Each item's is_choose flag records the
     * user's selection, and responses reload the list only while dateType is "0".
     */
    private List<AdvancedCloudSearchSignalModel> searchSignals = new ArrayList<>();
    /**
     * One-based page number sent as "n". Load-more increments it, onError steps it back, and every
     * filter change resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * Shared selection code: 0 means none, the signal grid sets 1, a date pick sets 2, and the
     * date-type tabs in BackPopupWindow.onClick use 1 to 8. updateMenuState only reads it when
     * order is 1.
     */
    private int filterType = 0;
    /**
     * Date sent as data_time_ymd. "0" means no date chosen yet, and the first successful response
     * then replaces it with the value myUntils.getDataTime derives from "data1".
     */
    private String dataTimeYmd = "0";
    boolean showOpenPopup = false;
    /**
     * True until a response with at least one date writes the date label. onResume sets it back to
     * true when the purchase state changes.
     */
    private boolean initialDateSet = true;
    /**
     * Separates the first onResume, which always fetches, from later ones, which fetch only when
     * isBuy changes.
     */
    private boolean firstResume = true;
    /**
     * When true, a successful response clears fireBullList before appending, so the new page
     * replaces the list. Load-more sets it to false so pages accumulate.
     */
    private boolean resetPage = false;
    /**
     * Index into dateMenuItems that the date popup highlights. It must be a valid index when that
     * popup opens.
     */
    int selectedDateIndex = 0;
    Boolean enabled = false;
    private boolean visible = true;
    /**
     * Read by the load-more listener: while true, the next load-more request ends instead of
     * fetching, and the flag is reset to false. An empty later page sets it to true, and so do the
     * popup OK button and a date pick while their request is pending. Any result "0" response
     * clears it first.
     */
    private boolean hasNoMore = false;

    /**
     * "1" for the panzhong tab and "2" for the panhou tab.
     */
    private String tradeStatus = "1";
    /**
     * "0" means no signal filter; otherwise it holds the chosen signal's date_type.
     */
    private String dateType = "0";
    /**
     * Read from the "NAME" extra. It selects the request action, the tab labels and the signal
     * grid layout, and buildRequestJson calls equals on it, so it is expected to be non-null.
     */
    private String categoryName;

    View headerView;
    RecyclerView newsList;
    BackPopupWindow popupWindow;
    AppBarLayout appBarLayout;

    private ImageButton backButton;
    private LinearLayout contentLayout;
    private LinearLayout noRecordLayout;
    ImageView noRecordImage;
    private TextView titleText;
    private LinearLayout searchLayout;

    private LifeAndDeathSignalAdapter dateAdapter;
    private TextView title1Text;
    private TextView title2Text;
    private LinearLayout panzhongLayout;
    private LinearLayout panhouLayout;
    private TextView panzhongText;
    private TextView panhouText;
    private View panzhongIndicator;
    private View panhouIndicator;
    private TextView dateText;
    private RelativeLayout notificationTitleLayout;
    private RelativeLayout notificationMenuLayout;
    private LinearLayout conditioningLayout;
    private TextView conditioningText;
    private LinearLayout dateLayout;
    private List<LifeAndDeathSignalMenuItem> dateMenuItems;
    private LinearLayout noRecordMainLayout;
    LinearLayout twoTitleLayout;
    private RelativeLayout titleLayout5;
    private LinearLayout infoLayout;
    private int pageNumber;
    private boolean isBuy;
    private TextView nameText;
    private LinearLayout remindSettingLayout;
    TextView min60Text;
    TextView dayText;
    TextView weekText;
    TextView monthText;
    TextView level2Text;
    TextView level3Text;
    TextView level4Text;
    TextView level5Text;
    /**
     * Scroll position of the date list. It is kept on the activity so that it survives between
     * popup instances.
     */
    private int savedFirstPosition;
    private int savedFirstTop;
    Drawable selectedIcon, normalIcon;
    String intentData;
    String successFlag;
    KaitongPopupWindow openPopup;
    RelativeLayout mainLayout, headerLayout;
    private SwipeRefreshLayout refreshLayout;
    /**
     * First visible row and its pixel offset in the main list, recorded by saveScrollPosition.
     */
    private int scrollTopOffset = 0;
    private int scrollPosition = 0;
    private List<LifeAndDeathSignalMenuItem> signalMenuItems;
    /**
     * Set to 1 by initViews and onResume. Each non-"0" response decrements it, down to a floor of
     * 0. While it is 1, an error response takes the first-load branch (mall redirect on "3",
     * logout on "5"); after that only the no-record views change.
     */
    private int loadStep;

    @Override
    public void initViews() {
        // May be null if the extra is missing.
        categoryName = getIntent().getStringExtra("NAME");
        contentLayout = findViewById(R.id.re_all);
        twoTitleLayout = findViewById(R.id.two_title);
        title1Text = findViewById(R.id.tv_title1);
        title1Text.setVisibility(View.GONE);
        title2Text = findViewById(R.id.tv_title2);
        title2Text.setVisibility(View.GONE);
        titleLayout5 = findViewById(R.id.title_layout_1);
        mainLayout = findViewById(R.id.main);
        remindSettingLayout = findViewById(R.id.go_remind_setting);
        remindSettingLayout.setOnClickListener(this);
        remindSettingLayout.setVisibility(View.GONE);
        nameText = findViewById(R.id.txt_Name);
        nameText.setText(categoryName);
        infoLayout = findViewById(R.id.linear_info);
        infoLayout.setVisibility(View.GONE);

        backButton = findViewById(R.id.title_left_btn);
        searchLayout = findViewById(R.id.title_ll_search);
        searchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity.class);
                startActivity(intent);
            }
        });

        titleText = findViewById(R.id.title_textview_top);
        titleText.setText(categoryName);
        // commit writes the preference synchronously. onResume clears the same count again.
        editor.putInt("new_notification_live_dead_count", 0).commit();
        // Anonymous TypeToken subclasses keep the generic element types that Gson needs to build
        // typed lists.
        fireBullListType = new TypeToken<List<FireBullModel>>() {}.getType();
        searchSignalType = new TypeToken<List<AdvancedCloudSearchSignalModel>>() {}.getType();
        gson = new Gson();

        notificationTitleLayout = findViewById(R.id.linear_notification_title);
        notificationMenuLayout = findViewById(R.id.rela_notification_menu);
        conditioningText = findViewById(R.id.txt_SignalConditioning3);
        conditioningLayout = findViewById(R.id.lin_SignalConditioning3);
        conditioningLayout.setOnClickListener(this);
        dateText = findViewById(R.id.txt_SignalDate3);
        dateLayout = findViewById(R.id.lin_SignalDate3);
        dateLayout.setOnClickListener(this);

        // Created before the adapter at construction time, because the adapter is given this list
        // reference.
        fireBullList = new ArrayList<>();
        refreshLayout = findViewById(R.id.srf_notification);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setColorSchemeResources(R.color.RefreshColor);

        panzhongLayout = findViewById(R.id.lin_panzhong);
        panzhongLayout.setOnClickListener(this);
        panzhongText = findViewById(R.id.tv_panzhong);
        panzhongIndicator = findViewById(R.id.view_panzhong);
        panhouLayout = findViewById(R.id.lin_panhou);
        panhouLayout.setOnClickListener(this);
        panhouText = findViewById(R.id.tv_panhou);
        // For the 双金擒牛 category the two tab labels are replaced. The tab values sent stay "1" and
        // "2".
        if ("双金擒牛".equals(categoryName)) {
            panzhongText.setText("双金信号");
            panhouText.setText("双死信号");
        }
        panhouIndicator = findViewById(R.id.view_panhou);
        newsList = findViewById(R.id.news_list);

        newsList.setItemAnimator(new DefaultItemAnimator());
        // saveScrollPosition casts the layout manager to LinearLayoutManager, so a different
        // manager type would fail there.
        newsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // The adapter receives dataTimeYmd's value at this moment, which is "0". Reassigning the
        // field later does not change what the adapter holds.
        fireBullAdapter = new FireBullAdapter(context, R.layout.strong_stocks_list_item, fireBullList, dataTimeYmd, categoryName);

        newsList.setAdapter(fireBullAdapter);

        noRecordLayout = findViewById(R.id.no_record_lay);
        noRecordImage = findViewById(R.id.no_record);
        noRecordMainLayout = findViewById(R.id.no_record_main);

        // Inflated without a parent, so the root's layout params are not applied. It is not
        // attached to any view in this method.
        headerView = getLayoutInflater().inflate(R.layout.notification_livedead_list_header, null);
        headerLayout = headerView.findViewById(R.id.rl_header);
        loadStep = 1;
        pageNumber = 1;
        appBarLayout = findViewById(R.id.appbar);
        // Saves the position on every scroll state change (drag start, settle and idle), not on
        // every pixel scrolled.
        newsList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (recyclerView.getLayoutManager() != null) {
                    saveScrollPosition();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
    /**
     * The first attached child is the topmost visible row, and its top is usually zero or
     * negative. For example, if item 12 is scrolled 40px above the top edge, scrollPosition
     * becomes 12 and scrollTopOffset becomes -40. With no children, the previous values stay.
     */
    private void saveScrollPosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) newsList.getLayoutManager();
        View firstVisibleView = layoutManager.getChildAt(0);

        if (firstVisibleView != null) {
            scrollTopOffset = firstVisibleView.getTop();
            scrollPosition = layoutManager.getPosition(firstVisibleView);
        }
    }

    /**
     * Shows the loading dialog, serializes the current query and posts it. MyStringCallback
     * dismisses the dialog on both success and error. Every caller must update the query fields
     * before calling, because they are read here.
     */
    private void requestData() {
        loading.show();
        String jsonDate;
        try {
            // If building the JSON throws, the request is still sent, with null content.
            jsonDate = buildRequestJson();
        } catch (Exception e) {
            e.printStackTrace();
            jsonDate = null;
        }
        OkHttpUtils
                .postString()
                .url(getResources().getString(R.string.new_url2))
                .content(jsonDate)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * Builds three menu entries, with the first one preselected.
     */
    private void initMenuItems() {
        signalMenuItems = new ArrayList<>();
        LifeAndDeathSignalMenuItem lifeAndDeathSignalMenuItem = new LifeAndDeathSignalMenuItem();
        lifeAndDeathSignalMenuItem.setTitle("全部信号");
        lifeAndDeathSignalMenuItem.setSelected(true);
        signalMenuItems.add(lifeAndDeathSignalMenuItem);

        lifeAndDeathSignalMenuItem = new LifeAndDeathSignalMenuItem();
        lifeAndDeathSignalMenuItem.setTitle("生命信号");
        lifeAndDeathSignalMenuItem.setSelected(false);
        signalMenuItems.add(lifeAndDeathSignalMenuItem);

        lifeAndDeathSignalMenuItem = new LifeAndDeathSignalMenuItem();
        lifeAndDeathSignalMenuItem.setTitle("死亡信号");
        lifeAndDeathSignalMenuItem.setSelected(false);
        signalMenuItems.add(lifeAndDeathSignalMenuItem);
    }

    /**
     * Casts the app bar's params to CoordinatorLayout.LayoutParams and its behavior to
     * AppBarLayout.Behavior. The bar must therefore sit in a CoordinatorLayout with that behavior
     * attached, or the casts fail. Passing null clears the callback, which is how
     * ResetDragOnLayoutListener uses it.
     */
    final void setAppBarDragCallback(AppBarLayout.Behavior.DragCallback dragCallback) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        behavior.setDragCallback(dragCallback);
    }
    private void updateMenuState(int order) {
        selectedIcon = getResources().getDrawable(R.mipmap.ico_life_screentop_sel);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set to
        // the intrinsic size or the icon draws empty.
        selectedIcon.setBounds(0, 0, selectedIcon.getMinimumWidth(), selectedIcon.getMinimumHeight());
        normalIcon = getResources().getDrawable(R.mipmap.ico_life_screentop_nor);
        normalIcon.setBounds(0, 0, normalIcon.getMinimumWidth(), normalIcon.getMinimumHeight());
        Log.v("TAG", "menuID=" + order);
        // Only order 1 restyles the signal header, using filterType: 0 gives the normal color and
        // icon, any other value gives the selected ones. Calls with 0 or 3 only reload the icons.
        if (order == 1) {
            if (filterType == 0) {
                conditioningText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                conditioningText.setCompoundDrawables(null, null, normalIcon, null);
            } else {
                conditioningText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenuSelected));
                conditioningText.setCompoundDrawables(null, null, selectedIcon, null);
            }
        }
    }
    /**
     * Sets the layout that the findViewById calls in initViews depend on.
     */
    @Override
    public void initData() {
        setContentView(R.layout.activity_fire_bull);
    }

    /**
     * The action key depends on the category: 火牛图, 加急电报 and 双金擒牛 each map to their own action, and
     * any other name leaves "action" out. member_id falls back to "0" when not stored. For
     * example, the 火牛图 category on the panhou tab at page 2 with no filters sends action
     * getHNTList, trade_status "2", date_type "0", data_time_ymd "0" and n 2.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        if (categoryName.equals("火牛图")) {
            msgObject.put("action", "getHNTList");
        } else if (categoryName.equals("加急电报")) {
            msgObject.put("action", "getJJDBList");
        } else if (categoryName.equals("双金擒牛")) {
            msgObject.put("action", "doubleGold");
        }
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("trade_status", tradeStatus);
        msgObject.put("date_type", dateType);
        msgObject.put("data_time_ymd", dataTimeYmd);
        msgObject.put("n", pageIndex);

        System.out.println(categoryName + "msgObject=" + msgObject.toString());

        return msgObject.toString();
    }

    @Override
    public void initListeners() {
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            int absOffset = Math.abs(verticalOffset); // 获取绝对值偏移
            int twoTitleLayoutBottom = twoTitleLayout.getBottom(); // 获取子布局底部位置
        });
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same handler as the hardware back key in onKeyDown.
                MyUtils.fromJpush(FireBullActivity.this);
            }
        });
        fireBullAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TextView tv_1 = view.findViewById(R.id.tv_2_1);
                TextView tvTitle = view.findViewById(R.id.tv_1);
                TextView tvTime = view.findViewById(R.id.tv_3);
                TextView tv_2 = view.findViewById(R.id.tv_2);
            }
        });

        // When hasNoMore is false, this requests the next page in append mode. When it is true, it
        // shows the end-of-list state and rearms the flag instead of fetching. Registering against
        // newsList ties load-more to that list's scrolling.
        fireBullAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Log.v("TAG", "520==" + pageIndex + ";" + hasNoMore);
                if (!hasNoMore) {
                    pageIndex++;
                    resetPage = false;
                    requestData();
                } else {
                    fireBullAdapter.loadMoreEnd();
                    hasNoMore = false;
                }
            }
        }, newsList);

        // Calls handleMessage directly, so the refresh runs synchronously on the main thread
        // instead of going through the message queue.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Message message = new Message();
                message.arg1 = 0;
                refreshHandler.handleMessage(message);
            }
        });
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The reminder row is set GONE in initViews, so this runs only if something makes it
            // visible.
            case R.id.go_remind_setting: {
                showFirstLoginDialog();
                break;
            }
            case R.id.lin_SignalConditioning3: {
                try {
                    // The constructor shows the popup and dims the window. The dismiss listener
                    // restores full opacity. If the constructor throws, popupWindow keeps its
                    // previous value.
                    popupWindow = new BackPopupWindow(context, notificationTitleLayout, 2);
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
            }
            // Opens the date popup. Before the first response dateMenuItems is null, and nothing
            // opens.
            case R.id.lin_SignalDate3: {
                // A null dateMenuItems is skipped because the type-3 constructor iterates it.
                if (dateMenuItems == null) {
                    break;
                }
                try {
                    popupWindow = new BackPopupWindow(context, notificationTitleLayout, 3);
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
            }
            // The query fields change before requestData and buildRequestJson, since both read
            // them. The binder receives the same JSON the HTTP request carries.
            case R.id.lin_panhou: {
                pageIndex = 1;
                resetPage = true;
                tradeStatus = "2";
                panhouText.setTextColor(Color.parseColor("#ff5151"));
                panhouIndicator.setVisibility(View.VISIBLE);
                panzhongText.setTextColor(Color.parseColor("#888888"));
                panzhongIndicator.setVisibility(View.INVISIBLE);
                requestData();
                try {
                    if (context != null) {
                        if (ApplicationClass.getInstance().mMyBinder != null) {
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            // Mirror of the panhou case, with trade status "1" and the highlight swapped.
            case R.id.lin_panzhong: {
                pageIndex = 1;
                resetPage = true;
                tradeStatus = "1";
                panzhongText.setTextColor(Color.parseColor("#ff5151"));
                panzhongIndicator.setVisibility(View.VISIBLE);
                panhouText.setTextColor(Color.parseColor("#888888"));
                panhouIndicator.setVisibility(View.INVISIBLE);
                requestData();
                try {
                    if (context != null) {
                        if (ApplicationClass.getInstance().mMyBinder != null) {
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Builds and shows itself from the constructor: type 2 is the signal grid, type 3 is the date
     * list, and any other type yields a popup that is never shown. As an inner class, it reads and
     * writes the activity's query fields directly, and its onClick toggles the date-type tabs.
     */
    public class BackPopupWindow extends PopupWindow implements OnClickListener {

        public BackPopupWindow(Context context, View parent, int type) throws Exception {
            if (type == 2) {
                final View view = View.inflate(context, R.layout.search_advanced_cloud_pop, null);
                LinearLayout ll_popup = view.findViewById(R.id.ll_ld_pop);
                LinearLayout lin_ldMain2 = view.findViewById(R.id.linear_ld_main2);
                lin_ldMain2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the activity's reference stops dispatchTouchEvent from
                        // swallowing touches and keeps onDestroy from dismissing the popup again.
                        dismiss();
                        popupWindow = null;
                    }
                });
                int[] screenSize = myUntils.getScreenSize(FireBullActivity.this);
                setContentView(view);
                setWidth(ViewGroup.LayoutParams.FILL_PARENT);
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // PopupWindow has no getWindow, so this call resolves to the enclosing activity's
                // window, dimming it to 40% until the dismiss listener restores it.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.4f;
                getWindow().setAttributes(lp);
                setBackgroundDrawable(new BitmapDrawable());
                // Not focusable and not outside-touchable, so only the backdrop view or the OK
                // button closes this popup.
                setFocusable(false);
                setOutsideTouchable(false);
                setTouchable(true);
                // The first screenSize entry serves as the popup width, with a 160dp height, when
                // computing where to show it.
                int[] location = myUntils.calcPopupLocation(
                        parent, new int[]{screenSize[0], myUntils.dpToPx(FireBullActivity.this, 160)}, FireBullActivity.this);
                showAtLocation(view, Gravity.TOP | Gravity.START, location[0] - 0, location[1]);

                RecyclerView dateRecyclerView = view.findViewById(R.id.rv);
                BaseQuickAdapter baseQuickAdapter;
                GridLayoutManager layoutManager;
                // The 双金擒牛 category uses its own item layout in a 3-column grid; the others use 5
                // columns. Both bind the shared searchSignals list, so selections persist between
                // openings.
                if ("双金擒牛".equals(categoryName)) {
                    baseQuickAdapter = new SearchWealthAnalysisAdapter(
                            context,
                            R.layout.item_advanced_cloud_signal_double_gold,
                            searchSignals
                    );
                    layoutManager = new GridLayoutManager(context, 3);
                } else {
                    baseQuickAdapter = new SearchWealthAnalysisAdapter(
                            context,
                            R.layout.item_advanced_cloud_signal,
                            searchSignals
                    );
                    layoutManager = new GridLayoutManager(context, 5);
                }
                dateRecyclerView.setLayoutManager(layoutManager);
                dateRecyclerView.setAdapter(baseQuickAdapter);
                // Single-select toggle. For example, with B chosen, tapping C clears every flag,
                // marks C, copies C's date_type into dateType and sets filterType to 1. Tapping C
                // again clears it, resets dateType to "0" and sets filterType to 0. Nothing is
                // fetched until OK is pressed.
                baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Log.v("TAG", "1188=" + searchSignals.get(position).isIs_choose());
                        if (searchSignals.get(position).isIs_choose()) {
                            searchSignals.get(position).setIs_choose(false);
                            dateType = "0";
                            adapter.notifyDataSetChanged();
                            filterType = 0;
                            updateMenuState(1);
                        } else {
                            Log.v("TAG", "信号点击=" + position);
                            for (int i = 0; i < searchSignals.size(); i++) {
                                searchSignals.get(i).setIs_choose(false);
                            }
                            searchSignals.get(position).setIs_choose(true);
                            dateType = searchSignals.get(position).getDate_type();
                            adapter.notifyDataSetChanged();
                            filterType = 1;
                            updateMenuState(1);
                        }
                    }
                });
                // Clears the list directly instead of setting resetPage, so the response appends
                // into an empty list. hasNoMore is set to true so that a load-more firing before
                // the response ends rather than fetching.
                Button okButton = view.findViewById(R.id.btn_ok);
                okButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pageIndex = 1;
                        fireBullList.clear();
                        hasNoMore = true;
                        Log.v("TAG", "走了1540==");
                        requestData();
                        // popupWindow is the activity field, which holds this instance when it was
                        // opened from onClick.
                        popupWindow.dismiss();
                        popupWindow = null;
                        if ("0".equals(dateType)) {
                            updateMenuState(0);
                        } else {
                            updateMenuState(1);
                        }
                    }
                });
            } else if (type == 3) {
                // Unlike type 2, this popup is focusable and outside-touchable, so touching
                // outside dismisses it and runs the restore listener. popupWindow is not cleared
                // on that path, and dispatchTouchEvent's isShowing check lets touches through
                // again.
                final View view = View.inflate(context, R.layout.search_ld_pop_1, null);
                LinearLayout ll_popup = view.findViewById(R.id.ll_ld_pop_1);
                LinearLayout lin_ldMain1 = view.findViewById(R.id.linear_ld_main1);
                lin_ldMain1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        popupWindow = null;
                    }
                });
                int[] screenSize = myUntils.getScreenSize(FireBullActivity.this);
                setContentView(view);
                setWidth(ViewGroup.LayoutParams.FILL_PARENT);
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.4f;
                getWindow().setAttributes(lp);
                setBackgroundDrawable(new BitmapDrawable());
                setFocusable(true);
                setOutsideTouchable(true);
                setTouchable(true);
                int[] location = myUntils.calcPopupLocation(
                        parent, new int[]{screenSize[0], myUntils.dpToPx(FireBullActivity.this, 270)}, FireBullActivity.this);
                showAtLocation(view, Gravity.TOP | Gravity.START, location[0] - 0, location[1]);

                // The fixed 270dp list height matches the height passed to calcPopupLocation.
                final ListView dateListView = view.findViewById(R.id.lv_ldSignal1);
                dateListView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, myUntils.dpToPx(FireBullActivity.this, 270)));

                // Clears every selection, then marks selectedDateIndex. The items are the same
                // objects, so each set call writes the element back unchanged. An empty list makes
                // the get call throw, and the caller's catch logs it.
                for (int i = 0; i < dateMenuItems.size(); i++) {
                    LifeAndDeathSignalMenuItem menuItem = dateMenuItems.get(i);
                    menuItem.setSelected(false);
                    dateMenuItems.set(i, menuItem);
                }
                LifeAndDeathSignalMenuItem menuItem = dateMenuItems.get(selectedDateIndex);
                menuItem.setSelected(true);
                dateMenuItems.set(selectedDateIndex, menuItem);

                // The adapter shares the dateMenuItems instance that each response clears and
                // refills.
                dateAdapter = new LifeAndDeathSignalAdapter(dateMenuItems, FireBullActivity.this);
                dateListView.setAdapter(dateAdapter);
                dateListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // 当滑动停止（可能是滑到底部或空闲）时触发回调
                        if (scrollState == SCROLL_STATE_IDLE) {
                            // 保存当前列表顶部第一个可见条目的位置
                            savedFirstPosition = dateListView.getFirstVisiblePosition();
                            // 获取第一个可见条目的视图，并记录其顶部相对于父布局的偏移量
                            View firstItem = dateListView.getChildAt(0);
                            savedFirstTop = (firstItem == null) ? 0 : firstItem.getTop();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
                    }
                });
                // setSelection runs last, so the selected date's row decides the final scroll
                // position.
                dateListView.setSelectionFromTop(savedFirstPosition, savedFirstTop);
                dateListView.setSelection(selectedDateIndex);
                // Applies the picked date (value, label and index), empties the list and fetches
                // page 1. filterType is 2 at the check below, so updateMenuState(3) runs, which
                // only reloads the icons.
                dateListView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        pageIndex = 1;
                        dataTimeYmd = dateMenuItems.get(position).getdTimeValue();
                        dateText.setText(dateMenuItems.get(position).getdTimeView());
                        selectedDateIndex = position;
                        fireBullList.clear();
                        filterType = 2;
                        Log.v("TAG", "走了1800=" + filterType);
                        hasNoMore = true;
                        requestData();
                        popupWindow.dismiss();
                        popupWindow = null;
                        if (filterType == 0) {
                            updateMenuState(0);
                        } else {
                            updateMenuState(3);
                        }
                    }
                });
            }
        }

        /**
         * Resets all eight date-type tabs to the unselected background and grey text. The eight
         * TextView fields must be assigned before this runs.
         */
        private void resetDateTabs() {
            min60Text.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            dayText.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            weekText.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            monthText.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            level2Text.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            level3Text.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            level4Text.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            level5Text.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            min60Text.setTextColor(Color.parseColor("#888888"));
            dayText.setTextColor(Color.parseColor("#888888"));
            weekText.setTextColor(Color.parseColor("#888888"));
            monthText.setTextColor(Color.parseColor("#888888"));
            level2Text.setTextColor(Color.parseColor("#888888"));
            level3Text.setTextColor(Color.parseColor("#888888"));
            level4Text.setTextColor(Color.parseColor("#888888"));
            level5Text.setTextColor(Color.parseColor("#888888"));
        }

        /**
         * Each tab toggles against filterType, using codes 60min 1, day 2, week 3, month 4, and
         * levels 2–5 as 5–8. For example, with week selected (3), tapping week sets 0, and tapping
         * day highlights day and sets 2. These codes share filterType with the signal and date
         * filters.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.date_type_60min: {
                    // Resetting first keeps at most one tab highlighted. The deselect branch then
                    // re-applies the same unselected style.
                    resetDateTabs();
                    Log.v("TAG", "60min===" + filterType);
                    if (filterType == 1) {
                        min60Text.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        min60Text.setTextColor(Color.parseColor("#888888"));
                        filterType = 0;
                    } else {
                        min60Text.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        min60Text.setTextColor(Color.parseColor("#ff5151"));
                        filterType = 1;
                    }
                    break;
                }
                case R.id.date_type_day: {
                    resetDateTabs();
                    if (filterType == 2) {
                        dayText.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        dayText.setTextColor(Color.parseColor("#888888"));
                        filterType = 0;
                    } else {
                        dayText.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        dayText.setTextColor(Color.parseColor("#ff5151"));
                        filterType = 2;
                    }
                    break;
                }
                case R.id.date_type_week: {
                    resetDateTabs();
                    if (filterType == 3) {
                        weekText.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        weekText.setTextColor(Color.parseColor("#888888"));
                        filterType = 0;
                    } else {
                        weekText.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        weekText.setTextColor(Color.parseColor("#ff5151"));
                        filterType = 3;
                    }
                    break;
                }
                case R.id.date_type_month: {
                    resetDateTabs();
                    if (filterType == 4) {
                        monthText.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        monthText.setTextColor(Color.parseColor("#888888"));
                        filterType = 0;
                    } else {
                        monthText.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        monthText.setTextColor(Color.parseColor("#ff5151"));
                        filterType = 4;
                    }
                    break;
                }
                case R.id.date_type_2level: {
                    resetDateTabs();
                    if (filterType == 5) {
                        level2Text.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        level2Text.setTextColor(Color.parseColor("#888888"));
                        filterType = 0;
                    } else {
                        level2Text.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        level2Text.setTextColor(Color.parseColor("#ff5151"));
                        filterType = 5;
                    }
                    break;
                }
                case R.id.date_type_3level: {
                    resetDateTabs();
                    if (filterType == 6) {
                        level3Text.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        level3Text.setTextColor(Color.parseColor("#888888"));
                        filterType = 0;
                    } else {
                        level3Text.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        level3Text.setTextColor(Color.parseColor("#ff5151"));
                        filterType = 6;
                    }
                    break;
                }
                case R.id.date_type_4level: {
                    resetDateTabs();
                    if (filterType == 7) {
                        level4Text.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        level4Text.setTextColor(Color.parseColor("#888888"));
                        filterType = 0;
                    } else {
                        level4Text.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        level4Text.setTextColor(Color.parseColor("#ff5151"));
                        filterType = 7;
                    }
                    break;
                }
                case R.id.date_type_5level: {
                    resetDateTabs();
                    if (filterType == 8) {
                        level5Text.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        level5Text.setTextColor(Color.parseColor("#888888"));
                        filterType = 0;
                    } else {
                        level5Text.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        level5Text.setTextColor(Color.parseColor("#ff5151"));
                        filterType = 8;
                    }
                    break;
                }
            }
        }

    }

    /**
     * 监听Back组件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs fromJpush, and the event is still passed to super, so the default back
        // handling also runs.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                MyUtils.fromJpush(this);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void startPage(Class<?> pClass, Bundle bundle) {
        // The bundle is optional; with null, the page starts without extras.
        Intent intent = new Intent(context, pClass);

        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set before any other step here uses it.
        context = this;
        saveStrategyType("1");
        initMenuItems();
        finishListener = new FinishListener() {};
        Log.v("TAG", "271 IS_BUY=" + isBuy + ";" + otherUntils.hasBuySignal(preferences,5));
        // Snapshot of the purchase state that onResume compares against to decide whether to
        // refetch.
        isBuy = otherUntils.hasBuySignal(preferences,5);
    }

    /**
     * Memberless abstract inner class; each instance is bound to an activity instance.
     */
    public abstract class FinishListener {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from onStart and dismisses any open popup, so its window is not
        // left attached after the activity is destroyed.
        unregisterReceiver(resultReceiver);
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pairs with onResume: the binder receives the buildLeaveRequest payload here and the
        // current query there.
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
     * Pull-to-refresh path, handling only arg1 0. It empties the list, goes back to page 1 and
     * fetches. The spinner is hidden as soon as the request is sent, and the loading dialog covers
     * the wait.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 0) {
                fireBullList.clear();
                fireBullAdapter.notifyDataSetChanged();
                pageIndex = 1;
                requestData();
                refreshLayout.setRefreshing(false);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // loadStep returns to 1 so an error on this fetch takes the first-load branch. resetPage
        // makes the response replace the list.
        editor.putInt("new_notification_live_dead_count", 0).commit();
        loadStep = 1;
        resetPage = true;
                // The first resume always fetches. Later resumes refetch only when
                // hasBuySignal(preferences, 5) differs from the snapshot, for example false before
                // a purchase and true after it, in which case the date filter goes back to "0" and
                // the first date entry.
                if (firstResume) {
                    firstResume = false;
                    Log.v("TAG", "走了251==");
                    hasNoMore = false;
                    requestData();
                } else {
                    Log.v("TAG", "388 IS_BUY=" + isBuy + ";" + otherUntils.hasBuySignal(preferences,5));
                    if (isBuy != otherUntils.hasBuySignal(preferences,5)) {
                        isBuy = otherUntils.hasBuySignal(preferences,5);
                        dataTimeYmd = "0";
                        pageIndex = 1;
                        initialDateSet = true;
                        selectedDateIndex = 0;
                        Log.v("TAG", "走了263==");
                        hasNoMore = false;
                        requestData();
                    }
                }
        // This runs on every resume, whether or not a fetch happened, so the binder always gets
        // the current query.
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
     * Guards registration so each instance registers the receiver only once. onDestroy unregisters
     * it.
     */
    private boolean receiverRegistered = false;

    @Override
    @SuppressLint(value = "WrongConstant")
    protected void onStart() {
        super.onStart();
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        // 动态注册
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.flushKaitongPackageAction);
        // The three-argument registerReceiver exists from API 26. RECEIVER_NOT_EXPORTED keeps
        // other apps from delivering this action, and WrongConstant is suppressed for that flag.
        if (Build.VERSION.SDK_INT >= 26) {
            registerReceiver(resultReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(resultReceiver, intentFilter);
        }
    }
    /**
     * Stores the broadcast's is_success and data extras. On "0" it reloads page 1 in replace mode.
     * Both branches clear showOpenPopup.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (Constants.flushKaitongPackageAction.equals(action)) {
                    successFlag = intent.getStringExtra("is_success");
                    intentData = intent.getStringExtra("data");
                    if ("0".equals(successFlag)) {
                        showOpenPopup = false;
                        Log.v("TAG", "走了1864==");
                        hasNoMore = false;
                        pageIndex = 1;
                        resetPage = true;
                        requestData();
                    } else {
                        showOpenPopup = false;
                    }
                }
            }
        }
    };
    public class MyStringCallback extends StringCallback {
        /**
         * Dismisses the loading dialog, marks load-more as failed and steps back a page that
         * load-more advanced.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            loading.dismiss();
            fireBullAdapter.loadMoreFail();
            // Only load-more advances past page 1, so stepping back makes the retry fetch the same
            // page: a failure on page 3 leaves pageIndex at 2, and the next load-more requests 3
            // again.
            if (pageIndex > 1) {
                pageIndex--;
            }
        }

        /**
         * Result "0" fills the list, and any other result shows no-record states or redirects.
         * Both paths then rebuild the date menu from "data1", open a pending popup, expand the app
         * bar when the empty state shows and dismiss the loading dialog. Malformed JSON or a
         * missing required key lands in the catch, which only logs and dismisses.
         */
        @Override
        public void onResponse(String response, int id) {
            try {
                System.out.println(categoryName + "json==" + response);
                JSONObject jsonObject = new JSONObject(response);
                String result = jsonObject.getString("result");
                // Shown for every parsed response; only the first-load "3" branch hides it again.
                notificationMenuLayout.setVisibility(View.VISIBLE);
                if ("0".equals(result)) {
                    hasNoMore = false;
                    contentLayout.setVisibility(View.VISIBLE);
                    noRecordLayout.setVisibility(View.GONE);
                    noRecordMainLayout.setVisibility(View.GONE);
                    newsList.setVisibility(View.VISIBLE);
                    if (resetPage) {
                        fireBullList.clear();
                    }

                        // Gson returns null for a JSON null, which the null check below handles. A
                        // missing "data" key throws into the catch.
                        responseList = gson.fromJson(jsonObject.getString("data"), fireBullListType);
                        if (responseList != null && responseList.size() > 0) {
                            for (FireBullModel model : responseList) {
                                fireBullList.add(model);
                            }
                        }else {
                            Log.v("TAG", "没数据=" + hasNoMore);
                            // An empty first page shows the no-record view. An empty later page
                            // sets hasNoMore, so the next load-more ends instead of fetching.
                            if (pageIndex == 1) {
                                noRecordLayout.setVisibility(View.VISIBLE);
                                noRecordMainLayout.setVisibility(View.GONE);
                                newsList.setVisibility(View.GONE);
                            } else {
                                hasNoMore = true;
                            }
                        }
                        if (fireBullAdapter != null) {
                            fireBullAdapter.notifyDataSetChanged();
                            fireBullAdapter.loadMoreComplete();
                        }

                        // Reloads the signal grid only while no signal is chosen, so a chosen
                        // signal's is_choose flag survives filtered responses.
                        if (dateType.equals("0")) {
                            searchSignals.clear();
                            parsedSearchSignals = gson.fromJson(jsonObject.getString("data2"), searchSignalType);
                            searchSignals.addAll(parsedSearchSignals);
                        }

                        // The first successful response fixes the date that later requests send.
                        if (dataTimeYmd.equals("0")) {
                            dataTimeYmd = myUntils.getDataTime(jsonObject.optJSONArray("data1"));
                        }
                } else {
                    fireBullAdapter.loadMoreEnd();
                    contentLayout.setVisibility(View.VISIBLE);
                    // After the first load, "3" shows the main no-record view and "2" shows the
                    // no-record view, but only if nothing is listed.
                    if (loadStep != 1) {
                        if ("3".equals(result)) {
                            noRecordMainLayout.setVisibility(View.VISIBLE);
                            noRecordLayout.setVisibility(View.GONE);
                            newsList.setVisibility(View.GONE);
                        } else if ("2".equals(result) && fireBullList.size() < 1) {
                            noRecordLayout.setVisibility(View.VISIBLE);
                            noRecordMainLayout.setVisibility(View.GONE);
                            newsList.setVisibility(View.GONE);
                        }
                    }
                    // On the first load, "3" opens SingleProductMallWebActivity with GOODS_TYPE
                    // "86" and no transition. "5" clears the stored login fields, opens
                    // MainLoginActivity and calls exit. Any other result with an empty list shows
                    // a tappable no-record view that refetches with the current query.
                    if (loadStep == 1) {
                        if ("3".equals(result)) {
                            notificationMenuLayout.setVisibility(View.GONE);
                            noRecordMainLayout.setVisibility(View.VISIBLE);
                            startActivity(new Intent(context, SingleProductMallWebActivity.class)
                                    .putExtra("GOODS_TYPE",
                                            "86"));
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
                        } else if (fireBullList.size() < 1) {
                            noRecordLayout.setVisibility(View.VISIBLE);
                            noRecordMainLayout.setVisibility(View.GONE);
                            noRecordLayout.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    fireBullList.clear();
                                    Log.v("TAG", "走了1190==");
                                    hasNoMore = false;
                                    requestData();
                                }
                            });
                        }
                        newsList.setVisibility(View.GONE);
                    }
                    // Every msg is shown as a toast except 暂无权限查看.
                    if (!jsonObject.getString("msg").equals("暂无权限查看")) {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                    // Never drops below 0. For example, onResume sets 1, the first error makes it
                    // 0, and later errors take the after-first-load branch until the next resume.
                    if (loadStep > 0) {
                        loadStep--;
                    }
                    fireBullAdapter.loadMoreEnd();
                }

                // Rebuilt on every parsed response, errors included, reusing the same list
                // instance the date adapter holds. Without "data1" the list stays empty.
                if (dateMenuItems == null) {
                    dateMenuItems = new ArrayList<>();
                } else {
                    dateMenuItems.clear();
                }
                JSONArray dateTimeJsonArray = jsonObject.optJSONArray("data1");
                if (dateTimeJsonArray != null) {
                    for (int i = 0; i < dateTimeJsonArray.length(); i++) {
                        // Each entry uses show_ymd for both the title and the label, and data_time
                        // as the request value. A missing key throws into the catch, leaving the
                        // list partly filled.
                        JSONObject object2 = (JSONObject) dateTimeJsonArray.opt(i);
                        LifeAndDeathSignalMenuItem lifeAndDeathSignalMenuItem = new LifeAndDeathSignalMenuItem();
                        lifeAndDeathSignalMenuItem.setTitle(object2.getString("show_ymd"));
                        lifeAndDeathSignalMenuItem.setdTimeView(object2.getString("show_ymd"));
                        lifeAndDeathSignalMenuItem.setdTimeValue(object2.getString("data_time"));
                        lifeAndDeathSignalMenuItem.setSelected(false);
                        dateMenuItems.add(lifeAndDeathSignalMenuItem);
                    }

                    // The first date is marked selected here, but selectedDateIndex is not
                    // changed, and the popup reapplies that index when it opens.
                    if (dateMenuItems.size() > 0) {
                        LifeAndDeathSignalMenuItem lifeAndDeathSignalMenuItem = dateMenuItems.get(0);
                        lifeAndDeathSignalMenuItem.setSelected(true);
                    }
                    // With an empty "data1" array the label waits for a later response that
                    // carries dates.
                    if (initialDateSet && dateMenuItems.size() > 0) {
                        initialDateSet = false;
                        dateText.setText(dateMenuItems.get(0).getdTimeView());
                    }
                }

                // Opens the KaitongPopupWindow over mainLayout with the broadcast's data, clearing
                // the flag so it opens only once.
                if (showOpenPopup) {
                    openPopup = new KaitongPopupWindow(context, mainLayout, intentData);
                    showOpenPopup = false;
                }
                // When the no-record view is visible, the app bar is moved back to offset 0 so
                // that it is fully expanded. The instanceof check avoids the cast failure that
                // setAppBarDragCallback would hit.
                if (noRecordLayout.getVisibility() == View.VISIBLE) {
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                    CoordinatorLayout.Behavior behavior = params.getBehavior();
                    if (behavior instanceof AppBarLayout.Behavior) {
                        AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;

                        int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
                        if (topAndBottomOffset != 0) {
                            appBarLayoutBehavior.setTopAndBottomOffset(0);
                        }
                    }
                }
                if (showOpenPopup) {
                    openPopup = new KaitongPopupWindow(context, mainLayout, intentData);
                    showOpenPopup = false;
                }
                // Reached only when no exception was thrown; the catch dismisses the dialog
                // otherwise.
                loading.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                if (loading!=null)

                    loading.dismiss();
            }
        }
    }
}
