// Stand-in for MPAndroidChart 2.x CombinedChart (with the modified library's K-line markers): lines, bars and candles.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

public class CombinedChart extends BarLineChartBase<CombinedData> implements LineDataProvider {
    /** The markers at the highest and lowest candle, of the bible signals and of the Q flag. */
    protected MarkerView mMaxHighMarkerView;
    protected MarkerView mMinLowMarkerView;
    protected MarkerView mBibleMarkerView;
    protected MarkerView mBibleTimeMarkerView;
    protected MarkerView mQFlagMarkerView;
    /** The flags the code hands the two marker animations. */
    protected boolean mAnimation;
    protected boolean mAnimation2;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineData getLineData() {
        return mData == null ? null : mData.getLineData();
    }

    public void setMaxHighMarkerView(MarkerView v) {
        mMaxHighMarkerView = v;
    }

    public void setMinLowMarkerView(MarkerView v) {
        mMinLowMarkerView = v;
    }

    public void setBibleMarkerView(MarkerView v) {
        mBibleMarkerView = v;
    }

    public void setBibleTimeMarkerVIew(MarkerView v) {
        mBibleTimeMarkerView = v;
    }

    public void setQFlagMarderView(MarkerView v) {
        mQFlagMarkerView = v;
    }

    public void startAnimation(boolean animation) {
        mAnimation = animation;
    }

    public void startAnimation2(boolean animation) {
        mAnimation2 = animation;
    }
}
