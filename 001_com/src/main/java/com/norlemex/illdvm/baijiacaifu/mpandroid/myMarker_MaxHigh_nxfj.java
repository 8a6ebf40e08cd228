/*
 * Marker like myMarker_MaxHigh, but using the nxfj icons. It shows a candle's high price with two
 * decimals. Data set index 1 puts it to the left with the bottom icon after the text; otherwise it
 * sits to the right with the top icon before the text. Here getResources() is called without a
 * null check.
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
public class myMarker_MaxHigh_nxfj extends MarkerView  {

    private TextView priceText ;
    private boolean isBelow = false;

    public myMarker_MaxHigh_nxfj(Context context, int layoutResource){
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
        return -getHeight()/2;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Only a CandleEntry is accepted; any other entry type makes the cast throw
        // ClassCastException.
        CandleEntry candleEntry =(CandleEntry) e;
        this.priceText.setText(myUntils.formatWithDecimals(candleEntry.getHigh(), 2));
        if(highlight.getDataSetIndex() == 1){
            isBelow = true;
        }else{
            isBelow = false;
        }
        // The top icon is loaded on every refresh, even when the bottom icon is the one used.
        Drawable top = getResources().getDrawable(R.mipmap.ico_details_kline_top_nxfj);
        if (isBelow) {
            Drawable bot = getResources().getDrawable(R.mipmap.ico_details_kline_bot_nxfj);
            // Bounds must be set before setCompoundDrawables, which draws each drawable at its
            // existing bounds.
            bot.setBounds(0, 0, bot.getMinimumWidth(), bot.getMinimumHeight());
            this.priceText.setCompoundDrawables(null, null, bot, null);
        } else {
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            this.priceText.setCompoundDrawables(top, null, null, null);
        }
        // Sets a 4dp gap between the text and whichever icon was attached.
        priceText.setCompoundDrawablePadding(myUntils.dpToPx(getContext(), 4));
    }

}
