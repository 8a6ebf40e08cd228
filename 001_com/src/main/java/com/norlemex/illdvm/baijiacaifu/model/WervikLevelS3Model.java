/*
 * Holds one stock row of a level-signal list: profit figures, a from/to date span and region days
 * as text, a numeric StockProfit, and price and change text with numeric sort twins. The *_sort
 * getters prefer a non-zero twin and otherwise parse the text. Every other member just stores or
 * returns a field, and two flags track watchlist and flash state for the UI.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * 等级信号数据-股票列表数据项
 */
public class WervikLevelS3Model {

    private String AverageProfit;
    private String FromDate;
    private String RegionDays;
    private String StockCode;
    private String StockName;

    /**
     * Unlike AverageProfit, which is kept as text, this value is numeric, so it can be compared
     * without parsing.
     */
    private double StockProfit;
    private String ToDate;

    public String TradePrice;
    public double TradePrice_sort;
    public String UpDownPer;
    public double UpDownPer_sort;

    private boolean isAdded;//是否已加入自选
    private boolean isFlush;//是否已闪烁过

    /**
     * Both sort fields start at 0, because the text fields are null when the constructor runs.
     */
    public WervikLevelS3Model(){
        TradePrice_sort = TradePrice == null || "--".equals(TradePrice) ? 0 : Double.parseDouble(TradePrice);
        UpDownPer_sort = UpDownPer == null || "--".equals(UpDownPer) ? 0 : Double.parseDouble(UpDownPer);
    }

    public String getAverageProfit() {
        return AverageProfit;
    }

    public String getFromDate() {
        return FromDate;
    }

    public String getRegionDays() {
        return RegionDays;
    }

    public String getStockCode() {
        return StockCode;
    }

    public String getStockName() {
        return StockName;
    }

    public double getStockProfit() {
        return StockProfit;
    }

    public String getToDate() {
        return ToDate;
    }

    public String getTradePrice() {
        return TradePrice;
    }

    /**
     * For example, TradePrice "8.06" with a twin of 0 returns 8.06, and "--" returns 0. Text such
     * as "" throws NumberFormatException from Double.parseDouble. The text is re-parsed on every
     * call because the result is never stored back.
     */
    public double getTradePrice_sort() {
        if(TradePrice_sort==0){
            if(TradePrice == null || "--".equals(TradePrice) || "停牌".equals(TradePrice)){
                return TradePrice_sort;
            }
            return Double.parseDouble(TradePrice);
        }else{
            return TradePrice_sort;
        }

    }

    public String getUpDownPer() {
        return UpDownPer;
    }


    /**
     * Mirrors getTradePrice_sort for UpDownPer. A setUpDownPer_sort value other than 0 overrides
     * the text.
     */
    public double getUpDownPer_sort() {
        if(UpDownPer_sort==0){
            if(UpDownPer == null || "--".equals(UpDownPer) || "停牌".equals(UpDownPer)){
                return UpDownPer_sort;
            }
            return Double.parseDouble(UpDownPer);
        }else{
            return UpDownPer_sort;
        }
    }

    public boolean isAdded() {
        return isAdded;
    }

    public boolean isFlush() {
        return isFlush;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public void setAverageProfit(String averageProfit) {
        AverageProfit = averageProfit;
    }

    public void setFlush(boolean flush) {
        isFlush = flush;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public void setRegionDays(String regionDays) {
        RegionDays = regionDays;
    }


    public void setStockCode(String stockCode) {
        StockCode = stockCode;
    }

    public void setStockName(String stockName) {
        StockName = stockName;
    }

    public void setStockProfit(double stockProfit) {
        StockProfit = stockProfit;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }


    public void setTradePrice(String tradePrice) {
        TradePrice = tradePrice;
    }

	public void setTradePrice_sort(double tradePrice_sort) {
		TradePrice_sort = tradePrice_sort;
	}

	public void setUpDownPer(String upDownPer) {
        UpDownPer = upDownPer;
    }

	public void setUpDownPer_sort(double upDownPer_sort) {
		UpDownPer_sort = upDownPer_sort;
	}


}
