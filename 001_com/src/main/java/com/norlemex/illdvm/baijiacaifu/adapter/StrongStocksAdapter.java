/*
 * Binds StrongStocksModel items into BaseQuickAdapter rows, putting symbol, add time and security
 * ID into three text views and a data-type entry into a fourth. convert does all the binding, and
 * the constructor only hands the layout and list to the superclass.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.StrongStocksModel;

import java.util.List;

import org.json.JSONException;

@SuppressLint("ResourceAsColor")
public class StrongStocksAdapter extends BaseQuickAdapter<StrongStocksModel, BaseViewHolder> {


	private List<StrongStocksModel> stocks;
	private LayoutInflater inflater;

	public StrongStocksAdapter(Context context, int layoutResId, List<StrongStocksModel> stocks) {
		super(layoutResId, stocks);
		this.stocks = stocks;
		inflater = LayoutInflater.from(context);
	}


	/**
	 * tv_1, tv_2 and tv_2_1 are set on every bind. tv_3 is cleared on every bind and set only when
	 * the data-type array has entries.
	 */
	@Override
	protected void convert(final BaseViewHolder h, StrongStocksModel m) {

		Log.v("TAG", "33=" + m.getSymbol());
		h.setText(R.id.tv_1, m.getSymbol());
		h.setText(R.id.tv_2, m.getAddtime());
		h.setText(R.id.tv_2_1, m.getSecurityID());
		// Clearing first matters because rows are reused. With an empty data-type array the loop
		// never runs, so without this line tv_3 would keep the text of the item previously bound
		// to that row.
		h.setText(R.id.tv_3, "");
		// Each pass overwrites tv_3, so only the last entry stays visible: for entries ["A","B"]
		// the row shows "B". A JSONException on one entry is printed and the loop moves on to the
		// next.
		for (int j = 0; j < m.getData_type().length(); j++) {

			try {
				Log.v("TAG", "40==" + m.getData_type().get(j).toString());
				h.setText(R.id.tv_3, m.getData_type().get(j).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}


}
