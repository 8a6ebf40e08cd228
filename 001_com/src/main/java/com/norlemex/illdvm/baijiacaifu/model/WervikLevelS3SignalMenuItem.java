/*
 * Holds one function button of the level-signal view: a title, the dTimeValue and dTimeView
 * strings, and a selected flag. Members only store and return values, and isSelected stays false
 * until setSelected is called.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * 等级信号功能按钮
 */
public class WervikLevelS3SignalMenuItem {

    private String dTimeValue;
    private String dTimeView;
    private String title;
    private boolean isSelected;

    public String getTitle() {
        return title;
    }

    public String getdTimeValue() {
        return dTimeValue;
    }

    public String getdTimeView() {
        return dTimeView;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setdTimeValue(String dTimeValue) {
        this.dTimeValue = dTimeValue;
    }

    public void setdTimeView(String dTimeView) {
        this.dTimeView = dTimeView;
    }
}
