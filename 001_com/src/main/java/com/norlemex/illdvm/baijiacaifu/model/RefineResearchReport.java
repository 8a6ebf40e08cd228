package com.norlemex.illdvm.baijiacaifu.model;

/**
 * Holds one research report entry entirely as strings: times, description, image, a reply flag, an
 * id, a thumbs-up count, a run time and two page addresses. Each field has a getter and setter
 * that store and return the value as given.
 */
public class RefineResearchReport {

    /**
     * addtime, last_time and runtime are kept as raw text with no parsing, so formatting and
     * comparison are left to callers.
     */
    private String addtime;
    private String des;
    private String img;
    /**
     * is_replay is a string, so truth tests must compare text rather than read a boolean.
     */
    private String is_replay;
    private String last_time;
    private String news_id;
    /**
     * reply_thumbs_up is a count kept as a string. Convert it before adding or sorting, since "10"
     * sorts before "9" as text.
     */
    private String reply_thumbs_up;
    private String runtime;
    /**
     * Neither share_url nor wap_url is checked here; they are returned exactly as set.
     */
    private String share_url;
    private String title;
    private String wap_url;

    public String getAddtime() {
        return addtime;
    }

    public String getDes() {
        return des;
    }

    public String getImg() {
        return img;
    }

    public String getIs_replay() {
        return is_replay;
    }

    public String getLast_time() {
        return last_time;
    }

    public String getNews_id() {
        return news_id;
    }

    public String getReply_thumbs_up() {
        return reply_thumbs_up;
    }

    public String getRuntime() {
        return runtime;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getTitle() {
        return title;
    }

    public String getWap_url() {
        return wap_url;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIs_replay(String is_replay) {
        this.is_replay = is_replay;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public void setReply_thumbs_up(String reply_thumbs_up) {
        this.reply_thumbs_up = reply_thumbs_up;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWap_url(String wap_url) {
        this.wap_url = wap_url;
    }
}
