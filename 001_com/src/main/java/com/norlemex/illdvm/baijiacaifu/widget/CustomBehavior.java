/*
 * An app bar behaviour that remembers the direction of the last nested pre-scroll and uses it when
 * a fling arrives. It flips the fling velocity when its sign disagrees with that direction. For
 * upward flings on a RecyclerView, it sets consumed from how far down the list is, and then passes
 * everything to the standard behaviour.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public class CustomBehavior extends AppBarLayout.Behavior {
    /**
     * Set by onNestedPreScroll and read by the next onNestedFling.
     */
    private boolean isScrollingDown;

    public CustomBehavior() {
    }

    public CustomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                 View target, float velocityX, float velocityY, boolean consumed) {
        boolean result;

        float v = velocityY;

        // 速度方向与滚动方向不一致时反转速度
        if ((velocityY > 0 && !isScrollingDown) || (velocityY < 0 && isScrollingDown)) {
            v = velocityY * -1;
        }

        if (target instanceof RecyclerView && v < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // The flag is true only when the first laid-out child is past adapter position 3. At
            // position 2 it is false, whatever the caller passed in.
            consumed = childAdapterPosition > 3;
        }

        result = super.onNestedFling(coordinatorLayout, child, target, velocityX, v, consumed);

        return result;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                  View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);

        // Recorded after super, from the raw dy, and kept until the next pre-scroll.
        isScrollingDown = dy > 0;
    }
}
