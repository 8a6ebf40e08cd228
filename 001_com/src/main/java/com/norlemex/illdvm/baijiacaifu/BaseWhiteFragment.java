/*
 * Base for the app's fragments. Before calling through to Fragment.onCreate, onCreate takes the
 * host activity as context, reads the "data" preferences and styles the host window's status bar.
 * It also opens the "notes-db" DAO session with a cursor over the LocalData table and, on first
 * run, seeds the saved strategy order. Visibility changes from setUserVisibleHint drive
 * onUserVisible, which calls the subclass's loadData by default. recordProStrategy keeps a
 * most-recent-first list of at most four strategy types as JSON under PRO_STATE, and the static
 * preferences and gson are shared by every instance.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.DaoMaster;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.model.StrategyModel;
import com.norlemex.illdvm.baijiacaifu.net.ConnectionDetector;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.MyLoading;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public abstract class BaseWhiteFragment extends Fragment {
    /**
     * getActivity() at construction runs before the fragment is attached, so the value that is
     * used is the one onCreate assigns.
     */
    public Context context = getActivity();
    public static SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public static String networkStatus = "online";
    public Boolean connected = false;
    public ConnectionDetector connectionDetector;
    public Bundle extras;
    MyLoading loading;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    public SQLiteDatabase database;
    public Cursor cursor;
    public static Gson gson;
    public Resources resources;
    public String packageName;
    /**
     * Holds the last visibility hint passed to setUserVisibleHint.
     */
    protected boolean userVisible;

    /**
     * Builds the DAO session over the writable "notes-db" database. getLocalDataDao and the cursor
     * query in onCreate need it, and it needs context to be set first.
     */
    private void initDaoSession() {
        DaoMaster.DevOpenHelper helper = DaoMaster.DevOpenHelper.getInstance(context, "notes-db", null);
        database = helper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    public LocalDataDao getLocalDataDao() {
        return daoSession.getLocalDataDao();
    }


    /**
     * Same probe as in BaseV4Activity. It is true only when the vendor LayoutParams class, its
     * dark-mode field and the window's setExtraFlags method are all found, and nothing is applied.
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
     * Applies the vendor dark status bar flag on any API level.
     */
    public void setStatusBarDarkMode(Activity activity, boolean darkmode) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The mask argument is the flag itself, so true sets it and false clears it. On false,
            // the light-status-bar flag is also removed from the host activity's decor view.
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
            Window w = getActivity().getWindow();
            if (!darkmode) {
                w.getDecorView().setSystemUiVisibility(w.getDecorView().getSystemUiVisibility() & ~View
                        .SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * By default, data is reloaded each time the fragment becomes visible. Subclasses can override
     * this hook and onUserInvisible for other behaviour.
     */
    protected void onUserVisible() {
        loadData();
    }

    protected void onUserInvisible() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //屏幕适配
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // sp is scaled like dp, so font scaling is ignored.
        dm.scaledDensity = dm.density;
        // context must be set here, because every following setup line reads it.
        context = getActivity();
        loading = MyLoading.create(getActivity());
        resources = context.getApplicationContext().getResources();
        packageName = context.getApplicationContext().getPackageName();
        extras = new Bundle();
        connectionDetector = new ConnectionDetector(context);
        connected = connectionDetector.isConnected();
        preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (supportsDarkStatusBar(getActivity().getWindow(), true)) {
                // Vendor dark mode is turned off only when the saved position is 3 and isNight is
                // set. Every other combination turns it on.
                if (preferences.getInt("position", 0) == 3) {
                    if (!preferences.getBoolean("isNight", false)) {
                        System.out.println("MainViewPager_RadioGroup白天");
                        setStatusBarDarkMode(getActivity(), true);
                    } else {
                        System.out.println("MainViewPager_RadioGroup黑天");
                        setStatusBarDarkMode(getActivity(), false);
                    }
                } else {
                    setStatusBarDarkMode(getActivity(), true);
                }
            }

            // This call replaces all system UI flags with LAYOUT_FULLSCREEN alone, so no
            // light-status-bar flag remains set.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            if (supportsDarkStatusBar(getActivity().getWindow(), true)) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window windows = getActivity().getWindow();
                windows.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                windows.setStatusBarColor(Color.parseColor("#80000000"));
            }
        }
        gson = new Gson();
        initDaoSession();
        getLocalDataDao();
        // Cursor over all rows and columns of the LocalData table, closed in onDestroy.
        cursor = database.query(getLocalDataDao().getTablename(), getLocalDataDao().getAllColumns(), null, null, null,
                null, null);

        // An empty FIRST_GO marks the first run: it is written as "go" and four strategies are
        // recorded. Starting from an empty PRO_STATE, each one is inserted at the front, so the
        // list ends up ordered 1, 9, 7, 10.
        if (preferences.getString("FIRST_GO", "").equals("")) {
            editor.putString("FIRST_GO", "go").commit();
            recordProStrategy("10");
            recordProStrategy("7");
            recordProStrategy("9");
            recordProStrategy("1");
        }

        // Fragment.onCreate runs last, after all the fields above are in place.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存任何状态
    }

    /**
     * Subclass data hook, called from onUserVisible.
     */
    abstract protected void loadData();

    @Override
    public void onDestroy() {
        if (this.loading != null && this.loading.isShowing()) {
            this.loading.dismiss();
        }
        System.out.println("BaseFragment---------onDestroy ");
        // Closes the LocalData cursor opened in onCreate before handing over to
        // Fragment.onDestroy.
        cursor.close();
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each hint calls exactly one hook. true sets userVisible and calls onUserVisible, and
        // false clears it and calls onUserInvisible. Repeated true hints reload the data each
        // time.
        if (this.getUserVisibleHint()) {
            userVisible = true;
            onUserVisible();
        } else {
            userVisible = false;
            onUserInvisible();
        }
    }

    /**
     * Keeps PRO_STATE as a JSON list of StrategyModel, with the most recent type first and at most
     * four entries. It is written with commit, so it is saved before the method returns.
     */
    public void recordProStrategy(String type) {
        //记录页面和持卖策略的位置
        List<StrategyModel> list = new ArrayList<>();
        if (!preferences.getString("PRO_STATE", "").equals("")) {
            Log.v("TAG", "aaaa=" + preferences.getString("PRO_STATE", ""));
            list = gson.fromJson(preferences.getString("PRO_STATE", ""), new TypeToken<List<StrategyModel>>() {
            }.getType());
            // Recording the type already at the front changes nothing. Otherwise entries with that
            // type are removed, the last entry is dropped if four remain, and the type is inserted
            // at the front. For example, [1,9,7,10] plus 5 gives [5,1,9,7], and plus 7 gives
            // [7,1,9,10].
            if (!list.get(0).type.equals(type)) {
                for (int i = 0; i < list.size(); i++) {
                    if(list.get(i).type.equals(type)){
                        list.remove(i);
                    }
                }
                // list.get(0) cannot fail here, because the front entry differs from type and so
                // is never removed.
                Log.v("TAG", "bbbb=" + list.get(0).type);
                if(list.size()==4){
                    list.remove(list.size()-1);
                }
                StrategyModel model = new StrategyModel();
                model.type = type;
                list.add(0, model);
                Log.v("TAG", "cccc==" + list.toString());
                String lists = gson.toJson(list);
                editor.putString("PRO_STATE", lists).commit();
            }
        } else {
            // With no stored list, the new type becomes the only entry, e.g. [10].
            StrategyModel model = new StrategyModel();
            model.type = type;
            list.add(0, model);
            Log.v("TAG", "cccc2==" + list.toString());
            String lists = gson.toJson(list);
            editor.putString("PRO_STATE", lists).commit();
        }
    }

    /**
     * Same shape as the activity's authority request but with action "leave". member_id defaults
     * to "0".
     */
    public String buildLeaveRequest() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "leave");
        object.put("member_id", preferences.getString("member_id", "0"));
        object.put("app_version", MyUtils.getLocalVersion(context));
        System.out.println("msgObject=" + object.toString());
        return object.toString();
    }

    //获取新权限方法
    public class MyStringCallback extends StringCallback {
        BaseWhiteFragment fragment;

        @Override
        public void onError(Call call, Exception exception, int id) {
        }

        /**
         * Same dispatch as the activity's callback: "0" passes the parsed data to
         * MyUtils.judgeAuthorityByMember, "2" shows msg as a toast, and other results are ignored.
         * It takes editor and context from the fragment field, but preferences and gson from the
         * static fields.
         */
        @Override
        public void onResponse(String response, int id) {
            try {
                String msg = response;
                System.out.println("StartActivity_responseYYY" + msg);
                JSONObject object = new JSONObject(msg);
                String result = object.getString("result");
                if ("0".equals(result)) {
                    JSONObject data = new JSONObject(object.getString("data"));
                    MyUtils.judgeAuthorityByMember(data, fragment.editor, preferences, gson);
                } else if ("2".equals(result)) {
                    Toast.makeText(fragment.context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
