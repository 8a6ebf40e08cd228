/*
 * Holds one stock row of level history: a single buy date with its separate numeric stamp, kind,
 * main business, real profit, and price and change text with numeric sort twins. The *_sort
 * getters return the twin when it is non-zero and otherwise parse the text, treating null, "--"
 * and "停牌" as 0. The row keeps only the flash flag for the UI and has no watchlist flag.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * 等级历史数据-股票列表数据项
 */
public class WervikLevelS4Model {

    private String BuyDate;
    private long BuyDateStamp;
    private String KindName;
    private String MainBusiness;
    private double RealProfit;
    private String StockCode;
    private String StockName;

    public String TradePrice;
    public double TradePrice_sort;
    public String UpDownPer;
    public double UpDownPer_sort;

    private boolean isFlush;//是否已闪烁过

    /**
     * The string fields are null when this runs, so both twins start at 0 and the getters parse
     * text set later on demand.
     */
    public WervikLevelS4Model(){
        TradePrice_sort = TradePrice == null || "--".equals(TradePrice) ? 0 : Double.parseDouble(TradePrice);
        UpDownPer_sort = UpDownPer == null || "--".equals(UpDownPer) ? 0 : Double.parseDouble(UpDownPer);
    }

    public String getBuyDate() {
        return BuyDate;
    }

    public long getBuyDateStamp() {
        return BuyDateStamp;
    }

    public String getKindName() {
        return KindName;
    }

    public String getMainBusiness() {
        return MainBusiness;
    }


    public double getRealProfit() {
        return RealProfit;
    }

    public String getStockCode() {
        return StockCode;
    }

    public String getStockName() {
        return StockName;
    }

    public String getTradePrice() {
        return TradePrice;
    }

    /**
     * For example, setTradePrice("9.87") with no twin set returns 9.87, and a later
     * setTradePrice_sort(10.0) makes it return 10.0. Text that is neither a number nor one of the
     * three markers makes Double.parseDouble throw NumberFormatException.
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
     * Follows getTradePrice_sort for UpDownPer; for example, "-3.40" with a twin of 0 returns
     * -3.40.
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

    public boolean isFlush() {
        return isFlush;
    }

    public void setBuyDate(String buyDate) {
        BuyDate = buyDate;
    }

    /**
     * Stored as given; BuyDate is not parsed to fill or check it.
     */
    public void setBuyDateStamp(long buyDateStamp) {
        BuyDateStamp = buyDateStamp;
    }


    public void setFlush(boolean flush) {
        isFlush = flush;
    }

    public void setKindName(String kindName) {
        KindName = kindName;
    }

    public void setMainBusiness(String mainBusiness) {
        MainBusiness = mainBusiness;
    }


    public void setRealProfit(double realProfit) {
        RealProfit = realProfit;
    }

    public void setStockCode(String stockCode) {
        StockCode = stockCode;
    }

    public void setStockName(String stockName) {
        StockName = stockName;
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
