/*
 * Transforms ViewPager pages by offset: pages at or left of center show unchanged, a page within
 * one width to the right fades and shrinks, and pages farther away are hidden.
 */
package com.fenrilio.helper.pager.trans;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

@SuppressLint(value = { "NewApi" })
public class ClipTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        int width = view.getWidth();
        if (position < -1) {
            view.setAlpha(0);
        } else if (position <= 0) {
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) {
            view.setAlpha(1 - position);
            // Translating by minus position times width cancels the pager's own offset, so the
            // page holds its place instead of sliding; at position 0.5, alpha is 0.5 and scale
            // 0.875.
            view.setTranslationX(width * -position);
            float scale = 0.75f + (1 - Math.abs(position)) * 0.25f;
            view.setScaleX(scale);
            view.setScaleY(scale);
        } else {
            view.setAlpha(0);
        }
    }

}
