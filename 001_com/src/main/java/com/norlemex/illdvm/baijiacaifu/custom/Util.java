/*
 * Static helpers that convert between dp and pixels using the display density, and that check
 * whether a service is running by matching class names from ActivityManager.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 尺寸换算和服务状态
 */
public class Util {

    /** dp 转 px */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 2.75, 10 dp is 27.5
        // + 0.5, which gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /** dp 转 px */
    public static int dip2px(Context context, float dpValue) {
        // Same result as dp2px under a second name.
        return dp2px(context, dpValue);
    }

    /** px 转 dp */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Also rounds to nearest: 100 px at density 2.75 is 36.36 + 0.5, which truncates to 36.
        return (int) (pxValue / scale + 0.5f);
    }

    /** Whether the service whose class is named serviceName (simple or full name) is running. */
    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager is treated as "not running".
        if (manager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every running service, so none is missed because of a count
        // limit.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            String className = info.service.getClassName();
            // A full name matches exactly; a simple name matches on a dot boundary. For example,
            // "a.b.PushService" matches "PushService" and "b.PushService" but not "ushService".
            if (className.equals(serviceName) || className.endsWith("." + serviceName)) {
                return true;
            }
        }
        return false;
    }
}
