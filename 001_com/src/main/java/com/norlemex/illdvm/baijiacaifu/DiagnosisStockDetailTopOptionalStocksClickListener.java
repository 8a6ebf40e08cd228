/*
 * Click handler for DiagnosisStockDetailTopActivity that reloads its optional stocks online
 * whenever the NoDoubleClickListener base passes a click on to onSingleClick.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.View;

class DiagnosisStockDetailTopOptionalStocksClickListener
        extends BaseActivity.NoDoubleClickListener
{
    final DiagnosisStockDetailTopActivity activity;

    DiagnosisStockDetailTopOptionalStocksClickListener(DiagnosisStockDetailTopActivity activity) {
        // The base is an inner class, so the activity qualifies the super call.
        activity.super();
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View view)
    {
        // Each accepted click requests the optional stocks again in ONLINE_MODE.
        this.activity.requestOptionalStocks(DiagnosisStockDetailTopActivity.ONLINE_MODE);
    }
}
