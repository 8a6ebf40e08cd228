/*
 * Marker that shows a time string fixed at construction. It is drawn above the point, and the
 * position field picks how far it sits to the left of the point.
 */
package com.norlemex.illdvm.baijiacaifu.mpandroid;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.norlemex.illdvm.baijiacaifu.R;

/**
 * 自定义的Marker 类
 *
 */
public class myMarker_Bible_time extends MarkerView {

    private TextView timeText;
    private String time;
    private int position;  //0:居中, 1:整体位于左侧, 2:三分之二位于左侧
    private Context context;

    public myMarker_Bible_time(Context context, int layoutResource,String time,int position) {
        super(context, layoutResource);
        this.timeText = (TextView)findViewById(R.id.txt_kline_bible_time);
        this.time = time;
        this.position = position;
        this.context = context;
    }

    @Override
    public int getXOffset(float xpos) {
        // For example, with a width of 90 and dpToPx(3) returning 9: position 1 gives -99 (the
        // whole marker to the left with a small gap), position 2 gives -69 (two thirds to the left
        // plus the gap), and 0 or any other value gives -45 (centred).
        if (position == 0){
            return -getWidth()/2;
        }else if (position == 1){
            return -getWidth()- myUntils.dpToPx(context,3);
        }else if (position == 2){
            return -(getWidth()*2/3)- myUntils.dpToPx(context,3);
        }else{
            return -getWidth()/2;
        }
    }

    @Override
    public int getYOffset(float ypos) {
        // A negative full height places the marker's bottom edge at the point, so it sits above
        // it.
        return -getHeight();
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The entry and the highlight are ignored; the same time text is shown every time.
        this.timeText.setText(this.time);
    }
}
