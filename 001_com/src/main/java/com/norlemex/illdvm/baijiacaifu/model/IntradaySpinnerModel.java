/*
 * Mutable holder for one spinner date entry, with a selected flag that is false until set and two
 * strings, show_ymd and data_time. Its fields and accessors match
 * IntradayCloudStockSelListTimeModel, but the two classes are separate types.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * Intraday dead/raised trend Fragment 主标
 */

public class IntradaySpinnerModel {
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
