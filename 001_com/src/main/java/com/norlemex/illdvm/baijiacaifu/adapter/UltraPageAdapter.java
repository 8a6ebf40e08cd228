/*
 * Pager adapter that serves Fragment pages directly from the list given to the constructor, so the
 * page count and the pages follow that list.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class UltraPageAdapter extends FragmentStatePagerAdapter {
    /**
     * The empty list is replaced in the constructor by the caller's list reference.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public UltraPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }
}
