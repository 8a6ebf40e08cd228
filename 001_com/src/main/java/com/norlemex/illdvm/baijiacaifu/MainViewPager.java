/*
 * Runs the app's main screen: a five-page ViewPager whose pages are picked from a bottom
 * RadioGroup, plus a second button group that broadcasts steer. Each bottom-tab click stores
 * selectedIndex and calls isReselectTab, which updates currentTab and lastTab and reports whether
 * the tab was already current; that answer goes out on LiveDataBus keys so the pages can refresh.
 * The self-update path shows a dialog, gets storage permission through XXPermissions and creates
 * an Aria download into the app's data folder; Aria's annotated callbacks then report progress,
 * offer installation or cancel the task. Static listener fields let other code trigger actions
 * here; onCreate fills most of them and onDestroy clears them. Receivers registered in onStart
 * handle tab and icon broadcasts, a pause/resume toggle for the download, and connectivity changes
 * that reconnect the application's socket binder with the message from buildOnlineMessage.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.norlemex.illdvm.baijiacaifu.adapter.MyFragmentPagerAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.custom.MyViewPager;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.service.DownLoadApkService;
import com.norlemex.illdvm.baijiacaifu.utils.AndroidBug5497Workaround;
import com.norlemex.illdvm.baijiacaifu.utils.AppManager;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.FileProviderX;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.NetworkAvailable;
import com.norlemex.illdvm.baijiacaifu.utils.PermissionHelper;
import com.norlemex.illdvm.baijiacaifu.mykeyboard.SoftKeyBoardListener;
import com.norlemex.illdvm.baijiacaifu.widget.ShowMyTagFragmentDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainViewPager extends AppCompatActivity {
    /**
     * Static, so its value outlives this activity instance; within this class only the two
     * message-icon branches of actionReceiver write it.
     */
    public static boolean isLiveTabHighlighted = false;// 标识选项卡 3 是否显示新消息图标：true-显示，false-不显示

    /**
     * Static entry points for code outside this activity. onCreate assigns every one except
     * dismissListener an object bound to the current instance, and onDestroy sets them back to
     * null, so any caller has to check for null before calling.
     */
    public static GoYunGuListener goYunGuListener = null;
    public static GoHangQingListener goHangQingListener = null;
    public static ReCreateListener reCreateListener = null;
    public static JudgeYunpingListener judgeYunpingListener = null;
    public static PushSwitchListener pushSwitchListener = null;
    public static VerUpdateListener verUpdateListener = null;
    public static DismissListener dismissListener = null;
    public static JumpListener jumpListener = null;
    public Gson gson;
    /**
     * True from onStart until onStop; it is static, so it reflects whichever instance was most
     * recently started or stopped.
     */
    static boolean isStarted = false;
    MyViewPager viewPager;
    View topView, statusBarView;
    NotificationManager notificationManager;
    Notification notification;
    SeekBar progressBar;
    LinearLayout downloadLayout, updateLayout;
    TextView progressText, downloadPercentText, updateButton, installButton;
    /**
     * Direction of the next pause/resume broadcast: true means the task is treated as running, so
     * the next mainAutoUpdateDownAction stops it.
     */
    boolean isPending = true;
    boolean isDownloading = false;// 是否正在下载新版本
    /**
     * Target file of the update download, built in onCreate; startDownload writes there and
     * installApk and getApkVersionCode read it, so all three need onCreate to have run.
     */
    String downloadPath;
    /**
     * Created empty in onCreate; both buttons of the update dialog dismiss it together with their
     * own dialog, so showUpdateDialog needs onCreate to have run first or the click hits a null
     * field.
     */
    AlertDialog alertDialog;
    /**
     * Index of the bottom button just tapped; each click handler sets it before calling
     * isReselectTab, which compares it with currentTab.
     */
    int selectedIndex = 0;// 点击的底部选项卡位置
    Context context;
    /**
     * Both work on the "data" preferences file that the rest of the screen uses for position,
     * theme, night mode and version keys; the editor writes with commit, so each value is on disk
     * before the next line runs.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    /**
     * Static, and replaced by a new PermissionHelper every time onCreate runs.
     */
    public static PermissionHelper permissionHelper;
    /**
     * True from the start of onCreate until onDestroy has finished its listener cleanup; static,
     * so a second instance's lifecycle changes it too.
     */
    public static boolean isCreated = false;
    /**
     * Tab that isReselectTab treats as current. It starts at 0 whatever page onCreate restores, so
     * with a saved position of 3 the first tap on button 3 counts as a switch, not a reselect;
     * setCurrentTab moves the old value into lastTab.
     */
    private int currentTab;
    private int lastTab;
    private boolean isTabVisible;//屏幕内的底部选项卡是否可见？true - 可见；false - 不可见
    private ApplicationClass application;

    private List<Fragment> fragments;
    private MyFragmentPagerAdapter pagerAdapter;
    private RelativeLayout defaultLayout;
    private RelativeLayout cangbaolouLayout;
    private RadioGroup taskRadioGroup;
    private RadioButton taskRadioButton0;
    private RadioButton taskRadioButton1;
    private RadioButton taskRadioButton2;
    private RadioButton taskRadioButton3;
    private RadioButton taskRadioButton4;
    private RadioGroup cangbaolouRadioGroup;
    private RadioButton cangbaolouRadioButton0;
    RadioButton cangbaolouRadioButton2;
    private RadioButton cangbaolouRadioButton1;
    private RadioButton cangbaolouRadioButton3;
    private RadioButton cangbaolouRadioButton4;
    /**
     * Set by the first back press and cleared by exitHandler's thread about two seconds later; a
     * second press while it is still true exits the app.
     */
    boolean isExitPending = false;// 是否在退出阶段（双击退出应用）
    /**
     * Set and cleared by serviceConnection; onDestroy unbinds only when it is true.
     */
    private boolean isServiceBound;
    /**
     * Binder handed over by DownLoadApkService on connection; onDestroy asks it whether the
     * download has finished before stopping the service.
     */
    private DownLoadApkService.DownloadBinder downloadBinder;

    // 新版本的下载地址
    private String downloadUrl;
    private boolean isVisible = true;// 当前页面是否处于前台可见状态

    /**
     * One-shot gate for goYunGuListener: it starts true, and both goYunGu itself and a tap on
     * bottom button 4 set it to false, after which goYunGu does nothing.
     */
    private boolean isRefreshEnabled = true;

    /**
     * Works on a copy of the current configuration so the one in use is not edited in place, then
     * pushes the copy back through updateConfiguration.
     */
    private void setUiMode(Activity activity, int uiMode) {
        Configuration config = new Configuration(activity.getResources().getConfiguration());     //获取屏幕配置
        // Clears only the night bits and keeps the rest; & binds tighter than |, so this is
        // (uiMode & ~UI_MODE_NIGHT_MASK) | uiMode. With night set to yes and UI_MODE_NIGHT_NO
        // passed in, the night field ends up as no while the type bits stay as they were.
        config.uiMode = config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK | uiMode;
        activity.getResources().updateConfiguration(config, null) ;
    }

    boolean wasDisconnected = false;
    /**
     * Id returned by Aria when startDownload creates the task; it stays -1 until then, and the
     * cancel, stop and resume calls elsewhere all look up this id.
     */
    private long downloadTaskId = -1L;

    /**
     * Reads the version code stored inside the APK at the given path through
     * PackageManager.getPackageArchiveInfo. When the file is missing or cannot be parsed the call
     * yields null and 1 is returned, so onDownloadComplete never counts an installed version of 1
     * or more as older than a broken download.
     */
    final int getApkVersionCode(String mFilePath) {
        PackageManager pm = getPackageManager();
        PackageInfo pi = pm.getPackageArchiveInfo(mFilePath,
                PackageManager.GET_ACTIVITIES);
        int versionCode = 1;
        if (pi != null) {
            versionCode = pi.versionCode;
        }
        return versionCode;
    }

    /**
     * Opens the system installer for the downloaded file through openApkInstaller; when nothing
     * exists at downloadPath the user gets a failure toast instead, and any exception on the way
     * is only printed.
     */
    final void installApk() {
        Log.e("TAG", "installApk1740");
        try {
            //安装应用
            File file = new File(downloadPath);
            if (file.exists()) {
                openApkInstaller(file, this);
            } else {
                Toast.makeText(MainViewPager.this, "下载失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            System.out.println("installApk=" + e);
        }
    }

    /**
     * Shows the update dialog in one of two forms: flag true means the package is already
     * downloaded and the confirm button installs it; flag false offers a background download,
     * which the confirm button starts after the storage-permission check.
     */
    final void showUpdateDialog(boolean flag) {
        AlertDialog ad = new AlertDialog.Builder(context).create();
        // The dialog is shown before its window content is set, and the views are then looked up
        // on that window; the layout must contain tv1, pay_goods, exit_cancel and exit_ok or the
        // setText calls below fail.
        ad.show();//显示dialog
        // 防止周围显示黑乎乎的颜色
        ad.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ad.getWindow().setContentView(R.layout.last_pay_dialog2);
        TextView tv1 = (TextView) ad.getWindow().findViewById(R.id.tv1);
        TextView tv3 = (TextView) ad.getWindow().findViewById(R.id.pay_goods);
        TextView cancelBtn = (TextView) ad.getWindow().findViewById(R.id.exit_cancel);
        TextView okBtn = (TextView) ad.getWindow().findViewById(R.id.exit_ok);
        // Both forms reuse the same layout; only the title, the note and the two button texts
        // change.
        if (flag) {
            tv1.setText("安装提示");
            tv3.setText("(已在WiFi环境下载完成)");
            cancelBtn.setText("暂不安装");
            okBtn.setText("立即安装");
        } else {
            tv1.setText("更新提示");
            tv3.setText("(下载完成后自动安装)");
            cancelBtn.setText("暂不更新");
            okBtn.setText("后台下载");
        }
        // Declining closes both dialogs, cancels a running download by downloadTaskId and clears
        // isDownloading, then calls MainActivity.quickMethodListener.onQuickMethod(5) when that
        // listener is set.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("TAG", "暂不更新1");
                alertDialog.dismiss();
                ad.dismiss();
                Log.v("TAG", "暂不更新2");
                if (isDownloading) {
                    Aria.download(MainViewPager.this).load(downloadTaskId).cancel();
                    isDownloading = false;
                }
                if (MainActivity.quickMethodListener != null) {
                    MainActivity.quickMethodListener.onQuickMethod(5);
                }
                Log.v("TAG", "暂不更新3");
            }
        });
        // Confirm: with flag true it only starts the installer and leaves the dialog open; with
        // flag false it closes both dialogs and either just reports the download already running
        // or goes through the permission check before startDownload.
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (flag) {
                    installApk();
                } else {
                    ad.dismiss();
                    alertDialog.dismiss();
                    if (isDownloading) {
                        Toast.makeText(context, "后台极速下载...", Toast.LENGTH_SHORT).show();
                    } else {
                        // When XXPermissions.isGranted returns false for MANAGE_EXTERNAL_STORAGE, the
                        // download waits for the explanation dialog and the callback below.
                        // Otherwise it starts at once.
                        if (!XXPermissions.isGranted(context, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                            // The explanation dialog is posted with a zero delay, so it appears
                            // after this click handler has returned and the update dialogs are
                            // already closed.
                            final Handler updateHandler = new Handler();
                            updateHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ShowMyTagFragmentDialog dialog = ShowMyTagFragmentDialog.newInstance(
                                            context,
                                            "存储权限",
                                            "APP自动更新，将使用您的存储权限");
                                    // Not cancelable, so back presses and outside taps cannot
                                    // close it; the permission request only proceeds through
                                    // onConfirm.
                                    dialog.setCancelable(false);
                                    dialog.setClickListener(new ShowMyTagFragmentDialog.btnClickListener() {

                                        @Override
                                        public void onConfirm() {
                                            XXPermissions.with(context)
                                                    .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                                                    .request(new OnPermissionCallback() {
                                                        @Override
                                                        public void onGranted(@NonNull List<String> permissions, boolean all) {
                                                            // 这里的 all 代表是否所有的权限都授予了
                                                            if (!all) {
                                                                return;
                                                            }
                                                            // startDownload runs only after the grant on this
                                                            // path, so downloadTaskId and isDownloading are set
                                                            // only once permission exists.
                                                            startDownload();
                                                            Toast.makeText(context, "开启极速下载", Toast.LENGTH_SHORT).show();
                                                        }

                                                        @Override
                                                        public void onDenied(@NonNull List<String> permissions, boolean never) {
                                                            // 这里的 never 代表是否有某个权限被永久拒绝了
                                                            if (never) {
                                                                // 跳转到应用权限界面
                                                                XXPermissions.startPermissionActivity(context, permissions);
                                                            } else {
                                                                // A plain denial only toasts; nothing is retried, so
                                                                // the user has to tap the button again.
                                                                Toast.makeText(context, "没有存储权限App更新不能正常使用", Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                        }
                                    });
                                    dialog.show(getSupportFragmentManager(), "PushSwitch");
                                }

                            }, 0);
                        } else {
                            startDownload();
                            Toast.makeText(context, "开启极速下载", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Connection for DownLoadApkService: on connect it keeps the binder, marks the service bound
     * and at once tells it to start downloading; a disconnect only clears the bound flag and
     * leaves the binder field in place.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            downloadBinder = (DownLoadApkService.DownloadBinder) iBinder;
            isServiceBound = true;
            downloadBinder.startDownload();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            isServiceBound = false;
        }
    };

    /**
     * Registered on the application context in onStart and unregistered in onDestroy; it switches
     * on the intent's action and touches the buttons and the pager, so it expects onCreate to have
     * found those views.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (Constants.bmFlushAction.equals(action)) {
                    // The tag extra defaults to 1. Tag 3 checks taskRadioButton2 and shows page 1;
                    // any other value checks taskRadioButton1, leaves the pager where it is and
                    // forwards the same tag in a bmFlushTaskAction broadcast, so tag 2 goes out
                    // again as tag 2.
                    int tag = intent.getIntExtra("tag", 1);
                    if (tag == 3) {
                        taskRadioButton2.setChecked(true);
                        taskRadioButton1.setChecked(false);
                        taskRadioButton3.setChecked(false);
                        // banner_type "0", which is also what a missing key yields, picks the
                        // task_selected colour; any other value picks task1_selected. The same
                        // choice is repeated for every selected button in this class.
                        if ("0".equals(preferences.getString("banner_type", "0"))) {
                            taskRadioButton2.setTextColor(ContextCompat.getColor(MainViewPager.this.context, R.color.task_selected));
                        } else {
                            taskRadioButton2.setTextColor(ContextCompat.getColor(MainViewPager.this.context, R.color.task1_selected));
                        }

                        taskRadioButton1.setTextColor(ContextCompat.getColor(MainViewPager.this.context, R.color.task_unselected));
                        taskRadioButton3.setTextColor(ContextCompat.getColor(MainViewPager.this.context, R.color.task_unselected));
                        viewPager.setCurrentItem(1);
                    } else {
                        taskRadioButton2.setChecked(false);
                        taskRadioButton1.setChecked(true);
                        taskRadioButton3.setChecked(false);
                        taskRadioButton2.setTextColor(ContextCompat.getColor(MainViewPager.this.context, R.color.task_unselected));
                        if ("0".equals(preferences.getString("banner_type", "0"))) {
                            taskRadioButton1.setTextColor(ContextCompat.getColor(MainViewPager.this.context, R.color.task_selected));
                        } else {
                            taskRadioButton1.setTextColor(ContextCompat.getColor(MainViewPager.this.context, R.color.task1_selected));
                        }


                        taskRadioButton3.setTextColor(ContextCompat.getColor(MainViewPager.this.context, R.color.task_unselected));

                        Intent intent1 = new Intent(Constants.bmFlushTaskAction);
                        intent1.putExtra("tag", tag);
                        sendBroadcast(intent1);
                    }
                } else if (Constants.flushMessageIconAction.equals(action)) {
                    isLiveTabHighlighted = true;// 标识选项卡 3 显示新消息图标
                    // The icon variant follows the same banner_type rule as the text colours; the
                    // WithIntrinsicBounds setter sizes it from the drawable itself.
                    Drawable realTimeFlow;
                    if ("0".equals(preferences.getString("banner_type", "0"))) {
                        realTimeFlow = getResources().getDrawable(R.drawable.color_radiobutton3_3_1);// 图标 - 3 有提醒
                    } else {
                        realTimeFlow = getResources().getDrawable(R.drawable.color_radiobutton1_3_1);// 图标 - 3 有提醒
                    }
                    taskRadioButton3.setCompoundDrawablesRelativeWithIntrinsicBounds(null, realTimeFlow, null, null);
                } else if (Constants.flushMessageIconAction2.equals(action)) {
                    isLiveTabHighlighted = false;// 标识选项卡 3 不显示新消息图标
                    Drawable realTimeFlow;
                    if ("0".equals(preferences.getString("banner_type", "0"))) {
                        realTimeFlow = getResources().getDrawable(R.drawable.color_radiobutton3_3);// 图标 - 3 无提醒
                    } else {
                        realTimeFlow = getResources().getDrawable(R.drawable.color_radiobutton1_3);// 图标 - 3 无提醒
                    }
                    //将这张图片放到TaskRadioButton对象中
                    taskRadioButton3.setCompoundDrawablesRelativeWithIntrinsicBounds(null, realTimeFlow, null, null);
                    // Clears the stored new-message count in the same "data" file, written with
                    // commit so it is on disk before the receiver returns.
                    SharedPreferences sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
                    sharedPreferences.edit().putInt("has_new_msg", 0).commit();
                } else if (Constants.showNotificationAction.equals(action)) {
                    // 不做处理
                } else if (Constants.flushSupermarketAction.equals(action)) {
                    // Marks only taskRadioButton2 as selected among the five buttons and moves the
                    // pager to page 2 with animation.
                    taskRadioButton0.setChecked(false);
                    taskRadioButton1.setChecked(false);
                    taskRadioButton2.setChecked(true);
                    taskRadioButton3.setChecked(false);
                    taskRadioButton4.setChecked(false);

                    taskRadioButton0.setTextColor(ContextCompat.getColor(MainViewPager.this.context, R.color.task_unselected));
                    taskRadioButton1.setTextColor(ContextCompat.getColor(MainViewPager.this.context, R.color.task_unselected));
                    if ("0".equals(preferences.getString("banner_type", "0"))) {
                        taskRadioButton2.setTextColor(ContextCompat.getColor(MainViewPager.this.context, R.color.task_selected));
                    } else {
                        taskRadioButton2.setTextColor(ContextCompat.getColor(MainViewPager.this.context, R.color.task1_selected));
                    }

                    taskRadioButton3.setTextColor(ContextCompat.getColor(MainViewPager.this.context, R.color.task_unselected));
                    taskRadioButton4.setTextColor(ContextCompat.getColor(MainViewPager.this.context, R.color.task_unselected));
                    viewPager.setCurrentItem(2);
                } else if (Constants.flushYunpingAction.equals(action)) {
                    // Same pattern for taskRadioButton3 and page 3.
                    taskRadioButton0.setChecked(false);
                    taskRadioButton2.setChecked(false);
                    taskRadioButton1.setChecked(false);
                    taskRadioButton3.setChecked(true);
                    taskRadioButton4.setChecked(false);

                    taskRadioButton0.setTextColor(ContextCompat.getColor(MainViewPager.this.context, R.color.task_unselected));
                    taskRadioButton2.setTextColor(ContextCompat.getColor(MainViewPager.this.context, R.color.task_unselected));
                    taskRadioButton1.setTextColor(ContextCompat.getColor(MainViewPager.this.context, R.color.task_unselected));
                    if ("0".equals(preferences.getString("banner_type", "0"))) {
                        taskRadioButton3.setTextColor(ContextCompat.getColor(MainViewPager.this.context, R.color.task_selected));
                    } else {
                        taskRadioButton3.setTextColor(ContextCompat.getColor(MainViewPager.this.context, R.color.task1_selected));
                    }
                    taskRadioButton4.setTextColor(ContextCompat.getColor(MainViewPager.this.context, R.color.task_unselected));
                    viewPager.setCurrentItem(3);
                } else if (Constants.mainAutoUpdateDownAction.equals(action)) {
                    Log.v("TAG", "暂停下载");
                    // rv stays null when no notification exists, and then only the download task
                    // is stopped or resumed, with no notification update.
                    RemoteViews rv = notification != null ? notification.contentView : null;
                    // This toggles the task. When isPending is true the task is stopped and the
                    // button reads "继续"; otherwise it is resumed and reads "暂停". The flag starts
                    // true, so the first broadcast stops the running task. Notification id 0 is
                    // re-posted, when a notification exists, so the entry updates in place.
                    if (isPending) {
                        Aria.download(MainViewPager.this).load(downloadTaskId).stop();
                        if (rv != null && notificationManager != null) {
                            rv.setTextViewText(R.id.progress_btn2, "继续");
                            notificationManager.notify(0, notification);
                        }
                        isPending = false;
                    } else {
                        Aria.download(MainViewPager.this).load(downloadTaskId).resume();
                        if (rv != null && notificationManager != null) {
                            rv.setTextViewText(R.id.progress_btn2, "暂停");
                            notificationManager.notify(0, notification);
                        }
                        isPending = true;
                    }
                }
            }
        }
    };

    /**
     * Any message moves the pager to page 1; msg.what is read into index but does not change the
     * page chosen.
     */
    Handler tabHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int index = msg.what;
            viewPager.setCurrentItem(1);
        }
    };

    /**
     * Message 8 comes from handleBackPress. It starts a thread that sleeps 2000 ms and then clears
     * isExitPending, so a second back press has about two seconds to exit; if the sleep is
     * interrupted the flag stays set and the next press exits.
     */
    private Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 8:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                                isExitPending = false;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 网络断网重连广播
     */
    public class MyNetworkStateChangedReceiver extends BroadcastReceiver {

        private Context appContext;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            appContext = context;
            // Compares the intent's action with CONNECTIVITY_ACTION, the only action onStart
            // registers this receiver for.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) { // 判断网络状态是否已经改变
                NetworkInfo mobNetInfo = intent
                        .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO); // 获取改变后的网络状态
                NetworkInfo otherNetInfo = intent
                        .getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
                boolean noConnectivity = intent.getBooleanExtra(
                        ConnectivityManager.EXTRA_NO_CONNECTIVITY, false); // 判断网络是否已经断开

                boolean isFailOver = intent.getBooleanExtra(
                        ConnectivityManager.EXTRA_IS_FAILOVER, false);

                if (noConnectivity == true) { // 缺省的网络被切断
                    wasDisconnectedFlag = 1;     // 记录断网，网络恢复后重连
                }

                // The reconnect decision looks only at the type and state of the info in
                // EXTRA_NETWORK_INFO.
                if (mobNetInfo.getType() == ConnectivityManager.TYPE_WIFI
                        && mobNetInfo.getState() == NetworkInfo.State.CONNECTED) { // wifi链接

                    if (wasDisconnectedFlag == 1) {
                        Message msg = new Message();
                        msg.what = 1;
                        reconnectHandler.sendMessage(msg);
                    }

                } else if (mobNetInfo.getType() == ConnectivityManager.TYPE_MOBILE
                        && mobNetInfo.getState() == NetworkInfo.State.CONNECTED) { // 手机网络连接成功
                    if (wasDisconnectedFlag == 1) {
                        Message msg = new Message();
                        msg.what = 1;
                        reconnectHandler.sendMessage(msg);
                    }
                }
            }
        }
    }

    /**
     * Bound to the thread that created the activity; for message 1 it reconnects the application's
     * socket binder and sends the online message, and does nothing when that binder is null. A
     * JSON error from buildOnlineMessage is only printed.
     */
    Handler reconnectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                System.out.println("socket_all_断网重连");
                try {
                    if (ApplicationClass.getInstance().mMyBinder != null) {
                        ApplicationClass.getInstance().mMyBinder.connect();
                        ApplicationClass.getInstance().mMyBinder.sendMessage(buildOnlineMessage());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * The listener types are inner classes, so every instance carries a reference to a
     * MainViewPager; GoHangQingListener, PushSwitchListener and DismissListener declare no
     * methods, and onCreate creates empty instances of the first two.
     */
    public abstract class GoHangQingListener {
    }

    public abstract class GoYunGuListener {
        public abstract void goYunGu();
    }

    /**
     * onCreate installs a ReCreateHandler built with this activity, and onDestroy always clears
     * it, even when it leaves the other listeners alone.
     */
    public abstract class ReCreateListener {
        public abstract void reCreate();
    }

    public abstract class JudgeYunpingListener {
        public abstract void judgeYunping();
    }

    public abstract class PushSwitchListener {
    }

    /**
     * onCreate installs a VerUpdateListenerImpl built with this activity, and onDestroy checks
     * that object's mainViewPager field to decide whether this instance owns the static listeners.
     */
    public abstract class VerUpdateListener {
        public abstract void verUpdate(Context ctx, boolean flag);
    }

    public abstract class DismissListener {
    }

    /**
     * onCreate's implementation clicks the first child of cangbaolouRadioGroup, which runs that
     * button's click and check handlers as a user tap would.
     */
    public abstract class JumpListener {
        public abstract void jump();
    }

    /**
     * One receiver per activity instance, registered in onStart and unregistered in onDestroy.
     */
    private MyNetworkStateChangedReceiver networkReceiver = new MyNetworkStateChangedReceiver();
    /**
     * 0 until a no-connectivity broadcast sets it to 1; only the network receiver writes it.
     */
    private int wasDisconnectedFlag = 0;
    final void startDownload() {
        // The returned id is the one that cancel, stop and resume look up in the cancel button,
        // the notification receiver and the fail handler. Until this runs it keeps its initial
        // value of -1. The file goes to the app's own data folder, which needs no storage
        // permission, so Aria's external-storage check is skipped.
        downloadTaskId = Aria.download(this).load(downloadUrl).setFilePath(downloadPath).ignoreCheckPermissions().create();// 创建下载任务并获取任务id
        // Ten retries with an interval of 1000 and a connect timeout of 1000, set on the download
        // config after the task has been created.
        Aria.get(this).getDownloadConfig().setReTryNum(10);                                // 设置重试次数
        Aria.get(this).getDownloadConfig().setReTryInterval(1000);                        // 设置任务重试间隔
        Aria.get(this).getDownloadConfig().setConnectTimeOut(1000);
        // Set as soon as the task exists; onDownloadComplete, onDownloadFail and the dialog's
        // decline button clear it, and while it is true the update buttons only toast instead of
        // starting a second task.
        isDownloading = true;
    }

    /**
     * 判断是否是重复选中选项卡
     *
     * @return true-是；false-否
     */
    final boolean isReselectTab() {
        Log.v("TAG", "1168=" + currentTab + ";" + selectedIndex);
        // A different tab is recorded through setCurrentTab before returning false. Example:
        // currentTab 0 and a tap on button 3 give lastTab 0, currentTab 3 and false; a second tap
        // on 3 finds them equal and returns true without touching either field.
        if (currentTab != selectedIndex) {    // 判断当前选项卡是否与点击选项卡一致
            setCurrentTab(selectedIndex);
            System.out.println(currentTab + "select=" + selectedIndex + "mLastTab=" + lastTab);
            return false;
        }
        System.out.println(currentTab + "Reselect=" + selectedIndex + "mLastTab=" + lastTab);
        return true;
    }

    /**
     * Loads five tab icons for the theme named by banner_type and places each above the text of
     * one bottom button; the two theme sets list their resources in different orders, and button n
     * receives realTimeFlow n+1 as written below.
     */
    private void setTabDrawables() {
        Drawable realTimeFlow1;
        Drawable realTimeFlow2;
        Drawable realTimeFlow3;
        Drawable realTimeFlow4;
        Drawable realTimeFlow5;

        System.out.println("isLogin=" + preferences.getInt("isLogin", 0));

        if ("0".equals(preferences.getString("banner_type", "0"))) {
            realTimeFlow1 = getResources().getDrawable(R.drawable.color_radiobutton3_0);
            realTimeFlow2 = getResources().getDrawable(R.drawable.color_radiobutton3_2);
            realTimeFlow3 = getResources().getDrawable(R.drawable.color_radiobutton3_4);
            realTimeFlow4 = getResources().getDrawable(R.drawable.color_radiobutton3_1);
            realTimeFlow5 = getResources().getDrawable(R.drawable.color_radiobutton3_3);
        } else {
            realTimeFlow1 = getResources().getDrawable(R.drawable.color_radiobutton1_0);
            realTimeFlow2 = getResources().getDrawable(R.drawable.color_radiobutton1_2);
            realTimeFlow3 = getResources().getDrawable(R.drawable.color_radiobutton1_1);
            realTimeFlow4 = getResources().getDrawable(R.drawable.color_radiobutton1_3);
            realTimeFlow5 = getResources().getDrawable(R.drawable.color_radiobutton1_4);
        }

        //这个方法在设置它显示的大小
        realTimeFlow1.setBounds(0, 0, realTimeFlow1.getMinimumWidth(), realTimeFlow1.getMinimumHeight());
        // setCompoundDrawables draws nothing useful for a drawable without bounds, which is why
        // each setBounds call comes first.
        cangbaolouRadioButton0.setCompoundDrawables(null, realTimeFlow1, null, null);
        realTimeFlow2.setBounds(0, 0, realTimeFlow2.getMinimumWidth(), realTimeFlow2.getMinimumHeight());
        cangbaolouRadioButton1.setCompoundDrawables(null, realTimeFlow2, null, null);
        realTimeFlow3.setBounds(0, 0, realTimeFlow3.getMinimumWidth(), realTimeFlow3.getMinimumHeight());
        cangbaolouRadioButton2.setCompoundDrawables(null, realTimeFlow3, null, null);
        realTimeFlow4.setBounds(0, 0, realTimeFlow4.getMinimumWidth(), realTimeFlow4.getMinimumHeight());
        cangbaolouRadioButton3.setCompoundDrawables(null, realTimeFlow4, null, null);
        realTimeFlow5.setBounds(0, 0, realTimeFlow5.getMinimumWidth(), realTimeFlow5.getMinimumHeight());
        cangbaolouRadioButton4.setCompoundDrawables(null, realTimeFlow5, null, null);
    }

    /**
     * Aria calls this because onCreate registered the activity. It clears isDownloading and
     * compares the installed version with the one inside the downloaded file; only a strictly
     * higher archive version, with updateLayout present, switches the panel to its update state
     * and wires its two buttons. Example: installed 5 and archive 6 shows the panel; archive 5
     * leaves it alone.
     */
    @Download.onTaskComplete
    void onDownloadComplete(DownloadTask task) {
        isDownloading = false;
        Log.v("TAG", "ver1==" + MyUtils.getLocalVersion(this.getApplicationContext())
                + ",ver2==" + getApkVersionCode(downloadPath));

        // 下载的安装包版本更高
        if (updateLayout != null && MyUtils.getLocalVersion(this.getApplicationContext()) < getApkVersionCode(downloadPath)) {
            updateLayout.setVisibility(View.VISIBLE);
            downloadPercentText.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
            // Update button: while no download runs it repeats the permission-then-startDownload
            // path of the dialog, hiding the update panel and showing the download panel once the
            // task starts; during a download it only toasts.
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isDownloading) {
                        if (!XXPermissions.isGranted(context, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                            final Handler updateHandler = new Handler();
                            updateHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ShowMyTagFragmentDialog dialog = ShowMyTagFragmentDialog.newInstance(
                                            context,
                                            "存储权限",
                                            "APP自动更新，将使用您的存储权限");
                                    dialog.setCancelable(false);
                                    dialog.setClickListener(new ShowMyTagFragmentDialog.btnClickListener() {

                                        @Override
                                        public void onConfirm() {
                                            XXPermissions.with(context)
                                                    .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                                                    .request(new OnPermissionCallback() {
                                                        @Override
                                                        public void onGranted(@NonNull List<String> permissions, boolean all) {
                                                            // 这里的 all 代表是否所有的权限都授予了
                                                            if (!all) {
                                                                return;
                                                            }
                                                            updateLayout.setVisibility(View.GONE);
                                                            startDownload();
                                                            Toast.makeText(context, "开启极速下载", Toast.LENGTH_SHORT).show();
                                                            downloadLayout.setVisibility(View.VISIBLE);
                                                            downloadPercentText.setVisibility(View.GONE);
                                                        }

                                                        @Override
                                                        public void onDenied(@NonNull List<String> permissions, boolean never) {
                                                            // 这里的 never 代表是否有某个权限被永久拒绝了
                                                            if (never) {
                                                                // 跳转到应用权限界面
                                                                XXPermissions.startPermissionActivity(context, permissions);
                                                            } else {
                                                                Toast.makeText(context, "没有存储权限App更新不能正常使用", Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                        }
                                    });
                                    dialog.show(getSupportFragmentManager(), "PushSwitch");
                                }

                            }, 0);
                        } else {
                            updateLayout.setVisibility(View.GONE);
                            startDownload();
                            Toast.makeText(context, "开启极速下载", Toast.LENGTH_SHORT).show();
                            downloadLayout.setVisibility(View.VISIBLE);
                            downloadPercentText.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(context, "极速下载中...", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            installButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    installApk();
                }
            });
        }
        // Runs whatever the version comparison gave, so the installer opens for every completed
        // download whose file exists.
        installApk();
    }

    @Download.onTaskFail
    void onDownloadFail(DownloadTask task) {
        Log.v("TAG", "taskFail终止了");
        // A failed task is cancelled under the same id and the flag is reset, so a new download
        // can be started later.
        Aria.download(this).load(downloadTaskId).cancel();
        isDownloading = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only logs the new orientation before handing the change to the superclass.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            System.out.println("MainViewPager横屏");
        } else {
            System.out.println("MainViewPager竖屏");
        }
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so isCreated is already true while the rest of onCreate runs.
        isCreated = true;

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // 设置系统状态栏透明的
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT < 23) {
            if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {//判断是否为小米手机
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = getWindow();
                // Translucent status bar
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#80000000"));
            }
        }

        gson = new Gson();
        preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
        preferencesEditor = getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        // Read once here; a link stored after onCreate is not seen until the activity is created
        // again.
        downloadUrl = preferences.getString("android_downloadself_url", "");
        Log.e("TAG", "212DOWNLOAD_URL=" + downloadUrl);
        // The night mode is chosen from the isNight preference before the layout is inflated.
        if (!preferences.getBoolean("isNight", false)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);  //白天模式
            System.out.println("MainViewPager_onCreate白天");
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES); //黑夜模式
            System.out.println("MainViewPager_onCreate黑天");
        }

        // requestWindowFeature has to run before setContentView, which installs the content and
        // fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_view_pager);
        // context must be set before the highlightTab calls below, which read colours through it.
        context = MainViewPager.this;
        permissionHelper = new PermissionHelper(this);
        alertDialog = new AlertDialog.Builder(context).create();
        isTabVisible = true;
        // Registration is what makes Aria deliver the @Download-annotated callbacks of this class.
        Aria.download(this).register();

        application = new ApplicationClass();
        application.getInstance().addActivity(MainViewPager.this);

        // 用于结束整个App
        AppManager.getAppManager().addActivity((Activity) MainViewPager.this);
        Log.v("TAG", "进入首页=" + (boolean) preferences.getBoolean("FROM_PUSH", false));
        // FROM_PUSH is a one-shot flag: the chat screen opens only for staff_type "0", other users
        // get a toast, and the flag is reset either way so it acts once per push.
        if ((boolean) preferences.getBoolean("FROM_PUSH", false)) {
            if (preferences.getString("staff_type", "").equals("0")) {// 员工才可以进入
                startActivity(new Intent(context, SingleChatActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                Toast.makeText(context, "销售身份暂未开放，敬请期待…", Toast.LENGTH_SHORT).show();
            }
            preferencesEditor.putBoolean("FROM_PUSH", false).commit();
        }

        // 安装包的下载位置
        downloadPath = "/data/data/" + MainViewPager.this.getApplicationContext().getPackageName() + "/bjygapp" + preferences.getInt("AndroidVer", 0) + ".apk";
        Log.v("TAG", "下载路径=" + downloadPath);

        this.viewPager = (MyViewPager) findViewById(R.id.main_view_pager);
        topView = (View) findViewById(R.id.v_top);
        statusBarView = (View) findViewById(R.id.vc_top);
        defaultLayout = (RelativeLayout) findViewById(R.id.rl_default);
        cangbaolouLayout = (RelativeLayout) findViewById(R.id.rl_cangbaolou);
        taskRadioGroup = (RadioGroup) findViewById(R.id.task_radioGroup);
        // Buttons are taken by child position, so each RadioGroup must hold five RadioButton
        // children in this order; another layout breaks the casts or leaves fields null.
        taskRadioButton0 = (RadioButton) taskRadioGroup.getChildAt(0);
        taskRadioButton1 = (RadioButton) taskRadioGroup.getChildAt(1);
        taskRadioButton2 = (RadioButton) taskRadioGroup.getChildAt(2);
        taskRadioButton3 = (RadioButton) taskRadioGroup.getChildAt(3);
        taskRadioButton4 = (RadioButton) taskRadioGroup.getChildAt(4);
        cangbaolouRadioGroup = (RadioGroup) findViewById(R.id.cangbaolou_radioGroup);
        cangbaolouRadioButton0 = (RadioButton) cangbaolouRadioGroup.getChildAt(0);
        cangbaolouRadioButton1 = (RadioButton) cangbaolouRadioGroup.getChildAt(1);
        cangbaolouRadioButton2 = (RadioButton) cangbaolouRadioGroup.getChildAt(2);
        cangbaolouRadioButton3 = (RadioButton) cangbaolouRadioGroup.getChildAt(3);
        cangbaolouRadioButton4 = (RadioButton) cangbaolouRadioGroup.getChildAt(4);
        // Only the cangbaolou bar is shown at start; the keyboard listener at the end of onCreate
        // hides and shows it later.
        defaultLayout.setVisibility(View.GONE);
        cangbaolouLayout.setVisibility(View.VISIBLE);
        // Restores the highlighted button from the saved position; values outside 0 to 4 leave
        // every button unchecked.
        if (preferences.getInt("position", 0) == 0) {
            highlightTab(0);
        } else if (preferences.getInt("position", 0) == 1) {
            highlightTab(1);
        } else if (preferences.getInt("position", 0) == 2) {
            highlightTab(2);
        } else if (preferences.getInt("position", 0) == 3) {
            highlightTab(3);
        } else if (preferences.getInt("position", 0) == 4) {
            highlightTab(4);
        }
        // Must follow the button lookups above, since it sets icons on all five cangbaolou
        // buttons.
        setTabDrawables();
        // The add order fixes the page numbers used by every setCurrentItem call here: 0
        // MainActivity, 1 StrategyFragment, 2 LiveFragment2022, 3 OptionalFragment, 4
        // QuotationFragment.
        fragments = new ArrayList<Fragment>();
        fragments.add(new MainActivity());
        fragments.add(new StrategyFragment());    //策略

        fragments.add(new LiveFragment2022());


        fragments.add(new OptionalFragment());// 自选

        // 行情页
        fragments.add(new QuotationFragment());

        this.pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), this.fragments);
        viewPager.setAdapter(pagerAdapter);

        Log.v("TAG", "420==" + getIntent().getBooleanExtra("MAIN_FROM_JPUSH", false));
        // A launch flagged from a push resets the saved position to 0 before it is read below.
        if (getIntent().getBooleanExtra("MAIN_FROM_JPUSH", false)) {
            preferencesEditor.putInt("position", 0).commit();
        }

        viewPager.setCurrentItem(preferences.getInt("position", 0), false);
        // With five pages and a limit of 5, every page stays within the offscreen range, so none
        // is dropped when moving between tabs.
        viewPager.setOffscreenPageLimit(5);

        // Pages 2 and 3 follow the night preference for the bar and status-bar colours; every
        // other page uses the light colours.
        if (preferences.getInt("position", 0) == 2 || preferences.getInt("position", 0) == 3) {
            System.out.println("++++++FLUSH_MARKET_ACTION++++++");
            if (!preferences.getBoolean("isNight", false)) {
                cangbaolouRadioGroup.setBackgroundColor(Color.parseColor("#ffffff"));
                // 状态栏
                statusBarView.setBackgroundColor(Color.parseColor("#ececec"));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 设置状态栏状态
                if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {//判断是否为小米手机
                    setStatusBarMode(this, true);
                }
                System.out.println("MainViewPager_RadioGroup白天");
            } else {
                cangbaolouRadioGroup.setBackgroundColor(Color.parseColor("#20232f"));
                statusBarView.setBackgroundColor(Color.parseColor("#121214"));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);// 设置状态栏状态
                if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {//判断是否为小米手机
                    setStatusBarMode(this, false);
                }
                System.out.println("MainViewPager_RadioGroup黑天");
            }
        } else {
            cangbaolouRadioGroup.setBackgroundColor(Color.parseColor("#ffffff"));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 设置状态栏状态
            if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {//判断是否为小米手机
                setStatusBarMode(this, false);
            }
            statusBarView.setBackgroundColor(Color.parseColor("#ececec"));
        }


        // Publishes the reselect result on four LiveDataBus keys: true after a repeat tap, false
        // after a switch.
        cangbaolouRadioButton0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 0;
                if (isReselectTab()) {
                    Log.v("TAG", "545=");
                    LiveDataBus.get().with("MainActivity_Reselect").setValue(true);// 重复点击刷新
                    LiveDataBus.get().with("HotPointFragment_refreshLayout").setValue(true);
                    LiveDataBus.get().with("HeadLineFragment_Reselect").setValue(true);
                    LiveDataBus.get().with("PushLiveFragment_Reselect").setValue(true);
                } else {
                    Log.v("TAG", "545===");
                    LiveDataBus.get().with("MainActivity_Reselect").setValue(false);// 切换选项卡，刷新
                    LiveDataBus.get().with("HotPointFragment_refreshLayout").setValue(false);
                    LiveDataBus.get().with("HeadLineFragment_Reselect").setValue(false);
                    LiveDataBus.get().with("PushLiveFragment_Reselect").setValue(false);
                }
            }
        });

        cangbaolouRadioButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 2;
                if (isReselectTab()) {
                    LiveDataBus.get().with("CangbaolouFragment_Reselect").setValue(true);// 重复点击
                } else {
                    LiveDataBus.get().with("CangbaolouFragment_Reselect").setValue(false);// 切换选项卡，刷新
                }
            }
        });

        // Before the tab bookkeeping it runs StrategyFragment's init listener, when one is set and
        // the fragment reports its view created or its data loaded; the result of isReselectTab is
        // not used here.
        cangbaolouRadioButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (StrategyFragment.viewCreated || StrategyFragment.dataLoaded) {
                    StrategyFragment.GetInitListener initListener = StrategyFragment.initListener;
                    if (initListener != null) {
                        initListener.onInit();
                    }
                }

                selectedIndex = 1;
                isReselectTab();

            }
        });

        cangbaolouRadioButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 3;
                if (isReselectTab()) {
                    LiveDataBus.get().with("OptionalFragment_Reselect").setValue(true);// 重复点击
                } else {
                    LiveDataBus.get().with("OptionalFragment_Reselect").setValue(false);// 切换选项卡
                }
            }
        });

        // Publishes the reselect result and closes the goYunGu gate, so once the user has tapped
        // this button goYunGuListener no longer clicks anything.
        cangbaolouRadioButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 4;
                Log.v("TAG", "610==");
                LiveDataBus.get().with("QuotationFragment_Reselect").setValue(isReselectTab());
                isRefreshEnabled = false;
            }
        });
        // Fires when the checked button changes: all five texts go grey first, then the case for
        // the new id highlights a button, shows a page without animation and sets bar and
        // status-bar colours. The ids map to pages as radio0 to 2, radio1 to 1, radio2 to 3,
        // radio3 to 4 and radio4 to 0.
        cangbaolouRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                cangbaolouRadioButton0.setTextColor(ContextCompat.getColor(context, R.color.task_unselected));
                cangbaolouRadioButton2.setTextColor(ContextCompat.getColor(context, R.color.task_unselected));
                cangbaolouRadioButton1.setTextColor(ContextCompat.getColor(context, R.color.task_unselected));
                cangbaolouRadioButton3.setTextColor(ContextCompat.getColor(context, R.color.task_unselected));
                cangbaolouRadioButton4.setTextColor(ContextCompat.getColor(context, R.color.task_unselected));
                switch (checkedId) {
                    case R.id.cangbaolou_radio0:
                        highlightTab(2);
                        viewPager.setCurrentItem(2, false);
                        if (!preferences.getBoolean("isNight", false)) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 设置状态栏状态
                            if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {//判断是否为小米手机
                                setStatusBarMode(MainViewPager.this, true);
                            }
                            cangbaolouRadioGroup.setBackgroundColor(Color.parseColor("#ffffff"));
                            // 状态栏
                            statusBarView.setBackgroundColor(Color.parseColor("#ececec"));
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);  //白天模式
                            System.out.println("白天");
                        } else {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);// 设置状态栏状态
                            if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {//判断是否为小米手机
                                setStatusBarMode(MainViewPager.this, false);
                            }
                            cangbaolouRadioGroup.setBackgroundColor(Color.parseColor("#20232f"));
                            statusBarView.setBackgroundColor(Color.parseColor("#121214"));
                        }
                        break;
                    case R.id.cangbaolou_radio1:
                        highlightTab(1);
                        viewPager.setCurrentItem(1, false);
                        cangbaolouRadioGroup.setBackgroundColor(Color.parseColor("#ffffff"));
                        // 状态栏
                        statusBarView.setBackgroundColor(Color.parseColor("#ececec"));
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 设置状态栏状态
                        if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {//判断是否为小米手机
                            setStatusBarMode(MainViewPager.this, true);
                        }
                        break;
                    case R.id.cangbaolou_radio2:
                        highlightTab(3);
                        // Replaces the default radio indicator of button 3 with a transparent
                        // drawable.
                        cangbaolouRadioButton3.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));// 去掉按钮图标
                        viewPager.setCurrentItem(3, false);
                        if (!preferences.getBoolean("isNight", false)) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 设置状态栏状态
                            if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {//判断是否为小米手机
                                setStatusBarMode(MainViewPager.this, true);
                            }
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);  //白天模式
                            System.out.println("白天");
                        } else {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);// 设置状态栏状态
                            if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {//判断是否为小米手机
                                setStatusBarMode(MainViewPager.this, false);
                            }
                            cangbaolouRadioGroup.setBackgroundColor(Color.parseColor("#20232f"));
                            statusBarView.setBackgroundColor(Color.parseColor("#121214"));
                        }
                        break;
                    case R.id.cangbaolou_radio3:
                        highlightTab(4);
                        viewPager.setCurrentItem(4, false);
                        isTabVisible = false;
                        cangbaolouRadioGroup.setBackgroundColor(Color.parseColor("#ffffff"));
                        // 状态栏
                        statusBarView.setBackgroundColor(Color.parseColor("#ececec"));
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 设置状态栏状态
                        if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {//判断是否为小米手机
                            setStatusBarMode(MainViewPager.this, true);
                        }
                        if (!preferences.getBoolean("isNight", false)) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 设置状态栏状态
                            if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {//判断是否为小米手机
                                setStatusBarMode(MainViewPager.this, true);
                            }
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);  //白天模式
                            System.out.println("白天");
                        } else {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);// 设置状态栏状态
                            if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {//判断是否为小米手机
                                setStatusBarMode(MainViewPager.this, false);
                            }
                            cangbaolouRadioGroup.setBackgroundColor(Color.parseColor("#20232f"));
                            statusBarView.setBackgroundColor(Color.parseColor("#121214"));
                        }
                        break;
                    case R.id.cangbaolou_radio4:
                        highlightTab(0);
                        viewPager.setCurrentItem(0, false);
                        cangbaolouRadioGroup.setBackgroundColor(Color.parseColor("#ffffff"));
                        // 状态栏
                        statusBarView.setBackgroundColor(Color.parseColor("#ececec"));
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 设置状态栏状态
                        if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {//判断是否为小米手机
                            setStatusBarMode(MainViewPager.this, false);
                        }
                        break;
                }
            }
        });

        // First-run seeding: both line lists are written together, and only while ZWXLineMain has
        // not been stored, so an existing ZWXLineSel is not overwritten once ZWXLineMain exists.
        if ("".equals(preferences.getString("ZWXLineMain", ""))) {
            String linesString = gson.toJson(KLineUntils.createAllLineModels());
            preferencesEditor.putString("ZWXLineMain", linesString).commit();
            linesString = gson.toJson(KLineUntils.createDefaultLines());
            preferencesEditor.putString("ZWXLineSel", linesString).commit();
        }
        // 复权设置的默认值
        if (preferences.getInt("FuQuan", 999) == 999) {
            preferencesEditor.putInt("FuQuan", 1).commit();
        }
        // Colours the second button group's background from the saved position: pages 2 and 3 get
        // the dark colour, all others white.
        judgeYunpingListener = new JudgeYunpingListener() {
            @Override
            public void judgeYunping() {
                if (preferences.getInt("position", 0) == 2 || preferences.getInt("position", 0) == 3) {
                    taskRadioGroup.setBackgroundColor(Color.parseColor("#20232f"));
                } else {
                    taskRadioGroup.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            }
        };
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //页面滚动
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            //页面选中
            @Override
            public void onPageSelected(int position) {
                // Selecting the page that is already current and then highlighting its button
                // keeps the bar in step with swipes; it does not update currentTab, so after a
                // swipe from page 0 to 3 a tap on button 3 still counts as a switch.
                viewPager.setCurrentItem(position);
                switch (position) {
                    case 0:
                        highlightTab(0);
                        break;
                    case 1:
                        highlightTab(1);
                        break;
                    case 2:
                        highlightTab(2);    // Tab 2:直播
                        break;
                    case 3:
                        highlightTab(3);
                        break;
                    case 4:
                        highlightTab(4);
                        break;
                }
            }

            //页面滚动状态改变
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        pushSwitchListener = new PushSwitchListener() {
        };
        // onDestroy treats this object as the mark of which instance owns the static listeners.
        verUpdateListener = new VerUpdateListenerImpl(this);

        goYunGuListener = new GoYunGuListener() {
            @Override
            public void goYunGu() {
                // One-shot: the first call clicks child 3 of cangbaolouRadioGroup and clears
                // isRefreshEnabled. Tapping bottom button 4 also clears it, which blocks any later
                // call.
                if (isRefreshEnabled) {
                    isRefreshEnabled = false;
                    System.out.println("-----index0-----");
                    View tabVideo = cangbaolouRadioGroup.getChildAt(3);
                    tabVideo.performClick();
                }
            }
        };

        goHangQingListener = new GoHangQingListener() {
        };

        jumpListener = new JumpListener() {
            @Override
            public void jump() {
                System.out.println("-----index2-----");
                // Child 0 of the bar; performClick runs the button's click listener and checks it.
                View tabVideo = cangbaolouRadioGroup.getChildAt(0);
                tabVideo.performClick();
            }
       };

        reCreateListener = new ReCreateHandler(this);

        // 白天夜间模式切换后重建页面，停留在位置 3
        LiveDataBus.get().with("MainViewPager3_recreate", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean loginStatus) {
                System.out.println("-------MainViewPager_recreate-------");
                boolean flag = (boolean) loginStatus;
                preferencesEditor.putInt("position", 3).commit();
                recreate();
            }
        });

        // 白天夜间模式切换后重建页面，停留在位置 2
        LiveDataBus.get().with("MainViewPager_recreate", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean loginStatus) {
                System.out.println("-------MainViewPager_recreate-------");
                boolean flag = (boolean) loginStatus;
                preferencesEditor.putInt("position", 2).commit();
                recreate();
            }
        });

        // Checks taskRadioButton3, shows page 3 without animation and tells
        // LiveFragmentActivity_Reselect that this was a switch.
        LiveDataBus.get().with("MainViewPager_select3", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean loginStatus) {
                if (taskRadioButton3 != null) {
                    taskRadioButton3.setChecked(true);
                    if ("0".equals(preferences.getString("banner_type", "0"))) {
                        taskRadioButton3.setTextColor(ContextCompat.getColor(context, R.color.task_selected));
                    } else {
                        taskRadioButton3.setTextColor(ContextCompat.getColor(context, R.color.task1_selected));
                    }
                }

                viewPager.setCurrentItem(3, false);
                LiveDataBus.get().with("LiveFragmentActivity_Reselect").setValue(false);
            }
        });

        // Selects bottom button 2 and page 2, then runs the same reselect check as a tap on that
        // button and publishes its result.
        LiveDataBus.get().with("MainViewPager_cangbaolou", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean loginStatus) {
                System.out.println("-------MainViewPager_cangbaolou-------");
                boolean flag = (boolean) loginStatus;
                if (cangbaolouRadioButton2 != null) {
                    cangbaolouRadioButton2.setChecked(true);    // 直播
                    if ("0".equals(preferences.getString("banner_type", "0"))) {
                        cangbaolouRadioButton2.setTextColor(ContextCompat.getColor(context, R.color.task_selected));
                    } else {
                        cangbaolouRadioButton2.setTextColor(ContextCompat.getColor(context, R.color.task1_selected));
                    }
                }

                viewPager.setCurrentItem(2, false);

                // The comparison uses selectedIndex 2, the tab of the page shown here.
                selectedIndex = 2;
                if (isReselectTab()) {
                    LiveDataBus.get().with("CangbaolouFragment_Reselect").setValue(true);// 重复点击
                } else {
                    LiveDataBus.get().with("CangbaolouFragment_Reselect").setValue(false);// 切换选项卡，刷新
                }
            }
        });

        // 刷新白天夜间模式资源
        LiveDataBus.get().with("MainViewPager3_refreshResources", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean loginStatus) {
                System.out.println("-------MainViewPager3_refreshResources-------");
                boolean flag = (boolean) loginStatus;
                // Rewrites the resources' night bits from the isNight preference through
                // applyNightMode.
                applyNightMode(MainViewPager.this);
            }
        });
        // Sends the online message once at creation when the application's socket binder exists;
        // onResume sends it again later.
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildOnlineMessage());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //  键盘隐藏（显示/隐藏布局）
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                System.out.println("SoftKeyBoardListener显示" + height);
                defaultLayout.setVisibility(View.GONE);
                cangbaolouLayout.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                System.out.println("SoftKeyBoardListener隐藏" + height);
                defaultLayout.setVisibility(View.GONE);
                cangbaolouLayout.setVisibility(View.VISIBLE);
            }
        });
        AndroidBug5497Workaround.assistActivity(this);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onStart() {
        super.onStart();
        System.out.println("MainViewPager---------onStart ");
        // Sets isStarted and registers both receivers every time the activity starts; onDestroy is
        // where they are unregistered.
        isStarted = true;
        // 注册广播接收
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.bmFlushAction);
        filter.addAction(Constants.flushMessageIconAction);
        filter.addAction(Constants.flushMessageIconAction2);
        filter.addAction(Constants.showNotificationAction);
        filter.addAction(Constants.flushYunpingAction);
        filter.addAction(Constants.flushSupermarketAction);
        filter.addAction(Constants.mainAutoUpdateDownAction);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above the app-internal actions are registered as not exported, so
            // broadcasts from other apps are not delivered to this receiver.
            getApplicationContext().registerReceiver(actionReceiver, filter, RECEIVER_NOT_EXPORTED);// (仅接收本应用发出的Action)
        } else {
            getApplicationContext().registerReceiver(actionReceiver, filter);
        }
        // 注册网络状态变化广播接收
        IntentFilter filter2 = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The connectivity receiver is registered as exported, because CONNECTIVITY_ACTION is
            // sent by the system rather than by this app.
            registerReceiver(networkReceiver, filter2, RECEIVER_EXPORTED);// (接受Action在其它应用)
        } else {
            registerReceiver(networkReceiver, filter2);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        System.out.println("MainViewPager---------onStop ");
        // Cleared on every stop; onStart sets isStarted again.
        isStarted = false;
        isVisible = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("MainViewPager---------onPause ");
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        // 画中画模式下隐藏底部选项卡
        if (isInPictureInPictureMode) {
            cangbaolouLayout.setVisibility(View.GONE);
        } else {
            cangbaolouLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("MainViewPager---------onResume ");

        // Every resume resends the online message, but only with a network available and a socket
        // binder present; JSON errors are printed.
        if (NetworkAvailable.isNetworkAvailable(getApplicationContext())) {
            if (ApplicationClass.getInstance().mMyBinder != null) {
                // socket连接,重新上线
                try {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildOnlineMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        System.out.println("MainViewPager---------onRestart ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("Mainpager_ondestroy");
        // So that a later start (BaseActivity's memberLoginsLog answer) opens a new main screen
        // instead of recreating this destroyed one.
        reCreateListener = null;
        // This screen can live twice; the other listeners are cleared only if this instance set them.
        if (verUpdateListener instanceof VerUpdateListenerImpl && ((VerUpdateListenerImpl) verUpdateListener).mainViewPager == this) {
            goYunGuListener = null;
            goHangQingListener = null;
            judgeYunpingListener = null;
            pushSwitchListener = null;
            verUpdateListener = null;
            dismissListener = null;
            jumpListener = null;
        }
        isCreated = false;
        // The receiver field is nulled after unregistering, so this block runs once per instance.
        if (actionReceiver != null) {        // 注销广播接收
            getApplicationContext().unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }

        // Unbinds only if serviceConnection reported a connection.
        if (isServiceBound) {
            unbindService(serviceConnection);
        }
        // The service is stopped only when its binder reports the download finished; an unfinished
        // download keeps the service running after this activity is gone.
        if (downloadBinder != null && downloadBinder.isDownloadFinished()) {        // 如果下载完成，停止DownLoadApkService服务
            Intent stopIntent = new Intent(this, DownLoadApkService.class);
            stopService(stopIntent);
        }

        // Unregistered from the activity context, which is where onStart registered it.
        if (networkReceiver != null) {                                // 断网重连，解绑广播
            this.unregisterReceiver(networkReceiver);
        }
    }

    /**
     * Skips the superclass call, so no view or fragment state is saved and a recreated activity
     * rebuilds everything in onCreate, using the position preference to restore the page.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存页面状态
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to handleBackPress; every key, back included, returns false without reaching
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {    // 用户按返回键
            handleBackPress();
        }
        return false;
    }

    /**
     * Double-press exit: the first press sets isExitPending, shows a toast and posts message 8,
     * whose thread clears the flag after 2000 ms; a press while the flag is still set closes the
     * socket when its binder exists and then calls exit on the application.
     */
    public void handleBackPress() {
        if (!isExitPending) {
            isExitPending = true;
            MyToast.showToast(this, 0, "再按一次退出", 0);
            Message msg = new Message();
            msg.what = 8;
            exitHandler.sendMessage(msg);
        } else {
            System.out.println("++MainViewPager++exit");
            ApplicationClass application = (ApplicationClass) getApplication();
            if (ApplicationClass.getInstance().mMyBinder != null) {
                application.exitSocket();
            }
            application.exit();
        }
    }

    /**
     * Builds the socket login payload, a JSON object with action "online" and the stored
     * member_id, e.g. member_id "1024", or "0" when none is stored.
     */
    public String buildOnlineMessage() throws JSONException {// 生成 socket 上线消息
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "online");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        System.out.println("msgObject=" + msgObject.toString());
        return msgObject.toString();
    }

    public void openApkInstaller(File file, Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
        // Android 7.0 及以上需通过 FileProvider 提供文件 Uri，并授予读取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri data = FileProviderX.getUriForFile(context, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(data, context.getContentResolver().getType(data));
        } else {
            intent.setDataAndType(Uri.parse("file://" + file.toString()),
                    "application/vnd.android.package-archive");
        }

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Applies the stored day/night choice to the given activity's resources through setUiMode,
     * without recreating it.
     */
    public void applyNightMode(Activity activity) {
        if (!preferences.getBoolean("isNight", false)) {
            setUiMode(activity, Configuration.UI_MODE_NIGHT_NO);
            System.out.println("白天");
        } else {
            setUiMode(activity, Configuration.UI_MODE_NIGHT_YES);
            System.out.println("黑天");
        }
    }

    @Download.onTaskRunning
    protected void onDownloadRunning(DownloadTask task) {
        try {
            // Called repeatedly by Aria while the task runs. The bar gets the raw percent and only
            // the text is clamped at 0, so -1 reads "0%"; the second percent label is updated only
            // while isDownloading is true, and a missing view ends in the catch block.
            int progress = task.getPercent(); //任务进度百分比
            progressBar.setProgress(progress);
            if (progress < 0) {
                progress = 0;
            }
            progressText.setText(progress + "%");

            if (isDownloading) {
                downloadPercentText.setText(progress + "%");
            }
        } catch (Exception e) {
            Log.e("MainViewPager", "行数:1903 pbDownloadApk控件为空");
        }

    }

    /**
     * Keeps one step of history: the previous current tab moves to lastTab.
     */
    public void setCurrentTab(int currentTab) {
        lastTab = this.currentTab;
        this.currentTab = currentTab;
    }

    /**
     * Checks exactly the cangbaolou button with the given index, colours it by banner_type and
     * greys the other four; any other index changes nothing.
     */
    private void highlightTab(int recentTab) {
        switch (recentTab) {
            case 0:
                cangbaolouRadioButton0.setChecked(true);    // 选中
                cangbaolouRadioButton1.setChecked(false);
                cangbaolouRadioButton2.setChecked(false);
                cangbaolouRadioButton3.setChecked(false);
                cangbaolouRadioButton4.setChecked(false);
                if ("0".equals(preferences.getString("banner_type", "0"))) {
                    cangbaolouRadioButton0.setTextColor(ContextCompat.getColor(context, R.color.task_selected));
                } else {
                    cangbaolouRadioButton0.setTextColor(ContextCompat.getColor(context, R.color.task1_selected));
                }

                cangbaolouRadioButton1.setTextColor(ContextCompat.getColor(context, R.color.task_unselected));
                cangbaolouRadioButton2.setTextColor(ContextCompat.getColor(context, R.color.task_unselected));
                cangbaolouRadioButton3.setTextColor(ContextCompat.getColor(context, R.color.task_unselected));
                cangbaolouRadioButton4.setTextColor(ContextCompat.getColor(context, R.color.task_unselected));
                break;
            case 1:
                cangbaolouRadioButton0.setChecked(false);
                cangbaolouRadioButton1.setChecked(true);
                cangbaolouRadioButton2.setChecked(false);
                cangbaolouRadioButton3.setChecked(false);
                cangbaolouRadioButton4.setChecked(false);
                cangbaolouRadioButton0.setTextColor(ContextCompat.getColor(context, R.color.task_unselected));
                if ("0".equals(preferences.getString("banner_type", "0"))) {
                    cangbaolouRadioButton1.setTextColor(ContextCompat.getColor(context, R.color.task_selected));
                } else {
                    cangbaolouRadioButton1.setTextColor(ContextCompat.getColor(context, R.color.task1_selected));
                }

                cangbaolouRadioButton2.setTextColor(ContextCompat.getColor(context, R.color.task_unselected));
                cangbaolouRadioButton3.setTextColor(ContextCompat.getColor(context, R.color.task_unselected));
                cangbaolouRadioButton4.setTextColor(ContextCompat.getColor(context, R.color.task_unselected));
                break;
            case 2:
                cangbaolouRadioButton0.setChecked(false);
                cangbaolouRadioButton1.setChecked(false);
                cangbaolouRadioButton2.setChecked(true);
                cangbaolouRadioButton3.setChecked(false);
                cangbaolouRadioButton4.setChecked(false);
                cangbaolouRadioButton0.setTextColor(ContextCompat.getColor(context, R.color.task_unselected));
                cangbaolouRadioButton1.setTextColor(ContextCompat.getColor(context, R.color.task_unselected));
                if ("0".equals(preferences.getString("banner_type", "0"))) {
                    cangbaolouRadioButton2.setTextColor(ContextCompat.getColor(context, R.color.task_selected));
                } else {
                    cangbaolouRadioButton2.setTextColor(ContextCompat.getColor(context, R.color.task1_selected));
                }

                cangbaolouRadioButton3.setTextColor(ContextCompat.getColor(context, R.color.task_unselected));
                cangbaolouRadioButton4.setTextColor(ContextCompat.getColor(context, R.color.task_unselected));
                break;
            case 3:
                cangbaolouRadioButton0.setChecked(false);
                cangbaolouRadioButton1.setChecked(false);
                cangbaolouRadioButton2.setChecked(false);
                cangbaolouRadioButton3.setChecked(true);
                cangbaolouRadioButton4.setChecked(false);
                cangbaolouRadioButton0.setTextColor(ContextCompat.getColor(context, R.color.task_unselected));
                cangbaolouRadioButton1.setTextColor(ContextCompat.getColor(context, R.color.task_unselected));
                cangbaolouRadioButton2.setTextColor(ContextCompat.getColor(context, R.color.task_unselected));
                if ("0".equals(preferences.getString("banner_type", "0"))) {
                    cangbaolouRadioButton3.setTextColor(ContextCompat.getColor(context, R.color.task_selected));
                } else {
                    cangbaolouRadioButton3.setTextColor(ContextCompat.getColor(context, R.color.task1_selected));
                }

                cangbaolouRadioButton4.setTextColor(ContextCompat.getColor(context, R.color.task_unselected));
                break;
            case 4:
                cangbaolouRadioButton0.setChecked(false);
                cangbaolouRadioButton1.setChecked(false);
                cangbaolouRadioButton2.setChecked(false);
                cangbaolouRadioButton3.setChecked(false);
                cangbaolouRadioButton4.setChecked(true);
                cangbaolouRadioButton0.setTextColor(ContextCompat.getColor(context, R.color.task_unselected));
                cangbaolouRadioButton1.setTextColor(ContextCompat.getColor(context, R.color.task_unselected));
                cangbaolouRadioButton2.setTextColor(ContextCompat.getColor(context, R.color.task_unselected));
                cangbaolouRadioButton3.setTextColor(ContextCompat.getColor(context, R.color.task_unselected));
                if ("0".equals(preferences.getString("banner_type", "0"))) {
                    cangbaolouRadioButton4.setTextColor(ContextCompat.getColor(context, R.color.task_selected));
                } else {
                    cangbaolouRadioButton4.setTextColor(ContextCompat.getColor(context, R.color.task1_selected));
                }

                break;
        }
    }

    //region 改状态栏的颜色  true为黑色字体，false为白色字体
    public void setStatusBarMode(Activity activity, boolean isDarkMode) {
        // Returns at once on API 23 and above; below that, ImmersionBar sets dark status-bar text
        // for true and light text for false.
        int version = Build.VERSION.SDK_INT;
        if (version >= 23) {
            return;
        }
        if (version < 23) {
            if (isDarkMode) {
                ImmersionBar.with(this).statusBarDarkFont(true).init();
            } else {
                ImmersionBar.with(this).statusBarDarkFont(false).init();
            }
        } else {
            Window window = getWindow();
            Class<? extends Window> aClass = activity.getWindow().getClass();
            try {
                Class<?> miClz = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = miClz.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(miClz);
                Method extraFlagField = aClass.getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(activity.getWindow(), isDarkMode ? darkModeFlag : 0, darkModeFlag);
                if (!isDarkMode) { //开启黑色状态栏
                    window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    // endregion
}
