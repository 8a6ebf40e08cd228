package com.fenrilio.helper.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class ShopCarCount extends TextView {

	/**
	 * Shared by all instances and read only at construction to set the starting text.
	 */
	protected static int count;
	private Receiver receiver = new Receiver();

	public ShopCarCount(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCount(count);
	}

	private void setCount(int count) {
		// INVISIBLE rather than GONE keeps the badge's space in the layout.
		setVisibility(count > 0 ? VISIBLE : INVISIBLE);
		setText(String.valueOf(count));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Broadcasts with action cart_amount update the badge; a missing count extra reads as 0.
		// Unregistered on detach. From API 26 it is registered not exported, which keeps other
		// apps' broadcasts out (and which Android 14 asks of a receiver of an app's own action).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			getContext().registerReceiver(receiver, new IntentFilter("cart_amount"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			getContext().registerReceiver(receiver, new IntentFilter("cart_amount"));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getContext().unregisterReceiver(receiver);
	}

	class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int count = intent.getIntExtra("count", 0);
			setCount(count);
		}
	}
}
