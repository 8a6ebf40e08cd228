/*
 * Two public string fields, time and number, read and written directly with no accessors.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * Interacinve_Fragmnet内部适配器
 */

public class Info11 {
    public String time;
    public String number;
}
