/*
 * Shows strategy products as grid cells, each with an image picked from the goods type, the
 * product name and a label that is shown when is_buy is "1". getView inflates item_my_product_grid
 * only when no cell can be reused and caches its three child views in a Holder set as the cell's
 * tag. Every call rebinds the image, the image tag, the label and the title from the item at
 * position i. The list is read live, so it must stay in step with the count the grid last
 * received.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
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

public class MyProductGrid4Adapter extends BaseAdapter {
    /**
     * Kept as the caller's reference. getCount returns its size and getView indexes it directly,
     * so it must be non-null.
     */
    private List<StrategyModel> strategies;
    private Context context;

    public MyProductGrid4Adapter(List<StrategyModel> strategies, Context context) {
        this.strategies = strategies;
        this.context = context;
    }

    @Override
    public int getCount() {
        return strategies.size();
    }

    /**
     * Rows are keyed only by position; every row reports a null item and an id of 0.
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
        // Inflation and view lookups happen only for a new cell. A reused cell brings its Holder
        // back through getTag.
        if (view == null) {
            holder = new Holder();
            // No parent is passed, so the cell is not attached here; the grid attaches the view
            // this method returns.
            view = LayoutInflater.from(context).inflate(R.layout.item_my_product_grid, null);
            holder.pic = view.findViewById(R.id.grid_pic);
            holder.title = view.findViewById(R.id.grid_title);
            holder.limit = view.findViewById(R.id.grid_limit);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // A reused view without a tag yields a null holder, and the cell is then returned unbound.
        if (holder != null) {
            // Exact string match on the type. Types 9 and 20 share an image, and 17 and 19 share
            // one. An unlisted type such as 15 clears the background.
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
                // A reused cell keeps its old background unless it is reset, so clearing it stops
                // an unlisted type from showing the picture of the row that last used the cell.
                holder.pic.setBackgroundResource(0);
            }
            // The type string goes on the image view as its tag, so anything holding only that
            // view can read the cell's type.
            holder.pic.setTag(strategies.get(i).getGoods_type());
            // is_buy "0" hides the label, and "1" shows it with the text 已开通. Any other value,
            // null included, leaves the label as it was: a reused cell keeps the last row's state,
            // and a new cell keeps the layout's default.
            if ("0".equals(strategies.get(i).getIs_buy())) {
                holder.limit.setVisibility(View.GONE);
            }
            if ("1".equals(strategies.get(i).getIs_buy())) {
                holder.limit.setVisibility(View.VISIBLE);
                holder.limit.setText("已开通");
            }
            // The title is set on every bind, so a reused cell never keeps another product's name.
            holder.title.setText(strategies.get(i).getGoods_name());
        }
        return view;
    }

    /**
     * Child views of one cell, looked up once on inflation and kept as the cell's tag.
     */
    private class Holder {
        private ImageView pic;
        private TextView title;
        private TextView limit;
    }
}
