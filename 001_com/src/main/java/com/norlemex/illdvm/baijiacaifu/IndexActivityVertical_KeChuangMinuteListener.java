/*
 * Calls requestMinute with the static BaseWhiteFragment.networkStatus on every refresh, with no
 * isAdded check before the call.
 */
package com.norlemex.illdvm.baijiacaifu;

class IndexActivityVertical_KeChuangMinuteListener extends IndexActivityVertical_KeChuang.ReMinuteListener{
    final IndexActivityVertical_KeChuang fragment;

    IndexActivityVertical_KeChuangMinuteListener(IndexActivityVertical_KeChuang fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.requestMinute(BaseWhiteFragment.networkStatus);
    }
}
