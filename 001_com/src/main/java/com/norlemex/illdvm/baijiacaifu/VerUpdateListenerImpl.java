/*
 * Starts an update check. With a given context, it points MainViewPager's context at it and builds
 * a fresh alert dialog for it. With a null context, it uses the activity itself. It then posts a
 * VerUpdateRunnable carrying showRedDot.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

class VerUpdateListenerImpl extends MainViewPager.VerUpdateListener {
    final MainViewPager mainViewPager;

    VerUpdateListenerImpl(MainViewPager mainViewPager) {
        mainViewPager.super();
        this.mainViewPager = mainViewPager;
    }

    @Override
    public void verUpdate(Context context, boolean showRedDot) {
        if (context != null) {
            this.mainViewPager.context = context;
            this.mainViewPager.alertDialog = (new AlertDialog.Builder(this.mainViewPager.context)).create();
        } else {
            this.mainViewPager.context = this.mainViewPager;
        }

        Handler handler = new Handler();
        handler.postDelayed(new VerUpdateRunnable(this, showRedDot), 0L);
    }
}
