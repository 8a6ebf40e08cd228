/*
 * Holds one stock diagnosis entry as strings: ids, symbol, description, colour, a stop flag, and
 * the trade price with its change and change percentage. Three state strings start at "1" and two
 * public doubles start at 0. Nothing in the class derives these extra values from the price
 * fields, so callers must set them.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class ZhenGuModel {

    private String UpDownPer;
    private String diagnosis_stock_des;
    private String SecurityID;
    private String diagnosis_stock_id;
    private String Symbol;
    private String color;
    private String UpDown;
    /**
     * is_stop is a string, not a boolean, so callers compare its text.
     */
    private String is_stop;
    private String member_stock_id;
    private String TradePrice;

    /**
     * These three start as "1" rather than null, so a reader gets "1" until a setter replaces it.
     * Their names pair them with the price, change and change-percentage fields, but no code here
     * ties them together.
     */
    private String TradePrice_state = "1";
    private String UpDown_state = "1";
    private String UpDownPer_state = "1";

    /**
     * These are public and numeric, so they can be read or set without the accessors. Both default
     * to 0.0 and are never computed from UpDown or UpDownPer here.
     */
    public double UpDown_pre;
    public double UpDownPer_pre;

    public String getColor() {
        return color;
    }

    public String getDiagnosis_stock_des() {
        return diagnosis_stock_des;
    }

    public String getDiagnosis_stock_id() {
        return diagnosis_stock_id;
    }

    public String getIs_stop() {
        return is_stop;
    }

    public String getMember_stock_id() {
        return member_stock_id;
    }

    public String getSecurityID() {
        return SecurityID;
    }

    public String getSymbol() {
        return Symbol;
    }

    public String getTradePrice() {
        return TradePrice;
    }

    public String getTradePrice_state() {
        return TradePrice_state;
    }

    public String getUpDown() {
        return UpDown;
    }

    public String getUpDownPer() {
        return UpDownPer;
    }

    public double getUpDownPer_pre() {
        return UpDownPer_pre;
    }

    public String getUpDownPer_state() {
        return UpDownPer_state;
    }

    public double getUpDown_pre() {
        return UpDown_pre;
    }

    public String getUpDown_state() {
        return UpDown_state;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDiagnosis_stock_des(String diagnosis_stock_des) {
        this.diagnosis_stock_des = diagnosis_stock_des;
    }

    public void setDiagnosis_stock_id(String diagnosis_stock_id) {
        this.diagnosis_stock_id = diagnosis_stock_id;
    }

    public void setIs_stop(String is_stop) {
        this.is_stop = is_stop;
    }

    public void setMember_stock_id(String member_stock_id) {
        this.member_stock_id = member_stock_id;
    }

    public void setSecurityID(String securityID) {
        SecurityID = securityID;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }

    public void setTradePrice(String tradePrice) {
        TradePrice = tradePrice;
    }

    public void setTradePrice_state(String tradePrice_state) {
        TradePrice_state = tradePrice_state;
    }

    public void setUpDown(String upDown) {
        UpDown = upDown;
    }

    public void setUpDownPer(String upDownPer) {
        UpDownPer = upDownPer;
    }

    public void setUpDownPer_pre(double upDownPer_pre) {
        UpDownPer_pre = upDownPer_pre;
    }

    public void setUpDownPer_state(String upDownPer_state) {
        UpDownPer_state = upDownPer_state;
    }

    public void setUpDown_pre(double upDown_pre) {
        UpDown_pre = upDown_pre;
    }

    public void setUpDown_state(String upDown_state) {
        UpDown_state = upDown_state;
    }
}
