package com.norlemex.illdvm.baijiacaifu.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 等待框里的三个跳动的点：从左到右依次变大变亮，循环不停，直到视图离开窗口。
 */
public class LoadingDots extends View {

    private static final int DOT_COUNT = 3;
    private static final long CYCLE_MILLIS = 1200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /** Runs from 0 to DOT_COUNT once per cycle; the dot it is passing over is the largest. */
    private float phase;

    public LoadingDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    /** Starts the endless cycle; a second call while running does nothing. */
    public void startAnimation() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0, DOT_COUNT);
        animator.setDuration(CYCLE_MILLIS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Each dot has a cell of width / DOT_COUNT; at full size it fills 60% of the cell.
        float cell = width / (float) DOT_COUNT;
        float maxRadius = Math.min(cell * 0.3f, height / 2f);
        float centerY = getPaddingTop() + height / 2f;
        for (int i = 0; i < DOT_COUNT; i++) {
            // 1 when the phase is on this dot, falling to 0 one dot away.
            float distance = Math.abs(phase - i - 0.5f);
            distance = Math.min(distance, DOT_COUNT - distance);
            float weight = Math.max(0f, 1f - distance);
            float radius = maxRadius * (0.5f + 0.5f * weight);
            paint.setAlpha((int) (255 * (0.4f + 0.6f * weight)));
            canvas.drawCircle(getPaddingLeft() + cell * (i + 0.5f), centerY, radius, paint);
        }
    }
}
