/*
 * Supplies fragments to a ViewPager from a list that can be replaced. setFragments removes every
 * old fragment from the FragmentManager in one transaction, runs it at once, then swaps the list
 * and notifies the pager. Because getItemPosition always returns POSITION_NONE, the pager drops
 * and recreates every page after each notify, so the new list is shown instead of cached pages.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class BazhentuMainListViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;

    public BazhentuMainListViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.fragmentManager = fm;
    }

    public void setFragments(List<Fragment> fragments) {
        // On the first call the list may be null, so there is nothing to remove.
        if (this.fragments != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            ft.commit();
            // Running the removals now means they are finished before the pager asks for the new
            // fragments.
            fragmentManager.executePendingTransactions();
        }
        this.fragments = fragments;
        // The list must be replaced before this call, because the pager reads getCount and getItem
        // from the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
