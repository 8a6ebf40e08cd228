// Stand-in for com.baoyz.widget.PullRefreshLayout: a pull-to-refresh container; pulling its content down calls OnRefreshListener.onRefresh, setRefreshing sets the refreshing state.
package com.baoyz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PullRefreshLayout extends FrameLayout {
    public static final int STYLE_MATERIAL = 0;

    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private int mRefreshStyle = STYLE_MATERIAL;
    private int mColor;
    private float mInitialMotionY;
    private final int mTouchSlop;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The style and the color are only stored and nothing reads them, as this stub draws no
     * refresh indicator; the library uses them to pick and tint its refresh drawable.
     */
    public void setRefreshStyle(int type) {
        mRefreshStyle = type;
    }

    public void setColor(int color) {
        mColor = color;
    }

    /**
     * Only the flag changes here, and it blocks further pulls; unlike the library, nothing is
     * shown or animated.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    private boolean canChildScrollUp() {
        View target = getChildCount() > 0 ? getChildAt(0) : null;
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || canChildScrollUp() || mRefreshing) return false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - mInitialMotionY > mTouchSlop) return true;
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
                if (ev.getY() - mInitialMotionY > mTouchSlop && !mRefreshing) {
                    mRefreshing = true;
                    if (mListener != null) mListener.onRefresh();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
