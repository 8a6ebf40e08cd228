/*
 * Callback object tying DiagnosisStockDetailActivity2's GoOtherNetListener to one activity
 * instance; onGoOtherNet reads a static loaded flag from InfoFragmentDaJiaShuo_dapan and the
 * activity's prefs.
 */
package com.norlemex.illdvm.baijiacaifu;

class DiagnosisStockDetailActivity2OtherNetListener
        extends DiagnosisStockDetailActivity2.GoOtherNetListener
{
    final DiagnosisStockDetailActivity2 activity;

    DiagnosisStockDetailActivity2OtherNetListener(DiagnosisStockDetailActivity2 activity) {
        // GoOtherNetListener is an inner class, so its constructor needs the enclosing activity as
        // qualifier.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onGoOtherNet()
    {
        // Acts only when InfoFragmentDaJiaShuo_dapan.dataLoaded is set. cb_2 defaults to "1", and
        // any exception is swallowed.
        if (InfoFragmentDaJiaShuo_dapan.dataLoaded) {
            try
            {
                if ("1".equals(this.activity.prefs.getString("cb_2", "1"))) {}
            }
            catch (Exception e) {}
        }
    }
}
