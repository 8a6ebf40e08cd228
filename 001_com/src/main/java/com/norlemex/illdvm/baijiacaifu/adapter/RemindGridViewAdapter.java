/*
 * Shows a grid of text cells from item_remindgrid, one cell per entry of labels, with each cell's
 * background chosen from the matching entries of levels and highlights. The three lists are
 * parallel: position n of labels is read together with position n of the other two, so those two
 * need at least as many entries as labels. Views are recycled through a one-field Holder kept as
 * the view tag.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;

import java.util.List;

public class RemindGridViewAdapter extends BaseAdapter {

    private List<String> levels;
    private List<String> labels;
    private List<String> highlights;
    private Context context;

    public RemindGridViewAdapter(Context context, List<String> levels, List<String> labels, List<String> highlights) {
        this.context = context;
        this.levels = levels;
        this.labels = labels;
        this.highlights = highlights;
    }

    @Override
    public int getCount() {
        // The count comes from labels only; a shorter levels or highlights list throws
        // IndexOutOfBoundsException on get.
        return labels.size();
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
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_remindgrid, null);
            holder.label = convertView.findViewById(R.id.tv);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (holder != null) {
            holder.label.setText(labels.get(position));
            // Highlight "1" shifts the mapping: level "1" gives shengsi_shape2, "2" gives
            // shengsi_shape, and "0" gives shengsi_shape3. Without it, "0" gives shengsi_shape2,
            // "1" gives shengsi_shape, and "2" gives shengsi_shape3. Any other level keeps the
            // recycled background, and a null entry throws.
            if (highlights.get(position).equals("1")) {
                if (levels.get(position).equals("1")) {
                    holder.label.setBackgroundResource(R.drawable.shengsi_shape2);
                } else if (levels.get(position).equals("2")) {
                    holder.label.setBackgroundResource(R.drawable.shengsi_shape);
                } else if (levels.get(position).equals("0")) {
                    holder.label.setBackgroundResource(R.drawable.shengsi_shape3);
                }
            } else {
                if (levels.get(position).equals("0")) {
                    holder.label.setBackgroundResource(R.drawable.shengsi_shape2);
                } else if (levels.get(position).equals("1")) {
                    holder.label.setBackgroundResource(R.drawable.shengsi_shape);
                } else if (levels.get(position).equals("2")) {
                    holder.label.setBackgroundResource(R.drawable.shengsi_shape3);
                }
            }

        }
        return convertView;
    }


    private class Holder {
        private TextView label;
    }

}
