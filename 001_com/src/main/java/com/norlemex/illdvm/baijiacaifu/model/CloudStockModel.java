/*
 * Holds nine string fields with getters and setters, plus one public boolean flag. The flag has no
 * accessors and is read or written directly. The string fields carry no logic, and numeric or
 * yes/no values stay as text.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class CloudStockModel {

    private String class_goods;
    private String class_name;
    private String class_type;
    private String class_under_str;
    private String goods_name;
    private String goods_type;
    /**
     * is_open and is_tag are strings, not booleans, so callers must compare their text.
     */
    private String is_open;
    private String is_tag;
    private String tag_str;
    /**
     * Public and mutable, starting false for each new instance. Any holder can change it, and
     * nothing else in the class reads it.
     */
    public boolean isChoose = false;

    public String getClass_goods() {
        return class_goods;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getClass_type() {
        return class_type;
    }

    public String getClass_under_str() {
        return class_under_str;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public String getIs_open() {
        return is_open;
    }

    public String getIs_tag() {
        return is_tag;
    }

    public String getTag_str() {
        return tag_str;
    }

    public void setClass_goods(String class_goods) {
        this.class_goods = class_goods;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setClass_type(String class_type) {
        this.class_type = class_type;
    }

    public void setClass_under_str(String class_under_str) {
        this.class_under_str = class_under_str;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public void setIs_tag(String is_tag) {
        this.is_tag = is_tag;
    }

    public void setTag_str(String tag_str) {
        this.tag_str = tag_str;
    }
}
