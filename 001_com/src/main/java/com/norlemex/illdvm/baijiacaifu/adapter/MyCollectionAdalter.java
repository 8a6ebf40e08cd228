/*
 * Fills a ListView with MyCollectionModel rows showing date and time, short time, and content.
 * Views are inflated only when none is recycled, and their three TextViews are cached in a Holder
 * kept as the row's tag. The content text is drawn fake-bold unless Build.BRAND is exactly
 * "HUAWEI" or "HONOR".
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.MyCollectionModel;

import java.util.List;

public class MyCollectionAdalter extends BaseAdapter {
    private Context context;
    private List<MyCollectionModel> models;

    public MyCollectionAdalter(Context context, List<MyCollectionModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public int getCount(){
        // Unlike a null-checked count, this throws if the constructor received a null list.
        return models.size();
    }
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    private class Holder {
        private TextView dateText, shortTimeText, contentText;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View row = view;
        Holder holder = null;
        if (row == null) {
            holder = new Holder();
            row = LayoutInflater.from(context).inflate(R.layout.item_my_collection, null);
            holder.dateText = (TextView) row.findViewById(R.id.tv1);
            holder.shortTimeText = (TextView) row.findViewById(R.id.tv2);
            holder.contentText = (TextView) row.findViewById(R.id.tv3);
            row.setTag(holder);
        } else {
            holder = (Holder) row.getTag();
        }

        if (holder != null) {
            // Date and time are joined with two spaces into one line.
            holder.dateText.setText(models.get(position).getDate() + "  " + models.get(position).getTime());
            holder.shortTimeText.setText(models.get(position).getShort_time());
            holder.contentText.setText(models.get(position).getContent());

            // The brand check is case-sensitive, so a brand reported in any other casing still
            // gets bold text.
            String ANDROID_MODEL = android.os.Build.BRAND;
            if ("HUAWEI".equals(ANDROID_MODEL) || "HONOR".equals(ANDROID_MODEL)) {
                // Bolding is set on both branches each bind, so a recycled row never keeps the
                // previous row's setting.
                holder.contentText.getPaint().setFakeBoldText(false);
            } else {
                holder.contentText.getPaint().setFakeBoldText(true);
            }
        }

        return row;
    }

}
