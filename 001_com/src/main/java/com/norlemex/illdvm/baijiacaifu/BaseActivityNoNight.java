/*
 * Abstract base for the app's screens: onCreate sets up the status bar, pins text scaling, reads
 * shared preferences, opens the notes-db DAO session and a cursor over the ZiXuan table, then
 * calls the subclass hooks initViews, initData and initListeners. Navigation requests enter
 * through dispatchJump, which hands numeric codes to jumpByCode and typed targets to jumpByTarget.
 * The pay_loading target starts an order-status poll. queryOrderStatus posts an encrypted request,
 * and its callback reschedules itself through handler message 1 every 3000 ms until the reply says
 * paid, then refreshes permissions and notifies other screens. The static fields linkHead,
 * linkHead2, goPayListener and permissionHelper are overwritten by each activity that reaches
 * onCreate.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.norlemex.baijiacaifu.DaoMaster;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.baijiacaifu.SearchHistoryDao;
import com.norlemex.baijiacaifu.ZiXuanDao;
import com.norlemex.baijiacaifu.bazhentuDao;
import com.norlemex.illdvm.baijiacaifu.custom.MyScrollView;
import com.norlemex.illdvm.baijiacaifu.custom.TSnackbar;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.net.ConnectionDetector;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.AppManager;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.BitmapUtil;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.PermissionHelper;
import com.norlemex.illdvm.baijiacaifu.widget.MyLoading;
import com.norlemex.illdvm.baijiacaifu.widget.ShowMyTagFragmentDialog2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有Activity基类
 * 主要实现各个Activity的沉浸式状态栏
 * 去除昼夜模式的切换
 */
public abstract class BaseActivityNoNight extends AppCompatActivity implements MyScrollView.OnScrollListener {
    /**
     * Set to this in onCreate and set back to null in onDestroy. The order-status callbacks test
     * it for null, so a reply that arrives after destruction schedules no further poll.
     */
    public Context context;
    /**
     * Both preferences and editor open the private "data" file. Every request builder here reads
     * member_id from it with "0" as the default when the key is absent.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public Resources resources;
    public String packageName;
    String imagePath;
    public Gson gson;
    /**
     * Taken once in onCreate from ConnectionDetector.isConnected(). Nothing in this class updates
     * it later.
     */
    public Boolean connected = false;
    public MyLoading loading;
    public String networkState = "online";
    public String extraText;
    public String pendingLabel;
    public ConnectionDetector connectionDetector;
    public Bundle bundle;
    public DaoSession daoSession;
    /**
     * Query over all columns and rows of the ZiXuan table. It is opened in onCreate before
     * initData and closed in onDestroy, so subclasses can read it only between those two points.
     */
    public Cursor cursor;
    public SQLiteDatabase database;
    private DaoMaster daoMaster;
    private RelativeLayout headerLayout;
    private TextView stickyTitle;
    /**
     * Bottom edge of headerLayout, captured in onWindowFocusChanged. onScrolled2 compares scrollY
     * against it.
     */
    private int scrollThreshold;
    private boolean stickyEnabled = false;
    /**
     * Static, so it holds the most recently started image task across all instances of this class.
     */
    static MyTask imageTask;
    public static String linkHead;
    public static String linkHead2;
    /**
     * Replaced in every onCreate, so it belongs to the latest created activity. It opens the pay
     * page with that activity's goodsType and goodsName, which jumpByTarget fills in.
     */
    public static GoPayLis goPayListener;
    public static PermissionHelper permissionHelper;
    /**
     * Filled by MyTask.doInBackground on the worker thread from imagePath.
     */
    Bitmap bitmap;
    String goodsName;
    String goodsType;
    /**
     * Order id of the current pay_loading payment. It stays null until that branch runs.
     * buildQueryOrderStatusJson sends it.
     */
    private String orderId;


