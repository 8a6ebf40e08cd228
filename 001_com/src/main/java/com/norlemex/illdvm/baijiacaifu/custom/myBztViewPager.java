/*
 * A ViewPager that takes over a touch gesture only once the finger has moved at least 30 px
 * horizontally from where it went down, leaving shorter moves to its children.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class myBztViewPager extends ViewPager {

    public myBztViewPager(Context context) {
        super(context);
    }

    private int downX;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下时候的值
                downX = (int) ev.getX();
                break;
            // Moves are decided here alone, without the superclass: down at x 100 and a move to
            // 125 gives 25 and returns false, while 131 gives 31 and intercepts. Vertical movement
            // is not considered.
            case MotionEvent.ACTION_MOVE:
                // 获取偏移量
                int disX = Math.abs((int) (ev.getX() - downX));
                // 阈值，自己根据自己的需求去定义
                return disX >= 30;
        }
        // Down events and every action other than a move fall through to ViewPager's own
        // interception logic.
        return super.onInterceptTouchEvent(ev);
    }

    public myBztViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
