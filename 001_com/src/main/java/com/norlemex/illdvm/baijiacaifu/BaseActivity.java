/*
 * Abstract base for the app's screens. onCreate makes the status bar transparent with dark icons,
 * fills the shared fields (context, the "data" preferences and their editor, Gson, a greenDAO
 * session, the loading dialog, link heads), and calls the subclass hooks initData, initViews and
 * initListeners in that order. Helper methods post JSON requests through OkHttpUtils and write the
 * replies into preferences and the local database; syncStockGroups makes the local stock groups
 * and ZiXuan rows match the server's list. The title-bar helpers link MyScrollView scrolling to
 * title visibility. The static permissionHelper and checkLocalGroupListener always point at the
 * instance that was created or resumed most recently.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.DaoMaster;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.FutureKLineSearchHistoryDao;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.baijiacaifu.MusicDataDao;
import com.norlemex.baijiacaifu.PushClassDao;
import com.norlemex.baijiacaifu.PushSortClassDao;
import com.norlemex.baijiacaifu.SearchHistoryDao;
import com.norlemex.baijiacaifu.StockDetailDao;
import com.norlemex.baijiacaifu.StockGroup;
import com.norlemex.baijiacaifu.StockGroupDao;
import com.norlemex.baijiacaifu.ZiXuan;
import com.norlemex.baijiacaifu.ZiXuanDao;
import com.norlemex.baijiacaifu.bazhentuDao;
import com.norlemex.illdvm.baijiacaifu.custom.MyScrollView;
import com.norlemex.illdvm.baijiacaifu.custom.TSnackbar;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.StrategyModel;
import com.norlemex.illdvm.baijiacaifu.net.ConnectionDetector;
import com.norlemex.illdvm.baijiacaifu.utils.AppManager;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.LiveUtils;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.PermissionHelper;
import com.norlemex.illdvm.baijiacaifu.widget.MyLoading;
import com.norlemex.illdvm.baijiacaifu.widget.ShowMyTagFragmentDialog2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.dao.query.QueryBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity 基类
 */
public abstract class BaseActivity extends AppCompatActivity implements MyScrollView.OnScrollListener {

    /**
     * Static, so every instance shares it; each onCreate reloads it from the LINK_HEAD string
     * resource.
     */
    public static String linkHead = null;
    public static String linkHead2 = null;
    /**
     * Set once in onCreate from ConnectionDetector; nothing shown here refreshes it later.
     */
    public Boolean isConnected = false;
    public String networkMode = "online";
    public Context context;
    public ConnectionDetector connectionDetector;
    /**
     * Holds the helper of whichever activity was most recently created or resumed; onDestroy
     * clears it only if it still holds this instance's helper.
     */
    public static PermissionHelper permissionHelper;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public Resources resources;
    public String packageName;
    public MyLoading loading;
    /**
     * An empty bundle made in onCreate; MyLogStringCallback passes it to startPage when it opens
     * MainViewPager.
     */
    public Bundle launchBundle;
    JSONObject jsonObject;

    /**
     * Called from onCreate after preferences, editor, gson and the DAO session exist, so
     * subclasses may use them here.
     */
    public abstract void initViews();

    /**
     * Called from onCreate before preferences, editor, gson, connectionDetector and daoSession are
     * assigned. Those fields are still null inside this hook. Context, resources, packageName,
     * loading and the link heads are already set.
     */
    public abstract void initData();

    public abstract void initListeners();

    /**
     * Subclasses decide how to open a page; the login-log callback uses it to open MainViewPager
     * with launchBundle.
     */
    public abstract void startPage(Class<?> goalActivity, Bundle bundle);

    /**
     * greenDAO---------------------------------------start
     */

    public static CheckLocalGroupListener checkLocalGroupListener;
    /**
     * The listener this instance created. It is compared with the static field so that destroying
     * an older activity does not clear a newer activity's listener.
     */
    private CheckLocalGroupListener ownCheckLocalGroupListener;
    private PermissionHelper ownPermissionHelper;

    public Gson gson;
    public String text;
    /**
     * Opened in onCreate over every column of the ZiXuan table and closed in onDestroy.
     */
    public Cursor cursor;
    /**
     * Assigned by initDatabase. Every getXxxDao accessor below reads it, so they throw if called
     * before onCreate reaches initDatabase.
     */
    public DaoSession daoSession;
    private SQLiteDatabase database;
    private DaoMaster daoMaster;

    /**
     * Only setupRemindTitleBar looks this up. onScrolled2 touches it only when isRemindMode is
     * false, which is the mode that sets it.
     */
    private ImageView picReadImage;

