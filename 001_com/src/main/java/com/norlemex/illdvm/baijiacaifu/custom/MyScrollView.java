/*
 * ScrollView that reports its scroll offset to a listener on every touch event and, after the
 * finger lifts, keeps polling until the offset stops changing, so fling motion is reported too.
 * lastScrollY holds the last offset seen and is shared by the touch handler and the polling
 * Handler. A second listener is notified when the last child's bottom meets the viewport's bottom.
 * Drags are intercepted only when accumulated vertical movement is at least the horizontal
 * movement, which leaves sideways swipes to the children.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 自定义ScrollView
 */
public class MyScrollView extends ScrollView {
    public interface OnScrollListener {
        void onScrolled2(int scrollY);
    }

    /**
     * Absolute movement summed since ACTION_DOWN, used to decide whether the gesture is mainly
     * vertical.
     */
    private float totalDeltaX;
    private float totalDeltaY;
    private float lastX;
    private float lastY;

    private OnScrollListener scrollListener;
    private int lastScrollY;
    /**
     * Re-posts itself after 5 ms while the offset keeps changing and stops at the first unchanged
     * read. The listener still gets every read, so reads of 400, 420, 420 give three callbacks.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int scrollY = MyScrollView.this.getScrollY();

            if (MyScrollView.this.lastScrollY != scrollY) {
                MyScrollView.this.lastScrollY = scrollY;
                MyScrollView.this.scrollHandler.sendMessageDelayed(MyScrollView.this.scrollHandler.obtainMessage(), 5);
            }
            if (MyScrollView.this.scrollListener != null) {
                MyScrollView.this.scrollListener.onScrolled2(scrollY);
            }
        }

    };

    public MyScrollView(Context context) {
        super(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event is passed to ScrollView's own intercept logic, so its gesture tracking stays
        // current even when this method returns false.
        super.onInterceptTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();
                totalDeltaX += Math.abs(curX - lastX);
                totalDeltaY += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                // totalDeltaY != 0 rejects a move with no travel yet. Totals of 3 horizontal and
                // 10 vertical defer to ScrollView's own decision; otherwise false passes the drag
                // to the children.
                if (totalDeltaX <= totalDeltaY && totalDeltaY != 0) {
                    return super.onInterceptTouchEvent(ev);
                }
                return false;
            case MotionEvent.ACTION_DOWN:
                totalDeltaY = totalDeltaX = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    public interface OnScrollViewToBottomListener{
        void onScrolledToBottom();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View view = getChildAt(getChildCount()-1);
        // This is zero only when the viewport bottom exactly meets the last child's bottom, for
        // example child bottom 2000, height 800 and scrollY 1200.
        int d = view.getBottom() - (getHeight() + getScrollY());
        if (d == 0&&bottomListener!=null){
            bottomListener.onScrolledToBottom();
        }
    }

    private OnScrollViewToBottomListener bottomListener=null;
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.scrollListener != null) {
            lastScrollY = this.getScrollY();
            this.scrollListener.onScrolled2(lastScrollY);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // keep polling the scroll position after release until it settles
            this.scrollHandler.sendMessageDelayed(this.scrollHandler.obtainMessage(), 20);
        }

        return super.onTouchEvent(ev);
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setOnScrollViewToBottomListener(OnScrollViewToBottomListener listener){
        this.bottomListener=listener;
    }

}
