/*
 * Pairs a category string with a JSONArray; the setter stores the array reference itself, so later
 * changes to that array show through getListArr.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import org.json.JSONArray;

public class EmojiModel {
    private String category;
    private JSONArray listArr;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public JSONArray getListArr() {
        return listArr;
    }

    public void setListArr(JSONArray listArr) {
        this.listArr = listArr;
    }
}
