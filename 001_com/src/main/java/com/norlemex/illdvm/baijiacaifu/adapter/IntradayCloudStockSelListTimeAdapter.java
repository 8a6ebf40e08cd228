/*
 * Lists selectable dates, each row showing the model's show_ymd text. An entry flagged selected
 * gets a #ea4444 title and a visible icon, and every other entry gets #333333 and no icon. Rows
 * are recycled through the myHolder tag, and both branches set the colour and the icon visibility,
 * so reused views never keep a previous selection. The adapter only reads isSelected; to change
 * the selection, update the models and call notifyDataSetChanged.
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

//云股列表 时间加载
public class IntradayCloudStockSelListTimeAdapter extends BaseAdapter {
    private List<IntradayCloudStockSelListTimeModel> items;
    private LayoutInflater inflater;

    public IntradayCloudStockSelListTimeAdapter(List<IntradayCloudStockSelListTimeModel> items, Context context) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        myHolder holder = null;
        View view = convertView;
        // The row is inflated and its children are looked up only when no recycled view is
        // offered; otherwise the holder from the tag is used.
        if (view == null) {
            holder = new myHolder();
            view = inflater.inflate(R.layout.intradaycloudstocksellisttimeitem, parent, false);
            holder.titleText = view.findViewById(R.id.txt_ldTtile);
            holder.selectedIcon = view.findViewById(R.id.img_ldSelected);
            view.setTag(holder);
        } else {
            holder = (myHolder) view.getTag();
        }

        holder.titleText.setText(items.get(position).getShow_ymd());
        // Each flagged model is drawn as selected, so if several are flagged, several rows show
        // the icon.
        if (items.get(position).isSelected()) {
            holder.titleText.setTextColor(Color.parseColor("#ea4444"));
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.titleText.setTextColor(Color.parseColor("#333333"));
            holder.selectedIcon.setVisibility(View.GONE);
        }
        return view;
    }

    class myHolder {
        //时间
        TextView titleText;
        //选定标记
        ImageView selectedIcon;
    }
}
