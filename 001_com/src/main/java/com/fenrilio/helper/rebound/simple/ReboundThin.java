/*
 * Squashes a view vertically with its spring, scaling Y only from 1 at value 0 to thickness at
 * value 1; for example, thickness 0.8 at value 0.25 gives 0.95.
 */
package com.fenrilio.helper.rebound.simple;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringUtil;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ReboundThin extends Rebound {
	
	private float thickness;

	public ReboundThin(View view, Spring spring, float thickness) {
		this(view, spring, thickness, null);
	}
	
	public ReboundThin(View view, Spring spring, float thickness,
			Rebound.OnClickListener listener) {
		super(view, spring, listener);
		// The superclass constructor calls createListener before this assignment runs, which works
		// because the listener reads thickness on each update rather than at creation.
		this.thickness = thickness;
	}

	@Override
	protected SimpleSpringListener createListener() {
		return new SimpleSpringListener() {
			
			@Override
			public void onSpringUpdate(Spring spring) {
				float value = (float)spring.getCurrentValue();
				float scaleValue = (float)SpringUtil.mapValueFromRangeToRange(
						value, 0, 1, 1, thickness);
				view.setScaleY(scaleValue);
			}
			
		};
	}

}
