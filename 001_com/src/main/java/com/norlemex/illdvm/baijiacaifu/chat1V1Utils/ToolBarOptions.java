/*
 * Declares an empty type with no fields or methods.
 */
package com.norlemex.illdvm.baijiacaifu.chat1V1Utils;

public class ToolBarOptions {
}
