/*
 * Supplies rows for a stock-group picker, each showing a group name with its stock count and a
 * checkbox mirroring the group's IS_CHOOSE flag. Rows are read live from the supplied list, so
 * selection state lives in the StockGroup objects themselves.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norlemex.baijiacaifu.StockGroup;
import com.norlemex.illdvm.baijiacaifu.R;

import java.util.List;

public class GroupModifyPopAdapter extends BaseAdapter {
	private Context context;
	private List<StockGroup> groups;
	@Override
	public int getCount() {
		return groups.size();
	}
	public GroupModifyPopAdapter(List<StockGroup> groups,Context context) {
		this.groups=groups;
		this.context=context;
	}

	/**
	 * Items are not exposed through the adapter; callers use their own groups list.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_group_modify_pop, null);
			holder=new Holder();
			holder.nameText=(TextView)view.findViewById(R.id.tv);
			holder.checkBox =(CheckBox)view.findViewById(R.id.cb);
			view.setTag(holder);
		} else {
			holder = (Holder)view.getTag();
		}
		// A group named A with count 3 reads "A(3)"; a null count reads "A(0)".
		if(groups.get(position).getStock_count()==null){
			holder.nameText.setText(groups.get(position).getStockGroup_name()+"("+"0"+")");
		}else{
			holder.nameText.setText(groups.get(position).getStockGroup_name()+"("+groups.get(position).getStock_count()+")");
		}
		// Reset first because a reused row may still be checked from another group; the tag
		// mirrors the checked state so code can read it back from the box.
		holder.checkBox.setChecked(false);
		holder.checkBox.setTag(false);
		Log.v("TAG", "62=="+groups.get(position).getIS_CHOOSE());
		if(groups.get(position).getIS_CHOOSE()){
			holder.checkBox.setChecked(true);
			holder.checkBox.setTag(true);
		}
		return view;
	}

	public class Holder{
		private TextView nameText;
		public CheckBox checkBox;
	}

}
