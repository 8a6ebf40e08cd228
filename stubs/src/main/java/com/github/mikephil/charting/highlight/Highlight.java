// Stand-in for MPAndroidChart 2.x Highlight: a highlighted value by x index and data set (and, in combined data, data object).
package com.github.mikephil.charting.highlight;

public class Highlight {
    private int mXIndex;
    private float mValue = Float.NaN;
    private int mDataIndex = -1;
    private int mDataSetIndex;

    public Highlight(int x, int dataSetIndex) {
        mXIndex = x;
        mDataSetIndex = dataSetIndex;
    }

    public Highlight(int x, float value, int dataIndex, int dataSetIndex) {
        this(x, dataSetIndex);
        mValue = value;
        mDataIndex = dataIndex;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public float getValue() {
        return mValue;
    }

    public int getDataIndex() {
        return mDataIndex;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }
}
