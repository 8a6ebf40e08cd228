/*
 * Holds one stock record: buy and sell dates, each kept as two strings and as a long stamp, plus
 * price, profit text, sort keys and a per-day profit list. It is Serializable, so the record and
 * its nested day_profit entries can be written out together. Most members are plain accessors, but
 * two carry logic. getRealProfitSort falls back to parsing the RealProfit text when no numeric key
 * was set. setDay_profit appends to the held list instead of replacing it, so repeated calls
 * accumulate entries.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NiuLinTeXunDModel implements Serializable {

    private String BuyDate1;
    private String BuyDate2;
    /**
     * Set separately from BuyDate1 and BuyDate2; no setter here derives one from the other, so a
     * caller changing the dates must update this as well.
     */
    private long BuyDateStamp;
    private String Case1;
    private String Case2;
    private int DateSort;
    private String DateType;
    private String Days;
    private String Infomation;
    private int InfomationSort;
    private double RealPrice;
    /**
     * Profit as text; besides a number it may hold "--" or "停牌", which getRealProfitSort treats as
     * non-numeric.
     */
    private String RealProfit;
    /**
     * Numeric sort key, where 0 also means "not set" (see getRealProfitSort).
     */
    private double RealProfitSort;
    private String SellDate1;
    private String SellDate2;
    private long SellDateStamp;
    private String StockCode;
    private String StockName;
    private double StockProfit;

    /**
     * Because of the is prefix, the accessors are isFlush and setFlush rather than getIsFlush.
     */
    private boolean isFlush;
    /**
     * Starts null; setDay_profit creates the list on its first call and appends on later calls.
     */
    private List<day_profit> day_profit;

    public String getBuyDate1() {
        return BuyDate1;
    }

    public void setBuyDate1(String buyDate1) {
        BuyDate1 = buyDate1;
    }

    public String getBuyDate2() {
        return BuyDate2;
    }

    public void setBuyDate2(String buyDate2) {
        BuyDate2 = buyDate2;
    }

    public long getBuyDateStamp() {
        return BuyDateStamp;
    }

    public void setBuyDateStamp(long buyDateStamp) {
        BuyDateStamp = buyDateStamp;
    }

    public String getCase1() {
        return Case1;
    }

    public void setCase1(String case1) {
        Case1 = case1;
    }

    public String getCase2() {
        return Case2;
    }

    public void setCase2(String case2) {
        Case2 = case2;
    }

    public int getDateSort() {
        return DateSort;
    }

    public void setDateSort(int dateSort) {
        DateSort = dateSort;
    }

    public String getDateType() {
        return DateType;
    }

    public void setDateType(String dateType) {
        DateType = dateType;
    }

    public String getDays() {
        return Days;
    }

    public void setDays(String days) {
        Days = days;
    }

    public String getInfomation() {
        return Infomation;
    }

    public void setInfomation(String infomation) {
        Infomation = infomation;
    }

    public int getInfomationSort() {
        return InfomationSort;
    }

    public void setInfomationSort(int infomationSort) {
        InfomationSort = infomationSort;
    }

    public double getRealPrice() {
        return RealPrice;
    }

    public void setRealPrice(double realPrice) {
        RealPrice = realPrice;
    }

    public String getRealProfit() {
        return RealProfit;
    }

    public void setRealProfit(String realProfit) {
        RealProfit = realProfit;
    }

    /**
     * Returns the stored key unless it is 0. In that case RealProfit is parsed when it is non-null
     * and is neither "--" nor "停牌". For example, key 0 with RealProfit "3.25" gives 3.25, and key
     * 0 with "--" gives 0. A key that really is 0 looks the same as an unset one. The parsed value
     * is not stored back, and other non-numeric text makes Double.parseDouble throw
     * NumberFormatException.
     */
    public double getRealProfitSort() {
        if(RealProfitSort == 0 && RealProfit != null && !"--".equals(RealProfit) && !"停牌".equals(RealProfit)){
            return Double.parseDouble(RealProfit);
        }
        return RealProfitSort;
    }

    public void setRealProfitSort(double realProfitSort) {
        RealProfitSort = realProfitSort;
    }

    public String getSellDate1() {
        return SellDate1;
    }

    public void setSellDate1(String sellDate1) {
        SellDate1 = sellDate1;
    }

    public String getSellDate2() {
        return SellDate2;
    }

    public void setSellDate2(String sellDate2) {
        SellDate2 = sellDate2;
    }

    public long getSellDateStamp() {
        return SellDateStamp;
    }

    public void setSellDateStamp(long sellDateStamp) {
        SellDateStamp = sellDateStamp;
    }

    public String getStockCode() {
        return StockCode;
    }

    public void setStockCode(String stockCode) {
        StockCode = stockCode;
    }

    public String getStockName() {
        return StockName;
    }

    public void setStockName(String stockName) {
        StockName = stockName;
    }

    public double getStockProfit() {
        return StockProfit;
    }

    public void setStockProfit(double stockProfit) {
        StockProfit = stockProfit;
    }

    public boolean isFlush() {
        return isFlush;
    }

    public void setFlush(boolean flush) {
        isFlush = flush;
    }

    public List<day_profit> getDay_profit() {
        return day_profit;
    }

    /**
     * Appends rather than replaces: with two entries held, passing a list of three leaves five.
     * The elements go into a list this object owns, so later changes to the caller's list are not
     * seen here. A null argument makes addAll throw NullPointerException.
     */
    public void setDay_profit(List<day_profit> day_profit) {
        if(this.day_profit!=null)
            this.day_profit.addAll(day_profit);
        else{
            this.day_profit =new ArrayList<>();
            this.day_profit.addAll(day_profit);
        }
    }

    /**
     * One entry of the per-day series, with day and num both kept as text; it is Serializable
     * because the outer record serializes its list of these.
     */
    public static class day_profit implements Serializable {
        private String day;
        private String num;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
