/*
 * Plain data holder for one live room entry: sixteen private fields, fifteen of them String and
 * one a List<String>, each with a getter and a setter that store or return the value with no
 * check, conversion or copy. Nothing is computed here, so any field that was never set reads back
 * as null.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import java.util.List;

public class LiveModel6 {
    private String admin_content_home_show;
    private String admin_head;
    private String admin_head_hd;
    private String admin_name;
    /**
     * is_encrypt, live_num and room_status hold text even where the value looks like a flag or a
     * count, so callers compare with equals or parse it themselves; == on two Strings compares
     * references, not content.
     */
    private String is_encrypt;
    private String live_num;
    private String live_url;
    private String room_id;
    private String room_name;
    private String room_status;
    private String room_tel;
    private String room_type;
    private String stream;
    /**
     * tag_home_show is the only collection field, and it starts as null, not as an empty list.
     */
    private List<String> tag_home_show;
    private String wyim_roomid;

    public String getAdmin_content_home_show() {
        return admin_content_home_show;
    }

    public String getAdmin_head() {
        return admin_head;
    }

    public String getAdmin_head_hd() {
        return admin_head_hd;
    }

    public String getAdmin_name() {
        return admin_name;
    }

    public String getIs_encrypt() {
        return is_encrypt;
    }

    public String getLive_num() {
        return live_num;
    }

    public String getLive_url() {
        return live_url;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getRoom_status() {
        return room_status;
    }

    public String getRoom_tel() {
        return room_tel;
    }

    public String getRoom_type() {
        return room_type;
    }

    public String getStream() {
        return stream;
    }

    /**
     * Returns the stored list itself, so edits made through the result change this model, and
     * callers must handle null.
     */
    public List<String> getTag_home_show() {
        return tag_home_show;
    }

    public String getWyim_roomid() {
        return wyim_roomid;
    }

    public String getYunxin_id() {
        return yunxin_id;
    }

    /**
     * yunxin_id is declared below its getter; Java resolves fields anywhere in the class body, so
     * this order has no effect.
     */
    private String yunxin_id;

    public void setAdmin_content_home_show(String admin_content_home_show) {
        this.admin_content_home_show = admin_content_home_show;
    }

    public void setAdmin_head(String admin_head) {
        this.admin_head = admin_head;
    }

    public void setAdmin_head_hd(String admin_head_hd) {
        this.admin_head_hd = admin_head_hd;
    }

    public void setAdmin_name(String admin_name) {
        this.admin_name = admin_name;
    }

    public void setIs_encrypt(String is_encrypt) {
        this.is_encrypt = is_encrypt;
    }

    public void setLive_num(String live_num) {
        this.live_num = live_num;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public void setRoom_status(String room_status) {
        this.room_status = room_status;
    }

    public void setRoom_tel(String room_tel) {
        this.room_tel = room_tel;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * in this model.
     */
    public void setTag_home_show(List<String> tag_home_show) {
        this.tag_home_show = tag_home_show;
    }

    public void setWyim_roomid(String wyim_roomid) {
        this.wyim_roomid = wyim_roomid;
    }

    public void setYunxin_id(String yunxin_id) {
        this.yunxin_id = yunxin_id;
    }
}
