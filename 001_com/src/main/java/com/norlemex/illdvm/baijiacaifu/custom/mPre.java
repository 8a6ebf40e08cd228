/*
 * Draws a horizontal bar split into three filled slanted quadrilaterals, red at the left, grey in
 * the middle and green at the right, whose widths follow the ratio of iNum, mNum and oNum. The
 * setters and XML attributes only store values. onDraw recomputes every width from the current
 * view size on each pass, so callers change numbers, colours, gap or slant and then call refresh
 * to redraw. Neighbouring shapes share the slant inclination and are separated by offset_width.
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

public class mPre extends View {
    /**
     * Ratio weights for the three parts; the setters raise any value below 50 to 50, while XML
     * values and the defaults of 33 are stored as given.
     */
    private float iNum = 33;
    private int iColor = 0xFFEA4044;
    private float mNum = 33;
    private int mColor = 0xffAAAAAA;
    private float oNum = 33;
    private int oColor = 0xFF2EBA80;
    /**
     * Horizontal shift in pixels between a shape's top and bottom corners; it is subtracted twice
     * from the width before splitting, once per slanted boundary.
     */
    private float inclination = 0;
    private float offset_width = 0;
    private float totalOffset = 0;

    private float iPre;
    private float mPre;
    private float oPre;

    int measuredWidth;
    private Paint paint;

    public mPre(Context context) {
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

    public int getmColor() {
        return mColor;
    }

    public void setmColor(int mColor) {
        this.mColor = mColor;
    }

    public int getoColor() {
        return oColor;
    }

    public void setoColor(int oColor) {
        this.oColor = oColor;
    }

    public mPre(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // mPre still holds the width from the previous draw. Every draw reserves two gaps, one on
        // each side of the middle part.
        if (mPre == 0) {
            totalOffset = offset_width*2;
        }else{
            totalOffset = offset_width*2;
        }

        // 按三个数值的比例，把可用宽度换算成各段的宽度
        iPre = iNum / (iNum + mNum + oNum) * ((getWidth() - (totalOffset + 2 * inclination)));
        mPre = mNum / (iNum + mNum + oNum) * ((getWidth() - (totalOffset + 2 * inclination)));
        oPre = oNum / (iNum + mNum + oNum) * ((getWidth() - (totalOffset + 2 * inclination)));
        Log.e("mPre", "iPre:" + iPre + "mPre:" + mPre + "  oPre:" + oPre + "width" + getWidth() + "offset_width:" + offset_width);

        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(iPre + inclination, 0);
        path.lineTo(iPre, getHeight());
        path.lineTo(0, getHeight());
        path.close();
        Log.e("mPre_红", "左上:" + 0 + "右上:" + (iPre + inclination) + "  右下:" + iPre + "左下" + 0 + "间隙:" + offset_width + "斜度:" + inclination);
        paint.setColor(iColor);
        canvas.drawPath(path, paint);

        Path path1 = new Path();
        // The middle shape starts offset_width past the red top-right corner and ends offset_width
        // before the green one; with the example numbers its top runs 115 to 220 and its bottom
        // 110 to 215, leaving a 10 px gap parallel to each slanted edge.
        path1.moveTo(iPre + inclination + offset_width, 0);
        path1.lineTo(getWidth() - oPre - offset_width, 0);
        path1.lineTo(getWidth() - (oPre + inclination) - offset_width, getHeight());
        path1.lineTo(iPre + offset_width, getHeight());
        path1.close();
        Log.e("mPre_灰", "左上:" + (iPre + inclination + offset_width) + "右上:" + (getWidth() - oPre - offset_width) + "右下:" + (getWidth() - (oPre + inclination) - offset_width) + "左下" + (iPre + offset_width) + "间隙:" + offset_width + "斜度:" + inclination);
        paint.setColor(mColor);
        canvas.drawPath(path1, paint);

        Path path2 = new Path();
        // Green is anchored at the right edge; its top-left sits oPre from the right and its
        // bottom-left a further inclination to the left, at 230 and 225 in the example.
        path2.moveTo(getWidth() - oPre, 0);
        path2.lineTo(getWidth(), 0);
        path2.lineTo(getWidth(), getHeight());
        path2.lineTo(getWidth() - (oPre + inclination), getHeight());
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

        // An exact width is used as given; otherwise the width from the last layout is kept, which
        // is 0 before the first layout, so the view then falls back to its horizontal padding.
        // Height follows the same rule below.
        if (wMode == MeasureSpec.EXACTLY) {
            measuredWidth = wSize;
        } else {
            measuredWidth = Math.max(getWidth(), getPaddingLeft() + getPaddingRight());
        }

        if (hMode != MeasureSpec.EXACTLY) {
            hSize = Math.max(getHeight(), getPaddingTop() + getPaddingBottom());
        }
        setMeasuredDimension(measuredWidth, hSize);
    }

    /**
     * Values under 50 become 50, so once all three setters have run the divisor iNum + mNum + oNum
     * in onDraw is at least 150.
     */
    public void setINum(float iNum) {
        if(iNum < 50){
            this.iNum = 50;
        }else{
            this.iNum = iNum;
        }
    }

    public void setmInclination(int inclination) {
        this.inclination = inclination;
    }

    public void setmNum(float mNum) {
        if(mNum < 50){
            this.mNum = 50;
        }else{
            this.mNum = mNum;
        }
    }

    public void setONum(float oNum) {
        if(oNum < 50){
            this.oNum = 50;
        }else{
            this.oNum = oNum;
        }
    }

    /**
     * Attributes are matched by their index in the TypedArray and fill the red and green colours,
     * their weights and the slant; any field not matched keeps its initial value.
     */
    public mPre(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // recycle hands the TypedArray back to the framework, so it must follow the last read from
        // the array.
        array.recycle();

        // One Paint is shared by all three shapes; onDraw sets its colour right before each
        // drawPath call.
        paint = new Paint();
        //消除锯齿
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        //设置线宽
        paint.setStrokeWidth(5f);
    }
}
