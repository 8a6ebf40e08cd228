/*
 * Holds three String values with plain accessors. CharacteristicIndexData and
 * CharacteristicIndexType are stored separately, so nothing here checks that the data matches the
 * stated type.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class FloatCharacteristicIndex {
    private String CharacteristicIndexData;
    private String CharacteristicIndexType;
    private String minuteLiftDealInfo;

    public String getCharacteristicIndexData() {
        return CharacteristicIndexData;
    }

    /**
     * The parameter shadows the identically named field, so this. is needed for the field to
     * change.
     */
    public void setCharacteristicIndexData(String CharacteristicIndexData) {
        this.CharacteristicIndexData = CharacteristicIndexData;
    }

    public String getCharacteristicIndexType() {
        return CharacteristicIndexType;
    }

    public void setCharacteristicIndexType(String CharacteristicIndexType) {
        this.CharacteristicIndexType = CharacteristicIndexType;
    }

    public String getMinuteLiftDealInfo() {
        return minuteLiftDealInfo;
    }

    public void setMinuteLiftDealInfo(String minuteLiftDealInfo) {
        this.minuteLiftDealInfo = minuteLiftDealInfo;
    }
}
