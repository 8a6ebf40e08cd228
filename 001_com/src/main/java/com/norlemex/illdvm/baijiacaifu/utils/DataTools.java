package com.norlemex.illdvm.baijiacaifu.utils;

import android.content.Context;
import android.util.Log;

/**
 * 数据工具：日志、尺寸换算、防连点。
 */
public class DataTools {

    /** Logs msg under tag. */
    public static void showLog(String tag, String msg) {
        Log.i(tag, "" + msg);
    }

    /** dp 转 px */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** px 转 dp */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static class Utils {
        // 两次点击之间的最短间隔
        private static final int MIN_CLICK_DELAY_TIME = 1000;
        private static long lastClickTime;

        /** True when the last click was at least a second ago: the click may act. */
        public static boolean isFastClick() {
            boolean flag = false;
            long curClickTime = System.currentTimeMillis();
            if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                flag = true;
            }
            lastClickTime = curClickTime;
            return flag;
        }
    }
}
