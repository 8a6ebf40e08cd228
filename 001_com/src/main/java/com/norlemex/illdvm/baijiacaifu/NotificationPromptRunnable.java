/*
 * Prompts the user to turn on notifications with a PushSwitch dialog. It does this when
 * notifications are disabled for the MainViewPager and no prompt is pending, and it reaches the
 * activity through the parent push-switch listener.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.util.Log;

import androidx.fragment.app.DialogFragment;

import com.norlemex.illdvm.baijiacaifu.utils.NotificationsUtils;

class NotificationPromptRunnable implements Runnable {
    MainViewPagerPushSwitchListener parent;

    @Override
    public void run() {
        if (!NotificationsUtils.isNotificationEnabled(this.parent.mainViewPager) && !this.parent.mainViewPager.isPending) {
            Log.v("TAG", "NotificationBarOpen3=" + this.parent.mainViewPager.isPending);
            DialogFragment dialog = PushSwitchFragmentDialog.newInstance(this.parent.mainViewPager);
            // Making the dialog non-cancelable means back presses and outside taps cannot dismiss
            // it, so the user must use the dialog's own buttons.
            dialog.setCancelable(false);
            dialog.show(this.parent.mainViewPager.getSupportFragmentManager(), "PushSwitch");
        }

    }
}
