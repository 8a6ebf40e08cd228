/*
 * Screen that lists opportunity and risk signals, loaded page by page from an encrypted POST and
 * filtered by signal type, period checkboxes and a date list. Filter state lives in fields
 * (signalType, searchDateType, dataTimeYmd, pageIndex) that buildRequestParams serializes; a tab
 * switch, popup confirmation, pull-to-refresh, load-more or empty-state tap updates them and calls
 * loadData. loadData encrypts the JSON with AES and posts it; MyStringCallback decrypts the reply,
 * fills the header statistics, appends the page to dataList or shows an empty or redirect state,
 * and builds the date menu once, from the first reply that reaches that step. A request counter
 * makes only the newest reply count. BackPopupWindow builds one of three dimmed filter popups
 * under the filter bar, and updateFilterButtons recolors the two filter labels to match.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.norlemex.illdvm.baijiacaifu.adapter.OpportunityRiskAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.OpportunityRiskMenuAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.KaitongPopupWindow;
import com.norlemex.illdvm.baijiacaifu.custom.WrapContentLinearLayoutManager;
import com.norlemex.illdvm.baijiacaifu.custom.myLine2;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.model.OpportunityRiskMenuItemModel;
import com.norlemex.illdvm.baijiacaifu.model.OpportunityRiskModel;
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
 * Acts as its own checked-change and click listener: onCheckedChanged recolors the condition
 * popup's checkboxes, and onClick opens the remind dialog or one of the two filter popups.
 */
public class OpportunityRiskActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener {
    // ==================== 视图组件声明 ====================
    /** 主内容区域 */
    private LinearLayout contentLayout;
    /** 标题文本 */
    private TextView titleText1;
    /** 标题描述文本 */
    private TextView titleText2;
    /** 是否为刷新请求（为真时加载成功后先清空列表） */
    private boolean isRefreshRequest = false;
    /** 主布局 */
    RelativeLayout mainLayout;
    /** 刷新提示容器 */
    private LinearLayout refreshContainer;
    /** 刷新提示文本 */
    private TextView refreshText;

    /** 机会信号Tab文本 */
    private TextView signalTab1Text;
    /** 风险信号Tab文本 */
    private TextView signalTab2Text;
    /** 机会信号Tab指示条 */
    View signalTab1Indicator;
    /** 风险信号Tab指示条 */
    View signalTab2Indicator;
    /** 搜索按钮布局 */
    private LinearLayout searchLayout;
    /** 筛选菜单标题栏（弹窗定位用） */
    private RelativeLayout titleContainer;
    /** 机会·风险菜单页 */
    private RelativeLayout menuLayout;

