/*
 * Holds one record of fifteen String fields: title and img_src, the jump fields jump_url,
 * jump_type and is_param, and room fields such as room_id, room_name, room_url and stream. Every
 * accessor only reads or assigns its field, so any field not set stays null. The fields are
 * declared in two groups, the second after the first block of accessors, and this order changes
 * nothing about behaviour.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class LiveModel1 {

    private String title;
    private String img_src;
    private String jump_url;
    /**
     * jump_type and is_param are text, not enums or booleans, so code that branches on them
     * compares strings and must handle null.
     */
    private String jump_type;
    private String is_param;
    private String lv;
    private String admin_name;
    private String wyim_roomid;
    private String room_name;
    private String show_status;
    public String getIs_param() {
        return is_param;
    }
    public void setIs_param(String is_param) {
        this.is_param = is_param;
    }
    public String getJump_type() {
        return jump_type;
    }
    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_src() {
        return img_src;
    }

    public void setImg_src(String img_src) {
        this.img_src = img_src;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
    public String getLv() {
        return lv;
    }
    public void setLv(String lv) {
        this.lv = lv;
    }
    public String getAdmin_name() {
        return admin_name;
    }
    public void setAdmin_name(String admin_name) {
        this.admin_name = admin_name;
    }
    public String getWyim_roomid() {
        return wyim_roomid;
    }
    public void setWyim_roomid(String wyim_roomid) {
        this.wyim_roomid = wyim_roomid;
    }
    public String getRoom_name() {
        return room_name;
    }
    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }
    public String getShow_status() {
        return show_status;
    }
    public void setShow_status(String show_status) {
        this.show_status = show_status;
    }
    /**
     * These five fields sit below the accessors above but behave like the rest, so a new field can
     * go in either group.
     */
    private String yunxin_id;
    private String room_url;
    private String room_id;
    private String stream;
    /**
     * wap_share is stored as given, with no format check.
     */
    private String wap_share;

    public String getYunxin_id() {
        return yunxin_id;
    }

    public void setYunxin_id(String yunxin_id) {
        this.yunxin_id = yunxin_id;
    }

    public String getRoom_url() {
        return room_url;
    }

    public void setRoom_url(String room_url) {
        this.room_url = room_url;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getWap_share() {
        return wap_share;
    }

    public void setWap_share(String wap_share) {
        this.wap_share = wap_share;
    }
}
