/*
 * Shows strategy products as grid cells, each with an image chosen from the product's goods type
 * and the product's name. getView inflates item_my_product_grid only when there is no cell to
 * reuse, and keeps the three child views in a Holder stored as the cell's tag, so reused cells
 * skip the lookups. Each call then rebinds every part of the cell from the item at position i. The
 * limit label is hidden in every cell.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.StrategyModel;

import java.util.List;

/**
 * Funcion describe:  本类说明:适配器
 */

public class MyProductGrid3Adapter extends BaseAdapter {
    /**
     * Held by reference, not copied. getCount and getView both read it live, so it must be
     * non-null and must still hold every position the grid asks for.
     */
    private List<StrategyModel> strategies;
    private Context context;

    public MyProductGrid3Adapter(List<StrategyModel> strategies, Context context) {
        this.strategies = strategies;
        this.context = context;
    }

    @Override
    public int getCount() {
        return strategies.size();
    }

    /**
     * Rows are addressed only by position: this adapter gives a null item and id 0 for every row.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // A null view means there is no cell to reuse, so a new one is inflated and its views are
        // looked up once. A reused cell already carries its Holder as its tag.
        if (view == null) {
            holder = new Holder();
            // Inflated with no parent, so the cell is not attached here; the grid attaches the
            // view this method returns.
            view = LayoutInflater.from(context).inflate(R.layout.item_my_product_grid, null);
            holder.pic = view.findViewById(R.id.grid_pic);
            holder.title = view.findViewById(R.id.grid_title);
            holder.limit = view.findViewById(R.id.grid_limit);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // holder is null only when a reused view has no tag, and then the cell is returned without
        // being rebound.
        if (holder != null) {
            // Types map to images by exact string match. Types 9 and 20 share one image, and 17
            // and 19 share another. A type with no branch, such as 15 or null, clears the
            // background.
            if ("1".equals(strategies.get(i).getGoods_type())) {
                holder.pic.setBackgroundResource(R.mipmap.img_buy_record_future);
            } else if ("2".equals(strategies.get(i).getGoods_type())) {
                holder.pic.setBackgroundResource(R.mipmap.img_buy_push);
            } else if ("3".equals(strategies.get(i).getGoods_type())) {
                holder.pic.setBackgroundResource(R.mipmap.img_buy_life);
            } else if ("4".equals(strategies.get(i).getGoods_type())) {
                holder.pic.setBackgroundResource(R.mipmap.img_buy_array);
            } else if ("5".equals(strategies.get(i).getGoods_type())) {
                holder.pic.setBackgroundResource(R.mipmap.img_buy_currency);
            } else if ("6".equals(strategies.get(i).getGoods_type())) {
                holder.pic.setBackgroundResource(R.mipmap.img_buy_consultant);
            } else if ("7".equals(strategies.get(i).getGoods_type())) {
                holder.pic.setBackgroundResource(R.mipmap.img_buy_harden);
            } else if ("8".equals(strategies.get(i).getGoods_type())) {
                holder.pic.setBackgroundResource(R.mipmap.img__buy_makemoney);
            } else if ("9".equals(strategies.get(i).getGoods_type()) || "20".equals(strategies.get(i).getGoods_type())) {
                holder.pic.setBackgroundResource(R.mipmap.img_buy_kline);
            } else if ("10".equals(strategies.get(i).getGoods_type())) {
                holder.pic.setBackgroundResource(R.mipmap.img_buy_midline);
            } else if ("11".equals(strategies.get(i).getGoods_type())) {
                holder.pic.setBackgroundResource(R.mipmap.img_buy_shortline);
            } else if ("12".equals(strategies.get(i).getGoods_type())) {
                holder.pic.setBackgroundResource(R.mipmap.img_buy_than);
            } else if ("13".equals(strategies.get(i).getGoods_type())) {
                holder.pic.setBackgroundResource(R.mipmap.img_buy_meridian);
            } else if ("14".equals(strategies.get(i).getGoods_type())) {
                holder.pic.setBackgroundResource(R.mipmap.img_buy_rank);
            } else if ("16".equals(strategies.get(i).getGoods_type())) {
                holder.pic.setBackgroundResource(R.mipmap.img_buy_stock);
            } else if ("17".equals(strategies.get(i).getGoods_type())) {
                holder.pic.setBackgroundResource(R.mipmap.img_buy_rise);
            } else if ("18".equals(strategies.get(i).getGoods_type())) {
                holder.pic.setBackgroundResource(R.mipmap.img_buy_risk);
            } else if ("19".equals(strategies.get(i).getGoods_type())) {
                holder.pic.setBackgroundResource(R.mipmap.img_buy_rise);
            } else {
                // Clearing is needed because a reused cell still shows the image of the row it
                // last held, so an unlisted type would otherwise show another product's picture.
                holder.pic.setBackgroundResource(0);
            }
            // Logs each bound type at verbose level under the tag "TAG".
            Log.v("TAG", "type===" + strategies.get(i).getGoods_type());
            // Stores the raw type string as the image view's tag, so code that holds only that
            // view can read back the cell's type.
            holder.pic.setTag(strategies.get(i).getGoods_type());
            holder.title.setText(strategies.get(i).getGoods_name());
            // Set on every bind, so no cell, new or reused, shows the limit label.
            holder.limit.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Child views of one cell, filled once on inflation and kept as that cell's tag.
     */
    private class Holder {
        private ImageView pic;
        private TextView title;
        private TextView limit;
    }
}
