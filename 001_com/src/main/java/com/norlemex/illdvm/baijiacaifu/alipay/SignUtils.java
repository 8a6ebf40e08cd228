/*
 * Declares a public class with no fields or methods.
 */
package com.norlemex.illdvm.baijiacaifu.alipay;

public class SignUtils {
}
