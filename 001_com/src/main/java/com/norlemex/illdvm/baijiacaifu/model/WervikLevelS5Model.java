/*
 * Holds one stock row of a level-signal list that has no price fields. Several display strings
 * come with a separate int sort key: LevelValue with LevelValueSort, RegionInfo with
 * RegionInfoSort, and StarValue with StarValueSort. The row also carries colour ints, a buy date
 * and stamp, pool name and type, and profit figures. All members just store or return fields, so
 * the caller must set each display value and its sort key together, as nothing keeps them in step.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * 等级信号数据-股票列表数据项
 */
public class WervikLevelS5Model {

    private double AvgProfit;
    private String BuyDate;
    private long BuyDateStamp;
    private double BuyPrice;
    private int LevelColor;
    /**
     * This is a String here, unlike the int LevelValue in the level-distribution rows, and
     * LevelValueSort holds its int counterpart.
     */
    private String LevelValue;
    private int LevelValueSort;
    /**
     * MaxProfit and MaxProfitDays are set separately, and nothing ties the day count to the profit
     * value.
     */
    private double MaxProfit;
    private int MaxProfitDays;

    private String PoolName;
    /**
     * Stored apart from PoolName, so setting one does not change the other.
     */
    private int PoolType;

    private int RegionColor;
    private String RegionInfo;
    private int RegionInfoSort;

    private String RegionValue;
    /**
     * This is a String here, with StarValueSort as its int counterpart.
     */
    private String StarValue;
    private int StarValueSort;
    private String StockCode;
    private String StockName;


    private boolean isFlush;//是否已闪烁过

    /**
     * This row has no price text, so there are no sort twins to set up and the constructor does
     * nothing.
     */
    public WervikLevelS5Model(){
    }

    public double getAvgProfit() {
        return AvgProfit;
    }

    public String getBuyDate() {
        return BuyDate;
    }

    public long getBuyDateStamp() {
        return BuyDateStamp;
    }

    public double getBuyPrice() {
        return BuyPrice;
    }

    public int getLevelColor() {
        return LevelColor;
    }

    public String getLevelValue() {
        return LevelValue;
    }

    public int getLevelValueSort() {
        return LevelValueSort;
    }

    public double getMaxProfit() {
        return MaxProfit;
    }

    public int getMaxProfitDays() {
        return MaxProfitDays;
    }

    public String getPoolName() {
        return PoolName;
    }

    public int getPoolType() {
        return PoolType;
    }

    public int getRegionColor() {
        return RegionColor;
    }

    public String getRegionInfo() {
        return RegionInfo;
    }

    public int getRegionInfoSort() {
        return RegionInfoSort;
    }

    public String getRegionValue() {
        return RegionValue;
    }

    public String getStarValue() {
        return StarValue;
    }

    public int getStarValueSort() {
        return StarValueSort;
    }

    public String getStockCode() {
        return StockCode;
    }

    public String getStockName() {
        return StockName;
    }


    public boolean isFlush() {
        return isFlush;
    }

    public void setAvgProfit(double avgProfit) {
        AvgProfit = avgProfit;
    }

    public void setBuyDate(String buyDate) {
        BuyDate = buyDate;
    }

    /**
     * Stored as given and not derived from BuyDate.
     */
    public void setBuyDateStamp(long buyDateStamp) {
        BuyDateStamp = buyDateStamp;
    }

    public void setBuyPrice(double buyPrice) {
        BuyPrice = buyPrice;
    }

    /**
     * Only sets the flash flag; this row has no watchlist flag.
     */
    public void setFlush(boolean flush) {
        isFlush = flush;
    }

    public void setLevelColor(int levelColor) {
        LevelColor = levelColor;
    }

    public void setLevelValue(String levelValue) {
        LevelValue = levelValue;
    }

    public void setLevelValueSort(int levelValueSort) {
        LevelValueSort = levelValueSort;
    }

    public void setMaxProfit(double maxProfit) {
        MaxProfit = maxProfit;
    }

    public void setMaxProfitDays(int maxProfitDays) {
        MaxProfitDays = maxProfitDays;
    }

    public void setPoolName(String poolName) {
        PoolName = poolName;
    }

    public void setPoolType(int poolType) {
        PoolType = poolType;
    }

    public void setRegionColor(int regionColor) {
        RegionColor = regionColor;
    }

    public void setRegionInfo(String regionInfo) {
        RegionInfo = regionInfo;
    }

    public void setRegionInfoSort(int regionInfoSort) {
        RegionInfoSort = regionInfoSort;
    }

    public void setRegionValue(String regionValue) {
        RegionValue = regionValue;
    }

    public void setStarValue(String starValue) {
        StarValue = starValue;
    }

    public void setStarValueSort(int starValueSort) {
        StarValueSort = starValueSort;
    }

    public void setStockCode(String stockCode) {
        StockCode = stockCode;
    }

    public void setStockName(String stockName) {
        StockName = stockName;
    }
}
