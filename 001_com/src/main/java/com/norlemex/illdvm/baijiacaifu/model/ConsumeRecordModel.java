/*
 * Holds five string fields for one record, with getters and setters only. The money and month
 * values stay as text, so any arithmetic or formatting happens in the caller.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class ConsumeRecordModel {
    private String pay_ok_time;
    private String authority_name;
    /**
     * Kept as a String. Adding or comparing amounts needs an explicit parse, which can fail on
     * empty or non-numeric text.
     */
    private String money_num;
    private String authority_type;
    private String month_num;

    public String getAuthority_name() {
        return authority_name;
    }

    public String getAuthority_type() {
        return authority_type;
    }

    public String getMoney_num() {
        return money_num;
    }

    public String getMonth_num() {
        return month_num;
    }

    public String getPay_ok_time() {
        return pay_ok_time;
    }

    public void setAuthority_name(String authority_name) {
        this.authority_name = authority_name;
    }

    public void setAuthority_type(String authority_type) {
        this.authority_type = authority_type;
    }

    public void setMoney_num(String money_num) {
        this.money_num = money_num;
    }

    public void setMonth_num(String month_num) {
        this.month_num = month_num;
    }

    public void setPay_ok_time(String pay_ok_time) {
        this.pay_ok_time = pay_ok_time;
    }
}
