/*
 * Gives a KeyboardView a custom look. After the stock drawing, onDraw paints every key again with
 * its own background drawable and label. The key's first code picks the style. A listed set of
 * special codes gets the second background and 15 dp text. Code -5 gets a delete icon and no
 * label. Every other key gets the normal background and 21 dp text. drawKeyBackground and
 * drawKeyLabel both work in the rectangle given by the key's x, y, width and height.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;

import java.util.List;

/**
 * 自定义键盘
 */

public class MyKeyboardView extends KeyboardView {
    public MyKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A keyboard must be set before the view draws. Each key needs at least one code, because
        // codes[0] is read without a check.
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        for (Keyboard.Key key : keys) {
            switch (key.codes[0]) {
                case -2: {

                    drawKeyBackground(R.drawable.btn_keyboard_keybgimg2, canvas, key);
                    drawKeyLabel(canvas, key, 15, false);
                }
                break;
                case -101: {
                    drawKeyBackground(R.drawable.btn_keyboard_keybgimg2, canvas, key);
                    // Codes -101, -3 and -102 are drawn as symbols, with the label 2 dp higher
                    // than on the other special keys.
                    drawKeyLabel(canvas, key, 15, true);
                }
                break;
                case -3: {

                    drawKeyBackground(R.drawable.btn_keyboard_keybgimg2, canvas, key);
                    drawKeyLabel(canvas, key, 15, true);
                }
                break;
                case -102: {


                    drawKeyBackground(R.drawable.btn_keyboard_keybgimg2, canvas, key);
                    drawKeyLabel(canvas, key, 15, true);

                }
                break;
                case -103: {
                    drawKeyBackground(R.drawable.btn_keyboard_keybgimg2, canvas, key);
                    drawKeyLabel(canvas, key, 15, false);
                }
                break;
                case -104: {
                    drawKeyBackground(R.drawable.btn_keyboard_keybgimg2, canvas, key);
                    drawKeyLabel(canvas, key, 15, false);
                }
                break;
                case -105: {
                    drawKeyBackground(R.drawable.btn_keyboard_keybgimg2, canvas, key);
                    drawKeyLabel(canvas, key, 15, false);
                }
                break;
                case -107: {
                    drawKeyBackground(R.drawable.btn_keyboard_keybgimg2, canvas, key);
                    drawKeyLabel(canvas, key, 15, false);
                }
                break;
                case -108: {
                    drawKeyBackground(R.drawable.btn_keyboard_keybgimg2, canvas, key);
                    drawKeyLabel(canvas, key, 15, false);
                }
                break;
                case -106: {
                    drawKeyBackground(R.drawable.btn_keyboard_keybgimg2, canvas, key);
                    drawKeyLabel(canvas, key, 15, false);
                }
                break;
                case -5: {   // 删除
                    drawKeyBackground(R.drawable.btn_keyboard_keybgimg2, canvas, key);
                    // The delete icon is drawn over the plain background in the same bounds, and
                    // no label is drawn even if the key has one.
                    drawKeyBackground(R.drawable.keyboard_delete, canvas, key);
                }
                break;
                default: {  // 常规键
                    // Includes code -4, which is not listed above and so reaches drawKeyLabel,
                    // where it gets white text.
                    drawKeyBackground(R.drawable.btn_keyboard_keybgimg, canvas, key);
                    drawKeyLabel(canvas, key, 21, false);
                }
                break;
            }
        }
    }

    private void drawKeyLabel(Canvas canvas, Keyboard.Key key, int textsize, boolean isSymbol) {
        Rect bounds = new Rect();
        // When the key has a label, getTextBounds below replaces this rectangle, and only its
        // height is used.
        bounds.set(key.x, key.y, key.x + key.width, key.y + key.height);

        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);   // 文字居中
        paint.setTextSize(DensityUtil.dip2px(getContext(), textsize));  // 设置文字大小

        paint.setAntiAlias(true);   // 设置抗锯齿

        if (-4 == key.codes[0])
            paint.setColor(Color.WHITE); // 文字颜色
        else
            paint.setColor(ContextCompat.getColor(getContext(), R.color.keyboardtextcolor));
        // Keys without a label draw no text.
        if (key.label != null) {
            paint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), bounds);
            // 文字坐标
            if (isSymbol) {
                // The baseline sits at the key's centre plus half the text height. For key.y 100,
                // height 60 and text height 20, it is at 100 + 30 + 10 = 140, less 2 dp for
                // symbols. The integer halves round down.
                canvas.drawText(key.label.toString(), key.x + key.width / 2, key.y + key.height / 2 + bounds.height() / 2 - DensityUtil.dip2px(getContext(), 2), paint);
            } else {
                canvas.drawText(key.label.toString(), key.x + key.width / 2, key.y + key.height / 2 + bounds.height() / 2, paint);
            }
        }
    }

    private void drawKeyBackground(int drawableId, Canvas canvas, Keyboard.Key key) {
        Drawable npd = getContext().getResources().getDrawable(drawableId);
        // 设置 Drawable 状态
        int[] drawableState = key.getCurrentDrawableState();
        // Key state such as pressed is passed to the drawable only when the first code is
        // non-zero.
        if (key.codes[0] != 0) {
            npd.setState(drawableState);
        }
        // 按键范围设置边界并绘制
        npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        npd.draw(canvas);
    }
}
