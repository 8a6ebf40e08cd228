/*
 * Marker that always shows the letter q, centered horizontally over the highlighted point and
 * sitting just above it. The entry and highlight are not read.
 */
package com.norlemex.illdvm.baijiacaifu.mpandroid;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.norlemex.illdvm.baijiacaifu.R;

public class myMarker_QFlag extends MarkerView {

    TextView textView;

    public myMarker_QFlag(Context context, int layoutResource) {
        super(context, layoutResource);
        // Looked up after super() so the inflated layout is already present.
        textView = findViewById(R.id.txt_markerQflag);
    }

    @Override
    public int getXOffset(float xpos) {
        // this will center the marker-view horizontally
       return -getWidth()/2;
    }

    @Override
    public int getYOffset(float ypos) {
        // places the marker-view above the selected value
        return -getHeight();
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        textView.setText("q");
    }

}
