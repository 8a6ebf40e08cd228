/*
 * Draws the web page with rounded corners. Each frame, draw renders the normal web view content
 * into an offscreen bitmap, cuts the four corner shapes out of that bitmap with an erasing paint,
 * and then copies the result onto the real canvas. onMeasure stores the view size that the corner
 * paths need. draw reads the current scroll offsets, so the corners are placed on the visible area
 * of the scrolled content.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CircleWebView extends WebView {
    /**
     * Filled in by onMeasure. draw uses them to size the bitmap and place the corners, so they
     * must be set before the first frame.
     */
    private int viewWidth, viewHeight;
    /**
     * Read at the start of each draw. The corner paths are shifted by these offsets because the
     * content is drawn at its scrolled position.
     */
    private int scrollOffsetX, scrollOffsetY;
    /**
     * With DST_OUT, whatever this paint covers loses the destination alpha of its own opaque
     * pixels. Opaque white therefore removes those pixels fully, and the colour itself never
     * shows.
     */
    private Paint clearPaint;  //清除图层作用的画笔
    private Paint layerPaint;  //图层画笔
    /**
     * Corner radius in pixels. Each corner arc comes from a square oval of side radius * 2.
     */
    private float radius = 20;  //圆角的弧度

    public CircleWebView(Context context) {
        this(context, null);
    }

    public CircleWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    //左下角的圆角矩形
    private void drawBottomLeftCorner(Canvas canvas) {
        // Traces the piece between the corner point and the quarter arc. It starts at (x, y+h-r),
        // goes down to the corner and right to (x+r, y+h), then arcs back up to the start point.
        Path bottomLeft = new Path();
        bottomLeft.moveTo(scrollOffsetX, scrollOffsetY + viewHeight - radius);
        bottomLeft.lineTo(scrollOffsetX, scrollOffsetY + viewHeight);
        bottomLeft.lineTo(scrollOffsetX + radius, scrollOffsetY + viewHeight);
        RectF oval = new RectF(scrollOffsetX, scrollOffsetY + viewHeight - radius * 2, scrollOffsetX + radius * 2,
                scrollOffsetY + viewHeight);
        // Android measures angles clockwise from 3 o'clock with y pointing down. Starting at 90
        // (the oval's bottom point) and sweeping 90 ends at its left point.
        bottomLeft.arcTo(oval, 90, 90);
        bottomLeft.close();
        canvas.drawPath(bottomLeft, clearPaint);
    }

    //左上角的圆角矩形
    private void drawTopLeftCorner(Canvas canvas) {
        Path topLeft = new Path();
        topLeft.moveTo(scrollOffsetX, radius);
        topLeft.lineTo(scrollOffsetX, scrollOffsetY);
        topLeft.lineTo(radius, scrollOffsetY);
        RectF oval = new RectF(scrollOffsetX, scrollOffsetY, scrollOffsetX + radius * 2, scrollOffsetY + radius * 2);
        // Starts at -90 (the top point) and sweeps 90 counter-clockwise to the left point, which
        // bulges the arc toward the centre of the view.
        topLeft.arcTo(oval, -90, -90);
        topLeft.close();
        canvas.drawPath(topLeft, clearPaint);
    }

    //右下角的圆角矩形
    private void drawBottomRightCorner(Canvas canvas) {
        Path bottomRight = new Path();
        bottomRight.moveTo(scrollOffsetX + viewWidth - radius, scrollOffsetY + viewHeight);
        bottomRight.lineTo(scrollOffsetX + viewWidth, scrollOffsetY + viewHeight);
        bottomRight.lineTo(scrollOffsetX + viewWidth, scrollOffsetY + viewHeight - radius);
        RectF oval = new RectF(scrollOffsetX + viewWidth - radius * 2, scrollOffsetY + viewHeight - radius * 2,
                scrollOffsetX + viewWidth, scrollOffsetY + viewHeight);
        // Goes from the oval's right point (angle 0) to its bottom point (90), which joins the
        // right edge to the bottom edge.
        bottomRight.arcTo(oval, 0, 90);
        bottomRight.close();
        canvas.drawPath(bottomRight, clearPaint);
    }

    //右上角的圆角矩形
    private void drawTopRightCorner(Canvas canvas) {
        Path topRight = new Path();
        topRight.moveTo(scrollOffsetX + viewWidth, scrollOffsetY + radius);
        topRight.lineTo(scrollOffsetX + viewWidth, scrollOffsetY);
        topRight.lineTo(scrollOffsetX + viewWidth - radius, scrollOffsetY);
        RectF oval = new RectF(scrollOffsetX + viewWidth - radius * 2, scrollOffsetY,
                scrollOffsetX + viewWidth, scrollOffsetY + radius * 2);
        // Goes from the top point (-90) clockwise to the right point (0), which closes the
        // top-right cut.
        topRight.arcTo(oval, -90, 90);  //起始点的角度和扫过的角度
        topRight.close();
        canvas.drawPath(topRight, clearPaint);
    }

    //初始化画笔
    private void initPaints(Context context) {
        clearPaint = new Paint();
        clearPaint.setColor(Color.WHITE);
        clearPaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));  //设置叠加

        layerPaint = new Paint();
        // No transfer mode means the finished bitmap is blended normally over what is already on
        // the screen canvas.
        layerPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        scrollOffsetX = getScrollX();
        scrollOffsetY = getScrollY();
        // The bitmap spans from the content origin to the bottom-right of the visible area. For
        // example, with scrollY 500 and height 800 the bitmap is 1300 px tall. A new bitmap is
        // made on every frame.
        Bitmap bitmap = Bitmap.createBitmap(scrollOffsetX + viewWidth, scrollOffsetY + viewHeight, Bitmap.Config.ARGB_8888);
        Canvas cvs = new Canvas(bitmap);
        // Content goes to the offscreen canvas first, so DST_OUT erases only web pixels and not
        // whatever lies under this view on the real canvas.
        super.draw(cvs);
        drawTopLeftCorner(cvs);
        drawTopRightCorner(cvs);
        drawBottomLeftCorner(cvs);
        drawBottomRightCorner(cvs);
        // Drawn at the origin of the same frame the offscreen canvas used, so the scrolled content
        // lines up.
        canvas.drawBitmap(bitmap, 0, 0, layerPaint);
        // Frees the pixel memory at once, because each frame allocates a fresh bitmap.
        bitmap.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    /**
     * Nothing is invalidated here, so a new radius shows up on the next draw.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }
}
