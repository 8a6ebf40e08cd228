package com.norlemex.illdvm.baijiacaifu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import com.google.gson.Gson;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.SearchHistoryDao;
import com.norlemex.baijiacaifu.StockGroup;
import com.norlemex.baijiacaifu.ZiXuanDao;
import com.norlemex.illdvm.baijiacaifu.custom.MyScrollView;
import com.norlemex.illdvm.baijiacaifu.model.IndexListModel;
import com.norlemex.illdvm.baijiacaifu.net.ConnectionDetector;
import com.norlemex.illdvm.baijiacaifu.utils.AppManager;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.PermissionHelper;
import com.norlemex.illdvm.baijiacaifu.widget.GroupModifyPopupWindow;
import com.norlemex.illdvm.baijiacaifu.widget.MyLoading;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.calravio.ycvideoplayerlib.manager.VideoPlayerManager;

public class DiagnosisStockDetailActivity2 extends AppCompatActivity implements MyScrollView.OnScrollListener, TextureView.SurfaceTextureListener, SendDajiashuoFragmentDialog.DialogListener {
    public static DiagnosisStockDetailActivity2 instance = null;
    public Gson gson;

    public Cursor cursor;
    Bitmap bitmap1 = null, bitmap2 = null, bitmap3 = null, bitmap4 = null;
    private PermissionHelper permissionHelper;
    int characteristicIndex = 0;
    List<IndexListModel> indexList;

    public static FrameLayout detailFrameLayout;
    static String securityId;
    LinearLayout contentLayout;
    Context context;
    public MyLoading loadingDialog;
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;
    private SQLiteDatabase database;
    DaoSession daoSession;
    LinearLayout stockInfoLayout;
    List<StockGroup> stockGroups;
    LinearLayout bottomMenuLayout;
    RelativeLayout titleBarLayout;
    RelativeLayout backLayout;
    RelativeLayout searchLayout;
    RelativeLayout moreLayout;
    TextView countLabel;
    RelativeLayout addGroupLayout;
    private MyScrollView scrollView;
    RelativeLayout warningLayout;
    ImageButton backButton;
    TextView statValue1;
    ImageView addGroupIcon;
    ImageButton searchButton;
    TextView flatCountLabel;
    TextView addGroupText;
    TextView flatCountText;
    GroupModifyPopupWindow groupModifyPopupWindow;
    RelativeLayout rootLayout;
    TextView downCountLabel;
    ImageView warningIcon;
    TextView downCountText;
    TextView warningText;
    String upNum;
    ImageView shareIcon;
    String drawNum;
    TextView shareText;
    String downCountValue;
    RelativeLayout shareLayout;
    String totalValue;
    private RelativeLayout loadingLayout;
    String floatShares;
    String amplitude;
    String listParam;
    JSONObject jsonData;
    int pageNumber = 1;
    boolean isLoaded = false;
    private int refreshInterval = 60;
    Timer refreshTimer = new Timer();
    String currentType = "0";
    private MyNetworkStateChangedReceiver networkReceiver = new MyNetworkStateChangedReceiver();
    private boolean isAnimating = false;
    int lastState = 0;
    private List<Integer> flagList = new ArrayList<>();

    public int getCurrentIndex() {
        return characteristicIndex;
    }

