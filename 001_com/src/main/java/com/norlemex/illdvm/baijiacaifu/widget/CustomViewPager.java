/*
 * A ViewPager whose swiping can be switched off at runtime: while pagingEnabled is false, both
 * touch hooks return false, so pages change only through code.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
	private boolean pagingEnabled; // 设置禁止滑动属性

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.pagingEnabled = true;
	}

	// 可禁止左右滑动的 ViewPager
	public CustomViewPager(Context context) {
		super(context);
		this.pagingEnabled = true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// When paging is off, super is never called, so the pager never starts tracking a drag and
		// the gesture stays with the children.
		return this.pagingEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.pagingEnabled && super.onTouchEvent(event);
	}

	/**
	 * Takes effect from the next touch event; both constructors start it as true.
	 */
	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}
}
