/*
 * Holds one search-history row: a nullable Long id plus three Strings, with no checks in the
 * constructors or setters.
 */
package com.norlemex.baijiacaifu;

/**
 * Entity mapped to table SEARCH_HISTORY.
 */
public class SearchHistory {

    private Long id;
    private String SecurityID;
    private String Symbol;
    private String allCell;

    public SearchHistory() {
    }

    public SearchHistory(Long id) {
        this.id = id;
    }

    /**
     * SearchHistoryDao binds SecurityID without a null check, so an instance built here for
     * insertion needs a non-null SecurityID.
     */
    public SearchHistory(Long id, String SecurityID, String Symbol, String allCell) {
        this.id = id;
        this.SecurityID = SecurityID;
        this.Symbol = Symbol;
        this.allCell = allCell;
    }

    public String getAllCell() {
        return allCell;
    }

    public Long getId() {
        return id;
    }

    public String getSecurityID() {
        return SecurityID;
    }

    public String getSymbol() {
        return Symbol;
    }

    public void setAllCell(String allCell) {
        this.allCell = allCell;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSecurityID(String SecurityID) {
        this.SecurityID = SecurityID;
    }

    public void setSymbol(String Symbol) {
        this.Symbol = Symbol;
    }

}
