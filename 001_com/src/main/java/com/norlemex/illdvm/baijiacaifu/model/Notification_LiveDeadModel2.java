/*
 * Holds a notification record for a security as strings: SecurityID, Symbol, a text value named
 * string, an add time and a signal, each with plain accessors.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class Notification_LiveDeadModel2 {

    private String SecurityID;
    private String Symbol;
    /**
     * Because the field is named string, its accessors are getString and setString.
     */
    private String string;
    private String addtime;
    /**
     * Kept as text, with no check on its value here.
     */
    private String signal;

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

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getSignal() {
        return signal;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }
}
