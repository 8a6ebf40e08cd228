/*
 * Passes each refresh to requestMinuteData with the static networkStatus, without the isAdded
 * check the five listener makes.
 */
package com.norlemex.illdvm.baijiacaifu;

class IndexActivityVertical2MinuteListener extends IndexActivityVertical2.ReMinuteListener{
    final IndexActivityVertical2 fragment;

    IndexActivityVertical2MinuteListener(IndexActivityVertical2 fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onMinuteRefresh() {
        fragment.requestMinuteData(BaseWhiteFragment.networkStatus);
    }
}