    /**
     * 查询是否为支持设置状态栏深色模式的MIUI机型
     */
    public static boolean isMiuiDarkModeAvailable(Window window, boolean darkModeEnable) {
        boolean modeAvailable = false;
        if (window != null) {
            //MIUI 通过 EXTRA_FLAG_STATUS_BAR_DARK_MODE 和 setExtraFlags 判断
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // The result is true only when the vendor LayoutParams class, its
                // EXTRA_FLAG_STATUS_BAR_DARK_MODE field and the window's setExtraFlags(int,int)
                // method all resolve. The values read are discarded, because only the success of
                // the lookup matters. A null window or any reflection exception leaves the result
                // false.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                modeAvailable = true;
            } catch (Exception e) {

            }
        }
        return modeAvailable;
    }

    public void setMiuiStatusBarDark(Activity activity, boolean darkmode) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes (value, mask). The mask is the dark-mode flag, so only that bit
            // changes: it is set when darkmode is true and cleared (value 0) when false.
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);

            Window window = getWindow();
            // When dark mode is turned off, the platform LIGHT_STATUS_BAR bit is also cleared on
            // the decor view, so both mechanisms agree and the status bar icons turn light.
            if (!darkmode) {
                window.getDecorView().setSystemUiVisibility(
                        window.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception e) {
            // Any reflection failure is only printed. The window keeps whatever flags it already
            // had.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //字体不跟随手机设置
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // sp sizes are converted with scaledDensity. Making it equal to density means, for
        // example, 16sp renders exactly like 16dp whatever font scale the user picked. This
        // changes the metrics object held by these resources.
        displayMetrics.scaledDensity = displayMetrics.density;
        /*沉浸式状态栏*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//清除半透明状态栏标志
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//由窗口绘制系统栏背景
            getWindow().setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色（透明）
            //显示状态栏且字为黑色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            //小米6.0以上机型
            if (isMiuiDarkModeAvailable(getWindow(), true)) {
                setMiuiStatusBarDark(this, true);
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //小米6以下机型使其状态栏半透明化
            if (isMiuiDarkModeAvailable(getWindow(), true)) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//清除半透明状态栏标志
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//由窗口绘制系统栏背景
                getWindow().setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色（透明）
                //显示状态栏且字为黑色
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                setMiuiStatusBarDark(this, true);
            } else {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#80000000"));
            }
        }
        // The activity goes into ApplicationClass's list here and into AppManager's list later in
        // onCreate. onDestroy removes it only through AppManager.finishActivity.
        registerActivity(this);

        context = this;
        // These static fields are reassigned by every activity that reaches onCreate, so they
        // always reflect the newest screen.
        permissionHelper=new PermissionHelper(this);
        linkHead = context.getResources().getString(R.string.LINK_HEAD);
        linkHead2 = context.getResources().getString(R.string.LINK_HEAD2);
        loading = MyLoading.create(this);
        this.resources = getApplicationContext().getResources();
        packageName = getApplicationContext().getPackageName();
        // initViews runs before bundle, connectionDetector, preferences, editor, gson, the DAO
        // session and cursor exist. A subclass's initViews must therefore not touch them. context,
        // loading, resources and packageName are already set at this point.
        initViews();
        bundle = new Bundle();
        connectionDetector = new ConnectionDetector(getApplicationContext());
        connected = connectionDetector.isConnected();
        preferences = getSharedPreferences("data",
                Activity.MODE_PRIVATE);
        editor = getSharedPreferences("data",
                Activity.MODE_PRIVATE).edit();

        // When the stored isAddActivity flag is true, the screen is also registered in
        // ApplicationClass's K-line activity list.
        if (preferences.getBoolean("isAddActivity", false)) {
            ApplicationClass.getInstance().AddKlineActivity(this);
        }
        gson = new Gson();

        // initDatabase must come before any DAO getter and before the cursor query, because the
        // getters dereference daoSession, which stays null until then.
        initDatabase();
        getZiXuanDao();
        getBazhentuDao();
        cursor = database.query(getZiXuanDao().getTablename(), getZiXuanDao().getAllColumns(), null, null, null, null, null);
        // initData and initListeners run only after the preferences, gson, DAO session and cursor
        // are ready.
        initData();
        initListeners();
        AppManager.getAppManager().addActivity(this);
        // The listener reads goodsType and goodsName when it fires, not when it is created. It
        // therefore uses whatever the last jumpByTarget call stored.
        goPayListener = new GoPayLis() {
            @Override
            public void onPayRequested() {
                Log.v("TAG", "pay_web=" + goodsType + ";" + goodsName);
                startActivity(new Intent(context, SinglePayWebActivity2.class).putExtra("goods_type", goodsType).putExtra("goods_name", goodsName).putExtra("FROM", "涨停宝"));
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("BaseActivity---------onDestroy ");
        if(loading!=null&&loading.isShowing()){
            loading.dismiss();
        }
        context = null;

        // Closes the cursor opened in onCreate. This assumes onCreate got as far as the query.
        cursor.close();
        finish();
        System.gc();
        AppManager.getAppManager().finishActivity(this);
        // Drops any queued order-status poll. Together with context being null, an HTTP reply
        // still in flight will not queue a new one.
        handler.removeMessages(1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("BaseActivity---------onPause ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("BaseActivity---------onResume ");
    }

    @Override
    protected void onStart() {
        super.onStart();
        System.out.println("BaseActivity---------onStart ");
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("BaseActivity---------onStop ");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 获得焦点后，获取标题的初始位置
        if (stickyEnabled && hasFocus) {
            // Read on focus rather than in onCreate because by then the header has been laid out
            // and getBottom returns its real position.
            scrollThreshold = headerLayout.getBottom(); // 获取标题底部位置
        }
    }

    @Override
    public void onScrolled2(int scrollY) {
        Log.v("TAG", "scrollY=" + scrollY + ";" + scrollThreshold);
        // 仅在启用黏性 Header 时处理滚动逻辑
        if (stickyEnabled) {
            // With scrollThreshold 300, a scrollY of 300 shows the sticky title and 299 hides it.
            if (scrollY >= scrollThreshold) {
                stickyTitle.setVisibility(View.VISIBLE); // 显示黏性标题
            } else {
                stickyTitle.setVisibility(View.GONE);  // 隐藏黏性标题
            }
        }

    }


    private void initDatabase() {

        // Opens the writable database file notes-db. The DaoMaster built on it creates the single
        // DaoSession behind every DAO getter.
        SQLiteDatabase db = DaoMaster.DevOpenHelper.getInstance(context, "notes-db", null) // 数据库文件名为 "notes-db"
                .getWritableDatabase(); // 获取可写的 SQLiteDatabase 对象
        database = db;
        DaoMaster daoMaster = new DaoMaster(db); // 使用数据库对象初始化 DaoMaster
        this.daoMaster = daoMaster;
        DaoSession dateSession = daoMaster.newSession();
        daoSession = dateSession;
    }

    /**
     * The DAO getters fetch from daoSession each time. They may only be called after initDatabase
     * has run in onCreate.
     */
    public LocalDataDao getLocalDataDao() {
        return daoSession.getLocalDataDao(); // 获取 LocalDataDao。
    }

    public ZiXuanDao getZiXuanDao() {
        return daoSession.getZiXuanDao(); // 获取 ZiXuanDao。
    }

    public bazhentuDao getBazhentuDao() {
        return daoSession.getBazhentuDao(); // 获取 bazhentuDao。
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return daoSession.getSearchHistoryDao(); // 获取 SearchHistoryDao。
    }

    public void registerActivity(Activity activity) {
        ApplicationClass.getInstance().addActivity(activity);
    }

    public void jumpByCode(String str) {
        // Maps a numeric string code to a screen, testing branches top to bottom. An unmatched
        // code does nothing, and a null code throws NullPointerException.
        if (str.equals("1")) {
            startActivity(new Intent(context, FutureKLineSearchActivity.class));
        } else if (str.equals("5")) {//红包
            startActivity(new Intent(context, RedMoneyListActivity.class));
        } else if (str.equals("6")) {
            startActivity(new Intent(context, MinFragmentActivity3.class));
        } else if (str.equals("4")) {//八阵图
            startActivity(new Intent(context, BazhentuListActivity.class));
        } else if (str.equals("3")) {
            startActivity(new Intent(context, Notification_LiveDeadActivity.class));
        } else if (str.equals("8")) {
            startActivity(new Intent(context, FutureKLineSpecialActivity.class).putExtra("type", 1));
        } else if (str.equals("14")) {
            // Codes 10, 11, 13, 14, 47, 48, 68, 69, 70, 73, 74 and 75 each open a goods
            // introduction page with the same number through openGoodsIntroduce.
            openGoodsIntroduce(14);
        } else if (str.equals("11")) {
            openGoodsIntroduce(11);
        } else if (str.equals("13")) {
            openGoodsIntroduce(13);
        } else if (str.equals("10")) {
            openGoodsIntroduce(10);
        } else if (str.equals("20")) {
            startActivity(new Intent(context, KLineBookActivity.class));
        } else if (str.equals("19") || str.equals("24")) {
            // Both "19" and "24" lead to the same strategy list screen.
            startActivity(new Intent(context, AllStrategyActivity.class));
        } else if (str.equals("16")) {//即时云股
            startActivity(new Intent(context, IntradayCloudStockMainActivity.class));
        } else if (str.equals("71")) {
            startActivity(new Intent(context, Notification_LiveDeadActivity.class));
            overridePendingTransition(0, 0);
        } else if (str.equals("70")) {
            openGoodsIntroduce(70);
        } else if (str.equals("68")) {
            openGoodsIntroduce(68);
        }  else if (str.equals("67")) {
            startActivity(new Intent(context, SquareCircleActivity.class).putExtra("type", 1));
        } else if (str.equals("49")) {
            // "49" tells MainViewPager through LiveDataBus to change its selection, then closes
            // this screen instead of opening a new one.
            LiveDataBus.get().with("MainViewPager_select3").postValue(false);
            finish();
        } else if (str.equals("46")) {//掘金股
            // The screen is started from the onBindPhoneNotShown callback, so it opens only if
            // NetWork calls that method.
            NetWork.checkBindPhoneThenStart(context,"MainSliderDetailWapActivity", new NetWork.MyCallback() {
                @Override
                public void onBindPhoneNotShown() {
                    Intent intent2 = new Intent(context, MainSliderDetailWapActivity.class);
                    intent2.putExtra("wap_detail_url", "http://www.stockapp.example/bjcf/Explore/Index/");
                    intent2.putExtra("wap_title", "掘金股");
                    intent2.putExtra("wap_share", "http://www.stockapp.example/bjcf/AILimitUp/SharePage");
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                }
            });

        } else if (str.equals("50")) {
            // "50" hands off to MainViewPager's static jump listener, if one is set, and then
            // closes this screen.
            if (MainViewPager.jumpListener != null) MainViewPager.jumpListener.jump();
            finish();
        } else if (str.equals("51")) {
            NetWork.checkBindPhoneThenStart(context,"LimitUpDetailWapActivity", new NetWork.MyCallback() {
                @Override
                public void onBindPhoneNotShown() {
                    Intent intent2 = new Intent(context, LimitUpDetailWapActivity.class);
                    startActivity(intent2);
                }
            });
        } else if (str.equals("69")) {
            openGoodsIntroduce(69);
        } else if (str.equals("73")) {
            openGoodsIntroduce(73);
        }else if (str.equals("75")) {
            openGoodsIntroduce(75);
        }else if (str.equals("47")) {
            openGoodsIntroduce(47);
        } else if (str.equals("48")) {
            openGoodsIntroduce(48);
        } else if (str.equals("72")) {
            startActivity(new Intent(context, RealTimeBigPlateMainActivity.class));
        } else if (str.equals("74")) {
            openGoodsIntroduce(74);
        } else if (str.equals("84")) {//强势股
            startActivity(new Intent(context, StrongStocksActivity.class));
            overridePendingTransition(0, 0);
        } else if (str.equals("85")) {
            startActivity(new Intent(context, LimitUpDetailWapActivity.class));
        } else if (str.equals("46")) {//掘金股
            Intent intent2 = new Intent(context, MainSliderDetailWapActivity.class);
            intent2.putExtra("wap_detail_url", "http://www.stockapp.example/bjcf/Explore/Index/");
            intent2.putExtra("wap_title", "掘金股");
            intent2.putExtra("wap_share", "http://www.stockapp.example/bjcf/AILimitUp/SharePage");
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent2);
        } else if (str.equals("78")) {//创富搜索
            startActivity(new Intent(context, SearchWealthActivity.class).putExtra("SEARCH_NAME", "创富搜索"));
        } else if (str.equals("79")) {//根搜索
            startActivity(new Intent(context, SearchWealthActivity.class).putExtra("SEARCH_NAME", "根搜索"));
        } else if (str.equals("16")) {//即时云股
            startActivity(new Intent(context, IntradayCloudStockMainActivity.class));
        } else if (str.equals("80")) {//牛根搜索
            startActivity(new Intent(context, SearchWealthActivity.class).putExtra("SEARCH_NAME", "牛根搜索"));
        } else if (str.equals("81")) {//牛林特讯
            startActivity(new Intent(context, NiuLinTeXunActivity.class));
        } else if (str.equals("20")) {
            startActivity(new Intent(context, KLineBookActivity.class));
            overridePendingTransition(0, 0);
        } else if (str.equals("82") || str.equals("5") || str.equals("83")) {//红包
            startActivity(new Intent(context, RedMoneyListActivity.class));
        } else if (str.equals("86")) {//火牛图
            startActivity(new Intent(context, FireBullActivity.class).putExtra("NAME", "火牛图"));
            overridePendingTransition(0, 0);
        } else if (str.equals("77")) {//加急电报
            startActivity(new Intent(context, FireBullActivity.class).putExtra("NAME", "加急电报"));
        } else if (str.equals("76")) {//高级搜索
            startActivity(new Intent(context, AdvancedCloudSearchActivity.class));
            overridePendingTransition(0, 0);
        } else if (str.equals("14")) {
            openGoodsIntroduce(14);
        } else if (str.equals("88")) {
            startActivity(new Intent(context, XYRecommendStocksActivity.class));
            overridePendingTransition(0, 0);
        } else if (str.equals("89")) {
            startActivity(new Intent(context, FourCatsActivity.class));
            overridePendingTransition(0, 0);
        } else if (str.equals("92")) {
            startActivity(new Intent(context, GenesisHeroActivity.class));
        } else if (str.equals("18")) {
            startActivity(new Intent(context, OpportunityRiskActivity.class));
        } else if (str.equals("6")) {
            startActivity(new Intent(context, MinFragmentActivity3.class));
            overridePendingTransition(0, 0);
        } else if (str.equals("4")) {//八阵图
            startActivity(new Intent(context, BazhentuListActivity.class));
            overridePendingTransition(0, 0);
        }
    }

    /*根据不同权限开通相应产品*/
    public void jumpByTarget(String go_type, String security_id, String symbol) {
        // These are stored before branching so that goPayListener can later reuse the same goods
        // type and name.
        goodsType = security_id;
        goodsName = symbol;

        // A branch either starts its screen directly or only assigns intent. Any assigned intent
        // is launched at the end with the shared bundle as extras.
        Intent intent = null;
        Bundle bundle = new Bundle();
        Log.v("TAG", "JumpTo=" + go_type + ";" + security_id + ";" + symbol);
        if (go_type.equals("1")) {
            startActivity(new Intent(context, FutureKLineSearchActivity.class));
        } else if (go_type.equals("3")) {
            startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "3"));
        } else if (go_type.equals("4")) {
            startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "4"));
        } else if (go_type.equals("5")) {
            startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "5"));
        } else if (go_type.equals("6")) {
            startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "6"));
        } else if (go_type.equals("8")) {
            // "8" goes through the subclass's startActivityWithExtras with type 1 instead of the
            // intent at the end.
            bundle.putInt("type", 1);
            startActivityWithExtras(FutureKLineSpecialActivity.class, bundle);
        } else if (go_type.equals("9")) {
            intent = new Intent(this, SingleProductMallWebActivity.class);
        } else if (go_type.equals("10")) {
            // 不做跳转
        } else if (go_type.equals("11")) {
            // Some go_type values map to a different GOODS_TYPE for the mall page: 11 becomes 19,
            // 12 becomes 16 and 13 becomes 18.
            startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "19"));
        } else if (go_type.equals("12")) {
            startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "16"));
        } else if (go_type.equals("13")) {
            startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "18"));
        } else if (go_type.equals("14")) {//提醒列表
            intent = new Intent(this, RemindListActivity.class);
        } else if (go_type.equals("15")) {//分组提醒
            // For "15", security_id is sent as both ID and TITLE2, and symbol as TITLE.
            intent = new Intent(this, Remind2Activity.class);
            bundle.putString("ID", security_id);
            bundle.putString("TITLE", symbol);
            bundle.putString("TITLE2", security_id);
            bundle.putString("FROM", "其他");
        } else if (go_type.equals("16")) {
            // "16" and "17" open the same ranking detail and differ only in sType, W versus M.
            intent = new Intent(this, FloatListDetailActivity.class);
            bundle.putString("data_type", "0");
            bundle.putString("sType", "W");
            bundle.putInt("Ranking", 1);
        } else if (go_type.equals("17")) {
            intent = new Intent(this, FloatListDetailActivity.class);
            bundle.putString("data_type", "0");
            bundle.putString("sType", "M");
            bundle.putInt("Ranking", 1);
        } else if (go_type.equals("18")) {
            intent = new Intent(this, HelpCenterActivity.class);
        }
        else if (go_type.equals("20")) {
            startActivity(new Intent(context, KLineBookActivity.class));
        }
        else if (go_type.equals("23")) {
            // 不做跳转
        } else if (go_type.equals("stock_info")) {//云股诊断
            startActivity(new Intent(context, DiagnosisStockDetailActivity2.class).putExtra("security_id", security_id).putExtra("symbol", symbol).putExtra("color", "3"));

        } else if (go_type.equals("pay_web")) {//直接打开支付网址
            // For pay_web, security_id carries the goods type and symbol the goods name. The page
            // opens only when NetWork calls onBindPhoneNotShown.
            NetWork.checkBindPhoneThenStart(context,"涨停宝", new NetWork.MyCallback() {
                @Override
                public void onBindPhoneNotShown() {
                    Log.v("TAG", "pay_web=" + security_id + ";" + symbol);
                    startActivity(new Intent(context, SinglePayWebActivity2.class).putExtra("goods_type", security_id).putExtra("goods_name", symbol).putExtra("FROM", "涨停宝"));
                }
            });

        } else if (go_type.equals("jump_web") && !symbol.equals("")) {//商城
            startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", security_id));
        } else if (go_type.equals("jump_web")) {//WEb页
            startActivity(new Intent(this, AllWebActivity.class).putExtra("WEB", security_id).putExtra("NO_SHARE", true));

        } else if (go_type.equals("open_account")) {
                intent = new Intent(this, DealDGWapActivity.class);
                bundle.putString("go_type", "right");
                bundle.putString("security_id", "");
        } else if (go_type.equals("49")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The null check skips the call when no listener is registered. finish() below
                    // runs right after runOnUiThread is called, not after the listener.
                    if (MainViewPager.goYunGuListener != null) {
                        MainViewPager.goYunGuListener.goYunGu();
                    }
                }
            });
            finish();


        } else if (go_type.equals("50") || go_type.equals("51")) {
            // 不做跳转

        } else if (go_type.equals("pay_ali")) {//微信 支付宝进入
            NetWork.checkBindPhoneThenStart(context,"支付宝", new NetWork.MyCallback() {
                @Override
                public void onBindPhoneNotShown() {
                    // Here security_id is the payment page address and symbol the order id.
                    startActivity(new Intent(context, SinglePayWXOrAliWebActivity.class).putExtra("URL", security_id).putExtra("ORDER_ID", symbol).putExtra("TYPE", "SINGLE"));
                }
            });
        } else if (go_type.equals("pay_loading")) {
            NetWork.checkBindPhoneThenStart(context,"微信", new NetWork.MyCallback() {
                @Override
                public void onBindPhoneNotShown() {
                    startActivity(new Intent(context, SinglePayWXOrAliWebActivity2.class).putExtra("URL", security_id));
                    // The order id is stored before queryOrderStatus starts the poll, because the
                    // request body reads it from the field.
                    orderId=symbol;
                    queryOrderStatus();
                }
            });

        }  else if (go_type.equals("to_shop_index")) {//前往商城
            startActivity(new Intent(context, SingleProductMallWebActivity.class));

        } else if (go_type.equals("anchor_page")) {
            startActivity(new Intent(context, TeacherIntroActivity.class).putExtra("anchor_id",security_id));

        } else if (go_type.equals("ad_info") && !"".equals(security_id)) {
            try {
                // For ad_info, security_id is a JSON object whose turn_type picks the target. An
                // unknown turn_type opens nothing, and unparsable JSON is printed and ignored. An
                // empty security_id skips this branch entirely.
                JSONObject jsonObject = new JSONObject(security_id);
                if ("1".equals(jsonObject.optString("turn_type"))) {
                    startActivity(new Intent(context, SingleProductMallWebActivity.class));
                } else if ("0".equals(jsonObject.optString("turn_type"))) {
                    // A url containing ".pdf" opens in the PDF viewer. Any other url opens in the
                    // web detail screen, and both get their title and share fields from the same
                    // JSON.
                    if (jsonObject.optString("url").contains(".pdf")) {
                        Intent chatIntent2 = new Intent(context, PDFActivity.class);
                        chatIntent2.putExtra("pdf_file", jsonObject.optString("url"));
                        chatIntent2.putExtra("pdf_file_name", jsonObject.optString("pdf_title"));
                        chatIntent2.putExtra("title", jsonObject.optString("title"));
                        chatIntent2.putExtra("wap_share", jsonObject.optString("wap_share"));
                        chatIntent2.putExtra("FROM", "首页轮播");
                        startActivity(chatIntent2);
                    } else {
                        Intent intent2 = new Intent(context, MainSliderDetailWapActivity.class);
                        intent2.putExtra("tag", "0");
                        intent2.putExtra("wap_detail_url", jsonObject.optString("url"));
                        intent2.putExtra("wap_title", jsonObject.optString("title"));
                        intent2.putExtra("wap_share", jsonObject.optString("wap_share"));
                        startActivity(intent2);
                    }
                } else if ("3".equals(jsonObject.optString("turn_type"))) {//活动页(直接跳转)
                    Intent intent2 = new Intent(context, SinglePayActivityWeb2Activity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("TITLE", jsonObject.optString("title"));
                    bundle2.putString("activity_id", jsonObject.optString("activity_id"));
                    intent2.putExtras(bundle2);
                    startActivity(intent2);
                } else if ("4".equals(jsonObject.optString("turn_type"))) {//文字直播间
                    Intent intent2 = new Intent(context, ChatRoomActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("jump_type_note", "0");
                    bundle2.putString("wyim_roomid", jsonObject.optString("wyim_roomid"));
                    bundle2.putString("admin_name", jsonObject.optString("admin_name"));
                    bundle2.putString("yunxin_id", jsonObject.optString("yunxin_id"));
                    bundle2.putString("room_id", jsonObject.optString("room_id"));
                    bundle2.putString("room_name", jsonObject.optString("room_name"));
                    intent2.putExtras(bundle2);
                    startActivity(intent2);
                } else if ("5".equals(jsonObject.optString("turn_type"))) {//视频直播间
                    Intent intent2 = new Intent(context, LiveActivity2.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("STREAM", jsonObject.optString("stream"));
                    bundle2.putString("wyim_roomid", jsonObject.optString("wyim_roomid"));
                    bundle2.putString("room_id", jsonObject.optString("room_id"));
                    bundle2.putString("room_name", jsonObject.optString("room_name"));
                    intent2.putExtras(bundle2);
                    startActivity(intent2);
                } else if ("6".equals(jsonObject.optString("turn_type"))) {//开户方案
                    Intent intent2 = new Intent(context, DealDGWapActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("go_type", "right");
                    bundle2.putString("security_id", "");
                    intent2.putExtras(bundle2);
                    startActivity(intent2);
                } else if ("7".equals(jsonObject.optString("turn_type"))) {
                    // turn_type "7" opens no screen and only runs the first-login consent flow.
                    showFirstLoginShareDialog();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Only branches that assigned intent reach here. Their bundle entries, for example ID and
        // TITLE for "15", become the intent's extras.
        if (intent != null) {
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }
    /**
     * "use" treats security_id as a jumpByCode code. "param" stores a prompt flag. "external_link"
     * opens security_id in a browser. "long_press_img" loads it as an image. Anything else goes to
     * jumpByTarget with all three values. goType must not be null.
     */
    public void dispatchJump(String goType, String security_id, String symbol){
        Log.v("TAG", "JumpAll str="+goType);
        if (goType.equals("use")) {
            jumpByCode(security_id);
        } else if (goType.equals("param")) {
            savePromptShown(goType, security_id, symbol);
        } else if (goType.equals("external_link")) {
            openInBrowser(context, security_id);
        } else if (goType.equals("long_press_img")) {
            loadImageInBackground(context, security_id);
        } else {
            jumpByTarget(goType, security_id, symbol);
        }
    }
    public static void openInBrowser(Context ctx, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // Checking for a handling app first avoids ActivityNotFoundException. With no browser, or
        // an address nothing can open, the user sees a toast instead.
        if (intent.resolveActivity(ctx.getPackageManager()) != null) {
            intent.resolveActivity(ctx.getPackageManager());
            // The chooser lets the user pick a browser every time rather than using a saved
            // default.
            ctx.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Toast.makeText(ctx, "链接错误或无浏览器", Toast.LENGTH_SHORT).show();
        }
    }
    public void loadImageInBackground(Context context, String imagePath) {
        // The path is kept in a field because MyTask reads imagePath from the enclosing activity,
        // not from its parameters.
        this.imagePath=imagePath;
        MyTask myTask = new MyTask();
        imageTask = myTask;
        // A fresh MyTask is created per call because an AsyncTask instance can be executed only
        // once. The empty argument array is passed because doInBackground ignores its params.
        imageTask.execute(new String[0]);
    }

    public abstract void startActivityWithExtras(Class<?> cls, Bundle bundle);

    /**
     * Inner (non-static) task that loads a bitmap off the main thread. It writes the result into
     * the enclosing activity's bitmap field and returns null, so its callbacks receive nothing.
     */
    private class MyTask extends AsyncTask<String, Integer, String> {

        String label = null;

        @Override
        protected String doInBackground(String... params) {
            // 加载图片
            bitmap = BitmapUtil.getbitmap(imagePath);
            return null;
        }


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onCancelled() {

        }


        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {

        }
    }

    public void showFirstLoginShareDialog() {
        Log.v("TAG", "firstloginAndShare="+preferences.getString("FIRSTPOP_THIRDLOGIN_SHARE_YUNXIN", "0"));
        // A missing key counts as "0", meaning the consent dialog has not yet been accepted. Any
        // other stored value skips the dialog.
        if ("0".equals(preferences.getString("FIRSTPOP_THIRDLOGIN_SHARE_YUNXIN", "0"))) {
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one. The 0 ms post runs the dialog after the current message
            // finishes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //创建弹出框
                    ShowMyTagFragmentDialog2 fragment = ShowMyTagFragmentDialog2.newInstance(context);
                    //不可取消
                    fragment.setCancelable(false);
                    //fragment弹出框按钮的点击事件
                    fragment.setClickListener(new ShowMyTagFragmentDialog2.btnClickListener() {
                        @Override
                        public void onConfirm() {
                            Log.v("TAG", "点击了同意 继续流程");
                            // The flag is written only on confirm. A cancel leaves it at "0", so
                            // the dialog appears again on the next call.
                            editor.putString("FIRSTPOP_THIRDLOGIN_SHARE_YUNXIN", "1").commit();

                            LiveDataBus.get().with("MainViewPager_cangbaolou").setValue(true);



                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    fragment.show(getSupportFragmentManager(), "PushSwitch");
                }
            }, 0);


        } else {
            Log.v("TAG", "弹过了 就正常走逻辑");
            // Already accepted: signal the treasure page directly, exactly as a confirm would.
            LiveDataBus.get().with("MainViewPager_cangbaolou").setValue(true);
        }
    }
    /**
     * Builds {"action":"leave","member_id":…} with member_id defaulting to "0".
     */
    public String buildLeaveJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "leave");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        System.out.println("msgObject=" + msgObject.toString());
        return msgObject.toString();
    }
    public void requestAuthority() {
        String para;
        try {
            // If building the JSON fails, para becomes null and the post below is still issued.
            para = buildAuthorityJson();
            System.out.println("StartActivity_request22" + para);
        } catch (Exception e) {
            e.printStackTrace();
            para = null;
        }
        // Unlike the order-status query, this body is sent to new_url2 as plain JSON without AES
        // encryption. MyStringCallback handles the reply.
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(com.norlemex.illdvm.baijiacaifu.R.string.new_url2))
                .content(para)
                .build()
                .execute(new MyStringCallback());
    }
    // 构建权限查询接口传参
    public String buildAuthorityJson() throws JSONException {
        // The request asks for this member's permissions and includes the local app version,
        // presumably so the server can answer per version.
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getAuthorityByMember");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        return msgObject.toString();
    }
    /**
     * 供子Activity初始化使用的布局
     */
    public abstract void initViews();

    /**
     * 供子Activity初始化使用的数据
     */
    public abstract void initData();

    /**
     * 供子Activity初始化使用的监听
     */
    public abstract void initListeners();

    /**
     * Created when the activity object is constructed, so it runs on that thread's Looper. Message
     * 1 is the order-status poll tick, re-sent by QueryOrderStatusCallback until payment succeeds.
     */
    public  Handler handler=new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message 1 fires exactly one new query. The loop goes on only because the
            // callback queues the next message.
            if (msg.what == 1)
            {
                queryOrderStatus();
            }
        }
    };

    /**
     * goods_type is sent only when the launching intent carries GOODS_TYPE;
     * otherwise the key is left out.
     */
    private String buildQueryOrderStatusJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "QueryOrderStatus");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        // org.json drops a key whose value is null, so order_id is left out until pay_loading has
        // set orderId.
        msgObject.put("order_id", orderId);
        if (getIntent().getStringExtra("GOODS_TYPE") != null) {
            msgObject.put("goods_type", getIntent().getStringExtra("GOODS_TYPE"));
        }
        Log.v("TAG", "getQueryOrderStatusJSONObject=" + msgObject.toString());
        return msgObject.toString();

    }
    /**
     * 查询订单状态
     */
    private void queryOrderStatus() {

        try {
            String jsonPara = buildQueryOrderStatusJson();
            // The JSON is AES-encrypted with the key and iv string resources and sent as a form
            // field, for example para=<ciphertext>. QueryOrderStatusCallback decrypts the reply
            // with the same pair.
            String data = "para=" + AES.encrypt(getResources().getString(com.norlemex.illdvm.baijiacaifu.R.string.key), getResources().getString(com.norlemex.illdvm.baijiacaifu.R.string.iv), jsonPara);
            OkHttpUtils
                    .postString()
                    .mediaType(Constants.formUrlEncodedType)
                    .url(getResources().getString(com.norlemex.illdvm.baijiacaifu.R.string.new_url))
                    .content(data)
                    .build()
                    .execute(new QueryOrderStatusCallback());
        } catch (Exception e) {

            // A failure while building or encrypting is only printed. No message 1 is queued, so
            // the poll stops here.
            e.printStackTrace();
        }

    }

    private void openGoodsIntroduce(int goods_type) {
        // The member, goods type and app version are path segments of the page address, for
        // example member_id 123 and goods_type 14 give
        // …/member_id/123/goods_type/14/app_version/<version>. The page is shown with the title
        // 特权详情 and sharing disabled.
        startActivity(new Intent(context, AllWebActivity.class).putExtra("TITLE", "特权详情").putExtra("NO_SHARE", true).putExtra("WEB", "http://wx.stockapp.example/H5Pay/GoodsIntroduceV5/member_id/" + preferences.getString("member_id", "0") + "/goods_type/" + goods_type + "/app_version/" + MyUtils.getLocalVersion(getApplicationContext())));
        Log.v("TAG", "jumpMethod=http://wx.stockapp.example/H5Pay/GoodsIntroduceV5/member_id/" + preferences.getString("member_id", "0") + "/goods_type/" + goods_type + "/app_version/" + MyUtils.getLocalVersion(getApplicationContext()));
    }

    public void savePromptShown(String go_type, String security_id, String symbol) {
        // The prompt value is stored only when security_id is "46". The key includes the member
        // id, so member "0" writes PROMPT_SHOW0 with symbol as the value.
        if (security_id.equals("46")) {
            editor.putString("PROMPT_SHOW" + preferences.getString("member_id", "0"), symbol).commit();
        }
    }

    /**
     * 查询订单状态
     */
    private class QueryOrderStatusCallback extends StringCallback {
        /**
         * A failed request retries after 3000 ms through message 1, as an unpaid result does.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            if (context != null) handler.sendEmptyMessageDelayed(1, 3000);
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                String result = AES.decrypt(getResources().getString(com.norlemex.illdvm.baijiacaifu.R.string.key), getResources().getString(com.norlemex.illdvm.baijiacaifu.R.string.iv), response);
                JSONObject jsonObject = new JSONObject(result);
                Log.v("TAG", "QueryOrderStatusCallback="+jsonObject);
                // "0" means paid. Any other result retries after 3000 ms through message 1. A
                // missing result key or an undecryptable reply throws into the catch, which
                // retries the same way.
                if ("0".equals(jsonObject.getString("result"))) {//已支付
                    // A treaty value of "1" refreshes permissions and cancels any queued poll. Any
                    // other value opens treaty_url in ForceWebActivity. In both cases no new
                    // message 1 is queued, so polling ends after a paid reply.
                    if (jsonObject.optString("treaty").equals("1")) {
                        requestAuthority();
                        handler.removeMessages(1);
                    } else {
                        Log.v("TAG", "跳转到新的WEB页面="+jsonObject.optString("treaty_url"));
                        startActivity(new Intent(context, ForceWebActivity.class).putExtra("WEB", jsonObject.optString("treaty_url")));
                    }
                    // Each static listener is called only when set, so screens that are not alive
                    // are skipped.
                    if (AllWebActivity.finishListener != null) {
                        AllWebActivity.finishListener.onFinish();
                    }
                    if (StrategyFragment.initListener != null) {
                        StrategyFragment.initListener.onInit();
                    }
                    if (TeacherIntroPayWebActivity.finishListener != null) {
                        TeacherIntroPayWebActivity.finishListener.onFinish();
                    }
                    if (TeacherIntroActivity.initListener != null) {
                        TeacherIntroActivity.initListener.onInit();
                    }
                    // 通知各页面刷新
                    LiveDataBus.get().with("HotPointFragment_refreshLayout").setValue(true);
                    LiveDataBus.get().with("HotStrikeShotFragment_Reselect").setValue(true);
                    LiveDataBus.get().with("TeacherAlbumFragment_Reselect").setValue(true);
                    LiveDataBus.get().with("CangbaolouFragment_Reselect").setValue(true);
                    if(TeacherAlbumInfoVideoListActivity.getInitListener!=null){
                        TeacherAlbumInfoVideoListActivity.getInitListener.loadData();

                    }

                    LiveDataBus.get().with("RedMoneyActivity_Reselect").setValue(true);
                    LiveDataBus.get().with("WervikLevelActivity_Reselect").setValue(true);
                    // Every other channel gets true, but MainActivity_Reselect is given false.
                    LiveDataBus.get().with("MainActivity_Reselect").setValue(false);
                } else {
                    // 未支付，3秒后再次查询
                    if (context != null) {
                        // Not paid yet: the check on context keeps a destroyed activity from
                        // scheduling another poll.
                        handler.sendEmptyMessageDelayed(1, 3000);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (context != null) handler.sendEmptyMessageDelayed(1, 3000);
            }
        }

    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing activity. onCreate creates
     * one for goPayListener.
     */
    public abstract class GoPayLis {
        public abstract void onPayRequested();
    }


    /**
     * Handles the permission reply. Result "0" passes the data object to
     * MyUtils.judgeAuthorityByMember, which receives the preference editor and gson along with it.
     * Result "2" shows the server's msg as a toast. Network errors, other result codes and parse
     * failures are ignored without any message.
     */
    public class MyStringCallback extends com.zhy.http.okhttp.callback.StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            JSONObject jsonObject;
            try {
                System.out.println("StartActivity_responseWWW"+response);
                jsonObject = new JSONObject(response);
                String result= jsonObject.getString("result");
                if ("0".equals(result))
                {
                    // data arrives as a string that holds JSON, so it is parsed a second time.
                    JSONObject userObject = new JSONObject(jsonObject.getString("data"));
                    MyUtils.judgeAuthorityByMember(userObject, editor, preferences,gson);
                }
                else if ("2".equals(result))
                {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ignored) {

            }
        }
    }
    /**
     * Shows an in-app TSnackbar on hostActivity when the showNotificationAction broadcast arrives.
     * hostActivity must be assigned before a broadcast is delivered.
     */
    public class ShowNotificationReceiver extends BroadcastReceiver {

        BaseActivityNoNight hostActivity;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Constants.showNotificationAction)) {
                Rect rect = new Rect();
                hostActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                //TSnackbar放置在View的最外层布局之上(android.R.id.content)
                TSnackbar snackBar = TSnackbar.make(hostActivity.findViewById(android.R.id.content), "我是标题", 0)
                        .setAction("Undo", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The snackbar's Undo action opens the notification screen from
                                // the host activity.
                                Intent intent = new Intent(hostActivity, Notification_LiveDeadActivity.class);
                                hostActivity.startActivity(intent);
                            }
                        });
                //通知栏高度
                int statusBarHeight = 0;
                // The status bar height comes from the platform's status_bar_height dimension. If
                // that resource is not found, the height stays 0 and no top margin is added.
                int resourceId = hostActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = hostActivity.getResources().getDimensionPixelSize(resourceId);
                }
                //设置上边距 避免和状态栏重叠
                View snackView = snackBar.getView();
                ViewGroup.MarginLayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                // The top margin equals the status bar height, pushing the snackbar below it. The
                // new wrap-content params replace whatever layout the snackbar view had.
                layoutParams.setMargins(0, statusBarHeight, 0, 0);
                snackView.setLayoutParams(layoutParams);
                //修改背景
                snackView.setBackgroundColor(Color.parseColor("#F507141a"));
                snackBar.show();
            }
        }
    }

}
