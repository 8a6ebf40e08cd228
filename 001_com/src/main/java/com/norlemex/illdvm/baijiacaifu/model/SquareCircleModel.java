/*
 * Holds a date and two families of totals, c1_sum through c5_sum with c_sum and s1_sum through
 * s5_sum with s_sum, each a String with a plain getter and setter.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class SquareCircleModel {
    /**
     * No method computes or checks c_sum from c1_sum to c5_sum, nor s_sum from s1_sum to s5_sum;
     * each is stored exactly as set, so any relation among them depends on whoever fills the
     * model.
     */
    private String c1_sum;
    private String c2_sum;
    private String c3_sum;
    private String c4_sum;
    private String c5_sum;
    private String c_sum;
    /**
     * date is kept as text and never parsed here, so its format is whatever the setter receives.
     */
    private String date;
    private String s1_sum;
    private String s2_sum;
    private String s3_sum;
    private String s4_sum;
    private String s5_sum;
    private String s_sum;


    /**
     * Every sum getter returns a String, which is null when never set, so callers doing arithmetic
     * must parse and guard it.
     */
    public String getC1_sum() {
        return c1_sum;
    }

    public String getC2_sum() {
        return c2_sum;
    }

    public String getC3_sum() {
        return c3_sum;
    }

    public String getC4_sum() {
        return c4_sum;
    }

    public String getC5_sum() {
        return c5_sum;
    }

    public String getC_sum() {
        return c_sum;
    }

    public String getDate() {
        return date;
    }

    public String getS1_sum() {
        return s1_sum;
    }

    public String getS2_sum() {
        return s2_sum;
    }

    public String getS3_sum() {
        return s3_sum;
    }

    public String getS4_sum() {
        return s4_sum;
    }

    public String getS5_sum() {
        return s5_sum;
    }

    public String getS_sum() {
        return s_sum;
    }

    public void setC1_sum(String c1_sum) {
        this.c1_sum = c1_sum;
    }

    public void setC2_sum(String c2_sum) {
        this.c2_sum = c2_sum;
    }

    public void setC3_sum(String c3_sum) {
        this.c3_sum = c3_sum;
    }

    public void setC4_sum(String c4_sum) {
        this.c4_sum = c4_sum;
    }

    public void setC5_sum(String c5_sum) {
        this.c5_sum = c5_sum;
    }

    public void setC_sum(String c_sum) {
        this.c_sum = c_sum;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setS1_sum(String s1_sum) {
        this.s1_sum = s1_sum;
    }

    public void setS2_sum(String s2_sum) {
        this.s2_sum = s2_sum;
    }

    public void setS3_sum(String s3_sum) {
        this.s3_sum = s3_sum;
    }

    public void setS4_sum(String s4_sum) {
        this.s4_sum = s4_sum;
    }

    public void setS5_sum(String s5_sum) {
        this.s5_sum = s5_sum;
    }

    public void setS_sum(String s_sum) {
        this.s_sum = s_sum;
    }
}
