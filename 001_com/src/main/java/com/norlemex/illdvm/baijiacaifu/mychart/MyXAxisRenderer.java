/*
 * Draws x-axis labels and vertical grid lines from the axis's own label collection, in which each
 * entry's key is an x value and its value is the label text. Both drawing methods turn each key
 * into a pixel with the chart transformer. Labels are drawn only when that pixel lies inside the
 * content area, and are pushed inward so they don't cross its edges. Grid lines skip that bounds
 * check.
 */
package com.norlemex.illdvm.baijiacaifu.mychart;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class MyXAxisRenderer extends XAxisRenderer {
    protected MyXAxis xAxis;
    /**
     * Kept to read the chart's viewport edges and whether x scaling is enabled.
     */
    private final BarLineChartBase chart;

    public MyXAxisRenderer(ViewPortHandler viewPortHandler, MyXAxis xAxis, Transformer trans, BarLineChartBase chart) {
        super(viewPortHandler, xAxis, trans);
        this.xAxis = xAxis;
        this.chart = chart;
    }

    @Override
    protected void drawLabels(Canvas c, float pos, PointF anchor) {
        // Only slot 0 is converted and used; the y slot stays 0 because the label's vertical
        // placement comes from pos instead.
        float[] positions = new float[2];
        positions[0] = 0;
        positions[1] = 0;
        int size = xAxis.getXLabels().size();
        for (int i = 0; i < size; i++) {
            positions[0] = xAxis.getXLabels().keyAt(i);
            mTrans.pointValuesToPixel(positions);
            if (mViewPortHandler.isInBoundsX(positions[0])) {
                String label = xAxis.getXLabels().valueAt(i);
                // Half the label width, since the clamp treats the drawn x as the label's centre.
                // Example: with contentRight 1000 and a label 80 px wide, a label at 980 would
                // reach 1020, so it is moved to 960.
                float xCoordTimeStrLeft = Utils.calcTextWidth(mAxisLabelPaint, label)/2;
                //如果右出边界，右边界要减去文字长度的一半，左边界同理
                if(positions[0]+xCoordTimeStrLeft>chart.getViewPortHandler().contentRight()){
                    positions[0]=chart.getViewPortHandler().contentRight()-xCoordTimeStrLeft;
                }else if(positions[0]-xCoordTimeStrLeft< chart.getViewPortHandler().contentLeft()){
                    positions[0]= chart.getViewPortHandler().contentLeft()+xCoordTimeStrLeft;
                }
                // The baseline sits below pos by the bottom offset converted to dp, plus 3.
                c.drawText(label, positions[0],
                        pos + Utils.convertPixelsToDp(chart.getViewPortHandler().offsetBottom()) + 3, mAxisLabelPaint);
            }
        }
    }
    @Override
    public void renderGridLines(Canvas c) {

        if (!xAxis.isDrawGridLinesEnabled() || !xAxis.isEnabled())
            return;

        float[] positions = new float[2];
        positions[0] = 0;
        positions[1] = 0;

        mGridPaint.setColor(xAxis.getGridColor());
        mGridPaint.setStrokeWidth(xAxis.getGridLineWidth());
        mGridPaint.setPathEffect(xAxis.getGridDashPathEffect());

        int size=xAxis.getXLabels().size();
        // With x scaling off, the last label gets no grid line; an empty label set then gives -1
        // and the loop draws nothing.
        if(!chart.isScaleXEnabled()){
            size--;
        }
        for (int i = 0; i < size; i++) {
            positions[0] = xAxis.getXLabels().keyAt(i);
            mTrans.pointValuesToPixel(positions);
            // Each line spans from the top offset down to the content bottom, at the key's pixel
            // x.
            c.drawLine(positions[0], mViewPortHandler.offsetTop(),
                    positions[0], mViewPortHandler.contentBottom(), mGridPaint);
        }
    }
}
