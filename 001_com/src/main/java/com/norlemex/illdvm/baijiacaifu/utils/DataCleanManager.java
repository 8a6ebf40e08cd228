/*
 * Empties the app's internal cache folder, its external cache folder while external storage is
 * mounted, and any extra folders the caller names. Each folder is kept and only its contents go,
 * through one recursive helper that empties subfolders before deleting them.
 */
package com.norlemex.illdvm.baijiacaifu.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除缓存
 */
public class DataCleanManager {

    /**
     * 清除本应用的缓存（内部缓存、外部缓存）和给出的文件夹里的文件；数据库和 SharedPreferences 不动。
     */
    public static void cleanApplication_no_sharedData(Context context, String... filepath) {
        deleteFilesByDirectory(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
        // An explicit null array stops the work after the two caches; null entries inside the
        // array are skipped one by one.
        if (filepath == null) {
            return;
        }
        for (String path : filepath) {
            if (path != null) {
                deleteFilesByDirectory(new File(path));
            }
        }
    }

    // 删除文件夹里的文件（含子文件夹里的），文件夹本身保留
    private static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files == null) {
                return;
            }
            for (File item : files) {
                if (item.isDirectory()) {
                    deleteFilesByDirectory(item);
                }
                // Subfolders are emptied first because File.delete fails on a folder that still
                // holds files; a failed delete is ignored.
                item.delete();
            }
        }
    }
}
