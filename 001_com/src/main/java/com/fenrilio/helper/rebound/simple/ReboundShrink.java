/*
 * Scales a view evenly with its spring, from full size at value 0 to the given scale at value 1;
 * with a click listener, pressing shrinks it and releasing springs it back and fires the click.
 */
package com.fenrilio.helper.rebound.simple;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringUtil;

/**
 * 类似看片时收缩的效果
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ReboundShrink extends Rebound {

	private float scale;
	
	public ReboundShrink(View view, Spring spring, float scale) {
		this(view, spring, scale, null);
	}
	
	public ReboundShrink(View view, Spring spring, float scale, Rebound.OnClickListener listener) {
		super(view, spring, listener);
		this.scale = scale;
	}

	@Override
	protected SimpleSpringListener createListener() {
		return new SimpleSpringListener() {
			
			@Override
			public void onSpringUpdate(Spring spring) {
				float value = (float)spring.getCurrentValue();
				// Scale 0.9 at value 0.5 gives 0.95 on both axes.
				float scaleValue = (float)SpringUtil.mapValueFromRangeToRange(
						value, 0, 1, 1, scale);
				view.setScaleX(scaleValue);
				view.setScaleY(scaleValue);
			}
			
		};
	}

}
