// Stand-in for MPAndroidChart 2.x XAxis: the x labels (the data's x values), their spacing, position and formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.XAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    /** The x values of the chart's data, handed on by the chart. */
    public List<String> mValues = new ArrayList<>();
    private int mSpaceBetweenLabels = 4;
    /** Labels are drawn every mAxisLabelModulus-th x value. */
    public int mAxisLabelModulus = 1;
    private boolean mAvoidFirstLastClipping = false;
    private XAxisPosition mPosition = XAxisPosition.TOP;
    private XAxisValueFormatter mXAxisValueFormatter;

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public void setSpaceBetweenLabels(int spaceCharacters) {
        mSpaceBetweenLabels = spaceCharacters;
    }

    public void setLabelsToSkip(int count) {
        mAxisLabelModulus = Math.max(0, count) + 1;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }

    public void setValueFormatter(XAxisValueFormatter formatter) {
        mXAxisValueFormatter = formatter;
    }

    public XAxisValueFormatter getValueFormatter() {
        return mXAxisValueFormatter;
    }
}
