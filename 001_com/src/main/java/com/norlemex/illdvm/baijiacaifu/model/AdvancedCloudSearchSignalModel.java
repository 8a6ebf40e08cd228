/*
 * Describes one selectable condition button for the advanced cloud search: its display name and
 * value, whether it is chosen, and the search mode it belongs to, with that mode's name and a
 * can_search value kept as a string. Instances are mutable beans filled through setters after the
 * empty constructor.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * 获取高级云查可选条件信息
 * @ClassName: AdvancedCloudSearchSignalModel
 *
 *
 */
public class AdvancedCloudSearchSignalModel{
    /**查询条件按钮名*/
    private String date_name;
    /**查询条件按钮值*/
    private String date_type;
    /**是否被选中*/
    private boolean is_choose=false;

    /**是否是当前查询方式*/
    private String can_search;
    /**查询方式*/
    private String search_type;
    /**查询方式名*/
    private String type_name;

    public  AdvancedCloudSearchSignalModel() {

    }
    public String getCan_search() {
        return can_search;
    }
    public String getDate_name() {
        return date_name;
    }
    public String getDate_type() {
        return date_type;
    }
    public String getSearch_type() {
        return search_type;
    }
    public String getType_name() {
        return type_name;
    }
    /**
     * The boolean getter is named isIs_choose, which follows the is-prefix form for a field called
     * is_choose.
     */
    public boolean isIs_choose() {
        return is_choose;
    }
    public void setCan_search(String can_search) {
        this.can_search = can_search;
    }
    public void setDate_name(String date_name) {
        this.date_name = date_name;
    }
    public void setDate_type(String date_type) {
        this.date_type = date_type;
    }
    public void setIs_choose(boolean is_choose) {
        this.is_choose = is_choose;
    }
    public void setSearch_type(String search_type) {
        this.search_type = search_type;
    }
    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    @Override
    public String toString() {
        // Only date_name and date_type are printed; is_choose and the three search-mode fields do
        // not appear in the output.
        return "AdvancedCloudSearchSignalModel{" +
                "date_name='" + date_name + '\'' +
                ", date_type='" + date_type + '\'' +
                '}';
    }
}
