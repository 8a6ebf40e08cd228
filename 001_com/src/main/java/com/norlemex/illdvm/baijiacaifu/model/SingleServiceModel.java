/*
 * Holds one service entry as twelve String fields with paired getters and setters that store and
 * return values unchanged. Prices, discounts, flags and counts are all kept as text, so any
 * arithmetic or comparison must parse them first and handle null or non-numeric input at the
 * caller.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * 单独服务
 */
public class SingleServiceModel {
    private String class_id;
    private String discount_num;
    private String discount_show;
    /**
     * goods_discount_price and goods_price are separate fields; neither setter updates the other,
     * so a caller that changes one price must set the other itself when the two have to agree.
     */
    private String goods_discount_price;
    private String goods_id;
    private String goods_name;
    private String goods_price;
    /**
     * is_default and is_tag are Strings rather than booleans, so a flag test is a string
     * comparison and an unset flag reads as null.
     */
    private String is_default;
    private String is_tag;
    private String tag_name;
    private String time_num;
    private String unit;

    public String getClass_id() {
        return class_id;
    }

    public String getDiscount_num() {
        return discount_num;
    }

    public String getDiscount_show() {
        return discount_show;
    }

    public String getGoods_discount_price() {
        return goods_discount_price;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getIs_default() {
        return is_default;
    }

    public String getIs_tag() {
        return is_tag;
    }

    public String getTag_name() {
        return tag_name;
    }

    public String getTime_num() {
        return time_num;
    }

    public String getUnit() {
        return unit;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public void setDiscount_num(String discount_num) {
        this.discount_num = discount_num;
    }

    public void setDiscount_show(String discount_show) {
        this.discount_show = discount_show;
    }

    public void setGoods_discount_price(String goods_discount_price) {
        this.goods_discount_price = goods_discount_price;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public void setIs_tag(String is_tag) {
        this.is_tag = is_tag;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public void setTime_num(String time_num) {
        this.time_num = time_num;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
