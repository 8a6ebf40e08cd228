/*
 * Holds one live room entry as five String fields, each stored and returned unchanged by its
 * setter and getter.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * 推荐直播列表
 */
public final class TeacherLiveModel {
    private String cover_img;
    private String room_id;
    private String room_name;
    /**
     * room_open and status are text, not booleans or numbers, so checks on them are string
     * comparisons and must allow null when never set.
     */
    private String room_open;
    private String status;

    public String getCover_img() {
        return cover_img;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getRoom_open() {
        return room_open;
    }

    public String getStatus() {
        return status;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public void setRoom_open(String room_open) {
        this.room_open = room_open;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
