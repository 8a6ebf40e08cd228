/*
 * Draws a bar split into two slanted filled shapes, red from the left and green from the right,
 * whose widths follow the ratio of iNum to oNum. Values set through the setters or XML take effect
 * on the next onDraw, which refresh requests. Each pass recomputes both widths from the current
 * view size. A weight of exactly 0 hides that shape, and exactly 10000 makes it cover the whole
 * view.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.norlemex.illdvm.baijiacaifu.R;

/**
 * 梯形控件
 */

public class mPre2 extends View {
    private float iNum = 33;
    private int iColor = 0xFFEA4044;

    private float oNum = 33;

    private int oColor = 0xFF2EBA80;

    private float inclination = 0;
    private float offset_width = 0;
    /**
     * Copy of offset_width taken at the start of each draw; only one gap is reserved because there
     * is a single boundary between the shapes.
     */
    private float leftOffset = 0;

    private float iPre;
    private float oPre;

    int measuredWidth;
    private Paint paint;

    public mPre2(Context context) {
        this(context, null);
    }

    public void refresh() {
        postInvalidate();
    }

    public float getOffset_width() {
        return offset_width;
    }

    public void setOffset_width(float offset_width) {
        this.offset_width = offset_width;
    }

    public int getiColor() {
        return iColor;
    }

    public void setiColor(int iColor) {
        this.iColor = iColor;
    }

    public int getoColor() {
        return oColor;
    }

    public void setoColor(int oColor) {
        this.oColor = oColor;
    }

    public mPre2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        leftOffset = offset_width;

        // 按两个数值的比例，把可用宽度换算成两段的宽度
        iPre = iNum / (iNum + oNum) * ((getWidth() - (leftOffset + 2 * inclination)));
        oPre = oNum / (iNum + oNum) * ((getWidth() - (leftOffset + 2 * inclination)));
        Log.e("mPre", "iPre:" + iPre + "  oPre:" + oPre + "width" + getWidth() + "offset_width:" + offset_width);

        Path path = new Path();
        // Exact comparisons on the weight pick the shape: 10000 covers the full view, 0 puts every
        // point at the origin so nothing shows, and any other value draws the slanted shape from
        // the left edge, top 0 to 89 and bottom 0 to 84 in the example.
        if(iNum == 10000){
            path.moveTo(0, 0);
            path.lineTo(getWidth(), 0);
            path.lineTo(getWidth(), getHeight());
            path.lineTo(0, getHeight());
        }else if(iNum == 0){
            path.moveTo(0, 0);
            path.lineTo(0, 0);
            path.lineTo(0, 0);
            path.lineTo(0, 0);
        }else{
            path.moveTo(0, 0);
            path.lineTo(iPre + inclination, 0);
            path.lineTo(iPre, getHeight());
            path.lineTo(0, getHeight());
        }
        path.close();
        Log.e("mPre_红", "左上:" + 0 + "右上:" + (iPre + inclination) + "  右下:" + iPre + "左下" + 0 + "间隙:" + offset_width + "斜度:" + inclination);
        paint.setColor(iColor);
        canvas.drawPath(path, paint);

        Path path2 = new Path();
        // Green is drawn after red, so wherever both cover the view, as with oNum 10000, green
        // paints over red. In the general case the top runs 104 to 300 and the bottom 99 to 300 in
        // the example, leaving a gap of offset_width + inclination (15 px) between the two shapes.
        if(oNum == 10000){
            path2.moveTo(0, 0);
            path2.lineTo(getWidth(), 0);
            path2.lineTo(getWidth(), getHeight());
            path2.lineTo(0, getHeight());
        }else if(oNum == 0){
            path2.moveTo(0, 0);
            path2.lineTo(0, 0);
            path2.lineTo(0, 0);
            path2.lineTo(0, 0);
        }else{
            path2.moveTo(getWidth() - oPre, 0);
            path2.lineTo(getWidth(), 0);
            path2.lineTo(getWidth(), getHeight());
            path2.lineTo(getWidth() - (oPre + inclination), getHeight());
        }
        path2.close();
        Log.e("mPre_绿", "左上:" + (getWidth() - oPre) + "右上:" + (getWidth()) + "  右下:" + (getWidth()) + "左下" + (getWidth() - (oPre + inclination)) + "间隙:" + offset_width + "斜度:" + inclination);
        paint.setColor(oColor);
        canvas.drawPath(path2, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        // For a non-exact spec, the size that super.onMeasure just stored is read back through
        // getMeasuredWidth and getMeasuredHeight and kept.
        if (wMode == MeasureSpec.EXACTLY) {
            measuredWidth = wSize;
        } else {
            measuredWidth = getMeasuredWidth();
        }

        if (hMode != MeasureSpec.EXACTLY) {
            hSize = getMeasuredHeight();
        }
        setMeasuredDimension(measuredWidth, hSize);
    }

    /**
     * No clamping here, unlike mPre; 0 and 10000 reach onDraw unchanged and select its special
     * cases.
     */
    public void setINum(float iNum) {
        this.iNum = iNum;
    }

    public void setmInclination(int inclination) {
        this.inclination = inclination;
    }


    public void setONum(float oNum) {
        this.oNum = oNum;
    }

    /**
     * Uses the same attribute indices and defaults as mPre: colours, both weights and the slant
     * are set when present, the array is recycled after the loop, and one anti-aliased fill Paint
     * is shared by both shapes.
     */
    public mPre2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MyPre, defStyleAttr, 0);
        int n = array.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = array.getIndex(i);
            switch (attr) {
                case 7:
                    iColor = array.getColor(attr, Color.RED);
                    break;

                case 10:
                    iNum = array.getFloat(attr, 50);
                    break;

                case 17:
                    oColor = array.getColor(attr, Color.GREEN);
                    break;

                case 20:
                    oNum = array.getFloat(attr, 50);
                    break;

                case 1:
                    inclination = array.getInt(attr, 50);
                    break;
            }
        }
        array.recycle();

        paint = new Paint();
        //消除锯齿
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        //设置线宽
        paint.setStrokeWidth(5f);
    }
}
