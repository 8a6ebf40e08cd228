package com.norlemex.illdvm.baijiacaifu.Transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 画廊式翻页：当前页原大，两边的页按离开中间的距离缩小到 85%。
 */
public class ScaleInTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        int width = page.getWidth();
        int height = page.getHeight();
        page.setPivotY(height / 2f);
        if (position < -1) {
            // Far left: smallest, pivoted on its right edge.
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            page.setPivotX(width);
        } else if (position <= 1) {
            // position runs from -1 (left neighbour) through 0 (current) to 1 (right neighbour).
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
            // The pivot slides from the right edge (-1) through the middle (0) to the left edge (1).
            page.setPivotX(width * (1 - position) / 2f);
        } else {
            // Far right: smallest, pivoted on its left edge.
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            page.setPivotX(0);
        }
    }
}
