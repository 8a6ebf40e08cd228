package com.norlemex.illdvm.baijiacaifu.model;

/**
 * Holds one stock row with price, change and day up/down values as text, plus numeric sort keys
 * derived from the price and change strings. The sort getters parse the text on demand while the
 * stored key is 0, so sorting code can call them without first filling the keys.
 */
public class RedMoneyModel {

    private String SecurityID;
    private String Symbol;
    private String type;
    public String TradePrice;
    public String UpDownPer;
    private String day_down_value;
    private String day_down_value_per;
    private String day_up_value;
    private String day_up_value_per;
    private boolean isFlush;

    /**
     * These are public and writable directly, bypassing the setters. The getters treat a value of
     * 0 as not yet computed.
     */
    public double TradePrice_sort;
    public double UpDownPer_sort;

    public RedMoneyModel() {
        // Field initialisers have run but no setter has, so TradePrice and UpDownPer are still
        // null here and both sort keys start at 0.0.
        TradePrice_sort = TradePrice != null && !"--".equals(TradePrice) ? Double.parseDouble(TradePrice) : 0.0;
        UpDownPer_sort = UpDownPer != null && !"--".equals(UpDownPer) ? Double.parseDouble(UpDownPer) : 0.0;
    }

    public String getDay_down_value() {
        return day_down_value;
    }

    public String getDay_down_value_per() {
        return day_down_value_per;
    }

    public String getDay_up_value() {
        return day_up_value;
    }

    public String getDay_up_value_per() {
        return day_up_value_per;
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

    public double getTradePrice_sort() {
        // Parses only while the key is 0. With TradePrice "12.50" it returns 12.5 on every call,
        // without caching it. A null value, "--" or 停牌 gives 0, and other non-numeric text makes
        // Double.parseDouble throw NumberFormatException.
        if(TradePrice_sort == 0 && TradePrice != null && !"--".equals(TradePrice) && !"停牌".equals(TradePrice)){
            return Double.parseDouble(TradePrice);
        }
        return TradePrice_sort;
    }

    public String getType() {
        return type;
    }

    public String getUpDownPer() {
        return UpDownPer;
    }

    public double getUpDownPer_sort() {
        // Applies the same rule to UpDownPer, so "-3.2" yields -3.2. A stored change of exactly 0
        // still triggers a reparse, which returns 0 again.
        if(UpDownPer_sort == 0 && UpDownPer != null && !"--".equals(UpDownPer) && !"停牌".equals(UpDownPer)){
            return Double.parseDouble(UpDownPer);
        }
        return UpDownPer_sort;
    }

    public boolean isFlush() {
        return isFlush;
    }

    public void setDay_down_value(String day_down_value) {
        this.day_down_value = day_down_value;
    }

    public void setDay_down_value_per(String day_down_value_per) {
        this.day_down_value_per = day_down_value_per;
    }

    public void setDay_up_value(String day_up_value) {
        this.day_up_value = day_up_value;
    }

    public void setDay_up_value_per(String day_up_value_per) {
        this.day_up_value_per = day_up_value_per;
    }

    public void setFlush(boolean flush) {
        isFlush = flush;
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

    public void setTradePrice_sort(double tradePrice_sort) {
        TradePrice_sort = tradePrice_sort;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpDownPer(String upDownPer) {
        UpDownPer = upDownPer;
    }

    public void setUpDownPer_sort(double upDownPer_sort) {
        UpDownPer_sort = upDownPer_sort;
    }

}
