/*
 * Feeds a ListView-style BaseAdapter with album entries, one row each, using the view-holder
 * pattern. getView inflates a row and caches its child views in the row's tag only when no
 * convertView is offered, then rebinds every field on each call. Each row shows the album image
 * loaded by Glide with a placeholder, the series name, the description, a VIP badge and the lesson
 * count in brackets. Item ids are simply the row positions.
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
import com.bumptech.glide.request.RequestOptions;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.VideoBusyAlbumModel;

import java.util.List;

public class VideoFragmentBusyAlbumListAdapter extends BaseAdapter {
    private Context context;
    private List<VideoBusyAlbumModel> list;
    private LayoutInflater inflater;

    public VideoFragmentBusyAlbumListAdapter(Context context, List<VideoBusyAlbumModel> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids do not stay with an item when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        myHolder holder;
        // A recycled row already carries its holder in the tag, so inflation and view lookups
        // happen once per row view.
        if (convertView == null) {
            holder = new myHolder();
            convertView = inflater.inflate(R.layout.fragment_video_recentlyreleased_list_item, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.txt_content);
            holder.videoImage = (ImageView) convertView.findViewById(R.id.img_video);
            holder.vipImage = (ImageView) convertView.findViewById(R.id.img_vip);
            holder.numberView = (TextView) convertView.findViewById(R.id.txt_number);
            convertView.setTag(holder);
        } else {
            holder = (myHolder) convertView.getTag();
        }

        RequestOptions options = new RequestOptions().placeholder(R.mipmap.buy_img_nor);
        Glide.with(context).load(list.get(position).getImg()).apply(options).into(holder.videoImage);
        holder.titleView.setText(list.get(position).getSeries_name());
        holder.contentView.setText(list.get(position).getVideo_des());
        // Only an exact "1" shows the badge, the reverse of the rule in
        // VideoFragmentBusyAlbumAdapter, where only "0" hides it.
        if (list.get(position).getIs_vip().equals("1")) {
            holder.vipImage.setVisibility(View.VISIBLE);
        } else {
            holder.vipImage.setVisibility(View.GONE);
        }
        // Wraps the count and its unit suffix in parentheses.
        holder.numberView.setText("(" + list.get(position).getTotal_count() + "节)");
        // The same row layout also serves VideoFragmentRecentlyReleasedAdapter, which never binds
        // this view; here it is always made visible.
        holder.numberView.setVisibility(View.VISIBLE);

        return convertView;
    }

    class myHolder {
        ImageView videoImage;
        ImageView vipImage;
        TextView titleView;
        TextView contentView;
        TextView numberView;

    }
}
