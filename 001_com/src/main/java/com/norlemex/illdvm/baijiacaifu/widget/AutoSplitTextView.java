/*
 * Draws a TextView's text line by line itself, spreading the characters of every line except the
 * last across the full view width. Lines that end in a newline are left unspread. onDraw reads the
 * layout's line breaks and positions the baseline. drawJustifiedLine handles leading indents and
 * character spacing, using the measuredWidth and baseline fields that onDraw sets for the current
 * line.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class AutoSplitTextView extends TextView {
	private int measuredWidth;
	private int baseline;

	public AutoSplitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void drawJustifiedLine(Canvas canvas, int lineStart, String line, float lineWidth) {
		float x = 0;
		// 行首为两个空格时先绘制缩进
		if (startsWithIndent(lineStart, line))
		{
			// Two ASCII spaces at the line start are drawn as a fixed indent and stripped before
			// the gap is computed.
			canvas.drawText("  ", 0,baseline, getPaint());
			x += Layout.getDesiredWidth("  ", getPaint());
			line = line.substring(2);
		}

		// 行首两个全角空格整体绘制，不参与分散对齐
		int width = 2;
		int len = line.length();

		// Two leading full-width spaces are drawn as one block. width then tells the loop to start
		// after them, and they are left out of the gap count.
		if (len > 2 && line.charAt(0) == '　' && line.charAt(1) == '　') {
			String drawStr = line.substring(0, width);
			float drawWidth = Layout.getDesiredWidth(drawStr, getPaint());
			canvas.drawText(drawStr, x, baseline, getPaint());
			x += drawWidth;
		} else {
			width = 0;
		}

		// 根据剩余空间计算字间距
		float restWidth = measuredWidth - lineWidth;
		// Spare width is shared across the gaps between the remaining characters. For example,
		// with a view 100 px wide, an 80 px line and 5 spaced characters, 20 px over 4 gaps gives
		// 5 px each.
		float textGap = restWidth / (len - width - 1);
		for (int i=width; i<line.length(); i++)
		{
			String letter = String.valueOf(line.charAt(i));
			float drawWidth = Layout.getDesiredWidth(letter, getPaint());
			canvas.drawText(letter, x, baseline, getPaint());
			x += drawWidth + textGap;
		}
	}

	private boolean startsWithIndent(int lineStart, String line)
	{
		return (line.length()>3 &&(line.charAt(0)==' '&&line.charAt(1)==' '));
	}

	private boolean shouldJustify(String line)
	{
		// Returns false for null, empty, or newline-terminated lines, so paragraph ends are drawn
		// unspread.
		return (line==null||line.length()==0||line.charAt(line.length()-1)=='\n') ? false : true;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		TextPaint paint = getPaint();
		// super.onDraw is never called, so this method must set the paint's color and state itself
		// before drawing.
		paint.setColor(getCurrentTextColor());
		paint.drawableState = getDrawableState();

		measuredWidth = getMeasuredWidth();

		String text = getText().toString();
		baseline=0;

		// The first baseline is placed one text size down from the top. Each later line moves down
		// by the font height, scaled by the line spacing multiplier and offset.
		baseline += getTextSize();
		Layout layout = getLayout();
		// Before layout exists nothing is drawn, and the view stays blank for that frame.
		if (layout == null) return ;

		Paint.FontMetrics fm = paint.getFontMetrics();  
        int textHeight = (int) (Math.ceil(fm.descent - fm.ascent));    
        textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());  
		for (int i=0; i<layout.getLineCount(); i++)
		{
			int lineStart = layout.getLineStart(i);  
	        int lineEnd = layout.getLineEnd(i);  
	        float lineWidth = Layout.getDesiredWidth(text,   
	                lineStart, lineEnd, getPaint());  
	        String line = text.substring(lineStart, lineEnd);   

			// The last line is never spread, even without a trailing newline.
			if (shouldJustify(line) && i < layout.getLineCount()-1) {
				drawJustifiedLine(canvas, lineStart, line, lineWidth);
			}

			else
			{
				canvas.drawText(line, 0, baseline , paint);
			}

			baseline += textHeight;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

}
