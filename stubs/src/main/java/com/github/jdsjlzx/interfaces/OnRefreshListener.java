// Stand-in for com.github.jdsjlzx.interfaces.OnRefreshListener (LRecyclerView): pull-to-refresh of an LRecyclerView.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
