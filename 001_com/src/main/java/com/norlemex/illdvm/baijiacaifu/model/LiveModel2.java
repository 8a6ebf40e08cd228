/*
 * Holds one live-room record with the same sixteen String fields and tag list as
 * LiveForLiveHomeListItemModel. It is the one of the two that implements Serializable, so it can
 * be written through Java serialization. Each accessor only reads or assigns its field.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or retyping a field changes it, and copies serialized before the change then fail to
 * read back.
 */
public class LiveModel2 implements Serializable {

    private String admin_head;
    private String stream;
    private String room_type;
    private String room_status;
    private String room_id;
    private String room_style;
    private String yunxin_id;
    private String admin_name;
    private String admin_head_hd;
    private String room_name;
    private String admin_content_home_show;
    private String room_tel;
    /**
     * live_num is held as text, so any count arithmetic needs the caller to parse it and handle
     * null or non-numeric values.
     */
    private String live_num;
    private String live_url;
    private String wyim_roomid;
    /**
     * is_encrypt is a String, so checks on it are string comparisons, and a null value means it
     * was never set.
     */
    private String is_encrypt;
    /**
     * Serialization succeeds only if the list object held here is itself serializable, such as an
     * ArrayList; writing the object throws if it is not.
     */
    private List<String> tag_home_show;

    public String getAdmin_head() {
        return admin_head;
    }

    public void setAdmin_head(String admin_head) {
        this.admin_head = admin_head;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getRoom_type() {
        return room_type;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public String getRoom_status() {
        return room_status;
    }

    public void setRoom_status(String room_status) {
        this.room_status = room_status;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getRoom_style() {
        return room_style;
    }

    public void setRoom_style(String room_style) {
        this.room_style = room_style;
    }

    public String getYunxin_id() {
        return yunxin_id;
    }

    public void setYunxin_id(String yunxin_id) {
        this.yunxin_id = yunxin_id;
    }

    public String getAdmin_name() {
        return admin_name;
    }

    public void setAdmin_name(String admin_name) {
        this.admin_name = admin_name;
    }

    public String getAdmin_head_hd() {
        return admin_head_hd;
    }

    public void setAdmin_head_hd(String admin_head_hd) {
        this.admin_head_hd = admin_head_hd;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getAdmin_content_home_show() {
        return admin_content_home_show;
    }

    public void setAdmin_content_home_show(String admin_content_home_show) {
        this.admin_content_home_show = admin_content_home_show;
    }

    public String getRoom_tel() {
        return room_tel;
    }

    public void setRoom_tel(String room_tel) {
        this.room_tel = room_tel;
    }

    public String getLive_num() {
        return live_num;
    }

    public void setLive_num(String live_num) {
        this.live_num = live_num;
    }

    public String getLive_url() {
        return live_url;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public String getWyim_roomid() {
        return wyim_roomid;
    }

    public void setWyim_roomid(String wyim_roomid) {
        this.wyim_roomid = wyim_roomid;
    }

    public String getIs_encrypt() {
        return is_encrypt;
    }

    public void setIs_encrypt(String is_encrypt) {
        this.is_encrypt = is_encrypt;
    }

    public List<String> getTag_home_show() {
        return tag_home_show;
    }

    /**
     * Stores the caller's list reference without copying, so the caller and this object share one
     * list.
     */
    public void setTag_home_show(List<String> tag_home_show) {
        this.tag_home_show = tag_home_show;
    }
}
