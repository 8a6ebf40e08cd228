/*
 * Receives the storage-permission result for a request that began at the update button. A full
 * grant repeats the button's granted path: it starts a download unless one is running, and
 * otherwise reports it. On denial, if the user has blocked further prompts, it opens the system
 * permission screen. Otherwise it shows a toast saying that updates need storage access.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.app.NotificationManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

class OpenStoragePermissionCallback implements OnPermissionCallback {
    final OpenStorageConfirmListener confirm;

    OpenStoragePermissionCallback(final OpenStorageConfirmListener confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onDenied(@NonNull final List<String> permissions, final boolean never) {
        // never is true when the user chose not to be asked again, so the settings page is now the
        // only place the permission can be granted.
        if (never) {
            XXPermissions.startPermissionActivity(this.confirm.request.clickListener.runnable.listener.mainViewPager.context, permissions);
        } else {
            Toast.makeText(this.confirm.request.clickListener.runnable.listener.mainViewPager.context, "没有存储权限App更新不能正常使用", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onGranted(@NonNull final List<String> permissions, final boolean all) {
        // A partial grant falls through with no action.
        if (all) {
            // isDownloading is checked again here because time has passed since the click, and a
            // download may have started meanwhile.
            if (!this.confirm.request.clickListener.runnable.listener.mainViewPager.isDownloading) {
                Log.v("TAG", "权限获取成功！");
                this.confirm.request.clickListener.runnable.listener.mainViewPager.notificationManager = (NotificationManager) this.confirm.request.clickListener.runnable.listener.mainViewPager.getSystemService("notification");
                this.confirm.request.clickListener.runnable.listener.mainViewPager.startDownload();
                Toast.makeText(this.confirm.request.clickListener.runnable.listener.mainViewPager.context, "开启极速下载", Toast.LENGTH_SHORT).show();
                this.confirm.request.clickListener.runnable.listener.mainViewPager.downloadLayout.setVisibility(View.VISIBLE);
                this.confirm.request.clickListener.runnable.listener.mainViewPager.updateButton.setVisibility(View.GONE);
            } else {
                Toast.makeText(this.confirm.request.clickListener.runnable.listener.mainViewPager.context, "极速下载中...", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
