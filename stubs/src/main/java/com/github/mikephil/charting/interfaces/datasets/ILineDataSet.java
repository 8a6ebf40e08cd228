// Stand-in for MPAndroidChart 2.x ILineDataSet: a line's data set, as callers ask of it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {
    void setDrawHorizontalHighlightIndicator(boolean enabled);
}
