/*
 * Groups four lists: FloatListKlineBottomDateModel entries, Float values, and two independent
 * lists of mLinePoint. Each list is stored by reference and starts as null.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import java.util.List;

public class FloatListCustomLineModel {
    private List<FloatListKlineBottomDateModel> list_data;
    /**
     * Elements are boxed Float, so any element may be null, and unboxing a null element to float
     * throws NullPointerException.
     */
    private List<Float> list_date;
    private List<mLinePoint> list_pointDate;
    /**
     * Same element type as list_pointDate, but the two lists are independent unless the same list
     * object is passed to both setters.
     */
    private List<mLinePoint> list_pointDate2;

    public List<FloatListKlineBottomDateModel> getList_data() {
        return list_data;
    }

    public void setList_data(List<FloatListKlineBottomDateModel> list_data) {
        this.list_data = list_data;
    }

    public List<Float> getList_date() {
        return list_date;
    }

    public void setList_date(List<Float> list_date) {
        this.list_date = list_date;
    }

    public List<mLinePoint> getList_pointDate() {
        return list_pointDate;
    }

    public void setList_pointDate(List<mLinePoint> list_pointDate) {
        this.list_pointDate = list_pointDate;
    }

    public List<mLinePoint> getList_pointDate2() {
        return list_pointDate2;
    }

    public void setList_pointDate2(List<mLinePoint> list_pointDate2) {
        this.list_pointDate2 = list_pointDate2;
    }
}
