/*
 * Marker that shows a fixed text with zero vertical offset. Its horizontal offset is half the
 * label width, or, once the label would reach limit, the amount by which it overshoots.
 */
package com.norlemex.illdvm.baijiacaifu.mpandroid;

import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * 自定义的Marker 类
 *
 */
public class myMarkerT extends MarkerView {


    private TextView label;
    private String text;
    private int limit;

    @Override
    public int getXOffset(float xpos) {
    	int half = this.label.getWidth()/2;
    	int x = half;
    	// For example, with a width of 100, xpos 950 and limit 1000, the sum 1050 reaches the
    	// limit, so the offset is 950 + 100 - 1000 = 50.
    	if (this.label.getWidth() + xpos >= this.limit){
    		x = (int)(xpos + this.label.getWidth() - this.limit);
    	}
        return x;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        this.label.setText(this.text);
    }


	@Override
	public int getYOffset(float ypos) {
		return 0;
	}

	protected myMarkerT() {
		super(null, 0);
	}
}
