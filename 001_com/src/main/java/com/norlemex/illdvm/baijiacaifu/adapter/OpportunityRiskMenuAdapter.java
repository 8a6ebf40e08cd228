/*
 * Binds a list of menu items to rows inflated from search_ld_pop_item, each showing a title and a
 * check icon. getView reuses a recycled row when one is passed in, and reads its cached holder
 * from the view tag instead of looking the child views up again. The items list is kept by
 * reference and must not be null, since getCount and getView read it directly.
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
import com.norlemex.illdvm.baijiacaifu.model.OpportunityRiskMenuItemModel;

import java.util.List;

public class OpportunityRiskMenuAdapter extends BaseAdapter {

    private List<OpportunityRiskMenuItemModel> items;
    private LayoutInflater inflater;


    public OpportunityRiskMenuAdapter(List<OpportunityRiskMenuItemModel> items, Context context) {
        super();
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id, so an item's id changes if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        myHolder holder;
        if (view == null) {
            holder = new myHolder();
            view = inflater.inflate(R.layout.search_ld_pop_item, viewGroup, false);
            holder.title = (TextView) view.findViewById(R.id.txt_ldTtile);
            holder.selectedIcon = (ImageView) view.findViewById(R.id.img_ldSelected);

            view.setTag(holder);
        } else {
            holder = (myHolder) view.getTag();
        }
        holder.title.setText(items.get(i).getTitle());

        // Both branches set the text color and the icon visibility, so a recycled row never keeps
        // the highlight of the item it showed before.
        if (items.get(i).isSelected()) {
            holder.title.setTextColor(Color.parseColor("#ea4444"));
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.title.setTextColor(Color.parseColor("#333333"));
            holder.selectedIcon.setVisibility(View.GONE);
        }
        return view;
    }

    class myHolder {
        TextView title;
        ImageView selectedIcon;
    }

}
