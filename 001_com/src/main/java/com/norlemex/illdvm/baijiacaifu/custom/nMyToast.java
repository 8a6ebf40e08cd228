/*
 * Declares nMyToast as an empty class with no fields or methods.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

public class nMyToast {
}
