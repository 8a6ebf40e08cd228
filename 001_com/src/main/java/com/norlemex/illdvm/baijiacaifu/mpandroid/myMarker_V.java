/*
 * Text marker whose position and content depend on an alignment code. "T" keeps a fixed-width
 * label clamped between the left edge and a right boundary. "L" shows the highlight value to two
 * decimals, "B" shows it through formatLargeNumber, and other codes show the constructor text.
 * refreshContent sets the text and, for "T", the measured width that getXOffset later uses for the
 * clamp.
 */
package com.norlemex.illdvm.baijiacaifu.mpandroid;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;

public class myMarker_V extends MarkerView {

    private String alignment;
    private String text;
    private int boundary=2238;
    private Context context;
    private TextView nameView = findViewById(R.id.txt_markName_n);
    private int markerIndex;
    private int initialWidth;

    public myMarker_V(Context context, int layoutResource,String text,int markerIndex,String alignment,int boundary) {
        super(context, layoutResource);
        this.text = text;
        this.markerIndex = markerIndex;
        this.alignment = alignment;
        this.boundary=boundary;
        this.initialWidth = 0;
        this.context = context;
    }

    @Override
    public int getXOffset(float xpos) {
        // for "T", keeps the marker-view inside the left and right bounds
        if (alignment.equals("T")){
            // Near the left edge the label is pushed right by the point's distance plus 30 plus 20
            // converted by DataTools.px2dip.
            if (xpos< 30){
                    return (int) Math.abs(xpos) + 30 + DataTools.px2dip(context, 20);
            }else {
                // Otherwise any overflow past boundary is pulled back plus 30: width 100 at xpos
                // 2200 with boundary 2238 gives -(100+2200-2238)-30 = -92.
                if (nameView.getMeasuredWidth() + xpos > boundary)
                    return -( nameView.getMeasuredWidth() + (int) xpos - boundary) - 30;
                else
                    return 0;
            }
        }

        if (alignment.equals("T")){
            return 30;
        }

        return getWidth();
    }

    @Override
    public int getYOffset(float ypos) {
        if (alignment.equals("L")||alignment.equals("B"))
            return 0;

        return  nameView.getHeight();
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Dotted text is parsed as a float and stored back reformatted; non-numeric dotted text
        // makes parseFloat throw NumberFormatException.
        if (text.indexOf(".") != -1)
            text = myUntils.formatWithDecimals(Float.parseFloat(text),2);
        nameView.setText(text);
        // Pins the width measured for the current text; while it reads 0, this retries next refresh.
        if (alignment.equals("T") && initialWidth == 0){
            nameView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            initialWidth = nameView.getMeasuredWidth();
            nameView.setWidth(initialWidth);
        }else if (alignment.equals("L")){
            nameView.setText(myUntils.formatWithDecimals(highlight.getValue(),2));
        }else if (alignment.equals("B")){
            nameView.setText(myUntils.formatLargeNumber(highlight.getValue()));
        }
    }



}
