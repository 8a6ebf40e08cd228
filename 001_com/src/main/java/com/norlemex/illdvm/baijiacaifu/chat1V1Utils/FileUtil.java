package com.norlemex.illdvm.baijiacaifu.chat1V1Utils;

import java.text.DecimalFormat;

/**
 * 文件名和文件大小
 */
public class FileUtil {

    /**
     * Bytes in the largest unit that keeps the number at least 1, with up to two decimals:
     * 512 gives "512B", 1536 gives "1.5KB", 5242880 gives "5MB".
     */
    public static String formatFileSize(long size) {
        DecimalFormat format = new DecimalFormat("#.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * The text after the last dot of the file name, without the dot: "/a/b.MP4" gives "MP4". A
     * name without a dot, or a dot only in a folder name, gives "".
     */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot <= slash) {
            return "";
        }
        return path.substring(dot + 1);
    }
}
