/*
 * Draws a small chart into a cached bitmap: a filled area under the data, a line and dots over the
 * first five points, and a centred label. setList_data stores the values and styles, works out the
 * minimum and range, and clears the cache flag. onSizeChanged makes a bitmap of the new size.
 * onDraw rebuilds the points and paths on every frame, but paints into the bitmap only when the
 * cache flag is null, and then copies the bitmap to the screen.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CustomKline extends View {
    private Paint textPaint;
    private Paint fillPaint;

    private Path fillPath;
    private Path linePath;

    private Bitmap bitmap;
    private Canvas bitmapCanvas;

    private Paint linePaint;

    public List<Float> values;

    /**
     * The mapped value points followed by two bottom corners, rebuilt on each onDraw.
     */
    public List<mPoint> points;

    /**
     * max - min of the values, with minValue set alongside it by computeRange.
     */
    public float range;

    public float minValue;

    //折现上原点半径
    private int pointRadius;

    //折线的宽度
    private int strokeWidth;

    private String label;

    private int textSize;

    public CustomKline(Context context) {
        this(context, null);
    }

    public CustomKline(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomKline(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        fillPath = new Path();

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.RED);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5);

        linePath = new Path();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        values = new ArrayList<>();
        points = new ArrayList<>();

        //显示数据的范围
        range = 0;
        computeRange(values);
    }

    private void computeRange(List<Float> vl) {
        // The seeds mean max never goes below 0. For example, {-3, -1} gives max 0, min -3 and
        // range 3, while {2, 4} gives range 2.
        float max = 0;//极大值
        float min = 9999999;//极小值

        for (float v : vl) {
            if (v > max) {
                max = v;
            }
            if (v < min) {
                min = v;
            }
        }

        range = max - min;
        minValue = min;  //最小值
    }
    class mPoint {
        float x;
        float y;

        public mPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }

    private void buildPoints(int width, int height) {
        //画折线和画面积的path

        //波峰和波谷的高度占整个曲线高度的2/5
        int topAndBottomHeight = Math.round(2.0f * height / 5.0f);

        //水平方向的间距
        int hoo = width / 4;

        //波峰和波谷的范围
        float y_length = topAndBottomHeight / 2;

        //将传入的数据波峰和波谷的高度映射到相应的区域
        float ooy = y_length / range;

        int i = 0;

        float y;

        for (; i < values.size(); i++) {
            // The maximum maps to y_length and the minimum to 2 * y_length. For a height of 300
            // the line lies between y 60 and 120.
            y = y_length - (values.get(i) - minValue) * ooy + y_length;

            points.add(new mPoint(i * hoo, y));
        }

        //右下角的坐标
        points.add(new mPoint(width, height));

        //回到最左下角的坐标
        points.add(new mPoint(0, height));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if(values.size()>0){

            //传入width和height，计算出各个点的坐标
            points.clear();
            // Both paths are reset before points are added again, because drawLine appends to
            // linePath.
            fillPath.reset();
            linePath.reset();
            buildPoints(width, height);

            //面积图
            int j = 0;
            for(; j < points.size(); j++){
                if(j == 0){
                    fillPath.moveTo(points.get(0).getX(), points.get(0).getY());
                }else {
                    //画各个点
                    fillPath.lineTo(points.get(j).getX(), points.get(j).getY());
                }
            }

            // Content is drawn into the cached bitmap once per data or size change; later frames reuse it.
            if(bitmapCanvas == null){
                bitmapCanvas = new Canvas(bitmap);
                // The bitmap is reused after a data change, so the old picture is wiped before
                // repainting.
                bitmap.eraseColor(Color.TRANSPARENT);

                bitmapCanvas.drawPath(fillPath, fillPaint);

                drawLine(bitmapCanvas);

                //折线上面的五个点
                drawPoints(bitmapCanvas);
                drawLabel(bitmapCanvas);
            }
            // Copied to the screen on every frame, whether or not it was just repainted.
            canvas.drawBitmap(bitmap, 0, 0, null);
        }

    }

    private void drawLine(Canvas canvas) {

        linePaint.setStyle(Paint.Style.STROKE);

        //折线宽度
        linePaint.setStrokeWidth(strokeWidth);

        int i = 0;

        // Uses exactly points 0 to 4. With three values, the last two are the bottom corners. With
        // fewer than three values, the list is too short and get throws.
        for(; i < 5; i++){
            if(i == 0){
                linePath.moveTo(points.get(i).getX(), points.get(i).getY());
            }else {
                linePath.lineTo(points.get(i).getX(), points.get(i).getY());
            }
        }
        canvas.drawPath(linePath, linePaint);
    }

    private void drawPoints(Canvas canvas) {
        // Style and stroke are changed on the shared linePaint. drawLine sets them back on each
        // call, so the order in onDraw keeps working.
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(1);
        int i = 0;
        for(; i < 5; i++){
            //开始位置
            if(i == 0){
                // The first and last dots move inward by their radius, so dots sitting on the left
                // or right edge are not cut in half.
                canvas.drawCircle(points.get(i).getX() + pointRadius, points.get(i).getY(), pointRadius, linePaint);
            }else if(i == 4){
                //结束位置
                canvas.drawCircle(points.get(i).getX() - pointRadius, points.get(i).getY(), pointRadius, linePaint);
            }else {
                canvas.drawCircle(points.get(i).getX(), points.get(i).getY(), pointRadius, linePaint);

            }
        }
    }

    /*
    *
    * 绘制文字
    * */
    private void drawLabel(Canvas canvas) {
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Centred horizontally at five sixths of the height, in integer maths. A height of 300
        // gives 250.
        canvas.drawText(label, getMeasuredWidth() / 2, getMeasuredHeight() * 5 / 6, textPaint);

    }

    /**
     * Values replace the earlier ones. Color.parseColor throws on an unknown color string.
     */
    public void setList_data(Float[] list, String fill_p, String p1_color, int p1_radius, int p1_stroke, String text, int tp_size) {

        // The new values replace the old ones rather than being appended.
        values.clear();
        for(Float f : list){
            values.add(f);
        }

        computeRange(values);

        fillPaint.setColor(Color.parseColor(fill_p));

        pointRadius = p1_radius;

        linePaint.setColor(Color.parseColor(p1_color));

        strokeWidth = p1_stroke;

        textPaint.setColor(Color.parseColor(p1_color));
        label = text;
        textSize = tp_size;

        // Clearing the canvas makes the next onDraw repaint the bitmap with the new data and
        // colours.
        bitmapCanvas = null;
        invalidate();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new bitmap matches the new size. Clearing the canvas forces a repaint into it.
        bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        bitmapCanvas = null;
    }

}
