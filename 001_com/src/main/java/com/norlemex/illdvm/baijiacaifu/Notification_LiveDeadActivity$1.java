package com.norlemex.illdvm.baijiacaifu;

class Notification_LiveDeadActivity$1 extends Notification_LiveDeadActivity.FinishListener {
    final Notification_LiveDeadActivity activity;

    Notification_LiveDeadActivity$1(Notification_LiveDeadActivity outer) {
        outer.super();
        this.activity = outer;
    }

    @Override
    public void onFinish() {
        this.activity.finish();
    }
}
