/*
 * Holds a security's identifier, symbol, two time strings and a JSONArray of data types, with
 * plain accessors and a toString that prints all five fields.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import org.json.JSONArray;

public class StrongStocksModel {
    private String SecurityID;
    private String Symbol;
    private JSONArray data_type;
    private String addtimes;
    private String addtime;

    public String getAddtime() {
        return addtime;
    }

    public String getAddtimes() {
        return addtimes;
    }

    /**
     * Returns the stored JSONArray itself, not a copy, so changes the caller makes to it are seen
     * through this model as well.
     */
    public JSONArray getData_type() {
        return data_type;
    }

    public String getSecurityID() {
        return SecurityID;
    }

    public String getSymbol() {
        return Symbol;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setAddtimes(String addtimes) {
        this.addtimes = addtimes;
    }

    public void setData_type(JSONArray data_type) {
        this.data_type = data_type;
    }

    public void setSecurityID(String securityID) {
        SecurityID = securityID;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }

    @Override
    public String toString() {
        // data_type is appended through JSONArray's own string form and prints as null when unset.
        return "StrongStocksModel{" +
                "SecurityID='" + SecurityID + '\'' +
                ", Symbol='" + Symbol + '\'' +
                ", data_type=" + data_type +
                ", addtimes='" + addtimes + '\'' +
                ", addtime='" + addtime + '\'' +
                '}';
    }
}
