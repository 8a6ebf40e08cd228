/*
 * When onFinish is called, this closes the Notification_LiveDeadActivity it was built with.
 * outer.super() binds the inner superclass to that activity.
 */
package com.norlemex.illdvm.baijiacaifu;

class NotificationLiveDeadFinishListener extends Notification_LiveDeadActivity.FinishListener {
    final Notification_LiveDeadActivity activity;

    NotificationLiveDeadFinishListener(Notification_LiveDeadActivity outer) {
        outer.super();
        this.activity = outer;
    }

    @Override
    public void onFinish() {
        this.activity.finish();
    }
}
