package com.fenrilio.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AdaptListView extends ListView{

	public AdaptListView(Context context) {
		super(context);
	}

	// Measure with an effectively unbounded height so every item is shown (for use inside a ScrollView)
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest size
		// that fits without overwriting the mode.
		int MeasureSpecHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, MeasureSpecHeight);
	}

	public AdaptListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdaptListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
