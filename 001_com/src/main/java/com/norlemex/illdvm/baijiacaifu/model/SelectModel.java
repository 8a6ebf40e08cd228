/*
 * Holds one message's fields as strings. Only is_replay and reply_thumbs_up have setters, so those
 * two are the fields that code outside can change after loading.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * 精选留言
 */
public class SelectModel {

    private String id;
    private String admin_head;
    private String admin_name;
    private String create_time;
    private String content;
    /**
     * Stored as a string, not a boolean; callers must compare text values.
     */
    private String is_replay;
    /**
     * Also a string, so changing it requires writing back a new string rather than adding to a
     * number.
     */
    private String reply_thumbs_up;

    public String getId() {
        return id;
    }

    public String getAdmin_head() {
        return admin_head;
    }

    public String getAdmin_name() {
        return admin_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getContent() {
        return content;
    }

    public String getIs_replay() {
        return is_replay;
    }

    public void setIs_replay(String is_replay) {
        this.is_replay = is_replay;
    }

    public String getReply_thumbs_up() {
        return reply_thumbs_up;
    }

    public void setReply_thumbs_up(String reply_thumbs_up) {
        this.reply_thumbs_up = reply_thumbs_up;
    }
}
