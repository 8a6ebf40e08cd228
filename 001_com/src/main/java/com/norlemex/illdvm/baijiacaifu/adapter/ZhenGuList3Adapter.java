/*
 * Binds stock quote rows for a list from two parallel lists: one holds the latest quote, and the
 * other supplies the sign, background color and animation flags. getCount follows currentModels,
 * but getView indexes previousModels by the same position, so the previous list must be at least
 * as long. When displayMode is 1, the price comes from the current list and the change from the
 * current list with its sign chosen by the previous entry's color. In any other mode, both price
 * and change come from the previous list, and each switcher slides only when that entry's state
 * flag is "1". Rows are recycled through a Holder kept as the view tag.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.ZhenGuModel;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class ZhenGuList3Adapter extends DVAdapter {

	/**
	 * Filled from the parent on the first getView call; the switcher view factories read it when
	 * they create their TextViews.
	 */
	private Context context = null;
	public List<ZhenGuModel> currentModels;
	public List<ZhenGuModel> previousModels;
	/**
	 * A value of 1 selects the current-price display; any other value selects the animated display
	 * driven by previousModels.
	 */
	public int displayMode;
	/**
	 * Not set by the constructor, so it stays null unless assigned; null inflates
	 * zhengu_list2_item_up, and any other value inflates item_lv_optionalstock. The same view ids
	 * are looked up in both layouts.
	 */
	public String itemType;

	@Override
	public int getCount() {
		return currentModels == null ? 0 : currentModels.size();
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
		// Must be set before inflation, because the view factories below create TextViews with it.
		if (context == null) {
			context = parent.getContext();
		}
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(itemType == null ? R.layout.zhengu_list2_item_up : R.layout.item_lv_optionalstock, null);
			holder = new Holder();
			holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.rl_shan);
			holder.symbolText = (TextView) convertView.findViewById(R.id.tv_1);
			holder.securityIdText = (TextView) convertView.findViewById(R.id.tv_2_1);
			holder.tradePriceSwitcher = (TextSwitcher) convertView.findViewById(R.id.tv_3);
			holder.upDownPerSwitcher = (TextSwitcher) convertView.findViewById(R.id.tv_5);
			// A TextSwitcher needs a factory to build its two child views before setText can swap
			// between them. Price children are white, right-aligned and 18sp; the change children
			// below use 16sp.
			holder.tradePriceSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

				@Override
				public View makeView() {
					TextView textView = new TextView(context);
					textView.setTextColor(Color.parseColor("#ffffff"));
					textView.setTextSize(18);
					textView.setGravity(Gravity.RIGHT);
					return textView;
				}
			});
			holder.upDownPerSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

				@Override
				public View makeView() {
					TextView textView = new TextView(context);
					textView.setTextColor(Color.parseColor("#ffffff"));
					textView.setTextSize(16);
					textView.setGravity(Gravity.RIGHT);
					return textView;
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if (holder != null) {
			holder.symbolText.setText(currentModels.get(position).getSymbol());
			// The color code and diagnosis id are attached as view tags beside the displayed text.
			holder.symbolText.setTag(currentModels.get(position).getColor());
			holder.securityIdText.setText(currentModels.get(position).getSecurityID());
			holder.securityIdText.setTag(currentModels.get(position).getDiagnosis_stock_id());

			// Both lists are read at the same position, so a shorter previousModels throws here.
			String currentUpDownPer = currentModels.get(position).getUpDownPer();
			String previousUpDownPer = previousModels.get(position).getUpDownPer();
			if (displayMode == 1) {
				holder.tradePriceSwitcher.setText(currentModels.get(position).getTradePrice());
				// A "--" change is shown without a sign. Otherwise the previous entry's color
				// picks the prefix: "0" gives "+", "1" gives "-" and "2" gives none. For example,
				// "1.23%" with color "1" shows "-1.23%". Any other color code sets no text, so a
				// recycled switcher keeps its old text.
				if ("--".equals(currentUpDownPer)) {
					holder.upDownPerSwitcher.setText(currentUpDownPer);
				} else {
					if ("0".equals(previousModels.get(position).getColor())) {
						holder.upDownPerSwitcher.setText("+" + currentUpDownPer);
					}
					if ("1".equals(previousModels.get(position).getColor())) {
						holder.upDownPerSwitcher.setText("-" + currentUpDownPer);
					}
					if ("2".equals(previousModels.get(position).getColor())) {
						holder.upDownPerSwitcher.setText(currentUpDownPer);
					}
				}
			} else {
				// With state "1", setText runs the fade-and-slide pair between the switcher's two
				// children. Otherwise the animations are cleared, so the swap is instant even on a
				// recycled row that animated before.
				if ("1".equals(previousModels.get(position).getTradePrice_state())) {
					holder.tradePriceSwitcher.setInAnimation(context, R.anim.fade_in_slide_in);
					holder.tradePriceSwitcher.setOutAnimation(context, R.anim.fade_out_slide_out);
					holder.tradePriceSwitcher.setText(previousModels.get(position).getTradePrice());
					System.out.println(position + "==TradePrice_state=" + currentModels.get(position).getTradePrice() + "|" + previousModels.get(position).getTradePrice());
				} else {
					holder.tradePriceSwitcher.setInAnimation(null);
					holder.tradePriceSwitcher.setOutAnimation(null);
					holder.tradePriceSwitcher.setText(currentModels.get(position).getTradePrice());
				}

				// Uses the same sign rule as mode 1, but applied to the previous list's change
				// string.
				if ("1".equals(previousModels.get(position).getUpDownPer_state())) {
					holder.upDownPerSwitcher.setInAnimation(context, R.anim.fade_in_slide_in);
					holder.upDownPerSwitcher.setOutAnimation(context, R.anim.fade_out_slide_out);
					if ("--".equals(previousUpDownPer)) {
						holder.upDownPerSwitcher.setText(previousUpDownPer);
					} else {
						if ("0".equals(previousModels.get(position).getColor())) {
							holder.upDownPerSwitcher.setText("+" + previousUpDownPer);
						}
						if ("1".equals(previousModels.get(position).getColor())) {
							holder.upDownPerSwitcher.setText("-" + previousUpDownPer);
						}
						if ("2".equals(previousModels.get(position).getColor())) {
							holder.upDownPerSwitcher.setText(previousUpDownPer);
						}
						System.out.println(position + "==UpDownPer_state=" + currentUpDownPer + "|" + previousUpDownPer);
					}
				} else {
					holder.upDownPerSwitcher.setInAnimation(null);
					holder.upDownPerSwitcher.setOutAnimation(null);
					if ("--".equals(previousUpDownPer)) {
						holder.upDownPerSwitcher.setText(previousUpDownPer);
					} else {
						if ("0".equals(previousModels.get(position).getColor())) {
							holder.upDownPerSwitcher.setText("+" + previousUpDownPer);
						}
						if ("1".equals(previousModels.get(position).getColor())) {
							holder.upDownPerSwitcher.setText("-" + previousUpDownPer);
						}
						if ("2".equals(previousModels.get(position).getColor())) {
							holder.upDownPerSwitcher.setText(previousUpDownPer);
						}
					}
				}
			}
			// Both branches apply the same mapping from the previous color: "0" gives #ea4444, "1"
			// gives #2eba80 and "2" gives #2a3049. Any other code leaves the recycled row's
			// earlier background.
			if ("0.00".equals(previousModels.get(position).getTradePrice()) && "0.00%".equals(previousModels.get(position).getUpDownPer())) {
				if ("0".equals(previousModels.get(position).getColor())) {
					holder.rowLayout.setBackgroundColor(Color.parseColor("#ea4444"));
				}
				if ("1".equals(previousModels.get(position).getColor())) {
					holder.rowLayout.setBackgroundColor(Color.parseColor("#2eba80"));
				}
				if ("2".equals(previousModels.get(position).getColor())) {
					holder.rowLayout.setBackgroundColor(Color.parseColor("#2a3049"));
				}
			} else {
				if ("0".equals(previousModels.get(position).getColor())) {
					holder.rowLayout.setBackgroundColor(Color.parseColor("#ea4444"));
				}
				if ("1".equals(previousModels.get(position).getColor())) {
					holder.rowLayout.setBackgroundColor(Color.parseColor("#2eba80"));
				}
				if ("2".equals(previousModels.get(position).getColor())) {
					holder.rowLayout.setBackgroundColor(Color.parseColor("#2a3049"));
				}
			}
		}
		return convertView;
	}

	/**
	 * Caches the views looked up once per inflated row, so recycled rows skip findViewById.
	 */
	class Holder {
		RelativeLayout rowLayout;
		TextView symbolText, securityIdText;
		TextSwitcher tradePriceSwitcher, upDownPerSwitcher;
	}

	/**
	 * Both lists are stored as given, so later changes the caller makes to them show up on the
	 * next getView.
	 */
	public ZhenGuList3Adapter(Context context, List<ZhenGuModel> currentModels, List<ZhenGuModel> previousModels, int displayMode) {
		super(context);
		this.currentModels = currentModels;
		this.previousModels = previousModels;
		this.displayMode = displayMode;
	}
}
