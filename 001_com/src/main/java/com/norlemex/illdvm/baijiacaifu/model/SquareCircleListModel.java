/*
 * Stores four text values with plain getters and setters and no validation.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class SquareCircleListModel {
    private String rwdx;
    private String rwzx;

    private String SecurityID;
    private String Symbol;

    public String getRwdx() {
        return rwdx;
    }

    public String getRwzx() {
        return rwzx;
    }

    public String getSecurityID() {
        return SecurityID;
    }

    public String getSymbol() {
        return Symbol;
    }

    public void setRwdx(String rwdx) {
        this.rwdx = rwdx;
    }

    public void setRwzx(String rwzx) {
        this.rwzx = rwzx;
    }

    /**
     * The parameter is lowercase securityID, a different identifier from the field SecurityID in
     * case-sensitive Java, so the assignment reaches the field without this.
     */
    public void setSecurityID(String securityID) {
        SecurityID = securityID;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }
}
