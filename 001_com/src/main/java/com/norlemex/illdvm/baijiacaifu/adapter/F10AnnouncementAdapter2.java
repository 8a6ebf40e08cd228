/*
 * Feeds a list of F10InfoModel.DataBean entries to a list view, one inflated announcement_item row
 * per entry showing a title, a date and an optional superscript badge. Rows are recycled through
 * the Holder stored as the view tag, so each bind sets every view's text and visibility again.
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

public class F10AnnouncementAdapter2 extends BaseAdapter {

    private List<F10InfoModel.DataBean> announcements;
    private Context context;

    @Override
    public int getCount() {
        // Needs the list from the two-argument constructor; the no-argument constructor leaves it
        // null.
        return announcements.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Child views are looked up only when a fresh row is inflated and are then kept in the
            // Holder, so recycled rows skip findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.announcement_item, null);
            holder = new Holder();
            holder.titleView = (TextView) convertView.findViewById(R.id.InfoTitle);
            holder.dateView = (TextView) convertView.findViewById(R.id.BulletinDate);
            holder.superscriptView = (RotateTextView) convertView.findViewById(R.id.v_1);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Every "###" in the title is shown as "+", e.g. "A###B" becomes "A+B".
        holder.titleView.setText(announcements.get(position).getInfoTitle().replace("###","+"));

        holder.dateView.setText(announcements.get(position).getBulletinDate());

        // Only the exact string "1" shows the badge, and getIs_superscript() must be non-null
        // because equals is called on it. The else branch clears the text and hides the view, so a
        // recycled row never keeps the previous entry's badge.
        if (announcements.get(position).getIs_superscript().equals("1")) {
            holder.superscriptView.setText(announcements.get(position).getSuperscript_txt());
            holder.superscriptView.setVisibility(View.VISIBLE);
        } else {
            holder.superscriptView.setText("");
            holder.superscriptView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Per-row cache of child views, attached with setTag and read back with getTag.
     */
    class Holder {
        TextView titleView;
        TextView dateView;
        RotateTextView superscriptView;
    }

    public F10AnnouncementAdapter2() {
        super();
    }

    public F10AnnouncementAdapter2(List<F10InfoModel.DataBean> announcements, Context context) {
        this.announcements = announcements;
        this.context = context;
    }

}
