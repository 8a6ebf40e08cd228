package com.norlemex.illdvm.baijiacaifu;

class KLineMainActivity$5 extends KLineMainActivity.Finish2Listener {
    final KLineMainActivity activity;

    KLineMainActivity$5(KLineMainActivity kLineMainActivity) {
        // Finish2Listener is an inner class, so super needs the enclosing activity.
        kLineMainActivity.super();
        activity = kLineMainActivity;
    }
}
