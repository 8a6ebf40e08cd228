/*
 * ViewPager that ignores touch input, so pages change only through setCurrentItem calls.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class DiagnosisStockDetailViewPage extends ViewPager
{
	private boolean noScroll = false;

	public void scrollTo(int x, int y)
	{
		super.scrollTo(x, y);
	}

	public DiagnosisStockDetailViewPage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setCurrentItem(int item, boolean smoothScroll)
	{
		// With smoothScroll true, a page change made in code still animates.
		super.setCurrentItem(item, smoothScroll);
	}

	public void setNoScroll(boolean noScroll)
	{
		this.noScroll = noScroll;
	}

	public void setCurrentItem(int item)
	{
		super.setCurrentItem(item);
	}

	public DiagnosisStockDetailViewPage(Context context)
	{
		super(context);
	}

	// Swiping is always disabled
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		// Returning false here and in onTouchEvent means the pager never takes events from child
		// views and never starts a drag, so touches still reach the pages' contents.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return false;
	}

}