    /**
     * Finds securityId in indexList and returns its neighbour, wrapping at both ends. With 5
     * items, "revious" at index 0 gives (-1 + 5) % 5 = 4, and "next" at index 4 gives 5 % 5 = 0.
     * Returns null when securityId is not in the list or adj is neither value. indexList must be
     * non-null.
     */
    public IndexListModel getAdjacentIndexModel(String adj){
        for (int i = 0; i < indexList.size(); i++) {
            String currentValue = indexList.get(i).getSecurityID();
            System.out.println("当前值为: " + currentValue);
            if(securityId.equals(currentValue)){
                if("revious".equals(adj)){
                    i--;
                    int newIndex = (i + indexList.size()) % indexList.size();
                    IndexListModel item = indexList.get(newIndex);
                    System.out.println("上一个值为: " + item.getSecurityID() + "索引" + newIndex);
                    return item;
                }else if("next".equals(adj)){
                    i++;
                    int newIndex = i % indexList.size();
                    IndexListModel item = indexList.get(newIndex);
                    System.out.println("下一个值为: " + item.getSecurityID() + "索引" + newIndex);
                    return item;
                }
            }
        }
        return null;
    }

//    判断股票所属分组
    public String buildEditStockGroupJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "EditStockGroup");
        // member_id falls back to "0" when none is stored.
        msgObject.put("member_id", prefs.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("SecurityID", securityId);
        // When stockGroups is null, the stockgroup_id key is left out of the message entirely.
        if(stockGroups!=null){
            Log.v("TAG","4602=="+stockGroups);
            int count = 0;
            String groupIds = "";
            if(stockGroups.size() == 1){
                groupIds = stockGroups.get(0).getStockGroup_id();
            }else{
                groupIds = "";
            }

            // Chosen group ids are joined with commas, for example chosen ids 3 and 7 give "3,7".
            for (int j = 0; j < stockGroups.size(); j++) {
                if (stockGroups.get(j).getIS_CHOOSE()) {
                    if(count == 0){
                        groupIds += stockGroups.get(j).getStockGroup_id();
                    }else{
//                    第一个不需要加逗号
                        groupIds += "," + stockGroups.get(j).getStockGroup_id();
                    }
                    count++;
                }
            }
//        获取分组ID
            msgObject.put("stockgroup_id", groupIds);
        }
        Log.v("TAG", "addMemberDiagnosis=" + msgObject.toString());
        return msgObject.toString();
    }

    //    将股票删除所有分组
    public String buildDelMemberDiagnosisJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "delMemberDiagnosis");
        msgObject.put("member_id", prefs.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("SecurityID", securityId);
        // stockgroup_id is sent as the number 0, not as a list of ids.
        msgObject.put("stockgroup_id", 0);
        return msgObject.toString();
    }

    @Override
    public void onPublished(String str) {
        // "click" restarts a 60-second countdown. The old task is cancelled first so only one task
        // ever ticks. Ticks run on the UI thread, so refreshInterval and countdownIdle only change
        // there.
        if ("click".equals(str)) {
            if (refreshTimer != null) {
                if (countdownTask != null) {
                    countdownTask.cancel();
                }
                refreshInterval = 60;
                countdownTask = new TimerTask() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                refreshInterval--;
                                countdownIdle = false;
                                // The countdown goes 59, 58, … 0, -1. On the 61st tick (about 61
                                // s) the task cancels itself and countdownIdle returns to true.
                                if (refreshInterval < 0) {
                                    countdownTask.cancel();
                                    countdownIdle = true;
                                }
                                System.out.println("recLen=" +refreshInterval);
                            }
                        });
                    }
                };
                // First tick after 1000 ms, then every 1000 ms.
                refreshTimer.schedule(countdownTask, 1000, 1000);
            }
        } else if ("ok".equals(str)) {
        }
    }

    public String buildDiagnosisTopJson() throws JSONException {


        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "diagnosisStockDetailTop");
        msgObject.put("member_id", prefs.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("SecurityID", securityId);
        // is_first carries pageNumber, which starts at 1.
        msgObject.put("is_first", this.pageNumber);
        // A non-empty listParam is sent as a nested object. If parsing fails, whatever jsonData
        // already held is sent instead.
        if (!"".equals(this.listParam)) {
            try {
                this.jsonData = new JSONObject(this.listParam);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            msgObject.put("list_param", this.jsonData);
        } else {
            msgObject.put("list_param", "");
        }
        msgObject.put("mac_id", MyUtils.getIMEI(getApplicationContext()));
        msgObject.put("axis", "X");
        Log.v("TAG", "diagnosisStockDetailTop=" + msgObject.toString());
        return msgObject.toString();
    }

    public String buildViewSignalJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "ViewSignal");
        msgObject.put("member_id", prefs.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("SecurityID", securityId);
        System.out.println(msgObject.toString() + "");
        return msgObject.toString();

    }

    public String buildLeaveJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "leave");
        msgObject.put("member_id", prefs.getString("member_id", "0"));
        System.out.println("msgObject=" + msgObject.toString());
        return msgObject.toString();
    }

    private ConnectionDetector connectionDetector;
    private boolean                    isNetworkAvailable = false   ; // 网络连接正常
    boolean isDp=false;
    @Override
    protected void onCreate(Bundle bundle) {
        permissionHelper = new PermissionHelper(this);

        // Dropping the saved fragment state before super.onCreate stops the FragmentManager from
        // recreating old fragments. It must happen first because super.onCreate is where the
        // restore runs.
        if (bundle != null && isFragmentRestoreEnabled()) {
            bundle.remove("android:support:fragments");
        }
        super.onCreate(bundle);
        lastState = 0;
        setContentView(R.layout.activity_diagnosis_stock_detail);
        // On API 23+ the status bar is always transparent. Below 23 it is transparent only when
        // supportsMiuiDarkStatusBar succeeds; otherwise it is 50%-alpha black.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //控制状态栏的透明度
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT < 23) {
            if (supportsMiuiDarkStatusBar(getWindow(), true)) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//取消状态栏全透明
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//添加可以修改状态栏颜色flag
                getWindow().setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色
            } else {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#80000000"));
            }
        }
        isAnimating = false;

        // Static handle to the latest created instance.
        this.instance = this;
        this.loadingDialog = MyLoading.create(this);
        context = this;
        // Must run before the query below, which uses database and daoSession.
        initDatabase();
        connectionDetector = new ConnectionDetector(context);
        isNetworkAvailable = connectionDetector.isConnected();
        // prefs must be set before the night-mode check below and before any build*Json call,
        // which all read member_id from it.
        prefs = getSharedPreferences("data", Context.MODE_PRIVATE);
        prefsEditor = getSharedPreferences("data", Context.MODE_PRIVATE).edit();

        if (!prefs.getBoolean("isNight", false)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            System.out.println("detail_onCreate白天");
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            System.out.println("detail_onCreate黑天");
        }
        if (supportsMiuiDarkStatusBar(getWindow(), true)) {
            setStatusBarDarkMode(this, false);
        }


