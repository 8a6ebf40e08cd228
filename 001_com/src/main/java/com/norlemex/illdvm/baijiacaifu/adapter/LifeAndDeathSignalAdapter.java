/*
 * Supplies list rows for selectable menu items, each showing a title and a selection mark. A
 * recycled row gets its cached holder back from the view tag. The item's isSelected flag decides
 * the title color and whether the mark shows. The adapter keeps the list it was given rather than
 * a copy, so it reads that same list on every call.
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
import com.norlemex.illdvm.baijiacaifu.model.LifeAndDeathSignalMenuItem;

import java.util.List;

public class LifeAndDeathSignalAdapter extends BaseAdapter {
    private List<LifeAndDeathSignalMenuItem> menuItems;
    private LayoutInflater inflater;

    public LifeAndDeathSignalAdapter(List<LifeAndDeathSignalMenuItem> menuItems, Context context) {
        this.menuItems = menuItems;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int i) {
        return menuItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        myHolder holder = null;
        // The row is inflated with the parent but not attached, so it takes layout params from the
        // list without being added twice. The holder stored in the tag lets recycled rows skip
        // findViewById.
        if (view == null) {
            holder = new myHolder();
            view = inflater.inflate(R.layout.search_ld_pop_item, viewGroup, false);
            holder.titleView = (TextView) view.findViewById(R.id.txt_ldTtile);
            holder.selectedIcon = (ImageView) view.findViewById(R.id.img_ldSelected);
            view.setTag(holder);
        } else {
            holder = (myHolder) view.getTag();
        }

        //将数据在组件中呈现
        holder.titleView.setText(menuItems.get(i).getTitle());

        //选中指示
        if (menuItems.get(i).isSelected()) {
            holder.titleView.setTextColor(Color.parseColor("#ee4444"));
            holder.selectedIcon.setVisibility(View.VISIBLE);
        }else{
            holder.titleView.setTextColor(Color.parseColor("#333333"));
            holder.selectedIcon.setVisibility(View.GONE);
        }
        //返回view
        return view;
    }

    class myHolder {
        //标题
        TextView titleView;
        //选中状态icon
        ImageView selectedIcon;
    }
}
