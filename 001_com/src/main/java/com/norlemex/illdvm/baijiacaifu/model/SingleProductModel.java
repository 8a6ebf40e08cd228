/*
 * Carries two text values, goods_des and goods_name, each stored and returned unchanged by its
 * setter and getter; both start as null.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class SingleProductModel {
    private String goods_des;
    private String goods_name;

    public String getGoods_des() {
        return goods_des;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_des(String goods_des) {
        this.goods_des = goods_des;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }
}
