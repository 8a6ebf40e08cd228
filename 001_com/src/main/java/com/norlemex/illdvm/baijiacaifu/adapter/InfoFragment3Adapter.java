/*
 * Binds each row of a two-column list to an InfoFragment3Model: a name taken from hymc when isHY
 * was passed to the constructor and from gnmc otherwise, plus a change value colored by the
 * model's color code. Every call inflates a new row and fills a ViewHolder that is not stored, so
 * convertView is never reused.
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
import com.norlemex.illdvm.baijiacaifu.model.InfoFragment3Model;

import java.util.List;

public class InfoFragment3Adapter extends BaseAdapter
{
	private List<InfoFragment3Model> model;
	private Context context;
	private boolean isHY=false;
	public InfoFragment3Adapter(List<InfoFragment3Model> model,Context context,boolean isHY)
	{
		this.model=model;
		this.context=context;
		this.isHY=isHY;
	}
	@Override
	public int getCount() {
		// No null check here, so the list passed in must be non-null.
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
		convertView = LayoutInflater.from(context).inflate(R.layout.item_infofragment3, parent, false);
		mViewHolder.tv1 = (TextView) convertView.findViewById(R.id.info3_tv);
		mViewHolder.tv2 = (TextView)convertView.findViewById(R.id.info3_tv2);
		if(isHY)
			mViewHolder.tv1.setText(model.get(position).getHymc());
		else
			mViewHolder.tv1.setText(model.get(position).getGnmc());
		
		// Each "###" in the change text becomes "+", so "###1.25" is shown as "+1.25".
		if(model.get(position).getUpdown().contains("###"))
			mViewHolder.tv2.setText(model.get(position).getUpdown().replace("###", "+"));
		else
			mViewHolder.tv2.setText(model.get(position).getUpdown());
		
		// Color code "0" and "1" map to the two csi_zhangfubang colors; any other value uses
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
		return convertView;
	}
	class ViewHolder
	{ 
		private TextView tv1,tv2;
	}
}
