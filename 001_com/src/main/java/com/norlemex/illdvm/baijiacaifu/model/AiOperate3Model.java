/*
 * Pairs a buy side and a sell side for one stock: each side has dates, price, quantity and total
 * as strings, and the record adds an overall Total and TotalPro. A public IS_CLICK flag, outside
 * the getter and setter pattern, holds per-instance click state that callers read and write
 * directly. No constructor is declared, so the string fields start null.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class AiOperate3Model
{
    private String StockCode;

    private String Symbol;

    /**
     * BuyDate1 and BuyDate2, like SellDate1 and SellDate2, are separate strings that no code here
     * relates, so callers decide which one to fill and display.
     */
    private String BuyDate1;

    private String BuyPrice;

    private String BuyQty;

    private String BuyTotal;

    private String SellDate1;

    private String SellPrice;

    private String SellQty;

    private String SellTotal;

    private String BuyDate2;

    private String SellDate2;

    /**
     * Total and TotalPro are not computed from BuyTotal and SellTotal here; they hold whatever the
     * caller sets.
     */
    private String Total;

    private String TotalPro;

    public String getBuyDate1()
    {
        return BuyDate1;
    }

    public void setBuyDate1(String buyDate1)
    {
        BuyDate1 = buyDate1;
    }

    public String getBuyDate2()
    {
        return BuyDate2;
    }

    public void setBuyDate2(String buyDate2)
    {
        BuyDate2 = buyDate2;
    }

    public String getBuyPrice()
    {
        return BuyPrice;
    }

    public void setBuyPrice(String buyPrice)
    {
        BuyPrice = buyPrice;
    }

    public String getBuyQty()
    {
        return BuyQty;
    }

    public void setBuyQty(String buyQty)
    {
        BuyQty = buyQty;
    }

    public String getBuyTotal()
    {
        return BuyTotal;
    }

    public void setBuyTotal(String buyTotal)
    {
        BuyTotal = buyTotal;
    }

    public String getSellDate1()
    {
        return SellDate1;
    }

    public void setSellDate1(String sellDate1)
    {
        SellDate1 = sellDate1;
    }

    public String getSellDate2()
    {
        return SellDate2;
    }

    public void setSellDate2(String sellDate2)
    {
        SellDate2 = sellDate2;
    }

    public String getSellPrice()
    {
        return SellPrice;
    }

    public void setSellPrice(String sellPrice)
    {
        SellPrice = sellPrice;
    }

    public String getSellQty()
    {
        return SellQty;
    }

    public void setSellQty(String sellQty)
    {
        SellQty = sellQty;
    }

    public String getSellTotal()
    {
        return SellTotal;
    }

    public void setSellTotal(String sellTotal)
    {
        SellTotal = sellTotal;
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

    public String getTotal()
    {
        return Total;
    }

    public void setTotal(String total)
    {
        Total = total;
    }

    public String getTotalPro()
    {
        return TotalPro;
    }

    public void setTotalPro(String totalPro)
    {
        TotalPro = totalPro;
    }

    /**
     * Public and mutable, false for every new instance; any code holding a reference can toggle it
     * without going through an accessor.
     */
    public boolean IS_CLICK = false;
}
