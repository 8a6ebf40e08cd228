package com.norlemex.illdvm.baijiacaifu;

import android.view.View;

class DiagnosisStockDetailTopActivity$4
        extends BaseActivity.NoDoubleClickListener
{
    final DiagnosisStockDetailTopActivity activity;

    DiagnosisStockDetailTopActivity$4(DiagnosisStockDetailTopActivity paramDiagnosisStockDetailTopActivity) {
        paramDiagnosisStockDetailTopActivity.super();
        this.activity = paramDiagnosisStockDetailTopActivity;
    }

    @Override
    protected void onSingleClick(View paramView)
    {
        // Each accepted click requests the optional stocks again in ONLINE_MODE.
        this.activity.requestOptionalStocks(DiagnosisStockDetailTopActivity.ONLINE_MODE);
    }
}
