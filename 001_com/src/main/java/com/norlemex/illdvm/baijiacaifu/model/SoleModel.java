/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class SoleModel {}
