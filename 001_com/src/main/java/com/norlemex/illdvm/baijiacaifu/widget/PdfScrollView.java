/*
 * A ScrollView that stops intercepting touches while a gesture has moved more horizontally than
 * vertically, which leaves sideways drags to its children. It sums the absolute per-move distances
 * on each axis from ACTION_DOWN onward. Every other event, and each move whose vertical total is
 * at least as large, goes to ScrollView's own interception.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PdfScrollView extends ScrollView {
    public PdfScrollView(Context context) {
        super(context);
    }

    public PdfScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PdfScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float lastX;//上一个ACTION_MOVE事件的x坐标
    private float lastY;//上一个ACTION_MOVE事件的y坐标
    private float verticalDistance;//y轴移动的距离
    private float horizontalDistance;//x轴移动的距离
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float currentX, currentY, moveX,moveY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                // Resetting the totals on each down event limits the comparison to the current
                // gesture.
                verticalDistance = moveX = horizontalDistance = moveY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = ev.getX();
                currentY = ev.getY();

                moveX = Math.abs(currentX - lastX);
                moveY = Math.abs(currentY - lastY);
                horizontalDistance += moveX;
                verticalDistance += moveY;

                lastX = currentX;
                lastY = currentY;
                // 水平移动为主时不拦截，交给子View处理
                if(horizontalDistance > verticalDistance){
                    return false;
                }

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
