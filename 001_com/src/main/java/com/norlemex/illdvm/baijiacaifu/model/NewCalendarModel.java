/*
 * Holds one calendar entry as ten String fields with upper-case names, each with a plain getter
 * and setter. Prices, ratios and dates stay as text, and nothing in this class parses or formats
 * them.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class NewCalendarModel {

    private String S_INFO_WINDCODE;
    private String S_INFO_NAME;
    private String S_IPO_CASHAMTUPLIMIT;
    /**
     * Numeric values such as S_IPO_PRICE are Strings, so arithmetic needs a parse first, and
     * Float.parseFloat throws NumberFormatException on empty or non-numeric text.
     */
    private String S_IPO_PRICE;             //发行价
    private String S_IPO_DILUTEDPE;         //发行市盈率
    private String S_IPO_CASHRATIO;         //网下配售比例
    private String S_IPO_LISTDATE;          //上市日期
    private String S_IPO_PAYMENTDATE;       //中签缴款日
    private String S_IPO_SUBDATE;           //申购日期
    private String SHSZ;

    public String getSHSZ() {
        return SHSZ;
    }

    public String getS_INFO_NAME() {
        return S_INFO_NAME;
    }

    public String getS_INFO_WINDCODE() {
        return S_INFO_WINDCODE;
    }

    public String getS_IPO_CASHAMTUPLIMIT() {
        return S_IPO_CASHAMTUPLIMIT;
    }

    public String getS_IPO_CASHRATIO() {
        return S_IPO_CASHRATIO;
    }

    public String getS_IPO_DILUTEDPE() {
        return S_IPO_DILUTEDPE;
    }

    public String getS_IPO_LISTDATE() {
        return S_IPO_LISTDATE;
    }

    public String getS_IPO_PAYMENTDATE() {
        return S_IPO_PAYMENTDATE;
    }

    public String getS_IPO_PRICE() {
        return S_IPO_PRICE;
    }

    public String getS_IPO_SUBDATE() {
        return S_IPO_SUBDATE;
    }

    public void setSHSZ(String SHSZ) {
        this.SHSZ = SHSZ;
    }

    /**
     * Java names are case-sensitive, so s_INFO_NAME is the parameter and S_INFO_NAME is the field;
     * the bare assignment reaches the field only because the cases differ. Renaming the parameter
     * to the field's exact spelling would make it assign to itself and leave the field unchanged.
     */
    public void setS_INFO_NAME(String s_INFO_NAME) {
        S_INFO_NAME = s_INFO_NAME;
    }

    public void setS_INFO_WINDCODE(String s_INFO_WINDCODE) {
        S_INFO_WINDCODE = s_INFO_WINDCODE;
    }

    public void setS_IPO_CASHAMTUPLIMIT(String s_IPO_CASHAMTUPLIMIT) {
        S_IPO_CASHAMTUPLIMIT = s_IPO_CASHAMTUPLIMIT;
    }

    public void setS_IPO_CASHRATIO(String s_IPO_CASHRATIO) {
        S_IPO_CASHRATIO = s_IPO_CASHRATIO;
    }

    public void setS_IPO_DILUTEDPE(String s_IPO_DILUTEDPE) {
        S_IPO_DILUTEDPE = s_IPO_DILUTEDPE;
    }

    public void setS_IPO_LISTDATE(String s_IPO_LISTDATE) {
        S_IPO_LISTDATE = s_IPO_LISTDATE;
    }

    public void setS_IPO_PAYMENTDATE(String s_IPO_PAYMENTDATE) {
        S_IPO_PAYMENTDATE = s_IPO_PAYMENTDATE;
    }

    /**
     * The same assignment written with this., which reaches the field whether or not the parameter
     * name matches it.
     */
    public void setS_IPO_PRICE(String s_IPO_PRICE) {
        this.S_IPO_PRICE = s_IPO_PRICE;
    }

    public void setS_IPO_SUBDATE(String s_IPO_SUBDATE) {
        S_IPO_SUBDATE = s_IPO_SUBDATE;
    }
}
