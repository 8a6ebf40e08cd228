/*
 * Holds one row of stock trade data as private fields behind getters and setters: prices, dates,
 * profit figures, hold days and a flag. TradePrice and UpDownPer arrive as text, and each has a
 * numeric twin for sorting. The two sort getters are the only logic: they return a number that was
 * set, or else parse it from the text on demand.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class WervikLevelS6Model {

    public String TradePrice;
    public String UpDownPer;
    /**
     * Field initializers run during construction, before any setter, so TradePrice is still null
     * here and TradePrice_sort always starts at 0. The number comes later from setTradePrice_sort
     * or is parsed by the getter.
     */
    public double TradePrice_sort = TradePrice != null && !"--".equals(TradePrice) ? Double.parseDouble(TradePrice) : 0;
    /**
     * UpDownPer is also null during construction, so UpDownPer_sort starts at 0 and is filled by
     * its setter or parsed by getUpDownPer_sort.
     */
    public double UpDownPer_sort = UpDownPer != null && !"--".equals(UpDownPer) ? Double.parseDouble(UpDownPer) : 0;
    private String StockCode;
    private String StockName;
    private double BuyPrice;
    private double RealProfit;
    private String KindName;
    private String SellDate1;
    private String MainBusiness;
    private double SellPrice;
    private String BuyDate2;
    private double Profit;
    private String HoldDays;
    private String BuyDate1;
    private long BuyDateStamp;
    private String SellDate2;
    private long SellDateStamp;
    private boolean isFlush;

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

    public String getHoldDays() {
        return HoldDays;
    }

    public String getKindName() {
        return KindName;
    }

    public String getMainBusiness() {
        return MainBusiness;
    }

    public double getProfit() {
        return Profit;
    }

    public double getRealProfit() {
        return RealProfit;
    }

    public String getSellDate1() {
        return SellDate1;
    }

    public String getSellDate2() {
        return SellDate2;
    }

    public long getSellDateStamp() {
        return SellDateStamp;
    }

    public double getSellPrice() {
        return SellPrice;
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
     * A stored 0 counts as unset, so text other than null, "--" or "停牌" is parsed and returned
     * without being stored back, and each call parses again. Example: TradePrice "12.50" with no
     * setter call gives 12.5, but after setTradePrice_sort(3.2) the getter returns 3.2 whatever
     * the text. Non-numeric text makes Double.parseDouble throw NumberFormatException.
     */
    public double getTradePrice_sort() {
        if (this.TradePrice_sort == 0 && TradePrice != null && !"--".equals(TradePrice) && !"停牌".equals(TradePrice)) {
            return Double.parseDouble(TradePrice);
        }
        return TradePrice_sort;
    }

    public String getUpDownPer() {
        return UpDownPer;
    }

    /**
     * Follows the same rule on UpDownPer. With UpDownPer "-1.25" and UpDownPer_sort 0 it returns
     * -1.25, while null, "--" or "停牌" give back the stored 0.
     */
    public double getUpDownPer_sort() {
        if (this.UpDownPer_sort == 0 && UpDownPer != null && !"--".equals(UpDownPer) && !"停牌".equals(UpDownPer)) {
            return Double.parseDouble(UpDownPer);
        }
        return UpDownPer_sort;
    }

    public boolean isFlush() {
        return isFlush;
    }

    public void setBuyDate1(String buyDate1) {
        BuyDate1 = buyDate1;
    }

    public void setBuyDate2(String buyDate2) {
        BuyDate2 = buyDate2;
    }

    public void setBuyDateStamp(long buyDateStamp) {
        BuyDateStamp = buyDateStamp;
    }

    public void setBuyPrice(double buyPrice) {
        BuyPrice = buyPrice;
    }

    public void setFlush(boolean flush) {
        isFlush = flush;
    }

    public void setHoldDays(String holdDays) {
        HoldDays = holdDays;
    }

    public void setKindName(String kindName) {
        KindName = kindName;
    }

    public void setMainBusiness(String mainBusiness) {
        MainBusiness = mainBusiness;
    }

    public void setProfit(double profit) {
        Profit = profit;
    }

    public void setRealProfit(double realProfit) {
        RealProfit = realProfit;
    }

    public void setSellDate1(String sellDate1) {
        SellDate1 = sellDate1;
    }

    public void setSellDate2(String sellDate2) {
        SellDate2 = sellDate2;
    }

    public void setSellDateStamp(long sellDateStamp) {
        SellDateStamp = sellDateStamp;
    }

    public void setSellPrice(double sellPrice) {
        SellPrice = sellPrice;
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

    /**
     * Any non-zero value stored here makes getTradePrice_sort return it and ignore TradePrice, and
     * storing 0 brings back parsing of the text.
     */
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
