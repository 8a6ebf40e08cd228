/*
 * Mutable holder for one announcement row: the news fields plus is_pdf, PDF_FILE and
 * PDF_FILE_Name, all strings with plain getters and setters and null until set. Info_ReportModel
 * has the same eleven fields and accessors, but the two share no base type, so a field added to
 * one is not added to the other.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * 公告pdf
 */

public class Info_NoticeModel {
    private String color;
    /**
     * is_pdf is a string, not a boolean, and the class never reads it. Which value marks a PDF,
     * and whether PDF_FILE is set to match, is left to the code that fills and reads the object.
     */
    private String is_pdf;
    private String PDF_FILE;
    private String PDF_FILE_Name;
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

    public String getIs_pdf() {
        return is_pdf;
    }

    public String getPDF_FILE() {
        return PDF_FILE;
    }

    public String getPDF_FILE_Name() {
        return PDF_FILE_Name;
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

    public void setIs_pdf(String is_pdf) {
        this.is_pdf = is_pdf;
    }

    public void setPDF_FILE(String PDF_FILE) {
        this.PDF_FILE = PDF_FILE;
    }

    public void setPDF_FILE_Name(String PDF_FILE_Name) {
        this.PDF_FILE_Name = PDF_FILE_Name;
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
