/*
 * Shows a list of rows keyed by security id, fetched from a server, with a date filter whose
 * choices arrive in the same reply. requestData posts the output of buildRequestJson,
 * AES-encrypted with the key and iv string resources. MyStringCallback decrypts the reply, appends
 * rows to dataList behind FourCatsAdapter, rebuilds dateMenuItems from data1 and shows either the
 * list or an empty-state layout, chosen by result code. initViews and initListeners look up views
 * that exist only after initData sets the layout, so initData must run first. Reloads come from
 * the first onResume, a changed buy-signal flag, pull-to-refresh, BackPopupWindow picks and a
 * broadcast with is_success "0".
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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.FourCatsAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.LifeAndDeathSignalAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.KaitongPopupWindow;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.FourCatsModel;
import com.norlemex.illdvm.baijiacaifu.model.LifeAndDeathSignalMenuItem;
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
 * The fields context, preferences, editor, gson, loading and launchBundle are used here but not
 * declared in this class, so they are inherited from BaseActivity. The class's own onClick handles
 * only the date label and the remind-setting entry; other views get their own listeners.
 */
public class FourCatsActivity extends BaseActivity implements View.OnClickListener {

    private TextView nameText;//静态名字
    private LinearLayout infoLayout;
    private ImageButton backButton;//返回按钮
    private LinearLayout searchLayout;//搜索按钮
    private LinearLayout allLayout;//全部
    private TextView title1Text;//标题一
    private TextView title2Text;//标题二
    private TextView titleText;//标题
    /**
     * Reset to 1 before every fresh load, and lowered by one after a failed reply. It is not
     * written into the request body; it only decides which empty-state branch a failed reply
     * takes.
     */
    private int pageIndex; //页码
    /**
     * Set to 1 in initViews and to 3 when the date popup opens, then passed to
     * updateDateTypeViews, where only 3 gives the highlighted label.
     */
    private int dateType;
    LinearLayout twoTitleLayout;
    private Type listType;
    /**
     * This list is changed in place and never replaced, because FourCatsAdapter was built around
     * this same instance. Reloads clear it, and onResponse appends to it.
     */
    private List<FourCatsModel> dataList;
    /**
     * Holds only the rows parsed from the latest successful reply, before they are appended to
     * dataList.
     */
    private List<FourCatsModel> newDataList;
    RecyclerView recyclerView;
    private FourCatsAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * This is a static field holding an inner-class instance, so it keeps a reference to the last
     * created activity until that activity is destroyed.
     */
    public static FinishListener finishListener;
    private LinearLayout noRecordLayout;
    private LinearLayout noRecordMainLayout;
    ImageView noRecordImage;
    private RelativeLayout titleLayout7;
    /**
     * Declares no members; a subclass instance only binds itself to an enclosing FourCatsActivity.
     */
    public abstract class FinishListener{
    }

    View headerView;
    RelativeLayout headerLayout;
    private LinearLayout remindSettingLayout;

    private RelativeLayout notificationTitleLayout;
    private RelativeLayout notificationMenuLayout;
    private LinearLayout signalDateLayout;
    private TextView signalDateText;
    /**
     * Built once by initMenuItems with three entries, the first one selected. Selection changes
     * made in the type 1 popup persist here across popup rebuilds.
     */
    private List<LifeAndDeathSignalMenuItem> menuItems;
    /**
     * Cleared and refilled from the data1 array on every handled reply. The same instance is
     * reused, so the list stays the one the type 3 popup adapter wraps.
     */
    private List<LifeAndDeathSignalMenuItem> dateMenuItems;//时间
    private LifeAndDeathSignalAdapter menuAdapter;
    private LifeAndDeathSignalAdapter dateMenuAdapter;
    /**
     * Scroll position and pixel offset of the popup ListView, shared by the type 1 and type 3
     * popups. They are saved when scrolling goes idle and restored when a popup is rebuilt.
     */
    private int menuScrollPosition = 0;
    private int menuScrollOffset = 0;
    /**
     * An empty string means no date has been chosen; the value is sent as the date field. While it
     * is empty, the first successful reply seeds it from data1 through myUntils.getValue, and
     * picking a date in the type 3 popup replaces it.
     */
    private String searchDate = "";
    /**
     * 0 means no option is chosen; 1 to 8 map in order to the eight option views of the type 2
     * popup. Tapping the option that is already chosen sets it back to 0.
     */
    private int selectedDateType = 0;
    /**
     * Lets the date label take its text from the first data1 entry only once. onResume sets it
     * back to true when the buy flag changes.
     */
    private boolean firstDateLoad = true;
    /**
     * Set to true in onResume and never set back to false in this class. After the first onResume,
     * every successful reply therefore clears dataList before appending, instead of adding to it.
     */
    private boolean resetList = false;
    /**
     * True only after a date is picked in the type 3 popup; every other path that calls
     * requestData sets it to false first.
     */
    private boolean isSearching = false;
    /**
     * Position of the picked entry in dateMenuItems. onClick will not open the date popup while it
     * is not below the list size; for example, index 0 with an empty list is blocked.
     */
    int selectedDateIndex = 0;
    RelativeLayout mainLayout;
    Boolean defaultFalse = false;
    /**
     * The popup currently on screen. Dismiss handlers set it to null, and onDestroy dismisses
     * whatever is still stored here.
     */
    BackPopupWindow popupWindow;

  //以下为日期选择器
    TextView dateType60Text;
    TextView dateTypeDayText;
    TextView dateTypeWeekText;
    TextView dateTypeMonthText;
    TextView dateType2LevelText;
    TextView dateType3LevelText;
    TextView dateType4LevelText;
    TextView dateType5LevelText;

