/*
 * Resizes views for the screen by turning design-sized numbers into pixels in proportion to
 * screenSize over designSize, then applies them to margins, padding, width, height and text size.
 * scaleGroup walks a whole view tree and hands each view, with its tag string, this helper and one
 * shared ReboundList, to a ScaleBox. The margin, padding and size setters swallow exceptions, and
 * the setters and scaleGroup return the view only when SignHelper.verify(context) is true,
 * otherwise null.
 */
package com.fenrilio.helper.scale;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrilio.helper.rebound.ReboundList;
import com.fenrilio.helper.sign.SignHelper;

/**
 * 屏幕尺寸 自适应 帮助类
 * */
public class ScaleScreenHelper extends ScaleScreen {
	/**
	 * Passed to the ReboundList and to SignHelper.verify.
	 */
	private Context context;
	private float intRatio;// 数字比率
	private float floatRatio;// 文字比率
	/**
	 * Divisor for every scaled size; see scaleValue.
	 */
	private int designSize;
	
	private String safeToString(Object ojb){
        try {
            // A null tag throws NullPointerException here, so an untagged view gets an empty
            // string.
            return ojb.toString();
        } catch (Exception e) {
        }
        return "";
    }
	
	/**f 换获得相应的SP像素*/
	public float scaleFloat(int size) {
		// 实际尺寸=设计尺寸/（原始尺寸/设备尺寸）
		float returnSize = scaleValue(screenSize, designSize, size)
				* floatRatio;
		return returnSize;
	}
	
	/**i 换获得相应的像素*/
	public int scaleInt(int size) {
		// The cast truncates toward zero, so a product of 4.9 becomes 4.
		int returnSize = (int) (scaleValue(screenSize, designSize, size)
				* intRatio);
		return returnSize;
	}
	
	
	public View scaleGroup(ViewGroup vg){
		ReboundList reboundList = new ReboundList(context);
		View v = scaleChildren(vg,new ScaleBox(),reboundList);
		// play is called once, after every view in the tree has been visited.
		reboundList.play();
		return SignHelper.verify(context)? v:null;
	}
	
	/**遍历获取控件  并转换*/
	public View scaleChildren(ViewGroup vg,ScaleBox scaleBox,ReboundList reboundList) {
		// Each group is handled before its children and nested groups recurse, so the visit is
		// depth-first with one ScaleBox and ReboundList throughout.
		scaleBox.scaleView(safeToString(vg.getTag()),vg, this,reboundList);
		for (int i = 0; i < vg.getChildCount(); i++) {
			View v = vg.getChildAt(i);
			if (v instanceof ViewGroup) {
				scaleChildren((ViewGroup)v, scaleBox, reboundList);
			}else{
				scaleBox.scaleView(safeToString(v.getTag()),v, this,reboundList);
			}
		}
		return vg;
	}
	
	/**
	 * 换一下 Margin 参数
	 * 
	 * @param v
	 *            控件
	 * @param left
	 *            左
	 * @param top
	 *            上
	 * @param right
	 *            右
	 * @param bottom
	 *            下
	 * */
	public View setMargins(View v, int left, int top, int right, int bottom) {
		try {
			// If the layout params are not MarginLayoutParams, the cast throws and the catch
			// leaves the view unchanged.
			ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) v
					.getLayoutParams();
			left = scaleInt(left);
			top = scaleInt(top);
			right = scaleInt(right);
			bottom = scaleInt(bottom);
			margin.leftMargin = left;
			margin.topMargin = top;
			margin.rightMargin = right;
			margin.bottomMargin = bottom;
		} catch (Exception e) {
		}
		return SignHelper.verify(context)? v:null;
	}

	public View setPaddings(View v, int left, int top, int right, int bottom) {
		try {
			left = scaleInt(left);
			top = scaleInt(top);
			right = scaleInt(right);
			bottom = scaleInt(bottom);
			v.setPadding(left, top, right, bottom);
		} catch (Exception e) {
		}
		return SignHelper.verify(context)? v:null;
	}

	/**#f换文字大小*/
	public View setTextSize2(View v, int size) {
		// The size is set in raw pixels because scaleFloat already returns pixels; views that are
		// not TextViews are left unchanged.
		if (v instanceof TextView) {
			((TextView) v).setTextSize(
					TypedValue.COMPLEX_UNIT_PX, scaleFloat(size));
		} else if (v instanceof EditText) {
			((EditText) v).setTextSize(
					TypedValue.COMPLEX_UNIT_PX, scaleFloat(size));
		} else if (v instanceof Button) {
			((Button) v).setTextSize(
					TypedValue.COMPLEX_UNIT_PX, scaleFloat(size));
		} else if (v instanceof CheckBox) {
			((CheckBox) v).setTextSize(
					TypedValue.COMPLEX_UNIT_PX, scaleFloat(size));
		} else if (v instanceof RadioButton) {
			((RadioButton) v).setTextSize(
					TypedValue.COMPLEX_UNIT_PX, scaleFloat(size));
		}
		return SignHelper.verify(context)? v:null;
	}
	
	/**
	 * 换一下宽高参数#i
	 * 
	 * @param v
	 *            控件
	 * @param width
	 *            宽
	 * @param height
	 *            高
	 * */
	public View setSize(View v, int width, int height) {
		try {
			ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) v
					.getLayoutParams();
			width = scaleInt(width);
			height = scaleInt(height);
			// A zero result, whether given or produced by truncation, leaves that dimension as it
			// was.
			if (width != 0)
				margin.width = width;
			if (height != 0)
				margin.height = height;
		} catch (Exception e) {
		}
		return SignHelper.verify(context)? v:null;
	}

	/**
	 * 换大小数字和文字
	 * 
	 * @param v
	 *            控件
	 * @param width
	 *            宽
	 * @param height
	 *            高
	 * @param size
	 *            文字
	 * */
	public View setSizeAndText(View v, int width, int height, int size) {
		// If setSize returns null, setTextSize2 ignores it and null is returned.
		return setTextSize2(setSize(v, width, height), size);
	}

	/** 按设计尺寸与给定尺寸的比例缩放基准值 */
	private float scaleValue(float base, float design, float size) {
		// Both branches equal base times size over design; for example, base 1080, design 720 and
		// size 36 give 1080 / 20 = 54.
		return design > size ? base / (design / size) : base * (size / design);
	}
}
