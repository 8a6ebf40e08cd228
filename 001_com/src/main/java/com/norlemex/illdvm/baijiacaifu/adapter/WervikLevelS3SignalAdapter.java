/*
 * Feeds a ListView-style widget with menu items, one row per entry showing a title and a tick
 * icon. getView reuses recycled rows through a holder stored in the view's tag, then restyles the
 * row from the item's selected flag. getCount and getItem read straight from the list passed to
 * the constructor, so later changes to that list show up once the widget is told to refresh.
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
import com.norlemex.illdvm.baijiacaifu.model.WervikLevelS3SignalMenuItem;

import java.util.List;

public class WervikLevelS3SignalAdapter extends BaseAdapter {
    /**
     * 数据集
     */
    private List<WervikLevelS3SignalMenuItem> list;
    /**
     * 布局填充器
     */
    private LayoutInflater inflater;

    /**
     * 构造方法
     *
     * @param list    数据集
     * @param context Context
     */
    public WervikLevelS3SignalAdapter(List<WervikLevelS3SignalMenuItem> list, Context context) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // 返回数据项数量
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // 返回数据项
        return list.get(position);
    }

    /**
     * Both the title colour and the icon visibility are set on every call, because a recycled row
     * still carries the state of whatever item it showed before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 声明自定义的一个变量myHolder，用来给getItem中view初始化
        myHolder holder = null;
        // A null convertView means there is no row to reuse, so the layout is inflated once and
        // its two child views are looked up and cached; later calls skip findViewById.
        if (convertView == null) {
            holder = new myHolder();
            // 获取实例化后的convertView
            convertView = inflater.inflate(R.layout.search_ld_pop_item, parent, false);
            // 获取控件对象，即holder中的标题和选中图标
            holder.title = (TextView) convertView.findViewById(R.id.txt_ldTtile);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_ldSelected);
            // 将holder与convertView进行绑定并传递给下一个要初始化的getItem中的view
            convertView.setTag(holder);
        } else {
            // 直接取出与convertView绑定的holder
            holder = (myHolder) convertView.getTag();
        }
        // 从list对象中获取数据，并赋值给holder中的两个对象
        holder.title.setText(list.get(position).getTitle());
        // Selected rows get a red title and a visible tick; unselected rows get dark grey text and
        // the icon is set to GONE, so it takes no space at all.
        if (list.get(position).isSelected()) {
            holder.title.setTextColor(Color.parseColor("#ee4444"));
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.title.setTextColor(Color.parseColor("#333333"));
            holder.icon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The row id is just the position, so ids are not stable if items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the views of one inflated row; it is stored as the row's tag and read back when the
     * row is recycled.
     */
    class myHolder {
        TextView title;
        ImageView icon;
    }
}
