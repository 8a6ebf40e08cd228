/*
 * Slides and fades a view horizontally with its spring: at value 0 it is opaque and in place, and
 * at 1 it is transparent and shifted by offset pixels along X.
 */
package com.fenrilio.helper.rebound.simple;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringUtil;

/**
 * 类似腰封的效果
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ReboundLeftRight extends Rebound {

	private int offset;
	
	public ReboundLeftRight(View view, Spring spring, int offset) {
		super(view, spring);
		this.offset = offset;
	}

	@Override
	protected SimpleSpringListener createListener() {
		return new SimpleSpringListener() {
			
			@Override
			public void onSpringUpdate(Spring spring) {
				float value = (float)spring.getCurrentValue();
				float alpha = (float) SpringUtil.mapValueFromRangeToRange(
						value, 0, 1, 1, 0);
				// Both maps are linear, so value 0.5 with offset 200 gives alpha 0.5 and
				// translation 100.
				float translationX = (float) SpringUtil.mapValueFromRangeToRange(
						value, 0, 1, 0.0, offset);
				view.setAlpha(alpha);
				view.setTranslationX(translationX);
			}
			
		};
	}

}
