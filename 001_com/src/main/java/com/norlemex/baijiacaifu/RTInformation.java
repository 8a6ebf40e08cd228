/*
 * Holds one news item as nine mutable fields with getters and setters. id is a nullable Long row
 * key, and the other eight fields, times and links included, are Strings.
 */
package com.norlemex.baijiacaifu;

/**
 * Entity mapped to table "RTINFORMATION".
 * A news item of the date-grouped list (RTMsgAdapter); runtime is its group label.
 */
public class RTInformation {

    /**
     * null until a row id is assigned.
     */
    private Long id;
    private String news_id;
    private String message_title;
    private String message_content;
    /**
     * Both time fields are raw strings, so sorting or grouping compares text as is, and any date
     * parsing is left to the caller.
     */
    private String runtime;
    private String addtime;
    /**
     * Three links stored as text with no format check. Any of them may be null.
     */
    private String wap_detail_url;
    private String wap_share;
    private String comment_url;

    public RTInformation() {
    }

    public RTInformation(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the field order exactly, so swapping two adjacent String parameters
     * compiles but puts values in the wrong fields.
     */
    public RTInformation(Long id, String news_id, String message_title, String message_content, String runtime, String addtime, String wap_detail_url, String wap_share, String comment_url) {
        this.id = id;
        this.news_id = news_id;
        this.message_title = message_title;
        this.message_content = message_content;
        this.runtime = runtime;
        this.addtime = addtime;
        this.wap_detail_url = wap_detail_url;
        this.wap_share = wap_share;
        this.comment_url = comment_url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getMessage_title() {
        return message_title;
    }

    public void setMessage_title(String message_title) {
        this.message_title = message_title;
    }

    public String getMessage_content() {
        return message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public String getRuntime() {
        return runtime;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getWap_detail_url() {
        return wap_detail_url;
    }

    public void setWap_detail_url(String wap_detail_url) {
        this.wap_detail_url = wap_detail_url;
    }

    public String getWap_share() {
        return wap_share;
    }

    public void setWap_share(String wap_share) {
        this.wap_share = wap_share;
    }

    public String getComment_url() {
        return comment_url;
    }

    public void setComment_url(String comment_url) {
        this.comment_url = comment_url;
    }

}
