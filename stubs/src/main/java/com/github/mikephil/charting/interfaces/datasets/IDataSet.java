// Stand-in for MPAndroidChart 2.x IDataSet: what a chart and its callers ask of any data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
    void calcMinMax(int start, int end);

    float getYMin();

    float getYMax();

    int getEntryCount();

    T getEntryForXIndex(int xIndex);

    YAxis.AxisDependency getAxisDependency();

    void setDrawValues(boolean enabled);

    boolean isHighlightEnabled();
}
