/*
 * Fills home-list rows for live rooms from a list of room models. getView reuses a row's cached
 * holder, then uses Glide to load the host's head image and a lock image with rounded corners. It
 * also sets text, visibility and tags from the model at that position. Every view is reset on each
 * call, because rows are recycled between positions. The encryption flag, the room status and the
 * tag count each decide which views are shown.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.custom.GlideRoundTransform;
import com.norlemex.illdvm.baijiacaifu.model.LiveForLiveHomeListItemModel;

import java.util.List;

public class LiveForLiveHomeListAdapter extends BaseAdapter {
    private Context context;
    private List<LiveForLiveHomeListItemModel> items;
    private LayoutInflater inflater;
    GlideRoundTransform transform;

    public LiveForLiveHomeListAdapter(Context context, List<LiveForLiveHomeListItemModel> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        transform = new GlideRoundTransform(context, 5);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids follow list order rather than room identity.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        myHolder vh = null;
        // On a row's first use, the layout is inflated without attaching it and every looked-up
        // view is cached in a holder stored as the tag. Later calls read that holder back.
        if (view == null) {
            vh = new myHolder();
            view = inflater.inflate(R.layout.item_live_starteacher, viewGroup, false);
            vh.teacherNameView = (TextView) view.findViewById(R.id.tv_laoshi_1);
            vh.countView = (TextView) view.findViewById(R.id.tv_laoshi_jishu_1);
            vh.liveLabelView = (TextView) view.findViewById(R.id.tv_laoshi_zhibo_1);
            vh.stateIcon = (ImageView) view.findViewById(R.id.iv_state);
            vh.tagView1 = (TextView) view.findViewById(R.id.tv_laoshi_zi_1);
            vh.tagView2 = view.findViewById(R.id.tv_laoshi_fen_1);
            vh.liveNumView = (TextView) view.findViewById(R.id.iv_laoshi_num_1);
            vh.headImage = (ImageView) view.findViewById(R.id.iv_laoshi1);
            vh.lockIcon = (ImageView) view.findViewById(R.id.iv_laoshi2);
            view.setTag(vh);
        } else {
            vh = (myHolder) view.getTag();
        }

        //设置头像,设置直播间加密
        Glide.with(context).load(items.get(i).getAdmin_head_hd())
                .apply(new RequestOptions().transform(new RoundedCorners(20)))
                .into(vh.headImage);
        Glide.with(context).load(R.mipmap.img_live_lock)
                .apply(new RequestOptions().transform(new RoundedCorners(20)))
                .into(vh.lockIcon);
        // Only the exact string "0" hides the lock. Any other value, null included, shows it.
        if ("0".equals(items.get(i).getIs_encrypt())) {
            vh.lockIcon.setVisibility(View.GONE);
        } else {
            vh.lockIcon.setVisibility(View.VISIBLE);
        }
        //讲师名
        vh.teacherNameView.setText(items.get(i).getAdmin_name());

        //直播间状态
        if ("1".equals(items.get(i).getRoom_status())) {
            vh.liveLabelView.setVisibility(View.VISIBLE);
            vh.stateIcon.setVisibility(View.VISIBLE);
            vh.stateIcon.setImageResource(R.mipmap.ico_live_video);
        } else {
            vh.liveLabelView.setVisibility(View.GONE);
            vh.stateIcon.setVisibility(View.GONE);
        }

        // Text values go to setText unformatted, so they appear exactly as the model holds them.
        vh.countView.setText(items.get(i).getAdmin_content_home_show());

        //获取主讲老师介绍标签显示
        if (items.get(i).getTag_home_show().size() > 0) {
            if (items.get(i).getTag_home_show().size() == 1) {
                if ("".equals(items.get(i).getTag_home_show().get(0))) {
                    vh.tagView1.setVisibility(View.GONE);
                    vh.tagView2.setVisibility(View.GONE);
                } else {
                    vh.tagView1.setVisibility(View.VISIBLE);
                    vh.tagView2.setVisibility(View.GONE);
                    vh.tagView1.setText(items.get(i).getTag_home_show().get(0));
                }
            } else {
                vh.tagView1.setVisibility(View.VISIBLE);
                vh.tagView2.setVisibility(View.VISIBLE);
                vh.tagView1.setText(items.get(i).getTag_home_show().get(0));
                vh.tagView2.setText(items.get(i).getTag_home_show().get(1));
            }
        } else {
            vh.tagView1.setVisibility(View.GONE);
            vh.tagView2.setVisibility(View.GONE);
        }

        //直播间观看人数
        vh.liveNumView.setText(items.get(i).getLive_num());

        //返回item视图对象
        return view;
    }

    /**
     * Holds one row's views so getView looks them up only once per inflated row. tagView1 and
     * tagView2 carry the first and second tags.
     */
    class myHolder {
        ImageView headImage;
        //是否加密锁
        ImageView lockIcon;
        TextView teacherNameView;
        TextView countView;
        TextView liveLabelView;
        ImageView stateIcon;
        //老师标签
        TextView tagView1;
        TextView tagView2;
        //直播间观看人数
        TextView liveNumView;
    }
}
