/*
 * Serves a fixed, caller-supplied list of fragments to a ViewPager, with page position equal to
 * list index.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MainMenuFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public MainMenuFragmentAdapter(FragmentManager manager, List<Fragment> fragments) {
        super(manager);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The list must be non-null. Its size is read on each call, so the page count follows the
        // list.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
