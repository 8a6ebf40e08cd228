/*
 * Marker view that shows a label when a line-chart point is highlighted. In "L" mode it shows the
 * highlighted value with two decimals; otherwise it shows the text given at construction. In "T"
 * mode the horizontal offset pushes the marker right for points near the left edge, and left when
 * the label would pass maxWidth. Any other alignment returns the marker's own width as the offset.
 * The vertical offset is always zero.
 */
package com.norlemex.illdvm.baijiacaifu.mpandroid;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;

/**
 * 自定义的Marker 类
 *
 */
public class myMarker extends MarkerView {

    private TextView label;
    private String text;
    private int count;
    private String alignment;
    private int maxWidth = 2238;
    private int offsetCache;
    private Context context;

    /**
     * 构造方法
     * @param context
     * @param layoutResource
     * @param text
     * @param count
     * @param alignment
     * @param maxWidth
     */
    public myMarker(Context context, int layoutResource, String text, int count, String alignment, int maxWidth) {
        super(context, layoutResource);
        this.label = (TextView)findViewById(R.id.txt_markName_n);
        this.text = text;
        this.count = count;
        this.alignment = alignment;
        this.maxWidth = maxWidth;
        this.offsetCache = 0;
        this.context = context;
    }

    /**
     * 第i个点的x轴偏移量
     */
    @Override
    public int getXOffset(float xpos) {
    	//根据不同的参数设置确定是在点的左侧还是右侧 , 左侧为正数，右侧为负数
        int x;
        if(this.alignment.equals("T"))
        {
        	// A point with xpos below 15 is treated as the leftmost point. For example, with xpos
        	// 10 and px2dip returning 10, the offset is 10 + 24 + 10 = 44.
        	if(xpos < 15) {
                //最左侧的点, 向右偏移
                x = (int)Math.abs(xpos) + 24 + DataTools.px2dip(this.context, 20);
            }
            else {
            	//超出最大宽度时向左偏移, 此时为负值
            	if(this.label.getMeasuredWidth() + xpos > this.maxWidth){
                    x = - (this.label.getMeasuredWidth() + (int)xpos -this.maxWidth) - 15;
            	}else{
            		x= 0;
            	}
            }
        }
        else
        {
        	x= 0;
        }
        // In modes other than "T", the computed x is discarded and getWidth() is returned, so the
        // marker is shifted right by its full width.
        return (alignment.equals("T") ? x : getWidth());
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Text containing a dot is parsed and rewritten to two decimals, and the result overwrites
        // the field, so later refreshes reuse the formatted text. Text like "12" is shown as is,
        // but dotted text that isn't a number makes parseFloat throw.
        if(this.text.indexOf(".")!=-1){
            this.text=myUntils.formatWithDecimals(Float.parseFloat(this.text),2);
        }
        this.label.setText(this.text);
        // In "T" mode the label width is captured once, while offsetCache is still 0, and fixed
        // with setWidth so later texts don't resize it. If the label hasn't been laid out yet, its
        // width is 0 and the capture is tried again on the next refresh.
        if(this.alignment.equals("T") && this.offsetCache==0) {
            this.offsetCache = this.label.getWidth();
            this.label.setWidth(this.label.getWidth());
        }
        else if (this.alignment.equals("L")){
        	// In "L" mode, the text set just above is replaced by the highlighted value.
        	this.label.setText(myUntils.formatWithDecimals(highlight.getValue(), 2));
        }
    }

    /**
     * 第i个点的y轴偏移量
     */
	@Override
    public int getYOffset(float ypos) {
        return 0;
    }
}
