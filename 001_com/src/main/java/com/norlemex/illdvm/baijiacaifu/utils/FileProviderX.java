/*
 * Chooses the Uri form by platform level, giving callers one call for both cases. On 7.0 and later
 * the authority built here must match a declared provider whose paths cover the file, or
 * FileProvider.getUriForFile throws IllegalArgumentException.
 */
package com.norlemex.illdvm.baijiacaifu.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 文件的 Uri：Android 7.0 及以上经本应用的 FileProvider（清单里的 包名.fileprovider），以下用 file:// 。
 */
public class FileProviderX {

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
