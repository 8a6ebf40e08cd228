package com.fenrilio.helper.util;

import android.os.Environment;

import java.io.File;

/**
 * SD卡路径
 */
public class UtilSDCard
{
	/**
	 * The external storage root, ending in a separator, so a folder name can be appended.
	 */
	public static String getSDCardPath()
	{
		return Environment.getExternalStorageDirectory().getPath() + File.separator;
	}
}
