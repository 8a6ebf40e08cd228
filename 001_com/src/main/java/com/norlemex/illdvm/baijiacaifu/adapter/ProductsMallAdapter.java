/*
 * Fills an AdapterView with product rows: image, name, an optional label, discounted price,
 * struck-through original price and description. getView reuses recycled rows through a ViewHolder
 * kept in the view's tag. It resets all six views on each call, so no value from an earlier item
 * survives reuse.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Paint;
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

public class ProductsMallAdapter extends BaseAdapter {
    private Context context;
    private List<ProductsModel> products;

    public ProductsMallAdapter(Context context, List<ProductsModel> products) {
        this.context = context;
        this.products = products;
    }

    public class ViewHolder {
        private TextView name;
        private TextView name2;
        private TextView price;
        private TextView priceOld;
        private TextView des;
        private ImageView image;
    }
    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int i) {
        // Items are not exposed here: getItem gives null and every id is 0, so the list passed to
        // the constructor is the only source of row data.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            // Inflating with a null parent drops the layout_ attributes of the row's root. The
            // views are then looked up once and kept in the holder for reuse.
            view = LayoutInflater.from(context).inflate(R.layout.item_products_mall, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.tv_products_name);
            viewHolder.name2 = (TextView) view.findViewById(R.id.tv_products_name2);
            viewHolder.price = (TextView) view.findViewById(R.id.tv_products_price);
            viewHolder.priceOld = (TextView) view.findViewById(R.id.tv_products_price_old);
            viewHolder.des = (TextView) view.findViewById(R.id.tv_products_des);
            viewHolder.image = (ImageView) view.findViewById(R.id.iv_products_img);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Glide loads goods_img into the row's image on every bind, replacing the image of
        // whatever item last used this view.
        Glide.with(context).load(products.get(i).getGoods_img()).into(viewHolder.image);
        // setFlags adds strike-through to the existing paint flags, keeping the others. It runs
        // on each bind, so recycled rows get it too.
        viewHolder.priceOld.getPaint().setFlags(viewHolder.priceOld.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.name.setText(products.get(i).getGoods_name());
        // Label "1" shows name2 with label_name, and any other label, including null, hides it.
        if(products.get(i).getLabel() != null){
         if(products.get(i).getLabel().equals("1")){
             viewHolder.name2.setVisibility(View.VISIBLE);
             viewHolder.name2.setText(products.get(i).getLabel_name());
         }else{
             viewHolder.name2.setVisibility(View.GONE);
         }
        }else{
            viewHolder.name2.setVisibility(View.GONE);
        }

        // price shows the discounted string and priceOld the original one, which the paint flag
        // above strikes through.
        viewHolder.price.setText(products.get(i).getDiscount_price_str());
        viewHolder.priceOld.setText(products.get(i).getGoods_price_str());
        viewHolder.des.setText(products.get(i).getGoods_des());

        return view;
    }
}
