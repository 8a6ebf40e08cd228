/*
 * Draws a divider drawable between RecyclerView children and reserves room for it. The divider is
 * read once from the theme in the constructor. getItemOffsets adds the divider's intrinsic size
 * below or to the right of each item, and onDraw paints it into that gap. orientation 1 takes the
 * vertical path; every other value takes the horizontal one.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration
   extends RecyclerView.ItemDecoration
{
  /**
   * Single theme attribute whose resolved drawable becomes the divider.
   */
  private static final int[] ATTRS = { 16843284 };
  private Drawable divider;
  private int orientation;
  
  public DividerItemDecoration(Context context, int orientation)
  {
    // The typed array is recycled right after use. divider can be null if the theme leaves the
    // attribute unset, and the drawing code calls it unchecked.
    TypedArray a = context.obtainStyledAttributes(ATTRS);
    this.divider = a.getDrawable(0);
    a.recycle();
    this.orientation = orientation;
  }
  
  public void drawHorizontal(Canvas canvas, RecyclerView parent)
  {
    int top = parent.getPaddingTop();
    int bottom = parent.getHeight() - parent.getPaddingBottom();
    int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++)
    {
      View child = parent.getChildAt(i);
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
      // The divider starts just past the child's right margin and spans the parent's padded
      // height; a child ending at 300 with margin 4 and a divider 2 wide gets bounds 304 to 306.
      int left = child.getRight() + params.rightMargin;
      int right = left + this.divider.getIntrinsicWidth();
      this.divider.setBounds(left, top, right, bottom);
      this.divider.draw(canvas);
    }
  }
  
  public void drawVertical(Canvas canvas, RecyclerView parent)
  {
    int left = parent.getPaddingLeft();
    int right = parent.getWidth() - parent.getPaddingRight();
    int childCount = parent.getChildCount();
    // The loop stops before the last attached child, so no line is drawn below it; with zero or
    // one child nothing is drawn.
    for (int i = 0; i < childCount-1; i++)
    {
      View child = parent.getChildAt(i);
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
      // Example: a child bottom of 200, bottom margin 8 and a divider 2 tall give top 208 and
      // bottom 210, across the padded width.
      int top = child.getBottom() + params.bottomMargin;
      int bottom = top + this.divider.getIntrinsicHeight();
      this.divider.setBounds(left, top, right, bottom);
      this.divider.draw(canvas);
    }
  }
  
  @Override
  public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent)
  {
    // The offset is on the bottom edge for orientation 1 and on the right edge otherwise, matching
    // where onDraw paints.
    if (this.orientation == 1) {
      outRect.set(0, 0, 0, this.divider.getIntrinsicHeight());
    } else {
      outRect.set(0, 0, this.divider.getIntrinsicWidth(), 0);
    }
  }
  
  @Override
  public void onDraw(Canvas canvas, RecyclerView parent)
  {
    if (this.orientation == 1) {
      drawVertical(canvas, parent);
    } else {
      drawHorizontal(canvas, parent);
    }
  }
}
