package com.norlemex.illdvm.baijiacaifu.chat1V1Utils;

import android.content.Context;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;

import java.io.File;

/**
 * 聊天附件（视频、临时文件）的存储位置
 */
public class StorageUtil {

    /**
     * The app's own folder on external storage when it is mounted, else its internal files
     * folder; neither needs a storage permission.
     */
    private static File getRoot(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, "chat");
    }

    /** The type's folder, created when missing. */
    private static File getDirectory(Context context, StorageType type) {
        File dir = new File(getRoot(context), type.getDirectoryName());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * True when the type's folder exists (or can be made) and its volume has the type's minimum
     * free space. When it has not and showToast is set, the user is told.
     */
    public static boolean hasEnoughSpace(Context context, StorageType type, boolean showToast) {
        File dir = getDirectory(context, type);
        boolean enough = dir.isDirectory() && dir.getUsableSpace() >= type.getMinSpace();
        if (!enough && showToast) {
            Toast.makeText(context, "存储空间不足", Toast.LENGTH_SHORT).show();
        }
        return enough;
    }

    /** The full path for fileName in the type's folder; the file itself is not created. */
    public static String getWritePath(Context context, String fileName, StorageType type) {
        return new File(getDirectory(context, type), fileName).getAbsolutePath();
    }

    /** As getWritePath, under the application's context. */
    public static String getFilePath(String fileName, StorageType type) {
        return getWritePath(ApplicationClass.getInstance(), fileName, type);
    }

    /** Only .mp4 and .3gp files, in any letter case, count as video. */
    public static boolean isVideoFile(String path) {
        String extension = FileUtil.getExtension(path).toLowerCase();
        return "mp4".equals(extension) || "3gp".equals(extension);
    }
}
