/*
 * Binds one list of stock quotes to rows, coloring each row and signing its percentage change by
 * the model's color code. getView reuses a Holder from the view tag and then fills the text. It
 * attaches a one-shot animation to the price or change text when that state flag is "1". A quote
 * whose price is "0.00" and change is "0.00%" is handled separately: its price text is not set,
 * and color "2" shows a dash placeholder instead of the change.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.ZhenGuModel;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class ZhenGuListAdapter extends DVAdapter {

	private Context context22 = null;
	public List<ZhenGuModel> models;

	@Override
	public int getCount() {
		return models == null ? 0 : models.size();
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
		// Refreshed from the parent on every call, before inflating or loading animations.
		context22 = parent.getContext();
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context22).inflate(R.layout.zhengu_list_item_up, null);
			holder = new Holder();
			holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.rl_shan);
			holder.symbolText = (TextView) convertView.findViewById(R.id.tv_1);
			holder.securityIdText = (TextView) convertView.findViewById(R.id.tv_2_1);
			holder.tradePriceText = (TextView) convertView.findViewById(R.id.tv_3);
			holder.upDownPerText = (TextView) convertView.findViewById(R.id.tv_5);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if (holder != null) {
			holder.symbolText.setText(models.get(position).getSymbol());
			holder.symbolText.setTag(models.get(position).getColor());
			holder.securityIdText.setText(models.get(position).getSecurityID());
			holder.securityIdText.setTag(models.get(position).getDiagnosis_stock_id());
			// Animations are attached only when the flag is "1"; nothing here removes one attached
			// on an earlier bind.
			if("1".equals(models.get(position).getTradePrice_state())){
				holder.tradePriceText.setAnimation(AnimationUtils.loadAnimation(context22, R.anim.alpha));
			}
			if("1".equals(models.get(position).getUpDownPer_state())){
				holder.upDownPerText.setAnimation(AnimationUtils.loadAnimation(context22, R.anim.scale));
			}
			// Zero-quote branch, e.g. price "0.00" with change "0.00%". Color "0" shows "+0.00%",
			// "1" shows "-0.00%", and "2" shows a dash. The price text is not set here.
			if ("0.00".equals(models.get(position).getTradePrice()) && "0.00%".equals(models.get(position).getUpDownPer())) {
				if ("0".equals(models.get(position).getColor())) {
					holder.rowLayout.setBackgroundColor(Color.parseColor("#ea4444"));
					holder.upDownPerText.setText("+" + models.get(position).getUpDownPer());
				}
				if ("1".equals(models.get(position).getColor())) {
					holder.rowLayout.setBackgroundColor(Color.parseColor("#2eba80"));
					holder.upDownPerText.setText("-" + models.get(position).getUpDownPer());
				}
				if ("2".equals(models.get(position).getColor())) {
					holder.rowLayout.setBackgroundColor(Color.parseColor("#2a3049"));
					holder.upDownPerText.setText("——");
				}
			} else {
				// Color "0" gives #ea4444 and "+", "1" gives #2eba80 and "-", and "2" gives
				// #2a3049 with the change unsigned. Other codes leave the row as it was.
				holder.tradePriceText.setText(models.get(position).getTradePrice());
				if ("0".equals(models.get(position).getColor())) {
					holder.rowLayout.setBackgroundColor(Color.parseColor("#ea4444"));
					holder.upDownPerText.setText("+" + models.get(position).getUpDownPer());
				}
				if ("1".equals(models.get(position).getColor())) {
					holder.rowLayout.setBackgroundColor(Color.parseColor("#2eba80"));
					holder.upDownPerText.setText("-" + models.get(position).getUpDownPer());
				}
				if ("2".equals(models.get(position).getColor())) {
					holder.rowLayout.setBackgroundColor(Color.parseColor("#2a3049"));
					holder.upDownPerText.setText(models.get(position).getUpDownPer());
				}
			}
		}
		return convertView;
	}

	class Holder {
		RelativeLayout rowLayout;
		TextView symbolText, securityIdText, tradePriceText, upDownPerText;
	}

	/**
	 * The list is stored as given; getCount returns 0 while it is null.
	 */
	public ZhenGuListAdapter(Context context, List<ZhenGuModel> models) {
		super(context);
		this.models = models;
	}
}
