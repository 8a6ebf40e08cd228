/*
 * Builds rows for a bazhentu list, with viewType 7 selecting a second layout that also shows go-in
 * time and area name. getView inflates a row only when none is offered for reuse and stores a
 * myZhenGu holder of its child views in the view's tag, so a reused row skips the lookups. Each
 * row shows a new badge only when its is_new flag is "1", with no position-based limits.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlemex.baijiacaifu.bazhentu;
import com.norlemex.illdvm.baijiacaifu.R;

import java.util.List;

public class BazhentuSingleListItemAdapter extends BaseAdapter {
    private List<bazhentu> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Only the value 7 changes the layout and the extra fields.
     */
    private int viewType;

    public BazhentuSingleListItemAdapter(List<bazhentu> items, Context context, int viewType) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.viewType = viewType;
    }

    @Override
    public int getCount() {
        // items is read directly, so the list must be non-null.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        myZhenGu zhengu = null;
        if (convertView == null) {
            zhengu = new myZhenGu();
            view = inflater.inflate(R.layout.activity_bazhentu_singlelist_item, parent, false);
            if (viewType == 7) {
                // For viewType 7 this inflate replaces the default row, so the lookups below run
                // against the second layout.
                view = inflater.inflate(R.layout.activity_bazhentu_singlelist_item2, parent, false);
            }
            zhengu.itemLayout = view.findViewById(R.id.Rela_bzt_listitem);
            zhengu.symbolView = view.findViewById(R.id.Rela_bzt_listitem_Symbol);
            zhengu.securityIdView = view.findViewById(R.id.Rela_bzt_listitem_SecurityID);
            zhengu.dtimeView = view.findViewById(R.id.Rela_bzt_listitem_dtime);
            // dividerView is looked up but never changed here, so each divider keeps its layout
            // default.
            zhengu.dividerView = view.findViewById(R.id.view_bzt_mainlist_itemline);
            zhengu.itemContainer = view.findViewById(R.id.Rela_bzt_listitem);
            zhengu.newBadge = view.findViewById(R.id.img_bztImg);
            if (viewType == 7) {
                zhengu.goinTimeView = view.findViewById(R.id.Rela_bzt_listitem_goin_time);
                zhengu.areaNameView = view.findViewById(R.id.Rela_bzt_listitem_areaName);
                zhengu.goinTimeNameView = (TextView) view.findViewById(R.id.Rela_bzt_listitem_gointimeName);
                zhengu.areaNamesView = (TextView) view.findViewById(R.id.Rela_bzt_listitem_areaNames);
            }
            // The holder is built for this adapter's fixed viewType, so any reused view has the
            // fields it needs.
            view.setTag(zhengu);
        } else {
            zhengu = (myZhenGu) view.getTag();
        }

        zhengu.symbolView.setText(items.get(position).getSymbol());
        zhengu.securityIdView.setText(items.get(position).getSecurityID());
        zhengu.dtimeView.setText(items.get(position).getData_time());
        // The badge is set in both branches, so a reused row never keeps the previous item's
        // badge.
        if (items.get(position).getIs_new().equals("1")) {
            zhengu.newBadge.setVisibility(View.VISIBLE);
        } else {
            zhengu.newBadge.setVisibility(View.GONE);
        }
        // Go-in time and area name exist only in the second layout, so they are filled only for
        // viewType 7.
        if (viewType == 7) {
            zhengu.goinTimeView.setText(items.get(position).getGoin_time());
            zhengu.areaNameView.setText(items.get(position).getAreaName());
        }
        return view;
    }

    /**
     * Holds one row's views; goinTimeNameView and areaNamesView are looked up for viewType 7 but
     * never written to.
     */
    class myZhenGu {
        RelativeLayout itemLayout;
        TextView symbolView;
        TextView securityIdView;
        TextView dtimeView;
        TextView goinTimeView;
        TextView areaNameView;
        ImageView newBadge;
        TextView goinTimeNameView;
        TextView areaNamesView;
        View dividerView;
        RelativeLayout itemContainer;
    }
}
