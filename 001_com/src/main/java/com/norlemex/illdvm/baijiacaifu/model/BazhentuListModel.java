/*
 * Holds one list row with an area name, symbol, type ID, comment time, security ID and entry time.
 * It is filled either through setters after the empty constructor or all at once through the
 * six-argument constructor.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class BazhentuListModel {

    private String areaName;//预留位置名
    private String Symbol;//猜顶名1
    private String typeID;//猜顶代码名
    private String data_time;//点评时间
    private String SecurityID;//猜顶名2
    private String goin_time;//入场时间

    /**
     * Leaves all six fields null; used when values arrive one at a time through setters.
     */
    public BazhentuListModel() {
    }
    public String getAreaName() {
        return areaName;
    }
    public String getData_time() {
        return data_time;
    }
    public String getGoin_time() {
        return goin_time;
    }
    public String getSecurityID() {
        return SecurityID;
    }
    public String getSymbol() {
        return Symbol;
    }
    public String getTypeID() {
        return typeID;
    }
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
    public void setData_time(String data_time) {
        this.data_time = data_time;
    }
    public void setGoin_time(String goin_time) {
        this.goin_time = goin_time;
    }
    public void setSecurityID(String securityID) {
        SecurityID = securityID;
    }
    public void setSymbol(String symbol) {
        Symbol = symbol;
    }
    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    /**
     * The parameter order (data_time, goin_time, areaName, symbol, securityID, typeID) differs
     * from the field declaration order. All six are strings, so the compiler cannot catch swapped
     * arguments: passing a symbol as the third argument silently stores it in areaName.
     */
    public BazhentuListModel(String data_time, String goin_time, String areaName, String symbol, String securityID, String typeID) {
        this.data_time = data_time;
        this.goin_time = goin_time;
        this.areaName = areaName;
        Symbol = symbol;
        SecurityID = securityID;
        this.typeID = typeID;
    }

}
