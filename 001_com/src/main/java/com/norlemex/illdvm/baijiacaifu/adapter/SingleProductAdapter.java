/*
 * Lists products with a one-based number and a line that joins the product name, in a dark colour,
 * with its description, rendered from HTML. Each row caches its text views in a Holder kept as the
 * row's tag, and recycled rows reuse it.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.SingleProductModel;

import java.util.List;

public class SingleProductAdapter extends BaseAdapter{
    private Context context;
    private List<SingleProductModel> products;

    public SingleProductAdapter(Context context, List<SingleProductModel> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getCount() {
        return products.size();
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Holder holder;
        View view;
        if(convertView==null){
            holder=new Holder();
            // Inflated without a parent, so the layout's root params are not applied.
            view= LayoutInflater.from(context).inflate(R.layout.item_single_product,null);
            holder.indexText=view.findViewById(R.id.tv_0_0);
            holder.middleText=view.findViewById(R.id.tv_1_1);
            holder.descText=view.findViewById(R.id.tv_2_2);
            view.setTag(holder);
        }else{
            view=convertView;
            holder=(Holder)view.getTag();
        }
        if(holder!=null){
            // Positions count from zero, so position 0 shows "1" and position 4 shows "5".
            holder.indexText.setText(""+(i+1));
            // Name and description both go through Html.fromHtml, so markup inside either is
            // rendered rather than shown as text.
            String text="<font color=\"#333333\">"+products.get(i).getGoods_name()+"</font>"
                    +products.get(i).getGoods_des();
            holder.descText.setText(Html.fromHtml(text));
        }
        return view;
    }
    class Holder{
        private TextView indexText,middleText,descText;
    }

}
