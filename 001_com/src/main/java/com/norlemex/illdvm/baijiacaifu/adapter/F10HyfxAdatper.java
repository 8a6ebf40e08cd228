/*
 * Binds a JSONArray of ranking rows to item_list_hyfx rows, each showing a rank, a name, a
 * horizontal bar and the "mgsy" text. The bar width is that row's value scaled against the
 * maxValue given at construction, so a row whose value equals maxValue in magnitude gets 150 dp.
 * The bar's color marks whether the row is the stock passed as stockCode, the "行业平均" row, or a
 * negative or non-negative value. Rows are recycled through ViewHolder, and bindItem sets the
 * rank, bar width and value text on each call.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class F10HyfxAdatper extends BaseAdapter {
    int flag = 0;
    private JSONArray data;
    private Context context;
    private String stockCode;
    /**
     * Divisor for bar scaling; only its absolute value is used, so a negative maximum scales the
     * same as a positive one.
     */
    private float maxValue;

    public F10HyfxAdatper(Context context, JSONArray data, String stockCode, float maxValue) {
        this.context = context;
        this.data = data;
        this.stockCode = stockCode;
        this.maxValue = maxValue;
    }

    @Override
    public int getCount() {
        // A null array gives zero rows, so the list simply stays empty.
        return data == null ? 0 : data.length();
    }

    @Override
    public Object getItem(int position) {
        try {
            // Returns the raw element at position; a JSONException is only printed, and null is
            // returned in that case.
            return data.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_list_hyfx, null);
            holder = new ViewHolder();
            holder.rankView = (TextView) convertView.findViewById(R.id.tv_ranking);
            holder.nameView = (TextView) convertView.findViewById(R.id.stock_name);
            holder.proportionView = (ImageView) convertView.findViewById(R.id.proportion);
            holder.earningsView = (TextView) convertView.findViewById(R.id.earnings);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindItem(position, holder);

        return convertView;
    }

    private void bindItem(int position, ViewHolder holder) {
        // optInt gives 0 when "hypm" is missing or not numeric; the empty-string concatenation
        // turns the int into text.
        holder.rankView.setText(data.optJSONObject(position).optInt("hypm") + "");
        holder.nameView.setText(data.optJSONObject(position).optString("gpmc"));
        holder.proportionView.setBackgroundResource(R.drawable.shape_proportion);

        String nnum = data.optJSONObject(position).optString("mgsy");
        Log.v("TAG", "hyfx nnum==" + data.optJSONObject(position).optString("mgsy"));
        Log.v("TAG", "hyfx nnum2==" + nnum);

        // optString returns an empty string for a missing key, so the empty check is the case that
        // matters here; an empty value takes the branch below that collapses the bar.
        if (nnum != null && !nnum.equals("")) {

            // The "元" suffix is stripped before parsing, e.g. "-0.35元" parses to -0.35.
            float value = Float.parseFloat(nnum.replace("元", ""));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.proportionView.getLayoutParams();
            Log.v("TAG", "hyfx length==" + Math.abs(value) * 150/Math.abs( maxValue));
            // Width in dp is |value| * 150 / |maxValue|, then converted to pixels; e.g. value
            // -0.35 with maxValue 0.70 gives 75 dp. The sign affects only the color, not the
            // length.
            params.width = DensityUtil.dip2px(context, Math.abs(value) * 150/Math.abs( maxValue));
            holder.proportionView.setLayoutParams(params);
            holder.earningsView.setText(nnum);
            // The cast needs shape_proportion to be a shape drawable; mutate gives this view its
            // own drawable state, so setting the color does not spread to other rows sharing the
            // resource.
            GradientDrawable nn = (GradientDrawable) holder.proportionView.getBackground().mutate();


            // Spaces are removed from "gpdm" before comparing with stockCode, so "600 000" matches
            // "600000". This check comes first, so the current stock's color wins over the
            // average-row and sign checks.
            if (data.optJSONObject(position).optString("gpdm").replace(" ", "").equals(stockCode)) {
                nn.setColor(Color.parseColor("#ea4444"));
            } else if ("行业平均".equals(data.optJSONObject(position).optString("gpmc"))) {
                holder.rankView.setText("");
                nn.setColor(Color.parseColor("#f09948"));
            } else {
                // Remaining rows are colored by the sign of the text: a leading "-" picks
                // "#10b872", anything else "#3ea2c9".
                if (nnum.startsWith("-")) {
                    nn.setColor(Color.parseColor("#10b872"));
                } else {
                    nn.setColor(Color.parseColor("#3ea2c9"));
                }
            }
        } else {
            // Empty value: the bar is set to zero width and the value text is cleared; the bar
            // color keeps whatever the recycled view last had.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.proportionView.getLayoutParams();
            params.width = 0;
            holder.proportionView.setLayoutParams(params);
            holder.earningsView.setText("");
        }
    }

    /**
     * Per-row cache of child views, stored as the row's tag.
     */
    public class ViewHolder {
        TextView rankView;
        TextView nameView;
        ImageView proportionView;
        TextView earningsView;
    }
}
