/*
 * Binds recently released videos into a ListView-style BaseAdapter, one row per model, reusing row
 * views through a holder stored in each view's tag. For each position it loads the video image
 * with Glide behind a placeholder, sets the video name and description, and shows or hides a VIP
 * badge. It inflates the same row layout as the album list adapter but fills only the image,
 * title, description and badge.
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
import com.norlemex.illdvm.baijiacaifu.model.VideoRecentlyReleasedModel;

import java.util.List;

public class VideoFragmentRecentlyReleasedAdapter extends BaseAdapter
{
    private Context context;
    private List<VideoRecentlyReleasedModel> list;
    private LayoutInflater inflater;

    public VideoFragmentRecentlyReleasedAdapter(Context context, List<VideoRecentlyReleasedModel> list)
    {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int i)
    {
        return list.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // Positions double as ids, so an item's id changes whenever earlier items are added or
        // removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        myHolder holder;
        // The holder is created and views are looked up only when the list offers no recycled row;
        // otherwise the cached holder is reused.
        if (convertView == null)
        {
            holder = new myHolder();
            convertView = inflater.inflate(R.layout.fragment_video_recentlyreleased_list_item, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.txt_content);
            holder.videoImage = (ImageView) convertView.findViewById(R.id.img_video);
            holder.vipImage = (ImageView) convertView.findViewById(R.id.img_vip);
            convertView.setTag(holder);
        }
        else
        {
            holder = (myHolder) convertView.getTag();
        }


        // Glide shows the placeholder in the ImageView until the new image arrives, so a recycled
        // row does not keep showing the previous row's image.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.buy_img_nor);
        Glide.with(context).load(list.get(position).getImg()).apply(options).into(holder.videoImage);



        holder.titleView.setText(list.get(position).getVideo_name());
        holder.contentView.setText(list.get(position).getVideo_des());
        // The badge appears only for an exact "1". Both branches set visibility, so a recycled row
        // never keeps a stale state.
        if (list.get(position).getIs_vip().equals("1"))
        {
            holder.vipImage.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.vipImage.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the four child views of a row so that getView does not search for them on every call.
     */
    class myHolder
    {
        ImageView videoImage;
        ImageView vipImage;
        TextView titleView;
        TextView contentView;
    }
}
