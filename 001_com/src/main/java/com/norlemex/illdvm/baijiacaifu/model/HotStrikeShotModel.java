/*
 * Holds one hot-strike item as fourteen text fields, each with an unchecked getter and setter and
 * no other behavior. Unlike HotPointModel it does not implement Parcelable, so it cannot be put
 * into an Intent or Bundle as a Parcelable.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class HotStrikeShotModel {

    private String content_id;
    /**
     * share_url, share_path and wap_url are three separate fields; setting one does not fill the
     * others.
     */
    private String share_url;
    private String img;
    private String title;
    private String video_src;
    private String cover_img;
    private String hot_info;
    /**
     * hothit_isopen and is_free are strings rather than booleans, so callers must compare them
     * against the text values the data uses; when unset they read as null, not false.
     */
    private String hothit_isopen;
    /**
     * addtime, send_time and last_time are all raw strings; nothing here parses, compares or
     * orders them, so any check that one time comes after another belongs to the caller.
     */
    private String addtime;
    private String send_time;
    private String last_time;
    private String share_path;
    private String is_free;
    private String wap_url;

    public String getContent_id() {
        return content_id;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_src() {
        return video_src;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getHot_info() {
        return hot_info;
    }

    public String getHothit_isopen() {
        return hothit_isopen;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getSend_time() {
        return send_time;
    }

    public String getLast_time() {
        return last_time;
    }

    public String getShare_path() {
        return share_path;
    }

    public String getIs_free() {
        return is_free;
    }

    public String getWap_url() {
        return wap_url;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo_src(String video_src) {
        this.video_src = video_src;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public void setHot_info(String hot_info) {
        this.hot_info = hot_info;
    }

    public void setHothit_isopen(String hothit_isopen) {
        this.hothit_isopen = hothit_isopen;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public void setShare_path(String share_path) {
        this.share_path = share_path;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }

    public void setWap_url(String wap_url) {
        this.wap_url = wap_url;
    }
}
