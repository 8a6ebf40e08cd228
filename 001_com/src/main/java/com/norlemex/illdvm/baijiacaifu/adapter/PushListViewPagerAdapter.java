/*
 * Feeds a ViewPager that cycles through a list of YunPingViewPager items. getCount reports a very
 * large page count, and instantiateItem maps each page position back to a real item with modulo,
 * inflates a fresh view, fills its text fields and attaches a click that opens
 * PushDetailWapActivity. Each page view is added to the container when created and removed when
 * destroyed. isViewFromObject relies on the view itself being the key object that instantiateItem
 * returns.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.norlemex.baijiacaifu.YunPingViewPager;
import com.norlemex.illdvm.baijiacaifu.PushDetailWapActivity;
import com.norlemex.illdvm.baijiacaifu.R;

import java.util.List;

public class PushListViewPagerAdapter extends PagerAdapter {
    private List<YunPingViewPager> items;
    // 上下文，用于LayoutInflater加载布局
    Context context;

    public PushListViewPagerAdapter(Context context, List<YunPingViewPager> items) {
        this.context = context;
        this.items = items;
    }

    //销毁item data
    @Override
    public void destroyItem( ViewGroup container, int position, Object object) {
        // The object here is the view that instantiateItem returned, so removing it undoes the
        // addView made there.
        container.removeView((View) object);
    }

    /**
     * 获取当前界面具体个数
     */
    @Override
    public int getCount() {
        if(items == null) {
            return 0;
        }else {
            // Multiplying the size by 100,000 lets the pager run far in either direction; for
            // example, 3 items give 300,000 pages whose positions wrap with position % 3. A null
            // list gives 0 pages.
            return items.size()*1000*100;   //返回较大的数字，配合取模循环显示
        }
    }

    //创建item data
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //动态加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.item_pushlist_pager, null,false);
        // Maps the virtual page to a real item: with 4 items, page 10 shows item 10 % 4 = 2.
        final int index = position%items.size();
        TextView tv_first_letter = (TextView)view.findViewById(R.id.tv_first_letter);
        TextView tv_after_letter=(TextView)view.findViewById(R.id.tv_after_letter);
        TextView tv_recommend_name=(TextView)view.findViewById(R.id.tv_recommend_name);
        TextView tv_add_time=(TextView)view.findViewById(R.id.tv_add_time);
        // The title arrives split into its first letter and the rest; both parts are captured as
        // finals so the click listener can join them again as wap_title.
        final String firstLetter = items.get(index).getFirstLetter();
        final String afterLetter = items.get(index).getAfterFirstLetter();
        tv_first_letter.setText(firstLetter);
        tv_after_letter.setText("         "+afterLetter);
        tv_recommend_name.setText(items.get(index).getRecommend_name());
        tv_add_time.setText(items.get(index).getAddtime());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,PushDetailWapActivity.class);
                intent.putExtra("wap_detail_url",items.get(index).getWap_detail_url());
                intent.putExtra("wap_url",items.get(index).getWap_url());
                intent.putExtra("wap_title",firstLetter+afterLetter);
                intent.putExtra("status","3");
                intent.putExtra("comment_url",items.get(index).getComment_url());
                context.startActivity(intent);
            }
        });
        //添加到容器中
        container.addView(view);
        // The returned view serves as both the page key and the object that isViewFromObject
        // compares against.
        return view;
    }

    //判断视图是否与对象对应
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
