/*
 * Binds news or bulletin items from ZiXunModel into a list: a title and a date are shown, while
 * the item's web URL, share value and PDF data are attached as tags on the row's views. Rows are
 * inflated once and their views cached in a Holder kept as the row's tag, then rebound by position
 * on each call.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.ZiXunModel;

import java.util.List;

public class InfoListAdapter extends BaseAdapter
{

    private Context context;
    private List<ZiXunModel> models;
    private String category;
    private String subtitle;

    public InfoListAdapter(Context context, List<ZiXunModel> models, String category, String subtitle)
    {
        this.models = models;
        this.context = context;
        this.category = category;
        this.subtitle = subtitle;
    }

    @Override
    public int getCount()
    {
        return models == null ? 0 : models.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    /**
     * Appends to the list, which must be non-null; no observer is notified here.
     */
    public void addModel(ZiXunModel model)
    {
        models.add(model);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        Holder holder = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.info_list_item, null);
            holder = new Holder();
            holder.tvTitle = convertView.findViewById(R.id.tv_1);
            holder.tvDate = convertView.findViewById(R.id.tv_4);
            holder.vTop = convertView.findViewById(R.id.v_top);
            holder.llContent = convertView.findViewById(R.id.ll_1);
            convertView.setTag(holder);
        }
        else
        {
            holder = (Holder) convertView.getTag();
        }
        if (holder != null)
        {

            // Every "###" in the title becomes "+", so "A###B" is shown as "A+B".
            holder.tvTitle.setText(models.get(position).getInfoTitle().replace("###", "+"));
            // The URL, share value, PDF file name and PDF file are not displayed; they are stored
            // as tags so code holding these views can read them with getTag. They are set on every
            // bind, so a recycled row carries the current item's values.
            holder.tvTitle.setTag(models.get(position).getWap_url());
            holder.vTop.setTag(models.get(position).getWap_share());
            holder.llContent.setTag(models.get(position).getPDF_FILE_Name());
            holder.tvDate.setText(models.get(position).getBulletinDate());
            holder.tvDate.setTag(models.get(position).getPDF_FILE());
        }
        return convertView;
    }

    class Holder
    {
        TextView tvTitle;
        TextView tvDate;
        View vTop;
        RelativeLayout llContent;
    }

}
