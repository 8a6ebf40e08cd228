/*
 * Restarts the app from its launch activity. It closes the tracked activity list and tells the two
 * detail screens to finish if they registered listeners. It then starts the package's launch
 * intent with CLEAR_TOP.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;

import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;

class JumpHandler extends MainViewPager.JumpListener {
    final MainViewPager mainViewPager;

    JumpHandler(MainViewPager mainViewPager) {
        mainViewPager.super();
        this.mainViewPager = mainViewPager;
    }

    @Override
    public void jump() {
        System.out.println("jumpjumpjump");
        ApplicationClass.getInstance().exit_activityList();
        // Both static finish listeners are optional, and each one is called only when set.
        if (DiagnosisStockDetailActivity2.finishListener != null) {
            DiagnosisStockDetailActivity2.finishListener.onFinish();
        }

        if (KLineMainActivity.finishListener != null) {
            KLineMainActivity.finishListener.onFinished();
        }

        // getLaunchIntentForPackage on the app's own package gives its entry activity. CLEAR_TOP
        // then drops any activities above that entry in the task.
        Intent intent = this.mainViewPager.getPackageManager().getLaunchIntentForPackage(this.mainViewPager.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.mainViewPager.startActivity(intent);
        ApplicationClass.getInstance().exit_activityList();
    }
}
