/*
 * Lists life and death signal notifications, recycling row views through a Holder kept in each
 * view's tag. Each row shows symbol, add time and security ID, plus a two-colour HTML line that
 * joins the model's string with a life or death label chosen by the signal field.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.Notification_LiveDeadModel2;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class Notification_LiveDeadAdapter2 extends DVAdapter {
    private List<Notification_LiveDeadModel2> models;
    private Context context;


    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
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
    public View getView(final int position, View view, ViewGroup viewGroup) {

        Holder holder = null;

        // A fresh row is inflated only when no recycled view is passed in; otherwise its cached
        // Holder gives the four TextViews without calling findViewById again.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.notification_livedead_list_item2, null);
            holder = new Holder();
            holder.symbolText = (TextView) view.findViewById(R.id.tv_1);
            holder.addtimeText = (TextView) view.findViewById(R.id.tv_2);
            holder.securityIdText = (TextView) view.findViewById(R.id.tv_2_1);
            holder.signalText = (TextView) view.findViewById(R.id.tv_3);
            view.setTag(holder);
        } else {
            // 通过 tag 来缓存 ViewHolder
            holder = (Holder) view.getTag();
        }
        if (holder != null) {
            holder.symbolText.setText(models.get(position).getSymbol());
            holder.addtimeText.setText(models.get(position).getAddtime());
            holder.securityIdText.setText(models.get(position).getSecurityID());

            // Signal "1" appends the life label in #ea4444 and "2" the death label in #44ea96,
            // both after the model's string in #adb6c8; any other signal does not set tv_3 at all.
            if ("1".equals(models.get(position).getSignal())) {
                holder.signalText.setText(Html.fromHtml("<font color=\"#adb6c8\">" + models.get(position).getString() + "</font>" + "<font color=\"#ea4444\">" + "生命信号" + "</font>"));
            } else if ("2".equals(models.get(position).getSignal())) {
                holder.signalText.setText(Html.fromHtml("<font color=\"#adb6c8\">" + models.get(position).getString() + "</font>" + "<font color=\"#44ea96\">" + "死亡信号" + "</font>"));
            }
        }

        return view;
    }

    /**
     * Keeps the caller's list by reference; getCount returns 0 while it is null.
     */
    public Notification_LiveDeadAdapter2(Context context, List<Notification_LiveDeadModel2> models) {
        super(context);
        this.context = context;
        this.models = models;
    }

    class Holder {
        TextView symbolText;
        TextView addtimeText;
        TextView securityIdText;
        TextView signalText;
    }
}
