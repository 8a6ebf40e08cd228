/*
 * A WebView that acts as a nested scrolling child, so an enclosing parent can take part of each
 * vertical drag. onTouchEvent turns each move into a pre-scroll offer to the parent, a local
 * scroll estimate and a report of the leftover distance, while every nested scrolling method
 * forwards to a NestedScrollingChildHelper. Touch coordinates are corrected by how far the view
 * itself has been moved in its window during the gesture.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {
    public static final String TAG = NestedScrollWebView.class.getSimpleName();
    private NestedScrollingChildHelper childHelper;
    /**
     * Previous touch y in view coordinates, adjusted for window movement, used to compute each
     * move's delta.
     */
    private int lastTouchY;
    /**
     * Sum of how far dispatches have moved this view in its window since ACTION_DOWN.
     */
    private int nestedOffsetY;
    /**
     * Output arrays reused on every dispatch; index 1 holds the vertical value.
     */
    private final int[] offsetInWindow = new int[2];
    private final int[] consumed = new int[2];

    public NestedScrollWebView(Context context) {
        super(context);
        initChildHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChildHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChildHelper();
    }

    /**
     * Every constructor calls this, since each nested scrolling method below dereferences
     * childHelper.
     */
    private void initChildHelper() {
        this.childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        boolean result = false;
        // A copy that the move branch can shift further by new window offsets; it is recycled
        // before returning.
        MotionEvent trackedEvent = MotionEvent.obtain(ev);
        // A new gesture starts with no accumulated offset.
        if (action == MotionEvent.ACTION_DOWN) {
            this.nestedOffsetY = 0;
        }
        // Read before the offset, so deltas use raw view coordinates while WebView receives
        // shifted ones.
        int eventY = (int) ev.getY();
        // Adding the accumulated offset gives the event the coordinates it would have had if the
        // view had not moved in its window.
        ev.offsetLocation(0.0f, this.nestedOffsetY);
        trackedEvent.offsetLocation(0.0f, this.nestedOffsetY);
        // Masked actions not listed leave result false and are not passed to WebView.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.lastTouchY = eventY;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                result = super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                stopNestedScroll();
                result = super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive means the finger moved up; with lastTouchY 100 and eventY 80 this is
                // 20, and if the parent consumes 5 in pre-scroll, 15 remains.
                int deltaY = this.lastTouchY - eventY;
                if (dispatchNestedPreScroll(0, deltaY, this.consumed, this.offsetInWindow)) {
                    deltaY -= this.consumed[1];
                    trackedEvent.offsetLocation(0.0f, this.offsetInWindow[1]);
                    this.nestedOffsetY += this.offsetInWindow[1];
                }
                this.lastTouchY = eventY - this.offsetInWindow[1];
                int oldY = getScrollY();
                // Clamped only at the top; with scrollY 0 and deltaY -10, newScrollY is 0, so
                // dyConsumed 0 and dyUnconsumed -10 go to the parent.
                int newScrollY = Math.max(0, oldY + deltaY);
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = deltaY - dyConsumed;
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, this.offsetInWindow)) {
                    // The parent moved the view, so lastTouchY shifts by the same amount and the
                    // next delta does not count that movement as a drag.
                    this.lastTouchY -= this.offsetInWindow[1];
                    trackedEvent.offsetLocation(0.0f, this.offsetInWindow[1]);
                    this.nestedOffsetY += this.offsetInWindow[1];
                }
                // Only the move branch passes trackedEvent, carrying the window offsets from this
                // event's dispatches.
                result = super.onTouchEvent(trackedEvent);
                break;
        }
        trackedEvent.recycle();
        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        this.childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return this.childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int nestedScrollAxes) {
        return this.childHelper.startNestedScroll(nestedScrollAxes);
    }

    @Override
    public void stopNestedScroll() {
        this.childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return this.childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
