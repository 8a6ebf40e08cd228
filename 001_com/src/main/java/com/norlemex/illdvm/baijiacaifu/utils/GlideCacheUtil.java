/*
 * Reports and clears Glide's image cache. The size sums the file lengths under the default
 * internal disk cache folder in the app cache directory and formats the byte count in steps of
 * 1024. Clearing asks Glide to drop its caches on the threads they require, then deletes what is
 * left in that folder directly.
 */
package com.norlemex.illdvm.baijiacaifu.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

import java.io.File;
import java.math.BigDecimal;

/**
 * Glide 图片缓存：大小和清除
 */
public class GlideCacheUtil {

    /** 图片磁盘缓存的大小，如 "0.0Byte"、"12.34KB"、"1.20MB" */
    public static String getCacheSize(Context context) {
        return getFormatSize(getFolderSize(new File(context.getCacheDir(), InternalCacheDiskCacheFactory.DEFAULT_DISK_CACHE_DIR)));
    }

    /** 清除图片的磁盘缓存和内存缓存 */
    public static void clearImageAllCache(final Context context) {
        // 磁盘缓存只能在后台线程清，内存缓存只能在主线程清
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(context).clearDiskCache();
                }
            }).start();
            Glide.get(context).clearMemory();
        } else {
            // Off the main thread only the disk cache is cleared; the memory cache is left as it
            // is.
            Glide.get(context).clearDiskCache();
        }
        // Runs without waiting for the background thread started above, deleting the folder's
        // contents directly while keeping the folder itself.
        deleteFolderFile(new File(context.getCacheDir(), InternalCacheDiskCacheFactory.DEFAULT_DISK_CACHE_DIR));
    }

    private static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles gives null for a missing or unreadable folder, which counts as zero bytes.
        if (files == null) {
            return size;
        }
        for (File item : files) {
            if (item.isDirectory()) {
                size += getFolderSize(item);
            } else {
                size += item.length();
            }
        }
        return size;
    }

    private static void deleteFolderFile(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File item : files) {
            if (item.isDirectory()) {
                deleteFolderFile(item);
            }
            item.delete();
        }
    }

    /**
     * Divides by 1024 until the value falls below the next unit, then rounds to two places half
     * up: 1,500,000 bytes is 1464.84 KB, then 1.43 MB, shown as "1.43MB". Below 1024 bytes the raw
     * double prints, as "512.0Byte".
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString builds the BigDecimal from the printed decimal value,
            // not the exact binary one, so half-up rounding acts on the digits a user would see.
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
