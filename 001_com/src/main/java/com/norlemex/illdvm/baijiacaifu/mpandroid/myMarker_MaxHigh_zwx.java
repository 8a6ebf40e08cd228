/*
 * Shows a candle entry's high, to two decimals, in a chart marker with an arrow icon beside the
 * text. refreshContent sets flipped from the highlight's data-set index and picks the icon and its
 * side from it. getXOffset reads flipped afterwards, so each refresh must come before the offset
 * is read for the same highlight. Index 1 puts the marker left of the point with the icon at its
 * right end; any other index puts it right of the point with the icon on the left.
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

public class myMarker_MaxHigh_zwx extends MarkerView {

    /**
     * Field initializers run after super() has inflated the layout, so this lookup finds the view.
     */
    TextView textView = findViewById(R.id.txt_markerMaxHigh);
    private boolean flipped = false;

    public myMarker_MaxHigh_zwx(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public int getXOffset(float xpos) {
        if (flipped)
            return -getWidth();
        return 0;
    }

    @Override
    public int getYOffset(float ypos) {
        // centers the marker-view vertically on the selected value
        return -getHeight() / 2;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        CandleEntry y= (CandleEntry) e;
        textView.setText(myUntils.formatWithDecimals(y.getHigh(),2));
        if (highlight.getDataSetIndex() == 1){
            flipped = true;
        }else
            flipped = false;
        Drawable drawable = getResources().getDrawable(R.mipmap.ico_details_kline_top_zwx);
        if (flipped){
            drawable = getResources().getDrawable(R.mipmap.ico_details_kline_bot_zwx);
            // setCompoundDrawables draws with bounds already set, so the icon needs them first.
            drawable.setBounds(0,0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null,drawable, null);
        }else {
            drawable.setBounds(0,0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null,  null, null);//只放左边
        }
        textView.setCompoundDrawablePadding(myUntils.dpToPx(getContext(), 4));
    }

}
