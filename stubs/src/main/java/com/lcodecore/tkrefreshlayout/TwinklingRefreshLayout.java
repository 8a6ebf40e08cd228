// Stand-in for com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout: a pull-to-refresh container that calls its listener's onRefresh (pull down) and onLoadMore (pull up) until finished.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

public class TwinklingRefreshLayout extends RelativeLayout {
    private static String HEADER_CLASS_NAME = "";
    private static String FOOTER_CLASS_NAME = "";

    private RefreshListenerAdapter refreshListener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableOverScroll = true;
    private boolean isRefreshing;
    private boolean isLoadingMore;
    private float mTouchY;
    private final int mTouchSlop;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The class name is only stored and never read, so no header view is ever built, while the
     * real layout creates its default header from this name.
     */
    public static void setDefaultHeader(String className) {
        HEADER_CLASS_NAME = className;
    }

    public static void setDefaultFooter(String className) {
        FOOTER_CLASS_NAME = className;
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    /**
     * The flag is stored but never read, so this stub has no overscroll bounce, unlike the real
     * TwinklingRefreshLayout.
     */
    public void setEnableOverScroll(boolean enableOverScroll) {
        this.enableOverScroll = enableOverScroll;
    }

    public void startRefresh() {
        if (!enableRefresh || isRefreshing) return;
        isRefreshing = true;
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    public void startLoadMore() {
        if (!enableLoadmore || isLoadingMore) return;
        isLoadingMore = true;
        if (refreshListener != null) refreshListener.onLoadMore(this);
    }

    public void finishRefreshing() {
        isRefreshing = false;
        if (refreshListener != null) refreshListener.onFinishRefresh();
    }

    public void finishLoadmore() {
        isLoadingMore = false;
        if (refreshListener != null) refreshListener.onFinishLoadMore();
    }

    private View getContentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mTouchY;
                View content = getContentView();
                if (dy > mTouchSlop && enableRefresh && (content == null || !content.canScrollVertically(-1))) {
                    return true;
                }
                if (dy < -mTouchSlop && enableLoadmore && (content == null || !content.canScrollVertically(1))) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
                float dy = e.getY() - mTouchY;
                // Any release more than the touch slop away from the press starts the refresh or
                // load-more at once. No header or footer is drawn or dragged along, as the real
                // layout does while pulling.
                if (dy > mTouchSlop) {
                    startRefresh();
                } else if (dy < -mTouchSlop) {
                    startLoadMore();
                }
                return true;
        }
        return super.onTouchEvent(e);
    }
}
