package com.fenrilio.helper.sign;

import android.content.Context;

import com.fenrilio.helper.util.UtilMD5;

/**
 * 签名验证助手
 * 
 */
public class SignHelper
{
	/**
	 * 验证object规定签名
	 * 
	 * @param context
	 * @param object
	 * @return
	 */
	public static boolean sign(Context context, Object object)
	{
		Sign sign = object.getClass().getAnnotation(Sign.class);

		try
		{
			// True only when @Sign's value equals UtilMD5's digest of SignKey.value, ".", and the
			// package name. A missing @Sign or any exception gives false.
			return sign.value().equals(UtilMD5.getMessageDigest((SignKey.value + "." + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName).getBytes()));
		}
		catch (Exception e)
		{
		}

		return false;
	}

	/**
	 * 验证应用签名值：true only when SignValue.value equals UtilMD5's digest of SignKey.value, "." and
	 * the package name. Any exception gives false.
	 */
	public static boolean verify(Context context)
	{
		try
		{
			return SignValue.value.equals(UtilMD5.getMessageDigest((SignKey.value + "." + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName).getBytes()));
		}
		catch (Exception e)
		{
		}

		return false;
	}
}
