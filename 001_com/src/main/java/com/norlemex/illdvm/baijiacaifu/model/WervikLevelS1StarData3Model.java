/*
 * Holds one selectable entry for the third page of a star selector: display and type strings, a
 * search flag kept as a String, and an is_choose selection flag. All members are plain getters and
 * setters with no checks, so any value, including null, is stored as given.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 *
 * 星级选择器-第三页数据项
 *
 */
public class WervikLevelS1StarData3Model {

    private String can_search;//是否可搜索
    private String search_type;
    private String star_show;
    private String star_type;
    private String type_name;
    /**
     * Starts unselected, and only setIs_choose changes it.
     */
    private boolean is_choose = false;

    public String getCan_search() {
        return can_search;
    }

    public String getSearch_type() {
        return search_type;
    }

    public String getStar_show() {
        return star_show;
    }

    public String getStar_type() {
        return star_type;
    }

    public String getType_name() {
        return type_name;
    }

    public boolean isIs_choose() {
        return is_choose;
    }

    public void setCan_search(String can_search) {
        this.can_search = can_search;
    }

    public void setIs_choose(boolean is_choose) {
        this.is_choose = is_choose;
    }

    public void setSearch_type(String search_type) {
        this.search_type = search_type;
    }

    public void setStar_show(String star_show) {
        this.star_show = star_show;
    }

    public void setStar_type(String star_type) {
        this.star_type = star_type;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
