/*
 * Restarts the detail screen in place. It clears tag_resume and networkDisconnected, runs
 * loadAllData, finishes without a transition animation and relaunches
 * DiagnosisStockDetailActivity2 through JumpActivity.
 */
package com.norlemex.illdvm.baijiacaifu;

import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;

class DiagnosisStockDetailActivity2ReopenListener
        extends DiagnosisStockDetailActivity2.Finish2Listener
{
    final DiagnosisStockDetailActivity2 activity;

    DiagnosisStockDetailActivity2ReopenListener(DiagnosisStockDetailActivity2 activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onFinish2()
    {
        this.activity.prefsEditor.putInt("tag_resume", 0).commit();
        this.activity.networkDisconnected = 0;
        this.activity.loadAllData();
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
        // The relaunch passes the static stock id, name and color, a fixed 1 for the int argument,
        // and the current characteristic index and list. isVisibleRedPoint is read from extras,
        // where Bundle.getBoolean gives false if the key is absent.
        JumpActivity.JumpDiagnosisStockDetailActivity(this.activity.context, DiagnosisStockDetailActivity2.class, DiagnosisStockDetailActivity2.securityId, DiagnosisStockDetailActivity2.stockName, DiagnosisStockDetailActivity2.stockColor, 1, this.activity.characteristicIndex, this.activity.characteristicIndexList, this.activity.extras.getBoolean("isVisibleRedPoint"));
    }
}
