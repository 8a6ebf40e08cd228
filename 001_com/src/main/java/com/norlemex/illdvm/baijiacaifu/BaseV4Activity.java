/*
 * Base for the app's activities. onCreate styles the status bar, registers the activity with
 * ApplicationClass and AppManager, and loads settings from the "data" preferences file. It then
 * opens the DAO session on "notes-db" and calls the subclass hooks initViews, loadData and
 * initListeners in that order. Subclasses reach tables through the DAO getters and can post the
 * member authority request, whose reply MyStringCallback handles. The static groupListener lets
 * other code read the current member's local stock groups through the latest created activity, and
 * onDestroy undoes the setup.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.DaoMaster;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.SearchHistoryDao;
import com.norlemex.baijiacaifu.StockGroup;
import com.norlemex.baijiacaifu.StockGroupDao;
import com.norlemex.baijiacaifu.ZiXuanDao;
import com.norlemex.baijiacaifu.bazhentuDao;
import com.norlemex.illdvm.baijiacaifu.custom.MyScrollView;
import com.norlemex.illdvm.baijiacaifu.custom.TSnackbar;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.StrategyModel;
import com.norlemex.illdvm.baijiacaifu.net.ConnectionDetector;
import com.norlemex.illdvm.baijiacaifu.utils.AppManager;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.MyLoading;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must implement initViews, loadData and initListeners. It implements
 * MyScrollView.OnScrollListener so a scroll view can report its offset to onScrolled2.
 */
public abstract class BaseV4Activity extends Activity implements MyScrollView.OnScrollListener {
    /**
     * Static, so it outlives any single activity. Each onCreate replaces it, and onDestroy clears
     * it only when the destroying activity is the one that installed it.
     */
    public static CheckLocalGroupListener groupListener;
    public Context context;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public static String linkHead;
    public static String linkHead2;
    /**
     * Set once in onCreate from ConnectionDetector.
     */
    public Boolean connected = false;
    public ConnectionDetector connectionDetector;
    public MyLoading loading;

    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase database;
    /**
     * Cursor over the whole ZiXuan table, opened in onCreate and closed in onDestroy.
     */
    public Cursor cursor;
    public Gson gson;
    public Bundle extras;
    public Resources resources;
    public String networkStatus = "online";
    public String packageName;
    private TextView scrollTitle;
    private ImageView scrollImage;
    private RelativeLayout anchorLayout;
    /**
     * Scroll-title state. anchorEnabled gates both onScrolled2 and onWindowFocusChanged,
     * suppressImageToggle leaves scrollImage untouched while true, and scrollThreshold is the
     * anchor layout's bottom edge in pixels.
     */
    private boolean anchorEnabled = false;
    private boolean suppressImageToggle = true;
    private int scrollThreshold;

