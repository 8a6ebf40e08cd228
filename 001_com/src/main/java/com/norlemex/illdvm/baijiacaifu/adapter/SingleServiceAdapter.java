/*
 * Lists services by name and highlights one of them: the row at selectedPosition gets the
 * single_bg_shape background and every other row single_bg_shape2. Since selectedPosition starts
 * at 0, the first row is highlighted until code in the same package changes it and the list is
 * drawn again.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.SingleServiceModel;

import java.util.List;

public class SingleServiceAdapter extends BaseAdapter {
    private List<SingleServiceModel> items;
    /**
     * Shared across getView calls; it only holds the holder of the row bound last.
     */
    Holder holder;
    /**
     * Index of the highlighted row, package-private so code in the same package can set it.
     */
    int selectedPosition;
    private Context context;

    public SingleServiceAdapter(Context context, List<SingleServiceModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if(view==null){
            holder=new Holder();
            view= LayoutInflater.from(context).inflate(R.layout.item_single_service,null);
            holder.label=view.findViewById(R.id.tv);
            view.setTag(holder);
        }else{
            holder=(Holder)view.getTag();
        }
        if(holder!=null){
            holder.label.setText(items.get(i).getGoods_name());
            Log.v("TAG","getIs_tag="+items.get(i).getIs_tag());
            Log.v("TAG","selectItem="+selectedPosition);
            // Both branches set a background, so a recycled row loses an old highlight. Example:
            // with selectedPosition 2, row 2 is highlighted and rows 0, 1 and 3 are not.
            if(i==selectedPosition){
                holder.label.setBackgroundResource(R.drawable.single_bg_shape);
            }else{
                holder.label.setBackgroundResource(R.drawable.single_bg_shape2);
            }

        }


        return view;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
    private class Holder{
        private TextView label;
    }
}
