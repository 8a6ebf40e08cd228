/*
 * Mutable holder for one trade record: side, price, quantity, amount, time, and the SecurityID and
 * Symbol of the security, all strings with plain getters and setters and null until set.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * IntelligenPushsecurityFragment 【成交记录】
 */

public class IntelligentModel2 {

    /**
     * BusinessSide is free text; no set of allowed values is enforced.
     */
    private String BusinessSide;
    private String PresentPrice;
    private String Quantity;
    private String SecurityID;
    private String Symbol;
    /**
     * TradeAmount is stored as given, not computed from PresentPrice and Quantity. For example, a
     * price of 10.00 and a quantity of 200 need not be matched by an amount of 2000.00.
     */
    private String TradeAmount;
    private String TradeTime;

    public String getBusinessSide() {
        return BusinessSide;
    }

    public String getPresentPrice() {
        return PresentPrice;
    }

    public String getQuantity() {
        return Quantity;
    }

    public String getSecurityID() {
        return SecurityID;
    }

    public String getSymbol() {
        return Symbol;
    }

    public String getTradeAmount() {
        return TradeAmount;
    }

    public String getTradeTime() {
        return TradeTime;
    }

    public void setBusinessSide(String businessSide) {
        BusinessSide = businessSide;
    }

    public void setPresentPrice(String presentPrice) {
        PresentPrice = presentPrice;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public void setSecurityID(String securityID) {
        SecurityID = securityID;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }

    public void setTradeAmount(String tradeAmount) {
        TradeAmount = tradeAmount;
    }

    public void setTradeTime(String tradeTime) {
        TradeTime = tradeTime;
    }
}
