/*
 * Shows a short text label for a highlighted candle, with an optional bottom line and two icons,
 * styled by whether the candle's myEntryData marks a high or a low. The chart calls refreshContent
 * for each highlight. It first sets the container's visibility, colors and text from RedT, RedH
 * and RedL. Then it sets the two icons from RedH, RedL and RedC. The icon step runs even when the
 * container has been hidden.
 */
package com.norlemex.illdvm.baijiacaifu.mpandroid;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.myEntryData;
import com.github.mikephil.charting.highlight.Highlight;
import com.norlemex.illdvm.baijiacaifu.R;

public class myMarker_red_txt extends MarkerView {
    TextView contentText;
    TextView bottomText;
    ImageView caseOneIcon;
    ImageView caseTwoIcon;
    LinearLayout container;
    Context context;
    int mode;
    public myMarker_red_txt(Context context, int layoutResource, int mode) {
        super(context, layoutResource);
        // The layout must hold all five ids; a missing one leaves its field null, and
        // refreshContent then throws when it uses it.
        container=(LinearLayout) findViewById(R.id.lin_marketM);
        contentText=(TextView) findViewById(R.id.txt_marketM);
        bottomText=(TextView) findViewById(R.id.txt_marketbottom);
        caseOneIcon = (ImageView)findViewById(R.id.tv_case1);
        caseTwoIcon = (ImageView)findViewById(R.id.tv_case2);
        this.mode = mode;
        this.context = context;
    }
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
        String Redtt = ((myEntryData) (ce.getData())).getRedT();
        int highlightIndex=highlight.getDataSetIndex();
        // A null or empty label hides the whole container and skips the styling and text steps.
        if (Redtt==null||"".equals(Redtt)) {
            container.setVisibility(GONE);
        }else{
            container.setVisibility(VISIBLE);
            // The two checks are independent: if both RedH and RedL are 1, the RedL style is
            // applied last and wins; if neither is 1, the style from the previous highlight stays.
            if (((myEntryData) (ce.getData())).getRedH()==1) {
                container.setBackgroundResource(R.drawable.combinedmarker_blue_txtbg);
                contentText.setTextColor(Color.parseColor("#00a0e9"));
                bottomText.setTextColor(Color.parseColor("#00a0e9"));
            }
            if (((myEntryData) (ce.getData())).getRedL()==1) {
                container.setBackgroundResource(R.drawable.combinedmarker_red_txtbg);
                contentText.setTextColor(Color.parseColor("#FF6600"));
                bottomText.setTextColor(Color.parseColor("#FF6600"));
            }

            // Labels longer than six characters are cut to their first five and the bottom line is
            // shown; e.g. "ABCDEFG" shows "ABCDE", while a six-character label is shown whole with
            // the bottom line hidden. The bottom line's own text is never set here.
            if (Redtt.length() > 6) {
                contentText.setText(Redtt.substring(0,5));
                bottomText.setVisibility(VISIBLE);
            }else{
                contentText.setText(Redtt);
                bottomText.setVisibility(GONE);
            }
        }

        // RedH takes priority over RedL, so at most one icon is visible, and only when RedC is
        // neither null nor empty.
        if (((myEntryData) (ce.getData())).getRedH()==1) {
            if (!"".equals(((myEntryData) (ce.getData())).getRedC())&&((myEntryData) (ce.getData())).getRedC()!=null) {
                caseOneIcon.setVisibility(VISIBLE);
            }else{
                caseOneIcon.setVisibility(GONE);
            }
            caseTwoIcon.setVisibility(GONE);
        }else if (((myEntryData) (ce.getData())).getRedL()==1) {
            caseOneIcon.setVisibility(GONE);
            if (!"".equals(((myEntryData) (ce.getData())).getRedC())&&((myEntryData) (ce.getData())).getRedC()!=null) {
                caseTwoIcon.setVisibility(VISIBLE);
            }else{
                caseTwoIcon.setVisibility(GONE);
            }
        }else{
            caseOneIcon.setVisibility(GONE);
            caseTwoIcon.setVisibility(GONE);
        }

    }


}
