/*
 * Mutable holder for seven strings, each with a plain getter and setter and all null until set. It
 * shares rw_code, hymc, color and updown with InfoFragment3Model but is a separate class, so a
 * change to one is not reflected in the other.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * item_right
 */

public class InfoSSBKModel {
    private String UpDownPer;
    private String Symbol;
    private String rw_code;
    private String hymc;
    private String color;
    /**
     * Stored separately from color; neither value is derived from the other or from UpDownPer.
     */
    private String stock_color;

    private String updown;

    public String getColor() {
        return color;
    }

    public String getHymc() {
        return hymc;
    }

    public String getRw_code() {
        return rw_code;
    }

    public String getStock_color() {
        return stock_color;
    }

    public String getSymbol() {
        return Symbol;
    }

    public String getUpDownPer() {
        return UpDownPer;
    }

    public String getUpdown() {
        return updown;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setHymc(String hymc) {
        this.hymc = hymc;
    }

    public void setRw_code(String rw_code) {
        this.rw_code = rw_code;
    }

    public void setStock_color(String stock_color) {
        this.stock_color = stock_color;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }

    public void setUpDownPer(String upDownPer) {
        UpDownPer = upDownPer;
    }

    public void setUpdown(String updown) {
        this.updown = updown;
    }
}
