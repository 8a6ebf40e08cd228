/*
 * Posts each danmu list to the fragment's tickHandler as a Message with what 1 and the list as
 * obj; fragment.super() binds the inner superclass to that fragment instance.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Message;
import android.util.Log;

import java.util.List;

class IndexActivityVertical_KeChuangDanmuListener extends IndexActivityVertical_KeChuang.GetDanmuListener{
    final IndexActivityVertical_KeChuang fragment;

    IndexActivityVertical_KeChuangDanmuListener(IndexActivityVertical_KeChuang fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onDanmuReceived(List<String> danmuList) {
        Log.v("TAG", "933=" + danmuList.size());
        Message message = new Message();
        message.obj = danmuList;
        message.what = 1;
        fragment.tickHandler.sendMessage(message);
    }
}
