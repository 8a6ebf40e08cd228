/*
 * Provides standalone helpers: Y-axis slide animations that show or hide a view, ARGB color
 * interpolation, random alphanumeric strings, a seconds timestamp, and pull-parsing two fields out
 * of an XML response. The methods share no state.
 */
package com.norlemex.illdvm.baijiacaifu.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.view.View;

import java.io.StringReader;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * @功能描述 : cg工具类
 *
 */
public class cgUntils {
	
	/**
	 * Y轴平移动画，结束后隐藏目标
	 * 
	 * @param duration  300
	 * @param yStart    200(相对Y轴原有位置)
	 * @param yEnd      0(相对Y轴原有位置)
	 * @param target
	 */
	public static void AniTranslationY_hide(long duration, float yStart, float yEnd,final View target) {
		ObjectAnimator translation = ObjectAnimator.ofFloat(target, "translationY", yStart, yEnd);
		translation.setDuration(duration);
		translation.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// The view is hidden only when the animation ends, so it stays visible while it
				// slides.
				target.setVisibility(View.GONE);
			}
		});
		translation.start();
	}

	public static void AniTranslationY_show(long duration, float YStart, float YEnd,final View target) {
		// The view is made visible before the slide starts, so it can be seen from the first
		// frame.
		target.setVisibility(View.VISIBLE);
		ObjectAnimator translation = ObjectAnimator.ofFloat(target, "translationY", YStart, YEnd);
		translation.setDuration(duration);
		translation.start();

	}

	public static int getCurrentColor(float fraction, int startValue, int endValue) {
		int startR = Color.red(startValue);
		int startB = Color.blue(startValue);
		int startG = Color.green(startValue);
		int startA = Color.alpha(startValue);

		int endR = Color.red(endValue);
		int endB = Color.blue(endValue);
		int endG = Color.green(endValue);
		int endA = Color.alpha(endValue);

		// Each channel is interpolated linearly, and the cast truncates. With fraction 0.5 and red
		// going from 0 to 255, the result is 127.
		int currentA = (int) (startA + fraction * (endA - startA));
		int currentR = (int) (startR + fraction * (endR - startR));
		int currentG = (int) (startG + fraction
				* (endG - startG));
		int currentB = (int) (startB + fraction
				* (endB - startB));
		return Color.argb(currentA, currentR, currentG, currentB);
	}
	/**
	 * 产生随机字符串
	 * @param length
	 * @return
	 */
	public static String getStringRandom(int length) {
		String val = "";
		Random random = new Random();
		// 参数length，表示生成几位随机数
		for (int i = 0; i < length; i++) {
			// Each position is a letter or a digit with roughly equal chance. Letters are then
			// uppercase or lowercase with equal chance, using 65 ('A') or 97 ('a') as the base.
			String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
			// 输出字母还是数字
			if ("char".equalsIgnoreCase(charOrNum)) {
				// 输出是大写字母还是小写字母
				int temp = random.nextInt(2) % 2 == 0 ? 65 : 97;
				// Repeated string concatenation builds a new String on each step. A length of zero
				// or less returns an empty string.
				val += (char) (random.nextInt(26) + temp);
			} else if ("num".equalsIgnoreCase(charOrNum)) {
				val += String.valueOf(random.nextInt(10));
			}
		}
		return val;
	}

	public static String getTime() {
		// Integer division drops milliseconds, giving whole seconds since the Unix epoch as a
		// decimal string.
		Long time = System.currentTimeMillis()/1000;
		return time.toString();
	}

	public static String  parseXMLWithPull(String xmlData) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();

			xmlPullParser.setInput(new StringReader(xmlData));
			int eventType = xmlPullParser.getEventType();
			String responseCode = "";
			String prepay_id = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String nodeName = xmlPullParser.getName();
				switch (eventType) {
					// 开始解析某个结点
					case XmlPullParser.START_TAG: {
						if ("return_code".equals(nodeName)) {
							// nextText reads the element's text and leaves the parser on its end
							// tag. The next() call below then moves past that element.
							responseCode = xmlPullParser.nextText();
						} else if ("prepay_id".equals(nodeName)) {
							prepay_id = xmlPullParser.nextText();
						}
						break;
					}
					// 完成解析某个结点
					case XmlPullParser.END_TAG: {
						if ("app".equals(nodeName)) {

						}
						break;
					}
					default:
						break;
				}
				eventType = xmlPullParser.next();
			}
			// A field that is not found stays empty. A document with neither field returns just
			// ",".
			return responseCode+","+prepay_id;
		} catch (Exception e) {
			// Any failure, from creating the parser to malformed XML, returns the fixed string
			// "99" instead of the two fields.
			return "99";
		}
	}

}
