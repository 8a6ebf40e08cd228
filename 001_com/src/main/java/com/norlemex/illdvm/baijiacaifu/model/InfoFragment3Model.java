/*
 * Mutable holder for five strings, rw_code, hymc, color, gnmc and updown, each with a plain getter
 * and setter and null until set. Nothing derives one field from another, and color is stored as
 * given without being checked against updown, so the two can disagree if they are set separately.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * MainActivity中InfoFragment3的模型
 */

public class InfoFragment3Model {
    private String rw_code;
    private String hymc;
    private String color;
    private String gnmc;
    private String updown;

    public String getColor() {
        return color;
    }

    public String getGnmc() {
        return gnmc;
    }

    public String getHymc() {
        return hymc;
    }

    public String getRw_code() {
        return rw_code;
    }

    public String getUpdown() {
        return updown;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setGnmc(String gnmc) {
        this.gnmc = gnmc;
    }

    public void setHymc(String hymc) {
        this.hymc = hymc;
    }

    public void setRw_code(String rw_code) {
        this.rw_code = rw_code;
    }

    public void setUpdown(String updown) {
        this.updown = updown;
    }
}
