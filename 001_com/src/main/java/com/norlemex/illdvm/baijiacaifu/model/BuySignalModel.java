/*
 * Holds one buy entry for the reminder box: a timestamp, range text, and high and low prices, all
 * strings passed through plain accessors.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * 提醒箱界面买入信息
 * @ClassName:BuySignalModel
 *
 *
 */
public class BuySignalModel {

    private String addtime;//时间戳
    /**
     * Its own string; nothing here builds it from high_price and low_price or checks that the low
     * price is not above the high price.
     */
    private String highToLowPrice;//区间
    private String high_price;//最高价
    private String low_price;//最低价

    public String getAddtime() {
        return addtime;
    }

    public String getHighToLowPrice() {
        return highToLowPrice;
    }

    public String getHigh_price() {
        return high_price;
    }

    public String getLow_price() {
        return low_price;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setHighToLowPrice(String highToLowPrice) {
        this.highToLowPrice = highToLowPrice;
    }

    public void setHigh_price(String high_price) {
        this.high_price = high_price;
    }

    public void setLow_price(String low_price) {
        this.low_price = low_price;
    }
}