    /**
     * Probes by reflection for the vendor LayoutParams class, its EXTRA_FLAG_STATUS_BAR_DARK_MODE
     * field and the window's setExtraFlags(int, int) method. It returns true only when all three
     * lookups succeed, and false on a null window or any exception. It only looks the flag up and
     * never applies it, and the enabled argument does not affect the result.
     */
    public static boolean supportsDarkStatusBar(Window window, boolean enabled) {
        if (window != null) {
            Class clazz = window.getClass();
            try {
                Class lpCls = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = lpCls.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(lpCls);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Opens the writable "notes-db" database through the helper's getInstance and builds a new
     * session on it. The DAO getters and the cursor query in onCreate need daoSession and
     * database, so they throw a NullPointerException if used before this runs.
     */
    private void initDaoSession() {
        DaoMaster.DevOpenHelper helper = DaoMaster.DevOpenHelper.getInstance(context, "notes-db", null);
        database = helper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    /**
     * 注册Activity
     *
     * @param activity
     */
    public void registerActivity(Activity activity) {
        ApplicationClass.getInstance().addActivity(activity);
    }

    /**
     * Each DAO getter delegates to the session built in initDaoSession, so none works before
     * onCreate has reached that call.
     */
    public ZiXuanDao getZiXuanDao() {
        return daoSession.getZiXuanDao();
    }

    public bazhentuDao getBazhentuDao() {
        return daoSession.getBazhentuDao();
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return daoSession.getSearchHistoryDao();
    }

    public StockGroupDao getStockGroupDao() {
        return daoSession.getStockGroupDao();
    }

    /**
     * Serialises the authority query as a JSON string. member_id falls back to "0" when no member
     * is stored, e.g. {"action":"getAuthorityByMember","member_id":"0","app_version":...}.
     */
    public String buildAuthorityRequest() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "getAuthorityByMember");
        object.put("member_id", preferences.getString("member_id", "0"));
        object.put("app_version", MyUtils.getLocalVersion(this.getApplicationContext()));
        return object.toString();
    }

    //获取新权限方法
    public void requestAuthority() {
        String msg = null;
        try {
            msg = buildAuthorityRequest();
            System.out.println("StartActivity_request22" + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The body goes out as a form-urlencoded POST to the new_url2 resource, and
        // MyStringCallback handles the reply asynchronously.
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url2)).content(msg).build().execute(new MyStringCallback());
    }

    //获取新权限方法
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception exception, int id) {
        }

        /**
         * Dispatches on the reply's result field. "0" parses the nested data string as JSON and
         * hands it, with the shared editor, preferences and gson, to
         * MyUtils.judgeAuthorityByMember. "2" shows the server's msg as a toast, and any other
         * value is ignored. Malformed JSON or a missing key is caught and printed.
         */
        @Override
        public void onResponse(String response, int id) {
            try {
                String msg = response;
                System.out.println("StartActivity_responseWWW" + response);
                JSONObject object = new JSONObject(msg);
                String result = object.getString("result");
                if ("0".equals(result)) {
                    JSONObject data = new JSONObject(object.getString("data"));
                    MyUtils.judgeAuthorityByMember(data, editor, preferences, gson);
                } else if ("2".equals(result)) {
                    Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls the window's setExtraFlags(value, mask) with the vendor dark-mode flag as the mask, so
     * darkmode true sets the flag and false clears it (value 0). When clearing, it also removes
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR from this activity's decor view. Any failed lookup or
     * invocation is caught and printed, and the steps after it are skipped.
     */
    public void setStatusBarDarkMode(Activity activity, boolean darkmode) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
            Window w = this.getWindow();

            if (!darkmode) {
                w.getDecorView().setSystemUiVisibility(w.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception e) {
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

    @SuppressLint("NewApi")
    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //屏幕适配
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Setting scaledDensity to density makes sp units scale like dp, so text sizes ignore the
        // user's font-size setting.
        dm.scaledDensity = dm.density;
        // On API 23 and up the status bar is transparent with content laid out under it, and the
        // light-status-bar flag asks for dark icons. The vendor flag is applied too where the
        // probe finds it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
                .SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            if (supportsDarkStatusBar(getWindow(), true)) {
                setStatusBarDarkMode(this, true);
            }
        } else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            // Below API 23 the transparent setup is used only where the vendor flag exists.
            // Otherwise the bar gets a fixed colour instead.
            if (supportsDarkStatusBar(getWindow(), true)) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
                    .SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                setStatusBarDarkMode(this, true);
            } else {
                Window windows = getWindow();
                windows.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                windows.setStatusBarColor(Color.parseColor("#80000000"));
            }
        }

        // Registration comes first, so ApplicationClass tracks the activity before any subclass
        // code runs.
        this.registerActivity(this);
        context = this;
        linkHead = getResources().getString(R.string.LINK_HEAD);
        linkHead2 = context.getResources().getString(R.string.LINK_HEAD2);
        loading = MyLoading.create(this);
        resources = getApplicationContext().getResources();
        packageName = getApplicationContext().getPackageName();
        // initViews runs before preferences, editor, gson, the DAO session and the cursor are
        // assigned, so a subclass must not use them there. loadData and initListeners run after
        // all of them exist.
        initViews();
        extras = new Bundle();
        connectionDetector = new ConnectionDetector(this.getApplicationContext());
        connected = connectionDetector.isConnected();
        preferences = this.getSharedPreferences("data", Context.MODE_PRIVATE);
        editor = this.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        // Activities created while the isAddActivity flag is set are also passed to
        // ApplicationClass.AddKlineActivity.
        if (preferences.getBoolean("isAddActivity", false)) {
            ApplicationClass.getInstance().AddKlineActivity(this);
        }
        gson = new Gson();
        initDaoSession();
        getZiXuanDao();
        getBazhentuDao();
        // Unfiltered query over every row and column of the ZiXuan table. The cursor stays open
        // until onDestroy.
        cursor = database.query(getZiXuanDao().getTablename(), getZiXuanDao().getAllColumns(), null, null, null,
            null, null);
        loadData();
        initListeners();
        AppManager.getAppManager().addActivity(this);

        // 查询当前用户的本地自选分组
        BaseV4Activity.groupListener = new CheckLocalGroupListener() {
            @Override
            public List<StockGroup> queryLocalGroups() {
                List<StockGroup> groupList = getStockGroupDao().queryBuilder()
                    .where(StockGroupDao.Properties.Member_id.eq(preferences.getString("member_id", "")))
                    .orderAsc(StockGroupDao.Properties.StockGroup_sort).build().list();
                return groupList;
            }
        };
    }

    /**
     * Subclass hooks that onCreate calls in the order initViews, loadData, initListeners.
     */
    abstract public void initViews();

    abstract public void loadData();

    abstract public void initListeners();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("BaseActivity---------onDestroy ");
        // A loading dialog that is still visible is dismissed so it is not left showing after the
        // activity goes.
        if (this.loading != null && this.loading.isShowing()) {
            this.loading.dismiss();
        }
        // Only the activity that installed groupListener clears it, so destroying an older
        // activity does not remove the listener a newer one installed.
        if (groupListener != null && groupListener.isOwnedBy(this)) {
            groupListener = null;
        }
        context = null;
        // Closes the ZiXuan cursor opened in onCreate, which requires onCreate to have reached
        // that query.
        cursor.close();
        this.finish();
        System.gc();
        // Removes the activity from AppManager, matching the addActivity call in onCreate.
        AppManager.getAppManager().finishActivity(this);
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
        // Measured only when the window has focus, because anchorLayout's bottom is 0 until it has
        // been laid out. Each new focus gain re-reads it.
        if (anchorEnabled && hasFocus) {
            scrollThreshold = anchorLayout.getBottom();
        }
    }

    @Override
    public void onScrolled2(int y) {
        Log.v("TAG", "scrollY=" + y + ";" + scrollThreshold);
        // Example with scrollThreshold 300: y 300 shows scrollTitle and y 299 hides it.
        // scrollImage follows the same rule only when suppressImageToggle is false.
        if (anchorEnabled) {
            if (y >= scrollThreshold) {
                scrollTitle.setVisibility(View.VISIBLE);
                if (!suppressImageToggle) {
                    scrollImage.setVisibility(View.VISIBLE);
                }
            } else {
                scrollTitle.setVisibility(View.GONE);
                if (!suppressImageToggle) {
                    scrollImage.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Click listener that ignores taps arriving within MIN_CLICK_DELAY_TIME milliseconds of the
     * last accepted one. Subclasses put their action in onSafeClick.
     */
    public abstract class NoDoubleClickListener implements View.OnClickListener {
        public static final int MIN_CLICK_DELAY_TIME = 1000;
        private long lastClickTime = 0;

        protected abstract void onSafeClick(View v);

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // The comparison is strict: after a click accepted at time t, a tap at t+1000 ms is
            // dropped and one at t+1001 ms goes through. The first tap always passes, because
            // lastClickTime starts at 0 and wall-clock millis are far larger.
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onSafeClick(v);
            }
        }
    }

    //启动通知跳转
    public class ShowNotificationReceiver extends BroadcastReceiver {
        BaseV4Activity activity;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction(); // 获取Intent的action值
            // Only the showNotificationAction broadcast does anything. It shows a TSnackbar on the
            // activity's content view, and the snackbar's action button opens
            // Notification_LiveDeadActivity.
            if (action.equals(Constants.showNotificationAction)) {
                Rect frame = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

                TSnackbar bar = TSnackbar.make(activity.findViewById
                    (android.R.id.content), "我是标题", 0)
                    .setAction("Undo", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, Notification_LiveDeadActivity.class);
                        activity.startActivity(intent);
                    }
                });

                // statusBarHeight stays 0 when the platform dimension status_bar_height is not
                // found (identifier 0). Otherwise its pixel size becomes the top margin, so the
                // snackbar sits below the status bar.
                int statusBarHeight = 0;
                //获取status_bar_height资源的ID
                int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    //根据资源ID获取响应的尺寸值
                    statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
                }

                View sbView = bar.getView();
                // WRAP_CONTENT params replace the snackbar view's own layout params before it is
                // shown.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, statusBarHeight, 0, 0);
                sbView.setLayoutParams(layoutParams);
                sbView.setBackgroundColor(Color.parseColor("#F507141a"));
                bar.show();
            }
        }
    }

    /**
     * Abstract, so each activity supplies its own query. isOwnedBy compares the enclosing activity
     * instance with the given one, and onDestroy uses it to decide whether to clear the static
     * reference.
     */
    abstract public class CheckLocalGroupListener {
        public abstract List<StockGroup> queryLocalGroups();

        private boolean isOwnedBy(BaseV4Activity activity) {
            return BaseV4Activity.this == activity;
        }
    }

    /**
     * A TypeToken subclass, so Gson can recover the List<StrategyModel> element type that erasure
     * would otherwise lose.
     */
    static class StrategyListTypeToken extends TypeToken<List<StrategyModel>> {
      StrategyListTypeToken() {
      }
    }
}
