package com.norlemex.illdvm.baijiacaifu.model;

/**
 * Holds one search entry with security ID, symbol, data type and pool type as strings, and renders
 * them as text in toString.
 */
public class SearchWealthModel {

    private String SecurityID;
    private String Symbol;
    private String data_type;
    private String pool_type;

    public String getData_type() {
        return data_type;
    }

    public String getPool_type() {
        return pool_type;
    }

    public String getSecurityID() {
        return SecurityID;
    }

    public String getSymbol() {
        return Symbol;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public void setPool_type(String pool_type) {
        this.pool_type = pool_type;
    }

    public void setSecurityID(String securityID) {
        SecurityID = securityID;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }

    @Override
    public String toString() {
        // Builds fixed labels around the values. For example, ID "A", symbol "B" and types "d" and
        // "p" give AdvancedCloudSearchModel{SecurityID='A', Symbol='B', date_type='d',
        // search_type='p'}. Null fields print as null.
        return "AdvancedCloudSearchModel{" +
                "SecurityID='" + SecurityID + '\'' +
                ", Symbol='" + Symbol + '\'' +
                ", date_type='" + data_type + '\'' +
                ", search_type='" + pool_type + '\'' +
                '}';
    }
}
