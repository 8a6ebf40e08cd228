// Stand-in for MPAndroidChart 2.x LineDataProvider: a chart of line data, as handed to a FillFormatter.
package com.github.mikephil.charting.interfaces.dataprovider;

public interface LineDataProvider {
}
