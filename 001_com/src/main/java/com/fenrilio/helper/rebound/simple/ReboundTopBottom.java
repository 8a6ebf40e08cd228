/*
 * Fades, lowers and flattens a view with its spring: as the value goes from 0 to 1, alpha goes
 * from 1 to 0, Y translation from 0 to offset pixels and Y scale from 1 to 0.92.
 */
package com.fenrilio.helper.rebound.simple;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringUtil;

/**
 * 类似翻页的效果
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ReboundTopBottom extends Rebound {
	
	public int offset;

	public ReboundTopBottom(View view, Spring spring, int offset) {
		super(view, spring);
		this.offset = offset;
	}

	@Override
	protected SimpleSpringListener createListener() {
		return new SimpleSpringListener() {
			
			@Override
			public void onSpringUpdate(Spring spring) {
				float value = (float)spring.getCurrentValue();
				float alpha = (float)SpringUtil.mapValueFromRangeToRange(
						value, 0, 1, 1, 0);
				float translationY = (float)SpringUtil.mapValueFromRangeToRange(
						value, 0, 1, 0.0, offset);
				// Value 0.5 with offset 100 gives alpha 0.5, translation 50 and Y scale 0.96;
				// offset is read on every update, so changing it affects the next frame.
				float tension = (float)SpringUtil.mapValueFromRangeToRange(
						value, 0, 1, 1, 0.92);
				view.setAlpha(alpha);
				view.setTranslationY(translationY);
				view.setScaleY(tension);
			}
			
		};
	}

}
