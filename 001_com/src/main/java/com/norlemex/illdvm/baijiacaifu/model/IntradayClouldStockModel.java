/*
 * Mutable holder for one stock entry, with Symbol, SecurityID and addtime behind getters and
 * setters, plus a public data_type list.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Intraday dead/raised  trend Fragment 云开盘
 */
public class IntradayClouldStockModel {
    /**
     * Starts as an empty list, so it is not null unless reassigned. It has no accessor, so callers
     * add to it or replace it directly.
     */
    public List<String> data_type = new ArrayList<>();
    private String Symbol;
    private String SecurityID;
    private String addtime;

    public String getAddtime() {
        return addtime;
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

    public void setSecurityID(String securityID) {
        SecurityID = securityID;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }
}