    /**
     * Cached result of otherUntils.hasBuySignal(preferences, 5). onResume compares the live value
     * against it to decide whether to reload from scratch.
     */
    private boolean isBuy;
    private int savedPosition;//滑动的位置
    private int savedOffset;//滑动的位置（偏移）

    //是否开通
    String resultData;
    String successFlag;
    /**
     * When true, the next handled reply opens a KaitongPopupWindow with resultData and clears the
     * flag.
     */
    boolean hasPendingKaitong = false;
    KaitongPopupWindow kaitongPopup;
    /**
     * Makes only the first onResume load unconditionally; later resumes reload only when the buy
     * flag has changed.
     */
    private boolean firstLoad = true;

    private boolean enableRefresh = true;


    /**
     * Created in updateDateTypeViews. The date popup's dismiss listener uses normalIcon, which is
     * already set because onClick calls updateDateTypeViews right after building the popup.
     */
    Drawable selectedIcon;
    Drawable normalIcon;

    AppBarLayout appBarLayout;
    /**
     * onRefresh calls handleMessage directly instead of sending the message, so this runs
     * synchronously on the UI thread. setRefreshing(false) fires as soon as the request is posted,
     * before any reply; the loading dialog shows progress instead.
     */
    private Handler refreshHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // arg1 0 is the only case handled; any other value is ignored.
            if(msg.arg1==0){
                dataList.clear();
                pageIndex = 1;
                Log.v("TAG","走了679==");
                isSearching = false;
                requestData();
                refreshLayout.setRefreshing(false);
            }
        }
    };
    /**
     * Records the first attached child's adapter position and its top edge, which is negative when
     * that child is partly scrolled off. For example, row 12 with top -40 gives savedPosition 12
     * and savedOffset -40. With no attached children, the earlier values are kept.
     */
    private void saveScrollPosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View firstVisibleChild = layoutManager.getChildAt(0);
        if (firstVisibleChild != null) {
            savedOffset = firstVisibleChild.getTop();
            savedPosition = layoutManager.getPosition(firstVisibleChild);
        }
    }
    /**
     * Sets the base-class strategy type and builds the fixed signal menu. It replaces the static
     * finishListener with one bound to this instance and takes the buy-flag baseline that onResume
     * compares against.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        saveStrategyType("1");

        // Must run before any type 1 popup is built, because that popup's adapter wraps menuItems.
        initMenuItems();

        finishListener = new FourCatsFinishListener(this);

        Log.v("TAG","271 IS_BUY="+isBuy+";"+otherUntils.hasBuySignal(preferences,5));
        isBuy = otherUntils.hasBuySignal(preferences,5);
    }

    /**
     * Every lookup here needs the layout that initData sets, or findViewById returns null and the
     * later setters throw.
     */
    @Override
    public void initViews() {
        allLayout = findViewById(R.id.re_all);//全部
        title1Text = findViewById(R.id.tv_title1);
        title1Text.setVisibility(View.GONE);
        title2Text = findViewById(R.id.tv_title2);
        title2Text.setVisibility(View.GONE);
        remindSettingLayout = findViewById(R.id.go_remind_setting);
        remindSettingLayout.setOnClickListener(this);
        remindSettingLayout.setVisibility(View.GONE);//去提醒设置
        nameText = findViewById(R.id.txt_Name);
        nameText.setText("四只小猫");
        infoLayout = (LinearLayout) findViewById(R.id.linear_info);
        infoLayout.setVisibility(View.GONE);
        backButton = (ImageButton) findViewById(R.id.title_left_btn);
        searchLayout = (LinearLayout)findViewById(R.id.title_ll_search);
        searchLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });
        titleText = findViewById(R.id.title_textview_top);//标题
        titleText.setText("四只小猫");

        twoTitleLayout = findViewById(R.id.two_title);
        titleLayout7 = findViewById(R.id.title_layout_1);
        mainLayout = findViewById(R.id.main);

        // commit writes the preference synchronously, setting the counter back to 0 when the
        // screen is set up; onResume does the same on every resume.
        editor.putInt("new_notification_live_dead_count",0).commit();

        recyclerView = findViewById(R.id.news_list);
        // The anonymous TypeToken subclass captures the generic type List<FourCatsModel>, which a
        // plain class literal would lose.
        listType = new TypeToken<List<FourCatsModel>>() {}.getType();
        gson = new Gson();

        notificationTitleLayout = findViewById(R.id.linear_notification_title);
        notificationMenuLayout = findViewById(R.id.rela_notification_menu);
        signalDateText = findViewById(R.id.txt_SignalDate3);
        signalDateLayout = findViewById(R.id.lin_SignalDate3);
        signalDateLayout.setOnClickListener(this);

        dataList = new ArrayList<FourCatsModel>();

        refreshLayout = findViewById(R.id.srf_notification);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setColorSchemeResources(R.color.RefreshColor);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        //创建适配器
        adapter = new FourCatsAdapter(context,R.layout.strong_stocks_list_item,dataList);
        //设置适配器
        recyclerView.setAdapter(adapter);

        noRecordLayout = findViewById(R.id.no_record_lay);
        noRecordImage = findViewById(R.id.no_record);
        noRecordMainLayout = findViewById(R.id.no_record_main);

        // Inflated with no parent, so the root's layout params from the XML are dropped.
        headerView = getLayoutInflater().inflate(R.layout.notification_livedead_list_header, null);
        headerLayout = headerView.findViewById(R.id.rl_header);

        pageIndex = 1;
        dateType = 1;
        appBarLayout = findViewById(R.id.appbar);
        // Saves the scroll position on every scroll-state change, whether dragging, settling or
        // idle, so the last saved values reflect the list after the latest gesture.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
     * Only sets the content view. Everything in initViews and initListeners depends on this layout
     * being in place first.
     */
    @Override
    public void initData() {
        setContentView(R.layout.activity_four_cats);
    }

    @Override
    public void initListeners() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                int hyUpOffset = Math.abs(verticalOffset);
                int eee = twoTitleLayout.getBottom();
            }
        });

        // Routes the title back button through MyUtils.fromJpush, the same call onKeyDown makes
        // for the hardware back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyUtils.fromJpush(FourCatsActivity.this);
            }
        });

        // Reads the security id and symbol from the tapped row's text views rather than from
        // dataList by position. A row without the tv_2_1 view does nothing.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TextView security_id = view.findViewById(R.id.tv_2_1);
                TextView symbol = view.findViewById(R.id.tv_1);
                TextView text = view.findViewById(R.id.tv_3);
                TextView dateTime = view.findViewById(R.id.tv_2);

                if(security_id!=null){
                    launchBundle.putString("security_id",(String)security_id.getText());
                    launchBundle.putString("symbol",(String)symbol.getText());
                    launchBundle.putString("color","3");
                    startPage(DiagnosisStockDetailActivity2.class,launchBundle);
                }

            }
        });

        // Builds the message by hand with arg1 0, the only value refreshHandler acts on.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Message msg = new Message();
                msg.arg1 = 0;
                refreshHandler.handleMessage(msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the loading dialog, then posts "para=" followed by the AES-encrypted request JSON to
     * the new_url resource. Every path through MyStringCallback dismisses the dialog again.
     */
    private void requestData() {
        loading.show();
        String encryptRequest = null;
        // A failure while building or encrypting is only printed; the post below still runs with
        // encryptRequest left null.
        try {
            String obj = buildRequestJson();
            encryptRequest = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().mediaType(Constants.MEDIA_TYPE)
                .url(getResources().getString(R.string.new_url))
                .content(encryptRequest)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * Creates three items in a fixed order, with only the first selected. Positions 0 to 2 are the
     * positions the type 1 popup's click handler receives.
     */
    private void initMenuItems(){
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

    public class MyStringCallback extends StringCallback{
        @Override
        public void onError(Call call, Exception e, int id) {
            if (loading != null) {
                loading.dismiss();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                String decryptStr =AES.decrypt(getResources().getString(R.string.key),getResources().getString(R.string.iv),response);
                System.out.println("四只小猫json="+decryptStr);
                JSONObject dataObject = new JSONObject(decryptStr);

                // getString throws when result is missing, which jumps to the catch at the end;
                // that catch only dismisses the loading dialog.
                String resultCode = dataObject.getString("result");
                // Shown for every reply; the page-1 branch for result "3" hides it again.
                notificationMenuLayout.setVisibility(View.VISIBLE);
                if ("0".equals(resultCode)) {
                    allLayout.setVisibility(View.VISIBLE);
                    if(resetList){
                        dataList.clear();
                    }
                    noRecordLayout.setVisibility(View.GONE);
                    noRecordMainLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    // optJSONArray returns null when data is absent; arr.length() then throws, and
                    // the catch only dismisses loading, skipping the date menu rebuild.
                    JSONArray arr = dataObject.optJSONArray("data");
                    newDataList = new ArrayList<>();
                    for(int i=0;i<arr.length();i++){
                        JSONObject item = arr.optJSONObject(i);
                        FourCatsModel model = new FourCatsModel();

                        // optString returns an empty string for a missing key, so a row with
                        // absent fields still becomes a model.
                        model.setSecurityID(item.optString("SecurityID"));
                        model.setSymbol(item.optString("Symbol"));
                        model.setDate_time(item.optString("date_time"));
                        model.setText(item.optString("text"));

                        newDataList.add(model);
                    }
                    Log.v("TAG","1053="+newDataList.toString());

                    // Seeds the request date only while none is set, so a date the user picked is
                    // never overwritten here.
                    if(searchDate.equals("")){

                        searchDate = myUntils.getValue(dataObject.optJSONArray("data1"));
                        Log.v("TAG","search_data_time_ymd=="+searchDate);
                    }

                    // newDataList was just created, so it is never null here; an empty data array
                    // shows noRecordLayout and hides the list.
                    if (newDataList != null && newDataList.size() > 0) {
                        for (FourCatsModel map : newDataList) {
                            dataList.add(map);
                        }
                        Log.v("TAG","1046="+dataList.toString());
                        adapter.notifyDataSetChanged();
                        adapter.loadMoreComplete();
                    } else {
                        noRecordLayout.setVisibility(View.VISIBLE);
                        noRecordMainLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    }

                } else {
                    adapter.loadMoreEnd();
                    allLayout.setVisibility(View.VISIBLE);
                    // On later pages, "3" shows the main no-record layout and hides the list; "2"
                    // shows noRecordLayout only when no rows are left from earlier pages.
                    if(pageIndex!=1){

                        if("3".equals(resultCode)){
                            noRecordMainLayout.setVisibility(View.VISIBLE);
                            noRecordLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);

                        }else if("2".equals(resultCode)){
                            if(dataList.size()<1){
                                noRecordLayout.setVisibility(View.VISIBLE);
                                noRecordMainLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                    }
                    // On page 1, "3" hides the menu and opens SingleProductMallWebActivity with
                    // GOODS_TYPE "89" without a transition animation. "5" wipes the stored member
                    // fields, sets isLogin to 0, opens MainLoginActivity and calls
                    // ApplicationClass exit. Any other code with an empty list makes
                    // noRecordLayout tap-to-retry.
                    if(pageIndex==1){
                        if ("3".equals(resultCode)) {
                            //未开通
                            notificationMenuLayout.setVisibility(View.GONE);
                            noRecordMainLayout.setVisibility(View.VISIBLE);

                            startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "89"));
                            overridePendingTransition(0, 0);
                        } else if("5".equals(resultCode)) {
                            Toast.makeText(context, dataObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            editor.putString("member_id", "0").commit();
                            editor.putString("member_img", "").commit();
                            editor.putString("member_nick", "").commit();
                            editor.putString("member_account", "").commit();
                            editor.putString("greeting_word", "").commit();
                            editor.putInt("isLogin", 0).commit();
                            Intent it = new Intent(context, MainLoginActivity.class);
                            startActivity(it);
                            ApplicationClass.getInstance().exit();
                        }else {
                            if(dataList.size()<1){
                                noRecordLayout.setVisibility(View.VISIBLE);
                                noRecordMainLayout.setVisibility(View.GONE);
                                // The retry listener resets to page 1 and clears the list before
                                // reloading, the same steps refreshHandler takes.
                                noRecordLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pageIndex = 1;
                                        dataList.clear();
                                        Log.v("TAG","走了1190==");
                                        isSearching = false;
                                        requestData();
                                    }
                                });
                            }
                        }
                        // The list is hidden after every page-1 failure, whichever code branch ran
                        // above.
                        recyclerView.setVisibility(View.GONE);
                    }
                    // Every failure toasts msg unless it exactly equals the text compared here.
                    // getString throws if msg is missing, which lands in the catch.
                    if(!dataObject.getString("msg").equals("暂无权限查看")){
                        Toast.makeText(context, dataObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                    // For example, a failed page-1 reply leaves pageIndex at 0. The next onResume,
                    // refresh or retry sets it back to 1 before requesting.
                    if(pageIndex > 0)
                        pageIndex--;
                    adapter.loadMoreEnd();
                }

                // The list is cleared instead of replaced, so an adapter built over dateMenuItems
                // keeps seeing the current entries.
                if(dateMenuItems==null){
                    dateMenuItems = new ArrayList<LifeAndDeathSignalMenuItem>();
                }else{
                    dateMenuItems.clear();
                }

                // Each data1 entry must be an object with name and value; getString throws on a
                // missing key, which aborts the rest of this handler.
                JSONArray timeArrays = dataObject.optJSONArray("data1");
                if(timeArrays!=null){
                    for(int i=0;i<timeArrays.length();i++){
                        JSONObject tt = (JSONObject) timeArrays.opt(i);
                        LifeAndDeathSignalMenuItem item = new LifeAndDeathSignalMenuItem();
                        item.setTitle(tt.getString("name"));
                        item.setdTimeView(tt.getString("name"));
                        item.setdTimeValue(tt.getString("value"));
                        item.setSelected(false);
                        dateMenuItems.add(item);
                    }

                    // After every reply the first entry is marked as selected, whatever
                    // selectedDateIndex holds. The type 3 popup marks selectedDateIndex again when
                    // it opens.
                    if(dateMenuItems.size()>0){
                        LifeAndDeathSignalMenuItem item = (LifeAndDeathSignalMenuItem) dateMenuItems.get(0);
                        item.setSelected(true);
                    }
                    // The label takes the first entry's display text only on the first load; later
                    // replies leave the label showing the user's pick.
                    if(firstDateLoad && dateMenuItems.size()>0){
                        firstDateLoad = false;
                        signalDateText.setText(dateMenuItems.get(0).getdTimeView());
                    }
                }

                // Shows the popup once with the data from the last broadcast, then clears the flag
                // so later replies do not show it again.
                if (hasPendingKaitong) {
                    kaitongPopup = new KaitongPopupWindow(context, mainLayout, resultData);
                    hasPendingKaitong = false;
                }
                // While the empty state is visible, the app bar offset is set back to 0, leaving
                // the bar fully expanded rather than collapsed over an empty screen.
                if(noRecordLayout.getVisibility()==View.VISIBLE){
                    CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                    // The instanceof check also covers a null behavior, so the cast runs only on
                    // an AppBarLayout.Behavior.
                    if (behavior instanceof AppBarLayout.Behavior) {
                        AppBarLayout.Behavior appBarBehavior = (AppBarLayout.Behavior) behavior;
                        int topAndBottomOffset = appBarBehavior.getTopAndBottomOffset();
                        if (topAndBottomOffset != 0) {
                            appBarBehavior.setTopAndBottomOffset(0);
                        }
                    }
                }

                if(hasPendingKaitong){
                    kaitongPopup = new KaitongPopupWindow(context,mainLayout,resultData);
                    hasPendingKaitong = false;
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
     * Builds the unencrypted request: action getFourCats, member_id defaulting to "0", the app
     * version and searchDate as date, where an empty string means no date was chosen. onResume
     * also passes this same JSON to mMyBinder.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject parasJson = new JSONObject();

        parasJson.put("action", "getFourCats");
        parasJson.put("member_id", preferences.getString("member_id", "0"));
        parasJson.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        parasJson.put("date", searchDate);//日期

        System.out.println("四只小猫json="+parasJson.toString());

        return parasJson.toString();
    }
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            // The date label opens the type 3 popup. The guard blocks it before the first reply
            // has built dateMenuItems, and when a later reply has fewer dates than
            // selectedDateIndex; for example, index 2 with 2 dates is blocked.
            case R.id.lin_SignalDate3:
                if (dateMenuItems == null || selectedDateIndex >= dateMenuItems.size()) {
                    break;
                }
                try {
                    // The constructor shows the popup and dims the window to 0.4 alpha. The
                    // dismiss listener sets alpha back to 1 and restores the label's normal colour
                    // and icon.
                    popupWindow = new BackPopupWindow(context, notificationTitleLayout,3);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {

                            signalDateText.setTextColor(ContextCompat.getColor(context,R.color.OpportunityRiskMenu));
                            signalDateText.setCompoundDrawables(null,null,normalIcon,null);
                            WindowManager.LayoutParams layoutParams = getWindow()
                                    .getAttributes();
                            layoutParams.alpha = 1f;
                            getWindow().setAttributes(layoutParams);
                        }
                    });
                    // 3 is the only value for which updateDateTypeViews highlights the label while
                    // the popup is open.
                    dateType = 3;
                    updateDateTypeViews(dateType);

                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.go_remind_setting:
                showFirstLoginDialog();
                break;
            default:
                break;
        }
    }
    /**
     * 显示日期筛选框
     */
    public class BackPopupWindow extends PopupWindow implements View.OnClickListener {

        /**
         *
         * @param context 上下文
         * @param mAnchor 附着点
         * @throws Exception 异常
         */
        public BackPopupWindow(Context context, final View mAnchor, final int type)
                throws Exception {
            if(type==2){
                View convertView = View
                        .inflate(context, R.layout.search_strong_stocks_pop, null);

                LinearLayout ll_ld_pop = convertView.findViewById(R.id.ll_ld_pop);

                // Tapping linear_ld_main2 dismisses the popup without reloading and puts the label
                // back to its default style.
                LinearLayout linearLdMain2 = convertView.findViewById(R.id.linear_ld_main2);
                linearLdMain2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        popupWindow = null;
                        updateDateTypeViews(0);
                    }
                });

                // 获取屏幕尺寸
                int[] screenSize = myUntils.getScreenSize(FourCatsActivity.this);
                // 设置弹窗内容view
                this.setContentView(convertView);
                // 设置弹窗宽度
                this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // Dims the activity window behind the popup to 40 percent opacity.
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 0.4f;
                getWindow().setAttributes(layoutParams);
                //设置popwindow背景为空颜色------需要
                this.setBackgroundDrawable(new BitmapDrawable());
                this.setFocusable(true);
                // 设置点击屏幕其它地方弹出框消失
                this.setOutsideTouchable(true);
                this.setTouchable(true);
                // 设置弹窗位置
                int[] location = myUntils.calcPopupLocation(mAnchor, new int[] {
                        screenSize[0], myUntils.dpToPx(FourCatsActivity.this, 160) }, FourCatsActivity.this);

                this.showAtLocation(convertView, Gravity.TOP|Gravity.START, location[0]-0, location[1]);

                // The option views are looked up after the popup is shown; each one routes taps to
                // this popup's own onClick.
                dateType60Text = convertView.findViewById(R.id.date_type_60min);
                dateType60Text.setOnClickListener(this);
                dateTypeDayText = convertView.findViewById(R.id.date_type_day);
                dateTypeDayText.setOnClickListener(this);
                dateTypeWeekText = convertView.findViewById(R.id.date_type_week);
                dateTypeWeekText.setOnClickListener(this);
                dateTypeMonthText = convertView.findViewById(R.id.date_type_month);
                dateTypeMonthText.setOnClickListener(this);
                dateType2LevelText = convertView.findViewById(R.id.date_type_2level);
                dateType2LevelText.setOnClickListener(this);
                dateType3LevelText = convertView.findViewById(R.id.date_type_3level);
                dateType3LevelText.setOnClickListener(this);
                dateType4LevelText = convertView.findViewById(R.id.date_type_4level);
                dateType4LevelText.setOnClickListener(this);
                dateType5LevelText = convertView.findViewById(R.id.date_type_5level);
                dateType5LevelText.setOnClickListener(this);

                // 标出当前选中的类型
                switch(selectedDateType){
                    case 1:
                        dateType60Text.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        dateType60Text.setTextColor(Color.parseColor("#ff5151"));
                        break;
                    case 2:
                        dateTypeDayText.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        dateTypeDayText.setTextColor(Color.parseColor("#ff5151"));
                        break;
                    case 3:
                        dateTypeWeekText.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        dateTypeWeekText.setTextColor(Color.parseColor("#ff5151"));
                        break;
                    case 4:
                        dateTypeMonthText.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        dateTypeMonthText.setTextColor(Color.parseColor("#ff5151"));
                        break;
                    case 5:
                        dateType2LevelText.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        dateType2LevelText.setTextColor(Color.parseColor("#ff5151"));
                        break;
                    case 6:
                        dateType3LevelText.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        dateType3LevelText.setTextColor(Color.parseColor("#ff5151"));
                        break;
                    case 7:
                        dateType4LevelText.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        dateType4LevelText.setTextColor(Color.parseColor("#ff5151"));
                        break;
                    case 8:
                        dateType5LevelText.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        dateType5LevelText.setTextColor(Color.parseColor("#ff5151"));
                        break;
                    default:
                        break;
                }

                Button btnOk = convertView.findViewById(R.id.btn_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reloads from page 1 with an empty list, then dismisses through the
                        // popupWindow field, so this popup must be the one stored there.
                        pageIndex = 1;
                        dataList.clear();
                        Log.v("TAG","走了1540==");
                        isSearching = false;

                        requestData();
                        popupWindow.dismiss();
                        popupWindow = null;
                        // Both branches end in the non-highlighted label style, because case 2 and
                        // the default in updateDateTypeViews set the same colour and icon.
                        if(selectedDateType == 0){
                            updateDateTypeViews(0);
                        }else{
                            updateDateTypeViews(2);
                        }
                    }
                });
            }else if(type==1){
                View convertView = View
                        .inflate(context, R.layout.search_ld_pop_1, null);

                LinearLayout ll_ld_pop_1 = convertView.findViewById(R.id.ll_ld_pop_1);

                LinearLayout linearLdMain1 = convertView.findViewById(R.id.linear_ld_main1);
                linearLdMain1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dismiss();
                        popupWindow = null;
                        updateDateTypeViews(0);
                    }
                });

                // 获取屏幕尺寸
                int[] screenSize = myUntils.getScreenSize(FourCatsActivity.this);
                // 设置弹窗内容view
                this.setContentView(convertView);
                // 设置弹窗宽度
                this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 0.4f;
                getWindow().setAttributes(layoutParams);
                //设置popwindow背景为空颜色------需要
                this.setBackgroundDrawable(new BitmapDrawable());
                this.setFocusable(true);
                // 设置点击屏幕其它地方弹出框消失
                this.setOutsideTouchable(true);
                this.setTouchable(true);
                // 设置弹窗位置
                int[] location = myUntils.calcPopupLocation(mAnchor, new int[] {
                        screenSize[0], myUntils.dpToPx(FourCatsActivity.this, 270) }, FourCatsActivity.this);

                this.showAtLocation(convertView, Gravity.TOP|Gravity.START, location[0]-0, location[1]);

                ListView lv_ldSignal1 = convertView.findViewById(R.id.lv_ldSignal1);
                // A new adapter over the shared menuItems, so the selection made on an earlier
                // opening still shows.
                menuAdapter = new LifeAndDeathSignalAdapter(menuItems,FourCatsActivity.this);
                lv_ldSignal1.setAdapter(menuAdapter);
                lv_ldSignal1.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            // 保存滚动位置和偏移量
                            menuScrollPosition = lv_ldSignal1.getFirstVisiblePosition();
                            View topView = lv_ldSignal1.getChildAt(0);
                            menuScrollOffset = (topView != null) ? topView.getTop() : 0;
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });
                // 恢复上次的滚动位置
                lv_ldSignal1.setSelectionFromTop(menuScrollPosition, menuScrollOffset);

                lv_ldSignal1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Keeps a single selection: every item is unmarked, then only the tapped
                        // position is marked. set stores the same object back in place.
                        if(menuItems!=null && menuItems.size()>0){
                            for(int i=0;i<menuItems.size();i++){
                                LifeAndDeathSignalMenuItem item = menuItems.get(i);
                                item.setSelected(false);
                                menuItems.set(i,item);
                            }

                            LifeAndDeathSignalMenuItem item = (LifeAndDeathSignalMenuItem)menuItems.get(position);
                            item.setSelected (true);
                            menuItems.set(position,item);
                        }
                        menuAdapter.notifyDataSetChanged();

                        // Reloads with a cleared list; searchDate and pageIndex are left as they
                        // were.
                        dataList.clear();
                        Log.v("TAG","走了1675=");
                        isSearching = false;

                        requestData();

                        // Below Android N, the list slides out and the popup is dismissed 500 ms
                        // later through the field; from N on, it is dismissed at once.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_top);
                            lv_ldSignal1.startAnimation(animation);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    popupWindow.dismiss();
                                    popupWindow = null;
                                }
                            }, 500);
                        }else {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                        if(selectedDateType == 0){
                            updateDateTypeViews(0);
                        }else{
                            updateDateTypeViews(2);
                        }
                    }
                });
            }else if(type==3){
                View convertView = View
                        .inflate(context, R.layout.search_ld_pop_1, null);

                LinearLayout ll_ld_pop_1 = convertView.findViewById(R.id.ll_ld_pop_1);

                LinearLayout linearLdMain1 = convertView.findViewById(R.id.linear_ld_main1);
                linearLdMain1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        popupWindow = null;
                        updateDateTypeViews(0);
                    }
                });

                // 获取屏幕尺寸
                int[] screenSize = myUntils.getScreenSize(FourCatsActivity.this);
                // 设置弹窗内容view
                this.setContentView(convertView);
                // 设置弹窗宽度
                this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 0.4f;
                getWindow().setAttributes(layoutParams);
                //设置popwindow背景为空颜色------需要
                this.setBackgroundDrawable(new BitmapDrawable());
                this.setFocusable(true);
                // 设置点击屏幕其它地方弹出框消失
                this.setOutsideTouchable(true);
                this.setTouchable(true);
                // 设置弹窗位置
                int[] location = myUntils.calcPopupLocation(mAnchor, new int[] {
                        screenSize[0], myUntils.dpToPx(FourCatsActivity.this, 270) }, FourCatsActivity.this);

                this.showAtLocation(convertView, Gravity.TOP|Gravity.START, location[0]-0, location[1]);

                ListView lv_ldSignal1 = convertView.findViewById(R.id.lv_ldSignal1);
                // The fixed 270dp list height matches the height passed to calcPopupLocation above.
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,myUntils.dpToPx(FourCatsActivity.this, 270));
                lv_ldSignal1.setLayoutParams(layoutParams1);
                // Before a response with data1 arrives the list is empty, and an index outside the
                // list marks no entry.
                if(dateMenuItems==null){
                    dateMenuItems = new ArrayList<LifeAndDeathSignalMenuItem>();
                }
                // Clears the first-entry mark set by onResponse, then marks selectedDateIndex. For
                // example, after a reply marks entry 0, a user who earlier picked entry 2 still
                // sees entry 2 marked.
                for(int i=0;i<dateMenuItems.size();i++){
                    LifeAndDeathSignalMenuItem item = (LifeAndDeathSignalMenuItem)dateMenuItems.get(i);
                    item.setSelected(false);
                    dateMenuItems.set(i,item);
                }
                if(selectedDateIndex<dateMenuItems.size()){
                    LifeAndDeathSignalMenuItem item = (LifeAndDeathSignalMenuItem)dateMenuItems.get(selectedDateIndex);
                    item.setSelected(true);
                    dateMenuItems.set(selectedDateIndex,item);
                }
                dateMenuAdapter = new LifeAndDeathSignalAdapter(dateMenuItems,FourCatsActivity.this);
                lv_ldSignal1.setAdapter(dateMenuAdapter);
                lv_ldSignal1.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            // 保存滚动位置和偏移量
                            menuScrollPosition = lv_ldSignal1.getFirstVisiblePosition();
                            View topView = lv_ldSignal1.getChildAt(0);
                            menuScrollOffset = (topView != null) ? topView.getTop() : 0;
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });
                // 恢复上次的滚动位置
                lv_ldSignal1.setSelectionFromTop(menuScrollPosition, menuScrollOffset);
                // Called after setSelectionFromTop, so this wins and the picked date row is
                // scrolled to the top.
                lv_ldSignal1.setSelection(selectedDateIndex);
                lv_ldSignal1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Stores the picked entry's value as the request date and its display text
                        // on the label, remembers the position for the next opening, then reloads
                        // with a cleared list.
                        searchDate = dateMenuItems.get(position).getdTimeValue();

                        Log.v("TAG", "search_data_time_ymd==="+searchDate);
                        signalDateText.setText(dateMenuItems.get(position).getdTimeView());
                        selectedDateIndex = position;
                        dataList.clear();
                        Log.v("TAG","走了1800=");
                        isSearching = true;

                        requestData();
                        popupWindow.dismiss();
                        popupWindow = null;
                        if(selectedDateType == 0){
                            updateDateTypeViews(0);
                        }else{
                            updateDateTypeViews(2);
                        }
                    }
                });
            }

        }

        /**
         * Works like a radio group that can be cleared: each case greys all eight options, then
         * either deselects the tapped one if it was already chosen, setting 0, or selects it. Only
         * selectedDateType changes here; nothing is requested until OK is pressed.
         */
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.date_type_60min:
                    resetDateTypeIcons();
                    Log.v("TAG","60min==="+selectedDateType);
                    if(selectedDateType == 1){
                        //选中==》不选中
                        dateType60Text.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        dateType60Text.setTextColor(Color.parseColor("#888888"));
                        selectedDateType = 0;
                    }else {
                        //选中
                        dateType60Text.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        dateType60Text.setTextColor(Color.parseColor("#ff5151"));
                        selectedDateType = 1;
                    }
                    break;
                case R.id.date_type_day:
                    resetDateTypeIcons();

                    if(selectedDateType == 2){
                        //选中==》不选中
                        dateTypeDayText.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        dateTypeDayText.setTextColor(Color.parseColor("#888888"));
                        selectedDateType = 0;
                    }else {
                        //选中
                        dateTypeDayText.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        dateTypeDayText.setTextColor(Color.parseColor("#ff5151"));
                        selectedDateType = 2;
                    }
                    break;
                case R.id.date_type_week:
                    resetDateTypeIcons();
                    if(selectedDateType == 3){
                        //选中==》不选中
                        dateTypeWeekText.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        dateTypeWeekText.setTextColor(Color.parseColor("#888888"));
                        selectedDateType = 0;
                    }else {
                        //选中
                        dateTypeWeekText.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        dateTypeWeekText.setTextColor(Color.parseColor("#ff5151"));
                        selectedDateType = 3;
                    }
                    break;
                case R.id.date_type_month:
                    resetDateTypeIcons();
                    if(selectedDateType == 4){
                        //选中==》不选中
                        dateTypeMonthText.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        dateTypeMonthText.setTextColor(Color.parseColor("#888888"));
                        selectedDateType = 0;
                    }else {
                        //选中
                        dateTypeMonthText.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        dateTypeMonthText.setTextColor(Color.parseColor("#ff5151"));
                        selectedDateType = 4;
                    }
                    break;
                case R.id.date_type_2level:
                    resetDateTypeIcons();

                    if(selectedDateType == 5){
                        //选中==》不选中
                        dateType2LevelText.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        dateType2LevelText.setTextColor(Color.parseColor("#888888"));
                        selectedDateType = 0;
                    }else {
                        //选中
                        dateType2LevelText.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        dateType2LevelText.setTextColor(Color.parseColor("#ff5151"));
                        selectedDateType = 5;
                    }
                    break;
                case R.id.date_type_3level:
                    resetDateTypeIcons();
                    if(selectedDateType == 6){
                        //选中==》不选中
                        dateType3LevelText.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        dateType3LevelText.setTextColor(Color.parseColor("#888888"));
                        selectedDateType = 0;
                    }else {
                        //选中
                        dateType3LevelText.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        dateType3LevelText.setTextColor(Color.parseColor("#ff5151"));
                        selectedDateType = 6;
                    }
                    break;
                case R.id.date_type_4level:
                    resetDateTypeIcons();
                    if(selectedDateType == 7){
                        //选中==》不选中
                        dateType4LevelText.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        dateType4LevelText.setTextColor(Color.parseColor("#888888"));
                        selectedDateType = 0;
                    }else {
                        //选中
                        dateType4LevelText.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        dateType4LevelText.setTextColor(Color.parseColor("#ff5151"));
                        selectedDateType = 7;
                    }
                    break;
                case R.id.date_type_5level:
                    resetDateTypeIcons();
                    if(selectedDateType == 8){
                        //选中==》不选中
                        dateType5LevelText.setBackgroundResource(R.mipmap.ico_radio_select_nor);
                        dateType5LevelText.setTextColor(Color.parseColor("#888888"));
                        selectedDateType = 0;
                    }else {
                        //选中
                        dateType5LevelText.setBackgroundResource(R.mipmap.ico_radio_select_sel);
                        dateType5LevelText.setTextColor(Color.parseColor("#ff5151"));
                        selectedDateType = 8;
                    }
                    break;
            }
        }

        /**
         * Puts all eight options back to the normal background and grey text; each toggle case
         * needs this before it highlights a single option.
         */
        private void resetDateTypeIcons() {
            dateType60Text.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            dateTypeDayText.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            dateTypeWeekText.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            dateTypeMonthText.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            dateType2LevelText.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            dateType3LevelText.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            dateType4LevelText.setBackgroundResource(R.mipmap.ico_radio_select_nor);
            dateType5LevelText.setBackgroundResource(R.mipmap.ico_radio_select_nor);

            dateType60Text.setTextColor(Color.parseColor("#888888"));
            dateTypeDayText.setTextColor(Color.parseColor("#888888"));
            dateTypeWeekText.setTextColor(Color.parseColor("#888888"));
            dateTypeMonthText.setTextColor(Color.parseColor("#888888"));

            dateType2LevelText.setTextColor(Color.parseColor("#888888"));
            dateType3LevelText.setTextColor(Color.parseColor("#888888"));
            dateType4LevelText.setTextColor(Color.parseColor("#888888"));
            dateType5LevelText.setTextColor(Color.parseColor("#888888"));
        }
    }

    /**
     * Reloads both icons on every call and gives each its intrinsic-size bounds, which
     * setCompoundDrawables requires to draw them. Only 3 yields the selected colour and icon; 1, 2
     * and every other value look the same.
     */
    private void updateDateTypeViews(int dateType) {//时间筛选

        selectedIcon = this.getResources().getDrawable(R.mipmap.ico_life_screentop_sel);
        selectedIcon.setBounds(0,0,selectedIcon.getMinimumWidth(),selectedIcon.getMinimumHeight());
        normalIcon = this.getResources().getDrawable(R.mipmap.ico_life_screentop_nor);
        normalIcon.setBounds(0,0,normalIcon.getMinimumWidth(),normalIcon.getMinimumHeight());

        switch(dateType) {
            case 1:
                signalDateText.setTextColor(ContextCompat.getColor(context,R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null,null,normalIcon,null);
                break;
            case 2:
                signalDateText.setTextColor(ContextCompat.getColor(context,R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null,null,normalIcon,null);
                break;
            case 3:
                signalDateText.setTextColor(ContextCompat.getColor(context,R.color.LifeAndDeathSignalMenuSelected));
                signalDateText.setCompoundDrawables(null,null,selectedIcon,null);
                break;
            default:
                signalDateText.setTextColor(ContextCompat.getColor(context,R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null,null,normalIcon,null);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // buildLeaveRequest is not declared in this class; its JSON goes to mMyBinder only while
        // the binder exists. A JSON error is only printed.
        try {
            if (context!=null && ApplicationClass.getInstance().mMyBinder!=null){
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps onStart from registering the receiver a second time. It is never reset, which matches
     * the single unregister in onDestroy.
     */
    private boolean receiverRegistered = false;

    @Override
    protected void onStart() {
        super.onStart();
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;

        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.flushKaitongPackageAction);

        // From API 26, the flags overload registers the receiver as not exported, so other apps
        // cannot deliver this action to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(kaitongReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(kaitongReceiver, filter);
        }
    }

    /**
     * Unregisters the one registration made in onStart and clears the static listener so it no
     * longer holds this instance. It also dismisses any open popup so no window outlives the
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(kaitongReceiver);
        finishListener = null;
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Copies the bundle's extras onto the intent when one is given; a null bundle starts the page
     * with no extras.
     */
    @Override
    public void startPage(Class<?> clazz, Bundle bundle){
        Intent intent = new Intent(context, clazz);

        if(bundle!=null){
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
    @Override
    protected void onResume() {
        // Every resume resets the notification counter, returns to page 1 and marks the list for
        // replacement. The first resume always loads. Later resumes reload only when the buy flag
        // differs from the cached value.
        super.onResume();
        editor.putInt("new_notification_live_dead_count", 0).commit();//不显示提示数量
        pageIndex = 1;//页码变成第一页
        resetList = true;//列表重置
        if(firstLoad==true){
            firstLoad = false;
            Log.v("TAG","走了251==");
            isSearching = false;

            requestData();
        }else {
            Log.v("TAG","388 IS_BUY="+isBuy+";"+otherUntils.hasBuySignal(preferences,5));
            // For example, a cached false and a live true reset the date, the first-date flag and
            // the picked index, so the next reply reseeds the date menu and label from scratch.
            if(isBuy!=otherUntils.hasBuySignal(preferences,5)){
                isBuy = otherUntils.hasBuySignal(preferences,5);
                searchDate = "";
                firstDateLoad = true;
                selectedDateIndex = 0;

                Log.v("TAG","走了263==");
                isSearching = false;

                requestData();
            }
        }

        // Passes the same JSON used for the HTTP request to mMyBinder when it exists; a JSON error
        // is only printed.
        try {
            if (context!=null && ApplicationClass.getInstance().mMyBinder!=null){
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key still reaches super after fromJpush, so the default back handling also
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            MyUtils.fromJpush(FourCatsActivity.this);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The cast assumes the app bar's layout params are CoordinatorLayout params with an
     * AppBarLayout.Behavior set. The listener classes call this from onGlobalLayout. A null
     * callback restores default dragging.
     */
    final void setDragCallback2(final AppBarLayout.Behavior.DragCallback dragCallback) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)
                appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        behavior.setDragCallback(dragCallback);
    }


    /**
     * For the expected action, stores both extras; is_success "0" reloads the list. Both branches
     * clear hasPendingKaitong, so a reply never opens the popup because of this broadcast.
     */
    private BroadcastReceiver kaitongReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (Constants.flushKaitongPackageAction.equals(action)) {
                    successFlag = intent.getStringExtra("is_success");
                    resultData = intent.getStringExtra("data");
                    if ("0".equals(successFlag)) {
                        hasPendingKaitong = false;
                        Log.v("TAG","走了1864==");
                        isSearching = false;
                        requestData();

                    } else {
                        hasPendingKaitong = false;
                    }
                }
            }
        }
    };
}
