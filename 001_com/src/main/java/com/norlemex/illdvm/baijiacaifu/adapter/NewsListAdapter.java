/*
 * Shows F10InfoModel.DataNewBean entries as rows with a title and a time, using the
 * activity_news_list_item layout, and lets callers grow the list. Child views are cached in a
 * Holder tag on first inflation. The news list is public and shared, so addNews and outside code
 * work on the same list that getCount and getView read.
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

public class NewsListAdapter extends BaseAdapter {

    /**
     * Public and shared by reference with whoever built the adapter; any change to it changes what
     * the next layout pass shows.
     */
    public List<F10InfoModel.DataNewBean> news;
    private Context context;

    /**
     * Leaves news and context null, and getCount needs news, so build with the two-argument
     * constructor.
     */
    public NewsListAdapter() {
    }

    @Override
    public int getCount() {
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
            view = LayoutInflater.from(context).inflate(R.layout.activity_news_list_item, null);
            holder = new Holder();
            holder.title = view.findViewById(R.id.InfoTitle);
            holder.date = view.findViewById(R.id.BulletinDate);
            holder.rotate = view.findViewById(R.id.v_1);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // "###" in a title is shown as "+", for example "A###B" as "A+B". A null title would throw
        // here.
        holder.title.setText(news.get(i).getTitle().replace("###","+"));
        holder.date.setText(news.get(i).getTime());
        return view;
    }

    /**
     * Child views of one row, kept as the row's tag.
     */
    class Holder {
        TextView title;
        TextView date;
        RotateTextView rotate;
    }

    public NewsListAdapter(List<F10InfoModel.DataNewBean> news, Context context) {
        this.news = news;
        this.context = context;
    }

    /**
     * Appends to the shared list without refreshing the view. Call notifyDataSetChanged afterwards
     * for the new row to appear.
     */
    public void addNews(F10InfoModel.DataNewBean data) {
        news.add(data);
    }
}
