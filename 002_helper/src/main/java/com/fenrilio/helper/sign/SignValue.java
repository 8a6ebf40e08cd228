/*
 * Digest that @Sign annotations carry and SignHelper compares with the computed one.
 */
package com.fenrilio.helper.sign;

/**
 * 应用键和报名生成的签名值
 * 
 */
public class SignValue
{
	public static final String value = "04af2ad517f2593c9389e8c93df937a1";
}
