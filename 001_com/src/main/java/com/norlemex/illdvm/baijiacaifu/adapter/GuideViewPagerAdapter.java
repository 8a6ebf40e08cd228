/*
 * Pages through a fixed list of prebuilt guide views, using each view itself as its page key:
 * instantiateItem adds it to the pager, isViewFromObject matches it by identity and destroyItem
 * removes it again.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * 引导页面适配器
 */
public class GuideViewPagerAdapter extends PagerAdapter {
    private ArrayList<View> views;

    public GuideViewPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public int getCount() {
        if (views != null) {
            return views.size();
        }
        return 0;
    }

    /**
     * Inserts at child index 0 and returns the same view as the key.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
