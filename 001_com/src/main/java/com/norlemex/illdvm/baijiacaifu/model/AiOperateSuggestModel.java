/*
 * Holds a stock suggestion: buy and sell dates, profit figures, stock code and symbol, one comment
 * string, and a list of AiOperateSuggestStockCommentListModel entries. Fields are declared after
 * the accessors, which Java allows, since members can appear in any order within a class. The list
 * is stored by reference, so changes made through the caller's list after setStockCommentList also
 * show through getStockCommentList.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import java.util.List;

public class AiOperateSuggestModel
{
    private String BuyDate;
    public String getBuyDate()
    {
        return BuyDate;
    }

    public void setBuyDate(String buyDate)
    {
        BuyDate = buyDate;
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

    public String getProfit()
    {
        return Profit;
    }

    public void setProfit(String profit)
    {
        Profit = profit;
    }

    public String getProfitDay()
    {
        return ProfitDay;
    }

    public void setProfitDay(String profitDay)
    {
        ProfitDay = profitDay;
    }

    public String getSellDate()
    {
        return SellDate;
    }

    public void setSellDate(String sellDate)
    {
        SellDate = sellDate;
    }

    public String getStockCode()
    {
        return StockCode;
    }

    public void setStockCode(String stockCode)
    {
        StockCode = stockCode;
    }

    public String getStockComment()
    {
        return StockComment;
    }

    public void setStockComment(String stockComment)
    {
        StockComment = stockComment;
    }

    /**
     * Returns the stored list itself, or null if it was never set, so callers should check for
     * null before iterating.
     */
    public List<AiOperateSuggestStockCommentListModel> getStockCommentList()
    {
        return StockCommentList;
    }

    public void setStockCommentList(List<AiOperateSuggestStockCommentListModel> stockCommentList)
    {
        StockCommentList = stockCommentList;
    }

    public String getSymbol()
    {
        return Symbol;
    }

    public void setSymbol(String symbol)
    {
        Symbol = symbol;
    }

    private String hymc;
    private String MaxPosition;
    private String MaxProfit;
    private String Profit;
    private String ProfitDay;
    private String SellDate;
    private String StockCode;
    /**
     * StockComment and StockCommentList are separate; setting one leaves the other unchanged.
     */
    private String StockComment;
    private List<AiOperateSuggestStockCommentListModel> StockCommentList;
    private String Symbol;
}
