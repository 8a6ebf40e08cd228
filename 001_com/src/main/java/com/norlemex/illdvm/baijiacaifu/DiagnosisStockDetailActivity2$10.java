package com.norlemex.illdvm.baijiacaifu;

/**
 * Remind-count refresh listener bound to the enclosing activity, adding no overrides.
 */
class DiagnosisStockDetailActivity2$10
        extends DiagnosisStockDetailActivity2.RefreshRemindNumListener
{
    final DiagnosisStockDetailActivity2 activity;

    DiagnosisStockDetailActivity2$10(DiagnosisStockDetailActivity2 paramDiagnosisStockDetailActivity2) {
        paramDiagnosisStockDetailActivity2.super();
        this.activity = paramDiagnosisStockDetailActivity2;
    }
    //刷新提醒数
}
