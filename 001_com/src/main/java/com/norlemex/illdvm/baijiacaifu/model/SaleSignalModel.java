package com.norlemex.illdvm.baijiacaifu.model;

/**
 * Holds a signal's add time and a high-to-low price string, both as text that the accessors store
 * and return unchanged.
 */
public class SaleSignalModel {

    private String addtime;
    private String highToLowPrice;
    private String high_price;
    private String low_price;

    public String getAddtime() {
        return addtime;
    }

    public String getHighToLowPrice() {
        return highToLowPrice;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setHighToLowPrice(String highToLowPrice) {
        this.highToLowPrice = highToLowPrice;
    }
}
