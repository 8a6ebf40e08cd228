/*
 * Feeds a fixed list of already-created NoteTypeFragment pages to a ViewPager through
 * FragmentStatePagerAdapter, taking the page count and each page straight from that list.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norlemex.illdvm.baijiacaifu.NoteTypeFragment;

import java.util.List;

public class NoteTypeViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<NoteTypeFragment> fragments;
    private FragmentManager fragmentManager;

    public NoteTypeViewPagerAdapter(FragmentManager fragmentManager, List<NoteTypeFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the existing instance at that index rather than creating a new fragment.
        return fragments.get(position);
    }

}
