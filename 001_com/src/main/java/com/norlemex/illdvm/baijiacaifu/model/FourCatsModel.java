/*
 * Holds four text values for one item (a security ID, a symbol, a date_time string and a text
 * body), each behind an unchecked getter and setter. The date is kept as a String and is not
 * parsed here.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class FourCatsModel {

    private String SecurityID;
    private String Symbol;
    private String date_time;
    private String text;

    public String getDate_time() {
        return date_time;
    }

    public String getSecurityID() {
        return SecurityID;
    }

    public String getSymbol() {
        return Symbol;
    }

    public String getText() {
        return text;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public void setSecurityID(String SecurityID) {
        this.SecurityID = SecurityID;
    }

    public void setSymbol(String Symbol) {
        this.Symbol = Symbol;
    }

    public void setText(String text) {
        this.text = text;
    }


}
