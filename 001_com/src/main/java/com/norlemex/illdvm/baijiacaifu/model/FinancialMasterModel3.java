/*
 * Holds one entry of five String fields with plain accessors. do_type and do_type_name are set
 * independently, so nothing here keeps the two consistent with each other.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class FinancialMasterModel3 {
    private String SecurityID;
    private String Symbol;
    private String date_ymd;
    private String do_type;
    private String do_type_name;

    public String getDate_ymd() {
        return date_ymd;
    }

    public void setDate_ymd(String date_ymd) {
        this.date_ymd = date_ymd;
    }

    public String getDo_type() {
        return do_type;
    }

    /**
     * Changes only do_type; do_type_name keeps its old value until its own setter is called.
     */
    public void setDo_type(String do_type) {
        this.do_type = do_type;
    }

    public String getDo_type_name() {
        return do_type_name;
    }

    public void setDo_type_name(String do_type_name) {
        this.do_type_name = do_type_name;
    }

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
}
