/*
 * Supplies a ViewPager with one FloatListViewPageFragment per FloatListThreeViewPageModel, built
 * from the model's id and tModel. getItemPosition answers POSITION_NONE, so a data-set change
 * makes the pager remove and re-add every page. FragmentPagerAdapter then reattaches fragments it
 * already holds instead of calling getItem, so instantiateItem pushes the current model in through
 * updateData. The page count comes from the fragment list, so models needs at least as many
 * entries.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norlemex.illdvm.baijiacaifu.FloatListViewPageFragment;
import com.norlemex.illdvm.baijiacaifu.model.FloatListThreeViewPageModel;

import java.util.List;

public class FloatListViewPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<FloatListThreeViewPageModel> models;
    public FloatListViewPageAdapter(@NonNull FragmentManager fm, List<Fragment> fragmentList, List<FloatListThreeViewPageModel> models) {
        super(fm);
        this.fragments = fragmentList;
        this.models = models;
    }
    // 每个Item是什么Fragment
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter only calls this when no fragment exists yet for the position.
        FloatListThreeViewPageModel fltvpm = models.get(position);
        return FloatListViewPageFragment.newInstance(fltvpm.getId(),fltvpm.gettModel());
    }

    // 总的Item数量
    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        // The cast holds because getItem only ever creates FloatListViewPageFragment instances.
        FloatListViewPageFragment fragment = (FloatListViewPageFragment)super.instantiateItem(viewGroup, position);
        FloatListThreeViewPageModel fltvpm = models.get(position);
        fragment.updateData(fltvpm.getId(),fltvpm.gettModel());
        return fragment;
    }

    // 如果Item的位置有变化， 会调用该函数，这里固定返回 -2
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
