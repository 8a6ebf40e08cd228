/*
 * Serves a fixed list of fragments to a pager through FragmentStatePagerAdapter. getItem returns
 * the list entry at the page index and getCount returns the list size, so the list must hold one
 * fragment per page.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Fragment适配器
 */
public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragments =null;
    FragmentManager fragmentManager;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments=fragments;
        fragmentManager=fm;
    }
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
