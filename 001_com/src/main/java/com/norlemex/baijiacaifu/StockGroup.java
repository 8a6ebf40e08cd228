/*
 * Holds one row of the STOCK_GROUP table as a mutable object. StockGroupDao builds instances
 * through the seven-argument constructor when it reads a cursor, and reads them back through the
 * getters when it binds insert and update statements, so the constructor's parameter order must
 * stay in step with that DAO's column order.
 */
package com.norlemex.baijiacaifu;

/**
 * Entity mapped to table "STOCK_GROUP".
 */
public class StockGroup {

    /**
     * Row key; it is null until StockGroupDao writes back the row id SQLite assigned on insert.
     */
    private Long id;
    private String StockGroup_id;
    private String StockGroup_name;
    private int StockGroup_sort;
    private String Member_id;
    /**
     * Kept as text, matching the TEXT column it is read from and bound to.
     */
    private String stock_count;
    /**
     * Stored in the database as 1 for true and 0 for false, and read back as true for any nonzero
     * value.
     */
    private boolean IS_CHOOSE;

    public StockGroup() {
    }

    public StockGroup(Long id) {
        this.id = id;
    }

    public StockGroup(Long id, String StockGroup_id, String StockGroup_name, int StockGroup_sort, String Member_id, String stock_count, boolean IS_CHOOSE) {
        this.id = id;
        this.StockGroup_id = StockGroup_id;
        this.StockGroup_name = StockGroup_name;
        this.StockGroup_sort = StockGroup_sort;
        this.Member_id = Member_id;
        this.stock_count = stock_count;
        this.IS_CHOOSE = IS_CHOOSE;
    }

    public boolean getIS_CHOOSE() {
        return IS_CHOOSE;
    }

    public Long getId() {
        return id;
    }

    public void setIS_CHOOSE(boolean IS_CHOOSE) {
        this.IS_CHOOSE = IS_CHOOSE;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStockGroup_id() {
        return StockGroup_id;
    }

    public void setStockGroup_id(String StockGroup_id) {
        this.StockGroup_id = StockGroup_id;
    }

    public String getStockGroup_name() {
        return StockGroup_name;
    }

    public void setStockGroup_name(String StockGroup_name) {
        this.StockGroup_name = StockGroup_name;
    }

    public int getStockGroup_sort() {
        return StockGroup_sort;
    }

    public void setStockGroup_sort(int StockGroup_sort) {
        this.StockGroup_sort = StockGroup_sort;
    }

    public String getMember_id() {
        return Member_id;
    }

    public void setMember_id(String Member_id) {
        this.Member_id = Member_id;
    }

    public String getStock_count() {
        return stock_count;
    }

    public void setStock_count(String stock_count) {
        this.stock_count = stock_count;
    }

}
