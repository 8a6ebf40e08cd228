/*
 * Plain holder for 23 string fields with matching getters and setters and nothing else. It has no
 * constructor logic, validation or derived values, so every field stays null until its setter is
 * called. Each getter returns exactly what the last setter stored. Numeric-looking values such as
 * free_day and hot_numer are kept as text, so any parsing or comparison happens in the code that
 * uses the object.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * No constructor is declared, so Java supplies the default one, which leaves all fields null.
 */
public class CangbaolouModel1 {

    /**
     * No field is final, so an instance can be changed at any time by whoever holds it.
     */
    private String admin_content_home_show;
    private String admin_head_hd;
    private String admin_name;
    private String free_day;
    private String give_expire_time;
    private String hot_numer;
    private String is_show_bar;
    private String room_authority;
    private String room_cover_url;
    private String room_group_id;
    private String room_id;
    private String room_introduce;
    private String room_name;
    private String room_status;
    private String room_style;
    private String room_team_type;
    private String room_tel;
    private String room_type;
    private String stream;
    private String teacher_detail;
    private String video_is_free;
    private String wyim_roomid;
    private String yunxin_id;

    /**
     * Getters return the stored reference unchanged, with no default for null; callers must handle
     * a null result themselves.
     */
    public String getAdmin_content_home_show() {
        return admin_content_home_show;
    }

    public String getAdmin_head_hd() {
        return admin_head_hd;
    }

    public String getAdmin_name() {
        return admin_name;
    }

    public String getFree_day() {
        return free_day;
    }

    public String getGive_expire_time() {
        return give_expire_time;
    }

    public String getHot_numer() {
        return hot_numer;
    }

    public String getIs_show_bar() {
        return is_show_bar;
    }

    public String getRoom_authority() {
        return room_authority;
    }

    /**
     * The cover address is returned as an unchecked string and is not validated as a well-formed
     * address here.
     */
    public String getRoom_cover_url() {
        return room_cover_url;
    }

    public String getRoom_group_id() {
        return room_group_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getRoom_introduce() {
        return room_introduce;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getRoom_status() {
        return room_status;
    }

    public String getRoom_style() {
        return room_style;
    }

    public String getRoom_team_type() {
        return room_team_type;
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

    public String getTeacher_detail() {
        return teacher_detail;
    }

    public String getVideo_is_free() {
        return video_is_free;
    }

    /**
     * This identifier and yunxin_id are stored separately; setting one never updates the other.
     */
    public String getWyim_roomid() {
        return wyim_roomid;
    }

    public String getYunxin_id() {
        return yunxin_id;
    }

    /**
     * Setters take any value, including null or an empty string, without checks, and the last call
     * wins.
     */
    public void setAdmin_content_home_show(String admin_content_home_show) {
        this.admin_content_home_show = admin_content_home_show;
    }

    public void setAdmin_head_hd(String admin_head_hd) {
        this.admin_head_hd = admin_head_hd;
    }

    public void setAdmin_name(String admin_name) {
        this.admin_name = admin_name;
    }

    public void setFree_day(String free_day) {
        this.free_day = free_day;
    }

    public void setGive_expire_time(String give_expire_time) {
        this.give_expire_time = give_expire_time;
    }

    public void setHot_numer(String hot_numer) {
        this.hot_numer = hot_numer;
    }

    public void setIs_show_bar(String is_show_bar) {
        this.is_show_bar = is_show_bar;
    }

    public void setRoom_authority(String room_authority) {
        this.room_authority = room_authority;
    }

    public void setRoom_cover_url(String room_cover_url) {
        this.room_cover_url = room_cover_url;
    }

    public void setRoom_group_id(String room_group_id) {
        this.room_group_id = room_group_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setRoom_introduce(String room_introduce) {
        this.room_introduce = room_introduce;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public void setRoom_status(String room_status) {
        this.room_status = room_status;
    }

    public void setRoom_style(String room_style) {
        this.room_style = room_style;
    }

    public void setRoom_team_type(String room_team_type) {
        this.room_team_type = room_team_type;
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
     * Stored as a single string, so any structure it carries must be decoded by the caller.
     */
    public void setTeacher_detail(String teacher_detail) {
        this.teacher_detail = teacher_detail;
    }

    public void setVideo_is_free(String video_is_free) {
        this.video_is_free = video_is_free;
    }

    public void setWyim_roomid(String wyim_roomid) {
        this.wyim_roomid = wyim_roomid;
    }

    public void setYunxin_id(String yunxin_id) {
        this.yunxin_id = yunxin_id;
    }
}
