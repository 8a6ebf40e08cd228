/*
 * Supplies the rows of a single-choice list shown in a dialog. Each string in the list becomes one
 * row, drawn in red when it equals the value passed at construction and in dark gray otherwise.
 * getView reuses row views through a holder stored in the view tag, and hides the divider under
 * the last row.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;

import java.util.List;

public class SquareCircleDialogAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> items;
    /**
     * Value to highlight. It must not be null, because getView calls equals on it for every row.
     */
    private String selectedValue;

    public SquareCircleDialogAdapter(List<String> items, Context context, String value) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.selectedValue = value;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FSKDialogHolder holder = null;
        if (convertView == null) {
            holder = new FSKDialogHolder();
            convertView = inflater.inflate(R.layout.dialog_square_circle_item, parent, false);
            holder.valueText = (TextView) convertView.findViewById(R.id.txt_FKSDialogValue);
            holder.lineView = (View) convertView.findViewById(R.id.view_FSKDialogLine);
            convertView.setTag(holder);

        } else {
            holder = (FSKDialogHolder) convertView.getTag();
        }
        holder.valueText.setText(items.get(position)+"");
        Log.v("TAG","68="+selectedValue+";"+items.get(position));
        // The match is by string content, so with value "10" only the row whose item is "10" turns
        // red. Every other row is set back to gray, which recycled views need.
        if (selectedValue.equals(items.get(position)+"")) {
            holder.valueText.setTextColor(Color.parseColor("#ee4444"));
        } else {
            holder.valueText.setTextColor(Color.parseColor("#333333"));
        }
        // Only the last row gets a transparent divider, so no line shows below the final choice.
        if (position == items.size() - 1) {
            holder.lineView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        } else {
            holder.lineView.setBackgroundColor(Color.parseColor("#dddddd"));
        }
        return convertView;
    }

    class FSKDialogHolder{
        TextView valueText;
        View lineView;
    }
}
