/*
 * Holds the data for one video advertisement: a title, room naming and ids, a stream, share and
 * room URLs, an image source, a jump target with its type, and a show status. It is a plain
 * getter-and-setter holder with no logic and no Parcelable support. Every field is a String. Many
 * field names match TopBarModel, but the two classes share no supertype, so one can't be passed
 * where the other is expected.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class VideoAdvertisementModel {

    /**
     * All sixteen fields start as null, and no constructor or setter fills in a default.
     */
    private String title;
    private String bid;
    private String room_name;
    private String admin_name;
    private String room_id;
    private String stream;
    private String yunxin_id;
    private String wyim_roomid;
    private String wap_share;
    private String lv;
    private String room_url;
    private String is_param;
    private String img_src;
    /**
     * jump_url and jump_type are held side by side with no check linking them; any choice of how
     * to use the URL according to the type is made by the caller.
     */
    private String jump_url;
    private String jump_type;
    /**
     * show_status is returned as the raw stored text, never as a boolean, so a visibility test has
     * to compare strings.
     */
    private String show_status;

    public String getTitle() {
        return title;
    }

    public String getBid() {
        return bid;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getAdmin_name() {
        return admin_name;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getStream() {
        return stream;
    }

    public String getYunxin_id() {
        return yunxin_id;
    }

    public String getWyim_roomid() {
        return wyim_roomid;
    }

    public String getWap_share() {
        return wap_share;
    }

    public String getLv() {
        return lv;
    }

    public String getRoom_url() {
        return room_url;
    }

    public String getIs_param() {
        return is_param;
    }

    public String getImg_src() {
        return img_src;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getJump_type() {
        return jump_type;
    }

    public String getShow_status() {
        return show_status;
    }

    /**
     * Each setter stores its argument unchanged, so null or blank input is kept as is.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public void setAdmin_name(String admin_name) {
        this.admin_name = admin_name;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public void setYunxin_id(String yunxin_id) {
        this.yunxin_id = yunxin_id;
    }

    public void setWyim_roomid(String wyim_roomid) {
        this.wyim_roomid = wyim_roomid;
    }

    public void setWap_share(String wap_share) {
        this.wap_share = wap_share;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public void setRoom_url(String room_url) {
        this.room_url = room_url;
    }

    public void setIs_param(String is_param) {
        this.is_param = is_param;
    }

    public void setImg_src(String img_src) {
        this.img_src = img_src;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }

    public void setShow_status(String show_status) {
        this.show_status = show_status;
    }
}
