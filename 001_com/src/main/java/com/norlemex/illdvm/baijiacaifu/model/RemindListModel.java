package com.norlemex.illdvm.baijiacaifu.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a stock's ID, symbol and reminder count alongside three public string lists that callers
 * fill directly.
 */
public class RemindListModel {

    private String remind_num;
    private String SecurityID;
    private String Symbol;

    /**
     * Each list starts empty rather than null, so callers can add without a check. Because they
     * are public and not final, they can also be replaced outright.
     */
    public List<String> lGrid = new ArrayList<>();
    public List<String> lGridColor = new ArrayList<>();
    public List<String> lGridType = new ArrayList<>();

    public String getRemind_num() {
        return remind_num;
    }

    public String getSecurityID() {
        return SecurityID;
    }

    public String getSymbol() {
        return Symbol;
    }

    public void setRemind_num(String remind_num) {
        this.remind_num = remind_num;
    }

    public void setSecurityID(String securityID) {
        SecurityID = securityID;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }
}
