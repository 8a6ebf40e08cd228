/*
 * Holds the chosen conditions of an advanced cloud search as four plain strings: a condition
 * button value, a search mode, and a security's ID and symbol. Values pass through the accessors
 * unchecked, and toString prints all four.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * 高级云查可选条件信息
 * @ClassName: AdvancedCloudSearchModel
 *
 *
 */
public class AdvancedCloudSearchModel{
    /**查询条件按钮值*/
    private String date_type;
    /**查询方式*/
    private String search_type;
    private String SecurityID;
    private String Symbol;

    public  AdvancedCloudSearchModel() {

    }
    /**
     * The accessor pair getData_type and setData_type reads and writes the field date_type, so
     * code that goes through the accessors sees the property as data_type.
     */
    public String getData_type() {
        return date_type;
    }
    public String getSearch_type() {
        return search_type;
    }
    public String getSecurityID() {
        return SecurityID;
    }
    public String getSymbol() {
        return Symbol;
    }

    public void setData_type(String data_type) {
        this.date_type = data_type;
    }
    public void setSearch_type(String search_type) {
        this.search_type = search_type;
    }
    public void setSecurityID(String securityID) {
        SecurityID = securityID;
    }
    public void setSymbol(String symbol) {
        Symbol = symbol;
    }

    @Override
    public String toString() {
        // A null field prints as the text null, because string concatenation converts it; fields
        // appear in a different order from their declarations.
        return "AdvancedCloudSearchModel{" +
                "SecurityID='" + SecurityID + '\'' +
                ", Symbol='" + Symbol + '\'' +
                ", date_type='" + date_type + '\'' +
                ", search_type='" + search_type + '\'' +
                '}';
    }
}
