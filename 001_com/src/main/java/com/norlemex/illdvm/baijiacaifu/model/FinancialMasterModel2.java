/*
 * Holds one entry of seven String fields with plain accessors. Even holding_days and cost_average
 * are Strings, so a caller that needs numbers must parse them and handle null or malformed text.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class FinancialMasterModel2 {

    private String SecurityID;
    private String Symbol;
    private String date_ymd;
    private String UpDownPer;
    private String holding_days;
    private String cost_average;
    private String color;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCost_average() {
        return cost_average;
    }

    public void setCost_average(String cost_average) {
        this.cost_average = cost_average;
    }

    public String getDate_ymd() {
        return date_ymd;
    }

    public void setDate_ymd(String date_ymd) {
        this.date_ymd = date_ymd;
    }

    public String getHolding_days() {
        return holding_days;
    }

    public void setHolding_days(String holding_days) {
        this.holding_days = holding_days;
    }

    public String getSecurityID() {
        return SecurityID;
    }

    public void setSecurityID(String SecurityID) {
        this.SecurityID = SecurityID;
    }

    public String getUpDownPer() {
        return UpDownPer;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the plain
     * assignment reaches the field without this. Renaming the parameter to UpDownPer would make it
     * shadow the field and turn this line into a self-assignment.
     */
    public void setUpDownPer(String upDownPer) {
        UpDownPer = upDownPer;
    }

    public String getSymbol() {
        return Symbol;
    }

    public void setSymbol(String Symbol) {
        this.Symbol = Symbol;
    }
}
