package com.fenrilio.helper.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 引导页：a ViewPager whose pages are moved by transformPage while they scroll.
 */
public abstract class Guide extends ViewPager
{
	public Guide(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setPageTransformer(false, new PageTransformer()
		{
			@Override
			public void transformPage(View page, float position)
			{
				Guide.this.transformPage(page, position);
			}
		});
	}

	/**
	 * position as ViewPager gives it: 0 centred, -1 one page to the left, 1 one page to the right.
	 */
	protected abstract void transformPage(View view, float position);
}
