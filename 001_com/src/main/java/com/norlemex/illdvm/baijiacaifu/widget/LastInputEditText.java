/*
 * Keeps the cursor at the end of the text whenever the selection collapses to one point, so a tap
 * at index 2 of "abcd" moves the cursor to 4.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 设置光标位于末尾。
 */
@SuppressLint("AppCompatCustomView")
public class LastInputEditText extends EditText {


    public LastInputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        // A ranged selection, where the two ends differ, is left as made.
        if (selStart == selEnd) {
            setSelection(getText().length());
        }
    }

    public LastInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LastInputEditText(Context context) {
        super(context);
    }


}
