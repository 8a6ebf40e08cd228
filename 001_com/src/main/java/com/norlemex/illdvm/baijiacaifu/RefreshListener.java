/*
 * Adapts pull-down and pull-up gestures to page requests on the held list activity. Each gesture
 * sets pageNumber, calls requestData and then ends the gesture's indicator.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Handler;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

class RefreshListener extends RefreshListenerAdapter {
    nBazhentuSingleListActivity activity;
    // pull down: reload from the first page
    @Override
    public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
        // A zero delay still defers the work to a later pass of the current thread's looper,
        // rather than running it inside the callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.pageNumber = 1;
                activity.requestData();
                // This is called right after requestData returns, so the indicator stops without
                // waiting for showItems.
                refreshLayout.finishRefreshing();
            }
        }, 0);
    }

    // pull up: load the next page
    @Override
    public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page number grows by one per pull-up, and showItems appends each page after
                // the rows already shown.
                activity.pageNumber +=1;
                activity.requestData();
                refreshLayout.finishLoadmore();
            }
        }, 0);
    }
}
