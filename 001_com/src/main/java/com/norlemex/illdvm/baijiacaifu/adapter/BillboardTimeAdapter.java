/*
 * Feeds a ListView with date entries; each row shows the getShow_ymd text and marks the entries
 * whose isSelected flag is true. getView inflates a row only when no convertView is offered,
 * caches its two child views in a myHolder stored as the view's tag, and reuses that holder for
 * recycled rows. Selection state lives in the model items, and the adapter only reads those flags.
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

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.IntradayCloudStockSelListTimeModel;

import java.util.List;

/**
 * 交易榜 日期列表的adapter
 */

public class BillboardTimeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<IntradayCloudStockSelListTimeModel> items;

    public BillboardTimeAdapter(List<IntradayCloudStockSelListTimeModel> items, Context context) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        myHolder holder = null;
        // Recycled rows arrive with their holder already set as the tag, which skips inflation and
        // lookups.
        if(convertView == null){
            holder = new myHolder();
            convertView = inflater.inflate(R.layout.activity_billboard_time_listitem, parent, false);
            holder.titleText = (TextView) convertView.findViewById(R.id.txt_ldTtile);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.img_ldSelected);
            convertView.setTag(holder);
        }else{
            holder = (myHolder) convertView.getTag();
        }
        holder.titleText.setText(items.get(position).getShow_ymd());
        // Both branches set the color and the icon, since a recycled row may still show the
        // previous item's selection.
        if(items.get(position).isSelected()){
            holder.titleText.setTextColor(Color.parseColor("#ea4444"));
            holder.selectedIcon.setVisibility(View.VISIBLE);
        }else{
            holder.titleText.setTextColor(Color.parseColor("#333333"));
            holder.selectedIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    class myHolder{
        TextView titleText;
        ImageView selectedIcon;
    }
}
