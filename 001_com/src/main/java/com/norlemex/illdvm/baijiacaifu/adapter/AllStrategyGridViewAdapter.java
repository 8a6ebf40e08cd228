/*
 * Feeds a grid with one cell per AllStrategyGridModel, showing its name and sign-count text.
 * getView reuses convert views through a Holder stored as the view tag, so the two TextViews are
 * looked up only when a cell is inflated. Both texts turn grey when the count reads "暂无";
 * otherwise they are dark and red. getItem returns null and getItemId returns 0 for every
 * position, so a cell's data is reached only by position in the list.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.AllStrategyGridModel;

import java.util.List;

public class AllStrategyGridViewAdapter extends BaseAdapter {

    private List<AllStrategyGridModel> models;
    private Context context;

    public AllStrategyGridViewAdapter(List<AllStrategyGridModel> models, Context mContext) {
        this.models = models;
        this.context = mContext;
    }

    @Override
    public int getCount() {
        return models.size();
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

        Holder hold = null;
        View view = convertView;

        if (view == null) {

            hold = new Holder();

            // Inflated with a null parent, so the inflater does not apply the layout root's
            // layout_ parameters.
            view = LayoutInflater.from(context).inflate(R.layout.item_all_strategy_gv, null);

            hold.nameView = (TextView) view.findViewById(R.id.tv_gv_name);
            hold.numView = (TextView) view.findViewById(R.id.tv_gv_num);

            view.setTag(hold);
        } else {
            hold = (Holder) view.getTag();
        }

        // hold is set in both branches. It is null only if a recycled view carries no tag.
        if (hold != null) {

            hold.nameView.setText(models.get(position).getGoods_name());
            hold.numView.setText(models.get(position).getSign_num_str());

            //是否是暂无
            if(models.get(position).getSign_num_str().equals("暂无")){
                hold.nameView.setTextColor(Color.parseColor("#aaaaaa"));
                hold.numView.setTextColor(Color.parseColor("#cccccc"));
            }
            else{
                hold.nameView.setTextColor(Color.parseColor("#333333"));
                hold.numView.setTextColor(Color.parseColor("#ff5151"));
            }
        }

        return view;
    }

    private class Holder {
        private TextView nameView;
        private TextView numView;
    }

}
