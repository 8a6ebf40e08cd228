/*
 * Holds one record of eight String fields: admin and room values, follow_num, a content text and
 * send_time, each behind a getter and setter that only read or assign the field.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class LiveModel5 {

    private String admin_name;
    private String room_name;
    private String yunxin_id;
    private String wyim_roomid;
    /**
     * follow_num is text, so a caller must parse it before any arithmetic and handle null.
     */
    private String follow_num;
    private String content;
    private String room_id;
    /**
     * send_time is plain text with no parsing or format check, so ordering records by it compares
     * strings unless the caller converts it.
     */
    private String send_time;

    public String getAdmin_name() {
        return admin_name;
    }

    public void setAdmin_name(String admin_name) {
        this.admin_name = admin_name;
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

    public String getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(String follow_num) {
        this.follow_num = follow_num;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }
}
