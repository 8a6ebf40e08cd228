/*
 * Builds list rows for a list of bazhentu records, choosing one of two row layouts by the viewType
 * passed in. getView inflates a row only when the list offers no view to recycle, keeps the row's
 * child views in a myZhenGu holder stored as the view's tag, and then fills in symbol, security ID
 * and data time for each row. When viewType is 7 it uses the larger layout, also fills in go-in
 * time and area name, and paints the background on the inner LinearLayout instead of the
 * RelativeLayout root.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlemex.baijiacaifu.bazhentu;
import com.norlemex.illdvm.baijiacaifu.R;

import java.util.List;

public class BazhentuListItemdAdatper extends BaseAdapter {
    private List<bazhentu> items;
    private LayoutInflater inflater;
    /**
     * Only the value 7 changes behaviour; any other value gives the default small row.
     */
    private int viewType;

    public BazhentuListItemdAdatper(List<bazhentu> items, Context context, int viewType) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.viewType = viewType;
    }

    @Override
    public int getCount() {
        // items is read directly, so it must be non-null by the time the list asks for its count.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        myZhenGu zhengu = null;
        if (convertView == null) {
            zhengu = new myZhenGu();
            view = inflater.inflate(R.layout.activity_bazhentu_list2_itemd, parent, false);
            // For viewType 7 this second inflate replaces the default row, so the lookups below
            // run against the larger layout; bgLayout is set only on this path.
            if (viewType == 7){
                view = inflater.inflate(R.layout.activity_bazhentu_zlist2_itemd, parent, false);
                zhengu.bgLayout = view.findViewById(R.id.linear_bzt_listitemd);
            }
            zhengu.rootLayout = view.findViewById(R.id.Rela_bzt_listitemd);
            zhengu.symbolView = view.findViewById(R.id.Rela_bzt_listitemd_Symbol);
            zhengu.securityIdView = view.findViewById(R.id.Rela_bzt_listitemd_SecurityID);
            zhengu.dtimeView = view.findViewById(R.id.Rela_bzt_listitemd_dtime);
            if (viewType == 7) {
                zhengu.goinTimeView = view.findViewById(R.id.Rela_bzt_listitemd_goin_time);
                zhengu.areaNameView = view.findViewById(R.id.Rela_bzt_listitemd_areaName);
                zhengu.goinTimeNameView = (TextView) view.findViewById(R.id.Rela_bzt_listitemd_gointimeName);
                zhengu.areaNamesView = (TextView) view.findViewById(R.id.Rela_bzt_listitemd_areaNames);
            }
            // The tag lets a recycled row skip findViewById; its holder matches this adapter's
            // viewType because viewType is fixed for the adapter's lifetime.
            view.setTag(zhengu);
        } else {
            zhengu = (myZhenGu) view.getTag();
        }

        zhengu.symbolView.setText(items.get(position).getSymbol());
        zhengu.securityIdView.setText(items.get(position).getSecurityID());
        zhengu.dtimeView.setText(items.get(position).getData_time());
        // An is_new value of exactly "1" picks the highlighted background, and anything else picks
        // the plain one; both branches set a background so a recycled row never keeps the previous
        // item's highlight.
        if (items.get(position).getIs_new().equals("1")) {
            if (viewType == 7){
                zhengu.bgLayout.setBackgroundResource(R.mipmap.img_bazhentu_newbgbig);
            }else{
                zhengu.rootLayout.setBackgroundResource(R.mipmap.img_bazhentu_newbg);
            }
        } else {
            if (viewType == 7){
                zhengu.bgLayout.setBackgroundResource(R.mipmap.img_bazhenlistbgbig);
            }else {
                zhengu.rootLayout.setBackgroundResource(R.mipmap.img_bazhenlistbgsmall);
            }
        }

        // These two views exist only in the larger layout, so they are filled only for viewType 7.
        if (viewType == 7) {
            zhengu.goinTimeView.setText(items.get(position).getGoin_time());
            zhengu.areaNameView.setText(items.get(position).getAreaName());
        }
        return view;
    }

    /**
     * Holds one row's child views; goinTimeNameView and areaNamesView are looked up for viewType
     * 7, but getView never writes to them.
     */
    class myZhenGu {
        RelativeLayout rootLayout;
        TextView symbolView;
        TextView securityIdView;
        TextView dtimeView;
        TextView goinTimeView;
        TextView areaNameView;
        TextView goinTimeNameView;
        TextView areaNamesView;
        LinearLayout bgLayout;
    }
}
