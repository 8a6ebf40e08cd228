/*
 * Feeds a list widget with rows built from CatckLimitUpListModel entries, each row showing four
 * text fields and a badge image. getView inflates item_catcklimit only when no view is recycled,
 * caches the child views in a Holder stored as the view's tag, and then fills them from the entry
 * at the given position; recycled rows reuse the cached Holder.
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
import com.norlemex.illdvm.baijiacaifu.model.CatckLimitUpListModel;

import java.util.List;

public class CatckLimitUpListAdapter extends BaseAdapter{
    private Context context;
    private List<CatckLimitUpListModel> limitUpItems;

    public CatckLimitUpListAdapter(Context context, List<CatckLimitUpListModel> limitUpItems) {
        this.context = context;
        this.limitUpItems = limitUpItems;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the widget never calls getView and limitUpItems.get is
        // not reached.
        return limitUpItems == null ? 0 : limitUpItems.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = null;
        if(view==null){
            view = LayoutInflater.from(context).inflate(R.layout.item_catcklimit,null);
            holder = new Holder();
            holder.symbolView = (TextView) view.findViewById(R.id.tv_1);
            holder.securityIdView = (TextView) view.findViewById(R.id.tv_1_2);
            holder.dataTypesView = (TextView) view.findViewById(R.id.tv_2);
            holder.addTimeView = (TextView) view.findViewById(R.id.tv_3);
            holder.newBadgeView = (ImageView) view.findViewById(R.id.pic_new);
            view.setTag(holder);
        }else{ holder = (Holder) view.getTag(); }

        holder.symbolView.setText(limitUpItems.get(i).getSymbol());
        holder.securityIdView.setText(limitUpItems.get(i).getSecurityID());
        holder.dataTypesView.setText(limitUpItems.get(i).getData_types());
        holder.addTimeView.setText(limitUpItems.get(i).getAddtime());
        // The badge shows only when getIs_new equals the string "1"; any other value hides it with
        // GONE, which also resets a recycled row that showed the badge before. getIs_new must be
        // non-null here.
        if(limitUpItems.get(i).getIs_new().equals("1")){
            holder.newBadgeView.setVisibility(View.VISIBLE);
        }else {
            holder.newBadgeView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Per-row cache of the inflated child views, attached with setTag so findViewById runs only
     * when a row is first inflated.
     */
    class Holder{
        TextView symbolView,securityIdView,dataTypesView,addTimeView;
        ImageView newBadgeView;
    }

}
