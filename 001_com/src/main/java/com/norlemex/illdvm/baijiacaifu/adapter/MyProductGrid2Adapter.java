/*
 * Fills grid cells from a list of StrategyModel entries with a service image, the goods name, a
 * status label and an add marker. getView reuses a cell's Holder from its tag and chooses the
 * image from the goods type. It sets the label from is_limit_free and is_buy, and shows the add
 * marker when some entry's Number equals the cell's index. As in MyProductAdapter, getItem returns
 * null and getItemId returns 0, so the goods type stored as the image tag identifies the cell.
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

public class MyProductGrid2Adapter extends BaseAdapter {
    private List<StrategyModel> strategies;
    private Context context;

    public MyProductGrid2Adapter(List<StrategyModel> strategies, Context context) {
        this.strategies = strategies;
        this.context = context;
    }

    @Override
    public int getCount() {
        return strategies.size();
    }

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
        // New cells inflate item_my_product_grid with a null parent and cache their four views in
        // a Holder set as the tag; recycled cells take that Holder back from the tag.
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.item_my_product_grid, null);
            holder.gridPic = (ImageView) view.findViewById(R.id.grid_pic);
            holder.gridTitle = (TextView) view.findViewById(R.id.grid_title);
            holder.gridLimit = (TextView) view.findViewById(R.id.grid_limit);
            holder.addPic = (ImageView) view.findViewById(R.id.add_pic);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        if (holder != null) {
            // Types 9 and 20 share the kline image, and 17 and 19 share the rise image. An
            // unmatched type or null clears the background, so a recycled cell shows no old icon.
            if ("1".equals(strategies.get(i).getGoods_type())) {
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_record_future);
            } else if ("2".equals(strategies.get(i).getGoods_type())) {
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_push);
            } else if ("3".equals(strategies.get(i).getGoods_type())) {
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_life);
            } else if ("4".equals(strategies.get(i).getGoods_type())) {
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_array);
            } else if ("5".equals(strategies.get(i).getGoods_type())) {
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_currency);
            } else if ("6".equals(strategies.get(i).getGoods_type())) {
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_consultant);
            } else if ("7".equals(strategies.get(i).getGoods_type())) {
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_harden);
            } else if ("8".equals(strategies.get(i).getGoods_type())) {
                holder.gridPic.setBackgroundResource(R.mipmap.img__buy_makemoney);
            } else if ("9".equals(strategies.get(i).getGoods_type()) || "20".equals(strategies.get(i).getGoods_type())) {
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_kline);
            } else if ("10".equals(strategies.get(i).getGoods_type())) {
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_midline);
            } else if ("11".equals(strategies.get(i).getGoods_type())) {
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_shortline);
            } else if ("12".equals(strategies.get(i).getGoods_type())) {
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_than);
            } else if ("13".equals(strategies.get(i).getGoods_type())) {
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_meridian);
            } else if ("14".equals(strategies.get(i).getGoods_type())) {
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_rank);
            } else if ("16".equals(strategies.get(i).getGoods_type())) {
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_stock);
            } else if ("17".equals(strategies.get(i).getGoods_type())) {
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_rise);
            } else if ("18".equals(strategies.get(i).getGoods_type())) {
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_risk);
            } else if ("19".equals(strategies.get(i).getGoods_type())) {
                holder.gridPic.setBackgroundResource(R.mipmap.img_buy_rise);
            } else {
                holder.gridPic.setBackgroundResource(0);
            }
            // Stored as a tag so code handling the cell can read the goods type without getItem.
            holder.gridPic.setTag(strategies.get(i).getGoods_type());
            Log.v("TAG", "106==" + strategies.get(i).getIs_limit_free());
            // Label rules: is_limit_free "0" hides the label and shows "已开通" only when is_buy is
            // "1"; is_limit_free "1" shows "限免" whatever is_buy is. Example: "0" with is_buy "1"
            // gives a visible "已开通", and "1" with is_buy "0" gives "限免".
            if ("0".equals(strategies.get(i).getIs_limit_free())) { //该服务不是限免
                holder.gridLimit.setVisibility(View.GONE);
                if ("0".equals(strategies.get(i).getIs_buy())){
                    holder.gridLimit.setVisibility(View.GONE);
                }
                if ("1".equals(strategies.get(i).getIs_buy())){
                    holder.gridLimit.setVisibility(View.VISIBLE);
                    holder.gridLimit.setText("已开通");
                }

            }
            if ("1".equals(strategies.get(i).getIs_limit_free())) { //该服务是限免
                holder.gridLimit.setVisibility(View.VISIBLE);
                holder.gridLimit.setText("限免");
            }
            holder.gridTitle.setText(strategies.get(i).getGoods_name());
            // Hidden first so a recycled cell drops the marker from its previous position; the
            // loop below shows it again if needed.
            holder.addPic.setVisibility(View.GONE);
            // Scans the whole list for each cell, so binding every cell costs the square of the
            // list size. Example: if strategies.get(5).Number is 2, the cell at index 2 shows the
            // marker; the matching entry's own position does not matter.
            for (int j = 0; j < strategies.size(); j++) {
                if (strategies.get(j).Number == i) {
                    holder.addPic.setVisibility(View.VISIBLE);
                }
            }

        }
        return view;
    }

    /**
     * Caches the four child views so findViewById runs only once per inflated cell.
     */
    private class Holder {
        private ImageView gridPic;
        private TextView gridTitle;
        private TextView gridLimit;
        private ImageView addPic;
    }
}
