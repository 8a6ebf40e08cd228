/*
 * Makes the status bar translucent and moves the title bar's content down by the status bar
 * height, read from the system dimen resource, or zero when that resource is not found. A fixed
 * layout height grows by the same amount so the added top padding does not squeeze the content;
 * match or wrap heights, which are not positive, only get the padding.
 */
package com.norlemex.illdvm.baijiacaifu.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：状态栏透明，标题栏下移一个状态栏的高度。
 */
public class TranslucentStatusUtil {

    public static void initState(Activity activity, View titleBar) {
        if (activity == null || titleBar == null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int statusBarHeight = getStatusBarHeight(activity);
        ViewGroup.LayoutParams params = titleBar.getLayoutParams();
        // Each call adds the height again, so calling this twice on one view shifts it twice.
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
            titleBar.setLayoutParams(params);
        }
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }

    // 状态栏高度
    private static int getStatusBarHeight(Activity activity) {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
