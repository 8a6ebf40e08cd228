/*
 * Handler that dismisses its owner MyProgressDialog on message code 1; owner must be set before
 * such a message arrives.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.os.Handler;
import android.os.Message;

class MyProgressDialogHandler extends Handler {
    MyProgressDialog owner;

    MyProgressDialogHandler() {
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            this.owner.dismiss();
        }
    }
}
