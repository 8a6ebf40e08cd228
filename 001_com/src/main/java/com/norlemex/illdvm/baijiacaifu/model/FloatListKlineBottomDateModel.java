/*
 * Holds one date String and a draw flag. The flag is false by default, so isDraw() reports false
 * until setDraw(true) is called.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class FloatListKlineBottomDateModel {
    private boolean isDraw;
    private String mDate;

    public boolean isDraw() {
        return isDraw;
    }

    public void setDraw(boolean draw) {
        isDraw = draw;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }
}
