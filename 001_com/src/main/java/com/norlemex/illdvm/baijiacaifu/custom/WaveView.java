/*
 * Draws expanding, fading circles from the view's center. start sets mIsRunning and runs
 * mCreateCircle. That runnable adds a timestamped Circle through newCircle and reposts itself
 * every mSpeed ms while mIsRunning holds. onDraw computes each circle's radius and alpha from its
 * age, drops circles older than mDuration, and schedules another frame about 10 ms later while any
 * remain. The radii, duration, speed and color setters should be called before start, since Circle
 * reads the current fields at every frame.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 水波纹扩散控件（加载中）：每隔 speed 毫秒从中心生出一个圆，duration 毫秒内从初始半径扩到最大半径并淡出。
 */
public class WaveView extends View {

    /**
     * Set both radii before start. getAlpha divides by mMaxRadius - mInitialRadius, so the two
     * must differ.
     */
    private float mInitialRadius;   // 初始波纹半径
    private float mMaxRadius;       // 最大波纹半径
    private long mDuration = 2000;  // 一个波纹从创建到消失的持续时间
    private int mSpeed = 500;       // 波纹的创建速度，每500ms创建一个
    private boolean mIsRunning;
    /**
     * Starts at 0, so the first newCircle always passes the spacing check.
     */
    private long mLastCreateTime;
    private final List<Circle> mCircleList = new ArrayList<>();
    private final Interpolator mInterpolator = new LinearInterpolator();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable mCreateCircle = new Runnable() {
        @Override
        public void run() {
            // Once mIsRunning is false the runnable neither adds a circle nor reposts itself,
            // ending the loop.
            if (mIsRunning) {
                newCircle();
                postDelayed(mCreateCircle, mSpeed);
            }
        }
    };

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInitialRadius(float radius) {
        mInitialRadius = radius;
    }

    public void setMaxRadius(float maxRadius) {
        mMaxRadius = maxRadius;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    /** 开始 */
    public void start() {
        if (!mIsRunning) {
            mIsRunning = true;
            // Running the runnable directly creates the first circle at once instead of after
            // mSpeed ms.
            mCreateCircle.run();
        }
    }

    private void newCircle() {
        long currentTime = System.currentTimeMillis();
        // Skips a creation that would come sooner than mSpeed after the last one. With mSpeed 500
        // and the last circle at 1000 ms, a call at 1499 ms adds nothing.
        if (currentTime - mLastCreateTime < mSpeed) {
            return;
        }
        mCircleList.add(new Circle());
        // This invalidate restarts the frame loop in onDraw if the list was empty.
        invalidate();
        mLastCreateTime = currentTime;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Iterator<Circle> iterator = mCircleList.iterator();
        while (iterator.hasNext()) {
            Circle circle = iterator.next();
            float radius = circle.getCurrentRadius();
            // A circle is drawn only while younger than mDuration; after that the iterator removes
            // it.
            if (System.currentTimeMillis() - circle.mCreateTime < mDuration) {
                mPaint.setAlpha(circle.getAlpha());
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
            } else {
                iterator.remove();
            }
        }
        if (mCircleList.size() > 0) {
            // Frames keep coming about every 10 ms only while circles exist; an empty list stops
            // redrawing until newCircle invalidates again.
            postInvalidateDelayed(10);
        }
    }

    private class Circle {
        private final long mCreateTime;

        Circle() {
            mCreateTime = System.currentTimeMillis();
        }

        int getAlpha() {
            // The fade fraction comes from the radius. With the linear interpolator it equals the
            // age fraction: initial 20, max 100, duration 2000 and age 500 give radius 40, percent
            // 0.25 and alpha 191.
            float percent = (getCurrentRadius() - mInitialRadius) / (mMaxRadius - mInitialRadius);
            return (int) (255 - mInterpolator.getInterpolation(percent) * 255);
        }

        float getCurrentRadius() {
            // The age fraction grows from 0. onDraw draws a circle only while its age is under
            // mDuration, so drawn circles have a fraction below 1.
            float percent = (System.currentTimeMillis() - mCreateTime) * 1.0f / mDuration;
            return mInitialRadius + mInterpolator.getInterpolation(percent) * (mMaxRadius - mInitialRadius);
        }
    }
}
