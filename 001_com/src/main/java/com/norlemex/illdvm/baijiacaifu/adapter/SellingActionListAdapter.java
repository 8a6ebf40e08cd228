/*
 * Feeds a ListView with one row per SellingActionItemModel: symbol, security id, a new-item
 * marker, buy and sell prices with their dates, and a signed, coloured profit. Rows use the holder
 * pattern: a freshly inflated row caches its child views in a myHolder kept as the row's tag, and
 * recycled rows read that holder back instead of searching the view tree again.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.SellingActionItemModel;

import java.util.List;

public  class SellingActionListAdapter extends BaseAdapter{
	/**
	 * Held as passed in, so the caller's list and this adapter share the same items.
	 */
	private List<SellingActionItemModel> items;
	private LayoutInflater inflater;
	private Context context;
	
	public SellingActionListAdapter(Context context,List<SellingActionItemModel> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it does not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		myHolder Holder = null;
		View rowView = null;
		if(convertView == null){
			Holder = new myHolder();
			// The parent is given only for layout params; false leaves attaching the row to the
			// ListView.
			rowView = inflater.inflate(R.layout.activity_selling_action_listitem, parent,false);
			Holder.symbol = (TextView) rowView.findViewById(R.id.txt_Symbol);
			Holder.securityId = (TextView) rowView.findViewById(R.id.txt_SecurityID);
            Holder.newIcon = (ImageView) rowView.findViewById(R.id.img_isViewNew);
			Holder.buyPrice = (TextView) rowView.findViewById(R.id.txt_buyprice);
			Holder.salePrice = (TextView) rowView.findViewById(R.id.txt_sellprice);
			Holder.profit = (TextView) rowView.findViewById(R.id.txt_Profit);
			Holder.buyDate = (TextView) rowView.findViewById(R.id.txt_buydTime);
			Holder.saleDate = (TextView) rowView.findViewById(R.id.txt_selldTime);
			Holder.profitPercent = (TextView) rowView.findViewById(R.id.txt_Profitper);
			rowView.setTag(Holder);
		}else{
			Holder = (myHolder) convertView.getTag();
			rowView = convertView;
		}
		
		Holder.symbol.setText(items.get(position).getSymbol());
		Holder.securityId.setText(items.get(position).getSecurityID());
        // Visibility is set in both branches because a recycled row may still show the previous
        // item's marker; any value other than "1", null included, hides it.
        if("1".equals(items.get(position).getIs_new())) {
            Holder.newIcon.setVisibility(View.VISIBLE);
        }else{
            Holder.newIcon.setVisibility(View.GONE);
        }
		Holder.buyPrice.setText(items.get(position).getBuyprice());
		Holder.salePrice.setText(items.get(position).getSaleprice());
		Holder.buyDate.setText(items.get(position).getBuy_date_ymd());
		Holder.saleDate.setText(items.get(position).getSale_date_ymd());
		// A profit_color of "1" paints the profit and its percent green and prefixes a minus;
		// anything else paints them red with a plus. Example: profit "3.20" with flag "1" shows
		// green "-3.20", and with flag "0" red "+3.20".
		if("1".equals(items.get(position).getProfit_color())){
			Holder.profitPercent.setTextColor(Color.parseColor("#00d07e"));
			Holder.profit.setTextColor(Color.parseColor("#00d07e"));
			Holder.profit.setText("-" + items.get(position).getProfit());
		}else{
			Holder.profitPercent.setTextColor(Color.parseColor("#ff5151"));
			Holder.profit.setTextColor(Color.parseColor("#ff5151"));
			Holder.profit.setText("+" + items.get(position).getProfit());
		}
		
		return rowView;
	}

	class myHolder{
		public ImageView newIcon;
		TextView symbol,securityId,buyPrice,salePrice,profit,profitPercent,buyDate,saleDate;
	}
}
