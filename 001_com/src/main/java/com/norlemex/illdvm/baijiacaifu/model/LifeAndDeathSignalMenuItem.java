/*
 * Holds one menu entry: a title, two separate dTime strings and a selected flag, all behind plain
 * getters and setters; nothing keeps the two dTime strings consistent with each other.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class LifeAndDeathSignalMenuItem {

    private String title;
    private String dTimeValue;
    private String dTimeView;
    private boolean isSelected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The accessor names keep the field's lowercase d, as in getdTimeValue, which is the name
     * callers and bean tools see.
     */
    public String getdTimeValue() {
        return dTimeValue;
    }

    public void setdTimeValue(String dTimeValue) {
        this.dTimeValue = dTimeValue;
    }

    public String getdTimeView() {
        return dTimeView;
    }

    public void setdTimeView(String dTimeView) {
        this.dTimeView = dTimeView;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
