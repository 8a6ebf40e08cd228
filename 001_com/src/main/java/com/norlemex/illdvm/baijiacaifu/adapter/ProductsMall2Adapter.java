/*
 * Fills an AdapterView with product rows showing an image, the goods name and the authority time,
 * reusing recycled row views through a ViewHolder kept in each view's tag.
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
import com.norlemex.illdvm.baijiacaifu.model.ProductsModel;

import java.util.List;

public class ProductsMall2Adapter extends BaseAdapter {
    private Context context;
    private List<ProductsModel> products;

    public ProductsMall2Adapter(Context context, List<ProductsModel> products) {
        this.context = context;
        this.products = products;
    }

    public class ViewHolder {
        private TextView name;
        private TextView des;
        private ImageView image;
    }
    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem gives null and getItemId gives 0 for every position, so item data is reachable
        // only through the list passed to the constructor.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A new row is inflated and its views are looked up once. A recycled row gets its holder
        // back from the tag, so the ids are not searched again.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_products_mall2, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.tv_products_name);
            viewHolder.des = (TextView) view.findViewById(R.id.tv_products_des);
            viewHolder.image = (ImageView) view.findViewById(R.id.iv_products_img);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Glide.with(context).load(products.get(i).getGoods_img()).into(viewHolder.image);

        viewHolder.name.setText(products.get(i).getGoods_name());
        viewHolder.des.setText(products.get(i).getAuthority_time());

        return view;
    }
}
