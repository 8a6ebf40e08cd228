// Stand-in for MPAndroidChart 2.x CandleDataSet: candles' entries and colours; its y range runs from the lows to the highs.
package com.github.mikephil.charting.data;

import android.graphics.Paint;

import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;

import java.util.List;

public class CandleDataSet extends LineScatterCandleRadarDataSet<CandleEntry> implements ICandleDataSet {
    private float mShadowWidth = 3f;
    private float mBarSpace = 0.1f;
    private boolean mShadowColorSameAsCandle = false;
    private int mIncreasingColor = -1;
    private int mDecreasingColor = -1;
    private Paint.Style mIncreasingPaintStyle = Paint.Style.STROKE;
    private Paint.Style mDecreasingPaintStyle = Paint.Style.FILL;

    public CandleDataSet(List<CandleEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    protected float low(CandleEntry e) {
        return e.getLow();
    }

    @Override
    protected float high(CandleEntry e) {
        return e.getHigh();
    }

    public void setShadowWidth(float width) {
        // Stored as given here, whereas the library converts the width from dp to pixels.
        mShadowWidth = width;
    }

    public void setBarSpace(float space) {
        // Stored as given here, whereas the library clamps the space to the range 0 to 0.45.
        mBarSpace = space;
    }

    public void setShadowColorSameAsCandle(boolean enabled) {
        mShadowColorSameAsCandle = enabled;
    }

    public void setIncreasingColor(int color) {
        mIncreasingColor = color;
    }

    public void setDecreasingColor(int color) {
        mDecreasingColor = color;
    }

    public void setIncreasingPaintStyle(Paint.Style style) {
        mIncreasingPaintStyle = style;
    }

    public void setDecreasingPaintStyle(Paint.Style style) {
        mDecreasingPaintStyle = style;
    }
}
