/*
 * Holds one stock row of a level-distribution list that carries a report time where the other row
 * type has a region value. Price and change text are paired with numeric sort twins, which the
 * *_sort getters resolve. getReportTimeStamp turns the HH:mm report time into a millisecond number
 * for ordering by time of day.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import java.text.SimpleDateFormat;

/**
 * 等级分布数据-股票列表数据项
 */
public class WervikLevelS2Model {

    private String LevelName;
    private int LevelValue;
    private String ReportTime;
    private int StarValue;
    private String StockCode;
    private String Symbol;
    public String TradePrice;
    public double TradePrice_sort;
    public String UpDownPer;
    public double UpDownPer_sort;

    private boolean isAdded;//是否已加入自选
    private boolean isFlush;//是否已闪烁过

    /**
     * TradePrice and UpDownPer are still null here, so both sort fields start at 0.
     */
    public WervikLevelS2Model(){
        TradePrice_sort = TradePrice == null || "--".equals(TradePrice) ? 0 : Double.parseDouble(TradePrice);
        UpDownPer_sort = UpDownPer == null || "--".equals(UpDownPer) ? 0 : Double.parseDouble(UpDownPer);
    }


    public String getLevelName() {
        return LevelName;
    }

    public int getLevelValue() {
        return LevelValue;
    }

    public String getReportTime() {
        return ReportTime;
    }

    /**
     * Builds a new SimpleDateFormat on each call, because that class keeps mutable parse state.
     * The parsed Date falls on 1 January 1970 in the default time zone, so the result is that
     * day's milliseconds shifted by the zone. For example, "09:30" gives 34,200,000 under UTC and
     * 5,400,000 under UTC+8. Two stamps therefore compare by clock time only.
     */
    public long getReportTimeStamp(){
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        long time = 0;
        try {
            time = dateFormat.parse(this.ReportTime).getTime();
            System.out.println("时间戳: "+time);
        } catch (Exception exception) {

        }
        // Any exception from parsing, such as text not in HH:mm form, is swallowed and leaves time
        // at 0, so such rows return 0.
        return time;
    }

    public int getStarValue() {
        return StarValue;
    }

    public String getStockCode() {
        return StockCode;
    }

    public String getSymbol() {
        return Symbol;
    }

    public String getTradePrice() {
        return TradePrice;
    }

    /**
     * Returns the sort twin when it is non-zero. Otherwise it parses TradePrice, unless the text
     * is null, "--" or "停牌", which give 0.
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

    public void setFlush(boolean flush) {
        isFlush = flush;
    }

    public void setLevelName(String levelName) {
        LevelName = levelName;
    }

    public void setLevelValue(int levelValue) {
        LevelValue = levelValue;
    }

    public void setReportTime(String reportTime) {
        ReportTime = reportTime;
    }


    public void setStarValue(int starValue) {
        StarValue = starValue;
    }

    public void setStockCode(String stockCode) {
        StockCode = stockCode;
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

	public void setUpDownPer(String upDownPer) {
        UpDownPer = upDownPer;
    }

	public void setUpDownPer_sort(double upDownPer_sort) {
		UpDownPer_sort = upDownPer_sort;
	}


}
