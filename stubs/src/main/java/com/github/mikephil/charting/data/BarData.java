// Stand-in for MPAndroidChart 2.x BarData: x values and the data sets drawn over them.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Holds no group space, unlike MPAndroidChart's BarData, which defaults it to 80 percent.
 */
public class BarData extends BarLineScatterCandleBubbleData<IBarDataSet> {
    public BarData(List<String> xVals) {
        super(xVals);
    }

    public BarData(List<String> xVals, List<IBarDataSet> dataSets) {
        super(xVals, dataSets);
    }

    public BarData(List<String> xVals, IBarDataSet dataSet) {
        super(xVals, listOf(dataSet));
    }

    public BarData(String[] xVals, List<IBarDataSet> dataSets) {
        super(xVals, dataSets);
    }

    public BarData(String[] xVals, IBarDataSet dataSet) {
        super(xVals, listOf(dataSet));
    }
}
