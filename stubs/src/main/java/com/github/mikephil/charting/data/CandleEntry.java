// Stand-in for MPAndroidChart 2.x CandleEntry (with a reference-close form): high, low, open and close at an x index.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    private float mShadowHigh;
    private float mShadowLow;
    private float mOpen;
    private float mClose;
    /** The close the candle is coloured against, where the caller gives one. */
    private float mRefClose = Float.NaN;

    public CandleEntry(int xIndex, float shadowH, float shadowL, float open, float close) {
        this(xIndex, shadowH, shadowL, open, close, null);
    }

    public CandleEntry(int xIndex, float shadowH, float shadowL, float open, float close, Object data) {
        super((shadowH + shadowL) / 2f, xIndex, data);
        mShadowHigh = shadowH;
        mShadowLow = shadowL;
        mOpen = open;
        mClose = close;
    }

    public CandleEntry(int xIndex, float shadowH, float shadowL, float open, float close, float refClose, Object data) {
        this(xIndex, shadowH, shadowL, open, close, data);
        mRefClose = refClose;
    }

    public float getHigh() {
        return mShadowHigh;
    }

    public float getLow() {
        return mShadowLow;
    }

    public float getClose() {
        return mClose;
    }
}
