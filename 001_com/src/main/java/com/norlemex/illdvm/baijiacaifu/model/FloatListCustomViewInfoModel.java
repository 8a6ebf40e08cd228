/*
 * Pairs a list of String lines with an int pointID. pointID reads 0 until set, so an unset id
 * looks the same as an id of 0.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import java.util.List;

public class FloatListCustomViewInfoModel {
    private List<String> list_info;
    private int pointID;

    public List<String> getList_info() {
        return list_info;
    }

    public void setList_info(List<String> list_info) {
        this.list_info = list_info;
    }

    public int getPointID() {
        return pointID;
    }

    public void setPointID(int pointID) {
        this.pointID = pointID;
    }
}
