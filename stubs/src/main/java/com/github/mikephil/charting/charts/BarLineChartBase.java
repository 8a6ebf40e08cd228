// Stand-in for MPAndroidChart 2.x BarLineChartBase (with the K-line markers of the modified library): a chart with axes, zoom and pan.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public abstract class BarLineChartBase<T extends BarLineScatterCandleBubbleData<?>> extends Chart<T> {
    private boolean mAutoScaleMinMaxEnabled = false;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mHighlightPerDragEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    protected boolean mDrawBorders = false;
    private int mBorderColor = 0xff000000;
    private float mBorderWidth = 1f;
    private boolean mCustomViewPortEnabled = false;
    protected float mXChartMin = 0f;
    protected float mXChartMax = 0f;
    protected float mDeltaX = 1f;
    protected XAxis mXAxis;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected XAxisRenderer mXAxisRenderer;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;
    /** The K-line markers: at the highlight (top and bottom), left of the top, and at the bottom. */
    protected MarkerView mNewMarkerView;
    protected MarkerView mNewMarkerView2;
    protected boolean mNewMarkerShown;
    protected int mNewMarkerType;
    protected MarkerView mLeftOfTopMarkerView;
    protected MarkerView mTopMarkerView;
    protected Entry mLeftOfTopEntry;
    protected MarkerView mBottomMarkerView;
    protected Entry mBottomEntry;
    /** Whether the background is tinted, and with which colour ("#aarrggbb"). */
    protected boolean mCustomBgShown;
    protected String mCustomBgColor;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(AxisDependency.LEFT);
        mAxisRight = new YAxis(AxisDependency.RIGHT);
        mXAxis = new XAxis();
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mChartTouchListener = new BarLineChartTouchListener(this, mViewPortHandler.getMatrixTouch());
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) return;
        calcMinMax();
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum);
        mXAxisRenderer.computeAxis(mData.getXVals());
        calculateOffsets();
    }

    /** The x range is the data's x values; each y axis's range is its data's, or what it is given. */
    @Override
    protected void calcMinMax() {
        if (mData == null) return;
        if (mAutoScaleMinMaxEnabled) mData.calcMinMax(getLowestVisibleXIndex(), getHighestVisibleXIndex());
        mXChartMin = 0f;
        mXChartMax = mData.getXVals().size() - 1;
        mDeltaX = Math.abs(mXChartMax - mXChartMin);
        if (mDeltaX == 0f) mDeltaX = 1f;
        calcAxisRange(mAxisLeft, mData.getYMin(AxisDependency.LEFT), mData.getYMax(AxisDependency.LEFT));
        calcAxisRange(mAxisRight, mData.getYMin(AxisDependency.RIGHT), mData.getYMax(AxisDependency.RIGHT));
    }

    /** As 2.x: the given limits win; else the data's range with the axis's space above and below. */
    private void calcAxisRange(YAxis axis, float dataMin, float dataMax) {
        if (axis.isStartAtZeroEnabled()) {
            if (dataMin < 0f && dataMax < 0f) dataMax = 0f;
            else if (dataMin >= 0f) dataMin = 0f;
        }
        float range = Math.abs(dataMax - dataMin);
        if (range == 0f) {
            dataMax += 1f;
            dataMin -= 1f;
            range = 2f;
        }
        float min = Float.isNaN(axis.getAxisMinValue()) ? dataMin - range / 100f * axis.getSpaceBottom() : axis.getAxisMinValue();
        float max = Float.isNaN(axis.getAxisMaxValue()) ? dataMax + range / 100f * axis.getSpaceTop() : axis.getAxisMaxValue();
        if (axis.isStartAtZeroEnabled() && Float.isNaN(axis.getAxisMinValue())) {
            if (dataMin == 0f) min = 0f;
            if (dataMax == 0f && Float.isNaN(axis.getAxisMaxValue())) max = 0f;
        }
        axis.mAxisMinimum = min;
        axis.mAxisMaximum = max;
        axis.mAxisRange = Math.abs(max - min);
    }

    /** The content lies inside the extra offsets (and a minimum of 15 dp) or the offsets given. */
    @Override
    protected void calculateOffsets() {
        if (!mCustomViewPortEnabled) {
            float min = Utils.convertDpToPixel(15f);
            // The content is inset by 15 dp plus each extra offset, whereas 2.x takes the larger
            // of 15 dp and the room needed by the axis labels, the legend and the extra offset
            // together. For example, with an extra left offset of 20 dp and no labels, the content
            // starts 35 dp in here but 20 dp in under 2.x.
            mViewPortHandler.restrainViewPort(min + mExtraLeftOffset, min + mExtraTopOffset,
                    min + mExtraRightOffset, min + mExtraBottomOffset);
        }
        prepareValuePxMatrix();
    }

    protected void prepareValuePxMatrix() {
        mRightAxisTransformer.prepareMatrixValuePx(mXChartMin, mDeltaX, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
        mLeftAxisTransformer.prepareMatrixValuePx(mXChartMin, mDeltaX, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        // Passes false where 2.x passes each axis's isInverted(), so an inverted axis still runs
        // upward here.
        mLeftAxisTransformer.prepareMatrixOffset(false);
        mRightAxisTransformer.prepareMatrixOffset(false);
    }

    public void setViewPortOffsets(final float left, final float top, final float right, final float bottom) {
        mCustomViewPortEnabled = true;
        runWhenSized(new Runnable() {
            @Override
            public void run() {
                mViewPortHandler.restrainViewPort(left, top, right, bottom);
                prepareValuePxMatrix();
            }
        });
    }

    public Transformer getTransformer(AxisDependency which) {
        return which == AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        mAutoScaleMinMaxEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return mHighlightPerDragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    public void setBorderWidth(float width) {
        mBorderWidth = Utils.convertDpToPixel(width);
    }

    /** Zooms by the factors around the pixel point (x, y). */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        mViewPortHandler.refresh(mViewPortHandler.zoom(scaleX, scaleY, x, -y), this, true);
        calculateOffsets();
    }

    /** Shows at least minXRange and at most maxXRange x values at a time. */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        mViewPortHandler.setMaximumScaleX(mDeltaX / minXRange);
        mViewPortHandler.setMinimumScaleX(mDeltaX / maxXRange);
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        mViewPortHandler.setMinimumScaleX(mDeltaX / maxXRange);
    }

    public void setVisibleXRangeMinimum(float minXRange) {
        mViewPortHandler.setMaximumScaleX(mDeltaX / minXRange);
    }

    /** Pans so that the x index lies at the content's left edge. */
    public void moveViewToX(final float xIndex) {
        runWhenSized(new Runnable() {
            @Override
            public void run() {
                float[] pts = new float[] {xIndex, 0f};
                getTransformer(AxisDependency.LEFT).pointValuesToPixel(pts);
                mViewPortHandler.centerViewPort(pts, BarLineChartBase.this);
            }
        });
    }

    /** The first x index shown at the content's left edge. */
    public int getLowestVisibleXIndex() {
        float[] pts = new float[] {mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom()};
        getTransformer(AxisDependency.LEFT).pixelsToValue(pts);
        // The left edge is rounded up with a 0.01 margin, where 2.x adds 1 and truncates. At an
        // edge value of 2.0 this gives index 2 and 2.x gives 3; at 2.5 both give 3.
        return pts[0] <= 0 ? 0 : (int) Math.ceil(pts[0] - 0.01f);
    }

    /** The last x index shown at the content's right edge. */
    public int getHighestVisibleXIndex() {
        float[] pts = new float[] {mViewPortHandler.contentRight(), mViewPortHandler.contentBottom()};
        getTransformer(AxisDependency.LEFT).pixelsToValue(pts);
        int last = mData == null ? 0 : mData.getXValCount() - 1;
        // The right edge is rounded down with a 0.01 margin, where 2.x truncates. For example,
        // with ten x values and an edge at 4.995, this gives 5 and 2.x gives 4. A null data gives
        // 0 here.
        return pts[0] >= last ? last : (int) Math.floor(pts[0] + 0.01f);
    }

    /** The nearest x index to the touch, in the highlightable data set whose value there is closest. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) return null;
        float[] pts = new float[] {x, y};
        getTransformer(AxisDependency.LEFT).pixelsToValue(pts);
        int xIndex = Math.round(pts[0]);
        if (xIndex < 0 || xIndex >= mData.getXValCount()) return null;
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            IDataSet<? extends Entry> set = sets.get(i);
            if (!set.isHighlightEnabled()) continue;
            Entry e = set.getEntryForXIndex(xIndex);
            if (e == null || e.getXIndex() != xIndex) continue;
            float[] val = new float[] {x, y};
            getTransformer(set.getAxisDependency()).pixelsToValue(val);
            float distance = Math.abs(val[1] - e.getVal());
            if (distance < bestDistance) {
                bestDistance = distance;
                best = new Highlight(xIndex, e.getVal(), -1, i);
            }
        }
        return best;
    }

    public Entry getEntryByTouchPoint(float x, float y) {
        Highlight h = getHighlightByTouchPoint(x, y);
        return h == null ? null : mData.getEntryForHighlight(h);
    }

    /** The markers at the highlight: above and below it, shown or not, of an indicator type. */
    public void setNewMarkerView(MarkerView marker, MarkerView marker2, boolean shown, int type) {
        mNewMarkerView = marker;
        mNewMarkerView2 = marker2;
        mNewMarkerShown = shown;
        mNewMarkerType = type;
    }

    /** The markers left of the top and at the top, for the entry. */
    public void setNewLeftOfTopMarkerView(MarkerView leftMarker, MarkerView topMarker, Entry e) {
        mLeftOfTopMarkerView = leftMarker;
        mTopMarkerView = topMarker;
        mLeftOfTopEntry = e;
    }

    /** The marker at the bottom, for the entry. */
    public void setNewBottomMarkerView(MarkerView marker, Entry e) {
        mBottomMarkerView = marker;
        mBottomEntry = e;
    }

    public void setNewCustomBgColor(boolean shown, String color) {
        mCustomBgShown = shown;
        mCustomBgColor = color;
    }
}
