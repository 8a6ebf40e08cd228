/*
 * Read-only holder of four strings with getters only, each null until filled.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * 我的收藏
 */
public class MyCollectionModel {

    private String date;
    private String time;
    /**
     * Kept as a separate string beside date and time; nothing here derives it from them.
     */
    private String short_time;
    private String content;

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getShort_time() {
        return short_time;
    }

    public String getContent() {
        return content;
    }
}
