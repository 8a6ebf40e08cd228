/*
 * Shows each cloud stock record as a list row with its symbol, code and add time, plus a row of
 * tags built from the record's data_type list. A layoutType of "0" selects the outer item layout
 * and any other value selects the inner one. Because layoutType is fixed at construction, every
 * recycled view shares one layout. addModel appends to the shared list without notifying the
 * ListView, so the caller has to call notifyDataSetChanged afterwards for the new row to appear.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.IntradayClouldStockModel;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

//云股列表
public class IntradayCloudStockListAdapter extends BaseAdapter {

    private Context context;
    private List<IntradayClouldStockModel> models;
    /**
     * This mutates the list passed to the constructor; it throws if that list is null or cannot be
     * modified.
     */
    public void addModel(IntradayClouldStockModel model) {
        models.add(model);
    }
    String layoutType;


    public IntradayCloudStockListAdapter(Context context, List<IntradayClouldStockModel> models,String layoutType) {
        this.models = models;
        this.context = context;
        this.layoutType = layoutType;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked to read from it.
        return null == models ? 0 : models.size();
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
            // The view is inflated with a null parent, so the root layout params in the XML are
            // not applied to the row.
            View view = LayoutInflater.from(context).inflate("0".equals(layoutType) ? R.layout.intraday_cloud_stock_item : R.layout.intraday_cloud_stock_inner_item, null);
            holder.symbolText = (TextView)view.findViewById(R.id.tv_1);
            holder.securityIdText = (TextView)view.findViewById(R.id.tv_2);
            holder.addTimeText = (TextView)view.findViewById(R.id.tv_3);
            holder.tagLayout=((TagFlowLayout)view.findViewById(R.id.id_flowlayout));
            convertView = view;
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if (holder != null) {
            holder.symbolText.setText(models.get(position).getSymbol());
            holder.securityIdText.setText(models.get(position).getSecurityID());
            holder.addTimeText.setText(models.get(position).getAddtime());
            holder.addTimeText.setTag(models.get(position).getAddtime());

           final  Holder finalHolder = holder;
            // A new TagAdapter is built on every bind, so the flow layout is repopulated from
            // data_type each time. The inner position is the tag index and shadows the row
            // position. Each tag view it creates also turns off the click, press and enabled
            // states of the whole flow layout.
            TagAdapter tagAdapter = new TagAdapter<String>(models.get(position).data_type) {
                @Override
                public View getView(FlowLayout parent, int position, String data) {
                    finalHolder.tagLayout.setClickable(false);
                    finalHolder.tagLayout.setPressed(false);
                    finalHolder.tagLayout.setEnabled(false);
                    TextView textView = (TextView) LayoutInflater.from(context)
                            .inflate(R.layout.item_icslgrid, finalHolder.tagLayout, false);

                    textView.setText(data);
                    textView.setBackgroundResource(R.drawable.mypanzhongnumber);
                    return textView;
                }
            };
           holder.tagLayout.setAdapter(tagAdapter);
        }
        return convertView;
    }
    class Holder{

        TextView symbolText;
        TextView securityIdText;
        TextView addTimeText;
        private TagFlowLayout tagLayout;
    }
}
