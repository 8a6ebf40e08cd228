/*
 * Holds a notification setting for one security as strings: its SecurityID and Symbol, a
 * member_stock_id and an is_open flag, each with plain accessors.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class NotificationSet_LiveDeadModel {

    private String SecurityID;
    private String Symbol;
    private String member_stock_id;
    /**
     * Kept as text, so checking whether it is on means comparing strings.
     */
    private String is_open;

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public String getMember_stock_id() {
        return member_stock_id;
    }

    public void setMember_stock_id(String member_stock_id) {
        this.member_stock_id = member_stock_id;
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
