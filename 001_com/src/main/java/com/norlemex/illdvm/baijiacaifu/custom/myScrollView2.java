/*
 * A ScrollView that takes over a touch stream only when the finger's accumulated movement is
 * mostly vertical. onInterceptTouchEvent resets the totals on ACTION_DOWN, adds the absolute x and
 * y changes on each ACTION_MOVE, and leaves horizontal drags to child views.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 自定义ScrollView
 */
public class myScrollView2 extends ScrollView {
        /**
         * Sums of absolute movement since the last ACTION_DOWN, compared on each move.
         */
        private float totalDeltaX;
        private float totalDeltaY;
        private float lastX;
        private float lastY;
    public myScrollView2(Context context) {
        this(context,null);
    }

    public myScrollView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public myScrollView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    // 只拦截以垂直方向为主的滑动
    @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    totalDeltaX = totalDeltaY = 0;
                    lastX = ev.getX();
                    lastY = ev.getY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    float x = ev.getX();
                    float y = ev.getY();

                    totalDeltaX += Math.abs(x - lastX);
                    totalDeltaY += Math.abs(y - lastY);

                    lastX = x;
                    lastY = y;

                    // Moves that total 5px sideways and 2px down return false and leave the
                    // gesture to the child; a move with no vertical change also returns false.
                    if(totalDeltaX > totalDeltaY || totalDeltaY == 0) {
                        // 不拦截水平手势
                        return false;
                    }
                    return true;
            }
            // Actions other than down and move fall through to the default interception.
            return super.onInterceptTouchEvent(ev);
        }

}
