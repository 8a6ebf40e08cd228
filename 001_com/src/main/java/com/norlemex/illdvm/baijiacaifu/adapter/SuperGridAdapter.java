/*
 * Supplies grid cells for SuperModel items, each showing the goods name and a sign-count string,
 * with both text colours picked by whether that string equals "暂无". getView builds each cell from
 * scratch and keeps nothing between calls.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.SuperModel;

import java.util.List;

public class SuperGridAdapter extends BaseAdapter {

	/**
	 * This field is static and holds the list of the most recently constructed adapter; each
	 * instance reads its own list.
	 */
	public static List<SuperModel> models;

	private List<SuperModel> items;

	private Context context;

	public SuperGridAdapter(Context context, List<SuperModel> models) {
		SuperGridAdapter.models = models;
		this.items = models;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so ids are unique only within the current list.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a new cell. The Holder lives only for
		// this call and is never stored as a tag.
		View v = LayoutInflater.from(context).inflate(R.layout.item_super_view,null);

		Holder holder = new Holder();
		holder.nameView = (TextView) v.findViewById(R.id.tv_1);
		holder.signNumView = (TextView) v.findViewById(R.id.tv_2);

		holder.nameView.setText(items.get(position).getGoods_name());
		holder.signNumView.setText(items.get(position).getSign_num_str());

		// The constant is the receiver, so a null sign_num_str falls into the else branch instead
		// of throwing. A matching value greys out both texts, and any other value gets a black
		// name and a red count.
		if ("暂无".equals(items.get(position).getSign_num_str())){
			holder.nameView.setTextColor(Color.parseColor("#888888"));
			holder.signNumView.setTextColor(Color.parseColor("#cccccc"));
		}else {
			holder.nameView.setTextColor(Color.parseColor("#000000"));
			holder.signNumView.setTextColor(Color.parseColor("#ff5151"));
		}

		return v;
	}

	class Holder{
		TextView nameView;
		TextView signNumView;
	}

}