    /** 下拉刷新Handler */
    private Handler refreshHandler = new Handler() {
        // Called directly from onRefresh rather than through the message queue, so it runs
        // synchronously on the UI thread. Only arg1 == 0 resets: the list is cleared and the
        // adapter notified before page 1 is requested, and the spinner stops at once instead of
        // waiting for the reply.
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 0) {
                dataList.clear();
                adapter.notifyDataSetChanged();
                pageIndex = 1;
                loadData();
                swipeRefresh.setRefreshing(false);
            }
        }
    };
    /** 开通引导弹窗 */
    KaitongPopupWindow kaitongPopup;
    /** 返回按钮 */
    private ImageButton firstBackLayout;
    /** 无记录主布局 */
    private LinearLayout noRecordMainLayout;
    /** 顶部工具栏容器 */
    LinearLayout twoTitleLayout;
    /**
     * Index into dateMenuItems of the chosen date; the date popup marks and scrolls to this entry,
     * and its item click updates it. It starts at 0, matching the first entry that is
     * auto-selected when the menu is built.
     */
    int selectedDateIndex = 0;
    // ==================== 数据 ====================

    /** 列表数据Type（用于Gson反序列化） */
    private Type listType;
    /** 全部数据列表 */
    private List<OpportunityRiskModel> dataList;
    /** 当前页数据列表 */
    private List<OpportunityRiskModel> pageList;
    private TextView signalConditioningText;
    private LinearLayout signalConditioningLayout;
    private TextView signalDateText;
    private LinearLayout signalDateLayout;
    private RelativeLayout titleLayout;
    private TextView myLineText;
    private TextView myLineText2;
    // ==================== 配置 ====================

    /** 开通弹窗参数 */
    String kaitongSource;
    private int filterMode;           // 当前打开的筛选菜单：1=初始, 2=信号条件, 3=信号日期
    private List<OpportunityRiskMenuItemModel> signalMenuItems;  // 信号类型菜单数据
    private OpportunityRiskMenuAdapter signalMenuAdapter;  // 信号类型菜单适配器
    private List<OpportunityRiskMenuItemModel> dateMenuItems;      // 日期菜单数据
    private OpportunityRiskMenuAdapter dateMenuAdapter;      // 日期菜单适配器
    /** 顶部标题文本 */
    private TextView titleText;
    private TextView takeDayText;
    private TextView breakLineText;
    private SeekBar seekBar;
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
    private myLine2 myLineChart;
    private LinearLayout noRecordLayout;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Checkboxes of the condition popup. They are looked up again each time a mode 2 popup is
     * built, so they always refer to the latest popup's views; the confirmed choice lives in the
     * boolean flags below.
     */
    CheckBox liveSignCheckBox,deadSignCheckBox,min5CheckBox,min10CheckBox,min15CheckBox,min30CheckBox
            ,min60CheckBox,dayCheckBox,weekCheckBox;
    /**
     * Both icons are assigned only inside updateFilterButtons, so any code that sets them as
     * compound drawables relies on that method having run at least once; onClick runs it right
     * after building each popup.
     */
    Drawable selectedArrow,normalArrow;
    /**
     * Comma-separated period codes sent as search_date_type, or "all" when no period box was
     * confirmed. Rebuilt by the condition popup's OK button, and also read to decide whether the
     * condition label stays highlighted.
     */
    private String searchDateType="all";
    private boolean isFirstLoad=true;
    /**
     * Sent as search_sign_type: the two tabs set "1" and "2", and the signal menu maps its
     * positions 0, 1 and 2 to "0", "1" and "2".
     */
    private String signalType="1";
    /**
     * Holds "0" until the first successful reply replaces it with data_time of the first data1
     * entry; afterwards set from the date popup, sent as data_time_ymd and used as the K-line date
     * when a detail page opens.
     */
    private String dataTimeYmd="0";
    /**
     * Confirmed states of the condition checkboxes, copied into the popup's boxes each time it
     * opens. The min30, min60, day and week flags are written back only when OK is pressed, so
     * closing the popup any other way discards the toggles.
     */
    private boolean liveSignChecked=false;
    private boolean deadSignChecked=false;
    private boolean min5Checked=false;
    private boolean min10Checked=false;
    private boolean min15Checked=false;
    private boolean min30Checked=false;
    private boolean min60Checked=false;
    private boolean dayChecked=false;
    private boolean weekChecked=false;
    /**
     * When true, the next reply that is handled to its end shows a KaitongPopupWindow once and
     * then resets this flag.
     */
    boolean showKaitongPopup = false;
    private boolean initialDateSet = true;  // 是否还需要自动设置初始日期


    /** 当前页码 */
    private int pageIndex;
    /** 列表适配器 */
    private OpportunityRiskAdapter adapter;
    /** RecyclerView */
    RecyclerView recyclerView;
    /** 无结果提示图片 */
    ImageView noRecordImage;
    /** 筛选弹窗 */
    BackPopupWindow popupWindow;
    /** AppBarLayout（可折叠布局） */
    AppBarLayout appBarLayout;
    /**
     * Lets setData2 fill the line chart on the first reply whose data11 is "1"; after that, later
     * pages and filter changes leave the chart as it is.
     */
    private boolean needChartData=true;
    /**
     * Static slot holding the listener of the most recently created instance; onCreate overwrites
     * it and onDestroy clears it only when it still holds this instance's own listener.
     */
    public static FinishListener finishListener;
    /** The listener this instance put into finishListener. */
    private FinishListener ownFinishListener;
    /** Increased for every request; only the reply to the newest request is handled. */
    private int requestCounter = 0;
    /**
     * Declared as an inner (non-static) abstract class, so every instance is bound to an enclosing
     * activity; a subclass declared outside must pass that activity explicitly, as
     * FinishListenerImpl does.
     */
    public abstract class FinishListener {
        public FinishListener() {
        }
    }

    /**
     * Builds the three-entry signal menu in fixed order (全部, 机会, 风险) with the first selected; the
     * mode 1 popup's item click depends on these positions to choose signalType "0", "1" or "2".
     */
    private void initSignalMenu() {
        // 初始化信号类型数据
        signalMenuItems = new ArrayList<>();

        OpportunityRiskMenuItemModel allItem = new OpportunityRiskMenuItemModel();
        allItem.setTitle("全部");
        allItem.setSelected(true);
        signalMenuItems.add(allItem);

        OpportunityRiskMenuItemModel opportunityItem = new OpportunityRiskMenuItemModel();
        opportunityItem.setTitle("机会");
        opportunityItem.setSelected(false);
        signalMenuItems.add(opportunityItem);

        OpportunityRiskMenuItemModel riskItem = new OpportunityRiskMenuItemModel();
        riskItem.setTitle("风险");
        riskItem.setSelected(false);
        signalMenuItems.add(riskItem);
    }
    /**
     * Replaces the drag callback on the app bar's behavior; passing null restores default
     * dragging. The app bar must sit in a CoordinatorLayout whose layout params carry an
     * AppBarLayout.Behavior, otherwise the cast fails or behavior is null. DragDisableListener and
     * DragResetListener call this from a layout pass.
     */
    final void setAppBarDragCallback(final AppBarLayout.Behavior.DragCallback dragCallback) {
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        behavior.setDragCallback(dragCallback);
    }

    /**
     * Recolors the condition and date labels and sets their arrow icons. Mode 2 highlights the
     * condition label and mode 3 the date label; mode 1 and any other value (callers pass 0 to
     * reset) leave the date label plain. Outside mode 2 the condition label is highlighted only
     * when searchDateType is not "all", so an applied period filter stays visible. Example:
     * searchDateType "M,D" with mode 0 gives a highlighted condition label and a plain date label.
     */
    private void updateFilterButtons(int activeFilter) {
        // 获取选中状态的图标
        selectedArrow = getResources().getDrawable(
                R.mipmap.ico_life_screentop_sel);
        // setCompoundDrawables draws each icon with the bounds it already has, so both icons get
        // their minimum size here; with the default empty bounds they would draw at zero size.
        selectedArrow.setBounds(0, 0, selectedArrow.getMinimumWidth(),
                selectedArrow.getMinimumHeight());
        // 获取正常状态的图标
        normalArrow = getResources().getDrawable(R.mipmap.ico_life_screentop_nor);
        normalArrow.setBounds(0, 0, normalArrow.getMinimumWidth(),
                normalArrow.getMinimumHeight());


        switch (activeFilter) {
            case 1:
                // 第一项激活
                if (searchDateType.equals("all")){signalConditioningText.setTextColor(ContextCompat.
                        getColor(context, R.color.OpportunityRiskMenu)); signalConditioningText.
                        setCompoundDrawables(null, null, normalArrow, null);} else {
                    signalConditioningText.setTextColor(ContextCompat.
                            getColor(context, R.color.OpportunityRiskSelected)); signalConditioningText.
                            setCompoundDrawables(null, null, selectedArrow, null);}

                signalDateText.setTextColor(ContextCompat.getColor(context,
                        R.color.OpportunityRiskMenu));
                signalDateText.setCompoundDrawables(null, null, normalArrow, null);
                break;

            case 2:
                // 第二项激活
                signalConditioningText.setTextColor(ContextCompat.getColor(context,
                        R.color.OpportunityRiskSelected));
                signalConditioningText.setCompoundDrawables(null, null, selectedArrow, null);
                signalDateText.setTextColor(ContextCompat.getColor(context,
                        R.color.OpportunityRiskMenu));
                signalDateText.setCompoundDrawables(null, null, normalArrow, null);
                break;

            case 3:
                // 第三项激活
                if (searchDateType.equals("all")){
                    signalConditioningText.setTextColor(ContextCompat.getColor(context,
                            R.color.OpportunityRiskMenu));
                    signalConditioningText.setCompoundDrawables(null, null, normalArrow, null);}  else {
                    signalConditioningText.setTextColor(ContextCompat.getColor(context,
                            R.color.OpportunityRiskSelected));
                    signalConditioningText.setCompoundDrawables(null, null, selectedArrow, null);
                }
                signalDateText.setTextColor(ContextCompat.getColor(context,
                        R.color.OpportunityRiskSelected));
                signalDateText.setCompoundDrawables(null, null, selectedArrow, null);
                break;


            default:
                // 重置状态：按当前筛选条件恢复
                if (searchDateType.equals("all")){ Log.v("TAG","清空了！"); signalConditioningText.setTextColor(ContextCompat.
                        getColor(context, R.color.OpportunityRiskMenu)); signalConditioningText.
                        setCompoundDrawables(null, null, normalArrow, null);} else {Log.v("TAG","没清空了！");
                    signalConditioningText.setTextColor(ContextCompat.
                            getColor(context, R.color.OpportunityRiskSelected)); signalConditioningText.
                            setCompoundDrawables(null, null, selectedArrow, null);}

                signalDateText.setTextColor(ContextCompat.getColor(context,
                        R.color.OpportunityRiskMenu));
                signalDateText.setCompoundDrawables(null, null, normalArrow, null);
                break;
        }
    }

    /**
     * Shows the loading dialog, encrypts the current filter JSON with the AES key and IV from
     * resources and posts it form-encoded as para=<cipher> to new_url. The reply is handled
     * asynchronously by MyStringCallback, which is also what dismisses the dialog. If building or
     * encrypting throws, the exception is printed and params_code keeps null.
     */
    private void loadData() {
        loading.show();
        String params_code = null;

        try {
            String json = buildRequestParams();
            String key = getResources().getString(R.string.key); // AES 密钥
            String iv = getResources().getString(R.string.iv);   // AES 初始化向量

            String encryptedData = AES.encrypt(key, iv, json);
            params_code = "para=" + encryptedData;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // MyStringCallback handles the reply. Each call starts a separate request, so a tab switch
        // or filter change while a request is pending produces two replies; only the newest is used.
        requestCounter++;
        // The counter is raised before the callback is created because MyStringCallback copies
        // requestCounter into requestSeq at construction; for example the third call yields
        // counter 3 and a callback with requestSeq 3.
        OkHttpUtils.postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(params_code)
                .build()
                .execute(new MyStringCallback());
    }
    /**
     * Looks up the views, wires the list to its adapter and starts the first load. pageIndex and
     * filterMode are set first because loadData reads pageIndex, and gson and listType are created
     * here for the reply handler to parse the data array.
     */
    @Override
    public void initViews() {
        pageIndex = 1;
        filterMode=1;
        titleText1=findViewById(R.id.tv_title1);
        titleText2=findViewById(R.id.tv_title2);
        myLineChart=findViewById(R.id.my_line2);
        myLineText=findViewById(R.id.myline_tv);
        myLineText2=findViewById(R.id.myline_tv2);
        takeDayText=findViewById(R.id.tva);
        breakLineText=findViewById(R.id.tvd);
        seekBar=findViewById(R.id.sb);
        // The remind setting button is routed to this activity's onClick, which shows the
        // first-login dialog.
        findViewById(R.id.go_remind_setting).setOnClickListener(this);
        nameText=findViewById(R.id.txt_Name);
        nameText.setText("机会·风险");
        infoText=findViewById(R.id. txt_info);
        weekDataText=findViewById(R.id. txt_weekData);
        weekDataPreText=findViewById(R.id. txt_weekDataPre);
        month1DataText=findViewById(R.id. txt_month1Data);
        month1DataPreText=findViewById(R.id. txt_month1DataPre);
        month3DataText=findViewById(R.id. txt_month3Data);
        month3DataPreText=findViewById(R.id. txt_month3DataPre);
        yearDataText=findViewById(R.id. txt_yearData);
        yearDataPreText=findViewById(R.id. txt_yearDataPre);
        infoLayout=findViewById(R.id.linear_info);
        contentLayout=findViewById(R.id.re_all);
        refreshContainer=findViewById(R.id.refresh_lin);
        refreshText=findViewById(R.id.refresh_tv);
        firstBackLayout =findViewById(R.id.title_left_btn);
        // 初始化机会信号Tab
        signalTab1Text =findViewById(R.id.choose_tv1);
        signalTab1Text.setText("机会信号");
        // 初始化风险信号Tab
        signalTab2Text =findViewById(R.id.choose_tv2);
        signalTab2Text.setText("风险信号");
        signalTab1Indicator=findViewById(R.id.v_choose_tv1);
        // Tab 1's indicator starts visible and tab 2's hidden, matching the initial signalType of
        // "1".
        signalTab1Indicator.setVisibility(View.VISIBLE);
        signalTab2Indicator=findViewById(R.id.v_choose_tv2);
        signalTab2Indicator.setVisibility(View.GONE);
        searchLayout=findViewById(R.id.title_ll_search);
        // 点击搜索跳转到搜索页
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });
        //标题文本
        titleText = findViewById(R.id.title_textview_top);
        titleText.setText("机会·风险");

        twoTitleLayout=findViewById(R.id.two_title);
        titleLayout=findViewById(R.id.title_layout_1);
        mainLayout = findViewById(R.id.main);


        // Resets the stored OpportunityRisk_count to 0 every time the views are built; commit
        // writes the preference synchronously.
        editor.putInt("OpportunityRisk_count", 0).commit();

        // TypeToken captures the generic List<OpportunityRiskModel> type, which Gson needs to
        // deserialize the data array into model objects rather than maps.
        listType = new TypeToken<List<OpportunityRiskModel>>() {
        }.getType();
        gson = new Gson();

        titleContainer= findViewById(R.id.linear_opportunityrisk_title);
        menuLayout= findViewById(R.id.rela_opportunityrisk_menu);
        signalConditioningText= findViewById(R.id.txt_SignalConditioning);
        signalConditioningLayout= findViewById(R.id.lin_SignalConditioning);
        signalConditioningLayout.setOnClickListener(this);
        signalDateText= findViewById(R.id.txt_SignalDate2);
        signalDateLayout= findViewById(R.id.lin_SignalDate2);
        signalDateLayout.setOnClickListener(this);
        swipeRefresh=findViewById(R.id.srf_opportunity);
        swipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefresh.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeRefresh.setColorSchemeResources(R.color.RefreshColor);

        dataList = new ArrayList<>();
        recyclerView = findViewById(R.id.news_list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is given dataList itself, so replies and resets mutate this same list
        // instead of replacing it, and changes appear after notifyDataSetChanged.
        adapter = new OpportunityRiskAdapter(context, R.layout.opportunityrisk_listitem, dataList);
        recyclerView.setAdapter(adapter);
        // 添加滚动监听器，控制 Tab 按钮可点击性
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Tabs are disabled while the list is dragged or settling and enabled again when it is
            // idle, so a tab switch, which clears dataList and reloads, cannot start in the middle
            // of a scroll.
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 滚动停止时，启用 Tab 按钮
                        signalTab1Text.setEnabled(true);
                        signalTab2Text.setEnabled(true);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // 滚动中，禁用 Tab 按钮
                        signalTab1Text.setEnabled(false);
                        signalTab2Text.setEnabled(false);
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        noRecordLayout = findViewById(R.id.no_record_lay);
        noRecordImage = findViewById(R.id.no_record);
        noRecordMainLayout = findViewById(R.id.no_record_main);
        appBarLayout = findViewById(R.id.appbar);
        // First page request; the filter fields still hold their defaults here: signal "1", period
        // "all" and date "0".
        loadData();

    }


    /**
     * Only sets the content view; the findViewById calls in initViews depend on this layout having
     * been set first.
     */
    @Override
    public void initData() {
        setContentView(R.layout.activity_opportunity_risk);
    }





    /**
     * Wires the back, tab, row, load-more and pull-to-refresh handlers; it uses appBarLayout,
     * adapter and swipeRefresh, so initViews must have run before it.
     */
    @Override
    public void initListeners() {
        this.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                System.out.println("verticalOffset=" + verticalOffset);
                Math.abs(verticalOffset);
                twoTitleLayout.getBottom();
            }
        });


        firstBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button and the hardware back key both go through MyUtils.fromJpush.
                MyUtils.fromJpush(OpportunityRiskActivity.this);
            }
        });
        //点击机会信号切换Tab
        signalTab1Text.setOnClickListener(new View.OnClickListener() {
            // Switching tabs resets paging: signalType "1", page 1 and an emptied dataList. The
            // adapter is not notified here; the reply's notifyDataSetChanged refreshes the list.
            // The same parameters are also sent, unencrypted, through the application's binder
            // when one is bound.
            @Override
            public void onClick(View v) {
                signalTab1Text.setTextColor(Color.parseColor("#ff5151"));
                signalTab1Indicator.setVisibility(View.VISIBLE);
                signalTab2Text.setTextColor(Color.parseColor("#666666"));
                signalTab2Indicator.setVisibility(View.GONE);
                signalType = "1";
                pageIndex = 1;
                dataList.clear();
                loadData();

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

        //点击风险信号切换Tab
        signalTab2Text.setOnClickListener(new View.OnClickListener() {
            // Mirror of the first tab with signalType "2"; the colors swap so the chosen tab is
            // red (#ff5151) and the other gray.
            @Override
            public void onClick(View v) {
                signalTab2Text.setTextColor(Color.parseColor("#ff5151"));
                signalTab2Indicator.setVisibility(View.VISIBLE);
                signalTab1Text.setTextColor(Color.parseColor("#666666"));
                signalTab1Indicator.setVisibility(View.GONE);
                signalType = "2";
                pageIndex = 1;
                dataList.clear();
                loadData();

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
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Opens the stock detail screen for the tapped row, reading symbol and name from the
            // row's text views instead of from the model. A row without a tv_2_1 view does
            // nothing.
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                //获取View中的控件
                TextView stockSymbolTextView = view.findViewById(R.id.tv_2_1);
                TextView nameTextView = view.findViewById(R.id.tv_1);
                if (stockSymbolTextView != null) {
                    // A single CharacteristicIndexModel carries the currently chosen dataTimeYmd
                    // as K-line date plus fixed type values, and travels to the detail screen as a
                    // JSON array string.
                    List<CharacteristicIndexModel> characteristicIndexList = new ArrayList();
                    CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                    characteristicIndexModel.setKLineType(1);
                    characteristicIndexModel.setCIType(12);
                    characteristicIndexModel.setKLineDate(dataTimeYmd);
                    characteristicIndexModel.setChildType(0);
                    characteristicIndexList.add(characteristicIndexModel);

                    // Earlier detail activities are finished through KLineUntils before the new
                    // one is started.
                    KLineUntils.finishDetailActivities();
                    JumpActivity.JumpDiagnosisStockDetailActivity(OpportunityRiskActivity.this, DiagnosisStockDetailActivity2.class,
                            (String) stockSymbolTextView.getText(),
                            (String) nameTextView.getText(), "3",
                            1, KLineUntils.opportunityRisk + 1,
                            gson.toJson(characteristicIndexList));
                }
            }
        });
        //监听上拉加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            // Asks for the next page. If the reply is not result "0", onResponse steps pageIndex
            // back, and onError does so for pages above 1, so the same page is requested again
            // next time. Example: page 3 answers "2", pageIndex returns to 2 and the next
            // load-more asks for 3 again.
            @Override
            public void onLoadMoreRequested() {
                pageIndex++;
                System.out.println("onLoadMoreRequested" + pageIndex);
                isRefreshRequest = false;
                loadData();
            }
        }, recyclerView);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Builds a message with arg1 0 and hands it straight to handleMessage, so the reset
            // and the new request happen synchronously inside this callback.
            @Override
            public void onRefresh() {
                //刷新
                Message msg = new Message();
                msg.arg1 = 0;
                refreshHandler.handleMessage(msg);
            }
        });
    }

    /**
     * Listener for the condition popup's nine checkboxes: each case only switches the box between
     * the checked and unchecked text colors. Nothing here changes the filter; the filter is read
     * from the box states when OK is pressed.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.date_type_10min:
                if(isChecked){
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                }else{
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_15min:
                if(isChecked){
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                }else{
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_30min:
                if(isChecked){
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                }else{
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_5min:
                if(isChecked){
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                }else{
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_60min:
                if(isChecked){
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                }else{
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_day:
                if(isChecked){
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                }else{
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;

            case R.id.date_type_week:
                if(isChecked){
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                }else{
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.dead_sign_type:
                if(isChecked){
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                }else{
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.live_sign_type:
                if(isChecked){
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                }else{
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
        }
    }
    /**
     * Each filter label click builds a new BackPopupWindow, which shows itself inside its
     * constructor, then attaches a dismiss listener that restores full window alpha, and finally
     * highlights the matching label through filterMode and updateFilterButtons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_remind_setting:
                showFirstLoginDialog();
                break;
            case R.id.lin_SignalConditioning:
                try {
                    // Mode 2 is the period condition popup; its dismiss listener is attached only
                    // after the constructor has already shown it.
                    popupWindow = new BackPopupWindow(context, titleContainer, 2);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                         // Reads the popup's current checkbox states, not the saved flags: the
                         // condition label reverts to plain only when none of the four period
                         // boxes is checked at dismissal.
                         @Override
                          public void onDismiss() {
                             //弹窗消失则隐藏遮罩层
                             if(!min60CheckBox.isChecked()&&!dayCheckBox.isChecked()&&!weekCheckBox.isChecked()&&!min30CheckBox.isChecked()){
                                 signalConditioningText.setTextColor(ContextCompat.getColor(context, R.color.OpportunityRiskMenu));
                                 signalConditioningText.setCompoundDrawables(null, null, normalArrow, null);
                             }
                              // The constructor dimmed the window to alpha 0.4; any dismissal of
                              // this popup comes through here and restores 1.0.
                              WindowManager.LayoutParams lp = getWindow().getAttributes();
                              lp.alpha = 1.0f;
                              getWindow().setAttributes(lp);
                              }
                         });
                     // 设置应用的筛选模式
                     filterMode=2;
                    updateFilterButtons(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.lin_SignalDate2:
                try {
                    // Mode 3 is the date list popup; on dismissal the date label always returns to
                    // plain colors, whichever date was chosen.
                    popupWindow = new BackPopupWindow(context, titleContainer,3);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            //弹窗消失则隐藏遮罩层
                            signalDateText.setTextColor(ContextCompat.getColor(context, R.color.OpportunityRiskMenu));
                            signalDateText.setCompoundDrawables(null, null, normalArrow, null);
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1.0f;
                            getWindow().setAttributes(lp);}});
                    filterMode=3;
                    updateFilterButtons(3);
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
        // saveStrategyType and the context field are set before anything else uses them.
        // initSignalMenu must run before any mode 1 popup opens.
        saveStrategyType("9");
        context = this;
        initSignalMenu();  // 初始化数据
        // The listener is also kept in ownFinishListener so onDestroy can tell whether the static
        // slot still holds this instance's listener.
        ownFinishListener = new FinishListenerImpl(this);
        finishListener = ownFinishListener;
    }

    @Override
    protected void onDestroy() {
       super.onDestroy();
        // Example: instance A is created, then instance B overwrites the static listener; when A
        // is destroyed the comparison fails and B's listener stays in place.
        if (finishListener == ownFinishListener) {
            finishListener = null;
        }
        // An open popup is dismissed so it does not outlive the activity's window.
        if (popupWindow != null) {
            Log.v("TAG","167");

            popupWindow.dismiss();
            popupWindow = null;
        }

    }

    /**
     * 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs MyUtils.fromJpush and still falls through to super.onKeyDown, so the default
        // back handling also happens; other keys go straight to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                MyUtils.fromJpush(this);
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Sends buildLeaveRequest through the binder when one is bound, then stores come_from_JPush as
     * false so the next onResume builds its parameters with the plain action.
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
        editor.putBoolean("come_from_JPush", false).commit();
    }

    /**
     * Sends the current filter parameters through the binder when bound; the action carries the
     * _Push suffix only while come_from_JPush is stored as true.
     */
    @Override
    protected void onResume() {
        super.onResume();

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



    //用来设置请求参数的
    public String buildRequestParams() throws JSONException {
        // Serializes the filter state: n is the page, search_date_type the period codes,
        // search_sign_type the signal type and data_time_ymd the chosen date; member_id falls back
        // to "0" when none is stored. loadData encrypts this string, while the tab handlers send
        // it as is through the binder.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "chanceDangerPoolWithNetWorth");
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jsonObject.put("n", pageIndex);
        jsonObject.put("mac_id", MyUtils.getIMEI(getApplicationContext()));
        jsonObject.put("search_date_type", searchDateType);
        jsonObject.put("search_sign_type", signalType);
        jsonObject.put("data_time_ymd", dataTimeYmd);
        return jsonObject.toString();
    }

    /**
     * Returns data_time of the array's first entry. A null array, an empty array or a missing
     * field throws inside the try; the error is logged and the empty initial value is returned.
     */
    public String getDataTimeYmd(JSONArray opp_danger_time_list_jsonarray) {
        String data_time_ymd = "";
        try {
            JSONObject obj = (JSONObject) opp_danger_time_list_jsonarray.opt((0));
            data_time_ymd = obj.getString("data_time");
        } catch (Exception e) {
            Log.e("Notification_LiveDead", "行数:995 取当前日期error:" + e.getMessage());
        }
        return data_time_ymd;
    }


    /**
     * 跳转页面
     */
    @Override
    public void startPage(Class<?> cls, Bundle bundle) {
        // Starts cls from this activity's context, copying the bundle's extras only when a bundle
        // is given.
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Filter popup whose constructor does all the work for one mode: inflate the layout, dim the
     * activity window to alpha 0.4, size it full width, show it where calcPopupLocation places it
     * under parent, then wire the mode's list or checkboxes. Mode 1 lists signal types, mode 2
     * holds the period checkboxes and mode 3 lists dates; any other mode value builds nothing.
     * Each selection ends by dismissing, clearing popupWindow and recoloring the labels.
     */
    public class BackPopupWindow extends PopupWindow {
        public BackPopupWindow(Context context, View parent,int mode) throws Exception {
            switch (mode) {
                case 1: {
                    final View view = View.inflate(context, R.layout.search_ld_pop_1, null);
                    final LinearLayout lv = (LinearLayout) view.findViewById(R.id.ll_ld_pop_1);
                    LinearLayout linearLayout=(LinearLayout) view.findViewById(R.id.linear_ld_main1);
                    // Tapping the layout's outer container closes the popup without changing any
                    // filter and resets the labels according to the current searchDateType.
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.v("TAG", "1130");
                            dismiss();
                            popupWindow=null;
                            updateFilterButtons(0);
                            signalDateText.setTextColor(ContextCompat.getColor(context, R.color.OpportunityRiskMenu));
                            signalDateText.setCompoundDrawables(null, null, normalArrow, null);

                        }
                    });
                    // The first element of the screen size and a height of 270 dp converted to
                    // pixels form the size passed to calcPopupLocation.
                    int[] size = myUntils.getScreenSize(OpportunityRiskActivity.this);
                    // 设置弹窗的View
                    this.setContentView(view);
                    // 设置弹窗的宽高
                    this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
                    this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.4f;
                    getWindow().setAttributes(lp);
                    // 设置弹窗可点击
                    this.setBackgroundDrawable(new BitmapDrawable());
                    // The background drawable, together with focusable and outside-touchable, lets
                    // a touch outside the popup or the back key dismiss it.
                    this.setFocusable(true);
                    this.setOutsideTouchable(true);
                    this.setTouchable(true);
                    // 计算显示区域
                    int[] initSize = new int[]{size[0], myUntils.dpToPx(OpportunityRiskActivity.this, 270)};
                    int[] location = myUntils.calcPopupLocation(parent, initSize, OpportunityRiskActivity.this);

                    // location[0] += 0 leaves x unchanged; the popup's top-left corner goes to the
                    // computed point.
                    this.showAtLocation(view, Gravity.TOP | Gravity.START, location[0] += 0,
                            location[1]);


                    ListView lvSignal1 = view.findViewById(R.id.lv_ldSignal1);

                    // 设置适配器
                    signalMenuAdapter = new OpportunityRiskMenuAdapter(signalMenuItems, OpportunityRiskActivity.this);
                    // The adapter wraps the shared signalMenuItems list, so the selected flags set
                    // below persist into the next popup of this kind.
                    lvSignal1.setAdapter(signalMenuAdapter);

                    // 设置点击事件
                    lvSignal1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        // Maps the position to signalType, moves the selected flag to the tapped
                        // entry, clears the list and reloads page 1. Example: tapping position 2
                        // (风险) sets signalType "2" and leaves only item 2 selected.
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            pageIndex = 1;
                            switch(position){
                                case 0:
                                    signalType="0";
                                    break;
                                case 1:
                                    signalType="1";
                                    break;
                                case 2:
                                    signalType="2";
                                    break;
                            }
                            // 更新选中状态
                            for (int i = 0; i < signalMenuItems.size(); i++) {
                                OpportunityRiskMenuItemModel item = signalMenuItems.get(i);
                                item.setSelected(false);
                                signalMenuItems.set(i, item);
                            }

                            // 设置当前项为选中状态
                            OpportunityRiskMenuItemModel selectedItem = signalMenuItems.get(position);
                            selectedItem.setSelected(true);
                            signalMenuItems.set(position, selectedItem);

                            signalMenuAdapter.notifyDataSetChanged();
                            dataList.clear();

                            loadData();
                            // Below Android N the slide-out animation plays and the dismissal is
                            // posted 500 ms later; from N on the popup closes at once. The delayed
                            // runnable reads popupWindow when it runs, not when it was posted.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_top);
                                lv.startAnimation(anim);
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        Log.v("TAG", "1240");
                                        popupWindow.dismiss();
                                        popupWindow = null;
                                        signalDateText.setTextColor(ContextCompat.getColor(context, R.color.OpportunityRiskMenu));
                                        signalDateText.setCompoundDrawables(null, null, normalArrow, null);
                                    }
                                }, 500);
                            } else {
                                Log.v("TAG", "1249");
                                popupWindow.dismiss();
                                popupWindow = null;
                                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.OpportunityRiskMenu));
                                signalDateText.setCompoundDrawables(null, null, normalArrow, null);
                            }
                            // The condition label stays highlighted while a period filter is
                            // applied; with "all" both labels reset.
                            if (searchDateType.equals("all")){
                                updateFilterButtons(0);
                            } else {
                                updateFilterButtons(2);}
                        }
                    });
                }
                    break;
                case 2: {
                    final View view = View.inflate(context, R.layout.search_opportunityrisk, null);
                    final LinearLayout lv = (LinearLayout) view.findViewById(R.id.ll_ld_pop);
                    LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linear_ld_main2);
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.v("TAG", "877");
                            dismiss();
                            popupWindow=null;
                            updateFilterButtons(0);
                            signalDateText.setTextColor(ContextCompat.getColor(context, R.color.OpportunityRiskMenu));
                            signalDateText.setCompoundDrawables(null, null, normalArrow, null);

                        }
                    });
                    int[] size = myUntils.getScreenSize(OpportunityRiskActivity.this);
                    // 设置弹窗的View
                    this.setContentView(view);
                    // 设置弹窗的宽高
                    this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
                    this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.4f;
                    getWindow().setAttributes(lp);
                    // 设置弹窗可点击
                    this.setBackgroundDrawable(new BitmapDrawable());
                    this.setFocusable(true);
                    this.setOutsideTouchable(true);
                    this.setTouchable(true);
                    // 计算显示区域
                    int[] initSize = new int[]{size[0], myUntils.dpToPx(OpportunityRiskActivity.this, 160)};
                    // The condition popup is 160 dp tall, against 270 dp for the two list popups.
                    int[] location = myUntils.calcPopupLocation(parent, initSize, OpportunityRiskActivity.this);

                    this.showAtLocation(view, Gravity.TOP | Gravity.START, location[0] += 0,
                            location[1]);

                    // 初始化控件
                    liveSignCheckBox = (CheckBox) view.findViewById(R.id.live_sign_type);
                    deadSignCheckBox = (CheckBox) view.findViewById(R.id.dead_sign_type);
                    min5CheckBox = (CheckBox) view.findViewById(R.id.date_type_5min);
                    min10CheckBox = (CheckBox) view.findViewById(R.id.date_type_10min);
                    min15CheckBox = (CheckBox) view.findViewById(R.id.date_type_15min);
                    min30CheckBox = (CheckBox) view.findViewById(R.id.date_type_30min);
                    min60CheckBox = (CheckBox) view.findViewById(R.id.date_type_60min);
                    dayCheckBox = (CheckBox) view.findViewById(R.id.date_type_day);
                    weekCheckBox = (CheckBox) view.findViewById(R.id.date_type_week);
                    // Listeners are attached before the saved flags are restored, so each box
                    // restored to checked fires onCheckedChanged and takes the checked color;
                    // setChecked(false) on a box that is already unchecked fires nothing, so such
                    // boxes keep the color the layout gives them.
                    liveSignCheckBox.setOnCheckedChangeListener(OpportunityRiskActivity.this);
                    deadSignCheckBox.setOnCheckedChangeListener(OpportunityRiskActivity.this);
                    min5CheckBox.setOnCheckedChangeListener(OpportunityRiskActivity.this);
                    min10CheckBox.setOnCheckedChangeListener(OpportunityRiskActivity.this);
                    min15CheckBox.setOnCheckedChangeListener(OpportunityRiskActivity.this);
                    min30CheckBox.setOnCheckedChangeListener(OpportunityRiskActivity.this);
                    min60CheckBox.setOnCheckedChangeListener(OpportunityRiskActivity.this);
                    dayCheckBox.setOnCheckedChangeListener(OpportunityRiskActivity.this);
                    weekCheckBox.setOnCheckedChangeListener(OpportunityRiskActivity.this);

                    final TextView resetBtn = view.findViewById(R.id.btn_reset);
                    //对勾选状态做出判断
                    if (liveSignChecked == true) {
                        liveSignCheckBox.setChecked(true);
                    } else {
                        liveSignCheckBox.setChecked(false);
                    }
                    if (deadSignChecked == true) {
                        deadSignCheckBox.setChecked(true);
                    } else {
                        deadSignCheckBox.setChecked(false);
                    }
                    if (min5Checked == true) {
                        min5CheckBox.setChecked(true);
                    } else {
                        min5CheckBox.setChecked(false);
                    }
                    if (min10Checked == true) {
                        min10CheckBox.setChecked(true);
                    } else {
                        min10CheckBox.setChecked(false);
                    }
                    if (min15Checked == true) {
                        min15CheckBox.setChecked(true);
                    } else {
                        min15CheckBox.setChecked(false);
                    }
                    if (min30Checked == true) {
                        min30CheckBox.setChecked(true);
                    } else {
                        min30CheckBox.setChecked(false);
                    }
                    if (min60Checked == true) {
                        min60CheckBox.setChecked(true);
                    } else {
                        min60CheckBox.setChecked(false);
                    }
                    if (dayChecked == true) {
                        dayCheckBox.setChecked(true);
                    } else {
                        dayCheckBox.setChecked(false);
                    }
                    if (weekChecked == true) {
                        weekCheckBox.setChecked(true);
                    } else {
                        weekCheckBox.setChecked(false);
                    }

                    final Button gooButton = view.findViewById(R.id.btn_ok);
                    //点击确定按钮
                    gooButton.setOnClickListener(new View.OnClickListener() {
                        // Rebuilds searchDateType from the four period boxes in fixed order and
                        // saves their states. The live, dead, 5, 10 and 15 minute boxes only
                        // change colors and do not enter the request.
                        @Override
                        public void onClick(View v) {
                            searchDateType = "all";

                            if (min30CheckBox.isChecked()) {
                                searchDateType = searchDateType +",M";
                                min30Checked=true;

                            } else {min30Checked=false;}
                            if (min60CheckBox.isChecked()) {
                                searchDateType = searchDateType +",M60";
                                min60Checked=true;

                            } else {min60Checked=false;}
                            if (dayCheckBox.isChecked()) {
                                searchDateType = searchDateType +",D";
                                dayChecked=true;

                            } else {dayChecked=false;}
                            if (weekCheckBox.isChecked()) {
                                searchDateType = searchDateType +",W";
                                weekChecked=true;

                            } else {weekChecked=false;}
                            // Every code is appended after "all", so removing "all," leaves just
                            // the codes, and with no box checked the value stays "all". Example:
                            // 30 min and day checked give "all,M,D", which becomes "M,D"; all four
                            // give "M,M60,D,W".
                            searchDateType = searchDateType.replaceAll("all,", "");


                            // The list is emptied and page 1 requested before the popup closes;
                            // the reply fills dataList again.
                            dataList.clear();
                            pageIndex = 1;
                            loadData();
                            // From Android N on, dismiss() runs the dismiss listener set in
                            // onClick before the updateFilterButtons call below, so that call
                            // decides the final label colors; below N the listener runs only when
                            // the posted dismissal fires 500 ms later.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_top);
                                lv.startAnimation(anim);
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        popupWindow.dismiss();
                                        popupWindow = null;
                                        signalDateText.setTextColor(ContextCompat.getColor(context, R.color.OpportunityRiskMenu));
                                        signalDateText.setCompoundDrawables(null, null, normalArrow, null);
                                    }
                                }, 500);
                            } else {
                                popupWindow.dismiss();
                                popupWindow = null;
                                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.OpportunityRiskMenu));
                                signalDateText.setCompoundDrawables(null, null, normalArrow, null);
                            }

                            if (searchDateType.equals("all")){
                                updateFilterButtons(0);
                            } else {
                                updateFilterButtons(2);}
                        }
                    });

                }
                    break;
                 case 3:
            { final View view = View.inflate(context, R.layout.search_ld_pop_1, null);
            // Reuses the signal popup's layout and ListView id, filling the list with dates
            // instead of signal types.
            final LinearLayout lv = (LinearLayout) view.findViewById(R.id.ll_ld_pop_1);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linear_ld_main1);
                // Same backdrop behavior as mode 1: closing this way keeps the chosen date and the
                // other filters.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.v("TAG", "1280");
                        dismiss();
                        popupWindow=null;
                        updateFilterButtons(0);
                        signalDateText.setTextColor(ContextCompat.getColor(context, R.color.OpportunityRiskMenu));
                        signalDateText.setCompoundDrawables(null, null, normalArrow, null);

                    }
                });
            int[] size = myUntils.getScreenSize(OpportunityRiskActivity.this);
            // 设置弹窗的View
            this.setContentView(view);
            // 设置弹窗的宽高
            this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
            this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.4f;
            getWindow().setAttributes(lp);
            // 设置弹窗可点击
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setTouchable(true);
            // 计算显示区域
            int[] initSize = new int[]{size[0], myUntils.dpToPx(OpportunityRiskActivity.this, 270)};
            int[] location = myUntils.calcPopupLocation(parent, initSize, OpportunityRiskActivity.this);

            this.showAtLocation(view, Gravity.TOP | Gravity.START, location[0] += 0,
                    location[1]);


            // Needs dateMenuItems built by an earlier reply and selectedDateIndex within its
            // range. The list is fixed at 270 dp, so a long date list scrolls inside the popup.
            ListView lvDate = view.findViewById(R.id.lv_ldSignal1);
            // 设置ListView的参数
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    myUntils.dpToPx(OpportunityRiskActivity.this, 270)
            );


            lvDate.setLayoutParams(params);
            // 重置所有item的选中状态
            for (int i = 0; i < dateMenuItems.size(); i++) {
                OpportunityRiskMenuItemModel item = dateMenuItems.get(i);
                item.setSelected(false);
                dateMenuItems.set(i, item);
            }

            // 将指定位置的item设置为选中状态
            OpportunityRiskMenuItemModel selectedItem = dateMenuItems.get(selectedDateIndex);
            selectedItem.setSelected(true);
            dateMenuItems.set(selectedDateIndex, selectedItem);

            // 设置适配器
            dateMenuAdapter = new OpportunityRiskMenuAdapter(dateMenuItems, OpportunityRiskActivity.this);
            // The adapter shows flags in which only the remembered index is selected, and
            // setSelection scrolls so that entry is visible when the popup opens.
            lvDate.setAdapter(dateMenuAdapter);
