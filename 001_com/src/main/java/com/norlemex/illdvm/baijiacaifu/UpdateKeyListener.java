/*
 * Handles keys on the update dialog and acts only on a single, non-repeated back-key release. When
 * the installed version is below the required minimum, it keeps the dialog non-cancelable.
 * Otherwise it reopens the update prompt, passing true when a downloaded package is newer than the
 * installed app.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;

class UpdateKeyListener implements DialogInterface.OnKeyListener {
    final VerUpdateRunnable runnable;

    UpdateKeyListener(final VerUpdateRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        // Back key released
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // AndroidmustVerName defaults to 0, so when no minimum is stored, a positive installed
            // version never counts as a forced update.
            if (MyUtils.getLocalVersion(this.runnable.listener.mainViewPager.getApplicationContext()) < this.runnable.listener.mainViewPager.preferences.getInt("AndroidmustVerName", 0)) {
                this.runnable.listener.mainViewPager.alertDialog.setCancelable(false);
            } else {
                Log.v("TAG", "判断下载完了=" + MyUtils.getLocalVersion(this.runnable.listener.mainViewPager.getApplicationContext()) + ";" + this.runnable.listener.mainViewPager.getApkVersionCode(this.runnable.listener.mainViewPager.downloadPath));
                // For example, installed 10 against a downloaded package of 11 passes true; 11
                // against 11 passes false.
                if (MyUtils.getLocalVersion(this.runnable.listener.mainViewPager.getApplicationContext()) < this.runnable.listener.mainViewPager.getApkVersionCode(this.runnable.listener.mainViewPager.downloadPath)) {
                    this.runnable.listener.mainViewPager.showUpdateDialog(true);
                } else {
                    this.runnable.listener.mainViewPager.showUpdateDialog(false);
                }
            }
        }

        // Returning false leaves the event unconsumed, so the dialog's default back handling still
        // runs.
        return false;
    }
}
