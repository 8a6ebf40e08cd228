/*
 * Holds five string fields with getters and setters, and no logic beyond storing what the setters
 * are given.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class CsiRankingsModel {

    /**
     * Sysno and Symbol start with capitals, so their setters assign them directly without "this.".
     * HQZJCJ keeps its all-caps name in both its getter and setter.
     */
    private String Sysno;
    private String Symbol;
    private String relevant;
    private String color;
    private String HQZJCJ;

    public String getColor() {
        return color;
    }

    public String getHQZJCJ() {
        return HQZJCJ;
    }

    public String getRelevant() {
        return relevant;
    }

    public String getSymbol() {
        return Symbol;
    }

    public String getSysno() {
        return Sysno;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setHQZJCJ(String HQZJCJ) {
        this.HQZJCJ = HQZJCJ;
    }

    public void setRelevant(String relevant) {
        this.relevant = relevant;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }

    public void setSysno(String sysno) {
        Sysno = sysno;
    }
}
