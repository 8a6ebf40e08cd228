/*
 * Holds one branch row of a billboard detail: a display string Info, the branch name, and buy and
 * sell amounts as strings. BillboardDetailModel keeps lists of these for its buy and sell sides.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class BillboardDetailBusinessModel {

    /**
     * A separate display string; it is not built from businessName, buyCount or sellCount here, so
     * all four must be set.
     */
    private String Info;//营业部展示
    private String businessName;//营业部：
    private String buyCount;//买入额：
    private String sellCount;//卖出额：

    public String getBusinessName() {
        return businessName;

    }
    public String getBuyCount() {
        return buyCount;
    }
    public String getInfo() {
        return Info;
    }
    public String getSellCount() {
        return sellCount;
    }
    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }
    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }
    public void setInfo(String info) {
        Info = info;
    }
    public void setSellCount(String sellCount) {
        this.sellCount = sellCount;
    }
}
