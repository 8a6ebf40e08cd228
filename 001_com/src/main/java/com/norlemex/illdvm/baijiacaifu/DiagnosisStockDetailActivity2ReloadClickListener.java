/*
 * Reloads the stock detail screen on a debounced click. It resets tag_resume and
 * networkDisconnected and copies the current stock identity and tab choice into extras. Then it
 * finishes this instance with no transition and opens a new DiagnosisStockDetailActivity2 with
 * those extras.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.util.Log;
import android.view.View;

class DiagnosisStockDetailActivity2ReloadClickListener
        extends DiagnosisStockDetailActivity2.NoDoubleClickListener
{
    final DiagnosisStockDetailActivity2 activity;

    DiagnosisStockDetailActivity2ReloadClickListener(DiagnosisStockDetailActivity2 activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    protected void onNoDoubleClick(View view)
    {
        Log.v("TAG", "typeBottom=" + this.activity.bottomType);
        this.activity.prefsEditor.putInt("tag_resume", 0).commit();
        this.activity.networkDisconnected = 0;
        // security_id, symbol and color come from static fields shared across instances, while
        // type and typeBottom come from this instance.
        this.activity.extras.putString("security_id", DiagnosisStockDetailActivity2.securityId);
        this.activity.extras.putString("symbol", DiagnosisStockDetailActivity2.stockName);
        this.activity.extras.putString("color", DiagnosisStockDetailActivity2.stockColor);
        this.activity.extras.putInt("type", this.activity.type);
        this.activity.extras.putInt("typeBottom", this.activity.bottomType);
        this.activity.loadAllData();
        this.activity.finish();
        InfoFragment11.isFirst = true;
        // Called right after finish so the closing screen leaves with no animation.
        this.activity.overridePendingTransition(0, 0);
        this.activity.jumpTo(DiagnosisStockDetailActivity2.class, this.activity.extras);
    }
}
