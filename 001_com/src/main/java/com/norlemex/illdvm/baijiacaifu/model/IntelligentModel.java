/*
 * Mutable holder for one holding row: Symbol, SecurityID, quantities, cost, present price, market
 * value, profit and profit rate, all strings with plain getters and setters.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * IntelligenAdapter-SecurityItemCent 模型
 */

public class IntelligentModel {

    private String Symbol;
    private String SecurityID;
    private String TotalQty;
    /**
     * SellableQty is separate from TotalQty and is not checked to be at most TotalQty.
     */
    private String SellableQty;
    /**
     * Cost, PresentPrice, MarketValue, Profit and ProfitRate are stored as text and never computed
     * here. Nothing keeps MarketValue equal to TotalQty times PresentPrice, or keeps Profit
     * consistent with Cost, so each holds whatever the caller set, or null if unset.
     */
    private String Cost;
    private String PresentPrice;
    private String MarketValue;
    private String Profit;
    private String ProfitRate;

    public String getCost() {
        return Cost;
    }

    public String getMarketValue() {
        return MarketValue;
    }

    public String getPresentPrice() {
        return PresentPrice;
    }

    public String getProfit() {
        return Profit;
    }

    public String getProfitRate() {
        return ProfitRate;
    }

    public String getSecurityID() {
        return SecurityID;
    }

    public String getSellableQty() {
        return SellableQty;
    }

    public String getSymbol() {
        return Symbol;
    }

    public String getTotalQty() {
        return TotalQty;
    }

    public void setCost(String cost) {
        Cost = cost;
    }

    public void setMarketValue(String marketValue) {
        MarketValue = marketValue;
    }

    public void setPresentPrice(String presentPrice) {
        PresentPrice = presentPrice;
    }

    public void setProfit(String profit) {
        Profit = profit;
    }

    public void setProfitRate(String profitRate) {
        ProfitRate = profitRate;
    }

    public void setSecurityID(String securityID) {
        SecurityID = securityID;
    }

    public void setSellableQty(String sellableQty) {
        SellableQty = sellableQty;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }

    public void setTotalQty(String totalQty) {
        TotalQty = totalQty;
    }
}