//查询自选股数据库
        cursor = database.query(getZiXuanDao().getTablename(), getZiXuanDao().getAllColumns(), null, null, null, null, null);

        gson = new Gson();
        initView();

        initMaLineDefaults();

        AppManager.getAppManager().addActivity(this);

//        监听HOME键
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Both receivers listen for system broadcasts and are unregistered in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(homeKeyReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(homeKeyReceiver, intentFilter);
        }

//        监听息屏
        IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(screenOffReceiver, screenOffFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(screenOffReceiver, screenOffFilter);
        }
        // Cleared on every creation of this screen.
        prefsEditor.putString("cb_9_endMili_0", "").commit();
        // Seeded only when the key is missing or empty, so an existing stored value is kept.
        if("".equals(prefs.getString("CharacteristicIndexNoData",""))){
            prefsEditor.putString("CharacteristicIndexNoData","1101100000100111").commit();
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Fills flagList with 14 entries, all set to 1 by both branches.
        for (int i = 0; i < 14; i++) {
            if(i==1){
                flagList.add(1);
            }else{
                flagList.add(1);
            }
        }

        // The posted value is ignored; any post makes detailFrameLayout visible. The observer is
        // bound to this activity's lifecycle.
        LiveDataBus.get().with("Frame_Layout_VISIBLE", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean b) {
                boolean isSetFrameLayout_VISIBLE = b;
                detailFrameLayout.setVisibility(View.VISIBLE);
            }
        });
        // isDp switches the three stat rows between up/flat/down counts and total value, float
        // shares and amplitude. The texts come from fields set elsewhere before the post.
        LiveDataBus.get().with("showPhl_default", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean b) {
                if (b) {
                    countLabel.setVisibility(View.VISIBLE);
                    statValue1.setVisibility(View.VISIBLE);
                    flatCountLabel.setVisibility(View.VISIBLE);
                    flatCountText.setVisibility(View.VISIBLE);
                    downCountLabel.setVisibility(View.VISIBLE);
                    downCountText.setVisibility(View.VISIBLE);
                  if(isDp){
                      countLabel.setText("上涨家数");
                      statValue1.setText(upNum);
                      statValue1.setTextColor(Color.parseColor("#ea4444"));
                      flatCountLabel.setText("平盘家数");
                      flatCountText.setText(drawNum);
                      flatCountText.setTextColor(ContextCompat.getColor(context, R.color.adsd_rl_top_txtt));
                      downCountLabel.setText("下跌家数");
                      downCountText.setText(downCountValue);
                      downCountText.setTextColor(Color.parseColor("#10b872"));
                  }else{
                      countLabel.setText("总值");
                      statValue1.setText(totalValue);
                      statValue1.setTextColor(ContextCompat.getColor(context, R.color.adsd_rl_top_txtt));
                      flatCountLabel.setText("流值");
                      flatCountText.setText(floatShares);
                      flatCountText.setTextColor(ContextCompat.getColor(context, R.color.adsd_rl_top_txtt));
                      downCountLabel.setText("振幅");
                      downCountText.setText(amplitude);
                      downCountText.setTextColor(ContextCompat.getColor(context, R.color.adsd_rl_top_txtt));
                  }

                }
            }
        });
    }

    WebSocketWorker webSocketWorker = null;
    private Bitmap bitmap;

    public SearchHistoryDao getSearchHistoryDao() {
        return daoSession.getSearchHistoryDao();
    }

    public ZiXuanDao getZiXuanDao() {
        return daoSession.getZiXuanDao();
    }

    public String buildMemberSearchHistoryJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "MemberSearchHistory");
        msgObject.put("member_id", prefs.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("SecurityIDS", getSearchHistoryIds());
        Log.v("TAG", "diagnosisStockIndex=" + msgObject.toString());
        return msgObject.toString();
    }

    public String buildSuperStockRecommendJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "superStockRecommend");
        msgObject.put("member_id", prefs.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        System.out.println("msgObject_getHomeInfo=" + msgObject.toString());
        return msgObject.toString();
    }

    @Override
    public void finish() {
        // Passing 0, 0 right after finishing suppresses the exit animation for every finish path,
        // including back.
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Returns 0 when there is no navigation bar. Otherwise it reads the platform dimen
     * "navigation_bar_height".
     */
    public int getNavigationBarHeight(Activity activity) {
        if (!hasNavigationBar()) {
            return 0;
        }
        //获取NavigationBar的高度
        Resources resources = activity.getResources();
        int resourcesId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourcesId);
        return height;
    }

    /**
     * Unknown codes fall through to 0, the same as "1". "30" and "60" both give 5, and "2d" and
     * "3d" both give 10. 4 and 9 are never returned. gxtype must not be null, since a switch on a
     * null String throws.
     */
    public int getPeriodCode(String gxtype) {
        int periodId = 0;
        switch (gxtype) {
            case "1":
                periodId = 0;
                break;
            case "d":
                periodId = 1;
                break;
            case "w":
                periodId = 2;
                break;
            case "m":
                periodId = 3;
                break;
            case "30":
            case "60":
                periodId = 5;
                break;
            case "80":
                periodId = 6;
                break;
            case "90":
                periodId = 7;
                break;
            case "120":
                periodId = 8;
                break;
            case "2d":
            case "3d":
                periodId = 10;
                break;
            case "4d":
                periodId = 11;
                break;
            case "5d":
                periodId = 12;
                break;
            case "10d":
                periodId = 13;
                break;
        }
        return periodId;
    }

    /**
     * Both are static, so they are shared by every instance of this activity.
     */
    public static boolean countdownIdle = true;
    public static TimerTask countdownTask;

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        Log.v("TAG", "onActivityResult=" + i2 + ";" + i + ";" + intent);
        if (i2 == 101) {
            intent.getExtras();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Resets the shared-preference flags, releases the cursor and stops webSocketWorker before
     * unregistering receivers.
     */
    @Override
    public void onDestroy() {
        bitmap=null;
        bitmap1 = null;
        bitmap2 = null;
        bitmap3 = null;
        bitmap4 = null;
        System.out.println( "DiagnosisStockDetailActivity++onDestroy" );
        prefsEditor.putBoolean("DANMU_SHOWING", false).commit();
        prefsEditor.putInt("tag_resume", 0).commit();
        prefsEditor.putBoolean("isAddActivity", false).commit();
        cursor.close();
        if (webSocketWorker != null) {
            webSocketWorker.I();
            webSocketWorker = null;
        }
        // Unregister failures are caught so the rest of onDestroy still runs.
        try {
            unregisterReceiver(networkReceiver);
            unregisterReceiver(homeKeyReceiver);
            unregisterReceiver(screenOffReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only with lastState 0 is this activity removed from AppManager and the application's
        // kline tracking.
        if (lastState == 0) {
            AppManager.getAppManager().finishActivity(this);
            ApplicationClass.getInstance().removeKlineActivty();
        }
        super.onDestroy();

    }

    /**
     * Acts only on the first back-key event, not on auto-repeats.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Log.v("TAG", "onKeyDown");
            // Stops a playing video before leaving.
            if(VideoPlayerManager.b().a()!=null){
                if(VideoPlayerManager.b().a().isPlaying()){
                    VideoPlayerManager.b().g();
                }
            }
            prefsEditor.putInt("tag_resume", 0).commit();
            loadAllData();
            ApplicationClass.getInstance().removeKlineActivty();
            // If the main screen was never started, it is launched instead of finishing this one.
            if (MainViewPager.isCreated) {//      判断诊股主页面是否被启动过
                finish();
            } else {
                startActivity(new Intent(context, MainViewPager.class).putExtra("MAIN_FROM_JPUSH", true));
            }
            InfoFragment11.isFirst = true;
        }
        // Always reports the key as unhandled.
        return false;
    }

    /**
     * Sends a "leave" message on every pause, but only while ApplicationClass.mMyBinder is set.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (context != null) {
            if (ApplicationClass.mMyBinder == null) {
                return;
            }
            try {
                ApplicationClass.mMyBinder.sendMessage(buildLeaveJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
