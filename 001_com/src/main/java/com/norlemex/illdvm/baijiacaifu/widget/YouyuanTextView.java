/*
 * A TextView that draws its text in the youyuan font loaded from the app's assets.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouyuanTextView extends TextView {


	public YouyuanTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public YouyuanTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YouyuanTextView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The typeface is reloaded from assets on every draw. It is set on the paint before
		// super.onDraw, so the current pass already uses it.
		Typeface iconfont = Typeface.createFromAsset(getContext().getAssets(), "fonts/youyuan.TTF");
		getPaint().setTypeface(iconfont);
		super.onDraw(canvas);
	}
}
