package com.norlemex.illdvm.baijiacaifu.mpandroid;

import android.text.Html;

import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * 靠近末尾的X轴标签后补空格和黑色的点
 */
public class xValueFormatter implements XAxisValueFormatter {

    private int count;

    public xValueFormatter(int count) {
        this.count=count;
    }
    @Override
    public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
        String text = original;
        // Padding applies when index is within 5 of count, for example 96 and up when count is
        // 100. fromHtml turns &nbsp; into non-breaking spaces, and toString() drops the font
        // colour.
        if ((count - index) < 5) {
            text += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
            text += "<font color='#000000'>" + "." + "</font>";
            return Html.fromHtml(text).toString();
        }else{
            return original;
        }
    }
}
