/*
 * Fills a ListView with product rows, each showing an image loaded through Glide plus the name,
 * price and info text of one FloatListProductListModel. getView inflates
 * activity_floatlist_listitem only when the list offers no recycled row. It then keeps the four
 * child views in a myViewHolder stored as the row's tag, and reuses that holder on later calls.
 * Count, items and row contents are read from the caller's list on every call, so they follow
 * whatever that list holds at the time.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.FloatListProductListModel;

import java.util.List;

public class FloatListProductListAdapter extends BaseAdapter {
    /**
     * The constructor stores the caller's list reference without copying it, so later changes to
     * that list show up here once the list view refreshes.
     */
    private List<FloatListProductListModel> products;//用来装载数据源的集合
    private LayoutInflater inflater;//模具
    private Context context;

    public FloatListProductListAdapter(Context context, List<FloatListProductListModel> products){
        this.products = products;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }
    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow places in the list rather than particular
        // products.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        myViewHolder holder;//声明控件

        if(convertView == null){//如果为空则创建一个（convertView相当于RV中的复用池）
            holder = new myViewHolder();//构建内部类
            view = inflater.inflate(R.layout.activity_floatlist_listitem,parent,false);//将模具填充进view
            holder.productPic = view.findViewById(R.id.img_productPic);
            holder.productName = view.findViewById(R.id.txt_productName);
            holder.productPrice = view.findViewById(R.id.txt_productprice);
            holder.productInfo = view.findViewById(R.id.txt_productinfo);
            // The stored holder lets the else branch reach the child views again without another
            // findViewById.
            view.setTag(holder);//复用
        }else{//convertView有的时候
            view = convertView;
            holder = (myViewHolder) view.getTag();//复用得到
        }

        // Glide ties the load to context and replaces any earlier request on the same ImageView,
        // so a recycled row ends up with this item's image rather than the one it showed before.
        Glide.with(context).load(products.get(position).getImageID()).into(holder.productPic);//加载图片
        holder.productName.setText(products.get(position).getProductName());
        holder.productPrice.setText(products.get(position).getProductPrice());
        holder.productInfo.setText(products.get(position).getProductInfo());//几项信息传入插件

        return view;//以上代码插入了数据
    }


    /**
     * view控件的内部类，用来包装控件
     */
    class myViewHolder{
        ImageView productPic;
        TextView productName;
        TextView productPrice;
        TextView productInfo;
    }

}
