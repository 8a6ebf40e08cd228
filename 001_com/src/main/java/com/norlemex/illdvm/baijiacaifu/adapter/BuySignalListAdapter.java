/*
 * Shows YunPingModel pushes in a ListView, one item_sole row each, reusing rows through a Holder
 * kept in the view tag. Each row gets the push class joined to the title, the add time and a
 * rounded picture loaded by Glide. The subtitle and lock overlay are hidden on every bind.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.YunPingModel;

import java.util.List;

public class BuySignalListAdapter extends BaseAdapter {
    /**
     * May be null; getCount then reports zero rows, so getView is never asked for one.
     */
    private List<YunPingModel> items;
    private Context context;

    public BuySignalListAdapter(Context context, List<YunPingModel> items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sole, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_des);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.tv_des1);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.picture = (ImageView) convertView.findViewById(R.id.pic);
            holder.lockLayout = (RelativeLayout) convertView.findViewById(R.id.rl_teacher_lock);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (holder != null) {
            // push_class and title are joined with no separator, so "A" and "B" give "AB".
            holder.titleText.setText(items.get(position).getPush_class() + items.get(position).getTitle());
            holder.timeText.setText(items.get(position).getAddtime());

            // Visibility is set on every bind so a recycled row never keeps the state of its
            // previous item.
            holder.titleText.setVisibility(View.VISIBLE);
            holder.subtitleText.setVisibility(View.GONE);

            // An empty push_img_s skips the load and clears the picture view.
            if (!"".equals(items.get(position).getPush_img_s())) {
                // Corners are rounded by 10 pixels, and the error image shows if the load fails. A
                // null push_img_s is not equal to "" and so still goes to Glide.
                Glide.with(context)
                        .load(items.get(position).getPush_img_s())
                        .apply(new RequestOptions()
                                .error(R.mipmap.img_home_exclusive_nol)
                                .transform(new RoundedCorners(10))
                        )
                        .into(holder.picture);
            } else {
                // Clearing cancels any load started for the row's previous item, so a recycled row
                // does not keep an old picture.
                Glide.with(context).clear(holder.picture);
            }

            holder.lockLayout.setVisibility(View.GONE);

        }
        return convertView;
    }

    class Holder {
        TextView titleText;
        TextView subtitleText;
        TextView timeText;
        ImageView picture;
        RelativeLayout lockLayout;

    }

}
