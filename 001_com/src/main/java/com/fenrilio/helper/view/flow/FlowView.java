/*
 * Wrapping container that places children left to right and starts a new row whenever the next
 * child, margins included, would go past the width. onMeasure and onLayout apply the same wrap
 * rule: the first sizes the group, and the second records the rows with their tallest heights and
 * then places each child. Children need MarginLayoutParams, which generateLayoutParams supplies
 * for children inflated from XML.
 */
package com.fenrilio.helper.view.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowView extends ViewGroup{
	
	public FlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	/**
	 * Both lists are rebuilt at the start of every onLayout, and entry i of rowHeights is the
	 * height of row i with margins.
	 */
	private List<List<View>> rows = new ArrayList<List<View>>();
	private List<Integer> rowHeights = new ArrayList<Integer>();

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		rows.clear();
		rowHeights.clear();
		int width = getWidth();
		int row_width = 0;
		int row_height = 0;
		List<View> row = new ArrayList<View>();
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
			int view_width = view.getMeasuredWidth();
			int view_height = view.getMeasuredHeight();
			// A new row begins when this child would overflow, and a child wider than the view
			// still lands in a row of its own.
			if(view_width + params.leftMargin + params.rightMargin + row_width > width){
				rows.add(row);
				rowHeights.add(row_height);
				row = new ArrayList<View>();
				row_width = 0;
				row_height = 0;
			}
			row_width += view_width + params.leftMargin + params.rightMargin;
			row_height = Math.max(row_height, view_height + params.topMargin + params.bottomMargin);
			row.add(view);
		}
		rows.add(row);
		rowHeights.add(row_height);
		
		int row_count = rows.size();
		int cTop = 0;
		for(int i = 0; i < row_count; i++){
			List<View> views = rows.get(i);
			row_height = rowHeights.get(i);
			int cLeft = 0;
			for(int j = 0; j < views.size(); j++){
				View view = views.get(j);
				if(view.getVisibility() != View.GONE){
					MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
					int chiLeft = params.leftMargin + cLeft;
					int chiTop = params.topMargin + cTop;
					// Each child sits at its left and top margins inside its slot, so a shorter
					// child is top-aligned in its row.
					view.layout(chiLeft, chiTop, chiLeft + view.getMeasuredWidth(), chiTop + view.getMeasuredHeight());
					cLeft += view.getMeasuredWidth() + params.rightMargin + params.leftMargin;
				}
			}
			cTop += row_height;
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int line_width = 0;
		int line_height = 0;
		int width_result = 0;
		int height_result = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
			int child_width = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
			int child_height = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
			if(line_width + child_width > width){
				// On a wrap the overflowing child's width counts too, so a single child wider than
				// the view widens the result. With width 200, children of 150 and then 250 give a
				// result width of 250.
				width_result = Math.max(width_result, Math.max(line_width, child_width));
				height_result += line_height;
				line_width = child_width;
				line_height = child_height;
			}else{
				line_width += child_width;
				line_height = Math.max(line_height, child_height);
			}
			// The final line is added only here, so with no children both results stay 0.
			if (i == count - 1) {
				width_result = Math.max(width_result, line_width);
				height_result += line_height;
			}
		}
		setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? width : width_result, modeHeight == MeasureSpec.EXACTLY ? height : height_result);
	}
}
