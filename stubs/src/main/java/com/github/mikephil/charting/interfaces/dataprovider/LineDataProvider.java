// Stand-in for MPAndroidChart 2.x LineDataProvider: a chart that holds line data (handed to a FillFormatter).
package com.github.mikephil.charting.interfaces.dataprovider;

public interface LineDataProvider {
