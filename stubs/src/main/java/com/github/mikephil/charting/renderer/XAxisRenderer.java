// Stand-in for MPAndroidChart 2.x XAxisRenderer: hands the x axis its values; draws its labels and grid lines when asked.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class XAxisRenderer extends AxisRenderer {
    protected XAxis mXAxis;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, trans);
        mXAxis = xAxis;
    }

    public void computeAxis(List<String> xValues) {
        mXAxis.mValues = xValues;
    }

    /** Draws every modulus-th x value's label that lies in the content, at height pos. */
    protected void drawLabels(Canvas c, float pos, PointF anchor) {
        float[] position = new float[] {0f, 0f};
        for (int i = 0; i < mXAxis.mValues.size(); i += Math.max(1, mXAxis.mAxisLabelModulus)) {
            position[0] = i;
            mTrans.pointValuesToPixel(position);
            if (mViewPortHandler.isInBoundsX(position[0])) {
                String label = mXAxis.mValues.get(i);
                if (mXAxis.getValueFormatter() != null) {
                    label = mXAxis.getValueFormatter().getXValue(label, i, mViewPortHandler);
                }
                c.drawText(label, position[0], pos, mAxisLabelPaint);
            }
        }
    }

    /** Draws a vertical grid line at every modulus-th x value. */
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isDrawGridLinesEnabled() || !mXAxis.isEnabled()) return;
        float[] position = new float[] {0f, 0f};
        for (int i = 0; i < mXAxis.mValues.size(); i += Math.max(1, mXAxis.mAxisLabelModulus)) {
            position[0] = i;
            mTrans.pointValuesToPixel(position);
            c.drawLine(position[0], mViewPortHandler.offsetTop(), position[0], mViewPortHandler.contentBottom(), mGridPaint);
        }
    }
}
