/*
 * Shows a TextView either in full or cut down to a set number of lines with a colored suffix
 * appended. The work runs in a one-shot global layout listener, so the view's width is known when
 * the truncation is measured.
 */
package com.norlemex.illdvm.baijiacaifu.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class TextViewLinesUtils {

	public static void toggleEllipsize(Context context, final TextView textView,
			final int minLines,final String originText,final String endText,final int endColorID,final boolean isExpand) {

		// With empty text, no listener is registered and the view keeps its current text.
		if (TextUtils.isEmpty(originText)) {
			return;
		}

		textView
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {

							@Override
							public void onGlobalLayout() {

								// The isExpand flag is captured when the method is called. Calling
								// the method again registers a new listener with the new flag.
								if (isExpand) {
									// 需要展开
									textView.setText(originText);
								} else {
									// 需要折叠
									int textViewWidth = textView.getWidth();

									int paddingLeft = textView.getPaddingLeft();
									int paddingRight = textView
											.getPaddingRight();

									TextPaint paint = textView.getPaint();

									// The suffix width is estimated as text size times character
									// count, treating each character as one em wide rather than
									// measuring it.
									float theEndTextWidth = textView
											.getTextSize() * endText.length();

									float width = paddingLeft + paddingRight;
									// The line width minus padding is multiplied by minLines to
									// treat all the lines as one long line, then the suffix width
									// is subtracted. For example, width 500, padding 20+20, 2
									// lines, size 30 and a 4-character suffix gives 460*2-120 =
									// 800 px.
									float ellipsisWidth = (textViewWidth - width)
											* minLines- theEndTextWidth;

									CharSequence ellipsis = TextUtils.ellipsize(
											originText, paint, ellipsisWidth,
											TextUtils.TruncateAt.END);

									// A shorter result means ellipsize cut the text and added an
									// ellipsis. Only then is the suffix added.
									if (ellipsis.length() < originText
											.length()) {// 宽度不足以显示全部文字

										CharSequence temp=ellipsis+endText;// 左边部分使用省略号
										SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
												temp);

										// endColorID is passed straight to the span as the color
										// value. The span covers only the suffix characters at the
										// end.
										spannableStringBuilder.setSpan(
												new ForegroundColorSpan(
														endColorID), temp.length()-endText.length(), temp.length(),
														spannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);

										System.out.println("temp="+temp.length()+"endText="+endText.length());
										textView.setText(spannableStringBuilder);

									} else {
										textView.setText(originText);

									}
								}

								// Removing the listener after its first run keeps later layout
								// passes from re-truncating or resetting the text.
								textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							}
						});
	}
}
