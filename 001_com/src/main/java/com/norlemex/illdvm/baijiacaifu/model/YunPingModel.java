/*
 * Holds one pushed content item as strings: an id, title, description, class, add time, an image
 * reference and three URLs. Each has a getter and setter, and there is no other logic.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class YunPingModel {

    private String push_img_s;
    /**
     * wap_url, wap_detail_url and comment_url are separate fields. Setting one never fills the
     * others, so each may be null on its own.
     */
    private String wap_url;
    private String comment_url;
    private String push_des;
    private String id;
    private String title;
    /**
     * addtime is text, not a parsed date, so ordering items by it compares strings unless the
     * reader parses it first.
     */
    private String addtime;
    private String wap_detail_url;
    private String push_class;

    public String getAddtime() {
        return addtime;
    }

    public String getComment_url() {
        return comment_url;
    }

    public String getId() {
        return id;
    }

    public String getPush_class() {
        return push_class;
    }

    public String getPush_des() {
        return push_des;
    }

    public String getPush_img_s() {
        return push_img_s;
    }

    public String getTitle() {
        return title;
    }

    public String getWap_detail_url() {
        return wap_detail_url;
    }

    public String getWap_url() {
        return wap_url;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setComment_url(String comment_url) {
        this.comment_url = comment_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPush_class(String push_class) {
        this.push_class = push_class;
    }

    public void setPush_des(String push_des) {
        this.push_des = push_des;
    }

    public void setPush_img_s(String push_img_s) {
        this.push_img_s = push_img_s;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWap_detail_url(String wap_detail_url) {
        this.wap_detail_url = wap_detail_url;
    }

    public void setWap_url(String wap_url) {
        this.wap_url = wap_url;
    }
}
