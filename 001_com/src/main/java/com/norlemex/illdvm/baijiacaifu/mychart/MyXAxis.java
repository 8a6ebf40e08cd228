/*
 * Holds the x-index-to-label map that the axis renderer reads; setXLabels replaces the map object
 * rather than merging into it, and getXLabels returns that same object, so edits to it show
 * through.
 */
package com.norlemex.illdvm.baijiacaifu.mychart;

import android.util.SparseArray;

import com.github.mikephil.charting.components.XAxis;

/**
 * X 轴：标签只画在指定的 x 位置上（x 下标 → 文字），如分时图的 09:30、11:30/13:00、15:00。
 * MyXAxisRenderer 按这张表画标签和竖线。
 */
public class MyXAxis extends XAxis {
    private SparseArray<String> labels = new SparseArray<>();

    public SparseArray<String> getXLabels() {
        return labels;
    }

    public void setXLabels(SparseArray<String> labels) {
        this.labels = labels;
    }
}
