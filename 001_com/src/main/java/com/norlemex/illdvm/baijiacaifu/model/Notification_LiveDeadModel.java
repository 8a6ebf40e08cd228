/*
 * Holds one notification record for a security as five strings: SecurityID, Symbol, sign_type,
 * date_type and data_time_his, with plain accessors and no logic.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class Notification_LiveDeadModel {

    private String SecurityID;
    private String Symbol;
    /**
     * Type codes kept as text; which values are valid is not checked here.
     */
    private String sign_type;
    private String date_type;
    /**
     * A time value kept as text; nothing here parses it or checks its format.
     */
    private String data_time_his;

    public String getSecurityID() {
        return SecurityID;
    }

    public void setSecurityID(String SecurityID) {
        this.SecurityID = SecurityID;
    }

    public String getSymbol() {
        return Symbol;
    }

    public void setSymbol(String Symbol) {
        this.Symbol = Symbol;
    }

    public String getSign_type() {
        return sign_type;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public String getDate_type() {
        return date_type;
    }

    public void setDate_type(String date_type) {
        this.date_type = date_type;
    }

    public String getData_time_his() {
        return data_time_his;
    }

    public void setData_time_his(String data_time_his) {
        this.data_time_his = data_time_his;
    }
}
