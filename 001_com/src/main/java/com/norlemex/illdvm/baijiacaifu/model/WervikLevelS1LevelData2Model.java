/*
 * Holds one selectable level option: search and display flags, level and search types, a type name
 * and a chosen flag. Only the chosen flag is a boolean, starting false; the rest are Strings that
 * start as null.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class WervikLevelS1LevelData2Model {

    private String can_search;
    private String level_show;
    private String level_type;
    private String search_type;

    /**
     * The getter is named isIs_choose, built from the field name, and returns the same field that
     * setIs_choose writes.
     */
    public boolean isIs_choose() {
        return is_choose;
    }

    /**
     * The explicit false matches Java's default for a boolean field, so a new option always starts
     * unchosen.
     */
    private boolean is_choose = false;
    private String type_name;

    public String getCan_search() {
        return can_search;
    }

    public String getLevel_show() {
        return level_show;
    }

    public String getLevel_type() {
        return level_type;
    }

    public String getSearch_type() {
        return search_type;
    }

    public String getType_name() {
        return type_name;
    }

    /**
     * Setting this flag on one option has no effect on any other object, so keeping a single
     * choice across a list is left to the caller.
     */
    public void setIs_choose(boolean is_choose) {
        this.is_choose = is_choose;
    }

    public void setCan_search(String can_search) {
        this.can_search = can_search;
    }

    public void setLevel_show(String level_show) {
        this.level_show = level_show;
    }

    public void setLevel_type(String level_type) {
        this.level_type = level_type;
    }

    public void setSearch_type(String search_type) {
        this.search_type = search_type;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

}
