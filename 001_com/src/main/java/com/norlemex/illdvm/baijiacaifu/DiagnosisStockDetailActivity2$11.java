package com.norlemex.illdvm.baijiacaifu;

class DiagnosisStockDetailActivity2$11
        extends DiagnosisStockDetailActivity2.FinishListener
{
    final DiagnosisStockDetailActivity2 activity;

    DiagnosisStockDetailActivity2$11(DiagnosisStockDetailActivity2 paramDiagnosisStockDetailActivity2) {
        paramDiagnosisStockDetailActivity2.super();
        this.activity = paramDiagnosisStockDetailActivity2;
    }

    @Override
    public void onFinish()
    {
        // Resets tag_resume to 0 and commits synchronously before data reloads and the activity
        // closes.
        this.activity.prefsEditor.putInt("tag_resume", 0).commit();
        this.activity.loadAllData();
        this.activity.finish();
    }
}
