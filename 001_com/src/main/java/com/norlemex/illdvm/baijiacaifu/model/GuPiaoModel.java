/*
 * Holds code data for one security: an ID, a symbol, an allCell string and a history-image flag,
 * each behind a plain accessor with no checks.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * 代码数据
 */

public class GuPiaoModel {

    private String SecurityID;
    private String Symbol;
    private String allCell;
    /**
     * The boolean defaults to false; its accessors follow the isX and setX form, so they are
     * isHistoryImg and setHistoryImg.
     */
    private boolean isHistoryImg;
    public String getAllCell() {
        return allCell;
    }

    public String getSecurityID() {
        return SecurityID;
    }

    public String getSymbol() {
        return Symbol;
    }

    public boolean isHistoryImg() {
        return isHistoryImg;
    }

    public void setAllCell(String allCell) {
        this.allCell = allCell;
    }

    public void setHistoryImg(boolean historyImg) {
        isHistoryImg = historyImg;
    }

    public void setSecurityID(String SecurityID) {
        this.SecurityID = SecurityID;
    }

    public void setSymbol(String Symbol) {
        this.Symbol = Symbol;
    }

    /**
     * Only SecurityID and Symbol appear in the output; allCell and the flag are left out, so two
     * objects that differ only in those print alike.
     */
    @Override
    public String toString() {
        return "GuPiaoModel{" +
                "SecurityID='" + SecurityID + '\'' +
                ", Symbol='" + Symbol + '\'' +
                '}';
    }
}
