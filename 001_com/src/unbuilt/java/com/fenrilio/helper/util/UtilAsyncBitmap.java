/*
 * Public class with no fields, methods or behavior.
 */
package com.fenrilio.helper.util;

public class UtilAsyncBitmap {
}
