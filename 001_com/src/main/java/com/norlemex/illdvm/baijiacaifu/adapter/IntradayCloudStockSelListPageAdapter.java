/*
 * Supplies a FragmentPagerAdapter with a fixed list of fragments and their tab titles, matched by
 * index. The page count comes only from fragments, so titles must hold an entry for every page
 * whose title is requested. For example, three fragments with two titles throw at index 2.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

//云股列表title adapter
public class IntradayCloudStockSelListPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments; // 每个Fragment对应一个Page
    private List<String> titles;

    // 适配器的构造方法
    public IntradayCloudStockSelListPageAdapter(FragmentManager fm, List<Fragment> fragments,  List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles=titles;
    }

    // 这个方法用来告诉ViewPager一共有几个页面
    @Override
    public int getCount() {
        return fragments.size();
    }

    // 这个方法用于初始化ViewPager每个页面都是什么Fragment
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    //ViewPager每个页面显示的内容
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
