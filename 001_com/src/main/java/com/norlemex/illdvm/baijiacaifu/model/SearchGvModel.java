package com.norlemex.illdvm.baijiacaifu.model;

/**
 * Holds a stock name and stock number as strings, null until set and read and written through
 * plain accessors.
 */
public class SearchGvModel {

    private String stock_name;
    private String stock_no;

    public String getStock_name() {
        return stock_name;
    }

    public String getStock_no() {
        return stock_no;
    }

    public void setStock_name(String stock_name) {
        this.stock_name = stock_name;
    }

    public void setStock_no(String stock_no) {
        this.stock_no = stock_no;
    }
}
