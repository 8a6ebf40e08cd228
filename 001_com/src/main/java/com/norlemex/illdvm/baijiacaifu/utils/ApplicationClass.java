/*
 * Sets up process-wide state when the app starts and gives other classes static access to it.
 * onCreate applies the stored night mode, turns the push SDK on or off by the stored consent flag,
 * and binds SocketService, keeping its binder in a static field. A lifecycle callback counts
 * started activities to keep isForeground up to date. On each resume it inflates a floating
 * unread-chat button and an audio mini-player into the activity's decor view, and on pause it
 * removes them. Static fields expose the newest overlay views and listeners, and three activity
 * lists let callers finish groups of screens together.
 */
package com.norlemex.illdvm.baijiacaifu.utils;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.utils.JCollectionAuth;
import cn.jiguang.internal.JConstants;
import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hms.push.HmsMessaging;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.norlemex.baijiacaifu.DaoMaster;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.YunPingDao;
import com.norlemex.illdvm.baijiacaifu.CaptureVideoActivity;
import com.norlemex.illdvm.baijiacaifu.ChiefMarkToMarketActivity;
import com.norlemex.illdvm.baijiacaifu.DaJiaShuoListActivity;
import com.norlemex.illdvm.baijiacaifu.DealAJWapActivity;
import com.norlemex.illdvm.baijiacaifu.DealDGWapActivity;
import com.norlemex.illdvm.baijiacaifu.DealMainActivity;
import com.norlemex.illdvm.baijiacaifu.DiagnosisStockDetailActivity2;
import com.norlemex.illdvm.baijiacaifu.FutureKLineActivity;
import com.norlemex.illdvm.baijiacaifu.GameWapActivity;
import com.norlemex.illdvm.baijiacaifu.JPushReceiveActivity;
import com.norlemex.illdvm.baijiacaifu.JPushReceiveActivity2;
import com.norlemex.illdvm.baijiacaifu.KLineMainActivity;
import com.norlemex.illdvm.baijiacaifu.NXFJActivity;
import com.norlemex.illdvm.baijiacaifu.QSYPActivity;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.Remind2Activity;
import com.norlemex.illdvm.baijiacaifu.ScreenShotActivity;
import com.norlemex.illdvm.baijiacaifu.ScreenShotLong_Activity;
import com.norlemex.illdvm.baijiacaifu.SingleChatActivity;
import com.norlemex.illdvm.baijiacaifu.SingleChatSettingActivity;
import com.norlemex.illdvm.baijiacaifu.SinglePayWebActivity;
import com.norlemex.illdvm.baijiacaifu.StartActivity;
import com.norlemex.illdvm.baijiacaifu.WatchMessagePictureActivity;
import com.norlemex.illdvm.baijiacaifu.WatchVideoActivity;
import com.norlemex.illdvm.baijiacaifu.ZWXActivity;
import com.norlemex.illdvm.baijiacaifu.custom.GlideCircleTransform;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.service.SocketService;
import com.stx.xhb.xbanner.OnDoubleClickListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ApplicationClass extends Application {
    /**
     * Set to the running application in onCreate; getInstance hands this same object to static
     * callers.
     */
    private static ApplicationClass instance;
    /**
     * Both handles point to the private "data" preferences file, which holds the login id, overlay
     * switches and audio metadata read throughout the callbacks.
     */
    public SharedPreferences mSharedPreferences;
    public SharedPreferences.Editor shared_editor;
    public SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private Cursor cursor;
    /**
     * Activities registered through addActivity, deduplicated, and finished together by exit and
     * exit_activityList.
     */
    private static List<Activity> activityList;
    /**
     * Separate registry filled by addActivityList_g and finished as a group by
     * activityList_g_exit.
     */
    private static List<Activity> activityList_g;
    private boolean isDownload;
    private Handler handler;
    /**
     * Holds the application context from onCreate so the static getContext can return it without
     * an instance.
     */
    private static Context context;
    /**
     * True while at least one activity is started; the lifecycle callback clears it when the
     * started count falls back to zero.
     */
    public static boolean isForeground;
    /**
     * Raised in onActivityStarted and lowered in onActivityStopped, so it counts visible
     * activities, not created ones.
     */
    private int activityAount = 0;            //activity的数量
    public static boolean isFirstBC = true;

    /**
     * Static so showChatNum can update the badge from anywhere; it always points at the views
     * inflated by the latest onActivityResumed.
     */
    public static TextView tv_singlechat;//单聊按钮
    public static RelativeLayout go_singlechat;//单聊布局
    /**
     * The chat overlay inflated on the latest resume; onActivityPaused uses this reference to
     * detach it again.
     */
    View view;
    /**
     * The audio overlay inflated on the latest resume, or null until one has been built.
     */
    View audioView;
    /**
     * Assigned in onServiceConnected, so it stays null until the bind started in onCreate has
     * completed.
     */
    public static SocketService.MyBinder mMyBinder;
    Intent SocketServiceIntent;

    /**
     * Activities registered by AddKlineActivity; unlike the other lists, duplicates are not
     * filtered.
     */
    private static List<Activity> KlineActivityList;//k线单页列表

    public static ApplicationClass getInstance() {
        // onCreate stores the running object, so this only constructs one itself if it is called
        // before onCreate.
        if (instance == null) {
            instance = new ApplicationClass();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // WebView needs a separate data directory per process from API 28 on, so this must run
            // before any WebView is created in this process.
            webviewSetPath(this);
        }
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        // commit writes synchronously, so first_isNight is saved before any activity reads it; it
        // records the mode that was in effect at launch.
        shared_editor = getSharedPreferences("data", MODE_PRIVATE).edit();
        mSharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
        shared_editor.putBoolean("first_isNight", mSharedPreferences.getBoolean("isNight", false)).commit();//刚进入app时的模式;
        // The default mode is set here, before any activity exists, so the first screen already
        // inflates with the stored theme.
        if (!mSharedPreferences.getBoolean("isNight", false)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);//白天
            System.out.println("白天");
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            System.out.println("黑天");
        }
        activityList = new ArrayList<>();
        activityList_g = new ArrayList<>();
        KlineActivityList = new ArrayList<>();
        isDownload = false;
        // The push SDK is configured and started only when the stored consent value is "1"; the
        // default "0" leaves data collection off and skips init.
        if ("1".equals(mSharedPreferences.getString("hasAgree", "0"))) {
            JConstants.CMD_TO_PRINT_ALL_LOG = true;//开启极光日志
            JPushInterface.setDebugMode(true); //设置开启日志
            JCoreInterface.setDebugMode(true);
            JCollectionAuth.setAuth(this, true);//true表示允许极光收集数据
            JCollectionAuth.enableAutoWakeup(this, false);//关闭唤醒
            JPushInterface.init(this);
            // The platform-specific auto init is turned on only after the common push init, and
            // only when the brand check in MyUtils matches.
            if (MyUtils.isBrandHuawei()) {
                //开启自动初始化
                HmsMessaging.getInstance(this).setAutoInitEnabled(true);//初始化SDK华为
            }
        } else {
            JCollectionAuth.setAuth(this, false);//false表示禁止极光收集数据
        }
        // Printed whether or not init ran; without consent the SDK was never started here.
        System.out.println("getRegistrationID=" + JPushInterface.getRegistrationID(this));
        // Default header and footer are registered once by class name, so each refresh layout
        // created later uses them without its own setup.
        TwinklingRefreshLayout.setDefaultHeader(ProgressLayout.class.getName());
        TwinklingRefreshLayout.setDefaultFooter(LoadingView.class.getName());
        SocketServiceIntent = new Intent(ApplicationClass.this, SocketService.class);
        // BIND_AUTO_CREATE starts SocketService if it is not running; the connection callback then
        // calls connect on the returned binder.
        getApplicationContext().bindService(SocketServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate runs, because classes from secondary
        // dex files cannot load until it is in place.
        MultiDex.install(this);//帮助加载dex
        this.fixOppoAssetManager();
    }

    private void fixOppoAssetManager() {//OPPO 兼容异常错误
        String model = Build.MODEL;
        // Applies only when the device model string contains one of the two listed model
        // substrings; on every other device nothing happens.
        if (!TextUtils.isEmpty(model) && (model.contains("OPPO R9") || model.contains("OPPO A5"))) {
            try {
                Class clazz = Class.forName("java.lang.Daemons");
                Field declaredField = clazz.getDeclaredField("MAX_FINALIZE_NANOS");
                declaredField.setAccessible(true);
                // Sets the hidden static finalize limit to Long.MAX_VALUE through reflection, so
                // in practice that limit is never reached; any reflection failure is only printed.
                declaredField.set(null, Long.valueOf(Long.MAX_VALUE));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTerminate() {
        Log.d(TAG, "onTerminate");
        super.onTerminate();
    }

    //----------------service----------------
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {//绑定时回调
            // The cast assumes SocketService returns its MyBinder from onBind; the static field
            // then lets any class reach the socket.
            mMyBinder = (SocketService.MyBinder) service;
            // The socket connects as soon as the bind succeeds, with no call needed from an
            // activity.
            mMyBinder.connect();
            Log.d(TAG, "socket_all_Service与ApplicationClass已连接+" + name);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "socket_all_Service与ApplicationClass已断开+" + name);
        }

        @Override
        public void onNullBinding(ComponentName name) {
            Log.d(TAG, "socket_all_Service与ApplicationClass_onNullBinding+" + name);
        }

        @Override
        public void onBindingDied(ComponentName name) {
            Log.d(TAG, "socket_all_Service与ApplicationClass_onBindingDied+" + name);
        }
    };


    public void exitSocket() {
        // Disconnects through the static binder and then unbinds the connection made in onCreate,
        // so this requires onServiceConnected to have run first.
        ApplicationClass.getInstance().mMyBinder.disconnect();
        getApplicationContext().unbindService(mServiceConnection);
    }

    //----------------service----------------

    //----------------活动周期----------------

    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Log.v("TAG", "ZZZZZonActivityCreated=" + activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Example: A starts (1), B starts (2), A stops (1, still foreground), B stops (0,
            // isForeground becomes false).
            activityAount++;
            isForeground = true;
            System.out.println(isForeground + "+161==" + activityAount);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Log.v("TAG", "member_id~~~" + mSharedPreferences.getString("member_id", "0"));
            // The chat overlay needs the switch, which defaults to on, and a member_id that is
            // neither empty nor the default "0", meaning a logged-in user.
            if (mSharedPreferences.getBoolean("SUSPENSION_WINDOW", true)) {
                if (!mSharedPreferences.getString("member_id", "0").equals("")) {
                    if (!mSharedPreferences.getString("member_id", "0").equals("0")) {
                        Log.v("TAG", "ZZZZZonActivityResumed=" + activity + ";;;" + mSharedPreferences.getInt("WINDOW_INT", 0));
                        // A new view is inflated on every resume and the static go_singlechat and
                        // tv_singlechat are rebound to it, even if the activity is later excluded
                        // and the view is never attached.
                        view = LayoutInflater.from(activity).inflate(R.layout.float_window, null);
                        go_singlechat = (RelativeLayout) view.findViewById(R.id.go_singlechat);
                        tv_singlechat = (TextView) view.findViewById(R.id.tv_singlechat);
                        ImageView pic_singlechat = (ImageView) view.findViewById(R.id.pic_singlechat);
                        go_singlechat.setVisibility(View.VISIBLE);
                        // The stored unread count decides visibility: for example WINDOW_INT 3
                        // shows the button with "3", and 0 hides it, overriding the VISIBLE set
                        // just above.
                        if (mSharedPreferences.getInt("WINDOW_INT", 0) != 0) {
                            go_singlechat.setVisibility(View.VISIBLE);
                            tv_singlechat.setText(mSharedPreferences.getInt("WINDOW_INT", 0) + "");
                        } else {
                            go_singlechat.setVisibility(View.GONE);
                        }
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // FrameLayout margins are in pixels, so the button's on-screen offset from
                        // the bottom right corner varies with screen density.
                        params.bottomMargin = 310;//距离下边310
                        params.rightMargin = 130;//距离右边130
                        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                        // OnDoubleClickListener delivers only non-repeated taps through
                        // onNoDoubleClick, so a quick double tap opens the chat check once.
                        pic_singlechat.setOnClickListener(new OnDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                NetWork.checkBindPhoneThenChat(getApplicationContext(), "");
                            }
                        });
                        // Ten activity types, the start screen and the chat, media, picker, game
                        // and push-receiver screens, never get the chat overlay; every other
                        // activity gets it added on top of its decor view.
                        if (!(activity instanceof StartActivity)) {
                            if (!(activity instanceof SingleChatActivity)) {
                                if (!(activity instanceof SingleChatSettingActivity)) {
                                    if (!(activity instanceof WatchMessagePictureActivity)) {
                                        if (!(activity instanceof WatchVideoActivity)) {
                                            if (!(activity instanceof CaptureVideoActivity)) {
                                                if (!(activity instanceof BGAPhotoPickerActivity)) {
                                                    if (!(activity instanceof GameWapActivity)) {
                                                        if (!(activity instanceof JPushReceiveActivity)) {
                                                            if (!(activity instanceof JPushReceiveActivity2)) {
                                                                ((FrameLayout) activity.getWindow().getDecorView()).addView(view, params);
                                                            } else {
                                                                Log.v("TAG", "拦截activity22=" + activity);
                                                            }
                                                        } else {
                                                            Log.v("TAG", "拦截activity22=" + activity);
                                                        }
                                                    } else {
                                                        Log.v("TAG", "拦截activity22=" + activity);
                                                    }
                                                } else {
                                                    Log.v("TAG", "拦截activity22=" + activity);
                                                }
                                            } else {
                                                Log.v("TAG", "拦截activity22=" + activity);
                                            }
                                        } else {
                                            Log.v("TAG", "拦截activity22=" + activity);
                                        }
                                    } else {
                                        Log.v("TAG", "拦截activity22=" + activity);
                                    }
                                } else {
                                    Log.v("TAG", "拦截activity22=" + activity);
                                }
                            } else {
                                Log.v("TAG", "拦截activity22=" + activity);
                            }
                        } else {
                            Log.v("TAG", "拦截activity22=" + activity);
                        }
                    }
                }
            }
            // The audio overlay is independent of SUSPENSION_WINDOW; it needs SXDS_SHOW, which
            // defaults to false, plus the same logged-in member_id check.
            if (mSharedPreferences.getBoolean("SXDS_SHOW", false)) {//悬浮窗是否显示
                if (!mSharedPreferences.getString("member_id", "0").equals("")) {
                    if (!mSharedPreferences.getString("member_id", "0").equals("0")) {
                        // This local view shadows the chat overlay field, so only audioView is
                        // updated and the field view keeps the chat overlay.
                        View view = audioView = LayoutInflater.from(activity).inflate(R.layout.float_audio, null);
                        View rela_all = view.findViewById(R.id.rela_all);//透明背景
                        RelativeLayout go_audio1 = (RelativeLayout) view.findViewById(R.id.go_audio1);
                        RelativeLayout go_audio2 = (RelativeLayout) view.findViewById(R.id.go_audio2);
                        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                        tv_title.setText(mSharedPreferences.getString("SXDS_TITLE", ""));
                        // The static listener is replaced on every resume, so a title refresh only
                        // reaches the overlay built for the latest resumed activity.
                        refreshAudioTitleListener = new RefreshAudioTitleListener() {
                            @Override
                            public void refreshAudioTitle() {
                                Log.v("TAG", "刷新audio_title");
                                tv_title.setText(mSharedPreferences.getString("SXDS_TITLE", ""));
                            }
                        };
                        ImageView pic_teacher1 = view.findViewById(R.id.pic_teacher1);
                        // Both teacher images load the same SXDS_ADMINHEAD URL with a circular
                        // crop; an empty stored value gives Glide nothing to load.
                        Glide.with(getApplicationContext()).load(mSharedPreferences.getString("SXDS_ADMINHEAD", ""))
                                .apply(new RequestOptions().transform(new GlideCircleTransform(getApplicationContext())))
                                .into(pic_teacher1);
                        ImageView pic_teacher2 = view.findViewById(R.id.pic_teacher2);
                        Glide.with(getApplicationContext()).load(mSharedPreferences.getString("SXDS_ADMINHEAD", ""))
                                .apply(new RequestOptions().transform(new GlideCircleTransform(getApplicationContext())))
                                .into(pic_teacher2);
                        ImageView pic_anim1 = view.findViewById(R.id.pic_anim1);
                        Glide.with(getApplicationContext()).load(R.drawable.img_home_playing).into(pic_anim1);
                        ImageView pic_anim2 = view.findViewById(R.id.pic_anim2);
                        Glide.with(getApplicationContext()).load(R.drawable.img_home_playing).into(pic_anim2);
                        // Tapping the collapsed player shows the expanded panel with the show
                        // animation and the transparent backdrop behind it.
                        go_audio1.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.popshow_anim_audio);
                                go_audio2.setVisibility(View.VISIBLE);
                                go_audio2.setAnimation(myAnim);
                                rela_all.setVisibility(View.VISIBLE);
                            }
                        });
                        go_audio2.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The activity is started from the application context, not an
                                // Activity, so FLAG_ACTIVITY_NEW_TASK is required; the stored
                                // group id goes along as room_group_id.
                                startActivity(new Intent(getApplicationContext(), ChiefMarkToMarketActivity.class)
                                        .putExtra("room_group_id", mSharedPreferences.getString("SXDS_GROUP_ID", "")).
                                                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));//分组id
                            }
                        });
                        // Tapping the backdrop collapses the panel again, the reverse of the
                        // go_audio1 tap.
                        rela_all.setOnClickListener(new OnClickListener() {//点击透明背景
                            @Override
                            public void onClick(View v) {
                                Log.v("TAG", "透明背景点击");
                                Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pophidden_anim_audio);
                                go_audio2.setAnimation(myAnim);
                                go_audio2.setVisibility(View.GONE);
                                rela_all.setVisibility(View.GONE);
                            }
                        });
                        final View cancel = view.findViewById(R.id.pic_close);
                        cancel.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                go_audio1.setVisibility(View.GONE);
                                go_audio2.setVisibility(View.GONE);
                                rela_all.setVisibility(View.GONE);
                                // Persisting false means later resumes skip building the audio
                                // overlay until some other code sets SXDS_SHOW again.
                                shared_editor.putBoolean("SXDS_SHOW", false).commit();
                                // Playback itself is stopped only through
                                // ChiefMarkToMarketActivity's listener, and only if that activity
                                // has set one.
                                if (ChiefMarkToMarketActivity.closeAudioListener != null) {
                                    ChiefMarkToMarketActivity.closeAudioListener.onCloseAudio();
                                }
                            }
                        });
                        // Lets other classes run the same close steps as the close icon without a
                        // tap; like the title listener, it acts on the latest overlay only.
                        closeAllAudioListener = new CloseAllAudioListener() {
                            @Override
                            public void closeAllAudio() {
                                go_audio1.setVisibility(View.GONE);
                                go_audio2.setVisibility(View.GONE);
                                rela_all.setVisibility(View.GONE);
                                shared_editor.putBoolean("SXDS_SHOW", false).commit();
                                if (ChiefMarkToMarketActivity.closeAudioListener != null) {
                                    ChiefMarkToMarketActivity.closeAudioListener.onCloseAudio();
                                }
                            }
                        };
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        // No margins are set here, so the player sits flush in the bottom right
                        // corner, unlike the chat button.
                        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                        // Only the start screen and ChiefMarkToMarketActivity skip the audio
                        // overlay, because that activity is where the audio is played in full.
                        if (!(activity instanceof StartActivity)) {
                            if (!(activity instanceof ChiefMarkToMarketActivity)) {
                                ((FrameLayout) activity.getWindow().getDecorView()).addView(view, params);
                            } else {
                                Log.v("TAG", "拦截activity=" + activity);
                            }
                        } else {
                            Log.v("TAG", "拦截activity=" + activity);
                        }
                    }
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Log.v("TAG", "ZZZZZonActivityPaused=" + activity);
            // Removes the overlays last stored in view and audioView from the paused activity.
            // removeView does nothing when that view is not a child of this decor.
            if (mSharedPreferences.getBoolean("SUSPENSION_WINDOW", true)) {
                if (!mSharedPreferences.getString("member_id", "0").equals("")) {
                    // The field holds the chat view from the latest resume, which is normally this
                    // activity's own overlay, since onActivityResumed replaces it each time.
                    if (view != null) {
                        ((FrameLayout) activity.getWindow().getDecorView()).removeView(view);
                    }
                }
            }
            // The audio overlay is removed without checking SXDS_SHOW, so a player closed or
            // hidden during this activity is still detached.
            if (audioView != null) {
                ((FrameLayout) activity.getWindow().getDecorView()).removeView(audioView);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Log.v("TAG", "ZZZZZonActivityDestroyed=" + activity);
            // The counter goes down only here and up only in onActivityStarted, so the two
            // callbacks must stay paired for the zero check to hold.
            activityAount--;
            if (activityAount == 0) {
                isForeground = false;
            }
            System.out.println(isForeground + "-161==" + activityAount);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Log.v("TAG", "ZZZZZonActivityDestroyed=" + activity);
        }
    }; //ActivityLifecycleCallbacks

    //----------------活动周期----------------

    public static Boolean canHuaWeiPush() {
        try {
            // SystemProperties is a hidden platform class, so it is reached through reflection;
            // get is static, so the receiver passed to invoke is ignored.
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getDeclaredMethod("get", new Class<?>[]{String.class});
            String version = (String) getMethod.invoke(classType, new Object[]{"ro.build.hw_emui_api_level"});
            // An empty property returns false, a value above 5 returns true (for example "9" true,
            // "5" false), and a non-number or reflection failure is caught and also returns false.
            if ("".equals(version)) {
                return false;
            }
            return Integer.parseInt(version) > 5;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static Context getContext() {  // 静态工具获取ApplicationContext
        // Reads the context stored in onCreate, so a call made before onCreate has nothing to
        // read.
        context = context.getApplicationContext();
        return context;
    }

    public void activityList_g_exit() {
        if (activityList_g != null) {
            // Each registered activity is finished, but the list itself is left as it was.
            for (Activity activity : activityList_g) {
                activity.finish();
            }
        }
    }

    public void addActivityList_g(Activity activity) {
        if (activityList != null) {
            // contains compares by equals, which for activities is identity, so registering the
            // same activity twice adds it once.
            if (!activityList_g.contains(activity)) {
                activityList_g.add(activity);
            }
        }
    }

    public void AddKlineActivity(Activity activity) {
        if (KlineActivityList != null) {
            // Entries are appended on every call, so one activity registered twice is counted
            // twice by getActivityNumber.
            KlineActivityList.add(activity);
        }
    }

    public void removeKlineActivty() {
        if (KlineActivityList != null) {
            for (Activity activity : KlineActivityList) {
                // Comparison is by reference against the current static instance fields of 14
                // activity classes, so only the instance each class currently holds survives;
                // older copies of the same screen are finished.
                if (activity != KLineMainActivity.instance
                        && activity != DiagnosisStockDetailActivity2.instance
                        && activity != Remind2Activity.instance
                        && activity != DaJiaShuoListActivity.instance
                        && activity != DealMainActivity.instance
                        && activity != DealDGWapActivity.activeInstance
                        && activity != DealAJWapActivity.current
                        && activity != FutureKLineActivity.instance
                        && activity != ZWXActivity.activeInstance
                        && activity != NXFJActivity.instance
                        && activity != QSYPActivity.instance
                        && activity != SinglePayWebActivity.instance
                        && activity != ScreenShotLong_Activity.instance
                        && activity != ScreenShotActivity.instance) {
                    // Finished activities stay in KlineActivityList, so they still count in
                    // getActivityNumber afterwards.
                    activity.finish();

                }
            }
        }
    }

    public String getActivityNumber() {
        if (KlineActivityList != null) {
            // Returns the count as text, and "" only when onCreate has not yet created the list.
            return String.valueOf(KlineActivityList.size());
        }
        return "";
    }

    public void addActivity(Activity activity) {
        if (activityList != null) {
            if (!activityList.contains(activity)) {
                activityList.add(activity);
            }

        }
    }

    public static void showChatNum(int num, SharedPreferences pref) {
        // Works on the views from the latest onActivityResumed; with the switch off (it defaults
        // to on) nothing changes, and num 0 hides the button instead of showing "0".
        if (pref.getBoolean("SUSPENSION_WINDOW", true)) {
            if (num != 0) {
                go_singlechat.setVisibility(View.VISIBLE);
                tv_singlechat.setText(num + "");
            } else {
                go_singlechat.setVisibility(View.GONE);
            }
        }
    }

    // 遍历所有Activity并finish 关闭所有界面
    public void exit() {
        if (activityList != null) {
            for (Activity activity : activityList) {
                activity.finish();
            }
        }
        // After finishing every activity registered with addActivity, the process is terminated,
        // so any cleanup has to happen before this call.
        System.exit(0);
    }

    /**
     * The same loop as exit, but the process keeps running, and the list is left as it was.
     */
    public void exit_activityList() {//关闭所有activity
        if (activityList != null) {
            for (Activity activity : activityList) {
                activity.finish();
            }
        }
    }

    /**
     * 获取数据库
     *
     * @return
     */
    public SQLiteDatabase getDb() {
        return db;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public YunPingDao getYunPingDao() {
        // Requires daoSession to have been set, since this class only delegates to it.
        YunPingDao yunPingDao = daoSession.getYunPingDao();
        return yunPingDao;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // System.gc only asks the runtime to collect and gives no guarantee that memory is freed.
        System.gc();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    private void initChannel() {//新增通知栏渠道，基础功能必须要有
        // Notification channels exist only from Android 8.0, so older versions skip this block
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0(API level)
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                //创建自定义通知消息组
                notificationManager.createNotificationChannelGroup(
                        new NotificationChannelGroup("MyGroupId", "自定义通知组"));

                //创建自定义通知消息渠道
                NotificationChannel notificationChannel = new NotificationChannel("MyChannelId",
                        "自定义通知", NotificationManager.IMPORTANCE_HIGH);

                //指定渠道所属组的id，引用上面创建的group
                notificationChannel.setGroup("MyGroupId");
                //是否允许呼吸灯闪烁显示,指定是否允许震动
                notificationChannel.enableLights(true);
                // High importance plus lights and vibration control how notifications posted to
                // "MyChannelId" alert the user.
                notificationChannel.enableVibration(true);

                //创建通知消息渠道
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    //非主进程时为WebView设置数据目录后缀
    @RequiresApi(api = Build.VERSION_CODES.P)
    public void webviewSetPath(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Application.getProcessName is available from API 28, which is why both the caller
            // and this method check the version.
            String processName = getProcessName();
            String packageName = getPackageName();
            // The main process keeps the default WebView directory; any other process gets its
            // process name as a suffix so the two do not share one directory.
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * A non-static inner class, so instances are created inside the application object; the
     * anonymous one in onActivityResumed refreshes the mini-player title.
     */
    public abstract class RefreshAudioTitleListener {
        public abstract void refreshAudioTitle();
    }

    /**
     * Its one implementation hides the whole audio overlay, stores SXDS_SHOW as false and notifies
     * ChiefMarkToMarketActivity.
     */
    public abstract class CloseAllAudioListener {
        public abstract void closeAllAudio();
    }

    /**
     * Null until an audio overlay has been built on some resume; callers must check before use.
     */
    public static RefreshAudioTitleListener refreshAudioTitleListener;
    /**
     * Replaced on every resume that builds the audio overlay, and null before the first one.
     */
    public static CloseAllAudioListener closeAllAudioListener;
}
