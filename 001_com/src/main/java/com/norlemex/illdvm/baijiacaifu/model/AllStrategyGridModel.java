/*
 * Describes one goods item in a strategy group, with name, type, tab and sign_num_str as strings.
 * AllStrategyModel keeps a list of these.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class AllStrategyGridModel {

    private String goods_name;//商品名称
    private String goods_type;//商品类型
    private String goods_tab;//商品标签
    /**
     * Kept as a string, so any counting or sorting by it requires the caller to parse it and
     * handle null or non-numeric text.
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
