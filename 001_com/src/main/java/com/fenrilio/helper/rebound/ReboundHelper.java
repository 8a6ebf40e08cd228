/*
 * Builds Rebound effects for a view, each wrapping a new spring from one shared spring system; the
 * caller moves the view by driving that spring through setEndValue or setSpringValue, with 0 as
 * rest and 1 as the full effect.
 */
package com.fenrilio.helper.rebound;

import android.view.View;

import com.facebook.rebound.SpringSystem;
import com.fenrilio.helper.rebound.simple.Rebound;
import com.fenrilio.helper.rebound.simple.ReboundLeftRight;
import com.fenrilio.helper.rebound.simple.ReboundShrink;
import com.fenrilio.helper.rebound.simple.ReboundThin;
import com.fenrilio.helper.rebound.simple.ReboundTopBottom;

public class ReboundHelper {

	/**
	 * Every factory below takes its spring from this single static system; none passes a click
	 * listener, so the returned effects install no touch handling.
	 */
	public static final SpringSystem springSystem = SpringSystem.create();
	
	/**类似看片的收缩效果*/
	public static Rebound createShrink(View view, float scale) {
		Rebound rebound = new ReboundShrink(view, springSystem.createSpring(), scale);
		return rebound;
	}
	
	/**类似腰封显示*/
	public static Rebound createLeftRight(View view, int offset) {
		Rebound rebound = new ReboundLeftRight(view, springSystem.createSpring(), offset);
		return rebound;
	}
	
	/**类似页面翻过来的效果*/
	public static Rebound createTopBottom(View view, int offset) {
		Rebound rebound = new ReboundTopBottom(view, springSystem.createSpring(), offset);
		return rebound;
	}
	
	public static Rebound createThin(View view, float thickness) {
		Rebound rebound = new ReboundThin(view, springSystem.createSpring(), thickness);
		return rebound;
	}
	
}
