/*
 * Horizontal scroll view that shows or hides left and right arrow images according to scroll
 * position. setParam supplies the activity, the visible width and the content and arrow views. It
 * must run before any scroll, because onScrollChanged reads the activity first. Each scroll runs
 * updateArrowVisibility and then a second check based on the child views' widths. Whenever all of
 * those views are set, the second check's result overrides the first.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

public class ColumnHorizontalScrollView extends HorizontalScrollView
{

	private View contentView;
	private int visibleWidth = 0;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private View rightPadView;
	private Activity activity;
	private View rightEdgeView;

	public ColumnHorizontalScrollView(Context context)
	{
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}


	public void updateArrowVisibility(){
		if (activity.isFinishing() || contentView == null) return;
		// Measuring with unspecified specs gives the natural content width, which is compared with
		// visibleWidth. Example: width 800 and visible width 300 hide the left arrow at scroll 0
		// and the right arrow at scroll 500.
		measure(0, 0);
		int measuredWidth = getMeasuredWidth();
		if(visibleWidth >= measuredWidth){
			leftArrow.setVisibility(GONE);
			rightArrow.setVisibility(GONE);
			return;
		}
		int absLeft = getScrollX();
		if(absLeft == 0){
			leftArrow.setVisibility(GONE);
			rightArrow.setVisibility(VISIBLE);
			return;
		}

		int absRight = getScrollX();
		if(absRight == measuredWidth - visibleWidth){
			leftArrow.setVisibility(VISIBLE);
			rightArrow.setVisibility(GONE);
			return;
		}

		leftArrow.setVisibility(VISIBLE);
		rightArrow.setVisibility(VISIBLE);


	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		updateArrowVisibility();
		if (activity.isFinishing() || contentView == null || leftArrow == null || rightArrow == null
				|| rightPadView == null || rightEdgeView == null) return;

		if(contentView.getWidth() <= visibleWidth){
			leftArrow.setVisibility(GONE);
			rightArrow.setVisibility(GONE);
			return;
		}
		if(l == 0){
			leftArrow.setVisibility(GONE);
			rightArrow.setVisibility(VISIBLE);
			return;
		}

		int contentWidth = contentView.getWidth();
		int rightPadWidth = rightPadView.getWidth();
		int rightEdgeLeftDistance = rightEdgeView.getLeft();
		// Example: content 800, scroll 500, pad width 0 and edge left 0 give 300; with a
		// visibleWidth of 300, this counts as the right end.
		int i = contentWidth - l + rightPadWidth + rightEdgeLeftDistance;
		if(i == visibleWidth){
			leftArrow.setVisibility(VISIBLE);
			rightArrow.setVisibility(GONE);
			return;
		}

		leftArrow.setVisibility(VISIBLE);
		rightArrow.setVisibility(VISIBLE);

	}

	public void setParam(Activity activity, int visibleWidth, View contentView, ImageView leftArrow, ImageView rightArrow, View rightPadView, View rightEdgeView)
	{
		this.activity = activity;
		this.visibleWidth = visibleWidth;
		this.contentView = contentView;
		this.leftArrow = leftArrow;
		this.rightArrow = rightArrow;
		this.rightPadView = rightPadView;
		this.rightEdgeView = rightEdgeView;
	}

}
