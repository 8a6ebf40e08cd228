/*
 * On finish, clears tag_resume, runs loadAllData and closes the activity, in that order.
 */
package com.norlemex.illdvm.baijiacaifu;

class DiagnosisStockDetailActivity2FinishListener
        extends DiagnosisStockDetailActivity2.FinishListener
{
    final DiagnosisStockDetailActivity2 activity;

    DiagnosisStockDetailActivity2FinishListener(DiagnosisStockDetailActivity2 activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onFinish()
    {
        // commit writes synchronously, so the 0 is stored before loadAllData and finish run.
        this.activity.prefsEditor.putInt("tag_resume", 0).commit();
        this.activity.loadAllData();
        this.activity.finish();
    }
}
