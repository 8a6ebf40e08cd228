/*
 * Adds nothing to MyCustomViewPager: both constructors pass their arguments straight through, so
 * paging behaves exactly as in that class.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 页面切换的 ViewPager：setCurrentItem(int) 直接跳到该页，不带滑动动画（同 MyCustomViewPager）。
 */
public class MyViewPager extends MyCustomViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
