package com.norlemex.illdvm.baijiacaifu;

import androidx.fragment.app.Fragment;

class DiagnosisStockDetailActivity2$13
        extends DiagnosisStockDetailActivity2.Finish3Listener
{
    final DiagnosisStockDetailActivity2 activity;

    DiagnosisStockDetailActivity2$13(DiagnosisStockDetailActivity2 paramDiagnosisStockDetailActivity2) {
        paramDiagnosisStockDetailActivity2.super();
        this.activity = paramDiagnosisStockDetailActivity2;
    }

    @Override
    public void onFinish3()
    {
        int i = 0;
        while (i < this.activity.fragments.size())
        {
            Fragment localFragment = (Fragment)this.activity.fragments.get(i);
            if (localFragment != null) {
                // Only position 1 is handled. It is cast to StockDetailKLineFragment2, so that
                // slot must hold one.
                if (i == 1)
                {
                    boolean bool = this.activity.prefs.getBoolean("SBcartoon", true);
                    // SBcartoon defaults to true and is committed false after showing, so the
                    // cartoon plays once.
                    if (bool) {
                        ((StockDetailKLineFragment2)localFragment).autoScrollIndexList();
                        this.activity.prefsEditor.putBoolean("SBcartoon", false).commit();
                    }
                }
            }
            i++;
        }
    }
}
