/*
 * Feeds a GridView of search entries, one cell per model, showing a 1-based rank and the stock
 * name. getView inflates a cell only when no view is offered for reuse and keeps its two text
 * views in a Holder stored on the view's tag.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.SearchGvModel;

import java.util.List;

public class SearchGvAdapter extends BaseAdapter {
    private List<SearchGvModel> models;
    private Context context;

    public SearchGvAdapter(List<SearchGvModel> models, Context context) {
        this.models = models;
        this.context = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_gridview,
                    null);
            holder.numView = convertView.findViewById(R.id.tv_num);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Ranks are 1-based: position 0 shows "1" and position 9 shows "10".
        holder.numView.setText((position + 1) + "");
        // Only ranks 1 to 3 get a dedicated background. Later cells have their background cleared.
        if (position == 0) {
            holder.numView.setBackgroundResource(R.drawable.shape_search_gv1);
        } else if (position == 1) {
            holder.numView.setBackgroundResource(R.drawable.shape_search_gv2);
        } else if (position == 2) {
            holder.numView.setBackgroundResource(R.drawable.shape_search_gv3);
        } else {
            // Clearing is needed because a recycled cell may still carry a top-three background
            // from the position it showed before.
            holder.numView.setBackgroundResource(0);
        }
        holder.nameView.setText(models.get(position).getStock_name());
        return convertView;
    }

    /**
     * Keeps the two text views found at inflation, so reused cells skip findViewById.
     */
    private class Holder {
        TextView numView;
        TextView nameView;
    }
}
