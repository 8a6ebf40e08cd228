/*
 * Lists contact service entries, each with a name, a number and an icon picked by service type:
 * type "0" gets the phone icon and type "1" the other icon. Each row caches its icon and two text
 * views in a Holder kept as the row's tag.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.ServiceByModel;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class ServiceByListAdapter extends DVAdapter {

	private List<ServiceByModel> models;
	private Context context;

	public ServiceByListAdapter(Context context,List<ServiceByModel> models) {
		super(context);
		this.models = models;
		this.context = context;
	}

	/**
	 * Appends to the list handed to the constructor, so the caller's list grows as well.
	 */
	public void addModel(ServiceByModel model) {
		models.add(model);
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return this.models==null?0:models.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.serviceby_list_item, null);
			holder = new Holder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_1);
			holder.name = (TextView) convertView.findViewById(R.id.tv_1);
			holder.number = (TextView) convertView.findViewById(R.id.tv_2_1);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		if(holder!=null){
			holder.name.setText(models.get(position).getService_name());
			// The service type is kept as the number view's tag.
			holder.number.setTag(models.get(position).getService_type());
			holder.number.setText(models.get(position).getService_number());
			// For a type other than "0" or "1" the icon background is left as it was.
			if("0".equals(models.get(position).getService_type())){//电话
				holder.icon.setBackgroundResource(R.mipmap.ico_phone);
			}
			if("1".equals(models.get(position).getService_type())){//qq
				holder.icon.setBackgroundResource(R.mipmap.ico_qq);
			}
		}
		return convertView;
	}

	class Holder{
		ImageView icon;
		TextView name,number;
	}
}