    /**
     * 判断是否是MIUI系统。
     */
    public static boolean supportsMiuiDarkStatusBar(Window window, boolean dark) {
        // Returns true only if the MiuiWindowManager layout-params class, its dark-mode field and
        // the window's setExtraFlags method are all found by reflection. Any exception, or a null
        // window, gives false. The dark argument is not read.
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                // 只探测 MIUI 的状态栏深色模式接口是否存在
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field value is read only to prove it is accessible; the result is discarded.
                field.getInt(layoutParams);
                clazz.getMethod("setExtraFlags", int.class, int.class);
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    private void initDatabase() {
        // Every activity opens the same "notes-db" database through the helper's getInstance; each
        // activity builds its own DaoMaster and session on top of it.
        DaoMaster.DevOpenHelper helper = DaoMaster.DevOpenHelper.getInstance(context, "notes-db", null);
        database = helper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    /**
     * Each accessor below returns the DAO for one table from this activity's session.
     */
    public ZiXuanDao getZiXuanDao() {
        return daoSession.getZiXuanDao();
    }

    public StockDetailDao getStockDetailDao() {
        return daoSession.getStockDetailDao();
    }

    public bazhentuDao getBazhentuDao() {
        return daoSession.getBazhentuDao();
    }

    public MusicDataDao getMusicDataDao() {
        return daoSession.getMusicDataDao();
    }

    public LocalDataDao getLocalDataDao() {
        return daoSession.getLocalDataDao();
    }

    public FutureKLineSearchHistoryDao getFutureKLineSearchHistoryDao() {
        return daoSession.getFutureKLineSearchHistoryDao();
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return daoSession.getSearchHistoryDao();
    }

    public StockGroupDao getStockGroupDao() {
        return daoSession.getStockGroupDao();
    }

    public PushSortClassDao getPushSortClassDao() {
        return daoSession.getPushSortClassDao();
    }

    public PushClassDao getPushClassDao() {
        return daoSession.getPushClassDao();
    }

    /**
     * greenDAO------------------------------------------------------end
     */


    private int scrollThreshold;
    /**
     * When true, onScrolled2 and onWindowFocusChanged drive title visibility; when false, the
     * setup methods show the title once and scrolling changes nothing.
     */
    private boolean showTitleOnScroll = false;
    private MyScrollView scrollView;
    private RelativeLayout titleLayout;
    private TextView titleTextView;
    private TextView leftTitleTextView;

    /**
     * Keeps a list of recently chosen strategy types in "PRO_STATE" as a Gson JSON array, newest
     * first. Example: stored [A,B,C,D] and C is chosen; C is removed giving [A,B,D], size is 3 so
     * nothing is dropped, and C goes to the front: [C,A,B,D]. Choosing E from [A,B,C,D] drops D
     * and gives [E,A,B,C]. If the type is already first, nothing is written.
     */
    public void saveStrategyType(String member_strategy) {
        List<StrategyModel> listBean = new ArrayList<StrategyModel>();
        // An empty stored string means no list yet, so the else branch writes a one-entry list.
        if (!"".equals(preferences.getString("PRO_STATE", ""))) {
            Log.v("TAG", "aaaa=" + preferences.getString("PRO_STATE", ""));
            listBean = gson.fromJson(preferences.getString("PRO_STATE", ""), new TypeToken<List<StrategyModel>>() {
            }.getType());
            // Nothing is written when the head entry has a null type or already equals the chosen
            // type.
            if (listBean.get(0).type != null && !member_strategy.equals(listBean.get(0).type)) {

                for (int i = 0; i < listBean.size(); i++) {
                    if (listBean.get(i).type.equals(member_strategy)) {
                        listBean.remove(i);
                    }
                }
                Log.v("TAG", "bbbb=" + listBean.get(0).type);
                // Trimming happens only when exactly four entries remain after the duplicate is
                // removed, so the saved list holds at most four entries once it has reached that
                // size.
                if (listBean.size() == 4) {
                    listBean.remove(listBean.size() - 1);
                }
                StrategyModel strategyModel = new StrategyModel();
                strategyModel.type = member_strategy;
                listBean.add(0, strategyModel);
                Log.v("TAG", "cccc==" + listBean.toString());
                String strategyJson = gson.toJson(listBean);
                editor.putString("PRO_STATE", strategyJson).commit();
            }
        } else {
            StrategyModel strategyModel = new StrategyModel();
            strategyModel.type = member_strategy;
            listBean.add(0, strategyModel);
            Log.v("TAG", "cccc2==" + listBean.toString());
            String strategyJson = gson.toJson(listBean);
            editor.putString("PRO_STATE", strategyJson).commit();
        }
    }

    /**
     * Same newest-first update of "PRO_STATE" as saveStrategyType, but it also stores the display
     * name. It compares with member_strategy.equals, so stored entries whose type is null do not
     * throw, and a null head type does not block the update.
     */
    public void saveStrategy(String member_strategy, String member_strategy_name) {
        List<StrategyModel> listBean = new ArrayList<StrategyModel>();
        if (!preferences.getString("PRO_STATE", "").equals("")) {
            Log.v("TAG", "aaaa=" + preferences.getString("PRO_STATE", ""));
            listBean = gson.fromJson(preferences.getString("PRO_STATE", ""), new TypeToken<List<StrategyModel>>() {
            }.getType());
            if (!member_strategy.equals(listBean.get(0).type)) {

                for (int i = 0; i < listBean.size(); i++) {
                    if (member_strategy.equals(listBean.get(i).type)) {
                        listBean.remove(i);
                    }
                }
                Log.v("TAG", "bbbb=" + listBean.get(0).type);
                if (listBean.size() == 4) {
                    listBean.remove(listBean.size() - 1);
                }
                StrategyModel strategyModel = new StrategyModel();
                strategyModel.type = member_strategy;
                strategyModel.name = member_strategy_name;
                listBean.add(0, strategyModel);
                Log.v("TAG", "cccc==" + listBean.toString());
                String strategyJson = gson.toJson(listBean);
                editor.putString("PRO_STATE", strategyJson).commit();
            }
        } else {
            StrategyModel strategyModel = new StrategyModel();
            strategyModel.type = member_strategy;
            strategyModel.name = member_strategy_name;
            listBean.add(0, strategyModel);
            Log.v("TAG", "cccc2==" + listBean.toString());
            String strategyJson = gson.toJson(listBean);
            editor.putString("PRO_STATE", strategyJson).commit();
        }
    }

    /**
     * FIRSTPOP_THIRDLOGIN_SHARE_JPUSH为0时弹推送开关弹框，否则直接进入提醒设置
     */
    public void showFirstLoginDialog() {
        Log.v("TAG", "firstloginAndShare="+preferences.getString("FIRSTPOP_THIRDLOGIN_SHARE_JPUSH", "0"));

        // "0", which is also the default when the key is absent, means the push-switch dialog has
        // not yet been confirmed. Cancelling leaves the flag at "0", so the dialog appears again
        // on the next call.
        if ("0".equals(preferences.getString("FIRSTPOP_THIRDLOGIN_SHARE_JPUSH", "0"))) {//第一次弹

            // Posting with zero delay runs the dialog after the current main-thread message
            // finishes, for example after the calling lifecycle method returns, rather than inside
            // it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ShowMyTagFragmentDialog2 dialog2 = ShowMyTagFragmentDialog2.newInstance(context);
                    dialog2.setCancelable(false);
                    dialog2.setClickListener(new ShowMyTagFragmentDialog2.btnClickListener() {
                        @Override
                        public void onCancel() {
                        }


                        @Override
                        public void onConfirm() {
                            Log.v("TAG", "点击了同意 继续流程");
                            // The flag is written before navigation, so later calls skip the
                            // dialog and open the remind settings directly.
                            editor.putString("FIRSTPOP_THIRDLOGIN_SHARE_JPUSH", "1").commit();
                            Intent i = new Intent(context, RemindSettingActivity.class);
                            startActivity(i);


                        }
                    });

                    // The dialog is shown through the support FragmentManager under the tag
                    // "PushSwitch".
                    dialog2.show(getSupportFragmentManager(), "PushSwitch");
                }
            }, 0);

            return;

        } else {
            // The dialog was already confirmed, so the remind settings screen opens at once.
            Log.v("TAG", "弹过了 就正常走逻辑");
            Intent i = new Intent(context, RemindSettingActivity.class);
            startActivity(i);


        }

    }

    /**
     * Body for requestAuthority. member_id falls back to "0" when no member is stored, the same
     * value a forced logout writes.
     */
    public String buildAuthorityRequest() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getAuthorityByMember");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        return msgObject.toString();
    }

    /**
     * Builds a "leave" action body with the stored member_id, defaulting to "0".
     */
    public String buildLeaveRequest() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "leave");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        System.out.println("msgObject=" + msgObject.toString());
        return msgObject.toString();
    }

    /**
     * Body for requestLoginLog, built from app version, device model, brand, OS release, the value
     * from MyUtils.getIMEI, the JPush registration ID and the channel string resource. versionName
     * stays "" if the package lookup fails.
     */
    public String buildLoginLogRequest() throws JSONException {
        PackageManager manager = getPackageManager();
        String versionName = "";
        try {
            PackageInfo info = manager.getPackageInfo(getApplicationContext().getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "memberLoginsLog");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("apk_version", versionName + "");//APK版本
        msgObject.put("phone_type", "0");
        msgObject.put("phone_model", android.os.Build.MODEL);//手机型号
        String m = android.os.Build.BRAND;
        msgObject.put("phone_brand_str", m);//手机品牌
        msgObject.put("phone_system_version", android.os.Build.VERSION.RELEASE);//手机系统版本
        msgObject.put("login_ip", " ");//登陆IP
        msgObject.put("mac_ip", MyUtils.getIMEI(getApplicationContext()));
        msgObject.put("is_login", "0");
        msgObject.put("registration_id", JPushInterface.getRegistrationID(getApplicationContext()));//register ID
        msgObject.put("store_id", getResources().getString(R.string.client));//渠道ID
        System.out.println("BRAND=" + m);
        // The comparison is exact and case-sensitive against Build.BRAND; only a match sends
        // phone_brand "1", any other brand sends "0".
        if ("vivo".equals(m)) {
            msgObject.put("phone_brand", "1");//1为vivo  0为其他
        } else {
            msgObject.put("phone_brand", "0");//1为vivo  0为其他
        }
        // JSONObject.put replaces the key, so this writes the same store_id value again.
        msgObject.put("store_id", getResources().getString(R.string.client));//渠道ID
        Log.v("TAG", "memberLoginsLog=" + msgObject.toString());
        return msgObject.toString();
    }

    /**
     * Scroll callback registered by either title-bar setup method. With scrollThreshold 200,
     * scrollY 250 shows the title and scrollY 150 hides it. Before onWindowFocusChanged sets the
     * threshold it is 0, so any scroll shows the title.
     */
    @Override
    public void onScrolled2(int scrollY) {
        Log.v("TAG", "scrollY=" + scrollY + ";" + scrollThreshold + ";" + showTitleOnScroll);
        if (showTitleOnScroll) {

            if (scrollY >= scrollThreshold) {

                Log.v("TAG", "scrollY=显示");
                titleTextView.setVisibility(View.VISIBLE);
                // isRemindMode is false only after setupRemindTitleBar, the one setup that assigns
                // picReadImage; in the other mode the image is left alone.
                if (!isRemindMode) {
                    picReadImage.setVisibility(View.VISIBLE);
                }

            } else {
                Log.v("TAG", "scrollY=隐藏");
                titleTextView.setVisibility(View.GONE);
                if (!isRemindMode) {
                    picReadImage.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Linear scan with exact string equality on each element's "SecurityID". Elements that are not
     * objects or lack the key are skipped through the inner catch. A null array returns false.
     */
    public boolean containsSecurityId(String securityID, JSONArray array) {
        if (array != null) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    try {
                        if (securityID.equals(array.getJSONObject(i).getString("SecurityID"))) {
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Same scan as containsSecurityId, on the "stockgroup_id" key; syncStockGroups uses it to find
     * local groups the server no longer lists.
     */
    public boolean containsStockGroup(String stockgroup_id, JSONArray array) {
        if (array != null) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    try {
                        if (stockgroup_id.equals(array.getJSONObject(i).getString("stockgroup_id"))) {
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Reads the dark-mode flag by reflection and calls setExtraFlags(value, mask) on the given
     * activity's window, setting the flag for dark text and clearing it otherwise. For light text
     * it also removes SYSTEM_UI_FLAG_LIGHT_STATUS_BAR from this activity's own decor view. Any
     * reflection failure is printed and ignored.
     */
    public void setMiuiStatusBarMode(Activity activity, boolean isFontColorDark) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class[] params = {Integer.TYPE, Integer.TYPE};
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlagsMethod = clazz.getMethod("setExtraFlags", params);
            setExtraFlagsMethod.invoke(activity.getWindow(), isFontColorDark ? darkModeFlag : 0, darkModeFlag);
            Window window = getWindow();
            if (!isFontColorDark) {
                window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * titleHide为true时标题随滑动显示，否则直接显示标题
     *
     * @param titleHide
     * @param title
     */
    public void setupTitleBar(boolean titleHide, String title) {
        // Plain mode, so onScrolled2 will not touch picReadImage, which this method never looks
        // up.
        isRemindMode = true;
        Log.v("TAG", "titleMethod");
        showTitleOnScroll = titleHide;
        // The scroll view is optional. Without it no listener is registered and the title stays as
        // this method leaves it.
        scrollView = (MyScrollView) findViewById(R.id.myscrollview);
        if (scrollView != null) {
            Log.v("TAG", "titleMethodAAAAAAAAAAAAA");
            scrollView.setOnScrollListener(this);

        }
        // title_textview, rl_1 and title_textview_left must exist in the layout, or the setText
        // calls below throw.
        titleTextView = (TextView) findViewById(R.id.title_textview);
        titleLayout = findViewById(R.id.rl_1);

        leftTitleTextView = (TextView) findViewById(R.id.title_textview_left);
        titleTextView.setText(title);
        leftTitleTextView.setText(title);
        // When titleHide is true, visibility is left as the layout defines it until the first
        // scroll callback.
        if (!titleHide) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
        }

    }

    /**
     * Starts true, which is plain mode; only setupRemindTitleBar sets it false.
     */
    private boolean isRemindMode = true;

    /**
     * Same as setupTitleBar, but it also finds pic_read and switches to remind mode so onScrolled2
     * shows and hides that image together with the title.
     */
    public void setupRemindTitleBar(boolean titleHide, String title) {
        isRemindMode = false;
        Log.v("TAG", "titleMethodRemindList");
        showTitleOnScroll = titleHide;
        scrollView = (MyScrollView) findViewById(R.id.myscrollview);
        if (scrollView != null) {
            Log.v("TAG", "titleMethodAAAAAAAAAAAAA");
            scrollView.setOnScrollListener(this);

        }
        titleTextView = (TextView) findViewById(R.id.title_textview);
        titleLayout = findViewById(R.id.rl_1);

        leftTitleTextView = (TextView) findViewById(R.id.title_textview_left);
        titleTextView.setText(title);
        leftTitleTextView.setText(title);

        picReadImage = (ImageView) findViewById(R.id.pic_read);

        if (!titleHide) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // scaledDensity is density multiplied by the user's font scale; setting it equal to
        // density makes sp sizes ignore the system font-size setting.
        dm.scaledDensity = dm.density;
        // API 23 and up can request dark status-bar icons through SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
        // LAYOUT_FULLSCREEN lets content draw under the transparent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 再设置为全透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            // 浅色状态栏（深色图标），内容延伸到状态栏下
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            // 判断是否是小米
            if (supportsMiuiDarkStatusBar(getWindow(), true)) {
                // 小米
                setMiuiStatusBarMode(BaseActivity.this, true);
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 the light-status-bar flag has no platform effect, so dark icons are set
            // only through the reflective extra-flags path when it is available.
            if (supportsMiuiDarkStatusBar(getWindow(), true)) {
                // 先清除透明状态栏的设置
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // 再设置为全透明
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                // 小米
                setMiuiStatusBarMode(BaseActivity.this, true);
            } else {
                // 不能修改图标颜色，改用半透明背景
                Window window = getWindow();
                // Without a way to darken the icons, the bar gets the semi-transparent colour
                // mentioned in the comment above, so light icons stay readable.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                window.setStatusBarColor(Color.parseColor("#80000000"));
            }
        }

        // Adds this activity to ApplicationClass's list, which exit_activityList clears on a
        // forced logout.
        registerActivity(this);
        context = this;

        /**
         * 权限管理
         */
        permissionHelper = ownPermissionHelper = new PermissionHelper(this);

        /**
         * 链接头
         */
        linkHead = context.getResources().getString(R.string.LINK_HEAD);
        // Set before initData, so subclasses may read both link heads there.
        linkHead2 = context.getResources().getString(R.string.LINK_HEAD2);

        // Created early so onDestroy and the callbacks can dismiss it; they check isShowing first.
        loading = MyLoading.create(BaseActivity.this);

        resources = getApplicationContext().getResources();
        packageName = getApplicationContext().getPackageName();

        // Runs before the preferences, editor, gson and database lines below, so the initData hook
        // cannot use them.
        initData();
        launchBundle = new Bundle();

        connectionDetector = new ConnectionDetector(getApplicationContext());
        // A single connectivity check at creation time.
        isConnected = connectionDetector.isConnected();

        // Every read and write in this class goes to the "data" file. The editor is a separate
        // object whose commits are synchronous.
        preferences = context.getSharedPreferences(
                "data", Context.MODE_PRIVATE);
        editor = getSharedPreferences("data", Context.MODE_PRIVATE)
                .edit();
        //获取isAddActivity值判断是否需要退出k线activity
        boolean isAddActivity = preferences.getBoolean("isAddActivity",
                false);//默认为false
        // When the stored isAddActivity flag is true, the activity is also recorded in
        // ApplicationClass's K-line list.
        if (isAddActivity) {
            ApplicationClass.getInstance().AddKlineActivity(BaseActivity.this);
        }
        gson = new Gson();

        // Must come before the DAO calls and the cursor query below, because they read daoSession
        // and database.
        initDatabase();
        getZiXuanDao();
        getBazhentuDao();

        // The query runs against the same writable database the session uses; the cursor stays
        // open until onDestroy.
        cursor = database.query(getZiXuanDao().getTablename(), getZiXuanDao().getAllColumns(), null, null, null, null, null);
        // Views are built before listeners so that listeners can attach to them; both run after
        // every shared field is ready.
        initViews();
        initListeners();

        AppManager.getAppManager().addActivity(this);

        // member_id is read each time getLocalGroups runs, not when the listener is created, so
        // the result follows logins and logouts. Rows come back sorted ascending by
        // StockGroup_sort.
        checkLocalGroupListener = ownCheckLocalGroupListener = new CheckLocalGroupListener() {
            @Override
            public List<StockGroup> getLocalGroups() {
                return getStockGroupDao().queryBuilder().where(StockGroupDao.Properties.Member_id.eq(preferences.getString("member_id", ""))).orderAsc(StockGroupDao.Properties.StockGroup_sort).build().list();
            }
        };

    }

    /**
     * Dismissing the loading dialog here stops a dialog from outliving its window. The cursor
     * opened in onCreate is closed here, and the two static references are released only if they
     * still point at this instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("BaseActivity---------onDestroy ");

        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        context = null;
        cursor.close();//关闭游标
        finish();
        System.gc();
        AppManager.getAppManager().finishActivity(this);
        // Example: A is created, then B; the static now holds B's helper. When A is destroyed the
        // check fails and B's helper stays.
        if (permissionHelper == ownPermissionHelper) {
            permissionHelper = null;
        }
        if (checkLocalGroupListener == ownCheckLocalGroupListener) {
            checkLocalGroupListener = null;
        }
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
        // Takes the static fields back when this activity returns to the foreground, so other code
        // sees the visible activity's helper and listener.
        permissionHelper = ownPermissionHelper;
        checkLocalGroupListener = ownCheckLocalGroupListener;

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

    /**
     * Only after the window gains focus has the layout been measured, so titleLayout.getBottom()
     * is meaningful. Example: a bottom of 180 px means the title appears once scrollY reaches 180.
     * titleLayout must have been set by a setup method, or this throws.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (showTitleOnScroll) {
            if (hasFocus) {
                // The content view's height is now calculated
                // so we can get access to the bottom of the
                // relativeLayout here.
                scrollThreshold = titleLayout.getBottom();
            }
        }

    }

    /**
     * An inner abstract listener; use one instance per view, since the last-click time is kept per
     * instance.
     */
    public abstract class NoDoubleClickListener implements View.OnClickListener {

        //使用一个变量保存上次相应点击的时间，后续每次点击时都和上一次点击时间进行比较，小于规定间隔则不相应点击
        private long lastClickTime = 0;

        /**
         * A click is passed on only if more than 1000 ms have passed since the last accepted
         * click. Example: clicks at t=0, 600 and 1200 ms; 0 is accepted, 600 is dropped and does
         * not reset the timer, and 1200 is accepted because 1200 − 0 > 1000.
         */
        @Override
        public void onClick(View v) {
            //获取当前点击事件
            long currentTime = Calendar.getInstance().getTimeInMillis();
            //当前点击时间与上次点击时间间隔大于1秒认为有效点击
            if (currentTime - lastClickTime > 1000) {
                //更新上次点击时间
                lastClickTime = currentTime;
                //调用子类的单击事件
                onSingleClick(v);
            }
        }

        //需要子类实现的点击事件方法
        protected abstract void onSingleClick(View v);
    }

    /**
     * Thin wrapper around ApplicationClass.addActivity, called from onCreate.
     */
    public void registerActivity(Activity act) {
        ApplicationClass.getInstance().addActivity(act);
    }

    /**
     * The instance onCreate creates answers with this member's locally stored groups, read from
     * the StockGroup table.
     */
    public abstract class CheckLocalGroupListener {
        /**
         * 获取本地股票组
         */
        public abstract List<StockGroup> getLocalGroups();
    }

    /**
     * Handles the requestAuthority reply. Result "0" passes the object parsed from "data" to
     * MyUtils.judgeAuthorityByMember. "2" shows the server's msg. Other results and network errors
     * are ignored, and parse errors are only printed.
     */
    public class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                System.out.println("StartActivity_responseWWWW=" + response);
                JSONObject json = new JSONObject(response);
                String result = json.getString("result");
                //request success
                if ("0".equals(result)) {

                    // "data" is read as a string and parsed again, so it must itself be valid JSON
                    // object text.
                    JSONObject data2 = new JSONObject(json.getString("data"));

                    MyUtils.judgeAuthorityByMember(data2, editor, preferences, gson);
                }
                //request fail
                else if ("2".equals(result)) {
                    Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Set by requestLoginLog and read when the reply arrives to work out responseDuration in
     * milliseconds.
     */
    long requestStartTime;
    long responseDuration;

    /**
     * Posts the login-log body to the new_url2 endpoint as form-url-encoded content;
     * MyLogStringCallback handles the reply.
     */
    public void requestLoginLog() {
        requestStartTime = System.currentTimeMillis();//记录请求开始时间

        String msg = null;
        try {

            msg = buildLoginLogRequest();
            System.out.println("GuideActivity_request" + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url2))
                .content(msg)
                .build()
                .execute(new MyLogStringCallback());
    }

    /**
     * Same endpoint and media type as requestLoginLog, with the authority body; MyStringCallback
     * handles the reply.
     */
    public void requestAuthority() {
        String msg = null;
        try {

            msg = buildAuthorityRequest();
            System.out.println("StartActivity_request22" + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url2))
                .content(msg)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * Handles the login-log reply. Result "0" means navigate, then store the payload. Results "2"
     * and "3" show msg. Result "7" forces a logout. Each preference write commits at once, so a
     * missing key stops the work partway and keeps the writes made before it.
     */
    public class MyLogStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
            Log.v("TAG", "MyLogStringCallback onError=" + e.toString());

        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("TAG", "MyLogStringCallback_BaseActivity onResponse=" + response.toString());
            try {
                // The elapsed time is only printed.
                responseDuration = System.currentTimeMillis() - requestStartTime;

                if ("1".equals(preferences.getString("cb_0", "1"))) {//显示登录位的耗时日志
                    try {
                        "1".equals(getResources().getString(R.string.keytime));
                    } catch (Exception e) {
                    }
                }
                System.out.println("日志耗时：" + responseDuration);
            } catch (Exception e) {
            }

            try {
                System.out.println("GuideActivity_response" + response);
                JSONObject json = new JSONObject(response);
                String result = json.getString("result");
                // Navigation and finish() come first. finish() does not end this method, so the
                // payload below is still stored. A missing or malformed key jumps to the catch,
                // which dismisses loading.
                if ("0".equals(result)) {
                    // When an existing main page has registered a recreate listener, it is asked
                    // to rebuild instead of a new MainViewPager being started.
                    if (MainViewPager.reCreateListener == null) {
                        startPage(MainViewPager.class, launchBundle);
                    } else {
                        MainViewPager.reCreateListener.reCreate();
                    }
                    finish();
                    // "data2" is handled the same way as the authority reply in MyStringCallback.
                    JSONObject data2 = new JSONObject(json.getString("data2"));

                    MyUtils.judgeAuthorityByMember(data2, editor, preferences, gson);
                    JSONArray data1 = new JSONArray(json.getString("data1"));
                    // "data1" replaces the local stock groups and their ZiXuan rows with the
                    // server's list.
                    syncStockGroups(data1);

                    JSONObject data = new JSONObject(json.getString("data"));
                    // getString and parseInt throw if the key is missing or the value is not
                    // numeric, ending the storing early.
                    editor.putInt("AndroidVer", Integer.parseInt(data.getString("AndroidVer"))).commit();
                    editor.putString("versionDes", data.getString("versionDes")).commit();
                    editor.putString("AndroidUrl", data.getString("android_download_url"))
                            .commit();
                    editor.putString("AndroidVerName", data.getString("AndroidVerName")).commit();
                    editor.putString("member_phone", data.getString("member_phone")).commit();
                    editor.putInt("AndroidmustVerName", data.getInt("AndroidmustVerName")).commit();
                    editor.putString("android_downloadself_url",
                            data.getString("android_downloadself_url")).commit();
                    editor.putString("pay_web", data.getString("pay_web")).commit();//支付链接
                    editor.putString("goods_web", data.getString("goods_web")).commit();
                    editor.putString("staff_type", data.getString("staff_type")).commit();
                    editor.putString("is_internal", data.getString("is_internal")).commit();//是否是内网
                    editor.putString("internal_url", data.getString("internal_url")).commit();//内网链接前缀
                    // A separate editor on the same "data" file; the effect is the same as using
                    // the shared editor.
                    getSharedPreferences("data", Context.MODE_PRIVATE)
                            .edit().putString("is_first_BC", "0")
                            .commit();


                    // optInt yields 0 when the key is missing, unlike the getString calls above,
                    // which throw.
                    editor.putInt("is_showinvite", json.getJSONObject
                            ("data").optInt("is_showinvite")).commit();//是否展示邀请按钮
                    editor.putInt("is_new", json.getJSONObject
                            ("data").optInt("is_new")).commit();

                    editor.putInt("headlines_show_state", Integer.parseInt(data.getString("headlines_show_state"))).commit();//今日头条是否展示 0 否 1 是


                    // "data3" goes to MyUtils.ChatIsLogin together with the context and editor.
                    JSONObject data3 = new JSONObject(json.getString("data3"));
                    MyUtils.ChatIsLogin(context, data3, editor);
                    JSONObject data4 = new JSONObject(json.getString("data4"));
                    // "data4" is kept as raw text, and have_default is saved as first_isCheck,
                    // defaulting to 0.
                    editor.putString("memberLoginsLog_data4", json.getString("data4")).commit();
                    editor.putInt("first_isCheck", data4.optInt("have_default")).commit();
                    //判断是否有券商
                    JSONArray trader_list = data4.getJSONArray("trader_list");
                    if (trader_list.length() > 0) {
                        for (int a = 0; a < trader_list.length(); a++) {
                            if ("东莞证券".equals(trader_list.getJSONObject(a).getString("trader_name"))) {
                                editor.putString("data4_dg", trader_list.getJSONObject(a).toString()).commit();
                            } else if ("爱建证券".equals(trader_list.getJSONObject(a).getString("trader_name"))) {
                                editor.putString("data4_aj", trader_list.getJSONObject(a).toString()).commit();
                            }
                        }
                    }

                    String data5 = json.getString("data5");
                    editor.putString("SERVICE_PHONE", data5).commit();

                    // The value stored as DIASTOCK_ADV comes from the "data7" key.
                    String data6 = json.getString("data7");
                    System.out.println("data6=" + data6);
                    editor.putString("DIASTOCK_ADV", data6).commit();
                    "[]".equals(data6);
                    // On success, loading is dismissed here, after the earlier keys are stored;
                    // the catch below covers failure.
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                    String data9 = json.getString("data9");
                    System.out.println("data9=" + data9);
                    // CHARACTERISTICINDEX is written only while CHARACTERISTICINDEX_STATUS is 0,
                    // its default; this method never writes that status key.
                    int CHARACTERISTICINDEX_STATUS = preferences.getInt("CHARACTERISTICINDEX_STATUS", 0);
                    if (CHARACTERISTICINDEX_STATUS == 0) {//只保存第一次的入口变量。
                        editor.putInt("CHARACTERISTICINDEX", Integer.parseInt(data9)).commit();//特色指数入口展示
                    }

                } else if ("2".equals(result)) {
                    Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();

                } else if ("3".equals(result)) {
                    Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if ("7".equals(result)) {
                    Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();


                    /**
                     * 删除直播全局变量
                     */
                    if (context != null)
                        LiveUtils.remove(context.getApplicationContext());
                    //写最近上次登录的phone
                    editor.putString("LAST_PHONE", preferences.getString("member_phone", "").replace(" ", "")).commit();
                    // "0" is the same default the request builders use for a missing member.
                    editor.putString("member_id", "0").commit();
                    editor.putString("member_img", "").commit();
                    editor.putString("member_nick", "").commit();
                    editor.putString("member_account", "").commit();
                    editor.putString("greeting_word", "").commit();
                    // Putting null removes the key from SharedPreferences.
                    editor.putString("member_phone", null).commit();
                    editor.putInt("isLogin", 0).commit();

                    editor.putBoolean("SXDS_SHOW", false).commit();
                    Intent intent = new Intent(context, MainLoginActivity.class);
                    intent.putExtra("show_pop", "0");
                    // NEW_TASK is set because the intent is started through the stored context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(intent);

                    // Posting runs the activity-list exit after the login activity's start has
                    // been issued.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            ApplicationClass.getInstance().exit_activityList();

                        }
                    }, 0);

                }
            } catch (Exception e) {
                e.printStackTrace();
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }

        }
    }

    /**
     * For each server group: upsert it by stockgroup_id and member_id, then, unless stock_list is
     * the text "null", upsert its stocks and delete that group's local stocks the server did not
     * list. After the loop, local groups missing from the server array are deleted. An empty array
     * changes nothing, including no deletions.
     */
    public void syncStockGroups(JSONArray jsonArray) {
        if (jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject temp = null;
                try {
                    temp = jsonArray.getJSONObject(i);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    temp = null;
                }

                try {

                    List<StockGroup> groups = getStockGroupDao().queryBuilder().where(StockGroupDao.Properties.StockGroup_id.eq(temp.getString("stockgroup_id")), StockGroupDao.Properties.Member_id.eq(preferences.getString("member_id", ""))).build().list();
                    if (groups.size() < 1) {
                        // A null id lets greenDAO assign a new key. The constant "0" and true fill
                        // the remaining columns.
                        StockGroup stockGroup = new StockGroup(null, temp.getString("stockgroup_id"), temp.getString("stockgroup_name"), temp.getInt("stockgroup_sort"), preferences.getString("member_id", ""), "0", true);
                        getStockGroupDao().insert(stockGroup);
                    } else {
                        // The first matching row keeps its key, and the update replaces all of its
                        // fields with the server values.
                        long id = groups.get(0).getId();
                        StockGroup stockGroup = new StockGroup(id, temp.getString("stockgroup_id"), temp.getString("stockgroup_name"), temp.getInt("stockgroup_sort"), preferences.getString("member_id", ""), "0", true);
                        getStockGroupDao().update(stockGroup);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                JSONArray stockArray = null;
                try {
                    // When stock_list is the text "null", the group's local stocks are neither
                    // upserted nor pruned.
                    if (!temp.getString("stock_list").equals("null")) {
                        stockArray = new JSONArray(temp.getString("stock_list"));
                        if (stockArray.length() > 0) {
                            for (int k = 0; k < stockArray.length(); k++) {
                                JSONObject secondTemp = null;
                                try {
                                    secondTemp = stockArray.getJSONObject(k);
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    secondTemp = null;
                                }
                                try {
                                    // A stock row is matched on SecurityID, group and member
                                    // together, so the same security can have a separate row in
                                    // each group.
                                    QueryBuilder<ZiXuan> zixuans = getZiXuanDao().queryBuilder().where(ZiXuanDao.Properties.SecurityID.eq(secondTemp.getString("SecurityID")), ZiXuanDao.Properties.StockGroup_id.eq(temp.getString("stockgroup_id")), ZiXuanDao.Properties.Member_id.eq(preferences.getString("member_id", "")));

                                    List<ZiXuan> listzixuan = zixuans.build().list();
                                    if (listzixuan.size() < 1) {
                                        ZiXuan zixuan = new ZiXuan(null, secondTemp.getString("SecurityID"), "0", preferences.getString("member_id", ""), temp.getString("stockgroup_id"), secondTemp.getString("member_stock_id"));
                                        getZiXuanDao().insert(zixuan);
                                    } else {
                                        long id = listzixuan.get(0).getId();
                                        ZiXuan zixuan = new ZiXuan(id, secondTemp.getString("SecurityID"), "0", preferences.getString("member_id", ""), temp.getString("stockgroup_id"), secondTemp.getString("member_stock_id"));
                                        getZiXuanDao().update(zixuan);
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }

                            }
                        }

                        //删除服务器未返回的本地自选
                        List<ZiXuan> listzixuanAll = getZiXuanDao().queryBuilder().where(ZiXuanDao.Properties.StockGroup_id.eq(temp.getString("stockgroup_id")), ZiXuanDao.Properties.Member_id.eq(preferences.getString("member_id", ""))).build().list();
                        // Any local stock in this group that is absent from the server list is
                        // deleted; a stock_list of "[]" deletes every local stock of the group.
                        if (listzixuanAll.size() > 0) {
                            for (int j = 0; j < listzixuanAll.size(); j++) {
                                if (!containsSecurityId(listzixuanAll.get(j).getSecurityID(), stockArray)) {
                                    getZiXuanDao().deleteByKey(listzixuanAll.get(j).getId());
                                }
                            }
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            /**
             * 删除服务器未返回的本地股票组
             */
            List<StockGroup> listStockGroupAll = getStockGroupDao().queryBuilder().where(StockGroupDao.Properties.Member_id.eq(preferences.getString("member_id", ""))).build().list();
            // Only StockGroup rows are deleted here; ZiXuan rows that belonged to a deleted group
            // are left in place.
            if (listStockGroupAll.size() > 0) {
                for (int k = 0; k < listStockGroupAll.size(); k++) {
                    if (!containsStockGroup(listStockGroupAll.get(k).getStockGroup_id(), jsonArray)) {
                        getStockGroupDao().deleteByKey(listStockGroupAll.get(k).getId());
                    }
                }
            }

        }

    }

    /**
     * Inner receiver that reacts only to Constants.showNotificationAction and shows a TSnackbar
     * whose action opens Notification_LiveDeadActivity.
     */
    public class ShowNotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // 校验
            if (intent.getAction().equals(Constants.showNotificationAction)) {
                Rect outRect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
                TSnackbar snackbar = TSnackbar
                        .make(findViewById(android.R.id.content), "我是标题", 0)
                        .setAction("Undo", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(BaseActivity.this, Notification_LiveDeadActivity.class);
                                startActivity(intent);
                            }
                        });

                int statusBarHeight = 0;
                // Reads the system status-bar height dimension; it stays 0 when the resource is
                // not found.
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                }

                View snackBarView = snackbar.getView();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // onCreate lets content draw under the status bar, so this top margin keeps the
                // snackbar below it.
                params.setMargins(0, statusBarHeight, 0, 0);
                snackBarView.setLayoutParams(params);

                snackBarView.setBackgroundColor(Color.parseColor("#F507141a"));

                snackbar.show();
            }
        }
    }


}
