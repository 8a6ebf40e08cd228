/*
 * Gives a Guide pager a parallax transform: each page is a ViewGroup whose children slide by
 * amounts that shrink with child index.
 */
package com.fenrilio.helper.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fenrilio.helper.sign.Sign;
import com.fenrilio.helper.sign.SignValue;

@Sign(SignValue.value)
@SuppressLint("NewApi")
public abstract class GuideLayer extends Guide
{
	public GuideLayer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void transformPage(View view, float position)
	{
		ViewGroup guideLayer = (ViewGroup) view;
		int width = view.getWidth();

		// 每一层按层级递减的速度平移，形成视差效果
		for (int i = 0; i < guideLayer.getChildCount(); i++)
		{
			// Width is divided first, so width 720 gives 720, 360 and 240 for children 0, 1 and 2,
			// each scaled by position.
			guideLayer.getChildAt(i).setTranslationX((width / (i + 1)) * position);
		}
	}
}
