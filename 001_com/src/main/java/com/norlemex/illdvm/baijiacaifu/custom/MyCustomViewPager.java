/*
 * ViewPager whose one-argument page change jumps straight to the target page without animation,
 * while the two-argument form still lets callers choose smooth scrolling.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class MyCustomViewPager extends ViewPager {

    public MyCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    public MyCustomViewPager(Context context) {
        super(context);
    }

    @Override
    public void setCurrentItem(int item) {
        // Forcing false here means setCurrentItem(n) never animates through intermediate pages.
        super.setCurrentItem(item, false);
    }

}
