/*
 * Holds a fixed 400 by 250 layout size and exposes nothing.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

public class SignInClass {
	// 布局的大小
	private final int width = 400;
	private final int height = 250;

}
