/*
 * Carries one position record of seventeen string fields: identity (StockCode, Symbol, hymc),
 * cost, real price and buy date, quantities, maximum position and profit, an asset value with a
 * colour, and position and daily profit figures. Numbers and dates are stored as text, so callers
 * that calculate, compare or format must parse them and handle null or malformed values. No
 * constructor is declared, so the implicit one leaves every field null.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class AiOperate1Model
{
    private String hymc;

    /**
     * Named New with a capital N because new is a reserved word in Java; the setter's parameter is
     * named new1 for the same reason.
     */
    private String New;

    private String StockCode;

    private String Symbol;

    private String Cost;

    /**
     * SellableQty and TotalQty are independent strings, so callers cannot assume the sellable
     * quantity is at or below the total unless the data they set guarantees it.
     */
    private String SellableQty;

    private String TotalQty;

    private String MaxPosition;

    private String MaxProfit;

    private String RealPrice;

    private String BuyDate;

    private String SecurityAsset;

    /**
     * Not derived from SecurityAsset; whoever fills the object sets both fields, and changing the
     * asset value leaves the colour as it was.
     */
    private String SecurityAssetColor;

    private String PositionProfit;

    /**
     * Each Pro-suffixed field sits beside its base value as an independent string; nothing here
     * computes one from the other, so they can disagree if only one is updated.
     */
    private String PositionProfitPro;

    private String TodayProfit;

    private String TodayProfitPro;

    public String getBuyDate()
    {
        return BuyDate;
    }

    public void setBuyDate(String buyDate)
    {
        BuyDate = buyDate;
    }

    public String getCost()
    {
        return Cost;
    }

    public void setCost(String cost)
    {
        Cost = cost;
    }

    public String getHymc()
    {
        return hymc;
    }

    public void setHymc(String hymc)
    {
        this.hymc = hymc;
    }

    public String getMaxPosition()
    {
        return MaxPosition;
    }

    public void setMaxPosition(String maxPosition)
    {
        MaxPosition = maxPosition;
    }

    public String getMaxProfit()
    {
        return MaxProfit;
    }

    public void setMaxProfit(String maxProfit)
    {
        MaxProfit = maxProfit;
    }

    public String getNew()
    {
        return New;
    }

    public void setNew(String new1)
    {
        New = new1;
    }

    public String getPositionProfit()
    {
        return PositionProfit;
    }

    public void setPositionProfit(String positionProfit)
    {
        PositionProfit = positionProfit;
    }

    public String getPositionProfitPro()
    {
        return PositionProfitPro;
    }

    public void setPositionProfitPro(String positionProfitPro)
    {
        PositionProfitPro = positionProfitPro;
    }

    public String getRealPrice()
    {
        return RealPrice;
    }

    public void setRealPrice(String realPrice)
    {
        RealPrice = realPrice;
    }

    public String getSecurityAsset()
    {
        return SecurityAsset;
    }

    public void setSecurityAsset(String securityAsset)
    {
        SecurityAsset = securityAsset;
    }

    public String getSecurityAssetColor()
    {
        return SecurityAssetColor;
    }

    public void setSecurityAssetColor(String securityAssetColor)
    {
        SecurityAssetColor = securityAssetColor;
    }

    public String getSellableQty()
    {
        return SellableQty;
    }

    public void setSellableQty(String sellableQty)
    {
        SellableQty = sellableQty;
    }

    public String getStockCode()
    {
        return StockCode;
    }

    public void setStockCode(String stockCode)
    {
        StockCode = stockCode;
    }

    public String getSymbol()
    {
        return Symbol;
    }

    public void setSymbol(String symbol)
    {
        Symbol = symbol;
    }

    public String getTodayProfit()
    {
        return TodayProfit;
    }

    public void setTodayProfit(String todayProfit)
    {
        TodayProfit = todayProfit;
    }

    public String getTodayProfitPro()
    {
        return TodayProfitPro;
    }

    public void setTodayProfitPro(String todayProfitPro)
    {
        TodayProfitPro = todayProfitPro;
    }

    public String getTotalQty()
    {
        return TotalQty;
    }

    public void setTotalQty(String totalQty)
    {
        TotalQty = totalQty;
    }
}
