/*
 * A flow layout that places children left to right and wraps them into new lines when the width
 * runs out. onMeasure splits the visible children into lines and records each line's views, height
 * and leftover width in parallel lists, which onLayout then reads to position the children.
 * onLayout also computes the line count and view counts that the getters return, so those values
 * are only current after a layout pass. setChildren replaces all children and routes clicks on
 * TextView children to an OnTagClickListener.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ZFlowLayout extends ViewGroup {


    /**
     * Index i in these three lists describes the same line. All three are cleared and rebuilt in
     * each onMeasure.
     */
    private List<Integer> mLineSpaces = new ArrayList<>();
    private List<Integer> mLineHeights = new ArrayList<>();
    private List<List<View>> mLines = new ArrayList<>();
    private List<View> mChildren = new ArrayList<>();
    private boolean mAverageInRow = false;
    private boolean mAverageInColumn = true;
    private int mLineCount = 0;
    private int mTwoLineViewCount = 0;
    /**
     * Number of leading lines counted into mExpandLineViewCount.
     */
    private int mExpandLineCountLimit = 6;
    private int mExpandLineViewCount = 0;
    private OnTagClickListener mListener;

    public ZFlowLayout(Context context) {
        super(context);
    }

    public ZFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void dispatchTagClick(List<View> labels, int position, View v) {
        if (mListener != null) {
            // Passes the view at that position in the list given to setChildren. The listener is
            // read at click time, so it may be set after setChildren.
            mListener.onTagClick(labels.get(position), position);
        }

    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get MarginLayoutParams, which onMeasure and onLayout cast to
        // when reading margins.
        return new MarginLayoutParams(getContext(), attrs);
    }

    public int getExpandLineViewCount() {
        return mExpandLineViewCount;
    }

    public int getLineCount() {
        return mLineCount;
    }

    public int getTwoLineViewCount() {
        return mTwoLineViewCount;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cl = 0;
        int ct = 0;
        mLineCount = mLines.size();
        mTwoLineViewCount = 0;
        mExpandLineViewCount = 0;
        for (int i = 0; i < mLineCount; i++) {
            int lineSpace = mLineSpaces.get(i);
            int lineHeight = mLineHeights.get(i);

            List<View> lineViews = mLines.get(i);
            int lineViewCount = lineViews.size();
            if (i == 0 || i == 1 || i == 2) {
                mTwoLineViewCount = mTwoLineViewCount + lineViewCount;
            }
            if (i < mExpandLineCountLimit) {
                mExpandLineViewCount = mExpandLineViewCount + lineViewCount;
            }
            float space = 0;
            // Spreads the line's leftover width into equal gaps, one before each child. For
            // example, 60 px left over with 2 views gives a 20 px gap before each, leaving 20 px
            // after the last.
            if (mAverageInRow && lineViewCount > 1) {
                space = lineSpace * 1f / (lineViewCount + 1);
            }
            cl = 0;

            for (int j = 0; j < lineViewCount; j++) {

                View child = lineViews.get(j);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                float cc = 0;
                // Centres a shorter child vertically within the line height. The integer division
                // rounds the offset down.
                if (mAverageInColumn && lineViewCount > 1) {
                    cc = (lineHeight - child.getMeasuredHeight() - lp.topMargin - lp.bottomMargin) / 2;
                }
                int left = (int) (cl + space + lp.leftMargin);
                int top = (int) (ct + lp.topMargin + cc);
                int right = left + child.getMeasuredWidth();
                int bottom = top + child.getMeasuredHeight();
                child.layout(left, top, right, bottom);

                // cl grows by the gap, both margins and the width, so the next child starts after
                // this one's right margin.
                cl += space + lp.leftMargin + lp.rightMargin + child.getMeasuredWidth();
            }

            ct += lineHeight;

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mLineSpaces.clear();
        mLineHeights.clear();
        mLines.clear();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int childCount = getChildCount();
        int maxWidth = 0;
        int maxHeight = 0;
        List<View> lineViews = new ArrayList<>();
        int cw = 0;
        int linew = 0;
        int lineh = 0;
        int lineSpace = 0;
        int totalHeight = 0;
        // Children with visibility GONE take no space and are not placed in any line.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            maxHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // maxWidth is reused here as the line width if this child is added.
            maxWidth = linew + cw;
            // With widthSize 300 and children 120 wide including margins, the first two fit,
            // leaving 180 and then 60 px free. The third needs 360, so the line closes with 60 px
            // free and a new line starts with 180 px free.
            if (maxWidth <= widthSize) {
                lineSpace = widthSize - maxWidth;
                // The line height becomes the tallest child so far, including vertical margins.
                maxHeight = Math.max(lineh, maxHeight);
                lineViews.add(child);
                cw = maxWidth;
            } else {
                // The check skips closing an empty line, which happens when the very first child
                // is wider than the whole width. That child then sits alone on a line with a
                // negative leftover width.
                if (lineViews.size() != 0) {
                    totalHeight += lineh;
                    mLineHeights.add(lineh);
                    mLineSpaces.add(lineSpace);
                    mLines.add(lineViews);
                }
                lineSpace = widthSize - cw;

                lineViews = new ArrayList<>();
                lineViews.add(child);
            }
            // 当前行的高度与已用宽度
            lineh = maxHeight;
            linew = cw;

        }
        // Closes the last line, which the loop never closes on its own.
        if (lineViews.size() != 0) {
            totalHeight += lineh;
            mLines.add(lineViews);
            mLineHeights.add(lineh);
            mLineSpaces.add(lineSpace);
        }

        // The width is always the given size. The height is the sum of the line heights unless the
        // parent fixes it exactly.
        if (heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSize, heightSize);
        } else {
            setMeasuredDimension(widthSize, totalHeight);
        }
    }

    /**
     * 设置各个标签的高度是否一致
     *
     * @param averageInColumn 同一行中各个标签的高度是否一致 默认true
     */
    public void setAverageInColumn(boolean averageInColumn) {
        if (mAverageInColumn != averageInColumn) {
            mAverageInColumn = averageInColumn;
            requestLayout();
        }
    }

    /**
     * 设置各个标签的宽度是否一致
     *
     * @param averageInRow 同一行中各个标签的宽度是否一致 默认false
     */
    public void setAverageInRow(boolean averageInRow) {
        if (mAverageInRow != averageInRow) {
            mAverageInRow = averageInRow;
            requestLayout();
        }
    }

    /**
     * 设置子控件
     *
     * @param children 子控件
     */
    public void setChildren(final List<View> children) {
        // A null list is ignored and the current children stay.
        if (children == null) {
            return;
        }
        // Resets the counts until the next layout pass computes them again.
        mChildren = children;
        mLineCount = 0;
        mTwoLineViewCount = 0;
        mExpandLineViewCount = 0;
        removeAllViews();
        for (int i = 0; i < children.size(); i++) {
            addView(children.get(i));
            // Only TextView children get a click listener. The position is the child's index in
            // the given list, including children that are not TextViews.
            if (children.get(i) instanceof TextView) {
                final int position = i;
                children.get(i).setOnClickListener(v -> dispatchTagClick(children, position, v));
            }
        }
    }

    /**
     * tag的点击回调
     *
     * @param l 接口
     */
    public void setOnTagClickListener(OnTagClickListener l) {
        mListener = l;
    }

    public interface OnTagClickListener {
        void onTagClick(View view, int position);
    }

}
