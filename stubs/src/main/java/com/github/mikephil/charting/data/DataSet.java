// Stand-in for MPAndroidChart 2.x DataSet (with BaseDataSet): a labelled list of entries with colours and value settings, and its y range.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    protected List<T> mYVals;
    protected float mYMax = 0f;
    protected float mYMin = 0f;
    private String mLabel;
    protected List<Integer> mColors = new ArrayList<>();
    private List<Integer> mValueColors = new ArrayList<>();
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    private ValueFormatter mValueFormatter;
    private boolean mDrawValues = true;
    private boolean mHighlightEnabled = true;
    private float mValueTextSize = 17f;
    private int mHighLightColor = 0xffbbbbbb;

    public DataSet(List<T> yVals, String label) {
        mLabel = label;
        mYVals = yVals == null ? new ArrayList<T>() : yVals;
        mColors.add(0xff8ceaff);
        mValueColors.add(0xff000000);
        calcMinMax(0, mYVals.size() - 1);
    }

    public void notifyDataSetChanged() {
        calcMinMax(0, mYVals.size() - 1);
    }

    /** The y range of the entries from index start to end. */
    public void calcMinMax(int start, int end) {
        if (mYVals.isEmpty()) return;
        int last = end < 0 || end >= mYVals.size() ? mYVals.size() - 1 : end;
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        for (int i = Math.max(0, start); i <= last; i++) {
            T e = mYVals.get(i);
            if (e == null || Float.isNaN(e.getVal())) continue;
            mYMin = Math.min(mYMin, low(e));
            mYMax = Math.max(mYMax, high(e));
        }
        if (mYMin == Float.MAX_VALUE) {
            mYMin = 0f;
            mYMax = 0f;
        }
    }

    protected float low(T e) {
        return e.getVal();
    }

    protected float high(T e) {
        return e.getVal();
    }

    public float getYMin() {
        return mYMin;
    }

    public float getYMax() {
        return mYMax;
    }

    public int getEntryCount() {
        return mYVals.size();
    }

    /** The entry at the x index, or the nearest one before it (after it when none is before). */
    public T getEntryForXIndex(int xIndex) {
        T found = null;
        for (T e : mYVals) {
            if (e.getXIndex() == xIndex) return e;
            // The library takes the entry with the closest x index; this stub keeps the last entry
            // below the index, or else the first entry. With entries at 0 and 10, index 9 gives
            // the entry at 0 here but the one at 10 in the library.
            if (e.getXIndex() < xIndex || found == null) found = e;
        }
        return found;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public void setValueTextColors(List<Integer> colors) {
        mValueColors = colors;
    }

    public void setValueTextSize(float size) {
        // Stored as given here, whereas the library converts the size from dp to pixels.
        mValueTextSize = size;
    }

    public void setValueFormatter(ValueFormatter f) {
        // A null formatter is stored here, whereas the library ignores a null argument.
        mValueFormatter = f;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }
}
