/*
 * Mutable holder for one news row: a title, a time, a color, two wap links (wap_share and wap_url)
 * and the SecurityID, Symbol and UpDownPer of a security, all strings with plain getters and
 * setters.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * news模型对象
 */

public class Info_NewsModel {
    /**
     * color is kept as the string given and is not computed from UpDownPer. The class does no
     * parsing or validation of any field, so empty or malformed values pass through unchanged.
     */
    private String color;
    private String time;
    private String title;
    private String wap_share;
    private String wap_url;
    private String UpDownPer;
    private String SecurityID;
    private String Symbol;

    public String getColor() {
        return color;
    }

    public String getSecurityID() {
        return SecurityID;
    }

    public String getSymbol() {
        return Symbol;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getUpDownPer() {
        return UpDownPer;
    }

    public String getWap_share() {
        return wap_share;
    }

    public String getWap_url() {
        return wap_url;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setSecurityID(String securityID) {
        SecurityID = securityID;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpDownPer(String upDownPer) {
        UpDownPer = upDownPer;
    }

    public void setWap_share(String wap_share) {
        this.wap_share = wap_share;
    }

    public void setWap_url(String wap_url) {
        this.wap_url = wap_url;
    }
}
