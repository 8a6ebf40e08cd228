/*
 * Feeds a fixed list of prebuilt views to a ViewPager. instantiateItem adds a position's view to
 * the pager and returns that same view as the page key, destroyItem removes it, and
 * isViewFromObject matches a page to its key by identity.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class BazhentuPageAdapter extends PagerAdapter {
    private List<View> pageViews;

    public BazhentuPageAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView(pageViews.get(position));
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager)container).addView(pageViews.get(position));
        // Returning the view itself as the key is what lets isViewFromObject use ==.
        return pageViews.get(position);
    }

    @Override
    public void setPrimaryItem( View container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // On every notifyDataSetChanged, each page is treated as gone and rebuilt from pageViews.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
