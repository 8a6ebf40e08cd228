/*
 * Click handler for the install-row button, shown when a newer package is already on disk. If no
 * download is running and storage access is held, it hides that row, starts a download and shows
 * its progress. Without the permission, it posts the explanation dialog. While a download is
 * running, it only shows a toast.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.hjq.permissions.XXPermissions;

class UpdateDownloadClickListener implements View.OnClickListener {
    final VerUpdateRunnable runnable;

    UpdateDownloadClickListener(final VerUpdateRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(final View v) {
        if (!this.runnable.listener.mainViewPager.isDownloading) {
            // Here the download check comes before the permission check, so a running download
            // skips the permission prompt entirely.
            if (!XXPermissions.isGranted(this.runnable.listener.mainViewPager.context, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                Handler handler = new Handler();
                handler.postDelayed(new UpdateStorageRequestRunnable(this), 0L);
            } else {
                this.runnable.listener.mainViewPager.updateLayout.setVisibility(View.GONE);
                this.runnable.listener.mainViewPager.startDownload();
                Toast.makeText(this.runnable.listener.mainViewPager.context, "开启极速下载", Toast.LENGTH_SHORT).show();
                this.runnable.listener.mainViewPager.downloadLayout.setVisibility(View.VISIBLE);
                this.runnable.listener.mainViewPager.updateButton.setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(this.runnable.listener.mainViewPager.context, "极速下载中...", Toast.LENGTH_SHORT).show();
        }
    }
}
