// Stand-in for com.github.jdsjlzx.interfaces.OnLoadMoreListener (LRecyclerView): load-more at the end of an LRecyclerView.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
