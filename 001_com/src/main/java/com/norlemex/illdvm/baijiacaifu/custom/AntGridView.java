/*
 * GridView that measures to the full height of all its rows instead of scrolling.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AntGridView extends GridView
{
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		/**这里需要重新测量，而不是在layout中重新布局*/
		super.onMeasure(widthMeasureSpec,
				//AT_MOST，自己决定
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST));
	}

	public AntGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public AntGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public AntGridView(Context context)
	{
		super(context);
	}

}
