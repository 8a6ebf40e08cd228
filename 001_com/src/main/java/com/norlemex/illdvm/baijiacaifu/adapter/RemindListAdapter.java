/*
 * Fills a ListView with one row per reminder model, showing its symbol, security ID, a reminder
 * count badge and a row of tag chips. getView reuses rows through a Holder kept in each view's tag
 * and builds a new TagAdapter for the chips on every bind. That adapter reads both the row
 * position and the shared currentHolder field when the flow layout asks it for chip views.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.RemindListModel;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class RemindListAdapter extends BaseAdapter {
	private List<RemindListModel> models;
	private Context context;
	/**
	 * Holder of the row most recently bound in getView; the chip adapter reads tagLayout through
	 * this field, not through a local variable.
	 */
	Holder currentHolder;
	private String tag;

	public RemindListAdapter(List<RemindListModel> models, Context context, String tag) {
		super();
		this.models = models;
		this.context = context;
		this.tag = tag;
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewgroup) {
		// A null view means there is nothing to recycle, so the row is inflated, its four views
		// are found once and a Holder is stored in the view's tag so later binds skip
		// findViewById.
		if (view == null) {
			currentHolder = new Holder();
			view = LayoutInflater.from(context).inflate(R.layout.item_remindlist,
					null);
			currentHolder.symbolView = view.findViewById(R.id.tv);
			currentHolder.securityIdView = view.findViewById(R.id.tv_id);
			currentHolder.remindView = view.findViewById(R.id.remind_pop_tv);
			currentHolder.tagLayout = view.findViewById(R.id.id_flowlayout);
			view.setTag(currentHolder);
		} else {
			currentHolder = (Holder) view.getTag();
		}
		if (currentHolder != null) {
			try {
				currentHolder.symbolView.setText(models.get(position).getSymbol());
				currentHolder.securityIdView.setText(models.get(position).getSecurityID());
				Log.v("TAG", "getRemind_num=" + models.get(position).getRemind_num());
				// The badge is hidden for a count of "0" or an empty string; any other text, for
				// example "3", is shown as it is.
				if (models.get(position).getRemind_num().equals("0") || models.get(position).getRemind_num().equals("")) {
					currentHolder.remindView.setVisibility(View.GONE);

				} else {
					currentHolder.remindView.setVisibility(View.VISIBLE);
					currentHolder.remindView.setText(models.get(position).getRemind_num());

				}
				// lGrid supplies the chip texts, and lGridType and lGridColor are read at the same
				// index i, so both must have at least as many entries as lGrid.
				TagAdapter<String> tagAdapter = new TagAdapter<String>(models.get(position).lGrid) {

					@Override
					public View getView(FlowLayout flowLayout, int i, String s) {
						// Runs once per chip, so the flow layout's clickable, pressed and enabled
						// states are cleared again on every chip request, not once per row.
						currentHolder.tagLayout.setClickable(false);
						currentHolder.tagLayout.setPressed(false);
						currentHolder.tagLayout.setEnabled(false);
						// Inflated against tagLayout with attachToRoot false, so it gets the flow
						// layout's params while the library adds the view itself.
						TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_remindgrid,
								currentHolder.tagLayout, false);
						tv.setText(s);
						// An "ISSTOP" type overrides both text and color code with a fixed label,
						// background and text color. Otherwise color code "0", "1" or "2" picks
						// one of three backgrounds; any other code keeps the item_remindgrid
						// layout's own background, since each chip is freshly inflated.
						if (models.get(position).lGridType.get(i).equals("ISSTOP")) {
							tv.setBackgroundResource(R.drawable.shengsi_shape4);
							tv.setText("停牌");
							tv.setTextColor(Color.parseColor("#999999"));
						} else {
							tv.setTextColor(Color.parseColor("#ffffff"));
							if (models.get(position).lGridColor.get(i).equals("0")) {
								tv.setBackgroundResource(R.drawable.shengsi_shape2);
							} else if (models.get(position).lGridColor.get(i).equals("1")) {
								tv.setBackgroundResource(R.drawable.shengsi_shape);
							} else if (models.get(position).lGridColor.get(i).equals("2")) {
								tv.setBackgroundResource(R.drawable.shengsi_shape3);
							}
						}
						return tv;
					}
				};
				// The new adapter replaces the chips left over from whatever row this recycled
				// view showed before.
				currentHolder.tagLayout.setAdapter(tagAdapter);
			} catch (Exception e) {
			}
		}
		return view;
	}

	/**
	 * Caches a row's views so a recycled row is rebound without new lookups.
	 */
	private class Holder {
		private TextView symbolView;
		private TextView securityIdView;
		private TextView remindView;
		private TagFlowLayout tagLayout;
	}


}
