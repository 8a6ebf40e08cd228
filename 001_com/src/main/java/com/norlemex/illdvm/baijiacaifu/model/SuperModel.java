/*
 * Stores four goods-related text values, each set and read back unchanged with no validation.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class SuperModel {
    private String goods_name;
    private String goods_tab;
    private String goods_type;
    /**
     * sign_num_str is held as a String, so a count in it must be parsed by the caller and may be
     * null if never set.
     */
    private String sign_num_str;

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_tab() {
        return goods_tab;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public String getSign_num_str() {
        return sign_num_str;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_tab(String goods_tab) {
        this.goods_tab = goods_tab;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public void setSign_num_str(String sign_num_str) {
        this.sign_num_str = sign_num_str;
    }
}
