/*
 * Pager adapter that shows a fixed list of page views, adding a view when its page is created and
 * removing that view when the page is destroyed.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

//适配器
public class EmojiViewPagerAdapter extends PagerAdapter {

    //数据源
    private List<View> pages;

    public EmojiViewPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //销毁页面
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        // A null list means no pages.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //实例化页面
        container.addView(pages.get(position));
        // The view itself is the page key, so isViewFromObject only has to compare identity.
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        //返回当前显示内容View来源位置是否为 Object
        return view == object;
    }


}
