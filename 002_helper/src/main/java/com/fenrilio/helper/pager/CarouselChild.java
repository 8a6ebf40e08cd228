package com.fenrilio.helper.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 轮播图：a subclass builds one page per item of type T and dresses the indicator row.
 */
public abstract class CarouselChild<T> extends FrameLayout {

	public CarouselChild(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Drawable of an unselected indicator. */
	protected abstract int e();

	/** Drawable of the selected indicator. */
	protected abstract int f();

	/** Whether the carousel turns its pages by itself. */
	protected abstract boolean n();

	/** The page view for obj. */
	protected abstract View t(T obj);

	/** Lays out one indicator view and returns it. */
	protected abstract View c(View child);

	/** Lays out the indicator row and returns it. */
	protected abstract View d(LinearLayout indicator);
}
