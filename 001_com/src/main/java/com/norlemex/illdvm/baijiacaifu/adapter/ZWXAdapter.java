/*
 * Backs a ViewPager with a fixed list of fragments and a parallel array of tab titles, where the
 * page count comes from the fragment list.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ZWXAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;//每一个Fragment即页面

    private String[] titles;
    public ZWXAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * 得到每个页面
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * 每个页面的title
     */
    @Override
    public CharSequence getPageTitle(int position) {

        // Read by index with the same position as the fragments, so titles needs at least as many
        // entries as the fragment list or this throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    /**
     * 页面的总个数
     */
    @Override
    public int getCount() {
        return fragments.size();
    }
}
