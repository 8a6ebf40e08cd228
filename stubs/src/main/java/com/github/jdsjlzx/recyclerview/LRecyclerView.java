// Stand-in for com.github.jdsjlzx.recyclerview.LRecyclerView: a RecyclerView that calls its refresh listener (refresh()) and its load-more listener when scrolled to the end, until refreshComplete or setNoMore.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * No touch handling or header and footer views exist in this stub, so a refresh starts only
 * through refresh(), unlike the library, where pulling the list down starts one.
 */
public class LRecyclerView extends RecyclerView {
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing = false;
    private boolean mLoadingData = false;
    private boolean isNoMore = false;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void refresh() {
        if (!mPullRefreshEnabled || mRefreshing || mRefreshListener == null) return;
        mRefreshing = true;
        isNoMore = false;
        mRefreshListener.onRefresh();
    }

    /**
     * This stub ignores pageSize, while the library uses it when it finishes a refresh.
     */
    public void refreshComplete(int pageSize) {
        mRefreshing = false;
        mLoadingData = false;
    }

    public void setNoMore(boolean noMore) {
        mLoadingData = false;
        isNoMore = noMore;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadMoreListener == null || !mLoadMoreEnabled) return;
        LayoutManager layoutManager = getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager) || getAdapter() == null) return;
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (last >= getAdapter().getItemCount() - 1 && !isNoMore && !mRefreshing && !mLoadingData) {
            mLoadingData = true;
            mLoadMoreListener.onLoadMore();
        }
    }
}
