/*
 * Read-only holder of six string fields, exposed only through getters. Each getter returns null
 * until the field is filled.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * 主播功能（直播间、问答等）
 */
public class AnchorFunctionModel {

    private String id;
    private String title;
    private String content;
    /**
     * room_id and wyim_roomid are separate fields and are returned unchanged.
     */
    private String room_id;
    private String wyim_roomid;
    private String stream;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getWyim_roomid() {
        return wyim_roomid;
    }

    public String getStream() {
        return stream;
    }
}
