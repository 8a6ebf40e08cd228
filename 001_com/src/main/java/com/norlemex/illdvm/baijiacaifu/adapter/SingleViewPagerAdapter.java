/*
 * Turns a list of image URLs into a ViewPager carousel that seems endless: it reports many more
 * pages than there are images and maps each page back to an image with a modulo. Each page is
 * inflated fresh, its image loaded by Glide, and the view itself is added to the container and
 * returned as the page key, which is why isViewFromObject compares by identity and destroyItem
 * removes the key as a view.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.norlemex.illdvm.baijiacaifu.R;

import java.util.List;

/**
 * 单商品
 */
public class SingleViewPagerAdapter extends PagerAdapter {
    private List<String>imageUrls;
    /**
     * pageImage and currentIndex are overwritten by every instantiateItem call, so they only refer
     * to the last page built.
     */
    private ImageView pageImage;
    private int currentIndex;
    private Context context;
    public SingleViewPagerAdapter(List<String>imageUrls,Context context) {
        this.imageUrls=imageUrls;
        this.context=context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        // Each image is repeated 100000 times, so 3 URLs give 300000 pages; the product fits in an
        // int only while the list has at most 21474 URLs.
        return imageUrls==null?0:imageUrls.size()*1000*100;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View view=LayoutInflater.from(context).inflate(R.layout.fragment_one2,null,false);
        // Example: with 3 URLs, page 7 shows image 7 % 3 = 1.
        currentIndex=position%imageUrls.size();
        pageImage=view.findViewById(R.id.ul_pic);
        Glide.with(context).load(imageUrls.get(currentIndex).toString()).into(pageImage);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.v("TAG","触摸~~~"+motionEvent.getAction());
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: // 按下
                        break;
                    case MotionEvent.ACTION_MOVE: // 移动
                        break;
                    case MotionEvent.ACTION_UP: // 抬起
                        break;
                    case MotionEvent.ACTION_CANCEL: // 触摸移出控件边缘
                        break;
                }
                // Returning false leaves the event unconsumed, so the pager can still swipe and
                // the click listener still fires.
                return false;
            }

        });

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view==o;
    }

}
