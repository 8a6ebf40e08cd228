/*
 * Keeps static lists of activities so the app can finish all of them at once and keep only the
 * newest push dialog open. Because the lists are static, the singleton from getAppManager and the
 * static methods share them. Callers add activities; finishActivity or a clear removes them.
 */
package com.norlemex.illdvm.baijiacaifu.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity 管理：记录打开的页面，用于结束整个 App。
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<>();
    // 推送弹框页面：同一时刻只留最新的一个
    private static List<Activity> jPushReceiveActivities = new ArrayList<>();
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /** 添加Activity到堆栈 */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** 结束指定的Activity，并移出堆栈 */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** 结束所有Activity */
    public static void finishAllActivity() {
        // The loop iterates over a copy, so removals from the stack during the loop cannot break
        // the iteration.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /** A new push dialog closes the push dialogs still open before it. */
    public static void addJPushReceiveActivity(Activity activity) {
        for (Activity old : jPushReceiveActivities) {
            // The new activity is skipped, so adding the same activity twice does not finish it.
            if (old != activity && !old.isFinishing()) {
                old.finish();
            }
        }
        jPushReceiveActivities.clear();
        jPushReceiveActivities.add(activity);
    }
}
