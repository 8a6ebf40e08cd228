/*
 * Switches the stock detail screen to its day-K view when the activity calls onGoK, updating the
 * tab strip, the icon row and the pager together.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.View;

class DiagnosisStockDetailActivity2DayKTabListener
        extends DiagnosisStockDetailActivity2.GoKListener
{
    final DiagnosisStockDetailActivity2 activity;

    DiagnosisStockDetailActivity2DayKTabListener(DiagnosisStockDetailActivity2 activity) {
        // activity.super() is required because GoKListener is an inner class of
        // DiagnosisStockDetailActivity2 and needs an enclosing instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onGoK()
    {
        // Tab 1 and pager item 1 must match. Only the day-K icon stays shown.
        this.activity.segmentTabLayout.setCurrentTab(1);
        // Hides the other four icons, so no earlier selection remains visible.
        this.activity.line11Icon.setVisibility(View.GONE);
        this.activity.dayKIcon.setVisibility(View.VISIBLE);
        this.activity.line33Icon.setVisibility(View.GONE);
        this.activity.line44Icon.setVisibility(View.GONE);
        this.activity.moreTabIcon.setVisibility(View.GONE);
        this.activity.viewPager.setCurrentItem(1);
    }
}
