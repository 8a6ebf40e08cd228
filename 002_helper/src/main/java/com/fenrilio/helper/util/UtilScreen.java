package com.fenrilio.helper.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class UtilScreen
{
	/**
	 * {width, height} of the screen in pixels.
	 */
	public static int[] screenSize(Context context)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
