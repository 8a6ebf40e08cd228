/*
 * Shows a text label above a highlighted candle, chosen from a fixed list of names by the candle's
 * getMasterFinance code. The constructor finds the TextView in the inflated layout. The chart then
 * calls refreshContent on each highlight and draws the view offset by getXOffset and getYOffset.
 * The label depends only on the code in the entry's data.
 */
package com.norlemex.illdvm.baijiacaifu.mpandroid;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.myEntryData;
import com.github.mikephil.charting.highlight.Highlight;
import com.norlemex.illdvm.baijiacaifu.R;

public class myMarker_up_txt extends MarkerView {
    TextView markerText;
    int mode;
    Context context;
    public myMarker_up_txt(Context context, int layoutResource, int mode) {
        super(context, layoutResource);
        // The layout passed in must contain a TextView with id txt_marketM, or this field stays
        // null and refreshContent throws.
        markerText=(TextView) findViewById(R.id.txt_marketM);
        this.mode = mode;
        this.context = context;
    }
    /**
     * For a marker 80 px wide and 30 px tall the offsets are -40 and -30, which places the center
     * of its bottom edge on the highlighted point.
     */
    @Override
    public int getXOffset(float xpos) {
        // this will center the marker-view horizontally
        return -(getWidth() / 2);
    }
    @Override
    public int getYOffset(float ypos) {
        // this will cause the marker-view to be above the selected value
        return -getHeight();
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        CandleEntry ce = (CandleEntry) e;
        // Entry data must be a myEntryData or the cast throws. Codes 1 and 3 to 24 have labels.
        // Codes 2, 0 and anything above 24 hit default, which clears the text so no label
        // from a previous entry is shown.
        switch (((myEntryData) (ce.getData())).getMasterFinance()){
            // Every branch, default included, replaces the whole text, so the marker never keeps
            // text from an earlier code; e.g. code 16 shows 超级矿机.
            case 1:
                markerText.setText("找涨停");
                break;
            case 3:
                markerText.setText("激进快枪");
                break;
            case 4:
                markerText.setText("出手就有");
                break;
            case 5:
                markerText.setText("红霞满天");
                break;
            case 6:
                markerText.setText("潜龙在渊");
                break;
            case 7:
                markerText.setText("万里长空");
                break;
            case 8:
                markerText.setText("芙蓉出水");
                break;
            case 9:
                markerText.setText("一枚点心");
                break;
            case 10:
                markerText.setText("含苞待放");
                break;
            case 11:
                markerText.setText("飞马腾空");
                break;
            case 12:
                markerText.setText("花开二度");
                break;
            case 13:
                markerText.setText("十拿九稳");
                break;
            case 14:
                markerText.setText("曙光又现");
                break;
            case 15:
                markerText.setText("空中加油");
                break;
            case 16:
                markerText.setText("超级矿机");
                break;
            case 17:
                markerText.setText("一柱擎天");
                break;
            case 18:
                markerText.setText("智能马");
                break;
            case 19:
                markerText.setText("抓大牛");
                break;
            case 20:
                markerText.setText("股神指路");
                break;
            case 21:
                markerText.setText("乘胜追击");
                break;
            case 22:
                markerText.setText("快进快出");
                break;
            case 23:
                markerText.setText("绝地反击");
                break;
            case 24:
                markerText.setText("守株待兔");
                break;
            default:
                markerText.setText("");
                break;
        }
    }
}
