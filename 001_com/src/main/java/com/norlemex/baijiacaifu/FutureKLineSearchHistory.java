/*
 * Plain entity holding one row of FUTURE_KLINE_SEARCH_HISTORY: a Long id plus four strings, which
 * FutureKLineSearchHistoryDao fills through the full constructor or the setters.
 */
package com.norlemex.baijiacaifu;

/**
 * Entity mapped to table "FUTURE_KLINE_SEARCH_HISTORY".
 * A security in a member's K-line search history.
 */
public class FutureKLineSearchHistory {

    /**
     * Stays null until insert, when the DAO writes back the generated row id.
     */
    private Long id;
    /**
     * Must be non-null when saved, because the DAO binds it without a check into a NOT NULL
     * column.
     */
    private String SecurityID;
    private String Symbol;
    private String allCell;
    private String memberId;

    public FutureKLineSearchHistory() {
    }

    public FutureKLineSearchHistory(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the table's column order, which readEntity relies on when it builds
     * an entity.
     */
    public FutureKLineSearchHistory(Long id, String SecurityID, String Symbol, String allCell, String memberId) {
        this.id = id;
        this.SecurityID = SecurityID;
        this.Symbol = Symbol;
        this.allCell = allCell;
        this.memberId = memberId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSecurityID() {
        return SecurityID;
    }

    public void setSecurityID(String SecurityID) {
        this.SecurityID = SecurityID;
    }

    public String getSymbol() {
        return Symbol;
    }

    public void setSymbol(String Symbol) {
        this.Symbol = Symbol;
    }

    public String getAllCell() {
        return allCell;
    }

    public void setAllCell(String allCell) {
        this.allCell = allCell;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

}
