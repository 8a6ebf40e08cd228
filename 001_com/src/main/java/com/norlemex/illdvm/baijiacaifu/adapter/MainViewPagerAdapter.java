/*
 * Drives the top banner ViewPager over a list of TopBarModel entries with the same endless-scroll
 * scheme as the live banner. It reports a very large page count, maps pages back with a modulo,
 * and forces a rebuild on data change through refreshCount. Each card loads its image with Glide,
 * and its click handler picks a target screen from the entry's turn_type and passes along the
 * entry's fields.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlemex.illdvm.baijiacaifu.ChatRoomActivity;
import com.norlemex.illdvm.baijiacaifu.MainSliderDetailWapActivity;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.SinglePayActivityWeb2Activity;
import com.norlemex.illdvm.baijiacaifu.SingleProductMallWebActivity;
import com.norlemex.illdvm.baijiacaifu.custom.GlideRoundTransform;
import com.norlemex.illdvm.baijiacaifu.model.TopBarModel;

import java.util.List;

public class MainViewPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * The caller's list reference is read on every count, bind and click.
     */
    private List<TopBarModel> topBars;
    //保存上一次的数量
    private int refreshCount;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (topBars != null) {
            if (topBars.size() > 1) {
                // With more than one banner the list repeats 100,000 times, so 4 banners give
                // 400,000 pages. One banner gives 1 page with no looping, and a null or empty list
                // gives 0.
                return 100 * 1000 * topBars.size();
            } else if (topBars.size() == 1) {
                return 1;
            } else {
                return 0;
            }
        }
        return 0;
    };

    // PagerAdapter用于判定该组件是刷新还是新增
    @Override
    public int getItemPosition(Object object) {
        // Returns POSITION_NONE while the counter set by notifyDataSetChanged lasts, one unit per
        // call, so live pages are rebuilt instead of kept. After that it falls back to the
        // default.
        int count = refreshCount;
        if (count > 0) {
            refreshCount = count - 1;
            return POSITION_NONE;
        }else{
            return super.getItemPosition(object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The inflated view doubles as the page key.
        return view == object;
    }

    //创建view,把它加入到ViewPager中
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.fragment_one2, null, false);

        // The virtual page is folded onto the list: with 4 banners, page 9 gives index 1.
        final int index = position % topBars.size();
        ImageView imageView = (ImageView) inflate.findViewById(R.id.ul_pic);

        //This is for glide to load images
        Glide.with(context).load(topBars.get(index).getImg()).apply(new RequestOptions().placeholder(R.mipmap.buy_img_nor).transform(new GlideRoundTransform(context, 4))).into(imageView);

        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("TAG", "105==" + String.valueOf(topBars.get(index)));
                // The turn_type values form one else-if chain: "1" opens the mall screen with no
                // extras, "0" a web detail page, "3" a pay page, and "4" a chat room. Any other
                // value does nothing.
                if (topBars.get(index).getTurn_type().equals("1")) {
                    context.startActivity(new Intent(context, SingleProductMallWebActivity.class));
                } else if (topBars.get(index).getTurn_type().equals("0")) {
                    System.out.println(topBars.get(index).getUrl());
                    Intent intent = new Intent(context, MainSliderDetailWapActivity.class);
                    // tag "0" and the three wap_ extras are the same keys the live banner sends to
                    // MainSliderDetailWapActivity.
                    intent.putExtra("tag", "0");
                    intent.putExtra("wap_detail_url", topBars.get(index).getUrl());
                    intent.putExtra("wap_title", topBars.get(index).getTitle());
                    intent.putExtra("wap_share", topBars.get(index).getWap_share());
                    context.startActivity(intent);
                    Log.v("TAG", "124="+topBars.get(index).getUrl()+";"+topBars.get(index).getTitle()+";"+topBars.get(index).getWap_share());
                }else if(topBars.get(index).getTurn_type().equals("3")){
                    Intent intent = new Intent(context, SinglePayActivityWeb2Activity.class);
                    Bundle bundle = new Bundle();
                    // This target reads its values from a Bundle under the keys TITLE and
                    // activity_id.
                    bundle.putString("TITLE", topBars.get(index).getTitle());
                    Log.v("TAG", "activity_id="+topBars.get(index).getTitle()+";"+topBars.get(index).getActivity_id());

                    bundle.putString("activity_id", topBars.get(index).getActivity_id());
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                }else if(topBars.get(index).getTurn_type().equals("4")){
                    Intent intent = new Intent(context, ChatRoomActivity.class);
                    Bundle bundle = new Bundle();
                    // The chat room is opened with jump_type_note "0", the same value the live
                    // banner uses for its direct chat-room entries.
                    bundle.putString("jump_type_note", "0");
                    bundle.putString("wyim_roomid", topBars.get(index).getWyim_roomid());
                    bundle.putString("admin_name", topBars.get(index).getAdmin_name());
                    bundle.putString("yunxin_id", topBars.get(index).getYunxin_id());
                    bundle.putString("room_id", topBars.get(index).getRoom_id());
                    bundle.putString("room_name", topBars.get(index).getRoom_name());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        // The page is attached before it is returned as its own key.
        container.addView(inflate);
        return inflate;
    }

    public MainViewPagerAdapter(Context context, List<TopBarModel>topBars) {
        this.context = context;
        this.topBars = topBars;
    }

    @Override
    public void notifyDataSetChanged() {
        // The counter is set to the current page count before super runs its update pass, which is
        // what calls getItemPosition.
        refreshCount = getCount();
        super.notifyDataSetChanged();
    }
}
