/*
 * Lists bazhentu records in a ListView, using a plain row layout or, when listType is 7, a larger
 * row. getView inflates a row and caches its views in a myZhenGu holder stored as the view tag. It
 * then fills the symbol, security ID and time and sets a background image. For type 7 it also
 * fills goin_time and areaName. The holder fields depend on listType, and listType is fixed in the
 * constructor, so recycled views always match the current type.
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

public class BazhentuListItemAdatper extends BaseAdapter{

    /**
     * View cache for one row. listItemLayout and the four extra TextViews are looked up only for
     * type 7 and stay null for other types.
     */
    class myZhenGu{
        TextView symbolView;
        TextView dataTimeView;
        TextView securityIdView;
        TextView goinTimeView;
        RelativeLayout rootLayout;
        LinearLayout listItemLayout;
        TextView areaNameView;
        TextView goinTimeNameView;
        TextView areaNamesView;
    }

    private List<bazhentu> models;

    private LayoutInflater inflater;
    private int listType;

    public BazhentuListItemAdatper(List<bazhentu> models, Context context, int listType) {
        this.models = models;
        inflater = LayoutInflater.from(context);
        this.listType = listType;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        myZhenGu zhenGu = null;

        View view = convertView;
        if (view == null) {
            zhenGu= new myZhenGu();
            // For type 7 this view is replaced by the zlist layout just below. That layout must
            // therefore also carry the shared Rela_bzt_listitem ids looked up after it.
            view = inflater.inflate(R.layout.activity_bazhentu_list2_item, parent, false);
            if(listType==7){
                view = inflater.inflate(R.layout.activity_bazhentu_zlist2_item, parent, false);
                zhenGu.listItemLayout = view.findViewById(R.id.linear_bzt_listitem);
            }
            zhenGu.rootLayout = (RelativeLayout) view.findViewById(R.id.Rela_bzt_listitem);
            zhenGu.symbolView = (TextView) view.findViewById(R.id.Rela_bzt_listitem_Symbol);
            zhenGu.securityIdView = (TextView) view.findViewById(R.id.Rela_bzt_listitem_SecurityID);
            zhenGu.dataTimeView = (TextView) view.findViewById(R.id.Rela_bzt_listitem_dtime);
            if(listType==7){
                zhenGu.goinTimeView = (TextView) view.findViewById(R.id.Rela_bzt_listitem_goin_time);
                zhenGu.areaNameView = (TextView) view.findViewById(R.id.Rela_bzt_listitem_areaName);
                zhenGu.goinTimeNameView = (TextView) view.findViewById(R.id.Rela_bzt_listitem_gointimeName);
                zhenGu.areaNamesView = view.findViewById(R.id.Rela_bzt_listitem_areaNames);
            }
            view.setTag(zhenGu);
        } else {
            // Reuse assumes the tag is a myZhenGu built for this same listType.
            zhenGu = (myZhenGu) view.getTag();
        }

        zhenGu.symbolView.setText(models.get(i).getSymbol());
        zhenGu.securityIdView.setText(models.get(i).getSecurityID());
        zhenGu.dataTimeView.setText(models.get(i).getData_time());
        // Type 7 puts the big background on listItemLayout. Other types put the small one on
        // rootLayout, which is the only container they look up.
        if(listType==7){
            zhenGu.listItemLayout.setBackgroundResource(R.mipmap.img_bazhenrollbgbig);
        }
        else{
            zhenGu.rootLayout.setBackgroundResource(R.mipmap.img_bazhenrollbgsmall);
        }
        // Only type 7 holders have these views; for other types the fields are null.
        if(listType==7){
            zhenGu.goinTimeView.setText(models.get(i).getGoin_time());
            zhenGu.areaNameView.setText(models.get(i).getAreaName());
        }

        return view;
    }

}
