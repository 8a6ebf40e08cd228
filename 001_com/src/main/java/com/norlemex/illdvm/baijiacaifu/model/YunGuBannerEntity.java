/*
 * Holds the display data for one banner item: goods name, type and text, a tag text, a yield value
 * and text, two image references and several colours. Each is a plain string with a getter and
 * setter. Nothing here is parsed or validated, so every value reaches its reader exactly as it was
 * set.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class YunGuBannerEntity {

    /**
     * Colours are kept as strings like every other field, and nothing here converts or checks
     * them. An invalid colour string is stored as given, and any failure shows up only where it is
     * turned into a colour.
     */
    private String goods_text_color;
    private String tag_text;
    private String yield;
    private String goods_name;
    private String goods_type;
    private String tag_color;
    private String goods_text;
    private String goods_img;
    private String bg_img;
    private String yield_color;
    private String goods_color;
    private String yield_text_color;
    private String yield_text;

    public String getBg_img() {
        return bg_img;
    }

    public String getGoods_color() {
        return goods_color;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_text() {
        return goods_text;
    }

    public String getGoods_text_color() {
        return goods_text_color;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public String getTag_color() {
        return tag_color;
    }

    public String getTag_text() {
        return tag_text;
    }

    /**
     * yield is a string too, so a value such as "5.2%" or an empty string is stored unchanged.
     * Sorting or arithmetic on it needs a parse by the caller.
     */
    public String getYield() {
        return yield;
    }

    public String getYield_color() {
        return yield_color;
    }

    public String getYield_text() {
        return yield_text;
    }

    public String getYield_text_color() {
        return yield_text_color;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    public void setGoods_color(String goods_color) {
        this.goods_color = goods_color;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_text(String goods_text) {
        this.goods_text = goods_text;
    }

    public void setGoods_text_color(String goods_text_color) {
        this.goods_text_color = goods_text_color;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public void setTag_color(String tag_color) {
        this.tag_color = tag_color;
    }

    public void setTag_text(String tag_text) {
        this.tag_text = tag_text;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }

    public void setYield_color(String yield_color) {
        this.yield_color = yield_color;
    }

    public void setYield_text(String yield_text) {
        this.yield_text = yield_text;
    }

    public void setYield_text_color(String yield_text_color) {
        this.yield_text_color = yield_text_color;
    }
}
