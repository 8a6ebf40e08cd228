/*
 * Binds each row of a sector list to an InfoSSBKModel: the name from hymc, a symbol, a change
 * value and a percentage change, the last two colored by separate codes. Every call inflates a new
 * row; the ViewHolder is filled and then dropped, so convertView is never reused.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.InfoSSBKModel;

import java.util.List;

public class InfoSSBKAdapter extends BaseAdapter
{
	private List<InfoSSBKModel> model;
	private Context context;
	private boolean isHY=false;
	public InfoSSBKAdapter(List<InfoSSBKModel> model,Context context,boolean isHY)
	{
		this.model=model;
		this.context=context;
		this.isHY=isHY;
	}
	@Override
	public int getCount() {
		// No null check, so the list must be non-null.
		return model.size();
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
		ViewHolder mViewHolder=new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(R.layout.item_info_ssbk, parent, false);
		mViewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv_name);
		mViewHolder.tv2 = (TextView)convertView.findViewById(R.id.tv_zf);
		mViewHolder.tv3 = (TextView)convertView.findViewById(R.id.tv_lzg);
		mViewHolder.tv4 = (TextView)convertView.findViewById(R.id.tv_ggzf);
		
		mViewHolder.tv1.setText(model.get(position).getHymc());
		mViewHolder.tv3.setText(model.get(position).getSymbol());
		
		// "###" is replaced by "+" in both change values, and the percentage also gets a "%"
		// suffix: "###2.5" becomes "+2.5%" and "-1.1" becomes "-1.1%".
		if(model.get(position).getUpdown().contains("###"))
			mViewHolder.tv2.setText(model.get(position).getUpdown().replace("###", "+"));
		else
			mViewHolder.tv2.setText(model.get(position).getUpdown());
		if(model.get(position).getUpDownPer().contains("###"))
			mViewHolder.tv4.setText(model.get(position).getUpDownPer().replace("###", "+") + "%");
		else
			mViewHolder.tv4.setText(model.get(position).getUpDownPer() + "%");
		
		// tv2 takes its color from getColor and tv4 from getStock_color, so the two numbers of one
		// row can differ; "0" and "1" pick the two csi_zhangfubang colors and any other value
		// five_bg.
		if(model.get(position).getColor().equals("0"))
		{
			mViewHolder.tv2.setTextColor(ContextCompat.getColor(context,R.color.csi_zhangfubang_color0));
		}else if(model.get(position).getColor().equals("1"))
		{
			mViewHolder.tv2.setTextColor(ContextCompat.getColor(context,R.color.csi_zhangfubang_color1));
		}else
		{
			mViewHolder.tv2.setTextColor(ContextCompat.getColor(context,R.color.five_bg));
		}
		
		if(model.get(position).getStock_color().equals("0"))
		{
			mViewHolder.tv4.setTextColor(ContextCompat.getColor(context,R.color.csi_zhangfubang_color0));
		}else if(model.get(position).getStock_color().equals("1"))
		{
			mViewHolder.tv4.setTextColor(ContextCompat.getColor(context,R.color.csi_zhangfubang_color1));
		}else
		{
			mViewHolder.tv4.setTextColor(ContextCompat.getColor(context,R.color.five_bg));
		}
		return convertView;
	}
	class ViewHolder
	{
		private TextView tv1,tv2,tv3,tv4;
	}
}
