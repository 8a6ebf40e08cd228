/*
 * Holds three payment result strings and prints them as labeled, braced pairs.
 */
package com.norlemex.illdvm.baijiacaifu.alipay;

public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo
				+ "};result={" + result + "}";
	}
}
