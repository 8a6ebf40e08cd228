/*
 * Feeds an AdapterView with one row per FinancialMasterModel, writing symbol, security ID, data
 * types and add time into four TextViews of item_financial_master. getView reuses a recycled row
 * when one is passed in and keeps the row's TextView lookups in a ViewHolder stored as its tag.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.FinancialMasterModel;

import java.util.List;

public class StrategyFragAdapter1 extends BaseAdapter {
	private List<FinancialMasterModel> masters;

	private Context context;

	public StrategyFragAdapter1(Context context, List<FinancialMasterModel> masters) {
		this.context = context;
		this.masters = masters;
	}
	
	@Override
	public int getCount() {
		return masters.size();
	}
	
	/**
	 * Returns null for every position, so code that needs the model behind a row has to read it
	 * from the list given to the constructor.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	
	/**
	 * Every row reports id 0, so ids do not tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder  holder;
		// Lookups run only when a fresh row is inflated. A recycled row brings its holder back
		// through getTag, which works because every row built here gets setTag.
		if (convertView == null) {
			convertView =LayoutInflater.from(context).inflate(R.layout.item_financial_master, null);
			holder = new ViewHolder();
			holder.symbolView =  (TextView) convertView
					.findViewById(R.id.tv_1);
			holder.securityIdView =  (TextView) convertView
					.findViewById(R.id.tv_1_2);
			holder.dataTypesView =  (TextView) convertView
					.findViewById(R.id.tv_2);
			holder.addtimeView = (TextView) convertView
					.findViewById(R.id.tv_3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Text is rewritten for both fresh and recycled rows, so a reused row never keeps the
		// previous position's values.
		holder.symbolView.setText(masters.get(position).getSymbol());
		holder.securityIdView.setText(masters.get(position).getSecurityID());
		holder.dataTypesView.setText(masters.get(position).getData_types());
		holder.addtimeView.setText(masters.get(position).getAddtime());

		return convertView;
	}



	public class ViewHolder {
		private TextView symbolView;
		private TextView securityIdView;
		private TextView dataTypesView;
		private TextView addtimeView;
	}
}
