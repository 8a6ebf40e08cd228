/*
 * Mutable holder for one selectable date entry. It has a selected flag that starts false, and two
 * strings, show_ymd and data_time, that are stored separately, so neither is derived from or
 * checked against the other.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * 云开盘头 日期
 */

public class IntradayCloudStockSelListTimeModel {
    private boolean isSelected;
    private String show_ymd;
    private String data_time;

    public String getData_time() {
        return data_time;
    }

    public String getShow_ymd() {
        return show_ymd;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setData_time(String data_time) {
        this.data_time = data_time;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setShow_ymd(String show_ymd) {
        this.show_ymd = show_ymd;
    }
}
