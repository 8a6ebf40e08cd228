/*
 * Mutable holder for one list row: three strings, SecurityID, Symbol and cycle, each with a plain
 * getter and setter and all null until set, since no constructor assigns them.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * indexfragment item_list
 */

public class IndexListModel {
    private String SecurityID;
    private String Symbol;
    private String cycle;

    public String getCycle() {
        return cycle;
    }

    public String getSecurityID() {
        return SecurityID;
    }

    public String getSymbol() {
        return Symbol;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public void setSecurityID(String securityID) {
        SecurityID = securityID;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }
}
