/*
 * Wraps permission checks and a settings prompt around one Activity, which both the checks and the
 * dialog use. checkPermissions stops at the first permission not granted, so an empty list counts
 * as granted. The dialog cannot be closed by back or outside taps; cancel only closes it, and
 * settings opens this app's details page in system settings, where the user grants permissions by
 * hand.
 */
package com.norlemex.illdvm.baijiacaifu.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * 权限检查：是否已有权限，以及缺少权限时引导到应用设置页的提示框。
 */
public class PermissionHelper {

    private Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /** True when permission is granted. */
    public boolean checkPermission(String permission) {
        // Any result other than PERMISSION_GRANTED, including a permission the app never declared,
        // gives false.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when every one of permissions is granted. */
    public boolean checkPermissions(String... permissions) {
        for (String permission : permissions) {
            if (!checkPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    /** 缺少权限提示：“设置”打开本应用的系统设置页。 */
    public void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("当前应用缺少必要权限。\n请点击\"设置\"-\"权限\"-打开所需权限。");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The package: scheme names which app's details page opens; starting it from the
                // held Activity keeps it in that task.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
            }
        });
        // Without this, back or a tap outside would close the dialog with neither button chosen.
        builder.setCancelable(false);
        builder.show();
    }
}
