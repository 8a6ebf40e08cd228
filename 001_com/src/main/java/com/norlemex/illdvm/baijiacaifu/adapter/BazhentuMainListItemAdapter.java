/*
 * Builds rows for a bazhentu list in one of two layouts, with viewType 7 selecting the second
 * layout and adding go-in time and area name. getView recycles rows through a myZhenGu holder kept
 * in the view tag. It shows a new badge per item, then applies position cutoffs that hide the
 * divider line and the badge on later rows, with different cutoffs for each layout.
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

public class BazhentuMainListItemAdapter extends BaseAdapter {
    private List<bazhentu> items;
    private LayoutInflater inflater;
    private Context context;
    private int viewType;

    public BazhentuMainListItemAdapter(List<bazhentu> items, Context context, int sign) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.viewType = sign;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return items != null ? items.size() : 0;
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
            view = inflater.inflate(R.layout.activity_bazhentu_mainlist_item,parent,false);
            // The default inflate is replaced when viewType is 7, so every lookup below targets
            // the second layout.
            if (viewType == 7){
                view = inflater.inflate(R.layout.activity_bazhentu_mainlist_item2,parent,false);
            }
            zhengu.itemLayout = view.findViewById(R.id.Rela_bzt_listitem);
            zhengu.symbolView = view.findViewById(R.id.Rela_bzt_listitem_Symbol);
            zhengu.securityIdView = view.findViewById(R.id.Rela_bzt_listitem_SecurityID);
            zhengu.dtimeView = view.findViewById(R.id.Rela_bzt_listitem_dtime);
            zhengu.dividerView = view.findViewById(R.id.view_bzt_mainlist_itemline);
            zhengu.itemContainer = view.findViewById(R.id.Rela_bzt_listitem);
            zhengu.newBadge = view.findViewById(R.id.img_bztImg);
            if (viewType == 7) {
                zhengu.goinTimeView = view.findViewById(R.id.Rela_bzt_listitem_goin_time);
                zhengu.areaNameView = view.findViewById(R.id.Rela_bzt_listitem_areaName);
                zhengu.goinTimeNameView = view.findViewById(R.id.Rela_bzt_listitem_gointimeName);
                zhengu.areaNamesView = view.findViewById(R.id.Rela_bzt_listitem_areaNames);
            }
            // A recycled view carries this holder back through getTag in the else branch.
            view.setTag(zhengu);
        } else {
            zhengu = (myZhenGu) view.getTag();
        }

        zhengu.symbolView.setText(items.get(position).getSymbol());
        zhengu.securityIdView.setText(items.get(position).getSecurityID());
        zhengu.dtimeView.setText(items.get(position).getData_time());
        // Calling equals on the constant treats a null flag as not new. The badge is always set
        // here, so a recycled row starts from this item's state before the cutoffs below.
        if ("1".equals(items.get(position).getIs_new())) {
            zhengu.newBadge.setVisibility(View.VISIBLE);
        } else {
            zhengu.newBadge.setVisibility(View.GONE);
        }
        if (viewType == 7) {
            zhengu.goinTimeView.setText(items.get(position).getGoin_time());
            zhengu.areaNameView.setText(items.get(position).getAreaName());
            // For layout 7 the divider shows on positions 0 to 3 and is hidden from position 4 on;
            // for example, position 3 shows it and position 4 hides it.
            if (position > 3){
                zhengu.dividerView.setVisibility(View.GONE);
            }else {
                zhengu.dividerView.setVisibility(View.VISIBLE);
            }
            // From position 5 on, the badge is hidden even for a new item; for positions 0 to 4
            // the is_new result above stands.
            if (position > 4){
                zhengu.newBadge.setVisibility(View.GONE);
            }
        }else {
            // The default layout keeps the divider on positions 0 to 5.
            if (position > 5){
                zhengu.dividerView.setVisibility(View.GONE);
            }else{
                zhengu.dividerView.setVisibility(View.VISIBLE);
            }
            // The badge may show on positions 0 to 6 and is forced hidden from position 7 on.
            if (position > 6){
                zhengu.newBadge.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Both itemLayout and itemContainer are looked up from the same view id.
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
