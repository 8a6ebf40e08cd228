/*
 * Turns JSON candle rows into KLineBean objects and appends them to one shared list, keeping
 * running extremes as it goes. Each parse method reads the "data" array, where every row is itself
 * an array: the first columns give the date and prices, and the category argument decides which
 * later columns fill the bean's text, indicator and ratio fields, with many fields set to "0"
 * outside category 1. Two of the three methods then repeat the last bean padCount times. Nothing
 * here clears the list or the extremes, so repeated calls keep adding to them, and callers read
 * the results through the getters.
 */
package com.norlemex.illdvm.baijiacaifu.mpandroid;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance holds the state of one series, so parsing a second response into the same instance
 * appends its rows after the first and folds them into the same extremes.
 */
public class DataHelper {

    private String stockCode = "sz002081";
    /**
     * Number of extra copies of the last bean added after each padded parse; with 2, a response of
     * three rows becomes five list entries.
     */
    private int padCount = 2;

    /**
     * Returns the live list rather than a copy, so later parse calls keep growing the list a
     * caller already holds.
     */
    public ArrayList<KLineBean> getKLineBeans() {
        return klineBeans;
    }

    /**
     * Shared output of all three parse methods, in row order; padding entries are the same object
     * as the real bean just before them.
     */
    private ArrayList<KLineBean> klineBeans = new ArrayList<KLineBean>();

    public int getPadCount() {
        return padCount;
    }

    /**
     * Returns the largest volume seen by parseKLines and parseKLinesWithAverage, not the largest
     * high price; it stays 0 if every volume is 0 or negative.
     */
    public float getMaxHigh() {
        return maxHigh;
    }

    /**
     * The maxima start at 0, so negative inputs never raise them.
     */
    private float maxHigh = 0f;
    /**
     * Tracks the largest MACD DEA value, and only parseKLines updates it.
     */
    private float maxVolume = 0f;

    /**
     * Returns the largest MACD DIF value recorded by parseKLines.
     */
    public float getMaxAmount() {
        return maxAmount;
    }

    private float maxAmount = 0f;
    /**
     * Tracks the highest high price from the two padded parse methods.
     */
    private float maxExtra = 0f;
    /**
     * Starts at 999999, so a batch whose lows are all above that leaves it unchanged; lows of 10.5
     * then 9.8 leave it at 9.8.
     */
    private float minLow = 999999f;

    /**
     * Returns the largest MACD DEA value, taken from the maxVolume field.
     */
    public float getMaxVolume() {
        return this.maxVolume;
    }

