/*
 * Holds five string fields with plain getters and setters, and no logic or defaults beyond null.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class CatckLimitUpListModel {
    /**
     * Symbol and SecurityID start with a capital letter, so their setters can assign them without
     * "this.", because the parameter names differ in case.
     */
    private String Symbol;
    private String SecurityID;
    private String addtime;
    private String data_types;
    private String is_new;

    public String getAddtime() {
        return addtime;
    }

    public String getData_types() {
        return data_types;
    }

    public String getIs_new() {
        return is_new;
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

    public void setData_types(String data_types) {
        this.data_types = data_types;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public void setSecurityID(String securityID) {
        SecurityID = securityID;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }
}
