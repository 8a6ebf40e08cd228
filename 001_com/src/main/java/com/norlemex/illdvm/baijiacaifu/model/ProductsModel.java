/*
 * Describes one product for display. It holds type, name, description, price and discounted price
 * as text, plus a layout type, a label with its name and colour, an image, new and hot flags, and
 * an authority time. Every value is a String with a plain accessor and no logic, so any numeric or
 * boolean meaning is left to whoever reads it.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class ProductsModel {

    private String goods_type;
    private String goods_name;
    private String goods_des;
    /**
     * Prices are display strings, not numbers, so they can't be summed or compared without
     * parsing.
     */
    private String goods_price_str;
    private String discount_price_str;
    /**
     * Kept as text; what each value selects is decided outside this class.
     */
    private String layout_type;
    private String label;
    private String label_name;
    /**
     * Colour kept as text, with no format checked here.
     */
    private String label_color;
    private String goods_img;
    /**
     * Flags kept as strings, so any reader compares is_new and is_hot as text.
     */
    private String is_new;
    private String is_hot;
    /**
     * Kept as text, with no parsing or range check here.
     */
    private String authority_time;

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_des() {
        return goods_des;
    }

    public void setGoods_des(String goods_des) {
        this.goods_des = goods_des;
    }

    public String getGoods_price_str() {
        return goods_price_str;
    }

    public void setGoods_price_str(String goods_price_str) {
        this.goods_price_str = goods_price_str;
    }

    public String getDiscount_price_str() {
        return discount_price_str;
    }

    public void setDiscount_price_str(String discount_price_str) {
        this.discount_price_str = discount_price_str;
    }

    public String getLayout_type() {
        return layout_type;
    }

    public void setLayout_type(String layout_type) {
        this.layout_type = layout_type;
    }

    public String getAuthority_time() {
        return authority_time;
    }

    public void setAuthority_time(String authority_time) {
        this.authority_time = authority_time;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel_name() {
        return label_name;
    }

    public void setLabel_name(String label_name) {
        this.label_name = label_name;
    }

    public String getLabel_color() {
        return label_color;
    }

    public void setLabel_color(String label_color) {
        this.label_color = label_color;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }
}
