/*
 * Stock group summary holding a count, an id and a name, each set and read through plain accessors
 * with no checks.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * 自选股 -- 上部分
 * */
public class MemberGroupModel {

    /**
     *
     * stock_count	int	该分组下自选股数量
     * stockgroup_id	int	分组Id
     * stockgroup_name	string	分组名称
     *"stock_count": 2,
     *"stockgroup_id": 2,
     *"stockgroup_name": "8月18日"
     */

    private int stock_count;
    /**
     * Both int fields default to 0 when never set, so a real 0 cannot be told apart from a missing
     * value.
     */
    private int stockgroup_id;
    private String stockgroup_name;

    public int getStock_count() {
        return stock_count;
    }

    public int getStockgroup_id() {
        return stockgroup_id;
    }

    public String getStockgroup_name() {
        return stockgroup_name;
    }

    public void setStock_count(int stock_count) {
        this.stock_count = stock_count;
    }

    public void setStockgroup_id(int stockgroup_id) {
        this.stockgroup_id = stockgroup_id;
    }

    public void setStockgroup_name(String stockgroup_name) {
        this.stockgroup_name = stockgroup_name;
    }

    @Override
    public String toString() {
        // stock_count is left out of this text, so two groups that differ only in their count
        // print the same.
        return "MemberGroupModel{" +
                "stockgroup_name='" + stockgroup_name + '\'' +
                ", stockgroup_id=" + stockgroup_id +
                '}';
    }
}
