/*
 * Holds one menu item with a title, dTimeValue and dTimeView strings, plus an isSelected flag that
 * a list can toggle through setSelected.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class OpportunityRiskMenuItemModel {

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
     * Accessor names keep the lower-case d: getdTimeValue and getdTimeView.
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
