/*
 * Moves a narrow diagonal gradient across the text paint to give a shine effect. onSizeChanged
 * sets up the gradient once, then each onDraw shifts the gradient's local matrix and schedules
 * another draw 40 ms later. There is only the two-argument, XML-style constructor.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class ShineTextView extends TextView {
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int translate = 0;
    private Paint paint;
    private LinearGradient shader;
    private Matrix shaderMatrix;

    public ShineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // shaderMatrix stays null until a non-zero width is seen, so the redraw loop starts only
        // after sizing.
        if (shaderMatrix != null) {
            // 自移动
            this.translate += viewWidth / 80;
            System.out.println("mTranslate="+translate);
            System.out.println("mViewWidth="+viewWidth);
            // With width 400 the limit is 320, so the position returns to 0 after reaching 325, on
            // the 65th frame.
            if (translate > viewWidth * 4 / 5) {
                translate = 0;
            }
            shaderMatrix.setTranslate(translate, 0);
            shader.setLocalMatrix(shaderMatrix);
            // 延时重绘
            postInvalidateDelayed(40);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient is built only the first time a non-zero width is seen; later size changes
        // keep the first sizes.
        if (viewWidth == 0) {
            viewWidth = this.getMeasuredWidth();
            viewHeight = this.getMeasuredHeight();
            if (viewWidth > 0) {
                paint = getPaint();
                /**
                 * LinearGradient 线性渐变
                 *
                 * LinearGradient(float x0, float y0, float x1, float y1, int[] colors, float[] positions, TileMode tile)
                 * 参数一为渐变起初点坐标x位置，
                 * 参数二为y轴位置，
                 * 参数三和四分辨对应渐变终点，
                 * 最后参数为平铺方式，
                 * 通过Paint的setShader方法来设置这个渐变
                 */
                shader = new LinearGradient(0, 0, viewWidth / 20, viewHeight / 5,
                        new int[] {Color.parseColor("#886522"),Color.WHITE,
                                Color.parseColor("#886522") },
                        null, Shader.TileMode.CLAMP);
                // The gradient spans only viewWidth/20 by viewHeight/5, e.g. 20 by 10 pixels for a
                // 400 by 50 view. With CLAMP, the end colors fill the rest of the text. The paint
                // belongs to this TextView, so the shader applies to its text.
                paint.setShader(shader);
                shaderMatrix = new Matrix();
            }
        }
    }
}
