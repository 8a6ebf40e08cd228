/*
 * Binds a RefreshRemindNumListener to the activity without overriding anything, so inherited
 * behaviour applies unchanged.
 */
package com.norlemex.illdvm.baijiacaifu;

class DiagnosisStockDetailActivity2RemindNumListener
        extends DiagnosisStockDetailActivity2.RefreshRemindNumListener
{
    final DiagnosisStockDetailActivity2 activity;

    DiagnosisStockDetailActivity2RemindNumListener(DiagnosisStockDetailActivity2 activity) {
        activity.super();
        this.activity = activity;
    }
    //刷新提醒数
}
