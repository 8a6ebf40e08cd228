/*
 * Mutable holder for five strings, four HQ values and a time, each with a plain getter and setter
 * and null until set.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * index_item_right
 */

public class IndexRightModel {
    /**
     * HQCJSL and HQZJCJ each have a ZT-suffixed partner. The class stores all four independently
     * and keeps no link between a value and its partner.
     */
    private String HQCJSL;
    private String HQCJSLZT;
    private String HQZJCJ;
    private String HQZJCJZT;
    private String time;

    public String getHQCJSL() {
        return HQCJSL;
    }

    public String getHQCJSLZT() {
        return HQCJSLZT;
    }

    public String getHQZJCJ() {
        return HQZJCJ;
    }

    public String getHQZJCJZT() {
        return HQZJCJZT;
    }

    public String getTime() {
        return time;
    }

    public void setHQCJSL(String HQCJSL) {
        this.HQCJSL = HQCJSL;
    }

    public void setHQCJSLZT(String HQCJSLZT) {
        this.HQCJSLZT = HQCJSLZT;
    }

    public void setHQZJCJ(String HQZJCJ) {
        this.HQZJCJ = HQZJCJ;
    }

    public void setHQZJCJZT(String HQZJCJZT) {
        this.HQZJCJZT = HQZJCJZT;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
