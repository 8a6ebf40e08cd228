/*
 * Holds one record of twelve String fields: admin and room values (admin_name, admin_head,
 * room_id, room_name, yunxin_id, wyim_roomid), security values (Symbol, SecurityID, goods_name)
 * and profit values (profit, profit_color, holding_period). Every accessor only reads or assigns
 * its field, so unset fields read back as null.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class LiveModel3 {

    private String admin_name;
    private String holding_period;
    private String room_name;
    private String yunxin_id;
    private String wyim_roomid;
    /**
     * Symbol and SecurityID start with a capital letter while their accessors are getSymbol and
     * getSecurityID, so field-based mapping uses the capitalised names and accessor-based mapping
     * uses symbol and securityID.
     */
    private String Symbol;
    private String profit_color;
    private String SecurityID;
    private String room_id;
    /**
     * profit is text, not a number, so sorting or summing profits needs parsing by the caller, and
     * profit_color is kept apart from it with nothing tying the two together.
     */
    private String profit;
    private String admin_head;
    private String goods_name;

    public String getAdmin_name() {
        return admin_name;
    }

    public void setAdmin_name(String admin_name) {
        this.admin_name = admin_name;
    }

    public String getHolding_period() {
        return holding_period;
    }

    public void setHolding_period(String holding_period) {
        this.holding_period = holding_period;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getYunxin_id() {
        return yunxin_id;
    }

    public void setYunxin_id(String yunxin_id) {
        this.yunxin_id = yunxin_id;
    }

    public String getWyim_roomid() {
        return wyim_roomid;
    }

    public void setWyim_roomid(String wyim_roomid) {
        this.wyim_roomid = wyim_roomid;
    }

    public String getSymbol() {
        return Symbol;
    }

    public void setSymbol(String Symbol) {
        this.Symbol = Symbol;
    }

    public String getProfit_color() {
        return profit_color;
    }

    public void setProfit_color(String profit_color) {
        this.profit_color = profit_color;
    }

    public String getSecurityID() {
        return SecurityID;
    }

    public void setSecurityID(String SecurityID) {
        this.SecurityID = SecurityID;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getAdmin_head() {
        return admin_head;
    }

    public void setAdmin_head(String admin_head) {
        this.admin_head = admin_head;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }
}
