package com.fenrilio.helper.view.rebound;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fenrilio.helper.rebound.ReboundHelper;
import com.fenrilio.helper.rebound.simple.Rebound;

/**
 * 回弹布局：a list row that ReboundListView starts one after another, so the rows turn in.
 */
public class ReboundLayout extends LinearLayout
{
	public ReboundLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Places the row at the displaced end of a top-bottom rebound and lets the spring bring it
	 * back to rest.
	 */
	public void start()
	{
		Rebound rebound = ReboundHelper.createTopBottom(this, getHeight());
		rebound.setSpringValue(1);
		rebound.setEndValue(0);
	}
}