    /**
     * Parses rows laid out as date, open, close, high, low, volume and prevClose in columns 0 to
     * 6, then fills further fields by category, updates all five extremes and pads the result.
     * Each element of "data" must itself be an array: org.json's optJSONArray gives null for
     * anything else, and the next optString call then throws a NullPointerException.
     */
    public void parseKLines(JSONObject json, int category) {
        JSONArray lines = null;
        ArrayList<KLineBean> tempList = new ArrayList<KLineBean>();
        // A missing or non-array "data" skips the loop. The padding below is then skipped as well,
        // because the list is empty.
        if ((lines = json.optJSONArray("data")) != null) {
            KLineBean kLineBean;
            int len = lines.length();
            JSONArray item;
            // Prints the row count to standard output for every call, whatever the category.
            System.out.println("size_setFluctuation=" + len);
            for (int i = 0; i < len; i++) {
                item = lines.optJSONArray(i);
                kLineBean = new KLineBean();
                kLineBean.setDate(item.optString(0));/* 日期 */
                // Numeric cells go through optDouble, which gives NaN for a missing or non-numeric
                // cell. The float cast keeps about seven significant digits, so a volume of
                // 123456789 is stored as 123456792.
                kLineBean.setOpen((float) item.optDouble(1));
                kLineBean.setClose((float) item.optDouble(2));
                kLineBean.setHigh((float) item.optDouble(3));
                kLineBean.setLow((float) item.optDouble(4));
                kLineBean.setVolume((float) item.optDouble(5));
                kLineBean.setPrevClose((float) item.optDouble(6));
                // Category 1 is the widest layout and needs 76 columns to fill every field.
                // Columns are not read in order (52, 53 and 54 go to trading status, label and the
                // second code), and columns 38, 39 and 42 are not read.
                if (category == 1) {
                    kLineBean.setPeriod(item.optString(7));
                    kLineBean.setPeriodName(item.optString(8));
                    kLineBean.setDayOfWeek(item.optString(9));
                    kLineBean.setCode2(item.optString(54));
                    kLineBean.setTitleText(item.optString(10));
                    kLineBean.setPinyin(item.optString(11));
                    kLineBean.setAlias(item.optString(12));
                    kLineBean.setLabel(item.optString(53));
                    kLineBean.setSubtitle(item.optString(13));
                    kLineBean.setExchange(item.optString(14));
                    kLineBean.setTradeUnit(item.optString(15));
                    kLineBean.setCurrency(item.optString(16));
                    kLineBean.setSector(item.optString(17));
                    kLineBean.setMarket(item.optString(18));
                    kLineBean.setRegion(item.optString(19));
                    kLineBean.setBoard(item.optString(20));
                    kLineBean.setIndexCode(item.optString(21));
                    kLineBean.setIndustryCode(item.optString(22));
                    kLineBean.setTypeCode(item.optString(23));
                    kLineBean.setStockName(item.optString(24));
                    kLineBean.setAmountText(item.optString(25));
                    kLineBean.setPeriodTag(item.optString(26));
                    kLineBean.setYearTag(item.optString(27));
                    kLineBean.setWeekTag(item.optString(28));
                    kLineBean.setRemark(item.optString(29));
                    kLineBean.setNote(item.optString(30));
                    kLineBean.setPriceText(item.optString(31));
                    kLineBean.setTurnoverText(item.optString(32));
                    kLineBean.setChangeText(item.optString(33));
                    kLineBean.setRateText(item.optString(34));
                    kLineBean.setAmountVal(item.optString(35));
                    kLineBean.setVolumeVal(item.optString(36));
                    kLineBean.setMarketCap(item.optString(37));
                    kLineBean.setPe(item.optString(40));
                    kLineBean.setPb(item.optString(41));
                    kLineBean.setTradingStatus(item.optString(52));
                    kLineBean.setTurnoverRate(item.optString(43));
                    kLineBean.setTotalShares(item.optString(44));
                    kLineBean.setSellPrice(item.optString(45));
                    kLineBean.setBuyPrice(item.optString(46));
                    kLineBean.setLimitUp(item.optString(47));
                    kLineBean.setLimitDown(item.optString(48));
                    kLineBean.setTradeCount(item.optString(49));
                    kLineBean.setDateLabel(item.optString(50));
                    kLineBean.setTimeLabel(item.optString(51));
                    kLineBean.setExtraValue1(item.optString(56));
                    kLineBean.setRemarkA(item.optString(55));
                    kLineBean.setCode(item.optString(57));
                    kLineBean.setIndustry(item.optString(58));
                    kLineBean.setTimeText(item.optString(59));
                    kLineBean.setNameSuffix(item.optString(60));
                    // Moving averages come from columns 65 to 71 as floats, MA5 first and MA250
                    // last.
                    kLineBean.setMa5((float) item.optDouble(65));
                    kLineBean.setMa10((float) item.optDouble(66));
                    kLineBean.setMa20((float) item.optDouble(67));
                    kLineBean.setMa30((float) item.optDouble(68));
                    kLineBean.setMa60((float) item.optDouble(69));
                    kLineBean.setMa120((float) item.optDouble(70));
                    kLineBean.setMa250((float) item.optDouble(71));
                    kLineBean.setAliasCode(item.optString(72));
                    kLineBean.setVolMa5((float) item.optDouble(63));
                    kLineBean.setExtraTag(item.optString(64));
                    // DEA at column 61 and DIF at column 62 feed the maxVolume and maxAmount
                    // extremes below; the MACD bar itself comes from column 73.
                    kLineBean.setMacdDea((float) item.optDouble(61));
                    kLineBean.setMacdDif((float) item.optDouble(62));
                    kLineBean.setMacd((float) item.optDouble(73));
                    kLineBean.setKValue((float) item.optDouble(74));
                    kLineBean.setExtraInfo(item.optString(75));

                } else if (category == 2) {
                    kLineBean.setPeriod("0");
                    kLineBean.setPeriodName("0");
                    kLineBean.setDayOfWeek("0");
                    kLineBean.setTitleText("0");
                    kLineBean.setPinyin("0");
                    kLineBean.setAlias("0");
                    kLineBean.setSubtitle(item.optString(17));
                    kLineBean.setExchange(item.optString(18));
                    kLineBean.setTradeUnit(item.optString(19));
                    kLineBean.setCurrency(item.optString(20));
                    kLineBean.setSector(item.optString(21));
                    kLineBean.setMarket(item.optString(22));
                    kLineBean.setRegion(item.optString(23));
                    kLineBean.setBoard(item.optString(24));
                    kLineBean.setIndexCode(item.optString(25));
                    kLineBean.setIndustryCode(item.optString(26));
                    kLineBean.setTypeCode(item.optString(27));
                    kLineBean.setStockName(item.optString(28));
                    kLineBean.setCode(item.optString(29));
                    kLineBean.setIndustry(item.optString(30));
                    kLineBean.setAmountText("0");
                    kLineBean.setPeriodTag("0");
                    kLineBean.setYearTag("0");
                    kLineBean.setWeekTag("0");
                    kLineBean.setRemark(item.optString(7));
                    kLineBean.setNote(item.optString(8));
                    kLineBean.setPriceText("0");
                    kLineBean.setTurnoverText(item.optString(9));
                    kLineBean.setChangeText(item.optString(10));
                    kLineBean.setRateText(item.optString(11));
                    kLineBean.setPe("0");
                    kLineBean.setPb("0");
                    kLineBean.setTradingStatus("0");
                    kLineBean.setTurnoverRate("0");
                    kLineBean.setTotalShares("0");
                    kLineBean.setSellPrice("0");
                    kLineBean.setBuyPrice("0");
                    kLineBean.setLimitUp("0");
                    kLineBean.setLimitDown("0");
                    kLineBean.setTradeCount("0");
                    kLineBean.setDateLabel("0");
                    kLineBean.setTimeLabel("");
                    kLineBean.setAmountVal(item.optString(12));
                    kLineBean.setVolumeVal(item.optString(13));
                    kLineBean.setTimeText(item.optString(16));

                } else if (category == 3) {
                    kLineBean.setPeriod("0");
                    kLineBean.setPeriodName("0");
                    kLineBean.setDayOfWeek("0");
                    kLineBean.setTitleText("0");
                    kLineBean.setPinyin("0");
                    kLineBean.setAlias("0");
                    kLineBean.setSubtitle("0");
                    kLineBean.setExchange("0");
                    kLineBean.setTradeUnit("0");
                    kLineBean.setCurrency("0");
                    kLineBean.setSector("0");
                    kLineBean.setMarket("0");
                    kLineBean.setRegion("0");
                    kLineBean.setBoard("0");
                    kLineBean.setIndexCode("0");
                    kLineBean.setIndustryCode("0");
                    kLineBean.setTypeCode("0");
                    kLineBean.setStockName("0");
                    kLineBean.setAmountText("0");
                    kLineBean.setPeriodTag("0");
                    kLineBean.setYearTag("0");
                    kLineBean.setWeekTag("0");
                    kLineBean.setRemark(item.optString(6));
                    kLineBean.setNote(item.optString(7));
                    kLineBean.setPriceText("0");
                    kLineBean.setTurnoverText(item.optString(9));
                    kLineBean.setChangeText(item.optString(10));
                    kLineBean.setRateText(item.optString(11));
                    kLineBean.setPe("0");
                    kLineBean.setPb("0");
                    kLineBean.setTradingStatus("0");
                    kLineBean.setTurnoverRate("0");
                    kLineBean.setTotalShares("0");
                    kLineBean.setSellPrice("0");
                    kLineBean.setBuyPrice("0");
                    kLineBean.setLimitUp("0");
                    kLineBean.setLimitDown("0");
                    kLineBean.setTradeCount("0");
                    kLineBean.setDateLabel("0");
                    kLineBean.setTimeLabel("");
                    kLineBean.setTimeText(item.optString(13));

                } else if (category == 4) {
                    kLineBean.setPeriod("0");
                    kLineBean.setPeriodName("0");
                    kLineBean.setDayOfWeek("0");
                    kLineBean.setTitleText("0");
                    kLineBean.setPinyin("0");
                    kLineBean.setAlias("0");
                    kLineBean.setSubtitle("0");
                    kLineBean.setExchange("0");
                    kLineBean.setTradeUnit("0");
                    kLineBean.setCurrency("0");
                    kLineBean.setSector("0");
                    kLineBean.setMarket("0");
                    kLineBean.setRegion("0");
                    kLineBean.setBoard("0");
                    kLineBean.setIndexCode("0");
                    kLineBean.setIndustryCode("0");
                    kLineBean.setTypeCode("0");
                    kLineBean.setStockName("0");
                    kLineBean.setAmountText("0");
                    kLineBean.setPeriodTag("0");
                    kLineBean.setYearTag("0");
                    kLineBean.setWeekTag("0");
                    kLineBean.setRemark("0");
                    kLineBean.setNote("0");
                    kLineBean.setPriceText("0");
                    kLineBean.setTurnoverText(item.optString(9));
                    kLineBean.setChangeText(item.optString(7));
                    kLineBean.setRateText(item.optString(8));
                    kLineBean.setPe("0");
                    kLineBean.setPb("0");
                    kLineBean.setTradingStatus("0");
                    kLineBean.setTurnoverRate("0");
                    kLineBean.setTotalShares("0");
                    kLineBean.setSellPrice("0");
                    kLineBean.setBuyPrice("0");
                    kLineBean.setLimitUp("0");
                    kLineBean.setLimitDown("0");
                    kLineBean.setTradeCount("0");
                    kLineBean.setDateLabel("0");
                    kLineBean.setTimeLabel("");
                    kLineBean.setTimeText(item.optString(10));
                }


                // Any category other than 1 to 4 reaches this point with only the date and the six
                // numeric fields set.
                tempList.add(kLineBean);
                // The extremes run over every row and across calls: maxHigh takes the volume,
                // maxVolume the MACD DEA, maxAmount the MACD DIF, maxExtra the high and minLow the
                // low. A NaN cell makes Math.max or Math.min return NaN, and that field then stays
                // NaN for every later row and call.
                maxHigh = Math.max(kLineBean.getVolume(), maxHigh);
                maxVolume = Math.max(kLineBean.getMacdDea(), maxVolume);
                maxAmount = Math.max(kLineBean.getMacdDif(), maxAmount);
                maxExtra = Math.max(kLineBean.getHigh(), maxExtra);
                minLow = Math.min(kLineBean.getLow(), minLow);
            }
        }
        // Pad the list by repeating the last bean
        for (int i = 0; i < padCount && !tempList.isEmpty(); i++) {
            // The same object is fetched on each pass, so setMarketCap also overwrites the last
            // real row's parsed marketCap with "0". With padCount 2, rows [a, b, c] become [a, b,
            // c, c, c], and the last three entries are one object.
            KLineBean kLineBean = tempList.get(tempList.size() - 1);
            kLineBean.setMarketCap("0");
            tempList.add(kLineBean);
        }

        // Padding is added before appending, so once a later call adds more rows, this call's
        // padding sits in the middle of the shared list.
        klineBeans.addAll(tempList);
    }

