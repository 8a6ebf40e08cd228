/*
 * Runs a one-time auto-scroll of the index list on the fragment at position 1. It is guarded by
 * the SBcartoon preference, which defaults to true and is set to false after the first scroll.
 * Later calls then do nothing.
 */
package com.norlemex.illdvm.baijiacaifu;

import androidx.fragment.app.Fragment;

class DiagnosisStockDetailActivity2IndexCartoonListener
        extends DiagnosisStockDetailActivity2.Finish3Listener
{
    final DiagnosisStockDetailActivity2 activity;

    DiagnosisStockDetailActivity2IndexCartoonListener(DiagnosisStockDetailActivity2 activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onFinish3()
    {
        int i = 0;
        // Every entry is visited but only index 1 acts, and null entries are skipped. The cast
        // means a fragment at index 1 that is not a StockDetailKLineFragment2 throws
        // ClassCastException.
        while (i < this.activity.fragments.size())
        {
            Fragment fragment = this.activity.fragments.get(i);
            if (fragment != null) {
                if (i == 1)
                {
                    if (this.activity.prefs.getBoolean("SBcartoon", true)) {
                        ((StockDetailKLineFragment2)fragment).autoScrollIndexList();
                        this.activity.prefsEditor.putBoolean("SBcartoon", false).commit();
                    }
                }
            }
            i++;
        }
    }
}
