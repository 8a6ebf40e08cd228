/*
 * Holds four values: three ints and a date string. They can be set all at once through the full
 * constructor or one at a time through setters.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class CharacteristicIndexModel {
    private int KLineType;
    private int CIType;
    /**
     * The date is kept as a String and is never parsed or checked here.
     */
    private String KLineDate;
    private int childType;

    /**
     * Sets every field in one call. The no-arg constructor instead leaves the ints at 0 and
     * KLineDate null, so 0 cannot be told apart from "never set".
     */
    public CharacteristicIndexModel(int KLineType, int CIType, String KLineDate, int childType) {
        this.KLineType = KLineType;
        this.CIType = CIType;
        this.KLineDate = KLineDate;
        this.childType = childType;
    }

    public CharacteristicIndexModel() {
    }

    public int getCIType() {
        return CIType;
    }

    public int getChildType() {
        return childType;
    }

    public String getKLineDate() {
        return KLineDate;
    }

    public int getKLineType() {
        return KLineType;
    }

    public void setCIType(int CIType) {
        this.CIType = CIType;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }

    public void setKLineDate(String KLineDate) {
        this.KLineDate = KLineDate;
    }

    public void setKLineType(int KLineType) {
        this.KLineType = KLineType;
    }
}
