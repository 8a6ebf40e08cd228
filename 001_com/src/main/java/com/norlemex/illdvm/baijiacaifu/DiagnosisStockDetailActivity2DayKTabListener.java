package com.norlemex.illdvm.baijiacaifu;

class DiagnosisStockDetailActivity2DayKTabListener
        extends DiagnosisStockDetailActivity2.GoKListener
{
    final DiagnosisStockDetailActivity2 activity;

    DiagnosisStockDetailActivity2DayKTabListener(DiagnosisStockDetailActivity2 activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onGoK()
    {
        // Tab 1 and pager item 1 must match. Visibility 8 is View.GONE and 0 is View.VISIBLE, so
        // only the day-K icon stays shown.
        this.activity.segmentTabLayout.setCurrentTab(1);
        this.activity.line11Icon.setVisibility(8);
        this.activity.dayKIcon.setVisibility(0);
        this.activity.line33Icon.setVisibility(8);
        this.activity.line44Icon.setVisibility(8);
        this.activity.moreTabIcon.setVisibility(8);
        this.activity.viewPager.setCurrentItem(1);
    }
}
