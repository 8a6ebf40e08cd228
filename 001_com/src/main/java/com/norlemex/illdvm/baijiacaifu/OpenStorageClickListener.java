/*
 * Click handler for the update button. Without MANAGE_EXTERNAL_STORAGE, it posts a runnable that
 * explains the need and asks for the permission. With the permission and no download running, it
 * fetches the notification service, starts the download and swaps the button for the progress
 * layout. Otherwise it only reports that a download is already in progress.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.app.NotificationManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.hjq.permissions.XXPermissions;

class OpenStorageClickListener implements View.OnClickListener {
    final VerUpdateRunnable runnable;

    OpenStorageClickListener(final VerUpdateRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(final View v) {
        if (!XXPermissions.isGranted(this.runnable.listener.mainViewPager.context, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            Handler handler = new Handler();
            // A zero delay still defers the dialog to a later pass of this thread's message loop,
            // rather than showing it inside the click callback.
            handler.postDelayed(new OpenStorageRequestRunnable(this), 0L);
        } else if (!this.runnable.listener.mainViewPager.isDownloading) {
            Log.v("TAG", "权限获取成功！");
            this.runnable.listener.mainViewPager.notificationManager = (NotificationManager) this.runnable.listener.mainViewPager.getSystemService("notification");
            this.runnable.listener.mainViewPager.startDownload();
            Toast.makeText(this.runnable.listener.mainViewPager.context, "开启极速下载", Toast.LENGTH_SHORT).show();
            this.runnable.listener.mainViewPager.downloadLayout.setVisibility(View.VISIBLE);
            this.runnable.listener.mainViewPager.updateButton.setVisibility(View.GONE);
        } else {
            Toast.makeText(this.runnable.listener.mainViewPager.context, "极速下载中...", Toast.LENGTH_SHORT).show();
        }

    }
}
