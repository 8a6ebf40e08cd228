/*
 * Drives a banner ViewPager over a list of LiveModel1 entries and fakes endless scrolling: it
 * reports a very large page count and maps each page back onto the list with a modulo.
 * instantiateItem inflates a card and loads its image with Glide. It also wires a click that opens
 * a chat room, a web page or a note screen, chosen by the entry's jump type. notifyDataSetChanged
 * and getItemPosition share refreshCount, so a data change forces the pages already on screen to
 * be rebuilt.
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
import com.norlemex.illdvm.baijiacaifu.NoteNotOpenActivity;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.custom.GlideRoundTransform;
import com.norlemex.illdvm.baijiacaifu.model.LiveModel1;

import java.util.List;

public class LiveModel1ViewPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * The caller's list reference is kept as is and read again on every count, bind and click, so
     * edits to it show up once notifyDataSetChanged is called.
     */
    private List<LiveModel1> models;
    //保存上一次的数量
    private int refreshCount;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the inflated view that instantiateItem returned as the page key, so it can be
        // cast back and removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (models != null) {
            if (models.size() > 1) {
                // With more than one entry the list is repeated 100,000 times, so 3 entries report
                // 300,000 pages. A single entry reports 1 so it does not loop, and a null or empty
                // list reports 0.
                return 100 * 1000 * models.size();
            } else if (models.size() == 1) {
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
        // ViewPager calls this for each live page during a data-set change. While the counter set
        // in notifyDataSetChanged is above zero, each call uses one unit and returns
        // POSITION_NONE, so that page is destroyed and created again with fresh data. After that,
        // the default answer is used.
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
        // The inflated view itself is the page key, so a plain identity check is enough.
        return view == object;
    }

    //创建view,把它加入到ViewPager中
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.fragment_one2, null, false);

        // Maps the virtual page to a real entry: with 3 entries, page 7 gives index 1. getCount is
        // 0 for an empty list, so this is never reached with nothing to index.
        final int index = position % models.size();

        ImageView imageView = (ImageView) inflate.findViewById(R.id.ul_pic);

        //This is for glide to load images
        Glide.with(context).load(models.get(index).getImg_src()).apply(new RequestOptions().placeholder(R.mipmap.buy_img_nor).transform(new GlideRoundTransform(context, 4))).into(imageView);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("TAG", "105==" + String.valueOf(models.get(index).getJump_type()));
                // The three jump_type checks are separate ifs, but they compare the same string,
                // so at most one of them runs. Any other value does nothing on click.
                if (models.get(index).getJump_type().equals("0")) {
                    Intent intent = new Intent(context, ChatRoomActivity.class);
                    Bundle bundle = new Bundle();
                    // This entry point passes "0" as jump_type_note, while the note branch below
                    // passes "2" to the same activity.
                    bundle.putString("jump_type_note", "0");
                    bundle.putString("wyim_roomid", models.get(index).getWyim_roomid());
                    bundle.putString("admin_name", models.get(index).getAdmin_name());
                    bundle.putString("yunxin_id", models.get(index).getYunxin_id());
                    bundle.putString("room_id", models.get(index).getRoom_id());
                    bundle.putString("room_name", models.get(index).getRoom_name());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
                if (models.get(index).getJump_type().equals("1")) {
                    Intent intent = new Intent(context, MainSliderDetailWapActivity.class);
                    intent.putExtra("tag", "0");
                    intent.putExtra("wap_detail_url", models.get(index).getJump_url());
                    intent.putExtra("wap_title", models.get(index).getTitle());
                    intent.putExtra("wap_share", models.get(index).getWap_share());
                    context.startActivity(intent);
                }
                if (models.get(index).getJump_type().equals("2")) {
                    // A type "2" entry opens the chat room only when show_status is "0". Any other
                    // status, including null, goes to NoteNotOpenActivity instead.
                    if ("0".equals(models.get(index).getShow_status())) {
                        Intent intent = new Intent(context, ChatRoomActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("jump_type_note", "2");
                        bundle.putString("wyim_roomid", models.get(index).getWyim_roomid());
                        bundle.putString("admin_name", models.get(index).getAdmin_name());
                        bundle.putString("yunxin_id", models.get(index).getYunxin_id());
                        bundle.putString("room_id", models.get(index).getRoom_id());
                        bundle.putString("room_name", models.get(index).getRoom_name());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        // pageNo is lv minus one, so lv "3" gives 2. lv must parse as an integer,
                        // or parseInt throws before the activity is started.
                        context.startActivity(new Intent(context, NoteNotOpenActivity.class).putExtra("pageNo", Integer.parseInt(models.get(index).getLv()) - 1).putExtra("room_id", models.get(index).getRoom_id()).putExtra("yunxin_id", models.get(index).getYunxin_id()).putExtra("wyim_roomid", models.get(index).getWyim_roomid()).putExtra("admin_name", models.get(index).getAdmin_name()).putExtra("room_name", models.get(index).getRoom_name()));
                    }
                }
            }
        });
        // The page is attached to the container before it is returned as its own key, as
        // PagerAdapter expects from instantiateItem.
        container.addView(inflate);
        return inflate;
    }

    public LiveModel1ViewPagerAdapter(Context context, List<LiveModel1> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public void notifyDataSetChanged() {
        // refreshCount must be set before super, because super's update pass is what calls
        // getItemPosition for each live page and uses up the counter.
        refreshCount = getCount();
        super.notifyDataSetChanged();
    }
}
