/*
 * Calls requestFiveLevel with the static BaseWhiteFragment.networkStatus on each refresh, skipping
 * it when the fragment is not added.
 */
package com.norlemex.illdvm.baijiacaifu;

class IndexActivityVertical_KeChuangFiveListener extends IndexActivityVertical_KeChuang.ReFiveListener{
    final IndexActivityVertical_KeChuang fragment;

    IndexActivityVertical_KeChuangFiveListener(IndexActivityVertical_KeChuang fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.isAdded())
            fragment.requestFiveLevel(BaseWhiteFragment.networkStatus);
    }
}
