/*
 * Draws a circular progress ring. A pie sector starts at 12 o'clock and sweeps angle degrees over
 * a filled outer disc, and an inner disc painted on top leaves only a band barWidth pixels wide.
 * Angle, progress and percent are kept in step by two setters. setAngle derives the percent and
 * the progress. setProgress derives the percent and the angle, except while setAngle has the
 * isAngleUpdate flag raised. Each change of progress calls the listener and queues a redraw. All
 * geometry comes from onMeasure, and touches are declined, so the ring moves only through the
 * setters.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CircularSeekBar extends View {

    /**
     * Sweep of the sector in degrees, drawn clockwise from startAngle.
     */
    private int angle = 0;
    /**
     * Only stored and returned by its getter and setter.
     */
    private float adjustmentFactor = 100;
    /**
     * innerRadius is computed in onMeasure as outerRadius - barWidth, so a new width takes effect
     * only after the next measure.
     */
    private int barWidth = 6;
    private float centerX;
    private float centerY;
    private Context context;
    private RectF arcBounds = new RectF();
    private Paint progressPaint, backgroundPaint, ringPaint;
    /**
     * Raised by setAngle around its setProgress call, so that setProgress keeps the exact angle
     * instead of rebuilding it from the rounded progress.
     */
    private boolean isAngleUpdate = false;
    private boolean isClockwise = true;
    private boolean isTracking = false;
    private float endX;
    private float endY;
    private float startX;
    private float startY;
    private int maxProgress = 100;
    private float innerRadius;
    private float outerRadius;
    private float arcLeft;
    private float arcTop;
    private float arcRight;
    private float arcBottom;
    private int progress;
    private int progressPercent;
    private int startAngle = 270; //表示扇形(圆弧)在12点的位置开始,右半边是0度起始
    private int viewWidth, viewHeight;
    /**
     * A no-op default, so setProgress can call the listener without first checking whether one was
     * set.
     */
    private OnSeekChangeListener seekChangeListener = new OnSeekChangeListener() {
        @Override
        public void onProgressChanged(CircularSeekBar seekBar, int progress) {

        }
    };

    public CircularSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        progressPaint = new Paint();
        backgroundPaint = new Paint();
        ringPaint = new Paint();
        progressPaint.setColor(Color.parseColor("#e1df2b"));
        backgroundPaint.setColor(Color.parseColor("#222733"));
        // Eight hex digits are parsed as alpha followed by red, green and blue, so this ring
        // colour is mostly transparent.
        ringPaint.setColor(Color.parseColor("#198e96a2"));
        progressPaint.setAntiAlias(true);
        backgroundPaint.setAntiAlias(true);
        ringPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(5.0f);
        backgroundPaint.setStrokeWidth(5.0f);
        ringPaint.setStrokeWidth(5.0f);

        // drawArc is called with useCenter true, so FILL paints a solid pie rather than an
        // outline.
        progressPaint.setStyle(Paint.Style.FILL);

        this.context = context;
        initialize();
    }

    /**
     * Same paint setup as the other constructors. A change to it has to be made in all three.
     */
    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint = new Paint();
        backgroundPaint = new Paint();
        ringPaint = new Paint();
        progressPaint.setColor(Color.parseColor("#e1df2b"));
        backgroundPaint.setColor(Color.parseColor("#222733"));
        ringPaint.setColor(Color.parseColor("#198e96a2"));
        progressPaint.setAntiAlias(true);
        backgroundPaint.setAntiAlias(true);
        ringPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(5.0f);
        backgroundPaint.setStrokeWidth(5.0f);
        ringPaint.setStrokeWidth(5.0f);

        progressPaint.setStyle(Paint.Style.FILL);
        this.context = context;
        initialize();
    }

    public CircularSeekBar(Context context) {
        super(context);

        progressPaint = new Paint();
        backgroundPaint = new Paint();
        ringPaint = new Paint();
        progressPaint.setColor(Color.parseColor("#e1df2b"));
        backgroundPaint.setColor(Color.parseColor("#222733"));
        ringPaint.setColor(Color.parseColor("#198e96a2"));
        progressPaint.setAntiAlias(true);
        backgroundPaint.setAntiAlias(true);
        ringPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(5.0f);
        backgroundPaint.setStrokeWidth(5.0f);
        ringPaint.setStrokeWidth(5.0f);

        progressPaint.setStyle(Paint.Style.FILL);

        this.context = context;
        initialize();
    }

    public void initialize() {
    }

    public float getAdjustmentFactor() {
        return adjustmentFactor;
    }

    public int getAngle() {
        return angle;
    }

    public int getBarWidth() {
        return barWidth;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    public int getProgressPercent() {
        return progressPercent;
    }

    public OnSeekChangeListener getSeekBarChangeListener() {
        return seekChangeListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //画大圆，绘制大圆环颜色
        canvas.drawCircle(centerX, centerY, outerRadius, ringPaint);
        //画扇形(圆弧)颜色，startAngle扇形弧开始角度，大圆环内扇形
        canvas.drawArc(arcBounds, startAngle, angle, true, progressPaint);
        //画内圆环，内圆环之外的部分显示
        canvas.drawCircle(centerX, centerY, innerRadius, backgroundPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();

        int pWidth = viewWidth;  //宽和高
        int pHeight = viewHeight;
        // The diameter is the shorter side, so the circle always fits inside the view.
        int diameter = pWidth > pHeight ? pHeight : pWidth;  //直径

        // Integer division happens before the value is widened to float. A width of 301 gives a
        // centre of 150.0.
        centerX = pWidth / 2;  //宽和高的中点
        centerY = pHeight / 2;

        // Example: with a diameter of 200 and barWidth 6, outerRadius is 100 and innerRadius is
        // 94.
        outerRadius = diameter / 2;  //直径的一半
        innerRadius = diameter / 2 - barWidth;  //半径减去扇形宽

        // 扇形矩形的边界
        arcLeft = centerX - diameter / 2;
        arcTop = centerY - diameter / 2;
        arcRight = centerX + diameter / 2;
        arcBottom = centerY + diameter / 2;

        // The top point of the circle. It is only assigned here.
        startX = pWidth / 2;
        startY = pHeight / 2 - diameter / 2;
        endX = pWidth / 2;
        endY = pHeight / 2 - diameter / 2;
        arcBounds.set(arcLeft, arcTop, arcRight, arcBottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false declines the gesture, so this view gets no later events from it.
        event.getX();
        event.getY();
        return false;
    }

    public void setAdjustmentFactor(float adjustmentFactor) {
        this.adjustmentFactor = adjustmentFactor;
    }

    public void setAngle(int angle) {
        this.angle = angle;
        // Example: angle 90 gives 25.0 percent. With maxProgress 200 that becomes 50.0, so the
        // progress is 50 and the percent is 25.
        float currentProgress = (angle / 360f) * 100f;
        float currentProgressWithDecimals = (currentProgress / 100) * this.getMaxProgress();
        int roundedCurrentProgress = Math.round(currentProgress);
        int roundedCurrentProgressWithDecimals = Math.round(currentProgressWithDecimals);
        setProgressPercent(roundedCurrentProgress);
        this.isAngleUpdate = true;
        setProgress(roundedCurrentProgressWithDecimals);
        // setProgress also clears the flag, but only when the progress actually changes, so it is
        // reset here too.
        this.isAngleUpdate = false;
        // postInvalidate may be called from any thread and schedules onDraw.
        postInvalidate();
    }

    /**
     * 设置大圆环背景(内圆)
     *
     * @param color
     */
    public void setBackGroundColor(int color) {
        backgroundPaint.setColor(color);
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        // An unchanged value returns at once, with no listener call and no redraw.
        if (this.progress != progress) {
            this.progress = progress;
            if (!isAngleUpdate) {
                // Integer maths truncates. A progress of 33 out of 100 gives 33 percent and an
                // angle of 118. A maxProgress of 0 throws ArithmeticException here.
                int ProgressPercent = (this.progress * 100) / (this.maxProgress);
                int angle = (ProgressPercent * 360) / 100;
                this.angle = angle;
                setProgressPercent(ProgressPercent);
            }
            // The listener runs after angle and percent are updated, so its reads see consistent
            // values.
            seekChangeListener.onProgressChanged(this, this.getProgress());
            isAngleUpdate = false;
            postInvalidate();
        }
    }

    /**
     * 设置扇形颜色
     *
     * @param color
     */
    public void setProgressColor(int color) {
        progressPaint.setColor(color);
    }

    public void setProgressPercent(int progressPercent) {
        this.progressPercent = progressPercent;
    }

    /**
     * 设置大圆环背景
     *
     * @param color
     */
    public void setRingBackgroundColor(int color) {
        ringPaint.setColor(color);
    }

    public void setSeekBarChangeListener(OnSeekChangeListener listener) {
        this.seekChangeListener = listener;
    }

    public interface OnSeekChangeListener {
        public void onProgressChanged(CircularSeekBar seekBar, int progress);
    }

}
