/*
 * A ListView adapter that inflates item_talk rows and reuses them through a Holder kept in each
 * view's tag. It shows the time label only on the first row.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;

public class TalkAdapter extends BaseAdapter {
    /**
     * Filled lazily from the parent on the first inflate when no context was set.
     */
    private Context context;

    @Override
    public int getCount() {
        return 0;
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
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            if (context == null) {
                context = parent.getContext();
            }
            // Inflating with a null root means the row's root layout parameters are not resolved
            // against the parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_talk, null);
            holder.headImage = convertView.findViewById(R.id.pic_head);
            holder.headImage2 = convertView.findViewById(R.id.pic_head2);
            holder.contentText = convertView.findViewById(R.id.tv_content);
            holder.content2Text = convertView.findViewById(R.id.tv_content2);
            holder.timeText = convertView.findViewById(R.id.tv_time);
            // The holder is stored in the view's tag so that a recycled convertView skips every
            // findViewById call.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // timeText visibility is set for every position, so a reused view does not keep the
        // visibility it had before.
        if (holder != null) {
            // 第一条消息显示时间
            if (position == 0) {
                holder.timeText.setVisibility(View.VISIBLE);
            } else {
                holder.timeText.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Caches the row's views; it is created once per inflated view and read back from the tag on
     * reuse.
     */
    private class Holder {
        private ImageView headImage;
        private ImageView headImage2;
        private TextView contentText;
        private TextView content2Text;
        private TextView timeText;
    }
}
