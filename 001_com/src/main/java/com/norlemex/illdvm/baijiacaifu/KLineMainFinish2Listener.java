/*
 * Creates an inner KLineMainActivity.Finish2Listener bound to the given activity and keeps that
 * activity in a field.
 */
package com.norlemex.illdvm.baijiacaifu;

class KLineMainFinish2Listener extends KLineMainActivity.Finish2Listener {
    final KLineMainActivity activity;

    KLineMainFinish2Listener(KLineMainActivity kLineMainActivity) {
        kLineMainActivity.super();
        activity = kLineMainActivity;
    }
}
