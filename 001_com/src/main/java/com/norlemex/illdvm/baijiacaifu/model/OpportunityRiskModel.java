/*
 * Holds an opportunity or risk record for a security as strings: SecurityID, Symbol, chance_type,
 * type_name and addtime.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class OpportunityRiskModel {

    private String SecurityID;
    private String Symbol;
    private String chance_type;
    private String type_name;
    private String addtime;

    public String getSecurityID() {
        return SecurityID;
    }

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
     * Accessor names differ from the fields they touch. Sign_type reads and writes chance_type,
     * Date_type reads and writes type_name, and Data_time_his reads and writes addtime. These
     * names match those used in Notification_LiveDeadModel.
     */
    public String getSign_type() {
        return chance_type;
    }

    public void setSign_type(String chance_type) {
        this.chance_type = chance_type;
    }

    public String getDate_type() {
        return type_name;
    }

    public void setDate_type(String date_type) {
        this.type_name = date_type;
    }

    public String getData_time_his() {
        return addtime;
    }

    public void setData_time_his(String data_time_his) {
        this.addtime = data_time_his;
    }
}
