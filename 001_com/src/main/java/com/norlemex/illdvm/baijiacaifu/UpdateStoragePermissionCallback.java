/*
 * Receives the storage-permission result for the install-row button. A full grant hides the
 * install row, starts the download and shows its progress. Unlike the update-button callback, it
 * does not recheck isDownloading; UpdateDownloadClickListener checked it before asking. On denial
 * it opens the system permission page if prompts are blocked, and otherwise shows a toast.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

class UpdateStoragePermissionCallback implements OnPermissionCallback {
    final UpdateStorageConfirmListener confirm;

    UpdateStoragePermissionCallback(final UpdateStorageConfirmListener confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onDenied(@NonNull final List<String> permissions, final boolean never) {
        // never means the user turned off further prompts, which leaves the settings page as the
        // only route.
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
            this.confirm.request.clickListener.runnable.listener.mainViewPager.updateLayout.setVisibility(View.GONE);
            this.confirm.request.clickListener.runnable.listener.mainViewPager.startDownload();
            Toast.makeText(this.confirm.request.clickListener.runnable.listener.mainViewPager.context, "开启极速下载", Toast.LENGTH_SHORT).show();
            this.confirm.request.clickListener.runnable.listener.mainViewPager.downloadLayout.setVisibility(View.VISIBLE);
            this.confirm.request.clickListener.runnable.listener.mainViewPager.updateButton.setVisibility(View.GONE);
        }

    }
}
