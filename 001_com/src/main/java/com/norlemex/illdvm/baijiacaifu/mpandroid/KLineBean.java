/*
 * Holds one K-line (candlestick) bar together with its quote details as a plain mutable bean, with
 * text fields for quote figures and float fields for prices, moving averages and indicator values.
 * KLineDataView reads a list of these beans to fill a row of TextViews. From each bean it uses the
 * date, the open, high, low and close prices, prevClose, changeText, rateText, volume,
 * turnoverText, extraValue1 and remarkA. Most setters store their argument as given. Five String
 * setters convert with Float.parseFloat, so they throw on null or non-numeric text. Nothing here
 * validates or derives values, and many fields are public, so callers may also write them
 * directly.
 */
package com.norlemex.illdvm.baijiacaifu.mpandroid;

public class KLineBean {

    private String dateLabel;
    private String timeLabel;
    /**
     * priceText, amountText and stockName are public and also have accessors, so a write may come
     * through either path, and neither path does any checking.
     */
    public String priceText;
    /**
     * KLineDataView parses this text with Float.valueOf for the change cell, so it must hold a
     * plain decimal such as "0.35"; null or any other text makes that call throw when the bar is
     * shown.
     */
    private String changeText;    // 涨跌额
    /**
     * Also parsed with Float.valueOf by KLineDataView, then shown with two decimals and a trailing
     * percent sign.
     */
    private String rateText;      // 涨跌幅
    public String amountText;
    /**
     * Shown in the amount cell through myUntils.formatUnitNumber without being parsed here; the
     * float turnoverAmount is a separate field filled by its own setter.
     */
    private String turnoverText;
    /**
     * amountVal and volumeVal hold text forms that are kept apart from the float volume and
     * turnoverAmount fields; nothing in this class keeps the two forms in step.
     */
    private String amountVal;
    private String volumeVal;
    private String marketCap;
    public String stockName;
    private String code;
    private String tradingStatus;
    private String pe;
    private String pb;
    private String tradeCount;
    private String extraInfo;
    private String turnoverRate;
    private String totalShares;
    private String sellPrice;
    private String buyPrice;
    private String limitUp;
    private String limitDown;
    private String industry;
    private String aliasCode;
    private String extraTag;
    private String fireBull;

    public String code2;
    public String exchange;
    public String industryCode;
    public String indexCode;
    public String market;
    public String region;
    public String sector;
    public String currency;
    public String tradeUnit;
    public String typeCode;
    public String titleText;
    public String pinyin;
    public String alias;
    public String label;
    public String subtitle;
    public String board;
    public String remark;
    public String note;
    /**
     * remarkA, and extraValue1 on the next line, are shown as stored in the last two cells of the
     * data row, cells 10 and 9.
     */
    public String remarkA;
    public String extraValue1;
    public String nameSuffix;

    public String periodTag;
    public String yearTag;
    public String weekTag;


    /**************************************** K线图参数 ************************************************/

    public float macd;
    /**
     * Stored as given by the setters; this class never derives the MACD values, the K value or the
     * average price from the price fields.
     */
    public float macdDif;
    public float macdDea;
    public float kValue;
    public float avgPrice;

    /**
     * Baseline that KLineDataView uses only when the selected bar is the first in its list; for
     * every later bar it compares against the previous bar's close instead.
     */
    public float prevClose;  // 昨收盘
    public float open;       // 开盘
    public float high;       // 最高
    public float low;        // 最低
    /**
     * KLineDataView compares this value with the next bar's open, high, low and close to pick each
     * cell's color, so a wrong close recolors the following bar.
     */
    public float close;      // 收盘
    /**
     * Passed to myUntils.formatVolumeHand for the total-volume cell.
     */
    public float volume;     // 总量
    public float turnoverAmount;

    /**
     * rateA, rateB, ratio1 and ratio2 have no float setters; they are filled only from text
     * through setters that parse with Float.parseFloat.
     */
    public float rateA;
    public float rateB;
    public float ratio1;
    public float ratio2;

    /**
     * Kept in the compact raw form that KLineDataView reformats: yyyyMMdd for K-line types 0 and
     * 1, yyyyMM for type 2 and MMddmmss for type 3.
     */
    public String date;
    public String period;

    /**
     * The moving averages are filled from outside this class; it neither computes nor checks them,
     * and any one that is never set stays 0.
     */
    public float ma5;
    public float ma10;
    public float ma20;
    public float ma30;
    public float ma60;
    public float ma120;
    public float ma250;

    /**
     * Like the price averages, volMa5, refValue and baseValue stay 0 until a setter writes them.
     */
    public float volMa5;
    public float refValue;
    public float baseValue;
    public String timeText;

    public String dayOfWeek;
    public String periodName;


    public float getMa5() {
        return this.ma5;
    }

