/*
 * Holds one record of eighteen String fields and one list of strings, covering admin, room, note,
 * security and profit values plus left and right text. Each accessor only reads or assigns its
 * field, with no checks, so any field not set reads back as null. Some names repeat those in the
 * other live-room models, such as room_id and wyim_roomid, but no type links them, so a value is
 * carried across only by copying it.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import java.util.List;

public class LiveModel4 {

    private String show_status;
    /**
     * accuracy_rate, follow_num and profit are strings, so any comparison or arithmetic on them
     * needs parsing by the caller, where null or non-numeric text must be handled.
     */
    private String accuracy_rate;
    private String admin_id;
    private String right_txt;
    private String admin_name;
    private String sharesname;
    private String room_name;
    private String yunxin_id;
    private String lv;
    /**
     * securityid is all lowercase here, unlike SecurityID in LiveModel3, so mapping keys differ
     * between the two classes.
     */
    private String securityid;
    private String wyim_roomid;
    private String profit_color;
    /**
     * note_id and notename are separate strings, with no check that they refer to the same note.
     */
    private String note_id;
    private String notename;
    private String profit;
    private String room_id;
    private String follow_num;
    /**
     * left_txt and right_txt are independent, and nothing here pairs or formats them.
     */
    private String left_txt;
    /**
     * Stays null until set, and its setter keeps the given list reference, so caller and object
     * share one list.
     */
    private List<String> notelabel;

    public String getShow_status() {
        return show_status;
    }

    public void setShow_status(String show_status) {
        this.show_status = show_status;
    }

    public String getAccuracy_rate() {
        return accuracy_rate;
    }

    public void setAccuracy_rate(String accuracy_rate) {
        this.accuracy_rate = accuracy_rate;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
    }

    public String getRight_txt() {
        return right_txt;
    }

    public void setRight_txt(String right_txt) {
        this.right_txt = right_txt;
    }

    public String getAdmin_name() {
        return admin_name;
    }

    public void setAdmin_name(String admin_name) {
        this.admin_name = admin_name;
    }

    public String getSharesname() {
        return sharesname;
    }

    public void setSharesname(String sharesname) {
        this.sharesname = sharesname;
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

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public String getSecurityid() {
        return securityid;
    }

    public void setSecurityid(String securityid) {
        this.securityid = securityid;
    }

    public String getWyim_roomid() {
        return wyim_roomid;
    }

    public void setWyim_roomid(String wyim_roomid) {
        this.wyim_roomid = wyim_roomid;
    }

    public String getProfit_color() {
        return profit_color;
    }

    public void setProfit_color(String profit_color) {
        this.profit_color = profit_color;
    }

    public String getNote_id() {
        return note_id;
    }

    public void setNote_id(String note_id) {
        this.note_id = note_id;
    }

    public String getNotename() {
        return notename;
    }

    public void setNotename(String notename) {
        this.notename = notename;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(String follow_num) {
        this.follow_num = follow_num;
    }

    public String getLeft_txt() {
        return left_txt;
    }

    public void setLeft_txt(String left_txt) {
        this.left_txt = left_txt;
    }

    public List<String> getNotelabel() {
        return notelabel;
    }

    public void setNotelabel(List<String> notelabel) {
        this.notelabel = notelabel;
    }
}
