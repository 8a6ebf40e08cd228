/*
 * Feeds a ListView of trade rows, each showing time, price and volume plus an arrow icon for the
 * volume direction. getView reuses rows through a Holder tag and colors each field from status
 * codes on IndexRightModel: HQZJCJZT picks the price color, and HQCJSLZT picks the volume color
 * and the arrow. Rows are added through addItem or by changing the public items list directly.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.IndexRightModel;

import java.util.List;

public class IndexRightList2Adapter extends BaseAdapter {
    private Context context;
    /**
     * The list is public, so callers can replace or edit it; getCount treats a null list as empty.
     */
    public List<IndexRightModel> items;

    public IndexRightList2Adapter(Context context, List<IndexRightModel> item) {
        this.items = item;
        this.context = context;
    }

    /**
     * 添加档次
     */
    public void addItem(IndexRightModel depth) {
        // items must be non-null here, unlike in getCount.
        items.add(depth);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.index_right_item2, null);
            holder = new Holder();
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_1);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_2);
            holder.volumeText = (TextView) convertView.findViewById(R.id.tv_3);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.iv_3);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if (holder != null) {
            // A time of exactly "--" gets the mx_bg color, and any other value gets
            // detail_go_five_color.
            if ("--".equals(items.get(position).getTime())){
                holder.timeText.setTextColor(ContextCompat.getColor(context,R.color.mx_bg));
            }else{
                holder.timeText.setTextColor(ContextCompat.getColor(context,R.color.detail_go_five_color));
            }
            holder.timeText.setText(items.get(position).getTime());
            // Price codes "0", "1" and "2" each have a fixed color. Any other value, including
            // null, falls back to mx_bg, since equals is called on the literal.
            if ("0".equals(items.get(position).getHQZJCJZT())) {
                holder.priceText.setTextColor(Color.parseColor("#ea4444"));
            } else if ("1".equals(items.get(position).getHQZJCJZT())) {
                holder.priceText.setTextColor(Color.parseColor("#2eba80"));
            } else if ("2".equals(items.get(position).getHQZJCJZT())) {
                holder.priceText.setTextColor(Color.parseColor("#99a3b1"));
            } else {
                holder.priceText.setTextColor(ContextCompat.getColor(context,R.color.mx_bg));
            }

            // Volume codes "0", "1" and "2" each set a color and the up, down or flat arrow. Each
            // branch sets both, so a recycled row never keeps the previous row's arrow or color.
            if ("0".equals(items.get(position).getHQCJSLZT())) {
                holder.volumeText.setTextColor(Color.parseColor("#ea4444"));
                holder.arrowIcon.setBackgroundResource(R.mipmap.ico_details_transaction_up);
                holder.arrowIcon.setVisibility(View.VISIBLE);
            } else if ("1".equals(items.get(position).getHQCJSLZT())) {
                holder.volumeText.setTextColor(Color.parseColor("#2eba80"));
                holder.arrowIcon.setBackgroundResource(R.mipmap.ico_details_transaction_down);
                holder.arrowIcon.setVisibility(View.VISIBLE);
            } else if ("2".equals(items.get(position).getHQCJSLZT())) {
                holder.volumeText.setTextColor(Color.parseColor("#8e96a2"));
                holder.arrowIcon.setBackgroundResource(R.mipmap.ico_details_transaction_flat);
                holder.arrowIcon.setVisibility(View.VISIBLE);
            } else {
                holder.volumeText.setTextColor(ContextCompat.getColor(context,R.color.mx_bg));
                // INVISIBLE hides the arrow but keeps its space, so unknown codes do not shift the
                // columns. The old background stays set but is not seen.
                holder.arrowIcon.setVisibility(View.INVISIBLE);
            }

            // Texts are set after the colors, and both are applied on every bind.
            holder.priceText.setText(items.get(position).getHQZJCJ());
            holder.volumeText.setText(items.get(position).getHQCJSL());
        }
        return convertView;
    }

    /**
     * Caches the row views, created once per inflated row.
     */
    class Holder {
        TextView timeText;
        TextView priceText;
        TextView volumeText;
        ImageView arrowIcon;
    }
}
