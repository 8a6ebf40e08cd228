/*
 * Shows YunPing items as RecyclerView rows with a rounded image, a time, a description made of
 * class plus title, and a lock layout that stays hidden. Each bind stores the item's wap URL and
 * comment URL as view tags and resets the row's visibilities. Click and long-click handlers go on
 * the row only when listener is non-null at bind time. They report the holder's layout position at
 * the moment of the tap.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norlemex.baijiacaifu.YunPing;
import com.norlemex.illdvm.baijiacaifu.R;

import java.util.List;

public class PushListRecyclerViewAdapter extends RecyclerView.Adapter<PushListRecyclerViewAdapter.PullListHolder> {

    private OnItemClickListener listener;
    private List<YunPing> items;
    private Context context;

    public PushListRecyclerViewAdapter(Context context, List<YunPing> items) {
        this.context = context;
        this.items = items;
    }

    //定义接口
    public interface OnItemClickListener {
        /**
         * Receives the row view and its layout position when the row is tapped.
         */
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    //列表项的ViewHolder
    class PullListHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView time;
        TextView desc;
        TextView desc1;
        RelativeLayout lockLayout;
        public PullListHolder(View view) {
            super(view);
            pic = (ImageView) view.findViewById(R.id.pic);
            time = (TextView) view.findViewById(R.id.tv_time);
            desc = (TextView) view.findViewById(R.id.tv_des);
            desc1 = (TextView) view.findViewById(R.id.tv_des1);
            lockLayout = (RelativeLayout) view.findViewById(R.id.rl_teacher_lock);
        }
    }

    @Override
    public PullListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sole, parent, false);
        return new PullListHolder(view);
    }

    @Override
    public void onBindViewHolder(final PullListHolder holder, int position) {
        // Class and title are joined with no separator, so "A" and "B" give "AB".
        holder.desc.setText(items.get(position).getPushClass() + items.get(position).getPushTitle());
        holder.time.setText(items.get(position).getAddTime());

        RequestOptions options = new RequestOptions().error(R.mipmap.img_home_exclusive_nol);
        // Loads the image with a 10-pixel corner radius and shows the fallback image when the load
        // fails.
        Glide.with(context)
                .load(items.get(position).getPushIsImgS())
                .apply(options.transform(new RoundedCorners(10)))
                .into(holder.pic);

        // The URLs are kept on the views as tags so they can be read back with getTag without
        // going through the list.
        holder.time.setTag(items.get(position).getWapUrl());
        holder.desc.setTag(items.get(position).getComment_Url());
        // Visibilities are reset on every bind, so a recycled row always shows desc and hides
        // desc1 and the lock layout.
        holder.desc.setVisibility(View.VISIBLE);
        holder.desc1.setVisibility(View.GONE);
        holder.lockLayout.setVisibility(View.GONE);

        if (listener != null) {
            //为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read at tap time rather than captured at bind, so it
                    // reflects where the row is when the tap happens.
                    int position = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getLayoutPosition();
                    listener.onItemLongClick(holder.itemView, position);
                    // Returning false leaves the long press unconsumed, so the view may also
                    // deliver a normal click afterwards.
                    return false;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

}
