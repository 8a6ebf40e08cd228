package com.norlemex.illdvm.baijiacaifu;

/**
 * Closes the owning activity whenever onFinished is called.
 */
class KLineMainActivity$1 extends KLineMainActivity.FinishListener {
    final KLineMainActivity activity;

    KLineMainActivity$1(KLineMainActivity kLineMainActivity) {
        kLineMainActivity.super();
        activity = kLineMainActivity;
    }

    @Override
    public void onFinished() {
        this.activity.finish();
    }
}
