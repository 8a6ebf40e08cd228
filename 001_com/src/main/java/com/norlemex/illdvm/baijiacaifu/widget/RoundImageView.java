/*
 * Clips the drawn image to a rectangle with 12-pixel rounded corners. onLayout captures the size
 * and onDraw builds the clip path from it.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {

    /**
     * 控件宽高
     */
    float viewWidth,viewHeight;

    public RoundImageView(Context context) {
        this(context,null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached here because onDraw builds its path from these values; before the first layout
        // both are 0.
        viewWidth = getWidth();
        viewHeight =getHeight();
    }

    /**
     * 为图片切圆角
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 圆角尺寸
        int r = 12;
        // Both sides must exceed the radius, so a view 12 pixels or smaller on either side draws
        // unclipped. Each corner is a quadratic curve whose control point is the true corner, e.g.
        // (viewWidth, 0) for the top-right.
        if (this.viewWidth > r && this.viewHeight > r) {
            Path path = new Path();
            path.moveTo(r, 0);
            path.lineTo(this.viewWidth - r, 0);
            path.quadTo(this.viewWidth, 0, this.viewWidth, r);
            path.lineTo(this.viewWidth, this.viewHeight - r);
            path.quadTo(this.viewWidth, this.viewHeight, this.viewWidth - r, this.viewHeight);
            path.lineTo(r, this.viewHeight);
            path.quadTo(0,this.viewHeight,0,this.viewHeight-r);
            path.lineTo(0,r);
            path.quadTo(0,0,r,0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
