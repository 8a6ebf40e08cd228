/*
 * Shows a grid of PushSortClass2 entries in the same way as the first add-common adapter, but
 * inflates item_my_product_grid2 and takes the context before the list. Each new cell caches its
 * child views in a Holder tag, and recycled cells reuse it. For each cell, goods_type picks the
 * icon, is_tag and tag_str control the tag label, is_open controls the opened label, and the goods
 * name fills the title. A marker image appears when any item's Number equals the cell's position.
 * The caller's list is kept by reference, not copied.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.PushSortClass2;

import java.util.List;

/*
常用功能显示界面2的适配器
 */
public class AddCommonAdapter2 extends BaseAdapter{

    private Context context;
    /**
     * Read by position for each cell's fields. It is also scanned fully once per cell for the
     * Number match.
     */
    private List<PushSortClass2> items;

    public AddCommonAdapter2(Context context, List<PushSortClass2> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        if(convertView==null){

            holder = new Holder();
            LayoutInflater inflater = LayoutInflater.from(context);
            // A null root means layout_* attributes on the cell layout's root are not applied as
            // layout params.
            convertView = inflater.inflate(R.layout.item_my_product_grid2, null);

            holder.container = (LinearLayout) convertView.findViewById(R.id.lin_all);
            holder. gridPic= (ImageView) convertView.findViewById(R.id.grid_pic);
            holder. gridTitle= (TextView) convertView.findViewById(R.id.grid_title);
            holder. gridLimit= (TextView) convertView.findViewById(R.id.grid_limit);
            holder.addPic= (ImageView) convertView.findViewById(R.id.add_pic);
            holder.tagView = (TextView) convertView.findViewById(R.id.tv_tag);
            // With the holder stored as the view's tag, recycled cells skip the findViewById
            // calls.
            convertView.setTag(holder);

        }else{

            holder = (Holder) convertView.getTag();
        }


        // The holder is null only if a recycled view has no tag; the view then comes back
        // unchanged.
        if (holder != null) {

            // The numeric goods_type picks the icon. "9"/"20" and "17"/"19" share icons. "15" and
            // unknown types clear the background, so a recycled cell does not keep its old icon.
            if("1".equals(items.get(position).getGoods_type())){
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_record_future);
            }else if("2".equals(items.get(position).getGoods_type())){
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_push);
            }else if("3".equals(items.get(position).getGoods_type())){
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_life);
            }else if("4".equals(items.get(position).getGoods_type())){
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_array);

            } else if("5".equals(items.get(position).getGoods_type())){
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_currency);

            } else if("6".equals(items.get(position).getGoods_type())){
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_consultant);

            } else if("7".equals(items.get(position).getGoods_type())){
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_harden);

            } else if("8".equals(items.get(position).getGoods_type())){
                holder.gridPic.setBackgroundResource(R.mipmap.img__buy_makemoney);

            } else if("9".equals(items.get(position).getGoods_type())||"20".equals(items.get(position).getGoods_type())){
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_kline);

            } else if("10".equals(items.get(position).getGoods_type())){
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_midline);

            }else if("11".equals(items.get(position).getGoods_type())){
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_shortline);

            }else if("12".equals(items.get(position).getGoods_type())){
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_than);

            }else if("13".equals(items.get(position).getGoods_type())){
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_meridian);
            }else if("14".equals(items.get(position).getGoods_type())){
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_rank);

            }else if("16".equals(items.get(position).getGoods_type())){
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_stock);

            }else if("17".equals(items.get(position).getGoods_type())){
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_rise);

            } else if("18".equals(items.get(position).getGoods_type())){
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_risk);

            } else if("19".equals(items.get(position).getGoods_type())){
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_rise);

            } else {
                holder.gridPic.setBackgroundResource(0);
            }
            // The icon view also carries the type string as its tag for any code that holds the
            // view. This adapter never reads it.
            holder.gridPic.setTag(items.get(position).getGoods_type());

            // Only "1" shows tag_str in the tag label. Any other value, null included, hides it
            // with GONE, and both branches reset visibility for recycled cells.
            if ("1".equals(items.get(position).getIs_tag())) {
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setText(items.get(position).getTag_str());
            } else {
                holder.tagView.setVisibility(View.GONE);
            }

            // Unlike the tag check, equals is called on the is_open value itself, so is_open must
            // be non-null for every item. Only "1" shows the fixed opened label.
            if (items.get(position).getIs_open().equals("1")){
                holder.gridLimit.setVisibility(View.VISIBLE);
                holder. gridLimit.setText("已开通");
            }else {
                holder. gridLimit.setVisibility(View.GONE);
            }
            // The title is rewritten on every bind, so recycled cells never keep an old name.
            holder. gridTitle.setText(items.get(position).getGoods_name());

            // Reset to hidden before the scan, because the loop only ever makes it visible.
            holder.addPic.setVisibility(View.GONE);
            // A cell shows the marker if any item's Number equals its position, wherever that item
            // sits in the list. For example, if items.get(4).Number is 1, the cell at position 1
            // shows it. Repeated or out-of-range Numbers add nothing.
            for (int i = 0; i < items.size(); i++) {

                if (items.get(i).Number == position) {
                    holder.addPic.setVisibility(View.VISIBLE);

                }
            }
        }


        return convertView;
    }
    /**
     * Holds one cell's child views, looked up once at inflation.
     */
    private class Holder {
        private LinearLayout container;
        private ImageView gridPic;
        private TextView gridTitle;
        private TextView gridLimit;
        private ImageView addPic;
        private TextView tagView;
    }
}
