/*
 * Holds one entry of five String fields with plain accessors; data_type and SignalInfo are kept as
 * raw text with no parsing.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class FireBullModel {
    private String data_type;
    private String time;
    private String Symbol;
    private String SecurityID;
    private String SignalInfo;
    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public String getSignalInfo() {
        return SignalInfo;
    }

    /**
     * The parameter differs from the field SignalInfo only in case, so the bare assignment writes
     * the field without this.
     */
    public void setSignalInfo(String signalInfo) {
        SignalInfo = signalInfo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSymbol() {
        return Symbol;
    }

    public void setSymbol(String Symbol) {
        this.Symbol = Symbol;
    }

    public String getSecurityID() {
        return SecurityID;
    }

    public void setSecurityID(String SecurityID) {
        this.SecurityID = SecurityID;
    }
}
