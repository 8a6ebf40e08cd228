/*
 * Binds a JSONArray of objects to item_list_fhkg rows, each row showing the "fhrq" and "fhjg"
 * strings of one element in two text views. Rows are recycled through the ViewHolder kept as the
 * view tag.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;

import org.json.JSONArray;
import org.json.JSONException;

public class FhkgAdapter extends BaseAdapter {
    private JSONArray data;
    private Context context;

    public FhkgAdapter(Context context, JSONArray data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null array gives zero rows.
        return data == null ? 0 : data.length();
    }

    @Override
    public Object getItem(int position) {
        try {
            // A JSONException is printed and the method falls through to return null.
            return data.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_list_fhkg, null);
            holder = new ViewHolder();
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_fhrq);
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_fhjg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each element must be a JSON object; a missing key shows as empty text because optString
        // returns "" then.
        holder.dateView.setText(data.optJSONObject(position).optString("fhrq"));
        holder.amountView.setText(data.optJSONObject(position).optString("fhjg"));

        return convertView;
    }

    public class ViewHolder {
        TextView dateView;
        TextView amountView;
    }
}