// 设置默认选中的位置
            lvDate.setSelection(selectedDateIndex);

            // 设置点击事件
            lvDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Takes the entry's value for the request and its short label for the date button,
                // remembers the index, then reloads page 1 and closes the popup at once, with no
                // animation branch.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 更新当前选中的日期
                    dataTimeYmd = dateMenuItems.get(position).getdTimeValue();
                    // 更新 signalDateText 为选中的日期
                    signalDateText.setText(dateMenuItems.get(position).getdTimeView());

                    // 保存当前选中的位置
                    selectedDateIndex = position;
                    dataList.clear();
                    pageIndex = 1;
                    // 重新加载数据
                    loadData();
                    // 关闭弹窗
                    popupWindow.dismiss();
                    popupWindow = null;
                    if (searchDateType.equals("all")) {
                        updateFilterButtons(0);
                    } else {
                        updateFilterButtons(2);
                    }
                }
            });

        }
            }
        }
    }




    /**
     * 异步请求的接口回调
     */
    public class MyStringCallback extends StringCallback {
        /**
         * Copied from requestCounter when the callback is constructed, which loadData does right
         * after raising it. Example: two quick loads give callbacks 4 and 5; when the reply for 4
         * arrives the counter is already 5, so it is dropped.
         */
        private final int requestSeq = requestCounter;
        @Override
        public void onResponse(String response, int id) {
            // A stale reply returns before loading.dismiss(); the newest reply's handler closes
            // the dialog.
            if (requestSeq != requestCounter) return;
            try {
                String key = getResources().getString(R.string.key);
                String iv = getResources().getString(R.string.iv);
                // The reply body is decrypted with the same key and IV used for the request and
                // then parsed; a decryption or parse failure lands in the catch below, which only
                // prints it and dismisses the loading dialog.
                response = AES.decrypt(key, iv, response);
                JSONObject jsonObject = new JSONObject(response);

                // A missing result field throws here. The header block below runs for any result,
                // before the list is handled.
                String result = jsonObject.getString("result");
                menuLayout.setVisibility(View.VISIBLE); // 显示机会·风险菜单页
                // data9 is fetched with optJSONObject on every use; when it is missing that
                // returns null and the chained call throws, ending handling in the catch.
                titleText1.setText(jsonObject.optJSONObject("data9").optString("font_name"));
                if (jsonObject.optJSONObject("data9").optString("font_color").equals("1")){
                    titleText1.setBackgroundResource(R.drawable.title_red);
                } else {
                    titleText1.setBackgroundResource(R.drawable.title_blue);
                }
                titleText2.setText(jsonObject.optJSONObject("data9").optString("font_des"));
                // 决定是否显示机会·风险监控信息：1=显示
                if("1".equals(jsonObject.getString("data11")))
                {
                // This block runs only when data11 is "1"; any other value hides it, and getString
                // throws when data11 is missing.
                infoLayout.setVisibility(View.VISIBLE);

                takeDayText.setText(jsonObject.optJSONObject("data9").optString("take_day"));
                breakLineText.setText(jsonObject.optJSONObject("data9").optString("breake_line"));
                // A take_day such as "5天" becomes 5 for the seek bar; a non-numeric value throws
                // NumberFormatException and the rest of the handler is skipped.
                seekBar.setProgress(Integer.parseInt(jsonObject.optJSONObject("data9")
                        .optString("take_day").replace("天","")));
                if(needChartData){
                    myLineChart.setData2(jsonObject.optJSONObject("data9").toString(), jsonObject.optJSONObject("data10").toString(),
                            jsonObject.optJSONObject("data9").optString("end_time"),jsonObject.optJSONObject("data9").optString("start_time"));
                    needChartData=false;
                }
                //加载最新收益率数据
                JSONArray jsonTopMarketList= jsonObject.optJSONObject("data9").optJSONArray("data_x");
                JSONObject profitObj = jsonTopMarketList.optJSONObject(0);
                String weekData = profitObj.optString("profit").replace("###", "+");
                float weekDataDo = Float.parseFloat(weekData.replace("%", ""));
                String threeDData = String.valueOf((myUntils.formatOneDecimal(weekDataDo*100)));

                myLineText.setText(threeDData);
//                list变量用于同时设置多个TextView的颜色
                List<TextView> list = new ArrayList<>();
                list.add(myLineText);
                list.add(myLineText2);
                // Both chart texts get one shared color chosen from the unmodified profit string.
                otherUntils.setChangeTextColors(list,profitObj.optString("profit"));
                // Period profits are shown with ### turned into + and the percent sign removed;
                // the colors below are chosen from the unmodified strings, for both each value and
                // its Pre label.
                weekDataText.setText(jsonObject.optJSONObject("data9").optString("week_profit").replace("###","+").replace("%",""));
                month1DataText.setText(jsonObject.optJSONObject("data9").optString("month_profit").replace("###","+").replace("%",""));
                month3DataText.setText(jsonObject.optJSONObject("data9").optString("month3_profit").replace("###","+").replace("%",""));
                yearDataText.setText(jsonObject.optJSONObject("data9").optString("year_profit").replace("###","+").replace("%",""));
                otherUntils.setChangeTextColor(weekDataText,jsonObject.optJSONObject("data9").optString("week_profit"));
                otherUntils.setChangeTextColor(month1DataText,jsonObject.optJSONObject("data9").optString("month_profit"));
                otherUntils.setChangeTextColor(month3DataText,jsonObject.optJSONObject("data9").optString("month3_profit"));
                otherUntils.setChangeTextColor(yearDataText,jsonObject.optJSONObject("data9").optString("year_profit"));
                otherUntils.setChangeTextColor(weekDataPreText,jsonObject.optJSONObject("data9").optString("week_profit"));
                otherUntils.setChangeTextColor(month1DataPreText,jsonObject.optJSONObject("data9").optString("month_profit"));
                otherUntils.setChangeTextColor(month3DataPreText,jsonObject.optJSONObject("data9").optString("month3_profit"));
                otherUntils.setChangeTextColor(yearDataPreText,jsonObject.optJSONObject("data9").optString("year_profit"));

                    // buildHighlightText combines the five description parts into the info text.
                    infoText.setText(myUntils.buildHighlightText(OpportunityRiskActivity.this,
                                 jsonObject.optJSONObject("data9").optString("profit_des1"),
                                 jsonObject.optJSONObject("data9").optString("profit_des2"),
                                 jsonObject.optJSONObject("data9").optString("profit_des3"),
                                 jsonObject.optJSONObject("data9").optString("profit_des4"),
                                 jsonObject.optJSONObject("data9").optString("profit_des5"))
                    );

            }else {
                    infoLayout.setVisibility(View.GONE);
                }
                //获取列表数据
                if ("0".equals(result)) {

                    // Result "0" is success: the page's data array is parsed and appended to
                    // dataList.
                    contentLayout.setVisibility(View.VISIBLE);

                    // Posted with 0 ms delay, so it runs after this handler returns and only
                    // stores OPEN_JI as false when it is still true.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {

                                if (preferences.getBoolean("OPEN_JI", true)) {
                                    editor.putBoolean("OPEN_JI", false).commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 0);
                    // dataList is emptied here only for a refresh request; otherwise the page is
                    // appended to what callers left, which is an empty list whenever they reset to
                    // page 1.
                    if (isRefreshRequest) dataList.clear();
                    noRecordLayout.setVisibility(View.GONE);
                    noRecordMainLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    pageList = gson.fromJson(jsonObject.getString("data"), listType);
                    // While dataTimeYmd is still "0", the first success adopts data_time of the
                    // first data1 entry, so later requests and detail pages carry a concrete date.
                    if (dataTimeYmd.equals("0")) {
                        dataTimeYmd = getDataTimeYmd(jsonObject.optJSONArray("data1"));
                    }
                    // Only a non-empty page is appended, notifies the adapter and completes the
                    // load-more state.
                    if (pageList != null && pageList.size() > 0) {
                        for (OpportunityRiskModel opp : pageList) {
                            dataList.add(opp);
                        }
                        adapter.notifyDataSetChanged();
                        adapter.loadMoreComplete();
                    }
                } else {
                    //最后一页 直接显示没有更多数据
                    adapter.loadMoreEnd();
                    // Any other result ends load-more. For later pages "3" shows the main
                    // no-record view and "2" shows the empty view only when nothing is listed yet.
                    // For page 1, "3" hides the menu and opens the mall page with GOODS_TYPE 18,
                    // "5" logs out, and other codes show a tap-to-reload empty view when the list
                    // is empty.
                    contentLayout.setVisibility(View.VISIBLE);
                    if (pageIndex != 1) {
                        if ("3".equals(result)) {
                            noRecordMainLayout.setVisibility(View.VISIBLE);
                            noRecordLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                        } else if ("2".equals(result)) {
                            if (dataList.size() < 1) {
                                noRecordLayout.setVisibility(View.VISIBLE);
                                noRecordMainLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                    }

                    if (pageIndex == 1) {
                        if ("3".equals(result)) {
                            menuLayout.setVisibility(View.GONE); // 隐藏机会·风险菜单页
                            noRecordMainLayout.setVisibility(View.VISIBLE);
                            // overridePendingTransition(0, 0) opens the mall page without a
                            // transition animation.
                            startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "18"));
                            overridePendingTransition(0, 0);
                        } else if ("5".equals(result)) {
                            //跳转至登录界面
                            Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            //还原登录数据
                            editor.putString("member_id", "0").commit();
                            // Together with member_id above, the stored login fields go back to
                            // logged-out values before the login screen opens and
                            // ApplicationClass.exit() is called.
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
                            if (dataList.size() < 1) {
                                contentLayout.setVisibility(View.VISIBLE);
                                noRecordMainLayout.setVisibility(View.GONE);
                                noRecordImage.setImageResource(R.mipmap.img_blank_nofind);
                                noRecordLayout.setVisibility(View.VISIBLE);
                                // Tapping the empty view retries page 1 with the current filters.
                                noRecordLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dataList.clear();
                                        pageIndex = 1;
                                        loadData();
                                    }
                                });
                            }
                        }
                        // On page 1 the list view is hidden for every result other than "0".
                        recyclerView.setVisibility(View.GONE);
                    }

                    // Every non-success reply steps the page back: after a failed load-more the
                    // next one asks for the same page again, and a failed page 1 drops to 0, so a
                    // following load-more asks for page 1.
                    if (pageIndex > 0) {
                        pageIndex--;
                    }
                    adapter.loadMoreEnd();
                }

                // 初始化日期菜单
                if (dateMenuItems == null) {
                    // The date menu is built only while dateMenuItems is null, so later replies
                    // keep the same entries; a reply without data1 leaves an empty list that is
                    // not rebuilt.
                    dateMenuItems = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.optJSONArray("data1");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonFilter = (JSONObject) jsonArray.opt((i));
                            OpportunityRiskMenuItemModel dateItem = new OpportunityRiskMenuItemModel();
                            // The title is the date label followed by both counts. Example:
                            // chance_count 4 and danger_count 2 give "<show_ymd> (机会4条，风险2条)"; the
                            // short label and data_time are stored separately for the button text
                            // and the request.
                            dateItem.setTitle(jsonFilter.getString("show_ymd") +
                                    " (机会" + jsonFilter.getString("chance_count") + "条，" +
                                    "风险" + jsonFilter.getString("danger_count") + "条)");
                            dateItem.setdTimeView(jsonFilter.getString("show_ymd"));
                            dateItem.setdTimeValue(jsonFilter.getString("data_time"));
                            dateItem.setSelected(false);
                            dateMenuItems.add(dateItem);
                        }
                        // 确保仅当initialDateSet为true时设置（首次设置）
                        if (initialDateSet && dateMenuItems.size() > 0) {
                            signalDateText.setText(dateMenuItems.get(0).getdTimeView());
                            initialDateSet = false; // 标记已设置初始日期
                            dateMenuItems.get(0).setSelected(true);
                        }
                    }
                }
                // 无记录时展开AppBarLayout
                if (noRecordLayout.getVisibility() == View.VISIBLE) {
                    // 获取CoordinatorLayout的LayoutParams
                    CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();

                    // 获取behavior
                    CoordinatorLayout.Behavior behavior = lp.getBehavior();

                    // Offset 0 leaves the app bar fully expanded; it is set only when the behavior
                    // is an AppBarLayout.Behavior and the bar is not already at 0.
                    if (behavior instanceof AppBarLayout.Behavior) {
                        AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                        int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();

                        if (topAndBottomOffset != 0) {
                            appBarLayoutBehavior.setTopAndBottomOffset(0);
                        }
                    }
                }
                if (showKaitongPopup) {
                    kaitongPopup = new KaitongPopupWindow(context, mainLayout, kaitongSource);
                    showKaitongPopup = false;
                }
                // Reached only when every step above succeeded; the catch handles dismissal on the
                // failure path.
                loading.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                if (loading != null) loading.dismiss();
            }
        }

        /**
         * Ignored unless it belongs to the newest request. Only pages above 1 step back, so page 1
         * stays 1, and loadMoreFail puts the adapter's load-more into its failed state.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            if (requestSeq != requestCounter) return;
            loading.dismiss();
            if (pageIndex > 1) {
                pageIndex--;
            }
            adapter.loadMoreFail();
        }
    }

    /**
     * Same fields as buildRequestParams; only the action differs, gaining the _Push suffix while
     * come_from_JPush is stored as true. onResume sends it and onPause resets the flag.
     */
    public String buildPushRequestParams() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (preferences.getBoolean("come_from_JPush", false)) {
            jsonObject.put("action", "chanceDangerPoolWithNetWorth_Push");
        } else {
            jsonObject.put("action", "chanceDangerPoolWithNetWorth");
        }
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jsonObject.put("n", pageIndex);
        jsonObject.put("mac_id", MyUtils.getIMEI(getApplicationContext()));
        jsonObject.put("search_date_type", searchDateType);
        jsonObject.put("search_sign_type", signalType);
        jsonObject.put("data_time_ymd", dataTimeYmd);
        return jsonObject.toString();
    }
}
