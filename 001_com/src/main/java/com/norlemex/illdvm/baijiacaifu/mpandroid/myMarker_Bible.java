/*
 * Marker for K-line top events that draws a fixed flag icon, centred horizontally on the point and
 * shifted down by its own height.
 */
package com.norlemex.illdvm.baijiacaifu.mpandroid;

import android.content.Context;
import android.widget.ImageView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.norlemex.illdvm.baijiacaifu.R;

/**
 * 自定义的Marker 类  用于K线图顶部事件
 *
 */
public class myMarker_Bible extends MarkerView  {

    private ImageView flagImage ;



    public myMarker_Bible(Context context, int layoutResource) {
        super(context, layoutResource);
        this.flagImage = (ImageView)findViewById(R.id.img_kline_bible_flog);
    }

    @Override
    public int getXOffset(float xpos) {
        // A negative half-width puts the marker's horizontal centre on the point.
        return -getWidth()/2;
    }

    @Override
    public int getYOffset(float ypos) {
        // A positive offset moves the marker down by its full height, so its top edge is one
        // marker height below the point.
        return getHeight();
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The same icon is set on every refresh. The entry and the highlight are ignored.
        this.flagImage.setImageResource(R.mipmap.ico_kline_happentime);
    }
}
