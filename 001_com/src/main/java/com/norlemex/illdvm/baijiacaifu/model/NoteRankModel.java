/*
 * Holds one entry of a note ranking or recommendation as plain strings. These are the note name;
 * the admin's head image, name and id; profit and out_hand; a rating with its display text; room
 * id and name; and two further ids. It has no logic beyond accessors. Every value, numeric-looking
 * ones included, is kept as text, so sorting or arithmetic needs parsing by the caller.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * 笔记推荐和排行
 */

public class NoteRankModel {

    private String notename;
    private String admin_head;
    private String admin_name;
    private String admin_id;
    /**
     * Kept as a String, so comparing two profits compares text unless they are parsed first.
     */
    private String profit;
    private String out_hand;
    private String rating;
    /**
     * Display text for rating; nothing here derives it from rating, so both must be set.
     */
    private String rating_text;
    private String room_id;
    private String room_name;
    private String yunxin_id;
    /**
     * A room identifier kept apart from room_id; nothing here keeps the two in step.
     */
    private String wyim_roomid;
    /**
     * Text like the rest, so any percentage or number format is whatever the caller stored.
     */
    private String accuracy;

    public String getNotename() {
        return notename;
    }

    public void setNotename(String notename) {
        this.notename = notename;
    }

    public String getAdmin_head() {
        return admin_head;
    }

    public void setAdmin_head(String admin_head) {
        this.admin_head = admin_head;
    }

    public String getAdmin_name() {
        return admin_name;
    }

    public void setAdmin_name(String admin_name) {
        this.admin_name = admin_name;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
    }
    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getOut_hand() {
        return out_hand;
    }

    public void setOut_hand(String out_hand) {
        this.out_hand = out_hand;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getRating_text() {
        return rating_text;
    }

    public void setRating_text(String rating_text) {
        this.rating_text = rating_text;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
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

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }
}