    /**
     * Reads columns 0 to 6 the same way as parseKLines, but category 1 takes ratio and turnover
     * fields from columns 55 to 59 instead of moving averages and MACD, and there is no category 4
     * branch. Every row gets an average price, and only maxHigh, maxExtra and minLow are updated.
     */
    public void parseKLinesWithAverage(JSONObject json, int category) {
        JSONArray lines = null;
        ArrayList<KLineBean> tempList = new ArrayList<KLineBean>();
        // A missing or non-array "data" adds nothing. Each element must still be an array, or the
        // first optString call on it throws.
        if ((lines = json.optJSONArray("data")) != null) {
            KLineBean kLineBean;
            int len = lines.length();
            JSONArray item;
            for (int i = 0; i < len; i++) {
                item = lines.optJSONArray(i);
                kLineBean = new KLineBean();
                kLineBean.setDate(item.optString(0));
                kLineBean.setOpen((float) item.optDouble(1));
                kLineBean.setClose((float) item.optDouble(2));
                kLineBean.setHigh((float) item.optDouble(3));
                kLineBean.setLow((float) item.optDouble(4));
                kLineBean.setVolume((float) item.optDouble(5));
                kLineBean.setPrevClose((float) item.optDouble(6));
                // Category 1 reads the same columns 7 to 54 as parseKLines, but here columns 55 to
                // 59 go to ratio, turnover-amount and rate fields, where parseKLines reads code
                // and remark text from the same positions.
                if (category == 1) {
                    kLineBean.setPeriod(item.optString(7));
                    kLineBean.setPeriodName(item.optString(8));
                    kLineBean.setDayOfWeek(item.optString(9));
                    kLineBean.setCode2(item.optString(54));
                    kLineBean.setTitleText(item.optString(10));
                    kLineBean.setPinyin(item.optString(11));
                    kLineBean.setAlias(item.optString(12));
                    kLineBean.setLabel(item.optString(53));
                    kLineBean.setSubtitle(item.optString(13));
                    kLineBean.setExchange(item.optString(14));
                    kLineBean.setTradeUnit(item.optString(15));
                    kLineBean.setCurrency(item.optString(16));
                    kLineBean.setSector(item.optString(17));
                    kLineBean.setMarket(item.optString(18));
                    kLineBean.setRegion(item.optString(19));
                    kLineBean.setBoard(item.optString(20));
                    kLineBean.setIndexCode(item.optString(21));
                    kLineBean.setIndustryCode(item.optString(22));
                    kLineBean.setTypeCode(item.optString(23));
                    kLineBean.setStockName(item.optString(24));
                    kLineBean.setAmountText(item.optString(25));
                    kLineBean.setPeriodTag(item.optString(26));
                    kLineBean.setYearTag(item.optString(27));
                    kLineBean.setWeekTag(item.optString(28));
                    kLineBean.setRemark(item.optString(29));
                    kLineBean.setNote(item.optString(30));
                    kLineBean.setPriceText(item.optString(31));
                    kLineBean.setTurnoverText(item.optString(32));
                    kLineBean.setChangeText(item.optString(33));
                    kLineBean.setRateText(item.optString(34));
                    kLineBean.setAmountVal(item.optString(35));
                    kLineBean.setVolumeVal(item.optString(36));
                    kLineBean.setMarketCap(item.optString(37));
                    kLineBean.setPe(item.optString(40));
                    kLineBean.setPb(item.optString(41));
                    kLineBean.setTradingStatus(item.optString(52));
                    kLineBean.setTurnoverRate(item.optString(43));
                    kLineBean.setTotalShares(item.optString(44));
                    kLineBean.setSellPrice(item.optString(45));
                    kLineBean.setBuyPrice(item.optString(46));
                    kLineBean.setLimitUp(item.optString(47));
                    kLineBean.setLimitDown(item.optString(48));
                    kLineBean.setTradeCount(item.optString(49));
                    kLineBean.setDateLabel(item.optString(50));
                    kLineBean.setTimeLabel(item.optString(51));
                    kLineBean.setRatio1(item.optString(55));
                    kLineBean.setRatio2(item.optString(56));
                    kLineBean.setTurnoverAmount(item.optString(57));
                    kLineBean.setRateA(item.optString(58));
                    kLineBean.setRateB(item.optString(59));

                } else if (category == 2) {
                    kLineBean.setPeriod("0");
                    kLineBean.setPeriodName("0");
                    kLineBean.setDayOfWeek("0");
                    kLineBean.setTitleText("0");
                    kLineBean.setPinyin("0");
                    kLineBean.setAlias("0");
                    kLineBean.setSubtitle("0");
                    kLineBean.setExchange("0");
                    kLineBean.setTradeUnit("0");
                    kLineBean.setCurrency("0");
                    kLineBean.setSector("0");
                    kLineBean.setMarket("0");
                    kLineBean.setRegion("0");
                    kLineBean.setBoard("0");
                    kLineBean.setIndexCode("0");
                    kLineBean.setIndustryCode("0");
                    kLineBean.setTypeCode("0");
                    kLineBean.setStockName("0");
                    kLineBean.setAmountText("0");
                    kLineBean.setPeriodTag("0");
                    kLineBean.setYearTag("0");
                    kLineBean.setWeekTag("0");
                    kLineBean.setRemark(item.optString(7));
                    kLineBean.setNote(item.optString(8));
                    kLineBean.setPriceText("0");
                    kLineBean.setTurnoverText(item.optString(9));
                    kLineBean.setChangeText(item.optString(10));
                    kLineBean.setRateText(item.optString(11));
                    kLineBean.setPe("0");
                    kLineBean.setPb("0");
                    kLineBean.setTradingStatus("0");
                    kLineBean.setTurnoverRate("0");
                    kLineBean.setTotalShares("0");
                    kLineBean.setSellPrice("0");
                    kLineBean.setBuyPrice("0");
                    kLineBean.setLimitUp("0");
                    kLineBean.setLimitDown("0");
                    kLineBean.setTradeCount("0");
                    kLineBean.setDateLabel("0");
                    kLineBean.setTimeLabel("");
                    kLineBean.setAmountVal(item.optString(12));
                    kLineBean.setVolumeVal(item.optString(13));

                } else if (category == 3) {
                    kLineBean.setPeriod("0");
                    kLineBean.setPeriodName("0");
                    kLineBean.setDayOfWeek("0");
                    kLineBean.setTitleText("0");
                    kLineBean.setPinyin("0");
                    kLineBean.setAlias("0");
                    kLineBean.setSubtitle("0");
                    kLineBean.setExchange("0");
                    kLineBean.setTradeUnit("0");
                    kLineBean.setCurrency("0");
                    kLineBean.setSector("0");
                    kLineBean.setMarket("0");
                    kLineBean.setRegion("0");
                    kLineBean.setBoard("0");
                    kLineBean.setIndexCode("0");
                    kLineBean.setIndustryCode("0");
                    kLineBean.setTypeCode("0");
                    kLineBean.setStockName("0");
                    kLineBean.setAmountText("0");
                    kLineBean.setPeriodTag("0");
                    kLineBean.setYearTag("0");
                    kLineBean.setWeekTag("0");
                    kLineBean.setRemark(item.optString(6));
                    kLineBean.setNote(item.optString(7));
                    kLineBean.setPriceText("0");
                    kLineBean.setTurnoverText(item.optString(9));
                    kLineBean.setChangeText(item.optString(10));
                    kLineBean.setRateText(item.optString(11));
                    kLineBean.setPe("0");
                    kLineBean.setPb("0");
                    kLineBean.setTradingStatus("0");
                    kLineBean.setTurnoverRate("0");
                    kLineBean.setTotalShares("0");
                    kLineBean.setSellPrice("0");
                    kLineBean.setBuyPrice("0");
                    kLineBean.setLimitUp("0");
                    kLineBean.setLimitDown("0");
                    kLineBean.setTradeCount("0");
                    kLineBean.setDateLabel("0");
                    kLineBean.setTimeLabel("");

                }
                // Weighted average: high + 4 * low + open + close, over 7
                kLineBean.setAvgPrice(((float) item.optDouble(3) + (float) item.optDouble(4) * 4f + (float) item.optDouble(1)
                        + (float) item.optDouble(2)) / 7f);
                // The average is taken from the raw row cells, not the bean, and applies to every
                // category. With open 10, close 12, high 13 and low 9 it is (13 + 36 + 10 + 12) /
                // 7 = 71 / 7, about 10.14; a NaN in any of the four cells makes it NaN.
                tempList.add(kLineBean);

                // maxVolume and maxAmount are not touched here, so they keep any values left by
                // earlier parseKLines calls.
                maxHigh = Math.max(kLineBean.getVolume(), maxHigh);
                maxExtra = Math.max(kLineBean.getHigh(), maxExtra);
                minLow = Math.min(kLineBean.getLow(), minLow);
            }
        }
        // This pads the same way as parseKLines. It is skipped for an empty list, and otherwise it
        // repeats the last bean by reference padCount times.
        for (int i = 0; i < padCount && !tempList.isEmpty(); i++) {
            KLineBean kLineBean = tempList.get(tempList.size() - 1);
            kLineBean.setMarketCap("0");
            tempList.add(kLineBean);
        }
        klineBeans.addAll(tempList);
    }

