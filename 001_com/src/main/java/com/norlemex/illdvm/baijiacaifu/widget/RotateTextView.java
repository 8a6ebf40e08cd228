/*
 * Draws its text rotated 45 degrees counter-clockwise about the view's centre. It does this by
 * rotating the canvas before TextView draws, while the measured bounds stay unrotated.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotateTextView extends TextView {

    public RotateTextView(Context context) {
        super(context);
    }
    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int degrees = -45;//自定义选择角度
        // The pivot uses integer halves of the measured size, e.g. 101 by 40 pivots at (50, 20).
        canvas.rotate(degrees, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        super.onDraw(canvas);
    }
}
