/*
 * Refreshes through requestFiveLevel with the static BaseWhiteFragment.networkStatus, but only
 * while the fragment is added to an activity.
 */
package com.norlemex.illdvm.baijiacaifu;

class IndexActivityVertical2FiveListener extends IndexActivityVertical2.ReFiveListener{
    final IndexActivityVertical2 fragment;

    IndexActivityVertical2FiveListener(IndexActivityVertical2 fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onFiveRefresh() {
        if (fragment.isAdded())
            fragment.requestFiveLevel(BaseWhiteFragment.networkStatus);
    }
}
