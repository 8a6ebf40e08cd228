/*
 * Adapts a list of PushClass entries to rows that each hold a label, a switch and a divider.
 * getView builds a row or reuses one through a cached Holder, then fills it from the entry at that
 * position. The list may be null, and getCount then reports no rows.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.norlemex.baijiacaifu.PushClass;
import com.norlemex.illdvm.baijiacaifu.R;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class OtherListAdapter extends DVAdapter {
    private List<PushClass> pushClasses;
    private Context context;

    public OtherListAdapter(Context context, List<PushClass> pushClasses) {
        super(context);
        this.pushClasses = pushClasses;
        this.context = context;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return pushClasses == null ? 0 : pushClasses.size();
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        final Holder holder;

        if (view == null) {
            // Inflates without a parent, so the layout params of the item's root are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.other_list_item, null);
            holder = new Holder();
            holder.pushText = (TextView) view.findViewById(R.id.tv_push);
            holder.pushSwitch = (Switch) view.findViewById(R.id.sw);
            holder.divider = view.findViewById(R.id.line);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        if (holder != null) {
            holder.pushText.setText(pushClasses.get(position).getPushClassName());
            // An isPush of "0" turns the switch on and "1" turns it off; any other value does not
            // touch the switch.
            if ("0".equals(pushClasses.get(position).getIsPush())) {
                holder.pushSwitch.setChecked(true);
            } else if ("1".equals(pushClasses.get(position).getIsPush())) {
                holder.pushSwitch.setChecked(false);
            }

            // The tag carries this row's push class id on the switch itself, so code that holds
            // only the switch can tell which entry it belongs to.
            holder.pushSwitch.setTag(pushClasses.get(position).getPushClassId());

            //最后一项隐藏分割线
            if (position == pushClasses.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                // The divider is shown again explicitly because a reused view may have come from
                // the last row.
                holder.divider.setVisibility(View.VISIBLE);
            }

        }
        return view;
    }

    class Holder {
        TextView pushText;
        Switch pushSwitch;
        View divider;
    }
}
