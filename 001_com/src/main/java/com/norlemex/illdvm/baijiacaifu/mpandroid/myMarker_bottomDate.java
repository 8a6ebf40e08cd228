/*
 * Marker that shows a fixed text given at construction, placed with both offsets zero so its
 * top-left corner sits on the highlighted point.
 */
package com.norlemex.illdvm.baijiacaifu.mpandroid;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.norlemex.illdvm.baijiacaifu.R;

public class myMarker_bottomDate extends MarkerView {

    private String dateText;
    private Context context;
    private TextView dateView = findViewById(R.id.txt_markName_n);

    public myMarker_bottomDate(Context context, int layoutResource,String text) {
        super(context, layoutResource);
        this.dateText = text;
        this.context = context;
    }



    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Text containing a dot is read as a number and replaced by its two-decimal form, so later
        // refreshes reuse that result; non-numeric dotted text throws NumberFormatException.
        if (dateText.indexOf(".") != -1)
            dateText = myUntils.formatWithDecimals(Float.parseFloat(dateText),2);
        dateView.setText(dateText);
    }

    @Override
    public int getXOffset(float xpos) {
        return 0;
    }

    @Override
    public int getYOffset(float ypos) {
        return 0;
    }

}
