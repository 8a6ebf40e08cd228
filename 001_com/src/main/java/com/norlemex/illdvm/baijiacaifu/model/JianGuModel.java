/*
 * Mutable holder for one recommendation entry: the recommendation's name, image, description and
 * stock id, three date-like strings, and the SecurityID and Symbol of a security. All fields have
 * plain getters and setters and are null until set.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * 兼顾盛宴
 */

public class JianGuModel {
    /**
     * formatDate, date and addtime are three independent strings. None is formatted or derived
     * from another here, so changing date does not update formatDate.
     */
    private String formatDate;
    private String recommend_name;
    private String recommend_img;
    private String date;
    /**
     * recommend_stock_id is a separate field from SecurityID, and the class does not check that
     * they match.
     */
    private String recommend_stock_id;
    private String recommend_stock_des;
    private String addtime;
    private String SecurityID;
    private String Symbol;

    public String getAddtime() {
        return addtime;
    }

    public String getDate() {
        return date;
    }

    public String getFormatDate() {
        return formatDate;
    }

    public String getRecommend_img() {
        return recommend_img;
    }

    public String getRecommend_name() {
        return recommend_name;
    }

    public String getRecommend_stock_des() {
        return recommend_stock_des;
    }

    public String getRecommend_stock_id() {
        return recommend_stock_id;
    }

    public String getSecurityID() {
        return SecurityID;
    }

    public String getSymbol() {
        return Symbol;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFormatDate(String formatDate) {
        this.formatDate = formatDate;
    }

    public void setRecommend_img(String recommend_img) {
        this.recommend_img = recommend_img;
    }

    public void setRecommend_name(String recommend_name) {
        this.recommend_name = recommend_name;
    }

    public void setRecommend_stock_des(String recommend_stock_des) {
        this.recommend_stock_des = recommend_stock_des;
    }

    public void setRecommend_stock_id(String recommend_stock_id) {
        this.recommend_stock_id = recommend_stock_id;
    }

    public void setSecurityID(String securityID) {
        SecurityID = securityID;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }
}
