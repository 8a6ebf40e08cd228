/*
 * Holds one trade record as seven strings: a business side, a creation time, price, quantity,
 * trade amount, and the stock's code and symbol. Every value is stored and returned as given, with
 * no parsing, so consumers handle formats and nulls.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class AiOperate2Model
{
    private String BusinessSide;

    private String Createtime;

    private String Price;

    private String Quantity;

    private String StockCode;

    private String Symbol;

    /**
     * Stored independently of Price and Quantity; nothing here checks that it equals their
     * product. With Price "10" and Quantity "100", for example, TradeAmount can still hold any
     * value it was set to.
     */
    private String TradeAmount;

    public String getBusinessSide()
    {
        return BusinessSide;
    }

    public void setBusinessSide(String businessSide)
    {
        BusinessSide = businessSide;
    }

    public String getCreatetime()
    {
        return Createtime;
    }

    public void setCreatetime(String createtime)
    {
        Createtime = createtime;
    }

    public String getPrice()
    {
        return Price;
    }

    public void setPrice(String price)
    {
        Price = price;
    }

    public String getQuantity()
    {
        return Quantity;
    }

    public void setQuantity(String quantity)
    {
        Quantity = quantity;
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

    public String getTradeAmount()
    {
        return TradeAmount;
    }

    public void setTradeAmount(String tradeAmount)
    {
        TradeAmount = tradeAmount;
    }
}
