/*
 * Fills each row of a trade list from an IndexRightModel: a time, a latest price and a traded
 * amount, each styled by status codes the model carries. getView inflates a row once and caches
 * its views in a Holder kept as the view's tag. On every bind it sets each color, text size and
 * visibility it touches, so a recycled row keeps nothing from the row it showed before. Rows are
 * read by position straight from the models list, which callers can edit through the public field
 * or addModel.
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

import androidx.core.content.ContextCompat;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.IndexRightModel;

import java.util.List;

/**
 * Adapter for the right-hand trade list of an index: time, latest price and volume.
 */
public class IndexRightListAdapter extends BaseAdapter
{

    /**
     * Public so callers can replace or edit the backing list; getCount treats null as empty, but
     * getView and addModel read or append to it and so need a non-null list.
     */
    public List<IndexRightModel> models;
    private Context context;

    public IndexRightListAdapter(Context context, List<IndexRightModel> models)
    {
        this.models = models;
        this.context = context;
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
     * Appends to the end of the current list; no observer is notified here.
     */
    public void addModel(IndexRightModel model)
    {
        models.add(model);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        Holder holder = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.index_right_item, null);
            holder = new Holder();
            holder.tvTime = convertView.findViewById(R.id.tv_1);
            holder.tvPrice = convertView.findViewById(R.id.tv_2);
            holder.tvAmount = convertView.findViewById(R.id.tv_3);
            holder.ivDirection = convertView.findViewById(R.id.iv_3);
            convertView.setTag(holder);
        }
        else
        {
            holder = (Holder) convertView.getTag();
        }
        if (holder != null)
        {
            // A time of "--" gets the mx_bg color instead of the normal text color, but the "--"
            // text itself is still set below.
            if ("--".equals(models.get(position).getTime()))
            {
                holder.tvTime.setTextColor(ContextCompat.getColor(context,R.color.mx_bg));
            }
            else
            {
                holder.tvTime.setTextColor(ContextCompat.getColor(context,R.color.detail_go_five_color));
            }
            holder.tvTime.setText(models.get(position).getTime());
            // HQZJCJZT picks the price color: "0", "1" and "2" each map to a fixed color, and any
            // other value, null included since equals is called on the literal, falls back to
            // mx_bg.
            if ("0".equals(models.get(position).getHQZJCJZT()))
            {
                holder.tvPrice.setTextColor(Color.parseColor("#ea4444"));
            }
            else if ("1".equals(models.get(position).getHQZJCJZT()))
            {
                holder.tvPrice.setTextColor(Color.parseColor("#2eba80"));
            }
            else if ("2".equals(models.get(position).getHQZJCJZT()))
            {
                holder.tvPrice.setTextColor(Color.parseColor("#99a3b1"));
            }
            else
            {
                holder.tvPrice.setTextColor(ContextCompat.getColor(context,R.color.mx_bg));
            }
            // HQCJSLZT drives both the amount color and the direction icon; for any other code the
            // icon is made INVISIBLE rather than GONE, so the row keeps its layout space.
            if ("0".equals(models.get(position).getHQCJSLZT()))
            {
                holder.tvAmount.setTextColor(Color.parseColor("#ea4444"));
                holder.ivDirection.setBackgroundResource(R.mipmap.ico_details_transaction_up);
                holder.ivDirection.setVisibility(View.VISIBLE);
            }
            else if ("1".equals(models.get(position).getHQCJSLZT()))
            {
                holder.tvAmount.setTextColor(Color.parseColor("#2eba80"));
                holder.ivDirection.setBackgroundResource(R.mipmap.ico_details_transaction_down);
                holder.ivDirection.setVisibility(View.VISIBLE);
            }
            else if ("2".equals(models.get(position).getHQCJSLZT()))
            {
                holder.tvAmount.setTextColor(Color.parseColor("#8e96a2"));
                holder.ivDirection.setBackgroundResource(R.mipmap.ico_details_transaction_flat);
                holder.ivDirection.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.tvAmount.setTextColor(ContextCompat.getColor(context,R.color.mx_bg));
                holder.ivDirection.setVisibility(View.INVISIBLE);
            }
            holder.tvPrice.setText(models.get(position).getHQZJCJ());
            // Long prices get a smaller font: "12.34" has 5 characters and is drawn at 9, while
            // "9.87" has 4 and stays at 11; getHQZJCJ must not return null here.
            if (models.get(position).getHQZJCJ().length() > 4)
            {
                holder.tvPrice.setTextSize(9);
            }
            else
            {
                holder.tvPrice.setTextSize(11);
            }

            holder.tvAmount.setText(models.get(position).getHQCJSL());
            // An amount containing the 万 (ten-thousand) unit marker is drawn at 9 and any other at
            // 11; both branches set a size, so a recycled row is always reset.
            if (models.get(position).getHQCJSL().contains("万"))
            {
                holder.tvAmount.setTextSize(9);
            }
            else
            {
                holder.tvAmount.setTextSize(11);
            }
        }
        return convertView;
    }

    class Holder
    {
        TextView tvTime;
        TextView tvPrice;
        TextView tvAmount;
        ImageView ivDirection;
    }

}
