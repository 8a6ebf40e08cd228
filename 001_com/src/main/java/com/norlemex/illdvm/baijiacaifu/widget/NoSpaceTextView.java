/*
 * A TextView that trims the font's built-in space above the first line and below the last line.
 * Each onMeasure lets TextView measure first, then trimFontPadding compares the glyph bounds of
 * the first and last lines with the font metrics, sets the top padding and adjusts the measured
 * height. setText flags one extra measure pass so the new padding applies to the new text.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class NoSpaceTextView extends TextView {

    private boolean pendingRemeasure = false;

    public NoSpaceTextView(Context context){
        super(context);
    }

    public NoSpaceTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoSpaceTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void trimFontPadding(int widthMeasureSpec, int heightMeasureSpec) {
        String[] lineText = getLinesText();

        Paint paint = getPaint();
        Rect rect = new Rect();
        String textStr = lineText[0];
        paint.getTextBounds(textStr, 0, textStr.length(), rect);
        Paint.FontMetricsInt fontMetricsInt = new Paint.FontMetricsInt();
        paint.getFontMetricsInt(fontMetricsInt);
        // Both values are offsets from the baseline, so this is usually negative: metrics top -30
        // and glyph top -22 give -8, which pulls the text up by the unused ascent.
        int topPadding = fontMetricsInt.top - rect.top;
        setPadding(getPaddingLeft(), topPadding + getTopPaddingOffset(), getPaddingRight(), getPaddingBottom());

        String lastStr = lineText[lineText.length - 1];
        paint.getTextBounds(lastStr, 0, lastStr.length(), rect);
        // Likewise, glyph bottom 5 against metrics bottom 8 gives -3, which shrinks the measured
        // height by three pixels.
        int bottomPadding = rect.bottom - fontMetricsInt.bottom;
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + bottomPadding);
        if (pendingRemeasure) {
            pendingRemeasure = false;
            measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private String[] getLinesText() {
        String[] texts = new String[getLineCount()];
        String text = getText().toString();
        Layout layout = getLayout();
        // firstNo is updated after i++, so it holds the end offset of the previous line, which is
        // where line i starts.
        for (int i = 0, firstNo = 0; i < texts.length; i++, firstNo = layout.getLineEnd(i - 1)) {
            texts[i] = text.substring(firstNo, layout.getLineEnd(i));
        }
        return texts;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        trimFontPadding(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        pendingRemeasure = true;
    }
}
