/*
 * Holds the data for one top bar entry: a title, room names and ids, share and target URLs, an
 * image, a PDF title, an activity id, a turn type, a time value and a stream. It is a plain
 * getter-and-setter holder with no logic and no Parcelable support, so a reader sees only what was
 * set on the same object in memory. Every field is a String, ids and flags included, so any
 * parsing or comparison happens in the caller.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class TopBarModel {

    /**
     * None of the sixteen fields has an initial value, so each getter returns null until its
     * setter has been called.
     */
    private String title;
    private String room_name;
    private String room_id;
    private String wyim_roomid;
    private String yunxin_id;
    private String wap_share;
    private String admin_name;
    private String is_param;
    /**
     * url and room_url are stored separately, and neither getter falls back to the other.
     */
    private String url;
    private String room_url;
    private String img;
    private String pdf_title;
    private String activity_id;
    private String turn_type;
    private String time_up;
    private String stream;

    public String getTitle() {
        return title;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getWyim_roomid() {
        return wyim_roomid;
    }

    public String getYunxin_id() {
        return yunxin_id;
    }

    public String getWap_share() {
        return wap_share;
    }

    public String getAdmin_name() {
        return admin_name;
    }

    /**
     * is_param is stored and returned as a raw String and is never turned into a boolean, so
     * callers must compare its text themselves.
     */
    public String getIs_param() {
        return is_param;
    }

    public String getUrl() {
        return url;
    }

    public String getRoom_url() {
        return room_url;
    }

    public String getImg() {
        return img;
    }

    public String getPdf_title() {
        return pdf_title;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public String getTurn_type() {
        return turn_type;
    }

    public String getTime_up() {
        return time_up;
    }

    public String getStream() {
        return stream;
    }

    /**
     * Setters store their argument as given, with no null check or trimming, so null or empty
     * values pass straight through to the getters.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setWyim_roomid(String wyim_roomid) {
        this.wyim_roomid = wyim_roomid;
    }

    public void setYunxin_id(String yunxin_id) {
        this.yunxin_id = yunxin_id;
    }

    public void setWap_share(String wap_share) {
        this.wap_share = wap_share;
    }

    public void setAdmin_name(String admin_name) {
        this.admin_name = admin_name;
    }

    public void setIs_param(String is_param) {
        this.is_param = is_param;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRoom_url(String room_url) {
        this.room_url = room_url;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setPdf_title(String pdf_title) {
        this.pdf_title = pdf_title;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setTurn_type(String turn_type) {
        this.turn_type = turn_type;
    }

    public void setTime_up(String time_up) {
        this.time_up = time_up;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }
}
