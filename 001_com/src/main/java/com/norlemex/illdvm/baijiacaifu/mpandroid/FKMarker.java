/*
 * Shows one line of text as a chart marker when a point is highlighted. The marker is drawn
 * centred horizontally over the point with no vertical shift, and it shows the content field, or a
 * fixed label when content is null or empty.
 */
package com.norlemex.illdvm.baijiacaifu.mpandroid;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.norlemex.illdvm.baijiacaifu.R;

public class FKMarker extends MarkerView {

    private TextView valueView;
    private String content;

    public FKMarker(Context context, int layoutResource) {
        super(context, layoutResource);
        // The layout passed in must contain this text view id; otherwise valueView is null and
        // refreshContent throws when it sets the text.
        valueView = (TextView) findViewById(R.id.txt_markName_n);
    }

    @Override
    public int getXOffset(float xpos) {
        // this will center the marker-view horizontally
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        return 0;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // An empty content shows the fixed label instead. A null content is treated as empty.
        if(content == null || content.equals("")){
            valueView.setText("未来1日");
        }else{
            valueView.setText(content);
        }

    }
}
