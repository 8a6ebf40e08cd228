/*
 * Y axis that also holds a reference value and an optional replacement text for the minimum label,
 * both read by the custom y-axis renderer. The reference stays NaN until set, and the renderer
 * treats NaN as "no reference".
 */
package com.norlemex.illdvm.baijiacaifu.mychart;

import com.github.mikephil.charting.components.YAxis;

public class MyYAxis extends YAxis {

    //参考值，引用值。两个概念，目前都这两个词来理解吧。
    private float referenceValue = Float.NaN;

    //自定义的标签文本。在自定义的描画器里使用
    private String customLabel;


    public MyYAxis() {
        super();
    }

    public MyYAxis(AxisDependency position) {
        super(position);
    }

    public float getReferenceValue() {
        return referenceValue;
    }

    public String getCustomLabel() {
        return customLabel;
    }

    public void setReferenceValue(float referenceValue) {
        this.referenceValue = referenceValue;
    }

    /**
     * 设置自定义标签文本，在设置自定义标签文本的同时，必须只显示最大，最小2个边界label
     */
    public void setCustomLabel(String customLabel) {
        //必须只显示最大最小值
        this.setShowOnlyMinMax(true);
        // Min/max-only mode is switched on even for null or empty text, but the renderer draws the
        // custom label only when the text is non-empty and that mode is still on.
        this.customLabel = customLabel;
    }

}
