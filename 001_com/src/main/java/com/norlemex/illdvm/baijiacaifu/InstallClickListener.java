/*
 * Click handler for the update dialog's percentage text. It reaches the owning MainViewPager
 * through the update runnable and its listener, then asks it to install the APK.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.View;

class InstallClickListener implements View.OnClickListener {
    final VerUpdateRunnable runnable;

    InstallClickListener(final VerUpdateRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(final View v) {
        this.runnable.listener.mainViewPager.installApk();
    }
}
