/*
 * Empty class with no fields or methods.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

public class SortModel {
}
