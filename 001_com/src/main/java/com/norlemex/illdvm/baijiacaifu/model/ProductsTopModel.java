/*
 * Holds four values for one product entry: an activity id, an image string, a name and a boxed
 * time value. Plain getters and setters store and return them unchanged, with no checks or
 * conversion.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class ProductsTopModel {
    private String activity_id;
    private String goods_img;
    private String goods_name;
    /**
     * Boxed Long, so it stays null until set, and unboxing that null into a long throws
     * NullPointerException.
     */
    private Long time_up;

    public String getActivity_id() {
        return activity_id;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public Long getTime_up() {
        return time_up;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setTime_up(Long time_up) {
        this.time_up = time_up;
    }
}
