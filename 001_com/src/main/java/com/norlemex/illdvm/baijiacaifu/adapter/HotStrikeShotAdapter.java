/*
 * Fills a ListView of hot-shot entries from the item_sole layout, caching row views in a
 * ViewHolder tag. Each row shows the title, the send time and a cover image with rounded corners,
 * and the title is highlighted for the search key when one is given. The subtitle and the lock
 * overlay are always hidden.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.norlemex.illdvm.baijiacaifu.model.HotStrikeShotModel;
import com.norlemex.illdvm.baijiacaifu.utils.StringDesignUtil;

import java.util.List;

public class HotStrikeShotAdapter extends BaseAdapter {
    private List<HotStrikeShotModel> items;
    private Context context;
    /**
     * Set once at construction; the same key applies to every row.
     */
    private String searchKey;
    public HotStrikeShotAdapter(List<HotStrikeShotModel> items, Context context, String searchKey) {
        this.items = items;
        this.context = context;
        this.searchKey=searchKey;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // No item object or ID is exposed; rows read items by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_sole, null);
            holder = new ViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_des);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.tv_des1);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.pic);
            holder.lockLayout=(RelativeLayout) convertView.findViewById(R.id.rl_teacher_lock);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only an exactly empty key skips highlighting, so a null key also reaches the highlight
        // call. StringDesignUtil receives the title, the key and one color for it, #ff5151.
        if (!"".equals(searchKey)){
            holder.titleText.setText(StringDesignUtil.getSpannableStringBuilder(items.get(position).getTitle(), new String[]{
                    searchKey
            }, new int[]{
                    Color.parseColor("#ff5151")
            }));
        }else{
            holder.titleText.setText(items.get(position).getTitle());
        }

        // Visibility is set on every bind, so recycled rows end up in the same state whatever they
        // showed before.
        holder.titleText.setVisibility(View.VISIBLE);
        holder.subtitleText.setVisibility(View.GONE);
        holder.timeText.setText(items.get(position).getSend_time());
        Glide.with(this.context).load(items.get(position).getImg()).apply(new RequestOptions()
                .transform(new RoundedCorners(10))).into(holder.coverImage);
        holder.lockLayout.setVisibility(View.GONE);
        return convertView;

    }
    public class ViewHolder {
        private TextView titleText, subtitleText, timeText;
        private ImageView coverImage;
        private RelativeLayout lockLayout;
    }
}
