/*
 * Computes y-axis label values and draws their text, optionally spacing the labels evenly around a
 * reference value and colouring each by how it compares to that value. computeAxisValues fills
 * mEntries and mEntryCount on the shared MyYAxis. drawYLabels then reads those entries by index,
 * together with a pixel array in which entry i's y pixel is at slot i*2+1.
 */
package com.norlemex.illdvm.baijiacaifu.mychart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MyYAxisRenderer extends YAxisRenderer {

    protected MyYAxis yAxis;
    /**
     * Compared against "l" and "r" in drawYLabels; only "l" changes behaviour.
     */
    String alignment;
    public MyYAxisRenderer(ViewPortHandler viewPortHandler, MyYAxis yAxis, Transformer trans,String locate) {
        super(viewPortHandler, yAxis, trans);
        this.yAxis = yAxis;
        this.alignment=locate;
    }

    /**
     * 通过yMax，ymin 计算出yAxis.mEntries的数据，yAxis.mEntryCount的大小。遍历yAxis.mEntries就可以知道y轴需要绘画标签。
     */
    @Override
    protected void computeAxisValues(float min, float max) {
        //如果只有显示最小值和最大值
        if (yAxis.isShowOnlyMinMaxEnabled()) {
            yAxis.mEntryCount=2;
            yAxis.mEntries = new float[2];
            yAxis.mEntries[0] = min;
            yAxis.mEntries[1] = max;
            return;
        }

        //如果参考值为 nan，绘画值=基础值
        if (Float.isNaN(yAxis.getReferenceValue())) {
            super.computeAxisValues(min, max);
            return;
        }

        float referenceValue = yAxis.getReferenceValue();
        int labelCount = yAxis.getLabelCount();
        float referenceMes = referenceValue - min;
        // The step splits the distance from min to the reference into labelCount parts. The
        // reference therefore lands at index labelCount, and the last entry is as far above it as
        // min is below it, whatever max is. Example: min 10, reference 12 and labelCount 4 give a
        // step of 0.5 and nine entries 10, 10.5, ..., 14.
        float itemMes = (referenceMes * 1.0f) / labelCount;

        // With labelCount 0 there is one entry, equal to min, because each value is stored before
        // the step is added.
        yAxis.mEntryCount = labelCount * 2 + 1;
        yAxis.mEntries = new float[yAxis.mEntryCount];

        for (int i = 0; i < yAxis.mEntryCount; i++) {
            yAxis.mEntries[i] = min;
            min += itemMes;
        }

    }

    @Override
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        boolean empty=TextUtils.isEmpty(yAxis.getCustomLabel());
        if (!empty
                && yAxis.isShowOnlyMinMaxEnabled()) {
            // Entry 0 (the minimum) is replaced by the custom text and pinned just above the
            // content bottom, and entry 1 (the maximum) is pinned near the top. The paint colour
            // is not changed on this path.
            for (int i = 0; i < yAxis.mEntryCount; i++) {
                String text = yAxis.getFormattedLabel(i);

                //文本替换
                if (i == 0) {
                    text = yAxis.getCustomLabel();
                }
                //绘画y轴text
                if (i == 1) {
                    c.drawText(text, fixedPosition, mViewPortHandler.offsetTop() + 2 * offset + 12, mAxisLabelPaint);
                } else if (i == 0) {
                    c.drawText(text, fixedPosition, mViewPortHandler.contentBottom() - 8, mAxisLabelPaint);
                }
            }
        } else {
            for (int i = 0; i < yAxis.mEntryCount; i++) {

                String text = yAxis.getFormattedLabel(i);

                // Returning at the last index skips only the top entry, because it is the final
                // one drawn.
                if (!yAxis.isDrawTopYLabelEntryEnabled() && i >= yAxis.mEntryCount - 1)
                    return;

                int size= Utils.calcTextHeight(mAxisLabelPaint, text);
                float offsetY;
                // A label whose text would rise above the content top is pinned just below it. One
                // whose lower half would pass the content bottom is pinned 8 px above it.
                float yDiff=positions[i * 2 + 1]+offset;
                if((yDiff-size)<mViewPortHandler.contentTop()){
                    offsetY = mViewPortHandler.contentTop()+ (float)2.5 * offset + 8;
                }else if((yDiff+size/2)>mViewPortHandler.contentBottom()){
                    offsetY = mViewPortHandler.contentBottom() -8;
                }else{
                    offsetY = positions[i * 2 + 1] + offset;
                }

                //当前y值
                float yVal;
                if("l".equals(alignment)){
                    // Rounds to two decimals before comparing, so an entry that differs from the
                    // reference only past the second decimal counts as equal. Locale.US keeps a
                    // dot separator, so parseFloat can read the result.
                    final DecimalFormat mFormat=new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
                    final String lbl = mFormat.format(yAxis.mEntries[i]);
                    yVal= Float.parseFloat(lbl);
                }else if("r".equals(alignment)){
                    yVal=yAxis.mEntries[i];
                }else{
                    yVal=yAxis.mEntries[i];
                }

                //如果参考值大于该点y值，则y值为绿色
                if (yAxis.getReferenceValue() > yVal) {
                    mAxisLabelPaint.setColor(Color.parseColor("#2eba80"));
                }
                //如果参考值小于该点y值，则y值为红色
                else if (yAxis.getReferenceValue() < yVal) {
                    mAxisLabelPaint.setColor(Color.parseColor("#ea4444"));
                }
                //如果参考值等于该点y值，则y值为灰色
                else if (yAxis.getReferenceValue() == yVal) {
                    mAxisLabelPaint.setColor(Color.parseColor("#999999"));
                }

                //绘画y轴text
                c.drawText(text, fixedPosition, offsetY, mAxisLabelPaint);
            }
        }
    }

}
