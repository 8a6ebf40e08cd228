/*
 * A TextView subclass with no behaviour of its own: its three constructors and onDraw pass
 * straight to TextView, so it draws just like a plain TextView.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class FangzhengTextView extends TextView {

	public FangzhengTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}

	public FangzhengTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public FangzhengTextView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}
}
