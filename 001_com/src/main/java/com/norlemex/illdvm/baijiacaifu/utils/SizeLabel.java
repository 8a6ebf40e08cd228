/*
 * Html tag handler that turns a custom tag, whose name contains "size" plus a number, into an
 * absolute text size. The opening tag records where its text starts, and the closing tag spans
 * that text with the number converted from dp to pixels. The context is held statically for
 * dip2px.
 */
package com.norlemex.illdvm.baijiacaifu.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;

import org.xml.sax.XMLReader;

public class SizeLabel implements Html.TagHandler {
    static Context mContext;
    private int startIndex = 0;
    private int stopIndex = 0;
    private int size;


    public SizeLabel(int size, Context context) {
        this.size = size;
        SizeLabel.mContext = context;
    }

    /**
     * Rounds to the nearest pixel; e.g. 24 dp at density 2.0 gives 48.5, cut to 48. A SizeLabel
     * must be constructed first so mContext is set.
     */
    public static int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Joins every digit character in order, e.g. "size24" gives 24; a name with no digits makes
     * parseInt throw NumberFormatException.
     */
    private int getNum(String str) {
        str = str.trim();
        String mStr = "";

        if (str != null && !"".equals(str)) {
            for (int i = 0; i < str.length(); i++) {
                if (str.charAt(i) >= 48 && str.charAt(i) <= 57) {
                    mStr += str.charAt(i);
                }
            }
        }

        int mSize = Integer.parseInt(mStr);
        return mSize;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output,
                          XMLReader xmlReader) {
        if (tag.toLowerCase().contains("size")) {
            Log.v("TAG", "tag=" + tag);
            int mSize = getNum(tag);
            Log.v("TAG", "tag mSize=" + mSize);
            if (opening) {
                // Only one start position is held, so each closing size tag spans from the latest
                // opening one.
                startIndex = output.length();
            } else {
                stopIndex = output.length();
                output.setSpan(new AbsoluteSizeSpan(dip2px(mSize)), startIndex, stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
