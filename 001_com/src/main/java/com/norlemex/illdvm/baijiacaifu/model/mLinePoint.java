/*
 * Holds one point of a line: a float value, an int draw flag and a list of info strings, each with
 * a getter and setter.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import java.util.List;

public class mLinePoint {

    private List<String> List_info;
    private float pointValue;
    private int isDrawPoint;

    public int getIsDrawPoint() {
        return isDrawPoint;
    }

    public List<String> getList_info() {
        return List_info;
    }

    public float getPointValue() {
        return pointValue;
    }

    public void setIsDrawPoint(int isDrawPoint) {
        this.isDrawPoint = isDrawPoint;
    }

    /**
     * The setter stores the caller's list itself, so later changes to that list show through this
     * point.
     */
    public void setList_info(List<String> List_info) {
        this.List_info = List_info;
    }

    public void setPointValue(float pointValue) {
        this.pointValue = pointValue;
    }
}
