/*
 * Collects shared names: the external storage folder for the app's files, the image subfolder to
 * append to it, and the SharedPreferences file plus the keys read from it.
 */
package com.norlemex.illdvm.baijiacaifu.utils;

import android.os.Environment;

/**
 * 常量：本地文件夹和 SharedPreferences 的名字。
 */
public class StaticFactory {

    /** 应用在存储卡上的文件夹 */
    public static final String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/RW/";
    /** 图片文件夹（在 SD_PATH 下） */
    public static final String IMAGE_PATH = "image/";

    /** 数据游标的 SharedPreferences */
    public static final String DATA_SP = "data_cursor";
    public static final String BREAKPOINT_CURSOR = "breakpoint_cursor";
    public static final String LAST_ID = "last_id";
    public static final String NEW_CURSOR = "new_cursor";
    public static final String OLD_CURSOR = "old_cursor";
}
