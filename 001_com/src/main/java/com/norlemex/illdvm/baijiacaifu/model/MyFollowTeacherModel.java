/*
 * Followed-teacher entry made of twelve private String fields, each with a getter and a setter
 * that store and return the value without checks or conversion. Any field that is never set stays
 * null.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class MyFollowTeacherModel {

    /**
     * anchor_id	主播id
     * anchor_name	主播昵称
     * head_img	主播头像
     * hot_cover	房间封面图
     * hothit_isopen	热点开关 //0关闭 1开启
     * is_collect	是否收藏（1,已经关注；0,未关注）
     * live_status	直播状态（直播状态：1-直播中 2-未开播）
     * live_trend	0,未创建房间 1,已创建房间
     * room_id	房间id
     * stream	房间id 获取高清低清链接，房间不存在返 回空
     * wyim_roomid	网易信鸽房id
     * yunxin_id	网易云信id
     */

    private String anchor_id;
    private String anchor_name;
    private String head_img;
    private String hot_cover;
    /**
     * hothit_isopen, is_collect, live_status and live_trend hold their codes as text, so a check
     * must use equals on the String. For example, "1".equals(getLive_status()) returns false
     * rather than throwing when the field is null.
     */
    private String hothit_isopen;
    private String is_collect;
    private String live_status;
    private String live_trend;
    private String room_id;
    private String stream;
    private String wyim_roomid;
    private String yunxin_id;

    public String getAnchor_id() {
        return anchor_id;
    }

    public String getAnchor_name() {
        return anchor_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getHot_cover() {
        return hot_cover;
    }

    public String getHothit_isopen() {
        return hothit_isopen;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public String getLive_status() {
        return live_status;
    }

    public String getLive_trend() {
        return live_trend;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getStream() {
        return stream;
    }

    public String getWyim_roomid() {
        return wyim_roomid;
    }

    public String getYunxin_id() {
        return yunxin_id;
    }

    /**
     * The setters do no validation, so null or empty strings are stored exactly as given and are
     * returned that way by the getters.
     */
    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    public void setAnchor_name(String anchor_name) {
        this.anchor_name = anchor_name;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public void setHot_cover(String hot_cover) {
        this.hot_cover = hot_cover;
    }

    public void setHothit_isopen(String hothit_isopen) {
        this.hothit_isopen = hothit_isopen;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public void setLive_trend(String live_trend) {
        this.live_trend = live_trend;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public void setWyim_roomid(String wyim_roomid) {
        this.wyim_roomid = wyim_roomid;
    }

    public void setYunxin_id(String yunxin_id) {
        this.yunxin_id = yunxin_id;
    }
}
