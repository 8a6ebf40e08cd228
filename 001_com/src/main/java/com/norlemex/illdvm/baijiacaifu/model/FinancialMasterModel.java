/*
 * Holds one entry made of six String fields, with plain accessors and a toString that prints only
 * Symbol.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class FinancialMasterModel {
    private String SecurityID;
    private String addtime;
    private String Symbol;
    private String pool_type;
    private String data_types;
    private String is_new;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getData_types() {
        return data_types;
    }

    public void setData_types(String data_types) {
        this.data_types = data_types;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getPool_type() {
        return pool_type;
    }

    public void setPool_type(String pool_type) {
        this.pool_type = pool_type;
    }

    public String getSecurityID() {
        return SecurityID;
    }

    /**
     * The parameter shadows the field of the same name, so this. is needed for the value to be
     * stored.
     */
    public void setSecurityID(String SecurityID) {
        this.SecurityID = SecurityID;
    }

    public String getSymbol() {
        return Symbol;
    }

    public void setSymbol(String Symbol) {
        this.Symbol = Symbol;
    }

    /**
     * Only Symbol is printed, so two entries with the same Symbol but different SecurityID or
     * addtime produce the same text. equals and hashCode are not overridden, so two entries are
     * equal only when they are the same object.
     */
    @Override
    public String toString() {
        return "FinancialMasterModel{" +
                "Symbol='" + Symbol + '\'' +
                '}';
    }
}
