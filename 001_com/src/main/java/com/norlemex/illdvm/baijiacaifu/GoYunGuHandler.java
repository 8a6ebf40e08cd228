/*
 * Switches the main pager to its third page. It first checks the second cangbaolou radio button
 * and colours its text from the stored banner type. It then publishes on the LiveDataBus whether
 * that tab was reselected, so the fragment behind it can react.
 */
package com.norlemex.illdvm.baijiacaifu;

import androidx.core.content.ContextCompat;

import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;

class GoYunGuHandler extends MainViewPager.GoYunGuListener {
    final MainViewPager mainViewPager;

    GoYunGuHandler(MainViewPager mainViewPager) {
        mainViewPager.super();
        this.mainViewPager = mainViewPager;
    }

    @Override
    public void goYunGu() {
        if (this.mainViewPager.cangbaolouRadioButton2 != null) {
            this.mainViewPager.cangbaolouRadioButton2.setChecked(true);
            // A stored banner_type of "0", or no stored value, picks task_selected. Any other
            // value picks task1_selected.
            if ("0".equals(this.mainViewPager.preferences.getString("banner_type", "0"))) {
                this.mainViewPager.cangbaolouRadioButton2.setTextColor(ContextCompat.getColor(this.mainViewPager.context, R.color.task_selected));
            } else {
                this.mainViewPager.cangbaolouRadioButton2.setTextColor(ContextCompat.getColor(this.mainViewPager.context, R.color.task1_selected));
            }
        }

        // Passing false jumps straight to the page with no scroll animation.
        this.mainViewPager.viewPager.setCurrentItem(2, false);
        // Both branches post a value, so observers of the reselect channel get a fresh true or
        // false on every call.
        if (this.mainViewPager.isReselectTab()) {
            LiveDataBus.get().with("CangbaolouFragment_Reselect").setValue(true);
        } else {
            LiveDataBus.get().with("CangbaolouFragment_Reselect").setValue(false);
        }

    }
}
