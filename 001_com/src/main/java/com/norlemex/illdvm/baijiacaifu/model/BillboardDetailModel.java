/*
 * Gathers a billboard detail: buy, sell and net purchase totals, a time, a reason, a fall figure,
 * a price, and two lists of BillboardDetailBusinessModel rows for the buy and sell sides. Totals
 * are strings stored as given; nothing here sums the lists or checks purchaseSum against buySum
 * and sellSum.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import java.util.List;

public class BillboardDetailModel {

    private String buySum;//买入合计
    private String purchaseSum;//净买入
    private String sellSum;//卖出合计
    /**
     * The accessors keep this field's lower-case first letter, getdTime and setdTime, and sPrice
     * follows the same pattern with getsPrice and setsPrice.
     */
    private String dTime;
    private String reason;//动因
    private String fall;//跌幅
    private String sPrice;
    private List<BillboardDetailBusinessModel> buyList;//信息买
    private List<BillboardDetailBusinessModel> sellList;//信息卖

    /**
     * Returns the stored list reference, or null if it was never set; the same holds for
     * getSellList.
     */
    public List<BillboardDetailBusinessModel> getBuyList() {
        return buyList;
    }
    public String getBuySum() {
        return buySum;
    }
    public String getFall() {
        return fall;
    }
    public String getPurchaseSum() {
        return purchaseSum;
    }
    public String getReason() {
        return reason;
    }
    public List<BillboardDetailBusinessModel> getSellList() {
        return sellList;
    }
    public String getSellSum() {
        return sellSum;
    }
    public String getdTime() {
        return dTime;
    }
    public String getsPrice() {
        return sPrice;
    }
    public void setBuyList(List<BillboardDetailBusinessModel> buyList) {
        this.buyList = buyList;
    }
    public void setBuySum(String buySum) {
        this.buySum = buySum;
    }
    public void setFall(String fall) {
        this.fall = fall;
    }
    public void setPurchaseSum(String purchaseSum) {
        this.purchaseSum = purchaseSum;
    }
    public void setReason(String reason) {
        this.reason = reason;
    }
    public void setSellList(List<BillboardDetailBusinessModel> sellList) {
        this.sellList = sellList;
    }
    public void setSellSum(String sellSum) {
        this.sellSum = sellSum;
    }
    public void setdTime(String dTime) {
        this.dTime = dTime;
    }
    public void setsPrice(String sPrice) {
        this.sPrice = sPrice;
    }
}
