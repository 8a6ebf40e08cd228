/*
 * Draws the same 27-letter index strip as SideBar, but in #00abec and at a text size the caller
 * chooses. A touch maps y onto the top 29/30 of the height and selects one of 27 rows; onDraw then
 * repaints with that row bolded. On each change of row the listener gets the letter and the
 * optional TextView shows it. ACTION_UP or ACTION_CANCEL clear the selection and hide the
 * TextView, and setTextView supplies both that TextView and the size.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SideBarKLineBook extends View {
	// 触摸事件
	private OnTouchingLetterChangedListener listener;
	// 显示索引字母
	public static String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z", "#" };

	// 当前选中的索引
	private int selectedIndex = -1;

	private Paint paint = new Paint();

	private TextView textView;
	/**
	 * Letter size passed to the paint in onDraw; only setTextView sets it, so it is 0 before that
	 * call.
	 */
	private int textSize;

	Typeface fangzheng;

	public SideBarKLineBook(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/*
	 * @see android.view.View#dispatchTouchEvent(android.view.MotionEvent)
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float y = event.getY();
		int oldSelectedIndex = selectedIndex;
		OnTouchingLetterChangedListener listenerTemp = listener;
		/**
		 * (getheight()-getheight*1/30) 侧边导航区域所占高度 ，去除了1/30的高度
		 */
		final int selectedInedx = (int) (y / (getHeight()-getHeight()*1/30) * letters.length);
		// Only ACTION_UP and ACTION_CANCEL clear the selection. DOWN and MOVE can both select.
		if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {// 除离开外的所有事件
			// Example: a height of 600 leaves 600-20=580 px, and y=300 gives 300*27/580≈13.97,
			// which truncates to 13, so "N".
			if (oldSelectedIndex != selectedInedx) {
				// Indexes of 27 or more come from touches below the 580 px area and change
				// nothing; small negative y truncates to 0.
				if (selectedInedx >= 0 && selectedInedx < letters.length) {
					if (listenerTemp != null) {
						listenerTemp.onLetterChanged(letters[selectedInedx]);
					}
					if (textView != null) {
						// 将中间选择的字母显示在侧边栏
						textView.setText(letters[selectedInedx]);
						textView.setVisibility(VISIBLE);
					}
					selectedIndex = selectedInedx;
					invalidate();
				}
			}
		} else { // 离开
			// 设置背景颜色
			setBackgroundDrawable(new ColorDrawable(0x00000000));
			// -1 matches no row, so the next onDraw bolds nothing.
			selectedIndex = -1;
			invalidate();
			if (textView != null) {
				textView.setVisibility(INVISIBLE);
			}
		}
		// Every event counts as handled, so MOVE and UP keep arriving after DOWN.
		return true;
	}
	public Typeface getFangzheng() {
		return fangzheng;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int sideBarHeigth=this.getHeight()-getHeight()*1/30;
		int width = getWidth(); // 获取对应宽度
		// Integer division drops the remainder: 580/27 gives rows of 21 px, so the last baseline
		// is at 567.
		int height = sideBarHeigth / letters.length; // 获取每个字母对应的高度
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(Color.parseColor("#00abec"));
			paint.setTypeface(fangzheng);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			// 选中的状态
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#00abec"));
				paint.setFakeBoldText(true);
			}

			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// Baseline at the bottom of row i, with the text centred horizontally through xPos.
			float yPos = height * i + height;

			canvas.drawText(letters[i], xPos, yPos, paint);
			// Resets fake bold and size before the next letter sets them again.
			paint.reset();
		}
	}

	public void setFangzheng(Typeface fangzheng) {
		this.fangzheng = fangzheng;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * The size stored here is the one onDraw uses on the next draw.
	 */
	public void setTextView(TextView textView,int size) {
		this.textView = textView;
		this.textSize=size;
	}

	// 接口定义
	public interface OnTouchingLetterChangedListener {
		void onLetterChanged(String letter);
	}

	public SideBarKLineBook(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBarKLineBook(Context context) {
		super(context);
	}

}
