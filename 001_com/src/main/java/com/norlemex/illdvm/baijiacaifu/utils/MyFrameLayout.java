/*
 * Returning true from onInterceptTouchEvent sends even the first down event to this layout's own
 * touch handling, so its child views receive no touches.
 */
package com.norlemex.illdvm.baijiacaifu.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 直播浮窗的布局：拦截全部触摸事件，由浮窗自己的触摸监听处理拖动和两个角上的按钮。
 */
public class MyFrameLayout extends FrameLayout {

    public MyFrameLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
