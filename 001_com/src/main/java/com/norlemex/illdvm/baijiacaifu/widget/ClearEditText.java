/*
 * An input field that shows a clear icon in its right drawable slot only while it has focus and
 * holds text, and empties the text when a touch is released over that icon. It registers itself as
 * its own focus and text listener to toggle the icon. It also builds a horizontal shake animation.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.norlemex.illdvm.baijiacaifu.R;

/*输入框，输入字符时清除icon出现，点击icon的时候清除输入框的内容*/
public class ClearEditText extends EditText implements
        View.OnFocusChangeListener, TextWatcher {

    /**
     * Kept in this field even while hidden, because hiding sets the right drawable slot to null.
     */
    private Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        //这个属性是API默认的定义好的
        this(context, attrs,android.R.attr.editTextStyle);
    }

    //引用定义好的风格完成一个输入框
    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }

    private void initClearIcon() {
        // ClearEditText的右部加了一贴图，在右部设置为删除图标
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.mipmap.btn_clear_nor);
        }
        // setCompoundDrawables uses the drawable's own bounds, so they must be set or the icon has
        // no size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());  //获取固有宽度和高度
        setClearIconVisible(false);
        // A later setOnFocusChangeListener call would replace this one and stop the icon toggling
        // on focus.
        setOnFocusChangeListener(this);  //控制焦点事件
        addTextChangedListener(this);  //控制文本改变事件
    }

    //设置抖动动画，接口完成动画
    public static Animation createShakeAnimation(int cycleTimes) {
        // Moves from 0 to 10 px along x. CycleInterpolator turns that into a back-and-forth
        // motion. With 5 cycles over 1000 ms, each swing takes about 200 ms.
        Animation translateAnimation = new TranslateAnimation(0f, 10, 0f, 0f);
        translateAnimation.setInterpolator(new CycleInterpolator(cycleTimes));  //设置插值器，按循环次数往复运动
        translateAnimation.setDuration(1000);  //动画时长
        return translateAnimation;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            //当输入框得到焦点，如果没有文字，则图标不显示
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //返回可变长度字符序列的s长度
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The slot is non-null only while the icon is showing, so hidden icons never react to
        // taps.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The hit area is the horizontal strip just left of the right padding, as wide as
                // the icon. The vertical position of the touch is not checked.
                boolean isInnerWidth = (event.getX() > (getWidth() -
                        getPaddingRight() - clearIcon.getIntrinsicWidth()))
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (isInnerWidth) {
                    // Clearing the text triggers onTextChanged, which hides the icon again.
                    setText("");
                }
            }
        }
        // The event still reaches EditText, so cursor and focus handling run as usual.
        return super.onTouchEvent(event);
    }

    // 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
    protected void setClearIconVisible(boolean flag) {
        Drawable right = flag ? clearIcon : null;
        // The left, top and bottom drawables are passed back unchanged, so only the right one is
        // replaced.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        this.setAnimation(createShakeAnimation(5));
    }
}
