/*
 * Serializable record of one stock entry: an id, a code, a name, a group id and a sort value, plus
 * is_check and delItem fields kept beside them. Every accessor stores or returns its value
 * unchanged, and toString reduces the object to its id alone.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import java.io.Serializable;

/**
 * 自选股 -- 下部分
 * */
public class MemberStockModel implements Serializable{

    /**
     *
     * member_stock_id	int	自选股Id
     * SecurityID	string	证券代码
     * Symbol	string	证券名称
     * stockgroup_id	int	所属分组Id
     * stockgroup_sort	int	分组排序值
     *
     * "member_stock_id": 741,
     *"SecurityID": "300569.SZ",
     *"Symbol": "天能重工",
     *"stockgroup_id": 0,
     *"stockgroup_sort": 0
     */
/**
 *  Boolean is_check 编辑时是否选中
 *  getIs_check()
 *  setIs_check()
 * */
    private String member_stock_id;
    private String SecurityID;
    private String Symbol;
    /**
     * The group id and sort value are ints, so they read as 0 when never set.
     */
    private int stockgroup_id;
    private int stockgroup_sort;

    /**
     * Boxed Boolean that starts as false, so it is non-null until a caller passes null to
     * setIs_check; unboxing it after that throws NullPointerException.
     */
    private Boolean is_check = false;
    private String delItem;

    public String getDelItem() {
        return delItem;
    }

    public Boolean getIs_check() {
        return is_check;
    }

    public String getMember_stock_id() {
        return member_stock_id;
    }

    public String getSecurityID() {
        return SecurityID;
    }

    public int getStockgroup_id() {
        return stockgroup_id;
    }

    public int getStockgroup_sort() {
        return stockgroup_sort;
    }

    public String getSymbol() {
        return Symbol;
    }

    public void setDelItem(String delItem) {
        this.delItem = delItem;
    }

    public void setIs_check(Boolean is_check) {
        this.is_check = is_check;
    }

    public void setMember_stock_id(String member_stock_id) {
        this.member_stock_id = member_stock_id;
    }

    public void setSecurityID(String securityID) {
        SecurityID = securityID;
    }

    public void setStockgroup_id(int stockgroup_id) {
        this.stockgroup_id = stockgroup_id;
    }

    public void setStockgroup_sort(int stockgroup_sort) {
        this.stockgroup_sort = stockgroup_sort;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }

    @Override
    public String toString() {
        // Returns only member_stock_id, so printing or concatenating the object shows just the id,
        // and the result is null when the id was never set.
        return  member_stock_id ;
    }
}
