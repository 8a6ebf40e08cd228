package com.norlemex.illdvm.baijiacaifu.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

/**
 * 资金流向环形图（newCustomCirPre），可带展开动画：setAnimTrue 后圆环从 12 点方向顺时针画出来。
 */
public class AnimationCirPre extends newCustomCirPre {

    private static final long ANIM_MILLIS = 1000;

    private ValueAnimator animator;
    /** Part of the ring shown, from 0 to 1; 1 shows all of it. */
    private float revealFraction = 1f;
    private final Path clipPath = new Path();
    private final RectF clipBounds = new RectF();

    public AnimationCirPre(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the six amounts, outflows first. The ring draws inflows from 12 o'clock, then the
     * outflows. context is the screen's, and the view needs nothing from it.
     */
    public void setNum(Context context, float bigOut, float middleOut, float smallOut,
                       float bigIn, float middleIn, float smallIn) {
        setNum(bigIn, middleIn, smallIn, bigOut, middleOut, smallOut);
    }

    /** Plays the reveal once from the start, over the amounts set now or later. */
    public void setAnimTrue() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIM_MILLIS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                revealFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Stops any reveal and shows the whole ring, so new amounts redraw at once. */
    public void setAnimFalse() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        revealFraction = 1f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
            revealFraction = 1f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (revealFraction >= 1f) {
            super.onDraw(canvas);
            return;
        }
        // A wedge from the centre, large enough to cover the whole view, sweeping clockwise from
        // 12 o'clock; only what lies inside it is drawn.
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = (float) Math.hypot(cx, cy);
        clipBounds.set(cx - r, cy - r, cx + r, cy + r);
        clipPath.reset();
        clipPath.moveTo(cx, cy);
        clipPath.arcTo(clipBounds, 270, 360 * revealFraction);
        clipPath.close();
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
