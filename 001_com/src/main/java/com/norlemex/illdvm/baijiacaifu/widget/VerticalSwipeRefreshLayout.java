/*
 * A SwipeRefreshLayout that stops intercepting a gesture once it turns mostly horizontal, so
 * horizontally scrolling children keep the touch stream instead of triggering the vertical
 * pull-to-refresh.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private boolean isDragging;
    private float lastTouchX;
    private float lastTouchY;

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc= ViewConfiguration.get(context);
        touchSlop=vc.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            // Each new gesture resets the start point and the horizontal-drag flag.
            case MotionEvent.ACTION_DOWN:
                lastTouchY=event.getY();
                lastTouchX=event.getX();
                isDragging=false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture has been classed as horizontal, every later MOVE returns false
                // until UP or CANCEL resets the flag.
                if (isDragging){
                    return false;
                }
                float x=event.getX();
                float y=event.getY();
                float dx=Math.abs(x-lastTouchX);
                float dy=Math.abs(y-lastTouchY);
                // With touchSlop 8, dx 20 and dy 5, the gesture counts as horizontal and is left
                // to the child. With dx 20 and dy 30 it falls through to the normal refresh
                // interception.
                if (dx>touchSlop&&dx>dy){
                    isDragging=true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging=false;
                break;

        }
        return super.onInterceptTouchEvent(event);
    }
}
