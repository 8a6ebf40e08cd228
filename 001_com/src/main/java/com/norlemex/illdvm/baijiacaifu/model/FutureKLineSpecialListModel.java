/*
 * Holds one row of a K-line description list: a share code and name plus two further values named
 * Value2 and Value3. All four are strings with plain getters and setters and no checks.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * k线描述
 * Model
 */

public class FutureKLineSpecialListModel {

    private String SharesCode;
    private String SharesName;
    private String Value2;
    private String Value3;

    public String getSharesCode() {
        return SharesCode;
    }

    public String getSharesName() {
        return SharesName;
    }

    public String getValue2() {
        return Value2;
    }

    public String getValue3() {
        return Value3;
    }

    public void setSharesCode(String SharesCode) {
        this.SharesCode = SharesCode;
    }

    public void setSharesName(String SharesName) {
        this.SharesName = SharesName;
    }

    public void setValue2(String Value2) {
        this.Value2 = Value2;
    }

    public void setValue3(String Value3) {
        this.Value3 = Value3;
    }
}
