/*
 * Holds one recommended stock as text fields, a String[] of tags and a Float[] of numbers, each
 * with a getter and a setter that pass values through unchanged. Four public fields with no
 * accessors, isOpen, hasEllipsis, sumNum and isShowAll, sit beside them and can only be read and
 * written directly.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class MinFragment3Model {

    /**
     * recommend_stock_id	推荐股票id
     * SecurityID	股票代码
     * Symbol	股票简称
     * recommend_stock_des	推荐理由
     * recommend_name	老师姓名
     * recommend_img	老师头像
     * recommend_licence	老师简介
     * tag_list	股票标签列表
     * data_list	历史战绩列表[股票价格, 上涨幅度]
     * up_down_per	涨幅
     * date	推荐时间
     * up_down_color	涨跌颜色
     */

//    “data_list”: [8.625,8.654,8.83,10.95,11.17,11.24],
//            “recommend_licence”: “国内资深理财专家”,
//            “date”: “2017-07-31”

    private String recommend_stock_id;
    private String SecurityID;
    private String Symbol;
    private String recommend_stock_des;
    private String recommend_name;
    private String recommend_img;
    private String recommend_licence;
    /**
     * Arrays are stored and returned by reference, so a caller that edits the array returned by
     * getTag_list or getData_list changes this model.
     */
    private String[]tag_list;
    /**
     * Float[] holds boxed values, so a single element may be null, and unboxing such an element to
     * float throws NullPointerException.
     */
    private Float[] data_list;
    /**
     * up_down_per and up_down_color are kept as text; nothing here parses them, so a caller must
     * parse before doing any arithmetic.
     */
    private String up_down_per;
    private String date;
    private String up_down_color;

    /**
     * isOpen, isShowAll and sumNum start as false, false and 0.
     */
    public boolean isOpen = false;
    /**
     * hasEllipsis is a boxed Boolean with no initial value, so it is null until assigned and has
     * three states: null, true and false. Testing it in an if before any assignment throws
     * NullPointerException.
     */
    public Boolean hasEllipsis;
    public int sumNum = 0;
    public boolean isShowAll = false;

    public Float[] getData_list() {
        return data_list;
    }

    public String getDate() {
        return date;
    }

    public String getRecommend_img() {
        return recommend_img;
    }

    public String getRecommend_licence() {
        return recommend_licence;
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

    public String[] getTag_list() {
        return tag_list;
    }

    public String getUp_down_color() {
        return up_down_color;
    }

    public String getUp_down_per() {
        return up_down_per;
    }

    public void setData_list(Float[] data_list) {
        this.data_list = data_list;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setRecommend_img(String recommend_img) {
        this.recommend_img = recommend_img;
    }

    public void setRecommend_licence(String recommend_licence) {
        this.recommend_licence = recommend_licence;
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

    public void setTag_list(String[] tag_list) {
        this.tag_list = tag_list;
    }

    public void setUp_down_color(String up_down_color) {
        this.up_down_color = up_down_color;
    }

    public void setUp_down_per(String up_down_per) {
        this.up_down_per = up_down_per;
    }
}
