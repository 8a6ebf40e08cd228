/*
 * Holds one stock row of level history: two buy-date strings and a separate numeric buy-date
 * stamp, buy price, kind and main business text, a set of MaxProfit figures, a real profit, price
 * and change text with numeric sort twins, and two UI flags. Only the *_sort getters derive
 * anything, falling back to parsing the text when the twin is 0. Callers must set BuyDateStamp
 * themselves, since nothing computes it from BuyDate1 or BuyDate2.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * 等级历史数据-股票列表数据项
 */
public class WervikLevelS4HistoryModel {

    private String BuyDate1;
    private String BuyDate2;
    private long BuyDateStamp;
    private double BuyPrice;
    private String KindName;
    private String MainBusiness;
    /**
     * Each MaxProfit field is a separate double with its own setter. Nothing here checks how they
     * relate to each other or to RealProfit.
     */
    private double MaxProfit10;
    private double MaxProfit20;
    private double MaxProfit3;
    private double MaxProfit30;
    private double MaxProfit5;
    private double RealProfit;
    private String StockCode;
    private String StockName;
    private String dateType;

    public String TradePrice;
    public double TradePrice_sort;
    public String UpDownPer;
    public double UpDownPer_sort;

    private boolean isAdded;//是否已加入自选
    private boolean isFlush;//是否已闪烁过

    /**
     * TradePrice and UpDownPer are null at this point, so both ternaries take the 0 branch.
     */
    public WervikLevelS4HistoryModel(){
        TradePrice_sort = TradePrice == null || "--".equals(TradePrice) ? 0 : Double.parseDouble(TradePrice);
        UpDownPer_sort = UpDownPer == null || "--".equals(UpDownPer) ? 0 : Double.parseDouble(UpDownPer);
    }


    public String getBuyDate1() {
        return BuyDate1;
    }

    public String getBuyDate2() {
        return BuyDate2;
    }

    public long getBuyDateStamp() {
        return BuyDateStamp;
    }

    public double getBuyPrice() {
        return BuyPrice;
    }

    public String getDateType() {
        return dateType;
    }

    public String getKindName() {
        return KindName;
    }

    public String getMainBusiness() {
        return MainBusiness;
    }

    public double getMaxProfit10() {
        return MaxProfit10;
    }

    public double getMaxProfit20() {
        return MaxProfit20;
    }

    public double getMaxProfit3() {
        return MaxProfit3;
    }

    public double getMaxProfit30() {
        return MaxProfit30;
    }

    public double getMaxProfit5() {
        return MaxProfit5;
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
     * Returns the twin when it is non-zero. When it is 0, null, "--" and "停牌" give 0 and other
     * text is parsed; for example, "15.20" gives 15.20. A non-numeric string makes
     * Double.parseDouble throw NumberFormatException.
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
     * Same fallback as getTradePrice_sort. Because 0 also marks an unset twin, a true change of 0
     * is re-parsed from UpDownPer on each call.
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

    /**
     * Only flips the watchlist flag; nothing else on the row changes.
     */
    public void setAdded(boolean added) {
        isAdded = added;
    }

    public void setBuyDate1(String buyDate1) {
        BuyDate1 = buyDate1;
    }

    public void setBuyDate2(String buyDate2) {
        BuyDate2 = buyDate2;
    }

    /**
     * Takes the stamp as given, with no check that it matches either date string.
     */
    public void setBuyDateStamp(long buyDateStamp) {
        BuyDateStamp = buyDateStamp;
    }

    public void setBuyPrice(double buyPrice) {
        BuyPrice = buyPrice;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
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

    public void setMaxProfit10(double maxProfit10) {
        MaxProfit10 = maxProfit10;
    }

    public void setMaxProfit20(double maxProfit20) {
        MaxProfit20 = maxProfit20;
    }

    public void setMaxProfit3(double maxProfit3) {
        MaxProfit3 = maxProfit3;
    }

    public void setMaxProfit30(double maxProfit30) {
        MaxProfit30 = maxProfit30;
    }

    public void setMaxProfit5(double maxProfit5) {
        MaxProfit5 = maxProfit5;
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
