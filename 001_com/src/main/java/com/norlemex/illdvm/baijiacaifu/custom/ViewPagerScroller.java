/*
 * Makes every ViewPager page switch take one fixed time. Both startScroll overloads replace the
 * duration the caller computed with scrollDuration.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 换给 ViewPager 的滚动器：翻页动画用固定时长，不用 ViewPager 按距离算出的时长。
 */
public class ViewPagerScroller extends Scroller {

    /**
     * Default page-switch time in milliseconds, used until setScrollDuration changes it.
     */
    private int scrollDuration = 800;

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /** Milliseconds every page switch takes from now on. */
    public void setScrollDuration(int duration) {
        // A new value takes effect at the next startScroll; a scroll already running keeps its
        // time.
        this.scrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is ignored on purpose.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The four-argument form is redirected as well, so both entry points use the same time.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
}
