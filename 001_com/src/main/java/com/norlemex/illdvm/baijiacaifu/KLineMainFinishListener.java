/*
 * Finish callback bound to one KLineMainActivity instance; the field keeps that instance so that
 * onFinished closes it.
 */
package com.norlemex.illdvm.baijiacaifu;

/**
 * Closes the owning activity whenever onFinished is called.
 */
class KLineMainFinishListener extends KLineMainActivity.FinishListener {
    final KLineMainActivity activity;

    KLineMainFinishListener(KLineMainActivity kLineMainActivity) {
        // Qualified super call, needed because the base is an inner class.
        kLineMainActivity.super();
        activity = kLineMainActivity;
    }

    @Override
    public void onFinished() {
        this.activity.finish();
    }
}
