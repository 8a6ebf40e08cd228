/*
 * Draws dropdown rows of dates. Each row shows show_ymd and carries the data_time value in the
 * text view's tag. Selected models get #ea4444 text and a visible icon, and all others get #000000
 * text and no icon.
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
import com.norlemex.illdvm.baijiacaifu.model.IntradaySpinnerModel;

import java.util.List;

public class IntradaySpinnerAdatper extends BaseAdapter {
    private Context context;
    private List<IntradaySpinnerModel> items;
    private int selectedPosition = -1;

    public IntradaySpinnerAdatper (Context context, List<IntradaySpinnerModel> items){
        this.context = context;
        this.items = items;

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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        // A new row is inflated on every call and the recycled view argument is ignored, so
        // nothing carries over between rows. Inflating with a null parent drops the root layout
        // params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_custom, null);
        if (itemView != null) {
            TextView t1 = (TextView)itemView.findViewById(R.id.tv_1);
            ImageView iv1 = (ImageView) itemView.findViewById(R.id.iv_1);
            t1.setText(items.get(i).getShow_ymd());
            // The shown text and the tagged data_time come from the same model at index i.
            t1.setTag(items.get(i).getData_time());
            if(items.get(i).isSelected()) {
                t1.setTextColor(Color.parseColor("#ea4444"));
                iv1.setVisibility(View.VISIBLE);
            }else {
                t1.setTextColor(Color.parseColor("#000000"));
                iv1.setVisibility(View.GONE);
            }
        }

        return itemView;
    }
}
