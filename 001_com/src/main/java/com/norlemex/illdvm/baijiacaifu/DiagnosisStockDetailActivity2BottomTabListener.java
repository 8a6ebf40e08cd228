/*
 * Reacts to the bottom network-ready callback by selecting a bottom tab and showing its fragment.
 * It only does this once either index screen's static flag marks its five-part data as ready;
 * otherwise the callback just logs.
 */
package com.norlemex.illdvm.baijiacaifu;

class DiagnosisStockDetailActivity2BottomTabListener
        extends DiagnosisStockDetailActivity2.GoOtherBottomNetListener
{
    final DiagnosisStockDetailActivity2 activity;

    DiagnosisStockDetailActivity2BottomTabListener(DiagnosisStockDetailActivity2 activity) {
        // The qualified super call binds the inner-class superclass to this same activity
        // instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onGoOtherBottomNet()
    {
        System.out.println("data5_WUDANG_NET_OK" + this.activity.bottomType);
        if ((IndexActivityVertical2.fiveDataReady) || (IndexActivityVertical_KeChuang.fiveLoaded)) {
            // A tag_home_resume value of 1 forces tab 0 and is then committed back to 0, so the
            // reset happens once. Any other value restores the activity's bottomType, keeping the
            // tab layout and the shown fragment on the same index.
            if (this.activity.prefs.getInt("tag_home_resume", 0) == 1)
            {
                this.activity.bottomTabLayout.setCurrentTab(0);
                this.activity.showBottomFragment(0);
                this.activity.prefsEditor.putInt("tag_home_resume", 0).commit();
            }
            else
            {
                this.activity.bottomTabLayout.setCurrentTab(this.activity.bottomType);
                this.activity.showBottomFragment(this.activity.bottomType);
            }
        }
    }
}