    /**
     * Float.parseFloat ignores surrounding whitespace, so "1.25" gives 1.25f and " 3 " gives 3.0f.
     * An empty string or "abc" throws NumberFormatException, and null throws NullPointerException.
     * In each failing case the previous value is left in place.
     */
    public void setRateA(String rateA) {
        this.rateA = Float.parseFloat(rateA);
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public float getMa10() {
        return this.ma10;
    }

    /**
     * Same parsing rule as setRateA; a failed parse throws before the field changes.
     */
    public void setRateB(String rateB) {
        this.rateB = Float.parseFloat(rateB);
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public float getMa20() {
        return this.ma20;
    }

    /**
     * Converts the text to a float, which keeps only about seven significant digits, so
     * "123456789" is stored as 123456792.
     */
    public void setTurnoverAmount(String turnoverAmount) {
        this.turnoverAmount = Float.parseFloat(turnoverAmount);
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public float getMa30() {
        return this.ma30;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public void setLimitUp(String limitUp) {
        this.limitUp = limitUp;
    }

    public float getMa60() {
        return this.ma60;
    }

    public void setClose(float close) {
        this.close = close;
    }

    public void setTurnoverText(String turnoverText) {
        this.turnoverText = turnoverText;
    }

    public float getMa120() {
        return this.ma120;
    }

    /**
     * Stored unchanged; its format is only checked when KLineDataView reformats it for display.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public void setMarketCap(String marketCap) {
        this.marketCap = marketCap;
    }

    public float getMa250() {
        return this.ma250;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public String getAliasCode() {
        return this.aliasCode;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setMacdDif(float macdDif) {
        this.macdDif = macdDif;
    }

    public String getAmountVal() {
        return this.amountVal;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setMacdDea(float macdDea) {
        this.macdDea = macdDea;
    }

    public String getVolumeVal() {
        return this.volumeVal;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setAmountText(String amountText) {
        this.amountText = amountText;
    }

    public float getVolMa5() {
        return this.volMa5;
    }

    public void setNameSuffix(String nameSuffix) {
        this.nameSuffix = nameSuffix;
    }

    public void setYearTag(String yearTag) {
        this.yearTag = yearTag;
    }

    public String getExtraTag() {
        return this.extraTag;
    }

    /**
     * Accepts any text, because the numeric check happens only later in KLineDataView's
     * Float.valueOf. Bad text therefore fails only when this bar is selected.
     */
    public void setChangeText(String changeText) {
        this.changeText = changeText;
    }

    public void setPeriodTag(String periodTag) {
        this.periodTag = periodTag;
    }

    public String getTradeUnit() {
        return this.tradeUnit;
    }

    public void setHigh(float high) {
        this.high = high;
    }

    public void setWeekTag(String weekTag) {
        this.weekTag = weekTag;
    }

    public String getSector() {
        return this.sector;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public void setMacd(float macd) {
        this.macd = macd;
    }

    public String getRegion() {
        return this.region;
    }

    public void setLimitDown(String limitDown) {
        this.limitDown = limitDown;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getIndexCode() {
        return this.indexCode;
    }

    public void setDateLabel(String dateLabel) {
        this.dateLabel = dateLabel;
    }

    public void setKValue(float kValue) {
        this.kValue = kValue;
    }

    public String getTypeCode() {
        return this.typeCode;
    }

    public void setTimeLabel(String timeLabel) {
        this.timeLabel = timeLabel;
    }

    public void setPe(String pe) {
        this.pe = pe;
    }

    public String getIndustry() {
        return this.industry;
    }

    public void setTradeCount(String tradeCount) {
        this.tradeCount = tradeCount;
    }

    public void setPb(String pb) {
        this.pb = pb;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public String getCurrency() {
        return this.currency;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getMarket() {
        return this.market;
    }

    public void setLow(float low) {
        this.low = low;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getBoard() {
        return this.board;
    }

    public void setTradingStatus(String tradingStatus) {
        this.tradingStatus = tradingStatus;
    }

    public void setCode2(String code2) {
        this.code2 = code2;
    }

    public String getIndustryCode() {
        return this.industryCode;
    }

    public void setOpen(float open) {
        this.open = open;
    }

    public String getStockName() {
        return this.stockName;
    }

    public void setTurnoverRate(String turnoverRate) {
        this.turnoverRate = turnoverRate;
    }

    public String getCode() {
        return this.code;
    }

    public void setTotalShares(String totalShares) {
        this.totalShares = totalShares;
    }

    public String getExchange() {
        return this.exchange;
    }

    /**
     * Only read for the first bar of a list. If it is never set on that bar, it stays 0, and any
     * positive open, high, low or close then counts as above the baseline.
     */
    public void setPrevClose(float prevClose) {
        this.prevClose = prevClose;
    }

    public String getRemarkA() {
        return this.remarkA;
    }

    public String getSellPrice() {
        return this.sellPrice;
    }

    public void setRateText(String rateText) {
        this.rateText = rateText;
    }

    public String getExtraValue1() {
        return this.extraValue1;
    }

    public String getBuyPrice() {
        return this.buyPrice;
    }

    public void setMa5(float ma5) {
        this.ma5 = ma5;
    }

    public String getPriceText() {
        return this.priceText;
    }

    public String getLimitUp() {
        return this.limitUp;
    }

    public void setMa10(float ma10) {
        this.ma10 = ma10;
    }

    public float getClose() {
        return this.close;
    }

    public String getTurnoverText() {
        return this.turnoverText;
    }

    public void setMa20(float ma20) {
        this.ma20 = ma20;
    }

    public String getDate() {
        return this.date;
    }

    public String getMarketCap() {
        return this.marketCap;
    }

    public void setMa30(float ma30) {
        this.ma30 = ma30;
    }

    public String getPinyin() {
        return this.pinyin;
    }

    public float getVolume() {
        return this.volume;
    }

    public void setMa60(float ma60) {
        this.ma60 = ma60;
    }

    public String getAlias() {
        return this.alias;
    }

    public float getMacdDif() {
        return this.macdDif;
    }

    public void setMa120(float ma120) {
        this.ma120 = ma120;
    }

    public String getTitleText() {
        return this.titleText;
    }

    public float getMacdDea() {
        return this.macdDea;
    }

    public void setMa250(float ma250) {
        this.ma250 = ma250;
    }

    public String getLabel() {
        return this.label;
    }

    public String getAmountText() {
        return this.amountText;
    }

    public void setAliasCode(String aliasCode) {
        this.aliasCode = aliasCode;
    }

    public String getNameSuffix() {
        return this.nameSuffix;
    }

    public String getYearTag() {
        return this.yearTag;
    }

    public void setAmountVal(String amountVal) {
        this.amountVal = amountVal;
    }

    public String getChangeText() {
        return this.changeText;
    }

    public String getPeriodTag() {
        return this.periodTag;
    }

    public void setVolumeVal(String volumeVal) {
        this.volumeVal = volumeVal;
    }

    public float getHigh() {
        return this.high;
    }

    public String getWeekTag() {
        return this.weekTag;
    }

    public void setVolMa5(float volMa5) {
        this.volMa5 = volMa5;
    }

    public String getTimeText() {
        return this.timeText;
    }

    public float getMacd() {
        return this.macd;
    }

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }

    public String getLimitDown() {
        return this.limitDown;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public void setTradeUnit(String tradeUnit) {
        this.tradeUnit = tradeUnit;
    }

    public String getDateLabel() {
        return this.dateLabel;
    }

    public float getKValue() {
        return this.kValue;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public String getTimeLabel() {
        return this.timeLabel;
    }

    public String getPe() {
        return this.pe;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getTradeCount() {
        return this.tradeCount;
    }

    public String getPb() {
        return this.pb;
    }

    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getPeriodName() {
        return this.periodName;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getNote() {
        return this.note;
    }

    public String getDayOfWeek() {
        return this.dayOfWeek;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public float getLow() {
        return this.low;
    }

    public String getPeriod() {
        return this.period;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTradingStatus() {
        return this.tradingStatus;
    }

    public String getCode2() {
        return this.code2;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public float getOpen() {
        return this.open;
    }

    public void setAvgPrice(float avgPrice) {
        this.avgPrice = avgPrice;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getTurnoverRate() {
        return this.turnoverRate;
    }

    public void setRemarkA(String remarkA) {
        this.remarkA = remarkA;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public String getTotalShares() {
        return this.totalShares;
    }

    public void setExtraValue1(String extraValue1) {
        this.extraValue1 = extraValue1;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    public float getPrevClose() {
        return this.prevClose;
    }

    /**
     * Same Float.parseFloat conversion as setRateA, with the same exceptions on null or
     * non-numeric text.
     */
    public void setRatio1(String ratio1) {
        this.ratio1 = Float.parseFloat(ratio1);
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getRateText() {
        return this.rateText;
    }

    /**
     * Parsed the same way as ratio1.
     */
    public void setRatio2(String ratio2) {
        this.ratio2 = Float.parseFloat(ratio2);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFireBull() {
        return this.fireBull;
    }

    public void setFireBull(String fireBull) {
        this.fireBull = fireBull;
    }

    public float getRefValue() {
        return this.refValue;
    }

    public void setRefValue(float refValue) {
        this.refValue = refValue;
    }

    public float getBaseValue() {
        return this.baseValue;
    }

    public void setBaseValue(float baseValue) {
        this.baseValue = baseValue;
    }
}
