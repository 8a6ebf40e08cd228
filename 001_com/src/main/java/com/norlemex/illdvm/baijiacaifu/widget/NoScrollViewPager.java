/*
 * Wraps ViewPager so that swiping can be switched off while page changes from code still work.
 * With setNoScroll(true), both touch hooks return false, so the pager neither steals nor consumes
 * drags. Otherwise they defer to ViewPager, and an IllegalArgumentException from it is logged and
 * reported as not handled.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 禁止左右滑动ViewPager
 */

public class NoScrollViewPager extends ViewPager {

	private boolean noScroll = false;

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (noScroll) {
			return false;
		} else {
			try {
				return super.onTouchEvent(event);
			} catch (IllegalArgumentException ex) {
				Log.e("ImageOriginPager-error",
						"IllegalArgumentException 错误被活捉了！");
				ex.printStackTrace();
			}
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (noScroll) {
			return false;
		} else {
			try {
				return super.onInterceptTouchEvent(event);
			} catch (IllegalArgumentException ex) {
				Log.e("ImageOriginPager-error",
						"IllegalArgumentException 错误被活捉了！");
				ex.printStackTrace();
			}

			return false;
		}
	}

	/**
	 * The one-argument form always jumps without animation, unlike the base ViewPager; callers who
	 * want animation must pass true to the two-argument form.
	 */
	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item, false);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}
}
