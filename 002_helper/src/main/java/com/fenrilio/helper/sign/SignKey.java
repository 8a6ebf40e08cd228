/*
 * Prefix that SignHelper joins with "." and the package name before the MD5 digest.
 */
package com.fenrilio.helper.sign;

/**
 * 应用键
 * 
 */
public class SignKey
{
	public static final String value = "zcx";
}
