/*
 * Marker that labels a candle's high price with two decimals. The highlight's data set index
 * decides the layout. Index 1 places the marker to the left of the point with the bottom icon on
 * the text's right. Any other index places it to the right with the top icon on the left.
 * refreshContent sets isBelow and getXOffset reads it, so the offset follows the most recent
 * refresh.
 */
package com.norlemex.illdvm.baijiacaifu.mpandroid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.norlemex.illdvm.baijiacaifu.R;

/**
 * 自定义的Marker 类  用于K线图顶部最高价事件
 *
 */
public class myMarker_MaxHigh extends MarkerView  {

    private TextView priceText ;
    private boolean isBelow = false;

    public myMarker_MaxHigh(Context context, int layoutResource){
        super(context, layoutResource);
        this.priceText = (TextView)findViewById(R.id.txt_markerMaxHigh);
    }

    @Override
    public int getXOffset(float xpos) {
        if (isBelow){
            return -getWidth();
        }else{
            return 0;
        }
    }

    @Override
    public int getYOffset(float ypos) {
        // A negative half-height centres the marker vertically on the point.
        return -getHeight()/2;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The cast only works when the chart passes a CandleEntry; any other entry type throws
        // ClassCastException.
        CandleEntry candleEntry =(CandleEntry) e;
        this.priceText.setText(myUntils.formatWithDecimals(candleEntry.getHigh(), 2));
        if(highlight.getDataSetIndex() == 1){
            isBelow = true;
        }else{
            isBelow = false;
        }
        // When getResources() returns null, the icons are skipped, but the padding below is still
        // applied.
        if(getResources()!=null){
            Drawable top = getResources().getDrawable(R.mipmap.ico_details_kline_top);
            if (isBelow) {
                Drawable bot = getResources().getDrawable(R.mipmap.ico_details_kline_bot);
                // setCompoundDrawables uses each drawable's current bounds, so the bounds are set
                // to the drawable's minimum size first.
                bot.setBounds(0, 0, bot.getMinimumWidth(), bot.getMinimumHeight());
                this.priceText.setCompoundDrawables(null, null, bot, null);
            } else {
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                this.priceText.setCompoundDrawables(top, null, null, null);
            }
        }
        priceText.setCompoundDrawablePadding(myUntils.dpToPx(getContext(), 4));
    }

}
