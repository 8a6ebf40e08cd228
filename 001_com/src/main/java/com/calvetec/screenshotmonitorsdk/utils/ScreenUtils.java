/*
 * Reads the display width and height in pixels from the context's resource display metrics and
 * returns them as one Point, with width in x.
 */
package com.calvetec.screenshotmonitorsdk.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen measures for the screenshot monitor.
 */
public class ScreenUtils {

    /**
     * 屏幕的宽度与高度（像素）
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
