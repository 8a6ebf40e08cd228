// Stand-in for MPAndroidChart 2.x BarLineChartTouchListener: tap highlights, drag pans, double tap zooms.
package com.github.mikephil.charting.listener;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.highlight.Highlight;

public class BarLineChartTouchListener extends ChartTouchListener<BarLineChartBase<?>> {
    private final Matrix mMatrix;
    private final Matrix mSavedMatrix = new Matrix();
    private float mStartX;
    private float mStartY;
    private boolean mDragging;

    public BarLineChartTouchListener(BarLineChartBase<?> chart, Matrix touchMatrix) {
        super(chart);
        mMatrix = touchMatrix;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startAction(event);
                mSavedMatrix.set(mMatrix);
                mStartX = event.getX();
                mStartY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dX = event.getX() - mStartX;
                float dY = event.getY() - mStartY;
                // A drag starts here once |dX| + |dY| exceeds 8 pixels; the library measures the
                // straight distance against a trigger distance set in dp.
                if (!mDragging && Math.abs(dX) + Math.abs(dY) > 8f) mDragging = true;
                if (mDragging) drag(event, dX, dY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endAction(event);
                mLastGesture = ChartGesture.NONE;
                break;
            // Pointer events are ignored, so this stub has no pinch zoom, unlike the library.
            default:
                break;
        }
        mChart.getViewPortHandler().refresh(mMatrix, mChart, true);
        return true;
    }

    private void drag(MotionEvent event, float dX, float dY) {
        if (mChart.isDragEnabled()) {
            mLastGesture = ChartGesture.DRAG;
            mMatrix.set(mSavedMatrix);
            // Only dX moves the view in this stub, unlike the library, which pans by both dX and
            // dY.
            mMatrix.postTranslate(dX, 0f);
            OnChartGestureListener l = mChart.getOnChartGestureListener();
            if (l != null) l.onChartTranslate(event, dX, dY);
        } else if (mChart.isHighlightPerDragEnabled()) {
            mChart.highlightTouch(mChart.getHighlightByTouchPoint(event.getX(), event.getY()));
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mLastGesture = ChartGesture.SINGLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartSingleTapped(e);
        if (!mChart.isHighlightPerTapEnabled()) return false;
        Highlight h = mChart.getHighlightByTouchPoint(e.getX(), e.getY());
        Highlight[] last = mChart.getHighlighted();
        if (h == null || (last != null && last.length > 0 && last[0] != null
                && last[0].getXIndex() == h.getXIndex() && last[0].getDataSetIndex() == h.getDataSetIndex())) {
            mChart.highlightTouch(null);
        } else {
            mChart.highlightTouch(h);
        }
        return super.onSingleTapUp(e);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mLastGesture = ChartGesture.LONG_PRESS;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartLongPressed(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mLastGesture = ChartGesture.DOUBLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartDoubleTapped(e);
        if (mChart.isDoubleTapToZoomEnabled() && mChart.getData() != null) {
            mChart.zoom(mChart.isScaleXEnabled() ? 1.4f : 1f, mChart.isScaleYEnabled() ? 1.4f : 1f, e.getX(), e.getY());
            mSavedMatrix.set(mMatrix);
        }
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mLastGesture = ChartGesture.FLING;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartFling(e1, e2, velocityX, velocityY);
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