    /**
     * Reads a different column order: prevClose at column 1, then open, close, high, low and
     * volume at columns 2 to 6, and subtitle at column 7. The mapping is the same for every
     * category, no extremes are updated and no padding is added.
     */
    public void parseSimpleKLines(JSONObject json, int category) {
        JSONArray lines = null;
        ArrayList<KLineBean> tempList = new ArrayList<KLineBean>();
        // The response must contain a "data" array. Otherwise optJSONArray returns null and
        // lines.length() throws a NullPointerException before anything is appended.
        lines = json.optJSONArray("data");
        // The row count and each row's date are logged at error level on every call.
        Log.e("DataHelper", "listCount:" + lines.length());
        int len = lines.length();
        JSONArray item;
        for (int i = 0; i < len; i++) {
            item = lines.optJSONArray(i);
            Log.e("DataHelper", "Date:" + item.optString(0));
            KLineBean kLineBean = new KLineBean();
            kLineBean.setDate(item.optString(0));
            kLineBean.setPrevClose((float) item.optDouble(1));
            kLineBean.setOpen((float) item.optDouble(2));
            kLineBean.setClose((float) item.optDouble(3));
            kLineBean.setHigh((float) item.optDouble(4));
            kLineBean.setLow((float) item.optDouble(5));
            kLineBean.setVolume((float) item.optDouble(6));//volume
            kLineBean.setSubtitle(item.optString(7));
            tempList.add(kLineBean);
        }
        klineBeans.addAll(tempList);
    }
}
