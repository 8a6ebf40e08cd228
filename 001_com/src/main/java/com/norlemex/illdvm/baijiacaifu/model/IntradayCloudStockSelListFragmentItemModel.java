/*
 * Mutable holder for one list item: Symbol, SecurityID, data_type and addtime, all strings with
 * plain getters and setters and null until set. data_type here is a single string, while
 * IntradayClouldStockModel keeps a list under the same name, so the two are not interchangeable.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * 云开盘头
 */

public class IntradayCloudStockSelListFragmentItemModel {
    private String Symbol;
    private String SecurityID;
    private String data_type;
    private String addtime;

    public String getAddtime() {
        return addtime;
    }

    public String getData_type() {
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

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public void setSecurityID(String securityID) {
        SecurityID = securityID;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }
}
