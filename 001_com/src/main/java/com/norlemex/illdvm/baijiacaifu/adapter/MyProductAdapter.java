/*
 * Fills AdapterView rows from a list of StrategyModel entries, each showing a title image, an icon
 * and the VIP end time. getView reuses a recycled view's Holder from its tag, picks both images by
 * goods type, and stores the goods type and name as view tags. getItem and getItemId give no
 * per-item data, so those tags carry the identifying values.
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

public class MyProductAdapter extends BaseAdapter {
    /**
     * Held by reference; getCount reads its size on each call, so changes show once the adapter is
     * refreshed through notifyDataSetChanged.
     */
    private List<StrategyModel> strategies;
    private Context context;

    public MyProductAdapter(List<StrategyModel> strategies, Context context) {
        this.strategies = strategies;
        this.context = context;
    }

    @Override
    public int getCount() {
        return strategies.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every index, and getItemId returns 0 for every index, so ids cannot
        // tell rows apart.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // A null view means a new row: the row is inflated, its three child views are looked up
        // once and kept in a Holder tagged on the view. A recycled view hands back that Holder
        // from its tag.
        if (view == null) {
            holder = new Holder();
            // Inflated with a null parent, so the root's layout params from the XML are not
            // resolved against the list.
            view = LayoutInflater.from(context).inflate(R.layout.item_my_product, null);
            holder.titleView = (ImageView) view.findViewById(R.id.pro_title);
            holder.timeView = (TextView) view.findViewById(R.id.pro_time);
            holder.picView = (ImageView) view.findViewById(R.id.pro_pic);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        if (holder != null) {
            // Goods types 1 to 8, 16 and 19 each select a title image and an icon. For 16 and 19
            // the two resources have different names (toppzyg with topstock, topzzt with toprise).
            // Example: type "4" sets img_privilege_topeight and ico_privilege_topeight.
            if ("1".equals(strategies.get(i).getGoods_type())) {
                holder.titleView.setBackgroundResource(R.mipmap.img_privilege_topfuture);
                holder.picView.setBackgroundResource(R.mipmap.ico_privilege_topfuture);
            } else if ("2".equals(strategies.get(i).getGoods_type())) {
                holder.titleView.setBackgroundResource(R.mipmap.img_privilege_toppush);
                holder.picView.setBackgroundResource(R.mipmap.ico_privilege_toppush);
            } else if ("3".equals(strategies.get(i).getGoods_type())) {
                holder.titleView.setBackgroundResource(R.mipmap.img_privilege_toplife);
                holder.picView.setBackgroundResource(R.mipmap.ico_privilege_toplife);
            } else if ("4".equals(strategies.get(i).getGoods_type())) {
                holder.titleView.setBackgroundResource(R.mipmap.img_privilege_topeight);
                holder.picView.setBackgroundResource(R.mipmap.ico_privilege_topeight);
            } else if ("5".equals(strategies.get(i).getGoods_type())) {
                holder.titleView.setBackgroundResource(R.mipmap.img_privilege_topred);
                holder.picView.setBackgroundResource(R.mipmap.ico_privilege_topred);
            } else if ("6".equals(strategies.get(i).getGoods_type())) {
                holder.titleView.setBackgroundResource(R.mipmap.img_privilege_topcounselor);
                holder.picView.setBackgroundResource(R.mipmap.ico_privilege_topcounselor);
            } else if ("7".equals(strategies.get(i).getGoods_type())) {
                holder.titleView.setBackgroundResource(R.mipmap.img_privilege_topharden);
                holder.picView.setBackgroundResource(R.mipmap.ico_privilege_topharden);
            } else if ("8".equals(strategies.get(i).getGoods_type())) {
                holder.titleView.setBackgroundResource(R.mipmap.img_privilege_topmakemoney);
                holder.picView.setBackgroundResource(R.mipmap.ico_privilege_topmakemoney);
            } else if ("16".equals(strategies.get(i).getGoods_type())) {
                holder.titleView.setBackgroundResource(R.mipmap.img_privilege_toppzyg);
                holder.picView.setBackgroundResource(R.mipmap.ico_privilege_topstock);
            }else if ("19".equals(strategies.get(i).getGoods_type())) {
                holder.titleView.setBackgroundResource(R.mipmap.img_privilege_topzzt);
                holder.picView.setBackgroundResource(R.mipmap.ico_privilege_toprise);
            }
            // The goods type and name travel on view tags because getItem returns nothing.
            holder.titleView.setTag(strategies.get(i).getGoods_type());
            // vip_end_time is shown as the model gives it, with no formatting.
            holder.timeView.setText(strategies.get(i).getVip_end_time());
            holder.timeView.setTag(strategies.get(i).getGoods_name());
        }
        return view;
    }

    private class Holder {
        private ImageView titleView;
        private TextView timeView;
        private ImageView picView;
    }

}
