/*
 * Holds one display item as an int image value plus a name string and a value string. The int
 * defaults to 0 when never set, while the strings default to null.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class FutureKLineSpecialModel {
    private int ItemImage;
    private String ItemName;
    private String ItemValue;

    public int getItemImage() {
        return ItemImage;
    }

    public String getItemName() {
        return ItemName;
    }

    public String getItemValue() {
        return ItemValue;
    }

    public void setItemImage(int ItemImage) {
        this.ItemImage = ItemImage;
    }

    public void setItemName(String ItemName) {
        this.ItemName = ItemName;
    }

    public void setItemValue(String ItemValue) {
        this.ItemValue = ItemValue;
    }
}
