/*
 * Shows F10InfoModel.DataNewBean entries as rows with a title and a time, using the
 * activity_research_report_item layout. Child views are cached in a Holder tag on first inflation,
 * and each bind reads news at the row's position.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.F10InfoModel;
import com.norlemex.illdvm.baijiacaifu.widget.RotateTextView;

import java.util.List;

public class NewsAdapter extends BaseAdapter {

    private List<F10InfoModel.DataNewBean> news;
    private Context context;

    /**
     * Leaves news and context unset. getCount and getView need both, so only the two-argument
     * constructor gives a working adapter.
     */
    public NewsAdapter() {
    }

    @Override
    public int getCount() {
        // The list is read live and must be non-null.
        return news.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_research_report_item, null);
            holder = new Holder();
            holder.title = view.findViewById(R.id.InfoTitle);
            holder.date = view.findViewById(R.id.BulletinDate);
            holder.rotate = view.findViewById(R.id.v_1);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // Every "###" in the title becomes "+", so "A###B" shows as "A+B". The title must be
        // non-null.
        holder.title.setText(news.get(i).getTitle().replace("###","+"));
        holder.date.setText(news.get(i).getTime());
        return view;
    }

    /**
     * Child views of one row, looked up once and kept as the row's tag.
     */
    class Holder {
        TextView title;
        TextView date;
        RotateTextView rotate;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up after a redraw.
     */
    public NewsAdapter(List<F10InfoModel.DataNewBean> news, Context context) {
        this.news = news;
        this.context = context;
    }


}
