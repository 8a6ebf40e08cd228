/*
 * Holds one stock list entry as strings: name, id, symbol, colour, rate, sy_no, a stop flag and
 * change percentage. It implements java.io.Serializable without declaring serialVersionUID, so the
 * JVM computes one from the class shape. Adding or removing fields therefore makes earlier
 * serialized forms unreadable.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class stock_list implements java.io.Serializable {

    private String name;
    private String StockID;
    private String color;
    private String symbol;
    private String rate;
    private String sy_no;
    /**
     * ISSTOP is text, so callers test it by string comparison rather than as a boolean.
     */
    private String ISSTOP;
    private String UpDownPer;

    public String getColor() {
        return color;
    }

    public String getISSTOP() {
        return ISSTOP;
    }

    public String getName() {
        return name;
    }

    public String getRate() {
        return rate;
    }

    public String getStockID() {
        return StockID;
    }

    public String getSy_no() {
        return sy_no;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getUpDownPer() {
        return UpDownPer;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setISSTOP(String ISSTOP) {
        this.ISSTOP = ISSTOP;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setStockID(String StockID) {
        this.StockID = StockID;
    }

    public void setSy_no(String sy_no) {
        this.sy_no = sy_no;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setUpDownPer(String UpDownPer) {
        this.UpDownPer = UpDownPer;
    }
}
