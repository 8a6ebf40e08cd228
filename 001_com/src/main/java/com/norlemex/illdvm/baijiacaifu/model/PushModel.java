/*
 * Carries the thirteen text fields of one push entry: ids, class, group and type values, title,
 * description, image, time and three URLs. Paired getters and setters store and return each value
 * as given, with no parsing or validation.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class PushModel {
    /**
     * Kept as a String, so no date parsing or format check happens here; any caller that compares
     * or sorts by it works on the raw text.
     */
    private String addtime;
    private String comment_url;
    /**
     * A String rather than a boolean, so callers must test its text; an unset value is null, not
     * false.
     */
    private String is_img;
    private String push_class;
    private String push_class_id;
    private String push_des;
    private String push_group_type;
    private String push_id;
    private String push_img_s;
    private String push_title;
    private String push_type;
    /**
     * Both URL fields are stored exactly as set, with no check that they are well-formed.
     */
    private String wap_detail_url;
    private String wap_url;

    public String getAddtime() {
        return addtime;
    }

    public String getComment_url() {
        return comment_url;
    }

    public String getIs_img() {
        return is_img;
    }

    public String getPush_class() {
        return push_class;
    }

    public String getPush_class_id() {
        return push_class_id;
    }

    public String getPush_des() {
        return push_des;
    }

    public String getPush_group_type() {
        return push_group_type;
    }

    public String getPush_id() {
        return push_id;
    }

    public String getPush_img_s() {
        return push_img_s;
    }

    public String getPush_title() {
        return push_title;
    }

    public String getPush_type() {
        return push_type;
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

    public void setIs_img(String is_img) {
        this.is_img = is_img;
    }

    public void setPush_class(String push_class) {
        this.push_class = push_class;
    }

    public void setPush_class_id(String push_class_id) {
        this.push_class_id = push_class_id;
    }

    public void setPush_des(String push_des) {
        this.push_des = push_des;
    }

    public void setPush_group_type(String push_group_type) {
        this.push_group_type = push_group_type;
    }

    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }

    public void setPush_img_s(String push_img_s) {
        this.push_img_s = push_img_s;
    }

    public void setPush_title(String push_title) {
        this.push_title = push_title;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public void setWap_detail_url(String wap_detail_url) {
        this.wap_detail_url = wap_detail_url;
    }

    public void setWap_url(String wap_url) {
        this.wap_url = wap_url;
    }
}
