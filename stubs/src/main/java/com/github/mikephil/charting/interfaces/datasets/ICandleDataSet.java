// Stand-in for MPAndroidChart 2.x ICandleDataSet: a candle data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.CandleEntry;

public interface ICandleDataSet extends IDataSet<CandleEntry> {
}
