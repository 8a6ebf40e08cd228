/*
 * Supplies a fixed page count and per-position titles from the constructor, and asks the
 * registered TabPagerListener for each page's Fragment when the pager needs it.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 选项卡页面的适配器：页数和标题由调用方给出，每页的 Fragment 由 TabPagerListener 提供。
 */
public class CommonTabPagerAdapter extends FragmentPagerAdapter {

    private TabPagerListener listener;
    private List<String> titles;
    private int count;
    private Context context;

    public interface TabPagerListener {
        Fragment getFragment(int position);
    }

    public CommonTabPagerAdapter(FragmentManager fm, int count, List<String> titles, Context context) {
        super(fm);
        this.count = count;
        this.titles = titles;
        this.context = context;
    }

    public void setTabPagerListener(TabPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        // setTabPagerListener must be called before the pager requests its first page, or this
        // dereferences null.
        return listener.getFragment(position);
    }

    @Override
    public int getCount() {
        // Not tied to titles.size(); titles must hold at least count entries, or getPageTitle
        // throws for the later pages.
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
