/*
 * Lists FeedbackReceive entries in feed_back_receive_item rows, each showing the feedback text or
 * a voice placeholder plus an unread marker. It extends DVAdapter, passing it the context, and
 * recycles rows through the Holder kept as the view tag.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.FeedbackReceive;

import java.util.List;

/**
 * 我的反馈适配器
 *
 */
@SuppressLint("ResourceAsColor")
public class FeedbackReceiveListAdapter extends DVAdapter {

    private List<FeedbackReceive> feedbacks;
    private Context context;

    public FeedbackReceiveListAdapter(Context context, List<FeedbackReceive> feedbacks) {
        super(context);
        this.feedbacks = feedbacks;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return feedbacks == null ? 0 : feedbacks.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.feed_back_receive_item, null);
            holder = new Holder();
            holder.voiceIconView = (ImageView) convertView.findViewById(R.id.iv_1);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_1);
            holder.unreadView = (ImageView) convertView.findViewById(R.id.iv_2);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if (holder != null) {
            // An empty content string shows the "[语音]" placeholder; any other value, null
            // included, takes the else branch and is passed on unchanged.
            if ("".equals(feedbacks.get(position).getFeedback_content())) {
                holder.contentView.setText("[语音]");
            } else {
                holder.contentView.setText(feedbacks.get(position).getFeedback_content());
            }

            // The feedback id rides on the content view's tag, overwritten on each bind so a
            // recycled row carries the current entry's id.
            holder.contentView.setTag(feedbacks.get(position).getFeedback_id());

            // Only "0" shows and only "1" hides the unread marker; any other value leaves the
            // visibility a recycled row already had.
            if ("0".equals(feedbacks.get(position).getIs_read())) {
                holder.unreadView.setVisibility(View.VISIBLE);
            }

            if ("1".equals(feedbacks.get(position).getIs_read())) {
                holder.unreadView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Child views cached per row.
     */
    class Holder {
        TextView contentView;
        ImageView voiceIconView;
        ImageView unreadView;
    }

}
