/*
 * ViewPager that stops every ancestor from intercepting its touches, and intercepts a gesture
 * itself only once vertical travel from the press point reaches 30 pixels.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyKLinesViewPager extends ViewPager {

    private int downY;

    public MyKLinesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyKLinesViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean temp = super.dispatchTouchEvent(ev);
        if (getParent() != null) {
            // This runs on every event, so no parent can claim the gesture partway through.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return temp;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the ACTION_DOWN point: pressed at y=100, a move to
                // y=125 gives 25 and stays with the children, while a move to y=135 gives 35 and
                // is intercepted.
                int dY = Math.abs((int) (ev.getY() - downY));
                return dY >= 30;
            case MotionEvent.ACTION_DOWN:
                downY = (int) ev.getY();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
