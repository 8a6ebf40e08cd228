/*
 * Holds one information item as strings: bulletin date, title, security id and symbol, a PDF file
 * reference with its name, and two web links. Each has a plain getter and setter.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class ZiXunModel {

    /**
     * BulletinDate is kept as the text given, and nothing here parses it into a date.
     */
    private String BulletinDate;
    /**
     * PDF_FILE and PDF_FILE_Name are set separately, so one may be null while the other is set,
     * and a reader must check each.
     */
    private String PDF_FILE;
    private String wap_url;
    private String InfoTitle;
    private String Symbol;
    private String SecurityID;
    private String PDF_FILE_Name;
    private String wap_share;

    public String getBulletinDate() {
        return BulletinDate;
    }

    public String getInfoTitle() {
        return InfoTitle;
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

    public String getWap_share() {
        return wap_share;
    }

    public String getWap_url() {
        return wap_url;
    }

    public void setBulletinDate(String bulletinDate) {
        BulletinDate = bulletinDate;
    }

    public void setInfoTitle(String infoTitle) {
        InfoTitle = infoTitle;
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

    public void setWap_share(String wap_share) {
        this.wap_share = wap_share;
    }

    public void setWap_url(String wap_url) {
        this.wap_url = wap_url;
    }
}
