/*
 * Timeout task for a MyProgressDialog: marks owner timed out, then sends message code 1 through
 * owner's handler to have it dismissed.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.os.Message;

class MyProgressDialogTimeout implements Runnable {
    MyProgressDialog owner;

    MyProgressDialogTimeout() {
    }

    @Override
    public void run() {
        this.owner.timedOut = true;
        Message m = Message.obtain();
        m.what = 1;
        this.owner.handler.sendMessage(m);
    }
}
