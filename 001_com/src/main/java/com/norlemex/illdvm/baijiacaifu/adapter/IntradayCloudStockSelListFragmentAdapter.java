/*
 * Fills a list of selected cloud stocks, one row per item model, with the symbol, add time and
 * code, plus a data-type label on a fixed background. Row views are reused through the Holder tag,
 * and all four texts are rewritten on each bind so no stale values remain. The context given to
 * the constructor is passed to DVAdapter and also kept here for inflation.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.IntradayCloudStockSelListFragmentItemModel;

import java.util.List;

public class IntradayCloudStockSelListFragmentAdapter extends DVAdapter {
    private List<IntradayCloudStockSelListFragmentItemModel> items;

    private Context context;

    public IntradayCloudStockSelListFragmentAdapter(Context context, List<IntradayCloudStockSelListFragmentItemModel> items) {

        super(context);
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView never reads from it.
        return null == items ? 0 : items.size();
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
            View view = LayoutInflater.from(
                    context).inflate(R.layout.fragment_intradaysellist_item, null);
            holder.symbolText = (TextView) view.findViewById(R.id.intraday_Symbol);
            holder.addTimeText = (TextView) view.findViewById(R.id.intraday_time);
            holder.securityIdText = (TextView) view.findViewById(R.id.intraday_SecurityID);
            holder.dataTypeText = (TextView) view.findViewById(R.id.intraday_info);

            convertView = view;
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if (holder != null) {

            holder.symbolText.setText(items.get(position).getSymbol());
            holder.addTimeText.setText(items.get(position).getAddtime());
            holder.securityIdText.setText(items.get(position).getSecurityID());
            holder.dataTypeText.setBackgroundResource(R.drawable.notification_live_item_shape);
            // The data-type text is set after its background on every bind, so a recycled row
            // always shows the current item's label.
            holder.dataTypeText.setText(items.get(position).getData_type());

        }
        return convertView;
    }

    /**
     * Caches the four text views of one inflated row, so rebinding skips findViewById.
     */
    class Holder {
        TextView symbolText;
        TextView addTimeText;
        TextView securityIdText;
        TextView dataTypeText;
    }
}
