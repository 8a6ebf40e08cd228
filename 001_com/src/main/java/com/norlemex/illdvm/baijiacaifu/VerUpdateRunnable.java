/*
 * Builds and shows the update dialog when the stored AndroidVer is higher than the installed
 * version. It shows MainViewPager's alertDialog with the popwindow_back3 layout and fills in the
 * version name and notes. It stores the dialog's views back into MainViewPager fields, so the
 * click listeners and download callbacks can reach them later. The update button gets
 * OpenStorageClickListener. When a downloaded package newer than the installed app is already
 * present, the install row is shown instead, and its two texts get the download and install
 * listeners.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;

class VerUpdateRunnable implements Runnable {
    final VerUpdateListenerImpl listener;
    /**
     * When true, a pending update also writes version_red = "1" to preferences.
     */
    final boolean showRedDot;

    VerUpdateRunnable(final VerUpdateListenerImpl listener, final boolean showRedDot) {
        this.listener = listener;
        this.showRedDot = showRedDot;
    }

    @Override
    public void run() {
        Log.v("TAG", "当前版本=" + MyUtils.getLocalVersion(this.listener.mainViewPager.getApplicationContext()) + ",网络版本=" + this.listener.mainViewPager.preferences.getInt("AndroidVer", 0));
        // AndroidVer defaults to 0, so with no stored value nothing is shown. For example, stored
        // 12 against installed 11 opens the dialog, while 11 against 11 does not.
        if (this.listener.mainViewPager.preferences.getInt("AndroidVer", 0) > MyUtils.getLocalVersion(this.listener.mainViewPager.getApplicationContext())) {
            if (this.showRedDot) {
                Log.v("TAG", "Main version_red=" + this.listener.mainViewPager.preferences.getString("version_red", null));
                this.listener.mainViewPager.preferencesEditor.putString("version_red", "1").commit();
            }

            // show() comes first because AlertDialog installs its own layout when first shown;
            // setting popwindow_back3 afterwards replaces it, and the findViewById calls below
            // search that layout.
            this.listener.mainViewPager.alertDialog.show();
            this.listener.mainViewPager.alertDialog.setCancelable(false);
            // A transparent background removes the default dialog frame, so only the custom layout
            // is drawn.
            this.listener.mainViewPager.alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.listener.mainViewPager.alertDialog.getWindow().setContentView(R.layout.popwindow_back3);
            this.listener.mainViewPager.alertDialog.setOnKeyListener(new UpdateKeyListener(this));
            // The static dismissListener is replaced each time this dialog is built.
            MainViewPager.dismissListener = new UpdateDismissListener(this);
            this.listener.mainViewPager.progressBar = (SeekBar) this.listener.mainViewPager.alertDialog.getWindow().findViewById(R.id.pb_removeview_downloadapk);
            // The seek bar only displays download progress; disabling it stops the user from
            // dragging it.
            this.listener.mainViewPager.progressBar.setEnabled(false);
            this.listener.mainViewPager.progressText = (TextView) this.listener.mainViewPager.alertDialog.getWindow().findViewById(R.id.pb_tv);
            this.listener.mainViewPager.downloadLayout = (LinearLayout) this.listener.mainViewPager.alertDialog.getWindow().findViewById(R.id.lin_update);
            Log.v("TAG", "强制更新=" + MyUtils.getLocalVersion(this.listener.mainViewPager.getApplicationContext()) + ";" + this.listener.mainViewPager.preferences.getInt("AndroidmustVerName", 0));
            // For example, installed 10 with a stored minimum of 12 marks a forced update. A
            // missing minimum reads as 0 and never forces one.
            if (MyUtils.getLocalVersion(this.listener.mainViewPager.getApplicationContext()) < this.listener.mainViewPager.preferences.getInt("AndroidmustVerName", 0)) {
                this.listener.mainViewPager.alertDialog.setCancelable(false);
            }

            ((TextView) this.listener.mainViewPager.alertDialog.getWindow().findViewById(R.id.tv_ver)).setText(this.listener.mainViewPager.preferences.getString("AndroidVerName", ""));
            TextView date = (TextView) this.listener.mainViewPager.alertDialog.getWindow().findViewById(R.id.tv_date);
            System.out.println("versionDes = " + this.listener.mainViewPager.preferences.getString("versionDes", ""));
            // Each # in versionDes becomes a line break before the text is parsed as HTML, so
            // "a#b" renders on two lines.
            date.setText(Html.fromHtml(this.listener.mainViewPager.preferences.getString("versionDes", "").replace("#", "<br/>")));
            this.listener.mainViewPager.updateButton = (TextView) this.listener.mainViewPager.alertDialog.getWindow().findViewById(R.id.go_update);
            this.listener.mainViewPager.updateLayout = (LinearLayout) this.listener.mainViewPager.alertDialog.getWindow().findViewById(R.id.lin_update2);
            this.listener.mainViewPager.installButton = (TextView) this.listener.mainViewPager.alertDialog.getWindow().findViewById(R.id.update2_tv1);
            this.listener.mainViewPager.downloadPercentText = (TextView) this.listener.mainViewPager.alertDialog.getWindow().findViewById(R.id.update2_tv2);
            // Every listener keeps this runnable and reaches the shared MainViewPager state
            // through listener.mainViewPager.
            this.listener.mainViewPager.updateButton.setOnClickListener(new OpenStorageClickListener(this));

            Log.v("TAG", "### 当前版本" + MyUtils.getLocalVersion(this.listener.mainViewPager.getApplicationContext()));
            Log.v("TAG", "### 安装包版本" + this.listener.mainViewPager.getApkVersionCode(this.listener.mainViewPager.downloadPath));
            // A downloaded package newer than the installed app already exists
            if (MyUtils.getLocalVersion(this.listener.mainViewPager.getApplicationContext()) < this.listener.mainViewPager.getApkVersionCode(this.listener.mainViewPager.downloadPath)) {
                this.listener.mainViewPager.updateLayout.setVisibility(View.VISIBLE);
                this.listener.mainViewPager.updateButton.setVisibility(View.GONE);
                // installButton goes through the permission-and-download path, while
                // downloadPercentText calls installApk.
                this.listener.mainViewPager.installButton.setOnClickListener(new UpdateDownloadClickListener(this));
                this.listener.mainViewPager.downloadPercentText.setOnClickListener(new InstallClickListener(this));
            }
        }

    }
}
