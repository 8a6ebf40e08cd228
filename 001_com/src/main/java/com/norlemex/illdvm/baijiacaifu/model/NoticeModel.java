/*
 * Holds one notice as strings: id, title, add time, description, a replay flag, run time, last
 * time, a reply thumbs-up value, a page URL, an image and a share URL. It has only accessors and
 * no logic, so formats such as dates and flags are whatever the caller stores.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class NoticeModel {

    private String notice_id;
    private String title;
    private String addtime;
    private String des;
    /**
     * A flag kept as a String, so comparisons on it are textual.
     */
    private String is_replay;
    private String runtime;
    private String last_time;
    /**
     * Held as text, so any numeric use needs parsing first.
     */
    private String reply_thumbs_up;
    /**
     * Separate from share_url; nothing here keeps the two in step.
     */
    private String wap_url;
    private String img;
    private String share_url;

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getIs_replay() {
        return is_replay;
    }

    public void setIs_replay(String is_replay) {
        this.is_replay = is_replay;
    }

    public String getRuntime() {
        return runtime;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getReply_thumbs_up() {
        return reply_thumbs_up;
    }

    public void setReply_thumbs_up(String reply_thumbs_up) {
        this.reply_thumbs_up = reply_thumbs_up;
    }

    public String getWap_url() {
        return wap_url;
    }

    public void setWap_url(String wap_url) {
        this.wap_url = wap_url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
