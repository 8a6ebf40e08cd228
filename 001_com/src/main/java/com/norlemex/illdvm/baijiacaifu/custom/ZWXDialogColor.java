/*
 * Draws one filled circle, centered in the padded area and as large as its shorter side allows, in
 * the color last given to setColor.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 子午线颜色选择框里的一个色块：在视图中间画一个该颜色的实心圆。
 */
public class ZWXDialogColor extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ZWXDialogColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        // Nothing is visible until setColor is called.
        paint.setColor(Color.TRANSPARENT);
    }

    /** colorHex as "#RRGGBB" or "#AARRGGBB". */
    public void setColor(String colorHex) {
        // Color.parseColor throws IllegalArgumentException for text it cannot parse.
        paint.setColor(Color.parseColor(colorHex));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A 100 by 60 content area gives radius 30, so the circle touches the top and bottom edges
        // only.
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, paint);
    }
}
