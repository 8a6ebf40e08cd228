/*
 * Forwards each danmu list to the fragment's carouselHandler as a Message with what 1 and the list
 * in obj, so the handler's thread processes it; fragment.super() supplies the enclosing instance
 * the inner superclass needs.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Message;
import android.util.Log;

import java.util.List;

class IndexActivityVertical2DanmuListener extends IndexActivityVertical2.GetDanmuListener{
    final IndexActivityVertical2 fragment;

    IndexActivityVertical2DanmuListener(IndexActivityVertical2 fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onDanmuData(List<String> danmuList) {
        Log.v("TAG", "933=" + danmuList.size());
        Message message = new Message();
        message.obj = danmuList;
        message.what = 1;
        fragment.carouselHandler.sendMessage(message);
    }
}
