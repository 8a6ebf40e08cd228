/*
 * Shows the detail page of one investment strategy, chosen by the goods_type and goods_name
 * extras, and splits its content across three tabs backed by StrategyFragment1, 2 and 3. On
 * creation it posts a strategyDetail JSON request, and MyStringCallback fills the header figures,
 * the line chart and the three shared lists from the reply, then adds or shows the first fragment
 * depending on whether the member is VIP. Tab clicks open a fresh FragmentTransaction, hide every
 * fragment and reset the tab styling through resetTabs, then add or show the chosen fragment.
 * Static listener fields expose actions of the live instance to other code and are cleared in
 * onDestroy only while they still point at this instance. Each onResume after the first restarts
 * the page unless the published ResetListener was triggered in between.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.google.android.material.appbar.AppBarLayout;
import com.norlemex.illdvm.baijiacaifu.custom.myLine2;
import com.norlemex.illdvm.baijiacaifu.model.FinancialMasterModel;
import com.norlemex.illdvm.baijiacaifu.model.FinancialMasterModel2;
import com.norlemex.illdvm.baijiacaifu.model.FinancialMasterModel3;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.otherUntils;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for one strategy's detail; it handles its own clicks, and initData must set the layout
 * before initViews looks up any view.
 */
public class FinancialMasterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Titles for the three tabs (today's strategy, current holdings, trade records); they line up
     * by index with the two icon arrays below.
     */
    private String[] tabTitles = new String[]{"今日策略", "当前持仓", "交易记录"};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private int[] tabIconsSelected = new int[]{R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher};
    private int[] tabIconsUnselected = new int[]{R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher};
    /**
     * Callback published through the static resetListener; the instance created in onResume sets
     * celueFirst back to true, so the next onResume keeps this page instead of restarting it.
     */
    public abstract class ResetListener {//刷新
        public abstract void onReset();
    }
    public abstract class FinishListener {//关闭页面

    }
    public abstract class FinishListener2 {//关闭页面

    }
    /**
     * Holds the empty FinishListener created in initViews; onDestroy clears it only if it is still
     * the one this activity created.
     */
    public static FinishListener finishListener;
    /**
     * Callback type whose instance, created in initViews, opens SinglePayStrategyWebActivity for
     * the current goods.
     */
    public abstract class GoSinglePayStrategyWebActivityLis{//激活单策略支付
        //启动单策略支付页面
        public abstract void onSinglePayAction();
    }
    /**
     * Static so code outside this activity can trigger the single-strategy payment page; it always
     * reflects the goods of the instance that last ran initViews.
     */
    public static GoSinglePayStrategyWebActivityLis goSinglePayListener;

    /**
     * Replaced on every onResume, so it refers to the most recently resumed instance of this page.
     */
    public static ResetListener resetListener;
    /**
     * The own* fields keep the exact objects this activity published, so onDestroy can tell
     * whether a newer instance has since replaced the static values.
     */
    private ResetListener ownResetListener;
    private FinishListener ownFinishListener;
    private GoSinglePayStrategyWebActivityLis ownGoSinglePayListener;
    /**
     * True until the first onResume runs; onResume flips it to false, and only onReset sets it
     * back to true.
     */
    public boolean celueFirst = true;//第一次进页面
    private TextView tab1Label;//选项卡1 标签
    private TextView tab2Label;//选项卡2 标签
    private TextView tab3Label;//选项卡3 标签
    private LinearLayout tab1Panel;
    private LinearLayout tab2Panel;
    private LinearLayout tab3Panel;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    private StrategyFragment1 strategyFragment1;
    private StrategyFragment2 strategyFragment2;
    private StrategyFragment3 strategyFragment3;
    /**
     * Tab 1 rows; this same list object is passed to StrategyFragment1.newInstance, and a VIP
     * reply appends parsed rows to it.
     */
    private List<FinancialMasterModel> list1;
    /**
     * Staging list for one reply: cleared, filled from data1, then appended to list1 as a block.
     */
    private List<FinancialMasterModel> list1Temp;
    /**
     * Starts at 1; a reply whose result is not "0" decrements it, but never below 0.
     */
    private int pageNum = 1;
    /**
     * When true, a successful reply empties list1 and list1Temp before new rows are appended.
     */
    private boolean isRefresh = false;
    private ImageView line1View;//选项卡1下方的线
    private ImageView line2View;//选项卡2下方的线
    private ImageView line3View;//选项卡3下方的线
    private LinearLayout buySellLayout;//买卖指标面板
    private TextView nameView;//策略标题
    private TextView infoView;//策略描述
    private TextView weekDataView;//一周涨幅
    private TextView weekDataPreView;//一周涨幅%
    private TextView month1DataView;//近1月涨幅
    private TextView month1PreText;//近1月涨幅%
    private TextView month3Text;//近3月涨幅
    private TextView month3PreText;//近3月涨幅%
    private TextView yearText;//近1年涨幅
    private TextView yearPreText;//近1年涨幅%
    private TextView year2Text;//近2年涨幅
    private TextView year2PreText;//近2年涨幅%
    private TextView year3Text;//近3年涨幅
    private TextView year3PreText;//近3年涨幅%
    private LinearLayout infoLayout;//策略信息面板
    private LinearLayout tableLayout;//表格面板
    private ImageView signalImage1;//信号按钮
    private ImageView signalImage2;//信号按钮

    private LinearLayout popLayout1;//弹出按钮1
    private EasyPopup popup1;//弹出菜单
    private EasyPopup popupSignal1;//弹出菜单
    private EasyPopup popupSignal2;//弹出菜单
    private LinearLayout popLayout2;//弹出按钮2
    private LinearLayout popLayout3;//弹出按钮3
    private FinancialMasterModel currentModel;
    private RelativeLayout mainLayout;//最外层
    private LottieAnimationView animationView;//动画
    private LinearLayout ylgpLayout;
    private TextView ylgpText;
    private LinearLayout lin2Layout;
    private ImageButton  titleLeftButton;// 标题栏左边按钮
    private LinearLayout titleSearchLayout;//标题栏搜索按钮
    private TextView titleTextView5;//标题

    private LinearLayout reAllLayout;//整个页面
    private LinearLayout twoTitleLayout;//两个标题面板
    private LinearLayout remindSettingLayout;//提醒设置面板
    /**
     * Tab 2 and tab 3 rows; each successful reply appends its data2 and data3 rows through the
     * matching temp list, which is cleared first.
     */
    private List<FinancialMasterModel2> list2 = new ArrayList<>();
    private List<FinancialMasterModel2> list2Temp = new ArrayList<>();
    private List<FinancialMasterModel3> list3 = new ArrayList<>();
    private List<FinancialMasterModel3> list3Temp = new ArrayList<>();
    private TextView title1View;
    private TextView title2View;
    private TextView myLineText;
    private TextView myLineText2;
    private SeekBar seekBar;
    private myLine2 lineChart;//折线图
    String goodsType;
    String goodsName;
    /**
     * Empty until a non-VIP reply sets it from data1; while empty, tab 1 shows tab1Panel, hides
     * the buy/sell panel and hides popLayout1.
     */
    private String strategyTag = "";
    private RelativeLayout ssjzLayout;
    private ImageView picInfoImage;
    AppBarLayout appBar;
    AppBarLayout.Behavior appBarBehavior;
    CoordinatorLayout.LayoutParams appBarParams;
    /**
     * Set from the reply's is_vip field ("1" means VIP); fragments 2 and 3 receive the value
     * current at the moment they are first created.
     */
    private boolean isVip;
    private RelativeLayout haveNewLayout;//有新内容时显示
    View headView;
    private TextView firstTipText;

    private TextView tvA;
    private TextView tvD;

    /**
     * Makes the first reply skip re-reading the buy state, since onCreate has just read it.
     */
    private boolean firstLoad = true;//加载本页面是否是第一次请求数据
    private boolean infoPopupShown = false;
    private boolean detailLoaded = false;

    private LinearLayout popLayoutInfo;//弹出菜单
    /**
     * Read in onCreate through otherUntils.hasBuySignal(preferences, 9) and read again on every
     * reply after the first.
     */
    private boolean isBuy = false;//是否已购买

    /**
     * A message with arg1 equal to 0 shows the loading dialog, empties list1 and resets pageNum to
     * 1; any other arg1 is ignored.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 0) {
                loading.show();
                list1.clear();
                pageNum = 1;
            }
        }
    };


    /**
     * Looks up and wires the views, popups, animation and app bar, and publishes the finish and
     * single-pay listeners. Every findViewById here needs the layout that initData sets.
     */
    @Override
    public void initViews() {
        // A transaction can be committed only once, so every later tab switch and reply begins a
        // new one into this field.
        fragmentManager = getSupportFragmentManager();
        //开启事务
        fragmentTransaction = fragmentManager.beginTransaction();
        // Either extra may be null if the caller omitted it; goodsType is then sent as-is in
        // requests and intents.
        goodsName = getIntent().getStringExtra("goods_name");
        goodsType = getIntent().getStringExtra("goods_type");
        Log.e("TAG", "strTitle=" + goodsName + ";strType=" + goodsType);
        saveStrategy(goodsType,goodsName);

        findViewById(R.id.lin_tab1).setOnClickListener(this);
        findViewById(R.id.lin_tab2).setOnClickListener(this);
        findViewById(R.id.lin_tab3).setOnClickListener(this);

        tab1Label = (TextView) findViewById(R.id.tv_lab1);
        tab2Label = (TextView) findViewById(R.id.tv_lab2);
        tab3Label = (TextView) findViewById(R.id.tv_lab3);
        line1View = (ImageView) findViewById(R.id.line1);
        line2View = (ImageView) findViewById(R.id.line2);
        line3View = (ImageView) findViewById(R.id.line3);
        buySellLayout = (LinearLayout) findViewById(R.id.linear_buysell);

        ssjzLayout = (RelativeLayout) findViewById(R.id.rela_ssjz);
        lineChart = (myLine2) findViewById(R.id.my_line2);
        myLineText = (TextView) findViewById(R.id.myline_tv);
        myLineText2 = (TextView) findViewById(R.id.myline_tv2);
        tvA = (TextView) findViewById(R.id.tva);
        tvD = (TextView) findViewById(R.id.tvd);


        seekBar = (SeekBar) findViewById(R.id.sb);
        title1View = (TextView) findViewById(R.id.tv_title1);
        // The first title gets the orange background, and the second title is hidden for this
        // page.
        title1View.setBackgroundResource(R.drawable.title_orange);
        title2View = (TextView) findViewById(R.id.tv_title2);
        title2View.setVisibility(View.GONE);
        remindSettingLayout = (LinearLayout) findViewById(R.id.go_remind_setting);
        remindSettingLayout.setOnClickListener(this);
        popLayout1 = (LinearLayout) findViewById(R.id.lin_pop_1);//弹出按钮1
        popLayout1.setOnClickListener(this);
        // It stays hidden here, and both branches of the reply handling set it to GONE as well.
        remindSettingLayout.setVisibility(View.GONE);
        picInfoImage = (ImageView) findViewById(R.id.pic_i);
        picInfoImage.setOnClickListener(this);
        picInfoImage.setVisibility(View.VISIBLE);
        firstTipText = (TextView) findViewById(R.id.tv_first);

        // The CELUE_FORST flag defaults to true, so the tip shows until the user taps the
        // question-mark image, which stores false.
        if (preferences.getBoolean("CELUE_FORST" , true)) {
            firstTipText.setVisibility(View.VISIBLE);
        } else {
            firstTipText.setVisibility(View.GONE);
        }

        tab1Panel = (LinearLayout) findViewById(R.id.lina);
        tab2Panel = (LinearLayout) findViewById(R.id.linb);
        tab3Panel = (LinearLayout) findViewById(R.id.linc);

        nameView = (TextView) findViewById(R.id.txt_Name);
        nameView.setText(goodsName);
        infoView = (TextView) findViewById(R.id.txt_info);
        weekDataView = (TextView) findViewById(R.id.txt_weekData);
        weekDataPreView = (TextView) findViewById(R.id.txt_weekDataPre);
        month1DataView = (TextView) findViewById(R.id.txt_month1Data);
        month1PreText = (TextView) findViewById(R.id.txt_month1DataPre);
        month3Text = (TextView) findViewById(R.id.txt_month3Data);
        month3PreText = (TextView) findViewById(R.id.txt_month3DataPre);
        yearText = (TextView) findViewById(R.id.txt_yearData);
        yearPreText = (TextView) findViewById(R.id.txt_yearDataPre);
        year2Text = (TextView) findViewById(R.id.txt_year2Data);
        year2PreText = (TextView) findViewById(R.id.txt_year2DataPre);
        year3Text = (TextView) findViewById(R.id.txt_year3Data);
        year3PreText = (TextView) findViewById(R.id.txt_year3DataPre);
        infoLayout = (LinearLayout) findViewById(R.id.linear_info);
        findViewById(R.id.txt_call).setOnClickListener(this);//大喇叭
        findViewById(R.id.txt_buy).setOnClickListener(this);//购买
        tableLayout = (LinearLayout) findViewById(R.id.lin_table);
        signalImage1 = (ImageView) findViewById(R.id.pic_signal);
        signalImage1.setOnClickListener(this);
        signalImage2 = (ImageView) findViewById(R.id.pic_signal2);
        signalImage2.setOnClickListener(this);
        // Both signal popups are built once and reused; the button inside each one only dismisses
        // its own popup.
        popupSignal1 = EasyPopup.create()
                .setContentView(this, R.layout.popupwindow_celue2)
                .setFocusAndOutsideEnable(true)
                .apply();

        popupSignal2 = EasyPopup.create()
                .setContentView(this, R.layout.popupwindow_celue3)
                .setFocusAndOutsideEnable(true)
                .apply();
        popLayout2 = (LinearLayout) popupSignal1.findViewById(R.id.lin_pop2);//弹出按钮2
        popLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupSignal1.isShowing()) {
                    popupSignal1.dismiss();
                }
            }
        });
        popLayout3 = (LinearLayout) popupSignal2.findViewById(R.id.lin_pop3);//弹出按钮3
        popLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupSignal2.isShowing()) {
                    popupSignal2.dismiss();
                }
            }
        });
        mainLayout = (RelativeLayout) findViewById(R.id.main);

        animationView = (LottieAnimationView) findViewById(R.id.animation_view);
        // Image files referenced by strategy.json are loaded from the images/ assets folder; with
        // looping off the animation plays once each time a reply starts it.
        animationView.setImageAssetsFolder("images/");//请注意这里设置的是assets下的文件夹 而不是各文件不
        animationView.setAnimation("strategy.json");
        animationView.loop(false);//不无限动画
        // The listener only logs the start, end and cancel events and has no effect on the page.
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                System.out.println("onAnimationStart+");

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                System.out.println("onAnimationEnd+");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                System.out.println("onAnimationCancel+");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        ylgpLayout = findViewById(R.id.lin_ylgp);
        ylgpText = findViewById(R.id.tv_ylgp);

        titleLeftButton = findViewById(R.id.title_left_btn);//标题栏左边按钮
        titleSearchLayout = findViewById(R.id.title_ll_search);
        // Opens SearchActivity with request code 0, passing launchBundle as extras when it is not
        // null.
        titleSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchActivityForResult(SearchActivity.class ,launchBundle, 0);
            }
        });
        titleTextView5 = findViewById(R.id.title_textview_top);//标题
        lin2Layout = findViewById(R.id.lin2);
        lin2Layout.setVisibility(View.GONE);
        titleTextView5.setText(goodsName);//标题
        // The same SeekBar is fetched again and disabled, so it only displays a value and cannot
        // be dragged.
        seekBar = findViewById(R.id.sb);
        seekBar.setEnabled(false);
        twoTitleLayout = findViewById(R.id.two_title);

        reAllLayout = findViewById(R.id.re_all);
        // Both lists must exist before any reply appends to them or refreshHandler clears list1.
        list1 = new ArrayList<>();
        list1Temp = new ArrayList<>();

        tab1Panel.setVisibility(View.VISIBLE);
        // Inflated without a parent; haveNewLayout, which each reply shows or hides, is looked up
        // inside this header view rather than in the activity layout.
        headView = getLayoutInflater().inflate(R.layout.head_financial, null);
        haveNewLayout = headView.findViewById(R.id.pic_have_new);

        // The same object goes to the static field and the own field, which is what the identity
        // check in onDestroy compares.
        finishListener = ownFinishListener = new FinishListener(){

        };

        // The Behavior comes from the app bar's CoordinatorLayout params and can be null, which
        // disableAppBarDrag checks before using it.
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        appBarParams = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        appBarBehavior = (AppBarLayout.Behavior) appBarParams.getBehavior();

        // Publishes this instance's payment launcher, carrying goods_type, goods_name and FROM set
        // to celue.
        goSinglePayListener = ownGoSinglePayListener = new GoSinglePayStrategyWebActivityLis() {
            @Override
            public void onSinglePayAction() {
                startActivity(new Intent(context, SinglePayStrategyWebActivity.class).putExtra("goods_type", goodsType).putExtra("goods_name" , goodsName).putExtra("FROM" , "celue"));
            }
        };
    }


    /**
     * Sets the page layout; it has to run before initViews, or every findViewById there finds
     * nothing.
     */
    @Override
    public void initData() {
        setContentView(R.layout.activity_financial_master);
    }

    @Override
    public void initListeners() {
        // The offset listener only logs the offset and the bottom of the two-title bar; the two
        // bare expressions that follow discard their values.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.v("TAG", "verticalOffset=" + Math.abs(verticalOffset) + ";" + twoTitleLayout.getBottom());
                Math.abs(verticalOffset);
                twoTitleLayout.getBottom();
            }

        });
        // The title-bar back button calls MyUtils.fromJpush, just as the hardware back key does in
        // onKeyDown.
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtils.fromJpush(FinancialMasterActivity.this);
            }
        });

    }


    /**
     * Starts clz for a result, copying the bundle's extras only when the bundle is not null.
     */
    public void launchActivityForResult(Class<?> clz, Bundle bundle, int requestCode) {
        Intent i = new Intent(context, clz);
        if (bundle != null)
            i.putExtras(bundle);
        startActivityForResult(i, requestCode);
    }

    /**
     * Builds the body of the initial HTTP request, for example
     * {"action":"strategyDetail","member_id":"0",...} when no member_id is stored, since "0" is
     * the default; it also adds app_version, goods_type and a device id from MyUtils.getIMEI.
     */
    public String buildDetailJson() throws JSONException {

        JSONObject fmObject = new JSONObject();
        fmObject.put("action", "strategyDetail");
        fmObject.put("member_id", (preferences.getString("member_id", "0")));
        fmObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        fmObject.put("goods_type", goodsType);
        fmObject.put("mac_id", MyUtils.getIMEI(getApplicationContext()));
        System.out.println("fm_msgObject===" + fmObject);
        return fmObject.toString();
    }

    /**
     * Same fields as buildDetailJson, but the action becomes strategyDetail_Push while the
     * come_from_JPush flag is true; onPause clears that flag, so later resumes send the plain
     * action.
     */
    public String buildDetailJsonForResume() throws JSONException {

        JSONObject fmObject = new JSONObject();
        if (preferences.getBoolean("come_from_JPush" , false)) {
            fmObject.put("action", "strategyDetail_Push");
        } else {
            fmObject.put("action", "strategyDetail");
        }
        fmObject.put("member_id", (preferences.getString("member_id", "0")));
        fmObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        fmObject.put("goods_type", goodsType);
        fmObject.put("mac_id", MyUtils.getIMEI(getApplicationContext()));
        System.out.println(fmObject.toString());
        return fmObject.toString();
    }public void disableAppBarDrag(){

        // A DragCallback that always returns false stops the user from dragging the app bar
        // itself; nothing is changed when the layout supplies no Behavior.
        if(appBarBehavior != null){
            appBarBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return false;
                }
            });
        }
    }

    /**
     * Dispatches by view id; the three tab branches share one pattern: begin a transaction, reset
     * the tabs, highlight one tab, add or show its fragment, commit.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_remind_setting) {
            startActivity(new Intent(context, RemindSetting_ZhuazhangtingActivity.class));

        } else if (v.getId() == R.id.lin_pop_1) {//弹出
            // Payment and purchase both go through NetWork.checkBindPhoneThenStart and open their
            // page only from the onBindPhoneNotShown callback; payment opens the single-strategy
            // pay page, purchase opens the mall page with the GOODS_TYPE key.
            NetWork.checkBindPhoneThenStart(context, "SinglePayStrategyWebActivity", new NetWork.MyCallback() {
                @Override
                public void onBindPhoneNotShown() {
                    startActivity(new Intent(context, SinglePayStrategyWebActivity.class).putExtra("goods_type", goodsType).putExtra("goods_name" , goodsName).putExtra("FROM" , "celue"));
                }
            });

        } else if (v.getId() == R.id.txt_call) {//大喇叭，不做处理
        } else if (v.getId() == R.id.txt_buy) {//购买
            NetWork.checkBindPhoneThenStart(FinancialMasterActivity.this, "SinglePayStrategyWebActivity", new NetWork.MyCallback() {
                @Override
                public void onBindPhoneNotShown() {
                    startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE" , goodsType));
                }
            });

        } else if (v.getId() == R.id.pic_i) {//问号按钮
            // The first tap hides the tip and stores false, so the tip stays hidden on later
            // visits too.
            if (preferences.getBoolean("CELUE_FORST" , true)) {
                firstTipText.setVisibility(View.GONE);
                editor.putBoolean("CELUE_FORST" , false).commit();
            }
            // A new popup is built on every tap, so the field always points to the latest one, and
            // its inner button dismisses that instance.
            popup1 = EasyPopup.create()
                    .setContentView(this, R.layout.popupwindow_celue)
                    .setFocusAndOutsideEnable(true)
                    .apply();
            popLayoutInfo = (LinearLayout) popup1.findViewById(R.id.lin_pop);
            popLayoutInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popup1.isShowing()) {
                        popup1.dismiss();
                    }
                }
            });
            Log.v("TAG", "458=" + infoPopupShown);
            // Each popup is shown below its anchor only when it is not already showing, so
            // repeated taps do not open it twice.
            if (!popup1.isShowing()) {
                popup1.showAtAnchorView(ssjzLayout, 2, 0, 0, 0);
            }

        } else if (v.getId() == R.id.pic_signal) {//描述信号按1
            if (!popupSignal1.isShowing()) {
                popupSignal1.showAtAnchorView(signalImage1, 2, 0, 0, 0);
            }

        } else if (v.getId() == R.id.pic_signal2) {//描述信号按2
            if (!popupSignal2.isShowing()) {
                popupSignal2.showAtAnchorView(signalImage2, 2, 0, 0, 0);
            }

        } else if (v.getId() == R.id.lin_tab1) {//tab1
            // The new transaction has to exist before resetTabs, because resetTabs queues its hide
            // calls on this field.
            fragmentTransaction = fragmentManager.beginTransaction();
            resetTabs();
            tab1Label.setTextColor(Color.parseColor("#ff5151"));
            line1View.setVisibility(View.VISIBLE);
            // With no strategyTag, tab 1 shows its own panel; with a tag, it shows the buy/sell
            // panel instead.
            if (strategyTag.equals("")) {
                buySellLayout.setVisibility(View.GONE);
                tab1Panel.setVisibility(View.VISIBLE);
            } else {
                buySellLayout.setVisibility(View.VISIBLE);
                tab1Panel.setVisibility(View.GONE);
            }
            if (strategyFragment1 == null) {
                // If tab 1 is tapped before any reply, the fragment is created with the
                // still-empty strategyTag and with list1 as it is at that moment.
                strategyFragment1 = StrategyFragment1.newInstance(list1, goodsType, strategyTag, preferences.getString("member_id", "0"));
                fragmentTransaction.add(R.id.frame_layout, strategyFragment1);
            } else {
                fragmentTransaction.show(strategyFragment1);
            }
            fragmentTransaction.commit();
        } else if (v.getId() == R.id.lin_tab2) {//tab2
            fragmentTransaction = fragmentManager.beginTransaction();
            resetTabs();
            tab2Label.setTextColor(Color.parseColor("#ff5151"));
            line2View.setVisibility(View.VISIBLE);
            if (strategyTag.equals("")) {
                buySellLayout.setVisibility(View.GONE);
            } else {
                buySellLayout.setVisibility(View.VISIBLE);
            }
            tab2Panel.setVisibility(View.VISIBLE);
            if (strategyFragment2 == null) {
                // Passes isVip as it stands now; a later reply changing isVip does not recreate
                // this fragment.
                strategyFragment2 = StrategyFragment2.newInstance(list2, goodsType, goodsName, isVip,  preferences.getString("member_id", "0"));
                fragmentTransaction.add(R.id.frame_layout, strategyFragment2);
            } else {
                fragmentTransaction.show(strategyFragment2);
            }
            fragmentTransaction.commit();
        } else if (v.getId() == R.id.lin_tab3) {//tab3
            fragmentTransaction = fragmentManager.beginTransaction();
            resetTabs();
            tab3Label.setTextColor(Color.parseColor("#ff5151"));
            line3View.setVisibility(View.VISIBLE);
            // Tab 3 always hides the buy/sell panel, whatever the strategyTag.
            buySellLayout.setVisibility(View.GONE);
            tab3Panel.setVisibility(View.VISIBLE);
            if (strategyFragment3 == null) {
                strategyFragment3 = StrategyFragment3.newInstance(list3, goodsType, goodsName, isVip , preferences.getString("member_id", "0"));
                fragmentTransaction.add(R.id.frame_layout, strategyFragment3);
            } else {
                fragmentTransaction.show(strategyFragment3);
            }
            fragmentTransaction.commit();

        }
    }

    /**
     * Hides every fragment that exists and returns all labels, lines and panels to the unselected
     * state; the caller must already have begun fragmentTransaction and must commit it afterwards.
     */
    private void resetTabs() {
        if (strategyFragment1 != null) {
            fragmentTransaction.hide(strategyFragment1);
        }
        if (strategyFragment2 != null) {
            fragmentTransaction.hide(strategyFragment2);
        }
        if (strategyFragment3 != null) {
            fragmentTransaction.hide(strategyFragment3);
        }
        tab1Panel.setVisibility(View.GONE);
        tab2Panel.setVisibility(View.GONE);
        tab3Panel.setVisibility(View.GONE);
        tab1Label.setTextColor(Color.parseColor("#888888"));
        tab2Label.setTextColor(Color.parseColor("#888888"));
        tab3Label.setTextColor(Color.parseColor("#888888"));
        line1View.setVisibility(View.INVISIBLE);
        line2View.setVisibility(View.INVISIBLE);
        line3View.setVisibility(View.INVISIBLE);
    }

    /**
     * Reads the buy state, starts the detail request and locks app-bar dragging. The drag lock
     * depends on appBarBehavior from initViews and does nothing if it is still null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("TAG" , "388 IS_BUY=" + isBuy + ";" + otherUntils.hasBuySignal(preferences, 9));
        isBuy = otherUntils.hasBuySignal(preferences, 9);
        requestStrategyDetail();
        disableAppBarDrag();

    }

    /**
     * Shows the loading dialog, then posts the detail request. If building the JSON throws, the
     * stack trace is printed and strJSon stays null, yet it is still passed to content().
     */
    private void requestStrategyDetail() {

        loading.show();
        String strJSon = null;
        try {
            strJSon = buildDetailJson();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Posts the raw JSON string to the URL in R.string.new_url2, and the reply is handled by a
        // new MyStringCallback.
        OkHttpUtils
                .postString()
                .url(getResources().getString(R.string.new_url2))
                .content(strJSon)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * Handles the detail reply: it always dismisses the loading dialog, fills the header from
     * data9 and data10, then, when result is "0", builds the three lists and shows the first
     * fragment.
     */
    public class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
            // String.valueOf turns a null error message into the text "null" rather than failing.
            Toast.makeText(context, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
            // Only replies after the first re-read the buy state; the first relies on the value
            // read in onCreate.
            if (firstLoad) {
                firstLoad = false;
            } else {
                Log.v("TAG" , "388 IS_BUY=" + isBuy + ";" + otherUntils.hasBuySignal(preferences, 9));
                if (isBuy != otherUntils.hasBuySignal(preferences, 9)) {
                    isBuy = otherUntils.hasBuySignal(preferences, 9);
                }
            }

            String res = "";
            JSONObject json = null;
            FinancialMasterModel2 financialMasterModel2;
            FinancialMasterModel3 financialMasterModel3;
            try {
                // If the body is not valid JSON, control jumps to the catch below with res still
                // "" and json null, so the else branch runs: pageNum drops by one and no toast is
                // shown.
                json = new JSONObject(response);
                res = json.getString("result");

            DataTools.showLog("行数:293 json:", json.toString());
                // A have_new value of "1" shows the badge and makes it open the mall page; any
                // other value, including a missing key, hides it.
                if(json.optString("have_new").equals("1")) {
                    haveNewLayout.setVisibility(View.VISIBLE);
                    haveNewLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(context , SingleProductMallWebActivity.class).putExtra("GOODS_TYPE" , goodsType));
                        }
                    });
                } else {
                    haveNewLayout.setVisibility(View.GONE);
                }
                infoLayout.setVisibility(View.VISIBLE);
                // The chart takes data9 and data10 as JSON text plus data9's end and start times;
                // if either object is missing, calling toString on null throws, and the rest of
                // the header fill is skipped by the catch below.
                lineChart.setData2(json.optJSONObject("data9").toString(), json.optJSONObject("data10").toString(), json.optJSONObject("data9").optString("end_time"), json.optJSONObject("data9").optString("start_time"));

                Handler mHandler = new Handler(); //主线程 Handler
                Runnable animationRun = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            animationView.playAnimation();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                // The animation starts 1500 ms after the reply, through a Handler bound to the
                // thread that runs this callback.
                mHandler.postDelayed(animationRun, 1500);
                System.out.println("data12=" + json.optString("data12"));
                myLineText.setText(json.optString("data12"));
                myLineText2.setVisibility(View.GONE);
                // "###" becomes "+" and "%" is removed, so "###3.2%" is shown as "+3.2" and
                // "-1.5%" as "-1.5"; the color setters below receive the unedited string.
                weekDataView.setText(json.optJSONObject("data9").optString("week_profit").replace("###", "+").replace("%", ""));
                month1DataView.setText(json.optJSONObject("data9").optString("month_profit").replace("###", "+").replace("%", ""));
                month3Text.setText(json.optJSONObject("data9").optString("month3_profit").replace("###", "+").replace("%", ""));
                yearText.setText(json.optJSONObject("data9").optString("year_profit").replace("###", "+").replace("%", ""));
                year2Text.setText(json.optJSONObject("data9").optString("year2_profit").replace("###", "+").replace("%", ""));
                year3Text.setText(json.optJSONObject("data9").optString("year3_profit").replace("###", "+").replace("%", ""));

                otherUntils.setChangeTextColor(weekDataView, json.optJSONObject("data9").optString("week_profit"));
                otherUntils.setChangeTextColor(month1DataView, json.optJSONObject("data9").optString("month_profit"));
                otherUntils.setChangeTextColor(month3Text, json.optJSONObject("data9").optString("month3_profit"));
                otherUntils.setChangeTextColor(yearText, json.optJSONObject("data9").optString("year_profit"));
                otherUntils.setChangeTextColor(year2Text, json.optJSONObject("data9").optString("year2_profit"));
                otherUntils.setChangeTextColor(year3Text, json.optJSONObject("data9").optString("year3_profit"));

                otherUntils.setChangeTextColor(weekDataPreView, json.optJSONObject("data9").optString("week_profit"));
                otherUntils.setChangeTextColor(month1PreText, json.optJSONObject("data9").optString("month_profit"));
                otherUntils.setChangeTextColor(month3PreText, json.optJSONObject("data9").optString("month3_profit"));
                otherUntils.setChangeTextColor(yearPreText, json.optJSONObject("data9").optString("year_profit"));
                otherUntils.setChangeTextColor(year2PreText, json.optJSONObject("data9").optString("year2_profit"));
                otherUntils.setChangeTextColor(year3PreText, json.optJSONObject("data9").optString("year3_profit"));

                // The five profit_des parts from data9 are combined into one text by
                // myUntils.buildHighlightText.
                infoView.setText(myUntils.buildHighlightText(FinancialMasterActivity.this,
                        json.optJSONObject("data9").optString("profit_des1"),
                        json.optJSONObject("data9").optString("profit_des2"),
                        json.optJSONObject("data9").optString("profit_des3"),
                        json.optJSONObject("data9").optString("profit_des4"),
                        json.optJSONObject("data9").optString("profit_des5")));
                // optString returns "" for a missing key as well, so a missing or empty
                // success_per hides the row.
                if(!"".equals(json.optJSONObject("data9").optString("success_per"))) {
                    ylgpLayout.setVisibility(View.VISIBLE);
                    ylgpText.setText(json.optJSONObject("data9").optString("success_per"));
                } else {
                    ylgpLayout.setVisibility(View.GONE);
                }



            } catch (Exception e) {
                System.out.println("Exception=" + e);
            }
            // Only a result of exactly "0" counts as success; any other value, or a failed parse,
            // goes to the else branch.
            if ("0".equals(res)) {
                reAllLayout.setVisibility(View.VISIBLE);
                if (isRefresh) {
                    if (list1 != null) {
                        list1.clear();
                        list1Temp.clear();
                    }
                }
                // Temp lists are emptied so that each reply appends only its own rows to list1,
                // list2 and list3.
                list1Temp.clear();
                list2Temp.clear();
                list3Temp.clear();
                title1View.setText(json.optString("strategy_tag"));//策略标签

                try {
                    fragmentTransaction = fragmentManager.beginTransaction();
                    JSONArray jsonArray;
                    // For non-VIP members data1 is read as a string tag and no tab 1 rows are
                    // built; for VIP members data1 is read as an array of rows, and the tag stays
                    // as it was.
                    if (!json.optString("is_vip").equals("1")) {
                        // 普通用户，没VIP
                        isVip = false;
                        strategyTag = json.optString("data1");
                        if (strategyFragment1 == null) {
                            strategyFragment1 = StrategyFragment1.newInstance(list1, goodsType, strategyTag, preferences.getString("member_id", "0"));
                            fragmentTransaction.add(R.id.frame_layout, strategyFragment1);
                        }else {
                            fragmentTransaction.show(strategyFragment1);
                        }
                        fragmentTransaction.commit();

                        buySellLayout.setVisibility(View.VISIBLE);
                        tab1Panel.setVisibility(View.GONE);

                    } else {
                        // VIP用户
                        isVip = true;
                        // If data1 is not an array, jsonArray is null and the loop throws; the
                        // catch below logs it and this reply's fragment commit is skipped.
                        jsonArray = json.optJSONArray("data1");//data1
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemObject = jsonArray.optJSONObject(i);
                            currentModel = new FinancialMasterModel();
                            currentModel.setSecurityID(itemObject.optString("SecurityID"));
                            currentModel.setSymbol(itemObject.optString("Symbol"));
                            // Only the first element of each row's data_types array is kept.
                            currentModel.setData_types(itemObject.optJSONArray("data_types").optString(0));
                            currentModel.setAddtime(itemObject.optString("addtime"));
                            list1Temp.add(currentModel);
                        }
                        list1.addAll(list1Temp);
                        Log.v("TAG", "ArticleList_data=" + list1);
                        if (strategyFragment1 == null) {
                            strategyFragment1 = StrategyFragment1.newInstance(list1, goodsType, strategyTag, preferences.getString("member_id", "0"));
                            fragmentTransaction.add(R.id.frame_layout, strategyFragment1);
                        }else {
                            fragmentTransaction.show(strategyFragment1);
                        }
                        fragmentTransaction.commit();

                        buySellLayout.setVisibility(View.GONE);
                        tab1Panel.setVisibility(View.VISIBLE);

                        // 首次进入后清除该策略的 ZHUA_FIRST 标记
                        Handler mHandler2 = new Handler(); //主线程 Handler
                        // Clears the per-strategy flag whose key is "ZHUA_FIRST" followed by
                        // goodsName, so it is false after the first VIP load; the log line reads
                        // the key without the suffix.
                        Runnable handlerRunnable = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.v("TAG" , "抓=" + preferences.getBoolean("ZHUA_FIRST" , true));
                                    if (preferences.getBoolean("ZHUA_FIRST" + goodsName, true)) {
                                        editor.putBoolean("ZHUA_FIRST" + goodsName, false).commit();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        // A zero delay still defers the preference write until after the current
                        // callback has finished.
                        mHandler2.postDelayed(handlerRunnable, 0);
                    }

                } catch (Exception e) {
                    Log.e("MyStringCallback", "行数:943 transaction.commit()错误：" + e.getMessage());
                }
                // popLayout1 is shown only when a strategyTag is set; the remind-setting panel
                // stays hidden in both cases.
                if (strategyTag.equals("")) {
                    remindSettingLayout.setVisibility(View.GONE);
                    popLayout1.setVisibility(View.GONE);
                } else {
                    remindSettingLayout.setVisibility(View.GONE);
                    popLayout1.setVisibility(View.VISIBLE);
                }

                // Each data2 entry becomes a FinancialMasterModel2 holding position, cost, holding
                // days, change and color, and is appended to list2 through list2Temp.
                JSONArray jsonArray2 = json.optJSONArray("data2");
                if (jsonArray2.length() != 0) {
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        JSONObject itemObject2 = jsonArray2.optJSONObject(i);
                        financialMasterModel2 = new FinancialMasterModel2();
                        financialMasterModel2.setSecurityID(itemObject2.optString("SecurityID"));
                        financialMasterModel2.setSymbol(itemObject2.optString("Symbol"));
                        financialMasterModel2.setCost_average(itemObject2.optString("cost_average"));
                        financialMasterModel2.setDate_ymd(itemObject2.optString("date_ymd"));
                        financialMasterModel2.setHolding_days(itemObject2.optString("holding_days"));
                        financialMasterModel2.setUpDownPer(itemObject2.optString("UpDownPer"));
                        financialMasterModel2.setColor(itemObject2.optString("color"));
                        list2Temp.add(financialMasterModel2);
                    }
                }
                list2.addAll(list2Temp);

                // Each data3 entry becomes a FinancialMasterModel3 holding the trade type, its
                // name and the date, and is appended to list3 through list3Temp.
                JSONArray jsonArray3 = json.optJSONArray("data3");
                if (jsonArray3.length() != 0) {
                    for (int i = 0; i < jsonArray3.length(); i++) {
                        JSONObject itemObject3 = jsonArray3.optJSONObject(i);
                        financialMasterModel3 = new FinancialMasterModel3();
                        financialMasterModel3.setSecurityID(itemObject3.optString("SecurityID"));
                        financialMasterModel3.setSymbol(itemObject3.optString("Symbol"));
                        financialMasterModel3.setDo_type(itemObject3.optString("do_type"));
                        financialMasterModel3.setDate_ymd(itemObject3.optString("date_ymd"));
                        financialMasterModel3.setDo_type_name(itemObject3.optString("do_type_name"));

                        list3Temp.add(financialMasterModel3);
                    }
                }
                list3.addAll(list3Temp);

            } else {
                // On failure the page counter is stepped back, never below 0, and the server's msg
                // is shown only if the body parsed as JSON.
                if (pageNum > 0) {
                    pageNum--;
                }
                if (json != null) {
                    Toast.makeText(context, json.optString("msg"), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // MyUtils.fromJpush runs on the back key, and the event is still passed to super, so
            // the default back handling follows.
            MyUtils.fromJpush(FinancialMasterActivity.this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sends the message from buildLeaveRequest only while the shared binder exists; a
        // JSONException is printed and does not stop the pause.
        try {
            if(context != null && ApplicationClass.getInstance().mMyBinder != null) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Clearing the flag makes the next resume request send strategyDetail instead of
        // strategyDetail_Push.
        editor.putBoolean("come_from_JPush" , false).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends the resume detail request over the application's binder when it exists, separate
        // from the HTTP request made in onCreate.
        try {
            if(context != null && ApplicationClass.getInstance().mMyBinder != null) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildDetailJsonForResume());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A fresh listener is published on every resume, so calling onReset always affects the
        // instance that resumed most recently.
        resetListener = ownResetListener = new ResetListener() {
            @Override
            public void onReset() {
                celueFirst = true;
            }
        };
        Log.v("TAG" , "CELUE_FIRST1=" + celueFirst);
        // The first resume only sets celueFirst to false. Any later resume, for example on
        // returning from the search or payment page, finishes this page and starts a copy with the
        // same extras and no transition, unless onReset ran in between.
        if (!celueFirst) {
            finish();
            overridePendingTransition(0, 0);
            startActivity(new Intent(this, FinancialMasterActivity.class).putExtra("goods_name", goodsName)
                    .putExtra("goods_type", goodsType));
        } else {
            celueFirst =false;
        }
        Log.v("TAG" , "CELUE_FIRST2=" + celueFirst);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each static is cleared only if it still holds this instance's object, so when an older
        // instance is destroyed after a newer one has published its listeners, the newer ones stay
        // in place.
        if (resetListener == ownResetListener) {
            resetListener = null;
        }
        if (finishListener == ownFinishListener) {
            finishListener = null;
        }
        if (goSinglePayListener == ownGoSinglePayListener) {
            goSinglePayListener = null;
        }
    }
    @Override
    public void startPage(Class<?> clz, Bundle bundle) {
        // Starts clz without a result, copying the bundle's extras only when the bundle is not
        // null.
        Intent i = new Intent(context, clz);
        if (bundle != null)
            i.putExtras(bundle);
        startActivity(i);
    }
}
