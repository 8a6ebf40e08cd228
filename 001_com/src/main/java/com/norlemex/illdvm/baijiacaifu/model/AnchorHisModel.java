/*
 * Holds one history entry for an anchor: a share name, buy date, profit, take_time and security
 * ID, all strings set through setters after the empty constructor.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * 主播历史遗录
 * @ClassName: AnchorHisModel
 *
 *
 */
public class AnchorHisModel {

    private String sharesname;
    private String buy_date;
    private String profit;
    private String take_time;
    private String securityid;

    /**
     * Leaves every field null until its setter runs, so getters return null for any value that was
     * not set.
     */
    public AnchorHisModel() {
    }

    public String getBuy_date() {
        return buy_date;
    }

    public String getProfit() {
        return profit;
    }

    public String getSecurityid() {
        return securityid;
    }

    public String getSharesname() {
        return sharesname;
    }

    public String getTake_time() {
        return take_time;
    }

    public void setBuy_date(String buy_date) {
        this.buy_date = buy_date;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public void setSecurityid(String securityid) {
        this.securityid = securityid;
    }

    public void setSharesname(String sharesname) {
        this.sharesname = sharesname;
    }

    public void setTake_time(String take_time) {
        this.take_time = take_time;
    }
}
