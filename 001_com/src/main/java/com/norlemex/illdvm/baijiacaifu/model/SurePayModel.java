/*
 * Holds one payable goods entry: seventeen private String fields with matching getters and
 * setters, plus two public fields, isDuigou and choose, that have no accessors and are read and
 * assigned directly. Nothing here derives one value from another, so prices, discounts, yields and
 * identifiers stay exactly as set.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class SurePayModel {

    private String all_goods_type;
    private String class_id;
    private String discount;
    private String discount_price_show;
    private String goods_class_time;
    /**
     * goods_discount_price, goods_price, discount and discount_price_show are independent Strings;
     * setting one never updates another, so a display value can disagree with a price unless the
     * caller sets both.
     */
    private String goods_discount_price;
    private String goods_id;
    /**
     * goods_id and goods_id_new are separate identifiers; each setter touches only its own field.
     */
    private String goods_id_new;
    private String goods_name;
    /**
     * is_show and is_tag are text flags, so a test on them compares strings and must allow null
     * when the setter was never called.
     */
    private String is_show;
    private String is_tag;
    private String list_id;
    private String tag_str;
    private String yield;
    private String goods_price;
    private String yield_under_str;
    private String goods_name_right_str;
    /**
     * isDuigou starts false and choose starts at 0 on every new instance; both are mutable state
     * kept on the model itself, so code that reuses the same instances keeps their values between
     * uses.
     */
    public boolean isDuigou = false;
    public int choose;

    public String getAll_goods_type() {
        return all_goods_type;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscount_price_show() {
        return discount_price_show;
    }

    public String getGoods_class_time() {
        return goods_class_time;
    }

    public String getGoods_discount_price() {
        return goods_discount_price;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_id_new() {
        return goods_id_new;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_name_right_str() {
        return goods_name_right_str;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getIs_show() {
        return is_show;
    }

    public String getIs_tag() {
        return is_tag;
    }

    public String getList_id() {
        return list_id;
    }

    public String getTag_str() {
        return tag_str;
    }

    public String getYield() {
        return yield;
    }

    public String getYield_under_str() {
        return yield_under_str;
    }



    public void setAll_goods_type(String all_goods_type) {
        this.all_goods_type = all_goods_type;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDiscount_price_show(String discount_price_show) {
        this.discount_price_show = discount_price_show;
    }

    public void setGoods_class_time(String goods_class_time) {
        this.goods_class_time = goods_class_time;
    }

    public void setGoods_discount_price(String goods_discount_price) {
        this.goods_discount_price = goods_discount_price;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_id_new(String goods_id_new) {
        this.goods_id_new = goods_id_new;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_name_right_str(String goods_name_right_str) {
        this.goods_name_right_str = goods_name_right_str;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public void setIs_tag(String is_tag) {
        this.is_tag = is_tag;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public void setTag_str(String tag_str) {
        this.tag_str = tag_str;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }

    public void setYield_under_str(String yield_under_str) {
        this.yield_under_str = yield_under_str;
    }

}
