/*
 * An AppBarLayout behavior that stops a running fling as soon as a new finger press lands. On
 * ACTION_DOWN it reads the private scroller field of a base behavior class by reflection and
 * aborts that OverScroller, then lets the normal intercept logic decide the result.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

/**
 * desc : 按下时停止 AppBarLayout 正在进行的惯性滑动
 *
 */
public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

    public FixAppBarLayoutBehavior() {

    }

    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The field is looked up exactly three superclasses above the runtime class, so this depends
     * on that class hierarchy; any lookup or access failure is printed and the method returns
     * null.
     */
    private Object getPrivateField(final Object object, final String name) {
        Object reValue = null;
        try {
            Class<?> superClass = object.getClass().getSuperclass().getSuperclass().getSuperclass();
            Field field = superClass.getDeclaredField(name);
            field.setAccessible(true);
            reValue = field.get(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reValue;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Object flingRunnable = this.getPrivateField(this, "scroller");
            if (flingRunnable != null && (flingRunnable instanceof OverScroller)) {
                OverScroller overScroller = (OverScroller) flingRunnable;
                overScroller.abortAnimation();
            }
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

}
