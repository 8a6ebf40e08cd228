/*
 * A ScrollView that passes each scroll-position change to one optional listener, set through
 * setOnScrollChanged.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollView23 extends ScrollView {

    public interface OnScrollChanged {
        void onScrolled(int l, int t, int oldl, int oldt);
    }

    public ScrollView23(Context context) {
        this(context,null);
    }

    public ScrollView23(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public ScrollView23(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    /**
     * Only one listener is held; setting another replaces it, and null stops the callbacks.
     */
    private OnScrollChanged scrollListener;

    public void setOnScrollChanged(OnScrollChanged scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base class runs first. The listener then gets the new horizontal and vertical
        // offsets, followed by the old ones.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }


}
